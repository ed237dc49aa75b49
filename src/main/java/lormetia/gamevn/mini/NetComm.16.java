package lormetia.gamevn.mini;

/**
 * This class builds outgoing commands as header, fields, then sendBuffer, and parses some server
 * replies into CGame and CPet state. Field order in each method is the wire order.
 */
public class NetComm implements DATA, IUnitDef, ICmdDef {
    /**
     * This holds the id of the actor last reported by sendSelActorId, where 0 means no selection.
     * It is static, so it is shared by every instance.
     */
    public static int s_preActId;

    public void sendDealSure(int accountId) {
        bufSendHead(8, (short) 906);
        bufSendConcat(accountId);
        sendBuffer();
    }
    public void sendDealCancel(int accountId) {
        bufSendHead(8, (short) 911);
        bufSendConcat(accountId);
        sendBuffer();
    }

    public void sendDealOpen(int accountId, CPackage item) {
        byte index = (byte) item.GetSize();
        bufSendHead((short) 904);
        bufSendConcat(accountId);
        // This call sits between the header and sendBuffer, so whatever it writes belongs to this
        // packet. It must stay between them.
        CGame.s_MyPackage.SendFakeReduceItemList();
        sendBuffer();
    }

    public void sendRMBCheck() {
        bufSendHead(4, (short) 932);
        sendBuffer();
    }

    public void sendRMBCharge(String tid, String pay_bank_id, String pass_bill, int money, int priceType) {
    }

    public void sendRMBShopBuy(short itemClass, byte cnt) {
        bufSendHead(7, (short) 930);
        bufSendConcat(itemClass);
        bufSendConcat(cnt);
        sendBuffer();
    }

    public void sendCheckRig(int index) {
        bufSendHead(8, (short) 978);
        bufSendConcat(index);
        sendBuffer();
    }

    public void sendPlayerListSearch(byte tipId, int rgn1, int rgn2) {
        bufSendHead((short) 1952);
        bufSendConcat(tipId);
        // Both region values are cut to one byte each, so values outside -128..127 wrap.
        bufSendConcat((byte) rgn1);
        bufSendConcat((byte) rgn2);
        sendBuffer();
    }

    public void sendGuildSearch(int guildId, int searchType) {
        bufSendHead((short) 844);
        bufSendConcat(guildId);
        bufSendConcat((byte) searchType);
        sendBuffer();
        CGame.showWait();
    }

    public void sendGuildCheck(int guildId) {
        bufSendHead(8, (short) 846);
        bufSendConcat(guildId);
        sendBuffer();
    }

    public void sendOpenDepot() {
        bufSendHead(4, (short) 967);
        // With no target actor, 0 is sent in place of the character id. The same rule holds in the
        // other depot commands.
        if (CGame.m_targActor != null) {
            bufSendConcat(CGame.m_targActor.m_CharId);
        } else {
            bufSendConcat(0);
        }
        sendBuffer();
    }

    public void sendPutInItem(byte avatar, int fromSlot, byte pack, int count) {
        bufSendHead(12, (short) 968);
        if (CGame.m_targActor != null) {
            bufSendConcat(CGame.m_targActor.m_CharId);
        } else {
            bufSendConcat(0);
        }
        bufSendConcat(avatar);
        bufSendUShort(fromSlot);
        bufSendConcat(pack);
        bufSendConcat(count);
        sendBuffer();
    }

    public void sendDepotGold(byte pack, int num) {
        // A zero or negative amount only shows a message and sends nothing.
        if (num <= 0) {
            CGame.showMessageBox(CGame.getNString(1500));
        } else {
            bufSendHead(9, (short) 969);
            if (CGame.m_targActor != null) {
                bufSendConcat(CGame.m_targActor.m_CharId);
            } else {
                bufSendConcat(0);
            }
            bufSendConcat(pack);
            bufSendConcat(num);
            sendBuffer();
        }
    }

