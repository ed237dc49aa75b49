package lormetia.gamevn.mini;

/**
 * Builds each client-to-server packet by writing a header with a command code, appending fields in
 * a fixed order, then calling sendBuffer; it also parses the dynamic menu reply. Field order and
 * widths must match what the other side reads, so reordering or retyping a single append breaks
 * that command.
 */
public class NetComm implements DATA,IUnitDef,ICmdDef {

    // Category: generic social/dialog menu
    public void CMD_SC_SCRIPT_DYNMENU_LIST() {
        // byte actType
        // int actValue
        // int calledId
        // byte numMenu
        // int[ numMenu ] menuItems
        // byte numArgs
        // int[ numArgs ] menuArgs
        byte actType = bufReadByte();
        // The reads must follow the layout listed above in exactly this order, because every read
        // advances the buffer. Skipping or reordering one read misaligns every field after it.
        int actValue = bufReadInt();
        CSocialUi.s_CallBackId = bufReadInt();

        byte numMenu = bufReadByte();
        // numMenu is a signed byte. A count above 127 reads as negative, and the array allocation
        // then throws NegativeArraySizeException.
        CSocialUi.s_Menu = new int[ numMenu ];
        CSocialUi.s_MenuStr = new String[ numMenu ];

        for ( int i = 0; i < numMenu; ++i )
        {
            CSocialUi.s_Menu[ i ] = bufReadInt();
            // Ids at or above 484 carry their label inline, read with bufReadString8. Lower ids
            // take their label from string table 0 and consume no further bytes. Either way the
            // label gets its 1-based position as a prefix, so the third item with label "Trade"
            // becomes "3.Trade".
            if ( CSocialUi.s_Menu[ i ] >= 484 )
            {
                CSocialUi.s_MenuStr[ i ] = (i + 1) + "." + bufReadString8();
            }
            else
            {
                CSocialUi.s_MenuStr[ i ] = (i + 1) + "." + CGame.getString( 0, CSocialUi.s_Menu[ i ] );
            }
        }

        // This is read as a byte and widened to int, so counts above 127 are negative here too.
        int numArgs = bufReadByte();
        CSocialUi.m_SocialMenuArgs = new int[ numArgs ];
        for ( int i = 0; i < CSocialUi.m_SocialMenuArgs.length; ++i )
        {
            CSocialUi.m_SocialMenuArgs[ i ] = bufReadInt();
        }

        // answer type 2 opens the social menu as a global menu
        if ( actType == 2 )
        {
            CGame.SetSubState( 52 );
            // actValue is narrowed to a byte, so values outside -128..127 wrap.
            CSocialUi.Init( (byte) actValue );
            CSocialUi.s_InGlobleMenu = true;
        }
        else
        {
            CSocialUi.EnterSocialMenu( actValue, true );
        }
        // Clears the wait indicator on both branches.
        CGame.endWait();
    }

    public void sendGetSocialMenu( int menuId ) {
        bufSendHead( (short) 3006 );
        // The serial is stored before it is appended, so the value kept and the value sent are the
        // same.
        CSocialUi.s_serialId = GLLib.Math_Rand();

        bufSendConcat( menuId );
        bufSendConcat( CSocialUi.s_serialId );

        // With no selected player, 0 is sent as the target id.
        if ( CSocialUi.s_CurSelPlayer == null )
        {
            bufSendConcat( 0 );
        }
        else
        {
            bufSendConcat( CSocialUi.s_CurSelPlayer.m_CharId );
        }

        sendBuffer();

        CGame.showWait( 8 );
    }

