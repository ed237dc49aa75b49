package lormetia.gamevn.mini;
import java.util.Vector;

/**
 * 网络通讯  客户端发送协议类
 */

public class NetComm implements DATA, IUnitDef, ICmdDef {
    /** 网络 */
    public GameNet m_netConn;
    /** 发送数据包 */
    public byte m_sendBuffer[];
    /** 发送数据包索引      */
    public short m_sendBufferPos = 0;

    public void CMD_SC_UPDATE_GUILD() {
        byte cmdId = bufReadByte();
        if (cmdId == 1) {
            Faction.s_MyGuildId = bufReadInt();
            Faction.s_MyGuildChairId = bufReadInt();
            Faction.s_MyGuildExp = bufReadInt();
            Faction.s_MyGuildGold = bufReadInt();
            Faction.s_MyGuildName = bufReadString8();
            Faction.s_MyGuildNotice = bufReadString8();
            Faction.s_MyGuildDesc = bufReadString8();
            Faction.s_MyGuildJifen = bufReadUnsignedShort();
            Faction.s_MyGuildExpend = bufReadUnsignedShort();
            Faction.s_MyGuildHYD = bufReadUnsignedShort();
            Faction.s_MyGuildHYDLastWeek = bufReadUnsignedShort();
            Faction.s_MyGuildLv = bufReadByte();
            Faction.s_MyGuildNum = bufReadByte();
            Faction.s_MyGuildSkill = bufReadByte();
            CPlayer guildChair = CActor.GetPlayer(CGame.s_GuildList, Faction.s_MyGuildChairId);

            if (guildChair != null) {
                Faction.s_MyGuildName = guildChair.m_Name;
            }
            CGame.s_MainChar.m_FactionName = Faction.s_MyGuildName;
            CGame.s_MainChar.m_guild = Faction.s_MyGuildId;
        } else if (cmdId == 0) {
            byte refreshFlag = bufReadByte();
            switch (refreshFlag) {
                case 0:
                    Faction.s_MyGuildId = bufReadInt();
                    break;
                case 1:
                    Faction.s_MyGuildChairId = bufReadInt();
                    CPlayer playerOfMyGuildId = CActor.GetPlayer(CGame.s_GuildList, Faction.s_MyGuildChairId);

                    if (playerOfMyGuildId != null) {
                        Faction.s_MyGuildName = playerOfMyGuildId.m_Name;
                        CGame.s_MainChar.m_FactionName = Faction.s_MyGuildName;
                    }
                    break;
                case 2:
                    Faction.s_MyGuildExp = bufReadInt();
                    break;
                case 3:
                    Faction.s_MyGuildGold = bufReadInt();
                    break;
                case 4:
                    Faction.s_MyGuildName = bufReadString8();
                    CGame.s_MainChar.m_FactionName = Faction.s_MyGuildName;
                    break;
                case 5:
                    Faction.s_MyGuildNotice = bufReadString8();
                    break;
                case 6:
                    Faction.s_MyGuildDesc = bufReadString8();
                    break;
                case 7:
                    Faction.s_MyGuildJifen = bufReadUnsignedShort();
                    break;
                case 8:
                    Faction.s_MyGuildExpend = bufReadUnsignedShort();
                    break;
                case 9:
                    Faction.s_MyGuildHYD = bufReadUnsignedShort();
                    break;
                case 10:
                    Faction.s_MyGuildHYDLastWeek = bufReadUnsignedShort();
                    break;
                case 11:
                    Faction.s_MyGuildLv = bufReadByte();
                    break;
                case 12:
                    Faction.s_MyGuildNum = bufReadByte();
                    break;
                case 13:
                    Faction.s_MyGuildSkill = bufReadByte();
                    break;
            }
        } else if (cmdId == 2) {
            int charid = bufReadInt();
            int offer = bufReadInt();
            CPlayer user = CActor.GetPlayer(CGame.s_GuildList, charid);

            if (user != null) {
                user.m_GuidOffer = offer;
            }
            if (CGame.s_MainChar.m_CharId == charid) {
                CGame.s_MainChar.m_GuidOffer = offer;
            }
        }
    }

