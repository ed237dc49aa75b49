// A plain stand-in for the game's server: the auction house.
package standin.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Lots kept in memory: publish (2901 with a bag grid), search (2900), the seller's lots (2907)
 * and the lots one bid on (2908), all answered with the list 2904; an item's record (2902 ->
 * 2903); bid (2905), buy out (2906), cancel (2909). A bid holds the bidder's gold; an outbid
 * bidder gets it back by mail. A lot sells by buy-out, or at its end to its highest bidder: the
 * item goes to the buyer and the price to the seller by mail. A lot ended without bids, or
 * cancelled, goes back to the seller (a cancelled lot refunds its bidder).
 */
final class Auction {
	/** Seconds a lot runs. */
	static final int RUN_S = 24 * 3600;
	static final int LIST_SEARCH = 11, LIST_MINE = 13, LIST_BIDS = 14;
	static final String HOUSE = "Auction";

	static final class Lot {
		int m_Id, m_Seller, m_Start, m_Fixed, m_Cur, m_Bidder;
		String m_SellerName;
		Items.Slot m_Item;
		/** End, in seconds since 1970. */
		long m_End;
	}

	static final List<Lot> s_Lots = new ArrayList<>();
	private static int s_NextId = 1;

	private Auction() {
	}

	static boolean Handle(GameSession s, int cmd, Reader r) {
		if (s.m_Char == null || cmd < 2900 || cmd > 2909 || cmd == 2903 || cmd == 2904) {
			return false;
		}
		Expire();
		switch (cmd) {
		case 2900:
			Search(s, r);
			break;
		case 2901:
			if (r.Left() >= 10) { // the publish layout; the other (i32) one has no caller
				Publish(s, r.I8(), r.I8(), r.I32(), r.I32());
			}
			break;
		case 2902:
			Info(s, Find(r.I32()));
			break;
		case 2905:
			Bid(s, Find(r.I32()), r.I32());
			break;
		case 2906:
			Buy(s, Find(r.I32()), r.I32());
			break;
		case 2907:
		case 2908:
			int type = r.I8(), page = r.I16(), rows = r.I8();
			List<Lot> l = new ArrayList<>();
			for (Lot x : s_Lots) {
				if (cmd == 2907 ? x.m_Seller == s.m_Char.m_Id : x.m_Bidder == s.m_Char.m_Id) {
					l.add(x);
				}
			}
			List(s, type, l, page, rows);
			break;
		case 2909:
			Cancel(s, Find(r.I32()));
			break;
		}
		return true;
	}

	private static Lot Find(int id) {
		for (Lot x : s_Lots) {
			if (x.m_Id == id) {
				return x;
			}
		}
		return null;
	}

	/** 2901: i8 bag grid, i8 count, i32 start price, i32 buy-out price (0 none). */
	private static void Publish(GameSession s, int pos, int n, int start, int fixed) {
		Items.Slot[] bag = Items.InvOf(s.m_Char).m_Bag;
		Items.Slot x = pos >= 0 && pos < bag.length ? bag[pos] : null;
		if (x == null || n <= 0 || n > x.m_Count || x.m_Def.m_Bind != 0 || start < 0 || fixed < 0
				|| (fixed != 0 && start >= fixed)) {
			Npcs.Box(s, "Not published");
			return;
		}
		Lot l = new Lot();
		l.m_Id = s_NextId++;
		l.m_Seller = s.m_Char.m_Id;
		l.m_SellerName = s.m_Char.m_Name;
		l.m_Start = start;
		l.m_Cur = start;
		l.m_Fixed = fixed;
		l.m_Item = new Items.Slot();
		l.m_Item.m_Def = x.m_Def;
		l.m_Item.m_Count = n;
		l.m_Item.m_Dur = x.m_Dur;
		l.m_End = System.currentTimeMillis() / 1000 + RUN_S;
		Items.Take(s, bag, Items.BAG, pos, n);
		s_Lots.add(l);
		StandIn.Log("auction " + l.m_Id + " by " + l.m_SellerName + ": " + n + " x " + x.m_Def.m_Name + ", " + start + "/" + fixed);
	}

	/**
	 * 2900: i8 list type, i8 search kind, s8 name, i8 level band, i8 order, i16 page (from 1),
	 * i8 rows, i8 job, i8 place, i8 pet, i8 quality (-1 all). Kinds 1-3 are equipment kinds (here
	 * all equipment); order 1 name, 2 price, 3 end, else as published.
	 */
	private static void Search(GameSession s, Reader r) {
		int type = r.I8(), kind = r.I8();
		String name = r.S8();
		int band = r.I8(), order = r.I8(), page = r.I16(), rows = r.I8();
		r.I8();
		r.I8();
		r.I8();
		int quality = r.I8();
		List<Lot> l = new ArrayList<>();
		for (Lot x : s_Lots) {
			Items.Def d = x.m_Item.m_Def;
			if ((name.isEmpty() || d.m_Name.contains(name)) && (quality < 0 || d.m_Quality == quality)
					&& (band <= 0 || (band == 1 ? d.m_MinLv < 30 : d.m_MinLv / 10 == band + 1)) && (kind == 0 || d.m_Type == 1)) {
				l.add(x);
			}
		}
		if (order == 1) {
			l.sort(Comparator.comparing((Lot x) -> x.m_Item.m_Def.m_Name));
		} else if (order == 2) {
			l.sort(Comparator.comparingInt((Lot x) -> x.m_Cur));
		} else if (order == 3) {
			l.sort(Comparator.comparingLong((Lot x) -> x.m_End));
		}
		List(s, type, l, page, rows);
	}

