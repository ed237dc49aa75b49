package lormetia.gamevn.mini;

public class NetComm implements DATA, IUnitDef, ICmdDef {
    boolean mIsGameServerConnection;                                                                //是否是游戏服务器发来的命令
    public GameNet m_netConn;
    public byte[] m_sendBuffer;
    /**
     * A short, so a frame longer than 32767 bytes would make the write position negative.
     */
    public short m_sendBufferPos = 0;
    byte[] m_cmdToParse = null;                                                    //ReceivePacket...
    int m_cmdToParseOff = 0;                                                        //read position in m_cmdToParse
    short m_curCmdType = 0;                                                            //length & cmd_type
    int m_curCmdLen = 0;

    /**
     * Reads a little-endian 16-bit value as unsigned. E.g. bytes FE FF give short -2; -3 ^ 0xffff
     * negated is 65534, the same as masking with 0xFFFF.
     */
    private int bufReadUnsignedShort() {
        int i = bufReadShortLE();
        if (i < 0) {
            i--;
            i = 0 - (i ^ 0xffff);
        }
        return i;
    }


    private short bufReadShortLE() {
        short i = (short) (((m_cmdToParse[m_cmdToParseOff] & 0xFF)) | ((m_cmdToParse[m_cmdToParseOff + 1] & 0xFF) << 8));
        m_cmdToParseOff += 2;
        return i;

    }

    /**
     * Big-endian counterpart, the byte order bufSendCmd writes.
     */
    private short bufReadShortBE() {
        short i = (short) (((m_cmdToParse[m_cmdToParseOff] & 0xFF) << 8) | (m_cmdToParse[m_cmdToParseOff + 1] & 0xFF));
        m_cmdToParseOff += 2;
        return i;
    }


    private int bufReadInt() {
        return bufReadIntLE();
    }

    /**
     * The low 32-bit word comes first, so the whole 64-bit value is little-endian.
     */
    private long bufReadLong() {
        long low32 = bufReadUint();
        long high32 = bufReadUint();
        return (low32 & 0xFFFFFFFFL) | ((high32 & 0xFFFFFFFFL) << 32);
    }

    private long bufReadUint() {
        long i = (m_cmdToParse[m_cmdToParseOff] & 0xFFL) | ((m_cmdToParse[m_cmdToParseOff + 1] & 0xFFL) << 8) | ((m_cmdToParse[m_cmdToParseOff + 2] & 0xFFL) << 16) | ((m_cmdToParse[m_cmdToParseOff + 3] & 0xFFL) << 24);
        m_cmdToParseOff = m_cmdToParseOff + 4;
        return i;
    }

    private int bufReadIntLE() {
        int i = ((m_cmdToParse[m_cmdToParseOff] & 0xFF)) | ((m_cmdToParse[m_cmdToParseOff + 1] & 0xFF) << 8) | ((m_cmdToParse[m_cmdToParseOff + 2] & 0xFF) << 16) | ((m_cmdToParse[m_cmdToParseOff + 3] & 0xFF) << 24);
        m_cmdToParseOff = m_cmdToParseOff + 4;
        return i;
    }

    private int bufReadIntBE() {
        int i = ((m_cmdToParse[m_cmdToParseOff] & 0xFF) << 24) | ((m_cmdToParse[m_cmdToParseOff + 1] & 0xFF) << 16) | ((m_cmdToParse[m_cmdToParseOff + 2] & 0xFF) << 8) | (m_cmdToParse[m_cmdToParseOff + 3] & 0xFF);
        m_cmdToParseOff = m_cmdToParseOff + 4;
        return i;
    }

    private void bufReadByteArray(byte[] x, int off, int len) {
        System.arraycopy(m_cmdToParse, m_cmdToParseOff, x, off, len);
        m_cmdToParseOff = m_cmdToParseOff + len;
    }

    private void bufReadSkip(int len) {
        m_cmdToParseOff = m_cmdToParseOff + len;
    }