    /** 弹出确认框 */
    public void CMD_SC_SHOWPOPBOX() {
        int x = 0;
        int y = 0;
        short popBoxie = bufReadShort();
        short popType = bufReadShort();
        byte popIndex = bufReadByte();
        short showTime = (short) bufReadShort();
        int sLen = bufReadByte();
        String boxContent = bufReadString(0, sLen);

        boxContent = Utils.ParseCombString(boxContent, "$");
        if (popBoxie >= 0 && popBoxie < CPopBox.POP_BOX_POS_MAP.length) {
            x = CPopBox.POP_BOX_POS_MAP[popBoxie][0];
            y = CPopBox.POP_BOX_POS_MAP[popBoxie][1];
        }


        CPopBox.AddBox(x, y, popType, popIndex, showTime, boxContent);
    }

    /** 交易／拍卖列表更新 */
    public void CMD_SC_AUCTION_QUERYLIST() {
        byte stype = bufReadByte();
        short sTotalPage = bufReadShort(); // 总页数
        short sPageIndex = bufReadShort(); // 当前第几页
        if (sPageIndex > 0)
            sPageIndex--;
        byte len = bufReadByte();
        if (len < 0 || stype < 0 || stype >= CSocialUi.MAX_LINES.length) {
            CGame.endWait();
            return;
        }

        CGame.s_CurLineIndex = 0;
        CGame.s_TotalPage = sTotalPage;
        if (CGame.s_CurPage > sPageIndex && len > 0) { // 向前翻页时选中最后一行
            CGame.s_CurLineIndex = len - 1;
        }
        CGame.s_CurPage = sPageIndex;
        CAuction.s_AuctionId = new int[len];
        CAuction.s_AuctionBeginPrice = new int[len];
        CAuction.s_AuctionCurPrice = new int[len];
        CAuction.s_AuctionFixPrice = new int[len];
        CAuction.s_AuctionItemName = new String[len];
        CAuction.s_AuctionIconId = new short[len];
        CAuction.s_AuctionItemCount = new byte[len];
        CAuction.s_AuctionItemQuality = new byte[len];
        CAuction.s_AuctionItemPal = new byte[len];
        CAuction.s_AuctionSeller = new String[len];
        CAuction.s_AuctionEndTime = new long[len];
        if (len > 0) {
            for (int i = 0; i < len; i++) {

                CAuction.s_AuctionId[i] = bufReadInt();  //拍卖ID
                CAuction.s_AuctionIconId[i] = bufReadShort();//物品图编号
                CAuction.s_AuctionItemName[i] = bufReadString8();
                if (stype == (byte) 13) {
                    CAuction.s_AuctionSeller[i] = CGame.s_MainChar.m_Name;
                } else {
                    CAuction.s_AuctionSeller[i] = bufReadString8();
                }
                CAuction.s_AuctionBeginPrice[i] = bufReadInt();
                CAuction.s_AuctionFixPrice[i] = bufReadInt();
                CAuction.s_AuctionCurPrice[i] = bufReadInt();
                CAuction.s_AuctionItemCount[i] = bufReadByte();
                CAuction.s_AuctionItemQuality[i] = bufReadByte();
                CAuction.s_AuctionItemPal[i] = bufReadByte();
                CAuction.s_AuctionEndTime[i] = bufReadLong();
            }
        }
        if (!CGame.CurSubStateIs(62))
            CGame.PushSubState(62);
        CSocialUi.Init(stype);
        CGame.setPageTouchRect(760, 160, CGame.s_pageTouchRect_Up, CGame.s_pageTouchRect_Down, false);
        // 最新的交易列表更新进来设置初始化CSlip对象
        CSocialUi.s_SocialSlip = new CSlip(13, 70, 210, 30, len, CSocialUi.MAX_LINES[stype], 2);
        CGame.s_refreshFlag = 3;
        CGame.endWait();
    }

    /** 保护时效激活 */
    public void CMD_SC_PROPERTY_SAFETY() {
        int time = bufReadInt();
        CGame.CountDwonStr = bufReadString8();
        CGame.CountDownLife = time + CGame.GetSysTime();
    }

