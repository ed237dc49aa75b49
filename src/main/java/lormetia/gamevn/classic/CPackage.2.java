/*
 * Manages one grid of item slots, used for the player's bag, equipment, pet equipment and an
 * "increase bag" whose grids accept only certain sub types. Items sit in m_ItemMap keyed by
 * position; most queries scan grid indices 0 to m_GridNum-1 through GetItem, which turns client
 * equipment positions into server positions for type 1. Removal from the player's own package also
 * refreshes shortcuts, mission counts and the pet tool view. The per-grid sub type, exclusion and
 * capacity tables are static, so every package instance shares them. SetCursorPos refreshes the
 * static selection and the cursor after the selected index changes.
 */
package lormetia.gamevn.classic;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

public class CPackage implements DATA, IUnitDef {

    public static String s_CmpStr;
    /**
     * Ten (x, y) pairs, read by SetCursorPos as offsets for the increase bag cursor at indices 2*i
     * and 2*i+1.
     */
    public static int[] s_GridPos = new int[20];
    public static int[][] CharacterResPos;
    /**
     * Sub type bit mask each increase bag grid accepts; -1 disables the grid. Clear on a type 2
     * package sets all ten entries back to -1.
     */
    public static int[] s_includeSubTypeFlag = new int[10];
    /**
     * Sub types a grid rejects even when the include mask matches; 0 means nothing is excluded.
     */
    public static int[] s_excludeSubTypeFlag = new int[10];
    public static short[] s_GridMaxStackAble = new short[10];
    /**
     * Grid index that SendIncreaseBagItemState marks with a 1 byte; -1 matches no grid.
     */
    public static int s_ItemBeChoosePos = -1;
    /**
     * Maps an Integer position to its CItem; an absent key means an empty grid.
     */
    public Hashtable m_ItemMap = new Hashtable<>();
    /**
     * Optional map from a local display position to a stored position; null means both are the
     * same.
     */
    public Hashtable m_ItemPosMap = null;
    // 1 = equipment, 2 = increase bag, 3 = pet equipment, other = common package
    public int m_Type;
    public int m_GridNum;
    public int m_StartX;
    public int m_StartY;
    /**
     * Grids per row in the common layout; SetCursorPos divides by it, so it must not be 0 there.
     */
    public int m_NumLine;
    public int m_RoleRowIndex = 0;
    public int m_CurSelIndex = 0;
    public boolean m_Show = true;
    public boolean m_IsFake = false;
    public static CItem s_CurSelItem = null;
    public static String s_NameExtr;

    /**
     * Only increase bag grids can be unusable; every other package type accepts any index.
     */
    public boolean IsLegalGrid(int pos) {
        if (m_Type != 2) {
            return true;
        }

        // -1 marks a bag grid that cannot hold anything
        if (s_includeSubTypeFlag[pos] == -1) {
            return false;
        }
        return true;
    }

    /**
     * Counts empty grids that IsLegalGrid allows, so disabled increase bag grids are not counted
     * as free.
     */
    public int GetFreeGridNum() {
        int total = 0;
        CItem item = null;
        for (int i = 0; i < m_GridNum; ++i) {
            if (IsLegalGrid(i) == false) {
                continue;
            }
            item = GetItem(i);
            if (item == null) {
                total++;
            }
        }
        return total;
    }

