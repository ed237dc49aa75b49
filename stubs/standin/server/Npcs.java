// A plain stand-in for the game's server: NPC talk, script dialogs, inputs, lists, notices, routes.
package standin.server;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 607 opens an NPC's menu: the shop NPC offers buy/sell/repair (menu type 4), the depot NPC its depot
 * (5), the mall NPC its shop (8), the auction NPC its rows (14), every NPC one story row that runs the small script below through 2250 callbacks: a script
 * list (2200), a text input (2152 -> 2153), a list of fields (2154 -> 2154) and a system notice
 * (2202, 2203). Answers echo what the client sent in a message box (2502). 527 asks for a route;
 * 643 gathers a collect NPC.
 */
final class Npcs {
	/** Script callback ids (the client sends them back with 2250, 2153, 2154). */
	static final int CB_NPC = 1, CB_LIST = 2, CB_INPUT = 3, CB_FIELDS = 4, CB_NOTICE = 5;
	/** Rows of the script list (2200) and of the notice (2203). */
	static final int ROW_TALK = 1, ROW_INPUT = 11, ROW_FIELDS = 12, ROW_NOTICE = 13, ROW_NEWS = 21;
	static final int NOTICE_ID = 1;
	private static final Timer s_Timer = new Timer("standin-gather", true);

	static boolean Handle(GameSession s, int cmd, Reader r) {
		if (s.m_Char == null) {
			return false;
		}
		switch (cmd) {
		case 607:
			Talk(s, r.I32());
			return true;
		case 2250:
			Callback(s, r.I32(), r.I32());
			return true;
		case 2153:
			r.I32(); // i32 cb, s32 text
			Box(s, "Input: " + r.S32());
			return true;
		case 2154:
			Fields(s, r);
			return true;
		case 527:
			Route(s, r);
			return true;
		case 643:
			Gather(s, NpcHere(s, r.I32()));
			return true;
		default:
			return false;
		}
	}

	private static World.Npc NpcHere(GameSession s, int id) {
		for (World.Npc n : StandIn.s_World.m_Zones.get(s.m_Char.m_Zone).m_Npcs) {
			if (n.m_Id == id) {
				return n;
			}
		}
		return null;
	}

	/** 607 i32 npc -> 607 menu type, text, the NPC's missions, script callback, one story row. */
	private static void Talk(GameSession s, int npcId) {
		World.Npc n = NpcHere(s, npcId);
		if (n == null) {
			return;
		}
		if (n.m_Id == World.NPC_SMITH) {
			Forge.Talk(s, n);
			return;
		}
		int type = n.m_Id == World.NPC_SHOP ? 4 : n.m_Id == World.NPC_DEPOT ? 5 : n.m_Id == World.NPC_MALL ? 8
				: n.m_Id == World.NPC_AUCTION ? 14 : 0;
		byte[] text = Packet.Utf8(n.m_Name + ": hello.");
		Packet p = new Packet(607).I8(type).I16(text.length).Bytes(text);
		Quests.NpcMissions(s, npcId, p);
		p.I32(CB_NPC).I8(1).Sb("Talk").I16(ROW_TALK);
		s.m_Conn.Send(p);
	}

	/** 2250 i32 cb, i32 row, i16 argN, i32 x argN. */
	private static void Callback(GameSession s, int cb, int row) {
		if (cb == Forge.CB_SMITH) {
			Forge.Open(s, row);
		} else if (cb == CB_NPC && row == ROW_TALK) {
			Packet p = new Packet(2200).I32(CB_LIST).S32("Script").I8(1).I8(0).I16(0).S32("Choose one.");
			p.I8(3).S32("Input").I32(ROW_INPUT).S32("Fields").I32(ROW_FIELDS).S32("Notice").I32(ROW_NOTICE);
			s.m_Conn.Send(p.I16(0));
		} else if (cb == CB_LIST && row == ROW_INPUT) {
			s.m_Conn.Send(new Packet(2152).I32(CB_INPUT).I8(23).S8("").S8("Your word"));
		} else if (cb == CB_LIST && row == ROW_FIELDS) {
			s.m_Conn.Send(new Packet(2154).I32(CB_FIELDS).S8("").I8(2).S8("First").S8("Second"));
		} else if (cb == CB_LIST && row == ROW_NOTICE) {
			s.m_Conn.Send(new Packet(2202).I16(NOTICE_ID).I32(CB_NOTICE).S8("Notice").S8("News of the world.")
					.I8(0).I8(1).S8("News"));
			s.m_Conn.Send(new Packet(2203).I8(0).I8(1).S32("Read").I32(ROW_NEWS));
		} else if (cb == CB_NOTICE && row == ROW_NEWS) {
			Box(s, "News read.");
		}
	}

	/** 2154 i32 cb, i8 n, s8 x n -> the fields joined in a box. */
	private static void Fields(GameSession s, Reader r) {
		r.I32();
		int n = r.I8();
		StringBuilder b = new StringBuilder("Fields:");
		for (int i = 0; i < n; i++) {
			b.append(' ').append(r.S8());
		}
		Box(s, b.toString());
	}

	static void Box(GameSession s, String text) {
		s.m_Conn.Send(new Packet(2502).S32(text));
	}

	/**
	 * 527 i16 line, i16 map, i16 x, i16 y -> 528: in this zone 0 (x, y), else 1 with the maps
	 * from here through the doors (a zone no door reaches gets no answer).
	 */
	private static void Route(GameSession s, Reader r) {
		r.I16();
		int map = r.I16(), x = r.I16(), y = r.I16();
		World w = StandIn.s_World;
		int from = s.m_Char.m_Zone;
		if (map == from) {
			s.m_Conn.Send(new Packet(528).I8(0).I16(x).I16(y));
		} else if (w.m_Zones.containsKey(map) && w.DoorTo(w.m_Zones.get(from), map) != null) {
			s.m_Conn.Send(new Packet(528).I8(1).I16(map).I16(x).I16(y).I8(1).I16(from));
		}
	}

	/**
	 * 643 i32 npc: gathering a collect NPC; after its time the item (955) and 651 (done), unless
	 * the character moved away meanwhile (the client stopped on its own).
	 */
	private static void Gather(GameSession s, World.Npc n) {
		World.Char c = s.m_Char;
		if (n == null || n.m_Type != 11 || c.m_Hp <= 0) {
			return;
		}
		int x = c.m_X, y = c.m_Y;
		s_Timer.schedule(new TimerTask() {
			@Override
			public void run() {
				synchronized (StandIn.s_World) {
					if (s.m_Char == c && c.m_X == x && c.m_Y == y) {
						Items.Add(s, Items.InvOf(c).m_Bag, Items.BAG, Items.s_Defs.get(n.m_GatherItem), 1, -1);
						Live.Practise(c, Live.GATHER);
						s.m_Conn.Send(new Packet(651));
					}
				}
			}
		}, n.m_GatherMs);
	}
}