    /** 收集资源 */
    public void CMD_SC_NOTIFY_GATHER_ITEM_POS() {
        int number = bufReadInt();
        for (int i = 0; i < number; i++) {
            short posX = bufReadShort();
            short posY = bufReadShort();
            byte delta = (byte) bufReadByte();
            int typeId = bufReadInt();
            if (delta == 0) {
                Map.sMapPointMap.remove(Map.MapPoint.getXYHashKey(posX, posY));
            } else {
                Map.sMapPointMap.put(Map.MapPoint.getXYHashKey(posX, posY), new Map.MapPoint(posX, posY, delta, typeId));
            }
        }
    }

    /** GM 请求收集客户端信息 */
    public void CMD_SC_GM_CHECKCLIENTINFO() {
        CollectInfor.initCollect(bufReadInt(), bufReadInt());
    }

    public void CMD_SC_INMAPCOUNTDOWN() {
        int mapId = bufReadInt();
        CGame.duplicateTimeLimit = bufReadInt();
        if (CGame.inDuplicate) {
            CGame.inDuplicateTimer = System.currentTimeMillis();
        }
    }

    /** 增加快速寻路国家信息 */
    public void CMD_SC_ADD_QUICK_ROUTING_INFO() {
        if (CMission.s_QuickRoutingInfos == null)
            CMission.s_QuickRoutingInfos = new Vector();
        CMission.s_QuickRoutingInfos.removeAllElements();
        byte len = (byte) bufReadByte();
        for (int i = 0; i < len; ++i) {
            CMission.MissPlace place = new CMission.MissPlace();
            if (place != null) {
                place.m_PlaceName = bufReadString8();
                place.m_LineId = bufReadByte();
                place.m_PlaceFlag = bufReadByte();
                place.m_PlaceZoneID = bufReadShort();
                place.m_PlaceX = bufReadShort();
                place.m_PlaceY = bufReadShort();
                CMission.s_QuickRoutingInfos.addElement(place);
            }
        }
    }

    /** 角色PK模式返回 */
    public void CMD_SC_CHAR_PK_STATE() {
        int pkState = bufReadByte();
        CGame.s_MainChar.m_PKState = (byte) pkState;
        CGame.s_UIrefreshFlag = 3;
        if (pkState == 0) {
            CGame.showMessageBox(CGame.getString(0, 429));
        } else {
            pkState = 429 + pkState;
            CGame.updateSysMsg(CGame.getString(0, pkState));
        }
    }

    /** 请求玩家PK模式广播 */
    public void CMD_SC_CHAR_PK_STATE_BOARDCAST() {
        int actorId = bufReadInt();
        int pkState = bufReadByte();

        CPlayer player = CActor.GetPlayerById(actorId);
        if (player != null) {
            player.m_PKState = (byte) pkState;
            if (player == CGame.s_MainChar) {
                pkState = 429 + pkState;
                CGame.updateSysMsg(CGame.getString(0, pkState));
            }
        }
    }

    /** 发送玩家犯罪值 */
    public void CMD_SC_CHAR_CRIME() {
        int actorId = bufReadInt();
        int crime = 0;
        crime = (int) bufReadInt();
        CPlayer player = CActor.GetPlayerById(actorId);
        if (player != null) {
            player.m_PKCrimePoint = crime;
        }
    }

    /** 订单信息返回，发起支付 */
    public void CMD_SC_ON_BUILD_ORDER_INFO() {
        CGame.endWait();
        CProtocolService.platFromUserInfo = bufReadString8();
        CProtocolService.serial = bufReadString8();
        CProtocolService.GetInstance().Pay();
    }

    /**
     * 发送数据
     */
    private void sendBuffer() {
        if (CGame.NET_CONFIG_USE_SPPEDCMWAP) {
            Utils.setInt(m_sendBuffer, 9, m_sendBufferPos - 13);
            Utils.setShort(m_sendBuffer, 13, (short) (m_sendBufferPos - 13));
        } else {
            Utils.setShort(m_sendBuffer, 0, m_sendBufferPos);
        }
        sendBuffer(m_sendBuffer, m_sendBufferPos);
    }

