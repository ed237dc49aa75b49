/*
 * A static state machine for the guild screens. m_state picks which paint and update pair runs
 * each frame, and changeState also raises CGame.s_refreshFlag. The guild search caches results as
 * pages in s_GuildList[page][row], requests a page from the server only when its row is still
 * null, and ClearState drops the cache on exit. The creation screen sends the name and common
 * strings to sendCreateGuild, and the search menu sends check and join requests for the selected
 * guild.
 */
package lormetia.gamevn.classic;

import javax.microedition.lcdui.Graphics;

public class Faction implements DATA {
	
	/**
	 * Read by Init: FACTION_INTI opens the input form, FACTION_SHOW goes straight to the search
	 * list, and any other value changes nothing.
	 */
	public static int factionFrom = -1;
	/**
	 * State codes held in m_state; paint and update both switch on them.
	 */
	public static final int FACTION_INTI = 0;
	public static final int FACTION_SHOW = 1;
	public static final int FACTION_SEARCH = 2;
	public static final int FACTION_SEARCHMENU = 3;
	public static final int FACTION_SHOWINFO = 4;
	public static final int FACTION_REQ = 5;
	
	/**
	 * Rows per page: the grid row count, the upper bound for s_SelId and the page size sent with
	 * each search request.
	 */
	public static final int MAX_GUILD_SHOW = 6;
	static int id = 0;
	static int vID = 0;
	static int menuid = 0;
	static int m_state = FACTION_INTI;

	/**
	 * Drawn by paintShow and sent by updateShow; no code in this class assigns them.
	 */
	static String name;
	static String common;
	
	static String s_MyGuildChair;
	static String s_MyGuildDesc;
	static String s_MyGuildNotice;
	static String s_MyGuildName;
	static int s_MyGuildId;
	static int s_MyGuildChairId;
	static int s_MyGuildSkill,s_MyGuildExpend,
			s_MyGuildHYD,s_MyGuildHYDLastWeek,
			s_MyGuildJifen,s_MyGuildExp,
			s_MyGuildLv,s_MyGuildGold,
			s_MyGuildNum;
	/**
	 * Row selected on the current page, kept within 0..MAX_GUILD_SHOW-1.
	 */
	static int s_SelId = 0;
	public static int s_CurPage = 0;
	/**
	 * Page count; page keys and arrows wrap s_CurPage within 0..s_MaxPage-1.
	 */
	public static int s_MaxPage = 0;
	/**
	 * Outer index is the page and inner index the row; a null page means it is not loaded yet, and
	 * the paging code then requests it.
	 */
	public static Guild s_GuildList[][];
	/**
	 * Returns null for a missing list, a page or row out of range, or an unloaded page, so callers
	 * only need a null check; for example, page 2 of a two-page list gives null.
	 */
	static Guild GetGuild(int page,int sel){
		if(s_GuildList == null)
			return null;
		if(!(page >= 0 && page < s_GuildList.length))
			return null;
		if(s_GuildList[page] == null)
			return null;
		if(!(sel >= 0 && sel < s_GuildList[page].length))
			return null;
		return s_GuildList[page][sel];
	}
	/**
	 * Resets paging and drops every cached page, so the next search starts at page 0 with nothing
	 * loaded.
	 */
	static void ClearState(){
		s_SelId = 0;
		s_CurPage = 0;
		s_MaxPage = 0;
		s_GuildList = null;
	}
	
	
	

	public static void Init() {
		if(factionFrom == FACTION_INTI)
			CInputForm.Start((byte) 18);
		else if(factionFrom == FACTION_SHOW)
			changeState(FACTION_SEARCH);
		
	}
	
	/**
	 * Always change state through here so the refresh flag is set to 3 and the new screen is
	 * redrawn.
	 */
	public static void changeState(final int state){
		m_state = state;
		CGame.s_refreshFlag = 3;
	}
	public static int getState(){
		return m_state;
	}

