package lormetia.gamevn.mini;

public class NetComm implements DATA, IUnitDef, ICmdDef {
	byte[] m_cmdToParse = null; // 需要解析的报文缓冲
	int m_cmdToParseOff = 0; // 解析指针
	int m_curLen = 0; // 当前解析的字符串长度


	private void CMD_CS_WUXING_QIANGHUA(boolean isSelf) {
		CPackage equipPack = null;
		if (isSelf) {
			equipPack = CGame.s_MyEquipPack;
		} else {
			equipPack = CGame.s_CheckEquipPack;
		}
		if (equipPack == null) {
			return;
		}
		for (int i = 0; i < 2; i++) {
			boolean exist = (bufReadByte() == 1) ? true : false;
			// For another player's equipment the slot record always follows the flag. For our own
			// equipment the record is present only when the flag is 1, so the bytes read depend on
			// isSelf.
			if (!isSelf || exist) {
				CItem item = new CItem();
				// The wire position is relative to 13, so 0 becomes slot 13 and 1 becomes slot 14.
				byte pos = (byte) (bufReadByte() + 13);
				item.m_Pos = pos;
				int viewId = bufReadByte();
				// A zero view id marks an empty slot. Nothing more is read for it.
				if (viewId == 0) {
					equipPack.RemoveItem(pos, true);
				} else {
					if (pos == 13) {
						// Wire view ids 1..5 map to 84..88. For example, 1 + 84 = 85, minus 1
						// gives 84, which is named from string 849. Other values get no name.
						viewId += 87 - 3;
						item.m_ViewId = (short) (viewId - 1);
						item.m_IncreaseLv = bufReadByte();
						switch (item.m_ViewId) {
						case 84:
						{
							item.m_Name = (CGame.getNString(849) + item.m_IncreaseLv);
							break;
						}
						case 85:
						{
							item.m_Name = (CGame.getNString(850) + item.m_IncreaseLv);
							break;
						}
						case 86:
						{
							item.m_Name = (CGame.getNString(851) + item.m_IncreaseLv);
							break;
						}
						case 87:
						{
							item.m_Name = (CGame.getNString(852) + item.m_IncreaseLv);
							break;
						}
						case 88:
						{
							item.m_Name = (CGame.getNString(853) + item.m_IncreaseLv);
							break;
						}
						}
					} else if (pos == 14) {
						// 神杖等级
						item.m_ViewId = 89;
						// In slot 14 the byte is the level itself, and the view id is fixed at 89.
						item.m_IncreaseLv = (byte) viewId;
						item.m_Name = (CGame.getNString(854) + viewId);
					}
					item.m_Type = 3;
					item.m_CurStackable = 1;
					byte propCount = bufReadByte();
					// Counts are signed bytes. Math.max stops a negative size from throwing, and a
					// negative count then reads no properties.
					item.m_Property = new int[1][Math.max(propCount, 0)];
					for (int i2 = 0; i2 < propCount; i2++) {
						item.m_Property[0][i2] = bufReadShort();
					}
					equipPack.AddItem(item, pos);
				}
			}
		}
	}

	private void CMD_CS_DEAL_START() {

		CGame.s_DealPlayerId = bufReadInt();
		CGame.s_DealPlayerName = bufReadString();
		CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION(); // 关闭其他状态
		CGame.stopMessageBox(); // 关闭所有弹出框
		CGame.exitPopMenu(); // 关闭弹出菜单
		CGame.InitStatePackage(5, true); // 显示对话框
		CGame.s_refreshFlag = 3;
	}

