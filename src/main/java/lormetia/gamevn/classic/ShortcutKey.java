/*
 * Runs the shortcut-key setup screen and draws the in-game shortcut bar. Each slot is an int whose
 * top flag bit (SC_SKILL_HEAD, SC_ITEM_HEAD or SC_FUN_HEAD) says whether the low 28 bits hold a
 * skill id, an item definition id or a function index; -1 marks an empty slot. InitInterface
 * prepares the screen and backs up the two 8-slot rows in m_shortcut. After that, update and paint
 * dispatch on m_state and on s_selAreaID (0 top grid, 1 tab row, 2 bottom grid). When
 * m_autoSkillPriorSet is true, the same screen edits eight auto-cast skill priorities instead.
 * Saving sends either the shortcut rows or those priorities to the server.
 */
package lormetia.gamevn.classic;

import javax.microedition.lcdui.Graphics;

public class ShortcutKey implements DATA, IShortcut {

	/** 快捷键类型标记 */
	static final int SC_SKILL_HEAD = 0x80000000;
	static final int SC_ITEM_HEAD = 0x40000000;
	static final int SC_FUN_HEAD = 0x20000000;

	/** 属性 */
	static final int SHORTCUT_ATTRB = 3;

	/** 科技 */
	static final int SHORTCUT_SKILL = 15;

	/** 宠物 */
	static final int SHORTCUT_PET = 14;

	/** pk */
	static final int SHORTCUT_PK = 13;
	/**
	 * Function indices run by DoFunAction. The same index picks sprite frame 71 + index for the
	 * icon, string 348 + 2 * index for the name and string 349 + 2 * index for the info text.
	 */
	static final int SHORTCUT_NUQI = 12;
	static final int SHORTCUT_GAME_GUIDE = 11;
	static final int SHORTCUT_AUTO_FIGHT = 10;
	static final int SHORTCUT_HUA = 9;
	static final int SHORTCUT_SEL_ENEMY = 8;
	static final int SHORTCUT_GUID = 7;
	static final int SHORTCUT_PACK = 6;
	static final int SHORTCUT_FRIEND = 5;
	static final int SHORTCUT_TEAM = 4;
	static final int SHORTCUT_NPC = 2;
	static final int SHORTCUT_MAP = 1;
	static final int SHORTCUT_MISS = 0;

	/**
	 * First visible row of the bottom grid. The scroll target passed to CGame.updateScroll is this
	 * row times 66 pixels.
	 */
	static int s_RoleRowIndex;// 背包显示的首行索引
	/**
	 * Selected cell of the bottom grid. When focus returns to the top grid it is set to a copy of
	 * s_selBarIdx.
	 */
	static int s_SelId;// 选中符ID

	public static final int BUTTON_SAVE = 0;
	public static final int BUTTON_CHECK = 1;
	public static final int BUTTON_DELETE = 2;
	public static final int BUTTON_MAX = 3;
	/**
	 * Rebuilt on every InitInterface and indexed by the BUTTON_ constants. The check button
	 * appears only in bar mode and the delete button only in auto-skill mode.
	 */
	public static UiFrame.uiBox[] s_Buttons;

	/**
	 * Row count passed to paintSinglePackage to draw the bottom grid background. s_totlePage
	 * enables page-turn handling in updateShortcutKey_BottomGrid when it is above 1.
	 */
	static int s_totleRow;
	static int s_totlePage;

	/**
	 * Created with 16 slots only when InitInterface runs without keepTemp. UpdateShortCutItem
	 * refreshes stack counts inside it.
	 */
	static CPackage s_ShortCutPack;
	static final byte SHORTCUT_BAR_IDX = 0;
	static final byte SHORTCUT_PACK_IDX = 1;
	static final byte SHORTCUT_ITEM_IDX = 2;
	/**
	 * Also used as the number of vertical slots (indices 5 to 7) drawn by
	 * PaintCurShortcutKeyBar_IGM.
	 */
	static final byte SHORTCUT_IDX_MAX = 3;

	/**
	 * Ranges over 0 to 15 in bar mode, where slot i is m_shortcut[i / 8][i % 8]. In auto-skill
	 * mode it ranges over 0 to 7 and indexes m_autoSkillPrior directly.
	 */
	static int s_selBarIdx = 0;// 保存当前选中的功能符位置
	static int[][] m_shortcut = new int[2][8];// 两行快捷键的ID
	/**
	 * Copy taken when InitInterface runs without keepTemp. The discard choice in updateMenu copies
	 * it back over m_shortcut, undoing edits.
	 */
	static int[][] tempShortcut = new int[2][8];// 快捷键ID的备份
	/**
	 * Cursor box size: 58 for bottom-grid cells, the width of frame 154 for top slots, and 150 for
	 * tabs.
	 */
	static int s_selectButton_w = 0;
	static byte s_selAreaID = 0;// 选择区域
	
	/**
	 * Filled by InitShortcutSkills with the skills whose m_CanCustom is non-zero, in list order.
	 * It is indexed by s_SelId when packID is BAG_SKILLS.
	 */
	static CSkill[] m_skillCanChoose;
	/**
	 * Eight entries: entry i holds the skill with auto-cast priority i + 1, OR-ed with
	 * SC_SKILL_HEAD, or 0 when the entry is empty.
	 */
	static int[] m_autoSkillPrior;
	static boolean m_autoSkillPriorSet = false;
	static boolean s_isSeneschal = false;

	/**
	 * Bottom tab: 0 skills, 1 player package, 2 functions. Every switch wraps it within 0 to 2.
	 */
	static int packID = 0;
	static final int BAG_SKILLS = 0, BAG_DRUG = 1, BAG_FUNCTION = 2;

	/**
	 * String ids for the three tab labels, in packID order.
	 */
	static int[] text = new int[] { 35, 318, 249 };

	static byte m_skillBarNum = 0;// 技能符数目

	/**
	 * Single-element arrays so that CGame.updateScroll can write the scroll offset and roll flag
	 * back into them.
	 */
	public static int[] s_curOffset = new int[1];
	public static byte[] s_rollFlag = new byte[1];

	static final int S_SHORTCUTKEY = 0;
	static final int S_ISSURE = 1;
	static final int S_ITEMINFO = 2;
	static final int S_SKILLINFO = 3;
	static final int S_FUNCINFO = 4;

	static int m_state = 0;
	static int m_tempCount;

	/** 系统定义的快捷功能 */
	static final int SHORTCUT_FUN_MAX = 16;
	/**
	 * Functions offered on the function tab, in tab order: indices 0 to 8, then 10 to 15, so
	 * SHORTCUT_HUA (9) is not listed. Choosing tab cell i stores s_funDef[i] | SC_FUN_HEAD.
	 */
	static final int[] s_funDef = { 0, 1, 2, 3, 4, 5, 6, 7, 8,
			SHORTCUT_AUTO_FIGHT, SHORTCUT_GAME_GUIDE, SHORTCUT_NUQI, SHORTCUT_PK, SHORTCUT_PET, SHORTCUT_SKILL };


	/**
	 * Runs the action for a function index taken from a slot with SC_FUN_HEAD masked off. Indices
	 * without a case, such as 9, do nothing.
	 */
	static void DoFunAction(int funIndex) {

		switch (funIndex) {
		case SHORTCUT_MISS:
			CGame.PushSubState(57);
			break;
		case SHORTCUT_MAP:
			CGame.OpenWorldMap();
			break;
		case SHORTCUT_NPC:
			CGame.PushSubState(61);
			break;
		case SHORTCUT_ATTRB:
			CGame.InitStatePackage(1, true);
			break;
		case SHORTCUT_TEAM:
			CGame.PushSubState(52);
			break;
		case SHORTCUT_FRIEND: // 查询好友信息
			CGame.ClearPageData();
			CGame.s_NetComm.sendPlayerListSearch((byte) 2, 0,
					CSocialUi.MAX_LINES[0]);
			CGame.showWait();
			break;
		case SHORTCUT_PACK:
			CGame.InitStatePackage(0, true);
			break;
		case SHORTCUT_GUID:
			CGame.PushSubState(54);
			break;
		// 选敌设置
		case SHORTCUT_SEL_ENEMY:
			// Cycles the target selection type 0, 1, 2, 0 and reports the new type through a
			// system message. paintCurShortSlotIcon reads the same value to draw this slot's
			// cover.
			CPlayer.s_ProSelType++;
			if (CPlayer.s_ProSelType >= 3)
				CPlayer.s_ProSelType = 0;
			String showMsg = "";// 提示信息
			switch (CPlayer.s_ProSelType) {
			case 0:
				showMsg = CGame.getNString(1055);
				break;
			case 1:
				showMsg = CGame.getNString(1056);
				break;
			case 2:
				showMsg = CGame.getNString(1057);
				break;
			}
			CGame.updateSysMsg(showMsg);
			break;
		case SHORTCUT_AUTO_FIGHT:// 自动战斗
			// While auto fight is off, paintCurShortSlotIcon gives this slot a full gray cover.
			CGame.s_autoFight = !CGame.s_autoFight;
			break;
		case SHORTCUT_GAME_GUIDE:
			CGame.s_NetComm.sendOpenScriptDialog(10090);
			break;
		case SHORTCUT_NUQI:
			CGame.UseAngry();
			break;
		case SHORTCUT_PK:
			// From 0 the state goes to 2, from 2 to 1, and any other value goes up by one.
			// Repeated presses therefore give 0, 2, 1, 2, 1, and each new state is sent to the
			// server.
			if (CGame.s_MainChar.m_PKState == 0) {
				CGame.s_MainChar.m_PKState = 2;
			} else if (CGame.s_MainChar.m_PKState == 2) {
				CGame.s_MainChar.m_PKState = 1;
			} else {
				CGame.s_MainChar.m_PKState += 1;
			}
			CGame.s_NetComm.SendPlayerPKState(CGame.s_MainChar.m_PKState);
			break;
		case SHORTCUT_PET:
			CGame.s_IgmType = 0;// 宠物
			CGame.DoIgmAction(4);
			break;
		case SHORTCUT_SKILL:
			CGame.s_IgmType = 0;// 科技
			CGame.DoIgmAction(27);
			break;
		default:
			break;
		}
	}

