/*
 * Runs the login screen and its sub-screens (help, about, settings, exit confirmation and account
 * management) as a static state machine keyed by `state`. The game loop calls `update()` and
 * `paint(Graphics)`, which dispatch on that state, and `changeState` sets `CGame.s_refreshFlag` to
 * 3 so the next paint rebuilds the cached background in `CGame.s_gScreenBuffer`. Game settings
 * live in `s_gameSettingTable`, keyed by group id, and are copied into the editable row array
 * `s_SetValues` by `InitSetInterface`. On confirm they go back to the table, are saved and are
 * applied through `InitSet`. Character settings are edited in place in `s_CRecordSet`. Touch
 * handlers run inside the update methods and either move the selection or set
 * `CGame.b_touchMenuChoosed`, which the key handling then treats like a confirm press.
 */
package lormetia.gamevn.mini;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * All members are static, so every screen here shares one set of selection indices and cached
 * strings for the whole game.
 */
public class CMainMenu implements DATA {
	/**
	 * Holds one of the screen constants below. `update()` and `paint()` dispatch on it, and states
	 * with no matching case do nothing.
	 */
	public static int state = 0;

	public static final int MAINMENU = 0;

	public static final int HELP = 1;

	public static final int ABOUT = 2;

	public static final int SETTING = 3;

	public static final int EXIT = 4;

	public static final int SPECIALMEDIA = 5;

	/**
	 * ACCBIND through FINDACCOUNT are one-frame states: `update()` starts a login-server request
	 * for them and drops straight back to ACCADMIN.
	 */
	public static final int ACCADMIN = 6;
	public static final int ACCBIND = 7;
	public static final int ACCFREEBIND = 8;
	public static final int FINDPASSWORD = 9;
	public static final int FINDACCOUNT = 10;

	public static final int BIND_FOR91 = 11;
	public static final int CHANGE_LOGIN = 12;

	/**
	 * Shared by the main menu list and the exit dialog. The exit dialog reuses it as 0 = quit and
	 * 1 = back, so every path out of that dialog resets it.
	 */
	public static int mainMenuID = 0;
	public static int accMenuID = 0;
	public static int AccState = 0;

	/**
	 * Selected help tab, from 0 to 4. It indexes both `titleString` and `contentString`.
	 */
	public static int titleNum = 0;

	/**
	 * Set to 1 whenever settings are sent to the server from this class.
	 */
	public static int settingFlag = 0;

	public static int helpSelectedPage = 229;
	public static int helpLastPage = 233;

	public static int aboutSelectedPage = 233;
	public static int aboutLastPage = 234;

	/**
	 * Visible-player limit applied to `s_mustShowPlayer` comes from
	 * `CGame.s_showPlayerListInit[0]` rather than from here.
	 */
	public static boolean s_isMenuActive = false;

	/**
	 * Setting group ids. `InitSet` reads groups 0 (SET_PLAYER), 4 (SET_EFFECT) and 7 (SET_SOUND)
	 * directly by number.
	 */
	public static final int SET_PLAYER = 0;

	public static final int SET_TRAFFIC = 1;

	public static final int SET_UI = 2;

	public static final int SET_NAME = 3;

	public static final int SET_EFFECT = 4;

	public static final int SET_PET = 5;

	public static final int SET_CHAT = 6;

	public static final int SET_SOUND = 7;

	public static final int SET_SHAKE = 8;

	public static final int SET_DIRECTION = 9;

	/** 游戏设置 */
	public static final int GAME_SETTING = 0;
	/** 角色设置 */
	public static final int CHAR_SETTING = 1;

	/**
	 * Maps an `Integer` group id to an `Integer` option index. Absent keys read as -1 through
	 * `getGameSettingOption`.
	 */
	public static Hashtable s_gameSettingTable = new Hashtable();
	public static String[][] CHAR_SET_NOTA;
	public static byte[] recordChatSet = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	/** 游戏设置所有的选项 */
	public static String[] GAME_SETTING_CHOOSE;
	/** 游戏设置选项对应的属性 */
	public static String[][] GAME_SETTING_OPTION;
	/** 索引所有的行，id与上面设置选项对应的 */
	public static final int[] GAME_SETTING_GROUP = new int[] { 0, 5, 3, 4, 1, 2, 6 };

	public static final int[] acc_admin_menu = new int[] { 18, 19, 10, 22, 23, 43 };
	public static final int[] acc_bind = new int[] { 8, 13, 21, 20 };
	public static final String[] AccBind = new String[4];

	public static int[] titleString = new int[] { 330, 331, 332, 333, 334 };
	public static int[] contentString = new int[] { 335, 336, 337, 338, 339 };

	/**
	 * Overwrites every listed group with the stored value from
	 * `SystemSettingConfig.RECORD_GAME_OPTION`, indexed by group id, discarding any unsaved edits
	 * in the table.
	 */
	public static void initGameSetting() {
		final int len = GAME_SETTING_GROUP.length;
		for (int i = 0; i < len; i++) {
			s_gameSettingTable.put(new Integer(GAME_SETTING_GROUP[i]), new Integer(SystemSettingConfig.RECORD_GAME_OPTION[GAME_SETTING_GROUP[i]]));
		}
	}

	/**
	 * Returns -1 when the group has never been put into the table, which callers treat as out of
	 * range.
	 */
	public static int getGameSettingOption(int groupId) {
		return s_gameSettingTable.get(new Integer(groupId)) != null ? ((Integer) s_gameSettingTable.get(new Integer(groupId))).intValue() : -1;
	}

	public static void setGameSettingOption(int groupId, int setting) {
		Integer key = new Integer(groupId);
		Integer val = new Integer(setting);
		s_gameSettingTable.put(key, val);
	}

	public static byte[] s_CRecordSet = new byte[5];

	public static boolean s_needSendRms = true;

	/**
	 * Builds the row-ordered option array used by the settings screen. If any row's value is
	 * negative or not below its option count, it reloads the whole table from the saved record and
	 * rebuilds from scratch. The cast to byte keeps -1 negative, so a missing group also triggers
	 * the reload.
	 */
	public static byte[] coverTableToArray() {
		final int len = GAME_SETTING_GROUP.length;
		byte[] retOptions = new byte[len];
		for (int i = 0; i < len; i++) {
			final byte val = (byte) getGameSettingOption(GAME_SETTING_GROUP[i]);
			if (val < 0 || val >= GAME_SETTING_OPTION[GAME_SETTING_GROUP[i]].length) {
				initGameSetting();
				retOptions = coverTableToArray();
				break;
			} else {
				retOptions[i] = val;
			}
		}
		return retOptions;
	}

	/**
	 * Inverse of `coverTableToArray`: position i is written to group `GAME_SETTING_GROUP[i]`, so
	 * the array must be no longer than that table.
	 */
	public static void coverArrayToTable(final byte[] retOptions) {
		final int len = retOptions.length;
		for (int i = 0; i < len; i++) {
			setGameSettingOption(GAME_SETTING_GROUP[i], retOptions[i]);
		}
	}

	/**
	 * 获取游戏设置
	 */
	public static short[] getGameSetting() {
		final int len = GAME_SETTING_GROUP.length;
		final short[] buff = new short[len];
		for (int i = 0; i < len; i++) {
			buff[i] = (short) ((GAME_SETTING_GROUP[i] << 8) | (getGameSettingOption(GAME_SETTING_GROUP[i]) & 0x00FF));
		}
		return buff;
	}