	private void CMD_CS_DEAL_FAILD() {
		CGame.endWait();
		CPackage.ClearExeItem();
		// Unknown codes show no message, but the cleanup below still runs.
		switch (bufReadByte()) {
		case 0:
			CGame.updateSysMsg(CGame.getNString(855), true);
			break;
		case 1:
			CGame.updateSysMsg(CGame.getNString(857), true);
			break;
		case 2:
			CGame.updateSysMsg(CGame.getNString(856), true);
			break;
		case 3:
			CGame.updateSysMsg(CGame.getNString(858), true);
			break;
		case 4:
			CGame.updateSysMsg(CGame.getNString(859), true);
			break;
		}
		CPackage.TransEnd(false);
		CGame.exitPopMenu(); // 关闭弹出菜单
		CPackage.s_RemindMsg = null;
		CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION(); // 关闭其他状态
	}

	private void CMD_CS_DEAL_OPEN() {
		CGame.endWait();
		CPackage.ClearExeItem();
		CPackage.s_TransStep = 2;
		CPackage.s_OtherTransGold = bufReadInt();
		byte count = bufReadByte();
		for (int i = 0; i < count; i++) {
			// Item records have variable length. The offset moves by the parsed size, and the item
			// is parsed even when s_OtherTrans is null so later reads stay aligned.
			CRWBuffer buffer = new CRWBuffer(m_cmdToParse, m_cmdToParseOff);
			CItem item = CItem.InitOneItem(buffer);
			m_cmdToParseOff += buffer.getSize();
			item.m_Pos = (byte) i;
			if (CGame.s_OtherTrans != null) {
				CGame.s_OtherTrans.AddItem(item, item.m_Pos);
			}
		}
	}

	private void CMD_CS_DEAL_APPLY() {
		int cId = bufReadInt();
		int tId = bufReadInt();
		// If the length fails the check, the handler returns and the rest of the message is left
		// unread.
		m_curLen = bufReadInt();
		if (!isReadableLength(m_curLen)) {
			return;
		}
		String name = bufReadString(0, m_curLen);
		if (CGame.s_MainChar.m_CurHp > 0) {
			if (CGame.isInPopMenu()) {
				// 已经有弹出框
				SendBusyNow(tId);
			} else {
				CGame.inviteBusinessName = name;
				CGame.cID = cId;
				CGame.tID = tId;
				CGame.enterPopMenu(1, CGame.getString(177), "^b" + name + "^b" + CGame.getString(240), 4, 30000L);
			}
		} else {
			// A dead character answers the trade request with code 3 without showing a prompt.
			sendDealAgree(cId, tId, 3);
		}
	}

	// 服务端发送基础信息
	private void CMD_SC_SEND_BASE_CONFIG() {

		// These fields are unused here, but they must still be read to keep the later fields
		// aligned.
		bufReadByte();
		bufReadInt();
		bufReadByte();
		CSkill.SKILL_PUBLIC_CD_TIME = bufReadInt();
		byte autoLevelCount = bufReadByte();
		CPackage.AutoIncreaseMaxLevel = new byte[Math.max(autoLevelCount, 0)];
		for (int i = 0; i < autoLevelCount; i++) {
			CPackage.AutoIncreaseMaxLevel[i] = bufReadByte();
		}
		byte goldToExpCount = bufReadByte();
		// The array is replaced only when it is too short. Entries past the new count keep their
		// earlier values.
		if (COMMON.s_GoldToExpParameter == null || COMMON.s_GoldToExpParameter.length < goldToExpCount) {
			COMMON.s_GoldToExpParameter = new int[Math.max(goldToExpCount, 0)];
		}
		for (int i = 0; i < goldToExpCount; i++) {
			COMMON.s_GoldToExpParameter[i] = bufReadByte();
		}
		byte silverToExpCount = bufReadByte();
		if (COMMON.s_SilverToExpParameter == null || COMMON.s_SilverToExpParameter.length < silverToExpCount) {
			COMMON.s_SilverToExpParameter = new int[Math.max(silverToExpCount, 0)];
		}
		for (int i = 0; i < silverToExpCount; i++) {
			COMMON.s_SilverToExpParameter[i] = bufReadByte();
		}

		// s_chat_timer must hold at least 3 entries.
		CChat.s_chat_timer[0] = bufReadByte();
		CChat.s_chat_timer[1] = bufReadByte();
		CChat.s_chat_timer[2] = bufReadByte();
	}

