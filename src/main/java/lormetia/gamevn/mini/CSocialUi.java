/*
 * Drives the social list screen and the option menus and yes/no prompts opened from it. The lists
 * are friends, blacklist, enemies, team, guild, nearby and same-province players, bounty, alliance
 * and auction listings. All state is static. s_Infor picks which list is shown, and s_State picks
 * what sits on top of it: nothing, an option menu, a remind prompt, a duty picker or a full-screen
 * auction item view. Paint and Update dispatch on s_State every frame. Init and InitInfor load a
 * list either from vectors already held in CGame or by sending a server request and showing a
 * wait, and the paint code then reads s_PlayerList, s_InforList and the CAuction arrays. InitMenu
 * chooses a menu of string ids from the list type and the player's ranks, DoMenuAction turns the
 * chosen id into a request, a state change or a remind prompt, and DoRemindAction carries out
 * confirmed actions.
 */
package lormetia.gamevn.mini;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Every member is static, so the whole game shares one copy of this screen's state; nothing here
 * creates an instance.
 */
public class CSocialUi implements DATA, IUnitDef, Society_System
{
	/**
		点击chat 页面 选项菜单时 使用
	*/
	public static boolean	s_isInSocialMenu = false;
	/**
	 * When true, InitMenu goes straight to STATE_MENU and keeps whatever s_Menu and s_MenuStr
	 * already hold. Leaving the list in UpdateInfor clears it, and so does ClearData.
	 */
	public static boolean	s_InGlobleMenu = false;

	/**
	 * Friend-list sub-states used while an item is being given or asked for. In a non-normal
	 * sub-state, InitMenu swaps the friend menu for a two-entry confirm menu, PaintMenu shows a
	 * confirm box, and switching relation tabs is refused with a message box.
	 */
	public static final int		LIST_SUB_STATE_NORMAL = 0;
	public static final int		SUB_STATE_ASKFOR_COMFIRM = 1;
	public static final int		SUB_STATE_GIVE_COMFIRM = 2;

	/**
	 * Reset to normal by UpdateInfor when the screen is closed, and by the give and ask-for
	 * confirm actions in DoMenuAction.
	 */
	public static int			s_listSubState = LIST_SUB_STATE_NORMAL;

	// Social state
	public static final byte	INFOR_FRIEND	= 0;
	/**
	 * The order of the first six values matters, because UpdateInfor moves between relation tabs
	 * by stepping s_Infor by one between 0 and 5. Every value is also used directly as an index
	 * into MAX_LINES, which has 16 entries, one for each value 0..15.
	 */
	public static final byte	INFOR_BLACK		= 1;
	public static final byte	INFOR_ENEMY		= 2;
	public static final byte	INFOR_SHITU		= 3;
	public static final byte	INFOR_JIEYI		= 4;
	public static final byte	INFOR_MARRY		= 5;
	public static final byte	INFOR_TEAM		= 6;
	public static final byte	INFOR_GUILD		= 7;
	public static final byte	INFOR_NEAR		= 8;
	public static final byte	INFOR_ONECITY	= 9;
	public static final byte	INFOR_XUANSHANG	= 10;
	public static final byte	INFOR_AUCTION_LIST	= 11;
	public static final byte	INFOR_AUCTION_ITEM	  = 12;
	public static final byte	INFOR_AUCTION_MY_ISSUE	= 13;
	public static final byte	INFOR_AUCTION_MY_BID	= 14;
	public static final byte	INFOR_ALLIANCE = 15;

	/**
	 * Current list type, one of the INFOR_* values. UpdateInfor writes -1 when the screen is
	 * closed, and PaintInfor then draws nothing. s_preInfor below remembers the auction list an
	 * item view or menu came from, so the view can return to it and DoRemindAction knows which
	 * list to re-request after buying.
	 */
	public static byte	s_Infor		= INFOR_FRIEND;
	// 用于查看物品	时  保存查看物品前的infor
	public static byte	s_preInfor	= INFOR_FRIEND;

	/**
	 * Request codes for sendPlayerListSearch. They differ from the INFOR_* values (the friend list
	 * is INFOR 0 but request type 2), so InitInfor and CheckPlayerListReq translate between the
	 * two.
	 */
	public static final byte		PLAYERLIST_TYPE_NEAR		= 0;
	public static final byte		PLAYERLIST_TYPE_ONECITY	= 1;
	public static final byte		PLAYERLIST_TYPE_FRIEND	= 2;
	public static final byte		PLAYERLIST_TYPE_BLACK		= 3;
	public static final byte		PLAYERLIST_TYPE_ENEMY		= 4;
	public static final byte		PLAYERLIST_TYPE_XUANSHANG	= 100;
	public static final byte		PLAYERLIST_TYPE_ALLIANCE	= 101;

	/**
	 * For the friend and black tabs, InitInfor points s_InforList at the s_PlayerList Vector
	 * itself. For the team and guild tabs it points at CGame.s_teamList or CGame.s_GuildList.
	 * Removing null rows in InitInfor therefore changes those shared vectors too.
	 */
	public static Vector			s_InforList	= new Vector();		// 好友信息 黑名单列表 队伍列表 等，共用
	public static Vector			s_PlayerList	= new Vector();	// 附近人列表 同城人列表 ，宣赏 共用。服务发送数据之后先保存在此列表中

	// 每页行数
	public static final int[]	MAX_LINES = { 7, 7, 7, 7, 7, 7, 7,7 , 7, 7, 7, 7, 7, 7 ,7, 7};

	/**
	 * Index of the selected tab within GULID_TAB_NAME or ALLIANCE_TAB_NAME; both arrays have 4
	 * entries. The index wraps from 0 to 3 and from 3 to 0 in UpdateInfor.
	 */
	public static byte				s_selTabIdx		= 0;
	/**
	 * Tab highlighted by PaintTabBorder. It mirrors s_Infor on the relation tabs and s_selTabIdx
	 * on the guild and alliance tabs.
	 */
	public static byte				selTab			= 0;

	//龙\凤榜选项卡
	static final int[]			TITLE_TAB_NAME	= { 1417, 1418, 1419 };

	//好友\仇人  选项卡
	static final int[]			RELATION_TAB_NAME	= { 84, 86 , 447, 448, 449, 450};

	//帮会  选项卡
	static final int[]			GULID_TAB_NAME	= { 56, 53/*帮会信息*/, 1268/*帮会公告*/, 55/*搜索帮会*/};

	//结盟
	static final int[]			ALLIANCE_TAB_NAME= {432, 433, 434, 435};

	/**
	 * Alliance texts start as null, meaning not fetched. UpdateInfor and UpdateInforTabTouchRect
	 * send a fetch request for a tab only while its text is null, so a loaded text is reused until
	 * something sets it back to null.
	 */
	public static String		s_Alliance_Notice		= null;
	public static String		s_Alliance_FightInfo	= null;
	public static String		s_Alliance_WenmingInfo	= null;
	/**
	 * Changes the third argument given to paintIngameBG on the notice tab. It also decides whether
	 * confirming on that tab sends sendModifyNotice.
	 */
	public static boolean		s_CanModifyAllianceNotice = false;
	/**
	 * Drawn by PaintData on the notice tab, in the row reserved below the scrolled notice text.
	 */
	public static int			s_Alliance_Money;

	//拍卖
	static final int[]			AUCTION_MENU			= { 121, 122, 123, 124, 125, 126, 127, 128, 44 };
	/**
	 * Auction menus chosen by InitMenu. As with every menu array in this class, the last entry is
	 * 44, which DoMenuAction treats as return and which InitMenu labels "0.".
	 */
	static final int[]			AUCTIONITEM_MENU		= { 121, 123, 124, 44 };
	static final int[]			AUCTION_ISSUE_MENU		= { 122, 128, 129, 44 };
	static final int[]			AUCTIONITEM_ISSUE_MENU	= { 121, 129, 44 };
	static final int[]			AUCTION_BID_MENU		= { 122, 123, 124, 128, 44 };

	/**
	 * Overlay states. Paint and Update switch on s_State, and every state except
	 * STATE_AUCTIONITEMINFO draws the list underneath first.
	 */
	public static final int		STATE_NONE			= 0;
	public static final int		STATE_MENU			= 1;
	public static final int		STATE_REMIND		= 2;		//弹出是否确认的提示
	public static final int		STATE_SETDUTY		= 3;
	public static final int		STATE_AUCTIONITEMINFO  = 4;

	public static int			s_State			= STATE_NONE;

	public static UiFrame.uiBox	s_Buttons[]		= null;

	/**
	 * Cursor into s_Menu in STATE_MENU, into s_DutyMenu in STATE_SETDUTY, or 0/1 in STATE_REMIND,
	 * where 1 is the cancel entry.
	 */
	public static int			s_MenuIndex		= 0;

	/**
	 * s_Menu holds string ids that DoMenuAction switches on. s_MenuStr holds the labels drawn for
	 * them, index for index.
	 */
	public static int			s_Menu[]		= null;
	public static String		s_MenuStr[]		= null;

	/**
	 * Target of every player action in DoMenuAction and DoRemindAction. It is set by InitMenu, by
	 * the friend roll button in UpdateInfor, by InitInGameSoialMenu, and to the main character for
	 * menu 426.
	 */
	public static CPlayer		s_CurSelPlayer	= null;
	/**
	 * Read only by menu id 89, which sends its m_DefId and m_StartDateLong with the selected
	 * player's id.
	 */
	public static CItem			s_CurSelItem	= null;
	public static CSlip			s_SocialSlip	= null;

	/**
	 * Passed with m_SocialMenuArgs to SendScriptInviteCallback when DoMenuAction reaches its
	 * default case outside the enemy and bounty lists.
	 */
	public static int			s_CallBackId;
	/**
	 * Compared by EnterSocialMenu when a serial check is asked for.
	 */
	public static int			s_serialId		= 0;
	public static int[]			m_SocialMenuArgs = null;

	/**
	 * Script request id sent by DoMenuAction's default case for the enemy and bounty lists.
	 */
	public final static int		SOCIAL_OPERATION = 3400;
	/**
	 * InitRemind uses the remind type to choose the prompt text, and DoRemindAction uses it to
	 * choose the action performed on confirm.
	 */
	public final static int		REMIND_NONE			= 0;
	public final static int		REMIND_CHANGECHAIR	= 1;
	public final static int		REMIND_KICKMEMBER	= 2;
	public final static int		REMIND_DIS_GUILD	= 3;
	public final static int		REMIND_EXIT_GUILD	= 4;
	public final static int		REMIND_DEL_FRIEND	= 5;
	public final static int		REMIND_ZHUANRANG_TEAM	= 6;
	public final static int		REMIND_LEAVE_TEAM	= 7;
	public final static int		REMIND_DISS_TEAM	= 8;
	public final static int		REMIND_AUCTION_BUY	= 9;
	public static int			s_RemindType	= REMIND_NONE;

	public static String		s_RemindStr		= null;

	/**
	 * Labels for the guild positions the player may assign. DoMenuAction id 108 builds the array
	 * and STATE_SETDUTY lists it.
	 */
	public static String[]		s_DutyMenu		= null;

	/**
	 * Set by InitInGameSoialMenu. While true, PaintInfor draws only the game scene, and
	 * UpdateInfor returns to gameplay once the menu has closed and no wait is showing.
	 */
	public static boolean		s_IsInGameBG	= false;

	/**
	 * Two-entry confirm menus. InitMenu opens them with s_MenuIndex 1, so the return entry is
	 * highlighted first.
	 */
	static final int[]	ASKFOR_CONFIRM_MENU	= {		204,		//确定索取
																	44								//返回
																};
	static final int[]	GIVE_CONFIRM_MENU	= {		203,		//确定赠送
																	44								//返回
																};

	/**
	 * Menu for a team member who is not the leader, viewing another member.
	 */
	static final int[]	TEAM_MENU			= {		94,			//查看
																95,			//密聊
																106,		//离开队伍
																120,
																44							//返回
														};

	static final int[]	FRIEND_MENU			= {		94,			//查看
																95,			//密聊
																113,		//删除好友
																96,			//邀请入队
																118,
																44							//返回
														};

	/**
	 * Blacklist menu; its entry 114 removes the player and refreshes the list from the server.
	 */
	static final int[]	BLACKLIST_MENU		= {		94,			//查看
																114,		//删除黑名单
																44							//返回
														};

	/**
	 * Menus for a team member viewing their own row: the leader version adds 107, which disbands
	 * the team.
	 */
	static final int[]	TEAMLEADER_MENU_SELF	= {		106,		//离开队伍
																107,		//解散队伍
																44							//返回

														};

	/**
	 * Leader viewing another member. It adds 104 (kick, refused inside a duplicate) and 105 (hand
	 * over leadership after a remind).
	 */
	static final int[]	TEAMLEADER_MENU		= {		94, 95, 104, 105, 106, 107, 120, 44 };

	static final int[]	TEAM_MENU_SELF		= {		106,		//离开队伍
																44							//返回

														};

	//帮会
	static final int[]	FACTION_LEAD_MENU	= {		94, 95,
																96,			//邀请入队
																112,		//禅让帮主
																108,		//帮会升迁
																109,		//踢出帮会
																119,
																44
														};

	static final int[]	FACTION_VICELEAD_MENU	= {		94, 95,
																96,			//邀请入队
																109,		//踢出帮会
																108,		//帮会升迁
																119,
																44
															};

	static final int[]	FACTION_ELDER_MENU	= {		94, 95,
																96,			//邀请入队
																108,		//帮会升迁
																119,
																44
														};

	static final int[]	FACTION_MENMBER_MENU= {		94, 95,
																96,			//邀请入队
																119,
																44
															};

	/**
	 * Viewer's own row: the leader may disband (110) or ask the server for menu 426, while others
	 * may only leave (111).
	 */
	static final int[]	FACTION_LEADSELF_MENU= {	110,		//解散帮会
																426,
																44
														};

