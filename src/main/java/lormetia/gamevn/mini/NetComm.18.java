package lormetia.gamevn.mini;

/**
 * Holds the server link, a 1024-byte send buffer and the receive positions, and packs or reads
 * each command's fields in a fixed order.
 */
public class NetComm implements DATA, IUnitDef, ICmdDef
{
    public GameNet m_netConn;
    boolean mIsGameServerConnection;
    public int m_netState;
    public int m_recvBufferStart;
    public int m_recvBufferPos;
    public byte[] m_sendBuffer;
    public long s_lastDataRectTime = CGame.GetSysTime();
    public short m_sendBufferPos = 0;

    public void sendSureMoveToTeamMate(int toCharId, int pX, int pY)
    {
        // The length given to bufSendHead is the payload byte count plus 4. Three ints make 12, so
        // the length is 16, and adding a field means raising it.
        bufSendHead(16, (short)1119);
        bufSendConcat(toCharId);
        bufSendConcat(pX);
        bufSendConcat(pY);
        sendBuffer();
    }

    public void sendMoveToMissionPos(int zoneId, int pX, int pY, int curFrmInd, int FrmInd)
    {
        // The length is 16: 4, plus one int (4), plus four shorts (8). Each value is cut to 16
        // bits, so coordinates or frames outside the short range wrap.
        bufSendHead(16, (short)1125);
        bufSendConcat(zoneId);
        bufSendConcat((short)pX);
        bufSendConcat((short)pY);
        bufSendConcat((short)curFrmInd);
        bufSendConcat((short)FrmInd);
        sendBuffer();
    }

    public void SendCancelNewPlayer()
    {
        bufSendHead(4, (short)1400);
        sendBuffer();
    }

    public void init()
    {
        m_recvBufferPos = 0;
        m_recvBufferStart = 0;
        // All sends share this one buffer, and its position is reset here.
        m_sendBuffer = new byte[1024];
        m_sendBufferPos = 0;
    }

    public boolean connect(String serverAddress, boolean isGameServer)
    {
        return connect(serverAddress, isGameServer, null);
    }

    public boolean connect(String serverAddress, boolean isGameServer, String param[])
    {
        // A still-connected link is stopped before it is replaced. mIsGameServerConnection follows
        // the newest call.
        if(m_netConn != null && m_netConn.isConnected())
        {
            m_netConn.stopConnection();
            m_netConn = null;
        }
        mIsGameServerConnection = isGameServer;
        m_netConn = new GameNet(serverAddress, isGameServer, param);
        // The result is always false; IsConnected reports the link state.
        return false;
    }

    public boolean IsConnected()
    {
        return m_netConn != null ? m_netConn.isConnected() : false;
    }

    public void run()
    {
        if(m_netConn != null)
        {
            // A time of 0, as left by free, turns the idle timeout below off.
            int gameNetState = m_netConn.mState;
            // drop a connected link that has received nothing for 30 seconds
            if(gameNetState == 2 && s_lastDataRectTime > 0L && CGame.GetSysTime() - s_lastDataRectTime > 30000L)
            {
                m_netConn.stopConnection();
            }
        }
        // parseData runs on every tick, even with no link.
        parseData();
    }

    public void setState(int st)
    {
        m_netState = st;
    }

    public int getState()
    {
        return m_netState;
    }

    public void free()
    {
        // Stops the link and its receiver and clears its running flag before dropping the
        // reference.
        if(m_netConn != null)
        {
            m_netConn.stopConnection();
            m_netConn.ColseReceive();
            m_netConn.mIsRunning = false;
            m_netConn = null;
        }
        s_lastDataRectTime = 0L;
        // m_sendBuffer stays null until init allocates it again.
        m_sendBuffer = null;
        Login.sNeedDoLoginAction = false;
        Char.sNeedDoGameserverAction = false;
    }

    public void sendLearnSkill(int skill, int preskill)
    {
        bufSendHead(12, (short) 1222);
        bufSendConcat(skill);
        bufSendConcat(preskill);
        sendBuffer();
    }
    
    public void sendForgetSkill(int skill)
    {
      bufSendHead(8, (short) 1229);
      bufSendConcat(skill);
      sendBuffer();
    }

    public void ParseNpcIn()
    {
        ParseNpcIn(false);
    }

