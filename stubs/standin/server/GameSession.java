// A plain stand-in for the game's server: the game server side of one connection.
package standin.server;

/**
 * One client on the game server: 513 names the account, then the character screens (514, 515,
 * 518, 519), 523 enters the world, 521 sends the zone, 525 asks for its actors and 2112 ends the
 * loading. One method per command; Handle dispatches on the id.
 */
final class GameSession implements Conn.Session {
	// 518 results
	static final int CREATE_OK = 0, NAME_EXISTS = 2, CREATE_ERROR = 8;
	final Conn m_Conn;
	private final World m_World = StandIn.s_World;
	World.Account m_Account;
	World.Char m_Char;
	/** Set by 523: the next 525 also sends the character's own state. */
	private boolean m_NeedCharState;
	/** A dungeon's score (1294), held from its door until the next map's loading has ended (533). */
	Packet m_DungeonScore;

	GameSession(Conn c) {
		m_Conn = c;
	}

	@Override
	public void Handle(int cmd, Reader r) {
		if (m_Account == null && cmd != 513 && cmd != 400) {
			StandIn.Log(m_Conn.m_Name + " " + cmd + " before 513, ignored");
			return;
		}
		switch (cmd) {
		case 513:
			EnterGameServer(r);
			break;
		case 514:
			CharList(r);
			break;
		case 515:
			DeleteChar(r);
			break;
		case 518:
			CreateChar(r);
			break;
		case 519:
			LineList(r);
			break;
		case 523:
			EnterZone(r);
			break;
		case 524:
			ChangeZone(r);
			break;
		case 525:
			InitActors(r);
			break;
		case 526:
			CharExit(r);
			break;
		case 533:
			BaseConfig(r);
			break;
		case 600:
			FlyMap(r);
			break;
		case 602:
			Move(r);
			break;
		case 2150:
			UnitFullData(r);
			break;
		case 2151:
			UnitUpdateData(r);
			break;
		default:
			if (Fight.Handle(this, cmd, r)) break;
			if (Items.Handle(this, cmd, r)) break; // before Npcs: it notes 607 without reading it
			if (Npcs.Handle(this, cmd, r)) break;
			if (Chat.Handle(this, cmd, r)) break;
			if (Mail.Handle(this, cmd, r)) break;
			if (Social.Handle(this, cmd, r)) break;
			if (Team.Handle(this, cmd, r)) break;
			if (Guild.Handle(this, cmd, r)) break;
			if (Friends.Handle(this, cmd, r)) break;
			if (Quests.Handle(this, cmd, r)) break;
			if (Settings.Handle(this, cmd, r)) break;
			if (Titles.Handle(this, cmd, r)) break;
			if (Pets.Handle(this, cmd, r)) break;
			if (Auction.Handle(this, cmd, r)) break;
			if (Forge.Handle(this, cmd, r)) break;
			if (Live.Handle(this, cmd, r)) break;
			if (Trade.Handle(this, cmd, r)) break;
			if (Events.Handle(this, cmd, r)) break; // last: it reads 2201/2504/2505 before knowing they are its own
			StandIn.Log(m_Conn.m_Name + " unhandled " + cmd + " (" + r.Left() + " B)");
		}
	}

	@Override
	public void Closed() {
		LeaveWorld();
		if (m_Account != null && m_Account.m_Game == this) {
			m_Account.m_Game = null;
		}
	}

	private void LeaveWorld() {
		if (m_Char != null) {
			Social.Left(this);
			if (m_Char.m_Session == this) {
				m_Char.m_Session = null;
			}
			StandIn.Log(m_Char.m_Name + " left the world at " + m_Char.m_Zone + " " + m_Char.m_X + "," + m_Char.m_Y);
			m_Char = null;
		}
	}

	/**
	 * 513: i32 account, s32 name, s32 screen tag, i32 login server, i32 version -> 513 u8 (0 ok,
	 * else message 291). The account must have logged in; a newer connection of the same account
	 * replaces the older one (the client never closes a socket it frees).
	 */
	private void EnterGameServer(Reader r) {
		int id = r.I32();
		World.Account a = m_World.m_AccountsById.get(id);
		if (a == null || a.m_Key == null) {
			m_Conn.Send(new Packet(513).I8(1));
			return;
		}
		if (m_Account != null && m_Account != a) {
			Closed();
		}
		if (a.m_Game != null && a.m_Game != this) {
			GameSession old = a.m_Game;
			old.Closed();
			old.m_Conn.Close();
		}
		m_Account = a;
		a.m_Game = this;
		m_Conn.Send(new Packet(513).I8(0));
		StandIn.Log(m_Conn.m_Name + " is account " + a.m_Name);
	}

