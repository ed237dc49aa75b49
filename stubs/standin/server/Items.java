// A plain stand-in for the game's server: items, the bag, equipment, the shops, the depot, trade.
package standin.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each character starts with a few items in its bag (950 at entry). The bag (pack 0, 30 grids)
 * answers discard (956), sort (2350), use (958, 20018); equipment (pack 1, keyed by the server's
 * equipment slot) equip and unequip (960, 965 -> 980); the shop NPC sells two tabs (952 -> 951,
 * 880 buy, 883 sell, 886/887 sell all) and the mall NPC one for paid currency, whose balance is
 * always 0 (unpaid: buying is refused); the depot NPC keeps items and gold (967 -> 950 pack 2,
 * 968, 969, 2351); repairs are quoted (984 -> 985) and done (962). Another player's sheet is
 * 978 -> 1004; a trade runs 900 -> 901, 902 -> 910, 904 -> 905, 906 -> 912 (911 / 908 end it).
 * Gold changes go as 621.
 */
final class Items {
	static final int BAG = 0, EQUIP = 1, DEPOT = 2;
	static final int BAG_GRIDS = 30, EQUIP_GRIDS = 15, DEPOT_GRIDS = 24;
	static final int GOLD_TYPE = 2, PAID = 0; // plain gold; paid currency (the mall's, always 0 here)
	static final int POTION = 30001, HERB = 30002, CHARM = 30003, ELIXIR = 30004, WINGS = 20004, SWORD = 20001, ARMOUR = 20002, HELM = 20003;

	/** One item kind: id, name key, type (0 consumable, 1 equipment, 2 material) and the rest of its record. */
	static final class Def {
		int m_Id, m_Type, m_SubType, m_Flag, m_View, m_MinLv, m_Bind, m_Buy, m_Sell, m_MaxStack = 1;
		int m_Quality, m_EquipPos, m_MaxDur, m_Prop = -1, m_PropVal;
		String m_Name;
	}

	/** An item in a grid. */
	static final class Slot {
		Def m_Def;
		int m_Count, m_Dur, m_Lv; // m_Lv: enhance level (Forge)
	}

	/** A trade between two characters: for each side its gold and offer ({def id, pos, count}), locked, sure. */
	static final class Deal {
		final World.Char[] m_Side = new World.Char[2];
		final int[] m_Gold = new int[2];
		final List<List<int[]>> m_Offer = new ArrayList<>();
		final boolean[] m_Open = new boolean[2], m_Sure = new boolean[2];

		int SideOf(World.Char c) {
			return m_Side[0] == c ? 0 : 1;
		}
	}

	/** One character's items. */
	static final class Inv {
		final Slot[] m_Bag = new Slot[BAG_GRIDS];
		final Slot[] m_Equip = new Slot[EQUIP_GRIDS];
		final Slot[] m_Depot = new Slot[DEPOT_GRIDS];
		int m_DepotGold;
		/** The shop NPC whose tabs are open (its header went out), 0 none. */
		int m_ShopNpc;

		Slot[] Pack(int pack) {
			return pack == BAG ? m_Bag : pack == EQUIP ? m_Equip : m_Depot;
		}
	}

	static final Map<Integer, Def> s_Defs = new HashMap<>();
	/** The shop NPC's tabs: names and item ids. */
	static final String[] SHOP_TABS = { "shop.supplies", "shop.arms" };
	static final int[][] SHOP_ITEMS = { { POTION, HERB, ELIXIR }, { SWORD, ARMOUR, HELM } };
	/** The mall NPC's one tab, priced in paid currency. */
	static final String[] MALL_TABS = { "mall.goods" };
	static final int[][] MALL_ITEMS = { { WINGS, POTION } };
	private static final Map<Integer, Inv> s_Invs = new HashMap<>();
	/** Trades by character id (both sides), and who asked whom (target -> applicant). */
	private static final Map<Integer, Deal> s_Deals = new HashMap<>();
	private static final Map<Integer, Integer> s_Asked = new HashMap<>();

