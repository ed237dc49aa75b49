package lormetia.gamevn.mini;
import java.util.Vector;

/**
 * Each handler reads its payload from the shared buffer. Reads must match the server's field order
 * and widths exactly, or every later field shifts.
 */
public class NetComm implements DATA, IUnitDef, ICmdDef {

    byte m_curCmdResp;

    // =====================================================
    // NPC聊天框选项
    // =====================================================

    private void CMD_CS_CHAT_TO_NPC() {
        // The whole packet is handled only while the wait box is up; otherwise nothing is read
        // from the buffer.
        if (CGame.isShowingWait()) {
            CGame.endWait();

            // =====================================================
            // 0. 返回并初始化判定
            // =====================================================
            CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();

            // Returns after closing the wait box and leaving for gameplay, but before reading any
            // of the payload.
            if (CGame.CurSubStateIs(7)
                    && CGame.currentMissId != 1) {
                return;
            }

            if (CGame.m_targActor != null) {
                CGame.s_TitleName = CGame.m_targActor.m_Name;
            }
            CGame.m_dialog_name = CGame.getNString(916);

            // =====================================================
            // 1. 基础信息
            // =====================================================
            CGame.PushSubState(1);

            // 聊天界面状态
            byte menuType = bufReadByte();
            String dialogTitle = CGame.getNString(917);
            // Only type 20 carries an extra string here, between the type byte and the chat text.
            // It later becomes the single extra menu item's label, so this read must stay in this
            // position.
            if (menuType == 20) {
                dialogTitle = bufReadString8();
            }
            // NPC聊天文字
            CGame.m_descp_infor = Utils.ParseCombString(bufReadString(0, bufReadUnsignedShort()), "$");

            // Reset before the loop, which counts entries whose type byte is 1.
            CGame.s_NpcFirstMissCount = 0;

            Vector vector = new Vector();
            byte missCount = bufReadByte();
            for (int i = 0; i < missCount; i++) {
                CMission.UnacceptMissInfo unacceptMissInfo = new CMission.UnacceptMissInfo();
                unacceptMissInfo.missionID = bufReadShort();
                byte byteData = bufReadByte();
                byte byteData2 = bufReadByte();
                // Packs the type into the high byte and 255 minus the status into the low byte.
                // For example, type 1 and status 3 give 256 + 252 = 508. The round trip at the
                // decode step holds for status 0..127; a negative status byte carries into the
                // type bits.
                unacceptMissInfo.missTypeAndStatus = 255 - byteData2 + (byteData << 8);
                byte missNameLen = bufReadByte();
                // A negative length reads no bytes and leaves the name null.
                if (missNameLen >= 0) {
                    unacceptMissInfo.missName = bufReadString(0, missNameLen);
                }
                vector.addElement(unacceptMissInfo);

                // 接新任务数量
                if (byteData == 1) {
                    CGame.s_NpcFirstMissCount++;
                }
            }

            // NPC脚本对话框回调ID
            CGame.m_ScriptDialogCallbackId = bufReadInt();

            // NPC的剧情
            byte belongMissCount = bufReadByte();
            String[] belongMissNameVec = new String[belongMissCount];
            int[] belongMissTaskIdVec = new int[belongMissCount];
            for (int i = 0; i < belongMissCount; i++) {
                byte belongMissNameLen = bufReadByte();
                if (belongMissNameLen >= 0) {
                    belongMissNameVec[i] = bufReadString(0, belongMissNameLen);
                }
                belongMissTaskIdVec[i] = bufReadShort();
            }

            // 菜单项由界面类型决定 放在任务与剧情之后
            int missionCount = missCount + belongMissCount;
            if (menuType == 0) {
                CGame.initMenu(1 + missionCount);
            } else if (menuType == 1) {
                CGame.initMenu(3 + missionCount);
                CGame.addMenuItem(CGame.getString(0, 270), 20013, 0, missionCount);
                CGame.addMenuItem(CGame.getString(0, 271), 20000, 0, 1 + missionCount);
            } else if (menuType == 2) {
                CGame.initMenu(2 + missionCount);
                CGame.addMenuItem(CGame.getString(0, 273), 20001, 0, missionCount);
            } else if (menuType == 3) {
                CGame.initMenu(2 + missionCount);
                CGame.addMenuItem(CGame.getString(0, 272), 20002, 0, missionCount);
            } else if (menuType == 4) {
                CGame.initMenu(4 + missionCount);
                CGame.addMenuItem(CGame.getString(0, 270), 20013, 0, missionCount);
                CGame.addMenuItem(CGame.getString(0, 271), 20000, 0, 1 + missionCount);
                CGame.addMenuItem(CGame.getString(0, 272), 20002, 0, 2 + missionCount);
            } else if (menuType == 6) {
                CGame.initMenu(2 + missionCount);
                CGame.addMenuItem(CGame.getNString(919), 20005, 0, missionCount);
            } else if (menuType == 5) {
                CGame.initMenu(2 + missionCount);
                CGame.addMenuItem(CGame.getString(0, 269), 20004, 0, missionCount);
            } else if (menuType == 8) {
                CGame.initMenu(2 + missionCount);
                CGame.addMenuItem(CGame.getNString(920), 20000, 0, missionCount);
            } else if (menuType == 9) {
                CGame.initMenu(4 + missionCount);
                CGame.addMenuItem(CGame.getString(0, 270), 20013, 0, missionCount);
                CGame.addMenuItem(CGame.getString(0, 271), 20000, 0, 1 + missionCount);
                String guildReflesh = CGame.getNString(921);
                CGame.addMenuItem(guildReflesh, 20010, 0, 2 + missionCount);
            } else if (menuType == 10) {
                CGame.initMenu(2 + missionCount);
                CGame.addMenuItem(CGame.getNString(922), 20000, 0, missionCount);
            } else if (menuType == 13) {
                CGame.initMenu(2 + missionCount);
                CGame.addMenuItem(CGame.getNString(923), 20011, 0, missionCount);
            } else if (menuType == 14) {
                CGame.initMenu(8 + missionCount);
                CGame.addMenuItem(CGame.getNString(82), 20014, 0, missionCount);
                CGame.addMenuItem(CGame.getNString(86), 20015, 0, 1 + missionCount);
                CGame.addMenuItem(CGame.getNString(87), 20016, 0, 2 + missionCount);
                CGame.addMenuItem(CGame.getNString(88), 20017, 0, 3 + missionCount);
                CGame.addMenuItem(CGame.getNString(85), 20018, 0, 4 + missionCount);
                CGame.addMenuItem(CGame.getNString(84), 20019, 0, 5 + missionCount);
                CGame.addMenuItem(CGame.getNString(83), 20020, 0, 6 + missionCount);
            } else if (menuType == 15) {
                CGame.initMenu(2 + missionCount);
                CGame.addMenuItem(CGame.getNString(925), 20000, 0, missionCount);
            } else if (menuType == 17) {
                CGame.initMenu(2 + missionCount);
                CGame.addMenuItem(CGame.getNString(926), 20000, 0, missionCount);
            } else if (menuType == 20) {
                CGame.initMenu(2 + missionCount);
                CGame.addMenuItem(dialogTitle, 20000, 0, missionCount);
            } else {
                CGame.initMenu(1 + missionCount);
            }

            // =====================================================
            // 2.1. 任务
            // =====================================================
            if (vector.size() > 1) {
                Utils.Math_Q_Sort(vector, 0, vector.size() - 1, 6);
            }

            for (int i = 0; i < vector.size(); i++) {
                CMission.UnacceptMissInfo unacceptMissInfo = (CMission.UnacceptMissInfo) vector.elementAt(i);
                if (unacceptMissInfo != null) {
                    byte missType = (byte) (unacceptMissInfo.missTypeAndStatus >> 8);
                    // Undoes the packing. With 508, the high byte gives type 1, and the low byte
                    // 252 read as a signed byte is -4, so 255 - (-4) = 259, which truncates to
                    // status 3.
                    byte missStatus = (byte) (255 - (byte) (unacceptMissInfo.missTypeAndStatus & 0xff));
                    // Passes the post-sort position, so menu order follows the sorted order, not
                    // arrival order.
                    CGame.addMissMenuItem(unacceptMissInfo.missName, unacceptMissInfo.missionID, missType, missStatus, i);
                }
            }

            // =====================================================
            // 2.2. NPC的剧情
            // =====================================================
            for (int i = 0; i < belongMissCount; i++) {
                // Story entries go directly after the missions, offset by missCount.
                CGame.addMenuItem(belongMissNameVec[i], 20009, belongMissTaskIdVec[i], i + missCount);
            }

            CGame.InitNpcChatPage(CGame.m_descp_infor, CGame.MenuItem);
        }
    }

