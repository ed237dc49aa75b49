/*
 * Runs the chat screen and the chat notices shown during play. Each chat record is one string of
 * '^'-separated fields, split with Utils.SplitStr into 11 parts. AddMsgToRecord checks a record
 * with CheckChat and stores it in two per-channel ring buffers, its own channel's and channel 0's,
 * then routes it to one of seven notice queues. SetMsgListByChannel copies the selected tab's
 * ring, newest first, into msg_list, which the paint, layout, touch and menu methods all read.
 * UpdateStateChat and PaintStateChat switch on s_SubStateInChat, and PaintRollMsg drains the
 * notice queues frame by frame. All state is static and shared by every method.
 */
package lormetia.gamevn.mini;

import javax.microedition.lcdui.Graphics;

public class CChat implements Config, DATA, IChat {

	/**
	 * Slot indices into s_chat_timer; CHAT_TIMER_SIZE equals that array's length of three.
	 */
	final static int CHAT_FACTION_TIMER_INDEX = 0;
	final static int CHAT_PRIVATE_TIMER_INDEX = 1;
	final static int CHAT_OTHER_TIMER_INDEX = 2;
	final static int CHAT_TIMER_SIZE = 3;

	// def msg chat and send msg to socket server time
	public static long s_sendMsgTimer = 0;
	public static int s_curSelItemIdx = 0;

	/**
	 * Row height for every chat line: the font height plus 6, with the font height floored at 18.
	 * A 14 px font gives 24 and a 20 px font gives 26. It is computed once, when the class is
	 * loaded, so CGame.s_g must already exist by then.
	 */
	public static int s_msg_LineH = CGame.s_g.getFont().getHeight() < 18 ? 18 + 6 : CGame.s_g.getFont().getHeight() + 6;
	/**
	 * Records of the current tab, newest first, rebuilt by SetMsgListByChannel. It is null when
	 * that tab is blocked for lack of a guild, a team or a province.
	 */
	public static String msg_list[];// chat list
	/**
	 * Draft text for the input form; the face picker appends "/NN" codes and the item picker
	 * appends the "/-1" item marker.
	 */
	public static String s_uiTempMsg = "";// ui temp msg

	/**
	 * First visible record and selected record in msg_list. Both are bytes, which is enough for
	 * the 30-entry rings.
	 */
	public static byte s_msgListStartIdx = 0;
	public static byte s_msgSelIdx = 0;
	public static byte s_selFace = 0;

	/**
	 * Chat sub-screen: 0 is the record list, 1 an action menu, 3 an item info panel and 4 the
	 * settings page.
	 */
	public static byte s_SubStateInChat = 0;

	public static int s_msgOffset_x = 0;

	public static boolean s_haveNewPrivateMsg = false, s_haveNewTeamMsg = false;

	public static CSlip slipInstance;

	static int s_tempQue;
	static int s_tempGMQue;

	public static String s_showChatMsg;

	static byte[] s_chat_timer = new byte[] { 30, 1, 10 };

	public static byte s_chatSetSel = 1;
	/**
	 * Eight rings of 30 records, indexed by channel. Channel 0 also gets a copy of every record.
	 * s_msgQueHead, s_msgQueEnd and s_isMsgQueFull track each ring.
	 */
	public static String[][] s_playerMsg = new String[8][30];
	/**
	 * Seven notice rings of 10 read by PaintRollMsg: 3, 4 and 0 feed the chat band, 1 the system
	 * band, and 6 then 5 the scrolling banner. s_queTailIndex counts the entries still to show in
	 * each queue, and s_queTailTicker holds the display time left for the one on screen.
	 */
	public static String[][] s_queMsg = new String[7][10];
	/**
	 * Current tab, used as an index into CHAT_BOARD_DEF and the channel rings. InitStateChat
	 * restores it from s_tipBarSelectedLast.
	 */
	public static int s_tipBarSelected;
	public static int s_tipBarSelectedLast;
	public static int[] s_msgQueEnd = new int[8];
	public static int[] s_msgQueHead = new int[8];
	public static int[] s_queHead = new int[7];
	public static int[] s_queEnd = new int[7];
	public static boolean[] s_isMsgQueFull = new boolean[8];
	public static boolean[] s_isQueFull = new boolean[7];
	public static int[] s_queTailIndex = new int[7];
	public static int[] s_queTailTicker = new int[7];
	public static String s_showSysMsg;
	public static String[] s_showSysInPlay;

	/**
	 * Describes the item attached to the next message or mail. UpdateItemBorad fills these fields
	 * and InitInsertStf resets them.
	 */
	public static byte insertStfFlag = -1;
	public static int insertStfIconID = -1;
	public static byte insertStfIconPalette = -1;
	public static int insertStfNameColor = 0;
	public static String insertStfName = "";
	public static int insertStfItemID = -1;
	public static byte insertStfItemPos = -1;
	public static byte insertStfItemCount = 0;

	public static int s_showSysInPlayW;

	/**
	 * Ticks per line for the rolling notices. With a 24 px row, a line gets 51 ticks. The text
	 * moves 2 px per frame while the ticker modulo 51 is below 24, about 12 frames or one row, and
	 * then pauses for the rest of the cycle.
	 */
	public final static int SHOW_TIME_PERLINE = s_msg_LineH + 27;
	public final static int MOVE_TIME_PERLINE = s_msg_LineH;
	static int s_ChatOffY;
	static int s_SysOffY;

	/**
	 * String ids of the tab titles. Each position is both a tab index and a channel index, and
	 * PaintMsgItem uses a record's channel to pick its "[label]".
	 */
	public final static int[] CHAT_BOARD_DEF = { 48, 47, 436, 53, 50, 49, 52 };

	/**
	 * Action id lists for CSocialUi menus, resolved in DoMenuAction. The _GUIDE variants add
	 * action 102 and are chosen when m_chairman is between 1 and 3.
	 */
	final static int CHAT_MENU_TKSAME[] = { 90 };
	final static int CHAT_MENU_TKSET[] = { 88 };
	final static int CHAT_MENU_TKSB[] = { 94, 89, 96, 97, 95, 98, 90, 103, 92 };
	final static int CHAT_MENU_TKTEAM[] = { 94, 89, 97, 95, 98, 90, 103, 92 };
	final static int CHAT_MENU_TKPRI[] = { 94, 89, 96, 97, 98, 95, 103, 92 };
	final static int CHAT_MENU_TKSELCTSELF[] = { 89, 92 };

	final static int CHAT_MENU_TKSB_GUIDE[] = { 94, 89, 96, 97, 95, 98, 102, 90, 103, 92 };
	final static int CHAT_MENU_TKTEAM_GUIDE[] = { 94, 89, 97, 95, 98, 102, 90, 103, 92 };
	final static int CHAT_MENU_TKPRI_GUIDE[] = { 94, 89, 96, 97, 98, 102, 95, 103, 92 };

	/**
	 * Text color per channel. Index 6 is used by records received as channel 10.
	 */
	public final static int[] CHANNEL_COLOR = { 0, 0xd0ca31, 0xe56100, 0x24bf00, 0x1e7dfd, 0xe75cc2, 0xFF0000 };

	/**
	 * String ids of the settings rows. A row's id minus the first id gives its slot in
	 * CMainMenu.recordChatSet, so 140 maps to slot 1 and 146 to slot 7. Each CHAT_OPTION row holds
	 * the string ids of the two values that slot can take.
	 */
	public final static int[] CHAT_SET_CHOOSE = { 139, 140, 141, 142, 143, 146 };
	public final static int[][] CHAT_OPTION = { { 76, 76 }, { 76, 75 }, { 76, 75 }, { 76, 75 }, { 76, 75 }, { 76, 75 } };

	public final static int CHAR_ARRAR_LEFT_X1 = 10;
	public final static int CHAR_ARRAR_LEFT_X2 = 600;
	public final static int CHAR_ARRAR_LEFT_Y = 66;
	public final static int MOVE_SPEED_V = 2;
	public final static int TOUCH_ARRAWL_X = 0;
	public final static int TOUCH_ARRAWR_X = 590;
	public final static int TOUCH_ARRAW_Y = 40;
	public final static int TOUCH_ARRAW_W = 50;
	public final static int TOUCH_ARRAW_H = 60;
	public final static boolean SHOW_SYS_TIP_ROLL_UPDOWN = false;

	public static int[] CHAT_TEMP_LIST = { 388, 389, 390, 391, 392 };

	/**
	 * Paints the tab board first so the records and the selection frame draw over it.
	 */
	static void ChatRecord_Paint(Graphics g) {
		PaintChatBorad(g);
		PaintChatMsgList(g);
	}

