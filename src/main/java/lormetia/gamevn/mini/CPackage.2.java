package lormetia.gamevn.mini;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

public class CPackage implements DATA, IUnitDef {
    public Hashtable m_ItemMap = new Hashtable();
    public Hashtable m_ItemPosMap = null;
    public int m_GridNum;
    public int m_NumLine;
    public int m_Type;
    public int m_RoleRowIndex = 0;
    public int m_CurSelIndex = 0;
    public int m_StartX;
    public int m_StartY;
    public boolean m_Show = true;
    public boolean m_IsFake = false;
    public static int s_GoldType = 2;
    public static int s_VIPshopCanGetEXP = 0;
    public static int s_NpcShopId = 0;
    public static String s_CmpStr;
    public static String s_NameExtr;
    public static int[] s_includeSubTypeFlag = new int[10];
    public static byte[] AutoIncreaseMaxLevel;

    public static int[][] CharacterResPos;
    public static int[] s_GridPos = new int[20];
    public static CItem s_CurSelItem;
    public static CPlayer s_CurActor;
    public static CPet s_ShowPet;

    public static int s_ItemBeChoosePos = -1;

    /**
     * This writes the state byte, the occupied-slot count, then per item its id and any local
     * modify records. It always returns true.
     */
    public boolean SendIncreaseBagItemState(byte state) {
        int tempnum = 0;
        for (int i = 0; i < m_GridNum; i++) {
            CItem tempItem = GetItem(i);
            if (tempItem != null) {
                tempnum++;
            }
        }
        CGame.s_NetComm.bufSendConcat((byte) state);
        // The count is cast to one byte, so it holds up to 255 occupied grids. Only non-null slots
        // are counted, which matches the number of ids written below.
        CGame.s_NetComm.bufSendConcat((byte) tempnum);

        Utils.debugItem("strong goods' number " + tempnum);
        for (int j = 0; j < m_GridNum; j++) {
            CItem tmpItem = GetItem(j);
            String tmlStr = "";
            if (tmpItem != null) {
                tmlStr = "ID:" + tmpItem.m_DefId;
                CGame.s_NetComm.bufSendUShort(tmpItem.m_DefId);

                int t1 = tmpItem.GetLocalModifyRecNum();
                if (t1 <= 0) {
                    // An item with no local records sends only its id, with no count byte after
                    // it. The receiver has to parse this variable layout in the same order.
                    continue;
                }

                tmlStr += "number" + t1;

                CGame.s_NetComm.bufSendConcat((byte) t1);

                for (int t2 = 0; t2 < tmpItem.m_LocalModifyRec.length; ++t2) {
                    if (tmpItem.m_LocalModifyRec[t2] == 0) {
                        continue;
                    }

                    CGame.s_NetComm
                            .bufSendConcat((byte) (tmpItem.m_LocalModifyRec[t2] >> 8));
                    CGame.s_NetComm
                            .bufSendConcat((byte) (tmpItem.m_LocalModifyRec[t2] & 0xFF));
                    // Each nonzero record becomes four bytes: position (high byte), count (low
                    // byte), this grid index j, and the selected flag. For example, record 0x0305
                    // sends 3, 5, j, then 0 or 1.
                    CGame.s_NetComm.bufSendConcat((byte) j);//SvrIndex
                    int ischoose = 0;
                    if (j == s_ItemBeChoosePos) {//是否选中 1 选中 0不选中
                        ischoose = 1;
                    }

                    CGame.s_NetComm
                            .bufSendConcat((byte) (ischoose));///是否是选中 isSelected
                    tmlStr += " POS " + (tmpItem.m_LocalModifyRec[t2] >> 8)
                            + " Num " + (tmpItem.m_LocalModifyRec[t2] & 0xFF)
                            + " | ";
                }
                Utils.debugItem(tmlStr);
            }
        }
        return true;
    }