	/**
	 * SetDefault writes the static rows, so constructing an instance replaces whatever layout
	 * m_shortcut held.
	 */
	public ShortcutKey() {
		SetDefault();
	}

	/**
	 * Clears all 16 slots to -1, then writes the default layout, leaving row 0 slot 0 empty. The
	 * skill slot takes its id from CSkill.GetDefaultSkillId.
	 */
	public static void SetDefault() {
		for (int i = 0; i < m_shortcut[0].length; i++) {
			m_shortcut[0][i] = -1;
			m_shortcut[1][i] = -1;
		}
		m_shortcut[0][0] = -1;
		m_shortcut[0][1] = SC_ITEM_HEAD | 1001;
		m_shortcut[0][2] = SC_ITEM_HEAD | 1006;
		m_shortcut[0][3] = SC_FUN_HEAD | 6;// 包袱
		m_shortcut[0][4] = SC_SKILL_HEAD | CSkill.GetDefaultSkillId();
		m_shortcut[0][5] = SC_FUN_HEAD | 0;// 任务
		m_shortcut[0][6] = SC_FUN_HEAD | 3;// 属性
		m_shortcut[0][7] = SC_ITEM_HEAD | 30048;

		m_shortcut[1][0] = SC_FUN_HEAD | 2;// npc
		m_shortcut[1][1] = SC_FUN_HEAD | 7;
		m_shortcut[1][2] = SC_FUN_HEAD | 4;// 组队
		m_shortcut[1][3] = SC_FUN_HEAD | 5;// 社交
		m_shortcut[1][4] = SC_FUN_HEAD | 6;// 包袱
		m_shortcut[1][5] = SC_FUN_HEAD | 0;// 任务
		m_shortcut[1][6] = SC_FUN_HEAD | 10;// 自动战斗
		m_shortcut[1][7] = SC_FUN_HEAD | 1;// 地图
	}

	public static void InitInterface(boolean init)
	{
		InitInterface(init, false, false);
	}

	/**
	 * With init set, places the player package and page controls; everything after that resets the
	 * screen to the top grid on the skill tab. InitShortcutSkills turns auto-skill mode on, and
	 * only the !keepTemp branch turns it off again. So keepTemp keeps the auto-skill editor and
	 * keeps the backup rows and s_ShortCutPack from being replaced.
	 */
	public static void InitInterface(boolean init, boolean keepTemp, boolean seneschal)
	{
		if (init) {
			CGame.s_MyPackage.SetPos(2, 9, 40, 325, 666, 385, false);
			CGame.s_MyPackage.m_ShowGridBk = false;
			CGame.s_ActivePack = CGame.s_MyPackage;
			resetScroll();
			s_totleRow = 3;
			s_totlePage = 1;
			// k is 2 and 2 % 9 is 2, so s_totlePage always ends up as 2 before InitPages.
			int k = 2;
			if (k % 9 > 0)
				s_totlePage++;
			CGame.InitPages(s_totlePage, 666, 385, false);
		}
		changeState(S_SHORTCUTKEY);
		s_selBarIdx = 0;
		s_selAreaID = 0;
		packID = BAG_SKILLS;
		s_SelId = 0;
		s_selectButton_w = 58;
		CPackage.s_isShowItemSummary = false;

		InitShortcutSkills();
		CPackage.s_NameExtr = "";

		if (!keepTemp) {
			m_autoSkillPriorSet = false;
			for (int i = 0; i < m_shortcut[0].length; i++) {
				tempShortcut[0][i] = m_shortcut[0][i];
				tempShortcut[1][i] = m_shortcut[1][i];
			}
			s_ShortCutPack = new CPackage(0, 16, 0);
			s_ShortCutPack.SetPos(4, 6, 328, 137);
		}
		s_isSeneschal = seneschal;
		
		//初始化按钮
		s_Buttons = new UiFrame.uiBox[BUTTON_MAX];
		// The save and check buttons are built from the same frame pair; they differ only in label
		// and position.
		s_Buttons[BUTTON_SAVE] = new UiFrame.uiBox(205, 206);
		s_Buttons[BUTTON_DELETE] = new UiFrame.uiBox(209, 210);
		s_Buttons[BUTTON_CHECK] = new UiFrame.uiBox(205, 206);
	}


	public static void resetScroll()
	{
		s_curOffset[0] = 0;
		s_rollFlag[0] = 0;
		s_SelId = 0;
		s_RoleRowIndex = 0;
	}


	/**
	 * Every state change also sets the refresh flag to 3, the value this class sets after each
	 * visible change.
	 */
	public static void changeState(int state) {
		m_state = state;
		CGame.s_refreshFlag = 3;
	}

	public static int getState() {
		return m_state;
	}

	/** 初始化自动技能 */
	public static void InitShortcutSkills() {
		// Rebuilds both skill lists from CSkill.s_Skill and turns auto-skill mode on. A skill goes
		// into m_autoSkillPrior[p - 1] when it allows auto cast, has it open, and its priority p
		// is at most 8. A later skill with the same priority overwrites an earlier one, and
		// entries no skill claims stay 0.
		m_autoSkillPrior = new int[8];
		packID = BAG_SKILLS;
		m_autoSkillPriorSet = true;
		CSkill[] tempSkills = new CSkill[CSkill.s_Skill.size()];
		int skillCount = 0;
		for (int i = 0; i < CSkill.s_Skill.size(); i++) {
			CSkill skill = (CSkill) CSkill.s_Skill.elementAt(i);
			// 设置自动技能
			if (skill != null && !skill.CanotSetAutoCast()
					&& skill.IsAutoCastOpen() 
					&& skill.GetAutoCastProp() <= m_autoSkillPrior.length) {
				m_autoSkillPrior[skill.GetAutoCastProp()-1] = skill.m_Id | SC_SKILL_HEAD;
			}
			// 可快捷设置的技能
			if (skill != null && skill.m_CanCustom != 0) {
				tempSkills[skillCount] = skill;
				skillCount++;
			}
		}
		// tempSkills is sized for every skill; only the first skillCount entries are copied, so
		// m_skillCanChoose holds no trailing nulls.
		m_skillCanChoose = new CSkill[skillCount];
		for (int i = 0; i < skillCount; i++)
			m_skillCanChoose[i] = tempSkills[i];
	}

	/**
	 * Always draws the full base screen first, then the overlay for the current state on top of
	 * it.
	 */
	public static void paint(Graphics g)
	{
		paintShortcutKey(g);
		switch (getState()) {
		case S_ISSURE:
			paintMenu(g);
			break;
		case S_ITEMINFO:
			CPackage.PaintInfor(g, 0, 0, -1, true);
			break;
		case S_SKILLINFO: {
			COMMON.paintInforBorder(
					g,
					134,
					80,
					532,
					320,
					false, null, true);
			int skillId = 0;
			// In the top grid the skill comes from the selected bar slot, but in auto-skill mode
			// the priority entry replaces it. In the bottom grid only the skill tab yields a
			// skill.
			if (s_selAreaID == 0) {
				skillId = m_shortcut[s_selBarIdx / 8][s_selBarIdx % 8]
						& 0xfffffff;
				if (m_autoSkillPriorSet)
				{
					skillId = m_autoSkillPrior[s_selBarIdx] & 0xfffffff;
				}
			} else if (s_selAreaID == 2 && packID == 0) {
				skillId = m_skillCanChoose[s_SelId].m_Id;
			}
			CSkill skill = CSkill.GetSkill(skillId);
			// Until the description is known, string 266 followed by "..." is shown and a
			// description request is sent. This happens on each paint in this state.
			String msg = CGame.getNString(266)+"...";
			if(skill.m_Descp != null){
				msg = skill.m_Descp;
			}else{
				CGame.s_NetComm.sendListBoxDescpReq(0,skill.m_Id);
			}
			CFont.setBitMapFontTpye(g, -4426732, -13032703, 4);
			// The wrapped line count returned here is passed to DrawPageRoll; the function-info
			// case below does the same.
			int maxline = FontSprite.WraptextB(msg, 522, 0);
			COMMON.DrawPageRoll(g, msg, maxline, 139, 85, 522,
					310, 0, 14, 16, false);
		}
			break;
		case S_FUNCINFO: {
			COMMON.paintInforBorder(
					g,
					134,
					120,
					532,
					240,
					false, null, true);
			int funId = 0;
			if (s_selAreaID == 0) {
				funId = m_shortcut[s_selBarIdx / 8][s_selBarIdx % 8]
						& 0xfffffff;
			} else if (s_selAreaID == 2 && packID == 2) {
				funId = s_funDef[s_SelId];
			}
			// Info text is string 349 + 2 * funId, next to the name at 348 + 2 * funId. For
			// example, funId 6 gives 361.
			String info = CGame.getString(0, 349 + funId * 2);
			CFont.setBitMapFontTpye(g, -4426732, -13032703, 4);
			int width =  FontSprite.WraptextB(info, 522, 0);
			COMMON.DrawPageRoll(g, info, width, 139, 125, 522,
					230, 0, 11, 16, false);
		}
			break;
		default:
			break;
		}
	}

