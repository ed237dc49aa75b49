/*
 * Runs the login screen as a small state machine. Static fields hold the typed account, the
 * password, the selected item and the screen state in m_state; update() reads keys and touches for
 * the current state and paint() draws the matching screen. Confirming an item opens an input form,
 * toggles the save flag, changes the network mode, or calls StartConnectLoginServer. That call
 * replaces the shared CGame.s_NetComm, connects to the URL chosen by GetCurLoginUrl and records
 * the pending action, which DoLoginAction sends later. InitLoginUrl must run before any connect,
 * because GetCurLoginUrl indexes the lists it builds.
 */
package lormetia.gamevn.mini;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/**
 * Every member except m_RemindStringId is static, so the whole program shares one set of login
 * state.
 */
public class Login implements DATA {
	/**
	 * Action codes stored in s_LoginAction and dispatched by DoLoginAction; ACTIION_NONE, the CMG_
	 * codes and ACTION_BIND_91 have no case there, so recording them sends nothing.
	 */
	public final static int ACTIION_NONE = 0;
	public final static int ACTIION_REG = 1;
	public final static int ACTIION_CHANGEPASS = 2;
	public final static int ACTIION_LOGIN = 3;
	public final static int ACTIION_ACCOUNTACTIVE = 4;
	public final static int ACTIION_QUIKE_REG = 5;
	public final static int ACTION_ACCOUNT_BIND = 12;
	public final static int ACTION_ACCOUNT_FREE_BIND = 13;
	public final static int ACTION_FIND_PASSWORD = 14;
	public final static int ACTION_FIND_ACCOUNT = 15;
	public final static int ACTION_CHECK_VERSION = 16;
	public final static int ACTION_BIND_91 = 17;
	public final static int CMG_ACTION_CHARGE = 6;
	public final static int CMG_ACTION_INQURE = 7;
	public final static int CMG_ACITON_HISTORY_INQURE = 8;
	public final static int CMG_ACTION_INQURE_CHARGE = 9;
	public final static int CMG_ACTION_INQURE_CONSUME = 10;
	public final static int CMG_ACTION_LOGIN = 11;

	/**
	 * Screen states kept in m_state; LOGIN_REGISTER, LOGIN_CONNECTING and LOGIN_REMIND have no
	 * case in update or paint, so those states draw and handle nothing here.
	 */
	public final static int LOGIN_REGISTER = 0;
	public static final int LOGIN_CHANGEPS = 1;
	public static final int LOGIN_INIT = 2;
	public static final int LOGIN_CONNECTING = 3;
	public static final int LOGIN_REMIND = 4;
	public static final int LOGIN_NET_SET = 5;
	public static final int LOGIN_GETNAME = 6;
	public static final int LOGIN_FAIL = 7;
	public static final int VALIDATE_EMPTY = 8;
	public static final int VALIDATE_FAIL = 9;
	public static final int UNOPEN = 10;
	public final static int LOGIN_CHECK = 11;
	public static final int LOGIN_ACCOUNTACTIVE = 12;
	/**
	 * The same count of two server entries appears as a literal in InitLoginUrl's split and array
	 * sizes.
	 */
	public static final int LOGIN_SERVER_NUM = 2;

	/**
	 * String ids of the seven login menu items, indexed by registerID: 0 and 1 are the account and
	 * password rows, 2 is the save toggle, and 3 to 6 are buttons placed from DEF.LOGIN_INTO_X/Y[i
	 * - 3]; confirming 3 logs in, 4 and 5 open input forms and 6 opens the network menu.
	 */
	static int[] menuTextIds = { 8, 13, 77, 14, 16, 10, 6 };
	/**
	 * Shown in plain text by paintRegister and reset to "" by updateRegister whenever it holds a
	 * character outside ASCII letters and digits.
	 */
	static String m_loginUser;
	static String m_loginPassword;
	static String m_tempPassword;
	/**
	 * Repeat of the new password; updateEnterAccout requires it to equal m_loginPassword before
	 * registering.
	 */
	static String rPassword;
	static String oldPassword;
	static int[] s_QERms = { 0, 0, 0 };
	static int m_tempCount = 0;
	/**
	 * Drawn in the first row of paintQuick, checked for letters and digits in updateEnterAccout,
	 * and set to null by clearData.
	 */
	static String tuiGuanghao = "";
	static int statusTick = 0;
	static int statusLimit = 0;
	/**
	 * Both values are formatted into the prompt that paintGetName shows.
	 */
	static String quickName = "";
	static String quickPassword = "";
	static String m_ActiveCode;
	static boolean m_isSend = false;
	/**
	 * Flipped each time item 2 is confirmed; while true, paintRegister draws an extra sprite frame
	 * beside that item.
	 */
	public static boolean m_save = false;
	static int m_state = LOGIN_INIT;
	public static boolean m_netset = false;
	public static boolean TIPS_SUCCEED = false;
	public static String m_Tips_String = null;
	public static String s_loginServerUrl = null;
	public static String s_loginServerUrlWap = null;
	public static String s_loginServerUrlWapProxy = null;
	public static String s_loginServerUrlWapProxy2 = null;
	/**
	 * Up to two socket URLs from InitLoginUrl; GetCurLoginUrl takes the trimmed first entry and
	 * connect receives the whole list.
	 */
	public static String[] s_loginServerUrlList;
	public static String[] s_loginServerWapUrlList;
	static int m_selectId = 0;
	static String[] sMenuSetNet;
	public final static byte RMS_SERVER = 0;
	public final static byte RMS_CHAR = 1;
	public final static byte RMS_SPCODE = 2;
	/**
	 * One-byte network choice saved through RMS(true, 6): 1 after choosing the WAP proxy socket
	 * mode, 0 after any other choice.
	 */
	static byte[] sNetsetRms = { 0 };
	/**
	 * Index of the highlighted item: 0 to 6 on the login menu, 0 to 3 on the account entry form.
	 */
	static int registerID = 0;
	static RecordStore recordStore = null;
	/**
	 * 0 or 1; paintQuick highlights the row whose index equals it.
	 */
	static int quickID = 0;
	static int sz = 0;
	public static int LAST_STATE = LOGIN_INIT;
	static boolean s_StartConnect = false;
	public static int s_LoginAction = 0;
	public static boolean sNeedDoLoginAction = false;
	public static boolean sNeedCheckVersion = true;
	/**
	 * Cleared only when the connect is for ACTION_CHECK_VERSION; every other action sets it back
	 * to true.
	 */
	public static boolean sNeedShowLoginError = true;
	static String s_UpdateVersionURL = "";
	public int m_RemindStringId;