    public void RecoverAllFakeReduce() {
        for (int i = 0; i < m_GridNum; i++) {
            CItem item = GetItem(i);
            if (item != null && item.m_FakeReduce > 0) {
                item.m_FakeReduce = 0;
            }
        }

        // With the fake flag cleared, the package accepts operations again.
        m_IsFake = false;//可以操作包了
    }

    public boolean RemoveItem(int pos) {
        return RemoveItem(pos, false);
    }

    /**
     * For type 1 and pac false, the client slot is translated to the server key before the lookup.
     * This returns true even when nothing was removed.
     */
    public boolean RemoveItem(int pos, boolean pac) {
        if (m_Type == 1 && !pac) {
            pos = GetEuipPosClient2Sever(pos);
        }

        // m_ItemMap is keyed by Integer server positions.
        Integer index = new Integer(pos);
        if (m_ItemMap.containsKey(index)) {
            CItem item = (CItem) m_ItemMap.get(index);
            m_ItemMap.remove(index);
            if (this == CGame.s_MyPackage) {
                // This runs after removal, so the mission count excludes the removed stack.
                ShortcutKey.UpdateShortCutItem(item.m_DefId);
                // 更新任务包裹内物品的数量
                CMission.UpdateItemCount(item.m_DefId,
                        CGame.s_MyPackage.GetItemTotalNum(item.m_DefId));
                UpdatePetToolInBag();
            }
            Utils.debugItem("to delete goods is successful" + CGame.getNString(967) + pos);
            return true;
        }
        Utils.debugItem("to delete goods fail" + CGame.getNString(967) + pos);
        return true;
    }

    public boolean RemoveItem(int pos, int num, boolean pac) {
        CItem item = GetItem(pos);
        if (item != null) {
            // A request for at least the whole stack removes the entry. Otherwise the stack
            // shrinks and stays in place.
            if (item.m_CurStackable <= num) {
                RemoveItem(pos, pac);
                Utils.debugItem("clear goods" + item.m_Name + "number" + num);
            } else {
                item.m_CurStackable -= num;
                if (this == CGame.s_MyPackage) {
                    ShortcutKey.UpdateShortCutItem(item.m_DefId);
                    // 更新任务包裹内物品的数量
                    CMission.UpdateItemCount(item.m_DefId,
                            CGame.s_MyPackage.GetItemTotalNum(item.m_DefId));
                }
                Utils.debugItem("the number of goods decrease" + item.m_Name + "number" + num);
            }

            if (this == CGame.s_MyPackage) {
                UpdatePetToolInBag();
            }
            return true;
        }
        Utils.debugItem("delete goods" + "number" + num + "not success  position" + pos);
        return true;
    }

    public int GetSize() {
        return m_ItemMap.size();
    }

    public void Clear() {
        m_ItemMap.clear();

        // s_includeSubTypeFlag is static, so clearing any type-2 package resets it for all
        // packages.
        if (m_Type == 2) {
            for (int i = 0; i < 10; ++i) {
                s_includeSubTypeFlag[i] = -1;
            }
        }
    }

    public void UpdateItemExtraDesc(int pos, int defID, String strExtra) {
        for (int i = 0; i < m_GridNum; ++i) {
            CItem item = GetItem(i);
            if (item != null && item.m_DefId == defID && item.m_Pos == pos) {
                item.m_ExtraDesc = strExtra;
            }
        }
    }

    public void UpdateItemDescp(int defID, String strDescp) {
        for (int i = 0; i < m_GridNum; ++i) {
            CItem item = GetItem(i);
            if (item != null && item.m_DefId == defID) {
                item.m_Descp = strDescp;
            }
        }
    }

