package lormetia.gamevn.mini;
import java.util.Hashtable;

/**
 * 处理CRWBuffer里的命令。
 */
public class NetComm implements DATA, IUnitDef, ICmdDef {
    byte[] m_cmdToParse = null;
    int m_cmdToParseOff = 0;

    /**
     * 接收队伍成员信息。
     */
    public void CMD_SC_TEAM_INIT() {
        // Old members are cleared first so that the list holds only the members in this packet.
        CPlayer.ClearTeamMembers();
        byte memCount = bufReadByte();
        CPlayer.s_TeamId = bufReadShort();
        int leaderId = bufReadInt();
        CPlayer.s_TeamLeaderID = leaderId;

        for (int i = 0; i < memCount; i++) {
            int orgId = bufReadInt();
            // low 7 bits: job, high bit: sex
            int tmpInfo = bufReadUnsignedByte();
            // Example: a byte of 0x83 gives job 3 and sex 1; the unsigned read keeps the high bit
            // from sign-extending into the shift.
            int job = tmpInfo & 0x7F;
            int sex = tmpInfo >> 7;
            int icon = bufReadUnsignedByte();
            int level = bufReadUnsignedByte();
            int hpPercent = bufReadUnsignedByte();
            int mpPercent = bufReadUnsignedByte();
            String strName = bufReadString8();
            // A member already in the team list is updated in place and is appended only if
            // missing, so repeated packets never duplicate a member.
            CPlayer player = CActor.GetPlayer(CGame.s_teamList, orgId);
            if (player == null) {
                player = new CPlayer();
                CGame.s_teamList.addElement(player);
            }
            player.m_Sex = (byte)sex;
            player.SetPlayerData(strName, orgId, (byte)job, (byte)icon);
            player.SetRelation(2);
            CPlayer.SetTeamWithZoneActor(orgId);
            player.m_Properties[14] = 100;
            player.m_Properties[15] = 100;
            player.m_HpPct = (byte)hpPercent;
            player.m_MpPct = (byte)mpPercent;
            player.m_Level = (byte)level;
            player.m_IsOnline = 1;
            // The leader gets team state 2, and so does the main character when it is the leader.
            if (orgId == leaderId) {
                player.m_TeamState = 2;
                if (leaderId == CGame.s_MainChar.m_CharId) {
                    CGame.s_MainChar.m_TeamState = 2;
                }
            }
        }
        Utils.debugNetLog("The information of team : number of person" + memCount);
        CGame.endWait();
    }

    /**
     * 道具强化确认包
     */
    private void CMD_SC_INTENSIFY_ITEM_CONFIRM() {
        String tipsInfo = bufReadString();
        if (CGame.CurSubStateIs(47)) {
            CPackage.InitRemind(tipsInfo, 20);
        }
        CGame.endWait();
    }

    /**
     * 接阴包
     */
    private void CMD_SC_JIEYIN_ITEM_CONFIRM() {
        String tipsInfo = bufReadString();
        CPackage.s_WeaponPlayType = bufReadByte();
        if (CGame.CurSubStateIs(47)) {
            CPackage.InitRemind(tipsInfo, 22);
        }
        CGame.endWait();
    }

