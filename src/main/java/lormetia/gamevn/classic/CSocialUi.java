/*
 * Runs the game's social screen: paged lists of players (friends, blacklist, enemies, nearby, same
 * city, bounty, team, guild, alliance) and auction entries, a per-row action menu, a yes/no prompt
 * for risky actions, and the server requests each action sends through CGame.s_NetComm. Paint and
 * Update both switch on s_State, while s_Infor picks which list is drawn and which menu applies.
 * Init sets s_Infor and calls InitInfor, which either asks the server for a list and shows the
 * wait indicator or binds s_InforList to a vector already held by CGame and sets up paging.
 * InitMenu picks an int[] of string ids for the selected row and builds the labels, and UpdateMenu
 * hands the chosen id to DoMenuAction, whose switch performs the action. Every field is static and
 * read alongside CGame, CAuction, Faction and CPackage state, so the screen keeps its values
 * between visits.
 */
package lormetia.gamevn.classic;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * No instance state is kept: every field and method is static, so there is a single shared social
 * screen whose values persist until Init, ClearData or the update code changes them.
 */
public class CSocialUi implements DATA, IUnitDef, Society_System{
	/************关系************/
	//关系类型
	public final static byte PLAYERLIST_TYPE_NEAR = 0;//附近玩家类型
	public final static byte PLAYERLIST_TYPE_ONECITY = 1;//同城玩家类型
	public final static byte PLAYERLIST_TYPE_FRIEND = 2;//好友类型
	public final static byte PLAYERLIST_TYPE_BLACK = 3;//黑名单类型
	public final static byte PLAYERLIST_TYPE_ENEMY = 4;//仇人类型	
	/**
	 * The bounty and alliance request codes sit at 100 and 101, apart from the 0–4 list codes; the
	 * enemy (4) and bounty (100) codes are also sent as the script type in DoMenuAction's default
	 * branch.
	 */
	public final static byte PLAYERLIST_TYPE_XUANSHANG = 100;//悬赏列表
	public final static byte PLAYERLIST_TYPE_ALLIANCE = 101;//联盟列表

	//信息类型
	public static final byte INFOR_FRIEND = 0;//好友类型
	/**
	 * Screen ids stored in s_Infor; each value also indexes MAX_LINES, so a new id needs a
	 * matching MAX_LINES entry. Friend (0) and black (1) are adjacent, which the key-driven tab
	 * switch in UpdateInfor relies on when it adds or subtracts one.
	 */
	public final static byte INFOR_BLACK = 1;//黑名单类型
	public final static byte INFOR_ENEMY = 2;//仇人类型
	public static final byte INFOR_SHITU = 3;//师徒类型
	public static final byte INFOR_JIEYI = 4;//结义类型
	public static final byte INFOR_MARRY = 5;//结婚类型
	public static final byte INFOR_TEAM = 6;//队伍类型
	public static final byte INFOR_GUILD = 7;//帮派类型
	public static final byte INFOR_NEAR = 8;//附近玩家类型
	public static final byte INFOR_ONECITY = 9;//同城玩家列表
	public static final byte INFOR_XUANSHANG = 10;//悬赏列表
	public static final byte INFOR_AUCTION_LIST = 11;//拍卖列表
	public static final byte INFOR_AUCTION_ITEM = 12;//拍卖物品信息	
	public static final byte INFOR_AUCTION_MY_ISSUE = 13;//我的拍卖
	public static final byte INFOR_AUCTION_MY_BID = 14;//我的竞价
	public static final byte INFOR_ALLIANCE = 15;//联盟

	//子状态
	public static final int LIST_SUB_STATE_NORMAL = 0;	// 无
	/**
	 * Outside the normal value, these sub-states turn the friend list into a target picker for
	 * giving or asking for an item: InitMenu swaps in a two-entry confirm menu, PaintMenu draws a
	 * titled prompt, and tab switching is refused with a message box until the state is set back
	 * to normal.
	 */
	public static final int SUB_STATE_ASKFOR_COMFIRM = 1;
	public static final int SUB_STATE_GIVE_COMFIRM = 2;

	//主状态
	public static final int STATE_NONE = 0; //默认状态	
	/**
	 * Values of s_State; Paint and Update dispatch on them, and the menu, remind and set-duty
	 * states share UpdateMenu.
	 */
	public static final int STATE_MENU = 1; //菜单选择
	public static final int STATE_REMIND = 2; //提醒
	public static final int STATE_SETDUTY = 3; // 设定帮派职位
	public static final int STATE_AUCTIONITEMINFO = 4; // 拍卖物品信息

	//提醒类型
	public static final int REMIND_NONE = 0;
	/**
	 * Each value selects the prompt text in InitRemind and the server call that DoRemindAction
	 * makes when the prompt is confirmed.
	 */
	public static final int REMIND_CHANGECHAIR = 1;
	public static final int REMIND_KICKMEMBER = 2;
	public static final int REMIND_DIS_GUILD = 3;
	public static final int REMIND_EXIT_GUILD = 4;
	public static final int REMIND_DEL_FRIEND = 5;
	public static final int REMIND_ZHUANRANG_TEAM = 6;
	public static final int REMIND_LEAVE_TEAM = 7;
	public static final int REMIND_DISS_TEAM = 8;
	public static final int REMIND_AUCTION_BUY = 9;
	
	/************************变量定义***************************/	
	public static final int SOCIAL_OPERATION = 3400;
	
	/**
	 * Set by EnterSocialMenu; cleared when DoMenuAction runs, when the back key closes a menu in
	 * UpdateMenu, and by ClearData.
	 */
	public static boolean s_isInSocialMenu = false;
	public static boolean s_InGlobleMenu = false; //为true时 菜单为进入地图时菜单
	//子状态
	public static int s_listSubState = LIST_SUB_STATE_NORMAL;

	//信息类型
	public static byte s_Infor=INFOR_FRIEND;
	// 上次信息类型
	public static byte s_preInfor = INFOR_FRIEND;
	//信息列表
	public static Vector s_InforList = new Vector();

	//附近玩家列表
	public static Vector s_PlayerList = new Vector();
	//主状态
	public static int s_State=STATE_NONE; 
	//菜单列表
	public static String[] s_MenuStr;	
	//菜单当前选择索引
	public static int s_MenuIndex;
	//主菜单id
	public static int[] s_Menu;
	//提醒文字
	public static String s_RemindStr;
	//提醒类型
	public static int s_RemindType = REMIND_NONE;
	//脚本回调id
	public static int s_CallBackId;
	
	/******************SocialMenu相关*******************/
	//菜单列表
	public static String[] s_DutyMenu;	
	//玩家当前选择 
	public static CPlayer s_CurSelPlayer;	
	
	//物品当前选择 
	public static CItem s_CurSelItem;
	//touch
	public static byte s_selTabIdx = 0;
	/**
	 * Index 0 is painted and hit-tested at (15, 388) on the guild screen and the alliance
	 * declaration tab; the array is not created in this class, so it has to hold an element before
	 * those screens are shown.
	 */
	public static UiFrame.uiBox[] s_Buttons;
	//socialui
	public static final int[] MAX_LINES = {6,6,6,6,6,6,6,6,6,6, 6, 6, 6, 6, 6, 6};
	static final int[] TITLE_TAB_NAME = {1417,1418,1419};
	/**
	 * String ids of the relation tabs; UpdateInforTabTouchRect maps the first three to the friend,
	 * black and enemy lists and answers the last three with a message box instead of switching.
	 */
	static final int[] RELATION_TAB_NAME = {84,86,447,448,449,450};
	/**
	 * Code compares the entry at s_selTabIdx against these ids rather than comparing the index: 56
	 * is the member list, 53 own guild details, 1268 the guild notice and 55 the list of all
	 * guilds.
	 */
	static final int[] GULID_TAB_NAME = {56,53,1268,55};	// 帮派Tab
	/**
	 * As with the guild tabs, the entry at s_selTabIdx is compared by id: 432 is the alliance's
	 * guild list, 433 the declaration, 434 the text in s_Alliance_FightInfo and 435 the text in
	 * s_Alliance_WenmingInfo.
	 */
	static final int[] ALLIANCE_TAB_NAME = {432, 433, 434, 435};	// 联盟Tab
	
	/**
	 * A null text means not yet fetched: selecting its tab in UpdateInforTabTouchRect sends a
	 * request only while the field is null, and PaintData skips drawing a null fight or wenming
	 * text.
	 */
	public static String s_Alliance_Notice = null;
	public static String s_Alliance_FightInfo = null;
	public static String s_Alliance_WenmingInfo = null;
	public static int s_Alliance_Money;
	/**
	 * Touch and scroll helper rebuilt by InitInfor for the team and guild lists;
	 * UpdateInforNearTouchRect copies its selected index back into CGame.s_CurLineIndex.
	 */
	public static CSlip s_SocialSlip;
	/**
	 * When true on the declaration tab, a modify button is drawn and both that button and the menu
	 * key send sendModifyNotice.
	 */
	public static boolean s_CanModifyAllianceNotice = false;

	//菜单
	static final int[] AUCTION_MENU = {121, 122, 123, 124, 125, 126, 127, 128, 44};
	static final int[] AUCTIONITEM_MENU = {121, 123, 124, 44};
	static final int[] AUCTION_ISSUE_MENU = {122, 128, 129, 44};
	static final int[] AUCTIONITEM_ISSUE_MENU = {121, 129, 44};
	static final int[] AUCTION_BID_MENU = {122, 123, 124, 128, 44};
	/**
	 * The self variants apply when the selected team row is the main character; the leader
	 * variants add kick (104), hand over leadership (105) and disband (107).
	 */
	static final int[] TEAMLEADER_MENU_SELF = {106, 107, 44};
	static final int[] TEAM_MENU_SELF = {106, 44};
	static final int[] TEAMLEADER_MENU = {94, 95, 104, 105, 106, 107, 120, 44};
	static final int[] TEAM_MENU = {94, 95, 106, 120, 44};
	static final int[] FRIEND_MENU = {94, 95, 113, 96, 118, 44};
	static final int[] BLACKLIST_MENU = {94, 114, 44};
	/**
	 * Chosen by InitMenu in the friend list's ask-for and give sub-states; 204 sends an ask-for
	 * request and 203 a give, and both put the list back in the normal sub-state.
	 */
	static final int[] ASKFOR_CONFIRM_MENU = {204, 44};
	static final int[] GIVE_CONFIRM_MENU = {203, 44};
	/**
	 * Picked by InitGuildMenu from the main character's m_chairman rank: 112 (hand over the chair)
	 * appears in the leader's array alone, 109 (kick) in the leader's and vice leader's, and 108
	 * (set duty) also in the elder's, while the plain member array has none of them.
	 */
	static final int[] FACTION_LEAD_MENU = {94, 95, 96, 112, 108, 109, 119, 44};
	static final int[] FACTION_VICELEAD_MENU = {94, 95, 96, 109, 108, 119, 44};
	static final int[] FACTION_ELDER_MENU = {94, 95, 96, 108, 119, 44};
	static final int[] FACTION_MENMBER_MENU = {94, 95, 96, 119, 44};
	/**
	 * Used when the selected guild row is the main character: rank 1 gets disband (110) plus a
	 * server menu request (426), any other rank gets leave guild (111).
	 */
	static final int[] FACTION_LEADSELF_MENU = {110, 426, 44};
	static final int[] FACTION_SELF_MENU = {111, 44};
	static final int[] NEAR_PLAYER_MENU = {94, 95, 96, 116, 44};
	static final int[] ALLIANCE_MENU = {94, 95, 459, 44};
	/************************变量定义***************************/		

	
	/************************方法***************************/
	public static void SetListSubState(int listSubState)
	{
		// Called by DoMenuAction after a give or ask-for confirm to return the friend list to
		// normal.
		s_listSubState = listSubState;
	}

	//初始化模块
	public static void Init(final byte infor){
		// Resets to the plain list state before InitInfor runs, so a menu or prompt left from the
		// previous screen is not drawn over the new list.
		s_Infor = infor;
		s_State = STATE_NONE;

		InitInfor();
	}
	
	//清除模块所有数据
	public static void ClearData()
	{
		// Drops the player list and clears the menu flags; s_Infor and s_InforList keep their
		// values.
		s_PlayerList = null;
		s_State = STATE_NONE;
		s_isInSocialMenu = false;
		s_InGlobleMenu = false;
	}

	//画show
	public static void Paint(final Graphics g){
		// Every state except the auction item panel draws the list first, so menus, prompts and
		// the duty picker are overlays on it; the item panel is drawn by CPackage alone.
		switch(s_State){
		case STATE_NONE:
			PaintInfor(g);
			break;
		case STATE_MENU:
			PaintInfor(g);
			PaintMenu(g);
			break;
		case STATE_REMIND:
			PaintInfor(g);
			PaintRemind(g);
			break;
		case STATE_SETDUTY: //设置帮派职位
			PaintInfor(g);
			PaintSetDuty(g);
			break;
		case STATE_AUCTIONITEMINFO:
			CPackage.PaintInfor(g, 0, 0, -1, true);
			break;
		}
	}

	//进入社交菜单
	public static int s_serialId = 0;
	/**
	 * With checkSerial set, a call whose serialId differs from s_serialId is ignored; a match (or
	 * no check) opens the menu at its first entry. When CGame.s_waitType is 8 the stored serial is
	 * reset to 0.
	 */
	public static void EnterSocialMenu(int serialId, boolean checkSerial)
	{
		if (!checkSerial || serialId == s_serialId)
		{
			if (CGame.s_waitType == 8)
				s_serialId = 0;

			s_MenuIndex = 0;
			s_State = STATE_MENU;
			s_isInSocialMenu = true;
		}
	}