	static final int[]	FACTION_SELF_MENU	= {		111,		//退出帮会
															44
													};
	//附近
	static final int[]	NEAR_PLAYER_MENU	= { 94,95,96,116,
															44
														};
	/**
	 * Alliance member menu. Its entry 459 does nothing in DoMenuAction except close the menu.
	 */
	static final int[]	ALLIANCE_MENU	= {94,95,459,
			44
		};

	/**
	 * Set to a confirm sub-state from outside this class; the give and ask-for actions in
	 * DoMenuAction reset it to LIST_SUB_STATE_NORMAL.
	 */
	public static void SetListSubState( int listSubState )
	{
		s_listSubState = listSubState;
	}

	/**
	 * Switches to another list, clears any overlay, and rebuilds from data already held.
	 * InitInfor() passes false, so no server request is sent here.
	 */
	public static void Init( byte infor )
	{
		s_Infor = infor;
		s_State = STATE_NONE;
		InitInfor();
	}

	/**
	 * Sets s_PlayerList to null, which the paint and menu paths check before reading rows, and
	 * closes any overlay and menu flags.
	 */
	public static void ClearData()
	{
		s_PlayerList = null;
		s_State = STATE_NONE;
		s_isInSocialMenu = s_InGlobleMenu = false;
	}

	/**
	 * STATE_AUCTIONITEMINFO hands the whole screen to CPackage.PaintInfor. Every other state
	 * paints the list first and its overlay on top.
	 */
	public static void Paint( Graphics g )
	{
		switch( s_State )
		{
		case STATE_NONE:
			PaintInfor( g );
			break;
		case STATE_MENU:
			PaintInfor( g );
			PaintMenu( g );
			break;
		case STATE_REMIND:
			PaintInfor( g );
			PaintRemind( g );
			break;
		case STATE_SETDUTY:
			PaintInfor( g );
			PaintSetDuty( g );
			break;
		case STATE_AUCTIONITEMINFO:
			CPackage.PaintInfor( g, 0, 0, -1 , true );
			break;
		}
	}

	/**
	 * Opens the option menu at its first entry. With bCheckSerialId false it opens
	 * unconditionally; otherwise serialId must equal s_serialId. When CGame.s_waitType is 8,
	 * s_serialId is reset to 0, so a later checked call matches only serial 0.
	 */
	public static void EnterSocialMenu( int serialId, boolean bCheckSerialId )
	{
		if( !bCheckSerialId || serialId == s_serialId )
		{
			if( CGame.s_waitType == 8 )
			{
				s_serialId = 0;
			}
			s_MenuIndex = 0;
			s_State = STATE_MENU;
			s_isInSocialMenu = true;
		}
	}

	public static void Update()
	{
		switch( s_State )
		{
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
			// Either the key mask or a tap on one of the two soft-key rects closes the item view.
			// It clears CPackage.s_CheckItemId and returns to the list; otherwise CPackage handles
			// the input.
			if( CGame.isKeyPressed( 393216 )
				|| CGame.updateLeftSoftKeyTouchRect() || CGame.updateRightSoftKeyTouchRect() )
			{
				CPackage.s_CheckItemId = 0 ;
				s_State = STATE_NONE;
			}
			else
			{
				CPackage.UpdateItemInfor( false );
			}
			break;
		}
	}

	public static void InitInfor()
	{
		InitInfor( false );
	}

	/**
	 * Setting s_refreshFlag to 3 is how this class marks the view as changed; PaintInfor resets it
	 * to 0 after drawing. The friend, black and enemy lists are fetched from the server when
	 * asked. Every other list is set up from local data even when bNeedFromServer is true.
	 */
	public static void InitInfor( boolean bNeedFromServer )
	{
		CGame.s_refreshFlag = 3;
		//需要从服务器获取数据
		if( bNeedFromServer )
		{
			byte searchType = -1;
			switch( s_Infor )
			{
			case INFOR_FRIEND:
				searchType = PLAYERLIST_TYPE_FRIEND;
				break;
			case INFOR_BLACK:
				searchType = PLAYERLIST_TYPE_BLACK;
				break;
			case INFOR_ENEMY:
				searchType = PLAYERLIST_TYPE_ENEMY;
				break;
			}
			// Drops the current rows and page data before sending page 0 of the new list.
			// MAX_LINES gives the page size, 7 rows.
			if( searchType != -1 )
			{
				// 先清空所有人物列表数据
				s_PlayerList = null;
				CGame.ClearPageData();
				// 再发送当前请求
				CGame.s_NetComm.sendPlayerListSearch( searchType, 0, MAX_LINES[ s_Infor ] );
				CGame.showWait();
				// Stops here while the wait is shown, so the rows set up below are left for after
				// the server reply.
				return;
			}
		}

		s_IsInGameBG = false;

		int cc = 0;
		// Server-paged lists only need their rows-per-page here, because their rows arrive in
		// s_PlayerList or the CAuction arrays. The auction item view needs no setup.
		if( s_Infor == INFOR_NEAR || s_Infor == INFOR_ONECITY|| s_Infor == INFOR_ALLIANCE || s_Infor == INFOR_XUANSHANG
				|| s_Infor == INFOR_AUCTION_LIST
				|| s_Infor == INFOR_AUCTION_MY_ISSUE
				|| s_Infor == INFOR_AUCTION_MY_BID )
		{
			CGame.s_TextLine = MAX_LINES[ s_Infor ];
		}
		else if( s_Infor != INFOR_AUCTION_ITEM )
		{
			// The enemy list has no case here, so s_InforList keeps the vector it already referred
			// to.
			switch( s_Infor )
			{
			case INFOR_FRIEND:
			case INFOR_BLACK:
				s_InforList = s_PlayerList;
				break;
			case INFOR_TEAM:
				s_InforList = CGame.s_teamList;
				// The team list gets fixed page-touch rects and a CSlip over its rows; the guild
				// list gets paging over its full size.
				CGame.setPageTouchRect( 760 , 160 , CGame.s_pageTouchRect_Up , CGame.s_pageTouchRect_Down , false );
				s_SocialSlip = new CSlip( 13, 70, 210, 30, s_InforList.size(), MAX_LINES[ s_Infor ], 2 );
				break;
			case INFOR_GUILD:
				s_InforList = CGame.s_GuildList;
				CGame.InitPages( s_InforList.size(), MAX_LINES[ s_Infor ], 760, 160, false );
				s_SocialSlip = new CSlip( 13, 70, 210, 30, s_InforList.size(), MAX_LINES[ s_Infor ], 2 );
				break;
			default:
				break;
			}

			// Removes null rows in place and counts the rest. p-- makes the loop test the element
			// that slid into the removed slot: for [A, null, B], p=1 removes the null, p steps
			// back to 0, the next pass checks B at 1, and cc ends at 2.
			for( int p = 0; p < s_InforList.size(); p++ )
			{
				if( s_InforList.elementAt( p ) != null )
				{
					cc++;
				}
				else
				{
					s_InforList.removeElementAt( p-- );
				}
			}
			// The guild roster is sorted with Utils.Math_Q_Sort over its whole index range. The
			// size check keeps an empty list from being sorted over 0..-1.
			if( s_InforList.size() != 0 && s_Infor == INFOR_GUILD )
				Utils.Math_Q_Sort( s_InforList, 0, s_InforList.size() - 1, 0 );

			// Friend, black and guild only need their line count here, because their paging is set
			// by the server reply or by InitPages above. Team and enemy get pages built from the
			// non-null count, for example 9 rows giving 2 pages of 7.
			if( s_Infor == INFOR_FRIEND || s_Infor == INFOR_BLACK || s_Infor == INFOR_GUILD )
			{
				CGame.s_TextLine = MAX_LINES[ s_Infor ];
			}
			else
			{
				CGame.InitPages( cc, MAX_LINES[ s_Infor ] );
			}

		}
	}