    // =====================================================
    // 任务列表信息
    // =====================================================

    private void CMD_SC_QUERY_MISS_INFO() {
        // 如果是列表 每次都要清空之前的信息
        byte type = bufReadByte();

        // Bit 1 must be set for anything to be read. Bit 0 then chooses between the full list
        // (clear) and a single mission's detail (set).
        if ((type & 2) == 2) {
            if ((type & 1) != 1) {
                byte num = bufReadByte();

                // The list is rebuilt from scratch on each reply.
                CMission.s_UnacceptInfoVec.removeAllElements();
                for (int i = 0; i < num; i++) {
                    CMission.UnacceptMissInfo temp = new CMission.UnacceptMissInfo();
                    temp.missionID = bufReadShort();
                    temp.missTypeAndStatus = bufReadInt();
                    temp.missMinAcceptLv = bufReadByte();
                    temp.missName = bufReadString(0, bufReadByte());
                    CMission.s_UnacceptInfoVec.addElement(temp);
                }
                if (CMission.s_UnacceptInfoVec.size() > 0) {
                    CMission.sortMissInfo();
                    // Ten missions per page; an empty list skips sorting and paging.
                    CGame.InitPages(CMission.s_UnacceptInfoVec.size(), 10);
                }
                Mission.changeState(9);
                Mission.chooseID = 0;
            } else if ((type & 1) == 1) {
                CMission.s_MissDetial.missionId = bufReadShort();
                CMission.s_MissDetial.missTypeAndStatus = bufReadInt();
                CMission.s_MissDetial.minsMinAcceptLv = bufReadByte();
                byte missNmeLen = bufReadByte();
                CMission.s_MissDetial.missName = bufReadString(0, missNmeLen);
                byte npcNmeLen = bufReadByte();
                CMission.s_MissDetial.npcName = bufReadString(0, npcNmeLen);
                byte targetNmeLen = bufReadByte();
                CMission.s_MissDetial.mapName = bufReadString(0, targetNmeLen);
                CMission.s_MissDetial.lineId = bufReadByte();
                CMission.s_MissDetial.mapId = bufReadShort();
                CMission.s_MissDetial.mapX = bufReadShort();
                CMission.s_MissDetial.mapY = bufReadShort();
                CMission.s_MissDetial.bonusGold = bufReadInt();
                CMission.s_MissDetial.bonusBindGold = bufReadInt();
                CMission.s_MissDetial.bonusExp = bufReadInt();
                CMission.s_MissDetial.bonusGuildOffer = bufReadInt();
                CMission.s_MissDetial.bonusKudos = bufReadInt();
                CMission.s_MissDetial.bonusRep = bufReadInt();
                CMission.s_MissDetial.bonusWuxun = bufReadInt();
                Mission.changeState(10);
            }
        }
    }

