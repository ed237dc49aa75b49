/*
 * Queues outgoing game commands and has a background thread pack them into one HTTP POST body per
 * send interval. Each response body is split into length-prefixed commands that the game thread
 * pulls back out one at a time. SendPacket and GetNextPacket are the handoff points between the
 * two threads, and each guards its Vector with a synchronized block. The sender loop writes the
 * key id and key held on the HttpThread ahead of each batch, and sends a heartbeat when the queue
 * stays idle once a key is held. SetKey and the key getters dereference m_HttpThread, so
 * StartSendThread (via Init) must run before them. Network failures become synthetic error packets
 * on the receive queue instead of exceptions.
 */
package lormetia.gamevn.mini;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.SocketConnection;

public class CHttpNet{
	// 数据包长度（2个字节，首字节低位，第2字节高位）+包ID+data	
    protected String m_LoginServerUrl;
    protected String m_ServerIP;
    /**
     * When true, both send paths connect to a fixed proxy address and name the real server only in
     * the X-Online-Host header.
     */
    public boolean m_UseCMWAP = false;
    /**
     * Set from both the game thread and the sender thread; Update consumes it to repaint the white
     * background once before drawing.
     */
    public boolean m_NeedClearSC = false;
    public int m_TestPacketType = 0;
    /**
     * Candidate server URLs cycled by a key in Update. m_WapServerIndex is the current position in
     * this list.
     */
    public Vector m_WapServerIPs = new Vector();
    public int m_WapServerIndex = 0;	
    public String m_Error = "";
    /**
     * Milliseconds from opening the connection to opening its output stream; 99999 marks a failed
     * open.
     */
    public long m_ConnectTick = 0;
    public int m_ClientPing = 0;
    /**
     * Counts completed responses and is shown in the diagnostics title.
     */
    public int m_ResponseCount = 0;
    // send data	
    protected boolean m_SendThreadRun = false;
    /**
     * The sender loop exits once the running thread no longer equals this field, so replacing or
     * nulling it retires the old thread.
     */
    protected HttpThread m_HttpThread = null;
    protected HttpConnection m_HttpConn = null;
	protected SocketConnection m_SocketConn = null;
	protected DataInputStream m_inputStream = null;
	protected OutputStream m_outputStream = null;
    /**
     * Commands parsed from responses plus synthetic error packets, consumed FIFO by GetNextPacket.
     */
    protected Vector m_RecvPackets = new Vector(); 
    protected Vector m_SendPackets = new Vector();
    /**
     * Period in ms for automatic test packets; 0 disables them.
     */
    public int m_AutoSendTestPacketTick = 0;
    public long m_LastSendTestPacketTick = 0;
    /**
     * Minimum ms between batched sends in RunSendThread.
     */
    public int m_SendPacketTick = 1000; // 上行打包间隔
    /**
     * Idle ms after the last send before a heartbeat goes out, but only while a key is held.
     */
    public int m_AutoUpdatePacketTick = 2000; // 空闲时心跳包间隔
	/**
	 * Scratch buffer for the bufSend helpers, written at m_sendBufferPos and copied out by
	 * sendBuffer.
	 */
	public byte[] m_sendBuffer = new byte[256];
	public int m_sendBufferPos = 0;
    /**
     * Error codes written at byte 4 of packets made by CreateAHttpErrorPacket.
     */
    static final byte ERROR_HTTP_CANT_CONNECT = 1;
	static final byte ERROR_HTTP_RESPONSE_CODE = 2;
	static final byte ERROR_HTTP_IO_EXCEPTION = 3;
	static final byte ERROR_HTTP_READ_ERROR = 4;
	/**
	 * Only seeds the server list; it does not set the active URL, so SetServerUrl is still needed
	 * before sending.
	 */
	public CHttpNet()
	{
		m_WapServerIPs.addElement("socket://203.0.113.10:30001");
		m_WapServerIPs.addElement("http://203.0.113.11:8001");
	}

    /**
     * Always returns true, and packetLength is not used. The array is queued by reference. For a
     * no-repeat type, the first queued packet of the same type is replaced in place, so it keeps
     * its position: queue [A(601), B(5)] plus C(601) becomes [C, B].
     */
    public boolean SendPacket( byte[] packet, int packetLength ){
    	int cmdLen = Net.getCommandLength(packet);
    	int cmdType = Net.getCommandType(packet);
    	synchronized (m_SendPackets) {
			boolean findSame = false;
    		if( IsNoRepeatCmd(cmdType) ){
	    		for( int i=0;i<m_SendPackets.size();i++ ){
	    			byte[] packetBytes = (byte[])m_SendPackets.elementAt(i);
	    			int theCmdType = Net.getCommandType(packetBytes);
	    			if( cmdType == theCmdType ){
	    				m_SendPackets.setElementAt(packet, i);
	    				findSame = true;
	    				break;
	    			}
	    		}
    		}
 
    		if( !findSame ){ 
        		m_SendPackets.addElement( packet );
    		}
    	}
    	
    	return true;
    }
    
    // 此类命令在发送队列中只保留最新一条
    public boolean IsNoRepeatCmd( int cmdType ){
        return cmdType == 601;
    }
    /**
     * Returns the oldest received packet and removes it, or null when the queue is empty.
     */
    public byte[] GetNextPacket(){

    	synchronized (m_RecvPackets) {
    		if( m_RecvPackets.isEmpty() ){
    			return null;
    		}
    		
    		byte[] packet = (byte[])m_RecvPackets.elementAt( 0 );
    		m_RecvPackets.removeElementAt( 0 );
    		
    		return packet;
		}
    }

