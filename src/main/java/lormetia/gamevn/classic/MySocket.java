/*
 * Wraps a TCP socket that connects on construction and starts one background receive thread once
 * openURL runs. That thread calls receive in a loop. Each call reads one frame whose 4-byte header
 * carries the total length and command type, then reads the rest of the frame. Heartbeat replies
 * update ping and timers in CGame. Every other frame goes to the listener. Any read failure, or
 * end of stream while running, calls stopConnection, which clears the running flag and ends the
 * loop.
 */
package lormetia.gamevn.classic;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.UnknownHostException;
import java.util.Vector;

public class MySocket extends java.net.Socket {
	/**
	 * Static, so it is shared by every instance: false while a receive thread is looping, true
	 * once its loop exits.
	 */
	public static boolean m_RecvThreadCloseSucess = true;
	public boolean m_IsConnected;
	public Vector m_RecvPackets = new Vector();
	InputStream m_inputStream;
	public boolean m_RecvRunning = false;

	OutputStream m_outputStream;
	protected INetListener m_listener;
	String m_Url;
	private Thread m_recvThread;

	/**
	 * The super call connects right away; m_IsConnected stays false until openURL, so
	 * sendImmediately refuses data before that.
	 */
	public MySocket(String serverIp, int serverPort, INetListener listen,
			boolean bSync) throws UnknownHostException, IOException {
		super(serverIp, serverPort);
		m_Url = serverIp;
		m_IsConnected = false;
		m_listener = listen;
	}

	public void openURL() {
		if (isConnected()) {
			m_IsConnected = true;

			// Only one receive thread per instance; stopConnection nulls it so a later openURL can
			// start another.
			if (m_recvThread == null) {
				m_recvThread = new ReceiveThread();
				m_recvThread.start();
			}
			// 清空心跳时间
			CGame.m_HeartBeatTimer = 0;
			CGame.m_RecvHeartBeatTimer = 0;
		}
	}

	/**
	 * Closing the socket makes a blocked read in the receive thread throw or return -1, after
	 * which the cleared flag ends its loop.
	 */
	synchronized public void stopConnection() {
		try {
			close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		m_RecvRunning = false;
		m_recvThread = null;
		m_IsConnected = false;
	}

	class ReceiveThread extends Thread {
		public void run() {

			m_RecvRunning = true;
			m_RecvThreadCloseSucess = false;
			// Each pass reads exactly one frame, and any exception stops the connection, which
			// ends the loop.
			while (m_RecvRunning) {
				try {
					receive();
				} catch (Exception e) {
					stopConnection();
				}
			}
			m_RecvThreadCloseSucess = true;
		}
	};

	/**
	 * Takes packets in FIFO order from the head of the queue, or returns null when the queue is
	 * empty.
	 */
	public byte[] GetNextPacket() {
		byte[] ret = null;

		synchronized (m_RecvPackets) {
			if (m_RecvPackets.isEmpty() == false) {
				ret = (byte[]) m_RecvPackets.elementAt(0);

				m_RecvPackets.removeElementAt(0);
			}
		}

		return ret;
	}

	public void ClearPacket() {
		synchronized (m_RecvPackets) {
			m_RecvPackets.removeAllElements();
		}
	}

	/**
	 * Returns false when the socket is not open, data is null, nLength exceeds the array, or
	 * output is shut down.
	 */
	public boolean sendImmediately(byte[] data, int nLength) {
		if (m_IsConnected == false) {
			return false;
		}

		if (data == null) {
			return false;
		}

		// 发送的数据错误
		if (nLength > data.length) {
			String strName = CGame.getNString(777) + nLength + "/"
					+ data.length;
			return false;
		}

		if (isOutputShutdown()) {
			return false;
		}

		try {
			m_outputStream = getOutputStream();
			if (m_outputStream != null) {
				try {

					m_outputStream.write(data, 0, nLength);

				} catch (IOException e) {
					// Only a failed write stops the connection; a failing flush falls to the outer
					// catch and just returns false.
					stopConnection();
					return false;
				}
				m_outputStream.flush();
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	// ///////////////////////////////////////////////////////////
	// 接收数据
	// ///////////////////////////////////////////////////////////
	protected void receive() throws IOException {
		if (!isConnected()) {
			return;
		}

		m_inputStream = getInputStream();
		if (m_inputStream == null) {
			return;
		}

		int header = 4;
		byte[] dsData = new byte[header];

		int nLen = 0;
		// 要读取多少数据
		int recvnum = header;
		// 已经读取的数据长度
		int havereadnum = 0;
		// Reads byte by byte until all 4 header bytes are in, and each byte refreshes the
		// last-receive time.
		while (true) {
			int recvsize = m_inputStream.read();
			// 当有连接断开的时候返回 -1
			if (recvsize == -1) {
				if (m_RecvRunning == false) {
					break;
				}
				stopConnection();
				return;
			} else {
				dsData[havereadnum] = (byte) recvsize;

				if (CGame.s_NetComm != null) {
					CGame.s_NetComm.s_lastDataRectTime = CGame.GetSysTime();
				}

				havereadnum += 1;

				if (havereadnum == recvnum) {
					break;
				}
			}
		}

		short len1 = (short) Net.getCommandLength(dsData);
		short command1 = (short) Net.getCommandType(dsData);
		// The length counts the header itself, so anything under 4 is treated as a broken stream.
		if (len1 < 4) {
			stopConnection();
			Log.d("NET", CGame.getNString(778) + len1 + " CMD=" + command1);
			return;
		}

		// 命令长度
		nLen = len1;

		// For a length of 8, the header is copied and 4 more bytes are read, so temp holds all 8
		// bytes.
		if (nLen > 4) {
			byte[] temp = new byte[nLen];
			System.arraycopy(dsData, 0, temp, 0, 4);

			havereadnum = 4;
			recvnum = nLen;
			while (true) {
				int nRet = m_inputStream.read();
				if (nRet == -1) {
					if (m_RecvRunning == false) {
						break;
					}
					stopConnection();
					return;
				} else {
					temp[havereadnum] = (byte) nRet;

					havereadnum++;
					if (havereadnum == recvnum)
						break;
				}
			}

			dsData = temp;
		}

		// 收到心跳包，重新计时
		if (nLen == 8 && command1 == -257) {
			// The payload int at offset 4 is compared with the current real time to get the ping,
			// which is clamped at 0.
			int tmp = Utils.getInt(dsData, 4);
			// 表示这是服务器回的心跳包，记录当前时间
			long tmptime = CGame.GetRealTime();
			int netping = (int) tmptime - tmp;
			CGame.s_netPing = netping < 0 ? 0 : netping;

			CGame.m_RecvHeartBeatTimer = tmptime;
			Log.e("NET ", " GET  HEART BEAT");
			return;
		}

		// 服务器接收到的命令 格式 ["接收到的命令号" / "长度"]
		CGame.s_strRecvCmd = "recv:"+command1 + "/" + nLen;

		// The listener gets the whole frame, header included, along with its length.
		m_listener.receiveResponse(dsData, len1);
	}
}
