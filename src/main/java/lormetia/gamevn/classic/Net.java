/*
 * Abstract network base that writes length-prefixed packets to an output stream and reads them
 * back one at a time from an input stream, handing each non-heartbeat packet to m_listener. Every
 * packet starts with a 4-byte header: an unsigned 16-bit length counting the whole packet, then a
 * 16-bit command type, both read by getCommandLength and getCommandType. receive handles heartbeat
 * packets itself to update ping timing. Write failures raise m_errorCount, and isOutOfNet decides
 * when they are reported through doException to m_listener.handleError. close and stopConnection
 * drop both streams, and stopConnection also empties the pending command queue.
 */
package lormetia.gamevn.classic;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

public abstract class Net implements Runnable 
{
	//////
	protected final static int MAX_ERROR_COUNT	= 1;
	
	public final static int STATE_NONE		= 0;
	public final static int STATE_SENDING	= 1;
	public final static int STATE_RECEIVED	= 2;

	public final static int ERROR_CONNECTION_NOT_FOUND = 0;
	public final static int ERROR_INTERRUPTED = 1;
	public final static int ERROR_EOF = 2;
	public final static int ERROR_UNSUPPORTED_ENCODING = 3;
	public final static int ERROR_UTF_FORMAT = 4;
	public final static int ERROR_UNKNOWN = 5;
	public final static int ERROR_SECURITY = 6;
	public final static int ERROR_RESPONSE = 7;
	
	/**
	 * m_RecvRunning decides what end of stream means in receive: while true it throws
	 * EOFException, while false reading just stops.
	 */
	public boolean m_bRunning, m_RecvRunning = false, m_IsConnected = false, m_isInGame;

    protected String	m_url;
	protected Thread m_thread;
	protected byte[] m_currentCommand = null;

	protected DataInputStream m_inputStream;
	protected OutputStream m_outputStream;

	protected int m_errorCount = 0;
	protected Vector m_commands = new Vector();
	protected Vector m_RecvPackets = new Vector();
	
	protected INetListener	m_listener;
	protected StringBuffer	m_stringBuffer	= new StringBuffer();
	
	public boolean m_isMainConnection = true;
	
	public abstract void openURL();
	public boolean equal(byte[] src, byte[] obj)
	{
		if(src.length != obj.length)
			return false;
		for(int i=0; i<src.length; i++)
		{
			if(src[i] != obj[i])
				return false;
		}
		return true;
		
	}
	/**
	 * Returns true only if the write succeeded; it needs a live connection and non-null content.
	 * In the normal mode the header length must be 4 to 500 and equal contentLen, so a 12-byte
	 * packet sent with contentLen 12 passes, while a header length of 3 or 501 is logged and
	 * rejected.
	 */
	public boolean sendImmediately(byte[] content, int contentLen)
	{
		
		boolean ret = false;
		if(!m_IsConnected)
		{
			return ret;
		}
		if(content == null)
		{
			return ret;
		}
		//check length
		if(!CGame.NET_CONFIG_USE_SPPEDCMWAP)
		{
			if(contentLen > content.length)
			{
				String msg = CGame.getNString(777)+contentLen + "/"+content.length;
				
				Utils.debugInfo(msg);
				Utils.DBG_AddInfo(msg);
				return ret;
			}
		}
			

		try {
			int packetLen = Net.getCommandLength(content);
			int cmd = Net.getCommandType(content);
			if(!CGame.NET_CONFIG_USE_SPPEDCMWAP)
			{
				if( (packetLen < 4 || packetLen > 500 || contentLen != packetLen) )
				{

					String errorMsg = CGame.getNString(779)+packetLen +"/"+cmd;
					
					Utils.debugInfo(errorMsg);
					Utils.DBG_AddInfo(errorMsg);
					return ret;
				}			
			}
			else
			{
				// In this mode length and command are taken at offsets 13 and 15 instead of 0 and
				// 2, and the range check above is skipped.
				packetLen = Utils.getShort(content, 13)&0xFFFF;//10+2+1;
				cmd = Utils.getShort(content, 15)&0xFFFF;//10+2+1+2;
				Utils.debugInfo("tag="+ Utils.getInt(content, 0));
				Utils.debugInfo("code="+(content[4])+(content[5])+(content[6])+(content[7])+ (content[8]));
				Utils.debugInfo("dataLen="+ Utils.getInt(content, 9));
				Utils.debugInfo("cmd="+ cmd + " len="+packetLen);
			}
			


			if (m_outputStream != null) {
				try {
					m_outputStream.write(content,0, contentLen);
					CGame.s_nDataSentPerS += packetLen;
					ret = true;
				} catch (IOException e) {
					e.printStackTrace();
					// Marking the connection down makes every later send return false at once; the
					// error reaches the listener only when isOutOfNet holds.
					m_errorCount++;
					m_IsConnected = false;
					String errorMsg = "SendFail!"+m_errorCount+" "+ e.toString();
					Utils.DBG_AddInfo(errorMsg);
					if(isOutOfNet())
						doException(e);
				}
				catch(Exception e)
				{
					Utils.debugNetException("sendErr:CMD=" + cmd + " Len=" + packetLen);
				}
						
				// flush runs even after a failed write; if it throws, the outer handler logs it
				// and the result becomes false.
				m_outputStream.flush();
				
			}
		} catch (Exception e) {
			Utils.debugNetException("sendExc:" + e.toString());
			ret = false;
		}
		
		return ret;
	}
	
	
    public byte[] GetNextPacket()
    {
        
		// Locking the vector keeps the empty check and removal together, so packets leave in
		// arrival order and null means none are queued.
		synchronized( m_RecvPackets ){
    		if( m_RecvPackets.isEmpty() ){
    			return null;    			
    		}

    		byte[] packet = (byte[])m_RecvPackets.elementAt( 0 );
    		m_RecvPackets.removeElementAt( 0 );
    		
    		return packet;
		}
    }
    public void ClearPacket()
    {
		synchronized( m_RecvPackets ){    		
    		m_RecvPackets.removeAllElements();
    		
		}
    }
    