	/**
	 * Touch selection runs first so the key actions below see the newly selected record. Scrolling
	 * the list runs last, on every path that does not return early.
	 */
	static void ChatRecord_Update() {
		ChatUpdataTouchRect();
		UpdateChatBorad();

		// Leaving to gameplay clears the pending counts and tickers of all seven notice queues.
		if (CGame.isKeyPressed(262144)) {
			CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
			s_queTailIndex = new int[7];
			for (int i = 0; i < 7; i++) {
				s_queTailIndex[i] = 0;
				s_queTailTicker[i] = 0;
			}
		} else if (CGame.isKeyPressed(1024)) { // chat
			// With no private records there is nobody to answer, so a message box is shown instead
			// of the input form.
			if (s_tipBarSelected == 5 && (msg_list == null || msg_list.length <= 0)) {
				CGame.showMessageBox(CGame.getNString(180));
				return;
			}

			// Tabs titled 53 and 50 cannot send while the guild list or the team list is empty.
			if ((CHAT_BOARD_DEF[s_tipBarSelected] == 53 && CGame.s_GuildList.size() == 0) || (CHAT_BOARD_DEF[s_tipBarSelected] == 50 && CGame.s_teamList.size() == 0))
				return;

			s_tipBarSelectedLast = s_tipBarSelected;
			CInputForm.Start((byte) 14);
		} else if (CGame.isKeyPressed(196640)) {
			int selItemId = GetCurCharId();

			// Resets the menu cursor before a new action list is chosen.
			CPackage.s_CurMenuIndex = 0;
			switch (s_tipBarSelected) {
			case 0:
			case 5:// private
				if (selItemId == 0)
					return;
				else if (selItemId == CGame.s_MainChar.m_CharId)
					CSocialUi.SetMenuStr(CHAT_MENU_TKSELCTSELF);
				else if (s_tipBarSelected == 5) {
					CSocialUi.SetMenuStr(CHAT_MENU_TKPRI);
					// m_chairman values 1 to 3 swap in the list that adds the guild-invite action
					// 102.
					if (CGame.s_MainChar.m_chairman > 0 && CGame.s_MainChar.m_chairman < 4) {
						CSocialUi.SetMenuStr(CHAT_MENU_TKPRI_GUIDE);
					}
				} else {
					CSocialUi.SetMenuStr(CHAT_MENU_TKSB);
					if (CGame.s_MainChar.m_chairman > 0 && CGame.s_MainChar.m_chairman < 4) {
						CSocialUi.SetMenuStr(CHAT_MENU_TKSB_GUIDE);
					}
				}
				break;
			case 1:
			case 2:// world
			case 3:// guild
			case 4:// team
			case 7:
				// Tab 7 is blocked while the province ends with string 173, matching
				// SetMsgListByChannel.
				if ((s_tipBarSelected == 3 && CGame.s_MainChar.m_guild == 0) || (s_tipBarSelected == 4 && !CPlayer.IsMcHasTeam()) || (s_tipBarSelected == 7 && CGame.s_MainChar.m_Province
						.endsWith(CGame.getNString(173))))
					return;
				else if (selItemId == 0)
					CSocialUi.SetMenuStr(CHAT_MENU_TKSAME);
				else if (selItemId == CGame.s_MainChar.m_CharId)
					CSocialUi.SetMenuStr(CHAT_MENU_TKSELCTSELF);
				else if (s_tipBarSelected == 4) {
					CSocialUi.SetMenuStr(CHAT_MENU_TKTEAM);
					if (CGame.s_MainChar.m_chairman > 0 && CGame.s_MainChar.m_chairman < 4) {
						CSocialUi.SetMenuStr(CHAT_MENU_TKTEAM_GUIDE);
					}
				} else {
					CSocialUi.SetMenuStr(CHAT_MENU_TKSB);
					// On the guild tab (3), the guild-invite variant is never used.
					if (CGame.s_MainChar.m_chairman > 0 && CGame.s_MainChar.m_chairman < 4 && s_tipBarSelected != 3) {
						CSocialUi.SetMenuStr(CHAT_MENU_TKSB_GUIDE);
					}
				}
				break;
			// The settings tab opens a menu holding only the settings action and skips copying a
			// record.
			case 6:
				CSocialUi.SetMenuStr(CHAT_MENU_TKSET);
				CSocialUi.EnterSocialMenu(0, false);
				return;
			}

			// Copies the selected record's sender id and name (fields 0 and 2) and its item def id
			// and start date (fields 9 and 10) into CSocialUi for the menu actions. The parses
			// rely on CheckChat having accepted these fields when the record was stored.
			if (msg_list != null && msg_list.length > 0) {
				String record[] = Utils.SplitStr(msg_list[s_msgSelIdx], "^", 11);
				int mTouchCharId = Integer.parseInt(record[0]);
				CSocialUi.s_CurSelPlayer = new CPlayer();
				CSocialUi.s_CurSelPlayer.m_CharId = mTouchCharId;
				CSocialUi.s_CurSelPlayer.m_Name = record[2];

				CSocialUi.s_CurSelItem = new CItem();
				CSocialUi.s_CurSelItem.m_DefId = Integer.parseInt(record[9]);
				CSocialUi.s_CurSelItem.m_StartDateLong = Long.parseLong(record[10]);
			}

			CSocialUi.EnterSocialMenu(0, false);
		}

		UpdateChatMsgList();
	}

	/**
	 * Picks the start index that keeps the selection on screen. It walks back from the selection,
	 * adding record heights to a top of lineH+33, until the total passes 280. Example with 24 px
	 * records and selection 9: the top reaches 297 at index 0, so the start becomes 1 and records
	 * 1 to 9 fit, ending at y 273.
	 */
	static void SetMsgListStartIdx() {
		if (msg_list != null) {
			int index, top, height;

			top = s_msg_LineH + 33;
			// If the selection sits above the start, the start is reset to 0, and it stays 0 when
			// everything up to the selection fits.
			if (s_msgSelIdx < s_msgListStartIdx)
				s_msgListStartIdx = 0;

			for (index = s_msgSelIdx; index >= 0; index--) {
				if (index < msg_list.length && msg_list[index] != null) {
					height = GetMsgHeight(Utils.SplitStr(msg_list[index], "^", 11), 204);
					top += height;
					if (top > 280) {
						++index;
						s_msgListStartIdx = (byte) index;
						return;
					}
				}
			}
		}
	}

	/**
	 * Key mask 16388 moves the selection up, clamped at 0 only when a list exists. Key mask 33024
	 * moves it down, wrapping to 0 past the end and recomputing the start.
	 */
	static void UpdateChatMsgList() {
		CGame.updateInforDrag(6, 47, 220, 260, 25, false);
		if (CGame.isKeyPressed(16388)) {
			s_msgSelIdx--;
			if (msg_list != null && s_msgSelIdx < 0)
				s_msgSelIdx = 0;
			if (s_msgSelIdx < s_msgListStartIdx) {
				s_msgListStartIdx = s_msgSelIdx;
			}
		} else if (CGame.isKeyPressed(33024)) {
			s_msgSelIdx++;
			if (msg_list != null && s_msgSelIdx >= msg_list.length)
				s_msgSelIdx = 0;
			SetMsgListStartIdx();
		}
	}

	/**
	 * Besides painting the background and the tab strip, this method handles a touch on the send
	 * button at (70,295,100,20), so it changes state while painting.
	 */
	static void PaintChatBorad(Graphics g) {
		String title[] = null;
		g.getColor();

		GLLib.SetClip(0, 0, 240, 320);
		COMMON.paintIngameBG(g, true, 4, 5, CGame.getString(0, 36));

		title = new String[CHAT_BOARD_DEF.length];
		for (int i = 0; i < title.length; i++) {
			title[i] = CGame.getString(0, CHAT_BOARD_DEF[i]);
		}

		COMMON.PaintTabBorder(g, 209, 6, 27, 230, 260, 6, 4, s_tipBarSelected, title, 16);
		title = null;

		{
			switch (s_tipBarSelected) {
			case 0:
			case 5:// private
				CFont.setBitMapFontTpye(g, 0xffffec4f, 0xf6e1a9, -1);
				// On the private tab, touching send with one's own record selected is refused. Tab
				// 0 opens the input form directly, and tab 5 needs a selected sender, whose id
				// becomes the recipient.
				if (CGame.pointerInRect(70, 295, 100, 20)) {
					if (msg_list != null && msg_list.length > 0) {
						String record[] = Utils.SplitStr(msg_list[s_msgSelIdx], "^", 11);
						CSocialUi.s_CurSelPlayer = new CPlayer();
						CSocialUi.s_CurSelPlayer.m_CharId = Integer.parseInt(record[0]);
						CSocialUi.s_CurSelPlayer.m_Name = record[2];

						CSocialUi.s_CurSelItem = new CItem();
						CSocialUi.s_CurSelItem.m_DefId = Integer.parseInt(record[9]);
						CSocialUi.s_CurSelItem.m_StartDateLong = Long.parseLong(record[10]);

						if (s_tipBarSelected == 5 && CSocialUi.s_CurSelPlayer.m_CharId == CGame.s_MainChar.m_CharId) {
							CGame.showMessageBox(CGame.getNString(178));
							return;
						}
					}

					if (s_tipBarSelected == 0) {
						CInputForm.Start((byte) 14);
						s_tipBarSelectedLast = s_tipBarSelected;
					} else if (s_tipBarSelected == 5) {
						if (GetCurCharId() == 0) {
							CGame.showMessageBox(CGame.getString(93));
							return;
						}

						s_tipBarSelectedLast = s_tipBarSelected;
						s_tipBarSelected = 5;
						CInputForm.Start((byte) 14, CSocialUi.s_CurSelPlayer.m_CharId);
					}
				}
				break;
			case 1:
			case 2:// world
			case 3:// guild
			case 4:// team
			case 6:
				// The guild tab without a guild and the team tab without a team get no send
				// button.
				if (!(s_tipBarSelected == 3 && CGame.s_MainChar.m_guild == 0) && !(s_tipBarSelected == 4 && !CPlayer.IsMcHasTeam())) {
					CFont.setBitMapFontTpye(g, 0xffffec4f, 0xf6e1a9, -1);
					if (CGame.pointerInRect(70, 295, 100, 20)) {
						CInputForm.Start((byte) 14);
						s_tipBarSelectedLast = s_tipBarSelected;
					}
				}

				break;
			}
		}

		// Prompts painted over the list explain why a guild or team tab is empty.
		if (CHAT_BOARD_DEF[s_tipBarSelected] == 53 && CGame.s_GuildList.size() == 0) {
			CGame.paintPrompt1(g, CGame.getString(177), CGame.getString(2, 111));
		}

		if (CHAT_BOARD_DEF[s_tipBarSelected] == 50 && CGame.s_teamList.size() == 0) {
			CGame.paintPrompt1(g, CGame.getString(177), CGame.getString(2, 110));
		}

		if (CHAT_BOARD_DEF[s_tipBarSelected] == 55 && CGame.s_MainChar.m_Province.endsWith(CGame.getNString(173))) {
			CGame.paintPrompt1(g, CGame.getString(177), CGame.getString(2, 112));
		}

		COMMON.PaintTipsWithAlphaRect(g, CGame.getString(91), 120, 295, 0, 18, 298);
	}