	/** 514: i32 start index -> 514 the account's characters. */
	private void CharList(Reader r) {
		int n = 0;
		for (World.Char c : m_Account.m_Chars) {
			n += c != null ? 1 : 0;
		}
		Packet p = new Packet(514).I8(n).I32(0);
		for (World.Char c : m_Account.m_Chars) {
			if (c != null) {
				CharRecord(p, c);
				p.S8(m_World.m_Zones.get(c.m_Zone).m_Name);
			}
		}
		m_Conn.Send(p);
	}

	/** Slot, f33 name, sex, pad, id, job, level, nation, line, 13 display parts + i32. */
	private static void CharRecord(Packet p, World.Char c) {
		p.I8(c.m_Slot).Fixed(c.m_Name, 33).I8(c.m_Sex).I8(0);
		p.I32(c.m_Id).I32(c.m_Job).I32(c.m_Level).I32(c.m_Nation).I32(0);
		for (int i = 0; i < 13; i++) {
			p.I16(i == 7 ? 0x10 : 0); // part 7: a starting weapon (type in bits 4..7)
		}
		p.I32(0);
	}

	/** 519 (empty) -> 519 one i32 nation id per line; the client reads NATION_NAME.length (5) of them. */
	private void LineList(Reader r) {
		Packet p = new Packet(519);
		for (int i = 0; i < 5; i++) {
			p.I32(i < World.NATIONS.length ? World.NATIONS[i] : 0);
		}
		m_Conn.Send(p);
	}

	/**
	 * 518: u8 sex, u8 job, u8 nation, u8 slot, f33 name -> 518 u8 result [0: the new record].
	 * Refused (8) as the client's own checks would: no name, over 10 characters, '^' or space;
	 * also a bad sex/job/nation or a taken slot. A taken name gives 2.
	 */
	private void CreateChar(Reader r) {
		int sex = r.U8(), job = r.U8(), nation = r.U8(), slot = r.U8();
		String name = r.Fixed(33);
		boolean nationOk = false;
		for (int n : World.NATIONS) {
			nationOk |= n == nation;
		}
		int res = CREATE_OK;
		if (name.isEmpty() || name.length() > 10 || name.indexOf('^') >= 0 || name.indexOf(' ') >= 0
				|| sex > 1 || job > 3 || !nationOk || slot > 2 || m_Account.m_Chars[slot] != null) {
			res = CREATE_ERROR;
		} else if (m_World.CharByName(name) != null) {
			res = NAME_EXISTS;
		}
		if (res != CREATE_OK) {
			m_Conn.Send(new Packet(518).I8(res));
			return;
		}
		World.Char c = m_World.AddChar(m_Account, slot, name, sex, job, nation);
		Packet p = new Packet(518).I8(CREATE_OK);
		CharRecord(p, c);
		m_Conn.Send(p);
		StandIn.Log(m_Account.m_Name + " created " + name + " (" + c.m_Id + ")");
	}

	/** 515: i32 char id -> 515 u8 (0 deleted, 1 refused: not this account's or in the world). */
	private void DeleteChar(Reader r) {
		World.Char c = m_World.m_Chars.get(r.I32());
		if (c == null || c.m_Account != m_Account || c.m_Session != null) {
			m_Conn.Send(new Packet(515).I8(1));
			return;
		}
		m_World.RemoveChar(c);
		m_Conn.Send(new Packet(515).I8(0));
	}

	/**
	 * 523: i32 char id, i32 flag, i32 0 -> 523 u8 (1 = already in the world), then 521 the zone.
	 * A character not of this account gets the list again.
	 */
	private void EnterZone(Reader r) {
		World.Char c = m_World.m_Chars.get(r.I32());
		if (c == null || c.m_Account != m_Account) {
			CharList(r);
			return;
		}
		if (c.m_Session != null && c.m_Session != this) {
			m_Conn.Send(new Packet(523).I8(1));
			return;
		}
		LeaveWorld();
		m_Char = c;
		c.m_Session = this;
		m_NeedCharState = true;
		m_Conn.Send(new Packet(523).I8(0));
		SendRes();
		StandIn.Log(c.m_Name + " enters zone " + c.m_Zone + " at " + c.m_X + "," + c.m_Y);
	}

