package lormetia.gamevn.mini;

import javax.microedition.lcdui.Graphics;

public class CPackage implements DATA, IUnitDef {

    public static String TIP_HUOBI_BUZHU;
    /**
     * The starting capacities and expansion costs here are fed to getExpandCost for the bag and
     * the depot.
     */
    public static int sInitPackCa = 30;
    public static int sExpandPackFirstCost = 50;
    public static int sExpandPackAddCost = 20;
    public static int sInitDepotCa = 20;
    public static int sExpandDepotFirstCost = 20;
    public static int sExpandDepotAddCost = 15;
    public static CItem s_LastSelItem;
    public static CItem s_CurSelItem;
    public static CItem s_CurExeItem;
    public static String s_MotionTitle;
    public static String s_RemindMsg;
    public static String s_ItemName;
    public static int s_SinglePrice;
    public static int s_ConfirmEventId;
    public static int s_ConfirmType;
    public static int s_CurMenuIndex;
    public static int s_CurInputNum;
    public static int s_MaxInputNum;
    public static byte[] s_Digits;
    public static int s_MaxDigs;
    public static boolean s_IsMultDigit;
    public static int s_MyTransGold;
    /**
     * Only gold types 0, 5 and 6 are checked before buying. The default 2 skips every balance
     * check.
     */
    public static int s_GoldType = 2;
    public static int s_OtherGold = 0;
    public static int s_TabIndex;
    public static int s_WeaponPlayType;
    public static String s_ConsumeCurrency;
    public static int s_curShopMoneyAmount;
    public static int s_IncreaseType;
    public static int s_TransStep;
    public static boolean s_ShowBuyPrice = false;
    public static int s_ComposeAmount;
    public static int s_MaxComposeAmount;
    public static int[] s_Menus;
    public static int s_MenusType;
    public static int s_TotalMaxNum = 0;
    public static int s_BindMaxNum = 0;
    public static int s_NonBindMaxNum = 0;
    public static int s_BindType = 0;