	/**
	 * Applies the current table to the running game. With `b_LoginReset` set, it first calls
	 * `RMS_RecordStore.RMS(false, ...)` for records 3 and 4 and skips the sound switches. Group 7
	 * value 0 turns music and audio on and 1 turns them off. Group 4 value 0 enables
	 * `CActor.ControlEffect` and 2 disables it. Other values leave these flags as they were.
	 */
	public static void InitSet(boolean b_LoginReset) {
		if (b_LoginReset) {
			RMS_RecordStore.RMS(false, 3);
			RMS_RecordStore.RMS(false, 4);
		} else {
			if (CMainMenu.getGameSettingOption(7) == 0) {
				Sound.s_playBGM = true;
				CGame.PlayScenceBgMusic();
			} else if (CMainMenu.getGameSettingOption(7) == 1) {
				Sound.s_playBGM = false;
				Sound.StopSounds();
			}
			if (CMainMenu.getGameSettingOption(7) == 0) {
				Sound.s_PlayAduio = true;
			} else if (CMainMenu.getGameSettingOption(7) == 1) {
				Sound.s_PlayAduio = false;
			}
		}
		if (CMainMenu.getGameSettingOption(4) == 0) {
			CActor.ControlEffect = true;
		} else if (CMainMenu.getGameSettingOption(4) == 2) {
			CActor.ControlEffect = false;
		}
		// The option is used as an index into `CGame.s_showPlayerListInit`, so it is
		// bounds-checked before reading.
		if (CMainMenu.getGameSettingOption(0) >= 0 && CMainMenu.getGameSettingOption(0) < CGame.s_showPlayerListInit.length) {
			CGame.s_showPlayerNum = CGame.s_showPlayerListInit[CMainMenu.getGameSettingOption(0)];
		}
		// Sounds are stopped when both music and audio flags end up false, covering the
		// login-reset path where group 7 was not consulted.
		if (Sound.s_playBGM || Sound.s_PlayAduio) {
		} else {
			Sound.StopSounds();
		}

		// Ends by resetting the menu list and account fields, so this also runs after every
		// confirmed settings change.
		initMainMenu();
	}

	public static String s_AboutStr;

	// MainStr 主菜单中的字符串
	public static final int[] S_MAIN_MENU_NAME = new int[] { 41, 42, 16, 3, 6, 15, 17, 71, 72, 74 };
	public static int[] main_menu_name = null;

	/**
	 * Points the menu at the fixed id list, then reloads the saved account. If the saved-login
	 * flag is off, the stored login is reset.
	 */
	public static void initMainMenu() {
		main_menu_name = S_MAIN_MENU_NAME;
		Login.CheckRmsAccount();
		if (!Login.m_save) {
			RMS_RecordStore.resetLogin();
		}
	}

	/**
	 * Restores the first help and about page indices so the next visit starts from the beginning.
	 */
	public static void unLoad() {
		helpSelectedPage = 229;
		aboutSelectedPage = 233;
	}

	/**
	 * Setting refresh flag 3 makes the next paint of the new screen redraw its cached background.
	 */
	public static void changeState(int nState) {
		state = nState;
		CGame.s_refreshFlag = 3;
	}

	public static int getState() {
		return state;
	}

	public static void paint(Graphics g) {
		switch (getState()) {
		case MAINMENU:
			paintMainMenu(g);
			break;
		case HELP:
			paintHelp(g);
			break;
		case ABOUT:
			paintAbout(g);
			break;
		case SETTING:
			paintSetting(g);
			break;
		case EXIT:
			paintExit(g);
			break;
		case ACCADMIN:
			paintAccAdmin(g);
			break;
		}
	}

	/**
	 * Each frame runs the handler for the current screen. The account request states fire their
	 * request once and leave immediately, so they never repaint.
	 */
	public static void update() {
		switch (getState()) {
		case MAINMENU:
			updateMainMenu();
			break;
		case HELP:
			updateHelp();
			break;
		case ABOUT:
			updateAbout();
			break;
		case SETTING:
			updateSetting();
			break;
		case EXIT:
			updateExit();
			break;
		case ACCADMIN:
			updateAccAdmin();
			break;
		case ACCBIND:
			Login.StartConnectLoginServer(12);
			changeState(ACCADMIN);
			break;
		case ACCFREEBIND:
			Login.StartConnectLoginServer(13);
			changeState(ACCADMIN);
			break;
		case FINDPASSWORD:
			Login.StartConnectLoginServer(14);
			changeState(ACCADMIN);
			break;
		case FINDACCOUNT:
			Login.StartConnectLoginServer(15);
			changeState(ACCADMIN);
			break;
		}
	}

	public static String[] s_SetTitleStr;

	public static String[][] s_SetValueStr;

	public static int s_SetType = 0;

	public static byte[] s_SetValues;

	public static String s_SetTitle;

	public static boolean s_isAutoSkillArea = false;

	/**
	 * `CGame.UpdatePagesAction` runs every frame so paging keeps working while the screen stays
	 * open.
	 */
	public static void updateAbout() {
		if (CGame.isKeyPressed(262144)) {
			changeState(MAINMENU);
			unLoad();
			CGame.s_refreshFlag = 3;
		}
		CGame.UpdatePagesAction(true);
	}

	/**
	 * Input is ignored until `CGame.canProcessGameplayKey()` allows it. Tab taps are handled
	 * before key presses in the same frame.
	 */
	public static void updateHelp() {

		if (!CGame.canProcessGameplayKey()) {
			return;
		}
		updateHelpTouchRect();
		if (CGame.isKeyPressed(262144)) {
			// When opened from sub-state 44 the help screen returns to gameplay with full map and
			// UI refresh flags set, instead of going back to the main menu.
			if (CGame.CurSubStateIs(44)) {
				mainMenuID = 0;
				CGame.s_refreshFlag = 3;
				CGame.s_updateMapAll = true;
				CGame.s_gamePlayRefreshFlag = 3;
				CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
			} else {
				changeState(MAINMENU);
				unLoad();
				CGame.s_refreshFlag = 3;
			}
		}
		// Key masks 16388/33024 double as up/down here, and 4112/8256 switch tabs. Tab indices are
		// clamped to 0..4 and the page text is reloaded even when the index did not change.
		if (CGame.isKeyPressed(4112)) {
			CGame.s_refreshFlag = 3;
			if (titleNum > 0) {
				titleNum--;
			}
			CGame.InitPages(CGame.getString(0, contentString[titleNum]), 190, 16);
		} else if (CGame.isKeyPressed(8256)) {
			CGame.s_refreshFlag = 3;
			if (titleNum < 4) {
				titleNum++;
			}
			CGame.InitPages(CGame.getString(0, contentString[titleNum]), 190, 16);
		} else if (CGame.isKeyPressed(16388) || CGame.pointerInRect(100, 60, 40, 30)) {
			if (CGame.s_StartLine > 0) {
				CGame.s_StartLine -= 2;
			}
		} else if (CGame.isKeyPressed(33024) || CGame.pointerInRect(100, 268, 40, 30)) {
			// Scrolling moves two lines per press and stops once the 16-line window reaches the
			// last wrapped line. For 30 wrapped lines, `s_StartLine` can grow while `s_StartLine +
			// 16 < 30`, so the last step moves it from 12 to 14.
			int[] allLine = FontSprite.WraptextB(CGame.s_PageStr, 210, 0);
			if (CGame.s_StartLine + 16 < allLine[0]) {
				CGame.s_StartLine += 2;
			}
		}
		// Scrolls a marquee left 2 pixels per frame and wraps it back to 200 once it has scrolled
		// past string 340's width. For a width of 100, it keeps decreasing through -82 to -84,
		// where 18 + 84 > 100 resets it.
		if (18 - systemMove <= CFont.getStringWidth(CGame.getString(0, 340))) {
			systemMove -= 2;
		} else {
			systemMove = 200;
		}
	}

