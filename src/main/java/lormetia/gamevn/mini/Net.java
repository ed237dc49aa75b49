/*
 * Frames a byte-array protocol over one pair of streams: each packet begins with an unsigned
 * 16-bit length at offset 0 and an unsigned 16-bit type at offset 2. sendImmediately checks such a
 * packet and writes it at once. receive reads one packet byte by byte and either handles it as a
 * heartbeat or hands it to m_listener. A failed write raises m_errorCount, clears m_IsConnected
 * and, once isOutOfNet holds, reports a mapped error code through doException. m_RecvPackets is a
 * lock-guarded FIFO that GetNextPacket drains and ClearPacket empties.
 */
package lormetia.gamevn.mini;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.UTFDataFormatException;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;

/**
 * 网络类
 * 可运行于专用Thread中进行请求的发送与响应的接收，也可直接在外部进行直接方式的请求发送与响应的接收。
 */
public abstract class Net implements Runnable {

	//========================================================================
	//状态常量
	//========================================================================
	
	/// 打开网络连接失败
	public static final int ERROR_CONNECTION_NOT_FOUND = 0;
	
	/// 主动中断
	public static final int ERROR_INTERRUPTED = 1;
	
	/// 异常中断
	public static final int ERROR_EOF = 2;
	
	/// 编码不支持
	public static final int ERROR_UNSUPPORTED_ENCODING = 3;
	
	/// UTF格式错误
	public static final int ERROR_UTF_FORMAT = 4;
	
	/// 未知错误
	public static final int ERROR_UNKNOWN = 5;
	
	/// 安全错误
	public static final int ERROR_SECURITY = 6;
	
	/// 服务器回复错误
	public static final int ERROR_RESPONSE = 7;
	
	
	public static final int STATE_NONE = 0;
	public static final int STATE_SENDING = 1;
	public static final int STATE_RECEIVED = 2;
	
	/**
	 * While false, an end of stream in receive stops the read loop quietly instead of throwing
	 * EOFException.
	 */
	public boolean m_RecvRunning = false;
	/**
	 * With a limit of 1, the first failed write already makes isOutOfNet true.
	 */
	protected static final int MAX_ERROR_COUNT = 1;
	
	static final int TEMP_RECV_BUFFER_SIZE = 64;

	//=============================================================================

	protected Thread m_thread;

	protected INetListener m_listener;

	//当前命令
	protected byte[] m_currentCommand = null;

	protected int m_errorCount = 0;

	//命令队列
	protected Vector m_commands = new Vector();
	/**
	 * Guarded by its own monitor in GetNextPacket and ClearPacket; each element is one packet as a
	 * byte array.
	 */
	protected Vector m_RecvPackets = new Vector();
	
	protected String m_url;
	
	protected StringBuffer m_stringBuffer;
	
	
	protected OutputStream m_outputStream;
	protected DataInputStream m_inputStream;
	

	/**
	 * Element-by-element comparison; arrays of different length are unequal before any byte is
	 * read.
	 */
	public boolean equal(byte[] a, byte[] b){
		if (a.length == b.length)
		{
			for (int i = 0; i < a.length; i++)
			{
				if (a[i] != b[i])
					return false;
			}
			
			return true;
		}

		return false;
	}
	
	
    /**
     * sendImmediately refuses to write while this is false, and a write IOException sets it back
     * to false.
     */
    public boolean m_IsConnected;
	public boolean m_bRunning;
	
	
	
