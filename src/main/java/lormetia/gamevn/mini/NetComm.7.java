package lormetia.gamevn.mini;

public class NetComm implements DATA, IUnitDef, ICmdDef{

    private void CMD_SC_GUILD_SEARCH() {
        int nPageTotal = bufReadInt();
        int nPage = bufReadInt();
        byte nLen = bufReadByte();
        // Bad paging data ends the wait so the screen does not stay blocked, and nothing is
        // stored.
        if (nPageTotal <= 0 || nPage < 0 || nPage >= nPageTotal || nLen < 0) {
            CGame.endWait();
            return;
        }
        if (nPage == 0) Faction.ClearState();
        if (Faction.s_GuildList == null) Faction.s_GuildList = new Guild[nPageTotal][];
        // A list built by an earlier search may have fewer pages than this reply reports; pages
        // past its length are dropped.
        if (nPage >= Faction.s_GuildList.length) {
            CGame.endWait();
            return;
        }
        // An existing page array is reused when it already holds at least nLen entries.
        if (Faction.s_GuildList[nPage] == null || Faction.s_GuildList[nPage].length < nLen) Faction.s_GuildList[nPage] = new Guild[nLen];
        Faction.s_MaxPage = nPageTotal;
        for (int i = 0; i < nLen; i++) {
            int nIdTemp = bufReadInt();
            String szNameTemp = bufReadString();
            // The mask reads the byte as unsigned, giving 0 to 255.
            int nLvl = bufReadByte() & 0xff;
            int nMemCur = bufReadByte() & 0xff;
            int nMemMax = bufReadByte() & 0xff;
            Faction.s_GuildList[nPage][i] = new Guild();
            Faction.s_GuildList[nPage][i].m_Id = nIdTemp;
            Faction.s_GuildList[nPage][i].m_Name = szNameTemp;
            Faction.s_GuildList[nPage][i].m_level = nLvl;
            Faction.s_GuildList[nPage][i].m_curMember = nMemCur;
            Faction.s_GuildList[nPage][i].m_maxMember = nMemMax;
        } //for
        CGame.s_TotalPage = nPageTotal;
        // paging back puts the cursor on the last line of the page
        if (CGame.s_CurPage > nPage) {
            CGame.s_CurLineIndex = nLen - 1;
        } else CGame.s_CurLineIndex = 0;
        CGame.s_CurPage = nPage;
        CGame.endWait();
    }

    private void CMD_SC_GUILD_INIT() {
      
    }

    private void CMD_SC_GUILD_MEMBERINIT() {
        CPlayer.ClearGuidMembers();
        int nGuidId = Faction.s_MyGuildId; 
        
      	byte nLen = bufReadByte();

        // nLen is a signed byte, so a negative count reads no members and at most 127 are read.
        for (int i = 0; i < nLen; i++) {
            int nCharId = bufReadInt(); 
            String sName = bufReadString8();
            byte nChairman = bufReadByte(); 
            int n = bufReadUnsignedByte();
            // low 7 bits hold the level, the top bit the sex
            int nLevel = n & 127; 
            // n is unsigned, so the shift gives 0 or 1; for example 0x85 gives level 5 and sex 1.
            int nSex = n >> 7; 
            byte nShop =bufReadByte(); 
            byte nIsOnline = bufReadByte(); 
            int nOffer = bufReadInt();
            // An existing entry with the same char id is updated in place, so repeated lists do
            // not add duplicates.
            CPlayer pActor = CActor.GetPlayer(CGame.s_GuildList, nCharId); 
            if (pActor == null) {
                pActor = new CPlayer(); 
                CGame.s_GuildList.addElement(pActor); 
            } //end if (pActor==null)
            
            
            pActor.SetPlayerData(sName, nCharId, (byte) nLevel, (byte) 0); 
            pActor.m_Sex = (byte) nSex;
            
            pActor.m_Level = (byte) nShop;
            pActor.m_IsOnline = nIsOnline;
            pActor.m_chairman = nChairman;
            pActor.m_GuidOffer = nOffer; 
        
      
            if (pActor.m_CharId == CGame.s_MainChar.m_CharId) {
                CGame.s_MainChar.m_chairman = nChairman;
            }
                       
            CPlayer.SetGuildWithZoneActor(nCharId,nGuidId,nChairman);
        }
        
        // If the chairman is not in the list, the previously stored chairman name stays.
        CPlayer pActChair = CActor.GetPlayer(CGame.s_GuildList, Faction.s_MyGuildChairId);
        if (pActChair != null) {
            Faction.s_MyGuildChair = pActChair.m_Name;
        }

    }

