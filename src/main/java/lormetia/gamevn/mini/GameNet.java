/*
 * Runs one client socket connection on its own thread as a state machine. openURL connects and
 * starts a ReceiveThread, whose receive loop reads length-prefixed packets into a receive queue,
 * while run drains a send queue to the socket every 100 ms. Any connect, read or write error calls
 * stopConnection, after which run retries the same URL, moves through the URL list, or ends. Each
 * queue is a Vector locked on itself because different threads fill and drain it.
 */
package lormetia.gamevn.mini;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

public class GameNet extends Thread {
	public static final int S_NONE = 0;
	public static final int S_CONNECTING = 1;
	public static final int S_CONNECTED = 2;
	public static final int S_CONNECTFAIL = 3;
	public static final boolean SEND_PACK_IN_MAINTHREAD = false;
	String mUrl;
	java.net.Socket mSocket;
	InputStream mInputStream;
	OutputStream mOutputStream;
	boolean mNeedReConnect;
	int mState;
	ReceiveThread mReceiveing;
	boolean mReceiveRunning, mIsRunning;
	int mReconnectTimer, mCurUrlIndex;
	String[] mUrl_list;

	/**
	 * Without mTrueConnect, bytes 0-1 are read big-endian as a signed short, so values of 0x8000
	 * and above come back negative.
	 */
	public static int getCommandLength(byte[] data) {
		if (CGame.s_NetComm.m_netConn.mTrueConnect) {
			return Utils.getShort(data, 0)&0xFFFF;
		}
		return (short)(((data[0]&0xff)<<8)|(data[1]&0xff));
	}
	public static int getCommandType(byte[] data) {
		if (CGame.s_NetComm.m_netConn.mTrueConnect) {
			return Utils.getShort(data, 2)&0xFFFF;
		}
		return (short)(((data[2]&0xff)<<8)|(data[3]&0xff));
	}
	/**
	 * Set by openURL on each connect; when false, DefaultEncryptPacketAPI leaves bytes untouched
	 * and isConnected reports false even in S_CONNECTED.
	 */
	boolean mTrueConnect = false;

	GameNet(String url, boolean reconnect, String[] url_list) {
		mNeedReConnect = reconnect;
		mUrl = url;
		mState = S_NONE;
		mIsRunning = false;
		mReconnectTimer = 0;
		mUrl_list = url_list;
		mCurUrlIndex = 0;
		start();
	}

	/**
	 * Drops the old socket, queued packets and receive thread first so nothing from a previous
	 * connection carries over; any exception, including a malformed URL, ends in S_CONNECTFAIL.
	 */
	public void openURL() {
		try {
			if (mSocket != null) {
				try {
					mSocket.close();
				} catch (Exception e) {
				}
				mSocket = null;
				mInputStream = null;
				mOutputStream = null;
			}
			ClearPacket();
			ColseReceive();
			String strUrl = mUrl;
			final int idx1 = strUrl.indexOf("//"), idx2 = strUrl.lastIndexOf(":");
			final String strIP = strUrl.substring(idx1+2, idx2);
			final int r_port = Integer.parseInt(strUrl.substring(idx2+1));
			mSocket = new java.net.Socket(strIP, r_port);
			if (mSocket != null) {
				if (CGame.NET_CONFIG_USE_SOCKETCMWAP && Char.sIsWapProxy) {
					mTrueConnect = false;
				} else {
					mTrueConnect = true;
				}
				mInputStream = mSocket.getInputStream();
				mOutputStream = mSocket.getOutputStream();
				if (CGame.s_NetComm != null)
					CGame.s_NetComm.s_lastDataRectTime = CGame.GetSysTime();
				mReceiveing = new ReceiveThread();
				mReceiveing.start();
				mState = S_CONNECTED;
				CGame.m_HeartBeatTimer = 0L;
				CGame.m_RecvHeartBeatTimer = 0L;
				Utils.debugNetLog(" OPEN  URL ..." + mReconnectTimer);
			} else {
				// cant connect to server
				stopConnection();
			}
		} catch (Exception e) {
			// cant connect to server
			stopConnection();
		}
	}

