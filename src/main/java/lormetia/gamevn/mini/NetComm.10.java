package lormetia.gamevn.mini;

import java.util.Vector;

/**
 * Each handler reads its fields in exactly the order the server writes them, so adding, dropping
 * or reordering a read shifts every later field of the command.
 */
public class NetComm implements DATA, IUnitDef, ICmdDef {
  byte[] m_cmdToParse = null;
  int m_cmdToParseOff = 0;
  short m_curCmdType = 0;

  private void CMD_SC_PROPERTIES_ALL() {
    CPlayer mainChar = CGame.s_MainChar;

    // Always reads 37 values: 36 unsigned shorts and one int, 76 bytes in all.
    for (int i = 0; i < 37; i++) {
      // property 14 is sent as int, the others as unsigned short
      if (i == 14) {
        mainChar.SetProperty(i, bufReadInt());
      } else {
        int value = bufReadUnsignedShort();
        mainChar.SetProperty(i, value);
      }
    }
    Utils.debugNetLog("CMD_SC_PROPERTIES_ALL");
  }

  private void CMD_SC_BASEPROPERTY_UPDATE() {
    CPlayer mainChar = CGame.s_MainChar;
    int propType = bufReadUnsignedByte();
    // Every update carries an int value, even for flags and byte-sized fields, so unknown types
    // still leave the stream aligned.
    int value = bufReadInt();
    switch (propType) {
      case 3: {
        // Compared before the assignment below so the level-up effect plays only on a real
        // increase.
        if (value > mainChar.m_Level) {
          mainChar.SetLvUpEffect();
        }
        mainChar.m_Level = (byte) value;
        Utils.debugNetLog("CMD_SC_BASEPROPERTY_UPDATE Level=" + value);
        break;
      }
      case 4:
        CPlayer.s_CurExp = value;
        break;
      case 5:
        // A positive HP while in state 6 first moves the character back to state 0.
        if (value > 0 && CGame.s_MainChar.m_State == 6) {
          CGame.s_MainChar.StateSwitch(0);
        }
        CGame.s_MainChar.SetHP(value);
        break;
      case 6:
        CGame.s_MainChar.SetMP(value);
        break;
      case 8: {
        mainChar.m_invisible =
                (value != 0) ? false : true;
        break;
      }
      case 15: {
        mainChar.m_guild = value;
        break;
      }
      case 12:
        CGame.s_toProcessGuide = value != 0;
        break;
      case 13:
        CPlayer.ParseGold(value, false);
        break;
      case 72:
        CPlayer.ParseGold(value, true);
        break;
      case 16:
        CPlayer.s_TeamId = value;
        break;
      case 17:
        mainChar.m_kudos = value;
        break;
      case 18:
        CGame.s_MyPackage.Expand(value);
        break;
      case 19:
        CGame.s_DepotPackage.Expand(value);
        break;
      case 20://petbar expand
        CPlayer.s_petBarNumber = value;
        break;
      case 80:
        mainChar.m_Wuxun = value;
        break;
      case 42:
        CGame.s_MainChar.m_CurAngryValue = value;
        break;
      case 44:
        CGame.s_MainChar.m_MaxAngryValue = value;
        break;
      case 93:
        mainChar.m_GuidOffer = value;
        break;
      case 147:
        CGame.s_MainChar.m_vipLevel = value;
        break;
      case 87:
        CGame.s_MainChar.m_SaveExp = value;
        break;
      case 94:
        CPlayer.s_YuanQi = value;
        break;
      case 109:
        mainChar.m_Tili = value;
        break;
      case 110:
        mainChar.m_TiliMax = value;
        break;
      case 53:
        CGame.s_MainChar.m_WulinSW = value;
        break;
      case 103:
        CGame.s_MainChar.m_PKCrimePoint = value;
        break;
      case 104:
        CGame.s_MainChar.m_PKState = (byte) value;
        break;
      case 36:
        CGame.s_CurNation = (byte) value;
        break;
      case 58:
        CPlayer.s_DianQuanGold = value;
        break;
      case 146: {
        CPlayer.s_EverydayExChangeOffExpTimes = value;
        break;
      }
      case 149:
        CGame.s_MainChar.m_Maridian = value;
        break;
    }
    // Set even when propType matched no case.
    CGame.s_refreshFlag = 3;
    Utils.debugNetLog("CMD_SC_BASEPROPERTY_UPDATE " + propType + "=" + value);
  }

