/*
 * Drives the character-selection flow: the three-slot character list, the per-character menu,
 * delete confirmation, character creation, game-server choice and line selection. update() and
 * paint() each switch on the static m_state, which changeState sets. The update handlers read keys
 * and touches through CGame, move cursors such as chooseID5 (slot), chooseID4 (popup menu),
 * serverID and m_curLine, and send requests through CGame.s_NetComm. A request that must go out
 * once per entry is guarded by m_isSend, which callers set to false before switching to the
 * sending state.
 */
package lormetia.gamevn.mini;

import javax.microedition.lcdui.Graphics;

public class Char implements DATA {
	/**
	 * State codes for m_state. Codes with no case in update() do nothing per frame, and codes with
	 * no case in paint() draw the slot list.
	 */
	public static final int CHAR_INIT = 0, CHAR_DETAIL = 1,
			CONNECTING_LIST = 2, PAINTING = 3, REFRESH_LIST = 4,
			CHAR_CREATE = 5, CHAR_DEL = 6, CHAR_ENTERGAME = 7,
			FINISH_CREATE = 8, CHAR_ISCREATE = 9, CHAR_ISDELETE = 10,
			CHAR_HASENTERGAME = 11, CHAR_ERR = 12, CHOOSE_SERVER = 13,
			NAME_EXIST = 14, CHOOSE_SERVER_ERROR = 15,
			CHOOSE_SERVER_WAIT = 16, CONNECT = 17,
			CHAR_LINE_REFRESH = 18, CHAR_LINE_SELECT = 19;

	public static String LastChooseServerName = "";
	/**
	 * paintINIT draws the per-slot details only while this is true. updateChooseServer clears it
	 * right after starting a game-server connection.
	 */
	public static boolean m_isGetEnd = false;
	public static int choiceNum, nationNum, jobNum;
	/**
	 * Current creation choices. chooseID_SEX and chooseID_CAMP toggle between 0 and 1, and
	 * chooseID_JOB is kept equal to jobNum in the range 0..3.
	 */
	public static byte chooseID_CAMP, chooseID_NATION, chooseID_JOB,
			chooseID_SEX;
	static final int[] CHARFRAME = { 15, 10, 1, 15, 15, 15 };

	public static int m_charSeletedId;
	/**
	 * Per-slot flag. updateIsDelete sets it to 1 when a slot's character is deleted, and
	 * updateINIT maps 0 to CGame.firstEnterGame = false and anything else to true.
	 */
	static byte[] recordFirstInGame = { 1, 1, 1 };
	/**
	 * Focused row of the creation screen: 1 sex, 2 job, 3 camp, 4 name. Up and down moves in
	 * updateCreate clamp it to 1..4.
	 */
	public static int CreateState = 1;

	/**
	 * One CPlayer per slot. A slot counts as empty wherever this class finds its m_CharId equal to
	 * -1.
	 */
	public static CPlayer[] m_charData = { new CPlayer(), new CPlayer(),
			new CPlayer() };
	public static int[] m_CharIndex = { -1, -1, -1 };
	public static int chooseID4, m_account = 0;

	public static final int[] m_deleteChar = { 42, 30, 43 };
	public static final int TOTAL_CHAR_NUMBER = 3;
	public static final int[] m_newChar = { 29, 43 };
	public static final String[] m_attri = { CGame.getString(0, 34),
			CGame.getString(0, 34), CGame.getString(0, 34) };

	public static int m_state = CHAR_INIT;

	public static int m_lastState = CHAR_INIT;
	/**
	 * m_isSend false means the current state's one-time request has not been sent yet. updateList,
	 * updateDelChar and updateEnterGame set it to true after sending.
	 */
	public static boolean m_isSend, CharIsNull = false;

	/**
	 * Highlighted slot, 0..TOTAL_CHAR_NUMBER-1, wrapping in updateINIT. It is also the slot index
	 * sent with every create request and the slot deleted by updateIsDelete.
	 */
	static int chooseID5;

	/**
	 * String ids for the character menu, in chooseID4 order. In updateDetail, 0 enters the game, 1
	 * opens delete confirmation and 2 goes back.
	 */
	static int[] detail_menu_name = { 162, 163, 164 };

	/**
	 * String ids for the empty-slot menu. In updateIsCreate, chooseID4 0 starts creation and 1
	 * goes back.
	 */
	static int[] create_char_menu = { 158, 164 };

	/**
	 * Name typed on the creation screen, or null when none. It is cleared after a create request
	 * is sent, after it is rejected for length over 10 or for containing '^' or a space, and on
	 * cancel.
	 */
	static String s_InputName;
	public String m_newname;
	public String m_password;
	public String m_ConPassword;

	static String tips = "";

	/**
	 * Colours indexed by CharServer.status in paintChooseServer, parallel to stateText, so they
	 * cover statuses 0 to 3.
	 */
	public static int[] stateTextcorlor = { 0xa50000, 0xff9600, 0xbd11,
			0xff00f6 };

	public static int[] stateText = { 298, 299, 300, 301 };
	/**
	 * Preview character built by SetNbChar and drawn by paintCreate. changeState drops it for
	 * every state except CHAR_CREATE.
	 */
	static CPlayer s_NbChar;

	/**
	 * Index into CGame.GameServerList of the highlighted server.
	 */
	static int serverID = 0;
	static int stateNum = 0;

	public static int sCurGameServerId;

	/** 能否连接到游戏服务器 */
	public static boolean s_sendToGs;

	public static String sWapGameServerUrl;

	/** 是否为wap 代理 */
	public static boolean sIsWapProxy = false;

	/** 是否需要游戏服务器回调 */
	public static boolean sNeedDoGameserverAction;

	public int SelectedId;
	/**
	 * Line index. updateLineSelect wraps it over CGame.s_MaxLines, updateCreate copies
	 * chooseID_CAMP into it before a create request, and updateLineRefresh overwrites it with the
	 * selected character's line.
	 */
	public static byte m_curLine;
	public int[] m_confirm;
	public int m_confirmNum;
	public byte m_NumChar = 0;

	/**
	 * The server most recently passed to ConnectToGameServer. The connection URL is built from its
	 * fields.
	 */
	public static CharServer m_charServer;

	/**
	 * 进入选人界面时的初始化操作
	 */
	public static void init(boolean _bSelectPlayer) {
		// Clears per-session leftovers from a previous game (auto fight, new-mail flag, chat
		// queues, activity and pet lists, missions) before the list is shown.
		CGame.s_autoFight = false;
		CMail.havaNewMail = false;

		CChat.ResetPlayerMsg();
		CChat.ResetQueMsg();

		CGame.s_ActivityList.removeAllElements();
		CPet.s_petsList.removeAllElements();

		CMission.ResetMission();

		// When returning to the selection screen with a selected player, the highlight goes back
		// to that character's slot and sound 0 plays.
		if (_bSelectPlayer) {
			chooseID5 = m_charSeletedId;
			Sound.PlaySound(0);
		}
	}