    public static void PaintGetNum(Graphics g) {
        int dest_x;
        int dest_y;
        if (s_IsMultDigit) {
            COMMON.paintInforBorder(g, (240 - 126) >> 1, (320 - 80) >> 1, 126, 80,
                    true, s_MotionTitle, true);
            // The digits are 12 px apart and centred across a width of 240. For example, 5 digits
            // take 60 px, so they start at x = 90.
            dest_x = (240 - 12 * s_MaxDigs) >> 1;
            dest_y = 320 >> 1;

            for (int i = 0; i < s_MaxDigs; ++i) {
                CFont.setBitMapFontTpye(g, 16179625, 0x0, -1);
                CFont.drawString(g, (s_Digits[i]) + "", dest_x + 12 * i, dest_y);
            }
            dest_y = (320 >> 1) + 4;
            CGame.arraw_UpDown.update();
            // Both arrows are shifted by the cursor index times 12 so they sit below and above the
            // digit being edited.
            CGame.arraw_UpDown.draw(g, dest_x + s_CurMenuIndex * 12, dest_y + 10, 0, 0);
            CGame.arraw_UpDown.draw(g, dest_x + s_CurMenuIndex * 12, dest_y - 10, 2, 0);
        } else {
            COMMON.paintInforBorder(g, "", CGame.sMenuYC, s_CurMenuIndex, 142,
                    true, s_MotionTitle, true);
            g.setColor(0);
            g.drawRect(71, 129, 17, 17);

            if (s_CurSelItem != null) {
                dest_x = 72;
                dest_y = 130;
                s_CurSelItem.Paint(g, dest_x, dest_y, true, false);

                String str = s_CurSelItem.m_Name;
                CFont.setBitMapFontTpye(g, 16179625, 0x0,
                        -1);
                int tw = CFont.getStringWidth(str);
                COMMON.DrawPageRollRToL(g, str, tw, 100, 125, 70, 14, false);

                // The price shown is the unit price times the chosen count. For example, 30 × 4
                // shows 120. A sell price of 0 is not shown.
                if (s_ShowBuyPrice) {
                    CFont.drawString(g, CGame.getNString(451) + ":" + s_CurSelItem.m_BuyPrice * s_CurInputNum, 100,
                            140);
                } else if (s_CurSelItem.m_SellPrice != 0) {
                    CFont.drawString(g, CGame.getNString(451) + ":" + s_CurSelItem.m_SellPrice * s_CurInputNum, 100,
                            140);
                }
            } else {
                CFont.setBitMapFontTpye(g, 16179625, 0x0,
                        -1);
                // Types 27, 28 and 29 are the expansion prompts handled by the same cases in
                // DoConfirmAction. Each cost is worked out from the count being entered.
                if (s_ConfirmType == 27) {
                    CFont.drawString(g, CGame.getNString(1278), 100, 125);
                    int gold = getExpandCost(CGame.s_MyPackage, sInitPackCa, sExpandPackFirstCost,
                            sExpandPackAddCost, s_CurInputNum);
                    CFont.drawString(g, CGame.getNString(495) + ":" + gold, 100, 140);
                } else if (s_ConfirmType == 28) {
                    CFont.drawString(g, CGame.getNString(1278), 100, 125);
                    int gold = getExpandCost(CGame.s_DepotPackage, sInitDepotCa, sExpandDepotFirstCost,
                            sExpandDepotAddCost, s_CurInputNum);
                    CFont.drawString(g, CGame.getNString(495) + ":" + gold, 100, 140);
                } else if (s_ConfirmType == 29) {
                    CFont.drawString(g, CGame.getNString(1278), 100, 125);
                    int gold = CPet.getExpandCost(s_CurInputNum);
                    CFont.drawString(g, CGame.getNString(495) + ":" + gold, 100, 140);
                }
            }
            COMMON.PaintRectWithCorner(g, 129, 157, 22, 13, 0xdb, -1, 0x40000, 0x7F706D, 0x40000, false, 0x98100C09);
            g.setColor(0x1F88FF);
            CFont.drawString(g, s_CurInputNum + "", 134, 156);
            CFont.setBitMapFontTpye(g, 16179625, 0x0,
                    -1);
            CFont.drawString(g, CGame.getString(0, 69), 74, 155);
            CGame.arraw2.update();
            CGame.arraw2.draw(g, 120, 157, 0, 0);
            CGame.arraw2.draw(g, 161, 157, 1, 0);
        }

    }

