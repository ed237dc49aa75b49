/*
 * Runs a package (item grid) screen: it builds touch boxes, maps taps and key presses to a
 * selected cell, moves items into and out of the enhancement pack, and prices grid expansion. Each
 * instance keeps its own cursor, scroll row and boxes, while the static s_ fields hold screen-wide
 * state: enhancement type, trade step, gold-box focus, info-list scroll, the number being entered
 * and the menu index. The static dispatchers for trade and depot try each pack in turn, and the
 * first that takes the touch becomes CGame.s_ActivePack. For types 1 and 3, InitTouchRect has to
 * run before updateCursorTouchRect can hit anything; the type 2 path reads m_IncreaseTouchRect
 * directly, so it has to be built first.
 */
package lormetia.gamevn.classic;

public class CPackage implements DATA, IUnitDef
{
  /**
   * Cells per row; the index math steps by this much for each row.
   */
  public int m_NumLine;

  /**
   * Number of rows shown at once; down-scrolling stops when m_RoleRowIndex plus this reaches the
   * total row count.
   */
  public int m_NumRow;

  public int m_StartX;

  public int m_StartY;

  public static int sMaxPackCa = 60;
  public static int sMaxDepotCa = 60;

  /**
   * Needs at least 15 rows of x, y before SetEquipTouchRect runs.
   */
  public static int[][] CharacterResPos;

  /**
   * Array of paired Touch Rect X, Y, W, H.
   */
  public int[][] m_EquipTouchRect = null;
  public int[][] m_PetEquipTouchRect = null;

  public int[][] m_IncreaseTouchRect = null;

  /**
   * First visible row of the grid; touch indices add m_RoleRowIndex * m_NumLine to the tapped
   * cell.
   */
  public int m_RoleRowIndex = 0;

  /**
   * Absolute cell index, not relative to the visible rows.
   */
  public int m_CurSelIndex = 0;

  public static int s_IncreaseType;
  public static int s_TransStep = 0;
  public static boolean s_IsOnInputGold = false;

  public static int[] s_Menus;

  public static int s_StartInforRow = 0;
  public static int s_CurDisInforRow;
  public static int s_MaxInforRows;
  public static int s_CurInputNum;
  public static int s_IncreaseIsAllowFlush;
  public static byte s_SendIncreaseBagState;
  public static int s_CurMenuIndex = 0;

  public int m_HostType;

  public int m_Type;

  /** 格子数量。 */
  public int m_GridNum;

  /**
   * A do-while(false) lets each failed check break to one exit. If the type is not 4, the item has
   * subtype flag 8192 and flushing is allowed, the equip item already in the pack is taken out
   * first.
   */
  public static void IncreaseInput(CItem item, int iDragAndDrop, int num) {
    if (s_IncreaseType != 4
        && item.HasSubType(8192)
        && s_IncreaseIsAllowFlush > 0) {
      CItem packEquip = CGame.s_IncreasePack.GetEquipItem();
      if (packEquip != null)
        IncreaseOutput(packEquip, -1);
    }
    do {
      // The item does not move if the second count is zero or the first has reached the second;
      // each case shows its own reminder.
      int[] nums = CGame.s_IncreasePack.GetItemNums(item);
      if (nums[1] == 0) {
        InitRemind(CGame.getNString(1035), 0);
        break;
      } else if (nums[0] >= nums[1]) {
        InitRemind(CGame.getNString(1036), 0);
        break;
      }

      int maxNum = CGame.s_IncreasePack.GetIncreaseMaxNumInput(item.m_SubType);
      // 物品数量最大限制
      int max = item.m_CurStackable - item.m_FakeReduce;
      if (maxNum > max)
        maxNum = max;
      // When more than one could go in and no count was passed (-1), a count prompt (mode 15,
      // range 1..maxNum) opens and nothing moves yet.
      if (maxNum > 1 && num == -1) {
        InitGetNum(CGame.getNString(1037),
            15,
            1, maxNum, false, false);
        break;
      }
      // Reached with -1 only when maxNum is at most 1, so the count becomes 1.
      num = num == -1 ? 1 : num;
      if (CGame.s_IncreasePack.GetFreePos(item) == -1) {
        InitRemind(CGame.getNString(1038), 0);
        break;
      }

      // The server is told only after the local move succeeds, and only while
      // s_SendIncreaseBagState is 1.
      if (LocalModifyPack(true, CGame.s_IncreasePack, item, num, false, iDragAndDrop) && s_SendIncreaseBagState == 1) {
        CGame.showWait();
        CGame.s_NetComm.sendIntensifyItem(s_IncreaseType, false, (byte) 0);
      }
    } while (false);
  }