  private void CMD_SC_PROPERTIES_UPDATE() {
    boolean showInfo = (bufReadByte() == 1);
    CPlayer mainChar = CGame.s_MainChar;

    if (showInfo) {
      CItem.s_Infor = "";
    }

    // One byte, so at most 255 entries per command.
    int propertyCount = bufReadUnsignedByte();
    int enequippingItemNum = 0;
    for (int i = 0; i < propertyCount; i++) {
      int propIndex = bufReadUnsignedByte();
      int newValue;
      // Property 14 is an int on the wire, like in CMD_SC_PROPERTIES_ALL; the value is read before
      // the bounds check so skipped entries still consume their bytes.
      if (propIndex == 14) {
        newValue = bufReadInt();
      } else {
        newValue = bufReadUnsignedShort();
      }
      if (propIndex >= mainChar.m_Properties.length) {
        continue;
      }
      String propName = propIndex < StringRes.UNIT_ATTR_STR.length
              ? StringRes.UNIT_ATTR_STR[propIndex] : "";
      // Only changed properties produce an info line and count toward enequippingItemNum;
      // unchanged ones are still written below.
      int diff = newValue - mainChar.m_Properties[propIndex];
      if (diff != 0) {
        enequippingItemNum++;

        // arrow up / arrow down character
        int image = (diff > 0) ? 8593 : 8595;
        String tmp1;
        String tmp2;
        // these properties are hundredths of a percent
        if (propIndex == 17
                || propIndex == 19
                || propIndex == 20
                || propIndex == 21
                || propIndex == 23
                || propIndex == 24
                || propIndex == 25) {
          tmp1 = (propName + CGame.getNString(915));
          // Example: diff 1234 gives "12.34%", and diff -5 gives "0.05%" because fractions under
          // 10 get a leading zero.
          int fraction = (int) Math.abs(diff) % (int) 100;
          tmp2 = (((int) Math.abs(diff) / (int) 100) + "."
                  + (fraction < 10 ? "0" : "") + fraction + "%");
        } else {
          tmp1 = (propName + ":");
          tmp2 = ("" + Math.abs(diff));
        }
        if (showInfo) {
          if (diff > 0) {
            CItem.AddInforLine("^g" + tmp1 + ((char) image) + tmp2 + "^g");
          } else {
            CItem.AddInforLine("^r" + tmp1 + ((char) image) + tmp2 + "^r");
          }
        }
      }
      mainChar.m_Properties[propIndex] = newValue;
    }
    CPackage.ClearExeItem();
    if (enequippingItemNum > 0 && showInfo) {
      if (CGame.CurSubStateIs(47)) {
        CPackage.InitInfor(true, null, null, true);
      }
    }
    Utils.debugNetLog(
            "CMD_SC_PROPERTIES_UPDATE propertyCount=" + propertyCount);
  }

  private void CMD_SC_BASEPROPERTY_BROADCAST() {
    int propType = bufReadUnsignedByte();
    int playerId = bufReadInt();
    // All three fields are read before the lookup, so the stream stays aligned when the player is
    // not found.
    int value = bufReadInt();

    CPlayer player = CActor.GetPlayerById(playerId);
    if (player != null) {
      switch (propType) {
        case 8: {
          player.m_invisible = (value == 0);
          break;
        }
      }
    }
  }

  private void CMD_SC_PETBASEPROPERTY_UPDATE() {
  }

  private void CMD_SC_PETPROPERTY_UPDATE() {
    // property id
    bufReadUnsignedByte();
    // property value
    bufReadInt();
  }