    /**
     * 发送数据
     * buf 数据数组
     * size 要发送数据的长度
     */
    private void sendBuffer(byte buf[], int size) {
        int len = GameNet.getCommandLength(buf);
        int cmd = GameNet.getCommandType(buf);
        if (CGame.NET_CONFIG_USE_SPPEDCMWAP) {
            len = Utils.getShort(buf, 13) & 0xFFFF;
            cmd = Utils.getShort(buf, 15) & 0xFFFF;
        }
        if (!CGame.NET_CONFIG_USE_SPPEDCMWAP && len != size) {
            String err = "len!=size " + len + "/" + cmd;
            Utils.debugNetLog(err);
            Utils.DBG_AddInfo(err);
        } else if (size >= 4) {
            CGame.s_strSendCmd = "send:" + cmd + "/" + len;
            if (!CGame.NET_CONFIG_USE_HTTP) {
                m_netConn.sendImmediately(buf, size);
            }
        }
    }

    /** 发送心跳包 */
    public void sendHeartBeat() {
        if (m_netConn != null && CGame.isNeedSendHeartBeat()) {
            sendHeartBeatPack();
        }
    }

    /** 发送心跳包 */
    public void sendHeartBeatPack() {
        CGame.m_HeartBeatTimer = CGame.GetRealTime();
        bufSendHead(8, (short) -1);
        bufSendConcat((int) CGame.m_HeartBeatTimer);
        sendBuffer();
        if (CGame.s_toDbgHeartBeat) {
            Utils.DBG_AddInfo("Send heartbeat package");
        }
    }

    public void sendTestHeartBeatPack() {
    }

    /**
     * 登录游戏服务器
     * account 账号ID
     * name 账号名 
     */
    public void Enter_GAME_SERVER(int account_id, String name) {
        byte CSBName[] = getCSBytes("240W");
        if (CSBName == null) {
            return;
        }
        byte[] nameBytes = getCSBytes(name);
        bufSendHead((CSBName.length) + (12) + (4) + (nameBytes.length),
                (short) 513);
        bufSendConcat(account_id);
        bufSendConcat(nameBytes.length);
        bufSendConcat(nameBytes);
        bufSendConcat(CSBName.length);
        bufSendConcat(CSBName);
        bufSendConcat(CGame.s_LoginServerId);
        bufSendConcat(10400);
        sendBuffer();
    }

    /**
     * 角色列表刷新
     * index 刷新角色列表起始位置
     */
    public void send_CharList_Refresh(int index) {
        bufSendHead(8, (short) 514);
        bufSendConcat(index);
        sendBuffer();
    }

    public void sendLineUpdate() {
        bufSendHead(4, (short) 519);
        sendBuffer();
    }

    /**
     * 角色选定
     * 选定角色ID
     * 评论内容
     * 刷新标志
     */
    public void sendCharacterSelected(int charId, byte content[], int nFlag) {
        bufSendHead(8 + 8 + 32, (short) 523);
        bufSendConcat(charId);
        bufSendConcat(nFlag);
        bufSendConcat(0);
        CGame.s_selectCharID = charId;
        sendBuffer();
    }

    /**
     * 角色切换地图
     * Map ID
     * 线路 ID
     * 评论内容
     * 刷新标志
     */
    public void sendChangeZone(int mapId, short lineId, byte content[], int nFlag) {
        try {
            bufSendHead((short) 524);
            bufSendConcat(mapId);
            bufSendConcat(lineId);
            sendBuffer();
        } catch (Exception err) {
            CGame.updateException("The sendChangeZone() function exception in class NetComm", err.toString());
            Utils.debugNetLog("sendChangeZone Err!");
        }
    }

    public void sendFlyMap(int mapId, int type) {
        bufSendHead((short) 600);
        bufSendConcat((byte) type);
        bufSendConcat(mapId);
        sendBuffer();
    }

