/*
 * Runs the mission screens as a state machine: changeState sets m_state and prepares per-state
 * data, and paint and update dispatch on that state each frame to matching paint and update
 * methods. From the mission list the player opens a per-mission menu and then a send menu that
 * walks or teleports to a mission place; share and drop prompts, an unaccepted-mission query table
 * with its detail view, a guide listing transport places and NPCs, and an NPC mission offer screen
 * sit alongside. Static fields such as chooseID, menuID, targetID, chooseID2, before_state and
 * s_CurSelMiss carry the selection from one state into the next, and before_state tells the send
 * menu which screen opened it. Most paint methods redraw their static background into
 * CGame.s_gScreenBuffer only when CGame.s_refreshFlag asks for it, then blit that buffer, so
 * update code sets the flag whenever something visible changes.
 */
package lormetia.gamevn.mini;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Mission implements DATA
{
	static short[] s_ItemBounsID;
	public static UiFrame.uiBox s_MissonTrackBut = new UiFrame.uiBox(201, 202);
	public static boolean s_showMissonTrack = true;
	/**
	 * Row i of the share menu shows string id shareMissChoose[i]; updateMissShareMenu switches on
	 * the stored value rather than the row, so reordering the array moves rows without changing
	 * what they do.
	 */
	public final static int[] shareMissChoose =
	{ 184, 185, 187, 186, 44 };

	/**
	 * State ids are consecutive ints from 0; paint and update each switch on them, and a state
	 * absent from a switch draws or updates nothing.
	 */
	public final static int MISSION_LIST = 0;
	public final static int MISSION_CHOOSE1 = MISSION_LIST + 1;
	public final static int MISSION_SEND = MISSION_CHOOSE1 + 1;
	public final static int MISSION_SEND1 = MISSION_SEND + 1;
	public final static int MISSION_SEND2 = MISSION_SEND1 + 1;
	public final static int MISSION_SEND3 = MISSION_SEND2 + 1;
	public static final int MISSION_GUIDE = MISSION_SEND3 + 1;
	public static final int MISSION_NOT_DROPMISSON = MISSION_GUIDE + 1;
	public static final int MISSION_PROMPT_DROPMISSON = MISSION_NOT_DROPMISSON + 1;
	public static final int MISSION_INFO_QUERY = MISSION_PROMPT_DROPMISSON + 1;
	public static final int MISSION_INFO_DETAIL = MISSION_INFO_QUERY + 1;
	public static final int MISSION_SHARE_MENU = MISSION_INFO_DETAIL + 1;
	public static final int MISSION_NPC_MISS_INFO = MISSION_SHARE_MENU + 1;

	public final static int MENU_MISSION_LIST = 0x80;
	public final static int MENU_MISSION_CHOOSE1 = MENU_MISSION_LIST + 1;
	public final static int MENU_MISS_TRANS_SEND = MENU_MISSION_CHOOSE1 + 1;

	/**
	 * Rows per page in the guide list; the first row of page p is item p * 10, and the guide touch
	 * handler builds exactly this many row rectangles.
	 */
	public final static int MAX_DISPLAY_ITEMS = 10;

	static int m_state;

	/**
	 * Highlighted row in the popup menus (per-mission menu, share menu, drop prompt);
	 * updateMenuIDUD wraps it and most exits reset it to 0.
	 */
	static int menuID = 0;

	/**
	 * Index into CMission.s_CurMisses on the list screens; in the info query screen the same field
	 * indexes CMission.s_UnacceptInfoVec and is set by paintMissInfoQuery from
	 * CGame.GetPageUninId.
	 */
	static int chooseID = 0;
	/**
	 * Flat index into the guide list: values below s_CurMapTransPos.size() are transport places,
	 * higher ones are the non-collect NPCs counted from that size.
	 */
	static int chooseID2 = 0;
	static int missionID = -1;
	/**
	 * Index into s_CurSelMiss.m_MissPlace picked in the per-mission menu and read later by the
	 * send menu.
	 */
	static int targetID = 0;
	/**
	 * Rebuilt by paintList whenever the list is non-empty; updateList reads its length to stop the
	 * cursor at the last mission.
	 */
	static String[] missNames;

	/**
	 * Set on confirm in updateList and also reassigned by paintList each frame to the mission
	 * under chooseID, so it follows the highlight.
	 */
	static CMission s_CurSelMiss;

	/**
	 * Screen that opened MISSION_SEND; the send menu's actions and its back key branch on it to
	 * pick the data source and the screen to return to.
	 */
	static int before_state = 0;

	static int index_off = 0;

	static final int TRANSMITTAL = 1;

	static final int SEARCH = 0;

	/**
	 * Used as a count, not a flag: the per-mission menu ends with CANCEL + 1 = 3 fixed entries
	 * after the place names, and updateChoose1 locates them by subtracting from the menu length.
	 */
	static final int CANCEL = 0x02;

	static int[] chooseIds =
	{ 188, 189, 44 };

	static int[] menuIds =
	{ 191, 190, 44 };

	static int chooseID1 = 0;

	/**
	 * Built by paintChoose1 from the selected mission's places; updateChoose1 reads its length, so
	 * it relies on paintChoose1 having built it for the current mission.
	 */
	static String[] menuNames;

	/**
	 * Three entries whose indices drive the switches in updateSendGuide and updateMissInfoDetail:
	 * 0 starts path finding, 1 asks the server for a move to the mission position, 2 goes back.
	 * Built when the class initialises, so the string table must be loaded before Mission is first
	 * used.
	 */
	static String[] SendGuideMenu =
	{ CGame.getNString(743), CGame.getNString(744), CGame.getNString(252) };

	/**
	 * Mission offered by an NPC; paintNpcMissionInfo and updateNpcMissionInfo read its status
	 * flag, rewards and description.
	 */
	public static CMission s_NpcShowedMission = new CMission();

	/**
	 * Passed unchanged to CGame.InitMissionRemind when the NPC mission screen confirms.
	 */
	public static byte s_AcceptNeedNpcCheck = 1;

	public static int s_ShareMissPlayer = -1;

	/**
	 * Constructing the object only opens the list state; all state lives in static fields.
	 */
	public Mission()
	{
		changeState(MISSION_LIST);
	}

	/**
	 * Besides storing the state, fills in data the new state needs: the guide state sets up paging
	 * over its combined entry count. Every call ends by forcing a full redraw and clearing the
	 * reward choice, so no reward row stays selected from an earlier screen.
	 */
	public static void changeState(int state)
	{
		m_state = state;

		switch (m_state)
		{
		case MISSION_LIST:
		{
			// CSocialUi.s_Infor is 0 on the list and 1 on the info query screen.
			CSocialUi.s_Infor = 0;
			chooseID = 0;
			int i = 0;
			for (int j = 0; j < CMission.s_CurMisses.size(); j++)
			{
				if (CMission.s_CurMisses.elementAt(j) == null) continue;
				i++;
			}
		}
			break;
		case MISSION_GUIDE:
		{
			int index = 0;
			for (int ii = 0; ii < CActor.s_NpcList.size(); ii++)
			{
				CNpc npc = (CNpc) CActor.s_NpcList.elementAt(ii);
				if (npc != null && !npc.IsItemCollectNpc()) index++;
			}
			// Only non-null NPCs that are not item collectors count, matching getGuideNpc; for
			// example 3 transport places and 14 NPCs of which 2 are collectors give 15 entries at
			// 10 per page.
			CGame.InitPages(index + CMission.s_CurMapTransPos.size(), 10);

		}
			break;
		case MISSION_INFO_QUERY:
		{
			int size = 0;
			CSocialUi.s_Infor = 1;
			for (int ii = 0; ii < CMission.s_UnacceptInfoVec.size(); ii++)
			{
				CMission.UnacceptMissInfo missinfo = (CMission.UnacceptMissInfo) CMission.s_UnacceptInfoVec.elementAt(ii);
				if (missinfo == null) continue;
				size++;
			}
		}
			break;
		}
		// Value 3 satisfies both the paint methods that test for exactly 3 and those that test for
		// nonzero, so every screen redraws its buffered background.
		CGame.s_refreshFlag = 3;
		itemBounsSel_ID = -1;
	}

	public static int getState()
	{
		return m_state;
	}

	/**
	 * Overlay states paint the mission list first and their prompt on top; MISSION_SEND3 paints
	 * the send menu under its prompt the same way.
	 */
	public static void paint(Graphics g)
	{
		switch (getState())
		{
		case MISSION_LIST:
			paintList(g);
			break;
		case MISSION_CHOOSE1:
			paintList(g);
			paintChoose1(g);
			break;
		case MISSION_SEND:
			paintSendGuide(g);
			break;
		case MISSION_SEND2:
			paintMissionSend2(g);
			break;
		case MISSION_SEND3:
			paintSendGuide(g);
			paintMissionSend3(g);
			break;
		case MISSION_GUIDE:
			paintMissionGuide(g);
			break;
		case MISSION_NOT_DROPMISSON:
			paintList(g);
			paintNotDropMission(g);
			break;
		case MISSION_PROMPT_DROPMISSON:
			paintList(g);
			paintPromptDropMiss(g);
			break;
		case MISSION_INFO_QUERY:
			paintMissInfoQuery(g);
			break;
		case MISSION_INFO_DETAIL:
			paintMissInfoDetail(g);
			break;
		case MISSION_SHARE_MENU:
			paintMissShareMenu(g);
			break;
		case MISSION_NPC_MISS_INFO:
			paintNpcMissionInfo(g);
			break;
		default:
			break;

		}
	}

	/**
	 * Nothing runs while CGame.canProcessGameplayKey is false; MISSION_SEND2 and MISSION_SEND3
	 * share one handler that returns to MISSION_SEND.
	 */
	public static void update()
	{
		if (!CGame.canProcessGameplayKey()) return;
		switch (getState())
		{
		case MISSION_LIST:
			updateList();
			break;
		case MISSION_CHOOSE1:
			updateChoose1();
			break;
		case MISSION_SEND:
			updateSendGuide();
			break;
		case MISSION_SEND2:
			updateMissionSend2();
			break;
		case MISSION_SEND3:
			updateMissionSend2();
			break;
		case MISSION_GUIDE:
			updateMissionGuide();
			break;
		case MISSION_NOT_DROPMISSON:
			updateNotDropMission();
			break;
		case MISSION_PROMPT_DROPMISSON:
			updatePromptDropMiss();
			break;
		case MISSION_INFO_QUERY:
			updateMissInfoQuery();
			break;
		case MISSION_INFO_DETAIL:
			updateMissInfoDetail();
			break;
		case MISSION_SHARE_MENU:
			updateMissShareMenu();
			break;
		case MISSION_NPC_MISS_INFO:
			updateNpcMissionInfo();
			break;
		default:
			break;
		}
	}

	public static void updateNotDropMission()
	{
		// Only the 262144 key mask is handled here; it closes the prompt and returns to the list.
		if (CGame.isKeyPressed(262144))
		{
			changeState(MISSION_LIST);
		}
	}

	public static void paintNotDropMission(Graphics g)
	{
		CGame.paintPrompt1(g, CGame.getString(0, 177), CGame.getString(0, 282));
	}

	/**
	 * Touch handling runs first so it can change CGame.s_CurLineIndex before the confirm key turns
	 * page and row into chooseID2.
	 */
	public static void updateMissionGuide()
	{
		updateMissionGuideTouchRect();
		CGame.s_guideStep = 3;
		if (CGame.isKeyPressed(196640))
		{
			// Example: page 1, row 3 gives flat index 13.
			chooseID2 = CGame.s_CurPage * MAX_DISPLAY_ITEMS + CGame.s_CurLineIndex;
			int npcnum = 0;
			for (int i = 0; i < CActor.s_NpcList.size(); i++)
			{
				CNpc npc = (CNpc) CActor.s_NpcList.elementAt(i);
				if (npc != null && !npc.IsItemCollectNpc()) npcnum++;
			}
			// The last page can show empty rows past the end of the list; confirming one of them
			// is ignored rather than opening the send menu.
			if (chooseID2 < CMission.s_CurMapTransPos.size() + npcnum)
			{
				before_state = MISSION_GUIDE;
				changeState(MISSION_SEND);
			}
		}
		else if (CGame.isKeyPressed(262144))
		{
			CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
		}
		else
		{
			// Touching the rectangle ending at x 70 or the one starting at x 170, both at y 295,
			// writes key value 4112 or 8256 into CGame.s_KeyPressed, so UpdatePagesAction treats
			// the touch like that key press.
			if (CGame.pointerInRect(70 - CGame.s_sprUi.GetFrameWidth(38), 295, CGame.s_sprUi.GetFrameWidth(38), CGame.s_sprUi.GetFrameHeight(38)))
			{
				CGame.s_KeyPressed = 4112;
			}
			else if (CGame.pointerInRect(170, 295, CGame.s_sprUi.GetFrameWidth(38), CGame.s_sprUi.GetFrameHeight(38)))
			{
				CGame.s_KeyPressed = 8256;
			}
			CGame.UpdatePagesAction(false, true);
		}
	}

	/**
	 * The framed background and grid are drawn into the buffer only on refresh flag 3; rows are
	 * repainted directly each frame so the highlight and labels follow the cursor.
	 */
	public static void paintMissionGuide(Graphics g)
	{
		if (CGame.s_refreshFlag == 3)
		{
			Graphics cg = CGame.s_gScreenBuffer;
			COMMON.paintIngameBG(cg, true, 4, 5, CGame.getString(0, 221));

			CFont.setBitMapFontTpye(cg, 0xf6e1a9, 0xffffff, -1);
			COMMON.PaintBarWithTexture(CGame.s_gScreenBuffer, 27, 33, 185, 21, CGame.getString(0, 222));
			COMMON.paintInforBorder(cg, 20, 60, 200, 210, false, "", false);

			COMMON.PaintGrid(cg, 27, 65, 185, 20 * MAX_DISPLAY_ITEMS, MAX_DISPLAY_ITEMS);
			CGame.s_refreshFlag = 0;
		}

		g.setClip(0, 0, 240, 320);
		g.drawImage(CGame.s_imgScreenBuffer, 0, 0, 0);

		int tmStartItem = CGame.s_CurPage * MAX_DISPLAY_ITEMS;
		int tmCanTransLen = CMission.s_CurMapTransPos.size();
		short currentIndex = (short) CGame.GetPageUninId();

		for (int i = tmStartItem; i < tmStartItem + MAX_DISPLAY_ITEMS; i++)
		{
			if (i - tmStartItem == CGame.s_CurLineIndex)
			{
				COMMON.paintChoice(g, 27, CGame.s_CurLineIndex * 20 + 65, 185, 20);
			}
			String str = "";
			int imageID = -1;
			if (i < CMission.s_CurMapTransPos.size())
			{
				CMission.MissPlace trans = (CMission.MissPlace) CMission.s_CurMapTransPos.elementAt(i);
				if (trans != null) str = ("".equals(trans.m_PlaceName) ? CGame.getNString(1494) : "\u3010" + trans.m_PlaceName + "\u3011");
			}
			else
			{
				// The bound uses the full NPC list including collectors, so rows past the last
				// non-collect NPC get null from getGuideNpc and stay blank.
				if (i < CMission.s_CurMapTransPos.size() + CActor.s_NpcList.size())
				{
					CNpc npc = getGuideNpc(i - tmCanTransLen);
					if (npc != null && !npc.IsItemCollectNpc())
					{
						str = npc.m_Name;
						// Icon by NPC mission state: 0 gives frame 64 and 1 gives frame 63 (both
						// with palette 0), 2 gives 179, 4 gives 178; any other state draws no
						// icon.
						switch (npc.m_MissState)
						{
						case 0:
							CGame.s_sprUi.SetCurrentPalette(0);
							imageID = 64;
							break;
						case 1:
							CGame.s_sprUi.SetCurrentPalette(0);
							imageID = 63;
							break;
						case 2:
							imageID = 179;
							break;
						case 4:
							imageID = 178;
							break;
						default:
							break;
						}

					}
				}
			}
			CFont.setBitMapFontTpye(g, 0xf6e1a9, 0, -1);
			CFont.drawString(g, str, 27 + 30, (i - tmStartItem) * 20 + 65 + 4);
			if (imageID != -1)
			{

				CGame.s_sprUi.PaintFrame(g, imageID, 27 + 10, (i - tmStartItem) * 20 + 65 + 4, 0);
			}
			CGame.s_sprUi.SetCurrentPalette(0);

		}

		CGame.PaintPagesState(g, 27, 65, false, 1, true, -1, -1, -1);

	}

	/**
	 * Returns the n-th (0-based) non-null NPC that is not an item collector, or null if there are
	 * fewer. The post-decrement tests n before lowering it, and skipped NPCs never reach it thanks
	 * to short-circuiting: with [collector, B, null, C] and n = 1, B drops n to 0 and C is
	 * returned.
	 */
	private static CNpc getGuideNpc(int n)
	{
		for (int i = 0; i < CActor.s_NpcList.size(); i++)
		{
			CNpc npc = (CNpc) CActor.s_NpcList.elementAt(i);
			if (npc != null && !npc.IsItemCollectNpc() && n-- == 0) return npc;
		}
		return null;
	}

	public static void paintMissionSend3(Graphics g)
	{
		CGame.paintPrompt1(g, CGame.getString(0, 177), CGame.getString(0, 192));
	}

	public static void updateMissionSend2()
	{
		// Either the 262144 key mask or the touch check returns to the send menu.
		if (CGame.isKeyPressed(262144) || CGame.updateTouchEventPress5())
		{
			changeState(MISSION_SEND);
		}
	}

	public static void paintMissionSend2(Graphics g)
	{
		// The clip limits the background to the bottom 25-pixel strip; the clip is then restored
		// to the full 240 by 320 screen for the message box.
		g.setClip(0, 295, 240, 25);
		COMMON.paintIngameBG(g, true, -1, 5, CGame.getNString(734));
		g.setClip(0, 0, 240, 320);
		COMMON.paintInforBorder(g, CGame.getNString(735), 150, 60, true, CGame.getString(0, 177), true);

	}

	/**
	 * Up and down wrap over the three entries; confirm runs the chosen action for the screen saved
	 * in before_state; back steps the guide back twice and returns to that screen.
	 */
	public static void updateSendGuide()
	{
		CGame.updateSendGuideTouchRect();
		if (CGame.isKeyPressed(16388))
		{
			if (CGame.s_currentMenuId > 0)
			{
				CGame.s_currentMenuId--;
			}
			else
			{
				// Example: moving up from entry 0 wraps to entry 2.
				CGame.s_currentMenuId = SendGuideMenu.length - 1;
			}
			CGame.s_refreshFlag = 3;

		}
		else if (CGame.isKeyPressed(33024))
		{
			if (CGame.s_currentMenuId < (SendGuideMenu.length - 1))
				CGame.s_currentMenuId++;
			else
				CGame.s_currentMenuId = 0;
			CGame.s_refreshFlag = 3;

		}
		else if (CGame.isKeyPressed(196640) || CGame.b_touchMenuChoosed || CGame.updateLeftSoftKeyTouchRect())
		{
			CGame.GuildStepForward(CGame.s_currentMenuId);
			CGame.s_refreshFlag = 1;
			switch (CGame.s_currentMenuId)
			{
			case 0:
				if (CGame.s_autoFight) CGame.s_autoFight = false;
				if (before_state == MISSION_CHOOSE1)
				{

					// Guards against a chooseID that no longer fits the mission list, for example
					// after a mission was removed.
					if (chooseID < 0 || chooseID >= CMission.s_CurMisses.size()) break;

					CMission mission = s_CurSelMiss;
					int length = CMission.s_CurMapTransPos.size();

					if (mission != null)
					{
						// Without zone flag 0x100000, or with no transport places on this map, the
						// player goes back to gameplay with message 740 and no path finding
						// starts.
						if (!CGame.IsZoneFlagHas(0x100000) || length == 0)
						{
							CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
							CGame.showMessageBox(CGame.getNString(740));
							return;
						}
						// targetID is the place row picked in the per-mission menu.
						CMission.MissPlace place = (CMission.MissPlace) mission.m_MissPlace.elementAt(targetID);
						if (place != null)
						{
							CGame.endCrossMapRouting();
							CheckActivePathFind(place);
							chooseID = 0;
						}

					}

				}
				else if (before_state == MISSION_INFO_DETAIL)
				{

					// Same zone starts local path finding; map id 0 shows message 742; any other
					// map sends a cross-map routing request using the line id of the selected
					// mission's place at targetID.
					CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
					CGame.endCrossMapRouting();
					CPlayer.RideHorse();
					if (CMission.s_MissDetial.mapId == CGame.s_ZoneId)
					{
						CGame.activePathFind(CMission.s_MissDetial.mapId, CMission.s_MissDetial.mapX, CMission.s_MissDetial.mapY);
						break;
					}
					if (CMission.s_MissDetial.mapId == 0)
					{
						CGame.showMessageBox(CGame.getNString(742));
						break;
					}
					CMission.MissPlace place = (CMission.MissPlace) Mission.s_CurSelMiss.m_MissPlace.elementAt(targetID);
					CGame.s_NetComm.sendCrossMapRouting((short) (place.m_LineId), CMission.s_MissDetial.mapId, CMission.s_MissDetial.mapX, CMission.s_MissDetial.mapY);
				}
				else if (before_state == MISSION_GUIDE)
				{
					index_off = 0;
					int zoneId = -1;
					int mapX = 0;
					int mapY = 0;
					// Flat indices below the transport count are transport places. Higher indices
					// select a listed NPC, shifted by that count.
					if (chooseID2 < CMission.s_CurMapTransPos.size())
					{
						CMission.MissPlace place = (CMission.MissPlace) CMission.s_CurMapTransPos.elementAt(chooseID2);
						if (place != null)
						{
							// chooseID2 is reset only when an entry is found, so the next guide
							// visit starts at the first entry.
							chooseID2 = 0;
							CGame.s_updateMapAll = true;
							zoneId = place.m_PlaceZoneID;
							mapX = place.m_PlaceX;
							mapY = place.m_PlaceY;
							CGame.m_Destination = place.m_PlaceName;
						}
					}
					else
					{
						CActor npc = getGuideNpc(chooseID2 - CMission.s_CurMapTransPos.size());
						if (npc != null)
						{
							chooseID2 = 0;
							CGame.s_updateMapAll = true;
							zoneId = npc.m_ZoneId;
							mapX = npc.m_pX;
							mapY = npc.m_pY;
							CGame.m_Destination = npc.m_Name;
						}
					}
					CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
					CGame.endCrossMapRouting();
					CPlayer.RideHorse();
					CGame.activePathFind(zoneId, mapX, mapY);
					CPlayer.s_MissPlaceType = 1;
					chooseID = 0;
				}
				break;
			// Instead of walking, asks the server to move the player to the destination; tmLineId
			// starts as the detail view's line id and is replaced by the place's line when coming
			// from the per-mission menu.
			case 1:
			{

				int tmZoneId = -1;
				int tmMapX = 0;
				int tmMapY = 0;
				byte tmLineId = CMission.s_MissDetial.lineId;
				if (before_state == MISSION_GUIDE)
				{
					index_off = 0;
					// A transport place cannot be the target of this action: the player returns to
					// gameplay with message 736.
					if (chooseID2 < CMission.s_CurMapTransPos.size())
					{
						CMission.MissPlace place = (CMission.MissPlace) CMission.s_CurMapTransPos.elementAt(chooseID2);
						if (place != null)
						{
							CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
							CGame.showMessageBox(CGame.getNString(736));

							return;
						}

					}
					else
					{
						CActor npc = getGuideNpc(chooseID2 - CMission.s_CurMapTransPos.size());
						if (npc != null)
						{
							chooseID2 = 0;
							CGame.s_updateMapAll = true;
							tmZoneId = npc.m_ZoneId;
							tmMapX = npc.m_pX;
							tmMapY = npc.m_pY;
						}
					}

				}
				else if (before_state == MISSION_CHOOSE1)
				{
					if (chooseID >= 0 && chooseID < CMission.s_CurMisses.size())
					{
						CMission mission = s_CurSelMiss;
						if (mission != null)
						{
							// Missions with nation 5 pass; any other mission needs both the
							// current nation and the character's nation to equal it. Example:
							// mission nation 2, current nation 2, character nation 3 is refused
							// with message 737.
							if (mission.m_MissNation != 5 && (mission.m_MissNation != CGame.s_CurNation || mission.m_MissNation != CGame.s_MainChar.m_Nation))
							{
								CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
								CGame.showMessageBox(CGame.getNString(737));
								return;
							}

							CMission.MissPlace place = (CMission.MissPlace) mission.m_MissPlace.elementAt(targetID);
							tmZoneId = place.m_PlaceZoneID;
							int destLined = place.m_LineId;
							tmLineId = (byte) destLined;
							tmMapX = place.m_PlaceX;
							tmMapY = place.m_PlaceY;
						}
					}
				}
				else if (before_state == MISSION_INFO_DETAIL)
				{
					short mapId = CMission.s_MissDetial.mapId;
					byte lineId = CMission.s_MissDetial.lineId;
					short mapX = CMission.s_MissDetial.mapX;
					short mapY = CMission.s_MissDetial.mapY;
					tmZoneId = mapId;
					tmMapX = mapX;
					tmMapY = mapY;

				}

				// tmZoneId still -1 means no destination was resolved: the player returns to the
				// guide, or to the list for the other sources, and sees message 739.
				if (tmZoneId == -1)
				{
					if (before_state == MISSION_GUIDE)
					{
						changeState(before_state);
					}
					else
					{
						changeState(MISSION_LIST);
					}

					CGame.showMessageBox(CGame.getNString(739));
					break;
				}

				// Zone 0 is refused with message 738 and no request is sent.
				if (tmZoneId == 0)
				{
					CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
					CGame.showMessageBox(CGame.getNString(738));
					return;
				}
				// Auto walking, pending path finding and cross-map routing are all stopped before
				// the move request goes out.
				CGame.s_MainChar.AutoWalking_Stop();
				CPlayer.s_StartFindPath = false;
				CGame.endCrossMapRouting();
				CGame.s_isFromChangeMap = true;
				// Uses the selected mission's id when one is set, otherwise the id from the detail
				// view.
				CGame.s_NetComm.sendMoveToMissionPos(Mission.s_CurSelMiss != null ? Mission.s_CurSelMiss.m_MissID : CMission.s_MissDetial.missionId, tmLineId, tmZoneId, tmMapX, tmMapY);
				CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
				if (CGame.inDuplicate) CGame.clearDuplicate();
				chooseID = 0;

			}

				break;
			case 2:
				// Cancel returns to the screen that opened the send menu.
				if (before_state == MISSION_CHOOSE1)
					changeState(MISSION_LIST);
				else if (before_state == MISSION_GUIDE) changeState(MISSION_GUIDE);
				else
				{
					if (before_state == MISSION_INFO_DETAIL)
					{
						changeState(MISSION_INFO_DETAIL);
					}

				}
				break;

			}
			// Runs after every confirm that did not return early, so the next send menu opens on
			// the first entry with no leftover touch confirm.
			CGame.s_currentMenuId = 0;
			CGame.b_touchMenuChoosed = false;

		}
		else if (CGame.isKeyPressed(262144) || CGame.updateRightSoftKeyTouchRect())
		{
			// Stepping the guide back twice pairs with the GuildStepForward calls made when
			// entering the per-mission menu and this one.
			CGame.GuildStepBackward();
			CGame.GuildStepBackward();
			CGame.s_refreshFlag = 1;

			if (before_state == MISSION_CHOOSE1)
			{
				changeState(MISSION_LIST);
			}
			else if (before_state == MISSION_GUIDE) changeState(MISSION_GUIDE);
			else if (before_state == MISSION_INFO_DETAIL) changeState(MISSION_INFO_DETAIL);
		}

	}

	/**
	 * The background variant depends on the state; the selection roll is drawn into the buffer
	 * every frame before the blit, and the wrapped description text is drawn on top.
	 */
	public static void paintSendGuide(Graphics g)
	{
		g.setClip(0, 0, 240, 320);
		if (CGame.s_refreshFlag != 0)
		{
			int state = getState();
			if (state == MISSION_SEND3)
			{
				COMMON.paintIngameBG(CGame.s_gScreenBuffer, true, -1, 5, CGame.getString(0, 188));

			}
			else if (state == MISSION_SEND)
			{
				COMMON.paintIngameBG(CGame.s_gScreenBuffer, true, 4, 5, CGame.getString(0, 188));

			}
			else
			{
				COMMON.paintIngameBG(CGame.s_gScreenBuffer, true, 4, -1, CGame.getString(0, 188));

			}

			CGame.s_sprUi.PaintFrame(CGame.s_gScreenBuffer, 91, 0, 0, 0);
			COMMON.PaintBarWithTexture(CGame.s_gScreenBuffer, 27, 33, 185, 21, CGame.getNString(745));
			COMMON.PaintBarWithTexture(CGame.s_gScreenBuffer, 27, 139, 185, 21, CGame.getNString(746));

			CGame.s_refreshFlag = 0;
		}

		COMMON.DrawSelectRoll(CGame.s_gScreenBuffer, SendGuideMenu, 70, 185, 100, 21, false);
		g.drawImage(CGame.s_imgScreenBuffer, 0, 0, 0);
		CFont.setBitMapFontTpye(g, 0xf6e1a9, -1, -1);
		COMMON.DrawPageRoll(g, CGame.getString(0, 220), FontSprite.WraptextB(CGame.getString(0, 220), 180, 0), 31, 59, 180, 76, 0, 5, 16, false);
	}

	/**
	 * Menu layout for n places, where length = n + 3: rows 0..n-1 are places, row n shares, row
	 * n+1 drops, row n+2 returns. Example n = 2: rows 0 and 1 open the send menu, row 2 shares,
	 * row 3 asks to drop, row 4 goes back.
	 */
	public static void updateChoose1()
	{
		CGame.s_guideStep = 3;
		final int length = menuNames.length;
		updateMenuIDTouchRect(length, 0);
		updateMenuIDUD(length);
		if (CGame.isKeyPressed(196640))
		{
			CGame.GuildStepForward(menuID);
			if (menuID >= 0 && menuID < length - CANCEL - 1)
			{
				targetID = menuID;
				menuID = 0;
				before_state = MISSION_CHOOSE1;
				changeState(MISSION_SEND);
			}
			else if (menuID == length - CANCEL - 1)
			{
				menuID = 0;
				changeState(MISSION_SHARE_MENU);
			}
			else if (menuID == length - CANCEL)
			{
				menuID = 0;
				changeState(MISSION_PROMPT_DROPMISSON);
			}
			else if (menuID == length - CANCEL + 1)
			{
				menuID = 0;
				changeState(MISSION_LIST);
			}
		}
		else if (CGame.isKeyPressed(262144))
		{
			CGame.GuildStepBackward();
			menuID = 0;
			changeState(MISSION_LIST);
		}
	}

	/**
	 * Rebuilds menuNames every frame from the selected mission, so the menu always matches its
	 * current places.
	 */
	public static void paintChoose1(Graphics g)
	{
		final CMission mission = s_CurSelMiss;

		if (mission == null) return;
		final Vector v = mission.m_MissPlace;
		menuNames = new String[v.size() + CANCEL + 1];
		for (int i = 0; i < v.size(); i++)
		{
			CMission.MissPlace place = (CMission.MissPlace) v.elementAt(i);
			menuNames[i] = place.m_PlaceName;
		}
		menuNames[menuNames.length - 0x01] = CGame.getString(0, 44);
		menuNames[menuNames.length - 0x02] = CGame.getString(0, 189);
		menuNames[menuNames.length - 0x03] = CGame.getString(0, 183);
		COMMON.paintInforBorder(g, menuNames, 145, menuID, true, true);
		CGame.PaintMissMenuGuild(g, 145, menuNames.length);

	}

	/**
	 * Confirm opens the per-mission menu for the mission at chooseID; the empty-list check runs
	 * before elementAt so nothing is read from an empty list.
	 */
	public static void updateList()
	{
		CGame.updateListTouchRect();
		if (CGame.isKeyPressed(196608) || CGame.b_touchMenuChoosed || CGame.updateLeftSoftKeyTouchRect())
		{
			CGame.s_refreshFlag = 1;

			if (CMission.s_CurMisses == null || CMission.s_CurMisses.size() == 0) return;
			s_CurSelMiss = (CMission) CMission.s_CurMisses.elementAt(chooseID);

			if (s_CurSelMiss != null)
			{

				CGame.GuildStepForward(0);
				changeState(MISSION_CHOOSE1);
			}
		}
		else if (CGame.isKeyPressed(262144) || CGame.updateRightSoftKeyTouchRect())
		{
			CGame.s_refreshFlag = 1;

			CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
			chooseID = 0;
		}
		else if (CGame.isKeyPressed(16388))
		{
			if (chooseID > 0)
			{
				chooseID--;
				// RollY -15 is the scroll step handed to COMMON for the moving selection.
				COMMON.RollY = -15;
				CGame.s_refreshFlag = 3;
			}
		}
		else if (CGame.isKeyPressed(33024))
		{
			// Moving down is capped by missNames, which paintList builds, so it does nothing until
			// the list has been painted once.
			if (missNames != null)
			{
				if (chooseID < missNames.length - 1)
				{
					chooseID++;
					COMMON.RollY = -15;
					CGame.s_refreshFlag = 3;
				}
			}
		}
		else if (CGame.isKeyPressed(1))
		{
			CGame.s_NetComm.sendQueryMissionInfo(0);
		}

	}

	/**
	 * Each name is type string, then a status suffix (string 203 on failure, else 201 or 200
	 * chosen by IsComplete), then the mission name. The selected mission's description, accept
	 * count, conditions and rewards are assembled into one scrolling text block.
	 */
	public static void paintList(Graphics g)
	{

		g.setClip(0, 0, 240, 320);
		final int length = CMission.s_CurMisses.size();
		if (CGame.s_refreshFlag != 0)
		{
			int state = getState();
			// With an empty list or these overlay states the background is drawn with -1 in place
			// of 4.
			if (state == MISSION_SEND3 || state == MISSION_SEND2 || length == 0 || state == MISSION_NOT_DROPMISSON)
			{
				COMMON.paintIngameBG(CGame.s_gScreenBuffer, true, -1, 5, CGame.getString(0, 180));
			}
			else
			{
				COMMON.paintIngameBG(CGame.s_gScreenBuffer, true, 4, 5, CGame.getString(0, 180));
			}
			COMMON.PaintRectWithCorner(CGame.s_gScreenBuffer, 27, 58, 185, 76, 200, false, 1476395008);
			COMMON.paintInforBorder(CGame.s_gScreenBuffer, 27, 165, 185, 120, false, "", false, true, null, 1476395008);

			COMMON.PaintBarWithTexture(CGame.s_gScreenBuffer, 27, 33, 185, 21, CGame.getNString(749));
			COMMON.PaintBarWithTexture(CGame.s_gScreenBuffer, 27, 139, 185, 21, CGame.getNString(633));

			CFont.drawString(CGame.s_gScreenBuffer, CGame.getNString(747), 120, 320 - CGame.s_sprUi.GetFrameHeight(201) + 2 + 3, 1);
			CGame.s_refreshFlag = 0;
		}
		g.drawImage(CGame.s_imgScreenBuffer, 0, 0, 0);
		if (length != 0)
		{
			missNames = new String[length];
			CMission mission = null;
			for (int ii = 0; ii < length; ii++)
			{
				mission = (CMission) CMission.s_CurMisses.elementAt(ii);
				if (mission != null)
				{
					missNames[ii] = CMission.GetMissTypeString(mission.m_MissType, false);
					if (!mission.m_MissFailFlag)
					{
						missNames[ii] += mission.IsComplete() ? CGame.getNString(201) : CGame.getNString(200);
					}
					else
					{
						missNames[ii] += CGame.getNString(203);
					}
					missNames[ii] += mission.m_MissName;
				}
			}
			// Reassigning s_CurSelMiss here keeps it on the highlighted mission even before the
			// player confirms.
			if (chooseID >= 0 && chooseID < length)
			{
				mission = (CMission) CMission.s_CurMisses.elementAt(chooseID);
				s_CurSelMiss = mission;
				if (mission != null)
				{

					COMMON.DrawSelectRoll(g, missNames, 35, 60, 172, 20, false, true, chooseID);
					String s = CGame.getNString(750) + mission.m_MissDesc;
					if (mission.m_MissCanAcceptTimes != 0) s += CGame.getNString(751) + mission.m_MissAcceptedTimes + "/" + mission.m_MissCanAcceptTimes;
					for (int ii = 0; ii < mission.m_MissCond.size(); ii++)
					{
						CMission.MissCond cond = (CMission.MissCond) mission.m_MissCond.elementAt(ii);
						if (cond.m_CondType == 0)
						{
							s += CGame.getNString(752) + cond.m_CondName + "]:" + cond.m_CondCurNum + "/" + cond.m_CondNeedNum;
						}
						else if (cond.m_CondType == 1 || cond.m_CondType == 2)
						{
							// Types 1 and 2 cap the shown count at the need, so 7 of 5 shows 5/5;
							// type 0 shows the raw count.
							int curNum = (cond.m_CondCurNum >= cond.m_CondNeedNum) ? cond.m_CondNeedNum : cond.m_CondCurNum;
							s += CGame.getNString(753) + cond.m_CondName + "]:" + curNum + "/" + cond.m_CondNeedNum;
						}
					}
					s += CGame.getNString(754);
					// Each reward line appears only when nonzero; a negative amount shows string
					// 250 instead of the number.
					if (mission.m_MissBonusExp != 0)
					{
						if (mission.m_MissBonusExp < 0) s += "\n" + CGame.getNString(1073) + ":" + CGame.getNString(250);
						else
							s += "\n" + CGame.getNString(1073) + ":" + mission.m_MissBonusExp;
					}
					if (mission.m_MissBonusGold != 0)
					{
						if (mission.m_MissBonusGold < 0) s += "\n" + CGame.getNString(487) + ":" + CGame.getNString(250);
						else
							s += "\n" + CGame.getNString(487) + ":" + mission.m_MissBonusGold;
					}
					if (mission.m_MissBonusBindGold != 0)
					{
						if (mission.m_MissBonusBindGold < 0) s += "\n" + CGame.getNString(494) + ":" + CGame.getNString(250);
						else
							s += "\n" + CGame.getNString(494) + ":" + mission.m_MissBonusBindGold;
					}
					if (mission.m_MissBonusGuildOffer != 0)
					{
						if (mission.m_MissBonusGuildOffer < 0) s += "\n" + CGame.getNString(488) + ":" + CGame.getNString(250);
						else
							s += "\n" + CGame.getNString(488) + ":" + mission.m_MissBonusGuildOffer;
					}
					if (mission.m_MissBonusKudos != 0)
					{
						if (mission.m_MissBonusKudos < 0) s += "\n" + CGame.getNString(486) + ":" + CGame.getNString(250);
						else
							s += "\n" + CGame.getNString(486) + ":" + mission.m_MissBonusKudos;
					}
					if (mission.m_MissRepBonus != 0)
					{
						if (mission.m_MissRepBonus < 0) s += "\n" + CGame.getNString(490) + ":" + CGame.getNString(250);
						else
							s += "\n" + CGame.getNString(490) + ":" + mission.m_MissRepBonus;
					}

					if (mission.m_MissBonusWuXun != 0)
					{
						if (mission.m_MissBonusWuXun < 0) s += "\n" + CGame.getNString(496) + ":" + CGame.getNString(250);
						else
							s += "\n" + CGame.getNString(496) + ":" + mission.m_MissBonusWuXun;
					}
					// Each item entry is appended and then s is cut at its first "@": appending
					// "Sword@3@120" leaves "Sword". Earlier entries were already cut, so the "@"
					// found is normally in the newest entry.
					for (int ii = 0; ii < mission.m_MissItemBonus.size(); ii++)
					{
						s += "\n" + (String) mission.m_MissItemBonus.elementAt(ii);
						String tmss = s;
						int isect = tmss.indexOf("@");
						if (isect != -1)
						{
							s = tmss.substring(0, isect);
						}
					}
					COMMON.DrawPageRoll(g, s, FontSprite.WraptextB(s, 168, 0), 33, 170, 180, 110, 0, 8, 16, false);
				}

			}
		}

	}

	/**
	 * Touch rows come from a 10-row table of 19-pixel rows starting at y 70; a second tap on the
	 * highlighted row sets b_touchMenuChoosed. Confirm asks the server for details of the
	 * unaccepted mission at chooseID, which paintMissInfoQuery keeps in step with the page cursor.
	 */
	public static void updateMissInfoQuery()
	{
		int id = CGame.GetStateMenuTouchRect(10, 18, 70, 205, 19);

		if (id != -1)
		{
			if (CGame.s_CurLineIndex == id)
			{
				CGame.b_touchMenuChoosed = true;
			}
			else
			{
				CGame.s_CurLineIndex = id;
				CGame.s_refreshFlag = 3;
			}
		}

		if (CGame.isKeyPressed(262144))
		{
			changeState(MISSION_LIST);
			chooseID = 0;
		}
		else if (CGame.isKeyPressed(196640) || CGame.isKeyPressed(196608))
		{
			int size = CMission.s_UnacceptInfoVec.size();
			if (chooseID >= 0 && chooseID < size)
			{
				CMission.UnacceptMissInfo missUnAccInfo = (CMission.UnacceptMissInfo) CMission.s_UnacceptInfoVec.elementAt(chooseID);

				CGame.s_NetComm.sendQueryMissionInfo(missUnAccInfo.missionID);
			}
		}
		else if (CGame.pointerInRect(70 - CGame.s_sprUi.GetFrameWidth(38), 295, CGame.s_sprUi.GetFrameWidth(38), CGame.s_sprUi.GetFrameHeight(38)))
		{
			CGame.s_KeyPressed = 4112;
		}
		else if (CGame.pointerInRect(170, 295, CGame.s_sprUi.GetFrameWidth(38), CGame.s_sprUi.GetFrameHeight(38)))
		{
			CGame.s_KeyPressed = 8256;
		}
		CGame.UpdatePagesAction(false, true);
		// Set every frame, so paintMissInfoQuery redraws the whole table every frame.
		CGame.s_refreshFlag = 3;
	}

	public static void paintMissInfoQuery(Graphics g)
	{
		if (CGame.s_refreshFlag == 3)
		{
			g.setClip(0, 0, 240, 320);
			COMMON.paintIngameBG(CGame.s_gScreenBuffer, true, 4, 43, CGame.getNString(755));
			COMMON.PaintRectWithCorner(CGame.s_gScreenBuffer, 30, 30, 180, 20, 200, true, -1476395008);
			CFont.setBitMapFontTpye(CGame.s_gScreenBuffer, -4426732, -13032703, 0x4);
			CFont.drawString(CGame.s_gScreenBuffer, CGame.getNString(757), 33, 36, 0x0);
			CFont.drawString(CGame.s_gScreenBuffer, CGame.getNString(279), 63, 36, 0x0);
			CFont.drawString(CGame.s_gScreenBuffer, CGame.getNString(282), 94, 36, 0x0);
			CFont.drawString(CGame.s_gScreenBuffer, CGame.getNString(758), 126, 36, 0x0);

			COMMON.paintInforBorder(CGame.s_gScreenBuffer, 18, 70, 205, 191, false, "", false);

			CFont.setBitMapFontTpye(CGame.s_gScreenBuffer, 0xf6e1a9, 16772818, -1);
			COMMON.PaintGrid(CGame.s_gScreenBuffer, 18, 70, 205, 190, 10, new int[]
			{ 1, 0 });
			int size = CMission.s_UnacceptInfoVec.size();

			// Index of the first item on the current page, from CGame.s_TextLine items per page.
			int itemOffHeight = CGame.s_TextLine * CGame.s_CurPage;
			chooseID = CGame.GetPageUninId();
			for (int ii = itemOffHeight; ii < itemOffHeight + 10 && ii < size; ii++)
			{
				CMission.UnacceptMissInfo unaccInfo = (CMission.UnacceptMissInfo) CMission.s_UnacceptInfoVec.elementAt(ii);
				if (unaccInfo == null) continue;
				int id = ii - itemOffHeight;
				String missTypeStr = CGame.getNString(759);
				String lv = "" + (int) unaccInfo.missMinAcceptLv;
				String name = unaccInfo.missName;
				// missTypeAndStatus packs the type in the low 16 bits and the status above them:
				// 0x00010003 gives type 3, status 1.
				int intStss = unaccInfo.missTypeAndStatus & 0x0ffff;
				int status = unaccInfo.missTypeAndStatus >> 16;

				String stateStr = CGame.getNString(760);
				missTypeStr = CMission.GetMissTypeString(intStss, true);

				// Status 1 shows string 761 drawn in red 0xaa1111; any other status shows string
				// 760 in green 0x11aa11.
				if (status == 0x01)
				{
					stateStr = CGame.getNString(761);
				}

				CGame.s_gScreenBuffer.setColor(-4426732);
				CFont.drawString(CGame.s_gScreenBuffer, missTypeStr, 33, id * 19 + 75, 0x0);
				if (status != 0x01)
				{
					CGame.s_gScreenBuffer.setColor(0x11aa11);
					CFont.drawString(CGame.s_gScreenBuffer, stateStr, 94, id * 19 + 75, 0x0);
					CGame.s_gScreenBuffer.setColor(-4426732);
					CFont.drawString(CGame.s_gScreenBuffer, lv, 63, id * 19 + 75, 0x0);
				}
				else
				{
					CGame.s_gScreenBuffer.setColor(0xaa1111);
					CFont.drawString(CGame.s_gScreenBuffer, stateStr, 94, id * 19 + 75, 0x0);
					CGame.s_gScreenBuffer.setColor(-4426732);
					CFont.drawString(CGame.s_gScreenBuffer, lv, 63, id * 19 + 75, 0x0);
				}

				CFont.drawString(CGame.s_gScreenBuffer, name, 126, id * 19 + 75, 0x0);
			}

			// The highlight is placed at chooseID relative to the page start, 19 pixels per row
			// from y 70.
			COMMON.paintChoice(CGame.s_gScreenBuffer, 18, (chooseID - itemOffHeight) * 19 + 70, 205, 19);
			CGame.s_refreshFlag = 0;
		}

		g.drawImage(CGame.s_imgScreenBuffer, 0, 0, 0);
		CGame.PaintPagesState(g, 0, 0, false, 0, true, -1, -1, -1);

	}


	/**
	 * Offers the same three actions as the send menu but reads the destination straight from
	 * CMission.s_MissDetial; back returns to the query table.
	 */
	public static void updateMissInfoDetail()
	{

		CGame.b_touchMenuChoosed = false;
		int id = CGame.GetInforBorderMenuTouchID(SendGuideMenu.length, 0);

		if (id != -1)
		{
			if (CGame.s_currentMenuId == id)
			{
				CGame.b_touchMenuChoosed = true;
			}
			else
			{
				CGame.s_currentMenuId = id;
			}
		}

		if (CGame.isKeyPressed(262144))
		{
			changeState(MISSION_INFO_QUERY);
		}
		else if (CGame.isKeyPressed(16388))
		{
			if (CGame.s_currentMenuId > 0)
			{
				CGame.s_currentMenuId--;
			}
			else
			{
				CGame.s_currentMenuId = SendGuideMenu.length - 1;
			}
			CGame.s_refreshFlag = 3;
		}
		else if (CGame.isKeyPressed(33024))
		{
			if (CGame.s_currentMenuId < (SendGuideMenu.length - 1))
				CGame.s_currentMenuId++;
			else
				CGame.s_currentMenuId = 0;
			CGame.s_refreshFlag = 3;
		}
		else if (CGame.isKeyPressed(196640) || CGame.isKeyPressed(196608))
		{

			switch (CGame.s_currentMenuId)
			{
			// Same zone starts local path finding; map id 0 shows message 742; otherwise a
			// cross-map routing request is sent on the detail's line.
			case 0:
				if (CGame.s_autoFight) CGame.s_autoFight = false;
				CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
				CGame.endCrossMapRouting();
				CPlayer.RideHorse();
				CGame.m_Destination = CMission.s_MissDetial.npcName;
				if (CMission.s_MissDetial.mapId == CGame.s_ZoneId)
				{
					CGame.activePathFind(CMission.s_MissDetial.mapId, CMission.s_MissDetial.mapX, CMission.s_MissDetial.mapY);
					break;
				}
				if (CMission.s_MissDetial.mapId == 0)
				{
					CGame.showMessageBox(CGame.getNString(742));
					break;
				}
				CGame.s_NetComm.sendCrossMapRouting((short) CMission.s_MissDetial.lineId, CMission.s_MissDetial.mapId, CMission.s_MissDetial.mapX, CMission.s_MissDetial.mapY);
				break;
			case 1:
			{

				short missionId = CMission.s_MissDetial.missionId;

				byte destLined = CMission.s_MissDetial.lineId;
				short destZoneID = CMission.s_MissDetial.mapId;

				short destX = CMission.s_MissDetial.mapX;

				short destY = CMission.s_MissDetial.mapY;
				// Map -1 only shows message 739 and stays on this screen; map 0 returns to
				// gameplay with message 738.
				if (destZoneID == -1)
				{
					CGame.showMessageBox(CGame.getNString(739));
					return;
				}

				if (destZoneID == 0)
				{
					CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
					CGame.showMessageBox(CGame.getNString(738));
					return;
				}
				CGame.s_MainChar.AutoWalking_Stop();
				CPlayer.s_StartFindPath = false;
				CGame.endCrossMapRouting();
				CGame.s_isFromChangeMap = true;
				CGame.s_NetComm.sendMoveToMissionPos(missionId, destLined, destZoneID, destX, destY);
				CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
				if (CGame.inDuplicate) CGame.clearDuplicate();

				chooseID = 0;
			}
				break;
			case 2:
				changeState(MISSION_INFO_QUERY);
				break;
			}

		}
	}

	/**
	 * Builds the detail text every frame from CMission.s_MissDetial and draws it with the
	 * three-entry action menu.
	 */
	public static void paintMissInfoDetail(Graphics g)
	{
		g.setClip(0, 0, 240, 320);
		CGame.s_refreshFlag = 0;
		String desc = CGame.getNString(759);

		String stateStr = CGame.getNString(760);
		int intStss = CMission.s_MissDetial.missTypeAndStatus & 0x0ffff;

		int status = CMission.s_MissDetial.missTypeAndStatus >> 16;

		desc = CMission.GetMissTypeString(intStss, true);
		// For status 1 the state text becomes the minimum accept level plus string 763 and is
		// wrapped in a "^r" pair; otherwise string 760 is wrapped in a "^g" pair.
		if (status == 0x01)
		{
			stateStr = (int) CMission.s_MissDetial.minsMinAcceptLv + CGame.getNString(763);
		}
		String textString = null;

		textString = CGame.getNString(764) + CMission.s_MissDetial.missName + "\n";

		textString = textString + CGame.getNString(765) + desc + "\n";
		if (status == 0x01)
		{
			textString = textString + CGame.getNString(766) + "^r" + stateStr + "^r" + "\n";
		}
		else
		{
			textString = textString + CGame.getNString(766) + "^g" + stateStr + "^g" + "\n";
		}
		textString = textString + "NPC:" + CMission.s_MissDetial.npcName + "\n";
		textString = textString + CGame.getNString(767) + CMission.s_MissDetial.mapName + "\n";
		textString = textString + CGame.getNString(768) + "\n";

		// Unlike paintList, only -1 shows string 250; any other nonzero value, including other
		// negatives, prints as a number.
		if (CMission.s_MissDetial.bonusExp != 0)
		{
			if (CMission.s_MissDetial.bonusExp == -1) textString = textString + CGame.getNString(603) + CGame.getNString(250) + "\n";
			else
				textString = textString + CGame.getNString(603) + CMission.s_MissDetial.bonusExp + "\n";
		}

		if (CMission.s_MissDetial.bonusGold != 0)
		{
			if (CMission.s_MissDetial.bonusGold == -1) textString = textString + CGame.getNString(487) + ":" + CGame.getNString(250) + "\n";
			else
				textString = textString + CGame.getNString(487) + ":" + CMission.s_MissDetial.bonusGold + "\n";
		}

		if (CMission.s_MissDetial.bonusBindGold != 0)
		{
			if (CMission.s_MissDetial.bonusBindGold == -1) textString = textString + CGame.getNString(494) + ":" + CGame.getNString(250) + "\n";
			else
				textString = textString + CGame.getNString(494) + ":" + CMission.s_MissDetial.bonusBindGold + "\n";
		}

		if (CMission.s_MissDetial.bonusGuildOffer != 0)
		{
			if (CMission.s_MissDetial.bonusGuildOffer == -1) textString = textString + CGame.getNString(488) + ":" + CGame.getNString(250) + "\n";
			else
				textString = textString + CGame.getNString(488) + ":" + CMission.s_MissDetial.bonusGuildOffer + "\n";
		}

		if (CMission.s_MissDetial.bonusKudos != 0)
		{
			if (CMission.s_MissDetial.bonusKudos == -1) textString = textString + CGame.getNString(604) + ":" + CGame.getNString(250) + "\n";
			else
				textString = textString + CGame.getNString(604) + ":" + CMission.s_MissDetial.bonusKudos + "\n";
		}

		if (CMission.s_MissDetial.bonusRep != 0)
		{
			if (CMission.s_MissDetial.bonusRep == -1) textString = textString + CGame.getNString(490) + ":" + CGame.getNString(250) + "\n";
			else
				textString = textString + CGame.getNString(490) + ":" + CMission.s_MissDetial.bonusRep + "\n";
		}

		if (CMission.s_MissDetial.bonusWuxun != 0)
		{
			if (CMission.s_MissDetial.bonusWuxun == -1) textString = textString + CGame.getNString(496) + ":" + CGame.getNString(250) + "\n";
			else
				textString = textString + CGame.getNString(496) + ":" + CMission.s_MissDetial.bonusWuxun + "\n";
		}

		COMMON.paintInforBorder(g, textString, SendGuideMenu, CGame.s_currentMenuId, 120, false, "", true);
	}

	public static void paintMissShareMenu(Graphics g)
	{
		COMMON.paintInforBorder(g, new String[]
				{ CGame.getString(0, shareMissChoose[0]), CGame.getString(0, shareMissChoose[1]), CGame.getString(0, shareMissChoose[2]), CGame.getString(0, shareMissChoose[3]), CGame.getString(0, shareMissChoose[4]) }, 145, menuID, true, true);
	}

	/**
	 * Every confirm returns to the list. Value 184 needs a nonzero team state and sends a share
	 * request, otherwise it shows message 769; 185 to 187 show message 404; 44 only resets menuID.
	 */
	public static void updateMissShareMenu()
	{
		final int length = shareMissChoose.length;
		updateMenuIDTouchRect(length, 0);
		updateMenuIDUD(length);
		if (CGame.isKeyPressed(262144))
		{
			changeState(MISSION_LIST);
			menuID = 0;
		}
		else if (CGame.isKeyPressed(196640))
		{
			int length2 = CMission.s_CurMisses.size();
			// The share applies to s_CurSelMiss, guarded by chooseID still fitting the current
			// mission list.
			if (chooseID >= 0 && chooseID < length2)
			{
				CMission mission = s_CurSelMiss;
				if (mission != null)
				{
					switch (shareMissChoose[menuID])
					{
					case 44:
						menuID = 0;
						break;
					case 184:
					{
						if (CGame.s_MainChar.m_TeamState == 0)
						{
							CGame.showMessageBox(CGame.getNString(769));
							break;
						}
						CGame.s_NetComm.sendShareMission((byte) 0, mission.m_MissID, 0);
					}
						break;
					case 185:
					case 186:
					case 187:
						CGame.showMessageBox(CGame.getString(0, 404));
						break;
					}
				}
			}
			changeState(MISSION_LIST);
		}
	}

	public static void paintPromptDropMiss(Graphics g)
	{
		COMMON.paintInforBorder(g, CGame.getString(0, 313), DEF.CHOOSE_PROMPT, menuID, 100, true, CGame.getString(0, 177), true);
	}

	/**
	 * Row 0 tries to drop the selected mission and stays on this screen; row 1 or the 262144 key
	 * return to the list.
	 */
	public static void updatePromptDropMiss()
	{
		updateMenuIDTouchRect(2, 0);
		updateMenuIDUD(2);
		if (CGame.isKeyPressed(196608))
		{
			switch (menuID)
			{
			case 0:
				if (chooseID < 0 || chooseID >= CMission.s_CurMisses.size()) break;
				int length = CMission.s_CurMisses.size();
				CMission mission = s_CurSelMiss;
				if (mission == null) break;
				// Missions that CanDrop refuses show message 770 and nothing is sent.
				if (!mission.CanDrop())
				{
					CGame.showMessageBox(CGame.getNString(770));
					break;
				}
				CGame.s_NetComm.sendDropMiss(mission.m_MissID);
				// After the drop request, entries with the same id are removed from the timed
				// mission list.
				if (CMission.m_TimingMission.size() > 0)
				{
					for (int i = 0; i < CMission.m_TimingMission.size(); i++)
					{
						CMission m = (CMission) CMission.m_TimingMission.elementAt(i);
						if (m.m_MissID == mission.m_MissID)
						{
							CMission.m_TimingMission.removeElementAt(i);
						}
					}
				}
				break;
			case 1:
				menuID = 0;
				changeState(MISSION_LIST);
				break;
			}
		}
		else if (CGame.isKeyPressed(262144))
		{
			menuID = 0;

			changeState(MISSION_LIST);
		}
	}


	/**
	 * The background frame depends on the mission status flag: 2, 3, 4 or 8 give -1, 1 gives 181,
	 * 0 gives 182, others keep 4. Statuses 0, 1, 4 and 8 show the offer with rewards; 2 and 3 show
	 * the unfinished view.
	 */
	public static void paintNpcMissionInfo(Graphics g)
	{
		int state = s_NpcShowedMission.m_MissStatusFlag;
		int bgID = 4;
		switch (state)
		{
		case 2:
		case 3:
		case 4:
		case 8:
			bgID = -1;
			break;
		case 1:
			bgID = 181;
			break;
		case 0:
			bgID = 182;
			break;
		}

		if (CGame.s_refreshFlag != 0)
		{
			String npcName = "";
			if (CGame.m_targActor != null)
			{
				npcName = CGame.m_targActor.m_Name;
			}
			// The title is the targeted actor's name, or empty when there is none.
			COMMON.paintIngameBG(CGame.s_gScreenBuffer, true, bgID, 5, npcName, true);
			CGame.paintMiddleFrameBG(CGame.s_gScreenBuffer, CGame.getNString(771));

			switch (state)
			{
			case 0:
			case 1:
			case 4:
			case 8:
				paintMissionBack(CGame.s_gScreenBuffer, CGame.getNString(772));
				break;
			case 2:
			case 3:
				paintMissionBack(CGame.s_gScreenBuffer, CGame.getNString(633));
				break;
			}

			CGame.s_refreshFlag = 0;
			CGame.s_gScreenBuffer.setColor(0);
		}

		g.drawImage(CGame.s_imgScreenBuffer, 0, 0, 0);
		switch (state)
		{
		case 0:
		case 1:
		case 4:
		case 8:
			paintMission(g);
			break;
		case 2:
		case 3:
			paintMissionUnfinish(g);
			break;
		}

	}

	/**
	 * Resets sMissBonusY to 213 and sNeedRollBonus to false, so each full background redraw
	 * restarts the reward scroll.
	 */
	public static void paintMissionBack(Graphics g, String title)
	{
		COMMON.paintInforBorder(g, 30, 58, 180, 120, false, "", false);
		COMMON.PaintRectWithCorner(g, 30, 183, 180, 20, 200, true, -1476395008);
		CFont.setBitMapFontTpye(g, -4426732, -13032703, 0x4);
		CFont.drawString(g, title, 120, 193, 3);
		sMissBonusY = 213;
		sNeedRollBonus = false;
		COMMON.paintInforBorder(g, 30, 208, 180, 75, false, "", false);
	}

	/**
	 * Rewards are drawn from sMissBonusY downward inside the 30,211,180x69 clip: selectable items
	 * first, then fixed items, then one 15-pixel line per nonzero stat reward, with string 250 for
	 * negative amounts.
	 */
	public static void paintMission(Graphics g)
	{
		CFont.setBitMapFontTpye(g, 0xf6e1a9, -13870883, -1);
		String missDesc = s_NpcShowedMission.m_MissDesc;
		if (s_NpcShowedMission.m_MissCanAcceptTimes != 0) missDesc += CGame.getNString(751) + s_NpcShowedMission.m_MissAcceptedTimes + "/" + s_NpcShowedMission.m_MissCanAcceptTimes;
		COMMON.DrawPageRoll(g, missDesc, FontSprite.WraptextB(missDesc, 170, 0), 35, 63, 170, 102, 0, 8, 0x10, false);

		g.setClip(30, 211, 180, 69);
		int downY = sMissBonusY;

		int y = downY;
		y = paintItemBouns(s_NpcShowedMission.m_MissItemBonus_Select, g, y, 386);
		y = paintItemBouns(s_NpcShowedMission.m_MissItemBonus, g, y, 383);

		CFont.setBitMapFontTpye(g, 0xf6e1a9, -13870883, -1);
		int sp = 15;

		if (s_NpcShowedMission.m_MissBonusExp != 0)
		{
			if (s_NpcShowedMission.m_MissBonusExp < 0) CFont.drawString(g, CGame.getString(0, 380) + CGame.getNString(250), 35, y, 0);
			else
				CFont.drawString(g, CGame.getString(0, 380) + s_NpcShowedMission.m_MissBonusExp, 35, y, 0);
			y += sp;
		}
		if (s_NpcShowedMission.m_MissBonusGold != 0)
		{
			if (s_NpcShowedMission.m_MissBonusGold < 0) CFont.drawString(g, CGame.getString(0, 381) + CGame.getNString(250), 35, y, 0);
			else
				CFont.drawString(g, CGame.getString(0, 381) + s_NpcShowedMission.m_MissBonusGold, 35, y, 0);
			y += sp;
		}
		if (s_NpcShowedMission.m_MissBonusBindGold != 0)
		{
			if (s_NpcShowedMission.m_MissBonusBindGold < 0) CFont.drawString(g, CGame.getString(0, 382) + CGame.getNString(250), 35, y, 0);
			else
				CFont.drawString(g, CGame.getString(0, 382) + s_NpcShowedMission.m_MissBonusBindGold, 35, y, 0);
			y += sp;
		}
		if (s_NpcShowedMission.m_MissBonusGuildOffer != 0)
		{
			if (s_NpcShowedMission.m_MissBonusGuildOffer < 0) CFont.drawString(g, CGame.getString(0, 384) + CGame.getNString(250), 35, y, 0);
			else
				CFont.drawString(g, CGame.getString(0, 384) + s_NpcShowedMission.m_MissBonusGuildOffer, 35, y, 0);
			y += sp;
		}
		if (s_NpcShowedMission.m_MissRepBonus != 0)
		{
			if (s_NpcShowedMission.m_MissRepBonus < 0) CFont.drawString(g, CGame.getString(0, 385) + CGame.getNString(250), 35, y, 0);
			else
				CFont.drawString(g, CGame.getString(0, 385) + s_NpcShowedMission.m_MissRepBonus, 35, y, 0);
			y += sp;
		}
		if (s_NpcShowedMission.m_MissBonusWuXun != 0)
		{
			if (s_NpcShowedMission.m_MissBonusWuXun < 0) CFont.drawString(g, CGame.getNString(496) + ":" + CGame.getNString(250), 35, y, 0);
			else
				CFont.drawString(g, CGame.getNString(496) + ":" + s_NpcShowedMission.m_MissBonusWuXun, 35, y, 0);
			y += sp;
		}
		if (s_NpcShowedMission.m_MissBonusKudos != 0)
		{
			if (s_NpcShowedMission.m_MissBonusKudos < 0) CFont.drawString(g, CGame.getNString(486) + ":" + CGame.getNString(250), 35, y, 0);
			else
				CFont.drawString(g, CGame.getNString(486) + ":" + s_NpcShowedMission.m_MissBonusKudos, 35, y, 0);
			y += sp;
		}
		if (!sNeedRollBonus)
		{

			// Content ending below y 283 (213 + 70) does not fit, so scrolling is enabled and the
			// hint string 226 is shown; the flag stays set until paintMissionBack or leaving the
			// screen clears it.
			if (y > 213 + 70)
			{
				sNeedRollBonus = true;
			}
		}
		if (sNeedRollBonus)
		{
			g.setClip(0, 0, 240, 320);
			CFont.setBitMapFontTpye(g, -983184, -13870883, -1);
			CFont.drawString(g, CGame.getNString(226), 120, 315, 33);
		}

		// holding the key scrolls the bonus list up and wraps around at the end
		if (CGame.isKeyHold(1024))
		{
			// y is where the next line would start, so y below 213 means everything has scrolled
			// above the area; the start then jumps to 288, just below it, to scroll in again.
			if (y < 213)
			{
				sMissBonusY = 213 + 75;
			}
			else
			{
				sMissBonusY -= 4;
			}
		}

	}

	/**
	 * Draws a heading at y, then entries from y + 16: at most 3, each an "name@color@itemID"
	 * string whose color and id are parsed as ints. Rows are 18 pixels in the selectable list and
	 * 15 otherwise; the returned y feeds the next call. Example: y 213 with two selectable entries
	 * draws rows at 229 and 247 and returns 265.
	 */
	public static int paintItemBouns(Vector vector, Graphics g, int y, int nameIndex)
	{
		if (vector != null && vector.size() > 0)
		{
			int count = vector.size();
			CFont.setBitMapFontTpye(g, 0xf6e1a9, -13870883, -1);
			CFont.drawString(g, CGame.getString(0, nameIndex), 30 + 5, y, 0);
			int realShowedCount = 0;
			CFont.setBitMapFontTpye(g, -983184, -13870883, -1);
			y += 16;
			for (int i = 0; i < count; i++)
			{
				if (realShowedCount >= 3) break;
				String str = (String) vector.elementAt(i);
				// Null or empty entries are skipped without counting toward the 3, but
				// itemBounsSel_ID still matches the raw vector index.
				if (str == null || str.equals("")) continue;
				if (vector == s_NpcShowedMission.m_MissItemBonus_Select && i == itemBounsSel_ID)
				{
					COMMON.PaintRectWithCorner(g, 30, y - 3 - 1, 170, 18, 199, 1644306, 1640201, 9668973, 5658709, true, -1738007531);
				}
				CFont.setBitMapFontTpye(g, -983184, -13870883, -1);
				int index = str.indexOf("@");
				String name = str.substring(0, index);
				str = str.substring(index + 1);
				index = str.indexOf("@");
				int color = Integer.valueOf(str.substring(0, index));
				String imgID = str.substring(index + 1);
				int itemID = Integer.valueOf(imgID);
				CItem.PaintIcon(g, 30 + 40, y - 3, itemID, color, 1, false, false, 0);
				CFont.drawString(g, name, 30 + 40 + 18, y, 0);

				if (vector == s_NpcShowedMission.m_MissItemBonus_Select)
				{
					y += 18;
				}
				else
				{
					y += 15;
				}
				realShowedCount++;

			}
		}
		return y;
	}

	/**
	 * True once the reward area overflowed; enables the hint and the key-hold scroll in
	 * paintMission.
	 */
	public static boolean sNeedRollBonus = false;

	/**
	 * Shows the NPC's mission description and, if the player's own mission list has one with that
	 * id, that mission's description in the lower area.
	 */
	public static void paintMissionUnfinish(Graphics g)
	{
		CFont.setBitMapFontTpye(g, 0xf6e1a9, -13870883, -1);
		if (s_NpcShowedMission.m_MissDesc != null) COMMON.DrawPageRoll(g, s_NpcShowedMission.m_MissDesc, FontSprite.WraptextB(s_NpcShowedMission.m_MissDesc, 170, 0), 35, 63, 170, 102, 0, 8, 0x10, false);
		CMission mis = CMission.GetMissById(s_NpcShowedMission.m_MissID);
		if (mis != null)
		{
			COMMON.DrawPageRoll(g, mis.m_MissDesc, FontSprite.WraptextB(mis.m_MissDesc, 170, 0), 35, 213, 170, 65, 0, 8, 0x10, false);
		}

	}

	/**
	 * Index into s_NpcShowedMission.m_MissItemBonus_Select picked by touch, -1 for none;
	 * changeState resets it.
	 */
	public static int itemBounsSel_ID = -1;

	/**
	 * Top of the reward area in paintMission; paintMissionBack resets it and holding the 1024 key
	 * lowers it by 4 per frame.
	 */
	public static int sMissBonusY = 213;

	/**
	 * The first row's touch band starts at sMissBonusY + 11 and each row is 18 pixels high from x
	 * 95. Example: sMissBonusY 213 puts row 0 at 224 and row 1 at 242.
	 */
	private static void updateSelectItemBouns(int itemCount)
	{
		int selectStartY = sMissBonusY + 15 - 3 - 1;
		for (int i = 0; i < itemCount; i++)
		{
			if (CGame.pointerInRect(95, selectStartY + i * 18, 170, 18))
			{
				itemBounsSel_ID = i;
			}
		}
	}

	/**
	 * Status 1 confirms straight away. Status 0 first requires a reward choice when selectable
	 * rewards exist, showing message 387 if none is picked. Statuses 2 and 3 only leave on back,
	 * and status 7 leaves on confirm.
	 */
	public static void updateNpcMissionInfo()
	{
		int state = s_NpcShowedMission.m_MissStatusFlag;
		if (state == 1)
		{
			if (CGame.isKeyPressed(196608) || CGame.updateLeftSoftKeyTouchRect())
			{
				CGame.MissionAccpet_Button = null;
				CGame.InitMissionRemind(s_NpcShowedMission.m_MissID, state, s_NpcShowedMission.m_MissNation, s_AcceptNeedNpcCheck);
				CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
			}

		}
		else if (state == 0)
		{
			updateSelectItemBouns(s_NpcShowedMission.m_MissItemBonus_Select.size());
			if (CGame.isKeyPressed(196608) || CGame.updateLeftSoftKeyTouchRect())
			{
				if (s_NpcShowedMission.m_MissItemBonus_Select.size() > 0)
				{
					if (itemBounsSel_ID == -1)
					{
						CGame.showMessageBox(CGame.getString(0, 387));
					}
					else
					{
						if (state != 2)
						{
							CGame.InitMissionRemind(s_NpcShowedMission.m_MissID, state, s_NpcShowedMission.m_MissNation, s_AcceptNeedNpcCheck);
							CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
						}
					}
				}
				else
				{
					if (state != 2)
					{
						CGame.InitMissionRemind(s_NpcShowedMission.m_MissID, state, s_NpcShowedMission.m_MissNation, s_AcceptNeedNpcCheck);
						CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
					}
				}
			}
		}
		else if (state == 2 || state == 3)
		{
			if (CGame.isKeyPressed(262144) || CGame.updateRightSoftKeyTouchRect())
			{
				CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
				return;
			}
		}
		else if (state == 7)
		{
			if (CGame.isKeyPressed(196608) || CGame.updateLeftSoftKeyTouchRect())
			{
				CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
			}
		}
		// Checked for every status; statuses 2 and 3 already returned on this key above, so only
		// here is sNeedRollBonus cleared.
		if (CGame.isKeyPressed(262144) || CGame.updateRightSoftKeyTouchRect())
		{

			CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
			sNeedRollBonus = false;
		}

	}

	/**
	 * Checks each of the 10 row rectangles; a tap on the highlighted row sets b_touchMenuChoosed,
	 * a tap elsewhere moves the highlight.
	 */
	public static void updateMissionGuideTouchRect()
	{
		CGame.b_touchMenuChoosed = false;
		final int[][] RT = CGame.getMenuTouchRect(MAX_DISPLAY_ITEMS, 120, 65, 185, 20, 0);
		for (int i = 0; i < MAX_DISPLAY_ITEMS; i++)
		{

			if (CGame.pointerRInRect(RT[i]))
			{
				if (CGame.s_CurLineIndex == i)
				{
					CGame.b_touchMenuChoosed = true;
				}
				else
				{
					CGame.s_CurLineIndex = i;
				}
			}
		}
	}

	/**
	 * First tap on a row moves menuID and forces a redraw; a second tap on the same row marks a
	 * touch confirm.
	 */
	public static void updateMenuIDTouchRect(int menuLength, int offset)
	{
		int id = CGame.GetInforBorderMenuTouchID(menuLength, offset);
		if (id != -1)
		{
			if (menuID == id)
			{
				CGame.b_touchMenuChoosed = true;
			}
			else
			{
				menuID = id;
				CGame.s_refreshFlag = 3;
			}
		}
	}

	/**
	 * Wraps at both ends: with length 5, up from 0 gives 4 and down from 4 gives 0.
	 */
	public static void updateMenuIDUD(int length)
	{
		length -= 1;
		if (CGame.isKeyPressed(16388))
		{
			menuID = (menuID - 1) >= 0 ? menuID - 1 : length;
		}
		else if (CGame.isKeyPressed(33024))
		{
			menuID = (menuID + 1) > length ? 0 : menuID + 1;
		}
	}

	/**
	 * Records the place name as the destination, then routes to its zone, line, position and place
	 * flag.
	 */
	public static void CheckActivePathFind(CMission.MissPlace p)
	{
		CGame.m_Destination = p.m_PlaceName;
		CheckActivePathFind(p.m_PlaceZoneID, p.m_LineId, p.m_PlaceX, p.m_PlaceY, p.m_PlaceFlag);
	}

	/**
	 * In the current zone path finding starts at once; in another zone a cross-map routing request
	 * is sent, and zone 0 shows message 742. When the main character's state is 4 or 7 neither
	 * starts and the target is stored in the CPlayer fields instead.
	 */
	public static void CheckActivePathFind(int s_QuitBattleToPathFind_ZoneId, int s_QuitBattleToPathFind_Lined, int s_QuitBattleToPathFind_X, int s_QuitBattleToPathFind_Y, int s_MissPlaceType)
	{
		CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
		CPlayer.RideHorse();
		CPlayer.s_MissPlaceType = s_MissPlaceType;
		if (s_QuitBattleToPathFind_ZoneId == CGame.s_ZoneId)
		{
			if (CGame.s_MainChar.m_State != 4 && CGame.s_MainChar.m_State != 7) CGame.activePathFind(s_QuitBattleToPathFind_ZoneId, s_QuitBattleToPathFind_X, s_QuitBattleToPathFind_Y);
			else
			{
				CPlayer.s_QuitBattleToPathFind_ZoneId = s_QuitBattleToPathFind_ZoneId;
				CPlayer.s_QuitBattleToPathFind_Lined = s_QuitBattleToPathFind_Lined;
				CPlayer.s_QuitBattleToPathFind_X = s_QuitBattleToPathFind_X;
				CPlayer.s_QuitBattleToPathFind_Y = s_QuitBattleToPathFind_Y;
			}
		}
		else
		{
			if (s_QuitBattleToPathFind_ZoneId == 0)
			{
				CGame.showMessageBox(CGame.getNString(742));
			}
			else
			{
				if (CGame.s_MainChar.m_State != 4 && CGame.s_MainChar.m_State != 7) CGame.s_NetComm.sendCrossMapRouting((short) (s_QuitBattleToPathFind_Lined), (short) s_QuitBattleToPathFind_ZoneId, (short) s_QuitBattleToPathFind_X, (short) s_QuitBattleToPathFind_Y);
				else
				{
					CPlayer.s_QuitBattleToPathFind_ZoneId = s_QuitBattleToPathFind_ZoneId;
					CPlayer.s_QuitBattleToPathFind_Lined = s_QuitBattleToPathFind_Lined;
					CPlayer.s_QuitBattleToPathFind_X = s_QuitBattleToPathFind_X;
					CPlayer.s_QuitBattleToPathFind_Y = s_QuitBattleToPathFind_Y;
				}
			}
		}
	}
}