	/**
	 * Records are drawn from s_msgListStartIdx at y = lineH+33, clipped to the list area, stopping
	 * before one would end below y 280; the same limit is used by SetMsgListStartIdx and
	 * ChatUpdataTouchRect. The scroll bar is based on the selected index and the list length.
	 */
	static void PaintChatMsgList(Graphics g) {
		int top, height;
		int total;
		byte msgIdx;

		top = s_msg_LineH + 33;

		g.setClip(15, 57, 204, 223 + 0 - 0);
		if (msg_list != null) {
			msgIdx = s_msgListStartIdx;
			for (; msgIdx < msg_list.length && msg_list[msgIdx] != null; msgIdx++) {
				height = GetMsgHeight(Utils.SplitStr(msg_list[msgIdx], "^", 11), 204);
				if ((top + height) > 280) {
					break;
				}
				if (s_msgSelIdx == msgIdx) {
					g.setColor(0x01cec3);

					GLLib.DrawRect(15, top, 203, height);
				}

				PaintMsgItem(g, Utils.SplitStr(msg_list[msgIdx], "^", 11), 15, top, 204, -1);
				top += height;
			}

			total = msg_list.length;
		} else
			total = 0;

		g.setClip(0, 0, 240, 320);
		COMMON.paintScrollBar(g, 219, s_msg_LineH + 33, 9, 247 - s_msg_LineH, s_msgSelIdx, total);
	}

	/**
	 * Draws "[channel label]" and "name:", then the message field one character at a time,
	 * wrapping by moving y down one row and x back to originalX once len passes maxWidth. Because
	 * len restarts at 0, the prefix counts only on the first row. "/" plus two digits draws a face
	 * frame 18 px wide; "/-1" draws an item icon and name when field 9 is not -1. A color of -1
	 * means the channel color.
	 */
	static void PaintMsgItem(Graphics g, String[] record, int x, int y, int maxWidth, int color) {
		int len = 0;
		int channel;
		// wrapped lines start at the item's left edge
		int originalX = x;

		channel = Integer.parseInt(record[1]);
		if (color == -1) {
			color = CHANNEL_COLOR[channel];
		}

		{
			Utils.SysFont_DrawString(g, color, "[" + CGame.getString(0, CHAT_BOARD_DEF[channel]) + "]", x, y, 0);
			x += CGame.SYS_FONT_PLAIN.stringWidth("[" + CGame.getString(0, CHAT_BOARD_DEF[channel]) + "]");
			len += CGame.SYS_FONT_PLAIN.stringWidth("[" + CGame.getString(0, CHAT_BOARD_DEF[channel]) + "]");

			Utils.SysFont_DrawString(g, color, record[2] + ":", x, y, 0);
			x += CGame.SYS_FONT_PLAIN.stringWidth(record[2] + ":");
			len += CGame.SYS_FONT_PLAIN.stringWidth(record[2] + ":");
		}

		for (int i = 0; i < record[3].length(); i++) {
			char c = record[3].charAt(i);

			// A "/" needs two more characters to start a code; otherwise it is drawn as text.
			if (record[3].charAt(i) == '/' && i + 2 < record[3].length()) {
				if (record[3].charAt(i + 1) >= '0' && record[3].charAt(i + 1) <= '9' && record[3].charAt(i + 2) >= '0' && record[3].charAt(i + 2) <= '9') {
					int num;
					num = Integer.parseInt(record[3].substring(i + 1, i + 3));
					// Codes from 12 to 99 fall back to face frame 1.
					if (num >= 12)
						num = 1;
					{
						len += 18;
						if (len < maxWidth) {
							CSpriteMgr.GetSpr(24).PaintFrame(g, num, x, y, 0);
							x += 18;
							i += 2;
							continue;
						} else {
							// With i-- and continue, the loop's i++ returns to the same "/", which
							// is retried at the start of the next row with len 0.
							i--;
							y += s_msg_LineH;
							x = originalX;
							len = 0;
							continue;
						}
					}
				}
				// Field 9 other than -1 means the record carries an item. Its icon uses fields 5,
				// 6 and 4, and its name, field 8, is drawn in the color held in field 7.
				if (record[3].charAt(i + 1) == '-' && record[3].charAt(i + 2) == '1' && Integer.parseInt(record[9]) != -1) {
					len += 16;
					String itemName = record[8];
					len += CGame.SYS_FONT_PLAIN.stringWidth(itemName);
					if (len < maxWidth) {
						CItem.PaintIcon(g, x, y, Integer.parseInt(record[5]), Integer.parseInt(record[6]), 1, false, false, Integer.parseInt(record[4]));
						x += 16;
						Utils.SysFont_DrawString(g, Integer.parseInt(record[7]), itemName, x, y, 0);
						x += CGame.SYS_FONT_PLAIN.stringWidth(itemName);
						i += 2;
						// Marks the item as drawn in the caller's array, so any later "/-1" in the
						// record prints as text; PaintRollMsg saves and restores field 9 around
						// this call.
						record[9] = -1 + "";
						continue;
					} else {
						i--;
						y += s_msg_LineH;
						x = originalX;
						len = 0;
						continue;
					}
				}
			}

			// Plain characters wrap when len exceeds maxWidth, while faces and items wrap already
			// when len reaches it.
			len += CGame.SYS_FONT_PLAIN.charWidth(c);
			if (len <= maxWidth) {
				g.setColor(color);
				// Negative x is skipped so a banner entering from the right does not draw
				// off-screen. Drawing stops once x reaches the 240 px screen edge.
				if (x >= 0)
					g.drawChar(c, x, y, 0);
				x += CGame.SYS_FONT_PLAIN.charWidth(c);
				if (x >= 240)
					break;
			} else {
				i--;
				y += s_msg_LineH;
				x = originalX;
				len = 0;
			}
		}
	}

	/**
	 * After tab touches, key masks 4112 and 8256, or touches on the left and right arrow zones,
	 * step the tab with wraparound over the seven titles, then rebuild the list and select its
	 * first record. w is read from the frame height and h from the frame width; with h at 50 the
	 * right zone starts at x 230.
	 */
	static void UpdateChatBorad() {
		updateChatTab();
		int w = CGame.s_sprUi.GetFrameHeight(209);
		int h = CGame.s_sprUi.GetFrameWidth(209);
		if (CGame.isKeyPressed(4112) || CGame.pointerInRect(6 - 6, 27, w >> 1, w)) {
			s_tipBarSelected--;
			if (s_tipBarSelected < 0)
				s_tipBarSelected = CHAT_BOARD_DEF.length - 1;
			SetMsgListByChannel(s_tipBarSelected);
			s_msgSelIdx = 0;
		} else if (CGame.isKeyPressed(8256) || CGame.pointerInRect((h + 6) * 4 + 6, 27, w >> 1, w)) {
			s_tipBarSelected++;
			if (s_tipBarSelected >= CHAT_BOARD_DEF.length)
				s_tipBarSelected = 0;
			SetMsgListByChannel(s_tipBarSelected);
			s_msgSelIdx = 0;
		}
	}

	/**
	 * Uses the same row layout as PaintChatMsgList, but the first visible row is not checked
	 * against the 280 limit. Touching the selected row sets s_bPointerReleasedRespond, and
	 * touching another row only selects it.
	 */
	static void ChatUpdataTouchRect() {
		int i, top, height;

		if (msg_list == null)
			return;

		i = s_msgListStartIdx;
		top = 0;

		for (; i < msg_list.length && msg_list[i] != null; i++) {
			height = GetMsgHeight(Utils.SplitStr(msg_list[i], "^", 11), 204);
			if (i == s_msgListStartIdx)
				top = s_msg_LineH + 33;
			else if ((top + height) > 280) {
				break;
			}

			if (CGame.pointerInRect(15, top - 1, 202, height + 1)) {
				if (s_msgSelIdx == i)
					CGame.s_bPointerReleasedRespond = true;
				else
					s_msgSelIdx = (byte) i;
				return;
			}

			top += height;
		}
	}

