/*
 * Runs the in-game chat: it keeps incoming chat records in per-channel circular buffers, shows
 * them as a scrollable, selectable list under seven tabs, and rolls pending ones over gameplay as
 * timed banners and a horizontal marquee. AddMsgToRecord takes a message, validates the
 * caret-separated record, writes it to its channel buffer and to buffer 0, and feeds one of the
 * rolling queues that PaintRollMsg drains frame by frame. The chat screen is a substate driven by
 * UpdateStateChat and PaintStateChat, where s_SubStateInChat selects the list, the action menu,
 * item info or the settings page. The face and item pickers append the inline tokens "/NN" and
 * "/-1" to s_uiTempMsg before reopening the input form. PaintMsgItem, GetMsgHeight and GetMsgWidth
 * parse those tokens with the same layout rules, so a change to one must be mirrored in the
 * others.
 */
package lormetia.gamevn.classic;

import javax.microedition.lcdui.Graphics;

public class CChat implements Config, DATA, IChat {
	/**
	 * Records of the tab currently shown, newest first, as built by GetMgsArray; null when
	 * SetMsgListByChannel finds the tab has nothing to list. Each entry is split on '^' into up to
	 * 11 fields: 0 sender char id, 1 channel, 2 sender name, 3 text with inline tokens, 4 to 6
	 * icon arguments, 7 item name color, 8 item name, 9 item id (-1 for none), 10 item start date.
	 */
	public static String[] msg_list;
	
	public static  long  s_sendMsgTimer = 0;
	
	/**  切屏记录 */
	public static int s_curSelItemIdx = 0;
	
	/**
	 * Line height for chat text: the font height plus 14, but never below 56 (42+14). For example,
	 * a 30 px font gives 56 and a 50 px font gives 64. Every row height, scroll step and banner
	 * timer in this class derives from it, and it is read once from the game graphics font when
	 * the class loads.
	 */
	public static int s_msg_LineH = (CGame.s_g.getFont().getHeight() < 42) ? 42+14 : CGame.s_g.getFont().getHeight() + 14;
	//socialui需要的聊天信息!
	public static String s_uiTempMsg = "";
	
	/** 聊天list显示的起点 */
	public static byte s_msgListStartIdx = 0;
	
	/**  聊天记录 当前选择 */
	public static byte s_msgSelIdx = 0;
	
	/**
	 * Selected cell 0 to 11 in the face picker; confirming cell n appends the two-digit token /NN,
	 * for example cell 3 becomes "/03".
	 */
	public static byte s_selFace = 0;
	
	/**
	 * Active chat page: 0 message list, 1 action menu, 3 item info, 4 settings; UpdateStateChat
	 * and PaintStateChat switch on it.
	 */
	public static byte s_SubStateInChat = 0;
	//翻滚信息偏移x
	public static int s_msgOffset_x = 0;
	
	public static boolean s_haveNewPrivateMsg = false;
	public static boolean s_haveNewTeamMsg = false;
	static byte [] s_chat_timer = {30, 1, 10};
	
	final static int CHAT_TIMER_SIZE = 3;
	final static int CHAT_FACTION_TIMER_INDEX=0;
	final static int CHAT_PRIVATE_TIMER_INDEX=1;
	final static int CHAT_OTHER_TIMER_INDEX=2;
	public final static int MOVE_SPEED_V = 2;
	/**
	 * Selected tab, used both as an index into CHAT_BOARD_DEF and as the channel whose buffer is
	 * listed; s_tipBarSelectedLast keeps the tab that InitStateChat restores.
	 */
	public static int s_tipBarSelected;
	public static int s_tipBarSelectedLast;
	
	/**聊天栏字符串陈列天际左坐标*/
	public final static int CHAR_ARRAR_LEFT_X1 = 10;
	public final static int CHAR_ARRAR_LEFT_X2 = 600;
	public final static int CHAR_ARRAR_LEFT_Y = 66;
	
	public final static boolean SHOW_SYS_TIP_ROLL_UPDOWN=false;
	
	/** chat setting的sel*/
	public static byte s_chatSetSel=1;
	
	/**
	 * A banner currently on screen; null means PaintRollMsg picks the next pending one.
	 * s_showSysMsg is the same for queue 1, s_showSysInPlay holds the split fields of the marquee
	 * message, and s_showSysInPlayW holds its one-line width.
	 */
	public static String s_showChatMsg;//普通聊天
	public static String s_showSysMsg;//系统翻滚条
	public static String [] s_showSysInPlay;//对战中翻滚
	public static int s_showSysInPlayW;
	
	public static final int TOUCH_ARRAW_W = 50;//触摸矩形宽
	public static final int TOUCH_ARRAW_H = 60;//触摸矩形高
	public final static int TOUCH_ARRAW_Y = 40;//触摸framey
	public final static int TOUCH_ARRAWL_X = 0;//触摸frame左x
	public final static int TOUCH_ARRAWR_X = 590;//触摸framex
	
	/** 玩家手动输入的聊天内容*/
	public static String[][] s_playerMsg = new String[7][30];
	/**
	 * Rolling-banner queues of ten slots each, indexed by queue rather than by tab: AddMsgToRecord
	 * routes channel 5 to queue 3, channel 4 to queue 4, channel 6 to queue 5, channel 10 to queue
	 * 6 and others to queue 0, and queue 1 is drained as the separate system banner. s_playerMsg
	 * above holds 30 records per channel for the list.
	 */
	public static String[][] s_queMsg = new String[7][10];
	//下面用来存储消息的循环队列的指针
	public static int[] s_msgQueEnd = new int[7];
	/**
	 * Each head/end pair plus its full flag forms one circular buffer per channel, with end
	 * marking the next slot to write; MoveQueByAddMsg advances them.
	 */
	public static int[] s_msgQueHead = new int[7];
	//定时翻滚广播的队列
	public static int[] s_queHead = new int[7];
	/**
	 * The same head/end/full scheme applies to the rolling queues, with capacity 10.
	 */
	public static int[] s_queEnd = new int[7];
	public static boolean[] s_isMsgQueFull = new boolean[7];
	public static boolean[] s_isQueFull = new boolean[7];
	//每个滚动队列中待显示消息的条数
	public static int[] s_queTailIndex = new int[7];
	//每个滚动队列当前消息的剩余显示时间
	public static int[] s_queTailTicker = new int[7];
	
	/**
	 * Queue (3, 4 or 0) that the current chat banner came from, so that its ticker and pending
	 * count are decremented on the right queue; s_tempGMQue does the same (6 or 5) for the
	 * marquee.
	 */
	static int s_tempQue;
	static int s_tempGMQue;

	/**
	 * Vertical scroll of the banner text inside its clipped box; it grows by 4 px on moving frames
	 * and returns to 0 when the banner ends.
	 */
	static int s_ChatOffY = 0;
	static int s_SysOffY = 0;
	
	/** 存储需要插入到聊天框的item信息*/
	public static byte	insertStfFlag			= -1;						// 物品信息:0=装备;1=卡片;2=食物;3=药品
	public static int	insertStfIconID			= -1;						// 物品图标
	public static byte	insertStfIconPalette	= -1;						// 物品图标调色板
	public static int	insertStfNameColor		= 0;						// 物品名称颜色
	public static String	insertStfName		= "";						// 物品名称
	/**
	 * Item def id, package position and count of the item chosen in the item picker. InitInsertStf
	 * resets them to -1, -1 and 0, and an item with m_IsBind 1 picked over states 63 or 64 leaves
	 * the position at -1.
	 */
	public static int	insertStfItemID			= -1;
	public static byte	insertStfItemPos		= -1;
	public static byte	insertStfItemCount		= 0;
	
	/**
	 * String ids of the seven tab labels, indexed by channel. PaintMsgItem prints the matching
	 * label as the [channel] prefix, and PaintChatBorad matches ids 53, 50 and 55 to choose an
	 * empty-tab prompt. The array length bounds tab cycling and the channel check in CheckChat.
	 */
	public final static int [] CHAT_BOARD_DEF = {48,47,436,53,50,49,52};
	/**
	 * Action menus given as menu ids that DoMenuAction dispatches on. The _GUIDE variants add id
	 * 102, which calls CGame.InviteGuildRequest, and are chosen only when m_chairman is 1 to 3.
	 */
	final static int CHAT_MENU_TKSAME[]={90};
	final static int CHAT_MENU_TKSET[]={88};
	final static int CHAT_MENU_TKSB[]={94,89,96,97,95,98,103,92};
	final static int CHAT_MENU_TKTEAM[]={94,89,97,95,98,103,92};
	final static int CHAT_MENU_TKPRI[]={94,89,96,97,98,103,92};
	final static int CHAT_MENU_TKSELCTSELF[]={89,90,92};
	//带公会邀请的菜单
	final static int CHAT_MENU_TKSB_GUIDE[]={94,89,96,97,95,98,102,103,92};
	final static int CHAT_MENU_TKTEAM_GUIDE[]={94,89,97,95,98,102,103,92};
	final static int CHAT_MENU_TKPRI_GUIDE[]={94,89,96,97,98,102,103,92};
	
	/**
	 * Text color for each channel field, used when PaintMsgItem receives -1 as its color.
	 */
	public final static int CHANNEL_COLOR[] = {0x000000,0xD0CA31,0xE56100,0x24BF00,0x1E7DFD,0xE75CC2,0xFF0000};
	
	/**
	 * String ids of the settings rows; entry 0 is never shown or selectable. Row i stores its
	 * value in CMainMenu.recordChatSet at CHAT_SET_CHOOSE[i] minus entry 0; for example, row 5
	 * (146) uses slot 7.
	 */
	final public static int CHAT_SET_CHOOSE[] ={139,140,141,142,143,146};
	
	/**
	 * For each settings row, the string ids of its selectable values. The stored value indexes
	 * into the row, and UpdateChatSetting cycles it modulo the row length, so every row here
	 * toggles between 0 and 1.
	 */
	final public static int CHAT_OPTION[][] ={ {76,76},{76,75},{76,75},{76,75},{76,75},{76,75}};
	
	public static int [] CHAT_TEMP_LIST = {388,389,390,391,392};
	
