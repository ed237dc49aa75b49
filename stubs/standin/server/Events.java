// A plain stand-in for the game's server: reconnect, the GM desk, rankings, links, reminders, payment.
package standin.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 400 reconnect; 338 contact-GM requests and 336 GM commands, which the stand-in's GM answers
 * with a pop box (2509) and, by the request's first word, one server event: "rank" the rank menu
 * (2281), "link" a web link (3100), "remind" a reminder (3110), "pay" recharge closed, balance 0
 * and a payment order (4050, 932, 5500), "dungeon" a dungeon's levels (1281), "battle" a battlefield (2302), "arena"
 * (2503 type 20), "vote" the nation vote (2503 type 8), "statue" a statue's comments (type 10),
 * "roulette" (20014), "cards" (20016), "plays" the plays recommended (20007), "kick" (0xFFEF).
 * The answers to what these open: 2201 (rank table 2283), 1284 (into the dungeon), 2303/1360
 * (battlefield), 20001 (arena tabs), 2504/2505 (vote, praise), 20013/20015 (prizes), 20008; and
 * 930/932 paid shop and balance, answered unpaid (paid currency stays 0). 1200 asks a friend to
 * pay for a paid item (he hears 1202); 1204, a paid item given or his yes, is refused unpaid too.
 */
final class Events {
	/** Script id of the rank menu (2281/2201); its call id is 1, its tabs 1 level and 2 gold. */
	static final int RANK_SCRIPT = 13001;
	/** A link the game may open (a reserved example domain, never a real address). */
	static final String LINK = "http://game.example/notice";
	/** What the roulette and the cards hold (Items' kinds), and the plays recommended. */
	static final int[] PRIZES = { Items.POTION, Items.HERB, Items.CHARM, Items.SWORD };
	static final String[] PLAYS = { "Hunt", "Escort", "Contest" };
	/** Dungeon levels: zone id (10001..19999 is a dungeon on the client), level needed. */
	static final int[][] DUNGEONS = { { 10001, 1 }, { 10002, 30 } };
	/** Seconds a dungeon lasts (529). */
	static final int DUNGEON_SEC = 600;
	/** Script ids of the nation vote (list type 8) and the statue's comments (type 10). */
	static final int VOTE_SCRIPT = 13002, STATUE_SCRIPT = 13003;
	/** Nation vote: voter id -> candidate id; statue comments: "name: text", oldest first. */
	static final Map<Integer, Integer> s_Votes = new HashMap<>();
	static final List<String> s_Comments = new ArrayList<>();
	/** Spins and flips by character id: the prize is the next of PRIZES, in turn. */
	static final Map<Integer, Integer> s_Draws = new HashMap<>();

	static boolean Handle(GameSession s, int cmd, Reader r) {
		switch (cmd) {
		case 400:
			Reconnect(s, r);
			return true;
		case 336:
		case 338:
			ContactGm(s, r, cmd == 338);
			return true;
		case 2201:
			return RankRequest(s, r);
		case 20013:
			Roulette(s, r);
			return true;
		case 20015:
			FlipCard(s, r);
			return true;
		case 20008:
			OpenPlay(s, r);
			return true;
		case 2303:
			Battle(s, r.I8());
			return true;
		case 1360:
			r.I32(); // the battle's result seen
			return true;
		case 1284:
			EnterDungeon(s, r.I32());
			return true;
		case 20001:
			Arena(s, r.I8());
			return true;
		case 2504:
			return ListDialog(s, r);
		case 2505:
			return ListDescription(s, r);
		case 1200:
			AskFor(s, r);
			return true;
		case 1203:
			return true; // the friend asked says no: nothing goes back
		case 1204:
		case 930:
			// i16 item, i8 count -> 930 u8 1: not enough paid currency
			s.m_Conn.Send(new Packet(930).I8(1));
			return true;
		case 932:
			// -> 932 u8 0, i32 paid currency 0
			s.m_Conn.Send(new Packet(932).I8(0).I32(0));
			return true;
		}
		return false;
	}