	/**
	 * Besides setting m_state, resets s_ShowSexBg when entering creation and discards the preview
	 * otherwise. s_refreshFlag 3 is the value paintChooseBg checks before rebuilding its
	 * off-screen background, so every state change forces one rebuild.
	 */
	public static void changeState(int state) {
		m_state = state;

		if (m_state == CHAR_CREATE) {
			s_ShowSexBg = false;
		} else {
			s_NbChar = null;
		}
		CGame.s_refreshFlag = 3;
	}

	public static int getState() {
		return m_state;
	}

	/**
	 * 更新列表
	 */
	public static void updateList() {
		// Sends the list-refresh request once, showing wait screen 7. Later frames in REFRESH_LIST
		// only watch for key mask 262144, which leaves via GoBackToMM.
		if (!m_isSend) {
			CGame.showWait(7);
			CGame.s_NetComm.send_CharList_Refresh(0);
			m_isSend = true;
		}

		if (CGame.isKeyPressed(262144)) {
			GoBackToMM();
		}
	}

	/**
	 * 发送删除角色的消息
	 */

	public static void updateDelChar() {
		// Sends the delete request for m_charSeletedId once. This method never changes state, so
		// leaving CHAR_DEL is up to other code.
		if (!m_isSend) {
			CGame.s_NetComm
					.sendChracterDelete(m_charData[m_charSeletedId].m_CharId);
			m_isSend = true;
		}
	}

	/**
	 * 发送角色进入游戏的消息
	 */
	public static void SendCharEnterGame(CPlayer mainChar,
			int _iCheckDropPoorLimitTime) {
		// The id goes into Login.s_QERms before RMS_RecordStore.RMS(true, 5) runs, so that call
		// sees the chosen character.
		Login.s_QERms[1] = mainChar.m_CharId;
		RMS_RecordStore.RMS(true, 5);

		CGame.s_Username = mainChar.m_Name;
		CGame.showWait(7);
		// updateEnterGame passes -1 for _iCheckDropPoorLimitTime.
		CGame.s_NetComm.sendCharacterSelected(mainChar.m_CharId, null,
				_iCheckDropPoorLimitTime);

		// The character is registered in CActor.s_PlayerList and made CGame.s_MainChar immediately
		// after the request is sent, without waiting for a reply. Any old team list is emptied.
		CActor.s_PlayerList.addElement(mainChar);
		CGame.s_MainChar = mainChar;
		if (CGame.s_teamList != null) {
			CGame.s_teamList.removeAllElements();
		}
	}

	/**
	 * 更新进入游戏
	 */
	public static void updateEnterGame() {
		// Sends once, then returns to CHAR_INIT with m_isSend still true. updateDetail and
		// updateInitTouchRect therefore reset m_isSend before switching to CHAR_ENTERGAME, or
		// nothing would be sent.
		if (!m_isSend) {
			SendCharEnterGame(m_charData[m_charSeletedId], -1);
			m_isSend = true;
			changeState(CHAR_INIT);
			CMission.m_TimingMission.removeAllElements();
		}
	}

	/**
	 * Called every frame. Runs the input handler for the current state; states without a case do
	 * nothing.
	 */
	public static void update() {
		switch (Char.getState()) {
		case CHAR_INIT:
			updateINIT();
			break;
		case CHAR_DETAIL:
			updateDetail();
			break;
		case CHAR_CREATE:
			updateCreate();
			break;
		case CHOOSE_SERVER_ERROR:
		case CHOOSE_SERVER_WAIT:
			updateStop();
			break;
		case CHAR_ENTERGAME:
			updateEnterGame();
			break;
		case CHAR_DEL:
			updateDelChar();
			break;
		case REFRESH_LIST:
			updateList();
			break;
		case CHAR_ISCREATE:
			updateIsCreate();
			break;
		case CHAR_ISDELETE:
			updateIsDelete();
			break;
		case CHAR_HASENTERGAME:
			updateHasEnterGame();
			break;
		case CHOOSE_SERVER:
			updateChooseServer();
			break;
		case CHAR_LINE_SELECT:
			updateLineSelect();
			break;
		case CHAR_LINE_REFRESH:
			updateLineRefresh();
			break;
		default:
		}

	}

	private static void updateStop() {
		// Serves both CHOOSE_SERVER_ERROR and CHOOSE_SERVER_WAIT. Key mask 393216 closes the
		// message box and goes back to the server list.
		if (CGame.isKeyPressed(393216)) {
			changeState(CHOOSE_SERVER);
			CGame.stopMessageBox();
		}

	}

	private static void updateNameExist() {
		// Any key or a touch press returns to the creation screen.
		if (CGame.isAnyKeyPressed() || CGame.updateTouchEventPress5()) {
			changeState(CHAR_CREATE);
		}
	}

	/**
	 * Moves chooseID4 with wrap-around over menuNum entries. With menuNum 3, mask 16388 at 0 gives
	 * 2, and mask 33024 at 2 gives 0.
	 */
	private static void updateChooseID4UD(int menuNum) {
		int maxN = menuNum - 1;
		if (CGame.isKeyPressed(16388)) {
			chooseID4 -= 1;
			if (chooseID4 < 0) {
				chooseID4 = maxN;
			}
		} else if (CGame.isKeyPressed(33024)) {
			chooseID4 += 1;
			if (chooseID4 > maxN) {
				chooseID4 = 0;
			}
		}
	}

	/**
	 * 绘制是否删除
	 */
	private static void paintIsDelete(Graphics g) {
		// Confirmation box built from strings 168 and 30, with CGame.sMenuYC as options and
		// CGame.promptID as the highlighted one.
		COMMON.paintInforBorder(g, CGame.getString(0, 168)
				+ CGame.getString(0, 30), CGame.sMenuYC, CGame.promptID, 100,
				true, CGame.getString(0, 177), true);
	}

	/**
	 * 更新是否删除
	 */
	private static void updateIsDelete() {
		// Uses CGame.promptID rather than chooseID4 as the cursor, sized by CGame.sMenuYC.
		int len = CGame.sMenuYC.length;
		CGame.updatePromptIDTouchRect(len, 0);
		CGame.updatePromptIDUD(len);
		if (CGame.isKeyPressed(196608)) {
			// Option 0 sends the delete for slot chooseID5, re-arms m_isSend, marks the slot's
			// first-entry flag as 1 and stores record 2. The screen then returns to the list with
			// a wait indicator.
			if (CGame.promptID == 0) {
				CGame.s_NetComm.sendChracterDelete(m_charData[chooseID5].m_CharId);
				m_isSend = false;
				recordFirstInGame[chooseID5] = 1;
				RMS_RecordStore.RMS(true, 2);
				changeState(CHAR_INIT);
				CGame.promptID = 0;
				CGame.showWait();
			} else if (CGame.promptID == 1) {
				changeState(CHAR_INIT);
				CGame.promptID = 0;
			}
		} else if (CGame.isKeyPressed(262144)) {
			changeState(CHAR_INIT);
			chooseID4 = 0;
			CGame.promptID = 0;
		}
	}