  public static void IncreaseOutput(CItem item, int num) {
    do {
      // A stack above one opens a count prompt (mode 16, range 1..stack) and nothing moves; a
      // single item is removed at once.
      if (item.m_CurStackable > 1) {
        InitGetNum(CGame.getNString(1039),
            16,
            1, item.m_CurStackable, false, false);
        break;
      }

      if (LocalModifyPack(false, CGame.s_IncreasePack, item, 1)) {
        // For types 7, 8 and 9, taking out a slotted item also takes out every other item left in
        // the pack, each with its whole stack.
        if ((s_IncreaseType == 7
            || s_IncreaseType == 8
            || s_IncreaseType == 9
            ) && item.m_slotCount > 0) {
          for (int i = 0; i < CGame.s_IncreasePack.m_GridNum; ++i) {
            final CItem gem = CGame.s_IncreasePack.GetItem(i);
            if (gem != null)
              LocalModifyPack(false, CGame.s_IncreasePack, gem, gem.m_CurStackable);
          }//for each
        }
        if (s_SendIncreaseBagState == 1) {
          CGame.showWait();
          CGame.s_NetComm.sendIntensifyItem(s_IncreaseType, false, (byte) 0);
        }
      }
    } while (false);
  }

  public void InitTouchRect()
  {
    // Any other type builds no boxes; such packs hit-test their grid from getGridRect.
    if (m_Type == 1)
      SetEquipTouchRect();
    else if (m_Type == 3)
      SetPetEquipTouchRect();
    else if (m_Type == 2)
      SetIncreaseTouchRect();
  }

  public void SetEquipTouchRect()
  {
    // Built once; later calls keep the first boxes even if the sprite changes.
    if (m_EquipTouchRect != null) {
      return;
    }

    // Hit test box defined in resource ID 154. 
    final int CROSS_HEIGHT = CGame.s_sprUi.GetFrameHeight(154);

    m_EquipTouchRect = new int[15][4];
    for (int i = 0; i < 15; ++i) {
      // Each box is a square whose side is the frame height, placed 2 px up and left of its
      // CharacterResPos point.
      m_EquipTouchRect[i][0] = CharacterResPos[i][0] + 0 - 2;
      m_EquipTouchRect[i][1] = CharacterResPos[i][1] - 2;
      m_EquipTouchRect[i][2] = CROSS_HEIGHT;
      m_EquipTouchRect[i][3] = CROSS_HEIGHT;
    }
  }//SetEquipTouchRect()

  public void SetPetEquipTouchRect()
  {
    if (m_PetEquipTouchRect != null) {
      return;
    }

    // Hit test box defined in resource ID 154. 
    final int CROSS_HEIGHT = CGame.s_sprUi.GetFrameHeight(154);

    m_PetEquipTouchRect = new int[5][4];
    for (int i = 0; i < 5; ++i) {
      m_PetEquipTouchRect[i][0] = CharacterAttribute.PET_EQUIP_CURSOR_POS[i][0] + 0;
      m_PetEquipTouchRect[i][1] = CharacterAttribute.PET_EQUIP_CURSOR_POS[i][1];
      m_PetEquipTouchRect[i][2] = CROSS_HEIGHT;
      m_PetEquipTouchRect[i][3] = CROSS_HEIGHT;
    }
  }//SetPetEquipTouchRect()

  public void SetIncreaseTouchRect() {
    if (m_IncreaseTouchRect != null)
      return;

    m_IncreaseTouchRect = new int[10][4];
    for (int i = 0; i < 10; ++i) {
      // The ten frame rects of 104 are offset by (25, 110) into screen space.
      CGame.s_sprUi.GetFrameRect(104, i, m_IncreaseTouchRect[i], 0);
      m_IncreaseTouchRect[i][0] += 25;
      m_IncreaseTouchRect[i][1] += 110;
    }
  }//SetIncreaseTouchRect

