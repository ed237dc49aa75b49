// A plain stand-in for the game's server: mail between characters.
package standin.server;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Mail (2400 send -> 2401, the addressee hears 2402), the inbox and sent lists (2403 -> 2404,
 * 2413 -> 2414), reading (2405, 2412), taking the gold and item (2407 -> 2408, the taker pays
 * the cost to the sender), deleting (2409, 2410 take and delete, 2411 all). Gold and the item
 * leave the sender's bag when the mail goes.
 */
final class Mail {
	static final int SENT = 0, NO_ADDRESSEE = 1, NO_GOLD = 2, NO_ITEM = 3;

	static final class Letter {
		int m_Id, m_From, m_To, m_Gold, m_Cost;
		String m_FromName, m_Text;
		Items.Slot m_Item;
		long m_Time;
		boolean m_Unread = true;
	}

	static final List<Letter> s_Letters = new ArrayList<>();
	private static int s_NextId = 1;

	private Mail() {
	}

	static boolean Handle(GameSession s, int cmd, Reader r) {
		if (s.m_Char == null || cmd < 2400 || cmd > 2413) {
			return false;
		}
		switch (cmd) {
		case 2400:
			Send(s, r);
			break;
		case 2403:
			List(s, 2404, false);
			break;
		case 2413:
			List(s, 2414, true);
			break;
		case 2405:
			Open(s, r.I32());
			break;
		case 2412:
			Letter l = Mine(s, r.I32());
			if (l != null) {
				l.m_Unread = false;
			}
			break;
		case 2407:
			Take(s, Mine(s, r.I32()));
			break;
		case 2409:
			Delete(s, Mine(s, r.I32()));
			break;
		case 2410:
			l = Mine(s, r.I32());
			if (Take(s, l)) {
				Delete(s, l);
			}
			break;
		case 2411:
			for (Iterator<Letter> i = s_Letters.iterator(); i.hasNext();) {
				if (i.next().m_To == s.m_Char.m_Id) {
					i.remove();
				}
			}
			s.m_Conn.Send(new Packet(2411));
			break;
		default:
			return false;
		}
		return true;
	}

	/** 2400: s32 name, i32 char id, s32 text, i32 gold, i32 cost, i8 item pos (-1 none), i8 count. */
	private static void Send(GameSession s, Reader r) {
		String name = r.S32();
		int toId = r.I32();
		String text = r.S32();
		int gold = r.I32(), cost = r.I32(), pos = r.I8(), n = r.I8();
		World.Char c = s.m_Char;
		World.Char to = StandIn.s_World.m_Chars.get(toId);
		if (to == null || !to.m_Name.equals(name)) {
			to = StandIn.s_World.CharByName(name);
		}
		Items.Slot[] bag = Items.InvOf(c).m_Bag;
		int res = SENT;
		if (to == null || to == c) {
			res = NO_ADDRESSEE;
		} else if (gold < 0 || cost < 0 || gold > c.m_Gold) {
			res = NO_GOLD;
		} else if (pos >= 0 && (pos >= bag.length || bag[pos] == null || n <= 0 || n > bag[pos].m_Count || bag[pos].m_Def.m_Bind != 0)) {
			res = NO_ITEM;
		}
		if (res != SENT) {
			s.m_Conn.Send(new Packet(2401).I8(res));
			return;
		}
		Letter l = new Letter();
		l.m_From = c.m_Id;
		l.m_FromName = c.m_Name;
		l.m_To = to.m_Id;
		l.m_Text = text;
		l.m_Gold = gold;
		l.m_Cost = cost;
		if (pos >= 0) {
			l.m_Item = new Items.Slot();
			l.m_Item.m_Def = bag[pos].m_Def;
			l.m_Item.m_Count = n;
			l.m_Item.m_Dur = bag[pos].m_Dur;
			Items.Take(s, bag, Items.BAG, pos, n);
		}
		if (gold > 0) {
			Items.Gold(s, -gold);
		}
		s.m_Conn.Send(new Packet(2401).I8(SENT));
		Post(l);
		StandIn.Log("mail " + l.m_Id + " " + c.m_Name + " -> " + to.m_Name + ": " + text + ", gold " + gold);
	}