	/**
	 * Builds the CSlip with a total of 0 and 223/lineH visible rows, 9 for a 24 px row. It must
	 * exist before SetMsgListByChannel runs, because that call only updates a CSlip that is
	 * already there.
	 */
	public static void InitStateChat() {
		s_msgSelIdx = 0;
		s_tipBarSelected = s_tipBarSelectedLast;
		CGame.PushSubState(49);
		s_SubStateInChat = 0;
		CGame.SetSoftKeys(4, 5);
		slipInstance = new CSlip(15, s_msg_LineH + 33, 204, s_msg_LineH, 0, 223 / s_msg_LineH, 2);
		SetMsgListByChannel(s_tipBarSelected);
	}

	/**
	 * Opens the face picker as sub-state 50, handled by UpdateFaceBorad and PaintFaceBorad.
	 */
	public static void InitStateInsertFace() {
		CGame.PushSubState(50);
		CGame.SetSoftKeys(4, 5);
	}

	/**
	 * Opens the item picker as sub-state 51 and resets the package view. The remembered cell lets
	 * UpdateItemBorad notice cursor moves.
	 */
	public static void InitStateInsertItem() {
		CGame.PushSubState(51);
		CGame.SetSoftKeys(4, 5);

		if (CGame.s_MyPackage != null) {
			CGame.s_MyPackage.SetPos(3, 8, 33, 40);
			CGame.s_MyPackage.Close();
			CGame.s_MyPackage.SetCursorPos();
			CGame.s_MyPackage.RecoverAllFakeReduce();
			CGame.s_MyPackage.m_ItemPosMap = null;
			CGame.s_StatePackageType = 0;
			CPackage.InitInfor(false, null, null);

			s_curSelItemIdx = CGame.s_MyPackage.m_CurSelIndex;
		}
	}

	public static void UpdateStateChat() {
		if (s_SubStateInChat == 0) {
			ChatRecord_Update();
		} else if (s_SubStateInChat == 1) {
			UpdateMenus();
		} else if (s_SubStateInChat == 3) {
			// A touch on the info border is turned into key mask 262144 so the check below closes
			// the panel.
			if (CGame.getInforBorderTouchAction())
				CGame.s_KeyPressed = 262144;

			// Key masks in 393216 or a soft-key touch close the info panel and clear
			// s_CheckItemId; otherwise the panel keeps updating.
			if (!CGame.isKeyPressed(393216) && !CGame.updateLeftSoftKeyTouchRect() && !CGame.updateRightSoftKeyTouchRect())
				CPackage.UpdateItemInfor(false);
			else {
				CPackage.s_CheckItemId = 0;
				s_SubStateInChat = 0;
			}
		} else if (s_SubStateInChat == 4) {
			UpdateChatSetting();
		}
	}

	/**
	 * The record list is painted on every frame, and the sub-state adds its menu, info panel or
	 * settings page on top.
	 */
	public static void PaintStateChat(Graphics g) {
		ChatRecord_Paint(g);

		if (s_SubStateInChat == 1) {
			CPackage.PaintMenus(g);
		} else if (s_SubStateInChat == 3) {
			CPackage.PaintInfor(g, 0, 0, -1, true);
		} else if (s_SubStateInChat == 4) {
			PaintChatSetting(g);
		}
	}

	/**
	 * The selection cycles through rows 1 to 5, and row 0 is never selectable. Key mask 65536
	 * steps the row's value, 131072 saves it with RMS record 4, sends it to the server and returns
	 * to tab 0, and 262144 leaves. Values already stepped stay in recordChatSet even when leaving
	 * without saving.
	 */
	public static void UpdateChatSetting() {
		updateChatSettingTouchRect();
		if (CGame.isKeyPressed(16388)) {
			if (s_chatSetSel == 1)
				s_chatSetSel = (byte) (CHAT_SET_CHOOSE.length - 1);
			else
				s_chatSetSel--;
		} else if (CGame.isKeyPressed(33024)) {
			if (s_chatSetSel == CHAT_SET_CHOOSE.length - 1)
				s_chatSetSel = 1;
			else
				s_chatSetSel++;
		} else if (CGame.isKeyPressed(65536)) {
			// Example: row 5 is id 146, and 146 minus 139 gives slot 7.
			int i = CHAT_SET_CHOOSE[s_chatSetSel] - CHAT_SET_CHOOSE[0];
			// Steps the value through the row's two options, 0 to 1 and back to 0.
			if ((CMainMenu.recordChatSet[i] + 1) != CHAT_OPTION[s_chatSetSel].length) {
				CMainMenu.recordChatSet[i]++;
			} else
				CMainMenu.recordChatSet[i] = 0;
		} else if (CGame.isKeyPressed(131072)) {
			s_tipBarSelectedLast = 0;
			s_tipBarSelected = 0;
			s_SubStateInChat = 0;
			RMS_RecordStore.RMS(true, 4);
			CGame.s_NetComm.SendChatSetting();
			CGame.showMessageBox(CGame.getNString(174));
		} else if (CGame.isKeyPressed(262144)) {
			s_SubStateInChat = 0;
		}
	}

	public static void PaintChatSetting(Graphics g) {
		int step = (CHAT_SET_CHOOSE.length + 2) * 26;

		COMMON.paintIngameBG(g, true, 4, 5, CGame.getNString(175));
		COMMON.paintMiddleFrame(g);
		COMMON.PaintTipsWithAlphaRect(g, CGame.getNString(176), 120, 298, 0, 18, 301);

		// The highlight bar is drawn at 36 + row*26, matching the text at 40 + row*26 and the
		// touch area that starts at 62 for row 1.
		COMMON.paintChoiceBar(g, 30, 36 + s_chatSetSel * 26, 185, 28, true);

		for (int i = 1; i < CHAT_SET_CHOOSE.length; i++) {
			if (s_chatSetSel == i) {
				CFont.setBitMapFontTpye(g, 0xffffec4f, 0xf6e1a9, -1);
			} else
				CFont.setBitMapFontTpye(g, 0x522e06, 0xf6e1a9, -1);

			CFont.drawString(g, CGame.getString(CHAT_SET_CHOOSE[i]) + CGame.getNString(177), 30 + 20, 40 + i * 26);
			CFont.drawString(g, CGame.getString(CHAT_OPTION[i][CMainMenu.recordChatSet[CHAT_SET_CHOOSE[i] - CHAT_SET_CHOOSE[0]]]), 170, 40 + i * 26);
		}
	}

	/**
	 * The 12 faces form a 3-by-4 grid of 60 px cells from (30,30). Touch index = column + row*3;
	 * pointer (100,160) gives 1 + 2*3 = 7. Touching the face already selected injects confirm key
	 * 131072. Key masks 4096 and 8192 step by one and 16384 and 32768 by three, wrapping modulo
	 * 12. Mask 2048 picks cell 9 (labelled "*") and mask 1024 cell 11 ("#"). Digit key num picks
	 * face num-1 and confirms.
	 */
	public static void UpdateFaceBorad() {
		int k;

		if (CGame.pointerInRect(30, 30, 180, 240)) {
			k = (byte) ((CGame.s_pointerX - 30) / 60 + (CGame.s_pointerY - 30) / 60 * 3);

			if (k == s_selFace)
				CGame.s_KeyPressed = 131072;
			else
				s_selFace = (byte) k;
		}

		if (CGame.isKeyPressed(4096)) {
			s_selFace--;
			if (s_selFace < 0)
				s_selFace = 12 - 1;
		} else if (CGame.isKeyPressed(8192)) {
			s_selFace++;
			if (s_selFace >= 12)
				s_selFace = 0;
		} else if (CGame.isKeyPressed(16384)) {
			s_selFace = (byte) (s_selFace - 3);
			if (s_selFace < 0)
				s_selFace += 12;
		} else if (CGame.isKeyPressed(32768)) {
			s_selFace += 3;
			if (s_selFace >= 12)
				s_selFace -= 12;
		} else if (CGame.isKeyPressed(262144)) {
			CGame.PopSubState();
			CInputForm.Start((byte) 14);
		} else if (CGame.isKeyPressed(2048)) {
			s_selFace = 9;
			CGame.s_KeyPressed = 131072;
		} else if (CGame.isKeyPressed(1024)) {
			s_selFace = 11;
			CGame.s_KeyPressed = 131072;
		} else {
			for (byte num = 1; num < CGame.DK_NUM.length; num++) {
				if (CGame.isKeyPressed(CGame.DK_NUM[num])) {
					s_selFace = (byte) (num - 1);
					CGame.s_KeyPressed = 131072;
					break;
				}
			}
		}

		// Faces below 10 get a leading zero so every code is "/" plus two digits, the form
		// PaintMsgItem and GetMsgHeight parse; face 7 becomes "/07" and face 11 "/11". The input
		// form reopens for the same recipient.
		if (CGame.isKeyPressed(131072)) {
			if (s_selFace < 10)
				s_uiTempMsg += "/0" + s_selFace;
			else
				s_uiTempMsg += "/" + s_selFace;
			CInputForm.Start((byte) 14, CInputForm.m_ToId);
			CGame.PopSubState();
		}
	}