    public static void UpdateGetNum() {
        if (CGame.isKeyPressed(0x40000)) {
            CGame.s_SubStateInPackage = 0;
        } else {

            int findprice = 0;
            // findprice is the largest count the player may enter. It is only worked out from
            // money when the top pack is active and an item is selected. Otherwise the plain
            // s_MaxInputNum cap applies.
            boolean flag = (CGame.s_ActivePack == CGame.s_TopPack
                    && s_CurSelItem != null);
            if (flag) {
                if (CGame.s_StatePackageType == 5) {
                    findprice = CPlayer.s_Gold;
                } else if (CGame.s_StatePackageType == 6) {
                    findprice = s_MaxInputNum;
                } else if (CGame.s_StatePackageType == 3 && s_MaxInputNum > 1) {
                    findprice = s_MaxInputNum;
                } else {
                    // The affordable count is shop money divided by unit price, with integer
                    // division. For example, 250 money at a price of 30 gives 8. A price of 0 or
                    // less gives 0 so the division never runs on it.
                    findprice = (s_CurSelItem.m_BuyPrice > 0)
                            ? s_curShopMoneyAmount / s_CurSelItem.m_BuyPrice : 0;
                }
                // Whatever the source, the cap ends up within 0..s_MaxInputNum.
                if (findprice > s_MaxInputNum) {
                    findprice = s_MaxInputNum;
                } else if (findprice < 0) {
                    findprice = 0;
                }
            } else {
                findprice = s_MaxInputNum;
            }
            if (s_IsMultDigit) {
                // Up and down wrap the digit under the cursor within 0..9. Left and right move the
                // cursor but stop at the ends.
                if (CGame.isKeyPressed(0x4004)) {
                    ++s_Digits[s_CurMenuIndex];
                    if (s_Digits[s_CurMenuIndex] > 9) {
                        s_Digits[s_CurMenuIndex] = 0;
                    }
                } else if (CGame.isKeyPressed(0x8100)) {
                    --s_Digits[s_CurMenuIndex];
                    if (s_Digits[s_CurMenuIndex] < 0) {
                        s_Digits[s_CurMenuIndex] = 9;
                    }
                } else if (CGame.isKeyHold(0x2040)) {
                    ++s_CurMenuIndex;
                    if (s_CurMenuIndex >= s_MaxDigs) {
                        s_CurMenuIndex = s_MaxDigs - 1;
                    }
                } else if (CGame.isKeyHold(0x1010)) {
                    --s_CurMenuIndex;
                    if (s_CurMenuIndex < 0) {
                        s_CurMenuIndex = 0;
                    }
                } else if (CGame.isKeyPressed(0x30000)) {
                    // 最后的确认
                    s_CurInputNum = GetMultiDigtNum(s_Digits);

                    // 检测输入数量是否超过上限
                    if (s_CurInputNum > findprice) {
                        // InitRemind also resets s_CurInputNum to 1 and switches to sub-state 4.
                        // The next prompt therefore starts fresh.
                        InitRemind(CGame.getNString(1040), 0);
                        return;
                    }
                    DoConfirmAction(s_ConfirmType);
                }
            } else {
                int menuCount = (CGame.sMenuYC).length;

                updateSCurMenuIndexTouchRect(menuCount, 0);
                UpdateGetNumTouchRect(findprice);
                updateSCurMenuIndexUD(menuCount);

                // Stepping below 1 wraps to the cap. For example, with a cap of 5 the count goes 1
                // → 5. If the cap is 0 the count becomes 0.
                if (CGame.isKeyHold(0x1010)) {
                    --s_CurInputNum;
                    if (s_CurInputNum <= 0) {
                        s_CurInputNum = findprice;
                    }
                } else if (CGame.isKeyHold(0x2040)) {
                    // Stepping past the cap wraps supply items and item-less prompts back to 1.
                    // Other items stay pinned at the cap.
                    ++s_CurInputNum;
                    if (s_CurInputNum > findprice) {
                        if (s_CurSelItem != null) {
                            if (s_CurSelItem.IsSupplyItem()) {// 补给品 回到 1
                                s_CurInputNum = 1;
                            } else {
                                s_CurInputNum = findprice;
                            }
                        } else {
                            s_CurInputNum = 1;
                        }
                    }
                } else if (CGame.isKeyPressed(0x30000)) {
                    // Menu entry 0 is the confirm choice. The panel closes whichever entry was
                    // picked.
                    if (s_CurMenuIndex == 0) {
                        DoConfirmAction(s_ConfirmType);
                    }
                    CGame.s_SubStateInPackage = 0;
                    // A pet bar expansion prompt sends the pet screen back to state 1 on both
                    // confirm and cancel.
                    if (s_ConfirmType == 29) {
                        CPet.changeState(1);
                    }
                }
            }
        }
    }

    /**
     * Batch compose opens at amount 0 with bind type 2, the option that
     * UpdateBitchComposeTypeTouchRect maps to s_TotalMaxNum.
     */
    public static void InitBitchCompose() {
        s_ComposeAmount = 0;
        s_BindType = 2;
        if (CGame.GetCurSubState() == 47) {
            CGame.s_SubStateInPackage = 6;
        }
    }

