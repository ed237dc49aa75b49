/*
 * Keeps a socket connection to a game server on its own thread and moves whole packets between
 * that socket and two queues. The run loop drives a state machine: it connects through openURL,
 * then drains the send queue every 100 ms, and on failure either retries or moves on to the next
 * address. Each successful connect starts a ReceiveThread, which reads framed packets byte by
 * byte, decodes them, and queues them for GetNextPacket. Any code that calls stopConnection only
 * flips the state; the run loop does the cleanup on its next pass. Outgoing data is copied and
 * encoded in AddSendPack before it is queued.
 */
package lormetia.gamevn.classic;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

public class GameNet extends Thread
{
	/**
	 * The receiver currently in charge; a ReceiveThread stops looping as soon as this field no
	 * longer points to it.
	 */
	ReceiveThread mReceiveing;

	boolean mIsRunning;
	int mState;

	/**
	 * Counts retries of the same URL; it only goes up in the mNeedReConnect branch.
	 */
	int mReconnectTimer;



	public static final int S_NONE = 0;
	public static final int S_CONNECTING = 1;
	public static final int S_CONNECTED = 2;
	public static final int S_CONNECTFAIL = 3;

	/**
	 * Reads the 16-bit length from header bytes 0–1. In the direct branch it is masked to
	 * 0..65535. In the other branch bytes 0x00 0x0C give 12, but 0x80 0x00 sign-extends to -32768.
	 */
	public static int getCommandLength(byte[] data)
	{
		if(CGame.s_NetComm.m_netConn.mTrueConnect) return Utils.getShort(data, 0)&0xffff;
		else return (short)(((data[0]&0xff) << 8) | (data[1]&0xFF));
	}
	public static int getCommandType(byte[] data)
	{
		if(CGame.s_NetComm.m_netConn.mTrueConnect) return Utils.getShort(data, 2)&0xffff;
		else return (short)(((data[2]&0xff) << 8) | (data[3]&0xFF));
	}

	String mUrl;
	/**
	 * True only after a direct (non-WAP-proxy) connect; when false, encoding is skipped and
	 * isConnected reports false.
	 */
	boolean mTrueConnect = false;
	boolean mNeedReConnect;
	java.net.Socket mSocket;
	InputStream mInputStream;
	OutputStream mOutputStream;

	public static final boolean SEND_PACK_IN_MAINTHREAD = false;
	Vector m_RecvPackets = new Vector();
	Vector m_SendPackets = new Vector();
	boolean mReceiveRunning;
	// ----------
	GameNet(String url, boolean reConnect,String arry[])
	{
		mNeedReConnect = reConnect;
		mUrl = url;
		mState = S_NONE;
		mIsRunning = false;
		mReconnectTimer = 0;
		mUrl_list = arry;
		mCurUrlIndex=0;
		start();
	}

	public void openURL()
	{
		try
		{
			if(mSocket != null)
			{
				try
				{
					mSocket.close();
				}
				catch(Exception err)
				{
				}

				mSocket = null;
				mInputStream = null;
				mOutputStream = null;
			}

			// Queued packets from an earlier connection are dropped, and the old receiver is told
			// to stop before the new one replaces it.
			ClearPacket();
			ColseReceive();

			String URL = mUrl;
			int begin = URL.indexOf("//");
			int end = URL.lastIndexOf(":");

			String host = URL.substring(begin + 2, end);
			String port = URL.substring(end + 1);

			mSocket = new java.net.Socket(host, Integer.parseInt(port));

			if(mSocket != null)
			{
				if(CGame.NET_CONFIG_USE_SOCKETCMWAP&&Char.sIsWapProxy) mTrueConnect = false; //WAP代理
				else mTrueConnect = true; //真实直接连接

				mInputStream = mSocket.getInputStream();
				mOutputStream = mSocket.getOutputStream();

				// Resetting the last-data time and heartbeat timers here stops a stale timestamp
				// from counting as a timeout on the fresh link.
				if(CGame.s_NetComm != null) CGame.s_NetComm.s_lastDataRectTime = CGame.GetSysTime();
				mReceiveing = new ReceiveThread();
				mReceiveing.start();

				mState = S_CONNECTED;
				CGame.m_HeartBeatTimer=0;
				CGame.m_RecvHeartBeatTimer=0;
				Utils.debugNetLog(" OPEN  URL ..." + mReconnectTimer);
			}
			else
			{
				// 连接失败
				stopConnection();
			}
		}
		catch(Exception err)
		{
			// 连接失败
			stopConnection();
		}
	}

	class ReceiveThread extends Thread
	{
		public void run()
		{
			mReceiveRunning = true;

			// The check against mReceiveing lets an old receiver exit once openURL or ColseReceive
			// has replaced or cleared it. This can only happen after its blocking read returns.
			while (mReceiveRunning && mReceiveing == this)
			{
				receive();
				Thread.yield();
			}
			if(mReceiveing == this) mReceiveRunning = false;
		}
	}

