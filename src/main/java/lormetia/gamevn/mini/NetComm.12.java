package lormetia.gamevn.mini;

public class NetComm implements DATA, IUnitDef, ICmdDef {
    byte m_curCmdResp;
    byte[] m_cmdToParse = null;
    int m_cmdToParseOff = 0;

    //客户端确认进入游戏服务器
    private void CMD_CS_ENTER_GAME_SERVER() {
        m_curCmdResp = bufReadByte();

        if (m_curCmdResp == 0) // 成功
        {
            Char.m_isSend = false;

            if (CGame.s_isQuickEnter) {
                CGame.showWait(7);
                CGame.s_NetComm.send_CharList_Refresh(0);
                // Returning here keeps the wait screen up and skips GoBackToMM while the character
                // list refresh is pending.
                return;
            } else {
                CGame.stopMessageBox();
                Char.changeState(4);
            }
        } else if (m_curCmdResp == 7) {
            CGame.showMessageBox(CGame.getNString(295));
            // Any failure drops the connection, so a retry has to build a new one.
            CGame.s_NetComm = null;
        } else if (m_curCmdResp == 9) {
            CGame.showMessageBox(CGame.getNString(933));
            CGame.s_NetComm = null;
        } else if (m_curCmdResp == 18) {
            CGame.showMessageBox(CGame.getNString(934));
            CGame.s_NetComm = null;
        } else {
            CGame.showMessageBox(CGame.getNString(291), 6);
            CGame.s_NetComm = null;
        }

        // Only failure codes reach this with quick enter on, because the success path returns
        // above.
        if (CGame.s_isQuickEnter) {
            Char.GoBackToMM();
        }

        CGame.endWait();

    }

    public static void PopVerUpdateRemind() {
        CGame.enterPopMenu(22, CGame.getNString(239), CGame.getNString(936), 4);
    }

