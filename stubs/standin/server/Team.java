// A plain stand-in for the game's server: teams.
package standin.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Teams of up to five, the leader first: 800 invites (the invitee hears 801), 809 answers (1 yes:
 * both join, every member gets 1508), 804 leaves, 813 kicks, 805 hands the lead on, 815 disbands
 * (the leaver or the kicked hears 804 with its own id, the others 804 with its id too); 814 gives
 * each member its team state. 806 u8 tells the inviter why not: 1 the invitee is in a team, 2 the
 * team is full, 3 refused.
 */
final class Team {
	static final int MAX = 5, IN_TEAM = 1, FULL = 2, REFUSED = 3;
	/** Each member's team (one list shared by its members, the leader first). */
	static final Map<Integer, List<World.Char>> s_Teams = new HashMap<>();
	/** Open invitations: invitee id -> inviter id. */
	private static final Map<Integer, Integer> s_Invites = new HashMap<>();
	private static int s_NextId = 1;
	private static final Map<List<World.Char>, Integer> s_Ids = new IdentityHashMap<>();

	private Team() {
	}

	static List<World.Char> Members(World.Char c) {
		List<World.Char> t = s_Teams.get(c.m_Id);
		return t != null ? t : new ArrayList<>();
	}

	/** The team state 2102/2103/1952 carry: 0 none, 1 member, 2 leader. */
	static int State(World.Char c) {
		List<World.Char> t = s_Teams.get(c.m_Id);
		return t == null ? 0 : t.get(0) == c ? 2 : 1;
	}

	static boolean Handle(GameSession s, int cmd, Reader r) {
		World.Char c = s.m_Char;
		if (c == null) {
			return false;
		}
		switch (cmd) {
		case 800:
			Invite(s, Social.Player(r.I32()));
			return true;
		case 809:
			Answer(c, r.I32(), r.I8());
			return true;
		case 804:
			Leave(c);
			return true;
		case 813:
			World.Char k = StandIn.s_World.m_Chars.get(r.I32());
			if (k != null && State(c) == 2 && Members(c).contains(k)) {
				Leave(k);
			}
			return true;
		case 805:
			World.Char l = StandIn.s_World.m_Chars.get(r.I32());
			List<World.Char> t = s_Teams.get(c.m_Id);
			if (l != null && State(c) == 2 && t.contains(l)) {
				t.remove(l);
				t.add(0, l);
				Send(t, new Packet(805).I32(l.m_Id));
				SendInit(t); // 805 only marks the new leader: the list and each member's state again
			}
			return true;
		case 815:
			if (State(c) == 2) {
				for (World.Char m : new ArrayList<>(Members(c))) {
					Leave(m);
				}
			}
			return true;
		}
		return false;
	}

	/** 800: to o 801 i32 inviter, s32 name (or 806 to the inviter). */
	private static void Invite(GameSession s, World.Char o) {
		World.Char c = s.m_Char;
		if (o == null || o == c) {
			return;
		}
		if (s_Teams.containsKey(o.m_Id)) {
			s.m_Conn.Send(new Packet(806).I8(IN_TEAM));
		} else if (Members(c).size() >= MAX || State(c) == 1) {
			s.m_Conn.Send(new Packet(806).I8(FULL));
		} else {
			s_Invites.put(o.m_Id, c.m_Id);
			o.m_Session.m_Conn.Send(new Packet(801).I32(c.m_Id).S32(c.m_Name));
		}
	}

	/** 809: i32 inviter, i8 1 yes (0 no, 3 dead). */
	private static void Answer(World.Char c, int inviter, int yes) {
		Integer from = s_Invites.remove(c.m_Id);
		World.Char l = Social.Player(inviter);
		if (from == null || from != inviter || l == null) {
			return;
		}
		if (yes != 1 || s_Teams.containsKey(c.m_Id) || Members(l).size() >= MAX) {
			l.m_Session.m_Conn.Send(new Packet(806).I8(yes != 1 ? REFUSED : FULL));
			return;
		}
		List<World.Char> t = s_Teams.get(l.m_Id);
		if (t == null) {
			t = new ArrayList<>();
			t.add(l);
			s_Teams.put(l.m_Id, t);
			s_Ids.put(t, s_NextId++);
		}
		t.add(c);
		s_Teams.put(c.m_Id, t);
		SendInit(t);
		StandIn.Log(c.m_Name + " joins " + l.m_Name + "'s team");
	}

	/** 1508 to every member: i8 n, i16 team, i32 leader, {i32 id, u8 job|sex<<7, u8 nation, u8 level, u8 hp %, u8 mp %, s8 name}. */
	private static void SendInit(List<World.Char> t) {
		Packet p = new Packet(1508).I8(t.size()).I16(s_Ids.get(t)).I32(t.get(0).m_Id);
		for (World.Char m : t) {
			p.I32(m.m_Id).I8(m.m_Job | (m.m_Sex << 7)).I8(m.m_Nation).I8(m.m_Level).I8(100).I8(100).S8(m.m_Name);
		}
		Send(t, p);
		for (World.Char m : t) {
			Send(t, new Packet(814).I32(m.m_Id).I8(State(m))); // each member's team state
		}
	}

	private static void Send(List<World.Char> t, Packet p) {
		for (World.Char m : t) {
			if (m.m_Session != null) {
				m.m_Session.m_Conn.Send(p);
			}
		}
	}

	/** c leaves its team: 804 c's id to the team (c included), 2284 no team to c; a team of one is gone. */
	static void Leave(World.Char c) {
		List<World.Char> t = s_Teams.remove(c.m_Id);
		if (t == null) {
			return;
		}
		Send(t, new Packet(804).I32(c.m_Id));
		t.remove(c);
		NoTeam(c);
		if (t.size() == 1) {
			World.Char l = t.get(0);
			s_Teams.remove(l.m_Id);
			Send(t, new Packet(804).I32(l.m_Id));
			NoTeam(l);
			s_Ids.remove(t);
		} else if (!t.isEmpty()) {
			SendInit(t);
		}
	}

	/** 2284: i16 team -1, i32 leader 0; 814 team state 0. */
	private static void NoTeam(World.Char c) {
		if (c.m_Session != null) {
			c.m_Session.m_Conn.Send(new Packet(2284).I16(-1).I32(0));
			c.m_Session.m_Conn.Send(new Packet(814).I32(c.m_Id).I8(0));
		}
	}
}