	/**
	 * Reads the server settings through MIDlet getAppProperty; each try block nulls its own fields
	 * when an exception is raised, so the defaults below still apply.
	 */
	public static void InitLoginUrl() {
		String str = null;
		try {
			str = CMidlet.s_midlet.getAppProperty("Login-Server");
			s_loginServerUrlWap = CMidlet.s_midlet.getAppProperty("Login-Server-WAP");
		} catch (Exception ex) {
			CGame.updateException("InitLoginUrl()函数有异常", ex.toString());
			s_loginServerUrlWap = null;
			str = null;
		}
		try {
			s_loginServerUrlWapProxy = CMidlet.s_midlet.getAppProperty("Login-Server-WAP");
			s_loginServerUrlWapProxy2 = CMidlet.s_midlet.getAppProperty("LOGIN_SERVER_URL_WAP_PROXY2");
		} catch (Exception ex) {
			CGame.updateException("InitLoginUrl()函数有异常", ex.toString());
			s_loginServerUrlWapProxy = null;
			s_loginServerUrlWapProxy2 = null;
		}
			// A missing or empty Login-Server value falls back to a built-in socket address, so
			// the split below always has input.
			if ((str == null) || (str.compareTo("") == 0)) {
				str = "socket://203.0.113.10:28000";
			}
			if ((s_loginServerUrlWapProxy == null) || (s_loginServerUrlWapProxy.compareTo("") == 0)) {
				s_loginServerUrlWapProxy = "socket://203.0.113.11:30001";
			}
		String[] tmpList = null;
		// Last slot of a two-entry split; the walk below starts here.
		int index = 2 - 1;
		int i;

		// The split result is read at indexes 1 and 0 only.
		tmpList = Utils.SplitStr(str, ",", 2);
		// walk back from the last slot while entries are set; the entries after the stop point are used
		for (i = index; i >= 0 && tmpList[i] != null; i--) {
		}
		// Length is the count of slots after the stop point, e.g. both slots set gives i = -1 and
		// a two-element list, while only slot 0 empty gives i = 0 and a one-element list holding
		// slot 1.
		s_loginServerUrlList = new String[2 - (i + 1)];
		System.arraycopy(tmpList, i + 1, s_loginServerUrlList, 0, 2 - (i + 1));

		tmpList = Utils.SplitStr(s_loginServerUrlWapProxy, ",", 2);
		for (i = index; i >= 0 && tmpList[i] != null; i--) {
		}
		s_loginServerWapUrlList = new String[2 - (i + 1)];
		System.arraycopy(tmpList, i + 1, s_loginServerWapUrlList, 0, 2 - (i + 1));

	}

	/**
	 * The network flags are tested in a fixed order, so HTTP wins if several are set; socket modes
	 * read element 0 of a list built by InitLoginUrl.
	 */
	static String GetCurLoginUrl() {
		String url ;
		if (CGame.NET_CONFIG_USE_HTTP) {
			url = s_loginServerUrlWap;
		
		} else if (CGame.NET_CONFIG_USE_SOCKETCMWAP) {
			url = s_loginServerWapUrlList[0].trim();
		} else if (CGame.NET_CONFIG_USE_SPPEDCMWAP) {
				url = s_loginServerUrlWapProxy2;
		} else {
				url = s_loginServerUrlList[0].trim();
		}
		return url;
	}