    private String bufReadString(int off, int len, String enc) {
        byte[] ab = new byte[len];
        System.arraycopy(m_cmdToParse, m_cmdToParseOff, ab, off, len);
        m_cmdToParseOff += len;
        return Utils.newString(ab, enc);
    }

    /**
     * The length is a 4-byte little-endian prefix. Lengths outside 1..4095 return "" and consume
     * only the prefix, not the payload.
     */
    private String bufReadString() {
        String ret = "";
        int len = bufReadInt();
        if (len >= 1 && len < 1024 * 4) {
            byte[] ab = new byte[len];
            System.arraycopy(m_cmdToParse, m_cmdToParseOff, ab, 0, len);
            m_cmdToParseOff += len;
            ret = Utils.newString(ab, "UTF-8");
        }
        return ret;
    }

    private String bufReadString8() {
        String ret = "";
        int len = bufReadUnsignedByte();
        if (len >= 1 && len < 1024 * 4) {
            byte[] ab = new byte[len];
            System.arraycopy(m_cmdToParse, m_cmdToParseOff, ab, 0, len);
            m_cmdToParseOff += len;
            ret = Utils.newString(ab, "UTF-8");
        }
        return ret;
    }

    /**
     * Unsigned 16-bit prefix with no upper cap; length 0 yields "".
     */
    private String bufReadString16() {
        String ret = "";
        int len = bufReadUnsignedShort();
        if (len >= 1) {
            byte[] ab = new byte[len];
            System.arraycopy(m_cmdToParse, m_cmdToParseOff, ab, 0, len);
            m_cmdToParseOff += len;
            ret = Utils.newString(ab, "UTF-8");
        }
        return ret;
    }

    private String bufReadString(int off, int len) {
        return bufReadString(off, len, "UTF-8");
    }

    /**
     * The field always takes fixed_len bytes and the text stops at the first NUL. E.g. fixed_len 8
     * holding "abc\0..." gives "abc" and moves the cursor by 8.
     */
    private String bufReadFixedLenStr(int off, int fixed_len) {
        int p = m_cmdToParseOff;
        int len = 0;
        for (int i = 0; i < fixed_len && m_cmdToParse[m_cmdToParseOff + i] != '\0'; i++) {
            len++;
        }
        String res = bufReadString(off, len);
        m_cmdToParseOff = p + fixed_len;
        return res;
    }

//SEND OPERATORS

    //桟指针自增1
    void bufSendConcat(byte b) {
        m_sendBuffer[m_sendBufferPos++] = b;
    }

    void bufSendConcat(short s) {
        m_sendBuffer[m_sendBufferPos++] = (byte) (s & 0xFF);
        m_sendBuffer[m_sendBufferPos++] = (byte) ((s >> 8) & 0xFF);
    }

    void bufSendUShort(int s) {
        m_sendBuffer[m_sendBufferPos++] = (byte) (s & 0xFF);
        m_sendBuffer[m_sendBufferPos++] = (byte) ((s >> 8) & 0xFF);
    }

    //命令
    void bufSendCmd(short s) {
        // High byte first, unlike the other writers here, which are little-endian.
        m_sendBuffer[m_sendBufferPos++] = (byte) ((s >> 8) & 0xFF);
        m_sendBuffer[m_sendBufferPos++] = (byte) (s & 0xFF);
    }

    void bufSendConcat(int i) {
        m_sendBuffer[m_sendBufferPos++] = (byte) (i & 0xFF);
        m_sendBuffer[m_sendBufferPos++] = (byte) ((i >>> 8) & 0xFF);
        m_sendBuffer[m_sendBufferPos++] = (byte) ((i >>> 16) & 0xFF);
        m_sendBuffer[m_sendBufferPos++] = (byte) ((i >>> 24) & 0xFF);
    }

