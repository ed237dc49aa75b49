/*
 * Runs the package screen's small dialogs: number entry, batch compose, remind and confirm
 * prompts, and the unbinding chooser. All of them share static state, chiefly s_CurSelItem,
 * s_CurInputNum, s_ConfirmType, s_CurMenuIndex and CGame.s_SubStateInPackage, which selects the
 * dialog. InitRemind or a caller sets the confirm type and sub-state, and the matching Update
 * method reads keys and touches each frame. On confirm it calls DoConfirmAction, which sends a
 * network request or edits a pack locally. The request branches then record s_CurExeItem, show a
 * wait screen and return the sub-state to 0.
 */
package lormetia.gamevn.classic;

import javax.microedition.lcdui.Graphics;

public class CPackage implements DATA, IUnitDef {
	/**
	 * Sent, narrowed to a byte, as the tab argument of an NPC buy request.
	 */
	public static int s_TabIndex = 0;
	public static int s_TransStep;
	/**
	 * Set only by confirm type 4, which copies the entered number here without a network request.
	 */
	public static int s_MyTransGold;

	public static int s_WeaponPlayType;
	public static String TIP_HUOBI_BUZHU;
	/**
	 * Defaults to -1 when the two-argument InitRemind is used, and is read as a skill id by
	 * confirm type 21.
	 */
	public static int s_ConfirmEventId; // Use for Confirm Skill Use
	public static int s_MenusType;

	public static int s_Menus[];
	/**
	 * Holds the digit cursor in multi-digit entry and the highlighted menu row elsewhere; row 0 is
	 * the one that confirms.
	 */
	public static int s_CurMenuIndex;
	public static String s_ItemName;
	public static CItem s_CurSelItem;
	public static CItem s_CurExeItem;
	public static CItem s_LastSelItem;

	public static String s_ConsumeCurrency;
	public static int s_SinglePrice;
	public static int s_MaxDigs;
	/**
	 * One entry per digit position; each value is kept within 0..9 by wrapping.
	 */
	public static byte[] s_Digits;
	public static int s_MaxInputNum;
	public static int s_curShopMoneyAmount;
	public static int s_CurInputNum;
	/**
	 * DoConfirmAction checks the balance only for values 0, 5 and 6; any other value sends the buy
	 * without a balance check.
	 */
	public static int s_GoldType = 2; // Used for Buy Item
	public static int s_OtherGold = 0;
	public static boolean s_IsMultDigit;
	public static int s_MaxComposeAmount, s_ComposeAmount;
	/**
	 * 0 selects s_NonBindMaxNum, 1 selects s_BindMaxNum and 2 selects s_TotalMaxNum; it also
	 * offsets the label string index from 480.
	 */
	public static int s_BindType;
	public static int s_TotalMaxNum = 0, s_BindMaxNum = 0, s_NonBindMaxNum = 0;
    public static int s_IncreaseType;
	public static String s_RemindMsg;
	public static int s_ConfirmType;