    // Category: chat system
    public void sendChat( int charId, byte chatType, String msg ) {
        // A message without the "/-1" placeholder clears any pending insert state first, so a
        // leftover item link is not attached to it.
        if ( msg.indexOf( "/-1" ) == -1 )
        {
            CChat.InitInsertStf();
        }
        // Only the local echo gets the placeholder replaced; 3 is the placeholder length. For
        // example, "buy /-1 now" with insert name "Sword" is shown as "buy Sword now". The server
        // still receives the raw text.
        if ( !CChat.insertStfName.equals( "" ) )
        {
            int idx = msg.indexOf( "/-1" );

            String shown = msg.substring( 0, idx ) + CChat.insertStfName + msg.substring( idx + 3 );
            CChat.AddMsgToQue( 2, shown );
        }
        else
        {
            CChat.AddMsgToQue( 2, msg );
        }

        // The raw message and the insert fields are joined with '^' in this fixed order.
        byte[] bf = getCSBytes( msg + "^" + CChat.insertStfFlag + "^" + CChat.insertStfIconID + "^" + CChat.insertStfIconPalette + "^" + CChat.insertStfNameColor + "^" + CChat.insertStfName + "^" + CChat.insertStfItemID );
        bufSendHead( (short) 769 );
        bufSendConcat( chatType );
        bufSendConcat( charId );
        bufSendConcat( CChat.insertStfItemPos );
        bufSendConcat( bf.length );
        bufSendConcat( bf );

        sendBuffer();
        // The insert state is reset after every send, so the next message starts without an
        // attachment.
        CChat.InitInsertStf();
    }

    // Category: mail system
    public void sendMail() {
        bufSendHead( (short) 2400 );
        String mailAddress = CMail.mailAddress;
        // Everything up to and including the last ']' is dropped, so "[Guild]Bob" sends "Bob". An
        // address without ']' is sent whole.
        int index = mailAddress.lastIndexOf( ']' );
        if ( index != -1 )
        {
            mailAddress = mailAddress.substring( index + 1 );
        }

        byte[] tar = getCSBytes( mailAddress );
        bufSendConcat( tar.length );
        bufSendConcat( tar );
        bufSendConcat( CMail.mailCharId );
        String st = "";
        // Lines are joined with no separator between them.
        for ( int i = 0; i < CMail.mailText.length; i++ )
        {
            st += CMail.mailText[ i ];
        }
        tar = getCSBytes( st );
        bufSendConcat( tar.length );
        bufSendConcat( tar );
        bufSendConcat( CMail.mailMoney );
        bufSendConcat( CMail.s_mailCost );
        // The mail attachment reuses the chat insert item position and count.
        bufSendConcat( CChat.insertStfItemPos ); // item pos
        bufSendConcat( CChat.insertStfItemCount ); // item count
        sendBuffer();
    }

    public void setMailReadFlag( int mailId ) {
        bufSendHead( (short) 2412 );
        bufSendConcat( mailId );
        sendBuffer();
    }

    public void getMailList() {
        bufSendHead( (short) 2403 );
        sendBuffer();
    }

    public void sendActiveName( String activeCode ) {
        bufSendHead( (short) 4301 );
        bufSendString8( activeCode );
        sendBuffer();
    }

    public void getMailSendList() {
        bufSendHead( (short) 2413 );
        sendBuffer();
    }

    public void openMail( int mailId ) {
        bufSendHead( (short) 2405 );
        bufSendConcat( mailId );
        sendBuffer();
    }

    public void delMail( int mailId ) {
        bufSendHead( (short) 2409 );
        bufSendConcat( mailId );
        sendBuffer();
    }

    public void getAttMail( int mailId ) {
        bufSendHead( (short) 2407 );
        bufSendConcat( mailId );
        sendBuffer();
    }

    public void delAllMail() {
        bufSendHead( (short) 2411 );
        sendBuffer();
    }

    public void getAttAndDelMail( int mailId ) {
        bufSendHead( (short) 2410 );
        bufSendConcat( mailId );
        sendBuffer();
    }

    // Category: mission system
    /** sends a mission state change to the server */
    public void sendNpcMissStateUpdate( int state ) {
        bufSendHead( 8, (short) 611 );
        bufSendConcat( state );
        sendBuffer();
    }

    public void sendDropMiss( int missId ) {
        // Mission 1 only changes local state and sends nothing. Every other mission resets local
        // state to 0 and sends the drop request.
        if ( missId == 1 )
        {
            Mission.changeState( 7 );
        }
        else
        {
            Mission.changeState( 0 );
            bufSendHead( 6, (short) 612 );
            // The mission id goes on the wire as a short.
            bufSendConcat( (short) missId );
            sendBuffer();
        }
    }