	/**
	 * Face i is drawn at (i%3*60+51, i/3*60+51), so face 7 is at (111,171). The selection frame
	 * starts 6 px above and to the left of the face.
	 */
	public static void PaintFaceBorad(Graphics g) {
		GLLib.SetClip(0, 0, 240, 320);
		COMMON.paintIngameBG(g, true, 4, 5, CGame.getString(0, 36));

		for (int i = 0; i < 12; i++) {
			String num = i == 9 ? "*" : (i == 10 ? "0" : (i == 11 ? "#" : (i + 1) + ""));

			CSpriteMgr.GetSpr(24).PaintFrame(g, i, i % 3 * 60 + 51, i / 3 * 60 + 51, 0);
			CFont.drawString(g, num, i % 3 * 60 + 60, i / 3 * 60 + 69, 1);

			if (s_selFace == i) {
				int y = 51 - 6;
				g.drawRect(i % 3 * 60 + 45, i / 3 * 60 + y, 30, 40);
			}
		}
	}

	/**
	 * A number key n picks menu item n-1 and acts on it at once. Otherwise key mask 196608 acts on
	 * the highlighted item and 262144 closes the menu.
	 */
	public static void UpdateMenus() {
		if (CPackage.s_Menus != null) {
			int length = CPackage.s_Menus.length;

			CPackage.updateSCurMenuIndexTouchRect(length, 0);
			CGame.InforBorderTouchAction = false;

			CPackage.updateSCurMenuIndexUD(length);
			int i = CGame.GetNumByKey() - 1;
			if (i >= 0 && i < length) {
				CPackage.s_CurMenuIndex = i;
				DoMenuAction();
			}

			else if (CGame.isKeyPressed(196608))
				DoMenuAction();
			else if (CGame.isKeyPressed(262144)) {
				s_SubStateInChat = 0;
			}
		}
	}

	/**
	 * Returns the sender id from field 0 of the selected record, or 0 when the list is empty.
	 */
	public static int GetCurCharId() {
		if (msg_list != null && msg_list.length > 0) {
			String record[] = Utils.SplitStr(msg_list[s_msgSelIdx], "^", 11);
			return Integer.parseInt(record[0]);
		}

		return 0;
	}

	/**
	 * Sets the sub-state back to the list first, so actions that return early with a message box
	 * leave the list showing. The record is parsed only when the list has entries, and touchCharId
	 * stays 0 otherwise.
	 */
	public static void DoMenuAction() {
		s_SubStateInChat = 0;
		int action = CPackage.s_Menus[CPackage.s_CurMenuIndex];
		String record[] = null;
		int touchCharId = 0;
		if (msg_list != null && msg_list.length > 0) {
			record = Utils.SplitStr(msg_list[s_msgSelIdx], "^", 11);
			touchCharId = Integer.parseInt(record[0]);
		}

		switch (action) {
		case 88: // setting
			s_SubStateInChat = 4;
			break;
		case 89:// check item
			long startDateLong;
			int defId;
			defId = Integer.parseInt(record[9]);
			startDateLong = Long.parseLong(record[10]);
			if (defId == -1) {
				CGame.showMessageBox(CGame.getNString(182));
			} else {
				CGame.s_NetComm.sendChatSeeItem(touchCharId, defId, startDateLong);
				CGame.showWait();
			}
			break;
		case 90: { // send msg
			if (s_tipBarSelected == 5 && (msg_list == null || msg_list.length <= 0)) {
				CGame.showMessageBox(CGame.getNString(180));
				return;
			}

			// The world tab (2) needs level 10 before sending.
			if (s_tipBarSelected == 2 && CGame.s_MainChar.m_Level < 10) {
				CGame.showMessageBox(CGame.getNString(181));
				return;
			}

			CInputForm.Start((byte) 14);
			s_tipBarSelectedLast = s_tipBarSelected;
			break;
		}
		// Info on oneself opens the package state; for anyone else a request goes to the server
		// behind a wait screen.
		case 94: // info
			if (touchCharId == CGame.s_MainChar.m_CharId)
				CGame.InitStatePackage(1, true);
			else {
				CGame.showWait();

				CGame.s_NetComm.sendCheckRig(touchCharId);
			}
			break;
		case 95: // private chat
			if (touchCharId == CGame.s_MainChar.m_CharId) {
				CGame.showMessageBox(CGame.getNString(178));
				return;
			}

			s_tipBarSelectedLast = s_tipBarSelected;
			s_tipBarSelected = 5;

			CInputForm.Start((byte) 14, touchCharId);
			break;
		case 96: // team
			if (touchCharId == CGame.s_MainChar.m_CharId) {
				CGame.showMessageBox(CGame.getNString(186));
				return;
			}

			CGame.s_NetComm.sendTeamApply(touchCharId);
			break;
		case 97: // friend
			if (touchCharId == CGame.s_MainChar.m_CharId) {
				CGame.showMessageBox(CGame.getNString(183));
				return;
			}

			CGame.s_NetComm.sendApplyAddFriend(CGame.s_MainChar.m_CharId, touchCharId);
			break;
		case 98:// black
			if (touchCharId == CGame.s_MainChar.m_CharId) {
				CGame.showMessageBox(CGame.getNString(184));
				return;
			}

			CGame.showWait();
			CGame.s_NetComm.sendAddBlack(CGame.s_MainChar.m_CharId, touchCharId);
			break;
		case 102:// invite to the guild
			if (touchCharId == CGame.s_MainChar.m_CharId) {
				CGame.showMessageBox(CGame.getNString(186));
				return;
			}
			CGame.InviteGuildRequest(touchCharId);
			break;
		case 103:// add mail List
			if (touchCharId == CGame.s_MainChar.m_CharId) {
				CGame.showMessageBox(CGame.getNString(185));
				return;
			}
			CMail.mailAddress = record[2];
			CMail.mailCharId = touchCharId;
			CGame.PushSubState(63);
			break;
		}
	}

	/**
	 * Empties all eight rings by resetting their indices. The old strings stay in the arrays but
	 * are no longer reachable, because GetQueSize then returns 0.
	 */
	public static void ResetPlayerMsg() {
		for (byte i = 0; i < s_playerMsg.length; i++) {
			s_msgQueEnd[i] = s_msgQueHead[i] = 0;
			s_isMsgQueFull[i] = false;
		}
		msg_list = null;
		s_sendMsgTimer = 0l;
	}

	/**
	 * Resets the seven notice rings. Their pending counts and tickers are left as they are.
	 */
	public static void ResetQueMsg() {
		for (byte i = 0; i < s_queMsg.length; i++) {
			s_queHead[i] = s_queEnd[i] = 0;
			s_isQueFull[i] = false;
		}
	}

	public static void InitInsertStf() {
		insertStfFlag = -1;
		insertStfIconID = -1;
		insertStfIconPalette = -1;
		insertStfName = "";
		insertStfItemID = -1;
		insertStfItemPos = -1;
		insertStfItemCount = 0;
		insertStfNameColor = 0;
	}

	// set msg_list by MsgChannel
	static void SetMsgListByChannel(int channelIndex) {
		SetMsgListByChannel(channelIndex, true);
	}

	/**
	 * With setStartIdx set, viewing the private or team tab clears its unread flag and the CSlip
	 * is rebuilt with the list's row count. Without it, only the total is updated, and the current
	 * position moves down by the rows added, keeping it on the same content as new records arrive.
	 * The start index returns to 0 in both cases.
	 */
	static void SetMsgListByChannel(int channelIndex, boolean setStartIdx) {
		if (setStartIdx) {
			if (channelIndex == 5)
				s_haveNewPrivateMsg = false;
			else if (channelIndex == 4)
				s_haveNewTeamMsg = false;
		}

		if (((channelIndex == 3 && CGame.s_GuildList.size() == 0) || (channelIndex == 4 && CGame.s_teamList.size() == 0) || (channelIndex == 7 && CGame.s_MainChar.m_Province.endsWith(CGame
				.getNString(173))))) {
			msg_list = null;
		} else {
			msg_list = GetMgsArray(s_playerMsg[channelIndex], s_msgQueHead[channelIndex], s_msgQueEnd[channelIndex], s_isMsgQueFull[channelIndex]);

			String record[];
			int h;
			int cnt = 0;
			// Counts wrapped rows, not records: each record adds its height divided by lineH. The
			// loop stops at the first null entry.
			for (byte i = 0; i < msg_list.length && msg_list[i] != null; i++) {
				record = Utils.SplitStr(msg_list[i], "^", 11);
				h = GetMsgHeight(record, 204);
				for (int j = 0; j < h / s_msg_LineH; j++)
					cnt++;
			}

			if (slipInstance != null) {
				if (setStartIdx)
					slipInstance = new CSlip(15, s_msg_LineH + 33, 204, s_msg_LineH, cnt, 223 / s_msg_LineH, 2);
				else {
					int prePages = slipInstance.slip_Total_ITEM;
					slipInstance.setTotalItem(cnt);
					if (cnt > prePages)
						slipInstance.slip_CurSelIndex += cnt - prePages;
				}
			}
		}
		s_msgListStartIdx = 0;
	}

	/**
	 * Copies a ring newest first. Not full, with head 0 and end 3, it yields [a2, a1, a0]. Full,
	 * with end 5 and head 6, the size is the array length and the copy reads 4, 3, 2, 1, 0 and
	 * then wraps to 29 down to 5.
	 */
	static String[] GetMgsArray(String[] strArray, int head, int end, boolean isFull) {
		if (strArray == null)
			return null;
		int qSize = GetQueSize(strArray, head, end);
		String s[] = new String[qSize];

		int i, j;

		if (!isFull) {
			j = 0;
			for (i = end - 1; i >= head && j < qSize; i--, j++) {
				s[j] = strArray[i];
			}
		} else {
			j = end - 1;
			for (i = 0; i < qSize; i++) {
				if (j < 0)
					j = qSize - 1;
				s[i] = strArray[j--];
			}
		}

		return s;
	}