    public static void PaintBitchCompose(Graphics g) {
        String itemName = s_CurSelItem.m_Name;
        String costItemName = s_ItemName;
        COMMON.paintInforBorder(g, "", CGame.sMenuYC, s_CurMenuIndex, 142,
                true, CGame.getString(0, 473), true);

        CFont.setBitMapFontTpye(g, 16179625, -6924519,
                -1);

        CFont.drawString(g, CGame.getString(0, 477),
                55, 136, 0x10 | 4);
        CFont.drawString(g,
                CGame.getString(0, 478), 55, 150,
                0x10 | 4);
        CFont.drawString(g,
                CGame.getString(0, 479), 55, 164,
                0x10 | 4);

        int strw = CFont.getStringWidth(costItemName);
        CFont.drawString(g, costItemName, 120, 122, 0x10 | 1);

        int tw = CFont.getStringWidth(CGame.getString(0, 479));
        // The cost line is amount × unit price followed by the currency text. For example, 3 × 20
        // shows "60" and then the currency.
        CFont.drawString(g, s_ComposeAmount * s_SinglePrice + s_ConsumeCurrency, tw + 55, 164,
                0x10 | 4);

        COMMON.PaintRectWithCorner(g, 130, 136, 42, 16, 0xdb, -1, 0x40000, 0x7F706D, 0x40000, false, 0x98100C09);
        COMMON.PaintRectWithCorner(g, 130, 150, 42, 16, 0xdb, -1, 0x40000, 0x7F706D, 0x40000, false, 0x98100C09);

        g.setColor(0x1F88FF);
        // The label id is 480 plus the bind type, so types 0..2 read strings 480..482.
        CFont.drawString(g, CGame.getString(0, 480 + s_BindType), 151,
                137, 1);
        CFont.drawString(g, s_ComposeAmount + "", 151, 151, 1);

        CGame.arraw2.update();
        CGame.arraw2.draw(g, 121, 137, 0, 0);
        CGame.arraw2.draw(g, 181, 137, 1, 0);

        CGame.arraw2.draw(g, 121, 151, 0, 0);
        CGame.arraw2.draw(g, 181, 151, 1, 0);
    }

    public static void UpdateBitchCompose() {
        if (CGame.isKeyPressed(0x40000)) {
            CGame.s_SubStateInPackage = 0;
        } else {
            int menuCount = (CGame.sMenuYC).length;

            updateSCurMenuIndexTouchRect(menuCount, 0);
            UpdateBitchComposeTypeTouchRect(3);
            UpdateBitchComposeGetNumTouchRect(s_MaxComposeAmount);
            updateSCurMenuIndexUD(menuCount);
            if (CGame.isKeyPressed(0x30000)) {
                if (s_CurMenuIndex == 0) {
                    // The bind type goes to the server together with the amount. The panel is
                    // closed on both confirm and cancel.
                    CGame.s_NetComm.CMD_CS_BATCHHECHENG_CONFIRM(s_CurSelItem.m_DefId, s_ComposeAmount, s_BindType);
                }
                CGame.s_SubStateInPackage = 0;
            }
        }
    }

    /**
     * The bind type cycles within 0..maxType-1 in both directions. Each type picks its own limit:
     * 0 non-bound, 1 bound, 2 total. A negative limit counts as 0. The amount is reset to 0 so it
     * never exceeds the new limit.
     */
    public static void UpdateBitchComposeTypeTouchRect(int maxType) {
        int[][] ints = CGame.getLandscapeTouchRect(2, 100, 131, 30, 20, 42);
        for (int i = 0; i < 2; i++) {
            if (CGame.pointerInRect(CGame.s_ConsCurrentX, CGame.s_ConsCurrentY, ints[i])) {
                if (i == 0) {
                    --s_BindType;
                    if (s_BindType < 0) {
                        s_BindType = maxType - 1;
                    }
                } else {
                    ++s_BindType;
                    if (s_BindType > maxType - 1) {
                        s_BindType = 0;
                    }
                }
                if (s_BindType == 0) {
                    s_MaxComposeAmount = s_NonBindMaxNum;
                } else if (s_BindType == 1) {
                    s_MaxComposeAmount = s_BindMaxNum;
                } else if (s_BindType == 2) {
                    s_MaxComposeAmount = s_TotalMaxNum;
                }
                if (s_MaxComposeAmount < 0) {
                    s_MaxComposeAmount = 0;
                }
                s_ComposeAmount = 0;
                // Only one touch rect is handled per frame.
                break;
            }

        }

    }

