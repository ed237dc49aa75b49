package lormetia.gamevn.mini;

public class NetComm implements DATA, IUnitDef, ICmdDef {

	public static int Guild_ID = 0;
	public static int CharID = 0;

	byte m_curCmdResp;
	byte[] m_cmdToParse = null;
	int m_cmdToParseOff = 0;
	int m_curLen = 0;

	private void CMD_SC_REFUSE_FRIEND() {
		byte type = bufReadByte();
		if (type == 0) {
			CGame.updateSysMsg(CGame.getNString(815), true);
		} else if (type == 2) {
			CGame.updateSysMsg(CGame.getNString(816));
		}
	}

	private void CMD_SC_APPLY_ADD_FRIEND() {
		int npcid = bufReadInt();
		byte length = bufReadByte();

		if (CGame.isInPopMenu()) {
			SendBusyNow(npcid);
		} else {
			String name = bufReadString(0, length);
			String str = Utils.formatString(CGame.getNString(817), name);
			if (CGame.enterPopMenu(5, CGame.getString(177), str, 4, 30000L)) {
				// The id is kept only when the prompt actually opened, so it always belongs to the
				// request on screen.
				CharID = npcid;
			}
		}
	}

	private void CMD_SC_INVITE_GUILD() {
		int origCharId = bufReadInt();
		int guildId = bufReadInt();
		String guildName = bufReadString8();
		String origName = bufReadString8();

		if (CGame.isInPopMenu()) {
			SendBusyNow(origCharId);
		} else {
			String str = Utils.formatString(CGame.getNString(818), guildName, origName);
			if (CGame.enterPopMenu(4, CGame.getString(177), str, 4, 30000L)) {
				// Both ids are stored only when the prompt opened, and together they describe that
				// one invitation.
				CharID = origCharId;
				Guild_ID = guildId;
			}
		}
	}

	private void CMD_SC_UPDATA_LVUP() {
		int charId = bufReadInt();
		byte level = bufReadByte();
		CPlayer player = CActor.GetPlayerById(charId);
		if (player != null) {
			// The level-up effect plays only on a rise. The new level is stored even when it is
			// equal or lower.
			if (level > player.m_Level) {
				player.SetLvUpEffect();
			}
			player.m_Level = level;
		}
	}

	private void CMD_SC_RUSH_PRICE() {
		int t = bufReadInt();
		// each entry carries at least a price int and a length int
		if (t < 0 || t > (m_cmdToParse.length - m_cmdToParseOff) / 8) {
			return;
		}
		// The arrays are replaced only after the count check passes, so a rejected count leaves
		// the previous price lists in place. For example, 80 bytes left after the count allows at
		// most 10 entries.
		CGame.s_mobileRush_price = new int[t];
		CGame.s_mobileRush_price_s = new String[t];

		// All prices come first in the stream, then all length-prefixed names. The two loops must
		// keep this order.
		for (int i = 0; i < t; i++) {
			CGame.s_mobileRush_price[i] = bufReadInt();
		}
		for (int i = 0; i < t; i++) {
			m_curLen = bufReadInt();
			CGame.s_mobileRush_price_s[i] = bufReadString(0, m_curLen);
		}
	}