	/**
	 * Returns true only when, after RMS_RecordStore.RMS(false, RMS_CHAR), both m_loginUser and
	 * m_loginPassword are non-null and non-empty.
	 */
	static boolean CheckRmsAccount() {
		RMS_RecordStore.RMS(false, RMS_CHAR);
		if ((m_loginUser != null) && (m_loginPassword != null) && (!m_loginUser.equals("")) && (!m_loginPassword.equals(""))) {
			return true;
		}
		return false;
	}

	/**
	 * With a stored account the highlight starts on item 3, the login button; any open connection
	 * is freed before CGame switches to state 9 and the screen is reset to LOGIN_INIT.
	 */
	static void InitLoginState() {
		if (CheckRmsAccount()) {
			registerID = 3;
		}
		if (CGame.s_NetComm != null) {
			CGame.s_NetComm.free();
			CGame.s_NetComm = null;
		}
		CGame.SWITCH_STATE(9);
		changeState(LOGIN_INIT);
		m_selectId = 0;
	}

	/**
	 * Frees the shared connection and nulls it, so a second call finds null and does nothing.
	 */
	public static void StopConnect() {
		if (CGame.s_NetComm != null) {
			CGame.s_NetComm.free();
			CGame.s_NetComm = null;
		}
	}

	/**
	 * The old connection is freed before the new one is made, so only one NetComm exists at a
	 * time. The action is recorded and sNeedDoLoginAction raised after connect and showWait(3), so
	 * DoLoginAction can send the request later over this connection.
	 */
	public static void StartConnectLoginServer(int loginType) {
		sNeedShowLoginError = loginType != ACTION_CHECK_VERSION;
		StopConnect();
		if (CGame.NET_CONFIG_USE_SOCKETCMWAP) {
			Char.sIsWapProxy = true;
		}
		CGame.s_NetComm = new NetComm();
		CGame.s_NetComm.connect(GetCurLoginUrl(), false, CGame.NET_CONFIG_USE_SOCKETCMWAP ? s_loginServerWapUrlList
				: s_loginServerUrlList);
		CGame.showWait(3);
		s_LoginAction = loginType;
		sNeedDoLoginAction = true;
	}

	/**
	 * Sends the request for s_LoginAction over CGame.s_NetComm, so StartConnectLoginServer must
	 * have run first. Form-based actions read CInputForm.m_InputString slots, while login and
	 * activation read the static account fields. Bind, free-bind, find-password and find-account
	 * call endWait right after sending; the other actions leave the wait screen shown.
	 */
	public static void DoLoginAction() {
		switch (s_LoginAction) {
		case Login.ACTIION_REG:
			CGame.showWait(0);
			CGame.s_NetComm.sendRegister(CInputForm.m_InputString[0], CInputForm.m_InputString[1], null);
			break;
		case Login.ACTIION_CHANGEPASS:
			CGame.showWait(0);
			CGame.s_NetComm.sendChangePS(CInputForm.m_InputString[0], CInputForm.m_InputString[1],
					CInputForm.m_InputString[2]);
			break;
		// Login is the one action that uses showWait(1) and calls CGame.InitRemind after sending.
		case Login.ACTIION_LOGIN:
			CGame.showWait(1);
			CGame.s_NetComm.sendLogin(20,m_loginUser, m_loginPassword);
			CGame.InitRemind();
			break;
		case Login.ACTIION_ACCOUNTACTIVE:
			CGame.showWait(0);
			CGame.s_NetComm.sendAccountActive(m_loginUser, m_loginPassword, m_ActiveCode);
			break;
		case Login.ACTIION_QUIKE_REG:
			CGame.showWait(0);
			CGame.s_NetComm.sendQuikeReg();
			break;
		case Login.ACTION_ACCOUNT_BIND:
			CGame.showWait(0);
			CGame.s_NetComm.sendAccountBind(CInputForm.m_InputString[0], CInputForm.m_InputString[1],
					CInputForm.m_InputString[2], CInputForm.m_InputString[3]);
			CGame.endWait();
			break;
		case Login.ACTION_ACCOUNT_FREE_BIND:
			CGame.showWait(0);
			CGame.s_NetComm.sendAccountFreeBind(CInputForm.m_InputString[0], CInputForm.m_InputString[1],
					CInputForm.m_InputString[2]);
			CGame.endWait();
			break;
		case Login.ACTION_FIND_PASSWORD:
			CGame.showWait(0);
			CGame.s_NetComm.sendFindPassword(CInputForm.m_InputString[0]);
			CGame.endWait();
			break;
		case Login.ACTION_FIND_ACCOUNT:
			CGame.showWait(0);
			CGame.s_NetComm.sendFindAccount(CInputForm.m_InputString[0]);
			CGame.endWait();
			break;
		case Login.ACTION_CHECK_VERSION:
			CGame.showWait(0);
			CGame.s_NetComm.sendCheckVersion();
			break;
		}
	}

	/**
	 * Besides storing the state, raising s_refreshFlag to 3 makes the next paint rebuild the
	 * cached background in the screen buffer.
	 */
	static void changeState(int s) {
		m_state = s;
		CGame.s_refreshFlag = 3;
	}