    public static void UpdatePetToolInBag() {
        // The list is rebuilt only while the pet tool list is the bottom pack. Otherwise this
        // method does nothing.
        if (CGame.s_BottomPack == CGame.s_PetToolPackage) {
            int grids = CGame.s_MyPackage.m_GridNum;

            if (CGame.s_PetToolPackage == null) {
                CGame.s_PetToolPackage = new CPackage(0, grids, 2);
                CGame.s_PetToolPackage.SetPos(3, 8, 34, 188);
            } else {
                CGame.s_PetToolPackage.Clear();
                CGame.s_PetToolPackage.m_ItemMap.clear();
            }

            int cnt = 0;
            for (int i = 0; i < grids; ++i) {
                CItem item = CGame.s_MyPackage.GetItem(i);
                // 宠物装备也算作宠物道具
                if (item != null
                        && (((item.m_SubType & 0x4000) == 16384) || item.isPetEquip())
                        && item.m_CurStackable > 0) {
                    // Matches are packed into consecutive slots from 0, so positions here differ
                    // from those in s_MyPackage.
                    CGame.s_PetToolPackage.AddItem(item, cnt);
                    ++cnt;
                }
            }

            // The bottom and active packs are reassigned and the cursor is refreshed, so the view
            // shows the rebuilt contents.
            CGame.s_BottomPack = CGame.s_PetToolPackage;
            CGame.s_ActivePack = CGame.s_BottomPack;
            CGame.s_ActivePack.SetCursorPos();
        }
    }

    /**
     * This reuses the pet tool package instance and the same bottom-pack check, but fills it with
     * bound equipment.
     */
    public static void UpdateBindToolInBag() {
        if (CGame.s_BottomPack == CGame.s_PetToolPackage) {
            int grids = CGame.s_MyPackage.m_GridNum;

            if (CGame.s_PetToolPackage == null) {
                CGame.s_PetToolPackage = new CPackage(0, grids, 2);
                CGame.s_PetToolPackage.SetPos(3, 8, 34, 188);
            } else {
                CGame.s_PetToolPackage.Clear();
                CGame.s_PetToolPackage.m_ItemMap.clear();
            }

            int cnt = 0;
            for (int i = 0; i < grids; ++i) {
                CItem item = CGame.s_MyPackage.GetItem(i);
                if (item != null && item.IsEquip()
                        && item.m_IsBind == 1
                        && item.m_CurStackable > 0) {
                    CGame.s_PetToolPackage.AddItem(item, cnt);
                    ++cnt;
                }
            }

            CGame.s_BottomPack = CGame.s_PetToolPackage;
            CGame.s_ActivePack = CGame.s_BottomPack;
            CGame.s_ActivePack.SetCursorPos();
        }
    }

    public CItem GetEquipItem() {
        for (int i = 0; i < m_GridNum; ++i) {
            CItem item = GetItem(i);
            if (item != null && item.HasSubType(8192)) {
                return item;
            }
        }
        return null;
    }

    public CItem GetItemByLocalPos(int localPos) {
        int svrPos;
        // m_ItemPosMap translates local positions to server positions. An unmapped local position
        // yields null, and with no map the position is used as-is.
        if (m_ItemPosMap != null) {
            if (m_ItemPosMap.get(new Integer(localPos)) != null) {
                svrPos = ((Integer) m_ItemPosMap.get(new Integer(localPos))).intValue();
            } else {
                svrPos = -1;
            }
        } else {
            svrPos = localPos;
        }

        return svrPos == -1 ? null : GetItem(svrPos);
    }

    public CItem GetItem(int pos, boolean pac) {
        if (m_Type == 1 && !pac) {
            pos = GetEuipPosClient2Sever(pos);
        }

        Integer intPos = new Integer(pos);
        return m_ItemMap.containsKey(intPos) ? ((CItem) m_ItemMap.get(intPos))
                : null;
    }

    public CItem GetItem(int pos) {
        return GetItem(pos, false);
    }

    public CItem GetItemById(int defID) {
        for (int i = 0; i < m_GridNum; ++i) {
            CItem item = GetItem(i);
            if (item != null && item.m_DefId == defID) {
                return item;
            }
        }
        return null;
    }