	/**
	 * Unknown states draw nothing.
	 */
	public static void paint(final Graphics g) {
		switch (getState()) {
		case FACTION_INTI:
			paintInit(g);
			break;
		case FACTION_SHOW:
			paintShow(g);
			break;
		case FACTION_SEARCH:
			paintSearch(g);
			break;
		case FACTION_SEARCHMENU:
			paintSearchMenu(g);
			break;
		case FACTION_SHOWINFO:
			paintShowInfo(g,false);
			break;
		case FACTION_REQ:
			paintREQ(g);
			break;
		default:
			break;
		}		
	}

	
	/**
	 * When CGame.canProcessGameplayKey is false, no key or touch input is handled this frame.
	 */
	public static void update() {
		if (!CGame.canProcessGameplayKey())
			return;
		switch (getState()) {
		case FACTION_INTI:
			updateInit();
			break;
		case FACTION_SHOW:
			updateShow();
			break;
		case FACTION_SEARCH:
			updateSearch();
			break;
		case FACTION_SEARCHMENU:
			updateSerrchMenu();
			break;
		case FACTION_SHOWINFO:
			updateShowInfo();
			break;
		case FACTION_REQ:
			updateREQ();
		default:
			break;
		}
	}

	public static void updateREQ(){
		if(CGame.isKeyPressed(262144))
			CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
	}
	/**
	 * Shows a two-line prompt when m_chairman is 0, otherwise a one-line prompt.
	 */
	public static void paintREQ(Graphics g){
		if(CGame.s_MainChar.m_chairman == 0){
			CGame.paintPrompt2(g, CGame.getString(0, 177), CGame.getString(0, 260), CGame.getString(0, 261));
		}else{
			CGame.paintPrompt1(g, CGame.getString(0, 177), CGame.getString(0, 262));
		}
	}
	/**
	 * Both the back key and the confirm key, or either soft-key touch, clear data and return to
	 * the search list.
	 */
	public static void updateShowInfo(){
		if(CGame.isKeyPressed(262144) || CGame.updateRightSoftKeyTouchRect()){
			clearData();
			changeState(FACTION_SEARCH);
		}else if(CGame.isKeyPressed(196608) || CGame.updateLeftSoftKeyTouchRect()){
			clearData();
			changeState(FACTION_SEARCH);
		}
	}
	static public void clearData(){
		
	}
	static public void paintShowInfo(Graphics g, boolean isMyFaction){
	}
	/**
	 * The info box is centred on an 800x480 screen: X = (800-176)>>1 = 312, Y = (480-187)>>1 =
	 * 146, and rows start at 151.
	 */
	public static int infoeBorderW = 176,infoeBorderH = 187;
	public static int infoeBorderX = (800-infoeBorderW)>>1,infoeBorderY = (480-infoeBorderH)>>1;
	public static int infoeBorderRowStartY = infoeBorderY+5,
						infoeBorderLColOff = 10,
						leaguerMAX = 50,
						infoeBorderRowOff = 12;
	/**
	 * Label ids for getString table 0: chair, members and description, in that order.
	 */
	static int[] sShow = {
		0x0101,
		0x0102,
		0x0103,
	};
	/**
	 * Draws one row per line, moving _y down one font height after each: name centred at x 400,
	 * then chair, members as leaguer/50, funds, points and the description label, with the
	 * description wrapped to 159 px in a 64 px high scrolling area.
	 */
	public static void PaintGuildInfor(Graphics g, String name,String chairid,String descript,int leaguer,int zijin,int jifen){
		COMMON.paintInforBorder(g, infoeBorderX, infoeBorderY, infoeBorderW, infoeBorderH, false, "", true);
		g.setColor(0x0);
		g.setFont(CGame.SYS_FONT_PLAIN);
		int _y = infoeBorderRowStartY;
		g.drawString(name, 400, _y, Graphics.HCENTER|Graphics.TOP);
		_y+=CGame.SYS_FONT_PLAIN.getHeight();
		
		final String s =  CGame.getString(0, sShow[0])+":"+chairid;
		g.drawString(s, infoeBorderX+infoeBorderLColOff, _y, Graphics.LEFT|Graphics.TOP);
		_y+=CGame.SYS_FONT_PLAIN.getHeight();
		
		final String s1 =  CGame.getString(0, sShow[1])+":"+leaguer+"/"+leaguerMAX;
		g.drawString(s1, infoeBorderX+infoeBorderLColOff, _y, Graphics.LEFT|Graphics.TOP);
		_y+=CGame.SYS_FONT_PLAIN.getHeight();
		
		final String s2 =  CGame.getNString(597)+zijin;
		g.drawString(s2, infoeBorderX+infoeBorderLColOff, _y, Graphics.LEFT|Graphics.TOP);
		_y+=CGame.SYS_FONT_PLAIN.getHeight();
		
		final String s3 =  CGame.getNString(599)+jifen;
		g.drawString(s3, infoeBorderX+infoeBorderLColOff, _y, Graphics.LEFT|Graphics.TOP);
		_y+=CGame.SYS_FONT_PLAIN.getHeight();
		
		final String s4 =  CGame.getString(0, sShow[2])+":";
		g.drawString(s4, infoeBorderX+infoeBorderLColOff, _y, Graphics.LEFT|Graphics.TOP);
		_y+=CGame.SYS_FONT_PLAIN.getHeight();
		int wh = 159;
		final String s5 =  descript;
		COMMON.DrawSysPageRoll(g, s5, COMMON.WraptextB(s5, wh), infoeBorderX+infoeBorderLColOff, _y, wh, 64, 2, 20, false);
	}
	/**
	 * Touch and up/down move menuid first. Back returns to the list; confirm acts on the selected
	 * guild and does nothing if GetGuild returns null. menuid is reset to 0 on every exit so the
	 * menu reopens at its first item.
	 */
	public static void updateSerrchMenu() {
		final int len = sMenu.length;
		updateMenuidTouchRect(len, 0);
		updateMenuidUD(len);		
		if(CGame.isKeyPressed(262144)){
			menuid = 0;
			changeState(FACTION_SEARCH);			
		}else if(CGame.isKeyPressed(196608)){
			Guild g = GetGuild(s_CurPage, s_SelId);
			if(g == null)
				return;
			switch (menuid) {
			case 0:
				// view guild info
				menuid = 0;
				CGame.showWait();
				changeState(FACTION_SEARCH);
				CGame.s_NetComm.sendGuildCheck(g.m_Id);
				break;
			case 1:
				// request to join
				menuid = 0;
				// Sends the join request, posts a system message and leaves for gameplay in one
				// step.
				changeState(FACTION_REQ);
				CGame.s_NetComm.sendJoinGuild(CGame.s_MainChar.m_CharId, g.m_Id);		
				CGame.updateSysMsg(CGame.getNString(600));
				CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
				break;
			case 2:
				// cancel
				menuid = 0;
				changeState(FACTION_SEARCH);
				break;
			default:
				break;
			}
			
		}
	}
	/**
	 * Wraps around the ends: with len 3, up from 0 gives 2 and down from 2 gives 0.
	 */
	public static void updateMenuidUD(final int len){
		final int right = len - 1;
		final int left = 0;
		if(CGame.isKeyPressed(16388))
			menuid = menuid-1 >= left ? menuid-1 : right;
		else if(CGame.isKeyPressed(33024))
		    menuid = menuid+1 > right ? left : menuid+1;
	}
	/**
	 * String ids for the search menu; their order matches menuid cases 0, 1 and 2.
	 */
	static int[] sMenu={
			342,
			256,
			44
	};
	public static void paintSearchMenu(final Graphics g) {
		COMMON.paintInforBorder(g, 0, sMenu, 250, menuid, true, true);
	}
	/**
	 * Up and down clamp the row rather than wrap. Page keys wrap the page, reset the row to 0 and
	 * request the new page if it is not cached. Confirm opens the menu only when a guild sits on
	 * that row.
	 */
	public static void updateSearch() {
		updateSearchTouchRect();
		if (CGame.isKeyPressed(16388)) {
			s_SelId -= 1;
			if(s_SelId < 0)
				s_SelId = 0;
		} else if (CGame.isKeyPressed(33024)) {
			s_SelId += 1;
			if(s_SelId >= MAX_GUILD_SHOW)
				s_SelId = MAX_GUILD_SHOW-1;
		} else if (CGame.isKeyPressed(1024)) {
			s_SelId=0;
			s_CurPage += 1;
			// With s_MaxPage 3, going forward from page 2 gives page 0; going back from page 0
			// gives page 2.
			if(s_CurPage >= s_MaxPage)
				s_CurPage = 0;
			// Pages already loaded are reused without a new request.
			if(s_GuildList != null){
				if(s_GuildList[s_CurPage] == null){
					CGame.showWait();
					CGame.s_NetComm.sendGuildSearch(s_CurPage, MAX_GUILD_SHOW);
				}
			}
		} else if (CGame.isKeyPressed(2048)) {
			s_SelId=0;
			s_CurPage -= 1;
			if(s_CurPage < 0)
				s_CurPage = s_MaxPage-1;
			if(s_GuildList != null){
				if(s_GuildList[s_CurPage] == null){
					CGame.showWait();
					CGame.s_NetComm.sendGuildSearch(s_CurPage, MAX_GUILD_SHOW);
				}
			}
		} else if (CGame.isKeyPressed(196608)) {
			if( GetGuild(s_CurPage, s_SelId) != null)
				changeState(FACTION_SEARCHMENU);
		} else if (CGame.isKeyPressed(262144)) {
			CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
			// Cached pages are dropped on leaving, so the next search loads afresh.
			ClearState();
		}
			
	}
	/**
	 * Draws a 410 px wide grid of six 40 px rows at (195,135), highlights row s_SelId and centres
	 * each loaded guild's name at x 400. The page counter (s_CurPage+1 of s_MaxPage) and its arrow
	 * frames appear only when there is more than one page.
	 */
	public static void paintSearch(Graphics g) {
		paintBack(g);
		int x = 195;
		int y = 135;
		int w = 410;
		int h = 40;
		COMMON.PaintGrid(g, x, y, w, h*MAX_GUILD_SHOW, MAX_GUILD_SHOW);

		for (int j = 0; j < MAX_GUILD_SHOW; j++) {
			if (s_SelId == j) {
				COMMON.paintChoice(g, x, y + h*j, w, h);
			}			

		Guild g1 = GetGuild(s_CurPage, j);
		if(g1 !=null){
			g.setColor(FontColor.FONT_WHITE);
			CFont.setFontType((byte) 0);
			CFont.drawString(g,g1.m_Name, 400, y + h*j+2, Graphics.HCENTER);
			// Puts back font type 1 after the names are drawn in type 0.
			CFont.setFontType((byte) 1);
		}
		}
		CFont.setBitMapFontTpye(g, FontColor.FONT_WHITE, FontColor.BLACK, -1);
		
		if (s_MaxPage > 1) {
			final int y1 = 450;
			final String str = Utils.formatString(CGame.getNString(284), String.valueOf(s_CurPage + 1), String.valueOf(s_MaxPage));
			COMMON.PaintTipsWithAlphaRect(g, str, 100, y1, 600, 22,  453);
			CGame.s_sprUi.PaintFrame(42, 300, y1, 1);
			CGame.s_sprUi.PaintFrame(42, 500, y1, 0);
			
		}
	}