	/**
	 * The background and tab border are drawn into the screen buffer only when the refresh flag is
	 * set. Text and arrows are drawn on top every frame from `CGame.s_PageStr` and
	 * `CGame.s_StartLine`.
	 */
	public static void paintHelp(Graphics g) {
		if (CGame.s_refreshFlag != 0) {
			COMMON.paintIngameBG(CGame.s_gScreenBuffer, true, -1, 5, CGame.getString(0, 165));
			COMMON.paintTabBorder(CGame.s_gScreenBuffer, 10, 27, 220, 260, 20, 5, 16, titleNum, titleString);
			CGame.s_refreshFlag = 0;
			CGame.s_gScreenBuffer.setColor(0x000000);
		}
		g.drawImage(CGame.s_imgScreenBuffer, 0, 0, 0);

		CFont.setBitMapFontTpye(g, 16179625, -13870883, -1);
		int[] allLine = FontSprite.WraptextB(CGame.s_PageStr, 210, 0);

		FontSprite.DrawPageB(g, CGame.s_PageStr, allLine, 15, 72, CGame.s_StartLine, 16, 0, false);

		int offset = CGame.s_sprUi.GetFrameHeight(94);
		CGame.arraw_UpDown.update();
		// The up arrow appears when earlier lines exist and the down arrow when lines remain past
		// the 16 shown, matching the scroll limits in `updateHelp`.
		if (CGame.s_StartLine > 0) {
			CGame.arraw_UpDown.draw(g, (240 - offset) >> 1, 72, 2, 0);
		}
		if (CGame.s_StartLine + 16 < allLine[0]) {
			CGame.arraw_UpDown.draw(g, (240 - offset) >> 1, 280, 0, 0);
		}
	}

	public static void paintExit(Graphics g) {
		if (CGame.s_refreshFlag != 0) {
			COMMON.paintIngameBG(CGame.s_gScreenBuffer, true, 4, 5, CGame.getString(0, 235));
			CGame.s_refreshFlag = 0;
		}
		g.drawImage(CGame.s_imgScreenBuffer, 0, 0, 0);
		// The two entries line up with `mainMenuID` values 0 and 1 as handled in `updateExit`.
		String[] menuList = { CGame.getNString(283), CGame.getNString(252) };
		COMMON.paintInforBorder(g, CGame.getNString(407), menuList, mainMenuID, 150, true, CGame.getNString(239), true);
	}

	/**
	 * Loads the current about page. When its fourth character equals string 406 and a version
	 * string is known, it inserts " v" plus the version after that character before paging the
	 * text. The page must be at least four characters long for `charAt(3)`.
	 */
	public static void SetAboutStr() {
		StringBuffer sb = new StringBuffer(CGame.getString(0, aboutSelectedPage));

		if (String.valueOf(sb.charAt(3)).equals(CGame.getNString(406)) && CGame.s_VerStr != null) {
			sb.insert(4, " v" + CGame.s_VerStr);
		}
		s_AboutStr = sb.toString();
		CGame.InitPages(s_AboutStr, 190, 15);
	}

	/**
	 * Unlike the other screens, it draws the background straight to `g` on every frame instead of
	 * caching it.
	 */
	public static void paintAbout(Graphics g) {
		COMMON.paintIngameBG(g, true, -1, 5, CGame.getString(0, 165));
		CFont.setBitMapFontTpye(g, 16777215, -16777216, -1);
		CFont.drawString(g, CGame.getString(0, 72), 120, 52, Graphics.HCENTER | Graphics.TOP);
		CFont.setBitMapFontTpye(g, 16179625, -13870883, -1);
		CGame.PaintPagesState(g, 120, 80, true, Graphics.HCENTER | Graphics.TOP);
	}

	/**
	 * Composes the login form into the screen buffer, copies the buffer to the screen, then draws
	 * the menu buttons and an optional network popup on top. `s_focusArea` picks the highlight: 0
	 * is the account box, 1 the password box, 2 the remember checkbox and 3 the button list.
	 */
	public static void paintMainMenu(Graphics g) {
		CGame.PaintSplash(CGame.s_gScreenBuffer, true, true);
		CGame.LoadSplashImg();

		CFont.setBitMapFontTpye(CGame.s_gScreenBuffer, -13559551, -2242154, 4);
		CFont.drawString(CGame.s_gScreenBuffer, CGame.getString(0, Login.menuTextIds[2]), 125, 126, 0);

		CFont.setBitMapFontTpye(CGame.s_gScreenBuffer, -13559551, -2242154, 4);
		CFont.drawString(CGame.s_gScreenBuffer, CGame.getString(0, Login.menuTextIds[0]), 78, 80, 8);
		CFont.drawString(CGame.s_gScreenBuffer, CGame.getString(0, Login.menuTextIds[1]), 78, 105, 8);

		int mainloginpackcolor = -939524096;
		int passwordpackcolor = -939524096;
		if (s_focusArea == 0) {
			mainloginpackcolor = -395174377;
		} else if (s_focusArea == 1) {
			passwordpackcolor = -395174377;
		} else if (s_focusArea == 2) {
			CGame.s_gScreenBuffer.setColor(-395174377);
			CGame.s_gScreenBuffer.fillRect(125, 123, 48, 16);
			CFont.setBitMapFontTpye(CGame.s_gScreenBuffer, -9080, -13032703, 4);
			CFont.drawString(CGame.s_gScreenBuffer, CGame.getString(0, Login.menuTextIds[2]), 125, 126, 0);
		}

		CFont.setBitMapFontTpye(CGame.s_gScreenBuffer, 16777215, 16777215, 1);
		CFont.drawString(CGame.s_gScreenBuffer, Char.LastChooseServerName, 185, 126, 0);

		// 账号
		COMMON.PaintRectWithCorner(CGame.s_gScreenBuffer, 81, 75, 108, 20, 199, -1, 262144, 8351853, 262144, false, mainloginpackcolor);
		// 密码
		COMMON.PaintRectWithCorner(CGame.s_gScreenBuffer, 81, 100, 108, 20, 199, -1, 262144, 8351853, 262144, false, passwordpackcolor);
		// 记住复选框
		COMMON.PaintRectWithCorner(CGame.s_gScreenBuffer, 81, 125, 16, 16, 199, -1, 262144, 8351853, 262144, false, -939524096);

		if (Login.m_save) {
			CGame.s_sprUi.PaintFrame(CGame.s_gScreenBuffer, 65, 83, 127, 0);
		}

		if (Login.m_loginUser != null) {
			CFont.setBitMapFontTpye(CGame.s_gScreenBuffer, 16777215, 16777215, 1);
			CFont.drawString(CGame.s_gScreenBuffer, Login.m_loginUser, 95, 80);
		}

		// The password is shown as one asterisk per character, so only its length is drawn.
		String passWord = "";
		if (Login.m_loginPassword != null) {
			for (int i = 00; i < Login.m_loginPassword.length(); i++) {
				passWord += "*";
			}

		}
		CFont.setBitMapFontTpye(CGame.s_gScreenBuffer, 16777215, 16777215, 1);
		CFont.drawString(CGame.s_gScreenBuffer, passWord, 95, 107);

		CGame.s_refreshFlag = 0;
		g.drawImage(CGame.s_imgScreenBuffer, 0, 0, 0);

		COMMON.DrawSoftLabel(g, 4, 463);

		// Shows a window of five buttons. Once the selection passes index 4 the window jumps to
		// the page containing it, clamped so five items stay visible. For 10 items with
		// `mainMenuID` 7, start is 7 / 5 * 5 = 5, showing items 5 to 9.
		int start = 0;
		if (main_menu_name.length > 5) {
			start = mainMenuID <= 4 ? start : (mainMenuID) / 5 * 5;
			if (main_menu_name.length - start < 5) {
				start = main_menu_name.length - 5;
			}
		}
		for (int i = 0; i + start < main_menu_name.length && i < 5; i++) {
			CFont.setBitMapFontTpye(g, -4426732, -13032703, 4);
			COMMON.paintTextLoginButton(g, CGame.getString(0, main_menu_name[i + start]), 98, (158 + i * 25), (i + start) == mainMenuID);
		}
		if (main_menu_name.length > 5) {
			CGame.arraw_UpDown.update();
			CGame.arraw_UpDown.draw(g, 98 + (CGame.s_sprUi.GetFrameWidth(201) >> 1) / 2, (163), 2, 0);
			CGame.arraw_UpDown.draw(g, 98 + (CGame.s_sprUi.GetFrameWidth(201) >> 1) / 2, 278, 0, 0);
		}
		// The network choice popup is drawn last so it sits over the menu while `Login.m_netset`
		// is true.
		if (Login.m_netset) {
			COMMON.paintInforBorder(g, CGame.getNString(654), Login.sMenuSetNet, s_ChooseId, 142, true, CGame.getNString(655), true);
		}
	}