  private void CMD_SC_EXP_UPDATE() {
    // Flag 0 carries added and current exp only; any other flag also carries max exp and the new
    // level.
    if (bufReadByte() == 0) {
      CGame.s_MainChar.m_AddExp = bufReadInt();
      CGame.s_MainChar.m_Exp = bufReadInt();
    } else {
      CGame.s_MainChar.m_AddExp = bufReadInt();
      CGame.s_MainChar.m_MaxExp = bufReadInt();
      CGame.s_MainChar.m_Exp = bufReadInt();
      byte level = bufReadByte();
      // Compared before assignment, as in the level case of CMD_SC_BASEPROPERTY_UPDATE.
      if (level > CGame.s_MainChar.m_Level) {
        CGame.s_MainChar.SetLvUpEffect();
      }
      CGame.s_MainChar.m_Level = level;
    }
    CGame.getDataSucceed = true;
  }

  private void CMD_SC_CITY_UPDATE() {
    // char id
    bufReadInt();
    CGame.s_MainChar.m_Province = bufReadString8();
    CGame.s_MainChar.m_City = bufReadString8();
    CGame.endWait();
  }

  private void CMD_CS_NPC_MISS_STATE_UPDATE() {
    byte count = bufReadByte();
    // A negative count returns at once, leaving the NPC entries unread.
    if (count < 0) {
      return;
    }
    int[] updateNpcID = new int[count];
    int[] updateNpcState = new int[count];
    for (int i = 0; i < count; i++) {
      int npcID = bufReadInt();
      byte state = bufReadByte();
      updateNpcID[i] = npcID;
      updateNpcState[i] = state;
      CNpc npc = CActor.GetNpcById(npcID);
      if (npc != null) {
        // if last time exist mission ,and now do not
        if (npc.m_MissState != 0 && state == 0) {
          CGame.hasFinishMiss = true;
          CGame.s_hasUpdateMiss = true;
          if (CGame.currentMissId != 0) {
            CGame.s_isGuiding = true;
          }
        }
        npc.m_MissState = state;
        Utils.debugNetLog("Npc " + npc.m_Name + " state=" + npc.m_MissState);
      }
    }

    for (int i = 0; i < CActor.s_NpcList.size(); i++) {
      CNpc npc = (CNpc) CActor.s_NpcList.elementAt(i);
      if (npc == null) {
        continue;
      }
      boolean stateUpdated = false;
      for (int j = 0; j < updateNpcID.length; j++) {
        if (npc.m_CharId == updateNpcID[j]) {
          stateUpdated = true;
          break;
        }
      }
      // not in this update, set state=5
      if (!stateUpdated) {
        npc.m_MissState = 5;
      }
      int size_j = CMission.s_CurMisses.size();
      for (int j = 0; j < size_j; j++) {
        CMission mis = ((CMission) CMission.s_CurMisses.elementAt(j));
        // Matches the mission's end NPC by define id, unlike the char id used above, and moves
        // only the first mission place to that NPC's current position.
        if (mis != null && mis.m_MissEndNpcId == npc.m_DefineId) {
          if (mis.m_MissPlace.size() > 0) {
            CMission.MissPlace place =
                    (CMission.MissPlace) mis.m_MissPlace.elementAt(0);
            if (place != null) {
              place.m_PlaceZoneID = npc.m_ZoneId;
              place.m_PlaceX = npc.m_pX;
              place.m_PlaceY = npc.m_pY;
            }
          }
        }
      }
    }
  }

  private void CMD_SC_MISSION_UPDATE() {
  }