    // =====================================================
    // 服务端心跳
    // =====================================================

    private void CMD_CS_TEST_HEARTBEAT() {
    }

    private void CMD_CS_HEARTBEAT() {
        // 服务端回传的时间戳与本地时间之差即为延迟
        int time = bufReadInt();
        // Example: echoed 1000 and clock now 1080 gives a ping of 80. The clock is cut to int
        // before subtracting, and a negative result is clamped to 0.
        int ping = (int) CGame.GetSysTime() - time;
        CGame.s_netPing = (ping < 0) ? 0 : ping;

        // 测试客户端展示心跳功能
        if (CGame.s_toDbgHeartBeat) {
            Utils.DBG_AddInfo(CGame.getNString(927));
        }
    }

    // =====================================================
    // 切换地图成功 收到资源信息
    // =====================================================
    private void CMD_SC_SEND_RES() {
        CGame.endWait();
        // Assumes the map resources can be reused until the checks below find a changed palette or
        // resource id.
        GameServer.sNoLoadMapRes = true;

        CGame.s_TileSetId = bufReadInt();
        byte sprCountInzone = bufReadByte();
        // Caps the count at 39 so the reads stay inside the 40-slot array. Slots that are not read
        // keep -1, and a negative count reads nothing.
        if (sprCountInzone >= 40) {
            Utils.debugError("TooManySprInzone " + sprCountInzone);
            sprCountInzone = 40 - 1;
        }
        int[] usedSprV = new int[40];
        for (int i = 0; i < 40; i++) {
            usedSprV[i] = -1;
        }
        for (int i = 0; i < sprCountInzone; i++) {
            usedSprV[i] = bufReadShort();
        }
        CGame.s_MainChar.m_ZoneId = CGame.s_ZoneId = bufReadInt();
        CGame.s_MapId = bufReadInt();
        CGame.s_WorldMapId = bufReadInt();

        byte tileSetPal = bufReadByte();
        int mapResId = bufReadUnsignedByte();

        CGame.s_GroundObjects.removeAllElements();

        // 调色板与地图资源都未变时 不重新加载地图资源
        if (CGame.s_TileSetPal != tileSetPal) {
            GameServer.sNoLoadMapRes = false;
        }
        if (CGame.s_MapResId != mapResId) {
            GameServer.sNoLoadMapRes = false;
        }

        CGame.usedSprInZone = usedSprV;
        CGame.s_TileSetPal = tileSetPal;
        CGame.s_MapResId = mapResId;
        CGame.freeZoneData();

        CGame.s_ZoneFlags = bufReadInt();
        CGame.s_MainChar.m_OrgId = bufReadByte();
        CGame.s_ZoneName = bufReadString8();
        // ---------------------------------
        // 传送点信息

        // 清空传送点列表
        CMission.s_CurMapTransPos.removeAllElements();

        byte transCount = bufReadByte();
        for (int i = 0; i < transCount; i++) {
            // bit0-6 传送门类型
            int transDoorType = bufReadUnsignedByte();
            // The low 7 bits give the door type, and bit 7 set marks a non-entrance door.
            byte type = (byte) (transDoorType & 0x7F);

            // bit7 传送门方向
            boolean isEntTransDoor;
            if ((transDoorType >> 7) == 0) {
                isEntTransDoor = true;
            } else {
                isEntTransDoor = false;
            }
            int targetMapId = bufReadInt();
            int transDoorX = bufReadInt();
            int transDoorY = bufReadInt();
            String targetMapName = bufReadString8();
            String transDoorName = bufReadString8();

            // A door with no target map takes its map name from the text between the first 【 and
            // the first 】, so "传送【洛阳】" gives "洛阳". The name is left as received if either mark is
            // missing or 】 comes first.
            if (targetMapId == 0 && !transDoorName.equals("")) {
                // 目标地图名取传送点名中【】之间的部分
                int tmpPos = transDoorName.indexOf("【");
                int tmpPos2 = transDoorName.indexOf("】");
                if (tmpPos >= 0 && tmpPos2 >= 0 && tmpPos2 > tmpPos) {
                    targetMapName = transDoorName.substring(tmpPos + 1, tmpPos2);
                }
            }

            // 创建传送点
            CGame.CreateTransDoor(type, transDoorX, transDoorY, targetMapId, targetMapName, transDoorName, (byte) 0, isEntTransDoor);

            // 直接插入路径分析节点
            CMission sInfo = new CMission();
            // Only entrance doors become routing nodes; exit doors are only drawn.
            if (isEntTransDoor) {
                sInfo.AddMapTransPos(targetMapId, targetMapName, transDoorX, transDoorY);
            }
        }

        // ---------------------------------
        // 绑定信息
        byte bindCount = bufReadByte();
        // A bind point is read only when the count is exactly 1. Any other value reads no further
        // bytes.
        if (bindCount == 1) {
            int targetMapId = bufReadInt();
            int bindDoorX = bufReadInt();
            int bindDoorY = bufReadInt();
            String targetMapName = bufReadString8();
            String transDoorName = "";
            CGame.CreateTransDoor((byte) 0, bindDoorX, bindDoorY, targetMapId, targetMapName, transDoorName,
                    (byte) 1, true);

            // 直接插入路径分析节点
            CMission sInfo = new CMission();
            sInfo.AddMapTransPos(targetMapId, targetMapName, bindDoorX, bindDoorY);
        }

        // Ids below 10000 leave any dungeon, and 10001..19999 enter one. Exactly 10000 and ids
        // from 20000 up leave the dungeon state unchanged.
        if (CGame.s_MapId < 10000) {
            // 清除副本
            CGame.clearDuplicate();
        } else if (CGame.s_MapId > 10000 && CGame.s_MapId < 20000) {
            CGame.clearDuplicate();
            CGame.inDuplicate = true;
        }
        // 准备下载
        CGame.s_isdowmloadMap = true;
        CSpriteMgr.FreeSpr(13);
        CGame.SWITCH_STATE(11);

        Utils.debugNetLog((int) CGame.s_MainChar.m_OrgId + "change map z=" + CGame.s_ZoneId + " M=" + CGame.s_MapId + " R=" + CGame.s_MapResId);
    }

