package lormetia.gamevn.mini;

import javax.microedition.lcdui.Graphics;

public class CPackage implements DATA, IUnitDef{
    public boolean m_ShowGridBk;
    public int m_HostType;
    public int m_StartX;
    public int m_StartY;
    public int m_RoleRowIndex = 0;
    public int m_NumLine;
    public int m_NumRow;
    public int m_CurSelIndex = 0;
    /**
     * Static, so one selected item is shared by every package.
     */
    public static CItem s_CurSelItem;
    public int m_GridNum;
    public boolean m_ShowStackble = false;
    public boolean m_IsFake = false;
    public int m_Type;

    public static int s_CurMenuIndex;
    public static int[] s_Menus;
    public static int s_TabIndex;
    public static int[] s_Tabflag;
    public static int s_TransStep;
    public static boolean s_isShowItemSummary;
    public static int s_GoldType = 2;
    public static boolean s_CanSell = false;
    public static boolean s_BanBuy = false;
    public static boolean s_ExtraFlag = false;
    public static int s_NpcShopId = 0;
    /**
     * Capacities of the own pack and depot; grids between m_GridNum and these values are drawn
     * locked.
     */
    public static int sMaxPackCa = 60;
    public static int sMaxDepotCa = 60;
    // client equip position -> server equip position
    public static final int[] EQUIP_POS_CLIENT_TO_SEVER = {
        7, 3, 0, 1, 9, 2, 12, 4, 5, 10, 11, 8, 6, 13, 14
    };
    // next cursor index for each direction of GetCursorDir(), -1 leaves the panel
    public static final int[][] PET_EQUIPT_CONTORL = {
        {2,          1,          0,     3       },
        {0,          -1,         1,     4       },
        {2,          0,          0,     3       },
        {2,          4,          0,     3       },
        {3,          -1,         1,     4       },
    };
    public static int s_IncreaseType;
    public static int MENU_TYPE_NONE = -1;
    public static int s_MenusType;


    public void PaintCommon(Graphics gr){
        paintGridAndItem(gr, m_StartX + 0, m_StartY, 2, 2, 1, 0);
    }