	/** 每行消息的显示时长*/
	public final static int SHOW_TIME_PERLINE = s_msg_LineH +27 ;
	/** 每行消息的滚动时长*/
	public final static int MOVE_TIME_PERLINE = s_msg_LineH ;
	/**
	 * Touch-scroll helper for the message list. Its item count is the total number of display
	 * lines, not the number of records, and InitStateChat and SetMsgListByChannel rebuild it.
	 */
	public static CSlip slipInstance;
	
	
	
	static void ChatRecord_Paint( Graphics g )
	{
		PaintChatBorad(g);
		PaintChatMsgList(g);
	}
	
	

	
	/**
	 * Per-frame input for the list page: row and tab touches first, then key masks. Mask 262144
	 * returns to gameplay and zeroes every rolling queue's pending count and ticker, so banners
	 * queued during chat are not shown afterwards. Mask 196640 builds the action menu for the
	 * current tab and for the sender of the selected record, then enters it.
	 */
	static void ChatRecord_Update(){
		ChatUpdataTouchRect();
		UpdateChatBorad();
		if( CGame.isKeyPressed(262144) )
		{
			CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
			s_queTailIndex = new int[7];
			for(int i=0;i<7;i++){
				s_queTailIndex[i] = 0;
				s_queTailTicker[i] = 0;
			}
		}else 
		if (CGame.isKeyPressed(196640) )
		{		
			// Sender id of the selected record, or 0 when the list is empty.
			int charID = GetCurCharId();
			CPackage.s_CurMenuIndex = 0;
			switch( s_tipBarSelected )
			{
			// On tabs 0 and 5, no menu opens without a selected sender, and selecting one's own
			// record offers only ids 89, 90 and 92.
			case 0:
			case 5:
				if( charID == 0 )
				{
					return;
				}
				if( charID ==  CGame.s_MainChar.m_CharId )
				{
					CSocialUi.SetMenuStr( CHAT_MENU_TKSELCTSELF );
				}
				else if( s_tipBarSelected == 5 )
				{
					CSocialUi.SetMenuStr( CHAT_MENU_TKPRI );	
					// An m_chairman value of 1 to 3 swaps in the variant with the extra id 102.
					if(CGame.s_MainChar.m_chairman>0&&CGame.s_MainChar.m_chairman<4)
					{
						CSocialUi.SetMenuStr( CHAT_MENU_TKPRI_GUIDE );
					}
				}
				else
				{
					CSocialUi.SetMenuStr( CHAT_MENU_TKSB );
					if ((CGame.s_MainChar.m_chairman > 0 && CGame.s_MainChar.m_chairman < 4)) {
						CSocialUi.SetMenuStr(CHAT_MENU_TKSB_GUIDE);
					}
				}
				break;
			case 1:
			case 2:
			case 3:
			case 4:
			case 7:
				
				// Tabs 3, 4 and 7 open no menu when m_guild is 0, when IsMcHasTeam is false, or
				// when the province ends with string 173, respectively.
				if( ( CChat.s_tipBarSelected == 3 && CGame.s_MainChar.m_guild == 0 )
				|| (CChat.s_tipBarSelected == 4 && !CPlayer.IsMcHasTeam() )|| ( CChat.s_tipBarSelected == 7 && CGame.s_MainChar.m_Province.endsWith(CGame.getNString(173) ) )
				)
				{
					return;
				}	
				
				if(  charID == 0 )// 当前没有选中任何一项!
				{
					CSocialUi.SetMenuStr( CHAT_MENU_TKSAME ); //输入文字
				}
				else if( charID==CGame.s_MainChar.m_CharId )		
				{
					CSocialUi.SetMenuStr( CHAT_MENU_TKSELCTSELF );
				}
				else
				{ 	
					//选中了除自己外的哪一项
					if( s_tipBarSelected == 4 )//队伍！
					{
						CSocialUi.SetMenuStr( CHAT_MENU_TKTEAM );	
						if ((CGame.s_MainChar.m_chairman > 0 && CGame.s_MainChar.m_chairman < 4)) {
							 CSocialUi.SetMenuStr(CHAT_MENU_TKTEAM_GUIDE);
						}
					}
					else
					{
						CSocialUi.SetMenuStr( CHAT_MENU_TKSB );
						if ((CGame.s_MainChar.m_chairman > 0 && CGame.s_MainChar.m_chairman < 4)) {
							// On tab 3 the id-102 variant is withheld even for chairmen.
							if( s_tipBarSelected != 3 )//不能邀请自己公会！
								CSocialUi.SetMenuStr(CHAT_MENU_TKSB_GUIDE);
						}
					}
				}
				break;
			case 6:
				return;
			}
			//选中消息
			if (msg_list != null && msg_list.length > 0) {
				String[] msgelement = Utils.SplitStr(msg_list[s_msgSelIdx], "^", 11);
				int charid = Integer.parseInt(msgelement[0]);
				CSocialUi.s_CurSelPlayer = new CPlayer();
				CSocialUi.s_CurSelPlayer.m_CharId = charid;
				CSocialUi.s_CurSelPlayer.m_Name = msgelement[2];
				CSocialUi.s_CurSelItem = new CItem();
				CSocialUi.s_CurSelItem.m_DefId =  Integer.parseInt(msgelement[9]);
				CSocialUi.s_CurSelItem.m_StartDateLong = Long.parseLong(msgelement[10]);
			}
			CSocialUi.EnterSocialMenu( 0, false );
		}
		UpdateChatMsgList();
	}
		
	/**
	 * Keeps the selected row visible after moving down. Starting at the selection, it sums row
	 * heights backwards onto an initial 11 plus one line height, and the first row that pushes the
	 * total past 400 px sets the top to the row after it. Example with 56 px lines and 112 px
	 * rows: 67+112=179, +112=291, +112=403 at the second row above the selection, so the top
	 * becomes the row just above the selection.
	 */
	static void SetMsgListStartIdx(){//列表向上滚动的逻辑
		if(msg_list != null){
			
			int h = 11+s_msg_LineH;
			
			// Resets the top when the selection is above it, such as after wrapping from the last
			// record to 0.
			if(s_msgSelIdx<s_msgListStartIdx){
				s_msgListStartIdx = 0;
			}
			
			byte i = s_msgSelIdx;
			while(i >=0 ){
				if(i< msg_list.length && msg_list[i] != null){
				String [] msgelement = Utils.SplitStr(msg_list[i], "^", 11);
				h += GetMsgHeight(msgelement,640);
				
				//如果当前项不能完全显示出来
				if( h > 400 ){
					s_msgListStartIdx = (byte) (i+1) ;
					break;
				}
				}
				i--;
			}
		}
	}
	
	
	/**
	 * Mask 16388 decrements the selection, clamps it at 0 and pulls the top up with it. Mask 33024
	 * increments it, wraps past the last record to 0, and recomputes the top through
	 * SetMsgListStartIdx.
	 */
	static void UpdateChatMsgList(){
		if (CGame.isKeyPressed(16388)) {
			//普通刷屏
				s_msgSelIdx--;
				if(msg_list!=null&&s_msgSelIdx<0){
					s_msgSelIdx = 0;
				}
				if(s_msgSelIdx < s_msgListStartIdx){
					s_msgListStartIdx = s_msgSelIdx;
				}
		}else if (CGame.isKeyPressed(33024)) {
			
			//普通刷屏
				s_msgSelIdx++;
				if(msg_list!=null&&s_msgSelIdx>=msg_list.length){
					s_msgSelIdx = 0;
				}
				SetMsgListStartIdx();
		
		}
	}
		
