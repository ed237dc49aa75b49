package lormetia.gamevn.mini;

import javax.microedition.lcdui.Graphics;

public class CPackage implements DATA, IUnitDef{
    public static String[] INCRE_PACK_POS;
    public static int s_CurMenuIndex;
    public static int[] s_Menus;
    public static int s_MenusType;
    public static int s_TabIndex;
    public static int[] s_Tabflag;
    public static CItem s_CurSelItem;
    public static CItem s_LastSelItem;
    public static CItem s_ItemToBeIncrease;
    public static String s_IncreasePress0Text;
    public static int s_IncreaseType;
    public static boolean s_ShowIncreaseEffect;
    public static int s_curShopMoneyAmount;
    public static int s_GoldType = 2;
    public static boolean s_ExtraFlag = false;
    public static boolean s_AutoIntensify = false;
    /**
     * One flag per slot of the increase panel; -1 marks a slot that is painted as frame 213.
     */
    public static int[] s_includeSubTypeFlag = new int[10];
    /**
     * Ten slot offsets stored as x, y pairs: slot i uses entries 2i and 2i+1.
     */
    public static int[] s_GridPos = new int[20];
    /**
     * -1 means no item is chosen; case 226 toggles between -1 and the increase pack's current
     * index.
     */
    public static int s_ItemBeChoosePos = -1;
    public int m_CurSelIndex = 0;
    public static CItem s_CurExeItem;

    /**
     * Same as the full overload with n2 = -1.
     */
    public static boolean LocalModifyPack(boolean b, final CPackage p, final CItem item, final int n, final boolean b2) {
        return LocalModifyPack(b, p, item, n, b2, -1);
    }

    public static boolean LocalModifyPack(final boolean b, final CPackage packEx, final CItem item, final int n, final boolean b2, final int n2) {
        boolean b3 = false;
        if (b) {
            if (b2) {
                item.m_Pos = -1;
            }
            // The whole amount n is reserved as a local fake reduction before the add is
            // attempted, so the item already shows fewer units while the move is pending.
            item.m_FakeReduce += n;
            // The code treats the return value as the part of n that was not placed; (byte)n wraps
            // above 127, so n = 200 is passed as -56.
            final int checkAddItem = packEx.CheckAddItem(item, (byte)n, n2);
            // A return equal to n means nothing was placed, so a reminder is shown.
            if (checkAddItem == n) {
                InitRemind(CGame.getNString(1038), 0);
            }
            // Only the part that did not fit is given back to the item; with n = 5 and a return of
            // 2, the fake reduction rises by 3 in total.
            if (checkAddItem > 0) {
                item.m_FakeReduce -= checkAddItem;
            }
            b3 = true;
        }
        else {
            // In the removal direction the slot index comes from the item's record against
            // s_MyPackage; a negative result leaves packEx unchanged and the method returns false.
            final int setRecoverRec = item.SetRecoverRec(CGame.s_MyPackage, n);
            if (setRecoverRec >= 0) {
                b3 = true;
                packEx.RemoveItem(setRecoverRec);
            }
        }
        // Both directions leave the package sub-state at 0 and re-place the active cursor, even
        // when nothing moved.
        CGame.s_SubStateInPackage = 0;
        if (CGame.s_ActivePack != null) {
            CGame.s_ActivePack.SetCursorPos();
        }
        return b3;
    }

    public boolean HasQhStone() {
        return true;
    }