	/**
	 * Scroll state for the drag-scrolled menu: `END_Y` is the target offset and `CUR_Y` eases
	 * toward it in `updateMainMenu`.
	 */
	private static int ROLL_MENU_END_X = 0;
	private static int ROLL_MENU_END_Y = 0;
	private static int ROLL_MENU_CUR_X = 0;
	private static int ROLL_MENU_CUR_Y = 0;
	/**
	 * Last pointer position packed as x + (y << 16), or -1 when no drag is in progress. For
	 * example, x 120 and y 200 pack to 120 + 13107200 = 13107320.
	 */
	private static int s_menu_pre_pos;

	static int pre_mainMenuID = mainMenuID;
	static boolean needmove = false;

	public static int settingID = 0;

	/**
	 * Hit-tests 25-pixel rows shifted by the current scroll offset. A tap on the already-selected
	 * row inside the visible board sets `CGame.b_touchMenuChoosed`. A drag adds the pointer
	 * movement since the packed last position to the scroll target, and a release anywhere in the
	 * 264x360 area ends the drag.
	 */
	private static void updateRollMenuTouchRect() {
		final int[] LOGIN_BG_ROLL_BOARD = new int[] { 98, 159, 95, 125 };
		final int UNIT_HEIGHT = 25;

		int[] rect = new int[4];
		for (int r = 0; r < main_menu_name.length; r++) {
			rect[0] = ROLL_MENU_CUR_X + LOGIN_BG_ROLL_BOARD[0] + 0;
			rect[1] = ROLL_MENU_CUR_Y + LOGIN_BG_ROLL_BOARD[1] + 0 + r * UNIT_HEIGHT;
			rect[2] = LOGIN_BG_ROLL_BOARD[2];
			rect[3] = UNIT_HEIGHT;

			if (CGame.pointerInRect(CGame.s_pointerX, CGame.s_pointerY, rect[0], rect[1], rect[2], rect[3])) {
				s_focusArea = 3;
				if (r == mainMenuID) {
					if (CGame.pointerInRect(CGame.s_pointerX, CGame.s_pointerY, LOGIN_BG_ROLL_BOARD[0], LOGIN_BG_ROLL_BOARD[1], LOGIN_BG_ROLL_BOARD[2], LOGIN_BG_ROLL_BOARD[3])) {
						CGame.b_touchMenuChoosed = true;
					}
				}
				if (CGame.pointerInRect(CGame.s_pointerX, CGame.s_pointerY, LOGIN_BG_ROLL_BOARD[0], LOGIN_BG_ROLL_BOARD[1], LOGIN_BG_ROLL_BOARD[2], LOGIN_BG_ROLL_BOARD[3])) {
					mainMenuID = r;
				}
			}
		}
		if (CGame.pointerInRect(LOGIN_BG_ROLL_BOARD[0], LOGIN_BG_ROLL_BOARD[1], LOGIN_BG_ROLL_BOARD[2], LOGIN_BG_ROLL_BOARD[3])) {
			s_menu_pre_pos = (CGame.s_pointerX) + (CGame.s_pointerY << 16);
		}

		if (s_menu_pre_pos != -1 && CGame.pointerInRect(CGame.s_ReleasedX, CGame.s_ReleasedY, 0, 0, 264, 360)) {
			s_menu_pre_pos = -1;
		}

		if (CGame.s_bPointerDragging && CGame.pointerInRect(CGame.s_ConsCurrentX, CGame.s_ConsCurrentY, 0, 0, 264, 360) && s_menu_pre_pos != -1
				&& (s_menu_pre_pos) != (CGame.s_ConsCurrentX) + (CGame.s_ConsCurrentY << 16)) {
			// Unpacks the stored position: the low 16 bits are x and the remaining bits shifted
			// right by 16 are y.
			ROLL_MENU_END_X += CGame.s_ConsCurrentX - ((s_menu_pre_pos) & 0x0000FFFF);
			ROLL_MENU_END_Y += CGame.s_ConsCurrentY - ((s_menu_pre_pos) >> 16);

			System.out.println("WORLD_MAP_END_Y:" + ROLL_MENU_END_Y);
			s_menu_pre_pos = (CGame.s_ConsCurrentX) + (CGame.s_ConsCurrentY << 16);
		}
	}

	/**
	 * Clips drawing to the board so rows scrolled by `ROLL_MENU_CUR_Y` are cut at its edges, then
	 * resets the clip to the full 240x360 screen.
	 */
	private static void paintRollMenu(Graphics g, int x, int y, int unitHeight, int[] strMenu) {
		final int[] LOGIN_BG_ROLL_BOARD = new int[] { 98, 159, 95, 125 };

		g.setClip(LOGIN_BG_ROLL_BOARD[0], LOGIN_BG_ROLL_BOARD[1], LOGIN_BG_ROLL_BOARD[2], LOGIN_BG_ROLL_BOARD[3]);

		for (int i = 00; i < strMenu.length; i++) {
			CFont.setBitMapFontTpye(g, -4426732, -13032703, 4);
			COMMON.paintTextLoginButton(g, CGame.getString(0, strMenu[i + 0]), x + 0, ROLL_MENU_CUR_Y + y + i * unitHeight, (i + 0) == mainMenuID
					&& s_focusArea == 3);
		}
		g.setClip(0, 0, 240, 360);
	}

	/**
	 * Rows are 25 pixels apart starting at y 70, the same spacing `updateAccAdminTouchRect` uses
	 * to map taps back to an index.
	 */
	public static void paintAccAdmin(Graphics g) {
		if (CGame.s_refreshFlag == 3) {
			COMMON.paintIngameBG(CGame.s_gScreenBuffer, true, 4, 5, CGame.getString(0, 165));
			CGame.s_refreshFlag = 0;
		}
		g.drawImage(CGame.s_imgScreenBuffer, 0, 0, 0);

		for (int i = 00; i < acc_admin_menu.length; i++) {
			CFont.setBitMapFontTpye(g, -4426732, -13032703, 4);
			COMMON.paintTextLoginButton(g, CGame.getString(0, acc_admin_menu[i]), 70, 70 + i * 25, i == accMenuID);
		}
	}

	public static void changeMapRes() {

	}

	public static final int AUTO_SKILL_GUA_JI = 0;
	public static final int AUTO_SKILL_ALWAYS = 1;
	public static final int AUTO_SKILL_CLOSE = 2;

	public static final int TEAM_MGR_AUTO_ACCPET = 0;
	public static final int TEAM_MGR_AUTO_REFUSE = 1;
	public static final int TEAM_MGR_AUTO_MANUAL = 2;

	/**
	 * Default character settings, in `CSET_*` order: auto skill 0, HP supply 2, MP supply 6, team
	 * handling 2, pick-up 0. The loop runs `CSET_MAX` times, so the default array needs that many
	 * entries.
	 */
	public static void ReSetCharSet() {
		byte[] defaultcharset = new byte[] { 0, 2, 6, 2, 0, };
		for (int i = 0; i < CSET_MAX; i++) {
			s_CRecordSet[i] = defaultcharset[i];
		}
	}