	/**
	 * Computes an upper limit num for the entry, then applies key input. A confirm key press
	 * either commits through DoConfirmAction or shows an over-limit reminder.
	 */
	public static void UpdateGetNum() {
		int num;
		if (CGame.isKeyPressed(262144)) {
			CGame.s_SubStateInPackage = 0;
			return;
		}
		// Upper limit of the number that can be entered
		if (CGame.s_ActivePack == CGame.s_TopPack
				&& CPackage.s_CurSelItem != null) {
			// Package type 5 caps at the player's gold, and type 6 (or type 3 with a cap above 1)
			// caps at s_MaxInputNum. Otherwise the cap is how many units the shop money buys, for
			// example 1000 money at price 30 gives 33.
			if (CGame.s_StatePackageType == 5)
				num = (int) CPlayer.s_Gold;
			else if (CGame.s_StatePackageType == 6)
				num = s_MaxInputNum;
			else if (CGame.s_StatePackageType == 3 && s_MaxInputNum > 1) {
				num = s_MaxInputNum;
			} else if (s_CurSelItem.m_BuyPrice > 0)
				num = (int) (s_curShopMoneyAmount / s_CurSelItem.m_BuyPrice);
			else
				num = 0;

			// The affordable count never exceeds s_MaxInputNum and never goes negative.
			if (num > s_MaxInputNum)
				num = s_MaxInputNum;
			else if (num < 0)
				num = 0;
		} else
			num = s_MaxInputNum;

		// Up and down keys cycle the digit under the cursor, wrapping 9 to 0 and 0 to 9. Left and
		// right keys move the cursor, clamped at the ends rather than wrapped.
		if (s_IsMultDigit) {
			if (CGame.isKeyPressed(16388)) {
				s_Digits[s_CurMenuIndex]++;
				if (s_Digits[s_CurMenuIndex] > 9)
					s_Digits[s_CurMenuIndex] = 0;
			} else if (CGame.isKeyPressed(33024)) {
				s_Digits[s_CurMenuIndex]--;
				if (s_Digits[s_CurMenuIndex] < 0)
					s_Digits[s_CurMenuIndex] = 9;
			} else if (CGame.isKeyHold(8256)) {
				s_CurMenuIndex++;
				if (s_CurMenuIndex >= s_MaxDigs)
					s_CurMenuIndex = s_MaxDigs - 1;
			} else if (CGame.isKeyHold(4112)) {
				s_CurMenuIndex--;
				if (s_CurMenuIndex < 0)
					s_CurMenuIndex = 0;
			} else if (CGame.isKeyPressed(196608)) {
				// The digits are assembled into one number and compared with the cap. Over the
				// cap, a message-only reminder replaces this dialog, and InitRemind resets
				// s_CurInputNum to 1.
				s_CurInputNum = GetMultiDigtNum(s_Digits);
				if (s_CurInputNum > num)
					InitRemind(CGame.getNString(1040), 0);
				else
					DoConfirmAction(s_ConfirmType);
			}
		} else {
			// In single-value mode the touch handlers and up/down menu update run before the
			// left/right keys change the count.
			int menusNum =  CGame.sMenuYC.length;
			updateSCurMenuIndexTouchRect(menusNum,0);
			UpdateGetNumTouchRect(num);	
			updateSCurMenuIndexUD(menusNum);
			if (CGame.isKeyHold(4112)) {
				// Decrementing past 1 wraps to the cap: with num 5, a value of 1 becomes 0 and
				// then 5. When num is 0 the value stays at 0.
				s_CurInputNum--;
				if (s_CurInputNum <= 0)
					s_CurInputNum = num;
			} else if (CGame.isKeyHold(8256)) {
				s_CurInputNum++;
				// Going past the cap wraps supply items (and the no-item case) back to 1, while
				// other items stay pinned at the cap.
				if (s_CurInputNum > num) {
					if (CPackage.s_CurSelItem != null) {
						if(CPackage.s_CurSelItem.IsSupplyItem())
							s_CurInputNum = 1;
						else
							s_CurInputNum = num;
					} else
						 s_CurInputNum = 1; 
				}
			} else {
				if (CGame.isKeyPressed(196608)) {
					// Only row 0 commits; the sub-state reset that follows runs in both cases,
					// after DoConfirmAction.
					if (s_CurMenuIndex == 0) {
						DoConfirmAction(s_ConfirmType);
					}
					CGame.s_SubStateInPackage = 0;
                    // Confirm type 29 changes the pet state whichever row was chosen.
                    if (CPackage.s_ConfirmType == 29)
                    {
                    	CPet.changeState(1);
                    }
				}
			}
		}
	}

	/**
	 * Resets the amount to 0 and the bind type to 2. It switches to sub-state 6 only when the
	 * current sub-state is 47; s_MaxComposeAmount is left unchanged.
	 */
	public static void InitBitchCompose() {
		
		s_ComposeAmount=0;
		s_BindType=2;
		if (CGame.GetCurSubState() == 47)
		{
			CGame.s_SubStateInPackage = 6;
		}
	}

