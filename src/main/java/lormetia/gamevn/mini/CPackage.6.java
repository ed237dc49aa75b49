package lormetia.gamevn.mini;

import javax.microedition.lcdui.Graphics;

//Thông tin các đồ vật trong túi
public class CPackage implements DATA, IUnitDef {

/**
 * Gold type sent with shop requests, where type 9 sets the last flag of sendEnterShop.
 */
public static int s_GoldType = 2;
public static boolean s_ExtraFlag = false;
public static int s_NpcShopId = 0;
public static boolean s_ShowBuyPrice = false;//false ban ra true mua vao
public static int s_ItemBeChoosePos = -1;

public static CItem s_CurSelItem;
public static CItem s_CurExeItem;
public static boolean s_IsOnInputGold;

public static void UpdateNormalCursor() {

    /**
     * Update tab for shop
     */
    if (2 == CGame.s_StatePackageType) {
        UpdateShopTab();

        // In the shop, key 32768 with nothing focused enters the top pack. The return stops the
        // same press from also reaching the pack below.
        if (CGame.isKeyPressed(32768) && CGame.s_ActivePack == null) {
            CGame.s_ActivePack = CGame.s_TopPack;
            CGame.s_ActivePack.SetCursorPos();

            return;
        }
    }


    if (CGame.isKeyPressed(262144)
            || CGame.updateRightSoftKeyTouchRect()) {
        CGame.s_curDepth = 0;
        CGame.PopSubState();
        // Closing the package also tells the server to close auto intensify for the current
        // s_IncreaseType.
        CGame.s_NetComm.sendAutoIntensifyToClose(s_IncreaseType);
    } else {
        //----------------------------------------------------------------
        //BOTTOM
        //---------------------------------------------------------------
        if (CGame.s_BottomPack != null && !s_isBottomInvisible
                && CGame.s_StatePackageType != 1
                && CGame.s_BottomPack.updateCursorTouchRect()) {
            // Touching one pack resets the other pack's selection to its first slot.
            CGame.s_TopPack.m_CurSelIndex = 0;
            CGame.s_ActivePack = CGame.s_BottomPack;
            CGame.s_BottomPack.SetCursorPos();
        }

        //----------------------------------------------------------------
        //TOP
        //----------------------------------------------------------------
        if (CGame.s_TopPack != null && !CGame.b_touchMenuChoosed &&
                CGame.s_TopPack.updateCursorTouchRect()) {
            CGame.s_BottomPack.m_CurSelIndex = 0;
            CGame.s_ActivePack = CGame.s_TopPack;
            CGame.s_TopPack.SetCursorPos();

        }

        if (CGame.s_ActivePack != null) {
            int ret = CGame.s_ActivePack.UpdateCursor(true);
            if (isInMarketState() && s_NpcShopId == 888 && s_ExtraFlag && (s_Tabflag[s_TabIndex] & 1) == 1) {
                // Runs after UpdateCursor so these soft keys override any the pack set this frame.
                CGame.SetSoftKeys(483, 5);
            }
            if (ret > 0) {
                if (CGame.s_BottomPack != null && CGame.s_TopPack != null) {
                    if (ret == 1) {
                        // ret 1 from the top pack drops focus from both packs, so the shop tab
                        // keys, which need s_ActivePack == null, take input again.
                        if (CGame.s_ActivePack == CGame.s_TopPack) {
                            CGame.s_ActivePack = null;
                        } else {
                            CGame.s_ActivePack = CGame.s_TopPack;
                            CGame.s_ActivePack.SetCursorPos();
                        }
                    }//-------------- Left end ----------
                    else if (ret == 2) {
                        if (CGame.s_ActivePack == CGame.s_TopPack) {
                            // When the bottom pack is hidden, moving down from the top leaves no
                            // pack focused instead of entering it.
                            if (!s_isBottomInvisible) {
                                CGame.s_ActivePack = CGame.s_BottomPack;
                                CGame.s_ActivePack.SetCursorPos();
                            } else {
                                CGame.s_ActivePack = null;
                            }
                        }
                    }//-------------- Right end ----------
                    else {
                        // Any other positive ret toggles focus between the two packs.
                        CGame.s_ActivePack = (CGame.s_ActivePack == CGame.s_TopPack) ? CGame.s_BottomPack : CGame.s_TopPack;
                        CGame.s_ActivePack.SetCursorPos();
                    }
                    // Returns so the attribute cursor below does not also handle this frame's
                    // input after a pack switch.
                    return;
                } else {
                    if (CGame.s_StatePackageType == 1) {
                        s_CurSelItem = null;
                        CGame.s_ActivePack = null;
                    } else if (CGame.s_StatePackageType == 7) {
                        // (-100, -100) puts the cursor off screen while no pack is focused.
                        CGame.SetCursorPos(-100, -100);
                        CGame.s_ActivePack = null;
                        CPet.s_equipSelectMode = false;
                    }
                }
            }
        } else {
            if (CGame.s_StatePackageType == 7) {
                UpdatePetAttriCursor();
            }
        }

        //---------------------------------------------------------------------
        //QUAN TAM DEN CONTROL CUA ATTR
        //--------------------------------------------------------------------
        if (CGame.s_StatePackageType == 1) {
            if (CGame.s_TopPack == null) {
                UpdateAttribCursor();
            } else {
                // A true result hands focus from the attribute panel to the top pack.
                if (UpdateAttribCursor()) {
                    CGame.s_ActivePack = CGame.s_TopPack;
                    CGame.s_ActivePack.SetCursorPos();
                }
            }
        }
    }
}

public static void updateButton() {

    if (CGame.s_StatePackageType == 5) {
        if (CGame.isKeyPressed(1024) ||
                CGame.pointerInRect(55, 295, 130, 25)) {
            // Trade confirmation steps: 0 sends the offer and moves to 1, 1 waits with no action,
            // and 2 asks for the final confirm.
            if (s_TransStep == 0) {
                s_TransStep = 1;
                CGame.s_NetComm.sendDealOpen(s_MyTransGold, CGame.s_MyTrans);
            } else if (s_TransStep == 2) {
                InitRemind(CGame.getNString(1054), 9);
            }
        }
    } else if (CGame.s_StatePackageType == 3) {
        //increase statue
        CItem statue = CGame.s_IncreasePack.GetItem(0);
        if (CGame.isKeyPressed(1)) {
            // Types 3, 4, 6 and 11 may run without an item in slot 0.
            if (statue == null && s_IncreaseType != 4 && s_IncreaseType != 6
                    && s_IncreaseType != 3 && s_IncreaseType != 11) {
                CGame.updateSysMsg(CGame.getNString(641));
            } else if (CGame.s_IncreasePack.GetSize() > 0) {
                s_ItemBeChoosePos =-1;
                if(s_IncreaseType == 9 && CGame.s_IncreasePack.m_CurSelIndex>0)
                {
                    // s_ItemBeChoosePos was set to -1 just above, so for type 9 with a selection
                    // past slot 0 this records m_CurSelIndex. Every other case leaves it at -1.
                    s_ItemBeChoosePos =  (s_ItemBeChoosePos == CGame.s_IncreasePack.m_CurSelIndex) ? -1 : CGame.s_IncreasePack.m_CurSelIndex;
                }

                CGame.s_NetComm.sendIntensifyItem(s_IncreaseType);
                // The wait screen and the restarted animation cover the time until the server
                // answers the intensify request.
                CGame.showWait(6);
                CGame.s_IncreaseAnim.reset();
            } else {
                CGame.updateSysMsg(CGame.getNString(642));
            }
        } else if (CGame.isKeyPressed(1024) || CGame.pointerInRect(84, 130, 70, 25)) {
            InitRemind(s_IncreaseHelp, 0);
        } else if (s_IncreaseType == 1) {
            if (CGame.isKeyPressed(2048) || CGame.pointerInRect(126, 297, 65, 23)) {
                if (statue != null || s_IncreaseType == 4) {
                    CGame.s_NetComm.sendAutoIntensifyToGetLvRange(s_IncreaseType, statue.m_DefId, statue.getBagPos(), (short) statue.getBagNum());
                } else {
                    CGame.updateSysMsg(CGame.getNString(643));
                }
            }
        }
    } else if (CGame.isKeyPressed(1)) {
        if (s_CurSelItem != null && CGame.s_ActivePack != null) {
            InitInfor(false, null, null, true);
        }
    }
}

//----------------------------------------------------------------------
//hien thi trao doi
//---------------------------------------------------------------------
public static void PaintTrans(Graphics g) {
    if (s_IsOnInputGold) {
        CGame.SetSoftKeys(4, 5);
    }

    //sub rect
    COMMON.PaintBorderSysFont(g, CGame.s_DealPlayerName, 45, 45, 15794032, 0);
    COMMON.PaintBorderSysFont(g, CGame.getNString(1051), 45, 45 + 60, 15794032, 0);
    COMMON.paintGold(g, s_OtherTransGold, 2, 80, 64, 100, true, false);
    COMMON.paintGold(g, s_MyTransGold, 2, 80, 64 + 60, 100, true, s_IsOnInputGold);

    // item
    CGame.s_OtherTrans.paintGridAndItem(g, 80, 40, 16, 2, 0, 0);
    CGame.s_MyTrans.paintGridAndItem(g, 80, 40 + 60, 16, 2, 0, 0);

    //Border
    COMMON.PaintRectWithCorner(g, 10, 35, 220, 50, 200, false, -1);
    COMMON.PaintRectWithCorner(g, 10, 35 + 60, 220, 50, 200, false, -1);

    GLLib.AlphaRect_SetColor(0x80000000);
    // Dims the other player's item grid until the trade reaches step 2.
    if (0 == s_TransStep
            || 1 == s_TransStep) {
        GLLib.AlphaRect_Draw(g, 78, 38, 130, 44);
    }
    CFont.setBitMapFontTpye(g, 0xFFBC7414, 0xFF392301, 4);
    if (CGame.s_SubStateInPackage == 0) {
        // TRANS_EXE_STR needs an entry for every value s_TransStep takes.
        CFont.drawString(g, TRANS_EXE_STR[s_TransStep],
                120, 320 - CGame.s_sprUi.GetFrameHeight(201) + 2 + 2,
                Graphics.HCENTER);

    }
}

public static void UpdateTransCursor() {
    UpdateTransCursorTouchRect();
    if (CGame.isKeyPressed(262144)
            || CGame.updateRightSoftKeyTouchRect()) {
        InitRemind(CGame.getNString(1052), 10);
    } else {
        if (CGame.s_ActivePack != null) {
            int ret = CGame.s_ActivePack.UpdateCursor(true);
            if (ret > 0) {
                if (CGame.s_ActivePack == CGame.s_MyTrans) {
                    if (ret == 2) {
                        // ret 2 from my trade grid moves focus to the gold field, which has no
                        // pack cursor.
                        s_IsOnInputGold = true;
                        CGame.s_ActivePack = null;
                        CGame.SetCursorPos(-100, -100);
                    } else if ((ret == 3 || ret == 1)
                            && s_TransStep == 2) {
                        CGame.s_ActivePack = CGame.s_OtherTrans;
                    }
                } else if (CGame.s_ActivePack == CGame.s_OtherTrans) {

                    if (ret == 2) {
                        CGame.s_ActivePack = CGame.s_MyPackage;
                    } else if (ret == 4) {
                        CGame.s_ActivePack = CGame.s_MyTrans;
                    }
                } else if (CGame.s_ActivePack == CGame.s_MyPackage) {
                    if (ret == 1) {
                        s_IsOnInputGold = true;
                        CGame.s_ActivePack = null;
                        CGame.SetCursorPos(-100, -100);
                    }
                }

                if (CGame.s_ActivePack != null) {
                    CGame.s_ActivePack.SetCursorPos();
                }
            }
        }
        // gold input can only be opened before the deal is confirmed
        else if ((CGame.isKeyPressed(196608)
                || CGame.updateLeftSoftKeyTouchRect()) && s_TransStep == 0) {
            CInputForm.Start((byte) 22);
        } else if (CGame.isKeyPressed(16388)) {
            CGame.s_ActivePack = CGame.s_MyTrans;
            CGame.s_ActivePack.SetCursorPos();
            s_IsOnInputGold = false;
        } else if (CGame.isKeyPressed(33024)) {
            CGame.s_ActivePack = CGame.s_MyPackage;
            CGame.s_ActivePack.SetCursorPos();
            s_IsOnInputGold = false;
        }
    }
}

public static void TransEnd(boolean isSucess) {
    // Does nothing unless both trade grids exist. A failed trade clears through CancelTrans.
    if (CGame.s_MyTrans != null && CGame.s_OtherTrans != null) {
        if (!isSucess) {
            CancelTrans(false);
        } else {
            CGame.s_MyTrans.Clear();
            CGame.s_OtherTrans.Clear();
            s_MyTransGold = 0;
            s_OtherTransGold = 0;
        }
    }
}

public static void CancelTrans(boolean isUiLock) {
    // Both trade grids must be non-null here.
    for (int i = 0; i < CGame.s_MyTrans.m_GridNum; i++) {
        CGame.s_MyTrans.GetItem(i);
    }

    CGame.s_MyTrans.Clear();
    CGame.s_OtherTrans.Clear();
    s_MyTransGold = 0;
    s_OtherTransGold = 0;
}

public static void TransCancelRequest() {
    // Acts only inside the trade sub state (47) of the package screen type 5.
    if (CGame.CurSubStateIs(47)
            && CGame.s_StatePackageType == 5) {
        CGame.s_NetComm.sendDealCancel(CGame.s_MainChar.m_CharId);
        CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
    }
}

//------------------------------------------------------------------------
//HIEN THI CHUA BAU VAALT
//------------------------------------------------------------------------
static public int s_DepotGold;
static public boolean s_isBottomInvisible;

public static void PaintDepot(Graphics g) {
    if (CGame.s_DepotPackage != null) {
        CGame.s_DepotPackage.PaintCommon(g);
    }
    //paint qa tui tien
    COMMON.paintGold(g, s_DepotGold, 2, 60, 120, 100, true, s_IsOnInputGold);

}

public static void UpdateDepotCursor() {
    UpdateDepotCursorTouchRect();
    if (CGame.isKeyPressed(262144)) {
        CGame.initGamePlaying();
    } else if (CGame.s_ActivePack != null) {
        int ret = CGame.s_ActivePack.UpdateCursor(true);
        if (ret > 0) {
            if (CGame.s_ActivePack == CGame.s_DepotPackage) {
                // ret 2 from the depot or ret 1 from my package moves to the gold field.
                if (ret == 2) {
                    s_IsOnInputGold = true;
                    CGame.s_ActivePack = null;
                    CGame.SetCursorPos(-100, -100);
                }
            } else if (CGame.s_ActivePack == CGame.s_MyPackage) {
                if (ret == 1) {
                    s_IsOnInputGold = true;
                    CGame.s_ActivePack = null;
                    CGame.SetCursorPos(-100, -100);
                }
            }

            if (CGame.s_ActivePack != null) {
                CGame.s_ActivePack.SetCursorPos();
            }
        }
    } else if (CGame.isKeyPressed(196608)) {
        //set context menu
        s_CurMenuIndex = 0;
        CGame.SetSoftKeys(4, 5);
        // Key 196608 opens the depot context menu in sub state 1 with the first entry selected.
        s_Menus = PACK_MENUS[14];
        CGame.s_SubStateInPackage = 1;
    } else if (CGame.isKeyPressed(16388)) {
        CGame.s_ActivePack = CGame.s_DepotPackage;
        CGame.s_ActivePack.SetCursorPos();
        s_IsOnInputGold = false;
    } else if (CGame.isKeyPressed(33024)) {
        CGame.s_ActivePack = CGame.s_MyPackage;
        CGame.s_ActivePack.SetCursorPos();
        s_IsOnInputGold = false;
    }
}

public static void UpdateAuctionCursor() {
    if (CGame.isKeyPressed(262144)) {
        CGame.initGamePlaying();
    } else if (CGame.s_ActivePack != null) {
        int ret = CGame.s_ActivePack.UpdateCursor(true);
        if (ret > 0) {
            if (CGame.s_ActivePack != null) {
                CGame.s_ActivePack.SetCursorPos();
            }
        }
    } else if (CGame.isKeyPressed(33024)) {
        CGame.s_ActivePack = CGame.s_MyPackage;
        CGame.s_ActivePack.SetCursorPos();
        s_IsOnInputGold = false;

    }
}

//rig
public static boolean CanRigOn() {
    // Job fit is checked before level, and each failure shows its own message and blocks the
    // equip.
    if (!s_CurSelItem.CanFitJob()) {
        InitRemind(CGame.getNString(968), 0); //Không trang bị được
        return false;
    } else if (s_CurSelItem.m_UseMinLv > CGame.s_MainChar.m_Level) {
        InitRemind(CGame.getNString(969), 0); //Không trang bị được
        return false;
    }
    return true;
}

public static CItem GetEquipByPos(CPackage pack, int ipos) {
    // Only equipment slots 0 to 12 exist, and any other position returns null.
    switch (ipos) {
        case 0:
            return pack.GetItem(0, true);
        case 1:
            return pack.GetItem(1, true);
        case 2:
            return pack.GetItem(2, true);
        case 3:
            return pack.GetItem(3, true);
        case 4:
            return pack.GetItem(4, true);
        case 5:
            return pack.GetItem(5, true);
        case 6:
            return pack.GetItem(6, true);
        case 7:
            return pack.GetItem(7, true);
        case 8:
            return pack.GetItem(8, true);
        case 9:
            return pack.GetItem(9, true);
        case 10:
            return pack.GetItem(10, true);
        case 11:
            return pack.GetItem(11, true);
        case 12:
            return pack.GetItem(12, true);
        default:
            return null;
    }
}

public static void SendRigRequest() {
    // Equipping during mission 4, when not in the guide, also reports that mission as finished.
    if (CGame.currentMissId == 4
            && !CGame.s_isGuiding) {
        CGame.s_NetComm.sendMissionFinishedRequest(4);
    }

    CGame.s_NetComm.sendRigItem(s_CurSelItem.m_DefId, s_CurSelItem.m_Pos);

    // Kept so the server reply can be matched to the item being equipped. s_CurSelItem must be
    // non-null.
    s_CurExeItem = s_CurSelItem;

    CGame.showWait(3);
}



public static int[] s_TabId;
public static String[] s_TabName;
public static int[] s_Tabflag;
public static int s_MaxTabNum;
public static int s_TabIndex;

public static void PaintShopTab(Graphics g) {

    int size = s_TabName.length;
    int iA = CGame.s_sprUi.GetFrameHeight(210);
    final int iPortraitY = 70 - iA - 6;
    int ioffset = iPortraitY;

    if (size > 6) {
        // With more than 6 tabs the strip shifts up one frame height per extra tab. For example 8
        // tabs with frame height 10 give 54 - 20 = 34.
        ioffset = iPortraitY - (size - 6) * iA;
    }

    COMMON.PaintTabBorder(g, 209, 25, ioffset, 6, 3, s_TabIndex, s_TabName,
            16, CGame.s_ActivePack == null);
}

//---------------------------------------------------------------
//update shop tab
//---------------------------------------------------------------
public static void UpdateShopTab() {
    int AW = CGame.s_sprUi.GetFrameHeight(209);
    int AA = CGame.s_sprUi.GetFrameWidth(209);


    int[][] touchRect = CGame.getLandscapeTouchRect(s_MaxTabNum, 32, 43, 49, 19, 7);

    if (touchRect == null) {
        return;
    }

    // Only the first min(3, s_MaxTabNum) tabs have touch rects.
    for (int i = 0; i < ((3 > s_MaxTabNum) ? (s_MaxTabNum) : 3); i++) {
        if (CGame.pointerRInRect(touchRect[i])) {
            if (s_TabIndex > 2) {
                // Once s_TabIndex passes 2, the three touch slots show a shifted window. Slot i
                // then maps to tab i + s_TabIndex - 2, so s_TabIndex 4 and slot 0 give tab 2.
                i = i + s_TabIndex - 2;
            }

            if (s_TabIndex != i) {
                s_TabIndex = i;
                SendOpenShopNext();
                CGame.s_refreshFlag = 3;
            }

        }
    }

    // && binds tighter than ||. Key 4096 moves the tab only when no pack is active, but key 2048
    // and the touch area always do.
    if (CGame.isKeyPressed(2048) || CGame.pointerInRect(25 - 7, 43, AW >> 1, AW)
            || CGame.isKeyPressed(4096) && CGame.s_ActivePack == null) {//k co active pack

        s_TabIndex--;
        if (s_TabIndex < 0) {
            // Stepping left from the first tab wraps to the last.
            s_TabIndex = s_MaxTabNum - 1;
        }

        SendOpenShopNext();

        CGame.s_refreshFlag = 3;

    }
    if (CGame.isKeyPressed(1024) || CGame.pointerInRect(((25) + 3 * (AA + 7)), 43, AW >> 1, AW)
            || CGame.isKeyPressed(8192) && CGame.s_ActivePack == null) {

        s_TabIndex++;

        if (s_TabIndex >= s_MaxTabNum) {
            // Stepping right from the last tab wraps to the first.
            s_TabIndex = 0;
        }

        SendOpenShopNext();
        CGame.s_refreshFlag = 3;
    }

    // The scrip soft key and request appear only in shop 888 with s_ExtraFlag set and bit 0 of the
    // current tab's flag set.
    if (isInMarketState() && s_NpcShopId == 888 && s_ExtraFlag && (s_Tabflag[s_TabIndex] & 1) == 1) {
        CGame.SetSoftKeys(483, 5);
        if (CGame.isKeyPressed(196608)) {
            CGame.s_NetComm.sendScripRequest(4000);
        }
    } else {
        CGame.SetSoftKeys(4, 5);
    }

}

/**
 * Requests the contents of the current shop tab.
 */
public static void SendOpenShopNext() {
    // Sends only while the package screen is a shop (type 2).
    if (CGame.s_StatePackageType == 2) {
        // The last argument is true only for gold type 9.
        CGame.s_NetComm.sendEnterShop(s_NpcShopId, s_TabId[s_TabIndex], false, s_GoldType == 9);//tinh chat cua gold type;
    }
}


public static int[] s_Menus;//loai nut cho cac trang thai
public static int s_CurMenuIndex;

public static boolean s_IsMultDigit;
public static int s_MaxInputNum;
public static int s_CurInputNum;
public static int s_ConfirmType;

public static byte[] s_Digits;
public static int s_MaxDigs;

public static String s_MotionTitle;

public static int s_IncreaseType;
public static String s_IncreaseHelp;

public static int s_MyTransGold;
public static int s_OtherTransGold;

public static int s_TransStep;
public static String[] TRANS_EXE_STR;


//------------------------------------------------------------
//PARSE DIGIT
//---------------------------------------------------------------
public static int GetMultiDigtNum(byte[] digits) {
    int num = 0;
    int digitsBase = 1;
    for (int idxPara = 0; idxPara < digits.length; idxPara++) {
        digitsBase = 1;
        for (int idigs = 0; idigs < digits.length - idxPara - 1; idigs++) {
            digitsBase = digitsBase * 10;
        }
        // Digits are most significant first. For example {0,4,7} gives 0*100 + 4*10 + 7 = 47. An
        // empty array gives 0.
        num += digitsBase * digits[idxPara];


    }
    return num;
}

/**
 * Splits x into s_Digits, right-aligned to the digit count of maxvalue.
 */
public static int InitDigts(int maxvalue, int x) {
    String smax = Integer.toString(maxvalue);
    int max = smax.length();
    String sx = Integer.toString(x);
    int currentDigit = sx.length();

    s_Digits = new byte[max];
    // Right-aligns x under the width of maxvalue. For example maxvalue 999 and x 47 give max 3 and
    // s_Digits {0,4,7}, with the leading slots left 0. Callers keep x non-negative and no wider
    // than maxvalue.
    for (int i = max - currentDigit; i < max; i++) {
        char ch = sx.charAt(i - (max - currentDigit));
        byte a = (byte) Character.digit(ch, 10);
        s_Digits[i] = a;
    }
    return max;
}

/**
 * Opens the number input sub state.
 */
public static void InitGetNum(String motion, int confirmType, int minImpute, int maxinput,
                              boolean isMultidigit, boolean showBuyingPrice) {
    s_IsMultDigit = isMultidigit;
    s_MotionTitle = motion;
    s_CurInputNum = minImpute;
    s_MaxInputNum = maxinput;
    s_ShowBuyPrice = showBuyingPrice;
    if (isMultidigit) {
        s_MaxDigs = InitDigts(s_MaxInputNum, s_CurInputNum);//get max length
        // Starts the digit cursor on the rightmost, least significant digit.
        s_CurMenuIndex = s_MaxDigs - 1;//cuoi cung
    } else {
        s_CurMenuIndex = 0;
    }

    s_ConfirmType = confirmType;
    // Sub state 3 is the number input. s_ConfirmType decides what the entered number is used for.
    CGame.s_SubStateInPackage = 3;
}

}