	public final static int CSET_AUTO_USE_SKILL = 0;
	public final static int CSET_SUPPLY_HP = 1;
	public final static int CSET_SUPPLY_MP = 2;
	public final static int CSET_TEAM_MGR = 3;
	public final static int CSET_PICK_UP = 4;
	public final static int CSET_MAX = 5;

	public static String[] SUPPLY_STR;
	public static String[] SUPPLY_O_STR;

	/**
	 * 初始化设置界面
	 * 
	 * @param type
	 *            0游戏设置1角色设置
	 */
	public static void InitSetInterface(int type) {
		CGame.Save_Button = new UiFrame.uiBox(201, 202);
		settingID = 0;
		s_SetType = type;
		if (type == 0) {
			s_SetValues = CMainMenu.coverTableToArray();
			// The title depends on whether the screen was opened from sub-state 43.
			s_SetTitle = CGame.CurSubStateIs(43) ? CGame.getNString(405) : CGame.getString(0, 165);
			int len = GAME_SETTING_GROUP.length;
			s_SetTitleStr = new String[len];
			s_SetValueStr = new String[len][];
			for (int i = 0; i < len; i++) {
				s_SetTitleStr[i] = GAME_SETTING_CHOOSE[GAME_SETTING_GROUP[i]];
				s_SetValueStr[i] = new String[GAME_SETTING_OPTION[GAME_SETTING_GROUP[i]].length];
				for (int j = 0; j < GAME_SETTING_OPTION[GAME_SETTING_GROUP[i]].length; j++) {
					s_SetValueStr[i][j] = GAME_SETTING_OPTION[GAME_SETTING_GROUP[i]][j];
				}
			}
		} else if (type == 1) {
			ShortcutKey.InitInterface(false, true, true);
			s_SetTitle = CGame.getNString(404);
			s_SetValues = s_CRecordSet;
			s_SetTitleStr = new String[] { CGame.getNString(408), CGame.getNString(409), CGame.getNString(410), CGame.getString(307), CGame.getNString(415), };
			s_SetValueStr = new String[][] { { CGame.getNString(1439), CGame.getNString(1441), CGame.getString(75), }, SUPPLY_STR, SUPPLY_STR,
					{ CGame.getString(308), CGame.getString(309), CGame.getString(310), }, { CGame.getNString(416), CGame.getNString(418), } };
		}
	}

	/**
	 * Draws frame 94 at the left edge and at `x + w` with a different last argument, then centres
	 * the value text in the w by h box.
	 */
	public static void paintValWithArrow(Graphics g, String str, int x, int y, int w, int h) {
		int offset = CGame.s_sprUi.GetFrameHeight(94);
		CGame.s_sprUi.PaintFrame(94, x, ((h - offset) >> 1) + y, 0);
		CGame.s_sprUi.PaintFrame(94, x + w, ((h - offset) >> 1) + y, 1);
		CFont.drawString(g, str, (w >> 1) + x, (h >> 1) + y, Graphics.VCENTER | Graphics.HCENTER);
	}

	/**
	 * Up on row 0 moves focus to the auto-skill area for character settings, or wraps to the last
	 * row for game settings. Down wraps to row 0. Key 65536 cycles the selected row's value,
	 * wrapping to 0 after the last option.
	 */
	public static void updateSetting_Keys() {
		if (CGame.isKeyPressed(16388)) {
			if (settingID == 0) {
				if (s_SetType == 1) {
					s_isAutoSkillArea = true;
				} else if (s_SetType == 0) {
					settingID = s_SetTitleStr.length - 1;
				}
			} else {
				settingID--;
			}
		} else if (CGame.isKeyPressed(33024)) {
			if (settingID == s_SetTitleStr.length - 1) {
				settingID = 0;
			} else {
				settingID++;
			}
		} else if (CGame.isKeyPressed(65536)) {
			if (s_SetValues[settingID] + 1 != s_SetValueStr[settingID].length) {
				s_SetValues[settingID]++;
			} else {
				s_SetValues[settingID] = 0;
			}
		}
	}

	/**
	 * Shows up to six rows. Once the selection passes row 5 the list shifts so that its last six
	 * rows are visible. The note bar shows either the auto-skill description or the note for the
	 * selected row's current value.
	 */
	public static void paintSetting_Seneschal(Graphics g) {
		ShortcutKey.paintShortcutKey_Top_AutoSkill(g, CGame.getNString(1444));
		int start = 0;
		if (s_SetTitleStr.length > 6) {
			start = settingID <= (5) ? start : (s_SetTitleStr.length - 6);
		}
		COMMON.PaintRectWithCorner(g, 30, 90, 180, 20, 200, true, 0xa8000000, CGame.getNString(617));
		COMMON.paintInforBorder(g, 30, 110, 180, 140, false, "", false);
		if (!s_isAutoSkillArea) {
			COMMON.paintChoiceBar(g, 40, (settingID - start) * 23 + 118, 160, 23, true);
		}
		for (int i = 0; i < 6 && start + i < s_SetTitleStr.length; i++) {
			if (settingID == i + start && !s_isAutoSkillArea) {
				CFont.setBitMapFontTpye(g, -5041, 16179625, -1);
			} else {
				CFont.setBitMapFontTpye(g, 16179625, 16179625, -1);
			}
			CFont.drawString(g, s_SetTitleStr[start + i], 45, i * 23 + 118 + 11, Graphics.VCENTER);
			paintValWithArrow(g, s_SetValueStr[start + i][s_SetValues[start + i]], 125, i * 23 + 118, 70, 23);
		}

		CFont.setBitMapFontTpye(g, CItem.NAME_COLOR[1], 16179625, -1);
		// 描述文字的显示
		String note;
		if (s_isAutoSkillArea) {
			note = ShortcutKey.getAutoSkillDsp();
			CGame.paintSelectButtonBorder(g, CGame.m_CursorX, CGame.m_CursorY, ShortcutKey.s_selectButton_w, ShortcutKey.s_selectButton_w);
		} else {
			note = CHAR_SET_NOTA[settingID][s_CRecordSet[settingID]];
		}

		COMMON.PaintBarWithTexture(g, 10, 260, 220, 21, note);
	}

	public static String[][] SYSTEM_SET_NOTA;

	/**
	 * Shows up to twelve 28-pixel rows starting at y 45. The note text is looked up by group id
	 * through `GAME_SETTING_GROUP`, while the value index is by row.
	 */
	public static void paintSetting_Game(Graphics g) {
		int start = 0;
		if (s_SetTitleStr.length > 12) {
			start = settingID <= (11) ? start : (s_SetTitleStr.length - 12);
		}
		COMMON.PaintRectWithCorner(g, 28, 45, 180, 200, 200, true, 0xa8000000);
		if (settingID - start >= 4) {
		}
		int lineX = 0 + 28 + 2;
		int lineY = 0 + 45;
		COMMON.paintChoiceBar(g, lineX + 0 + 0, (settingID - start) * 28 + lineY, 175, 28, true);
		for (int i = 0; i < 12 && start + i < s_SetTitleStr.length; i++) {
			if (settingID == i + start) {
				CFont.setBitMapFontTpye(g, -5041, 16179625, -1);
			} else {
				CFont.setBitMapFontTpye(g, 16179625, 16179625, -1);
			}
			CFont.drawString(g, s_SetTitleStr[start + i], 35 + 0 + 0, i * 28 + 45 + 14 + 0, Graphics.VCENTER);
			CFont.drawString(g, s_SetValueStr[start + i][s_SetValues[start + i]], 155 + 0 + 0, i * 28 + 45 + 14 + 0, Graphics.VCENTER);
		}

		// 描述文字的显示
		COMMON.PaintBarWithTexture(g, 10, 260, 220, 21, SYSTEM_SET_NOTA[GAME_SETTING_GROUP[settingID]][s_SetValues[settingID]]);
	}