    public void PaintIncreasePack(final Graphics graphics) {
        CGame.s_sprUi.PaintFrame(graphics, 100, 70, 29, 0);
        // Centred on a 240-wide screen; a frame 100 pixels wide gives x = 70.
        CGame.s_sprUi.PaintFrame(graphics, 201, (240 - CGame.s_sprUi.GetFrameWidth(201) >> 1), 131, 0);
        CFont.setBitMapFontTpye(graphics, -4426732, -13032703, 4);
        CFont.drawString(graphics, CGame.getNString(1013), 120, 135, 1);
        for (int i = 0; i < 10; ++i) {
            final int[] array = new int[4];
            CGame.s_sprUi.GetFrameRect(100, i, array, 0);
            final int n = 70 + s_GridPos[i * 2];
            final int n2 = 29 + s_GridPos[i * 2 + 1];
            // A slot flagged -1 is drawn as frame 213 with no label or item; any other value gets
            // the position label and the slot's item.
            if (s_includeSubTypeFlag[i] == -1) {
                CGame.s_sprUi.PaintFrame(graphics, 213, n, n2, 0);
            }
            else {
                CFont.setBitMapFontTpye(graphics, 7820825, 0, -1);
                // The label is centred in the slot using half of that frame's width and height.
                CFont.drawString(graphics, CPackage.INCRE_PACK_POS[i], n + (array[2] >> 1), n2 + (array[3] >> 1), 3);
                final CItem item = this.GetItem(i);
                if (item != null) {
                    item.Paint(graphics, n, n2, false, true);
                }
            }
        }
        if (this.HasQhStone() && CGame.s_SubStateInPackage == 0) {
            // Type 1 has two buttons at x 53 and 128, with text at 83 and 158; other types have
            // one centred at x 120.
            if (s_IncreaseType == 1) {
                CGame.s_sprUi.PaintFrame(graphics, 201, 53, 320 - CGame.s_sprUi.GetFrameHeight(201) - 2, 0);
                CGame.s_sprUi.PaintFrame(graphics, 201, 128, 320 - CGame.s_sprUi.GetFrameHeight(201) - 2, 0);
            }
            else {
                CGame.s_sprUi.PaintFrame(graphics, 201, 120 - (CGame.s_sprUi.GetFrameWidth(201) >> 1), 320 - CGame.s_sprUi.GetFrameHeight(201) - 2, 0);
            }
            CFont.setBitMapFontTpye(graphics, -4426732, -13032703, 4);
            // Only type 1 sets the first button text here; other types keep whatever
            // s_IncreasePress0Text already holds.
            switch (s_IncreaseType) {
                case 0:{ break; }
                case 1:
                    s_IncreasePress0Text = CGame.getNString(1015);
                    break;
            }
            if (s_IncreaseType == 1) {
                CFont.drawString(graphics, s_IncreasePress0Text, 83, 320 - CGame.s_sprUi.GetFrameHeight(201) + 2 + 2, 1);
                CFont.drawString(graphics, s_AutoIntensify ? CGame.getNString(1016) : CGame.getNString(277), 158, 320 - CGame.s_sprUi.GetFrameHeight(201) + 2 + 2, 1);
            }else{
                CFont.drawString(graphics, s_IncreasePress0Text, 120, 320 - CGame.s_sprUi.GetFrameHeight(201) + 2 + 2, 1);
            }
        }
        else {
            CGame.s_sprUi.SetCurrentPalette(1);
            CGame.s_sprUi.PaintFrame(graphics, 103, 0, 0, 0);
            CGame.s_sprUi.SetCurrentPalette(0);
        }
        // Frame 100 is painted a second time so it sits above the slots, buttons and text drawn
        // since the first pass.
        CGame.s_sprUi.PaintFrame(graphics, 100, 70, 29, 0);
        if (s_ShowIncreaseEffect) {
            // The effect only advances while this method is being painted, and it turns itself off
            // once the animation ends.
            CGame.s_IncreaseAnim.update();
            // The effect is anchored to slot 0 plus 9 pixels on each axis.
            CGame.s_IncreaseAnim.draw(graphics, 70 + s_GridPos[0] + 9, 29 + s_GridPos[1] + 9, 0, 0);
            if (CGame.s_IncreaseAnim.isAnimEnd()) {
                s_ShowIncreaseEffect = false;
            }
        }
    }

    public int UpdateCursorIncrease(final boolean b) {
        int n = 0;
        final int cursorDir = GetCursorDir();
        if (cursorDir != -1) {
            final int n2 = CPackage.INCREASE_CURSOR_CONTROL[this.m_CurSelIndex][cursorDir];
            // -1 in the cursor table means the move leaves the grid: the index goes back to 0 and
            // 2 is returned to the caller; 0 means the cursor stayed in the grid or did not move.
            if (n2 == -1) {
                this.m_CurSelIndex = 0;
                n = 2;
            }
            else {
                this.m_CurSelIndex = n2;
                this.SetCursorPos();
            }
        }
        return n;
    }

