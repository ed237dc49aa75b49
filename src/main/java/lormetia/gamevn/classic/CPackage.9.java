/*
 * Drives the item-package screens: it paints a ten-slot increase grid and moves its cursor,
 * applies or cancels increase results, shows a numbered pop-up menu, and turns the chosen menu id
 * into network requests, number or confirmation prompts, or sub-state changes. The work is
 * coordinated through static fields. s_Menus and s_CurMenuIndex pick the action, s_CurSelItem is
 * the item it acts on, and CGame.s_SubStateInPackage together with CGame.s_refreshFlag decide what
 * is shown next. UpdateMenus reads keys and calls DoMenuAction, and setAndActiveMenu runs an
 * action without any key input. getMaxRow and getGridRect give layout numbers for one package
 * instance.
 */
package lormetia.gamevn.classic;

import javax.microedition.lcdui.Graphics;

public class CPackage implements DATA, IUnitDef {
    /**
     * Index into s_Menus. PaintMenus highlights it and DoMenuAction runs the id stored at it.
     */
    public static int s_CurMenuIndex;
    /**
     * Item that DoMenuAction acts on. It must be set before any menu id whose case reads its
     * fields, because most cases use it without a null check.
     */
    public static CItem s_CurSelItem = null;
    /**
     * Remembered when an unequip or single put-in request is sent and the wait screen is shown.
     */
    public static CItem s_CurExeItem = null;
    public static CItem s_ItemToBeIncrease = null;
    public static CItem s_LastSelItem = null;
    /**
     * Read only by PaintIncreasePack, where the value 1 sets the prompt text when an increase
     * stone is present.
     */
    public static int s_IncreaseType;
    /**
     * One-shot flag. PaintIncreasePack plays s_IncreaseAnim while it is set and clears it when the
     * animation ends.
     */
    public static boolean s_ShowIncreaseEffect = false;
    /**
     * Total slot count, used with m_NumLine to compute rows in getMaxRow.
     */
    public int m_GridNum;
    /**
     * Cursor slot in the increase grid. UpdateCursorIncrease moves it through a direction table
     * and resets it to 0 when the cursor leaves the grid.
     */
    public int m_CurSelIndex = 0;
    public int m_NumLine;
    public static int s_GoldType = 2;
    public static String s_IncreasePress0Text;
    /**
     * Offsets for the ten increase slots as x,y pairs: slot i uses entries i*2 and i*2+1.
     */
    public static int[] s_GridPos = new int[20];
    public static int s_TabIndex;
    public static boolean s_ExtraFlag = false;
    public static int[] s_Menus;
    public static int s_MenusType;
    /**
     * Per-slot flags for the increase grid. A value of -1 makes the slot draw frame 217 instead of
     * an item.
     */
    public static int[] s_includeSubTypeFlag = new int[10];
    /**
     * Per-tab bit flags. The buy action checks bit 2 of the current tab's entry.
     */
    public static int[] s_Tabflag;
    /**
     * Money available for a shop purchase. It is compared with the item's buy price and divided by
     * it to find the largest quantity.
     */
    public static int s_curShopMoneyAmount;
    /**
     * Scroll positions, reset to 0 when menu id 225 opens the info view.
     */
    public static int SLIP_CUR_Y;
    public static int SLIP_END_Y;
    /**
     * Slot chosen through menu id 226, or -1 when no slot is chosen.
     */
    public static int s_ItemBeChoosePos = -1;