	//update
	public static void Update(){
		// Mirrors Paint's dispatch; the menu, remind and set-duty states all reach UpdateMenu,
		// which reads s_State to decide what the confirm key does.
		switch(s_State){
		case STATE_NONE:
			UpdateInfor();
			break;
		case STATE_MENU:
			UpdateMenu();
			break;
		case STATE_REMIND:
			UpdateRemind();
			break;
		case STATE_SETDUTY:
			UpdateSetDuty();
			break;
		case STATE_AUCTIONITEMINFO:
			// Any close input clears CPackage.s_CheckItemId and returns to the list before the
			// panel updates, so the panel gets no input on the frame it closes.
			if(CGame.isKeyPressed(393216)
					|| CGame.updateLeftSoftKeyTouchRect() || CGame.updateRightSoftKeyTouchRect())
			{
				CPackage.s_CheckItemId = 0;
				s_State = STATE_NONE;
				return;
			}
			CPackage.UpdateItemInfor(false);
			break;
		}
	}

	/**
	 * Rebinds the list for the current s_Infor without sending any request to the server.
	 */
	public static void InitInfor(){
		InitInfor(false);
	}

	//初始化信息
	public static void InitInfor(boolean bTabChanged){
		// Forces a full redraw of the screen buffer; the class sets 3 wherever the view changes.
		CGame.s_refreshFlag = 3;
		
		//if this tab need request info from server, just request it
		if(bTabChanged)
		{
			// Tab changes to friend, black or enemy refetch from the server: the player list is
			// discarded, page data cleared and page 0 requested with the tab's row count, then the
			// method returns with the wait indicator up and binds nothing locally.
			int socialType = -1;
			switch (s_Infor)
			{
			case INFOR_FRIEND:
				socialType = PLAYERLIST_TYPE_FRIEND;
				break;
			case INFOR_BLACK:
				socialType = PLAYERLIST_TYPE_BLACK;
				break;
			case INFOR_ENEMY:
				socialType = PLAYERLIST_TYPE_ENEMY;
				break;
			}
			
			if(socialType != -1)
			{
				s_PlayerList = null;
				CGame.ClearPageData();
				CGame.s_NetComm.sendPlayerListSearch((byte)socialType, 0, MAX_LINES[s_Infor]);
				CGame.showWait();
				return;
			}
		}
		
		// Any path through this method leaves the list view, not the game scene, as the
		// background.
		s_IsInGameBG = false;
		switch(s_Infor){
		// These lists are paged by the server; their rows are read straight from s_PlayerList or
		// CAuction when painting, so they need just the row count and s_InforList is left
		// untouched.
		case INFOR_ONECITY:
		case INFOR_NEAR:
		case INFOR_XUANSHANG:
		case INFOR_ALLIANCE:
		case INFOR_AUCTION_LIST:
		case INFOR_AUCTION_MY_ISSUE:
		case INFOR_AUCTION_MY_BID:
			CGame.s_TextLine = MAX_LINES[s_Infor];
			return;
		case INFOR_AUCTION_ITEM:
			return;
		case INFOR_FRIEND:
		case INFOR_BLACK:                  
			// Friend and black share the s_PlayerList vector by reference, so the null-removal
			// loop below edits s_PlayerList itself.
			s_InforList = s_PlayerList;
			break;
		case INFOR_TEAM: //队伍信息
		{
			s_InforList = CGame.s_teamList; //对应的list是队伍信息
			//队伍滑块
			CGame.setPageTouchRect(760, 240, CGame.s_pageTouchRect_Up, CGame.s_pageTouchRect_Down, false);
			// The slip spans x 115, y 120, 570 wide with 54-pixel rows and is sized from the
			// current list size; rebuilding it on each InitInfor keeps its count in step with the
			// list.
			s_SocialSlip = new CSlip(115, 120, 570, 54, s_InforList.size(), MAX_LINES[s_Infor], 2);
		}
		break;
		case INFOR_GUILD: 
			// The guild member vector comes from CGame; InitPages here uses its size before nulls
			// are removed.
			s_InforList = CGame.s_GuildList; //对应的list是帮派信息
			CGame.InitPages(s_InforList.size(), MAX_LINES[s_Infor], 760, 240, false);
			s_SocialSlip = new CSlip(160, 120, 570, 54, s_InforList.size(), MAX_LINES[s_Infor], 2);
		break;
		}
		
		//除去空的	
		int temp = 0;
		// Removes null entries in place and counts the rest; i steps back after a removal because
		// removeElementAt shifts later entries down. Example: [a, null, null, b] removes index 1
		// twice and ends as [a, b] with temp = 2.
		for (int i = 0; i < s_InforList.size(); i++)
		{
			if (s_InforList.elementAt(i) != null)
			{
				temp++;
			}
			else
			{
				s_InforList.removeElementAt(i);
				i--;
			}
		}
		
		// Guild members are sorted over the whole range with key argument 0; an empty list is
		// skipped because the upper bound would be -1.
		if (s_InforList.size() != 0 && s_Infor == INFOR_GUILD)
		{
			Utils.Math_Q_Sort(s_InforList, 0, s_InforList.size() - 1, 0);
		}
		
		// Friend, black and guild set just the rows per page (guild already called InitPages
		// above); the remaining bound list, the team, pages over the non-null count.
		if (s_Infor == INFOR_BLACK || s_Infor == INFOR_FRIEND || s_Infor == INFOR_GUILD)
		{
			CGame.s_TextLine = MAX_LINES[s_Infor];
		}
		else
		{
			CGame.InitPages(temp, MAX_LINES[s_Infor]);
		}
	}
	
	//是否在游戏界面背景上显示
	public static boolean s_IsInGameBG = false;
	
	//画信息
	public static void PaintInfor(final Graphics g){
		// s_IsInGameBG is set by InitInGameSoialMenu, and then the game scene is drawn instead of
		// the list so the menu sits over gameplay.
		if(s_IsInGameBG){
			CGame.paintGamePlaying();
		}else{
			// UpdateInfor sets s_Infor to -1 when the screen is left, and then nothing is drawn
			// here.
			if(s_Infor < 0){
				return;
			}else if(INFOR_AUCTION_ITEM == s_Infor){//拍卖物品信息绘制
				PaintAuctionItem(g);
				return;
			}	
			// The list is composed in CGame's off-screen buffer and copied to g in one drawImage
			// further down.
			CGame.s_gScreenBuffer.setClip(0, 0, 800, 480);
			//初始位置
			int left;
			// These screens use a single titled panel with data starting at x 115; the relation,
			// guild and alliance screens use the tabbed layout in the else branch with data
			// starting at x 160.
			if(INFOR_NEAR == s_Infor
					|| INFOR_ONECITY == s_Infor
					|| INFOR_XUANSHANG == s_Infor
					|| INFOR_TEAM == s_Infor
					|| INFOR_AUCTION_MY_BID == s_Infor
					|| INFOR_AUCTION_MY_ISSUE == s_Infor
					|| INFOR_AUCTION_LIST == s_Infor
			){			
				String title = CGame.getString(0, 87);//附近玩家
				if(INFOR_ONECITY == s_Infor)
				{
					title = CGame.getNString(222);//同城玩家
				}
				else if(INFOR_ENEMY == s_Infor)
				{
					title = CGame.getNString(446);//仇人列表
				}
				else if(INFOR_XUANSHANG == s_Infor)
				{
					title = CGame.getNString(447);//悬赏列表
				}
				else if(INFOR_TEAM == s_Infor)
				{
					title = CGame.getNString(47);//队伍
				}
				else if(INFOR_AUCTION_MY_BID == s_Infor
					|| INFOR_AUCTION_MY_ISSUE == s_Infor
					|| INFOR_AUCTION_LIST == s_Infor){
					title = CGame.getNString(449);
				}
				
				//背景
				COMMON.paintIngameBG(CGame.s_gScreenBuffer, true, 4, 5, title);
				
				//列表背景和标题
				COMMON.paintInforBorder(CGame.s_gScreenBuffer,108,60,585,400,false,"",false);
				// Semi-transparent title strip over the first 54 pixels of the panel, where the
				// column headings go.
				COMMON.PaintRectWithCorner(CGame.s_gScreenBuffer, 108, 60, 585, 54, 204, true, 0x48000000);//标题背景
				
				//列表标题
				CFont.setBitMapFontTpye(CGame.s_gScreenBuffer, 16179625, 0, -1);
				if(INFOR_AUCTION_MY_BID == s_Infor
					|| INFOR_AUCTION_MY_ISSUE == s_Infor
					|| INFOR_AUCTION_LIST == s_Infor){
					// Auction lists have two headings at x 140 and 410; the player lists below
					// have up to four columns at 140, 290, 410 and 510.
					CFont.drawString(CGame.s_gScreenBuffer, CGame.getNString(450), 140, 80, 0);
					CFont.drawString(CGame.s_gScreenBuffer, CGame.getNString(451), 140+270, 80, 0);
				}else{
					CFont.drawString(CGame.s_gScreenBuffer, CGame.getNString(454), 140, 80, 0);
					CFont.drawString(CGame.s_gScreenBuffer, CGame.getNString(292), 140+150, 80, 0);
					// The team list has no fourth heading, and the bounty list swaps the third
					// heading's text.
					if (s_Infor != INFOR_TEAM)
					{
						CFont.drawString(CGame.s_gScreenBuffer, CGame.getNString(282), 140+370, 80, 0);
					}				
					if (s_Infor == INFOR_XUANSHANG)
					{
						CFont.drawString(CGame.s_gScreenBuffer, CGame.getNString(448), 140+270, 80, 0);
					}
					else
					{
						CFont.drawString(CGame.s_gScreenBuffer, CGame.getNString(279), 140+270, 80, 0);
					}
				}

				left = 115;//数据开始Left		
			}
			else
			{
				if(INFOR_GUILD == s_Infor)
				{
					COMMON.paintIngameBG(CGame.s_gScreenBuffer, true, 4, 5, CGame.getNString(51));
				}
				else if(s_Infor == INFOR_ALLIANCE)
				{
					// The declaration tab passes 470 (or -1 when the notice cannot be edited) as
					// the third argument to paintIngameBG, where every other screen passes 4.
					if (ALLIANCE_TAB_NAME[s_selTabIdx] == 433)
					{
						if (s_CanModifyAllianceNotice)
							COMMON.paintIngameBG(CGame.s_gScreenBuffer, true, 470, 5, CGame.getString(0, 457));
						else
							COMMON.paintIngameBG(CGame.s_gScreenBuffer, true, -1, 5, CGame.getString(0, 457));
					}
					else
						COMMON.paintIngameBG(CGame.s_gScreenBuffer, true, 4, 5, CGame.getString(0, 457));
				}
				else{
					COMMON.paintIngameBG(CGame.s_gScreenBuffer, true, 4, 5, CGame.getNString(39));
				}
				
				//tab 
				String[] tabName;
				// Tab labels are looked up from the string ids of whichever tab set matches the
				// screen.
				if(INFOR_GUILD == s_Infor){
					tabName = new String[GULID_TAB_NAME.length];
					
					for(int i = 0 ; i < tabName.length; i++){
						tabName[i] = CGame.getNString(GULID_TAB_NAME[i]);
					}
				}
				else if(INFOR_ALLIANCE == s_Infor)
				{
					tabName = new String[ALLIANCE_TAB_NAME.length];
					
					for(int i = 0 ; i < tabName.length; i++){
						tabName[i] = CGame.getString(0, ALLIANCE_TAB_NAME[i] );
					}
				}
				else{
					tabName = new String[RELATION_TAB_NAME.length];
					
					for(int i = 0 ; i < tabName.length; i++){
						tabName[i] = CGame.getString(0, RELATION_TAB_NAME[i]);
					}
				}
				// Draws the tab frame with s_selTabIdx highlighted.
				COMMON.PaintTabBorder(CGame.s_gScreenBuffer, 211, 20, 60, 720, 400, 15, s_selTabIdx, tabName, 4);			
				// The title strip starts right of the tab frame's sprite width and shrinks by the
				// same amount, so its right edge stays at x 740.
				COMMON.PaintRectWithCorner(CGame.s_gScreenBuffer,20 + CGame.s_sprUi.GetFrameWidth(211),60, 720 - CGame.s_sprUi.GetFrameWidth(211), 54, 204,true,0x48000000);//标题背景
				
				//列表标题
				if(INFOR_GUILD == s_Infor)
				{
					if(55 == GULID_TAB_NAME[s_selTabIdx]){//帮派列表标题
						CFont.setBitMapFontTpye(CGame.s_gScreenBuffer, 16179625, 0, -1);
						CFont.drawString(CGame.s_gScreenBuffer, CGame.getNString(613), 180, 80, 0);
						CFont.drawString(CGame.s_gScreenBuffer, CGame.getNString(279), 180+220, 80, 0);
						CFont.drawString(CGame.s_gScreenBuffer, CGame.getString(258), 180+420, 80, 0);
					}
					else if(56 == GULID_TAB_NAME[s_selTabIdx] && CGame.s_GuildList.size() > 0){//成员列表标题
						CFont.setBitMapFontTpye(CGame.s_gScreenBuffer, 16179625, 0, -1);
						CFont.drawString(CGame.s_gScreenBuffer, CGame.getNString(454), 180, 80, 0);
						CFont.drawString(CGame.s_gScreenBuffer, CGame.getNString(292), 180+210, 80, 0);
						CFont.drawString(CGame.s_gScreenBuffer, CGame.getNString(488), 180+330, 80, 0);
						CFont.drawString(CGame.s_gScreenBuffer, CGame.getNString(279), 180+450, 80, 0);
					}else if(53 == GULID_TAB_NAME[s_selTabIdx] && CGame.s_GuildList.size() > 0){// 自己帮派详细信息
						CFont.setBitMapFontTpye(CGame.s_gScreenBuffer, 16179625, 0, -1);
						CFont.drawString(CGame.s_gScreenBuffer, "^x" + Faction.s_MyGuildName +"^t", 180+265, 80, Graphics.HCENTER);
					}else if(1268 == GULID_TAB_NAME[s_selTabIdx] && CGame.s_GuildList.size() > 0){//帮派公告
						CFont.setBitMapFontTpye(CGame.s_gScreenBuffer, 16179625, 0, -1);
						CFont.drawString(CGame.s_gScreenBuffer, CGame.getString(0, 178), 180+265, 80, Graphics.HCENTER);
					}
				}
				else if(INFOR_ALLIANCE == s_Infor)	// 联盟Tab
				{
					if (ALLIANCE_TAB_NAME[s_selTabIdx] == 432)	// 联盟帮派tab
					{
						CFont.setBitMapFontTpye(CGame.s_gScreenBuffer, 16179625, 0, -1);
						CFont.drawString(CGame.s_gScreenBuffer, CGame.getNString(454), 180, 80, 0);
						CFont.drawString(CGame.s_gScreenBuffer, CGame.getNString(292), 180+210, 80, 0);
						CFont.drawString(CGame.s_gScreenBuffer, CGame.getNString(279), 180+330, 80, 0);
						CFont.drawString(CGame.s_gScreenBuffer, CGame.getNString(455), 180+450, 80, 0);
					}
					else if (ALLIANCE_TAB_NAME[s_selTabIdx] == 433)	// 联盟宣言tab
					{
						CFont.setBitMapFontTpye(CGame.s_gScreenBuffer, 16179625, 0, -1);
						CFont.drawString(CGame.s_gScreenBuffer, CGame.getString(0, 178), 180+265, 80, Graphics.HCENTER);
					}
				}
				else{
					CFont.setBitMapFontTpye(CGame.s_gScreenBuffer, 16179625, 0, -1);
					CFont.drawString(CGame.s_gScreenBuffer, CGame.getNString(454), 180, 80, 0);
					CFont.drawString(CGame.s_gScreenBuffer, CGame.getNString(292), 180+210, 80, 0);
					CFont.drawString(CGame.s_gScreenBuffer, CGame.getNString(279), 180+330, 80, 0);
					CFont.drawString(CGame.s_gScreenBuffer, CGame.getNString(282), 180+450, 80, 0);
				}
				left = 160;
			}

			//画列表数据
			PaintData(CGame.s_gScreenBuffer,left, 120);
			CGame.paintAspect(CGame.s_gScreenBuffer, 25, 240);
			// The redraw flag is cleared once the buffer is up to date; buttons, page arrows and
			// the roll-button menu are then drawn straight on g over the copied buffer.
			CGame.s_refreshFlag = 0;
			g.drawImage(CGame.s_imgScreenBuffer, 0, 0, 0);
			
			//按钮			
			if(INFOR_GUILD == s_Infor)
			{
				// Chairman ranks 1 and 2 see this button; the same rank test guards its hit test
				// in UpdateInforTabTouchRect.
				if (CGame.s_MainChar.m_chairman == 1 || CGame.s_MainChar.m_chairman == 2)
				{
					s_Buttons[0].paint(g, 15, 388, CGame.getNString(52));
				}
			}
			else if (s_Infor == INFOR_ALLIANCE)
			{
				// The modify button appears on the declaration tab when editing is allowed,
				// matching the hit test in UpdateInforTabTouchRect.
				if (s_CanModifyAllianceNotice && ALLIANCE_TAB_NAME[s_selTabIdx] == 433)
				{
					s_Buttons[0].paint(g, 15, 388, CGame.getNString(1415));
				}
			}
			
			//滚动条
			int height = CGame.s_sprUi.GetFrameHeight(98);			
			// Each branch can return early when there are no rows, which also skips the page
			// arrows and the roll-button menu below.
			if(INFOR_NEAR == s_Infor 
					|| INFOR_ONECITY == s_Infor
					|| INFOR_XUANSHANG == s_Infor
					|| INFOR_ALLIANCE == s_Infor
					|| INFOR_AUCTION_MY_BID == s_Infor
					|| INFOR_AUCTION_MY_ISSUE == s_Infor
					|| INFOR_AUCTION_LIST == s_Infor){
				int count = 0;
				if(INFOR_AUCTION_MY_BID == s_Infor
				|| INFOR_AUCTION_MY_ISSUE == s_Infor
				|| INFOR_AUCTION_LIST == s_Infor){
					// Auction row counts come from the length of CAuction.s_AuctionId; a null
					// array counts as zero rows.
					count = (CAuction.s_AuctionId == null)?0:CAuction.s_AuctionId.length;
				}else{
					count = (s_PlayerList == null)?0:s_PlayerList.size();
				}
				if(count == 0){
					return;
				}
				height= height + 6 * 54;					
			}else{
				// The all-guilds tab never returns early here, since its rows are not in
				// s_InforList.
				if((INFOR_GUILD == s_Infor 
						&& 55 == GULID_TAB_NAME[s_selTabIdx])){
					height= height + 5 * 54;	
				}else{
					if(s_InforList.size() == 0){
						return;
					}else{
						if (s_Infor == INFOR_TEAM)
						{
							height = height + MAX_LINES[s_Infor] * 58;
						}
						else
							height= height + MAX_LINES[s_Infor] * 54;
					}
				}
			}
			//自己帮派没翻页
			if(!((INFOR_GUILD == s_Infor 
					&& (53 == GULID_TAB_NAME[s_selTabIdx] || 1268 == GULID_TAB_NAME[s_selTabIdx])) ||
					(INFOR_ALLIANCE == s_Infor
					&& ALLIANCE_TAB_NAME[s_selTabIdx] != 432)))
				CGame.PaintPagesState(g, CGame.TurnPageUP_V_Button, CGame.TurnPageDOWN_V_Button, CGame.s_TotalPage, CGame.s_CurPage, CGame.s_pageTouchRect_Up, CGame.s_pageTouchRect_Down, false);
			
			// The roll-button menu is drawn last so it sits over the list and the page arrows.
			COMMON.paintRollButtonMenu(g);
		}
	}
	