    public void sendInitActors() {
        bufSendHead(4, (short) 525);
        sendBuffer();
    }

    public void sendSpriteResquest(int actorId) {
        bufSendHead(12, (short) 520);
        bufSendConcat(actorId);
        bufSendConcat((int) 0);
        sendBuffer();
    }

    public void sendCrossMapRouting(short posX, short posY, short mapid, short lineId) {
        bufSendHead(12, (short) 527);
        bufSendConcat(posX);
        bufSendConcat(posY);
        bufSendConcat(mapid);
        bufSendConcat(lineId);
        sendBuffer();
    }

    public void SendSpCode() {
        if (CGame.s_HasSendSpCode) {
            bufSendConcat((byte) 0);
        } else {
            bufSendConcat((byte) 1);
            Login.s_QERms[2] = 1;
            RMS_RecordStore.RMS(true, 5);
        }
        bufSendConcat(ILoginUrl.SP_CODE);
        bufSendString8(CGame.s_IMEI);
    }

    /** 注册 */
    public void sendRegister(String _user, String _pwd, String name) {
        if ((_user == null) || (_pwd == null)) {
            return;
        }
        CProtocolService _service = CProtocolService.GetInstance();
        // 注册命令   账号 密码  手机串号 手机信息 国家渠道  广告渠道
        String cmd = "REG_R";
        String param = "DKM";
        int sysinfo = CGame.s_isEmulator ? 0 : 8;
        String spid = ILoginUrl.SP_CODE;
        String chid = null;
        String aid = null;
        String imei = CGame.s_IMEI;



        ICallbackListener callback = new ICallbackListener() {
            @Override
            public void OnReply(JSonItem obj) {
            }
        };

        // 命令参数  注册命令  参数字符串
        JSonItem cmdObj = new JSonItem(JSonItem.TYPE_ARRAY);
        try {
            cmdObj.add(new JSonItem(JSonItem.TYPE_STRING, cmd));
            cmdObj.add(new JSonItem(JSonItem.TYPE_STRING, param));
            _service.Register(_user, CGame.md5.getMD5StringofStr(_pwd), imei, 10400, sysinfo, spid, chid, aid, callback, cmdObj);
        } catch (Exception ex) {
        }
    }

    /** 登陆 */
    public void sendLogin(int qa, String _user, String _pwd) {
        if ((_user == null) || (_pwd == null)) {
            return;
        }
        CProtocolService _service = CProtocolService.GetInstance();
        // 登陆命令   账号 密码  手机串号 手机信息 国家渠道  广告渠道
        String cmd = "LOGIN_R";
        String param = "DKM";
        int sysinfo = CGame.s_isEmulator ? 0 : 8;
        String spid = ILoginUrl.SP_CODE;
        String chid = null;
        String aid = null;
        String imei = CGame.s_IMEI;


        ICallbackListener callback = new ICallbackListener() {
            @Override
            public void OnReply(JSonItem obj) {
            }
        };

        // 命令参数  登陆命令  参数字符串
        JSonItem cmdObj = new JSonItem(JSonItem.TYPE_ARRAY);
        try {
            cmdObj.add(new JSonItem(JSonItem.TYPE_STRING, cmd));
            cmdObj.add(new JSonItem(JSonItem.TYPE_STRING, param));
            _service.Login(_user, CGame.md5.getMD5StringofStr(_pwd), imei, 10400, sysinfo, spid, chid, aid, callback, cmdObj);
        } catch (Exception ex) {
        }
    }

    /**
     * 修改密码
     * oldac 账号
     * oldps 旧密码
     * newps 新密码
     */
    public void sendChangePS(String oldac, String oldps, String newps) {
        if ((oldac == null) || (oldps == null) || (newps == null)) {
            return;
        }
        byte[] old = CGame.md5.getMD5ofStr(oldps);
        byte[] news = CGame.md5.getMD5ofStr(newps);
        byte[] accountBytes = getCSBytes(oldac);
        bufSendHead((4) + (accountBytes.length) + (4) + (old.length) + (4) + (news.length) + (4),
                (short) 259);
        bufSendConcat(accountBytes.length);
        bufSendConcat(accountBytes);
        bufSendConcat(old.length);
        bufSendConcat(old);
        bufSendConcat(news.length);
        bufSendConcat(news);
        sendBuffer();

    }