    /**
     * Takes each lock in turn and never holds both at once.
     */
    public void ClearPacket(){
    	synchronized (m_RecvPackets) {
    		m_RecvPackets.removeAllElements();
		}
    	
    	synchronized (m_SendPackets) {
    		m_SendPackets.removeAllElements();
		}
    }
    
	/**
	 * Restarts the buffer at 0 and writes the 2-byte total length, then the 2-byte command, both
	 * low byte first, matching the header layout.
	 */
	private void bufSendHead(int totalLength, short cmd){
		m_sendBufferPos = 0;
		bufSendConcat((short)totalLength);
		bufSendConcat(cmd);
	}
	private void bufSendConcat(byte data){
		m_sendBuffer[m_sendBufferPos++] = data;
	}
	/**
	 * Little-endian: 0x1234 is stored as 0x34 then 0x12. The int and long overloads extend the
	 * same order to 4 and 8 bytes.
	 */
	private void bufSendConcat(short data){
		m_sendBuffer[m_sendBufferPos++] = (byte)(data&0xff);
		m_sendBuffer[m_sendBufferPos++] = (byte)((data>>8)&0xff);
	}
	private void bufSendConcat(int data){
		m_sendBuffer[m_sendBufferPos++] = (byte)(data&0xff);
		m_sendBuffer[m_sendBufferPos++] = (byte)((data>>8)&0xff);
		m_sendBuffer[m_sendBufferPos++] = (byte)((data>>16)&0xff);
		m_sendBuffer[m_sendBufferPos++] = (byte)((data>>24)&0xff);
	}
	private void bufSendConcat(long data){
		m_sendBuffer[m_sendBufferPos++] = (byte)(data&0xff);
		m_sendBuffer[m_sendBufferPos++] = (byte)((data>>8)&0xff);
		m_sendBuffer[m_sendBufferPos++] = (byte)((data>>16)&0xff);
		m_sendBuffer[m_sendBufferPos++] = (byte)((data>>24)&0xff);
		m_sendBuffer[m_sendBufferPos++] = (byte)((data>>32)&0xff);
		m_sendBuffer[m_sendBufferPos++] = (byte)((data>>40)&0xff);
		m_sendBuffer[m_sendBufferPos++] = (byte)((data>>48)&0xff);
		m_sendBuffer[m_sendBufferPos++] = (byte)((data>>56)&0xff);
	}
	/**
	 * Always advances by exactly stringArrayLength. Longer data is cut off, and shorter data is
	 * zero-padded: 3 bytes with length 5 gives d0 d1 d2 0 0.
	 */
	private void bufSendConcat(byte[] data, int stringArrayLength)
	{
		int dataLength=data.length;
		int i=0;
		while(i<stringArrayLength && i<dataLength)
		{
			m_sendBuffer[m_sendBufferPos + i]= data[i];
			i++;
		}
		while(i<stringArrayLength)
		{
			m_sendBuffer[m_sendBufferPos + i]= 0;
			i++;
		}
		m_sendBufferPos+=stringArrayLength;
	}
	private void bufSendConcat(byte[] data){
		for(int i=0;i<data.length;i++){
			m_sendBuffer[m_sendBufferPos+i] = data[i];
		}
		
		m_sendBufferPos+=data.length;
	}
	/**
	 * Pads with zeros up to totalLength. If data is already longer, the loop runs zero times and
	 * all of data is written.
	 */
	private void bufSendString(byte[] data, int totalLength){
		bufSendConcat(data);
		
		for(int i=0;i<totalLength-data.length;i++){
			bufSendConcat((byte)0);
		}
	}
	
	// 将sendBuffer中的数据加入发送队列
	private void sendBuffer(){
		// m_sendBufferPos is not reset here; the next bufSendHead resets it.
		if( 0 == m_sendBufferPos ){
			return;
		}
		
		// Copies only the used prefix, so the queued packet is independent of the reused scratch
		// buffer.
		byte[] data = new byte[m_sendBufferPos];
		System.arraycopy(m_sendBuffer, 0, data, 0, m_sendBufferPos);
		SendPacket(data, data.length);
	}
	
	private byte[] getCSBytes(String str){
		return Utils.getByte(str, "UTF-8");
	}	
	
	/**
	 * Paints a fixed 240x320 area white, resetting the clip first so the whole area is covered.
	 */
	void clearSC(){
		CGame.g.setColor(0xffffffff);
		CGame.g.setClip(0, 0, 240, 320);
		CGame.g.fillRect(0, 0, 240, 320);
	}
	
	void Init(){
		Utils.debugWapLog("Server="+m_LoginServerUrl+" CMWAP="+m_UseCMWAP );
		// Both the logged URL and the later sends read m_LoginServerUrl, so SetServerUrl should
		// come first.
		StartSendThread();
	}
	
	void SetServerUrl( String url ){
		m_LoginServerUrl = url;
		m_ServerIP = Utils.ReplaceString(m_LoginServerUrl, "http://", "");
	}
	