	/**
	 * Confirm sends the create request only when name and common are both non-null, non-empty and
	 * not "0"; either key then returns to gameplay.
	 */
	public static void updateShow() {
		if(CGame.isKeyPressed(196608)|| CGame.updateLeftSoftKeyTouchRect()){
			if (name != null && !name.equals("") && !name.equals("0")	&& common != null
					&& !common.equals("") && !common.equals("0")) {
				CGame.s_NetComm.sendCreateGuild(CGame.s_MainChar.m_CharId, name,
						common);
			}
			CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
		}else if(CGame.isKeyPressed(262144)|| CGame.updateRightSoftKeyTouchRect()){
			CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
		}
		
	}

	public static void paintShow(Graphics g) {
		paintBack(g);

		CGame.s_sprUi.PaintFrame(44, 180, 170, 0);
		CFont.setFontType((byte) 1);
		CFont.setBitMapFontTpye(g, FontColor.FONT_WHITE, FontColor.BLACK, -1);
		
		CFont.drawString(g, CGame.getString(0, 254), 400, 178, Graphics.HCENTER | Graphics.TOP);
		
		int y =180+ CGame.SYS_FONT_PLAIN.getHeight();
		g.setColor(FontColor.FONT_WHITE);
		g.setFont(CGame.SYS_FONT_PLAIN);
		g.drawString(name, 400, 140, Graphics.HCENTER | Graphics.TOP);
		// In the loop, the variable y is passed as the x coordinate and h as the y coordinate, so
		// y moves across by each character's width and h moves down.
		int len = common.length();
		int h = 220;
		// With a 20 px font, endY is 465: once x reaches it, drawing restarts at x 165 and moves
		// down 20 px.
		final int endY=145+340-CGame.SYS_FONT_PLAIN.getHeight();
		// draw the description one character at a time, wrapping when the line is full
		while (len > 0) {
			if(y >= endY){
				y = 145+CGame.SYS_FONT_PLAIN.getHeight();
				h +=CGame.SYS_FONT_PLAIN.getHeight();
			}
			g.drawSubstring(common, common.length()-len, 1, y, h, Graphics.LEFT | Graphics.TOP);
			y +=CGame.SYS_FONT_PLAIN.substringWidth(common, common.length()-len, 1);
			
			len--;
		}

	}