	static {
		// HP potion (subtype 512), used one by one or all at once (subtype 2)
		Def d = AddDef(POTION, "item.potion", 0, 512 | 2, 0, 10, 5);
		d.m_MaxStack = 20;
		// a material that sells for nothing (flag 1: not usable), composed in batches (subtype 65536, Forge)
		d = AddDef(HERB, "item.herb", 2, 65536, 1, 2, 0);
		d.m_MaxStack = 20;
		// dearer than a new character's gold
		d = AddDef(ELIXIR, "item.elixir", 0, 512, 0, 5000, 100);
		d.m_MaxStack = 5;
		// a bound keepsake
		d = AddDef(CHARM, "item.charm", 2, 0, 1, 20, 10);
		d.m_Bind = 1;
		// server equipment slots 7, 3, 0 are the sheet's first three (client 0, 1, 2)
		AddEquip(SWORD, "item.sword", 0x1000, 7, 1, 100, 50, 0, 5);
		AddEquip(ARMOUR, "item.armour", 0x2000, 3, 1, 80, 40, 1, 5);
		AddEquip(HELM, "item.helm", 0x2000, 0, 10, 60, 30, 1, 3);
		AddEquip(WINGS, "item.wings", 0x2000, 1, 1, 50, 0, 1, 8);
	}

	private static Def AddDef(int id, String name, int type, int subType, int flag, int buy, int sell) {
		Def d = new Def();
		d.m_Id = id;
		d.m_Name = name;
		d.m_Type = type;
		d.m_SubType = subType;
		d.m_Flag = flag;
		d.m_Buy = buy;
		d.m_Sell = sell;
		d.m_View = 1 + s_Defs.size();
		s_Defs.put(id, d);
		return d;
	}

	private static void AddEquip(int id, String name, int subType, int pos, int minLv, int buy, int sell, int prop, int val) {
		Def d = AddDef(id, name, 1, subType, 0, buy, sell);
		d.m_EquipPos = pos;
		d.m_MinLv = minLv;
		d.m_MaxDur = 100;
		d.m_Prop = prop;
		d.m_PropVal = val;
	}

	static Inv InvOf(World.Char c) {
		Inv v = s_Invs.get(c.m_Id);
		if (v == null) {
			v = new Inv();
			Put(v.m_Bag, 0, POTION, 5);
			Put(v.m_Bag, 1, SWORD, 1).m_Dur = 40; // worn, so a repair has work
			Put(v.m_Bag, 2, ARMOUR, 1);
			Put(v.m_Bag, 3, HELM, 1);
			Put(v.m_Bag, 4, HERB, 3);
			Put(v.m_Bag, 5, CHARM, 1);
			s_Invs.put(c.m_Id, v);
		}
		return v;
	}

	private static Slot Put(Slot[] pack, int pos, int defId, int count) {
		Slot s = new Slot();
		s.m_Def = s_Defs.get(defId);
		s.m_Count = count;
		s.m_Dur = s.m_Def.m_MaxDur;
		pack[pos] = s;
		return s;
	}

	static boolean Handle(GameSession s, int cmd, Reader r) {
		if (s.m_Char == null) {
			return false;
		}
		int left = r.Left();
		if (!Dispatch(s, InvOf(s.m_Char), cmd, r)) {
			return false;
		}
		if (cmd != 966) {
			StandIn.Log(s.m_Char.m_Name + " items " + cmd + " (" + left + " B)");
		}
		return true;
	}

	private static boolean Dispatch(GameSession s, Inv v, int cmd, Reader r) {
		switch (cmd) {
		case 607:
			v.m_ShopNpc = 0; // a new talk: the next 952 opens the shop afresh (607 is left to Npcs)
			return false;
		case 966: {
			// i16 def id -> u16 def id, s32 description (its name's key + ".desc")
			Def d = s_Defs.get(r.U16());
			if (d != null) {
				s.m_Conn.Send(new Packet(966).I16(d.m_Id).S32(d.m_Name + ".desc"));
			}
			return true;
		}
		case 956:
			Discard(s, v, r);
			return true;
		case 2350:
			Sort(s, v, BAG);
			return true;
		case 2351:
			r.I32();
			Sort(s, v, DEPOT);
			return true;
		case 958:
			Use(s, v, r.U16(), r.I8(), 1);
			return true;
		case 20018: {
			int defId = r.I32(), count = r.I32();
			Use(s, v, defId, r.I32(), count);
			return true;
		}
		case 960:
			Equip(s, v, r.U16(), r.I8());
			return true;
		case 965:
			Unequip(s, v, r.U16(), r.I8());
			return true;
		case 952:
			Shop(s, v, r);
			return true;
		case 880:
			Buy(s, v, r);
			return true;
		case 883:
			Sell(s, v, r);
			return true;
		case 886:
		case 887:
			r.I32();
			SellAll(s, v, cmd == 886 ? 0 : 1);
			return true;
		case 967:
			r.I32();
			SendPack(s, v, DEPOT);
			return true;
		case 968:
			DepotItem(s, v, r);
			return true;
		case 969:
			DepotGold(s, v, r);
			return true;
		case 984:
		case 962:
			Repair(s, v, r, cmd == 962);
			return true;
		case 978:
			Inspect(s, r.I32());
			return true;
		case 900:
			r.I32();
			DealApply(s, r.I32());
			return true;
		case 902:
			DealAgree(s, r.I32(), r.I32(), r.I32());
			return true;
		case 904:
			DealOpen(s, v, r);
			return true;
		case 906:
			DealSure(s);
			return true;
		case 911:
			DealEnd(s, 0);
			return true;
		default:
			return false;
		}
	}

