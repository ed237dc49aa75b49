/*
 * Queues outgoing game commands, sends them to a server over HTTP from a worker thread, and queues
 * the commands found in each reply for the game loop. Producers such as SendPacket, SendTestPacket
 * and the bufSend helpers add byte arrays to m_SendPackets. The HttpThread created by
 * StartSendThread runs RunSendThread, which batches queued commands behind a key prefix and posts
 * them through SendAPacket. SendAPacket splits the reply into length-prefixed commands in
 * m_RecvPackets, or queues a synthetic error command when the exchange fails, and the per-frame
 * Update drains them through ParsePackets. Both queues are shared between the game thread and the
 * worker and are locked on the Vector objects themselves; the key accessors require
 * StartSendThread to have run, and SetServerUrl must precede sending because a null URL makes
 * SendAPacket return without sending.
 */
package lormetia.gamevn.classic;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.SocketConnection;

public class CHttpNet {
    /**
     * Each error code travels in the single data byte of the command built by
     * CreateAHttpErrorPacket; the codes mark a connection that could not be opened, a status other
     * than 200, an IOException, and a body stream that ended early.
     */
    static final byte ERROR_HTTP_CANT_CONNECT = 1;
    static final byte ERROR_HTTP_RESPONSE_CODE = 2;
    static final byte ERROR_HTTP_IO_EXCEPTION = 3;
    static final byte ERROR_HTTP_READ_ERROR = 4;
    /**
     * Base URL for every request; SetServerUrl also derives m_ServerIP from it, and that value is
     * sent as the host header in both transports.
     */
    protected String m_LoginServerUrl;
    protected String m_ServerIP; //HTTP专用(网关)
    public boolean m_UseCMWAP = false; //使用CMWAP
    public boolean m_NeedClearSC = false; //需要刷新屏幕
    public int m_TestPacketType = 0; //测试协议流程模式
    /**
     * Candidate server URLs that a key in Update cycles through; the constructor adds one
     * socket-scheme and one http-scheme entry.
     */
    public Vector m_WapServerIPs = new Vector();
    /**
     * Index of the current entry in m_WapServerIPs; it is changed only by the switching key in
     * Update and wraps modulo the list size.
     */
    public int m_WapServerIndex = 0;
    /**
     * Last error text drawn by the overlay; it is set from a non-200 status or from an exception
     * message.
     */
    public String m_Error = "";
    /**
     * Milliseconds from before Connector.open until the HTTP output stream was open, or 99999 when
     * no HTTP connection was obtained; the overlay shows it only when it is positive.
     */
    public long m_ConnectTick = 0;
    /**
     * Total milliseconds of the last HTTP exchange whose body was fully read, covering connect,
     * send and read, clamped at 0.
     */
    public int m_ClientPing = 0;
    /**
     * Counts exchanges that reached the end of the 200-status path; SendAPacket increments it even
     * when the body was empty or cut short, and SendASocketPacket increments it after parsing.
     */
    public int m_ResponseCount = 0;
    /**
     * Loop condition for RunSendThread; StopSendThread clears it, and the worker exits at its next
     * check, which comes only after any request already in progress returns.
     */
    protected boolean m_SendThreadRun = false;
    /**
     * Worker that runs RunSendThread and also holds the key state; the worker keeps looping only
     * while this field still points at it, so nulling or replacing the field retires the old
     * worker.
     */
    protected HttpThread m_HttpThread = null;
    /**
     * Held in a field instead of a local so that StopSendThread, running on another thread, can
     * close the connection of a request in progress.
     */
    protected HttpConnection m_HttpConn = null;
    /**
     * Persistent socket and its two streams for SendASocketPacket; they are reused across calls
     * until an error, closeSocket or StopSendThread drops them.
     */
    protected SocketConnection m_SocketConn = null;
    protected DataInputStream m_inputStream = null;
    protected OutputStream m_outputStream = null;
    /**
     * Inbound commands in arrival order: SendAPacket and SendASocketPacket append, GetNextPacket
     * removes from the front; every access locks this Vector.
     */
    protected Vector m_RecvPackets = new Vector();
    /**
     * Outbound commands in queue order, each a complete command starting with a 2-byte length and
     * a 2-byte type; every access locks this Vector.
     */
    protected Vector m_SendPackets = new Vector();
    /**
     * Interval in milliseconds between automatic test commands, where 0 disables them; Update sets
     * it to 2000 and adjusts it in steps of 100.
     */
    public int m_AutoSendTestPacketTick = 0;
    /**
     * System time of the last SendTestPacket call, compared in Update against
     * m_AutoSendTestPacketTick.
     */
    public long m_LastSendTestPacketTick = 0;

    public int m_SendPacketTick = 1000; //最快1秒发包一次
    public int m_AutoUpdatePacketTick = 2000; //空闲2秒后发送自动更新包
    /**
     * Scratch area for the bufSend helpers, which write without checking capacity, so one command
     * built there must stay within 256 bytes or the write throws ArrayIndexOutOfBoundsException.
     */
    public byte[] m_sendBuffer = new byte[256];
    public int m_sendBufferPos = 0;

    /**
     * The constructor only fills the server list; m_LoginServerUrl stays null until SetServerUrl
     * is called.
     */
    public CHttpNet() {
        m_WapServerIPs.addElement("socket://203.0.113.10:30001");
        m_WapServerIPs.addElement("http://203.0.113.11:8001");
    }

    /**
     * The whole data array is queued, so it must hold exactly one command, and the method returns
     * true in every case. A command type for which IsNoRepeatCmd is true overwrites the first
     * queued command of the same type in its slot instead of being appended: with [old 601, X]
     * queued, sending a new 601 leaves [new 601, X], so only the latest data goes out and it keeps
     * the earlier queue position.
     */
    public boolean SendPacket(byte[] data, int len) {
        Net.getCommandLength(data);
        int cmdType = Net.getCommandType(data);

        synchronized (m_SendPackets) {
            boolean replace = false;
            if (IsNoRepeatCmd(cmdType)) //唯一命令 需要替换 而不是添加
            {
                // The scan stops at the first match, so at most one queued entry is replaced.
                for (int i = 0; i < m_SendPackets.size(); i++) {
                    if (cmdType == Net.getCommandType((byte[]) m_SendPackets.elementAt(i))) {
                        m_SendPackets.setElementAt(data, i);
                        replace = true;
                        break;
                    }
                }

            }

            if (!replace) {
                m_SendPackets.addElement(data);
            }
            return true;
        }
    }

