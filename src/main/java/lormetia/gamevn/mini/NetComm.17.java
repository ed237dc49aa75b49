package lormetia.gamevn.mini;

import java.util.Vector;

/**
 * Every CMD_SC_ handler reads its fields from m_cmdToParse starting at m_cmdToParseOff, in wire
 * order. Reordering or skipping a read shifts every later field. Most handlers begin with a result
 * byte and do nothing unless it is 1.
 */
public class NetComm implements DATA, IUnitDef, ICmdDef
{
    byte[] m_cmdToParse = null;
    int m_cmdToParseOff = 0;

    public void CMD_SC_VIEW_PET()
    {
        if(bufReadByte() == 1)
        {
            boolean isLoadByCsIndex = bufReadByte() == 1;

            // The equipment package is created once, then cleared and reused on later views, so
            // old items never mix with the new list.
            if(CGame.s_PetEquipPack == null)
            {
                CGame.s_PetEquipPack = new CPackage(3, 15, 2);
                CGame.s_PetEquipPack.InitTouchRect();
            }
            else
            {
                CGame.s_PetEquipPack.Clear();
            }

            short index = bufReadShort();
            int n = bufReadByte();

            for(int i = 0; i < n; ++i)
            {
                // Each item is parsed through its own CRWBuffer over the same bytes, starting at
                // the current offset. The offset must then be moved on by the bytes that buffer
                // consumed. Without that, every item would re-read the first one, and
                // CPet.InitData would start in the wrong place.
                CRWBuffer buf = new CRWBuffer(m_cmdToParse, m_cmdToParseOff);
                CItem item = CItem.InitOneItem(buf);
                m_cmdToParseOff += buf.getSize();
                CGame.s_PetEquipPack.AddItem(item, item.m_Pos);
            }

            // Pet data follows the last item. The offset is not moved past it because nothing else
            // is read from this command afterwards.
            CPet.InitData(new CRWBuffer(m_cmdToParse, m_cmdToParseOff));

            CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
            CGame.stopMessageBox();

            // Only a load by index switches to sub state 48 with the pet in state 1.
            // CMD_SC_VIEW_PET_EQUIP always does so.
            if(isLoadByCsIndex)
            {
                CGame.SetSubState(48);
                CPet.changeState(1);
            }

            CGame.InitStatePackage(7, true);

            CPet.s_petSelectIndex = index;
            CGame.s_refreshFlag = 3;

        }
    }

    public void CMD_SC_VIEW_PET_EQUIP()
    {

        if(bufReadByte() == 1)
        {
            if(CGame.s_PetEquipPack == null)
            {
                CGame.s_PetEquipPack = new CPackage(3, 15, 2);
                CGame.s_PetEquipPack.InitTouchRect();
            }
            else
            {
                CGame.s_PetEquipPack.Clear();
            }

            short index = bufReadShort();
            // The name is a string whose byte length is sent just before it.
            CPet.s_petName = bufReadString(0, bufReadByte());
            byte petType = bufReadByte();
            CPet.s_petViewId = petType;

            int n = bufReadByte();

            for(int i = 0; i < n; ++i)
            {
                // Same pattern as in CMD_SC_VIEW_PET. The next item starts right after the bytes
                // this buffer consumed, so the offset must be advanced before the next loop step.
                CRWBuffer buf = new CRWBuffer(m_cmdToParse, m_cmdToParseOff);
                CItem item = CItem.InitOneItem(buf);
                m_cmdToParseOff += buf.getSize();
                CGame.s_PetEquipPack.AddItem(item, item.m_Pos);
            }

            CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
            CGame.stopMessageBox();
            CGame.SetSubState(48);
            CPet.changeState(1);
            CGame.InitStatePackage(8, true);

            CPet.s_petSelectIndex = index;
            CPackage.UpdatePetToolInBag();
            CGame.s_refreshFlag = 3;
        }
    }

    public void CMD_SC_CALL_PET()
    {
        if(bufReadByte() == 1)
        {
            CGame.updateSysMsg(CGame.getNString(982), true);
            short petTemplateId = bufReadShort();
            CPet.s_calledPetIndex = bufReadByte();
            String petName = bufReadString(0, bufReadByte());
            byte petViewId = bufReadByte();
            byte lv = bufReadByte();
            byte type = bufReadByte();

            CGame.s_MainChar.CallPet(petTemplateId, petName, petViewId, lv, type);
        }
    }