	/**
	 * Draws the background, the tab strip and the input bar, and also handles a tap on the bar at
	 * (220,407,450x40). On tab 0 the tap opens the input form. On tab 5 it opens input addressed
	 * to the selected sender, refusing when that sender is the player or when none is selected.
	 * Last, the tab whose label id is 53, 50 or 55 gets a prompt when the guild list or team list
	 * is empty or when the province test matches.
	 */
	static void PaintChatBorad( Graphics g )
	{	
		int oldcolor = g.getColor();
		GLLib.SetClip( 0,0,800,480 );
		COMMON.paintIngameBG( g,true,4, 5, CGame.getString(0,36));//背景图
		
		//分类框－
		String[] tb = new String[ CHAT_BOARD_DEF.length ];
		 for ( int i = 0; i <  tb.length; i++ )
		 {
			 tb[i] = CGame.getString(0, CHAT_BOARD_DEF[i]);
		 }
		COMMON.PaintTabBorder( CGame.g, 211, 10, 55, 780, 400,10,s_tipBarSelected,tb, 4);
		
		// 还原颜色
		g.setColor(oldcolor);
		
		COMMON.paintChoiceBar(g, 220, 407,450, 40,true );
		
		CFont.drawString(g,CGame.getString(91),370,417);
		switch (s_tipBarSelected) {
		case 0:
		case 5:
			CFont.setBitMapFontTpye(g, 0xFFFFEC4F, 0xF6E1A9, 0xffffffff);
			if( CGame.pointerInRect(220, 407, 450, 40))
			{
				if(msg_list!=null&&msg_list.length > 0){ //有消息选中！
					String [] msgelement = Utils.SplitStr(msg_list[s_msgSelIdx], "^", 11);
					int charid = Integer.parseInt( msgelement[0]) ;
					CSocialUi.s_CurSelPlayer = new CPlayer();
					CSocialUi.s_CurSelPlayer.m_CharId = charid;
					CSocialUi.s_CurSelPlayer.m_Name = msgelement[2];
					CSocialUi.s_CurSelItem = new CItem();
					CSocialUi.s_CurSelItem.m_DefId =  Integer.parseInt(msgelement[9]);
					CSocialUi.s_CurSelItem.m_StartDateLong = Long.parseLong(msgelement[10]);
					if( s_tipBarSelected == 5 && CSocialUi.s_CurSelPlayer.m_CharId == CGame.s_MainChar.m_CharId )
					{
						CGame.showMessageBox(  CGame.getNString(178) );
						return;
					}
				}
				if( s_tipBarSelected == 0 )
				{
					CInputForm.Start( (byte)14);
					s_tipBarSelectedLast = s_tipBarSelected;
				}
				else if( s_tipBarSelected == 5 )
				{
					if( GetCurCharId() == 0 )
					{
						CGame.showMessageBox( CGame.getString(93) );
						return;
					}
					s_tipBarSelectedLast = s_tipBarSelected;
					s_tipBarSelected = 5;
					CInputForm.Start( (byte)14, CSocialUi.s_CurSelPlayer.m_CharId );
				}
			}
			break;
		case 1:
		case 2:
		case 3:
		case 4:
		case 6:
			
			// Tabs 3 and 4 accept input only when the same guild and team tests used for the menu
			// pass.
			if(!(s_tipBarSelected == 3&&CGame.s_MainChar.m_guild == 0)
					&&!(s_tipBarSelected == 4 && !CPlayer.IsMcHasTeam())
					){
					CFont.setBitMapFontTpye(g, 0xFFFFEC4F, 0xF6E1A9, 0xffffffff);
					if( CGame.pointerInRect(220, 407, 450, 40))
					{
						CInputForm.Start( (byte)14);
						s_tipBarSelectedLast = s_tipBarSelected;
					}
			}
			break;
		}
		if( CHAT_BOARD_DEF[s_tipBarSelected] == 53 )
		{
			if( CGame.s_GuildList.size() == 0 ){
				CGame.paintPrompt1( g, CGame.getString( 177 ), CGame.getString( 2, 111 ) );
	
			}

		} else if( CHAT_BOARD_DEF[s_tipBarSelected] == 50 )
		{
			if( CGame.s_teamList.size() == 0 ){
				CGame.paintPrompt1( g, CGame.getString( 177 ), CGame.getString( 2, 110 ) );
				
				
			}
		} else if( CHAT_BOARD_DEF[s_tipBarSelected] == 55 )
		{
			if( CGame.s_MainChar.m_Province.endsWith(CGame.getNString(173)) ){
				CGame.paintPrompt1( g, CGame.getString( 177 ), CGame.getString(2, 112) );
			
			}
		}

	}
	/**
	 * Stacks records from s_msgListStartIdx downward by GetMsgHeight inside the 640x330 clip at
	 * (145,70), all shifted by the slip's scroll offset. The selected record's highlight is drawn
	 * first, at the record's full height, so its text lands on top.
	 */
	static void PaintChatMsgList(Graphics g){
		int y = 11 + s_msg_LineH;
		g.setClip(145,70, 640,330 + 0);
		
		if(msg_list != null){
			byte i = s_msgListStartIdx;
			while(i < msg_list.length && msg_list[i] != null){
				String [] msgelement = Utils.SplitStr(msg_list[i], "^", 11);
				int h = GetMsgHeight(msgelement,640);
				
				if(s_msgSelIdx == i){
					//paint selection
					int slip_Start_X = slipInstance.slip_Start_X;
					int selY = y - 1 + slipInstance.slip_Cur_Y;
					slipInstance.paintChoice(g, slip_Start_X, selY , 640, h);
					
				}
				// A fresh split is passed because PaintMsgItem overwrites field 9 once it has
				// drawn the item token, and GetMsgHeight above has already done so on the other
				// array.
				PaintMsgItem(g, Utils.SplitStr(msg_list[i], "^", 11), 145, y+slipInstance.slip_Cur_Y,640,-1);
				
				y += h;
				i++;
			}
			
			int itemNum = msg_list.length;
		}
		g.setClip(0,0,800,480);
		slipInstance.paintIndicator(g);
	}
	
	/**
	 * Lays out one record at (x,y) with wrap width w. The '[channel]' prefix and 'name:' come
	 * first, in the channel color or in colorSet when that is not -1, and then the text follows
	 * character by character. '/' plus two digits draws face frame NN as a 42 px glyph. '/-1'
	 * draws the item icon (52 px) and its name in color field 7, only while field 9 is not -1.
	 * When a glyph would pass w, the line wraps: y grows by one line height and x returns to the
	 * start.
	 */
	static void PaintMsgItem(Graphics g, String [] ele,int x,int y,int w,int colorSet) {	
		int chl = Integer.parseInt(ele[1]);
		int channelColor = (colorSet == -1)?CHANNEL_COLOR[chl]:colorSet ;
		int temp_x = x;
		int curW = 0;
		//channel+frm h
		Utils.SysFont_DrawString(g, channelColor, "["+CGame.getString(0, CHAT_BOARD_DEF[chl])+"]", temp_x, y,0);
		temp_x += CGame.SYS_FONT_PLAIN.stringWidth("["+CGame.getString(0, CHAT_BOARD_DEF[chl])+"]");
		curW += CGame.SYS_FONT_PLAIN.stringWidth("["+CGame.getString(0, CHAT_BOARD_DEF[chl])+"]");
		Utils.SysFont_DrawString(g, channelColor, ele[2]+":", temp_x, y,0);
		temp_x += CGame.SYS_FONT_PLAIN.stringWidth(ele[2]+":");
		curW += CGame.SYS_FONT_PLAIN.stringWidth(ele[2]+":");
		
		for(int i = 0 ; i < ele[3].length() ; i++){
			char ch = ele[3].charAt(i);
			if( ele[3].charAt(i) =='/' && i + 2 < ele[3].length() ){
				if(  ele[3].charAt(i+1)>='0' 
						&& ele[3].charAt(i+1)<='9' 
						&& ele[3].charAt(i+2)>='0' 
						&& ele[3].charAt(i+2)<='9')
				{
					int no = (Integer.parseInt((ele[3].substring(i+1, i+3))));
					// Example: "/07" draws frame 7, while "/15" falls back to frame 1.
					no = no>=12?1:no;
					//表情
					curW += 42;
					
					if( curW < w )
					{
						CSpriteMgr.GetSpr(24).PaintFrame(g, no,temp_x,y,0);
						i+=2;
						temp_x += 42;					
					}else
					{
						// The i-- cancels the loop's i++, so the same token is parsed again at the
						// start of the new line.
						i--;
						y+=s_msg_LineH;
						curW = 0;
						temp_x = x;
					}
					continue;
				}
				else if( ele[3].charAt(i+1)=='-' 
					&& ele[3].charAt(i+2)=='1' 
					&& Integer.parseInt(ele[9])!=-1)
				{
					//paint item 	
					curW += 52;
					String itemName = ele[8];
					curW += CGame.SYS_FONT_PLAIN.stringWidth(itemName);
					if( curW < w )
					{
						//物品图标
						CItem.PaintIcon( g, temp_x, y, 
								Integer.parseInt(ele[5]),
								Integer.parseInt(ele[6]),
								1, 
								false, 
								false, 
								Integer.parseInt(ele[4]));
						temp_x += 52;
                        
                        //物品名称
						Utils.SysFont_DrawString(g, Integer.parseInt(ele[7]), itemName, temp_x, y,0);
						temp_x += CGame.SYS_FONT_PLAIN.stringWidth(itemName);
						i+=2;
						
						// Marks the item as drawn so only the first '/-1' shows it, and later ones
						// print as plain characters; the write persists in the caller's array.
						ele[9]=  "-1";//设置为-1 防止反复
					}else
					{
						i--;
						y+=s_msg_LineH;
						curW = 0;
						temp_x = x;
					}
					continue;
				}
			}
				
			int fWidth = CGame.SYS_FONT_PLAIN.charWidth(ch);
			curW+=fWidth;
			if( curW <= w )
			{
				g.setColor( channelColor );
				// Characters at negative x, as when the marquee has moved past the left edge, are
				// skipped but still advance x.
				if( temp_x>= 0)
				{
					g.drawChar( ch, temp_x, y, 0);
				}
				temp_x += fWidth;
				// Drawing stops once x reaches 800, the right screen edge.
				if( temp_x  >= 800 ) return;
			}else
			{
				i--;
				y+=s_msg_LineH;
				curW = 0;
				temp_x = x;
				
			}
		}
	}
	
	
	
	/**
	 * Tab switching: touch first, then masks 4112 and 8256 step the tab back or forward with wrap
	 * across the seven tabs. Each switch reloads the list and selects its first record.
	 */
	static void UpdateChatBorad(){
		updateChatTab();
		
		if( CGame.isKeyPressed( 4112 ) )
		{
			s_tipBarSelected--;
			if( s_tipBarSelected < 0 ) s_tipBarSelected = CHAT_BOARD_DEF.length - 1;
			SetMsgListByChannel(s_tipBarSelected);
			s_msgSelIdx = 0;
		}
		else
		if( CGame.isKeyPressed( 8256 ) )
		{
			s_tipBarSelected++;
			if( s_tipBarSelected >= CHAT_BOARD_DEF.length ) s_tipBarSelected = 0;
			SetMsgListByChannel(s_tipBarSelected);
			s_msgSelIdx = 0;
		}
		
	}

	/**
	 * Opens the chat screen on the last used tab. The slip is created with zero items first, so
	 * that SetMsgListByChannel, which only rebuilds a non-null slip, replaces it with one sized to
	 * the channel's lines. 330 divided by the line height gives the visible line count, for
	 * example 5 for 56 px lines.
	 */
	public static void InitStateChat(){
		
		s_msgSelIdx = 0;
		s_tipBarSelected = s_tipBarSelectedLast;
		CGame.PushSubState( 49 );
		s_SubStateInChat = 0;
	    CGame.SetSoftKeys(4, 5);
	    
	    slipInstance = new CSlip(145, 11 + s_msg_LineH, 640, s_msg_LineH, 0,330/s_msg_LineH,2);
		SetMsgListByChannel(s_tipBarSelected);
	}
	