    /**
     * Only type 601 is deduplicated; every other type may be queued any number of times.
     */
    public boolean IsNoRepeatCmd(int cmdType) {
        return (601 == cmdType);
    }

    /**
     * Removes and returns the oldest inbound command, or null when none is waiting; the lock makes
     * the read and the removal one step against the worker's appends.
     */
    public byte[] GetNextPacket() {
        synchronized (m_RecvPackets) {
            if (m_RecvPackets.isEmpty()) {
                return null;
            } else {
                byte[] data = (byte[]) m_RecvPackets.elementAt(0);
                m_RecvPackets.removeElementAt(0);
                return data;
            }
        }
    }

    /**
     * Each queue is cleared under its own lock, taken one after the other, so neither lock is held
     * while waiting for the other.
     */
    public void ClearPacket() {
        synchronized (m_RecvPackets) {
            m_RecvPackets.removeAllElements();
        }
        synchronized (m_SendPackets) {
            m_SendPackets.removeAllElements();
        }
    }

    /**
     * Starts a new command in m_sendBuffer by rewinding the position to 0 and writing midcmd and
     * subcmd as two little-endian 16-bit values, with midcmd truncated to its low 16 bits.
     */
    private void bufSendHead(int midcmd, short subcmd) {
        m_sendBufferPos = 0;
        // The cast chooses the short overload; without it the int overload would write four bytes
        // and shift every later field.
        bufSendConcat((short) midcmd);
        bufSendConcat(subcmd);
    }

    private void bufSendConcat(byte n8) {
        m_sendBuffer[m_sendBufferPos++] = n8;
    }

    /**
     * Low byte first: 0x1234 is written as 0x34 then 0x12, and the position advances by 2.
     */
    private void bufSendConcat(short n16) {
        m_sendBuffer[m_sendBufferPos++] = (byte) (n16 & 0xFF);
        m_sendBuffer[m_sendBufferPos++] = (byte) ((n16 >> 8) & 0xFF);
    }

    /**
     * Same little-endian order over 4 bytes: 0x01020304 is written as 04 03 02 01.
     */
    private void bufSendConcat(int n32) {
        m_sendBuffer[m_sendBufferPos++] = (byte) (n32 & 0xFF);
        m_sendBuffer[m_sendBufferPos++] = (byte) ((n32 >> 8) & 0xFF);
        m_sendBuffer[m_sendBufferPos++] = (byte) ((n32 >> 16) & 0xFF);
        m_sendBuffer[m_sendBufferPos++] = (byte) ((n32 >> 24) & 0xFF);
    }

    /**
     * Same little-endian order over 8 bytes, low byte first.
     */
    private void bufSendConcat(long n64) {
        m_sendBuffer[m_sendBufferPos++] = (byte) (n64 & 0xFF);
        m_sendBuffer[m_sendBufferPos++] = (byte) ((n64 >> 8) & 0xFF);
        m_sendBuffer[m_sendBufferPos++] = (byte) ((n64 >> 16) & 0xFF);
        m_sendBuffer[m_sendBufferPos++] = (byte) ((n64 >> 24) & 0xFF);
        m_sendBuffer[m_sendBufferPos++] = (byte) ((n64 >> 32) & 0xFF);
        m_sendBuffer[m_sendBufferPos++] = (byte) ((n64 >> 40) & 0xFF);
        m_sendBuffer[m_sendBufferPos++] = (byte) ((n64 >> 48) & 0xFF);
        m_sendBuffer[m_sendBufferPos++] = (byte) ((n64 >> 56) & 0xFF);
    }

    /**
     * Writes a field of exactly length bytes: input bytes are copied up to that length and the
     * rest is zero-filled, so a 3-byte input with length 5 gives the 3 bytes plus 2 zeros, and a
     * longer input is truncated.
     */
    private void bufSendConcat(byte[] input, int length) {
        int i;
        int input_len = input.length;
        for (i = 0; i < length && i < input_len; i++) {
            m_sendBuffer[m_sendBufferPos + i] = input[i];
        }
        // Reached only when input is shorter than length; the loop continues from where the copy
        // stopped.
        if (i < length) {
            for (; i < length; i++) {
                m_sendBuffer[m_sendBufferPos + i] = 0;
            }
        }
        m_sendBufferPos += length;
    }

    /**
     * Copies the whole array with no padding and advances the position by its length.
     */
    private void bufSendConcat(byte[] input) {
        int i;
        for (i = 0; i < input.length; i++) {
            m_sendBuffer[m_sendBufferPos + i] = input[i];
        }
        m_sendBufferPos += input.length;
    }

    /**
     * Writes str followed by zero bytes up to length; when str is longer than length the padding
     * loop runs zero times and the whole of str is still written.
     */
    private void bufSendString(byte[] str, int length) {
        int i;
        bufSendConcat(str);
        for (i = 0; i < length - str.length; i++) {
            bufSendConcat((byte) 0);
        }
    }

    /**
     * Copies the built bytes into an array of exact size, because SendPacket queues the array
     * reference and m_sendBuffer is reused by the next command; nothing is queued when the
     * position is 0.
     */
    private void sendBuffer() {
        if (m_sendBufferPos != 0) {
            byte[] data = new byte[m_sendBufferPos];
            System.arraycopy(m_sendBuffer, 0, data, 0, m_sendBufferPos);
            SendPacket(data, data.length);
        }
    }

    /**
     * Encodes text as UTF-8 through Utils.getByte.
     */
    private byte[] getCSBytes(String str) {
        return Utils.getByte(str, "UTF-8");
    }

    //清空画布
    void clearSC() {
        // The clip is reset before the fill so that the whole fixed 800 by 480 area is painted
        // white, whatever clip was last set.
        CGame.g.setColor(0xFFFFFFFF);
        CGame.g.setClip(0, 0, 800, 480);
        CGame.g.fillRect(0, 0, 800, 480);
    }

    //---------------------------------http-------------------------------------------
    //-----------------------------------------------------------------------------

    void Init() {
        // Logs the current settings, then starts a fresh worker through StartSendThread.
        Utils.debugWapLog("Server=" + m_LoginServerUrl + " CMWAP=" + m_UseCMWAP);
        StartSendThread();
    }