	/** 1200: i32 item, i8 count, i32 friend -> to him 1202 u32 item, i8 count, u32 cost, sb name, i32 asker, sb item. */
	private static void AskFor(GameSession s, Reader r) {
		Items.Def d = Items.s_Defs.get(r.I32());
		int n = r.I8();
		World.Char f = StandIn.s_World.m_Chars.get(r.I32());
		if (d != null && f != null && f.m_Session != null && Friends.Of(Friends.s_Friends, s.m_Char).contains(f.m_Id)) {
			f.m_Session.m_Conn.Send(new Packet(1202).I32(d.m_Id).I8(n).I32(d.m_Buy * n).Sb(s.m_Char.m_Name).I32(s.m_Char.m_Id).Sb(d.m_Name));
		}
	}

	/**
	 * 400: i32 account, i32 char, i32 zone, i16 x, i16 y, i8 state, i32 len, login key -> 401 u8
	 * (0 no such character, 2 key wrong, 3 ok). On 3 this link plays the character again.
	 */
	private static void Reconnect(GameSession s, Reader r) {
		int account = r.I32(), charId = r.I32();
		r.I32();
		int x = r.I16(), y = r.I16();
		r.I8();
		String key = r.S32();
		World w = StandIn.s_World;
		World.Account a = w.m_AccountsById.get(account);
		World.Char c = w.m_Chars.get(charId);
		if (a == null || a.m_Key == null || !a.m_Key.equals(key)) {
			s.m_Conn.Send(new Packet(401).I8(2));
			return;
		}
		if (c == null || c.m_Account != a) {
			s.m_Conn.Send(new Packet(401).I8(0));
			return;
		}
		if (a.m_Game != null && a.m_Game != s) {
			GameSession old = a.m_Game;
			old.Closed();
			old.m_Conn.Close();
		}
		s.m_Account = a;
		a.m_Game = s;
		s.m_Char = c;
		c.m_Session = s;
		c.m_X = x;
		c.m_Y = y;
		s.m_Conn.Send(new Packet(401).I8(3));
		StandIn.Log(c.m_Name + " reconnected at " + c.m_Zone + " " + x + "," + y);
	}

	/** 338: i32 type, s32 text (336: s32 text) -> the GM's answer: a pop box, then the event the first word names. */
	private static void ContactGm(GameSession s, Reader r, boolean typed) {
		if (typed) {
			r.I32();
		}
		String text = r.S32();
		if (s.m_Char == null) {
			return;
		}
		String word = text.trim().split("\\s+")[0].toLowerCase();
		// pos 0, width 170, arrow 0, 5 s
		s.m_Conn.Send(new Packet(2509).I16(0).I16(170).I8(0).I16(5000).Sb("GM: " + text));
		switch (word) {
		case "rank":
			Packet p = new Packet(2281).I32(RANK_SCRIPT).I32(1).I8(2);
			p.I32(1).S32("Level").I32(2).S32("Gold");
			s.m_Conn.Send(p);
			break;
		case "link":
			s.m_Conn.Send(new Packet(3100).S8(LINK));
			break;
		case "remind":
			// add, type 1, with text
			s.m_Conn.Send(new Packet(3110).I8(0).I32(1).I8(1).S8("Reminder: " + s.m_Char.m_Name));
			break;
		case "pay":
			// recharge closed, balance 0, and an order the game's payment service does nothing with
			s.m_Conn.Send(new Packet(4050).I8(0));
			s.m_Conn.Send(new Packet(932).I8(0).I32(0));
			s.m_Conn.Send(new Packet(5500).S8("").S8("0"));
			break;
		case "roulette":
		case "cards":
			Packet q = new Packet(word.equals("roulette") ? 20014 : 20016).I8(PRIZES.length);
			for (int id : PRIZES) {
				Items.Item(q, Prize(id), 0);
			}
			s.m_Conn.Send(q);
			break;
		case "plays":
			Packet pr = new Packet(20007).I8(2).I8(0).S8("Daily").I8(1).S8("Events").I16(PLAYS.length);
			for (int i = 0; i < PLAYS.length; i++) {
				pr.I16(i + 1).I8(i % 2).S8(PLAYS[i]).S8("12:00-13:00").S8("Lv 1");
			}
			s.m_Conn.Send(pr);
			break;
		case "battle":
			s.m_Conn.Send(new Packet(2302).I8(1));
			break;
		case "dungeon":
			Packet d = new Packet(1281).S32("Cave").S32("A small cave").I8(DUNGEONS.length);
			for (int[] x : DUNGEONS) {
				d.I32(x[0]).I16(x[1]).I16(x[1]).S32("Cave " + x[1]);
			}
			s.m_Conn.Send(d);
			break;
		case "arena":
			Arena(s, 1);
			break;
		case "vote":
			VoteList(s);
			break;
		case "statue":
			StatueList(s);
			break;
		case "kick":
			s.m_Conn.Send(new Packet(0xFFEF).I32(1));
			s.m_Conn.Close();
			break;
		}
	}