    public CItem GetItemBySubType(int subType) {
        for (int i = 0; i < m_GridNum; ++i) {
            CItem item = GetItem(i);
            if (item != null && item.m_SubType == subType) {
                return item;
            }
        }
        return null;
    }

    public int GetItemTotalNum(int defID) {
        int cnt = 0;
        for (int i = 0; i < m_GridNum; ++i) {
            CItem item = GetItem(i);
            // A defID of zero or below always totals 0.
            if (item != null && item.m_DefId == defID && defID > 0) {
                cnt += item.m_CurStackable;
            }
        }
        return cnt;
    }

    public void SetSameIdUseTime(int defID, long lastUseTime) {
        for (int i = 0; i < m_GridNum; ++i) {
            CItem item = GetItem(i);
            if (item != null && item.m_DefId == defID && defID > 0) {
                item.m_LastUseTime = lastUseTime;
            }
        }
    }

    public int GetTypeItemTotalNum(int subType) {
        int cnt = 0;
        for (int i = 0; i < m_GridNum; ++i) {
            CItem item = GetItem(i);
            if (item != null && item.HasSubType(subType)) {
                cnt += item.m_CurStackable;
            }
        }
        return cnt;
    }

    public int GetAllEquipMoneyByQuality(byte quality) {
        int money = 0;
        for (int i = 0; i < m_GridNum; ++i) {
            CItem item = GetItem(i);
            if (item != null && item.m_Quality == quality
                    && item.m_Type == 1) {
                int sellValue = item.m_SellPrice;
                // This sums stack size times sell price, and only for items of type 1 with the
                // given quality.
                money += item.m_CurStackable * sellValue;
            }
        }

        return money;
    }

    public void Open() {
    }

    public void Close() {
        m_CurSelIndex = 0;
        m_RoleRowIndex = 0;

        // Closing also resets the package state type to 0, along with the selection and row.
        CGame.s_StatePackageType = 0;//如果背包关闭，则状态也要初始化
    }