	public static void PaintInfor( Graphics g )
	{
		// With the game background on, only the game scene is drawn. Paint then draws the menu on
		// top of it, so no list chrome appears.
		if( s_IsInGameBG )
		{
			CGame.paintGamePlaying();
			return;
		}

		if( s_Infor < 0 )
		{
			return;
		}

		if(  s_Infor == INFOR_AUCTION_ITEM )
		{
			PaintAuctionItem( g );
			return;
		}

		// List chrome is drawn into CGame.s_gScreenBuffer clipped to 240x320, then copied to g in
		// one drawImage.
		CGame.s_gScreenBuffer.setClip( 0, 0, 240, 320 );
		// These lists share one title panel with a header row. Player lists get name, level and
		// status or bounty columns (the team list drops one); auction lists get two columns.
		if( s_Infor == INFOR_NEAR || s_Infor == INFOR_ONECITY || s_Infor == INFOR_XUANSHANG || s_Infor == INFOR_TEAM
				|| s_Infor == INFOR_AUCTION_MY_BID|| s_Infor == INFOR_AUCTION_MY_ISSUE || s_Infor == INFOR_AUCTION_LIST )
		{
			String titleStr = CGame.getString( 0, 87 );
			if( s_Infor == INFOR_ONECITY )
			{
				titleStr = CGame.getNString( 222 );// 同省玩家
			}
			else if( s_Infor == INFOR_ENEMY )
			{
				titleStr = CGame.getNString( 446 );
			}
			else if( s_Infor == INFOR_XUANSHANG )
			{
				titleStr = CGame.getNString( 447 );
			}
			else if( s_Infor == INFOR_TEAM )
			{
				titleStr = CGame.getNString( 47 );// 组队
			}
			else if( s_Infor == INFOR_AUCTION_MY_BID || s_Infor == INFOR_AUCTION_MY_ISSUE
					|| s_Infor == INFOR_AUCTION_LIST )
			{
				titleStr = CGame.getNString( 449 );
			}

			COMMON.paintIngameBG( CGame.s_gScreenBuffer, true, 4, 5, titleStr );
			COMMON.paintInforBorder( CGame.s_gScreenBuffer, 10, 27, 220, 260, false, "", false );
			COMMON.PaintRectWithCorner( CGame.s_gScreenBuffer, 10, 27, 220, 30, 200, true, 0x48000000 );
			CFont.setBitMapFontTpye( CGame.s_gScreenBuffer, 16179625, 0, -1 );

			if( s_Infor != INFOR_AUCTION_MY_BID && s_Infor != INFOR_AUCTION_MY_ISSUE
					&& s_Infor != INFOR_AUCTION_LIST )
			{
				CFont.drawString( CGame.s_gScreenBuffer, CGame.getNString( 454 ), 26, 27 + 8, 0 );// 昵称
				CFont.drawString( CGame.s_gScreenBuffer, CGame.getNString( 292 ), 26 + 100, 27 + 8, 0 );// 等级
				if( s_Infor != INFOR_TEAM )
				{
					CFont.drawString( CGame.s_gScreenBuffer, CGame.getNString( 282 ), 26 + 170, 27 + 8, 0 );
				}
				if( s_Infor == INFOR_XUANSHANG )
				{
					CFont.drawString( CGame.s_gScreenBuffer, CGame.getNString( 448 ), 26 + 140, 27 + 8, 0 );
				}
				else
				{
					CFont.drawString( CGame.s_gScreenBuffer, CGame.getNString( 279 ), 26 + 140, 27 + 8, 0 );
				}
			}
			else
			{
				CFont.drawString( CGame.s_gScreenBuffer, CGame.getNString( 450 ), 26, 27 + 8, 0 );
				CFont.drawString( CGame.s_gScreenBuffer, CGame.getNString( 451 ), 26 + 140, 27 + 8, 0 );
			}
		}
		else
		{
			// The remaining lists (relation tabs, guild, alliance) use a tab strip instead of a
			// single title.
			if( s_Infor == INFOR_GUILD)
			{
				COMMON.paintIngameBG( CGame.s_gScreenBuffer, true, 4, 5, CGame.getNString( 51 ) );
			}
			else if (s_Infor == INFOR_ALLIANCE)
			{
				if (ALLIANCE_TAB_NAME[s_selTabIdx] == 433)
				{
					if (s_CanModifyAllianceNotice)
						COMMON.paintIngameBG( CGame.s_gScreenBuffer, true, 470, 5, CGame.getString( 0 ,457) );
					else
						COMMON.paintIngameBG( CGame.s_gScreenBuffer, true, -1, 5, CGame.getString( 0 ,457) );
				}
				else
				{
					COMMON.paintIngameBG( CGame.s_gScreenBuffer, true, 4, 5, CGame.getString( 0 ,457) );
				}
			}
			else
			{
				COMMON.paintIngameBG( CGame.s_gScreenBuffer, true, 4, 5, CGame.getNString( 39 ) );
			}

			// Tab labels are rebuilt from their string ids on every paint.
			String tabStr[] = null;
			if( s_Infor == INFOR_GUILD )
			{
				tabStr = new String[GULID_TAB_NAME.length];
				for( int i = 0 ; i < tabStr.length ; i ++ )
				{
					tabStr[i] = CGame.getNString( GULID_TAB_NAME[i] );
				}
			}
			else if( s_Infor == INFOR_ALLIANCE )
			{
				tabStr = new String[ALLIANCE_TAB_NAME.length];
				for( int i = 0 ; i < tabStr.length ; i ++ )
				{
					tabStr[i] = CGame.getString( 0, ALLIANCE_TAB_NAME[i] );
				}
			}
			else
			{
				tabStr = new String[RELATION_TAB_NAME.length];
				for( int i = 0 ; i < tabStr.length ; i ++ )
				{
					tabStr[i] = CGame.getString( 0, RELATION_TAB_NAME[i] );
				}
			}
			COMMON.PaintTabBorder( CGame.s_gScreenBuffer, 209, 6, 27, 230, 260, 6, 4, selTab, tabStr, 16 );

			// Column headers depend on the guild tab. The search tab always shows them; the
			// member, info and notice tabs show them only when the guild roster is not empty.
			if( s_Infor == INFOR_GUILD )
			{
				// 搜索帮会 帮会名称 帮会信息 帮会公告 选项卡
				if( GULID_TAB_NAME[s_selTabIdx] == 55 )
				{
					CFont.setBitMapFontTpye( CGame.s_gScreenBuffer, 16179625, 0, -1 );
					CFont.drawString( CGame.s_gScreenBuffer, CGame.getNString( 613 ), 15, 55, 0 );// 帮会名称
					CFont.drawString( CGame.s_gScreenBuffer, CGame.getNString( 279 ), 130, 55, 0 );
					CFont.drawString( CGame.s_gScreenBuffer, CGame.getString( 258 ), 170, 55, 0 );// 成员
				}
				else if( GULID_TAB_NAME[s_selTabIdx] == 56 && CGame.s_GuildList.size() > 0 )
				{
					CFont.setBitMapFontTpye( CGame.s_gScreenBuffer, 16179625, 0, -1 );
					CFont.drawString( CGame.s_gScreenBuffer, CGame.getNString( 454 ), 15, 55, 0 );// 昵称
					CFont.drawString( CGame.s_gScreenBuffer, CGame.getNString( 292 ), 150, 55, 0 );// 等级
					CFont.drawString( CGame.s_gScreenBuffer, CGame.getNString( 488 ), 175, 55, 0 );
					CFont.drawString( CGame.s_gScreenBuffer, CGame.getNString( 279 ), 200, 55, 0 );
				}
				else if( GULID_TAB_NAME[s_selTabIdx] == 53 && CGame.s_GuildList.size() > 0 )
				{
					CFont.setBitMapFontTpye( CGame.s_gScreenBuffer, 16179625, 0, -1 );
					CFont.drawString( CGame.s_gScreenBuffer, "^x" + Faction.s_MyGuildName + "^t", 118, 55, 1 );// 帮会名称
				}
				else if( GULID_TAB_NAME[s_selTabIdx] == 1268 && CGame.s_GuildList.size() > 0 )
				{
					CFont.setBitMapFontTpye( CGame.s_gScreenBuffer, 16179625, 0, -1 );
					CFont.drawString( CGame.s_gScreenBuffer, CGame.getString( 0, 178 ), 118, 55, 1 );
				}
			}
			else if (s_Infor == INFOR_ALLIANCE)
			{
				if (ALLIANCE_TAB_NAME[s_selTabIdx] == 432)
				{
					CFont.setBitMapFontTpye( CGame.s_gScreenBuffer, 16179625, 0, -1 );
					CFont.drawString( CGame.s_gScreenBuffer, CGame.getNString( 454 ), 15, 55, 0 );
					CFont.drawString( CGame.s_gScreenBuffer, CGame.getNString( 292 ), 150, 55, 0 );
					CFont.drawString( CGame.s_gScreenBuffer, CGame.getNString( 279 ), 175, 55, 0 );
					CFont.drawString( CGame.s_gScreenBuffer, CGame.getNString( 455 ), 200, 55, 0 );
				}
				else if (ALLIANCE_TAB_NAME[s_selTabIdx] == 433)
				{
					CFont.setBitMapFontTpye( CGame.s_gScreenBuffer, 16179625, 0, -1 );
					CFont.drawString( CGame.s_gScreenBuffer, CGame.getString( 0, 178 ), 118, 55, 1 );
				}
			}
			else
			{
				CFont.setBitMapFontTpye( CGame.s_gScreenBuffer, 16179625, 0, -1 );
				CFont.drawString( CGame.s_gScreenBuffer, CGame.getNString( 454 ), 15, 55, 0 );// 昵称
				CFont.drawString( CGame.s_gScreenBuffer, CGame.getNString( 292 ), 150, 55, 0 );// 等级
				CFont.drawString( CGame.s_gScreenBuffer, CGame.getNString( 279 ), 175, 55, 0 );
				CFont.drawString( CGame.s_gScreenBuffer, CGame.getNString( 282 ), 200, 55, 0 );
			}
		}

		// Rows start at (13, 70), below the 30-pixel header row that begins at y 27.
		PaintData( CGame.s_gScreenBuffer, 13, 70 );

		// The buffer is complete at this point, so the refresh flag is cleared before it is copied
		// to the screen.
		CGame.s_refreshFlag = 0;
		g.drawImage( CGame.s_imgScreenBuffer, 0, 0, 0 );

		if( s_Infor == INFOR_GUILD )
		{
			if( CGame.s_MainChar.m_chairman != 1 && CGame.s_MainChar.m_chairman == 2 )
			{
			}
		}
		else if( s_Infor == INFOR_ALLIANCE && s_CanModifyAllianceNotice && ALLIANCE_TAB_NAME[s_selTabIdx] == 433 )
		{
		}

		int btnH = CGame.s_sprUi.GetFrameHeight( 94 );

		// Empty lists end painting here, so the page indicator and roll button menu below are
		// drawn only when there is data. Auction lists test CAuction.s_AuctionId; player lists
		// test s_PlayerList.
		if( s_Infor == INFOR_NEAR || s_Infor == INFOR_ONECITY
			|| s_Infor == INFOR_XUANSHANG || s_Infor == INFOR_ALLIANCE || s_Infor == INFOR_AUCTION_LIST
			|| s_Infor == INFOR_AUCTION_MY_ISSUE || s_Infor == INFOR_AUCTION_MY_BID )
		{
			if( s_Infor == INFOR_AUCTION_LIST || s_Infor == INFOR_AUCTION_MY_ISSUE || s_Infor == INFOR_AUCTION_MY_BID )
			{
				if( CAuction.s_AuctionId == null || CAuction.s_AuctionId.length == 0 )
				{
					return;
				}
			}
			else
			{
				if( s_PlayerList == null || s_PlayerList.size() == 0 )
				{
					return;
				}
			}

			int menuWidth = 210;
			int ix = 68 + menuWidth;
		}
		else
		{
			if( ( s_Infor != INFOR_GUILD || GULID_TAB_NAME[s_selTabIdx] != 55 ) && s_InforList.size() == 0 )
			{
				return;
			}

			if( s_Infor != INFOR_TEAM )
			{
				int menuY;
				int lines;
				if( s_Infor == INFOR_GUILD )
				{
					menuY = 70 + 30;
					lines = 7 - 1;
				}
				else
				{
					menuY = 70;
					lines = 7;
				}
				int iy = lines * 30 + menuY;
			}
			else
			{
				int iy = 101 + MAX_LINES[s_Infor] * 33;
			}
		}

		// The page indicator is hidden on the guild info and notice tabs and on every alliance tab
		// except the member list, because those tabs show scrolled text instead of rows.
		if( ( s_Infor != INFOR_GUILD || GULID_TAB_NAME[s_selTabIdx] != 53 && GULID_TAB_NAME[s_selTabIdx] != 1268 )
				&& ( s_Infor != INFOR_ALLIANCE || ALLIANCE_TAB_NAME[s_selTabIdx] == 432 ) )
		{
			CFont.setBitMapFontTpye( g, 16179625, 0, -1 );
			CGame.PaintPagesState( g, 0, 0, true, 0, true, -1, -1, -1 );
		}

		COMMON.paintRollButtonMenu( g );
	}

	public static void PaintData( Graphics g, int ix, int iy )
	{
		int[] clipRect = COMMON.getCurClipRect( g );
		// Clips to the row area: 7 rows of 30 pixels plus 1 gives 211 pixels high, by 211 wide.
		g.setClip( ix, iy, 211, MAX_LINES[s_Infor] * 30 + 1 );

		// An empty team list, or an empty guild roster on any tab but search, shows a prompt
		// instead of rows.
		if( s_InforList.size() == 0 )
		{
			if( s_Infor == INFOR_TEAM )
			{
				CGame.paintPrompt1( g, CGame.getString( 177 ), CGame.getString( 2, 110 ) );
				return;
			}
			if( s_Infor == INFOR_GUILD && GULID_TAB_NAME[s_selTabIdx] != 55 )
			{
				CGame.paintPrompt1( g, CGame.getString( 177 ), CGame.getString( 2, 111 ) );
				return;
			}
		}

		// 帮会信息、帮会公告
		if( s_Infor == INFOR_GUILD && GULID_TAB_NAME[s_selTabIdx] == 53 )
		{
			// Guild info is one block of label/value lines, newline-separated and wrapped to 210
			// pixels. DrawPageRoll is given 7*30 = 210 pixels of height and 210/13 = 16 visible
			// lines.
			String guildInfo = CGame.getNString( 621 ) + Faction.s_MyGuildChair + "\n" + CGame.getNString( 622 )
					+ CGame.s_GuildList.size() + "/" + Faction.s_MyGuildNum + "\n" + CGame.getNString( 623 )
					+ Faction.s_MyGuildLv + "\n" + CGame.getNString( 625 ) + Faction.s_MyGuildGold + "\n"
					+ CGame.getNString( 598 ) + Faction.s_MyGuildExp + "\n" + CGame.getNString( 627 )
					+ Faction.s_MyGuildExpend + "\n" + CGame.getNString( 629 ) + "^x" + Faction.s_MyGuildDesc + "^t";

			CFont.setBitMapFontTpye( g, 16179625, 0, 4 );

			COMMON.DrawPageRoll( g, guildInfo, FontSprite.WraptextB( guildInfo, 210, 0 ), 13, 70,
									210, ( MAX_LINES[s_Infor] ) * 30, 0, ( MAX_LINES[s_Infor] ) * 30 / 13,
									4, false );
		}
		else if( s_Infor == INFOR_GUILD && GULID_TAB_NAME[s_selTabIdx] == 1268 )
		{
			String guildInfo = "^x" + Faction.s_MyGuildNotice + "^t";

			CFont.setBitMapFontTpye( g, 16179625, 0, 4 );
			COMMON.DrawPageRoll( g, guildInfo, FontSprite.WraptextB( guildInfo, 210, 0 ), 13, 70,
									210, ( MAX_LINES[s_Infor] ) * 30, 0, ( MAX_LINES[s_Infor] ) * 30 / 13,
									4, false );
		}
		else if( s_Infor == INFOR_ALLIANCE && ALLIANCE_TAB_NAME[s_selTabIdx] != 432 )
		{
			// On the notice tab, the last row is reserved for the money line at y (7-1)*30+70 =
			// 250, and the text scrolls in 180 pixels. The fight and civilization tabs draw their
			// text as-is and skip it while it is null.
			int rollHeight = MAX_LINES[s_Infor] * 30;
			String allianceInfo;
			if( ALLIANCE_TAB_NAME[s_selTabIdx] == 433 )
			{
				allianceInfo = "^x" + s_Alliance_Notice + "^t";
				CFont.drawString( g, CGame.getNString( 1414 ) + ": " + s_Alliance_Money, 13,
						( MAX_LINES[s_Infor] - 1 ) * 30 + 70 );
				rollHeight = ( MAX_LINES[s_Infor] - 1 ) * 30;
			}
			else if( ALLIANCE_TAB_NAME[s_selTabIdx] == 434 )
			{
				allianceInfo = s_Alliance_FightInfo;
			}
			else if( ALLIANCE_TAB_NAME[s_selTabIdx] == 435 )
			{
				allianceInfo = s_Alliance_WenmingInfo;
			}
			else
			{
				allianceInfo = null;
			}
			if( allianceInfo != null )
			{
				CFont.setBitMapFontTpye( g, 16179625, 0, 4 );
				COMMON.DrawPageRoll( g, allianceInfo, FontSprite.WraptextB( allianceInfo, 210, 0 ), 13, 70, 210,
						rollHeight, 0, ( MAX_LINES[s_Infor] - 1 ) * 30 / 13, 4, false );
			}
		}
		else
		{
			COMMON.PaintGrid( CGame.s_gScreenBuffer, ix, iy, 210, MAX_LINES[s_Infor] * 30, MAX_LINES[s_Infor] );
			for( int i = 0; i < MAX_LINES[s_Infor]; i++ )
			{
				// Team and guild rows are held locally for every page, so the element index adds
				// the page offset: page 2, row 3 reads element 17. Player-list types read
				// s_PlayerList at the row index, because that list holds only the page the server
				// sent.
				int j = CGame.s_CurPage * MAX_LINES[s_Infor] + i;
				if( s_Infor == INFOR_FRIEND || s_Infor == INFOR_BLACK )
				{
					j = i;
				}
				CPlayer p = null;

				if( s_Infor != INFOR_NEAR && s_Infor != INFOR_ONECITY && s_Infor != INFOR_ENEMY
						&& s_Infor != INFOR_XUANSHANG && s_Infor != INFOR_BLACK && s_Infor != INFOR_FRIEND
						&& s_Infor != INFOR_ALLIANCE )
				{
					if( j >= 0 && j < s_InforList.size() )
					{
						p = ( CPlayer )s_InforList.elementAt( j );
					}
				}
				else if( s_PlayerList != null && s_PlayerList.size() > 0 && i < s_PlayerList.size() )
				{
					p = ( CPlayer )s_PlayerList.elementAt( i );
				}

				CFont.setBitMapFontTpye( CGame.s_gScreenBuffer, 16179625, -3066322, -1 );
				if( s_Infor == INFOR_GUILD )
				{
					if( GULID_TAB_NAME[s_selTabIdx] == 55 )
					{
						// The guild search tab reads search results by page and row from
						// Faction.GetGuild instead of from s_InforList.
						Guild guild = Faction.GetGuild( CGame.s_CurPage, i );
						if( guild != null )
						{
							int rowY = i * 30 + 70 + 15;
							CFont.setFontType( ( byte )0 );
							CFont.drawString( g, guild.m_Name, 15, rowY, 2 );
							CFont.setFontType( ( byte )1 );
							CFont.drawString( g, "" + guild.m_level, 130, rowY, 2 );
							CFont.drawString( g, guild.m_curMember + "/" + guild.m_maxMember, 170, rowY, 2 );
						}
					}
					else
					{
						PaintGuildOne( g, p, i );
					}
				}
				else if( s_Infor == INFOR_NEAR
					|| s_Infor == INFOR_ONECITY
					|| s_Infor == INFOR_XUANSHANG
					|| s_Infor == INFOR_TEAM )
				{
					PaintNearOne( g, p, i );
				}
				else if ( s_Infor == INFOR_AUCTION_LIST|| s_Infor == INFOR_AUCTION_MY_ISSUE
						|| s_Infor == INFOR_AUCTION_MY_BID)
				{
					PaintAuctionOne( g, i );
				}
				else
				{
					PaintCommonOne( g, p, i );
				}
			}

			COMMON.reSetClip( g, clipRect );

			if( s_Infor != INFOR_GUILD || GULID_TAB_NAME[s_selTabIdx] != 53 && GULID_TAB_NAME[s_selTabIdx] != 1268 )
			{
				PaintChooseBar( g, ix, CGame.s_CurLineIndex >= 0 ? ( iy + CGame.s_CurLineIndex * 30 ) : iy );
			}
		}
	}

