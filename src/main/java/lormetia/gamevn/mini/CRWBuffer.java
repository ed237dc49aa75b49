/*
 * Reads and writes fixed-size integers, byte arrays and strings in a byte array. The static
 * helpers work at a given offset and move nothing. An instance wraps an array with a start offset
 * and a cursor, and each instance read or write calls a helper and then advances the cursor by the
 * bytes used. Plain readShort and readInt, and every write, are little-endian, with BE variants
 * for reads only. There are no bounds checks, so going past the array throws
 * ArrayIndexOutOfBoundsException.
 */
package lormetia.gamevn.mini;

class CRWBuffer
{
    byte[]  m_Buf;
    int     m_BufPosStart;
    int     m_BufPos;
    
    static byte		readByte    (byte[] ms_buf, int ms_bufPos)
	{
		return (byte)(readByteU(ms_buf, ms_bufPos));
	}
	
    static short	readShort   (byte[] ms_buf, int ms_bufPos)
	{
		return readShortLE(ms_buf, ms_bufPos);
	}
	static short	readShortLE (byte[] ms_buf, int ms_bufPos)
	{
		// Little-endian: bytes 34 12 give 0x1234; the cast to short restores the sign for values
		// of 0x8000 and up.
		return (short)(readByteU(ms_buf, ms_bufPos+0) | (readByteU(ms_buf, ms_bufPos+1) << 8));
	}
	static short	readShortBE (byte[] ms_buf, int ms_bufPos)
	{
		// Big-endian: bytes 12 34 give 0x1234.
		return (short)((readByteU(ms_buf, ms_bufPos+0) << 8) | readByteU(ms_buf, ms_bufPos+1));
	}

	static int		readInt     (byte[] ms_buf, int ms_bufPos)
	{
		return readIntLE(ms_buf, ms_bufPos);
	}
	static int		readIntLE   (byte[] ms_buf, int ms_bufPos)
	{
		// Each byte is masked to 0..255 before shifting, so only the top byte's shift into bit 31
		// decides the sign.
		return readByteU(ms_buf, ms_bufPos+0) | (readByteU(ms_buf, ms_bufPos+1) << 8) | (readByteU(ms_buf, ms_bufPos+2) << 16) | (readByteU(ms_buf, ms_bufPos+3) << 24);
	}
	static int		readIntBE   (byte[] ms_buf, int ms_bufPos)
	{
		return (readByteU(ms_buf, ms_bufPos+0) << 24) | (readByteU(ms_buf, ms_bufPos+1) << 16) | (readByteU(ms_buf, ms_bufPos+2) << 8) | readByteU(ms_buf, ms_bufPos+3);
	}
	
	//  buffer write
	static void		writeByte   (byte[] ms_buf, int ms_bufPos, byte v)
    {
        ms_buf[ms_bufPos++] = (byte)(v & 0xFF);
    }
    
    /**
     * The ++ here changes only the local parameter; the caller's offset is unchanged, and the
     * instance wrappers advance m_BufPos themselves.
     */
    static void		writeShort  (byte[] ms_buf, int ms_bufPos, short v)
    {
        ms_buf[ms_bufPos++] = (byte)(v & 0xFF);
        ms_buf[ms_bufPos++] = (byte)((v >> 8) & 0xFF);
    }
    
    static void		writeInt    (byte[] ms_buf, int ms_bufPos, int v)
    {
        ms_buf[ms_bufPos++] = (byte)(v & 0xFF);
        ms_buf[ms_bufPos++] = (byte)((v >> 8) & 0xFF);
        ms_buf[ms_bufPos++] = (byte)((v >> 16) & 0xFF);
        ms_buf[ms_bufPos++] = (byte)((v >> 24) & 0xFF);
    }
    
    static void		writeLong   (byte[] ms_buf, int ms_bufPos, long v)
    {
        ms_buf[ms_bufPos++] = (byte)(v & 0xFF);
        ms_buf[ms_bufPos++] = (byte)((v >> 8) & 0xFF);
        ms_buf[ms_bufPos++] = (byte)((v >> 16) & 0xFF);
        ms_buf[ms_bufPos++] = (byte)((v >> 24) & 0xFF);
        ms_buf[ms_bufPos++] = (byte)((v >> 32) & 0xFF);
        ms_buf[ms_bufPos++] = (byte)((v >> 40) & 0xFF);
        ms_buf[ms_bufPos++] = (byte)((v >> 48) & 0xFF);
        ms_buf[ms_bufPos++] = (byte)((v >> 56) & 0xFF);
    }
    
    /**
     * Writes exactly tot bytes: v of length 3 with tot 5 writes 3 bytes and 2 zeros, while v of
     * length 8 with tot 5 writes only its first 5; the offset moves only inside this method.
     */
    static void		writeByteArray(byte[] ms_buf, int ms_bufPos, byte []v, int tot)
    {
        int i,len = v.length;
        for (i=0; i<tot && i<len; ++i) ms_buf[ms_bufPos+i] = v[i];
        if (i<tot) for (; i<tot; ++i) ms_buf[ms_bufPos+i] = 0;
        ms_bufPos += tot;
    }
    
    static private int	readByteU(byte[] ms_buf, int ms_bufPos)
	{
		return (ms_buf[ms_bufPos] & 0xFF);
	}
	
	/**
	 * The start offset is kept so reset can return to it and getSize can measure from it.
	 */
	CRWBuffer(byte[] pbuf, int pos)
    {
        m_Buf = pbuf;
        m_BufPosStart = pos;
        m_BufPos = pos;
    }
	