	//画数据
	public static void PaintData(final Graphics g, final int left,final int top){
		
		// Saves the caller's clip so every exit path can restore it; width here holds the visible
		// height of the rows (rows × 54, 324 for six rows).
		int[] oldclipRect = COMMON.getCurClipRect(g);
		final int width = MAX_LINES[s_Infor] * 54;
		
		g.setClip(left, top, 571, width + 1);
		// With no rows, the team screen and the guild tabs other than all-guilds show a prompt
		// instead of a grid and return at once.
		if(s_InforList.size() == 0){//暂无信息
			if (s_Infor == INFOR_TEAM)
			{
				CGame.paintPrompt1(g, CGame.getString(177), CGame.getString(2, 110));
				COMMON.reSetClip(g, oldclipRect);
				return;
			}
			if (s_Infor == INFOR_GUILD && 55 != GULID_TAB_NAME[s_selTabIdx])
			{
				CGame.paintPrompt1(g, CGame.getString(177), CGame.getString(2, 111));
				COMMON.reSetClip(g, oldclipRect);
				return;
			}
		}		
		
		// Own guild details are joined with line breaks, wrapped at 570 pixels and drawn with
		// DrawPageRoll in the rows area; the line-count argument MAX_LINES * 54 / 22 comes to 324
		// / 22 = 14 for six rows.
		if(INFOR_GUILD == s_Infor && 53 == GULID_TAB_NAME[s_selTabIdx])//自己帮派信息
		{
			final String infor = CGame.getNString(621)
								+ Faction.s_MyGuildChair
								+"\n" 
								+ CGame.getNString(622)
								+ CGame.s_GuildList.size() + "/" + Faction.s_MyGuildNum
								+"\n" 
								+ CGame.getNString(623)
								+ Faction.s_MyGuildLv
								+"\n" 
								+ CGame.getNString(625)
								+ Faction.s_MyGuildGold
								+ "\n"
								+ CGame.getNString(598)
								+ Faction.s_MyGuildExp
								+ "\n"
								+ CGame.getNString(627)
								+ Faction.s_MyGuildExpend
								+ "\n"
								+ CGame.getNString(629)
								+ "^x"+ Faction.s_MyGuildDesc +"^t";
			//绘制详细信息
			CFont.setBitMapFontTpye(g, 16179625, 0, 4);
			COMMON.DrawPageRoll(g,infor,FontSprite.WraptextB(infor, 570, 0), 160, 120, 570, MAX_LINES[s_Infor] * 54,0, MAX_LINES[s_Infor] * 54/22, 4,false);
		}
		else if (INFOR_GUILD == s_Infor && 1268 == GULID_TAB_NAME[s_selTabIdx])// 自己帮派公告
		{
			// The notice is wrapped in the same ^x and ^t markers the other markup strings here
			// use before wrapping and drawing.
			String notice = "^x" + Faction.s_MyGuildNotice + "^t";
			CFont.setBitMapFontTpye(g, 16179625, 0, 4);
			COMMON.DrawPageRoll(g,notice,FontSprite.WraptextB(notice, 570, 0), 160, 120, 570, MAX_LINES[s_Infor] * 54,0, MAX_LINES[s_Infor] * 54/22, 4,false);
		}
		else if (s_Infor == INFOR_ALLIANCE && ALLIANCE_TAB_NAME[s_selTabIdx] != 432)
		{
			String notice = null;
			int height = MAX_LINES[s_Infor] * 54;
			// The declaration tab reserves its last row for the money line: it is drawn at y 120 +
			// 5 × 54 = 390, and the text area shrinks to 5 × 54 = 270 pixels.
			if (ALLIANCE_TAB_NAME[s_selTabIdx] == 433)
			{
				notice = "^x" + s_Alliance_Notice + "^t" ;
				CFont.drawString(g, CGame.getNString(1414) + ": " + s_Alliance_Money, 160, 120 + (MAX_LINES[s_Infor] - 1) * 54);
				height = (MAX_LINES[s_Infor] - 1) * 54;
			}
			else if (ALLIANCE_TAB_NAME[s_selTabIdx] == 434)
				notice = s_Alliance_FightInfo;
			else if (ALLIANCE_TAB_NAME[s_selTabIdx] == 435)
				notice = s_Alliance_WenmingInfo;
				
			if (notice != null)
			{
				CFont.setBitMapFontTpye(g, 16179625, 0, 4);
				COMMON.DrawPageRoll(g,notice,FontSprite.WraptextB(notice, 570, 0), 160, 120, 570, height,0, (MAX_LINES[s_Infor]-1) * 54/22, 4,false);
			}
		}
		else// (re)Draw the data in this page
		{
			// Grid of MAX_LINES rows, 570 wide, behind the row contents.
			COMMON.PaintGrid(CGame.s_gScreenBuffer,left, top, 570, MAX_LINES[s_Infor] * 54,  MAX_LINES[s_Infor]);
			for(int i = 0; i < MAX_LINES[s_Infor]; i++){
				CPlayer s_Player = null;
				
				// Row i on page p maps to index p × rows + i, so with 6 rows, row 3 on page 2
				// reads index 15. Friend and black use i directly, treating the list as holding
				// just the current page.
				int selIdx = CGame.s_CurPage * MAX_LINES[s_Infor] + i;
				if(s_Infor == INFOR_FRIEND || s_Infor == INFOR_BLACK)
				{
					selIdx = i;
				}
				
				// These server-paged types read s_PlayerList at the on-screen row, bounded by the
				// list size; team, guild members and other types use selIdx in s_InforList.
				if(INFOR_NEAR ==  s_Infor							//附近玩家
						|| INFOR_ONECITY == s_Infor					//同城玩家
						|| INFOR_FRIEND ==  s_Infor 				//好友
						|| INFOR_BLACK == s_Infor 					//黑名单
						|| INFOR_ENEMY == s_Infor 					//仇人列表
						|| INFOR_ALLIANCE == s_Infor
						|| INFOR_XUANSHANG == s_Infor){				//悬赏列表		
					if(s_PlayerList != null &&
							s_PlayerList.size() > 0 && i < s_PlayerList.size()){
						s_Player = (CPlayer)s_PlayerList.elementAt(i);
					}
				}else{
					if (selIdx >= 0 && selIdx < s_InforList.size())
					{
						s_Player = (CPlayer)s_InforList.elementAt(selIdx);
					}
					else
					{
						s_Player = null;
					}
				}
				
				CFont.setBitMapFontTpye(CGame.s_gScreenBuffer, 16179625, -3066322, -1);
				if(INFOR_GUILD == s_Infor)
				{
					if(55 == GULID_TAB_NAME[s_selTabIdx])
					{
						// All-guilds rows come from Faction.GetGuild by page and row; infoY is the
						// row's vertical middle, 27 being half of the 54-pixel row.
						Guild s_Guild = Faction.GetGuild(CGame.s_CurPage, i);
						if(s_Guild != null){
							final int infoY = 120 + i * 54 + 27;
							CFont.setFontType((byte)0);
							CFont.drawString(g, s_Guild.m_Name,180,infoY,2);
							CFont.setFontType((byte)1);
							CFont.drawString(g, s_Guild.m_level + "",400,infoY,2);
							CFont.drawString(g, s_Guild.m_curMember+"/"+s_Guild.m_maxMember,600,infoY,2);
						}
					}
					else
						PaintGuildOne(g, s_Player, i);
				}
				else if(INFOR_NEAR == s_Infor 
						|| INFOR_ONECITY == s_Infor
						|| INFOR_XUANSHANG == s_Infor
						|| INFOR_TEAM == s_Infor) //附近玩家 队伍
				{
					// Near, same city, bounty and team rows share PaintNearOne, which varies its
					// status column by s_Infor.
					PaintNearOne(g, s_Player, i);
				}
				else if (s_Infor == INFOR_AUCTION_MY_BID 
					|| s_Infor == INFOR_AUCTION_MY_ISSUE
					|| s_Infor == INFOR_AUCTION_LIST)
				{
					PaintAuctionOne(g, i);
				}
				else
					PaintCommonOne(g, s_Player, i);
			}
			COMMON.reSetClip(g, oldclipRect);
			// The choice bar is not drawn over the own-guild detail and notice texts; otherwise it
			// sits at top + s_CurLineIndex × 54, or at top when the index is negative.
			if(!((INFOR_GUILD == s_Infor 
					&& ( 53 == GULID_TAB_NAME[s_selTabIdx] || 1268 == GULID_TAB_NAME[s_selTabIdx]  )) ))
			{
				PaintChooseBar(g, left , CGame.s_CurLineIndex >= 0?(top + CGame.s_CurLineIndex * 54):top);
			}
		}
		// Restores the clip for the branches that did not do so already; the empty-list prompts
		// return after restoring it themselves.
		COMMON.reSetClip(g, oldclipRect);
	}
	