	public static int getState() {
		return m_state;
	}

	/**
	 * LOGIN_CHANGEPS, LOGIN_ACCOUNTACTIVE and LOGIN_CHECK act once: they start a connect, set
	 * m_state straight back to LOGIN_INIT without raising the refresh flag, and switch CGame to
	 * state 5 in the same frame.
	 */
	static void update() {
		switch (getState()) {
		case LOGIN_INIT:
			updateRegister();
			break;
		case LOGIN_CHANGEPS:
			updateChangePS();
			m_state = LOGIN_INIT;
			CGame.SWITCH_STATE(5);
			break;
		case LOGIN_ACCOUNTACTIVE:
			StartConnectLoginServer(ACTIION_ACCOUNTACTIVE);
			m_state = LOGIN_INIT;
			CGame.SWITCH_STATE(5);
			break;
		case LOGIN_NET_SET:
			updateSetNet();
			break;
		case LOGIN_GETNAME:
			updateGetName();
			break;
		case LOGIN_FAIL:
			updateFail();
			break;
		case VALIDATE_EMPTY:
			updateFail();
			break;
		case VALIDATE_FAIL:
			updateFail();
			break;
		// Either key mask or a touch press leaves this notice and returns to the login menu.
		case UNOPEN:
			if (CGame.isKeyPressed(262144)
					|| CGame.isKeyPressed(196640)||CGame.updateTouchEventPress5()) {
				changeState(LOGIN_INIT);
			}
			break;
		case LOGIN_CHECK:
			CheckRegAccount();
			m_state = LOGIN_INIT;
			CGame.SWITCH_STATE(5);
			break;
		}
	}

	/**
	 * LOGIN_NET_SET draws the login menu beneath the network menu, and each prompt state draws the
	 * paintQuick form beneath its prompt.
	 */
	static void paint(Graphics g) {
		switch (getState()) {
		case LOGIN_INIT:
		case LOGIN_CHECK:
			paintRegister(g);
			break;
		case LOGIN_NET_SET:
			paintRegister(g);
			paintSetNet(g);
			break;
		case LOGIN_GETNAME:
			paintQuick(g);
			paintGetName(g);
			break;
		case LOGIN_FAIL:
			paintQuick(g);
			paintFail(g);
			break;
		case VALIDATE_EMPTY:
			paintQuick(g);
			paintEmpty(g);
			break;
		case VALIDATE_FAIL:
			paintQuick(g);
			paintValidateFail(g);
			break;
		case UNOPEN:
			COMMON.paintInforBorder(g,CGame.getNString(647),150,50, false, null, true);
			break;
		}
	}

	public static void paintValidateFail(Graphics g) {
		CGame.paintPrompt1(g, CGame.getString(177), CGame
				.getString(297));
	}

	public static void paintEmpty(Graphics g) {
		CGame.paintPrompt1(g, CGame.getString(177), CGame
				.getString(296));
	}

	public static void updateFail() {
		if ((CGame.isKeyPressed(196608))||CGame.updateTouchEventPress5()) {
		}
	}

	public static void paintFail(Graphics g) {
		CGame.paintPrompt1(g, CGame.getString(177), CGame
				.getNString(651));
	}

	public static void updateGetName() {
		if ((CGame.isKeyPressed(196608))||CGame.updateTouchEventPress5()) {
		}
	}

	public static void paintGetName(Graphics g) {
		CGame.paintPrompt1(g, CGame.getString(177), Utils.formatString(
				CGame.getNString(652), quickName, quickPassword));
	}

	/**
	 * Setting changeRandom makes the next paintQuick generate a fresh randomStr.
	 */
	public static void updateTemp() {
		if (CGame.isKeyPressed(262144)) {
			changeState(LOGIN_INIT);
			changeRandom = true;
		}
	}

	static int s_ChooseId = 0;

	public static void paintSetNet(Graphics g) {

		COMMON.paintInforBorder(g, CGame.getNString(654), sMenuSetNet,
				s_ChooseId, 142, true, CGame.getNString(655), true);
	}

