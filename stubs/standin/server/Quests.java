// A plain stand-in for the game's server: the quests of the quest NPC.
package standin.server;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

/**
 * The quest NPC offers two quests, both done as soon as they are taken: 101 may be dropped, 102
 * may not and lets the player choose one of two reward items. Search (617/618), talk (607 list
 * part), sheet (608), accept and hand in (609), drop (612), share with the team (644), go to a
 * quest's place (1125). State per character id.
 */
final class Quests {
	static final int ERRAND = 101, FIRST = 102;
	static final int[] IDS = { ERRAND, FIRST };
	/** Mission attribute bits: 8 may be dropped. */
	static final int ATTR_DROP = 8;
	/** Reward items of 102 the player picks from (item ids). */
	static final int[] CHOICE_ITEMS = { 1001, 1006 };
	static final int NATION_ANY = 5;

	static final class State {
		final TreeSet<Integer> m_Taken = new TreeSet<>();
		final TreeSet<Integer> m_Done = new TreeSet<>();
		/** Quests a team mate shared, to accept without the NPC. */
		final TreeSet<Integer> m_Offered = new TreeSet<>();
	}

	private static final Map<Integer, State> s_States = new HashMap<>();

	static State Of(World.Char c) {
		return s_States.computeIfAbsent(c.m_Id, k -> new State());
	}

	static boolean Handle(GameSession s, int cmd, Reader r) {
		if (s.m_Char == null) {
			return false;
		}
		switch (cmd) {
		case 608:
			Sheet(s, r);
			return true;
		case 609:
			Done(s, r);
			return true;
		case 612:
			Drop(s, r);
			return true;
		case 617:
			Query(s, r);
			return true;
		case 644:
			Share(s, r);
			return true;
		case 1125:
			Transmit(s, r);
			return true;
		}
		return false;
	}

	static String Name(int id) {
		return id == ERRAND ? "Errand" : "First task";
	}

	static String Desc(int id) {
		return id == ERRAND ? "Say hello to the Quest NPC. You may drop this one."
				: "Come back to the Quest NPC and pick a reward.";
	}

	static boolean Known(int id) {
		return id == ERRAND || id == FIRST;
	}

	/**
	 * The missions part of the NPC's 607 answer: i8 n, {i16 id, i8 type (1 new), i8 status (1 to
	 * accept, 0 to hand in), sb name}. Other NPCs offer none.
	 */
	static void NpcMissions(GameSession s, int npcId, Packet p) {
		State st = Of(s.m_Char);
		int n = 0;
		for (int id : IDS) {
			n += npcId == World.NPC_QUEST && !st.m_Done.contains(id) ? 1 : 0;
		}
		p.I8(n);
		if (n == 0) {
			return;
		}
		for (int id : IDS) {
			if (!st.m_Done.contains(id)) {
				boolean taken = st.m_Taken.contains(id);
				p.I16(id).I8(taken ? 0 : 1).I8(taken ? 0 : 1).Sb(Name(id));
			}
		}
	}

	/** On entering the world: 616 each quest taken (its log entry). */
	static void Enter(GameSession s) {
		for (int id : Of(s.m_Char).m_Taken) {
			s.m_Conn.Send(Mission(new Packet(616), id));
		}
	}

	/**
	 * 608: i32 npc, i16 mission -> 608 the sheet: status 1 to accept (npc check 1), 0 to hand in
	 * (with its rewards), 3 already done.
	 */
	private static void Sheet(GameSession s, Reader r) {
		int npc = r.I32(), id = r.I16();
		State st = Of(s.m_Char);
		Packet p = new Packet(608);
		if (npc != World.NPC_QUEST || !Known(id) || st.m_Done.contains(id)) {
			SheetText(p.I8(3), id);
		} else {
			boolean taken = st.m_Taken.contains(id);
			p.I8(taken ? 0 : 1);
			if (!taken) {
				p.I8(1); // the NPC checks the acceptance
			}
			Bonus(SheetText(p, id).I16(0).I16(0), id);
		}
		s.m_Conn.Send(p);
	}