	//画一条拍卖信息
	private static void PaintAuctionOne(final Graphics g, int id)
	{		
		// id is the on-screen row and also the index into CAuction's parallel arrays, so those
		// arrays hold one page; rows past the array length stay blank.
		if(id >= CAuction.s_AuctionId.length)
			return;
		
		final int nameMarginLeft = 52;
		final int nameMarginTop = 4;
		
		//画ICON
		CItem.PaintIcon(g,140,120 + 0 + id * 54 + 4,CAuction.s_AuctionIconId[id],CAuction.s_AuctionItemPal[id],CAuction.s_AuctionItemCount[id],false,true,0);
		
		//画name
		CFont.setBitMapFontTpye(g, CItem.NAME_COLOR[CAuction.s_AuctionItemQuality[id]], -10663380, 4);
		// The item name is wrapped at 148 pixels so it stays in its column before the price block
		// at x 410.
		int[] wrapBuff = FontSprite.WraptextB(CAuction.s_AuctionItemName[id], 148, 0);
		FontSprite.DrawPageB(g,CAuction.s_AuctionItemName[id],wrapBuff,140+nameMarginLeft,120 + 0 + id * 54 + nameMarginTop, 0, -1, 0, false, false);
		
		//当前价格
		CFont.setBitMapFontTpye(g, 16750080, -10663380, 4);
		String infor = CGame.getNString(456);
		CFont.drawString(g, infor, 140 + 270, 120 + 0 + id * 54 + nameMarginTop, 0);
		infor = "" + CAuction.s_AuctionCurPrice[id];
		// Each value is drawn right after its label by measuring the label's width, so label
		// length does not need to be known in advance.
		CFont.drawString(g, infor, CFont.getStringWidth(CGame.getNString(456)) + 140 + 270, 120 + 0 + id * 54 + nameMarginTop, 0);
		//一口价
		infor = (CAuction.s_AuctionFixPrice[id] == 0)?CGame.getNString(173):("" + CAuction.s_AuctionFixPrice[id]);
		CFont.drawString(g, CGame.getNString(457), 140 + 270, 120 + 0 + id * 54 + nameMarginTop + 22, 0);
		CFont.drawString(g, infor, CFont.getStringWidth(CGame.getNString(457)) + 140 + 270, 120 + 0 + id * 54 + nameMarginTop + 22, 0);
	}
	
	private static void PaintAuctionItem(Graphics g)
	{
		// Shows the entry at CGame.s_CurLineIndex from CAuction's parallel arrays; six labels are
		// stacked 52 pixels apart from y 70 and each value is placed after its label's measured
		// width.
		COMMON.paintIngameBG(g, true, 4, 5, CGame.getNString(458));//拍卖物品详情
		
		final int left = 80;
		final int top = 70;
		final int perTop = 52;
		
		CFont.setBitMapFontTpye(g, -4426732, -13032703, 4);
		CFont.drawString(g, CGame.getNString(459), left, top, 0);
		CFont.drawString(g, CGame.getNString(460), left, top + perTop, 0);
		CFont.drawString(g, CGame.getNString(461), left, top + perTop *2, 0);
		CFont.drawString(g, CGame.getNString(462), left, top + perTop *3, 0);
		CFont.drawString(g, CGame.getNString(463), left, top + perTop *4, 0);
		CFont.drawString(g, CGame.getNString(464), left, top + perTop *5, 0);
		
		int spaceCell = CFont.getStringWidth(CGame.getNString(459));
		//拍卖物品
		CItem.PaintIcon(g, left + spaceCell, top, CAuction.s_AuctionIconId[CGame.s_CurLineIndex], CAuction.s_AuctionItemPal[CGame.s_CurLineIndex], 
				CAuction.s_AuctionItemCount[CGame.s_CurLineIndex], false, true, 0);
		CFont.setBitMapFontTpye(g, CItem.NAME_COLOR[CAuction.s_AuctionItemQuality[CGame.s_CurLineIndex]], -10663380, 4);
		CFont.drawString(g, CAuction.s_AuctionItemName[CGame.s_CurLineIndex], left + spaceCell + 52, top, 0);
		//卖家
		CFont.setBitMapFontTpye(g, 16179625, -10663380, -1);
		spaceCell = CFont.getStringWidth(CGame.getNString(460));
		CFont.drawString(g, "^x"+ CAuction.s_AuctionSeller[CGame.s_CurLineIndex] +"^t", left + spaceCell, top+perTop, 0);
		
		// The end time is multiplied by 1000L so the product is a long; with 1000 as an int, any
		// value above 2147483 would overflow before MillisToDate gets it.
		final String string = Utils.MillisToDate(CAuction.s_AuctionEndTime[CGame.s_CurLineIndex]* 1000L);
		spaceCell = CFont.getStringWidth(CGame.getNString(461));
		CFont.drawString(g, string, left + spaceCell, top+perTop*2, 0);
		//起始价格
		final String beginPrice = CAuction.s_AuctionBeginPrice[CGame.s_CurLineIndex] + "";
		spaceCell = CFont.getStringWidth(CGame.getNString(462));
		CFont.drawString(g, beginPrice, left + spaceCell, top+perTop*3, 0);
		//当前价格
		final String curPrice = CAuction.s_AuctionCurPrice[CGame.s_CurLineIndex] + "";
		spaceCell = CFont.getStringWidth(CGame.getNString(463));
		CFont.drawString(g, curPrice, left + spaceCell, top+perTop*4, 0);
		//一口价
		String fixPrice = CAuction.s_AuctionFixPrice[CGame.s_CurLineIndex] + "";
		// As in the list rows, a fixed price of 0 is replaced by a text string.
		fixPrice = (CAuction.s_AuctionFixPrice[CGame.s_CurLineIndex] == 0)?CGame.getNString(173):fixPrice;
		spaceCell = CFont.getStringWidth(CGame.getNString(464));
		CFont.drawString(g, fixPrice, left + spaceCell, top+perTop*5, 0);			
	}
	
	//画某个信息
	private static void PaintNearOne(final Graphics g,final CPlayer s_Player,int i){
		// Columns: name at x 140, head sprite at 290, level at 410 and status at 510; y is the
		// row's vertical middle.
		if(s_Player != null){
			int cellWidth = 0;
			CFont.setFontType((byte)0);
			CFont.drawString(g, s_Player.m_Name,140,i * 54 + 120 + 27,2);
			
			CFont.setFontType((byte)1);
			CGame.PaintSpriteHead(g,s_Player,140 + 150,i * 54 + 120 + 1,2);
			cellWidth = 270;
			
			final int y = 120 + 54 * i + 27;
			
			CFont.setBitMapFontTpye(g, 16179625, 0, -1);
			CFont.drawString(g, (int)s_Player.m_Level + "", 140 + cellWidth, y, 2);
			String infor = "";
			// Same city, enemy and bounty rows show online or offline text; other screens map
			// m_TeamState 0, 1 and 2 to a text each, and any other value leaves the status empty.
			if(s_Infor == INFOR_ONECITY || s_Infor == INFOR_ENEMY || s_Infor == INFOR_XUANSHANG)
				infor = CGame.getString(0, s_Player.m_IsOnline == 0? 264: 263);
			else{
				if (s_Player.m_TeamState == 0)
				{
					infor = CGame.getNString(465);
				}
				else if (s_Player.m_TeamState == 1)
				{
					infor = CGame.getString(0, 175);
				}
				else if (s_Player.m_TeamState == 2)
				{
					infor = CGame.getString(0, 174);
				}
			}
			// Team rows append the status in parentheses right after the name, measured with the
			// system plain font, instead of using the status column.
			if (INFOR_TEAM == s_Infor)//队伍需要特殊的显示  姓名（队长/队员）
			{
				CFont.drawString(g, "(" + infor + ")" , 140+CGame.SYS_FONT_PLAIN.stringWidth(s_Player.m_Name), y,2);
			}
			else
			{
				CFont.drawString(g, infor, 140+370, y,2);
			}
		}
	}
	
	//画当前选择的条列
	public static void PaintChooseBar(Graphics g, int left,int top){
		// Inset by one pixel and 569 wide so the highlight stays inside the 570-pixel grid.
		COMMON.paintChoice(g, left + 1, top, 569, 54);
	}
	
	//画一般信息
	private static void PaintCommonOne(final Graphics g,final CPlayer s_Player,int i){
		// Columns: name at x 180, head at 390, level with a suffix at 510, and in the last column,
		// at 630, online text or, on the alliance screen, the player's m_UnionJob.
		if(s_Player != null){
			int infoY = 120 + i * 54 + 27;
			
			CFont.setFontType((byte)0);
			CFont.drawString(g, s_Player.m_Name, 180, infoY, 2);
			CFont.setFontType((byte)1);
			CGame.PaintSpriteHead(g,s_Player,390,i * 54 + 120 + 1,2);
			CFont.drawString(g, (int)s_Player.m_Level + CGame.getString(0, 70), 510, infoY, 2);
			int infor = s_Player.m_IsOnline == 0? 264: 263;
			if(s_Infor == INFOR_ALLIANCE)
			{
				CFont.drawString(g, s_Player.m_UnionJob, 630, infoY, 2);
			}
			else
			{
				CFont.drawString(g, CGame.getString(0, infor), 630, infoY, 2);
			}
		}
	}
	
	//画帮派一个信息
	private static void PaintGuildOne(final Graphics g, final CPlayer s_Player,int i){
		// Each text segment sets its own colour and then switches to grey when m_IsOnline is 0, so
		// offline members are greyed throughout the row.
		if(s_Player != null){
			int infoY = 120 + (i) * 54 + 27;
			CFont.setBitMapFontTpye(g, 16179625, 0, 4);
			if(s_Player.m_IsOnline == 0){
				CFont.setBitMapFontTpye(g, 7237230, 0, 4);//灰色
			}
			CFont.setFontType((byte)0);
			CFont.drawString(g, s_Player.m_Name,180,infoY, 2);
			int len = CFont.getStringWidth(s_Player.m_Name);
			CFont.setFontType((byte)1);
			
			// A rank from 1 to 5 indexes StringRes.GUILD_POS_STR and is drawn in parentheses right
			// after the name; a rank of 0 or above 5 draws no title.
			if(s_Player.m_chairman > 0 && s_Player.m_chairman <=5)//帮内职位
			{
				String chairstr = StringRes.GUILD_POS_STR[s_Player.m_chairman];
				if(s_Player.m_chairman == 1)
				{
					CFont.setBitMapFontTpye(g, 16773120, -16777216, 4);
				}
				else if(s_Player.m_chairman == 2)
				{
					CFont.setBitMapFontTpye(g, 16773120, -16777216, 4);
				}
				else if(s_Player.m_chairman == 3)
				{
					CFont.setBitMapFontTpye(g, -16757082, -16777216, 4);
				}
				else if(s_Player.m_chairman == 4)
				{
					CFont.setBitMapFontTpye(g, -16728815, -16777216, 4);
				}
				else if(s_Player.m_chairman == 5)
				{
					CFont.setBitMapFontTpye(g, 16179625, 0, 4);
				}
				
				if(s_Player.m_IsOnline == 0){
					CFont.setBitMapFontTpye(g, 7237230, 0, 4);//灰色
				}
				chairstr = "（" + chairstr + "）";
				CFont.drawString(g, chairstr,180 + len , infoY, 2);
			}
			//等级
			CFont.setBitMapFontTpye(g, 16179625, 0, 4);
			if(s_Player.m_IsOnline == 0){
				CFont.setBitMapFontTpye(g, 7237230, 0, 4);//灰色
			}
			CFont.drawString(g, (int)s_Player.m_Level + "",630,infoY, 2);
			CFont.setBitMapFontTpye(g, 8794902, 0, 4);
			if(s_Player.m_IsOnline == 0){
				CFont.setBitMapFontTpye(g, 7237230, 0, 4);//灰色
			}
			//帮贡
			CFont.setBitMapFontTpye(g, 16179625, 0, 4);
			if(s_Player.m_IsOnline == 0){
				CFont.setBitMapFontTpye(g, 7237230, 0, 4);//灰色
			}
			// Guild contribution sits in the 510 column and the level in the 630 column, the
			// reverse of the member heading order set up in PaintInfor.
			CFont.drawString(g, ""+s_Player.m_GuidOffer,510,infoY, 2);
			
			// infoY - 27 is the row's top edge, where the head sprite is anchored.
			CGame.PaintSpriteHead(g,s_Player,390,infoY - 27,1);
		}
	}
	