    private void CMD_SC_GAME_SERVER_LIST() {
        int u_m;
        CGame.GameServerList.removeAllElements();

        u_m = bufReadUnsignedByte();

        if (u_m == 1) {
            CGame.showMessageBox(CGame.getNString(937));
        } else if (u_m == 2) {
            CGame.showMessageBox(CGame.getNString(938));
        } else if (u_m == 5) {
            // Text supplied by the server is wrapped in the same ^x/^t markers used for error
            // messages elsewhere.
            CGame.showMessageBox("^x" + bufReadString8() + "^t");
        } else if (u_m == 6) {
            CGame.showMessageBox(CGame.getNString(940));
        } else if (u_m == 14) {
            CGame.showMessageBox(CGame.getNString(941));
        } else if (u_m == 9) {
            PopVerUpdateRemind();
        } else if (u_m == 18) {
            String temp = bufReadString8();
            if (temp.length() > 0) {
                CGame.showMessageBox("^x" + temp + "^t");
            } else {
                CGame.showMessageBox(CGame.getNString(942));
            }
        } else if (u_m == 15) {
            CInputForm.Start((byte) 3, CGame.getNString(943), CGame.getNString(943));
        } else if (u_m == 16) {
            CGame.showMessageBox(CGame.getNString(944));
        } else if (u_m == 17) {
            CGame.showMessageBox(CGame.getNString(945));
        } else if (u_m == 19) {
            CGame.showMessageBox(CGame.getNString(946));
        } else if (u_m == 0) {
            Char.s_sendToGs = false;

            Char.CharServer server = null;

            // Account ID
            int m_accountId = bufReadInt();
            CGame.s_AccountId = m_accountId;
            // Login server ID
            CGame.s_LoginServerId = bufReadUnsignedByte();
            // Login key
            int length = bufReadInt();
            // The login key is length-prefixed with a 4-byte int, unlike the 8-bit-prefixed
            // strings around it.
            CGame.s_LoginKey = bufReadString(0, length);
            Utils.debugNetLog("LoginServerId=" + CGame.s_LoginServerId + " LoginKey=" + CGame.s_LoginKey);

            // Num of game servers
            u_m = bufReadUnsignedByte();

            if (u_m == 0) {
                // No game server on this account!
                CGame.endWait();
                CGame.showMessageBox(CGame.getNString(947));
                return;
            }
            // 开始填充到会列表中去
            Utils.debugNetLog("[DEBUG]SERVER LIST ");
            for (int i = 0; i < u_m; i++) {
                server = new Char.CharServer();

                server.mId = bufReadInt();
                server.m_name = bufReadString8();
                server.m_host = bufReadString8();
                server.m_port = bufReadUnsignedShort();
                server.m_WapHost = bufReadString8();
                server.m_WapPort = bufReadUnsignedShort();
                server.status = bufReadByte();

                // The current server is listed twice: a copy with the recommended prefix at the
                // front and the plain entry in its normal place. Because the copy is a new object,
                // the plain entry's name stays unprefixed.
                if (server.mId == Char.sCurGameServerId) {
                    Char.CharServer recommendedServer = new Char.CharServer();
                    recommendedServer.mId = server.mId;
                    recommendedServer.m_name = CGame.getNString(948) + server.m_name;
                    Char.LastChooseServerName = server.m_name;
                    recommendedServer.m_host = server.m_host;
                    recommendedServer.m_port = server.m_port;
                    recommendedServer.m_WapHost = server.m_WapHost;
                    recommendedServer.m_WapPort = server.m_WapPort;
                    recommendedServer.status = server.status;
                    CGame.GameServerList.insertElementAt(recommendedServer, 0);
                }

                CGame.GameServerList.addElement(server);
            }

            // The row count includes the duplicated recommended entry.
            CGame.slipInstance = new CSlip(40, 120, 160, 25, CGame.GameServerList.size(), 6, 2);

            // The login connection is released before the reference is dropped. Game server
            // traffic does not use it.
            if (CGame.s_NetComm != null) {
                CGame.s_NetComm.free();
            }

            CGame.s_NetComm = null;

            // 选人特效动画,循环播放
            CActor.s_selEffect = new CAnimation(CActor.EffectMap_GetSprite(37),
                    CActor.EffectMap_GetAnim(37));
            CActor.s_selEffect.m_isCycle = true;
            Char.s_InputName = null;

            Char.changeState(4);

            Char.m_account = m_accountId;
            Char.m_isSend = false;

            CPlayer.s_SkillUseTime = null;

            CGame.s_LoginQueueIndex = 0;

            if (CGame.s_isQuickEnter) {
                // serverID is reset so a failed quick enter falls back to the first list entry.
                Char.serverID = 0;
                Char.CharServer tempServer = Char.GetServerByID(Char.sCurGameServerId);
                // 快速进入
                if (tempServer != null && !tempServer.isInMaintain()) {
                    Char.init(false);
                    Char.ConnectToGameServer(tempServer);
                    // Returning skips endWait and the free() at the end while the game server
                    // connection is made.
                    return;
                } else {
                    CGame.SWITCH_STATE(10);
                    Char.changeState(13);
                }
            } else if (!CGame.s_isQuickEnter) {
                Char.serverID = 0;
                for (int s = 0; s < CGame.GameServerList.size(); s++) {
                    Char.CharServer pChar = (Char.CharServer) CGame.GameServerList.elementAt(s);
                    if (pChar != null && pChar.mId == Char.sCurGameServerId) {

                        // The recommended copy sits at index 0 with the same mId, so this loop
                        // always stops at 0 when the current server is in the list. serverID is a
                        // position in GameServerList, not a server id.
                        Char.serverID = s;
                        break;
                    }
                }

                CGame.SWITCH_STATE(10);
                Char.changeState(13);
            } else {
                Char.GoBackToMM();
            }

            Utils.debugNetLog("[DEBUG]Login OK");

            if (Login.m_save) {
                // Save the account and password
                RMS_RecordStore.RMS(true, 1);
            }
        } else {
            // Login failed
            CGame.showMessageBox(CGame.getNString(949));
        }

        CGame.endWait();

        free();
    }

