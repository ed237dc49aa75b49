// A plain stand-in for the game's server: accounts, characters and the small world, in memory.
package standin.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All state of the stand-in. Sessions touch it only while holding its lock (Conn runs every
 * handler inside synchronized (StandIn.s_World)). Ids: accounts from 1, characters from 100001,
 * NPCs 1001.., monsters 5001.., so actor ids never collide on the client.
 */
final class World {
	static final int TILE = 24;
	static final int MAP_TILES = 50;
	static final int MAP_PX = TILE * MAP_TILES;
	/** Sprite ids the zones use (521 list, NPC and monster records); the local "/4" pack must hold them. */
	static final int SPR_NPC = 84, SPR_MONSTER = 85;
	static final int TILESET = 0;
	static final int NPC_SHOP = 1001, NPC_QUEST = 1002, NPC_DEPOT = 1003, NPC_MALL = 1004, NPC_HERB = 1005, NPC_AUCTION = 1006, NPC_SMITH = 1007;
	/** Camps offered at creation (519); mini's create screen sends the camp index 0/1 as the nation. */
	static final int[] NATIONS = { 0, 1 };
	/** Shortcut bars (1224): 2x8 ids, -1 empty, 0x20000000|n function n (6 bag, 0 quests, 3 char, 2 NPCs, ...). */
	static final int[] SHORTCUTS = {
		0x20000008, 0x2000000F, 0x2000000D, 0x20000006, -1, 0x20000000, 0x20000003, -1, // 8 target mode, 15 skills, 13 PK
		0x20000002, 0x20000007, 0x20000004, 0x20000005, 0x20000006, 0x20000000, 0x2000000A, 0x20000001 };

	static final class Account {
		int m_Id;
		String m_Name;
		String m_Pwd; // MD5 hex as the client sends it
		String m_Key; // issued by the login, null before
		boolean m_Active = true; // false until the activation code came (LoginSession)
		String m_Bind; // the number or string bound by 270/272, null before
		final Char[] m_Chars = new Char[3];
		GameSession m_Game;
	}

	static final class Char {
		int m_Id;
		Account m_Account;
		int m_Slot;
		String m_Name;
		int m_Sex, m_Job, m_Nation;
		int m_Level = 1, m_Exp, m_Gold = 1000;
		int m_Hp = 100, m_Mp = 50, m_MaxHp = 100, m_MaxMp = 50;
		int m_Zone = 1, m_X, m_Y;
		int[] m_Shortcuts;
		GameSession m_Session; // the session playing it, null when out of the world
	}

	static final class Npc {
		int m_Id, m_Spr, m_X, m_Y;
		String m_Name;
		/** NPC type (11: collect NPC) and, for a collect NPC, the item it gives and its gathering time. */
		int m_Type, m_GatherItem, m_GatherMs;
	}

	static final class Monster {
		int m_Id, m_Type, m_Level, m_Spr, m_X, m_Y;
		String m_Name;
	}

	/** A door at (m_X, m_Y) leading to zone m_Target, arriving at (m_ToX, m_ToY). */
	static final class Door {
		int m_X, m_Y, m_Target, m_ToX, m_ToY;
	}

	static final class Zone {
		int m_Id, m_MapRes, m_SpawnX, m_SpawnY;
		/** Map id and world-map row (Map.AREA_MAP_COORDINATE) the client's world map knows; 0: the zone id. */
		int m_MapId, m_WorldMap;
		/** Zone flags (521): 16 allows duels. */
		int m_Flags;
		String m_Name;
		final List<Door> m_Doors = new ArrayList<>();
		final List<Npc> m_Npcs = new ArrayList<>();
		final List<Monster> m_Monsters = new ArrayList<>();
	}

	final Map<String, Account> m_Accounts = new HashMap<>();
	final Map<Integer, Account> m_AccountsById = new HashMap<>();
	final Map<Integer, Char> m_Chars = new HashMap<>();
	final Map<Integer, Zone> m_Zones = new HashMap<>();
	private int m_NextAccount = 1, m_NextChar = 100001;

