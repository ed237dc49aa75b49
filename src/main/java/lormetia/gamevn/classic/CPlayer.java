/*
 * Models a player character: per-player appearance, relations, mount, pet, weapon effect and
 * animation state, plus a large set of static fields holding the main character's account, money,
 * skills, target selection, path following and duel state. Each frame UpdateMainChar runs Update
 * (auto supplies, death, animation), then updateControl (tutorial direction steps, target check,
 * UpdateCharMove), then SyncAssPosToSrv, which reports the position to the server at most once per
 * 2000 ms. Movement input becomes an AutoWalking_Start target through MoveMC, CheckMoveNewMultiPhy
 * and StartMove, with world pixels turned into 24-px tiles for blocking checks. Attacks go
 * AttTarget, then CheckCanAttTarget, then path finding, skill loading or startCastSkill, and
 * updateAttTarget advances s_AttackState each frame until QuitBattleState resets it. The duel is a
 * static state machine that PK_UpdateLogic advances and PK_Paint and paintPKBound draw.
 */
package lormetia.gamevn.classic;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Builds on CActor's position, animation, auto-walk and buff helpers (m_pX, SetAnim,
 * AutoWalking_*, Buff_CheckHasType), which these methods call throughout.
 */
public class CPlayer extends CActor implements DATA, Config, IUnitDef {

	/**
	 * Bit flags tested against s_States by hasBeenMuted and hasBeenBaned; MUTE is 1 and BANED is
	 * 2, so an account can carry both at once (s_States 3).
	 */
	public static final int ACC_STATE_FLAG_CLEAR = 0;
	public static final int ACC_STATE_FLAG_MUTE = 1;
	public static final int ACC_STATE_FLAG_BANED = 2;

	/**
	 * Each job owns a block of 24 consecutive animations; getJobAnimOffset multiplies m_Job by
	 * this, so job 2 starts at 48 and its weapon attack is 48 + 6 = 54.
	 */
	static final int ANIM_PLAYER_MALE_ANIM_JOBS_OFFSET = 24;
	/**
	 * FRONT, SIDE and BACK sit next to each other, so GetAnimWithUpDown can add -1 or +1 to the
	 * SIDE index to reach the other two.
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

	/**
	 * Base module ids for the body parts that can be re-skinned; GetModuleTrans adds mould *
	 * TRANS_MOULD_SIZE (8) to an id inside these ranges.
	 */
	public static final int HEAD_MOULD_START_ID = 0x0;
	public static final int SHOULDER_MOULD_START_ID = 0x3;
	public static final int WAIST_MOULD_START_ID = 0x6;
	public static final int TRANS_MOULD_SIZE = 8;

	static final int K_MAX_BATTLE_TEAM_MEMBER = 1;
	public static final byte MAX_LEVEL = 70;

	/**
	 * Tile physics codes from GetPointPhy: PHY_BLOCK is solid, and codes 1 to 20 (PHY_A1 to
	 * PHY_I4) are slope tiles that index GLIDE_PHY_OFFSET and GLIDE_PHY_MOVEDIS as phy - 1.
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

	static final int PK_MSG_NONE = 0;
	static final int PK_MSG_CS_INVITE = 1;
	static final int PK_MSG_CS_ACCEPT = 2;
	static final int PK_MSG_CS_REJECT = 3;
	static final int PK_MSG_CS_BUSY = 4;
	static final int PK_MSG_CS_OUTBOUND = 5;
	static final int PK_MSG_SC_INVITE = 6;
	static final int PK_MSG_SC_BUSY = 7;
	static final int PK_MSG_SC_REJECTED = 8;
	static final int PK_MSG_SC_START = 9;
	static final int PK_MSG_SC_RESULT = 10;
	static final int PK_MSG_SC_INPK = 11;

	/**
	 * Duel states advanced by PK_UpdateLogic: COUNTDOWN to PLAYING, PLAYING to and from
	 * OB_COUNTDOWN when leaving the ring, RESULT (set by PK_ProcessResult) to END, and END clears
	 * everything back to NONE.
	 */
	static final int PK_STATE_NONE = 0;
	static final int PK_STATE_COUNTDOWN = 1; // 倒计时
	static final int PK_STATE_PLAYING = 2;
	static final int PK_STATE_OB_COUNTDOWN = 3;
	static final int PK_STATE_RESULT = 4;
	static final int PK_STATE_END = 5;

	/**
	 * Chooses which actor lists findTarget and UpdateCollisionWithActor scan; auto-fight and
	 * AttTarget briefly switch ALL to MONSTER and then ENEMY while searching.
	 */
	public static final byte PRO_SEL_TYPE_ALL = 0; // 选择所有
	public static final byte PRO_SEL_TYPE_MONSTER = 1; // 选择怪物
	public static final byte PRO_SEL_TYPE_ENEMY = 2; // 选择玩家
	public static final byte PRO_SEL_TYPE_SIZE = 3;

	/**
	 * Bits OR'd into m_Relations by SetRelation and cleared by FreeRelation, so one player can be
	 * friend, team member and guild member at once.
	 */
	static final int RLT_NONE = 0;
	static final int RLT_FRIEND = 0x1;
	static final int RLT_TEAM = 0x2;
	static final int RLT_GUID = 0x4;
	static final int RLT_BLACK = 0x8;

	/**
	 * Indices into m_ModuleTransPos, which InitModuleTrans sizes to SHAPE_MAX.
	 */
	public static final byte SHAPE_SHOULDER = 0;
	public static final byte SHAPE_WAIST = 1;
	public static final byte SHAPE_HEAD = 2;
	public static final byte SHAPE_MAX = 3;

	/**
	 * GetModuleTrans records the draw position and flags of any module id in this inclusive range,
	 * and paintWeaponEffect anchors the weapon glow there.
	 */
	public static final int WEAPON_MODULE_START_ID = 248;
	public static final int WEAPON_MODULE_END_ID = 287;

	/**
	 * Weapon type comes from bits 4 to 7 of the weapon display value in ChangeDisplay and
	 * ChangeWeapon; NONE makes AttTarget refuse every skill except id 3001.
	 */
	static final int WEAPON_TYPE_NONE = 0x0;
	static final int WEAPON_TYPE_SWORD = 0x1;// 剑
	static final int WEAPON_TYPE_HUAN = 0x2;// 环
	static final int WEAPON_TYPE_SHAN = 0x3;// 扇
	static final int WEAPON_TYPE_CHUI = 0x4;// 锤
	static final int WEAPON_TYPE_COUNT = 4;

	/**
	 * Money totals; ParseGold overwrites s_Gold or s_BindGold and reports the signed change.
	 */
	static int s_Gold;
	static int s_BindGold;
	static int s_RmbGold;
	static int s_DianQuanGold;
	static long s_CurExp;
	static long s_LastExp;
	/**
	 * While a pet is drawn, Paint decrements this once per frame; CallBackPet resets it to zero.
	 */
	static int s_EffectStrTicker;
	static int s_EverydayExChangeOffExpTimes;
	public static int s_GatherTime;
	static int s_MissPlaceType;
	/**
	 * Mission place type checked in CollisionWithActorList: non-zero means arriving next to the
	 * path's target NPC ends path finding, and 3 does so without opening NPC chat.
	 */
	static int[] s_MissionList;
	static int s_PKCenterX;
	static int s_PKCenterY;
	/**
	 * Duel participants, held both as objects and as ids, so PK_IsPKOpponent still matches when
	 * one side is known only by id.
	 */
	static CPlayer s_PKChallenger;
	static int s_PKChallengerId;
	static short s_PKCrimePoint;
	static CPlayer s_PKKeeper;
	static int s_PKKeeperId;
	static int s_PKState;
	/**
	 * Current target filter, one of the PRO_SEL_TYPE_* values.
	 */
	public static byte s_ProSelType;
	/**
	 * Destination (with s_QuitBattleToPathFind_ZoneId and _Lined) that QuitBattleState hands to
	 * Mission.CheckActivePathFind when the fight ends.
	 */
	static int s_QuitBattleToPathFind_X;
	static int s_QuitBattleToPathFind_Y;
	// 记录主角最后一次攻击时间
	static long s_SkillCastTime;
	/**
	 * Tutorial and path-following flags: s_StartFindPath is true while MoveMC walks the nodes of
	 * CGame.pathFind.
	 */
	static long[] s_SkillUseTime;
	static int[] s_Skills;
	static boolean s_StartFindPath;
	static int s_States;
	public static int s_TeamLeaderID;
	static int s_YuanQi;
	/**
	 * Index of the next path node to walk to; it counts down, and a negative value means the path
	 * has been used up.
	 */
	static int s_curPathNode;
	/**
	 * Key bits pressed since the last reset, collected by updateKeyProcessList during combat and
	 * cleared by resetKeyProcessList.
	 */
	static int s_keyToProcess;
	static int s_pathNodeLen;
	static int s_petBarNumber;
	static long s_startLoadingTime;
	/**
	 * Skill remembered when its shortcut is pressed while the character is busy, provided it has
	 * enough MP and is off cooldown.
	 */
	public static CSkill s_recordSkill = null;
	/**
	 * -1 means the main character has no team (IsMcHasTeam).
	 */
	public static int s_TeamId = -1;
	/**
	 * Set to 5 when a skill lacks MP; Paint draws the warning at y - 70 + tick * 3 and counts
	 * down, so it rises from 15 px to 3 px below that point over five frames.
	 */
	public static int s_NoMpTick = 0;
	/**
	 * Direction key bit masks; s_keyDir ORs all four so one isKeyHold or isKeyPressed call detects
	 * any direction.
	 */
	static int s_keyUp = 1 << 14;
	static int s_keyDown = 1 << 15;
	static int s_keyLeft = 1 << 12;
	static int s_keyRight = 1 << 13;
	static int s_keyDir = s_keyUp | s_keyDown | s_keyLeft | s_keyRight;
	static int s_CurGatherSkillPoint = 0;
	static int s_MaxGatherSkillPoint = 0;
	static int s_LiveSkillMediLV = 0;
	static int s_LiveSkillMediProficiency = 0;
	static int s_LiveSkillMediNeedExp = 0;
	static int s_LiveSkillMiningLV = 0;
	static int s_LiveSkillMiningProficiency = 0;
	static int s_LiveSkillMiningNeedExp = 0;
	static int s_LiveSkillBrewLV = 0;
	static int s_LiveSkillBrewProficiency = 0;
	static int s_LiveSkillBrewLNeedExp = 0;
	static int s_LiveSkillCookLV = 0;
	static int s_LiveSkillCookProficiency = 0;
	static int s_LiveSkillCookNeedExp = 0;
	static int s_LiveSkillMakingLV = 0;
	static int s_LiveSkillMakingProficiency = 0;
	static int s_LiveSkillMakingNeedExp = 0;
	static int s_AccountId = 0;
	/**
	 * Currently selected actor; UpdateSelectedTarget drops it when it dies or leaves the screen,
	 * except while a skill is being cast.
	 */
	static CActor s_SelActor = null;
	static long s_CurSelDis = 0L;
	public static long publicCDTime = 0L;
	static long s_PKTimer = 0L;
	/**
	 * Skill queued for the current attack; -1 means nothing to cast, and updateAttTarget then
	 * quits once the public cooldown has passed.
	 */
	static int s_skillIDToUse = -1;
	static int s_skillAttackAnim = -1;
	/**
	 * Actor the queued skill aims at: the player itself for self skills, otherwise the selection
	 * chosen in AttTarget.
	 */
	static CActor s_skillTargetActor = null;
	/**
	 * Attack sub-state driven by updateAttTarget: 0 idle, 1 walking to the target, 2 skill
	 * loading, 3 casting, 4 a 3000 ms timed item use.
	 */
	static int s_AttackState = 0;
	/**
	 * -1 means no path finding is waiting to resume after combat; QuitBattleState uses the stored
	 * zone once and then resets it to -1.
	 */
	static int s_QuitBattleToPathFind_ZoneId = -1;
	static int s_QuitBattleToPathFind_Lined = -1;

	/**
	 * Module ids that the shoulder mould can replace; GetModuleTrans treats the first and last
	 * entries as an inclusive range, so they must stay contiguous and ascending.
	 */
	public static final byte[] SHOULDER_MAP = new byte[]
	{
		SHOULDER_MOULD_START_ID,
		SHOULDER_MOULD_START_ID + 1,
		SHOULDER_MOULD_START_ID + 2};

	public static final byte[] WAIST_MAP = new byte[]
	{
		WAIST_MOULD_START_ID,
		WAIST_MOULD_START_ID + 1};

	public static final byte[] HEAD_MAP = new byte[]
	{
		HEAD_MOULD_START_ID,
		HEAD_MOULD_START_ID + 1,
		HEAD_MOULD_START_ID + 2};

	public static final int SHOULDER_MAP_SIZE = SHOULDER_MAP.length;
	public static final int WAIST_MAP_SIZE = WAIST_MAP.length;
	public static final int HEAD_MAP_SIZE = HEAD_MAP.length;

	/**
	 * For each slope tile (row phy - 1), the x and y offset inside its 24-px tile where
	 * CheckMoveNewMultiPhy places the probe point; phy 9 at tile origin (96, 48) gives (114, 60).
	 */
	public static final byte[][] GLIDE_PHY_OFFSET ={
			{12, 18},{12, 6},{12,6},{12,18},{12, 6}, {12, 18},{12, 18},{12, 6},//1,2,3,4,5,6,7,8
			{18, 12},{ 6, 12},{6,12},{18,12},{6, 12}, {18, 12},{18, 12},{6, 12},//9,10,11,12,13,14,15,16
			{12, 12},{12, 12},{12, 12},{12, 12}//17,18,19,20
		};

	/**起点方向(U, D, L, R)=行走的偏移量*/
	public static final byte[][][] GLIDE_PHY_MOVEDIS = {
		/*1*/{{0, -23},{-23, 23},{-23,0},{23,0}},
		/*2*/{{0, -23},{-23, 0},{-23,0},{23,-23}},
		/*3*/{{0, -23},{23, 0},{-23,-23},{23,0}},
		/*4*/{{0, -23},{23, 23},{-23,0},{23,0}},
		/*5*/{{-23, -23},{0, 23},{-23,0},{23,0}},
		/*6*/{{-23, 0},{0,-23},{-23,0},{23,23}},
		/*7*/{{23, 0},{0, 23},{-23,23},{23,0}},
		/*8*/{{23, -23},{0, 23},{-23,0},{23,0}},
		/*9*/{{0, -23},{0, 23},{-23,0},{23,-23}},
		/*10*/{{0, -23},{-23, 23},{-23,0},{0,-23}},
		/*11*/{{0, -23},{0, 23},{-23,-23},{23,0}},
		/*12*/{{0, -23},{23, 23},{0,-23},{23,0}},
		/*13*/{{-23, -23},{0, 23},{-23,0},{0,23}},
		/*14*/{{0, -23},{0, 23},{-23,0},{23,23}},
		/*15*/{{23, -23},{0, 23},{0,23},{23,0}},
		/*16*/{{0, -23},{0, 23},{-23,23},{23,0}},
		/*17*/{{0, -23},{-23, 23},{-23,0},{23,-23}},
		/*18*/{{0, -23},{23, 23},{-23,-23},{23,0}},
		/*19*/{{23, -23},{0, 23},{-23,23},{23,0}},
		/*20*/{{-23, -23},{0, 23},{-23,0},{23,23}}
		};