    public static void RespIncreaseResult(final int n, final int n2, final int n3) {
        // The item is fetched before the map is cleared and fake reductions are undone; the input
        // afterwards is based on this reference.
        final CItem item = CGame.s_MyPackage.GetItem(n);
        CGame.s_IncreasePack.m_ItemMap.clear();
        CGame.s_MyPackage.RecoverAllFakeReduce();
        // The slot is put back only while sub-state 47 is active with package type 3; outside it
        // the state is just reset.
        if (CGame.CurSubStateIs(47) && 3 == CGame.s_StatePackageType) {
            CGame.s_MyPackage.m_IsFake = true;
            if (item != null) {
                IncreaseInput(item, n2, n3);
            }
        }
    }

    public static void RespIncreaseMultiResult(final int n, final int n2, final int n3, final int n4) {
        final CItem item = CGame.s_MyPackage.GetItem(n);
        // Only a result with n4 == 0 resets the map and the fake reductions, so later results with
        // non-zero n4 add onto the existing state.
        if (n4 == 0) {
            CGame.s_IncreasePack.m_ItemMap.clear();
            CGame.s_MyPackage.RecoverAllFakeReduce();
        }
        if (CGame.CurSubStateIs(47) && 3 == CGame.s_StatePackageType) {
            CGame.s_MyPackage.m_IsFake = true;
            if (item != null) {
                IncreaseInput(item, n2, n3);
            }
        }
    }


    /**
     * Only inside sub-state 47 with package type 3 is the increase state discarded and play
     * resumed.
     */
    public static void IncreaseCancel() {
        if (CGame.CurSubStateIs(47) && 3 == CGame.s_StatePackageType) {
            CGame.s_IncreasePack.m_ItemMap.clear();
            CGame.s_MyPackage.RecoverAllFakeReduce();
            CGame.initGamePlaying();

        }
    }

    public static void PaintMenus(final Graphics graphics) {
        if (CPackage.s_Menus != null) {
            final String[] array = new String[CPackage.s_Menus.length];
            for (int i = 0; i < array.length; ++i) {
                // Entries are numbered from 1 so the label matches the number key that selects it.
                array[i] = (i + 1) + "." + CGame.getString(0, s_Menus[i]);
            }
            COMMON.paintInforBorder(graphics, array, 135, s_CurMenuIndex, true, true);
        }
    }

    public static void UpdateMenus() {
        if (CPackage.s_Menus != null) {
            final int length = s_Menus.length;
            // Number keys pick entries directly: key 1 selects index 0, which matches the 1-based
            // labels drawn by PaintMenus.
            final int index = CGame.GetNumByKey() - 1;
            if (index >= 0 && index < length) {
                s_CurMenuIndex = index;
                DoMenuAction();
            }
            else {
                updateSCurMenuIndexTouchRect(length, 0);
                updateSCurMenuIndexUD(length);
                // This key mask runs the highlighted action; the mask below leaves the menu.
                if (CGame.isKeyPressed(196608)) {
                    DoMenuAction();
                    CGame.b_touchMenuChoosed = false;
                    // Package type 6 with no active pack closes the menu after the action.
                    if (CGame.s_StatePackageType == 6 && CGame.s_ActivePack == null) {
                        CGame.s_SubStateInPackage = 0;
                    }
                    CGame.s_refreshFlag = 3;
                }
                else if (CGame.isKeyPressed(262144)) {
                    if(s_MenusType == 18 ){
                        CGame.s_SubStateInPackage = 5;
                    }else{
                        CGame.s_SubStateInPackage = 0;
                    }
                    CGame.s_refreshFlag = 3;
                }

            }
        }
    }
    
