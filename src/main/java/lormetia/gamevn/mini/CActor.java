/*
 * Models a map actor, whether player, monster or NPC, and keeps static registries of the actors on
 * the current zone, looked up by character id. Each actor carries movement, facing, HP/MP and
 * timed display state: floating damage and heal numbers, a five-slot stack of effect animations
 * sorted by z-order, and a list of buffs. Buffs add effect ids to that stack and stop them again
 * when cleared. The update methods advance by GLLib.s_game_frameDT, and AutoWalking_Update stores
 * a step that updateMove applies once. InitDisplayEffect allocates the effect, hurt and buff
 * storage, so it must run before any of those methods are used.
 */
package lormetia.gamevn.mini;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class CActor extends GroundObject implements DATA, Config, IUnitDef {
    public static final int MAX_MISSION_LIST = 10;
    public static final int LEAVE_COUNTDOWN_TIMER = 60000;
    public static final byte SUPPLY_HP = 0;
    public static final byte SUPPLY_MP = 1;
    public static final byte SUPPLY_ONCE = 0;
    public static final byte SUPPLY_CONT = 1;
    /**
     * Facing codes run clockwise from up in steps of 45 degrees; GetDir8 and GetDir4 return these
     * values, and m_Dir holds one of them.
     */
    static final int FACE_TO_UP = 0;
    static final int FACE_TO_UPRIGHT = 1;
    static final int FACE_TO_RIGHT = 2;
    static final int FACE_TO_RIGHTDOWN = 3;
    static final int FACE_TO_DOWN = 4;
    static final int FACE_TO_DOWNLEFT = 5;
    static final int FACE_TO_LEFT = 6;
    static final int FACE_TO_LEFTUP = 7;
    /**
     * A hurt value keeps its type (HURT_TYPE_*) in bits 24 to 31 and its damage in the low 24
     * bits; Hurt_GetFont, Hurt_GetDamage and Hurt_IsForceAtt unpack it.
     */
    static final int HURT_TYPE_MASK = 255;
    static final int HURT_DAMAGE_MASK = 16777215;
    static final int HURT_TYPE_NONE = 0;
    static final int HURT_TYPE_MISS = 1;
    static final int HURT_TYPE_DODGE = 2;
    static final int HURT_TYPE_BLOCK = 3;
    static final int HURT_TYPE_CRI = 4;
    static final int EFFECT_ZORDER_ACTOR = 0;
    static final int EFFECT_NONE = 0;
    static final int EFFECT_PHYSIC_HIT = 1;
    static final int EFFECT_SELECTED = 37;
    static final int EFFECT_LEVEL_UP_BG = 38;
    static final int EFFECT_LEVEL_UP_FG = 39;
    static final int EFFECT_TRANSFER_BG = 40;
    static final int EFFECT_TRANSFER_FG = 41;
    static final int EFFECT_BACK_RAGE1 = 42;
    static final int EFFECT_SHINE = 43;
    static final int EFFECT_MAX = 44;
    /**
     * An effect info int keeps its flag byte at EFFECT_FLAG_BITS, its signed z-order byte at
     * EFFECT_Z_BITS and its 16-bit id at EFFECT_ID_BITS; EffectGetInfo packs it and EffectGetFlag,
     * EffectGetZOrder and EffectGetID unpack it.
     */
    static final int EFFECT_FLAG_BITS = 24;
    static final int EFFECT_Z_BITS = 16;
    static final int EFFECT_ID_BITS = 0;
    static final int EFFECT_FLAG_DEFAULT = 0;
    static final int EFFECT_FLAG_LOOP = 1;
    static final int EFFECT_FLAG_END_STAY = 2;
    static final int EFFECT_FLAG_FULLSCREEN = 4;
    static final int EFFECT_FLAG_POS_0 = 8;
    static final int EFFECT_FLAG_PETS = 16;
    static final int EFFECT_FLAG_MASK = 255;
    static final int EFFECT_Z_MASK = 255;
    static final int EFFECT_ID_MASK = 65535;
    /**
     * Offsets within each four-int row of EFFECT_MAPPING; the row for effect id n starts at n *
     * EFFMAP_ID_COUNT.
     */
    static final int EFFMAP_ID_SPRID = 0;
    static final int EFFMAP_ID_ANIM = 1;
    static final int EFFMAP_ID_FLAG = 2;
    static final int EFFMAP_ID_ZORDER = 3;
    static final int EFFMAP_ID_COUNT = 4;
    /**
     * Not a real effect slot: EffectAdd handles this id by shaking the screen and returns without
     * storing anything.
     */
    static final int EFFECT_ID_SHAKE_SCREEN = 101;
    public static boolean[] m_bMove = {false, false, false, false};
    public static boolean m_WalkMission = false;
    /**
     * Zone-wide registries filled by AddActor by actor kind and searched linearly by GetActor;
     * ClearZoneActors empties all three.
     */
    public static Vector s_MonsterList = new Vector();
    public static Vector s_PlayerList = new Vector();
    public static Vector s_NpcList = new Vector();
    /**
     * Supply item ids indexed as [pool][mode], where pool is SUPPLY_HP or SUPPLY_MP and mode is
     * SUPPLY_ONCE or SUPPLY_CONT; InitSupplyList fills it in that order.
     */
    public static int[][][] SUPPLY_ITEMS = new int[2][2][];
    public static boolean playerInTileRect = false;
    static ASprite[] s_effects;
    static int[] EFFECT_MAPPING;
    /**
     * A single selection animation shared by all actors; PaintSelEffect advances and draws it only
     * for the currently selected actor.
     */
    public static CAnimation s_selEffect;
    /**
     * Global switch for both effect paint passes; when false, no effect animations are drawn,
     * though EffectUpdate still advances them.
     */
    public static boolean ControlEffect = true;
    /**
     * When true, HP and MP are read from and written to CGame.s_MainChar instead of this actor's
     * byte fields, and several display paths (shake, sound, number drift) branch on it.
     */
    boolean m_IsHost = false;
    /**
     * Per-effect screen anchor: an Integer effect id maps to a short[] holding world x and y.
     * paintEffectsInterface draws at that point minus the camera, and EffectStop and EffectStopAll
     * drop the entries.
     */
    public Hashtable m_EffectPosMap;
    public String m_Name;
    public boolean m_bAutoWalking;
    public int m_ZoneId;
    public int m_CharId;
    public int m_DefineId;
    public int m_DataChecker = 0;
    /**
     * Remaining time of the current auto-walk, counted down by GLLib.s_game_frameDT; the target is
     * reached when a frame covers what is left.
     */
    public int m_autoWalkDT;
    public int m_autoWalkTargetX;
    public int m_autoWalkTargetY;
    /**
     * Step applied once by updateMove and then zeroed; the byte type limits one step to -128..127
     * pixels per axis.
     */
    public byte m_movespeedX;
    public byte m_movespeedY;
    byte m_State;
    /**
     * Starts facing down (FACE_TO_DOWN).
     */
    byte m_Dir = 4;
    /**
     * Percent-style HP and MP for non-host actors; SetHP and SetMP narrow to a byte, so only
     * values in -128..127 survive.
     */
    byte m_HpPct;
    byte m_MpPct;
    int m_hurtCount;
    /**
     * Up to five floating damage entries, oldest first, with their elapsed display time in
     * parallel.
     */
    long[] m_hurts;
    int[] m_hurtTime;
    int m_hurtShakingTime = 0;
    int m_addhpCount;
    /**
     * Heal-number buffers of ten entries each; InitDisplayEffect allocates them only for host
     * actors, so AddHp_GetValue and AddMp_GetValue need that setup first.
     */
    int[] m_addhp;
    int[] m_addhpTime;
    int m_addhpShakingTime = 0;
    int m_addmpCount;
    int[] m_addmp;
    int[] m_addmpTime;
    int m_addmpShakingTime = 0;
    /**
     * Five parallel slots, where slot i's animation belongs to info word i; filled slots are
     * contiguous from index 0 and sorted by ascending z-order, and id 0 marks an empty slot.
     */
    CAnimation[] m_EffectAnims = null;
    int[] m_EffectInfos = null;
    Vector m_BuffList;
    /**
     * Time from CGame.GetSysTime when SetLeaveTimer started the leave countdown that HasBeRemoved
     * checks.
     */
    public long m_CacheRemoveTime = 0;
    public boolean m_IsLeaveCountDown = false;
    boolean m_invisible;

    public CActor() {
        this.m_EffectPosMap = new Hashtable();
    }

    /**
     * Returns an eight-way facing code from (r3,r4) toward (r5,r6), with y growing downward. A
     * move counts as diagonal unless one axis exceeds three times the other. For example, dx 4 and
     * dy -5 gives up-right (1), because 5 is not above 12 and 4 is not above 15. Dx 10 and dy -2
     * gives right (2), because 10 exceeds 6. A zero dy yields left or right, with a zero vector
     * giving left (6).
     */
    public static int GetDir8(int r3, int r4, int r5, int r6) {
        int r2 = r5 - r3;
        int r1 = r6 - r4;
        if (r1 == 0) {
            return (r2 <= 0) ? 6 : 2;
        }
        if (r2 == 0) {
            return (r1 < 0) ? 0 : 4;
        }
        if (r1 < 0) {
            return (Math.abs(r1) > Math.abs(r2) * 3) ? 0 : (Math.abs(r2) <= Math.abs(r1) * 3) ? (r2 <= 0) ? 7 : 1 : (r2 <= 0) ? 6 : 2;
        }
        return (Math.abs(r1) > Math.abs(r2) * 3) ? 4 : (Math.abs(r2) <= Math.abs(r1) * 3) ? (r2 <= 0) ? 5 : 3 : (r2 <= 0) ? 6 : 2;
    }

    /**
     * Returns up, right, down or left (0, 2, 4, 6). Sideways wins when twice |dx| exceeds |dy|;
     * otherwise the sign of dy decides, and dy of 0 counts as down. For example, dx 3 and dy -5
     * gives right because 6 > 5, while dx 2 and dy -5 gives up because 4 <= 5.
     */
    public static int GetDir4(int r1, int r2, int r3, int r4) {
        int r0 = r3 - r1;
        int r5 = r4 - r2;
        return (r0 <= 0) ? (r0 >= 0) ? (r5 >= 0) ? 4 : 0 : (Math.abs(r0) * 2 > Math.abs(r5)) ? 6 : (r5 >= 0) ? 4 : 0 : (Math.abs(r0) * 2 > Math.abs(r5)) ? 2 : (r5 >= 0) ? 4 : 0;
    }

    public static CMonster GetMonsterById(int charId) {
        return (CMonster) GetActor(s_MonsterList, charId);
    }

    public static CNpc GetNpcById(int charId) {
        return (CNpc) GetActor(s_NpcList, charId);
    }

    public static CPlayer GetPlayerById(int charId) {
        return (CPlayer) GetActor(s_PlayerList, charId);
    }

    /**
     * Actors that report none of the three kinds are not stored anywhere.
     */
    public static void AddActor(CActor actor) {
        if (actor.IsPlayer()) {
            s_PlayerList.addElement(actor);
        } else if (actor.IsMonster()) {
            s_MonsterList.addElement(actor);
        } else if (actor.IsNpc()) {
            s_NpcList.addElement(actor);
        }
    }

    public static CPlayer GetPlayer(Vector v, int charid) {
        if (v == null) {
            return null;
        }
        CActor actor = GetActor(v, charid);
        if (actor != null && actor.IsPlayer()) {
            return (CPlayer) actor;
        }
        return null;
    }

    /**
     * Matches on m_DefineId, the definition id, rather than the per-instance m_CharId; the first
     * match in list order wins.
     */
    public static CActor GetNPCByDefineId(int id) {
        if (s_NpcList == null) {
            return null;
        }
        for (int i = 0; i < s_NpcList.size(); i++) {
            CActor a = (CActor) s_NpcList.elementAt(i);
            if (a != null && a.m_DefineId == id) {
                return a;
            }
        }
        return null;
    }

    /**
     * Linear scan that skips null entries and returns the first actor with that character id, or
     * null for a null list or no match.
     */
    public static CActor GetActor(Vector v, int charid) {
        if (v == null) {
            return null;
        }
        for (int i = 0; i < v.size(); i++) {
            CActor actor = (CActor) v.elementAt(i);
            if (actor == null) {
                continue;
            }
            if (actor.m_CharId == charid) {
                return actor;
            }
        }
        return null;
    }

    /**
     * Searches players, then monsters, then NPCs, so an id present in more than one registry
     * resolves to the player.
     */
    public static CActor GetActorById(int charId) {
        CActor actor = GetPlayerById(charId);
        if (actor == null) {
            actor = GetMonsterById(charId);
            if (actor == null) {
                actor = GetNpcById(charId);
            }
        }
        return actor;
    }

    /**
     * Always drops the actor from the on-screen list and the must-show list as well. The result
     * only reports whether one of the three kind registries held it, and only the first registry
     * that contains the id is changed.
     */
    public static boolean RemoveActorByID(int charId) {
        RemoveActor(CGame.s_ActorList_onScreen, charId);
        RemoveActor(CMainMenu.s_mustShowPlayer, charId);
        if (RemoveActor(s_PlayerList, charId)) {
            return true;
        }
        if (RemoveActor(s_MonsterList, charId)) {
            return true;
        }
        if (RemoveActor(s_NpcList, charId)) {
            return true;
        }
        return false;
    }

    /**
     * Removes at most the first matching actor and returns true on removal; entries that are not
     * actors are passed over.
     */
    public static boolean RemoveActor(Vector v, int charId) {
        if (v == null) {
            return false;
        }
        for (int i = 0; i < v.size(); ++i) {
            GroundObject obj = (GroundObject) v.elementAt(i);
            if ((obj.IsMonster() || obj.IsNpc() || obj.IsPlayer()) && obj != null && ((CActor) obj).m_CharId == charId) {
                v.removeElementAt(i);
                return true;
            }
        }
        return false;
    }

    /**
     * When sc is false, the main character is put back into the player list so it stays registered
     * after the zone is cleared.
     */
    public static void ClearZoneActors(boolean sc) {
        s_MonsterList.removeAllElements();
        s_NpcList.removeAllElements();
        NetComm.s_CacheActor.removeAllElements();
        s_PlayerList.removeAllElements();
        if (!sc) {
            s_PlayerList.addElement(CGame.s_MainChar);
        }
        System.gc();
    }

    /**
     * Monsters: in a battle zone an organisation differing from the main character's makes an
     * enemy. Outside one, a non-zero upper half of m_OrgId marks a nation-owned monster whose
     * lower half is compared with the main character's nation, and any other monster is an enemy.
     * Players: the main character never is; a PK opponent, or zone flag 1, always is. Zone flag
     * 262144 makes all but team and guild members enemies. Battle zones compare organisations, and
     * elsewhere CPlayer.CanPkNation decides.
     */
    static boolean CheckTargetIsEnemy(CActor a) {
        boolean ret = false;
        if (a.IsMonster()) {
            CMonster m = (CMonster) a;
            if (CGame.IsInBattleZone()) {
                ret = (CGame.s_MainChar.m_OrgId != m.m_OrgId);
            } else if ((m.m_OrgId >> 16) != 0) {
                ret = ((m.m_OrgId & 65535) != CGame.s_MainChar.m_Nation);
            } else {
                ret = true;
            }
        } else if (a.IsPlayer()) {
            CPlayer p = (CPlayer) a;
            if (p == CGame.s_MainChar) {
                ret = false;
            } else if (CGame.s_MainChar.PK_IsPKOpponent(p) || CGame.IsZoneFlagHas(1)) {
                ret = true;
            } else if (CGame.IsZoneFlagHas(262144)) {
                if (!p.IsTeamMember() && !p.IsGuidMember()) {
                    ret = true;
                }
            } else if (CGame.IsInBattleZone()) {
                ret = (CGame.s_MainChar.m_OrgId != p.m_OrgId);
            } else {
                ret = CPlayer.CanPkNation(p);
            }
        }
        return ret;
    }

    /**
     * The state switch runs before HP is zeroed; a monster entering state 3 then ignores later
     * switches other than to state 4 (see StateSwitch).
     */
    public void MsgExcuteDie() {
        if (IsMonster()) {
            ((CMonster) this).StateSwitch(3, 3);
        } else if (IsPlayer()) {
            ((CPlayer) this).StateSwitch(5);
        }
        SetHP(0);
    }

    void SetLeaveTimer() {
        this.m_IsLeaveCountDown = true;
        this.m_CacheRemoveTime = CGame.GetSysTime();
    }

    /**
     * True once the countdown has run for more than 60000 units of CGame.GetSysTime, the same
     * figure as LEAVE_COUNTDOWN_TIMER.
     */
    boolean HasBeRemoved(long curtime) {
        return this.m_IsLeaveCountDown && curtime - this.m_CacheRemoveTime > 60000L;
    }

    void SetData(String str, int charId, int defId) {
        this.m_Name = str;
        this.m_CharId = charId;
        this.m_DefineId = defId;
        // Restarts the actor's animation at its start id whenever identity data is assigned.
        this.SetAnim(this.m_animStartID);
    }

    void SetPos(int zoneId, int x, int y, int dir) {
        this.m_ZoneId = zoneId;
        this.m_pX = x;
        this.m_pY = y;
        this.m_Dir = (byte) dir;
        // Runs through SwitchFaceDir so the drawing flags follow the new direction.
        this.SwitchFaceDir(this.m_Dir);
    }

    /**
     * Squared distance, for comparison with a squared radius without a square root; for example,
     * offsets 3 and 4 give 25. An offset above 46340 overflows int.
     */
    int GetTargetDistancePow(int x, int y) {
        int dx = this.m_pX - x;
        int dy = this.m_pY - y;
        return dx * dx + dy * dy;
    }

    /**
     * Bit 0 of _flags is passed as the transform flag to draw calls. It is cleared only when
     * facing right (2) and set for every other direction, including up and down.
     */
    void SwitchFaceDir(int dir) {
        this.m_Dir = (byte) dir;
        switch (this.m_Dir) {
            case 2: {
                this._flags &= 0xFFFFFFFE;
                break;
            }
            case 6: {
                this._flags |= 0x1;
                break;
            }
            default: {
                this._flags |= 0x1;
                break;
            }
        }
    }

    /**
     * Host actors use the main character's absolute current HP, and others use their stored byte;
     * zero or below counts as dead.
     */
    public boolean isDead() {
        if (this.m_IsHost) {
            return CGame.s_MainChar.m_CurHp <= 0;
        }
        return this.m_HpPct <= 0;
    }

    public int GetHP() {
        if (this.m_IsHost) {
            return CGame.s_MainChar.m_CurHp;
        }
        return this.m_HpPct;
    }

    public int GetMP() {
        if (this.m_IsHost) {
            return CGame.s_MainChar.m_CurMp;
        }
        return this.m_MpPct;
    }

    public void SetHP(int hp) {
        if (this.m_IsHost) {
            CGame.s_MainChar.m_CurHp = hp;
        } else {
            this.m_HpPct = (byte) hp;
        }
    }

    public void SetMP(int mp) {
        if (this.m_IsHost) {
            CGame.s_MainChar.m_CurMp = mp;
        } else {
            this.m_MpPct = (byte) mp;
        }
    }

    /**
     * pt selects the pool: 0 for HP, against property 14 as the total, and 1 for MP, against
     * property 15. The menu setting picks a threshold of setting * 10 + 30 percent, and its last
     * choice turns the feature off. For example, setting 2 with a total of 1000 uses an item from
     * the continuous list once current HP is 500 or less.
     */
    public static void AutoUseSupply(int pt) {
        int totp = (pt == 0) ? CGame.s_MainChar.m_Properties[14] : CGame.s_MainChar.m_Properties[15];
        int curp = (pt == 0) ? CGame.s_MainChar.m_CurHp : CGame.s_MainChar.m_CurMp;
        if (CMainMenu.s_CRecordSet[pt + 1] == CMainMenu.SUPPLY_STR.length - 1) {
            return;
        }
        if (curp <= totp * (CMainMenu.s_CRecordSet[pt + 1] * 10 + 30) / 100) {
            UseItem2HpMp(pt, 1);
        }
    }

    /**
     * Reads a count byte and then that many ints for each list, in the order HP-once,
     * HP-continuous, MP-once, MP-continuous; the buffer must follow exactly that layout.
     */
    public static void InitSupplyList(CRWBuffer buff) {
        for (int k = 0; k < 2; ++k) {
            for (int j = 0; j < 2; ++j) {
                byte c = buff.readByte();
                CActor.SUPPLY_ITEMS[k][j] = new int[c];
                for (int i = 0; i < c; ++i) {
                    CActor.SUPPLY_ITEMS[k][j][i] = buff.readInt();
                }
            }
        }
    }

    /**
     * If any listed item in the package is still cooling down, nothing is used. Otherwise the
     * first listed item the main character's level allows is sent to the server, so list order
     * sets priority. True means only that the request was sent.
     */
    public static boolean UseItem2HpMp(int poolt, int contt) {
        int[] itemsl = CActor.SUPPLY_ITEMS[poolt][contt];
        if (itemsl == null) {
            return false;
        }
        CItem item = null;
        if (CGame.s_MyPackage != null) {
            for (int i = 0; i < itemsl.length; ++i) {
                item = CGame.s_MyPackage.GetItemById(itemsl[i]);
                if (item != null && item.IsInCd()) {
                    return false;
                }
            }
            for (int i = 0; i < itemsl.length; ++i) {
                item = CGame.s_MyPackage.GetItemById(itemsl[i]);
                if (item != null && item.m_UseMinLv <= CGame.s_MainChar.m_Level) {
                    CGame.s_NetComm.sendUseItem(item, CGame.s_MainChar);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The host is never hidden; other actors are hidden when they are in another zone or dead.
     */
    public boolean CheckIsHiden() {
        if (this.m_IsHost) {
            return false;
        }
        if (this.m_ZoneId != CGame.s_MainChar.m_ZoneId) {
            return true;
        }
        else {
            return this.isDead();
        }
    }

    void StateSwitch(int st) {
        this.StateSwitch(st, -1);
    }

    /**
     * A monster in state 3 stays there until asked for state 4. A negative anim selects animation
     * 0.
     */
    void StateSwitch(int st, int anim) {
        if (this.IsMonster() && this.m_State == 3 && st != 4) {
            return;
        }
        this.m_State = (byte) st;
        this.SetAnim((anim >= 0) ? anim : 0);
    }

    /**
     * The shared sprite's palette is switched to 1 for enemies and 0 otherwise, then restored
     * afterwards, because other draws use the same sprite.
     */
    void PaintSelEffect(Graphics g, int posx, int posy) {
        if (CPlayer.s_SelActor == this) {
            CActor.s_selEffect.update();
            int savePal = CActor.s_selEffect.m_sprite.GetCurrentPalette();
            if (CheckTargetIsEnemy(CPlayer.s_SelActor)) {
                CActor.s_selEffect.m_sprite.SetCurrentPalette(1);
            } else {
                CActor.s_selEffect.m_sprite.SetCurrentPalette(0);
            }
            CActor.s_selEffect.draw(g, posx, posy, this._flags, 0);
            CActor.s_selEffect.m_sprite.SetCurrentPalette(savePal);
        }
    }

    /**
     * Floating HP numbers are drawn one pixel left and MP numbers one pixel right, so they do not
     * sit exactly on top of each other.
     */
    void paintBuffEffects(Graphics g, int posx, int posy) {
        this.Buff_Paint(g, posx, posy, this._flags);
        this.Hurt_Paint(g, posx, posy);
        this.AddHp_Paint(g, posx - 1, posy);
        this.AddMp_Paint(g, posx + 1, posy - 0);
    }

    void UpdateBuffEffects() {
        this.Buff_Update();
        this.Hurt_Update();
        this.AddHp_Update();
        this.AddMp_Update();
    }

    /**
     * Draws only the slots with a negative z-order. Because slots are sorted ascending, the loop
     * stops at the first empty or non-negative slot, and paintEffectsInterface draws the rest.
     */
    void paintEffectsButton(Graphics g, int x, int y) {
        if (CActor.ControlEffect && this.m_EffectInfos != null) {
            for (int i = 0; i < 5; ++i) {
                if (this.EffectGetID(this.m_EffectInfos[i]) == 0) {
                    break;
                }
                int i2 = 0;
                if (this.EffectGetZOrder(this.m_EffectInfos[i]) >= 0) {
                    break;
                }
                int _2flag = this._flags;
                int drawX = x;
                int drawY = y;
                // EFFECT_FLAG_POS_0 pins the animation to the screen origin with no transform,
                // ignoring the actor's position and facing.
                if ((this.EffectGetFlag(this.m_EffectInfos[i]) & 0x8) != 0x0) {
                    drawX = (drawY = 0);
                    _2flag = 0;
                }
                this.m_EffectAnims[i].draw(g, drawX, drawY, _2flag, i2);
            }
        }
    }

    /**
     * Draws every filled slot whose z-order is zero or higher, after the negative ones drawn by
     * paintEffectsButton.
     */
    void paintEffectsInterface(Graphics g, int x, int y) {
        if (CActor.ControlEffect && this.m_EffectInfos != null) {
            for (int i = 0; i < 5; ++i) {
                if (this.EffectGetID(this.m_EffectInfos[i]) == 0) {
                    break;
                }
                if (this.EffectGetZOrder(this.m_EffectInfos[i]) >= 0) {
                    int _4flag = this._flags;
                    int drawX;
                    int drawY;
                    if ((this.EffectGetFlag(this.m_EffectInfos[i]) & 0x8) != 0x0) {
                        drawY = (drawX = 0);
                        _4flag = 0;
                    } else {
                        drawX = x;
                        drawY = y;
                    }
                    // A stored world anchor overrides both the actor position and the POS_0
                    // origin, converted to screen space by subtracting the camera.
                    short[] position = (short[]) this.m_EffectPosMap.get(new Integer(this.EffectGetID(this.m_EffectInfos[i])));
                    if (position != null) {
                        drawX = position[0] - CGame.s_cameraX + 0;
                        drawY = position[1] - CGame.s_cameraY + 0;
                    }
                    // EFFECT_FLAG_PETS effects on players are drawn on the called pet instead of
                    // the actor, and skipped when no pet needs painting. The pet's frame x offset
                    // is negated when the player's _flags equals 1 so the effect follows the
                    // mirrored sprite.
                    if (this.IsPlayer() && (this.EffectGetFlag(this.m_EffectInfos[i]) & 0x10) != 0x0) {
                        CPlayer player = (CPlayer) this;
                        if (player.IsNeedPaintPet()) {
                            ASprite petspr = player.m_calledPet._sprite;
                            if (petspr != null) {
                                int petX = ((player._flags == 1) ? (-petspr.GetAFramesOX(0, 0)) : petspr.GetAFramesOX(0, 0)) + (player.m_calledPet.m_pX - CGame.s_cameraX) + 0;
                                int petY = player.m_calledPet.m_pY - CGame.s_cameraY + petspr.GetAFramesOY(0, 0) + 0;
                                this.m_EffectAnims[i].draw(g, petX, petY, _4flag, 0);
                                CollectInfor.sCollectInforNum[7]++;
                            }
                        }
                    } else {
                        this.m_EffectAnims[i].draw(g, drawX, drawY, _4flag, 0);
                        CollectInfor.sCollectInforNum[7]++;
                    }
                }
            }
        }
    }

    /**
     * Players turn in four directions; other actors only turn left or right, and a target straight
     * above or below passes 0, which SwitchFaceDir treats like any direction other than right.
     */
    void TurnToTarget(int tx, int ty) {
        int sx = this.m_pX;
        int sy = this.m_pY;
        int ax = tx - sx;
        int ay = ty - sy;
        if (this.IsPlayer()) {
            this.SwitchFaceDir(GetDir4(this.m_pX, this.m_pY, tx, ty));
        } else {
            this.SwitchFaceDir((ax > 0) ? 2 : ((ax < 0) ? 6 : 0));
        }
    }

    public void setSpeed(int speedX, int speedY) {
        this.m_movespeedX = (byte) speedX;
        this.m_movespeedY = (byte) speedY;
    }

    /**
     * The stored step is a one-shot impulse: it moves the actor once and is zeroed, so a caller
     * must set it again every frame for movement to continue.
     */
    public void updateMove() {
        this.m_pX += this.m_movespeedX;
        this.m_pY += this.m_movespeedY;
        this.m_movespeedX = (this.m_movespeedY = 0);
    }

    void AutoWalking_Init() {
        this.m_bAutoWalking = false;
        this.m_autoWalkDT = (this.m_autoWalkTargetX = (this.m_autoWalkTargetY = 0));
    }

    void AutoWalking_Reset() {
        this.AutoWalking_Init();
    }

    boolean IsAutoWalking() {
        return this.m_bAutoWalking;
    }

    /**
     * A dead host is refused with a message and does not start walking. A blocked goal tile is
     * only logged, and the walk still starts.
     */
    void AutoWalking_Start(int goalx, int goaly, int dt) {
        if (this.m_IsHost && this.isDead()) {
            CGame.showMessageBox(CGame.getNString(482));
            return;
        }
        this.m_bAutoWalking = true;
        this.m_autoWalkTargetX = goalx;
        this.m_autoWalkTargetY = goaly;
        this.m_autoWalkDT = dt;
        this.TurnToTarget(goalx, goaly);
        if (this.m_IsHost) {
            CPlayer.s_CurSelDis = 0L;
        }
        if (CheckPhysical(goalx, goaly)) {
            Utils.debugLoading(this.m_Name + CGame.getNString(483) + goalx + " ," + goaly + ")");
        }
    }

    void AutoWalking_Stop() {
        this.AutoWalking_Reset();
    }

    void AutoWalking_Skip() {
        if (this.IsAutoWalking()) {
            this.m_pX = this.m_autoWalkTargetX;
            this.m_pY = this.m_autoWalkTargetY;
            this.AutoWalking_Stop();
        }
    }

    /**
     * While a buff of type 16 or 8 is active, no step is set and the remaining time is not counted
     * down, so the walk resumes where it paused. Each frame moves the share frameDT / remaining
     * time of the remaining offset; for example, 100 px left with 400 time units remaining and a
     * 50-unit frame gives a 12 px step and 350 units left.
     */
    void AutoWalking_Update() {
        if (this.m_bAutoWalking) {
            if (!this.Buff_CheckHasType(16) && !this.Buff_CheckHasType(8)) {
                int dx = this.m_autoWalkTargetX - this.m_pX;
                int dy = this.m_autoWalkTargetY - this.m_pY;
                if (GLLib.s_game_frameDT < this.m_autoWalkDT) {
                    dx = dx * GLLib.s_game_frameDT / this.m_autoWalkDT;
                    dy = dy * GLLib.s_game_frameDT / this.m_autoWalkDT;
                    this.m_autoWalkDT -= GLLib.s_game_frameDT;
                } else {
                    if (!this.IsPlayer()) {
                        dx = (dy = 0);
                    }
                    this.AutoWalking_Stop();
                }
                this.setSpeed(dx, dy);
            }
        }
    }

    /**
     * Tiles are 24 px square, so pixel x 50 lies in tile column 2.
     */
    public static boolean CheckPhysical(int x, int y) {
        return CheckTPhysical(x / 24, y / 24);
    }

    /**
     * Row and column 0, and anything past width - 1 or height - 1, count as blocked; inside that
     * range CPlayer.TileIsBlocked judges the tile's physical value.
     */
    public static boolean CheckTPhysical(int tx, int ty) {
        if (tx < 1 || tx > CGame.s_mapTWidth - 1 || ty < 1 || ty > CGame.s_mapTHeight - 1) {
            return true;
        }
        return CPlayer.TileIsBlocked(GetTilesetP(tx, ty));
    }

    /**
     * Out-of-range tiles count as blocking, and inside the map any physical value other than -1
     * does.
     */
    public static boolean CheckMultiPhyIsDummyBlock(int tx, int ty) {
        if (tx < 1 || tx > CGame.s_mapTWidth - 1 || ty < 1 || ty > CGame.s_mapTHeight - 1) {
            return true;
        }
        return GetTilesetP(tx, ty) != -1;
    }

    /**
     * Row-major lookup into the physical layer; out-of-range tiles read as 0.
     */
    public static int GetTilesetP(int tx, int ty) {
        if (tx < 1 || tx > CGame.s_mapTWidth - 1 || ty < 1 || ty > CGame.s_mapTHeight - 1) {
            return 0;
        }
        return CGame.s_mapDataP[ty * CGame.s_mapTWidth + tx];
    }

    /**
     * Adds the background and foreground level-up effects; only the host plays the sound.
     */
    public void SetLvUpEffect() {
        this.EffectAdd(38);
        this.EffectAdd(39);
        if (this.m_IsHost) {
            Sound.startSoundMixer(6, 0, 0);
        }
    }

    void InitDisplayEffect() {
        this.InitDisplayEffect(this.m_IsHost);
    }

    /**
     * The heal and mana number buffers are only set up when host is true.
     */
    void InitDisplayEffect(boolean host) {
        this.Hurt_Init();
        this.EffectInit();
        this.Buff_Init();
        if (host) {
            this.AddHp_Init();
            this.AddMp_Init();
        }
    }

    /**
     * Maps hurt types to sprite frames by subtracting one: miss 0, dodge 1, block 2, critical 3,
     * and none gives -1, which Hurt_Paint skips.
     */
    static int Hurt_GetFont(long hurt) {
        return (int) ((hurt >> 24 & 0xFFL)) - 1;
    }

    static int Hurt_GetDamage(long hurt) {
        return (int) (0xFFFFFFL & hurt);
    }

    /**
     * HURT_TYPE_CRI counts as a forced attack; for example, (4 << 24) | 250 is a forced hit of 250
     * damage.
     */
    static boolean Hurt_IsForceAtt(long hurt) {
        return (int) (hurt >> 24 & 0xFFL) == 4;
    }

    void Hurt_Init() {
        this.m_hurts = new long[5];
        this.m_hurtTime = new int[5];
        this.m_hurtCount = 0;
        this.m_hurtShakingTime = 0;
    }

    /**
     * When all five slots are full, the oldest entry is shifted out so the newest is always kept.
     * A forced hit on a non-host actor also shakes the screen.
     */
    void Hurt_GetHurt(long hurt) {
        int dam = Hurt_GetDamage(hurt);
        if (Hurt_IsForceAtt(hurt)) {
            Utils.debugNetLog(this.m_CharId + "/" + dam + " F?:" + Hurt_IsForceAtt(hurt));
        }
        if (this.m_hurtCount >= 5) {
            for (int i = 0; i < 4; ++i) {
                this.m_hurts[i] = this.m_hurts[i + 1];
                this.m_hurtTime[i] = this.m_hurtTime[i + 1];
            }
            --this.m_hurtCount;
        }
        this.m_hurts[this.m_hurtCount] = hurt;
        this.m_hurtTime[this.m_hurtCount] = 0;
        ++this.m_hurtCount;
        if (Hurt_IsForceAtt(hurt) && !this.m_IsHost) {
            Utils.debugNetLog(CGame.getNString(484));
            CGame.VibrateAndShake_start(5, 1, 1, 1);
        }
    }

    boolean Hurt_checkHasForceAtt() {
        return false;
    }

    boolean Hurt_BeShaking() {
        return !this.isDead() && this.m_hurtShakingTime > 0 && !this.m_IsHost;
    }

    /**
     * Each entry lives until its display time reaches 1000. Removal shifts the later entries down,
     * and --i rechecks the entry moved into the freed index.
     */
    void Hurt_Update() {
        if (this.m_hurtCount > 0) {
            for (int i = 0; i < this.m_hurtCount; ++i) {
                if (this.m_hurtTime[i] >= 1000) {
                    for (int j = i; j < this.m_hurtCount - 1; ++j) {
                        this.m_hurts[j] = this.m_hurts[j + 1];
                        this.m_hurtTime[j] = this.m_hurtTime[j + 1];
                    }
                    --this.m_hurtCount;
                    --i;
                } else {
                    this.m_hurtTime[i] += GLLib.s_game_frameDT;
                }
            }
            this.m_hurtShakingTime -= GLLib.s_game_frameDT;
        }
    }

    /**
     * The baseline sits 60 px above y, or for types 1 and 2 ten pixels above the height of sprite
     * frame 0. Numbers drift 30 px over 1000 time units, upward for the host and downward for
     * others; for example, 500 gives an offset of -15 or 15.
     */
    void Hurt_Paint(Graphics g, int x, int y) {
        if (this.m_hurtCount > 0) {
            if (2 != this.m_type && 1 != this.m_type) {
                y = y - 60 + 0;
            } else {
                y = y - this._sprite.GetFrameHeight(0) - 10 + 0;
            }
            int dist = this.m_IsHost ? -30 : 30;
            for (int i = 0; i < this.m_hurtCount; ++i) {
                int dt = this.m_hurtTime[i] * (dist - 0) / 1000;
                int fi = Hurt_GetFont(this.m_hurts[i]);
                // Frame 3, the critical type, has no icon drawn; critical hits are shown through
                // font 4 instead.
                if (fi >= 0 && fi < CSpriteMgr.GetSpr(5).GetFrameCount() && fi != 3) {
                    CSpriteMgr.GetSpr(5).PaintFrame(g, fi, x, y + dt, 0);
                }
                int dam = Hurt_GetDamage(this.m_hurts[i]);
                // A damage of 0 draws no number and ends the pass over the remaining entries.
                if (dam == 0) {
                    break;
                }
                if (Hurt_IsForceAtt(this.m_hurts[i])) {
                    CFont.setFont(4);
                } else {
                    CFont.setFont(3);
                }
                if (this.m_type == 0) {
                    CFont.setSpriteFontPalette(3);
                } else if (this.m_type == 1) {
                    CFont.setSpriteFontPalette(4);
                }
                CFont.setFontType((byte) 2);
                CFont.drawString(g, "-" + dam, x, y + dt, 17);
                // Palette and font type are global CFont state, so they are reset after each
                // number for later text.
                CFont.setSpriteFontPalette(0);
                CFont.setFontType((byte) 1);
            }
        }
    }

    void AddHp_Init() {
        this.m_addhp = new int[10];
        this.m_addhpTime = new int[10];
        this.m_addhpCount = 0;
        this.m_addhpShakingTime = 0;
    }

    /**
     * Same drop-oldest queue as Hurt_GetHurt, with room for ten entries.
     */
    void AddHp_GetValue(int value) {
        if (this.m_addhpCount >= 10) {
            for (int i = 0; i < 9; ++i) {
                this.m_addhp[i] = this.m_addhp[i + 1];
                this.m_addhpTime[i] = this.m_addhpTime[i + 1];
            }
            --this.m_addhpCount;
        }
        this.m_addhp[this.m_addhpCount] = value;
        this.m_addhpTime[this.m_addhpCount] = 0;
        ++this.m_addhpCount;
    }

    void AddHp_Update() {
        if (this.m_addhpCount > 0) {
            for (int i = 0; i < this.m_addhpCount; ++i) {
                if (this.m_addhpTime[i] >= 1000) {
                    for (int j = i; j < this.m_addhpCount - 1; ++j) {
                        this.m_addhp[j] = this.m_addhp[j + 1];
                        this.m_addhpTime[j] = this.m_addhpTime[j + 1];
                    }
                    --this.m_addhpCount;
                    --i;
                } else {
                    this.m_addhpTime[i] += GLLib.s_game_frameDT;
                }
            }
            this.m_addhpShakingTime -= GLLib.s_game_frameDT;
        }
    }

    /**
     * Heal numbers rise 35 px over their 1000-unit life and get a plus sign when zero or positive,
     * so 0 shows as "+0".
     */
    void AddHp_Paint(Graphics g, int x, int y) {
        if (this.m_addhpCount > 0) {
            y = y - 60 + 0;
            for (int i = 0; i < this.m_addhpCount; ++i) {
                int dt = this.m_addhpTime[i] * -35 / 1000;
                int dam = this.m_addhp[i];
                CFont.setFont(3);
                CFont.setSpriteFontPalette(2);
                String neg = "";
                if (dam >= 0) {
                    neg = "+";
                }
                CFont.setFontType((byte) 2);
                CFont.drawString(g, neg + dam, x, y + dt, 17);
                CFont.setSpriteFontPalette(0);
                CFont.setFontType((byte) 1);
            }
        }
    }

    void AddMp_Init() {
        this.m_addmp = new int[10];
        this.m_addmpTime = new int[10];
        this.m_addmpCount = 0;
        this.m_addmpShakingTime = 0;
    }

    void AddMp_GetValue(int value) {
        if (this.m_addmpCount >= 10) {
            for (int i = 0; i < 9; ++i) {
                this.m_addmp[i] = this.m_addmp[i + 1];
                this.m_addmpTime[i] = this.m_addmpTime[i + 1];
            }
            --this.m_addmpCount;
        }
        this.m_addmp[this.m_addmpCount] = value;
        this.m_addmpTime[this.m_addmpCount] = 0;
        ++this.m_addmpCount;
    }

    void AddMp_Update() {
        if (this.m_addmpCount > 0) {
            for (int i = 0; i < this.m_addmpCount; ++i) {
                if (this.m_addmpTime[i] >= 1000) {
                    for (int j = i; j < this.m_addmpCount - 1; ++j) {
                        this.m_addmp[j] = this.m_addmp[j + 1];
                        this.m_addmpTime[j] = this.m_addmpTime[j + 1];
                    }
                    --this.m_addmpCount;
                    --i;
                } else {
                    this.m_addmpTime[i] += GLLib.s_game_frameDT;
                }
            }
            this.m_addmpShakingTime -= GLLib.s_game_frameDT;
        }
    }

    /**
     * Mana numbers rise 25 px over their life, slower than heal numbers, so the two streams
     * separate.
     */
    void AddMp_Paint(Graphics g, int x, int y) {
        if (this.m_addmpCount > 0) {
            y = y - 60 + 0;
            for (int i = 0; i < this.m_addmpCount; ++i) {
                int dt = this.m_addmpTime[i] * -25 / 1000;
                int dam = this.m_addmp[i];
                CFont.setFont(3);
                CFont.setSpriteFontPalette(1);
                String neg = "";
                if (dam >= 0) {
                    neg = "+";
                }
                CFont.setFontType((byte) 2);
                CFont.drawString(g, neg + dam, x, y + dt, 17);
                CFont.setFontType((byte) 1);
                CFont.setSpriteFontPalette(0);
            }
        }
    }

    static void Effect_LoadSprites() {
        if (CActor.s_effects != null) {
        }
    }

    static void Effect_ReleaseSprites() {
        CActor.s_effects = null;
    }

    /**
     * The EffectMap_ getters read field n of an effect's four-int row in EFFECT_MAPPING, where id
     * must be in 0..EFFECT_MAX-1.
     */
    static int EffectMap_GetSpriteID(int id) {
        return CActor.EFFECT_MAPPING[id * 4 + 0];
    }

    static ASprite EffectMap_GetSprite(int id) {
        // Sprite manager slots for effects begin after slot 291, so a table sprite id of 2 loads
        // slot 294.
        return CSpriteMgr.GetSpr(CActor.EFFECT_MAPPING[id * 4 + 0] + 291 + 1);
    }

    static int EffectMap_GetAnim(int id) {
        return CActor.EFFECT_MAPPING[id * 4 + 1];
    }

    static int EffectMap_GetFlag(int id) {
        return CActor.EFFECT_MAPPING[id * 4 + 2];
    }

    static int EffectMap_GetZOrder(int id) {
        return CActor.EFFECT_MAPPING[id * 4 + 3];
    }

    int EffectGetFlag(int id) {
        return id >> 24 & 0xFF;
    }

    /**
     * The byte cast restores the sign, so a z-order stored as 254 reads back as -2.
     */
    int EffectGetZOrder(int id) {
        return (byte) (id >> 16 & 0xFF);
    }

    int EffectGetID(int id) {
        return id >> 0 & 0xFFFF;
    }

    /**
     * Packs an id, flag and z-order; for example, id 5, flag 1 and z -2 give 5 | 254 << 16 | 1 <<
     * 24, which the getters unpack back to 5, 1 and -2.
     */
    int EffectGetInfo(int id, int flag, int z) {
        return ((0xFFFF & id) << 0 | (z & 0xFF) << 16 | (flag & 0xFF) << 24);
    }

    /**
     * Animation objects are made once here and later only moved between slots and re-pointed,
     * never reallocated by EffectAdd or EffectStop.
     */
    void EffectInit() {
        this.m_EffectAnims = new CAnimation[5];
        this.m_EffectInfos = new int[5];
        for (int i = 0; i < 5; ++i) {
            this.m_EffectAnims[i] = new CAnimation();
            this.m_EffectAnims[i].setSprite(null);
            this.m_EffectInfos[i] = 0;
        }
    }

    void EffectFree() {
        if (this.m_EffectAnims != null) {
            for (int i = 0; i < 5; ++i) {
                this.m_EffectAnims[i] = null;
            }
            this.m_EffectAnims = null;
        }
        this.m_EffectInfos = null;
    }

    /**
     * Accepts ids 1 to 43 whose table row names a sprite. The add is refused when slot 4 is
     * already filled, or when the scan meets the same id before finding its place.
     */
    boolean EffectAdd(int id) {
        if (id == 101) {
            CGame.VibrateAndShake_start(5, 1, 1, 1);
            return false;
        }
        if (id <= 0 || id >= 44) {
            return false;
        }
        if (CActor.EffectMap_GetSpriteID(id) < 0) {
            return false;
        }
        int flag = EffectMap_GetFlag(id);
        int z = EffectMap_GetZOrder(id);
        if (this.EffectGetID(this.m_EffectInfos[4]) != 0) {
            Utils.debugSkill("Effect buffer full! please enlarge it!");
            return false;
        }
        int i = 0;
        while (i < 5) {
            if (this.EffectGetID(this.m_EffectInfos[i]) == 0) {
                break;
            }
            if (this.EffectGetID(this.m_EffectInfos[i]) == id) {
                return false;
            }
            // The first slot whose z-order is at least the new one is the insertion point, so a
            // new effect goes before existing ones with equal z. Slots from there onward shift up
            // one place, and the empty animation from slot 4 is recycled. For example, z-orders
            // [-10, 0, 0] with a new 0 insert at index 1.
            if (this.EffectGetZOrder(this.m_EffectInfos[i]) >= z) {
                int j = 4;
                CAnimation anim = this.m_EffectAnims[4];
                while (j > i) {
                    this.m_EffectInfos[j] = this.m_EffectInfos[j - 1];
                    this.m_EffectAnims[j] = this.m_EffectAnims[j - 1];
                    --j;
                }
                this.m_EffectInfos[i] = 0;
                (this.m_EffectAnims[i] = anim).setSprite(null);
                break;
            }
            ++i;
        }
        return this.EffectSet(id, flag, z, i);
    }

    /**
     * A looping flag makes the animation cycle; otherwise it runs once and EffectUpdate decides
     * what happens at its end.
     */
    boolean EffectSet(int id, int flag, int z, int i) {
        if (i < 0 || i >= 5) {
            return false;
        }
        if (CActor.EffectMap_GetSpriteID(id) < 0) {
            return false;
        }
        int info = this.EffectGetInfo(id, flag, z);
        this.m_EffectAnims[i].setSpriteAndAnim(CActor.EffectMap_GetSprite(id), CActor.EffectMap_GetAnim(id));
        this.m_EffectAnims[i].setCycle((flag & 0x1) != 0x0);
        this.m_EffectInfos[i] = info;
        return true;
    }

    /**
     * An index outside 0..4, such as the -1 returned by EffectCheckHas for an absent effect, does
     * nothing. Otherwise the slot's position anchor is dropped, later slots shift down, and the
     * freed animation goes to slot 4 as the new empty slot.
     */
    void EffectStop(int i) {
        if (i < 0 || i >= 5) {
            return;
        }
        this.m_EffectPosMap.remove(new Integer(this.EffectGetID(this.m_EffectInfos[i])));
        CAnimation anim = this.m_EffectAnims[i];
        int j = i;
        while (j < 4) {
            this.m_EffectInfos[j] = this.m_EffectInfos[j + 1];
            this.m_EffectAnims[j] = this.m_EffectAnims[j + 1];
            ++j;
        }
        anim.setSprite(null);
        this.m_EffectAnims[4] = anim;
        this.m_EffectInfos[4] = 0;
    }

    int EffectCheckHas(int id) {
        if (id < 0) {
            return -1;
        }
        for (int i = 0; i < 5; ++i) {
            if (this.EffectGetID(this.m_EffectInfos[i]) == id) {
                return i;
            }
        }
        return -1;
    }

    void EffectStopAll() {
        for (int i = 0; i < 5; ++i) {
            this.m_EffectAnims[i].setSprite(null);
            this.m_EffectInfos[i] = 0;
        }
        this.m_EffectPosMap.clear();
    }

    /**
     * Slots without a usable sprite are dropped. At the end of an animation, EFFECT_FLAG_LOOP
     * keeps it updating, EFFECT_FLAG_END_STAY holds the last frame, and anything else is stopped;
     * --i rechecks the slot shifted into place.
     */
    void EffectUpdate() {
        if (this.m_EffectInfos != null && this.m_EffectAnims != null) {
            for (int i = 0; i < 5; ++i) {
                if (this.EffectGetID(this.m_EffectInfos[i]) != 0) {
                    if (this.m_EffectAnims[i] == null || this.m_EffectAnims[i].m_sprite == null || this.m_EffectAnims[i].m_sprite.GetAnimationCount() <= 0) {
                        this.EffectStop(i);
                        --i;
                    } else if (this.m_EffectAnims[i].isAnimEnd()) {
                        final int flag = this.EffectGetFlag(this.m_EffectInfos[i]);
                        if ((flag & 0x1) != 0x0) {
                            this.m_EffectAnims[i].update();
                        } else if ((flag & 0x2) == 0x0) {
                            this.EffectStop(i);
                            --i;
                        }
                    } else {
                        this.m_EffectAnims[i].update();
                    }
                }
            }
        }
    }

    void PaintActorWithEffect(Graphics g, int sx, int sy, int _2flag) {
    }

    /**
     * While mission 2's four-way prompt is not over, this reports a full-screen effect even when
     * no effect slot carries the full-screen flag.
     */
    boolean EffectHasFullScreenEff() {
        if (CGame.currentMissId == 2 && !CGame.press4WayOver) {
            return true;
        }
        if (this.m_EffectAnims != null) {
            for (int i = 0; i < 5; ++i) {
                if (this.m_EffectAnims[i] != null && this.m_EffectAnims[i].m_sprite != null && (this.EffectGetFlag(this.m_EffectInfos[i]) & 0x4) != 0x0) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * The 240x320 area is covered with an alpha rectangle and the actor is then painted again on
     * top, so it stands out from the dimmed scene.
     */
    void EffectPaintFullScreenEff(Graphics g) {
        if (this.EffectHasFullScreenEff()) {
            int sx = this.m_pX - CGame.s_cameraX;
            int sy = this.m_pY - CGame.s_cameraY;
            GLLib.AlphaRect_SetColor(Integer.MIN_VALUE);
            GLLib.AlphaRect_Draw(g, 0, 0, 240, 320);
            this.Paint(g, sx, sy);
        }
    }

    void Buff_Init() {
        this.m_BuffList = new Vector();
    }

    void Buff_Free() {
        this.m_BuffList.removeAllElements();
    }

    /**
     * A buff with the same id is cleared first, stopping its effects, so ids stay unique in the
     * list. Buff types 8 and 16, the ones that pause AutoWalking_Update, also cancel a running
     * auto-walk.
     */
    void Buff_Add(CBuff buff) {
        if (buff != null) {
            CBuff buff_same = this.GetBuffById(buff.m_Id);
            if (buff_same != null) {
                this.BuffClear(buff_same);
            }
            this.m_BuffList.addElement(buff);
            this.BuffSetEffectView(buff);
            if ((buff.hasEffectType(8) || buff.hasEffectType(16)) && this.IsAutoWalking()) {
                this.AutoWalking_Stop();
            }
        }
    }

    CBuff GetBuffById(int id) {
        for (int i = 0; i < m_BuffList.size(); ++i) {
            CBuff buff = (CBuff) m_BuffList.elementAt(i);
            if (buff != null && buff.m_Id == id) {
                return buff;
            }
        }
        return null;
    }

    /**
     * The rectangle read from the UI sprite supplies the start x, start y, gap and icon size for
     * the HUD row.
     */
    void Buff_PaintAtHud(int icon_id) {
        int[] rect = new int[4];
        CGame.s_sprUi.GetFrameRect(0, 5, rect, 0);
        this.Buff_PaintAtHud(icon_id, rect[0], rect[1] + 0, rect[2], rect[3]);
    }

    /**
     * Shows the newest buffs first: up to four for the main character and three for others, not
     * counting the optional leading icon. Only buffs marked for display that are unexpired or
     * permanent (negative end time) take part. In the last 5000 time units an icon draws on two of
     * every five game ticks, and it still takes its space, so the row does not shift while
     * blinking.
     */
    void Buff_PaintAtHud(int icon_id, int sx, int sy, int sgap, int icon_size) {
        int showMax = 3;
        if (this.equals(CGame.s_MainChar)) {
            showMax = 4;
        }
        int showCount = 0;
        int size = this.m_BuffList.size();
        if (icon_id != -1) {
            CBuff.PaintBuffIcon(CGame.s_g, icon_id, sx + 1, sy + 1);
            sx += sgap;
        }
        for (int i = size - 1; i >= 0 && showCount < showMax; --i) {
            CBuff buff = (CBuff) this.m_BuffList.elementAt(i);
            if (buff != null && buff.m_NeedShowInfo == 1) {
                long timeLeft = buff.m_EndTime - CGame.GetSysTime();
                if (timeLeft > 0L || buff.m_EndTime < 0L) {
                    int iconId = buff.m_Icon;
                    if (buff.m_EndTime < 0L || timeLeft > 5000L || (timeLeft <= 5000L && CGame.GameTicks % 5 < 2)) {
                        CBuff.PaintBuffIcon(CGame.s_g, iconId, sx + 1, sy + 1);
                    }
                    ++showCount;
                    sx += sgap;
                }
            }
        }
    }

    /**
     * The index is clamped to the current size on each step because BuffClear may remove more than
     * one entry; Buff_Free then empties whatever BuffClear left in the list.
     */
    void Buff_ClearAll() {
        for (int i = this.m_BuffList.size() - 1; i >= 0; i = Math.min(i, this.m_BuffList.size()) - 1) {
            this.BuffClear((CBuff) this.m_BuffList.elementAt(i));
        }
        this.Buff_Free();
    }

    /**
     * A buff whose Update returns true is cleared along with its effects; null entries are removed
     * from the list.
     */
    void Buff_Update() {
        for (int i = 0; i < this.m_BuffList.size(); ++i) {
            CBuff buff = (CBuff) this.m_BuffList.elementAt(i);
            if (buff != null) {
                if (buff.Update()) {
                    this.BuffClear(buff);
                }
            } else {
                this.m_BuffList.removeElementAt(i);
            }
        }
    }

    void Buff_Paint(Graphics g, int x, int y, int flag) {
    }

    void BuffSetEffectView(CBuff buff) {
        if (buff.m_EffectView != null) {
            for (int i = 0; i < buff.m_EffectView.length; ++i) {
                if (buff.m_EffectView[i] != 0) {
                    this.EffectAdd(buff.m_EffectView[i]);
                }
            }
        }
    }

    CBuff BuffGetBuff(int id) {
        for (int i = 0; i < this.m_BuffList.size(); ++i) {
            CBuff buff = (CBuff) this.m_BuffList.elementAt(i);
            if (buff != null && buff.m_Id == id) {
                return buff;
            }
        }
        return null;
    }

    /**
     * Stops each of the buff's effect ids that is still in a slot, then removes list entries with
     * the same buff id.
     */
    void BuffClear(CBuff buff) {
        if (buff == null || buff.m_EffectView == null) {
            return;
        }
        for (int i = 0; i < buff.m_EffectView.length; ++i) {
            if (buff.m_EffectView[i] != 0) {
                this.EffectStop(this.EffectCheckHas(buff.m_EffectView[i]));
            }
        }
        for (int i = 0; i < this.m_BuffList.size(); ++i) {
            CBuff buff2 = (CBuff) this.m_BuffList.elementAt(i);
            if (buff2 != null && buff2.m_Id == buff.m_Id) {
                this.m_BuffList.removeElementAt(i);
            }
        }
    }

    /**
     * Returns false before Buff_Init has made the list, so movement code can ask about buffs on an
     * actor not yet set up.
     */
    boolean Buff_CheckHasType(int type) {
        if (this.m_BuffList == null) {
            return false;
        }
        for (int i = 0; i < this.m_BuffList.size(); ++i) {
            CBuff buff = (CBuff) this.m_BuffList.elementAt(i);
            if (buff != null && buff.hasEffectType(type)) {
                return true;
            }
        }
        return false;
    }

    static {
        // Four ints per effect id, in the order given by the EFFMAP_ID_* offsets: sprite id,
        // animation, flag and z-order. A negative sprite id marks an id that EffectAdd and
        // EffectSet refuse.
        CActor.EFFECT_MAPPING = new int[] {-1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 2, 0, 0, 0, 2, 0, 0, 0, 2, 0, 0, 0, 2, 0, 0, 0, 2, 0, 0, 0, 2, 0, 0, 0, 3, 0, 0, 0, 3, 0, 0, 0, 3, 0, 0, 0, 3, 0, 0, 0, 3, 0, 0, 0, -1, 0, 0, 0, 23, 0, 0, 0, -1, 0, 0, 0, 26, 0, 1, 0, -1, 0, 0, 0, -1, 0, 0, 0, -1, 0, 0, 0, 2, 0, 0, 0, -1, 0, 0, 0, 2, 0, 0, 0, 2, 0, 0, 0, 2, 0, 0, 0, -1, 0, 0, 0, 35, 0, 0, -10, 36, 0, 4, -10, 36, 1, 4, 0, 37, 0, 1, -10, 37, 1, 1, 0, 38, 0, 12, -10, 39, 0, 1, 0};
    }


}