	public static void InitStateInsertFace()
	{
		
		CGame.PushSubState( 50 );
		CGame.SetSoftKeys(4, 5);
		
		
	}
	/**
	 * Pushes substate 51 and readies the player's package for picking: it is repositioned, closed,
	 * its cursor is reset, fake reductions are undone, the position map is cleared and item info
	 * is reinitialised. The current index is remembered so UpdateItemBorad can detect cursor
	 * moves.
	 */
	public static void InitStateInsertItem()
	{
		CGame.PushSubState( 51 );
		CGame.SetSoftKeys(4, 5);
		//packinfo
		if ( CGame.s_MyPackage != null ){
        	CGame.s_MyPackage.SetPos( 4, 6, 30, 80 );
        	CGame.s_MyPackage.Close();
			CGame.s_MyPackage.SetCursorPos();
			CGame.s_MyPackage.RecoverAllFakeReduce();
			CGame.s_MyPackage.m_ItemPosMap = null;
        	CGame.s_StatePackageType = 0;
        	CPackage.InitInfor( false, null, null);
        	s_curSelItemIdx = CGame.s_MyPackage.m_CurSelIndex;
		}	
		
	}
	
	/**
	 * Dispatches input on s_SubStateInChat. On page 3 a touch on the info border is turned into
	 * mask 262144, and mask 393216 or a tap on either soft key returns to the list.
	 */
	public static void UpdateStateChat(){
		if( s_SubStateInChat == 0 )
		{
			ChatRecord_Update();
		}
		else
		if( s_SubStateInChat == 1 )
		{
			UpdateMenus();
		}
		else if( s_SubStateInChat == 3 )
		{//chat to pkg
			if ( CGame.getInforBorderTouchAction()  )
			{	
				CGame.s_KeyPressed = 262144;
			} 
			
			if( CGame.isKeyPressed( 393216 ) || CGame.updateLeftSoftKeyTouchRect() || CGame.updateRightSoftKeyTouchRect())
			{
				CPackage.s_CheckItemId = 0;
			
				 s_SubStateInChat = 0;
			}
			else
			{
				CPackage.UpdateItemInfor( false );
			}
		}else if( s_SubStateInChat == 4 )
		{
			UpdateChatSetting();
		}
	}

	/**
	 * The list is always painted, with the menu, item info or settings page drawn over it.
	 */
	public static void PaintStateChat(Graphics g){
		
		ChatRecord_Paint( g );
		if( s_SubStateInChat==1 )
		{
			CPackage.PaintMenus(g);
		}
		else if( s_SubStateInChat == 3 )
		{
			CPackage.PaintInfor( g, 0, 0, -1, true);		
		}else if( s_SubStateInChat == 4 )
		{
			PaintChatSetting(g);
		}

	}
	/**
	 * Rows 1 to length-1 wrap in both directions. Mask 65536 cycles the selected row's stored
	 * value through its CHAT_OPTION entries. Mask 131072 resets to tab 0, stores the settings
	 * through RMS_RecordStore.RMS(true,4), sends them through s_NetComm and shows a message. Mask
	 * 262144 returns to the list without storing, although values already changed stay in
	 * recordChatSet.
	 */
	public static void UpdateChatSetting()
	{
		CGame.updateAspect( 20, 240 );
		updateChatSettingTouchRect();
		int tempNum;
		
		if( CGame.isKeyPressed( 16388 ) )
		{
			if( s_chatSetSel == 1 )
			{
				s_chatSetSel = (byte)(CHAT_SET_CHOOSE.length -1);
			}
			else
			{
				s_chatSetSel--;
			}
		}
		else if( CGame.isKeyPressed( 33024 ))
		{
			if( s_chatSetSel == CHAT_SET_CHOOSE.length -1 )
			{
				s_chatSetSel = 1;
			}
			else
			{
				s_chatSetSel++;
			}
		}
		else if( CGame.isKeyPressed( 65536 ) )
		{
					tempNum = CHAT_SET_CHOOSE[s_chatSetSel]-CHAT_SET_CHOOSE[0];
					if(CMainMenu.recordChatSet[tempNum]+1 != CHAT_OPTION[s_chatSetSel].length )
					{
						CMainMenu.recordChatSet[tempNum]++;
					}
					else
					{
						CMainMenu.recordChatSet[tempNum] = 0;
					}
		}
		
		else if( CGame.isKeyPressed( 131072 ) )
		{
			s_tipBarSelectedLast = 0;
			s_tipBarSelected = 0;
			s_SubStateInChat = 0;
			RMS_RecordStore.RMS(  true ,  4);
			CGame.s_NetComm.SendChatSetting();
			CGame.showMessageBox( CGame.getNString(174));
			
		}
		else if(CGame.isKeyPressed(262144))
		{
			s_SubStateInChat = 0;
		}
	}
	/**
	 * The choice bar moves 30 px per row, with row 1 at y 126. Each row shows its label and the
	 * string for its current value, looked up in CHAT_OPTION through recordChatSet.
	 */
	public static void PaintChatSetting( Graphics g )
	{
		
		
		int midborderH = 30*(CHAT_SET_CHOOSE.length+2);
		
		COMMON.paintIngameBG(g, true, 4, 5, CGame.getNString(175));
		
		COMMON.paintMiddleFrame(g);
		
		COMMON.PaintTipsWithAlphaRect(g,CGame.getNString(176),3,440,794,22, 443 );
		
		COMMON.paintChoiceBar( g, 333, 126-30+(s_chatSetSel*30), 183, 70, true );
		
		for( int i= 1; i < CHAT_SET_CHOOSE.length; i++ )
		{	
			if( s_chatSetSel == i )
			{
				CFont.setBitMapFontTpye(g, 0xFFFFEC4F, 0xF6E1A9, 0xffffffff);
			}
			else
			{
				CFont.setBitMapFontTpye(g, 0x522E06, 0xF6E1A9, 0xffffffff);
			}
			
				
			CFont.drawString(g,CGame.getString(CHAT_SET_CHOOSE[i])+CGame.getNString(177),335,100+30*i);
			CFont.drawString(g,CGame.getString(CHAT_OPTION[i][CMainMenu.recordChatSet[CHAT_SET_CHOOSE[i]-CHAT_SET_CHOOSE[0]]]),495,100+30*i);
			
			

		}
		
	}
	
	
	
	
	
	/**
	 * Face picker input. A tap inside the 570x360 grid at (115,60) selects column (x-115)/190 plus
	 * row (y-60)/90 times 3; for example, a tap at (320,160) gives 1+1*3 = 4. Tapping the cell
	 * already selected confirms it by faking mask 131072. Masks 4096 and 8192 step by one cell,
	 * and 16384 and 32768 step by a row of three, all wrapping over the 12 cells.
	 */
	public static void UpdateFaceBorad(){
		
		if( CGame.pointerInRect( 115, 60, 570, 360 ) )
		{
			byte newSel = (byte) (((CGame.s_pointerX-115)/190) + ((CGame.s_pointerY-60)/90)*3);
			if( newSel == s_selFace )
			{
				CGame.s_KeyPressed = 131072;
			}
			else
			{
				s_selFace = newSel;
			}
		}
		
		if( CGame.isKeyPressed(4096) ){
			s_selFace--;
			if(s_selFace<0) s_selFace = 11;
		}else if (CGame.isKeyPressed(8192)){
			s_selFace++;
			if(s_selFace>=12) s_selFace = 0;
		}else if (CGame.isKeyPressed(16384)){
			s_selFace -= 3;
			if(s_selFace<0) s_selFace += 12;
		}else if (CGame.isKeyPressed(32768)){
			s_selFace += 3;
			if(s_selFace>=12) s_selFace -= 12;
		}else if( CGame.isKeyPressed( 262144 )  )
		{
			CGame.PopSubState();
			CInputForm.Start( (byte)14);
		}else if( CGame.isKeyPressed( 2048 )  )
		{
			s_selFace = 9;
			CGame.s_KeyPressed = 131072;
		}else if( CGame.isKeyPressed( 1024 )  )
		{
			s_selFace = 11;
			CGame.s_KeyPressed = 131072;
		}else
		for (byte i = 1; i < CGame.DK_NUM.length; i++) {

			// DK_NUM entry i selects cell i-1 and confirms at once, matching the labels
			// PaintFaceBorad draws under each cell.
			if (CGame.isKeyPressed(CGame.DK_NUM[i])) {
				s_selFace = (byte) (i - 1);
				CGame.s_KeyPressed = 131072;
				break;
			}
		}
		
		// Confirming appends a two-digit token, for example cell 3 gives "/03" and cell 11 gives
		// "/11", which PaintMsgItem turns back into that face frame. It then reopens the input
		// form for the same recipient.
		if( CGame.isKeyPressed( 131072 ) )
		{
			if( s_selFace < 10 )
			{
				s_uiTempMsg += "/0"+s_selFace;
			}else
			{
				s_uiTempMsg += "/"+s_selFace;
			}
			CInputForm.Start( (byte)14, CInputForm.m_ToId);
			CGame.PopSubState();
		}
		
	
	} 
	
	/**
	 * Draws the 12 face frames in three columns 200 px apart and 90 px per row, labelled 1 to 9,
	 * *, 0 and #, and outlines the selected cell with a 60 px square.
	 */
	public static void PaintFaceBorad(Graphics g){
		GLLib.SetClip( 0,0,800,480 );
		COMMON.paintIngameBG( g,true,4, 5, CGame.getString( 0, 36 ) );//背景图
		String txt;
		for (int i = 0; i < 12; ++i)
		{
			if (i == 9)
				txt = "*";
			else if (i == 10)
				txt = "0";
			else if (i == 11)
				txt = "#";
			else
				txt = "" + (i + 1);
			CSpriteMgr.GetSpr( 24 ).PaintFrame(g, i, i % 3 * 200 + 179, i / 3 * 90 + 69, 0);
			CFont.drawString(g,txt,i % 3 * 200 + 200, i / 3 * 90 + 111, 1);
			if( s_selFace == i )
			{
				int x = 179-9;
				
				g.drawRect(i % 3 * 200 + 170, i / 3 * 90 + 60, 60, 60);
			}
		}
	}

	
	