	/**
	 * Forwarded unchanged to the listener's handleError so it can react differently during play.
	 */
	public boolean m_isInGame;
	public boolean m_isMainConnection;
	
	
	public Net()
	{
		m_stringBuffer = new StringBuffer();
		m_isMainConnection = true;
	}

	
	/**
	 * Returns true only when the whole buffer[0..bufLen) was written; a disconnected state, a null
	 * buffer, a failed check or a null output stream all give false.
	 */
	public boolean sendImmediately(byte[] buffer,int bufLen)
	{
    
		// 检测连接
		if (!m_IsConnected)
		{
			return false;
		}
		
		if (buffer==null)
		{
			return false;
		}
		
		// In the default framing the declared length must fit the array before the header is
		// trusted.
		if (!CGame.NET_CONFIG_USE_SPPEDCMWAP)
		{
			if (bufLen > buffer.length) 
			{
				String strInfo=CGame.getNString(777)+bufLen+"/"+buffer.length;
				Utils.debugInfo(strInfo);
				Utils.DBG_AddInfo(strInfo);
			    return false;
			}
		}
		
		
		try
		{

			//============================================
			//=网络数据包字节序保险封装
			//----------------------------------------------------
			int nCMD ;
			int nLen = getCommandLength(buffer);
			nCMD = getCommandType(buffer);
		
			if (!CGame.NET_CONFIG_USE_SPPEDCMWAP)
			{
		
			// The header length must lie in 4..500 and equal bufLen, e.g. a 12-byte packet must
			// carry length 12 and be sent with bufLen 12.
			if (nLen < 4 || nLen > 500 ||
			    bufLen  !=  nLen    ) 
			{
				String strInfo=CGame.getNString(779)+nLen+"/"+nCMD;
				Utils.debugInfo(strInfo);
				Utils.DBG_AddInfo(strInfo);
				 return false;
			}
			}
            else
            {
            	// 头部: tag(4) + code(5) + dataLen(4) + len(2) + cmd(2)
            	nLen = Utils.getShort(buffer, 13) & 0xFFFF;
            	
            	nCMD = Utils.getShort(buffer, 15) & 0xFFFF;
            	
            	Utils.debugInfo("tag="+Utils.getInt(buffer, 0));
            	Utils.debugInfo("code="+buffer[4]+buffer[5]+buffer[6]+buffer[7]+buffer[8]);
            	Utils.debugInfo("dataLen="+Utils.getInt(buffer, 9));
            	Utils.debugInfo("cmd="+nCMD+" len="+nLen);
            }
    
			// With no output stream nothing is written and control falls through to return false.
			if (m_outputStream != null) 
			{
				try
				{
                       
					   m_outputStream.write(buffer, 0, bufLen);
					    
					   
					   // Counts the header's length field, not bufLen, so in the alternate framing
					   // only the inner length is added.
					   CGame.s_nDataSentPerS+=nLen;
					   
					   return true;
				}
				catch (IOException e)
				{
					e.printStackTrace();
					m_errorCount ++;

                    m_IsConnected = false;

					Utils.DBG_AddInfo("SendFail!"+m_errorCount+" "+e.toString());
					// With MAX_ERROR_COUNT at 1 the error is reported on the first failure.
					if (isOutOfNet()) 
					{
						doException(e);
						
					}
					return false;
				} 
				catch (Exception e)
				{
					Utils.debugNetException("sendErr:CMD="+nCMD
					                   	+" Len="+nLen );
					return false;
				}
				finally
				{	
					// This flush also runs after the return true above; if it throws, the outer
					// catch logs it and the method ends with false.
					m_outputStream.flush();	
				}

			}
		}
		catch (Exception e)
		{
			Utils.debugNetException("sendExc:"+e.toString() );
		}
	
		
		return false;
	}
	

	/**
	 * Removes and returns the oldest packet, or null when the queue is empty.
	 */
	public byte[] GetNextPacket()
	{
		synchronized(m_RecvPackets)
		{		
			byte[] aByte =null;
			if(!m_RecvPackets.isEmpty())
			{
				aByte = (byte[])(m_RecvPackets.elementAt(0));
				m_RecvPackets.removeElementAt(0); 
			}
			return aByte ;
		}
	}
	