	/**
	 * Reads one packet per call: a 4-byte header byte by byte, then length minus 4 more bytes, so
	 * a header length of 10 means 6 body bytes.
	 */
	void receive() {
		if (mInputStream != null) {
			try {
				byte szTmp[] = new byte[4];
				// get len
				for (int i = 0; i < 4;) {
					int data = mInputStream.read();
					// A thread that is no longer mReceiveing returns after its blocking read, so
					// it cannot queue data for a newer connection.
					if (!mReceiveRunning || Thread.currentThread() != mReceiveing)
						return;
					if (data == -1) {
						stopConnection();
						return;
					} else {
						szTmp[i++] = (byte) data;
						if (CGame.s_NetComm != null)
							CGame.s_NetComm.s_lastDataRectTime = CGame
									.GetSysTime();
					}
				}
				// The header is decoded alone because its length decides how much more to read;
				// code 3 later decodes only the body.
				DefaultEncryptPacketAPI(szTmp, 4, 2);
				final short length = (short) getCommandLength(szTmp);
				short cmd = (short) getCommandType(szTmp);
				// Length includes the header, so below 4 is invalid; header values of 32768 or
				// more also land here as negative shorts.
				if (length < 4) {
					stopConnection();
					return;
				} else if (length > 4) {
					byte[] lpbnewSzTmp = new byte[length];
					System.arraycopy(szTmp, 0, lpbnewSzTmp, 0, 4);
					szTmp = lpbnewSzTmp;
					for (int i = 4; i < length && mReceiveRunning;) {
						int data = mInputStream.read();
						if (!mReceiveRunning || Thread.currentThread() != mReceiveing)
							return;
						if (data == -1) {
							stopConnection();
							return;
						} else {
							if (CGame.s_NetComm != null)
								CGame.s_NetComm.s_lastDataRectTime = CGame
										.GetSysTime();
							lpbnewSzTmp[i++] = (byte) data;
						}
					}
				}
				if (mReceiveRunning) {
					DefaultEncryptPacketAPI(szTmp, szTmp.length, 3);
					// heartbeat reply: carries the send time, used to compute the ping
					if ((cmd == -257) && length == 8) {
						// Ping is the current real time cut to int minus the int at offset 4,
						// clamped at 0; this reply is not queued.
						final int hbt = Utils.getInt(szTmp, 4);
						long systime = CGame.GetRealTime();
						int ping = (((int) systime - hbt));
						CGame.s_netPing = ping >= 0 ? ping : 0;
						CGame.m_RecvHeartBeatTimer = systime;
						return;
					}

					CGame.s_strRecvCmd = "recv:" + cmd + "/" + length;
					AddRecvPack(szTmp, length);
				}
			} catch (Exception e) {
				if (mReceiveRunning && Thread.currentThread() == mReceiveing)
					stopConnection();
			}
		}
	}