    public void sendAuctionSearch(byte status, String type, byte zhibiao_adv, byte zhibiao_order, int text_index, byte job, byte left_num, byte right_num, byte alias_dis, byte store, int is_guard) {
        // is_guard values 125 to 127 force the sort order to 1, 2 or 3, and any other value keeps
        // the caller's order. The result is stored locally before sending.
        if (is_guard == 125) {
            zhibiao_order = 1;
        } else if (is_guard == 126) {
            zhibiao_order = 2;
        } else if (is_guard == 127) {
            zhibiao_order = 3;
        }
        CAuction.s_AuctionSearchOderby = zhibiao_order;
        bufSendHead((type.length() + 1 + 1 + 1) + 2 + 1 + 4, (short) 2900);
        bufSendConcat((byte) 11);
        bufSendConcat(status);
        bufSendString8(type);
        bufSendConcat(zhibiao_adv);
        bufSendConcat(zhibiao_order);
        // The index goes on the wire one-based as a short, so text_index 0 is sent as 1.
        bufSendConcat((short) (text_index + 1));
        bufSendConcat(job);
        bufSendConcat(left_num);
        bufSendConcat(right_num);
        bufSendConcat(alias_dis);
        bufSendConcat(store);
        sendBuffer();
    }

    public void sendAuctionPub(byte offset, int lv, int mapId, int bindType) {
        bufSendHead(14, (short) 2901);
        bufSendConcat(offset);
        bufSendConcat((byte) lv);
        bufSendConcat(mapId);
        bufSendConcat(bindType);
        sendBuffer();
    }

    public void sendAuctionId(int pkg_num) {
        bufSendHead(8, (short) 2901);
        bufSendConcat(pkg_num);
        sendBuffer();
    }

    public void sendAuctionBuy(int reason, int id) {
        bufSendHead((short) 2906);
        bufSendConcat(reason);
        bufSendConcat(id);
        sendBuffer();
    }

    public void sendAuctionBid(int avatar, int num) {
        bufSendHead(4, (short) 2905);
        bufSendConcat(avatar);
        bufSendConcat(num);
        sendBuffer();
    }

    public void sendAuctionItemInfo(int pkg_num) {
        bufSendHead(4, (short) 2902);
        bufSendConcat(pkg_num);
        sendBuffer();
    }

    public void sendAuctionCancel(int pkg_num) {
        bufSendHead(4, (short) 2909);
        bufSendConcat(pkg_num);
        sendBuffer();
    }

    public void sendAuctionMyIssue(int cur_offset, byte status) {
        bufSendHead((short) 2907);
        bufSendConcat((byte) 13);
        // The offset is sent one-based as a short, so 0 goes out as 1.
        bufSendConcat((short) (cur_offset + 1));
        bufSendConcat(status);
        sendBuffer();
    }

    public void sendAuctionMyBid(int cur_offset, byte status) {
        bufSendHead((short) 2908);
        bufSendConcat((byte) 14);
        // This follows the same one-based rule as the issue list above.
        bufSendConcat((short) (cur_offset + 1));
        bufSendConcat(status);
        sendBuffer();
    }

    /**
     * The three-argument form fixes slot at 1 and passes flag through as num.
     */
    public void sendUseRMBItem(int RMBitemId, int useType, int flag) {
        sendUseRMBItem(RMBitemId, useType, 1, flag);
    }

    public void sendUseRMBItem(int RMBitemId, int useType, int slot, int num) {
        bufSendHead(4 + 4 + 4 + 4, (short) 1008);
        bufSendConcat(RMBitemId);
        bufSendConcat(useType);
        // num is written before slot, the reverse of the parameter order.
        bufSendConcat(num);
        bufSendConcat(slot);
        sendBuffer();
    }