	public static void PaintBitchCompose(Graphics g) {
		String name;

		// s_CurSelItem must be non-null here because its name is read, but the text shown is
		// s_ItemName.
		name = s_CurSelItem.m_Name;
		name=s_ItemName;

		COMMON.paintInforBorder(g, "", CGame.sMenuYC, s_CurMenuIndex, 300, true, CGame.getString(0, 473), true);
		CFont.setBitMapFontTpye(g, 16179625, -6924519, -1);
		
		CFont.drawString(g, CGame.getString(0, 477), 260, 204, Graphics.TOP | Graphics.LEFT);
		CFont.drawString(g, CGame.getString(0, 478), 260, 236, Graphics.TOP | Graphics.LEFT);
		CFont.drawString(g, CGame.getString(0, 479), 260, 268, Graphics.TOP | Graphics.LEFT);

		int width = CFont.getStringWidth(name);
		CFont.drawString(g, name, 400, 172, Graphics.TOP | Graphics.HCENTER);
		width = CFont.getStringWidth(CGame.getString(0, 479));
		// Total cost is the amount times the unit price, followed by the currency text; 4 at 25
		// shows 100 and the currency.
		CFont.drawString(g, s_ComposeAmount*s_SinglePrice+s_ConsumeCurrency, width + 260, 268, Graphics.TOP | Graphics.LEFT);
		
		width = 92;
		int height = 30;
		
		int x = 400;
		int y = 202;
		
		// The type box at y 202 and the amount box at y 234 line up with the touch rows that the
		// two touch handlers test.
		COMMON.PaintRectWithCorner(g, x, y, width, height, 223, -1, 262144, 8351853, 262144,
				false, -1743778807);
		COMMON.PaintRectWithCorner(g, x, y + 32, width, height, 223, -1, 262144, 8351853, 262144,
				false, -1743778807);
		g.setColor(2066687);
		
		// The bind type label is string 480 plus s_BindType, so it uses strings 480 to 482.
		CFont.drawString(g, CGame.getString(0, 480+s_BindType), x + width / 2, y + 3, Graphics.HCENTER);
		name = "" + s_ComposeAmount;				
		CFont.drawString(g, name, x + width / 2, y + 35, Graphics.HCENTER);
		
		// The arrow animation advances once per frame, then draws left and right arrows beside
		// both boxes.
		CGame.arraw2.update();
		CGame.arraw2.draw(g, x - 23, y + 4, 0, 0);
		CGame.arraw2.draw(g, x + 115, y + 4, 1, 0);
		
		CGame.arraw2.draw(g, x - 23, y + 36, 0, 0);
		CGame.arraw2.draw(g, x + 115, y + 36, 1, 0);
	}

	public static void UpdateBitchCompose() {
		if (CGame.isKeyPressed(262144)) {
			CGame.s_SubStateInPackage = 0;
			return;
		}
		
		int menusNum =  CGame.sMenuYC.length;
		updateSCurMenuIndexTouchRect(menusNum,0);
		// The type touch is handled before the amount touch. A type change zeroes the amount, so
		// both touches in one frame leave the amount at 0 or at the new cap.
		UpdateBitchComposeTypeTouchRect(3);

		UpdateBitchComposeGetNumTouchRect(s_MaxComposeAmount);
		updateSCurMenuIndexUD(menusNum);
		// Row 0 sends the batch compose request with item id, amount and bind type; any confirm
		// then closes the dialog.
		if (CGame.isKeyPressed(196608)) {
			if (s_CurMenuIndex == 0) {
				CGame.s_NetComm.CMD_CS_BATCHHECHENG_CONFIRM(
						s_CurSelItem.m_DefId, s_ComposeAmount, s_BindType);
			}
			CGame.s_SubStateInPackage = 0;
		}
		
	}