	void receive()
	{
		if(mInputStream != null)
		{
			try
			{
				int i;

				// 读取包头
				byte[] pack = null;
				int len = 0;
				{
					byte[] bufPackHead = new byte[4];
					for(i = 0; i < 4; i++)
					{
						len = mInputStream.read();
						// Once a blocking read returns, a receiver that has been superseded
						// discards the byte rather than touching shared state.
						if(!mReceiveRunning || Thread.currentThread() != mReceiveing) return;

						if(len == -1)
						{ // 连接断开
							stopConnection();
							return;
						}
						bufPackHead[i] = (byte)len;
						if(CGame.s_NetComm != null) CGame.s_NetComm.s_lastDataRectTime = CGame.GetSysTime();
					}

					// Only the 4 header bytes are decoded here, so length and type can be read.
					// Mode 3 later skips those bytes so they are not decoded twice.
					DefaultEncryptPacketAPI(bufPackHead, 4, 2);
					// The cast to short makes lengths of 32768 or more negative, so they fail the
					// packLen < 4 check and drop the connection.
					int packLen = (short)getCommandLength(bufPackHead);
					int packType = (short)getCommandType(bufPackHead);

					if(packLen < 4)
					{
						stopConnection(); // 非法包，断开连接
						return;
					}

					// 读取包体
					if(packLen > 4)
					{
						pack = new byte[packLen];
						System.arraycopy(bufPackHead, 0, pack, 0, 4);
						for(i = 4; i < packLen && mReceiveRunning; i++)
						{
							len = mInputStream.read();
							if(!mReceiveRunning || Thread.currentThread() != mReceiveing) return;

							if(len == -1)
							{ // 连接断开
								stopConnection();
								return;
							}
							if(CGame.s_NetComm != null) CGame.s_NetComm.s_lastDataRectTime = CGame.GetSysTime();

							pack[i] = (byte)len;
						}
					}
					else
					{
						pack = bufPackHead;
					}

					if(mReceiveRunning)
					{
						DefaultEncryptPacketAPI(pack, pack.length, 3);
						// 心跳在线
						if(packType==-257&&packLen==8)
						{
							int time1 = Utils.getInt(pack, 4);
							long realTime2 = CGame.GetRealTime();
							int delta = (int)realTime2 - time1;
							if(delta < 0) delta = 0;
							CGame.s_netPing = delta;
							
							CGame.m_RecvHeartBeatTimer=realTime2;
							return;
						}
						else
						{
							CGame.s_strRecvCmd="recv:"+packType +"/"+packLen ;
							AddRecvPack(pack, packLen);
						}
					}
				}
			}
			catch(Exception err)
			{
				// Errors from a receiver that has been superseded are ignored, so closing an old
				// socket cannot fail the new connection.
				if(mReceiveRunning && Thread.currentThread() == mReceiveing) stopConnection();
			}
		}
	}

	public void run()
	{
		mIsRunning = true;
		while (mIsRunning)
		{
			switch (mState)
			{
				case S_NONE:
					mState = S_CONNECTING;
					break;
				case S_CONNECTING:
					openURL();
					break;
				case S_CONNECTED:
				{
					byte[] pack = GetSendPacket();
					try
					{
						while(pack != null)
						{
							// The whole queue is flushed in one pass, and the thread then sleeps
							// 100 ms. Any write error moves to S_CONNECTFAIL, and the connection
							// is retried.
							mOutputStream.write(pack, 0, pack.length);
							mOutputStream.flush();
							pack = GetSendPacket();
						}
						sleep(100); // 100ms刷新一次
					}
					catch(Exception error)
					{
						stopConnection();
					}
				}
					break;
				case S_CONNECTFAIL:
				{
					// 断开连接，启动重连流程
					ColseReceive();
					// With mNeedReConnect set, the same URL is retried every second with no limit.
					// Otherwise mUrl_list is walked from index 1 up, since mUrl starts as the
					// constructor's url. When the list is used up, the loop ends.
					if(mNeedReConnect)
					{
						mState = S_CONNECTING;
						mReconnectTimer++;
						try
						{
							Thread.sleep(1000);
						}
						catch(InterruptedException ex)
						{
						}
					}
					else if(mUrl_list!=null&&mCurUrlIndex<(mUrl_list.length-1))
					{
						mState = S_CONNECTING;
						mCurUrlIndex++;
						mUrl = mUrl_list[mCurUrlIndex].trim();
						try
						{
							Thread.sleep(1000);
						}
						catch(InterruptedException ex)
						{
						}
					}
					else
					{
						mIsRunning = false;
						try
						{
							if(mSocket != null) mSocket.close();
						}
						catch(Exception err)
						{
						}
					}
				}
					break;
			}
		}
		// When the loop ends, the receiver reference is cleared, so any receiver still blocked
		// exits after its next read.
		mReceiveRunning = false;
		mReceiveing = null;
		mIsRunning = false;
	}