	private void CMD_CS_GET_ITEM() {
		byte packType = bufReadByte();
		CRWBuffer buffer = new CRWBuffer(m_cmdToParse, m_cmdToParseOff);
		CItem item = CItem.InitOneItem(buffer);
		m_cmdToParseOff += buffer.getSize();
		CPackage cp = CPackage.GetPackByType(packType, false, 0);
		cp.AddItem(item, item.m_Pos);
		// 所有状态中检测红点消失
		CGame.CheckMedFalse(packType);

		// 检测包裹剩余数
		if (CGame.s_MyPackage.GetFreeGridNum() <= 3 && CGame.s_MyPackage.m_GridNum > 0) {
			CGame.AddRemind(21);
			CPopBox.AddBox(215, 67, 180, 2, 5000, CGame.getString(398));
			CGame.StartTime[2] = CGame.GetSysTime();
		}

		CPackage.ClearExeItem();
	}

	/** 加载技能 */
	private void CMD_SC_CHAR_SKILL_UPDATED() {
		// 初始化技能
		CRWBuffer buffer = new CRWBuffer(m_cmdToParse, m_cmdToParseOff);
		CSkill.LoadSkills(buffer);
		// The buffer reports an absolute position, so the offset is assigned here rather than
		// advanced by a size.
		m_cmdToParseOff = buffer.getPos();
	}

	/** 加载快捷键 */
	private void CMD_SC_CHAR_SHORTCUT_UPDATED() {

		// The number of ints read comes from the local shortcut table's shape, which must match
		// what the server sends.
		for (int i = 0; i < ShortcutKey.m_shortcut.length; i++) {
			for (int j = 0; j < ShortcutKey.m_shortcut[i].length; j++) {
				ShortcutKey.m_shortcut[i][j] = bufReadInt();
			}
		}
	}

	private void CMD_CS_INIT_ITEM() {
		byte packType = bufReadByte();
		// The depot gold field is present only for package type 2.
		if (packType == 2) {
			CPackage.s_DepotGold = bufReadInt();
		}
		byte packIndex = bufReadByte();
		// These values are read unsigned, giving 0..255.
		int caInit = bufReadUnsignedByte();
		int caMax = bufReadUnsignedByte();
		int firstCost = bufReadUnsignedByte();
		int addCost = bufReadUnsignedByte();
		if (packType == 2) {
			CPackage.sInitDepotCa = caInit;
			CPackage.sMaxDepotCa = caMax;
			CPackage.sExpandDepotFirstCost = firstCost;
			CPackage.sExpandDepotAddCost = addCost;
		} else if (packType == 0) {
			CPackage.sInitPackCa = caInit;
			CPackage.sMaxPackCa = caMax;
			CPackage.sExpandPackFirstCost = firstCost;
			CPackage.sExpandPackAddCost = addCost;
		}

		CPackage cp = CPackage.GetPackByType(packType, true, packIndex);
		byte itemCount = bufReadByte();
		// Items are parsed even when cp is null, which keeps the offset in step with the message.
		for (int i = 0; i < itemCount; i++) {
			CRWBuffer buffer = new CRWBuffer(m_cmdToParse, m_cmdToParseOff);
			CItem item = CItem.InitOneItem(buffer);
			m_cmdToParseOff += buffer.getSize();
			if (cp != null) {
				cp.AddItem(item, item.m_Pos);
			}
		}
		// 装备到期提醒
		if (packType == 1) {
			CGame.s_MyEquipPack.MyEquipDueRemind();
		}

		// 根据红药瓶提醒
		if (packType == 0) {
			int num512 = CGame.s_MyPackage.GetTypeItemTotalNum(512);
			int num1024 = CGame.s_MyPackage.GetTypeItemTotalNum(1024);
			// The reminder fires when either potion count is 3 or less, but only above level 5.
			if ((num512 <= 3 || num1024 <= 3) && CGame.s_MainChar.m_Level > 5) {
				CGame.AddRemind(2);
				CPopBox.AddBox(215, 67, 180, 2, 5000, CGame.getString(394));
			}

			// 检测包裹剩余数
			if (CGame.s_MyPackage.GetFreeGridNum() <= 3 && CGame.s_MyPackage.m_GridNum > 0) {
				CGame.AddRemind(21);
				CPopBox.AddBox(215, 67, 180, 2, 5000, CGame.getString(398));
				CGame.StartTime[2] = CGame.GetSysTime();
			}
		}
		// 所有状态中检测红点消失
		CGame.CheckMedFalse(packType);
		// A depot load opens the depot screen and clears any waiting indicator.
		if (cp == CGame.s_DepotPackage) {
			CGame.InitStatePackage(6, true);
			if (CGame.isShowingWait()) {
				CGame.endWait();
			}
		}
	}