	/** Files letter l, whose addressee hears of it (2402) when in the world. */
	static void Post(Letter l) {
		l.m_Id = s_NextId++;
		l.m_Time = System.currentTimeMillis();
		s_Letters.add(l);
		World.Char to = StandIn.s_World.m_Chars.get(l.m_To);
		if (to != null && to.m_Session != null) {
			to.m_Session.m_Conn.Send(new Packet(2402));
		}
	}

	/** 2404/2414: i8 n, {i32 mail id, i32 other's char id, s8 name, s8 subject, i8 flags (1 unread)}. */
	private static void List(GameSession s, int cmd, boolean sent) {
		List<Letter> l = new ArrayList<>();
		for (Letter x : s_Letters) {
			if ((sent ? x.m_From : x.m_To) == s.m_Char.m_Id && l.size() < 100) {
				l.add(x);
			}
		}
		Packet p = new Packet(cmd).I8(l.size());
		for (Letter x : l) {
			World.Char o = StandIn.s_World.m_Chars.get(sent ? x.m_To : x.m_From);
			String subject = x.m_Text.length() > 12 ? x.m_Text.substring(0, 12) : x.m_Text;
			p.I32(x.m_Id).I32(o != null ? o.m_Id : 0).S8(o != null ? o.m_Name : x.m_FromName).S8(subject).I8(x.m_Unread ? 1 : 0);
		}
		s.m_Conn.Send(p);
	}

	/** The letter id addressed to s, or null. */
	private static Letter Mine(GameSession s, int id) {
		for (Letter x : s_Letters) {
			if (x.m_Id == id && x.m_To == s.m_Char.m_Id) {
				return x;
			}
		}
		return null;
	}

	/** 2405: i32 id, i32 from, s8 name, s32 text, i32 gold, i32 cost, i64 time, i8 items, [Item]. */
	private static void Open(GameSession s, int id) {
		Letter l = Mine(s, id);
		if (l == null) {
			return;
		}
		l.m_Unread = false;
		Packet p = new Packet(2405).I32(l.m_Id).I32(l.m_From).S8(l.m_FromName).S32(l.m_Text).I32(l.m_Gold).I32(l.m_Cost)
				.I64(l.m_Time).I8(l.m_Item != null ? 1 : 0);
		if (l.m_Item != null) {
			Items.Item(p, l.m_Item, 0);
		}
		s.m_Conn.Send(p);
	}

	/** 2407: the gold and item go to the taker, who pays the cost to the sender -> 2408 u8 (0 taken, 1 not). */
	private static boolean Take(GameSession s, Letter l) {
		World.Char c = s.m_Char;
		Items.Slot[] bag = Items.InvOf(c).m_Bag;
		if (l == null || (l.m_Gold == 0 && l.m_Item == null) || l.m_Cost > c.m_Gold
				|| (l.m_Item != null && !Items.Add(s, bag, Items.BAG, l.m_Item.m_Def, l.m_Item.m_Count, l.m_Item.m_Dur))) {
			s.m_Conn.Send(new Packet(2408).I8(1));
			return false;
		}
		if (l.m_Gold - l.m_Cost != 0) {
			Items.Gold(s, l.m_Gold - l.m_Cost);
		}
		World.Char from = StandIn.s_World.m_Chars.get(l.m_From);
		if (l.m_Cost > 0 && from != null) {
			from.m_Gold += l.m_Cost;
			if (from.m_Session != null) {
				from.m_Session.m_Conn.Send(new Packet(621).I32(from.m_Gold).I8(0));
			}
		}
		l.m_Gold = l.m_Cost = 0;
		l.m_Item = null;
		s.m_Conn.Send(new Packet(2408).I8(0));
		return true;
	}

	/** 2409: gone -> 2409. */
	private static void Delete(GameSession s, Letter l) {
		if (l != null) {
			s_Letters.remove(l);
			s.m_Conn.Send(new Packet(2409));
		}
	}
}