	/**
	 * The background is cached and rebuilt only when the refresh flag is 3. Game settings draw one
	 * border and character settings draw none here. Scroll arrows appear only when rows exceed the
	 * visible count: 12 rows of 28 pixels from y 45 puts the down arrow at 45 + 12 * 28 + 13 =
	 * 394.
	 */
	public static void paintSetting(Graphics g) {
		if (CGame.s_refreshFlag == 3) {
			COMMON.paintIngameBG(CGame.s_gScreenBuffer, true, 4, 5, s_SetTitle);
			if (s_SetType != 1) { // 游戏设置界面1个边框 角色设置界面2个边框
				COMMON.paintInforBorder(CGame.s_gScreenBuffer, 20, 40, 200, 210, false, "", false);
			}
			CGame.s_refreshFlag = 0;
		}
		g.drawImage(CGame.s_imgScreenBuffer, 0, 0, 0);
		int offsetX = 0;
		int offsetArrY = 0;
		int offsetLineY = 0;
		int lineCount = 0;
		int lineCountWithOutSoft = 0;
		if (s_SetType == 1) {
			paintSetting_Seneschal(g);
			CFont.setBitMapFontTpye(CGame.s_gScreenBuffer, -4426732, -13032703, 4);
			if (s_isAutoSkillArea) {
				CFont.drawString(g, CGame.getNString(1451), 120, 320 - CGame.s_sprUi.GetFrameHeight(201) + 2 + 2, Graphics.HCENTER);
				offsetArrY = 0;
				lineCount = 23;
				lineCountWithOutSoft = 6;
				offsetLineY = 145;
			} else {
				COMMON.PaintTipsWithAlphaRect(g, CGame.getNString(176), 120, 298, 0, 18, 301);
				offsetArrY = 0;
				lineCount = 23;
				lineCountWithOutSoft = 6;
				offsetLineY = 145;
			}
		} else {
			if (s_SetType == 0) {
				paintSetting_Game(g);
				COMMON.PaintTipsWithAlphaRect(g, CGame.getNString(176), 120, 298, 0, 18, 301);
			}
			offsetArrY = 0;
			lineCount = 28;
			lineCountWithOutSoft = 12;
			offsetLineY = 45;
		}

		if (s_SetTitleStr.length > lineCountWithOutSoft) {
			CGame.arraw_UpDown.update();
			if (settingID != 0) {
				CGame.arraw_UpDown.draw(g, offsetX + (240 - CGame.s_sprUi.GetFrameWidth(94) >> 1), offsetLineY + offsetArrY - 13, 2, 0);
			}
			if (settingID < s_SetTitleStr.length - 1) {
				CGame.arraw_UpDown.draw(g, offsetX + (240 - CGame.s_sprUi.GetFrameWidth(94) >> 1), offsetLineY + offsetArrY + lineCountWithOutSoft * lineCount + 13, 0,
						0);
			}
		}
	}

	/**
	 * Key 131072 commits and key 262144 cancels. Cancelling calls `RMS_RecordStore.RMS(false, 3)`.
	 * Both paths return to gameplay when the current sub-state is 43 and to the main menu
	 * otherwise.
	 */
	public static void updateSetting() {
		if (!CGame.canProcessGameplayKey()) {
			return;
		}
		if (s_SetType == 1) {
			if(!ShortcutKey.s_isSeneschal) {
				ShortcutKey.s_isSeneschal = true;
			}
			if (s_isAutoSkillArea) {
				ShortcutKey.updateShortcutKey_shorcutGrid();
				if (CGame.isKeyPressed(1)) {
					ShortcutKey.m_autoSkillPrior[ShortcutKey.s_selBarIdx] = 0;
				}
			} else {
				updateSetting_Keys();
			}
		} else if (s_SetType == 0) {
			updateSetting_Keys();
		}
		updateSettingTouchRect();

		if (CGame.isKeyPressed(131072)) {
			if (s_SetType == 0) {
				s_needSendRms = true;
				// Committing game settings writes the rows back into the table, saves record 3,
				// sends them to the server when in sub-state 43, and reapplies them through
				// `InitSet(false)`.
				CMainMenu.coverArrayToTable(s_SetValues);
				RMS_RecordStore.RMS(true, 3);

				if (CGame.CurSubStateIs(43)) {
					CMainMenu.settingFlag = 1;
					CGame.s_NetComm.SendPhoneSetting();
				}

				InitSet(false);
			} else if (s_SetType == 1) {
				CSkill.SetAllAutoSkillClose();
				CGame.s_NetComm.SendAutoSkillSetting(ShortcutKey.m_autoSkillPrior);

				// Both names already refer to one array since `InitSetInterface(1)`, so this
				// assignment keeps them tied after the settings are sent.
				s_CRecordSet = s_SetValues;
				CMainMenu.settingFlag = 1;

				CGame.s_NetComm.SendCharSetting();
				ShortcutKey.m_skillCanChoose = null;
			}

			boolean isChanged = true;
			if (isChanged) {
				mainMenuID = 0;
				if (CGame.CurSubStateIs(43)) {
					mainMenuID = 0;
					CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
					CGame.s_refreshFlag = 3;
					CGame.s_updateMapAll = true;
					CGame.s_gamePlayRefreshFlag = 3;
				} else {
					changeState(CMainMenu.MAINMENU);
				}
			}

		}

		else if (CGame.isKeyPressed(262144)) {
			RMS_RecordStore.RMS(false, 3);
			if (CGame.CurSubStateIs(43)) {
				mainMenuID = 0;
				CGame.s_refreshFlag = 3;
				CGame.s_updateMapAll = true;
				CGame.s_gamePlayRefreshFlag = 3;
				CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
			} else {
				changeState(MAINMENU);// 返回主界面
			}
		}
	}

	/**
	 * Up and down toggle between the two entries with wrap-around. Confirm keys, a left soft-key
	 * tap or a second tap on the selected entry act on the choice, and key 262144 or the right
	 * soft key backs out.
	 */
	public static void updateExit() {
		updateMenuExitTouchRect();
		if (CGame.isKeyPressed(16388)) {
			if (mainMenuID > 0) {
				--mainMenuID;
			} else {
				mainMenuID = 1;
			}
		} else if (CGame.isKeyPressed(33024)) {
			if (mainMenuID < 1) {
				mainMenuID++;
			} else {
				mainMenuID = 0;
			}
		} else if (CGame.isKeyPressed(196640) || CGame.updateLeftSoftKeyTouchRect() || CGame.b_touchMenuChoosed) {
			switch (mainMenuID) {
			case 0:
				CGame.Quit();// 退出游戏
				break;
			case 1:
				mainMenuID = 0;
				changeState(MAINMENU);// 返回主界面
				break;
			}
		} else if (CGame.isKeyPressed(262144) || CGame.updateRightSoftKeyTouchRect()) {
			mainMenuID = 0;
			changeState(MAINMENU);// 返回主界面
		}
	}

	/**
	 * 执行游戏内登陆方法
	 * 
	 * @param fast
	 *            是否是快速登陆
	 */
	public static void DoLoginInGame(boolean fast) {
		if (CGame.s_NetComm != null) {
			CGame.s_NetComm.free();
			CGame.s_NetComm = null;
		}
		if (!Login.CheckRmsAccount()) {
			CGame.showMessageBox(CGame.getNString(1225));
			fast = false;
		}
		CGame.s_isQuickEnter = fast;
		if (fast) {
			RMS_RecordStore.RMS(false, 5);
			Login.StartConnectLoginServer(3);
		}
	}

	public static int s_ChooseId = 0;