	/**
	 * S_CONNECTED writes every queued packet before sleeping 100 ms, so a queued send can wait up
	 * to that long.
	 */
	@Override
	public void run() {
		mIsRunning = true;
		while (mIsRunning) {
			switch (mState) {
			case S_NONE:
				mState = S_CONNECTING;
				break;
			case S_CONNECTING: {
				openURL();

			}
				break;
			case S_CONNECTED: {
				byte[] send_pack = GetSendPacket();
				try {
					while (send_pack != null) {
						mOutputStream.write(send_pack, 0, send_pack.length);
						mOutputStream.flush();
						send_pack = GetSendPacket();
					}
					sleep(100);
				} catch (Exception e) {
					stopConnection();
				}
			}
				break;
			case S_CONNECTFAIL: {
				ColseReceive();
				// Reconnect mode retries the same URL each second without limit; otherwise the
				// list is walked once from entry 1, since mCurUrlIndex starts at 0, and the thread
				// ends after the last entry.
				if (mNeedReConnect) {
					mState = S_CONNECTING;
					mReconnectTimer++;
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}
				} else if (mUrl_list != null
						&& mCurUrlIndex < mUrl_list.length - 1) {
					mState = S_CONNECTING;
					mUrl = mUrl_list[++mCurUrlIndex].trim();
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}
				} else {
					if (mSocket != null) {
						try {
							mSocket.close();
						} catch (Exception e) {
						}
					}
					mIsRunning = false;
				}

			}
				break;
			}
		}
		mReceiveRunning = false;
		mReceiveing = null;
		mIsRunning = false;
	}


	/**
	 * Only flags the receive thread to stop; a read already blocked returns when data arrives or
	 * the socket closes.
	 */
	public void ColseReceive() {
		mReceiveRunning = false;
		mReceiveing = null;
	}

	public void stopConnection() {
		mState = S_CONNECTFAIL;
		Utils.debugNetLog(" OPEN  URL ... Fail...");
	}	

	public boolean isConnected() {
		return mState == S_CONNECTED && mTrueConnect;
	}

	public int GetReConnectingTimer() {
		return mReconnectTimer;
	}

	public boolean IsConnectFail() {
		return mState == S_CONNECTFAIL;
	}

	Vector m_RecvPackets = new Vector();
	Vector m_SendPackets = new Vector();

	/**
	 * len is ignored and the caller's array itself is stored, not a copy.
	 */
	public void AddRecvPack(byte[] data, int len) {
		synchronized (m_RecvPackets) {
			m_RecvPackets.addElement(data);
		}
	}

	public byte[] GetNextPacket() {
		synchronized (m_RecvPackets) {
			if (m_RecvPackets.isEmpty()) {
				return null;
			} else {
				byte[] elementAt = (byte[]) m_RecvPackets.elementAt(0);
				m_RecvPackets.removeElementAt(0);
				return elementAt;
			}
		}
	}

	/**
	 * Encodes a copy of the first len bytes, leaving the caller's buffer unchanged; the header is
	 * encoded too, matching codes 2 and 3 on receive.
	 */
	public void AddSendPack(byte[] data, int len) {
		byte[] pb = new byte[len];
		System.arraycopy(data, 0, pb, 0, len);
		DefaultEncryptPacketAPI(pb, len, 1);
		synchronized (m_SendPackets) {
			m_SendPackets.addElement(pb);
		}
	}

	public byte[] GetSendPacket() {
		synchronized (m_SendPackets) {
			if (m_SendPackets.isEmpty()) {
				return null;
			} else {
				byte[] elementAt = (byte[]) m_SendPackets.elementAt(0);
				m_SendPackets.removeElementAt(0);
				return elementAt;
			}
		}
	}

	public void ClearPacket() {
		synchronized (m_RecvPackets) {
			m_RecvPackets.removeAllElements();
		}
		synchronized (m_SendPackets) {
			m_SendPackets.removeAllElements();
		}
	}

	/**
	 * Only queues the packet for run to write; returns false when not connected, data is null, len
	 * exceeds the array or no stream is open.
	 */
	public boolean sendImmediately(byte[] data, int len) {
		if (mState != S_CONNECTED)
			return false;
		if (data == null)
			return false;
		if (len > data.length) {
			String message = CGame.getNString(777) + len + "/"
					+ data.length;
			return false;
		}
		if (mOutputStream == null)
			return false;
		try {
			AddSendPack(data, len);
		} catch (Exception e) {
			stopConnection();
			return false;
		}
		return true;
	}
	/**
	 * Send adds and receive subtracts the key byte for each absolute position modulo 256, so byte
	 * 300 uses entry 44 both ways; returns false when nothing was changed.
	 */
	protected boolean DefaultEncryptPacketAPI(byte[] data, int len, int code) {
		if (!mTrueConnect) {
			return false;
		}
		switch (code) {
		case 1: // Send Encrypt key
			for (int i = 0; i < len; i++) {
				data[i] += s_DefaultEncryptKeyMap[i & 0xFF];
			}
			break;
		case 2: // Recv Encrypt key
			for (int i = 0; i < len; i++) {
				data[i] -= s_DefaultEncryptKeyMap[i & 0xFF];
			}
			break;
		case 3: // Recv Encrypt key, packet body after the 4-byte header
			for (int i = 4; i < len; i++) {
				data[i] -= s_DefaultEncryptKeyMap[i & 0xFF];
			}
			break;
		default:
			return false;
		}
		return true;
	}

	/**
	 * Clears the flag on exit only while still current, so a retired thread cannot stop its
	 * successor.
	 */
	class ReceiveThread extends Thread {
		@Override
		public void run() {
			mReceiveRunning = true;
			while (mReceiveRunning && mReceiveing == this) {
				receive();
				Thread.yield();
			}
			if (mReceiveing == this)
				mReceiveRunning = false;
		}
	}

	public static final boolean DEBUG_NETINFOR = false;
	// placeholder key map: 256 entries, indexed by byte position & 0xFF
	static byte[] s_DefaultEncryptKeyMap = new byte[256];
	
};