    /**
     *账号激活
     */
    public void sendAccountActive(String ac, String ps, String active) {
        if ((ac == null) || (ps == null) || (active == null)) {
            return;
        }

        CProtocolService _service = CProtocolService.GetInstance();
        String cmd = "ACTIVE_R";
        String param = "DKM";
        ICallbackListener callback = new ICallbackListener() {
            @Override
            public void OnReply(JSonItem obj) {
            }
        };

        // 命令参数  激活命令  参数字符串
        JSonItem cmdObj = new JSonItem(JSonItem.TYPE_ARRAY);
        try {
            cmdObj.add(new JSonItem(JSonItem.TYPE_STRING, cmd));
            cmdObj.add(new JSonItem(JSonItem.TYPE_STRING, param));
            _service.ActiveAccount(ac, CGame.md5.getMD5StringofStr(ps), active, null, null, callback, cmdObj);
        } catch (Exception ex) {
        }
    }

    /** 账号绑定 */
    public void sendAccountBind(String ac, String ps, String bindstr, String active) {
        if ((ac == null) || (ps == null)
                || (bindstr == null) || (active == null)) {
            return;
        }
        bufSendHead((short) 270);
        bufSendString8(ac);
        bufSendString8(ps);
        bufSendString8(bindstr);
        bufSendString8(active);
        sendBuffer();
    }

    /**
     * 无验证绑定
     * ac 账号ID
     * ps 密码
     * urlpsVal URL密码参数值
     */
    public void sendAccountFreeBind(String ac, String ps, String urlpsVal) {
        if ((ac == null) || (ps == null) || (urlpsVal == null)) {
            return;
        }
        bufSendHead((short) 272);
        bufSendString8(ac);
        bufSendString8(ps);
        bufSendString8(urlpsVal);
        sendBuffer();
    }

    /** 找回密码 (通过手机号) */
    public void sendFindPassword(String phone) {
        bufSendHead((short) 274);
        bufSendString8(phone);
        sendBuffer();
    }

    /** 通过手机号找回账号 */
    public void sendFindAccount(String phone) {
        bufSendHead((short) 275);
        bufSendString8(phone);
        sendBuffer();
    }

    /** 升级检测 */
    public void sendCheckVersion() {
        bufSendHead((short) 265);
        bufSendConcat(10400);
        bufSendConcat(ILoginUrl.SP_CODE);
        bufSendConcat((int) 8);
        bufSendString8(CGame.s_IMEI);
        sendBuffer();
    }

    /** 快速注册 */
    public void sendQuikeReg() {
        bufSendHead((short) 4100);
        bufSendConcat(ILoginUrl.SP_CODE);
        bufSendString8(CGame.s_IMEI);
        bufSendConcat(10400);
        sendBuffer();
    }

    /**
     * 创建角色
     * inputName 角色名
     * Sex 性别
     * Hair 发型
     */
    public void sendChracterCreate(int defaultCid, int Sex, int nCid, int Hair, String inputName) {
        if (inputName == null) {
            return;
        }

        byte[] name = getCSBytes(inputName);
        bufSendHead((short) 518);
        bufSendConcat((byte) defaultCid);
        bufSendConcat((byte) Sex);
        bufSendConcat((byte) nCid);
        bufSendConcat((byte) Hair);
        bufSendString(name, 33);
        sendBuffer();
    }

    /**
     * 删除角色 操作
     * index 角色列表中排序索引
     */
    public void sendChracterDelete(int index) {
        bufSendHead(8, (short) 515);
        bufSendConcat(index);
        sendBuffer();

    }

    /** 聊天查看道具信息 */
    public void sendChatSeeItem(int playerId, int ver, long itkey) {
        bufSendHead((short) 2500);
        bufSendConcat(playerId);
        bufSendConcat((int) ver);
        bufSendConcat(itkey);
        sendBuffer();
    }
}