	final static int TEMP_RECV_BUFFER_SIZE = 64;
	protected void receive() throws IOException {
		if(CGame.s_toSimNetHold) // TEST NET
		{

			boolean test = true;
			if(test)
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
	
			return;
		}
		
		if (m_inputStream != null) {
			
			// The header is read one byte at a time, and each byte refreshes the last-data time
			// used to judge link activity.
			byte[] tempBuffer = new byte[4];

			int s_bytesCount = 0;
			int TempRecvNum = 0;

			// end of stream stops reading, and is raised as EOF unless receiving has been stopped
			while (s_bytesCount < 4) { // recv정보
				TempRecvNum = m_inputStream.read();
				if (TempRecvNum != -1) {
					tempBuffer[s_bytesCount] = (byte) TempRecvNum;
					s_bytesCount++;
					if(CGame.s_NetComm != null)
						CGame.s_NetComm.s_lastDataRectTime = CGame.GetSysTime();
				} else if (!m_RecvRunning) {
					break;
				} else {
					throw new java.io.EOFException();
				}
			}
			
			// The short cast turns lengths above 32767 negative, so a header length of 0x8000
			// gives -32768 and is dropped by the check below.
			int packetLen = (short) getCommandLength(tempBuffer);
			int bytesCount = 4;
			int cmd = (short) getCommandType(tempBuffer);
			
			if(packetLen < 4)
			{
				Utils.DBG_AddInfo(CGame.getNString(778)+packetLen + " CMD="+cmd);
				return;
			}
			
			byte packet[] = null;
			
			// A packet of exactly 4 bytes has no body and reuses the header buffer.
			if (packetLen > 4) {
				packet = new byte[packetLen];
				System.arraycopy(tempBuffer, 0, packet, 0, 4);
			} else
				packet = tempBuffer;

			while (bytesCount < packetLen) { // recv정보
				TempRecvNum = m_inputStream.read();
				if (TempRecvNum != -1) {
					packet[bytesCount] = (byte) TempRecvNum;
					bytesCount++;
					if(CGame.s_NetComm != null)
						CGame.s_NetComm.s_lastDataRectTime = CGame.GetSysTime();
				} else if (!m_RecvRunning) {
					break;
				} else {
					throw new java.io.EOFException();
				}
			}
			
	     	// cmd was cast to short, so it compares equal to 0xFEFF cast the same way. The 8 bytes
	     	// are the header plus a 4-byte time at offset 4; ping is the current time truncated to
	     	// int minus that value, floored at 0.
	     	if(cmd == (short) 0xFEFF && packetLen == 8)//HeartBeatTag
	    	{
	    		int time_skey = Utils.getInt(packet, 4);
	    		long cur = CGame.GetSysTime();
	    		int pingTime = (int)cur - time_skey;
	    		if(pingTime<0)
	    			pingTime =0;
	    		
	    		CGame.s_netPing = pingTime;
	    		CGame.m_RecvHeartBeatTimer = cur;
	    		CGame.s_nDataRecvPerS += packetLen;
	    		return;
	    	}

			CGame.s_strRecvCmd = "recv:"+cmd+"/"+packetLen;
			m_listener.receiveResponse(packet, packetLen);
				
		}
		
	}

	/**
	 * Any exception type not listed here, including other IOExceptions, maps to ERROR_UNKNOWN.
	 */
	public void doException(Exception e) {
		e.printStackTrace();
		int error;
		if (e instanceof javax.microedition.io.ConnectionNotFoundException) {
			error = ERROR_CONNECTION_NOT_FOUND;
		} else if (e instanceof java.io.InterruptedIOException) {
			error = ERROR_INTERRUPTED;
		} else if (e instanceof java.io.EOFException) {
			error = ERROR_EOF;
		} else if (e instanceof java.io.UnsupportedEncodingException) {
			error = ERROR_UNSUPPORTED_ENCODING;
		} else if (e instanceof java.io.UTFDataFormatException) {
			error = ERROR_UTF_FORMAT;
		} else if (e instanceof java.lang.SecurityException) {
			error = ERROR_SECURITY;
		} else {
			error = ERROR_UNKNOWN;
		}

		m_listener.handleError(error, m_isInGame);

	}
	
	public boolean isOutOfNet()
	{
		// A negative count also counts as out of net.
		return m_errorCount < 0 || m_errorCount >= MAX_ERROR_COUNT;
	}

	/**
	 * Each stream is closed in its own try, so a failure closing the input still lets the output
	 * close; nulling the fields makes send and receive skip them.
	 */
	public void close(){
		if(m_inputStream != null){ 		
			try {
				m_inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			m_inputStream = null;
		}

		if(m_outputStream != null){ 
			try {
				m_outputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			m_outputStream = null;
		}
	}
	/**
	 * The notify wakes a thread waiting on this object's monitor so it can see the cleared thread
	 * and queue.
	 */
	public void stopConnection() {
		close();
		m_thread = null;

		synchronized (m_commands) {
			m_commands.removeAllElements();
		}
		synchronized (this) {
			notify();
		}

	}

	/**
	 * The mask gives 0 to 65535; receive casts the result back to short.
	 */
	public static int getCommandLength(byte[] bytes) {
	    return (Utils.getShort(bytes,0)&0xFFFF);   
	}

	public static int getCommandType(byte[] bytes) {
	    return (Utils.getShort(bytes,2)&0xFFFF);
	}

}