	/**
	 * The first rect decrements the bind type and the second increments it, wrapping within
	 * 0..pageItemNum-1. With 3, type 0 goes to -1 and wraps to 2. The cap is then reloaded for the
	 * new type and the amount is zeroed.
	 */
	public static void UpdateBitchComposeTypeTouchRect(int pageItemNum) {
        int[][] rect =CGame.getLandscapeTouchRect(2, 350, 202, 50, 32, 92) ;
        int i=0;
        for (;i<2;++i)
        if (CGame.pointerInRect(CGame.s_ConsCurrentX, CGame.s_ConsCurrentY,rect[i])) 
            {
              {
            	if ( 0==i)
        		{
        		
        			s_BindType--;
                    if (s_BindType < 0)
                        s_BindType = pageItemNum - 1;
        		}
            		else
        		{
        			s_BindType++;
                    if (s_BindType > pageItemNum - 1)
                    	s_BindType = 0;
        		}
    		if (s_BindType==0)
    		{
    			s_MaxComposeAmount=s_NonBindMaxNum;
    		}
    		else
    		if (s_BindType==1)
    		{
    			s_MaxComposeAmount=s_BindMaxNum;
    		}
    		else
    			if (s_BindType==2)
    		{
    			s_MaxComposeAmount=s_TotalMaxNum;
    		}
    		// A negative stored maximum is treated as 0 so the amount range stays valid.
    		if (s_MaxComposeAmount<0)
    		{
    			s_MaxComposeAmount=0;
    		}
    		
    		// Zeroing keeps the amount from exceeding a smaller new cap.
    		s_ComposeAmount=0;            	
            }
                // The return sits inside the loop's if, so only the first hit rect is handled per
                // call.
                return; 
            }
        
    }
	 /**
	  * Left touch decrements the amount, wrapping from 0 to num; right touch increments it,
	  * wrapping past num to 0. With num 3, 3 then becomes 0.
	  */
	 public static void  UpdateBitchComposeGetNumTouchRect(int num)
     {
	        int[][] rect =CGame.getLandscapeTouchRect(2, 350, 234, 50, 32, 92) ;
         int i=0,l=-1;
         for (;i<2;++i)
         if (CGame.pointerInRect(CGame.s_ConsCurrentX, CGame.s_ConsCurrentY,rect[i])) 
         {
            
        	 l=i;
          break;
         }
         if ( -1!=l)  
         {
        	
        	 if ( 0==l)
     		{
     			s_ComposeAmount--;
 	            if (s_ComposeAmount < 0)
 					s_ComposeAmount = num;
     		}
         		else
     		{
     			s_ComposeAmount++;
 	            if (s_ComposeAmount > num)
 	            	s_ComposeAmount = 0;
     		}
         
              return;
         }
     }

	/**
	 * Stores the confirm type and event id for DoConfirmAction, opens sub-state 4 with fresh soft
	 * keys, and starts the menu on row 0.
	 */
	public static void InitRemind(String msg, int confirmType, int eventId) {
		s_ConfirmEventId = eventId;
		s_ConfirmType = confirmType;
		s_CurInputNum = 1;
		s_RemindMsg = msg;
		CGame.s_SubStateInPackage = 4;
    	CGame.s_refreshFlag=3;
		CGame.SetSoftKeys(4, 5);
		s_CurMenuIndex = 0;
	}

	public static void InitRemind(String msg, int confirmType) {
		InitRemind(msg, confirmType, -1);
	}

	/**
	 * Type 0 is drawn as a plain prompt with no choices; other types get the menu border with
	 * selectable rows.
	 */
	public static void PaintRemind(Graphics g) {
		if (s_RemindMsg != null) {
            if (s_ConfirmType == 0)
            {
                CGame.paintPrompt1(g, CGame.getString(177), s_RemindMsg);
            }
            else
			COMMON.paintInforBorder(g, s_RemindMsg, CGame.sMenuYC, s_CurMenuIndex, 300, true, CGame.getString(177), true);
		}
	}

	public static void UpdateRemind() {
		if (s_RemindMsg != null) {
			// Menu navigation runs only for types that have rows to choose.
			if (s_ConfirmType != 0)
			{
			int menusNum =  CGame.sMenuYC.length;
			updateSCurMenuIndexTouchRect(menusNum,0);
			updateSCurMenuIndexUD(menusNum);
			}

			if (CGame.isKeyPressed(196608) ){
                
                // For type 0, DoConfirmAction returns at once, so confirming only closes the
                // prompt. The message is cleared last so PaintRemind stops drawing.
                if (s_ConfirmType == 0)
                {
                    CGame.s_SubStateInPackage = 0;
                    CGame.s_refreshFlag = 3;
                    DoConfirmAction(s_ConfirmType);

					s_RemindMsg = null;
                }
                else
                {
                    // Row 0 runs the stored action, and any other row cancels.
                    if (s_CurMenuIndex == 0)
                    {
                        CGame.s_SubStateInPackage = 0;
                        DoConfirmAction(s_ConfirmType);
                        
						s_RemindMsg = null;
                    }
                    else
                    {
                        // Cancel
                        
						s_RemindMsg = null;
                        CGame.s_SubStateInPackage = 0;
                        CGame.s_refreshFlag = 3;
                    }
                }
                
			} else if (CGame.isKeyPressed(262144) ||
            				(CGame.getInforBorderTouchAction())) {
				s_RemindMsg = null;
				CGame.s_SubStateInPackage = 0;
				CGame.s_refreshFlag = 3;
			}
		}
	}

