// A plain stand-in for the game's server: the character's pets.
package standin.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every character starts with two pets, none called. The pet list (1420 -> 1421), a pet's sheet
 * (1422 -> 1423), its equipment (1424 -> 1425, none), call and call back (1430/1432 -> 1431/1433),
 * feeding (1438 -> 1439), learning its skills (1436), renaming (1442 -> 1443) and freeing
 * (1434 -> 1435). Renaming takes a rename tag (item 30029) from the bag; the first pet list brings
 * one (955). Pets are addressed by their row in the list; state per character id.
 */
final class Pets {
	static final int SLOTS = 2;
	/** The pets' look: the NPC sprite of the sprite pack. */
	static final int VIEW = World.SPR_NPC;
	static final int FULL = 100;
	/** The rename tag: a pet item (subtype 0x4000) the client turns into the rename form. */
	static final int TAG = 30029;
	static final Items.Def TAG_DEF = new Items.Def();

	static {
		TAG_DEF.m_Id = TAG;
		TAG_DEF.m_Name = "item.petname";
		TAG_DEF.m_SubType = 0x4000;
		TAG_DEF.m_View = 1 + Items.s_Defs.size();
		TAG_DEF.m_MaxStack = 5;
		Items.s_Defs.put(TAG, TAG_DEF);
	}

	static final class Pet {
		String m_Name;
		int m_Level = 1, m_Full = 60;
	}

	static final class State {
		final List<Pet> m_Pets = new ArrayList<>();
		int m_Called = -1;
		boolean m_TagGiven;
	}

	private static final Map<Integer, State> s_States = new HashMap<>();

	static State Of(World.Char c) {
		return s_States.computeIfAbsent(c.m_Id, k -> {
			State st = new State();
			for (String n : new String[] { "Pup", "Kit" }) {
				Pet p = new Pet();
				p.m_Name = n;
				st.m_Pets.add(p);
			}
			return st;
		});
	}

	static boolean Handle(GameSession s, int cmd, Reader r) {
		if (s.m_Char == null) {
			return false;
		}
		State st = Of(s.m_Char);
		switch (cmd) {
		case 1420:
			if (!st.m_TagGiven) {
				st.m_TagGiven = true;
				Items.Add(s, Items.InvOf(s.m_Char).m_Bag, Items.BAG, TAG_DEF, 1, -1);
			}
			List(s, st);
			return true;
		case 1424:
			Equipment(s, st, r.I16());
			return true;
		case 1422:
			r.I32();
			View(s, st, r.I16());
			return true;
		case 1430:
			Call(s, st, r.I32());
			return true;
		case 1432:
			r.I32();
			if (st.m_Called >= 0) {
				st.m_Called = -1;
				s.m_Conn.Send(new Packet(1433).I8(1));
			}
			return true;
		case 1434:
			Free(s, st, r.I32());
			return true;
		case 1436:
			StandIn.Log(s.m_Char.m_Name + " learns the skills of pet " + r.I32());
			return true;
		case 1438:
			Feed(s, st, r.I32());
			return true;
		case 1442:
			Rename(s, st, r);
			return true;
		default:
			return false;
		}
	}

	private static Pet At(State st, int idx) {
		return idx >= 0 && idx < st.m_Pets.size() ? st.m_Pets.get(idx) : null;
	}

	/** 1421: i8 ok, i8 n, i8 free slots, i8 slots, {i16 view, i16 genius (bit 15 called), u8 full, i16 level, sb name, i8 trait}. */
	private static void List(GameSession s, State st) {
		Packet p = new Packet(1421).I8(1).I8(st.m_Pets.size()).I8(SLOTS).I8(SLOTS);
		for (int i = 0; i < st.m_Pets.size(); i++) {
			Pet pet = st.m_Pets.get(i);
			p.I16(VIEW).I16(10 | (i == st.m_Called ? 0x8000 : 0)).I8(pet.m_Full).I16(pet.m_Level).Sb(pet.m_Name).I8(0);
		}
		s.m_Conn.Send(p);
	}

	/** 1423: i8 ok, i8 by row, i16 row, i8 items (none), pet data (name, view, 30 values, main attribute). */
	private static void View(GameSession s, State st, int idx) {
		Pet pet = At(st, idx);
		if (pet == null) {
			return;
		}
		Packet p = new Packet(1423).I8(1).I8(1).I16(idx).I8(0);
		p.Sb(pet.m_Name).I8(VIEW).I16(pet.m_Level).I8(0).I16(pet.m_Level);
		for (int i = 0; i < 26; i++) {
			p.I16(i == 0 ? pet.m_Full : 10);
		}
		p.I32(0).I32(100).I16(100).I16(100).I8(0);
		s.m_Conn.Send(p);
	}

	/** 1425: i8 ok, i16 row, sb name, i8 view, i8 n items (none). */
	private static void Equipment(GameSession s, State st, int idx) {
		Pet pet = At(st, idx);
		if (pet != null) {
			s.m_Conn.Send(new Packet(1425).I8(1).I16(idx).Sb(pet.m_Name).I8(VIEW).I8(0));
		}
	}

	/** 1430: i32 row -> 1431 i8 ok, i16 template, i8 row, sb name, i8 view, i8 level, i8 type. */
	private static void Call(GameSession s, State st, int idx) {
		Pet pet = At(st, idx);
		if (pet == null) {
			return;
		}
		st.m_Called = idx;
		s.m_Conn.Send(new Packet(1431).I8(1).I16(idx + 1).I8(idx).Sb(pet.m_Name).I8(VIEW).I8(pet.m_Level).I8(0));
	}

	/** 1434: i32 row -> 1435 i8 ok (the client asks for the list again). */
	private static void Free(GameSession s, State st, int idx) {
		if (At(st, idx) == null || idx == st.m_Called) {
			s.m_Conn.Send(new Packet(1435).I8(0));
			return;
		}
		st.m_Pets.remove(idx);
		if (st.m_Called > idx) {
			st.m_Called--;
		}
		s.m_Conn.Send(new Packet(1435).I8(1));
	}

	/** 1438: i32 row, i32 bag grid -> 1439 i8 ok, i8, i32 fullness, i32 char. */
	private static void Feed(GameSession s, State st, int idx) {
		Pet pet = At(st, idx);
		if (pet == null) {
			return;
		}
		pet.m_Full = FULL;
		s.m_Conn.Send(new Packet(1439).I8(1).I8(0).I32(pet.m_Full).I32(s.m_Char.m_Id));
	}

	/**
	 * 1442: i32 row, i32 len, name -> 1443 i8 ok, i16 row, [row called: sb name]; it uses up a
	 * rename tag. A blank name, or none left in the bag, is refused.
	 */
	private static void Rename(GameSession s, State st, Reader r) {
		int idx = r.I32();
		String name = r.S32().trim();
		Pet pet = At(st, idx);
		Items.Slot[] bag = Items.InvOf(s.m_Char).m_Bag;
		int tag = 0;
		while (tag < bag.length && (bag[tag] == null || bag[tag].m_Def != TAG_DEF)) {
			tag++;
		}
		if (pet == null || name.isEmpty() || tag == bag.length) {
			s.m_Conn.Send(new Packet(1443).I8(0));
			return;
		}
		Items.Take(s, bag, Items.BAG, tag, 1);
		pet.m_Name = name;
		Packet p = new Packet(1443).I8(1).I16(idx);
		if (idx == st.m_Called) {
			p.Sb(name);
		}
		s.m_Conn.Send(p);
	}
}