    /**
     * Fields are read in wire order and must stay in that order. An existing npc is updated in
     * place and only a new one is appended to s_NpcList, so a repeated id does not duplicate it.
     * Any read or lookup exception is swallowed, which leaves a new npc unlisted.
     */
    public void ParseNpcIn(boolean hasLivingSkillProperty)
    {
        try{
            int NpcId = bufReadInt();
            int NpcModel = bufReadInt();
            int p_NpcId = NpcId;
            CNpc Npc = CActor.GetNpcById(NpcId);
            boolean isNewNpc = Npc == null ? true : false;
            if(Npc == null)
            {
                Npc = new CNpc();
            }
            byte NpcType = bufReadByte();
            byte iNpcLevel = bufReadByte();
            short NpcSprId = bufReadShort();
            // Masked to unsigned, 0..255.
            int anim_offset = bufReadByte() & 0xff;
            int anim_move = bufReadByte() & 0xff;
            int NpcMouldMapping = bufReadByte() & 0xff;
            byte NpcPalette = bufReadByte();
            int ZoneId = bufReadInt();
            short pX = bufReadShort();
            short pY = bufReadShort();
            int nameLen = bufReadByte();
            String NpcName = bufReadString(0, nameLen);
            byte NpcStoreType = bufReadByte();
            byte invisibleInMap = bufReadByte();
            short NpcGatherItemId = 0;
            short NpcGatherLoadingTime = 0;
            // gathering npc types carry extra gather data
            if(NpcType == 11 || NpcType == 12 || NpcType == 21 || NpcType == 22)
            {
                NpcGatherItemId = bufReadShort();
                NpcGatherLoadingTime = bufReadShort();
                Npc.m_invisible = bufReadByte() == 1;
                if(NpcType == 12)
                {
                    Npc.EffectInit();
                    Npc.EffectAdd(43);
                }
            }
            Npc.m_HpPct = 100;
            Npc.m_Statue = null;
            // Npcs in another zone are neither set up nor listed.
            if(ZoneId == CGame.s_ZoneId)
            {
                if(hasLivingSkillProperty)
                {
                	boolean statue_exist = (bufReadByte() == 1)? true: false;
                	if (statue_exist) {
	                	byte statue_sex = bufReadByte();
	                	byte statue_weaponSeries = bufReadByte();
	                	Npc.m_Statue = new CPlayer();
	                	Npc.m_Statue.SetPlayerData("", 0, statue_weaponSeries, (byte) 0);
	                	Npc.m_Statue.m_Sex = statue_sex;
	                    ParseChangeDisplay(Npc.m_Statue, false);
                	}
                	if ( bufReadByte() == 1) {
                		byte nameLen1 = bufReadByte();
                		Npc.m_Statue.m_Title = bufReadString(0, nameLen1);
                		Npc.m_Statue.m_TitleFColor = bufReadInt();
                		Npc.m_Statue.m_TitleBColor = bufReadInt();
                	} else {
                		Npc.m_Statue.m_Title = null;
                	}
                }
                Npc.m_SprId = (short)NpcSprId;
                Npc.anim_offset = anim_offset;
                Npc.anim_move = anim_move;
                int sprIndex = CGame.GetMonsterMapSprId(NpcSprId);
                // A statue npc borrows the statue player's sprite instead of the monster sprite.
                Npc._sprite = Npc.m_Statue == null ? CSpriteMgr.GetSpr(sprIndex) : Npc.m_Statue._sprite;
                Npc.SetData(NpcName, p_NpcId, NpcModel);
                Npc.SetPos(ZoneId, pX, pY, iNpcLevel);
                int anim = Npc.anim_offset + 0;
                Npc.StateSwitch(0, anim);
                Npc.m_npcType = NpcType;
                Npc.m_npcStoreType = NpcStoreType;
                Npc.m_NpcGatherItemId = NpcGatherItemId;
                Npc.m_NpcGatherLoadingTime = NpcGatherLoadingTime;
                Npc.m_paletteId = NpcPalette;
                Npc.m_invisibleInMiniMap = invisibleInMap;
                Npc.m_portraitFrame = (short)anim;
                if(NpcMouldMapping > 0)
                {
                    Npc.m_mouldMapping = NpcMouldMapping;
                    int nCharInMap = CGame.GetMonsterMapSprId(NpcSprId);
                    // MONSTER_MMP_DATA rows start at sprite id 85, so sprite 90 uses row 5. An id
                    // out of range throws, and the exception is swallowed above.
                    CSpriteMgr.GetSpr(nCharInMap).SetModuleMapping(NpcMouldMapping, CGame.MONSTER_MMP_DATA[NpcSprId - 85][NpcMouldMapping]);
                }
                if(isNewNpc)
                {
                    CActor.s_NpcList.addElement(Npc);
                }
            }
        } catch (Exception e) {
            
        }
    }