	/**
	 * Swaps the bottom pack to the pet tool package and loads menu set 18. It keeps the current
	 * selection in s_LastSelItem before refreshing bind tools in the bag.
	 */
	public static void InitUnbindingChoose() {
		CGame.s_SubStateInPackage = 5;
		CGame.s_BottomPack = CGame.s_PetToolPackage;
		s_Menus = PACK_MENUS[18];
		s_MenusType = 18;
		s_LastSelItem = s_CurSelItem;
		UpdateBindToolInBag();
	}

	/**
	 * Restores the player's own package only when the pet tool package is still the bottom pack;
	 * otherwise it does nothing.
	 */
	public static void QuitUnbindingChoose() {
		if (CGame.s_BottomPack == CGame.s_PetToolPackage) {
			CGame.s_BottomPack = CGame.s_MyPackage;
			CGame.s_ActivePack = CGame.s_BottomPack;
			CGame.s_SubStateInPackage = 0;
		}
	}

	public boolean HasQhStone() {
		return true;
	}

	/**
	 * Branches that break fall through to the shared tail, which records the executed item, shows
	 * wait screen 3 and closes the dialog. Branches that return skip that tail, so they set any
	 * state themselves.
	 */
	public static void DoConfirmAction(int type) {
        if (type == 0)
            return;
        switch (type) {
            case 1:
                // When the balance for the selected gold type is below the unit price, a message
                // is shown and the dialog stays open.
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
                // Count and tab are cast to byte, so only counts up to 127 keep their value.
                CGame.s_NetComm.sendNPCBuy(s_CurSelItem.m_DefId, (byte) s_CurInputNum, (byte) s_TabIndex);
                break;

            case 2:
                CGame.s_NetComm.sendNPCSell(s_CurSelItem.m_DefId, (byte) s_CurInputNum, s_CurSelItem.m_Pos);
                break;

            case 3:
                CGame.s_NetComm.sendDisItem(s_CurSelItem.m_DefId, (byte) s_CurInputNum, s_CurSelItem.m_Pos);
                break;

            case 4:
                s_MyTransGold = s_CurInputNum;
                CGame.s_SubStateInPackage = 0;
                return; // No Wait

            case 5:
                // The repair flag is 1 when the equipped-items pack is active and 0 for bag items.
                if (CGame.s_ActivePack == CGame.s_MyEquipPack)
                    // body equip
                    CGame.s_NetComm.sendRepairItem(s_CurSelItem, false, (byte) 1);
                else
                    CGame.s_NetComm.sendRepairItem(s_CurSelItem, false, (byte) 0);
                break;

            case 6:
                CGame.s_NetComm.sendRepairItem(null, true, (byte) 0);
                break;

            case 7:
                // Types 7 and 8 add to or remove from the trade pack locally, with no request and
                // no wait screen.
                LocalModifyPack(true, CGame.s_MyTrans, s_CurSelItem, s_CurInputNum);
                return;

            case 8:
                LocalModifyPack(false, CGame.s_MyTrans, s_CurSelItem, s_CurInputNum);
                return;

            case 9:
            	CGame.s_NetComm.sendDealSure(CGame.s_MainChar.m_CharId);
            	// The trade step is set to 3 after the deal-sure request, before the shared tail
            	// shows the wait screen.
            	s_TransStep=3;
                break;

            case 10:
            	CGame.s_NetComm.sendDealCancel(CGame.s_MainChar.m_CharId);
            	CGame.showWait(4);
                return;
                
            case 11:
            	CGame.s_NetComm.sendPutInItem((byte)1, s_CurSelItem.m_DefId, s_CurSelItem.m_Pos, (byte)s_CurInputNum);
            	break;
            case 12:
            	CGame.s_NetComm.sendPutInItem((byte)0, s_CurSelItem.m_DefId, s_CurSelItem.m_Pos, (byte)s_CurInputNum);
            	break;
            case 13:
            	CGame.s_NetComm.sendDepotGold((byte)1, s_CurInputNum);		
            	CGame.s_SubStateInPackage = 0;
                return; // No Wait
            case 14:
            	CGame.s_NetComm.sendDepotGold((byte)0, s_CurInputNum);
            	CGame.s_SubStateInPackage = 0;
                return; // No Wait
            case 15:
            	LocalModifyPack(true, CGame.s_IncreasePack, s_CurSelItem, s_CurInputNum);
            	return; // No Wait
            case 16:
            	LocalModifyPack(false, CGame.s_IncreasePack, s_CurSelItem, s_CurInputNum);
            	return; // No Wait
            case 18:
            	
            	// Only gold type 0 is balance-checked before the player search opens.
            	if (s_GoldType == 0 && CPlayer.s_RmbGold < s_CurSelItem.m_BuyPrice) {
                    CGame.showMessageBox(TIP_HUOBI_BUZHU);
                    return;
                }
            	CSocialUi.SetListSubState(2);
                CGame.ClearPageData();
                CGame.s_NetComm.sendPlayerListSearch((byte) 2,0, CSocialUi.MAX_LINES[0]);
                CGame.showWait();
                return;
            case 19:
                CSocialUi.SetListSubState(1);    
                CGame.ClearPageData();
                CGame.s_NetComm.sendPlayerListSearch((byte) 2, 0, CSocialUi.MAX_LINES[0]);
                CGame.showWait();
                return;
            case 27:
				CGame.s_NetComm.sendExpandStorage(0,s_CurInputNum);
				return;
            case 28:
            	CGame.s_NetComm.sendExpandStorage(2,s_CurInputNum);
				return;
                
            case 29:
                CGame.s_NetComm.sendExpandPetBar(s_CurInputNum);
                return;
                
            case 20:
                CGame.s_NetComm.sendIntensifyItem(s_IncreaseType, false, (byte) 1);
				return;
				
            case 21:
            	// The skill is looked up by the stored event id. A skill in cooldown shows a
            	// system message instead of attacking, and any found skill returns to gameplay.
            	CSkill skill=CSkill.GetSkill(s_ConfirmEventId);
            	if (skill!=null){
            		if (skill.IsInCD()==false)
            			CGame.s_MainChar.AttTarget(skill); 
            		else
            			CGame.updateSysMsg(CGame.getNString(214));
					CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
            		
            	}
				return;
            case 22:
                CGame.s_NetComm.sendWeaponPlayConfirm(s_CurSelItem.m_DefId, s_CurSelItem.m_Pos, s_WeaponPlayType);
                return;
                
            case 23:
                CGame.s_NetComm.sendSellAllWhiteEquip();
                break;
               
            case 24:
                CGame.s_NetComm.sendSellAllGreenEquip();
                break;
               
            default:
                break;
        }
    	
		// Remembers which item the pending request was for, since s_CurSelItem can change while
		// waiting.
		s_CurExeItem = s_CurSelItem;

		CGame.showWait(3);
		CGame.s_SubStateInPackage = 0;
		CGame.s_refreshFlag = 3;
	}