    /**
     * GUI发送
     */
    private void CMD_SC_SEND_GUI() {

        byte stateBagSend = bufReadByte();

        CPackage.s_SendIncreaseBagState = bufReadByte();

        // Only state 0 builds a new increase pack and reads its titles. Other states add items to
        // the existing s_IncreasePack, so it must already have been built by an earlier state-0
        // packet.
        if (stateBagSend == 0) {
            CPackage.s_IncreaseType = bufReadByte();
            CGame.s_StatePackageTitle = bufReadString();

            CPackage.s_IncreaseHelp = bufReadString();

            CPackage.s_IncreasePress0Text = bufReadString();
            CPackage.s_IncreaseIsAllowFlush = (int)bufReadUnsignedByte();

            CGame.s_IncreasePack = new CPackage(2, 10, 0);
            CGame.s_IncreasePack.InitTouchRect();
            CGame.s_IncreasePack.Clear();
        }
        byte gridNum = bufReadByte();

        // All 10 slot rules are reset to -1 first, so any slot the packet does not list is left
        // with no filter and no stack limit.
        for (int i = 0; i < 10; i++) {
            CPackage.s_includeSubTypeFlag[i] = -1;
            CPackage.s_excludeSubTypeFlag[i] = -1;
            CPackage.s_GridMaxStackAble[i] = -1;
        }
        for (byte i = 0; i < gridNum; i++) {
            byte pos = bufReadByte();

            int includeSubTypeFlag = bufReadInt();
            int excludeSubTypeFlag = bufReadInt();

            short maxStackNum = bufReadShort();
            short curStackNum = bufReadShort();

            CPackage.s_includeSubTypeFlag[pos] = includeSubTypeFlag;
            CPackage.s_excludeSubTypeFlag[pos] = excludeSubTypeFlag;
            CPackage.s_GridMaxStackAble[pos] = maxStackNum;

            if (curStackNum > 0) {

                // The item is parsed from a second reader that starts at the current offset. The
                // offset is then advanced by its size, so the stack byte and later fields are read
                // from just past the item.
                CRWBuffer rb = new CRWBuffer(m_cmdToParse, m_cmdToParseOff);
                CItem p_item = CItem.InitOneItem(rb);
                m_cmdToParseOff += rb.getSize();
                byte stack = bufReadByte();

                // Any item already in this slot is taken out before the new one is added, so a
                // resent slot replaces its contents instead of stacking onto them.
                if (CGame.s_IncreasePack.GetItem(pos) != null) {
                    CPackage.LocalModifyPack(false, CGame.s_IncreasePack, CGame.s_IncreasePack.GetItem(pos), CGame.s_IncreasePack.GetItem(pos).m_CurStackable);
                }
                CPackage.LocalModifyPack(true, CGame.s_IncreasePack, p_item, stack, true, pos);
            }
        }
        CPackage.s_RceiveType = bufReadByte();

        byte num = bufReadByte();
        CPackage.s_ShowFlag = new int[num];
        for (int i = 0; i < num; i++) {
            CPackage.s_ShowFlag[i] = bufReadInt();
        }
        if (stateBagSend == 0) {
            CGame.InitStatePackage(3, true);
        }

        CGame.endWait();
    }

    /**
     * 武器强化
     */
    private void CMD_SC_INTENSIFY_RESULT() {
        byte type = bufReadByte();
        // This byte is unused but must be consumed so that result, up and newId are read from the
        // right offsets.
        bufReadByte();
        byte result = bufReadByte();
        byte up = bufReadByte();
        byte newId = bufReadByte();
        CGame.s_MyPackage.filterIncrePackage();
        CGame.s_IncreaseAnim.reset();
        switch (type) {
            case 0x00:
                CPackage.s_ShowIncreaseEffect = true;
                Sound.startSoundMixer(6, 0, 0);
                CPackage.RespIncreaseResult(result, newId, up);
                break;
            case 0x01:
                CPackage.RespIncreaseResult(result, newId, up);
                break;
            default:
                break;
        }

        CGame.s_refreshFlag = 3;
        CGame.endWait();
    }

    private void CMD_SC_INTENSIFY_MULTI_RESULT() {
        byte type = bufReadByte();
        bufReadByte();
        byte num = bufReadByte();

        CGame.s_MyPackage.filterIncrePackage();
        CGame.s_IncreaseAnim.reset();
        // For any type other than 0 or 1, the per-entry triples are not read.
        switch (type) {
            case 0x00:
                CPackage.s_ShowIncreaseEffect = true;
                Sound.startSoundMixer(6, 0, 0);
                for (int i = 0; i < num; i++) {
                    byte result = bufReadByte();
                    byte up = bufReadByte();
                    byte newId = bufReadByte();
                    CPackage.RespIncreaseMultiResult(result, newId, up, i);
                }
                break;
            case 0x01:
                for (int i = 0; i < num; i++) {
                    byte result = bufReadByte();
                    byte up = bufReadByte();
                    byte newId = bufReadByte();
                    CPackage.RespIncreaseMultiResult(result, newId, up, i);
                }
                break;
            default:
                break;
        }

        CGame.s_refreshFlag = 3;
        CGame.endWait();
    }