	/**
	 * Draws auction row r from the parallel CAuction arrays. Rows past the array length are left
	 * blank, which covers a short last page.
	 */
	private static void PaintAuctionOne( Graphics g, int r )
	{
		if( r >= CAuction.s_AuctionId.length )
		{
			return;
		}
		int iy = 73;
		int ix = 26;
		int itemNameWidth = 69;
		int ix1 = ix + 16;
		int ix2 = ix + 100;
		int iy1 = r * 30 + iy;

		CItem.PaintIcon( g, ix, iy1, CAuction.s_AuctionIconId[r],
				CAuction.s_AuctionItemPal[r], CAuction.s_AuctionItemCount[r], false, true,0 );

		CFont.setBitMapFontTpye( g, CItem.NAME_COLOR[CAuction.s_AuctionItemQuality[r]], -10663380, 4 );
		int lineCount[] = FontSprite.WraptextB( CAuction.s_AuctionItemName[r], itemNameWidth, 0 );
		FontSprite.DrawPageB( g, CAuction.s_AuctionItemName[r], lineCount, ix1, iy1,
				0, -1, 0, false, false );
		CFont.setBitMapFontTpye( g, 16750080, -10663380, 4 );
		//当前价
		CFont.drawString( g, CGame.getNString( 456 ), ix2, iy1, 0 );
		CFont.drawString( g, CAuction.s_AuctionCurPrice[r] + "", ix2 + CFont.getStringWidth( CGame.getNString( 456 ) ),
				iy1, 0 );
		//一口价
		String str = CAuction.s_AuctionFixPrice[r] + "";
		// A buy-out price of 0 is shown as the "none" string; DoRemindAction refuses a buy when
		// this price is 0.
		if( CAuction.s_AuctionFixPrice[r] == 0 )
		{
			str = CGame.getNString( 173 );// 无
		}
		CFont.drawString( g, CGame.getNString( 457 ), ix2, iy1 + 13, 0 );
		CFont.drawString( g, str, ix2 + CFont.getStringWidth( CGame.getNString( 457 ) ), iy1 + 13, 0 );
	}

	/**
	 * Full-screen detail for auction entry CGame.s_CurLineIndex. InitMenu checks that index
	 * against the auction arrays before the menu that opens this view is offered. Each value is
	 * drawn just right of its label's width, and the end time in seconds is multiplied by 1000L,
	 * so the millisecond value is computed as a long rather than an int.
	 */
	private static void PaintAuctionItem( Graphics g )
	{
		COMMON.paintIngameBG( g, true, 4, 5, CGame.getNString( 458 ) );
		CFont.setBitMapFontTpye( g, -4426732, -13032703, 4 );
		CFont.drawString( g, CGame.getNString( 459 ), 30, 50, 0 );
		CFont.drawString( g, CGame.getNString( 460 ), 30, 70, 0 );
		CFont.drawString( g, CGame.getNString( 461 ), 30, 90, 0 );
		CFont.drawString( g, CGame.getNString( 462 ), 30, 110, 0 );
		CFont.drawString( g, CGame.getNString( 463 ), 30, 130, 0 );
		CFont.drawString( g, CGame.getNString( 464 ), 30, 150, 0 );
		int keywordLen = CFont.getStringWidth( CGame.getNString( 459 ) );
		CItem.PaintIcon( g, 30 + keywordLen, 50, CAuction.s_AuctionIconId[CGame.s_CurLineIndex],
				CAuction.s_AuctionItemPal[CGame.s_CurLineIndex], CAuction.s_AuctionItemCount[CGame.s_CurLineIndex], false, true,0 );
		CFont.setBitMapFontTpye( g, CItem.NAME_COLOR[CAuction.s_AuctionItemQuality[CGame.s_CurLineIndex]], -10663380,
				4 );
		CFont.drawString( g, CAuction.s_AuctionItemName[CGame.s_CurLineIndex], 30 + keywordLen + 16, 50, 0 );

		CFont.setBitMapFontTpye( g, 16179625, -10663380, -1 );
		CFont.drawString( g, "^x" + CAuction.s_AuctionSeller[CGame.s_CurLineIndex] + "^t",
				30 + CFont.getStringWidth( CGame.getNString( 460 ) ), 70, 0 );
		// 结束时间以秒为单位，换算为毫秒
		CFont.drawString( g, Utils.MillisToDate( CAuction.s_AuctionEndTime[CGame.s_CurLineIndex] * 1000L ),
				30 + CFont.getStringWidth( CGame.getNString( 461 ) ), 90, 0 );
		CFont.drawString( g, CAuction.s_AuctionBeginPrice[CGame.s_CurLineIndex] + "", 30
				+ CFont.getStringWidth( CGame.getNString( 462 ) ), 110, 0 );
		CFont.drawString( g, CAuction.s_AuctionCurPrice[CGame.s_CurLineIndex] + "", 30
				+ CFont.getStringWidth( CGame.getNString( 463 ) ), 130, 0 );
		String str = CAuction.s_AuctionFixPrice[CGame.s_CurLineIndex] + "";
		if( CAuction.s_AuctionFixPrice[CGame.s_CurLineIndex] == 0 )
		{
			str = CGame.getNString( 173 );
		}
		CFont.drawString( g, str, 30 + CFont.getStringWidth( CGame.getNString( 464 ) ), 150, 0 );
	}

	// 附近、同省、悬赏、仇人、组队的一行
	private static void PaintNearOne( Graphics g,
											CPlayer p,
											int i )
	{
		// Null rows, such as empty slots on a short page, draw nothing.
		if( p != null )
		{
			// 名称
			CFont.setFontType( ( byte )0 );
			CFont.drawString( g, p.m_Name, 26, i * 30 + 73 + 15, 2 );

			CFont.setFontType( ( byte )1 );
			// 职业头像
			CGame.PaintSpriteHead( g, p, 26 + 100, i * 30 + 73 + 1, 2 );

			// Text baseline for row i: row 2 gives 73+60+15 = 148, three pixels below the grid
			// rows, which begin at 70.
			int rowY = 73 + 30 * i + 15;
			// 等级
			CFont.setBitMapFontTpye( g, 16179625, 0, -1 );
			CFont.drawString( g, "" + ( int )p.m_Level, 26 + 140, rowY, 2 );

			String str = "";
			// Near and team rows show the player's team state (three values have strings; any
			// other shows nothing). Same-province, enemy and bounty rows show online or offline
			// instead.
			if( s_Infor != INFOR_ONECITY && s_Infor != INFOR_ENEMY && s_Infor != INFOR_XUANSHANG )
			{
				if( p.m_TeamState == 0 )
				{
					str = CGame.getNString( 465 );
				}
				else if( p.m_TeamState == 1 )
				{
					str = CGame.getString( 0, 175 );
				}
				else if( p.m_TeamState == 2 )
				{
					str = CGame.getString( 0, 174 );
				}
			}
			else
			{
				str = CGame.getString( 0, p.m_IsOnline == 0 ? 264 : 263 );
			}

			// In the team list the status goes in parentheses right after the name, offset by the
			// name's width in CGame.SYS_FONT_PLAIN.
			if( s_Infor == INFOR_TEAM )
			{
				CFont.drawString( g, "(" + str + ")", 26 + CGame.SYS_FONT_PLAIN.stringWidth( p.m_Name ), rowY, 2 );
			}
			else
			{
				CFont.drawString( g, str, 26 + 170, rowY, 2 );
			}
		}
	}

	public static void PaintChooseBar( Graphics g,
												int ix,
												int iy )
	{
		// Inset one pixel so the 209-pixel bar sits inside the 210-pixel grid row.
		COMMON.paintChoice( g, ix + 1, iy, ( 210 - 1 ), 30 );
	}

	/**
	 * Used for the friend, black, enemy and alliance rows.
	 */
	private static void PaintCommonOne( Graphics g,
										CPlayer p,
										int i )
	{
		if( p == null )
		{
			return ;
		}

		int h = 70 + i * 30;
		// 名称
		CFont.setFontType( ( byte )0 );
		CFont.drawString( g, p.m_Name, 15, h + 15, 2 );
		CFont.setFontType( ( byte )1 );

		CGame.PaintSpriteHead( g, p, 150, h + 1, 2 );
		// 等级
		CFont.drawString( g, ( int )p.m_Level + CGame.getString( 0, 70 ), 175, h + 15, 2 );

		int onlineStrId = p.m_IsOnline == 0 ? 264 : 263;
		// Alliance rows show the member's union job where other lists show online state.
		if( s_Infor == INFOR_ALLIANCE )
		{
			CFont.drawString( g, p.m_UnionJob, 200, h + 15, 2 );
		}
		else
		{
			CFont.drawString( g, CGame.getString( 0, onlineStrId ), 200, h + 15, 2 );
		}
	}

	// 帮会成员的一行
	private static void PaintGuildOne( Graphics g,
									CPlayer p,
									int i )
	{
		if( p == null )
		{
			return;
		}
		int h = 70 + i * 30;
		CFont.setBitMapFontTpye( g, 16179625, 0, 4 );
		if( p.m_IsOnline == 0 )
		{
			CFont.setBitMapFontTpye( g, 7237230, 0, 4 );
		}

		CFont.setFontType( ( byte )0 );
		//昵称
		CFont.drawString( g, p.m_Name, 15, h + 15, 2 );
		int strLen = CFont.getStringWidth( p.m_Name );

		CFont.setFontType( ( byte )1 );

		//职位
		if(  p.m_chairman >  0 && p.m_chairman <= 5 )
		{
			String job = StringRes.GUILD_POS_STR[p.m_chairman];
			if ( p.m_chairman == 1 )//帮主
			{
				CFont.setBitMapFontTpye( g, 16773120, -16777216, 4 );
			}
			else if ( p.m_chairman == 2 )//副帮主
			{
				CFont.setBitMapFontTpye( g, 16773120, -16777216, 4 );
			}
			else if ( p.m_chairman == 3 )//长老
			{
				CFont.setBitMapFontTpye( g, -16757082, -16777216, 4 );
			}
			else if ( p.m_chairman == 4 )
			{
				CFont.setBitMapFontTpye( g, -16728815, -16777216, 4 );
			}
			else if ( p.m_chairman == 5 )//帮众
			{
				CFont.setBitMapFontTpye( g, 16179625, 0, 4 );
			}
			if( p.m_IsOnline == 0 )
			{
				CFont.setBitMapFontTpye( g, 7237230, 0, 4 );
			}
			job = "\uff08" + job + "\uff09";
			strLen += 15;
			CFont.drawString( g, job, strLen, h + 15, 2 );
		}

		CFont.setBitMapFontTpye( g, 16179625, 0, 4 );
		if( p.m_IsOnline == 0 )
		{
			CFont.setBitMapFontTpye( g, 7237230, 0, 4 );
		}
		//等级
		CFont.drawString( g, "" + ( int )p.m_Level, 200, h + 15, 2 );

		CFont.setBitMapFontTpye( g, 8794902, 0, 4 );
		if( p.m_IsOnline == 0 )
		{
			CFont.setBitMapFontTpye( g, 7237230, 0, 4 );
		}
		CFont.setBitMapFontTpye( g, 16179625, 0, 4 );
		if( p.m_IsOnline == 0 )
		{
			CFont.setBitMapFontTpye( g, 7237230, 0, 4 );
		}
		//帮会贡献
		CFont.drawString( g, "" + p.m_GuidOffer , 175, h + 15, 2 );

		CGame.PaintSpriteHead( g, p, 150, h, 1 );

	}

	/**
	 * Draws team row i in a 33-pixel layout starting at y 103, with the leader or member label,
	 * head, name and level.
	 */
	public static void PaintTeamOne( Graphics g,
									CPlayer p,
									int i )
	{
		if( p == null )
		{
			return;
		}
		//队员头像
		CGame.PaintSpriteHead( g, p, 61, 103 + i * 33 + 3, 2 );
		//是否为队长
		if( p.IsTeamLeader() )// 是队长
		{
			CFont.setBitMapFontTpye( g, 16773120, -16777216, 4 );
			CFont.drawString( g, CGame.getString( 0, 174 ), 30, 103 + i * 33 + 2 + 8, 0 );
		}
		else
		{
			CFont.setBitMapFontTpye( g, 16179625, 0, -1 );
			CFont.drawString( g, CGame.getString( 0, 175 ), 30, 103 + i * 33 + 2 + 8, 0 );
		}

		CFont.setFontType( ( byte )0 );
		CFont.drawString( g, p.m_Name, 88, 103 + i * 33 + 10, 0 );

		CFont.setBitMapFontTpye( g, 16179625, 0, -1 );
		CFont.drawString( g, ( int )p.m_Level + CGame.getNString(321), 183, 103 + i * 33 + 10, 0 );
	}