	/**
	 * 绘制主界面
	 */
	public static void paintINIT(Graphics g) {
		Graphics s_g = g;
		// The label under the bottom button depends on whether the highlighted slot holds a
		// character: string 162 if occupied, 158 if empty.
		String tip = CGame.getString(0, 157);
		COMMON.paintIngameBG(s_g, true, 4, 5,
				CGame.getString(0, 157));

		CFont.setBitMapFontTpye(s_g, -4426732, -13032703, 4);

		int[] frame = new int[4];
		CGame.s_sprUi.GetFrameRect(211, 1, frame, 0);
		if (m_charData[chooseID5].m_CharId != -1) {
			CFont.drawString(s_g, CGame.getString(0, 162), 120, frame[1]
					+ 307 - 8, 1);
		} else {
			CFont.drawString(s_g, CGame.getString(0, 158), 120, frame[1]
					+ 307 - 8, 1);
		}

		// Three slot bars at y = 37 + 90*i, height 78, for example y 217 for slot 2. These match
		// the touch rectangles in updateInitTouchRect.
		for (int i = 0; i < 3; ++i) {
			COMMON.PaintTextBar(s_g, 10, i * 90 + 37, 222, 78, 0, null, null,
					chooseID5 == i);
		}

		// Builds one row of values per slot (name, level, job, nation, zone). Job labels are
		// string 152 + m_Job.
		if (m_isGetEnd) {
			final String[] title = { CGame.getString(0, 437),
					CGame.getString(0, 159),
					CGame.getString(0, 160),
					CGame.getString(0, 161),
					CGame.getNString(293) };
			final String[][] value = new String[TOTAL_CHAR_NUMBER][title.length];
			for (int i = 0; i < TOTAL_CHAR_NUMBER; ++i) {
				value[i][0] = "^x" + m_charData[i].m_Name
						+ "^t";
				value[i][1] = m_charData[i].m_Level + "";
				value[i][2] = CGame.getString(0,
						152 + m_charData[i].m_Job);
				value[i][3] = StringRes.NATION_NAME[m_charData[i].m_Nation];
				value[i][4] = m_charData[i].m_ZoneName;
				// Occupied slots animate their sprite: the highlighted slot uses its attack
				// animation and the others their stay animation. An empty slot shows string 158
				// instead of details.
				if (m_charData[i].m_CharId != -1) {
					m_charData[i].UpdateSpriteAnim(true);
					if (chooseID5 == i) {
						m_charData[i]
								.SetAnim(m_charData[i].GetAttackAnimID());
					} else {
						m_charData[i].SetAnim(m_charData[i].GetStayAnimID());
					}
					m_charData[i].PaintCharMode(s_g, 65, i * 90 + 95, false);
					for (int j = 0; j < title.length; ++j) {
						// A title that is the same String object as a fresh getString(0, 437)
						// result gets only its value, drawn 10 pixels higher. Other titles get
						// title and value on one line at y = lineHeight*j + 47 + 90*i.
						if (title[j] == CGame.getString(0, 437)) {
							CFont.setBitMapFontTpye(s_g, 16777215,
									-13032703, -1);
							CFont.drawString(s_g, value[i][j],
									50 + 71,
									CFont.getStringHight(title[j]) * j + 37
											+ 10 + i * 90 - 10);
						} else {
							CFont.setBitMapFontTpye(s_g, -4426732, -13032703,
									4);
							CFont.drawString(s_g, title[j], 50 + 68,
									CFont.getStringHight(title[j]) * j + 37
											+ 10 + i * 90);
							CFont.setBitMapFontTpye(s_g, 16777215,
									-13032703, -1);
							CFont.drawString(s_g, value[i][j],
									CFont.getStringWidth(title[j]) + 50 + 71,
									CFont.getStringHight(title[j]) * j + 37
											+ 10 + i * 90);
						}
					}
				} else {
					CFont.setBitMapFontTpye(s_g, -4426732, -13032703, 4);
					CFont.drawString(s_g, CGame.getString(0, 158),
							65, i * 90 + 95, 1);
				}
				// Restores the full 240x320 clip after painting the highlighted slot.
				if (chooseID5 == i) {
					s_g.setClip(0, 0, 240, 320);
				}
			}
		}

	}

	/**
	 * 角色详细信息
	 */
	public static void updateDetail() {
		// chooseID4 is the cursor, moved by touch or keys. Confirm with mask 196608 acts on it,
		// and mask 262144 goes back to the list.
		int len = detail_menu_name.length;
		updateChooseID4TouchRect(len, 0);
		updateChooseID4UD(len);
		if (CGame.isKeyPressed(196608)) {
			if (chooseID4 == 0) {
				// Re-arms m_isSend so updateEnterGame sends the request on the next frame.
				CGame.showWait();
				m_isSend = false;
				changeState(CHAR_ENTERGAME);
			} else if (chooseID4 == 1) {
				// 打开是否删除的界面
				changeState(CHAR_ISDELETE);
				// The delete prompt opens with its second option highlighted.
				CGame.promptID = 1;
				chooseID4 = 0;
			} else if (chooseID4 == 2) {
				changeState(CHAR_INIT);
			}

		} else if (CGame.isKeyPressed(262144)) {
			chooseID4 = 0;
			changeState(CHAR_INIT);
		}
	}

	private static void paintNameExist(Graphics g) {
		CGame.paintPrompt1(g, CGame.getString(177), CGame
				.getString(45));
	}

	/**
	 * 是否创建新的人物
	 */
	private static void updateIsCreate() {
		// Same cursor handling as updateDetail, over create_char_menu.
		int len = create_char_menu.length;
		updateChooseID4TouchRect(len, 0);
		updateChooseID4UD(len);
		if (CGame.isKeyPressed(196608)) {
			if (chooseID4 == 0) {
				chooseID_NATION = 0;
				// Option 0 resets the creation choices, picks a random starting job, rebuilds the
				// preview and sends a line update. No state change happens here.
				chooseID_JOB = (byte) GLLib.Math_Rand(0, 4);
				CreateState = 1;
				choiceNum = 0;
				nationNum = 0;
				jobNum = chooseID_JOB;
				chooseID4 = 0;
				SetNbChar();

				CGame.s_NetComm.sendLineUpdate();
			} else if (chooseID4 == 1) {
				changeState(CHAR_INIT);
				chooseID4 = 0;
			}
		} else if (CGame.isKeyPressed(262144)) {
			changeState(CHAR_INIT);
			chooseID4 = 0;
		}
	}

	static void updateCreateErr() {
		// Any raw key press or a touch press returns to the creation screen.
		if (CGame.s_KeyPressed != 0 || CGame.updateTouchEventPress5()) {
			changeState(CHAR_CREATE);
		}
	}

