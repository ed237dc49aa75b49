/*
 * Drives a grid of item cells: key and pointer input move a cursor and scroll the grid by whole
 * pages, small lookup tables steer the cursor across the equipment and pet-equipment slots, and a
 * context menu is chosen for the selected item. UpdateCursorCommon first refreshes the grid rect
 * and drag state, then moves m_CurSelIndex by one key and calls CheckRolIndexUp or
 * CheckRolIndexDown so that m_RoleRowIndex, the first visible row, keeps the cursor on screen. Its
 * nonzero return codes tell the caller that the cursor tried to leave the grid. Drag tracking
 * lives in static SLIP_* fields shared by every pack. InitMenu reads s_CurSelItem, which it does
 * not set, so the caller must set it first. GetPackByType creates the shared packs held in CGame
 * on first use and clears them for reuse.
 */
package lormetia.gamevn.classic;

/*
 * Pack handling: cursor movement and drag-scrolling inside a pack, the menu
 * selection for items, and the creation and lookup of the various packs.
 */
public class CPackage implements DATA, IUnitDef {

    public int m_GridNum;
    /**
     * Maps a client equipment slot (0 to 14) to the server slot: client 0 becomes server 7, client
     * 1 becomes 3, and so on. Its 15 entries match the 15-cell equipment pack built in
     * GetPackByType.
     */
    public static final int[] EQUIP_POS_CLIENT_TO_SEVER = new int[]{7, 3, 0, 1, 9, 2, 12, 4, 5, 10, 11, 8, 6, 13, 14};
    /**
     * Pet-equipment navigation: the row is the current slot and the column is a GetCursorDir
     * direction (0 row-up key, 1 row-down key, 2 previous-cell key, 3 next-cell key, as
     * UpdateCursorCommon uses those keys). A -1 entry means there is no neighbour in that
     * direction.
     */
    public static final int[][] PET_EQUIPT_CONTORL = new int[][]{new int[]{2, 1, 0, 3}, new int[]{0, -1, 1, 4}, new int[]{2, 0, 0, 3}, new int[]{2, 4, 0, 3}, new int[]{3, -1, 1, 4}};
    /**
     * Stored in s_MenusType when InitMenu selects no special menu type, which is every case except
     * menu row 18.
     */
    public static int MENU_TYPE_NONE = -1;
    /**
     * Shop id 888 gets its own buy-menu rule in InitMenu.
     */
    public static int s_NpcShopId = 0;
    /**
     * Item under the cursor; InitMenu reads its type, flags and subtypes.
     */
    public static CItem s_CurSelItem;
    /**
     * Item being acted on; ClearExeItem sets it back to null.
     */
    public static CItem s_CurExeItem;
    public static int s_CurMenuIndex;
    /**
     * Menu entry ids currently shown; s_CurMenuIndex is reset to 0 whenever this is replaced.
     */
    public static int[] s_Menus;
    public static int s_MenusType;
    public static int s_TabIndex;
    /**
     * Per-tab flags indexed by s_TabIndex; InitMenu tests bit 1 for shop 888.
     */
    public static int[] s_Tabflag;

    /**
     * One-element holder for this pack's vertical scroll offset in pixels; calcGridSlipY always
     * reads the active pack's value, not this one.
     */
    public int[] curPy = new int[1];
    /**
     * Offset computed during the last drag frame: start offset minus the drag distance.
     */
    public static int SLIP_CUR_Y;
    /**
     * Running sums of pointer movement while dragging; nothing in this class resets them.
     */
    public static int SLIP_END_X;
    public static int SLIP_END_Y;
    // Pointer position packed as x in the low 16 bits and y in the high bits, -1 when no drag is tracked
    public static int SLIP_PRE_POS;
    /**
     * True while a drag is in progress, so the page turn on release is evaluated exactly once.
     */
    boolean needcalcY = false;
    /**
     * Pointer y where the current drag started.
     */
    int dragInPointY = 0;
    /**
     * Scroll offset of the active pack at the moment the drag started.
     */
    int PRE_END_Y = 0;
    /**
     * Owner kind: 5 and 6 let the left or right edge exit the grid, 1 and 4 count as shop packs,
     * and 0 means the player's own side in the shop menus.
     */
    public int m_HostType;
    public int m_Type;
    /**
     * Cells per row; each cell is drawn 66 pixels square.
     */
    public int m_NumLine;
    /**
     * Rows visible per page; paging moves m_RoleRowIndex by this amount.
     */
    public int m_NumRow;
    public int m_StartX;
    public int m_StartY;
    /**
     * Page count used to stop drag paging and overscroll at the last page.
     */
    public int m_totalPage;
    public int m_RoleRowIndex = 0;
    /**
     * Linear cell index; its row is m_CurSelIndex / m_NumLine.
     */
    public int m_CurSelIndex = 0;