  public void CMD_SC_ADD_ONE_MISSION() {
    CGame.s_hasUpdateMiss = true;
    CGame.s_isGuiding = true;
    // Mission.Init reads from its own buffer over the command bytes at m_cmdToParseOff.
    CRWBuffer data = new CRWBuffer(m_cmdToParse, m_cmdToParseOff);
    CMission mis = new CMission();
    mis.Init(data, this);
    // Command type 615 is the accept-from-NPC variant; it also drives the tip substate below.
    mis.UpdateMissItemNums(m_curCmdType == 615);
    CMission.s_CurMisses.addElement(mis);
    if (mis.m_CountDownTimer != 0) {
      for (int i = 0; i < CMission.m_TimingMission.size(); i++) {
        CMission mis1 = (CMission) CMission.m_TimingMission.elementAt(i);
        if (mis1 != null) {
          if (mis1.m_MissID == mis.m_MissID) {
            CMission.m_TimingMission.removeElementAt(i);
          }
        }
      }
      CMission.m_TimingMission.addElement(mis);
    }
    if (m_curCmdType == 615) {
      CGame.m_strMissTips = mis.m_MissDesc;
      CGame.SetSubState(68);
      if (CPlayer.s_SelActor != null && CPlayer.s_SelActor.IsNpc()) {
        CNpc npc = (CNpc) CPlayer.s_SelActor;
        if (npc != null) {
          // Example: with 3 mission places promptID becomes 2, with 1 place it stays 1, with none
          // it is 0.
          if (CGame.s_NpcFirstMissCount > 1) {
            CGame.promptID = mis.m_MissPlace.size();
            CGame.m_continueAccept = true;
            if (mis.m_MissPlace.size() > 1) {
              CGame.promptID = CGame.promptID - 1;
            }
          } else {
            CGame.promptID = 0;
            CGame.m_continueAccept = false;
          }
        }
      } else {
        CGame.promptID = 0;
        CGame.m_continueAccept = false;
      }
    }
    if (mis.IsMain()) {
      CGame.InitMissGuild();
      CGame.currentMissId = mis.m_MissID;

      //四方位走动
      if (CGame.currentMissId == 2) {
        CGame.hasPress4Miss = true;
        for (int i = 0; i < 4; i++) {
          CGame.press4Way[i] = false;
        }
        CGame.pressStep = 0;
        CGame.press4WayOver = false;
        CGame.key_resetKeyAndTouch();
      }
    }
  }

  public void CMD_SC_DEL_ONE_MISSION() {
    CGame.s_hasUpdateMiss = true;
    CGame.s_isGuiding = true;
    short missId = bufReadShort();
    CMission.DelOneMissById(missId);
    int s_misses_size = CMission.s_CurMisses.size();
    // Keeps the selection inside the shortened list; an empty list leaves it at -1.
    if (Mission.chooseID >= s_misses_size) {
      Mission.chooseID = s_misses_size - 1;
    }
    if (CMission.m_TimingMission.size() > 0) {
      for (int i = 0; i < CMission.m_TimingMission.size(); i++) {
        if (((CMission) CMission.m_TimingMission.elementAt(i)).m_MissID == missId) {
          CMission.m_TimingMission.removeElementAt(i);
        }
      }
    }
  }

  private void CMD_SC_PERMISS_DATA_UPDATE() {
    short id = bufReadShort();
    CMission mis = CMission.GetMissById(id);
    if (mis == null) {
      Utils.debugNetLog("CMD_SC_PERMISS_DATA_UPDATE mis==null id=" + id);
    } else {
      byte flag = bufReadByte();

      if (flag == 0) {
        mis.m_MissFailFlag = false;
        // Java evaluates arguments left to right, so the short is read before the byte as the wire
        // order requires.
        mis.UpdateMissItem((byte) 0,
                bufReadUnsignedShort(),
                bufReadUnsignedByte(),
                true);
        CMission.AddMissionTip(mis);
        CGame.showMisMessage = true;
        CGame.quitBattleNow = true;
      } else if (flag == 1) {
        mis.m_MissFailFlag = false;
        mis.m_SpecialFlag = bufReadUnsignedShort();
        mis.UpdateMissFlag();
      } else if (flag == 2) {//fail
        mis.m_MissFailFlag = true;
      }
    }

  }

