/*
 * Runs the mission screens as a static state machine. changeState sets m_state and builds each
 * screen's scroll list, and the game loop calls update for input and paint for drawing, both
 * switching on m_state. The mission list opens a per-mission menu of places, sharing and dropping.
 * Those places, the guide list and the mission detail screen all lead to a shared three-entry send
 * menu, which path-finds, teleports or cancels and then returns to the screen stored in
 * before_state. Screens pass selections through shared statics such as chooseID, chooseID2,
 * targetID and s_CurSelMiss, and several update methods read values that the matching paint set on
 * the previous frame.
 */
package lormetia.gamevn.classic;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Every member is static, so all screens share one set of selection and scroll state; creating an
 * instance only enters the list state.
 */
public class Mission implements DATA 
{
	public static final int MAX_DISPLAY_ITEMS = 7; 
	/**
	 * Values stored in m_state. paint and update each switch on them, and a state with no case in
	 * a switch does nothing in that switch.
	 */
	public static final int MISSION_LIST = 0; 
	public static final int MISSION_CHOOSE1 = 1;
	public static final int MISSION_SEND = 2;
	public static final int MISSION_SEND1= 3;
	public static final int MISSION_SEND2= 4;
	public static final int MISSION_SEND3= 5;
	public static final int MISSION_GUIDE= 6;
	public static final int MISSION_NOT_DROPMISSON = 7;
	public static final int MISSION_PROMPT_DROPMISSON = 8;
	public static final int MISSION_INFO_QUERY = 9; //可接任务查询界面
	public static final int MISSION_INFO_DETAIL = 10; //信息详细界面
	public static final int MISSION_SHARE_MENU= 11;
	public static final int MISSION_NPC_MISS_INFO = 12;
	public static final int MENU_MISSION_LIST = 128;
	public static final int MENU_MISSION_CHOOSE1 = 129;
	public static final int MENU_MISS_TRANS_SEND = 130;
	
	/**
	 * Rebuilt by paintList on every frame that has missions, one label per mission. updateList
	 * uses its length as the lower limit for the selection, so moving down does nothing until the
	 * list has been painted with missions.
	 */
	static String[] missionLabels;
	/**
	 * Built by paintChoose1 from the selected mission's place names plus three trailing entries.
	 * updateChoose1 reads its length, so the menu must be painted before its input is handled.
	 */
	static String[] placeMenuLabels;
	/**
	 * Mission chosen in the list. paintList refreshes it from the slip selection on each frame,
	 * and the send, share and drop screens all act on it rather than re-reading s_CurMisses.
	 */
	static CMission s_CurSelMiss;
	
	/**
	 * Tracker toggle, drawn and updated at (5, 400) only on the list and query screens;
	 * s_showMissonTrack flips on each press.
	 */
	public static UiFrame.uiBox s_MissonTrackBut = new UiFrame.uiBox(205, 206);//任务追踪开关
	public static boolean s_showMissonTrack = true;//是否显示任务追踪
	/**
	 * String ids for the share menu in display order. updateMissShareMenu also switches on these
	 * values, so changing an entry changes both the label and the action.
	 */
	public static final int[] shareMissChoose = {184, 185, 187, 186, 44};
	static final int SEARCH =0;
	static final int TRANSMITTAL =1;
	/**
	 * menuID is the highlight in the small overlay menus, chooseID indexes s_CurMisses, chooseID2
	 * is the global guide row, targetID is the place index inside the selected mission, and
	 * before_state records which screen opened the send menu.
	 */
	static int menuID = 0, chooseID = 0, chooseID2 = 0, missionID =-1, targetID =0, before_state = 0, index_off = 0;
	static int m_state=0;
	static int [] m1 = {188, 189, 44};
	static int [] menuS = {191, 190, 44};
	
	static int chooseID1 = 0;
	static final int CANCEL = 2; 
	/**
	 * Send menu labels. The slots SEARCH, TRANSMITTAL and CANCEL match the cases updateSendGuide
	 * takes on s_currentMenuId, and the detail screen uses the same three slots as cases 0, 1 and
	 * 2.
	 */
	static String[]SendGuideMenu = new String[3]; 
	static{
		SendGuideMenu[SEARCH] = CGame.getNString(743);
		SendGuideMenu[TRANSMITTAL] = CGame.getNString(744);
		SendGuideMenu[CANCEL] = CGame.getNString(252);
		}
	
	static short[] s_ItemBounsID;
	
	/**
	 * Entering MISSION_LIST here also builds the list slip, which paintList and updateList need
	 * before they run.
	 */
	public Mission(){
		changeState(MISSION_LIST);
	}

	/**
	 * Besides setting the state, every call resets itemBounsSel_ID and sets s_refreshFlag to 3, so
	 * the next paint redraws the buffered background. For the guide, the row count is places plus
	 * non-collect NPCs at 7 rows per page. For example, 3 places and 4 NPCs of which 1 is a
	 * collect NPC give 6 rows on one page.
	 */
	public static void changeState( int i ){
		m_state = i;
		if( i == MISSION_GUIDE ){
			int nFaceCnt = 0;
			// Same filter as getGuideNpc and updateMissionGuide, so the page count matches the
			// rows a player can pick.
			for( int j = 0; j < CActor.s_NpcList.size(); ++j ){
				CNpc npc = (CNpc)CActor.s_NpcList.elementAt( j );
				if( npc != null && !npc.IsItemCollectNpc() )
					nFaceCnt++;
			}
			
			CGame.InitPages( CMission.s_CurMapTransPos.size() + nFaceCnt, 7 );
		}
		else if(i == MISSION_LIST)
		{
			// s_Infor holds the selected tab, 0 for the mission list and 1 for the query screen,
			// as drawn by PaintTabBorder and tested by UpdateTableBorder.
			CSocialUi.s_Infor = 0;
			chooseID = 0;
			int missionCount = 0;
			for(int j = 0; j < CMission.s_CurMisses.size(); j++)
			{
				CMission miss = (CMission)CMission.s_CurMisses.elementAt(j);
				// Only non-null missions are counted. The slip gets that count with 40-pixel rows
				// in the 319-wide left panel at (142, 110).
				missionCount = miss != null ? missionCount+1 : missionCount;
			}
			CGame.slipInstance = new CSlip(142, 110, 319, 40, missionCount, 8, 2);
		}
		else if(i == MISSION_INFO_QUERY)
		{
			CSocialUi.s_Infor = 1;
			int count = 0;
			for(int j = 0; j < CMission.s_UnacceptInfoVec.size(); j++)
			{
				CMission.UnacceptMissInfo info = (CMission.UnacceptMissInfo)CMission.s_UnacceptInfoVec.elementAt(j);
				count = info != null ? count+1 : count;
			}
			
			// The query screen has no side panel, so its slip spans the full 638-pixel width.
			CGame.slipInstance = new CSlip(142, 110, 638, 40, count, 8, 2);
		} 
		
		CGame.s_refreshFlag = 3;
		itemBounsSel_ID = -1;
	}
	
	public static int getState()
	{
		return m_state;
	}
	
	/**
	 * Overlay states paint the mission list first and then their dialog on top. MISSION_SEND3
	 * draws the send menu under its prompt instead.
	 */
	public static void paint(Graphics g)
	{
		switch( m_state )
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
		}

