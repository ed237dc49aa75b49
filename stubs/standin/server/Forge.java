// A plain stand-in for the game's server: the smith's work on items (enhance, gems, batch compose).
package standin.server;

import java.util.ArrayList;
import java.util.List;

/**
 * The smith NPC's story row opens the enhance GUI (2251, type 1: one piece of equipment); a gem's
 * bag menu (1076) opens the gem GUI (type 3: gems). In a GUI, 1073 asks (1073 the cost to confirm)
 * and 1070 does it: an enhance raises the piece's level by one (977 field 40), two gems make a
 * fine gem; then 2252. The enhance GUI's auto mode asks its level range (1080 -> 1081). Herbs
 * compose into gems in batches (20009 -> 20010, 20011). Every cost is taken in gold (621).
 */
final class Forge {
	/** Script callback of the smith's dialog and its rows. */
	static final int CB_SMITH = 21, ROW_ENHANCE = 1;
	/** GUI types (the client's s_IncreaseType): 1 enhance (needs its first grid), 3 gems. */
	static final int GUI_ENHANCE = 1, GUI_GEMS = 3;
	/** Item subtypes: equipment pieces (sword 0x1000, the rest 0x2000), gems, batch materials. */
	static final int SUB_EQUIP = 0x3000, SUB_GEM = 67108864;
	static final int GEM = 30011, FINE_GEM = 30012;
	/** Gold: per enhance level reached, per fine gem, per gem composed from a herb. */
	static final int ENHANCE_GOLD = 100, GEMS_GOLD = 10, COMPOSE_GOLD = 10;
	static final int MAX_LEVEL = 31;

	static {
		AddGem(GEM, "item.gem");
		AddGem(FINE_GEM, "item.gem.fine");
	}

	private static void AddGem(int id, String name) {
		Items.Def d = new Items.Def();
		d.m_Id = id;
		d.m_Name = name;
		d.m_Type = 2;
		d.m_SubType = SUB_GEM;
		d.m_Buy = 20;
		d.m_Sell = 5;
		d.m_MaxStack = 20;
		d.m_View = Items.s_Defs.get(Items.HERB).m_View;
		Items.s_Defs.put(id, d);
	}

	static boolean Handle(GameSession s, int cmd, Reader r) {
		if (s.m_Char == null) {
			return false;
		}
		switch (cmd) {
		case 1073:
		case 1070:
			StandIn.Log(s.m_Char.m_Name + " forge " + cmd + " (" + r.Left() + " B)");
			Work(s, r, cmd == 1070);
			return true;
		case 1080:
			Auto(s, r);
			return true;
		case 1076:
			r.I8(); // gem kind
			OpenGui(s, GUI_GEMS, "forge.gems", SUB_GEM);
			return true;
		case 20009:
			Recipe(s, r.I16());
			return true;
		case 20011:
			StandIn.Log(s.m_Char.m_Name + " forge " + cmd);
			Compose(s, r);
			return true;
		default:
			return false;
		}
	}

	/** 607 at the smith: its text and one story row (its callback comes back through Npcs). */
	static void Talk(GameSession s, World.Npc n) {
		byte[] text = Packet.Utf8(n.m_Name + ": hello.");
		Packet p = new Packet(607).I8(0).I16(text.length).Bytes(text);
		Quests.NpcMissions(s, n.m_Id, p);
		s.m_Conn.Send(p.I32(CB_SMITH).I8(1).Sb("Enhance").I16(ROW_ENHANCE));
	}

	/** 2250 on the smith's dialog. */
	static void Open(GameSession s, int row) {
		if (row == ROW_ENHANCE) {
			OpenGui(s, GUI_ENHANCE, "forge.enhance", SUB_EQUIP);
		}
	}