	void SetKey( int flag, int keyid, byte[] key, boolean getKey ){
		// Locks on the thread object, the same lock WritePacketPrefix takes, so a batch never sees
		// a half-written key. The key bytes go into the existing 32-byte arrays. Flag 1 also
		// stores the key and id as the validate pair.
		synchronized (m_HttpThread) {
			m_HttpThread.m_KeyFlag = flag;
			m_HttpThread.m_KeyId = keyid;
			if( key != null ){
				Utils.ArrayAppend(m_HttpThread.m_Key, 0, key);
				if( flag == 1 ){
					m_HttpThread.m_ValidateKeyId = keyid;
					Utils.ArrayAppend(m_HttpThread.m_ValidateKey, 0, key);
				}
			}
			
			m_HttpThread.m_GetKey = getKey;
		}
	}
	
	
	/**
	 * Carries the session key state and delegates its run to RunSendThread. The instance itself
	 * serves as the lock for those key fields.
	 */
	class HttpThread extends Thread{
        public CHttpNet m_HttpClient = null;
        public int m_ValidateKeyId = 0;
        public int m_KeyId = 0; 
        public byte[] m_Key = new byte[32];
        public byte[] m_ValidateKey = new byte[32];
		public int m_KeyFlag = 0;
		public boolean m_GetKey = false;
		
		public void run() {
			if( m_HttpClient != null ){
				m_HttpClient.RunSendThread();
			}
		}
	}
	
	int GetKeyFlag(){
		// Like the other key getters, this dereferences m_HttpThread and so needs StartSendThread
		// to have run.
		return m_HttpThread.m_KeyFlag;
	}
	
	int GetKeyId(){
		return m_HttpThread.m_KeyId;
	}
	
	byte[] GetKey(){
		return m_HttpThread.m_Key;
	}
	
	boolean IsGetKey(){
		return m_HttpThread.m_GetKey;
	}
	
	void StartSendThread(){
		// StopSendThread always leaves m_HttpThread null, so the check below always passes and a
		// fresh thread with zeroed key arrays replaces the old one.
		StopSendThread();

		if( m_HttpThread == null ){
			m_HttpThread = new HttpThread();
			m_HttpThread.m_HttpClient = this;
			m_HttpThread.m_KeyId = 0;
			m_HttpThread.m_GetKey = false;
			m_HttpThread.start();
			Utils.debugWapLog("start http send thread");
		}
	}
	
	void StopSendThread(){
		// Does not wait for the old thread. It may still be inside SendAPacket, and it exits at
		// its next loop check.
		ClearPacket();
		
		m_SendThreadRun = false;
		
		if( m_HttpConn != null ){
			try {
				m_HttpConn.close();
				m_HttpConn = null;
			} catch (Exception e) {
				m_HttpConn = null;
			}
		}
		
		if( m_SocketConn != null ){
			try {
				if(m_inputStream != null)
				{
					m_inputStream.close();
					m_inputStream = null;
				}
				if(m_outputStream != null)
				{
					m_outputStream.close();
					m_outputStream = null;
				}
				m_SocketConn.close();
				m_SocketConn = null;
			} catch (IOException e) {
				e.printStackTrace();
			}finally{
				m_SocketConn = null;
				m_inputStream = null;
				m_outputStream = null;
			}
		}
		
		if( m_HttpThread != null ){
			m_HttpThread = null;
			Utils.debugWapLog("stop http send thread");
		}		

	}
	
    /**
     * Runs each frame on the game thread. It handles at most one received packet per call, and
     * because the key checks form an else-if chain, only the first matching key per frame acts.
     */
    public void Update(){
    	ParsePackets();
    	if( m_NeedClearSC ){
    		clearSC();
    		m_NeedClearSC = false;
    	}
    	 int nY = 10;

		// With the proxy on, type 1, index 0 and count 5, the title reads "Http(Wap)1(s=0) c=5".
		String strTitle = "Http" + (m_UseCMWAP?"(Wap)":"");
		strTitle += m_TestPacketType + "(s=" + m_WapServerIndex+") ";
		strTitle += "c=" + m_ResponseCount; 
		CGame.g.drawString( strTitle, 0, nY, 0 );	
		nY += 30;
		
		if( m_ClientPing > 0 ){ 
			CGame.g.drawString("ClientPing=" + m_ClientPing, 0, nY , 0); 
			nY += 30;
		}
		
		if( CGame.s_netPing >= 0 ){ 
			CGame.g.drawString("Ping=" + CGame.s_netPing, 0, nY , 0); 
			nY += 30;
		}
		 
		if( m_ConnectTick > 0 ){
			CGame.g.drawString("Connect=" + m_ConnectTick, 0, nY , 0);  
			nY += 30;
		}
		
		CGame.g.drawString( CGame.s_strNetState, 0, nY , 0 );  	
		nY += 30;

		CGame.g.drawString( m_Error, 0, nY, 0  );  	
		nY += 30;
			    		

		if( m_AutoSendTestPacketTick > 0 ){
			CGame.g.drawString(CGame.getNString(773)+m_AutoSendTestPacketTick, 0, nY, 0);
			nY += 30;
		}
		 	
		if( CGame.isKeyPressed(131072) ){
			SendTestPacket(0);
		} else if( CGame.isKeyPressed(2) ){
			m_AutoSendTestPacketTick  = 2000;
			m_NeedClearSC = true;
		} else if( CGame.isKeyPressed(16) ){
			SendTestPacket(1);
		} else if( CGame.isKeyPressed(32) ){
			SendTestPacket(2);
		} else if( CGame.isKeyPressed(8) ){
			m_UseCMWAP = !m_UseCMWAP;
			m_NeedClearSC = true;
		} else if( CGame.isKeyPressed(64) ){
			// Cycles the test type through 0, 1, 2.
			m_TestPacketType = (m_TestPacketType + 1) % 3;
			m_NeedClearSC = true;
		} else if( CGame.isKeyPressed(128) ){
			// Wraps to 0 after the last URL and makes it active immediately.
			m_WapServerIndex = (m_WapServerIndex+1)%m_WapServerIPs.size();
			SetServerUrl((String)m_WapServerIPs.elementAt(m_WapServerIndex));
			m_NeedClearSC = true;
		} else if( CGame.isKeyPressed(16384) ){
			// Decreases only while above 100, so this key never disables auto-send: 200 goes to
			// 100 and then stops.
			if( m_AutoSendTestPacketTick > 100 ){
				m_AutoSendTestPacketTick -= 100;
				m_NeedClearSC = true;
			}
		} else if( CGame.isKeyPressed(32768) ){
			// Increases only when auto-send is already on, so this key cannot enable it from 0.
			if( m_AutoSendTestPacketTick > 0 ){
				m_AutoSendTestPacketTick += 100;
				m_NeedClearSC = true;
			}
		} else if( CGame.isKeyPressed(262144) ){
			m_AutoSendTestPacketTick = 0;
			m_NeedClearSC = true;
		}
		
		// SendTestPacket updates m_LastSendTestPacketTick, so the next automatic send comes one
		// period later.
		if( m_AutoSendTestPacketTick > 0
			&& CGame.GetSysTime() > m_LastSendTestPacketTick + m_AutoSendTestPacketTick ){
			SendTestPacket(m_TestPacketType);
		}
    }
    