	World() {
		// Zone id = map id = map resource id; 50x50 tiles of 24 px, row and column 0 blocked.
		Zone z1 = AddZone(1, "Map 1", 600, 600);
		Zone z2 = AddZone(2, "Map 2", 600, 600);
		z1.m_MapId = 300;
		z1.m_WorldMap = 13;
		z1.m_Flags = 16;
		z2.m_MapId = 307;
		z2.m_WorldMap = 20; // right of map 300 on the world map
		AddDoor(z1, 1104, 600, z2, 240, 600);
		AddDoor(z2, 96, 600, z1, 984, 600);
		AddNpc(z1, NPC_SHOP, "Shop", 456, 504);
		AddNpc(z1, NPC_QUEST, "Quest", 600, 456);
		AddNpc(z1, NPC_DEPOT, "Depot", 744, 504);
		AddNpc(z2, NPC_MALL, "Mall", 336, 504); // sells for paid currency
		AddNpc(z2, NPC_AUCTION, "Auction", 600, 648); // the auction house (Auction)
		AddNpc(z2, NPC_SMITH, "Smith", 240, 504); // enhances, composes (Forge)
		Monster m = new Monster();
		m.m_Id = 5001;
		m.m_Type = 1;
		m.m_Level = 1;
		m.m_Spr = SPR_MONSTER;
		m.m_X = 600;
		m.m_Y = 840;
		m.m_Name = "Monster";
		z1.m_Monsters.add(m);
		// a herb to gather above map 2's spawn point (Npcs: 643)
		AddNpc(z2, NPC_HERB, "Herb", 600, 480);
		Npc herb = z2.m_Npcs.get(z2.m_Npcs.size() - 1);
		herb.m_Type = 11;
		herb.m_GatherItem = 30002; // Items.HERB
		herb.m_GatherMs = 3000;
	}

	private Zone AddZone(int id, String name, int x, int y) {
		Zone z = new Zone();
		z.m_Id = id;
		z.m_MapRes = id;
		z.m_Name = name;
		z.m_SpawnX = x;
		z.m_SpawnY = y;
		m_Zones.put(id, z);
		return z;
	}

	private void AddDoor(Zone z, int x, int y, Zone to, int toX, int toY) {
		Door d = new Door();
		d.m_X = x;
		d.m_Y = y;
		d.m_Target = to.m_Id;
		d.m_ToX = toX;
		d.m_ToY = toY;
		z.m_Doors.add(d);
	}

	private void AddNpc(Zone z, int id, String name, int x, int y) {
		Npc n = new Npc();
		n.m_Id = id;
		n.m_Spr = SPR_NPC;
		n.m_Name = name;
		n.m_X = x;
		n.m_Y = y;
		z.m_Npcs.add(n);
	}

	Account AddAccount(String name, String pwd) {
		Account a = new Account();
		a.m_Id = m_NextAccount++;
		a.m_Name = name;
		a.m_Pwd = pwd;
		m_Accounts.put(name, a);
		m_AccountsById.put(a.m_Id, a);
		return a;
	}

	Char AddChar(Account a, int slot, String name, int sex, int job, int nation) {
		Char c = new Char();
		c.m_Id = m_NextChar++;
		c.m_Account = a;
		c.m_Slot = slot;
		c.m_Name = name;
		c.m_Sex = sex;
		c.m_Job = job;
		c.m_Nation = nation;
		c.m_Shortcuts = SHORTCUTS.clone();
		Zone z = m_Zones.get(c.m_Zone);
		c.m_X = z.m_SpawnX;
		c.m_Y = z.m_SpawnY;
		a.m_Chars[slot] = c;
		m_Chars.put(c.m_Id, c);
		return c;
	}

	void RemoveChar(Char c) {
		c.m_Account.m_Chars[c.m_Slot] = null;
		m_Chars.remove(c.m_Id);
	}

	Char CharByName(String name) {
		for (Char c : m_Chars.values()) {
			if (c.m_Name.equals(name)) {
				return c;
			}
		}
		return null;
	}

	/** The zone shown as map id mapId on the client's world map, or null. */
	Zone ZoneByMap(int mapId) {
		for (Zone z : m_Zones.values()) {
			if ((z.m_MapId != 0 ? z.m_MapId : z.m_Id) == mapId) {
				return z;
			}
		}
		return null;
	}

	/** The door in zone from that leads to zone to, or null. */
	Door DoorTo(Zone from, int to) {
		for (Door d : from.m_Doors) {
			if (d.m_Target == to) {
				return d;
			}
		}
		return null;
	}
}