    //设置服务器地址
    void SetServerUrl(String url) {
        m_LoginServerUrl = url;
        m_ServerIP = Utils.ReplaceString(m_LoginServerUrl, "http://", "");
    }

    /**
     * Stores the key state that WritePacketPrefix sends; holding the worker's monitor means a
     * concurrent prefix write never sees a half-written key. The caller's bytes are copied into
     * the existing 32-byte arrays, so the arrays are never replaced and the prefix length stays
     * fixed; getKey turns on the idle update commands in RunSendThread.
     */
    void SetKey(int key_flag, int keyId, byte[] packetkey, boolean getKey) {
        synchronized (m_HttpThread) {
            m_HttpThread.m_KeyFlag = key_flag;
            m_HttpThread.m_KeyId = keyId;
            // With a null packetkey only the flag, id and getKey change, and the stored key bytes
            // remain as they were.
            if (packetkey != null) {
                Utils.ArrayAppend(m_HttpThread.m_Key, 0, packetkey);
                // Flag value 1 also records the id and key in the validation pair, which later
                // calls with other flags leave in place.
                if (key_flag == 1) {
                    m_HttpThread.m_ValidateKeyId = keyId;
                    Utils.ArrayAppend(m_HttpThread.m_ValidateKey, 0, packetkey);
                }
            }
            m_HttpThread.m_GetKey = getKey;
        }
    }

    /**
     * The key getters read the worker's fields without its lock, and GetKey returns the live array
     * rather than a copy.
     */
    int GetKeyFlag() {
        return m_HttpThread.m_KeyFlag;
    }

    int GetKeyId() {
        return m_HttpThread.m_KeyId;
    }

    byte[] GetKey() {
        return m_HttpThread.m_Key;
    }

    boolean IsGetKey() {
        return m_HttpThread.m_GetKey;
    }

    /**
     * StopSendThread always leaves m_HttpThread null, so the null check that follows always passes
     * and every call creates a new worker with zeroed key state; the old worker sees the field
     * change and exits. Queued commands in both directions are dropped as part of the stop.
     */
    void StartSendThread() {
        StopSendThread();
        if (m_HttpThread == null) {
            m_HttpThread = new HttpThread();
            // The client is set before start() so that run() sees it and calls RunSendThread.
            m_HttpThread.m_HttpClient = this;
            m_HttpThread.m_KeyId = 0;
            m_HttpThread.m_GetKey = false;
            m_HttpThread.start();
            Utils.debugWapLog("start http send thread");
        }
    }

    /**
     * Signals the worker and closes any open connection without waiting for the worker to finish;
     * queued commands in both directions are discarded first.
     */
    void StopSendThread() {
        ClearPacket();
        m_SendThreadRun = false;
        // The reference is nulled in both branches, so a failing close still leaves no connection
        // recorded.
        if (m_HttpConn != null) {
            try {
                m_HttpConn.close();
                m_HttpConn = null;
            } catch (Exception e) {
                m_HttpConn = null;
            }
        }
        if (m_SocketConn != null) {
            try {
                if (m_inputStream != null) {
                    m_inputStream.close();
                    m_inputStream = null;
                }
                if (m_outputStream != null) {
                    m_outputStream.close();
                    m_outputStream = null;
                }
                m_SocketConn.close();
                m_SocketConn = null;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs whether or not a close threw, so the next SendASocketPacket always opens a
                // new socket.
                m_SocketConn = null;
                m_inputStream = null;
                m_outputStream = null;
            }
        }
        // Nulling the field is what makes the worker's identity check fail, even if the run flag
        // were set again.
        if (m_HttpThread != null) {
            m_HttpThread = null;
            Utils.debugWapLog("stop http send thread");
        }
    }

    //Http客户端每帧逻辑
    public void Update() {
        // Handles at most one inbound command per frame, so a reply carrying N commands takes N
        // frames to drain.
        ParsePackets();
        if (m_NeedClearSC) {
            clearSC();
            m_NeedClearSC = false;
        }
        // Lines are spaced 30 pixels apart, and optional lines appear only when their value is
        // set, so later lines move up when earlier ones are absent.
        int y = 10;
        String strPacketLog = "Http" + (m_UseCMWAP ? "(Wap)" : "");
        strPacketLog += m_TestPacketType + "(s=" + m_WapServerIndex + ") c=" + m_ResponseCount;
        CGame.g.drawString(strPacketLog, 0, y, 0);
        if (m_ClientPing > 0) {
            y += 30;
            CGame.g.drawString("ClientPing=" + m_ClientPing, 0, y, 0);
        }
        if (CGame.s_netPing >= 0) {
            y += 30;
            CGame.g.drawString("Ping=" + CGame.s_netPing, 0, y, 0);
        }
        if (m_ConnectTick > 0) {
            y += 30;
            CGame.g.drawString("Connect=" + m_ConnectTick, 0, y, 0);
        }

        y += 30;
        CGame.g.drawString(CGame.s_strNetState, 0, y, 0);
        y += 30;
        CGame.g.drawString(m_Error, 0, y, 0);
        if (m_AutoSendTestPacketTick > 0) {
            CGame.g.drawString(CGame.getNString(773) + m_AutoSendTestPacketTick, 0, y + 30, 0);
        }

        // The keys form one else-if chain, so at most one key action is taken per frame, in the
        // order listed.
        if (CGame.isKeyPressed(131072)) {
            SendTestPacket(0);
        } else if (CGame.isKeyPressed(2)) {
            // Starts automatic test commands with a 2000 ms interval.
            m_AutoSendTestPacketTick = 2000;
            m_NeedClearSC = true;
        } else if (CGame.isKeyPressed(16)) {
            SendTestPacket(1);
        } else if (CGame.isKeyPressed(32)) {
            SendTestPacket(2);

        } else if (CGame.isKeyPressed(8)) {
            m_UseCMWAP = !m_UseCMWAP;
            m_NeedClearSC = true;
        } else if (CGame.isKeyPressed(64)) // 切换测试流程
        {
            // Cycles 0, 1, 2, 0; the value becomes the type passed to SendTestPacket by automatic
            // sending.
            m_TestPacketType = (m_TestPacketType + 1) % 3;
            m_NeedClearSC = true;
        } else if (CGame.isKeyPressed(128)) //切换服务器
        {
            // Wraps to the first entry after the last; with the two constructor entries it
            // alternates between index 0 and 1, and it also updates m_ServerIP through
            // SetServerUrl.
            m_WapServerIndex = (m_WapServerIndex + 1) % m_WapServerIPs.size();
            SetServerUrl((String) m_WapServerIPs.elementAt(m_WapServerIndex));
            m_NeedClearSC = true;
        } else if (CGame.isKeyPressed(16384)) // 加快
        {
            // Speeds up only while the interval is above 100, so it never falls below 100: 200
            // becomes 100, and further presses do nothing.
            if (m_AutoSendTestPacketTick > 100) {
                m_AutoSendTestPacketTick -= 100;
                m_NeedClearSC = true;
            }
        } else if (CGame.isKeyPressed(32768)) // 减慢
        {
            // Slowing down applies only while automatic sending is on, so this key cannot start
            // it.
            if (m_AutoSendTestPacketTick > 0) {
                m_AutoSendTestPacketTick += 100;
                m_NeedClearSC = true;
            }
        } else if (CGame.isKeyPressed(262144)) // 停止
        {
            m_AutoSendTestPacketTick = 0;
            m_NeedClearSC = true;
        }
        // Sends once the interval has passed since the last test command; SendTestPacket records
        // the new time, so the next one waits a full interval, and because the time starts at 0
        // the first one goes out at once.
        if (m_AutoSendTestPacketTick > 0) {
            if (CGame.GetSysTime() > (m_LastSendTestPacketTick + m_AutoSendTestPacketTick)) {
                SendTestPacket(m_TestPacketType);
            }
        }
    }