	public void CMD_SC_ENTER_SHOP() {

		if (bufReadByte() == 0) {
			// 打开商店
			CPackage.s_ExtraFlag = false;
			byte flags = bufReadByte(); // 商店类型
			// 0x10编辑模式标记
			boolean isEditModel = ((flags >> 4) == 1) ? true : false;
			if (isEditModel) {
				CGame.m_targActor = null;
			}
			CPackage.s_CanSell = ((flags & 0x01) == 0x01);
			CPackage.s_BanBuy = ((flags & 0x02) == 0x02);
			CPackage.s_ExtraFlag = ((flags & 0x04) == 0x04);

			int goldIcon = bufReadUnsignedShort();
			byte goldType = bufReadByte();
			CPackage.s_NpcShopId = bufReadUnsignedShort();
			String title = bufReadString8();
			String goldName = bufReadString8();
			CPackage.s_ShopPackage.removeAllElements();

			byte tabCount = bufReadByte();
			// A negative count is clamped to 0 so the arrays below can be created.
			if (tabCount < 0) {
				tabCount = 0;
			}
			CPackage.s_MaxTabNum = tabCount;
			CPackage.s_TabName = new String[tabCount];
			int[] tabIds = new int[tabCount];
			if (CPackage.s_ExtraFlag) {
				CPackage.s_Tabflag = new int[tabCount];
			}
			CPackage.s_TabId = tabIds;
			for (int i = 0; i < tabCount; i++) {
				String tabName = bufReadString8();
				if (CPackage.s_ExtraFlag) {
					CPackage.s_Tabflag[i] = bufReadByte();
				}
				CPackage.s_TabName[i] = tabName;
				// 页签内容稍后加载
				CPackage.s_ShopPackage.addElement(null);
				tabIds[i] = i;
			}
			CPackage.s_Shop_snNum = bufReadUint();
			CPackage.s_TabId = tabIds;
			CPackage.s_GoldType = goldType;
			CGame.InitStatePackage(2, true);
			CGame.s_StatePackageGoldIcon = goldIcon;
			CGame.s_StatePackageGoldName = goldName;
			CGame.s_StatePackageTitle = title;
		} else {
			// 商店内容
			if (CGame.isShowingWait()) {
				CGame.endWait();
			}
			// Tab content is used only while the shop screen is open. Otherwise the rest of the
			// message is left unread.
			if (CGame.CurSubStateIs(47)
					&& 2 == CGame.s_StatePackageType) {
				byte tabIndex = bufReadByte();// 客户端对应的tab
				byte showStackable = bufReadByte();// 是否显示物品堆叠数量
				// 该页签尚无内容时才加载
				if (tabIndex >= 0 && tabIndex < CPackage.s_ShopPackage.size()
						&& (CPackage) CPackage.s_ShopPackage.elementAt(tabIndex) == null)
				{
					CPackage cp = null;
					CPackage.s_TabIndex = tabIndex;
					byte itemCount = bufReadByte();
					if (CPackage.isInMarketState()) {
						cp = new CPackage(0, itemCount, 1);
						cp.SetPos(4, 2, 20, 62);
					} else {
						cp = new CPackage(0, itemCount, 1,
								CGame.getNString(917));
						cp.SetPos(3, 8, 34, 70);
					}

					cp.m_ShowStackble = (showStackable == 1) ? true : false;
					for (int i = 0; i < itemCount; i++) {
						CRWBuffer buffer = new CRWBuffer(m_cmdToParse, m_cmdToParseOff);
						CItem item = CItem.InitOneItem(buffer);
						m_cmdToParseOff += buffer.getSize();
						item.m_BuyPrice = bufReadInt();
						short stack = bufReadShort();
						item.m_ExtraDesc = bufReadString8();
						// A stack of -1 keeps the count that came from the item record.
						if (stack != -1) {
							item.m_CurStackable = stack;
						}
						item.m_Pos = (byte) i;
						if (cp != null) {
							cp.AddItem(item, item.m_Pos);
						}
					}
					if (tabIndex < CPackage.s_ShopPackage.size() && tabIndex >= 0) {
						CPackage.s_ShopPackage.setElementAt(cp, tabIndex);
					}
					CGame.s_TopPack = cp;
					if (!CPackage.isInMarketState()) {
						CGame.s_TopPack.m_ShowGridBk = true;
					}
					// The cursor moves to the new tab only if a package is already active.
					if (CGame.s_ActivePack != null) {
						CGame.s_ActivePack = CGame.s_TopPack;
						CGame.s_ActivePack.SetCursorPos();
					}
				}
			}

		}

	}

