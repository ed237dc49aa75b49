/*
 * Holds an item grid and the shared static state behind the item-information popup. SetCmpStr
 * turns s_CurSelItem into a description string (s_CmpStr) and a name-suffix string (s_NameExtr),
 * using ^r, ^g and ^b color markers. InitInfor resets the row counters, and PaintInfor then draws
 * the border, name and wrapped text, scrolling through ItemInfoSlip when the text overflows.
 * UpdateInfor closes the popup or scrolls it. All of these share s_CurSelItem, s_StartInforRow,
 * s_CurDisInforRow and s_MaxInforRows, so InitInfor must run before painting. MyEquipDueRemind and
 * filterIncrePackage work on this instance's grid.
 */
package lormetia.gamevn.classic;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

public class CPackage
  implements DATA, IUnitDef
{
  /**
   * s_GoldType picks the balance compared with the buy price: 0 uses CPlayer.s_RmbGold, 2 uses
   * CPlayer.s_Gold, and 5 or 6 use s_OtherGold. Any other value never marks the price red.
   */
  public static int s_GoldType = 2; public static int s_OtherGold = 0;
  /**
   * Packs a pointer position as x in the low 16 bits and y shifted left by 16. The value -1 means
   * no drag is being tracked.
   */
  public static int SLIP_PRE_POS;
  public static int SLIP_CUR_Y;
  /**
   * SLIP_END_X/Y accumulate drag movement as the scroll target, and SLIP_CUR_Y eases toward
   * SLIP_END_Y.
   */
  public static int SLIP_END_X;
  public static int SLIP_END_Y;
  public int m_Type;
  public int m_GridNum;
  /**
   * Maps filtered display index to grid index. It is rebuilt by filterIncrePackage.
   */
  public Hashtable m_ItemPosMap = null;
  public static CItem s_CurSelItem;
  public static String s_CmpStr;
  public static String s_NameExtr;
  public static int s_StartInforRow;
  public static int s_MaxInforRows;
  public static int s_CurDisInforRow;
  public static int s_CheckItemId;
  public static int sInforAddH;
  public static int[] s_ShowFlag;

  /**
   * When 0, filterIncrePackage matches with HasSubType; any other value uses OlnySubType.
   */
  public static byte s_RceiveType = 0;

  /**
   * Returned by GetCmpRigItem when the matching slot or pack is empty, so the comparison still
   * gets a non-null item.
   */
  static CItem s_DummyItem = new CItem();
  public static boolean s_IsAttribDiff;
  public static CSlip ItemInfoSlip = new CSlip(450, 120, 330, 22, 19, 14, 2);

  public static void SetCmpStr()
  {
    if (s_CurSelItem != null)
    {
      if (s_CurSelItem.m_Type != 1)
      {
        // A type 0 item with subtype 32 and exactly one expand value shows string 1001 followed by
        // that value instead of its description.
        if ((s_CurSelItem.m_Type == 0) && (s_CurSelItem.HasSubType(32)) && (s_CurSelItem.m_ExpandData.length == 1))
        {
          s_CmpStr = CGame.getNString(1001) + s_CurSelItem.m_ExpandData[0];
        }
        else
        {
          // Outside the equipment branch s_NameExtr is only appended to, so the caller must reset
          // it first.
          s_CmpStr = s_CurSelItem.m_Descp;
        }
        if (s_CurSelItem.m_UseMinLv > 0)
        {
          String str = s_CurSelItem.m_UseMinLv + CGame.getNString(321);
          // The level requirement turns red when the player's level is below it.
          if (s_CurSelItem.m_UseMinLv > CGame.s_MainChar.m_Level)
            s_NameExtr = s_NameExtr + " ^r" + str + "^r";
          else
            s_NameExtr = s_NameExtr + " " + str;
        }
        if (IsInShopPack())
        {
          // Example: with s_GoldType 2, s_Gold 50 and a buy price of 80, the price is wrapped in
          // ^r markers and shows red.
          if (((s_GoldType == 0) && (CPlayer.s_RmbGold < s_CurSelItem.m_BuyPrice)) || ((s_GoldType == 5) && (s_OtherGold < s_CurSelItem.m_BuyPrice)) || ((s_GoldType == 6) && (s_OtherGold < s_CurSelItem.m_BuyPrice)) || ((s_GoldType == 2) && (CPlayer.s_Gold < s_CurSelItem.m_BuyPrice)))
          {
            s_NameExtr = s_NameExtr + "^r" + CGame.getNString(1002) + s_CurSelItem.m_BuyPrice + "^r";
          }
          else
          {
            s_NameExtr = s_NameExtr + CGame.getNString(1002) + s_CurSelItem.m_BuyPrice;
          }
          // The sell price is shown only when it is positive, the subtype is not 1073741824, and
          // the bottom pack is active.
          if ((s_CurSelItem.m_SellPrice > 0) && (s_CurSelItem.m_SubType != 1073741824) && (CGame.s_ActivePack == CGame.s_BottomPack))
            s_NameExtr = s_NameExtr + CGame.getNString(1003) + s_CurSelItem.m_SellPrice;
        }
        // For a ticket item in the bottom pack, the sell price is overwritten with the buy price
        // of the top-pack item that has the same def id. This changes the item itself. If there is
        // no match, the old sell price stays.
        if ((isInTicketState()) && (s_CurSelItem.m_SubType == 1073741824) && (CGame.s_ActivePack == CGame.s_BottomPack))
        {
          CItem item = CGame.s_TopPack.GetItemById(s_CurSelItem.m_DefId);
          if (item != null)
          {
            s_CurSelItem.m_SellPrice = item.m_BuyPrice;
          }if (s_CurSelItem.m_SellPrice > 0)
            s_NameExtr = s_NameExtr + CGame.getNString(1003) + s_CurSelItem.m_SellPrice;
        }
      }
      else
      {
        // For equipment, s_NameExtr is rebuilt from scratch, with the name wrapped in ^ plus
        // quality markers.
        s_NameExtr = s_CurSelItem.GetWuXingStr(true) + "^" + s_CurSelItem.m_Quality + s_CurSelItem.m_Name + "^" + s_CurSelItem.m_Quality;
        if (s_CurSelItem.m_IncreaseLv > 0)
          s_NameExtr += "+" + s_CurSelItem.m_IncreaseLv;
        if (s_CurSelItem.m_ReMold > 0)
        {
          s_NameExtr = s_NameExtr + " " + CGame.getNString(1161) + "^r" + s_CurSelItem.m_ReMold + "^r";
        }
        s_NameExtr = s_NameExtr + " ^b" + s_CurSelItem.m_slotCount + "^b" + CGame.getNString(1163);
        String jobStr = CGame.getString(0, Config.JOBStr[s_CurSelItem.m_Job]);
        String upLev = " " + (s_CurSelItem.m_UseMinLv) + CGame.getNString(321);
        if (!s_CurSelItem.isPetEquip()) {
          if ((s_CurSelItem.m_Job == CGame.s_MainChar.m_Job) || (s_CurSelItem.m_Job == 4))
            s_NameExtr += " " + jobStr;
          else {
            s_NameExtr += " ^r" + jobStr + "^r";
          }
        }
        if ((s_CurSelItem.m_UseMinLv > CGame.s_MainChar.m_Level) && (!s_CurSelItem.isPetEquip()))
        {
          s_NameExtr += "^r" + upLev + "^r";
        }
        else {
          s_NameExtr += upLev;
        }
        // A null result means no comparison applies. Otherwise property ids 0 to 36 are compared,
        // and only properties that differ add text to s_CmpStr.
        CItem cmpItem = GetCmpRigItem(s_CurSelItem);
        if (cmpItem != null)
          for (int i = 0; i < 37; i++)
          {
            s_CmpStr += GetCmpColorString(cmpItem, s_CurSelItem, 0, i, true);
          }
        if (IsInShopPack())
        {
          if (((s_GoldType == 0) && (CPlayer.s_RmbGold < s_CurSelItem.m_BuyPrice)) || ((s_GoldType == 5) && (s_OtherGold < s_CurSelItem.m_BuyPrice)) || ((s_GoldType == 6) && (s_OtherGold < s_CurSelItem.m_BuyPrice)) || ((s_GoldType == 2) && (CPlayer.s_Gold < s_CurSelItem.m_BuyPrice)))
          {
            s_NameExtr = s_NameExtr + "^r" + CGame.getNString(1002) + s_CurSelItem.m_BuyPrice + "^r";
          }
          else
          {
            s_NameExtr = s_NameExtr + CGame.getNString(1002) + s_CurSelItem.m_BuyPrice;
          }
          if ((s_CurSelItem.m_SellPrice > 0) && (s_CurSelItem.m_SubType != 1073741824))
          {
            if (CGame.s_ActivePack == CGame.s_BottomPack)s_NameExtr = s_NameExtr + CGame.getNString(1003) + s_CurSelItem.m_SellPrice; 
          }
        }
        // Stops here unless the item is a ticket item of subtype 1073741824 in the bottom pack
        // during ticket state.
        if ((!isInTicketState()) || (s_CurSelItem.m_SubType != 1073741824) || (CGame.s_ActivePack != CGame.s_BottomPack))
          return;
        CItem item = CGame.s_TopPack.GetItemById(s_CurSelItem.m_DefId);
        if (item != null)
        {
          s_CurSelItem.m_SellPrice = item.m_BuyPrice;
        }if (s_CurSelItem.m_SellPrice > 0)
          s_NameExtr = s_NameExtr + CGame.getNString(1003) + s_CurSelItem.m_SellPrice;
      }
    }
  }

  // Builds a colored "up/down arrow + difference" string for one property of two items
  static String GetCmpColorString(CItem mine, CItem selItem, int group, int propId, boolean showName)
  {
    // A null item counts as 0 for every property.
    int my = 0; int other = 0;
    my = mine != null ? mine.GetProp(propId) : 0;
    other = selItem != null ? selItem.GetProp(propId) : 0;
    int valueDiff = other - my;
    String info = "";
    int arrowIcon = -1;
    // Equal values give an empty string. Example: mine 10 and selected 14 give a diff of 4, so the
    // output is green "^gName:" plus up arrow 8593 plus "4^g ". A negative diff uses 8595 and red.
    if (valueDiff != 0)
    {
      if (valueDiff > 0)arrowIcon = 8593;
      else
        arrowIcon = 8595;
      String attrName = "";
      if (showName)
        attrName = StringRes.UNIT_ATTR_STR[propId] + ":";
      if (valueDiff > 0)
      {
        info = "^g" + attrName + (char)arrowIcon + Math.abs(valueDiff) + "^g ";
      }
      else
        info = "^r" + attrName + (char)arrowIcon + Math.abs(valueDiff) + "^r ";
    }
    return info;
  }

  // Returns the currently worn equipment in the same slot, or null when no comparison applies
  static CItem GetCmpRigItem(CItem curSel)
  {
    // Applies only to equipment (m_Type 1). Non-pet items need package state 0 and pet equipment
    // needs state 8. The pet test reads s_CurSelItem.
    if ((curSel != null) && (curSel.m_Type == 1) && 
      (((!s_CurSelItem.isPetEquip()) && (CGame.s_StatePackageType == 0)) || ((s_CurSelItem.isPetEquip()) && (CGame.s_StatePackageType == 8))))
    {
      byte pos = curSel.m_EquipPos;
      CPackage my = CGame.s_MyEquipPack;
      if (curSel.isPetEquip())
        my = CGame.s_PetEquipPack;
      // Pet equipment compares against s_PetEquipPack, and all other equipment against
      // s_MyEquipPack.
      if (my == null)
        return s_DummyItem;
      CItem cmpEquip = my.GetItem(pos, true);
      if (cmpEquip == null)
        cmpEquip = s_DummyItem;
      return cmpEquip;
    }

    return null;
  }

  /**
   * Raises remind 1 for the first item whose total durability is above 1 and whose current
   * durability is at most 10%, using integer division. Example: 5/60 gives 8, which triggers; 7/60
   * gives 11, which does not. Players below level 30 also get a popup. The early return means the
   * remind is removed only when no item qualifies.
   */
  public void MyEquipDueRemind()
  {
    for (int i = 0; i < this.m_GridNum; i++)
    {
      CItem item = GetItem(i);
      if ((item == null) || (item.m_TotalDue <= 1) || (item.m_CurDue * 100 / item.m_TotalDue > 10)) {
        continue;
      }
      CGame.AddRemind(1);
      if (CGame.s_MainChar.m_Level < 30) {
        CPopBox.AddBox(150, 16, 100, 1, 5000, CGame.getString(393));
      }
      return;
    }

    CGame.RemoveRemind(1);
  }

  public void filterIncrePackage()
  {
    // The map is replaced on every call and stays empty when s_ShowFlag is null.
    this.m_ItemPosMap = new Hashtable();
    int curIndex = 0;

    if (s_ShowFlag != null)
    {
      for (int i = 0; i < this.m_GridNum; i++)
      {
        CItem item = GetItem(i);
        if (item == null) {
          continue;
        }
        boolean isExist = false;
        // An item is kept if any flag matches. Example: matches at grid slots 0 and 3 give the map
        // {0→0, 1→3}.
        for (int j = 0; j < s_ShowFlag.length; j++)
        {
          if (s_RceiveType == 0)
            isExist = item.HasSubType(s_ShowFlag[j]);
          else
            isExist = item.OlnySubType(s_ShowFlag[j]);
          if (isExist)
            break;
        }
        if (isExist)
        {
          this.m_ItemPosMap.put(new Integer(curIndex++), new Integer(i));
        }
      }
    }
  }

  public static void InitInfor(boolean rightSel, CItem item1, CItem item2)
  {
    InitInfor(rightSel, item1, item2, false);
  }

  public static void InitInfor(boolean isDiffMode, CItem dstItem, CItem srcItem, boolean enterSubState)
  {
    s_IsAttribDiff = isDiffMode;
    s_StartInforRow = 0;
    // In diff mode the row count comes from wrapping CItem.s_Infor at width 320. Otherwise it
    // comes from the selected item, and the method returns before the slip reset if there is none.
    if (s_IsAttribDiff)
    {
      s_MaxInforRows = FontSprite.WraptextB(CItem.s_Infor, 320, 0)[0];
    } else {
      if (s_CurSelItem == null) {
        return;
      }
      s_MaxInforRows = s_CurSelItem.GetInforRows();
    }
    // At most 11 rows show at once. Example: 15 rows give 11 visible rows and a maximum start row
    // of 4.
    s_CurDisInforRow = (s_MaxInforRows > 11 ? 11 : s_MaxInforRows);
    if (enterSubState)
    {
      CGame.s_SubStateInPackage = 2;
      CGame.SetSoftKeys(4, 5);
    }
    ItemInfoSlip.resetPosition();

    CGame.s_refreshFlag = 3;
  }

  public static void PaintInfor(Graphics g, int x, int xLeft, int y0, boolean useSlip)
  {
    int rowH = 22;
    int titleH = 46;
    int lineH = 25;
    int borderTrans = 11;
    int margin = 0;
    // Height grows with visible rows. Example: 11 rows give 25*12+46+20 = 366.
    int borderH = lineH * (s_CurDisInforRow + 1) + titleH + 20;
    int borderW = 330;
    // Shift binds after subtraction, so x = (800-330)>>1 = 235, which centers the box. With height
    // 366, y0 becomes (480-366)>>1 = 57.
    if (x == 0)
      x = 800 - borderW >> 1;
    if (y0 == -1)
    {
      y0 = 480 - borderH >> 1;
    }
    if (s_IsAttribDiff)
    {
      COMMON.paintInforBorder(g, x, y0, borderW, borderH, true, CGame.getNString(1018), true);
    }
    else
    {
      // Non-diff mode needs a non-null s_CurSelItem, and its def id is recorded in s_CheckItemId.
      s_CheckItemId = s_CurSelItem.m_DefId;
      COMMON.paintInforBorder(g, x, y0, borderW, borderH, true, "", true);
      s_CurSelItem.PaintName(g, x + xLeft, y0 + margin + 3, borderW, titleH);
    }

    int l = x + 5;
    int t = y0 + margin + titleH + borderTrans + 0;
    sInforAddH = 0;
    CFont.setBitMapFontTpye(g, 16179625, 0, -1);
    g.setClip(x, t, borderW, borderH - (margin + borderTrans + titleH) + 2);
    int[] infoSize = FontSprite.WraptextB(CItem.s_Infor, borderW - 15, 0);
    int curlipY = 0;
    // Text taller than the visible area scrolls with the slip
    if (infoSize[1] > borderH - (margin + borderTrans + titleH - 0))
    {
      ItemInfoSlip.slip_Start_X = x;
      ItemInfoSlip.slip_Start_Y = t;
      ItemInfoSlip.setTotalItem(infoSize[0]);
      ItemInfoSlip.updateSlipTouch();
      curlipY = ItemInfoSlip.slip_Cur_Y;
    }
    // The text is offset by both the slip scroll and s_StartInforRow rows of 22 pixels.
    FontSprite.DrawPageB(g, CItem.s_Infor, infoSize, l, t + curlipY + (0 - s_StartInforRow) * rowH, 0, 100, 4, false);
    g.setClip(0, 0, 800, 480);
    // Arrows appear only when rows overflow. The up arrow shows after scrolling down from the top,
    // and the down arrow shows until the last row is reached.
    if (s_CurDisInforRow < s_MaxInforRows)
    {
      if (useSlip)
      {
        ItemInfoSlip.paintIndicator(g, -3, -3, 0, -3);
      }
      else
      {
        int arraw1W = CGame.s_sprUi.GetFrameWidth(64);
        int arraw1H = CGame.s_sprUi.GetFrameHeight(64);
        if (s_StartInforRow != 0)
        {
          CGame.arraw1.update();
          CGame.arraw1.draw(g, 400 + (arraw1H >> 1) + xLeft, y0 - arraw1W, 4, 0);
        }
        if (s_StartInforRow != s_MaxInforRows - s_CurDisInforRow)
        {
          CGame.selectArraw1.update();
          CGame.selectArraw1.draw(g, 400 + (arraw1H >> 1) + xLeft, y0 + borderH, 4, 0);
        }
      }
    }
  }

  // Tracks pointer dragging and eases the scroll offset toward the target, snapped to whole rows
  private static int calculateCurSlipY(int slip_Start_X, int slip_Start_Y, int slip_View_W, int slip_View_H, int slip_Total_H)
  {
    // Content shorter than the view never scrolls. Otherwise dy is the most negative allowed
    // offset.
    if (slip_Total_H < slip_View_H)
    {
      return 0;
    }

    int dy = slip_View_H - slip_Total_H;
    // A press inside the view records the start point, and a release anywhere in 864x528 ends the
    // drag.
    if (CGame.pointerInRect(slip_Start_X, slip_Start_Y, slip_View_W, slip_View_H))
    {
      SLIP_PRE_POS = CGame.s_pointerX + (CGame.s_pointerY << 16);
    }
    if (CGame.pointerInRect(CGame.s_ReleasedX, CGame.s_ReleasedY, 0, 0, 864, 528))
    {
      SLIP_PRE_POS = -1;
    }
    int old_cur_y = SLIP_END_Y;
    if (CGame.pointerInRect(CGame.s_ConsCurrentX, CGame.s_ConsCurrentY, 0, 0, 864, 528))
    {
      int temp1 = CGame.s_ConsCurrentX + (CGame.s_ConsCurrentY << 16);
      if ((CGame.s_bPointerDragging) && (SLIP_PRE_POS != -1) && (SLIP_PRE_POS != temp1))
      {
        SLIP_END_X += CGame.s_ConsCurrentX - (SLIP_PRE_POS & 0xFFFF);
        SLIP_END_Y += CGame.s_ConsCurrentY - (SLIP_PRE_POS >> 16);
        SLIP_PRE_POS = temp1;
      }
    }
    // A drag snaps the target to whole rows of CFont.sBitMapCharHight. Example with height 20:
    // upward from -35, -35%20 = -15, so the target becomes -35-(20-15) = -40.
    if (old_cur_y - SLIP_END_Y > 0)
    {
      SLIP_END_Y -= CFont.sBitMapCharHight + SLIP_END_Y % CFont.sBitMapCharHight;
    }
    else if (old_cur_y - SLIP_END_Y < 0)
    {
      // Downward from -35 the target becomes -20. A target already on a row boundary moves one
      // full row.
      if (SLIP_END_Y % CFont.sBitMapCharHight != 0)
        SLIP_END_Y += -(SLIP_END_Y % CFont.sBitMapCharHight);
      else
        SLIP_END_Y += CFont.sBitMapCharHight;
    }
    // The step is at least 3 and otherwise a quarter of the gap. Example: cur 0 and end -100 give
    // 100/5 = 20, so the step is 25 and cur moves to -25.
    int slip_speed = Math.abs(SLIP_CUR_Y - SLIP_END_Y) / 5 < 3 ? 3 : Math.abs(SLIP_CUR_Y - SLIP_END_Y) / 4;
    // The target is clamped to the range dy to 0 before easing, so the current value never
    // overshoots it.
    if (SLIP_END_Y > 0)
    {
      SLIP_END_Y = 0;
    }
    if (SLIP_END_Y < dy)
    {
      SLIP_END_Y = dy;
    }
    if (SLIP_CUR_Y > SLIP_END_Y)
    {
      SLIP_CUR_Y -= slip_speed;
      if (SLIP_CUR_Y <= SLIP_END_Y) {
        SLIP_CUR_Y = SLIP_END_Y;
      }
    }
    else if (SLIP_CUR_Y < SLIP_END_Y)
    {
      SLIP_CUR_Y += slip_speed;
      if (SLIP_CUR_Y >= SLIP_END_Y) {
        SLIP_CUR_Y = SLIP_END_Y;
      }
    }
    else {
      SLIP_CUR_Y = SLIP_END_Y;
    }
    return SLIP_CUR_Y;
  }

  public static void UpdateInfor()
  {
    // Key mask 196608 closes the info view. Mask 262144 or a border touch also clears
    // isInPopMenuSeeItem. Scrolling still runs afterward in the same call.
    if (CGame.isKeyPressed(196608))
    {
      CGame.s_SubStateInPackage = 0;
      s_CheckItemId = 0;
    }
    else if ((CGame.isKeyPressed(262144)) || (CGame.getInforBorderTouchAction()))
    {
      CGame.s_SubStateInPackage = 0;
      s_CheckItemId = 0;
      CGame.isInPopMenuSeeItem = false;
    }
    UpdateItemInfor(false);
  }

  public static void UpdateItemInfor(boolean isHorizentalScreen)
  {
    int readY;
    int pointX;
    int pointY;
    // Sub state 51 moves the touch areas for the scroll arrows.
    if (CGame.GetCurSubState() == 51)
    {
      readY = 310;
      pointX = 660;
      pointY = 120;
    }
    else
    {
      readY = 235;
      pointX = 304;
      pointY = 65;
    }
    boolean readkey_up = false; boolean readkey_down = false;

    // Horizontal mode accepts keys 2048/1024 or a touch in a 50x50 rect, and other modes use key
    // masks 16388/33024.
    readkey_up = isHorizentalScreen ? (CGame.isKeyPressed(2048)) || (CGame.pointerInRect(pointX, pointY, 50, 50)) : CGame.isKeyPressed(16388);

    readkey_down = isHorizentalScreen ? (CGame.isKeyPressed(1024)) || (CGame.pointerInRect(pointX, readY, 50, 50)) : CGame.isKeyPressed(33024);
    // Up never goes below row 0. Down moves only when rows overflow and is clamped so that the
    // start row plus visible rows never exceeds the maximum.
    if (readkey_up)
    {
      if (s_StartInforRow > 0)
      {
        s_StartInforRow -= 1;
        if (s_StartInforRow < 0)
          s_StartInforRow = 0;
      }
    }
    else if (readkey_down)
      if (s_CurDisInforRow < s_MaxInforRows)
      {
        s_StartInforRow += 1;
        if (s_StartInforRow + s_CurDisInforRow > s_MaxInforRows)
          s_StartInforRow = (s_MaxInforRows - s_CurDisInforRow);
      }
  }

}