	private void CMD_SC_AUTO_FIGHT(int success, int time) {
		// Negative values are ignored. Zero success means failure, and a zero time ends auto
		// fight.
		if (success < 0 || time < 0) {
			return;
		}
		if (success == 0) {
			if (CGame.s_autoFight) {
				CGame.s_autoFight = false;
			}
			CGame.updateSysMsg(CGame.getNString(819), true);
		} else {
			if (time == 0) {
				CGame.s_autoFight = false;
				CGame.updateSysMsg(CGame.getNString(822));

				final int arrSize = CGame.s_MainChar.m_BuffList.size();
				for (int i = 0; i < arrSize; i++) {
					CBuff buff = (CBuff) CGame.s_MainChar.m_BuffList.elementAt(i);
					if (buff != null && buff.m_Id == 100000) {
						//正在自动战斗
						CGame.s_MainChar.m_BuffList.removeElementAt(i);
						break;
					}
				}
			} else {
				CGame.s_autoFight = true;
				// The time is in milliseconds. For example, 125000 gives min 2 and sec 5.
				int min = time / 1000 / 60;
				int sec = time / 1000 % 60;
				CGame.updateSysMsg(Utils.formatString(CGame.getNString(820), String.valueOf(min), String.valueOf(sec)), true);

				boolean found = false;
				final int arrSize = CGame.s_MainChar.m_BuffList.size();
				for (int i = 0; i < arrSize; i++) {
					CBuff buff = (CBuff) CGame.s_MainChar.m_BuffList.elementAt(i);
					if (buff != null && buff.m_Id == 100000) {
						//正在自动战斗
						buff.m_EndTime = CGame.GetSysTime() + time;
						found = true;
						break;
					}
				}

				if (!found) {
					CBuff buff = new CBuff();
					buff.m_EndTime = CGame.GetSysTime() + time;
					buff.m_Id = 100000;
					buff.m_Icon = 336;
					buff.m_NeedShowInfo = 1;
					buff.m_Name = CGame.getNString(821);
					CGame.s_MainChar.m_BuffList.addElement(buff);
				}

			}
		}
	}

	private void CMD_SC_MISS_GUILD() {
		byte step = bufReadByte();
		// The guide restarts at step 0. The arrow array is replaced only when step is positive,
		// otherwise the previous one is kept.
		CGame.s_CurGuildStep = 0;
		CGame.s_IsGuildingMiss = true;
		if (step > 0) {
			CGame.s_MissGuildArrow = new int[step];
			for (int i = 0; i < step; i++) {
				// Each arrow is read unsigned, so its value is in the range 0 to 255.
				CGame.s_MissGuildArrow[i] = bufReadUnsignedByte();
			}
		}
	}

	private void CMD_SC_SET_BUFF_TIME() {
		int buffID = bufReadUnsignedShort();
		long time = bufReadInt();
		if (CGame.s_MainChar != null) {
			CBuff buf = CGame.s_MainChar.GetBuffById(buffID);
			if (buf != null) {
				// The signed amount is added to the current end time rather than replacing it, so
				// a negative value shortens the buff.
				buf.m_EndTime += time;
			}
		}
	}

	private void CMD_SC_SHOW_HEAD_STRING() {
		long unitId = bufReadUint();
		String text = bufReadString8();
		CGame.AddHeadTip(text, unitId);
	}

	private void CMD_SC_BROADCAST_PROPERTY_UPDATE() {
		CPlayer player = CActor.GetPlayerById(bufReadInt());
		if (player != null) {
			int count = bufReadUnsignedByte();
			for (int i = 0; i < count; i++) {
				int index = bufReadUnsignedByte();
				int value = bufReadUnsignedShort();
				// Only indices 0 to 36 are applied, matching the 37 properties read in
				// CMD_CS_CHECK_INFO. Out-of-range entries are skipped, but their bytes are already
				// consumed.
				if (index < 0 || index >= 37) {
					continue;
				}
				player.SetProperty(index, value);
			}
		}
	}

	private void CMD_SC_REPAIR_GOLD(int stuffId, int gold) {
		if (stuffId < 0 || gold < 0) {
			return;
		}
		// Zero stuffId and non-zero stuffId pick different messages. A non-zero gold amount is
		// appended to the message text.
		if (stuffId == 0) {
			if (gold == 0) {
				CPackage.InitRemind(CGame.getNString(823), 0);
			} else {
				CPackage.InitRemind(CGame.getNString(824) + gold, 5);
			}
		} else {
			if (gold == 0) {
				CPackage.InitRemind(CGame.getNString(825), 0);
			} else {
				CPackage.InitRemind(CGame.getNString(826) + gold, 6);
			}
		}
	}