	public static void updateInit() {
		if (CGame.isKeyPressed(196608)) {
			CInputForm.Start((byte) 18);
		} else if (CGame.isKeyPressed(262144)) {
			CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
		}


	}

	public static void paintInit(Graphics g) {
		paintBack(g);
		
		COMMON.paintInforBorder(g, 310, 90, 180, 75, false, "", false);
		CGame.s_sprUi.PaintFrame(44, 302, 166, 0);
		COMMON.paintInforBorder(g, 310, 190, 180, 105, false, "", false);
		CFont.setBitMapFontTpye(g, 0xFCF3E2, 0xFCF3E2, -1);
		
		CFont.drawString(g, CGame.getString(0, 252), 400, 70, Graphics.HCENTER);

		CFont.drawString(g, CGame.getString(0, 254), 400, 170, Graphics.HCENTER);

	}

	
	
	/**
	 * Shared background for every state; only FACTION_REQ passes -1 instead of 4 to paintIngameBG.
	 */
	public static void paintBack(Graphics g2) {		
		if(getState() == FACTION_REQ)
			COMMON.paintIngameBG(g2, true, -1, 5, CGame.getString(0, 85));
		else
			COMMON.paintIngameBG(g2, true, 4, 5, CGame.getString(0, 85));
		CGame.s_sprUi.PaintFrame(82, 0, 0, 0);

		CFont.setBitMapFontTpye(g2, FontColor.FONT_WHITE, FontColor.BLACK, -1);
		
		CFont.drawString(g2, CGame.getNString(601), 400, 97, Graphics.HCENTER|Graphics.TOP);

	}
	/**
	 * Clears b_touchMenuChoosed each call. Touching the selected row sets it, and touching another
	 * row selects that row; after a row hit the method returns, so the arrows are not checked. The
	 * arrow areas (150x32 at x 230 and 420, y 445) count only when there is more than one page,
	 * and they reset the row and redraw only while s_GuildList exists.
	 */
	public static void updateSearchTouchRect() {
		final int y = 135,w = 410,h = 40;
		final int[][] touchRect = CGame.getMenuTouchRect(MAX_GUILD_SHOW, y, w, h, 0);
		CGame.b_touchMenuChoosed = false;
		// a touch on a guild row selects it, or confirms it if already selected
		for (int i = 0; i < MAX_GUILD_SHOW; i++) {
			if(CGame.pointerRInRect(touchRect[i])){
				if(s_SelId == i)
					CGame.b_touchMenuChoosed = true;
				else if(s_CurPage < s_MaxPage)
					s_SelId =  i;
				return;
			}
		}
		boolean right_arr_r = CGame.pointerInRect(420, 445, 150, 32);
		boolean left_arr_r = CGame.pointerInRect(230, 445, 150, 32);

		if (s_MaxPage > 1) {
			 if (left_arr_r) {	
				s_CurPage -= 1;
				if(s_CurPage < 0)
					s_CurPage = s_MaxPage-1;
				if(s_GuildList != null){
					if(s_GuildList[s_CurPage] == null){
						CGame.showWait();
						CGame.s_NetComm.sendGuildSearch(s_CurPage, MAX_GUILD_SHOW);
					}
					s_SelId=0;
					CGame.s_refreshFlag = 3;
				}
			} else if (right_arr_r) {	
					s_CurPage += 1;
					if(s_CurPage >= s_MaxPage)
						s_CurPage = 0;
					if(s_GuildList != null){
						if(s_GuildList[s_CurPage] == null){
							CGame.showWait();
							CGame.s_NetComm.sendGuildSearch(s_CurPage, MAX_GUILD_SHOW);
						}
						s_SelId=0;
						CGame.s_refreshFlag = 3;
					}
			}
		}
	}
	/**
	 * A touch id of -1 means no item was hit. Touching the highlighted item marks it chosen;
	 * touching another item moves the highlight and requests a redraw.
	 */
	public static void updateMenuidTouchRect(final int len,final int y){
		final int touchid = CGame.GetInforBorderMenuTouchID(len, y);
		if(touchid != -1){
			if(menuid == touchid)
				CGame.b_touchMenuChoosed = true;
			else{
				menuid = touchid;
				CGame.s_refreshFlag = 3;
			}
		}
	}
	

}