	public static void update() {
		switch (getState()) {
		case S_SHORTCUTKEY:
			updateShortcutKey();
			break;
		case S_ISSURE:
			updateMenu();
			break;
		case S_ITEMINFO:
			CPackage.UpdateItemInfor(false);
			// 返回
			if (CGame.isKeyPressed(262144) || CGame.isKeyPressed(196608) || CGame.getInforBorderTouchAction()) {
				changeState(S_SHORTCUTKEY);
			}
			break;
		case S_SKILLINFO:
		case S_FUNCINFO:
			// 返回
			if (CGame.isKeyPressed(262144) || CGame.isKeyPressed(196608) || CGame.getInforBorderTouchAction()) {
				changeState(S_SHORTCUTKEY);
			}
			break;
		default:
			break;
		}
	}

	/** 绘制当前IGM快捷键栏 */
	public static void PaintCurShortcutKeyBar_IGM(Graphics g, int[] shortcutData,
			byte bagType, boolean bGrayEnable) {
		// Draws eight slots for in-game display. Slots 0 to 4 form a row at y 390 starting at x
		// 342, 79 pixels apart; slots 5 to 7 form a column at x 734 starting at y 150. Icons are
		// offset by frame 22's rect, and an empty (-1) slot gets only its frame.
		long sysTime = CGame.GetSysTime();

		int frameRect[] = new int[4];
		CGame.s_sprUi.GetFrameRect(22, 0, frameRect, 0);

		g.setColor(0xffffff);

		int dis = 79;
		int py = 390;

		int px = 342;
		for (int j = 0; j < 5; j++) {
			if (shortcutData[j] != -1) {
				paintCurShortSlotIcon(g, j, bagType, shortcutData, j * dis + px
						+ frameRect[0], py + frameRect[1], sysTime, bGrayEnable);
			}

			CGame.s_sprUi.PaintFrame(g, 22, px + (dis * j), py, 0);
		}

		px = 734;
		for (int i = 0; i < SHORTCUT_IDX_MAX; ++i) {
			int index = i + 5;
			if (shortcutData[index] != -1) {
				paintCurShortSlotIcon(g, index, bagType, shortcutData, px
						+ frameRect[0], (dis * i) + 150 + frameRect[1],
						sysTime, bGrayEnable);
			}

			CGame.s_sprUi.PaintFrame(g, 22, px, 150 + (dis * i), 0);
		} // for
	}

	/** 绘制当前快捷键栏 */
	public static void PaintCurShortcurKeyBar(Graphics g, int[] shortcutData,
			byte bagType, int sx, int sy, boolean bGrayEnable) {
		// Draws one row of eight slots from (sx, sy), spaced by the width of frame 154 plus 8. All
		// icons are painted before all frames, so the frames sit above the icons.
		long sysTime = CGame.GetSysTime();

		int frameRect[] = new int[4];

		int dis = CGame.s_sprUi.GetFrameWidth(154) + 8;
		CGame.s_sprUi.GetFrameRect(22, 0, frameRect, 0);
		g.setColor(0xffffff);
		for (int i = 0; i < 8; ++i) {
			if (shortcutData[i] != -1) {
				paintCurShortSlotIcon(g, i, bagType, shortcutData, (i * dis)
						+ sx + frameRect[0], sy + frameRect[1], sysTime,
						bGrayEnable);
			}
		}
		for (int i = 0; i < 8; ++i) {
			CGame.s_sprUi.PaintFrame(g, 154, sx + (dis * i), sy, 0);
		} // for
	}

	// 绘制快捷栏格子中的图标
	public static void paintCurShortSlotIcon(Graphics g, int cellIdx, byte bagType,
			int shortcutData[], int sx, int sy, long sysTime,
			boolean bGrayEnable) {
		paintCurShortSlotIcon(g, cellIdx, bagType, shortcutData, sx, sy,
				sysTime, bGrayEnable, true);
	}

	/**
	 * Decodes the slot's type flag and paints the icon when bFixePaint is set. It also collects a
	 * span (totalTime) and a start time (lastTime) for the cover. With bGrayEnable, a non-zero
	 * barColor (set only for the PK slot) selects the striped cover; otherwise the cooldown cover
	 * is used.
	 */
	public static void paintCurShortSlotIcon(Graphics g, int cellIdx, byte bagType,
			int shortcutData[], int sx, int sy, long sysTime,
			boolean bGrayEnable, boolean bFixePaint) {
		long lastTime = 0;
		int barColor = 0;
		long totalTime = 0;
		int tempColor = 0;

		if ((shortcutData[cellIdx] & SC_SKILL_HEAD) != 0) // 科技
		{
			CSkill skill = CSkill.GetSkill(shortcutData[cellIdx] & 0xfffffff);
			if (skill != null) {
				if(bFixePaint) skill.Paint(g, sx, sy, false);
				// A skill in its own cooldown uses its m_Cd, otherwise the public cooldown span;
				// both are measured from m_UseTime.
				totalTime = skill.IsInCD() ? skill.m_Cd
						: CSkill.SKILL_PUBLIC_CD_TIME;
				lastTime = skill.m_UseTime;
			}
		} else if ((shortcutData[cellIdx] & SC_ITEM_HEAD) != 0) // 道具
		{
			// The slot stores an id that GetItemById resolves. The number drawn is the package
			// total for the item's m_DefId, not just this stack.
			CItem item = CGame.s_MyPackage.GetItemById(shortcutData[cellIdx]
					& 0xfffffff);
			if (item != null) {
				if(bFixePaint){
					int curNum = CGame.s_MyPackage
						.GetItemTotalNum(item.m_DefId);
					item.Paint(g, sx, sy, curNum, false, true);
				}
				totalTime = item.m_CD;
				lastTime = item.m_LastUseTime;
			}
		} else if ((shortcutData[cellIdx] & SC_FUN_HEAD) != 0) // 功能
		{
			if(bFixePaint) CGame.PaintFrame(CSpriteMgr.GetSpr(25),
					g,
					71 + (shortcutData[cellIdx] & 0xfffffff),
					sx, sy, 0);
			// Auto fight off gives a span of 100000 starting now. PaintSCutCover_Duration sees 0
			// elapsed and covers all 52 of 52 pixels.
			if ((shortcutData[cellIdx] & 0xfffffff) == SHORTCUT_AUTO_FIGHT
					&& !CGame.s_autoFight) {
				totalTime = 100000;
				lastTime = sysTime;
			} else if ((shortcutData[cellIdx] & 0xfffffff) == SHORTCUT_SEL_ENEMY) {
				// Type 0 has span 0 and gets no cover. Type 1 has span 4 with 2 already elapsed,
				// so 52 * 2 / 4 = 26 pixels are covered. Type 2 is fully covered.
				switch (CPlayer.s_ProSelType) {
				case 0:
					totalTime = 0;
					lastTime = sysTime;
					break;
				case 1:
					totalTime = 4;
					lastTime = sysTime - 2;
					break;
				case 2:
					totalTime = 100000;
					lastTime = sysTime;
					break;
				}
			}

			// Any PK state above 0 sets barColor 2, which selects the striped cover. State 1 sets
			// tempColor 0, which draws no stripes; every other positive state sets tempColor 2,
			// which stripes the full 52 pixels.
			if ((shortcutData[cellIdx] & 0xfffffff) == SHORTCUT_PK
					&& CGame.s_MainChar.m_PKState > 0) {
				tempColor = 2;
				if (CGame.s_MainChar.m_PKState == 1) {
					tempColor = 0;
					barColor = 2;
				} else {
					barColor = 2;
				}
			}
		}

		if (bGrayEnable) {
			if (barColor != 0) {
				PaintSCutCover_State(g, sx, sy - 1, tempColor, barColor);
			} else {
				PaintSCutCover_Duration(g, sx, sy - 1, sysTime, lastTime,
						totalTime);
			}
		} // if
	}

	// 绘制快捷键的阴影界面
	public static void PaintSCutCover_Duration(Graphics g, int x, int y, long sysTime,
			long lastTime, long totalTime) {
		// Covers the unexpired share of a 52-pixel cell, anchored at the bottom. With a span of
		// 4000 and 1000 elapsed, grayLen is 52 * 3000 / 4000 = 39, and the rectangle starts 13
		// pixels below y. Nothing is drawn for a non-positive span, after the span has passed, or
		// when the result falls outside 1 to 52.
		if (totalTime <= 0)
			return;

		int curTotalTime = (int) (sysTime - lastTime);

		if (curTotalTime > totalTime)
			return;

		int grayLen = (int) (52 * (totalTime - curTotalTime) / totalTime);
		if (grayLen <= 0 || grayLen > 52)
			return;

		GLLib.AlphaRect_SetColor(0x80000000);
		GLLib.AlphaRect_Draw(g, x, 52 - grayLen + y, 52, grayLen);
	}

	// 绘制状态类快捷键的阴影
	public static void PaintSCutCover_State(Graphics g, int x, int y, int tempColor,
			int barColor) {
		// tempPaint is 52 * tempColor / barColor; paintCurShortSlotIcon only calls this with a
		// non-zero barColor. The loop draws a 1-pixel line on each row where i - tempPaint is
		// even, so tempPaint 52 gives 26 lines.
		int tempPaint = 52 * tempColor / barColor;
		if (tempPaint <= 0 || tempPaint > 52)
			return;

		GLLib.AlphaRect_SetColor(0x80000000);
		for (int i = 0; i < tempPaint; ++i) {
			if ((i - tempPaint) % 2 == 0)
				GLLib.AlphaRect_Draw(g, x, 52 - tempPaint + y + i, 52, 1);
		}
	}

	/**
	 * The two confirm-menu entries. updateMenu treats entry 0 as save and the other entry as leave
	 * without saving.
	 */
	static final String[] sSureMenu = { CGame.getNString(1060),
			CGame.getNString(1061) };