    // =====================================================
    // 寻路请求
    // =====================================================

    private void CMD_SC_MAP_ROUTING() {
        byte sType = bufReadByte();

        // 跨地图寻路
        if (sType == 1) {
            // Any previous route is ended before the new destination and map chain are stored.
            CGame.endCrossMapRouting();
            // Keeps only the remainder, so 10023 routes to map 23. The value is read as a signed
            // short, so it cannot exceed 32767.
            int mapId = bufReadShort() % 10000;
            short targX = bufReadShort();
            short targY = bufReadShort();
            byte targCount = bufReadByte();

            CGame.setCrossMapDest(mapId, targX, targY);
            for (int i = 0; i < targCount; i++) {
                short map = bufReadShort();
                CGame.s_corssMaps.addElement(new Integer(map));
            }

            CGame.s_isCrossMapPathFinding = true;
            CGame.updateCrossMapRouting();
            // 原地图寻路
        } else if (sType == 0) {
            CGame.endCrossMapRouting();
            CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
            short tarX = bufReadShort();
            short tarY = bufReadShort();
            CPlayer.RideHorse();
            CGame.activePathFind(CGame.s_ZoneId, tarX, tarY);
        }
    }

    // =====================================================
    // 账号状态信息
    // =====================================================

    private void CMD_SC_ACC_STATES() {
        int states = bufReadInt();
        // Without a main character the state word is read but not kept.
        if (CGame.s_MainChar != null) {
            CPlayer.s_States = states;
            // Ban is checked before mute, so at most one message box shows.
            if (CPlayer.hasBeenBaned()) {
                CGame.showMessageBox(CGame.getNString(928));
            } else if (CPlayer.hasBeenMuted()) {
                CGame.showMessageBox(CGame.getNString(929));
            }
        }
    }

