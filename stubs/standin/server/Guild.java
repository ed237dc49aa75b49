// A plain stand-in for the game's server: guilds and their alliance.
package standin.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Guilds kept in memory: 830 creates one (its maker the chair), 844 lists them, 846 views one,
 * 831 applies (the chair hears 849 and answers 850), 1053 invites (the invitee hears 1051 and
 * answers 1054), 832 leaves, 833 kicks (rank 0), hands the chair on (1) or sets a rank (2..5),
 * 834/836 set the notice and the description, 852 dissolves. A joiner gets 839, 2308, 1001 and
 * 835, the members 842. The alliance is the guild's: 1952 kind 101 lists its members, 4600-4603
 * its notice, fight and civility texts. 3006 asks the menus 426 (own guild) and 460 (an alliance
 * member): 3007.
 */
final class Guild {
	static final int CHAIR = 1, MEMBER = 5, MAX = 50;
	/** 838 codes: already in a guild, name taken, not allowed. */
	static final int IN_GUILD = 1, NAME_TAKEN = 3, NOT_ALLOWED = 4;

	/** One guild: members in joining order with their ranks. */
	static final class G {
		int m_Id;
		String m_Name, m_Desc, m_Notice = "", m_AllianceNotice = "";
		final Map<Integer, Integer> m_Ranks = new LinkedHashMap<>();

		int Chair() {
			for (Map.Entry<Integer, Integer> e : m_Ranks.entrySet()) {
				if (e.getValue() == CHAIR) {
					return e.getKey();
				}
			}
			return 0;
		}
	}

	static final Map<Integer, G> s_Guilds = new LinkedHashMap<>();
	/** Each member's guild. */
	private static final Map<Integer, G> s_Of = new HashMap<>();
	/** Open invitations and applications: invitee or applicant id -> guild id. */
	private static final Map<Integer, Integer> s_Invites = new HashMap<>(), s_Applies = new HashMap<>();
	private static int s_NextId = 1;

	private Guild() {
	}

	/** The members of c's guild (for guild chat), none without a guild. */
	static List<World.Char> Members(World.Char c) {
		List<World.Char> l = new ArrayList<>();
		G g = s_Of.get(c.m_Id);
		if (g != null) {
			for (int id : g.m_Ranks.keySet()) {
				World.Char m = StandIn.s_World.m_Chars.get(id);
				if (m != null) {
					l.add(m);
				}
			}
		}
		return l;
	}

	static boolean Handle(GameSession s, int cmd, Reader r) {
		World.Char c = s.m_Char;
		if (c == null) {
			return false;
		}
		G g = s_Of.get(c.m_Id);
		switch (cmd) {
		case 830:
			r.I32();
			Create(s, r.S32(), r.S32());
			return true;
		case 844:
			Search(s, r.I32(), r.I8());
			return true;
		case 846:
			r.I32();
			s.m_Conn.Send(new Packet(847));
			return true;
		case 831:
			Apply(s, s_Guilds.get(r.I32()));
			return true;
		case 850: {
			int id = r.I32();
			boolean yes = r.I8() == 1;
			Integer to = s_Applies.remove(id);
			World.Char a = StandIn.s_World.m_Chars.get(id);
			if (to != null && g != null && g.m_Id == to && g.Chair() == c.m_Id && yes && a != null && !s_Of.containsKey(id)) {
				Join(g, a, MEMBER);
			}
			return true;
		}
		case 1053:
			Invite(s, Social.Player(r.I32()));
			return true;
		case 1054: {
			int from = r.I32();
			r.I32();
			boolean yes = r.I32() == 0;
			Integer to = s_Invites.remove(c.m_Id);
			G ig = to != null ? s_Guilds.get(to) : null;
			if (ig != null && yes && g == null && ig.m_Ranks.containsKey(from) && ig.m_Ranks.size() < MAX) {
				Join(ig, c, MEMBER);
			}
			return true;
		}
		case 832:
			if (g != null && g.Chair() != c.m_Id) {
				Leave(g, c.m_Id);
			} else {
				s.m_Conn.Send(new Packet(838).I8(NOT_ALLOWED));
			}
			return true;
		case 833:
			Rank(s, g, r.I32(), r.I32(), r.I8());
			return true;
		case 834:
		case 836:
			r.I32();
			String text = r.S32();
			if (g == null || g.m_Ranks.get(c.m_Id) > 2) {
				s.m_Conn.Send(new Packet(838).I8(NOT_ALLOWED));
			} else if (cmd == 834) {
				g.m_Notice = text;
				Send(g, new Packet(835).S32(text));
			} else {
				g.m_Desc = text;
				Send(g, new Packet(2308).I8(0).I8(6).S8(text));
			}
			return true;
		case 852:
			if (g != null && g.Chair() == c.m_Id) {
				for (int id : new ArrayList<>(g.m_Ranks.keySet())) {
					Leave(g, id);
				}
				s_Guilds.remove(g.m_Id);
				StandIn.Log(c.m_Name + " dissolves guild " + g.m_Name);
			}
			return true;
		case 3006: {
			int menu = r.PeekI32();
			if (menu != 426 && menu != 460) {
				return false;
			}
			r.I32();
			int serial = r.I32();
			r.I32();
			// 426: the chair may edit the notice (341); 460: view, chat, 459 (the client's own)
			int[] items = menu == 460 ? new int[] { 94, 95, 459, 44 } : g != null && g.Chair() == c.m_Id ? new int[] { 341, 44 } : new int[] { 44 };
			Packet p = new Packet(3007).I8(0).I32(serial).I32(0).I8(items.length);
			for (int i : items) {
				p.I32(i);
			}
			s.m_Conn.Send(p.I8(0));
			return true;
		}
		case 4600:
		case 4601:
			s.m_Conn.Send(new Packet(4600).I8(g != null && g.Chair() == c.m_Id ? 1 : 0)
					.S8(g != null ? g.m_AllianceNotice : "").I32(0));
			return true;
		case 4602:
			// the guilds of the alliance
			s.m_Conn.Send(new Packet(4602).S32(g != null ? g.m_Name : ""));
			return true;
		case 4603:
			s.m_Conn.Send(new Packet(4603).S32(String.valueOf(g != null ? g.m_Ranks.size() : 0)));
			return true;
		}
		return false;
	}