    public void paintGridAndItem(Graphics g, int x, int y, int w, int h, int roleRowIndex, int oddEven){
        if(m_ShowGridBk){
            int miniItemY = (m_NumRow-4)*20;
            // Sub states 59 and 51 use a narrower border, 12 pixels wider than the grid instead of
            // 24, and place the scroll bar directly after the grid.
            if(CGame.GetCurSubState() == 59 || CGame.GetCurSubState() == 51)
                COMMON.paintInforBorder(g, m_StartX - 6, m_StartY - 6, (18+2) * m_NumLine + 6 * 2, (18+2) * m_NumRow + 6 * 2, false, "", false);
            else
                COMMON.paintInforBorder(g, m_StartX - 6 + 0, m_StartY - 6, (18+2) * m_NumLine + 6 * 4, (18+2) * m_NumRow + 6 * 2, false, "", false);

        }

        int lineCount = m_NumLine;
        int rowCount = m_NumRow;
        int baseIdx = m_RoleRowIndex * lineCount;
        int idx = 0;
        int bx, by;
        CItem item;
        int bgColor;
        for(int row = 0; row < rowCount; row ++){
            for(int line = 0; line < lineCount; line ++){
                // Grid index from the first visible row. Example: m_RoleRowIndex 2, 5 per row, row
                // 1, column 3 gives 10 + 5 + 3 = 18.
                idx = baseIdx + row * lineCount + line;
                // Each cell advances by 18 plus the gap w or h; PaintCommon passes 2, giving the
                // 20 pixel pitch used for the border and scroll bar.
                bx = x + (w + 18)*line + oddEven;
                by = y + (h + 18)*row + oddEven;
                // Grids at or past m_GridNum are locked. Only the own pack and depot draw a lock,
                // and only below their capacity; grids past capacity are left blank.
                if(idx >= m_GridNum){
                    // locked grid
                    if(this == CGame.s_MyPackage && idx < sMaxPackCa || this == CGame.s_DepotPackage && idx < sMaxDepotCa){
                        // draw lock
                        bx += 0;
                        by -= 1;
                        CFont.setBitMapFontTpye(g, -5041, -6924519, -1);
                        CFont.drawString(g, "锁", bx + 9, by + 9, 3);
                        // draw grid background
                        COMMON.PaintRectWithCorner(g, bx + 0, by, 18, 18, 0xffffffff, 7891016, 5658709, 0xffffffff, 0xffffffff, false, 0xffffffff);
                    }
                    continue;
                }
                item = GetItemByLocalPos(idx);
                if(item != null){
                    //set rating color
                    int ratingblue = this.m_IsFake ? item.m_CurStackable - item.m_FakeReduce : item.m_CurStackable;
                    bgColor = item.m_Quality > 0 && (ratingblue > 0) ? item.GetProColor() : 5658709;
                    // paint item
                    if(this.m_HostType == 1 || this.m_HostType == 4){
                        if(this.m_ShowStackble){
                            item.Paint(g, bx, by, item.m_CurStackable, false,item.m_TotalStackable > 1);
                        }
                        else{
                            item.Paint(g, bx, by, 1, false,item.m_TotalStackable > 1);
                        }

                    }else{
                        if(CGame.GetCurSubState() == 59 || CGame.GetCurSubState() == 51){
                        }
                        if (this.m_IsFake) {
                            item.Paint(g, bx, by, item.m_CurStackable - item.m_FakeReduce, false, true);
                        } else {
                            item.Paint(g, bx, by, false, true);
                        }
                    }
                    // Draws the cooldown cover from the last use time and m_CD.
                    ShortcutKey.PaintSCutCover_Duration(g, bx, by, System.currentTimeMillis(), item.m_LastUseTime, item.m_CD);
                    paintItemSummary(g, item, bx + 18 + 2, by);
                }else{
                    bgColor = 5658709;

                }
                // In the market each cell gets its own background before the grid frame.
                if(isInMarketState()){
                    COMMON.PaintSingleItemBg(g, bx - oddEven*4, by - oddEven*4, 85,34);
                }
                 // grid background
                bx += 0;
                COMMON.PaintRectWithCorner(g, bx, by, 18, 18, 0xffffffff, 7891016, bgColor, 0xffffffff, 0xffffffff, false, 0xffffffff);
                
            }
        }
        // Host types 5 and 6 have no scroll bar.
        if(m_HostType == 5 || m_HostType == 6){
            return;
        }

        //paint view scroll bar
        int gridNumber = this.m_GridNum;
        int roleRowCount = 0;
        if(this == CGame.s_MyPackage){
            gridNumber = sMaxPackCa;
        }else if(this == CGame.s_DepotPackage){
            gridNumber = sMaxDepotCa;
        }
        // Own pack and depot count rows over their full capacity, so locked grids get scroll rows;
        // other packs use m_GridNum. With a capacity of 60 and 5 per row the division gives 12
        // rows, plus 1 only when m_GridNum leaves a remainder.
        roleRowCount = gridNumber / m_NumLine + (this.m_GridNum % m_NumLine == 0? 0:1);
        int curPage = m_CurSelIndex / m_NumLine;
        int scrollHeight = (18 + 2) * m_NumRow;
        if(isInMarketState()){
            scrollHeight = (h + 18) * m_NumRow;
            COMMON.paintScrollBar(g, (x + 0) + 1 + m_NumLine*(w + 18) - oddEven*2,  
                y - oddEven*2,  9, scrollHeight, 
                curPage, roleRowCount);
        }else
        if(CGame.GetCurSubState() == 59 || CGame.GetCurSubState() == 51){
            COMMON.paintScrollBar(g, (x + 0) + m_NumLine*(18 + 2) - 0,  
                y,  9, scrollHeight, 
            curPage, roleRowCount);
        }else{
            COMMON.paintScrollBar(g, (x + 0) + m_NumLine*(18 + 2) + 2,  
                y,  9, scrollHeight, 
            curPage, roleRowCount);
        }
    }

