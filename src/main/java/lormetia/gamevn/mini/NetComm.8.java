package lormetia.gamevn.mini;
import java.util.Vector;

public class NetComm implements DATA, IUnitDef, ICmdDef {

	byte[] m_cmdToParse = null;
	int m_cmdToParseOff = 0;
	short m_curCmdType = 0;
	int m_curCmdLen = 0;
	
	// Routes the current command to its handler; returns false for unknown command types.
	private boolean parseData1() {
		switch(m_curCmdType) {
			case -257: {
				int sendTime = bufReadInt();
				int ping = (int) CGame.GetSysTime() - sendTime;
				if (ping < 0) {
					ping = 0;
				}
				CGame.s_netPing = ping;
				return true;
			}
			case -17: {
				int errCode = bufReadInt();
				Utils.debugNetLog("CMD_HTTP_ACCOUNT_NOT_EXIST");
				CGame.TurnToMainMenuFromGamePlay();
				CGame.showMessageBox(CGame.getNString(895) + errCode);
				Utils.debugNetLog(CGame.getNString(895) + errCode);
				return true;
			}
			case -1: {				
				CMD_CS_HEARTBEAT();
				return true;
			}
			case 1: {
				CMD_SC_REG_RESPONCE();
				return true;
			}
			case 3: {
				CMD_SC_QUICK_REGISTER();
				return true;
			}
			case 257: {
				CMD_CS_ENTER_ACCOUNT_SERVER();
				return true;
			}
			case 258: {
				CMD_SC_GAME_SERVER_LIST();
				return true;
			}
			case 260: {
				CMD_SC_CHANGE_PASSWORD();
				return true;
			}
			case 261: {
				CMD_SC_LOGIN_QUEUE();
				return true;
			}
			case 401: 
			case 517:
			{
				CGame.isSendRequestReborn = false;
				CGame.s_isGuiding = true;
				
				byte accessRlt;
				if (m_curCmdType == 517) {
					CGame.s_isQuickEnter = false;
					Utils.debugNetLog(CGame.getNString(882));
					byte pos = bufReadByte();
					
					String charName = bufReadFixedLenStr(0, 33);
					byte sex = bufReadByte();
					bufReadSkip(1);
					int charId = bufReadInt();
					int occupation = bufReadInt();
					int charLv = bufReadInt();
					int charNation = bufReadInt();
					int lineId = bufReadInt();
					if (CGame.s_MainChar == null) {
						CPlayer charP = new CPlayer();
						charP.m_Sex = sex;
						charP.m_IsHost = true;
						charP.SetPlayerData(charName, charId, (byte) occupation, (byte) charNation);
						charP.SetData(charName, charId, 0);
						ParseChangeDisplay(charP, true);
						charP.m_Nation = (byte) charNation;
						charP.m_Level = (byte) charLv;
						charP.m_lineId = (byte) lineId;
						charP.m_pos = pos;
						CGame.s_MainChar = charP;
						CActor.s_PlayerList.addElement(CGame.s_MainChar);
					}
					accessRlt = 3;
				} else {
					accessRlt = bufReadByte();
				}
				if (accessRlt == 3) { 
					CGame.s_ReconnectCounter = 0;
					CGame.endWait();
					CPackage.ClearExeItem();
					CPackage.TransCancelRequest();
					CPackage.IncreaseCancel();
					
					CGame.clearBattlefield();

					// 只要重连就清除联盟和帮会的信息
					CPlayer.ClearTeamMembers();
					CPlayer.s_TeamId = -1;
					CGame.s_MainChar.m_guild = 0;
					CGame.s_MainChar.m_chairman = 0;
					CPlayer.ClearGuidMembers();					
					CGame.s_MainChar.PK_Clear();

					Utils.debugNetLog(CGame.getNString(883));
					if (CGame.currentMissId == 2) {
						CGame.hasPress4Miss = true;
						for (int i = 0; i < 4; i++) {
							CGame.press4Way[i] = false;
						}
						
						CGame.press4WayOver = false;
					}
					
					if (CGame.ShouldNotChangeStateAfterReconnected()) {
						;
					}
				} else {
					Utils.debugNetLog("ReConnect fail " + accessRlt);
					CGame.TurnToMainMenuFromGamePlay();
				}
				return true;
			}
			case 513: {
				CMD_CS_ENTER_GAME_SERVER();
				return true;
			}
			case 514: {
				CMD_SC_CHAR_LIST();
				return true;
			}
			case 515: {
				CMD_CS_CHAR_DELETE();
				return true;
			}
			case 518: {
				CMD_CS_CHAR_CREATE();
				return true;
			}
			case 519: {
				CMD_CS_LINE_REFRESH();
				return true;
			}
			case 521: {
				CMD_SC_SEND_RES();
				return true;
			}
			case 523: {
				CMD_CS_ENTER_ZONE();
				return true;
			}
			case 528: {
				CMD_SC_MAP_ROUTING();
				return true;
			}
			case 603: {
				CMD_SC_ACTORS_IN();
				return true;
			}
			case 604: {
				CMD_SC_ACTORS_MOVE();
				return true;
			}
			case 605: {
				CMD_SC_UNIT_UPDATE_POS();
				return true;
			}
			case 606: {
				return true;
			}
			case 607: {
				CMD_CS_CHAT_TO_NPC();
				return true;
			}
			case 608: {
				CMD_CS_MISSION_TO_NPC();
				return true;
			}
			case 609: {
				return true;
			}
			case 610: {
				CMD_SC_MISSION_UPDATE();
				return true;
			}
			case 611: {
				CMD_CS_NPC_MISS_STATE_UPDATE();
				return true;
			}
			case 613: {
				CMD_SC_DEL_ONE_MISSION();
				return true;
			}
			case 615:
			case 616: {
				CMD_SC_ADD_ONE_MISSION();
				return true;
			}
			case 618: {
				CMD_SC_QUERY_MISS_INFO();
				return true;
			}
			case 619: {
				CMD_SC_EXP_UPDATE();
				return true;
			}
			case 621: {
				CMD_SC_GOLD_UPDATE();
				return true;
			}
			case 622: {
				CMD_SC_BASEPROPERTY_ALL();
				return true;
			}
			case 623: {
				CMD_SC_PROPERTIES_ALL();
				return true;
			}
			case 624: {
				CMD_SC_BASEPROPERTY_UPDATE();
				return true;
			}
			case 627: {
				CMD_SC_PROPERTIES_UPDATE();
				return true;
			}
			case 628: {
				CMD_SC_BASEPROPERTY_BROADCAST();
				return true;
			}
			case 629: {
				CMD_SC_PETBASEPROPERTY_UPDATE();
				return true;
			}
			case 630: {
				CMD_SC_PETPROPERTY_UPDATE();
				return true;
			}
			case 631: {
				CMD_SC_CHANGE_MAP();
				return true;
			}
			case 632: {
				CMD_SC_PERMISS_DATA_UPDATE();
				return true;
			}
			case 633: {
				CMD_SC_INIT_NPCS_INZONE();
				return true;
			}
			case 634: {
				ParseNpcIn();
				return true;
			}
			case 636: {
				CMD_CS_CHAR_LEAVE_ZONE();
				return true;
			}
			case 640: {
				CMD_SC_ACC_STATES();
				return true;
			}
			case 769: {
				CMD_CS_CHAT();
				return true;
			}
			case 774: {
				CMD_CS_FRIEND_MSG();
				return true;
			}
			case 801:
			{
				CMD_CS_TEAM_APPLY();
				return true;
			}
			case 803: {
				CMD_CS_TEAM_AGREE();
				return true;
			}
			case 804: {
				CMD_SC_TEAM_EXIT();
				return true;
			}
			case 805: {
				CMD_SC_TEAM_CHANGELEADER();
				return true;
			}
			case 806: {
				CMD_CS_TEAM_FAIL();
				return true;
			}
			case 807: {
				CMD_CS_TEAM_MEMBERINFO();
				return true;
			}
			case 812:
			{
				CMD_SC_TEAM_RESP_APPLY();
				return true;
			}
			case 814: {
				CMD_SC_TEAM_STATUS_UPDATE();
				return true;
			}
			case 991: {
				CMD_SC_LIVESKILL_INFO();
				return true;
			}
			case 1073:
			{
				CMD_SC_INTENSIFY_ITEM_CONFIRM();
				return true;
			}
			case 1075: {
				CMD_SC_JIEYIN_ITEM_CONFIRM();
				return true;
			}
			case 1081:
			{
				CMD_SC_AUTO_INTENSIFY();
				return true;
			}
			case 1093:
			{
				CMD_SC_UPDATE_KUDOS();
				return true;
			}
			case 1096:
			{
				CMD_SC_UNDEVELOPED();
				return true;
			}
			case 1403: {
				CMD_CS_TEST_HEARTBEAT();
				return true;
			}
			case 1501:
			case 2502:
			case 2507:
			case 2508: {
				CGame.endWait();
				String chatMsg = Utils.ParseCombString(bufReadString(), "$");
				if (m_curCmdType != 1501 && m_curCmdType != 2508) {
					CGame.showMessageBox(chatMsg);
					if (m_curCmdType == 2507) {
						CChat.AddMsgToRecord(0, 6, "", chatMsg, 0L);
					}
				} else {
					CGame.updateSysMsg(chatMsg, true);
					if (m_curCmdType == 2508) {
						CChat.AddMsgToRecord(0, 6, "", chatMsg, 0L);
					}
				}
				return true;
			}
			case 2152: {
				CGame.m_ScriptDialogCallbackId = bufReadInt();
				byte inputType = bufReadByte();
				String defVal;
				String str;
				if (m_cmdToParseOff < m_curCmdLen) {
					defVal = bufReadString8();
					str = bufReadString8();
				} else {
					defVal = "";
					str = "";
				}
				CInputForm.Start(inputType, defVal, str);
				return true;
			}
			case 2154: {
				CGame.m_ScriptDialogCallbackId = bufReadInt();
				String strDefault = bufReadString8();
				int menuCount = bufReadUnsignedByte();
				if (menuCount > 0) {
					String menu[] = new String[menuCount];
					for (int i = 0; i < menuCount; i++) {
						menu[i] = bufReadString8();
					}
					if (menu.length > 0) {
						CGame.endWait();
						CInputForm.Start((byte) 51, 0, strDefault, "", menu);
					}
				}
				return true;
			}
			case 2200: {
				OnRecv_ScriptDialog();
				return true;
			}
			case 2202: {
				CMD_SC_OPEN_SYSTEM_NOTICE();
				return true;
			}
			case 2203: {
				CMD_SC_SYSTEM_NOTICE_DATA();
				return true;
			}
			case 2204: {
				CMD_SC_POP_DIALOG();
				return true;
			}
			case 2206: {
				CMD_SC_GUIDE_DYNAMIC();
				return true;
			}
			case 2207: {
				CMD_SC_DYNAMICOP_DIALOG();
				return true;
			}
			case 2210: {
				CTextList.CList cl = CTextList.GetListByKey(bufReadInt());
				if (cl != null) {
					for (int i = 0; i < 3; i++) {
						cl.m_Content[i] = bufReadString8();
					}
					cl.m_Descp = bufReadString();
				}
				CGame.endWait();
				// falls through to 2505
			}
			case 2505: {
				if (CGame.CurSubStateIs(56)) {
					CTextList.CList cl = CTextList.GetListByKey(bufReadInt());
					if (cl != null) {
						cl.m_Descp = bufReadString16();
					}
					return true;
				} else if (CGame.CurSubStateIs(59)
						|| CGame.CurSubStateIs(43)
						&& CMainMenu.s_SetType == 1) {
					CSkill sk = CSkill.GetSkill(bufReadInt());
					if (sk != null) {
						sk.m_Descp = bufReadString16();
					}
					return true;
				}
				break;
			}
			case 2251: {
				CMD_SC_SEND_GUI();
				return true;
			}
			case 2252: {
				CMD_SC_INTENSIFY_RESULT();
				return true;
			}
			case 2254: {
				CMD_SC_TARGETBUSY();
				return true;
			}
			case 2281: {
				int resId = bufReadInt();
				int callId = bufReadInt();
				byte menuCount = bufReadByte();
				CGame.s_RankMenuresId = resId;
				CGame.s_RankMenucallId = callId;
				CGame.s_RankMenuId = new int[menuCount];
				CGame.s_RankMenuStr = new String[menuCount];
				for (int i = 0; i < menuCount; i++) {
					CGame.s_RankMenuId[i] = bufReadInt();
					CGame.s_RankMenuStr[i] = bufReadString();
				}
				CGame.endWait();
				CGame.InitRankMenu(resId);
				return true;
			}
			case 2283: {
				byte menuCount = bufReadByte();
				if (menuCount > 0) {
					CGame.s_IgmIndex = 0;
					int resId = bufReadInt();
					int callId = bufReadInt();
					CGame.s_RankMenuresId = resId;
					CGame.s_RankMenucallId = callId;
					CGame.s_RankMenuId = new int[menuCount];
					CGame.s_RankMenuStr = new String[menuCount];
					for (int i = 0; i < menuCount; i++) {
						CGame.s_RankMenuId[i] = bufReadInt();
						CGame.s_RankMenuStr[i] = bufReadString();
					}
				}
				CGame.s_RankType = bufReadUnsignedByte();
				CGame.s_RankTitleName = bufReadString();
				byte titleCount = bufReadByte();
				CGame.s_RankTitle = new String[titleCount];
				for (int i = 0; i < titleCount; i++) {
					CGame.s_RankTitle[i] = bufReadString();
				}
				byte rankCount = bufReadByte();
				CGame.s_RankNum = rankCount;
				if (CGame.s_RankType == 255) {
					CGame.s_ChongzhiDate = new long[rankCount];
					CGame.s_ChongzhiMoney = new short[rankCount];
					CGame.s_ChongzhiYuanbao = new int[rankCount];
					for (int i = 0; i < rankCount; i++) {
						CGame.s_ChongzhiDate[i] = bufReadUint();
						CGame.s_ChongzhiMoney[i] = bufReadShort();
						CGame.s_ChongzhiYuanbao[i] = bufReadInt();
					}
				} else {
					CGame.s_RankName = new String[rankCount];
					CGame.s_RankId = new int[rankCount];
					CGame.s_RankMainValue = new int[rankCount];
					CGame.s_RankData = new int[rankCount];
					for (int i = 0; i < rankCount; i++) {
						CGame.s_RankId[i] = bufReadInt();
						CGame.s_RankName[i] = bufReadString();
						CGame.s_RankMainValue[i] = bufReadInt();
						if (titleCount == 4) {
							CGame.s_RankData[i] = bufReadInt();
						} else {
							CGame.s_RankData[i] = -1;
						}
					}
				}
				CGame.InitRankShow();
				return true;
			}
			case 2284:
			{
				CMD_SC_TEAM_ABOUT();
				return true;
			}
			case 2302: {
				CMD_SC_BATTLE_OPEN();
				return true;
			}
			case 2304: {
				CMD_SC_BATTLE_COUNT();
				return true;
			}
			case 2305:
			{
				CMD_SC_BATTLE_UPDATE_MARK();
				return true;
			}
			case 2306: {
				CMD_SC_BATTLE_STARTNEW();
				return true;
			}
			case 2307: {
				CMD_SC_BATTLE_FINISH();
				return true;
			}
			case 2308: {
				CMD_SC_UPDATE_GUILD();
				return true;
			}
			case 2350: {
				// byte count | for(count){byte pos, byte stack}
				byte bagNum = bufReadByte();
				CPackage p1 = CPackage.GetPackByType((byte) 0, false, 0);
				CPackage tmpPack = new CPackage(0, p1.m_GridNum, 0);
				tmpPack.SetPos(3, 8, 34, 188);
				for(int i=0;i<bagNum;i++){
					byte itemId = bufReadByte();
					byte itemNum = bufReadByte();
					CItem pack = p1.GetItem(itemId);
					pack.m_Pos = (byte)i;
					pack.m_CurStackable = itemNum;
					tmpPack.AddItem(pack, i);
				}
				p1.Clear();
				CPackage.s_RefreshingBag = true;
				for(int i=0;i<bagNum;i++){  
					p1.AddItem(tmpPack.GetItem(i), i);
				}
				CPackage.ClearExeItem();
				CPackage.s_RefreshingBag = false;
				
				CGame.updateSysMsg(CGame.getNString(894), true);
				return true;
			}
			case 2351: {
				// byte count | for(count){byte pos, byte stack}
				byte bagNum = bufReadByte();
				CPackage p1 = CPackage.GetPackByType((byte) 2, false, 0);
				int gridNum = p1.m_GridNum;
				CPackage tmpPack = new CPackage(0, gridNum, 7);
				for (int i = 0; i < bagNum; i++) {
					byte itemId = bufReadByte();
					byte itemNum = bufReadByte();
					CItem pack = p1.GetItem(itemId);
					pack.m_Pos = (byte) i;
					pack.m_CurStackable = itemNum;
					tmpPack.AddItem(pack, i);
				}
				p1.Clear();
				CPackage.s_RefreshingBag = true;
				for (int i = 0; i < bagNum; i++) {
					p1.AddItem(tmpPack.GetItem(i), i);
				}
				CPackage.ClearExeItem();
				CPackage.s_RefreshingBag = false;
				
				CGame.updateSysMsg(CGame.getNString(893), true);
				return true;
			}
			case 2401: {
				byte ret = bufReadByte();
				String txtMsg = "";
				switch (ret) {
				case 0:
					txtMsg = CGame.getNString(889);
					CMail.IniteMail();
					CChat.InitInsertStf();
					CGame.PopSubState();
					break;
				case 1:
					txtMsg = CGame.getNString(890);
					break;
				case 2:
					txtMsg = CGame.getNString(891);
					break;
				case 3:
					txtMsg = CGame.getNString(892);
					break;
				}
				CGame.showMessageBox(txtMsg);
				CGame.endWait();
				return true;
			}
			// 邮箱内有新邮件
			case 2402:{
				CMail.havaNewMail = true;
				Sound.startSoundMixer(8,0,0);
				Utils.debugInfo(CGame.getNString(888));
				return true;
			}
			case 2403:
			case 2404:
			case 2414:{
				CMail.havaNewMail = false;
				CMail.mailList = new Vector();
				CMail.mailList_cp = new Vector();
				byte mailIndex = 0;
				byte myIndex = bufReadByte();
				for (mailIndex = 0; mailIndex < myIndex; mailIndex++){
					String mailInfo = "";
					int mail_getID = bufReadInt();
					mailInfo+=mail_getID;
					int mailID = bufReadInt();
					mailInfo+="^"+mailID;
					String mailSender = bufReadString8();
					String mailSubject = bufReadString8();
					byte isRead = bufReadByte();
					if(mailSender.indexOf("^")!=-1||mailSubject.indexOf("^")!=-1){
						//邮件内容里出现了^,邮件关键字
						continue;
					}
					mailInfo+="^"+mailSender;
					mailInfo+="^"+mailSubject;
					mailInfo+="^"+isRead;
					CMail.mailList.addElement(mailInfo);
					CMail.mailList_cp.addElement(mailInfo);
				}
				Utils.Math_Q_Sort(CMail.mailList, 0, CMail.mailList.size()-1, 4);
				if (m_curCmdType == 2404)
				{
					CGame.SetSubState(64);
				}
				else if (m_curCmdType == 2414)
				{
					CGame.SetSubState(79);
				}
				CGame.endWait();
			
				return true;
			}
			case 2405: {
				CMail.clearMail();
				CMail.openMailId = bufReadInt();
				CMail.openMailCharId = bufReadInt();
				CMail.openMailName = bufReadString8();
				CMail.openMailMsg = "^x"+bufReadString()+"^t";
				CMail.openMailGold = bufReadInt();
				CMail.s_openMailCost = bufReadInt();
				CMail.openMailTime = bufReadLong();
				CMail.openMailAttNum = bufReadByte();
				if (CMail.openMailAttNum > 0) {
					CRWBuffer temp = new CRWBuffer(m_cmdToParse,
									m_cmdToParseOff);
					CMail.openMailAttItem = CItem.InitOneItem(temp);
				}
				CGame.s_NetComm.setMailReadFlag(CMail.openMailId);
				CGame.PushSubState(64);
				CMail.mail_tab_sel = 2;
				CGame.endWait();
				return true;
			}
			case 2408: {
				byte ret = bufReadByte();
				switch (ret) {
				case 0:
					String tmp[] = Utils.SplitStr((String) CMail.mailList
							.elementAt(CMail.s_SelMail), "^", 5);
					Byte.parseByte(tmp[4]);
					tmp[4] = "0";
					CMail.mailList.setElementAt(Utils.ArrToString(tmp),
							CMail.s_SelMail);
					CMail.openMailGold = 0;
					CMail.s_openMailCost = 0;
					CMail.openMailAttItem = null;
					CMail.openMailAttNum = 0;
					CGame.showMessageBox(CGame.getNString(886));
					break;
				case 1:
					CGame.showMessageBox(CGame.getNString(887));
					break;
				}
				CGame.endWait();
				return true;
			}
			case 2409: {
				if (CGame.CurSubStateIs(65)) {
					CGame.PopSubState();
				}
				CMail.mailList_cp.removeElementAt(CMail.GetCurMailIndex());
				CMail.mailList.removeElementAt(CMail.GetCurMailIndex());
				CMail.InitMailPage();
				CGame.showMessageBox(CGame.getNString(885));
				CMail.mail_tab_sel = 0;
				CGame.endWait();
				return true;
			}
			case 2411: {
				CMail.mailList.removeAllElements();
				CMail.mailList_cp.removeAllElements();
				CGame.showMessageBox(CGame.getNString(884));
				CGame.endWait();
				return true;
			}
			case 2501:{
				
				CItem itemData = CItem.InitOneItem(new CRWBuffer(m_cmdToParse, m_cmdToParseOff));
				CPackage.s_CurSelItem = itemData;
				if(itemData.m_Descp==null){
					CPackage.s_CheckItemId = itemData.m_DefId;
					itemData.m_Descp = "";
					CGame.s_NetComm.SendItemDescpReq(itemData.m_DefId);				
				}
				CPackage.InitInfor(false,null,null);
				CGame.endWait();
				CChat.s_SubStateInChat=3;
				return true;
			}
			case 2503: {
				CTextList.Clear();
				CTextList.s_BgTitle = bufReadString8();
				CTextList.s_SubTitle = bufReadString8();
				CTextList.s_TypeId = bufReadInt();
				int itemExchange = bufReadInt();
				byte itemPropCount = bufReadByte();
				String itemPropName[] = new String[itemPropCount];
				int itemPropWhere[] = new int[itemPropCount];
				for (int i = 0; i < itemPropCount; i++) {
					itemPropName[i] = bufReadString8();
					itemPropWhere[i] = bufReadByte();
				}
				byte menuDialogCount = bufReadByte();
				if (menuDialogCount > 0) {
					CTextList.s_MenuDialogId = new int[menuDialogCount + 1];
					CTextList.s_Menus = new String[menuDialogCount + 1];
					for (int i = 0; i < menuDialogCount; i++) {
						CTextList.s_Menus[i] = bufReadString8();
						CTextList.s_MenuDialogId[i] = bufReadInt();						
					}
					CTextList.s_Menus[menuDialogCount] = CGame.getNString(649);
					CTextList.s_MenuDialogId[menuDialogCount] = 0;
				}
				byte listRowCount = bufReadByte();
				CTextList.Init(itemPropName, itemPropWhere,
						listRowCount, itemExchange, CTextList.s_TypeId);
				for (int i = 0; i < listRowCount; i++) {
					int key = bufReadInt();
					String strs[] = new String[itemPropCount];
					for (int j = 0; j < itemPropCount; j++) {
						strs[j] = bufReadString8();
					}
					CTextList.AppendContent(strs, key);
				}
				CTextList.s_ScriptId = bufReadInt();
				if (menuDialogCount == 0) Utils.debugNetLog("LISTBOX_DIALOG MENU IS NULL" + CTextList.s_ScriptId);
				switch (CTextList.s_TypeId) {
				case 1:
				case 2:
				case 3:
				case 4:
					CGame.SetSubState(56);
					CTextList.CheckDescp();
					break;
				case 6:
					CGame.SetSubState(56);
					CTextList.CheckDescp();
					break;
				case 15:
				case 16:
				case 17:
				case 18:
				case 19:
					CGame.s_CurLiveSkillState = 1;
					CGame.endWait();
					break;
				case 20:
					CGame.s_AreaneSubstate = 0;
					CGame.s_SeleArenaLable = 0;
					CTextList.s_SubTitle = CGame.getNString(1496);
					if (CGame.GetCurSubState() != 83) {
					}
					CGame.SetSubState(83);
					CGame.endWait();
					break;
				case 21:
					CGame.s_AreaneSubstate = 2;
					CGame.s_SeleArenaLable = 2;
					if (CGame.GetCurSubState() != 83) {
					}
					CGame.SetSubState(83);
					CGame.endWait();
					break;
				case 22:
					CGame.s_AreaneSubstate = 3;
					CGame.s_SeleArenaLable = 3;
					CTextList.s_SubTitle = CGame.getNString(1496);
					if (CGame.GetCurSubState() != 83) {
					}
					CGame.SetSubState(83);
					CGame.endWait();
					break;
				case 25:
					CGame.SetSubState(85);
					break;
				}
				return true;
			}
			case 2506: {
				if (!CGame.CurSubStateIs(56)) {
					return true;
				}
				CTextList.CList cl = CTextList.GetListByKey(bufReadInt());
				if (cl != null) {
					for (int i = 0; i < CTextList.s_ListRow; i++) {
						cl.m_Content[i] = bufReadString8();
					}
				}
				boolean bTitle = bufReadByte() == 1;
				if (bTitle) {
					CTextList.s_SubTitle = bufReadString8();
				}
				return true;
			}
			case 2509: {
				CMD_SC_SHOWPOPBOX();
				return true;
			}
			case 2702: {
				byte count = bufReadByte();
				for (int i = 0; i < count; i++) {
					short sRect = bufReadShort();
					int index = (sRect >> 8) & 0x00FF;
					int value = sRect & 0x00FF;
					CMainMenu.setGameSettingOption(index, value);
				}
				RMS_RecordStore.RMS(true, 3);
				return true;
			}
			case 2706: {
				byte lenChat = bufReadByte();
				CMainMenu.recordChatSet = new byte[lenChat];
				for (int i = 0; i < lenChat; i++) {
					CMainMenu.recordChatSet[i] = bufReadByte();
				}
				RMS_RecordStore.RMS(true, 4);
				return true;
			}
			case 2800: {
				CMD_SC_CITY_UPDATE();
				return true;
			}
			case 2801: {
				CGame.s_MainChar.m_UnionJob = bufReadString8();
				return true;
			}
			case 2903: {				
				CItem itemData = CItem.InitOneItem(new CRWBuffer(m_cmdToParse, m_cmdToParseOff));
				CPackage.s_CurSelItem = itemData;
				CPackage.InitInfor(false,null,null);
				if(itemData.m_Descp==null){
					itemData.m_Descp = "";
					CGame.s_NetComm.SendItemDescpReq(itemData.m_DefId);				
				}
				CGame.endWait();
				CSocialUi.s_State = 4;
				return true;
			}
			case 2904: {
				CMD_SC_AUCTION_QUERYLIST();
				return true;
			}	
			case 3002: {
				OnRecv_ScriptInvite();
				return true;
			}
			case 3004: {
				CMD_SC_SCRIPT_INPUT_ITEMCOUNT();
				return true;
			}
			case 4501:
			case 4503: {
				ParseJSon();
	            return true; 
	        }
			case 4600:
				if (bufReadByte() == 1) {
					CSocialUi.s_CanModifyAllianceNotice = true;
				} else {
					CSocialUi.s_CanModifyAllianceNotice = false;
				}
				CSocialUi.s_Alliance_Notice = bufReadString8();
				CSocialUi.s_Alliance_Money = bufReadInt();

				CGame.endWait();
				return true;
			case 4602:
				CSocialUi.s_Alliance_FightInfo = bufReadString();
				CGame.endWait();
				return true;
			case 4603:
				CSocialUi.s_Alliance_WenmingInfo = bufReadString();
				CGame.endWait();
				return true;
			case 20002: {
				CMD_SC_CONTEST_SEND_RANK();
				return true;
			}
			case 20003: {
				CMD_SC_CONTEST_SEND_REPORT_DATA();
				return true;
			}
			case 20004: {
				CMD_SC_CONTEST_SEND_CONTEST_INFO();
				return true;
			}
			case 20005: {
				CMD_SC_CONTEST_SEND_SHOW_CURHP();
				return true;
			}
			case 20007:
		    {
		    	COM_SC_PLAYRECOMMEND();
		        return true;		        
		    }
			case 20013: {
				CMD_CSC_TD_ZHUANPAN();
				return true;
			}
			case 20014:{
				CMD_SC_TD_ZHUANPAN_TAB();
				return true;
			}	
			case 20015:{
				bufReadByte();
				short equipId=bufReadShort();
				for (int index = 0; index < CGame.s_FanPaiItem.length; index++) {
					if (CGame.s_FanPaiItem[index].m_DefId==equipId) {
						CGame.s_FP_AnPai[CGame.s_FanPaiIndex][2]=equipId;
						CGame.s_FP_AnPai[CGame.s_FanPaiIndex][3]=1;
						CGame.s_FP_AnPai[CGame.s_FanPaiIndex][4]=CGame.s_FanPaiItem[index].m_ViewId;
						CGame.s_FanPai_TimeAcount++;
						break;
					}
				}
				return true;
			}
			case 20016:{
				int acount=bufReadUnsignedByte();
				if (acount > CGame.s_FanPaiItem.length) {
					acount = CGame.s_FanPaiItem.length;
				}
				for (int j = 0; j < acount; j++) {
					CRWBuffer temp = new CRWBuffer(m_cmdToParse,
									m_cmdToParseOff);
					CGame.s_FanPaiItem[j] = CItem.InitOneItem(temp);
					// skip past the item just parsed
					m_cmdToParseOff+= temp.getSize();
				}
				CGame.SetSubState(86);
				CGame.endWait();
				return true;
			}
			case 20019: {
				CGame.s_NeedShowSystemNotice = false;
				CGame.s_SystemNoticeOutTime = bufReadInt();
				CGame.s_SystemNoticeContent = bufReadString8();
				CGame.s_SystemNoticeOutTime *= 1000;
				if ("".equals(CGame.s_SystemNoticeContent)) {
					CGame.s_NeedShowSystemNotice = false;
					return true;
				}
				CGame.s_NeedShowSystemNotice = true;
				return true;
			}
			case 20020:
			{
				CMD_SC_INTENSIFY_MULTI_RESULT();
				return true;
			}
			default:
				return false;
		}
		return true;
	}
	
	
	
}