    /**
     * Builds an 8-byte command of 2-byte length, 2-byte type chosen by the case, and a 4-byte
     * timestamp, then queues it; a type other than 0, 1 or 2 leaves the type field 0.
     */
    public void SendTestPacket(int type) {
        byte zeroPacket[] = new byte[256];
        // 8 is the full command size: 2 bytes of length, 2 of type and 4 of timestamp.
        Utils.setShort(zeroPacket, 0, (short) 8);

        int dataOffset = 0;
        dataOffset += 2; //命令长度
        switch (type) {
            case 0: {
                Utils.setShort(zeroPacket, dataOffset, (short) -6);
            }
            break;
            case 1:
                Utils.setShort(zeroPacket, dataOffset, (short) -5);
                break;
            case 2:
                Utils.setShort(zeroPacket, dataOffset, (short) -17);
                break;
        }
        dataOffset += 2;
        // The time is truncated to 32 bits; OnRecvTestPacket subtracts it from the equally
        // truncated current time, so the reply must carry these 4 bytes back unchanged at offset
        // 4.
        Utils.setInt(zeroPacket, dataOffset, (int) CGame.GetSysTime());
        dataOffset += 4; //命令数据

        // Only the 8 bytes written are sent, not the 256-byte scratch array.
        byte sendData[] = new byte[dataOffset];
        System.arraycopy(zeroPacket, 0, sendData, 0, dataOffset);
        SendPacket(sendData, sendData.length);
        m_LastSendTestPacketTick = CGame.GetSysTime();
    }

    /**
     * Reads back the timestamp that SendTestPacket wrote and turns it into a round-trip time: a
     * command sent at 1000 and received at 1250 gives 250. The command must be at least 8 bytes
     * long, or the read throws ArrayIndexOutOfBoundsException.
     */
    public void OnRecvTestPacket(byte[] Data) {
        int dataOffset = 4; //命令头
        // Little-endian assembly of 4 bytes after the 4-byte header, masking each byte to 0 to 255
        // before shifting so sign extension does not spread into the higher bits.
        int sendTick = (Data[dataOffset + 0] & 0xff)
                | ((Data[dataOffset + 1] & 0xff) << 8)
                | ((Data[dataOffset + 2] & 0xff) << 16)
                | ((Data[dataOffset + 3] & 0xff) << 24);
        dataOffset += 4;

        int ping = (int) CGame.GetSysTime() - sendTick;
        // A negative difference is clamped to 0.
        CGame.s_netPing = (ping < 0) ? 0 : ping;
        m_NeedClearSC = true;

    }

    //解析收到的数据包
    public void ParsePackets() {
        // Takes at most one inbound command per call.
        byte[] Data = GetNextPacket();
        if (Data == null) {
            return;
        }
        {
            int nCommandType = Net.getCommandType(Data);
            int nCommandLength = Net.getCommandLength(Data);
            // Types 1 and 65279 are both treated as echoed timestamps and 65531 is only logged;
            // any other type, including the error commands from CreateAHttpErrorPacket, is
            // consumed and dropped here.
            switch (nCommandType) {
                case 1:
                {
                    OnRecvTestPacket(Data);
                }
                break;
                case 65279:
                {
                    OnRecvTestPacket(Data);
                }
                break;
                case 65531: {
                    Utils.debugWapLog("BigPacket Len=" + nCommandLength);
                }
                break;
                default:
                    break;
            }
        }

    }

    /**
     * Writes the 4-byte key id followed by the whole key array with its first byte replaced by
     * m_KeyFlag, and returns the offset after it. Since the key array is always 32 bytes, the
     * prefix is 36 bytes, so an offset of 0 returns 36.
     */
    public int WritePacketPrefix(byte[] sendBuf, int dataOffset) {
        // The id is read before the lock is taken.
        int outKeyId = m_HttpThread.m_KeyId;

        Utils.setInt(sendBuf, dataOffset, outKeyId);
        dataOffset += 4;
        synchronized (m_HttpThread) {
            //临时把Key首字节替换为KeyFlag
            byte flag0 = m_HttpThread.m_Key[0];
            // The flag goes into the copy by briefly overwriting the key's first byte and
            // restoring it afterward; this runs under the lock SetKey takes, so SetKey cannot
            // write into the key during the swap.
            m_HttpThread.m_Key[0] = (byte) (m_HttpThread.m_KeyFlag & 0xff);
            Utils.ArrayAppend(sendBuf, dataOffset, m_HttpThread.m_Key);
            //写入后恢复首字节
            m_HttpThread.m_Key[0] = flag0;

            // Advances by the array length, which fixes the prefix size at 4 plus 32 bytes.
            dataOffset += m_HttpThread.m_Key.length;
        }
        return dataOffset;
    }

