// A plain stand-in for the game's server: the login server side of one connection.
package standin.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;

/**
 * Account commands (ids below 300, 4100 and the JSON 4500). Login, register and activation
 * arrive as JSON through 4500 ({"OP":["LOGIN"|"REG"|"ACTIVE","DKM"],"DATA":{"username","userpwd"
 * (MD5 hex),...}}); the client ignores JSON replies, so the answers are binary: 258 for a login or
 * an activation, 1 for a register. An account registered with a name that starts with "inact" is
 * held as not yet active (a login answers 258 code 15) until ACTIVE brings its code: the name
 * reversed. Bind, free bind, find password and find account are answered with 257 (0 done,
 * 1 refused), the password change with 260.
 */
final class LoginSession implements Conn.Session {
	// 258 status codes (NetComm RESPONSE_*)
	static final int OK = 0, WRONG_ACCOUNT = 6, NOT_EXIST = 14, NOT_ACTIVE = 15, ACTIVE_CODE_ERROR = 17;
	/** The version this stand-in holds as current (the client sends 10400 in 265). */
	static final int VERSION = 10400;
	static final String INACTIVE_PREFIX = "inact";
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
		case 259:
			ChangePassword(r);
			break;
		case 4100:
			QuickRegister(r);
			break;
		case 270:
			Bind(r.S8(), r.S8(), r.S8(), r.S8());
			break;
		case 272:
			Bind(r.S8(), r.S8(), r.S8(), null);
			break;
		case 274:
		case 275:
			Find(cmd, r.S8());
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
		} else if (name.equals("ACTIVE")) {
			Activate(Json.Str(data, "username"), Json.Str(data, "userpwd"), Json.Str(data, "activecode"));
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
		if (!a.m_Active) {
			m_Conn.Send(new Packet(258).I8(NOT_ACTIVE));
			StandIn.Log("login of an account not yet active: " + user);
			return;
		}
		a.m_Key = Long.toHexString(s_Random.nextLong());
		Packet p = new Packet(258).I8(OK).I32(a.m_Id).I8(StandIn.SERVER_ID).S32(a.m_Key);
		p.I8(2).I32(StandIn.SERVER_ID).S8("Server 1");
		p.S8(StandIn.HOST).I16(StandIn.s_GamePort).S8(StandIn.HOST).I16(StandIn.s_WapPort);
		p.I8(2); // status 0..3 indexes the list's label and colour: 2 is drawn green, 3 = maintenance
		// a second server, always in maintenance: the client refuses to connect to it
		p.I32(StandIn.SERVER_ID + 1).S8("Server 2");
		p.S8(StandIn.HOST).I16(StandIn.s_GamePort).S8(StandIn.HOST).I16(StandIn.s_WapPort).I8(3);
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
			m_World.AddAccount(user, pwd).m_Active = !user.toLowerCase().startsWith(INACTIVE_PREFIX);
			m_Conn.Send(new Packet(1).I8(0).S8(""));
			StandIn.Log("registered: " + user);
		}
	}

	/** ACTIVE -> 258: the login's answer once the code is right, else 17 (code) or 14/6. */
	private void Activate(String user, String pwd, String code) {
		World.Account a = m_World.m_Accounts.get(user);
		if (a != null && a.m_Pwd.equalsIgnoreCase(pwd) && !a.m_Active) {
			if (!code.trim().equals(new StringBuilder(user).reverse().toString())) {
				m_Conn.Send(new Packet(258).I8(ACTIVE_CODE_ERROR));
				StandIn.Log("activation code refused: " + user);
				return;
			}
			a.m_Active = true;
			StandIn.Log("activated: " + user);
		}
		Login(user, pwd);
	}

	/** 259: s32 account, i32 n + MD5 bytes of the old and of the new password -> 260: u8 0 ok, 1 refused. */
	private void ChangePassword(Reader r) {
		World.Account a = m_World.m_Accounts.get(r.S32());
		String old = Hex(r), pwd = Hex(r);
		if (a == null || !a.m_Pwd.equalsIgnoreCase(old) || pwd.length() != 32) {
			m_Conn.Send(new Packet(260).I8(1));
			return;
		}
		a.m_Pwd = pwd;
		m_Conn.Send(new Packet(260).I8(0));
		StandIn.Log("password changed: " + a.m_Name);
	}

	/** i32 n + n bytes, as lowercase hex. */
	private static String Hex(Reader r) {
		int n = r.I32();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(String.format("%02x", r.U8()));
		}
		return sb.toString();
	}

	/** 4100: i32 sp code, s8 IMEI, i32 version -> 4101: s8 account, s8 password of a new account. */
	private void QuickRegister(Reader r) {
		r.I32();
		r.S8();
		String user;
		do {
			user = "quick" + (100000 + s_Random.nextInt(900000));
		} while (m_World.m_Accounts.containsKey(user));
		String pwd = String.valueOf(100000 + s_Random.nextInt(900000));
		m_World.AddAccount(user, Md5(pwd));
		m_Conn.Send(new Packet(4101).S8(user).S8(pwd));
		StandIn.Log("quick registered: " + user);
	}

	static String Md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 270 bind: s8 account, s8 password (plain), s8 bind string, s8 number; 272 free bind: the
	 * same without the number (the bind string is then bound). -> 257: 0 bound, 1 refused.
	 */
	private void Bind(String user, String pwd, String bind, String number) {
		World.Account a = m_World.m_Accounts.get(user);
		boolean ok = a != null && a.m_Pwd.equalsIgnoreCase(Md5(pwd));
		if (ok) {
			a.m_Bind = number != null ? number : bind;
			StandIn.Log("bound: " + user + " to " + a.m_Bind);
		}
		m_Conn.Send(new Packet(257).I8(ok ? 0 : 1));
	}

	/** 274 find password (account or bound number), 275 find account (bound number): s8 -> 257: 0 found, 1 not. */
	private void Find(int cmd, String what) {
		World.Account found = null;
		for (World.Account a : m_World.m_Accounts.values()) {
			if (a.m_Bind != null && (what.equals(a.m_Bind) || cmd == 274 && what.equals(a.m_Name))) {
				found = a;
			}
		}
		// the stand-in has no phone to send it to: the log tells
		StandIn.Log((cmd == 274 ? "find password: " : "find account: ") + what + (found != null ? " -> " + found.m_Name : " not found"));
		m_Conn.Send(new Packet(257).I8(found != null ? 0 : 1));
	}

	/** 265: i32 version, i32 sp code, i32 8, s8 IMEI -> 265: u8 0 up to date, 9 older (update), 18 newer; s8 text, s8 "". */
	private void CheckVersion(Reader r) {
		int version = r.I32();
		int type = version == VERSION ? 0 : version < VERSION ? 9 : 18;
		m_Conn.Send(new Packet(265).I8(type).S8(type == 0 ? "" : "Version " + VERSION).S8(""));
	}
}