	/**
	 * Requests page curPage of the current list, using the matching request type and MAX_LINES as
	 * page size. Auction lists reuse the search settings kept in CAuction. Other lists return
	 * before the wait is shown.
	 */
	public static void CheckPlayerListReq( int curPage )
	{
		if( s_Infor == INFOR_NEAR )
		{
			CGame.s_NetComm.sendPlayerListSearch( PLAYERLIST_TYPE_NEAR, curPage, MAX_LINES[INFOR_NEAR] );
		}
		else if( s_Infor == INFOR_ONECITY )
		{
			CGame.s_NetComm.sendPlayerListSearch( PLAYERLIST_TYPE_ONECITY, curPage, MAX_LINES[INFOR_ONECITY] );
		}
		else if( s_Infor == INFOR_BLACK )
		{
			CGame.s_NetComm.sendPlayerListSearch( PLAYERLIST_TYPE_BLACK, curPage, MAX_LINES[INFOR_BLACK] );
		}
		else if( s_Infor == INFOR_FRIEND )
		{
			CGame.s_NetComm.sendPlayerListSearch( PLAYERLIST_TYPE_FRIEND, curPage, MAX_LINES[INFOR_FRIEND] );
		}
		else if( s_Infor == INFOR_ENEMY )
		{
			CGame.s_NetComm.sendPlayerListSearch( PLAYERLIST_TYPE_ENEMY, curPage, MAX_LINES[INFOR_ENEMY] );
		}
		else if( s_Infor == INFOR_XUANSHANG )
		{
			CGame.s_NetComm.sendPlayerListSearch( PLAYERLIST_TYPE_XUANSHANG, curPage, MAX_LINES[INFOR_XUANSHANG] );
		}
		else if( s_Infor == INFOR_AUCTION_LIST )
		{
			CGame.s_NetComm.sendAuctionSearch( CAuction.s_AuctionSearchType, CAuction.s_AuctionSearchName,
					CAuction.s_AuctionSearchLvlType, CAuction.s_AuctionSearchOderby, curPage, (byte) MAX_LINES[s_Infor],
					CAuction.s_AuctionSearchJob, CAuction.s_AuctionSerchPlace, CAuction.s_AuctionSerchIsPet,
					CAuction.s_AuctionSearchQualityType, -1 );
		}
		else if( s_Infor == INFOR_AUCTION_MY_ISSUE )
		{
			CGame.s_NetComm.sendAuctionMyIssue( curPage, (byte) MAX_LINES[s_Infor] );
		}
		else if( s_Infor == INFOR_AUCTION_MY_BID )
		{
			CGame.s_NetComm.sendAuctionMyBid( curPage, (byte) MAX_LINES[s_Infor] );
		}
		else
		{
			return;
		}
		CGame.showWait();
	}

	public static void UpdateInfor()
	{
		if( s_Infor == INFOR_AUCTION_ITEM )
		{
			// In the auction item view, key 262144 goes back to the remembered list through
			// Init(s_preInfor), and key 196608 opens the item menu.
			if( CGame.isKeyPressed( 262144 ) )
			{
				Init( s_preInfor );
			}
			else if( CGame.isKeyPressed( 196608 ) )
			{
				InitMenu();
			}
			return;
		}
		// This flag is set by InitInGameSoialMenu. Once its menu closes back to STATE_NONE, the
		// next update returns straight to gameplay, unless the server's further rows are awaited.
		if( s_IsInGameBG && !CGame.isShowingWait() )
		{
			CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
			return;
		}

		if( CGame.isKeyPressed( 262144 ) )
		{
			// Closing the screen sets s_Infor to -1 and clears the sub-state. If the previous
			// sub-state is 1 it is set again directly; any other previous sub-state is popped.
			s_Infor = -1;

			s_listSubState = LIST_SUB_STATE_NORMAL;

			if( CGame.GetPreSubState() != 1 )
			{
				CGame.PopSubState();
			}
			else
			{
				CGame.SetSubState( CGame.GetPreSubState() );
			}
			if( s_InGlobleMenu )
			{
				s_InGlobleMenu = false;
			}
		}
		else if( CGame.isKeyPressed( 196608 ) )
		{
			InitMenu();
		}
		else if( CGame.pointerInRect( 70 - CGame.s_sprUi.GetFrameWidth( 38 ), 295,
				CGame.s_sprUi.GetFrameWidth( 38 ), CGame.s_sprUi.GetFrameHeight( 38 ) ) )
		{
			// Taps on the two rects at y 295 are stored as key values in CGame.s_KeyPressed, as if
			// those keys had been pressed.
			CGame.s_KeyPressed = 1024;
		}
		else if( CGame.pointerInRect( 170, 295, CGame.s_sprUi.GetFrameWidth( 38 ), CGame.s_sprUi.GetFrameHeight( 38 ) ) )
		{
			CGame.s_KeyPressed = 2048;
		}

		if( s_Infor == INFOR_NEAR
			|| s_Infor == INFOR_ONECITY
			|| s_Infor == INFOR_TEAM
			|| s_Infor == INFOR_XUANSHANG
			|| s_Infor == INFOR_AUCTION_LIST
			|| s_Infor == INFOR_AUCTION_MY_ISSUE
			|| s_Infor == INFOR_AUCTION_MY_BID )
		{
			UpdateInforNearTouchRect();
		}
		else if( s_Infor == INFOR_GUILD )
		{
			UpdateInforTabTouchRect();
			// Key 4112 steps left and key 8256 right through the guild tabs, wrapping: from tab 0,
			// left goes to tab 3.
			if( CGame.isKeyPressed( 4112 ) )
			{
				if( s_selTabIdx > 0 )
				{
					s_selTabIdx--;
				}
				else
				{
					s_selTabIdx = ( byte )( GULID_TAB_NAME.length - 1 );
				}
				CGame.s_refreshFlag = 3;
			}
			else if( CGame.isKeyPressed( 8256 ) )
			{
				if( s_selTabIdx < GULID_TAB_NAME.length - 1 )
				{
					s_selTabIdx++;
				}
				else
				{
					s_selTabIdx = 0;
				}
				CGame.s_refreshFlag = 3;
			}

			selTab = s_selTabIdx;

			// Reaching the search tab by key requests guild search page 0 with 10 entries per
			// page.
			if( ( CGame.isKeyPressed( 8256 ) || CGame.isKeyPressed( 4112 ) ) && GULID_TAB_NAME[s_selTabIdx] == 55 )
			{
				CGame.s_NetComm.sendGuildSearch( 0, 10 );
				CGame.showWait();
			}
		}
		else if( s_Infor == INFOR_ALLIANCE )
		{
			UpdateInforTabTouchRect();
			if( CGame.isKeyPressed( 4112 ) )
			{
				if( s_selTabIdx > 0 )
				{
					s_selTabIdx--;
				}
				else
				{
					s_selTabIdx = ( byte )( ALLIANCE_TAB_NAME.length - 1 );
				}
				CGame.s_refreshFlag = 3;
			}
			else if( CGame.isKeyPressed( 8256 ) )
			{
				if( s_selTabIdx < GULID_TAB_NAME.length - 1 )
				{
					s_selTabIdx++;
				}
				else
				{
					s_selTabIdx = 0;
				}
				CGame.s_refreshFlag = 3;
			}

			selTab = s_selTabIdx;

			// While the selected alliance text is still null, its fetch request is sent from this
			// update.
			if( ALLIANCE_TAB_NAME[s_selTabIdx] == 433 )
			{
				if (s_Alliance_Notice == null)
					CGame.s_NetComm.SendGetAllanceNotice();
			}
			else if( ALLIANCE_TAB_NAME[s_selTabIdx] == 434 )
			{
				if (s_Alliance_FightInfo == null)
					CGame.s_NetComm.SendGetAllanceFight();
			}
			else if( ALLIANCE_TAB_NAME[s_selTabIdx] == 435)
			{
				if (s_Alliance_WenmingInfo == null)
					CGame.s_NetComm.SendGetAllanceWenming();
			}
		}
		else
		{
			UpdateInforTabTouchRect();

			if( s_Infor == INFOR_FRIEND )
			{
				// A roll-button press runs the chosen FRIEND_MENU entry on the current line at
				// once, without opening the menu. Nothing happens when the line has no player.
				int rollBtnId = COMMON.updateRollButtonMenu();
				if( rollBtnId != -1 )
				{
					s_MenuIndex = rollBtnId;
					s_Menu = FRIEND_MENU;
					CPlayer p = null;
					if( CGame.s_CurLineIndex < s_InforList.size() )
					{
						p = ( CPlayer )s_InforList.elementAt( CGame.s_CurLineIndex );
					}
					if( p == null )
					{
						return;
					}
					s_CurSelPlayer = p;
					DoMenuAction();
				}
			}

			int ii = CGame.s_sprUi.GetFrameHeight( 209 );
			int jj = CGame.s_sprUi.GetFrameWidth( 209 );
			// The left arrow is the key 4112 or a tap at x 0, half the tab frame height wide.
			// Switching is refused with a message while a give or ask-for confirm is pending;
			// otherwise s_Infor steps down, staying at 0 or above, and the list is refetched.
			if( CGame.isKeyPressed( 4112 )
					|| CGame.pointerInRect( 6 - 6, 27, ii >> 1, ii ) )
			{
				if( s_Infor > 0 )
				{
					if( s_listSubState != LIST_SUB_STATE_NORMAL )
					{
						CGame
								.showMessageBox( s_listSubState == SUB_STATE_ASKFOR_COMFIRM ? CGame
										.getString( 0, 405 )
										: CGame.getString( 0, 406 ) );
						return;
					}
					s_Infor--;
					// 好友列表的刷新需要跟服务器交互
					InitInfor( true );
				}
			}
			else if( CGame.isKeyPressed( 8256 )
					|| CGame.pointerInRect( 6 + ( 6 + jj )* 4, 27, ii >> 1, ii ) )
			{
				if( s_Infor < 5 )
				{
					if( s_listSubState != LIST_SUB_STATE_NORMAL )
					{
						CGame
								.showMessageBox( s_listSubState == SUB_STATE_ASKFOR_COMFIRM ? CGame
										.getString( 0, 405 )
										: CGame.getString( 0, 406 ) );
						return;
					}
					s_Infor++;
					// 好友列表的刷新需要跟服务器交互
					InitInfor( true );
				}
			}
			selTab = s_Infor;
		}

		if( s_Infor == INFOR_GUILD )
		{
			// The guild member tab pages locally. The search tab sends a request for the new page
			// and then puts s_CurPage back to the old value, so the page number changes only
			// inside the request.
			if( GULID_TAB_NAME[s_selTabIdx] == 55/* 搜索帮会 */|| GULID_TAB_NAME[s_selTabIdx] == 56 )
			{
				int curPage = CGame.s_CurPage;
				CGame.UpdatePagesAction( true, true );
				if( curPage != CGame.s_CurPage && GULID_TAB_NAME[s_selTabIdx] == 55/* 搜索帮会 */)
				{
					CGame.s_NetComm.sendGuildSearch( CGame.s_CurPage, 10 );
					CGame.s_CurPage = curPage;
				}
			}
		}
		else if( s_Infor == INFOR_ALLIANCE )
		{
			// The alliance member list pages through the server the same way: request the new
			// page, show the wait, restore s_CurPage.
			if( ALLIANCE_TAB_NAME[s_selTabIdx] == 432 )
			{
				int curPage = CGame.s_CurPage;
				CGame.UpdatePagesAction( true, true );
				if( curPage != CGame.s_CurPage )
				{
					CGame.s_NetComm.sendPlayerListSearch( PLAYERLIST_TYPE_ALLIANCE, CGame.s_CurPage,
							MAX_LINES[s_Infor] );
					CGame.showWait();
					CGame.s_CurPage = curPage;
				}
			}
		}
		else
		{
			int curPage = CGame.s_CurPage;
			CGame.UpdatePagesAction( true, true );
			if( curPage != CGame.s_CurPage )
			{
				// 发送翻页请求，这些请求都是从服务器获取数据的
				if( s_Infor == 8 || s_Infor == 1 || s_Infor == 0 || s_Infor == 9 || s_Infor == 2
						|| s_Infor == 10
						|| s_Infor == INFOR_AUCTION_LIST
						|| s_Infor == INFOR_AUCTION_MY_ISSUE
						|| s_Infor == INFOR_AUCTION_MY_BID)
				{
					CheckPlayerListReq( CGame.s_CurPage );
					CGame.s_CurPage = curPage;
				}
			}
		}
	}

	/**
	 * Labels are numbered from 1 with no "0." entry, for example {94, 95} giving "1." and "2.".
	 * Ids of 484 or more keep a null label.
	 */
	public static void SetMenuStr( int[] menu )
	{
		s_Menu = menu;
		s_MenuStr = new String[s_Menu.length];
		for( byte i = 0; i < s_Menu.length; i++ )
		{
			// 编号较大的菜单文字由服务器提供
			if( s_Menu[i] < 484 )
			{
				s_MenuStr[i] = ( i + 1 ) + "." + CGame.getString( 0, s_Menu[i] );
			}
		}
	}