    private void CMD_SC_LOGIN_QUEUE() {
        CGame.s_LoginQueueIndex = bufReadUnsignedShort();
        Utils.debugNetLog(CGame.getNString(950) + CGame.s_LoginQueueIndex);
    }

    private void CMD_CS_ENTER_ACCOUNT_SERVER() {
        m_curCmdResp = bufReadByte();

        Utils.debugLoading(CGame.getNString(951) + m_curCmdResp);

        // The login screen returns to state 2 whatever the result code is.
        Login.sz = 2;
        Login.changeState(2);

        if (1 == m_curCmdResp) {
            CGame.showMessageBox(CGame.getNString(952));
        } else if (m_curCmdResp == 0) {
            CGame.showMessageBox(CGame.getNString(953));
        } else if (5 == m_curCmdResp) {

            CGame.showMessageBox(CGame.getNString(954));

        } else {
            CGame.showMessageBox(CGame.getNString(955));
        }
        CGame.endWait();
    }


    void CMD_CSC_TD_ZHUANPAN() {
        int i = bufReadUnsignedByte();
        if (i == 3) //转盘
        {
            CGame.s_desItemDefineId = bufReadUnsignedShort();
            CGame.s_rouletteState = 2;

            CGame.s_DesItemIndex = CGame.RouletteGetDesItemIndex();
            // The wheel starts at the last item, with the timer reset, before spinning toward
            // s_DesItemIndex.
            CGame.s_curSelItemIndex = CGame.s_rouletteItems.length - 1;
            CGame.s_rouletteTimerInterval = 100;
            CGame.s_rouletteTimer = 0;
            CGame.s_rouletteIncreaseEffect = false;
        }
        CGame.endWait();
    }

    void CMD_SC_TD_ZHUANPAN_TAB() {
        int i = bufReadUnsignedByte();
        CGame.s_rouletteItems = new CItem[i];
        for (int j = 0; j < i; j++) {
            // Each item is parsed from its own reader starting at the current offset. Advancing
            // the offset by the bytes it consumed makes the next item start right after it. A
            // count of 0 leaves an empty array.
            CRWBuffer dis = new CRWBuffer(m_cmdToParse, m_cmdToParseOff);
            CItem item = CItem.InitOneItem(dis);
            m_cmdToParseOff += dis.getSize();
            CGame.s_rouletteItems[j] = item;
        }
        CGame.endWait();
        CGame.SetSubState(87);
    }

    private void COM_SC_PLAYRECOMMEND() {
        CGame.s_playRecommend = new CPlayRecommend();
        byte len = bufReadByte();
        CGame.s_playRecommend.m_TabType = new int[len];
        CGame.s_playRecommend.m_TabName = new String[len];
        for (int i = 0; i < len; i++) {
            CGame.s_playRecommend.m_TabType[i] = bufReadByte();
            CGame.s_playRecommend.m_TabName[i] = bufReadString8();
        }
        short count = bufReadShort();
        for (int i = 0; i < count; i++) {
            CPlayRecommend.PlayItem play = new CPlayRecommend.PlayItem();
            play.m_Id = bufReadShort();
            play.m_Type = bufReadByte();
            play.m_Name = bufReadString8();
            play.m_Time = bufReadString8();
            play.m_Lv = bufReadString8();
            CGame.s_playRecommend.m_Data.addElement(play);
        }
        // The display list shares the same Vector as the data, so later changes to m_Data show up
        // here.
        CPlayRecommend.m_showData = CGame.s_playRecommend.m_Data;
        CGame.s_playRecommend.m_slip = new CSlip(1, 110,
                570, 23,
                CPlayRecommend.m_showData.size(),
                6, 2);
        CGame.SetSubState(84);
    }