    // =====================================================
    // 进入服务器
    // =====================================================

    private void CMD_CS_ENTER_ZONE() {
        m_curCmdResp = bufReadByte();

        // Only response 1 advances; other values are kept in m_curCmdResp.
        if (1 == m_curCmdResp) {
            Char.changeState(11);
        }
    }

    // =====================================================
    // 刷线成功 发线
    // =====================================================

    private void CMD_CS_LINE_REFRESH() {
        Char.changeState(18);
        // The number of lines comes from the local name table, not the packet. One int is read per
        // entry and truncated to a byte.
        CGame.s_MaxLines = (byte) StringRes.NATION_NAME.length;
        CGame.NATION_LIST = new byte[CGame.s_MaxLines];
        for (byte i = 0; i < CGame.s_MaxLines; i++) {
            CGame.NATION_LIST[i] = (byte) bufReadInt();
        }
        // A first entry of 1 preselects camp 1.
        if (CGame.NATION_LIST[0] == 1) {
            Char.chooseID_CAMP = 1;
        }

        Char.m_curLine = 0;
        Char.changeState(5);
        Char.SetNbChar();
        Char.m_isSend = false;

        CGame.endWait();
    }

    // =====================================================
    // 角色信息
    // =====================================================

    private void CMD_SC_CHAR_LIST() {
        CGame.resetMapResConfig();
        CGame.s_ReconnectCounter = 0;

        byte charCount = bufReadByte();
        // This int is read and discarded to keep the following fields aligned.
        bufReadInt();
        Utils.debugInfo(CGame.getNString(930) + charCount);

        // 清空角色槽位
        for (int i = 0; i < 3; i++) {
            Char.m_charData[i].m_CharId = -1;
            Char.m_charData[i].m_Name = null;
        }

        byte hostPos = -1;
        for (int i = 0; i < charCount; i++) {
            // 角色位置
            byte powerPos = bufReadByte();
            // Guarded because the server count may exceed the index table.
            if (i < Char.m_CharIndex.length) {
                Char.m_CharIndex[i] = i;
            }

            // 角色名
            String rolename = bufReadFixedLenStr(0, 32 + 1);

            byte sex = bufReadByte();
            bufReadSkip(1);

            // 角色ID
            int charId = bufReadInt();
            // 武器编号
            int weaponId = bufReadInt();
            // 等级
            int level = bufReadInt();
            // 服装
            int fashionId = bufReadInt();

            // 所在线路
            int ext = bufReadInt();

            CPlayer player = new CPlayer();
            player.m_IsHost = true;
            player.SetPlayerData(rolename, charId, (byte) weaponId, (byte) fashionId);

            player.m_Level = (byte) level;
            player.m_lineId = (byte) ext;
            player.m_Sex = sex;
            ParseChangeDisplay(player, true);

            // 角色所在地名字
            player.m_ZoneName = bufReadString8();

            // Falls back when the sent slot is out of range or taken. The loop does not break, so
            // the last empty slot wins; with slots 0 and 2 empty, the character goes to 2.
            if (powerPos < 0 || powerPos >= Char.m_charData.length
                    || Char.m_charData[powerPos].m_Name != null) {
                for (int j = 0; j < 3; j++) {
                    if (Char.m_charData[j].m_Name == null) {
                        player.m_pos = (byte) j;
                    }
                }
            } else {
                player.m_pos = (byte) powerPos;
            }

            // Remembers the slot of the character stored for quick entry, so it can enter directly
            // without the selection screen.
            if (charId == Login.s_QERms[1]) {
                hostPos = player.m_pos;
            }

            Char.m_charData[player.m_pos] = player;
            Utils.debugInfo(CGame.getNString(931) + player.m_Name);
        }

        // Quick entry happens only if that character was found, and the flag is cleared on both
        // paths.
        if (CGame.s_isQuickEnter && hostPos >= 0) {
            // 快速进入游戏 跳过选角界面
            Char.SendCharEnterGame(Char.m_charData[hostPos], -1);
            CGame.s_isQuickEnter = false;
        } else {
            if (CGame.s_isQuickEnter) {
                CGame.s_isQuickEnter = false;
            }

            // Game data is freed and menu resources reloaded only when coming back from states 22
            // or 11.
            if (CGame.GET_CURRENT_STATE() == 22
                    || CGame.GET_CURRENT_STATE() == 11) {
                CGame.freeGameData();
                CGame.loadMainMenuRes();
            }
            CGame.SWITCH_STATE(10);
            Char.changeState(0);
            Char.m_charSeletedId = 0;
            Char.m_isGetEnd = true;

            GameServer.s_CharEntered = false;

            // 回到角色界面
            CGame.endCrossMapRouting();
            CGame.closeGuide();
            CGame.s_isShowGuide = false;
            CGame.NeedShowKingBattleHP = false;

            CGame.endWait();
        }
    }

