/*
 * Reads and writes integers, byte runs and length-prefixed strings in a byte array. Static helpers
 * work at an explicit index. An instance binds a buffer with a start index and a cursor, and each
 * of its methods calls the matching helper at the cursor, then advances the cursor by the width
 * handled. Plain readShort and readInt are little-endian, big-endian forms exist only for reading,
 * and all writes are little-endian. No bounds are checked, so running past the array throws an
 * index exception.
 */
package lormetia.gamevn.classic;

/**
 * 本类让一个缓冲区对象有了读写二进制的功能
 */
class CRWBuffer
{
	static byte readByte(byte buf[], int pos)
	{
		return (byte)(0xff & buf[pos]);
	}

	static short readShort(byte buf[], int pos)
	{
		return readShortLE(buf, pos);
	}

    static short readShortLE(byte buf[], int pos)
	{
		// The low byte comes first: bytes 0x34, 0x12 give 0x1234, and 0xFF, 0xFF give -1 because
		// the result is a signed short.
		return (short)(
				(0xff & buf[pos]) |
				((0xff & buf[pos+1])<<8));
	}

    static short readShortBE(byte buf[], int pos)
	{
		return (short)(
				((0xff & buf[pos])<<8) |
				(0xff & buf[pos+1]));
	}
    
	static int readInt(byte buf[], int pos)
	{
		return readIntLE(buf, pos);
	}
	
    static int readIntLE(byte buf[], int pos)
    {
		return  (int)(
				(0xff & buf[pos])|
				((0xff & buf[pos+1])<<8)|
				((0xff & buf[pos+2])<<16)|
				((0xff & buf[pos+3])<<24));    	
    }

    static int readIntBE(byte buf[], int pos)
    {
		return  (int)(
				((0xff & buf[pos])<<24)|
				((0xff & buf[pos+1])<<16)|
				((0xff & buf[pos+2])<< 8)|
				(0xff & buf[pos+3]));    	
    }

	static void writeByte(byte buf[], int pos, byte n)
	{
			buf[pos++] = n;
	}

	static void writeShort(byte buf[], int pos, short n)
	{
        buf[pos++] = (byte)(0xff&n);
        buf[pos++] = (byte)(0xff&(n>>8));		
	}
	
	static void writeInt(byte buf[], int pos, int n)
	{
        buf[pos++] = (byte)(0xff&n);
        buf[pos++] = (byte)(0xff&(n>>8));
        buf[pos++] = (byte)(0xff&(n>>16));
        buf[pos++] = (byte)(0xff&(n>>24));		
	}


	static void writeLong(byte buf[], int pos, long n)
	{
        buf[pos++] = (byte)(0xff&n);
        buf[pos++] = (byte)(0xff&(n>>8));
        buf[pos++] = (byte)(0xff&(n>>16));
        buf[pos++] = (byte)(0xff&(n>>24));
        buf[pos++] = (byte)(0xff&(n>>32));
        buf[pos++] = (byte)(0xff&(n>>40));
        buf[pos++] = (byte)(0xff&(n>>48));
        buf[pos++] = (byte)(0xff&(n>>56));
	}
	
	static void writeByteArray(byte buf[], int pos, 
									byte[]arr, int defaultLen)
	{
		int arrLen = arr.length;
        int k;
		
		for (k=0; k<defaultLen&&k<arrLen; k++)
		{
			buf[pos+k] = arr[k];
		}
		for (;k<defaultLen; k++)
		{
			buf[pos+k] = (byte)0;
		}
		pos += defaultLen;
	}
	
	
	/////////////////////////////////////////////////////////

	//自己管理的数据缓冲
	byte m_Buf[];
	
	//在缓冲中自己的起始位置
	int m_BufPosStart;
	
	//当前读取的位置（相对于缓冲）
	int m_BufPos;

	/**
	 * 绑定自己管理的缓冲
	 * @param buf 自己管理的缓冲
	 * @param startPos 自己的起始位置
	 */
	CRWBuffer(byte []buf, int startPos)
	{
		m_Buf = buf;
		m_BufPosStart = startPos;
		m_BufPos = startPos;
	}
	/*
	 *毁灭
	 */
	void destroy(){
		
	}
	/**
	 * 清空自己的状态
	 */
	void init()
	{
		m_Buf = null;
		m_BufPosStart = 0;
		m_BufPos = 0;
	}
	void setPos(int pos)
	{
		// pos is an absolute index into m_Buf, not relative to m_BufPosStart.
		m_BufPos = pos;
	}
	/**
	 * 重置自己的数据读取位置
	 */
	void reset()
	{
		m_BufPos = m_BufPosStart;
	}
	

	/**
	 * 跳过指定数目的字节（不管是读还是写）
	 * @param cnt
	 */
    void skip(int cnt)
    {
    	m_BufPos += cnt;
    }

    /////////////////////////////////////////////////////////
    byte readByte()
    {
		byte rtn = readByte(m_Buf, m_BufPos); 
    	m_BufPos++;
		return rtn;
	}
    