    /**
     * Keeps the cursor in range and scrolls down by one page once it passes the visible rows.
     * Example: 20 cells, 4 per row, 3 visible rows, top row 0; moving to cell 12 gives row 3,
     * which is at least 0 + 3 and below 5 total rows, so the top row becomes 3.
     */
    public void CheckRolIndexDown() {
        if (this.m_CurSelIndex >= this.m_GridNum) {
            this.m_CurSelIndex = this.m_GridNum - 1;
            // After clamping to the last cell, the top row is set so that the last row sits just
            // below the page; the check below then scrolls it into view. Example: 20 cells gives
            // 19 / 4 - 3 = 1, then row 4 is at least 1 + 3, so the top row becomes 4.
            this.m_RoleRowIndex = (this.m_GridNum - 1) / this.m_NumLine - this.m_NumRow;
            if (this.m_RoleRowIndex < 0) {
                this.m_RoleRowIndex = 0;
            }
        }
        int curRow = this.m_CurSelIndex / this.m_NumLine;
        // Ceiling division: 10 cells at 4 per row gives 3 rows.
        int totalRows = this.m_GridNum / this.m_NumLine + (this.m_GridNum % this.m_NumLine == 0 ? 0 : 1);
        // Scroll one page down when the cursor leaves the visible rows
        if (curRow >= this.m_RoleRowIndex + this.m_NumRow && curRow < totalRows) {
            CGame.s_refreshFlag = 3;
            this.m_RoleRowIndex += this.m_NumRow;
            // Never scrolls past the row index of the cell count itself.
            if (this.m_RoleRowIndex > this.m_GridNum / this.m_NumLine) {
                this.m_RoleRowIndex = this.m_GridNum / this.m_NumLine;
                Utils.debugItem("error, over the range ");
            }
        }
        // Recomputes the drawn cursor position from the new index and top row.
        this.SetCursorPos();
    }

    /**
     * Returns 0 when the cursor moved or no key was pressed. It returns 1 when leaving from cell 0
     * or from the first row, 2 for a row-down press on the last cell, 3 at the left edge of a
     * host-5 grid and 4 at the right edge of a host-6 grid.
     */
    public int UpdateCursorCommon(boolean skipManage) {
        this.getGridRect();
        // In sub-state 59 the drag is handled by CGame.updateInforDrag over the grid padded by 30
        // pixels left and right and 15 pixels top and bottom; otherwise by page-drag logic.
        if (CGame.GetCurSubState() == 59) {
            CGame.updateInforDrag(this.m_StartX - 30, this.m_StartY - 15, 60 + this.m_NumLine * 66, 30 + this.m_NumRow * 66, 10, true);
        } else {
            UpdateDragInPackage(CGame.s_ActivePack);
        }
        // Keys are tested in this order and only the first one pressed moves the cursor in a call.
        if (CGame.isKeyPressed(4112)) {
            if (this.m_CurSelIndex == 0) {
                return 1;
            }
            if (this.m_HostType == 5 && this.m_CurSelIndex % this.m_NumLine == 0) {
                return 3;
            }
            --this.m_CurSelIndex;
            this.CheckRolIndexUp();
        } else if (CGame.isKeyPressed(8256)) {
            if (this.m_HostType == 6 && this.m_CurSelIndex % this.m_NumLine == this.m_NumLine - 1) {
                return 4;
            }
            ++this.m_CurSelIndex;
            this.CheckRolIndexDown();
        } else if (CGame.isKeyPressed(16388)) {
            // Any cell in the first row has no row above it.
            if (this.m_CurSelIndex < this.m_NumLine) {
                return 1;
            }
            this.m_CurSelIndex -= this.m_NumLine;
            this.CheckRolIndexUp();
            CGame.s_refreshFlag = 3;
        } else if (CGame.isKeyPressed(33024)) {
            // Only the last cell reports an exit. From other cells in the last rows the index can
            // overshoot, and CheckRolIndexDown clamps it: 10 cells, 4 per row, cell 7 goes to 11
            // and then to 9.
            if (this.m_CurSelIndex == this.m_GridNum - 1) {
                return 2;
            }
            this.m_CurSelIndex += this.m_NumLine;
            this.CheckRolIndexDown();
            CGame.s_refreshFlag = 3;
        }
        return 0;
    }