  public boolean updateCursorTouchRect()
  {
    // Returns true when a touch was taken. While a message box shows, nothing is taken.
    if (CGame.isShowingMessageBox())
      return false;

    if (m_Type == 1) {
      if (m_EquipTouchRect == null)
        return false;

      // slot 13 is not touchable
      for (int i = 0; i < 15; ++i)
        if (i != 13 && CGame.pointerRInRect(m_EquipTouchRect[i])) {
          // A second tap on the already selected slot of the active pack sets the choice flags
          // instead of reselecting.
          if (m_CurSelIndex == i && CGame.s_ActivePack == this)
            CGame.s_bPointerReleasedRespond = CGame.s_bPointerDragChoice = true;
          else
            m_CurSelIndex = i;
          CGame.s_refreshFlag = 3;
          SetCursorPos();
          return true;
        }
    }
    else if (m_Type == 3) {
      if (m_PetEquipTouchRect == null)
        return false;

      for (int i = 0; i < 5; ++i)
        if (CGame.pointerRInRect(m_PetEquipTouchRect[i])) {
          // For pet slots, a repeat tap sets b_touchMenuChoosed rather than
          // s_bPointerReleasedRespond.
          if (m_CurSelIndex == i && CGame.s_ActivePack == this)
            CGame.b_touchMenuChoosed = CGame.s_bPointerDragChoice = true;
          else
            m_CurSelIndex = i;
          CGame.s_refreshFlag = 3;
          SetCursorPos();
          return true;
        }
    }
    else if (m_Type == 2)
      return UpdateCursorIncreaseTouchRect();
    else {
      if (CGame.GetCurSubState() != 51)
      {
      }

      int[] rect = getGridRect();
      if (CGame.pointerInRect(m_StartX + 0, m_StartY, m_NumLine * (rect[0] + rect[2]), m_NumRow * (rect[1] + rect[3]))) {
        // Cell step is rect[0]+rect[2] wide and rect[1]+rect[3] high. With start (10,100), steps
        // 40, 5 per line, scroll row 2 and a tap at (95,185), the column is 85/40=2 and the row is
        // 85/40=2, so the index is 2+10+10=22.
        int itemIndex = (CGame.s_pointerX - 0 - m_StartX) / (rect[0] + rect[2]) + (m_RoleRowIndex * m_NumLine) + ((CGame.s_pointerY - m_StartY) / (rect[1] + rect[3])) * m_NumLine;
        // A tap past capacity still returns true, so it is used up without changing the selection.
        if (this == CGame.s_DepotPackage) {
          if (itemIndex > (sMaxDepotCa - 1))
            return true;
        } else if (this == CGame.s_MyPackage) {
          if (itemIndex > (sMaxPackCa - 1))
            return true;
        } else if (itemIndex > (m_GridNum - 1))
          return true;
        if (m_CurSelIndex == itemIndex && CGame.s_ActivePack == this) {
          CGame.s_bPointerDragChoice = true;
          CGame.s_bPointerReleasedRespond = true;
        } else
          m_CurSelIndex = itemIndex;
        CGame.s_refreshFlag = 3;
        SetCursorPos();
        return true;
      }
    }
    return false;
  }

  /**
   * Returns 0 for a normal move, 1 on moving up from the top row, 2 on moving down past the end, 3
   * on moving back from column 0 when host type is 5, and 4 on moving forward from the last column
   * when host type is 6.
   */
  public int UpdateCursorCommonTouch(boolean isOnlyCheck) {
    if (CGame.GetCurSubState() != 59) {
      CGame.updateAspect(20, 240);
    }

    int totalRowCount;
    // Rows are rounded up: 23 cells at 5 per line gives 5 rows.
    if (0 == (m_GridNum % m_NumLine))
      totalRowCount = (m_GridNum / m_NumLine);
    else
      totalRowCount = 1 + (m_GridNum / m_NumLine);

    if (CGame.isKeyPressed(4112)) {
      if ((m_HostType == 5) && (m_CurSelIndex % m_NumLine == 0))
        return 3;
      m_CurSelIndex -= 1;
      // Scrolls up once the cursor enters the first visible row, so one row of margin stays above
      // it.
      if (m_CurSelIndex < 0) {
        m_CurSelIndex = 0;
        m_RoleRowIndex = 0;
      } else if ((m_RoleRowIndex > 0) &&
          (m_CurSelIndex < (m_RoleRowIndex + 1) * m_NumLine)) {
        m_RoleRowIndex -= 1;
      }
      SetCursorPos();
    } else if (CGame.isKeyPressed(8256)) {
      if ((m_HostType == 6) && (m_CurSelIndex % m_NumLine == m_NumLine - 1))
        return 4;

      m_CurSelIndex += 1;
      // With 5 per line, 4 visible rows, scroll 0 and 5 rows in total, reaching index 15 puts the
      // cursor in the last visible row and scroll becomes 1.
      if (m_CurSelIndex >= m_GridNum)
        m_CurSelIndex = m_GridNum - 1;
      else if ((m_RoleRowIndex + m_NumRow < totalRowCount) &&
          (m_CurSelIndex >= (m_RoleRowIndex + m_NumRow - 1) * m_NumLine)) {
        m_RoleRowIndex += 1;
      }
      SetCursorPos();
    } else if (CGame.isKeyPressed(16388)) {
        m_CurSelIndex -= m_NumLine;
        if (m_CurSelIndex < 0) {
          m_CurSelIndex = 0;
          m_RoleRowIndex = 0;
          SetCursorPos();
          return 1;
        }
        if ((m_CurSelIndex < (m_RoleRowIndex + 1) * m_NumLine) && (m_RoleRowIndex > 0)) {
          m_RoleRowIndex--;
        }
      SetCursorPos();
    } else if (CGame.isKeyPressed(33024)) {
      m_CurSelIndex += m_NumLine;
      // An empty grid would clamp to -1, so the index is pulled back to 0.
      if (m_CurSelIndex >= m_GridNum) {
        m_CurSelIndex = m_GridNum - 1;
        if (m_CurSelIndex < 0) {
          m_CurSelIndex = 0;
          m_RoleRowIndex = 0;
        }
        SetCursorPos();
        return 2;
      } else if (m_CurSelIndex >= (m_RoleRowIndex + m_NumRow - 1) * m_NumLine &&
          (m_RoleRowIndex + m_NumRow < totalRowCount)) {
        m_RoleRowIndex++;
      }
      SetCursorPos();
    }

    return 0;
  }