	/**
	 * 2904: i8 list type, i16 pages, i16 page (from 1), i8 n, n x {i32 lot, i16 icon, s8 name,
	 * [not 13: s8 seller], i32 start, i32 buy-out, i32 current, i8 count, i8 quality, i8 palette,
	 * i64 end (s)}.
	 */
	private static void List(GameSession s, int type, List<Lot> l, int page, int rows) {
		rows = Math.max(1, rows);
		int pages = Math.max(1, (l.size() + rows - 1) / rows);
		page = Math.max(1, Math.min(page, pages));
		int from = (page - 1) * rows, n = Math.max(0, Math.min(rows, l.size() - from));
		Packet p = new Packet(2904).I8(type).I16(pages).I16(page).I8(n);
		for (int i = from; i < from + n; i++) {
			Lot x = l.get(i);
			p.I32(x.m_Id).I16(x.m_Item.m_Def.m_View).S8(x.m_Item.m_Def.m_Name);
			if (type != LIST_MINE) {
				p.S8(x.m_SellerName);
			}
			p.I32(x.m_Start).I32(x.m_Fixed).I32(x.m_Cur).I8(x.m_Item.m_Count).I8(x.m_Item.m_Def.m_Quality).I8(0).I64(x.m_End);
		}
		s.m_Conn.Send(p);
	}

	/** 2902 i32 lot -> 2903 the item's record. */
	private static void Info(GameSession s, Lot l) {
		if (l == null) {
			Npcs.Box(s, "No such lot");
			return;
		}
		Packet p = new Packet(2903);
		Items.Item(p, l.m_Item, 0);
		s.m_Conn.Send(p);
	}

	/** 2905 i32 lot, i32 price: above the current bid (at least the start), the gold held. */
	private static void Bid(GameSession s, Lot l, int price) {
		World.Char c = s.m_Char;
		if (l == null || l.m_Seller == c.m_Id || price < l.m_Start || (l.m_Bidder != 0 && price <= l.m_Cur)
				|| price > c.m_Gold) {
			Npcs.Box(s, "Bid refused");
			return;
		}
		if (l.m_Bidder != 0) {
			Mail(l.m_Bidder, null, l.m_Cur, "Outbid");
		}
		Items.Gold(s, -price);
		l.m_Bidder = c.m_Id;
		l.m_Cur = price;
		StandIn.Log("auction " + l.m_Id + " bid " + price + " by " + c.m_Name);
	}

	/** 2906 i32 lot, i32 price (the buy-out price the client shows). */
	private static void Buy(GameSession s, Lot l, int price) {
		World.Char c = s.m_Char;
		if (l == null || l.m_Seller == c.m_Id || l.m_Fixed == 0 || price != l.m_Fixed || price > c.m_Gold) {
			Npcs.Box(s, "Not bought");
			return;
		}
		Items.Gold(s, -price);
		if (l.m_Bidder != 0) {
			Mail(l.m_Bidder, null, l.m_Cur, "Outbid");
		}
		l.m_Bidder = c.m_Id;
		l.m_Cur = price;
		Sold(l);
	}

	/** 2909 i32 lot: the seller's own; the item back to the bag (by mail when it is full). */
	private static void Cancel(GameSession s, Lot l) {
		if (l == null || l.m_Seller != s.m_Char.m_Id) {
			Npcs.Box(s, "Not cancelled");
			return;
		}
		s_Lots.remove(l);
		if (l.m_Bidder != 0) {
			Mail(l.m_Bidder, null, l.m_Cur, "Cancelled");
		}
		if (!Items.Add(s, Items.InvOf(s.m_Char).m_Bag, Items.BAG, l.m_Item.m_Def, l.m_Item.m_Count, l.m_Item.m_Dur)) {
			Mail(l.m_Seller, l.m_Item, 0, "Cancelled");
		}
		StandIn.Log("auction " + l.m_Id + " cancelled");
	}

	/** Lots past their end: sold to their bidder, else back to their seller. */
	private static void Expire() {
		long now = System.currentTimeMillis() / 1000;
		for (Lot l : new ArrayList<>(s_Lots)) {
			if (l.m_End <= now) {
				if (l.m_Bidder != 0) {
					Sold(l);
				} else {
					s_Lots.remove(l);
					Mail(l.m_Seller, l.m_Item, 0, "Not sold");
				}
			}
		}
	}

	/** The item to the bidder, the price to the seller. */
	private static void Sold(Lot l) {
		s_Lots.remove(l);
		Mail(l.m_Bidder, l.m_Item, 0, "Bought");
		Mail(l.m_Seller, null, l.m_Cur, "Sold");
		StandIn.Log("auction " + l.m_Id + " sold for " + l.m_Cur);
	}

	/** A letter from the house to character to, who hears of it when in the world. */
	private static void Mail(int to, Items.Slot item, int gold, String text) {
		Mail.Letter x = new Mail.Letter();
		x.m_FromName = HOUSE;
		x.m_To = to;
		x.m_Text = text;
		x.m_Gold = gold;
		x.m_Item = item;
		Mail.Post(x);
	}
}