	public static void InitMenu()
	{
		CPlayer p = null;
		int index = CGame.s_CurLineIndex;

		if( s_Infor == INFOR_GUILD && GULID_TAB_NAME[s_selTabIdx] == 56 )
		{
			index += CGame.s_CurPage * MAX_LINES[s_Infor];
		}
		else if( s_Infor == INFOR_GUILD && GULID_TAB_NAME[s_selTabIdx] == 55 )
		{
			// On the search tab, a character whose m_chairman is 0 also gets entry 256, which
			// DoMenuAction turns into a join request for the selected guild.
			if( CGame.s_MainChar.m_chairman == 0 )
			{
				Faction.sMenu = new int[] { 342, 256, 44 };
			}
			else
			{
				Faction.sMenu = new int[] { 342, 44 };
			}

			s_Menu = Faction.sMenu;
			if( s_Menu != null )
			{
				int len = s_Menu.length;
				s_MenuStr = new String[len];
				for( int i = 0; i < len; i++ )
				{
					// The last entry is labelled "0." and the others are numbered from 1: a
					// 3-entry menu reads "1.", "2.", "0.".
					s_MenuStr[i] = ( ( i == len - 1 ) ? ( "0." + ( CGame.getString( 0, s_Menu[i] ) ) ) : ( ( i + 1 ) + "." + CGame
							.getString( 0, s_Menu[i] ) ) );
				}
				s_State = STATE_MENU;
				return;
			}
		}
		// 帮会信息和帮会公告不显示成员菜单
		else if( ( s_Infor == INFOR_GUILD && GULID_TAB_NAME[s_selTabIdx] == 53 )
				|| ( s_Infor == INFOR_GUILD && GULID_TAB_NAME[s_selTabIdx] == 1268 ) )
		{
			// The info and notice tabs open no member menu. When the roster is not empty, they ask
			// the server for menu 426 with the player as target.
			if( s_InforList.size() == 0 )
			{
				return;
			}

			s_CurSelPlayer = CGame.s_MainChar;
			CGame.s_NetComm.sendGetSocialMenu( 426 );
			return;
		}

		// These lists index s_PlayerList with the bare cursor, because it holds only the current
		// server page.
		if( s_Infor == INFOR_NEAR || s_Infor == INFOR_ONECITY || s_Infor == INFOR_ENEMY || s_Infor == INFOR_XUANSHANG
				|| s_Infor == INFOR_ALLIANCE )
		{
			if( s_PlayerList == null || CGame.s_CurLineIndex >= s_PlayerList.size() )
			{
				return;
			}

			p = ( CPlayer )s_PlayerList.elementAt( CGame.s_CurLineIndex );

			// The alliance member tab asks the server for menu 460. The notice tab may send a
			// modify request. Either way no local menu is built.
			if (s_Infor == INFOR_ALLIANCE)
			{
				if (ALLIANCE_TAB_NAME[s_selTabIdx] == 432)
				{
					s_CurSelPlayer =  p;
					CGame.s_NetComm.sendGetSocialMenu( 460 );
				}
				else if (ALLIANCE_TAB_NAME[s_selTabIdx] == 433)
				{
					if (s_CanModifyAllianceNotice)
						CGame.s_NetComm.sendModifyNotice();
				}
				return;
			}

			// 不可对自己操作
			if( p != null && p.m_CharId == CGame.s_MainChar.m_CharId )
			{
				return;
			}
		}
		else if( ( s_Infor == INFOR_AUCTION_LIST || s_Infor == INFOR_AUCTION_ITEM || s_Infor == INFOR_AUCTION_MY_ISSUE
				|| s_Infor == INFOR_AUCTION_MY_BID ) )
		{
			if( CAuction.s_AuctionId == null || CAuction.s_AuctionId.length == 0 )
			{
				return;
			}

			if( index >= CAuction.s_AuctionId.length )
			{
				return;
			}

			s_MenuIndex = 0;

			switch( s_Infor )
			{
			case INFOR_AUCTION_LIST:
				s_preInfor = s_Infor;
				s_Menu = AUCTION_MENU;
				break;
			case INFOR_AUCTION_ITEM:
				if( s_preInfor == INFOR_AUCTION_MY_ISSUE )
				{
					s_Menu = AUCTIONITEM_ISSUE_MENU;
				}
				else
				{
					s_Menu = AUCTIONITEM_MENU;
				}
				break;
			case INFOR_AUCTION_MY_ISSUE:
				s_preInfor = s_Infor;
				s_Menu = AUCTION_ISSUE_MENU;
				break;
			case INFOR_AUCTION_MY_BID:
				s_preInfor = s_Infor;
				s_Menu = AUCTION_BID_MENU;
				break;
			}

			if( s_Menu != null )
			{
				int len = s_Menu.length;
				s_MenuStr = new String[len];
				for( int i = 0; i < len; i++ )
				{
					s_MenuStr[i] = ( i == len - 1 ) ? ( "0." + CGame.getString( 0, s_Menu[i] ) ) : ( ( i + 1 ) + "." + CGame
							.getString( 0, s_Menu[i] ) );
				}
				s_State = STATE_MENU;
			}

			return;
		}
		else
		{
			// Team, guild and relation rows come from s_InforList; the guild member tab has
			// already added the page offset.
			if( index >= s_InforList.size() )
			{
				return;
			}

			p = ( CPlayer )s_InforList.elementAt( index );
		}

		if( p != null )
		{
			s_CurSelPlayer = p;
			s_MenuIndex = 0;

			// In the global menu the menu already prepared is shown unchanged.
			if( s_InGlobleMenu )
			{
				s_State = STATE_MENU;
			}
			else
			{
				switch( s_Infor )
				{
				case INFOR_NEAR:
				case INFOR_ONECITY:
					s_Menu = NEAR_PLAYER_MENU;
					break;
				case INFOR_FRIEND:
					if( s_listSubState == LIST_SUB_STATE_NORMAL )
					{
						s_Menu = FRIEND_MENU;
					}
					else if( s_listSubState == SUB_STATE_ASKFOR_COMFIRM )
					{
						s_Menu = ASKFOR_CONFIRM_MENU;
						s_MenuIndex = 1;
					}
					else if( s_listSubState == SUB_STATE_GIVE_COMFIRM )
					{
						s_Menu = GIVE_CONFIRM_MENU;
						s_MenuIndex = 1;
					}
					break;
				case INFOR_BLACK:
					s_Menu = BLACKLIST_MENU;
					break;
				// Enemy and bounty open the menu with whatever s_Menu and s_MenuStr already hold,
				// and their entries reach DoMenuAction's default case.
				case INFOR_ENEMY:
				case INFOR_XUANSHANG:
					s_State = STATE_MENU;
					return;
				case INFOR_TEAM:
					// On the player's own row, the leader gets the leave-or-disband menu and a
					// member gets leave only. On another member's row, the leader gets the kick
					// and transfer menu.
					if( p.m_CharId == CGame.s_MainChar.m_CharId )// 查看自己
					{
						if( CGame.s_MainChar.IsTeamLeader() )
						{
							s_Menu = TEAMLEADER_MENU_SELF;
						}
						else
						{
							s_Menu = TEAM_MENU_SELF;
						}
					}
					else if( CGame.s_MainChar.IsTeamLeader() )// 队长
					{
						s_Menu = TEAMLEADER_MENU;
					}
					else
					{
						s_Menu = TEAM_MENU;
					}
					break;
				case INFOR_GUILD:
					InitGuildMenu( p );
					break;
				}
				if( s_Menu != null )
				{
					int len = s_Menu.length;
					s_MenuStr = new String[len];
					for( int i = 0; i < len; i++ )
					{
						s_MenuStr[i] = ( i == len - 1 ) ? ( "0." + CGame.getString( 0, s_Menu[i] ) ) : ( ( i + 1 ) + "." + CGame
								.getString( 0, s_Menu[i] ) );
					}
					s_State = STATE_MENU;
				}
			}
		}
	}

	// 初始化帮会菜单(普通弟子权限最低,帮主权限最大 )
	public static void InitGuildMenu( CPlayer p )
	{

		if( p.m_CharId == CGame.s_MainChar.m_CharId )// 查看自己
		{
			if( CGame.s_MainChar.m_chairman == 1 )// 帮主
			{
				s_Menu = FACTION_LEADSELF_MENU;
			}
			else
			{
				s_Menu = FACTION_SELF_MENU;
			}
		}
		else
		{
			switch( CGame.s_MainChar.m_chairman )
			{
			case 1:// 帮主
				s_Menu = FACTION_LEAD_MENU;
				break;
			case 2:// 副帮主
				// A vice-leader looking at the leader gets the member-level menu and cannot act on
				// the leader.
				if( p.m_chairman == 1 )
				{
					s_Menu = FACTION_MENMBER_MENU;
				}
				else
				{
					s_Menu = FACTION_VICELEAD_MENU;
				}
				break;
			// An elder gets the promote menu only for targets whose rank number is above 3, that
			// is lower positions.
			case 3:// 长老
					// 长老只能对更低职位进行权限操作
				if( p.m_chairman > 3 )
				{
					s_Menu = FACTION_ELDER_MENU;
				}
				else
				{
					s_Menu = FACTION_MENMBER_MENU;
				}
				break;
			case 4:
			case 5:// 普通弟子
					// 普通弟子只能浏览信息
				s_Menu = FACTION_MENMBER_MENU;
				break;
			}
		}
	}