	/*
	 * info: msgRecord[0] - idx, msgRecord[1] - channel, msgRecord[2] - nick Name, msgRecord[3] - msg, msgRecord[4] -
	 * icon id msgRecord[5] - camp, msgRecord[6] - level id, msgRecord[7] - item color id, msgRecord[8] - item nick
	 * name, msgRecord[9] - item id msgRecord[10] - start date long
	 */
	static void AddMsgToRecord(int idx, int preChatIdx, String nickName, String msgRecord, long lastField) {
		if (msgRecord.equals(""))
			return;

		int channel = preChatIdx;
		if (preChatIdx == 10)
			channel = 6;
		msgRecord = idx + "^" + channel + "^" + nickName + "^" + msgRecord + "^" + lastField;

		if (CheckChat(msgRecord)) {
			s_playerMsg[channel][s_msgQueEnd[channel]] = msgRecord;
			s_playerMsg[0][s_msgQueEnd[0]] = msgRecord;

			MoveQueByAddMsg(s_msgQueHead, s_msgQueEnd, s_isMsgQueFull, channel, 30);
			MoveQueByAddMsg(s_msgQueHead, s_msgQueEnd, s_isMsgQueFull, 0, 30);
			// Routes the record to a notice queue. Channel 6 goes to queue 5 and channel 10 to
			// queue 6, with a sound. Private and team records raise an unread flag unless that tab
			// is open or the sender is oneself, and they are queued only while their settings slot
			// (5 or 4) is 0. Everything else goes to queue 0.
			if (preChatIdx == 6) {
				AddMsgToQue(5, msgRecord);
			} else if (preChatIdx == 10) {
				Sound.startSoundMixer(8, 0, 0);
				AddMsgToQue(6, msgRecord);
			} else if (preChatIdx == 5) {
				s_haveNewPrivateMsg = true;
				if ((CGame.CurSubStateIs(49) && s_tipBarSelected == 5) || idx == CGame.s_MainChar.m_CharId)
					s_haveNewPrivateMsg = false;

				if (s_haveNewPrivateMsg)
					Sound.startSoundMixer(8, 0, 0);

				if (CMainMenu.recordChatSet[5] == 0)
					AddMsgToQue(3, msgRecord);
			} else if (preChatIdx == 4) {
				s_haveNewTeamMsg = true;
				if ((CGame.CurSubStateIs(49) && s_tipBarSelected == 4) || idx == CGame.s_MainChar.m_CharId)
					s_haveNewTeamMsg = false;
				if (CMainMenu.recordChatSet[4] == 0)
					AddMsgToQue(4, msgRecord);
			} else
				AddMsgToQue(0, msgRecord);
		}
	}

	/**
	 * Advances a ring after a write. Example with maxSize 30: when end steps from 29 to 30 it
	 * wraps to 0, head becomes 1 and the ring is marked full. From then on head and end advance
	 * together, so the size stays at maxSize.
	 */
	static void MoveQueByAddMsg(int[] head, int[] end, boolean[] isFull, int qIndex, int maxSize) {
		if (!isFull[qIndex]) {
			end[qIndex]++;
			if (end[qIndex] >= maxSize) {
				end[qIndex] = 0;
				head[qIndex] = 1;
				isFull[qIndex] = true;
			}
		} else {
			end[qIndex]++;
			if (end[qIndex] >= maxSize)
				end[qIndex] = 0;

			head[qIndex]++;
			if (head[qIndex] >= maxSize) {
				head[qIndex] = 0;
			}
		}
	}

	/**
	 * Measures a record as one unbroken line: the prefix, 18 px at each "/" followed by two
	 * digits, 16 px plus the name for the first item link, and the character widths. Like the
	 * painter, it sets field 9 to -1.
	 */
	static int GetMsgWidth(String msgRecord[]) {
		int w = CGame.s_g.getFont().stringWidth("[" + CGame.getString(0, CHAT_BOARD_DEF[Integer.parseInt(msgRecord[1])]) + "]")
				+ CGame.s_g.getFont().stringWidth(msgRecord[2] + ":");
		char c;

		for (int i = 0; i < msgRecord[3].length(); i++) {
			c = msgRecord[3].charAt(i);

			if (c == '/' && i + 2 < msgRecord[3].length()) {
				if (msgRecord[3].charAt(i + 1) >= '0' && msgRecord[3].charAt(i + 1) <= '9' && msgRecord[3].charAt(i + 2) >= '0' && msgRecord[3].charAt(i + 2) <= '9') {
					w += 18;
					continue;
				} else if (msgRecord[3].charAt(i + 1) == '-' && msgRecord[3].charAt(i + 2) == '1' && Integer.parseInt(msgRecord[9]) != -1) {
					w += 16;

					String itemName = msgRecord[8];
					w += CGame.g.getFont().stringWidth(itemName);
					msgRecord[9] = -1 + "";
					continue;
				}
			}

			w += CGame.SYS_FONT_PLAIN.charWidth(c);
		}
		return w;
	}

	/**
	 * Follows PaintMsgItem's wrapping without drawing, starting with one row and with x at the
	 * prefix width. Example: width 204, a 60 px prefix and 6 px characters make the 25th character
	 * pass 204, so it moves to a second row and the height is 2*lineH. It also sets field 9 to -1,
	 * so callers pass a fresh split.
	 */
	static int GetMsgHeight(String msgRecord[], int width) {
		int h = s_msg_LineH;
		int x = CGame.s_g.getFont().stringWidth("[" + CGame.getString(0, CHAT_BOARD_DEF[Integer.parseInt(msgRecord[1])]) + "]")
				+ CGame.s_g.getFont().stringWidth(msgRecord[2] + ":");
		char c;

		for (int i = 0; i < msgRecord[3].length(); i++) {
			c = msgRecord[3].charAt(i);

			if (msgRecord[3].charAt(i) == '/') {
				if (i + 2 < msgRecord[3].length() && (msgRecord[3].charAt(i + 1) < '0' || msgRecord[3].charAt(i + 1) > '9' || msgRecord[3].charAt(i + 2) < '0' || msgRecord[3].charAt(i + 2) > '9')) {
					if (msgRecord[3].charAt(i + 1) == '-' && msgRecord[3].charAt(i + 2) == '1' && Integer.parseInt(msgRecord[9]) != -1) {
						x += 16;
						String itemName = msgRecord[8];
						x += CGame.g.getFont().stringWidth(itemName);
						if (x > width) {
							i--;
							h += s_msg_LineH;
							x = 0;
							continue;
						} else {
							msgRecord[9] = -1 + "";
							continue;
						}
					}
				} else if (i + 2 < msgRecord[3].length() && (msgRecord[3].charAt(i + 1) >= '0' && msgRecord[3].charAt(i + 1) <= '9' && msgRecord[3].charAt(i + 2) >= '0' && msgRecord[3]
						.charAt(i + 2) <= '9')) {
					x += 18;
					if (x > width) {
						i--;
						h += s_msg_LineH;
						x = 0;
						continue;
					} else {
						continue;
					}
				}
			}

			x += CGame.SYS_FONT_PLAIN.charWidth(c);
			if (x > width) {
				i--;
				h += s_msg_LineH;
				x = 0;
			}
		}

		return h;
	}

	/**
	 * Plain-text form of a record: "[label]name:" followed by the message, with codes left as they
	 * are.
	 */
	static String ChatRecordSuperUi(String chatRecord) {
		String record[] = Utils.SplitStr(chatRecord, "^", 11);
		return "[" + CGame.getString(0, CHAT_BOARD_DEF[Integer.parseInt(record[1])]) + "]" + (record[2] + ":") + record[3];
	}

	/**
	 * Paints the package grid, its cursor and the selected item's info, and points s_BottomPack
	 * and s_ActivePack at the player's package. While s_SubStateInMail is 1, a quantity dialog is
	 * added on top with a two-entry menu, the item icon and name, and s_CurInputNum between
	 * arrows.
	 */
	public static void PaintItemBorad(Graphics g) {
		COMMON.paintIngameBG(g, true, 4, 5, CGame.getString(0, 130));
		CGame.s_MyPackage.Paint(g);
		CGame.s_BottomPack = CGame.s_ActivePack = CGame.s_MyPackage;
		CGame.PaintStatePackage_Cursor(g);
		if (CPackage.s_CurSelItem != null)
			CPackage.PaintInfor(g, 0, 0, 140, true);

		if (CMail.s_SubStateInMail == 1) {
			COMMON.paintInforBorder(g, "", new String[] { CGame.getString(0, 4), CGame.getString(0, 44) }, CPackage.s_CurMenuIndex, 142, true, "", true);
			int rect[] = { 72, 130, 16, 16, 347218, 16707534 };
			COMMON.paintBorder(g, rect[0], rect[1], rect[2], rect[3], rect[4], rect[5]);
			g.setColor(0);
			g.drawRect(71, 129, 17, 17);
			if (CPackage.s_CurSelItem != null) {
				CPackage.s_CurSelItem.Paint(g, 72, 130, true, false);
				String itemName = CPackage.s_CurSelItem.m_Name;
				g.setColor(CPackage.s_CurSelItem.GetProColor());
				CFont.drawString(g, itemName, 100, 125);
			}
			g.setColor(15910705);
			g.fillRect(129, 157, 22, 13);
			g.setColor(0);
			g.drawRect(129, 157, 22, 13);
			CFont.setBitMapFontTpye(g, 0, 0, -1);
			CFont.drawString(g, "" + CPackage.s_CurInputNum, 134, 156);
			CFont.drawString(g, CGame.getString(0, 69), 74, 155);
			CGame.arraw2.update();
			CGame.arraw2.draw(g, 120, 157, 0, 0);
			CGame.arraw2.draw(g, 161, 157, 1, 0);
		}
	}