	/**
	 * Hit-tests the two network choices. A tap on the choice already selected confirms it, and any
	 * other tap moves the selection and forces a repaint.
	 */
	public static void updateSetNetTouchRect() {
		int id = CGame.GetInforBorderMenuTouchID(new String[] { "NET", "WAP" }.length, 0);
		if (id != -1) {
			if (s_ChooseId == id) {
				CGame.b_touchMenuChoosed = true;
			} else {
				s_ChooseId = id;
				CGame.s_refreshFlag = 3;
			}
		}
	}

	/**
	 * While the network popup is open it takes all input and returns early: up and down pick
	 * between 0 and 1 without wrapping, confirm sets `CGame.NET_CONFIG_USE_SOCKETCMWAP`, and both
	 * confirm and key 262144 close it.
	 */
	public static void updateMainMenu() {
		if (Login.m_netset) {
			updateSetNetTouchRect();
			if (CGame.isKeyPressed(16388)) {
				if (s_ChooseId == 1) {
					s_ChooseId--;
				}
			} else if (CGame.isKeyPressed(33024)) {
				if (s_ChooseId == 0) {
					s_ChooseId++;
				}
			} else if (CGame.isKeyPressed(196608)) {
				switch (s_ChooseId) {
				case 0:
					CGame.NET_CONFIG_USE_SOCKETCMWAP = false;
					break;
				case 1:
					CGame.NET_CONFIG_USE_SOCKETCMWAP = true;
					break;
				}
				Login.m_netset = false;
			} else if (CGame.isKeyPressed(262144)) {
				Login.m_netset = false;
			}
			return;
		}

		updateNewLoginSceenTouchRect();
		pre_mainMenuID = mainMenuID;
		// Up moves focus from the fields upward and leaves the list only from its first item into
		// focus 2. Inside the list it wraps to the last item. Down moves through the fields into
		// the list and wraps from the last item to the first.
		if (CGame.isKeyPressed(16388)) {
			if ((s_focusArea < 3 && s_focusArea > 0) || (mainMenuID == 0 && s_focusArea == 3)) {
				s_focusArea--;
			} else if (s_focusArea == 3) {
				if (mainMenuID == 0) {
					mainMenuID = main_menu_name.length - 1;
				} else {
					mainMenuID--;
				}
				if (pre_mainMenuID != mainMenuID) {
					needmove = true;
				}
			}
		} else if (CGame.isKeyPressed(33024)) {
			if (s_focusArea < 3) {
				s_focusArea++;
			} else if (s_focusArea == 3) {
				if (mainMenuID == main_menu_name.length - 1) {
					mainMenuID = 0;
				} else {
					mainMenuID++;
				}
				if (pre_mainMenuID != mainMenuID) {
					needmove = true;
				}
			}
		}
		// A key-driven move aims the scroll so the selected item sits one row below the top.
		// Selecting item 4, for example, sets the target to 25 - 100 = -75.
		if (needmove) {
			needmove = false;
			ROLL_MENU_END_Y = 25 - mainMenuID * 25;
		}
		// The target is clamped to between 0 and 125 minus 25 per item. The current offset then
		// eases toward it by a quarter of the gap, but at least 3 pixels, and snaps on overshoot.
		// A gap of 40 gives 40 / 4 = 10, while a gap of 10 gives 10 / 5 = 2 < 3, so the step is 3.
		if (main_menu_name.length > 5) {
			if (ROLL_MENU_END_Y > 0) {
				ROLL_MENU_END_Y = 0;
			} else if (ROLL_MENU_END_Y < 125 - main_menu_name.length * 25) {
				ROLL_MENU_END_Y = 125 - main_menu_name.length * 25;
			}
			int stepY = Math.abs(ROLL_MENU_CUR_Y - ROLL_MENU_END_Y) / 5 < 3 ? 3 : (Math.abs(ROLL_MENU_CUR_Y - ROLL_MENU_END_Y) / 4);
			if (ROLL_MENU_CUR_Y > ROLL_MENU_END_Y) {
				ROLL_MENU_CUR_Y = -stepY + ROLL_MENU_CUR_Y;
				if (ROLL_MENU_CUR_Y <= ROLL_MENU_END_Y) {
					ROLL_MENU_CUR_Y = (ROLL_MENU_END_Y);
				}
			} else if (ROLL_MENU_CUR_Y < ROLL_MENU_END_Y) {
				ROLL_MENU_CUR_Y = ROLL_MENU_CUR_Y + stepY;
				if (ROLL_MENU_CUR_Y >= ROLL_MENU_END_Y) {
					ROLL_MENU_CUR_Y = (ROLL_MENU_END_Y);
				}
			} else {
				ROLL_MENU_CUR_Y = (ROLL_MENU_END_Y);
			}
		}

		if (CGame.isKeyPressed(196608) || CGame.b_touchMenuChoosed) {
			CGame.b_touchMenuChoosed = false;
			if (s_focusArea == 0) {
				CInputForm.Start((byte) 0);
			} else if (s_focusArea == 1) {
				CInputForm.Start((byte) 1);
			} else if (s_focusArea == 2) {
				if (Login.m_save) {
					Login.m_save = false;
				} else {
					Login.m_save = true;
				}
			} else if (s_focusArea == 3) {
				// Dispatches on the string id of the selected button, not on its position, so
				// reordering `S_MAIN_MENU_NAME` keeps each action with its label.
				switch (main_menu_name[mainMenuID]) {
				case 41:
					DoLoginInGame(true);
					break;
				case 42:
					// Manual login requires both a non-empty user and a non-empty password, and
					// otherwise shows message 1225.
					if (Login.m_loginUser == null || Login.m_loginPassword == null || Login.m_loginUser.length() == 0 || Login.m_loginPassword.length() == 0) {
						CGame.showMessageBox(CGame.getNString(1225));
					} else {
						Login.StartConnectLoginServer(3);
					}
					break;
				case 3:
					Login.StartConnectLoginServer(16);
					CGame.s_ForceUpdate = true;
					break;
				case 17:
					changeState(ACCADMIN);
					accMenuID = 0;
					break;
				case 73:
					changeState(SETTING);
					RMS_RecordStore.RMS(false, 3);
					CMainMenu.InitSetInterface(0);
					break;
				case 71:
					changeState(CMainMenu.HELP);
					CGame.InitPages(CGame.getString(0, contentString[titleNum]), 190, 16);
					break;
				case 72: {
					CMainMenu.SetAboutStr();
					changeState(CMainMenu.ABOUT);
				}
					break;
				case 74:
					mainMenuID = 1;
					changeState(EXIT);
					break;
				case 6:
					Login.m_netset = true;
					break;
				case 15:
					Login.StartConnectLoginServer(5);
					break;
				case 16:
					CInputForm.Start((byte) 2);
					break;
				}
			}
		}
	}

	/**
	 * Clears the touch-confirm flag and updates popup touches first. It does nothing more while a
	 * message box is shown. The account, password and checkbox rows are 170 by 23 at x 35, y 73,
	 * 96 and 119. Tapping the focused row confirms it, and tapping another row focuses it and
	 * forces a repaint.
	 */
	private static void updateNewLoginSceenTouchRect() {
		CGame.b_touchMenuChoosed = false;
		CGame.updatePopupMenuTouchRect();

		if (CGame.isShowingMessageBox()) {
			return;
		}
		int[][] rect = new int[4][4];
		rect[0][0] = 35;
		rect[0][1] = 73;

		rect[1][0] = rect[0][0];
		rect[1][1] = rect[0][1] + 23;

		rect[2][0] = rect[0][0];
		rect[2][1] = rect[1][1] + 23;

		rect[0][2] = 170;
		rect[1][2] = rect[0][2];
		rect[2][2] = rect[0][2];
		rect[3][2] = rect[0][2];

		rect[0][3] = 23;
		rect[1][3] = rect[0][3];
		rect[2][3] = rect[0][3];
		rect[3][3] = rect[0][3];

		rect[3][0] = 65;
		rect[3][1] = rect[2][1] + 23;
		rect[3][2] = 85;
		rect[3][3] = 23;

		for (int i = 0; i < 3; i++) {
			if (CGame.pointerRInRect(rect[i])) {
				if (s_focusArea == i) {
					CGame.b_touchMenuChoosed = true;
					return;
				} else {
					s_focusArea = i;
					CGame.s_refreshFlag = 3;
				}
				return;
			}
		}
	}