	// ---- records

	/** Item record (CItem.InitOneItem) of the slot at pos. */
	static void Item(Packet p, Slot s, int pos) {
		Def d = s.m_Def;
		long bits = d.m_Type | (s.m_Def.m_Bind << 3) | ((long) d.m_Quality << 18) | ((long) d.m_Flag << 21);
		p.I8(pos).I16(d.m_Id).I32((int) bits).I32(d.m_SubType).S32(d.m_Name);
		p.I16(d.m_View).I8(d.m_MinLv).I8(0).I8(d.m_Bind).I32(d.m_Buy).I32(d.m_Sell).I8(GOLD_TYPE);
		p.I32(d.m_Type == 0 ? 5 : 0).S8("").I8(0); // cool-down s, extra text, no expand data
		if (d.m_Type != 1) {
			p.I8(d.m_MaxStack).I8(s.m_Count);
			return;
		}
		// job 4 (any), no gem slots, enhance level, equipment slot
		p.I32(4 | (s.m_Lv << 7) | (d.m_EquipPos << 16)).I16(0).I16(d.m_MaxDur).I16(s.m_Dur);
		p.I8(d.m_Prop >= 0 ? 1 : 0);
		if (d.m_Prop >= 0) {
			p.I8(d.m_Prop).I16(d.m_PropVal);
		}
		p.I8(0).I8(0).I8(0); // the other three property rows
		p.I8(0).I32(d.m_Buy).I16(0).I8(0).I32(d.m_PropVal * 10); // five elements, price, identify, score
	}

	/** 950: the whole pack (at entry: bag and equipment; the depot when opened). */
	static void SendPack(GameSession s, Inv v, int pack) {
		Slot[] g = v.Pack(pack);
		Packet p = new Packet(950).I8(pack);
		if (pack == DEPOT) {
			p.I32(v.m_DepotGold);
		}
		p.I8(g.length).I8(g.length).I8(g.length).I8(0).I8(0);
		int n = 0;
		for (Slot x : g) {
			n += x != null ? 1 : 0;
		}
		p.I8(n);
		for (int i = 0; i < g.length; i++) {
			if (g[i] != null) {
				Item(p, g[i], i);
			}
		}
		s.m_Conn.Send(p);
	}

	/** At entry: bag and equipment. */
	static void SendPacks(GameSession s) {
		Inv v = InvOf(s.m_Char);
		v.m_ShopNpc = 0;
		SendPack(s, v, BAG);
		SendPack(s, v, EQUIP);
	}

	/** 623: base properties plus what the equipment adds. */
	static Packet Props(World.Char c) {
		return PutProps(new Packet(623), c);
	}

	private static Packet PutProps(Packet p, World.Char c) {
		int[] add = new int[37];
		for (Slot x : InvOf(c).m_Equip) {
			if (x != null && x.m_Def.m_Prop >= 0) {
				add[x.m_Def.m_Prop] += x.m_Def.m_PropVal;
			}
		}
		for (int i = 0; i < 37; i++) {
			if (i == 14) {
				p.I32(c.m_MaxHp);
			} else {
				p.I16((i == 15 ? c.m_MaxMp : i == 16 ? 10000 : i < 14 ? 10 : 0) + add[i]); // 16 = speed
			}
		}
		return p;
	}

	// ---- changes as the client hears them

	/**
	 * The grid's count changed (977 field 37) or it emptied (976; its last byte is the count the
	 * client takes off the grid, n).
	 */
	private static void Changed(GameSession s, Slot[] g, int pack, int pos, int defId, int n) {
		if (g[pos] == null) {
			s.m_Conn.Send(new Packet(976).I8(pack).I16(defId).I8(pos).I8(Math.min(n, 127)));
		} else {
			s.m_Conn.Send(new Packet(977).I8(pack).I16(defId).I8(pos).I8(1).I8(37 << 2).I32(g[pos].m_Count));
		}
	}