	/**
	 * Scroll state of the auto-skill bottom grid. Its slip_Cur_Y shifts the icons and the cursor,
	 * and its slip_CurSelIndex gives the first visible row on touch.
	 */
	public static CSlip AutoSkillSlip = new CSlip(
			440,
			100,
			296,
			74,
			8,
			4,2);
	/**
	 * Draws into CGame.s_gScreenBuffer, not g. In auto-skill mode it also forces packID to 0, so
	 * the skill list is the only bottom content there. In bar mode it adds the panels behind the
	 * two bars and behind the bottom grid.
	 */
	public static void paintShortcutKey_BG(Graphics g)
	{
		int skillbarFrameW = CGame.s_sprUi.GetFrameWidth(154);
		if (m_autoSkillPriorSet)
		{
			packID = 0;
			COMMON.paintIngameBG(CGame.s_gScreenBuffer, true, -1, 40 + 3, CGame.getNString(1062));
		}
		else
		{
			COMMON.paintIngameBG(CGame.s_gScreenBuffer,true, -1,
					40 + 3, CGame.getString(0,243));
			//头像背景,点状底图版
			COMMON.paintInforBorder(CGame.s_gScreenBuffer, 40 - 4, 65 - 4, ((skillbarFrameW  + 8) * 8), (skillbarFrameW  + 8) * 2, false, "", false);
			//底部技能底
			COMMON.PaintRectWithCorner(CGame.s_gScreenBuffer, 40 - 4 + 0, 325 - 4 + 0, 590 + 4, 128 + 4, 204,true,0xA8000000);
		}
	}

	
	/**
	 * Drawn directly on g after the buffer is copied. packID selects which of the three labels
	 * shows as the active tab.
	 */
	public static void paintShortcutKey_Tip(Graphics g)
	{
		String[] menuStr = new String[text.length];
		for (int i = 0; i < menuStr.length; i++)
		{
			menuStr[i] = CGame.getString(0, text[i]);
		}
		COMMON.PaintTabBorder(g, 213, 40 - 4, 325 - 4 - CGame.s_sprUi.GetFrameHeight(213), 53, packID, menuStr, 16,false);
	}

	/**
	 * Lays the eight priority slots on a 3-column grid from (88, 100), with a pitch of frame-154
	 * width plus 34. Slot i sits at column i % 3, row i / 3, so slot 7 is column 1, row 2. Each
	 * slot shows its skill icon, if any, and the number i + 1.
	 */
	public static void paintShortcutKey_Top_AutoSkill(Graphics g, String title)
	{
		int skillbarFrameW = CGame.s_sprUi.GetFrameWidth(154);
		COMMON.PaintRectWithCorner(g, 88 - (3 - 1) * 8 - 8, 100 - 8 - 40
				,(skillbarFrameW  + 34) * 3 + 16 , 40, 204, true, 0xA8000000, title);
		COMMON.paintInforBorder(g, 88 - (3 - 1) * 8 - 8, 100 - 8
				,(skillbarFrameW  + 34) * 3 + 16 , (skillbarFrameW  + 34) * 3 + 8, false, "", false);
		int[] skillbarFrameOff = new int[4];
		int skillbarWidth = skillbarFrameW + 34;
		CGame.s_sprUi.GetFrameRect(22,
				0, skillbarFrameOff, 0);
		for (int i = 0; i < 8; i++)
		{
			int tempx = i % 3;
			int tempy = i / 3;

			tempx =  tempx * skillbarWidth + 88;
			tempy =  tempy * skillbarWidth + 100;
			CGame.s_sprUi
					.PaintFrame(
							g,
							154, tempx,
							tempy, 0);
		}
		for (int i = 0; i < m_autoSkillPrior.length; i++)
		{
			int tempx = i % 3;
			int tempy = i / 3;
			
			tempx =  tempx * skillbarWidth + 88 + skillbarFrameOff[0];
			tempy =  tempy * skillbarWidth + 100 + skillbarFrameOff[1];
			
			if ((m_autoSkillPrior[i] & SC_SKILL_HEAD) != 0)// 科技图标
			{
				CSkill skill = CSkill
						.GetSkill(m_autoSkillPrior[i] & 0xfffffff);
				if (skill != null)
				{
					skill.Paint(g, tempx  + 0, tempy  + 0, false);
				}
			}
			CFont.setFont(2);
			CFont.drawString(g, "" + (i + 1), tempx , tempy, 0);
			CFont.setFontType((byte) 1);
		}
		CFont.drawString(g, CGame.getNString(618), 100, 311 + 54, 0);
	}
	
/**
 * 绘制快捷键格子
 * @param g
 */
	public static void paintShortcutKey_ShortcutGrid(Graphics g)
	{
		
		// Auto mode draws the priority grid. Bar mode draws both rows, the second one placed the
		// frame width plus 8 below the first.
		if (m_autoSkillPriorSet)
		{
			paintShortcutKey_Top_AutoSkill(CGame.s_gScreenBuffer, CGame.getNString(616));
		}
		else
		{
			PaintCurShortcurKeyBar(CGame.s_gScreenBuffer, m_shortcut[0],
					(byte) 1, 40, 65, 
					false);

			PaintCurShortcurKeyBar(CGame.s_gScreenBuffer, m_shortcut[1],
					(byte) 0, 40, 
					CGame.s_sprUi.GetFrameWidth(154) + 65 + 8,
					false);

		}
	}


	public static void paintShortcutKey_Bottom_AutoSkill(Graphics g)
	{
		// Skill icons sit 4 per row in 74-pixel cells, shifted by the slip's Y, under a clip
		// limited to the visible panel. All 32 cell backgrounds are drawn over them whatever the
		// skill count, and the clip is then reset to the full 800 by 480 screen.
		int bottomWidth = 440;
		int topHeight = 40;
		int bottomHeight = 296;
		COMMON.PaintRectWithCorner(CGame.s_gScreenBuffer, 
				bottomWidth - 8, 100 - 8 - topHeight,
				(74 * 4), topHeight, 204,true,0xA8000000, CGame.getNString(615));
		COMMON.PaintRectWithCorner(CGame.s_gScreenBuffer, bottomWidth - 8 + 0, 100 - 8,
				(74 * 4), bottomHeight, 204,true,0xA8000000);
		CGame.setClip(CGame.s_gScreenBuffer, bottomWidth - 8, 100, (74 * 4),
				282);
		for (int index = 0; index < m_skillCanChoose.length; index++)
		{
			CSkill skill = m_skillCanChoose[index];
			if (skill != null)
			{
			CGame.PaintFrame(CSpriteMgr.GetSpr(25),
					CGame.s_gScreenBuffer, skill.m_Icon, bottomWidth + index % 4
							* (74) + 3 + 0, 100 + index / 4 * (74) + 3
							- 0  + AutoSkillSlip.slip_Cur_Y, 0);
			}
		}
		for (int i = 0; i < 8 * 4; i++)
		{
			COMMON.PaintSingleItemBg(CGame.s_gScreenBuffer, bottomWidth + i % 4
					* (74), 100 + i / 4 * (74)+ AutoSkillSlip.slip_Cur_Y);
		}

		CGame.setClip(CGame.s_gScreenBuffer, 0, 0, 800, 480);
	}
	
	public static void paintShortcutKey_BottomGrid(Graphics g)
	{
		// The package tab draws the player package. Otherwise skills or functions are drawn 9 per
		// row in 66-pixel cells, moved up by s_curOffset and clipped to the panel, followed by the
		// grid background and the page arrows.
		if (packID == 1)
		{
			CGame.s_MyPackage.Paint(CGame.s_gScreenBuffer);
		}
		else
		{
			if (m_autoSkillPriorSet)
			{
				paintShortcutKey_Bottom_AutoSkill(g);
			}
			else
			{
				CGame.setClip(CGame.s_gScreenBuffer, 40, 325, 594, 128);
				if (packID == 0)
				{
					for (int index = 0; index < m_skillCanChoose.length; index++)
					{
						CSkill skill = m_skillCanChoose[index];
						if (skill != null)
						{
							CGame.PaintFrame(CSpriteMgr.GetSpr(25),
									CGame.s_gScreenBuffer, skill.m_Icon,
									40 + index % 9 * (33 * 2) + 3
											+ 0,
									325 + index / 9 * (33 * 2) + 3
											- 0 - s_curOffset[0],
									0);
						}
					}
				}
				else if (packID == 2)
				{
					for (int i = 0; i < s_funDef.length; i++)
					{
						CGame.PaintFrame(CSpriteMgr.GetSpr(25),
								CGame.s_gScreenBuffer,
								71 + s_funDef[i],
								40 + i % 9 * (33 * 2) + 3 + 0,
								325 + i / 9 * (33 * 2) + 3
										- 0 - s_curOffset[0],
								0);
					}
				}
				COMMON.paintSinglePackage(CGame.s_gScreenBuffer,40, 
						325 - s_curOffset[0], 0, s_totleRow, 9, -1);
				CGame.setClip(CGame.s_gScreenBuffer, 0, 0, 800,
						480);
				CGame.PaintPagesState(CGame.s_gScreenBuffer,
						CGame.TurnPageUP_V_Button,
						CGame.TurnPageDOWN_V_Button, CGame.s_TotalPage,
						CGame.s_CurPage, CGame.s_pageTouchRect_Up,
						CGame.s_pageTouchRect_Down, false);
			}
		}
	}