	public static boolean LocalModifyPack(boolean isAdd, CPackage pac,
			CItem item, int num) {
		return LocalModifyPack(isAdd, pac, item, num, false);
	}

	public static boolean LocalModifyPack(boolean isAdd, CPackage pac,
			CItem item, int num, boolean useServerCount) {
		return LocalModifyPack(isAdd, pac, item, num, useServerCount, -1);
	}

	/**
	 * Adding raises the item's fake-reduce count by num before CheckAddItem, then takes back
	 * whatever did not fit. For num 5 and rest 2 the net change is 3. For rest 5 nothing fit, so a
	 * reminder opens and the net change is 0. Removing asks the item for a recover position in the
	 * player's package and removes it from pac; a negative position returns false.
	 */
	public static boolean LocalModifyPack(boolean isAdd, CPackage pac,
			CItem item, int num, boolean useServerCount, int insertPos) {
		boolean ret;
		boolean reminded = false;
		if (isAdd) {
			if (useServerCount) {
				// Clearing the position marks the item as having no slot before it is added.
				item.m_Pos = -1;
			}
			item.m_FakeReduce += num;
			int restCount = pac.CheckAddItem(item, num,
					insertPos);
			if (restCount == num) {
				InitRemind(CGame.getNString(1038), 0);
				reminded = true;
			}
			if (restCount > 0)
				item.m_FakeReduce -= restCount;

			ret = true;
		} else {
			int p = item.SetRecoverRec(CGame.s_MyPackage, num);
			if (p >= 0) {
				pac.RemoveItem(p);
				ret = true;
			} else
				ret = false;
		}

		// The dialog is closed unless a reminder is shown, and the active pack's cursor is
		// re-validated on both paths.
		if (!reminded)
			CGame.s_SubStateInPackage = 0;
		if (CGame.s_ActivePack != null)
			CGame.s_ActivePack.SetCursorPos();

		return ret;
	}
	
}