    private void CMD_SC_AUTO_INTENSIFY() {
        if (bufReadByte() == 1) {
            // The minimum level comes before the maximum on the wire, so it is held in a local
            // until the maximum has been read.
            byte minLv = bufReadByte();
            CGame.sIncresMaxLv = bufReadByte();
            CGame.sIncresMinLv = minLv;
            CGame.sIncresBindCond = bufReadByte() == 1 ? true : false;
            CGame.InitMultiChooseGroup(0);
        }
        else {
            CPackage.s_AutoIntensify = bufReadByte() == 1 ? true : false;
            // A system message is shown only when auto intensify has been turned off.
            if (!CPackage.s_AutoIntensify) {
                CGame.updateSysMsg(CGame.getNString(971), true);
            }
        }
    }

    private void CMD_SC_ITEM_OP_INIT_BAG_ITEMS() {
        // Outside package state 3, or with no package, nothing is read from the packet.
        if (CGame.s_StatePackageType == 3
                && CGame.s_MyPackage != null) {
            CPackage.s_CurSelItem = null;
            if (bufReadByte() == 1) {
                // The previous map is kept in m_OriginItemMap. Flag 1 replaces the shown map with
                // the server's list; otherwise the shown map is filled with copies, so changes to
                // it leave the original items untouched.
                CGame.s_MyPackage.m_OriginItemMap = CGame.s_MyPackage.m_ItemMap;
                CGame.s_MyPackage.m_ItemMap = new Hashtable();
                byte num = bufReadByte();
                for (int i = 0; i < num; i++) {
                    CRWBuffer rb = new CRWBuffer(m_cmdToParse, m_cmdToParseOff);
                    CItem item = CItem.InitOneItem(rb);
                    m_cmdToParseOff += rb.getSize();
                    CGame.s_MyPackage.AddItem(item, item.m_Pos);
                }
                CGame.s_MyPackage.filterIncrePackage();
                CPackage.s_ItemBeChoosePos = -1;
            }
            else {
                Hashtable altMap = new Hashtable();
                int gridNum = CGame.s_MyPackage.m_GridNum;
                for (int i = 0; i < gridNum; i++) {
                    CItem item = CGame.s_MyPackage.GetItem(i);
                    if (item != null) {
                        CItem altItem = new CItem();
                        altItem.CopyProperty(item);
                        altItem.m_Pos = item.m_Pos;
                        altMap.put(new Integer(altItem.m_Pos), altItem);
                    }
                }
                CGame.s_MyPackage.m_OriginItemMap = CGame.s_MyPackage.m_ItemMap;
                CGame.s_MyPackage.m_ItemMap = altMap;
                CGame.s_MyPackage.filterIncrePackage();
                CPackage.s_ItemBeChoosePos = -1;
            }
        }
    }