	static void updateCreate() {
		// Touch is processed first. A touch hit changes CreateState or the choices before the key
		// handling below runs in the same frame.
		updateCreateTouchRect();
		// Up and down move between rows, clamped to 1..4. A down move also sets s_ShowSexBg.
		if (CGame.isKeyPressed(16388)) {
			if (CreateState > 1) {
				--CreateState;
			}
			CGame.s_refreshFlag = 3;
		} else if (CGame.isKeyPressed(33024)) {
			s_ShowSexBg = true;
			if (CreateState < 4) {
				++CreateState;
			}
			CGame.s_refreshFlag = 3;
		}
		if (CreateState != 0) {
			if (CreateState == 1) {
				if (CGame.isKeyPressed(4112)) {

					// On the sex row, both left and right toggle between 0 and 1 and rebuild the
					// preview.
					chooseID_SEX = (byte) (chooseID_SEX == 0 ? 1 : 0);
					SetNbChar();
				} else if (CGame.isKeyPressed(8256)) {
					chooseID_SEX = (byte) (chooseID_SEX == 0 ? 1 : 0);
					SetNbChar();
				}
			} else if (CreateState == 2) {
				if (CGame.isKeyPressed(4112)) {
					// On the job row, jobNum and chooseID_JOB move together and wrap over 0..3.
					// For example, left at 0 gives 3 and right at 3 gives 0. The preview is
					// rebuilt and COMMON.RollY is set to -35.
					if (jobNum > 0) {
						--jobNum;
						--chooseID_JOB;
					} else {
						jobNum = 3;
						chooseID_JOB = 3;
					}
					SetNbChar();
					COMMON.RollY = -35;

					CGame.s_refreshFlag = 3;
				} else if (CGame.isKeyPressed(8256)) {
					if (jobNum < 3) {
						++jobNum;
						++chooseID_JOB;
					} else {
						jobNum = 0;
						chooseID_JOB = 0;
					}
					SetNbChar();
					COMMON.RollY = -35;
					CGame.s_refreshFlag = 3;
				}
			} else if (CreateState == 3) {
				if (CGame.isKeyPressed(4112)) {
					chooseID_CAMP = (byte) (chooseID_CAMP == 0 ? 1 : 0);

				} else if (CGame.isKeyPressed(8256)) {
					chooseID_CAMP = (byte) (chooseID_CAMP == 0 ? 1 : 0);
				}
			} else if (CreateState == 4) {
				// On the name row, mask 65536 or a touch selection opens the input form with type
				// 10 and ends this frame early. Otherwise a name already entered is checked: over
				// 10 characters gives message 288, '^' or a space gives message 289, and either
				// case discards the name.
				if (CGame.isKeyPressed(65536) || CGame.b_touchMenuChoosed) {
					CInputForm.Start((byte) 10);
					return;
				} else {
					if (s_InputName != null) {
						if (s_InputName.length() > 10) {
							s_InputName = null;
							tips = CGame.getNString(288);
							CGame.showMessageBox(tips);
						} else if (s_InputName.indexOf('^') != -1
								|| s_InputName.indexOf(' ') != -1) {
							s_InputName = null;
							tips = CGame.getNString(289);
							CGame.showMessageBox(tips);
						}
					}
				}

			}
		}

		// Submitting needs a name. The camp choice is stored in m_curLine and sent as the line,
		// together with sex, jobNum and the slot chooseID5. Without a name, message 290 is shown.
		if (CGame.isKeyPressed(131072)
				|| CGame.updateLeftSoftKeyTouchRect()) {
			if (s_InputName != null) {
				CGame.showWait();
				m_isSend = false;
				m_curLine = chooseID_CAMP;
				CGame.s_NetComm.sendChracterCreate(chooseID_SEX, jobNum,
						m_curLine, chooseID5, s_InputName);

				s_InputName = null;
				CGame.showWait(5);

			} else {
				tips = CGame.getNString(290);
				CGame.showMessageBox(tips);
			}
		}
		// Cancel discards the typed name and returns to the slot list.
		if (CGame.isKeyPressed(262144)
				|| CGame.updateRightSoftKeyTouchRect()) {
			s_InputName = null;
			changeState(CHAR_INIT);
		}
	}

	static void updateHasEnterGame() {
		if (CGame.isAnyKeyPressed()) {
			changeState(CHAR_INIT);
		}
	}

	static void paint(Graphics g) {
		// Called every frame. Detail, delete and entered-game prompts are drawn on top of the slot
		// list. The two server-message states show a message box on every paint.
		switch (getState()) {
		case CHAR_INIT:
			paintINIT(g);
			break;
		case CHAR_DETAIL:
			paintINIT(g);
			paintDetail(g, detail_menu_name);
			break;
		case CHAR_CREATE:
			paintCreate(g);
			break;
		case CHAR_ISCREATE:
			paintIsCreate(g);
			break;
		case CHAR_ISDELETE: {
			paintINIT(g);
			final String[] content = { CGame.getString(0, 4),
					CGame.getString(0, 44) };
			paintIsDelete(g);
			break;
		}
		case CHAR_HASENTERGAME:
			paintINIT(g);
			CGame.paintPrompt1(g, CGame.getString(0, 177), CGame
					.getString(0, 274));
			break;
		case CHOOSE_SERVER_WAIT:
			CGame.showMessageBox(CGame.getNString(266) + "...");
			break;
		case CHAR_LINE_SELECT:
			paintLineSelect(g);
			break;
		case CHOOSE_SERVER_ERROR:
			CGame.showMessageBox(CGame.getNString(291));
			break;
		case CHOOSE_SERVER:
			paintChooseServer(g);
			break;
		default:
			paintINIT(g);

		}
	}

	private static void paintIsCreate(Graphics g) {
		paintINIT(g);
		paintDetail(g, create_char_menu);
	}

	/**
	 * 人物详细信息
	 * show players-detail
	 */
	public static void paintDetail(Graphics g, final int[] menuNames) {
		// Draws the popup menu from menuNames with chooseID4 highlighted.
		COMMON.paintInforBorder(g, 0, menuNames, 110, chooseID4, false, true);
	}

	public void paintBack(Graphics g) {
		// Only draws during creation, using the instance's bp1 rows. Entries 0 and 1 use
		// paintControel1.
		if (getState() == CHAR_CREATE) {
			for (int i = 0; i < bp1.length; ++i) {
				if (i < 2) {
					COMMON.paintControel1(g, bp1[i]);
				} else {
					COMMON.paintControel(g, bp1[i]);
				}
			}
		}
	}

	/**
	 * update in charselect
	 */
	public static void updateINIT() {
		// Touch handling runs first and may set CGame.b_touchMenuChoosed, which the confirm branch
		// below accepts like a confirm key.
		updateInitTouchRect();
		// Up and down wrap over the three slots. For example, up at slot 0 gives slot 2.
		if (CGame.isKeyPressed(16388)) {
			if (chooseID5 > 0) {
				--chooseID5;
			} else {
				chooseID5 = TOTAL_CHAR_NUMBER - 1;
			}

		} else if (CGame.isKeyPressed(33024)) {
			if (chooseID5 < (TOTAL_CHAR_NUMBER - 1)) {
				++chooseID5;
			} else {
				chooseID5 = 0;
			}
		} else if (CGame.isKeyPressed(196608) || CGame.b_touchMenuChoosed
				|| CGame.updateLeftSoftKeyTouchRect()) {
			// An occupied slot becomes m_charSeletedId and opens its menu. Record 2 is read before
			// recordFirstInGame decides CGame.firstEnterGame. An empty slot opens the create
			// prompt.
			if (m_charData[chooseID5].m_CharId != -1) {
				m_charSeletedId = chooseID5;
				changeState(CHAR_DETAIL);
				chooseID4 = 0;
				RMS_RecordStore.RMS(false, 2);
				if (recordFirstInGame[chooseID5] == 0) {
					CGame.firstEnterGame = false;
				} else {
					CGame.firstEnterGame = true;
				}
			} else {
				chooseID4 = 0;
				changeState(CHAR_ISCREATE);
			}
		} else if (CGame.isKeyPressed(262144)
				|| CGame.updateRightSoftKeyTouchRect()) {
			GoBackToMM();
		}
	}