  public static void UpdateInforTouchRect() {
    // The list is centered in a 480-high area. With 6 rows shown, the height is 7*25+44=219 and y
    // is 130, so the up zone starts at y 130 and the down zone at y 305.
    int listHeight = (s_CurDisInforRow + 1) * 25 + 44;
    int y = (480 - listHeight) / 2;// y 轴的偏移

    // Scrolling only applies when rows exceed the shown count, and the start row is kept within
    // 0..max minus shown.
    if (s_CurDisInforRow < s_MaxInforRows) {
      //滚动条向上移动
      if ((s_StartInforRow != 0) &&
          CGame.pointerDragInRect(380, y, 50, 50) &&
          (s_StartInforRow > 0)
      ) {
        s_StartInforRow--;
        if (s_StartInforRow < 0)
          s_StartInforRow = 0;
      }
      //滚动条向下移动
      if ((s_StartInforRow != s_MaxInforRows - s_CurDisInforRow) &&
          CGame.pointerDragInRect(380, listHeight + y - 44, 50, 50) &&
          (s_CurDisInforRow < s_MaxInforRows)
      ) {
        s_StartInforRow++;
        if (s_StartInforRow + s_CurDisInforRow > s_MaxInforRows)
          s_StartInforRow = s_MaxInforRows - s_CurDisInforRow;
      }
    }
  }//UpdateInforTouchRect()

  public static void UpdateTransCursorTouchRect() {
    // Packs are tried bottom, then own trade, then the other side's, which is only tried when
    // s_TransStep is neither 0 nor 1. Once a menu choice is flagged, later packs are skipped.
    if (CGame.s_BottomPack != null) {
      CGame.UpdataPackagePage(CGame.s_BottomPack);
      if (CGame.s_BottomPack.updateCursorTouchRect()) {
        CGame.s_ActivePack = CGame.s_BottomPack;
        s_IsOnInputGold = false;
      }
    }

    if (CGame.s_MyTrans != null) {
      if (!CGame.b_touchMenuChoosed && CGame.s_MyTrans.updateCursorTouchRect()) {
        CGame.s_ActivePack = CGame.s_MyTrans;
        s_IsOnInputGold = false;
      }
    }

    //my gold text box
    if (!CGame.b_touchMenuChoosed &&
        CGame.pointerInRect(214, 355, 156, 34)
        ) {
      // The first tap focuses the gold box and hides the cursor; a second tap opens the input
      // form, but only in step 0.
      if (s_IsOnInputGold && (s_TransStep == 0) ) {
        CInputForm.Start((byte) 22);
      } else {
         s_IsOnInputGold = true;
         CGame.s_ActivePack = null;
         CGame.SetCursorPos(-100, -100);// "Invalid" position, so cursor not painted.
     }
    }

    if ((s_TransStep != 1) &&
        (s_TransStep != 0)
    ) {
      if (CGame.s_OtherTrans != null) {
        if (!CGame.b_touchMenuChoosed && CGame.s_OtherTrans.updateCursorTouchRect()) {
          CGame.s_ActivePack = CGame.s_OtherTrans;
          s_IsOnInputGold = false;
        }
      }
    }
  }//UpdateTransCursorTouchRect