	private static void DoMenuAction()
	{
		// The state drops back to the list before the switch, so any action that sets no new state
		// simply closes the menu. Remind and duty actions set their own state afterwards.
		s_State = STATE_NONE;
		s_isInSocialMenu = false;
		switch( s_Menu[s_MenuIndex] )
		{
		case 44:// 返回
			s_State = STATE_NONE;
			break;
		case 88:
			CChat.s_SubStateInChat = 4;
			break;
		case 89:
			// An item whose m_DefId is -1 cannot be shown and gets a message instead of a request.
			if( s_CurSelItem.m_DefId == -1 )
			{
				CGame.showMessageBox( CGame.getNString( 182 ) );
			}
			else
			{
				CGame.s_NetComm.sendChatSeeItem( s_CurSelPlayer.m_CharId, s_CurSelItem.m_DefId,
						s_CurSelItem.m_StartDateLong );
				CGame.showWait();
			}
			break;
		case 90:
			// The message-box checks depend on which chat tab is selected: an empty message list
			// on tab 5, or a character below level 10 on tab 2. Otherwise the input form opens and
			// the current tab is remembered.
			if( CChat.s_tipBarSelected == 5 && ( CChat.msg_list == null || CChat.msg_list.length <= 0 ) )
			{
				CGame.showMessageBox( CGame.getNString( 180 ) );
			}
			else if( CChat.s_tipBarSelected == 2 && CGame.s_MainChar.m_Level < 10 )
			{
				CGame.showMessageBox( CGame.getNString( 181 ) );
			}
			else
			{
				CInputForm.Start( ( byte )14 );
				CChat.s_tipBarSelectedLast = CChat.s_tipBarSelected;
			}
			break;
		case 92:
			CChat.s_SubStateInChat = 0;
			break;
		case 94:// 查看
			// Viewing your own row opens the local package screen. Viewing anyone else sends a
			// request and waits.
			if( s_CurSelPlayer.m_CharId == CGame.s_MainChar.m_CharId )// 查看自己
			{
				CGame.InitStatePackage( 1, true );
			}
			else
			{
				CGame.s_NetComm.sendCheckRig( s_CurSelPlayer.m_CharId );
				CGame.showWait( 3 );
			}
			break;
		case 95:// 密聊
			if( s_CurSelPlayer.m_CharId == CGame.s_MainChar.m_CharId )
			{
				CGame.showMessageBox( CGame.getNString( 178 ) );
			}
			else
			{
				CChat.s_tipBarSelectedLast = CChat.s_tipBarSelected;
				CChat.s_tipBarSelected = 5;
				CInputForm.Start( ( byte )14, s_CurSelPlayer.m_CharId );
			}
			break;
		case 96:// 邀请入队
			if( s_CurSelPlayer.m_CharId == CGame.s_MainChar.m_CharId )
			{
				CGame.showMessageBox( CGame.getNString( 186 ) );
			}
			else
			{
				CGame.s_NetComm.sendTeamApply( s_CurSelPlayer.m_CharId );
			}
			break;
		case 97:
			if( s_CurSelPlayer.m_CharId == CGame.s_MainChar.m_CharId )// 查看自己
			{
				CGame.showMessageBox( CGame.getNString( 183 ) );
			}
			else
			{
				CGame.s_NetComm.sendApplyAddFriend( CGame.s_MainChar.m_CharId, s_CurSelPlayer.m_CharId );
			}
			break;
		case 98:
			if( s_CurSelPlayer.m_CharId == CGame.s_MainChar.m_CharId )// 查看自己
			{
				CGame.showMessageBox( CGame.getNString( 184 ) );
			}
			else
			{
				CGame.s_NetComm.sendAddBlack( CGame.s_MainChar.m_CharId, s_CurSelPlayer.m_CharId );
			}
			break;
		case 99:
		{
			int iCharId = CGame.s_MainChar.m_CharId;
			int targetCharId = s_CurSelPlayer.m_CharId;
			// A trade request is only sent when the target is another character, and the game
			// screen is then shown again.
			if( iCharId != targetCharId )
			{
				CGame.s_NetComm.sendDealApply( iCharId, targetCharId );
				CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
			}
			break;
		}
		// A PK invite requires zone flag 16 and no PK already in progress. After sending, input is
		// reset so the key that chose the entry is not read again.
		case 100:
			// 判断下本地场景标识符
			if( !CGame.IsZoneFlagHas( 16 ) )
			{
				CGame.showMessageBox( CGame.getString( 316 ) );
			}
			else if( CGame.s_MainChar.PK_IsInPK() )
			{
				// 您还在挑战中，请稍后再试！
				CGame.showMessageBox( CGame.getNString( 471 ) );
			}
			else
			{
				CGame.s_NetComm.sendInvitePK( CGame.s_MainChar, s_CurSelPlayer );
				CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
				CGame.showMessageBox( CGame.getString( 304 ) );
				CGame.key_resetKey();
			}
			break;
		case 101:
			// Whether a pet is called is checked on CGame.m_targActor, but the pet view request is
			// sent with the selected player's id.
			if( CGame.m_targActor.IsPlayer() )
			{
				CPlayer pPlayer = ( ( CPlayer )CGame.m_targActor );
				if( pPlayer.m_calledPet != null )
				{
					CGame.SetSubState( 30 );
					CGame.s_NetComm.sendViewPlayerPet( s_CurSelPlayer.m_CharId, ( short )-1 );
					CGame.updateSysMsg( CGame.getString( 304 ), true );
					CGame.key_resetKey();
				}
				else
				{
					CGame.SetSubState( 30 );
					CGame.updateSysMsg( CGame.getNString( 472 ) );
				}
			}
			break;
		case 102:
			if( s_CurSelPlayer.m_CharId == CGame.s_MainChar.m_CharId )// 查看自己
			{
				CGame.showMessageBox( CGame.getNString( 186 ) );
			}
			else
			{
				CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
				CGame.s_NetComm.sendGuildInvite( CGame.s_MainChar.m_CharId, s_CurSelPlayer.m_CharId );
				CGame.updateSysMsg( CGame.getString( 304 ), true );
				CGame.key_resetKey();
			}
			break;
		case 103:
			if( s_CurSelPlayer.m_CharId == CGame.s_MainChar.m_CharId )// 查看自己不可发邮件
			{
				CGame.showMessageBox( CGame.getNString( 185 ) );
			}
			else
			{
				CMail.mailAddress = s_CurSelPlayer.m_Name;
				CMail.mailCharId = s_CurSelPlayer.m_CharId;
				CGame.PushSubState( 63 );
			}
			break;
		case 104:
		{
			// 副本中不能踢人
			if( CGame.inDuplicate )
			{
				CGame.updateSysMsg( CGame.getNString( 469 ), true );
				CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
				break;
			}
			int iCharId = CGame.s_MainChar.m_CharId;
			int targetCharId = s_CurSelPlayer.m_CharId;
			// 不可踢自己
			if( iCharId != targetCharId )
			{
				CGame.s_NetComm.sendTeamKickMember( targetCharId );
				CGame.updateSysMsg( CGame.getNString( 470 ) );
				CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
			}
			break;
		}
		case 105:
			if( CGame.s_MainChar.IsTeamLeader() )
			{
				InitRemind( REMIND_ZHUANRANG_TEAM, true );
			}
			else
			{
				// 只有队长可进行此操作！
				CGame.showMessageBox( CGame.getNString( 466 ) );
			}
			break;
		case 106:
			if( CGame.inDuplicate )
			{
				CGame.showMessageBox( CGame.getNString( 468 ) );
			}
			else if( CPlayer.IsMcHasTeam() )
			{
				InitRemind( REMIND_LEAVE_TEAM, true );
			}
			else if( !CPlayer.IsMcHasTeam() )
			{
				CGame.showMessageBox( CGame.getString( 0, 172 ) ); // 您无组队
			}
			break;
		case 107:
			if( CGame.inDuplicate )
			{
				CGame.showMessageBox( CGame.getNString( 467 ) );
			}
			else if( CPlayer.IsMcHasTeam() && CGame.s_MainChar.IsTeamLeader() )
			{
				InitRemind( REMIND_DISS_TEAM, true );
			}
			else if( !CPlayer.IsMcHasTeam() )
			{
				CGame.showMessageBox( CGame.getString( 0, 172 ) ); // 您无组队
			}
			break;
		case 108:
			s_MenuIndex = 0;
			s_State = STATE_SETDUTY;
			// The duty list has 5 minus the player's own rank entries, taken from GUILD_POS_SIGN
			// starting at that rank. For rank 2 that is 3 entries, indices 2..4. UpdateMenu then
			// sends position s_MenuIndex + rank + 1, so the first entry assigns 3: only positions
			// below the player's own can be given.
			s_DutyMenu = new String[( 5 - CGame.s_MainChar.m_chairman )];
			for( int i = 0; i < s_DutyMenu.length; i++ )
				s_DutyMenu[i] = StringRes.GUILD_POS_SIGN[( CGame.s_MainChar.m_chairman + i )];
			break;
		case 109:
			InitRemind( REMIND_KICKMEMBER, true );
			break;
		case 110:
			InitRemind( REMIND_DIS_GUILD, true );
			break;
		case 111:
			InitRemind( REMIND_EXIT_GUILD, true );
			break;
		case 112:
			InitRemind( REMIND_CHANGECHAIR, true );
			break;
		case 113:
			InitRemind( REMIND_DEL_FRIEND, true );
			break;
		case 114:
			CGame.s_NetComm.sendDelBlack( CGame.s_MainChar.m_CharId, s_CurSelPlayer.m_CharId );
			InitInfor( true ); // 删除后从服务器重新获取数据
			break;
		case 115:
		case 116:
		case 117:
		case 118:
		case 119:
		case 120:
			// These entries have no local action; the server sends the next menu for them.
			CGame.s_NetComm.sendGetSocialMenu( s_Menu[s_MenuIndex] );
			CGame.showWait();
			break;
			// ----------------------- 拍卖----------------------------------------
		case 121:
		{
			// Asks for details of the highlighted auction entry.
			int itemId = CAuction.s_AuctionId[CGame.s_CurLineIndex];
			CGame.s_NetComm.sendAuctionItemInfo( itemId );
			break;
		}
		// Opens the full-screen item view, remembering the list it came from.
		case 122:
			s_preInfor = s_Infor;
			Init( INFOR_AUCTION_ITEM );
			break;
		case 123:
			// Bidding and buying are refused when the seller name equals the player's name.
			if( CAuction.s_AuctionSeller[CGame.s_CurLineIndex].equals( CGame.s_MainChar.m_Name ) )
			{
				CGame.showMessageBox( CGame.getNString( 1487 ) );
			}
			else
			{
				CInputForm.Start( ( byte )54 );
			}
			break;
		case 124:
			if( CAuction.s_AuctionSeller[CGame.s_CurLineIndex].equals( CGame.s_MainChar.m_Name ) )// 自己的物品
			{
				CGame.showMessageBox( CGame.getNString( 1487 ) );
			}
			else
			{
				InitRemind( REMIND_AUCTION_BUY, true );
			}
			break;
		case 125:
		case 126:
		case 127:
			// Re-searches from page 0 with 7 rows, passing the chosen menu id as the last argument
			// where a plain refresh passes -1.
			CGame.s_NetComm.sendAuctionSearch( CAuction.s_AuctionSearchType,
					CAuction.s_AuctionSearchName,
					CAuction.s_AuctionSearchLvlType,
					CAuction.s_AuctionSearchOderby, 0, (byte) 7,
					CAuction.s_AuctionSearchJob,
					CAuction.s_AuctionSerchPlace,
					CAuction.s_AuctionSerchIsPet,
					CAuction.s_AuctionSearchQualityType, s_Menu[s_MenuIndex] );
			CGame.showWait();
			break;
		case 128:
			if( s_Infor == INFOR_AUCTION_LIST )
			{
				CGame.s_NetComm.sendAuctionSearch( CAuction.s_AuctionSearchType,
						CAuction.s_AuctionSearchName,
						CAuction.s_AuctionSearchLvlType,
						CAuction.s_AuctionSearchOderby, 0, (byte) 7,
						CAuction.s_AuctionSearchJob,
						CAuction.s_AuctionSerchPlace,
						CAuction.s_AuctionSerchIsPet,
						CAuction.s_AuctionSearchQualityType, -1 );
			}
			else if( s_Infor == INFOR_AUCTION_MY_BID )
			{
				CGame.s_NetComm.sendAuctionMyBid( 0, (byte) 7 );
			}
			else if( s_Infor == INFOR_AUCTION_MY_ISSUE )
			{
				CGame.s_NetComm.sendAuctionMyIssue( 0, (byte) 7 );// 查看我的拍卖
			}
			CGame.showWait();
			break;
		case 129:
			CGame.showWait();
			// Cancels the highlighted listing and then re-requests the player's own listings; the
			// wait is shown before both requests.
			CGame.s_NetComm.sendAuctionCancel( CAuction.s_AuctionId[CGame.s_CurLineIndex] );
			CGame.s_NetComm.sendAuctionMyIssue( 0, (byte) 7 );
			break;
		case 203:// 确定赠送
			// Give and ask-for both use CPackage's selected item and the count entered, return to
			// gameplay, and reset the friend list to its normal sub-state.
			CGame.s_NetComm.sendRMBItemGive( CPackage.s_CurSelItem.m_DefId, CPackage.s_CurInputNum,
					s_CurSelPlayer.m_Name, s_CurSelPlayer.m_CharId, ( byte )1 );
			CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
			CGame.key_resetKey();
			SetListSubState( LIST_SUB_STATE_NORMAL );
			break;
		case 204:// 确定索取
			CGame.s_NetComm.sendRMBItemAskFor( CPackage.s_CurSelItem.m_DefId, CPackage.s_CurInputNum,
					s_CurSelPlayer.m_Name, s_CurSelPlayer.m_CharId );
			CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
			CGame.key_resetKey();
			SetListSubState( LIST_SUB_STATE_NORMAL );
			break;
		case 256:
		{
			// Joins the guild found at the current search page and line, if there is one.
			Guild joinGuild = Faction.GetGuild( CGame.s_CurPage, CGame.s_CurLineIndex );
			if( joinGuild != null )
			{
				CGame.s_NetComm.sendJoinGuild( CGame.s_MainChar.m_CharId, joinGuild.m_Id );
				CGame.updateSysMsg( CGame.getNString( 600 ) );
			}
			break;
		}
		case 341:
			CInputForm.Start( ( byte )19 );
			CGame.SetSubState( 54 );
			break;
		case 342:
		{
			//查看帮会信息
			Guild checkGuild = Faction.GetGuild( CGame.s_CurPage, CGame.s_CurLineIndex );
			if( checkGuild != null )
			{
				CGame.showWait();
				CGame.s_NetComm.sendGuildCheck( checkGuild.m_Id );
			}
			break;
		}
		case 343:
			CGame.PushSubState( 36 );
			break;
		case 421:
			CGame.OpenWorldMap();
			break;
		case 422:
			CGame.SetSubState( 61 );
			break;
		case 424:
			CGame.s_NetComm.sendOpenScriptDialog( 10090 );
			break;
		case 426:
			s_CurSelPlayer = CGame.s_MainChar;
			CGame.s_NetComm.sendGetSocialMenu( 426 );
			break;
		case 428:
			CGame.InitIGM( 12 );
			break;
		case 459:
			break;
		default:
			int type = 0;
			// Any other id is a server-provided action. The enemy and bounty lists send a
			// SOCIAL_OPERATION script request typed 4 or 100, matching their PLAYERLIST_TYPE
			// codes. Every other list answers the pending invite callback with s_CallBackId and
			// m_SocialMenuArgs.
			if( s_Infor == INFOR_ENEMY )
			{
				type = 4;
			}
			else if( s_Infor == INFOR_XUANSHANG )
			{
				type = 100;
			}
			if( type == 0 )
			{
				CGame.s_NetComm.SendScriptInviteCallback( s_CurSelPlayer.m_CharId, s_CallBackId, s_Menu[s_MenuIndex],
						m_SocialMenuArgs );
			}
			else
			{
				CGame.s_NetComm.sendScripRequest( SOCIAL_OPERATION, new int[] { s_CurSelPlayer.m_CharId, type,
						s_Menu[s_MenuIndex], MAX_LINES[ s_Infor ] } );
			}
			CGame.showWait();
			break;
		}
	}

	public static void PaintMenu( Graphics g )
	{
		// During a friend-list give or ask-for, the menu is drawn as a confirm box with the
		// target's name formatted into the text; otherwise the numbered labels are listed.
		if( s_listSubState != LIST_SUB_STATE_NORMAL && s_Infor == INFOR_FRIEND )
		{
			if( s_listSubState == SUB_STATE_ASKFOR_COMFIRM )
			{
				COMMON.paintInforBorder( g, Utils.formatString( CGame.getNString( 473 ),
						s_CurSelPlayer.m_Name ), s_Menu, s_MenuIndex, 135, true, CGame
						.getNString( 239 ), true );
			}
			else if( s_listSubState == SUB_STATE_GIVE_COMFIRM )
			{
				COMMON.paintInforBorder( g, Utils.formatString( CGame.getNString( 474 ),
						s_CurSelPlayer.m_Name ), s_Menu, s_MenuIndex, 135, true, CGame
						.getNString( 239 ), true );
			}
		}
		else
		{
			COMMON.paintInforBorder( g, s_MenuStr, 135, s_MenuIndex, true, true );
		}
	}

	public static void UpdateMenu()
	{
		// One handler serves three states. The entry count comes from s_Menu, from s_DutyMenu in
		// STATE_SETDUTY, or is 2 in STATE_REMIND.
		int len = s_Menu.length;
		if( s_State == STATE_SETDUTY )
			len = s_DutyMenu.length;

		int curIndex = -1;
		if( s_State == STATE_REMIND )
			len = 2;
		else if( s_State == STATE_MENU )
		{
			// A number key selects and runs an entry at once in STATE_MENU: key 1 runs index 0. A
			// result outside 1..len falls through to normal navigation.
			curIndex = CGame.GetNumByKey() - 1;
			if( curIndex >= 0 && curIndex < len )
			{
				s_MenuIndex = curIndex;
				DoMenuAction();
				return;
			}
		}

		updateSMenuIndexTouchRect( len , 0 );

		// Up and down wrap around: moving up from 0 goes to len-1, and moving down from len-1 goes
		// to 0.
		if( CGame.isKeyPressed( 16384 ) )
			s_MenuIndex = ( s_MenuIndex - 1 < 0 ? ( len - 1 ) : ( s_MenuIndex - 1 ) );
		else if( CGame.isKeyPressed( 32768 ) )
			s_MenuIndex = ( s_MenuIndex + 1 > ( len - 1 ) ? 0 : ( s_MenuIndex + 1 ) );
		else if( CGame.isKeyPressed( 196608 ) )
		{
			if( s_State == STATE_MENU )
			{
				DoMenuAction();
			}
			else if( s_State == STATE_SETDUTY )
			{
				if( s_CurSelPlayer != null )
				{
					// Assigns the chosen position, offset past the player's own rank as built by
					// DoMenuAction id 108.
					CGame.s_NetComm.sendGuildPro( CGame.s_MainChar.m_CharId, s_CurSelPlayer.m_CharId,
							CGame.s_MainChar.m_guild, ( s_MenuIndex + CGame.s_MainChar.m_chairman + 1 ) );
				}
				s_State = STATE_NONE;
			}
			else if( s_State == STATE_REMIND )
			{
				DoRemindAction();
			}
		}
		else if( CGame.isKeyPressed( 262144 ) )
		{
			s_State = STATE_NONE;
			s_isInSocialMenu = false;
		}
	}