    private void CMD_SC_ITEM_OP_PUT_IN_ITEM() {
        if (CGame.s_StatePackageType != 3
                || CGame.s_BottomPack == null
                || CGame.s_TopPack == null) {
            return;
        }
        if (bufReadByte() == 1) {
            bufReadInt();
            int itemStack = bufReadUnsignedByte();
            bufReadByte();
            byte topPos = bufReadByte();
            byte itemSelState = bufReadByte();
            CItem item = CItem.InitOneItem(new CRWBuffer(m_cmdToParse, m_cmdToParseOff));
            if (item == null) {
                return;
            }
            item.m_CurStackable = (short)(byte)itemStack;
            item.m_Pos = (byte)topPos;
            item.m_RectFlag = (byte)itemSelState;
            CGame.s_TopPack.RemoveItem(topPos);
            CGame.s_TopPack.AddItem(item, topPos);
        }
        else {
            //change stackable
            int itemId = bufReadInt();
            int itemStack = bufReadUnsignedByte();
            byte invPos = bufReadByte();
            byte topPos = bufReadByte();
            byte itemSelState = bufReadByte();
            CItem itemFrom = CGame.s_BottomPack.GetItem(invPos);
            CItem itemTo = CGame.s_TopPack.GetItem(topPos);
            CPackage.s_CurSelItem = null;
            // The move is ignored unless the source slot still holds the same item with at least
            // the requested count.
            if (itemFrom == null
                    || itemFrom.m_DefId != itemId
                    || itemFrom.m_CurStackable < itemStack) {
                return;
            }
            if (itemTo == null) {
                itemTo = new CItem();
                itemTo.CopyProperty(itemFrom);
                itemTo.m_CurStackable = (short)(byte)itemStack;
                itemTo.m_Pos = (byte)topPos;
                itemTo.m_RectFlag = (byte)itemSelState;
                itemFrom.m_CurStackable -= (byte)itemStack;
                CGame.s_TopPack.AddItem(itemTo, topPos);
                // The source slot is cleared once its stack reaches zero.
                if (itemFrom.m_CurStackable == 0) {
                    CGame.s_BottomPack.RemoveItem(invPos);
                }
            }
            else {
                // Merging into an occupied slot happens only when the combined count fits the
                // slot's total; otherwise neither stack changes.
                boolean remaining = itemTo.m_CurStackable + itemStack <= itemTo.m_TotalStackable;
                if (remaining) {
                    itemTo.m_CurStackable += itemStack;
                    itemFrom.m_CurStackable -= itemStack;
                }
            }
        }
    }

    private void CMD_SC_ITEM_OP_PUT_OUT_ITEM() {
        if (CGame.s_StatePackageType != 3
                || CGame.s_BottomPack == null
                || CGame.s_TopPack == null) {
            return;
        }
        bufReadInt();
        int itemStack = bufReadUnsignedByte();
        byte topPos = bufReadByte();
        byte invPos = bufReadByte();
        CItem itemFrom = CGame.s_TopPack.GetItem(topPos);
        if (itemFrom == null || itemFrom.m_CurStackable < itemStack) {
            return;
        }
        itemFrom.m_CurStackable -= itemStack;
        if (itemFrom.m_CurStackable == 0) {
            CGame.s_TopPack.RemoveItem(topPos);
        }
        // An invPos of -1 takes the count out of the top pack without adding anything to the
        // bottom pack.
        if (invPos != (byte)-1) {
            CGame.s_BottomPack.SCheckAddItem(itemFrom, itemStack, -1);
        }
    }

    private void CMD_SC_ITEM_OP_CHANGE_SELECTED() {
        if (CGame.s_StatePackageType != 3
                || CGame.s_TopPack == null) {
            return;
        }
        bufReadInt();
        byte topPos = bufReadByte();
        byte itemSelState = bufReadByte();
        CItem itemFrom = CGame.s_TopPack.GetItem(topPos);
        if (itemFrom == null) {
            return;
        }
        itemFrom.m_RectFlag = (byte)itemSelState;
    }

    private void CMD_SC_ITEM_UPDATE_EXTRA_DESC() {
        // Java evaluates arguments left to right, so the fields are read in wire order: byte,
        // byte, int, then an 8-bit-length string.
        CGame.UpdateItemExtraDesc(bufReadByte(), bufReadByte(), bufReadInt(), bufReadString8());
    }

    private void CMD_CS_REQUEST_ITEM_OP_MENU() {
        if (!CGame.CurSubStateIs(47)
                || CGame.s_ActivePack == null) {
            return;
        }
        // Flag 1 sends an explicit list of menu entries; any other value builds the full menu.
        if (bufReadByte() == 1) {
            //Create menu by indices
            byte num = bufReadByte();
            int[] menu = new int[num];
            for (int i = 0; i < num; i++) {
                menu[i] = bufReadInt();
            }
            CGame.s_ActivePack.InitMenus(menu);
        }
        else {
            //Create all menu
            CGame.s_ActivePack.InitMenu();
        }
    }