	int m_AddExp;
	String m_City;
	int m_CurHp;
	int m_CurMp;
	int m_DirInScence;
	long m_Exp;
	String m_FactionName;
	int m_GuidOffer; // 军团贡献值
	byte m_Job;
	byte m_Level;
	int m_Maridian;
	long m_MaxExp;
	/**
	 * One mould number per SHAPE_*; 0 means the module ids are left unchanged.
	 */
	byte[] m_ModuleTransPos;
	byte m_Nation;
	byte m_OrgId;
	/**
	 * Crime points; in the main character's own nation PaintName shows 1 to 10 as light red and
	 * more than 10 as red.
	 */
	int m_PKCrimePoint;
	/**
	 * PK mode: 0 is off (green name, CanPkNation refuses), 1 excludes the same nation and 2
	 * excludes team members.
	 */
	byte m_PKState;
	String m_Province;
	int m_Relations; // 好友, 队友, 帮会成员, 黑名单
	int m_SaveExp;
	byte m_Sex;
	byte m_TeamState; // 2-Team leader
	int m_Tili; // 当前体力
	int m_TiliMax;
	String m_Title;
	int m_TitleBColor;
	int m_TitleFColor;
	String m_UnionJob;
	CAnimation m_WeaponEffectAni;
	int m_WeaponEffectAniId;
	/**
	 * Draw flags recorded with the weapon position; bit 4 tells paintWeaponEffect to swap width
	 * and height.
	 */
	int m_WeaponFlag;
	/**
	 * Set by GetModuleTrans while the weapon module is drawn and reset to -100 after each
	 * PaintCharMode, so the effect only draws on frames that recorded a real position.
	 */
	int m_WeaponPosX;
	int m_WeaponPosY;
	int m_WulinSW;
	int m_Wuxun;
	String m_ZoneName;
	byte m_chairman;
	int m_guild;
	int m_kudos;
	byte m_lineId;
	byte m_pos;
	int m_vipLevel;
	/**
	 * Per-instance despite its prefix: countdown or result text that PK_Paint flies over this
	 * player and clears when COMMON.rollCur returns to 0.
	 */
	String s_PKDrawFlyingStr;
	/**
	 * Weapon type from the display value, one of the WEAPON_TYPE_* codes.
	 */
	int weaponType;
	int m_NeigongIcon = -1;
	int m_NeigongId = -1;
	int m_IsOnline = 1;
	int m_CurAngryValue = 0;
	int m_MaxAngryValue = 0;
	String m_XiuZhenName = CGame.getNString(173);
	/**
	 * Frame in sprite 27 drawn left of the name; -1 draws nothing.
	 */
	int m_XiuZhenIcon = -1;
	/**
	 * 1 to 4 counts as mounted in isOnMount; 0 means on foot.
	 */
	public int m_mountType = 0;
	/**
	 * Extra speed in percent added by GetCurSpeed while mounted; rideOnMount keeps the old value
	 * when given -1.
	 */
	public int m_mountSpeedIncP = 0;
	public int m_mountViewProp = -1;
	/**
	 * Mount animation frame, advanced once per paintMount call and wrapped at the frame count of
	 * animation 0.
	 */
	int m_cur_mount_frame = -1;
	/**
	 * Per-frame shake offset, recomputed by paintHurtShaking and added to the draw position in
	 * Paint.
	 */
	int m_hurtShakeX = 0;
	int m_hurtShakeY = 0;
	CPet m_calledPet = null;
	/**
	 * When true, startCastSkill sends the current position with the attack so the server sees
	 * where the walk ended.
	 */
	boolean m_hasMoveBeforeFire = false;
	/**
	 * Numeric attributes by index; index 16 is the speed factor read by GetCurSpeed, in
	 * ten-thousandths of the base speed 72.
	 */
	int[] m_Properties;

	public CPlayer() {
		// Type 0 marks a player; isOnMount and isPlayerWithoutWeapon both require it.
		m_type = 0;
		m_Properties = new int[37];
	}

	public void SetProperty(int type, int value)
	{
		// Out-of-range indices and unchanged values are ignored, so an unchanged speed never
		// restarts the walk.
		if(type < 0 || type >= m_Properties.length || value == m_Properties[type])
			return;

		m_Properties[type] = value;

		// 速度变化时重新计算行走时间
		if(type == 16 && IsAutoWalking())
		{
			// GetMoveTime reads the new speed through GetCurSpeed, so the current walk restarts
			// toward the same target with a duration based on that speed.
			short time = GetMoveTime(m_pX, m_pY, m_autoWalkTargetX, m_autoWalkTargetY);
			AutoWalking_Start(m_autoWalkTargetX, m_autoWalkTargetY, time);
		}
	}

	public boolean IsTeamLeader()
	{
		return m_TeamState == 2;
	}

	public int GetSexAniOff()
	{
		// Each sex owns 12 animations; sex 1 gives offset 12.
		return m_Sex * 12;
	}

	static boolean IsMcHasTeam()
	{
		return s_TeamId != -1;
	}

	void SetRelation(int relation)
	{
		m_Relations |= relation;
	}