    public void CMD_SC_CALLBACK_PET()
    {
        if(bufReadByte() == 1)
        {
            CGame.updateSysMsg(CGame.getNString(983), true);
            CGame.s_MainChar.CallBackPet();
            // -1 marks that no pet is called out. CMD_SC_PET_RENAME tests for it.
            CPet.s_calledPetIndex = -1;
        }
    }

    public void CMD_SC_CALL_PET_BROADCAST()
    {
        if(bufReadByte() == 1)
        {
            int charId = bufReadInt();
            short petTemplateId = bufReadShort();

            String petName = bufReadString(0, bufReadByte());
            byte petViewId = bufReadByte();
            byte lv = bufReadByte();
            byte type = bufReadByte();

            CPlayer player = CActor.GetPlayerById(charId);

            if(player != null)
            {
                player.CallPet(petTemplateId, petName, petViewId, lv, type);
            }
        }
    }

    public void CMD_SC_CALLBACK_PET_BROADCAST()
    {
        if(bufReadByte() == 1)
        {
            int charId = bufReadInt();

            CPlayer player = CActor.GetPlayerById(charId);

            if(player != null)
            {
                player.CallBackPet();
            }
        }
    }

    public void CMD_SC_ALL_PET_SKILL()
    {
    }

    public void CMD_SC_UPDATE_PET_LVUP()
    {
        if(bufReadByte() == 1)
        {
            short index = bufReadShort();
            byte lvUp = bufReadByte();
            CPet pet = null;
            // The index is checked only against the list size. Either way, the level-up message is
            // still shown.
            if(index < CPet.s_petsList.size())
            {
                pet = (CPet) CPet.s_petsList.elementAt(index);
            }

            if(pet != null)
            {
                pet.m_petLv = lvUp;
            }

            CGame.updateSysMsg(Utils.formatString(CGame.getNString(984), String.valueOf(lvUp)), true);
        }
    }

    public void CMD_SC_FEED_PET()
    {
        if(bufReadByte() == 1)
        {
            // The leading byte after the result is skipped to reach the index.
            bufReadByte();
            int index = bufReadInt();
            CPlayer player = CActor.GetPlayerById(bufReadInt());

            if(player != null)
            {
                if(player == CGame.s_MainChar)
                {
                    CGame.updateSysMsg(CGame.getNString(985) + index + "！", true);
                }

                // Remind 3 is the same reminder that CMD_SC_UPDATE_PET_FULL_VALUE turns on at 10
                // or less.
                if(index > 10)
                {
                    CGame.RemoveRemind(3);
                }
            }
        }
    }

    public void CMD_SC_UPDATE_PET_FULL_VALUE()
    {
        if(bufReadByte() == 1)
        {
            int index = bufReadInt();
            int fullValue = bufReadInt();
            CPet pet = null;
            // Both bounds are checked, so a stale index leaves the list untouched. The reminder
            // below still follows the value.
            if(index < CPet.s_petsList.size() && index >= 0)
            {
                pet = (CPet) CPet.s_petsList.elementAt(index);
            }

            if(pet != null)
            {
                pet.m_petFullValue = fullValue;
            }

            // Remind 3 is on while fullness is 10 or less and off above 10. For example, a value
            // of 10 adds it and 11 removes it. Below level 30 a pop box is also shown.
            if(fullValue <= 10)
            {
                CGame.AddRemind(3);

                if(CGame.s_MainChar.m_Level < 30)
                {
                    CPopBox.AddBox(215, 67, 180, 2, 5000, CGame.getString(395));
                }
            }
            else if(fullValue > 10)
            {
                CGame.RemoveRemind(3);
            }
        }
    }


    public void CMD_SC_FREE_PET()
    {
        if(bufReadByte() == 1)
        {
            CGame.updateSysMsg(CGame.getNString(986), true);
            sendQueryAllPetInfo();
        }
    }

    public void CMD_SC_LEARN_PET_SKILLS()
    {
    }