    public void sendCharShortcut(int t, int[][] i) {
        // This assumes at least one row exists and every row is as long as the first, since i[0]
        // throws on an empty array. A 2x3 table gives 5 + 6*4 = 29 bytes.
        int size = (4 + 1) + ((i.length * i[0].length) * 4);
        bufSendHead(size, (short) 1223);
        bufSendConcat((byte) CMainMenu.settingFlag);
        for (int j = 0; j < i.length; j++) {
            for (int k = 0; k < i[j].length; k++) {
                bufSendConcat(i[j][k]);
            }
        }
        sendBuffer();
        // The flag is cleared after sending, so it goes out only with this packet.
        CMainMenu.settingFlag = 0;
    }

    public void sendRequestReborn(int revive_me, int target_id) {

        bufSendHead(4 + 4 + 4, (short) 1266);
        bufSendConcat(revive_me);
        bufSendConcat(target_id);
        sendBuffer();
    }

    public void sendRequestCure(int revive_me, int target_id) {
        bufSendHead(4 + 4 + 4, (short) 1270);
        bufSendConcat(revive_me);
        bufSendConcat(target_id);
        sendBuffer();

    }

    public void sendSkilpTutorial(int id) {
        bufSendHead(4 + 4, (short) 1271);
        bufSendConcat(id);
        sendBuffer();

    }

    public void sendRequestEscapePhy() {

        bufSendHead((short) 1265);
        sendBuffer();
    }

    public void sendScripRequest(int scrip_call_id) {
        // The pending item is cleared before every plain script request.
        CPackage.s_ItemToBeIncrease = null;
        bufSendHead((short) 2201);
        bufSendConcat(scrip_call_id);
        // A zero count means no trailing values. The array form below sends the real count.
        bufSendConcat((byte) 0);
        sendBuffer();
    }

    public void sendOpenScriptDialog(int dialogId) {
        bufSendHead(10, (short) 2510);
        bufSendConcat(dialogId);
        bufSendConcat((short) CGame.s_backDialogIndex);
        sendBuffer();
    }

    public void sendChangeSysNoticeLabel(short index) {
        bufSendHead(10, (short) 2511);
        bufSendConcat(CGame.s_currentSysNoticeId);
        bufSendConcat(index);
        sendBuffer();
    }

    public void sendScripRequest(int scrip_call_id, int[] ary) {
        bufSendHead((short) 2201);
        bufSendConcat(scrip_call_id);
        // The count goes as one byte, so arrays longer than 127 wrap.
        bufSendConcat((byte) ary.length);
        for (int i = 0; i < ary.length; i++) {
            bufSendConcat(ary[i]);
        }
        sendBuffer();
    }

    public void SendIndexRequest(int s_SelectIdx) {
        int[] datas = new int[2];
        datas[0] = CGame.s_RankMenucallId;
        datas[1] = s_SelectIdx;
        // The rank call id and the selection go out as the two values of a script request.
        sendScripRequest(CGame.s_RankMenuresId, datas);
    }

    public void SendSameCityRequest(int s_SelectIdx, int ArryIndex, int Second) {
        int[] datas = new int[2];
        datas[0] = ArryIndex;
        datas[1] = Second;
        sendScripRequest(s_SelectIdx, datas);
    }

    public void sendIntensifyItem(int slot) {
        sendIntensifyItem(slot, true, (byte) 1);
    }

    public void sendIntensifyItem(int slot, boolean first, byte avatar) {
        if (first) {
            bufSendHead((short) 1073);
        } else {
            bufSendHead((short) 1070);
        }
        bufSendConcat((byte) slot);
        // The same placement rule applies: this must run after the header and before sendBuffer.
        CGame.s_IncreasePack.SendIncreaseBagItemState(avatar);
        sendBuffer();
    }

    public void sendJieYinItem(int md5, int code, int target) {
        bufSendHead((short) 1074);
        bufSendConcat((byte) target);
        bufSendConcat(md5);
        bufSendConcat((byte) code);
        sendBuffer();

    }

    public void sendWeaponPlayConfirm(int flag, byte tid, int alias_dis) {
        bufSendHead((short) 1075);
        bufSendConcat((byte) alias_dis);
        bufSendConcat(flag);
        bufSendConcat(tid);
        sendBuffer();

    }

