/*
 * Runs the package/attribute screen each frame and keeps its state in static fields shared with
 * CGame. UpdateNormalCursor handles input: it routes touches and cursor moves between the top and
 * bottom packs, leaves the screen, or passes touches to the attribute list. InitAttribute fills
 * two parallel arrays, row label ids and row values, and rebuilds CGame.slipInstance. PaintAttrib
 * draws those arrays, and UpdateAttribCursor reads them, so InitAttribute must run before either.
 */
package lormetia.gamevn.classic;

import javax.microedition.lcdui.Graphics;

public class CPackage
  implements DATA, IUnitDef
{
  /**
   * Built by initButtons and dropped by clearButtons, so it is null outside that window.
   */
  public static UiFrame.uiBox[] s_Buttons = null;

  /**
   * The player whose rows are shown; a tab switch in UpdateAttribCursor rebuilds from it, so
   * InitAttribute must have set it first.
   */
  public static CPlayer s_CurActor = null;
  public static byte s_attrSelTabIdx = 0;

  /**
   * Parallel to s_showAttr: row i shows label id s_showAttr[i] beside value s_showAttrVal[i].
   * PaintAttrib loops over this array's length but indexes s_showAttr, so both arrays must be the
   * same length.
   */
  public static String[] s_showAttrVal = null;
  public static int[] s_showAttr = null;

  public static CItem s_CurSelItem = null;

  /**
   * Sent to the server when the screen is closed.
   */
  public static int s_IncreaseType = 0;
  /**
   * Label ids for the attribute tabs; its length sets the tab count in both painting and touch
   * handling.
   */
  public static final int[] ARRT_TAB_NAME = { 504, 1312, 1313 };

  /**
   * Set on every PaintAttrib call from whether a top pack is present.
   */
  static int attribute_x = 0;

  static int attribute_y = 0;

  static int attribute_w = 0;

  static int attribute_h = 0;

  public static boolean s_isBottomInvisible = false;

  public static void UpdateNormalCursor()
  {
    if (2 == CGame.s_StatePackageType) {
      UpdateShopTab();

      if ((CGame.isKeyPressed(32768)) && (CGame.s_ActivePack == null)) {
        CGame.s_ActivePack = CGame.s_TopPack;
        CGame.s_ActivePack.SetCursorPos();
        return;
      }

    }

    // Leaving resets depth, pops the sub-state and notifies the server, then returns so no pack
    // handling runs after the screen is gone.
    if ((CGame.isKeyPressed(262144)) || (CGame.updateRightSoftKeyTouchRect())) {
      CGame.s_curDepth = 0;
      CGame.PopSubState();
      CGame.s_NetComm.sendAutoIntensifyToClose(s_IncreaseType);
      return;
    }

    // State 1 and a hidden bottom pack both skip the bottom pack. Touching one pack zeroes the
    // other's selection, so only one pack shows a selected cell.
    if ((CGame.s_BottomPack != null) && (!s_isBottomInvisible) && (CGame.s_StatePackageType != 1))
    {
      CGame.UpdataPackagePage(CGame.s_BottomPack);

      if (CGame.s_BottomPack.updateCursorTouchRect()) {
        if (CGame.s_TopPack != null)
          CGame.s_TopPack.m_CurSelIndex = 0;
        CGame.s_ActivePack = CGame.s_BottomPack;
        CGame.s_BottomPack.SetCursorPos();
      }
    }
    if (CGame.s_TopPack != null)
    {
      CGame.UpdataPackagePage(CGame.s_TopPack);

      if (!CGame.b_touchMenuChoosed && CGame.s_TopPack.updateCursorTouchRect()) {
        if (CGame.s_BottomPack != null)
          CGame.s_BottomPack.m_CurSelIndex = 0;
        CGame.s_ActivePack = CGame.s_TopPack;
        CGame.s_TopPack.SetCursorPos();
      }
    }

    if (CGame.s_ActivePack != null)
    {
      // A positive result means the cursor moved past the pack's edge. With a single pack, state 1
      // drops the selected item and state 7 parks the cursor off-screen and leaves pet equip
      // selection. With both packs, 1 moves to the top pack (or clears focus if already there). 2
      // moves from top to bottom (clearing focus when bottom is hidden). Any other value swaps
      // packs.
      int i = CGame.s_ActivePack.UpdateCursor(true);
      if (i > 0) {
        if ((CGame.s_BottomPack == null) || (CGame.s_TopPack == null)) {
          if (CGame.s_StatePackageType == 1) {
            s_CurSelItem = null;
            CGame.s_ActivePack = null;
          }
          else if (CGame.s_StatePackageType == 7) {
            CGame.SetCursorPos(-100, -100);
            CGame.s_ActivePack = null;
            CPet.s_equipSelectMode = false;
          }
        }
        else {
          if (i == 1) {
            if (CGame.s_ActivePack == CGame.s_TopPack) {
              CGame.s_ActivePack = null;

              return;
            }
            CGame.s_ActivePack = CGame.s_TopPack;
            CGame.s_ActivePack.SetCursorPos();
            return;
          }
          if (i == 2)
          {
            if (CGame.s_ActivePack == CGame.s_TopPack) {
              if (s_isBottomInvisible) {
                CGame.s_ActivePack = null;
              } else {
                CGame.s_ActivePack = CGame.s_BottomPack;
                CGame.s_ActivePack.SetCursorPos();
              }

            }
            return;
          }
          CGame.s_ActivePack = (CGame.s_ActivePack == CGame.s_TopPack ? CGame.s_BottomPack : CGame.s_TopPack);
          CGame.s_ActivePack.SetCursorPos();
          return;
        }
      }

    }
    else if (CGame.s_StatePackageType == 7)
    {
      UpdatePetAttriCursor();
    }

    // In state 1 the attribute rows and tab buttons take touches on every frame.
    if (CGame.s_StatePackageType == 1)
      if (CGame.s_TopPack == null) {
        UpdateAttribCursor();
      }
      else if (UpdateAttribCursor()) {
        CGame.s_ActivePack = CGame.s_TopPack;
        CGame.s_ActivePack.SetCursorPos();
      }
  }

  public static void PaintAttrib(Graphics g)
  {
    String[] tab = new String[ARRT_TAB_NAME.length];
    for (int i = 0; i < tab.length; i++)
      tab[i] = CGame.getNString(ARRT_TAB_NAME[i]);
    // With a top pack sharing the screen, the list is a narrower panel on the right; these sizes
    // match the CSlip built in InitAttribute.
    if (CGame.s_TopPack != null)
    {
      attribute_x = 306;
      attribute_y = 65;
      attribute_w = 335;
      attribute_h = 400;
      COMMON.PaintTabBorder(g, 211, 300, 60, 480, 410, 15, s_attrSelTabIdx, tab, 8);
    }
    else {
      attribute_x = 156;
      attribute_y = 65;
      attribute_w = 580;
      attribute_h = 320;
      COMMON.PaintTabBorder(g, 211, 20, 60, 720, 330, 15, s_attrSelTabIdx, tab, 4);
    }
    // The clip is widened by 2 so the grid's right and bottom edges are not cut off.
    g.setClip(attribute_x, attribute_y, attribute_w + 2, attribute_h + 2);
    if (CGame.s_TopPack == null)
      CGame.slipInstance.paintChoice(g);
    CGame.slipInstance.paintIndicator(g);

    int index = 0;

    // Rows are 40 px apart and shifted by the slip's scroll offset. Labels sit at a quarter of the
    // width and values at three quarters. For example, with x=156 and w=580 the label x is 301 and
    // the value x is 591; row 2 sits at y 165 plus the scroll.
    for (int i = 0; i < s_showAttrVal.length; i++)
    {
      CFont.setBitMapFontTpye(g, 16179625, -13870883, -1);
      CFont.drawString(g, CGame.getString(2, s_showAttr[i]), attribute_x + (attribute_w >> 2), attribute_y + index * 40 + 20 + CGame.slipInstance.slip_Cur_Y, 3);
      CFont.drawString(g, s_showAttrVal[i], attribute_x + attribute_w - (attribute_w >> 2), attribute_y + index * 40 + 20 + CGame.slipInstance.slip_Cur_Y, 3);
      index++;
    }
    COMMON.PaintGrid(g, attribute_x, attribute_y + CGame.slipInstance.slip_Cur_Y, attribute_w, s_showAttrVal.length * 40, s_showAttrVal.length, new int[] { 1, 1 });
    // Restores the full 800x480 clip so later drawing is not confined to the list.
    g.setClip(0, 0, 800, 480);
  }

  public static void InitAttribute(CPlayer player, byte tab)
  {
    s_CurActor = player;
    // A tab value outside 0 to 2 leaves the previous arrays in place, but the slip is still
    // rebuilt below.
    switch (tab)
    {
    default:
      break;
    // The first 14 labels are 1314 to 1327 and the last two are 1528 and 1529. The 16 values are
    // filled in the same order, and job codes 0 to 3 map to strings 152 to 155.
    case 0:
      s_showAttr = new int[16];
      s_showAttrVal = new String[16];
      for (int i = 0; i < s_showAttr.length - 2; i++)
        s_showAttr[i] = (1314 + i);

      s_showAttr[(16 - 2)] = 1528;
      s_showAttr[(16 - 1)] = 1529;
      int j = 0; s_showAttrVal[j] = StringRes.NATION_NAME[player.m_Nation]; j++;
      switch (player.m_Job)
      {
      case 0:
        s_showAttrVal[j] = CGame.getString(0, 152); j++;
        break;
      case 1:
        s_showAttrVal[j] = CGame.getString(0, 153); j++;
        break;
      case 2:
        s_showAttrVal[j] = CGame.getString(0, 154); j++;
        break;
      case 3:
        s_showAttrVal[j] = CGame.getString(0, 155); j++;
      }
      s_showAttrVal[j] = player.m_FactionName; j++;
      s_showAttrVal[j] = ("" + player.m_Level); j++;
      s_showAttrVal[j] = ("" + player.m_vipLevel); j++;
      s_showAttrVal[j] = player.m_UnionJob; j++;
      s_showAttrVal[j] = ("" + player.m_Tili); j++;
      s_showAttrVal[j] = ("" + player.m_Wuxun); j++;
      s_showAttrVal[j] = ("" + player.m_GuidOffer); j++;

      s_showAttrVal[j] = ("" + player.m_kudos); j++;

      s_showAttrVal[j] = ("" + player.m_WulinSW); j++;
      s_showAttrVal[j] = ("" + player.m_PKCrimePoint); j++;
      s_showAttrVal[j] = ("" + player.m_Exp); j++;

      s_showAttrVal[j] = ("" + player.m_MaxExp); j++;
      s_showAttrVal[j] = ("" + player.m_SaveExp); j++;

      // A meridian of 0 shows a fixed literal; otherwise id 1535+m-1 is used, so m=1 gives 1535
      // and m=3 gives 1537.
      if (player.m_Maridian == 0) {
        s_showAttrVal[j] = "无"; j++;
      }
      else {
        s_showAttrVal[j] = ("" + CGame.getNString(1535 + player.m_Maridian - 1)); j++;
      }
      break;
    case 1:
      // 31 labels, 1328 to 1358, matching the 31 values written below.
      s_showAttr = new int[31];
      s_showAttrVal = new String[31];
      for (int i = 0; i < s_showAttr.length; i++) {
        s_showAttr[i] = (1328 + i);
      }
      int j1 = 0;
      // Current HP and MP are capped at their maxima, properties 14 and 15. For example, current
      // 1200 with max 1000 shows "1000/1000".
      int curHp = player.m_CurHp > player.m_Properties[14] ? player.m_Properties[14] : player.m_CurHp;
      int curMp = player.m_CurMp > player.m_Properties[15] ? player.m_Properties[15] : player.m_CurMp;
      s_showAttrVal[j1] = (curHp + "/" + player.m_Properties[14]); j1++;
      s_showAttrVal[j1] = (curMp + "/" + player.m_Properties[15]); j1++;
      s_showAttrVal[j1] = (player.m_CurAngryValue + "/" + player.m_MaxAngryValue); j1++;

      s_showAttrVal[j1] = ("" + player.m_Properties[30]); j1++;
      s_showAttrVal[j1] = ("" + player.m_Properties[31]); j1++;

      s_showAttrVal[j1] = ("" + player.m_Properties[26]); j1++;
      s_showAttrVal[j1] = ("" + player.m_Properties[27]); j1++;
      s_showAttrVal[j1] = ("" + player.m_Properties[28]); j1++;
      s_showAttrVal[j1] = ("" + player.m_Properties[29]); j1++;

      s_showAttrVal[j1] = ("" + player.m_Properties[0]); j1++;
      s_showAttrVal[j1] = ("" + player.m_Properties[1]); j1++;
      s_showAttrVal[j1] = ("" + player.m_Properties[2]); j1++;
      s_showAttrVal[j1] = ("" + player.m_Properties[3]); j1++;
      s_showAttrVal[j1] = ("" + player.m_Properties[4]); j1++;
      s_showAttrVal[j1] = ("" + player.m_Properties[5]); j1++;
      s_showAttrVal[j1] = ("" + player.m_Properties[6]); j1++;
      s_showAttrVal[j1] = ("" + player.m_Properties[7]); j1++;
      s_showAttrVal[j1] = ("" + player.m_Properties[8]); j1++;
      s_showAttrVal[j1] = ("" + player.m_Properties[9]); j1++;
      s_showAttrVal[j1] = ("" + player.m_Properties[10]); j1++;
      s_showAttrVal[j1] = ("" + player.m_Properties[11]); j1++;
      s_showAttrVal[j1] = ("" + player.m_Properties[12]); j1++;
      s_showAttrVal[j1] = ("" + player.m_Properties[13]); j1++;

      // Rate properties go through Utils.GetPrecisionStr with argument 2 and get a % suffix.
      s_showAttrVal[j1] = Utils.GetPrecisionStr(player.m_Properties[20], 2) + "%"; j1++;
      s_showAttrVal[j1] = Utils.GetPrecisionStr(player.m_Properties[19], 2) + "%"; j1++;
      s_showAttrVal[j1] = Utils.GetPrecisionStr(player.m_Properties[21], 2) + "%"; j1++;

      s_showAttrVal[j1] = Utils.GetPrecisionStr(player.m_Properties[17], 2) + "%"; j1++;
      s_showAttrVal[j1] = Utils.GetPrecisionStr(player.m_Properties[18], 2) + "%"; j1++;

      s_showAttrVal[j1] = Utils.GetPrecisionStr(player.m_Properties[23], 2) + "%"; j1++;
      s_showAttrVal[j1] = Utils.GetPrecisionStr(player.m_Properties[24], 2) + "%"; j1++;
      s_showAttrVal[j1] = Utils.GetPrecisionStr(player.m_Properties[25], 2) + "%"; j1++;
      break;
    case 2:
      s_showAttr = new int[4];
      s_showAttrVal = new String[4];
      for (int i = 0; i < s_showAttr.length; i++) {
        s_showAttr[i] = (1359 + i);
      }
      int j2 = 0;
      // Properties are read in the order 35, 34, 33, 36, against labels 1359 to 1362.
      s_showAttrVal[j2] = ("" + player.m_Properties[35]); j2++;
      s_showAttrVal[j2] = ("" + player.m_Properties[34]); j2++;
      s_showAttrVal[j2] = ("" + player.m_Properties[33]); j2++;
      s_showAttrVal[j2] = ("" + player.m_Properties[36]); j2++;
    }
    // The slip is replaced on every call, tab switches included. Its geometry matches
    // PaintAttrib's two layouts, with 40 px rows and one row per label.
    if (CGame.s_TopPack != null)
      CGame.slipInstance = new CSlip(306, 65, 335, 40, s_showAttr.length, 10, 2);
    else
      CGame.slipInstance = new CSlip(156, 65, 580, 40, s_showAttr.length, 8, 2);
  }

  public static boolean UpdateAttribCursor() {
    // a touched row shows its help text
    if (CGame.slipInstance.updateSlipTouch() != -1) {
      // Help text id is a per-tab base plus the touched row: 1363, 1377 or 1408. For example, tab
      // 1, row 4 gives 1381.
      if (s_attrSelTabIdx == 0)
        CGame.showMessageBox(CGame.getNString(1363 + CGame.slipInstance.slip_CurSelIndex));
      else if (s_attrSelTabIdx == 1)
        CGame.showMessageBox(CGame.getNString(1377 + CGame.slipInstance.slip_CurSelIndex));
      else if (s_attrSelTabIdx == 2)
        CGame.showMessageBox(CGame.getNString(1408 + CGame.slipInstance.slip_CurSelIndex));
    }
    // One touch rect per tab; the column sits at x 649 beside a top pack, otherwise at x 20.
    int[][] positions = null;
    if (CGame.s_TopPack != null)
      positions = CGame.getVerscapeTouchRect(ARRT_TAB_NAME.length, 649, 75, 131, 45, 15);
    else {
      positions = CGame.getVerscapeTouchRect(ARRT_TAB_NAME.length, 20, 75, 131, 45, 15);
    }

    // A touched tab becomes current and its rows are rebuilt from s_CurActor.
    for (byte i = 0; i < ARRT_TAB_NAME.length; i++)
      if (CGame.pointerRInRect(positions[i]))
      {
        s_attrSelTabIdx = i;
        InitAttribute(s_CurActor, s_attrSelTabIdx);
      }
    // Always false, so the caller's focus move to the top pack is never taken from here.
    return false;
  }

  /**
   * Only forwards touches to the slip for scrolling; the slip's return value is ignored and the
   * method always returns false.
   */
  public static boolean UpdatePetAttriCursor() {
    CGame.slipInstance.updateSlipTouch();
    return false;
  }

  public static void initButtons(int nButton)
  {
    // Every box is built with the same two arguments. A count of 0 gives an empty array, and a
    // negative count throws NegativeArraySizeException.
    s_Buttons = new UiFrame.uiBox[nButton];
    for (int i = 0; i < nButton; i++)
      s_Buttons[i] = new UiFrame.uiBox(205, 206);
  }

  public static void clearButtons()
  {
    s_Buttons = null;
  }
}