    public void CMD_SC_PET_RENAME()
    {
        if(bufReadByte() == 1)
        {
            short csId = bufReadShort();

            // The new name is read only for the pet currently called out; -1 means no pet is
            // called. The full list is refreshed by the query below in either case.
            if(csId != -1 && csId == CPet.s_calledPetIndex)
            {
                byte len = bufReadByte();
                CGame.s_MainChar.m_calledPet.m_petName = bufReadString(0, len);
            }

            CGame.updateSysMsg(CGame.getNString(987), true);
            sendQueryAllPetInfo();
        }
        else
        {
            CGame.updateSysMsg(CGame.getNString(988), true);
            // On failure the pet UI returns to state 1.
            CPet.changeState(1);
        }
    }

    public void CMD_SC_PET_RENAME_BROADCAST()
    {
        if(bufReadByte() == 1)
        {
            int charId = bufReadInt();
            CPlayer player = CActor.GetPlayerById(charId);

            if(player != null)
            {
                // The name bytes are present to read only when this player has a pet called out.
                // Otherwise they are left unread.
                if(null != player.m_calledPet)
                {
                    byte len = bufReadByte();
                    player.m_calledPet.m_petName = bufReadString(0, len);
                }
            }
        }
    }

    /*
     *****************称号system**************
     */

    public
    void sendQueryTitleList(byte nType)   //  0: queryselftitlelist 1: queryalltitlelist 2：属性称号
    {
        bufSendHead(4, (short) 2600);
        bufSendConcat(nType);
        sendBuffer();
        CGame.showWait();
    }

    public
    void sendQueryTitleDetail(int nTitleId)
    {
        bufSendHead(8, (short) 2602);
        bufSendConcat(nTitleId);
        sendBuffer();
    }

    public
    void sendSelectTitle(int nTitleId)
    {
        bufSendHead(8, (short) 2604);
        bufSendConcat(nTitleId);
        sendBuffer();
    }

    public
    void sendDropTitle(int nTitleId)
    {
        bufSendHead(8, (short) 2606);
        bufSendConcat(nTitleId);
        sendBuffer();
    }

    public
    void CMD_SC_TITLE_LIST()   //  0: queryselftitlelist 1: queryalltitlelist 2：属性称号
    {
        CGame.endWait();
        if(bufReadByte() == 1)
        {
            Vector vTitles = new Vector();
            Vector vSubTitles = new Vector();
            byte nType = bufReadByte();   //  0: queryselftitlelist 1: queryalltitlelist 2：属性称号
            // Type 2 sends pairs of strings. The other types send title records of an unsigned
            // short id, an int fore colour, an int back colour, a string8 name and an int effort
            // point.
            int count = bufReadShort();
            for(int i = 0; i < count; i++)
            {
                if(nType == 2)
                {
                    vTitles.addElement(bufReadString8());
                    vSubTitles.addElement(bufReadString8());
                }
                else
                {
                    CTitle cTitle = new CTitle();
                    cTitle.m_TitleId = bufReadUnsignedShort();
                    cTitle.m_TitleFColor = bufReadInt();
                    cTitle.m_TitleBColor = bufReadInt();
                    cTitle.m_TitleName = bufReadString8();
                    cTitle.m_TitleEffortPoint = bufReadInt();
                    vTitles.addElement(cTitle);
                }
            }
            if(nType == 1)
            {
                CTitle.s_cangetTitleList = vTitles;
            }

            if(nType == 2)
            {
                CTitle.s_titleArrtP = vTitles;
                CTitle.s_titleArrtA = vSubTitles;
                // For type 2 a title point int follows the whole list, so it can only be read
                // after the loop.
                CTitle.s_titlePoint = bufReadInt();
            }
            else if(nType == 0)
            {
                CTitle.s_myTitleList = vTitles;
                CTitle.s_titleSelectIndex = 0;
                CTitle.s_firstShowIndex = 0;
                CGame.SetSubState(70);
                CTitle.changeState(1);
                CSocialUi.s_selTabIdx = 0;
                CSocialUi.s_Buttons = new UiFrame.uiBox[1];
                CSocialUi.s_Buttons[0] = new UiFrame.uiBox(201, 202);
            }
            // The slip is rebuilt for every list type, sized by the count just read.
            CSocialUi.s_SocialSlip = new CSlip(30, 90,
                                               180, 39, count, 4, 2);

        }
    }

