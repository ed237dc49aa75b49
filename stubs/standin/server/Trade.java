// A plain stand-in for the game's server: the player menu's further rows, and duels.
package standin.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The player menu's row 116 asks for further rows (3006 -> 3007: friend, blacklist, trade, duel,
 * mail, back; the client runs them itself; a trade's own messages are Items'). A duel: 1260
 * order 1 invites (-> 1261 order 6 to the other, in the same zone, a duel zone), 2 accepts (-> 1261
 * order 9 to both: the ring's centre and the countdown), 3 refuses (-> 8), 4 busy (-> 7); once
 * the countdown is over each blow (601) at the other takes its damage from the other's duel HP (its
 * HP at the start) and the one who takes it to 0 wins; leaving the ring (order 5) loses (-> 1261
 * order 10 to both, then 20003 the duel's record to both).
 */
final class Trade {
	static final int MORE_MENU = 116;
	static final int[] MORE_ROWS = { 97, 98, 99, 100, 103, 44 };
	static final int DUEL_FLAG = 16, COUNTDOWN_MS = 3000;

	/**
	 * A duel: challenger, accepter, the time the countdown ends (0 while invited); the duel HP of
	 * each and its events {time, event, who, value} (who 0 the challenger, 1 the accepter; event 0
	 * who's HP at the start, 1 who strikes the other for value).
	 */
	static final class Duel {
		World.Char m_Challenger, m_Accepter;
		long m_Start;
		int[] m_Hp;
		List<int[]> m_Events = new ArrayList<>();
	}

	/** Duels by character id (both sides). */
	private static final Map<Integer, Duel> s_Duels = new HashMap<>();

	private Trade() {
	}

	static boolean Handle(GameSession s, int cmd, Reader r) {
		if (s.m_Char == null) {
			return false;
		}
		switch (cmd) {
		case 3006:
			if (r.PeekI32() != MORE_MENU) {
				return false;
			}
			r.I32();
			More(s, r.I32());
			return true;
		case 1260:
			Order(s, r.I8(), r.I32(), r.I32());
			return true;
		default:
			return false;
		}
	}

	/** 3006 i32 116, i32 serial, i32 player -> 3007 i8 1, i32 serial, i32 0, rows, no arguments. */
	private static void More(GameSession s, int serial) {
		Packet p = new Packet(3007).I8(1).I32(serial).I32(0).I8(MORE_ROWS.length);
		for (int i : MORE_ROWS) {
			p.I32(i);
		}
		s.m_Conn.Send(p.I8(0));
	}

	/** 1261 i8 order, i32 challenger, i32 accepter. */
	private static Packet Pk(int order, Duel d) {
		return new Packet(1261).I8(order).I32(d.m_Challenger.m_Id).I32(d.m_Accepter.m_Id);
	}

	/** 1260: i8 order, i32 challenger, i32 accepter. */
	private static void Order(GameSession s, int order, int challenger, int accepter) {
		World.Char me = s.m_Char;
		Duel d = s_Duels.get(me.m_Id);
		switch (order) {
		case 1: {
			World.Char o = Social.Player(accepter);
			World.Zone z = StandIn.s_World.m_Zones.get(me.m_Zone);
			if (challenger != me.m_Id || o == null || o == me || o.m_Zone != me.m_Zone || (z.m_Flags & DUEL_FLAG) == 0
					|| d != null || s_Duels.containsKey(o.m_Id)) {
				return;
			}
			d = new Duel();
			d.m_Challenger = me;
			d.m_Accepter = o;
			s_Duels.put(me.m_Id, d);
			s_Duels.put(o.m_Id, d);
			o.m_Session.m_Conn.Send(Pk(6, d));
			return;
		}
		case 2:
			if (d != null && d.m_Accepter == me && d.m_Start == 0) {
				d.m_Start = System.currentTimeMillis() + COUNTDOWN_MS;
				World.Char c = d.m_Challenger;
				d.m_Hp = new int[] { c.m_Hp, me.m_Hp };
				d.m_Events.add(new int[] { 0, 0, 0, c.m_Hp });
				d.m_Events.add(new int[] { 0, 0, 1, me.m_Hp });
				for (World.Char x : new World.Char[] { c, me }) {
					if (x.m_Session != null) {
						x.m_Session.m_Conn.Send(Pk(9, d).I16((c.m_X + me.m_X) / 2).I16((c.m_Y + me.m_Y) / 2).I32(COUNTDOWN_MS));
					}
				}
			}
			return;
		case 3:
		case 4:
			if (d != null && d.m_Accepter == me && d.m_Start == 0) {
				End(d);
				if (d.m_Challenger.m_Session != null) {
					d.m_Challenger.m_Session.m_Conn.Send(Pk(order == 3 ? 8 : 7, d));
				}
			}
			return;
		case 5:
			if (d != null && d.m_Start != 0) {
				Result(d, d.m_Challenger != me);
			}
			return;
		default:
			return;
		}
	}

	/** 601 from c at target: in a duel past its countdown, a blow at the other side for dmg; at 0 HP c wins. */
	static boolean Blow(World.Char c, int target, int dmg) {
		Duel d = s_Duels.get(c.m_Id);
		if (d == null || d.m_Start == 0 || System.currentTimeMillis() < d.m_Start) {
			return false;
		}
		World.Char o = d.m_Challenger == c ? d.m_Accepter : d.m_Challenger;
		if (o.m_Id != target) {
			return false;
		}
		int who = d.m_Challenger == c ? 0 : 1;
		d.m_Events.add(new int[] { (int) (System.currentTimeMillis() - d.m_Start), 1, who, dmg });
		d.m_Hp[1 - who] = Math.max(0, d.m_Hp[1 - who] - dmg);
		if (d.m_Hp[1 - who] == 0) {
			Result(d, who == 0);
		}
		return true;
	}

	/** 1261 order 10 to both: i8 1 when the challenger won; then the record. */
	private static void Result(Duel d, boolean challengerWins) {
		End(d);
		World.Char winner = challengerWins ? d.m_Challenger : d.m_Accepter;
		for (World.Char x : new World.Char[] { d.m_Challenger, d.m_Accepter }) {
			if (x.m_Session != null) {
				x.m_Session.m_Conn.Send(Pk(10, d).I8(challengerWins ? 1 : 0));
				x.m_Session.m_Conn.Send(Record(d, winner));
			}
		}
		StandIn.Log(winner.m_Name + " wins a duel");
	}

	/** 20003: s8 challenger, s8 accepter; i16 n, {i32 time, i8 event, i32 who, i32 value}×n; s8 report. */
	private static Packet Record(Duel d, World.Char winner) {
		Packet p = new Packet(20003).S8(d.m_Challenger.m_Name).S8(d.m_Accepter.m_Name).I16(d.m_Events.size());
		for (int[] e : d.m_Events) {
			p.I32(e[0]).I8(e[1]).I32(e[2]).I32(e[3]);
		}
		return p.S8(winner.m_Name + " wins");
	}

	private static void End(Duel d) {
		s_Duels.remove(d.m_Challenger.m_Id);
		s_Duels.remove(d.m_Accepter.m_Id);
	}
}