    private void CMD_SC_QUICK_REGISTER() {
        Login.changeRandom = true;
        CGame.endWait();
    }

    /**
     * 收到服务器回应　改密码
     */
    private void CMD_SC_CHANGE_PASSWORD() {
        m_curCmdResp = bufReadByte();

        if (1 == m_curCmdResp) {
            CGame.showMessageBox(CGame.getNString(956));
        } else if (m_curCmdResp == 0) {
            // Input fields are used by position: 0 user, 1 old password, 2 new password, 3
            // repeated password.
            Login.m_loginUser = CInputForm.m_InputString[0];
            Login.oldPassword = CInputForm.m_InputString[1];
            Login.m_loginPassword = CInputForm.m_InputString[2];
            Login.rPassword = CInputForm.m_InputString[3];

            RMS_RecordStore.RMS(true, 1);

            CGame.showMessageBox(CGame.getNString(957), 3);
        } else {
            CGame.showMessageBox(CGame.getNString(958));
        }
        CGame.endWait();
    }

    /**
     * 收到服务器回应  新注册
     */
    private void CMD_SC_REG_RESPONCE() {
        m_curCmdResp = bufReadByte();

        // The error text is always read, even on success, so the whole packet is consumed.
        String err = bufReadString8();

        if (m_curCmdResp == 0) {
            if (CInputForm.m_InputString != null) {
                Login.m_loginUser = CInputForm.m_InputString[0];
                Login.m_loginPassword = CInputForm.m_InputString[2];
                RMS_RecordStore.RMS(true, 1);
                CGame.showMessageBox(CGame.getString(0, 9), 2);
            }
        }
        else if (1004 == m_curCmdResp || m_curCmdResp == -20) {
            CGame.showMessageBox(CGame.getNString(960));
        } else if (1005 == m_curCmdResp) {
            CGame.showMessageBox(CGame.getNString(965));
        } else {
            CGame.showMessageBox("^x" + err + "^t");
        }
        CGame.endWait();
    }

    public void CMD_SC_DEL_ITEM() {
        byte package_ = bufReadByte();
        int dwItemDefId = bufReadUnsignedShort();
        byte pos = bufReadByte();
        byte dwItemDelReason = bufReadByte();

        CPackage cp = CPackage.GetPackByType(package_, false, 0);
        // The item is looked up before removal so its subtype can still be checked after the slot
        // is cleared. The lookup is by definition id in the player's bag, whatever package_ says.
        CItem item = CGame.s_MyPackage.GetItemById(dwItemDefId);

        if (cp != null) {
            cp.RemoveItem(pos, dwItemDelReason, true);
        }

        if (CGame.isShowingWait()) {
            CGame.endWait();
            CGame.s_SubStateInPackage = 0;
        }

        // Medicine checks and the free-space reminder only concern the player's own bag.
        if (cp == CGame.s_MyPackage && item != null) {
            if (item.m_SubType == 512
                    || item.m_SubType == 1024) {
                CGame.CheckMedTrue(package_);
            }
            // Reminder 21 is cleared once more than 3 slots are free.
            if (CGame.s_MyPackage.GetFreeGridNum() > 3) {
                CGame.RemoveRemind(21);
            }

        }

        CPackage.ClearExeItem();
    }