    public
    void CMD_SC_SELECT_TITLE()
    {
        // Result byte 4 carries a different payload: an icon short and a name string8. Any other
        // value carries a title id.
        if(bufReadByte() != 4)
        {
            // The title id is only compared with -1, which clears the title. The colours and the
            // name follow only when the id is not -1.
            if(bufReadInt() != -1)
            {
                CGame.s_MainChar.m_TitleFColor = bufReadInt();
                CGame.s_MainChar.m_TitleBColor = bufReadInt();
                byte len = bufReadByte();
                CGame.s_MainChar.m_Title = bufReadString(0, len);
            }
            else
            {
                CGame.s_MainChar.m_Title = null;
            }

            CTitle.changeState(1);
        }
        else
        {
            CGame.s_MainChar.m_XiuZhenIcon = bufReadShort();
            CGame.s_MainChar.m_XiuZhenName = bufReadString8();
        }
    }

    public
    void CMD_SC_DROP_TITLE()
    {

    }

    public
    void CMD_SC_UPDATE_TITLE()
    {

    }

    public
    void CMD_SC_GET_TITLE()
    {
    }

    public
    void CMD_SC_LOST_TITLE()
    {
        if(bufReadByte() == 4)
        {
            CGame.s_MainChar.m_XiuZhenIcon = -1;
        }
    }

    public
    void CMD_SC_SELECT_TITLE_BROADCASE()
    {
        if(bufReadByte() != 4)
        {
            // When the player is not found, the rest of the record is left unread. This is
            // harmless because nothing else is read from this command.
            CPlayer ma = CActor.GetPlayerById(bufReadInt());

            if(ma != null)
            {
                if(bufReadInt() != -1)
                {
                    ma.m_TitleFColor = bufReadInt();
                    ma.m_TitleBColor = bufReadInt();
                    byte len = bufReadByte();
                    ma.m_Title = bufReadString(0, len);
                }
                else
                {
                    ma.m_Title = null;
                }
            }
        }
        else
        {
            CPlayer player = CActor.GetPlayerById(bufReadInt());
            if(player != null)
            {
                player.m_XiuZhenIcon = bufReadShort();
            }
        }
    }

    /*
     *****************元宝citem system**************
     */
    public
    void sendRMBItemGive(int bagpos, int num, String str, int rmbItemId, byte personOrNpc)
    {
        bufSendHead((short) 1204);
        // The flag byte tells which id follows. 1 means the target actor's char id, and 0 means
        // the NPC shop id.
        if(CGame.m_targActor != null)
        {
            bufSendConcat((byte) 1);
            bufSendConcat(CGame.m_targActor.m_CharId);
        }
        else
        {
            bufSendConcat((byte) 0);
            bufSendConcat(CPackage.s_NpcShopId);
        }

        bufSendUShort((short) bagpos);
        // The count is cast to one byte, so only its low 8 bits are sent. For example, 200 is sent
        // as -56.
        bufSendConcat((byte) num);
        bufSendConcat(personOrNpc);
        bufSendConcat(rmbItemId);
        sendBuffer();
    }

    public
    void sendRMBItemAskFor(int dobi, int num, String str, int rmbItemId)
    {
        bufSendHead((short) 1200);
        bufSendConcat(dobi);
        bufSendConcat((byte) num);
        bufSendConcat(rmbItemId);
        sendBuffer();
    }

    //拒绝
    public
    void sendRMBItemReject(String str, int rmbItemId)
    {
        bufSendHead((short) 1203);
        bufSendConcat(rmbItemId);
        sendBuffer();
    }

    public
    void sendAutoFight(boolean isAuto)
    {
        bufSendHead((short) 646);
        if(isAuto == true)
        {
            bufSendConcat((byte) 1);
        }
        else
        {
            bufSendConcat((byte) 0);
        }
        sendBuffer();

    }