    void bufSendConcat(long l) {
        m_sendBuffer[m_sendBufferPos++] = (byte) (l & 0xFF);
        m_sendBuffer[m_sendBufferPos++] = (byte) ((l >>> 8) & 0xFF);
        m_sendBuffer[m_sendBufferPos++] = (byte) ((l >>> 16) & 0xFF);
        m_sendBuffer[m_sendBufferPos++] = (byte) ((l >>> 24) & 0xFF);
        m_sendBuffer[m_sendBufferPos++] = (byte) ((l >>> 32) & 0xFF);
        m_sendBuffer[m_sendBufferPos++] = (byte) ((l >>> 40) & 0xFF);
        m_sendBuffer[m_sendBufferPos++] = (byte) ((l >>> 48) & 0xFF);
        m_sendBuffer[m_sendBufferPos++] = (byte) ((l >>> 56) & 0xFF);
    }

    /**
     * Writes exactly count bytes: extra source bytes are dropped and a short source is
     * zero-padded. E.g. 3 bytes with count 5 give the 3 bytes plus 2 zeros.
     */
    void bufSendConcat(byte[] b, int count) {
        int i;
        for (i = 0; i < count && i < b.length; ++i) {
            m_sendBuffer[m_sendBufferPos + i] = b[i];
        }
        if (i < count) {
            do {
                m_sendBuffer[m_sendBufferPos + i] = 0;
            } while (++i < count);
        }
        m_sendBufferPos += count;
    }


    void bufSendConcat(byte[] b) {
        // Null writes nothing and leaves the position unchanged.
        if (b != null) {
            for (int i = 0; i < b.length; ++i) {
                m_sendBuffer[m_sendBufferPos + i] = b[i];
            }
            m_sendBufferPos += b.length;
        }
    }

    void bufSendString(String s, int len) {
        bufSendString(getCSBytes(s), len);
    }

    /**
     * Pads with zeros up to len. A longer array is written whole, so the field then runs past len.
     */
    void bufSendString(byte[] b, int len) {
        bufSendConcat(b);
        for (int i = 0; i < len - b.length; ++i) {
            bufSendConcat((byte) 0);
        }
    }

    void bufSendString8(String s) {
        byte[] b = getCSBytes(s);
        if (b == null) {
            bufSendConcat(0);
        } else {
            // One-byte prefix; arrays longer than 255 bytes keep only the low 8 bits of their
            // length.
            bufSendConcat((byte) b.length);
            bufSendConcat(b);
        }
    }

    void bufSendString16(String s) {
        byte[] b = getCSBytes(s);
        if (b == null) {
            bufSendConcat(0);
        } else {
            // Two-byte little-endian prefix; the length is cut to 16 bits.
            bufSendConcat((short) b.length);
            bufSendConcat(b);
        }
    }

    private byte[] getCSBytes(String str) {
        return Utils.getByte(str, "UTF-8");
    }

    private void bufSendConcat(int[] ia) {
        for (int i = 0; i < ia.length; i++)
            bufSendConcat(ia[i]);
    }

    private void bufSendConcat(short[] sa) {
        for (int i = 0; i < sa.length; i++)
            bufSendConcat(sa[i]);
    }

    /**
     * skipfrom is an absolute position. Nothing is written when the buffer is already at or past
     * it.
     */
    private void bufSendFill(int skipfrom, byte val) {
        while (m_sendBufferPos < skipfrom) {
            m_sendBuffer[m_sendBufferPos++] = val;
        }
    }

    private void bufSendFill(int skipfrom) {
        bufSendFill(skipfrom, (byte) 0);
    }

    /**
     * 发送命令头：写入长度字段与命令类型
     */
    private void bufSendHead(int skip_length, short cmd) {
        // In this mode the frame starts with a 13-byte prefix. Bytes 0..8 are set here, 9..12 are
        // not written, and the length and command follow at 13.
        if ((CGame.NET_CONFIG_USE_SPPEDCMWAP)) {
            m_sendBufferPos = 13;
            Utils.setInt(m_sendBuffer, 0, 1051311605);
            m_sendBuffer[4] = 0x01;
            m_sendBuffer[5] = 0x06;
            // Commands below 300 get 0x01 in byte 6, the rest get 0x02.
            if (cmd < 300) {
                m_sendBuffer[6] = 0x01;
            } else {
                m_sendBuffer[6] = 0x02;
            }
            m_sendBuffer[7] = (byte) 0xFF;
            m_sendBuffer[8] = (byte) 0xFF;
        } else {
            m_sendBufferPos = 0;
        }
        // The length is written first as a placeholder; bufSendHead(short) writes 0. Both fields
        // are little-endian.
        bufSendConcat((short) skip_length);
        bufSendConcat(cmd);
    }