	private void CMD_SC_LEARNSKILL_ICON(int type) {
		if (type == 1) {
			CGame.AddRemind(5);
			CPopBox.AddBox(215, 67, 180, 2, 5000, CGame.getString(397));
			// Slot 0 times the skill reminder, and slot 1 times the equipment reminder.
			CGame.StartTime[0] = CGame.GetSysTime();
		} else {
			CGame.RemoveRemind(5);
		}
	}

	private void CMD_SC_KILLMONSTER_GET_EQUIP(int itemTmpId, int equipPos) {
		//掉装备
		if (equipPos != -1 && CGame.s_MainChar.m_Level >= 5) {
			CItem itemTmp;

			if (CGame.s_MyEquipPack == null || CGame.s_MyPackage == null) {
				return;
			}

			itemTmp = CGame.s_MyPackage.GetItem(equipPos);
			if (itemTmp == null || itemTmp.m_DefId != itemTmpId) {
				Utils.debugError(CGame.getNString(827) + itemTmpId + " pos " + equipPos);
			}
			//判断物品是否比当前装备好,是则弹出提示信息
			if (CItem.ItemIsSuperThanCurEquip(itemTmp, CGame.s_MyEquipPack)) {
				CGame.AddRemind(4);
				CPopBox.AddBox(215, 67, 180, 2, 5000, CGame.getString(396));
				CGame.StartTime[1] = CGame.GetSysTime();
			}
		}
	}


	private void CMD_SC_UPDATE_SHOP_ITEM_NUM() {
		//第几页
		short pageIdx = bufReadShort();
		//第几个
		short idx = bufReadShort();
		//还剩多少个
		short lastCount = bufReadShort();

		// The page index is checked against the shop list before elementAt is called.
		if (pageIdx >= CPackage.s_ShopPackage.size() || pageIdx < 0) {
			return;
		}

		CPackage pack = (CPackage) CPackage.s_ShopPackage.elementAt(pageIdx);
		if (pack == null) {
			return;
		}

		CItem item = pack.GetItem(idx);
		// A count of zero or less is ignored, so the item's stack count is only ever set to a
		// positive value.
		if (item == null || lastCount <= 0) {
			return;
		}
		item.m_CurStackable = lastCount;
	}

	/**
	 * 达到最大值
	 */
	private void CMD_SC_MAX_USE() {
		CGame.endWait();

		final int cmdId = bufReadInt();
		final int friend = bufReadInt();

		switch (cmdId) {
			case 100004:
				CGame.updateSysMsg(Utils.formatString(CGame.getNString(828), String.valueOf(friend)), true);
				break;
		}
	}

	private void CMD_SC_MOVETOTEAMMATE_POS() {
		int teammateId = bufReadInt();
		if (bufReadByte() == 0) { // 失败
			CGame.updateSysMsg(CGame.getNString(829), true);
		} else {
			int zoneId = bufReadInt();
			int pos = bufReadInt();
			// Zone ids of 10000 or more are refused with a message, and the main character's zone
			// is left unchanged.
			if (zoneId < 10000) {
				CGame.s_MainChar.m_ZoneId = zoneId;
				sendSureMoveToTeamMate(CGame.s_MainChar.m_CharId, teammateId, pos);
				CGame.freeZoneData();
			} else {
				CGame.updateSysMsg(CGame.getNString(830), true);
			}
			CGame.endWait();
		}
	}

	private void CMD_SC_TEAMMUSTER_SUCCEED() {
		switch (bufReadInt()) {
			case 0:
				CGame.updateSysMsg(CGame.getNString(831), true);
				break;
			case 1:
				CGame.updateSysMsg(CGame.getNString(832));
				break;
			case 2:
				CGame.updateSysMsg(CGame.getNString(833));
				break;
		}
		CGame.endWait();
	}

	private void CMD_SC_TEAMMUSTER_INVITE() {
	}