    private void CMD_SC_TARGETBUSY() {
        // Codes 1 to 6 share one message; code 7 and unknown codes show nothing.
        switch (bufReadByte()) {
            case 1:
                CGame.updateSysMsg(CGame.getNString(972));
                break;
            case 2:
                CGame.updateSysMsg(CGame.getNString(972));
                break;
            case 3:
                CGame.updateSysMsg(CGame.getNString(972));
                break;
            case 4:
                CGame.updateSysMsg(CGame.getNString(972));
                break;
            case 5:
                CGame.updateSysMsg(CGame.getNString(972));
                break;
            case 6:
                CGame.updateSysMsg(CGame.getNString(972));
                break;
            case 8:
                CGame.updateSysMsg(CGame.getNString(973));
                break;
            case 9:
                CGame.updateSysMsg(CGame.getNString(974));
                break;
            case 10:
                CGame.updateSysMsg(CGame.getNString(975));
                break;
            case 11:
                CGame.updateSysMsg(CGame.getNString(976));
                break;
            case 12:
                CGame.updateSysMsg(CGame.getNString(977));
                break;
            case 13:
                CGame.updateSysMsg(CGame.getNString(978));
                break;
            default:
                break;
        }
    }

    public void CMD_SC_TEAM_ABOUT() {
        CPlayer.s_TeamId = bufReadShort();
        CPlayer.s_TeamLeaderID = bufReadInt();
    }

    public void CMD_SC_BATTLE_STARTNEW() {
        byte result = bufReadByte();
        int zoneId = bufReadInt();
        CGame.SetZoneFlag(zoneId);
        CGame.s_BatteStarted = true;
        switch (result) {
            // Only results 1 and 2 reset both team scores to zero.
            case 1:
            case 2:
                CGame.s_Blue_Mark = 0;
                CGame.s_Red_Mark = 0;
                break;
            default:
                break;
        }
        Utils.debugNetLog(CGame.getNString(979));
    }

    public void CMD_SC_BATTLE_COUNT() {
        CGame.tempDupNeedRefreshBG = true;
        byte battleType = bufReadByte();
        byte battleResult = bufReadByte();
        CGame.s_BattleType = battleType;
        CGame.battleResult = battleResult;
        CGame.sBattleTileStr = bufReadString8();
        CGame.sBattleEndValueCommon[0] = bufReadInt();
        CGame.sBattleEndValueCommon[1] = bufReadInt();
        CGame.sBattleEndValueCommon[2] = bufReadInt();
        CGame.sBattleEndValuePerson[0] = bufReadInt();
        CGame.sBattleEndValuePerson[1] = bufReadInt();
        // The fixed fields are followed by a counted list of label and value pairs; the count is
        // read as a signed byte.
        int num = bufReadByte();
        CGame.sBattleEndUnFixedStr = new String[num];
        CGame.sBattleEndUnFixedVal = new int[num];
        for (int i = 0; i < num; i++) {
            CGame.sBattleEndUnFixedStr[i] = bufReadString8();
            CGame.sBattleEndUnFixedVal[i] = bufReadInt();
        }
        CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
        CGame.SetSubState(29);
        CGame.tempDupState = 0;
    }

    public void CMD_SC_BATTLE_OPEN() {
        byte battleType = bufReadByte();
        if (CGame.enterPopMenu(21, CGame.getString(177), CGame.getNString(980), 4)) {
            CGame.m_BattleType = battleType;
        }
    }

    public void CMD_SC_BATTLE_FINISH() {
        Utils.debugNetLog(CGame.getNString(981));
    }

    public void CMD_SC_BATTLE_UPDATE_MARK() {
        byte playerNum = bufReadByte();
        // Entries are numbered from 1. The entry whose number equals the main character's m_OrgId
        // sets the blue score. Every other entry overwrites the red score, so the last one read is
        // the one kept.
        for (int i = 1; i <= playerNum; i++) {
            if (i == CGame.s_MainChar.m_OrgId) {
                CGame.s_Blue_Mark = bufReadByte();
            }
            else {
                CGame.s_Red_Mark = bufReadByte();
            }
        }
    }
}