    /**
     * Slots are drawn first, the frame-104 overlay at the grid origin (25,110) is painted over
     * them, and the effect animation is drawn last so it stays on top.
     */
    public void PaintIncreasePack(Graphics g) {
        for (int i = 0; i < 10; ++i) {
            int[] rect = new int[4];
            CGame.s_sprUi.GetFrameRect(104, i, rect, 0);
            // Each slot is offset from the grid origin (25,110). For example, slot 3 reads
            // s_GridPos[6] and s_GridPos[7].
            int x = 25 + s_GridPos[i * 2] + 0;
            int y = 110 + s_GridPos[i * 2 + 1];
            // A -1 flag means the slot takes no item, so a fixed frame is drawn and GetItem is not
            // called.
            if (s_includeSubTypeFlag[i] == -1) {
                CGame.s_sprUi.PaintFrame(g, 217, x, y, 0);
            } else {
                CFont.setBitMapFontTpye(g, -4426732, 0, -1);
                CItem item = this.GetItem(i);
                if (item != null) {
                    x = x + 0;
                    item.Paint(g, x, y, false, true);
                }
            }
        }

        // The prompt text is only replaced when a stone is present, the package is in sub-state 0
        // and the increase type is 1; in any other case the previous text is kept.
        if (HasQhStone()) {
            if (CGame.s_SubStateInPackage == 0) {
                switch (s_IncreaseType) {
                    case 1:
                        s_IncreasePress0Text = CGame.getNString(1015);
                        break;
                }
            }
        }

        CGame.s_sprUi.PaintFrame(g, 104, 25 + 0, 110 - 0, 0);

        // update() advances the animation before it is drawn, and the flag is cleared after the
        // last frame so the effect plays once per trigger.
        if (s_ShowIncreaseEffect) {
            CGame.s_IncreaseAnim.update();
            CGame.s_IncreaseAnim.draw(g, 25 + 0 + s_GridPos[0] + 29, 85 + 29 + s_GridPos[1], 0, 0);
            if (CGame.s_IncreaseAnim.isAnimEnd()) {
                s_ShowIncreaseEffect = false;
            }
        }
    }

    /**
     * Returns 0 when the cursor stays in the grid (moved or not), and 2 when the direction table
     * says the move leaves the grid.
     */
    public int UpdateCursorIncrease(boolean isSupportTouch) {
        CGame.updateAspect(20, 240);
        int nGetCursorDir = GetCursorDir();
        // -1 from GetCursorDir means no direction this call, so nothing changes.
        if (nGetCursorDir == -1) {
            return 0;
        }

        // The table row is the current slot and the column is the direction. Each entry is the
        // target slot, or -1 for an exit.
        int nCurSel = INCREASE_CURSOR_CONTROL[this.m_CurSelIndex][nGetCursorDir];
        if (nCurSel == -1) {
            this.m_CurSelIndex = 0;
            return 2;
        }

        // SetCursorPos runs only after the index changes, so the drawn cursor follows the new
        // slot.
        this.m_CurSelIndex = nCurSel;
        this.SetCursorPos();
        return 0;
    }

    /**
     * Rebuilds the increase input from a result. The item is looked up by index first, then the
     * increase map is emptied and the package's fake reductions are restored. It is put back only
     * while sub-state 47 is active with package type 3.
     */
    public static void RespIncreaseResult(int nExitIndx, int nFlag, int nType) {
        CItem CurItem = CGame.s_MyPackage.GetItem(nExitIndx);
        CGame.s_IncreasePack.m_ItemMap.clear();
        CGame.s_MyPackage.RecoverAllFakeReduce();

        // Outside sub-state 47 with package type 3, the map and fake reductions are still reset,
        // but no item is put back.
        if (CGame.CurSubStateIs(47) && CGame.s_StatePackageType == 3) {
            CGame.s_MyPackage.m_IsFake = true;
            if (CurItem != null) {
                IncreaseInput(CurItem, nFlag, nType);
            }
        }

    }

    /**
     * Same as RespIncreaseResult, but the reset only happens on step 0. Later steps add their item
     * to what earlier steps built.
     */
    public static void RespIncreaseMultiResult(int nExitIndx, int nFlag, int nType,
            int nStep) {
        CItem CurItem = CGame.s_MyPackage.GetItem(nExitIndx);
        if (nStep == 0) {
            CGame.s_IncreasePack.m_ItemMap.clear();
            CGame.s_MyPackage.RecoverAllFakeReduce();
        }

        if (CGame.CurSubStateIs(47) && CGame.s_StatePackageType == 3) {
            CGame.s_MyPackage.m_IsFake = true;
            if (CurItem != null) {
                IncreaseInput(CurItem, nFlag, nType);
            }
        }

    }

    /**
     * Undoes an increase session by emptying the map, restoring fake reductions and returning to
     * play. It does nothing outside sub-state 47 with package type 3.
     */
    public static void IncreaseCancel() {
        if (CGame.CurSubStateIs(47) && CGame.s_StatePackageType == 3) {
            CGame.s_IncreasePack.m_ItemMap.clear();
            CGame.s_MyPackage.RecoverAllFakeReduce();
            CGame.initGamePlaying();
        }

    }