  public static void UpdateGetNumTouchRect(int maxNum) {
    int[][] touchRect = CGame.getLandscapeTouchRect(2, 360, 234, 72, 30, 20);
    for (int i = 0; i < 2; ++i) {
      // Only the first box hit counts. With maxNum 5, lowering 1 wraps to 5 and raising 5 wraps to
      // 1.
      if (CGame.pointerInRect(CGame.s_ConsCurrentX, CGame.s_ConsCurrentY, touchRect[i])) {
        if (i == 0) {
          s_CurInputNum--;
          if (s_CurInputNum <= 0)
            s_CurInputNum = maxNum;
        } else {
          s_CurInputNum++;
          if (s_CurInputNum > maxNum)
            s_CurInputNum = 1;
        }
        break;
      }
    }
  }//UpdateGetNumTouchRect()

  public static void UpdateDepotCursorTouchRect() {
    if (CGame.s_BottomPack != null) {
      CGame.UpdataPackagePage(CGame.s_BottomPack);
      // Unlike trade, the first pack that takes the touch ends the call.
      if (CGame.s_BottomPack.updateCursorTouchRect()) {
        CGame.s_ActivePack = CGame.s_BottomPack;
        s_IsOnInputGold = false;
        return;
      }
    }

    if (CGame.s_TopPack != null) {
      CGame.UpdataPackagePage(CGame.s_TopPack);
      if (!CGame.b_touchMenuChoosed && CGame.s_TopPack.updateCursorTouchRect()) {
        CGame.s_ActivePack = CGame.s_TopPack;
        s_IsOnInputGold = false;
        return;
      }
    }

    if (!CGame.b_touchMenuChoosed && CGame.pointerInRect(100, 420, 190, 42)) {
      // A second tap on the focused gold box opens menu set 14 at index 0 in sub-state 1.
      if (s_IsOnInputGold) {
        s_CurMenuIndex = 0;
        CGame.SetSoftKeys(4, 5);
        s_Menus = PACK_MENUS[14];
        CGame.s_SubStateInPackage = 1;
      } else {
        s_IsOnInputGold = true;
        CGame.s_ActivePack = null;
        CGame.SetCursorPos(-100, -100);// "Invalid" position, so cursor not painted.
      }
    }
  }//UpdateDepotCursorTouchRect

  public boolean UpdateCursorIncreaseTouchRect()
  {
    for (int i = 0; i < 10; ++i)
      if (CGame.pointerRInRect(m_IncreaseTouchRect[i])) {
        // Tapping a grid that IsLegalGrid rejects returns false and leaves the cursor where it is.
        if (m_CurSelIndex == i && CGame.s_ActivePack == this)
          CGame.b_touchMenuChoosed = true;
        else if (IsLegalGrid(i))
          m_CurSelIndex = i;
        else
          return false;
        SetCursorPos();
        CGame.s_refreshFlag = 3;
        return true;
      }
    return false;
  }

  public static void updateSCurMenuIndexTouchRect(int softKey1X, int softKey2X) {
    // Cleared on each call, so a confirm lasts one update. A repeated tap on the current item
    // confirms it, and -1 means no item was hit.
    CGame.b_touchMenuChoosed = false;
    int s_CurMenuIndexTemp = CGame.GetInforBorderMenuTouchID(softKey1X, softKey2X);
    if (s_CurMenuIndexTemp != -1) {
      if (s_CurMenuIndex == s_CurMenuIndexTemp)
        CGame.b_touchMenuChoosed = true;
      else {
        s_CurMenuIndex = s_CurMenuIndexTemp;
        CGame.s_refreshFlag = 3;
      }
    }
  }//updateSCurMenuIndexTouchRect()

  public static int getExpandCost(CPackage pack
      , int freeCount
      , int baseCost
      , int stepCost
    , int addCount) {
    // each grid beyond the free ones costs baseCost plus stepCost per grid before it
    final int n = pack.m_GridNum + addCount - freeCount;
    final int m = pack.m_GridNum - freeCount;
    // n*n-n and m*m-m are both even, so the halving is exact.
    final int cost = ((n * n - n) - (m * m - m)) * stepCost / 2 + (n - m) * baseCost;
    return cost;
  }//getExpandCost()
}