	//画队伍一个信息
	public static void PaintTeamOne(final Graphics g,final CPlayer s_Player,int i)
	{		
		// Team rows are 58 pixels apart; the leader text uses a separate colour from the member
		// text and is followed by name and level columns at x 363 and 508.
		if(s_Player != null)
		{
			CGame.PaintSpriteHead(g,s_Player,258,176 + i*58,2);

			if(s_Player.IsTeamLeader())
			{
				CFont.setBitMapFontTpye(g, 16773120, -16777216, 4);
				CFont.drawString(g, CGame.getString(0, 174), 173, 173 + i*58 + 0 + 8, 0);
			}
			else
			{
				CFont.setBitMapFontTpye(g, 16179625, 0, -1);
				CFont.drawString(g, CGame.getString(0, 175), 173, 173 + i*58 + 0 + 8, 0);
			}
			
			CFont.setFontType((byte)0);
			CFont.drawString(g, s_Player.m_Name, 173 + 190, 173 + i*58 + 10, 0);

			CFont.setBitMapFontTpye(g, 16179625, 0, -1);
			CFont.drawString(g, (int)s_Player.m_Level + CGame.getNString(321), 173 + 335, 173 + i*58 + 10, 0);
		}
	}

	/**
	 * Maps s_Infor to the matching request for the given page with the tab's row count; screens
	 * with no request here (team, guild, alliance, auction item and others) return without showing
	 * the wait indicator.
	 */
	public static void CheckPlayerListReq(int page)
	{			
		if(s_Infor == INFOR_NEAR){	
			CGame.s_NetComm.sendPlayerListSearch((byte)PLAYERLIST_TYPE_NEAR, page, MAX_LINES[s_Infor]);
		}else if(s_Infor == INFOR_ONECITY){	
			CGame.s_NetComm.sendPlayerListSearch((byte)PLAYERLIST_TYPE_ONECITY, page, MAX_LINES[s_Infor]);
		}
		else if(s_Infor == INFOR_BLACK){
			CGame.s_NetComm.sendPlayerListSearch((byte)PLAYERLIST_TYPE_BLACK, page, MAX_LINES[s_Infor]);
		}else if(s_Infor == INFOR_FRIEND){
			CGame.s_NetComm.sendPlayerListSearch((byte)PLAYERLIST_TYPE_FRIEND, page, MAX_LINES[s_Infor]);
		}else if(s_Infor == INFOR_ENEMY){
			CGame.s_NetComm.sendPlayerListSearch((byte)PLAYERLIST_TYPE_ENEMY, page, MAX_LINES[s_Infor]);
		}else if(s_Infor == INFOR_XUANSHANG){		
			CGame.s_NetComm.sendPlayerListSearch((byte)PLAYERLIST_TYPE_XUANSHANG, page, MAX_LINES[s_Infor]);
		}else if(INFOR_AUCTION_LIST == s_Infor){
			CGame.s_NetComm.sendAuctionSearch(CAuction.s_AuctionSearchType,CAuction.s_AuctionSearchName,CAuction.s_AuctionSearchLvlType,CAuction.s_AuctionSearchOderby, 
					page, (byte)MAX_LINES[s_Infor],
					CAuction.s_AuctionSearchJob, CAuction.s_AuctionSerchPlace, CAuction.s_AuctionSerchIsPet, CAuction.s_AuctionSearchQualityType,-1);
		}else if(INFOR_AUCTION_MY_ISSUE == s_Infor){
			CGame.s_NetComm.sendAuctionMyIssue(page, (byte)MAX_LINES[s_Infor]);
		}else if(INFOR_AUCTION_MY_BID == s_Infor){
			CGame.s_NetComm.sendAuctionMyBid(page, (byte)MAX_LINES[s_Infor]);
		}else{
			return;
		}
		CGame.showWait();
	}
	
	//update信息
	public static void UpdateInfor()
	{
		// On the auction item view, one key goes back to the list stored in s_preInfor through
		// Init, and the confirm key opens the item's menu.
		if(INFOR_AUCTION_ITEM == s_Infor)
		{
			if(CGame.isKeyPressed(262144)){//返回上次列表
				Init(s_preInfor);
			}else if(CGame.isKeyPressed(196608)){
				InitMenu();
			}
		}
		else{
			if(s_IsInGameBG){
				// While the game scene is the background, the update returns straight to gameplay.
				CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
			}else{
				CGame.updateAspect(20, 240);
				if(CGame.isKeyPressed(262144))	// 返回
				{
					// Leaving sets s_Infor to -1 so PaintInfor draws nothing; the previous
					// sub-state is popped, except when it is 1, which is set again with
					// SetSubState.
					s_Infor = -1;
					s_listSubState = LIST_SUB_STATE_NORMAL;
					if(CGame.GetPreSubState() != 1)
					{
						CGame.PopSubState();
					}
					else
					{
						CGame.SetSubState(CGame.GetPreSubState());
					}
					
					if(s_InGlobleMenu)
					{
						s_InGlobleMenu = false;	
					}					
				}
				else if(CGame.isKeyPressed(196608)){	//asks for menu actions
					InitMenu();
				}
				
				// Tabbed screens go through the tab and row touch handler; the single-panel lists
				// use the CSlip touch handler instead.
				if(s_Infor != INFOR_NEAR && s_Infor != INFOR_ONECITY && s_Infor != INFOR_TEAM && s_Infor != INFOR_XUANSHANG && 
						s_Infor != INFOR_AUCTION_MY_BID && s_Infor != INFOR_AUCTION_MY_ISSUE && s_Infor != INFOR_AUCTION_LIST){
					UpdateInforTabTouchRect();
					switch(s_Infor){
					case INFOR_FRIEND:
					{
						// 判断是否打开翻页按钮
						int currentSelectedMenu = COMMON.updateRollButtonMenu();
						if (currentSelectedMenu != -1)
						{
							s_MenuIndex = currentSelectedMenu;
							s_Menu = FRIEND_MENU;
							if(CGame.s_CurLineIndex < s_InforList.size()){
								CPlayer player = (CPlayer)s_InforList.elementAt(CGame.s_CurLineIndex);
								if(player != null){
									s_CurSelPlayer = player;
									DoMenuAction();
									break;
								}
							}
							return;
						}
					}
					break;
					}
					
					// Key tab switching moves between friend and black, and it is refused with a
					// message box while a give or ask-for sub-state is pending.
					if(CGame.isKeyPressed(4112))
					{
						if(s_Infor > INFOR_FRIEND && s_Infor <= INFOR_BLACK)
						{
							if(s_listSubState != LIST_SUB_STATE_NORMAL)
							{
								CGame.showMessageBox(CGame.getString(0, s_listSubState == SUB_STATE_ASKFOR_COMFIRM ? 405 : 406));
								return;
							}
							s_Infor--;
							InitInfor(true);
						}
					}
					else if(CGame.isKeyPressed(8256) && s_Infor < INFOR_BLACK)
					{
						if(s_listSubState != LIST_SUB_STATE_NORMAL)
						{
							CGame.showMessageBox(CGame.getString(0, s_listSubState == SUB_STATE_ASKFOR_COMFIRM ? 405 : 406));
							return;
						}
						s_Infor++;
						InitInfor(true);
					}
				}else{
					UpdateInforNearTouchRect();
				}
				
				// On the all-guilds tab, a page change requests that page from the server and puts
				// s_CurPage back to the old value; the member tab pages locally over s_InforList.
				if(s_Infor == INFOR_GUILD){
					if((GULID_TAB_NAME[s_selTabIdx] == 55 || 56 == GULID_TAB_NAME[s_selTabIdx]))
					{
						int PrePage = CGame.s_CurPage;
						CGame.UpdatePagesAction(true, true);
						if (PrePage != CGame.s_CurPage && GULID_TAB_NAME[s_selTabIdx] == 55)
						{
							CGame.s_NetComm.sendGuildSearch(CGame.s_CurPage, MAX_LINES[s_Infor]);
							CGame.s_CurPage = PrePage;
						}
					}
				}
				else if (s_Infor == INFOR_ALLIANCE)
				{
					// The alliance guild tab pages through the server the same way and shows the
					// wait indicator; the text tabs do not page.
					if (ALLIANCE_TAB_NAME[s_selTabIdx] == 432)	//联盟
					{
						int PrePage = CGame.s_CurPage;
						CGame.UpdatePagesAction(true, true);
						if (PrePage != CGame.s_CurPage)
						{
							CGame.s_NetComm.sendPlayerListSearch((byte)PLAYERLIST_TYPE_ALLIANCE, CGame.s_CurPage, MAX_LINES[s_Infor]);
							CGame.showWait();
							CGame.s_CurPage = PrePage;
						}
					}
				}
				else
				{
					// For server-paged lists, the request carries the new page number and
					// s_CurPage is restored to the old one right after.
					int PrePage = CGame.s_CurPage;
					CGame.UpdatePagesAction(true, true);
					if (PrePage != CGame.s_CurPage)
					{
						if(s_Infor == INFOR_NEAR || s_Infor == INFOR_FRIEND || s_Infor == INFOR_BLACK 
							|| s_Infor == INFOR_ONECITY || s_Infor == INFOR_ENEMY || s_Infor == INFOR_XUANSHANG
							|| s_Infor == INFOR_AUCTION_LIST
							|| s_Infor == INFOR_AUCTION_MY_ISSUE
							|| s_Infor == INFOR_AUCTION_MY_BID){
							CheckPlayerListReq(CGame.s_CurPage);
							CGame.s_CurPage = PrePage;
						}					
					}
				}	
			}
		}
	}
	
	//设置主菜单
	public static void SetMenuStr(int[] menu)
	{
		// Unlike the other label builders, every entry is numbered from 1 and there is no 0.
		// entry; an id of 484 or more leaves a null label.
		s_Menu = menu;
		s_MenuStr = new String[s_Menu.length];
		for(byte i = 0; i < s_Menu.length; ++i)
		{
			if(s_Menu[i] < 484)
				s_MenuStr[i] = (i+1) + "." + CGame.getString(0, s_Menu[i]);
		}
	}

	/**
	 * Extra arguments passed with SendScriptInviteCallback in DoMenuAction's default branch; not
	 * set in this class.
	 */
	public static int[] m_SocialMenuArgs = null;
	