	public static void paintShortcutKey_Cover(Graphics g)
	{
		int skillbarFrameW = CGame.s_sprUi.GetFrameWidth(154);		
		int skillbarWidth = CGame.s_sprUi.GetFrameWidth(154) + 8 ;
		int[] skillbarFrameOff = new int[4];
		CGame.s_sprUi.GetFrameRect(22, 0, skillbarFrameOff, 0);
		
		// Dims the area without focus. With focus below (area 1 or 2), every top slot except the
		// selected one is darkened and the selected one gets a border. With focus on top, the
		// whole bottom panel is darkened.
		if (s_selAreaID != 0)
		{
			GLLib.AlphaRect_SetColor(0x80000000);
			if(m_autoSkillPriorSet){
				int tempx =  s_selBarIdx % 3;
				int tempy =  s_selBarIdx / 3;
				int skillbarWidth2 = skillbarFrameW + 34;
				tempx =  tempx * skillbarWidth2 + 88;
				tempy =  tempy * skillbarWidth2 + 100;
				CGame.paintSelectButtonBorder(CGame.s_gScreenBuffer, 
						tempx, tempy, skillbarFrameW, skillbarFrameW);
				for (int i = 0; i < 8; i++)
				{
					if (i != s_selBarIdx)
					{
						tempx =  i % 3 * skillbarWidth2 + 88;
						tempy =  i / 3 * skillbarWidth2 + 100;
						GLLib.AlphaRect_Draw(CGame.s_gScreenBuffer, tempx, tempy, skillbarFrameW, skillbarFrameW);
					}
				}
			}else{
				CGame.paintSelectButtonBorder(CGame.s_gScreenBuffer, 
						s_selBarIdx % 8 * skillbarWidth + 40,
						s_selBarIdx / 8 * skillbarWidth + 65 + 3, skillbarFrameW, skillbarFrameW);
				for (int i = 0; i < 2 * 8; i++)
				{
					if (i != s_selBarIdx)
					{
						GLLib.AlphaRect_Draw(CGame.s_gScreenBuffer, 40 + (i % 8) * skillbarWidth, 65 + (i / 8) * skillbarWidth, skillbarFrameW, skillbarFrameW);
					}
				}
			}
		}
		else
		{
			GLLib.AlphaRect_SetColor(0x80000000);
			if(m_autoSkillPriorSet){
				GLLib.AlphaRect_Draw(CGame.s_gScreenBuffer,( 440),( 100),170 + 110,170 + 110);
			}else{
				GLLib.AlphaRect_Draw(CGame.s_gScreenBuffer,( 40),( 325),590 - 4,128 - 4);
			}
		}
	}
	public static void paintShortcutKey(Graphics g)
	{
		paintShortcutKey_BG(g);
		paintShortcutKey_ShortcutGrid(g);
		paintShortcutKey_BottomGrid(g);
		paintShortcutKey_Cover(g);
		if (!m_autoSkillPriorSet)
		{
			s_Buttons[BUTTON_SAVE].paint(CGame.s_gScreenBuffer, 650, 120,  CGame.getNString(1068));
			s_Buttons[BUTTON_CHECK].paint(CGame.s_gScreenBuffer, 650, 200, CGame.getString(122));
		}
		else
		{
			s_Buttons[BUTTON_SAVE].paint(CGame.s_gScreenBuffer, 650, 410,  CGame.getNString(1068));
			s_Buttons[BUTTON_DELETE].paint(CGame.s_gScreenBuffer, 270, 300, CGame.getNString(251));
		}
		CFont.setBitMapFontTpye(CGame.s_gScreenBuffer, 16179625,
				-13032703, -1);
		// The refresh flag is cleared only when neither the package scroll nor this screen's own
		// scroll is still moving, so a running scroll keeps repainting.
		if (((packID == 1) && (CGame.s_MyPackage.moveFlag[0] == 0))
				|| ((packID != 1) && (s_rollFlag[0] == 0)))
		{
			CGame.s_refreshFlag = 0;
		}
		g.setClip(0, 0, 800, 480);

		// Everything drawn so far went to the screen buffer. Its image is copied onto g here, and
		// the tabs, bottom text bar and cursor are drawn directly on g above it.
		g.drawImage(CGame.s_imgScreenBuffer, 0, 0, 0);
		if (!m_autoSkillPriorSet)
		{
			paintShortcutKey_Tip(g);
		}
		CFont.setBitMapFontTpye(g, 16179625,
				16179625, -1);
		// The text bar names the selection. Auto mode shows the description from getAutoSkillDsp.
		// In the top grid it shows the slot's skill, item or function name. In the bottom grid it
		// shows the skill name, the package's s_NameExtr, or the function name.
		String strBottom = "";
		if (m_autoSkillPriorSet)
		{
			strBottom = getAutoSkillDsp();
		}
		else
		{
			if (s_selAreaID == 0)
			{
				int id = m_shortcut[s_selBarIdx / 8][s_selBarIdx % 8];
				if (id != -1 && id != 0)
				{
					if ((id & SC_SKILL_HEAD) != 0)// 科技图标
					{
						CSkill skill = CSkill.GetSkill(id
								& 0xfffffff);
						if (skill != null)
							strBottom = skill.m_Name;
					}
					else if ((id & SC_ITEM_HEAD) != 0)// 道具图标
					{
						CItem item = CGame.s_MyPackage.GetItemById(id
								& 0xfffffff);
						if (item != null)
							strBottom = item.m_Name;
					}
					else if ((id & SC_FUN_HEAD) != 0)// 系统图标
					{
						int idx = id & 0xfffffff;
						// Function names are looked up only for indices 0 to 15, guarding the
						// string index 348 + 2 * idx.
						if (idx < SHORTCUT_FUN_MAX && idx >= 0)
						{
							strBottom = CGame.getString(0, idx * 2
									+ 348);
						}
					}
				}
			}
			else if (s_selAreaID == 1)
			{
				strBottom = "";
			}
			else if (s_selAreaID == 2)
			{
				switch (packID)
				{
				case BAG_SKILLS:
					if (s_SelId < m_skillCanChoose.length)
					{
						CSkill skill = m_skillCanChoose[s_SelId];
						strBottom = skill == null ? strBottom : skill.m_Name;
					}
					else
					{
						strBottom = "";
					}
					break;
				case BAG_DRUG:
					strBottom = CPackage.s_NameExtr;
					break;
				case BAG_FUNCTION:
					if (s_SelId < s_funDef.length && s_funDef[s_SelId] >= 0)
					{
						strBottom = CGame
								.getString(0, s_funDef[s_SelId] * 2
										+ 348);
					}
					else
					{
						strBottom = "";
					}
					break;
				}
			}
		}
		if (m_autoSkillPriorSet)
		{
			COMMON.PaintBarWithTexture(g, 10, 410, 620, 48, strBottom);
		}
		else
		{
			COMMON.PaintBarWithTexture(g, 150, 210, 340, 48, strBottom);
		}

		// 光标在滚动区域内时需扣除滚动偏移
		int offY = 0;
		if (s_selAreaID != 1)
		{
			if (s_selAreaID == 2)
			{
				// The slip keeps its offset with the opposite sign to s_curOffset. Negating it
				// keeps the cursor (m_CursorY - offY) moving with the icons (100 + row * 74 +
				// slip_Cur_Y).
				if (m_autoSkillPriorSet)
				{
					CGame.setClip(g, 432, 98, 296, 288);
					if (packID == 1)
						offY = CGame.s_MyPackage.curPy[0];
					else
						offY = -AutoSkillSlip.slip_Cur_Y;
				}
				else
				{
					CGame.setClip(g, 32, 325, 594, 132);
					if (packID == 1)
						offY = CGame.s_MyPackage.curPy[0];
					else
						offY = s_curOffset[0];
				}
			}
			CGame.paintSelectButtonBorder(g, CGame.m_CursorX, CGame.m_CursorY - offY, s_selectButton_w, s_selectButton_w);
		}
		CGame.setClip(g, 0, 0, 800, 480);
		// The tab cursor is a fixed 150 by 58 box, drawn after the clip is reset because the tab
		// row lies outside the grid clip.
		if (s_selAreaID == 1)
		{
			CGame.paintSelectButtonBorder(g, CGame.m_CursorX, CGame.m_CursorY - offY, 150, 58);
		}
	}
	
	/**
	 * Picks the skill under the cursor: the priority entry in auto mode or the bar slot otherwise,
	 * or the bottom-grid skill on the skill tab. With a description, returns the name plus the
	 * part Utils.getContentInString takes between newline markers, falling back to the whole
	 * description. Without one, returns the placeholder and sends a description request.
	 */
	public static String getAutoSkillDsp(){
		String strBottom = "";
		CSkill skill = null;
		if (s_selAreaID == 0)
		{
			int id = m_shortcut[s_selBarIdx / 8][s_selBarIdx % 8]
					& 0xfffffff;
			skill = CSkill.GetSkill(m_autoSkillPriorSet ? (m_autoSkillPrior[s_selBarIdx] & 0xfffffff)
					: id);
		}
		else if (s_selAreaID == 2 && packID == 0)
		{
			if(m_skillCanChoose != null && s_SelId < m_skillCanChoose.length) {
				skill = m_skillCanChoose[s_SelId];
			}
		}
		if (skill != null)
		{
			strBottom = CGame.getNString(266)+"...";
			if(skill.m_Descp != null){
				String desc = Utils.getContentInString(skill.m_Descp,
						"\n", "\n");
				if(desc == "" || desc == null){
					desc = skill.m_Descp;
				}
				strBottom = "^g" + skill.m_Name + ":^g" + desc;
			}else{
				CGame.s_NetComm.sendListBoxDescpReq(0,skill.m_Id);
			}
		}
		return strBottom;
	}
	