    public void sendQueryMissionInfo( int missId ) {
        bufSendHead( 6, (short) 617 );
        bufSendConcat( (short) missId );
        sendBuffer();
    }

    public void sendNpcChat( int charId ) {
        bufSendHead( 8, (short) 607 );
        bufSendConcat( charId );
        sendBuffer();
    }

    public void sendMission( int npcId, int missId, int missType ) {
        bufSendHead( 10, (short) 608 );
        bufSendConcat( npcId );
        bufSendConcat( (short) missId );
        sendBuffer();
    }

    // from mission use: requires missType
    public void sendMissionDone( int npcId, int missId, int missType, int missLvl, byte option ) {
        bufSendHead( 13, (short) 609 );
        bufSendConcat( npcId );
        bufSendConcat( (short) missId );
        bufSendConcat( (byte) missType );
        bufSendConcat( (byte) missLvl );
        // The option byte is sent only for type 1, and type 0 sends a fixed 1. Any other type
        // sends neither, which makes the packet one byte shorter.
        if ( missType == 1 )
        {
            bufSendConcat( option );
        }
        else if ( missType == 0 )
        {
            bufSendConcat( (byte) 1 );
        }

        short idx = 0;
        // A chosen bonus is looked up by index and the choice is reset to -1. When nothing is
        // chosen, 0 is sent.
        if ( Mission.itemBounsSel_ID >= 0 )
        {
            idx = Mission.s_ItemBounsID[ Mission.itemBounsSel_ID ];
            Mission.itemBounsSel_ID = -1;
        }
        bufSendConcat( idx ); // item
        // The bonus list is cleared after every send, so it must be reloaded before the next
        // completion.
        Mission.s_ItemBounsID = null;

        sendBuffer();
    }

    public void sendMissionFinishedRequest( int missId ) {
        bufSendHead( 8, (short) 638 );
        bufSendConcat( missId );
        sendBuffer();
    }

    public void sendActorMove( short startX, short startY, short x, short y, short npcId ) {
        // Only the destination is written.
        bufSendHead( 14, (short) 602 );
        bufSendConcat( x );
        bufSendConcat( y );
        sendBuffer();
    }

    // call this anyway player rides off mount
    void sendActorRideOffMount() {
        bufSendHead( 4, (short) 1267 );
        sendBuffer();
    }

    void sendActorSetAnim( short actions, short dir ) {
        bufSendHead( 8, (short) 1226 );
        bufSendConcat( actions );
        bufSendConcat( dir );
        sendBuffer();
    }

    public static boolean s_ServerInAutoAtt = false;

    void sendActorAttack( int charId, int aimId, int skillId, short x, short y ) {

        //终止攻击
        if ( aimId == -1 && skillId == -1 )
        {
            // A stop is sent only while the server is marked as auto-attacking. Otherwise the
            // method returns without sending anything.
            if ( !s_ServerInAutoAtt )
            {
                return;
            }
            s_ServerInAutoAtt = false;
        }

        bufSendHead( (short) 601 );
        // A stop packet carries the header alone.
        if ( aimId != -1 || skillId != -1 )
        {
            bufSendConcat( aimId );
            bufSendConcat( (short) skillId );
            CPlayer.SetSkillTime( skillId );
            // The position is appended only when both coordinates are non-negative. Otherwise the
            // attack is sent without one.
            if ( x >= 0 && y >= 0 )
            {
                bufSendConcat( x );
                bufSendConcat( y );
            }
            Utils.debugInfo( "SEND ATT + " + skillId + "  T " + CGame.GetSysTime() );
            // Marks the server as auto-attacking, so that a later stop request is actually sent.
            s_ServerInAutoAtt = true;
        }
        sendBuffer();
        // This advances for every packet sent, stop or attack, but not on the early return.
        CSkill.s_AutoIndex++;
    }

    // call this every time when player attempts to Ride on mount
    public void sendRideHorse() {
        bufSendHead( (short) 1268 );
        sendBuffer();
    }

