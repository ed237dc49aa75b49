// A plain stand-in for the game's server: players seeing each other in a zone.
package standin.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Who is shown to whom: a character that ends its loading (2112) in a zone is announced (2100)
 * to the others there and they to it; the client then asks 2150/2151 and gets 2102/2103. Moves
 * (602) go on as 604, leaving a zone or the world as 2101.
 */
final class Social {
	/** The zone each session was last announced in. */
	private static final Map<GameSession, Integer> s_Shown = new HashMap<>();

	private Social() {
	}

	/** The sessions in the world, in zone (any zone when zone is 0), but s. */
	static List<GameSession> Others(GameSession s, int zone) {
		List<GameSession> l = new ArrayList<>();
		for (World.Char c : StandIn.s_World.m_Chars.values()) {
			if (c.m_Session != null && c.m_Session != s && (zone == 0 || c.m_Zone == zone)) {
				l.add(c.m_Session);
			}
		}
		return l;
	}

	/** After 2112: s is in its zone; it and the others there see each other. */
	static void Entered(GameSession s) {
		Left(s);
		World.Char c = s.m_Char;
		s_Shown.put(s, c.m_Zone);
		for (GameSession o : Others(s, c.m_Zone)) {
			if (s_Shown.get(o) != null) {
				o.m_Conn.Send(new Packet(2100).I32(c.m_Id));
				s.m_Conn.Send(new Packet(2100).I32(o.m_Char.m_Id));
			}
		}
	}

	/** s leaves the zone it was shown in (another zone, or the world). */
	static void Left(GameSession s) {
		Integer zone = s_Shown.remove(s);
		if (zone == null || s.m_Char == null) {
			return;
		}
		for (GameSession o : Others(s, zone)) {
			o.m_Conn.Send(new Packet(2101).I32(s.m_Char.m_Id));
		}
	}

	/** 602 to (x, y): the others in the zone see s walk there. */
	static void Moved(GameSession s, int x, int y) {
		World.Char c = s.m_Char;
		if (s_Shown.get(s) == null) {
			return;
		}
		for (GameSession o : Others(s, c.m_Zone)) {
			o.m_Conn.Send(new Packet(604).I32(c.m_Id).I16(c.m_X).I16(c.m_Y).I16(x).I16(y));
		}
	}

	/** The character id is a player in the world, or null. */
	static World.Char Player(int id) {
		World.Char c = StandIn.s_World.m_Chars.get(id);
		return c != null && c.m_Session != null ? c : null;
	}

	/** 2150 for a player: 2102 full data (standing, hp/mp full, no mount, pet, title or display parts). */
	static void Full(GameSession s, int id) {
		World.Char c = Player(id);
		if (c == null) {
			return;
		}
		int bits = (c.m_Level << 7) | (c.m_Sex << 18) | (c.m_Nation << 19) | (c.m_Job << 22);
		s.m_Conn.Send(new Packet(2102).I32(c.m_Id).I32(c.m_Zone).I16(c.m_X).I16(c.m_Y).I32(bits)
				.I8(Team.State(c)).I8(100).I8(100).I8(0).I32(0).S32(c.m_Name) // team, hp %, mp %, pk, crime
				.I16(0).I16(0).I16(0)); // pet bar, xiuzhen icon, no display parts
	}

	/** 2151 for a player: 2103 update data. */
	static void Update(GameSession s, int id) {
		World.Char c = Player(id);
		if (c == null) {
			return;
		}
		int bits = (c.m_Level << 7) | (Team.State(c) << 24);
		s.m_Conn.Send(new Packet(2103).I32(c.m_Id).I32(c.m_Zone).I16(c.m_X).I16(c.m_Y).I32(bits)
				.I8(100).I8(100).I8(0).I32(0) // hp %, mp %, pk, crime
				.I16(0).I16(0).I16(0).I32(0).I16(0)); // pet bar, xiuzhen, display parts, neigong icon and id
	}
	static boolean Handle(GameSession s, int cmd, Reader r) {
		if (cmd != 1952 || s.m_Char == null) {
			return false;
		}
		int kind = r.I8();
		if (kind == 101) {
			Guild.Alliance(s);
		} else {
			List(s, kind);
		}
		return true;
	}

	/**
	 * 1952: i8 kind (0 the zone's players, 1 the world's, 2 friends, 3 blacklist, 4 enemies), two
	 * paging bytes -> 1952 i8 kind, i8 pages 1, i8 page 0, i8 0 (the client's own menus), i8 n,
	 * {i32 id, s8 name, i8 team state (3 offline), i8 level, u8 job|sex<<7}.
	 */
	static void List(GameSession s, int kind) {
		World.Char c = s.m_Char;
		List<World.Char> l = new ArrayList<>();
		if (kind == 0 || kind == 1) {
			for (GameSession o : Others(s, kind == 0 ? c.m_Zone : 0)) {
				l.add(o.m_Char);
			}
		} else if (kind == 2 || kind == 3) {
			for (int id : Friends.Of(kind == 2 ? Friends.s_Friends : Friends.s_Black, c)) {
				l.add(StandIn.s_World.m_Chars.get(id));
			}
		}
		l.removeIf(x -> x == null);
		if (l.size() > 100) {
			l = l.subList(0, 100);
		}
		Packet p = new Packet(1952).I8(kind).I8(1).I8(0).I8(0).I8(l.size());
		for (World.Char x : l) {
			p.I32(x.m_Id).S8(x.m_Name).I8(x.m_Session == null ? 3 : Team.State(x)).I8(x.m_Level).I8(x.m_Job | (x.m_Sex << 7));
		}
		s.m_Conn.Send(p);
	}
}