	/**
	 * Up and down wrap through the six entries and force a repaint. Confirm dispatches on the
	 * selected entry's string id to an input form mode, or returns to the main menu for id 43.
	 */
	public static void updateAccAdmin() {
		updateAccAdminTouchRect();
		if (CGame.isKeyPressed(16388)) {
			if (accMenuID == 0) {
				accMenuID = acc_admin_menu.length - 1;
			} else {
				accMenuID--;
			}
			CGame.s_refreshFlag = 3;
		} else if (CGame.isKeyPressed(33024)) {
			if (accMenuID == acc_admin_menu.length - 1) {
				accMenuID = 0;
			} else {
				accMenuID++;
			}
			CGame.s_refreshFlag = 3;
		} else if (CGame.isKeyPressed(196608)) {
			switch (acc_admin_menu[accMenuID]) {
			case 10:
				CInputForm.Start((byte) 6);
				break;
			case 18:
				CInputForm.Start((byte) 60);
				break;
			case 22:
				CInputForm.Start((byte) 62);
				break;
			case 23:
				CInputForm.Start((byte) 63);
				break;
			case 19:
				CInputForm.Start((byte) 61);
				break;
			case 43:
				changeState(MAINMENU);
				break;
			}
			CGame.s_refreshFlag = 3;
		} else if (CGame.isKeyPressed(262144)) {
			changeState(MAINMENU);
		}
	}

	/**
	 * Maps a tap to a row as (y - 70) / 25, with integer division truncating toward zero. A tap at
	 * y 120 gives (120 - 70) / 25 = 2. Tapping the already-selected row sets
	 * `CGame.b_touchMenuChoosed`.
	 */
	public static void updateAccAdminTouchRect() {
		CGame.b_touchMenuChoosed = false;
		int headhight = 70;
		int lastAccMenuID = CMainMenu.accMenuID;
		if (CGame.pointerInRect(65, 65, 95, 150)) {
			int id = ((CGame.s_pointerY - headhight) / 25) + 0;
			if (id == CMainMenu.accMenuID) {
				CGame.b_touchMenuChoosed = true;
			}
			CMainMenu.accMenuID = id;
		}
	}

	/**
	 * A tap on the entry already selected confirms it. Otherwise the tap only moves the selection.
	 */
	public static void updateMenuExitTouchRect() {
		CGame.b_touchMenuChoosed = false;
		int id = CGame.GetInforBorderMenuTouchID(2, 0);
		if (id != -1) {
			if (mainMenuID == id) {
				CGame.b_touchMenuChoosed = true;
			}
			mainMenuID = id;
		}
	}

	/**
	 * Marquee x position used by `updateHelp`. It starts at 200 and wraps back there.
	 */
	public static int systemMove = 200;

	/**
	 * `CGame.getLandscapeTouchRect` may return null, in which case taps are ignored. A tap on one
	 * of the five tabs selects it, reloads its page text and forces a repaint.
	 */
	public static void updateHelpTouchRect() {
		int[][] rect = CGame.getLandscapeTouchRect(5, 20, 30, 36, 30, 2);

		if (rect != null) {
			int id = -1;
			CGame.b_touchMenuChoosed = false;

			for (int i = 0; i < 5; i++) {
				if (CGame.pointerRInRect(rect[i])) {
					id = i;

					titleNum = id;
					CGame.InitPages(CGame.getString(0, contentString[titleNum]), 190, 16);
					CGame.s_refreshFlag = 3;
					break;
				}
			}
		}
	}

	/**
	 * A tap in the auto-skill strip moves focus there. Otherwise rows are 23 pixels tall from y
	 * 118, and tapping a row selects it, clears the auto-skill bar selection and resets
	 * `COMMON.RollX`.
	 */
	public static void updateSettingTouchRect_Seneschal() {
		int id = -1;
		if (ShortcutKey.updateShortcutKeyTouchRectTop_AutoSkill()) {
			s_isAutoSkillArea = true;
		}else{
			for (int i = 0; i < s_SetTitleStr.length; i++) {
				if (CGame.pointerInRect(40, i * 23 + 118, 160, 23)) {
					// a second tap on the selected row cycles its value
					if (i == CMainMenu.settingID) {
						if (s_SetValues[CMainMenu.settingID] + 1 != s_SetValueStr[CMainMenu.settingID].length) {
							s_SetValues[CMainMenu.settingID]++;
						} else {
							s_SetValues[CMainMenu.settingID] = 0;
						}
					}
					id = i;
					if (id < s_SetTitleStr.length) {
						settingID = id;
					}
					s_isAutoSkillArea = false;
					ShortcutKey.s_selBarIdx = -1;
					COMMON.RollX = 13;
				}
			}
		}
	}

	/**
	 * Game setting rows are 28 pixels tall from y 45. A tap at y 110 gives (110 - 45) / 28 = 2, so
	 * row start + 2 is selected, and a second tap on the selected row cycles its value. Taps in
	 * the boxes above and below the list write key codes 16388 and 33024 into
	 * `CGame.s_KeyPressed`.
	 */
	public static void updateSettingTouchRect() {
		if (s_SetType == 1) {
			updateSettingTouchRect_Seneschal();
		} else if (s_SetType == 0) {
			int id = -1;

			int start = 0;
			if (s_SetTitleStr.length > 12) {
				start = settingID <= (11) ? start : (s_SetTitleStr.length - 12);
			}
			if (s_SetType == 1) {
				if (CGame.pointerInRect(30, 45, 180, 200)) {
					id = start + (CGame.s_pointerY - 45) / 16;
					if (id == CMainMenu.settingID) {
						if (s_SetValues[CMainMenu.settingID] + 1 != s_SetValueStr[CMainMenu.settingID].length) {
							s_SetValues[CMainMenu.settingID]++;
						} else {
							s_SetValues[CMainMenu.settingID] = 0;
						}
					}
					CMainMenu.settingID = id;
				}
			} else if (CGame.pointerInRect(30, 45, 180, GAME_SETTING_GROUP.length * 28)) {
				id = start + (CGame.s_pointerY - 45) / 28;
				if (id == CMainMenu.settingID) {
					if (s_SetValues[CMainMenu.settingID] + 1 != s_SetValueStr[CMainMenu.settingID].length) {
						s_SetValues[CMainMenu.settingID]++;
					} else {
						s_SetValues[CMainMenu.settingID] = 0;
					}
				}
				CMainMenu.settingID = id;
			} else if (CGame.pointerInRect(100, 5, 40, 40)) {
				CGame.s_KeyPressed = 16388;
			} else if (CGame.pointerInRect(100, 275, 40, 40)) {
				CGame.s_KeyPressed = 33024;
			}
		}
	}

	public static Vector s_mustShowPlayer = new Vector();

	/**
	 * 0 is the account field, 1 the password field, 2 the remember checkbox and 3 the button list.
	 * It is shared by the main menu's key, touch and paint code.
	 */
	public static int s_focusArea = 0;

	/**
	 * Ignores null and players already listed. Before adding, it evicts the oldest entries until
	 * the list is below `CGame.s_showPlayerListInit[0]`, so the newest players are kept.
	 */
	public static void AddMustShowPlayer(CPlayer p) {
		if (p == null) {
			return;
		}
		if (!s_mustShowPlayer.contains(p)) {
			while (s_mustShowPlayer.size() >= CGame.s_showPlayerListInit[0]) {
				s_mustShowPlayer.removeElementAt(0);
			}
			s_mustShowPlayer.addElement(p);
		}
	}
}