	private void CMD_SC_GETSTONE() {
		m_curCmdResp = bufReadByte();
		//名字长度
		m_curLen = bufReadInt();
		String srcName = bufReadString(0, m_curLen);

		if (m_curCmdResp == 0) {
			CGame.updateSysMsg(CGame.getNString(834) + srcName, true);
		} else if (1 == m_curCmdResp) {
			CGame.updateSysMsg(CGame.getNString(800), true);
		}
		CGame.endWait();
	}

	private void CMD_SC_GETWISH() {
		m_curCmdResp = bufReadByte();
		//名字长度
		m_curLen = bufReadInt();
		String srcName = bufReadString(0, m_curLen);

		if (m_curCmdResp == 0) {
			CGame.updateSysMsg(CGame.getNString(834) + srcName, true);
		} else if (1 == m_curCmdResp) {
			CGame.updateSysMsg(CGame.getNString(835), true);
		}
		CGame.endWait();
	}

	private void CMD_SC_TIMES_EXP() {
		m_curCmdResp = bufReadByte();
		int expfactor = bufReadInt();
		int expfactortime = bufReadInt();

		if (m_curCmdResp == 0) {
			CGame.updateSysMsg(Utils.formatString(CGame.getNString(836), String.valueOf(expfactor), String.valueOf(expfactortime)), true);
		}
		CGame.endWait();
	}

	private void CMD_SC_USEADDATTRIBUTE() {
		m_curCmdResp = bufReadByte();
		if (1 == m_curCmdResp) {
			CGame.updateSysMsg(CGame.getNString(837));
		} else if (m_curCmdResp == 0) {
			CGame.updateSysMsg(CGame.getNString(838));
		}
		CGame.endWait();
	}

	private void CMD_SC_FIXSUCCEED() {
		CGame.updateSysMsg(CGame.getNString(839), true);
		CGame.endWait();
	}

	private void CMD_SC_KILL_CHAR() {
		switch (bufReadInt()) {
			case 0:
				CGame.updateSysMsg(CGame.getNString(837));
				break;
			case 1:
				CGame.updateSysMsg(CGame.getNString(840), true);
				break;
			case 2:
				CGame.updateSysMsg(CGame.getNString(841), true);
				break;
			case 3:
				CGame.updateSysMsg(CGame.getNString(842), true);
				break;
			case 4:
				CGame.updateSysMsg(CGame.getNString(843));
				break;
			case 5:
				CGame.updateSysMsg(CGame.getNString(843));
				break;
			case 6:
				CGame.updateSysMsg(CGame.getNString(844));
				break;
			case 7:
				CGame.updateSysMsg(CGame.getNString(845), true);
				break;
		}
		CGame.endWait();
	}

	private void CMD_SC_EXAMINE_CHAR_POS() {

	}

	private void CMD_SC_KILL() {

	}


	private void CMD_SC_CHANGE_NAME() {
		m_curCmdResp = bufReadByte();
		//名字长度
		m_curLen = bufReadInt();
		CGame.s_MainChar.m_Name = bufReadString(0, m_curLen);

		if (m_curCmdResp == 0) {
			CGame.showMessageBox(CGame.getNString(846), 5);
		} else if (127 == m_curCmdResp) {
			CGame.showMessageBox(CGame.getNString(847));
		} else if (127 == m_curCmdResp) {
			CGame.showMessageBox(CGame.getNString(848));
		}
		CGame.endWait();
	}