	//进入二级菜单
	public static void InitMenu(){
		// Guild members are paged locally, so their index adds the page offset; other lists use
		// the row index.
		int lineIndex = CGame.s_CurLineIndex;
		if(s_Infor == INFOR_GUILD && 56 == GULID_TAB_NAME[s_selTabIdx])//成员列表按页计算索引
		{
			lineIndex = CGame.s_CurPage * MAX_LINES[s_Infor] + CGame.s_CurLineIndex;
		}else if(s_Infor == INFOR_GUILD && 55 == GULID_TAB_NAME[s_selTabIdx])	// 所有帮派
		{
			// A character with rank 0 also gets the join entry (256); any rank above 0 gets view
			// (342) and close.
			if (CGame.s_MainChar.m_chairman == 0)
				Faction.sMenu = new int[]{342,256, 44};
			else
				Faction.sMenu = new int[]{342, 44};
			s_Menu = Faction.sMenu;
			if(s_Menu != null){//构造文字列表
				final int menuLen = s_Menu.length;
				s_MenuStr = new String[menuLen];
				for(int i = 0; i < menuLen; ++i){
					s_MenuStr[i] = i == menuLen - 1? "0." + CGame.getString(0, s_Menu[i]): (i + 1) + "." + CGame.getString(0, s_Menu[i]);
				}
				s_State = STATE_MENU;
			}
			return;
		}else if(s_Infor == INFOR_GUILD && 53 == GULID_TAB_NAME[s_selTabIdx]
		         || s_Infor == INFOR_GUILD && 1268 == GULID_TAB_NAME[s_selTabIdx] )	// my Guild's address book
		{
			// Own guild tabs ask the server for menu 426 on behalf of the main character, provided
			// the member list has entries.
			if(s_InforList.size() != 0){
				s_CurSelPlayer = CGame.s_MainChar;
				CGame.s_NetComm.sendGetSocialMenu(426);
			}
			return;
		}
		
		CPlayer player = null;
		// Server-paged player lists use the on-screen row in s_PlayerList; a null list or a row
		// past its end opens nothing.
		if(s_Infor == INFOR_NEAR || s_Infor == INFOR_XUANSHANG 
				|| s_Infor == INFOR_ONECITY || s_Infor == INFOR_ENEMY 
				|| s_Infor == INFOR_ALLIANCE)
		{
			if(s_PlayerList == null 
				|| CGame.s_CurLineIndex >= s_PlayerList.size() )
				return;
			player = (CPlayer)s_PlayerList.elementAt(CGame.s_CurLineIndex);
			if (s_Infor == INFOR_ALLIANCE)
			{
				// The alliance guild tab asks the server for menu 460; the declaration tab sends a
				// modify request when allowed, and no alliance tab opens a local menu.
				if (ALLIANCE_TAB_NAME[s_selTabIdx] == 432)
				{
					s_CurSelPlayer = player;
					CGame.s_NetComm.sendGetSocialMenu(460);
					return;
				}
				if (ALLIANCE_TAB_NAME[s_selTabIdx] == 433 && s_CanModifyAllianceNotice)
				{
					CGame.s_NetComm.sendModifyNotice();
				}
				return;
			}
			else if(player != null && player.m_CharId == CGame.s_MainChar.m_CharId) //附近为自己
				return;			
		}		
		else if(s_Infor == INFOR_AUCTION_MY_ISSUE
				|| s_Infor == INFOR_AUCTION_MY_BID
				|| s_Infor == INFOR_AUCTION_LIST
				|| s_Infor == INFOR_AUCTION_ITEM){
			// The list type is stored in s_preInfor so the item view can go back to it and, for
			// the player's own listings, pick the issue menu.
			if(CAuction.s_AuctionId == null
					|| CAuction.s_AuctionId.length == 0					
					|| CGame.s_CurLineIndex >= CAuction.s_AuctionId.length){
				return;
			}
			s_MenuIndex = 0;			
			switch(s_Infor){
			case INFOR_AUCTION_LIST:
				s_preInfor = s_Infor;
				s_Menu = AUCTION_MENU;
				break;
			case INFOR_AUCTION_MY_ISSUE:
				s_preInfor = s_Infor;
				s_Menu = AUCTION_ISSUE_MENU;
				break;
			case INFOR_AUCTION_MY_BID:
				s_preInfor = s_Infor;
				s_Menu = AUCTION_BID_MENU;
				break;
			case INFOR_AUCTION_ITEM:
				if(s_preInfor == INFOR_AUCTION_MY_ISSUE){
					s_Menu = AUCTIONITEM_ISSUE_MENU;
					break;
				}
				s_Menu = AUCTIONITEM_MENU;
				break;
			}
				
				if(s_Menu != null){//构造文字列表
					final int menuLen = s_Menu.length;
					s_MenuStr = new String[menuLen];
					for(int i = 0; i < menuLen; ++i){
						s_MenuStr[i] = i == menuLen - 1? "0." + CGame.getString(0, s_Menu[i]): (i + 1) + "." + CGame.getString(0, s_Menu[i]);
					}
					
					s_State = STATE_MENU;
				}
			return;
		}
		else{		
			// Remaining screens index s_InforList with lineIndex; an index past the end opens
			// nothing.
			if(lineIndex >= s_InforList.size())
			{
				return;
			}
			player = (CPlayer)s_InforList.elementAt(lineIndex);
		}

		if(player != null)
		{
			s_CurSelPlayer = player;//选择信息
			s_MenuIndex = 0;//设置菜单索引为0
			
			// In the global menu, the existing s_Menu and labels are shown unchanged.
			if(s_InGlobleMenu)
			{
				s_State = STATE_MENU;
			}
			else
			{
				switch(s_Infor){
				// Enemy and bounty rows show whatever s_Menu and s_MenuStr already hold, without
				// rebuilding the labels.
				case INFOR_XUANSHANG:
				case INFOR_ENEMY:
					s_State = STATE_MENU;
					return;
				case INFOR_TEAM:
					if(player.m_CharId == CGame.s_MainChar.m_CharId)
						s_Menu = CGame.s_MainChar.IsTeamLeader()?TEAMLEADER_MENU_SELF:TEAM_MENU_SELF;
					else s_Menu = CGame.s_MainChar.IsTeamLeader()?TEAMLEADER_MENU:TEAM_MENU;
					break;
				case INFOR_FRIEND:
					if(s_listSubState == LIST_SUB_STATE_NORMAL)
					{
						s_Menu = FRIEND_MENU;
					}
					else if(s_listSubState == SUB_STATE_ASKFOR_COMFIRM)
					{
						s_Menu = ASKFOR_CONFIRM_MENU;
						// Confirm menus preselect index 1, the closing entry, so an accidental
						// confirm does not send the item request.
						s_MenuIndex = 1;//初始选中项为取消
					}
					else if(s_listSubState == SUB_STATE_GIVE_COMFIRM)
					{
						s_Menu = GIVE_CONFIRM_MENU;
						s_MenuIndex = 1;
					}
					break;
				case INFOR_BLACK:
					s_Menu = BLACKLIST_MENU;
					break;
				case INFOR_GUILD:
					InitGuildMenu(player);
					break;
				case INFOR_NEAR:
				case INFOR_ONECITY:
					s_Menu = NEAR_PLAYER_MENU;
					break;
				}
				//构造文字列表
				if(s_Menu != null)
				{
					// Builds numbered labels, with the last entry prefixed 0. instead of its
					// position.
					final int menuLen = s_Menu.length;
					s_MenuStr = new String[menuLen];
					for(int i = 0; i < menuLen; ++i){
						s_MenuStr[i] = i == menuLen - 1? "0." + CGame.getString(0, s_Menu[i]): (i + 1) + "." + CGame.getString(0, s_Menu[i]);
					}
					
					s_State = STATE_MENU;
				}
			}
			
		}

	}
	
	public static void InitGuildMenu(CPlayer player){
		// Selecting oneself gives the disband menu to rank 1 and the leave menu to any other rank.
		if(player.m_CharId == CGame.s_MainChar.m_CharId){ //选中自己
			s_Menu = CGame.s_MainChar.m_chairman == 1 ? FACTION_LEADSELF_MENU : FACTION_SELF_MENU;
		}else {
			// Each rank manages just those ranked below it: a vice leader facing the leader gets
			// the plain member menu, an elder gets the elder menu for ranks above 3, ranks 4 and 5
			// get the member menu, and any other rank leaves s_Menu as it was.
			switch(CGame.s_MainChar.m_chairman){
			case 1:	//帮主
				s_Menu = FACTION_LEAD_MENU;
				break;
			case 2://副帮主 对帮主只有普通菜单
				s_Menu = player.m_chairman == 1?FACTION_MENMBER_MENU:FACTION_VICELEAD_MENU;
				break;
			case 3://堂主 只能管理职位更低的成员
				s_Menu = player.m_chairman > 3 ? FACTION_ELDER_MENU:FACTION_MENMBER_MENU;
				break;
			case 4:
			case 5:
				s_Menu = FACTION_MENMBER_MENU;
				break;
			}
		}
	}
	