	/**
	 * Touch runs first and may set s_ChooseId or b_touchMenuChoosed; the first two key masks then
	 * move the choice with wrap-around, e.g. with two entries moving back from 0 lands on 1.
	 */
	public static void updateSetNet() {
		int i = sMenuSetNet.length;
		updateSChooseIDTouchRect(i,0);
		if (CGame.isKeyPressed(16388)) {
			if (s_ChooseId != 0) {
				s_ChooseId--;
			} else {
				s_ChooseId = i - 1;
			}
		} else if (CGame.isKeyPressed(33024)) {
			if (s_ChooseId != i - 1) {
				s_ChooseId++;
			} else {
				s_ChooseId = 0;
			}
		} else if (CGame.isKeyPressed(262144)) {
			changeState(LOGIN_INIT);
		} else if (CGame.isKeyPressed(65536)
				|| CGame.b_touchMenuChoosed) {
				// Index 1 selects the WAP proxy socket mode; any other index clears all four
				// network flags. Both paths save sNetsetRms before returning to LOGIN_INIT.
				if (s_ChooseId == 1) {
					CGame.NET_CONFIG_USE_HTTP = false;
					CGame.NET_CONFIG_USE_CMWAP = false;
					CGame.NET_CONFIG_USE_SOCKETCMWAP = true;
					CGame.NET_CONFIG_USE_SPPEDCMWAP = false;
					Char.sIsWapProxy = true;
					sNetsetRms[0] = (1);
					RMS_RecordStore.RMS(true, 6);
					Utils.debugInfo(CGame.getNString(656));
					Utils.debugInfo("CMWAP" + "代理" );
				} else {
					sNetsetRms[0] = (0);
					CGame.NET_CONFIG_USE_HTTP = false;
					CGame.NET_CONFIG_USE_CMWAP = false;
					CGame.NET_CONFIG_USE_SOCKETCMWAP = false;
					CGame.NET_CONFIG_USE_SPPEDCMWAP = false;
					RMS_RecordStore.RMS(true, 6);
					Utils.debugInfo(CGame.getNString(268));
				}

				changeState(LOGIN_INIT);
		}
	}

	/**
	 * The background and frame go into the screen buffer only when s_refreshFlag is 3, and the
	 * flag is then reset to 0, so later frames reuse the cached image. The random string is
	 * regenerated only while changeRandom is set.
	 */
	public static void paintQuick(Graphics g) {
		if (CGame.s_refreshFlag == 3) {
			COMMON.paintIngameBG(CGame.s_gScreenBuffer, true, 4, 5
					, CGame.getString(0, 2));
			CGame.s_sprUi.PaintFrame(CGame.s_gScreenBuffer, 39, 0, 0, 0);
			CGame.s_refreshFlag = 0;
		}
		if (changeRandom) {
			randomStr = COMMON.getRandomString(4, 0);
			changeRandom = false;
		}
		g.drawImage(CGame.s_imgScreenBuffer, 0, 0, 0);
		CGame.s_sprUi.PaintFrame(40, 23, 100, 0);
		COMMON.paintChoiceBar(g, 108, 101, 114, 22, quickID == 0);
		CFont.setBitMapFontTpye(g, 0x522E06, 0xFFD1362E, -1);
		CFont.drawString(g, CGame.getString(0, 286), 38, 105, 0);
		CFont.drawString(g, tuiGuanghao, 112, 105, 0);
		CGame.s_sprUi.PaintFrame(40, 23, 140, 0);
		COMMON.paintChoiceBar(g, 108, 141, 114, 22, quickID == 1);
		CFont.setBitMapFontTpye(g, 0x522E06, 0xFFD1362E, -1);
		CFont.drawString(g, CGame.getString(0, 295), 38, 145, 0);
		CFont.drawString(g, validate, 112, 145, 0);
		g.setColor(0xFFFFFF);
		// White box behind randomStr, which is drawn centred at x 120 inside this 100 to 140 span.
		g.fillRect(100,180,40,22);
		CFont.setBitMapFontTpye(g, 0x522E06, 0xFFD1362E, -1);
		if(randomStr != null) {
			CFont.drawString(g, randomStr, 120, 185, 1);
		}
	}

	public static void UpdateLoginConnecting() {
	}


	/**
	 * The background is drawn on g, but the three rounded boxes always go to
	 * CGame.s_gScreenBuffer; paintRegister passes that same buffer as g.
	 */
	public static void paintBack(Graphics g) {
		COMMON.paintIngameBG(g, true, 4, 5, CGame.getString(0, 165));
		COMMON.PaintRectWithCorner(CGame.s_gScreenBuffer, 81, 75, 108, 20, 199, -1, 0x040000, 0x7F706D, 0x040000, true, 0xC8000000);
		COMMON.PaintRectWithCorner(CGame.s_gScreenBuffer, 81, 100, 108, 20, 199, -1, 0x040000, 0x7F706D, 0x040000, true, 0xC8000000);
		COMMON.PaintRectWithCorner(CGame.s_gScreenBuffer, 81, 125, 16, 16, 199, -1, 0x040000, 0x7F706D, 0x040000, true, 0xC8000000);
	}