	/**
	 * Action menu input. On page 1, taps on the two 80x140 strips at x 10 are turned into masks
	 * 16384 and 32768 to move the cursor. GetNumByKey minus 1, when it falls in range, picks an
	 * entry and runs it directly. Mask 196608 runs the current entry, and 262144 closes the menu.
	 */
	public static void UpdateMenus(){
		if(  CPackage.s_Menus != null )
		{
			if(s_SubStateInChat == 1){
				if( CGame.pointerInRect( 10, 120, 80, 140 ) )
				{
					CGame.InforBorderTouchAction = true;
					CGame.s_KeyPressed = 16384;
				}
				if( CGame.pointerInRect( 10, 260, 80, 140 ) )
				{
					CGame.InforBorderTouchAction = true;
					CGame.s_KeyPressed = 32768;
				}
			}
			int count = CPackage.s_Menus.length; 
			CPackage.updateSCurMenuIndexTouchRect(count, 0);
			CGame.InforBorderTouchAction = false;
		
			CPackage.updateSCurMenuIndexUD(count);
			int tempIndex = CGame.GetNumByKey( ) - 1;
			if( tempIndex >= 0 && tempIndex < count  ){			
				CPackage.s_CurMenuIndex  = tempIndex; 
				DoMenuAction();
				
			}else if(  CGame.isKeyPressed( 196608 ) ) 
			{
				DoMenuAction();
			}else if(  CGame.isKeyPressed( 262144 ) ) 
			{
				s_SubStateInChat = 0;
			}
			
		}
	}

	public static int GetCurCharId() {
		if (msg_list != null && msg_list.length > 0) return  Integer.parseInt(Utils.SplitStr(msg_list[s_msgSelIdx], "^", 11)[0]) ;
		return 0;
	}
	
	
	/**
	 * Runs the chosen menu id against the selected record's sender. The page is set back to the
	 * list first, so an action that changes the page (88 opens settings) sets it afterwards. Most
	 * sender actions show a refusal message when the sender is the player. Otherwise they send a
	 * request through s_NetComm, call InviteGuildRequest, push substate 63 with CMail's address
	 * and id preset, or open an input form.
	 */
	public static void DoMenuAction(){
			
	
	s_SubStateInChat = 0;
	
	int i = CPackage.s_Menus[CPackage.s_CurMenuIndex];
	int charID = 0 ;
	String[] msgelement = null;
	if (msg_list != null && msg_list.length > 0) {
		msgelement = Utils.SplitStr(msg_list[s_msgSelIdx], "^", 11);
		charID = Integer.parseInt( msgelement[0]);
	}
	 
	switch( i )
	   {		   
	   	case 94:
	   		if( charID ==  CGame.s_MainChar.m_CharId )
			{
				CGame.InitStatePackage( 1, true );
			}
			else
			{
				CGame.showWait();
				CGame.s_NetComm.sendCheckRig( charID );
			}
	   		break;
	   	case 97:
			if( charID ==  CGame.s_MainChar.m_CharId )
			{
				CGame.showMessageBox( CGame.getNString(183)  );
			}else
			{		
				CGame.s_NetComm.sendApplyAddFriend( CGame.s_MainChar.m_CharId, charID );
			}
		break;	
		
		case 96:
			if( charID ==  CGame.s_MainChar.m_CharId )
			{
				CGame.showMessageBox( CGame.getNString(186)  );
			}else
			{
				CGame.s_NetComm.sendTeamApply( charID );
			}
		break;
		case 98:	
			if( charID ==  CGame.s_MainChar.m_CharId )
			{
				CGame.showMessageBox( CGame.getNString(184) );
			}
			else
			{
				CGame.showWait();
				CGame.s_NetComm.sendAddBlack(CGame.s_MainChar.m_CharId, charID);
			}
			break;	
		
		case 102:
			if( charID ==  CGame.s_MainChar.m_CharId )
			{
				CGame.showMessageBox( CGame.getNString(186) );
				
			}
			else
			{
				CGame.InviteGuildRequest(charID);
			}
			break;	
		case 103:
			if( charID ==  CGame.s_MainChar.m_CharId )
			{
				CGame.showMessageBox( CGame.getNString(185)  );
			}
			else
			{
				CMail.mailAddress = msgelement[2] ;
				CMail.mailCharId = charID;
				CGame.PushSubState( 63 );
			}
		break;
		case 88:
			s_SubStateInChat = 4;
			break;
		// Opens plain input, except on tab 5 with nothing listed or on tab 2 below level 10.
		case 90://聊天栏
			if( s_tipBarSelected == 5 && ( msg_list == null || msg_list.length <= 0 ) )
			{
				CGame.showMessageBox( CGame.getNString(180) );

			} else if( s_tipBarSelected == 2 &&  CGame.s_MainChar.m_Level < 10 )
			{			
				CGame.showMessageBox( CGame.getNString(181) );
				
			}else
			{
				CInputForm.Start( (byte)14 );
				s_tipBarSelectedLast = s_tipBarSelected;
			}
			break;
		// Switches to tab 5 and opens input addressed to the sender, remembering the previous tab
		// in s_tipBarSelectedLast.
		case 95:
			if( charID == CGame.s_MainChar.m_CharId )
			{
				CGame.showMessageBox( CGame.getNString(178) );
			}
			else 
			{					
				
					s_tipBarSelectedLast = s_tipBarSelected;
					s_tipBarSelected = 5;
					CInputForm.Start( (byte)14, charID );
						
			}	
			break;
		// Asks for the attached item by owner, item id and start date; -1 in field 9 means no item
		// is attached.
		case 89:
		{
			int itemId = Integer.parseInt(msgelement[9]);
			long startDate = Long.parseLong(msgelement[10]);
			if( itemId == -1 )
			{
				CGame.showMessageBox( CGame.getNString(182));
			}
			else
			{						
				CGame.s_NetComm.sendChatSeeItem( charID, itemId, startDate );
				CGame.showWait();
			}		
			break;
		}
		}
	}
	