    /**
     * Runs the drag logic every frame so a release can still turn the page, but stores the
     * returned offset only while the pointer is dragging. The drag area is the visible grid:
     * m_NumLine by m_NumRow cells of 66 pixels from the start position, with a 29-pixel threshold.
     */
    public static void UpdateDragInPackage(CPackage hostpak) {
        if (hostpak != null) {
            if (CGame.s_bPointerDragging) {
                hostpak.curPy[0] = hostpak.calcGridSlipY(29, 58, hostpak.m_StartX + 0, hostpak.m_StartY, hostpak.m_NumLine * 66, hostpak.m_NumRow * 66);
            } else {
                hostpak.calcGridSlipY(29, 58, hostpak.m_StartX + 0, hostpak.m_StartY, hostpak.m_NumLine * 66, hostpak.m_NumRow * 66);
            }
        }
    }

    /**
     * i must be a client slot from 0 to 14.
     */
    public static int GetEuipPosClient2Sever(int i) {
        return EQUIP_POS_CLIENT_TO_SEVER[i];
    }

    /**
     * Left and right are tested after up and down and override them, so up plus left returns 2; -1
     * means no direction key.
     */
    public static int GetCursorDir() {
        int dir = -1;
        if (CGame.isKeyPressed(16388)) {
            dir = 0;
        } else if (CGame.isKeyPressed(33024)) {
            dir = 1;
        }
        if (CGame.isKeyPressed(4112)) {
            dir = 2;
        } else if (CGame.isKeyPressed(8256)) {
            dir = 3;
        }
        return dir;
    }

    /**
     * Returns the scroll offset to draw. A press inside the grid starts a drag, dragging shifts
     * the offset by the pointer's y movement, and the release turns the page when the drag exceeds
     * dropThreshold.
     */
    private int calcGridSlipY(int dropThreshold, int lineHeight, int drawX, int drawY, int drawWidth, int drawHeight) {
        // With no visible rows nothing can page, and the divisions by m_NumRow below are avoided.
        if (this.m_NumRow == 0) {
            return CGame.s_ActivePack.curPy[0];
        }
        if (CGame.pointerInRect(drawX, drawY, drawWidth, drawHeight)) {
            // Packs x in the low 16 bits and y above them: x 100, y 200 gives 100 + 200 * 65536 =
            // 13107300.
            SLIP_PRE_POS = CGame.s_pointerX + (CGame.s_pointerY << 16);
            this.dragInPointY = CGame.s_pointerY;
            PRE_END_Y = CGame.s_ActivePack.curPy[0];
        }
        // A release at a point inside the 800 by 480 area ends position tracking.
        if (SLIP_PRE_POS != -1 && CGame.pointerInRect(CGame.s_ReleasedX, CGame.s_ReleasedY, 0, 0, 800, 480)) {
            SLIP_PRE_POS = -1;
        }
        // Only a real move of the pointer within 864 by 528 is accumulated; unpacking with & 65535
        // and >> 16 recovers the previous x and y.
        if (CGame.s_bPointerDragging && CGame.pointerInRect(CGame.s_ConsCurrentX, CGame.s_ConsCurrentY, 0, 0, 864, 528) && SLIP_PRE_POS != -1 && SLIP_PRE_POS != CGame.s_ConsCurrentX + (CGame.s_ConsCurrentY << 16)) {
            SLIP_END_X += CGame.s_ConsCurrentX - (SLIP_PRE_POS & 65535);
            SLIP_END_Y += CGame.s_ConsCurrentY - (SLIP_PRE_POS >> 16);
            SLIP_PRE_POS = CGame.s_ConsCurrentX + (CGame.s_ConsCurrentY << 16);
        }
        int curY = CGame.s_ActivePack.curPy[0];
        // Example: start offset 0, drag from y 300 up to y 250 gives deltaY -50 and offset 50. On
        // the first page a downward drag of 60 is cut to 29, giving offset -29.
        if (CGame.s_bPointerDragging && SLIP_PRE_POS != -1) {
            this.needcalcY = true;
            int deltaY = CGame.s_ConsCurrentY - this.dragInPointY;
            // Limit overscroll at the first and last page
            if (this.m_RoleRowIndex / this.m_NumRow == 0 && CGame.s_ConsCurrentY - this.dragInPointY > 29) {
                deltaY = 29;
            } else if (this.m_RoleRowIndex / this.m_NumRow == this.m_totalPage - 1 && CGame.s_ConsCurrentY - this.dragInPointY < -29) {
                deltaY = -29;
            }
            SLIP_CUR_Y = this.PRE_END_Y - deltaY;
            curY = SLIP_CUR_Y;
        } else if (this.needcalcY) {
            // On release, turn the page if the drag went far enough
            int dropDeltaY = CGame.s_ReleasedY - this.dragInPointY;
            if (Math.abs(dropDeltaY) > dropThreshold) {
                if (CGame.s_ReleasedY - this.dragInPointY < 0 && this.m_RoleRowIndex / this.m_NumRow < this.m_totalPage - 1) {
                    this.m_RoleRowIndex += this.m_NumRow;
                } else if (CGame.s_ReleasedY - this.dragInPointY > 0 && this.m_RoleRowIndex / this.m_NumRow > 0) {
                    this.m_RoleRowIndex -= this.m_NumRow;
                }
            }
            this.needcalcY = false;
        }
        return curY;
    }