    void			destroy ()
	{
		
	}
	
    /**
     * Drops the buffer; any read or write after this throws NullPointerException until a buffer is
     * assigned again.
     */
    void			init ()
	{
		m_Buf = null;
		m_BufPosStart = 0;
		m_BufPos = 0;
	}
	
    void			setPos  (int toPos)
	{
		m_BufPos = toPos;
	}
	
    void			reset   ()
	{
		m_BufPos = m_BufPosStart;
	}
	
    void			skip    (int size)
	{
		m_BufPos += size;
	}
	
    byte			readByte    ()
    {
        byte ret = readByte(m_Buf, m_BufPos);
        m_BufPos += 1;
        return ret;
    }

    void			bufReadByteArray(byte []v, int start, int len)
    {
        System.arraycopy(m_Buf, m_BufPos, v, start, len);
        m_BufPos += len;
    }
    
    int 	readUByte   ()
    {
    	int v = readByte ();
    	// Maps negative bytes to 128..255: -1 gives (-2 ^ 0xFF) = -255, negated to 255, and -128
    	// gives 128.
    	if ( v < 0 ) v = 0 - ((v - 1) ^ 0xFF);
        return v;
    }
    
    short			readShort   ()
	{
		return readShortLE();
	}
	
    int 	readUShort   ()
    {
    	int v = readShort ();
    	// Same mapping for 16 bits: -1 becomes 65535.
    	if ( v < 0 ) v = 0 - ((v - 1) ^ 0xFFFF);
        return v;
    }
    
    short			readShortLE ()
	{
		short ret = readShortLE(m_Buf, m_BufPos);
		m_BufPos += 2;
		return ret;
	}
	
    short			readShortBE ()
	{
		short ret = readShortBE(m_Buf, m_BufPos);
		m_BufPos += 2;
		return ret;
	}
	
    int			readInt     ()
	{
		return readIntLE();
	}
	
    int			readIntLE   ()
	{
		int ret = readIntLE(m_Buf, m_BufPos);
		m_BufPos += 4;
		return ret;
	}
	
    int			readIntBE   ()
	{
		int ret = readIntBE(m_Buf, m_BufPos);
		m_BufPos += 4;
		return ret;
	}
	
    long     readUint    ()
	{
		// The mask keeps the int expression from being sign-extended into the long, so bytes FF
		// FF FF FF give 4294967295, not -1.
		long ret = (readByteU(m_Buf, m_BufPos+0) | (readByteU(m_Buf, m_BufPos+1) << 8) | (readByteU(m_Buf, m_BufPos+2) << 16) | (readByteU(m_Buf, m_BufPos+3) << 24)) & 0xFFFFFFFFL;
		m_BufPos += 4;
		return ret; 
	}
	
    long	readLong    ()
	{
		// Operands evaluate left to right, so the first four bytes form the low word.
		return (readUint() & 0xFFFFFFFFL) | ((readUint() & 0xFFFFFFFFL) << 32);
	}
	
    void			readByteArray   (byte []v, int start, int len)
	{
		System.arraycopy(m_Buf, m_BufPos, v, start, len);
		m_BufPos += len;
	}
	
	String			readString  (int start,int len)
	{
		String s    = "";
		// A length outside 1..4095 returns an empty string without moving the cursor; start is the
		// offset into the new array v, which is exactly len long, and readString8 passes 0.
		if ( len < 1 || len >= 4096 ) return s;
		byte []v    = new byte[len];
		bufReadByteArray( v, start, len );
		s       = Utils.newString( v, "UTF-8" );
		return s;
	}
		
    String			readString8 ()
    {
    	// One unsigned length byte, then that many UTF-8 bytes; a length of 0 consumes only the
    	// length byte and returns "".
    	return readString(0,readUByte ());
    }
    	
    //-------------------------
    // mini-buffer write
    void	 writeByte   (byte v)
    {
        writeByte(m_Buf, m_BufPos, v);
        m_BufPos += 1;
    }
    
    void	 writeShort  (short v)
    {
        writeShort(m_Buf, m_BufPos, v);
        m_BufPos += 2;
    }
    
    void	 writeInt    (int v)
    {
        writeInt(m_Buf, m_BufPos, v);
        m_BufPos += 4;
    }
    
    void	 writeLong    (long v)
    {
        writeLong(m_Buf, m_BufPos, v);
        m_BufPos += 8;
    }
    
    void	 writeByteArray(byte []v, int tot)
    {
        int i,len = v.length;
        for (i=0; i<tot && i<len; ++i) m_Buf[m_BufPos+i] = v[i];
        if (i<tot) for (; i<tot; ++i) m_Buf[m_BufPos+i] = 0;
        m_BufPos += tot;
    }
    
    void	 writeByteArray(byte []v)
    {
        int i,len = v.length;
        for (i=0; i<len; ++i) m_Buf[m_BufPos+i] = v[i];
        m_BufPos += v.length;
    }
    
    /**
     * Each int is written little-endian in 4 bytes, so the cursor moves 4 * v.length.
     */
    void	 writeIntArray(int []v)
    {
        for (int i=0; i<v.length; ++i)
        {
            writeInt(v[i]);
        }
    }
    
    /**
     * Counts the bytes read or written since the start offset, as long as setPos has not moved the
     * cursor below it.
     */
    int			 getSize ()
    {
    	return m_BufPos - m_BufPosStart;
    }
    
    int			getPos  ()
    {
    	return m_BufPos;
    }
}