	/**
	 * Empties every channel buffer by resetting its pointers only; the old strings stay in the
	 * arrays but fall outside head..end.
	 */
	public static void ResetPlayerMsg(){
		for (byte i = 0; i < 7; i++) {
			s_msgQueHead[i] = s_msgQueEnd[i] = 0;
			s_isMsgQueFull[i] = false;
		}
		msg_list = null;
		
		s_sendMsgTimer = 0;
	}
	/**
	 * Only the queue pointers and full flags are reset; pending counts and tickers keep their
	 * values.
	 */
	public static void ResetQueMsg(){
		for (byte i = 0; i < 7; i++) {
			s_queHead[i] = s_queEnd[i] = 0;
			s_isQueFull[i] = false;
		}
	}
	public static void InitInsertStf()
	{
		insertStfFlag = -1;						// 物品信息:0=装备;1=卡片;2=食物;3=药品
		insertStfIconID = -1;						// 物品图标
		insertStfIconPalette = -1;						// 物品图标调色板
		insertStfName = "";						// 物品名称
		insertStfItemID = -1;
		insertStfItemPos = -1;
		insertStfItemCount = 0;
		insertStfNameColor = 0;
	}
	//外部设置channel _窗口分类_ 调用的接口
	static void SetMsgListByChannel( int channel  ){
		SetMsgListByChannel(channel, true);
	}
	/**
	 * Loads the list for a tab. With init true it clears s_haveNewPrivateMsg for tab 5 or
	 * s_haveNewTeamMsg for tab 4 and rebuilds the slip. With init false it keeps the slip, updates
	 * its line total, and moves its selection down by the number of lines added, so the same row
	 * stays selected as new records arrive at the top. Tabs 3, 4 and 7 get a null list when the
	 * guild or team list is empty or the province test matches, and the top always returns to 0.
	 */
	static void SetMsgListByChannel( int channel , boolean init ){
		if (init) {
			if (channel == 5){
				s_haveNewPrivateMsg = false;
			} else if (channel == 4){
				s_haveNewTeamMsg = false;
			}
		}

		if( (channel == 3 && CGame.s_GuildList.size() == 0) ||
		(channel == 4 && CGame.s_teamList.size() == 0)||
		(channel == 7 && CGame.s_MainChar.m_Province.endsWith(CGame.getNString(173)))){
			msg_list = null;
		}else{
			msg_list = GetMgsArray(s_playerMsg[channel], s_msgQueHead[channel], s_msgQueEnd[channel], s_isMsgQueFull[channel]);
			int maxLine = 0;
			// maxLine is the total number of display lines for all records at width 640, which the
			// slip uses as its item count.
			for (byte i = 0; i < msg_list.length && msg_list[i] != null; i++) {
				String[] msgelement = Utils.SplitStr(msg_list[i], "^", 11);
				int lines = GetMsgHeight(msgelement, 640)/s_msg_LineH;
				for (int j = 0; j < lines; j++) {
					maxLine++;	
				}
				
			}
			if(slipInstance!=null){
				if( init ){
					slipInstance = new CSlip(145, 11 + s_msg_LineH, 640, s_msg_LineH, maxLine,330/s_msg_LineH,2);
				}else{
					int linesBefor = slipInstance.slip_Total_ITEM;
					slipInstance.setTotalItem(maxLine);
					
					if( maxLine> linesBefor ){						
						slipInstance.slip_CurSelIndex += maxLine-linesBefor;
					}
				}
			}
				
		}
		s_msgListStartIdx = 0;	
	}
	
	
	/**
	 * Copies a circular buffer into a new array, newest first. Before wrapping it reads from end-1
	 * down to head; once the buffer is full it walks back from end-1 and jumps to size-1 below
	 * index 0. Example: capacity 30, full, head 3 and end 2 give size 30 (end-head is negative),
	 * and the slot order is 1, 0, 29, 28 and so on down to 2.
	 */
	static String[] GetMgsArray(String [] que , int head , int end , boolean full){
		String [] arr;
		if (que == null) {
			arr = null;
		}else{
			int size = GetQueSize(que, head, end);
			arr = new String[size];
			int i = 0;
			if(!full ){
				for (int j = end - 1; j >= head && i < size; j--, i++) {
					arr[i] = que[j];
				}
			}else{
				//end 指向最后一条的下一个位置，所以 -1
				for (int j = end - 1 , k = 0; k < size; j--, k++) {
					if (j < 0) {
						j = size - 1;
					}
					arr[k] = que[j];
				}
			}
		}
		return arr;
	}
	
	
	/**
	 * Stores an incoming message as charID^channel^name^text^channelData, with channel 10 stored
	 * as 6; empty text, or a record that CheckChat rejects, is dropped. The record goes into its
	 * channel buffer and into buffer 0, then into one rolling queue. Channel 6 goes to queue 5,
	 * and channel 10 goes to queue 6 with a sound. Channels 5 and 4 go to queues 3 and 4, each
	 * only when recordChatSet slot 5 or 4 is 0. Any other channel goes to queue 0.
	 */
	static void AddMsgToRecord( int charID , int channel , String frmh , String msg , long channelData ){
		if( !msg.equals("") ) {
			int index = channel;
			if(channel==10){
				index = 6;
			}
			String frmInfo=charID+"^"+index+"^"+frmh+"^"+msg+"^"+channelData;
			if( !CheckChat( frmInfo ) ) return ;
			// Each buffer is written at its own end pointer before that pointer advances, so
			// buffer 0 collects every channel in arrival order.
			s_playerMsg[index][s_msgQueEnd[index]] = frmInfo; 
			s_playerMsg[0][s_msgQueEnd[0]] = frmInfo; 
			//move que
			MoveQueByAddMsg(s_msgQueHead, s_msgQueEnd, s_isMsgQueFull, index, 30);
			MoveQueByAddMsg(s_msgQueHead, s_msgQueEnd, s_isMsgQueFull, 0, 30);
			if(channel ==6){
				AddMsgToQue(5, frmInfo);
			
			}else 
			if( channel == 10 ) 
			{//手机端系统消息，systeminplay
				Sound.startSoundMixer(8, 0, 0);
				AddMsgToQue(6, frmInfo);
			}else if( channel == 5 ){
				// The new-message flag is raised, then cleared again when the chat state (49) is
				// showing this tab or when the player sent the message; for channel 5, a flag
				// still raised plays a sound.
				s_haveNewPrivateMsg = true;

				if (CGame.CurSubStateIs(49)
						&&CChat.s_tipBarSelected == 5){	
					s_haveNewPrivateMsg = false;
			}	
				
				if( charID == CGame.s_MainChar.m_CharId) {//自己发的不提示
					s_haveNewPrivateMsg = false;	
				}
			
				if( s_haveNewPrivateMsg ){
					Sound.startSoundMixer(8, 0, 0);
				}
				
				if (CMainMenu.recordChatSet[5] == 0) {
					AddMsgToQue(3, frmInfo);//私人消息出翻滚
				}
			}else if( channel == 4 ){
				s_haveNewTeamMsg = true;

				if (CGame.CurSubStateIs(49)
						&&CChat.s_tipBarSelected == 4){	
						s_haveNewTeamMsg = false;
			}
				
				if( charID == CGame.s_MainChar.m_CharId) {//自己发的不提示
					s_haveNewTeamMsg = false;	
				}
				
				if (CMainMenu.recordChatSet[4] == 0) {
					AddMsgToQue(4, frmInfo);//队伍消息出翻滚
				}
			}else {
				AddMsgToQue(0, frmInfo);
			}
		}
}

/**
 * Advances a circular buffer after a write at e. Until the buffer is full only the end moves. When
 * the end reaches max it wraps to 0, head becomes 1 and the full flag is set; after that, head and
 * end move together, so the oldest slot is the next one overwritten. Example with max 10: after
 * the tenth write, end is 0 and head is 1; the eleventh write goes into slot 0 and leaves end 1
 * and head 2.
 */
static void MoveQueByAddMsg(int [] h,int [] e,boolean [] s,int channel,int max){
	
	if (!s[channel]) {// 没满
		if (++e[channel] >= max) {
				e[channel] = 0;
				h[channel] = 1;
				s[channel] = true;
			}
	} else {// 满了
		// 首尾指针同时后移
		if (++e[channel] >= max) {
			e[channel] = 0;
		}
		if (++h[channel] >= max) {
			h[channel] = 0;
		}
	}	
}

/**
 * Single-line width of a record for the marquee, using the same token rules as PaintMsgItem but
 * without wrapping. It sets field 9 of the given array to -1, so it needs an array of its own.
 */
static int GetMsgWidth(String[] ele) {
	int curW = 0;
	curW += CGame.s_g.getFont().stringWidth("["+CGame.getString(0, CHAT_BOARD_DEF[Integer.parseInt(ele[1])])+"]");
	curW += CGame.s_g.getFont().stringWidth( ele[2]+":");
	for (int i = 0; i < ele[3].length(); i++) {
		char ch = ele[3].charAt(i);
		if (ch == '/'
				&& i + 2 < ele[3].length()) {
			if (ele[3].charAt(i + 1) >= '0'
					&& ele[3].charAt(i + 1) <= '9'
					&& ele[3].charAt(i + 2) >= '0'
					&& ele[3].charAt(i + 2) <= '9') {
				// 表情
				curW += 42;
				continue;
			} else if (ele[3].charAt(i + 1) == '-'
					&& ele[3].charAt(i + 2) == '1'
					&& Integer.parseInt(ele[9]) != -1) {
				// paint item
				curW += 52;
				String itemName = ele[8];
				curW += CGame.g.getFont().stringWidth(
						itemName);
				ele[9] = "-1";// 设置为-1 防止反复
				continue;
			}
		}
		// ch
		curW += CGame.SYS_FONT_PLAIN.charWidth(ch);
	}	
	return curW;
}

/**
 * Height a record needs at wrap width w: one line height, plus one more each time a character, a
 * face (42 px) or an item (52 px plus its name) would pass w, with the overflowing glyph retried
 * on the new line. Example with 56 px lines and w 640: a 100 px prefix plus 600 px of text
 * overflows once, giving 112. The result is always a whole multiple of s_msg_LineH, which callers
 * divide by to count lines.
 */
static int GetMsgHeight(String[] ele , int w) {
	int h = s_msg_LineH,curW = 0;
	curW += CGame.s_g.getFont().stringWidth("["+CGame.getString(0, CHAT_BOARD_DEF[Integer.parseInt(ele[1])])+"]");
	curW += CGame.s_g.getFont().stringWidth( ele[2]+":");
	
	for(int i = 0 ; i < ele[3].length() ; i++){
		char ch = ele[3].charAt(i);
		if( ele[3].charAt(i) =='/' && i + 2 < ele[3].length() ){
			if(  ele[3].charAt(i+1)>='0' 
					&& ele[3].charAt(i+1)<='9' 
					&& ele[3].charAt(i+2)>='0' 
					&& ele[3].charAt(i+2)<='9'){
				//表情
				curW += 42;
				if( curW > w )
				{
					i--;
					h+=s_msg_LineH;
					curW = 0;
				}
				continue;
			}
			else if( ele[3].charAt(i+1)=='-' 
				&& ele[3].charAt(i+2)=='1' 
				&& Integer.parseInt(ele[9])!=-1)
			{
				//paint item 	
				curW += 52;
				String itemName = ele[8];
				curW += CGame.g.getFont().stringWidth(itemName);
				if( curW > w )
				{
					i--;
					h+=s_msg_LineH;
					curW = 0;
				}else{
					ele[9]=  "-1";//设置为-1 防止反复
				}
				continue;
			}
		}
			
		int fWidth = CGame.SYS_FONT_PLAIN.charWidth(ch);
		curW+=fWidth;
		if( curW > w )
		{
			i--;
			h+=s_msg_LineH;
			curW = 0;
		}
	}
	return h;
}

	/**
	 * Plain-text form '[channel]name:text' of a record, with tokens left unparsed.
	 */
	static String ChatRecordSuperUi( String msg ) {
		String [] ele = Utils.SplitStr( msg, "^", 11);
		return "["+CGame.getString(0, CHAT_BOARD_DEF[Integer.parseInt(ele[1])])+"]"+ele[2]+ ":"+ele[3];
		
	}
	
	
	/**
	 * Item picker screen: the package with its cursor, info for the hovered item at x 450 and,
	 * while CMail.s_SubStateInMail is 1, a quantity box. The box shows the item, its name in its
	 * property color, the current count and two arrows.
	 */
	public static void PaintItemBorad(Graphics g) {
		COMMON.paintIngameBG( g,true,4, 5, CGame.getString(0, 130) );//背景图
		CGame.s_MyPackage.Paint( g );
		CGame.s_BottomPack = CGame.s_ActivePack = CGame.s_MyPackage ;
		CGame.PaintStatePackage_Cursor( g );
		if (CPackage.s_CurSelItem != null) {
			CPackage.PaintInfor(g, 450, 0, 70, true);
		}
		
		if(CMail.s_SubStateInMail==1)
		{
			COMMON.paintInforBorder( g, "",new String[]{ CGame.getString( 0, 4 ), CGame.getString( 0, 44 ) },CPackage.s_CurMenuIndex, 300,true, "",true);
			int [] g2 = {280,180,37,37,0x054C52, 0xFEEFCE};
			COMMON.paintBorder( g,g2[0],g2[1],g2[2],g2[3],g2[4],g2[5] );
			g.setColor(0x000000);
			g.drawRect( g2[0]-1,g2[1]-1,g2[2]+2,g2[3]+2 );
			if(CPackage.s_CurSelItem != null)
			{
				CPackage.s_CurSelItem.Paint( g, 280, 180, true, false );
				String str = CPackage.s_CurSelItem.m_Name;
				g.setColor(CPackage.s_CurSelItem.GetProColor());
				CFont.drawString(g, str, 350, 180);
			}
			
			g.setColor(0xF2C731);
			g.fillRect(420,235,40,30);
			
			g.setColor(0);
			g.drawRect(420,235,40,30);
			CFont.setBitMapFontTpye(g, 0, 0, 0xffffffff);
			CFont.drawString(g,CPackage.s_CurInputNum+"",430, 240);
			
			CFont.drawString(g, CGame.getString(0, 69), 320, 240 );
			CGame.arraw2.update();
			CGame.arraw2.draw(g, 390, 234, 0, 0);
			CGame.arraw2.draw(g, 490, 234, 1, 0);
		}
		
	}
	