    // =====================================================
    // 角色创建
    // =====================================================

    private void CMD_CS_CHAR_CREATE() {
        m_curCmdResp = bufReadByte();

        if (m_curCmdResp == 0) {
            // 角色位置
            byte powerPos = bufReadByte();

            // 角色名
            String rolename = bufReadFixedLenStr(0, 32 + 1);

            byte sex = bufReadByte();
            bufReadSkip(1);

            // 角色ID
            int charId = bufReadInt();
            // 武器编号
            int weaponId = bufReadInt();
            // 等级
            int level = bufReadInt();
            int fashionId = bufReadInt();
            // 所在线路
            int ext = bufReadInt();

            // 创建完毕 进入游戏
            CPlayer player = new CPlayer();
            player.m_IsHost = true;
            player.SetPlayerData(rolename, charId, (byte) weaponId, (byte) fashionId);
            ParseChangeDisplay(player, true);

            player.m_Level = (byte) level;
            player.m_lineId = (byte) ext;
            player.m_Sex = sex;

            // Same slot fallback as in the character list: the last empty slot wins.
            if (powerPos < 0 || powerPos >= Char.m_charData.length
                    || Char.m_charData[powerPos].m_Name != null) {
                for (int i = 0; i < 3; i++) {
                    if (Char.m_charData[i].m_Name == null) {
                        player.m_pos = (byte) i;
                    }
                }
            } else {
                player.m_pos = (byte) powerPos;
            }

            // Add player
            Char.m_charData[player.m_pos] = player;
            Char.SendCharEnterGame(player, -1);
        } else {
            Char.changeState(5);
            Char.SetNbChar();

            // Only codes 2 and 8 show a message; other failures are only logged.
            if (2 == m_curCmdResp) {
                CGame.showMessageBox(CGame.getString(45));
            } else if (8 == m_curCmdResp) {
                CGame.showMessageBox(CGame.getNString(808));
            }
            Utils.debugNetLog("del or creat char fail" + m_curCmdResp);
            CGame.endWait();
        }
    }

    // =====================================================
    // 更新贡献值
    // =====================================================

    private void CMD_SC_UPDATE_KUDOS() {
        CGame.s_MainChar.m_kudos = bufReadInt();
    }

    // =====================================================
    // 无法开发的功能
    // =====================================================

    private void CMD_SC_UNDEVELOPED() {
        CGame.showMessageBox(CGame.getNString(932));
    }

    // =====================================================
    // 角色删除
    // =====================================================

    private void CMD_CS_CHAR_DELETE() {
        m_curCmdResp = bufReadByte();

        // The wait box closes whether or not the delete succeeded.
        CGame.endWait();
        if (m_curCmdResp == 0) {
            Char.changeState(4);
            Char.m_isSend = false;
        }
    }
}