    /**
     * Each entry is prefixed with its 1-based position, for example "2." for index 1, matching the
     * number keys that UpdateMenus accepts.
     */
    public static void PaintMenus(Graphics g) {
        if (s_Menus != null) {
            int num = s_Menus.length;
            String[] menuData = new String[num];
            for (int i = 0; i < num; i++) {
                menuData[i] = (i + 1) + "." + CGame.getString(0, s_Menus[i]);
            }
            COMMON.paintInforBorder(g, menuData, 250, s_CurMenuIndex, true, true);
        }
    }

    /**
     * Key input is checked in this order: a number key selects and runs an entry at once, then
     * touch and up/down move the highlight, then the two key masks either run the highlighted
     * entry or leave the menu.
     */
    public static void UpdateMenus() {
        if (s_Menus != null) {
            int num = s_Menus.length;
            // GetNumByKey is 1-based, so key 1 maps to index 0. Values outside 0..num-1, including
            // the -1 produced when no number is pressed, fall through to normal navigation.
            int nCurSelIndx = CGame.GetNumByKey() - 1;
            if (nCurSelIndx >= 0 && nCurSelIndx < num) {
                s_CurMenuIndex = nCurSelIndx;
                DoMenuAction();
                return;
            }

            updateSCurMenuIndexTouchRect(num, 0);
            updateSCurMenuIndexUD(num);
            // After the action runs, the touch-choice flag is cleared. In package type 6 with no
            // active pack, the view goes back to sub-state 0.
            if (CGame.isKeyPressed(196608)) {
                DoMenuAction();
                CGame.b_touchMenuChoosed = false;
                if (CGame.s_StatePackageType == 6) {
                    if (CGame.s_ActivePack == null) {
                        CGame.s_SubStateInPackage = 0;
                    }
                }
                CGame.s_refreshFlag = 3;
            } else if (CGame.isKeyPressed(262144)) {
                if (s_MenusType == 18) {
                    CGame.s_SubStateInPackage = 5;
                } else {
                    CGame.s_SubStateInPackage = 0;
                }
                CGame.s_refreshFlag = 3;
            }
        }
    }

    /**
     * Moves the highlight with wrap-around. With num 3, moving up from 0 goes to 2 and moving down
     * from 2 goes to 0.
     */
    public static void updateSCurMenuIndexUD(int num) {
        int lastMenu = num - 1;
        if (CGame.isKeyPressed(16384)) {
            s_CurMenuIndex = ((s_CurMenuIndex - 1) >= 0) ? s_CurMenuIndex - 1
                    : lastMenu;
        } else if (CGame.isKeyPressed(32768)) {
            s_CurMenuIndex = ((s_CurMenuIndex + 1) <= lastMenu) ? s_CurMenuIndex + 1
                    : 0;
        }
    }

    /**
     * Installs a menu list and runs the entry at index immediately, without painting or waiting
     * for a key.
     */
    public static void setAndActiveMenu(int[] menus, int index) {
        s_Menus = menus;
        s_CurMenuIndex = index;
        DoMenuAction();
    }

