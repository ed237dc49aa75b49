// A plain stand-in for the game's server: combat, monsters, skills, death and revive, PK.
package standin.server;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Attacks (601) hurt the target monster (2108, 1225, 2105), which hits back; a monster at 0 HP
 * dies (2109), gives experience (619) and a herb (955) and is reborn after RESPAWN_MS (2110). A
 * character at 0 HP dies (2109) and revives (1266 -> 2110), at the spawn point or, with a tenth of its
 * HP and MP, where it fell. Skills: each job's plain attack, a strike and a third
 * one to learn; learning (1222) adds a level, forgetting (1229) takes it back to 0. Each hit given
 * or taken adds anger (624 type 42); at full anger the rage skill (645) strikes the nearest monster
 * and empties it. State per monster and per character here. Every character has a mount (1268 on,
 * 1267 off).
 */
final class Fight {
	static final int RESPAWN_MS = 3000;
	static final int EXP_KILL = 20;
	/** Skill rows: the plain attack, a strike, one to learn; names, MP, cool-down (x100 ms), damage. */
	static final int SKILL_BASE = 0;
	private static final String[] SKILL_NAMES = { "Attack", "Strike", "Whirl" };
	private static final int[] SKILL_MP = { 0, 10, 15 };
	private static final int[] SKILL_CD = { 10, 30, 50 };
	private static final int[] SKILL_DAMAGE = { 30, 50, 40 };
	/** The job's plain attack (the id CSkill.GetDefaultSkillId gives); strike = +1, whirl = +2. */
	private static final int[] JOB_SKILL = { 101, 202, 405, 307 };
	private static final Timer s_Timer = new Timer("standin-fight", true);
	/** Monster id -> HP left (absent = full). */
	private static final Map<Integer, Integer> s_MonsterHp = new HashMap<>();
	/** Character id -> skill levels by row (0 = not learned yet, listed to learn) and auto-cast flags. */
	private static final Map<Integer, int[]> s_Levels = new HashMap<>();
	private static final Map<Integer, boolean[]> s_AutoCast = new HashMap<>();
	static final int MAX_LEVEL = 5;
	/** Anger: per hit, full (the 622 maximum); the rage skill's id, damage and reach. */
	static final int ANGER_HIT = 25, ANGER_MAX = 100;
	static final int RAGE_SKILL = 10001, RAGE_DAMAGE = 100, RAGE_RANGE = 120;
	/** Character id -> anger (absent = 0). */
	private static final Map<Integer, Integer> s_Anger = new HashMap<>();

	static boolean Handle(GameSession s, int cmd, Reader r) {
		World.Char c = s.m_Char;
		if (c == null) {
			return false;
		}
		switch (cmd) {
		case 601:
			if (r.Left() >= 6) {
				Attack(s, c, r.I32(), r.I16());
			}
			return true;
		case 645:
			Rage(s, c, r.I32());
			return true;
		case 1266:
		case 1270:
			Revive(s, c, r.I32());
			return true;
		case 1222:
			Learn(s, c, r.I32());
			return true;
		case 1229:
			Forget(s, c, r.I32());
			return true;
		case 2709:
			AutoCast(s, c, r.U16(), false);
			return true;
		case 2708:
			AutoCast(s, c, -1, true);
			return true;
		case 1021:
			PkState(s, c, r.I8());
			return true;
		case 1268: // mount: type 1, +50 % speed, look 0; attacking dismounts (1267)
			s.m_Conn.Send(new Packet(1268).I32(c.m_Id).I8(1).I16(50).I32(0));
			return true;
		case 1267:
			s.m_Conn.Send(new Packet(1268).I32(c.m_Id));
			return true;
		default:
			return false;
		}
	}

	private static int[] Levels(World.Char c) {
		return s_Levels.computeIfAbsent(c.m_Id, k -> new int[] { 1, 1, 0 });
	}

	static int SkillId(World.Char c, int row) {
		return JOB_SKILL[c.m_Job & 3] + row;
	}

	private static Packet Skill(Packet p, World.Char c, int row) {
		boolean[] auto = s_AutoCast.computeIfAbsent(c.m_Id, k -> new boolean[] { true, true, true });
		p.I16(SkillId(c, row)).I8(Levels(c)[row]).I8(MAX_LEVEL).S8(SKILL_NAMES[row]).I8(row).I8(0);
		p.I16(SKILL_MP[row]).I16(SKILL_CD[row]).I16(0).I16(96); // mp, cd, cast time, range
		p.I8(1).I8(1).I8(0).I8(1); // target enemy, active, customisable
		return p.I8((auto[row] ? 0x80 : 0) | (row + 1)); // auto-cast on, priority
	}

	/** The skill list's text of a skill (2505 on list type 0). */
	static String SkillText(World.Char c, int skillId) {
		int row = Row(c, skillId);
		return row < 0 ? "" : SKILL_NAMES[row] + ": " + SKILL_DAMAGE[row] + " damage, " + SKILL_MP[row] + " MP.";
	}