    public void CMD_SC_UPDATE_ITEM() {
//    BYTE        dwPackage;		//包裹容器
//    WORD        dwItemId;		//物品itemId
//    BYTE        dwPos;		
//    BYTE        dwFieldNum;
//    FOR(dwFieldNum) 
//        BYTE        dwFieldPos; 
//        INT         dwFieldValue; 
//    ENDFOR 

        int j = 0;
        byte dwPackage = bufReadByte();
        CPackage cp = CPackage.GetPackByType(dwPackage, false, 0);
        short dwItemId = bufReadShort();

        byte dwPos = bufReadByte();
        CItem item = cp.GetItem(dwPos, true);
        if (item == null) {
            // 物品属性更新出错!
            Utils.debugItem("updating the attrib of goods has error "
                    + " definition id " + dwItemId
                    + CGame.getNString(967) + dwPos);
        } else {
            byte dwFieldNum = bufReadByte();

            for (j = 0; j < dwFieldNum; j++) {
                byte dwFieldPos = bufReadByte();
                // 高2位为属性等级索引,低6位为属性索引
                BeginGetBit();
                // BeginGetBit resets the bit cursor, so the next two GetBit calls split dwFieldPos
                // into its top 2 bits (level 0..3, fitting the 4-row array) and its low 6 bits
                // (index 0..63). For example, 0x85 (1000 0101) gives level 2, index 5.
                int propLvIndex = GetBit(dwFieldPos, 2);
                int propindex = GetBit(dwFieldPos, 6);
                // The value is read before branching on the index, so the stream stays aligned
                // even for indices 43..63, which no branch handles.
                int dwFieldValue = bufReadInt();
                // Indices 0..36 go into the per-level property table. 37..42 set fixed item fields
                // instead.
                if (propindex < 37) {
                    if (item.m_Property == null) {
                        item.m_Property = new int[4][];
                    }

                    if (item.m_Property[propLvIndex] == null) {
                        item.m_Property[propLvIndex] = new int[37];
                    }
                    item.m_Property[propLvIndex][propindex] = dwFieldValue;
                } else if (propindex == 37) {
                    Utils.debugItem("update the item num to " + dwFieldValue
                            + " itemName : " + item.m_Name
                            + " itemPos : " + item.m_Pos);
                    // The count is narrowed to short, so only the low 16 bits are kept.
                    item.m_CurStackable = (short) dwFieldValue;
                    if (cp == CGame.s_MyPackage) {
                        ShortcutKey.UpdateShortCutItem(dwItemId);
                        CMission.UpdateItemCount(item.m_DefId,
                                CGame.s_MyPackage.GetItemTotalNum(item.m_DefId));
                    }
                    CGame.CheckMedFalse(dwPackage);
                } else if (propindex == 38) {
                    item.m_TotalDue = (short) (dwFieldValue);
                } else if (propindex == 39) {
                    item.m_CurDue = (short) (dwFieldValue);

                    if (dwPackage == 1) {
                        CGame.s_MyEquipPack.MyEquipDueRemind();
                    }
                } else if (propindex == 40) {
                    item.m_IncreaseLv = (byte) dwFieldValue;
                    Utils.debugNetLog(item.m_Name + "strong =" + item.m_IncreaseLv);
                } else if (propindex == 41) {
                    item.m_IsBind = (byte) dwFieldValue;
                    Utils.debugNetLog(item.m_Name + "bind =" + item.m_IsBind);
                } else if (propindex == 42) {
                    item.m_JieyinRecordArg = dwFieldValue;
                    Utils.debugNetLog(item.m_Name + "free value of record" + item.m_JieyinRecordArg);
                }

            }

            CPackage.ClearExeItem();
        }
    }