	/** 返回主界面 */
	public static void GoBackToMM() {
		// The exit message is sent before the NetComm is freed and cleared. Both steps are skipped
		// when no connection object exists.
		CGame.loadMainMenuRes();
		chooseID4 = 0;
		chooseID5 = 0;
		if (CGame.s_NetComm != null) {
			CGame.s_NetComm.sendCharExit(0, false);
		}
		CGame.SWITCH_STATE(5);
		CGame.endWait();
		CharIsNull = true;
		if (CGame.s_NetComm != null) {
			CGame.s_NetComm.free();
			CGame.s_NetComm = null;
		}
	}

	/**
	 * 创建角色错误
	 */
	public static void paintCreateErr(Graphics g) {
		// Shows the current tips text in a bordered box, captioned with string 239.
		COMMON.paintInforBorder(g, tips, 150, 75, true, CGame
				.getNString(239), true);
	}

	/**
	 * paint in craete character
	 */
	public static void paintCreate(Graphics g) {
		Graphics s_g = CGame.s_g;
		// The background variant uses 4 instead of -1 once the name row is focused or a name
		// exists.
		if (CreateState == 4 || s_InputName != null) {
			COMMON.paintIngameBG(s_g, true, 4, 5, CGame
					.getString(0, 158));
		} else {
			COMMON.paintIngameBG(s_g, true, -1, 5, CGame
					.getString(0, 158));
		}

		COMMON.PaintBarWithTexture(g, 30, 192, 180, 20, "");

		CFont.setBitMapFontTpye(g, -4426732, -13032703, 4);

		CFont.drawString(s_g, CGame.getNString(294), 120, 30,
				1);
		CFont.drawString(s_g, CGame.getString(0, 150), 120, 74, 1);
		CFont.drawString(s_g, CGame.getString(0, 149), 120, 118, 1);
		CGame.s_sprUi.SetCurrentPalette(0);

		// Only the focused row gets a highlight frame, positioned by that row's current choice.
		// For job 2 the frame's x is 40 + 70 + 50 - 2 = 158.
		if (CreateState == 1) {
			COMMON.PaintRectWithCorner(g, chooseID_SEX * 50 + 110 - 14,
					49, 28, 17, 199, false, -395174377);
		}

		if (CreateState == 2) {

			COMMON.PaintRectWithCorner(g, 40 + chooseID_JOB * 35 + 50 - 2, 50 + 40, 25, 25, 199, false, -395174377);
		}
		if (CreateState == 3) {
			COMMON.PaintRectWithCorner(g, chooseID_CAMP * 50 + 110 - 18, 137, 37, 17, 199, false, -395174377);
		}
		for (int i = 0; i < 2; ++i) {

		}

		s_g.setColor(0xffe5a9);
		CFont.drawString(s_g, CGame.getString(0, 33), 110, 52, 1);
		CFont.drawString(s_g, CGame.getString(0, 32), 160, 52, 1);

		s_g.setColor(0xffe5a9);
		CFont.drawString(s_g, CGame.getNString(150), 110, 140, 1);
		CFont.drawString(s_g, CGame.getNString(151),
				60 + 78 + 22, 140, 1);
		// Marker frame 65 sits over the current sex (x 120 or 170), job (x 110 + 35*job) and camp
		// (x 125 or 175).
		CGame.s_sprUi.PaintFrame(s_g, 65, chooseID_SEX * 50 + 110 + 10, 55, 0);
		
		CGame.s_sprUi.PaintFrame(s_g, 65, chooseID_JOB * 35 + 90 + 10 + 10, 108, 0);
		CGame.s_sprUi.PaintFrame(s_g, 65, chooseID_CAMP * 50 + 110 + 10 + 5, 140, 0);

		for (int i = 0; i < 3; i++) {

		}

		// Picks the description (strCy) and job title (strHead) for chooseID_JOB. The initial
		// values equal job 2's.
		String strCy = CGame.getString(0, 276);
		String strHead = CGame.getString(0, 154);
		if (chooseID_JOB == 2) {
			strCy = CGame.getString(0, 276);
			strHead = CGame.getString(0, 154);
		} else if (chooseID_JOB == 0) {
			strCy = CGame.getString(0, 277);
			strHead = CGame.getString(0, 152);
		} else if (chooseID_JOB == 1) {
			strCy = CGame.getString(0, 278);
			strHead = CGame.getString(0, 153);
		} else if (chooseID_JOB == 3) {
			strCy = CGame.getString(0, 279);
			strHead = CGame.getString(0, 155);
		}
		// Four job icons from sprite 15, frame 93, at x = 8 + 2*i and y = 90 + 35*i.
		for (int i = 0; i < 4; i++) {
			CSpriteMgr.GetSpr(15).PaintFrame(g, i * 2 + (30 + 5) - 27,
					40 + 50 + i * 35, 93, 0);
		}
		CFont.setBitMapFontTpye(g, -4426732, -13032703, 4);
		CFont.drawString(s_g, CGame.getNString(1315) + ":", 90, 197, 1);
		CFont.drawString(s_g, strHead, 30 + 90 + 30, 197, 1);
		CFont.setBitMapFontTpye(g, 0xf6e1a9, 16777215, -1);
		// The wrapped description scrolls in a 190x80 area at (30, 220).
		COMMON.DrawPageRoll(g, strCy, FontSprite.WraptextB(strCy, 180, 0), 30,
				220, 190, 80, 0, 6, 0, false);

		// The name is wrapped in the same ^x/^t markers used in the slot list. Its text bar is
		// highlighted while the name row is focused.
		String msg = ((s_InputName != null) ? ("^x" + s_InputName + "^t")
				: "");

		COMMON.PaintTextBar(g, 24, 162, 128, 26, 3,
				CGame.getString(0, 268) + ":", msg, CreateState == 4);

		if (s_NbChar != null) {
			s_NbChar.UpdateSpriteAnim(true);
			s_NbChar.PaintCharMode(g, 50, 120, true);
		}
	}

	public static void SetNbChar() {
		s_NbChar = null;

		// The preview is level 1, nation 0, built from the current jobNum and chooseID_SEX.
		s_NbChar = SetNbChar("NB", 1, jobNum, 0, chooseID_SEX);
	}

	public static CPlayer SetNbChar(String username, int level, int job,
			int nation, int sex) {
		CPlayer player = new CPlayer();
		// job % 4 keeps a non-negative job within 0..3. Both ChangeDisplay calls run on every
		// preview built here.
		player.SetPlayerData(username, level, (byte) (job % 4), (byte) nation);
		player.m_Sex = (byte) sex;
		player.ChangeDisplay(0, 6);
		player.ChangeDisplay(7, 549);
		return player;
	}