    public void sendAutoIntensifyToGetLvRange(int index, int num, byte dist, short lvl) {
        // flag true asks only for the level range, so none of the trailing fields are sent.
        sendItemAutoIntensify(index, num, dist, lvl, true, false, 0, 0, 0);
    }

    public void sendAutoIntensifyToClose(int index) {
        // The mode is cleared before sending, so repeated calls send the close request only once.
        if (CPackage.s_AutoIntensify == true) {
            CPackage.s_AutoIntensify = false;
            sendItemAutoIntensify(index, 0, (byte) 0, (short) 0, false, false, 0, 0, 0);
        }
    }

    public void sendItemAutoIntensify(int eff, int damage, byte debuff, short skill_pic, boolean flag, boolean avatar, int type, int ismax_proba, int slot) {
        bufSendHead((short) 1080);
        bufSendConcat((byte) eff);
        bufSendConcat(damage);
        bufSendConcat(debuff);
        bufSendConcat((byte) skill_pic);
        bufSendConcat((byte) (flag ? 1 : 0));
        // The packet length varies. With flag set, only the first five fields go out. Otherwise
        // one more byte follows, plus slot, type and ismax_proba when avatar is true.
        if (!flag) {
            bufSendConcat((byte) (avatar ? 1 : 0));
            if (avatar) {
                bufSendConcat((byte) (slot));
                bufSendConcat((byte) type);
                bufSendConcat((byte) ismax_proba);
            }
        }
        sendBuffer();
    }

    public void sendRefreshBag() {
        bufSendHead((short) 2350);
        sendBuffer();
    }

    public void sendRefreshDepotPack() {
        bufSendHead((short) 2351);
        if (CGame.m_targActor != null) {
            bufSendConcat(CGame.m_targActor.m_CharId);
        } else {
            bufSendConcat(0);
        }
        sendBuffer();
    }

    public void sendSelActorId(CActor avatar) {
        int index = 0;
        if (avatar != null) {
            index = avatar.m_CharId;
        }
        // Selecting the same actor twice sends nothing. s_preActId starts at 0, so clearing the
        // selection before any actor was chosen is skipped as well.
        if (s_preActId == index) {
            return;
        }
        // The id is recorded even when the actor type below is not sent, so reselecting such an
        // actor also stays silent.
        s_preActId = index;
        if (avatar == null || avatar.IsPlayer() || avatar.IsMonster() || avatar.IsNpc()) {
            bufSendHead(8, (short) 2115);
            bufSendConcat(index);
            sendBuffer();
        }
    }

    public void sendAtCouterPartPos(int mapId) {
        bufSendHead(8, (short) 1280);
        bufSendConcat(mapId);
        sendBuffer();
    }

    public void sendApplyID(int mapId) {
        bufSendHead(8, (short) 1282);
        bufSendConcat(mapId);
        sendBuffer();
    }

    public void sendApplyEnterCounterPart(int mapId, int teamId, byte[] password) {
        bufSendHead(44, (short) 1284);
        bufSendConcat(mapId);
        bufSendConcat(teamId);
        bufSendConcat(password);
        sendBuffer();
    }

    public void sendApplyChangeCounterPart(int mapId, byte[] password) {
        bufSendHead((short) 1285);
        bufSendConcat(mapId);
        sendBuffer();
    }

    public void sendExitDuplicate() {
        bufSendHead(4, (short) 1286);
        sendBuffer();
    }

    public void sendExitCounterPart() {
        bufSendHead(4, (short) 1287);
        sendBuffer();
    }

    public void sendGiveUpCounterPart() {
        bufSendHead(4, (short) 1295);
        sendBuffer();
    }

    public void sendEnterBattlefield(int settings, byte[] slot) {
        bufSendHead(40, (short) 1357);
        bufSendConcat(settings);
        bufSendConcat(slot);
        sendBuffer();
    }