		// The clip is reset to the full screen first because the list painters can leave a panel
		// clip in place that would cut the button off.
		if(getState() == MISSION_LIST || getState() == MISSION_INFO_QUERY)
		{
			Utils.setClip(g, 0, 0, 800, 480);
			if(s_showMissonTrack)
				s_MissonTrackBut.paint(g, 5, 400, CGame.getNString(1307));
			else
				s_MissonTrackBut.paint(g, 5, 400, CGame.getNString(1306));
			Utils.resetClip(g);
		}

	}
	
	public static void update()
	{
		// When gameplay keys cannot be processed, the whole frame's input, the tracker toggle
		// included, is skipped.
		if(CGame.canProcessGameplayKey())
		{
			switch( m_state )
			{
			    case MISSION_LIST:
				    updateList();
					break;
				case MISSION_CHOOSE1:
					updateChoose1();
					break;
				case MISSION_SEND2:
					updateMissionSend2();
					break;
				// SEND3 shares the SEND2 handler, so the same key or touch returns both prompts to
				// MISSION_SEND.
				case MISSION_SEND3:
					updateMissionSend2();
					break;
				case MISSION_SEND:
					updateSendGuide();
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
			}
			
			if(getState() == MISSION_LIST || getState() == MISSION_INFO_QUERY)
			{
				// While tracking is hidden, CMission.s_taskX is forced to -149 on every frame the
				// list or query screen is active.
				if(s_MissonTrackBut.update(5,400))
					s_showMissonTrack = !s_showMissonTrack;
				if(!s_showMissonTrack)
					CMission.s_taskX = -149;
			}

		}

	}
	
	
	
	/**
	 * Only the 262144 key leaves this prompt, and it always goes back to the list.
	 */
	public static void updateNotDropMission(){
		if(CGame.isKeyPressed(262144)){
			changeState(MISSION_LIST);
		}
		
	}
	
	
	public static void paintNotDropMission(Graphics g){
		CGame.paintPrompt1(g,CGame.getString(0, 177), CGame.getString(0, 282));
	}
	
	public static void updateMissionGuide(){
		// A tapped row sets s_CurLineIndex and marks b_touchMenuChoosed for this frame only;
		// frames without a tap clear the flag.
		int updateIndex = CGame.slipInstance.updateSlipTouch();
		if(updateIndex != -1){
			CGame.b_touchMenuChoosed = true;
			CGame.s_CurLineIndex = updateIndex;
		}
		else{
			CGame.b_touchMenuChoosed = false;
		}
		CGame.updateAspect( 20, 240);
        CGame.s_guideStep = 3;
        if( CGame.isKeyPressed( 196640 ) ){
	    	chooseID2 = CGame.s_CurPage * 7 + CGame.s_CurLineIndex;
	    	int nFaceCnt = 0;
	    	for( int j = 0; j < CActor.s_NpcList.size(); ++j ){
				CNpc npc = (CNpc)CActor.s_NpcList.elementAt( j );
				if( npc != null && !npc.IsItemCollectNpc() )
					nFaceCnt++;
			}
	    	
	    	if( chooseID2 < CMission.s_CurMapTransPos.size() + nFaceCnt){
				before_state = MISSION_GUIDE;
				changeState( MISSION_SEND );
	    	}else{
	    		return;
	    	}
	    }
	    else if( CGame.isKeyPressed( 262144 )) {
	    	CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
	    }
		else{
			// With no confirm or back key this frame, paging and line movement are left to
			// UpdatePagesAction.
			CGame.UpdatePagesAction( false, true );
		}
		
	}
		
	
	public static void paintMissionGuide(Graphics g)
	{
		// The title and footer are drawn into the shared screen buffer only when the refresh flag
		// is 3 and the flag is then cleared, so later frames just copy the buffer. paintSendGuide
		// calls this method with the buffer's graphics so the guide stays visible behind the menu.
		if( CGame.s_refreshFlag == 3 )
		{
			Graphics gBuffer = CGame.s_gScreenBuffer;
	        COMMON.paintIngameBG(gBuffer, true, 4, 5, CGame.getString( 0, 221 ) );
	        CFont.setBitMapFontTpye( gBuffer, 0xF6E1A9, 0xFFFFFF, -1 );
	        CFont.drawString( gBuffer, CGame.getString( 0, 222 ), 400, 70, 1 );
	        CFont.drawString( gBuffer, CGame.getString( 2, 1274 ), 400, 415, 1 );
	        CGame.s_refreshFlag = 0;
		}
		g.setClip(0,0,800,480);
		g.drawImage(	CGame.s_imgScreenBuffer, 0, 0, 0 );
		CGame.paintAspect( g, 25, 240);
		int nPageStartIdx = CGame.s_CurPage * 7;
		int nMissPlaceCnt = CMission.s_CurMapTransPos.size();
		short auctionItemID = (short)CGame.GetPageUninId();
			
		CGame.slipInstance.paintChoice(g);
		CGame.slipInstance.paintIndicator(g);
		// Clipped to the 7 visible rows (7 * 40 + 2 high) so rows the slip scrolls outside the
		// panel are cut off.
		g.setClip( 200, 105, 400 + 2, 7 * 40 + 2 );
		
		// Row i is drawn at 105 + i*40 plus the slip offset. Place rows come first, then one row
		// for each NPC that is not a collect NPC, in list order. Rows past those draw nothing.
		for( int i=0; i<CMission.s_CurMapTransPos.size() + CActor.s_NpcList.size(); i++ ){
			int nIconFrameID = -1;
			String szItemName = "";
			if(  i < CMission.s_CurMapTransPos.size() ){
				{
					
					COMMON.PaintGrid( g, 200, 105 + i * 40 + CGame.slipInstance.slip_Cur_Y, 400, 40, 1 );
					
					CMission.MissPlace item = ( CMission.MissPlace )( CMission.s_CurMapTransPos.elementAt( i ) );
					// A place with an empty name shows string 1494, otherwise the name is wrapped
					// in 【】. A null entry leaves the row text empty.
					szItemName = item != null ? ("".equals(item.m_PlaceName) ? CGame.getNString( 1494 ):"【" + item.m_PlaceName+ "】" )	: "";
				}
			}
			else if( i < CMission.s_CurMapTransPos.size() + CActor.s_NpcList.size() ){
				// Subtracting the place count gives the NPC's rank. getGuideNpc skips collect NPCs
				// the same way updateSendGuide does, so the row drawn here and the NPC later
				// chosen agree.
				CNpc npc = getGuideNpc( i-nMissPlaceCnt );
				if( npc != null && !npc.IsItemCollectNpc() ){
					COMMON.PaintGrid( g, 200, 105 + i * 40 + CGame.slipInstance.slip_Cur_Y , 400, 40, 1 );
					szItemName = npc.m_Name;
					// The icon follows m_MissState: 0 gives frame 68 and 1 gives frame 67, both on
					// palette 0, 2 gives 183 and 4 gives 182. Any other state draws no icon.
					switch( npc.m_MissState ){
					case 0:
						CGame.s_sprUi.SetCurrentPalette(0);
						nIconFrameID = 68;
						break;
					case 1:
						CGame.s_sprUi.SetCurrentPalette(0);
						nIconFrameID = 67;
						break;
					case 2:
						nIconFrameID = 183;
						break;
					case 4:
						nIconFrameID = 182;
						break;
					}
				}
			}
			else{
				szItemName = "";
			}
			CFont.setBitMapFontTpye( g, 0xF6E1A9, 0, -1 );
			CFont.drawString( g, szItemName, 200 + 90, 105 + i * 40 + 4 + CGame.slipInstance.slip_Cur_Y);
			if( nIconFrameID != -1 ){
				CGame.s_sprUi.PaintFrame( g, nIconFrameID, 200 + 30, 105 + 4 + i * 40 + CGame.slipInstance.slip_Cur_Y, 0);
			}
			// The palette is reset after every row so one row's palette never carries into the
			// next row or later drawing.
			CGame.s_sprUi.SetCurrentPalette(0);
		}
			
		
	}
	
	/**
	 * The n-th NPC with a guide row, counting only NPCs that are not collect NPCs, or null.
	 */
	private static CNpc getGuideNpc( int n ){
		// Counts down n only on qualifying NPCs. For example, with [collect, A, collect, B] and n
		// = 1, A takes n from 1 to 0 without matching and B then matches at 0. An n at or past the
		// number of qualifying NPCs returns null.
		for( int i = 0; i < CActor.s_NpcList.size(); ++i ){
			CNpc npc = (CNpc)CActor.s_NpcList.elementAt( i );
			if( npc != null && !npc.IsItemCollectNpc() && n-- == 0 )
				return npc;
		}
		return null;
	}

	public static void paintMissionSend3(Graphics g){
		CGame.paintPrompt1(g,CGame.getString(0, 177), CGame.getString(0, 192));
	}
	
	public static void updateMissionSend2(){
		// Either the 262144 key or touch event 5 returns to the send menu that raised this
		// message.
		if(CGame.isKeyPressed(262144) || CGame.updateTouchEventPress5()){
			changeState(MISSION_SEND);
		}
	}
	
	public static void paintMissionSend2(Graphics g)
	{
		// The clip limits the in-game background to the bottom 25-pixel strip, then the full
		// screen is restored for the message border.
		g.setClip(0, 455, 800, 25);
		COMMON.paintIngameBG( g, true, -1, 5, CGame.getNString(734) );
		g.setClip(0, 0, 800, 480);
		COMMON.paintInforBorder( g, CGame.getNString(735), 150, 60, true, CGame.getString(0,177), true );
	}
	
	public static void updateSendGuide(){
		// The touch check can set b_touchMenuChoosed, which the confirm branch below accepts like
		// a key press.
		CGame.updateSendGuideTouchRect();
		CGame.updateAspect( 25, 240);
		// Up and down wrap over the three entries, so 0 up gives 2 and 2 down gives 0. Each move
		// sets refresh 3 and returns, so no other input is handled that frame.
		if( CGame.isKeyPressed( 16388 ) ){
			if( CGame.s_currentMenuId > 0 ){
				CGame.s_currentMenuId--;
			}
			else{
				CGame.s_currentMenuId = 2;
			}
			CGame.s_refreshFlag = 3;
			return;
		}
		else if( CGame.isKeyPressed( 33024 ) ){
			if( CGame.s_currentMenuId < 2 ){
				CGame.s_currentMenuId++;
			}
			else{
				CGame.s_currentMenuId = 0;
			}
			 CGame.s_refreshFlag = 3;
			return;
		}
		else if( CGame.isKeyPressed( 196640 ) || CGame.b_touchMenuChoosed || CGame.updateLeftSoftKeyTouchRect())
		{
			CGame.GuildStepForward(CGame.s_currentMenuId);
			// Refresh 1 makes paintSendGuide redraw the screen underneath on its next pass.
			CGame.s_refreshFlag =  1;
			switch( CGame.s_currentMenuId ){
				case SEARCH://  寻找任务NPC
					if(CGame.s_autoFight)
						CGame.s_autoFight = false;
					if( before_state == MISSION_CHOOSE1 )
					{
						// The bounds check only confirms chooseID still fits s_CurMisses; the
						// mission acted on is s_CurSelMiss.
						if(chooseID >= 0 && chooseID < CMission.s_CurMisses.size()){
							CMission miss = s_CurSelMiss;
							if (miss != null)
							{
								// Search inside a mission needs zone flag 1048576 and at least one
								// transfer position. Otherwise the player returns to gameplay with
								// message 740, and the early return skips the menu reset at the
								// end of this branch.
								if( CGame.IsZoneFlagHas( 1048576 ) && CMission.s_CurMapTransPos.size() != 0 ){
										// targetID, stored by updateChoose1, indexes the selected
										// mission's own place vector, not s_CurMapTransPos.
										CMission.MissPlace item = ( CMission.MissPlace )( miss.m_MissPlace.elementAt( targetID ) );
										if(item != null)
										{
											CGame.endCrossMapRouting();
											CheckActivePathFind(item);
											chooseID = 0;
										}
								}else{
									CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
									CGame.showMessageBox(CGame.getNString(740));
									return;
								}
							}						
						}
					}
					else if(before_state == MISSION_INFO_DETAIL)
					{
						CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
						CGame.endCrossMapRouting();
						CPlayer.RideHorse();
						// In the same zone, path finding starts directly. For map 0 message 742 is
						// shown. Otherwise cross-map routing is sent with the line id of
						// s_CurSelMiss's place at targetID and the coordinates from s_MissDetial.
						if(CMission.s_MissDetial.mapId == CGame.s_ZoneId)
							CGame.activePathFind(CMission.s_MissDetial.mapId, CMission.s_MissDetial.mapX, CMission.s_MissDetial.mapY);
						else
						{
							if(CMission.s_MissDetial.mapId == 0)
							{
								CGame.showMessageBox(CGame.getNString(742));
								break;
							}
							CMission.MissPlace item = ( CMission.MissPlace )( s_CurSelMiss.m_MissPlace.elementAt( targetID ) );
							CGame.s_NetComm.sendCrossMapRouting((short)item.m_LineId,
																CMission.s_MissDetial.mapId,
																CMission.s_MissDetial.mapX,
																CMission.s_MissDetial.mapY);
						}
					}
					else if(before_state == MISSION_GUIDE)
					{
						index_off = 0;
						int zoneID = -1,x = 0,y = 0;
						// Indexes below the place count are transfer places. The rest pick a guide
						// NPC after subtracting that count.
						if(chooseID2 < CMission.s_CurMapTransPos.size()) //NPC 传送信息
						{
							CMission.MissPlace placeItem = ( CMission.MissPlace )( CMission.s_CurMapTransPos.elementAt( chooseID2 ) );
							if(placeItem != null)
							{
								chooseID2 = 0;
								CGame.s_updateMapAll = true;
								zoneID = placeItem.m_PlaceZoneID;
								x = placeItem.m_PlaceX;
								y = placeItem.m_PlaceY;
								CGame.m_Destination = placeItem.m_PlaceName;
							}
						}
						else
						{
							CActor npcItem = getGuideNpc( chooseID2 - CMission.s_CurMapTransPos.size() );
							if(npcItem != null)
							{
								chooseID2 = 0;
								CGame.s_updateMapAll = true;
								zoneID = npcItem.m_ZoneId;
								x = npcItem.m_pX;
								y = npcItem.m_pY;
								CGame.m_Destination = npcItem.m_Name;
							}
						}
						CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
						CGame.endCrossMapRouting();
						CPlayer.RideHorse();
						CGame.activePathFind(zoneID, x, y);
						// Guide destinations always use place type 1, whereas CheckActivePathFind
						// takes the type from the place's m_PlaceFlag.
						CPlayer.s_MissPlaceType = 1;
						chooseID = 0;	
					}
					else 
					{
						break;
					}

					break;
				case TRANSMITTAL://  传送至任务地点
				{
					// lineID defaults to the detail's line id, and a zoneID of -1 marks that no
					// destination was resolved.
					int zoneID = -1,lineID = CMission.s_MissDetial.lineId,x = 0,y = 0;
					if(before_state == MISSION_GUIDE)
					{
						index_off = 0;
						// Teleporting to a transfer place from the guide is not offered: message
						// 736 is shown and the player returns to gameplay.
						if(chooseID2 < CMission.s_CurMapTransPos.size())//NPC传送信息
						{
							CMission.MissPlace item = ( CMission.MissPlace )( CMission.s_CurMapTransPos.elementAt( chooseID2 ) );
							if(item != null)
							{
								CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
								CGame.showMessageBox(CGame.getNString(736));
								return;
							}
						}
						else //活动NPC传送信息
						{
							CActor npcActor = getGuideNpc(chooseID2 - CMission.s_CurMapTransPos.size());
							if(npcActor != null)
							{
								chooseID2 = 0;
								CGame.s_updateMapAll = true;
								zoneID = npcActor.m_ZoneId;
								x = npcActor.m_pX;
								y = npcActor.m_pY;								
							}
						}
					}
					else if(before_state == MISSION_CHOOSE1)
					{
						if(chooseID >= 0 && chooseID < CMission.s_CurMisses.size()){
							CMission miss = s_CurSelMiss;
							if (miss != null)
							{
								// Teleport is allowed when the mission's nation is 5, or when it
								// equals both the current nation and the character's own nation.
								// Any other case shows message 737.
								if((miss.m_MissNation == 5 || (miss.m_MissNation == CGame.s_CurNation
																				&& miss.m_MissNation == CGame.s_MainChar.m_Nation  )
								 )
								) 
								{
									CMission.MissPlace item = (CMission.MissPlace)(miss.m_MissPlace.elementAt( targetID ));
									zoneID = item.m_PlaceZoneID;
									lineID = item.m_LineId;
									x = item.m_PlaceX;
									y = item.m_PlaceY;
								}
								else
								{
									CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
									CGame.showMessageBox(CGame.getNString(737));
									return;
								}
							}
						}
					}
					else if(before_state == MISSION_INFO_DETAIL)
					{
						zoneID = CMission.s_MissDetial.mapId;
						lineID = CMission.s_MissDetial.lineId;
						x = CMission.s_MissDetial.mapX;
						y = CMission.s_MissDetial.mapY;
					}

					// A zoneID of -1 goes back to the guide, or else to the list, with message
					// 739. Zone 0 shows message 738. Any other zone stops auto walking and
					// routing, marks a map change and sends the move request.
					if(zoneID != -1)
					{
						if(zoneID == 0)
						{
							CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
							CGame.showMessageBox(CGame.getNString(738));
							return;
						}

						CGame.s_MainChar.AutoWalking_Stop();
						CPlayer.s_StartFindPath=false;
						CGame.endCrossMapRouting();
						CGame.s_isFromChangeMap = true;
						// The mission id comes from s_CurSelMiss when one is selected, else from
						// the detail record. The line id is narrowed to a byte.
						CGame.s_NetComm.sendMoveToMissionPos(s_CurSelMiss != null ? s_CurSelMiss.m_MissID : CMission.s_MissDetial.missionId, (byte)lineID, zoneID, x, y);
						CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
						// A pending duplicate is cleared after the teleport request.
						if(CGame.inDuplicate)
							CGame.clearDuplicate();
						chooseID = 0;
					}
					else
					{
						if(before_state == MISSION_GUIDE)
							changeState(before_state);
						else
							changeState(MISSION_LIST);
						CGame.showMessageBox(CGame.getNString(739));
					}
					break;
				}
				// Cancel returns to the screen recorded in before_state. For any other
				// before_state the state stays MISSION_SEND.
				case CANCEL:
					if(before_state == MISSION_CHOOSE1)
					{
						changeState(MISSION_LIST);
					}
					else if(before_state == MISSION_GUIDE)
					{
						changeState(MISSION_GUIDE);	
					}
					else if(before_state == MISSION_INFO_DETAIL)
					{
						changeState(MISSION_INFO_DETAIL);
					}
					break;
			}
			// Reached by every confirm that did not return early, so the menu opens on its first
			// entry next time and a stale tap is not replayed.
			CGame.s_currentMenuId = 0;
			CGame.b_touchMenuChoosed = false;
		}
		else if( CGame.isKeyPressed( 262144 ) || CGame.updateRightSoftKeyTouchRect() )
		{
			CGame.GuildStepBackward();
			CGame.GuildStepBackward();
			CGame.s_refreshFlag = 1;
			// Backing out goes to the same screens as Cancel, after stepping the guide back twice.
			if(before_state == MISSION_CHOOSE1)
			{
				changeState(MISSION_LIST);
			}
			else if(before_state == MISSION_GUIDE)
			{
				changeState(MISSION_GUIDE);
			}
			else if(before_state == MISSION_INFO_DETAIL)
			{
				changeState(MISSION_INFO_DETAIL);
			}
		}
	}
	
	public static void paintSendGuide(Graphics g)
	{
		g.setClip(0, 0, 800, 480);

		// The screen underneath is redrawn into the buffer only when the refresh flag is non-zero.
		// The painter is picked by before_state, and the flag is cleared so later frames only copy
		// the buffer.
		if(CGame.s_refreshFlag != 0)
				{
					if( before_state == MISSION_GUIDE)
					{
            				paintMissionGuide( CGame.s_gScreenBuffer );
					}
					else if( before_state == MISSION_CHOOSE1 )
					{
						paintList( CGame.s_gScreenBuffer );
					}
					else if( before_state == MISSION_INFO_DETAIL )
					{
						paintMissInfoDetail( CGame.s_gScreenBuffer );
					}
					else if( before_state == MISSION_SEND2 )
					{
						paintMissionSend2( CGame.s_gScreenBuffer );
					}
					CGame.s_refreshFlag = 0;
				}

			g.drawImage(CGame.s_imgScreenBuffer, 0, 0, 0 );
			// The menu is drawn over the buffer copy on every frame, highlighting s_currentMenuId.
			COMMON.paintInforBorder( g, SendGuideMenu, 250, CGame.s_currentMenuId, true, true );
	}
	 	
	public static void updateChoose1(){
		CGame.s_guideStep = 3;
		int nCnt = placeMenuLabels.length;
		// Touch is checked before up and down, so a tap that moves the highlight can still be
		// shifted by a key in the same frame.
		updateMenuIDTouchRect( nCnt, 0 );
		CGame.updateAspect( 25, 240);
		updateMenuIDUD( nCnt );
		if( CGame.isKeyPressed( 196640 ) )
		{
			CGame.GuildStepForward( menuID );
			// Place entries come first and the last three map by position. For example, with 2
			// places nCnt is 5: entries 0 and 1 open the send menu, 2 opens sharing, 3 opens the
			// drop prompt and 4 returns to the list.
			if( menuID >= 0 && menuID < nCnt-3 )
			{
				targetID = menuID;
				menuID = 0;
				before_state = MISSION_CHOOSE1;
				changeState( MISSION_SEND );
			}
			else if( menuID == nCnt-3 )
			{
				menuID = 0;
				changeState( MISSION_SHARE_MENU );
			}
			else if( menuID == nCnt-2 )
			{
				menuID = 0;
				changeState( MISSION_PROMPT_DROPMISSON );
			}
			else if(menuID == nCnt -1 )
			{
				menuID = 0;
				changeState( MISSION_LIST );
			}
		}
		else if( CGame.isKeyPressed( 262144 ) )
		{
			CGame.GuildStepBackward();
			menuID = 0;
			changeState( MISSION_LIST );
		}
		
	}
	
	public static void paintChoose1( Graphics g )
	{
		// Labels are rebuilt on every paint. With no selected mission nothing is drawn and the
		// previous labels stay in place.
		CMission miss = s_CurSelMiss;
		if (miss != null)
		{
			Vector vec = miss.m_MissPlace;
			placeMenuLabels = new String[vec.size() + 3];
			for(int j = 0; j < vec.size(); j++)
			{				
				CMission.MissPlace item = ( CMission.MissPlace )( vec.elementAt( j ) );
				placeMenuLabels[j] = item.m_PlaceName;
			}
			// The three trailing slots are filled from the end, giving the order 183, 189, 44 that
			// updateChoose1 treats as share, drop and close.
			placeMenuLabels[ placeMenuLabels.length-1 ] = CGame.getString( 0, 44 );
			placeMenuLabels[ placeMenuLabels.length-2 ] = CGame.getString(0,189);
			placeMenuLabels[ placeMenuLabels.length-3 ] = CGame.getString(0,183);
			
			COMMON.paintInforBorder( g, placeMenuLabels, 260, menuID, true, true );
			CGame.PaintMissMenuGuild(g, 260, placeMenuLabels.length);
		}
	}
	
	public static void updateList()
	{
		// Without a slip no input is handled, since selection and scrolling depend on it.
		if(CGame.slipInstance != null)
		{
			int updateIndex = CGame.slipInstance.updateSlipTouch();
			if(updateIndex != -1)
			{
				CGame.b_touchMenuChoosed = true;
				chooseID = CGame.slipInstance.slip_CurSelIndex;
			}
			// Choosing tab 1 records the tab and sends a query with id 0; this method itself does
			// not switch to the query state.
			int source = COMMON.UpdateTableBorder( 211, 10, 60, 0, 0, 15, CSocialUi.s_Infor, 2, null, 4);
			if(source != -1)
			{
				CSocialUi.s_Infor = (byte)source;
				if(source == 1)
					CGame.s_NetComm.sendQueryMissionInfo(0);
			}
			CGame.updateAspect( 25, 240);
			if (CGame.isKeyPressed(196608) || CGame.b_touchMenuChoosed || CGame.updateLeftSoftKeyTouchRect())
			{
				CGame.s_refreshFlag = 1;
				// Confirming an empty list only requests a redraw.
				if(CMission.s_CurMisses == null || CMission.s_CurMisses.size() == 0)
				{
					return;
				}
				// chooseID indexes s_CurMisses directly. A null entry clears s_CurSelMiss and
				// stays on the list.
				CMission miss = (CMission)CMission.s_CurMisses.elementAt( chooseID );
				s_CurSelMiss = miss;
				if(miss != null)
				{
					CGame.GuildStepForward( 0 );
					changeState( MISSION_CHOOSE1 );
				}
				 
			}
			else if( CGame.isKeyPressed( 262144 ) || CGame.updateRightSoftKeyTouchRect())
			{
				CGame.s_refreshFlag = 1;
				CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
				chooseID = 0;
			}
			else if( CGame.isKeyPressed( 16388 ) )
			{
				// Up and down stop at the ends rather than wrapping. The lower limit comes from
				// missionLabels as last painted.
				if( chooseID > 0 )
				{
					chooseID--;
					COMMON.RollY = - 15;
					CGame.s_refreshFlag = 3;
				}
				
			}
			else if( CGame.isKeyPressed(33024) && missionLabels != null)
			{
				if( chooseID < (missionLabels.length -1))
				{
					chooseID++;
					COMMON.RollY = - 15;
					CGame.s_refreshFlag = 3;
				}
				
			}
		}

	}
	
	//绘制任务列表
	public static void paintList(Graphics g)
	{
		g.setClip(0, 0, 800, 480);
		// The list is drawn in the left panel and the selected mission's description and rewards
		// in the right panel. The background icon is dropped (-1) under the SEND2, SEND3 and
		// not-drop prompts and when there are no missions.
		int nCnt = CMission.s_CurMisses.size();
		 if(CGame.s_refreshFlag != 0)
         {
			int state = getState();
            if(state == MISSION_SEND3 || 
               state == MISSION_SEND2 ||
               nCnt == 0 ||
               state == MISSION_NOT_DROPMISSON){
            	COMMON.paintIngameBG(CGame.s_gScreenBuffer, true,  -1,  5, CGame.getString( 0, 180 ) );
            }else{
            	COMMON.paintIngameBG(CGame.s_gScreenBuffer, true,  4,  5, CGame.getString( 0, 180 ) );
            }
         } 
        g.drawImage(CGame.s_imgScreenBuffer, 0, 0, 0 );
        COMMON.PaintRectWithCorner(g, 142, 70, 319, 40, 204, true, 0xA8000000, CGame.getNString(749));
        COMMON.PaintRectWithCorner(g, 467, 70, 319, 40, 204, true, 0xA8000000, CGame.getNString(1262));
        COMMON.paintInforBorder( g, 142, 110, 319, 320, false, "", false, true, null, 0x58000000);
        COMMON.paintInforBorder( g, 467, 110, 319, 320, false, "", false, true, null, 0x58000000);
        String []strArr = new String[2];
        strArr[0] = CGame.getNString(1260);
        strArr[1] = CGame.getNString(1261);
        COMMON.PaintTabBorder(g, 211, 10, 60, 15, CSocialUi.s_Infor, strArr, 4, false);
        if(nCnt != 0)
        {
        	Mission.missionLabels = new String[nCnt];
        	// Row j is drawn at 110 + j * 40 plus the slip's scroll offset, inside the left panel
        	// clip.
        	int slipTop = 110 + CGame.slipInstance.slip_Cur_Y;
        	g.setClip(142, 110, 319, 320);
            for(int j = 0; j < nCnt; j++)
            {				
            	CMission miss = (CMission)CMission.s_CurMisses.elementAt( j );
            	if(miss != null)
            	{
		            // Each label is the type text, then string 203 if the mission failed, else 201
		            // when complete or 200 otherwise, then the mission name.
		            missionLabels[j] = CMission.GetMissTypeString(miss.m_MissType, false);
		            if (!miss.m_MissFailFlag)
		            	missionLabels[j] = missionLabels[j] + (miss.IsComplete() ? CGame.getNString(201) : CGame.getNString(200));
		            else
		            	missionLabels[j] = missionLabels[j] + CGame.getNString(203);
		            missionLabels[j] = missionLabels[j] + miss.m_MissName;
		            CFont.setBitMapFontTpye(g, 0xFFBC7414, 0xFF392301, 4);
		            COMMON.DrawPageRollLR(g, missionLabels[j], CFont.getStringWidth(missionLabels[j]), 142, j * 40 + slipTop, 319, 40, false);
            	}
	     	}
            CGame.slipInstance.paintChoice(g);
    		CGame.slipInstance.paintIndicator(g);
    		CGame.slipInstance.setSlipIndicator(5, 340, 0x464646, 0x909090);
    		COMMON.PaintRectWithCorner(g, 142, 110, 319, 320, 204, false, -1);
    		// The slip's selection feeds chooseID and s_CurSelMiss on each frame, and the other
    		// screens read them from there. An index of -1 leaves s_CurSelMiss null and hides the
    		// right panel.
    		chooseID = CGame.slipInstance.slip_CurSelIndex;
    		CMission miss = null;
    		if(chooseID != -1)
    			miss = (CMission)CMission.s_CurMisses.elementAt( chooseID  );
    		s_CurSelMiss = miss;
    	    if (miss != null)
	        {
	        	String str = CGame.getNString(750)+miss.m_MissDesc;
	        	if(miss.m_MissCanAcceptTimes != 0)
	        	{
	        		str += CGame.getNString(751)+ miss.m_MissAcceptedTimes + "/" + miss.m_MissCanAcceptTimes;
	        	}
	        	for(int i = 0;i < miss.m_MissCond.size();i++)
				{
					CMission.MissCond cond = (CMission.MissCond)miss.m_MissCond.elementAt(i);
					// Type 0 conditions show the raw count. Types 1 and 2 cap the current count at
					// the need, so 7 of 5 shows 5/5. Other types add nothing.
					if(cond.m_CondType == 0)
					{
						str += CGame.getNString(752) + cond.m_CondName+"]:" + cond.m_CondCurNum + "/" + cond.m_CondNeedNum;
					}
					else if(cond.m_CondType == 1 || cond.m_CondType == 2)
					{
						int CurNum = cond.m_CondCurNum;
						if(cond.m_CondCurNum >= cond.m_CondNeedNum)
							CurNum = cond.m_CondNeedNum;
						str += CGame.getNString(753)+cond.m_CondName+"]:" + CurNum + "/" + cond.m_CondNeedNum;
					}
				}

	        	str += CGame.getNString(754);
	        	if(miss.m_MissBonusExp != 0)
	        	{
	        		// A negative bonus shows string 250 in place of a number, and a zero bonus is
	        		// left out. The same rule applies to every bonus below.
	        		if(miss.m_MissBonusExp < 0)
	        			str += "\n" +CGame.getNString(1073) + ":" + CGame.getNString(250)+"";
	        		else
	        			str += "\n" +CGame.getNString(1073) + ":" + miss.m_MissBonusExp+"";
	        	}	
	        	if(miss.m_MissBonusGold != 0)
	        	{
	        		if(miss.m_MissBonusGold < 0)
	        			str +=  "\n" +CGame.getNString(487) + ":"+CGame.getNString(250)+"";
	        		else
	        			str += "\n" +CGame.getNString(487) + ":"+miss.m_MissBonusGold+"";
	        	}
	        	if(miss.m_MissBonusBindGold != 0)
	        	{
	        		if(miss.m_MissBonusBindGold < 0)
	        			str += "\n" +CGame.getNString(494) + ":"+CGame.getNString(250)+"";
	        		else
	        			str += "\n" +CGame.getNString(494) + ":"+miss.m_MissBonusBindGold+"";
	        	}
						        	
	        	if(miss.m_MissBonusGuildOffer != 0)
	        	{
	        		if(miss.m_MissBonusGuildOffer < 0)
	        			str += "\n" +CGame.getNString(488) + ":"+CGame.getNString(250)+"";
	        		else
	        			str += "\n" +CGame.getNString(488) + ":"+miss.m_MissBonusGuildOffer+"";
	        	}
	        	if(miss.m_MissBonusKudos != 0)
	        	{
	        		if(miss.m_MissBonusKudos < 0)
	        			str += "\n" +CGame.getNString(486) + ":"+CGame.getNString(250)+"";
	        		else
	        			str += "\n" +CGame.getNString(486) + ":"+miss.m_MissBonusKudos+"";
	        	}
	        	if(miss.m_MissBonusWuXun != 0)
	        	{
	        		if(miss.m_MissBonusWuXun < 0)
	        			str += "\n" +CGame.getNString(496) + ":"+CGame.getNString(250)+"";
	        		else
	        			str += "\n" +CGame.getNString(496) + ":"+miss.m_MissBonusWuXun+"";
	        	}
	        	
	        	if(miss.m_MissRepBonus != 0)
	        	{
	        		if(miss.m_MissRepBonus < 0)
	        			str += "\n" +CGame.getNString(490) + ":"+CGame.getNString(250)+"";
	        		else
	        			str += "\n" +CGame.getNString(490) + ":"+miss.m_MissRepBonus+"";
	        	}
	        	
	        	for(int i = 0; i < miss.m_MissItemBonus.size(); i++)
	        	{
	        		// Reward entries have the form name@count@id, and cutting at the first @
	        		// leaves only the name. For example, "Sword@2@1001" appends "\nSword". Earlier
	        		// entries are already cut, so the first @ found is always in the newest entry.
	        		String itemString = (String)miss.m_MissItemBonus.elementAt(i);
	        		str += "\n" + itemString;
					// 去掉第一个@及其后的数量与物品ID部分
					int pos = str.indexOf("@");
					if (pos != -1)
						str = str.substring(0, pos);
	        	}
				CFont.setBitMapFontTpye(g, 0xF6E1A9, 0x402712, 4);
				// The text is wrapped at 311 pixels and drawn scrollable in the right panel at
				// (472, 116).
				COMMON.DrawPageRoll(g, str, FontSprite.WraptextB(str, 311, 0), 472, 116, 319, 320, 0, 15, 16, false);	
        	}
        	
	     }
	}

	
	public static void updateMissInfoQuery()
	{
		CGame.updateAspect( 25, 240);
		// A tapped row becomes both the current line and chooseID.
		int updateIndex = CGame.slipInstance.updateSlipTouch();
		if(updateIndex != -1)
		{
			CGame.s_CurLineIndex = updateIndex;
			chooseID = CGame.s_CurLineIndex;
			CGame.b_touchMenuChoosed = true;
		}
		int source = COMMON.UpdateTableBorder( 211, 10, 60, 0, 0, 15, CSocialUi.s_Infor, 2, null, 4);
		if(source != -1)
		{
			CSocialUi.s_Infor = (byte)source;
			// Picking tab 0 returns to the mission list.
			if(source == 0)
			{
				changeState(MISSION_LIST);
			}
		}
		if(CGame.isKeyPressed(262144))
		{
			changeState(MISSION_LIST);
			chooseID = 0;
		}
		else if(CGame.isKeyPressed( 196640 ) || CGame.isKeyPressed( 196608 ))
		{
			int infoCnt = CMission.s_UnacceptInfoVec.size();
			// Confirm sends a query for the chosen mission's id when chooseID is in range; no
			// state change happens here.
			if(chooseID >= 0 && chooseID < infoCnt)
			{
				CMission.UnacceptMissInfo tempInfo = (CMission.UnacceptMissInfo)(CMission.s_UnacceptInfoVec.elementAt(chooseID));
				CGame.s_NetComm.sendQueryMissionInfo(tempInfo.missionID);
			}
		}
		CGame.UpdatePagesAction( false, true );
		// Refresh is requested on every frame, so this screen is fully redrawn each time.
		CGame.s_refreshFlag = 3;
	}
	
	public static void paintMissInfoQuery(Graphics g)
	{
		g.setClip(0, 0, 800, 480);
		COMMON.paintIngameBG(g, true,  4,  5, CGame.getNString(755));
        COMMON.PaintRectWithCorner(g, 142, 70, 638, 40, 204, true, 0xA8000000, CGame.getNString(756));
        COMMON.paintInforBorder( g, 142, 110, 638, 320, false, "", false, true, null, 0x58000000);
        String []strArr = new String[2];
        strArr[0] = CGame.getNString(1260);
        strArr[1] = CGame.getNString(1261);
        COMMON.PaintTabBorder(g, 211, 10, 60, 15, CSocialUi.s_Infor, strArr, 4, false);
		int count = 0;
		for(int i = 0; i < CMission.s_UnacceptInfoVec.size(); i++)
		{
			CMission.UnacceptMissInfo info = (CMission.UnacceptMissInfo)CMission.s_UnacceptInfoVec.elementAt(i);
			count = info != null ? count+1 : count;
		}
		g.setClip(142, 110 + 6, 638, 320);
		CGame.slipInstance.paintChoice(g);
		CGame.slipInstance.paintIndicator(g);
		COMMON.PaintRectWithCorner(g, 142, 110, 638, 320, 204, false, -1);
		for(int i = 0; i < count; i++)
		{
			CMission.UnacceptMissInfo info = (CMission.UnacceptMissInfo)CMission.s_UnacceptInfoVec.elementAt(i);
			if(info != null)
			{
				String missType = CGame.getNString(759);
				String missLv = ""+info.missMinAcceptLv;
				String missName = info.missName;
					
				// missTypeAndStatus packs the type into the low 16 bits and the status above them.
				// For example, 0x00010003 gives type 3 and status 1.
				int missTypeCode = info.missTypeAndStatus&0xFFFF;
				int statusCode = info.missTypeAndStatus>>16;
				String statusStr = CGame.getNString(760);
				String missTypeStr = CMission.GetMissTypeString(missTypeCode, true);
				if(statusCode == 1)
					statusStr = CGame.getNString(761);
				g.setColor( 0xFFBC7414 );
				// Row i's text sits 10 pixels below its 40-pixel row top, moved by the slip
				// offset.
				int yy = 110+10+i * 40 + CGame.slipInstance.slip_Cur_Y;
				CFont.drawString(g, missTypeStr, 142+60, yy, 0);
				// Status 1 is drawn in red, any other status in green. The level is drawn in the
				// same colour either way.
				if(statusCode != 1)
				{
					g.setColor( 0x11AA11 );
					CFont.drawString(g, statusStr, 142+300, yy, 0);
					g.setColor( 0xFFBC7414 );
					CFont.drawString(g, missLv, 142+180, yy, 0);
				}
				else
				{
					g.setColor( 0xAA1111 );
					CFont.drawString(g, statusStr, 142+300, yy, 0);
					g.setColor( 0xFFBC7414 );
					CFont.drawString(g, missLv, 142+180, yy, 0);
				}
				CFont.drawString(g, missName, 142+420, yy, 0);
			}
		}
		g.setClip(0, 0, 800, 480);
	}


	public static void updateMissInfoDetail()
	{
		int menuID;
		CGame.b_touchMenuChoosed = false;
		// Touch follows the updateMenuIDTouchRect pattern on s_currentMenuId: tapping the
		// highlighted entry sets b_touchMenuChoosed, tapping another only moves the highlight.
		menuID = CGame.GetInforBorderMenuTouchID(SendGuideMenu.length, 0);
		if(menuID != -1)
		{
			if(CGame.s_currentMenuId == menuID)
				CGame.b_touchMenuChoosed = true;
			else
				CGame.s_currentMenuId = menuID;
		}
		
		if(CGame.isKeyPressed(262144))
		{
			changeState(MISSION_INFO_QUERY);
		}
		else if( CGame.isKeyPressed( 16388 ) ){
			// Up and down wrap over SendGuideMenu's three entries in the same way as in
			// updateSendGuide.
			if( CGame.s_currentMenuId > 0 ){
				CGame.s_currentMenuId--;
			}
			else{
				CGame.s_currentMenuId = SendGuideMenu.length-1;
			}
			CGame.s_refreshFlag = 3;
		}
		else if( CGame.isKeyPressed( 33024 ) ){
			if( CGame.s_currentMenuId < SendGuideMenu.length-1 ){
				CGame.s_currentMenuId++;
			}
			else{
				CGame.s_currentMenuId = 0;
			}
			 CGame.s_refreshFlag = 3;
		}
		else if( CGame.isKeyPressed( 196640 ) || CGame.isKeyPressed( 196608 ) )
		{
			switch(CGame.s_currentMenuId)
			{
				case 0:
				{
					// Auto fight is switched off before path finding, as in the send menu's
					// search.
					if(CGame.s_autoFight)
						CGame.s_autoFight = false;
					CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
					CGame.endCrossMapRouting();
					CPlayer.RideHorse();
					CGame.m_Destination = CMission.s_MissDetial.npcName;
					// In the same zone, path finding starts directly. Otherwise message 742 is
					// shown for map 0, and for any other map cross-map routing is requested with
					// the detail's line id.
					if(CMission.s_MissDetial.mapId == CGame.s_ZoneId)
						CGame.activePathFind(CMission.s_MissDetial.mapId, CMission.s_MissDetial.mapX, CMission.s_MissDetial.mapY);
					else
					{
						if(CMission.s_MissDetial.mapId == 0)
						{
							CGame.showMessageBox(CGame.getNString(742));
							break;
						}
						CGame.s_NetComm.sendCrossMapRouting((short)CMission.s_MissDetial.lineId,
															CMission.s_MissDetial.mapId,
															CMission.s_MissDetial.mapX,
															CMission.s_MissDetial.mapY);
					}
					break;
				}
				case 1:
				{
					// Teleport uses only the detail record. Zone 0 shows message 738 and returns;
					// the -1 branch is reached only if mapId itself is -1.
					int zoneID = -1,lineID = 0,x = 0,y = 0;
					short missionID = CMission.s_MissDetial.missionId;
					zoneID = CMission.s_MissDetial.mapId;
					lineID = CMission.s_MissDetial.lineId;
					x = CMission.s_MissDetial.mapX;
					y = CMission.s_MissDetial.mapY;
					if(zoneID != -1)
					{
						if(zoneID == 0)
						{
							CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
							CGame.showMessageBox(CGame.getNString(738));
							return;
						}
						CGame.s_MainChar.AutoWalking_Stop();
						CPlayer.s_StartFindPath=false;
						CGame.endCrossMapRouting();
						CGame.s_isFromChangeMap = true;
						CGame.s_NetComm.sendMoveToMissionPos(missionID, (byte)lineID, zoneID, x, y);
						CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
						if(CGame.inDuplicate)
							CGame.clearDuplicate();
						chooseID = 0;
					}
					else
					{
						CGame.showMessageBox(CGame.getNString(739));
					}
					break;
				}
				// Cancel returns to the query screen rather than the mission list.
				case 2:
						changeState(MISSION_INFO_QUERY);
						break;
			}
		}
	}
	
	public static void paintMissInfoDetail(Graphics g)
	{
		g.setClip(0, 0, 800, 480);
		// The refresh flag is cleared here because this screen draws straight to g on every frame
		// without a buffer.
		CGame.s_refreshFlag = 0;
		String missType = CGame.getNString(759);
		String statusStr = CGame.getNString(760);
		int missTypeCode = CMission.s_MissDetial.missTypeAndStatus&0xFFFF;
		int statusCode = CMission.s_MissDetial.missTypeAndStatus>>16;
		String missTypeStr = CMission.GetMissTypeString(missTypeCode, true);
		
		// For status 1 the status text becomes the minimum accept level followed by string 763.
		if(statusCode == 1)
			statusStr = CMission.s_MissDetial.minsMinAcceptLv + CGame.getNString(763);

		String detail = CGame.getNString(764) + CMission.s_MissDetial.missName + "\n";
		detail += CGame.getNString(765) + missTypeStr + "\n";
		// The status text is wrapped in ^r markers for status 1 and ^g markers otherwise.
		if(statusCode == 1)
			detail += CGame.getNString(766) + "^r" + statusStr + "^r\n";
		else	
			detail += CGame.getNString(766) + "^g" + statusStr + "^g\n";	
		detail += "NPC:" + CMission.s_MissDetial.npcName + "\n";
		detail += CGame.getNString(767) + CMission.s_MissDetial.mapName + "\n";
		detail += CGame.getNString(768) + "\n";
        if(CMission.s_MissDetial.bonusExp != 0)
        {
        	// Here only a value of exactly -1 shows string 250. Other negative values print as
        	// numbers, unlike paintList, which treats any negative value this way.
        	if(CMission.s_MissDetial.bonusExp == -1)
        		detail = detail + CGame.getNString(603) + CGame.getNString(250) + "\n";
    		else
    			detail = detail + CGame.getNString(603) + CMission.s_MissDetial.bonusExp + "\n";
        }
        if(CMission.s_MissDetial.bonusGold !=0)
		{        	
			if(CMission.s_MissDetial.bonusGold == -1)
				detail = detail + CGame.getNString(487) + ":" + CGame.getNString(250) + "\n";
			else
				detail = detail + CGame.getNString(487) + ":" + CMission.s_MissDetial.bonusGold + "\n";
		}		
		if(CMission.s_MissDetial.bonusBindGold != 0)
		{        	
			if(CMission.s_MissDetial.bonusBindGold == -1)
				detail = detail + CGame.getNString(494) + ":" + CGame.getNString(250) + "\n";
			else
				detail = detail + CGame.getNString(494) + ":" +CMission.s_MissDetial.bonusBindGold + "\n";
		}		
		if(CMission.s_MissDetial.bonusGuildOffer != 0)
		{       	
			if(CMission.s_MissDetial.bonusGuildOffer == -1)
				detail = detail + CGame.getNString(488) + ":" + CGame.getNString(250) + "\n";
			else
				detail = detail + CGame.getNString(488) + ":" + CMission.s_MissDetial.bonusGuildOffer + "\n";
		}		
		if(CMission.s_MissDetial.bonusKudos != 0)
		{       	
			if(CMission.s_MissDetial.bonusKudos == -1)
				detail = detail + CGame.getNString(604) + ":" + CGame.getNString(250) + "\n";
			else
				detail = detail + CGame.getNString(604) + ":" + CMission.s_MissDetial.bonusKudos + "\n";
		}
		if(CMission.s_MissDetial.bonusRep !=0)
		{        	
			if(CMission.s_MissDetial.bonusRep == -1)
				detail = detail + CGame.getNString(490) + ":" + CGame.getNString(250) + "\n";
			else
				detail = detail + CGame.getNString(490) + ":" + CMission.s_MissDetial.bonusRep + "\n";
		}
		if(CMission.s_MissDetial.bonusWuxun != 0)
		{        	
			if(CMission.s_MissDetial.bonusWuxun == -1)
				detail = detail + CGame.getNString(496) + ":" + CGame.getNString(250) + "\n";
			else
				detail = detail + CGame.getNString(496) + ":" + CMission.s_MissDetial.bonusWuxun + "\n";
		}
		// The detail text and the shared send menu are drawn in one 400-wide border, highlighting
		// s_currentMenuId.
		COMMON.paintInforBorder(g, detail, SendGuideMenu, CGame.s_currentMenuId, 400, false, "", true);
	}

	public static void paintMissShareMenu(Graphics g)
	{
		// Labels are rebuilt from shareMissChoose on every frame, so their order always matches
		// the ids that updateMissShareMenu switches on.
		COMMON.paintInforBorder( g, 
								 new String[] { 
									CGame.getString(0,shareMissChoose[0]),
									CGame.getString(0,shareMissChoose[1]),
									CGame.getString(0,shareMissChoose[2]),
									CGame.getString(0,shareMissChoose[3]),
									CGame.getString(0,shareMissChoose[4]),
								 }, 260, menuID, true, true );
	}
	
	public static void updateMissShareMenu()
	{
		int nCnt = shareMissChoose.length;
		updateMenuIDTouchRect( nCnt, 0 );
		
		CGame.updateAspect( 25, 240);
		updateMenuIDUD( nCnt );
		if( CGame.isKeyPressed(262144) )
		{
			changeState( MISSION_LIST );
			menuID = 0;
		}
		else if( CGame.isKeyPressed(196640) )
		{
			int count = CMission.s_CurMisses.size();
			if( chooseID >= 0 && chooseID < count )
			{
				CMission miss = s_CurSelMiss; 
				if(miss != null)
				{
					// Dispatch is by string id, not by position. 44 only resets the highlight, 184
					// shares with the team, and 185 to 187 show message 404.
					switch( shareMissChoose[menuID] )
					{
						case 44:
							menuID = 0;
							break;
						case 184:
							// Team state 0 shows message 769 instead of sending the share request.
							if(CGame.s_MainChar.m_TeamState == 0)
							{
								CGame.showMessageBox(CGame.getNString(769));
							}
							else
								CGame.s_NetComm.sendShareMission((byte)0, miss.m_MissID, 0);
							break;
						case 185:
						case 186:
						case 187:
							CGame.showMessageBox(CGame.getString(0, 404));
							break;
					}
				}
			}
			// Every confirm returns to the list, whatever the outcome.
			changeState( MISSION_LIST );
		}
	}
	
	public static void paintPromptDropMiss(Graphics g){
		COMMON.paintInforBorder( g, CGame.getString(0, 313), DEF.CHOOSE_PROMPT, menuID, 150, true, CGame.getString(0,177), true );
	}
	
	public static void updatePromptDropMiss(){
		updateMenuIDTouchRect( 2, 0 );
		
		CGame.updateAspect( 25, 240);
		updateMenuIDUD( 2 );
		// This prompt confirms only on 196608, not on 196640 as the other menus also accept.
		if( CGame.isKeyPressed( 196608 ) )
		{
			switch( menuID ){
			case 0:
				if(chooseID >= 0 && chooseID < CMission.s_CurMisses.size())
				{
					int count = CMission.s_CurMisses.size();
					CMission miss = s_CurSelMiss;
					if (miss != null)
					{
						// Only missions whose CanDrop is true are sent for dropping; the others
						// show message 770.
						if(miss.CanDrop())   // 通知服务器放弃任务
						{
							CGame.s_NetComm.sendDropMiss(miss.m_MissID);

							// Entries with the dropped mission's id are also removed from
							// m_TimingMission.
							if(CMission.m_TimingMission.size() > 0)
							{
								for(int i = 0; i < CMission.m_TimingMission.size(); i++)
								{
									if(((CMission)(CMission.m_TimingMission.elementAt(i))).m_MissID == miss.m_MissID)
									{
										CMission.m_TimingMission.removeElementAt(i);	
									}
								}
							}
						}
						else
							CGame.showMessageBox(CGame.getNString(770));
					}
				}
				
			// Case 0 falls through into this break, so after a drop attempt the prompt stays open;
			// only case 1 or the 262144 key leave it.
			default:
				break;
			
			case 1:
				menuID = 0;
				changeState( MISSION_LIST );
				break;
			}
		}
		else if( CGame.isKeyPressed(262144) )
		{
			menuID = 0;
			changeState( MISSION_LIST );
		}
		
	}
	
	/**
	 * Wraps at both ends. For example, with nCnt 5, moving up from 0 gives 4 and moving down from
	 * 4 gives 0.
	 */
	public static void updateMenuIDUD( int nCnt )
	{
		int max = nCnt - 1;
		if( CGame.isKeyPressed( 16388 ) )
		{
			menuID = menuID - 1 >= 0 ? menuID - 1 : max;
		}
		else if( CGame.isKeyPressed( 33024 ) )
		{
			menuID = menuID + 1 > max ? 0 : menuID + 1;
		}
	}
	 
	public static void updateMissionGuideTouchRect(){
		CGame.b_touchMenuChoosed = false;
		// Seven 400 x 40 touch rows start at (400, 105), matching the guide's visible page.
		int[][] rectArr = CGame.getMenuTouchRect( 7, 400, 105, 400, 40, 0 );
		for( int i = 0; i < 7; i++ )
		{
			if( CGame.pointerRInRect( rectArr[i] ) )
			{
				// A tap on the row that is already current confirms it; a tap on another row only
				// moves the current line.
				if( CGame.s_CurLineIndex == i )
					CGame.b_touchMenuChoosed = true;
				else
					CGame.s_CurLineIndex = i;
			}
		}
	}
	
	public static void updateMenuIDTouchRect( int nMenuCnt, int nOff )
	{
		// Tapping the highlighted entry confirms it through b_touchMenuChoosed. Tapping another
		// entry moves menuID and requests refresh 3 without confirming.
		int none = CGame.GetInforBorderMenuTouchID( nMenuCnt, nOff );
        if( none != -1 )
        {
        	if( menuID == none )
        		CGame.b_touchMenuChoosed = true;
        	else
        	{
        		menuID = none;
        		CGame.s_refreshFlag = 3;
        	}
        }
	}
	
	/**
	 * The mission shown in the NPC dialog. s_AcceptNeedNpcCheck is passed unchanged to
	 * InitMissionRemind.
	 */
	public static CMission s_NpcShowedMission = new CMission();
	public static byte s_AcceptNeedNpcCheck = 1;
	public static int s_ShareMissPlayer = -1;			//邀请组队成员ID
	/**
	 * sMissBonusY is the top of the dialog's reward list and moves as it scrolls. paintMissionBack
	 * resets it to 115.
	 */
	public static int sMissBonusY = 285;
	/**
	 * Set once the rewards reach below y 400, and cleared by paintMissionBack or by leaving the
	 * dialog.
	 */
	public static boolean sNeedRollBonus = false;
	/**
	 * Index of the chosen optional reward in m_MissItemBonus_Select, or -1 when none is chosen;
	 * changeState resets it.
	 */
	public static int itemBounsSel_ID = -1;
	public static void paintNpcMissionInfo( Graphics g )
	{
		int missionStatus = s_NpcShowedMission.m_MissStatusFlag;
		
		int iconID;
		// The header icon follows the status flag: 1 gives 181, 0 gives 182, 2, 3, 4 and 8 give no
		// icon, and any other value gives 4.
		switch( missionStatus )
		{
			case 2:
			case 3:
			case 4:
			case 8:
				iconID = -1;
				break;
			case 1:
				iconID = 181;
				break;
			case 0:
				iconID = 182;
				break;				
			default:
				iconID = 4;
				break;
		}
		if( CGame.s_refreshFlag != 0 )
		{
			String targetName = "";
			if( CGame.m_targActor != null )
			{
				targetName = CGame.m_targActor.m_Name;
			}
			COMMON.paintIngameBG(CGame.s_gScreenBuffer, true,  iconID,  5, targetName, true );
			CGame.paintMiddleFrameBG( CGame.s_gScreenBuffer, CGame.getNString(771), 5, 70, 0 );
			// The frame is built in the buffer only on refresh. Statuses 0, 1, 4 and 8 get the
			// reward panel titled 772, statuses 2 and 3 get the panel titled 633, and other
			// statuses get no panel.
			if( missionStatus == 1 ||
				missionStatus == 4 ||
				missionStatus == 8 ||
				missionStatus == 0 )
			{
				paintMissionBack( CGame.s_gScreenBuffer, CGame.getNString(772) );
			}
			else if( missionStatus == 2 || 
					 missionStatus == 3 )
			{
				paintMissionBack( CGame.s_gScreenBuffer, CGame.getNString(633) );
			}
			CGame.s_refreshFlag = 0;
			CGame.s_gScreenBuffer.setColor( 0 );
		}
		g.drawImage( CGame.s_imgScreenBuffer, 0, 0, 0 );
		if( missionStatus == 1 ||
			missionStatus == 4 ||
			missionStatus == 0 ||
			missionStatus == 8 )
		{
			// On every frame the buffer is copied first, then the live contents for the same
			// status groups are drawn over it.
			paintMission( g );
		}
		else if( missionStatus == 2 ||
				 missionStatus == 3 )
		{
			paintMissionUnfinish( g );
		}
	}
	
	public static void paintMissionBack( Graphics g, String name )
	{
		COMMON.paintInforBorder( g, 5, 110, 390, 340, false, "", false );
		CGame.paintMiddleFrameBG( CGame.s_gScreenBuffer, name, 405, 70, 0 );
		// Drawing the panels restarts the reward list at its top and clears the scroll hint.
		sMissBonusY = 115;
		sNeedRollBonus = false;
		COMMON.paintInforBorder( g, 405, 110, 390, 340, false, "", false );
	}
	
	public static void paintMission( Graphics g )
	{
		CFont.setBitMapFontTpye( g, 0xF6E1A9, 0xFF2C58DD, -1 );
		String missionDesc = s_NpcShowedMission.m_MissDesc;
		if(s_NpcShowedMission.m_MissCanAcceptTimes != 0)
		{
			missionDesc += CGame.getNString(751)+ s_NpcShowedMission.m_MissAcceptedTimes + "/" + s_NpcShowedMission.m_MissCanAcceptTimes;
		}
		COMMON.DrawPageRoll( g, missionDesc, FontSprite.WraptextB(missionDesc, 382,0), 10, 115, 390, 340, 0, 14, 16, false );

		String btnStr = CGame.getString( 0, 181 );
		// The button label follows the status: 1 uses string 181, 0 and 7 use 182, and 2, 3, 4, 5
		// and 8 use 44.
		if( s_NpcShowedMission.m_MissStatusFlag == 1 )
		{
			btnStr = CGame.getString(  0, 181 );
		}
		else if( s_NpcShowedMission.m_MissStatusFlag == 0 ||
				 s_NpcShowedMission.m_MissStatusFlag == 7 )
		{
			btnStr = CGame.getString( 0, 182 );
		}
		else if( s_NpcShowedMission.m_MissStatusFlag == 2 ||
				 s_NpcShowedMission.m_MissStatusFlag == 3 ||
				 s_NpcShowedMission.m_MissStatusFlag == 5 ||
				 s_NpcShowedMission.m_MissStatusFlag == 4 || 
				 s_NpcShowedMission.m_MissStatusFlag == 8 )
		{
			btnStr = CGame.getString( 0, 44 );
		}
		// No button is drawn for statuses 4 and 5.
		if(s_NpcShowedMission.m_MissStatusFlag != 5 && 
		   s_NpcShowedMission.m_MissStatusFlag != 4)
			CGame.MissionAccpet_Button.paint( g, btnStr );
		
		
		g.setClip(410, 115, 390, 340);
		//画奖励物品列表
		int sMissBouns_Y = sMissBonusY;
		sMissBouns_Y = paintItemBouns(s_NpcShowedMission.m_MissItemBonus_Select, g, sMissBouns_Y, 386);
		sMissBouns_Y = paintItemBouns(s_NpcShowedMission.m_MissItemBonus, g, sMissBouns_Y, 383);
		CFont.setBitMapFontTpye( g, 0xF6E1A9, 0xFF2C58DD, -1 );
			int  yy = sMissBouns_Y;
		if(s_NpcShowedMission.m_MissBonusExp != 0)
		{
			if(s_NpcShowedMission.m_MissBonusExp < 0)
				CFont.drawString(g, CGame.getString( 0, 380 ) + CGame.getNString(250)+"", 410, yy, 0);
			else
				CFont.drawString(g, CGame.getString( 0, 380 ) + s_NpcShowedMission.m_MissBonusExp+"", 410, yy, 0);
			yy += 40;
		}
		if(s_NpcShowedMission.m_MissBonusGold != 0)
		{
			if(s_NpcShowedMission.m_MissBonusGold < 0)
				CFont.drawString(g, CGame.getString( 0, 381 ) + CGame.getNString(250)+"", 410, yy, 0);
			else
				CFont.drawString(g, CGame.getString( 0, 381 ) + s_NpcShowedMission.m_MissBonusGold+"", 410, yy, 0);
			yy += 40;
		}
		if(s_NpcShowedMission.m_MissBonusBindGold != 0)
		{
			if(s_NpcShowedMission.m_MissBonusBindGold < 0)
				CFont.drawString(g, CGame.getString( 0, 382 ) + CGame.getNString(250)+"", 410, yy, 0);
			else
				CFont.drawString(g, CGame.getString( 0, 382 ) + s_NpcShowedMission.m_MissBonusBindGold + "", 410, yy, 0);
			yy += 40;
		}
		if(s_NpcShowedMission.m_MissBonusGuildOffer != 0)
		{
			if(s_NpcShowedMission.m_MissBonusGuildOffer < 0)
				CFont.drawString(g, CGame.getString( 0, 384 ) + CGame.getNString(250)+"", 410, yy, 0);
			else
				CFont.drawString(g, CGame.getString( 0, 384 ) + s_NpcShowedMission.m_MissBonusGuildOffer + "", 410, yy, 0);
			yy += 40;
		}
		if(s_NpcShowedMission.m_MissRepBonus != 0)
		{
			if(s_NpcShowedMission.m_MissRepBonus < 0)
				CFont.drawString(g, CGame.getString( 0, 385 ) + CGame.getNString(250)+"", 410, yy, 0);
			else
				CFont.drawString(g, CGame.getString( 0, 385 ) + s_NpcShowedMission.m_MissRepBonus + "", 410, yy, 0);
			yy += 40;
		}
		if(s_NpcShowedMission.m_MissBonusWuXun != 0)
		{
			if(s_NpcShowedMission.m_MissBonusWuXun < 0)
				CFont.drawString(g, CGame.getNString(496)+":"+CGame.getNString(250), 410, yy, 0);
			else
				CFont.drawString(g, CGame.getNString(496)+":" + s_NpcShowedMission.m_MissBonusWuXun, 410, yy, 0);
			yy += 40;
		}
		if(s_NpcShowedMission.m_MissBonusKudos != 0)
		{
			if(s_NpcShowedMission.m_MissBonusKudos < 0)
				CFont.drawString(g, CGame.getNString(486)+":"+CGame.getNString(250), 410, yy, 0);
			else
				CFont.drawString(g, CGame.getNString(486)+":" + s_NpcShowedMission.m_MissBonusKudos, 410, yy, 0);
			yy += 40;
		}

		// Once set, the scroll hint stays on even if later frames fit, until the panels are
		// redrawn.
		if(!sNeedRollBonus && yy > 400)
			sNeedRollBonus = true;
		if(sNeedRollBonus)
		{
			g.setClip(0, 0, 800, 480);
			CFont.setBitMapFontTpye( g, 0xFFF0FF70, 0xFF2C58DD, -1 );
			CFont.drawString(g, CGame.getNString(226), 200, 475, 33 );
		}

		// While key 1024 is held, the list moves up 4 pixels per frame. When the end of the list
		// has risen above y 285, it jumps back to start at 405.
		if((CGame.isKeyHold(1024)))
		{
			if(yy < 285)
				sMissBonusY = 405;
			else
				sMissBonusY -= 4;
		}

	}

	public static int paintItemBouns(Vector m_MissItemBonus, Graphics g, int yy, int descStrID)
	{
		// A null or empty vector draws nothing and returns yy unchanged.
		if(m_MissItemBonus == null)
			return yy;
		if(m_MissItemBonus.size() > 0)
		{
			int count = m_MissItemBonus.size();
			CFont.setBitMapFontTpye( g, 0xF6E1A9, 0xFF2C58DD, -1 );
			CFont.drawString(g, CGame.getString( 0, descStrID ), 410, yy, 0);
			CFont.setBitMapFontTpye( g, 0xFFF0FF70, 0xFF2C58DD, -1 );
			// The header takes 41 pixels. At most 3 non-empty entries are drawn, and empty strings
			// are skipped without counting toward that limit.
			yy += 41;
			//绘制奖励物品，最多3个
			int roolCount = 0;
			for(int i = 0 ; i < count && roolCount < 3; i++)
			{
				String itemDesc = (String)m_MissItemBonus.elementAt(i);
				if(itemDesc != null && !itemDesc.equals(""))
				{
					int desc_split_num_index = -1;
					int desc_split_index = -1;
					String item_name = null;
					String item_num_string = null;
					String item_id_string = null;

					// Optional rewards are recognised by identity with m_MissItemBonus_Select.
					// Only those get the selection highlight and 58-pixel rows; fixed rewards use
					// 40-pixel rows.
					if(m_MissItemBonus == s_NpcShowedMission.m_MissItemBonus_Select)
					{
						if(i == itemBounsSel_ID)
						{
							COMMON.PaintRectWithCorner(g, 410, yy-11-3, 380, 58, 203, 0x191712, 0x190709, 0x93896D, 0x565855, true, 0x98681C15);
						}
					}
					CFont.setBitMapFontTpye( g, 0xFFF0FF70, 0xFF2C58DD, -1 );
					// Each entry must hold two @ separators with numeric count and id, otherwise
					// substring or Integer.valueOf throws. For example, "Herb@5@2001" gives the
					// name Herb, count 5 and id 2001.
					desc_split_index = itemDesc.indexOf("@");
					item_name = itemDesc.substring(0, desc_split_index);
					itemDesc = itemDesc.substring(desc_split_index+1);
					//解出物品数量
					desc_split_num_index = itemDesc.indexOf("@");
					item_num_string = itemDesc.substring(0, desc_split_num_index);
					item_id_string = itemDesc.substring(desc_split_num_index+1);
					int count_items = Integer.valueOf(item_num_string).intValue();
					int itemID = Integer.valueOf(item_id_string).intValue();
					CItem.PaintIcon(g, 410 + 70, yy-11, itemID, count_items, 1, false, false, 0);
					CFont.drawString(g, item_name, 410 + 70+58, yy, 0);

					if(m_MissItemBonus == s_NpcShowedMission.m_MissItemBonus_Select)
						yy += 58;
					else
						yy += 40;
					roolCount++;
				}

			}

		}
		// The returned value is the y where the next block should start.
		return yy;
	}

	public static void paintMissionUnfinish( Graphics g ){
		
		CFont.setBitMapFontTpye( g, 0xF6E1A9, 0xFF2C58DD, -1 );
		// The left panel shows the dialog's mission text. The right panel shows the description of
		// the player's own mission with the same id, when GetMissById finds one.
		if(s_NpcShowedMission.m_MissDesc != null)
		{
			COMMON.DrawPageRoll( g, s_NpcShowedMission.m_MissDesc, FontSprite.WraptextB(s_NpcShowedMission.m_MissDesc, 390,0), 10, 115, 390, 340, 0, 14, 16, false );
		}
		CMission missInfo = null;
		missInfo = CMission.GetMissById(s_NpcShowedMission.m_MissID);
		if(missInfo != null)
		{
			COMMON.DrawPageRoll( g, missInfo.m_MissDesc, FontSprite.WraptextB(missInfo.m_MissDesc, 390,0), 410, 115, 390, 340, 0, 4, 16, false );
		}
	}
	
	private static void updateSelectItemBouns(int count)
	{
		// The first touch row starts at sMissBonusY + 40 - 11 - 3 = sMissBonusY + 26, then every
		// 58 pixels. For example, 115 gives row tops 141 and 199. The last row hit wins.
		int sMissBouns_Y = sMissBonusY;
		sMissBouns_Y += 40;
		sMissBouns_Y -= 11;
		sMissBouns_Y -= 3;

		for(int i = 0; i < count; i++)
		{
			if(CGame.pointerInRect(410, sMissBouns_Y + i * 58, 380, 58))
			{
				itemBounsSel_ID = i;
			}
		}
	}
	public static void updateNpcMissionInfo()
	{
		int missionStatus = s_NpcShowedMission.m_MissStatusFlag;
		if( missionStatus == 1 )
		{
			if( CGame.isKeyPressed( 196608 ) || 
				CGame.updateLeftSoftKeyTouchRect() || 
				CGame.MissionAccpet_Button.update( 572, 400 ) )
			{
				// Accepting clears MissionAccpet_Button before the reminder is set up and play
				// resumes.
				CGame.MissionAccpet_Button = null;
				CGame.InitMissionRemind( s_NpcShowedMission.m_MissID, missionStatus, s_NpcShowedMission.m_MissNation, s_AcceptNeedNpcCheck );
				CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
			}
		}
		else if(missionStatus == 0)
		{
			// For status 0, touch picks the optional reward first. When optional rewards exist,
			// confirming without a pick shows message 387 and stays in the dialog.
			updateSelectItemBouns(s_NpcShowedMission.m_MissItemBonus_Select.size());
			if( CGame.isKeyPressed( 196608 ) || 
					CGame.updateLeftSoftKeyTouchRect() || 
					CGame.MissionAccpet_Button.update( 572, 400 ) ){
					if(s_NpcShowedMission.m_MissItemBonus_Select.size() > 0)//是否需要选择奖励物品
					{
						if(itemBounsSel_ID == -1)//未选择奖励物品
							CGame.showMessageBox(CGame.getString(0, 387));
						else
						{
							if(missionStatus != 2)
							{
								CGame.InitMissionRemind( s_NpcShowedMission.m_MissID, missionStatus, s_NpcShowedMission.m_MissNation, s_AcceptNeedNpcCheck );
								CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
							}
						}
					}
					else
					{
						if(missionStatus != 2)
						{
							CGame.InitMissionRemind( s_NpcShowedMission.m_MissID, missionStatus, s_NpcShowedMission.m_MissNation, s_AcceptNeedNpcCheck );
							CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
						}
					}
					
				}
		}
		else if( missionStatus == 2 ||
				missionStatus == 3 )
		{
			// Statuses 2 and 3 leave on the 262144 key, the right soft key or the dialog button,
			// and return at once.
			if( CGame.isKeyPressed( 262144 ) || 
					CGame.updateRightSoftKeyTouchRect() || 
					CGame.MissionAccpet_Button.update( 572, 400 ) )
				{
					CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
					return;
				}
		}
		else if( missionStatus == 7 )
		{
			if( CGame.isKeyPressed( 196608 ) || 
					CGame.updateLeftSoftKeyTouchRect() || 
					CGame.MissionAccpet_Button.update( 572, 400 ) )
				{
					CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
				}
		}
		// This back check runs for every status not handled above and also clears the reward
		// scroll hint.
		if( CGame.isKeyPressed( 262144 ) || CGame.updateRightSoftKeyTouchRect())
		{
			 CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();//back
			 sNeedRollBonus = false;
		}

	}
	
	public static void CheckActivePathFind(CMission.MissPlace item) {
		// The place name becomes the destination label, and the place's own flag is used as the
		// place type.
		CGame.m_Destination = item.m_PlaceName;
		CheckActivePathFind(item.m_PlaceZoneID, item.m_LineId, item.m_PlaceX, item.m_PlaceY, item.m_PlaceFlag);
	}

	public static void CheckActivePathFind(int s_QuitBattleToPathFind_ZoneId,
			int s_QuitBattleToPathFind_Lined, int s_QuitBattleToPathFind_X,
			int s_QuitBattleToPathFind_Y, int s_MissPlaceType) {
		// In the current zone, path finding starts unless the main character's state is 4 or 7. In
		// those states the target is stored in CPlayer's QuitBattle fields instead. Zone 0 shows
		// message 742. Any other zone sends cross-map routing with all values narrowed to short,
		// again storing the target instead when the state is 4 or 7.
		CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
		CPlayer.RideHorse();
		CPlayer.s_MissPlaceType = s_MissPlaceType;
		if(s_QuitBattleToPathFind_ZoneId == CGame.s_ZoneId)
		{
			if(CGame.s_MainChar.m_State != 4 && CGame.s_MainChar.m_State != 7)
				CGame.activePathFind(s_QuitBattleToPathFind_ZoneId, s_QuitBattleToPathFind_X, s_QuitBattleToPathFind_Y);
			else
			{
				CPlayer.s_QuitBattleToPathFind_ZoneId = s_QuitBattleToPathFind_ZoneId;
				CPlayer.s_QuitBattleToPathFind_Lined = s_QuitBattleToPathFind_Lined;
				CPlayer.s_QuitBattleToPathFind_X = s_QuitBattleToPathFind_X;
				CPlayer.s_QuitBattleToPathFind_Y = s_QuitBattleToPathFind_Y;
			}
		}
		else if(s_QuitBattleToPathFind_ZoneId == 0)
		{
			CGame.showMessageBox(CGame.getNString(742));
		}
		else if(CGame.s_MainChar.m_State != 4 && CGame.s_MainChar.m_State != 7)
			CGame.s_NetComm.sendCrossMapRouting((short)s_QuitBattleToPathFind_Lined, (short)s_QuitBattleToPathFind_ZoneId, (short)s_QuitBattleToPathFind_X, (short)s_QuitBattleToPathFind_Y);
		else
		{
			CPlayer.s_QuitBattleToPathFind_ZoneId = s_QuitBattleToPathFind_ZoneId;
			CPlayer.s_QuitBattleToPathFind_Lined = s_QuitBattleToPathFind_Lined;
			CPlayer.s_QuitBattleToPathFind_X = s_QuitBattleToPathFind_X;
			CPlayer.s_QuitBattleToPathFind_Y = s_QuitBattleToPathFind_Y;
		}
	}
}