    /**
     * The parameter has the same name as the static field and hides it inside this method. The
     * amount wraps within 0..limit. For example, with a limit of 4, stepping down from 0 gives 4.
     */
    public static void UpdateBitchComposeGetNumTouchRect(
            int s_MaxComposeAmount) {
        int[][] ints = CGame.getLandscapeTouchRect(2, 100, 151, 30, 20, 42);

        for (int i = 0; i < 2; i++) {
            if (CGame.pointerInRect(CGame.s_ConsCurrentX, CGame.s_ConsCurrentY, ints[i])) {
                if (i == 0) {
                    --s_ComposeAmount;
                    if (s_ComposeAmount < 0) {
                        s_ComposeAmount = s_MaxComposeAmount;
                    }
                } else {
                    ++s_ComposeAmount;
                    if (s_ComposeAmount > s_MaxComposeAmount) {
                        s_ComposeAmount = 0;
                    }
                }
                break;
            }
        }

    }

    /**
     * Menu index 0 (confirm) is preselected. The two-argument overload passes -1 as the event id.
     */
    public static void InitRemind(String message, int confirmType, int eventId) {
        s_ConfirmEventId = eventId;
        s_ConfirmType = confirmType;
        s_CurInputNum = 1;
        s_RemindMsg = message;
        CGame.s_SubStateInPackage = 4;
        CGame.s_refreshFlag = 3;
        CGame.SetSoftKeys( 4, 5);
        s_CurMenuIndex = 0;
    }

    public static void InitRemind(String message, int confirmType) {
        InitRemind(message, confirmType, -1);
    }

    public static void PaintRemind(Graphics g) {
        if (s_RemindMsg != null) {
            // Type 0 is a plain notice with a single prompt. Every other type shows a
            // confirm/cancel menu.
            if (s_ConfirmType == 0) {
                CGame.paintPrompt1(g, CGame.getString(177), s_RemindMsg);
            } else {
                COMMON.paintInforBorder(g, s_RemindMsg, CGame.sMenuYC,
                        s_CurMenuIndex, 142, true, CGame.getString(177), true);
            }
        }
    }

    public static void UpdateRemind() {
        if (s_RemindMsg != null) {
            if (s_ConfirmType != 0) {
                int menuCount = (CGame.sMenuYC).length;
                updateSCurMenuIndexTouchRect(menuCount, 0);
                updateSCurMenuIndexUD(menuCount);
            }
            if (CGame.isKeyPressed(0x30000)) {
                // Type 0 runs DoConfirmAction(0), which does nothing. In effect, confirming a
                // notice only closes it.
                if (s_ConfirmType == 0) {
                    CGame.s_SubStateInPackage = 0;
                    CGame.s_refreshFlag = 3;
                    DoConfirmAction(s_ConfirmType);
                    s_RemindMsg = null;
                } else if (s_CurMenuIndex == 0) {
                    CGame.s_SubStateInPackage = 0;
                    DoConfirmAction(s_ConfirmType);
                    s_RemindMsg = null;
                } else {
                    s_RemindMsg = null;
                    CGame.s_SubStateInPackage = 0;
                    CGame.s_refreshFlag = 3;
                }
            } else if (CGame.isKeyPressed(0x40000) || CGame.getInforBorderTouchAction()) {
                s_RemindMsg = null;
                CGame.s_SubStateInPackage = 0;
                CGame.s_refreshFlag = 3;
            }
        }

    }

