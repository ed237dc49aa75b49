/*
 * Keeps one TCP connection to a game server, connected in the constructor, and exchanges
 * length-prefixed packets over it. openURL must be called after construction: it sets
 * m_IsConnected and starts ReceiveThread, and sendImmediately refuses to write until then.
 * ReceiveThread calls receive() in a loop, and each call reads one packet made of a 4-byte header
 * and its body. A heartbeat packet updates the ping and the timers in CGame, and any other packet
 * goes to the INetListener. stopConnection is the shared shutdown path for send errors, read
 * errors and bad headers.
 */
package lormetia.gamevn.mini;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.UnknownHostException;
import java.util.Vector;

public class MySocket extends java.net.Socket
{
	/**
	 * The superclass constructor connects at once and throws on failure, but m_IsConnected stays
	 * false until openURL runs.
	 */
	public MySocket(String url, int port, INetListener listener, boolean isWAP)
			throws UnknownHostException, IOException
	{
		super(url, port);
		m_Url = url;
		this.m_IsConnected = false;
		m_listener = listener;
	}

	/**
	 * Does nothing unless the underlying socket reports connected, and starts at most one receive
	 * thread even if called again.
	 */
	public void openURL() 
	{
		if (this.isConnected()) {
			m_IsConnected = true;
			if (m_recvThread == null) {
				m_recvThread = new ReceiveThread();
				m_recvThread.start();
			}
			CGame.m_HeartBeatTimer = 0;
			CGame.m_RecvHeartBeatTimer = 0;
		}
	}

	/**
	 * Closing the socket makes a read blocked in the receive thread throw, and clearing
	 * m_RecvRunning then ends that thread's loop; synchronized because both the sender and the
	 * receive thread call it.
	 */
	public synchronized void stopConnection() 
	{
		try{
			close();
		} catch (IOException ioe)
		{
			ioe.printStackTrace();
		}
		m_RecvRunning = false;
		m_recvThread = null;
		m_IsConnected = false ;
	}
	
	//从缓存中读包
	public byte[] GetNextPacket()
	{
		byte[] result = null;

		synchronized(m_RecvPackets) {
			if(!m_RecvPackets.isEmpty()) {
				result = (byte[])m_RecvPackets.elementAt(0);
				m_RecvPackets.removeElementAt(0);
			}
		}

		return result;
	}
	


	public void ClearPacket()
	{
		synchronized(m_RecvPackets) {
			m_RecvPackets.removeAllElements();
		}
	}
		
	/**
	 * Returns false if openURL has not run, msg is null, msgLength exceeds the array or output is
	 * shut down; only a write failure closes the connection, while a flush failure just returns
	 * false.
	 */
	public boolean sendImmediately(byte[] msg, int msgLength) 
	{
		if (!m_IsConnected)
			return false; 
		if (msg == null)
			return false;
		if (msgLength > msg.length) {

			String error = CGame.getNString(777)
					+ msgLength + "/" + msg.length;
			return false;
		}
		if (isOutputShutdown() ){ 
			return false;
		}
		
		try {
			m_outputStream = this.getOutputStream();
		} catch (Exception e1) {
			return false;
		}
		
		if(m_outputStream != null){

		try {
			m_outputStream.write(msg, 0, msgLength);
		} catch (IOException ioe) {
			stopConnection();
			return false;
		}

		try {
			m_outputStream.flush();

		} catch (Exception ioe) {
			return false;
		}
		return true;
		}
		return false;
	}
	
	protected void receive() throws IOException {
		if (!this.isConnected()) 
		{
			return;
		}
			
		m_inputStream = getInputStream();
		
		if(m_inputStream == null){
			return;
		}
				
		int msgLength = 4;

		byte[] headByte = new byte[4];
		int i = 0;

		// Reads one byte at a time; end of stream ends the connection.
		while(i < msgLength)
		{
			int tmpInt = m_inputStream.read();
			if(tmpInt != -1)
			{
				headByte[i] = (byte)tmpInt;
				i++;
				if(CGame.s_NetComm != null)
				{
					CGame.s_NetComm.s_lastDataRectTime = CGame
							.GetSysTime();
				}
			}
			else
			{
				throw new IOException("end of stream");
			}
		}

		// Net decodes both fields from the 4 header bytes; the length counts the header itself.
		short cmdLength = (short)(Net.getCommandLength(headByte));
		short cmdType = (short)(Net.getCommandType(headByte));

		// A length below 4 cannot even cover the header, so the stream cannot be resynchronised
		// and the connection is dropped.
		if (cmdLength < 4) 
		{
			stopConnection();
			Log.d("NET" , CGame.getNString(778) + cmdLength
					+ " CMD=" + cmdType
							);
			return;
		}

		byte[] readByte = headByte;
		
		// Example: cmdLength 12 copies the 4 header bytes and then reads 8 more; cmdLength 4
		// reuses headByte as the whole packet.
		if(cmdLength > 4)
		{
			readByte = new byte[cmdLength];
		
			System.arraycopy(headByte, 0, readByte, 0, 4);
		
			i = 4;
		
			while(i < cmdLength)
			{
				int tmpInt = m_inputStream.read();
				if(tmpInt != -1)
				{
					readByte[i] = (byte)tmpInt;
					i++;
				}
				else
				{
					throw new IOException("end of stream");
				}
			}
		
		}
		//处理心跳包
		if ( cmdType == -257 && cmdLength == 8)
		{
			int serverTime = Utils.getInt(readByte,4);//获得服务器时间
			long clientTime = CGame.GetRealTime();
			int ping  = (int) clientTime - serverTime;

			CGame.s_netPing = ping < 0 ? 0 : ping ;
			CGame.m_RecvHeartBeatTimer = clientTime;
			Log.e( "NET " ," GET  HEART BEAT" );
		}
		else 
		{
			CGame.s_strRecvCmd="recv:" + cmdType + "/" + cmdLength;
			// The listener receives the whole packet, header included.
			m_listener.receiveResponse(readByte, cmdLength);
		}
	}
	
	/** receive thread */
	class ReceiveThread extends Thread 
	{
		@Override
		public void run() 
		{
			m_RecvRunning = true;
			m_RecvThreadCloseSucess = false ;

			while (m_RecvRunning) 
			{
				try 
				{
					receive();
				} 
				catch (Exception e) 
				{
					// Any failure closes the connection, which clears m_RecvRunning so the loop
					// exits.
					stopConnection();
				}
			}
			m_RecvThreadCloseSucess = true ;
		}
	}

	private Thread m_recvThread;

	/**
	 * Static, so it is shared by every MySocket and reflects whichever receive thread last started
	 * or finished.
	 */
	public static boolean m_RecvThreadCloseSucess = true ;
	//消息缓存
	public Vector m_RecvPackets=new Vector();

	InputStream m_inputStream ;
	public boolean m_IsConnected;
	protected INetListener m_listener;

	OutputStream m_outputStream ;
	public boolean m_RecvRunning =false;
	//ip地址
	String m_Url;

}
