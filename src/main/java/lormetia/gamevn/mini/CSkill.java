/*
 * Keeps the player's learned skills in a shared static list, filled from a CRWBuffer by LoadSkills
 * or updated one entry at a time by InitOneSkill, and answers lookups, cooldown checks and
 * auto-cast settings on each entry. GetAutoSkill picks the skill to cast next: it returns the
 * job's default skill, rotates through affordable auto-cast skills that are off cooldown, or
 * consumes a skill queued in CPlayer.s_recordSkill. A queued friend-targeting skill with a team
 * present fills s_skillTargList and enters sub-state 71. PaintSkillTargList and
 * UpdateSkillTargList then draw that list and let keys or touch choose a target, sharing
 * s_selIndex, s_usedSkillId and the layout fields.
 */
package lormetia.gamevn.mini;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class CSkill {

    public static final int ESkillAutoCastType_Allow = 0;
    public static final int ESkillAutoCastType_Forbidden = 1;
    public static final int ESkillTargetType_Self = 0;
    public static final int ESkillTargetType_TargetObject = 1;
    public static final int ESkillTargetType_Position = 2;
    public static final int ESkillTargetType_Max = 3;
    public static final int ESkillTargetObjectType_None = 0;
    public static final int ESkillTargetObjectType_Enemy = 1;
    public static final int ESkillTargetObjectType_Friend = 2;
    public static final int ESkillTargetObjectType_Max = 3;
    public static final int HIDDEN_ID = 110;
    public static final int HUI_CHENG_ID = 3001;
    public static final int MAX_SKILLS = 8;
    public static int SKILL_PUBLIC_CD_TIME;
    public static final int[] NEIGONG_ID = new int[] { 111, 112, 211, 212, 311, 312, 413, 414 };
    /**
     * Shared by every static method here; lookups scan it in order and stop at the first matching
     * id.
     */
    static Vector s_Skill = new Vector();
    /**
     * Start offset for the rotation in GetAutoSkill; it is reset to 0 there whenever it is not
     * below the candidate count.
     */
    static int s_AutoIndex = 0;
    public static Vector s_skillTargList = new Vector();
    public static int s_selIndex = 0;
    public static int s_usedSkillId = 0;
    /**
     * Set by PaintSkillTargList and read by UpdateSkillTargListTouchRect, so a paint must happen
     * before the touch rectangles line up with what is drawn.
     */
    public static int LIST_HEIGHT = 0;
    public static int LIST_OFF_Y = 0;
    public static int BACK_GROUND_HEIGHT = 0;

    int m_Id;
    byte m_Lv;
    byte m_MaxLv;
    String m_Name;
    int m_MpCost;
    /**
     * Time of last use; the cooldown ends at m_UseTime + m_Cd in CGame.GetSysTime units.
     */
    long m_UseTime;
    /**
     * Stored as the buffer value times 100, e.g. 15 becomes 1500.
     */
    int m_Cd;
    int m_LoadTime;
    int m_Range;
    int m_TargetType;
    int m_TargetObjType;
    int m_AutoCastType;
    int m_SkillType;
    byte m_Icon;
    int m_CanCustom;
    /**
     * A value of 0 means the skill cannot be set to auto-cast at all.
     */
    int m_AutoCastProp;
    int m_AnimId;
    String m_Descp;

    public static boolean IsNeigong(int skillId) {
        boolean bRet = false;
        for (int i = 0; i < NEIGONG_ID.length; i++)
            if (skillId == NEIGONG_ID[i]) {
                bRet = true;
                break;
            }

        return bRet;
    }

    public static CSkill GetDefaultSkill() {
        return GetAutoSkill();
    }

    /**
     * Jobs outside 0..3 give -1, so GetSkill on it finds nothing unless a skill carries id -1.
     */
    public static int GetDefaultSkillId() {
        int itemId = -1;
        switch (CGame.s_MainChar.m_Job) {
            case 0:
                itemId = 101;
                break;

            case 1:
                itemId = 202;
                break;

            case 2:
                itemId = 405;
                break;

            case 3:
                itemId = 307;
                break;
        }
        return itemId;
    }

    static CSkill GetSkill(int id) {
        for (int i = 0; i < s_Skill.size(); i++) {
            CSkill s = (CSkill)s_Skill.elementAt(i);
            if (s.m_Id == id)
                return s;
        }

        return null;
    }

    /**
     * Removes only the first entry with this id.
     */
    static void RemoveSkill(int id) {
        for (int i = 0; i < s_Skill.size(); i++)
            if (((CSkill)s_Skill.elementAt(i)).m_Id == id) {
                s_Skill.removeElementAt(i);
                return;
            }

    }

    static boolean isSkillTargetToSelf(CSkill skill) {
        return skill != null ? skill.m_TargetType == 0 : false;
    }

    static boolean isSkillTargetObjToEnemy(CSkill skill) {
        return skill != null ? skill.m_TargetObjType == 1 : false;
    }

    static boolean isSkillTargetObjToFriend(CSkill skill) {
        return skill != null ? skill.m_TargetObjType == 2 : false;
    }

    static int GetSkillLoadingTime(int id) {
        CSkill s = GetSkill(id);
        return s != null ? s.m_LoadTime : 0;
    }

    static void ClearSkills() {
        s_Skill.removeAllElements();
    }

    /**
     * The count is an unsigned byte, so at most 255 skills; each read creates a new entry, so
     * duplicate ids in the buffer are kept as separate entries.
     */
    static void LoadSkills(CRWBuffer buffer) {
        ClearSkills();
        int count = buffer.readUByte();
        for (int i = 0; i < count; i++) {
            CSkill s = InitOneSkill(buffer, new CSkill(), true);
            s_Skill.addElement(s);
        }

    }

    /**
     * Reads must follow the buffer layout exactly. When bLearned is false the passed object is
     * ignored: the entry with the read id is updated in place, or a new one is appended if none
     * exists.
     */
    static CSkill InitOneSkill(CRWBuffer buffer, CSkill s, boolean bLearned) {
        int id = buffer.readShort();
        if (!bLearned) {
            s = GetSkill(id);
            if (s == null) {
                s = new CSkill();
                s_Skill.addElement(s);
            }
        }
        s.m_Id = id;
        s.m_Lv = buffer.readByte();
        s.m_MaxLv = buffer.readByte();
        s.m_Name = buffer.readString8();
        s.m_Icon = buffer.readByte();
        s.m_AnimId = buffer.readUByte();
        s.m_MpCost = buffer.readShort();
        s.m_Cd = buffer.readShort() * 100;
        s.m_LoadTime = buffer.readShort() * 100;
        s.m_Range = buffer.readShort();
        s.m_TargetType = buffer.readUByte();
        s.m_TargetObjType = buffer.readUByte();
        s.m_SkillType = buffer.readUByte();
        s.m_CanCustom = buffer.readUByte();
        s.m_AutoCastProp = buffer.readUByte();
        return s;
    }

    boolean isHuiCheng() {
        // 0xbb9 is 3001, the same value as HUI_CHENG_ID.
        return m_Id == 0xbb9;
    }

    boolean isHiddenSkill() {
        return m_Id == HIDDEN_ID;
    }

    boolean CanotSetAutoCast() {
        return m_AutoCastProp == 0;
    }

    // High bit marks auto-cast as enabled; the low 7 bits hold its priority.
    boolean IsAutoCastOpen() {
        // For example 0x85 is open with priority 5; 0x80 is open with priority 0 because it is
        // still nonzero.
        return (m_AutoCastProp & 0x80) != 0 && !CanotSetAutoCast();
    }

    int GetAutoCastProp() {
        return IsAutoCastOpen() && !CanotSetAutoCast() ? m_AutoCastProp & 0x7f : 0;
    }

    /**
     * Turning off keeps the priority bits; a priority-0 skill turned off becomes 0, which
     * CanotSetAutoCast then reports as not settable.
     */
    void SetAutoCast(boolean bAutoOn) {
        if (bAutoOn)
            m_AutoCastProp |= 0x80;
        else
            m_AutoCastProp &= 0x7f;
    }

    public static void SetAllAutoSkillClose() {
        for (int i = 0; i < s_Skill.size(); i++) {
            CSkill s = (CSkill)s_Skill.elementAt(i);
            // Inside this branch the argument is always false, so this just clears the enable bit.
            if (s.IsAutoCastOpen())
                s.SetAutoCast(!s.IsAutoCastOpen());
        }

    }

    /**
     * Keeps only the enable bit, e.g. 0x85 becomes 0x80, so every open skill drops to priority 0.
     */
    public static void SetAllAutoSkillPrior2Zero() {
        for (int i = 0; i < s_Skill.size(); i++) {
            CSkill s = (CSkill)s_Skill.elementAt(i);
            if (s.IsAutoCastOpen())
                s.m_AutoCastProp &= 0x80;
        }

    }

    /**
     * Draws the icon frame; an open skill gets a 16x16 white outline and, if asked, its priority
     * text to the right at x + 18.
     */
    public void Paint(Graphics g, int x, int y, boolean paintPriority) {
        CGame.PaintFrame(CSpriteMgr.GetSpr(25), g, m_Icon, x, y, 0);
        if (IsAutoCastOpen()) {
            g.setColor(0xffffff);
            g.drawRect(x, y, 15, 15);
            CFont.setBitMapFontTpye(g, 16179625, 16772818, -1);
            if (paintPriority)
                CFont.drawString(g, CGame.getNString(444) + GetAutoCastProp(), x + 18, y, 0);
        }
    }

    public boolean IsRageSkill() {
        return m_Id == 10001 || m_Id == 10002 || m_Id == 10003;
    }

    public boolean IsInCD() {
        // For example, used at 10000 with m_Cd 1500, the skill is ready again at 11500.
        return CGame.GetSysTime() < m_UseTime + (long)m_Cd;
    }

    void ResetCD(int cdtime) {
        // Shifts the use time so exactly cdtime remains: m_UseTime + m_Cd becomes now + cdtime,
        // and cdtime 0 ends the cooldown at once.
        m_UseTime = CGame.GetSysTime() - (long)(m_Cd - cdtime);
    }

    static CSkill GetAutoSkill() {
        CSkill skill = null;
        // Record setting 2 always uses the default skill, as does setting 0 while auto-fight is
        // off; otherwise a queued skill wins over the rotation.
        if (CMainMenu.s_CRecordSet[0] == 2)
            skill = GetSkill(GetDefaultSkillId());
        else if (CMainMenu.s_CRecordSet[0] == 0 && !CGame.s_autoFight)
            skill = GetSkill(GetDefaultSkillId());
        else if (CPlayer.s_recordSkill == null) {
            Vector temp = new Vector();
            for (int i = 0; i < s_Skill.size(); i++) {
                CSkill value = (CSkill)s_Skill.elementAt(i);
                if (value != null && !value.CanotSetAutoCast() && value.IsAutoCastOpen())
                    temp.addElement(value);
            }

            // Orders the candidates before the rotation below walks them.
            Utils.Math_Q_Sort(temp, 0, temp.size() - 1, 7);
            for (int i = 0; i < temp.size(); i++) {
                // With no candidates the loop does not run and the default skill is returned.
                if (s_AutoIndex >= temp.size())
                    s_AutoIndex = 0;
                // Each candidate is tried once starting at s_AutoIndex; with 3 candidates and
                // index 2 the order is 2, 0, 1.
                skill = (CSkill)temp.elementAt((s_AutoIndex + i) % temp.size());
                if (skill.m_MpCost <= CGame.s_MainChar.m_CurMp && !skill.IsInCD())
                    return skill;
            }

            return GetSkill(GetDefaultSkillId());
        } else {
            skill = CPlayer.s_recordSkill;
            // The queued skill is returned in both cases and cleared, so it is used only once; a
            // friend skill with a team also opens target selection.
            if (isSkillTargetObjToFriend(skill) && CGame.s_teamList.size() != 0) {
                s_usedSkillId = skill.m_Id;
                InitToSkillTargList(CPlayer.s_SelActor);
                CGame.SetSubState(71);
            }
            CPlayer.s_recordSkill = null;
        }
        return skill;
    }

    /**
     * Order is the main character first, then the passed actor if it is a player outside the team,
     * then each team member resolved by id, skipping the main character.
     */
    public static void InitToSkillTargList(CActor att) {
        s_skillTargList.removeAllElements();
        s_skillTargList.addElement(CGame.s_MainChar);
        if (att != null && att.IsPlayer() && !((CPlayer)att).IsTeamMember())
            s_skillTargList.addElement(att);
        for (int i = 0; i < CGame.s_teamList.size(); i++) {
            CPlayer player = (CPlayer)CGame.s_teamList.elementAt(i);
            if (player != null && CGame.s_MainChar.m_CharId != player.m_CharId) {
                CPlayer teamMember = CActor.GetPlayerById(player.m_CharId);
                if (teamMember != null && teamMember.IsTeamMember())
                    s_skillTargList.addElement(teamMember);
            }
        }

    }

    public static void PaintSkillTargList(Graphics g) {
        // Each row is 25 high with 2-pixel gaps; with 3 entries the height is 83, the offset (320
        // - 83) / 2 = 118 and the background 107.
        LIST_HEIGHT = 25 * s_skillTargList.size() + (s_skillTargList.size() + 1) * 2;
        LIST_OFF_Y = (320 - LIST_HEIGHT) / 2;
        BACK_GROUND_HEIGHT = LIST_HEIGHT + 6 + 18;
        COMMON.paintInforBorder(g, 53, LIST_OFF_Y - 3 - 20, 134, BACK_GROUND_HEIGHT, true, CGame.getNString(445), true);
        for (int i = 0; i < s_skillTargList.size(); i++) {
            CActor p = (CActor)s_skillTargList.elementAt(i);
            if (p != null) {
                if (i == s_selIndex)
                    GLLib.DrawGradientRect(55, 3 + (LIST_OFF_Y + 27 * i), 130, 25, 0x5d4a2c, 0x8b815b, 16);
                PaintSkillTarPlayer(g, p, 55, LIST_OFF_Y + 27 * i);
            }
        }

        CGame.s_refreshFlag = 0;
    }

    public static void UpdateSkillTargList() {
        UpdateSkillTargListTouchRect();
        int len = s_skillTargList.size();
        // The first branch decrements with wrap to the last entry, the second increments with wrap
        // to 0.
        if (CGame.isKeyPressed(16388)) {
            if (s_selIndex > 0)
                s_selIndex--;
            else
                s_selIndex = len - 1;
        } else if (CGame.isKeyPressed(33024)) {
            if (s_selIndex < len - 1)
                s_selIndex++;
            else
                s_selIndex = 0;
        } else if (CGame.isKeyPressed(0x30020) || CGame.isKeyPressed(0x30000) || CGame.pointerInRect(205, 250, 30, 30)) {
            // The stored skill is cast at the chosen actor; choosing the main character then
            // clears the selection.
            CPlayer.s_SelActor = (CActor)s_skillTargList.elementAt(s_selIndex);
            CGame.s_MainChar.AttTarget(GetSkill(s_usedSkillId));
            if (CPlayer.s_SelActor.m_CharId == CGame.s_MainChar.m_CharId)
                CPlayer.s_SelActor = null;
            CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
            s_selIndex = 0;
        } else if (CGame.isKeyPressed(0x40000) || CGame.getInforBorderTouchAction()) {
            s_selIndex = 0;
            CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
        }
    }

    public static void UpdateSkillTargListTouchRect() {
        CGame.b_touchMenuChoosed = false;
        int size = s_skillTargList.size();
        int w = 130;
        int h = 25;
        int s = 5;
        int y = LIST_OFF_Y + 3;
        // Rectangles use the LIST_OFF_Y from the latest paint.
        int tr[][] = CGame.getMenuTouchRect(size, y, w, h, s);
        for (int i = 0; i < size; i++) {
            CActor p = (CActor)s_skillTargList.elementAt(i);
            if (p == null || !CGame.pointerRInRect(tr[i]))
                continue;
            // A touch on the selected row marks it chosen; a touch on another row only moves the
            // selection, and the loop stops at the first hit.
            if (s_selIndex == i)
                CGame.b_touchMenuChoosed = true;
            else
                s_selIndex = i;
            CGame.s_refreshFlag = 3;
            break;
        }

    }

    public static void PaintSkillTarPlayer(Graphics g, CActor p, int x, int y) {
        CGame.PaintSpriteHead(g, p, x + 5, y + 3, 1);
        CGame.s_sprUi.PaintFrame(19, x + 5, y + 3, 0);
        CActor.GetPlayerById(p.m_CharId);
        // Bars are 36 pixels at full; 50 percent gives 18.
        int opw = p.m_HpPct * 36 / 100;
        int opw2 = p.m_MpPct * 36 / 100;
        // For the main character the bars come from current HP and MP divided by m_Properties[14]
        // and [15] instead of the percentages.
        if (p.m_CharId == CGame.s_MainChar.m_CharId) {
            opw = CGame.s_MainChar.m_CurHp * 36 / ((CPlayer)p).m_Properties[14];
            opw2 = CGame.s_MainChar.m_CurMp * 36 / ((CPlayer)p).m_Properties[15];
        }
        g.setColor(0xff0000);
        g.fillRect(x + 22 + 5, y + 3 + 12, opw, 1);
        g.setColor(255);
        g.fillRect(x + 22 + 5, y + 3 + 15, opw2, 1);
        g.setColor(0xffbc7414);
        CFont.setFontType((byte)0);
        CFont.drawString(g, p.m_Name, x + 40, y + 0, 4);
        CFont.setFontType((byte)1);
    }
}