	/** 1220: the character's skills (sent with its state and after each change), the rage skill last. */
	static Packet SkillList(World.Char c) {
		Packet p = new Packet(1220).I8(SKILL_NAMES.length + 1);
		for (int row = 0; row < SKILL_NAMES.length; row++) {
			Skill(p, c, row);
		}
		p.I16(RAGE_SKILL).I8(1).I8(1).S8("Rage").I8(0).I8(0);
		p.I16(0).I16(0).I16(0).I16(RAGE_RANGE); // no mp, cd or cast time
		return p.I8(1).I8(1).I8(0).I8(0).I8(0); // target enemy, not on the bar, no auto-cast
	}

	private static int Row(World.Char c, int skillId) {
		int row = skillId - JOB_SKILL[c.m_Job & 3];
		return row >= 0 && row < SKILL_NAMES.length ? row : -1;
	}

	/** 601 i32 target, i16 skill: hurt a monster of this zone; it hits back. */
	private static void Attack(GameSession s, World.Char c, int target, int skillId) {
		int row = Row(c, skillId);
		if (Trade.Blow(c, target, row < 0 ? 0 : SKILL_DAMAGE[row])) {
			return;
		}
		World.Monster m = s.MonsterHere(target);
		if (m == null || c.m_Hp <= 0 || row < 0 || Levels(c)[row] == 0) {
			return;
		}
		int hp = s_MonsterHp.getOrDefault(m.m_Id, MaxHp(m));
		if (hp <= 0) {
			return;
		}
		if (c.m_Mp < SKILL_MP[row]) {
			return;
		}
		c.m_Mp -= SKILL_MP[row];
		s.m_Conn.Send(new Packet(1507).I16(skillId).I32(SKILL_CD[row] * 100));
		if (SKILL_MP[row] > 0) {
			s.m_Conn.Send(new Packet(2111).I8(4).I16(c.m_Mp));
		}
		Anger(s, c, ANGER_HIT);
		if (Hurt(s, c, m, hp, SKILL_DAMAGE[row]) == 0) {
			return;
		}
		// the monster hits back
		int dmg = MonsterDamage(m);
		c.m_Hp = Math.max(0, c.m_Hp - dmg);
		s.m_Conn.Send(new Packet(2108).I32(m.m_Id).I32(c.m_Id).I16(0));
		s.m_Conn.Send(new Packet(1225).I32(c.m_Id).I32(dmg));
		s.m_Conn.Send(new Packet(2111).I8(1).I32(c.m_Hp));
		Anger(s, c, ANGER_HIT);
		if (c.m_Hp == 0) {
			s.m_Conn.Send(new Packet(2109).I32(c.m_Id));
			StandIn.Log(c.m_Name + " killed by " + m.m_Name);
		}
	}

	/** c hits m (hp left) for dmg: 2108, 1225, then 2105 or its death; returns the HP left. */
	private static int Hurt(GameSession s, World.Char c, World.Monster m, int hp, int dmg) {
		hp = Math.max(0, hp - dmg);
		s_MonsterHp.put(m.m_Id, hp);
		s.m_Conn.Send(new Packet(2108).I32(c.m_Id).I32(m.m_Id).I16(0));
		s.m_Conn.Send(new Packet(1225).I32(m.m_Id).I32(dmg));
		if (hp == 0) {
			MonsterDies(s, c, m);
		} else {
			s.m_Conn.Send(new Packet(2105).I32(m.m_Id).I16(m.m_X).I16(m.m_Y).I16(m.m_X).I16(m.m_Y).I16(0)
					.I8(hp * 100 / MaxHp(m) << 1)); // visible, hp %
		}
		return hp;
	}

	/** Adds to the character's anger, up to ANGER_MAX (or sets it when add < 0: emptied) -> 624 type 42. */
	private static void Anger(GameSession s, World.Char c, int add) {
		int old = s_Anger.getOrDefault(c.m_Id, 0);
		int anger = add < 0 ? 0 : Math.min(ANGER_MAX, old + add);
		if (anger != old) {
			s_Anger.put(c.m_Id, anger);
			s.m_Conn.Send(new Packet(624).I8(42).I32(anger));
		}
	}

	/** 645 i32 skill: at full anger the rage skill strikes the nearest living monster in reach and empties the anger. */
	private static void Rage(GameSession s, World.Char c, int skillId) {
		if (skillId != RAGE_SKILL || c.m_Hp <= 0 || s_Anger.getOrDefault(c.m_Id, 0) < ANGER_MAX) {
			StandIn.Log(c.m_Name + " rage refused");
			return;
		}
		World.Monster near = null;
		long best = (long) RAGE_RANGE * RAGE_RANGE;
		for (World.Monster m : StandIn.s_World.m_Zones.get(c.m_Zone).m_Monsters) {
			long dx = m.m_X - c.m_X, dy = m.m_Y - c.m_Y;
			if (s_MonsterHp.getOrDefault(m.m_Id, MaxHp(m)) > 0 && dx * dx + dy * dy <= best) {
				best = dx * dx + dy * dy;
				near = m;
			}
		}
		if (near == null) {
			StandIn.Log(c.m_Name + " rage: nothing in reach");
			return;
		}
		Anger(s, c, -1);
		Hurt(s, c, near, s_MonsterHp.getOrDefault(near.m_Id, MaxHp(near)), RAGE_DAMAGE * near.m_Level);
		StandIn.Log(c.m_Name + " rage on " + near.m_Name);
	}