    private void bufSendHead(short cmd) {
        bufSendHead(0, cmd);
    }

    private short bufSendGetSize() {
        return m_sendBufferPos;
    }

    boolean IsInGameServer() {
        return !Char.CharIsNull;
    }

    // 依次解析所有待处理的包；解析出错时返回 true
    private boolean parseData() {
        // Handles queued packets one by one. Returns false when none remain and true on the first
        // packet that throws.
        do {
            if (CGame.NET_CONFIG_USE_HTTP) {
            } else {
                if (m_netConn == null) {
                    return false;
                }
                m_cmdToParse = m_netConn.GetNextPacket();
                if (m_cmdToParse == null) {
                    return false;
                }
            }
            m_cmdToParseOff = 0;
            m_curCmdLen = (short) GameNet.getCommandLength(m_cmdToParse);
            m_curCmdType = (short) GameNet.getCommandType(m_cmdToParse);
            // Skips the 4-byte header (length and type) read just above.
            m_cmdToParseOff += 4;
            boolean b = false;
            try {
                b = false;
                if (b == false) {
                    b = parseData1();
                }
                if (b == false) {
                    b = parseData2();
                }
                // Neither parser took the command; it is logged and the loop goes on.
                if(b==false){
                    Utils.debugNetException("ill-cmd: "+m_curCmdType);
                }
                m_cmdToParse = null;
                b = false;
            } catch (Exception e) {
                b = true;
                Utils.debugNetLog("ParseData error!" + m_curCmdType);
                e.printStackTrace();
                Utils.DBG_AddInfo("PasDatErr!" + m_curCmdType + e.toString());
            } finally {
                // The cursor reset runs even after an exception.
                m_cmdToParseOff = 0;
            }
            if (b) {
                return true;
            }
        } while (true);
    }

    /**
     * Bytes 0..3 are the header. They are filled after the body because the length depends on the
     * final position.
     */
    public void sendWapProxyCmd() {
        // Send wap proxy cmd
        m_sendBufferPos = 4;
        if (mIsGameServerConnection) {
            m_sendBuffer[m_sendBufferPos++] = 0x02;
            // The server id goes out big-endian.
            m_sendBuffer[m_sendBufferPos++] = (byte) ((Char.sCurGameServerId >>> 24) & 0xFF);
            m_sendBuffer[m_sendBufferPos++] = (byte) ((Char.sCurGameServerId >>> 16) & 0xFF);
            m_sendBuffer[m_sendBufferPos++] = (byte) ((Char.sCurGameServerId >>> 8) & 0xFF);
            m_sendBuffer[m_sendBufferPos++] = (byte) (Char.sCurGameServerId & 0xFF);
        } else {
            m_sendBuffer[m_sendBufferPos++] = 0x01;
            m_sendBuffer[m_sendBufferPos++] = 0;
            m_sendBuffer[m_sendBufferPos++] = 0;
            m_sendBuffer[m_sendBufferPos++] = 0;
            m_sendBuffer[m_sendBufferPos++] = 0;
        }
        m_sendBuffer[2] = 0x27;
        m_sendBuffer[3] = 0x11;
        // Total frame length, header included, written big-endian. It is always 9 here.
        m_sendBuffer[0] = (byte) ((m_sendBufferPos >> 8) & 0xFF);
        m_sendBuffer[1] = (byte) (m_sendBufferPos & 0xFF);
        sendBuffer(m_sendBuffer, m_sendBufferPos);
    }
}