	/** 521: the character's zone: tileset, sprites, ids, map resource, name, doors, no bind point. */
	void SendRes() {
		World.Zone z = m_World.m_Zones.get(m_Char.m_Zone);
		Packet p = new Packet(521).I32(World.TILESET);
		p.I8(2).I16(World.SPR_NPC).I16(World.SPR_MONSTER);
		p.I32(z.m_Id).I32(z.m_MapId != 0 ? z.m_MapId : z.m_Id).I32(z.m_WorldMap); // zone, map, world map row
		p.I8(0).I8(z.m_MapRes).I32(z.m_Flags).I8(0).S8(z.m_Name); // palette, map res, zone flags, org
		p.I8(z.m_Doors.size());
		for (World.Door d : z.m_Doors) {
			String to = m_World.m_Zones.get(d.m_Target).m_Name;
			// type 0, entry door; a name wholly in 【】 passes without asking
			p.I8(0).I32(d.m_Target).I32(d.m_X).I32(d.m_Y).S8(to).S8("\u3010" + to + "\u3011");
		}
		p.I8(0);
		m_Conn.Send(p);
	}

	/**
	 * 525 (empty): after 523 the character's state (622, 623, 950 bag and equipment, 1220, 1224,
	 * 640), then the zone's NPCs (633) and monsters (2104), then 2112, which ends the loading.
	 */
	private void InitActors(Reader r) {
		if (m_Char == null) {
			return;
		}
		World.Char c = m_Char;
		if (m_NeedCharState) {
			m_NeedCharState = false;
			SendCharState(c);
			Buffs.Enter(this);
			Quests.Enter(this);
		}
		World.Zone z = m_World.m_Zones.get(c.m_Zone);
		Packet p = new Packet(633).I8(z.m_Npcs.size());
		for (World.Npc n : z.m_Npcs) {
			p.I32(n.m_Id).I32(n.m_Id).I8(n.m_Type).I8(1).I16(n.m_Spr); // id, def id, type, level, sprite
			p.I8(0).I8(0).I8(0).I8(0); // anim offset, move anim, mould mapping, palette
			p.I32(z.m_Id).I16(n.m_X).I16(n.m_Y).Sb(n.m_Name).I8(0).I8(0); // store type, hidden on minimap
			if (n.m_Type == 11) {
				p.I16(n.m_GatherItem).I16(n.m_GatherMs).I8(0); // collect NPC: item, time, visible
			}
		}
		m_Conn.Send(p);
		for (World.Monster m : z.m_Monsters) {
			m_Conn.Send(MonsterFull(z, m));
		}
		m_Conn.Send(new Packet(2112).I32(z.m_Id).I16(c.m_X).I16(c.m_Y));
		Social.Entered(this);
	}

	private void SendCharState(World.Char c) {
		m_Conn.Send(new Packet(622).I8(c.m_Level).I32(c.m_Exp).I32(c.m_Hp).I16(c.m_Mp)
				.I8(0) // guide
				.I32(c.m_Gold).I32(0).I32(0).I32(0).I32(0) // gold, bound gold, fame, paid currency, kudos
				.I8(0).I8(1).I8(c.m_Nation) // pet bars, visible, nation
				.I16(0).I16(100).I32(0).I8(0) // anger, anger max, crime, PK state
				.I32(0).I32(0).I16(0) // yuanqi, neigong icon, neigong id
				.I32(100 * c.m_Level).I32(0).I32(m_Account.m_Id) // exp to next level, guild offer, account
				.S8("").S8("").S8("").S8("") // province, city, faction, union job
				.I32(0).I32(0).I32(0).I32(0).I32(0)); // energy, wuxun, vip, saved exp, meridian
		Packet p = new Packet(623);
		for (int i = 0; i < 37; i++) {
			if (i == 14) {
				p.I32(c.m_MaxHp);
			} else {
				p.I16(i == 15 ? c.m_MaxMp : i == 16 ? 10000 : i < 14 ? 10 : 0); // 16 = speed, 10000 = normal
			}
		}
		m_Conn.Send(p);
		Items.SendPacks(this); // 950 bag and equipment
		m_Conn.Send(Fight.SkillList(c));
		Packet s = new Packet(1224);
		for (int id : c.m_Shortcuts) {
			s.I32(id);
		}
		m_Conn.Send(s);
		m_Conn.Send(new Packet(640).I32(0));
	}