	// 更新快捷键栏
	public static void updateShortcutKey_shorcutGrid()
	{
		s_selectButton_w = 58;
		if (s_selAreaID == 0) {
			s_selectButton_w = CGame.s_sprUi.GetFrameWidth(154);
		}
	
		// In seneschal mode the row keys are replaced: 32768 only clears
		// CMainMenu.s_isAutoSkillArea. In bar mode outside it, 16384 moves up a row (index - 8)
		// and 32768 down a row (index + 8), staying within 0 to 15.
		if (s_isSeneschal)
		{
			if (CGame.isKeyPressed(32768))
			{
				CMainMenu.s_isAutoSkillArea = false;
			}
		}
		else
		{
			if (!m_autoSkillPriorSet)
			{
				if (CGame.isKeyPressed(16384))
				{
					if (s_selBarIdx - 8 >= 0)
					{
						s_selBarIdx -= 8;
					}
				}
				else if (CGame.isKeyPressed(32768))
				{
					if (s_selBarIdx + 8 < 16)
					{
						s_selBarIdx += 8;
					}
				}
			}
		}

		// 4096 and 8192 step one slot, clamped to 0 to 15 in bar mode and 0 to 7 in auto mode,
		// with no wrap.
		if (CGame.isKeyPressed(4096))
		{
			s_selBarIdx--;
			s_selBarIdx = s_selBarIdx < 0 ? 0 : s_selBarIdx;
		}
		else if (CGame.isKeyPressed(8192))
		{
			if (!m_autoSkillPriorSet)
			{
				s_selBarIdx++;
				s_selBarIdx = s_selBarIdx >= 16 ? 15 : s_selBarIdx;
			}
			else
			{
				s_selBarIdx++;
				s_selBarIdx = s_selBarIdx >= 8 ? 7 : s_selBarIdx;
			}
		}
		// Confirm pushes sub-state 59 and leaves seneschal mode. InitShortcutSkills then reloads
		// the priorities and switches this screen to auto-skill mode.
		if (s_isSeneschal)
		{
			if (CGame.isKeyPressed(65536) || CGame.b_touchMenuChoosed)
			{
				CGame.PushSubState(59);
				s_isSeneschal = false;
				changeState(S_SHORTCUTKEY);
				InitShortcutSkills();
			}
			CGame.b_touchMenuChoosed = false;
		}
		else if (CGame.isKeyPressed(65536) || CGame.b_touchMenuChoosed)
		{
		
			// Confirm moves focus to the bottom grid at cell 0. On the package tab the package
			// places the cursor itself, and the method returns before the bar cursor is set.
			s_selAreaID = 2;
			s_SelId = 0;
			CGame.s_refreshFlag = 3;
			if (packID == 1)
			{
				CGame.s_MyPackage.SetCursorPos();
				s_selectButton_w = 58;
				return;
			}
			CGame.b_touchMenuChoosed = false;
		}
		else if (CGame.isKeyPressed(262144))
		{
			CGame.s_refreshFlag = 3;
			// Opens the save confirm menu with entry 0 highlighted.
			changeState(S_ISSURE);
			menuID = 0;
		}
		// Bar mode example: slot 10 is column 2, row 1, so the cursor is at (40 + 2w, 65 + w),
		// where w is the frame width plus 8. Auto mode uses 3 columns with a pitch of the frame
		// width plus 34.
		if (m_autoSkillPriorSet)
		{
			int skillbarWidth = CGame.s_sprUi.GetFrameWidth(154) + 34;
			CGame.SetCursorPos(88 + skillbarWidth * (s_selBarIdx % 3),100
					+ skillbarWidth * (s_selBarIdx / 3));
		}
		else
		{
			int skillbarWidth = CGame.s_sprUi.GetFrameWidth(154) + 8;
			CGame.SetCursorPos(40 + skillbarWidth * (s_selBarIdx % 8),65
					+ skillbarWidth * (s_selBarIdx / 8));
		}
	}

	// 更新快捷栏三个标签
	public static void updateShortcutKey_tip() {
		// Tab row keys: 4096 and 8192 cycle packID through 0 to 2 with wrap and reset the scroll.
		// 32768 drops into the bottom grid. 262144 returns to the top grid with s_SelId set to the
		// current bar slot.
		s_selectButton_w = 150;
		if (CGame.isKeyPressed(4096)) {
			resetScroll();
			packID--;
			packID = packID < 0 ? 2 : packID;
			CGame.s_refreshFlag = 3;
		} else if (CGame.isKeyPressed(8192)) {
			resetScroll();
			packID++;
			packID = packID > 2 ? 0 : packID;
			CGame.s_refreshFlag = 3;
		} else if (CGame.isKeyPressed(32768)) {
			s_selAreaID = 2;
			s_SelId = 0;
			s_RoleRowIndex = 0;
			if (packID == 1) {
				CGame.s_MyPackage.SetCursorPos();
				s_selectButton_w = 58;
				
				return;
			} else {
				CGame.s_refreshFlag = 3;
			}
		}else if (CGame.isKeyPressed(262144)) {
			s_selAreaID = 0;
			s_SelId = s_selBarIdx;
			CGame.s_refreshFlag = 3;
			return;
		}
		// Cursor x is 255 - packID - 75 + 150 * packID, which gives 180, 329 and 478 for tabs 0, 1
		// and 2.
		int temp = (s_selectButton_w >> 1);
		CGame.SetCursorPos(255 - packID - temp + packID * 150, 255+5);
	}

	// 更新下方技能，物品图标栏
	public static void updateShortcutKey_BottomGrid() {
		s_selectButton_w = 58;

		// 16384 on the first row (cell below 9, or below 4 in auto mode) leaves the grid: to the
		// tab row in bar mode, or to the priority grid in auto mode.
		if (CGame.isKeyPressed(16384) && (s_SelId < (m_autoSkillPriorSet ? 4 : 9))) {
			if (m_autoSkillPriorSet)
			{
				s_selAreaID = 0;
			}
			else
			{
				s_selAreaID = 1;
			}
			CGame.s_refreshFlag = 3;
			return;
		} else if (CGame.isKeyPressed(65536) || CGame.b_touchMenuChoosed) {
			boolean bShortcut = false;
			if (packID == 1) {
				CItem item = CGame.s_MyPackage.GetItem(s_SelId);
				if (item != null) {
					// Items failing CheckCanUse or CheckCanSetShortcut are refused with message
					// 1065. Otherwise the selected slot stores the item's definition id.
					if (!CheckCanUse(item) || !CheckCanSetShortcut(item)) {
						CGame.showMessageBox(CGame.getNString(1065));
						return;
					}
					m_shortcut[s_selBarIdx / 8][s_selBarIdx % 8] = (item.m_DefId | SC_ITEM_HEAD);
					bShortcut = true;
				}

			} else if (packID == 0) {
				if (s_SelId >= 0 && s_SelId < m_skillCanChoose.length) {
					CSkill skill = m_skillCanChoose[s_SelId];
					if (skill != null) {
						if (m_autoSkillPriorSet)
						{
							// Skill 3001 and skills that cannot auto cast are refused. After a
							// skill is stored, any other entry holding the same value is cleared
							// to 0, so each skill keeps a single priority. For example, moving a
							// skill from entry 2 to entry 5 leaves entry 2 at 0.
							if (skill.m_Id == 3001 ||
								skill.CanotSetAutoCast())
							{
								// 给出提示文字
								CGame.showMessageBox(CGame.getNString(1066));
								return;
							}
							m_autoSkillPrior[s_selBarIdx] = skill.m_Id | SC_SKILL_HEAD;
							for (int i = 0; i < m_autoSkillPrior.length; i++) {
								if (i != s_selBarIdx) {
									if (m_autoSkillPrior[i] == m_autoSkillPrior[s_selBarIdx]) {
										m_autoSkillPrior[i] = 0;
									}
								}
							}
						}
						else
						{
							if (skill.m_CanCustom == 0) {
								CGame.showMessageBox(CGame.getNString(1067));
								return;
							}
							m_shortcut[s_selBarIdx / 8][s_selBarIdx % 8] = (skill.m_Id | SC_SKILL_HEAD);
						}

						bShortcut = true;
					}
				}

			} else if (packID == 2) {
				if (s_SelId >= 0 && s_SelId < s_funDef.length
						&& s_funDef[s_SelId] >= 0) {
					// The function tab stores the listed function index with SC_FUN_HEAD. Negative
					// entries would be skipped, although s_funDef holds none.
					m_shortcut[s_selBarIdx / 8][s_selBarIdx % 8] = (s_funDef[s_SelId] | SC_FUN_HEAD);
					bShortcut = true;
				}

			}
			// Any successful assignment returns focus to the top grid, on the slot that was just
			// filled.
			if (bShortcut) {
				s_selAreaID = 0;
				s_SelId = s_selBarIdx;
				CGame.s_refreshFlag = 3;
				return;
			}
		} else if (CGame.isKeyPressed(262144)) {
			s_selAreaID = 0;
			s_SelId = s_selBarIdx;
			CGame.s_refreshFlag = 3;
			return;
		}

		// On the package tab, navigation is left to the package, and s_SelId mirrors its selected
		// index.
		if (packID == 1) {
			CGame.UpdataPackagePage(CGame.s_MyPackage);
			CGame.s_MyPackage.UpdateCursorCommon(true);
			s_SelId = CGame.s_MyPackage.m_CurSelIndex;
		} else {
			// With more than one page, the page is the first visible row / 2. When
			// UpdatePagesAction changes it, the view jumps to row page * 2 and selects that page's
			// first cell, page * 18.
			if (s_totlePage > 1) {
				CGame.s_CurPage = s_RoleRowIndex / 2;
				int oldPage = CGame.s_CurPage;
				CGame.UpdatePagesAction(false);
				if (oldPage != CGame.s_CurPage) {
					s_RoleRowIndex = CGame.s_CurPage * 2;
					s_SelId = CGame.s_CurPage * 2 * 9;
				}
			}

			// The row width is 9 cells in bar mode and 4 in auto mode, so up and down move s_SelId
			// by a whole row.
			int interval = 9;
			if(m_autoSkillPriorSet){
				interval = 4;
			}

			if (CGame.isKeyPressed(16384)) {
				s_SelId -= interval;
				CheckRolIndexUp_ShorCut();
			} else if (CGame.isKeyPressed(32768)) {
				CGame.s_refreshFlag = 3;
				s_SelId += interval;

				CheckRolIndexDown_ShorCut();
			} else if (CGame.isKeyPressed(4096)) {
				s_SelId--;
				CheckRolIndexUp_ShorCut();
			} else if (CGame.isKeyPressed(8192)) {
				s_SelId++;
				CheckRolIndexDown_ShorCut();
			}

			if(m_autoSkillPriorSet){
				CGame.SetCursorPos(440 + (74 * (s_SelId % 4)), 100
						+ (74 * (s_SelId / 4)));
			}else{
				// Example: cell 11 is column 2, row 1, giving x = 40 + 132 + 3 - 3 = 172 and y =
				// 325 + 66 + 3 - 2 = 392.
				CGame.SetCursorPos(40 + (66 * (s_SelId % 9)) + 3 - (2 + 1 + 0), 325
						+ (66 * (s_SelId / 9)) + 3 - (2 - 0));
			}
		}
		// Eases the scroll toward s_RoleRowIndex * 66 pixels, writing its progress into
		// s_curOffset and s_rollFlag.
		CGame.updateScroll(s_curOffset, s_rollFlag, 14 + 29, s_RoleRowIndex
				* (33 * 2));

	}