	private void CMD_SC_COUNTMARK_TO_PLAYER() {
		int damage = bufReadInt();
		int deadliness = bufReadInt();
		int parry = bufReadInt();
		int toughness = bufReadInt();
		int suggest = bufReadInt();

		StringRes.dupSucceedPrise[0][1] = "" + (damage);
		StringRes.dupSucceedPrise[1][1] = "" + (deadliness);
		StringRes.dupSucceedPrise[2][1] = "" + (parry);

		StringRes.dupSucceedPrise[3][1] = "" + (toughness);
		// Entry 4 is the sum of the first four. For example, 10+20+30+40 gives 100.
		StringRes.dupSucceedPrise[4][1] = "" + (damage + deadliness + parry + toughness);


		StringRes.dupSucceedPrise[5][1] = "" + (suggest);

		CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
		CGame.SetSubState(28);
		CGame.duplicateState = 6;
		CGame.ui_Animation.reset();
		CGame.ui_Animation.setAnim(10);
		CGame.duplicatePartyID = -1;
		CGame.duplicateZoneFirstID = -1;
	}

	private void CMD_SC_COUNTERPART() {
		CGame.duplicateName = bufReadString();
		CGame.duplicateInfo = bufReadString();
		CGame.duplicateLevelNum = bufReadByte();
		// A negative count is clamped to zero, which yields empty arrays and skips the loop.
		if (CGame.duplicateLevelNum < 0) {
			CGame.duplicateLevelNum = 0;
		}
		CGame.duplicateID = new int[CGame.duplicateLevelNum];
		CGame.duplicateLevel = new short[CGame.duplicateLevelNum];
		CGame.duplicateNominateLevel = new short[CGame.duplicateLevelNum];
		CGame.duplicateDepict = new String[CGame.duplicateLevelNum];
		for (int i = 0; i < CGame.duplicateLevelNum; i++) {
			CGame.duplicateID[i] = bufReadInt();
			CGame.duplicateNominateLevel[i] = bufReadShort();
			CGame.duplicateLevel[i] = bufReadShort();
			CGame.duplicateDepict[i] = bufReadString();
		}
		CGame.InitDuplicateMenu();
	}

	private void CMD_SC_TEAMMEMBER_HPMP() {
		int charId = bufReadInt();
		int hp = bufReadUnsignedByte();
		int mp = bufReadUnsignedByte();
		int level = bufReadUnsignedByte();

		// The main character is ignored here. Every team entry with the same id is updated.
		if (charId == CGame.s_MainChar.m_CharId) {
			return;
		}
		for (int i = 0; i < CGame.s_teamList.size(); i++) {
			CPlayer player = (CPlayer) CGame.s_teamList.elementAt(i);
			if (player.m_CharId == charId) {
				player.m_HpPct = (byte) hp;
				// Indices 14 and 15 are forced to 100 whenever the percentages are updated.
				player.m_Properties[14] = 100;
				player.m_Properties[15] = 100;
				player.m_MpPct = (byte) mp;
				player.m_Level = (byte) level;
			}
		}
	}

	private void CMD_SC_CHAR_HPMP(boolean isMainChar) {
		// The main-char form carries no id in the packet, so nothing is read for it.
		int charId = isMainChar ? CGame.s_MainChar.m_CharId : bufReadInt();
		updateCharHpMp(isMainChar, charId, bufReadByte());
	}

	private void CMD_CS_RIGITEM_ALLAY() {

	}

	private void CMD_CS_CHAR_PROINFO() {
		// Fifteen ints are read and discarded so that the buffer moves past these fields.
		bufReadInt();
		bufReadInt();
		bufReadInt();
		bufReadInt();
		bufReadInt();
		bufReadInt();
		bufReadInt();
		bufReadInt();
		bufReadInt();
		bufReadInt();
		bufReadInt();
		bufReadInt();
		bufReadInt();
		bufReadInt();
		bufReadInt();
	}

	private void CMD_CS_INIT_DEPOT() {

	}

