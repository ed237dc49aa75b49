/*
 * Keeps the character's skills in one shared static Vector, which LoadSkills fills from a
 * CRWBuffer and InitOneSkill updates one entry at a time, and answers lookups, cooldown checks and
 * auto-cast settings on those entries. GetAutoSkill picks the skill to use: the job's default
 * skill, a recorded skill, or a rotation through open auto-cast skills that have enough MP and are
 * off cooldown. When a recorded skill targets friends and a team exists, it builds
 * s_skillTargList, stores the skill id and switches to sub-state 71. There UpdateSkillTargList and
 * PaintSkillTargList let the player pick a target. Painting sets LIST_OFF_Y, which the touch rects
 * later read, and s_selIndex is shared by paint, keys and touch.
 */
package lormetia.gamevn.classic;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class CSkill {
    public static final int ESkillTargetType_Self = 0;
    public static final int ESkillTargetType_TargetObject = 1;
    public static final int ESkillTargetType_Position = 2;
    public static final int ESkillTargetType_Max = 3;

    public static final int ESkillTargetObjectType_None = 0;
    public static final int ESkillTargetObjectType_Enemy = 1;
    public static final int ESkillTargetObjectType_Friend = 2;
    public static final int ESkillTargetObjectType_Max = 3;

    public static final int ESkillAutoCastType_Allow = 0;		// 允许自动释放
    public static final int ESkillAutoCastType_Forbidden = 1;	// 禁止自动释放

    public static final int HIDDEN_ID = 110;
    public static final int HUI_CHENG_ID = 3001;
    public static final int[] NEIGONG_ID = new int[] { 111, 112, 211, 212, 311, 312, 413, 414 };
    public static int SKILL_PUBLIC_CD_TIME = 0;

    /**
     * Linear scan of NEIGONG_ID; true only for the eight listed ids.
     */
    public static boolean IsNeigong(int skillId) {
        for (int i = 0; i < NEIGONG_ID.length; ++i) {
            if (skillId == NEIGONG_ID[i]) return true;
        }
        return false;
    }

    // 角色默认技能
    public static CSkill GetDefaultSkill() {
        return CSkill.GetAutoSkill();
    }

    /**
     * Maps the main character's m_Job 0..3 to a fixed skill id; any other job yields -1, for which
     * GetSkill returns null unless a skill has that id.
     */
    public static int GetDefaultSkillId() {
        int id = -1;
        switch (CGame.s_MainChar.m_Job) {
        case 0:	id = 101; break;
        case 1:	id = 202; break;
        case 2:	id = 405; break;
        case 3:	id = 307; break;
        default: break;
        }
        return id;
    }

    public static final int MAX_SKILLS = 8;
    int	m_Id;//技能id
    byte	m_Icon;//图标
    int	m_AnimId;//动画id
    byte	m_Lv;//技能等级
    byte	m_MaxLv;//最大等级
    String	m_Descp;//技能的描述
    int	m_SkillType;//技能类型
    String	m_Name;//技能名称

    //使用相关
    int	m_MpCost;//消耗的气
    int	m_Cd;//冷却时间(毫秒)
    int	m_LoadTime;//加载时间(毫秒)
    int	m_Range;//技能的距离
    int	m_TargetType;//目标类型(ESkillTargetType_*)
    int	m_TargetObjType; //目标对象类型(ESkillTargetObjectType_*)
    int m_CanCustom;
    long m_UseTime;

    boolean isHuiCheng() {
        return m_Id == HUI_CHENG_ID;
    }

    boolean isHiddenSkill() {
        return m_Id == HIDDEN_ID;
    }

    int	m_AutoCastType;//自动释放禁止标志
    // 0x80 为自动释放打开标志，低7位为权重值；0 表示不能设置自动释放
    int m_AutoCastProp;

    boolean CanotSetAutoCast() {
        return m_AutoCastProp == 0x00000000;
    }

    boolean IsAutoCastOpen() {
        // Bit 0x80 is the open flag: for example 0x85 is open with weight 5, while 0x05 is closed.
        return (m_AutoCastProp&0x80) != 0 && !CanotSetAutoCast();
    }

    /**
     * Returns the low 7 bits only while open, so 0x85 gives 5 and 0x05 gives 0.
     */
    int GetAutoCastProp() {
        if (IsAutoCastOpen() && !CanotSetAutoCast())//打开的技能才有权重
            return (m_AutoCastProp&0x7f);
        return 0;
    }

    /**
     * Setting ORs in 0x80 and keeps the weight; clearing masks to the low 7 bits. On a prop of 0,
     * setting yields 0x80, which then counts as open with weight 0.
     */
    void SetAutoCast(boolean t) {
        if (t)
            m_AutoCastProp |= 0x80;
        else
            m_AutoCastProp &= 0x7f;
    }

    /**
     * Clears the 0x80 flag on every open skill and leaves the weights as they are; the call
     * amounts to SetAutoCast(false).
     */
    public static void SetAllAutoSkillClose() {
        for (int i = 0; i < s_Skill.size(); i++) {
            CSkill sk = (CSkill)s_Skill.elementAt(i);
            if (sk.IsAutoCastOpen())
                sk.SetAutoCast(!sk.IsAutoCastOpen());
        }
    }

    /**
     * Masking with 0x80 keeps the open flag and zeroes the weight, so 0x85 becomes 0x80; closed
     * skills are left untouched.
     */
    public static void SetAllAutoSkillPrior2Zero() {
        for (int i = 0; i < s_Skill.size(); i++) {
            CSkill sk = (CSkill)s_Skill.elementAt(i);
            if (sk.IsAutoCastOpen()) {
                sk.m_AutoCastProp &= 0x80;
            }
        }
    }

    /**
     * Every lookup scans this list linearly by m_Id.
     */
    static Vector s_Skill = new Vector(); // CSkill

    /**
     * Start position of the auto-cast rotation in GetAutoSkill, which resets it to 0 when it
     * reaches the candidate count.
     */
    static int s_AutoIndex = 0;

    /**
     * Returns the first entry with a matching id, or null.
     */
    static CSkill GetSkill(int id) {
        for (int i = 0; i < s_Skill.size(); i++) {
            CSkill sk = (CSkill)s_Skill.elementAt(i);
            if (sk.m_Id == id)
                return sk;
        }
        return null;
    }

    /**
     * Removes only the first entry with the id; breaking right after removeElementAt avoids
     * continuing over shifted indices.
     */
    static void RemoveSkill(int skillId) {
        for (int i = 0; i < s_Skill.size(); i++) {
            CSkill sk = (CSkill)s_Skill.elementAt(i);
            if (sk.m_Id == skillId) {
                s_Skill.removeElementAt(i);
                break;
            }
        }
    }

    static boolean isSkillTargetToSelf(CSkill skill) {
        return (skill ==  null ? false :skill.m_TargetType == ESkillTargetType_Self);
    }

    static boolean isSkillTargetObjToEnemy(CSkill skill) {
        return (skill ==  null ? false : skill.m_TargetObjType == ESkillTargetObjectType_Enemy);
    }

    static boolean isSkillTargetObjToFriend(CSkill skill) {
        return (skill ==  null ? false : skill.m_TargetObjType == ESkillTargetObjectType_Friend);
    }

    static int GetSkillLoadingTime(int skillId) {
        CSkill sk = GetSkill(skillId);
        return sk != null ? sk.m_LoadTime : 0;
    }

    static void ClearSkills() {
        s_Skill.removeAllElements();
    }

    /**
     * Clears first, so a reload replaces the list rather than appending to it. The count is an
     * unsigned byte, so at most 255 skills are read, in order.
     */
    static void LoadSkills(CRWBuffer buff) {
        ClearSkills();
        int cnt = buff.readUByte();
        for (int i = 0; i < cnt; i++) {
            CSkill sk = InitOneSkill(buff, new CSkill(), true);
            s_Skill.addElement(sk);
        }
    }

    /**
     * With bNew false, an existing entry with the same id is overwritten in place, or a new one is
     * appended to s_Skill; with bNew true, sk is filled and the caller adds it. The reads must
     * follow the buffer's field order exactly.
     */
    static CSkill InitOneSkill(CRWBuffer buff, CSkill sk, boolean bNew) {
        int skillId = buff.readShort();
        CSkill skill = null;
        if (bNew == false) {
            skill = GetSkill(skillId);
            if (skill == null) {
                skill = new CSkill();
                s_Skill.addElement(skill);
            }
        } else {
            skill = sk;
        }
        skill.m_Id = skillId;

        skill.m_Lv = buff.readByte();
        skill.m_MaxLv = buff.readByte();
        skill.m_Name = buff.readString8();
        skill.m_Icon = buff.readByte();
        skill.m_AnimId = buff.readUByte();
        skill.m_MpCost = buff.readShort();
        // Cooldown and load time arrive in units of 100 ms; for example, 15 becomes 1500 ms.
        skill.m_Cd = buff.readShort() *100;
        skill.m_LoadTime = buff.readShort() *100;
        skill.m_Range = buff.readShort();

        skill.m_TargetType = buff.readUByte();
        skill.m_TargetObjType = buff.readUByte();

        skill.m_SkillType = buff.readUByte();
        skill.m_CanCustom = buff.readUByte();
        // Raw byte holding the open flag plus the weight, as read by IsAutoCastOpen and
        // GetAutoCastProp.
        skill.m_AutoCastProp = buff.readUByte();
        return skill;
    }

    public boolean IsRageSkill() {
        return m_Id == 10001 || m_Id == 10002 || m_Id == 10003;
    }

    /**
     * In cooldown until m_Cd ms after m_UseTime; for example, used at 10000 with cd 1500, it stays
     * in cooldown until 11500.
     */
    public boolean IsInCD() {
        return CGame.GetSysTime() < m_UseTime + m_Cd;
    }

    /**
     * Backdates m_UseTime so that only cd ms of cooldown remain. With m_Cd 3000, cd 1000 and time
     * 5000, m_UseTime becomes 3000, and IsInCD holds until 6000.
     */
    void ResetCD(int cd) {
        m_UseTime = CGame.GetSysTime() - (m_Cd - cd);
    }

    /**
     * Draws the icon frame from sprite 25. Open auto-cast skills also get a 51x51 white frame and,
     * when needProp is set, string 444 followed by the weight, drawn to the right.
     */
    public void Paint(Graphics g, int x, int y, boolean needProp) {
        // 绘制技能图标
        CGame.PaintFrame(CSpriteMgr.GetSpr(25),g,m_Icon,x,y, 0);

        if (IsAutoCastOpen()) {
            g.setColor(0xffffff);
            g.drawRect(x, y, 51, 51);
            CFont.setBitMapFontTpye(g, 16179625, 0xffeed2, -1);
            if(needProp){
            CFont.drawString(g, CGame.getNString(444)+GetAutoCastProp(), x + 58, y, 0);
            }
        }
    }

    public static int 	LIST_HEIGHT = 0;
    public static int	LIST_OFF_Y = 0;
    public static int	BACK_GROUND_HEIGHT = 0;

    public static Vector s_skillTargList = new Vector();
    public static int			s_selIndex = 0;

    public static int s_usedSkillId = 0;
    /**
     * If s_CRecordSet[0] is 2, or it is 0 without auto-fight, the default skill is used. Otherwise
     * a recorded skill is returned once and then cleared. With no recorded skill, open auto-cast
     * skills are rotated through instead.
     */
    static CSkill GetAutoSkill() {
        CSkill res = null;
        if (CMainMenu.s_CRecordSet[0] == 2) {
            res = GetSkill(GetDefaultSkillId());
        } else if (CMainMenu.s_CRecordSet[0] == 0 && !CGame.s_autoFight) {
            res = GetSkill(GetDefaultSkillId());
        } else {
            if (CPlayer.s_recordSkill == null) {
                Vector tmpv = new Vector();
                for (int i = 0; i < s_Skill.size(); i++) {
                    CSkill sk = (CSkill)s_Skill.elementAt(i);
                    if (sk == null || sk.CanotSetAutoCast() || !sk.IsAutoCastOpen())
                        continue;
                    tmpv.addElement(sk);
                }
                // Ordering of the candidates follows Utils.Math_Q_Sort mode 7.
                Utils.Math_Q_Sort(tmpv, 0, tmpv.size()-1, 7);
                for (int i = 0; i < tmpv.size(); i++) {
                    // Scanning starts at s_AutoIndex and wraps around; for example, with 4
                    // candidates and index 2 it checks 2, 3, 0, 1. If none has enough MP and is
                    // off cooldown, the default skill is used.
                    if (s_AutoIndex >= tmpv.size())
                        s_AutoIndex = 0;
                    CSkill sk = (CSkill)tmpv.elementAt((s_AutoIndex + i) % tmpv.size());

                    if (sk.m_MpCost <= CGame.s_MainChar.m_CurMp && !sk.IsInCD()) {
                        res = sk;
                        return res;
                    }
                }
                res = GetSkill(GetDefaultSkillId());
            } else {
                res = CPlayer.s_recordSkill;
                // Saves the id so UpdateSkillTargList can cast it once a target is chosen.
                if (isSkillTargetObjToFriend(CPlayer.s_recordSkill) && CGame.s_teamList.size() != 0) {
                    s_usedSkillId = CPlayer.s_recordSkill.m_Id;
                    InitToSkillTargList(CPlayer.s_SelActor);
                    CGame.SetSubState(71);
                }
                CPlayer.s_recordSkill = null;
            }
        }
        return res;
    }

    /**
     * The main character always comes first. Next comes the selected player if it is not a team
     * member. Then come team members other than self, but only those that GetPlayerById resolves
     * to a current team member.
     */
    public static void InitToSkillTargList(CActor selActor) {
        s_skillTargList.removeAllElements();
        s_skillTargList.addElement(CGame.s_MainChar);
        if (selActor != null && selActor.IsPlayer() && !((CPlayer)selActor).IsTeamMember())
            s_skillTargList.addElement(selActor);
        for (int i = 0; i < CGame.s_teamList.size(); i++) {
            CPlayer p = (CPlayer)CGame.s_teamList.elementAt(i);
            if (p != null) {
                if (CGame.s_MainChar.m_CharId != p.m_CharId) {
                    CPlayer charSrv = CActor.GetPlayerById(p.m_CharId);
                    if (charSrv != null && charSrv.IsTeamMember())
                        s_skillTargList.addElement(charSrv);
                }
            }

        }
    }

    public static void PaintSkillTargList(Graphics g) {
        final int off = 5;
        // Each row is 45 high with 5-pixel gaps above, between and below. For 3 rows: 135 + 20 =
        // 155, so LIST_OFF_Y = (480 - 155) / 2 = 162 and the background is 155 + 68 = 223.
        LIST_HEIGHT = s_skillTargList.size() * 45 + (s_skillTargList.size() + 1) * off;
        LIST_OFF_Y = (480 - LIST_HEIGHT) / 2;
        BACK_GROUND_HEIGHT = LIST_HEIGHT + 50 + 18;
        COMMON.paintInforBorder(g, 315, LIST_OFF_Y - 25 - 35, 169, BACK_GROUND_HEIGHT, true,
                CGame.getNString(445),
                true);

        for (int i = 0; i < s_skillTargList.size(); i++) {
            CActor crPlayer = (CActor)s_skillTargList.elementAt(i);
            if (crPlayer == null)
                continue;
            if (i == s_selIndex) {
                //paint selected rect
                GLLib.DrawGradientRect(317, LIST_OFF_Y + 3 + i * (50), 165, 45, 0x5d4a2c, 0x8b815b, 16);
            }
            PaintSkillTarPlayer(g, crPlayer, 327, LIST_OFF_Y + i * (45 + off));

        }

        // Clears the refresh flag after a full repaint.
        CGame.s_refreshFlag = 0;
    }

    /**
     * Up and down wrap around the list. Confirming attacks the chosen actor with the skill stored
     * in s_usedSkillId. Cancelling returns to gameplay without casting. Both reset s_selIndex to
     * 0.
     */
    public static void UpdateSkillTargList() {
        UpdateSkillTargListTouchRect();
        int menuCount = s_skillTargList.size();

        if (CGame.isKeyPressed(16388)) {
            if (s_selIndex > 0)
                s_selIndex--;
            else
                s_selIndex = menuCount - 1;

        } else if (CGame.isKeyPressed(33024)) {
            if (s_selIndex < (menuCount - 1))
                s_selIndex++;
            else
                s_selIndex = 0;

        } else if (CGame.isKeyPressed(196640)
                || CGame.isKeyPressed(196608)
                || CGame.pointerInRect(626, 360, 116, 120)) {

            CPlayer.s_SelActor = (CActor)s_skillTargList.elementAt(s_selIndex);
            CGame.s_MainChar.AttTarget(CSkill.GetSkill(s_usedSkillId));
            // Cleared only after AttTarget has used it, so choosing oneself leaves no selection.
            if (CPlayer.s_SelActor.m_CharId == CGame.s_MainChar.m_CharId)
                CPlayer.s_SelActor = null;
            CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
            s_selIndex = 0;
        } else if (CGame.isKeyPressed(262144) || CGame.getInforBorderTouchAction()) {
            s_selIndex = 0;
            CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
        }
    }

    /**
     * Builds one rect per row from the LIST_OFF_Y set by the last paint. Tapping the selected row
     * marks it chosen, while tapping another row only moves the selection; either way a refresh is
     * requested.
     */
    public static void UpdateSkillTargListTouchRect() {
        CGame.b_touchMenuChoosed = false;
        int rectX = LIST_OFF_Y + 3, rectYb = 45, offy = 5;
        int[][] r = CGame.getMenuTouchRect(s_skillTargList.size(),
                rectX, 165, rectYb, offy);
        for (int i = 0; i < s_skillTargList.size(); i++) {
            CActor crPlayer = (CActor)s_skillTargList.elementAt(i);
            if (crPlayer == null)
                continue;
            if (CGame.pointerRInRect(r[i])) {
                if (s_selIndex == i) {
                    CGame.b_touchMenuChoosed = true;

                } else {
                    s_selIndex = i;
                }
                CGame.s_refreshFlag = 3;
                break;
            }
        }

    }

    public static void PaintSkillTarPlayer(Graphics g, CActor curActor, int x, int y) {
        int mini_widht = 83;

        CGame.PaintSpriteHead(g, curActor, x + 5, y + 3, 1);
        CGame.s_sprUi.PaintFrame(23, x + 5, y + 3, 0x00);
        CActor.GetPlayerById(curActor.m_CharId);

        // Bars are 83 px wide at 100 percent; for example, m_HpPct 40 gives 33 px after integer
        // division.
        int hpLen = curActor.m_HpPct * mini_widht / 100;
        int mpLen = curActor.m_MpPct * mini_widht / 100;

        // For the main character, the bars use current HP and MP over properties 14 and 15; for
        // example, 50 of 200 HP gives 20 px.
        if (curActor.m_CharId == CGame.s_MainChar.m_CharId) {
            hpLen = CGame.s_MainChar.m_CurHp * mini_widht / ((CPlayer)curActor).m_Properties[14];//m_Hp;
            mpLen = CGame.s_MainChar.m_CurMp * mini_widht / ((CPlayer)curActor).m_Properties[15];//m_Mp;
        }
        g.setColor(0xff0000);
        g.fillRect(x + 50 + 5, y + 3 + 25, hpLen, 5);
        g.setColor(0x0000ff);
        g.fillRect(x + 50 + 5, y + 3 + 33, mpLen, 5);
        g.setColor(0xFFBC7414);
        CFont.setFontType((byte)0);
        String name = curActor.m_Name;
        CFont.drawString(g, name, x + 60 + 5, y + 10, 4);
        // Restores font type 1 after the name is drawn in type 0.
        CFont.setFontType((byte)1);

    }
}