	public static void paintChooseServer(Graphics g) {
		paintChooseBg(g);
		int startIdx = 0;

		// Shows at most 6 servers. Once serverID passes the first page, the window scrolls so
		// serverID sits on the last visible row. For example, with 10 servers and serverID 8,
		// startIdx is 3, rows show 3..8 and the highlight is on row 5 at y 208.
		int line = 6;
		if (CGame.GameServerList.size() > line) {
			if (serverID <= line - 1) {
				startIdx = 0;
			} else {
				startIdx = serverID - line + 1;
			}
		}
		for (int i = 0; i < line
				&& i + startIdx < CGame.GameServerList.size(); i++) {
			// A null list entry leaves its row blank.
			if (CGame.GameServerList.elementAt(i + startIdx) != null) {
				if ((i + startIdx) == serverID) {
					COMMON.paintChoiceBar(g, 42,
							i * 16 + 128, 156,
							16, true);
					CFont.setBitMapFontTpye(g, 0xf2510d, -13032703,
							4);
				} else {
					CFont.setBitMapFontTpye(g, -4426732, -13032703,
							4);
				}
				// status indexes stateTextcorlor and stateText, so it must be in 0..3.
				byte state = ((CharServer) CGame.GameServerList.elementAt(i + startIdx)).status;
				CFont.drawString(g, ((CharServer) CGame.GameServerList
						.elementAt(i + startIdx)).m_name,
						45,
						i * 16 + 130);
				CFont.setBitMapFontTpye(g, stateTextcorlor[state], -13032703,
						4);
				CFont.drawString(g, CGame.getString(stateText[state]), 170,
						i * 16 + 130);
			}
		}

		int arrawH = CGame.s_sprUi.GetFrameHeight(94);
		CGame.arraw_UpDown.update();
		// paint up
		CGame.arraw_UpDown.draw(g, (240 - arrawH >> 1) + 0, 125, 2, 0);
		// paint down
		CGame.arraw_UpDown.draw(g, (240 - arrawH >> 1) + 0, 288, 0, 0);

	}

	/** 选择服务器 */
	public static void updateChooseServer() {

		// Mask 262144 always leaves. Other input is only read while CGame.s_NetComm is null, so
		// selection stops once a connection object exists.
		if (CGame.isKeyPressed(262144)) {
			GoBackToMM();

		} else if (CGame.s_NetComm == null) {
			updateChooseServerTouchRect();
			// Up and down each step one extra place over a single null entry. For example, from 3
			// with entry 2 null, up lands on 1.
			if (CGame.isKeyPressed(16384)) {
				if (serverID > 0) {
					serverID--;
					if (CGame.GameServerList.elementAt(serverID) == null) {
						serverID--;
					}
				}
			}

			if (CGame.isKeyPressed(32768)) {
				if (serverID < (CGame.GameServerList.size() - 1)) {
					serverID++;
					if (CGame.GameServerList.elementAt(serverID) == null) {
						serverID++;
					}
				}
			}
			if (CGame.isKeyPressed(196608)
					|| CGame.b_touchMenuChoosed
					|| CGame.updateLeftSoftKeyTouchRect()) {
				final CharServer cs = ((CharServer) CGame.GameServerList
						.elementAt(serverID));
				// A server with status 3 only shows message 295. Any other non-null server saves
				// record 5 before connecting.
				if (cs != null) {
					if (cs.isInMaintain()) {
						CGame.showMessageBox(CGame
								.getNString(295));
					} else {
						RMS_RecordStore.RMS(true, 5);
						ConnectToGameServer(cs);
						m_isGetEnd = false;
					}
				}
			}
		}
	}

	/**
	 * Linear scan for the first non-null server whose mId matches. Returns null if the list is
	 * missing or nothing matches.
	 */
	public static CharServer GetServerByID(int id) {
		if (CGame.GameServerList != null) {
			for (int i = 0; i < CGame.GameServerList.size(); i++) {
				CharServer cs = (CharServer) CGame.GameServerList.elementAt(i);
				if (cs != null && cs.mId == id) {
					return cs;
				}
			}
			return null;
		}
		return null;
	}

	public static void paintChooseBg(Graphics g) {
		// The costly redraw into CGame.s_gScreenBuffer happens only when s_refreshFlag is 3 and
		// then clears it. Every frame just blits the buffered image.
		if (CGame.s_refreshFlag == 3) {
			CGame.PaintSplash(CGame.s_gScreenBuffer, true, true);
			COMMON.paintIngameBG(CGame.s_gScreenBuffer, false,
					4, 5,
					CGame.getString(0, 165));

			int rcW = 160;
			int rcH = 29;

			int rcBoardCrl = 220;

			int rcColor = -1476395008;
			COMMON.PaintRectWithCorner(CGame.s_gScreenBuffer, (240 - rcW) / 2,
					75, rcW, rcH, rcBoardCrl, true, rcColor);
			CFont.setBitMapFontTpye(CGame.s_gScreenBuffer, -4426732, -13032703,
					4);
			CFont.drawString(CGame.s_gScreenBuffer, CGame
					.getNString(613), 45, 75 + 14, 2);
			CFont.drawString(CGame.s_gScreenBuffer, CGame.getNString(282), 170, 75 + 14,
					2);

			COMMON.paintInforBorder(CGame.s_gScreenBuffer, (240 - rcW) / 2,
					47 + 75, rcW, 60 + 47 + 62, false, null, true);

			CGame.s_refreshFlag = 0;
		}
		g.drawImage(CGame.s_imgScreenBuffer, 0, 0, 0);
	}

	int[][] bp1 = { { 23, 47, 192, 19, 0x975c24, 0x975c24 },
			{ 23, 97, 192, 19, 0x975c24, 0x975c24 } };

	int[][] bp2 = { { 30, 62, 57, 106, 0xfcf3e2, 0xb1949a },
			{ 91, 62, 57, 106, 0xfcf3e2, 0xb1949a },
			{ 152, 62, 57, 106, 0xfcf3e2, 0xb1949a },
			{ 38, 181, 161, 18, 0xfcf3e2, 0xd7d7d7 },
			{ 38, 204, 161, 18, 0xfcf3e2, 0xd7d7d7 },
			{ 38, 227, 161, 18, 0xfcf3e2, 0xd7d7d7 },
			{ 38, 251, 161, 18, 0xfcf3e2, 0xd7d7d7 } };

	/**
	 * changeState clears this on entering CHAR_CREATE, and updateCreate sets it on a down move.
	 */
	static boolean s_ShowSexBg;