    /**
     * Bits of update: 1 is HP, 2 max HP, 4 MP and 8 max MP; 0x40 adds a delta after the HP and MP
     * values. For the main character the fields are read in that bit order, so these checks must
     * keep their sequence. An unknown id returns before anything is read.
     */
    void updateCharHpMp(boolean isMainChar, int id, byte update)
    {
        CActor actor;
        actor = CActor.GetActorById(id);
        if(actor == null)
        {
            return;
        }
        if(isMainChar)
        {
            CPlayer m_player = CGame.s_MainChar;
            if((update & 1) != 0)
            {
                int newHP = bufReadInt();
                if((update & 0x40) != 0)
                {
                    int m_player_tmp_data_i;
                    m_player_tmp_data_i = bufReadInt();
                    m_player.AddHp_GetValue(m_player_tmp_data_i);
                }
                // This compares against the old HP before SetHP, so the death switch and the stop
                // of auto fight happen only on the change from alive to dead.
                if(CGame.s_MainChar.m_CurHp > 0 && newHP <= 0)
                {
                    CGame.s_autoFight = false;
                    m_player.StateSwitch(5);
                }
                CGame.s_MainChar.SetHP(newHP);
                Utils.debugNetLog("HP updating HP=" + CGame.s_MainChar.m_CurHp + " Name=" + m_player.m_Name);
            }
            if((update & 2) != 0)
            {
                m_player.m_Properties[14] = bufReadInt();
                Utils.debugNetLog("HPMax updating HPMax=" + m_player.m_Properties[14] + " Name=" + m_player.m_Name);
            }
            if((update & 4) != 0)
            {
                int newMP = bufReadUnsignedShort();
                if((update & 0x40) != 0)
                {
                    short m_player_tmp_data_s;
                    m_player_tmp_data_s = bufReadShort();
                    m_player.AddMp_GetValue(m_player_tmp_data_s);
                }
                CGame.s_MainChar.SetMP(newMP);
                Utils.debugNetLog("MP update MP =" + CGame.s_MainChar.m_CurMp + " Name=" + m_player.m_Name);
            }
            if((update & 8) != 0)
            {
                m_player.m_Properties[15] = bufReadUnsignedShort();
                Utils.debugNetLog("MPMax update MPMax=" + m_player.m_Properties[15] + " Name=" + m_player.m_Name);
            }
        } else
        if((update & 1) != 0 || (update & 2) != 0)
        {
            int newHP = bufReadUnsignedByte();
            actor.m_HpPct = (byte)newHP;
            if(newHP <= 0)
            {
                actor.MsgExcuteDie();
            }
            Utils.debugNetLog("HP% update HP=" + actor.m_HpPct + " Name=" + actor.m_Name);
        } else
        if((update & 4) != 0 || (update & 8) != 0)
        {
            actor.m_MpPct = (byte)bufReadUnsignedByte();
            Utils.debugNetLog("MP% update MP=" + actor.m_MpPct + " Name=" + actor.m_Name);
        }
       
    }

    /**
     * A null actor falls back to CPlayer.s_PKChallengerId or s_PKKeeperId.
     */
    void sendPKMessageHeader(byte order, CActor challenger, CActor accepter)
    {
        bufSendConcat(order);
        if(challenger != null)
        {
            bufSendConcat(challenger.m_CharId);
        } else
        {
            bufSendConcat(CPlayer.s_PKChallengerId);
        }
        if(accepter != null)
        {
            bufSendConcat(accepter.m_CharId);
        } else
        {
            bufSendConcat(CPlayer.s_PKKeeperId);
        }
        Utils.debugPK("send order of pk " + (int)order + "challenger id" + (challenger != null ? challenger.m_Name : null) + "accepter id" + (accepter != null ? accepter.m_Name : null));
    }

    void sendInvitePK(CActor challenger, CActor accepter)
    {
        // The length is 13: 4, plus the order byte, plus two int ids written by
        // sendPKMessageHeader.
        bufSendHead(13, (short)1260);
        sendPKMessageHeader((byte)1, challenger, accepter);
        sendBuffer();
    }