    public void sendCancelBattlefield() {
        bufSendHead(4, (short) 1363);
        sendBuffer();
    }

    public void sendExitBattlefield() {
        bufSendHead(4, (short) 1359);
        sendBuffer();
    }

    public void sendBattleResOK(int id) {
        bufSendHead(8, (short) 1360);
        bufSendConcat(id);
        sendBuffer();
    }

    public void sendListBoxDialog(int func_id, int index, int pet_equip_index, int RMBitemId, int avatarIdHost) {
        bufSendHead((short) 2504);
        bufSendConcat(func_id);
        bufSendConcat(index);
        bufSendConcat(pet_equip_index);
        bufSendConcat(RMBitemId);
        bufSendConcat(avatarIdHost);
        sendBuffer();
    }

    public void sendListBoxDescpReq(int func_id, int index) {
        bufSendHead((short) 2505);
        bufSendConcat(func_id);
        bufSendConcat(index);
        // Only function 6 carries the selected pet index as an extra field.
        if (func_id == 6) {
            bufSendConcat(CPet.s_petSelectIndex);
        }
        sendBuffer();
    }

    public void sendSkillAutoClose(int index) {
        bufSendHead((short) 2709);
        bufSendConcat((short) index);
        sendBuffer();
    }

    public void sendSkillAutoDefault() {
        bufSendHead((short) 2708);
        sendBuffer();
    }

    public void sendQueryAllPetInfo() {
        bufSendHead(4, (short) 1420);
        sendBuffer();
        CGame.showWait();
    }

    public void sendViewPlayerPet(int actId, short petAvatarId) {
        bufSendHead(4 + 2 + 4, (short) 1422);
        bufSendConcat(actId);
        bufSendConcat(petAvatarId);
        sendBuffer();
    }

    public void sendViewPetEquip(short indexType) {
        bufSendHead(4 + 2, (short) 1424);
        bufSendConcat(indexType);
        sendBuffer();
    }

    public void sendFitoutPetEquip(short span, int refuid, byte token) {
        bufSendHead(4 + 2 + 4 + 1, (short) 1426);
        bufSendConcat(span);
        bufSendConcat(refuid);
        bufSendConcat(token);
        sendBuffer();
    }

    public void sendUnFitoutPetEquip(short span, int pkg_num, byte oldilvl) {
        bufSendHead(4 + 2 + 4 + 1, (short) 1428);
        bufSendConcat(span);
        bufSendConcat(pkg_num);
        bufSendConcat(oldilvl);
        sendBuffer();
    }

    public void sendCallPet(int idx) {
        bufSendHead(8, (short) 1430);
        bufSendConcat(idx);
        sendBuffer();
    }

    public void sendCallBackPet(int petId) {
        bufSendHead(8, (short) 1432);
        bufSendConcat(petId);
        sendBuffer();
    }

    public void sendFreePet(int petId) {
        bufSendHead(8, (short) 1434);
        bufSendConcat(petId);
        sendBuffer();
    }

    public void sendHuanTongPet(int petId) {
        bufSendHead(8, (short) 1451);
        bufSendConcat(petId);
        sendBuffer();
    }

    public void sendExpandPetBar(int petId) {
        bufSendHead(8, (short) 1452);
        bufSendConcat(petId);
        sendBuffer();
        CGame.showWait();
    }

    public void sendPetAllSkill(int avatarId) {
        bufSendHead(8, (short) 1436);
        bufSendConcat(avatarId);
        sendBuffer();
    }

    public void sendFeedPet(int avatarId, int pkgId) {
        bufSendHead(4 + 4 + 4, (short) 1438);
        bufSendConcat(avatarId);
        bufSendConcat(pkgId);
        sendBuffer();
    }

    public void sendPetLearSkill(int petIdx, int pkgId) {
        bufSendHead(4 + 4 + 4, (short) 1440);
        bufSendConcat(petIdx);
        bufSendConcat(pkgId);
        sendBuffer();
    }