	private void CMD_CS_CHECK_INFO() {

		CGame.endWait();

		CPlayer player = CActor.GetPlayerById(bufReadInt());
		if (player == null) {
			// An unknown id still gets a fresh CPlayer, so the rest of the packet is parsed and
			// shown.
			player = new CPlayer();
		}
		String name = player.m_Name = bufReadString(); //名字
			
		// The fields arrive in a fixed order: job, nation, sex and level as bytes, then exp, hp
		// and mp as ints.
		for(int i=0;i<7;i++) {
			switch(i) {
			case 0:
				player.m_Job = bufReadByte();//门派
				break;
			case 1:
				player.m_Nation = bufReadByte();//国家
				break;
			case 2:
				player.m_Sex = bufReadByte();//性别
				break;
			case 3:
				player.m_Level = bufReadByte();//等级
				break;
			case 4:
				player.m_Exp = bufReadInt();//经验
				break;
			case 5:
				player.m_CurHp = bufReadInt();
				break;
			case 6:
				player.m_CurMp = bufReadInt();
				break;	
			}
		}
		
		int kudos = bufReadInt();
		for(int i=0;i<37;i++) {
			if(i==14) { // sent as a full int
				player.m_Properties[i] = bufReadInt();
			}else {
				player.m_Properties[i] = bufReadUnsignedShort();
			}
		}

		//骑坐骑状态
		int ride = bufReadUnsignedByte();
		int ride_id = -1;

		// A mount id follows only when ride is 1 to 4. Otherwise ride_id stays -1 and no mount is
		// applied below.
		if (ride > 0 && ride <= 4) {
			ride_id = bufReadInt();
		}

		// The check package is reused and cleared, so earlier items never mix with this player's
		// equipment.
		if (CGame.s_CheckEquipPack == null)
			CGame.s_CheckEquipPack = new CPackage(1, 15, 2);
		else
			CGame.s_CheckEquipPack.Clear();

		byte count = bufReadByte();
		CRWBuffer rw;
		for (int i = 0; i < count; i++) {
			// Each item is decoded by its own CRWBuffer starting at the current offset, and the
			// offset is then advanced by the bytes it consumed. Reads after this loop depend on
			// that advance.
			rw = new CRWBuffer(m_cmdToParse, m_cmdToParseOff);
			CItem tempItem = CItem.InitOneItem(rw);
			m_cmdToParseOff += rw.getSize();
			CGame.s_CheckEquipPack.AddItem(tempItem, tempItem.m_Pos);
		}

		// Player data is set up only once, while the weapon effect is still unset.
		if (player.m_WeaponEffectAni == null) {
			player.SetPlayerData(player.m_Name, player.m_CharId, player.m_Job, player.m_Nation);
		}

		//parse equip
		ParseChangeDisplay(player, false);
		// kudos was read before the property block but is stored only here.
		player.m_kudos = kudos;
		player.m_Province = bufReadString8();
		player.m_City = bufReadString8();
		player.m_FactionName = bufReadString8();
		player.m_UnionJob = bufReadString8();
		player.m_Tili = bufReadInt();
		player.m_Wuxun = bufReadInt();
		player.m_WulinSW = bufReadInt();
		player.m_GuidOffer = bufReadInt();
		player.m_PKCrimePoint = bufReadInt();
		player.m_MaxExp = bufReadInt();

		player.m_CurAngryValue = bufReadShort();
		player.m_MaxAngryValue = bufReadShort();
		player.m_vipLevel = bufReadInt();
		player.m_XiuZhenName = bufReadString8();
		player.m_SaveExp = bufReadInt();
		player.m_Maridian = bufReadInt();
		CMD_CS_WUXING_QIANGHUA(false);
		//骑坐骑
		if (ride_id >= 0) {
			player.rideOnMount(ride, 0, ride_id);
		}
		// This is the name read at the start of the packet.
		CGame.s_StatePackageTitle = name;
		CGame.s_BottomPack = null;
		CGame.s_TopPack = CGame.s_CheckEquipPack;
		CGame.s_TopPack.SetPos(0, 0, 0, 0);
		CPackage.s_attrSelTabIdx = 0;
		CPackage.InitAttribute(player, CPackage.s_attrSelTabIdx);

		CGame.InitStatePackage(1, false);

	}

}