    /**
     * Returns 2 to hand control elsewhere, either when no bottom pack exists and the pointer is in
     * one of the listed rectangles or when EQUIP_CURSOR_CONTROL has no neighbour. Otherwise it
     * returns 0 after any table-driven move.
     */
    public int UpdateCursorEquip(boolean skipManage) {
        if (CGame.s_BottomPack == null && (CGame.pointerInRect(485, 105, 40, 40) || CGame.pointerInRect(485, 345, 40, 40) || CGame.pointerInRect(335, 120, 350, 250))) {
            return 2;
        }
        int dir = CPackage.GetCursorDir();
        if (dir == -1) {
            return 0;
        }
        int next = EQUIP_CURSOR_CONTROL[this.m_CurSelIndex][dir];
        if (next == -1) {
            return 2;
        }
        this.m_CurSelIndex = next;
        this.SetCursorPos();
        return 0;
    }

    /**
     * Works like UpdateCursorEquip with the pet table and rectangles. A negative index is lifted
     * to 0 first, and the index is reset to slot 0 on exit.
     */
    public int UpdateCursorPetEquip(boolean skipManage) {
        if (CGame.s_BottomPack == null && (CGame.pointerInRect(490, 115, 40, 40) || CGame.pointerInRect(490, 395, 40, 40) || CGame.pointerInRect(340, 140, 345, 265))) {
            return 2;
        }
        if (this.m_CurSelIndex <= 0) {
            this.m_CurSelIndex = 0;
        }
        int dir = CPackage.GetCursorDir();
        if (dir == -1) {
            return 0;
        }
        int next = PET_EQUIPT_CONTORL[this.m_CurSelIndex][dir];
        if (next == -1) {
            this.m_CurSelIndex = 0;
            return 2;
        }
        this.m_CurSelIndex = next;
        this.SetCursorPos();
        return 0;
    }

    /**
     * Installs a caller-supplied menu only when an item is under the cursor; unlike InitMenu it
     * leaves s_MenusType as it is.
     */
    public void InitMenus(int[] menus) {
        if (menus != null && this.GetItemByLocalPos(this.m_CurSelIndex) != null) {
            CPackage.s_Menus = menus;
            CPackage.s_CurMenuIndex = 0;
            CGame.SetSoftKeys(4, 5);
            if (CPackage.s_Menus != null) {
                CGame.s_SubStateInPackage = 1;
            }
        }
    }