	/**
	 * The cached layer holds the background plus the highlight for items 0 to 2 and is rebuilt
	 * only on refresh flag 3. Buttons 3 to 6 are highlighted every frame through
	 * paintTextLoginButton comparing i with registerID, so moving between buttons needs no
	 * rebuild.
	 */
	public static void paintRegister(Graphics g) {

		if (CGame.s_refreshFlag == 3) {
			paintBack(CGame.s_gScreenBuffer);
			if(registerID==0) {
				// The highlight starts just past the account label: its width plus 75.
				COMMON
				.paintChoice(CGame.s_gScreenBuffer, CFont
						.getStringWidth(CGame.getString(0,
								menuTextIds[0]))
						+ 78 - 3 - 0, 73, 114, 22);
				
			}
			else if(registerID == 1){
				COMMON.paintChoice(CGame.s_gScreenBuffer, CFont.getStringWidth(CGame.getString(0, menuTextIds[0])) + 78 -3 , 96, 114, 22);
			}
			else if(registerID == 2) {
				COMMON.paintChoice(CGame.s_gScreenBuffer, 87 , 115, 24, 22);
			}
			CGame.s_refreshFlag = 0;
		}
		g.drawImage(CGame.s_imgScreenBuffer, 0, 0, 0);
		for (int i = 0; i < menuTextIds.length; i ++) {
			CFont.setBitMapFontTpye(g, 0x000000, 0x000000, -1);
			if (i == 2) {
				CFont.setBitMapFontTpye(g, 0xFF311901, 0xFFDDC996, 4);
				CFont.drawString(g, CGame.getString(0, menuTextIds[i]), 125, 115, 0);
			}
			else if (i < 2)  {
				CFont.setBitMapFontTpye(g, 0xFF311901, 0xFFDDC996, 4);
				CFont.drawString(g, CGame.getString(0, menuTextIds[i]), 78, i * 25 + 80, 0);
			}
			else if (i > 2) {
				CFont.setBitMapFontTpye(g, 0xFFBC7414, 0xFF392301, 4);
				COMMON.paintTextLoginButton(g, CGame.getString(0, menuTextIds[i]), DEF.LOGIN_INTO_X[i - 3], DEF.LOGIN_INTO_Y[i - 3], i == registerID);
			}
		}
		
		if (m_save) {
			CGame.s_sprUi.PaintFrame(65, 88, 115, 0);
		}
		if(m_loginUser != null) {
			CFont.setBitMapFontTpye(g, 0xFFFFFF, 0xFFFFFF, 1);
			CFont.drawString(g, m_loginUser, 95, 80);
		}
		String visibleChar = "";
		if(m_loginPassword != null) {
			
			// One asterisk per character, so a six-character password shows as six asterisks and a
			// null password as an empty string.
			for(int i = 0; i < m_loginPassword.length(); i ++) {
				visibleChar += "*";
			}
		}
		CFont.setBitMapFontTpye(g, 0xFFFFFF, 0xFFFFFF, 1);
		CFont.drawString(g, visibleChar, 95, 107);
		// The bottom line reports WAP only for the socket WAP proxy mode; every other mode reads
		// NET.
		String str=CGame.NET_CONFIG_USE_SOCKETCMWAP?"WAP":"NET";
		CFont.drawString(g, CGame.getNString(657)+str, 120, 300,1);
	}

	/**
	 * Touch handling runs first, so a tap on the current item sets b_touchMenuChoosed and is
	 * treated like the confirm key. Key navigation stops at 0 and 6 instead of wrapping, and any
	 * move raises the refresh flag so the cached highlight is redrawn.
	 */
	public static void updateRegister() {
		updateRegisterTouchRect();
		if (CGame.isKeyPressed(20500)) {
			if (registerID != 0) {
				registerID--;
			}
			CGame.s_refreshFlag = 3;
		} else if (CGame.isKeyPressed(41280)) {
			if (registerID != menuTextIds.length - 1) {
				registerID++;
			}
			CGame.s_refreshFlag = 3;
		} else if (CGame.isKeyPressed(196608) || CGame.b_touchMenuChoosed || CGame.updateLeftSoftKeyTouchRect()) {
			if (registerID == 0) {
					CInputForm.Start((byte) 0);
					
			} else if (registerID == 1) {
					CInputForm.Start((byte) 1);
			} else if (registerID == 2) {
				if (m_save) {
					m_save = false;
				} else {
					m_save = true;
				}
			} else if (registerID == 3) {
				// Only null is tested here: a missing account shows message 78, a missing password
				// message 79.
				if (m_loginUser != null && m_loginPassword != null) {
					StartConnectLoginServer(ACTIION_LOGIN);
				}
				else if (m_loginUser == null) {
					CGame.showMessageBox(CGame.getString(0, 78));
				} else {
					CGame.showMessageBox(CGame.getString(0, 79));
				}
			}
			else if(registerID == 4) {
					CInputForm.Start((byte) 2);
			}
			else if(registerID == 5) {
					CInputForm.Start((byte) 6);
			} else if(registerID == 6) {
					changeState(LOGIN_NET_SET);
					s_ChooseId = 0;
			}
		} else if (CGame.isKeyPressed(262144) || CGame.updateRightSoftKeyTouchRect()) {
			GoToMainMenu();
		}
		// Runs every frame after input, so text typed through an input form is checked on the next
		// update.
		if (m_loginUser != null && !inspectString(m_loginUser)) {
			m_loginUser = "";
			CGame.showMessageBox(CGame.getNString(658), -1, 2000);
		}
	}

	/**
	 * Starts a register connect; the request itself is sent later by DoLoginAction from input
	 * slots 0 and 1.
	 */
	public static void CheckRegAccount() {
		StartConnectLoginServer(ACTIION_REG);
	}