	/** A monster has 100 HP a level and hits back 20 a level: a new character kills one and dies to the next. */
	static int MaxHp(World.Monster m) {
		return 100 * m.m_Level;
	}

	static int MonsterDamage(World.Monster m) {
		return 20 * m.m_Level;
	}

	private static void MonsterDies(GameSession s, World.Char c, World.Monster m) {
		s.m_Conn.Send(new Packet(2109).I32(m.m_Id));
		int max = 100 * c.m_Level;
		c.m_Exp += EXP_KILL;
		if (c.m_Exp >= max) {
			c.m_Exp -= max;
			c.m_Level++;
			s.m_Conn.Send(new Packet(619).I8(1).I32(EXP_KILL).I32(100 * c.m_Level).I32(c.m_Exp).I8(c.m_Level));
			s.m_Conn.Send(new Packet(620).I32(c.m_Id).I8(c.m_Level));
		} else {
			s.m_Conn.Send(new Packet(619).I8(0).I32(EXP_KILL).I32(c.m_Exp));
		}
		// its loot goes straight into the bag (955)
		Items.Add(s, Items.InvOf(c).m_Bag, Items.BAG, Items.s_Defs.get(Items.HERB), 1, -1);
		StandIn.Log(c.m_Name + " killed " + m.m_Name + ", exp " + c.m_Exp);
		s_Timer.schedule(new TimerTask() {
			@Override
			public void run() {
				synchronized (StandIn.s_World) {
					s_MonsterHp.remove(m.m_Id);
					if (s.m_Char == c && c.m_Zone == ZoneOf(m)) {
						s.m_Conn.Send(new Packet(2110).I32(m.m_Id).I16(m.m_X).I16(m.m_Y).I8(100));
					}
				}
			}
		}, RESPAWN_MS);
	}

	private static int ZoneOf(World.Monster m) {
		for (World.Zone z : StandIn.s_World.m_Zones.values()) {
			if (z.m_Monsters.contains(m)) {
				return z.m_Id;
			}
		}
		return -1;
	}

	/** 1266 i32 where (0 the zone's spawn point, 1 here), i32 target: full HP and MP again there, a tenth here. */
	private static void Revive(GameSession s, World.Char c, int where) {
		if (c.m_Hp > 0) {
			return;
		}
		if (where == 0) {
			World.Zone z = StandIn.s_World.m_Zones.get(c.m_Zone);
			c.m_X = z.m_SpawnX;
			c.m_Y = z.m_SpawnY;
		}
		c.m_Hp = where == 0 ? c.m_MaxHp : c.m_MaxHp / 10;
		c.m_Mp = where == 0 ? c.m_MaxMp : c.m_MaxMp / 10;
		s.m_Conn.Send(new Packet(2110).I32(c.m_Id).I16(c.m_X).I16(c.m_Y).I32(c.m_Hp).I32(c.m_MaxHp)
				.I16(c.m_Mp).I16(c.m_MaxMp));
		StandIn.Log(c.m_Name + " revived at " + c.m_X + "," + c.m_Y);
	}

	/** 1222 i32 skill, i32 level: one level more, up to MAX_LEVEL -> 1221 the skill. */
	private static void Learn(GameSession s, World.Char c, int skillId) {
		int row = Row(c, skillId);
		if (row < 0) {
			return;
		}
		if (Levels(c)[row] < MAX_LEVEL) {
			Levels(c)[row]++;
		}
		s.m_Conn.Send(Skill(new Packet(1221), c, row));
	}

	/** 1229 i32 skill: forgets a skill but the plain attack -> 1229 i8 0, i8 0 (menu rebuilt), i32 skill; 2508. */
	private static void Forget(GameSession s, World.Char c, int skillId) {
		int row = Row(c, skillId);
		if (row > SKILL_BASE && Levels(c)[row] > 0) {
			Levels(c)[row] = 0;
			s.m_Conn.Send(new Packet(1229).I8(0).I8(0).I32(skillId));
			s.m_Conn.Send(new Packet(2508).S32(SKILL_NAMES[row] + " forgotten.")); // a system message, ends the wait
		}
	}

	/** 2709 u16 skill: its auto-cast off -> 2709 u16 skill; 2708: all back on -> 1220. */
	private static void AutoCast(GameSession s, World.Char c, int skillId, boolean on) {
		boolean[] auto = s_AutoCast.computeIfAbsent(c.m_Id, k -> new boolean[] { true, true, true });
		if (on) {
			java.util.Arrays.fill(auto, true);
			s.m_Conn.Send(SkillList(c));
			return;
		}
		int row = Row(c, skillId);
		if (row >= 0) {
			auto[row] = false;
			s.m_Conn.Send(new Packet(2709).I16(skillId));
		}
	}

	/** 1021 i8 state -> 1020 the state kept. */
	private static void PkState(GameSession s, World.Char c, int state) {
		s.m_Conn.Send(new Packet(1020).I8(state));
	}
}