    public
    void CMD_SC_RMBITEM_ASKFOR_APPLY()
    {
        // Fields are read in wire order. The item name comes after the player id, so the two
        // length-prefixed strings cannot be swapped.
        CGame.s_askForItemId = bufReadUint();
        CGame.s_askForNum = bufReadByte();
        CGame.s_totalCoseDobi = bufReadUint();
        CGame.s_reqPlayerName = bufReadString(0, bufReadByte());
        CGame.s_reqPlayerId = bufReadInt();
        CGame.s_reqItemName = bufReadString(0, bufReadByte());

        String sMsg = new String(CGame.getNString(991) + CGame.s_askForNum + CGame.getNString(992) +
                CGame.s_reqItemName);
        CGame.enterPopMenu(23, CGame.getNString(239), "^b" + CGame.s_reqPlayerName + sMsg + "^b",
                           302, 30000L);
    }

    public
    void CMD_SC_UI_LIST()
    {
        Utils.debugNetLog("TempDebug Start receive CMD_SC_UI_LIST");

        String list = bufReadString();
        Utils.debugNetLog("TempDebug Start receive CMG_STR = " + list);
 
        // Rows are split on ';' and columns on ','. The column count comes from the first row
        // only. A shorter row leaves its remaining cells null, and extra fields in a longer row
        // are dropped. Example: "a,b;c" gives 2 rows by 2 columns, with [1][1] left null.
        String row[] = Utils.SplitStr(list,";");
        // The row and column counts are stored as bytes, so more than 127 rows or columns wraps to
        // a negative count.
        CGame.s_ListRow = (byte)row.length;
        CGame.s_ListLine = (byte)Utils.SplitStr(row[0],",").length;
        CGame.s_ListInfor = new String[CGame.s_ListRow][CGame.s_ListLine];
        for(int i=0;i<CGame.s_ListRow;i++)
        {
            for(int j=0;j<CGame.s_ListLine;j++)
            {
                if(j<Utils.SplitStr(row[i],",").length)
                {
                    CGame.s_ListInfor[i][j]=Utils.SplitStr(row[i],",")[j];
                }
            }
        }

        CGame.endWait();
        Utils.debugNetLog("TempDebug receive CMD_SC_UI_LIST Success");
    }

    public
    void CMD_SC_UI_COIN()
    {
        Utils.debugNetLog("TempDebug Start receive CMD_SC_UI_COIN");
        int uiStyle = bufReadInt();
        Utils.debugNetLog("receive uiStyle = " + uiStyle);
        int coin = bufReadInt();
        Utils.debugNetLog("receive CMG_COIN = " + coin);

        Utils.debugNetLog("TempDebug receive CMD_SC_UI_COIN Success");
         CGame.endWait();
    }

    public
    void CMD_SC_CM_ACCOUNT_SERVER()
    {
        Utils.debugNetLog("TempDebug Start receive CMD_SC_CM_ACCOUNT_SERVER");
        // 1: connected, 0: failed
        byte bConnect = bufReadByte();
        // Values other than 0 and 1 only end the wait.
        if(bConnect == 1)
        {
            Utils.debugNetLog("connect CMG success");
            Login.StartConnectLoginServer(3);
        }
        else if(bConnect == 0)
        {
            CGame.showMessageBox(CGame.getNString(993));
            Utils.debugNetLog("fail to connect CMG");
        }
        Utils.debugNetLog("TempDebug receive CMD_SC_CM_ACCOUNT_SERVER Success");
        CGame.endWait();

    }

    public
    void CMD_SC_NOTIFY_PAYOFF()
    {
        byte item = bufReadByte();
        int type = bufReadInt();
        String str = null;
        // The message text is present only when this flag byte is 1. Otherwise the pop box gets
        // null.
        if(bufReadByte() == 1)
        {
            str = bufReadString8();
        }
        // Item 0 turns a reminder on and item 1 turns it off. For type 20 the start time is kept
        // in slot 3.
        if(item==0)
        {

            CGame.AddRemind(type);
            CPopBox.AddBox(215, 67, 180, 2, 5000, str);
            if( type == 20)
            {
                CGame.StartTime[3] = CGame.GetSysTime();
            }
        }
        else if(item == 1)
        {
            CGame.RemoveRemind(type);
        }
    }

