// A plain stand-in for the game's server: one client connection in the client's framing.
package standin.server;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Frames both ways: u16 LE total length (header included), u16 LE command id, payload. The
 * client's "encryption" key is all zeros, so bytes go as they are. On the WAP port the client
 * first speaks the CMWAP proxy handshake with big-endian headers: we send 10000 (u8 1: go
 * through the proxy), it answers 10001 (u8 1 login server / 2 game server, u32 BE server id),
 * we confirm with 10002; then the link carries the same framing as the direct ports. Heartbeats
 * (0xFFFF) are answered here for every session with the echo 0xFEFF.
 */
final class Conn extends Thread {
	static final int LOGIN = 1, GAME = 2, WAP = 3;
	/** Drops a link silent this long; the client leaves its freed sockets open (GameNet). */
	static final int IDLE_MS = 120000;

	/** What one connection talks: the login server or the game server. */
	interface Session {
		void Handle(int cmd, Reader r) throws IOException;

		void Closed();
	}

	private final Socket m_Socket;
	private final int m_Kind;
	private final OutputStream m_Out;
	private Session m_Session;
	final String m_Name;
	/** Packets sent on this link, by command. */
	final Map<Integer, Integer> m_Sent = new ConcurrentHashMap<>();

	Conn(Socket s, int kind) throws IOException {
		m_Socket = s;
		m_Kind = kind;
		m_Out = s.getOutputStream();
		m_Name = (kind == LOGIN ? "login" : kind == GAME ? "game" : "wap") + ":" + s.getPort();
		setDaemon(true);
	}

	@Override
	public void run() {
		StandIn.Log(m_Name + " connected");
		try {
			m_Socket.setSoTimeout(IDLE_MS);
			DataInputStream in = new DataInputStream(m_Socket.getInputStream());
			int kind = m_Kind == WAP ? WapHandshake(in) : m_Kind;
			m_Session = kind == LOGIN ? new LoginSession(this) : new GameSession(this);
			byte[] head = new byte[4];
			while (true) {
				in.readFully(head);
				int len = (head[0] & 0xFF) | ((head[1] & 0xFF) << 8);
				int cmd = (short) ((head[2] & 0xFF) | ((head[3] & 0xFF) << 8));
				if (len < 4) {
					break;
				}
				byte[] body = new byte[len - 4];
				in.readFully(body);
				if (cmd == -1) {
					Send(new Packet(0xFEFF).Bytes(body));
					continue;
				}
				synchronized (StandIn.s_World) {
					try {
						m_Session.Handle(cmd, new Reader(body));
					} catch (RuntimeException e) {
						StandIn.Log(m_Name + " bad " + cmd + " (" + len + " B): " + e);
					}
				}
			}
		} catch (IOException e) {
			// closed, reset or idle
		} finally {
			Close();
			if (m_Session != null) {
				synchronized (StandIn.s_World) {
					m_Session.Closed();
				}
			}
			StandIn.Log(m_Name + " closed");
		}
	}

	/** The proxy handshake (big-endian headers); returns LOGIN or GAME as the client asks. */
	private int WapHandshake(DataInputStream in) throws IOException {
		SendRaw(new byte[] { 0, 5, 0x27, 0x10, 1 });
		int len = in.readUnsignedShort();
		int cmd = in.readUnsignedShort();
		if (cmd != 10001 || len != 9) {
			throw new IOException("no proxy request");
		}
		int type = in.readUnsignedByte();
		int server = in.readInt();
		if (type == 2 && server != StandIn.SERVER_ID) {
			SendRaw(new byte[] { 0, 5, 0x27, 0x13, 1 });
			throw new IOException("unknown server " + server);
		}
		SendRaw(new byte[] { 0, 4, 0x27, 0x12 });
		return type == 2 ? GAME : LOGIN;
	}

	private void SendRaw(byte[] b) throws IOException {
		synchronized (m_Out) {
			m_Out.write(b);
			m_Out.flush();
		}
	}

	/** Sends one packet; a failed write closes the link (its reader thread then cleans up). */
	void Send(Packet p) {
		m_Sent.merge(p.m_Cmd, 1, Integer::sum);
		try {
			SendRaw(p.Frame());
		} catch (IOException e) {
			Close();
		}
	}

	void Close() {
		try {
			m_Socket.close();
		} catch (IOException e) {
		}
	}
}