    public final void paintItemSummary(Graphics g, CItem item, int x , int y){
        CFont.setBitMapFontTpye(g, -597591, -10663380, 4);
        String content = "^" + (int) item.m_Quality + item.m_Name + "^" + (int) item.m_Quality;
        int bgWidth = CFont.getCharWidth(' ') * 8;
        int bgHeight = CFont.getStringHight(item.m_Name);

        //the item show the simple message
        if(CPackage.s_isShowItemSummary && this != CGame.s_BottomPack ){
            // Only the selected item scrolls over its full name width; others use a fixed width of
            // eight spaces.
            if(item == s_CurSelItem){
                COMMON.DrawPageRollRToL(g, content, CFont.getStringWidth(item.m_Name), x, y, bgWidth, bgHeight, false, true, 0);
            }else{
                COMMON.DrawPageRollRToL(g, content, bgWidth, x, y, bgWidth, bgHeight, false, true, 0);
            }

            int infoCursor = y + bgHeight;

            // Package state 5 shows the count, and only for stacks above 1; every other state
            // shows the coin and buy price.
            if(CGame.s_StatePackageType == 5 && item.m_CurStackable > 1){
                //string + int
                content = CGame.getNString(1102) + (int) item.m_CurStackable;
                CFont.drawString(g, content, x, infoCursor, 0);
            }else if(CGame.s_StatePackageType != 5){
                //paint the gold type and the price
                bgWidth = CGame.s_sprUi.GetFrameWidth(44);
                // One coin frame per gold type starts at frame 44, and the price is offset by the
                // width of frame 44 whatever the type.
                CGame.s_sprUi.PaintFrame(g, 44 + s_GoldType, x, infoCursor, 0);
                x += bgWidth;
                CFont.drawString(g, "" + item.m_BuyPrice, x, infoCursor, 0);
            }
        }
    }

    public int UpdateCursor(boolean isUpdate){
        int opResult = 0;
        if(CGame.isKeyPressed(196608) ||
           CGame.updateLeftSoftKeyTouchRect() ||
            CGame.b_touchMenuChoosed){
            if(s_CurSelItem != null){
                // An item with no stack left, or none left after the fake reduction, opens
                // nothing.
                if(s_CurSelItem.m_CurStackable <= 0)
                    return opResult;
                else if(m_IsFake && (s_CurSelItem.m_CurStackable - s_CurSelItem.m_FakeReduce) <= 0)
                    return opResult;
                if(s_CurSelItem.m_Type == 3){
                    // Items of type 3 open the info view instead of a menu.
                    InitInfor(false, null, null, true);
                }else if(isInMarketState() && s_NpcShopId == 888 && s_ExtraFlag
                        && (s_Tabflag[s_TabIndex] & 1) == 1){
                    CGame.s_NetComm.sendScripRequest(4000);
                }else{
                    InitMenu();
                }

                CGame.s_refreshFlag = 3;
            }
            else{
                // With no item under the cursor, an empty grid does nothing, while a locked grid
                // in the own pack or depot asks for a count.
                if(CGame.s_ActivePack.m_Type == 1){
                    if(m_CurSelIndex == 14){
                        CGame.showMessageBox(CGame.getNString(999));
                    }
                }
                else if(this == CGame.s_MyPackage && CGame.s_MyPackage.m_GridNum < sMaxPackCa){
                    // The count range is 1 to the locked grids left: capacity 60 with 40 open
                    // allows up to 20.
                    InitGetNum(CGame.getNString(1275), 27, 1, sMaxPackCa - CGame.s_MyPackage.m_GridNum, false, true);
                }
                else if(this == CGame.s_DepotPackage && CGame.s_DepotPackage.m_GridNum < sMaxDepotCa){
                    InitGetNum(CGame.getNString(1276), 28, 1, sMaxDepotCa - CGame.s_DepotPackage.m_GridNum, false, true);
                }
            }
        }
        else{
            // Only m_Type values 0 to 3 move the cursor; other values return 0.
            if(m_Type == 1)
                opResult = UpdateCursorEquip(isUpdate);
            else if(m_Type == 2){
                opResult = UpdateCursorIncrease(isUpdate);
            }else if(m_Type == 3){
                opResult = UpdateCursorPetEquip(isUpdate);
            }
            else
            if(m_Type == 0){
                opResult = UpdateCursorCommon(isUpdate);
            }
            
        }
        return opResult;
    }

    public void CheckRolIndexUp(){
        // A negative index resets both the cursor and the first visible row to the top.
        if(m_CurSelIndex < 0){
            m_CurSelIndex = 0;
            m_RoleRowIndex = 0;
        }
        int curItemIndex = m_CurSelIndex/m_NumLine;
        if(curItemIndex < m_RoleRowIndex){
            CGame.s_refreshFlag = 3;
            m_RoleRowIndex --;
            if(m_RoleRowIndex < 0){
                Utils.debugItem("error? should m_CurSelIndex smaller than zero,  the last logic");
                m_RoleRowIndex = 0;
            }
        }
        SetCursorPos();
    }