    public void sendUseItem( CItem item, CActor targActor ) {
        if ( CGame.s_MainChar.isDead() )
        {
            return;
        }
        if ( item.IsInCd() )
        {
            CGame.updateSysMsg( CGame.getNString( 813 ) );
            return;
        }
        // The use time is stamped on this item and on every item with the same def id before
        // sending, so the cooldown starts on the client immediately.
        item.m_LastUseTime = CGame.GetSysTime();
        CGame.s_MyPackage.SetSameIdUseTime( item.m_DefId, item.m_LastUseTime );
        bufSendHead( (short) 958 );
        // The def id is written as an unsigned short, while 20018 writes it as a plain int.
        bufSendUShort( item.m_DefId );
        bufSendConcat( item.m_Pos );

        if ( targActor != null )
            bufSendConcat( targActor.m_CharId );
        else
            bufSendConcat( (int) 0 ); // targ actor id

        sendBuffer();

    }

    public void sendUseAllItem( CItem item, CActor targActor ) {
        bufSendHead( (short) 20018 );
        bufSendConcat( item.m_DefId );
        bufSendConcat( (int) item.m_CurStackable );
        bufSendConcat( (int) item.m_Pos );
        sendBuffer();
    }

    /**
     * 打开批量合成
     * @param recipeType 配方类型
     */
    public void CMD_CS_OPEN_BATCHHECHENG( int recipeType ) {
        bufSendHead( (short) 20009 );
        // recipeType is narrowed to a short.
        bufSendConcat( (short) recipeType );
        sendBuffer();
        CGame.showWait();
    }

    /**
     * 批量合成确定
     *  rec_id    配方ID
     *  amount   合成数量
     */
    public void CMD_CS_BATCHHECHENG_CONFIRM( int rec_id, int amount, int useBind ) {
        bufSendHead( (short) 20011 );
        // Values above 32767 wrap when narrowed to a short.
        bufSendConcat( (short) rec_id );
        bufSendConcat( (short) amount );
        bufSendConcat( (byte) useBind );
        sendBuffer();
    }

    public void sendUseItem( CItem item, int cardID ) {
        if ( CGame.s_MainChar.isDead() )
        {
            return;
        }
        if ( item.IsInCd() )
        {
            CGame.updateSysMsg( CGame.getNString( 813 ) );
            return;
        }
        // This overload starts the cooldown through SetCdTimer instead of stamping m_LastUseTime.
        CGame.s_MyPackage.SetCdTimer( item.m_DefId, item.m_CD );

        bufSendHead( (short) 958 );
        bufSendUShort( item.m_DefId );
        bufSendConcat( item.m_Pos );

        bufSendConcat( cardID );

        sendBuffer();
    }

    /**
     * 宠物吃药
     * @param item: 所选择的药品
     * @param petId
     */
    public void sendPetUseItem( CItem item, int petId ) {
        if ( CGame.s_MainChar.isDead() )
        {
            return;
        }
        if ( item.IsInCd() )
        {
            CGame.updateSysMsg( CGame.getNString( 813 ) );
            return;
        }
        // Only this item is stamped; items with the same def id are not.
        item.m_LastUseTime = CGame.GetSysTime();
        bufSendHead( (short) 958 );
        bufSendUShort( item.m_DefId );
        bufSendConcat( item.m_Pos );

        bufSendConcat( petId );

        sendBuffer();
    }

    // Category: team system
    public void sendTeamApply( int charId ) {
        bufSendHead( 8, (short) 800 );
        bufSendConcat( charId );
        sendBuffer();
    }

    public void sendTeamJoin( int targetMemId, int targetLeaderId ) {
        Utils.debugNetLog( "join team id: " + targetLeaderId );

        bufSendHead( 12, (short) 802 );
        bufSendConcat( targetMemId );
        bufSendConcat( targetLeaderId );
        sendBuffer();
    }

    public void sendChangeLeader( int memberId ) {
        bufSendHead( 8, (short) 805 );
        bufSendConcat( memberId );
        sendBuffer();
    }

    public void sendTeamExit() {
        bufSendHead( 4, (short) 804 );
        sendBuffer();
    }

    public void sendDissTeam() {
        bufSendHead( 4, (short) 815 );
        sendBuffer();
    }