    /**
     * Picks a PACK_MENUS row from CGame.s_StatePackageType and the pack and item properties. It
     * returns false when the cell is empty, when an extra entry cannot be added to an empty menu,
     * or for a non-type-1 item in state 4. Otherwise it returns true even if no menu was chosen,
     * and only a chosen menu switches the sub-state to 1.
     */
    public boolean InitMenu() {
        int[] otemp;
        int i;
        if (this.GetItemByLocalPos(this.m_CurSelIndex) == null) {
            return false;
        }
        CPackage.s_Menus = null;
        CPackage.s_MenusType = MENU_TYPE_NONE;
        switch (CGame.s_StatePackageType) {
            case 0: {
                if (this.m_Type == 1) {
                    CPackage.s_Menus = PACK_MENUS[3];
                } else if (this.m_Type == 0) {
                    if (CGame.s_SubStateInPackage == 5) {
                        CPackage.s_Menus = PACK_MENUS[18];
                        CPackage.s_MenusType = 18;
                    } else {
                        // Type-1 items get row 6. Items with flag 1 get row 8, or row 30 if they
                        // have subtype 67108864 or 32768; all other items get row 7, or row 29
                        // with either of those subtypes.
                        CPackage.s_Menus = CPackage.s_CurSelItem.m_Type == 1 ? PACK_MENUS[6] : (CPackage.s_CurSelItem.HasFlag((short) 1) ? (!CPackage.s_CurSelItem.HasSubType(67108864) && !CPackage.s_CurSelItem.HasSubType(32768) ? PACK_MENUS[8] : PACK_MENUS[30]) : (!CPackage.s_CurSelItem.HasSubType(67108864) && !CPackage.s_CurSelItem.HasSubType(32768) ? PACK_MENUS[7] : PACK_MENUS[29]));
                    }
                }
                int[] submenus = CPackage.s_Menus;
                // Subtype 2 adds entry 474 just before the last one: [a, b, c] becomes [a, b, 474,
                // c].
                if (CPackage.s_CurSelItem.HasSubType(2)) {
                    if (submenus.length < 1) {
                        return false;
                    }
                    // Append the extra entry and move it before the last one
                    otemp = new int[submenus.length + 1];
                    for (i = 0; i < otemp.length; i++) {
                        if (i < submenus.length) {
                            otemp[i] = submenus[i];
                            continue;
                        }
                        otemp[i] = 474;
                    }
                    int tempx = otemp[otemp.length - 1];
                    otemp[otemp.length - 1] = otemp[otemp.length - 2];
                    otemp[otemp.length - 2] = tempx;
                    submenus = otemp;
                    CPackage.s_Menus = otemp;
                }
                // Subtype 65536 adds 473 the same way; with both subtypes [a, b, c] becomes [a, b,
                // 474, 473, c].
                if (!CPackage.s_CurSelItem.HasSubType(65536)) break;
                if (submenus.length < 1) {
                    return false;
                }
                otemp = new int[submenus.length + 1];
                for (i = 0; i < otemp.length; i++) {
                    if (i < submenus.length) {
                        otemp[i] = submenus[i];
                        continue;
                    }
                    otemp[i] = 473;
                }
                int temp3 = otemp[otemp.length - 1];
                otemp[otemp.length - 1] = otemp[otemp.length - 2];
                otemp[otemp.length - 2] = temp3;
                CPackage.s_Menus = otemp;
                break;
            }
            case 1: {
                if (this.m_Type != 1) break;
                CPackage.s_Menus = PACK_MENUS[0];
                break;
            }
            case 2: {
                // Own side of a shop: row 1 (selling) only when the gold type is nonzero and
                // selling is allowed, otherwise row 0.
                if (this.m_HostType == 0) {
                    if (s_GoldType == 0) {
                        CPackage.s_Menus = PACK_MENUS[0];
                        break;
                    }
                    if (s_CanSell) {
                        CPackage.s_Menus = PACK_MENUS[1];
                        break;
                    }
                    CPackage.s_Menus = PACK_MENUS[0];
                    break;
                }
                // Shop side: a buy ban gives row 0; shop 888 gives row 0 when the extra flag and
                // tab bit 1 are set, else row 2. Other shops give row 17 for gold type 0, else row
                // 2.
                if (s_BanBuy) {
                    CPackage.s_Menus = PACK_MENUS[0];
                    break;
                }
                if (s_NpcShopId == 888) {
                    if (s_ExtraFlag && (s_Tabflag[s_TabIndex] & 1) == 1) {
                        CPackage.s_Menus = PACK_MENUS[0];
                        break;
                    }
                    CPackage.s_Menus = PACK_MENUS[2];
                    break;
                }
                if (s_GoldType == 0) {
                    CPackage.s_Menus = PACK_MENUS[17];
                    break;
                }
                CPackage.s_Menus = PACK_MENUS[2];
                break;
            }
            case 3: {
                // In the player's own pack, subtype 67108864 gives row 15 unless s_IncreaseType is
                // 9 (row 0); subtype 134217728 gives row 0; everything else gives row 15.
                if (CGame.s_ActivePack == CGame.s_MyPackage) {
                    if (CPackage.s_CurSelItem.HasSubType(67108864)) {
                        if (s_IncreaseType == 9) {
                            CPackage.s_Menus = PACK_MENUS[0];
                            break;
                        }
                        CPackage.s_Menus = PACK_MENUS[15];
                        break;
                    }
                    if (CPackage.s_CurSelItem.HasSubType(134217728)) {
                        CPackage.s_Menus = PACK_MENUS[0];
                        break;
                    }
                    CPackage.s_Menus = PACK_MENUS[15];
                    break;
                }
                if (CGame.s_ActivePack == CGame.s_MyPackage) {
                    if (CPackage.s_CurSelItem.HasSubType(67108864)) {
                        CPackage.s_Menus = PACK_MENUS[25];
                        break;
                    }
                    if (CPackage.s_CurSelItem.HasSubType(134217728)) {
                        CPackage.s_Menus = PACK_MENUS[0];
                        break;
                    }
                    CPackage.s_Menus = PACK_MENUS[15];
                    break;
                }
                // In other packs, increase types 7, 8 and 9 first send virtual items to row 23.
                // After that, subtype 67108864 gives row 26 and the rest row 16.
                if (s_IncreaseType == 9) {
                    if (this.GetItem(this.m_CurSelIndex).isVirtualItem()) {
                        CPackage.s_Menus = PACK_MENUS[23];
                        break;
                    }
                    if (CPackage.s_CurSelItem.HasSubType(67108864)) {
                        CPackage.s_Menus = PACK_MENUS[26];
                        break;
                    }
                    CPackage.s_Menus = PACK_MENUS[16];
                    break;
                }
                if (s_IncreaseType == 8 || s_IncreaseType == 7) {
                    if (this.GetItem(this.m_CurSelIndex).isVirtualItem()) {
                        CPackage.s_Menus = PACK_MENUS[23];
                        break;
                    }
                    if (CPackage.s_CurSelItem.HasSubType(67108864)) {
                        CPackage.s_Menus = PACK_MENUS[26];
                        break;
                    }
                    CPackage.s_Menus = PACK_MENUS[16];
                    break;
                }
                if (CPackage.s_CurSelItem.HasSubType(67108864)) {
                    CPackage.s_Menus = PACK_MENUS[26];
                    break;
                }
                CPackage.s_Menus = PACK_MENUS[16];
                break;
            }
            case 4: {
                if (CPackage.s_CurSelItem.m_Type == 1) {
                    CPackage.s_Menus = PACK_MENUS[9];
                    break;
                }
                // Only type-1 items have a menu here; others show string 237 as a reminder and
                // open no menu.
                CPackage.InitRemind(CGame.getString(237), 0);
                return false;
            }
            case 5: {
                // Before any transfer step, host 5 packs get row 11 and the others row 10; after
                // it only row 0.
                if (s_TransStep == 0) {
                    if (this.m_HostType == 5) {
                        CPackage.s_Menus = PACK_MENUS[11];
                        break;
                    }
                    CPackage.s_Menus = PACK_MENUS[10];
                    break;
                }
                CPackage.s_Menus = PACK_MENUS[0];
                break;
            }
            case 6: {
                if (CGame.s_ActivePack == CGame.s_MyPackage) {
                    CPackage.s_Menus = PACK_MENUS[12];
                    break;
                }
                CPackage.s_Menus = PACK_MENUS[13];
                break;
            }
            case 7: {
                if (this.m_Type != 3) break;
                CPackage.s_Menus = PACK_MENUS[0];
                break;
            }
            case 8: {
                if (this.m_Type == 3) {
                    CPackage.s_Menus = PACK_MENUS[3];
                    break;
                }
                if (this.m_Type == 0) {
                    if (CPackage.s_CurSelItem.m_Type == 1) {
                        CPackage.s_Menus = PACK_MENUS[6];
                        break;
                    }
                    if (CPackage.s_CurSelItem.HasFlag((short) 1)) {
                        CPackage.s_Menus = PACK_MENUS[8];
                        break;
                    }
                    CPackage.s_Menus = PACK_MENUS[7];
                }
                break;
            }
            case 9: {
                if (CGame.s_ActivePack != CGame.s_MyPackage) break;
                CPackage.s_Menus = PACK_MENUS[19];
                break;
            }
        }
        // Common tail: the menu starts at its first entry and soft keys 4 and 5 are set whether or
        // not a menu was chosen.
        CPackage.s_CurMenuIndex = 0;
        CGame.SetSoftKeys(4, 5);
        if (CPackage.s_Menus != null) {
            CGame.s_SubStateInPackage = 1;
        }
        return true;
    }