    //发送协议线程
    public void RunSendThread() {
        // Worker loop that checks every 50 ms. At most once per m_SendPacketTick it sends one
        // batch of queued commands, and when nothing was queued, a key is held, and
        // m_AutoUpdatePacketTick has passed since the last send, it sends an update command
        // instead.
        long tick = 0;
        long sendPacketTick = 0;
        long autoUpdatePacketTick = 0;
        m_SendThreadRun = true;
        // The identity check ends this loop when StartSendThread or StopSendThread replaces or
        // nulls the worker reference.
        while (m_SendThreadRun && m_HttpThread == Thread.currentThread()) {
            tick = CGame.GetSysTime();
            // The time is taken before sending, so the duration of a slow request counts toward
            // the next interval.
            if (tick >= (sendPacketTick + m_SendPacketTick)) {
                byte[] sendBuffer = new byte[256];
                int dataOffset = 0;
                int packetCount = 0;
                // The queue is locked only while commands are moved into the local buffer; the
                // HTTP exchange happens after the lock is released, so the game thread can keep
                // queuing during a slow request.
                synchronized (m_SendPackets) {
                    while (!m_SendPackets.isEmpty()) {
                        byte[] packet = (byte[]) m_SendPackets.elementAt(0);
                        // Commands are taken strictly in order, and the first that does not fit
                        // ends the batch. With a 36-byte prefix and commands of 100, 100 and 50
                        // bytes, offsets go 136 and 236, the 50-byte command would reach 286, so
                        // 236 bytes holding 2 commands are sent and the third waits for a later
                        // pass.
                        if ((dataOffset + packet.length) > sendBuffer.length) {
                            break;
                        }
                        // The prefix is written once per batch, just before the first command goes
                        // in.
                        if (dataOffset == 0) {
                            dataOffset = WritePacketPrefix(sendBuffer, dataOffset);
                            // When the first command does not fit even behind the prefix, the
                            // offset is reset so nothing is sent, and the command stays at the
                            // head of the queue.
                            if ((dataOffset + packet.length) > sendBuffer.length) {
                                dataOffset = 0;
                                break;
                            }
                        }
                        m_SendPackets.removeElementAt(0);
                        Utils.ArrayAppend(sendBuffer, dataOffset, packet);
                        dataOffset += packet.length;
                        packetCount++;
                    }
                }
                // sendPacketTick moves only when real commands were sent, so an idle update never
                // delays the next batch.
                if (dataOffset > 0) {
                    if (packetCount > 1) {
                        Utils.debugWapLog("PacketCount=" + packetCount + " TotalLen=" + dataOffset);
                    }
                    SendAPacket(sendBuffer, dataOffset);
                    sendPacketTick = tick;
                    autoUpdatePacketTick = tick; //发送包后 需要等待X秒后才能发下一次自动通信包
                } else {
                    // The idle update carries the prefix plus an 8-byte command: length 8, type -1
                    // and a 32-bit timestamp, 44 bytes in all.
                    if (IsGetKey() && tick >= (autoUpdatePacketTick + m_AutoUpdatePacketTick)) {
                        dataOffset = WritePacketPrefix(sendBuffer, dataOffset);
                        int updatePacketSize = 8;
                        Utils.setShort(sendBuffer, dataOffset, (short) updatePacketSize);
                        dataOffset += 2;
                        Utils.setShort(sendBuffer, dataOffset, (short) -1);
                        dataOffset += 2;
                        Utils.setInt(sendBuffer, dataOffset, (int) CGame.GetSysTime());
                        dataOffset += 4;
                        SendAPacket(sendBuffer, dataOffset);
                        autoUpdatePacketTick = tick;
                    }
                }
            }
            // The 50 ms sleep sets how often the interval checks run.
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports a failure to the game loop as an 8-byte inbound command, so it arrives in order with
     * real replies: length 8, type -4, the error code at offset 4, and zeros after it.
     */
    public void CreateAHttpErrorPacket(byte errorFlag) {
        int dataOffset = 0;
        byte[] Data = new byte[8];
        Utils.setShort(Data, dataOffset, (short) 8); //命令长度
        dataOffset += 2;
        Utils.setShort(Data, dataOffset, (short) -4);//命令id
        dataOffset += 2;
        // Bytes 5 to 7 stay zero from the array allocation.
        Utils.setByte(Data, dataOffset, errorFlag);
        synchronized (m_RecvPackets) {
            m_RecvPackets.addElement(Data);
        }
    }

    //实际发送一个数据块，并把收到的数据包填入包队列 (m_RecvPackets)
    public void SendAPacket(byte[] sendBuffer, int dataOffset) {
        // Refuses a length larger than the buffer, since the write would read past its end.
        if (sendBuffer.length < dataOffset) {
            Utils.debugWapLog("packet.length < packetLength");
            return;
        }
        String httpUrl = m_LoginServerUrl;
        // With m_UseCMWAP the request goes to a fixed address, while the X-Online-Host header
        // still names m_ServerIP.
        if (m_UseCMWAP) {
            httpUrl = "http://10.0.0.172:80";
        }
        // With no URL the batch, already removed from the queue, is not sent and no error command
        // is queued.
        if (httpUrl == null) {
            return;
        }
        OutputStream os = null;
        InputStream is = null;
        try {
            CGame.s_strNetState = this.m_LoginServerUrl;
            m_NeedClearSC = true;
            long httpConnTick = CGame.GetSysTime();
            // A URL whose scheme gives a non-HTTP connection, such as the socket-scheme entry in
            // the server list, is closed here and reported as ERROR_HTTP_CANT_CONNECT, unless
            // opening it has already thrown.
            Connection conn = Connector.open(httpUrl);
            if (conn != null && !(conn instanceof HttpConnection)) {
                conn.close();
                conn = null;
            }
            m_HttpConn = (HttpConnection) conn;
            if (m_HttpConn == null) {
                Utils.debugWapLog("open http Error");
                m_ConnectTick = 99999;
                CreateAHttpErrorPacket(ERROR_HTTP_CANT_CONNECT);
                return;
            } else {
                m_NeedClearSC = true;
                m_HttpConn.setRequestMethod(HttpConnection.POST);
                m_HttpConn.setRequestProperty("X-Online-Host", m_ServerIP);

                m_HttpConn.setRequestProperty("Accept", "*/*");
                m_HttpConn.setRequestProperty("Connection", "keep-alive");
                {
                    os = m_HttpConn.openOutputStream();
                    CGame.s_strNetState = "connect ok len=" + dataOffset;
                    m_NeedClearSC = true;
                    // The connect time is measured after openOutputStream.
                    m_ConnectTick = CGame.GetSysTime() - httpConnTick;
                    Utils.debugWapLog("ConnectTick=" + m_ConnectTick);
                    os.write(sendBuffer, 0, dataOffset);
                    os.flush();
                    Utils.debugWapLog("Send=" + dataOffset + " Tick=" + (CGame.GetSysTime() - httpConnTick));

                    CGame.s_strNetState = "waiting rc write" + dataOffset;
                    m_NeedClearSC = true;
                    // The request body has already been flushed when the status is read, and this
                    // call blocks until the server answers.
                    int rc = m_HttpConn.getResponseCode();

                    Utils.debugWapLog("rc=" + rc + " Tick=" + (CGame.GetSysTime() - httpConnTick));
                    CGame.s_strNetState = "open http rc=" + rc;
                    m_NeedClearSC = true;
                    // A non-200 status shows a message and queues ERROR_HTTP_RESPONSE_CODE; the
                    // finally block below still runs after the return and clears m_HttpConn.
                    if (rc != 200) {
                        //发送包错误
                        m_Error = "rc=" + rc;
                        CGame.showMessageBox(CGame.getNString(774) + rc);
                        CreateAHttpErrorPacket(ERROR_HTTP_RESPONSE_CODE);

                        if (is != null) {
                            is.close();
                        }
                        if (os != null) {
                            os.close();
                        }
                        if (m_HttpConn != null) {
                            m_HttpConn.close();
                        }
                        return;
                    }
                    is = m_HttpConn.openInputStream();
                    String contentType = m_HttpConn.getType();
                    // getLength returns -1 when the server sends no length, and then, as for 0, no
                    // body is read and no commands are queued, though the response is still
                    // counted.
                    int responseLen = (int) m_HttpConn.getLength();
                    Utils.debugWapLog("rc len=" + responseLen + " Tick=" + (CGame.GetSysTime() - httpConnTick));
                    CGame.s_strNetState = "rc len=" + responseLen + " type=" + contentType;
                    m_NeedClearSC = true;
                    if (responseLen > 0) {
                        CGame.s_strNetState = "read data";
                        m_NeedClearSC = true;
                        ByteArrayOutputStream responseStream = new ByteArrayOutputStream();
                        // The chunk is at most 1024 bytes, and each read asks for no more than
                        // remains, so the loop stops exactly at responseLen: 2500 bytes are read
                        // in requests of 1024, 1024 and 452.
                        byte[] readBuffer = new byte[Math.min(responseLen, 1024)];
                        int recvPos = 0;
                        int newbyte = 0;
                        do {
                            newbyte = is.read(readBuffer, 0, Math.min(readBuffer.length, responseLen - recvPos));
                            // A read may return fewer bytes than asked, so the bytes are gathered
                            // in responseStream; -1 before responseLen is reached queues
                            // ERROR_HTTP_READ_ERROR and leaves recvPos short, which skips parsing.
                            if (newbyte != -1) {
                                responseStream.write(readBuffer, 0, newbyte);
                                recvPos += newbyte;
                            } else {
                                Utils.debugWapLog("read data error Tick=" + (CGame.GetSysTime() - httpConnTick));
                                CGame.s_strNetState = "read data error";
                                m_NeedClearSC = true;
                                //读取包错误
                                CreateAHttpErrorPacket(ERROR_HTTP_READ_ERROR);
                                if (is != null) {
                                    is.close();
                                }
                                if (os != null) {
                                    os.close();
                                }
                                if (m_HttpConn != null) {
                                    m_HttpConn.close();
                                }
                                break;
                            }
                        } while (recvPos != responseLen);
                        if (recvPos == responseLen) {
                            byte[] responseBuffer = responseStream.toByteArray();
                            Utils.debugWapLog("parse data len=" + responseLen + " Tick=" + (CGame.GetSysTime() - httpConnTick));
                            CGame.s_strNetState = "parse data";
                            m_NeedClearSC = true;
                            dataOffset = 0;
                            do {
                                // Splits the body into commands, each opening with a 2-byte length
                                // that includes its own 4-byte header. Parsing stops when fewer
                                // than 4 bytes remain, at a zero length, or when a length runs
                                // past the body, and commands split off before that point stay
                                // queued. A 20-byte body holding commands of 8 and 12 bytes yields
                                // two commands, ending with the offset at 20.
                                if ((dataOffset + 4) > responseLen) {
                                    break; //实现上 包最后面是0字节丢弃
                                }
                                // 2字节的长度，2字节的命令
                                int recvCmdType = Utils.getShort(responseBuffer, dataOffset + 2) & 0xffff;
                                // Both fields are masked to unsigned 16 bits, so a length up to
                                // 65535 is possible.
                                int recvCmdLength = Utils.getShort(responseBuffer, dataOffset + 0) & 0xffff;
                                // A zero length would never advance the offset, so it ends
                                // parsing.
                                if (recvCmdLength == 0) {
                                    break;
                                }
                                if ((recvCmdLength + dataOffset) > responseLen) {
                                    Utils.debugWapLog("recvCmdLength + dataOffset > len");
                                    break; //解析包错误
                                }
                                byte[] Data = new byte[recvCmdLength];
                                System.arraycopy(responseBuffer, dataOffset, Data, 0, Data.length);
                                dataOffset += recvCmdLength;
                                CGame.s_strRecvCmd = "recv:" + recvCmdType + "/" + recvCmdLength;
                                synchronized (m_RecvPackets) {
                                    m_RecvPackets.addElement(Data);
                                }
                                Utils.debugWapLog("RECV cmd=" + recvCmdType + " len=" + recvCmdLength);
                            } while (dataOffset < responseLen);
                            // Measured from before the connect, so it covers the whole exchange.
                            int httpResponseTick = (int) (CGame.GetSysTime() - httpConnTick);
                            httpResponseTick = (httpResponseTick < 0) ? 0 : httpResponseTick;
                            m_ClientPing = httpResponseTick;
                            CGame.s_strNetState = "rc OK";
                            Utils.debugWapLog("rc OK Tick=" + httpResponseTick + " Client=" + m_ClientPing);
                            m_NeedClearSC = true;
                        }
                    }
                    // Reached after any 200 status, even when the body was empty or ended early.
                    m_ResponseCount++;
                    m_NeedClearSC = true;
                }
            }
        } catch (IOException e) {
            m_Error = e.getMessage();
            Utils.debugWapLog("open http error: " + e.getMessage());
            CGame.s_strNetState = "open http error: " + e.getMessage();
            m_NeedClearSC = true;
            CreateAHttpErrorPacket(ERROR_HTTP_IO_EXCEPTION);
        } finally {
            // m_HttpConn is nulled after closing so StopSendThread does not close it again; a
            // failed close is only reported on the overlay.
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
                if (m_HttpConn != null) {
                    m_HttpConn.close();
                    m_HttpConn = null;
                }

            } catch (IOException e) {
                m_Error = e.getMessage();
                Utils.debugWapLog("close http error! " + e.getMessage());
                CGame.s_strNetState = "close http error! " + e.getMessage();
                m_NeedClearSC = true;
            }
        }
    }

    /**
     * Opens and immediately closes a socket to the fixed address used when m_UseCMWAP is set,
     * returning true only when the open gave a connection; any exception shows its message and
     * returns false.
     */
    public static boolean TestSocketCMWAP() {
        boolean ret = false;
        try {
            SocketConnection socketConnection = null;
            // Mode 3 is Connector.READ_WRITE, and false means no timeout exceptions are requested.
            socketConnection = (SocketConnection) Connector.open("socket://10.0.0.172:80", 3, false);
            if (socketConnection == null) {
                ret = false;
                CGame.showMessageBox("TestSocketCMWAP Failed");
            } else {
                ret = true;
                socketConnection.close();
                socketConnection = null;
            }
        } catch (Exception e) {
            CGame.showMessageBox("TestSocketCMWAP Exception:" + e.getMessage());
        }
        return ret;
    }

    /**
     * Closes each socket stream and the socket, and clears all three references in the finally
     * block even when a close throws, so the next SendASocketPacket reconnects.
     */
    private void closeSocket() {
        try {
            if (m_inputStream != null) {
                m_inputStream.close();
            }
            if (m_outputStream != null) {
                m_outputStream.close();
            }
            if (m_SocketConn != null) {
                m_SocketConn.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            m_SocketConn = null;
            m_inputStream = null;
            m_outputStream = null;
        }
    }

    /**
     * Sends the batch as a hand-written HTTP POST over a socket that stays open between calls,
     * then reads the status line, headers and body byte by byte and queues the contained commands
     * like SendAPacket does. On success s_netPing is set to the whole round trip including any
     * connect.
     */
    public void SendASocketPacket(byte[] sendBuffer, int dataOffset) {
        try {
            long socketConnTick = CGame.GetSysTime();
            {
                // Opens a socket only when none is held; later calls reuse it.
                if (m_SocketConn == null) {
                    // The socket URL is derived from m_LoginServerUrl by replacing "http" with
                    // "socket".
                    String HttpServer = Utils.ReplaceString(m_LoginServerUrl, "http", "socket");
                    if (m_UseCMWAP) {
                        CGame.s_strNetState = "WAP:socket://10.0.0.172:80";
                        m_SocketConn = (SocketConnection) Connector.open("socket://10.0.0.172:80", 3, false);
                    } else {
                        CGame.s_strNetState = "HTTP:" + m_LoginServerUrl;
                        m_SocketConn = (SocketConnection) Connector.open(HttpServer, 3, false);
                    }
                    if (m_SocketConn != null) {
                        m_SocketConn.setSocketOption((byte) 0, 0);
                        m_SocketConn.setSocketOption((byte) 0, 0);
                        m_SocketConn.setSocketOption((byte) 0, 5);
                        m_inputStream = m_SocketConn.openDataInputStream();
                        m_outputStream = m_SocketConn.openOutputStream();
                        CGame.s_strNetState = "connect ok";
                    } else {
                        Utils.debugWapLog("socket connect fail" + HttpServer);
                        CGame.s_strNetState = CGame.getNString(775);
                        CGame.showMessageBox(CGame.getNString(775));
                    }
                }
                // When the connect did not produce a socket and both streams, the batch is not
                // sent and no error command is queued.
                if (m_SocketConn == null || m_inputStream == null || m_outputStream == null) {
                    return;
                }
                try {
                    // Content-Length is the byte count of the batch, and the header ends with an
                    // empty line as HTTP requires.
                    String header = "POST / HTTP/1.1\r\n"
                            + "x-online-host: " + m_ServerIP + "\r\n"
                            + "Accept: */*\r\n"
                            + "Host: " + m_ServerIP + "\r\n"
                            + "Connection: keep-alive\r\n"
                            + "Content-type: application/x-www-form-urlencoded\r\n"
                            + "Content-Length: " + dataOffset + "\r\n\r\n";
                    // The header is written as bytes with its character count as the length.
                    m_outputStream.write(header.getBytes(), 0, header.length());
                    m_outputStream.write(sendBuffer, 0, dataOffset);

                    m_outputStream.flush();

                    CGame.s_strNetState = "waiting rc sendLen=" + dataOffset;
                    Utils.debugWapLog("waiting rc sendLen=" + dataOffset);
                    //接收
                    byte[] buffer = new byte[4096];
                    int ch = 0;
                    int pos = 0;
                    int len = 0;

                    int rc = 0;
                    String szContentLen = null;
                    // Reads one byte at a time until the CRLF CRLF that ends the headers, so no
                    // body byte is consumed here; headers longer than 4096 bytes or an early close
                    // end the exchange with an IOException.
                    do {
                        ch = m_inputStream.read();
                        if (ch == -1) {
                            throw new IOException("connection closed");
                        }
                        // Checked before storing so that buffer[pos] never runs past the array.
                        if (pos >= buffer.length) {
                            throw new IOException("http header too long");
                        }
                        buffer[pos] = (byte) ch;


                        pos++;

                        // Compares the last four bytes read with the header terminator; the match
                        // needs more than four bytes read.
                        if (pos > 4 && buffer[pos - 4] == 0x0d && buffer[pos - 3] == 0x0a
                                && buffer[pos - 2] == 0x0d && buffer[pos - 1] == 0x0a) {
                            String lcaseHeader = Utils.newString(buffer, "UTF-8").toLowerCase();
                            //获取rc
                            int stindex = lcaseHeader.indexOf(" ");
                            // The status code is the text between the first two spaces, so
                            // "HTTP/1.1 200 OK" gives 200.
                            int endindex = -1;
                            if (stindex >= 0) {
                                endindex = lcaseHeader.indexOf(" ", stindex + 1);
                                if (endindex > stindex) {
                                    String szrc = lcaseHeader.substring(stindex + 1, endindex);
                                    rc = Integer.parseInt(szrc);
                                }
                            }
                            //获取数据长度
                            String clheader = "content-length:";
                            // The header text is lowercased first, so the name matches whatever
                            // its case; a missing Content-Length leaves len at 0 and no body is
                            // read.
                            int clindex = lcaseHeader.indexOf(clheader);
                            if (clindex >= 0) {
                                endindex = lcaseHeader.indexOf("\r\n", clindex + 1);
                                if (endindex > clindex) {
                                    clindex += clheader.length();
                                    szContentLen = lcaseHeader.substring(clindex, endindex).trim();
                                    len = Integer.parseInt(szContentLen);
                                }

                            }

                            break;
                        }
                    } while (true);
                    CGame.s_strNetState = "read http header len=" + pos + " rc=" + rc;
                    Utils.debugWapLog("read http header len=" + pos + " rc=" + rc);
                    // A status other than 200 queues ERROR_HTTP_RESPONSE_CODE and closes the
                    // socket, so the next call reconnects.
                    if (rc != 200) {
                        CreateAHttpErrorPacket(ERROR_HTTP_RESPONSE_CODE);
                        Utils.debugWapLog("SocketCMWAP rc=" + rc);
                        closeSocket();
                        return;
                    }
                    CGame.s_strNetState = "read data len=" + len;
                    if (len > 0) {
                        Utils.debugWapLog("read data len=" + len);
                    }
                    // The body is read into the same 4096-byte buffer, so a larger Content-Length
                    // is refused.
                    if (len > buffer.length) {
                        throw new IOException("http content too long: " + len);
                    }
                    pos = 0;
                    // Reads exactly len bytes; a -1 result is skipped instead of stored, so pos
                    // can end below len, and parsing then uses pos.
                    for (int a = 0; a < len; a++) {
                        ch = m_inputStream.read();
                        if (ch != -1) {
                            buffer[pos++] = (byte) ch;
                        }
                    }
                    CGame.s_strNetState = "get data len=" + len;
                    if (len > 0) {
                        Utils.debugWapLog("get data len=" + len);
                    }
                    // Same splitting rules as SendAPacket: 4-byte headers whose length field
                    // includes the header, stopping on a short tail, a zero length or an overrun.
                    int HeadLen = 4;
                    int recvCmdLength = 0;
                    int recvCmdType = 0;
                    int dataOffset2 = 0;
                    do {
                        if ((dataOffset2 + HeadLen) > pos) {
                            break; //实现上 包最后面是0字节丢弃
                        }
                        // 2字节的长度，2字节的命令
                        recvCmdType = Utils.getShort(buffer, dataOffset2 + 2) & 0xffff;
                        recvCmdLength = Utils.getShort(buffer, dataOffset2 + 0) & 0xffff;
                        if (recvCmdLength == 0) {
                            break;
                        }
                        if ((recvCmdLength + dataOffset2) > pos) {
                            Utils.debugWapLog("recvCmdLength + dataOffset > len");
                            break; //解析包错误
                        }
                        byte[] Data = new byte[recvCmdLength];
                        System.arraycopy(buffer, dataOffset2, Data, 0, Data.length);
                        dataOffset2 += recvCmdLength;
                        CGame.s_strRecvCmd = "recv:" + recvCmdType + "/" + recvCmdLength;
                        synchronized (m_RecvPackets) {
                            m_RecvPackets.addElement(Data);
                        }
                        Utils.debugWapLog("SHttp RECV cmd=" + recvCmdType + " len=" + recvCmdLength);
                    } while (dataOffset2 < pos);

                    // Counted only after the body has been read and split.
                    m_ResponseCount++;
                    CGame.s_strNetState = "rc OK";
                    Utils.debugWapLog("rc OK");
                    // The elapsed time is stored as the ping shown by Update, clamped at 0.
                    socketConnTick = CGame.GetSysTime() - socketConnTick;
                    CGame.s_netPing = (int) socketConnTick;
                    CGame.s_netPing = (CGame.s_netPing < 0) ? 0 : CGame.s_netPing;
                } catch (IOException e) {
                    CGame.s_strNetState = "SendFail";
                    CGame.showMessageBox(CGame.getNString(776));

                    e.printStackTrace();
                    Utils.debugWapLog("SendFail:" + e.toString());
                    // The socket is closed and the references dropped so that the next call
                    // reconnects instead of reusing a broken stream.
                    closeSocket();

                } catch (Exception e) {
                    // A non-IO failure also drops all three references, so the next call opens a
                    // new socket.
                    CGame.s_strNetState = "SendFail";
                    CGame.showMessageBox(CGame.getNString(776));

                    Utils.debugWapLog("SendFail:" + e.toString());
                    m_SocketConn = null;
                    m_inputStream = null;
                    m_outputStream = null;

                }

            }
        } catch (Exception e) {
            // Failures outside the request, such as during the connect, also drop the references
            // so the next call tries again.
            CGame.s_strNetState = "connect exception";
            e.printStackTrace();
            m_SocketConn = null;
            m_inputStream = null;
            m_outputStream = null;
        }
    }
//--------------------------------------------------------------------------------------


    //HTTP发送包线程
    class HttpThread extends Thread {
        /**
         * The client whose RunSendThread this thread runs; StartSendThread sets it before start().
         */
        public CHttpNet m_HttpClient = null;
        /**
         * Id paired with m_ValidateKey, set only by SetKey with flag 1.
         */
        public int m_ValidateKeyId = 0;
        /**
         * Id written at the front of every batch by WritePacketPrefix.
         */
        public int m_KeyId = 0;
        /**
         * Fixed 32-byte key sent after the id; SetKey copies into it, and WritePacketPrefix
         * replaces its first byte with m_KeyFlag only while copying it out.
         */
        public byte[] m_Key = new byte[32];
        /**
         * Copy of the key kept from the last SetKey call with flag 1.
         */
        public byte[] m_ValidateKey = new byte[32];
        /**
         * Flag value placed in the first key byte of each prefix.
         */
        public int m_KeyFlag = 0;
        /**
         * When true, RunSendThread sends an update command after each idle period.
         */
        public boolean m_GetKey = false;

        /**
         * Does nothing when no client was set before start().
         */
        @Override
        public void run() {
            if (m_HttpClient != null) {
                m_HttpClient.RunSendThread();
            }
        }
    }


}