    /**
     * The lower pane switches to the pet tool package with menu set 18. The item that was selected
     * is kept in s_LastSelItem.
     */
    public static void InitUnbindingChoose() {
        CGame.s_SubStateInPackage = 5;
        CGame.s_BottomPack = CGame.s_PetToolPackage;
        s_Menus = PACK_MENUS[18];
        s_MenusType = 18;
        s_LastSelItem = s_CurSelItem;
        UpdateBindToolInBag();
    }

    public static void QuitUnbindingChoose() {
        // Only undoes InitUnbindingChoose, so a second call does nothing.
        if (CGame.s_BottomPack == CGame.s_PetToolPackage) {
            CGame.s_BottomPack = CGame.s_MyPackage;
            CGame.s_ActivePack = CGame.s_BottomPack;
            CGame.s_SubStateInPackage = 0;
        }
    }

    /**
     * Cases that break end in the shared tail, which records the item, shows wait screen 3 and
     * closes the panel. Cases that return skip all of that.
     */
    public static void DoConfirmAction(int pType) {
        if (pType == 0) {
            return;
        }
        switch (pType) {
            case 1: {
                // The balance is checked against one unit's buy price. Type 0 checks s_RmbGold,
                // while types 5 and 6 check s_OtherGold and show different messages.
                if (s_GoldType == 0 && CPlayer.s_RmbGold < s_CurSelItem.m_BuyPrice) {
                    CGame.showMessageBox(TIP_HUOBI_BUZHU);
                    return;
                }
                if (s_GoldType == 5 && s_OtherGold < s_CurSelItem.m_BuyPrice) {
                    CGame.showMessageBox(CGame.getNString(1043));
                    return;
                }
                if (s_GoldType == 6 && s_OtherGold < s_CurSelItem.m_BuyPrice) {
                    CGame.showMessageBox(CGame.getNString(1044));
                    return;
                }
                // Count and tab are sent as bytes. Values above 127 do not arrive unchanged.
                CGame.s_NetComm.sendNPCBuy(s_CurSelItem.m_DefId, (byte) s_CurInputNum, (byte) s_TabIndex);
                break;
            }
            case 2: {
                CGame.s_NetComm.sendNPCSell(s_CurSelItem.m_DefId, (byte) s_CurInputNum, s_CurSelItem.m_Pos);
                break;
            }
            case 3: {
                CGame.s_NetComm.sendDisItem(s_CurSelItem.m_DefId, (byte) s_CurInputNum, s_CurSelItem.m_Pos);
                break;
            }
            case 4: {
                // Trade gold is only stored locally here and no message is sent.
                s_MyTransGold = s_CurInputNum;
                CGame.s_SubStateInPackage = 0;
                return;
            }
            case 5: {
                // The last argument is 1 when the item sits in the equipment pack and 0 otherwise.
                if (CGame.s_ActivePack == CGame.s_MyEquipPack) {
                    CGame.s_NetComm.sendRepairItem(s_CurSelItem, false, (byte) 1);
                } else {
                    CGame.s_NetComm.sendRepairItem(s_CurSelItem, false, (byte) 0);
                }
                break;
            }
            case 6: {
                // A null item with the second argument true is sent for the repair-all request.
                CGame.s_NetComm.sendRepairItem(null, true, (byte) 0);
                break;
            }
            case 7: {
                // Trade slots are changed locally without waiting for the server. This is why the
                // shared tail is skipped.
                LocalModifyPack(true, CGame.s_MyTrans, s_CurSelItem, s_CurInputNum);
                return;
            }
            case 8: {
                LocalModifyPack(false, CGame.s_MyTrans, s_CurSelItem, s_CurInputNum);
                return;
            }
            case 9: {
                CGame.s_NetComm.sendDealSure(CGame.s_MainChar.m_CharId);
                s_TransStep = 3;
                break;
            }
            case 10: {
                CGame.s_NetComm.sendDealCancel(CGame.s_MainChar.m_CharId);
                CGame.showWait(4);
                return;
            }
            case 11: {
                // Cases 11 and 12 differ only in the leading flag, 1 or 0.
                CGame.s_NetComm.sendPutInItem((byte) 1, s_CurSelItem.m_DefId, s_CurSelItem.m_Pos, (byte) (s_CurInputNum));
                break;
            }
            case 12: {
                CGame.s_NetComm.sendPutInItem((byte) 0, s_CurSelItem.m_DefId, s_CurSelItem.m_Pos, (byte) (s_CurInputNum));
                break;
            }
            case 13: {
                CGame.s_NetComm.sendDepotGold((byte) 1, s_CurInputNum);
                CGame.s_SubStateInPackage = 0;
                return;
            }
            case 14: {
                CGame.s_NetComm.sendDepotGold((byte) 0, s_CurInputNum);
                CGame.s_SubStateInPackage = 0;
                return;
            }
            case 15: {
                LocalModifyPack(true, CGame.s_IncreasePack, s_CurSelItem, s_CurInputNum);
                return;
            }
            case 16: {
                LocalModifyPack(false, CGame.s_IncreasePack, s_CurSelItem, s_CurInputNum);
                return;
            }
            case 18: {
                // The balance check is the same as for type 0 in case 1, and then the player list
                // search page opens.
                if (s_GoldType == 0 && CPlayer.s_RmbGold < s_CurSelItem.m_BuyPrice) {
                    CGame.showMessageBox(TIP_HUOBI_BUZHU);
                    return;
                }
                CSocialUi.SetListSubState(2);
                CGame.ClearPageData();
                CGame.s_NetComm.sendPlayerListSearch((byte) 2, 0,
                        CSocialUi.MAX_LINES[0]);
                CGame.showWait();
                return;
            }
            case 19: {
                CSocialUi.SetListSubState(1);
                CGame.ClearPageData();
                CGame.s_NetComm.sendPlayerListSearch((byte) 2, 0,
                        CSocialUi.MAX_LINES[0]);
                CGame.showWait();
                return;
            }
            case 20: {
                CGame.s_NetComm.sendIntensifyItem(s_IncreaseType, false, (byte) 1);
                return;
            }
            case 21: {
                // 技能 : 确认
                CSkill skill = CSkill.GetSkill(s_ConfirmEventId);
                if (skill != null) {
                    if (!skill.IsInCD()) {
                        CGame.s_MainChar.AttTarget(skill);
                    } else {
                        CGame.updateSysMsg(CGame.getNString(214));
                    }
                    CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
                }
                return;
            }
            case 22: {
                CGame.s_NetComm.sendWeaponPlayConfirm(s_CurSelItem.m_DefId, s_CurSelItem.m_Pos, s_WeaponPlayType);
                return;
            }
            case 23: {
                CGame.s_NetComm.sendSellAllWhiteEquip();
                break;
            }
            case 24: {
                CGame.s_NetComm.sendSellAllGreenEquip();
                break;
            }
            case 27: {
                // Storage kind 0 is the bag and 2 is the depot, matching prompt types 27 and 28.
                CGame.s_NetComm.sendExpandStorage(0, s_CurInputNum);
                return;
            }
            case 28: {
                CGame.s_NetComm.sendExpandStorage(2, s_CurInputNum);
                return;
            }
            case 29: {
                CGame.s_NetComm.sendExpandPetBar(s_CurInputNum);
                return;
            }
            default: {
                break;
            }
        }
        s_CurExeItem = s_CurSelItem;
        CGame.showWait(3);
        CGame.s_SubStateInPackage = 0;
        CGame.s_refreshFlag = 3;
    }

    /**
     * Passes false as the last flag.
     */
    public static boolean LocalModifyPack(boolean isAdd, CPackage tPack,
            CItem item, int index) {
        return LocalModifyPack(isAdd, tPack, item, index, false);
    }
}
