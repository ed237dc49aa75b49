/*
 * Runs the in-game mail screens: an inbox list, a compose form and an opened-mail view, with a
 * shared popup menu and a confirmation dialog, all held in static fields. UpdateMailTab and
 * PaintMailTab pick a screen from mail_tab_sel, and each Update method first checks
 * s_SubStateInMail: 2 sends input to UpdateMenus, which runs DoMenuAction, and 3 sends it to
 * UpdateRemind. DoMenuAction either issues a network request through CGame.s_NetComm or sets the
 * dialog type and switches to 3, so the request goes out only after the user confirms. Inbox rows
 * are "^"-separated records in mailList, which MailFilter rebuilds from mailList_cp according to
 * chooseId.
 */
package lormetia.gamevn.mini;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

//------------------------------------------------------------------------------
public class CMail implements DATA, IMail {
	/**
	 * Cleared when the inbox is left while the sub-state is 64.
	 */
	static public boolean havaNewMail = false;
	/**
	 * Input mode shared by all three screens: 0 handles the screen's own keys, 2 shows the popup
	 * menu from CPackage.s_Menus, and 3 shows the confirmation dialog chosen by s_RemindType.
	 */
	static public byte s_SubStateInMail = 0;
	/**
	 * Focused row of the compose form, kept in 0..6 by the wrap in UpdateMailSend and matched by
	 * its action switch. PaintSendMail and PaintMailOpen highlight the bars whose index equals it.
	 */
	static public byte s_selection = 0;
	/**
	 * An empty address makes sendMail refuse to send.
	 */
	static public String mailAddress = "";
	static public int mailCharId = 0;
	/**
	 * Body lines, painted page by page. Null or zero length makes sendMail refuse.
	 */
	static public String[] mailText;
	/**
	 * sendMail refuses this amount if it is above CPlayer.s_Gold.
	 */
	static public int mailMoney = 0;
	/**
	 * Records shown in the inbox. split on "^", field 0 is the mail id, 1 the sender char id, 2
	 * the sender name, 3 the middle column text and 4 the flag byte.
	 */
	static public Vector mailList = null;
	/**
	 * Unfiltered source list that MailFilter copies from. Both lists are set to null when the
	 * inbox is left.
	 */
	static public Vector mailList_cp = null;
	/**
	 * sendMail refuses when this and mailMoney are both positive.
	 */
	static public int s_mailCost = 0;
	static public int openMailId = 0;
	static public int openMailCharId = 0;
	/**
	 * Copy of the opened mail's flags with bit 0 already cleared. Bit 0x40 blocks replies.
	 */
	static public int openMailFlag = 0;
	static public String openMailName = "";
	static public String openMailMsg = "";
	static public int openMailGold = 0;
	static public long openMailTime = 0;
	/**
	 * A count above 0 draws the attached item, and a count above 1 also draws the number after its
	 * name.
	 */
	static public byte openMailAttNum = 0;
	static public CItem openMailAttItem = null;
	/**
	 * A positive value makes taking the attachment go through a confirmation first.
	 */
	static public int s_openMailCost = 0;
	/**
	 * Pressing this button (update() returning true) requests the player list, the same as
	 * activating compose row 1.
	 */
	static public UiFrame.uiBox friendlist_Button = new UiFrame.uiBox(201, 202);
	static public UiFrame.uiBox sendMail_Button = new UiFrame.uiBox(201, 202);
	/**
	 * The up and down buttons step the inbox page, clamped to the valid range rather than wrapped.
	 */
	static public UiFrame.uiBox m_Button_Up = new UiFrame.uiBox(186, 187);
	static public UiFrame.uiBox m_Button_Down = new UiFrame.uiBox(188, 189);				
	/**
	 * x, y, width and height of the last touched compose row. An x of 0 means no highlight is
	 * drawn, and leaving the compose form sets it back to 0.
	 */
	static int[] selectRect = new int[4];
	/**
	 * Index into mailList captured when the inbox menu opens. Reply, friend request and delete use
	 * it afterwards, because the cursor may move while the menu or dialog is up.
	 */
	static public int s_SelMail = 0;
	//------------------------------------------------------------------------------
	public final static int[][] MAIL_MENUS = {
			{ 130, 131, 44 },
			{ 132, 136, 97, 133, 137, 44 },
			{ 136, 97, 138, 134, 135, 133, 44 },
			{ 132, 44 },			
			{ 136, 97, 133, 44 },			
			{ 136, 97, 134, 135, 133, 44 }
	};
	/**
	 * Screen selector: 0 is the inbox, 1 compose and 2 opened mail. The tab touches and keys in
	 * UpdateMailTab only reach 0 and 1.
	 */
	static public byte mail_tab_sel = 0;
	/**
	 * Inbox filter: 0 keeps every record, 1 those with flag bit 0x40 set, and 2 those with it
	 * clear. oldChooseId holds the last value applied.
	 */
	static int chooseId = 0;
	static int oldChooseId = 0;
	/**
	 * Dialog kinds 0 to 4, which UpdateRemind and PaintRemind switch on.
	 */
	static public final byte MAIL_REMIND_ATT_GET = 0;
	static public final byte MAIL_REMIND_DEL = MAIL_REMIND_ATT_GET + 1; 
	static public final byte MAIL_REMIND_ATT_VIEW = MAIL_REMIND_DEL + 1; 
	static public final byte MAIL_REMIND_GET_DEL_ATT = MAIL_REMIND_ATT_VIEW + 1;
	static public final byte MAIL_REMIND_DEL_ALL = MAIL_REMIND_GET_DEL_ATT + 1;
	static public byte s_RemindType = MAIL_REMIND_ATT_GET;
	/**
	 * Highlighted dialog option. Index 0 confirms and any other index cancels.
	 */
	static public int s_RemindIndex = 0;
	//------------------------------------------------------------------------------
	static public void IniteMail() {
		s_selection = 0;
		mailAddress = "";
		mailCharId = 0;
		mailText = null;
		mailMoney = 0;
		s_mailCost = 0;
		CChat.insertStfFlag = -1;
		CChat.insertStfIconID = -1;
		CChat.insertStfIconPalette = -1;
		CChat.insertStfNameColor = 0;
		CChat.insertStfName = "";
		CChat.insertStfItemID = -1;
		CChat.insertStfItemPos = -1;
		CChat.insertStfItemCount = 0;
	}
	//------------------------------------------------------------------------------
	public static void PaintSendMail(Graphics gc) {
		// Sub-state 63 is the one a reply pushes. There the form gets its own bordered frame.
		if(CGame.GetCurSubState() == 63){
			COMMON.paintInforBorder(gc, 5, 30, 230, 260, false, "", false);
		}
		CFont.setBitMapFontTpye(gc, 0xFFBC7414, 0xFF392301, 4);
		CGame.s_sprUi.PaintFrame(gc, 218, 150, 60, 16);
		CFont.drawString(gc, CGame.getNString(1270), 160, 64);
		gc.setFont(CGame.SYS_FONT_PLAIN);
		int h = gc.getFont().getHeight();
		COMMON.PaintTextBar(gc, 10, 60, 85, 22,2,CGame.getNString(1269),
					"^x"+mailAddress+"^t",s_selection == 0);
		int x = 10;
		int y = 60+26;
		int w = CGame.s_sprUi.GetFrameWidth(201) + 150 + 6;
		int h2 = 210-y;
				
		COMMON.PaintRectWithCorner(gc, 10, y,210,h2,
				219, 0xFFFFFFFF, 0x00040000, 0x007F706D, 0x00040000, false, 0xFFFFFFFF);
		// Body lines per page. The box starts at y 86 and is 124 high, so with a 12 px font (124 -
		// 5) / 12 gives 9 lines.
		byte line = (byte)((h2-5)/h);
		if(mailText == null){
			CGame.s_CurPage = CGame.s_TotalPage = 0;
		}else{
			// Rounds the page count up, so 20 lines at 9 per page give 2 + 1 = 3 pages.
			CGame.s_TotalPage = mailText.length/line+(mailText.length%line==0?0:1);
		}
		for(byte i = 0;i<line;i++){
			// Stops at the last body line, so the final page may be only partly filled.
			if( mailText == null || i+CGame.s_CurPage*(line)>=mailText.length)
				break;
			String str =  mailText[i+CGame.s_CurPage*(line)];
			Utils.SysFont_DrawString(gc, 0xFFFFFF, str, 18, y+2+i*h, 0);
		}
		// The page indicator appears only when there is more than one page and the body row is
		// focused.
		if(CGame.s_TotalPage>1){
			if(s_selection == 2){
				COMMON.PaintTipsWithAlphaRect(gc, CGame.getNString(299)+(CGame.s_CurPage+1)+"/"+CGame.s_TotalPage+")", 
						120, 295, 0, 18, 0x012A);
			}
		}
		CFont.setBitMapFontTpye(gc, 0x00A50000, 0x00A50000, -1);
		// y moves to just below the body box here, and the attachment and the two money bars are
		// laid out from it.
		CFont.drawString(gc, CGame.getNString(300), x, y = y+h2+2, 0);
		x+=CFont.getStringWidth(CGame.getNString(300));
		// The attachment is drawn from CChat's inserted-item fields, which IniteMail resets.
		if(CChat.insertStfItemCount > 0){
			CItem.PaintIcon(gc, x+2, y+2, CChat.insertStfIconID, CChat.insertStfIconPalette, 1, false, false, CChat.insertStfFlag);
			CFont.setBitMapFontTpye(gc, CChat.insertStfNameColor, CChat.insertStfNameColor, -1);
			CFont.drawString(gc, CChat.insertStfName+"X "+CChat.insertStfItemCount, x+18+3, y+8+1, 0);
		}
		y +=25;
		x = CGame.s_sprUi.GetFrameWidth(47)+5;
		COMMON.PaintTextBar(gc, 10, y,150,18,x,CGame.getNString(301),""+mailMoney,s_selection == 4);
		CGame.s_sprUi.PaintFrame(gc, 47, 
				CFont.getStringWidth(CGame.getNString(301))+10+2+0,y+2,0);
		y +=25;
		COMMON.PaintTextBar(gc, 10, y,150,18,x,CGame.getNString(302),""+s_mailCost,s_selection == 5);
		CGame.s_sprUi.PaintFrame(gc, 47, 
				CFont.getStringWidth(CGame.getNString(302))+10+2+0,y+2,0);
		// Highlight for the last touched row, set by UpdateMailSendTouchRect.
		if(selectRect[0] != 0)
			COMMON.paintChoice(gc, selectRect[0], selectRect[1], selectRect[2], selectRect[3]);
		// The menu is painted last so it covers the form.
		if(s_SubStateInMail == 2)
			CPackage.PaintMenus(gc);
	}
	//------------------------------------------------------------------------------
	public static int GetCurMailIndex(){
		int idx =  CGame.s_CurPage*CGame.s_TextLine + CGame.s_CurLineIndex;
		if( idx < 0 || idx>= mailList.size()){
			Utils.debugError( idx + " MAIl-INDEXERROR " + mailList.size());
			return -1;
		}
		return idx;
	}
	//------------------------------------------------------------------------------	
	public static void InitMailPage(){
		// Uses 7 rows per page, matching the 7 rows PaintMailBox draws.
		CGame.InitPages(mailList.size(), 7);
	}
	//------------------------------------------------------------------------------
	public static void DoMenuAction(){
		// Closes the menu before acting. The cases that need confirmation set it to 3 again below.
		s_SubStateInMail = 0;
		String[] data ;
		switch(CPackage.s_Menus[CPackage.s_CurMenuIndex]){
			case 97:{
				// add sender as friend
				int id;
				// In state 64 the sender comes from field 1 of the selected mail's list entry;
				// otherwise it comes from the mail already opened. Sending a friend request to
				// yourself is refused either way.
				if(CGame.CurSubStateIs(64)){
					// In state 64 the sender id comes from the record saved in s_SelMail, not from
					// an opened mail.
					data = Utils.SplitStr((String)mailList.elementAt(s_SelMail),"^",5);
					if(Integer.parseInt(data[1]) == CGame.s_MainChar.m_CharId){
						CGame.showMessageBox(CGame.getNString(183));
						break;
					}
					id = Integer.parseInt(data[1]);
				}else{
					if(openMailCharId == CGame.s_MainChar.m_CharId){
						CGame.showMessageBox(CGame.getNString(183));
						break;
					}
					id = openMailCharId;
				}
				CGame.s_NetComm.sendApplyAddFriend(CGame.s_MainChar.m_CharId, id);
				break;
			}
			case 130:{
				CChat.InitStateInsertItem();
				break;
			}
			case 131:{
				CChat.InitInsertStf();
				break;
			}
			case 132:
			{
				// 打开邮件
				data  = Utils.SplitStr((String)mailList.elementAt(GetCurMailIndex()), "^", 5);
				// Clears the unread bit and writes the record back so the inbox stops showing it
				// as unread: flag 0x41 becomes 0x40. This needs GetCurMailIndex to be valid,
				// because Vector.elementAt throws on -1.
				int flag = Integer.parseInt(data[4]);
				flag &= ~1;
				data[4] = "" + flag;
				openMailFlag = flag;
				mailList.setElementAt(Utils.ArrToString(data), GetCurMailIndex());
				// Asks the server for the mail by field 0, and the wait screen stays up until the
				// reply.
				CGame.s_NetComm.openMail(Integer.parseInt(data[0]));
				CGame.showWait();
				if(CGame.GetCurSubState()==64)
					CMail.MialCheckIsHaveNewMail();
				break;
			}
			//----------------------------------------------------------------------
			case 133:{
				// delete mail
				s_SubStateInMail = 3;
				s_RemindIndex = 0;
				s_RemindType = MAIL_REMIND_DEL;
				break;
			}
			//----------------------------------------------------------------------
			case 134:{
				// take attachment
				if(openMailAttNum > 0 || openMailGold > 0){
					// Taking an attachment that carries a cost asks for confirmation. A cost of
					// zero requests it at once.
					if(s_openMailCost > 0){
						s_SubStateInMail = 3;
						s_RemindIndex = 0;
						s_RemindType = MAIL_REMIND_ATT_GET;
					}else{
						CGame.s_NetComm.getAttMail(CMail.openMailId);					
						CGame.showWait();
					}
				}else		
					CGame.showMessageBox(CGame.getNString(304));
				break;
			}
			//----------------------------------------------------------------------
			case 135:{
				// take attachment and delete
				if(openMailAttNum > 0 || openMailGold > 0){
					s_SubStateInMail = 3;
					s_RemindIndex = 0;
					s_RemindType = MAIL_REMIND_GET_DEL_ATT;
				}else		
					CGame.showMessageBox(CGame.getNString(304));
				break;
			}
			//----------------------------------------------------------------------
			case 136:{
				// reply
				data  = Utils.SplitStr((String)mailList.elementAt(s_SelMail), "^", 5);
				// The flag comes from the list record in state 64 and from the opened mail
				// otherwise. Bit 0x40 makes the reply fail with a message.
				int flag = CGame.CurSubStateIs(64)?Integer.parseInt(data[4]):CMail.openMailFlag;
				if((flag&0x40)!=0){
					CGame.showMessageBox(CGame.getNString(303));
					break;
				}
				if(CGame.CurSubStateIs(64)){
					CMail.mailAddress = data[2];	
					CMail.mailCharId = Integer.parseInt(data[1]);
				}else{
					CMail.mailAddress = CMail.openMailName;	
					CMail.mailCharId = CMail.openMailCharId;
				}
				// Opens the compose form as sub-state 63 with the address and char id already
				// filled in.
				CGame.PushSubState(63);		
				CMail.MialCheckIsHaveNewMail();
				break;
			}
			//----------------------------------------------------------------------
			case 137:{
				// delete all mails
				s_SubStateInMail = 3;
				s_RemindIndex = 0;
				s_RemindType = MAIL_REMIND_DEL_ALL;
				break;
			}
			//----------------------------------------------------------------------
			case 138:{
				// view attached item
				CPackage.s_CurSelItem = CMail.openMailAttItem;
				CPackage.InitInfor(false, null, null);
				if(CMail.openMailAttItem.m_Descp == null){
					CMail.openMailAttItem.m_Descp = "";
					CGame.s_NetComm.SendItemDescpReq(CMail.openMailAttItem.m_DefId);		
				}
				s_SubStateInMail = 3;
				s_RemindIndex = 0;
				s_RemindType = MAIL_REMIND_ATT_VIEW;
				break;
			}
		}
	}
	//------------------------------------------------------------------------------	
	static public void UpdateMenus(){
		// Does nothing when no menu has been set.
		if(CPackage.s_Menus == null)
			return ;
		int maxIndex = CPackage.s_Menus.length;
		CPackage.updateSCurMenuIndexTouchRect(maxIndex, 0);
		CPackage.updateSCurMenuIndexUD(maxIndex);
		// Number keys choose a menu entry directly, 1-based: key 3 picks index 2 and runs it at
		// once.
		int index = CGame.GetNumByKey() - 1;
        if (index >= 0 && index < maxIndex) {
        	CPackage.s_CurMenuIndex = index;
        	DoMenuAction();
        }else if( CGame.isKeyPressed(196608)){
        	DoMenuAction();
        }else if(CGame.isKeyPressed(262144)){
        	// This key closes the menu without acting.
        	s_SubStateInMail = 0;
        }
	}
	//------------------------------------------------------------------------------
	static public void UpdateMailSend(){
		// Touch areas of the compose rows, placed on the painted bars: the body at y 86 with
		// height 124, the attachment row 2 px below it at 212, then the money and cost rows 25 px
		// apart at 237 and 262. Row 6 keeps all zeros.
		int[][] rect = new int[7][4];
		rect[0][0] = CFont.getStringWidth(CGame.getNString(1269))+10;
		rect[0][1] = 60;
		rect[0][2] = 85;
		rect[0][3] = 22;
		rect[1][0] = 150;
		rect[1][1] = 58;
		rect[1][2] = 71;
		rect[1][3] = 22;
		rect[2][0] = 10;
		rect[2][1] = 86;
		rect[2][2] = 210;
		rect[2][3] = 210-86;
		rect[3][0] = rect[2][0];
		rect[3][1] = 212;
		rect[3][2] = rect[2][2];
		rect[3][3] = rect[0][3]+ 0;	
		rect[4][0] = CFont.getStringWidth(CGame.getNString(301))+10;
		rect[4][1] = 237;
		rect[4][2] = 150;
		rect[4][3] = 18;
		rect[5][0] = CFont.getStringWidth(CGame.getNString(302))+10;
		rect[5][1] = 262;
		rect[5][2] = 150;
		rect[5][3] = 18;
		
		// Checked before the menu test, so the friend-list button works even while the menu is
		// open.
		if(friendlist_Button.update()){
			CGame.ClearPageData();
			CGame.s_NetComm.sendPlayerListSearch((byte)2, 0, CSocialUi.MAX_LINES[0]);
			CGame.showWait();
		}
		// While the menu is up it takes all remaining input for this frame.
		if(s_SubStateInMail == 2){
			UpdateMenus();
			return ;
		}
		UpdateMailSendTouchRect(rect);
		
		// Moves focus between rows 0 and 1 only, which share the first line of the form.
		if(s_selection == 0 && CGame.isKeyPressed(8256)){
			s_selection ++;
		}else if(s_selection == 1 && CGame.isKeyPressed(4112)){			
				s_selection --;
		}
		
		// These masks step the focus through all seven rows, wrapping from 0 to 6 and from 6 to 0.
		if(CGame.isKeyPressed(16388)){
			s_selection--;
			if(s_selection < 0)
				s_selection = 6;
		}else if(CGame.isKeyPressed(33024)){
			s_selection++;
			if(s_selection>=7)
				s_selection = 0;
		}else if(CGame.isKeyPressed(65568)){
			switch(s_selection){
				case 0:
					CInputForm.Start((byte)24);
					break;
				case 1:
					CGame.ClearPageData();
					CGame.s_NetComm.sendPlayerListSearch((byte)2, 0, CSocialUi.MAX_LINES[0]);
					CGame.showWait();
					break;
				case 2:
					CInputForm.Start((byte)25);
					break;
				case 3:
					// If an item is already attached, a menu opens on it. Otherwise item insertion
					// starts directly.
					if(CChat.insertStfItemCount>0){
						CPackage.s_CurMenuIndex = 0;
						CPackage.s_Menus = MAIL_MENUS[0];
						s_SubStateInMail = 2;
					}else
						CChat.InitStateInsertItem();				
					break;
				case 4:
					CInputForm.Start((byte)26);
					break;
				case 5:
					CInputForm.Start((byte)27);
					break;
				case 6:
					sendMail();
					break;
					
			}
		}else if(CGame.isKeyPressed(1024)){
			// Advances the body page, wrapping to the first page after the last.
			CGame.s_CurPage++;
			if(CGame.s_CurPage>=CGame.s_TotalPage)	
				CGame.s_CurPage =0;
		}else if(CGame.isKeyPressed(262144)){
			// Leaving the form resets it. The inbox paging is rebuilt only when the state below is
			// 64.
			IniteMail();
			if(CGame.GetPreSubState() == 64)
				CMail.InitMailPage();
			mail_tab_sel = 0;
			selectRect[0]=0;
			CGame.PopSubState();
		}else if(CGame.isKeyPressed(196608)){
			// This mask sends the mail no matter which row is focused.
			sendMail();
		}
	}
	//------------------------------------------------------------------------------
	static public void UpdateMailBox(){
		// The menu and the dialog each consume the frame before any inbox input is read.
		if(s_SubStateInMail == 2){
			UpdateMenus();
			return ;
		}else if(s_SubStateInMail == 3){
			UpdateRemind();
			return ;
		}
		UpdateMailBoxTouchRect();
		if(CGame.isKeyPressed(196608)){
			// An empty row under the cursor opens no menu.
			if(CMail.GetCurMailIndex()==-1) return ;
			s_SelMail = CMail.GetCurMailIndex();
			CPackage.s_CurMenuIndex = 0;
			// States other than 64 and 79 keep whichever menu was set before.
			if(CGame.GetCurSubState() ==64)
				CPackage.s_Menus = MAIL_MENUS[1];
			else if(CGame.GetCurSubState() ==79)
				CPackage.s_Menus = MAIL_MENUS[3];
			s_SubStateInMail = 2;
		}else if(CGame.isKeyPressed(262144)){
			// Leaving the inbox drops both lists, so they must be loaded again before it is
			// painted.
			if(CGame.CurSubStateIs(64)){
				havaNewMail =false;
				CMail.MialCheckIsHaveNewMail();
			}
			mailList_cp = null;
			mailList = null;
			CGame.PopSubState();
		}
		if(m_Button_Up.update()){
			if (CGame.s_CurPage > 0) {
				CGame.s_CurPage--;
			}
		}
		
		if(m_Button_Down.update()){
			if (CGame.s_CurPage < CGame.s_TotalPage-1) {
				CGame.s_CurPage++;
			}
		}
	}
	//------------------------------------------------------------------------------
	static public void PaintMailBox(Graphics gc){
		// Draws a 7-row grid with rows 30 px tall starting at y 75. MailFilter runs first so the
		// rows reflect the current chooseId.
		int col = 7;
		int row = 7;
		COMMON.PaintGrid(gc,15,75,210,30*row,col);
		CFont.setBitMapFontTpye(gc, 0xFFBC7414, 0xFF392301, 4);
		CFont.drawString(gc, 
				CGame.getNString(311), 15+10, 54+6,0);
		CFont.drawString(gc, 
				CGame.getNString(313), 110, 54+6,0);
		CFont.drawString(gc, 
				CGame.getNString(314), 185, 54+6,0);
		int page = CGame.s_CurPage;
		int displayIndex = (CGame.s_CurPage  * CGame.s_TextLine); 
		int startY = 75;	
		int startX = 15;			
		// Highlights the cursor row at 75 + line * 30.
		COMMON.paintChoice(gc,startX+1, startY+CGame.s_CurLineIndex*30+1, 210-2, 30-2);
		MailFilter();
		int end  = mailList.size();
		for(byte i=0; i<7 ; i++){
			if((displayIndex+i)>=end)
				break;
			String data[] = Utils.SplitStr((String)mailList.elementAt(displayIndex+i),"^",5);			
			// Byte.parseByte requires the flag field to fit in -128..127.
			byte mailFlag  =Byte.parseByte(data[4]);	
			// bit 0: unread mail
			if((mailFlag&1)!=0){				
				CFont.setBitMapFontTpye(gc, 0x00BD11, 0xF6E1A9, -1);				
			}else{
				CFont.setBitMapFontTpye(gc, 0xF6E1A9, 0xF6E1A9, -1);
			}			
			String name = data[2];			
			// A mail whose sender id is the player's own shows a fixed label instead of the name.
			if(Integer.parseInt(data[1])==CGame.s_MainChar.m_CharId)
				name = CGame.getNString(315);
			CFont.setFontType((byte)0);
			CFont.drawString(gc, 
					name, 15+10, startY+i*30,0);
			
			// When neither bit 2 nor bit 4 is set the last column shows string 173, otherwise 316.
			if((mailFlag&2)==0
					&&(mailFlag&4)==0)
				CFont.drawString(gc, CGame.getNString(173), 
						185,startY+i*30+0,0);	
			else
				CFont.drawString(gc, 
						CGame.getNString(316), 185,startY+i*30+0,0);		
			CFont.drawString(gc, 
					data[3], 110, startY+i*30+0,0);		
			CFont.setFontType((byte)1);
		}
		CFont.setBitMapFontTpye(gc, 0xFFBC7414, 0xFF392301, 4);
		String s = CGame.getNString(1257)+" ("+mailList.size()+"/20)";
		if(s_SubStateInMail==2)
			CPackage.PaintMenus(gc);
		else if(s_SubStateInMail == 3)
			PaintRemind(gc);
		// Page indicator and arrows for the inbox.
		CGame.PaintPagesState(gc, 0, 0, true, 0, true, -1, -1, -1);		
	}//------------------------------------------------------------------------------
	private static void MailFilter(){
		// Rebuilds after chooseId changes and on every call while chooseId is 1 or 2. With
		// chooseId 0 it rebuilds only on the first call after the change. Flag 0x41 passes filter
		// 1 and fails filter 2.
		if((chooseId !=oldChooseId || chooseId!=0) &&mailList_cp!=null){
			oldChooseId = chooseId;
			mailList.removeAllElements();
			int max = mailList_cp.size();
			for(int i = 0; i<max;i++){
				String data[] = Utils.SplitStr((String)mailList_cp.elementAt(i),"^",5);
				byte flag = Byte.parseByte(data[4]);
				switch(chooseId){
					case 0:
						mailList.addElement((String)mailList_cp.elementAt(i));
						break;
					case 1:
						if((flag&0x40)!=0)
							mailList.addElement((String)mailList_cp.elementAt(i));
						break;
					case 2:
						if((flag&0x40)==0)
							mailList.addElement((String)mailList_cp.elementAt(i));
						break;						
				}
			}
		}
	}
	//------------------------------------------------------------------------------	
	public static void UpdateMailOpen(){ 
		// Menu, then dialog, then screen keys, so only one of them acts per frame.
		if(s_SubStateInMail==2){
			UpdateMenus();
		}else if(3 == s_SubStateInMail){
			UpdateRemind();
		}else if(CGame.isKeyPressed(1024)){
			CGame.s_CurPage++;
			if(CGame.s_CurPage>=CGame.s_TotalPage)	
				CGame.s_CurPage =0;
		}else if(CGame.isKeyPressed(262144)){
			// Closing clears the attachment fields and rebuilds the inbox paging when returning to
			// state 64 or 79.
			CMail.clearMail();				
			if(CGame.GetPreSubState() == 64 
					||CGame.GetPreSubState() == 79 ){
				CMail.InitMailPage();
			}
			CGame.PopSubState();					
		}else if(CGame.isKeyPressed(196608)||CGame.pointerInRect(10, 86, 210, 124)){
			if(CGame.GetPreSubState() == 64){
				CPackage.s_CurMenuIndex = 0;
				if(CMail.openMailAttItem != null){
					CPackage.s_Menus = MAIL_MENUS[2];
				}else if(CMail.openMailGold>0){
					CPackage.s_Menus = MAIL_MENUS[5];
				}else{
					CPackage.s_Menus = MAIL_MENUS[4];
				}		
				s_SubStateInMail = 2;
			}
		}	
	}
	//------------------------------------------------------------------------------	
	public static void UpdateRemind(){
		// The item-info view closes on either key and otherwise passes input to the item panel.
		if(s_RemindType == MAIL_REMIND_ATT_VIEW){
			if(CGame.isKeyPressed(196608)){
				s_SubStateInMail = 0;
			}else if(CGame.isKeyPressed(262144)){
				s_SubStateInMail = 0;
			}else{
				CPackage.UpdateItemInfor(true);
			}			
		}else{
			// The option count comes from CGame.sMenuYC, and both directions wrap.
			int selectNum = CGame.sMenuYC.length;
			updateRemindIndexTouchRect(selectNum, 0);
			if(CGame.isKeyPressed(16388)){				
				s_RemindIndex = s_RemindIndex-1<0?(selectNum-1):(s_RemindIndex-1);
			}else if(CGame.isKeyPressed(33024)){
				s_RemindIndex = s_RemindIndex+1>(selectNum-1)?0:(s_RemindIndex+1);
			}else if(CGame.isKeyPressed(196608)){				
				if( s_RemindIndex==0){
					String[] data;
					if(s_RemindType == MAIL_REMIND_ATT_GET){
						CGame.s_NetComm.getAttMail(CMail.openMailId);
					}else if(s_RemindType == MAIL_REMIND_DEL){
						// Deletes the record saved in s_SelMail by its id in field 0.
						data  = Utils.SplitStr((String)mailList.elementAt(s_SelMail), "^", 5);	
						CGame.s_NetComm.delMail(Integer.parseInt(data[0]));						
					}else if(s_RemindType == MAIL_REMIND_GET_DEL_ATT){
						CGame.s_NetComm.getAttAndDelMail(CMail.openMailId);
					}else if(s_RemindType == MAIL_REMIND_DEL_ALL){
						// The list is requested again right after deleting everything so the inbox
						// refreshes.
						CGame.s_NetComm.delAllMail();	
						CGame.s_NetComm.getMailList();
					}										
					// Any confirmed request closes the dialog and shows the wait screen.
					s_SubStateInMail = 0;
					CGame.showWait();
				}else{
					s_SubStateInMail = 0;
				}
			}
		}		
	}
	//------------------------------------------------------------------------------
	public static void PaintMailOpen(Graphics gc){
		gc.setFont(CGame.SYS_FONT_PLAIN);
		int h = gc.getFont().getHeight();
		CFont.setBitMapFontTpye(gc, 0x00A50000, 0x00A50000, -1);	
			// 发件人
		COMMON.PaintTextBar(gc, 10, 60, 85, 22,2,CGame.getNString(311),
				"^x"+openMailName+"^t",s_selection == 0);
		int y =60+26;
		int h2 = 210-y;
				
		COMMON.PaintRectWithCorner(gc, 10, y,210,h2,
				219, 0xFFFFFFFF, 0x00040000, 0x007F706D, 0x00040000, false, 0xFFFFFFFF);
		byte line = (byte)((h2-5)/h);
		int[] wrap = null;
		if(openMailMsg == null){
			CGame.s_CurPage = CGame.s_TotalPage = 0;
		}else{
			// wrap[0] is used as the wrapped line count. 20 lines at 9 per page give 3 pages.
			wrap = FontSprite.WraptextB(openMailMsg, 197, 0);
			CGame.s_TotalPage = wrap[0]/line+(wrap[0]%line==0?0:1);
		}
		CFont.setBitMapFontTpye(gc, 0xFFFFFF, 0xFF392301, -1);
		COMMON.DrawPageRoll(gc, openMailMsg, wrap, 16, y+2+2,210,h2-8,0,h2/gc.getFont().getHeight(), 4, false);
		if(CGame.s_TotalPage>1){
			if(s_selection == 2){
				COMMON.PaintTipsWithAlphaRect(gc, CGame.getNString(299)+(CGame.s_CurPage+1)+"/"+CGame.s_TotalPage+")", 
						120, 295, 0, 18, 0x012A);
			}
		}
		y +=h2+2;
		CFont.setBitMapFontTpye(gc, 0x00A50000, 0x00A50000, -1);
		CFont.drawString(gc, CGame.getNString(300), 10, y, 0);
		int x = 10+CFont.getStringWidth(CGame.getNString(300));
		// The item is drawn first, and the name is drawn 18 px to its right.
		if(openMailAttNum>0){
			CMail.openMailAttItem.Paint(gc, x, y, CMail.openMailAttItem.m_CurStackable, false, true);
			x+=18;
			CMail.openMailAttItem.PaintName(gc, x, y, 120, 21,4);
			if(openMailAttNum>1){
				// Rebuilds the name as it is displayed (name, +level, minimum level) to find where
				// the count goes.
				String s = openMailAttItem.m_Name;
				if(openMailAttItem.m_IncreaseLv > 0)
					s += "+"+openMailAttItem.m_IncreaseLv;
				if(openMailAttItem.m_Type == 1 
						&& openMailAttItem.m_UseMinLv>0)
					s += " "+openMailAttItem.m_UseMinLv+CGame.getNString(321);
				CFont.setFont(2);
				CFont.drawString(gc, ""+openMailAttNum, x+CFont.getStringWidth(s), y, 0);
				CFont.setFontType((byte)1);
			}			
		}		
		y+=25;
		x = CGame.s_sprUi.GetFrameWidth(47)+5;
		COMMON.PaintTextBar(gc, 10, y,150,18,x,CGame.getNString(323),""+openMailGold,s_selection == 4);
		CGame.s_sprUi.PaintFrame(gc, 47, 
				CFont.getStringWidth(CGame.getNString(323))+10+2+0,y+2,0);
		y +=25;
		COMMON.PaintTextBar(gc, 10, y,150,18,x,CGame.getNString(322),""+s_openMailCost,s_selection == 5);
		CGame.s_sprUi.PaintFrame(gc, 47, 
				CFont.getStringWidth(CGame.getNString(322))+10+2+0,y+2,0);
		if(s_SubStateInMail==2)
			CPackage.PaintMenus(gc);
		else if(3 == s_SubStateInMail)
			PaintRemind(gc);
	}
	//------------------------------------------------------------------------------
	public static void PaintRemind(Graphics gc){
		// Item view shows the info panel. The other kinds pick a message and show it with the
		// options from sMenuYC.
		if(s_RemindType == MAIL_REMIND_ATT_VIEW){
			CPackage.PaintInfor(gc, 0, 0, -1, true);
		}else{
			String s = "";
			if(s_RemindType == MAIL_REMIND_ATT_GET){
				String cost = ""+s_openMailCost;
				s = Utils.formatString(CGame.getNString(324), cost);
			}else if(s_RemindType == MAIL_REMIND_DEL){			
				String[] data  = Utils.SplitStr((String)mailList.elementAt(s_SelMail), "^", 5);	
				byte flag = Byte.parseByte(data[4]);
				// Uses the same bits 2 and 4 as the inbox column to choose between two delete
				// warnings.
				s=(flag&2)!=0||(flag&4)!=0?
						CGame.getNString(325):CGame.getNString(326);
			}else if(s_RemindType == MAIL_REMIND_GET_DEL_ATT){
				s = CGame.getNString(327);
			}else if(s_RemindType == MAIL_REMIND_DEL_ALL){
				s = CGame.getNString(328);
			}	
			COMMON.paintInforBorder(gc, s, 
					CGame.sMenuYC, s_RemindIndex, 
					142, true, CGame.getString(177), true);
		}		
	}
	//------------------------------------------------------------------------------
	public static void clearMail(){
		// Resets the compose fields, the tab and the opened-mail attachment, gold and cost. The
		// opened mail's id, name and text are left unchanged.
		CMail.mailAddress = "";
		CMail.mailCharId = 0;
		CMail.mailText = null;
		CMail.mailMoney = 0;
		CMail.s_mailCost = 0;
		CMail.mail_tab_sel = 0;	
		CMail.openMailAttItem = null;
		CMail.openMailGold = 0;
		CMail.s_openMailCost = 0;
		CMail.openMailAttNum = 0;
	}
	//------------------------------------------------------------------------------
	public static void sendMail(){
		// Checks run in order, and only the first failure is reported: address, body, money above
		// gold, then money and cost both set.
		if(mailAddress.equals("")){
			CGame.showMessageBox(CGame.getNString(305));
		}else if(mailText==null||mailText.length==0){
			CGame.showMessageBox(CGame.getNString(306));
		}else if(mailMoney > CPlayer.s_Gold){
			CGame.showMessageBox(CGame.getNString(307));
		}else if(mailMoney > 0 && s_mailCost > 0){
			CGame.showMessageBox(CGame.getNString(308));
		}else{
			// Fields are cleared only after the send call returns, then the game goes back to
			// play.
			CGame.s_NetComm.sendMail();
			CGame.showWait();
			CMail.clearMail();
			CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
		}
	}
	//------------------------------------------------------------------------------
	public static void MialCheckIsHaveNewMail(){
	}
	//------------------------------------------------------------------------------
	public static void UpdateMailSendTouchRect(int[][] rects) {
		// The touch-confirm flag is reset every frame, and the first row that contains the pointer
		// decides the result.
		CGame.b_touchMenuChoosed = false;
        byte index = 0;
        while (index < 7) {
            if (CGame.pointerRInRect(rects[index])) {
                // Tapping the focused row again confirms it. Tapping another row moves the focus
                // and records its rectangle for the highlight.
                if (s_selection == index) {
                    CGame.b_touchMenuChoosed = true;
                } else {
                    for (int rectIndex = 0; rectIndex < 4; ++rectIndex) {
                		selectRect[rectIndex] = rects[index][rectIndex];
                    }
                    s_selection = index;
                }
                return;
            }
            index = (byte) (index + 1);
        }
	}
	//------------------------------------------------------------------------------
	public static void updateRemindIndexTouchRect(int selectNum, int startX2) {
		// Same pattern for the dialog: a second tap on the highlighted option confirms, and a tap
		// on another option selects it and sets the refresh flag.
		int flag = CGame.GetInforBorderMenuTouchID(selectNum, startX2);
		if(flag != -1){
			if(s_RemindIndex == flag){
				CGame.b_touchMenuChoosed = true;
			}else{
				s_RemindIndex = flag;
				CGame.s_refreshFlag = 3;
			}
		}
	}
	//------------------------------------------------------------------------------
	public static void UpdateMailBoxTouchRect() {
		int head_w =  CGame.s_sprUi.GetFrameWidth(217);
		int head_h =  CGame.s_sprUi.GetFrameHeight(217);
		int head_text_w =  CFont.getStringWidth(CGame.getNString(416));
		// Row hit test over the 7 inbox rows, 30 px high from (15, 75), matching PaintMailBox.
		int flag = CGame.GetStateMenuTouchRect(7, 15, 75, 210, 30);
		if(flag != -1){
			if(CGame.s_CurLineIndex == flag){
				CGame.b_touchMenuChoosed = true;
			}else{
				CGame.s_CurLineIndex = flag;
				CGame.s_refreshFlag = 3;
			}
		}
		// Taps on the two page arrows at y 295 write key codes 1024 and 2048 into
		// CGame.s_KeyPressed before UpdatePagesAction runs.
		if(CGame.pointerInRect(70-CGame.s_sprUi.GetFrameWidth(38), 
				295, CGame.s_sprUi.GetFrameWidth(38), CGame.s_sprUi.GetFrameHeight(38))){
			CGame.s_KeyPressed = 1024;
		}else if(CGame.pointerInRect(170, 
				295, CGame.s_sprUi.GetFrameWidth(38), CGame.s_sprUi.GetFrameHeight(38))){
			CGame.s_KeyPressed = 2048;
		}
		CGame.UpdatePagesAction(true, true);
	}
	//------------------------------------------------------------------------------
	public static void PaintMailTab(Graphics gc){
		COMMON.paintIngameBG(gc, true, 4, 5, CGame.getNString(1254));
		// Draws two tabs, and mail_tab_sel marks the active one.
		COMMON.PaintTabBorder(gc, 209, 5, 30, 230, 260, 20, mail_tab_sel, new String [] {CGame.getNString(1253), CGame.getNString(1252)}, 16);
		switch(mail_tab_sel){
			case 0:
				PaintMailBox(gc);
				break;
			case 1:
				PaintSendMail(gc);
				break;
			case 2:
				PaintMailOpen(gc);
			    		break;
		}
	}
	//------------------------------------------------------------------------------
	public static void UpdateMailTab(){
		int head_w =  CGame.s_sprUi.GetFrameWidth(209);
		int head_h =  CGame.s_sprUi.GetFrameHeight(209);
		// Touching the first tab returns to the inbox and rebuilds its paging. The second tab sits
		// to its right after a gap.
		if(CGame.pointerInRect(25,30,head_w,head_h)){
			mail_tab_sel = 0;
			CMail.InitMailPage();
		}
		if(CGame.pointerInRect(45+head_w,30,head_w,head_h)){
			mail_tab_sel = 1;			
		}
		// Key switching is clamped to tabs 0 and 1, and moving left always rebuilds the inbox
		// paging.
		if(CGame.isKeyPressed(4112)){
			mail_tab_sel--;
			if(mail_tab_sel<0)	mail_tab_sel = 0;							
			CMail.InitMailPage();
		}else if(CGame.isKeyPressed(8256)){
			mail_tab_sel++;
			if(mail_tab_sel>=2)	mail_tab_sel = 1;			
		}
		// Only the selected screen receives input this frame.
		switch(mail_tab_sel){
			case 0:
				UpdateMailBox();
				break;
			case 1:
				UpdateMailSend();		
				break;
			case 2:
				UpdateMailOpen();
					break;
		}
	}
	//------------------------------------------------------------------------------
	public static void paintChooseButton(Graphics gc,int x,int y){
		int head_w =  CGame.s_sprUi.GetFrameWidth(217);
		int head_h =  CGame.s_sprUi.GetFrameHeight(217);
		int head_text_w =  CFont.getStringWidth(CGame.getNString(416));
		int head_text_h =  CFont.getStringHight(CGame.getNString(416));
		// Three filter buttons in chooseId order. The selected one uses frame 216 and the others
		// 217.
		int strIds[]={416,1255,1256,};
		int idx = 217;
		for(int i =0 ; i<3 ;i++){
			if(i==chooseId){
				idx = 216;
			}else{
				idx = 217;
			}
			COMMON.paintStrChooseButton(gc, idx, x+i*(head_text_w+head_w), y, CGame.getNString(strIds[i]) );		
		}
		// The count comes from the unfiltered mailList_cp, which must not be null here.
		CFont.drawString(gc, CGame.getNString(1257)+"("+mailList_cp.size()+"/20)", x+((head_text_w+head_w)*3)+head_w,
				y+head_h-head_text_h);
		
	}
}
//------------------------------------------------------------------------------