	/**
	 * Quantity mode: holding key masks 4112 or 8256 steps the count, wrapping between 1 and the
	 * stack size (with a stack of 5, 1 goes down to 5 and 5 goes up to 1). Menu entry 0 stores the
	 * item and count and closes the picker, while entry 1 or key mask 262144 only leaves the
	 * dialog.
	 */
	public static void UpdateItemBorad() {
		if (CMail.s_SubStateInMail == 1) {
			int length = CGame.sMenuYC.length;
			CPackage.UpdateGetNumTouchRect(CPackage.s_CurSelItem.m_CurStackable);
			CPackage.updateSCurMenuIndexTouchRect(length, 0);
			CPackage.updateSCurMenuIndexUD(length);
			if (CGame.isKeyHold(4112)) {
				CPackage.s_CurInputNum--;
				if (CPackage.s_CurInputNum <= 0)
					CPackage.s_CurInputNum = CPackage.s_CurSelItem.m_CurStackable;
			} else if (CGame.isKeyHold(8256)) {
				CPackage.s_CurInputNum++;
				if (CPackage.s_CurInputNum > CPackage.s_CurSelItem.m_CurStackable)
					CPackage.s_CurInputNum = 1;
			} else if (CGame.isKeyPressed(262144)) {
				CMail.s_SubStateInMail = 0;
			} else if (CGame.isKeyPressed(196608)) {
				if (CPackage.s_CurMenuIndex == 1) {
					CMail.s_SubStateInMail = 0;
				} else {
					CItem item = CGame.s_MyPackage.GetItem(CGame.s_MyPackage.m_CurSelIndex);
					if (item != null) {
						if (item.HasSubType(32768) && item.m_ExpandData.length > 0)
							insertStfFlag = (byte) item.m_ExpandData[0];
						insertStfIconID = item.m_ViewId;
						insertStfIconPalette = item.m_ColorPalette;
						insertStfNameColor = item.GetProColor();
						insertStfName = item.m_Name;
						insertStfItemID = item.m_DefId;
						insertStfItemPos = item.m_Pos;
						insertStfItemCount = (byte) CPackage.s_CurInputNum;
						CMail.s_SubStateInMail = 0;
						CGame.PopSubState();
					}
				}
			}
		} else {
			// Backing out reopens the input form when the picker was opened from the chat state
			// (49).
			if (CGame.isKeyPressed(262144)) {
				if (CGame.GetPreSubState() == 49)
					CInputForm.Start((byte) 14, CInputForm.m_ToId);
				CGame.PopSubState();
				CPackage.s_CheckItemId = 0;
			}

			CGame.s_MyPackage.UpdateCursorCommon(true);
			CGame.s_ActivePack = CGame.s_MyPackage;
			CGame.s_MyPackage.updateCursorTouchRect();
			// A cursor move re-initialises the info panel for the new cell.
			if (s_curSelItemIdx != CGame.s_MyPackage.m_CurSelIndex && CPackage.s_CurSelItem != null) {
				CPackage.InitInfor(false, null, null);
				s_curSelItemIdx = CGame.s_MyPackage.m_CurSelIndex;
			}

			if (CGame.isKeyPressed(196608)) {
				CItem item = CGame.s_MyPackage.GetItem(CGame.s_MyPackage.m_CurSelIndex);
				if (item != null) {
					if (item.HasSubType(32768) && item.m_ExpandData.length > 0)
						insertStfFlag = (byte) item.m_ExpandData[0];
					insertStfIconID = item.m_ViewId;
					insertStfIconPalette = item.m_ColorPalette;
					insertStfNameColor = item.GetProColor();
					insertStfName = item.m_Name;
					insertStfItemID = item.m_DefId;
					insertStfItemPos = item.m_Pos;
					// Opened from states other than 64 and 63, the picker appends the "/-1" marker
					// and returns to the input form. From 64 or 63, a bound item is refused and
					// its position reset to -1, a stack larger than 1 opens the quantity dialog,
					// and anything else is taken with a count of 1.
					if (CGame.GetPreSubState() != 64 && CGame.GetPreSubState() != 63) {
						s_uiTempMsg += "/-1";
						CInputForm.Start((byte) 14, CInputForm.m_ToId);
						CGame.PopSubState();
					} else if (item.m_IsBind == 1) {
						insertStfItemPos = -1;
						CGame.showMessageBox(CGame.getNString(188));
					} else if (CPackage.s_CurSelItem.m_CurStackable > 1) {
						CPackage.s_CurInputNum = 1;
						CPackage.s_CurMenuIndex = 0;
						CMail.s_SubStateInMail = 1;
					} else {
						insertStfItemCount = 1;
						CGame.PopSubState();
					}
				}
			} else
				CPackage.UpdateItemInfor(false);
		}
	}

	/**
	 * Accepts a record only if it splits into fields where 0, 4 to 7 and 9 parse as int, field 10
	 * parses as long and the channel in field 1 is between 0 and 7. Any exception logs a message
	 * and yields false.
	 */
	public static boolean CheckChat(String chatRecords) {
		boolean ret = false;
		try {
			String record[] = Utils.SplitStr(chatRecords, "^", 11);
			Integer.parseInt(record[0]);
			int preChatIdx = Integer.parseInt(record[1]);
			if (preChatIdx < 0 || preChatIdx > 7)
				return false;
			Integer.parseInt(record[4]);
			Integer.parseInt(record[5]);
			Integer.parseInt(record[6]);
			Integer.parseInt(record[7]);
			Integer.parseInt(record[9]);
			Long.parseLong(record[10]);
			ret = true;
		} catch (Exception e) {
			Utils.debugInfo(CGame.getNString(192));
			ret = false;
		}

		return ret;
	}

	static void AddMsgToQue(int queIndex, String msg) {
		// Queue 1 takes nothing while settings slot 6 is 1, and it ignores a message equal to one
		// already in its 10 slots.
		if (queIndex == 1) {
			if (CMainMenu.recordChatSet[6] == 1)
				return;
			else {
				// skip messages already in the queue
				for (byte i = 0; i < s_queMsg[queIndex].length; i++) {
					if (msg.equals(s_queMsg[queIndex][i]))
						return;
				}
			}
		}

		s_queMsg[queIndex][s_queEnd[queIndex]] = msg;

		MoveQueByAddMsg(s_queHead, s_queEnd, s_isQueFull, queIndex, 10);
		// The pending count is capped at the queue size; with all 10 pending, another add leaves
		// it at 10.
		s_queTailIndex[queIndex]++;
		int qSize = GetQueSize(s_queMsg[queIndex], s_queHead[queIndex], s_queEnd[queIndex]);
		if (s_queTailIndex[queIndex] > qSize)
			s_queTailIndex[queIndex] = qSize;
	}