  private void CMD_CS_MISSION_TO_NPC() {
    CMission mis = Mission.s_NpcShowedMission;
    mis.m_MissStatusFlag = bufReadByte();
    switch (mis.m_MissStatusFlag) {
      case 0:
      case 1:
      case 4:
        // Only status 1 carries the NPC-check byte, and a share player id follows only when that
        // byte is 0; other statuses reset both to 1 and -1.
        if (mis.m_MissStatusFlag == 1) {
          Mission.s_AcceptNeedNpcCheck = bufReadByte();
          if (Mission.s_AcceptNeedNpcCheck == 0) {
            Mission.s_ShareMissPlayer = bufReadInt();
          }
        } else {
          Mission.s_AcceptNeedNpcCheck = 1;
          Mission.s_ShareMissPlayer = -1;
        }

        mis.m_MissNation = (byte) bufReadUnsignedByte();
        // short Mission ID
        mis.m_MissID = bufReadUnsignedShort();
        // description length
        int descLen = bufReadUnsignedShort();
        if (mis.m_MissNation < 5
                && mis.m_MissNation >= 0) {
          // Occurrences of string 712 in the description are replaced with the mission's nation
          // name.
          mis.m_MissDesc = Utils.ParseCombString(Utils
                  .ReplaceAllString(
                          bufReadString(0, descLen),
                          CGame.getNString(712),
                          StringRes.NATION_NAME[mis.m_MissNation]), "$");
        } else {
          mis.m_MissDesc = Utils.ParseCombString(bufReadString(0, descLen), "$");
        }
        mis.m_MissCanAcceptTimes = bufReadUnsignedShort();
        mis.m_MissAcceptedTimes = bufReadUnsignedShort();
        getBounsAll(mis);
        break;
      // These statuses carry no accept counters and no rewards.
      case 2:
      case 3:
      case 8:
        mis.m_MissNation = (byte) bufReadUnsignedByte();
        // short Mission ID
        mis.m_MissID = bufReadUnsignedShort();
        descLen = bufReadUnsignedShort();
        if (mis.m_MissNation < StringRes.NATION_NAME.length
                && mis.m_MissNation >= 0) {
          mis.m_MissDesc = Utils
                  .ReplaceAllString(
                          bufReadString(0, descLen),
                          CGame.getNString(712),
                          StringRes.NATION_NAME[mis.m_MissNation]);
        } else {
          mis.m_MissDesc = bufReadString(0, descLen);
        }
        break;
    }
    // Any status, including ones no case handles, still ends the wait and opens the mission
    // dialog.
    CGame.endWait();
    CGame.SetSubState(57);
    Mission.changeState(12);
    COMMON.ResetPageRoll();
  }

  // read mission reward
  public void getBounsAll(CMission mis) {

    // Seven int rewards come first, then the selectable item list, then the fixed item list.
    mis.m_MissBonusGold = bufReadInt();

    mis.m_MissBonusBindGold = bufReadInt();

    mis.m_MissBonusExp = bufReadInt();

    mis.m_MissBonusGuildOffer = bufReadInt();

    mis.m_MissBonusKudos = bufReadInt();

    mis.m_MissRepBonus = bufReadInt();

    mis.m_MissBonusWuXun = bufReadInt();

    // item bonus can choose
    Vector tmpBouns = mis.m_MissItemBonus_Select;
    getBounsItem(tmpBouns, mis);

    // item bonus
    tmpBouns = mis.m_MissItemBonus;
    getBounsItem(tmpBouns, mis);
  }

  private void getBounsItem(Vector tmpBouns, CMission mis) {
    tmpBouns.removeAllElements();
    // A negative count is treated as zero, so nothing further is read for this list.
    byte count = (byte) bufReadByte();
    if (count < 0) {
      count = 0;
    }
    if (tmpBouns == mis.m_MissItemBonus_Select) {
      // Reallocated only for the selectable list, sized to its item count.
      Mission.s_ItemBounsID = new short[count];
    }

    for (int i = 0; i < count; i++) {
      // Reads a byte and an unsigned short for the suffix first; string concatenation evaluates
      // left to right, so the name length, name and short quantity follow, producing e.g. "Name x
      // 3@1@20".
      String s =
              "@" + bufReadByte() + "@" + bufReadUnsignedShort();
      tmpBouns
              .addElement(bufReadString(0, bufReadByte()) + " x " + bufReadShort() + s);
      if (tmpBouns == mis.m_MissItemBonus_Select) {
        // Selectable entries carry one more short, the item id used when choosing a reward.
        Mission.s_ItemBounsID[i] = (short) bufReadShort();
      }
    }
  }
}
