// A plain stand-in for the game's server: the login server side of one connection.
package standin.server;

import java.security.SecureRandom;
import java.util.List;
import java.util.Map;

/**
 * Account commands (ids below 300 and the JSON 4500). Login and register arrive as JSON through
 * 4500 ({"OP":["LOGIN"|"REG","DKM"],"DATA":{"username","userpwd"(MD5 hex),...}}); the client
 * ignores JSON replies, so the answers are binary: 258 for a login, 1 for a register.
 */
final class LoginSession implements Conn.Session {
	// 258 status codes (NetComm RESPONSE_*)
	static final int OK = 0, WRONG_ACCOUNT = 6, NOT_EXIST = 14;
	private static final SecureRandom s_Random = new SecureRandom();
	private final Conn m_Conn;
	private final World m_World = StandIn.s_World;

	LoginSession(Conn c) {
		m_Conn = c;
	}

	@Override
	public void Handle(int cmd, Reader r) {
		switch (cmd) {
		case 4500:
			JsonRequest(r);
			break;
		case 265:
			CheckVersion(r);
			break;
		default:
			StandIn.Log(m_Conn.m_Name + " unhandled " + cmd + " (" + r.Left() + " B)");
		}
	}

	@Override
	public void Closed() {
	}

	/** 4500: s16 JSON; dispatched on OP[0]. */
	private void JsonRequest(Reader r) {
		Map<?, ?> root = (Map<?, ?>) Json.Parse(r.S16());
		List<?> op = (List<?>) root.get("OP");
		String name = op == null || op.isEmpty() ? "" : op.get(0).toString();
		Object data = root.get("DATA");
		if (name.equals("LOGIN")) {
			Login(Json.Str(data, "username"), Json.Str(data, "userpwd"));
		} else if (name.equals("REG")) {
			Register(Json.Str(data, "username"), Json.Str(data, "userpwd"));
		} else {
			StandIn.Log(m_Conn.m_Name + " unhandled JSON op " + name);
		}
	}

	/** LOGIN -> 258: status, and on 0 the account, a fresh key and the one game server. */
	private void Login(String user, String pwd) {
		World.Account a = m_World.m_Accounts.get(user);
		if (a == null || !a.m_Pwd.equalsIgnoreCase(pwd)) {
			m_Conn.Send(new Packet(258).I8(a == null ? NOT_EXIST : WRONG_ACCOUNT));
			StandIn.Log("login refused: " + user);
			return;
		}
		a.m_Key = Long.toHexString(s_Random.nextLong());
		Packet p = new Packet(258).I8(OK).I32(a.m_Id).I8(StandIn.SERVER_ID).S32(a.m_Key);
		p.I8(1).I32(StandIn.SERVER_ID).S8("Server 1");
		p.S8(StandIn.HOST).I16(StandIn.s_GamePort).S8(StandIn.HOST).I16(StandIn.s_WapPort);
		p.I8(2); // status 0..3 indexes the list's label and colour: 2 is drawn green, 3 = maintenance
		m_Conn.Send(p);
		StandIn.Log("login: " + user + " (account " + a.m_Id + ")");
	}

	/** REG -> 1: u8 result (0 ok, -20 name taken, else the s8 text is shown), s8 text. */
	private void Register(String user, String pwd) {
		if (user.isBlank() || pwd.isBlank()) {
			m_Conn.Send(new Packet(1).I8(1).S8("Account and password are required"));
		} else if (m_World.m_Accounts.containsKey(user)) {
			m_Conn.Send(new Packet(1).I8(-20).S8(""));
		} else {
			m_World.AddAccount(user, pwd);
			m_Conn.Send(new Packet(1).I8(0).S8(""));
			StandIn.Log("registered: " + user);
		}
	}

	/** 265: i32 version, i32 sp code, i32 8, s8 IMEI -> 265: u8 0 (no update), s8 "", s8 "". */
	private void CheckVersion(Reader r) {
		m_Conn.Send(new Packet(265).I8(0).S8("").S8(""));
	}
}