	/**
	 * Runs three notice bands. The chat band takes queue 3, then 4, then 0, and the system band,
	 * queue 1, stacks above it. The banner takes queue 6, then 5. GetMsgByIndex uses the pending
	 * count as a position counted from the newest, so it fetches the oldest unshown message, and
	 * lowering the count on finish moves on to the next one.
	 */
	static void PaintRollMsg(Graphics g) {
		// chat info
		if (s_showChatMsg == null) {
			s_tempQue = 3;
			s_showChatMsg = GetMsgByIndex(s_queMsg[3], s_queHead[3], s_queEnd[3], s_isQueFull[3], s_queTailIndex[3]);
			if (s_showChatMsg == null) {
				s_showChatMsg = GetMsgByIndex(s_queMsg[4], s_queHead[4], s_queEnd[4], s_isQueFull[4], s_queTailIndex[4]);
				s_tempQue = 4;
			}
			if (s_showChatMsg == null) {
				s_showChatMsg = GetMsgByIndex(s_queMsg[0], s_queHead[0], s_queEnd[0], s_isQueFull[0], s_queTailIndex[0]);
				s_tempQue = 0;
			}

			if (s_showChatMsg != null) {
				String[] record = Utils.SplitStr(s_showChatMsg, "^", 11);
				int h = GetMsgHeight(record, 240);
				// Display time is rows times SHOW_TIME_PERLINE minus 1; a two-row message with 24
				// px rows gets 101 ticks, about 51 frames at 2 per frame.
				s_queTailTicker[s_tempQue] = (h / s_msg_LineH) * SHOW_TIME_PERLINE - 1;
			}
		}

		int y;
		// While game setting 6 is not 0, the chosen message is not drawn and its ticker does not
		// run.
		if (s_showChatMsg != null && CMainMenu.getGameSettingOption(6) == 0) {
			y = PaintRoleMsgByLine(g, 0, s_ChatOffY, s_showChatMsg);
			CollectInfor.sCollectInforNum[8]++;
			if (s_queTailTicker[s_tempQue] % SHOW_TIME_PERLINE < MOVE_TIME_PERLINE)
				s_ChatOffY += MOVE_SPEED_V;
			s_queTailTicker[s_tempQue] -= MOVE_SPEED_V;
			if (s_queTailTicker[s_tempQue] <= 0) {
				s_queTailTicker[s_tempQue] = 0;
				s_showChatMsg = null;
				s_queTailIndex[s_tempQue]--;
				s_ChatOffY = 0;
			}
		} else
			y = 0;

		// sys msg
		if (s_showSysMsg == null) {
			s_showSysMsg = GetMsgByIndex(s_queMsg[1], s_queHead[1], s_queEnd[1], s_isQueFull[1], s_queTailIndex[1]);

			if (s_showSysMsg != null) {
				String[] record = Utils.SplitStr(s_showSysMsg, "^", 11);
				int h = GetMsgHeight(record, 240);
				s_queTailTicker[1] = (h / s_msg_LineH) * SHOW_TIME_PERLINE - 1;
			}
		}

		if (s_showSysMsg != null) {
			PaintRoleMsgByLine(g, y, s_SysOffY, s_showSysMsg, 0xf6e1a9);
			CollectInfor.sCollectInforNum[8]++;
			if (s_queTailTicker[1] % SHOW_TIME_PERLINE < MOVE_TIME_PERLINE)
				s_SysOffY += MOVE_SPEED_V;

			s_queTailTicker[1] -= MOVE_SPEED_V;
			if (s_queTailTicker[1] <= 0) {
				s_SysOffY = 0;
				s_queTailTicker[1] = 0;
				s_showSysMsg = null;

				// When a system notice finishes, it and every older entry in queue 1 are set to
				// null.
				DelQueBeforIndex(s_queMsg[1], s_queHead, s_queEnd, 1, s_queTailIndex[1], s_isQueFull[1]);
				s_queTailIndex[1]--;
			}
		}

		// sys in play
		if (s_showSysInPlay == null) {
			s_tempGMQue = 6;
			String s = GetMsgByIndex(s_queMsg[6], s_queHead[6], s_queEnd[6], s_isQueFull[6], s_queTailIndex[6]);

			if (s == null) {
				s_tempGMQue = 5;

				s = GetMsgByIndex(s_queMsg[5], s_queHead[5], s_queEnd[5], s_isQueFull[5], s_queTailIndex[5]);
			}

			// The frame that picks a new banner does not draw it. The offset starts at -240 so the
			// text enters at the right edge, x 240.
			if (s != null) {
				s_showSysInPlay = Utils.SplitStr(s, "^", 11);
				s_showSysInPlayW = GetMsgWidth(Utils.SplitStr(s, "^", 11));
				s_msgOffset_x = 0 - 240;
			}
		} else if (s_showSysInPlay != null) {
			g.setClip(0, 0, 240 - 26 - 1, s_msg_LineH);

			GLLib.SetClip(0, 0, 240, s_msg_LineH);
			GLLib.AlphaRect_SetColor(0x70000000);
			GLLib.AlphaRect_Draw(g, 0, 0, 240, s_msg_LineH);

			// Field 9 is restored because PaintMsgItem sets it to -1, and the item must draw again
			// on the next frame.
			String itemId = s_showSysInPlay[9];
			// x is the negated offset, moving 10 px left each frame. Using the measured width as
			// maxWidth keeps the banner on one row, and it ends once the offset passes that width.
			PaintMsgItem(g, s_showSysInPlay, -s_msgOffset_x, 0, s_showSysInPlayW, -1);
			s_showSysInPlay[9] = itemId;
			g.setClip(0, 0, 240, 320);

			CollectInfor.sCollectInforNum[8]++;

			s_msgOffset_x += 10;
			if (s_msgOffset_x > s_showSysInPlayW) {
				s_showSysInPlay = null;
				s_msgOffset_x = 0 - 240;
				s_queTailIndex[s_tempGMQue]--;
			}
		}
	}

	/**
	 * Looks up a channel ring, with the same 1-based, newest-first index as the overload below.
	 */
	static String GetMsgByIndex(int queIndex, int index) {
		return GetMsgByIndex(s_playerMsg[queIndex], s_msgQueHead[queIndex], s_msgQueEnd[queIndex], s_isMsgQueFull[queIndex], index);
	}

	/**
	 * Index 1 is the newest entry. An index of 0 or less, or one past the size, yields null, and
	 * so does a slot that DelQueBeforIndex has cleared. Traversal matches GetMgsArray.
	 */
	static String GetMsgByIndex(String[] strArray, int head, int end, boolean isFull, int index) {
		if (index <= 0)
			return null;

		if (strArray == null)
			return null;

		int qSie = GetQueSize(strArray, head, end);
		int i, j;

		if (!isFull) {
			j = 0;
			for (i = end - 1; i >= head && j < qSie; i--, j++) {
				if (j == index - 1)
					return strArray[i];
			}
		} else {
			j = end - 1;
			for (i = 0; i < qSie; i++) {
				if (j < 0)
					j = qSie - 1;
				if (i == index - 1)
					return strArray[j];
				j--;
			}
		}

		return null;
	}

	/**
	 * Example: head 0 and end 4 give 4; head 5 and end 4 have wrapped, so the size is the full
	 * array length, 10 for a notice queue.
	 */
	static int GetQueSize(String[] strArray, int head, int end) {
		int ret = end - head;
		if (ret < 0)
			ret = strArray.length;
		return ret;
	}

	/**
	 * Using the newest-first order of GetMsgByIndex, sets to null the entry at position index and
	 * every older one; head and end are left unchanged. Example with head 0, end 5 and index 3:
	 * slots 2, 1 and 0 are cleared.
	 */
	static void DelQueBeforIndex(String[] queue, int[] head, int[] end, int queIndex, int index, boolean isFull) {
		if (index <= 0)
			return;
		if (queue == null)
			return;

		int h = head[queIndex];
		int e = end[queIndex];
		int qSize = GetQueSize(queue, h, e);
		int i, j;

		if (!isFull) {
			j = 0;
			for (i = e - 1; i >= h && j < qSize; i--, j++) {
				if (j >= index - 1) {
					queue[i] = null;
				}
			}
		} else {
			j = e - 1;
			for (i = 0; i < qSize; i++) {
				if (j < 0)
					j = qSize - 1;
				if (i >= index - 1) {
					queue[j] = null;
				}
				j--;
			}
		}
	}

	/**
	 * Draws one band with its bottom at 320-23-y, capped at two rows, over a translucent fill. The
	 * text is shifted up by offY inside the clip, so scrolling shows the later rows. The band
	 * height is returned so the next band can stack above; one 24 px row at y 0 covers y 273 to
	 * 297.
	 */
	public static int PaintRoleMsgByLine(Graphics g, int y, int offY, String record, int clrTextIidx) {
		int h = GetMsgHeight(Utils.SplitStr(record, "^", 11), 240);
		if ((h / s_msg_LineH) > 2)
			h = s_msg_LineH * 2;

		GLLib.SetClip(0, 320 - y - 23 - h, 240, h);

		GLLib.AlphaRect_SetColor(0x70000000);
		GLLib.AlphaRect_Draw(g, 0, 320 - y - h - 23, 240, h);
		PaintMsgItem(g, Utils.SplitStr(record, "^", 11), 0, 320 - offY - y - h - 23, 240, clrTextIidx);
		GLLib.SetClip(0, 0, 240, 320);

		return h;
	}

	public static int PaintRoleMsgByLine(Graphics g, int y, int offY, String record) {
		return PaintRoleMsgByLine(g, y, offY, record, -1);
	}

	/**
	 * Checks eight tab touch areas. When the current tab is above 3 the strip is shifted, so the
	 * touched index is offset by tab-3; with tab 5 selected, area 2 maps to tab 4. Touching the
	 * current tab sets b_touchMenuChoosed instead.
	 */
	static void updateChatTab() {
		int index = 0;
		int[][] rects = CGame.getLandscapeTouchRect(8, 13, 27, 50, 20, 6);
		if (rects == null)
			return;

		for (; index < 8; index++) {
			if (CGame.pointerRInRect(rects[index])) {
				if (s_tipBarSelected > 3) {
					index += s_tipBarSelected - 3;
				}

				if (s_tipBarSelected != index) {
					s_tipBarSelected = index;
					SetMsgListByChannel(s_tipBarSelected);
					s_msgSelIdx = 0;
				} else
					CGame.b_touchMenuChoosed = true;
				return;
			}
		}
	}

	/**
	 * Rows start at y 62 and are 26 px tall, so y 100 gives (100-62)/26+1 = 2. Touching the row
	 * already selected injects key mask 65536, which steps its value.
	 */
	static void updateChatSettingTouchRect() {
		int chooseIdx;
		if (CGame.pointerInRect(30, 62, 185, (CHAT_SET_CHOOSE.length - 1) * 26)) {
			chooseIdx = (CGame.s_pointerY - 62) / 26 + 1;

			if (chooseIdx == s_chatSetSel)
				CGame.s_KeyPressed = 65536;

			s_chatSetSel = (byte) chooseIdx;
		}
	}
}
