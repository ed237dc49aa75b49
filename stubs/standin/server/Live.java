// A plain stand-in for the game's server: the character's live skills.
package standin.server;

import java.util.HashMap;
import java.util.Map;

/**
 * Five live skills in the client's order (gathering herbs, mining, brewing, cooking, making), each
 * at level 1 with no proficiency at first. Each herb gathered (Npcs, 643) is a point of the first;
 * a skill goes up a level at 10 points a level. 990 -> 991 i32 x 15: level, proficiency, needed,
 * per skill. State per character id.
 */
final class Live {
	static final int SKILLS = 5, GATHER = 0, STEP = 10;

	/** Level and proficiency of each skill. */
	private static final Map<Integer, int[][]> s_Skills = new HashMap<>();

	private static int[][] Of(World.Char c) {
		return s_Skills.computeIfAbsent(c.m_Id, k -> {
			int[][] v = new int[SKILLS][2];
			for (int[] x : v) {
				x[0] = 1;
			}
			return v;
		});
	}

	/** A point of skill for c; at the level's need the skill goes up. */
	static void Practise(World.Char c, int skill) {
		int[] x = Of(c)[skill];
		if (++x[1] >= x[0] * STEP) {
			x[1] -= x[0] * STEP;
			x[0]++;
		}
	}

	static boolean Handle(GameSession s, int cmd, Reader r) {
		if (cmd != 990 || s.m_Char == null) {
			return false;
		}
		Packet p = new Packet(991);
		for (int[] x : Of(s.m_Char)) {
			p.I32(x[0]).I32(x[1]).I32(x[0] * STEP);
		}
		s.m_Conn.Send(p);
		return true;
	}
}