	/**
	 * 2201: i32 script, i8 n, i32 x n; on the rank script (call id, tab) -> 2283 the tab's table of
	 * all characters: no tabs again, type 0, title, 3 columns, rows {id, name, value}.
	 */
	private static boolean RankRequest(GameSession s, Reader r) {
		if (r.I32() != RANK_SCRIPT) {
			return false;
		}
		int n = r.I8();
		if (n >= 1) {
			r.I32(); // call id
		}
		int tab = n >= 2 ? r.I32() : 1;
		List<World.Char> all = new ArrayList<>(StandIn.s_World.m_Chars.values());
		all.sort((a, b) -> tab == 2 ? b.m_Gold - a.m_Gold : b.m_Level != a.m_Level ? b.m_Level - a.m_Level : a.m_Id - b.m_Id);
		int rows = Math.min(all.size(), 100);
		Packet p = new Packet(2283).I8(0).I8(0).S32(tab == 2 ? "Gold" : "Level").I8(3).S32("#").S32("Name")
				.S32(tab == 2 ? "Gold" : "Level").I8(rows);
		for (int i = 0; i < rows; i++) {
			World.Char c = all.get(i);
			p.I32(c.m_Id).S32(c.m_Name).I32(tab == 2 ? c.m_Gold : c.m_Level);
		}
		s.m_Conn.Send(p);
		return true;
	}

	private static Items.Slot Prize(int id) {
		Items.Slot x = new Items.Slot();
		x.m_Def = Items.s_Defs.get(id);
		x.m_Count = 1;
		x.m_Dur = x.m_Def.m_MaxDur;
		return x;
	}

	/** The next prize of this character, put in its first free bag grid (then 950 the bag). */
	private static int Draw(GameSession s) {
		int n = s_Draws.merge(s.m_Char.m_Id, 1, Integer::sum);
		int id = PRIZES[(n - 1) % PRIZES.length];
		Items.Inv v = Items.InvOf(s.m_Char);
		for (int i = 0; i < v.m_Bag.length; i++) {
			if (v.m_Bag[i] == null) {
				v.m_Bag[i] = Prize(id);
				Items.SendPack(s, v, Items.BAG);
				break;
			}
		}
		return id;
	}

	/** 20013: i8 point -> 20013 u8 3 (spun), u16 the prize. */
	private static void Roulette(GameSession s, Reader r) {
		r.I8();
		if (s.m_Char != null) {
			s.m_Conn.Send(new Packet(20013).I8(3).I16(Draw(s)));
		}
	}

	/** 20015: i8 card -> 20015 i8 card, i16 the prize under it. */
	private static void FlipCard(GameSession s, Reader r) {
		int card = r.I8();
		if (s.m_Char != null) {
			s.m_Conn.Send(new Packet(20015).I8(card).I16(Draw(s)));
		}
	}

	/** 20008: i16 play -> a box (2502) naming it and its hours, which also ends the game's wait. */
	private static void OpenPlay(GameSession s, Reader r) {
		int i = r.I16() - 1;
		s.m_Conn.Send(new Packet(2502).S32(i >= 0 && i < PLAYS.length ? PLAYS[i] + " 12:00-13:00" : "-"));
	}

	/**
	 * 2303: i8 1 joins the battlefield the GM opened: 2306 started here, 2305 the marks, then at once
	 * 2304 its count (a win: one player, no foe); 0 declines.
	 */
	private static void Battle(GameSession s, int join) {
		if (join != 1 || s.m_Char == null) {
			return;
		}
		World.Char c = s.m_Char;
		s.m_Conn.Send(new Packet(2306).I8(1).I32(c.m_Zone));
		s.m_Conn.Send(new Packet(2305).I8(1).I8(10));
		s.m_Conn.Send(new Packet(2304).I8(1).I8(1).S8("Battlefield").I32(10).I32(0).I32(1).I32(0).I32(c.m_Level * 10)
				.I8(1).S8("Honour").I32(c.m_Level * 10));
	}