    public
    void CMD_SC_QUIKE_REG()
    {
        Login.m_loginUser= bufReadString8();
        Login.m_loginPassword=bufReadString8();
        CGame.initPopMenu();
        CGame.enterPopMenu(26, CGame.getNString(994), Utils.formatString(CGame.getNString
                                                                                          (995), Login.m_loginUser, Login.m_loginPassword), 0);
    }

    public
    void sendBeginGather()
    {
        // Nothing is sent when no actor is selected or the main character is dead.
        if(CPlayer.s_SelActor == null || CGame.s_MainChar.isDead())
        {
            return;
        }
        // A gather request goes out only for an NPC target and only while the character has no
        // buff of type 8.
        if(!CGame.s_MainChar.Buff_CheckHasType(8) && CPlayer.s_SelActor.IsNpc())
        {
            bufSendHead(8, (short) 643);
            bufSendConcat(CPlayer.s_SelActor.m_CharId);
            sendBuffer();
        }
    }

    public
    void sendShareMission(byte bShareType, int nSrcId, int nMainCharLvl)
    {
        // 13 is 4 plus the payload: 1 byte of share type plus two 4-byte ints.
        bufSendHead(13, (short) 644);
        bufSendConcat(bShareType);
        bufSendConcat(nSrcId);
        bufSendConcat(nMainCharLvl);
        sendBuffer();
    }

    public
    void sendUseAngrySkill(int nSkillId)
    {
        bufSendHead(8, (short) 645);
        bufSendConcat(nSkillId);
        sendBuffer();
    }

    public
    void sendAdvanceUI(String cb)
    {
        // A null callback is sent as an empty string with length 0, not skipped.
        if( cb == null )
            cb = "";

        byte cb_bytes[] = getCSBytes( cb );

        // The size works out to 4 more than the bytes appended after the head. The id and the
        // length prefix take 4 each, plus the string bytes. A 5-byte callback gives 8 + 4 + 5 =
        // 17.
        int REPLAY_FRAME_HEAD_SIZE = 8;
        int ENABLE_SELECTION_PROTOCOL_COD_SIZE = 4;
        int cb_byte_size      = cb_bytes.length;
        int str_bytes_size    = REPLAY_FRAME_HEAD_SIZE + ENABLE_SELECTION_PROTOCOL_COD_SIZE + cb_byte_size;

        bufSendHead(str_bytes_size, (short) 2153 );

        bufSendConcat(CGame.m_ScriptDialogCallbackId);
        bufSendConcat(cb_byte_size);
        bufSendConcat(cb_bytes);

        sendBuffer();

    }

    public void  sendAdvanceUI(String[] input)
    {
        if( input != null )
        {
            // Each string is written as a string8 after a one-byte count, so more than 127 entries
            // would wrap the count.
            bufSendHead(0, (short) 2154 );

            bufSendConcat(CGame.m_ScriptDialogCallbackId);
            bufSendConcat((byte) input.length );

            for( int i = 0; i < input.length; i ++ )
                bufSendString8(  input[i] );

            sendBuffer();
        }
    }

    public
    void sendSearchPlayer(String cb)
    {
        if( cb == null )
            cb = "";

        byte cb_bytes[] = getCSBytes( cb );

        int REPLAY_FRAME_HEAD_SIZE = 8;
        int cb_byte_size      = cb_bytes.length;
        int str_bytes_size    = REPLAY_FRAME_HEAD_SIZE + cb_byte_size;

        bufSendHead(str_bytes_size, (short) 1500);

        bufSendConcat((int)cb_byte_size);
        bufSendConcat(cb_bytes);

        sendBuffer();
    }

    public
    void sendQuickRegister(String cb)
    {
        if( cb == null )
            cb = "";

        byte cb_bytes[] = getCSBytes( cb );

        int REPLAY_FRAME_HEAD_SIZE = 8;
        int cb_byte_size      = cb_bytes.length;
        int str_bytes_size    = REPLAY_FRAME_HEAD_SIZE + cb_byte_size;

        bufSendHead(str_bytes_size, (short) 2);

        bufSendConcat((int)cb_byte_size);
        bufSendConcat(cb_bytes);

        sendBuffer();
    }