	/**
	 * pick server lines.
	 */
	public static void paintLineSelect(Graphics g) {
		// Unlike paintChooseBg, this rebuilds the screen buffer on every call before blitting it,
		// and still sets s_refreshFlag to 0.
		Graphics s_g = CGame.s_gScreenBuffer;
		COMMON.paintIngameBG(s_g, true, 4, 5,
				CGame.getString(0, 165));
		CGame.s_sprUi.PaintFrame(s_g, 40,
				(240 - CGame.s_sprUi.GetFrameWidth(40)) >> 1, 75, 0);
		CGame.s_sprUi.PaintFrame(s_g, 39, 0, 0, 0);
		COMMON.paintInforBorder(s_g, 40, 180, 160, 60 + 20, false, null,
				true);
		CGame.s_refreshFlag = 0;
		g.drawImage(CGame.s_imgScreenBuffer, 0, 0, 0);
		CFont.setBitMapFontTpye(g, -4426732, -13032703, 4);
		CFont.drawString(g, CGame.getNString(296), 120,
				9 + 75, 1);
		// Lists CGame.s_MaxLines nation names through CGame.NATION_LIST. The description below is
		// string 344 plus the highlighted line's nation id.
		final String[] nations = new String[CGame.s_MaxLines];
		for (int i = 0; i < CGame.s_MaxLines; ++i) {
			nations[i] = StringRes.NATION_NAME[CGame.NATION_LIST[i]];
		}

		COMMON.paintInforBorder(g, nations, -40, 135, m_curLine,
				true, true, false);

		String s = CGame.getString(0, CGame.NATION_LIST[m_curLine] + 344);
		COMMON.DrawPageRoll(g, s, FontSprite.WraptextB(s, 150, 0), 20 + 25,
				185, 150, 70, 0, 5, 0, false);
	}

	/**
	 * update in line select.
	 */
	public static void updateLineSelect() {
		final int type = 0;
		int len = CGame.s_MaxLines;
		// m_curLine wraps over 0..s_MaxLines-1 and is stored as a byte.
		if (CGame.isKeyPressed(16388)) {
			m_curLine -= 1;
			if (m_curLine < 0) {
				m_curLine = (byte) (len - 1);
			}
		} else if (CGame.isKeyPressed(33024)) {
			m_curLine += 1;
			if (m_curLine > len - 1) {
				m_curLine = (byte) 0;
			}
		}
		if (CGame.isKeyPressed(262144)
				|| CGame.updateRightSoftKeyTouchRect()) {
			changeState(CHAR_INIT);
			s_InputName = null;
		} else if (CGame.isKeyPressed(196608)
				|| CGame.b_touchMenuChoosed
				|| CGame.updateLeftSoftKeyTouchRect()) {
			CGame.s_NetComm.sendChracterCreate(chooseID_SEX, jobNum,
					CGame.NATION_LIST[m_curLine], chooseID5, s_InputName);
			s_InputName = null;
			CGame.showWait(5);
		} else {
			updateCurLineTouchRect(len, type);
			if (CGame.b_touchMenuChoosed) {
				CGame.s_NetComm.sendChracterCreate(chooseID_SEX, jobNum,
						CGame.NATION_LIST[m_curLine], chooseID5, s_InputName);
				s_InputName = null;
				CGame.showWait(5);
			}
		}
	}

	/**
	 * update in line repeated.
	 */
	public static void updateLineRefresh() {
		// Every frame, m_curLine is forced to the selected character's stored line.
		m_curLine = m_charData[m_charSeletedId].m_lineId;
		if (CGame.isKeyPressed(262144)
				|| CGame.updateRightSoftKeyTouchRect()) {
			changeState(CHAR_INIT);
		}
	}

	/**
	 * server information.
	 * 
	 */
	public static class CharServer {

		/**
		 * Matched by GetServerByID. ConnectToGameServer stores it in sCurGameServerId.
		 */
		public int mId;

		/** server address. */
		public String m_host;

		/** service port. */
		public int m_port;

		/** wap address. */
		public String m_WapHost;

		/** wap port. */
		public int m_WapPort;

		/** name. */
		public String m_name;

		/**
		 * server state, 3: maintenance.
		 */
		public byte status;

		/**
		 * 判断当前是否为维护状态.
		 * 
		 * @return true if in maintenance, otherwise false.
		 */
		boolean isInMaintain() {
			return status == 3;
		}
	}

	public static void ConnectToGameServer(CharServer serverinf) {
		if (serverinf != null) {
			s_sendToGs = true;
			m_charServer = serverinf;
			CGame.s_URL = "socket://" + m_charServer.m_host + ":"
					+ Integer.toString(m_charServer.m_port);
			sCurGameServerId = serverinf.mId;

			// When either CMWAP option is on, both branches build the URL from m_WapHost and
			// m_WapPort instead.
			if (CGame.NET_CONFIG_USE_SPPEDCMWAP
					|| CGame.NET_CONFIG_USE_SOCKETCMWAP) {
				if (sIsWapProxy) {
					// 代理模式
					CGame.s_URL = "socket"
							+ "://"
							+ m_charServer.m_WapHost
							+ ":"
							+ Integer.toString(m_charServer.m_WapPort);
				} else {
					// 直连模式
					CGame.s_URL = "socket" + "://" + m_charServer.m_WapHost
							+ ":" + Integer.toString(m_charServer.m_WapPort);
				}
			}

			// A new NetComm is created and connected on each call. sNeedDoGameserverAction is set
			// afterwards and wait screen 7 is shown.
			CGame.s_NetComm = new NetComm();
			CGame.s_NetComm.connect(CGame.s_URL, true);
			sNeedDoGameserverAction = true;
			CGame.showWait(7);
		}
	}

	public static void updateChooseServerTouchRect() {
		// Six 156x16 rows from (45, 130). A tap on a different row moves serverID to that row
		// index. A tap on the already highlighted row sets b_touchMenuChoosed, so two taps
		// confirm.
		int chooseIdx = CGame.GetStateMenuTouchRect(6,
				45, 130, 156,
				16);

		if (chooseIdx != -1) {
			if (serverID == chooseIdx) {
				CGame.b_touchMenuChoosed = true;
			} else {
				serverID = chooseIdx;
			}
		}
	}

	public static void updateCurLineTouchRect(int len, int type) {
		// Same two-tap pattern for m_curLine. A move also forces a background refresh.
		byte chooseIdx = (byte) CGame.GetInforBorderMenuTouchID(len, type);
		if (chooseIdx != -1) {
			if (m_curLine == chooseIdx) {
				CGame.b_touchMenuChoosed = true;
			} else {
				m_curLine = chooseIdx;
				CGame.s_refreshFlag = 3;
			}
		}

	}

	public static void updateChooseID4TouchRect(int len, int type) {
		// Same two-tap pattern for chooseID4 on popup menus.
		int id = CGame.GetInforBorderMenuTouchID(len, type);
		if (id != -1) {
			if (chooseID4 == id) {
				CGame.b_touchMenuChoosed = true;
			} else {
				chooseID4 = id;
				CGame.s_refreshFlag = 3;
			}
		}

	}