    public void sendTeamAgree( int leaderId, int agreeFrom, int teamId, int agree ) {

        bufSendHead( 20, (short) 808 );
        bufSendConcat( leaderId );
        bufSendConcat( agreeFrom );
        bufSendConcat( teamId );
        bufSendConcat( agree );
        sendBuffer();
    }

    public void sendTeamIsAgree( int origHostId, byte reject ) {
        bufSendHead( 9, (short) 809 );
        bufSendConcat( origHostId );
        bufSendConcat( reject );
        sendBuffer();
    }

    public void sendTeamRespApply( int leaderId, int applirantId ) {
        bufSendHead( 12, (short) 811 );
        bufSendConcat( leaderId );
        bufSendConcat( applirantId );
        sendBuffer();
    }

    public void sendTeamKickMember( int memberId ) {
        bufSendHead( 8, (short) 813 );
        bufSendConcat( memberId );
        sendBuffer();
    }

    // Category: friend system
    public void sendApplyAddFriend( int charId, int targetId ) {
        bufSendHead( 8, (short) 770 );
        bufSendConcat( targetId );
        sendBuffer();
    }

    public void sendAddFriend( int charId, int targetId, int relation ) {

        bufSendHead( 9, (short) 772 );
        bufSendConcat( targetId );
        bufSendConcat( (byte) relation );
        sendBuffer();
    }

    public void sendDelFriend( int charId, int targetId ) {
        bufSendHead( 8, (short) 773 );
        bufSendConcat( targetId );
        sendBuffer();

        Utils.debugNetLog( "SEND DEL FRIEND!!!" );
    }

    public void sendAddBlack( int charId, int targetId ) {
        bufSendHead( 8, (short) 775 );
        bufSendConcat( targetId );
        sendBuffer();
    }

    public void sendExpandStorage( int type, int gridNum ) {
        bufSendHead( 8, (short) 1453 );
        bufSendConcat( (byte) type );
        bufSendConcat( (byte) gridNum );
        sendBuffer();
        CGame.showWait();
    }   

    public void sendModifyNotice() {
        bufSendHead( 4, (short) 4601 );
        sendBuffer();
    }

    public void sendDelBlack( int charId, int targetId ) {
        bufSendHead( 8, (short) 776 );
        bufSendConcat( targetId );
        sendBuffer();
    }

    // Category: guild system
    public void sendCreateGuild( int charId, String guildName, String announcement ) {
        // A null name or announcement sends nothing at all.
        if ( guildName == null || announcement == null )
        {
            return;
        }
        byte[] bfName = getCSBytes( guildName );
        byte[] bfAnno = getCSBytes( announcement );
        bufSendHead( 12 + bfName.length + bfAnno.length + 4, (short) 830 );
        bufSendConcat( charId );
        bufSendConcat( bfName.length );
        bufSendConcat( bfName );
        bufSendConcat( bfAnno.length );
        bufSendConcat( bfAnno );
        sendBuffer();
    }

    public void sendJoinGuild( int charId, int guildId ) {
        bufSendHead( 8, (short) 831 );
        bufSendConcat( guildId );
        sendBuffer();
    }

    public void sendAgreeGuild( int charId, int applicantId, int agree ) {
        bufSendHead( 9, (short) 850 );
        bufSendConcat( applicantId );
        bufSendConcat( (byte) agree );
        sendBuffer();
    }

    public void sendExitGuild() {
        bufSendHead( 4, (short) 832 );
        sendBuffer();
    }

    public void sendGuildPlacard( int charId, String placardTxt ) {
        byte[] bf = getCSBytes( placardTxt );
        bufSendHead( 8 + bf.length + 4, (short) 834 );
        bufSendConcat( charId );
        bufSendConcat( bf.length );
        bufSendConcat( bf );
        sendBuffer();
    }

    public void sendGuildInt( int charId, String introTxt ) {
        byte[] bf = getCSBytes( introTxt );
        bufSendHead( 8 + bf.length + 4, (short) 836 );
        bufSendConcat( charId );
        bufSendConcat( bf.length );
        bufSendConcat( bf );
        sendBuffer();
    }