	/**
	 * Item picker input in two modes. While CMail.s_SubStateInMail is 1 it edits the quantity:
	 * held masks 4112 and 8256 step s_CurInputNum through 1..m_CurStackable with wrap, and 196608
	 * on entry 0 stores the item and count and pops the picker, while entry 1 or mask 262144
	 * cancels. Otherwise it moves the package cursor, refreshes the info when the selection
	 * changes, and on 196608 fills the insertStf fields from the selected item.
	 */
	public static void UpdateItemBorad()
	{
		if(CMail.s_SubStateInMail==1)
		{
			int maxSel = CGame.sMenuYC.length;
			CPackage.UpdateGetNumTouchRect(CPackage.s_CurSelItem.m_CurStackable);
			CPackage.updateSCurMenuIndexTouchRect(maxSel, 0);
			
			CPackage.updateSCurMenuIndexUD(maxSel);
			
			if( CGame.isKeyHold(4112)){
				CPackage.s_CurInputNum--;
				if(CPackage.s_CurInputNum <= 0){
					CPackage.s_CurInputNum = CPackage.s_CurSelItem.m_CurStackable;
				}
			}else if(CGame.isKeyHold(8256)){
			
				CPackage.s_CurInputNum++;
				if(CPackage.s_CurInputNum > CPackage.s_CurSelItem.m_CurStackable){
					CPackage.s_CurInputNum = 1;
				}
			}else if( CGame.isKeyPressed(262144))
			{
				CMail.s_SubStateInMail = 0;
			}
			else if( CGame.isKeyPressed(196608))
			{
				if(CPackage.s_CurMenuIndex==1)
				{
					CMail.s_SubStateInMail = 0;
				}
				else
				{
					CItem item = CGame.s_MyPackage.GetItem(CGame.s_MyPackage.m_CurSelIndex);
					if(item!=null)
					{
						// The flag comes from the first expand-data byte only for items with
						// subtype 32768; for other items the previous value stays.
						if (item.HasSubType(32768) && item.m_ExpandData.length > 0)  insertStfFlag = (byte)item.m_ExpandData[0];
					    insertStfIconID = item.m_ViewId;
					    insertStfIconPalette = item.m_ColorPalette;
					    insertStfNameColor = item.GetProColor();
					    insertStfName = item.m_Name;
					    insertStfItemID = item.m_DefId;
					    insertStfItemPos = item.m_Pos;
					    insertStfItemCount = (byte)CPackage.s_CurInputNum;

				        CMail.s_SubStateInMail = 0; //退出选数量子状态
				        CGame.PopSubState();//退出聊天背包状态
					}
				}
			}

		}
		else
		{
			// Cancelling reopens the input form only when the chat state (49) lies beneath the
			// picker.
			if ( CGame.isKeyPressed( 262144 ) )
			{
				if(CGame.GetPreSubState()==49){
					CInputForm.Start( (byte)14,CInputForm.m_ToId);
				}
				

				CGame.PopSubState();
				CPackage.s_CheckItemId = 0;
			}
			
			CGame.s_MyPackage.UpdateCursorCommon( true );
	        CGame.s_ActivePack = CGame.s_MyPackage ;
			CGame.s_MyPackage.updateCursorTouchRect();
			
			
			if (s_curSelItemIdx != CGame.s_MyPackage.m_CurSelIndex
					&& CPackage.s_CurSelItem != null){
				CPackage.InitInfor( false, null, null);//idx变化那么就重设
	        	s_curSelItemIdx = CGame.s_MyPackage.m_CurSelIndex;
			}
			
			
			if( CGame.isKeyPressed( 196608 ) )
			{
				CItem item = CGame.s_MyPackage.GetItem( CGame.s_MyPackage.m_CurSelIndex );
		
				
				if( item != null )
				{
			        if (item.HasSubType(32768) && item.m_ExpandData.length > 0)  insertStfFlag = (byte)item.m_ExpandData[0];
			        insertStfIconID = item.m_ViewId;
			        insertStfIconPalette = item.m_ColorPalette;
			        insertStfNameColor = item.GetProColor();
			        insertStfName = item.m_Name;
			        insertStfItemID = item.m_DefId;
			        insertStfItemPos = item.m_Pos;
			        // Over states 63 or 64 the item is kept only in the insertStf fields. Items
			        // with m_IsBind 1 are refused with position -1, stacks above 1 open the
			        // quantity mode, and single items are taken with count 1. Over any other
			        // state, the "/-1" token is appended to the draft and input reopens.
			        if(CGame.GetPreSubState()==64||CGame.GetPreSubState()==63)
			        {
			        	if( item.m_IsBind == 1 )
			        	{
			        		insertStfItemPos = -1;
			        		CGame.showMessageBox( CGame.getNString( 188 ));
			        		
			        	}
			        	else if(CPackage.s_CurSelItem.m_CurStackable > 1)
			        	{
			        		CPackage.s_CurInputNum = 1;
			        		CPackage.s_CurMenuIndex = 0;
			        		CMail.s_SubStateInMail = 1;
			        	}
			        	else
			        	{
				        	insertStfItemCount = 1;
					        CGame.PopSubState();	        
			        	}
			        }else
			        {
			        	s_uiTempMsg += "/-1";
						CInputForm.Start( (byte)14, CInputForm.m_ToId);
				        CGame.PopSubState();				      
			        }
				}
					
			}
			else
			{
				CPackage.UpdateItemInfor( false );
			}       
		}
	}
	
	// 消息入滚动条队列！
	static void AddMsgToQue( int channelID, String msgStr )
	{
		// Queue 1 is skipped entirely when recordChatSet[6] is 1, and it refuses a string already
		// present in any of its ten slots.
		if (channelID == 1) {
			if (CMainMenu.recordChatSet[6] == 1) {
				return;//屏蔽掉系统消息系列
			}
			// 防止重复入队列
			for (byte i = 0; i < s_queMsg[channelID].length; i++) {
					if( msgStr.equals( s_queMsg[channelID][i] ) )
				{
					return;
				}
			}
		}
		// The pending count rises by one but is capped at GetQueSize, so it never asks
		// GetMsgByIndex for more entries than the queue holds.
		s_queMsg[channelID][s_queEnd[channelID]] = msgStr;
		MoveQueByAddMsg(s_queHead, s_queEnd, s_isQueFull, channelID, 10);
		s_queTailIndex[channelID] += 1;
		int queSize = GetQueSize(s_queMsg[channelID], s_queHead[channelID], s_queEnd[channelID]);
		if (s_queTailIndex[channelID] > queSize) s_queTailIndex[channelID] = queSize;
	}
	/**
	 * Draws up to three overlays each frame. The chat banner takes the oldest pending message from
	 * queue 3, else queue 4, else queue 0, and starts a ticker at lines times SHOW_TIME_PERLINE
	 * minus 1. When the ticker reaches 0 the banner is cleared and the pending count of its queue
	 * drops by one.
	 */
	static void PaintRollMsg( Graphics g ){
		if( s_showChatMsg == null ){
			s_tempQue = 3;
			// Asking for the s_queTailIndex-th newest entry returns the oldest one still pending,
			// so banners appear in arrival order.
			s_showChatMsg = GetMsgByIndex(s_queMsg[3], s_queHead[3], s_queEnd[3], s_isQueFull[3], s_queTailIndex[3]);
			if( s_showChatMsg == null ){
				s_showChatMsg = GetMsgByIndex(s_queMsg[4], s_queHead[4], s_queEnd[4], s_isQueFull[4], s_queTailIndex[4]);
				s_tempQue = 4;
			}
			if( s_showChatMsg == null){
				s_showChatMsg = GetMsgByIndex(s_queMsg[0], s_queHead[0], s_queEnd[0], s_isQueFull[0], s_queTailIndex[0]);
				s_tempQue = 0;
			}	
			if (s_showChatMsg != null) {
				int lineSize = GetMsgHeight(Utils.SplitStr(s_showChatMsg, "^", 11), 398) / s_msg_LineH;
			s_queTailTicker[s_tempQue] = lineSize * SHOW_TIME_PERLINE - 1;
			}			
		}
		
		//普通聊天
		int CH_H = 0;
		// Chat banners are drawn only while game setting 6 is 0; otherwise the picked message
		// waits and its ticker is not consumed.
		if( s_showChatMsg != null&&CMainMenu.getGameSettingOption(6)==0 ){
			CH_H = PaintRoleMsgByLine(g,0,s_ChatOffY,s_showChatMsg);
			
			CollectInfor.sCollectInforNum[8]++;
			
			//Offset  1 tick 4 y
			if (s_queTailTicker[s_tempQue] % SHOW_TIME_PERLINE < MOVE_TIME_PERLINE) {
				s_ChatOffY += 4;
			}
			s_queTailTicker[s_tempQue] -= 4;
			
			if(s_queTailTicker[s_tempQue] <= 0){
				s_queTailTicker[s_tempQue] = 0;
				s_showChatMsg = null;
				s_queTailIndex[s_tempQue] -= 1;
				s_ChatOffY = 0;
			}
		}
		
		//sys
		if( s_showSysMsg == null ){
			// The system banner uses the same timing on queue 1 and is stacked above the chat
			// banner by that banner's height. When it ends, DelQueBeforIndex clears the shown
			// entry and all older ones, which lets AddMsgToQue's duplicate check accept the same
			// text again later.
			s_showSysMsg = GetMsgByIndex(s_queMsg[1], s_queHead[1], s_queEnd[1], s_isQueFull[1], s_queTailIndex[1]);
			if (s_showSysMsg != null) {
				int lineSize = GetMsgHeight(Utils.SplitStr(s_showSysMsg, "^", 11),398) / s_msg_LineH;
				s_queTailTicker[1] = (lineSize) * SHOW_TIME_PERLINE - 1;
			}
			
		}
			if (s_showSysMsg != null) {			
			PaintRoleMsgByLine(g, CH_H, s_SysOffY, s_showSysMsg, 0xF6E1A9);
			CollectInfor.sCollectInforNum[8]++;
			
			
			//Offset  1 tick 4 y
			if (s_queTailTicker[1] % SHOW_TIME_PERLINE < MOVE_TIME_PERLINE) {
				s_SysOffY += 4;
			}
			s_queTailTicker[1] -= 4;
			
			if(s_queTailTicker[1] <= 0){
				s_SysOffY = 0;
				s_queTailTicker[1] = 0;
				s_showSysMsg = null;
				DelQueBeforIndex(s_queMsg[1], s_queHead, s_queEnd, 1, s_queTailIndex[1], s_isQueFull[1]);
				s_queTailIndex[1] -= 1;
			}
		
		}
		
		//GM 消息
		if( s_showSysInPlay == null ){
			s_tempGMQue = 6;
			String msgStr = GetMsgByIndex(s_queMsg[6], s_queHead[6], s_queEnd[6], s_isQueFull[6], s_queTailIndex[6]);
			if (msgStr == null) {
				s_tempGMQue = 5;
				msgStr = GetMsgByIndex(s_queMsg[5], s_queHead[5], s_queEnd[5], s_isQueFull[5], s_queTailIndex[5]);
			}			
			if (msgStr != null) {	
				s_showSysInPlay = Utils.SplitStr(msgStr, "^", 11);
				s_showSysInPlayW = GetMsgWidth(Utils.SplitStr(msgStr, "^", 11));
				
				s_msgOffset_x = -800;//出现在右方
			}
		}
		else if( s_showSysInPlay != null )
		{
			
			g.setClip( 0, 0, 660, s_msg_LineH );
			GLLib.SetClip( 0, 5, 800, s_msg_LineH );
			GLLib.AlphaRect_SetColor(0x70000000);
			GLLib.AlphaRect_Draw( g, 0, 5, 800, s_msg_LineH );
			// copyFields gives PaintMsgItem a new array each frame, because it sets field 9 to -1
			// and the item would otherwise show only on the first frame.
			PaintMsgItem(g, copyFields(s_showSysInPlay), -s_msgOffset_x, 5, s_showSysInPlayW,-1);
			g.setClip( 0, 0, 800, 480 );

			CollectInfor.sCollectInforNum[8]++;
			
			s_msgOffset_x+=10;
			if(s_msgOffset_x > s_showSysInPlayW)
			{
				s_showSysInPlay = null;
				s_msgOffset_x = -800;
				s_queTailIndex[s_tempGMQue] -= 1;
			}
		}
	}
	