    public void SetCursorPos() {
        // Scrolling restarts at 13 every time focus moves.
        COMMON.RollX = 13;//每次到设置焦点散位置的时候，把滚动复为13

        s_CmpStr = "";
        s_NameExtr = "";
        s_CurSelItem = GetItemByLocalPos(m_CurSelIndex);
        // An item whose fake reduction uses up its whole stack counts as no selection, and the
        // confirm soft key is hidden.
        if (s_CurSelItem != null
                && s_CurSelItem.m_CurStackable
                - s_CurSelItem.m_FakeReduce > 0) {
            if (s_CurSelItem.m_Descp == null) {
                // The description is set to "" before the request, so each item sends one request
                // until the reply fills it in.
                s_CurSelItem.m_Descp = "";

                CGame.s_NetComm.SendItemDescpReq(s_CurSelItem.m_DefId);
            }

            s_NameExtr = s_CurSelItem.GetWuXingStr(true) + "^"
                    + (int) s_CurSelItem.m_Quality + s_CurSelItem.m_Name
                    + "^" + (int) s_CurSelItem.m_Quality;
            SetCmpStr();

            // Only this exact subtype value appends the four m_ExpandData values.
            if (s_CurSelItem.m_SubType == 536870912) {
                s_NameExtr += (" " + s_CurSelItem.m_ExpandData[0] + "/^g" + s_CurSelItem.m_ExpandData[1]) + "^g " + s_CurSelItem.m_ExpandData[2] + "/^r" + s_CurSelItem.m_ExpandData[3] + "^r";
            }
            CGame.SetSoftKeys(4, 5);
        } else {
            CGame.SetSoftKeys(-1, 5);
        }

        if (m_Type == 1) {
            // Slot 13 leaves the cursor where it was. PaintEquip also skips this server slot.
            if (m_CurSelIndex == 13) {
            } else {
                CGame.SetCursorPos(CharacterResPos[m_CurSelIndex][0],
                        CharacterResPos[m_CurSelIndex][1]);
            }
        } else if (m_Type == 2) {
            if (m_CurSelIndex < 0) {
                m_CurSelIndex = 0;
            }
            // s_GridPos holds x,y pairs, so index k reads entries 2k and 2k+1. The array has 20
            // entries, which allows indexes 0..9.
            CGame.SetCursorPos(CPackage.s_GridPos[m_CurSelIndex * 2] + 70 - 1, CPackage.s_GridPos[m_CurSelIndex * 2 + 1] + 29 - 1);
        } else if (m_Type == 3) {
            if (m_CurSelIndex < 0) {
                m_CurSelIndex = 0;
            }
            CGame.SetCursorPos(CharacterAttribute.PET_EQUIP_CURSOR_POS[m_CurSelIndex][0],
                    CharacterAttribute.PET_EQUIP_CURSOR_POS[m_CurSelIndex][1]);
        } else {
            // The selection index is made relative to the first visible row. For example, with
            // m_NumLine 5, m_RoleRowIndex 2 and m_CurSelIndex 13, line is 3, giving row 0 and col
            // 3.
            int line = m_CurSelIndex - m_RoleRowIndex * m_NumLine;
            int row = line / m_NumLine;
            int col = line % m_NumLine;
            int[] array = getGridRect();
            // The step per column is array[0] + array[2], and per row array[1] + array[3], both
            // measured from m_StartX/m_StartY.
            int x = col * (array[0] + array[2]) + m_StartX;
            int y = row * (array[1] + array[3]) + m_StartY;
            if (isInMarketState()) {
                // Market layout draws the grid 10 pixels further right and down, so the cursor
                // shifts to match.
                x = x + 10;
                y = y + 10;
            }

            CGame.SetCursorPos(x, y);
        }
    }

    public void Expand(int num) {
        // Only the grid count changes. Items in positions beyond a smaller count stay in the map
        // but are no longer scanned.
        m_GridNum = num;
    }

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

    public void PaintEquip(Graphics g) {
        int num = AutoIncreaseMaxLevel == null ? 0
                : AutoIncreaseMaxLevel.length;
        if (CGame.s_StatePackageType != 1) {
            CGame.s_MainChar.PaintName(g, 75, 59 - 9, false);
        }

        CSpriteMgr.GetSpr(23).GetFrameWidth(0);
        boolean full = true;
        int itemBgColor = 0;
        int equipPos;
        for (int i = 0; i < m_GridNum; i++) {
            equipPos = GetEuipPosClient2Sever(i);
            if (equipPos == 13) {
                continue;
            }
            CItem item = GetItem(i);
            if (item != null) {
                // Slot 14 always draws sprite frame 89 instead of the item, and it gets no
                // background rectangle below.
                if (equipPos == 14) {
                    CSpriteMgr.GetSpr(23).PaintFrame(
                            g,
                            89,
                            CharacterResPos[i][0],
                            CharacterResPos[i][1], 0);
                } else {
                    item.Paint(g, CharacterResPos[i][0] + 1,
                            CharacterResPos[i][1] + 1, false, false);

                }

                if (item.m_Quality > 0) {
                    itemBgColor = item.GetProColor();
                } else {
                    itemBgColor = 5658709;
                }

                if (isTypeEquip(equipPos)) {
                    // num ends as the lowest m_ReMold over the occupied equip-type slots, capped
                    // by the AutoIncreaseMaxLevel length.
                    if (item.m_ReMold < num) {
                        num = item.m_ReMold;
                    }
                }
            } else {
                if (isTypeEquip(equipPos)) {
                    full = false;
                }

                if (equipPos == 14) {
                    CSpriteMgr.GetSpr(23).PaintFrame(
                            g,
                            89,
                            CharacterResPos[i][0],
                            CharacterResPos[i][1], 0);
                    itemBgColor = 5658709;
                } else {
                    CFont.setBitMapFontTpye(g, 7820825, 0, -1);
                    CFont.drawString(
                            g,
                            StringRes.EQUP_POS_TIPS[i],
                            CharacterResPos[i][0] + 9,
                            CharacterResPos[i][1] + 9, 3);
                    itemBgColor = 5658709;
                }
            }

            if (equipPos != 14) {
                COMMON.PaintRectWithCorner(
                        g,
                        CharacterResPos[i][0],
                        CharacterResPos[i][1],
                        18,
                        18,
                        -1,
                        262144,
                        itemBgColor,
                        -1,
                        -1,
                        false, -1);
            }
        }

        // The remold count shows only when every slot passing isTypeEquip is filled and the
        // minimum is above zero.
        if (full && num > 0) {
            CFont.setBitMapFontTpye(g,
                    -4426732, -13032703, -1);
            CFont.drawString(g,
                    "(" + num + ")",
                    CharacterResPos[14][0] + 9 + 4,
                    CharacterResPos[14][1] + 9, 6);
        }

        if (CPackage.s_CurActor.m_type == 0) {
            COMMON.PaintActorEffectInStatePackage(g, CPackage.s_CurActor);
        }
    }