	/**
	 * Per update: 2048 and 1024 switch tabs (bar mode only), then the key handler of the focused
	 * area runs, then the buttons, then touch. b_touchMenuChoosed is cleared last, so a touch
	 * confirm lasts a single update.
	 */
	public static void updateShortcutKey() {
		if (CGame.isKeyPressed(2048) && !m_autoSkillPriorSet) {
			s_SelId = 0;
			packID--;
			packID = packID < 0 ? 2 : packID;
			CGame.s_refreshFlag = 3;
		} else if (CGame.isKeyPressed(1024) && !m_autoSkillPriorSet) {
			s_SelId = 0;
			packID++;
			packID = packID > 2 ? 0 : packID;
			CGame.s_refreshFlag = 3;
		}
		if (s_selAreaID == 0) {
			updateShortcutKey_shorcutGrid();
		} else if (s_selAreaID == 1) {
			updateShortcutKey_tip();
		} else if (s_selAreaID == 2) {
			updateShortcutKey_BottomGrid();
		}
		updateButton_SK();

		updateShortcutKeyTouchRect();

		CGame.b_touchMenuChoosed = false;
	}

	/**
	 * Clamps a negative selection to cell 0 with row 0 on top. When the selected row lies above
	 * the first visible row, the view scrolls up by numLine rows (2 in bar mode, 4 in auto mode),
	 * stopping at 0.
	 */
	public static void CheckRolIndexUp_ShorCut() {
		int numLine = 2;
		int numRow = 9;
		if(m_autoSkillPriorSet){
			numLine = 4;
			numRow = 4;
		}
		if (s_SelId < 0) {
			s_SelId = 0;
			s_RoleRowIndex = 0;
		}
		if (s_SelId / numRow < s_RoleRowIndex) {
			s_RoleRowIndex -= numLine;
			if (s_RoleRowIndex < 0) {
				s_RoleRowIndex = 0;
			}
		}

	}

	/**
	 * The grid has 32 cells. A selection past them is pinned to 31 with the view near the end: row
	 * 31 / 9 - 2 = 1 in bar mode, or 31 / 4 - 4 = 3 in auto mode. When the selected row is at
	 * least two below the first visible row and still inside the grid (4 rows of 9, or 8 rows of
	 * 4), the view moves down numLine rows, capped at 32 / numRow.
	 */
	public static void CheckRolIndexDown_ShorCut() {
		int numLine = 2;
		int numRow = 9;
		if(m_autoSkillPriorSet){
			numLine = 4;
			numRow = 4;
		}
		if (s_SelId >= (32)) {
			s_SelId = 32 - 1;
			s_RoleRowIndex = (32 - 1) / numRow - numLine;
			if (s_RoleRowIndex < 0) {
				s_RoleRowIndex = 0;
			}
		}
		int nY = s_SelId / numRow;
		int totleRow = (32) / numRow
				+ ((32) % numRow == 0 ? 0 : 1);

		if ((nY >= s_RoleRowIndex + 2) && (nY < totleRow)) {
			CGame.s_refreshFlag = 3;
			s_RoleRowIndex += numLine;
			if (s_RoleRowIndex > (32) / numRow) {
				s_RoleRowIndex = (32) / numRow;
				Utils.debugItem("error, over the range ");
			}
		}
	}

	static int menuID = 0;

	public static void paintMenu(Graphics g) {
		COMMON.paintInforBorder(g, CGame.getNString(1069), sSureMenu, menuID, 250, true, CGame.getNString(227), true);
	}

	/**
	 * Applies touch first, then up and down keys, then acts on confirm.
	 */
	public static void updateMenu() {
		int menuLen = sSureMenu.length;
		updateMenuIDTouchRect(menuLen,0);
		updateMenuIDUD(menuLen);
		if (CGame.isKeyPressed(196608)) {
			// Entry 0 saves. Auto mode closes every auto skill, sends m_autoSkillPrior and pops
			// the sub-state; bar mode sends both rows for the character and returns to gameplay.
			// The other entry discards: bar mode copies tempShortcut back before returning, and
			// auto mode only pops.
			if (menuID == 0) {
				if (m_autoSkillPriorSet)
				{
					s_selAreaID = 0;
					s_SelId = s_selBarIdx;
					CSkill.SetAllAutoSkillClose();
					CGame.s_NetComm.SendAutoSkillSetting(m_autoSkillPrior);
					CGame.PopSubState();
				}
				else
				{
					CGame.s_NetComm.sendCharShortcut(CGame.s_MainChar.m_CharId, m_shortcut);
					CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
				}
			} else {
				if (!m_autoSkillPriorSet)
				{
					for (int i = 0; i < m_shortcut[0].length; i++) {
						m_shortcut[0][i] = tempShortcut[0][i];
						m_shortcut[1][i] = tempShortcut[1][i];
					}
					CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
				}
				else
				{
					s_selAreaID = 0;
					s_SelId = s_selBarIdx;
					CGame.PopSubState();
				}
				CGame.s_refreshFlag = 3;

			}
		} else if (CGame.isKeyPressed(262144)) {
			// Backing out closes the menu, resets the highlight to entry 0 and keeps the edits.
			menuID = 0;
			changeState(S_SHORTCUTKEY);
		}
		CGame.b_touchMenuChoosed = false;
	}

	public static void updateMenuIDUD(int menuLen)
	{
		// With two entries, 16384 from entry 0 wraps to 1, and 32768 from entry 1 wraps to 0.
		menuLen--;
		if (CGame.isKeyPressed(16384)) {
			menuID = menuID - 1 < 0 ? menuLen : menuID - 1;
		}
		if (CGame.isKeyPressed(32768)) {
			menuID = menuID + 1 > menuLen ? 0 : menuID + 1;
		}
	}

	/**
	 * Null items and items carrying flag 1 fail.
	 */
	public static boolean CheckCanUse(CItem item) {
		if (item == null) {
			return false;
		}
		if (item.HasFlag((short) 1)) {
			return false;
		}
		return true;
	}

	/**
	 * Null items and items carrying flag 128 fail.
	 */
	public static boolean CheckCanSetShortcut(CItem item) {
		if (item == null) {
			return false;
		}
		if (item.HasFlag((short) 128)) {
			return false;
		}
		return true;
	}

	/**
	 * The check button opens the info view for the selection: a top-grid slot by its type flag, or
	 * the bottom-grid entry of the current tab. The package tab relies on CPackage.s_CurSelItem
	 * already being set. In auto mode the delete button clears the selected priority entry to 0.
	 * Save works like confirm-menu entry 0, and in bar mode also sets CMainMenu.settingFlag to 1
	 * before sending.
	 */
	public static void updateButton_SK() {

		int y = 120;
		if (!m_autoSkillPriorSet)
		{
			if (s_Buttons[BUTTON_CHECK].update(650,200))
			{
				if (s_selAreaID == 0)
				{
					int id = m_shortcut[s_selBarIdx / 8][s_selBarIdx % 8];
					if (id != -1 && id != 0)
					{
						if ((id & SC_SKILL_HEAD) != 0)// 科技图标
						{
							CSkill skill = CSkill.GetSkill(id
									& 0xfffffff);
							if (skill != null)
								changeState(S_SKILLINFO);
						}
						else if ((id & SC_ITEM_HEAD) != 0)// 道具图标
						{
							CPackage.s_CurSelItem = CGame.s_MyPackage
									.GetItemById(id & 0xfffffff);

							if (CPackage.s_CurSelItem != null) {
								CPackage.InitInfor(false, null, null);
								changeState(S_ITEMINFO);
							}
						}
						else if ((id & SC_FUN_HEAD) != 0)// 系统图标
						{
							changeState(S_FUNCINFO);
						}
					}
				}
				else if (s_selAreaID == 2 && packID == 1)
				{
					if (CPackage.s_CurSelItem != null)
					{
						CPackage.InitInfor(false, null, null);
						changeState(S_ITEMINFO);
					}
				}
				else if (s_selAreaID == 2 && packID == 0)
				{
					if (s_SelId < m_skillCanChoose.length
							&& m_skillCanChoose[s_SelId] != null)
					{
						changeState(S_SKILLINFO);
					}
				}
				else if (s_selAreaID == 2 && packID == 2)
				{
					if (s_SelId < s_funDef.length)
					{
						changeState(S_FUNCINFO);
					}
				}
			}
		}
		else
		{
			y = 410;
			if (s_Buttons[BUTTON_DELETE].update(270,300))
			{
				m_autoSkillPrior[s_selBarIdx] = 0;
			}
		}
		if (s_Buttons[BUTTON_SAVE].update(650,y))
		{
			if (m_autoSkillPriorSet)
			{
				s_selAreaID = 0;
				s_SelId = s_selBarIdx;
				CSkill.SetAllAutoSkillClose();
				CGame.s_NetComm.SendAutoSkillSetting(m_autoSkillPrior);
				CGame.PopSubState();
			}
			else
			{
				CMainMenu.settingFlag = 1;
				CGame.s_NetComm.sendCharShortcut(CGame.s_MainChar.m_CharId, m_shortcut);
				CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
			}
		}
		
	}