	static void Take(GameSession s, Slot[] g, int pack, int pos, int n) {
		int defId = g[pos].m_Def.m_Id;
		g[pos].m_Count -= n;
		if (g[pos].m_Count <= 0) {
			g[pos] = null;
		}
		Changed(s, g, pack, pos, defId, n);
	}

	/** Adds n of defId to pack: on a stack with room, else a free grid (955). False when full. */
	static boolean Add(GameSession s, Slot[] g, int pack, Def d, int n, int dur) {
		for (int i = 0; i < g.length && n > 0; i++) {
			if (g[i] != null && g[i].m_Def == d && g[i].m_Count < d.m_MaxStack) {
				int k = Math.min(n, d.m_MaxStack - g[i].m_Count);
				g[i].m_Count += k;
				n -= k;
				Changed(s, g, pack, i, d.m_Id, 0);
			}
		}
		while (n > 0) {
			int i = Free(g);
			if (i < 0) {
				return false;
			}
			Slot x = Put(g, i, d.m_Id, Math.min(n, d.m_MaxStack));
			if (dur >= 0) {
				x.m_Dur = dur;
			}
			n -= x.m_Count;
			Packet p = new Packet(955).I8(pack);
			Item(p, x, i);
			s.m_Conn.Send(p);
		}
		return true;
	}

	/** How many of d the pack still takes (d null: its free grids). */
	private static int Room(Slot[] g, Def d) {
		int n = 0;
		for (Slot x : g) {
			n += x == null ? (d == null ? 1 : d.m_MaxStack) : x.m_Def == d ? d.m_MaxStack - x.m_Count : 0;
		}
		return n;
	}

	private static int Free(Slot[] g) {
		for (int i = 0; i < g.length; i++) {
			if (g[i] == null) {
				return i;
			}
		}
		return -1;
	}

	private static boolean Has(Slot[] g, int pos, int defId) {
		return pos >= 0 && pos < g.length && g[pos] != null && g[pos].m_Def.m_Id == defId;
	}

	static void Gold(GameSession s, int delta) {
		s.m_Char.m_Gold += delta;
		s.m_Conn.Send(new Packet(621).I32(s.m_Char.m_Gold).I8(0));
	}

	// ---- bag

	/** 956: u16 def id, i8 count, i8 pos (the order the client's call puts them in). */
	private static void Discard(GameSession s, Inv v, Reader r) {
		int defId = r.U16(), n = r.I8(), pos = r.I8();
		if (Has(v.m_Bag, pos, defId) && n > 0) {
			Take(s, v.m_Bag, BAG, pos, Math.min(n, v.m_Bag[pos].m_Count));
		}
	}

	/** 2350 / 2351: packs the grids to the front, by item id -> i8 n, {i8 old pos, i8 count}. */
	private static void Sort(GameSession s, Inv v, int pack) {
		Slot[] g = v.Pack(pack);
		List<Integer> order = new ArrayList<>();
		for (int i = 0; i < g.length; i++) {
			if (g[i] != null) {
				order.add(i);
			}
		}
		order.sort((a, b) -> g[a].m_Def.m_Id != g[b].m_Def.m_Id ? g[a].m_Def.m_Id - g[b].m_Def.m_Id : a - b);
		Packet p = new Packet(pack == BAG ? 2350 : 2351).I8(order.size());
		Slot[] old = g.clone();
		java.util.Arrays.fill(g, null);
		for (int i = 0; i < order.size(); i++) {
			g[i] = old[order.get(i)];
			p.I8(order.get(i)).I8(g[i].m_Count);
		}
		s.m_Conn.Send(p);
	}

	/** 958 / 20018: uses n of the item at pos; a potion heals 20 HP each. */
	private static void Use(GameSession s, Inv v, int defId, int pos, int n) {
		if (!Has(v.m_Bag, pos, defId) || (v.m_Bag[pos].m_Def.m_Flag & 1) != 0) {
			return;
		}
		n = Math.min(n, v.m_Bag[pos].m_Count);
		Take(s, v.m_Bag, BAG, pos, n);
		World.Char c = s.m_Char;
		if (defId == POTION) {
			c.m_Hp = Math.min(c.m_MaxHp, c.m_Hp + 20 * n);
			s.m_Conn.Send(new Packet(624).I8(5).I32(c.m_Hp));
		}
	}