    public void sendChangePetName(int petId, String newName) {
        byte[] nameBuf = getCSBytes(newName);
        int oldNameLen = nameBuf.length;
        // The header size covers the id, the int length prefix and the name bytes. A 6-byte name
        // gives 4 + 4 + 4 + 6 = 18.
        bufSendHead(4 + 4 + 4 + oldNameLen, (short) 1442);
        bufSendConcat(petId);
        bufSendConcat(oldNameLen);
        bufSendConcat(nameBuf);
        sendBuffer();
    }

    public void sendArenaRequest(byte arena) {
        bufSendHead((short) 20001);
        bufSendConcat(arena);
        sendBuffer();
    }

    public void sendOpenFanPai(int dwIndex) {
        bufSendHead((short) 20015);
        bufSendConcat((byte) dwIndex);
        sendBuffer();
        CGame.showWait();
    }

    public void sendRoulette(int point) {
        bufSendHead((short) 20013);
        bufSendConcat((byte) point);
        sendBuffer();
        CGame.showWait();
    }

    public void sendOpenPlayRecommend(short index) {
        bufSendHead((short) 20008);
        bufSendConcat(index);
        sendBuffer();
        CGame.showWait();

    }

    private void CMD_SC_POP_DIALOG() {
        CGame.s_PopDialogCallBackID = bufReadInt();
        CGame.s_PopDialogType = bufReadByte();
        CGame.s_PopIcon_ID = bufReadInt();
        CGame.s_PopDlgContent = bufReadString8();
        // A missing or empty text is replaced, so the dialog never shows blank.
        if ((CGame.s_PopDlgContent == null) || (CGame.s_PopDlgContent.length() == 0)) {
            CGame.s_PopDlgContent = "Parameter error !";
        }
        CGame.s_PopDialogButtonAmount = bufReadByte();
        // Only a single-button dialog carries its own callback id and label. Any other count reads
        // nothing more and uses the default label text.
        if (CGame.s_PopDialogButtonAmount == 1) {
            // The button box is created once and reused by later dialogs.
            if (CGame.Guide_Button == null) {
                CGame.Guide_Button = new UiFrame.uiBox(201, 202);
            }
            CGame.s_PopDialogButtonCallBackID = bufReadInt();
            CGame.s_ButtonName = bufReadString8();
        } else {
            CGame.s_ButtonName = CGame.getNString(232);
        }
        CGame.s_isShowGuide = true;
    }

    private void CMD_SC_GUIDE_DYNAMIC() {
        // This fills eight x/y pairs. x steps by 30 from -7 (8 - 15) to 203, and y is fixed at
        // 280. guideShortcutPositon needs at least 16 entries.
        for (int i = 0; i < 16; i += 2) {
            CGame.guideShortcutPositon[i] = (8 + 30 * (i >> 1) - 15);
            CGame.guideShortcutPositon[i + 1] = 280;
        }

        CGame.StateType = bufReadByte();
        CGame.guideMaxStep = bufReadByte();
        // Each step takes two ints. The step count is a signed byte, so a negative count throws
        // when the array is created.
        CGame.guideArrowInfor = new int[CGame.guideMaxStep * 2];
        for (int i = 0; i < CGame.guideMaxStep; i++) {
            CGame.guideArrowInfor[i * 2] = bufReadInt();
            CGame.guideArrowInfor[i * 2 + 1] = bufReadInt();
        }
        // The NPC id is present only for state type 3. Reading it for other types would consume
        // bytes meant for something else.
        if (CGame.StateType == 3) {
            CGame.guideNpcDefinedid = bufReadInt();
        }
        // Every new guide packet restarts the guide from its first step.
        CGame.guideStepIdx = 0;
    }