	/**
	 * The confirm key checks the form in order: account present, password present, repeat present,
	 * repeat equal, both letters and digits only, password at least 6 characters, account at least
	 * 6. Only when all pass does it start a register connect.
	 */
	public static void updateEnterAccout() {
		updateEnterAccoutTouchRect();
		if (CGame.isKeyPressed(16388)) {
			if (registerID != 0) {
				registerID--;
			}
			CGame.s_refreshFlag = 3;
		} else if (CGame.isKeyPressed(33024)) {
			if (registerID != 3) {
				registerID++;
			}
			CGame.s_refreshFlag = 3;
		} else if (CGame.isKeyPressed(131072)||CGame.updateLeftSoftKeyTouchRect()) {
			CGame.s_refreshFlag = 3;
			if (m_loginUser != null && m_loginUser != "") {
				if (m_loginPassword == null || m_loginPassword == "") {
					CGame.showMessageBox(CGame
							.getString(0, 79));
				} else {
					if (rPassword == null || rPassword == "") {
						CGame.showMessageBox(CGame
								.getString(0, 79));
					} else if (m_loginPassword.compareTo(rPassword) != 0) {
						CGame.showMessageBox(CGame
								.getString(0, 80));
					} else if (inspectString(m_loginUser) && inspectString(m_loginPassword)) {
						// Password length is tested before account length, e.g. a 5-character
						// password shows message 659 even when the account is also short.
						if (m_loginPassword.length() < 6) {
							CGame.showMessageBox(CGame
									.getNString(659));
						} else if (m_loginUser.length() < 6) {
							CGame.showMessageBox(CGame
									.getNString(660));
						} else {
							StartConnectLoginServer(ACTIION_REG);
						}
					} else {
						CGame.showMessageBox(CGame
								.getNString(658));
					}
				}
			} else {
				CGame.showMessageBox(CGame
						.getString(0, 78));
			}
		} 

		// Opens the input form numbered two above the highlighted row, e.g. row 0 opens form 2.
		if(CGame.isKeyPressed(65536)||CGame.b_touchMenuChoosed) {
			CInputForm.Start((byte) (registerID + 2));
		}
		// Leaving clears the tips, pops CGame's state, empties the fields and then reloads the
		// stored account through RMS.
		if(CGame.isKeyPressed(262144)||CGame.updateRightSoftKeyTouchRect()) {
			TIPS_SUCCEED = false;
			m_Tips_String = "";
			CGame.POP_STATE();
			changeState(LOGIN_INIT);
			clearData();
			RMS_RecordStore.RMS(false, RMS_CHAR);
		}
		
		// Only the first failing field is cleared per frame; password and repeat are cleared
		// together.
		if (m_loginUser != null && !inspectString(m_loginUser)) {
			m_loginUser = "";
			CGame.showMessageBox(CGame.getNString(658), -1, 2000);
		} else if ((m_loginPassword != null && !inspectString(m_loginPassword)) || (rPassword != null && !inspectString(rPassword))) {
			rPassword = "";
			m_loginPassword = "";
			CGame.showMessageBox(CGame.getNString(661), -1, 2000);
		} else if (tuiGuanghao != null && !inspectString(tuiGuanghao)) {
			tuiGuanghao = "";
			CGame.showMessageBox(CGame.getNString(662), -1, 2000);
		}
	}