    /**
     * Types 0 to 4 map to the player, equipment, depot, pet-equipment and pet-tool packs held in
     * CGame; other types return null. With record set, each pack is created on first use or
     * cleared and resized for reuse. Without it the stored pack is returned as is, possibly null,
     * except type 0, which is created when missing.
     */
    public static CPackage GetPackByType(byte packType, boolean record, int cacheSize) {
        if (packType == 0) {
            if (record || CGame.s_MyPackage == null) {
                if (CGame.s_MyPackage == null) {
                    CGame.s_MyPackage = new CPackage(0, cacheSize, 0, CGame.getNString(918));
                    // Layout of 4 cells per row and 6 rows starting at pixel 328, 137; the
                    // pet-tool pack below uses the same.
                    CGame.s_MyPackage.SetPos(4, 6, 328, 137);
                } else {
                    CGame.s_MyPackage.Clear();
                    CGame.s_MyPackage.m_GridNum = cacheSize;
                }
                return CGame.s_MyPackage;
            }
            return CGame.s_MyPackage;
        }
        if (packType == 1) {
            if (record) {
                if (CGame.s_MyEquipPack == null) {
                    CGame.s_MyEquipPack = new CPackage(1, 15, 0);
                    CGame.s_MyEquipPack.InitTouchRect();
                } else {
                    CGame.s_MyEquipPack.Clear();
                }
                return CGame.s_MyEquipPack;
            }
            return CGame.s_MyEquipPack;
        }
        if (packType == 2) {
            if (record) {
                if (CGame.s_DepotPackage == null) {
                    CGame.s_DepotPackage = new CPackage(0, cacheSize, 7, CGame.getNString(639));
                } else {
                    CGame.s_DepotPackage.Clear();
                    CGame.s_DepotPackage.m_GridNum = cacheSize;
                }
                return CGame.s_DepotPackage;
            }
            return CGame.s_DepotPackage;
        }
        if (packType == 3) {
            if (record) {
                if (CGame.s_PetEquipPack == null) {
                    CGame.s_PetEquipPack = new CPackage(3, 3, 0);
                } else {
                    CGame.s_PetEquipPack.Clear();
                }
                return CGame.s_PetEquipPack;
            } else {
                return CGame.s_PetEquipPack;
            }
        }
        if (packType == 4) {
            if (record) {
                if (CGame.s_PetToolPackage == null) {
                    CGame.s_PetToolPackage = new CPackage(0, cacheSize, 0);
                    CGame.s_PetToolPackage.SetPos(4, 6, 328, 137);
                } else {
                    CGame.s_PetToolPackage.Clear();
                    CGame.s_PetToolPackage.m_GridNum = cacheSize;
                }
                return CGame.s_PetToolPackage;
            }
            return CGame.s_PetToolPackage;
        }
        return null;
    }

