package lormetia.gamevn.mini;

                // ------------------------------------------------------
                // NetComm
                // ------------------------------------------------------
public class NetComm implements DATA, IUnitDef, ICmdDef
{
        byte[]  m_cmdToParse    = null;
        int             m_cmdToParseOff = 0;                                    // 指向m_cmdToParse的指针
        int             m_curCmdLen             = 0;
        
void OnRecv_GetMonsterFullData() {
        //------------------------------------
        //服务器协议 如下:
        //------------------------
        //MonsterId       int
        //ZoneId          int
        //X                       ushort
        //Y                       ushort
        //Flag            uint
        //{
        //      Dir                     3 bit
        //      ModuleClass     8 bit
        //      Level           8 bit
        //      Boss            1 bit
        //      Invisible       1 bit           //地图编辑器挂上去的隐形怪物
        //      HasMove         1 bit
        //      HasOrg                  1 bit
        //      Elite           1 bit           //精英怪物
        //}
        //MonsSprId       short
        //AnimStartId     uchar
        //MouldMapping    uchar
        //HpPct           uchar           //HP百分比
        //PaletteId       uchar   //调色板ID
        //Name            string
        //if (HasMove)
        //{
        //        DestX                   ushort
        //        DestY                   ushort
        //        MoveSpeed       short
        //}
        //if (HasOrg)
        //{
        //      OrgId                   int
        //}
        //------------------------------------

        int monsterId           = bufReadInt(); // 怪物ID

        int zoneId                      = bufReadInt(); // 所在地图id
        int x                           = (int) bufReadUnsignedShort(); // x坐标
        int y                           = (int) bufReadUnsignedShort(); // y坐标
        long flag                       = bufReadUint();
        //{
        BeginGetBit();
        int dir                         = GetBit(flag, 3); // 方向
        int monsFlag            = GetBit(flag, 8); // 服务器 怪物type id
        short monsSprId         = bufReadShort(); // 怪物id，模版id？
        int level                       = GetBit(flag, 8); // 怪物等级
        int boss                        = GetBit(flag, 1); // 1 boss ，0 mon
        int invisible           = GetBit(flag, 1); // 1 隐藏
        int hasMove                     = GetBit(flag, 1); // true移动，false不移动
        int hasOrg                      = GetBit(flag, 1);
        int elite                       = GetBit(flag, 1); // 精英怪物
        //}
        int animStartId         = (int) bufReadUnsignedByte(); // 怪物动作开始id
        int mouldMapping        = (int) bufReadUnsignedByte(); // 怪物资源下的模块映射 新增加
        int hpPct                       = (int) bufReadUnsignedByte(); // 血量百分比
        int paletteId           = (int) bufReadUnsignedByte(); // 调色板id
        String name = bufReadString(); // 怪物名字？
        int destX,destY;
        short moveSpeed;
        if (hasMove == 1) // 需要客户端自己移动
        {
                destX                           = (int) bufReadUnsignedShort(); // 自动移动 目标x
                destY                           = (int) bufReadUnsignedShort(); // 自动移动 目标y
                moveSpeed                       = bufReadShort(); // 移动速度
        } else {
                destX                           = x;
                destY                           = y;
                moveSpeed                       = 0;
        }
        int orgId                               = 0;// 物主id
        if (hasOrg > 0) // 有物主
        {
                orgId                   = bufReadInt();
        }

        CMonster mons = CActor.GetMonsterById(monsterId); // 通过id获取怪物
        boolean  needAdd       = false;

        if (mons == null && zoneId == CGame.s_ZoneId) // 怪物不存在
        {
                mons = new CMonster();
                needAdd = true;
        }

        if (mons != null) {
                mons.SetMonsData(name, monsterId, monsFlag, monsSprId); // 设置怪物的资源部分
                mons.m_Boss                             = (byte) boss;// 是否boss
                mons.m_animStartID              = animStartId;// 额外项
                mons.m_HpPct                    = (byte) hpPct;
                mons.m_MpPct                    = 0;
                mons.m_Level                    = (byte) level;
                mons.m_mouldMapping = mouldMapping;
                mons.SetPos(zoneId,x, y, dir);

                // /@增加寄主怪的ID
                mons.m_OrgId = (int) orgId;// 怪物物主
                mons.m_paletteId = paletteId;
                mons.m_EliteMon = (byte) elite;

                // --------------------------------------------
                // 切换怪物mcst资源素材映射
                // --------------------------------------------
                int mmpIndex = monsSprId - 85;
                if (mmpIndex >= 0 && mmpIndex < CGame.MONSTER_MMP_DATA.length
                                && mouldMapping >= 0
                                && mouldMapping < CGame.MONSTER_MMP_DATA[mmpIndex].length) {
                        CSpriteMgr.GetSpr(CGame.GetMonsterMapSprId(monsSprId)).SetModuleMapping(
                                                             mouldMapping,
                                                             CGame.MONSTER_MMP_DATA[mmpIndex][mouldMapping]);
                }

                if (invisible == 1) // 怪物隐藏 源自编辑器
                {
                        mons.m_invisible = true;
                        mons.StateSwitch(4, mons.m_animStartID
                                                                                        + 3);
                } else // 显示
                {
                        mons.m_invisible = false;

                        if (x == destX && y == destY) {
                               

                                mons.StateSwitch(0, 0);
                               
                        } else {
                                mons.StateSwitch(1, 1);
                                mons.AutoWalking_Start(destX, destY, moveSpeed);
                        }
                }

                if (needAdd) {
                        CActor.s_MonsterList.addElement(mons);
                }

                Utils.debugNetLog(orgId + "怪物数据 Id="
                                             + monsterId
                                             + " X="
                                             + x
                                             + " y="
                                             + y
                                             + " Name="
                                             + name);
        }
}

/*
 * 更新怪物的信息
 */
void OnRecv_GetMonsterUpdateData() {
        // ------------------------------------
        // MonsterId int
        // ushort StartX
        // ushort StartY
        // ushort StopX
        // ushort StopY
        // short MoveSpeed
        // {
        // byte Invisible :  1
        // byte HpPct     :  7
        // }
        // ------------------------------------
        int id = bufReadInt();
        int x = (int) (bufReadUnsignedShort());
        int y = (int) (bufReadUnsignedShort());
        int destX = (int) (bufReadUnsignedShort());
        int destY = (int) (bufReadUnsignedShort());
        short moveSpeed = bufReadShort();

        int attr = (int) bufReadUnsignedByte();

        BeginGetBit();
        int invisible = GetBit(attr, 1);
        int hpPct = GetBit(attr, 7);

        boolean needAdd = false;
        CActor actor = CActor.GetMonsterById(id);

        // 找不到actor的时候去找一下缓存
        if (actor == null) {
                if (actor == null) {
                        actor = CheckUpdateCacheActor(id, true);
                        if (actor != null) {
                                needAdd = true;
                        }
                }
        }

        if (actor != null && actor.IsMonster()) {
                CMonster mon = (CMonster) actor;

                mon.m_MaxHp = 100;
                mon.m_HpPct = (byte) hpPct;
                mon.m_pX = x;
                mon.m_pY = y;

                if (invisible == 1) {
                        mon.StateSwitch(6, 3);
                } else {
                        mon.m_invisible = false;

                        if (x == destX && y == destY) {
                                mon.StateSwitch(0, 0);
                                mon.AutoWalking_Stop();
                        } else {
                                mon.StateSwitch(1, 1);
                                mon.AutoWalking_Start(destX, destY, moveSpeed);
                        }
                }

                if (needAdd) {
                        CActor.s_MonsterList.addElement(mon);
                }
                Utils.debugNetLog("monster update data id"
                                             + id
                                             + " X="
                                             + x
                                             + " Y="
                                             + y
                                             + " Name="
                                             + mon.m_Name);
        } else {
                Utils
                                .debugNetLog("receive updating data of monster ,but here has no data id"
                                                             + id);
        }
}

/*
 * 使用ParseNpcIn解析NPC数据
 */
void CMD_SC_NPC_UPDATE_DATA() {
        ParseNpcIn();
}

/*
 * 更新雕像上的文字
 */
void CMD_SC_UPDATE_STATUE_TITLE() {
        int id = bufReadInt();
        CNpc npc = CActor.GetNpcById(id);
        if (npc != null && npc.m_Statue != null) {
                byte len = bufReadByte();
                npc.m_Statue.m_Title = bufReadString(0, len);
                npc.m_Statue.m_TitleFColor = bufReadInt();
                npc.m_Statue.m_TitleBColor = bufReadInt();
        }
}

/*
 * 客户端向服务器请求单位的完整数据
 */
void RequestUnitFullData(int id) {
        bufSendHead(8, (short) 2150);
        bufSendConcat(id);
        sendBuffer();
}

void RequestUnitUpdateData(int id) {
        bufSendHead(8, (short) 2151);
        bufSendConcat(id);
        sendBuffer();
}

/*
 * 收到对方攻击别人的协议
 */
void OnRecv_Attack() {
        // -------------------
        // Id
        // TargetId
        // Anim
        // [X,Y]
        // -------------------

        int X = 0, Y = 0;
        int id = bufReadInt();
        int targetId = bufReadInt();
        int anim = (int) bufReadUnsignedShort();

        if (m_curCmdLen == 18) {
                // 服务器跳转到x，y点后才可以执行攻击的时候有坐标
                X = (int) bufReadUnsignedShort();
                Y = (int) bufReadUnsignedShort();
        }

        CActor actor = CGame.GetActorByCharID(id);

        if (actor != null && !actor.isDead()) {
                actor.AutoWalking_Skip(); // 停止移动

                if (X != 0 || Y != 0) // 攻击的时候移动
                {
                        if (!actor.m_IsHost) {
                                // 非主角才执行位置回归
                                actor.m_pX = X;
                                actor.m_pY = Y;
                        }

                        // 检查主角移动到的位置是否在阻挡区域内
                        if (actor.m_IsHost && CActor.CheckPhysical(X, Y)) {
                                Utils.debugLoading("attacking move to physical place"
                                                             + X
                                                             + " "
                                                             + Y);
                        }
                }

                // 得到攻击对象
                CActor actTarget = CGame.GetActorByCharID(targetId);

                if (actTarget != null) {
                        actor.TurnToTarget(actTarget.m_pX, actTarget.m_pY);

                        // / @攻击对象是主角
                        if (actTarget.m_IsHost) {
                                if (actor.IsPlayer()) {
                                        CMainMenu
                                                        .AddMustShowPlayer((CPlayer) actor);
                                }

                                /** 进入自动攻击状态 */
                                if (CPlayer.CheckTargetIsEnemy(actor)
                                                && CGame.s_autoAttack
                                                && CGame.s_MainChar.m_State == 0) {
                                        CPlayer.s_SelActor = actor;
                                        CGame.s_MainChar.AttTarget(CSkill
                                                        .GetAutoSkill());
                                }
                        }
                }

                if (actor.IsPlayer() && !actor.m_IsHost)// 攻击者是其他玩家
                {
                        ((CPlayer) actor).StateSwitch(
                                                     4,
                                                     ((CPlayer) actor)
                                                                    .GetWeaponAnimID(anim));
                } else if (actor.IsMonster()) {
                        actor.m_State = 2;
                        actor.SetAnimNoOffSet(anim);
                }

                Utils.debugNetLog("attack id"
                                             + id
                                             + " Target="
                                             + targetId
                                             + " Anim="
                                             + anim
                                             + " Name="
                                             + actor.m_Name);

        }
}

/*
 * 死亡
 */
void OnRecv_Dead() {
        // ------------------
        // Id
        // ------------------
        int id = bufReadInt();
        CActor actor = CGame.GetActorByCharID(id);
        if (actor != null) {
                actor.MsgExcuteDie();
                Utils.debugNetLog("dead id" + id + " Name="
                                             + actor.m_Name);
        }
}

/*
 * 重生
 */
void OnRecv_Reborn() {
        // ---------------------
        // Id
        // X
        // Y
        // ---------------------

        int id = bufReadInt();
        int x = (int) bufReadUnsignedShort();
        int y = (int) bufReadUnsignedShort();

        CActor actor = CGame.GetActorByCharID(id);

        if (actor != null) {
                actor.m_pX = x;
                actor.m_pY = y;

                if (actor.m_IsHost == false) {
                        actor.m_HpPct = (byte) bufReadUnsignedByte();

                        // 怪物重生 或者 人物重生
                        if (actor.IsMonster()) {
                                actor.StateSwitch(0, 0);
                                actor.InitDisplayEffect();

                                actor.m_invisible = false;
                        } else if (actor.IsPlayer()) {
                                ((CPlayer) actor).StateSwitch(0);
                        }

                        Utils.debugNetLog("reborn Id=" + id + " Name="
                                                     + actor.m_Name);
                } else// 玩家重生
                {
                        CGame.endWait();

                        CGame.s_MainChar.AutoWalking_Stop();

                        int maxHp = bufReadInt();
                        int angry = bufReadInt();
                        int maxMp = (int) bufReadUnsignedShort();
                        int power = (int) bufReadUnsignedShort();

                        CGame.s_MainChar.SetHP(maxHp);
                        CGame.s_MainChar.m_Properties[14] = angry;
                        CGame.s_MainChar.SetMP(maxMp);
                        CGame.s_MainChar.m_Properties[15] = power;

                        CGame.s_MainChar.StateSwitch(0);

                        CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();

                        Utils.debugLoading("self reborn   HP="
                                                     + maxHp
                                                     + " x="
                                                     + x
                                                     + " Y="
                                                     + y);
                        // 服务器重生位置如果不对，需要客户端显示警告信息
                        if (CActor.CheckPhysical(x, y)) {
                                Utils.debugLoading("self reborn in physical place");
                        }

                        CPlayer.SetAssServerPos();
                }
        }
}

/*
 * 进入场景
 */
void OnRecv_EntryScene() {
        // ------------------
        // ZoneId int
        // X ushort
        // Y ushort
        // ------------------
        int zoneId      = bufReadInt();
        int x           = (int) bufReadUnsignedShort();
        int y           = (int) bufReadUnsignedShort();

        CActor ply = CGame.s_MainChar;
        ply.AutoWalking_Stop();
        ply.m_ZoneId = zoneId;
        ply.m_pX = x;
        ply.m_pY = y;

        // 切换到另外一张地图了
        CGame.s_ZoneId = zoneId;
        GameServer.s_EnterOk = true;

        // ASS服务器的位置更新掉
        CPlayer.SetAssServerPos();
        CGame.updateCrossMapRouting();

        boolean firstEnter = !GameServer.s_CharEntered && zoneId!=0;
        if ( firstEnter ) {
                // 首次进入地图
                sendOpenScriptDialog(10000);
        }        
        GameServer.s_CharEntered = true;

        Utils.debugNetLog("enter map ZoneId=" + zoneId + " X="
                                     + x + " Y=" + y);
        
}

/*
 * 脚本调用 别的玩家邀请加入的时候用到这个
 */
void OnRecv_ScriptInvite() {
        if (CGame.isShowingWait()) {
                CGame.endWait();
        }
        byte type = bufReadByte();
        CGame.m_ScriptInviteSendPlayerId = bufReadInt();
        int callbackId = bufReadInt();
        String title = bufReadString();
        String description = bufReadString();
        int menuNum = bufReadUnsignedByte();
        byte label[] = new byte[menuNum];
        String descp[] = new String[menuNum];
        int stringId[] = new int[menuNum];
        for (int ii = 0; ii < menuNum; ii++) {
                descp[ii] = bufReadString();
                stringId[ii] = bufReadShort();
                label[ii] = bufReadByte();
        }

        for (int ii = 0; ii < descp.length; ii++) {
                if (label[ii] != 0) {
                        descp[ii] = CGame.getString((int) (stringId[ii]));
                }
        }
        CGame.m_ScriptInviteArgs = null;
        byte argNum = bufReadByte();
        if (argNum > 0) {
                CGame.m_ScriptInviteArgs = new int[argNum];
                for (int ii = 0; ii < argNum; ii++) {
                        CGame.m_ScriptInviteArgs[ii] = bufReadInt();
                }
        }
        long desPlayerId = bufReadUint();
        CItem item = null;
        if (bufReadByte() > 0) {
                CRWBuffer buf = new CRWBuffer(m_cmdToParse, m_cmdToParseOff);
                item = CItem.InitOneItem(buf);
                m_cmdToParseOff += buf.getSize();
        }
        CGame.enterPopMenuWithScript(callbackId, title, description, descp,
                                     stringId, label, desPlayerId, item, type);
}

void OnRecv_ScriptDialog() {
        if (CGame.isShowingWait()) {
                CGame.endWait();
        }
        CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();

        int callbackId = bufReadInt();
        CGame.s_TitleName = bufReadString();
        int type = bufReadByte();
        int pagenum = bufReadByte();
        CGame.s_backDialogDefineId = bufReadShort();
        if (type == 2) {
                // 翻页菜单
                CGame.s_pageShowMenuNum = pagenum == 0 ? 6 : pagenum;
                CGame.s_currentMenuShowIndex = 0;
        }
        CGame.m_descp_infor = bufReadString();
        int menuNum = bufReadUnsignedByte();

        CGame.initMenu(menuNum + 1);
        String desp;
        if (menuNum != 0) {
                for (int ii = 0; ii < menuNum; ii++) {
                        CGame.addMenuItem(bufReadString(),
                                                     20009,
                                                     bufReadInt(), ii);
                }
        }
        desp = CGame.getString(0, 5);
        CGame.addMenuItem(
                                     CGame.s_backDialogDefineId != 0 ? CGame
                                                    .getString(0, 43)
                                                    : desp,
                                     20009, 0,
                                     menuNum);

        short argNum = bufReadShort();
        if (argNum > 0) {
                CGame.MenuArgs = new int[argNum];
                for (int ii = 0; ii < argNum; ii++) {
                        CGame.MenuArgs[ii] = bufReadInt();
                }
                if (type == 100) {
                        CGame.MenuArgs[argNum - 1] = 7;
                }

        } else {
                CGame.MenuArgs = null;
        }
        CGame.m_ScriptDialogCallbackId = callbackId;
        CGame.m_dialog_name = CGame.s_TitleName;
        switch (type) {
        case 0:
        case 100:
        default: {
                CGame.PushSubState(1);
        }
                break;

        case 1: {
                CGame.SetSubState(73);
        }
                break;
        case 2: {
                CGame.SetSubState(74);
        }
                break;
        }
        Utils.debugNetLog("receive script dialog call back id"
                                     + callbackId);
}

public void SendScriptDialogCallback(int callbackId, int id) {
        int argNum = CGame.MenuArgs != null && CGame.MenuArgs.length > 0 ? CGame.MenuArgs.length
                        : 0;
        bufSendHead(14 + argNum * 4, (short) 2250);
        bufSendConcat(callbackId);
        bufSendConcat(id);
        bufSendConcat((short) argNum);
        for (int ii = 0; ii < argNum; ii++) {
                bufSendConcat((int) CGame.MenuArgs[ii]);
        }
        sendBuffer();
}

public void SendScriptInviteCallback(int desId, int callbackId, int id,
                int menusid[]) {
        int len = 0;
        if (menusid != null) {
                len = menusid.length;
        }
        bufSendHead(17 + 4 * len, (short) 3003);
        bufSendConcat(desId);
        bufSendConcat(callbackId);
        bufSendConcat(id);
        bufSendConcat((byte) len);
        for (int ii = 0; ii < len; ii++) {
                bufSendConcat(menusid[ii]);
        }
        sendBuffer();
}

private void CMD_SC_OPEN_SYSTEM_NOTICE() {
        CGame.endWait();
        CGame.s_currentSysNoticeId = bufReadUnsignedShort();
        CGame.m_ScriptDialogCallbackId = bufReadInt();
        CGame.m_dialog_name = bufReadString8();
        CGame.m_descp_infor = bufReadString8();
        CGame.s_defaultOptionNum = bufReadByte();
        if (CGame.s_defaultOptionNum == 0) {
                CGame.s_defaultOptionNum = 6;
        }
        int menuNum = bufReadUnsignedByte();
        CGame.s_currentMenuId = 0;
        CGame.s_currentMenuShowIndex = 0;
        CGame.s_systemNoticeIndex = 0;
        CGame.s_menuLabels = new String[menuNum];
        for (int ii = 0; ii < menuNum; ii++) {
                CGame.s_menuLabels[ii] = bufReadString8();
        }
        CGame.SetSubState(77);
}

private void CMD_SC_SYSTEM_NOTICE_DATA() {
        CGame.endWait();
        CGame.s_systemNoticeIndex = bufReadByte();
        int menuNum = bufReadUnsignedByte();
        CGame.initMenu(menuNum + 1);
        CGame.s_currentMenuId = 0;
        CGame.s_currentMenuShowIndex = 0;
        if (menuNum != 0) {
                for (int ii = 0; ii < menuNum; ii++) {
                        CGame.addMenuItem(bufReadString(),
                                                     20009,
                                                     bufReadInt(), ii);
                }
        }
        CGame.addMenuItem(CGame.getString(0, 5),
                                     20009, 0, menuNum);
}

private byte readByte(byte[] data, int off) {
        return data[off];
}

private int readUnsignedByte(byte[] data, int off) {
        int data1 = readByte(data, off);
        if (data1 < 0) {
                data1--;
                data1 = 0 - (data1 ^ 0xff);
        }
        return data1;
}

public short readShort(byte[] buf, int base) {
        return readShortLE(buf, base);

}

public short readShortLE(byte[] buf, int base) {
        short s = (short) ((buf[base] & 0xFF) | ((buf[base + 1] & 0xFF) << 8));
        return s;
}

public short readShortBE(byte[] buf, int base) {
        short s = (short) (((buf[base] & 0xFF) << 8) | (buf[base + 1] & 0xFF));
        return s;
}

public int readInt(byte[] buf, int base) {
        return readIntLE(buf, base);
}

public int readIntLE(byte[] buf, int base) {
        return buf[base] & 0xFF | ((buf[base + 1] & 0xFF) << 8)
                        | ((buf[base + 2] & 0xFF) << 16)
                        | ((buf[base + 3] & 0xFF) << 24);
}

public int readIntBE(byte[] buf, int base) {
        return ((buf[base] & 0xFF) << 24) | ((buf[base + 1] & 0xFF) << 16)
                        | ((buf[base + 2] & 0xFF) << 8) | (buf[base + 3] & 0xFF);
}

private byte bufReadByte() {
        byte data = m_cmdToParse[m_cmdToParseOff];
        m_cmdToParseOff++;
        return data;
}

private short bufReadShort() {
        return bufReadShortLE();
}

private int bufReadUnsignedByte() {
        int data = bufReadByte();
        if (data < 0) {
                data--;
                data = 0 - (data ^ 0xFF);
        }
        return data;
}

}