	//执行当前菜单动作
	private static void DoMenuAction()
	{
		// The menu state is left first, so cases that open a prompt or the duty picker set a new
		// state afterwards; the switch key is the string id of the chosen entry.
		s_State = CSocialUi.STATE_NONE;
		s_isInSocialMenu = false;//退出社交菜单
		switch(s_Menu[s_MenuIndex])
		{
		case 44:
			s_State = CSocialUi.STATE_NONE;
			break;
		case 88:
			CChat.s_SubStateInChat = 4;
			break;
		case 89://查看物品
			// An item with m_DefId of -1 cannot be viewed and shows a message instead.
			if(s_CurSelItem.m_DefId == -1){
	    		CGame.showMessageBox(CGame.getNString(182));
	    		return;
	    	}
			CGame.s_NetComm.sendChatSeeItem(s_CurSelPlayer.m_CharId, s_CurSelItem.m_DefId, s_CurSelItem.m_StartDateLong);
			CGame.showWait();
			break;
		case 90:
			// Tip bar 5 with no messages, or tip bar 2 below level 10, shows a message instead of
			// opening the input form.
			if (CChat.s_tipBarSelected == 5
					&& (CChat.msg_list == null || CChat.msg_list.length <= 0)){
				CGame.showMessageBox(CGame.getNString(180));
				return;
			}
			else if(CChat.s_tipBarSelected == 2 && CGame.s_MainChar.m_Level < 10){
				CGame.showMessageBox(CGame.getNString(181));
				return;
			}			
			CInputForm.Start((byte)14);
			CChat.s_tipBarSelectedLast = CChat.s_tipBarSelected;
			break;
		case 92:
			CChat.s_SubStateInChat = 0;
			break;
		case 94:
			// Checking oneself opens the local package view; any other player is requested from
			// the server.
			if(s_CurSelPlayer.m_CharId == CGame.s_MainChar.m_CharId){
				CGame.InitStatePackage(1, true);
			}else{
				CGame.s_NetComm.sendCheckRig(s_CurSelPlayer.m_CharId);
				CGame.showWait(3);
			}
			break;
		case 95:
			// Whispering oneself is refused; otherwise the chat tip bar is switched to 5, with the
			// old value kept so it can be restored.
			if(s_CurSelPlayer.m_CharId == CGame.s_MainChar.m_CharId){
				CGame.showMessageBox(CGame.getNString(178));									    	
			}else{
				CChat.s_tipBarSelectedLast = CChat.s_tipBarSelected;
				CChat.s_tipBarSelected =  5;
				CInputForm.Start((byte)14, s_CurSelPlayer.m_CharId);
			}
			break;
		case 96:
			if(s_CurSelPlayer.m_CharId == CGame.s_MainChar.m_CharId){
				CGame.showMessageBox(CGame.getNString(186));	
			}else{
				CGame.s_NetComm.sendTeamApply(s_CurSelPlayer.m_CharId);
			}
			break;
		case 97:
			if(s_CurSelPlayer.m_CharId == CGame.s_MainChar.m_CharId){
				CGame.showMessageBox(CGame.getNString(183));
				return;
			}
			CGame.s_NetComm.sendApplyAddFriend(CGame.s_MainChar.m_CharId,s_CurSelPlayer.m_CharId);
			break;
		case 98:
			if(s_CurSelPlayer.m_CharId == CGame.s_MainChar.m_CharId){
				CGame.showMessageBox(CGame.getNString(184));
				return;
			}
			CGame.s_NetComm.sendAddBlack(CGame.s_MainChar.m_CharId,s_CurSelPlayer.m_CharId);
			break;
		case 99:
			// A trade request is sent when the target differs from the main character, and then
			// the game returns to gameplay.
			int sourchId = CGame.s_MainChar.m_CharId;
			int targetId = s_CurSelPlayer.m_CharId;
			if(sourchId != targetId)
			{
				CGame.s_NetComm.sendDealApply(sourchId, targetId);		
				CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
			}
			break;
		case 100:
			// PK needs zone flag 16 and no PK already in progress; either failure shows a message
			// and sends nothing.
			if(!CGame.IsZoneFlagHas(16)){
				CGame.showMessageBox(CGame.getString(316));
				return;
			}
			if(CGame.s_MainChar.PK_IsInPK()){
				CGame.showMessageBox(CGame.getNString(471));
				return;
			}
			CGame.s_NetComm.sendInvitePK(CGame.s_MainChar, s_CurSelPlayer);
			CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
			CGame.showMessageBox(CGame.getString(304));
			CGame.key_resetKey();
			break;
		case 101:
			// The pet check uses CGame.m_targActor while the request uses s_CurSelPlayer's id; a
			// target that is not a player does nothing.
			if(CGame.m_targActor.IsPlayer())
			{
				if(((CPlayer)CGame.m_targActor).m_calledPet != null)
				{
					CGame.SetSubState(30);
					CGame.s_NetComm.sendViewPlayerPet(s_CurSelPlayer.m_CharId, (short)-1);
					CGame.updateSysMsg(CGame.getString(304), true);
					CGame.key_resetKey();
				}
				else
				{
					CGame.SetSubState(30);
					CGame.updateSysMsg(CGame.getNString(472));
				}
			}
			break;
		case 102:
			if(s_CurSelPlayer.m_CharId == CGame.s_MainChar.m_CharId){
				CGame.showMessageBox(CGame.getNString(186));
				return;
			}
			CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
			CGame.s_NetComm.sendGuildInvite(CGame.s_MainChar.m_CharId, s_CurSelPlayer.m_CharId);
			CGame.updateSysMsg(CGame.getString(304), true);
			CGame.key_resetKey();
			break;
		case 103:
			if(s_CurSelPlayer.m_CharId == CGame.s_MainChar.m_CharId){
				CGame.showMessageBox(CGame.getNString(185));
				return;
			}
			CMail.mailAddress = s_CurSelPlayer.m_Name;
			CMail.mailCharId = s_CurSelPlayer.m_CharId;
			CGame.PushSubState(63);
			break;
		case 104:
			{
				// Kicking is refused inside a duplicate; otherwise any team member but oneself can
				// be kicked.
				if(CGame.inDuplicate){
					CGame.updateSysMsg(CGame.getNString(469), true);
					CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
					return;
				}
				int sourceId = CGame.s_MainChar.m_CharId;
				int destId = s_CurSelPlayer.m_CharId;
				if(sourceId != destId){		//do not kick off self				
					CGame.s_NetComm.sendTeamKickMember(s_CurSelPlayer.m_CharId);
					CGame.updateSysMsg(CGame.getNString(470));
					CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
				}				
			}
			break;
		case 105://转让队长
			// Handing over leadership goes through a yes/no prompt, and is refused with a message
			// if the main character is not the leader.
			if(CGame.s_MainChar.IsTeamLeader() ){
				InitRemind(REMIND_ZHUANRANG_TEAM, true);
			}else{
				CGame.showMessageBox(CGame.getNString(466));
			}
			break;
		case 106:
			if(CGame.inDuplicate){
				CGame.showMessageBox(CGame.getNString(468));
				return;
			}
			// Leaving is refused in a duplicate and prompts when a team exists; with no team a
			// message is shown.
			if(CPlayer.IsMcHasTeam()){
				InitRemind(REMIND_LEAVE_TEAM, true);
			}else if(!CPlayer.IsMcHasTeam()){
				CGame.showMessageBox(CGame.getString(0, 172));
			}
			break;
		case 107:
			if(CGame.inDuplicate){
				CGame.showMessageBox(CGame.getNString(467));
				return;
			}
			// Disbanding prompts for a leader with a team and shows a message with no team; a
			// member with a team gets no response.
			if(CPlayer.IsMcHasTeam() && CGame.s_MainChar.IsTeamLeader()){
				InitRemind(REMIND_DISS_TEAM, true);
			}else if(!CPlayer.IsMcHasTeam()){
				CGame.showMessageBox(CGame.getString(0, 172));
			}
			break;
		case 108: 
			s_MenuIndex = 0;
			s_State = STATE_SETDUTY;

			//设定帮派职位
			final int menuNum = 5 - CGame.s_MainChar.m_chairman;
			s_DutyMenu = new String[menuNum];
			for(int i = 0; i < s_DutyMenu.length; ++i)
			{
				s_DutyMenu[i] = StringRes.GUILD_POS_SIGN[CGame.s_MainChar.m_chairman+i];
			}
			break;
		case 109:
			InitRemind(REMIND_KICKMEMBER, true);
			break;
		case 110:
			InitRemind(REMIND_DIS_GUILD, true);
			break;
		case 111:
			InitRemind(REMIND_EXIT_GUILD, true);
			break;
		case 112:
			InitRemind(REMIND_CHANGECHAIR, true);
			break;
		case 113:
			InitRemind(REMIND_DEL_FRIEND,true);
			break;
		case 114:
			// After the removal request, InitInfor(true) refetches page 0 of the blacklist, since
			// s_Infor is the black list here.
			CGame.s_NetComm.sendDelBlack(CGame.s_MainChar.m_CharId,s_CurSelPlayer.m_CharId);
			InitInfor(true);
			break;
		case 115:
		case 116:
		case 117:
		case 118:
		case 119:
		case 120:
			// These ids are resolved by the server, which is asked for the menu under the chosen
			// id.
			CGame.s_NetComm.sendGetSocialMenu(s_Menu[s_MenuIndex]);
			break;
			//拍卖相关
		case 121:{//查看物品
					// Uses the auction id of the selected row from the current page of CAuction
					// data.
					int id = CAuction.s_AuctionId[CGame.s_CurLineIndex];
					CGame.s_NetComm.sendAuctionItemInfo(id);	
				}
			break;
		case 122:
			// Stores the current list so the item view can return to it and choose the right menu.
			s_preInfor = s_Infor;
			Init(INFOR_AUCTION_ITEM);
			break;
		case 123:
			// Bidding on or buying one's own listing is refused by comparing the seller name with
			// the main character's name.
			if(CAuction.s_AuctionSeller[CGame.s_CurLineIndex].equals(CGame.s_MainChar.m_Name)){
				CGame.showMessageBox(CGame.getNString(1487));
			}else{
				CInputForm.Start((byte)54);
			}
			break;
		case 124:
			if(CAuction.s_AuctionSeller[CGame.s_CurLineIndex].equals(CGame.s_MainChar.m_Name)){
				CGame.showMessageBox(CGame.getNString(1487));
			}else{
				InitRemind(REMIND_AUCTION_BUY, true);
			}
			break;
		case 125:
		case 126:
		case 127:
			// These three ids are passed as the search's last argument and the search restarts at
			// page 0.
			CGame.s_NetComm.sendAuctionSearch(CAuction.s_AuctionSearchType,CAuction.s_AuctionSearchName,
					CAuction.s_AuctionSearchLvlType,CAuction.s_AuctionSearchOderby,
					0,(byte)MAX_LINES[s_Infor],
					CAuction.s_AuctionSearchJob, CAuction.s_AuctionSerchPlace, CAuction.s_AuctionSerchIsPet, CAuction.s_AuctionSearchQualityType, s_Menu[s_MenuIndex]);		
			CGame.showWait();
			break;
		case 128:
			// Refresh reloads page 0 of whichever auction list is shown.
			if(s_Infor == INFOR_AUCTION_LIST){
				CGame.s_NetComm.sendAuctionSearch(CAuction.s_AuctionSearchType,CAuction.s_AuctionSearchName,
						CAuction.s_AuctionSearchLvlType,CAuction.s_AuctionSearchOderby,
						0, (byte)MAX_LINES[s_Infor],
						CAuction.s_AuctionSearchJob, CAuction.s_AuctionSerchPlace, CAuction.s_AuctionSerchIsPet, CAuction.s_AuctionSearchQualityType, -1);				
			}else if(s_Infor == INFOR_AUCTION_MY_BID){
				CGame.s_NetComm.sendAuctionMyBid(0, (byte)MAX_LINES[s_Infor]);
			}else if(s_Infor == INFOR_AUCTION_MY_ISSUE){				
				CGame.s_NetComm.sendAuctionMyIssue(0, (byte)MAX_LINES[s_Infor]);
			}
			CGame.showWait();
			break;
		case 129:
			// Cancels the listing and reloads page 0 of the player's own listings.
			CGame.showWait();			
			CGame.s_NetComm.sendAuctionCancel(CAuction.s_AuctionId[CGame.s_CurLineIndex]);
			CGame.s_NetComm.sendAuctionMyIssue(0, (byte)MAX_LINES[s_Infor]);
			break;				
		case 203:
			// Give and ask-for both take the item and count chosen in CPackage and the selected
			// friend's name and id.
			CGame.s_NetComm.sendRMBItemGive(CPackage.s_CurSelItem.m_DefId, CPackage.s_CurInputNum,
					s_CurSelPlayer.m_Name, s_CurSelPlayer.m_CharId, (byte)1);
			CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
			CGame.key_resetKey();
			SetListSubState(LIST_SUB_STATE_NORMAL);
			break;
		case 204:
			CGame.s_NetComm.sendRMBItemAskFor(CPackage.s_CurSelItem.m_DefId, CPackage.s_CurInputNum,
					s_CurSelPlayer.m_Name, s_CurSelPlayer.m_CharId);
			CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
			CGame.key_resetKey();
			SetListSubState(LIST_SUB_STATE_NORMAL);
			break;
		case 424:
			CGame.s_NetComm.sendOpenScriptDialog(10090);
			break;
		case 421:
			CGame.OpenWorldMap();
			break;
		case 422:
			CGame.SetSubState(61);
			break;
		case 426:
			s_CurSelPlayer = CGame.s_MainChar;
			CGame.s_NetComm.sendGetSocialMenu(426);
			break;
		case 256:
			// Guild actions use the guild at the current page and row and do nothing if Faction
			// has none there.
			if(Faction.GetGuild(CGame.s_CurPage, CGame.s_CurLineIndex) == null)
				break;
			CGame.s_NetComm.sendJoinGuild(CGame.s_MainChar.m_CharId,Faction.GetGuild(CGame.s_CurPage, CGame.s_CurLineIndex).m_Id);
			CGame.updateSysMsg(CGame.getNString(600));
			break;
		case 341:
			CInputForm.Start((byte)19);
			CGame.SetSubState(54);
			break;
		case 342:
			if(Faction.GetGuild(CGame.s_CurPage, CGame.s_CurLineIndex) == null)
				break;
			CGame.showWait();
			CGame.s_NetComm.sendGuildCheck(Faction.GetGuild(CGame.s_CurPage, CGame.s_CurLineIndex).m_Id);
			break;
		case 343:
			CGame.PushSubState(36);
			break;
		case 428:
			CGame.InitIGM(12);
			break;
		case 459:
			break;
		default:
			{
				// Any other id is sent to the server: enemy lists use script type 4 and bounty
				// lists 100, both through SOCIAL_OPERATION; e.g. id 500 on the enemy list sends
				// {charId, 4, 500, 6}. Other screens reply through SendScriptInviteCallback with
				// s_CallBackId.
				int scriptId = s_Menu[s_MenuIndex];
				int scriptType = s_Infor == INFOR_ENEMY ? PLAYERLIST_TYPE_ENEMY 
						: (s_Infor == INFOR_XUANSHANG ? PLAYERLIST_TYPE_XUANSHANG 
								: 0);
				
				if (scriptType == 0)
				{
					CGame.s_NetComm.SendScriptInviteCallback(s_CurSelPlayer.m_CharId, s_CallBackId, scriptId, m_SocialMenuArgs);
				}
				else
				{
					CGame.s_NetComm.sendScripRequest(
							SOCIAL_OPERATION, 
							new int[]{s_CurSelPlayer.m_CharId, scriptType, scriptId, MAX_LINES[s_Infor]}
							);
				}
				CGame.showWait();
			}
			break;
		}
	}
	
	//paint menu
	public static void PaintMenu(final Graphics g)
	{
		// Friend confirm sub-states draw a titled prompt with the player's name formatted into the
		// text and the raw s_Menu ids; otherwise the numbered labels are drawn.
		if(s_listSubState != LIST_SUB_STATE_NORMAL && s_Infor == INFOR_FRIEND)
		{
			if(s_listSubState == SUB_STATE_ASKFOR_COMFIRM)
			{
				COMMON.paintInforBorder(g, Utils.formatString(CGame.getNString(473), s_CurSelPlayer.m_Name),s_Menu, s_MenuIndex, 250,true,CGame.getNString(239), true);
			}
			else if(s_listSubState == SUB_STATE_GIVE_COMFIRM)
			{
				COMMON.paintInforBorder(g, Utils.formatString(CGame.getNString(474), s_CurSelPlayer.m_Name),s_Menu, s_MenuIndex, 250,true,CGame.getNString(239), true);
			}
		}
		else
		{
			COMMON.paintInforBorder(g, s_MenuStr, 250, s_MenuIndex, true, true);
		}
	}
	
	//更新当前菜单
	public static void UpdateMenu(){
		// The option count follows the state: the duty list length in set-duty, 2 in a prompt, and
		// the menu length otherwise.
		int menuLen = s_Menu.length;
		if(s_State == STATE_SETDUTY)
		{
			menuLen = s_DutyMenu.length;
		}

		if(s_State == STATE_REMIND)
		{
			menuLen = 2;	//只有是和否两个选项
		}
		else if(s_State == STATE_MENU)//快捷数字键
		{
			// Number shortcuts apply to the menu state; the returned number minus one is the
			// index, so 1 selects index 0, and anything out of range is ignored.
			int k = CGame.GetNumByKey();
			k--;
			if(k >= 0 && k < menuLen)
			{
				s_MenuIndex = k;
				DoMenuAction();
				return;
			}
		}
		
		updateSMenuIndexTouchRect(menuLen, 0);
		
		// Sub-state 72 is the in-game menu set up by InitInGameSoialMenu, where pointer input
		// feeds the aspect keys; elsewhere the aspect control updates unless the auction item view
		// is shown.
		if(CGame.GetCurSubState()==72){
			if(CGame.updateAspectKey(CGame.s_pointerX, CGame.s_pointerY)!=-1){
				CGame.s_KeyPressed = CGame.updateAspectKey(CGame.s_pointerX, CGame.s_pointerY);
			}
		}
		else{
			if(INFOR_AUCTION_ITEM != s_Infor){
				CGame.updateAspect(20, 240);
			}
		}
		
		if(CGame.isKeyPressed(16384)){
			// Up and down wrap: up from index 0 goes to the last entry and down from the last goes
			// to 0.
			s_MenuIndex			= s_MenuIndex - 1 < 0		? menuLen - 1 	: s_MenuIndex - 1;
		}else if(CGame.isKeyPressed(32768)){
			s_MenuIndex			= s_MenuIndex + 1 > menuLen - 1 ? 0				: s_MenuIndex + 1;
		}else if(CGame.isKeyPressed(196608)){
			if(s_State == STATE_MENU){
				DoMenuAction();
			}else if(s_State == STATE_SETDUTY){//对某人职位设定
				if(s_CurSelPlayer != null){
					//产生帮派请求
					CGame.s_NetComm.sendGuildPro(CGame.s_MainChar.m_CharId, s_CurSelPlayer.m_CharId, CGame.s_MainChar.m_guild, s_MenuIndex + CGame.s_MainChar.m_chairman + 1);
				}
				s_State = STATE_NONE;
			}else if(s_State == STATE_REMIND){
				DoRemindAction();//执行菜单动作
			}
		}else if(CGame.isKeyPressed(262144)){
			// Back closes the menu, prompt or duty list without running an action.
			s_State = STATE_NONE;
			s_isInSocialMenu = false;
		}
	}

	//画设置帮派职位
	public static void PaintSetDuty(final Graphics g)
	{
		COMMON.paintInforBorder(g, s_DutyMenu, 250, s_MenuIndex, true, true);
	}

	//更新设置帮派职位
	private static void UpdateSetDuty()
	{
		UpdateMenu();
	}
	