    /**
     * Builds an 8-byte packet: length 8, a command chosen by type, then the low 32 bits of the
     * system time for echo timing. Types other than 0 to 2 leave the command bytes 0.
     */
    public void SendTestPacket( int type ){
    	byte[] testPacket = new byte[256];
    	int nOffset = 0;
    	Utils.setShort(testPacket, nOffset, (short)8);
    	nOffset += 2;
    	if( type == 0 ){
    		Utils.setShort(testPacket, nOffset, (short)(0xfffa));
    	} else if( type == 1 ){
    		Utils.setShort(testPacket, nOffset, (short)(0xfffb));
    	} else if( type == 2 ){
    		Utils.setShort(testPacket, nOffset, (short)(0xffef));
    	}
    	nOffset += 2;
		Utils.setInt(testPacket, nOffset, (int)CGame.GetSysTime());
		nOffset += 4;
		
		byte[] resPacket = new byte[nOffset];
		System.arraycopy(testPacket, 0, resPacket, 0, resPacket.length);
    	SendPacket(resPacket, resPacket.length);
    	
    	m_LastSendTestPacketTick = CGame.GetSysTime();
    }
    
    public void OnRecvTestPacket( byte[] packet ){
    	// Reads the echoed send time as a little-endian int after the 4-byte header, so the packet
    	// must hold at least 8 bytes. Sent at 1000 and received at 1180 gives a ping of 180;
    	// negative results are clamped to 0.
    	int nOffset = 4;
		int nVal = 0;
	
		nVal = (packet[nOffset++]&0xff);
		nVal |= (packet[nOffset++]&0xff)<<8;
		nVal |= (packet[nOffset++]&0xff)<<16;
		nVal |= (packet[nOffset++]&0xff)<<24;
		
		CGame.s_netPing = (int)CGame.GetSysTime() - nVal;
		if( CGame.s_netPing < 0 ) CGame.s_netPing = 0;
		m_NeedClearSC = true;
    }
    
    /**
     * Handles one packet per call. Types not listed in the switch are taken off the queue and
     * ignored.
     */
    public void ParsePackets(){
    	byte[] packet = GetNextPacket();
    	if( packet != null ){
    		int cmdType = Net.getCommandType(packet);
    		int cmdLen = Net.getCommandLength(packet);
    		switch( cmdType ){
    		case 1:
    		case 65279:
    			OnRecvTestPacket(packet);
    			break;
    		case 65531:
    			Utils.debugWapLog("BigPacket Len="+cmdLen);
    			break;
    		}
    	}
    }
    
    /**
     * Writes the 4-byte key id, then the whole 32-byte key with byte 0 temporarily replaced by the
     * key flag and restored afterwards. From offset 0 it returns 36.
     */
    public int WritePacketPrefix( byte[] packet, int nOffset )
    {
    	Utils.setInt(packet, nOffset, m_HttpThread.m_KeyId);
    	nOffset += 4;
 		synchronized( m_HttpThread ){
 			byte m_KeyFlagOld = m_HttpThread.m_Key[0];
 			m_HttpThread.m_Key[0] = (byte)m_HttpThread.m_KeyFlag;

 			Utils.ArrayAppend( packet, nOffset, m_HttpThread.m_Key);
 			m_HttpThread.m_Key[0] = m_KeyFlagOld;
 		
 			return nOffset + m_HttpThread.m_Key.length;
 		}  		    	
    }
    
