// A plain stand-in for the game's server: chat relayed between the players in the world.
package standin.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 769 from a client is relayed, as 769, to the players its channel reaches, the sender included
 * (its tabs list only what comes back): 1 the zone, 2 and 7 the world, 3 the guild, 4 the team,
 * 5 the target. The text goes on as the client wrote it ("msg^flag^icon^palette^colour^item
 * name^item id", faces as "/nn", an item as "/-1"); the i64 after it is the linked item's key.
 */
final class Chat {
	static final int NEAR = 1, WORLD = 2, GUILD = 3, TEAM = 4, PRIVATE = 5, CITY = 7;
	/** 2706: each character's chat settings as its client last sent them. */
	static final Map<Integer, byte[]> s_Settings = new HashMap<>();

	private Chat() {
	}

	static boolean Handle(GameSession s, int cmd, Reader r) {
		switch (cmd) {
		case 769:
			Say(s, r);
			return true;
		case 2706:
			byte[] b = new byte[r.U8()];
			for (int i = 0; i < b.length; i++) {
				b[i] = (byte) r.I8();
			}
			if (s.m_Char != null) {
				s_Settings.put(s.m_Char.m_Id, b);
			}
			return true;
		}
		return false;
	}

	/** 769: i8 channel, i32 target, i8 item pos, s32 text. */
	private static void Say(GameSession s, Reader r) {
		int channel = r.I8(), target = r.I32();
		r.I8();
		String text = r.S32();
		World.Char c = s.m_Char;
		if (c == null) {
			return;
		}
		List<GameSession> to = new ArrayList<>();
		to.add(s);
		if (channel == NEAR) {
			to.addAll(Social.Others(s, c.m_Zone));
		} else if (channel == WORLD || channel == CITY) {
			to.addAll(Social.Others(s, 0));
		} else if (channel == TEAM || channel == GUILD) {
			for (World.Char m : channel == TEAM ? Team.Members(c) : Guild.Members(c)) {
				if (m != c && m.m_Session != null) {
					to.add(m.m_Session);
				}
			}
		} else if (channel == PRIVATE) {
			World.Char t = Social.Player(target);
			if (t == null || Friends.Blocks(t, c)) {
				return;
			}
			to.add(t.m_Session);
		} else {
			return;
		}
		Packet p = new Packet(769).I8(channel).I32(c.m_Id).S8(c.m_Name).S16(text).I64(0);
		for (GameSession o : to) {
			o.m_Conn.Send(p);
		}
		StandIn.Log("chat " + channel + " " + c.m_Name + " to " + to.size() + ": " + text);
	}
}