	/**
	 * Returns true only if every character is an ASCII digit or letter, e.g. "ab_1" fails at '_'.
	 * An empty string returns true, and a null argument throws NullPointerException, so callers
	 * test for null first.
	 */
	public static boolean inspectString(String s) {
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= '0' && c <= '9')
					|| (c >= 'A' && c <= 'Z')
					|| (c >= 'a' && c <= 'z')) {
				continue;
			} else {
				return false;
			}
		}
		return true;
	}

	public static void updateChangePS() {
		StartConnectLoginServer(Login.ACTIION_CHANGEPASS);
	}

	/**
	 * Puts the highlight back on item 0 and nulls every typed string, so the null checks elsewhere
	 * treat the fields as empty.
	 */
	public static void clearData() {
		registerID = 0;
		m_loginUser = null;
		m_loginPassword = null;
		rPassword = null;
		oldPassword = null;
		tuiGuanghao = null;
	}
	
	static int panelRects[][] = {{0, 0, 240, 28, 0x00E0E0E0, 0x00E0E0E0}, {0, 30, 240, 290, 0x004F262C, 0x004F262C}, {24, 58, 189, 201, 0x00DCC7C5,0x00DCC7C5}};
	static int buttonRects[][] = {{87, 75, 98, 15, 0x00FCF3E2}, {87, 110,98, 15, 0x00FCF3E2}, {79, 145, 17, 17, 0x00FCF3E2}, {38, 187, 160, 20, 0x00FCF3E2}, {38, 213, 160, 20, 0x00FCF3E2}, {38, 239, 160, 20, 0x00FCF3E2},};
	static int textPositions[][] = {{45, 78}, {45, 112}, {101, 148}, {94, 190}, {94, 216}, {94, 242}};
	/**
	 * Rows 0 to 2 get 170 by 23 rectangles at y 73, 96 and 119; items 3 to 6 are then overwritten
	 * with 115 by 30 rectangles from DEF. The first hit wins: a tap on a new item selects it and
	 * redraws, and a tap on the selected item sets b_touchMenuChoosed as a confirm. Nothing is
	 * hit-tested while a message box is shown.
	 */
	public static void updateRegisterTouchRect() {
		CGame.b_touchMenuChoosed = false;
		if(!CGame.isShowingMessageBox())
		{
			int counX=35;
			int w=170;
			int h=23;
			int menuTouchRect[][]=new int[menuTextIds.length][4];
			for(int i=0;i<menuTextIds.length;i++){
				menuTouchRect[i][0]=counX;
				// For items 3 and up this value is replaced by the loop below.
				menuTouchRect[i][1]=73 +(i<3?i:3)*h;
				menuTouchRect[i][2]=w;
				menuTouchRect[i][3]=h;
			}
			
			for(int i=3;i<menuTextIds.length;i++){
				menuTouchRect[i][0]=DEF.TOUCH_LOGIN_CHOICE_BARX[i-3];
				menuTouchRect[i][1]=DEF.TOUCH_LOGIN_CHOICE_BARY[i-3];
				menuTouchRect[i][2]=115;
				menuTouchRect[i][3]=30;
			}
			for(int i=0;i<menuTextIds.length;i++){
				if(CGame.pointerRInRect(menuTouchRect[i]))
				{
					if(registerID==i){
						CGame.b_touchMenuChoosed=true;
					}
					else{
						registerID = i;						
						CGame.s_refreshFlag = 3;
					}
					break;
				}
			}
		}
	}
	
	/**
	 * Same select-then-confirm rule over four rectangles from CGame.getMenuTouchRect, but the
	 * refresh flag is raised on every hit.
	 */
	public static void updateEnterAccoutTouchRect() {
		CGame.b_touchMenuChoosed = false;
		if(!CGame.isShowingMessageBox())
		{
			int counY=156;
			int counX=60;
			int w=197;
			int h=50;
			 int wOffset=18;
			int menuTouchRect[][]=CGame.getMenuTouchRect(4,counY, counX, w, h, wOffset);
			for(int i=0;i<4;i++)
				if(CGame.pointerRInRect(menuTouchRect[i]))
				{
					if(registerID==i){
						CGame.b_touchMenuChoosed=true;
					}
					else{
						registerID = i;						
					}
					CGame.s_refreshFlag = 3;
					break;
				}
		}
	}
	/**
	 * Same as updateEnterAccoutTouchRect except for a narrower width of 114.
	 */
	public static void updateChangePSTouchRect() {
		CGame.b_touchMenuChoosed = false;
		if(!CGame.isShowingMessageBox()) {
			int counY=156;
			int counX=60;
			int w=114;
			int h=50;
			int wOffset=18;
			int menuTouchRect[][] = CGame.getMenuTouchRect(4, counY, counX, w, h,
					wOffset);
			for (int i = 0; i < 4; i++)
				if (CGame.pointerRInRect(menuTouchRect[i])) {
					if (registerID == i) {
						 CGame.b_touchMenuChoosed = true;
					} else {
						registerID = i;
					}
					CGame.s_refreshFlag = 3;
					break;
				}
		}
	}
	/**
	 * Unlike the other touch helpers it does not check for a message box, and it selects between
	 * the two quickID rows.
	 */
	public static void updateQuickTouchRect() {
		int counY = 101;
		int counX = 156;
		int w = 114;
		int h = 22;
		int wOffset = 18;
		int menuTouchRect[][] = CGame.getMenuTouchRect(2, counX, counY, w, h,
				wOffset);
		CGame.b_touchMenuChoosed = false;
		for (int i = 0; i < 2; i++)
			if (CGame.pointerRInRect(menuTouchRect[i])) {
				if (quickID == i) {
					 CGame.b_touchMenuChoosed = true;
				} else {
					quickID = i;
				}
				CGame.s_refreshFlag = 3;
				break;
			}
	}
	/**
	 * A touchId of -1 means no row was hit and nothing changes; otherwise a first tap selects the
	 * row and a second tap on it confirms.
	 */
	public static void updateSChooseIDTouchRect(int count,int startY) {
		 int touchId = CGame.GetInforBorderMenuTouchID(count,
					startY);
		 if(touchId!=-1){
			if(s_ChooseId==touchId)
			{
				 CGame.b_touchMenuChoosed = true;
			}
			else{
				s_ChooseId=touchId;							
				CGame.s_refreshFlag = 3;
			}
		}
	}

	/**
	 * Starts true so the first paintQuick builds randomStr.
	 */
	static boolean changeRandom = true;
	static String randomStr = null;
	/**
	 * Drawn in paintQuick's second row.
	 */
	static String validate = null; 

	/**
	 * Returns to CGame state 5 and drops any login connection.
	 */
	public static void GoToMainMenu() {
		CGame.SWITCH_STATE(5);
		StopConnect();
	}
}