	private void CMD_SC_OPEN_BATCHHECHENG_RE() {
		CPackage.s_TotalMaxNum = bufReadShort();
		CPackage.s_BindMaxNum = bufReadShort();
		CPackage.s_NonBindMaxNum = bufReadShort();
		CPackage.s_SinglePrice = bufReadShort();
		CPackage.s_ConsumeCurrency = bufReadString();
		CPackage.s_ItemName = bufReadString();
		CPackage.InitBitchCompose();

		CGame.endWait();
	}

	private void CMD_SC_NOTICELASTEXP() {
		CPackage.s_VIPshopCanGetEXP = bufReadInt();
	}

	private void CMD_SC_UPDATE_ONE_ITEM() {
		byte packageType = bufReadByte();
		CPackage cp = CPackage.GetPackByType(packageType, false, 0);
		// 先检查物品是否为同一个,然后覆盖
		int defId = bufReadUnsignedShort();
		byte pos = bufReadByte();
		CItem item = cp.GetItem(pos);
		if (item == null) {
			Utils.debugError("UpdateOneItem Null " + defId);
			return;
		}
		if (defId == item.m_DefId) {
			// 使用此 CItem 对象，重新加载数据，数据将被覆盖
			CItem.InitOneItem(new CRWBuffer(m_cmdToParse, m_cmdToParseOff), item);
			Utils.debugNetLog("UpdateOneItem P=" + pos + " D=" + defId);
			CGame.s_refreshFlag = 3;
		} else {
			Utils.debugError("UpdateOneItem Id Error" + defId);
			return;
		}

	}

	// 服务端通知购买失败原因
	private void CMD_CS_NPC_BUYFAIL() {
		CPackage.ClearExeItem();

		switch (bufReadByte()) {
		case 1:
			CGame.updateSysMsg(CGame.getNString(860), true);
			break;
		case 2:
			CGame.updateSysMsg(CGame.getNString(861));
			break;
		case 3:
			CGame.updateSysMsg(CGame.getNString(800),true);
			break;
		case 4:
			CGame.updateSysMsg(CGame.getNString(862));
			break;
		case 5:
			CGame.updateSysMsg(CGame.getNString(863));
			break;
		case 6:
			CGame.updateSysMsg(CGame.getNString(864));
			break;
		case 7:
			CGame.updateSysMsg(CGame.getNString(865));
			break;
		case 8:
			CGame.updateSysMsg(CGame.getNString(237));
			break;
		case 9:
			CGame.updateSysMsg(CGame.getNString(866));
			CGame.endWait();
			break;
		}
	}