    public static void PaintPetAttri(Graphics g) {

        COMMON.paintInforBorder(g, 23, 35, 194, 239, false, null, false, false, null);
        CFont.setBitMapFontTpye(g, 0, -13870883, -1);
        COMMON.PaintGrid(g, 25, 37, 180, 234, 13, new int[]{1, 1});

        int pIndex = CPet.s_targetID;

        // This draws 13 rows starting at CPet.s_targetID, which acts as the scroll offset. Indexes
        // from 33 upward draw nothing.
        for (int i = 0; i < 13; i++) {
            CFont.setBitMapFontTpye(g, 16179625, -13032703, -1);

            if (pIndex < 30) {
                CFont.drawString(g, CPet.PET_ATTRI_STRING[pIndex], 30, i * 18 + 41);

                if (pIndex == 0) {
                    // 宠物品质
                    CFont.drawString(g, CPet.getQualityByValue((int) CPet.s_attriValue[pIndex]), 120, i * 18 + 41, 4);
                } else if (pIndex >= 24 && pIndex < 29) {
                    // Values at indexes 24..28 are hundredths of a percent. For example, 1234
                    // shows as "12.34%".
                    CFont.drawString(g, (int) CPet.s_attriValue[pIndex] / 100 + "." + (int) CPet.s_attriValue[pIndex] % 100 + "%", 120, i * 18 + 41, 4);
                } else if (pIndex == 2) {
                    // The value at index 2 selects a string counted from id 1279.
                    CFont.drawString(g, CGame.getNString((int) CPet.s_attriValue[pIndex] + 1279),
                            120, i * 18 + 41, 4);
                } else {
                    CFont.drawString(g, "" + CPet.s_attriValue[pIndex],
                            120, i * 18 + 41, 4);
                }

                ++pIndex;
            } else if (pIndex >= 30 && pIndex < 33) {
                if (pIndex == 32) {
                    CFont.drawString(g, CPet.PET_ATTRI_STRING[pIndex],
                            30, i * 18 + 41);

                    // The row at index 32 shows the value at index 33 over the value at index 32.
                    CFont.drawString(g, CPet.s_attriValue[pIndex + 1] + "/" + CPet.s_attriValue[pIndex],
                            120, i * 18 + 41, 4);
                } else {
                    CFont.drawString(g, CPet.PET_ATTRI_STRING[pIndex],
                            30, i * 18 + 41);
                    CFont.drawString(g, "" + CPet.s_attriValue[pIndex],
                            120, i * 18 + 41, 4);
                }

                ++pIndex;
            }
        }
        // The scroll bar range is the attribute count minus the 13 visible rows.
        COMMON.paintScrollBar(g, 207, 39, 8, 234, CPet.s_targetID, CPet.PET_ATTRI_STRING.length - 13, CPet.s_equipSelectMode);
    }