	public void ColseReceive()
	{
		mReceiveRunning = false;
		mReceiveing = null;
	}
	
	/**
	 * Only marks the failure. The run loop sees S_CONNECTFAIL and chooses between retry, the next
	 * address, or shutdown.
	 */
	public void stopConnection()
	{
		mState = S_CONNECTFAIL;
		Utils.debugNetLog(" OPEN  URL ... Fail...");
	}

	public boolean isConnected()
	{
		return (mState == S_CONNECTED && mTrueConnect);
	}
	
	/*记录重连次数*/
	public int GetReConnectingTimer()
	{
		return mReconnectTimer;
	}
	
	public boolean IsConnectFail()
	{
		return mState == S_CONNECTFAIL;
	}

	// ==============================================
	// 数据包的处理
	// ==============================================

	public void AddRecvPack(byte[] pack, int a)
	{
		synchronized (m_RecvPackets)
		{
			m_RecvPackets.addElement(pack);
		}
	}

	/**
	 * 取出下一个收到的包
	 * 
	 * @return 没有包时返回null
	 */

	public byte[] GetNextPacket()
	{
		byte[] pack = null;
		synchronized (m_RecvPackets)
		{
			if(!m_RecvPackets.isEmpty())
			{
				pack = (byte[])m_RecvPackets.elementAt(0);
				m_RecvPackets.removeElementAt(0);
			}
		}
		return pack;
	}

	/**
	 * Only the first size bytes are copied, so the caller's array can be reused right after the
	 * call. The copy is encoded before it enters the queue.
	 */
	public void AddSendPack(byte[] pack,int size)
	{
		byte[] sback=new byte[size];
		System.arraycopy(pack, 0, sback, 0, size);
		//加密
		DefaultEncryptPacketAPI(sback, sback.length, 1);
		synchronized (m_SendPackets)
		{
			m_SendPackets.addElement(sback);
		}
	}
	
	public byte[] GetSendPacket()
	{
		byte[] pack = null;
		synchronized (m_SendPackets)
		{
			if(!m_SendPackets.isEmpty())
			{
				pack = (byte[])m_SendPackets.elementAt(0);
				m_SendPackets.removeElementAt(0);
			}
		}
		return pack;
	}
	
	public void ClearPacket()
	{
		synchronized (m_RecvPackets)
		{
			m_RecvPackets.removeAllElements();
		}
		synchronized (m_SendPackets)
		{
			m_SendPackets.removeAllElements();
		}
			
	}

	/**
	 * 将包加入发送队列
	 * 
	 * @param packageData 要发送的字节包
	 * @param size 包的大小
	 * @return 是否成功加入发送队列
	 */
	public boolean sendImmediately(byte[] packageData, int size)
	{
		final int _packageDataLen;
		if(mState != S_CONNECTED) return false;
		if(packageData == null) return false;
		_packageDataLen = packageData.length;
		if(size > _packageDataLen)
		{
			final String _str = CGame.getNString(777) + size + "/" + _packageDataLen;
			return false;
		}
		if(mOutputStream == null) return false;
		try
		{
			AddSendPack(packageData, size);
		}
		catch(Exception error)
		{
			stopConnection();
			return false;
		}
		return true;
	}
	
	/**
	 * Indexed by position modulo 256, so byte i of a packet always pairs with entry i & 0xff.
	 */
	static byte[] s_DefaultEncryptKeyMap = new byte[256]; // 占位密钥
	
	/**
	 * <br>加密/解密数据包
	 * <br>mode=1 send
	 * <br>mode=2 receive 包头
	 * <br>mode=3 receive 包体(从第4字节开始)
	 */
	protected boolean DefaultEncryptPacketAPI(byte[] data,int size,int mode)
	{
		int len;
		// On a proxy link the data passes unchanged and false is returned.
		if (! mTrueConnect)
		{
			
			return false;
		}
		switch (mode)
		{
		case 1:

			len = size;
			for(int i = 0; i < len; i++)
			{
				// Sending adds the key byte and receiving subtracts the same byte at the same
				// index, so the two undo each other within byte overflow.
				data[i] += s_DefaultEncryptKeyMap[i & 0xff];
			}
			break;
		case 2:
			len = size;
			for(int i = 0; i < len; i++)
			{
				data[i] -= s_DefaultEncryptKeyMap[i & 0xff];
			}
			break;
		case 3:
			len = size;
			for(int i = 4; i < len; i++) //注：收包编解码从4开始
			{
				data[i] -= s_DefaultEncryptKeyMap[i & 0xff];
			}
			break;
		default:
			return false;
		}
		return true;
	}
	public static final boolean DEBUG_NETINFOR=false;
	/**
	 * Backup server addresses. mCurUrlIndex only advances, so once an address is passed it is
	 * never retried.
	 */
	String mUrl_list[];
	int mCurUrlIndex;
}