    public void RunSendThread(){
    	Thread self = Thread.currentThread();
    	m_SendThreadRun = true;

    	long lastAutoUpdatePacketTick = 0;
    	long lastSendPacketTick = 0;
    	
    	// The identity check lets StartSendThread or StopSendThread retire this loop by replacing
    	// or nulling the field.
    	while( m_SendThreadRun && self == m_HttpThread )
    	{
    		long nowTick = CGame.GetSysTime();
    		
    		// Batches at most once per m_SendPacketTick ms; between batches the loop just sleeps.
    		if( nowTick >= m_SendPacketTick + lastSendPacketTick )
    		{
    			byte[] packet = new byte[256];
    	    	int nOffset = 0;
    	    	int nCmdCount = 0;
    	    	synchronized (m_SendPackets) {
    	    		while( !m_SendPackets.isEmpty() )
    	    		{
	        			byte[] sendPacket = (byte[])m_SendPackets.elementAt(0);
	        			// 总长度过长，暂时不打包
	        			if( sendPacket.length + nOffset > packet.length ){
	        				break;
	        			}

	        			// The prefix goes in once per batch, only when a first packet is taken. If
	        			// that packet no longer fits after the prefix, the offset resets so
	        			// nothing is sent.
	        			if( 0 == nOffset )
	        			{
	        				nOffset = WritePacketPrefix( packet, nOffset );
	        				if( sendPacket.length + nOffset > packet.length ){
		        				nOffset = 0;
		        				break;
		        			}
	        			}
	        			
	        			// Removed only after it is known to fit, so a deferred packet stays at the
	        			// head.
	        			m_SendPackets.removeElementAt(0);
	        			Utils.ArrayAppend(packet, nOffset, sendPacket);
	        			nOffset += sendPacket.length;
	        			++nCmdCount;
    	    		}
				}

    	    	if( 0 != nOffset ) 
    	    	{
    	    		if( nCmdCount > 1 ) Utils.debugWapLog("PacketCount="+nCmdCount+" TotalLen="+nOffset);
        			SendAPacket(packet, nOffset);
        			// Both timers reset, so a heartbeat waits the full idle interval after any
        			// real send.
        			lastSendPacketTick = nowTick;
        			lastAutoUpdatePacketTick = nowTick;
    	    	} 
    	    	else
    	    	{
    	    		// Read once into a local, because StopSendThread may null the field from
    	    		// another thread.
    	    		HttpThread keyThread = m_HttpThread;
    	    		if( keyThread != null && keyThread.m_GetKey )
    	    		{
		    			if( nowTick >= m_AutoUpdatePacketTick + lastAutoUpdatePacketTick )
		    			{
    		 				// Heartbeat is the 36-byte prefix plus an 8-byte timed command, 44
    		 				// bytes in all.
    		 				nOffset = WritePacketPrefix( packet, nOffset );  		 				
		    				Utils.setShort(packet, nOffset, (short)8);
		    		    	nOffset += 2;
		    		       
		    		    	Utils.setShort(packet, nOffset, (short)(0xffff));
		    		    	nOffset += 2;
		    				Utils.setInt(packet, nOffset, (int)CGame.GetSysTime());
		    				nOffset += 4;  	 				  				
		    				
		    				SendAPacket(packet, nOffset); 	    			
		    				lastAutoUpdatePacketTick = nowTick;
		    			}
    	    		}
    	    	}   	       	
    		}
    		
    		try {
				// The 50 ms sleep bounds how late a stop or an elapsed interval is noticed.
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
    	}
    }
    
    /**
     * Builds an 8-byte packet with length field 8 and the error code at offset 4, leaving the rest
     * zero. It queues it for receiving so the game thread learns of the failure through
     * GetNextPacket.
     */
    public void CreateAHttpErrorPacket( byte errorcode )
    {
    	byte[] errPacket = new byte[8];
    	int nOffset = 0;
    	
    	Utils.setShort(errPacket, nOffset, (short)8);
    	nOffset += 2;
    	Utils.setShort(errPacket, nOffset, (short)(0xfffc));
    	nOffset += 2;
    	Utils.setByte(errPacket, nOffset, errorcode);
		nOffset += 1;
		
		synchronized (m_RecvPackets) {
			m_RecvPackets.addElement( errPacket );
		}
    }
    
    /**
     * Performs one blocking POST per call on the sender thread. Every exit either records a
     * response or queues an error packet, except the length mismatch and the null URL.
     */
    public void SendAPacket( byte[] packet, int packetLength ){
		if( packet.length < packetLength ){
			Utils.debugWapLog("packet.length < packetLength");
			return;
		}

    	String url = m_LoginServerUrl;
        if (m_UseCMWAP) 
            url = "http://10.0.0.172:80";
        
		if( null == url ) return;
		
		// Socket-style URLs are not sent over HTTP here. They are reported as a can't-connect
		// error instead.
		if( url.startsWith("socket://") ){
			Utils.debugWapLog("open http Error");
			m_ConnectTick = 99999;
			CreateAHttpErrorPacket( ERROR_HTTP_CANT_CONNECT );
			return;
		}
		
		OutputStream httpOutputStream = null;
		InputStream httpInputStream = null;
        
		try {
			CGame.s_strNetState = m_LoginServerUrl;
			m_NeedClearSC = true;
			long connectStartTick = CGame.GetSysTime();				
			// Kept in a field so StopSendThread on another thread can close it mid-request.
			m_HttpConn = (HttpConnection)Connector.open(url);
			if( m_HttpConn == null ){
				Utils.debugWapLog("open http Error");					
				m_ConnectTick = 99999;
				CreateAHttpErrorPacket( ERROR_HTTP_CANT_CONNECT );
				return;
			}
			m_NeedClearSC = true;
            m_HttpConn.setRequestMethod(HttpConnection.POST);
			m_HttpConn.setRequestProperty("X-Online-Host", m_ServerIP);
			m_HttpConn.setRequestProperty("Accept", "*/*");
			m_HttpConn.setRequestProperty("Connection", "keep-alive");
			httpOutputStream = m_HttpConn.openOutputStream();
			
            CGame.s_strNetState = "connect ok len="+packetLength;
			m_NeedClearSC = true;
			
			// Measures only the open plus request setup, not the response.
			m_ConnectTick = CGame.GetSysTime() - connectStartTick;
			Utils.debugWapLog("ConnectTick="+m_ConnectTick);
			//写数据 
			httpOutputStream.write(packet, 0, packetLength );	
            
            httpOutputStream.flush();
            Utils.debugWapLog("Send="+packetLength+" Tick="+(CGame.GetSysTime()-connectStartTick ));
		    	
	        CGame.s_strNetState = "waiting rc write"+packetLength;
			m_NeedClearSC = true;

		    // Blocks until the server's status line arrives.
		    int rc = m_HttpConn.getResponseCode();				

		    Utils.debugWapLog("rc="+rc+" Tick="+(CGame.GetSysTime()-connectStartTick ));
		    
		    CGame.s_strNetState = "open http rc=" + rc ;
			m_NeedClearSC = true;

    		// On a non-200 code it shows the error and queues an error packet; the finally block
    		// still closes everything.
    		if ( rc != 200) { 
				m_Error = "rc=" + rc;
    			CGame.showMessageBox( CGame.getNString(774)+ rc );
    			CreateAHttpErrorPacket( ERROR_HTTP_RESPONSE_CODE );
    			return;
    		}else{
				httpInputStream = m_HttpConn.openInputStream();						
				String type = m_HttpConn.getType();
				// HttpConnection returns -1 when the length is unknown, and then no body is read.
				int len = (int)m_HttpConn.getLength();
				
				Utils.debugWapLog("rc len="+len+" Tick="+(CGame.GetSysTime()-connectStartTick ));
				CGame.s_strNetState = "rc len="+len+" type="+type;
				m_NeedClearSC = true;
				
    		    if( len > 0 ){
					CGame.s_strNetState = "read data";
    		        m_NeedClearSC = true;
    		        
        		    byte[] responseByte = new byte[len];
        		   
        		    int iLen = 0;
        		    int iTemp = 0;
        		    // Reads until len bytes arrive or the stream ends early.
        		    while(iLen != len && iTemp != -1) 
        		    {
        		    	iTemp = httpInputStream.read(responseByte, iLen, len-iLen); 
        		    	if(iTemp != -1) 
        		    	{ 
        		    	iLen += iTemp;
        		    	} 
            		    else 
            		    {
            		    	Utils.debugWapLog("read data error Tick="+(CGame.GetSysTime()-connectStartTick ));
							CGame.s_strNetState = "read data error";
	        		        m_NeedClearSC = true;
            		        // On an early end it closes here and breaks; the finally block closes
            		        // again and clears m_HttpConn.
            		        CreateAHttpErrorPacket( ERROR_HTTP_READ_ERROR );
            		    	if(httpInputStream != null)
							httpInputStream.close(); 
							if(httpOutputStream != null)
							httpOutputStream.close(); 
							m_HttpConn.close(); 
							break;
            		    }
        		    } 
        		    
	                // Only a complete body is parsed into commands.
	                if( iLen == len ){
            			Utils.debugWapLog("parse data len="+len+" Tick="+(CGame.GetSysTime()-connectStartTick ));
						CGame.s_strNetState = "parse data";
	        		    m_NeedClearSC = true;  
            			
	                    int nTotalSize = 0;
	                    // Each command's 2-byte length includes its own 4-byte header. A 12-byte
	                    // body with lengths 8 then 4 yields two packets. A zero length or an
	                    // overrun stops the split and drops the remainder.
	                    while( nTotalSize + 4 <= len ){
	                            int recvCmdType = Utils.getShort(responseByte, nTotalSize + 2) & 0xffff;
	                            int recvCmdLength = Utils.getShort(responseByte, nTotalSize + 0) & 0xffff;
	                            
	                            if( recvCmdLength == 0 || recvCmdLength + nTotalSize > len ){
	                                    Utils.debugWapLog("recvCmdLength + dataOffset > len");
	                                    break;
	                            }
	
	                            byte[] tmpByte = new byte[recvCmdLength];
	                            System.arraycopy(responseByte, nTotalSize, tmpByte, 0, recvCmdLength);
	                            nTotalSize += recvCmdLength;

	                            CGame.s_strRecvCmd = "recv:"+recvCmdType + "/" + recvCmdLength;
	            			
                            	synchronized (m_RecvPackets) {
                            		m_RecvPackets.addElement(tmpByte);
                            	}
	        		    	Utils.debugWapLog("RECV cmd="+recvCmdType+" len="+recvCmdLength);
	                    }
	                    
	                    // Covers the whole round trip from opening the connection to finishing the
	                    // parse.
	                    int ping = (int)(CGame.GetSysTime()-connectStartTick);
	                    if( ping < 0 ) ping = 0;
	                    m_ClientPing = ping;

						CGame.s_strNetState = "rc OK";
        				Utils.debugWapLog( "rc OK Tick="+ping+" Client="+m_ClientPing );
	        		    m_NeedClearSC = true;
	                }
    		    }
    		}
    		
    		// Reached for every 200 response, including one with an empty or short body.
    		++m_ResponseCount;
    		m_NeedClearSC = true;
		} catch (IOException e) {	
			m_Error = e.getMessage(); 
			Utils.debugWapLog("open http error: " + e.getMessage());	
			CGame.s_strNetState = "open http error: " + e.getMessage();	
	        m_NeedClearSC = true;
			CreateAHttpErrorPacket(ERROR_HTTP_IO_EXCEPTION);
		} finally{
			try {
				if(httpInputStream != null)
					httpInputStream.close();
				if(httpOutputStream != null)
					httpOutputStream.close(); 
				if( m_HttpConn != null ){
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
     * Opens a raw socket to the proxy and closes it at once. It returns true only if the open
     * succeeded, and reports failures in a message box.
     */
    public static boolean TestSocketCMWAP() {
    	boolean result = false;
    	try
    	{
    		SocketConnection tmpConnection = (SocketConnection)Connector.open("socket://10.0.0.172:80", Connector.READ_WRITE, false);
    		if(tmpConnection == null)
    		{
    			CGame.showMessageBox("TestSocketCMWAP Failed");
    		}
    		else
    		{
    			result = true;
    			tmpConnection.close();
    		}
    	}
    	catch(Exception e)
    	{
    		CGame.showMessageBox("TestSocketCMWAP Exception:"+e.getMessage());
    	}
    	return result;
    }
    
    /**
     * Ignores close errors and clears all three fields, so the next SendASocketPacket reconnects.
     */
    private void closeSocketQuietly(){
    	try { if( m_inputStream != null ) m_inputStream.close(); } catch (IOException e) {}
    	try { if( m_outputStream != null ) m_outputStream.close(); } catch (IOException e) {}
    	try { if( m_SocketConn != null ) m_SocketConn.close(); } catch (IOException e) {}
    	m_SocketConn = null;
    	m_inputStream = null;
    	m_outputStream = null;
    }
    
    /**
     * Keeps one socket open across calls and opens it lazily. It writes a hand-built HTTP/1.1
     * request, reads the response header byte by byte, then reads Content-Length body bytes and
     * splits them into commands.
     */
    public void SendASocketPacket( byte[] packet, int packetLength )
    {
    	try
    	{
    		long connectStartTick = CGame.GetSysTime();
    		if(m_SocketConn == null)
    		{
				// Replaces "http" with "socket" to reuse the configured host and port for a raw
				// connection.
				String tmpURL = Utils.ReplaceString(m_LoginServerUrl, "http", "socket");
    			if( m_UseCMWAP )
    			{
    				CGame.s_strNetState = "WAP:socket://10.0.0.172:80";
    				m_SocketConn = (SocketConnection)Connector.open("socket://10.0.0.172:80", Connector.READ_WRITE, false);
    			}
    			else
    			{
    			 	CGame.s_strNetState = "HTTP:"+m_LoginServerUrl;     		    			
    				m_SocketConn = (SocketConnection)Connector.open(tmpURL, Connector.READ_WRITE, false);
    			}
    			if( m_SocketConn != null )
    			{
    				// DELAY 0 turns off send coalescing so small requests go out at once; LINGER 0
    				// and KEEPALIVE nonzero follow SocketConnection's option meanings.
    				m_SocketConn.setSocketOption(SocketConnection.DELAY, 0);
    				m_SocketConn.setSocketOption(SocketConnection.LINGER, 0);
			    	m_SocketConn.setSocketOption(SocketConnection.KEEPALIVE, 5);
			
					m_inputStream = m_SocketConn.openDataInputStream();  	
					m_outputStream = m_SocketConn.openOutputStream();
					CGame.s_strNetState = "connect ok";	
    			}
    			else
    			{
    				Utils.debugWapLog("socket connect fail"+tmpURL);
					CGame.s_strNetState = CGame.getNString(775);
    				CGame.showMessageBox(CGame.getNString(775));
    			}
    		}
    		
    		// Returns silently when the connection or either stream is missing.
    		if( m_SocketConn == null || m_inputStream == null || m_outputStream == null ) 
    			return;
    		
    		try
    		{
	    		// Content-Length counts only the body, not this header.
	    		String sProperty = "POST / HTTP/1.1\r\n" 
	    			 + "x-online-host: " + m_ServerIP + "\r\n"
	    			 + "Accept: */*\r\n"
	    			 + "Host: " + m_ServerIP + "\r\n"
	    			 + "Connection: keep-alive\r\n"
	    			 + "Content-type: application/x-www-form-urlencoded\r\n"
	    			 + "Content-Length: "+packetLength+"\r\n\r\n";
	    		
	    		m_outputStream.write(sProperty.getBytes(),0,sProperty.length());	    		
	    		m_outputStream.write( packet, 0, packetLength );	    		
	    		m_outputStream.flush();
			    	byte[] response = new byte[4096];
		    		
		    		CGame.s_strNetState = "waiting rc sendLen="+packetLength;
		    		Utils.debugWapLog("waiting rc sendLen="+packetLength);
		    		
		    		// 逐字节读取HTTP头，直到空行
		    		int resStartLen = 0;
		    		int temp;
		    		while((temp = m_inputStream.read()) != -1)
				    {
				    	if( resStartLen >= response.length )
				    	{
				    		temp = -1;
				    		break;
				    	}
				    	response[resStartLen] = (byte)(temp&0xff);
				    	++resStartLen;
				    	if(resStartLen > 4 && response[resStartLen-4] == 13 && response[resStartLen-3] == 10 && response[resStartLen-2] == 13 && response[resStartLen-1] == 10)
				    	{
				    		break;
				    	}
				    }
		    		if( temp == -1 )
		    			return;
		    		String sResData = Utils.newString(response, "UTF-8");
		    		// The whole buffer is decoded and lowercased, so header names match without
		    		// regard to case.
		    		sResData = sResData.toLowerCase();

		    		int rc = 0;
					// The status is the text between the first two spaces: "http/1.1 200 ok" gives
					// 200. A non-numeric value throws, and the generic catch below handles it.
					int from = sResData.indexOf(" "); 
					if ( from >= 0 ) { 
						int to = sResData.indexOf(" ", from+1); 
						if ( to > from ) { 
							rc = Integer.parseInt( sResData.substring(from+1, to)); 
						}  
					}
				    
					CGame.s_strNetState = "read http header len="+resStartLen+" rc="+rc;
		    		Utils.debugWapLog("read http header len="+resStartLen+" rc="+rc);		
				    if ( rc != 200 )
				    {
				    	CreateAHttpErrorPacket( ERROR_HTTP_RESPONSE_CODE );
				    	Utils.debugWapLog("SocketCMWAP rc="+rc);
				    	// The socket is closed after a non-200 code, so the next call reconnects.
				    	closeSocketQuietly();
				    }
				    else
				    {
					    int len = 0;
					    from = sResData.indexOf( "content-length:" );
					    if ( from >= 0 ) { 
							int to = sResData.indexOf("\r\n", from+1); 
							if ( to > from ) { 
								// Skips the 15 characters of "content-length:" and trims the
								// value. Without the header, len stays 0 and no body is read.
								len = Integer.parseInt( sResData.substring(from+15, to).trim()); 
							} 
						}
					    
						CGame.s_strNetState = "read data len="+len;
						if( len > 0 ){
							Utils.debugWapLog("read data len="+len);	
						}
				    	
				    	int actualLen = 0; 
					    // Issues exactly len reads. Bytes are stored only while they fit in the
					    // 4096-byte buffer; end-of-stream results still count toward len.
					    for( int i = 0; i < len; ++i ){
					    	int tmpData=m_inputStream.read();
					    	if(tmpData != -1 && actualLen < response.length){
						    	response[actualLen] = (byte)(tmpData&0xff);
						    	++actualLen;
					    	}
					    } 
					    
					    CGame.s_strNetState = "get data len="+len;
						if( len > 0 ){
							Utils.debugWapLog("get data len="+len);	
						}
				    	
					    int nTotalSize = 0;
					    // Same length-prefixed split as in SendAPacket, bounded by the bytes
					    // actually stored.
					    while( nTotalSize + 4 <= actualLen ){
	                        int recvCmdType = Utils.getShort(response, nTotalSize + 2) & 0xffff;
	                        int recvCmdLength = Utils.getShort(response, nTotalSize + 0) & 0xffff;
	                        
	                        if( recvCmdLength == 0 || recvCmdLength + nTotalSize > actualLen ){
	                                Utils.debugWapLog("recvCmdLength + dataOffset > len");
	                                break;
	                        }
	
	                        byte[] tmpByte = new byte[recvCmdLength];
	                        System.arraycopy(response, nTotalSize, tmpByte, 0, recvCmdLength);
	                        nTotalSize += recvCmdLength;
	
	                        CGame.s_strRecvCmd = "recv:"+recvCmdType + "/" + recvCmdLength;
	        			
	                    	synchronized (m_RecvPackets) {
	                    		m_RecvPackets.addElement(tmpByte);
	                    	}
		    		    	Utils.debugWapLog("SHttp RECV cmd="+recvCmdType+" len="+recvCmdLength);		    		    	
					    }
					    
						++m_ResponseCount;
		                CGame.s_strNetState = "rc OK";
	    				Utils.debugWapLog( "rc OK" );	    			
					    
	                    // Includes the connect time when this call had to reopen the socket.
	                    int ping = (int)(CGame.GetSysTime()-connectStartTick);
	                    if( ping < 0 ) ping = 0;
	                    CGame.s_netPing = ping;
				    }
					
	    		}
	    		catch (IOException e)
	    		{	    			
	    			CGame.s_strNetState = "SendFail";
	    			CGame.showMessageBox(CGame.getNString(776));
	    			e.printStackTrace();
	    			Utils.debugWapLog("SendFail:"+e.toString());
	    			// Any send or parse failure drops the socket so the next call starts fresh.
	    			closeSocketQuietly();
	    		}
	    		
	    		catch (Exception e)
	    		{
	    			
	    			CGame.s_strNetState = "SendFail";
	    			CGame.showMessageBox(CGame.getNString(776));
	    			Utils.debugWapLog("SendFail:"+e.toString());
	    			closeSocketQuietly();
	    		}
			    	
	    		
    	} catch (Exception e) {	
			// Catches failures while opening the socket or setting its options.
			CGame.s_strNetState = "connect exception";
			closeSocketQuietly();
    		e.printStackTrace();   		
    	}

    }
}
