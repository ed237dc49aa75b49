/*
 * Holds the state and per-frame logic of a player character, and through static fields the session
 * state of the controlled main character, CGame.s_MainChar. Each frame UpdateMainChar runs in
 * order: Update advances animation, death and revival; updateControl turns key and pointer input
 * into tile-sized moves, path walking, target picks and skill use; SyncAssPosToSrv reports the
 * position to the server. Attacks run as a small state machine in s_AttackState (walk to the
 * target, chant, cast) that updateAttTarget steps. Duels run as a second machine in s_PKState:
 * countdown, fight, out-of-bound countdown, then result. Painting layers the mount, the body
 * sprite with swapped shoulder, waist and head modules, the weapon effect, buffs, the pet and the
 * name.
 */
package lormetia.gamevn.mini;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Instances stand for players in the zone. The static fields hold session state shared by every
 * instance: selection, attack and duel progress, path following, currencies and gathering skills.
 * Methods that act on the controlled character reach it through CGame.s_MainChar.
 */
public class CPlayer extends CActor implements DATA, Config, IUnitDef
{
	/**
	 * Bit flags tested against s_States: mute is bit value 1 and ban is 2, so both can be set at
	 * once as 3.
	 */
	public static final int ACC_STATE_FLAG_CLEAR = 0;
	public static final int ACC_STATE_FLAG_MUTE = 1;
	public static final int ACC_STATE_FLAG_BANED = 2;
	public static CSkill s_recordSkill = null;
	/**
	 * Offset step between variants of one body part: variant n moves a module id by n * 8 in
	 * GetModuleTrans.
	 */
	public static final int TRANS_MOULD_SIZE = 8;
	public static final int SHOULDER_MOULD_START_ID = 3;
	public static final int WAIST_MOULD_START_ID = 6;
	public static final int HEAD_MOULD_START_ID = 0;
	/**
	 * Module ids 242 to 281 inclusive are weapon modules, whose draw position GetModuleTrans
	 * records.
	 */
	public static final int WEAPON_MODULE_START_ID = 242;
	public static final int WEAPON_MODULE_END_ID = 281;
	/**
	 * Module ids per body part. GetModuleTrans only reads the first and last entry as an inclusive
	 * range, so each table must stay sorted and contiguous.
	 */
	public static final byte[] SHOULDER_MAP =
	{
		3, 4, 5
	};
	public static final byte WAIST_MAP[] =
	{
		6, 7
	};
	public static final byte HEAD_MAP[] =
	{
		0, 1, 2
	};
	public static final int SHOULDER_MAP_SIZE = SHOULDER_MAP.length;
	public static final int WAIST_MAP_SIZE = WAIST_MAP.length;
	public static final int HEAD_MAP_SIZE = HEAD_MAP.length;
	/**
	 * Animation offsets inside one job's block of 24 animations; for job j the real id is j * 24 +
	 * offset.
	 */
	static final int ANIM_PLAYER_MALE_STAND_FRONT = 0;
	static final int ANIM_PLAYER_MALE_STAND_SIDE = 1;
	static final int ANIM_PLAYER_MALE_STAND_BACK = 2;
	static final int ANIM_PLAYER_MALE_RUN_FRONT = 3;
	static final int ANIM_PLAYER_MALE_RUN_SIDE = 4;
	static final int ANIM_PLAYER_MALE_RUN_BACK = 5;
	static final int ANIM_PLAYER_MALE_ATTACK_WEAPON = 6;
	static final int ANIM_PLAYER_MALE_ATTACK_OFFHAND = 7;
	static final int ANIM_PLAYER_MALE_ATTACK_RANGE = 8;
	static final int ANIM_PLAYER_MALE_DEATH = 9;
	static final int ANIM_PLAYER_MALE_READY = 10;
	static final int ANIM_PLAYER_MALE_ANIM_JOBS_OFFSET = 24;
	/**
	 * The weapon type comes from bits 4-7 of the weapon value. Type 0 means unarmed, which blocks
	 * every skill except id 3001 in AttTarget.
	 */
	static final int WEAPON_TYPE_COUNT = 4;
	static final int WEAPON_TYPE_NONE = 0;
	static final int WEAPON_TYPE_SWORD = 1;
	static final int WEAPON_TYPE_HUAN = 2;
	static final int WEAPON_TYPE_SHAN = 3;
	static final int WEAPON_TYPE_CHUI = 4;
	/**
	 * Indexes into m_ModuleTransPos, one per replaceable body part.
	 */
	public static final byte SHAPE_SHOULDER = 0;
	public static final byte SHAPE_WAIST = 1;
	public static final byte SHAPE_HEAD = 2;
	public static final byte SHAPE_MAX = 3;
	static final int PK_MSG_NONE = 0;
	static final int PK_MSG_CS_INVITE = 1; // CLIENT TO SERVER
	static final int PK_MSG_CS_ACCEPT = 2;
	static final int PK_MSG_CS_REJECT = 3;
	static final int PK_MSG_CS_BUSY = 4;
	static final int PK_MSG_CS_OUTBOUND = 5;
	static final int PK_MSG_SC_INVITE = 6; // SERVER TO CLIENT
	static final int PK_MSG_SC_BUSY = 7;
	static final int PK_MSG_SC_REJECTED = 8;
	static final int PK_MSG_SC_START = 9;
	static final int PK_MSG_SC_RESULT = 10;
	static final int PK_MSG_SC_INPK = 11;
	/**
	 * Duel states kept in s_PKState and advanced by PK_UpdateLogic.
	 */
	static final int PK_STATE_NONE = 0;
	static final int PK_STATE_COUNTDOWN = 1;
	static final int PK_STATE_PLAYING = 2;
	static final int PK_STATE_OB_COUNTDOWN = 3;
	static final int PK_STATE_RESULT = 4;
	static final int PK_STATE_END = 5;
	static final int K_MAX_BATTLE_TEAM_MEMBER = 1;
	public static final byte MAX_LEVEL = 70;
	/**
	 * Tile physics values from GetPointPhy: 0 blocks, and 1 to 20 are terrain kinds that snap or
	 * slide movement through the two GLIDE tables, indexed as value minus 1.
	 */
	public static final int PHY_NONE = -1;
	public static final int PHY_BLOCK = 0;
	public static final int PHY_A1 = 1;
	public static final int PHY_A2 = 2;
	public static final int PHY_B1 = 3;
	public static final int PHY_B2 = 4;
	public static final int PHY_C1 = 5;
	public static final int PHY_C2 = 6;
	public static final int PHY_D1 = 7;
	public static final int PHY_D2 = 8;
	public static final int PHY_E1 = 9;
	public static final int PHY_E2 = 10;
	public static final int PHY_F1 = 11;
	public static final int PHY_F2 = 12;
	public static final int PHY_G1 = 13;
	public static final int PHY_G2 = 14;
	public static final int PHY_H1 = 15;
	public static final int PHY_H2 = 16;
	public static final int PHY_I1 = 17;
	public static final int PHY_I2 = 18;
	public static final int PHY_I3 = 19;
	public static final int PHY_I4 = 20;
	/**
	 * Relation bits OR-ed into m_Relations, so one player can be friend, teammate and guild member
	 * at once.
	 */
	static final int RLT_NONE = 0;
	static final int RLT_FRIEND = 1;
	static final int RLT_TEAM = 2;
	static final int RLT_GUID = 4;
	static final int RLT_BLACK = 8;
	/**
	 * Selects which actor lists findTarget and UpdateCollisionWithActor search: all kinds, only
	 * hostile monsters, or only hostile players.
	 */
	public static final byte PRO_SEL_TYPE_ALL = 0;
	public static final byte PRO_SEL_TYPE_MONSTER = 1;
	public static final byte PRO_SEL_TYPE_ENEMY = 2;
	public static final byte PRO_SEL_TYPE_SIZE = 3;
	public static byte s_ProSelType;
	/**
	 * Landing point inside a 24-pixel tile for each terrain kind (row = kind - 1);
	 * CheckMoveNewMultiPhy adds it to the tile origin.
	 */
	public static final byte GLIDE_PHY_OFFSET[][] =
	{
			{ 12, 18 },
			{ 12, 6 },
			{ 12, 6 },
			{ 12, 18 },
			{ 12, 6 },
			{ 12, 18 },
			{ 12, 18 },
			{ 12, 6 },
			{ 18, 12 },
			{ 6, 12 },
			{ 6, 12 },
			{ 18, 12 },
			{ 6, 12 },
			{ 18, 12 },
			{ 18, 12 },
			{ 6, 12 },
			{ 12, 12 },
			{ 12, 12 },
			{ 12, 12 },
			{ 12, 12 },
	};
	// 每种地形四个方向的滑动距离：上、下、左、右
	public static final byte GLIDE_PHY_MOVEDIS[][][] =
	{
			{ { 0, -24 }, { -24, 24 }, { -24, 0 }, { 24, 0 } },
			{ { 0, -24 }, { -24, 0 }, { -24, 0 }, { 24, -24 } },
			{ { 0, -24 }, { 24, 0 }, { -24, -24 }, { 24, 0 } },
			{ { 0, -24 }, { 24, 24 }, { -24, 0 }, { 24, 0 } },
			{ { -24, -24 }, { 0, 24 }, { -24, 0 }, { 24, 0 } },
			{ { -24, 0 }, { 0, -24 }, { -24, 0 }, { 24, 24 } },
			{ { 24, 0 }, { 0, 24 }, { -24, 24 }, { 24, 0 } },
			{ { 24, -24 }, { 0, 24 }, { -24, 0 }, { 24, 0 } },
			{ { 0, -24 }, { 0, 24 }, { -24, 0 }, { 24, -24 } },
			{ { 0, -24 }, { -24, 24 }, { -24, 0 }, { 0, -24 } },
			{ { 0, -24 }, { 0, 24 }, { -24, -24 }, { 24, 0 } },
			{ { 0, -24 }, { 24, 24 }, { 0, -24 }, { 24, 0 } },
			{ { -24, -24 }, { 0, 24 }, { -24, 0 }, { 0, 24 } },
			{ { 0, -24 }, { 0, 24 }, { -24, 0 }, { 24, 24 } },
			{ { 24, -24 }, { 0, 24 }, { 0, 24 }, { 24, 0 } },
			{ { 0, -24 }, { 0, 24 }, { -24, 24 }, { 24, 0 } },
			{ { 0, -24 }, { -24, 24 }, { -24, 0 }, { 24, -24 } },
			{ { 0, -24 }, { 24, 24 }, { -24, -24 }, { 24, 0 } },
			{ { 24, -24 }, { 0, 24 }, { -24, 24 }, { 24, 0 } },
			{ { -24, -24 }, { 0, 24 }, { -24, 0 }, { 24, 24 } },
	};
	/**
	 * Duel sides are kept both as objects and as ids, so PK_IsPKOpponent still matches a player
	 * object replaced by one with the same id.
	 */
	static CPlayer s_PKChallenger;
	static CPlayer s_PKKeeper;
	static int s_PKChallengerId;
	static int s_PKKeeperId;
	static int s_PKState;
	/**
	 * Absolute deadline in system ms for the current duel countdown. A value of 0 means no timer
	 * runs, and that stops the out-of-bound report from being sent twice.
	 */
	static long s_PKTimer = 0L;
	static int s_PKCenterX;
	static int s_PKCenterY;
	static short s_PKCrimePoint;
	/**
	 * A nonzero value lets CollisionWithActorList open the NPC chat on arrival at the end of a
	 * path; value 3 ends the path without opening the chat.
	 */
	static int s_MissPlaceType;
	static int[] s_MissionList;
	static int s_States;
	/**
	 * True while the main character follows a path from CGame.pathFind. A direction, fire or key-1
	 * input cancels it in MoveMC.
	 */
	static boolean s_StartFindPath;
	public static int s_TeamLeaderID;
	public static int s_TeamId = -1;
	public static int s_NoMpTick = 0;
	/**
	 * Key masks for the four directions; s_keyDir ORs them so one test covers any direction.
	 */
	static int s_keyUp = 16384;
	static int s_keyDown = 32768;
	static int s_keyLeft = 4096;
	static int s_keyRight = 8192;
	static int s_keyDir = s_keyUp | s_keyDown | s_keyLeft | s_keyRight;
	public static int s_GatherTime;
	/**
	 * Index of the next path node to walk to. Nodes are consumed from the end down to 0, and a
	 * negative value means the path is finished.
	 */
	static int s_curPathNode;
	static int s_pathNodeLen;
	static int s_CurGatherSkillPoint = 0;// 当前采集技能点
	static int s_MaxGatherSkillPoint = 0;// 最大采集技能点
	static int s_LiveSkillMediLV = 0;// 采药lv
	static int s_LiveSkillMediProficiency = 0;// 采药熟练度
	static int s_LiveSkillMediNeedExp = 0;// 采药需要
	static int s_LiveSkillMiningLV = 0;// 采矿技能 lv
	static int s_LiveSkillMiningProficiency = 0;// 采矿熟练度
	static int s_LiveSkillMiningNeedExp = 0;// 采矿需要
	static int s_LiveSkillBrewLV = 0;// 酿酒lv
	static int s_LiveSkillBrewProficiency = 0;// 酿酒熟练
	static int s_LiveSkillBrewLNeedExp = 0;// 酿酒需要
	static int s_LiveSkillCookLV = 0;// 烹饪lv
	static int s_LiveSkillCookProficiency = 0;// 烹饪熟练
	static int s_LiveSkillCookNeedExp = 0;// 烹饪需要
	static int s_LiveSkillMakingLV = 0;// 炼制技能 lv
	static int s_LiveSkillMakingProficiency = 0;// 炼制熟练
	static int s_LiveSkillMakingNeedExp = 0;// 炼制需要
	static int s_AccountId = 0;
	static CActor s_SelActor = null;// - 选中的目标
	static long s_CurSelDis = 0L;
	public static long publicCDTime = 0L;
	static int s_skillIDToUse = -1;// - 使用技能序列ID
	static int s_skillAttackAnim = -1;// - 攻击动作序列ID
	static CActor s_skillTargetActor = null;// - 技能目标
	/**
	 * Besides the listed values, 4 marks a fixed 3000 ms item-use bar, handled together with the
	 * chant in updateAttTarget and paintSkillLoadingBar.
	 */
	static int s_AttackState = 0;// - 攻击流程:0=结束。1=寻路，2=吟唱，3=施法中
	static long s_SkillUseTime[];
	/**
	 * Time of the last cast; no new skill starts until CSkill.SKILL_PUBLIC_CD_TIME ms have passed
	 * since it.
	 */
	static long s_SkillCastTime;
	static long s_startLoadingTime;
	/**
	 * Keys pressed since the last reset, OR-ed in each frame by updateKeyProcessList, so a press
	 * made during a cast animation is still seen when the animation ends.
	 */
	static int s_keyToProcess;
	/**
	 * When set to a zone id, QuitBattleState starts a path find to this zone, line and point, then
	 * clears the id back to -1.
	 */
	static int s_QuitBattleToPathFind_ZoneId = -1;
	static int s_QuitBattleToPathFind_Lined = -1;
	static int s_QuitBattleToPathFind_X, s_QuitBattleToPathFind_Y;
	static int s_BindGold;
	static int s_Gold;
	static int s_RmbGold;
	static int s_DianQuanGold;
	static int s_YuanQi;
	static int s_EverydayExChangeOffExpTimes;
	static int s_petBarNumber;
	static int[] s_Skills;
	int m_NeigongIcon = -1;
	int m_NeigongId = -1;
	/**
	 * 属性
	 */
	int[] m_Properties;
	int m_IsOnline = 1;
	int m_CurAngryValue = 0;
	int m_MaxAngryValue = 0;
	String m_XiuZhenName = CGame.getNString(173);
	int m_XiuZhenIcon = -1;
	public int m_mountType = 0;
	public int m_mountSpeedIncP = 0;							// 坐骑加速 百分比
	public int m_mountViewProp = -1;
	/**
	 * Current frame of the mount animation; each paintMount call advances it and it wraps to 0.
	 */
	int m_cur_mount_frame = -1;
	/**
	 * Paint offset that paintHurtShaking sets each frame and Paint adds to the draw origin.
	 */
	int m_hurtShakeX = 0;
	int m_hurtShakeY = 0;