    public void CheckRolIndexDown(){
        if(m_CurSelIndex >= m_GridNum){
            m_CurSelIndex = m_GridNum -1;
            // Jumping past the end puts the cursor on the last grid and sets the first visible row
            // so the check below scrolls once more. Example: 60 grids, 5 per row, 4 rows gives
            // 59/5 - 4 = 7, which becomes 8 below, showing rows 8 to 11.
            m_RoleRowIndex = (m_GridNum-1)/m_NumLine - m_NumRow;
            if(m_RoleRowIndex < 0){
                m_RoleRowIndex = 0;
            }
        }
        int curItemIndex = m_CurSelIndex/m_NumLine;
        // Row count rounded up: 60 grids at 5 per row give 12 rows, 61 give 13.
        int maxRol = m_GridNum/m_NumLine + (m_GridNum % m_NumLine == 0 ? 0 : 1);
        // Scrolls by a single row per call, which is enough because one key press moves the cursor
        // at most one row.
        if(curItemIndex >= m_RoleRowIndex + m_NumRow && curItemIndex < maxRol){
            CGame.s_refreshFlag = 3;
            m_RoleRowIndex ++;
            if(m_RoleRowIndex > m_GridNum/m_NumLine){
                m_RoleRowIndex = m_GridNum/m_NumLine;
                Utils.debugItem("error, over the range ");
            }
        }
        SetCursorPos();
    }

    // returns 0 when the key was handled inside the grid, otherwise the side the cursor leaves by
    public int UpdateCursorCommon(boolean isUpdate){
        getGridRect();
        
        if(CGame.isKeyPressed(4112)){
            if(m_CurSelIndex == 0){
                return 1;
            }
            if(m_HostType == 5 && m_CurSelIndex % m_NumLine == 0){
                return 3;
            }
            m_CurSelIndex -= 1;
            CheckRolIndexUp();
        }
        else if (CGame.isKeyPressed(8256)) {
            if(m_HostType == 6 && m_CurSelIndex % m_NumLine == m_NumLine - 1){
                return 4;
            }
            // At the last grid this goes to m_GridNum, and CheckRolIndexDown puts it back.
            m_CurSelIndex += 1;
            CheckRolIndexDown();
        }
        else if (CGame.isKeyPressed(16388)) {
            if (m_CurSelIndex < m_NumLine) {
                return 1;
            } else {
                m_CurSelIndex -= m_NumLine;
                CheckRolIndexUp();
                CGame.s_refreshFlag = 3;
            }
        }
        else if (CGame.isKeyPressed(33024)) {
            // Down only leaves from the exact last grid. From any other grid a step past the end
            // is clamped back to the last grid by CheckRolIndexDown.
            if (m_CurSelIndex == m_GridNum - 1) {
                return 2;
            } else {
                m_CurSelIndex += m_NumLine;
                CheckRolIndexDown();
                CGame.s_refreshFlag = 3;
            }
        }
        return 0;
    }

    public static int GetEuipPosClient2Sever(int clientPos){
        // clientPos must be 0 to 14, or the lookup throws ArrayIndexOutOfBoundsException.
        return EQUIP_POS_CLIENT_TO_SEVER[clientPos];
    }

     public static int GetCursorDir(){
        // Directions 0 to 3 are the column indexes of the cursor control tables; -1 means no
        // movement key.
        int cursorDir = -1;
        if(CGame.isKeyPressed(16388)){
            cursorDir = 0;
        }else if(CGame.isKeyPressed(33024)){
            cursorDir = 1;
        }
        // The horizontal check runs separately, so when both axes are pressed the horizontal
        // direction wins.
        if(CGame.isKeyPressed(4112)){
            cursorDir = 2;
        }else if(CGame.isKeyPressed(8256)){
            cursorDir = 3;
        }
        return cursorDir;
    }

    public int UpdateCursorEquip(boolean isUpdate){
         //update cursor by pointer
         if(CGame.s_BottomPack == null &&
            (CGame.pointerInRect(94, 130, 40, 40) ||
             CGame.pointerInRect(94, 230, 40, 40)
             || CGame.pointerInRect(10, 60, 210, 200))){
            return 2;
         }
        //update cursor by key pressed
        int cursorDir = GetCursorDir();
        if(cursorDir == -1){
            return 0;
        }
        int curSelIndex = EQUIP_CURSOR_CONTROL[m_CurSelIndex][cursorDir];
        if(curSelIndex == -1){
            return 2;
        }
        m_CurSelIndex = curSelIndex;
        SetCursorPos();
        return 0;
    }
     public int UpdateCursorPetEquip(boolean isUpdate){
         if(CGame.s_BottomPack == null && (
                 CGame.pointerInRect(95, -3, 40, 40) ||
             CGame.pointerInRect(95, 55, 40, 40)
             || CGame.pointerInRect(15, 145, 210,145))){
            return 2;
         }
        // Rows of PET_EQUIPT_CONTORL are indexed by m_CurSelIndex, so a negative index is raised
        // to 0 before the lookup.
        if(m_CurSelIndex <= 0){
            m_CurSelIndex = 0;
        }
        //update cursor by key pressed
        int cursorDir = GetCursorDir();
        if(cursorDir == -1){
            return 0;
        }
        int curSelIndex = PET_EQUIPT_CONTORL[m_CurSelIndex][cursorDir];
        // Leaving the panel resets the cursor to slot 0 for the next time the panel is entered.
        if(curSelIndex == -1){
            m_CurSelIndex = 0;
            return 2;
        }
        m_CurSelIndex = curSelIndex;
        SetCursorPos();
        return 0;
    }