	// ---- equipment

	/** 960: u16 def id, i8 bag pos -> 980 op 0: equipped (the worn one, if any, to that grid), or err 2 (level). */
	private static void Equip(GameSession s, Inv v, int defId, int pos) {
		if (!Has(v.m_Bag, pos, defId) || v.m_Bag[pos].m_Def.m_Type != 1) {
			s.m_Conn.Send(new Packet(980).I8(0).I8(1));
			return;
		}
		Slot x = v.m_Bag[pos];
		if (x.m_Def.m_MinLv > s.m_Char.m_Level) {
			s.m_Conn.Send(new Packet(980).I8(0).I8(2));
			return;
		}
		int at = x.m_Def.m_EquipPos;
		Slot worn = v.m_Equip[at];
		v.m_Equip[at] = x;
		v.m_Bag[pos] = worn;
		s.m_Conn.Send(new Packet(980).I8(0).I8(0).I16(0).I8(at).I8(pos).I16(worn != null ? 1 : 0).I8(pos));
		s.m_Conn.Send(Props(s.m_Char));
	}

	/** 965: u16 def id, i8 equipment slot -> 980 op 1: to the first free grid, or err 3 (bag full). */
	private static void Unequip(GameSession s, Inv v, int defId, int at) {
		int pos = Free(v.m_Bag);
		if (!Has(v.m_Equip, at, defId) || pos < 0) {
			s.m_Conn.Send(new Packet(980).I8(1).I8(3));
			return;
		}
		v.m_Bag[pos] = v.m_Equip[at];
		v.m_Equip[at] = null;
		s.m_Conn.Send(new Packet(980).I8(1).I8(0).I16(0).I8(at).I8(pos));
		s.m_Conn.Send(Props(s.m_Char));
	}

	/**
	 * 978: i32 char id -> 1004 that player: its sheet (properties, equipment, no mount, display
	 * parts or titles), then no five-element pieces.
	 */
	private static void Inspect(GameSession s, int id) {
		World.Char c = Social.Player(id);
		if (c == null) {
			return;
		}
		Packet p = new Packet(1004).I32(c.m_Id).S32(c.m_Name).I8(c.m_Job).I8(c.m_Nation).I8(c.m_Sex).I8(c.m_Level);
		p.I32(c.m_Exp).I32(c.m_Hp).I32(c.m_Mp).I32(0); // kudos
		PutProps(p, c).I8(0); // not riding
		Slot[] g = InvOf(c).m_Equip;
		int n = 0;
		for (Slot x : g) {
			n += x != null ? 1 : 0;
		}
		p.I8(n);
		for (int i = 0; i < g.length; i++) {
			if (g[i] != null) {
				Item(p, g[i], i);
			}
		}
		p.I16(0).S8("").S8("").S8("").S8(""); // display mask, province, city, faction, union job
		p.I32(0).I32(0).I32(0).I32(0).I32(0).I32(100 * c.m_Level); // energy, wuxun, fame, offer, crime, exp to next level
		p.I16(0).I16(100).I32(0).S8("").I32(0).I32(0); // anger, its max, vip, xiuzhen, saved exp, meridian
		for (int i = 0; i < 2; i++) {
			p.I8(0).I8(i).I8(0);
		}
		s.m_Conn.Send(p);
	}

	// ---- shop

	/**
	 * 952: i8 has target, i32 npc, i8 flags, i32 tab. The first after a talk opens the shop
	 * (951 header: can sell, gold, tabs); the shop screen then asks for each tab (951 page).
	 */
	private static void Shop(GameSession s, Inv v, Reader r) {
		r.I8();
		int npc = r.I32();
		r.I8();
		int tab = r.I32();
		boolean mall = npc == World.NPC_MALL;
		if (npc != World.NPC_SHOP && !mall) {
			return;
		}
		String[] tabs = mall ? MALL_TABS : SHOP_TABS;
		int[][] items = mall ? MALL_ITEMS : SHOP_ITEMS;
		if (v.m_ShopNpc != npc) {
			v.m_ShopNpc = npc;
			Packet p = new Packet(951).I8(0).I8(mall ? 0 : 1).I16(0).I8(mall ? PAID : GOLD_TYPE).I16(npc);
			p.S8(mall ? "mall.title" : "shop.title").S8(mall ? "paid.name" : "gold.name").I8(tabs.length);
			for (String t : tabs) {
				p.S8(t);
			}
			s.m_Conn.Send(p.I32(npc));
			return;
		}
		if (tab < 0 || tab >= items.length) {
			return;
		}
		Packet p = new Packet(951).I8(1).I8(tab).I8(0).I8(items[tab].length);
		for (int i = 0; i < items[tab].length; i++) {
			Def d = s_Defs.get(items[tab][i]);
			Slot x = new Slot();
			x.m_Def = d;
			x.m_Count = d.m_MaxStack;
			x.m_Dur = d.m_MaxDur;
			Item(p, x, i);
			p.I32(d.m_Buy).I16(-1).S8("");
		}
		s.m_Conn.Send(p);
	}