	//初始化友情提示界面
	public static void InitRemind(final int type, boolean resetIdx){
		// Every prompt opens with index 1 selected, so the default answer is no.
		s_RemindType = type;
		s_State = STATE_REMIND;
		s_MenuIndex =  1;//默认选中否
		switch(s_RemindType){
		case REMIND_CHANGECHAIR:
			s_RemindStr = CGame.getString(0, 168) + CGame.getString(0, 170);
			break;
		case REMIND_KICKMEMBER:
			s_RemindStr = CGame.getString(0, 168) + CGame.getString(0, 169);
			break;
		case REMIND_DIS_GUILD://解散帮派
			s_RemindStr = CGame.getString(0, 326);
			break;
		case REMIND_EXIT_GUILD://离开帮派
			s_RemindStr = CGame.getString(0, 327);
			break;
		case REMIND_DEL_FRIEND:
			s_RemindStr = CGame.getString(0, 312);
			break;
		case REMIND_ZHUANRANG_TEAM://转让队长
			s_RemindStr = CGame.getNString(475);
			break;
		case REMIND_LEAVE_TEAM://离开队伍
			s_RemindStr = CGame.getNString(476);
			break;
		case REMIND_DISS_TEAM://解散队伍
			s_RemindStr = CGame.getNString(477);
			break;
		case REMIND_AUCTION_BUY:
			s_RemindStr = CGame.getNString(478);
			break;
		}
	}
	
	//画友情提示
	public static void PaintRemind(final Graphics g){
		final String[] btnName = {CGame.getString(0,4), CGame.getString(0,44)};//是 和 否

		COMMON.paintInforBorder(g, s_RemindStr, btnName, s_MenuIndex, 100, true, CGame.getString(0,177), true);
	}

	//执行提示动作
	private static void DoRemindAction(){
		// Index 1 cancels; index 0 confirms and runs the server call for the prompt type.
		if(s_MenuIndex == 1){//取消
			s_State = STATE_NONE;
		}else{//确定
			switch(s_RemindType){
			case REMIND_CHANGECHAIR:
				CGame.s_NetComm.sendGuildPro(CGame.s_MainChar.m_CharId, s_CurSelPlayer.m_CharId, CGame.s_MainChar.m_guild, 1);
				s_State = STATE_NONE;
				break;
			case REMIND_KICKMEMBER:
				// Kicking oneself shows a message instead of the request; either way the game
				// returns to gameplay.
				if(CGame.s_MainChar.m_CharId != s_CurSelPlayer.m_CharId){
					CGame.s_NetComm.sendGuildPro(CGame.s_MainChar.m_CharId, s_CurSelPlayer.m_CharId, CGame.s_MainChar.m_guild, 0);
				}else{
					CGame.showMessageBox(CGame.getNString(479));//不能踢自己					
				}
				CGame.updateSysMsg(CGame.getNString(470));
				CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
				break;
			case REMIND_DIS_GUILD:
				CGame.s_NetComm.sendGuildDis();
				s_State = STATE_NONE;
				break;
			case REMIND_EXIT_GUILD:
				CGame.s_NetComm.sendExitGuild();
				s_State = STATE_NONE;
				break;
			case REMIND_DEL_FRIEND:
				// After deleting, page data is cleared and page 0 of the friend list is requested.
				CGame.s_NetComm.sendDelFriend(CGame.s_MainChar.m_CharId, s_CurSelPlayer.m_CharId);
				CGame.ClearPageData();
				CGame.s_NetComm.sendPlayerListSearch((byte)PLAYERLIST_TYPE_FRIEND, 0, MAX_LINES[INFOR_FRIEND]);
				CGame.showWait();
				s_State = STATE_NONE;
				break;
			case REMIND_ZHUANRANG_TEAM:
				CGame.s_NetComm.sendChangeLeader(s_CurSelPlayer.m_CharId);
				s_State = STATE_NONE;
				break;
			case REMIND_LEAVE_TEAM:
				CGame.s_NetComm.sendTeamExit();
				CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
				s_State = STATE_NONE;
				break;
			case REMIND_DISS_TEAM:
				CGame.s_NetComm.sendDissTeam();
				CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
				s_State = STATE_NONE;
				break;
			case REMIND_AUCTION_BUY:
				// A fixed price of 0 means the item cannot be bought outright, so a message
				// replaces the request; the previous list is reloaded in both cases.
				if(CAuction.s_AuctionFixPrice[CGame.s_CurLineIndex] == 0){
					CGame.showMessageBox(CGame.getNString(480));//无一口价
				}else{
					CGame.s_NetComm.sendAuctionBuy(CAuction.s_AuctionId[CGame.s_CurLineIndex],CAuction.s_AuctionFixPrice[CGame.s_CurLineIndex]);
				}
				
				if(s_preInfor == INFOR_AUCTION_LIST){
					CGame.s_NetComm.sendAuctionSearch(CAuction.s_AuctionSearchType,CAuction.s_AuctionSearchName,CAuction.s_AuctionSearchLvlType,CAuction.s_AuctionSearchOderby,
							0, (byte)MAX_LINES[s_Infor],					
							CAuction.s_AuctionSearchJob, CAuction.s_AuctionSerchPlace, CAuction.s_AuctionSerchIsPet, CAuction.s_AuctionSearchQualityType, -1);
				}else if(s_preInfor == INFOR_AUCTION_MY_BID){
					CGame.s_NetComm.sendAuctionMyBid(0, (byte)MAX_LINES[s_Infor]);
				}
				CGame.showWait();
				break;
			}
		}
	}

	//更新提示
	private static void UpdateRemind()
	{
		UpdateMenu();
	}
	
	//初始化游戏中菜单
	public static void InitInGameSoialMenu(CPlayer player , int[] menu){
		// A null player leaves everything unchanged; otherwise the menu is shown over the game
		// scene in sub-state 72.
		s_CurSelPlayer = player;
		if(s_CurSelPlayer != null)
		{
			s_IsInGameBG = true;
			CGame.SetSubState(72);
			s_MenuIndex = 0;
			s_Menu = menu;
			//构造文字列表
			final int menuLen = s_Menu.length;
			s_MenuStr = new String[menuLen];
			for(int i = 0; i < menuLen; ++i){
				// Labels here are all numbered from 1, with no 0. entry for the last item.
				s_MenuStr[i] = (i + 1) + "." + CGame.getString(0, s_Menu[i]);
			}
			s_State = STATE_MENU;	
		}
	}
	

	public static void InitAllianceInfor()
	{
		// Writes a trace line to standard output and changes no state.
		System.out.println("init AllianceInfor");
	}
	
	// 联盟Update
	public static void UpdateAlliance()
	{
		// Steps s_Infor down to no lower than 0 and up to no higher than 3 with two keys; back
		// pops the sub-state.
		if(CGame.isKeyPressed(262144))	// 返回
		{
			CGame.PopSubState();
		}
		else if(CGame.isKeyPressed(4096)) {
			if (s_Infor > 0)
				s_Infor--;
		} else if(CGame.isKeyPressed(8192) ) {
			if (s_Infor < 3)
				s_Infor++;
		}
	}
	
	public static void UpdateInforTabTouchRect()
	{
		// The hit rects for the tabs share one geometry on every screen; only the tab count
		// changes.
		int[][] verscapeTouchRect;
		if(s_Infor == INFOR_GUILD){
			verscapeTouchRect = CGame.getVerscapeTouchRect(GULID_TAB_NAME.length, 20, 74, 132, 46, 15);
		}
		else if(s_Infor == INFOR_ALLIANCE)
			verscapeTouchRect = CGame.getVerscapeTouchRect(ALLIANCE_TAB_NAME.length, 20, 74, 132, 46, 15);
		else
			verscapeTouchRect = CGame.getVerscapeTouchRect(RELATION_TAB_NAME.length, 20, 74, 132, 46, 15);
		
		if(verscapeTouchRect != null)
		{
			// Cleared each frame so a tap is reported as a menu choice only on the frame it opens
			// a menu.
			CGame.b_touchMenuChoosed = false;
			if(s_Infor == INFOR_GUILD){
				for(byte i = 0; i < GULID_TAB_NAME.length; ++i)
				{
					if(CGame.pointerRInRect(verscapeTouchRect[i]))
					{
						CGame.s_refreshFlag = 3;
						// Selecting all guilds requests page 0 from the server, and selecting
						// members reruns Init for the guild screen; other guild tabs just switch.
						s_selTabIdx = i;
						//如果点击“所有帮派”标签，则需要请求
						if(GULID_TAB_NAME[i] == 55)
						{
							CGame.s_NetComm.sendGuildSearch(0, MAX_LINES[s_Infor]);
							CGame.showWait();
						}
						else if(GULID_TAB_NAME[i] == 56){
							Init(CSocialUi.INFOR_GUILD);
						}
						return;
					}
				}
				// 更新是否点击按钮
				if (CGame.s_MainChar.m_chairman == 1 || CGame.s_MainChar.m_chairman == 2)
				{
					if(s_Buttons[0].update(15, 388))
					{
						s_CurSelPlayer = CGame.s_MainChar;
						CGame.s_NetComm.sendGetSocialMenu(426);
						return ;
					}
				}
				//自己帮派标签
				if(GULID_TAB_NAME[s_selTabIdx] == 53 || GULID_TAB_NAME[s_selTabIdx] == 1268){
					return;
				}
			}
			else if (s_Infor == INFOR_ALLIANCE)
			{
				for(byte i = 0; i < ALLIANCE_TAB_NAME.length; ++i)
				{
					if(CGame.pointerRInRect(verscapeTouchRect[i]))
					{
						CGame.s_refreshFlag = 3;
						s_selTabIdx = i;
						// Alliance texts are fetched lazily: a request is sent only while the
						// matching field is null.
						if (ALLIANCE_TAB_NAME[s_selTabIdx] == 433)
						{
							// 请求联盟宣言
							if (s_Alliance_Notice == null)
								CGame.s_NetComm.SendGetAllanceNotice();
						}
						else if (ALLIANCE_TAB_NAME[s_selTabIdx] == 434)
						{
							if (s_Alliance_FightInfo == null)
								CGame.s_NetComm.SendGetAllanceFight();
						}
						else if (ALLIANCE_TAB_NAME[s_selTabIdx] == 435)
						{
							if (s_Alliance_WenmingInfo == null)
								CGame.s_NetComm.SendGetAllanceWenming();
						}
						return;
					}
				}
				// The modify button is active on the declaration tab when editing is allowed.
				if (ALLIANCE_TAB_NAME[s_selTabIdx] == 433 && s_CanModifyAllianceNotice)
				{
					if(s_Buttons[0].update(15, 388))
					{
						CGame.s_NetComm.sendModifyNotice();
						return ;
					}
				}
				
				// Alliance text tabs have no rows, so row touch is skipped for any tab but the
				// guild list.
				if (ALLIANCE_TAB_NAME[s_selTabIdx] != 432)
					return ;
			}
			else{
				for(byte i = 0; i < RELATION_TAB_NAME.length; ++i)
				{
					if(CGame.pointerRInRect(verscapeTouchRect[i]))
					{
						CGame.s_refreshFlag = 3;
						// The first three relation tabs switch s_Infor; the others show a message
						// and leave the tab unchanged.
						switch (RELATION_TAB_NAME[i]) {
						// 好友
						case 84:
							s_Infor = INFOR_FRIEND;
							break;
						// 黑名单
						case 86:
							s_Infor = INFOR_BLACK;
							break;
						// 仇人
						case 447:
							s_Infor = INFOR_ENEMY;
							break;
						case 448:
						case 449:
						case 450:
							CGame.showMessageBox(CGame.getString(0, 404));
							return;
						default:
							break;
						}
						// The tab index is set after the mapping so a refused tab keeps the old
						// highlight, then InitInfor(true) refetches the list.
						s_selTabIdx = i;
						InitInfor(true);
						return;
					}
				}
			}
			
			// A first tap on a row selects it; a second tap on the already selected row opens its
			// menu. Team rows use a different area and 60-pixel rows.
			if(s_Infor >= 0)
			{
				int i;
				if(s_Infor == INFOR_TEAM){
					i = CGame.GetStateMenuTouchRect(MAX_LINES[s_Infor], 170, 170, 460, 60);
				}
				else
					i = CGame.GetStateMenuTouchRect(MAX_LINES[s_Infor], 160, 120, 570, 54);
				if(i != -1)
				{
					if(CGame.s_CurLineIndex == i)
					{
						InitMenu();
						CGame.b_touchMenuChoosed = true;
					}
					else
					{
						CGame.s_CurLineIndex = i;
						CGame.s_refreshFlag = 3;
					}
				}
			}
		}		
	}
	
	public static void UpdateInforNearTouchRect()
	{
		if(s_SocialSlip != null)
		{
			// A non -1 index from the slip opens the menu for the row; the selected index is
			// copied back every frame regardless.
			int i = s_SocialSlip.updateSlipTouch();
			if(i != -1)
			{
				InitMenu();
				CGame.b_touchMenuChoosed = true;
			}
			CGame.s_CurLineIndex = s_SocialSlip.slip_CurSelIndex;
		}
	}
	
	// 菜单Touch
	public static void updateSMenuIndexTouchRect(int menuLen,int table)
	{
		// A first tap on a menu entry selects it; a second tap on the selected entry just sets
		// b_touchMenuChoosed, and the action is not run here.
		int i = CGame.GetInforBorderMenuTouchID(menuLen,table);
		if(i != -1)
		{
			if(s_MenuIndex == i)
			{
				CGame.b_touchMenuChoosed = true;
			}
			else
			{
				s_MenuIndex = i;
				CGame.s_refreshFlag = 3;
			}
		}
	}
	/************************方法***************************/
}