    /**
     * Runs the menu id at s_CurMenuIndex. The guard only rejects indexes past the end; s_Menus
     * must be non-null.
     */
    public static void DoMenuAction() {
        if (s_CurMenuIndex <= s_Menus.length - 1) {
            CGame.s_refreshFlag = 3;
            // The active pack's cursor is repositioned before the action so prompts opened below
            // start from the current slot.
            if (CGame.s_ActivePack != null) {

                CGame.s_ActivePack.SetCursorPos();
            }

            switch (s_Menus[s_CurMenuIndex]) {
                // Cancel: menu type 18 goes back to sub-state 5, every other type to 0.
                case 44:

                    // 菜单的取消
                {
                    if (s_MenusType == 18) {
                        CGame.s_SubStateInPackage = 5;
                    } else {
                        CGame.s_SubStateInPackage = 0;
                    }
                }
                break;

                // Use: SubType bit 0x4000 picks the pet-item path, and item 30108 starts choosing
                // a target for unbinding instead of being sent.
                case 67:

                    // 使用
                    if (s_CurSelItem != null) {
                        if ((s_CurSelItem.m_SubType & 0x4000) == 16384) {
                            // In the pet package (type 8) the item goes to the selected pet,
                            // except def id 30029, which opens input form 13. Elsewhere, pet info
                            // is queried and the pet UI moves to sub-state 1.
                            if (CGame.s_StatePackageType == 8) {
                                if (s_CurSelItem.m_DefId == 30029) {
                                    CInputForm.Start((byte) 13);
                                } else {
                                    CGame.s_NetComm.sendPetUseItem(s_CurSelItem, CPet.s_petSelectIndex);
                                    CGame.s_SubStateInPackage = 0;
                                }
                            } else {
                                CGame.s_NetComm.sendQueryAllPetInfo();
                                CPet.setSubState(1);
                            }
                        } else {
                            if (s_CurSelItem.m_DefId == 30108) {
                                InitUnbindingChoose();
                            } else {
                                CGame.s_NetComm.sendUseItem(s_CurSelItem, CGame.m_targActor);
                                CGame.s_SubStateInPackage = 0;
                            }
                        }
                    }
                    break;
                // Equip: pet equipment is fitted directly in the pet package, or triggers a pet
                // query and pet sub-state 2 elsewhere. Other items are sent only when CanRigOn
                // allows it.
                case 62:

                    // 装备
                {
                    if (CGame.s_StatePackageType == 8) //如果为宠物包裹
                    {
                        if (s_CurSelItem.isPetEquip()) {
                            CGame.s_NetComm.sendFitoutPetEquip(CPet.s_petSelectIndex, s_CurSelItem.m_DefId,
                                    s_CurSelItem.m_Pos);
                        }

                    } else if (s_CurSelItem.isPetEquip()) {
                        CGame.s_NetComm.sendQueryAllPetInfo();
                        CPet.setSubState(2);

                    } else if (CanRigOn()) {
                        SendRigRequest();
                    }
                    // The menu closes whichever branch ran, including when nothing was sent.
                    CGame.s_SubStateInPackage = 0;
                    CGame.s_refreshFlag = 3;
                }
                break;

                // Unequip: the pet package sends at once with no wait screen; otherwise the item
                // is remembered and the wait screen is shown.
                case 65:

                    // 卸下
                {
                    if (CGame.s_StatePackageType == 8) //如果为宠物包裹
                    {

                        CGame.s_NetComm.sendUnFitoutPetEquip(CPet.s_petSelectIndex, s_CurSelItem.m_DefId,
                                s_CurSelItem.m_Pos);
                    } else {
                        CGame.s_NetComm.sendUnRigItem(s_CurSelItem.m_DefId, s_CurSelItem.m_Pos);
                        s_CurExeItem = s_CurSelItem;
                        CGame.showWait(3);
                    }
                }
                break;
                case 63:

                    // 拆分
                {
                    // Split needs a stack of more than one. The number prompt ranges from 1 to the
                    // stack size, and a single item only gets a reminder.
                    if (s_CurSelItem.m_CurStackable > 1) {
                        InitGetNum(CGame.getNString(1025),
                                3,
                                1, s_CurSelItem.m_CurStackable, false, false);
                    } else {
                        InitRemind(CGame.getNString(1026),
                                3);
                    }
                }
                break;
                case 193:

                    // 放入包裹
                {
                    // Bound stacks skip the count prompt and move a single item locally into
                    // s_MyTrans.
                    if (s_CurSelItem.m_CurStackable > 1 && s_CurSelItem.m_IsBind == 0) {
                        InitGetNum(CGame.getNString(1030),
                                8,
                                1, s_CurSelItem.m_CurStackable, false, false);

                    } else {
                        LocalModifyPack(false, CGame.s_MyTrans, s_CurSelItem, 1);
                    }
                }
                break;

                // Put into depot with flag byte 1. Stacks ask for a count, and a single item is
                // sent immediately.
                case 194:

                    // 放入仓库
                {
                    if (s_CurSelItem.m_CurStackable > 1) {
                        InitGetNum(CGame.getNString(1031),
                                11,
                                1, s_CurSelItem.m_CurStackable, false, false);

                    } else {
                        CGame.s_NetComm.sendPutInItem((byte) 1, s_CurSelItem.m_DefId,
                                s_CurSelItem.m_Pos, 1);
                        CGame.s_SubStateInPackage = 0;

                        s_CurExeItem = s_CurSelItem;
                        CGame.showWait(3);
                    }

                }
                break;
                // Same flow as case 194, but it sends flag byte 0.
                case 195:

                    // 放入仓库
                {
                    if (s_CurSelItem.m_CurStackable > 1) {
                        InitGetNum(CGame.getNString(1032),
                                12,
                                1, s_CurSelItem.m_CurStackable, false, false);

                    } else {
                        CGame.s_NetComm.sendPutInItem((byte) 0, s_CurSelItem.m_DefId,
                                s_CurSelItem.m_Pos, 1);
                        CGame.s_SubStateInPackage = 0;

                        s_CurExeItem = s_CurSelItem;
                        CGame.showWait(3);
                    }

                }
                break;

                // Both -1 arguments are passed through to IncreaseInput unchanged.
                case 196: {
                    IncreaseInput(s_CurSelItem, -1, -1);
                }
                break;

                case 197: {
                    IncreaseOutput(s_CurSelItem, -1);
                }
                break;

                case 198: {
                    CInputForm.Start((byte) 11);
                }
                break;

                case 199: {
                    CInputForm.Start((byte) 12);
                }
                break;

                case 200:

                    // 购买
                {

                    // In market state with the extra flag and bit 2 set on the current tab, total
                    // stackable is forced to 1, which sends the item down the single-purchase
                    // reminder path.
                    if (isInMarketState()) {
                        if (s_ExtraFlag && ((s_Tabflag[s_TabIndex] & 2) == 2)) {
                            s_CurSelItem.m_TotalStackable = 1;
                        }
                    }

                    if (s_CurSelItem.m_TotalStackable > 1) {

                        // If the buyer cannot afford even one item, a message naming the currency
                        // from s_GoldType is shown and the menu closes.
                        if (s_curShopMoneyAmount < s_CurSelItem.m_BuyPrice) {
                            CGame.showMessageBox(CGame.getNString(1505) + COMMON.HUOBI_STR[s_GoldType] + CGame.getNString(1506));
                            CGame.s_SubStateInPackage = 0;
                        } else {
                            // The largest quantity is money divided by price, capped at the stack.
                            // For example, 250 money at price 30 gives 8, and with 5 in stock the
                            // cap is 5. A price of 0 skips the division and uses the stack size.
                            int maxNum = s_CurSelItem.m_BuyPrice > 0
                                    ? s_curShopMoneyAmount / s_CurSelItem.m_BuyPrice
                                    : s_CurSelItem.m_CurStackable;

                            maxNum = maxNum > s_CurSelItem.m_CurStackable
                                    ? s_CurSelItem.m_CurStackable
                                    : maxNum;
                            // Supply items default to buying as many as can be paid for, and all
                            // other items default to 1.
                            int defaultNum = s_CurSelItem.IsSupplyItem()
                                    ? maxNum
                                    : 1;
                            InitGetNum(CGame.getNString(1020) + s_CurSelItem.m_BuyPrice,
                                    1,
                                    defaultNum, maxNum, false, true);
                        }

                    } else {
                        InitRemind(
                                Utils.formatString(CGame.getNString(1019), String.valueOf(s_CurSelItem.m_BuyPrice),
                                        s_CurSelItem.m_Name),
                                1);
                    }
                }
                break;

                case 265:

                    // 出售
                {
                    // A ticket sold in ticket state takes its sell price from the buy price of the
                    // same def id in the top pack, if that pack holds it.
                    if (isInTicketState() && s_CurSelItem.m_SubType == 1073741824) // 彩票特殊处理
                    {
                        CItem item_ticket = CGame.s_TopPack.GetItemById(s_CurSelItem.m_DefId);
                        if (item_ticket != null) {
                            s_CurSelItem.m_SellPrice = item_ticket.m_BuyPrice;
                        }
                    }

                    // A sell price of 0 marks the item as unsellable: a message is shown and the
                    // menu closes.
                    if (s_CurSelItem.m_SellPrice == 0) // 不可出售
                    {
                        CGame.showMessageBox(CGame.getNString(1507));
                        CGame.s_SubStateInPackage = 0;

                    } else if (s_CurSelItem.m_CurStackable > 1) {
                        InitGetNum(CGame.getNString(1021) + s_CurSelItem.m_SellPrice,
                                2,
                                1, s_CurSelItem.m_CurStackable, false, false);
                    } else {
                        InitRemind(Utils.formatString(CGame.getNString(1022),
                                        String.valueOf(s_CurSelItem.m_SellPrice),
                                        COMMON.HUOBI_STR[s_CurSelItem.m_SellGoldType], s_CurSelItem.m_Name),
                                2);
                    }

                }
                break;
                // Items of type 1 get a confirmation reminder, and other types get a number prompt
                // from 1 to the stack size, with purpose code 18.
                case 203:

                    // 拍卖
                {
                    if (s_CurSelItem.m_Type == 1) {
                        InitRemind(Utils.formatString(CGame.getNString(1023),
                                        String.valueOf(s_CurSelItem.m_BuyPrice), s_CurSelItem.m_Name),
                                18);
                    } else {
                        InitGetNum(CGame.getNString(1020) + s_CurSelItem.m_BuyPrice,
                                18,
                                1, s_CurSelItem.m_CurStackable, false, true);
                    }

                }

                break;

                // Same split as case 203, but it uses string 1024 and purpose code 19.
                case 204:

                    // 购买
                {
                    if (s_CurSelItem.m_Type == 1) {
                        InitRemind(Utils.formatString(CGame.getNString(1024),
                                        String.valueOf(s_CurSelItem.m_BuyPrice), s_CurSelItem.m_Name),
                                19);

                    } else {
                        InitGetNum(CGame.getNString(1020) + s_CurSelItem.m_BuyPrice,
                                19,
                                1, s_CurSelItem.m_CurStackable, false, true);
                    }

                }
                break;

                // Already bound items (m_IsBind 1) only show a message. The menu closes in both
                // cases.
                case 438: {// 解绑
                    if (s_CurSelItem.m_IsBind == 1) {
                        CGame.showMessageBox(CGame.getNString(802));

                    } else {
                        CInputForm.Start((byte) 53);
                    }
                    CGame.s_SubStateInPackage = 0;

                }
                break;

                // Applies the item remembered in s_LastSelItem to the slot of the newly chosen
                // item, then leaves target-choosing mode.
                case 66: {// 解绑选择对象
                    if (s_LastSelItem != null && s_CurSelItem != null) {
                        CGame.s_NetComm.sendUseItem(s_LastSelItem, s_CurSelItem.m_Pos);
                        QuitUnbindingChoose();
                        CGame.s_refreshFlag = 3;
                    }

                }
                break;

                case 238:

                    // 修理
                {

                    // The last byte is 1 when repairing from the equipment pack and 0 from any
                    // other pack.
                    if (CGame.s_ActivePack == CGame.s_MyEquipPack) {
                        CGame.s_NetComm.sendRepairGold(s_CurSelItem, false, (byte) 1);
                    } else {
                        CGame.s_NetComm.sendRepairGold(s_CurSelItem, false, (byte) 0);
                    }

                }
                break;

                case 239:

                    // 一键修理
                {
                    // A null item with the all flag set asks for everything to be repaired.
                    CGame.s_NetComm.sendRepairGold(null, true, (byte) 0);
                }

                break;

                case 225: {// 放入界面经验瓶
                    InitInfor(false, null, null, true);
                    SLIP_CUR_Y = 0;
                    SLIP_END_Y = 0;
                }
                break;

                case 202: {// 出售白装
                    CGame.s_NetComm.sendSellAllWhiteEquip();
                    CGame.showWait();
                    CGame.s_SubStateInPackage = 0;
                    CGame.s_refreshFlag = 3;
                }
                break;

                case 201: {// 出售绿装
                    CGame.s_NetComm.sendSellAllGreenEquip();
                    CGame.showWait();
                    CGame.s_SubStateInPackage = 0;
                    CGame.s_refreshFlag = 3;
                }
                break;

                case 473: {// 批量合成
                    System.out.println("s_ItemBeChoose = " + CGame.getString(0, 473) + "   发送批量合成请求");
                    CGame.s_NetComm.CMD_CS_OPEN_BATCHHECHENG(s_CurSelItem.m_DefId);
                }
                break;

                // Toggles the chosen slot: picking slot 3 while 3 is chosen clears it to -1, and
                // picking slot 5 selects 5.
                case 226: {// 选中经验瓶
                    s_ItemBeChoosePos = (s_ItemBeChoosePos == CGame.s_IncreasePack.m_CurSelIndex)
                            ? -1
                            : CGame.s_IncreasePack.m_CurSelIndex;
                    CGame.s_SubStateInPackage = 0;
                    System.out.println("s_ItemBeChoose = " + s_ItemBeChoosePos);
                }
                break;

                case 227: {// 包裹刷新
                    CGame.s_NetComm.sendRefreshBag();
                    CGame.s_SubStateInPackage = 0;
                    CGame.s_refreshFlag = 3;
                }
                break;

                case 228: {// 仓库刷新
                    CGame.s_NetComm.sendRefreshDepotPack();
                    CGame.s_SubStateInPackage = 0;
                    CGame.s_refreshFlag = 3;
                }

                break;
                case 439: {// 宝石合成
                    // Subtype 67108864 is checked first and sends kind 1, then 32768 sends kind 2.
                    // An item with neither sends nothing.
                    if (s_CurSelItem.HasSubType(67108864)) {
                        CGame.s_NetComm.sendGemCompound((byte) 1);
                    } else if (s_CurSelItem.HasSubType(32768)) {
                        CGame.s_NetComm.sendGemCompound((byte) 2);
                    }

                }
                break;

                // The scrip requests in this case and the three that follow use kinds 2, 1, 4 and
                // 3, and each remembers the item in s_ItemToBeIncrease.
                case 287: {// 洗练
                    CGame.s_NetComm.sendScripRequest(2);
                    s_ItemToBeIncrease = s_CurSelItem;
                }
                break;

                case 288: {// 镜容
                    CGame.s_NetComm.sendScripRequest(1);
                    s_ItemToBeIncrease = s_CurSelItem;
                }
                break;
                case 293: {// 成长（宠物）
                    if (s_CurSelItem != null) {
                        CGame.s_NetComm.sendScripRequest(4);
                        s_ItemToBeIncrease = s_CurSelItem;
                    }
                }
                break;
                case 294: { // 生产
                    if (s_CurSelItem != null) {
                        CGame.s_NetComm.sendScripRequest(3);
                        s_ItemToBeIncrease = s_CurSelItem;
                    }
                }
                break;

                // Take out of s_MyTrans. The movable count is the stack minus pending fake
                // reductions; for example, a stack of 10 with 9 reduced leaves 1, which goes down
                // the single-move path.
                case 314: {// 从银挂中取出
                    if (s_CurSelItem.m_IsBind == 1) {
                        InitRemind(CGame.getNString(1027), 0);
                    } else {
                        int canMoveNum = s_CurSelItem.m_CurStackable - s_CurSelItem.m_FakeReduce;
                        // A single item is moved locally only when GetFreePos finds a free
                        // position; otherwise a reminder is shown.
                        if (canMoveNum > 1) {
                            InitGetNum(CGame.getNString(1028), 7, 1, canMoveNum, false, false);
                        } else if (CGame.s_MyTrans.GetFreePos(s_CurSelItem) == -1) {
                            InitRemind(CGame.getNString(1029), 0);
                        } else {
                            LocalModifyPack(true, CGame.s_MyTrans, s_CurSelItem, 1);
                        }
                    }
                }
                break;

                case 474: {// 批量使用
                    CGame.s_NetComm.sendUseAllItem(s_CurSelItem, CGame.m_targActor);
                    CGame.s_SubStateInPackage = 0;
                }
                break;

                // The main character becomes the selected social player before the social menu for
                // this id is requested.
                case 291: {// 决斗
                    CSocialUi.s_CurSelPlayer = CGame.s_MainChar;
                    CGame.s_NetComm.sendGetSocialMenu(291);
                    CGame.s_SubStateInPackage = 0;
                }
                break;
            }

        }

    }

    /**
     * Ceiling division of slots by slots per line. For example, 22 slots in lines of 5 give 4 + 1
     * = 5 rows. An m_NumLine of 0 throws ArithmeticException.
     */
    public int getMaxRow() {
        return m_GridNum / m_NumLine + ((m_GridNum % m_NumLine == 0) ? 0 : 1);
    }

    /**
     * Returns a fresh four-value array, so callers may change it. Defaults are 58, 58, 8 and 8.
     */
    public int[] getGridRect() {
        int[] gridRect = new int[4];
        gridRect[0] = 58;
        gridRect[1] = gridRect[0];
        gridRect[2] = 8;
        gridRect[3] = 8;
        // This branch is tested first, so package type 5 outside the bottom pack keeps the
        // defaults even in market state.
        if (CGame.s_StatePackageType == 5 && this != CGame.s_BottomPack) {
            gridRect[3] = 8;
        } else if (isInMarketState()) {// 摆摊状态下
            gridRect[0] = 197;
            gridRect[1] = 74;
            gridRect[2] = 9;
            gridRect[3] = 8;
        }
        return gridRect;
    }
}