	/**
	 * 2251 state 0: a new GUI of type, no report of each move (bag state 0), two grids taking
	 * items of subtype (enhance: one piece in its first grid), the bag showing those items.
	 */
	private static void OpenGui(GameSession s, int type, String title, int sub) {
		Packet p = new Packet(2251).I8(0).I8(0).I8(type).S32(title).S32(title + ".help").S32("forge.go").I8(1);
		int grids = type == GUI_ENHANCE ? 1 : 2;
		p.I8(grids);
		for (int i = 0; i < grids; i++) {
			p.I8(i).I32(sub).I32(0).I16(1).I16(0); // pos, include, exclude, max stack, empty
		}
		s.m_Conn.Send(p.I8(0).I8(1).I32(sub)); // receive type 0: any of the shown subtypes
	}

	/**
	 * 1073 (ask) / 1070 (do): i8 type, i8 state, i8 n, {u16 def id, i8 k, {i8 bag pos, i8 count,
	 * i8 grid, i8 chosen} x k} x n. Every item in these GUIs came from the bag, so each has its
	 * records. A 1070 of state 0 (a move reported) is not used here.
	 */
	private static void Work(GameSession s, Reader r, boolean doIt) {
		int type = r.I8(), state = r.I8(), n = r.I8();
		Items.Inv v = Items.InvOf(s.m_Char);
		int pos = -1, gems = 0;
		List<int[]> takes = new ArrayList<>(); // {bag pos, count} of the gems
		for (int i = 0; i < n; i++) {
			int defId = r.U16(), k = r.I8();
			for (int j = 0; j < k; j++) {
				int at = r.I8(), count = r.I8();
				r.I8();
				r.I8();
				if (at < 0 || at >= v.m_Bag.length || v.m_Bag[at] == null || v.m_Bag[at].m_Def.m_Id != defId) {
					continue;
				}
				Items.Slot x = v.m_Bag[at];
				if (x.m_Def.m_Type == 1) {
					pos = at;
				} else if (x.m_Def.m_Id == GEM) {
					gems += Math.min(count, x.m_Count);
					takes.add(new int[] { at, Math.min(count, x.m_Count) });
				}
			}
		}
		if (doIt && state == 0) {
			return;
		}
		if (type == GUI_ENHANCE) {
			Enhance(s, v, pos, doIt);
		} else if (type == GUI_GEMS) {
			Gems(s, v, gems, takes, doIt);
		}
	}

	private static void Enhance(GameSession s, Items.Inv v, int pos, boolean doIt) {
		if (pos < 0) {
			Refuse(s, "Put in a piece of equipment.", doIt);
			return;
		}
		Items.Slot x = v.m_Bag[pos];
		int cost = ENHANCE_GOLD * (x.m_Lv + 1);
		if (x.m_Lv >= MAX_LEVEL) {
			Refuse(s, "It is at its highest level.", doIt);
			return;
		}
		if (!doIt) {
			s.m_Conn.Send(new Packet(1073).S32("Enhance to +" + (x.m_Lv + 1) + " for " + cost + " gold?"));
			return;
		}
		if (s.m_Char.m_Gold < cost) {
			Npcs.Box(s, "Not enough gold.");
			return;
		}
		x.m_Lv++;
		s.m_Conn.Send(new Packet(977).I8(Items.BAG).I16(x.m_Def.m_Id).I8(pos).I8(1).I8(40 << 2).I32(x.m_Lv));
		Items.Gold(s, -cost);
		// effect, result: the piece's bag pos goes back (1) into the first grid (0)
		s.m_Conn.Send(new Packet(2252).I8(0).I8(0).I8(pos).I8(1).I8(0));
	}

	private static void Gems(GameSession s, Items.Inv v, int gems, List<int[]> takes, boolean doIt) {
		if (gems != 2) {
			Refuse(s, "Put in two gems.", doIt);
			return;
		}
		if (!doIt) {
			s.m_Conn.Send(new Packet(1073).S32("Two gems make a fine gem for " + GEMS_GOLD + " gold?"));
			return;
		}
		if (s.m_Char.m_Gold < GEMS_GOLD || !HasRoom(v, Items.s_Defs.get(FINE_GEM))) {
			Npcs.Box(s, "Not enough gold or room.");
			return;
		}
		for (int[] x : takes) {
			Items.Take(s, v.m_Bag, Items.BAG, x[0], x[1]);
		}
		Items.Add(s, v.m_Bag, Items.BAG, Items.s_Defs.get(FINE_GEM), 1, -1);
		Items.Gold(s, -GEMS_GOLD);
		s.m_Conn.Send(new Packet(2252).I8(0).I8(0).I8(-1).I8(0).I8(0)); // nothing goes back
	}