	/** u8 nation, u16 mission, u16 len, description. */
	private static Packet SheetText(Packet p, int id) {
		byte[] desc = Packet.Utf8(Desc(id));
		return p.I8(NATION_ANY).I16(id).I16(desc.length).Bytes(desc);
	}

	/** Bonus: 7 i32 (gold, bound gold, exp, guild offer, kudos, reputation, wuxun), selectable and fixed items. */
	private static void Bonus(Packet p, int id) {
		p.I32(Gold(id)).I32(0).I32(Exp(id)).I32(0).I32(0).I32(0).I32(0);
		if (id == FIRST) {
			p.I8(CHOICE_ITEMS.length);
			for (int item : CHOICE_ITEMS) {
				p.I8(0).I16(item).Sb(item == 1001 ? "Red potion" : "Blue potion").I16(1).I16(item);
			}
		} else {
			p.I8(0);
		}
		p.I8(0);
	}

	static int Gold(int id) {
		return id == FIRST ? 100 : 50;
	}

	static int Exp(int id) {
		return id == FIRST ? 20 : 10;
	}

	/**
	 * 609: i32 npc, i16 mission, i8 type (1 accept, 0 hand in), i8 level, [i8 option], i16 chosen
	 * item -> accept: 615 the mission; hand in: 621 gold, 619 exp, 613 removed. Then 611 the NPC's
	 * state. A hand-in of 102 without a chosen reward is refused.
	 */
	private static void Done(GameSession s, Reader r) {
		int npc = r.I32(), id = r.I16(), type = r.I8();
		r.I8();
		int option = type == 0 || type == 1 ? r.I8() : 1;
		int item = r.I16();
		State st = Of(s.m_Char);
		World.Char c = s.m_Char;
		boolean shared = type == 1 && option == 0 && st.m_Offered.remove(id);
		if (npc != World.NPC_QUEST && !shared || !Known(id) || st.m_Done.contains(id)) {
			return;
		}
		if (type == 1 && !st.m_Taken.contains(id)) {
			st.m_Taken.add(id);
			s.m_Conn.Send(Mission(new Packet(615), id));
			StandIn.Log(c.m_Name + " accepted quest " + id);
		} else if (type == 0 && st.m_Taken.contains(id)) {
			boolean chosen = false;
			for (int i : CHOICE_ITEMS) {
				chosen |= i == item;
			}
			if (id == FIRST && !chosen) {
				return;
			}
			st.m_Taken.remove(id);
			st.m_Done.add(id);
			c.m_Gold += Gold(id);
			c.m_Exp += Exp(id);
			s.m_Conn.Send(new Packet(621).I32(c.m_Gold).I8(0));
			s.m_Conn.Send(new Packet(619).I8(0).I32(Exp(id)).I32(c.m_Exp));
			s.m_Conn.Send(new Packet(613).I16(id));
			StandIn.Log(c.m_Name + " finished quest " + id + (chosen ? ", reward item " + item : ""));
		}
		NpcState(s);
	}

	/**
	 * Mission: i16 id, i16 end NPC, i8 attr, i8 type, u16 times, u16 done, sb name, i16 desc, no
	 * kill/item conditions, one "talk" condition done, i8 special (1 complete), u32 countdown,
	 * i8 nation, one place (the end NPC), then the bonus.
	 */
	static Packet Mission(Packet p, int id) {
		World.Npc npc = QuestNpc();
		byte[] desc = Packet.Utf8(Desc(id));
		p.I16(id).I16(World.NPC_QUEST).I8(id == ERRAND ? ATTR_DROP : 0).I8(0).I16(0).I16(0);
		p.Sb(Name(id)).I16(desc.length).Bytes(desc);
		p.I8(0).I8(0).I8(1).S8("Talk to " + npc.m_Name).I8(1).I8(1);
		p.I8(1).I32(0).I8(NATION_ANY);
		p.I8(1).Sb(npc.m_Name).I8(0).I8(0).I16(1).I16(npc.m_X).I16(npc.m_Y);
		Bonus(p, id);
		return p;
	}