    void sendAcceptPK(CActor challenger, CActor accepter)
    {
        bufSendHead(13, (short)1260);
        sendPKMessageHeader((byte)2, challenger, accepter);
        sendBuffer();
    }

    void sendRejectPK(CActor challenger, CActor accepter)
    {
        bufSendHead(13, (short)1260);
        sendPKMessageHeader((byte)3, challenger, accepter);
        sendBuffer();
    }

    void sendTooBusyToPK(CActor challenger, CActor accepter)
    {
        bufSendHead(13, (short)1260);
        sendPKMessageHeader((byte)4, challenger, accepter);
        sendBuffer();
    }

    void sendPKOutBound(CActor challenger, CActor accepter)
    {
        bufSendHead(13, (short)1260);
        sendPKMessageHeader((byte)5, challenger, accepter);
        sendBuffer();
    }

    /**
     * Orders 1 to 5 are only sent by this client; received ones are logged as invalid. Orders 6 to
     * 11 are handled below. Only 9 and 10 carry more fields, and those are read inside their
     * cases.
     */
    void parsePKMessage()
    {
        byte order = bufReadByte();
        int challengerId = bufReadInt();
        int accepterId = bufReadInt();
        CPlayer challenger = CActor.GetPlayerById(challengerId);
        CPlayer accepter = CActor.GetPlayerById(accepterId);
        Utils.debugPK("receive order of pk:" + (int)order + "challenger id" + challengerId + "accepter id" + accepterId);
        switch(order)
        {
        case 6:
            // Only an invite aimed at the main character, with both sides alive in the same zone,
            // is handled; any other is dropped with no reply.
            if(accepter == null || accepter != CGame.s_MainChar || challenger == null || challenger.m_ZoneId != accepter.m_ZoneId || challenger.isDead() || accepter.isDead())
            {
                break;
            }
            // While a popup is open, the reply is order 4 rather than the invite prompt.
            if(CGame.isInPopMenu())
            {
                sendTooBusyToPK(challenger, accepter);
            } else
            {
                CPlayer.PK_SetPKActors(challenger, accepter);
                // The prompt closes after 30000 ms.
                CGame.enterPopMenu(3, CGame.getString(177), "^b" + challenger.m_Name + "^b" + CGame.getString(283), 4, 30000L);
            }
            break;

        case 7:
            if(challenger != null && challenger == CGame.s_MainChar && accepter != null)
            {
                CGame.updateSysMsg(accepter.m_Name + CGame.getString(284), true);
            }
            break;

        case 8:
            if(challenger != null && challenger == CGame.s_MainChar && accepter != null)
            {
                CGame.updateSysMsg(accepter.m_Name + CGame.getString(285), true);
            }
            break;

        case 9:
            int time = bufReadUnsignedShort();
            int field_width = bufReadUnsignedShort();
            int seed = bufReadInt();
            // The ids are passed along with the actors, which are null when not found locally.
            CGame.s_MainChar.PK_Start(challenger, accepter, challengerId, accepterId, time, field_width, seed);
            CGame.stopMessageBox();
            break;

        case 10:
            boolean mainCharWin = bufReadByte() != 0;
            // A result is ignored unless a PK is running.
            if(CGame.s_MainChar.PK_IsInPK())
            {
                CGame.s_MainChar.PK_ProcessResult(mainCharWin);
            }
            break;

        case 11:
            // The notice shows the other side's name, whichever side the main character is on.
            if(challenger != null && challenger == CGame.s_MainChar && accepter != null)
            {
                CGame.updateSysMsg(accepter.m_Name + CGame.getNString(996), true);
            }
            if(challenger != null && accepter == CGame.s_MainChar && accepter != null)
            {
                CGame.updateSysMsg(challenger.m_Name + CGame.getNString(996), true);
            }
            break;

        case 1:
        case 2:
        case 3:
        case 4:
        default:
            Utils.debugNetLog("Invalid PK message");
            break;
        }
    }

    void sendCheckVer(String str_ver)
    {
        if(str_ver != null)
        {
            byte data[] = getCSBytes(str_ver);
            // The version goes out as an int length and then its bytes, and the head adds 4 on
            // top. A 5-byte version gives lvlen 9 and len 13. A null version sends nothing.
            int lvlen = 4 + data.length;
            int len = lvlen + 4;
            bufSendHead(len, (short)4);
            bufSendConcat(data.length);
            bufSendConcat(data);
            sendBuffer();
        }
    }

