// A plain stand-in for the game's server: friends, blacklists and enemies.
package standin.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Each character's friends and blacklist, by character id. 770 asks o to be a friend (o hears
 * 771), 772 answers (relation 1: friends both ways, 774 type 1 to both; else 774 type 5 to the
 * asker); 773 drops a friend (774 type 2); 775/776 put on and take off the blacklist (777 level
 * 1/2). A blacklisted player's private messages are not passed on.
 */
final class Friends {
	static final Map<Integer, Set<Integer>> s_Friends = new HashMap<>(), s_Black = new HashMap<>();
	/** Open requests: asked id -> asker id. */
	private static final Map<Integer, Integer> s_Asks = new HashMap<>();

	private Friends() {
	}

	static Set<Integer> Of(Map<Integer, Set<Integer>> m, World.Char c) {
		return m.computeIfAbsent(c.m_Id, k -> new HashSet<>());
	}

	/** c has put o on its blacklist. */
	static boolean Blocks(World.Char c, World.Char o) {
		return Of(s_Black, c).contains(o.m_Id);
	}

	static boolean Handle(GameSession s, int cmd, Reader r) {
		World.Char c = s.m_Char;
		if (c == null || (cmd < 770 || cmd > 776 || cmd == 771 || cmd == 774)) {
			return false;
		}
		World.Char o = StandIn.s_World.m_Chars.get(r.I32());
		if (o == null || o == c) {
			return true;
		}
		switch (cmd) {
		case 770:
			if (o.m_Session != null && !Blocks(o, c)) {
				s_Asks.put(o.m_Id, c.m_Id);
				byte[] name = Packet.Utf8(c.m_Name);
				o.m_Session.m_Conn.Send(new Packet(771).I32(c.m_Id).I8(name.length).Bytes(name));
			}
			break;
		case 772:
			Integer asker = s_Asks.remove(c.m_Id);
			if (asker == null || asker != o.m_Id) {
				break;
			}
			if (r.I8() == 1) {
				Of(s_Friends, c).add(o.m_Id);
				Of(s_Friends, o).add(c.m_Id);
				Tell(o, 774, 1, c.m_Name);
				Tell(c, 774, 1, o.m_Name);
			} else {
				Tell(o, 774, 5, c.m_Name);
			}
			break;
		case 773:
			Of(s_Friends, c).remove(o.m_Id);
			Tell(c, 774, 2, o.m_Name);
			break;
		case 775:
			Of(s_Black, c).add(o.m_Id);
			Of(s_Friends, c).remove(o.m_Id);
			Tell(c, 777, 1, o.m_Name);
			break;
		case 776:
			Of(s_Black, c).remove(o.m_Id);
			Tell(c, 777, 2, o.m_Name);
			break;
		}
		return true;
	}

	/** 774/777: i8 type, s32 name. */
	private static void Tell(World.Char c, int cmd, int type, String name) {
		if (c.m_Session != null) {
			c.m_Session.m_Conn.Send(new Packet(cmd).I8(type).S32(name));
		}
	}
}