	void FreeRelation(int relation)
	{
		// Clears only the given bits; with relations 0x3 (friend and team), freeing RLT_TEAM
		// leaves 0x1.
		m_Relations &= ~relation;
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

	boolean IsMustBeShow()
	{
		// Friend, team or guild forces display; the blacklist bit plays no part.
		return IsFriend() || IsTeamMember() || IsGuidMember();
	}

	/**
	 * Clears the team bit on each zone actor matching a team member, empties the team list, then
	 * resets chat channel 4's queue and rebuilds its view if that channel is showing.
	 */
	static void ClearTeamMembers() {
		for (int i = 0; i < CGame.s_teamList.size(); i++) {
			CPlayer p = (CPlayer) (CGame.s_teamList.elementAt(i));
			if (p != null)
				ReleaseRelation(p.m_CharId, RLT_TEAM);
		}
		CGame.s_teamList.removeAllElements();
		CChat.s_msgQueEnd[4] = CChat.s_msgQueHead[4] = 0;
		CChat.s_isMsgQueFull[4] = false;
		if (CChat.s_tipBarSelected == 4)
		{
			CChat.SetMsgListByChannel(4);
		}
	}

	/**
	 * Same as ClearTeamMembers for guild members, but leaves chat untouched.
	 */
	static void ClearGuidMembers() {
		for (int i = 0; i < CGame.s_GuildList.size(); i++) {
			CPlayer p = (CPlayer) (CGame.s_GuildList.elementAt(i));
			if (p != null)
				ReleaseRelation(p.m_CharId, RLT_GUID);
		}
		CGame.s_GuildList.removeAllElements();
	}

	public static void RideHorse()
	{
		// Sends the ride request only when on foot and a network connection exists; nothing here
		// sets the mount.
		boolean canRide = !CGame.s_MainChar.isOnMount();
		if(canRide)
		{
			if(CGame.s_NetComm != null)
				CGame.s_NetComm.sendRideHorse();
		}
	}

	/**
	 * Works only on the copy of the player found in the zone; a guild release also zeroes guild
	 * id, position and contribution so nothing stale remains.
	 */
	static void ReleaseRelation(int charId, int type)
	{
		CPlayer player = CActor.GetPlayerById(charId);
		if(player != null)
		{
			player.FreeRelation(type);
			if(type == RLT_GUID)
			{
				player.m_guild = 0;
				player.m_chairman = 0;
				player.m_GuidOffer = 0;
			}
		}
	}

	static void SetTeamWithZoneActor(int charId)
	{
		CPlayer player = CActor.GetPlayerById(charId);
		if(player != null)
		{
			player.SetRelation(RLT_TEAM);
		}
	}

	/**
	 * Marks a zone actor as a guild member and stores its guild id and position; unknown ids are
	 * ignored.
	 */
	static void SetGuildWithZoneActor(int charId, int faction, byte faction_pos)
	{
		CPlayer player = CActor.GetPlayerById(charId);
		if(player != null)
		{
			player.SetRelation(RLT_GUID);
			player.m_guild = faction;
			player.m_chairman = faction_pos;
		}
	}

	/**
	 * When the main character is the one removed, the whole guild list and the guild notice are
	 * cleared; otherwise just that member is announced, removed from the guild list and stripped
	 * of the guild bit.
	 */
	static void RemoveGuidMember(int charId)
	{
		if(charId == CGame.s_MainChar.m_CharId)
		{
			ClearGuidMembers();
			CGame.updateSysMsg(CGame.getNString(541), true);
			Faction.s_MyGuildNotice = "";
			ClearGuidMembers();
		}
		else
		{
			CPlayer player = CActor.GetPlayer(CGame.s_GuildList, charId);
			if(player != null)
			{
				CGame.updateSysMsg(player.m_Name + CGame.getNString(542), true);
				CActor.RemoveActor(CGame.s_GuildList, charId);
				ReleaseRelation(charId, RLT_GUID);
			}
		}
	}

	/**
	 * Updates the position on the guild-list entry and on the zone actor with the same id, which
	 * may be different objects; position 1 also becomes the displayed chair, and 1 to 5 are
	 * announced from GUILD_POS_STR.
	 */
	static void ChangeGuidPosition(int charId, byte faction_pos) {
		CGame.s_refreshFlag = 3;
		CPlayer player = CActor.GetPlayer(CGame.s_GuildList, charId);
		if (player != null) {
			if (faction_pos == 1) {
				Faction.s_MyGuildChair = player.m_Name;
			}
			if (faction_pos > 0 && faction_pos <= 5) {
				CGame.updateSysMsg(player.m_Name + CGame.getNString(543) + StringRes.GUILD_POS_STR[faction_pos], true);
			}
			player.m_chairman = faction_pos;
			CPlayer actor = CActor.GetPlayerById(charId);
			if(actor != null)
				actor.m_chairman = faction_pos;
		}
	}

	/**
	 * Rebuilds the guild and team bits from the current guild and team lists, so a player who has
	 * just appeared shows the right relations; inside a duplicate, a team member's arrival is
	 * announced.
	 */
	static void CheckRelationWithMC(CPlayer player)
	{
		if(player != null)
		{
			if(CActor.GetPlayer(CGame.s_GuildList, player.m_CharId) != null)
			{
				player.SetRelation(RLT_GUID);
			} else
			{
				player.FreeRelation(RLT_GUID);
			}
			if (CActor.GetPlayer(CGame.s_teamList, player.m_CharId) != null) {
				player.SetRelation(RLT_TEAM);
				if(CGame.inDuplicate)
				{
					CGame.updateSysMsg(Utils.formatString(CGame.getNString(544), player.m_Name), true);
				}
			} else
			{
				player.FreeRelation(RLT_TEAM);
			}
		}
	}

	void SetPlayerData(String name, int id, byte job, byte nation) {
		// Keeps the current host flag.
		SetPlayerData(name, id, job, nation, m_IsHost);
	}

	void SetPlayerData(String name, int id, byte job, byte nation,
			boolean bHostPlayer) {
		// Must run before the ChangeDisplay loop, since SetModuleTrans writes into
		// m_ModuleTransPos only when it exists.
		InitModuleTrans();
		m_Job = job;
		m_Nation = nation;
		m_SprId = (short) m_Job;
		_sprite = CSpriteMgr.GetSpr(82);
		SetData(name, id, 0);
		// Must precede ChangeDisplay(7), because setWeaponEffect calls setAnim on
		// m_WeaponEffectAni.
		initWeaponEffect();

		// Resets all 13 display parts to 0; ChangeDisplay acts only on 0, 3, 7 and 9, and 0 for
		// part 7 means unarmed, mould 0 and effect 0.
		for (int id1 = 0; id1 < 13; ++id1) {
			ChangeDisplay(id1, 0);
		}

		InitDisplayEffect(bHostPlayer);
	}

	@Override
	void StateSwitch(int state)
	{
		// The host player's death animation state (5) starts a male or female sound by sex.
		if( (m_IsHost) && (5 == state))
		{
			if(m_Sex == 0){
				Sound.startSoundMixer(14, 0, 0);//man
			}
			else{
				Sound.startSoundMixer(13, 0, 0);//female
			}
		}

		// Checked against the state being left, before m_State changes: leaving any state other
		// than 0, 2, 3, 4 or 7 while mounted dismounts.
		if (isOnMount() && m_State != 0 && m_State != 3 && m_State != 2 &&
			m_State != 4 && m_State != 7)
		{
			rideOffMount(true);
		}

		m_State = (byte)state;
		// The animation follows the new state through getPlayerStateAnim, overriding the one
		// rideOffMount set.
		SetAnim(getPlayerStateAnim(m_State));

		switch(m_State)
		{
		case 0:
			if (this == CGame.s_MainChar) {
				s_StartFindPath = false;
			}

			// Going idle ends any walk, stops the main character's path following and idles the
			// pet.
			AutoWalking_Stop();
			petStateSwitch(0);
			break;

		case 2:
			petStateSwitch(1);
			break;

		case 5:
		case 6:
			if (this == CGame.s_MainChar) {
				// Dying or dead ends the main character's attack sub-state; changeAttState(0) also
				// dismounts.
				changeAttState(0);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Grows _rect by the pet's and the mount's rectangles; any exception leaves _rect as built so
	 * far.
	 */
	int[] GetCollRect()
	{
		try {
			int[] mountRect = null;
			if(IsNeedPaintPet())
			{
				m_calledPet.UpdateRect();
				this._rect = GLLib.AppendRect(this._rect, m_calledPet._rect);
			}

			// World coordinates go to screen as (world - camera) * 2, the same conversion Paint
			// uses.
			mountRect = paintMount(null, (0 + (m_pX - CGame.s_cameraX) * 2),
					(0 + (m_pY - CGame.s_cameraY) * 2), _flags, true);

			if(mountRect != null)
				this._rect = GLLib.AppendRect(this._rect, mountRect);

		} catch (Exception e) {
		}

		return this._rect;
	}

	void PaintCharMode(Graphics g, int x, int y, boolean bAttack)
	{
		PaintCharMode(g, x, y, bAttack, true);
	}

	/**
	 * With bAttack the character faces direction 2 in the attack animation; otherwise
	 * m_DirInScence follows the real facing.
	 */
	void PaintCharMode(Graphics g, int x, int y, boolean bAttack, boolean bPaintWeaponEffect)
	{
		// 绘制角色
		if(bAttack){
			SwitchFaceDir(2);
			SetAnim(GetAttackAnimID());
		}
		else
			m_DirInScence = m_Dir;

		paintMount(g, x, y, _flags, false);
		// ASprite.s_CurShowPlayer points at this player only while PaintSprite runs and is reset
		// to null right after.
		ASprite.s_CurShowPlayer = this;
		if(!isOnMount())
			PaintSprite(g, x, y);
		else
			PaintSprite(g, x, y - 20);
		ASprite.s_CurShowPlayer = null;

		// 绘制武器特效
		if (bPaintWeaponEffect) {
			paintWeaponEffect(g);
		}
		// Hides the weapon effect until the next draw records a new weapon position through
		// GetModuleTrans.
		m_WeaponPosX = -100;
		m_WeaponPosY = -100;

		// 绘制状态图标
		paintBuffEffects(g, x, y);
		if (bAttack) {
			UpdateBuffEffects();
		}
	}

	void paintHurtShaking(Graphics g, int x, int y)
	{
		// Offsets alternate each frame: with a forced attack the body moves to (-1, -2) on even
		// frames and (1, 3) on odd ones; otherwise (0, -1) and (0, 2).
		m_hurtShakeX = 0;
		m_hurtShakeY = 0;
		if(Hurt_BeShaking())
		{
			int w = 0;
			int h = 0;

			if(Hurt_checkHasForceAtt())
				w = h = 1;

			if((GLLib.s_game_currentFrameNB & 1)== 0)
			{
				m_hurtShakeX = -w;
				m_hurtShakeY = -(h + 1);
			}
			else
			{
				m_hurtShakeX = w;
				m_hurtShakeY = h + 2;
			}
		}
	}

	boolean IsNeedPaintPet()
	{
		// Game setting 5 equal to 2 hides every pet; a dead owner (state 6) hides its pet too.
		if(CMainMenu.getGameSettingOption(5) == 2)
			return false;

		return (m_State != 6 && m_calledPet != null);
	}

	@Override
	void Paint(Graphics g, int screen_x, int screen_y)
	{
		// Layers are drawn in order: effects behind, shadow, selection ring, body and weapon, pet,
		// effects in front, then the no-MP warning.
		int x = screen_x * 2 + 0;
		int y = screen_y * 2 + 0;
		paintHurtShaking(g, x, y);
		x += m_hurtShakeX;
		y += m_hurtShakeY;
		paintEffectsButton(g, x, y);

		CGame.RenderShadow(g, 75, x, y, _flags);
		PaintSelEffect(g, x, y);
		PaintCharMode(g, x, y, false);

		if(IsNeedPaintPet())
		{
			m_calledPet.Paint(g);
			this._rect = GLLib.AppendRect(this._rect, m_calledPet._rect);

			if (s_EffectStrTicker > 0) {
				s_EffectStrTicker--;
				int petX = (m_calledPet.m_pX - CGame.s_cameraX) * 2 + 0;
				int petY = (m_calledPet.m_pY - CGame.s_cameraY) * 2 + 0;
				int strPos;
				if (_flags == 1) {
					strPos = petX - 60;
				} else {
					strPos = petX + 30;
				}
				if (m_calledPet.m_petViewId != 2 && m_calledPet.m_petViewId != 4) {
					strPos = petY - 120;
				}
			}
		}
		paintEffectsInterface(g, x, y);

		// 法力不足提示
		if (m_IsHost && s_NoMpTick > 0) {
			CGame.s_sprUi.PaintFrame(g, 100, x - 25, s_NoMpTick * 3 + (y - 70), 0);
			s_NoMpTick--;
		}
	}

	void PaintName(Graphics g, int x, int y) {
		PaintName(g, x, y, true);
	}

	void PaintName(Graphics g, int x, int y, boolean showTitle) {

		// When game setting 3 equals 2, only the selected player's name is drawn.
		if (s_SelActor != this
				&& CMainMenu.getGameSettingOption(3) == 2) {
			return;
		}
		int nameColor = 0xFFFFFF;
		int nameEffectColor = 0x3D3D3D;
		int bgFcolor = this.m_TitleFColor;
		int bgBcolor = this.m_TitleBColor;

		// Name colours are checked in sequence and later checks win; for a team member of the same
		// nation with 12 crime points and PK mode 1, yellow gives way to red.
		if (m_IsHost || IsTeamMember()) {
			nameColor = 0x80FFFF;
			nameEffectColor = 0;
			if (IsTeamMember()) {
				nameColor = 0xF0FF70;
				nameEffectColor = 0;
			}
		}

		if (m_PKState == 2) {
			nameColor = 0xC8C800;
		}
		if (CheckTargetIsEnemy(this)) {
			if (m_PKState != 0) {
				nameColor = 0xFFFFFF;
				nameEffectColor = 0xA50000;
			}
		}
		if (CGame.s_MainChar.m_Nation == m_Nation) {
			if (m_PKCrimePoint <= 10 && m_PKCrimePoint > 0) {
				nameColor = 0xDC6464;
			} else if (m_PKCrimePoint > 10) {
				nameColor = 0xFF0000;
			}
		}
		// PK mode 0 always ends green, whatever was chosen before.
		if (m_PKState == 0) {
			nameColor = 0x49B049;
		}

		if (m_Title != null && showTitle) {
			// The title sits one font height above the name row, which is 138 px above the feet.
			int nPos = -138 - CGame.SYS_FONT_HEIGHT;
			COMMON.PaintBorderSysFont(g, m_Title, x, y + nPos, bgFcolor, bgBcolor);
		}

		// Paint name
		String showName = m_Name;
		// Team leaders (m_TeamState 2) get a prefix string before their name.
		if(m_TeamState == 2)
			showName = CGame.getNString(545) + m_Name;

		COMMON.PaintBorderSysFont(g, showName, x, y + (showTitle ? -138 : 0), nameColor, nameEffectColor);

		if (m_XiuZhenIcon != -1) {
			// The icon is placed half the name width plus 30 px left of centre, so it clears the
			// name whatever its length.
			int nNamew = CGame.SYS_FONT_PLAIN.substringWidth(showName, 0,
					showName.length()) / 2;
			CSpriteMgr.GetSpr(27).PaintFrame(m_XiuZhenIcon, x - nNamew - 30, y - 138, 0);
		}

		if (showTitle && m_calledPet != null && CMainMenu.getGameSettingOption(5) == 0) {
			if (s_SelActor == this) {
				m_calledPet.PaintPetName(g, nameColor, nameEffectColor);
			}
		}
	}

	void UpdatePetLogic()
	{
		// Copies the owner's position and facing before the pet updates, then applies the pet's
		// offset, mirrored by facing: with offset 20, flag 1 puts the pet at x - 20 and any other
		// flag at x + 20, always offsetY above.
		if (m_calledPet != null && m_calledPet._sprite != null) {
			m_calledPet.m_pX = m_pX;
			m_calledPet.m_pY = m_pY;
			m_calledPet._flags = _flags;
			m_calledPet.m_dir = m_Dir;
			m_calledPet.UpdatePetPos();
			m_calledPet.UpdateSpriteAnim();
			if (m_calledPet._flags == 1) {
				m_calledPet.m_pX -= m_calledPet.m_petPosOffsetX;
			} else {
				m_calledPet.m_pX += m_calledPet.m_petPosOffsetX;
			}
			m_calledPet.m_pY -= m_calledPet.m_petPosOffsetY;
		}
	}

	// 更新玩家逻辑
	void UpdatePlayer() {

		// Per-frame update for players other than the main character. A corpse (state 6) is pinned
		// to the last frame of its death animation.
		UpdatePetLogic();
		if (m_State == 6) {
			SetAnim(getPlayerStateAnim(6));
			_nCrtAFrame = _sprite.GetAFrames(_nCrtAnim) - 1;
		}
		// A player found dead outside the dying states goes straight to dead, skipping the dying
		// animation.
		if (isDead() && m_State != 5 && m_State != 6) {
			StateSwitch(6);
			InitDisplayEffect();
		}

		// Running states keep following the auto-walk and turn idle once it ends.
		if ((m_State == 2) || (m_State == 3)) {

			if (IsAutoWalking()) {
				AutoWalking_Update();
				updateMove();
			} else {
				StateSwitch(0);
			}
			UpdateSpriteAnim(true);
		} else {
			// Dying and attacking play once: dying (5) then becomes dead (6), attacking (4)
			// becomes idle (0).
			if (m_State == 5) {

				UpdateSpriteAnim(false);
				if (isAnimEnd()) {
					StateSwitch(6);
					InitDisplayEffect();
				}
			} else if (m_State == 4) {
				UpdateSpriteAnim(false);
				if (isAnimEnd()) {
					StateSwitch(0);
				}
			} else if (m_State != 6) {
				UpdateSpriteAnim(true);
			}
		}

		updateWeaponEffect();
		UpdateBuffEffects();
		EffectUpdate();
	}

	/**
	 * Switches the main character to dead, opens sub-state 23 unless 29 is active, stops any duel
	 * and resets effects and battle.
	 */
	static void ExcuteMainCharDead() {
		CGame.s_MainChar.StateSwitch(6);
		if (!CGame.CurSubStateIs(29)) {
			CGame.SetSubState(23);
		}
		CGame.s_MainChar.PK_Stop();
		CGame.s_MainChar.EffectInit();
		CGame.BattleInit();
	}

	void Update() {

		// Supply types 0 and 1 are used automatically only while alive.
		if(!this.isDead())
		{
			AutoUseSupply(0);
			AutoUseSupply(1);
		}

		if (m_State == 5) {
			UpdateSpriteAnim(false);
			if (isAnimEnd()) {
				ExcuteMainCharDead();
			}
		} else {
			// A dead main character with HP again is revived to idle.
			if (m_State == 6 && GetHP() > 0) {
				StateSwitch(0);
			}

			// In sub-state 30, death handling is forced once more than 8000 ms have passed since
			// CGame.batDeadTime.
			if (isDead() && CGame.CurSubStateIs(30)
					&& (CGame.GetSysTime() - CGame.batDeadTime) > 8000L) {
				ExcuteMainCharDead();
			} else {
				UpdateSpriteAnim(true);
			}
			UpdatePetLogic();
			updateWeaponEffect();
			UpdateBuffEffects();
			EffectUpdate();
		}
	}

	void UpdateCharMove(boolean readKey)
	{
		// Idle or running: while walking to an attack target (attack state 1) with a weapon,
		// updateAttTarget drives the movement; otherwise keys move the character.
		if (m_State == 0 || m_State == 2) {
			if (s_AttackState == 1 && !isWithoutWeapon()) {
				updateAttTarget(readKey);
			} else {
				MoveMC(readKey);
			}

		} else if (m_State == 4 || m_State == 7) {
			// When the attack animation ends the character switches to the ready pose (7) and
			// leaves combat unless auto-attack or auto-fight is on.
			if(m_State == 4 && isAnimEnd()){
				StateSwitch(7);
				if (!CGame.s_autoAttack && !CGame.s_autoFight)
					QuitBattleState();
			}
			updateAttTarget(readKey);

			// Any direction input during auto-fight turns auto-fight off.
			if(CGame.s_autoFight && readKey)
			{
				int tempKeyHX = 0;
				int tempKeyHY = 0;
				tempKeyHX = (CGame.isKeyHold(s_keyLeft) || CGame.isKeyPressed(s_keyLeft) || CGame.isKeyDoublePressed(s_keyLeft))? -1: ((CGame.isKeyHold(s_keyRight) || CGame.isKeyPressed(s_keyRight) || CGame.isKeyDoublePressed(s_keyRight)? 1 : 0));
				tempKeyHY = (CGame.isKeyHold(s_keyUp) || CGame.isKeyPressed(s_keyUp) || CGame.isKeyDoublePressed(s_keyUp))? -1: ((CGame.isKeyHold(s_keyDown) || CGame.isKeyPressed(s_keyDown) || CGame.isKeyDoublePressed(s_keyDown)? 1 : 0));

				if((tempKeyHX!=0 || tempKeyHY !=0))
					CGame.s_autoFight = false;
			}
		} else if (m_State == 6) {
			SetAnim(getPlayerStateAnim(6));
			_nCrtAFrame = _sprite.GetAFrames(_nCrtAnim) - 1;
		} else if (m_State == 8) {
			int tempKeyHX = 0;
			int tempKeyHY = 0;
			tempKeyHX = (CGame.isKeyHold(s_keyLeft) || CGame.isKeyPressed(s_keyLeft) || CGame.isKeyDoublePressed(s_keyLeft))? -1: ((CGame.isKeyHold(s_keyRight) || CGame.isKeyPressed(s_keyRight) || CGame.isKeyDoublePressed(s_keyRight)? 1 : 0));
			tempKeyHY = (CGame.isKeyHold(s_keyUp) || CGame.isKeyPressed(s_keyUp) || CGame.isKeyDoublePressed(s_keyUp))? -1: ((CGame.isKeyHold(s_keyDown) || CGame.isKeyPressed(s_keyDown) || CGame.isKeyDoublePressed(s_keyDown)? 1 : 0));

			if((tempKeyHX!=0 || tempKeyHY !=0))
				CGame.s_MainChar.StopGather(true);
		} else if (isAnimEnd()) {
			StateSwitch(0);
		}

		// Key 65536 fires, except during the attack animation.
		if (readKey && m_State != 4 && CGame.isKeyPressed(65536)) {
			updateFireKey();
		}

		if (readKey) {
			boolean bUsed = updateShortcutKeys(CGame.s_KeyPressed);
			if(bUsed) {
				CGame.s_gamePlayRefreshFlag = 3;
			}
		}

		// 自动攻击
		if (CGame.s_autoFight) {
			// 没有选中目标或者选中目标不是怪物则寻找最近一个怪物或者玩家
			if (s_SelActor == null || CheckTargetIsEnemy(s_SelActor) == false) {
				// With the ALL filter, monsters are tried first and enemy players second, and the
				// caller's filter is put back afterwards.
				byte tmpByte = s_ProSelType;
				if (s_ProSelType == PRO_SEL_TYPE_ALL) {
					// 先选择怪物
					s_ProSelType = PRO_SEL_TYPE_MONSTER;
					SelectTarget();
					if(s_SelActor == null || !CheckTargetIsEnemy(s_SelActor))
					{
						s_ProSelType = PRO_SEL_TYPE_ENEMY;
						SelectTarget();
					}
					s_ProSelType = tmpByte;
				} else {
					SelectTarget();
				}
			}

			// 选中目标为敌人则攻击
			if (s_SelActor != null && CGame.s_MainChar.m_State == 0 && CActor.CheckTargetIsEnemy(s_SelActor))
			{
				CGame.s_MainChar.AttTarget(CSkill.GetDefaultSkill());
			}
		}

		// Key 1 tells the server to cancel the attack and, unless already walking, picks the next
		// target.
		if (readKey && CGame.isKeyPressed(1)) {
			CGame.s_NetComm.sendActorAttack(m_CharId, -1, -1, (short)-1, (short)-1);
			if (!IsAutoWalking()) {
				ChangeTarget();
			}
		}
	}

	// 主角使用键盘移动
	void MoveMC(boolean readKey)
	{
		// Path following: each time no walk is running, the next node is taken and s_curPathNode
		// counts down; any direction, fire or key-1 input abandons the path.
		if (!IsAutoWalking()) {
			if (s_StartFindPath) {
				if (readKey && (CGame.isKeyHold(s_keyDir) || CGame.isKeyPressed(s_keyDir) || CGame.isKeyHold(65536)
						|| CGame.isKeyPressed(65536) || CGame.isKeyHold(1) || CGame.isKeyPressed(1))) {
					s_StartFindPath = false;
					CGame.endCrossMapRouting();
				}
				// The path is used up; cross-map routing ends only when there is no destination
				// zone or it is this zone, and a pending command (such as reaching a collectable
				// NPC) fires now.
				if (s_curPathNode < 0) {
					s_StartFindPath = false;
					petStateSwitch(0);
					if (CGame.s_destZoneId == -1 || CGame.s_destZoneId == CGame.s_ZoneId) {
						CGame.endCrossMapRouting();
					}
					if (CGame.isPathFindEndCmd) {
						updateFireKey();
						CGame.isPathFindEndCmd = false;
					}
					return;
				}
				if (m_State == 0) {
					StateSwitch(2);
				}
				int dx = CGame.pathFind.PathFinding_GetPathPositionX(s_curPathNode);
				int dy = CGame.pathFind.PathFinding_GetPathPositionY(s_curPathNode);
				// Tile to pixel centre: node (5, 3) becomes (132, 84).
				int desX = dx * 24 + 12;
				int desY = dy * 24 + 12;
				StartMove(desX, desY);
				StateSwitch(2);
				s_curPathNode--;
				Utils.debugMove("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@  PATHELEN " + s_pathNodeLen + "  CUR NODE = "
						+ s_curPathNode + "    HERO FORCE TO  XX  = " + this.m_pX + "   YY = " + this.m_pY
						+ " TARG TX = " + desX + "   TARGY Ty = " + desY);
			} else if (!Buff_CheckHasType(8) && !Buff_CheckHasType(16) && (CGame.isKeyHold(s_keyDir)
					|| CGame.isKeyPressed(s_keyDir) || m_WalkMission || CGame.isKeyDoublePressed(s_keyDir)) && readKey) {
				m_WalkMission = false;
				int tempKeyHX;
				int tempKeyHY;
				// During the movement tutorial, touch regions on screen also count as direction
				// keys.
				if (CGame.hasPress4Miss && !CGame.CurSubStateIs(10)) {
					// 新手引导时也可点击屏幕上的方向区域
					tempKeyHX = (CGame.isKeyHold(s_keyLeft) || CGame.isKeyPressed(s_keyLeft) || CGame.pointerInRect(216, 149, 50, 31))? -1: ((CGame.isKeyHold(s_keyRight) || CGame.isKeyPressed(s_keyRight) || CGame.pointerInRect(371, 150, 50, 31))? 1 : 0);
					tempKeyHY = (CGame.isKeyHold(s_keyUp) || CGame.isKeyPressed(s_keyUp) || CGame.pointerInRect(293, 89, 50, 31))? -1: ((CGame.isKeyHold(s_keyDown) || CGame.isKeyPressed(s_keyDown) || CGame.pointerInRect(293, 220, 50, 31))? 1 : 0);
				} else {
					tempKeyHX = (CGame.isKeyHold(s_keyLeft) || CGame.isKeyPressed(s_keyLeft) || CGame.isKeyDoublePressed(s_keyLeft))? -1: ((CGame.isKeyHold(s_keyRight) || CGame.isKeyPressed(s_keyRight) || CGame.isKeyDoublePressed(s_keyRight))? 1 : 0);
					tempKeyHY = (CGame.isKeyHold(s_keyUp) || CGame.isKeyPressed(s_keyUp) || CGame.isKeyDoublePressed(s_keyUp))? -1: ((CGame.isKeyHold(s_keyDown) || CGame.isKeyPressed(s_keyDown) || CGame.isKeyDoublePressed(s_keyDown))? 1 : 0);
				}
				if (tempKeyHX != 0 || tempKeyHY != 0) {
					CGame.s_autoFight = false;
				}
				CheckMoveNewMultiPhy(tempKeyHX, tempKeyHY);
			} else if (m_State == 2) {
				StateSwitch(0);
			}
		}
		// Runs every frame while walking, including walks started above, so actor and door contact
		// is checked along the way.
		if (IsAutoWalking()) {
			AutoWalking_Update();
			updateMove();
			UpdateCollisionWithActor();
			UpdateCollisionWithDoors();
		}
	}

	public int GetCurSpeed()
	{
		// Base speed 72 is scaled by I2F and by m_Properties[16] / 10000; with 10000 and a 50%
		// mount this gives I2F(72) plus half of it.
		int curSpeed = Utils.I2F(72) * m_Properties[16] / 10000;
		int curShowSpeed = 0;

		if(isOnMount())
		{
			int inc = getMountSpeedIncP();
			curShowSpeed += ( ( curSpeed * inc ) / 100);
			Utils.debugMove(CGame.getNString(546) + inc + "%");
		}

		curShowSpeed += curSpeed;

		return curShowSpeed;
	}

	public static void UpdateCollisionWithActor()
	{
		// Skipped while a path-end command is pending, and in combat when a target is already
		// selected.
		if (!CGame.isPathFindEndCmd && (!CGame.battleState || s_SelActor == null)) {
			switch (s_ProSelType) {
			case PRO_SEL_TYPE_ALL:
				// With the ALL filter, NPCs come first, then players, then monsters; the first
				// list that selects something stops the search.
				if (!CollisionWithActorList(CActor.s_NpcList, false)
						&& !CollisionWithActorList(CActor.s_PlayerList, false)) {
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
	}

	// 选取列表中离主角最近的可碰撞目标
	public static boolean CollisionWithActorList(Vector actors, boolean onlyEnemy)
	{
		// Picks the nearest actor within 48 px that is on screen, in this zone, alive, visible,
		// not the host and, for NPCs, selectable; ties keep the earlier one.
		CActor nearest = null;
		for (int i = 0; i < actors.size(); i++) {
			CActor actor = (CActor) actors.elementAt(i);
			if (actor == null || !CGame.s_ActorList_onScreen.contains(actor) || actor.m_ZoneId != CGame.s_ZoneId
					|| actor.m_IsHost || actor.isDead() || actor.m_invisible) {
				continue;
			}
			if (actor.IsNpc() && !((CNpc) actor).CanNpcBeSelected()) {
				continue;
			}
			if (!CGame.s_MainChar.isInRange(actor.m_pX, actor.m_pY, 48)) {
				continue;
			}
			if (onlyEnemy && !CheckTargetIsEnemy(actor)) {
				continue;
			}
			if (nearest != null && CGame.s_MainChar.GetTargetDistancePow(nearest.m_pX, nearest.m_pY)
					<= CGame.s_MainChar.GetTargetDistancePow(actor.m_pX, actor.m_pY)) {
				continue;
			}
			nearest = actor;
		}

		if (nearest == null) {
			return false;
		}

		// Coming within 24 px of the NPC at the end of a mission path opens its chat (except place
		// type 3) and ends path finding.
		s_SelActor = nearest;
		if (s_SelActor != null && s_SelActor.IsNpc() && s_StartFindPath) {
			CNpc npc = (CNpc) s_SelActor;
			if (npc != null && CGame.s_MainChar != null && s_curPathNode < 0 && s_MissPlaceType != 0
					&& CGame.s_MainChar.isInRange(npc.m_pX, npc.m_pY, 24)) {
				CGame.m_targActor = s_SelActor;
				if (s_MissPlaceType != 3) {
					CGame.initNpcChat();
				}
				s_StartFindPath = false;
				s_MissPlaceType = 0;
				CGame.endCrossMapRouting();
			}
		}
		return true;
	}

	public static boolean UpdateCollisionWithDoors()
	{
		// A remembered door is forgotten only once the main character is more than 48 px from it,
		// so standing in a doorway does not retrigger it each frame.
		if (CGame.s_TransDoor != null) {
			if (!CGame.s_MainChar.isInRange(CGame.s_TransDoor.m_pX, CGame.s_TransDoor.m_pY, 48)) {
				CGame.s_TransDoor = null;
			}
		} else {
			for (int i = 0; i < CGame.s_GroundObjects.size(); i++) {
				GroundObject object = (GroundObject) CGame.s_GroundObjects.elementAt(i);
				// Only opened objects of type 4 within 48 px count; type 1 asks for the duplicate
				// or opens its menu, type 2 requests a change, and others teleport directly or ask
				// first.
				if (object != null && object.m_type == 4 && CGame.s_MainChar.isInRange(object.m_pX, object.m_pY, 48)
						&& ((CTransDoor) object).m_IsOpened) {
					CGame.s_TransDoor = (CTransDoor) object;
					if (CGame.s_TransDoor.m_DoorType == 1) {
						if (CGame.duplicateLevelNum == 0) {
							CGame.s_NetComm.sendAtCouterPartPos(CGame.s_TransDoor.m_nextZone);
							CGame.showWait(3);
						} else {
							CGame.InitDuplicateMenu();
						}
					} else if (CGame.s_TransDoor.m_DoorType == 2) {
						CGame.s_NetComm.sendApplyChangeCounterPart(CGame.s_TransDoor.m_nextZone, null);
					} else if (!CGame.s_TransDoor.IsNeedAskEntray()) {
						CGame.convectionToMap();
					} else if (!CGame.s_isCrossMapPathFinding) {
						CGame.PushSubState(20);
					} else if (CGame.CrossMapCanEnterDoor()) {
						CGame.showWait();
						CGame.convectionToMap();
					}
				}
			}
		}
		// This method returns false on every path.
		return false;
	}

	// 沿方向逐格检测阻挡，走到阻挡前的位置
	public void CheckMove(int dx, int dy, int targetX, int targetY)
	{
		if (dx == 0 && dy == 0) {
			return;
		}
		// Start and end points are pushed ahead by the body offset (5 px horizontally, 3 px
		// vertically) and the offset is removed again when the destination is computed.
		int curX = m_pX + dx * 5;
		int curY = m_pY + dy * 3;
		int endX = dx * 5 + targetX;
		int endY = dy * 3 + targetY;
		int step;
		// Straight probes advance one 24-px tile per step; diagonal ones use a step computed
		// through the Utils fixed-point helpers.
		if (dx != 0 && dy != 0) {
			step = Utils.F2I(Utils.F_Mul(180, Utils.I2F(24)));
		} else {
			step = 24;
		}
		// Stops when the probe reaches the end point or passes it on either axis.
		while ((curX != endX || curY != endY) && (dx <= 0 || curX <= endX) && (dx >= 0 || curX >= endX)
				&& (dy <= 0 || curY <= endY) && (dy >= 0 || curY >= endY)) {
			curX += dx * step;
			curY += dy * step;
			boolean blocked = CheckPhysical(curX, curY);
			if (!blocked && dx != 0 && dy != 0) {
				// Diagonal steps also probe points stepped back by twice the body offset on one or
				// both axes; a hit at any of them counts as blocked.
				blocked = blocked | CheckPhysical(curX - dx * 2 * 5, curY - dy * 2 * 3)
						| CheckPhysical(curX, curY - dy * 2 * 3) | CheckPhysical(curX - dx * 2 * 5, curY);
			}
			if (!blocked) {
				continue;
			}
			// A block pulls the end point just inside the last free tile: moving left with a probe
			// at 100 gives 5 * 24 + 3 = 123, moving right gives 4 * 24 - 3 = 93.
			if (dx < 0) {
				endX = (curX / 24 + 1) * 24 + 3;
			} else if (dx > 0) {
				endX = curX / 24 * 24 - 3;
			} else {
				endX = curX;
			}
			if (dy < 0) {
				endY = (curY / 24 + 1) * 24 + 3;
			} else if (dy > 0) {
				endY = curY / 24 * 24 - 3;
			} else {
				endY = curY;
			}
			break;
		}
		int destX = endX - dx * 5;
		int destY = endY - dy * 3;
		if (destX == m_pX && destY == m_pY) {
			return;
		}
		short time;
		if (dx != 0) {
			// Duration is a share of 333 ms in proportion to the distance kept: 50 px of a 100 px
			// request gives 166 ms, with at least 1.
			time = (short) ((destX - m_pX) * 333 / (targetX - m_pX));
		} else {
			time = (short) ((destY - m_pY) * 333 / (targetY - m_pY));
		}
		short moveTime = time <= 0 ? (short) 1 : time;
		CGame.isPathFindEndCmd = false;
		AutoWalking_Start(destX, destY, moveTime);
		StateSwitch(2);
	}

	public static void ParseGold(int gold, boolean isBind)
	{
		// Reports the signed change, so going from 100 to 80 appends -20; when the amount is
		// unchanged nothing is shown.
		String nString = CGame.getNString(487);
		int change;
		if (isBind) {
			nString = CGame.getNString(494);
			change = gold - s_BindGold;
			s_BindGold = gold;
		} else {
			change = gold - s_Gold;
			s_Gold = gold;
		}
		if (change != 0) {
			StringBuffer buffer = new StringBuffer();
			buffer.append(nString);
			if (change > 0) {
				buffer.append("+" + change);
			} else {
				buffer.append("" + change);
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

	void StartFire()
	{
		CSkill skill = CSkill.GetAutoSkill();
		// Falls back to the default skill when no auto skill is set.
		AttTarget(skill == null ? CSkill.GetSkill(CSkill.GetDefaultSkillId()) : skill);
	}

	public void updateFireKey()
	{
		// With nothing selected, the first press only selects; a later press acts on the target by
		// its type.
		if(s_SelActor == null)
		{
			SelectTarget();
		}
		else
		{
			m_hasMoveBeforeFire = false;
			switch (s_SelActor.m_type)
			{
			case 0: // 玩家
				// Hostile players are attacked only from idle; friendly ones open the player menu,
				// except during a duel.
				if(CheckTargetIsEnemy(s_SelActor))
				{
					if(m_State == 0)
						StartFire();
				}
				else
				{
					CGame.m_targActor = s_SelActor;
					if(!this.PK_IsInPK())
						CGame.InitPlayerMenu(0);
				}
				break;

			case 1: // 怪物
				if(m_State == 0 && CActor.CheckTargetIsEnemy(s_SelActor))
				{
					StartFire();
				}
				break;
			case 2: // NPC
				if(((CNpc)s_SelActor).IsItemCollectNpc() && !((CNpc)s_SelActor).m_invisible)
				{
					// A collectable NPC out of reach is walked to first; isPathFindEndCmd makes
					// MoveMC press fire again when the path ends.
					if(!isInRange(s_SelActor.m_pX,s_SelActor.m_pY,48))
					{
						CGame.activePathFind(m_ZoneId,s_SelActor.m_pX,s_SelActor.m_pY,false);
						CGame.isPathFindEndCmd = true;
						StateSwitch(2);
						break;
					}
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
	}

	static boolean SelectTarget(CActor actor)
	{
		// Refuses null, actors in another zone, the main character itself and dead actors.
		if(actor != null && actor.m_ZoneId == CGame.s_MainChar.m_ZoneId && actor != CGame.s_MainChar && !actor.isDead())
		{
			s_SelActor = actor;
			return true;
		} else
		{
			return false;
		}
	}

	static void DisselectTarget()
	{
		s_SelActor = null;
		CGame.m_targActor = null;
	}

	static void UpdateSelectedTarget()
	{
		if(s_SelActor == null)
		{
			s_CurSelDis = 0L;
			return;
		}
		// A dead or off-screen target is dropped, except while casting (attack state 3), and any
		// attack in progress is ended.
		if((s_SelActor.isDead() || !s_SelActor.onScreenTest()) && s_AttackState != 3)
		{
			s_SelActor = null;
			if(s_AttackState != 0)
			{
				CGame.s_MainChar.QuitBattleState();
			}
		}
	}

	static void SelectTarget()
	{
		// Through getNearest's cycling, repeated calls step from the current target to the next
		// one further away.
		CActor actor = findTarget(s_SelActor, -1);
		s_SelActor = actor;
	}

	static CActor SelectMonsterTarget()
	{
		// Returns the nearest visible, live, hostile monster without changing the selection.
		Vector Actors = new Vector();
		for(int n = 0; n < CActor.s_MonsterList.size(); n++)
		{
			CActor actor = (CActor)CActor.s_MonsterList.elementAt(n);
			if(actor != null && CheckTargetIsEnemy(actor) && actor.onScreenTest() && !actor.isDead() && !actor.m_invisible)
				Actors.addElement(actor);
		}

		int n = Actors.size();
		CActor selActor = getNearest(Actors);
		return selActor;
	}

	static void ChangeTarget()
	{
		// Moves to the next target and goes idle, except while gathering.
		s_SelActor = findTarget(s_SelActor, -1);
		if(CGame.s_MainChar.m_State != 8)
		{
			CGame.s_MainChar.StateSwitch(0);
		}
	}

	static boolean isInMyBack(CActor target)
	{
		int x = CGame.s_MainChar.m_pX - target.m_pX;
		return false;
	}

	static CActor findTarget(CActor actor, int i)
	{
		Vector Actors = new Vector();
		// Monsters join unless the filter is ENEMY (only hostile ones under MONSTER); on-screen
		// players join unless it is MONSTER (only hostile ones under ENEMY); selectable NPCs join
		// only under ALL.
		if(s_ProSelType != PRO_SEL_TYPE_ENEMY)
		{
			for(int n = 0; n < CActor.s_MonsterList.size(); n++)
			{
				CActor monsterActor = (CActor)CActor.s_MonsterList.elementAt(n);
				if(monsterActor != null && (CheckTargetIsEnemy(monsterActor) || s_ProSelType != PRO_SEL_TYPE_MONSTER) && monsterActor.onScreenTest() && !monsterActor.isDead() && !monsterActor.m_invisible)
					Actors.addElement(monsterActor);
			}
		}
		for(int n = 0; n < CGame.s_ActorList_onScreen.size(); n++)
		{
			GroundObject playerActor = (GroundObject)CGame.s_ActorList_onScreen.elementAt(n);
			if(playerActor.IsPlayer())
			{
				CPlayer player = (CPlayer)playerActor;
				if(s_ProSelType != PRO_SEL_TYPE_MONSTER && player != null && (CheckTargetIsEnemy(player) || s_ProSelType != PRO_SEL_TYPE_ENEMY) && player.onScreenTest() && !player.isDead() && player != CGame.s_MainChar && !player.m_invisible)
				{
					Actors.addElement(player);
				}
			}
		}

		if(s_ProSelType == PRO_SEL_TYPE_ALL)
		{
			for(int n = 0; n < CActor.s_NpcList.size(); n++)
			{
				CActor npcActor = (CActor)CActor.s_NpcList.elementAt(n);
				if(npcActor.onScreenTest() && ((CNpc)npcActor).CanNpcBeSelected() && !npcActor.m_invisible)
					Actors.addElement(npcActor);
			}
		}

		int n = Actors.size();
		return getNearest(Actors);
	}

	// 选取最近的目标
	static CActor getNearest(Vector actors)
	{
		// Distances are compared as squares, with no square root.
		if(actors == null)
		{
			return null;
		}
		int size = actors.size();
		int selIndex = -1;
		if(size > 0)
		{
			long[] sel = new long[size];
			long selValue = -1;
			for(int i = 0; i < size; i++)
			{
				CActor actor = (CActor)actors.elementAt(i);
				if(actor != null)
				{
					int dx = CGame.s_MainChar.m_pX - actor.m_pX;
					int dy = CGame.s_MainChar.m_pY - actor.m_pY;
					// Key = squared distance * count + index, so keys are unique and sort by
					// distance and then index: with 3 actors, squared distance 100 at index 1
					// gives 301.
					sel[i] = (dx * dx + dy * dy) * size + i;
					// The current selection's key is passed on, so the next pick is the nearest
					// actor further away than it.
					if(s_SelActor == actor)
						selValue = sel[i];
				}
			}

			selIndex = getNearest(sel, selValue);
		}
		if(selIndex >= 0 && selIndex < size)
		{
			CActor actor = (CActor)actors.elementAt(selIndex);
			return actor;
		} else
		{
			return null;
		}
	}

	// 选取比当前选中值大的最小值，没有则选最小值
	static int getNearest(long dis[], long selValue)
	{
		// With keys {301, 150, 902} and 301 selected the result is index 2 (902); with 902
		// selected nothing is larger, so the fallback picks the smallest, index 1; with -1 the
		// smallest is picked straight away.
		int sel = -1;
		int size = dis.length;
		// Keys at or above this starting bound are never chosen in the first pass and can only be
		// reached through the fallback.
		long closeValue = 0x19bfcc0;
		for(int i = 0; i < size; i++)
		{
			if(dis[i] > selValue && dis[i] < closeValue)
			{
				closeValue = dis[i];
				sel = i;
			}
		}

		if(sel == -1)
		{
			closeValue = dis[0];
			for(int j = 0; j < size; j++)
			{
				// Using <= means equal keys resolve to the last index.
				if(dis[j] <= closeValue)
				{
					closeValue = dis[j];
					sel = j;
				}
			}
		}

		return sel;
	}

	static void UpdateMainChar(boolean readKey) {
		// Order matters: state and death handling first, then input, then the position report.
		CGame.s_MainChar.Update();
		updateControl(readKey);
		SyncAssPosToSrv();
	}

	static void SyncAssPosToSrv()
	{
		SyncAssPosToSrv(true);
	}

	static void SyncAssPosToSrv(boolean enableInterval) {
		int[] serverPos = CGame.s_MainCharServerPos;
		// Reports only a changed position, and only after 2000 ms since the last report unless the
		// interval is disabled, as StartGather does.
		if ((serverPos[0] != CGame.s_MainChar.m_pX || serverPos[1] != CGame.s_MainChar.m_pY)
			&& (!enableInterval || (CGame.GetSysTime() - CGame.s_MainCharMoveLastTime) >= 2000L)) {

			int x = CGame.s_MainChar.m_pX;
			int y = CGame.s_MainChar.m_pY;

			// A position on a blocked tile is not reported.
			if (CActor.CheckPhysical(x, y))
				return;

			CGame.s_NetComm.sendActorMove((short) serverPos[0], (short) serverPos[1], (short) x, (short) y,
				(short)CGame.s_MainCharMoveDT);
			// Recording the reported position, resetting the move time and stamping the clock
			// restarts the interval.
			SetAssServerPos();
		}
	}

	static void SetAssServerPos()
	{
		CGame.s_MainCharServerPos[0] = CGame.s_MainChar.m_pX;
		CGame.s_MainCharServerPos[1] = CGame.s_MainChar.m_pY;
		CGame.s_MainCharMoveDT = 0;
		CGame.s_MainCharMoveLastTime = CGame.GetSysTime();
	}

	static void updateControl(boolean readKey)
	{
		// Movement tutorial: steps must be done in order, left of the character, then right, then
		// above, then below, by key or by a pointer on that side; each sets m_WalkMission and
		// forces readKey so MoveMC walks once.
		if(CGame.hasPress4Miss && !CGame.CurSubStateIs(10))
		{
			m_WalkMission = false;
			int cx = 0 + (CGame.s_MainChar.m_pX - CGame.s_cameraX) * 2;
			int cy = 0 + (CGame.s_MainChar.m_pY - CGame.s_cameraY) * 2;
			if(!CGame.press4Way[0] && (CGame.isKeyPressed(4112) || CGame.s_pointerX != -1 && CGame.s_pointerX < cx))
			{
				m_WalkMission = true;
				CGame.press4Way[0] = true;
				CGame.pressStep = 1;
				CGame.guideAnim.setAnim(7, true);
				readKey = true;
			} else
			if(CGame.press4Way[0] && !CGame.press4Way[1] && (CGame.isKeyPressed(8256) || CGame.s_pointerX != -1 && CGame.s_pointerX > cx))
			{
				m_WalkMission = true;
				CGame.press4Way[1] = true;
				CGame.pressStep = 2;
				CGame.guideAnim.setAnim(5, true);
				readKey = true;
			} else
			if(CGame.press4Way[1] && !CGame.press4Way[2] && (CGame.isKeyPressed(16388) || CGame.s_pointerY != -1 && CGame.s_pointerY < cy))
			{
				m_WalkMission = true;
				CGame.press4Way[2] = true;
				CGame.pressStep = 3;
				CGame.guideAnim.setAnim(8, true);
				readKey = true;
			} else
			if(CGame.press4Way[2] && !CGame.press4Way[3] && (CGame.isKeyPressed(33024) || CGame.s_pointerY != -1 && CGame.s_pointerY > cy))
			{
				m_WalkMission = true;
				CGame.pressStep = -1;
				CGame.press4Way[3] = true;
				readKey = true;
			}
			// When all four steps are done, mission 2 is reported finished and the tutorial ends.
			CGame.press4WayOver = true;
			for(int i = 0; i < 4; i++)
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
		CGame.s_MainChar.UpdateCharMove(readKey);
	}

	boolean updateShortcutKeys(int key) {
		// Number keys 1 to 8 map to slots 0 to 7; any other key returns false.
		int pos = CGame.GetNumByKey() - 1;

		if (pos < 0 || pos > 7) {
			return false;
		}

		CGame.nextGuideArrow(0, ShortcutKey.m_skillBarNum * 7 + pos);
		int skillOrItemID = ShortcutKey.m_shortcut[ShortcutKey.m_skillBarNum][pos];
		if (skillOrItemID == -1 || skillOrItemID == 0)
			return false;

		// Slot values carry a kind bit (bit 31 skill, bit 30 item, bit 29 function) and an id in
		// the low 28 bits; 0x80000BB9 is skill 3001.
		if ((skillOrItemID & 0x80000000) != 0) {
			int skillId = skillOrItemID & 0xfffffff;
			CSkill skill = CSkill.GetSkill(skillId);

			if (skill == null) {
				return false;
			} else if(CSkill.IsNeigong(skillId)) {
				// An inner-power skill is used only when it is not the one already active.
				if(skillId != CGame.s_MainChar.m_NeigongId) {
					return AttTarget(skill);
				}
				return false;
			} else if (m_State == 2 || m_State == 0 || m_State == 7 || s_AttackState == 1) {
				// A friendly-target skill while in a team opens target choice (sub-state 71)
				// instead of casting.
				if (CSkill.isSkillTargetObjToFriend(skill) && CGame.s_teamList.size() != 0) {
					CSkill.s_usedSkillId = skillId;
					CSkill.InitToSkillTargList(s_SelActor);
					CGame.SetSubState(71);
					return false;
				}
				if (skill != null && skill.isHuiCheng()) {
					CPackage.InitRemind(CGame.getNString(481), 21, skill.m_Id);
					return false;
				}
				return AttTarget(skill);
			} else {
				// When the character is busy, a usable skill is only remembered in s_recordSkill.
				if (skill.m_MpCost <= CGame.s_MainChar.m_CurMp && !skill.IsInCD()) {
					s_recordSkill = skill;
				}
				return false;
			}
		} else if ((skillOrItemID & 0x40000000) != 0) {
			int itemId = skillOrItemID & 0xfffffff;
			CItem item = CGame.s_MyPackage.GetItemById(itemId);
			if (item != null) {
				// Item subtype 64 cannot be used during an attack or the ready pose.
				if ((m_State == 4 || m_State == 7) && item.HasSubType(64)) {
					CGame.updateSysMsg(CGame.getNString(547));
					return false;
				}

				// Items with subtype bit 0x4000 open the pet picker instead of being used
				// directly.
				if((item.m_SubType & 0x4000) == 0x4000){
					CPackage.s_CurSelItem = item;
					CGame.s_NetComm.sendQueryAllPetInfo();
					CPet.setSubState(1);
				}else{
					CGame.s_NetComm.sendUseItem(item, s_SelActor);
				}
			}
		}
		else if ((skillOrItemID & 0x20000000) != 0) {
			int fun = skillOrItemID & 0xfffffff;
			ShortcutKey.DoFunAction(fun);
		}

		// Only skill shortcuts can return true; item and function shortcuts report false.
		return false;
	}

	void SetMount(int mountType, int viewProp)
	{
		this.m_mountType = mountType;
		// The type is stored for any value, but rideOnMount runs only for 1 to 3.
		if(m_mountType > 0 && m_mountType < 4)
			rideOnMount(mountType, -1, viewProp);
	}

	boolean isOnMount()
	{
		return m_type == 0 && m_mountType != 0 && m_mountType >= 1 && m_mountType <= 4;
	}

	int getMountSpeedIncP()
	{
		return m_mountSpeedIncP;
	}

	void rideOnMount(int mountType, int speedIncP, int viewProp)
	{
		// Types outside 1 to 4 are ignored; a speed of -1 keeps the current percentage.
		if(mountType <= 4 && mountType >= 1)
		{
			m_mountType = mountType;
			if(speedIncP != -1)
				m_mountSpeedIncP = speedIncP;

			m_mountViewProp = viewProp;

			StateSwitch(0, GetStayAnimID());
		}
	}

	void rideOffMount(boolean doSyncSrv)
	{
		if(isOnMount())
		{
			m_mountType = 0;
			m_mountSpeedIncP = 0;
			m_mountViewProp = -1;

			// Switches to the on-foot animation for the current state; only the host player, and
			// only when asked, tells the server.
			SetAnim(getPlayerStateAnim(m_State));

			if(doSyncSrv && m_IsHost)
			{
				CGame.s_NetComm.sendActorRideOffMount();
			}
		}
	}

	int[] paintMount(Graphics g, int x, int y, int flags, boolean getRectOnly)
	{
		int[] rect;
		try {
			if (!isOnMount()) {
				rect = null;
			} else if (m_mountType >= 0 && m_mountType < Config.MOUNT_SPR_MAP.length) {
				// Mount types index Config.MOUNT_SPR_MAP; sprite ids above 76 are replaced by 73
				// and logged.
				int sprId = Config.MOUNT_SPR_MAP[m_mountType];
				if (sprId > 76) {
					sprId = 73;
					Utils.debugError(CGame.getNString(548) + m_mountType);
				}
				ASprite sprite = CSpriteMgr.GetSpr(sprId);
				if (sprite == null) {
					rect = null;
				} else {
					m_cur_mount_frame++;
					if (m_cur_mount_frame < 0) {
						m_cur_mount_frame = 0;
					} else if (m_cur_mount_frame >= sprite.GetAFrames(0)) {
						m_cur_mount_frame = 0;
					}
					CollectInfor.sCollectInforNum[3]++;
					if (m_mountType != 0) {
						CollectInfor.setMountType(m_mountType);
					}
					sprite.PaintAFrame(g, 0, m_cur_mount_frame, x, y, flags, 0, 0);
					rect = new int[4];
					// The rectangle is in world * 2 coordinates, with no camera offset.
					sprite.GetAFrameRect(rect, 0, m_cur_mount_frame, m_pX * 2, m_pY * 2, flags);
				}
			} else {
				rect = null;
			}
		} catch (Exception e) {
			rect = null;
		}
		return rect;
	}

	// 改变装束
	void ChangeWeapon(int type, int trans) {
		// The packed value holds the mould in bits 0 to 3, the weapon type in bits 4 to 7 and the
		// effect in bits 8 to 11: 0x213 gives mould 3, sword (1) and effect 2.
		if(m_type == 0 && type == 7)
		{
			int BUFF_ICON_SHIFT = 8;
			int BUFF_ICON_MASK = 15;
			int WEAPON_NUM_SHIFT = 4;
			int WEAPON_NUM_MASK = 15;
			int weaponType = (trans >> WEAPON_NUM_SHIFT) & WEAPON_NUM_MASK;
			setWeaponType(weaponType);
			m_mouldMapping = trans & 0xF;
			SetAnim(GetStayAnimID());
			int effectId = (trans >> BUFF_ICON_SHIFT) & BUFF_ICON_MASK;

			setWeaponEffect(m_Job, weaponType, effectId);
		}
	}

	void setWeaponType(int weaponType)
	{
		this.weaponType = weaponType;
	}

	int getWeaponType()
	{
		return weaponType;
	}

	boolean isPlayerWithoutWeapon()
	{
		return (m_type == 0 && isWithoutWeapon());
	}

	boolean isWithoutWeapon() //空手
	{
		return getWeaponType() == WEAPON_TYPE_NONE;
	}

	boolean isWithSword()//持剑
	{
		return getWeaponType() == WEAPON_TYPE_SWORD;
	}

	int getJobAnimOffset()
	{
		return m_Job * ANIM_PLAYER_MALE_ANIM_JOBS_OFFSET;
	}

	int GetWeaponAnimID(int aniIndex)
	{
		// Indices above 2 fall back to 0, so the result is the job offset plus 6, 7 or 8.
		if(aniIndex > 2)
			aniIndex = 0;
		return getJobAnimOffset() + ANIM_PLAYER_MALE_ATTACK_WEAPON + aniIndex;
	}

	int GetAnimWithUpDown(int index)
	{
		// Direction 0 moves the SIDE index up to BACK (+1) and direction 4 down to FRONT (-1);
		// other directions keep SIDE.
		int nAdd = 0;
		if(m_Dir == 0)
		{
			nAdd = 1;
		}else
		if(m_Dir == 4)
		{
			nAdd = -1;
		}
		return index + nAdd;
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

	int getPlayerStateAnim(int playerState)
	{
		// Idle 0 and 1 stand, 2 and 3 run, 4 attacks, 5 and 6 die, 7 and 8 use the ready pose; any
		// other state stands.
		switch(playerState)
		{
		case 0:
		case 1:
			return GetStayAnimID();

		case 2:
		case 3:
			return GetRunAnimID();

		case 4:
			return GetAttackAnimID();

		case 5:
		case 6:
			return GetDieAnimID();

		case 7:
		case 8:
			return GetReadyAnimID();
		}

		return GetStayAnimID();
	}

	void initWeaponEffect()
	{
		m_WeaponEffectAni = new CAnimation();
		// Each job has its own effect sprite at id 69 + job; animation 2 loops until
		// setWeaponEffect picks another, and the position starts hidden at -100.
		m_WeaponEffectAni.setSprite(CSpriteMgr.GetSpr(m_Job + 69));
		m_WeaponEffectAniId = 2;
		m_WeaponPosX = -100;
		m_WeaponPosY = -100;
		m_WeaponFlag = 0;
		m_WeaponEffectAni.setAnim(m_WeaponEffectAniId, true);
	}

	void clearWeaponEffect()
	{
	}

	void setWeaponEffect(int job, int weaponType, int effectId)
	{
		this.m_WeaponEffectAniId = effectId;
		m_WeaponEffectAni.setAnim(this.m_WeaponEffectAniId, true);
	}

	void updateWeaponEffect()
	{
	}

	void paintWeaponEffect(Graphics g)
	{
		// Drawn only when armed, with an effect set and a weapon position recorded this frame.
		if (m_WeaponEffectAni != null && weaponType != 0 && m_WeaponEffectAniId >= 0 && m_WeaponPosX > 0
				&& m_WeaponPosY > 0) {
			m_WeaponEffectAni.update();
			int[] rect = new int[4];
			m_WeaponEffectAni.m_sprite.GetFrameRect(0, 0, rect, 0);
			int h = rect[3];
			int w = rect[2];
			int posX;
			int posY;
			// 旋转时宽高互换
			if ((m_WeaponFlag & 4) != 0) {
				posX = h / 2 + m_WeaponPosX;
				posY = w / 2 + m_WeaponPosY;
			} else {
				posX = w / 2 + m_WeaponPosX;
				posY = h / 2 + m_WeaponPosY;
			}
			m_WeaponEffectAni.draw(g, posX, posY, m_WeaponFlag, 0);
		}
	}

	public void CallPet(int viewId, String petName, byte offsetX, byte offsetY, byte shadowColorPal)
	{
		// An existing pet object is reused, and only its view, name, offsets and shadow palette
		// are replaced.
		if (m_calledPet == null) {
			m_calledPet = new CPet();
		}
		m_calledPet.SetPetView(viewId);
		m_calledPet.m_petName = petName;
		m_calledPet.m_petPosOffsetX = offsetX;
		m_calledPet.m_petPosOffsetY = offsetY;
		m_calledPet.m_ShadowColorPal = shadowColorPal;
	}

	public void CallBackPet()
	{
		s_EffectStrTicker = 0;
		// Hides the pet with view -1 but keeps the object, and resets the shared called-pet index.
		m_calledPet.SetPetView(-1);
		CPet.s_calledPetIndex = -1;
	}

	public void petStateSwitch(int animState)
	{
		if (m_calledPet != null) {
			m_calledPet.m_animState = animState;
		}
	}

	void PK_Init()
	{
		// Resets the static duel fields, which every player shares, plus this instance's flying
		// text.
		s_PKChallenger = null;
		s_PKKeeper = null;
		s_PKChallengerId = 0;
		s_PKKeeperId = 0;
		s_PKState = PK_STATE_NONE;
		s_PKTimer = 0L;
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

	void PK_Start(CPlayer challenger, CPlayer keeper, int challengerId, int keeperId, int centerX,
			int centerY, int countdown)
	{
		// Ignored unless the main character is one of the two sides.
		if (challenger != CGame.s_MainChar && keeper != CGame.s_MainChar) {
			Utils.debugPK(CGame.getNString(549));
		} else {
			PK_SetPKActors(challenger, keeper);
			s_PKState = PK_STATE_COUNTDOWN;
			PK_StartTimer(countdown);
			s_PKCenterX = centerX;
			s_PKCenterY = centerY;
			s_PKChallengerId = challengerId;
			s_PKKeeperId = keeperId;
			// The countdown is in milliseconds; 5000 shows as 5.
			s_PKDrawFlyingStr = "" + countdown / 1000;
			COMMON.rollCur = 0;
		}
	}

	void PK_Stop()
	{
		PK_Clear();
	}

	boolean PK_IsInPK()
	{
		return s_PKState != PK_STATE_NONE;
	}

	boolean PK_IsEnableAttack()
	{
		return s_PKState == PK_STATE_PLAYING || s_PKState == PK_STATE_OB_COUNTDOWN;
	}

	boolean PK_SelfIsChallenger()
	{
		return s_PKChallenger == this;
	}

	boolean PK_IsPKOpponent(CPlayer player)
	{
		// Matches by object or by id, and only while fighting or counting down out of bounds.
		return PK_IsEnableAttack() && (s_PKChallenger == player || s_PKChallengerId == player.m_CharId
				|| s_PKKeeper == player || s_PKKeeperId == player.m_CharId);
	}

	void PK_StartTimer(int time)
	{
		// Stores an absolute deadline, so PK_UpdateLogic compares it with the clock.
		s_PKTimer = CGame.GetSysTime() + time;
	}

	boolean PK_IsOutBound()
	{
		// The duel ring has a radius of 300 px around the centre set by PK_Start.
		return !isInRange(s_PKCenterX, s_PKCenterY, 300);
	}

	void PK_ProcessResult(boolean challengerWin)
	{
		// Shows the win text when this player's side won: challenger with challengerWin, or keeper
		// without it.
		s_PKDrawFlyingStr = (PK_SelfIsChallenger() ? challengerWin : !challengerWin) ? CGame.getNString(550) : CGame.getNString(551);
		COMMON.rollCur = 0;
		if (s_PKChallenger != null) {
			s_PKChallenger.StateSwitch(0);
		}
		if (s_PKKeeper != null) {
			s_PKKeeper.StateSwitch(0);
		}
		s_PKState = PK_STATE_RESULT;
	}

	void PK_UpdateLogic()
	{
		if (!PK_IsInPK()) {
			return;
		}
		long now = CGame.GetSysTime();
		switch (s_PKState) {
		case PK_STATE_COUNTDOWN: {
			// When the countdown ends, the opponent becomes the target if it is within the ring
			// radius.
			if (now > s_PKTimer) {
				s_PKState = PK_STATE_PLAYING;
				s_PKTimer = 0L;
				CActor opponent;
				if (s_PKChallenger == this) {
					opponent = s_PKKeeper;
				} else {
					opponent = s_PKChallenger;
				}
				if (opponent != null && opponent != s_SelActor
						&& isInRange(opponent.m_pX, opponent.m_pY, 300)) {
					s_SelActor = opponent;
				}
				COMMON.rollCur = 0;
				s_PKDrawFlyingStr = CGame.getNString(552);
				break;
			}
			// Remaining seconds round up: 2300 ms left shows 3; the text and fly animation restart
			// only when the number changes.
			String s = "" + ((s_PKTimer - now) / 1000L + 1L);
			if (s_PKDrawFlyingStr == null || s_PKDrawFlyingStr.compareTo(s) != 0) {
				COMMON.rollCur = 0;
				s_PKDrawFlyingStr = s;
			}
			break;
		}
		case PK_STATE_PLAYING:
			// Leaving the ring starts a 9999 ms countdown.
			if (PK_IsOutBound()) {
				s_PKState = PK_STATE_OB_COUNTDOWN;
				PK_StartTimer(9999);
				s_PKDrawFlyingStr = "" + ((s_PKTimer - now) / 1000L + 1L);
			}
			break;
		case PK_STATE_OB_COUNTDOWN: {
			if (now > s_PKTimer) {
				// On expiry, going out of bounds is reported once; zeroing the timer stops a
				// second report while the state waits.
				if (s_PKTimer != 0L) {
					CGame.s_NetComm.sendPKOutBound(s_PKChallenger, s_PKKeeper);
					s_PKTimer = 0L;
					s_PKDrawFlyingStr = null;
					COMMON.rollCur = 0;
				}
				break;
			}
			// Returning inside the ring cancels the countdown.
			if (!PK_IsOutBound()) {
				s_PKState = PK_STATE_PLAYING;
				s_PKTimer = 0L;
				s_PKDrawFlyingStr = null;
				break;
			}
			String s = "" + ((s_PKTimer - now) / 1000L + 1L);
			if (s_PKDrawFlyingStr == null || s_PKDrawFlyingStr.compareTo(s) != 0) {
				COMMON.rollCur = 0;
				s_PKDrawFlyingStr = s;
			}
			break;
		}
		case PK_STATE_RESULT:
			// RESULT waits until PK_Paint has cleared the text, then END clears the duel.
			if (s_PKDrawFlyingStr == null) {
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

	void PK_UpdateKeyEvent()
	{
	}

	void paintPKBound(Graphics g)
	{
		if (PK_IsInPK()) {
			// Draws the ring at screen scale: the top-left corner is (centre - camera - 300) * 2,
			// and the 1200 px box is the 300 px world radius doubled twice.
			int x = (s_PKCenterX - CGame.s_cameraX - 300) * 2 + 0;
			int y = (s_PKCenterY - CGame.s_cameraY - 300) * 2 + 0;
			// The colour steps through five shades as the frame counter advances.
			g.setColor(12303104 + GLLib.s_game_currentFrameNB % 5 * 1118481);
			g.drawArc(x, y, 600 << 1, 600 << 1, 0, 360);
			g.setColor(6710818 + GLLib.s_game_currentFrameNB % 5 * 1118481);
			g.drawArc(x + 1, y + 1, 600 << 1, 600 << 1, 0, 360);
		}
	}

	void PK_Paint(Graphics g)
	{
		if (!PK_IsInPK()) {
			return;
		}
		switch (s_PKState) {
		case PK_STATE_COUNTDOWN:
		case PK_STATE_PLAYING:
		case PK_STATE_OB_COUNTDOWN:
		case PK_STATE_RESULT:
			if (s_PKDrawFlyingStr != null) {
				// Countdown numbers use the sprite font; the fight-start and result texts use the
				// red and white bitmap font.
				boolean isCountdown = PK_STATE_RESULT != s_PKState && PK_STATE_PLAYING != s_PKState;
				CFont.setFont(4);
				if (isCountdown) {
					CFont.setSpriteFontPalette(0);
				} else {
					CFont.setBitMapFontTpye(g, 0xFF0000, 0xFFFFFF, -1);
				}
				COMMON.paintFlyString(g, s_PKDrawFlyingStr, (m_pX - CGame.s_cameraX) * 2 + 0,
						(m_pY - CGame.s_cameraY) * 2 - CFont.getSpriteCharHight(3) + 0, 4, 3, isCountdown);
				if (isCountdown) {
					CFont.setSpriteFontPalette(0);
				}
				// Clearing the text when the roll finishes is what lets RESULT move on to END.
				if (COMMON.rollCur == 0) {
					s_PKDrawFlyingStr = null;
				}
				CFont.setFontType((byte) 1);
			}
			break;
		default:
			break;
		}
	}

	static void changeAttState(int state)
	{
		// Every attack state except walking-to-target (1) dismounts the main character.
		if(state != 1)
			CGame.s_MainChar.rideOffMount(true);

		s_AttackState = state;
	}

	public static void SetSkillTime(int skillId) {
		CSkill skill = CSkill.GetSkill(skillId);
		if (skill != null) {
			// Stamping the use time starts the cooldown from now; ClearSkillCD zeroes it instead.
			skill.m_UseTime = CGame.GetSysTime();
		}
		CGame.s_gamePlayRefreshFlag = 3;
	}

	public static void SetSkillCDRemainTime(int skillId, int remainTime) {
		CSkill skill = CSkill.GetSkill(skillId);
		if (skill != null) {
			skill.ResetCD(remainTime);
		}
		CGame.s_gamePlayRefreshFlag = 3;
	}

	public static void ClearSkillCD(int skillId) {
		CSkill skill = CSkill.GetSkill(skillId);
		if (skill != null) {
			skill.m_UseTime = 0L;
		}
		CGame.s_gamePlayRefreshFlag = 3;
	}

	boolean isInRange(int x, int y, int radium)
	{
		int dx = m_pX - x;
		int dy = m_pY - y;
		// Inclusive squared comparison: radius 48 with dx 30 and dy 38 gives 900 + 1444 = 2344 >
		// 2304, so out of range.
		return (radium * radium >= dx * dx + dy * dy);
	}

	/**
	 * Unknown skills are treated as out of range; lv is not used.
	 */
	boolean isTargetInAttRange(CActor target, int skillId, int lv)
	{
		CSkill skill = CSkill.GetSkill(skillId);
		if (skill == null) {
			return false;
		}
		return isInRange(target.m_pX, target.m_pY, skill.m_Range);
	}

	CSkill CheckCanAttTarget(CActor target, CSkill skill, int skillLockLevle)
	{
		// Checks run in order; the first failure returns null, so one cause hides any later ones.
		if(skill == null)
		{
			return null;
		}

		if (this.isDead()) {
			return null;
		}

		if(target == null || target.isDead()) {
			return null;
		}

		if(skill.IsInCD()) {
			return null;
		}

		// Also blocked within the shared public cooldown since the last cast.
		if(CGame.GetSysTime() - s_SkillCastTime <= CSkill.SKILL_PUBLIC_CD_TIME) {
			return null;
		}

		if(target.m_ZoneId != m_ZoneId) {
			return null;
		}

		//技能目标是自己
		if(CSkill.isSkillTargetToSelf(skill)) {
			if(target != CGame.s_MainChar) {
				return null;
			}
		} else if(CSkill.isSkillTargetObjToEnemy(skill) && !CheckTargetIsEnemy(target)) {
			return null;
		}

		// Targets with buff type 6 cannot be attacked.
		if(target.Buff_CheckHasType(6))
		{
			return null;
		}

		if(skill.m_MpCost > CGame.s_MainChar.m_CurMp)
		{
			// With auto-attack, too little MP swaps in the auto skill, which is returned without
			// these checks; otherwise the no-MP warning starts.
			if(CGame.s_autoAttack)
				return CSkill.GetAutoSkill();

			s_NoMpTick = 5;
			return null;
		}

		// The caster's own buff types 7 and 8 prevent any skill.
		if(Buff_CheckHasType(8) || Buff_CheckHasType(7))
		{
			return null;
		}

		return skill;
	}

	boolean AttTarget(CSkill skill) {

		int lv = 0;
		if(skill == null)
		{
			return false;
		}
		// 判断玩家没有武器
		if(isPlayerWithoutWeapon() && skill.m_Id != 3001)
		{
			CGame.updateSysMsg((new StringBuffer()).append(CGame.getNString(554)).toString());
			return false;
		}

		if(s_PKState == PK_STATE_COUNTDOWN)
		{
			CGame.updateSysMsg(CGame.getNString(555));
			return false;
		}

		lv = skill.m_Lv;

		// Skills at level 0 or below are refused.
		if (lv <= 0) {
			return false;
		}

		if(CSkill.isSkillTargetToSelf(skill)) {
			s_skillTargetActor = this;
		} else if(CSkill.isSkillTargetObjToFriend(skill)) {
			if(s_SelActor != null && !CheckTargetIsEnemy(s_SelActor)) {
				s_skillTargetActor = s_SelActor;
			} else {
				s_skillTargetActor = this;
			}
		}
		else {

			// 没有选中目标或者选中目标不是怪物则寻找最近一个怪物或者玩家
			if(s_SelActor == null || CheckTargetIsEnemy(s_SelActor) == false) {
				// 选择怪物
				if (s_ProSelType == PRO_SEL_TYPE_ALL) {
					// Same monster-then-enemy search as auto-fight; the filter is set back to ALL
					// afterwards.
					s_ProSelType = PRO_SEL_TYPE_MONSTER;
					SelectTarget();
					if(s_SelActor == null || !CheckTargetIsEnemy(s_SelActor)) {
						s_ProSelType = PRO_SEL_TYPE_ENEMY;
						SelectTarget();
					}
					s_ProSelType = PRO_SEL_TYPE_ALL;
				}
				else {
					SelectTarget();
				}
			}

			s_skillTargetActor = s_SelActor;
		}

		// 判断是否可使用该技能
		skill = CheckCanAttTarget(s_skillTargetActor, skill, lv);
		if(skill == null) {
			return false;
		}

		s_skillIDToUse = skill.m_Id;
		// The ready pose becomes attacking directly, without StateSwitch.
		if (m_State == 7) {
			m_State = 4;
		}

		// 计算路径是否可到达
		if (!isTargetInAttRange(s_skillTargetActor, skill.m_Id, lv)) {
			s_StartFindPath = false;
			AutoWalking_Stop();
			CGame.endCrossMapRouting();
			m_autoWalkTargetX = s_skillTargetActor.m_pX;
			m_autoWalkTargetY = s_skillTargetActor.m_pY;
			if(CGame.activePathFind(m_ZoneId, m_autoWalkTargetX, m_autoWalkTargetY, false))
			{
				changeAttState(1);
			}
			else
			{
				QuitBattleState();
			}
		}
		else {
			// Turns horizontally toward the target only when it is behind the current facing.
			if (m_Dir == 6 && m_pX < s_skillTargetActor.m_pX) {
				SwitchFaceDir(2);
			}
			else if(m_Dir == 2 && m_pX > s_skillTargetActor.m_pX)
			{
				SwitchFaceDir(6);
			}

			// Skills with a load time enter attack state 2; the loading animation and flag 0x40
			// are also sent so others see the wind-up.
			if(skill.m_LoadTime > 0)
			{
				changeAttState(2);
				s_startLoadingTime = CGame.GetSysTime();
				StateSwitch(4);
				SetAnim(GetCostingAnimID());
				_flags |= 0x40;
				CGame.s_NetComm.sendActorSetAnim((short)GetCostingAnimID(), (short)_flags);
			}else{
				startCastSkill(s_skillTargetActor, skill.m_Id, lv);
			}

			setSpeed(0, 0);
		}

		// True means the attack was accepted, even if it is still walking or loading.
		return true;
	}

	void startCastSkill(CActor actor, int skillId, int lv)
	{
		CSkill skill = CSkill.GetSkill(skillId);

		if (skill == null) {
			return;
		}

		// Casting (3) and the time stamp start the public cooldown that updateAttTarget waits on.
		changeAttState(3);

		s_SkillCastTime = CGame.GetSysTime();
		TurnToTarget(actor.m_pX, actor.m_pY);
		// The default attack always uses weapon animation 0.
		if (skillId == CSkill.GetDefaultSkillId()) {// 普通攻击
			Sound.startSoundMixer(10, 0, 0);
			s_skillAttackAnim = GetWeaponAnimID(0);
			StateSwitch(4, s_skillAttackAnim);
			++s_skillAttackAnim;
		} else {
			StateSwitch(4, GetWeaponAnimID(skill.m_AnimId));
		}

		int targetId = actor.m_CharId;

		if (m_hasMoveBeforeFire){
			CGame.s_NetComm.sendActorAttack(m_CharId, targetId, skillId, (short)m_pX, (short)m_pY);
		}else {
			CGame.s_NetComm.sendActorAttack(m_CharId, targetId, skillId, (short)-1, (short)-1);
		}

		// Return and hidden skills end combat at once; with auto-attack, the next auto skill is
		// queued in s_skillIDToUse for the repeat.
		if ((skill.isHuiCheng())
				|| (skill.isHiddenSkill()))
		{
			QuitBattleState();
		} else if (CGame.s_autoAttack && actor != null) {
			skill = CSkill.GetAutoSkill();

			if (skill != null) {
				s_skillIDToUse = skill.m_Id;
			} else {
				s_skillIDToUse = -1;
			}
		}
	}

	public void StartGather(int nGa) {
		StateSwitch(8);
		s_startLoadingTime = CGame.GetSysTime();
		s_GatherTime = nGa;
		// The position is sent without the interval, so the server has it before gathering starts.
		SyncAssPosToSrv(false);
		CGame.s_NetComm.sendBeginGather();
	}

	public void StopGather(boolean send)
	{
		changeAttState(0);
		StateSwitch(0);

		s_GatherTime = 0;
		s_startLoadingTime = 0L;
	}

	public void paintSkillLoadingBar(Graphics g)
	{
		// Shown only while gathering, or in the attack or ready pose during skill loading (2) or
		// timed item use (4).
		if(m_State != 8 &&
		((m_State != 4 && m_State != 7) ||
		(s_AttackState != 2 && s_AttackState != 4)))
			return;

		int imgW = CGame.s_sprUi.GetFrameWidth(99);
		int pX = 0 + (m_pX - CGame.s_cameraX) * 2 - imgW / 2;
		int pY = 0 + (m_pY - CGame.s_cameraY) * 2;

		int loadingTime;
		if(m_State == 8) {
			if(isDead() || Buff_CheckHasType(8))
				return;

			loadingTime = s_GatherTime;
		}
		else if(s_AttackState == 4) {
			loadingTime = 3000;
		} else {
			loadingTime = CSkill.GetSkillLoadingTime(s_skillIDToUse);
		}

		if(loadingTime != 0)
		{
			imgW -= 4;
			// Fill width is proportional to elapsed time: a 64 px frame leaves 60 px inside, and
			// 1500 ms of 3000 fills 30, never more than 60.
			int h = (int)(CGame.GetSysTime() - s_startLoadingTime) * imgW / loadingTime;
			if(h <= imgW)
				imgW = h;

			CGame.s_sprUi.PaintFrame(99, pX, pY, 0);
			pX += 2;
			pY += 2;
			g.setColor(0x16c2c9);
			g.fillRect(pX, pY, imgW, 2);
		}
	}

	void updateAttTarget(boolean readKey)
	{
		// Losing the weapon, dying or leaving attack state 0 end combat and cancel the attack on
		// the server.
		if (CGame.s_MainChar.isWithoutWeapon()) {
			QuitBattleState();
			return;
		}

		if (this.isDead() || (s_AttackState == 0)) {
			// 取消发送攻击消息
			CGame.s_NetComm.sendActorAttack(m_CharId, -1, -1, (short)-1, (short)-1);
			QuitBattleState();
			return;
		}

		if ((s_skillTargetActor == null || s_skillTargetActor.isDead())
				&& s_AttackState != 3) {
			// 取消发送攻击消息
			CGame.s_NetComm.sendActorAttack(m_CharId, -1, -1, (short)-1, (short)-1);
			QuitBattleState();
			return;
		}

		// 无技能可释放
		if (s_skillIDToUse < 0) {
			if (isAnimEnd() && CGame.GetSysTime() - s_SkillCastTime > CSkill.SKILL_PUBLIC_CD_TIME) {
				QuitBattleState();
			}
			CGame.s_NetComm.sendActorAttack(m_CharId, -1, -1, (short)-1, (short)-1);
			return;
		}

		boolean quit = false;
		// 处理按键消息
		updateKeyProcessList();

		// A direction key ends combat, except while casting.
		if (isKeyInProcessList(s_keyDir) && readKey && s_AttackState != 3) {
			s_StartFindPath = false;
			CGame.endCrossMapRouting();
			resetKeyProcessList();
			quit = true;
		}

		switch (s_AttackState) {
		case 1: {
			// 等待寻路完成在攻击
			if (IsAutoWalking() || s_StartFindPath) {

				m_hasMoveBeforeFire = true;
				if (!IsAutoWalking()) {
					if (s_skillTargetActor != null && !s_skillTargetActor.isDead() && !s_skillTargetActor.m_invisible) {
						if (s_skillTargetActor != null && isTargetInAttRange(s_skillTargetActor, s_skillIDToUse, 0)) // 到达可攻击位置
						{
							s_curPathNode = -1;
							s_StartFindPath = false;
							CGame.endCrossMapRouting();
							if (s_skillTargetActor != null) {
								AttTarget(CSkill.GetSkill(s_skillIDToUse));
							}
							else {
								// 取消发送攻击消息
								CGame.s_NetComm.sendActorAttack(m_CharId, -1, -1, (short)-1, (short)-1);
								QuitBattleState();
							}

						} else if (s_curPathNode < 0 && !CGame.is2PointInSameTile(s_skillTargetActor.m_pX,
								s_skillTargetActor.m_pY, m_autoWalkTargetX, m_autoWalkTargetY)) { // 重新寻路
							m_autoWalkTargetX = s_skillTargetActor.m_pX;
							m_autoWalkTargetY = s_skillTargetActor.m_pY;

							if(CGame.activePathFind(s_skillTargetActor.m_ZoneId, m_autoWalkTargetX,
									m_autoWalkTargetY, false))
							{
								changeAttState(1);
							}
							else
							{
								// 取消发送攻击消息
								CGame.s_NetComm.sendActorAttack(m_CharId, -1, -1, (short)-1, (short)-1);
								QuitBattleState();
							}
						}
						else {
							int dx, dy;
							dx = CGame.pathFind.PathFinding_GetPathPositionX(s_curPathNode);
							dy = CGame.pathFind.PathFinding_GetPathPositionY(s_curPathNode);
							if (m_State == 0) {
								StateSwitch(2);
							}
							int desX = dx * 24 + 12;
							int desY = dy * 24 + 12;

							AutoWalking_Start(desX, desY, GetMoveTime(m_pX, m_pY, desX, desY));

							StateSwitch(2);
							s_curPathNode--;
						}
					} else {
						s_StartFindPath = false;
						CGame.endCrossMapRouting();
						quit = true;
					}
				}

				if (IsAutoWalking()) {
					AutoWalking_Update();
					updateMove();
				}
			}
			else
			{
				quit = true;
			}
			break;
		}
		case 2:
		case 4: {
			if (s_AttackState == 2
					&& (s_skillTargetActor == null || s_skillTargetActor.isDead())) {
				quit = true;
			} else {
				if (isKeyInProcessList(s_keyDir) && readKey) {
					resetKeyProcessList();
					quit = true;
				} else {
					// Timed item use fires after 3000 ms, with the queued id sent as the item id.
					if(4 == s_AttackState){
						if(CGame.GetSysTime() >= s_startLoadingTime + 3000L){
							int itemId = s_skillIDToUse;

							CGame.s_NetComm.sendUseRMBItem(m_CharId, itemId, m_CharId);

							StateSwitch(0);
						}
					}else{
						// Skill loading casts once the skill's load time has passed.
						if(CGame.GetSysTime() >= s_startLoadingTime
							+ CSkill.GetSkillLoadingTime(s_skillIDToUse)) {
							startCastSkill(s_skillTargetActor, s_skillIDToUse, 0);
						}
					}
				}
			}
			break;
		}
		case 3: {
			// 处理技能攻击过程
			CSkill skill = CSkill.GetSkill(s_skillIDToUse);

			// 等待当前攻击完成
			if (!isAnimEnd())
				break;

			if (s_skillTargetActor == null || s_skillTargetActor.isDead()) {
				CGame.s_NetComm.sendActorAttack(m_CharId, -1, -1, (short)-1, (short)-1);
				quit = true;
				break;
			}

			if (s_skillTargetActor.m_type == 2) {
				quit = true;
				break;
			}

			if (isKeyInProcessList(s_keyDir) && readKey) {
				resetKeyProcessList();
				quit = true;
				break;
			}

			if (CGame.s_touchMove) {
				resetKeyProcessList();
				CGame.s_touchMove = false;
				quit = true;
				break;
			}

			boolean bUsed = updateShortcutKeys(s_keyToProcess);
			if (bUsed) {
				resetKeyProcessList();
				CGame.s_gamePlayRefreshFlag = 3;
				break;
			}

			// After the public cooldown, auto-attack repeats with the queued skill, which
			// startCastSkill may have changed to the next auto skill; otherwise combat ends.
			if (CGame.GetSysTime() - s_SkillCastTime > CSkill.SKILL_PUBLIC_CD_TIME) {
				if (CGame.s_autoAttack) {
					if (skill != null) {
						AttTarget(skill);
					}
				} else {
					quit = true;
				}
			}
			break;
		}
		default:
			break;
		}

		if (quit) {
			QuitBattleState();
		}
	}

	void QuitBattleState()
	{
		// Resets the attack state, goes idle, cancels the attack on the server, sends the current
		// animation, restarts the auto-skill rotation and resumes any path finding left waiting.
		changeAttState(0);
		StateSwitch(0);
		CGame.s_NetComm.sendActorAttack(m_CharId, -1, -1, (short)-1, (short)-1);
		CGame.s_NetComm.sendActorSetAnim((short)_nCrtAnim, (short)_flags);
		CSkill.s_AutoIndex = 0;
		if(s_QuitBattleToPathFind_ZoneId != -1)
		{
			Mission.CheckActivePathFind(s_QuitBattleToPathFind_ZoneId, s_QuitBattleToPathFind_Lined, s_QuitBattleToPathFind_X, s_QuitBattleToPathFind_Y, 0);
			s_QuitBattleToPathFind_ZoneId = -1;
		}
	}

	void updateKeyProcessList() {
		s_keyToProcess |= CGame.s_KeyPressed;
	}

	void resetKeyProcessList() {
		s_keyToProcess = 0;
	}

	boolean isKeyInProcessList(int key) {
		return (s_keyToProcess & key) != 0;
	}

	public void ChangeDisplay(int partIndex, int dataID)
	{
		// Part 0 is shoulder, 3 head, 9 waist and 7 the packed weapon value (same layout as
		// ChangeWeapon); other parts are ignored.
		switch (partIndex) {
		case 0:
			SetModuleTrans(SHAPE_SHOULDER, (byte) 0, (byte) dataID);
			break;
		case 3:
			SetModuleTrans(SHAPE_HEAD, (byte) 0, (byte) dataID);
			break;
		case 7: {
			int BUFF_ICON_SHIFT = 8;
			int BUFF_ICON_MASK = 15;
			int WEAPON_NUM_SHIFT = 4;
			int WEAPON_NUM_MASK = 15;

			int weaponType = (dataID >> WEAPON_NUM_SHIFT) & WEAPON_NUM_MASK;
			setWeaponType(weaponType);
			m_mouldMapping = dataID & 0xf;
			SetAnim(GetStayAnimID());
			int effectId = (dataID >> BUFF_ICON_SHIFT) & BUFF_ICON_MASK;
			setWeaponEffect(m_Job, weaponType, effectId);
			Utils.debugItem(m_Name + CGame.getNString(556) + weaponType + "  eId = " + effectId);
			break;
		}
		case 9:
			SetModuleTrans(SHAPE_WAIST, (byte) 0, (byte) dataID);
			break;
		default:
			break;
		}
	}

	void InitModuleTrans()
	{
		// A fresh array is all zeros, meaning no mould for any shape.
		m_ModuleTransPos = new byte[SHAPE_MAX];
		m_ModuleTransPos[SHAPE_SHOULDER] = 0;
	}

	void SetModuleTrans(byte shape, byte rule, byte mould)
	{
		Utils.debugItem(m_Name + CGame.getNString(557) + "  M = " + (int) mould);
		if(m_ModuleTransPos != null)
			m_ModuleTransPos[shape] = mould;
	}

	int GetModuleTrans(int id, int posX, int posY, int flag)
	{
		// Records where the weapon module is drawn so paintWeaponEffect can follow it.
		if(id >= WEAPON_MODULE_START_ID && id <= WEAPON_MODULE_END_ID)
		{
			m_WeaponPosX = posX;
			m_WeaponPosY = posY;
			m_WeaponFlag = flag;
		}
		if(m_ModuleTransPos == null)
			return id;
		// Ids inside a shape's range with a non-zero mould become mould * 8 + id: shoulder mould 2
		// and id 4 give 20.
		if(SHOULDER_MAP[0] <= id && SHOULDER_MAP[SHOULDER_MAP_SIZE - 1] >= id && m_ModuleTransPos[SHAPE_SHOULDER] != 0)
		{
			return m_ModuleTransPos[SHAPE_SHOULDER] * TRANS_MOULD_SIZE + id;
		}

		if(WAIST_MAP[0] <= id && WAIST_MAP[WAIST_MAP_SIZE - 1] >= id && m_ModuleTransPos[SHAPE_WAIST] != 0)
		{
			return m_ModuleTransPos[SHAPE_WAIST] * TRANS_MOULD_SIZE + id;
		}

		if(HEAD_MAP[0] <= id && HEAD_MAP[HEAD_MAP_SIZE - 1] >= id && m_ModuleTransPos[SHAPE_HEAD] != 0)
		{
			return m_ModuleTransPos[SHAPE_HEAD] * TRANS_MOULD_SIZE + id;
		} else
		{
			return id;
		}
	}

	/**
	 * Same mapping for an explicit shape, but mould 0 leaves the id unchanged; m_ModuleTransPos
	 * must already exist.
	 */
	int GetShapMoudleId(int shape, int id)
	{
		switch (shape) {
		case SHAPE_SHOULDER:
			for (int i = 0; i < SHOULDER_MAP.length; i++) {
				if (SHOULDER_MAP[i] == id) {
					id = m_ModuleTransPos[shape] * TRANS_MOULD_SIZE + id;
					break;
				}
			}
			break;
		case SHAPE_WAIST:
			for (int i = 0; i < WAIST_MAP.length; i++) {
				if (WAIST_MAP[i] == id) {
					id = m_ModuleTransPos[shape] * TRANS_MOULD_SIZE + id;
					break;
				}
			}
			break;
		case SHAPE_HEAD:
			for (int i = 0; i < HEAD_MAP.length; i++) {
				if (HEAD_MAP[i] == id) {
					id = m_ModuleTransPos[shape] * TRANS_MOULD_SIZE + id;
					break;
				}
			}
			break;
		default:
			break;
		}
		return id;
	}

	// 检查阻挡两侧的格子，返回可绕行的方向：-1 负方向，1 正方向，0 无法绕行
	public static int CheckBlock(int tileX, int tileY, boolean checkVertical, boolean negative, int range)
	{
		// Checks the two neighbours beside a blocked tile, above and below or left and right.
		boolean lowOpen = checkVertical ? !CheckMultiPhyIsDummyBlock(tileX, tileY - 1) : !CheckMultiPhyIsDummyBlock(tileX - 1, tileY);
		boolean highOpen = checkVertical ? !CheckMultiPhyIsDummyBlock(tileX, tileY + 1) : !CheckMultiPhyIsDummyBlock(tileX + 1, tileY);
		if (lowOpen && highOpen) {
			// When both sides are open, facing breaks the tie: direction 0 prefers up and
			// direction 6 prefers left.
			boolean preferLow = checkVertical ? CGame.s_MainChar.m_Dir == 0 : CGame.s_MainChar.m_Dir == 6;
			return preferLow ? -1 : 1;
		}
		return lowOpen ? -1 : highOpen ? 1 : 0;
	}

	public void CheckMoveNew(int dx, int dy, int targetX, int targetY)
	{
		if (dx == 0 && dy == 0) {
			return;
		}
		// Any move first cancels the attack on the server.
		CGame.s_NetComm.sendActorAttack(m_CharId, -1, -1, (short)-1, (short)-1);
		int endX = dx * 5 + targetX;
		int endY = dy * 3 + targetY;
		if (CheckPhysical(endX, endY)) {
			// A blocked probe snaps to the last pixel before the blocked tile: moving right at 100
			// gives 100 - 5 = 95 (tile 3), moving left gives 100 + 21 = 121 (tile 5).
			int offX = dx == 1 ? -(endX % 24 + 1) : dx == -1 ? 24 - endX % 24 + 1 : 0;
			int offY = dy == 1 ? -(endY % 24 + 1) : dy == -1 ? 24 - endY % 24 + 1 : 0;
			int edgeX = endX + offX;
			int edgeY = endY + offY;
			int tileX = edgeX / 24;
			int tileY = edgeY / 24;
			int slideX;
			int slideY;
			// Diagonally, if only the vertical neighbour is blocked it slides one tile
			// horizontally, otherwise vertically, and not at all when both are blocked.
			if (dx != 0 && dy != 0) {
				boolean blockV = CheckTPhysical(tileX, tileY + dy);
				boolean blockH = CheckTPhysical(tileX + dx, tileY);
				if (blockV && blockH) {
					slideX = 0;
					slideY = 0;
				} else if (blockV) {
					slideX = dx * 24;
					slideY = 0;
				} else {
					slideY = dy * 24;
					slideX = 0;
				}
			} else if (dx != 0) {
				int side = CheckBlock(tileX, tileY, true, dx < 0, 2);
				slideY = side > 0 ? 24 : side < 0 ? -24 : 0;
				slideX = 0;
			} else if (dy != 0) {
				int side = CheckBlock(tileX, tileY, false, dy < 0, 2);
				slideX = side > 0 ? 24 : side < 0 ? -24 : 0;
				slideY = 0;
			} else {
				slideX = 0;
				slideY = 0;
			}
			int newX = edgeX + slideX;
			int newY = edgeY + slideY;
			// Gives up when the slid position is also blocked.
			if (CheckPhysical(newX, newY)) {
				return;
			}
			targetX = newX - dx * 5;
			targetY = newY - dy * 3;
		}
		if (targetX != m_pX || targetY != m_pY) {
			StartMove(targetX, targetY);
		}
	}

	public static boolean CanPkNation(CPlayer nation)
	{
		if(nation == null){
			return false;
		}

		// Both players need PK on and the zone needs flag 16; mode 1 excludes the same nation and
		// mode 2 excludes team members.
		if(nation.m_PKState != 0 && CGame.s_MainChar.m_PKState != 0)
		{
			if(!CGame.IsZoneFlagHas(16))
			{
				return false;
			}

			if(CGame.s_MainChar.m_PKState == 1 && (CGame.s_MainChar.m_Nation == nation.m_Nation))
			{
				return false;
			}

			if(CGame.s_MainChar.m_PKState == 2 && nation.IsTeamMember())
			{
				return false;
			}

			return true;
		}

		return false;
	}

	public static int GetPointPhy(int x, int y)
	{
		// Pixels to 24-px tile indices: (100, 50) reads tile (4, 2).
		return GetTilesetP(x / 24, y / 24);
	}

	public static boolean TileIsBlocked(int phy)
	{
		return phy == PHY_BLOCK;
	}

	public static byte[] GetOffByPhy(int phy, int dx, int dy, int x, int y)
	{
		byte[] none = {0, 0};
		// Slope codes 1 to 20 get their GLIDE_PHY_OFFSET row; any other code gets {0, 0}.
		return phy >= PHY_A1 && phy <= PHY_I4 ? GLIDE_PHY_OFFSET[phy - 1] : none;
	}

	// 支持斜坡类物理格的移动
	public void CheckMoveNewMultiPhy(int dx, int dy)
	{
		if (dx == 0 && dy == 0) {
			return;
		}
		CGame.s_NetComm.sendActorAttack(m_CharId, -1, -1, (short)-1, (short)-1);
		// The default step is 23 px; a slope tile under the probe point replaces it with its
		// GLIDE_PHY_MOVEDIS entry, for example (-23, 23) when pressing down on phy 1.
		int moveX = dx * 23;
		int moveY = dy * 23;
		int phy = GetPointPhy(m_pX + dx * 5, m_pY + dy * 3);
		if (phy >= PHY_A1 && phy <= PHY_I4) {
			int dirIndex;
			if (dy != 0) {
				// Direction index: 0 up, 1 down, 2 left, 3 right; vertical input wins over
				// horizontal.
				dirIndex = dy == 1 ? 1 : 0;
			} else if (dx != 0) {
				dirIndex = dx == 1 ? 3 : 2;
			} else {
				dirIndex = -1;
			}
			if (dirIndex != -1) {
				byte[] dis = GLIDE_PHY_MOVEDIS[phy - 1][dirIndex];
				moveX = dis[0];
				moveY = dis[1];
			}
		}
		int newX = moveX + m_pX;
		int newY = moveY + m_pY;
		int checkX = newX + dx * 5;
		int checkY = newY + dy * 3;
		int checkPhy = GetPointPhy(checkX, checkY);
		switch (checkPhy) {
		// No physics means the point is used as it is.
		case PHY_NONE:
			break;
		case PHY_BLOCK: {
			// Solid tile: snap to the edge as in CheckMoveNew, then slide along the block by
			// GetBlockMoveDis.
			int offX = dx == 1 ? -(checkX % 24 + 1) : dx == -1 ? 24 - checkX % 24 + 1 : 0;
			int offY = dy == 1 ? -(checkY % 24 + 1) : dy == -1 ? 24 - checkY % 24 + 1 : 0;
			int edgeX = checkX + offX;
			int edgeY = checkY + offY;
			int[] slide = GetBlockMoveDis(edgeX / 24, edgeY / 24, dx, dy);
			checkX = edgeX + slide[0];
			checkY = edgeY + slide[1];
			break;
		}
		default: {
			byte[] off = GetOffByPhy(checkPhy, dx, dy, checkX, checkY);
			// Slope tile: place the point at the tile origin plus the slope offset; x 100 on phy 9
			// gives 96 + 18 = 114.
			checkX = checkX / 24 * 24 + off[0];
			checkY = checkY / 24 * 24 + off[1];
			break;
		}
		}
		// The move starts only when the final probe is free, with the body offset removed.
		if (!CheckPhysical(checkX, checkY)) {
			StartMove(checkX - dx * 5, checkY - dy * 3);
		}
	}

	public short GetMoveTime(int fromX, int fromY, int toX, int toY)
	{
		int speed = GetCurSpeed();
		// Time is distance * 1000 / speed in whole units: 144 px at speed 72 takes 2000 ms; zero
		// speed gives 0.
		long dis = CGame.sqrt((toX - fromX) * (toX - fromX) + (toY - fromY) * (toY - fromY), 30);
		int speedI = Utils.F2I(speed);
		short time;
		if (speedI == 0) {
			time = 0;
		} else {
			time = (short) (int) (Math.abs(dis) * 1000L / speedI);
			if (time > 3000 && m_IsHost) {
				Utils.debugError(CGame.getNString(539) + fromX + "." + fromY + ")(" + toX + "." + toY + ")");
			}
		}
		return time;
	}

	public void StartMove(int x, int y)
	{
		if (x != m_pX || y != m_pY) {
			short time = GetMoveTime(m_pX, m_pY, x, y);
			// A move from a free tile into a blocked one is refused and only logged.
			if (!CheckPhysical(m_pX, m_pY) && CheckPhysical(x, y)) {
				Utils.debugLoading(CGame.getNString(540) + m_pX + "," + m_pY + ")-(" + x + "." + y + ")");
			} else {
				CGame.isPathFindEndCmd = false;
				AutoWalking_Start(x, y, time);
				StateSwitch(2);
			}
		}
	}

	// 遇到阻挡时计算沿阻挡滑动的偏移量
	public static int[] GetBlockMoveDis(int tileX, int tileY, int dx, int dy)
	{
		// Returns the sideways slide as {x, y}; {0, 0} means no way around.
		int[] dis = new int[2];
		if (dx != 0 && dy != 0) {
			// Diagonal: when both neighbours are blocked there is no slide; a blocked vertical
			// neighbour slides one tile horizontally, and otherwise one tile vertically.
			boolean blockV = CheckMultiPhyIsDummyBlock(tileX, tileY + dy);
			boolean blockH = CheckMultiPhyIsDummyBlock(tileX + dx, tileY);
			if (!blockV || !blockH) {
				if (blockV) {
					dis[0] = dx * 24;
				} else {
					dis[1] = dy * 24;
				}
			}
		} else if (dx != 0) {
			// Straight moves slide 24 px across the direction of travel, toward the side
			// CheckBlock finds open.
			int side = CheckBlock(tileX, tileY, true, dx < 0, 2);
			if (side > 0) {
				dis[1] = 24;
			} else if (side < 0) {
				dis[1] = -24;
			} else {
				dis[1] = 0;
			}
		} else if (dy != 0) {
			int side = CheckBlock(tileX, tileY, false, dy < 0, 2);
			if (side > 0) {
				dis[0] = 24;
			} else if (side < 0) {
				dis[0] = -24;
			} else {
				dis[0] = 0;
			}
		}
		return dis;
	}
}