    void SendCheatCode(int id)
    {
    }

    void SendTestNet(byte data[])
    {
        // Raw bytes with no length prefix, so the length is just 4 plus the array size.
        int len = 4 + data.length;
        bufSendHead(len, (short)1950);
        bufSendConcat(data);
        sendBuffer();
    }

    void SendReConnect()
    {
        // Does nothing without a main character.
        if(CGame.s_MainChar == null)
        {
            return;
        }
        bufSendHead((short)400);
        bufSendConcat(CGame.s_AccountId);
        bufSendConcat(CGame.s_MainChar.m_CharId);
        bufSendConcat(CGame.s_MainChar.m_ZoneId);
        bufSendConcat((short)CGame.s_MainChar.m_pX);
        bufSendConcat((short)CGame.s_MainChar.m_pY);
        bufSendConcat(CGame.s_ReConnectState);
        byte loginkey[] = null;
        Utils.debugInfo("LOGIN KEY = ***");
        // The login key goes out as an int length and then its bytes; the log line masks it.
        loginkey = getCSBytes(CGame.s_LoginKey);
        bufSendConcat(loginkey.length);
        bufSendConcat(loginkey);
        sendBuffer();
    }

    void SendBusyNow(int couldbeProtected)
    {
        bufSendHead((short)2253);
        bufSendConcat(couldbeProtected);
        sendBuffer();
    }

    void SendItemDescpReq(int itemid)
    {
        // The item id is cut to a short.
        bufSendHead((short)966);
        bufSendConcat((short)itemid);
        sendBuffer();
    }

    void SendBattleOpenResult(byte result)
    {
        bufSendHead((short)2303);
        bufSendConcat(result);
        sendBuffer();
    }

    void SendCharSetting()
    {
        bufSendHead((short)2701);
        bufSendConcat((byte)CMainMenu.settingFlag);
        bufSendConcat((byte)CMainMenu.s_CRecordSet.length);
        bufSendConcat(CMainMenu.s_CRecordSet);
        sendBuffer();
        // The flag is cleared only after the send.
        CMainMenu.settingFlag = 0;
    }

    void SendAutoSkillSetting(int skillsConfig[])
    {
        // Non-zero slots are counted first because the count byte comes before the entries. With
        // none, only a count of 0 goes out.
        byte skillsCount = 0;
        bufSendHead((short)2707);
        int i;
        for(i = 0; i < skillsConfig.length; i++)
        {
            if(skillsConfig[i] != 0)
            {
                skillsCount++;
            }
        }

        bufSendConcat((byte)skillsCount);
        if(skillsCount == 0)
        {
            sendBuffer();
            return;
        }
        for(i = 0; i < skillsConfig.length; i++)
        {
            if(skillsConfig[i] != 0)
            {
                // Only the low 28 bits hold the skill id; the top four bits are dropped both for
                // lookup and for sending.
                CSkill skill = CSkill.GetSkill(skillsConfig[i] & 0xfffffff);
                skill.SetAutoCast(true);
                // Keeps only bit 0x80 and stores the 1-based slot. Slot index 2 with 0x80 set
                // gives 0x83.
                skill.m_AutoCastProp &= 0x80;
                skill.m_AutoCastProp |= i + 1;
                bufSendConcat(skillsConfig[i] & 0xfffffff);
                bufSendConcat(skill.m_AutoCastProp);
            }
        }
        sendBuffer();
    }

    void SendPhoneSetting()
    {
        // Sends only when s_needSendRms is set, then clears it and settingFlag.
        if(!CMainMenu.s_needSendRms)
        {
            return;
        } else
        {
            bufSendHead((short)2702);
            short settings[] = CMainMenu.getGameSetting();
            bufSendConcat((byte)CMainMenu.settingFlag);
            bufSendConcat((byte)settings.length);
            bufSendConcat(settings);
            sendBuffer();
            CMainMenu.s_needSendRms = false;
            CMainMenu.settingFlag = 0;
            return;
        }
    }

    void SendChatSetting()
    {
        bufSendHead((short)2706);
        bufSendConcat((byte)CMainMenu.recordChatSet.length);
        bufSendConcat(CMainMenu.recordChatSet);
        sendBuffer();
    }