    /**
     * The action runs immediately, so the menu is never shown for this call.
     */
    public static void setAndActiveMenu(int[] n, int index){
        s_Menus = n;
        s_CurMenuIndex = index;
        DoMenuAction();
    }
    
    public static void DoMenuAction() {
        // A current index past the end of the list does nothing; every valid action requests a
        // repaint and re-places the cursor first.
        if (s_CurMenuIndex > s_Menus.length - 1) {
            return;
        }
        
        CGame.s_refreshFlag = 3;
        if (CGame.s_ActivePack != null) {
            CGame.s_ActivePack.SetCursorPos();
        }
        switch (CPackage.s_Menus[CPackage.s_CurMenuIndex]) {
            default: { break; }
            case 44: { //取消
                // Menu type 18 returns to sub-state 5 instead of 0, the same as the back key in
                // UpdateMenus.
                if(s_MenusType == 18 ){
                    CGame.s_SubStateInPackage = 5;
                }else{
                    CGame.s_SubStateInPackage = 0;
                }
                break;
            }
            case 62: { //装备
                // Outside package type 8, pet equipment leads to pet selection and other items are
                // rigged only when CanRigOn allows it; in type 8 only pet equipment is fitted.
                if (CGame.s_StatePackageType != 8) {
                    if(!s_CurSelItem.isPetEquip()){
                        if (CanRigOn()) {
                            SendRigRequest();
                        }
                    }else{
                        CGame.s_NetComm.sendQueryAllPetInfo();
                        CPet.setSubState(2);
                    }
                    CGame.s_SubStateInPackage = 0;
                    CGame.s_refreshFlag = 3;
                    break;
                }else{
                    if (s_CurSelItem.isPetEquip()) {
                        CGame.s_NetComm.sendFitoutPetEquip(CPet.s_petSelectIndex, s_CurSelItem.m_DefId, s_CurSelItem.m_Pos);
                    }
                    CGame.s_SubStateInPackage = 0;
                    CGame.s_refreshFlag = 3;
                    break;
                }
            }
            case 63: {//拆分
                if (CPackage.s_CurSelItem.m_CurStackable > 1) {
                    InitGetNum(CGame.getNString(1025), 3, 1, CPackage.s_CurSelItem.m_CurStackable, false, false);
                    break;
                }
                InitRemind(CGame.getNString(1026), 3);
                break;
            }
            case 67: {//使用
                if (CPackage.s_CurSelItem != null) {
                    // Items with bit 0x4000 in their subtype are used on a pet: directly when
                    // package type is 8, otherwise through pet selection.
                    if((CPackage.s_CurSelItem.m_SubType & 0x4000) == 16384){
                        if(CGame.s_StatePackageType == 8){
                            if(CPackage.s_CurSelItem.m_DefId == 30029){
                                CInputForm.Start((byte) 13);
                                break;
                            }
                            CGame.s_NetComm.sendPetUseItem(CPackage.s_CurSelItem, CPet.s_petSelectIndex);
                            CGame.s_SubStateInPackage = 0;
                            break;
                        }
                        CGame.s_NetComm.sendQueryAllPetInfo();
                        CPet.setSubState(1);
                        break;
                    }
                    // This item opens the unbinding choice instead of being used at once; case 66
                    // later applies s_LastSelItem to the slot chosen there.
                    if(CPackage.s_CurSelItem.m_DefId == 30108){
                        InitUnbindingChoose();
                        break;
                    }
                    CGame.s_NetComm.sendUseItem(CPackage.s_CurSelItem, CGame.m_targActor);
                    CGame.s_SubStateInPackage = 0;
                    break;
                }
                break;
            }
            case 65: { //卸下
                if (CGame.s_StatePackageType != 8) {
                    CGame.s_NetComm.sendUnRigItem(CPackage.s_CurSelItem.m_DefId, CPackage.s_CurSelItem.m_Pos);
                    // The item is remembered while the wait screen is up.
                    CPackage.s_CurExeItem = CPackage.s_CurSelItem;
                    CGame.showWait(3);
                }else{
                    CGame.s_NetComm.sendUnFitoutPetEquip(CPet.s_petSelectIndex, CPackage.s_CurSelItem.m_DefId, CPackage.s_CurSelItem.m_Pos);
                }
                break;
            }
            case 66: {
                if (s_LastSelItem != null && CPackage.s_CurSelItem != null) {
                    CGame.s_NetComm.sendUseItem(s_LastSelItem, CPackage.s_CurSelItem.m_Pos);
                    QuitUnbindingChoose();
                    CGame.s_refreshFlag = 3;

                    break;
                }
                break;
            }
            case 287:{//请求镶嵌
                CGame.s_NetComm.sendScripRequest(2);
                s_ItemToBeIncrease = s_CurSelItem;
                break;
            }
            case 288:{//踢出
                CGame.s_NetComm.sendScripRequest(1);
                s_ItemToBeIncrease = s_CurSelItem;
                break;
            }
            case 291:{//赠送
                CSocialUi.s_CurSelPlayer = CGame.s_MainChar;
                CGame.s_NetComm.sendGetSocialMenu(291);
                CGame.s_SubStateInPackage = 0;
                break;
            }
            case 294: {//精炼
                if ( s_CurSelItem != null) {
                    CGame.s_NetComm.sendScripRequest(3);
                    s_ItemToBeIncrease = s_CurSelItem;
                }
                break;
            }
            case 293: {//洗练
                if ( s_CurSelItem != null) {
                    CGame.s_NetComm.sendScripRequest(4);
                    s_ItemToBeIncrease = s_CurSelItem;
                }
                break;
            }
            case 314: {
                if (CPackage.s_CurSelItem.m_IsBind == 1) {
                    InitRemind(CGame.getNString(1027), 0);
                    break;
                }
                // Units already reserved by fake reductions cannot be offered again; a stack of 5
                // with 2 reserved allows 1 to 3.
                final int n = CPackage.s_CurSelItem.m_CurStackable - CPackage.s_CurSelItem.m_FakeReduce;
                if (n > 1) {
                    InitGetNum(CGame.getNString(1028), 7, 1, n, false, false);
                    break;
                }
                if (CGame.s_MyTrans.GetFreePos(CPackage.s_CurSelItem) == -1) {
                    InitRemind(CGame.getNString(1029), 0);
                    break;
                }
                LocalModifyPack(true, CGame.s_MyTrans, CPackage.s_CurSelItem, 1);
                break;
            }
            case 193: {
                // The quantity input appears only for unbound stacks; anything else removes one
                // unit at a time.
                if (CPackage.s_CurSelItem.m_CurStackable > 1 && CPackage.s_CurSelItem.m_IsBind == 0) {
                    InitGetNum(CGame.getNString(1030), 8, 1, CPackage.s_CurSelItem.m_CurStackable, false, false);
                    break;
                }
                LocalModifyPack(false, CGame.s_MyTrans, CPackage.s_CurSelItem, 1);
                break;
            }
            case 194: {
                if (CPackage.s_CurSelItem.m_CurStackable > 1) {
                    InitGetNum(CGame.getNString(1031), 11, 1, CPackage.s_CurSelItem.m_CurStackable, false, false);
                    break;
                }
                CGame.s_NetComm.sendPutInItem((byte)1, CPackage.s_CurSelItem.m_DefId, CPackage.s_CurSelItem.m_Pos, 1);
                CGame.s_SubStateInPackage = 0;
                CPackage.s_CurExeItem = CPackage.s_CurSelItem;
                CGame.showWait(3);
                break;
            }
            case 195: {
                if (CPackage.s_CurSelItem.m_CurStackable > 1) {
                    InitGetNum(CGame.getNString(1032), 12, 1, CPackage.s_CurSelItem.m_CurStackable, false, false);
                    break;
                }
                CGame.s_NetComm.sendPutInItem((byte)0, CPackage.s_CurSelItem.m_DefId, CPackage.s_CurSelItem.m_Pos, 1);
                CGame.s_SubStateInPackage = 0;
                CPackage.s_CurExeItem = CPackage.s_CurSelItem;
                CGame.showWait(3);
                break;
            }
            case 196: {
                IncreaseInput(CPackage.s_CurSelItem, -1, -1);
                break;
            }
            case 197: {
                IncreaseOutput(CPackage.s_CurSelItem, -1);
                break;
            }
            case 198: {
                CInputForm.Start((byte) 11);
                break;
            }
            case 199: {
                CInputForm.Start((byte) 12);
                break;
            }

            case 200: { //购买
                // In the market with the extra flag and bit 2 set on the current tab, the item is
                // handled as a single purchase. This writes to the item itself, so the value stays
                // 1 for later actions on it.
                if(isInMarketState() && s_ExtraFlag && (s_Tabflag[s_TabIndex] & 2) == 2){
                    s_CurSelItem.m_TotalStackable = 1;
                }
                if (s_CurSelItem.m_TotalStackable <= 1) {
                    InitRemind(Utils.formatString(CGame.getNString(1019), String.valueOf(CPackage.s_CurSelItem.m_BuyPrice), CPackage.s_CurSelItem.m_Name), 1);
                    break;
                }else {
                	int n15 = 0;
                	String title = CGame.getNString(1020);
					// At least one unit must be affordable at the shop balance; otherwise a
					// message is shown and the menu closes.
					if (s_curShopMoneyAmount >= s_CurSelItem.m_BuyPrice) {
						int leftMoney = s_curShopMoneyAmount;
						if (s_CurSelItem.m_BuyPrice > 0) {
							n15 = leftMoney / s_CurSelItem.m_BuyPrice;
						}
						if (n15 > s_CurSelItem.m_CurStackable) {
							n15 = s_CurSelItem.m_CurStackable;
						}
					} else {
						CGame.showMessageBox(CGame.getNString(1505) + COMMON.HUOBI_STR[s_GoldType] + CGame.getNString(1506));
						CGame.s_SubStateInPackage = 0;
						break;
					}
					// The quantity offered first is the whole stack for supply items and 1 for
					// everything else.
					if(s_CurSelItem.IsSupplyItem()){
						n15 = s_CurSelItem.m_CurStackable;
					}else{
						n15 = 1;
					}
					
					InitGetNum(title + CPackage.s_CurSelItem.m_BuyPrice, 1, n15, CPackage.s_CurSelItem.m_CurStackable, false, true);
                    break;
                }
            }
            case 201: {
                CGame.s_NetComm.sendSellAllGreenEquip();
                CGame.showWait();
                CGame.s_SubStateInPackage = 0;
                CGame.s_refreshFlag = 3;
                break;
            }
            case 202: {
                CGame.s_NetComm.sendSellAllWhiteEquip();
                CGame.showWait();
                CGame.s_SubStateInPackage = 0;
                CGame.s_refreshFlag = 3;
                break;
            }
            case 265: { //出售
            	// For this subtype in ticket state, the sell price is taken from the buy price of
            	// the same item id in the top pack.
            	if(isInTicketState() && s_CurSelItem.m_SubType == 1073741824){
            		CItem tempItem = CGame.s_TopPack.GetItemById(s_CurSelItem.m_DefId);
            		if(tempItem != null){
            			s_CurSelItem.m_SellPrice = tempItem.m_BuyPrice;
            		}
            	}
                // A zero sell price blocks the sale.
                if (s_CurSelItem.m_SellPrice == 0) {
                	CGame.showMessageBox(CGame.getNString(1507));
                    CGame.s_SubStateInPackage = 0;
                    break;
                }
                if (s_CurSelItem.m_CurStackable > 1) {
                    InitGetNum(CGame.getNString(1021) + s_CurSelItem.m_SellPrice, 2, 1, s_CurSelItem.m_CurStackable, false, false);
                    break;
                }
                InitRemind(Utils.formatString(CGame.getNString(1022), String.valueOf(s_CurSelItem.m_SellPrice), COMMON.HUOBI_STR[s_CurSelItem.m_SellGoldType], s_CurSelItem.m_Name), 2);
                break;
            }
            case 203: {
                if (s_CurSelItem.m_Type == 1) {
                    InitRemind(Utils.formatString(CGame.getNString(1023), String.valueOf(s_CurSelItem.m_BuyPrice), CPackage.s_CurSelItem.m_Name), 18);
                    break;
                }
                InitGetNum(CGame.getNString(1020) + s_CurSelItem.m_BuyPrice, 18, 1, s_CurSelItem.m_CurStackable, false, true);
                break;
            }
            case 204: {
                if (s_CurSelItem.m_Type == 1) {
                    InitRemind(Utils.formatString(CGame.getNString(1024), String.valueOf(CPackage.s_CurSelItem.m_BuyPrice), CPackage.s_CurSelItem.m_Name), 19);
                    break;
                }
                InitGetNum(CGame.getNString(1020) + s_CurSelItem.m_BuyPrice, 19, 1, s_CurSelItem.m_CurStackable, false, true);
                break;
            }
            case 227: {
                CGame.s_NetComm.sendRefreshBag();
                CGame.s_SubStateInPackage = 0;
                CGame.s_refreshFlag = 3;
                break;
            }
            case 228: {
                CGame.s_NetComm.sendRefreshDepotPack();
                CGame.s_SubStateInPackage = 0;
                CGame.s_refreshFlag = 3;
                break;
            }
            case 225: {
                InitInfor(false, null, null, true);
                break;
            }
            case 226:{//选中合成物品
                // Choosing the same slot again clears the choice.
                CPackage.s_ItemBeChoosePos = s_ItemBeChoosePos == CGame.s_IncreasePack.m_CurSelIndex ? -1 : CGame.s_IncreasePack.m_CurSelIndex;
                CGame.s_SubStateInPackage = 0;
                System.out.println("s_ItemBeChoose = " + s_ItemBeChoosePos );
                break;
            }
            case 439: {
                // When both subtype bits are present, the first test decides and mode 1 is sent.
                if (s_CurSelItem.HasSubType(67108864)) {
                    CGame.s_NetComm.sendGemCompound((byte)1);
                    break;
                }
                if (s_CurSelItem.HasSubType(32768)) {
                    CGame.s_NetComm.sendGemCompound((byte)2);
                    break;
                }
                break;
            }
            case 473:{//批量合成
                System.out.println("s_ItemBeChoose = " + CGame.getString(0, 473) + "   发送批量合成请求");
                CGame.s_NetComm.CMD_CS_OPEN_BATCHHECHENG(s_CurSelItem.m_DefId);
                break;
            }
            case 474:{
                CGame.s_NetComm.sendUseAllItem(s_CurSelItem, CGame.m_targActor);
                CGame.s_SubStateInPackage = 0;
                break;
            }
            case 438: {//改名
                if (s_CurSelItem.m_IsBind == 1) {
                    CGame.showMessageBox(CGame.getNString(802));
                } else {
                    CInputForm.Start((byte) 53);
                }
                CGame.s_SubStateInPackage = 0;
                break;
            }
            case 238: {
                if (CGame.s_ActivePack == CGame.s_MyEquipPack) {
                    CGame.s_NetComm.sendRepairGold(CPackage.s_CurSelItem, false, (byte)1);
                    break;
                }
                CGame.s_NetComm.sendRepairGold(CPackage.s_CurSelItem, false, (byte)0);
                break;
            }
            case 239: {
                CGame.s_NetComm.sendRepairGold(null, true, (byte)0);
                break;
            }
        }
    }

 
    
    /**
     * The index wraps at both ends: with 4 entries, up from 0 goes to 3 and down from 3 goes to 0.
     */
    public static void updateSCurMenuIndexUD(int length) {
    	length -= 1;
        if (CGame.isKeyPressed(16384)) {
            s_CurMenuIndex -= 1;
            if(s_CurMenuIndex < 0){
            	s_CurMenuIndex = length;
            }
        }
        else if (CGame.isKeyPressed(32768)) {
        	s_CurMenuIndex += 1;
            if(s_CurMenuIndex > length){
            	s_CurMenuIndex = 0;
            }
        }
    }
}