	public static void updateCreateTouchRect() {
		// Each rectangle is {x, y, width, height}. The sex and camp pairs start at x 70, 71 wide,
		// so the second starts at 141. The four job boxes are 41 wide at x 70, 111, 152 and 193.
		// The name box is 195x25 at (23, 162).
		int[][] rSex = new int[2][4];
		int[][] rJob = new int[4][4];
		int[][] rCamp = new int[2][4];
		int[] rName = new int[4];
		// gender 性别
		rSex[0][0] = 60 + 10;
		rSex[0][1] = 48;
		rSex[0][2] = 20 + 12 * 2 + 27;
		rSex[0][3] = 12 + 8;
		rSex[1][0] = rSex[0][0] + rSex[0][2];
		rSex[1][1] = rSex[0][1];
		rSex[1][2] = rSex[0][2];
		rSex[1][3] = rSex[0][3];

		// 阵营
		rCamp[0][0] = 60 + 10;
		rCamp[0][1] = 135;
		rCamp[0][2] = 20 + 12 * 2 + 27;
		rCamp[0][3] = 12 + 8;
		rCamp[1][0] = rCamp[0][0] + rCamp[0][2];
		rCamp[1][1] = rCamp[0][1];
		rCamp[1][2] = rCamp[0][2];
		rCamp[1][3] = rCamp[0][3];

		// 职业
		rJob[0][0] = 60 + 10;
		rJob[1][0] = rJob[0][0];
		rJob[2][0] = rJob[0][0];
		rJob[3][0] = rJob[0][0];

		rJob[0][1] = 93;
		rJob[1][1] = rJob[0][1];
		rJob[2][1] = rJob[0][1];
		rJob[3][1] = rJob[0][1];

		rJob[0][2] = 41;
		rJob[1][2] = rJob[0][2];
		rJob[2][2] = rJob[0][2];
		rJob[3][2] = rJob[0][2];

		rJob[0][3] = 12 + 8;
		rJob[1][3] = rJob[0][3];
		rJob[2][3] = rJob[0][3];
		rJob[3][3] = rJob[0][3];

		rJob[1][0] = rJob[0][0] + rJob[0][2];
		rJob[2][0] = rJob[1][0] + rJob[0][2];
		rJob[3][0] = rJob[2][0] + rJob[0][2];

		// name
		rName[0] = 23;
		rName[1] = 162;
		rName[2] = 195;
		rName[3] = 25;

		// Cleared every frame, so only this frame's tap can set it. The first rectangle hit wins,
		// and its branch returns.
		CGame.b_touchMenuChoosed = false;
		for (int i = 0; i < 2; ++i) {
			if (CGame.pointerRInRect(rSex[i])) {
				chooseID_SEX = (byte) i;
				SetNbChar();
				CGame.s_refreshFlag = 3;
				CreateState = 1;
				return;
			}
		}

		for (byte i = 0; i < 4; ++i) {
			if (CGame.pointerRInRect(rJob[i])) {
				// Tapping a job rebuilds the preview only when the job actually changes, but
				// always focuses the job row.
				if (jobNum != i) {
					jobNum = i;
					chooseID_JOB = i;
					SetNbChar();
					COMMON.RollY = -35;
				}
				CGame.s_refreshFlag = 3;
				CreateState = 2;
				return;
			}
		}

		for (int i = 0; i < 2; ++i) {
			if (CGame.pointerRInRect(rCamp[i])) {
				chooseID_CAMP = (byte) i;
				CGame.s_refreshFlag = 3;
				CreateState = 3;
				return;
			}
		}

		if (CGame.pointerRInRect(rName)) {

			// The first tap on the name box focuses row 4. A second tap sets b_touchMenuChoosed,
			// which updateCreate treats like the key that opens the input form. On the first tap,
			// a jobNum outside 1..3 is reset to 0 and the preview rebuilt.
			if (CreateState == 4) {
				CGame.b_touchMenuChoosed = true;
			} else {
				if (jobNum <= 0 || jobNum > 3) {
					jobNum = 0;
					chooseID_JOB = (byte) 0;

					SetNbChar();

					COMMON.RollY = -35;
				}

				CGame.s_refreshFlag = 3;
				CreateState = 4;
				return;
			}

		}

	}

	public static void updateInitTouchRect() {
		int[][] rCharInit = new int[4][4];

		// Rectangles 0..2 are the slot bars drawn in paintINIT. Rectangle 3 is UI frame 211,
		// centred at x 120 with its centre at y 307.
		rCharInit[0][0] = 10;
		rCharInit[1][0] = 10;
		rCharInit[2][0] = 10;
		rCharInit[0][1] = 37;
		rCharInit[1][1] = rCharInit[0][1] + 90;
		rCharInit[2][1] = rCharInit[1][1] + 90;
		rCharInit[0][2] = 222;
		rCharInit[1][2] = rCharInit[0][2];
		rCharInit[2][2] = rCharInit[0][2];
		rCharInit[0][3] = 78;
		rCharInit[1][3] = rCharInit[0][3];
		rCharInit[2][3] = rCharInit[0][3];

		rCharInit[3][0] = 120 - (CGame.s_sprUi.GetFrameWidth(211) >> 1);
		rCharInit[3][1] = 323 - 16
				- (CGame.s_sprUi.GetFrameHeight(211) >> 1);
		rCharInit[3][2] = CGame.s_sprUi.GetFrameWidth(211);
		rCharInit[3][3] = CGame.s_sprUi.GetFrameHeight(211);

		// A tap on the bottom button skips the character menu. For an occupied slot, it passes
		// through CHAR_DETAIL into CHAR_ENTERGAME with m_isSend cleared, so the enter request goes
		// out next frame. For an empty slot, it runs the same creation setup as updateIsCreate.
		if (CGame.pointerRInRect(rCharInit[3])) {
			if (m_charData[chooseID5].m_CharId != -1) {
				m_charSeletedId = chooseID5;
				changeState(CHAR_DETAIL);
				chooseID4 = 0;
				RMS_RecordStore.RMS(false, 2);
				if (recordFirstInGame[chooseID5] == 0) {
					CGame.firstEnterGame = false;
				} else {
					CGame.firstEnterGame = true;
				}

				CGame.showWait();
				m_isSend = false;
				changeState(CHAR_ENTERGAME);
			} else {
				chooseID_NATION = 0;
				chooseID_JOB = (byte) GLLib.Math_Rand(0, 4);
				CreateState = 1;
				choiceNum = 0;
				nationNum = 0;
				jobNum = chooseID_JOB;
				chooseID4 = 0;
				SetNbChar();

				CGame.s_NetComm.sendLineUpdate();
			}
		}

		// Reset after the button check. Only a tap on the already highlighted slot sets it, which
		// updateINIT treats as confirm.
		CGame.b_touchMenuChoosed = false;

		for (int i = 0; i < 3; i++) {
			if (CGame.pointerRInRect(rCharInit[i])) {
				if (chooseID5 == i) {
					CGame.b_touchMenuChoosed = true;
				} else {
					chooseID5 = i;
					if (m_charData[chooseID5].m_CharId != -1) {

					}
				}
				CGame.s_refreshFlag = 3;
				break;
			}
		}

	}
	int byteW = 13;
	int[][] bp4 = { { 75, 150, 90, 25, 0xFDF0CE, 0xFDF0CE },
			{ 75, 175, 90, 25, 0xFDF0CE, 0xFDF0CE },
			{ 75, 200, 90, 25, 0xFDF0CE, 0xFDF0CE } };

}