    void SendBaseConfig()
    {
        bufSendHead((short)533);
        sendBuffer();
    }

    void SendLoginServerJSon(String json)
    {
        bufSendHead((short)4500);
        bufSendString16(json);
        sendBuffer();
    }

    void SendGetAllanceNotice()
    {
        // A wait indicator is shown once the request is sent.
        bufSendHead((short)4600);
        sendBuffer();
        CGame.showWait();
    }

    void SendGetAllanceFight()
    {
        bufSendHead((short)4602);
        sendBuffer();
        CGame.showWait();
    }

    void SendGetAllanceWenming()
    {
        bufSendHead((short)4603);
        sendBuffer();
        CGame.showWait();
    }

    void SendGameServerJSon(String json)
    {
        bufSendHead((short)4502);
        bufSendString16(json);
        sendBuffer();
    }

    void ParseJSon()
    {
        String json = bufReadString16();
        JSonParser parser = new JSonParser();
        try
        {
            parser.parse(json);
            // Only the first element of the parsed root array is dispatched. Parse and dispatch
            // errors are swallowed.
            JSonItem root = parser.mRoot.eval("[0]");
            CProtocolService.GetInstance().Dispatch(root);
        }
        catch (Exception e){
            
        }
        
    }

    public void sendPlayerInfor()
    {
        String  sendDateStr = CollectInfor.getSendData();
        bufSendHead((short)3051);
        System.out.println("CollectInfor.sCheckType = " + CollectInfor.sCheckType);
        System.out.println("CollectInfor.sFlagMask = " + CollectInfor.sFlagMask);
        System.out.println("CollectInfor.getSendData() = " + sendDateStr);
        // The field order is check type, flag mask, then the data string.
        bufSendConcat(CollectInfor.sCheckType);
        bufSendConcat(CollectInfor.sFlagMask);
        bufSendString16(sendDateStr);
        System.out.println("sendDateStr.length() = " + sendDateStr.length());
        sendBuffer();
    }

    void SendPlayerPKState(byte state)
    {
        bufSendHead((short)1021);
        bufSendConcat(state);
        sendBuffer();
    }

    public void ParseChangeDisplay(CPlayer pet, boolean hasFlag)
    {
        // A null player returns before reading, so nothing is consumed.
        if(pet == null)
        {
            return;
        }
        int i;
        if(hasFlag)
        {
            // With hasFlag, all 13 parts are sent, followed by a trailing int that is read and
            // discarded.
            for(i = 0; i < 13; i++)
            {
                pet.ChangeDisplay((byte)i, bufReadShort());
            }

            bufReadInt();
        } else
        {
            // only the parts whose bit is set in the flag follow
            short flag = bufReadShort();
            for(i = 0; i < 13; i++)
            {
                // A flag of 0x0005 reads two shorts, for parts 0 and 2.
                if((65535 & 1 << i & flag) != 0)
                {
                    pet.ChangeDisplay(i, bufReadShort());
                }
            }

        }
    }
    
    public void sendGemCompound(byte gemType)
    {
      bufSendHead((short) 1076);
      bufSendConcat(gemType);
      sendBuffer();
    }
    
    /**
     * Builds {"OP":[OP, CL], "CL":{...}} and sends it as game-server JSON through CGame.s_NetComm.
     * Build or send errors are swallowed.
     */
    public void sendRequestInfo(String OP, String CL, String OSID, String UID) {
        try {
            JSonItem opJson = new JSonItem(JSonItem.TYPE_ARRAY);
            opJson.add(new JSonItem(JSonItem.TYPE_STRING, OP));
            opJson.add(new JSonItem(JSonItem.TYPE_STRING, CL));      
            
            JSonItem clJson = new JSonItem(JSonItem.TYPE_OBJECT);
            // A null OSID or UID is left out of the CL object.
            if (OSID != null) {
                clJson.add("OSID", new JSonItem(JSonItem.TYPE_NUMBER, OSID));
            }
            if (UID != null) {
                clJson.add("UID", new JSonItem(JSonItem.TYPE_NUMBER, UID));
            }
            
            JSonItem toJson = new JSonItem(JSonItem.TYPE_OBJECT);
            toJson.add("OP", opJson);
            toJson.add("CL", clJson);      
            System.out.println(toJson.toString());         
           String msg = toJson.toString();
            CGame.s_NetComm.SendGameServerJSon(msg);
        } catch (Exception e) {
            
        }
        
    }
}