	CPet m_calledPet = null;
	/**
	 * Set when an attack began with a walk to the target; startCastSkill then sends the current
	 * position with the attack.
	 */
	boolean m_hasMoveBeforeFire = false;
	int weaponType;
	String m_Title;
	int m_TitleFColor;
	int m_TitleBColor;
	byte m_Sex;
	byte m_Job;
	byte m_Level;// -等级
	byte m_Nation;
	long m_Exp;
	long m_MaxExp;// -当前经验，最大经验
	int m_Relations;// 各种关系，如组队，公会等
	int m_guild;
	byte m_chairman;
	int m_Wuxun;// -武勋
	int m_kudos;// -功绩
	/**
	 * Variant index per body part in SHAPE_* order; 0 keeps the base modules.
	 */
	byte[] m_ModuleTransPos;
	int m_DirInScence;
	/**
	 * Text shown over the player during a duel. PK_Paint sets it to null when its fly-in ends, and
	 * PK_UpdateLogic relies on that to leave the result state.
	 */
	String s_PKDrawFlyingStr;
	int m_AddExp;
	int m_SaveExp;
	int m_WeaponEffectAniId;
	CAnimation m_WeaponEffectAni;
	/**
	 * Screen position and flags of the weapon module from the last body paint. The value -100
	 * marks "not drawn this frame", so paintWeaponEffect skips it.
	 */
	int m_WeaponPosX;
	int m_WeaponPosY;
	int m_WeaponFlag;
	byte m_pos;
	byte m_TeamState;
	byte m_OrgId;// 组织id
	String m_FactionName;// 帮派名称
	String m_UnionJob;
	int m_Maridian;
	int m_Tili;
	int m_TiliMax;
	byte m_lineId;// -线路
	String m_ZoneName;// -地图名字
	String m_City;
	int m_CurHp;
	int m_CurMp;
	int m_WulinSW;// -武林声望
	int m_PKCrimePoint;// -罪恶值
	byte m_PKState;
	String m_Province;
	int m_vipLevel;
	int m_GuidOffer;
	static long s_CurExp;
	static long s_LastExp;
	/**
	 * Countdown decremented once per frame in Paint while the pet is drawn; CallBackPet resets it.
	 */
	static int s_EffectStrTicker;
	/**
	 * Type 0 marks a player, which isOnMount and isPlayerWithoutWeapon test. The 37 property slots
	 * match the bounds checked in SetProperty.
	 */
	public CPlayer()
	{
		m_type = 0;
		m_Properties = new int[37];
	}
	/**
	 * Out-of-range indexes and unchanged values are ignored. Index 16 is the move speed read by
	 * GetCurSpeed. Changing it during an auto-walk restarts the walk toward the same target, with
	 * a time recomputed from the current position, so the rest of the move follows the new speed.
	 */
	public void SetProperty(int index, int value)
	{
		if (index >= 0 && index < 37 && value != m_Properties[index])
		{
			m_Properties[index] = value;
			// 速度改变时重新计算自动行走的时间
			if (index == 16 && IsAutoWalking())
			{
				short time = GetMoveTime(m_pX, m_pY, m_autoWalkTargetX, m_autoWalkTargetY);
				AutoWalking_Start(m_autoWalkTargetX, m_autoWalkTargetY, time);
			}
		}
	}
	public boolean IsTeamLeader()
	{
		return m_TeamState == 2;
	}
	/**
	 * Animation offset for sex: m_Sex 1 gives 12.
	 */
	public int GetSexAniOff()
	{
		return m_Sex * 12;
	}
	/**
	 * s_TeamId is -1 when the main character has no team.
	 */
	static boolean IsMcHasTeam()
	{
		return s_TeamId != -1;
	}
	/**
	 * Bits are OR-ed in, so setting the same flag twice changes nothing.
	 */
	void SetRelation(int flag)
	{
		m_Relations |= flag;
	}
	void FreeRelation(int fromWho)
	{
		m_Relations &= ~fromWho;
	}
	boolean IsFriend()
	{
		return (m_Relations & RLT_FRIEND) != 0;
	}
	boolean IsTeamMember()
	{
		return (m_Relations & RLT_TEAM) != 0;
	}
	boolean IsGuidMember()
	{
		return (m_Relations & RLT_GUID) != 0;
	}
	boolean IsInBlack()
	{
		return (m_Relations & RLT_BLACK) != 0;
	}
	/**
	 * Friends, teammates and guild members count; blacklisted players do not.
	 */
	boolean IsMustBeShow() // 好友 队友 帮派成员必须显示
	{
		return IsFriend() || IsTeamMember() || IsGuidMember();
	}
	/**
	 * Drops the team bit from each listed member's zone actor, then empties the list. Chat channel
	 * 4's queue is emptied by resetting its head, end and full flag, and its message list is
	 * reloaded only when that channel is on screen.
	 */
	static void ClearTeamMembers()
	{
		for (int i = 0; i < CGame.s_teamList.size(); i++)
		{
			CPlayer mem = (CPlayer) CGame.s_teamList.elementAt(i);
			if (mem != null)
			{
				// 释放actor关系
				CPlayer.ReleaseRelation(mem.m_CharId, RLT_TEAM);
			}
		}
		CGame.s_teamList.removeAllElements();
		// 删除频道的聊天信息
		CChat.s_msgQueEnd[4] = 0;
		CChat.s_msgQueHead[4] = 0;
		CChat.s_isMsgQueFull[4] = false;
		// 判定频道是否在显示
		if (CChat.s_tipBarSelected == 4)
		{
			CChat.SetMsgListByChannel(CChat.s_tipBarSelected);
		}
	}
	/**
	 * Works like ClearTeamMembers for the guild list; ReleaseRelation also zeroes each actor's
	 * guild fields.
	 */
	static void ClearGuidMembers()
	{
		for (int i = 0; i < CGame.s_GuildList.size(); i++)
		{
			CPlayer mem = (CPlayer) CGame.s_GuildList.elementAt(i);
			if (mem != null)
			{
				// 释放actor关系
				CPlayer.ReleaseRelation(mem.m_CharId, RLT_GUID);
			}
		}
		CGame.s_GuildList.removeAllElements();
	}
	/**
	 * Only sends a request, and only when not already mounted and a connection exists; nothing
	 * changes locally here.
	 */
	public static void RideHorse()
	{
		if (!CGame.s_MainChar.isOnMount())
		{
			if (CGame.s_NetComm != null)
			{
				CGame.s_NetComm.sendRideHorse();
			}
		}
	}
	/**
	 * Does nothing if the id is not a zone actor. Clearing the guild bit also zeroes the guild id,
	 * chairman rank and offer.
	 */
	static void ReleaseRelation(int charID, int what)
	{
		CPlayer other = GetPlayerById(charID);
		if (other != null)
		{
			other.FreeRelation(what);
			if (what == RLT_GUID)
			{
				other.m_guild = 0;
				other.m_chairman = 0;
				other.m_GuidOffer = 0;
			}
		}
	}
	/**
	 * Unknown ids are ignored.
	 */
	static void SetTeamWithZoneActor(int charID)
	{
		CPlayer other = GetPlayerById(charID);
		if (other != null)
		{
			other.SetRelation(RLT_TEAM);
		}
	}
	/**
	 * Sets the guild bit, guild id and rank on the zone actor, if one with this id exists.
	 */
	static void SetGuildWithZoneActor(int charID, int GuildID, byte chairman)
	{
		CPlayer other = GetPlayerById(charID);
		if (other != null)
		{
			other.SetRelation(RLT_GUID);
			other.m_guild = GuildID;
			other.m_chairman = chairman;
		}
	}
	/**
	 * Removing the main character clears the whole guild list and empties the notice. Any other
	 * member is announced, taken out of the list and released.
	 */
	static void RemoveGuidMember(int charID)
	{
		if (charID == CGame.s_MainChar.m_CharId)
		{
			ClearGuidMembers();
			CGame.updateSysMsg(CGame.getNString(541), true);
			Faction.s_MyGuildNotice = "";
			ClearGuidMembers();
		}
		else
		{
			CPlayer mem = CActor.GetPlayer(CGame.s_GuildList, charID);
			if (mem != null)
			{
				CGame.updateSysMsg(mem.m_Name + CGame.getNString(542), true);
				CActor.RemoveActor(CGame.s_GuildList, charID);
				ReleaseRelation(charID, RLT_GUID);
			}
		}
	}
	/**
	 * Updates the rank on the guild-list entry and, separately, on the zone actor found by id,
	 * since the two lists may hold different objects for one character. Rank 1 also becomes the
	 * chair name. Ranks 1 to 5 index StringRes.GUILD_POS_STR for the message; other ranks change
	 * silently. Refresh flag 3 is set even for an unknown member.
	 */
	static void ChangeGuidPosition(int charID, byte chairman)
	{
		CGame.s_refreshFlag = 3;
		CPlayer mem = CActor.GetPlayer(CGame.s_GuildList, charID);
		if (mem != null)
		{
			if (chairman == 1)
			{
				Faction.s_MyGuildChair = mem.m_Name;
			}
			if (chairman > 0 && chairman <= 5)
			{
				CGame.updateSysMsg(mem.m_Name + CGame.getNString(543) + StringRes.GUILD_POS_STR[chairman], true);
			}
			mem.m_chairman = chairman;
			CPlayer other = GetPlayerById(charID);
			if (other != null)
			{
				other.m_chairman = chairman;
			}
		}
	}
	/**
	 * Rebuilds the guild and team bits of a player from the main character's lists, so the result
	 * does not depend on earlier relation updates.
	 */
	static void CheckRelationWithMC(CPlayer other)
	{
		if (other != null)
		{
			if (CActor.GetPlayer(CGame.s_GuildList, other.m_CharId) != null)
			{
				other.SetRelation(RLT_GUID);
			}
			else
			{
				other.FreeRelation(RLT_GUID);
			}
			if (CActor.GetPlayer(CGame.s_teamList, other.m_CharId) != null)
			{
				other.SetRelation(RLT_TEAM);
				if (CGame.inDuplicate)
				{
					CGame.updateSysMsg(Utils.formatString(CGame.getNString(544), other.m_Name), true);
				}
			}
			else
			{
				other.FreeRelation(RLT_TEAM);
			}
		}
	}
	/**
	 * Keeps the current host flag.
	 */
	void SetPlayerData(String name, int iCharID, byte job, byte nation)
	{
		SetPlayerData(name, iCharID, job, nation, m_IsHost);
	}
	/**
	 * Order matters here. InitModuleTrans must run before ChangeDisplay, because SetModuleTrans
	 * skips its write while the array is null. initWeaponEffect must create the effect animation
	 * before ChangeDisplay(7) calls setWeaponEffect on it. Parts 0 to 12 are reset to 0; in
	 * ChangeDisplay only parts 0, 3, 7 and 9 have an effect.
	 */
	void SetPlayerData(String name, int iCharID, byte job, byte nation, boolean isHost)
	{
		InitModuleTrans();
		m_Job = job;
		m_Nation = nation;
		m_SprId = m_Job;
		_sprite = CSpriteMgr.GetSpr(82);
		SetData(name, iCharID, 0);
		initWeaponEffect();
		for (int i = 0; i < 13; i++)
		{
			ChangeDisplay(i, 0);
		}
		InitDisplayEffect(isHost);
	}
	/**
	 * Sets the state and the animation that getPlayerStateAnim maps to it. For the host, entering
	 * state 5 plays a sound chosen by m_Sex. While mounted, leaving a state other than 0, 2, 3, 4
	 * or 7 dismounts with server sync; this test reads m_State before it is overwritten. Entering
	 * 0 stops the auto-walk, the main character's path finding and the pet; entering 2 runs the
	 * pet; entering 5 or 6 ends the main character's attack state.
	 */
	@Override
	void StateSwitch(int nState)
	{
		if (m_IsHost && 5 == nState)
		{
			if (m_Sex == 0)
			{
				Sound.startSoundMixer(14, 0, 0);
			}
			else
			{
				Sound.startSoundMixer(13, 0, 0);
			}
		}

		if (isOnMount())
		{
			if (m_State != 0 &&
					m_State != 3 &&
					m_State != 2 &&
					m_State != 4 &&
					m_State != 7)
			{
				rideOffMount(true);
			}
		}

		m_State = (byte) nState;
		SetAnim(getPlayerStateAnim(m_State));
		switch(m_State)
		{
		case 0:
			{
				if (this == CGame.s_MainChar)
					s_StartFindPath = false;
				AutoWalking_Stop();
				petStateSwitch(0);
			}
			break;
		case 2:
			{
				petStateSwitch(1);
			}
			break;
		case 5:
		case 6:
			if (this == CGame.s_MainChar)
			{
				// 取消状态
				changeAttState(0);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Grows _rect to include the called pet and the mount frame, so the whole figure counts. On
	 * any exception, _rect keeps what was added so far.
	 */
	int[] GetCollRect()
	{
		try
		{
			if(IsNeedPaintPet())
			{
				m_calledPet.UpdateRect();
				_rect = GLLib.AppendRect(_rect, m_calledPet._rect);
			}
			int offY = 0;
			// paintMount gets no Graphics here; only its returned rectangle is used.
			int[] rect = paintMount(null, m_pX - CGame.s_cameraX + 0, m_pY - CGame.s_cameraY + 0 + offY, _flags, true);
			if(rect != null)
				_rect = GLLib.AppendRect(_rect, rect);
		}
		catch (Exception e)
		{
		}
		return _rect;
	}
	void PaintCharMode(Graphics g, int ox, int oy, boolean bPaintBox)
	{
		this.PaintCharMode(g, ox, oy, bPaintBox, true);
	}
	/**
	 * With bPaintBox the player is drawn as a preview: turned to direction 2, in the attack
	 * animation, with buff effects advanced here. Otherwise the world facing is saved in
	 * m_DirInScence. The mount is drawn first so the body overlaps it, and a mounted body is drawn
	 * 20 px higher.
	 */
	void PaintCharMode(Graphics g, int ox, int oy, boolean bPaintBox, boolean hasWing)
	{
		if (bPaintBox)
		{
			SwitchFaceDir(2);
			SetAnim(GetAttackAnimID());
		}
		else
		{
			m_DirInScence = m_Dir;
		}
		// 绘制可能包含的坐骑
		int offY = 0;
		paintMount(g, ox, oy + offY, _flags, false);

		// s_CurShowPlayer points to this player only while its own sprite is painted and is reset
		// right after.
		ASprite.s_CurShowPlayer = this;
		int offYY = 0;
		if (!isOnMount())
		{
			PaintSprite(g, ox, oy + offYY);
		}
		else
		{
			PaintSprite(g, ox, oy + offYY - 20);
		}

		ASprite.s_CurShowPlayer = null;

		if (hasWing)
		{
			paintWeaponEffect(g);
		}

		// Reset after painting so that paintWeaponEffect, which needs positive values, only uses
		// positions recorded by GetModuleTrans during the current body paint.
		m_WeaponPosX = -100;
		m_WeaponPosY = -100;
		// 绘制buff状态
		paintBuffEffects(g, ox, oy);

		if (bPaintBox)
		{
			UpdateBuffEffects();
		}
	}
	/**
	 * Alternates the offset by frame-number parity. A normal hit gives (0,-1) then (0,2); a heavy
	 * hit (x = y = 1) gives (-1,-2) then (1,3). Offsets stay zero when not shaking.
	 */
	void paintHurtShaking(Graphics g, int ox, int oy)
	{
		m_hurtShakeX = 0;
		m_hurtShakeY = 0;
		if (Hurt_BeShaking())
		{
			int y;
			int x;

			if (Hurt_checkHasForceAtt())
			{
				x = y = 1;// 重攻击震动加大
			}
			else
			{
				x = y = 0;
			}
			if ((GLLib.s_game_currentFrameNB & 1) == 0)
			{
				m_hurtShakeX = -x;
				m_hurtShakeY = -(y + 1);
			}
			else
			{
				m_hurtShakeX = x;
				m_hurtShakeY = y + 2;
			}
		}
	}
	/**
	 * Game setting 5 equal to 2 hides every pet; otherwise a called pet is drawn unless its owner
	 * is in state 6.
	 */
	boolean IsNeedPaintPet()
	{
		return (CMainMenu.getGameSettingOption(5)==2)?false:(m_State != 6 && m_calledPet != null);
	}
	/**
	 * The paint order sets the layering: drop effects, shadow and selection go under the body,
	 * then come the body and the pet, and interface effects go on top. The hurt-shake offset moves
	 * all of them together.
	 */
	@Override
	void Paint(Graphics g, int ox, int oy)
	{
		int offY = 0;
		ox = ox + 0;
		oy = oy + offY;
		paintHurtShaking(g, ox, oy);
		ox += m_hurtShakeX;
		oy += m_hurtShakeY;
		// 绘制物品掉落效果
		paintEffectsButton(g, ox, oy);
		// 绘制影子
		CGame.RenderShadow(g, 34, ox, oy, _flags);
		PaintSelEffect(g, ox, oy);

		// 绘制人物
		PaintCharMode(g, ox, oy, false);
		// 绘制宠物
		if (IsNeedPaintPet())
		{
			m_calledPet.Paint(g);
			_rect = GLLib.AppendRect(_rect, m_calledPet._rect);
			if (s_EffectStrTicker > 0)
			{
				s_EffectStrTicker--;
				int x = m_calledPet.m_pX - CGame.s_cameraX + 0;
				int y = m_calledPet.m_pY - CGame.s_cameraY + 0;

				if (_flags == 1)
				{
					x -= 30;
				}
				else
				{
					x += 15;
				}

				if(m_calledPet.m_petViewId!=2&&m_calledPet.m_petViewId!=4)
				{
					y -= 60;
				}
			}
		}

		paintEffectsInterface(g, ox, oy);

		// 内力耗尽
		if (m_IsHost)
		{
			// CheckCanAttTarget sets s_NoMpTick to 5. The icon is drawn at oy - 70 + tick * 3, so
			// over five frames it climbs from 55 to 67 px above the feet and then disappears.
			if (s_NoMpTick > 0)
			{
				CGame.s_sprUi.PaintFrame(g, 96, ox - 25, oy - 70 + s_NoMpTick * 3, 0);
				s_NoMpTick --;
			}
		}
	}
	void PaintName(Graphics g, int px, int p_y)
	{
		PaintName(g, px, p_y, true);
	}
	/**
	 * The name colour comes from a chain of overrides in which the later test wins: white by
	 * default; 0x80ffff for the host; 0xf0ff70 for teammates; 0xc8c800 for PK state 2; white on
	 * dark red for hostile players with a nonzero PK state; crime colours for the same nation (1
	 * to 10 light red, above 10 red); and 0x49b049 whenever m_PKState is 0. When setting 3 equals
	 * 2, only the selected actor's name is shown. Team leaders get a prefix string.
	 */
	void PaintName(Graphics g, int px, int p_y, boolean bPaintBox)
	{
		int color = 0xffffff, b_color = 0x3d3d3d;
		int lvl_color = m_TitleFColor, lvl_b_color = m_TitleBColor;

		int whichChannel = CMainMenu.getGameSettingOption(3);

		if(s_SelActor != this && whichChannel == 2)
		{
			return;
		}

		if (m_IsHost || IsTeamMember())
		{
			color = 0x80ffff;
			b_color = 0x000000;
			if (IsTeamMember())
			{
				color = 0xf0ff70;
				b_color = 0x000000;
			}
		}

		if (m_PKState == 2)
		{
			color = 0xc8c800;
		}

		if (CheckTargetIsEnemy(this))
		{
			if (m_PKState != 0)
			{
				color = 0xffffff;
				b_color = 0xa50000;
			}
		}

		if (CGame.s_MainChar.m_Nation == this.m_Nation)
		{
			if (m_PKCrimePoint <= 10 && m_PKCrimePoint > 0)
			{
				color = 0xdc6464;
			}
			else if (m_PKCrimePoint > 10)
			{
				color = 0xff0000;
			}
		}

		if (m_PKState == 0)
		{
			color = 0x49b049;
		}

		// 绘制称号
		if(m_Title != null && bPaintBox)
		{
			COMMON.PaintBorderSysFont(g, m_Title, px, p_y + (-80 - CGame.SYS_FONT_HEIGHT), m_TitleFColor,
				m_TitleBColor);
		}

		String str = this.m_Name;
		// 队长
		if (m_TeamState == 2)
		{
			str = CGame.getNString(545) + this.m_Name;
		}

		COMMON.PaintBorderSysFont(g, str, px, p_y + (bPaintBox?-80:0), color, b_color);

		if (m_XiuZhenIcon != -1)
		{
			CSpriteMgr.GetSpr(27).PaintFrame(
					m_XiuZhenIcon,
					px - CGame.SYS_FONT_PLAIN.substringWidth(str, 0,
							str.length()) / 2 - 15, p_y - 80, 0);
		}

		// 宠物名称
		if (bPaintBox && (m_calledPet != null))
		{
			if (CMainMenu.getGameSettingOption(5) == 0)
			{
				if (s_SelActor == this)
					m_calledPet.PaintPetName(g, color, b_color);
				else if(CMainMenu.getGameSettingOption(3) == 0)
				{
				}
			}

		}
	}
	/**
	 * The pet copies the owner's position, facing and direction, then moves by its own offsets.
	 * The x offset is subtracted when flags equal 1 and added otherwise, so it follows the facing;
	 * the y offset always moves the pet up.
	 */
	void UpdatePetLogic()
	{
		if (m_calledPet != null && m_calledPet._sprite != null)
		{
			// 更新坐标 速度同步
			m_calledPet.m_pX = m_pX;
			m_calledPet.m_pY = m_pY;
			// 更新移动朝向
			m_calledPet._flags = _flags;
			m_calledPet.m_dir = m_Dir;
			m_calledPet.UpdatePetPos();
			m_calledPet.UpdateSpriteAnim();

			if (m_calledPet._flags == 1)
			{
				m_calledPet.m_pX -= m_calledPet.m_petPosOffsetX;
			}
			else
				m_calledPet.m_pX += m_calledPet.m_petPosOffsetX;

			m_calledPet.m_pY -= m_calledPet.m_petPosOffsetY;
		}
	}
	/**
	 * State 6 is held on the last animation frame, and an actor found dead in any other state
	 * except 5 is switched to 6. Running states keep moving only while an auto-walk remains, then
	 * fall back to 0. The state-5 and state-4 animations play once and then lead to 6 and 0.
	 */
	void UpdatePlayer()
	{
		UpdatePetLogic();

		// 死亡后停在最后一帧
		if (m_State == 6)
		{
			SetAnim(getPlayerStateAnim(6));
			_nCrtAFrame = _sprite.GetAFrames(_nCrtAnim) - 1;
		}

		// 死亡切换
		if (isDead() && m_State != 5 && m_State != 6)
		{
			StateSwitch(6);
			InitDisplayEffect();
		}

		if (m_State == 2 || m_State == 3)
		{
			if (IsAutoWalking())
			{
				AutoWalking_Update();
				updateMove();
			}
			else
			{
				// 停止移动
				StateSwitch(0);
			}
			UpdateSpriteAnim(true);
		}
		else if (m_State == 5)
		{
			UpdateSpriteAnim(false);
			if (isAnimEnd())
			{
				StateSwitch(6);
				InitDisplayEffect();
			}
		}
		else if (m_State == 4)
		{
			UpdateSpriteAnim(false);
			if (isAnimEnd())
			{
				StateSwitch(0);
			}
		}
		else if (m_State != 6)
		{
			UpdateSpriteAnim(true);
		}

		updateWeaponEffect();
		UpdateBuffEffects();
		EffectUpdate();
	}
	/**
	 * Sub-state 23 is entered unless sub-state 29 is current. The duel and effects are then reset
	 * and the battle state re-initialised.
	 */
	static void ExcuteMainCharDead()
	{
		CGame.s_MainChar.StateSwitch(6);
		if (!CGame.CurSubStateIs(29))
		{
			CGame.SetSubState(23);
		}
		CGame.s_MainChar.PK_Stop();
		CGame.s_MainChar.EffectInit();
		CGame.BattleInit();
	}
	/**
	 * Supplies are auto-used only while alive. In state 5 the method only plays the animation,
	 * handles the death once it ends, and returns. A state-6 character with HP above 0 is revived
	 * to state 0. In sub-state 30 a death is handled only once more than 8000 ms have passed since
	 * CGame.batDeadTime; until then the animation keeps playing.
	 */
	void Update()
	{
		if(!isDead())
		{
			AutoUseSupply(0);
			AutoUseSupply(1);
		}
		if (m_State == 5)
		{
			UpdateSpriteAnim(false);
			if (isAnimEnd())
			{
				ExcuteMainCharDead();
			}
			return;
		}
		if (m_State == 6 && GetHP() > 0 )
		{
			// 复活后恢复状态
			StateSwitch(0);
		}

		if (isDead() && CGame.CurSubStateIs(30) && (CGame.GetSysTime() - CGame.batDeadTime) > 8 * 1000)
		{
			ExcuteMainCharDead();
		}
		else
		{
			UpdateSpriteAnim(true);
		}

		UpdatePetLogic();

		updateWeaponEffect();
		UpdateBuffEffects();
		EffectUpdate();
	}
	/**
	 * The character updates first so that control sees its new state, and the server sync runs
	 * last so it reports the position after this frame's move.
	 */
	static void UpdateMainChar(boolean bCanControl)
	{
		CGame.s_MainChar.Update();
		// 控制主角移动
		updateControl(bCanControl);
		// 检查同步位置
		SyncAssPosToSrv();
	}
	static void SyncAssPosToSrv()
	{
		SyncAssPosToSrv(true);
	}
	/**
	 * A move is sent only when all three hold: the position differs from the last sent one; at
	 * least 2000 ms have passed since the last send, unless bCheckTime is false; and the current
	 * point is not blocked. SetAssServerPos then stores the sent point and restarts the interval.
	 */
	static void SyncAssPosToSrv(boolean bCheckTime)
	{
		int[] ass_pos = CGame.s_MainCharServerPos;
		if ((ass_pos[0] != CGame.s_MainChar.m_pX || ass_pos[1] != CGame.s_MainChar.m_pY)
				&& (!bCheckTime || (CGame.GetSysTime() - CGame.s_MainCharMoveLastTime >= 2000L)))
		{
			// 判断是否跟server不一致
			int x = CGame.s_MainChar.m_pX;
			int y = CGame.s_MainChar.m_pY;
			if (!CheckPhysical(x, y)) // 不是处于障碍点, 才发送结果.
			{
				CGame.s_NetComm.sendActorMove((short) ass_pos[0], (short) ass_pos[1], (short) x, (short) y,
						(short) CGame.s_MainCharMoveDT);
				// 移动之后，要更新一次位置
				SetAssServerPos();
			}
		}
	}
	/**
	 * Also clears s_MainCharMoveDT, the duration value passed to sendActorMove.
	 */
	static void SetAssServerPos()
	{
		CGame.s_MainCharServerPos[0] = CGame.s_MainChar.m_pX;
		CGame.s_MainCharServerPos[1] = CGame.s_MainChar.m_pY;
		CGame.s_MainCharMoveDT = 0;
		CGame.s_MainCharMoveLastTime = CGame.GetSysTime();
	}
	/**
	 * In the movement tutorial the four directions must be done in order: left, right, up, down. A
	 * step counts only after the previous flag is set, and a pointer on the matching side of the
	 * character's screen position also counts. Each accepted step sets m_WalkMission so that
	 * MoveMC moves once. When all four flags are set, mission 2 is reported and the tutorial ends.
	 * Target upkeep and normal movement run in every case.
	 */
	static void updateControl(boolean bCanControl)
	{
		// 新手引导：依次按左右上下四个方向
		if(CGame.hasPress4Miss && !CGame.CurSubStateIs(10))
		{
			CGame.s_MainChar.m_WalkMission = false;

			int x = CGame.s_MainChar.m_pX - CGame.s_cameraX + 0;
			int y = CGame.s_MainChar.m_pY - CGame.s_cameraY + 0;

			if(!CGame.press4Way[0] && (CGame.isKeyPressed(4112) || (CGame.s_pointerX!=-1 && CGame.s_pointerX < x)))
			{
				CGame.s_MainChar.m_WalkMission = true;
				CGame.press4Way[0] = true;
				CGame.pressStep = 1;
				CGame.guideAnim.setAnim(7,true);
				bCanControl = true;
			}
			else if(CGame.press4Way[0] && !CGame.press4Way[1] && (CGame.isKeyPressed(8256) || (CGame.s_pointerX!=-1 && CGame.s_pointerX > x)))
			{
				CGame.s_MainChar.m_WalkMission = true;
				CGame.press4Way[1] = true;
				CGame.pressStep = 2;
				CGame.guideAnim.setAnim(5,true);
				bCanControl = true;
			}
			else if(CGame.press4Way[1] && !CGame.press4Way[2] && (CGame.isKeyPressed(16388) || (CGame.s_pointerY!=-1 && CGame.s_pointerY < y)))
			{
				CGame.s_MainChar.m_WalkMission = true;
				CGame.press4Way[2] = true;
				CGame.pressStep = 3;
				CGame.guideAnim.setAnim(8,true);
				bCanControl = true;
			}
			else if(CGame.press4Way[2] && !CGame.press4Way[3] && (CGame.isKeyPressed(33024) || (CGame.s_pointerY!=-1 && CGame.s_pointerY > y)))
			{
				CGame.s_MainChar.m_WalkMission = true;
				CGame.pressStep = -1;
				CGame.press4Way[3] = true;
				bCanControl = true;
			}
			CGame.press4WayOver = true;

			for(int i=0;i<4;i++)
			{
				if(!CGame.press4Way[i])
				{
					CGame.press4WayOver = false;
					break;
				}
			}
			if(CGame.press4WayOver)
			{
				CGame.s_NetComm.sendMissionFinishedRequest(2);
				CGame.mission2_descp_infor = null;
				CGame.hasPress4Miss = false;
			}
		}

		UpdateSelectedTarget();
		CGame.s_MainChar.UpdateCharMove(bCanControl);
	}
	/**
	 * True for a hold, press or double press of any of the four direction keys.
	 */
	boolean isDirKeyDown()
	{
		return CGame.isKeyHold(s_keyLeft) || CGame.isKeyPressed(s_keyLeft) || CGame.isKeyDoublePressed(s_keyLeft)
				|| CGame.isKeyHold(s_keyRight) || CGame.isKeyPressed(s_keyRight) || CGame.isKeyDoublePressed(s_keyRight)
				|| CGame.isKeyHold(s_keyUp) || CGame.isKeyPressed(s_keyUp) || CGame.isKeyDoublePressed(s_keyUp)
				|| CGame.isKeyHold(s_keyDown) || CGame.isKeyPressed(s_keyDown) || CGame.isKeyDoublePressed(s_keyDown);
	}
	/**
	 * Dispatches on m_State. Idle and running either step a pending attack walk or handle
	 * movement. In the attack and ready states the attack advances; an ended attack animation
	 * switches to ready and leaves battle unless auto attack or auto fight keeps it. Death holds
	 * the last frame, and gathering stops on any direction key. Fire, shortcut keys, auto-fight
	 * targeting and key 1 run afterwards in every state.
	 */
	void UpdateCharMove(boolean bCanControl)
	{
		if (m_State == 0 || m_State == 2)
		{
			// 战斗切换
			if (s_AttackState == 1 && !isWithoutWeapon())
			{
				updateAttTarget(bCanControl);
			}
			else
			{
				MoveMC(bCanControl);
			}
		}
		else if (m_State == 4 || m_State == 7)
		{
			if (m_State == 4)
			{
				if (isAnimEnd())
				{
					StateSwitch(7);
					if (CGame.s_autoAttack || CGame.s_autoFight)
					{
						// 为连续攻击保持战斗状态
					}
					else
					{
						QuitBattleState();
					}
				}
			}
			updateAttTarget(bCanControl);
			if (CGame.s_autoFight)
			{
				if (bCanControl)
				{
					if (isDirKeyDown())
					{
						CGame.s_autoFight = false;
					}
				}
			}
		}
		else if (m_State == 6)
		{
			SetAnim(getPlayerStateAnim(6));
			_nCrtAFrame = _sprite.GetAFrames(_nCrtAnim) - 1;
		}
		else if (m_State == 8)
		{
			// 采集中移动则中断采集
			if (isDirKeyDown())
			{
				CGame.s_MainChar.StopGather(true);
			}
		}
		else if (isAnimEnd())
		{
			StateSwitch(0);
		}

		if (bCanControl)
		{
			if (m_State != 4)
			{
				if (CGame.isKeyPressed(65536))
				{
					updateFireKey();
				}
			}
		}

		if (bCanControl)
		{
			if (updateShortcutKeys(CGame.s_KeyPressed))
			{
				CGame.s_gamePlayRefreshFlag = 3;
			}
		}
		// With the "all" filter and no hostile target, auto fight searches monsters first and
		// players second, then restores the filter. It then attacks with the default skill, but
		// only from state 0.
		if (CGame.s_autoFight)
		{
			if (s_SelActor == null || !CActor.CheckTargetIsEnemy(s_SelActor))
			{
				byte proType = s_ProSelType;
				if(proType == PRO_SEL_TYPE_ALL)
				{
					s_ProSelType = PRO_SEL_TYPE_MONSTER;

					SelectTarget();
					if (s_SelActor == null || !CActor.CheckTargetIsEnemy(s_SelActor))
					{
						s_ProSelType = PRO_SEL_TYPE_ENEMY;
						SelectTarget();
					}
					s_ProSelType = proType;
				}
				else
				{
					SelectTarget();
				}

			}
			if (s_SelActor != null)
			{
				if (CGame.s_MainChar.m_State == 0)
				{
					if (CActor.CheckTargetIsEnemy(s_SelActor))
					{
						CGame.s_MainChar.AttTarget(CSkill.GetDefaultSkill());
					}
				}
			}
		}
		// Tells the server the attack target is cleared (-1), then cycles to the next target;
		// cycling is skipped during an auto-walk.
		if (bCanControl && CGame.isKeyPressed(1))
		{
			CGame.s_NetComm.sendActorAttack(this.m_CharId, -1, -1, (short)-1, (short)-1);
			if (!IsAutoWalking())
				ChangeTarget();
		}
	}
	/**
	 * While not auto-walking, one of three things happens: the next path node is walked to,
	 * direction input starts a one-tile step, or a running character with no input stops. An
	 * active auto-walk is then advanced, with actor and door collisions checked each frame.
	 */
	void MoveMC(boolean bCanControl)
	{
		if (!IsAutoWalking())
		{
			if (s_StartFindPath)
			{
				// 寻路中按键则中断寻路
				if (bCanControl && (CGame.isKeyHold(s_keyDir) || CGame.isKeyPressed(s_keyDir) || CGame.isKeyHold(65536)
						|| CGame.isKeyPressed(65536) || CGame.isKeyHold(1) || CGame.isKeyPressed(1)))
				{
					s_StartFindPath = false;
					CGame.endCrossMapRouting();
				}
				// A negative node index means the path is used up. Path finding ends; cross-map
				// routing ends only when the destination zone is unset or reached; a pending end
				// command presses the fire key once.
				if (s_curPathNode < 0)
				{
					s_StartFindPath = false;
					petStateSwitch(0);
					if (CGame.s_destZoneId == -1 || CGame.s_destZoneId == CGame.s_ZoneId)
					{
						CGame.endCrossMapRouting();
					}
					if (CGame.isPathFindEndCmd)
					{
						updateFireKey();
						CGame.isPathFindEndCmd = false;
					}
					return;
				}
				if (m_State == 0)
				{
					StateSwitch(2);
				}
				int grident_x = CGame.pathFind.PathFinding_GetPathPositionX(s_curPathNode);
				int grident_y = CGame.pathFind.PathFinding_GetPathPositionY(s_curPathNode);
				// Converts a tile index to the tile's pixel centre: tile (3, 5) becomes (84, 132).
				int x = grident_x * 24 + 12;
				int y = grident_y * 24 + 12;
				// a step of the path keeps the command that waits for its end
				boolean endCmd = CGame.isPathFindEndCmd && s_StartFindPath;
				StartMove(x, y);
				// StartMove clears CGame.isPathFindEndCmd, so the saved value is written back
				// here.
				CGame.isPathFindEndCmd = endCmd;
				StateSwitch(2);
				s_curPathNode--;
				Utils.debugMove("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@  PATHELEN " + s_pathNodeLen + "  CUR NODE = "
						+ s_curPathNode + "    HERO FORCE TO  XX  = " + this.m_pX + "   YY = " + this.m_pY
						+ " TARG TX = " + x + "   TARGY Ty = " + y);
			}
			else if (!Buff_CheckHasType(8) && !Buff_CheckHasType(16) && (CGame.isKeyHold(s_keyDir)
					|| CGame.isKeyPressed(s_keyDir) || m_WalkMission || CGame.isKeyDoublePressed(s_keyDir)) && bCanControl)
			{
				// Movement is refused under buff types 8 and 16. m_WalkMission is consumed here,
				// so one tutorial step moves only once.
				m_WalkMission = false;
				int dx;
				int dy;
				// In the tutorial, fixed screen rectangles also work as pointer arrows, and double
				// presses do not count.
				if (CGame.hasPress4Miss && !CGame.CurSubStateIs(10))
				{
					if (CGame.isKeyHold(s_keyLeft) || CGame.isKeyPressed(s_keyLeft)
							|| CGame.pointerInRect(46, 97, 32, 22))
					{
						dx = -1;
					}
					else if (CGame.isKeyHold(s_keyRight) || CGame.isKeyPressed(s_keyRight)
							|| CGame.pointerInRect(150, 101, 32, 22))
					{
						dx = 1;
					}
					else
					{
						dx = 0;
					}
					if (CGame.isKeyHold(s_keyUp) || CGame.isKeyPressed(s_keyUp) || CGame.pointerInRect(99, 58, 32, 22))
					{
						dy = -1;
					}
					else if (CGame.isKeyHold(s_keyDown) || CGame.isKeyPressed(s_keyDown)
							|| CGame.pointerInRect(98, 146, 32, 22))
					{
						dy = 1;
					}
					else
					{
						dy = 0;
					}
				}
				else
				{
					if (CGame.isKeyHold(s_keyLeft) || CGame.isKeyPressed(s_keyLeft)
							|| CGame.isKeyDoublePressed(s_keyLeft))
					{
						dx = -1;
					}
					else if (CGame.isKeyHold(s_keyRight) || CGame.isKeyPressed(s_keyRight)
							|| CGame.isKeyDoublePressed(s_keyRight))
					{
						dx = 1;
					}
					else
					{
						dx = 0;
					}
					if (CGame.isKeyHold(s_keyUp) || CGame.isKeyPressed(s_keyUp) || CGame.isKeyDoublePressed(s_keyUp))
					{
						dy = -1;
					}
					else if (CGame.isKeyHold(s_keyDown) || CGame.isKeyPressed(s_keyDown)
							|| CGame.isKeyDoublePressed(s_keyDown))
					{
						dy = 1;
					}
					else
					{
						dy = 0;
					}
				}
				// Any manual direction input ends auto fight.
				if (dx != 0 || dy != 0)
				{
					CGame.s_autoFight = false;
					CGame.s_UIrefreshFlag = 3;
				}
				CheckMoveNewMultiPhy(dx, dy);
			}
			else if (m_State == 2)
			{
				StateSwitch(0);
			}
		}
		if (IsAutoWalking())
		{
			AutoWalking_Update();
			updateMove();
			UpdateCollisionWithActor();
			UpdateCollisionWithDoors();
		}
	}
	/**
	 * Base speed is I2F(60) scaled by property 16 over 10000, so a property value of 10000 gives
	 * exactly I2F(60). A mount adds its percentage: at 50 %, I2F(60) becomes I2F(90).
	 */
	public int GetCurSpeed()
	{
		int base_player_speed = Utils.I2F(60) * m_Properties[16] / 10000;
		int mountSpeed = 0;
		if (isOnMount())
		{
			int incP = getMountSpeedIncP();
			mountSpeed = base_player_speed * incP / 100;
			Utils.debugMove(CGame.getNString(546) + incP + "%");
		}

		base_player_speed += mountSpeed;
		return base_player_speed;
	}
	/**
	 * Auto-selects the nearest actor reached during a walk. Nothing happens while a path end
	 * command is pending or while a battle has a target. With the "all" filter, NPCs are tried
	 * first, then players, then monsters, stopping at the first list with a hit; the other filters
	 * take only hostile actors.
	 */
	public static void UpdateCollisionWithActor()
	{
		if (CGame.isPathFindEndCmd)
		{
			return;
		}
		if (CGame.battleState)
		{
			if (s_SelActor != null)
			{
				return;
			}
		}
		switch (s_ProSelType)
		{
		case PRO_SEL_TYPE_ALL:
		{
			if (!CollisionWithActorList(CActor.s_NpcList, false))
				if (!CollisionWithActorList(CActor.s_PlayerList, false))
					CollisionWithActorList(CActor.s_MonsterList, false);
		}
			break;
		case PRO_SEL_TYPE_MONSTER:
			CollisionWithActorList(CActor.s_MonsterList, true);
			break;
		case PRO_SEL_TYPE_ENEMY:
			CollisionWithActorList(CActor.s_PlayerList, true);
			break;
		default:
			break;
		}
	}
	/**
	 * A candidate must be on screen, in the current zone, not the host, alive, visible, selectable
	 * if it is an NPC, and within 48 px. The nearest by squared distance becomes s_SelActor.
	 * Returns true when one was found.
	 */
	public static boolean CollisionWithActorList(Vector vList, boolean bOnlyEmeny)
	{
		CActor target = null;
		int i = 0;
		for (i = 0; i < vList.size(); i++)
		{
			CActor actor = (CActor) vList.elementAt(i);
			if (actor == null)
				continue;
			if (!CGame.s_ActorList_onScreen.contains(actor))
				continue;
			if (actor.m_ZoneId != CGame.s_ZoneId)
				continue;
			if (actor.m_IsHost)
				continue;
			if (actor.isDead())
				continue;
			if (actor.m_invisible)
				continue;

			if (actor.IsNpc())
			{
				CNpc npc = (CNpc) actor;
				if (!npc.CanNpcBeSelected())
					continue;
			}
			if (!CGame.s_MainChar.isInRange(actor.m_pX, actor.m_pY, 48))
				continue;

			if (!bOnlyEmeny || (bOnlyEmeny && CheckTargetIsEnemy(actor)))
			{
				if (target == null)
				{
					target = actor;
					continue;
				}

				// 取距离最近的
				if (CGame.s_MainChar.GetTargetDistancePow(target.m_pX, target.m_pY) > CGame.s_MainChar
						.GetTargetDistancePow(actor.m_pX, actor.m_pY))
				{
					target = actor;
				}
			}
		}
		if (target != null)
		{
			CPlayer.s_SelActor = target;
			// When a mission path has ended (negative node index) and the selected NPC is within
			// 24 px, the NPC becomes the chat target. Place type 3 finishes the path without
			// opening the chat.
			if (CPlayer.s_SelActor.IsNpc() && s_StartFindPath)
			{
				CNpc npc = null;
				npc = (CNpc) CPlayer.s_SelActor;

					if (npc != null && CGame.s_MainChar != null && s_curPathNode < 0)
					{
						if(s_MissPlaceType!=0)
						{
							if (CGame.s_MainChar.isInRange(npc.m_pX, npc.m_pY, 24))
							{
								CGame.m_targActor = CPlayer.s_SelActor;
								if(s_MissPlaceType!=3)
									CGame.initNpcChat();
								s_StartFindPath = false;
								s_MissPlaceType = 0;
								CGame.endCrossMapRouting();
							}
						}
					}
			}
			return true;
		}
		return false;
	}
	/**
	 * A door once entered stays in CGame.s_TransDoor until the character is more than 48 px away,
	 * so standing in it triggers it only once. Only opened doors among ground objects of type 4
	 * act. Door type 1 asks for the dungeon position, or opens the dungeon menu when
	 * duplicateLevelNum is nonzero. Type 2 applies for a change. Other doors move to the next map
	 * directly, after confirm sub-state 20, or during cross-map routing when
	 * CGame.CrossMapCanEnterDoor allows it. Always returns false.
	 */
	public static boolean UpdateCollisionWithDoors()
	{
		if (CGame.s_TransDoor != null)
		{

			if (!CGame.s_MainChar.isInRange(CGame.s_TransDoor.m_pX, CGame.s_TransDoor.m_pY, 48))
			{
				CGame.s_TransDoor = null;
			}
		}
		else
		{
			for (int i = 0; i < CGame.s_GroundObjects.size(); i++)
			{
				GroundObject gnd = (GroundObject) CGame.s_GroundObjects.elementAt(i);
				if (gnd.m_type == 4)
				{
					if (gnd!= null &&
							CGame.s_MainChar.isInRange(gnd.m_pX, gnd.m_pY, 48))
					{
						CTransDoor dr = (CTransDoor)gnd;
						if(dr.m_IsOpened)
						{
							CGame.s_TransDoor = dr;

							if(CGame.s_TransDoor.m_DoorType == 1)
							{
								if (CGame.duplicateLevelNum == 0)
								{
									CGame.s_NetComm.sendAtCouterPartPos(
											CGame.s_TransDoor.m_nextZone);
									CGame.showWait(3);
								}
								else
								{
									CGame.InitDuplicateMenu();
								}
							}
							else if(CGame.s_TransDoor.m_DoorType == 2)
								{
									CGame.s_NetComm.sendApplyChangeCounterPart(CGame.s_TransDoor.m_nextZone, null);
								}
								else
								{
									if(!CGame.s_TransDoor.IsNeedAskEntray())
										CGame.convectionToMap();
									else
									{
										if(!CGame.s_isCrossMapPathFinding)
											CGame.PushSubState(20);
										else
										{
											if(CGame.CrossMapCanEnterDoor())
											{
												CGame.showWait();
												CGame.convectionToMap();
											}
										}
									}
								}
						}
					}
				}
			}
		}
		return false;
	}
	/**
	 * Steps from the current probe point toward the key point in tile-sized steps; the probe sits
	 * 5 px ahead per x unit and 3 px per y unit at both ends. On reaching a blocked tile, the
	 * destination is pulled back to 3 px before that tile's edge; diagonal steps also test the two
	 * side cells. The walk time is the covered share of 400 ms.
	 */
	public void CheckMove(int dx, int dy, int keyPoint_x, int keyPoint_y)
	{
		if (dx != 0 || dy != 0)
		{
			int my_pX;
			int my_pY;

			my_pX = m_pX + dx * 5;
			my_pY = m_pY + dy * 3;

			int des_pX = keyPoint_x + dx * 5;
			int des_pY = keyPoint_y + dy * 3;

			int cs = 24;
			if (dx != 0 && dy != 0)
			{
				cs = Utils.F2I(Utils.F_Mul(180, Utils.I2F(24)));
			}

			while (true)
			{
				if (my_pX == des_pX && my_pY == des_pY)
					break;

				if (dx > 0)
				{
					if (my_pX > des_pX)
						break;
				}
				else if (dx < 0)
				{
					if (my_pX < des_pX)
						break;
				}
				if (dy > 0)
				{
					if (my_pY > des_pY)
						break;
				}
				else if (dy < 0)
				{
					if (my_pY < des_pY)
						break;
				}
				my_pX += (dx * cs);
				my_pY += (dy * cs);
				boolean phyBlock = CheckPhysical(my_pX, my_pY);
				// 斜向移动时检查两侧
				if (!phyBlock)
				{
					if (dx != 0 && dy != 0)
					{
						if (CheckPhysical(my_pX - dx * 2 * 5, my_pY - dy * 2 * 3)
								| CheckPhysical(my_pX, my_pY - dy * 2 * 3)
								| CheckPhysical(my_pX - dx * 2 * 5, my_pY))
							phyBlock = true;
					}
				}
				if (phyBlock)
				{
					// 停在障碍前
					if (dx < 0)
						des_pX = ((my_pX / 24) + 1) * 24 + 3;
					else if (dx > 0)
						des_pX = (my_pX / 24) * 24 - 3;
					else
						des_pX = my_pX;

					if (dy < 0)
						des_pY = ((my_pY / 24) + 1) * 24 + 3;
					else if (dy > 0)
						des_pY = (my_pY / 24) * 24 - 3;
					else
						des_pY = my_pY;
					break;
				}
			}
			// Example moving right: a blocked probe at x 130 lies in tile 5, so the destination
			// becomes 5 * 24 - 3 = 117, and 112 after removing the 5 px probe offset.
			des_pX -= dx * 5;
			des_pY -= dy * 3;

			if(des_pX == m_pX && des_pY == m_pY)
				return;

			short time;
			// The time scales 400 ms by the share of the distance covered. From x 100 toward key
			// point 148, stopping at 124, it is 24 * 400 / 48 = 200 ms. A non-positive result
			// becomes 1.
			if (dx != 0)
				time = (short) (((des_pX - m_pX) * 400) / (keyPoint_x - m_pX));
			else
				time = (short) (((des_pY - m_pY) * 400) / (keyPoint_y - m_pY));
			if (time <= 0)
				time = 1;

			CGame.isPathFindEndCmd = false;
			AutoWalking_Start(des_pX, des_pY, time);
			StateSwitch(2);
		}
	}
	/**
	 * Stores the new total and reports the signed difference: going from 100 to 80 reports -20,
	 * and from 80 to 100 reports +20. Nothing is reported when the total is unchanged. Bound gold
	 * uses a different prefix string.
	 */
	public static void ParseGold(int gold, boolean bBind)
	{
		String str = CGame.getNString(487);
		int diff;
		if (bBind)
		{
			str = CGame.getNString(494);
			diff = gold - s_BindGold;
			s_BindGold = gold;
		}
		else
		{
			diff = gold - s_Gold;
			s_Gold = gold;
		}
		if (diff != 0)
		{
			StringBuffer buffer = new StringBuffer();
			buffer.append(str);
			if (diff > 0)
			{
				buffer.append("+" + diff);
			}
			else
			{
				buffer.append("" + diff);
			}
			CGame.updateSysMsg(buffer.toString(), true);
		}
	}
	static boolean hasBeenBaned()
	{
		return (s_States & ACC_STATE_FLAG_BANED) != 0;
	}
	static boolean hasBeenMuted()
	{
		return (s_States & ACC_STATE_FLAG_MUTE) != 0;
	}
	/**
	 * Uses the automatic skill, or the default skill id when none is set.
	 */
	void StartFire()
	{
		CSkill skill = CSkill.GetAutoSkill();
		AttTarget(skill == null ? CSkill.GetSkill(CSkill.GetDefaultSkillId()) : skill);
	}
	/**
	 * With no target, the first press only selects one. Hostile players and hostile type-1 actors
	 * are attacked from state 0. A non-hostile player opens the player menu outside a duel. A
	 * type-2 item-collect NPC more than 48 px away is walked to with an end command, so MoveMC
	 * presses fire again on arrival; any other type-2 target opens its chat and stops routing.
	 */
	public void updateFireKey()
	{
		if (s_SelActor == null)
		{
			SelectTarget();
			return;
		}
		m_hasMoveBeforeFire = false;
		switch (s_SelActor.m_type)
		{
		case 0:
			if (CheckTargetIsEnemy(s_SelActor))
			{
				if (m_State == 0)
				{
					StartFire();
				}
				break;
			}
			CGame.m_targActor = s_SelActor;
			if (!PK_IsInPK())
			{
				CGame.InitPlayerMenu(0);
			}
			break;
		case 1:
			if (m_State == 0 && CActor.CheckTargetIsEnemy(s_SelActor))
			{
				StartFire();
			}
			break;
		case 2:
			// 采集NPC距离过远时先寻路过去
			if (((CNpc) s_SelActor).IsItemCollectNpc() && !((CNpc) s_SelActor).m_invisible
					&& !isInRange(s_SelActor.m_pX, s_SelActor.m_pY, 48))
			{
				CGame.activePathFind(m_ZoneId, s_SelActor.m_pX, s_SelActor.m_pY, false);
				CGame.isPathFindEndCmd = true;
				StateSwitch(2);
				break;
			}
			CGame.m_targActor = s_SelActor;
			CGame.initNpcChat();
			s_StartFindPath = false;
			CGame.endCrossMapRouting();
			break;
		default:
			break;
		}
	}
	/**
	 * Accepts only a living actor in the main character's zone other than the main character
	 * itself; returns whether it was accepted.
	 */
	static boolean SelectTarget(CActor target)
	{
		if (target != null && target.m_ZoneId == CGame.s_MainChar.m_ZoneId && target != CGame.s_MainChar
				&& !target.isDead())
		{
			s_SelActor = target;
			return true;
		}
		return false;
	}
	static void DisselectTarget()
	{
		s_SelActor = null;
		CGame.m_targActor = null;
	}
	/**
	 * Drops a dead or off-screen target, except while casting (attack state 3) so a started cast
	 * can finish. Dropping it also leaves any attack in progress.
	 */
	static void UpdateSelectedTarget()
	{
		if (s_SelActor == null)
		{
			s_CurSelDis = 0L;
		}
		else if ((s_SelActor.isDead() || !s_SelActor.onScreenTest()) && s_AttackState != 3)
		{
			s_SelActor = null;
			if (s_AttackState != 0)
			{
				CGame.s_MainChar.QuitBattleState();
			}
		}
	}
	static void SelectTarget()
	{
		s_SelActor = findTarget(s_SelActor, -1);
	}
	static CActor SelectMonsterTarget()
	{
		Vector list = new Vector();
		for (int i = 0; i < CActor.s_MonsterList.size(); i++)
		{
			CActor actor = (CActor) CActor.s_MonsterList.elementAt(i);
			if (actor != null && CheckTargetIsEnemy(actor) && actor.onScreenTest() && !actor.isDead()
					&& !actor.m_invisible)
			{
				list.addElement(actor);
			}
		}
		return getNearest(list);
	}
	/**
	 * Cycles to the next target and resets to state 0 unless gathering.
	 */
	static void ChangeTarget()
	{
		s_SelActor = findTarget(s_SelActor, -1);
		if (CGame.s_MainChar.m_State != 8)
		{
			CGame.s_MainChar.StateSwitch(0);
		}
	}
	static boolean isInMyBack(CActor actor)
	{
		int dx = CGame.s_MainChar.m_pX - actor.m_pX;
		return false;
	}
	/**
	 * Collects candidates by s_ProSelType. Monsters are taken unless the filter is enemy, and only
	 * hostile ones under the monster filter. On-screen players other than the main character are
	 * taken unless the filter is monster, and only hostile ones under the enemy filter. Selectable
	 * NPCs are taken only under the "all" filter. getNearest then picks the one after the current
	 * selection.
	 */
	static CActor findTarget(CActor current, int mode)
	{
		Vector list = new Vector();
		if (s_ProSelType != PRO_SEL_TYPE_ENEMY)
		{
			for (int i = 0; i < CActor.s_MonsterList.size(); i++)
			{
				CActor actor = (CActor) CActor.s_MonsterList.elementAt(i);
				if (actor != null && (CheckTargetIsEnemy(actor) || s_ProSelType != PRO_SEL_TYPE_MONSTER)
						&& actor.onScreenTest() && !actor.isDead() && !actor.m_invisible)
				{
					list.addElement(actor);
				}
			}
		}
		for (int i = 0; i < CGame.s_ActorList_onScreen.size(); i++)
		{
			GroundObject gnd = (GroundObject) CGame.s_ActorList_onScreen.elementAt(i);
			if (gnd.IsPlayer())
			{
				CPlayer player = (CPlayer) gnd;
				if (s_ProSelType != PRO_SEL_TYPE_MONSTER && player != null
						&& (CheckTargetIsEnemy(player) || s_ProSelType != PRO_SEL_TYPE_ENEMY)
						&& player.onScreenTest() && !player.isDead() && player != CGame.s_MainChar
						&& !player.m_invisible)
				{
					list.addElement(player);
				}
			}
		}
		if (s_ProSelType == PRO_SEL_TYPE_ALL)
		{
			for (int i = 0; i < CActor.s_NpcList.size(); i++)
			{
				CActor actor = (CActor) CActor.s_NpcList.elementAt(i);
				if (actor.onScreenTest() && ((CNpc) actor).CanNpcBeSelected() && !actor.m_invisible)
				{
					list.addElement(actor);
				}
			}
		}
		return getNearest(list);
	}
	/**
	 * Each key is squared distance * list size + index, which keeps distance order and makes equal
	 * distances distinct. For example, three actors at squared distances 100, 100 and 400 get keys
	 * 300, 301 and 1202. curKey stays -1 when the current selection is not in the list.
	 */
	static CActor getNearest(Vector list)
	{
		if (list == null)
		{
			return null;
		}
		int size = list.size();
		int index = -1;
		if (size > 0)
		{
			// 距离平方 * size + 下标，使每个值唯一，便于轮换选择下一个目标
			long[] keys = new long[size];
			long curKey = -1L;
			for (int i = 0; i < size; i++)
			{
				CActor actor = (CActor) list.elementAt(i);
				if (actor != null)
				{
					int dx = CGame.s_MainChar.m_pX - actor.m_pX;
					int dy = CGame.s_MainChar.m_pY - actor.m_pY;
					keys[i] = (dx * dx + dy * dy) * size + i;
					if (s_SelActor == actor)
					{
						curKey = keys[i];
					}
				}
			}
			index = getNearest(keys, curKey);
		}
		return index >= 0 && index < size ? (CActor) list.elementAt(index) : null;
	}
	/**
	 * Picks the smallest key above curKey and below 27000000, so repeated calls step outward. With
	 * keys 300, 301 and 1202 and the current key 300, it returns index 1, then 2. From 1202 no key
	 * is larger, so it wraps to the smallest key, index 0. With curKey -1 it returns the nearest
	 * key under the cap.
	 */
	static int getNearest(long[] keys, long curKey)
	{
		int length = keys.length;
		int index = -1;
		long min = 27000000L;
		// 取比当前目标稍远的下一个
		for (int i = 0; i < length; i++)
		{
			if (keys[i] > curKey && keys[i] < min)
			{
				min = keys[i];
				index = i;
			}
		}
		// 没有则从最近的重新开始
		if (index == -1)
		{
			long nearest = keys[0];
			for (int i = 0; i < length; i++)
			{
				if (keys[i] <= nearest)
				{
					nearest = keys[i];
					index = i;
				}
			}
		}
		return index;
	}
	/**
	 * Number keys 1 to 8 map to slots 0 to 7 of the current bar. A slot value packs a type bit
	 * (0x80000000 skill, 0x40000000 item, 0x20000000 function) above a 28-bit id; for example,
	 * 0x80000BB9 is skill 3001. Returns true only when AttTarget starts a skill.
	 */
	boolean updateShortcutKeys(int keys)
	{
		int idx = CGame.GetNumByKey() - 1;
		if (idx >= 0 && idx <= 7)
		{
			CGame.nextGuideArrow(0, ShortcutKey.m_skillBarNum * 7 + idx);
			int shortcut = ShortcutKey.m_shortcut[ShortcutKey.m_skillBarNum][idx];
			if (shortcut != -1 && shortcut != 0)
			{
				if ((0x80000000 & shortcut) != 0)
				{
					// 技能
					int skillId = shortcut & 0xfffffff;
					CSkill skill = CSkill.GetSkill(skillId);
					if (skill == null)
					{
						return false;
					}
					// A skill for which CSkill.IsNeigong is true is used only when it differs from
					// m_NeigongId.
					if (CSkill.IsNeigong(skillId))
					{
						return skillId != CGame.s_MainChar.m_NeigongId ? AttTarget(skill) : false;
					}
					// Outside these states the skill is not cast; if it is affordable and off
					// cooldown it is stored in s_recordSkill instead. With a team, a
					// friend-targeted skill opens the target-list sub-state 71. A skill whose
					// isHuiCheng is true asks for confirmation first.
					if (m_State == 2 || m_State == 0 || m_State == 7 || s_AttackState == 1)
					{
						if (CSkill.isSkillTargetObjToFriend(skill) && CGame.s_teamList.size() != 0)
						{
							CSkill.s_usedSkillId = skillId;
							CSkill.InitToSkillTargList(s_SelActor);
							CGame.SetSubState(71);
							return false;
						}
						if (skill != null && skill.isHuiCheng())
						{
							CPackage.InitRemind(CGame.getNString(481), 21, skill.m_Id);
							return false;
						}
						return AttTarget(skill);
					}
					if (skill.m_MpCost <= CGame.s_MainChar.m_CurMp && !skill.IsInCD())
					{
						s_recordSkill = skill;
					}
				}
				else if ((0x40000000 & shortcut) != 0)
				{
					// 物品
					CItem item = CGame.s_MyPackage.GetItemById(shortcut & 0xfffffff);
					if (item != null)
					{
						// Items of subtype 64 are refused in attack states. Items of subtype
						// 0x4000 first query pet info and open pet selection. Other items are used
						// on the current target.
						if ((m_State == 4 || m_State == 7) && item.HasSubType(64))
						{
							CGame.updateSysMsg(CGame.getNString(547));
							return false;
						}
						if ((item.m_SubType & 0x4000) == 0x4000)
						{
							CPackage.s_CurSelItem = item;
							CGame.s_NetComm.sendQueryAllPetInfo();
							CPet.setSubState(1);
						}
						else
						{
							CGame.s_NetComm.sendUseItem(item, s_SelActor);
						}
					}
				}
				else if ((0x20000000 & shortcut) != 0)
				{
					// 功能
					ShortcutKey.DoFunAction(shortcut & 0xfffffff);
				}
			}
		}
		return false;
	}
	/**
	 * Stores the type, but only types 1 to 3 start riding here, although isOnMount accepts 1 to 4.
	 */
	void SetMount(int valuesArg, int viewProp)
	{
		this.m_mountType = valuesArg;
		if (m_mountType > 0 && m_mountType < 4)
		{
			rideOnMount(valuesArg, -1, viewProp);
		}
	}
	/**
	 * Only players (m_type 0) can be mounted.
	 */
	boolean isOnMount()
	{
		if (m_type != 0)
		{
			return false;
		}
		return m_mountType != 0 && m_mountType >= 1 && m_mountType <= 4;
	}
	int getMountSpeedIncP()
	{
		return this.m_mountSpeedIncP;
	}
	/**
	 * A speed percentage of -1 keeps the previous one.
	 */
	void rideOnMount(int id, int speedIncP, int viewProp)
	{
		if (id > 4 || id < 1)
		{
			return;
		}
		this.m_mountType = id;
		if (speedIncP != -1)
			m_mountSpeedIncP = speedIncP;
		m_mountViewProp = viewProp;

		StateSwitch(0, GetStayAnimID());
	}
	/**
	 * Clears the mount data and reloads the unmounted animation for the current state. With bSync,
	 * only the host tells the server.
	 */
	void rideOffMount(boolean bSync)
	{
		if(isOnMount())
		{
			m_mountType = 0;
			m_mountSpeedIncP = 0;
			m_mountViewProp = -1;
			// 重置成非骑乘状态动画
			SetAnim(getPlayerStateAnim(m_State));
			if(bSync)
			{
				if(m_IsHost)
				{
					CGame.s_NetComm.sendActorRideOffMount();
				}
			}
		}
	}
	/**
	 * Paints at the given screen point but returns the frame rectangle at the player's world
	 * position. Returns null when not mounted, on a bad type, on a missing sprite or on any
	 * exception. The frame counter advances once per call and wraps at the frame count of
	 * animation 0.
	 */
	int[] paintMount(Graphics g, int x, int y, int dir, boolean bReturnRect)
	{
		int[] rect = null;
		try
		{
			if (!isOnMount())
			{
				// 不在骑马不绘制马
				return null;
			}
			if (m_mountType < 0 || m_mountType >= Config.MOUNT_SPR_MAP.length)
			{
				// 无效索引，返回
				return null;
			}
			int x_off = 0, y_off = 0;

			int mount_id = Config.MOUNT_SPR_MAP[m_mountType];

			if (mount_id > -1)
			{
				Utils.debugError(CGame.getNString(548) + m_mountType);
				mount_id = -1;
			}
			ASprite a = CSpriteMgr.GetSpr(mount_id);
			if (a == null)
			{
				return null;
			}
			m_cur_mount_frame ++;
			if(m_cur_mount_frame < 0)
				m_cur_mount_frame = 0;
			else if(m_cur_mount_frame >= a.GetAFrames(0))
				m_cur_mount_frame = 0;
			CollectInfor.sCollectInforNum[3] ++;
			if(m_mountType != 0)
				CollectInfor.setMountType(m_mountType);
			a.PaintAFrame(g, 0, m_cur_mount_frame, x + x_off, y + y_off, dir, 0, 0);
			rect = new int[4];
			a.GetAFrameRect(rect, 0, m_cur_mount_frame, this.m_pX, this.m_pY, dir);
		}
		catch (Exception e)
		{
			rect = null;
		}
		return rect;
	}
	/**
	 * Applies only to players and body part 7. For example, value 0x123 gives weapon type 2, mould
	 * 3 and effect animation 1. The stay animation is reloaded because it depends on job and
	 * facing.
	 */
	void ChangeWeapon(int part, int value)
	{
		if (m_type == 0 && part == 7)
		{
			int realWeapon = value;
			// 第4-7位为武器类型，低4位为模具，第8-11位为特效
			int whichWeapon = (realWeapon >> 4) & 0x0f;
			setWeaponType(whichWeapon);
			m_mouldMapping = realWeapon & 0x0f;// 模具
			SetAnim(GetStayAnimID());
			int modlMapping = (realWeapon >> 8) & 0x0f;
			setWeaponEffect(m_Job, whichWeapon, modlMapping);
		}
	}
	void setWeaponType(int weapon)
	{
		weaponType = weapon;
	}
	int getWeaponType()
	{
		return weaponType;
	}
	boolean isPlayerWithoutWeapon()
	{
		if (m_type != 0)
		{
			return false;
		}
		return isWithoutWeapon();
	}
	boolean isWithoutWeapon()
	{
		return getWeaponType() == WEAPON_TYPE_NONE;
	}
	boolean isWithSword()
	{
		return getWeaponType() == WEAPON_TYPE_SWORD;
	}
	int getJobAnimOffset()
	{
		return m_Job * ANIM_PLAYER_MALE_ANIM_JOBS_OFFSET;
	}
	/**
	 * An attack combo index above 2 wraps to 0. For job 1, count 1 gives 24 + 6 + 1 = 31, and
	 * count 3 gives 30.
	 */
	int GetWeaponAnimID(int count)
	{
		if (count > 2)
		{
			// 超过2跳 转到0
			count = 0;
		}
		return getJobAnimOffset() + ANIM_PLAYER_MALE_ATTACK_WEAPON + count;
	}
	/**
	 * Facing 0 adds 1 and facing 4 subtracts 1, which turns the side animation into the next or
	 * previous one (STAND_SIDE 1 becomes STAND_BACK 2 or STAND_FRONT 0). Other facings keep the
	 * side animation.
	 */
	int GetAnimWithUpDown(int animId)
	{
		int offset = 0;
		if (m_Dir == 0)
			offset = 1;
		else if (m_Dir == 4)
			offset = -1;
		animId += offset;
		return animId;
	}
	int GetStayAnimID()
	{
		return GetAnimWithUpDown(getJobAnimOffset() + ANIM_PLAYER_MALE_STAND_SIDE);
	}
	int GetRunAnimID()
	{
		return GetAnimWithUpDown(getJobAnimOffset() + ANIM_PLAYER_MALE_RUN_SIDE);
	}
	int GetDieAnimID()
	{
		return getJobAnimOffset() + ANIM_PLAYER_MALE_DEATH;
	}
	int GetAttackAnimID()
	{
		return getJobAnimOffset() + ANIM_PLAYER_MALE_ATTACK_WEAPON;
	}
	int GetReadyAnimID()
	{
		return getJobAnimOffset() + ANIM_PLAYER_MALE_READY;
	}
	int GetCostingAnimID()
	{
		return getJobAnimOffset() + ANIM_PLAYER_MALE_STAND_SIDE;
	}
	/**
	 * Maps states to animations: 0/1 stand, 2/3 run, 4 attack, 5/6 death, 7/8 ready; unknown
	 * states stand. Stand and run follow the facing through GetAnimWithUpDown.
	 */
	int getPlayerStateAnim(int state)
	{
		int animId;
		switch (state)
		{
		case 0:
		case 1:
			animId = GetStayAnimID();
			break;
		case 2:
		case 3:
			animId = GetRunAnimID();
			break;
		case 4:
			animId = GetAttackAnimID();
			break;
		case 5:
		case 6:
			animId = GetDieAnimID();
			break;
		case 7:
		case 8:
			animId = GetReadyAnimID();
			break;
		default:
			animId = GetStayAnimID();
			break;
		}
		return animId;
	}
	/**
	 * The effect sprite is chosen by job (sprite 69 + m_Job) and starts on animation 2, positioned
	 * off screen. It must run before setWeaponEffect.
	 */
	void initWeaponEffect()
	{
		m_WeaponEffectAni = new CAnimation();
		m_WeaponEffectAni.setSprite(CSpriteMgr.GetSpr(69 + m_Job));
		m_WeaponEffectAniId = 2;
		m_WeaponPosX = -100;
		m_WeaponPosY = -100;
		m_WeaponFlag = 0;
		m_WeaponEffectAni.setAnim(m_WeaponEffectAniId, true);
	}
	void clearWeaponEffect()
	{
	}
	void setWeaponEffect(int Job, int type, int eId)
	{
		this.m_WeaponEffectAniId = eId;
		m_WeaponEffectAni.setAnim(this.m_WeaponEffectAniId, true);
	}
	void updateWeaponEffect()
	{
	}
	/**
	 * Drawn only for an armed player whose weapon module was painted this frame (positive
	 * position). The effect is centred by its frame size, with width and height swapped when flag
	 * bit 4 is set.
	 */
	void paintWeaponEffect(Graphics g)
	{
		if (m_WeaponEffectAni != null && weaponType != WEAPON_TYPE_NONE && m_WeaponEffectAniId >= 0)
		{
			if (m_WeaponPosX > 0 && m_WeaponPosY > 0)
			{
				m_WeaponEffectAni.update();
				int[] rect = new int[4];
				m_WeaponEffectAni.m_sprite.GetFrameRect(0, 0, rect, 0);
				int h = rect[3];
				int w = rect[2];
				int weaponPosX_temp = m_WeaponPosX;
				int weaponPosY_temp = m_WeaponPosY;
				int ox, oy;
				// 旋转90度时宽高互换
				if ((m_WeaponFlag & 4) != 0)
				{
					ox = weaponPosX_temp + h / 2;
					oy = weaponPosY_temp + w / 2;
				}
				else
				{
					ox = weaponPosX_temp + w / 2;
					oy = weaponPosY_temp + h / 2;
				}
				m_WeaponEffectAni.draw(g, ox, oy, m_WeaponFlag, 0);
			}
		}
	}
	/**
	 * Reuses an existing pet object if there is one; UpdatePetLogic applies the offsets set here
	 * every frame.
	 */
	public void CallPet(int id, String name, byte showPX, byte showPY, byte colorPal)
	{
		if (m_calledPet == null)
		{
			m_calledPet = new CPet();
		}
		m_calledPet.SetPetView(id);
		m_calledPet.m_petName = name;
		m_calledPet.m_petPosOffsetX = showPX;
		m_calledPet.m_petPosOffsetY = showPY;

		m_calledPet.m_ShadowColorPal = colorPal;
	}
	/**
	 * Needs a pet object created by CallPet. The pet is hidden with view -1 rather than removed,
	 * so m_calledPet stays set.
	 */
	public void CallBackPet()
	{
		s_EffectStrTicker = 0;
		m_calledPet.SetPetView(-1);
		CPet.s_calledPetIndex = -1;
	}
	public void petStateSwitch(int state)
	{
		if(m_calledPet!=null)
			m_calledPet.m_animState = state;
	}
	// -------------------Pk 系统-------------------//
	void PK_Init()
	{
		// The duel fields are static, so clearing through any instance clears the one duel.
		s_PKChallenger = null;
		s_PKKeeper = null;
		s_PKChallengerId = 0;
		s_PKKeeperId = 0;
		s_PKState = PK_STATE_NONE;
		s_PKTimer = 0;
		s_PKCenterX = 0;
		s_PKCenterY = 0;
		s_PKDrawFlyingStr = null;
	}
	void PK_Clear()
	{
		PK_Init();
	}
	static void PK_SetPKActors(CPlayer challenger, CPlayer keeper)
	{
		s_PKChallenger = challenger;
		s_PKKeeper = keeper;
	}
	/**
	 * Starts only when the main character is one side. The countdown text starts at whole seconds,
	 * so timeout 5000 shows "5"; rollCur 0 restarts the fly-in.
	 */
	void PK_Start(CPlayer challenger, CPlayer keeper, int i_challengerId, int i_keeperId, int centerX, int centerY,
			int timeout)
	{
		if (challenger != CGame.s_MainChar && keeper != CGame.s_MainChar)
		{
			Utils.debugPK(CGame.getNString(549));
			return;
		}
		PK_SetPKActors(challenger, keeper);
		s_PKState = PK_STATE_COUNTDOWN;
		PK_StartTimer(timeout);
		s_PKCenterX = centerX;
		s_PKCenterY = centerY;
		s_PKChallengerId = i_challengerId;
		s_PKKeeperId = i_keeperId;
		s_PKDrawFlyingStr = "" + timeout / 1000;
		COMMON.rollCur = 0;
	}
	void PK_Stop()
	{
		PK_Clear();
	}
	boolean PK_IsInPK()
	{
		return (s_PKState != PK_STATE_NONE);
	}
	boolean PK_IsEnableAttack()
	{
		return (s_PKState == PK_STATE_PLAYING || s_PKState == PK_STATE_OB_COUNTDOWN);
	}
	boolean PK_SelfIsChallenger()
	{
		return (s_PKChallenger == this);
	}
	/**
	 * Matches by object or by id, and only while attacking is allowed.
	 */
	boolean PK_IsPKOpponent(CPlayer other)
	{
		return PK_IsEnableAttack()
				&& ((s_PKChallenger == other || s_PKChallengerId == other.m_CharId) || (s_PKKeeper == other || s_PKKeeperId == other.m_CharId));
	}
	void PK_StartTimer(int timeout)
	{
		s_PKTimer = CGame.GetSysTime() + timeout;
	}
	/**
	 * Uses the same 300 px circle around the duel centre that paintPKBound draws.
	 */
	boolean PK_IsOutBound()
	{
		return (!isInRange(s_PKCenterX, s_PKCenterY, 300));
	}
	/**
	 * The flag is read from the challenger's side and inverted for the keeper. The result state
	 * waits until PK_Paint clears the text.
	 */
	void PK_ProcessResult(boolean iamWinner)
	{
		iamWinner = PK_SelfIsChallenger() ? iamWinner : !iamWinner;
		s_PKDrawFlyingStr = iamWinner ? CGame.getNString(550) : CGame.getNString(551);
		COMMON.rollCur = 0;
		if (s_PKChallenger != null)
			s_PKChallenger.StateSwitch(0);
		if (s_PKKeeper != null)
			s_PKKeeper.StateSwitch(0);
		s_PKState = PK_STATE_RESULT;
		// 这里的Result必须等玩家阅读完毕后才能继续
	}
	/**
	 * During the countdown the shown number is remaining whole seconds plus one: 2500 ms shows
	 * "3". The text is replaced only when the number changes. When the deadline passes, the fight
	 * starts and the opponent is auto-selected if within 300 px. Leaving the circle during the
	 * fight starts a 9999 ms countdown; coming back cancels it, and expiry reports the bound. The
	 * result state ends when the text is gone, and the end state clears everything.
	 */
	void PK_UpdateLogic()
	{
		if (PK_IsInPK())
		{
			long t = CGame.GetSysTime();
			switch (s_PKState)
			{
			case PK_STATE_COUNTDOWN:
				if (t > s_PKTimer)
				{
					s_PKState = PK_STATE_PLAYING;
					s_PKTimer = 0;// 无需再计时
					CActor opponent = (s_PKChallenger == this ? s_PKKeeper : s_PKChallenger);
					if (opponent != null)
						if (opponent != s_SelActor && isInRange(opponent.m_pX, opponent.m_pY, 300))
							s_SelActor = opponent;
					COMMON.rollCur = 0;
					s_PKDrawFlyingStr = CGame.getNString(552);
				}
				else
				{
					String str = "" + ((s_PKTimer - t) / 1000 + 1);
					if (s_PKDrawFlyingStr == null || s_PKDrawFlyingStr.compareTo(str) != 0)
					{
						COMMON.rollCur = 0;
						s_PKDrawFlyingStr = str;
					}
				}
				break;
			case PK_STATE_PLAYING:
				if (PK_IsOutBound())
				{
					s_PKState = PK_STATE_OB_COUNTDOWN;
					PK_StartTimer(9999);
					s_PKDrawFlyingStr = "" + ((s_PKTimer - t) / 1000 + 1);
				}
				break;
			case PK_STATE_OB_COUNTDOWN:
				if (t > s_PKTimer)
				{
					// s_PKTimer is zeroed after the report, so this branch sends once even though
					// t keeps exceeding it.
					if (s_PKTimer != 0)
					{
						CGame.s_NetComm.sendPKOutBound(s_PKChallenger, s_PKKeeper);
						s_PKTimer = 0;// 无需再计时
						s_PKDrawFlyingStr = null;
						COMMON.rollCur = 0;
					}
				}
				else
				{
					if (!PK_IsOutBound())
					{
						s_PKState = PK_STATE_PLAYING;
						s_PKTimer = 0;// 无需再计时
						s_PKDrawFlyingStr = null;
					}
					else
					{
						String str = "" + ((s_PKTimer - t) / 1000 + 1);
						if (s_PKDrawFlyingStr == null || s_PKDrawFlyingStr.compareTo(str) != 0)
						{
							COMMON.rollCur = 0;
							s_PKDrawFlyingStr = str;
						}

					}
				}
				break;
			case PK_STATE_RESULT:
				if (s_PKDrawFlyingStr == null)
				{
					s_PKState = PK_STATE_END;
				}
				break;
			case PK_STATE_END:
				PK_Stop();
				break;
			default:
				Utils.debugPK(CGame.getNString(553) + s_PKState);
				break;
			}
		}
	}
	void PK_UpdateKeyEvent()
	{
		if (!PK_IsInPK())
		{
		}
	}
	/**
	 * The ring colour steps through five shades with the frame number; the second arc is offset by
	 * one pixel.
	 */
	void paintPKBound(Graphics g)
	{
		if (PK_IsInPK())
		{
			int x = s_PKCenterX - CGame.s_cameraX + 0, y = s_PKCenterY - CGame.s_cameraY + 0;
			// draw circle
			g.setColor(0xbbbb00 + (GLLib.s_game_currentFrameNB % 5) * 0x111111);
			g.drawArc(x - 300, y - 300, 300 << 1,
					300 << 1, 0, 360);
			g.setColor(0x666622 + (GLLib.s_game_currentFrameNB % 5) * 0x111111);
			g.drawArc(x - 300 + 1, y - 300 + 1, 300 << 1,
					300 << 1, 0, 360);
		}
	}
	/**
	 * Countdown texts use the sprite font; fight-start and result texts use the bitmap font. Once
	 * the fly-in brings rollCur back to 0 the text is cleared, which also lets the result state
	 * finish.
	 */
	void PK_Paint(Graphics g)
	{
		if (!PK_IsInPK())
			return;
		switch (s_PKState)
		{
		case PK_STATE_OB_COUNTDOWN:
		case PK_STATE_COUNTDOWN:
		case PK_STATE_PLAYING:
		case PK_STATE_RESULT:
			if (s_PKDrawFlyingStr != null)
			{
				boolean bSysFont = (PK_STATE_RESULT != s_PKState && PK_STATE_PLAYING != s_PKState);
				CFont.setFont(4);
				if (bSysFont)
					CFont.setSpriteFontPalette(0);
				else
					CFont.setBitMapFontTpye(g, 0xff0000, 0xffffff, 0xffffffff);
				COMMON.paintFlyString(g, s_PKDrawFlyingStr, m_pX - CGame.s_cameraX + 0, m_pY - CGame.s_cameraY - CFont.getSpriteCharHight(3) + 0, 4, 3, bSysFont);
				if (bSysFont)
					CFont.setSpriteFontPalette(0);
				if (COMMON.rollCur == 0)
					s_PKDrawFlyingStr = null;
				CFont.setFontType((byte) 1);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 战斗系统
	 */
	static void changeAttState(int newState)
	{
		// Every attack state except 1 (walking to the target) dismounts with server sync, so a
		// rider can approach mounted but not chant or cast.
		if (newState != 1)
		{
			CGame.s_MainChar.rideOffMount(true);
		}
		s_AttackState = newState;
	}
	/**
	 * The three skill-timer setters ask for a gameplay redraw (flag 3) even when the skill id is
	 * unknown.
	 */
	public static void SetSkillTime(int id)
	{
		CSkill skill = CSkill.GetSkill(id);
		if (skill != null)
		{
			skill.m_UseTime = CGame.GetSysTime();
		}
		CGame.s_gamePlayRefreshFlag = 3;
	}
	public static void SetSkillCDRemainTime(int idArg, int timer)
	{
		CSkill skill = CSkill.GetSkill(idArg);
		if (skill != null)
		{
			skill.ResetCD(timer);
		}
		CGame.s_gamePlayRefreshFlag = 3;
	}
	public static void ClearSkillCD(int idArg)
	{
		CSkill skill = CSkill.GetSkill(idArg);
		if (skill != null)
		{
			skill.m_UseTime = 0;
		}
		CGame.s_gamePlayRefreshFlag = 3;
	}
	/**
	 * Compares squared distances, so no root is needed: range 48 with offsets 30 and 40 gives 2500
	 * > 2304, which is out of range.
	 */
	boolean isInRange(int x, int y, int range)
	{
		int dx = m_pX - x, dy = m_pY - y;
		return (range * range >= (dx * dx) + (dy * dy));
	}
	boolean isTargetInAttRange(CActor target, int skillId, int level)
	{
		CSkill skill = CSkill.GetSkill(skillId);
		if (skill == null)
		{
			return false;
		}
		return isInRange(target.m_pX, target.m_pY, skill.m_Range);
	}
	/**
	 * The checks run in this order: skill, caster alive, target alive, skill cooldown, public
	 * cooldown, same zone, target kind, target buff 6, mana, caster buffs 8 and 7. When mana is
	 * short under auto attack, the automatic skill is returned instead; otherwise the five-frame
	 * no-mana icon starts.
	 */
	CSkill CheckCanAttTarget(CActor target, CSkill skill, int level)
	{
		if (skill == null)
		{
			return null;
		}

		if (isDead())
		{
			return null;
		}

		if (target == null || target.isDead())
		{
			return null;
		}

		if (skill.IsInCD())
		{
			return null;
		}

		if (CGame.GetSysTime() - s_SkillCastTime <= CSkill.SKILL_PUBLIC_CD_TIME)
		{
			return null;
		}

		if(target.m_ZoneId != m_ZoneId)
		{
			return null;
		}

		if (CSkill.isSkillTargetToSelf(skill))
		{
			if (target != CGame.s_MainChar)
				return null;
		}
		else if (CSkill.isSkillTargetObjToEnemy(skill) && !CheckTargetIsEnemy(target))
		{
			return null;
		}

		if (target.Buff_CheckHasType(6))
		{
			return null;
		}

		if (skill.m_MpCost > CGame.s_MainChar.m_CurMp)
		{
			if (CGame.s_autoAttack)
			{
				return CSkill.GetAutoSkill(); // 替换默认技能使用
			}
			else
			{
				s_NoMpTick = 5;
				return null;
			}
		}

		if (Buff_CheckHasType(8) || Buff_CheckHasType(7))
		{
			return null;
		}

		return skill;
	}
	/**
	 * Returns false when nothing starts. Unarmed players can use only skill 3001, and the duel
	 * countdown and skill level 0 also block. Self skills target the caster; friend skills target
	 * the selected non-hostile actor or the caster; other skills target a hostile actor, searched
	 * for if needed. Out of range, it paths toward the target in attack state 1, or leaves battle
	 * when no path is found. In range, it faces the target and chants if the skill has a load
	 * time, or casts at once.
	 */
	boolean AttTarget(CSkill skill)
	{
		if (skill == null)
		{
			return false;
		}

		if (isPlayerWithoutWeapon() && skill.m_Id != 3001)
		{
			CGame.updateSysMsg(CGame.getNString(554));
			return false;
		}
		if (s_PKState == PK_STATE_COUNTDOWN)
		{
			CGame.updateSysMsg(CGame.getNString(555));
			return false;// 准备状态中
		}

		byte skillLevel = skill.m_Lv;
		if (skillLevel <= 0)
		{
			return false;
		}
		CSkill skillToUse = null;
		if (CSkill.isSkillTargetToSelf(skill))
		{
			s_skillTargetActor = this;
		}
		else if (CSkill.isSkillTargetObjToFriend(skill))
		{
			if (s_SelActor != null && !CheckTargetIsEnemy(s_SelActor))
			{
				s_skillTargetActor = s_SelActor;
			}
			else
			{
				s_skillTargetActor = this;
			}
		}
		else
		{
			if (s_SelActor == null || !CActor.CheckTargetIsEnemy(s_SelActor))
			{
				byte proType = s_ProSelType;
				if(proType == PRO_SEL_TYPE_ALL)
				{
					s_ProSelType = PRO_SEL_TYPE_MONSTER;

					SelectTarget();
					if (s_SelActor == null || !CActor.CheckTargetIsEnemy(s_SelActor))
					{
						s_ProSelType = PRO_SEL_TYPE_ENEMY;
						SelectTarget();
					}
					s_ProSelType = PRO_SEL_TYPE_ALL;
				}
				else
				{
					SelectTarget();
				}
			}
			s_skillTargetActor = s_SelActor;
		}
		skillToUse = CheckCanAttTarget(s_skillTargetActor, skill, skillLevel);
		if (skillToUse == null)
		{
			return false;
		}
		s_skillIDToUse = skillToUse.m_Id;
		// Set directly, so StateSwitch's animation change and mount check do not run here.
		if (m_State == 7)
		{
			m_State = 4;
		}
		if (!isTargetInAttRange(s_skillTargetActor, skillToUse.m_Id, skillLevel))
		{
			s_StartFindPath = false;
			AutoWalking_Stop();
			CGame.endCrossMapRouting();
			// -目标在战斗范围外，移动
			m_autoWalkTargetX = s_skillTargetActor.m_pX;
			m_autoWalkTargetY = s_skillTargetActor.m_pY;

			if (CGame.activePathFind(m_ZoneId, m_autoWalkTargetX, m_autoWalkTargetY, false))
			{
				changeAttState(1);
			}
			else
			{
				QuitBattleState();
			}
		}
		else
		{
			if (m_Dir == 6 && m_pX < s_skillTargetActor.m_pX)
			{
				// -翻转
				SwitchFaceDir(2);
			}
			else if (m_Dir == 2 && m_pX > s_skillTargetActor.m_pX)
			{
				// -翻转
				SwitchFaceDir(6);
			}
			if (skillToUse.m_LoadTime > 0)
			{
				// -吟唱技能先吟唱
				changeAttState(2);

				s_startLoadingTime = CGame.GetSysTime();
				StateSwitch(4);
				SetAnim(GetCostingAnimID());
				// Bit 0x40 is OR-ed into the sprite flags for the chant and sent to the server
				// with the chant animation.
				_flags |= 0x40;
				CGame.s_NetComm.sendActorSetAnim((short)GetCostingAnimID(), (short)_flags);
			}
			else
			{
				startCastSkill(s_skillTargetActor, skillToUse.m_Id, skillLevel);
			}
			// -停止移动并锁定
			setSpeed(0, 0);
		}
		return true;
	}
	/**
	 * Records the cast time for the public cooldown, turns to the target, plays the attack
	 * animation and reports the attack. For the default skill this is the first combo step, after
	 * which s_skillAttackAnim advances. The position is sent only if the character walked before
	 * firing. Skills for which isHuiCheng or isHiddenSkill is true end battle at once; under auto
	 * attack the next queued skill becomes the automatic one.
	 */
	void startCastSkill(CActor target, int skillId, int skillLevel)
	{
		CSkill skill = CSkill.GetSkill(skillId);
		if (skill == null)
		{
			return;
		}
		// -直接开始放技能
		changeAttState(3);

		s_SkillCastTime = CGame.GetSysTime();
		TurnToTarget(target.m_pX, target.m_pY);
		if (skillId == CSkill.GetDefaultSkillId())
		{
			Sound.startSoundMixer(10, 0, 0);
			s_skillAttackAnim = GetWeaponAnimID(0);
			StateSwitch(4, s_skillAttackAnim);
			s_skillAttackAnim++;
		}
		else
		{
			StateSwitch(4, GetWeaponAnimID(skill.m_AnimId));
		}
		int targetID = target.m_CharId;

		if(m_hasMoveBeforeFire)
		{
			CGame.s_NetComm.sendActorAttack(m_CharId, targetID, skillId, (short)m_pX, (short)m_pY);
		}
		else
		{
			CGame.s_NetComm.sendActorAttack(m_CharId, targetID, skillId, (short)-1, (short)-1);
		}

		if (!skill.isHuiCheng() && !skill.isHiddenSkill())
		{
			if (CGame.s_autoAttack && target != null)
			{
				// -自动攻击模式设置连续技能ID
				CSkill auto_skill = CSkill.GetAutoSkill();
				if (auto_skill != null)
				{
					s_skillIDToUse = auto_skill.m_Id;
				}
				else
				{
					s_skillIDToUse = -1;
				}
			}
		}
		else
		{
			// -技能使用结束
			QuitBattleState();
		}
	}
	/**
	 * Syncs the position without the 2-second wait before the gather request, so the server has
	 * the final position first.
	 */
	public void StartGather(int GatherTime)
	{
		StateSwitch(8);
		s_startLoadingTime = CGame.GetSysTime();
		s_GatherTime = GatherTime;
		// 发送关于移动的同步
		SyncAssPosToSrv(false);
		CGame.s_NetComm.sendBeginGather();
	}
	public void StopGather(boolean bServer)
	{
		changeAttState(0);
		StateSwitch(0);
		s_GatherTime = 0;
		s_startLoadingTime = 0;
	}
	/**
	 * The fill length is elapsed * (frame width - 4) / total, capped at the full width. With a 54
	 * px frame and a 2000 ms chant, 1000 ms in gives 25 px. A total of zero draws nothing.
	 */
	public void paintSkillLoadingBar(Graphics g)
	{
		// && binds tighter than ||, so state 8 alone is enough to show the bar.
		if (m_State == 8 || ((m_State == 4) || (m_State == 7)) &&
				(s_AttackState == 2 || s_AttackState == 4))
		{
			int barWidth = CGame.s_sprUi.GetFrameWidth(95);
			int x = m_pX - CGame.s_cameraX + 0 - barWidth / 2;
			int y = m_pY - CGame.s_cameraY + 0;
			int maxTime;
			if (m_State == 8)
			{
				if (isDead())
					return;
				if (Buff_CheckHasType(8))
				{
					return;
				}
				maxTime = s_GatherTime;
			}
			else
			{
				if (s_AttackState == 4)
				{
					maxTime = 3000;
				}
				else
				{
					maxTime = CSkill.GetSkillLoadingTime(s_skillIDToUse);
				}
			}
			if (maxTime == 0)
			{
				return;
			}
			int corporalist = barWidth - 4;
			int curTime = (int) (CGame.GetSysTime() - s_startLoadingTime);
			int length = (curTime * corporalist) / maxTime;
			if (length > corporalist)
			{
				length = corporalist;
			}
			// -绘制外框
			CGame.s_sprUi.PaintFrame(95, x, y, 0);
			// 绘制内框
			int in_HX = 2, in_HY = 2;
			x += in_HX;
			y += in_HY;
			g.setColor(0x16c2c9);
			g.fillRect(x, y, length, 2);
		}
	}
	/**
	 * Steps the attack machine once per frame. Battle ends when the player is unarmed, dead or
	 * idle, when the target is gone outside a cast, or when no skill is queued once the animation
	 * and public cooldown end. Direction keys collected since the last reset break any state
	 * except a cast. State 1 walks path nodes and attacks on entering range; states 2 and 4 wait
	 * for the chant or the 3000 ms item bar; state 3 waits for the animation, then repeats under
	 * auto attack or quits.
	 */
	void updateAttTarget(boolean bCanControl)
	{
		if (CGame.s_MainChar.isWithoutWeapon())
		{
			QuitBattleState();
			return;
		}
		if (this.isDead() || s_AttackState == 0)
		{
			CGame.s_NetComm.sendActorAttack(m_CharId, -1, -1, (short)-1, (short)-1);
			QuitBattleState();
			return;
		}
		if ((s_skillTargetActor == null || s_skillTargetActor.isDead()) && s_AttackState != 3)
		{
			CGame.s_NetComm.sendActorAttack(m_CharId, -1, -1, (short)-1, (short)-1);
			QuitBattleState();
			return;
		}
		if (s_skillIDToUse < 0)
		{
			if (isAnimEnd() && (CGame.GetSysTime() - s_SkillCastTime) > CSkill.SKILL_PUBLIC_CD_TIME)
			{
				QuitBattleState();
			}
			CGame.s_NetComm.sendActorAttack(m_CharId, -1, -1, (short)-1, (short)-1);
			return;
		}
		updateKeyProcessList();
		boolean quitCurState = false;
		// 按方向键打断战斗
		if (isKeyInProcessList(s_keyDir) && bCanControl && s_AttackState != 3)
		{
			s_StartFindPath = false;
			CGame.endCrossMapRouting();
			resetKeyProcessList();
			quitCurState = true;
		}
		switch (s_AttackState)
		{
		case 1:
			if (!IsAutoWalking() && !s_StartFindPath)
			{
				quitCurState = true;
				break;
			}
			m_hasMoveBeforeFire = true;
			if(!IsAutoWalking()){
				if (s_skillTargetActor != null && !s_skillTargetActor.isDead()
						&& !s_skillTargetActor.m_invisible)
				{
					// Entering range drops the rest of the path (node -1) before AttTarget checks
					// everything again.
					if(s_skillTargetActor != null && isTargetInAttRange(s_skillTargetActor, s_skillIDToUse, 0))
					{
						// 已进入攻击范围
						s_curPathNode = -1;
						s_StartFindPath = false;
						CGame.endCrossMapRouting();
						if(s_skillTargetActor != null)
							AttTarget(CSkill.GetSkill(s_skillIDToUse));
						else
						{
							CGame.s_NetComm.sendActorAttack(m_CharId, -1, -1, (short)-1, (short)-1);
							QuitBattleState();
						}
					}
					else if (s_curPathNode < 0
							&& !CGame.is2PointInSameTile(s_skillTargetActor.m_pX, s_skillTargetActor.m_pY,
									m_autoWalkTargetX, m_autoWalkTargetY))
					{
						// 目标已移动，重新寻路
						m_autoWalkTargetX = s_skillTargetActor.m_pX;
						m_autoWalkTargetY = s_skillTargetActor.m_pY;
						// A new path is searched only after the old one is used up and the target
						// has left the goal's tile, so small target moves do not start a search.
						if (CGame.activePathFind(s_skillTargetActor.m_ZoneId, m_autoWalkTargetX,
								m_autoWalkTargetY, false))
						{
							changeAttState(1);
						}
						else
						{
							CGame.s_NetComm.sendActorAttack(m_CharId, -1, -1, (short)-1, (short)-1);
							QuitBattleState();
						}
					}
					else
					{
						// 走向下一个路径点
						int grident_x = CGame.pathFind.PathFinding_GetPathPositionX(s_curPathNode);
						int grident_y = CGame.pathFind.PathFinding_GetPathPositionY(s_curPathNode);
						if (m_State == 0)
						{
							StateSwitch(2);
						}
						int x = grident_x * 24 + 12;
						int y = grident_y * 24 + 12;
						AutoWalking_Start(x,y,GetMoveTime(m_pX, m_pY, x, y));
						StateSwitch(2);
						s_curPathNode--;
					}
				}
				else
				{
					s_StartFindPath = false;
					CGame.endCrossMapRouting();
					quitCurState = true;
				}
			}

			if (IsAutoWalking())
			{
				AutoWalking_Update();
				updateMove();
			}
			break;
		case 2:
		case 4:
			if (s_AttackState == 2 && (s_skillTargetActor == null || s_skillTargetActor.isDead()))
			{
				quitCurState = true;
				break;
			}
			if (isKeyInProcessList(s_keyDir) && bCanControl)
			{
				resetKeyProcessList();
				quitCurState = true;
				break;
			}
			if (s_AttackState == 4)
			{
				// 使用道具读条结束
				if (CGame.GetSysTime() >= s_startLoadingTime + 3000L)
				{
					// Sends the item use with s_skillIDToUse and the character's own id as both
					// user and target, then returns to idle.
					CGame.s_NetComm.sendUseRMBItem(m_CharId, s_skillIDToUse, m_CharId);
					StateSwitch(0);
				}
				break;
			}
			// 吟唱结束。
			if (CGame.GetSysTime() >= s_startLoadingTime + CSkill.GetSkillLoadingTime(s_skillIDToUse))
			{
				startCastSkill(s_skillTargetActor, s_skillIDToUse, 0);
			}
			break;
		case 3:
		{
			CSkill skill = CSkill.GetSkill(s_skillIDToUse);
			if (isAnimEnd())
			{
				if (s_skillTargetActor != null && !s_skillTargetActor.isDead())
				{
					// Type-2 targets, the NPCs of updateFireKey, end the loop after one cast.
					if (s_skillTargetActor.m_type == 2)
					{
						quitCurState = true;
						break;
					}
					if (isKeyInProcessList(s_keyDir) && bCanControl)
					{
						resetKeyProcessList();
						quitCurState = true;
						break;
					}

					if (CGame.s_touchMove)
					{
						resetKeyProcessList();
						CGame.s_touchMove = false;
						quitCurState = true;
						break;
					}

					// A shortcut skill started during the animation takes over from the repeat.
					if (updateShortcutKeys(s_keyToProcess))
					{
						resetKeyProcessList();
						CGame.s_gamePlayRefreshFlag = 3;
						break;
					}
					if (CGame.GetSysTime() - s_SkillCastTime > CSkill.SKILL_PUBLIC_CD_TIME)
					{
						// -CD好了，执行下一个动作
						if (CGame.s_autoAttack)
						{
							if (skill != null)
							{
								AttTarget(skill);
							}
							break;
						}
						quitCurState = true;
					}
					break;
				}
				CGame.s_NetComm.sendActorAttack(m_CharId, -1, -1, (short)-1, (short)-1);
				quitCurState = true;
			}
			break;
		}
		default:
			break;
		}

		if (quitCurState)
		{
			QuitBattleState();
		}
	}
	// 退出自动攻击状态
	void QuitBattleState()
	{
		// Resets the attack state and the state to 0, tells the server the attack ended and which
		// animation is showing, and restarts the automatic skill rotation. It then runs any path
		// find deferred during battle.
		changeAttState(0);
		StateSwitch(0);
		CGame.s_NetComm.sendActorAttack(m_CharId, -1, -1, (short)-1, (short)-1);
		CGame.s_NetComm.sendActorSetAnim((short)this._nCrtAnim, (short)this._flags);
		CSkill.s_AutoIndex = 0;

		if (s_QuitBattleToPathFind_ZoneId != -1)
		{
			// 进行寻路
			Mission.CheckActivePathFind(s_QuitBattleToPathFind_ZoneId, s_QuitBattleToPathFind_Lined,
					s_QuitBattleToPathFind_X, s_QuitBattleToPathFind_Y, 0);
			s_QuitBattleToPathFind_ZoneId = -1;
		}
	}
	void updateKeyProcessList()
	{
		// Accumulates rather than replaces, so keys stay until resetKeyProcessList.
		s_keyToProcess |= CGame.s_KeyPressed;
	}
	void resetKeyProcessList()
	{
		s_keyToProcess = 0x0;
	}
	boolean isKeyInProcessList(int k)
	{
		return (s_keyToProcess & k) != 0;
	}
	/**
	 * Part 0 sets the shoulder variant, 3 the head and 9 the waist; part 7 decodes the weapon
	 * value as ChangeWeapon does. Other parts do nothing.
	 */
	public void ChangeDisplay(int part, int id)
	{
		switch (part)
		{
		case 0:
		{
			SetModuleTrans(SHAPE_SHOULDER, (byte) 0, (byte) id);
			break;
		}
		case 3:
		{
			SetModuleTrans(SHAPE_HEAD, (byte) 0, (byte) id);
			break;
		}
		case 7:
		{
			int realWeapon = id;
			int whichWeapon = (realWeapon >> 4) & 0x0f;
			setWeaponType(whichWeapon);
			m_mouldMapping = id & 0x0f;// 模具
			SetAnim(GetStayAnimID());
			int modlMapping = (realWeapon >> 8) & 0x0f;
			setWeaponEffect(m_Job, whichWeapon, modlMapping);
			Utils.debugItem(m_Name + CGame.getNString(556) + whichWeapon + "  eId = " + modlMapping);
			break;
		}
		case 9:
		{
			SetModuleTrans(SHAPE_WAIST, (byte) 0, (byte) id);
			break;
		}
		default:
			break;
		}
	}
	void InitModuleTrans()
	{
		// Every part starts at variant 0, the base modules.
		m_ModuleTransPos = new byte[ SHAPE_MAX ];
		m_ModuleTransPos[0] = 0;
	}
	void SetModuleTrans(byte leaveIdx, byte footIdx, byte mIdx)
	{
		Utils.debugItem(m_Name + CGame.getNString(557) + "  M = " + mIdx);
		// Writes are skipped until InitModuleTrans has created the array.
		if (m_ModuleTransPos != null)
		{
			m_ModuleTransPos[leaveIdx] = mIdx;
		}
	}
	/**
	 * Weapon modules 242 to 281 record the given position and flags for paintWeaponEffect.
	 * Shoulder, waist and head ids are shifted by variant * 8: shoulder module 4 with variant 2
	 * becomes 20. The ranges are tested shoulder first, then waist, then head, and other ids pass
	 * through unchanged.
	 */
	int GetModuleTrans(int moduleIndex, int pX, int pY, int falgs)
	{
		// 记录武器模块的绘制位置，供武器特效使用
		if (moduleIndex >= WEAPON_MODULE_START_ID && moduleIndex <= WEAPON_MODULE_END_ID)
		{
			m_WeaponPosX = pX;
			m_WeaponPosY = pY;
			m_WeaponFlag = falgs;
		}
		if (m_ModuleTransPos == null)
			return moduleIndex;
		int mIndex = moduleIndex;
		if (SHOULDER_MAP[0] <= mIndex && SHOULDER_MAP[SHOULDER_MAP_SIZE - 1] >= mIndex)
		{
			if (m_ModuleTransPos[0] != 0)
			{
				moduleIndex += (m_ModuleTransPos[0]) * TRANS_MOULD_SIZE;
			}
		}
		else if (WAIST_MAP[0] <= mIndex && WAIST_MAP[WAIST_MAP_SIZE - 1] >= mIndex)
		{
			if (m_ModuleTransPos[1] != 0)
				moduleIndex += (m_ModuleTransPos[1]) * TRANS_MOULD_SIZE;
		}
		else if (HEAD_MAP[0] <= mIndex && HEAD_MAP[HEAD_MAP_SIZE - 1] >= mIndex)
		{
			if (m_ModuleTransPos[2] != 0)
			{
				moduleIndex += (m_ModuleTransPos[2]) * TRANS_MOULD_SIZE;
			}
		}
		return moduleIndex;
	}
	/**
	 * Applies the same shift as GetModuleTrans, but for one named part, matching ids by scanning
	 * its table. An id not in that table is returned unchanged. InitModuleTrans must run first,
	 * because the array is read without a null check.
	 */
	int GetShapMoudleId(int shape, int moduleIndex)
	{
		int i;
		int mIndex = moduleIndex;
		switch (shape)
		{
		case SHAPE_SHOULDER:
			for (i = 0; i < SHOULDER_MAP.length; ++i)
			{
				if (SHOULDER_MAP[i] == mIndex)
				{
					moduleIndex += (m_ModuleTransPos[shape]) * TRANS_MOULD_SIZE;
					return moduleIndex;
				}
			}
			break;
		case SHAPE_WAIST:
			for (i = 0; i < WAIST_MAP.length; ++i)
			{
				if (WAIST_MAP[i] == mIndex)
				{
					moduleIndex += (m_ModuleTransPos[shape]) * TRANS_MOULD_SIZE;
					return moduleIndex;
				}
			}
			break;
		case SHAPE_HEAD:
			for (i = 0; i < HEAD_MAP.length; ++i)
			{
				if (HEAD_MAP[i] == mIndex)
				{
					moduleIndex += (m_ModuleTransPos[shape]) * TRANS_MOULD_SIZE;
					return moduleIndex;
				}
			}
			break;
		}
		return moduleIndex;
	}
	/**
	 * 判断绕开障碍的方向：-1 向左/上，1 向右/下，0 无法绕开
	 */
	public static int CheckBlock(int c_x, int c_y, boolean bUpLOrDown, boolean bUp, int sp_off)
	{
		// With bUpLOrDown the cells above and below are tested, otherwise the cells left and
		// right. A side is open when CheckMultiPhyIsDummyBlock returns false for it. If both sides
		// are open, the facing decides: -1 when it equals 0 for the vertical pair or 6 for the
		// horizontal pair, else 1.
		int ret = 0;
		boolean bok1, bok2;
		if (bUpLOrDown)
		{
			bok1 = !CheckMultiPhyIsDummyBlock(c_x, c_y - 1);
		}
		else
		{
			bok1 = !CheckMultiPhyIsDummyBlock(c_x - 1, c_y);
		}

		if (bUpLOrDown)
		{
			bok2 = !CheckMultiPhyIsDummyBlock(c_x, c_y + 1);
		}
		else
		{
			bok2 = !CheckMultiPhyIsDummyBlock(c_x + 1, c_y);
		}

		if (bok1 == true && bok2 == true)
		{
			// 两侧都可走时按朝向决定
			boolean turnLeft;
			if (bUpLOrDown)
			{
				turnLeft = CGame.s_MainChar.m_Dir == 0;
			}
			else
			{
				turnLeft = CGame.s_MainChar.m_Dir == 6;
			}
			ret = turnLeft ? -1 : 1;
		}
		else
		{
			if (bok1)
			{
				ret = -1;
			}
			else if (bok2)
			{
				ret = 1;
			}
			else
			{
				ret = 0;
			}
		}
		return ret;
	}
	/**
	 * Clears the server attack, then targets the key point. If the probe lands on a blocked tile,
	 * it backs to the edge of the previous tile and tries to slide one tile sideways: diagonally
	 * along the free axis, straight by CheckBlock. If the slid point is still blocked, no move
	 * starts.
	 */
	public void CheckMoveNew(int dx, int dy, int keyPoint_x, int keyPoint_y)
	{
		if (dx != 0 || dy != 0)
		{
			CGame.s_NetComm.sendActorAttack(m_CharId, -1, -1, (short)-1, (short)-1);

			int des_pX = keyPoint_x + dx * 5;
			int des_pY = keyPoint_y + dy * 3;

			if (CheckPhysical(des_pX, des_pY))
			{
				// 退回到障碍格的边缘
				int off_x = dx == 1 ? -(des_pX % 24 + 1) : dx == -1 ? 24 - des_pX % 24 + 1 : 0;
				int off_y = dy == 1 ? -(des_pY % 24 + 1) : dy == -1 ? 24 - des_pY % 24 + 1 : 0;
				int base_x = des_pX + off_x;
				int base_y = des_pY + off_y;
				int c_x = base_x / 24;
				int c_y = base_y / 24;
				int extra_x;
				int extra_y;
				if (dx != 0 && dy != 0)
				{
					// Diagonally: if both neighbouring cells block, the point stays; if only the
					// cell along y blocks, it slides along x; otherwise it slides along y.
					boolean blockY = CheckTPhysical(c_x, c_y + dy);
					boolean blockX = CheckTPhysical(c_x + dx, c_y);
					if (blockY && blockX)
					{
						extra_x = 0;
						extra_y = 0;
					}
					else if (blockY)
					{
						extra_x = dx * 24;
						extra_y = 0;
					}
					else
					{
						extra_y = dy * 24;
						extra_x = 0;
					}
				}
				else if (dx != 0)
				{
					int dir = CheckBlock(c_x, c_y, true, dx < 0, 2);
					extra_y = dir > 0 ? 24 : dir < 0 ? -24 : 0;
					extra_x = 0;
				}
				else if (dy != 0)
				{
					int dir = CheckBlock(c_x, c_y, false, dy < 0, 2);
					extra_x = dir > 0 ? 24 : dir < 0 ? -24 : 0;
					extra_y = 0;
				}
				else
				{
					extra_x = 0;
					extra_y = 0;
				}
				int new_x = base_x + extra_x;
				int new_y = base_y + extra_y;
				if (CheckPhysical(new_x, new_y))
				{
					return;
				}
				keyPoint_x = new_x - dx * 5;
				keyPoint_y = new_y - dy * 3;
			}

			if (keyPoint_x != m_pX || keyPoint_y != m_pY)
			{
				StartMove(keyPoint_x, keyPoint_y);
			}
		}
	}
	/**
	 * Nation PK needs a nonzero PK state on both sides and zone flag 16. PK state 1 spares the
	 * same nation and state 2 spares teammates; every other case allows PK.
	 */
	public static boolean CanPkNation(CPlayer other)
	{
		if (other == null)
		{
			return false;
		}
		if (other.m_PKState == 0 || CGame.s_MainChar.m_PKState == 0)
		{
			return false;
		}
		if (!CGame.IsZoneFlagHas(16))
		{
			return false;
		}
		if (CGame.s_MainChar.m_PKState == 1 && CGame.s_MainChar.m_Nation == other.m_Nation)
		{
			return false;
		}
		return CGame.s_MainChar.m_PKState != 2 || !other.IsTeamMember();
	}
	/**
	 * Looks up the tile under a pixel: (100, 50) reads tile (4, 2).
	 */
	public static int GetPointPhy(int pX, int pY)
	{
		return GetTilesetP(pX / 24, pY / 24);
	}
	public static boolean TileIsBlocked(int phy)
	{
		return phy == PHY_BLOCK;
	}
	/**
	 * Returns zeros for ids outside 1..20 and otherwise the table row itself, so callers must not
	 * modify it.
	 */
	public static byte[] GetOffByPhy(int phy_id, int dx, int dy, int mx, int my)
	{
		byte off[] = { 0, 0 };
		if (phy_id < PHY_A1 || phy_id > PHY_I4)
			return off;
		return GLIDE_PHY_OFFSET[phy_id - 1];
	}
	/**
	 * Makes a one-tile step for direction input. On terrain kinds 1 to 20 the step comes from
	 * GLIDE_PHY_MOVEDIS, with vertical input taking priority over horizontal. The landing point is
	 * then adjusted by its tile. Blocked tiles back up to the edge and slide sideways via
	 * GetBlockMoveDis; terrain tiles snap to GLIDE_PHY_OFFSET. A final blocked point cancels the
	 * move.
	 */
	public void CheckMoveNewMultiPhy(int dx, int dy)
	{
		if (dx != 0 || dy != 0)
		{
			CGame.s_NetComm.sendActorAttack(m_CharId, -1, -1, (short)-1, (short)-1);
			int move_x = dx * 24;
			int move_y = dy * 24;
			// 站在特殊地形上时按地形滑动
			int cur_phy = GetPointPhy(m_pX + dx * 5, m_pY + dy * 3);
			if (cur_phy >= PHY_A1 && cur_phy <= PHY_I4)
			{
				int dir;
				if (dy != 0)
				{
					dir = dy == 1 ? 1 : 0;
				}
				else if (dx != 0)
				{
					dir = dx == 1 ? 3 : 2;
				}
				else
				{
					dir = -1;
				}
				if (dir != -1)
				{
					// Example: standing on kind 3 and pressing right reads row 2, entry 3, {24,
					// 0}, a plain one-tile step. On kind 1, pressing down reads {-24, 24}, a
					// diagonal slide.
					byte[] dis = GLIDE_PHY_MOVEDIS[cur_phy - 1][dir];
					move_x = dis[0];
					move_y = dis[1];
				}
			}
			int des_pX = move_x + m_pX + dx * 5;
			int des_pY = move_y + m_pY + dy * 3;
			int des_phy = GetPointPhy(des_pX, des_pY);
			switch (des_phy)
			{
			case PHY_NONE:
				break;
			case PHY_BLOCK:
			{
				int off_x = dx == 1 ? -(des_pX % 24 + 1) : dx == -1 ? 24 - des_pX % 24 + 1 : 0;
				int off_y = dy == 1 ? -(des_pY % 24 + 1) : dy == -1 ? 24 - des_pY % 24 + 1 : 0;
				int base_x = des_pX + off_x;
				int base_y = des_pY + off_y;
				int[] dis = GetBlockMoveDis(base_x / 24, base_y / 24, dx, dy);
				des_pX = base_x + dis[0];
				des_pY = base_y + dis[1];
				break;
			}
			default:
			{
				byte[] off = GetOffByPhy(des_phy, dx, dy, des_pX, des_pY);
				// Snap example: a point (110, 60) on a kind-1 tile becomes (96 + 12, 48 + 18) =
				// (108, 66).
				des_pX = des_pX / 24 * 24 + off[0];
				des_pY = des_pY / 24 * 24 + off[1];
				break;
			}
			}
			if (!CheckPhysical(des_pX, des_pY))
			{
				StartMove(des_pX - dx * 5, des_pY - dy * 3);
			}
		}
	}
	/**
	 * Unlike CheckBlock, bok1 and bok2 here hold the raw CheckMultiPhyIsDummyBlock results.
	 * Diagonally, if both neighbouring cells return true nothing shifts; if the y-side cell
	 * returns true the shift is along x, otherwise along y. Straight moves shift 24 px on the
	 * other axis in the direction CheckBlock returns, or not at all when it returns 0.
	 */
	public static int[] GetBlockMoveDis(int c_x, int c_y, int dx, int dy)
	{
		int dis[] = new int[2];
		boolean bok1 = false, bok2 = false;
		if (dx != 0 && dy != 0)
		{
			bok1 = CheckMultiPhyIsDummyBlock(c_x, c_y + dy);
			bok2 = CheckMultiPhyIsDummyBlock(c_x + dx, c_y);
			if (bok1 == true && bok2 == true)
			{
			}
			else
			{
				if (bok1 == true)
				{
					dis[0] = dx * 24;
				}
				else
				{
					dis[1] = dy * 24;
				}
			}
		}
		else if (dx != 0)
		{
			int dir = CheckBlock(c_x, c_y, true, dx < 0 ? true : false, 2);
			if (dir > 0)
			{
				dis[1] = 24;
			}
			else if (dir < 0)
			{
				dis[1] = -24;
			}
			else
				dis[1] = 0;
		}
		else if (dy != 0)
		{
			int dir = CheckBlock(c_x, c_y, false, dy < 0 ? true : false, 2);
			if (dir > 0)
			{
				dis[0] = 24;
			}
			else if (dir < 0)
			{
				dis[0] = -24;
			}
			else
				dis[0] = 0;
		}
		return dis;
	}
	/**
	 * Milliseconds to cover the distance at the current speed: 120 px at 60 per second takes 120 *
	 * 1000 / 60 = 2000. Zero speed gives 0, and results above 3000 are logged for the host.
	 */
	public short GetMoveTime(int pX0, int pY0, int pX, int pY)
	{
		int speed = GetCurSpeed();
		long dis_sqrt = CGame.sqrt(((pX - pX0) * (pX - pX0)) + ((pY - pY0) * (pY - pY0)), 30);
		short mmTime = 0;
		int v = Utils.F2I(speed);
		if (v == 0)
		{
			mmTime = 0;
		}
		else
		{
			mmTime = (short) (Math.abs(dis_sqrt) * 1000 / v);
			if (mmTime > 3000 && m_IsHost)
			{
				Utils.debugError(CGame.getNString(539) + pX0 + "." + pY0 + ")(" + pX + "." + pY + ")");
			}
		}
		return mmTime;
	}
	/**
	 * Ignores a zero-length move and refuses a step from a free point into a blocked one.
	 * Otherwise it clears any pending path end command (MoveMC writes it back) and starts the walk
	 * in state 2.
	 */
	public void StartMove(int pX, int pY)
	{
		if (pX == m_pX && pY == m_pY)
		{
			return;
		}
		short mmTime = GetMoveTime(m_pX, m_pY, pX, pY);
		// 不能从可走区域走入障碍
		if((CheckPhysical(m_pX, m_pY)==false)&&(CheckPhysical(pX, pY)))
		{
			Utils.debugLoading(CGame.getNString(540) + m_pX + "," + m_pY + ")-(" + pX + "." + pY + ")");
			return ;
		}
		CGame.isPathFindEndCmd = false;
		AutoWalking_Start(pX, pY, mmTime);
		StateSwitch(2);
	}
}