	/**
	 * Copies the package's total count for defID onto the matching item in s_ShortCutPack, if both
	 * exist. Returns true in every case.
	 */
	public static boolean UpdateShortCutItem(int defID) {
		// 刷新快捷包中的道具数量
		if (s_ShortCutPack != null) {
			short num = (short) CGame.s_MyPackage.GetItemTotalNum(defID);
			CItem item = s_ShortCutPack.GetItemById(defID);
			if (item != null)
				item.m_CurStackable = num;
		}
		return true;
	}


	public static void updateShortcutKeyTouchRect()
	{
		// 根据所在区域分别计算
		if (s_selAreaID != 0)
		{
			if (!m_autoSkillPriorSet)
				updateShortcutKeyTouchRectPack();
			else
				updateShortcutKeyTouchRectBottom_AutoSkill();
		}
		else
		{
			if (!m_autoSkillPriorSet)
				updateShortcutKeyTouchRectBar();
			else
				updateShortcutKeyTouchRectTop_AutoSkill();
		}

		if (!m_autoSkillPriorSet)
		{
			// 按钮触屏，独立于任何区域
			int[][] iconRects = CGame.getLandscapeTouchRect(BAG_FUNCTION + 1,
					80,
					270,
					70+70,
					50,
					25);
			for (int i = 0; i <= BAG_FUNCTION; ++i)
			{
				if (CGame.pointerRInRect(iconRects[i]))
				{
					if (packID != i)
					{
						if (m_autoSkillPriorSet)
							packID = BAG_SKILLS;
						else
						{
						resetScroll();
						packID = i;
						}
						if (packID == 1)
						{
							CGame.s_MyPackage.SetCursorPos();
						}
						CGame.s_refreshFlag = 3;
					}
					break;
				}
			}
		}
	}

	public static void updateShortcutKeyTouchRectPack()
	{
		// Maps a pointer in the package area to a cell: column and row come from 66-pixel cells,
		// then index = first row * m_NumLine + m_NumLine * row + column. An index past m_GridNum -
		// 1 leaves the selection unchanged. Touching the cell already selected sets the
		// drag-choice and released-respond flags instead.
		if (packID == 1) {
			int sx = CGame.s_MyPackage.m_StartX;
			int sy = CGame.s_MyPackage.m_StartY;

			if (CGame.pointerInRect(sx, sy, CGame.s_MyPackage.m_NumLine
					* (33 * 2), CGame.s_MyPackage.m_NumRow * (33 * 2))) {
				int yIdx = (CGame.s_pointerY - sy) / (33 * 2);
				int xIdx = (CGame.s_pointerX - sx) / (33 * 2);

				int offY = CGame.s_MyPackage.m_RoleRowIndex
						* CGame.s_MyPackage.m_NumLine;
				int pageIdx = CGame.s_MyPackage.m_NumLine * yIdx;
				int nIndex = offY + pageIdx + xIdx;
				if (nIndex <= CGame.s_MyPackage.m_GridNum - 1) {
					if (CGame.s_MyPackage.m_CurSelIndex == nIndex) {
						CGame.s_bPointerDragChoice = true;// 拖动为选择
						CGame.s_bPointerReleasedRespond = true;
					} else {
						CGame.s_MyPackage.m_CurSelIndex = nIndex;
					}
				}
				CGame.s_MyPackage.SetCursorPos();

				CGame.s_refreshFlag = 3;
			}
		} else {
			// The skill and function tabs use a fixed 9 by 2 area at (40, 325). A touch at (180,
			// 395) with first row 0 gives column 2, row 1, and index 9 + 2 = 11.
			int sx = 40;
			int sy = 325;
			if (CGame.pointerInRect(sx, sy, 9 * (33 * 2), 2 * (33 * 2))) {
				int yIdx = (CGame.s_pointerY - sy) / (33 * 2);
				int xIdx = (CGame.s_pointerX - sx) / (33 * 2);

				int offY = s_RoleRowIndex * 9;
				int pageIdx = 9 * yIdx;
				int nIndex = offY + pageIdx + xIdx;
				if (s_SelId == nIndex) {
					CGame.s_bPointerDragChoice = true;// 拖动为选择
					CGame.s_bPointerReleasedRespond = true;
				} else {
					s_SelId = nIndex;
				}
				CGame.s_refreshFlag = 3;
			}
		}
	}
	
	/**
	 * 下方滑动区域
	 */
	public static void updateShortcutKeyTouchRectBottom_AutoSkill()
	{
		// The slip handles dragging first, and its current index becomes the first visible row.
		// Only the pointer column is read, so the touched cell is that row * 4 + column.
		AutoSkillSlip.updateSlipTouch();
		s_RoleRowIndex = AutoSkillSlip.slip_CurSelIndex;
		if(s_RoleRowIndex < 0) s_RoleRowIndex = 0;
		
		int bottomWidth = 440;
		int bottomHeight = 296;
		int numLine = 4;
		int numRow = 4;
		if (CGame.pointerInRect(bottomWidth, 100, (74 * numRow), bottomHeight))
		{
			int xIdx = (CGame.s_pointerX - bottomWidth) / (74);
			
			int offY = s_RoleRowIndex * numLine;
			int nIndex = offY + xIdx;
			if (s_SelId == nIndex)
			{
				CGame.s_bPointerDragChoice = true;// 拖动为选择
				CGame.s_bPointerReleasedRespond = true;
			}
			else
			{
				s_SelId = nIndex;
			}
			COMMON.RollX = 22;
			CGame.s_refreshFlag = 3;
		}
	}

	public static void updateShortcutKeyTouchRectBar()
	{

		// Builds touch rects for the two rows of eight: a hit in the first row maps to slots 0 to
		// 7 and a hit in the second to 8 to 15. Touching the slot already selected sets the
		// released-respond flag instead of moving.
		int[] frameRect = new int[4];
		int squareWidth = CGame.s_sprUi.GetFrameWidth(154);
		CGame.s_sprUi.GetFrameRect(22, 0, frameRect, 0);
		int[][] iconRects_ForSkillbar1 = CGame.getLandscapeTouchRect(8,
				40,
				65,
				squareWidth, squareWidth, 8);
		int[][] iconRects_ForSkillbar2 = CGame.getLandscapeTouchRect(8,
				40,
				65 + squareWidth + 8,
				squareWidth, squareWidth, 8);
		boolean sf = false;
		CGame.b_touchMenuChoosed = false;
		for (int i = 0; i < 8; ++i) {
			if (CGame.pointerRInRect(iconRects_ForSkillbar1[i])) {
				if (s_selBarIdx == i) {
					CGame.s_bPointerReleasedRespond = true;
				} else {
					s_selBarIdx = i;
				}
				sf = true;
				break;
			}
		}
		for (int i = 0; i < 8; ++i) {
			if (CGame.pointerRInRect(iconRects_ForSkillbar2[i])) {
				if (s_selBarIdx == i + 8) {
					CGame.s_bPointerReleasedRespond = true;
				} else {
					s_selBarIdx = i + 8;
				}
				sf = true;
				break;
			}
		}
		if (sf) {
			CGame.s_refreshFlag = 3;
			return;
		}
	}
	
	/**
	 * 
	 * @return 是否被选中
	 */
	public static boolean updateShortcutKeyTouchRectTop_AutoSkill()
	{
		// The rects repeat the 3-column layout of paintShortcutKey_Top_AutoSkill. Returns true on
		// a hit; touching the entry already selected sets the drag-choice and released-respond
		// flags.
		int[][] iconRects = new int[8][4];

		int[] frameRect = new int[4];
		int skillbarWidth = CGame.s_sprUi.GetFrameWidth(154);
		CGame.s_sprUi.GetFrameRect(22, 0, frameRect, 0);
		for (int i = 0; i < 8; i++)
		{
			int tempx =  i % 3;
			int tempy =  i / 3;
			iconRects[i][0] =  tempx * (skillbarWidth + 34) + 88;
			iconRects[i][1] =  tempy * (skillbarWidth + 34) + 100;
			iconRects[i][2] = skillbarWidth;
			iconRects[i][3] = iconRects[i][2];
		}

		CGame.b_touchMenuChoosed = false;
		for (int i = 0; i < 8; ++i) {
			if (CGame.pointerRInRect(iconRects[i])) {
				COMMON.RollX = 22;
				if (s_selBarIdx == i) {

					CGame.s_bPointerDragChoice = true;
					CGame.s_bPointerReleasedRespond = true;
				} else {
					s_selBarIdx = i;
				}
				CGame.s_refreshFlag = 3;
				return true;
			}
		}
		return false;
	}
	public static void updateMenuIDTouchRect(int menugroupcount ,int offindex)
	{
		// A touch on the highlighted entry sets b_touchMenuChoosed. A touch on another entry only
		// moves menuID there and requests a repaint.
		int nCursorIndex = CGame.GetInforBorderMenuTouchID(menugroupcount, offindex);
		if (nCursorIndex != -1)
		{
			if (nCursorIndex == menuID)
				CGame.b_touchMenuChoosed = true;
			else
			{
				menuID = nCursorIndex;
				CGame.s_refreshFlag = 3;
			}
		}
	}
}