	/**
	 * 1284: i32 dungeon, i32 team, 32 bytes password -> 1291 when the character's level is below
	 * the dungeon's; else 1299 (party = character id, first zone), the dungeon's zone (521) and its
	 * countdown (529). The dungeon's zone has one door, back to zone 1, two tiles right of its spawn.
	 */
	private static void EnterDungeon(GameSession s, int id) {
		World.Char c = s.m_Char;
		int[] dg = null;
		for (int[] x : DUNGEONS) {
			dg = x[0] == id ? x : dg;
		}
		if (c == null || dg == null) {
			return;
		}
		if (c.m_Level < dg[1]) {
			s.m_Conn.Send(new Packet(1291));
			return;
		}
		World w = StandIn.s_World;
		World.Zone z = w.m_Zones.get(id);
		if (z == null) {
			z = new World.Zone();
			z.m_Id = id;
			z.m_MapRes = 1;
			z.m_Name = "Cave " + dg[1];
			z.m_SpawnX = 600;
			z.m_SpawnY = 600;
			World.Door back = new World.Door();
			back.m_X = 696;
			back.m_Y = 600;
			back.m_Target = 1;
			back.m_ToX = w.m_Zones.get(1).m_SpawnX;
			back.m_ToY = w.m_Zones.get(1).m_SpawnY;
			z.m_Doors.add(back);
			w.m_Zones.put(id, z);
		}
		c.m_Zone = id;
		c.m_X = z.m_SpawnX;
		c.m_Y = z.m_SpawnY;
		s.m_Conn.Send(new Packet(1299).I32(c.m_Id).I32(id));
		s.SendRes();
		s.m_Conn.Send(new Packet(529).I32(id).I32(DUNGEON_SEC));
		StandIn.Log(c.m_Name + " enters dungeon " + id);
	}

	/** Through a door (524, before the move): out of a dungeon, its score (1294) once there (533). */
	static void Leaving(GameSession s, int to) {
		World.Char c = s.m_Char;
		if (c.m_Zone > 10000 && c.m_Zone < 20000 && (to <= 10000 || to >= 20000)) {
			// damage, deadliness, parry, toughness, suggestion
			s.m_DungeonScore = new Packet(1294).I32(c.m_Level * 10).I32(c.m_Level).I32(c.m_Level).I32(c.m_Level).I32(1);
		}
	}

	/**
	 * 20001: i8 arena tab (1..4) -> tab 2 the character's own record (20002: i32 x 7, i32 seconds
	 * to the reward, s32, s32); the others the contestants (2503 type 20, 21, 22 for tabs 1, 3, 4;
	 * UI type 4, menu inspect and befriend): the asker, then every character by level.
	 */
	private static void Arena(GameSession s, int tab) {
		World.Char me = s.m_Char;
		if (me == null) {
			return;
		}
		List<World.Char> all = new ArrayList<>(StandIn.s_World.m_Chars.values());
		all.sort((a, b) -> b.m_Level != a.m_Level ? b.m_Level - a.m_Level : a.m_Id - b.m_Id);
		if (tab == 2) {
			// wins, -, losses, place, level, points, streak
			s.m_Conn.Send(new Packet(20002).I32(0).I32(0).I32(0).I32(all.indexOf(me) + 1).I32(me.m_Level).I32(0).I32(0)
					.I32(3600).S32(me.m_Name).S32("Arena"));
			return;
		}
		int type = tab == 3 ? 21 : tab == 4 ? 22 : 20;
		all.remove(me);
		all.add(0, me); // the asker's own row first
		Packet p = new Packet(2503).S8("Arena").S8("").I32(type).I32(4).I8(2).S8("Name").I8(2).S8("Level").I8(1);
		p.I8(2).S8("Inspect").I32(2).S8("Friend").I32(3); // the arena's menu: action codes
		int rows = Math.min(all.size(), 100);
		p.I8(rows);
		for (int i = 0; i < rows; i++) {
			World.Char c = all.get(i);
			p.I32(c.m_Id).S8(c.m_Name).S8("" + c.m_Level);
		}
		s.m_Conn.Send(p.I32(0));
	}