	/** 830: a new guild with c its chair; 838 when c has one or the name is taken. */
	private static void Create(GameSession s, String name, String desc) {
		World.Char c = s.m_Char;
		if (s_Of.containsKey(c.m_Id)) {
			s.m_Conn.Send(new Packet(838).I8(IN_GUILD));
			return;
		}
		for (G o : s_Guilds.values()) {
			if (o.m_Name.equals(name)) {
				s.m_Conn.Send(new Packet(838).I8(NAME_TAKEN));
				return;
			}
		}
		G g = new G();
		g.m_Id = s_NextId++;
		g.m_Name = name;
		g.m_Desc = desc;
		s_Guilds.put(g.m_Id, g);
		StandIn.Log(c.m_Name + " creates guild " + name);
		Join(g, c, CHAIR);
	}

	/** 844 i32 page, i8 rows -> 845 i32 pages, i32 page, i8 n, {i32 id, s32 name, u8 level, u8 members, u8 max}. */
	private static void Search(GameSession s, int page, int rows) {
		List<G> all = new ArrayList<>(s_Guilds.values());
		rows = Math.max(1, rows);
		int pages = Math.max(1, (all.size() + rows - 1) / rows);
		page = Math.max(0, Math.min(page, pages - 1));
		List<G> l = all.subList(Math.min(all.size(), page * rows), Math.min(all.size(), page * rows + rows));
		Packet p = new Packet(845).I32(pages).I32(page).I8(l.size());
		for (G g : l) {
			p.I32(g.m_Id).S32(g.m_Name).I8(1).I8(g.m_Ranks.size()).I8(MAX);
		}
		s.m_Conn.Send(p);
	}

	/** 831: the chair, when in the world, hears 849 i32 applicant, s8 name. */
	private static void Apply(GameSession s, G g) {
		World.Char c = s.m_Char;
		World.Char chair = g != null ? Social.Player(g.Chair()) : null;
		if (g == null || s_Of.containsKey(c.m_Id)) {
			s.m_Conn.Send(new Packet(838).I8(g == null ? NOT_ALLOWED : IN_GUILD));
		} else if (chair != null) {
			s_Applies.put(c.m_Id, g.m_Id);
			chair.m_Session.m_Conn.Send(new Packet(849).I32(c.m_Id).S8(c.m_Name));
		}
	}

	/** 1053: o hears 1051 i32 inviter, i32 guild, s8 guild name, s8 inviter name. */
	private static void Invite(GameSession s, World.Char o) {
		World.Char c = s.m_Char;
		G g = s_Of.get(c.m_Id);
		if (g == null || o == null || o == c) {
			s.m_Conn.Send(new Packet(838).I8(NOT_ALLOWED));
		} else if (s_Of.containsKey(o.m_Id)) {
			s.m_Conn.Send(new Packet(838).I8(IN_GUILD));
		} else {
			s_Invites.put(o.m_Id, g.m_Id);
			o.m_Session.m_Conn.Send(new Packet(1051).I32(c.m_Id).I32(g.m_Id).S8(g.m_Name).S8(c.m_Name));
		}
	}