    private void CMD_SC_GUILD_JOIN() {
        int nGuildID = bufReadInt();
        // the remaining fields are read only to skip them
        bufReadInt();
        bufReadInt();
        // Each length-prefixed block is skipped so later reads stay aligned; only the guild id is
        // kept.
        int nLenghtOfMap = bufReadInt();
        bufSkipBytes(nLenghtOfMap);
        int nLenghtExAction = bufReadInt();
        if (nLenghtExAction != 0) {
            bufSkipBytes(nLenghtExAction);
        }
        int nDataCount = bufReadInt();
        bufSkipBytes(nDataCount);
        int nDataCount3 = bufReadInt();
        if (nDataCount3 != 0) {
            bufSkipBytes(nDataCount3);
        }
        CGame.s_MainChar.m_guild = nGuildID;


    }

    private void bufSkipBytes(int nCount) {
        if (nCount <= 0) return;
        // The scratch buffer is at most 256 bytes, so skipping 600 bytes reads 256, 256, then 88;
        // a zero or negative count skips nothing.
        byte[] buf = new byte[nCount < 256 ? nCount : 256];
        while (nCount > 0) {
            int n = nCount < buf.length ? nCount : buf.length;
            bufReadByteArray(buf, 0, n);
            nCount -= n;
        }
    }

    private void CMD_SC_GUILD_FAIL() {
        // error code sent by the server
        int nLoi = bufReadByte();

        // Codes outside 1 to 11 show no message.
        switch (nLoi) {

            case 1:
                CGame.updateSysMsg(CGame.getNString(870), true);
                break;
            case 2:
                CGame.updateSysMsg(CGame.getNString(787), true);
                break;
            case 3:
                CGame.updateSysMsg(CGame.getNString(871), true);
                break;
            case 4:
                CGame.updateSysMsg(CGame.getNString(872), true);
                break;
            case 5:
                CGame.updateSysMsg(CGame.getNString(873), true);
                break;
            case 6:
                CGame.updateSysMsg(CGame.getNString(807), true);
                break;
            case 7:
                CGame.updateSysMsg(CGame.getNString(874), true);
                break;
            case 8:
                CGame.updateSysMsg(CGame.getNString(875), true);
                break;
            case 9:
                CGame.updateSysMsg(CGame.getNString(876), true);
                break;
            case 10:
                CGame.updateSysMsg(CGame.getNString(877), true);
                break;
            case 11:
                CGame.updateSysMsg(CGame.getNString(878), true);
                break;
            default:
                break;
        }

    }

    private void CMD_CS_BLACK_MSG() {
        CGame.endWait();
        byte nLev = bufReadByte();
        int nLen = bufReadInt();
        String szMsg = bufReadString(0, nLen);

        // For other levels the message is still consumed but nothing is shown.
        if (nLev == 1) {
            CGame.updateSysMsg(szMsg + CGame.getString(0, 98), true);
        } else if (nLev == 2) {
            CGame.updateSysMsg(CGame.getNString(879) + szMsg, true);
        } else if (nLev == 5) {
            CGame.updateSysMsg(szMsg + CGame.getNString(880), true);
        } else if (nLev == 6) {
            CGame.updateSysMsg(CGame.getNString(881), true);
        }

    }

    private void CMD_CS_CLOSE_AUTO_SKILL() {
        CSkill pSkill = CSkill.GetSkill(bufReadUnsignedShort()); 
        if (pSkill != null) {
            pSkill.SetAutoCast(false); 
        }
    }

    private void CMD_SC_SKILL_PRIORITY_SET() {
        byte nNum = bufReadByte(); 
        // A negative count reads no entries; unknown skill ids are skipped.
        for (int i = 0; i < nNum; i++) {
            int nID = bufReadUnsignedShort(); 
            int nPriority = bufReadUnsignedByte(); 
            CSkill skill = CSkill.GetSkill(nID);
            if (skill != null) skill.m_AutoCastProp = nPriority;
        }
    }

}