	/** 2503 header of a script list: UI type 1 (its menu sends 2504), the columns, one menu row. */
	private static Packet ScriptList(String title, int type, String[] cols, String menu) {
		Packet p = new Packet(2503).S8(title).S8("").I32(type).I32(1).I8(cols.length);
		for (String c : cols) {
			p.S8(c).I8(2);
		}
		return p.I8(1).S8(menu).I32(1);
	}

	private static int VotesFor(int id) {
		int n = 0;
		for (int v : s_Votes.values()) {
			n += v == id ? 1 : 0;
		}
		return n;
	}

	/** The nation vote (type 8): the voter, then the other characters of its nation, and their votes. */
	private static void VoteList(GameSession s) {
		List<World.Char> all = new ArrayList<>();
		all.add(s.m_Char); // the voter's own row first
		for (World.Char c : StandIn.s_World.m_Chars.values()) {
			if (c != s.m_Char && c.m_Nation == s.m_Char.m_Nation && all.size() < 100) {
				all.add(c);
			}
		}
		Packet p = ScriptList("Nation vote", 8, new String[] { "Name", "Votes" }, "Vote").I8(all.size());
		for (World.Char c : all) {
			p.I32(c.m_Id).S8(c.m_Name).S8("" + VotesFor(c.m_Id));
		}
		s.m_Conn.Send(p.I32(VOTE_SCRIPT));
	}

	/** The statue's comments (type 10), each keyed by its place; the menu adds a praise. */
	private static void StatueList(GameSession s) {
		int n = Math.min(s_Comments.size(), 100);
		Packet p = ScriptList("Statue", 10, new String[] { "Name", "Comment" }, "Praise").I8(Math.max(n, 1));
		if (n == 0) {
			p.I32(0).S8("-").S8("-");
		}
		for (int i = s_Comments.size() - n; i < s_Comments.size(); i++) {
			String[] c = s_Comments.get(i).split(": ", 2);
			p.I32(i + 1).S8(c[0]).S8(c[1]);
		}
		s.m_Conn.Send(p.I32(STATUE_SCRIPT));
	}

	/**
	 * 2504: i32 script, i32 list type, i32 row key, i32 menu id, i32 -> on the vote a ballot for the
	 * row's character (one a voter), on the statue a praise; a box (2502), then the list again.
	 */
	private static boolean ListDialog(GameSession s, Reader r) {
		int script = r.I32();
		if (script != VOTE_SCRIPT && script != STATUE_SCRIPT) {
			return false;
		}
		r.I32();
		int key = r.I32();
		World.Char me = s.m_Char;
		if (me == null) {
			return true;
		}
		if (script == STATUE_SCRIPT) {
			s_Comments.add(me.m_Name + ": praise");
			s.m_Conn.Send(new Packet(2502).S32("Praised"));
			StatueList(s);
			return true;
		}
		World.Char c = StandIn.s_World.m_Chars.get(key);
		if (c == null || c.m_Nation != me.m_Nation) {
			s.m_Conn.Send(new Packet(2502).S32("No such candidate"));
		} else if (s_Votes.containsKey(me.m_Id)) {
			s.m_Conn.Send(new Packet(2502).S32("Already voted"));
		} else {
			s_Votes.put(me.m_Id, c.m_Id);
			s.m_Conn.Send(new Packet(2502).S32("Voted for " + c.m_Name));
		}
		VoteList(s);
		return true;
	}

	/** 2505: i32 list type, i32 row key -> on types 8 and 10 2505 the row's text (i32 key, s16). */
	private static boolean ListDescription(GameSession s, Reader r) {
		int type = r.I32(), key = r.I32();
		if (type == 0) { // the skill list (CTextList.MYSKILL_VIEW)
			s.m_Conn.Send(new Packet(2505).I32(key).S16(Fight.SkillText(s.m_Char, key)));
			return true;
		}
		if (type != 8 && type != 10) {
			return false;
		}
		World.Char c = StandIn.s_World.m_Chars.get(key);
		String d = type == 8 && c != null ? c.m_Name + " Lv " + c.m_Level + ", " + VotesFor(key) + " votes" : "";
		if (type == 10 && key >= 1 && key <= s_Comments.size()) {
			d = s_Comments.get(key - 1);
		}
		s.m_Conn.Send(new Packet(2505).I32(key).S16(d));
		return true;
	}
}