	/**
	 * Same lookup, done on a chat list buffer of 30 records instead of a rolling queue.
	 */
	static String GetMsgByIndex( int queIdx, int idx ){
	
		return GetMsgByIndex( s_playerMsg[queIdx], s_msgQueHead[queIdx], s_msgQueEnd[queIdx], s_isMsgQueFull[queIdx], idx);
	}
	
	/**
	 * 从队尾往前取第 idx 条消息
	 * @param que
	 * @param head
	 * @param end
	 * @param isQueFull
	 * @param idx 取几、
	 * @return msgstr
	 */
	static String GetMsgByIndex( String [] que , int head , int end , boolean isQueFull, int idx){
		String msgStr;
		if (idx <= 0) {
			msgStr = null;
		}else if (que == null){
			msgStr = null;
		}else {
			// Example without wrap, with head 0, end 5 and idx 3: the walk goes j=4, 3, 2 and
			// returns slot 2, the third newest; an idx above the size returns null.
			int size = GetQueSize(que, head, end);
			if(!isQueFull ){
				for (int j = end - 1 , i = 0; j >= head && i < size; j--, i++) {//第i个元素，
					if (i == idx - 1) {
						msgStr = que[j];
						return msgStr;
					}
				}
			}else{
				for (int j = end - 1 , i = 0; i < size; j--, i++) {
					if (j < 0) {
						j = size - 1;
					}
					if (i == idx - 1) return que[j];
				}
			}
			msgStr = null;
		}
		
		return msgStr;
	}
	/**  有多少条*/
	static int GetQueSize( String [] que , int head , int end ){
		// Returns end minus head before wrapping; any negative difference counts as the full array
		// length. Example: head 0 and end 4 give 4, while head 5 and end 4 give que.length.
		int size = (end - head);
		if( size < 0 ) size = que.length;
		return size;
	}
	
	/**  把que消息删除到指定index上*/
	static void DelQueBeforIndex( String [] que, int[] h, int[] e, int channel, int index ,boolean full){
		// Nulls the index-th newest entry and every older one, walking back from end-1 the same
		// way GetMsgByIndex does; an index of 0 or below, or a null array, does nothing. The
		// pointers stay unchanged, so nulled slots still count in GetQueSize.
		if (index <= 0 ) ;
		else if (que == null) ;
		else {
			int head = h[channel], end = e[channel];
			int size = GetQueSize(que, head, end);
			if(!full ){
				for (int j = end - 1 , i = 0; j >= head && i < size; j--, i++) {//第i个元素，
					if (i >= index - 1) {// 从第 index 条起都删
						que[j] = null;
					}
				}
			}else{
				for (int j = end - 1 , i = 0; i < size; j--, i++) {
					if (j < 0) {
						j = size - 1;
					}
					
					if (i >= index - 1) {// 从第 index 条起都删
						que[j] = null;
					}
				}
			}
		}
	}
	
	public static int PaintRoleMsgByLine(Graphics g,int posi,int offY,String msg) {
		return PaintRoleMsgByLine(g, posi, offY, msg, -1);
	}
	
	/**
	 * Draws a banner in a translucent box 398 px wide at x 228, whose bottom sits 96 plus posi px
	 * above the screen bottom. The box is at most two lines tall, and longer text is revealed by
	 * raising it offY px inside the clip. Example: one 56 px line with posi 0 gives a box from y
	 * 328 to 384. Returns the box height so the next banner can stack above it.
	 */
	public static int PaintRoleMsgByLine(Graphics g,int posi,int offY,String msg , int frmClr ) {
		int height = GetMsgHeight(Utils.SplitStr(msg, "^", 11),398);
		if(height/s_msg_LineH>2){// 一条消息不允许高度超过chat的2行
			height=s_msg_LineH*2;
		}
		GLLib.SetClip(228, 480-height - 96-posi, 398, height);
		GLLib.AlphaRect_SetColor(0x70000000);
		GLLib.AlphaRect_Draw( g, 228, 480-height - 96-posi, 398, height);
		
		PaintMsgItem(g, Utils.SplitStr(msg, "^", 11), 228, 480-height - 96-posi -offY, 398,frmClr);
		GLLib.SetClip(0, 0, 800, 480);
		return height;
		
	}
	
	/**
	 * Accepts a record only if fields 0, 4 to 7 and 9 parse as ints, field 10 parses as a long,
	 * and channel field 1 indexes both CHANNEL_COLOR and CHAT_BOARD_DEF (0 to 6). A missing field
	 * or bad number is caught, logged with string 192 and rejected, so stored records can later be
	 * parsed without checks.
	 */
	public static boolean CheckChat ( String msg )
	{
		try
		{
			String [] msgelement = Utils.SplitStr(msg, "^", 11);
			Integer.parseInt( msgelement[0]) ;
			int channel = Integer.parseInt( msgelement[1] );
			if( channel < 0 || channel >= CHANNEL_COLOR.length || channel >= CHAT_BOARD_DEF.length ) return false ;
			Integer.parseInt( msgelement[4] );
			Integer.parseInt( msgelement[5] );
			Integer.parseInt( msgelement[6] );
			Integer.parseInt( msgelement[7] );
			Integer.parseInt( msgelement[9] );
			Long.parseLong( msgelement[10] );
			
			return true ;
		}catch(Exception e){
			Utils.debugInfo( CGame.getNString(192) );
		}
		
		return false;

	}
	/**
	 * Handles taps on the seven tabs using the rects from CGame.getVerscapeTouchRect. A tap on a
	 * different tab reloads its list and selects its first record, and any hit ends the search.
	 */
	static void updateChatTab() {

		int[][] r = CGame.getVerscapeTouchRect(7, 10, 64, 130, 45, 10);
		if (r == null) {
			return;
		}
		for (int i = 0; i < 7; i++) {

			if (CGame.pointerRInRect(r[i])) {
				if ( s_tipBarSelected != i) {
					s_tipBarSelected = i;
					SetMsgListByChannel(s_tipBarSelected);
					s_msgSelIdx = 0;
				}
				return;
			}
		}
	}
	static void ChatUpdataTouchRect() {
		int y = s_msg_LineH + 11;
		int i = 0;
		if (msg_list != null) {
			int[][] r = new int[msg_list.length << 1][1];
			int colCount = 0;
			int lineCount = 0;
			for (i = 0; i < msg_list.length && msg_list[i] != null; i++) {
				String[] msgelement = Utils.SplitStr(msg_list[i], "^", 11);
				int h = GetMsgHeight(msgelement, 640);
				int lines = h / s_msg_LineH;
				int j = 0;
				for (j = 0; j < lines; j++) {
					lineCount++;
					if(colCount< r.length){
						r[colCount][0] = i;
						colCount ++;
					}else{
						break;
					}
				}
			}
			if(slipInstance.updateSlipTouch()!= -1){
				CGame.b_touchMenuChoosed = true;
			}
		
			if (slipInstance.slip_CurSelIndex >= 0 && slipInstance.slip_CurSelIndex < r.length) {
				if (s_msgSelIdx != r[slipInstance.slip_CurSelIndex][0]) {
					s_msgSelIdx = (byte) r[slipInstance.slip_CurSelIndex][0];
				}
				return;
			}
		}
		
	}

	/**
	 * Makes a shallow copy: only the array is new and the strings are shared, which is all that
	 * PaintMsgItem's write to field 9 requires.
	 */
	private static String[] copyFields(String[] src) {
		String[] copy = new String[src.length];
		System.arraycopy(src, 0, copy, 0, src.length);
		return copy;
	}

	/**
	 * Maps a tap in the 190 px wide rows starting at y 126 to row (y-126)/30+1; for example, y 190
	 * gives row 3. Tapping the selected row again fakes mask 65536, so UpdateChatSetting cycles
	 * that row's value.
	 */
	static void updateChatSettingTouchRect() {
		if( CGame.pointerInRect( 333, 126, 190, 30*(CHAT_SET_CHOOSE.length-1) ) )
		{
			final int idx = (CGame.s_pointerY-126)/30+1;
	
			if( idx ==  s_chatSetSel ){
				CGame.s_KeyPressed = 65536 ;
			}
			s_chatSetSel = (byte)idx;
		}
	}
}