    public void PaintPetEquip(Graphics g) {
        COMMON.PaintRectWithCorner(g, 40, 50, 48, 48, 220, true, 942557518);

        CFont.setFontType((byte) 0);
        g.setColor(16179625);
        CFont.drawString(g, CPet.s_petName, 40 + (48 >> 1), 103, 1);
        CFont.setFontType((byte) 1);

        if (CPackage.s_ShowPet != null && CPackage.s_ShowPet._sprite != null) {
            CPackage.s_ShowPet.PaintSprite(g, 40 + (48 >> 1), 50 + 48 - (48 >> 2));
            CPackage.s_ShowPet.UpdateSpriteAnim();
            // The full 240x320 clip is restored after the sprite draw, so later drawing is not cut
            // by any clip the sprite set.
            g.setClip(0, 0, 240, 320);
        }

        for (int i = 0; i < 5; ++i) {
            CItem item = GetItem(i);
            if (item != null && item.m_Pos >= 0 && item.m_Pos < 5) {
                item.Paint(g, DEF.PET_EQUIP_CURSOR_POS[item.m_Pos][0] + 3,
                        DEF.PET_EQUIP_CURSOR_POS[item.m_Pos][1] + 1, false, false);
            } else if (item == null) {
                CFont.setBitMapFontTpye(g, 7820825, 0, -1);
                // An empty slot shows its label from string id 587 + slot.
                CFont.drawString(g, CGame.getNString(i + 587), DEF.PET_EQUIP_CURSOR_POS[i][0] + 9, DEF.PET_EQUIP_CURSOR_POS[i][1] + 9, 3);
            }
            COMMON.PaintSingleItemBg(g, DEF.PET_EQUIP_CURSOR_POS[i][0], DEF.PET_EQUIP_CURSOR_POS[i][1]);
        }
    }

    public static void PaintShopOrMarket(Graphics g) {
        if (isInMarketState()) {
            COMMON.paintInforBorder(g, 20, 62, 202, 213, false, "", false);
            CGame.s_TopPack.paintGridAndItem(g, 36, 78, 70, 30, 1, 2);

            CFont.setBitMapFontTpye(g, 16179625, 16179625, -1);

            String text = CGame.getNString(918) + ":";
            String num = CGame.s_MyPackage.m_GridNum - CGame.s_MyPackage.GetFreeGridNum() + "/" + CGame.s_MyPackage.m_GridNum;

            // Shop 888 shows the VIP EXP value instead of the used/total grid count.
            if (s_NpcShopId == 888) {
                text = CGame.getNString(1530) + ":";
                num = s_VIPshopCanGetEXP + "";
            }

            CFont.drawString(g, text + num, 240, 280, 24);
        } else {
            CGame.s_TopPack.PaintCommon(g);
        }
    }

    /**
     * Market layout applies only in package state 2, with gold type 0, 5 or 6, or gold type 2 at
     * shop 888.
     */
    public static boolean isInMarketState() {
        return CGame.s_StatePackageType == 2
                && (s_GoldType == 0 || s_GoldType == 5
                || s_GoldType == 6 || (s_GoldType == 2 && s_NpcShopId == 888));
    }

    public static boolean isInTicketState() {
        return CGame.s_StatePackageType == 2 && (s_GoldType == 12);
    }

    /**
     * Slots 8, 10, 12 and above are not equipment for the full-set check in PaintEquip.
     */
    public static boolean isTypeEquip(int pos) {
        return pos == 0
                || pos == 1
                || pos == 2
                || pos == 3
                || pos == 4
                || pos == 5
                || pos == 6
                || pos == 7
                || pos == 9
                || pos == 11;
    }
}