	public void ClearPacket()
	{
		synchronized(m_RecvPackets)
		{		
			m_RecvPackets.removeAllElements();
		}
	}
	
	
	protected void receive()throws IOException
	{
		
		// While this flag is on, receive sleeps about 10 ms and returns without consuming any
		// input.
		if  (CGame.s_toSimNetHold)
		{
				 if (true)
				 {
					 try
					 {
						 Thread.sleep(10);
					 } 
					 catch (InterruptedException e)
					 {
						 e.printStackTrace();
					 } 
				 }
			 
			return;						
		}
		if(m_inputStream == null){
			return ;
		}
		// Bytes are read one at a time so a partial arrival never splits the header; each byte
		// also refreshes the last-receive time.
		byte[] btCmdLength = new byte[4];	
		
		int recvCount = 0;	
		while (recvCount < 4)
		{
			int read = m_inputStream.read();
			if(read != -1)
			{
			    btCmdLength[recvCount] = (byte)read;
			    recvCount++;
			    if(CGame.s_NetComm != null)
					CGame.s_NetComm.s_lastDataRectTime = CGame.GetSysTime();
			}
			else if( !m_RecvRunning)
			{
				break;
			}
			else
			{
				throw new EOFException();
			}
		}
		
		// The unsigned values are narrowed to short, so a length of 40000 becomes -25536 and is
		// rejected by the check below with an IOException.
		short usCommandLength = (short)getCommandLength(btCmdLength);
		short usCommandCode = (short)getCommandType(btCmdLength);
		if(usCommandLength < 4)
		{
			String sRecvDebug = CGame.getNString(778);
			sRecvDebug = sRecvDebug + usCommandLength + " CMD="+ usCommandCode;
			Utils.DBG_AddInfo(sRecvDebug);
			throw new IOException(sRecvDebug);
		}
		byte[] recvBuffer = btCmdLength;
		// A 4-byte packet has no body and is processed as its header alone; longer ones get a
		// buffer of the full length with the header copied in front.
		if(usCommandLength > 4)
		{
			byte[] strTemp = new byte[usCommandLength];

			System.arraycopy(recvBuffer, 0, strTemp, 0, 4);
			recvBuffer= strTemp;
			
    		recvCount = 4;
    		while(recvCount < usCommandLength)
    		{
    			int read = m_inputStream.read();
    			if(read == -1)
    			{
    				if(!m_RecvRunning)
    				{
    					break;
    				}
    				throw new EOFException();
    			}
			    else
			    {	
				    recvBuffer[recvCount] = (byte)read;
				    recvCount++;
				    
				    if(CGame.s_NetComm != null)
					CGame.s_NetComm.s_lastDataRectTime = CGame.GetSysTime();
			    }
    		}
		}
        
		
		// 心跳包
		if (usCommandCode == -257 && 
				usCommandLength == 8)
		{
			// recvCount is reused to hold the int stored after the header, treated as a time
			// stamp.
			recvCount = Utils.getInt(recvBuffer, 4);

			long curtime = CGame.GetSysTime();
			// Round trip is now minus that stamp, clamped at 0; e.g. now 100500 and stamp 100420
			// give a ping of 80.
			int msrcv = (int)curtime - recvCount;

			if (msrcv < 0)
			{
				msrcv = 0;
			}
			CGame.s_netPing = msrcv;

			CGame.m_RecvHeartBeatTimer = curtime;
			
			CGame.s_nDataRecvPerS+=usCommandLength;
			
			return ;
		}
		
		CGame.s_strRecvCmd="recv:"+usCommandCode+"/"+usCommandLength;
		// The listener gets the whole frame, header included, together with its length.
		m_listener.receiveResponse(recvBuffer, usCommandLength);
	
	}

	/**
	 * Checks run from the specific IOException subclasses down to Exception, so any exception not
	 * matched earlier becomes ERROR_UNKNOWN.
	 */
	public void doException(Exception exception) 
	{
		
		exception.printStackTrace();
		
		int state = 0;
		if (exception instanceof ConnectionNotFoundException) 
		{
			state = ERROR_CONNECTION_NOT_FOUND;				
		} 
		else if (exception instanceof InterruptedIOException) 
		{
			state = ERROR_INTERRUPTED;
		} 
		else if (exception instanceof EOFException) 
		{
			state = ERROR_EOF;
		} 
		else if (exception instanceof UnsupportedEncodingException) 
		{
			state = ERROR_UNSUPPORTED_ENCODING;
		} 
		else if (exception instanceof UTFDataFormatException) 
		{
			state = ERROR_UTF_FORMAT;
		} 
		else if (exception instanceof SecurityException) 
		{
			state = ERROR_SECURITY;
		} 
		else if (exception instanceof Exception) 
		{
			state = ERROR_UNKNOWN;
		}
		
		m_listener.handleError(state, m_isInGame);
	}

	/**
	 * A negative count is also treated as out of network.
	 */
	public boolean isOutOfNet()
	{
		if (m_errorCount < 0)
			return true;
		if (m_errorCount >= MAX_ERROR_COUNT)
			return true;

		return false;
	}
	
	/**
	 * Each stream is nulled after closing, so repeated calls are harmless and a close failure only
	 * gets logged.
	 */
	public void close()
	{
	
		if(m_inputStream != null)
		{
			try
			{
			    m_inputStream.close();
			} 
			catch(Exception e)
			{
				e.printStackTrace();
			}
			m_inputStream = null;	
		}

		if (m_outputStream != null) 
		{
			try
			{
			    m_outputStream.close();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			m_outputStream = null;
		}
	}
	
	/**
	 * Closes the streams, drops the pending command queue and wakes any thread waiting on this
	 * object's monitor.
	 */
	public void stopConnection()
	{
		close();
		m_thread = null;
		
		synchronized (m_commands) 
		{
			m_commands.removeAllElements();	
		}

		synchronized (this) 
		{
			notify();
		}
	}

	/**
	 * 打开网络连接
	 */
	public abstract void openURL();


	/**
	 * The mask yields 0..65535 regardless of the sign of the short.
	 */
	public static int getCommandLength(byte[] bytes){
		return Utils.getShort(bytes, 0) & 0xFFFF;
	}
	public static int getCommandType(byte[] bytes){
		return Utils.getShort(bytes, 2) & 0xFFFF;
	}
}