    public
    void sendGMCommond(String commond)
    {
        // A null command sends nothing at all.
        if( commond  == null )
            return;

        byte cb_bytes[] = getCSBytes( commond );

        int REPLAY_FRAME_HEAD_SIZE = 8;
        int cb_byte_size      = cb_bytes.length;
        int str_bytes_size    = REPLAY_FRAME_HEAD_SIZE + cb_byte_size;

        bufSendHead(str_bytes_size, (short) 336);

        bufSendConcat((int)cb_byte_size);
        bufSendConcat(cb_bytes);

        sendBuffer();

    }

    public
    void sendIssueToGM(int type, String commond)
    {
        if( commond  == null )
            return;

        byte cb_bytes[] = getCSBytes( commond );

        int REPLAY_FRAME_HEAD_SIZE = 8;
        int cb_byte_size         = cb_bytes.length;
        int command_filed_size   = 4;
        int str_bytes_size       = REPLAY_FRAME_HEAD_SIZE + cb_byte_size + command_filed_size;

        bufSendHead(str_bytes_size, (short) 338);

        bufSendConcat((int)type);
        bufSendConcat((int)cb_byte_size);
        bufSendConcat(cb_bytes);

        sendBuffer();

    }

    public
    void sendChangeName(String commond ,int citemId )
    {
        if( commond  == null )
            return;

        byte cb_bytes[] = getCSBytes( commond );

        int ENABLE_SELECTION_PROTOCOL_COD_SIZE = 4;
        int cb_byte_size         = cb_bytes.length;
        int command_filed_size   = 4;
        int citemId_filed_size   = 4;
        // 4 + name bytes + 4 + 4. That is 4 more than the length prefix, the name and the item id
        // sent below. A 6-byte name gives 18.
        int str_bytes_size       = ENABLE_SELECTION_PROTOCOL_COD_SIZE + cb_byte_size + command_filed_size + citemId_filed_size;

        bufSendHead(str_bytes_size, (short) 1099);

        bufSendConcat((int)cb_byte_size);
        bufSendConcat(cb_bytes);
        bufSendConcat(citemId);
        sendBuffer();
    }

    public
    void sendExamineCharPos(String name, int nType )
    {
        if( name  == null )
            return;

        byte cb_bytes[] = getCSBytes( name );

        int ENABLE_SELECTION_PROTOCOL_COD_SIZE = 4;
        int type_filed_size   = 4;
        // name is sent as a fixed 33-byte field
        int str_bytes_size       = ENABLE_SELECTION_PROTOCOL_COD_SIZE + 33 + type_filed_size;

        bufSendHead(str_bytes_size, (short) 1111);

        bufSendString(cb_bytes, 33);
        bufSendConcat(nType);
        sendBuffer();

    }

    public
    void sendKillChar(String Name , int bKill )
    {
        if( Name  == null )
            return;

        byte cb_bytes[] = getCSBytes( Name );

        int ENABLE_SELECTION_PROTOCOL_COD_SIZE = 4;
        int cb_byte_size         = cb_bytes.length;
        int command_filed_size   = 4;
        int pos_filed_size       = 4;
        int str_bytes_size       = ENABLE_SELECTION_PROTOCOL_COD_SIZE + cb_byte_size + command_filed_size + pos_filed_size;

        bufSendHead(str_bytes_size, (short) 1101);
        bufSendConcat((int)cb_byte_size);
        bufSendConcat(cb_bytes);
        bufSendConcat(bKill);

        sendBuffer();
    }

    //add gm attr
    public
    void sendAddAttribute(int key, int value )
    {
        // 12 is 4 plus the two 4-byte ints.
        bufSendHead(12, (short) 1105);
        bufSendConcat(key);
        bufSendConcat(value);
        sendBuffer();
    }



    public
    void sendMoveToTeamMate(int nTeamMateId , int nType, int params )
    {
        // 16 is 4 plus three 4-byte ints.
        bufSendHead(16, (short) 1117);
        bufSendConcat(nTeamMateId);
        bufSendConcat(nType);
        bufSendConcat(params);
        sendBuffer();
    }


    public
    void  sendLowerBOSS(int nBossId, int nType, int nParams)
    {
        bufSendHead(16, (short) 1122);
        bufSendConcat(nBossId);
        bufSendConcat(nType);
        bufSendConcat(nParams);
        sendBuffer();
    }
}