	/**
	 * 1080: i8 GUI type, i32 def id, i8 bag pos, i8 count, i8 range only, [0: i8 on, [on: i8 grid,
	 * i8 type, i8 max chance]]. Asked for the range of a piece in the enhance GUI -> 1081 1: from
	 * its next level up to the highest, any binding. Turned off -> 1081 0, off.
	 */
	private static void Auto(GameSession s, Reader r) {
		int type = r.I8(), defId = r.I32(), pos = r.I8();
		r.I8();
		boolean range = r.I8() == 1;
		Items.Inv v = Items.InvOf(s.m_Char);
		if (!range) {
			s.m_Conn.Send(new Packet(1081).I8(0).I8(0));
		} else if (type == GUI_ENHANCE && pos >= 0 && pos < v.m_Bag.length && v.m_Bag[pos] != null
				&& v.m_Bag[pos].m_Def.m_Id == defId && v.m_Bag[pos].m_Def.m_Type == 1) {
			s.m_Conn.Send(new Packet(1081).I8(1).I8(Math.min(v.m_Bag[pos].m_Lv + 1, MAX_LEVEL)).I8(MAX_LEVEL).I8(0));
		}
	}

	/** A refusal: as the confirmation text when asked, in a box when done anyway. */
	private static void Refuse(GameSession s, String text, boolean doIt) {
		if (doIt) {
			Npcs.Box(s, text);
		} else {
			s.m_Conn.Send(new Packet(1073).S32(text));
		}
	}

	private static boolean HasRoom(Items.Inv v, Items.Def d) {
		for (Items.Slot x : v.m_Bag) {
			if (x == null || (x.m_Def == d && x.m_Count < d.m_MaxStack)) {
				return true;
			}
		}
		return false;
	}

	/** Herbs in the bag. */
	private static int Herbs(Items.Inv v) {
		int n = 0;
		for (Items.Slot x : v.m_Bag) {
			n += x != null && x.m_Def.m_Id == Items.HERB ? x.m_Count : 0;
		}
		return n;
	}

	/**
	 * 20009: i16 recipe (the material's def id) -> 20010 how many can be made (all, of bound, of
	 * unbound material), the gold each, the currency's and the product's names. Herbs make gems
	 * one for one; anything else makes nothing.
	 */
	private static void Recipe(GameSession s, int recipe) {
		int n = 0;
		if (recipe == Items.HERB) {
			n = Math.min(Herbs(Items.InvOf(s.m_Char)), s.m_Char.m_Gold / COMPOSE_GOLD);
		}
		s.m_Conn.Send(new Packet(20010).I16(n).I16(0).I16(n).I16(COMPOSE_GOLD).S32("gold.name").S32("item.gem"));
	}

	/** 20011: i16 recipe, i16 amount, i8 bind choice -> the herbs taken, the gems added, 621 gold. */
	private static void Compose(GameSession s, Reader r) {
		int recipe = r.I16(), n = r.I16();
		r.I8();
		Items.Inv v = Items.InvOf(s.m_Char);
		int cost = COMPOSE_GOLD * n;
		if (recipe != Items.HERB || n <= 0 || n > Herbs(v) || cost > s.m_Char.m_Gold || !HasRoom(v, Items.s_Defs.get(GEM))) {
			Npcs.Box(s, "Nothing composed.");
			return;
		}
		for (int i = 0, left = n; i < v.m_Bag.length && left > 0; i++) {
			Items.Slot x = v.m_Bag[i];
			if (x != null && x.m_Def.m_Id == Items.HERB) {
				int k = Math.min(left, x.m_Count);
				Items.Take(s, v.m_Bag, Items.BAG, i, k);
				left -= k;
			}
		}
		Items.Add(s, v.m_Bag, Items.BAG, Items.s_Defs.get(GEM), n, -1);
		Items.Gold(s, -cost);
	}
}
