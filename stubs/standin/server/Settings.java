// A plain stand-in for the game's server: shortcut bars, auto-cast order, system and character settings.
package standin.server;

import java.util.HashMap;
import java.util.Map;

/**
 * The shortcut bars (1223 -> 1224, kept in World.Char), the auto-cast order (2707, answered), the
 * system settings (2702) and the character settings (2701), kept per character id. On entering
 * the world the client sends its system settings with flag 0; the answer is the kept ones (2702)
 * and the character settings (2700), so both outlast a restart of the game.
 */
final class Settings {
	/** Character id -> system settings (i16 index << 8 | value), character settings (i8 each). */
	private static final Map<Integer, short[]> s_Phone = new HashMap<>();
	private static final Map<Integer, byte[]> s_Char = new HashMap<>();

	static boolean Handle(GameSession s, int cmd, Reader r) {
		World.Char c = s.m_Char;
		if (c == null) {
			return false;
		}
		switch (cmd) {
		case 1223:
			Shortcuts(s, c, r);
			return true;
		case 2701:
			CharSetting(c, r);
			return true;
		case 2702:
			PhoneSetting(s, c, r);
			return true;
		case 2707:
			AutoSkill(s, r);
			return true;
		default:
			return false;
		}
	}

	/** 1223: i8 flag, i32 x 16 (two bars of 8) -> kept, 1224 the bars. */
	private static void Shortcuts(GameSession s, World.Char c, Reader r) {
		r.I8();
		Packet p = new Packet(1224);
		for (int i = 0; i < 16; i++) {
			c.m_Shortcuts[i] = r.I32();
			p.I32(c.m_Shortcuts[i]);
		}
		s.m_Conn.Send(p);
	}

	/** 2701: i8 flag, i8 n, i8 x n (auto skill, HP, MP, team, pick up) -> kept. */
	private static void CharSetting(World.Char c, Reader r) {
		r.I8();
		byte[] v = new byte[r.I8()];
		for (int i = 0; i < v.length; i++) {
			v[i] = (byte) r.I8();
		}
		s_Char.put(c.m_Id, v);
	}

	/**
	 * 2702: i8 flag (1 changed in game, 0 on entering), i8 n, i16 x n. A change is kept; on entering,
	 * the kept settings go back (2702 i8 n, i16 x n) with the character settings (2700 i8 n, i8 x n),
	 * else what the client has is kept.
	 */
	private static void PhoneSetting(GameSession s, World.Char c, Reader r) {
		int flag = r.I8();
		short[] v = new short[r.I8()];
		for (int i = 0; i < v.length; i++) {
			v[i] = (short) r.I16();
		}
		short[] kept = s_Phone.get(c.m_Id);
		if (flag != 0 || kept == null) {
			s_Phone.put(c.m_Id, v);
		} else {
			Packet p = new Packet(2702).I8(kept.length);
			for (short k : kept) {
				p.I16(k);
			}
			s.m_Conn.Send(p);
		}
		byte[] cs = s_Char.get(c.m_Id);
		if (flag == 0 && cs != null) {
			s.m_Conn.Send(new Packet(2700).I8(cs.length).Bytes(cs));
		}
	}

	/** 2707: u8 n, {i32 skill (with its kind bits), i32 priority} -> 2707 i8 n, {u16 skill, u8 priority}. */
	private static void AutoSkill(GameSession s, Reader r) {
		int n = r.U8();
		Packet p = new Packet(2707).I8(n);
		for (int i = 0; i < n; i++) {
			p.I16(r.I32() & 0xFFFF).I8(r.I32());
		}
		s.m_Conn.Send(p);
	}
}