    /**
     * Redraws the active pack's cursor, ends a wait shown in sub-state 47 and returns the pack to
     * sub-state 0 before forgetting the executed item.
     */
    public static void ClearExeItem() {
        CGame.s_refreshFlag = 3;
        if (CGame.s_ActivePack != null) {
            CGame.s_ActivePack.SetCursorPos();
        }
        if (CGame.isShowingWait() && CGame.CurSubStateIs(47)) {
            CGame.endWait();
            CGame.s_SubStateInPackage = 0;
        }
        CPackage.s_CurExeItem = null;
    }

    /**
     * Host types 1 and 4 are the shop packs.
     */
    public static boolean IsInShopPack() {
        return CGame.s_ActivePack != null && (CGame.s_ActivePack.m_HostType == 1 || CGame.s_ActivePack.m_HostType == 4);
    }

    /**
     * Starts nonzero, so the shop menus take their non-gold-type-0 branches until this is changed.
     */
    public static int s_GoldType = 2;
    public static boolean s_CanSell = false;
    public static boolean s_BanBuy = false;
    public static boolean s_ExtraFlag = false;
    /**
     * Values 7, 8 and 9 change the menus chosen in package state 3.
     */
    public static int s_IncreaseType;
    /**
     * Step 0 selects the transfer menus in package state 5; any other value gives row 0.
     */
    public static int s_TransStep;
}
