// A plain stand-in for the game's server: the character's titles.
package standin.server;

/**
 * Every character owns two titles and may still earn a third (2600 -> 2601 by list type); it
 * wears one of its own or none (2604 -> 2605), and asks what one is (2602 -> 2502 box). The title
 * worn goes back to the client.
 */
final class Titles {
	static final int[] MINE = { 1, 2 };
	static final int TO_EARN = 3;
	static final int POINTS = 0;

	static boolean Handle(GameSession s, int cmd, Reader r) {
		if (s.m_Char == null) {
			return false;
		}
		switch (cmd) {
		case 2600:
			List(s, r.I8());
			return true;
		case 2602:
			int id = r.I32();
			Npcs.Box(s, Name(id) + ": " + (id == TO_EARN ? "earned by " + (id * 100) + " points." : "yours."));
			return true;
		case 2604:
			Wear(s, r.I32());
			return true;
		default:
			return false;
		}
	}

	static String Name(int id) {
		return id == 1 ? "Wanderer" : id == 2 ? "Helper" : "Hero";
	}

	static int Colour(int id) {
		return id == 1 ? 0xFFFFFF : id == 2 ? 0x80FF80 : 0xFFD000;
	}

	/**
	 * 2601: u8 ok, i8 type, i16 n, then type 0 (own) and 1 (to earn) {u16 id, i32 fore, i32 back,
	 * s8 name, i32 points}, type 2 (what titles add) {s8, s8} and i32 points.
	 */
	private static void List(GameSession s, int type) {
		Packet p = new Packet(2601).I8(1).I8(type);
		if (type == 2) {
			p.I16(1).S8("Titles").S8("" + MINE.length).I32(POINTS);
		} else {
			int[] ids = type == 0 ? MINE : new int[] { TO_EARN };
			p.I16(ids.length);
			for (int id : ids) {
				p.I16(id).I32(Colour(id)).I32(0).S8(Name(id)).I32(id * 100);
			}
		}
		s.m_Conn.Send(p);
	}

	/** 2604: i32 title (-1 takes it off) -> 2605 i8 0, i32 id, [i32 fore, i32 back, sb name]. */
	private static void Wear(GameSession s, int id) {
		if (id != -1 && id != MINE[0] && id != MINE[1]) {
			return;
		}
		Packet p = new Packet(2605).I8(0).I32(id);
		if (id != -1) {
			p.I32(Colour(id)).I32(0).Sb(Name(id));
		}
		s.m_Conn.Send(p);
	}
}
