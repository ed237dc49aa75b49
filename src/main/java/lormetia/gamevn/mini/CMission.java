/*
 * Holds one quest's data as parsed from a server message, and keeps static shared lists of active
 * quests, not-yet-accepted quests and map transport positions. Init reads the record field by
 * field from a CRWBuffer, building three kinds of MissCond objectives and up to six MissPlace
 * destinations. Progress then arrives through UpdateMissItem, either directly or through
 * UpdateItemCount and UpdateMissItemNums for item objectives. UpdateMissItem overwrites counts
 * and, when a count is reached, shows next-destination and hand-in hints. IsComplete drives the
 * status flags that SortCurMiss sorts by, and paintCurMission draws the s_QuickRoutingInfos list.
 */
package lormetia.gamevn.mini;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class CMission {
    /**
     * One objective of a mission. Init creates types 0 and 2 with current and needed counts read
     * from the buffer, and type 1 with a current count of 0, which IsComplete replaces with the
     * live package item total. The -1 defaults mark values not yet read. As a non-static inner
     * class it can only be created through a CMission instance.
     */
    public class MissCond {
        MissCond(byte type) {
            m_CondType = type;
            m_CondName = "";
            m_CondTypeID = -1;
            m_CondCurNum = -1;
            m_CondNeedNum = -1;
            m_Dirty = false;
        }

        public byte m_CondType;
        public String m_CondName;
        public int m_CondTypeID;
        public int m_CondCurNum;
        public int m_CondNeedNum;
        public boolean m_Dirty;
    }

    /**
     * A named map location with zone and coordinates, used as a mission destination and as an
     * entry of s_CurMapTransPos and s_QuickRoutingInfos. UpdateMissItem matches an objective name
     * against m_PlaceName or any string in m_AliasName.
     */
    public static class MissPlace {
        MissPlace() {
            m_PlaceZoneID = -1;
            m_PlaceFlag = 0;
            m_PlaceName = "";
            m_AliasName = new Vector();
            m_PlaceX = -1;
            m_PlaceY = -1;
        }

        public String m_PlaceName;
        public int m_PlaceZoneID;
        public int m_PlaceFlag;
        public int m_LineId;
        public Vector m_AliasName;
        public int m_PlaceX;
        public int m_PlaceY;
    }

    public static class UnacceptMissInfo {
        UnacceptMissInfo() {
            missionID = 0;
            missTypeAndStatus = 0;
            missMinAcceptLv = 0;
            missName = "";
        }

        public int missionID = 0;
        public int missTypeAndStatus = 0;
        public byte missMinAcceptLv = 0;
        public String missName = "";
    }

    /**
     * Reward and location summary for one mission; a single shared instance lives in s_MissDetial.
     */
    public static class MissInfoDetail {
        MissInfoDetail() {
            missionId = 0;
            missTypeAndStatus = 0;
            minsMinAcceptLv = 0;
            missName = "";
            npcName = "";
            mapName = "";
            mapId = 0;
            mapX = 0;
            mapY = 0;
            bonusGold = 0;
            bonusExp = 0;
            bonusBindGold = 0;
            bonusGuildOffer = 0;
            bonusKudos = 0;
            bonusRep = 0;
            bonusWuxun = 0;
        }

        public short missionId = 0;
        public int missTypeAndStatus = 0;
        public byte minsMinAcceptLv = 0;
        public String missName = "";
        public String npcName = "";
        public String mapName = "";
        public short mapId = 0;
        public short mapX = 0;
        public short mapY = 0;
        public byte lineId;
        public int bonusGold = 0;
        public int bonusExp = 0;
        public int bonusBindGold = 0;
        public int bonusGuildOffer = 0;
        public int bonusKudos = 0;
        public int bonusRep = 0;
        public int bonusWuxun = 0;
    }

    public CMission() {
        m_MissName = null;
        m_MissDesc = null;
        m_MissAttriFlag = 0;
        m_MissStatusFlag = 0;
        m_MissCond = new Vector();
        m_MissPlace = new Vector();
        m_MissItemBonus = new Vector();
        m_MissItemBonus_Select = new Vector();
        m_MissID = -1;
    }

    /**
     * Recomputes every status flag right before sorting, so the sort sees current completion
     * state. A complete mission gets 1 << (m_MissType + 7), since + binds tighter than <<, so
     * type 0 gives 128 and type 1 gives 256. An unfinished one keeps its plain type.
     */
    public static void SortCurMiss() {
        for (int i = 0; i < s_CurMisses.size(); i++) {
            CMission mins = (CMission) s_CurMisses.elementAt(i);
            if (mins != null)
                mins.m_MissStatusFlag = mins.IsComplete() ? 1 << mins.m_MissType + 7 : mins.m_MissType;
        }

        Utils.Math_Q_Sort(s_CurMisses, 0, s_CurMisses.size() - 1, 5);
    }

    /**
     * Linear search that skips null slots and returns the first mission with the id, or null when
     * none matches.
     */
    public static CMission GetMissById(int missId) {
        int num = s_CurMisses.size();
        for (int i = 0; i < num; i++) {
            CMission mission = (CMission) s_CurMisses.elementAt(i);
            if (mission != null && mission.m_MissID == missId)
                return mission;
        }

        return null;
    }

    /**
     * Removes only the first mission with the id and returns at once, so the loop never runs on
     * past the shifted vector; an unknown id changes nothing.
     */
    public static void DelOneMissById(int missId) {
        int num = s_CurMisses.size();
        for (int i = 0; i < num; i++) {
            CMission mission = (CMission) s_CurMisses.elementAt(i);
            if (mission != null && mission.m_MissID == missId) {
                s_CurMisses.removeElementAt(i);
                return;
            }
        }

    }

    /**
     * Empties only the active and unaccepted lists; s_CurMapTransPos, s_QuickRoutingInfos and
     * s_MissDetial keep their contents.
     */
    public static void ResetMission() {
        s_CurMisses.removeAllElements();
        s_UnacceptInfoVec.removeAllElements();
    }

    public static void sortMissInfo() {
        Utils.Math_Q_Sort(s_UnacceptInfoVec, 0, s_UnacceptInfoVec.size() - 1, 1);
    }

    /**
     * Adds a position to the static transport list unless one with the same name and coordinates
     * already exists. The zone id is not compared, so the same spot under another zone counts as a
     * duplicate. Names match when both are null or are equal by equals.
     */
    public void AddMapTransPos(int zoneId, String placeName, int x, int y) {
        boolean p = false;
        for (int i = 0; i < s_CurMapTransPos.size(); i++) {
            MissPlace mp = (MissPlace) s_CurMapTransPos.elementAt(i);
            if (mp != null && (mp.m_PlaceName == placeName || mp.m_PlaceName != null && mp.m_PlaceName.equals(placeName)) && mp.m_PlaceX == x && mp.m_PlaceY == y) {
                p = true;
                break;
            }
        }

        if (!p) {
            MissPlace m = new MissPlace();
            m.m_PlaceName = placeName;
            m.m_PlaceX = x;
            m.m_PlaceY = y;
            m.m_PlaceZoneID = zoneId;
            s_CurMapTransPos.addElement(m);
        }
    }

    /**
     * Always reports false; completion is judged by IsComplete.
     */
    public boolean IsMissFinish() {
        return false;
    }

    /**
     * The reads must keep this exact order and width, because each call advances the buffer and
     * the next field starts where the last one stopped. Clear runs first so conditions and places
     * from an earlier record do not remain.
     */
    public void Init(CRWBuffer commBuf, NetComm pNetComm) {
        Clear();
        m_MissID = commBuf.readShort();
        m_MissEndNpcId = commBuf.readShort();
        m_MissAttriFlag = commBuf.readByte();
        m_MissType = commBuf.readByte();
        m_MissCanAcceptTimes = commBuf.readUShort();
        m_MissAcceptedTimes = commBuf.readUShort();
        String tmpString = null;
        // The name's length is one byte read just before it. The description uses a short length
        // and is then passed through ParseCombString with "$".
        tmpString = commBuf.readString(0, commBuf.readByte());
        m_MissName = tmpString;
        tmpString = commBuf.readString(0, commBuf.readShort());
        tmpString = Utils.ParseCombString(tmpString, "$");
        m_MissDesc = tmpString;
        byte condCount = commBuf.readByte();
        for (int i = 0; i < condCount; i++) {
            int tmpInt = 0;
            MissCond cond = new MissCond((byte) 0);
            cond.m_CondTypeID = commBuf.readUShort();
            tmpInt = commBuf.readByte();
            tmpString = commBuf.readString(0, tmpInt);
            cond.m_CondName = tmpString;
            cond.m_CondCurNum = commBuf.readUByte();
            cond.m_CondNeedNum = commBuf.readUByte();
            m_MissCond.addElement(cond);
        }

        // Item objectives carry no current count on the wire, so 0 is stored and IsComplete uses
        // the package total instead.
        condCount = commBuf.readByte();
        if (condCount > 0) {
            for (int i = 0; i < condCount; i++) {
                int tmpInt = 0;
                MissCond cond = new MissCond((byte) 1);
                cond.m_CondTypeID = commBuf.readUShort();
                tmpInt = commBuf.readByte();
                tmpString = commBuf.readString(0, tmpInt);
                cond.m_CondName = tmpString;
                cond.m_CondCurNum = 0;
                cond.m_CondNeedNum = commBuf.readUByte();
                m_MissCond.addElement(cond);
            }

        }
        // Type 2 objectives have no type id, so m_CondTypeID stays -1 and GetIndexByObjType
        // matches them only when asked for id -1.
        condCount = commBuf.readByte();
        for (int i = 0; i < condCount; i++) {
            MissCond cond = new MissCond((byte) 2);
            tmpString = commBuf.readString8();
            cond.m_CondName = tmpString;
            cond.m_CondCurNum = commBuf.readUByte();
            cond.m_CondNeedNum = commBuf.readUByte();
            m_MissCond.addElement(cond);
        }

        // IsComplete requires a special flag of 1; a value of 2 marks the mission failed.
        m_SpecialFlag = commBuf.readByte();
        if (m_SpecialFlag == 2) {
            m_MissFailFlag = true;
        }
        // Seconds from the wire are kept as milliseconds, e.g. 45 becomes 45000.
        m_CountDownTimer = (int) commBuf.readUint();
        m_CountDownTimer *= 1000;
        m_MissNation = commBuf.readByte();
        // The placeholder text getNString(712) in the description is replaced only when the nation
        // index lies inside NATION_NAME. Any other value leaves the description as it is.
        if (m_MissNation < StringRes.NATION_NAME.length && m_MissNation >= 0) {
            m_MissDesc = Utils.ReplaceAllString(m_MissDesc, CGame.getNString(712), StringRes.NATION_NAME[m_MissNation]);
        }
        byte placeCount = commBuf.readByte();
        // A count outside 1..6 reads no place records.
        if (placeCount <= MAX_MISS_PLACE && placeCount > 0) {
            for (int i = 0; i < placeCount; i++) {
                int tmpInt = 0;
                int len = 0;
                MissPlace place = new MissPlace();
                len = commBuf.readByte();
                tmpString = commBuf.readString(0, len);
                place.m_PlaceName = tmpString;
                tmpInt = commBuf.readByte();
                place.m_LineId = tmpInt;
                place.m_PlaceFlag = commBuf.readByte();
                int zoneId = commBuf.readShort();
                int x = commBuf.readShort();
                int y = commBuf.readShort();
                place.m_PlaceZoneID = zoneId;
                place.m_PlaceX = x;
                place.m_PlaceY = y;
                m_MissPlace.addElement(place);
            }

        }
        // Records where this record's fields ended in pNetComm.m_cmdToParseOff before
        // getBounsAll(this) is called; reordering these two lines would change the offset that
        // call sees.
        pNetComm.m_cmdToParseOff = commBuf.m_BufPos;
        pNetComm.getBounsAll(this);
    }

    /**
     * Returns the index of the first objective whose type and type id both match, or -1, which
     * callers treat as no such objective.
     */
    public int GetIndexByObjType(byte objType, int objId) {
        for (int i = 0; i < m_MissCond.size(); i++) {
            if (objType == ((MissCond) m_MissCond.elementAt(i)).m_CondType && objId == (((MissCond) m_MissCond.elementAt(i)).m_CondTypeID))
                return i;
        }

        return -1;
    }

    /**
     * Only a rise in the count marks the objective dirty, queues a tip through AddMissionTip and
     * raises CGame's message and quit-battle flags; a drop or an equal value is stored silently.
     * Hints follow only when the new count equals the need exactly: with a need of 5, an update to
     * 5 triggers them, but an update to 6 does not.
     */
    public void UpdateMissItem(byte objType, int objId, int updateNum, boolean isDirty) {
        int i = GetIndexByObjType(objType, objId);
        if (i < 0 || i >= m_MissCond.size())
            return;
        // Any wait screen is dismissed once a matching objective exists, even if its count does
        // not change.
        if (CGame.isShowingWait())
            CGame.endWait();
        MissCond mc = (MissCond) m_MissCond.elementAt(i);
        if (mc.m_CondCurNum < updateNum) {
            mc.m_Dirty = isDirty;
            AddMissionTip(this);
            CGame.showMisMessage = true;
            CGame.quitBattleNow = true;
        }
        mc.m_CondCurNum = updateNum;
        if (mc.m_CondCurNum != mc.m_CondNeedNum)
            return;
        // point the player to the place of the first unfinished condition
        for (int j = 0; j < m_MissCond.size(); j++) {
            MissCond mc_other = (MissCond) m_MissCond.elementAt(j);
            if (mc_other.m_CondCurNum >= mc_other.m_CondNeedNum)
                continue;
            for (int k = 0; k < m_MissPlace.size(); k++) {
                MissPlace place = (MissPlace) m_MissPlace.elementAt(k);
                boolean found = place.m_PlaceName.equals(mc_other.m_CondName);
                if (!found) {
                    for (int tmpInt = 0; tmpInt < place.m_AliasName.size(); tmpInt++) {
                        if (((String) place.m_AliasName.elementAt(tmpInt)).equals(mc_other.m_CondName)) {
                            found = true;
                            break;
                        }
                    }
                }
                if (found) {
                    // Hints appear only while zone flag 0x100000 is set and at least one transport
                    // position is known.
                    if (CGame.IsZoneFlagHas(0x100000) && s_CurMapTransPos.size() > 0) {
                        // The finished objective's name is wrapped in ^r for type 0 and ^b
                        // otherwise, then joined with the text for the next objective.
                        String serSrc = mc.m_CondType == 0 ? "^r" + mc.m_CondName + "^r" : "^b" + mc.m_CondName + "^b";
                        serSrc += mc.m_CondType == 0 ? CGame.getNString(713) : CGame.getNString(714);
                        serSrc += CGame.getNString(715);
                        serSrc += mc_other.m_CondType == 0 ? Utils.formatString(CGame.getNString(716), mc_other.m_CondName) : Utils.formatString(CGame.getNString(717), mc_other.m_CondName);
                        CGame.ShowNextToGoTip(serSrc, m_MissNation, place.m_PlaceZoneID, (short) place.m_PlaceX, (short) place.m_PlaceY, place.m_PlaceFlag, place.m_PlaceName);
                    }
                    break;
                }
            }
            // Stops after the first unfinished objective, whether or not a matching place was
            // found.
            break;
        }
        // Once every objective is met and the special flag is 1, the first place serves as the
        // hand-in point. The system message is posted even when the hint conditions fail.
        if (IsComplete() && m_MissPlace.size() > 0) {
            MissPlace place = (MissPlace) m_MissPlace.elementAt(0);
            if (place != null) {
                if (CGame.IsZoneFlagHas(0x100000) && s_CurMapTransPos.size() > 0) {
                    String serSrc = Utils.formatString(CGame.getNString(718), place.m_PlaceName);
                    // For mission type 8 the hint text becomes string 1493. The type is looked up
                    // by id in s_CurMisses rather than taken from this object.
                    CMission mission = GetMissById(m_MissID);
                    if (mission != null && mission.m_MissType == 8) {
                        serSrc = CGame.getNString(1493);
                    }
                    CGame.ShowNextToGoTip(serSrc, m_MissNation, place.m_PlaceZoneID, (short) place.m_PlaceX, (short) place.m_PlaceY, place.m_PlaceFlag, place.m_PlaceName);
                }
                String serSrc = Utils.formatString(CGame.getNString(719), m_MissName, place.m_PlaceName);
                CGame.updateSysMsg(serSrc, true);
            }
        }
    }

    /**
     * Repeats the completion hint and system message of UpdateMissItem without any count change,
     * and without the type 8 text.
     */
    public void UpdateMissFlag() {
        if (IsComplete() && m_MissPlace.size() > 0) {
            MissPlace place = (MissPlace) m_MissPlace.elementAt(0);
            if (place != null) {
                if (CGame.IsZoneFlagHas(0x100000) && s_CurMapTransPos.size() > 0) {
                    String serSrc = Utils.formatString(CGame.getNString(718), place.m_PlaceName);
                    CGame.ShowNextToGoTip(serSrc, m_MissNation, place.m_PlaceZoneID, (short) place.m_PlaceX, (short) place.m_PlaceY, place.m_PlaceFlag, place.m_PlaceName);
                }
                String serSrc = Utils.formatString(CGame.getNString(719), m_MissName, place.m_PlaceName);
                CGame.updateSysMsg(serSrc, true);
            }
        }
    }

    /**
     * Re-reads the package total for each item objective and feeds it through UpdateMissItem, so
     * hints fire when a total exactly reaches the need. Does nothing while there is no package.
     */
    public void UpdateMissItemNums(boolean isDirty) {
        if (CGame.s_MyPackage == null)
            return;
        for (int i = 0; i < m_MissCond.size(); i++) {
            MissCond mc = (MissCond) m_MissCond.elementAt(i);
            if (mc.m_CondType == 1) {
                int num = CGame.s_MyPackage.GetItemTotalNum(mc.m_CondTypeID);
                UpdateMissItem((byte) 1, mc.m_CondTypeID, num, isDirty);
            }
        }

    }

    /**
     * Item objectives are checked against the live package count, and types 0 and 2 against stored
     * progress. Any other type counts as 0, so it passes only when its need is 0 or less. Even
     * with every objective met, the result is true only when m_SpecialFlag is 1, so a mission with
     * no objectives is complete exactly when that flag is 1.
     */
    public boolean IsComplete() {
        for (int i = 0; i < m_MissCond.size(); i++) {
            MissCond c = (MissCond) m_MissCond.elementAt(i);
            int num = 0;
            if (c.m_CondType == 0 || c.m_CondType == 2)
                num = c.m_CondCurNum;
            else
            if (c.m_CondType == 1)
                num = CGame.s_MyPackage.GetItemTotalNum(c.m_CondTypeID);
            if (num < c.m_CondNeedNum)
                return false;
        }

        return m_SpecialFlag == 1;
    }

    /**
     * These tests read attribute bits 8, 1 and 2, the values of the EMISSION_FLAG drop, main and
     * cycle constants.
     */
    public boolean CanDrop() {
        return (m_MissAttriFlag & 8) > 0;
    }

    public boolean IsMain() {
        return (m_MissAttriFlag & 1) > 0;
    }

    public boolean IsCircle() {
        return (m_MissAttriFlag & 2) > 0;
    }

    /**
     * Unknown types keep fallback string 720 or 721, and types 3 and 6 share one label.
     */
    public static String GetMissTypeString(int mType, boolean isDetail) {
        String sType = isDetail ? CGame.getNString(720) : CGame.getNString(721);
        switch (mType) {
            case 0:
                sType = isDetail ? CGame.getNString(722) : CGame.getNString(204);
                break;

            case 1:
                sType = isDetail ? CGame.getNString(723) : CGame.getNString(205);
                break;

            case 2:
                sType = isDetail ? CGame.getNString(724) : CGame.getNString(206);
                break;

            case 3:
            case 6:
                sType = isDetail ? CGame.getNString(725) : CGame.getNString(726);
                break;

            case 4:
                sType = isDetail ? CGame.getNString(727) : CGame.getNString(712);
                break;

            case 5:
                sType = isDetail ? CGame.getNString(728) : CGame.getNString(729);
                break;

            case 7:
                sType = isDetail ? CGame.getNString(732) : CGame.getNString(733);
                break;

            case 8:
                sType = isDetail ? CGame.getNString(1240) : CGame.getNString(1241);
                break;

            case 9:
                sType = isDetail ? CGame.getNString(1242) : CGame.getNString(1243);
                break;

            case 10:
                sType = isDetail ? CGame.getNString(1244) : CGame.getNString(1245);
                break;

            default:
                break;
        }
        return sType;
    }

    /**
     * Resets id, flags, texts, objectives and places; bonus vectors, counters and all other fields
     * keep their values.
     */
    public void Clear() {
        m_MissID = -1;
        m_MissAttriFlag = 0;
        m_MissStatusFlag = 0;
        m_MissName = "";
        m_MissDesc = "";
        m_MissCond.removeAllElements();
        m_MissPlace.removeAllElements();
    }

    /**
     * Skipped while CPackage.s_RefreshingBag is set. Otherwise each active mission gets a dirty
     * type 1 update, and missions without that item get -1 from GetIndexByObjType and ignore it.
     */
    public static void UpdateItemCount(int itemId, int num) {
        if (CPackage.s_RefreshingBag)
            return;
        int missCount = s_CurMisses.size();
        for (int i = 0; i < missCount; i++) {
            CMission mins = (CMission) s_CurMisses.elementAt(i);
            if (mins != null)
                mins.UpdateMissItem((byte) 1, itemId, num, true);
        }

    }

    /**
     * Adds the mission to CGame.getMisId at most once, comparing mission ids rather than object
     * identity.
     */
    public static void AddMissionTip(CMission mins) {
        boolean p = true;
        for (int i = 0; i < CGame.getMisId.size(); i++) {
            CMission msin = (CMission) CGame.getMisId.elementAt(i);
            if (msin != null && mins.m_MissID == msin.m_MissID) {
                p = false;
                break;
            }
        }

        if (p)
            CGame.getMisId.addElement(mins);
    }

    /**
     * Each place is drawn as a 150 by 40 translucent box with its name, with rows 50 pixels apart;
     * three entries, for example, clip to 150 by 150 starting at y. The caller's clip is saved and
     * restored so that later drawing is not cut off.
     */
    public static void paintCurMission(Graphics g, int x, int y) {
        s_taskX = x;
        if (s_QuickRoutingInfos != null && s_QuickRoutingInfos.size() > 0) {
            int num = s_QuickRoutingInfos.size();
            int oldX = g.getClipX();
            int oldY = g.getClipY();
            int oldWidth = g.getClipWidth();
            int oldHeight = g.getClipHeight();
            g.setClip(s_taskX, y, 150, num * (40 + 10));
            CFont.setBitMapFontTpye(g, 0xfff000, 0xff000000, 4);
            for (int i = 0; i < num; i++) {
                GLLib.AlphaRect_Draw(g, s_taskX, y + i * (40 + 10), 150, 40);
                MissPlace place = (MissPlace) s_QuickRoutingInfos.elementAt(i);
                if (place != null)
                    CFont.drawString(g, place.m_PlaceName, s_taskX, y + 8 + i * (40 + 10));
            }

            g.setClip(oldX, oldY, oldWidth, oldHeight);
        }
    }

    public static final int MAX_BONUS_ITEM = 3;
    public String m_MissName;
    public String m_MissDesc;
    public byte m_MissAttriFlag;
    public int m_MissStatusFlag;
    public byte m_MissType;
    public int m_MissBonusGold;
    public int m_MissBonusExp;
    public int m_MissBonusGuildOffer;
    public int m_MissBonusKudos;
    public int m_MissRepBonus;
    public Vector m_MissCond;
    public Vector m_MissPlace;
    public byte m_MissNation;
    public boolean m_MissFailFlag;
    public int m_MissID;
    public int m_SpecialFlag;
    /**
     * Countdown in milliseconds, converted from seconds in Init.
     */
    public int m_CountDownTimer;
    public Vector m_MissItemBonus;
    public Vector m_MissItemBonus_Select;
    public int m_MissBonusBindGold;
    public int m_MissBonusWuXun;
    public int m_MissAcceptedTimes;
    public int m_MissCanAcceptTimes;
    public static final int EMISSION_FLAG_MAIN = 1;
    public static final int EMISSION_FLAG_CYCLE = 2;
    public static final int EMISSION_FLAG_TIME_LIMIT = 4;
    public static final int EMISSION_FLAG_DROP = 8;
    public static final int EMISSION_FLAG_DAILY = 16;
    public static final int EMISSION_FLAG_CP = 32;
    public static final int EMISSION_FLAG_SCRIPT = 64;
    public static final int EMISSION_FLAG_SPECIAL = 128;
    public static final int EMISSION_TYPE_MAIN = 0;
    public static final int EMISSION_TYPE_SUB = 1;
    public static final int EMISSION_TYPE_REPEAT = 2;
    public static final int EMISSION_TYPE_DAILY = 3;
    public static final int EMISSION_TYPE_NATION = 4;
    public static final int EMISSION_TYPE_GUILD = 5;
    public static final int EMISSION_TYPE_CYCLE = 6;
    public static final int EMISSION_TYPE_ACTIVE = 7;
    public static final int EMISSION_TYPE_TaoFa = 8;
    public static final int EMISSION_TYPE_SKILL = 9;
    public static final int EMISSION_TYPE_VIGOR = 10;
    public static final byte EMISSIONPLACE_FLAG_NONE = 0;
    public static final byte EMISSIONPLACE_FLAG_NPC = 1;
    public static final byte EMISSIONPLACE_FLAG_DUP = 2;
    public static final byte EMISSIONPLACE_FLAG_MONSTER = 3;
    public static final int MAX_MISS_ITEM = 6;
    public static final int MAX_MISS_TARGET = 6;
    public static final int MAX_MISS_PLACE = 6;
    public static Vector s_CurMisses = new Vector();
    public static Vector s_UnacceptInfoVec = new Vector();
    public static MissInfoDetail s_MissDetial = new MissInfoDetail();
    /**
     * UpdateMissItem and UpdateMissFlag show hints only while this list is non-empty.
     */
    public static Vector s_CurMapTransPos = new Vector();
    public int m_MissEndNpcId;
    public static Vector m_TimingMission = new Vector();
    public static Vector s_QuickRoutingInfos = null;
    public static int s_taskX;

}