	/** 880: i8 has target, i32 npc, u16 def id, i8 index, i8 count, i8 gold type, i32 sn -> the items, 621 gold; 882 1 poor, 3 bag full. */
	private static void Buy(GameSession s, Inv v, Reader r) {
		r.I8();
		r.I32();
		Def d = s_Defs.get(r.U16());
		r.I8();
		int n = r.I8(), goldType = r.I8();
		if (d == null || n <= 0 || !Sells(d.m_Id)) {
			return;
		}
		int cost = d.m_Buy * n;
		if (goldType == PAID || s.m_Char.m_Gold < cost) { // paid currency: the balance is 0
			s.m_Conn.Send(new Packet(882).I8(1));
			return;
		}
		if (Room(v.m_Bag, d) < n) {
			s.m_Conn.Send(new Packet(882).I8(3));
			return;
		}
		Add(s, v.m_Bag, BAG, d, n, -1);
		Gold(s, -cost);
	}

	private static boolean Sells(int defId) {
		for (int[][] shop : new int[][][] { SHOP_ITEMS, MALL_ITEMS }) {
			for (int[] t : shop) {
				for (int id : t) {
					if (id == defId) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/** 883: i32 npc, u16 def id, i8 pos, i8 count, i32 sn -> 976/977, 621 gold. */
	private static void Sell(GameSession s, Inv v, Reader r) {
		r.I32();
		int defId = r.U16(), pos = r.I8(), n = r.I8();
		if (!Has(v.m_Bag, pos, defId) || n <= 0 || v.m_Bag[pos].m_Def.m_Sell == 0) {
			return;
		}
		n = Math.min(n, v.m_Bag[pos].m_Count);
		int gain = v.m_Bag[pos].m_Def.m_Sell * n;
		Take(s, v.m_Bag, BAG, pos, n);
		Gold(s, gain);
	}

	/** 886 / 887: i32 npc -> every equipment piece of that quality in the bag sold. */
	private static void SellAll(GameSession s, Inv v, int quality) {
		int gain = 0;
		for (int i = 0; i < v.m_Bag.length; i++) {
			Slot x = v.m_Bag[i];
			if (x != null && x.m_Def.m_Type == 1 && x.m_Def.m_Quality == quality) {
				gain += x.m_Def.m_Sell;
				Take(s, v.m_Bag, BAG, i, 1);
			}
		}
		Gold(s, gain);
	}

	// ---- depot

	/** 968: i32 npc, i8 dir (1 bag to depot, 0 back), u16 def id, i8 pos, i32 count. */
	private static void DepotItem(GameSession s, Inv v, Reader r) {
		r.I32();
		int dir = r.I8(), defId = r.U16(), pos = r.I8(), n = r.I32();
		int from = dir == 1 ? BAG : DEPOT, to = dir == 1 ? DEPOT : BAG;
		Slot[] src = v.Pack(from);
		if (!Has(src, pos, defId) || n <= 0) {
			return;
		}
		Slot x = src[pos];
		n = Math.min(n, x.m_Count);
		Slot[] dst = v.Pack(to);
		if (Room(dst, x.m_Def) < n) {
			s.m_Conn.Send(new Packet(882).I8(3));
			return;
		}
		Take(s, src, from, pos, n);
		Add(s, dst, to, x.m_Def, n, x.m_Dur);
	}

	/** 969: i32 npc, i8 dir (1 in, 0 out), i32 amount -> 981 depot gold, 621 gold. */
	private static void DepotGold(GameSession s, Inv v, Reader r) {
		r.I32();
		int dir = r.I8(), n = r.I32();
		if (n <= 0 || n > (dir == 1 ? s.m_Char.m_Gold : v.m_DepotGold)) {
			s.m_Conn.Send(new Packet(981).I8(0).I32(v.m_DepotGold));
			return;
		}
		v.m_DepotGold += dir == 1 ? n : -n;
		Gold(s, dir == 1 ? -n : n);
		s.m_Conn.Send(new Packet(981).I8(0).I32(v.m_DepotGold));
	}

	// ---- repair

	/**
	 * 984 (quote) / 962 (do): i32 npc, i8 all, [0: i8 in equipment, u16 def id, i8 pos] ->
	 * 985 i8 (0 one, 1 all), i32 gold; 962: 977 durability (field 39), 621 gold. One point of
	 * wear costs one gold.
	 */
	private static void Repair(GameSession s, Inv v, Reader r, boolean doIt) {
		r.I32();
		boolean all = r.I8() == 1;
		List<Object[]> work = new ArrayList<>();
		if (all) {
			for (int pack = BAG; pack <= EQUIP; pack++) {
				Slot[] g = v.Pack(pack);
				for (int i = 0; i < g.length; i++) {
					work.add(new Object[] { g, pack, i });
				}
			}
		} else {
			int pack = r.I8() == 1 ? EQUIP : BAG, defId = r.U16(), pos = r.I8();
			if (Has(v.Pack(pack), pos, defId)) {
				work.add(new Object[] { v.Pack(pack), pack, pos });
			}
		}
		int cost = 0;
		for (Object[] w : work) {
			Slot x = ((Slot[]) w[0])[(Integer) w[2]];
			if (x != null && x.m_Def.m_Type == 1) {
				cost += x.m_Def.m_MaxDur - x.m_Dur;
			}
		}
		if (!doIt || cost > s.m_Char.m_Gold) {
			s.m_Conn.Send(new Packet(985).I8(all ? 1 : 0).I32(cost));
			return;
		}
		for (Object[] w : work) {
			Slot x = ((Slot[]) w[0])[(Integer) w[2]];
			if (x != null && x.m_Def.m_Type == 1 && x.m_Dur < x.m_Def.m_MaxDur) {
				x.m_Dur = x.m_Def.m_MaxDur;
				s.m_Conn.Send(new Packet(977).I8((Integer) w[1]).I16(x.m_Def.m_Id).I8((Integer) w[2]).I8(1).I8(39 << 2).I32(x.m_Dur));
			}
		}
		if (cost > 0) {
			Gold(s, -cost);
		}
	}

	// ---- trade

	/** 900: i32 me, i32 target -> 901 to the target: i32 applicant, i32 target, s32 name. */
	private static void DealApply(GameSession s, int target) {
		World.Char t = Social.Player(target);
		if (t == null || t == s.m_Char || s_Deals.containsKey(t.m_Id) || s_Deals.containsKey(s.m_Char.m_Id)) {
			s.m_Conn.Send(new Packet(908).I8(2));
			return;
		}
		s_Asked.put(t.m_Id, s.m_Char.m_Id);
		t.m_Session.m_Conn.Send(new Packet(901).I32(s.m_Char.m_Id).I32(t.m_Id).S32(s.m_Char.m_Name));
	}

	/** 902: i32 applicant, i32 target, i32 reject (0 yes) -> 910 to both (partner id, name), or 908 3 to the applicant. */
	private static void DealAgree(GameSession s, int applicant, int target, int reject) {
		Integer asked = s_Asked.remove(s.m_Char.m_Id);
		World.Char a = Social.Player(applicant);
		if (asked == null || asked != applicant || a == null) {
			return;
		}
		if (reject != 0 || s_Deals.containsKey(applicant)) {
			a.m_Session.m_Conn.Send(new Packet(908).I8(3));
			return;
		}
		Deal d = new Deal();
		d.m_Side[0] = a;
		d.m_Side[1] = s.m_Char;
		d.m_Offer.add(new ArrayList<>());
		d.m_Offer.add(new ArrayList<>());
		s_Deals.put(a.m_Id, d);
		s_Deals.put(s.m_Char.m_Id, d);
		a.m_Session.m_Conn.Send(new Packet(910).I32(s.m_Char.m_Id).S32(s.m_Char.m_Name));
		s.m_Conn.Send(new Packet(910).I32(a.m_Id).S32(a.m_Name));
	}

	/**
	 * 904: i32 gold, u8 n, {u16 def id, i8 pos, i8 count} (the offer, locked). Once both are
	 * locked each gets 905: the other's gold and items. A bound item, more than is there or
	 * more gold than one has ends the trade (908 1).
	 */
	private static void DealOpen(GameSession s, Inv v, Reader r) {
		Deal d = s_Deals.get(s.m_Char.m_Id);
		if (d == null) {
			return;
		}
		int side = d.SideOf(s.m_Char), gold = r.I32(), n = r.U8();
		List<int[]> offer = d.m_Offer.get(side);
		offer.clear();
		boolean ok = gold >= 0 && gold <= s.m_Char.m_Gold;
		for (int i = 0; i < n; i++) {
			int defId = r.U16(), pos = r.I8(), count = r.I8();
			ok &= Has(v.m_Bag, pos, defId) && count > 0 && count <= v.m_Bag[pos].m_Count && v.m_Bag[pos].m_Def.m_Bind == 0;
			offer.add(new int[] { defId, pos, count });
		}
		if (!ok) {
			DealEnd(s, 1);
			return;
		}
		d.m_Gold[side] = gold;
		d.m_Open[side] = true;
		if (d.m_Open[0] && d.m_Open[1]) {
			for (int k = 0; k < 2; k++) {
				Inv o = InvOf(d.m_Side[1 - k]);
				Packet p = new Packet(905).I32(d.m_Gold[1 - k]).I8(d.m_Offer.get(1 - k).size());
				for (int[] x : d.m_Offer.get(1 - k)) {
					Slot c = new Slot();
					c.m_Def = o.m_Bag[x[1]].m_Def;
					c.m_Count = x[2];
					c.m_Dur = o.m_Bag[x[1]].m_Dur;
					Item(p, c, x[1]);
				}
				d.m_Side[k].m_Session.m_Conn.Send(p);
			}
		}
	}

	/** 906: i32 -> this side is sure; when both are, the goods change hands (bag updates, 621) and 912 ends it. */
	private static void DealSure(GameSession s) {
		Deal d = s_Deals.get(s.m_Char.m_Id);
		if (d == null || !d.m_Open[0] || !d.m_Open[1]) {
			return;
		}
		d.m_Sure[d.SideOf(s.m_Char)] = true;
		if (!d.m_Sure[0] || !d.m_Sure[1]) {
			return;
		}
		for (int k = 0; k < 2; k++) {
			if (Room(InvOf(d.m_Side[1 - k]).m_Bag, null) < d.m_Offer.get(k).size()) {
				DealEnd(s, 4);
				return;
			}
		}
		List<List<Object[]>> moved = new ArrayList<>();
		for (int k = 0; k < 2; k++) {
			GameSession g = d.m_Side[k].m_Session;
			Inv o = InvOf(d.m_Side[k]);
			List<Object[]> m = new ArrayList<>();
			for (int[] x : d.m_Offer.get(k)) {
				Slot c = o.m_Bag[x[1]];
				m.add(new Object[] { c.m_Def, x[2], c.m_Dur });
				Take(g, o.m_Bag, BAG, x[1], x[2]);
			}
			moved.add(m);
			if (d.m_Gold[k] > 0) {
				Gold(g, -d.m_Gold[k]);
			}
		}
		for (int k = 0; k < 2; k++) {
			GameSession g = d.m_Side[1 - k].m_Session;
			for (Object[] m : moved.get(k)) {
				Add(g, InvOf(d.m_Side[1 - k]).m_Bag, BAG, (Def) m[0], (Integer) m[1], (Integer) m[2]);
			}
			if (d.m_Gold[k] > 0) {
				Gold(g, d.m_Gold[k]);
			}
		}
		Forget(d);
		for (World.Char c : d.m_Side) {
			c.m_Session.m_Conn.Send(new Packet(912));
		}
	}

	/** 911 (cancel) or a refused offer: 908 code to both sides. */
	private static void DealEnd(GameSession s, int code) {
		Deal d = s_Deals.get(s.m_Char.m_Id);
		if (d == null) {
			s.m_Conn.Send(new Packet(908).I8(code));
			return;
		}
		Forget(d);
		for (World.Char c : d.m_Side) {
			if (c.m_Session != null) {
				c.m_Session.m_Conn.Send(new Packet(908).I8(code));
			}
		}
	}

	private static void Forget(Deal d) {
		for (World.Char c : d.m_Side) {
			s_Deals.remove(c.m_Id);
		}
	}
}