    public void sendGuildPro( int charId, int id, int value, int count ) {
        bufSendHead( 13, (short) 833 );
        bufSendConcat( id );
        bufSendConcat( value );
        bufSendConcat( (byte) count );
        sendBuffer();
    }

    public void sendGuildExitEx( int memberId ) {
        bufSendHead( 8, (short) 851 );
        bufSendConcat( memberId );
        sendBuffer();
    }

    // Category: guild invite system
    public void sendGuildInvite( int senderId, int targetId ) {
        bufSendHead( 8, (short) 1053 );
        bufSendConcat( targetId );
        sendBuffer();
    }

    public void sendGuildIsAgree( int senderId, int accepterId, int reject ) {
        bufSendHead( 16, (short) 1054 );
        bufSendConcat( senderId );
        bufSendConcat( accepterId );
        bufSendConcat( reject );
        sendBuffer();
    }

    public void sendGuildDis() {
        bufSendHead( 4, (short) 852 );
        sendBuffer();
    }

    // Category: npc shop system: sell white equip
    public void sendSellAllWhiteEquip() {
        bufSendHead( 4, (short) 886 );

        if ( CGame.m_targActor != null )
            bufSendConcat( CGame.m_targActor.m_CharId ); // npc id
        else
            bufSendConcat( 0 ); // null id

        sendBuffer();
    }

    public void sendSellAllGreenEquip() {
        bufSendHead( 4, (short) 887 );

        if ( CGame.m_targActor != null )
            bufSendConcat( CGame.m_targActor.m_CharId ); // npc id
        else
            bufSendConcat( 0 ); // null id

        sendBuffer();
    }

    // Category: npc shop system: buy/sell goods to/from npc
    public void sendNPCBuy( int shopId, byte num, byte bindex ) {
        // byte: shop type flag
        // int: shopId / npcId
        // short: defId
        // byte: offset index
        // byte: amount
        // byte: gold type
        // int: sn

        bufSendHead( 13, (short) 880 );
        // Flag 1 means the target actor's id follows. Flag 0 means the stored shop id follows
        // instead.
        if ( CGame.m_targActor != null )
        {
            bufSendConcat( (byte) 1 );
            bufSendConcat( CGame.m_targActor.m_CharId );
        }
        else
        {
            bufSendConcat( (byte) 0 );
            bufSendConcat( CPackage.s_NpcShopId );
        }

        bufSendUShort( (short) shopId ); // def id
        bufSendConcat( bindex ); // offset
        bufSendConcat( num ); // amount
        bufSendConcat( (byte) CPackage.s_GoldType );

        // The shop serial is sent with each purchase.
        bufSendConcat( (int) CPackage.s_Shop_snNum ); // sn
        sendBuffer();
    }

    public void sendNPCSell( int equipId, byte num, byte pos ) {
        bufSendHead( 8, (short) 883 );
        if ( CGame.m_targActor != null )
            bufSendConcat( CGame.m_targActor.m_CharId ); // npc id
        else
            bufSendConcat( (int) 0 ); // null id
        bufSendUShort( equipId ); // def id
        bufSendConcat( pos ); // pos
        bufSendConcat( num ); // amount
        bufSendConcat( (int) CPackage.s_Shop_snNum ); // sn
        sendBuffer();
    }

    public void sendEnterShop( int npcId, int mSelIdx, boolean fromMS, boolean isSell ) {
        // When not opened from MS and shop tabs are already cached, switching tabs stays local and
        // no packet is sent. An mSelIdx at or beyond the cached size makes elementAt throw
        // ArrayIndexOutOfBoundsException.
        if ( !fromMS && CPackage.s_ShopPackage.size() > 0 )
        {
            CPackage cp = (CPackage) CPackage.s_ShopPackage.elementAt( mSelIdx );
            if ( cp != null )
            {
                CPackage.s_TabIndex = mSelIdx;
                CGame.s_TopPack = cp;

                // The active pack is redirected only if one is already open.
                if ( CGame.s_ActivePack != null)
                {
                    CGame.s_ActivePack = CGame.s_TopPack;
                    CGame.s_ActivePack.SetCursorPos();
                }

                return;
            }
        }

        CPackage.s_NpcShopId = npcId;
        bufSendHead( (short) 952 );
        if ( CGame.m_targActor != null )
        {
            bufSendConcat( (byte) 1 );
            CPackage.s_NpcShopId = CGame.m_targActor.m_CharId;
        }
        else
        {
            CPackage.s_NpcShopId = npcId;
            bufSendConcat( (byte) 0 );
        }

        bufSendConcat( CPackage.s_NpcShopId );
        // Bit 0 is fromMS and bit 1 is isSell. Both set gives 3, and isSell alone gives 2.
        bufSendConcat( (byte) (((byte) ((fromMS ? 1 : 0) & 0xFF)) | (isSell ? 2 : 0) & 0xFF) ); // mOptions: bit 0 - from MS, bit 1 - open sell pack
        bufSendConcat( mSelIdx ); // mSelIdx

        sendBuffer();
        CGame.showWait( 3 );
    }