    private void CMD_SC_DYNAMICOP_DIALOG() {
        CGame.s_DOD_CallBackID = bufReadInt();
        CGame.s_DOD_MainTitle = bufReadString();
        CGame.s_DOD_SubTitle = bufReadString();
        CGame.s_DOD_SubTitle_2 = bufReadString();
        CGame.s_DOD_AmountStr = bufReadString();
        CGame.s_DOD_MaxNum = bufReadShort();
        CGame.s_DOD_ConsumeStr = bufReadString();
        // There is one short per entry, counted by the value read just above. A negative count
        // throws here, and all fields must be read in the server's order.
        CGame.s_DOD_operateArray = new int[CGame.s_DOD_MaxNum];
        for (int i = 0; i < CGame.s_DOD_MaxNum; i++) {
            CGame.s_DOD_operateArray[i] = bufReadShort();
        }
        CGame.s_DOD_Unit = bufReadString();
        CGame.s_DOD_Description = bufReadString();
        CGame.isShowDOD = true;
        CGame.endWait();
    }

    public void CMD_SC_ALL_PET_INFO() {
        if (bufReadByte() == 1) {
            // The pet count comes before the capacity bytes, but the pet records follow the cost
            // table. Reads must keep exactly this order.
            byte lenpet = bufReadByte();
            CPet.sInitPetCa = bufReadByte();
            CPet.sMaxPetCa = bufReadByte();
            // Slots below sInitPetCa cost nothing, and only the remaining costs are read from the
            // packet. This relies on sInitPetCa not exceeding sMaxPetCa, or the first loop runs
            // past the array.
            CPet.sExpandPetCost = new int[CPet.sMaxPetCa];
            for (int i = 0; i < CPet.sInitPetCa; i++) {
                CPet.sExpandPetCost[i] = 0;
            }
            for (int i = CPet.sInitPetCa; i < CPet.sMaxPetCa; i++) {
                CPet.sExpandPetCost[i] = bufReadInt();
            }
            // The called index is reset before the loop, so a list with no flagged pet leaves
            // s_calledPetIndex at -1.
            CPet.s_petsList.removeAllElements();
            CPet.s_calledPetIndex = -1;
            for (int i = 0; i < lenpet; i++) {
                CPet tempPet = new CPet();
                int skillTemp;
                tempPet.m_petViewId = bufReadShort();
                skillTemp = bufReadShort();
                tempPet.m_petFullValue = bufReadUnsignedByte();
                tempPet.m_petGenuis = skillTemp;
                // the top bit of the 16-bit value marks the currently called pet
                if (((skillTemp >> 15) & 1) > 0) {
                    CPet.s_calledPetIndex = i;
                    // When the short comes back sign-extended, adding 32768 drops the flag bit and
                    // leaves the plain value. For example, raw 0x8005 reads as -32763 and becomes
                    // 5.
                    tempPet.m_petGenuis = skillTemp + 32768;
                }
                tempPet.m_petLv = bufReadShort();
                // The length byte is read first as the argument, then that many name bytes are
                // read.
                tempPet.m_petName = bufReadString(0, bufReadByte());
                tempPet.m_petXingGe = bufReadByte();
                tempPet.SetPetView(tempPet.m_petViewId);
                tempPet.SetAnim(6);
                CPet.s_petsList.addElement(tempPet);
            }
            int HEIGHT_PET = 48;
            int MYPET_X = 28;
            int MYPET_Y = 46;
            // The slip is sized by capacity, not by the number of pets owned, so it covers every
            // slot up to sMaxPetCa.
            CGame.slipInstance = new CSlip(
                    MYPET_X,
                    MYPET_Y,
                    185,
                    HEIGHT_PET,
                    CPet.sMaxPetCa,
                    4,
                    2);

            CGame.SetSubState(48);
            CPet.changeState(1);
            CGame.InitPages(CPet.s_petsList.size(), 5);
            CPet.s_firstShowIndex = 0;
            CPet.s_petSelectIndex = 0;
        }
        // This runs whatever the status byte says, so the wait indicator also closes on a failed
        // reply.
        CGame.endWait();
    }
}