	/** 2104: id, zone, u16 x, u16 y, u32 bits {dir:3, type:8, level:8, boss, invisible, moves, owner, elite}, sprite... */
	private static Packet MonsterFull(World.Zone z, World.Monster m) {
		int bits = (m.m_Type << 3) | (m.m_Level << 11);
		return new Packet(2104).I32(m.m_Id).I32(z.m_Id).I16(m.m_X).I16(m.m_Y).I32(bits).I16(m.m_Spr)
				.I8(0).I8(0).I8(100).I8(0).S32(m.m_Name); // anim start, mould mapping, hp %, palette
	}

	/** 2150: i32 id -> its full data (2104 for a monster of this zone). */
	private void UnitFullData(Reader r) {
		int id = r.I32();
		World.Monster m = MonsterHere(id);
		if (m != null) {
			m_Conn.Send(MonsterFull(m_World.m_Zones.get(m_Char.m_Zone), m));
		} else {
			Social.Full(this, id);
		}
	}

	/** 2151: i32 id -> its update data (2105 for a monster: standing, hp 100 %, visible). */
	private void UnitUpdateData(Reader r) {
		int id = r.I32();
		World.Monster m = MonsterHere(id);
		if (m != null) {
			m_Conn.Send(new Packet(2105).I32(m.m_Id).I16(m.m_X).I16(m.m_Y).I16(m.m_X).I16(m.m_Y).I16(0).I8(100 << 1));
		} else {
			Social.Update(this, id);
		}
	}

	World.Monster MonsterHere(int id) {
		if (m_Char == null) {
			return null;
		}
		for (World.Monster m : m_World.m_Zones.get(m_Char.m_Zone).m_Monsters) {
			if (m.m_Id == id) {
				return m;
			}
		}
		return null;
	}

	/** 602: i16 x, i16 y (the character's position in px) -> kept; off the map -> 605 back. */
	private void Move(Reader r) {
		int x = r.I16(), y = r.I16();
		if (m_Char == null) {
			return;
		}
		if (x < World.TILE || y < World.TILE || x >= World.MAP_PX || y >= World.MAP_PX) {
			m_Conn.Send(new Packet(605).I32(m_Char.m_Id).I16(m_Char.m_X).I16(m_Char.m_Y));
			return;
		}
		Social.Moved(this, x, y);
		m_Char.m_X = x;
		m_Char.m_Y = y;
	}

	/** 524: i32 map, i16 line -> through the door to that map: 521 again (then 525, 2112). */
	private void ChangeZone(Reader r) {
		int to = r.I32();
		if (m_Char == null) {
			return;
		}
		World.Door d = m_World.DoorTo(m_World.m_Zones.get(m_Char.m_Zone), to);
		if (d != null) {
			Events.Leaving(this, to);
			m_Char.m_Zone = to;
			m_Char.m_X = d.m_ToX;
			m_Char.m_Y = d.m_ToY;
		}
		SendRes();
	}

	/** 600: i8 nation, i32 world-map map id -> to that map's spawn point: 521 (an unknown map reloads this one). */
	private void FlyMap(Reader r) {
		r.I8();
		World.Zone z = m_World.ZoneByMap(r.I32());
		if (m_Char == null) {
			return;
		}
		if (z != null) {
			m_Char.m_Zone = z.m_Id;
			m_Char.m_X = z.m_SpawnX;
			m_Char.m_Y = z.m_SpawnY;
		}
		SendRes();
	}

	/** 526: i32 char id, i8 kicked -> out of the world, 514 the list again. */
	private void CharExit(Reader r) {
		LeaveWorld();
		CharList(r);
	}

	/** 533 (empty) -> 534: public skill cool-down 1000 ms, chat cool-downs 30/1/10 s. */
	private void BaseConfig(Reader r) {
		m_Conn.Send(new Packet(534).I8(0).I32(0).I8(0).I32(1000).I8(0).I8(0).I8(0).I8(30).I8(1).I8(10));
		// 533 comes once a map's loading has ended, which would have hidden a dungeon's score
		if (m_DungeonScore != null) {
			m_Conn.Send(m_DungeonScore);
			m_DungeonScore = null;
		}
	}
}