    public int GetFreePos() {
        CItem item = null;
        for (int i = 0; i < m_GridNum; ++i) {
            if (IsLegalGrid(i) == false) {
                continue;
            }
            item = GetItem(i);
            if (item == null) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the first grid in index order that is empty and accepts the item, or that holds the
     * same def id with room to stack. Because the scan is in order, an empty grid 0 wins over a
     * part-filled stack of the same item at grid 1.
     */
    public int GetFreePos(CItem pItem) {
        CItem gridItem = null;
        for (int i = 0; i < m_GridNum; ++i) {
            if (IsLegalGrid(i) == false) {
                continue;
            }

            gridItem = (CItem) GetItem(i);
            if (gridItem == null) {
                if (m_Type == 2) {
                    // In an increase bag an empty grid is used only when the item has that grid's
                    // sub type; otherwise the scan keeps looking.
                    if (pItem.HasSubType(s_includeSubTypeFlag[i]) == false) {
                        continue;
                    } else {
                        return i;
                    }
                }

                return i;
            }

            if (gridItem != null && pItem.m_DefId == gridItem.m_DefId && gridItem.m_TotalStackable > gridItem.m_CurStackable) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Checks a chosen grid against the increase bag sub type rule and returns -1 if the item does
     * not fit there.
     */
    public int GetDstPos(CItem pItem, int freePos) {
        if (m_Type == 2 && pItem.HasSubType(s_includeSubTypeFlag[freePos]) == false) {
            return -1;
        }
        return freePos;
    }

    /**
     * Finds the first enabled grid whose mask contains every bit of increaseEnum and returns its
     * remaining room. Example: mask 0x6, enum 0x2, capacity 20 holding 5 gives 15. Returns 0 if no
     * grid matches.
     */
    public int GetIncreaseMaxNumInput(int increaseEnum) {
        CItem item = null;
        for (int i = 0; i < m_GridNum; ++i) {
            if (s_includeSubTypeFlag[i] >= 0 && (s_includeSubTypeFlag[i] & increaseEnum) == increaseEnum) {
                item = GetItem(i);
                short num = 0;
                if (item != null) {
                    num = item.m_CurStackable;
                }
                return s_GridMaxStackAble[i] - num;
            }
        }
        return 0;
    }

    /**
     * Resets the cooldown on every stack with the given def id, not just the first.
     */
    public void SetCdTimer(int itemId, int cdSeconds) {
        CItem pItem = null;
        for (int i = 0; i < m_GridNum; ++i) {
            pItem = (CItem) GetItem(i);
            if (pItem != null && pItem.m_DefId == itemId) {
                pItem.ResetCD(cdSeconds);
            }
        }
    }

    /**
     * Returns {items held, total capacity} summed over the enabled grids that accept this item and
     * do not exclude it; a null item gives {0, 0}.
     */
    public int[] GetItemNums(CItem pItem) {
        int[] nums = {0, 0};
        if (pItem == null) {
            return nums;
        }

        for (int i = 0; i < m_GridNum; ++i) {
            if (s_includeSubTypeFlag[i] >= 0 && pItem.HasSubType(s_includeSubTypeFlag[i]) && ((s_excludeSubTypeFlag[i] == 0) || !pItem.HasSubType(s_excludeSubTypeFlag[i]))) {
                CItem gridItem = (CItem) GetItem(i);
                if (gridItem != null) {
                    nums[0] += gridItem.m_CurStackable;
                }
                nums[1] += s_GridMaxStackAble[i];
            }
        }

        return nums;
    }

    /**
     * Counts first because the count byte must go before the entries. Each entry is def id
     * (ushort), position and reduce amount, for stacks with a pending fake reduction.
     */
    public void SendFakeReduceItemList() {
        CItem pItem;
        int size = 0;
        for (int i = 0; i < m_GridNum; ++i) {
            pItem = GetItem(i);
            if (pItem != null && pItem.m_FakeReduce > 0) {
                size++;
            }
        }

        CGame.s_NetComm.bufSendConcat((byte) size);

        for (int i = 0; i < m_GridNum; ++i) {
            pItem = (CItem) GetItem(i);
            if (pItem != null && pItem.m_FakeReduce > 0) {
                CGame.s_NetComm.bufSendUShort(pItem.m_DefId);
                CGame.s_NetComm.bufSendConcat(pItem.m_Pos);
                CGame.s_NetComm.bufSendConcat(pItem.m_FakeReduce);
            }
        }
    }

    /**
     * Always searches the player's package, whatever instance it is called through.
     */
    public static CItem GetPlayerHorseInbag() {
        CItem item;
        CItem findItem = null;
        int size = CGame.s_MyPackage.m_GridNum;
        for (int i = 0; i < size; i++) {
            item = CGame.s_MyPackage.GetItem(i);
            // sub type 64: horse
            if (item != null && item.HasSubType(64)) {
                findItem = item;
                break;
            }
        }

        return findItem;
    }

    /**
     * Writes the state byte and the number of occupied grids, then each item's def id. When an
     * item has local modification records, it also writes their count and, for each nonzero
     * record, its high byte, its low byte, the grid index and whether that grid is
     * s_ItemBeChoosePos. Items with no records get only their def id. Always returns true.
     */
    public boolean SendIncreaseBagItemState(byte state) {
        CItem pItem = null;
        String str = "";
        int size = 0;
        int num = 0;
        for (int i = 0; i < m_GridNum; ++i) {
            pItem = (CItem) GetItem(i);
            if (pItem != null) {
                size++;
            }
        }
        CGame.s_NetComm.bufSendConcat((byte) state);
        CGame.s_NetComm.bufSendConcat((byte) size);

        Utils.debugItem("strong goods' number " + size);
        for (int i = 0; i < m_GridNum; ++i) {
            pItem = (CItem) GetItem(i);
            if (pItem != null) {

                str += "ID:" + pItem.m_DefId;
                CGame.s_NetComm.bufSendUShort(pItem.m_DefId);
                num = pItem.GetLocalModifyRecNum();
                if (num > 0) {
                    str += "number" + num;

                    CGame.s_NetComm.bufSendConcat((byte) num);
                    for (int j = 0; j < pItem.m_LocalModifyRec.length; ++j) {
                        if (pItem.m_LocalModifyRec[j] != 0) {
                            // Each record packs two byte values; for example 0x0305 is sent as 3
                            // then 5, which the debug text labels as position and number.
                            CGame.s_NetComm.bufSendConcat((byte) (pItem.m_LocalModifyRec[j] >> 8));
                            CGame.s_NetComm.bufSendConcat((byte) (pItem.m_LocalModifyRec[j] & 0xFF));
                            CGame.s_NetComm.bufSendConcat((byte) i);
                            CGame.s_NetComm.bufSendConcat((byte) ((i == s_ItemBeChoosePos) ? 1 : 0));

                            str += " POS " + (pItem.m_LocalModifyRec[j] >> 8) + " Num " + (pItem.m_LocalModifyRec[j] & 0xFF) + " | ";
                        }
                    }
                    Utils.debugItem(str);

                }
                str = "";
            }
        }

        return true;
    }

    /**
     * Drops every pending fake reduction and clears the package-wide fake flag.
     */
    public void RecoverAllFakeReduce() {
        CItem pItem = null;
        for (int i = 0; i < m_GridNum; ++i) {
            pItem = ((CItem) GetItem(i));
            if (pItem != null && pItem.m_FakeReduce > 0) {
                pItem.m_FakeReduce = 0;
            }
        }
        m_IsFake = false;
        return;
    }

    public boolean RemoveItem(int index) {
        return RemoveItem(index, false);
    }

    /**
     * Positions in type 1 packages are converted to server positions unless the caller already has
     * one. Returns true whether or not an item was removed.
     */
    public boolean RemoveItem(int pos, boolean serverPos) {
        if ((m_Type == 1) && (serverPos == false)) {
            pos = GetEuipPosClient2Sever(pos);
        }

        Integer index = new Integer(pos);
        if (m_ItemMap.containsKey(index)) {
            CItem item = (CItem) m_ItemMap.get(index);
            m_ItemMap.remove(index);
            if (this == CGame.s_MyPackage) {
                ShortcutKey.UpdateShortCutItem(item.m_DefId);
                // Runs after the removal so that the recounted total leaves out the removed stack.
                CMission.UpdateItemCount(item.m_DefId, CGame.s_MyPackage.GetItemTotalNum(item.m_DefId));
                UpdatePetToolInBag();
            }

            Utils.debugItem("to delete goods is successful" + CGame.getNString(967) + pos);

        } else {
            Utils.debugItem("to delete goods fail" + CGame.getNString(967) + pos);
        }
        return true;
    }

    /**
     * Removes the whole item when the stack is no larger than num, or else lowers the stack.
     * Example: a stack of 5 with num 3 leaves 2, while num 5 removes it.
     */
    public boolean RemoveItem(int pos, int num, boolean serverPos) {
        CItem item = GetItem(pos, serverPos);
        if (item != null) {

            if (item.m_CurStackable <= num) {
                RemoveItem(pos, serverPos);

                Utils.debugItem("clear goods" + item.m_Name + "number" + num);
            } else {
                item.m_CurStackable -= num;
                if (this == CGame.s_MyPackage) {
                    ShortcutKey.UpdateShortCutItem(item.m_DefId);

                    CMission.UpdateItemCount(item.m_DefId, CGame.s_MyPackage.GetItemTotalNum(item.m_DefId));
                }

                Utils.debugItem("the number of goods decrease" + item.m_Name + "number" + num);

            }
            if (this == CGame.s_MyPackage) {
                UpdatePetToolInBag();
            }
        } else {

            Utils.debugItem("delete goods" + "number" + num + "not success  position" + pos);
        }
        return true;
    }

    public int GetSize() {
        return m_ItemMap.size();
    }

    public void Clear() {

        m_ItemMap.clear();

        if (m_Type == 2) {
            for (int i = 0; i < 10; ++i) {
                s_includeSubTypeFlag[i] = -1;
            }
        }
    }

    public void UpdateItemExtraDesc(int pos, int defId, String desc) {
        CItem pItem = null;
        for (int i = 0; i < m_GridNum; ++i) {
            pItem = (CItem) GetItem(i);
            if (pItem != null && pItem.m_DefId == defId && pItem.m_Pos == pos) {
                pItem.m_ExtraDesc = desc;
            }
        }
    }

    public void UpdateItemDescp(int defId, String descp) {
        CItem pItem = null;
        for (int i = 0; i < m_GridNum; ++i) {
            pItem = (CItem) GetItem(i);
            if (pItem != null && pItem.m_DefId == defId) {
                pItem.m_Descp = descp;
            }
        }
    }

    /**
     * Does nothing unless the pet tool view is the bottom pack. Otherwise it rebuilds that view
     * from the player's bag, packing pet tools and pet equipment with a positive stack into
     * consecutive indices from 0 in bag order. It then makes that view active and refreshes the
     * cursor.
     */
    public static void UpdatePetToolInBag() {
        if (CGame.s_BottomPack != CGame.s_PetToolPackage) {
            return;
        }

        int gridNum = CGame.s_MyPackage.m_GridNum;

        if (CGame.s_PetToolPackage == null) {
            CGame.s_PetToolPackage = new CPackage(0, gridNum, 2);
            CGame.s_PetToolPackage.SetPos(4, 6, 328, 137);
        } else {
            // Because the view is type 2, Clear also resets the shared static include masks to -1.
            CGame.s_PetToolPackage.Clear();
            CGame.s_PetToolPackage.m_ItemMap.clear();
        }

        CItem pItem = null;
        int arrayIndex = 0;
        for (int i = 0; i < gridNum; i++) {
            pItem = CGame.s_MyPackage.GetItem(i);
            if (pItem != null) {
                // sub type 0x4000: pet tool
                if (((pItem.m_SubType & 0x4000) != 0x4000) && !pItem.isPetEquip()) {
                    continue;
                }

                if (pItem.m_CurStackable > 0) {
                    CGame.s_PetToolPackage.AddItem(pItem, arrayIndex);
                    arrayIndex++;
                }

            }
        }

        CGame.s_BottomPack = CGame.s_PetToolPackage;
        CGame.s_ActivePack = CGame.s_BottomPack;
        CGame.s_ActivePack.SetCursorPos();
    }

    /**
     * Same rebuild as UpdatePetToolInBag, but it gathers bound equipment (m_IsBind == 1) into the
     * same view.
     */
    public static void UpdateBindToolInBag() {
        if (CGame.s_BottomPack != CGame.s_PetToolPackage) {
            return;
        }

        int gridNum = CGame.s_MyPackage.m_GridNum;

        if (CGame.s_PetToolPackage == null) {
            CGame.s_PetToolPackage = new CPackage(0, gridNum, 2);
            CGame.s_PetToolPackage.SetPos(4, 6, 328, 137);
        } else {
            CGame.s_PetToolPackage.Clear();
            CGame.s_PetToolPackage.m_ItemMap.clear();
        }

        CItem pItem = null;
        int arrayIndex = 0;
        for (int i = 0; i < gridNum; i++) {
            pItem = CGame.s_MyPackage.GetItem(i);
            if (pItem != null && pItem.IsEquip() && pItem.m_IsBind == 1) {
                if (pItem.m_CurStackable > 0) {
                    CGame.s_PetToolPackage.AddItem(pItem, arrayIndex);
                    arrayIndex++;
                }

            }
        }

        CGame.s_BottomPack = CGame.s_PetToolPackage;
        CGame.s_ActivePack = CGame.s_BottomPack;
        CGame.s_ActivePack.SetCursorPos();
    }

    /**
     * Returns the first item, in grid order, that has sub type 8192.
     */
    public CItem GetEquipItem() {
        CItem pItem = null;
        for (int i = 0; i < m_GridNum; ++i) {
            pItem = (CItem) GetItem(i);
            if (pItem != null && pItem.HasSubType(8192)) {
                return pItem;
            }
        }

        return null;
    }

    /**
     * Translates a display position through m_ItemPosMap when one is set; an unmapped position
     * yields null.
     */
    public CItem GetItemByLocalPos(int pos) {
        if (m_ItemPosMap != null) {
            if (m_ItemPosMap.get(new Integer(pos)) != null) {
                pos = ((Integer) m_ItemPosMap.get(new Integer(pos))).intValue();
            } else {
                pos = -1;
            }
        }

        if (pos == -1) {
            return null;
        }

        return GetItem(pos);
    }

    public CItem GetItem(int pos, boolean serverPos) {
        if ((m_Type == 1) && (serverPos == false)) {
            pos = GetEuipPosClient2Sever(pos);
        }
        Integer index = new Integer(pos);
        if (m_ItemMap.containsKey(index) == true) {
            return (CItem) (m_ItemMap.get(index));
        }
        return null;
    }

    public CItem GetItem(int pos) {
        return GetItem(pos, false);
    }

    public CItem GetItemById(int defId) {
        CItem item = null;

        for (int i = 0; i < m_GridNum; ++i) {
            item = GetItem(i);
            if (item == null) {
                continue;
            }
            if (item.m_DefId == defId) {
                return item;
            }
        }
        return null;
    }

    public CItem GetItemBySubType(int subType) {
        CItem item;
        for (int i = 0; i < m_GridNum; ++i) {
            item = (CItem) GetItem(i);

            if (item != null && item.m_SubType == subType) {
                return item;
            }
        }
        return null;
    }

    /**
     * Def ids of 0 or below always give 0, since the check requires defId > 0.
     */
    public int GetItemTotalNum(int defId) {
        int total = 0;
        CItem pItem = null;
        for (int i = 0; i < m_GridNum; ++i) {
            pItem = (CItem) GetItem(i);
            if (pItem != null && pItem.m_DefId == defId && defId > 0) {
                total += pItem.m_CurStackable;
            }
        }

        return total;
    }

    public void SetSameIdUseTime(int defId, long time) {
        CItem pItem = null;
        for (int i = 0; i < m_GridNum; ++i) {
            pItem = (CItem) GetItem(i);
            if (pItem != null && pItem.m_DefId == defId && defId > 0) {
                pItem.m_LastUseTime = time;
            }
        }
    }

    public int GetTypeItemTotalNum(int type) {
        int total = 0;
        CItem pItem = null;
        for (int i = 0; i < m_GridNum; ++i) {
            pItem = (CItem) GetItem(i);
            if (pItem != null && pItem.HasSubType(type)) {
                total += pItem.m_CurStackable;
            }
        }

        return total;
    }

    /**
     * Sums sell price times stack size for items with item type 1 and the given quality. Example:
     * price 10 with a stack of 3 adds 30.
     */
    public int GetAllEquipMoneyByQuality(byte quality) {
        int total = 0;
        CItem pItem = null;
        for (int i = 0; i < m_GridNum; ++i) {
            pItem = (CItem) GetItem(i);
            if (pItem != null && pItem.m_Quality == quality && pItem.m_Type == 1) {
                total += pItem.m_SellPrice * pItem.m_CurStackable;

            }
        }
        return total;
    }

    public void Open() {

    }

    /**
     * Resets the selection so the next open starts at the first grid.
     */
    public void Close() {
        m_CurSelIndex = 0;
        m_RoleRowIndex = 0;
        CGame.s_StatePackageType = 0;
    }

    /**
     * Refreshes the static selection for the grid at m_CurSelIndex. A stack counts as selected
     * only when what is left after fake reductions is above 0. A null description is set to ""
     * before the request is sent, so the request is made only once.
     */
    public void SetCursorPos() {
        COMMON.RollX = 22;
        s_CmpStr = "";
        s_NameExtr = "";

        s_CurSelItem = GetItemByLocalPos(m_CurSelIndex);

        if (s_CurSelItem != null && s_CurSelItem.m_CurStackable - s_CurSelItem.m_FakeReduce > 0) {
            if (s_CurSelItem.m_Descp == null) {
                s_CurSelItem.m_Descp = "";
                CGame.s_NetComm.SendItemDescpReq(s_CurSelItem.m_DefId);
            }

            s_NameExtr = s_CurSelItem.GetWuXingStr(true) + "^" + s_CurSelItem.m_Quality + s_CurSelItem.m_Name + "^" + s_CurSelItem.m_Quality;

            SetCmpStr();

            // For this exact sub type value, four extra data values are appended to the name line
            // in two slash-separated pairs.
            if (s_CurSelItem.m_SubType == 536870912) {
                s_NameExtr += " " + s_CurSelItem.m_ExpandData[0] + "/^g" + s_CurSelItem.m_ExpandData[1] + "^g " + s_CurSelItem.m_ExpandData[2] + "/^r" + s_CurSelItem.m_ExpandData[3] + "^r";
            }

            CGame.SetSoftKeys(4, 5);
        } else {
            CGame.SetSoftKeys(-1, 5);
        }

        if (m_Type == 1) {
            // In equipment packages index 13 leaves the cursor where it is; other indices look up
            // CharacterResPos.
            if (m_CurSelIndex != 13) {
                CGame.SetCursorPos(CharacterResPos[m_CurSelIndex][0], CharacterResPos[m_CurSelIndex][1]);
            }
        } else if (m_Type == 2) {
            if (m_CurSelIndex < 0) {
                m_CurSelIndex = 0;
            }
            CGame.SetCursorPos(25 - 3 + s_GridPos[m_CurSelIndex * 2], 110 - 3 + s_GridPos[m_CurSelIndex * 2 + 1]);
        } else if (m_Type == 3) {
            if (m_CurSelIndex < 0) {
                m_CurSelIndex = 0;
            }
            CGame.SetCursorPos(CharacterAttribute.PET_EQUIP_CURSOR_POS[m_CurSelIndex][0], CharacterAttribute.PET_EQUIP_CURSOR_POS[m_CurSelIndex][1]);
        } else {
            // Common grids are laid out row by row. Example: with 6 per line, index 8 is row 1,
            // column 2, so x = m_StartX + 2 * (rect[0] + rect[2]); the row step uses rect[3] +
            // rect[1].
            int curY = m_CurSelIndex / m_NumLine, curX = m_CurSelIndex % m_NumLine;
            int[] gridRect = getGridRect();

            CGame.SetCursorPos(m_StartX + curX * (gridRect[0] + gridRect[2]), m_StartY + curY * (gridRect[3] + gridRect[1]));
        }

    }

    /**
     * Replaces m_GridNum with the given value; it does not add to it.
     */
    public void Expand(int extraSize) {
        m_GridNum = extraSize;
    }

    /**
     * Picks the painter by package type and draws nothing while m_Show is false.
     */
    public void Paint(Graphics g) {

        if (m_Show) {
            if (m_Type == 1) {
                PaintEquip(g);
            } else if (m_Type == 2) {
                PaintIncreasePack(g);
            } else if (m_Type == 3) {
                PaintPetEquip(g);
            } else {
                PaintCommon(g);
            }
        }
    }

}