    public void CMD_SC_FIXOUT_EQUIP() {
        // Runs before any early return, so the pending item is cleared even when an error message
        // is shown.
        CPackage.ClearExeItem();
        int dwFunState = bufReadByte();
        int dwErrorCode = bufReadByte();

        if (dwFunState == 0) {
            if (dwErrorCode == 1) {
                CGame.showMessageBox(CGame.getNString(968));
                return;
            } else if (dwErrorCode == 2) {
                CGame.showMessageBox(CGame.getNString(969));
                return;
            } else if (dwErrorCode == 0) {
                // money
                bufReadShort();
                byte dwEquipPos = bufReadByte();
                byte dwPackPos = bufReadByte();
                short dwNuStart = bufReadShort();
                byte dwNuTarget = bufReadByte();

                CItem item = CGame.s_MyEquipPack.GetItem(dwEquipPos, true);
                CItem pItem = CGame.s_MyPackage.GetItem(dwPackPos);
                // The bag slot is emptied first. The equipped item is taken out only when
                // dwNuStart > 0, then it moves to bag slot dwNuTarget.
                CGame.s_MyPackage.RemoveItem(dwPackPos, true);

                if (dwNuStart > 0) {
                    CGame.s_MyEquipPack.RemoveItem(dwEquipPos, true);
                }
                pItem.m_Pos = (byte) dwEquipPos;
                CGame.s_MyEquipPack.AddItem(pItem, dwEquipPos);

                if (dwNuStart > 0 && item != null) {
                    item.m_Pos = (byte) dwNuTarget;
                    CGame.s_MyPackage.AddItem(item, item.m_Pos);
                }
            }
        } else if (dwFunState == 1) {
            if (dwErrorCode == 3) {
                CGame.showMessageBox(CGame.getNString(800));
            } else if (dwErrorCode == 0) {
                // money
                bufReadShort();
                byte dwEquipPos = bufReadByte();
                byte dwPackPos = bufReadByte();
                CItem pItem = CGame.s_MyEquipPack.GetItem(dwEquipPos, true);
                CGame.s_MyEquipPack.RemoveItem(dwEquipPos, true);
                pItem.m_Pos = (byte) dwPackPos;
                CGame.s_MyPackage.AddItem(pItem, dwPackPos);
            }
        }

        // Error codes 1 and 2 return above, so they do not reset the package sub-state.
        CGame.s_SubStateInPackage = 0;

    }

    public void CMD_SC_UPDATE_GOLD() {
        // type
        bufReadByte();
        CPackage.s_DepotGold = bufReadInt();

        CPackage.ClearExeItem();

    }

    public void CMD_SC_UPDATE_SHOP_GOLD() {
        // For gold types 0, 1 and 2 nothing is read from the packet.
        if (CPackage.s_GoldType != 0
                && CPackage.s_GoldType != 1
                && CPackage.s_GoldType != 2) {
            CPackage.s_OtherGold = bufReadInt();
        }

    }

    public void CMD_SC_UPDATE_ITEM_EXPAND() {
        //包裹容器
        byte dwPackage = bufReadByte();
        CPackage cp = CPackage.GetPackByType(dwPackage, false, 0);
        short dwItemId = bufReadShort();
        byte dwPos = bufReadByte();
        CItem item = cp.GetItem(dwPos, true);
        if (item == null) {
            // 物品属性更新出错!
            Utils.debugItem("updating goods extend attrib has error "
                    + " definite id" + dwItemId
                    + CGame.getNString(967) + dwPos);
        } else {
            byte dwFlag = bufReadByte();
            // A count of 0 replaces any previous data with an empty array.
            item.m_ExpandData = new int[dwFlag];
            for (int i = 0; i < dwFlag; i++) {
                item.m_ExpandData[i] = bufReadInt();
            }
        }
    }

    public void CMD_SC_HIDE_SHOW_NPC() {
        // The id is read unsigned. The cast to int below keeps the same 32 bits for the request.
        long npcId = bufReadUint();
        byte hide = bufReadByte();
        boolean needRequest = true;
        for (int i = 0; i < CActor.s_NpcList.size(); i++) {
            CNpc npc = (CNpc) CActor.s_NpcList.elementAt(i);
            if (npc != null && npcId == npc.m_CharId) {
                // Only 1 hides the NPC; any other value shows it.
                npc.m_invisible = (hide == 1);

                // A hidden NPC cannot stay selected.
                if (npc.m_invisible && CPlayer.s_SelActor == npc) {
                    CPlayer.s_SelActor = null;
                }
                needRequest = false;
                break;
            }
        }

        // 本地没有该Npc时向服务器请求完整数据
        if (needRequest) {
            RequestUnitFullData((int) npcId);
        }

    }

}