	public static void PaintSetDuty( Graphics g )
	{
		COMMON.paintInforBorder( g, s_DutyMenu, 135, s_MenuIndex, true, true );
	}

	private static void UpdateSetDuty()
	{
		UpdateMenu();
	}

	public static void InitRemind( int type , boolean bFromMenu )
	{
		s_RemindType = type;
		s_State = STATE_REMIND;
		// Opening with index 1 highlights the cancel option, so a confirm needs a deliberate move
		// to index 0.
		s_MenuIndex = 1;
		switch( s_RemindType )
		{
		case REMIND_CHANGECHAIR:
			s_RemindStr = CGame.getString( 0, 168 ) + CGame.getString( 0, 170 );
			break;
		case REMIND_KICKMEMBER:
			s_RemindStr = CGame.getString( 0, 168 ) + CGame.getString( 0, 169 );
			break;
		case REMIND_DIS_GUILD:
			s_RemindStr = CGame.getString( 0, 326 );
			break;
		case REMIND_EXIT_GUILD:
			s_RemindStr = CGame.getString( 0, 327 );
			break;
		case REMIND_DEL_FRIEND:
			s_RemindStr = CGame.getString( 0, 312 );
			break;
		case REMIND_ZHUANRANG_TEAM:
			s_RemindStr = CGame.getNString( 475 );
			break;
		case REMIND_LEAVE_TEAM:
			s_RemindStr = CGame.getNString( 476 );
			break;
		case REMIND_DISS_TEAM:
			s_RemindStr = CGame.getNString( 477 );
			break;
		case REMIND_AUCTION_BUY:
			s_RemindStr = CGame.getNString( 478 );
			break;
		}
	}

	public static void PaintRemind( Graphics g )
	{
		// Index 0 is the confirm label and index 1 is string 44, which DoRemindAction treats as
		// cancel.
		String[] detail = new String[] { CGame.getString( 0, 4 ), CGame.getString( 0, 44 ) };
		COMMON.paintInforBorder( g, s_RemindStr, detail, s_MenuIndex, 100, true, CGame.getString( 0,
				177 ), true );
	}

	private static void DoRemindAction()
	{
		// Index 1 cancels. For any other index the action matching s_RemindType is performed.
		if( s_MenuIndex == 1 )
		{
			s_State = STATE_NONE;
		}
		else
		{
			switch( s_RemindType )
			{
			case REMIND_CHANGECHAIR:
				CGame.s_NetComm.sendGuildPro( CGame.s_MainChar.m_CharId, s_CurSelPlayer.m_CharId,
						CGame.s_MainChar.m_guild, 1 );
				s_State = STATE_NONE;
				break;
			case REMIND_KICKMEMBER:
				// Kicking yourself is refused with a message. Both paths then post a system
				// message and return to gameplay.
				if( CGame.s_MainChar.m_CharId != s_CurSelPlayer.m_CharId )
				{
					CGame.s_NetComm.sendGuildPro( CGame.s_MainChar.m_CharId, s_CurSelPlayer.m_CharId,
							CGame.s_MainChar.m_guild, 0 );
				}
				else
				{
					CGame.showMessageBox( CGame.getNString( 479 ) );
				}
				CGame.updateSysMsg( CGame.getNString( 470 ) );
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
			// After removing a friend, page 0 of the friend list is fetched again.
			case REMIND_DEL_FRIEND:
				CGame.s_NetComm.sendDelFriend( CGame.s_MainChar.m_CharId, s_CurSelPlayer.m_CharId );
				CGame.ClearPageData();
				CGame.s_NetComm.sendPlayerListSearch( PLAYERLIST_TYPE_FRIEND, 0, MAX_LINES[ INFOR_FRIEND ] );
				CGame.showWait();
				s_State = STATE_NONE;
				break;
			case REMIND_ZHUANRANG_TEAM:
				CGame.s_NetComm.sendChangeLeader( s_CurSelPlayer.m_CharId );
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
				// A buy-out price of 0 means the entry cannot be bought outright, so only a
				// message is shown. Either way the list the menu came from is re-requested.
				if( CAuction.s_AuctionFixPrice[CGame.s_CurLineIndex] == 0 )
				{
					CGame.showMessageBox( CGame.getNString( 480 ) );
				}
				else
				{
					CGame.s_NetComm.sendAuctionBuy( CAuction.s_AuctionId[CGame.s_CurLineIndex],
							CAuction.s_AuctionFixPrice[CGame.s_CurLineIndex] );
				}
				if( s_preInfor == INFOR_AUCTION_LIST )
				{
					CGame.s_NetComm.sendAuctionSearch( CAuction.s_AuctionSearchType,
							CAuction.s_AuctionSearchName,
							CAuction.s_AuctionSearchLvlType,
							CAuction.s_AuctionSearchOderby, 0, (byte) 7,
							CAuction.s_AuctionSearchJob,
							CAuction.s_AuctionSerchPlace,
							CAuction.s_AuctionSerchIsPet,
							CAuction.s_AuctionSearchQualityType, -1 );
				}
				else if( s_preInfor == INFOR_AUCTION_MY_BID )
				{
					CGame.s_NetComm.sendAuctionMyBid( 0, (byte) 7 );
				}
				CGame.showWait();
				break;
			}
		}
	}

	private static void UpdateRemind()
	{
		UpdateMenu();
	}

	public static void InitInGameSoialMenu( CPlayer showPlayer , int[] socialMenu )
	{
		s_CurSelPlayer = showPlayer;
		// A null player opens nothing and leaves all state unchanged.
		if( s_CurSelPlayer == null )
		{
			return;
		}

		// Runs the menu over the game scene in sub-state 72. UpdateInfor returns to gameplay once
		// the menu has closed and no wait is showing.
		s_IsInGameBG = true;
		CGame.SetSubState( 72 );
		s_MenuIndex = 0;

		s_Menu = socialMenu;

		int len = s_Menu.length;
		s_MenuStr = new String[len];

		// Every entry here is numbered from 1, the last one included.
		for( int i = 0; i < len; i++ )
		{
			s_MenuStr[i] = ( i + 1 ) + "." + CGame.getString( 0, s_Menu[i] );
		}
		s_State = STATE_MENU;
	}

	public static void InitAllianceInfor()
	{
		System.out.println( "init AllianceInfor" );
	}

	public static void UpdateAlliance()
	{
		if( CGame.isKeyPressed( 262144 ) )
		{
			CGame.PopSubState();
		}
		else if( CGame.isKeyPressed( 4096 ) )
		{
			// Moves s_Infor within 0..3 on keys 4096 and 8192; key 262144 pops the sub-state.
			if( s_Infor > 0 )
				s_Infor--;
		}
		else if( CGame.isKeyPressed( 8192 ) && s_Infor < 3 )
		{
			s_Infor++;
		}
	}

	public static void UpdateInforTabTouchRect()
	{
		int[][] iRects = null;
		if( s_Infor == INFOR_GUILD )
		{
			// Tab rects are 50x20 pixels, starting at (13, 27) with 6 pixels between tabs.
			iRects = CGame.getLandscapeTouchRect( GULID_TAB_NAME.length , 13 , 27 , 50 , 20 , 6 );
		}
		else if( s_Infor == INFOR_ALLIANCE )
		{
			iRects = CGame.getLandscapeTouchRect( ALLIANCE_TAB_NAME.length , 13 , 27 , 50 , 20 , 6 );
		}
		else
		{
			iRects = CGame.getLandscapeTouchRect( RELATION_TAB_NAME.length , 13 , 27 , 50 , 20 , 6 );
		}
		if( iRects != null )
		{
			// A tapped tab is handled and returns at once, so a single tap never also selects a
			// row.
			CGame.b_touchMenuChoosed = false;
			if( s_Infor == INFOR_GUILD )
			{
				for( byte i = 0; i < GULID_TAB_NAME.length; i++ )
				{
					// Tapping the search tab requests page 0 of the guild search, and tapping the
					// member tab reloads the roster through Init.
					if( CGame.pointerRInRect( iRects[i] ) )
					{
						CGame.s_refreshFlag = 3;
						s_selTabIdx = i;
						if ( GULID_TAB_NAME[i] == 55/* 搜索帮会 */)
						{
							CGame.s_NetComm.sendGuildSearch( 0, 10 );
							CGame.showWait();
							return;
						}
						if ( GULID_TAB_NAME[i] == 56 )
						{
							Init( INFOR_GUILD );
						}
						return;
					}
				}
				// The guild info and notice tabs have no rows to touch.
				if( GULID_TAB_NAME[s_selTabIdx] == 53/*帮会信息*/|| GULID_TAB_NAME[s_selTabIdx] == 1268/*帮会公告*/)
					return;
			}
			else if( s_Infor == INFOR_ALLIANCE )
			{
				for( byte i = 0; i < ALLIANCE_TAB_NAME.length; i++ )
				{
					if( CGame.pointerRInRect( iRects[i] ) )
					{
						//获取结盟信息。
						CGame.s_refreshFlag = 3;
						s_selTabIdx = i;
						if( ALLIANCE_TAB_NAME[s_selTabIdx] == 433 )
						{
							if (s_Alliance_Notice == null)
								CGame.s_NetComm.SendGetAllanceNotice();
							return;
						}
						else if( ALLIANCE_TAB_NAME[s_selTabIdx] == 434 )
						{
							if (s_Alliance_FightInfo == null)
								CGame.s_NetComm.SendGetAllanceFight();
							return;
						}
						else if( ALLIANCE_TAB_NAME[s_selTabIdx] == 435)
						{
							if (s_Alliance_WenmingInfo == null)
								CGame.s_NetComm.SendGetAllanceWenming();
							return;
						}
						return;
					}
				}
				// Alliance tabs other than the member list show text, so row touches are skipped
				// for them.
				if( ALLIANCE_TAB_NAME[s_selTabIdx] != 432 )
					return;
			}
			else
			{
				for( byte i = 0; i < RELATION_TAB_NAME.length; i++ )
				{
					if( CGame.pointerRInRect( iRects[i] ) )
					{
						CGame.s_refreshFlag = 3;
						// Relation tabs 448 to 450 only show a message and do not switch. The
						// others set s_Infor and refetch the list from the server.
						switch( RELATION_TAB_NAME[i] )
						{
						case 84:
							s_Infor = INFOR_FRIEND;
							break;
						case 86:
							s_Infor = INFOR_BLACK;
							break;
						case 447:
							s_Infor = INFOR_ENEMY;
							break;
						case 448:
						case 449:
						case 450:
							CGame.showMessageBox( CGame.getString( 0, 404 ) );
							return;
						}
						s_selTabIdx = i;
						// 好友列表的刷新需要跟服务器交互
						InitInfor( true );
						return;
					}
				}
			}

			if( s_Infor < 0 )
				return;

			int curIndex = -1;
			if( s_Infor == INFOR_TEAM)
			{
				// Team rows are 32 pixels high, starting at (25, 100) and 190 pixels wide. Other
				// lists use 30-pixel rows at (13, 70), 210 pixels wide.
				curIndex = CGame.GetStateMenuTouchRect( MAX_LINES[s_Infor] , 25 , 100 , 240 - 25 * 2 , 32 );
			}
			else
			{
				curIndex = CGame.GetStateMenuTouchRect( MAX_LINES[s_Infor] , 13 , 70 , 210 , 30 );
			}
			if( curIndex != -1 )
			{
				// The first tap on a row moves the cursor. A second tap on the same row opens its
				// menu and sets b_touchMenuChoosed.
				if( CGame.s_CurLineIndex == curIndex )
				{
					InitMenu();
					CGame.b_touchMenuChoosed = true;

				}
				else
				{
					CGame.s_CurLineIndex = curIndex;
					CGame.s_refreshFlag = 3;
				}

			}
		}
	}

	public static void UpdateInforNearTouchRect()
	{
		int h = 30;
		// Fixed 7-row layout at x 120, y 68, with 210-by-30 rows, used for the near-type and
		// auction lists.
		int[][] iRects = CGame.getMenuTouchRect( 7 , 120 , 68 , 210 , h , 0 );
		CGame.b_touchMenuChoosed = false;

		for( byte i = 0; i < 7; i++ )
		{
			if( !CGame.pointerRInRect( iRects[i] ) )
				continue;
			// Same two-tap rule: select first, then open the menu. Only the first hit row is
			// handled.
			if( CGame.s_CurLineIndex == i )
			{
				InitMenu();
				CGame.b_touchMenuChoosed = true;
			}
			else
			{
				CGame.s_CurLineIndex = i;
			}
			CGame.s_refreshFlag = 3;
			break;
		}
	}

	public static void updateSMenuIndexTouchRect( int nOptions , int command )
	{
		// A tap on an entry selects it. A tap on the already selected entry only sets
		// b_touchMenuChoosed and does not run the action here.
		int index = CGame.GetInforBorderMenuTouchID( nOptions , command );
		if( index != -1 )
		{
			if( s_MenuIndex == index )
			{
				CGame.b_touchMenuChoosed = true;
			}
			else
			{
				s_MenuIndex = index;
				CGame.s_refreshFlag = 3;
			}
		}
	}
}