	/** 833 i32 member, i32 guild, i8 rank: 0 kick, 1 the chair, 2..5 a rank below the sender's. */
	private static void Rank(GameSession s, G g, int id, int guild, int rank) {
		World.Char c = s.m_Char;
		Integer mine = g != null ? g.m_Ranks.get(c.m_Id) : null;
		Integer his = g != null ? g.m_Ranks.get(id) : null;
		if (mine == null || his == null || id == c.m_Id || his <= mine || (rank != 0 && rank <= mine && !(rank == CHAIR && mine == CHAIR))) {
			s.m_Conn.Send(new Packet(838).I8(NOT_ALLOWED));
			return;
		}
		if (rank == 0) {
			Leave(g, id);
			return;
		}
		if (rank == CHAIR) {
			SetRank(g, c.m_Id, MEMBER);
			Send(g, new Packet(2308).I8(0).I8(1).I32(id));
		}
		SetRank(g, id, rank);
	}

	private static void SetRank(G g, int id, int rank) {
		g.m_Ranks.put(id, rank);
		World.Char m = StandIn.s_World.m_Chars.get(id);
		Send(g, Info(3, m, rank));
	}

	/** m joins g: 842 to the others, 839, 2308, 1001 and 835 to m. */
	private static void Join(G g, World.Char m, int rank) {
		s_Invites.remove(m.m_Id);
		s_Applies.remove(m.m_Id);
		Send(g, Info(1, m, rank));
		g.m_Ranks.put(m.m_Id, rank);
		s_Of.put(m.m_Id, g);
		if (m.m_Session == null) {
			return;
		}
		Conn to = m.m_Session.m_Conn;
		to.Send(new Packet(839).I32(g.m_Id).I32(0).I32(0).I32(0).I32(0).I32(0).I32(0));
		Packet p = new Packet(1001).I8(g.m_Ranks.size());
		for (Map.Entry<Integer, Integer> e : g.m_Ranks.entrySet()) {
			World.Char x = StandIn.s_World.m_Chars.get(e.getKey());
			p.I32(x.m_Id).S8(x.m_Name).I8(e.getValue()).I8(x.m_Job | (x.m_Sex << 7)).I8(x.m_Level)
					.I8(x.m_Session != null ? 1 : 0).I32(0);
		}
		to.Send(p);
		to.Send(new Packet(2308).I8(1).I32(g.m_Id).I32(g.Chair()).I32(0).I32(0).S8(g.m_Name).S8(g.m_Notice)
				.S8(g.m_Desc).I16(0).I16(0).I16(0).I16(0).I8(1).I8(MAX).I8(0));
		to.Send(new Packet(835).S32(g.m_Notice));
		StandIn.Log(m.m_Name + " joins guild " + g.m_Name);
	}

	/** id leaves g: 853 to it, 842 (2) to the others. */
	private static void Leave(G g, int id) {
		g.m_Ranks.remove(id);
		s_Of.remove(id);
		World.Char m = StandIn.s_World.m_Chars.get(id);
		if (m != null && m.m_Session != null) {
			m.m_Session.m_Conn.Send(new Packet(853));
		}
		Send(g, Info(2, m, 0));
	}

	/** 842 i8 op (1 add, 2 remove, 3 rank), i32 id, s8 name, u8 job|sex<<7, i8 level, i32 zone, i8 rank, i32 offer, i8 online. */
	private static Packet Info(int op, World.Char m, int rank) {
		return new Packet(842).I8(op).I32(m.m_Id).S8(m.m_Name).I8(m.m_Job | (m.m_Sex << 7)).I8(m.m_Level)
				.I32(m.m_Zone).I8(rank).I32(0).I8(m.m_Session != null ? 1 : 0);
	}

	private static void Send(G g, Packet p) {
		for (int id : g.m_Ranks.keySet()) {
			World.Char m = StandIn.s_World.m_Chars.get(id);
			if (m != null && m.m_Session != null) {
				m.m_Session.m_Conn.Send(p);
			}
		}
	}

	/**
	 * 1952 kind 101: the alliance's members (here the guild's) as 1952 i8 101, i8 pages 1, i8 page
	 * 0, i8 0, i8 n, {i32 id, s8 name, i8 team state (3 offline), i8 level, u8 job|sex<<7, s8 guild}.
	 */
	static void Alliance(GameSession s) {
		G g = s_Of.get(s.m_Char.m_Id);
		List<World.Char> l = g != null ? Members(s.m_Char) : new ArrayList<>();
		Packet p = new Packet(1952).I8(101).I8(1).I8(0).I8(0).I8(l.size());
		for (World.Char x : l) {
			p.I32(x.m_Id).S8(x.m_Name).I8(x.m_Session == null ? 3 : Team.State(x)).I8(x.m_Level)
					.I8(x.m_Job | (x.m_Sex << 7)).S8(g.m_Name);
		}
		s.m_Conn.Send(p);
	}
}