     public void InitMenus(int[] menus){
         // Menus are shown only for a non-null list and a grid holding an item; otherwise the
         // current state is kept.
         if(menus != null && GetItemByLocalPos(m_CurSelIndex) != null){
                s_Menus = null;
                s_Menus = menus;
                s_CurMenuIndex = 0;
                CGame.SetSoftKeys(4, 5);
                if(s_Menus != null){
                    CGame.s_SubStateInPackage = 1;
                }
        }
    }

     public boolean InitMenu() {
        // Returns false without touching s_Menus when the cursor grid is empty.
        if(GetItemByLocalPos(m_CurSelIndex) == null)
            return false;
        s_Menus = null;
		s_MenusType = MENU_TYPE_NONE;
        // Each package state picks a row of PACK_MENUS; unhandled cases leave s_Menus null.
        switch (CGame.s_StatePackageType) {
			
            case 0:
                if(m_Type == 1){
                    s_Menus = PACK_MENUS[3];
                }
                else{
					if(m_Type == 0){
						if(CGame.s_SubStateInPackage == 5)
						{
							s_Menus = PACK_MENUS[18];
							s_MenusType = 18;
						}
						else
						{
							if(s_CurSelItem.m_Type == 1){
								s_Menus = PACK_MENUS[6];
							}
							else if(s_CurSelItem.HasFlag((short) 1)){
								if(s_CurSelItem.HasSubType(67108864)
									|| (s_CurSelItem.HasSubType(32768))){
									s_Menus = PACK_MENUS[30];
								}else{
									s_Menus = PACK_MENUS[8];
								}

							}
							else{
								if(s_CurSelItem.HasSubType(67108864)
									 || (s_CurSelItem.HasSubType(32768))){
									s_Menus = PACK_MENUS[29];
								}else{
									s_Menus = PACK_MENUS[7];
								}

							}
						}
					}
				}
				// The new entry is appended and then swapped with the previous last entry, so the
				// last entry stays last. {a,b,c} becomes {a,b,474,c}; with both subtypes it
				// becomes {a,b,474,473,c}.
				if(s_CurSelItem.HasSubType(2)){
					// append one entry and move it before the last one
					if(s_Menus.length < 1){
						return false;
					}
					
					int[] temp = new int[s_Menus.length + 1];
					for(int i = 0; i< temp.length; ++i){
						if(i < s_Menus.length){
							temp[i] = s_Menus[i];
						}
						else{
							temp[i] = 474;
						}
					}
					int tempMenu = temp[temp.length - 1];
					temp[temp.length - 1] = temp[temp.length - 2];
					temp[temp.length - 2] = tempMenu;
					s_Menus = temp;
				}
				if(s_CurSelItem.HasSubType(65536)){
					// append one entry and move it before the last one
					if(s_Menus.length < 1){
						return false;
					}
					
					int[] temp = new int[s_Menus.length + 1];
					for(int i = 0; i < temp.length; ++i){
						if(i < s_Menus.length){
							temp[i] = s_Menus[i];
						}
						else{
							temp[i] = 473;
						}
					}
					int tempMenu = temp[temp.length - 1];
					temp[temp.length - 1] = temp[temp.length - 2];
					temp[temp.length - 2] = tempMenu;
					s_Menus = temp;
				}
                break;
            case 1:
                if(m_Type == 1){
                    s_Menus = PACK_MENUS[0];
                }
                 break;
            case 2:
                if(m_HostType == 0){
                    if(s_GoldType == 0){
                        s_Menus = PACK_MENUS[0];
                    }else if(s_CanSell){
                        s_Menus = PACK_MENUS[1];
                    }
                    else
                        s_Menus = PACK_MENUS[0];
                }else{
                    // A buy ban leaves only the first menu row for shop items.
                    if(s_BanBuy){
                        s_Menus = PACK_MENUS[0];
                        break;
                    }
                    if(s_NpcShopId == 888){
                        if(s_ExtraFlag && ((s_Tabflag[s_TabIndex]&0x01) == 1)){
                            s_Menus = PACK_MENUS[0];
                        }else{
                            s_Menus = PACK_MENUS[2];
                        }
                    }else{
                        if(s_GoldType == 0){
                            s_Menus = PACK_MENUS[17];
                        }else
                            s_Menus = PACK_MENUS[2];
                    }
                }
                break;
            case 3:
                if(CGame.s_ActivePack == CGame.s_MyPackage){
                    if(s_CurSelItem.HasSubType(67108864)){
                        if(s_IncreaseType == 9)
                            s_Menus = PACK_MENUS[0];
                        else
                            s_Menus = PACK_MENUS[15];
                    }
                    else if(s_CurSelItem.HasSubType(134217728)){
                        s_Menus = PACK_MENUS[0];
                    }else{
                        s_Menus = PACK_MENUS[15];
                    }
                }else{
                    if(CGame.s_ActivePack == CGame.s_MyPackage){
                        if(s_CurSelItem.HasSubType(67108864)){
                            s_Menus = PACK_MENUS[25];
                        }
                        else if(s_CurSelItem.HasSubType(134217728)){
                            s_Menus = PACK_MENUS[0];
                        }else{
                            s_Menus = PACK_MENUS[15];
                        }
                    }else{// select item from other pack
                        if(s_IncreaseType == 9){
                            if(GetItem(m_CurSelIndex).isVirtualItem()){
                                s_Menus = PACK_MENUS[23];
                            }else if(s_CurSelItem.HasSubType(67108864)){
                                s_Menus = PACK_MENUS[26];
                            }
                            else{
                                 s_Menus = PACK_MENUS[16];
                            }
                        }else    if(s_IncreaseType == 8 || s_IncreaseType == 7){
                            if(GetItem(m_CurSelIndex).isVirtualItem()){
                                s_Menus = PACK_MENUS[23];
                            }else if(s_CurSelItem.HasSubType(67108864)){
                                s_Menus = PACK_MENUS[26];
                            }
                            else{
                                 s_Menus = PACK_MENUS[16];
                            }
                        }else  {
                            if(s_CurSelItem.HasSubType(67108864)){
                                s_Menus = PACK_MENUS[26];
                            }
                            else{
                                s_Menus = PACK_MENUS[16];
                            }
                        }
                    }
                }
                break;
            case 4:
                if(s_CurSelItem.m_Type == 1){
                    s_Menus = PACK_MENUS[9];
                }else{
                    // Only items of type 1 get a menu here; any other item shows a notice and
                    // returns false.
                    InitRemind(CGame.getString(237), 0);
                    return false;
                }
                break;
            case 5:{
                if(s_TransStep == 0){
                    if(m_HostType == 5)
                        s_Menus = PACK_MENUS[11];
                    else
                        s_Menus = PACK_MENUS[10];
                } else {
                    s_Menus = PACK_MENUS[0];
                }
            }break;
            case 6:
                if(CGame.s_ActivePack == CGame.s_MyPackage){
                    s_Menus = PACK_MENUS[12];
                }else{
                    s_Menus = PACK_MENUS[13];
                }
                break;
            case 7:
                if(m_Type == 3){
                    s_Menus = PACK_MENUS[0];
                }
                break;
            case 8:{
                if(m_Type == 3){
                    s_Menus = PACK_MENUS[3];
                }else if(m_Type == 0){
                    if(s_CurSelItem.m_Type == 1){
                        s_Menus = PACK_MENUS[6];
                    }
                    else if(s_CurSelItem.HasFlag((short) 1)){
                        s_Menus = PACK_MENUS[8];
                    }
                    else{
                        s_Menus = PACK_MENUS[7];
                    }
                }
            }break;
            case 9:{
                if(CGame.s_ActivePack == CGame.s_MyPackage){
                    s_Menus = PACK_MENUS[19];
                }
            }break;
            default:
                break;
        }
        // Branches that leave s_Menus null still return true and set the soft keys, but the
        // package sub state does not switch to the menu.
        s_CurMenuIndex = 0;
        CGame.SetSoftKeys(4, 5);
        if(s_Menus != null){
            CGame.s_SubStateInPackage = 1;
        }
        return true;
    }
  }
