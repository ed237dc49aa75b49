package lormetia.gamevn.mini;

/*
 * Command handlers that read incoming server packets and update game state (arena, live
 * skills, menus, team and chat handling, actor movement, and player base properties),
 * plus a few outgoing send helpers.
 */
public class NetComm implements DATA, IUnitDef, ICmdDef {
	byte[] m_cmdToParse = null;
	int m_cmdToParseOff = 0;
	int m_curLen = 0;
	/**
	 * The three init calls consume one shared buffer in sequence, so player data must be read
	 * before video data and video data before report data, all before playback starts.
	 */
	void CMD_SC_CONTEST_SEND_REPORT_DATA() {
		
		CRWBuffer buffer = new CRWBuffer(m_cmdToParse, m_cmdToParseOff);
		CGame.initArenaPlayer(buffer);
		CGame.initArenaVideoData(buffer);
		CGame.initArenaReportData(buffer);
		CGame.startArenaVideo();
	}
	private void CMD_SC_CONTEST_SEND_RANK() {
		CGame.s_Arena_Result[0] = bufReadInt() + "";
		CGame.s_Arena_Result[1] = bufReadInt() + "";
		CGame.s_Arena_Result[1] = CGame.getNString(619);
		CGame.s_Arena_Result[2] = bufReadInt() + "";
		CGame.s_Arena_Result[3] = bufReadInt() + "";
		CGame.s_Arena_Result[4] = bufReadInt() + "";
		CGame.s_Arena_Result[5] = bufReadInt() + "";
		CGame.s_Arena_Result[6] = bufReadInt() + "";
		// The server sends seconds; the value is stored in milliseconds.
		CGame.s_AreanaEncourageMentTimeLeft = bufReadInt() * 1000;
		if(CGame.s_AreanaEncourageMentTimeLeft > 0) {
			// The seconds count is split into hours, minutes and seconds with local unit labels;
			// 3725 seconds gives 1, 2 and 5.
			CGame.s_Arena_Result[7] = (CGame.s_AreanaEncourageMentTimeLeft / 1000 / 3600)
					+ CGame.getNString(1497)
					+ ((CGame.s_AreanaEncourageMentTimeLeft / 1000 / 60) % 60)
					+ CGame.getNString(1498)
					+ ((CGame.s_AreanaEncourageMentTimeLeft / 1000) % 60) + CGame.getNString(1499);
		} else {
			CGame.s_Arena_Result[7] = "0:00";
		}
		CGame.s_Arena_Result[8] = bufReadString();
		CGame.s_Arena_Result[9] = bufReadString();
		CGame.s_AreaneSubstate = 1;
		CGame.endWait();
	}
	private void CMD_SC_CONTEST_SEND_CONTEST_INFO() {
		CGame.s_ArenaInfor[0] = bufReadInt() + "";
		CGame.s_AreanaTimeLeft = bufReadInt() * 1000;
		// Minutes and seconds are joined with a colon; 125 seconds gives "2:5".
		CGame.s_ArenaInfor[1] = (CGame.s_AreanaTimeLeft / 1000 / 60) + ":" + (CGame.s_AreanaTimeLeft / 1000 % 60);
		CGame.s_ArenaInfor[2] = bufReadInt() + "";
		CGame.s_ArenaInfor[3] = bufReadInt() + "";
	}
	private void CMD_SC_CONTEST_SEND_SHOW_CURHP() {
		// Any non-zero byte turns the guard HP display on.
		byte set = bufReadByte();
		if(set == 0) {
			CGame.NeedShowKingBattleHP = false;
		} else {
			if (set != 0) {
				CGame.NeedShowKingBattleHP = true;
			}
		}
		CGame.KingBattleGuardHP[0] = bufReadInt();
		CGame.KingBattleGuardHP[1] = bufReadInt();
		// The labels are rebuilt from the base strings on every packet, so the HP is appended once
		// instead of piling up.
		CGame.KingBattleGuardName = new String[] {CGame.getNString(1446), CGame.getNString(1447)};
		CGame.KingBattleGuardName[0] = CGame.KingBattleGuardName[0] + CGame.KingBattleGuardHP[0];
		CGame.KingBattleGuardName[1] = CGame.KingBattleGuardName[1] + CGame.KingBattleGuardHP[1];
	}
	/**
	 * Five skills arrive in this fixed order, each as level, proficiency, then needed exp.
	 */
	private void CMD_SC_LIVESKILL_INFO() {
		CPlayer.s_LiveSkillMediLV = bufReadInt();
		CPlayer.s_LiveSkillMediProficiency = bufReadInt();
		CPlayer.s_LiveSkillMediNeedExp = bufReadInt();
		CPlayer.s_LiveSkillMiningLV = bufReadInt();
		CPlayer.s_LiveSkillMiningProficiency = bufReadInt();
		CPlayer.s_LiveSkillMiningNeedExp = bufReadInt();
		CPlayer.s_LiveSkillBrewLV = bufReadInt();
		CPlayer.s_LiveSkillBrewProficiency = bufReadInt();
		CPlayer.s_LiveSkillBrewLNeedExp = bufReadInt();
		CPlayer.s_LiveSkillCookLV = bufReadInt();
		CPlayer.s_LiveSkillCookProficiency = bufReadInt();
		CPlayer.s_LiveSkillCookNeedExp = bufReadInt();
		CPlayer.s_LiveSkillMakingLV = bufReadInt();
		CPlayer.s_LiveSkillMakingProficiency = bufReadInt();
		CPlayer.s_LiveSkillMakingNeedExp = bufReadInt();
		CGame.endWait();
	}
	public void sendGetLiveSkillData() {
		bufSendHead((short) 990);
		sendBuffer();
	}
	public void CMD_CS_POP_DIALOG_CALL_BACK( int mainId, int type) {
		bufSendHead((short) 2205);
		bufSendConcat((int) mainId);
		bufSendConcat((int) type);
		sendBuffer();
	}
	public void CMD_CS_DYNAMICOP_DIALOG( int mainId, int type) {
		bufSendHead((short) 2208);
		bufSendConcat((int) mainId);
		bufSendConcat((int) type);
		sendBuffer();
	}
	public void CMD_CS_MERIDIAN_MSG( int mainId, int type ) {
		bufSendHead((short) 2209);
		bufSendConcat(mainId);
		bufSendConcat(type);
		sendBuffer();
		// Type 1 shows the wait indicator until a reply ends it.
		if (type == 1) {
			CGame.showWait();
		}
	}
	/**
	 * Sends back the callback id, arg and number stored by CMD_SC_SCRIPT_INPUT_ITEMCOUNT, so that
	 * packet must have arrived first.
	 */
	public void SendInputItemCount ( int count ){
		bufSendHead( (short) 3005 );
		bufSendConcat(CGame.sIconBorderCallBackId);
		bufSendConcat(CGame.sIconBorderArg);
		bufSendConcat(CGame.sIconBorderNum);
		bufSendConcat(count);
		bufSendConcat(CGame.s_useCurrencyType);
		sendBuffer();
	}
	private void CMD_SC_SCRIPT_INPUT_ITEMCOUNT(){
		int key = bufReadInt();
		CGame.sIconBorderCallBackId = key;
		CGame.sIconBorderTitle = bufReadString8();
		CGame.sIconBorderInfor = bufReadString8();
		CGame.sIconBorderArg = bufReadInt();
		CGame.sIconBorderViewId = bufReadShort();
		CGame.sIconBorderPal = bufReadByte();
		CGame.sIconBorderItemName = bufReadString8();
		CGame.s_useCurrencyType = bufReadByte();
		CGame.sIconBorderLestNum = bufReadShort();
		CGame.sIconBorderMaxNum = bufReadShort();
		CGame.sIconBorderNum = bufReadShort();
		int menuCount = bufReadByte();
		CGame.sMenuCallBackId = new int[menuCount];
		CGame.sMenuItemStr = new String[menuCount];
		for (int i = 0; i < menuCount; i++) {
			CGame.sMenuCallBackId[i] = bufReadInt();
			// ids from 484 on carry their text in the packet, lower ids use local strings
			if (CGame.sMenuCallBackId[i] >= 484) {
				// Menu entries are numbered from 1.
				CGame.sMenuItemStr[i] = (i + 1) + "." + bufReadString8();
			} else {
				CGame.sMenuItemStr[i] = (i + 1) + "." + CGame.getString(0, CGame.sMenuCallBackId[i]);
			}
		}
		CGame.sIsIconBorder = true;
		CGame.endWait();
	}
	private void CMD_CS_FRIEND_MSG() {
		// Type values other than 1, 2, 5 and 6 consume the packet but show nothing.
		byte TypeId = bufReadByte();
		int length = bufReadInt();
		String name = bufReadString(0, length);
		if(TypeId == 1) {
			CGame.updateSysMsg(name + CGame.getString(0, 97), true);
		} else if(TypeId == 2) {
			CGame.updateSysMsg(CGame.getNString(896) + name, true);
		} else if(TypeId == 5) {
			CGame.updateSysMsg(name + CGame.getNString(897), true);
		} else if(TypeId == 6) {
			CGame.updateSysMsg(CGame.getNString(898), true);
		}
	}
	private void CMD_SC_TEAM_RESP_APPLY() {
		// Values are read only to advance past the packet body.
		bufReadInt();
		bufReadByte();
	}
	private void CMD_SC_TEAM_STATUS_UPDATE() {
		// Both the zone actor and the team list copy are updated; only a team list hit sets the
		// refresh flag.
		int charId = bufReadInt();
		byte curStatus = bufReadByte();
		CPlayer player = CActor.GetPlayerById(charId);
		if(player != null) {
			player.m_TeamState = curStatus;
		}
		player = CActor.GetPlayer(CGame.s_teamList, charId);
		if(player != null) {
			player.m_TeamState = curStatus;
			CGame.s_refreshFlag = 3;
		}
	}
	private void CMD_CS_TEAM_AGREE() {
		bufReadInt();
		bufReadInt();
		bufReadInt();
	}
	private void CMD_CS_TEAM_APPLY() {
		int id = bufReadInt();
		m_curLen = bufReadInt();
		String name = bufReadString(0, m_curLen);
		// The inviter is stored before any reply. A dead main character always replies 3;
		// otherwise record setting 0 replies 1, setting 1 replies 0 with a message, and setting 2
		// asks the user unless a pop menu is already open.
		CGame.s_Inviter = id;
		if(CGame.s_MainChar.isDead()) {
			CGame.s_NetComm.sendTeamIsAgree(id, (byte)3);
		} else if(CMainMenu.s_CRecordSet[3] == 0) {
			CGame.s_NetComm.sendTeamIsAgree(id, (byte)1);
		} else if(CMainMenu.s_CRecordSet[3] == 1) {
			CGame.updateSysMsg(CGame.getNString(899));
			CGame.s_NetComm.sendTeamIsAgree(id, (byte)0);
		} else if(CMainMenu.s_CRecordSet[3] == 2) {
			if(CGame.isInPopMenu()) {
				SendBusyNow(id);
			} else {
				// The prompt stays up for 30000 ms.
				CGame.enterPopMenu(2, CGame.getString(177), "^b" + name + "^b" + CGame.getString(167), 4, 1000 * 30);
			}
		}
	}
	private void CMD_CS_TEAM_MEMBERINFO() {
		int teamId = bufReadInt();
		int charId = bufReadInt();
		// One unsigned byte packs level in the low 7 bits and gender in the top bit; 0x85 gives
		// level 5, gender 1.
		int property = bufReadUnsignedByte();
		int blevel = property & 0x7F;
		int gender = property >> 7;
		int job = bufReadUnsignedByte();
		int fe = bufReadUnsignedByte();
		int hp = bufReadUnsignedByte();
		int mp = bufReadUnsignedByte();
		String name = bufReadString8();
		CGame.updateSysMsg(name.trim() + CGame.getString(0, 166), true);
		CPlayer.s_TeamId = teamId;
		// An existing entry is reused, so repeated member info for one id does not add a
		// duplicate.
		CPlayer player = CActor.GetPlayer(CGame.s_teamList, charId);
		if(player == null) {
			player = new CPlayer();
			CGame.s_teamList.addElement(player);
		}
		player.m_Sex = (byte)gender;
		player.SetPlayerData(name, charId, (byte)blevel, (byte)job);
		player.m_Properties[14] = 100;
		player.m_Properties[15] = 100;
		player.m_HpPct = (byte)hp;
		player.m_MpPct = (byte)mp;
		player.m_Level = (byte)fe;
		player.m_IsOnline = 1;
		player.SetRelation(2);
		CPlayer.SetTeamWithZoneActor(charId);
		// The leader gets team state 2, other members 1.
		if(charId == CPlayer.s_TeamLeaderID) {
			player.m_TeamState = 2;
		} else {
			player.m_TeamState = 1;
		}
		CGame.stopMessageBox();
		Utils.debugNetLog(CGame.getNString(900) + name);
	}
	private void CMD_SC_TEAM_EXIT() {
		int charId = bufReadInt();
		// When the main character leaves, the whole team is cleared.
		if(charId == CGame.s_MainChar.m_CharId) {
			CPlayer.ClearTeamMembers();
			CGame.updateSysMsg(CGame.getNString(901) + CGame.getString(0, 171), true);
		} else {
			for(int i = 0; i < CGame.s_teamList.size(); i++) {
				CPlayer player = (CPlayer)CGame.s_teamList.elementAt(i);
				if(player != null && player.m_CharId == charId) {
					CPlayer.ReleaseRelation(charId, 2);
					CGame.s_teamList.removeElementAt(i);
					CGame.updateSysMsg(player.m_Name + CGame.getString(0, 171), true);
				}
			}
		}
	}
	private void CMD_SC_TEAM_CHANGELEADER() {
		int charId = bufReadInt();
		Utils.debugInfo(CGame.getNString(902) + charId);
		CPlayer player = CActor.GetPlayerById(charId);
		if(player != null) {
			player.m_TeamState = 2;
		}
		player = CActor.GetPlayer(CGame.s_teamList, charId);
		if(player != null) {
			player.m_TeamState = 2;
			Utils.debugInfo(CGame.getNString(903) + player.m_Name);
		}
	}
	private void CMD_CS_TEAM_FAIL() {
		int fail = bufReadUnsignedByte();
		// Codes 5, 6 and 13 dissolve the local team before their message is shown.
		if(fail == 5
		|| fail == 6
		|| fail == 13) {
			CPlayer.ClearTeamMembers();
			if(CGame.s_MainChar != null) {
				CPlayer.s_TeamId = -1;
			}
		}
		switch(fail) {
		case 1:
			CGame.updateSysMsg(CGame.getNString(904), true);
			break;
		case 2:
			CGame.updateSysMsg(CGame.getNString(787), true);
			break;
		case 3:
			CGame.updateSysMsg(CGame.getNString(905), true);
			break;
		case 4:
			CGame.updateSysMsg(CGame.getNString(906), true);
			break;
		case 5:
			CGame.updateSysMsg(CGame.getNString(907), true);
			break;
		case 6:
			CGame.updateSysMsg(CGame.getNString(908), true);
			break;
		case 7:
			CGame.showMessageBox(CGame.getNString(909), 0, 1500);
			// Code 7 returns to gameplay and clears the duplicate.
			CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
			CGame.clearDuplicate();
			break;
		case 8:
			CGame.updateSysMsg(CGame.getNString(784) + CGame.getString(284));
			break;
		case 9:
			CGame.updateSysMsg(CGame.getNString(910));
			break;
		case 10:
			CGame.updateSysMsg(CGame.getNString(786));
			break;
		case 11:
			CGame.updateSysMsg(CGame.getNString(911));
			break;
		case 12:
			CGame.updateSysMsg(CGame.getNString(912));
			break;
		case 13:
			CGame.showMessageBox(CGame.getNString(913));
			break;
		}
		Utils.debugNetLog("CMD_CS_TEAM_FAIL:" + fail);
	}
	private void CMD_CS_CHAT() {
		byte ChannelType = bufReadByte();
		int Origiated_ID = bufReadInt();
		String szCharName = bufReadString8();
		String szContent = bufReadString16();
		long Timestamp = bufReadLong();
		CChat.AddMsgToRecord(Origiated_ID, ChannelType, szCharName, szContent, Timestamp);
		// The list for the selected tab is rebuilt before the selection index is adjusted against
		// its length.
		CChat.SetMsgListByChannel(CChat.s_tipBarSelected, false);
		// channel 10 is shown under tab 6
		if (ChannelType == 10)
			ChannelType = 6;
		if (ChannelType == CChat.s_tipBarSelected) {
			// A new message in the visible tab moves the selection down one. A null list resets it
			// to 0, and it is clamped to the last entry.
			CChat.s_msgSelIdx++;
			if (CChat.msg_list == null)
				CChat.s_msgSelIdx = 0;
			else if (CChat.s_msgSelIdx >= CChat.msg_list.length){
				CChat.s_msgSelIdx = (byte) (CChat.msg_list.length - 1);
			}
		}
	}
	private void CMD_CS_CHAR_LEAVE_ZONE() {
	}
	private void CMD_SC_ACTORS_IN() {
	}
	private void CMD_SC_ACTORS_MOVE() {
		int type;
		int charId = this.bufReadInt();
		short pX = bufReadShort();
		short pY = bufReadShort();
		short destX = bufReadShort();
		short destY = bufReadShort();
		
		
		CActor actor = CActor.GetActorById(charId);
		if(actor != null) {
			if(actor.IsMonster() || actor.IsNpc()) {
				// Only monsters and NPCs carry a move time in this packet; players get theirs from
				// GetMoveTime, so this read must stay inside the monster/NPC branch.
				final short move_time = bufReadShort();
				if ( actor.IsMonster()) {
					type = 1;
					actor = (CMonster)actor;
				}
				else {
					type = ((CNpc)actor).anim_move;
					actor = (CNpc)actor;
				}
					
				actor.m_pX = pX;
				actor.m_pY = pY;
				actor.TurnToTarget(destX, destY);
				// Equal start and destination means the actor stops instead of walking.
				if ( pX == destX && pY == destY ) actor.AutoWalking_Stop();
				else {
					actor.StateSwitch(1, type);
					actor.AutoWalking_Start(destX, destY, move_time);
				}
			}
			else if(!actor.m_IsHost && actor.IsPlayer()) {
				CPlayer player = (CPlayer)actor;
				player.AutoWalking_Stop();
				player.m_pX = pX;
				player.m_pY = pY;
				player.AutoWalking_Start(destX, destY,player.GetMoveTime(pX, pY, destX, destY));
				player.StateSwitch(2);
			}
		}
	}
	private void CMD_SC_UNIT_UPDATE_POS() {
		int id = bufReadInt();
		short posX = bufReadShort();
		short posY = bufReadShort();
		CActor actor = CActor.GetActorById(id);
		if(actor != null) {
			// A position that passes CheckPhysical is only logged and not applied; the main
			// character still stops walking and resyncs below either way.
			if(CActor.CheckPhysical(posX, posY)) {
				Utils.debugLoading(actor.m_Name + CGame.getNString(914) + posX + " " + posY);
			} else {
				actor.m_pX = posX;
				actor.m_pY = posY;
			}
			if(actor == CGame.s_MainChar) {
				CGame.s_MainChar.AutoWalking_Stop();
				CPlayer.SetAssServerPos();
			}
		}
	}
	private void CMD_SC_INIT_NPCS_INZONE() {
		// The count is a signed byte, and npcLoaded is set only after every NPC is parsed.
		byte count = bufReadByte();
		for(int i = 0; i < count; i++) {
			ParseNpcIn();
		}
		GameServer.npcLoaded = true;
	}
	private void CMD_SC_GOLD_UPDATE() {
		int gold = this.bufReadInt();
		boolean isTrader = this.bufReadByte() == 1;
		CPlayer.ParseGold(gold, isTrader);
		CPackage.ClearExeItem();
	}
	private void CMD_SC_CHANGE_MAP() {
		byte cur_map = this.bufReadByte();
		int x = this.bufReadInt();
		int y = this.bufReadInt();
	}
	/**
	 * All fields are read first in wire order before any assignment; a read added or removed here
	 * shifts every later field.
	 */
	private void CMD_SC_BASEPROPERTY_ALL() {
		byte lvl = this.bufReadByte();
		int exp = this.bufReadInt();
		int hp = this.bufReadInt();
		// MP is an unsigned short, 0 to 65535.
		int mp = this.bufReadUnsignedShort();
		int toRessurect = this.bufReadUnsignedByte();
		int gold = this.bufReadInt();
		int bindGold = this.bufReadInt();
		int sw = this.bufReadInt();
		int medal = this.bufReadInt();
		int kudos = this.bufReadInt();
		int petBarCount = this.bufReadUnsignedByte();
		int invisibleState = this.bufReadUnsignedByte();
		byte cur_nation = (byte)this.bufReadUnsignedByte();
		int StampCurhp = bufReadShort();
		int StampMaxHp = bufReadShort();
		int PKCrimePoint = bufReadInt();
		int PKState = bufReadByte();
		int YuanQi = bufReadInt();
		int neigongIcon = bufReadInt();
		int neigongid = bufReadShort();
		int maxExp = bufReadInt();
		int gudingOffer = bufReadInt();
		int accountID = bufReadInt();
		String province = bufReadString8();
		String city = bufReadString8();
		String faction = bufReadString8();
		String joboffice = bufReadString8();  //unionjob
		int Energy = bufReadInt();
		int Wuxun = bufReadInt();
		int vipLV = bufReadInt();
		int saveExp = bufReadInt();
		int maridian = bufReadInt();
		CGame.s_MainChar.m_Level = lvl;
		CGame.s_MainChar.m_Exp = exp;
		CGame.s_MainChar.SetHP(hp);
		CGame.s_MainChar.SetMP(mp);
		// Any non-zero value sets the guide flag.
		CGame.s_toProcessGuide = toRessurect != 0;
		CPlayer.s_Gold = gold;
		CPlayer.s_BindGold = bindGold;
		CGame.s_MainChar.m_WulinSW = sw;
		CPlayer.s_DianQuanGold = medal;
		CGame.s_MainChar.m_kudos = kudos;
		CPlayer.s_petBarNumber = petBarCount;
		CGame.s_MainChar.m_invisible = invisibleState == 0;
		CGame.s_CurNation = cur_nation;
		CGame.s_MainChar.m_CurAngryValue = (short)StampCurhp;
		CGame.s_MainChar.m_MaxAngryValue = (short)StampMaxHp;
		CGame.s_MainChar.m_PKCrimePoint = PKCrimePoint;
		CGame.s_MainChar.m_PKState = (byte) PKState;
		CPlayer.s_YuanQi = YuanQi;
		CGame.s_MainChar.m_NeigongIcon = neigongIcon;
		CGame.s_MainChar.m_NeigongId = (short) neigongid;
		CGame.s_MainChar.m_MaxExp = maxExp;
		CGame.s_MainChar.m_GuidOffer = gudingOffer;
		CPlayer.s_AccountId = accountID;
		CGame.s_MainChar.m_Province = province;
		CGame.s_MainChar.m_City = city;
		CGame.s_MainChar.m_FactionName = faction;
		CGame.s_MainChar.m_UnionJob = joboffice;
		CGame.s_MainChar.m_Tili = Energy;
		CGame.s_MainChar.m_Wuxun = Wuxun;
		CGame.s_MainChar.m_vipLevel = vipLV;
		CGame.s_MainChar.m_SaveExp = saveExp;
		CGame.s_MainChar.m_Maridian = maridian;
		// Mission lists are emptied and flagged for update after a full property refresh.
		CMission.s_CurMisses.removeAllElements();
		CGame.s_hasUpdateMiss = true;
		CGame.s_isGuiding = true;
		CGame.show_business_time = 0;
		CMission.m_TimingMission.removeAllElements();
		Utils.debugNetLog("CMD_SC_BASEPROPERTY_ALL");
}
}