    void bufReadByteArray(byte dst[], int dstStart, int len)
    {
		System.arraycopy(m_Buf, m_BufPos, dst, dstStart, len);
		m_BufPos += len;
    }
    
	int readUByte()
	{
		int c = readByte(); 
    	// Maps the signed byte to 0..255: for c = -1, (c-1)^0xff is -255 and its negation is 255;
    	// for -128 it gives 128.
    	return c<0?(0-((c-1)^0xff)):c;
	}
    
    short readShort()
    {
    	return readShortLE();
    }
  
  	int readUShort()
	{
		int c = readShort();
	    // Applies the same mapping over 16 bits, giving 0..65535, so -1 becomes 65535.
	    return c<0?(0-((c-1)^0xffff)):c;
	}
    
    short readShortLE()
    {
		short rtn = readShortLE(m_Buf, m_BufPos);
    	m_BufPos+=2;
		return rtn;
    }
    
    short readShortBE()
    {
		short rtn = readShortBE(m_Buf, m_BufPos);
    	m_BufPos+=2;
		return rtn;
    }
    
    int readInt()
    {
		return readIntLE();
    }

    int readIntLE()
    {
		int rtn = readIntLE(m_Buf, m_BufPos);
    	m_BufPos+=4;
		return rtn;
    }

    int readIntBE()
    {
		int rtn = readIntBE(m_Buf, m_BufPos);
    	m_BufPos+=4;
		return rtn;
    }
    
    long readUint()
	{
		// Masking with 0xffffffffL keeps the value non-negative, so four 0xFF bytes give
		// 4294967295 rather than -1.
		long rtn = (long)(
				((0xff & m_Buf[m_BufPos]))    |
				((0xff & m_Buf[m_BufPos+1])<< 8) |
				((0xff & m_Buf[m_BufPos+2])<<16)|
				((0xff & m_Buf[m_BufPos+3])<<24) ) & 0xffffffffL;
		m_BufPos+=4;
		return rtn;
	}
    
    long readLong()
    {
    	// Java evaluates the left readUint first, so the first four bytes form the low half and
    	// the next four the high half, matching writeLong.
    	return readUint()&0xffffffffL | 
    		((readUint()&0xffffffffL)<<32);
    }

    void readByteArray(byte[] dst, int dstOfs, int len)
    {
		System.arraycopy(m_Buf, m_BufPos, dst, dstOfs, len);
		m_BufPos += len;
    }

    String readString(int ofs, int len)
    {
    	// A length under 1, or of 4096 and above, returns an empty string and consumes nothing.
    	// ofs must be 0 for the copy to fit, since b is exactly len bytes long.
    	if (len<1||len>=4096)return "";
    	byte []b = new byte[len];
    	System.arraycopy(m_Buf, m_BufPos, b, ofs, len);
    	m_BufPos+=len;
    	return Utils.newString(b, "UTF-8");
    }
	
	//读取一个字串 （先读出8bit长度 n， 然后是n长度的UTF-8）
	String readString8()
	{
		// A zero length byte yields an empty string, with the cursor left just past that byte.
		return readString(0, readUByte());
	}
    /////////////////////////////////////////////////////////
    void writeByte(byte n)
    {
    	writeByte(m_Buf, m_BufPos, n);
    	m_BufPos++;
    }

    void writeShort(short n)
    {
    	writeShort(m_Buf, m_BufPos, n);
    	m_BufPos += 2;
    }
    
    void writeInt(int n)
    {
    	writeInt(m_Buf, m_BufPos, n);
    	m_BufPos += 4;
    }
 
    void writeLong(long n)
    {
    	writeLong(m_Buf, m_BufPos, n);
    	m_BufPos += 8;
    }
	
	/**
	 * Writes a fixed-width field: arr is cut to defaultLen or padded with zeros. For example, 3
	 * bytes into a field of 5 gives the 3 bytes, then 2 zeros, and the cursor moves 5.
	 */
	void writeByteArray(byte[] arr, int defaultLen)
	{
 		int arrLen = arr.length;
        int k;
		
		for (k=0; k<defaultLen&&k<arrLen; k++)
		{
			m_Buf[m_BufPos+k] = arr[k];
		}

		for (;k<defaultLen; k++)
		{
			m_Buf[m_BufPos+k] = (byte)0;
		}
		
		m_BufPos += defaultLen;
	}    
  
    void writeByteArray(byte[] arr)
    {
    	 int k;
		for(k= 0; k<arr.length;k++)
		{
			m_Buf[m_BufPos+k]=arr[k];
		}
		m_BufPos += arr.length;

    } 
	void writeIntArray(int[]arr)
	{
		for(int i=0;i<arr.length;i++)
		{
			writeInt(arr[i]);
		}
	}
	/////////////////////////////////////////////////////////
	/**
	 * 获取自己管理的缓冲实际占用的字节数（自己写入的字节数）
	 * @return
	 */
    int getSize()
    {
    	// Counts the bytes moved since the start index, including any skipped or jumped over by
    	// setPos.
    	return m_BufPos-m_BufPosStart;
    }
    
    int getPos()
    {
    	return m_BufPos;
    }
}