    public void sendEnterShop( int npcId, int mSelIdx, boolean fromMS ) {
        sendEnterShop( npcId, mSelIdx, fromMS, false );
    }

    // Category: character interaction system
    public void sendCharExit( int charId, boolean forKick ) {
        bufSendHead( 9, (short) 526 );
        bufSendConcat( charId );
        if ( forKick )
            bufSendConcat( (byte) 1 );
        else
            bufSendConcat( (byte) 0 );
        sendBuffer();
    }

    public void sendRigItem( int charId, byte targPos ) {
        bufSendHead( 9, (short) 960 );
        // The value named charId is written as an unsigned short.
        bufSendUShort( charId );
        bufSendConcat( targPos );
        sendBuffer();
    }

    public void sendUnRigItem( int charId, byte targPos ) {
        bufSendHead( 9, (short) 965 );
        bufSendUShort( charId );
        bufSendConcat( targPos );
        sendBuffer();
    }

    public void sendDisItem( int charId, byte targPos, byte num ) {
        bufSendHead( 8, (short) 956 );
        bufSendUShort( charId );
        bufSendConcat( targPos );
        bufSendConcat( num );
        sendBuffer();
    }

    // Category: repair shop system
    public void sendRepairGold( CItem targItem, boolean repAll, byte type ) {
        bufSendHead( (short) 984 );
        if ( CGame.m_targActor != null )
            bufSendConcat( CGame.m_targActor.m_CharId ); // npc id
        else
            bufSendConcat( (int) 0 ); // null id
        // Repair-all sends only flag 1, so targItem is read only when repAll is false.
        if ( repAll )
            bufSendConcat( (byte) 1 );
        else
        {
            bufSendConcat( (byte) 0 );
            bufSendConcat( type );
            bufSendUShort( targItem.m_DefId );
            bufSendConcat( targItem.m_Pos );
        }
        sendBuffer();
    }

    public void sendRepairItem( CItem targItem, boolean repAll, byte type ) {
        bufSendHead( (short) 962 );
        if ( CGame.m_targActor != null )
            bufSendConcat( CGame.m_targActor.m_CharId ); // npc id
        else
            bufSendConcat( (int) 0 ); // null id
        if ( repAll )
            bufSendConcat( (byte) 1 );
        else
        {
            bufSendConcat( (byte) 0 );
            bufSendConcat( type );
            bufSendUShort( targItem.m_DefId );
            bufSendConcat( targItem.m_Pos );
        }
        sendBuffer();
    }

    // Category: trading system
    public void sendDealApply( int charId, int targId ) {
        bufSendHead( 12, (short) 900 );
        bufSendConcat( charId );
        bufSendConcat( targId );
        sendBuffer();
    }

    public void sendDealAgree( int charId, int dealId, int reject ) {
        bufSendHead( 16, (short) 902 );
        bufSendConcat( charId );
        bufSendConcat( dealId );
        bufSendConcat( reject );
        sendBuffer();
    }

    public void sendTeamMusterResult( int leaderId, int applicantId, int agree ) {
        bufSendHead( 16, (short) 1116 );
        bufSendConcat( leaderId );
        bufSendConcat( applicantId );
        bufSendConcat( agree );
        sendBuffer();
    }
}