	static World.Npc QuestNpc() {
		for (World.Npc n : StandIn.s_World.m_Zones.get(1).m_Npcs) {
			if (n.m_Id == World.NPC_QUEST) {
				return n;
			}
		}
		return null;
	}

	/** 611: i8 n, {i32 npc, i8 state}: the quest NPC 1 (a quest to take), 2 (one to hand in) or 0. */
	static void NpcState(GameSession s) {
		State st = Of(s.m_Char);
		int state = 0;
		for (int id : IDS) {
			if (st.m_Taken.contains(id)) {
				state = 2;
			} else if (!st.m_Done.contains(id) && state == 0) {
				state = 1;
			}
		}
		s.m_Conn.Send(new Packet(611).I8(1).I32(World.NPC_QUEST).I8(state));
	}

	/** 612: i16 mission -> 613 removed, when taken and droppable. */
	private static void Drop(GameSession s, Reader r) {
		int id = r.I16();
		State st = Of(s.m_Char);
		if (id == ERRAND && st.m_Taken.remove(id)) {
			s.m_Conn.Send(new Packet(613).I16(id));
			NpcState(s);
			StandIn.Log(s.m_Char.m_Name + " dropped quest " + id);
		}
	}

	/**
	 * 617: i16 mission -> 618. 0 asks the list of quests still to take (t 2: i8 n, {i16 id, i32
	 * status << 16 | type, i8 level, sb name}); an id its detail (t 3: names, where its NPC stands,
	 * 7 i32 rewards).
	 */
	private static void Query(GameSession s, Reader r) {
		int id = r.I16();
		State st = Of(s.m_Char);
		if (id == 0) {
			Packet p = new Packet(618).I8(2);
			int n = 0;
			for (int q : IDS) {
				n += st.m_Taken.contains(q) || st.m_Done.contains(q) ? 0 : 1;
			}
			p.I8(n);
			for (int q : IDS) {
				if (!st.m_Taken.contains(q) && !st.m_Done.contains(q)) {
					p.I16(q).I32(0).I8(1).Sb(Name(q));
				}
			}
			s.m_Conn.Send(p);
		} else if (Known(id)) {
			World.Npc npc = QuestNpc();
			Packet p = new Packet(618).I8(3).I16(id).I32(0).I8(1).Sb(Name(id)).Sb(npc.m_Name).Sb("Map 1");
			p.I8(0).I16(1).I16(npc.m_X).I16(npc.m_Y);
			p.I32(Gold(id)).I32(0).I32(Exp(id)).I32(0).I32(0).I32(0).I32(0);
			s.m_Conn.Send(p);
		}
	}

	/**
	 * 644: i8 type, i32 mission, i32 level -> to each team mate in the world who has not taken it:
	 * 608 its sheet to accept without the NPC (npc check 0, the sharer's id).
	 */
	private static void Share(GameSession s, Reader r) {
		r.I8();
		int id = r.I32();
		if (!Of(s.m_Char).m_Taken.contains(id)) {
			return;
		}
		for (World.Char m : Team.Members(s.m_Char)) {
			State st = Of(m);
			if (m != s.m_Char && m.m_Session != null && !st.m_Taken.contains(id) && !st.m_Done.contains(id)) {
				st.m_Offered.add(id);
				Packet p = new Packet(608).I8(1).I8(0).I32(s.m_Char.m_Id);
				Bonus(SheetText(p, id).I16(0).I16(0), id);
				m.m_Session.m_Conn.Send(p);
			}
		}
	}

	/** 1125: i32 mission, i16 line, i16 zone, i16 x, i16 y -> to that place of this zone: 605. */
	private static void Transmit(GameSession s, Reader r) {
		r.I32();
		r.I16();
		int zone = r.I16(), x = r.I16(), y = r.I16();
		World.Char c = s.m_Char;
		if (zone == c.m_Zone && x >= World.TILE && y >= World.TILE && x < World.MAP_PX && y < World.MAP_PX) {
			c.m_X = x;
			c.m_Y = y;
		}
		s.m_Conn.Send(new Packet(605).I32(c.m_Id).I16(c.m_X).I16(c.m_Y));
	}
}