	private void CMD_CS_INVITE_GUILD() {
		/// 帮会
		bufReadInt();
		bufReadInt();
		int nameLen = bufReadInt();
		if (!isReadableLength(nameLen)) {
			return;
		}
		bufReadByteArray(new byte[nameLen], 0, nameLen);
		int noticeLen = bufReadInt();
		if (!isReadableLength(noticeLen)) {
			return;
		}
		bufReadByteArray(new byte[noticeLen], 0, noticeLen);
	}

	private boolean isReadableLength(int len) {
		// The length must fit in the bytes still unread. For example, with 20 bytes and offset 15,
		// only lengths 0..5 pass.
		return len >= 0 && len <= m_cmdToParse.length - m_cmdToParseOff;
	}

	static public int CharID = 0;

	private void CMD_SC_GUILD_APPLY() {
		/// 帮会

		int charId = bufReadInt();
		String name = bufReadString8();
		if (CGame.isInPopMenu()) {
			// 已经有弹出框
			SendBusyNow(charId);
		} else {
			if (CGame.enterPopMenu(6, CGame.getString(177),
					Utils.formatString(CGame.getNString(867), name), 4, 30000L)) {
				// The applicant's id is kept only when the popup actually opened.
				CharID = charId;
			}
		}
	}

	/** 获取宗派公告 */
	private void CMD_SC_GUILD_PLACARD() {
		// 获取宗派公告
		int noticeLen = bufReadInt();
		if (!isReadableLength(noticeLen)) {
			return;
		}
		String noticeStr = bufReadString(0, noticeLen);
		Faction.s_MyGuildNotice = noticeStr;
		CGame.s_refreshFlag = 1;
	}

	private void CMD_SC_GUILD_INFO() {
		byte settingType = bufReadByte();
		int memberCharId = bufReadInt();
		String memberName = bufReadString8();
		int sexAndJobInfo = bufReadUnsignedByte();
		// The low 7 bits hold the job and the top bit holds the sex. For example, 0x83 gives job 3
		// and sex 1.
		int job = sexAndJobInfo & 0x007F;
		int sex = sexAndJobInfo >> 7;
		byte memberLevel = (byte) bufReadByte();
		int zoneId = bufReadInt();
		byte position = (byte) bufReadByte();
		int contribution = bufReadInt();
		byte isOnline = (byte) bufReadByte();

		CPlayer player = null;
		switch (settingType) {
		case 1:
			// 添加宗派成员
			player = CActor.GetPlayer(CGame.s_GuildList, memberCharId);
			// A member already in the list is updated in place after the notice.
			if (player == null) { // 无则添加
				player = new CPlayer();
				CGame.s_GuildList.addElement(player);
			} else {
				// 本地已有则提示
				CGame.updateSysMsg(CGame.getNString(868));
			}
			player.m_CharId = memberCharId;
			player.m_chairman = position;
			player.m_Level = memberLevel;
			player.m_IsOnline = isOnline;
			player.m_Job = (byte) job;
			player.m_Sex = (byte) sex;
			// Keeps the main character's own position in step with the guild list.
			if (player.m_CharId == CGame.s_MainChar.m_CharId) {
				CGame.s_MainChar.m_chairman = position;
			}
			player.m_Name = memberName;
			player.m_GuidOffer = contribution;
			player.SetRelation(4);
			CPlayer.SetGuildWithZoneActor(memberCharId, zoneId, position);
			CGame.updateSysMsg(player.m_Name + CGame.getNString(869), true);
			break;

		case 2:
			// 删除宗派成员(退出宗派/宗派踢人ID)
			CPlayer.RemoveGuidMember(memberCharId);
			CGame.s_refreshFlag = 3;
			break;

		case 3:
			// 宗派职位变更
			CPlayer.ChangeGuidPosition(memberCharId, position);
			break;
		}
	}

	private void CMD_SC_GUILD_CHECK() {

	}
}
