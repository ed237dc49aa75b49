/*
 * Holds the shared static state and handlers for the item screens: market shop, enhancement,
 * trade, depot, auction and a number-entry dialog. updateButton branches on
 * CGame.s_StatePackageType and market state, then sends network requests or opens menus and
 * reminders. InitGetNum fills s_Digits, s_MaxDigs and the cursor, then switches
 * CGame.s_SubStateInPackage to 3 so PaintGetNum draws the dialog. Trade advances s_TransStep from
 * 0 to 1 when the offer is sent, and step 2 unlocks confirming and browsing the other side. The
 * cursor updaters move focus between grids through CGame.s_ActivePack, where null means the gold
 * field holds focus.
 */
package lormetia.gamevn.classic;

import javax.microedition.lcdui.Graphics;

/**
 * Instances serve as item grids, which GetEquipByPos reads by slot; every other member is static
 * and shared by all screens.
 */
public class CPackage implements DATA, IUnitDef {

	// 货币类型
	public static int 		s_GoldType = 2;

	/**
	 * Together with bit 0 of the current tab's s_Tabflag entry, decides which market button is
	 * live in updateButton.
	 */
	public static boolean	s_ExtraFlag = false;

	/**
	 * 0 means nothing sent yet, 1 means the offer was sent with sendDealOpen, and 2 allows
	 * confirming and moving to the other party's grid.
	 */
	public static int 	s_TransStep;		// 当前交易流程

	public static UiFrame.uiBox[]	s_Buttons;					// 界面按钮

		/**
		 * Upper bound for the number dialog; its decimal length sets how many digit cells there
		 * are.
		 */
		public static int 	s_MaxInputNum;

		public static int 	s_MaxDigs;		// 数字位数

		/**
		 * Quantity shown and multiplied into the price lines in PaintGetNum.
		 */
		public static int	s_CurInputNum;	// 当前要输入的数字

		// 强化类型
		public static int 		s_IncreaseType;

		// 当前标签索引
		public static int 		s_TabIndex;
		
		public static int	s_MaxTabNum;
		
		public static String[] s_TabName;

		public static int[] s_TabId;
		
		/**
		 * Bit 0 of the entry for s_TabIndex picks the market action: set enables button 2's scrip
		 * request, clear enables button 0's item menu.
		 */
		public static int[] s_Tabflag;

		/**
		 * One decimal digit per cell, most significant first, padded with leading zeros by
		 * InitDigts and read back by GetMultiDigtNum.
		 */
		public static byte[] s_Digits;

		public static String s_IncreaseHelp;
		
		public static CItem s_CurExeItem;	// 正在执行操作的物品

	
	// ---------------------------交易及仓库相关
	public static CItem		s_CurSelItem;		// 临时存储选中的物品, 需进行确定数量等操作的

	public static int	s_MyTransGold;

	public static int	s_OtherTransGold;
	
	public static String 	s_MotionTitle;
	
	public static int	s_DepotGold;

	/**
	 * Also serves as the digit cursor in multi-digit input, indexing s_Digits and placing the
	 * arrows in PaintGetNum.
	 */
	public static int	s_CurMenuIndex = 0;

	// 菜单
	public static int[] s_Menus;

	// 光标是否在金钱输入栏
	public static boolean s_IsOnInputGold;

	public static boolean s_IsMultDigit;
	
	public static int 		s_ConfirmType;
	
	public static boolean 	s_ShowBuyPrice = false;
	
	// 当前NPC商店id
	public static int	s_NpcShopId = 0;
	/**
	 * With the two fields after it, passed to getExpandCost when PaintGetNum shows confirm type 27
	 * for bag expansion.
	 */
	public static int sInitPackCa = 30;//初始包裹容量
	public static int sExpandPackFirstCost = 50;//扩充包裹首格消耗
	public static int sExpandPackAddCost = 20;//扩充包裹每格增加消耗
    /**
     * Depot counterparts used for confirm type 28.
     */
    public static int sInitDepotCa = 20; 
    public static int sExpandDepotFirstCost = 20;
    public static int sExpandDepotAddCost = 15;


	
	/**
	 * -1 means no grid slot is marked; reset before each enhancement request.
	 */
	public static int s_ItemBeChoosePos = -1;

	// 处理各界面按钮点击
	public static void updateButton() {
		
		if(CPackage.isInMarketState()) {
			// The && chain is evaluated left to right, so here button 2's update always runs
			// first, while in the next branch button 0 is polled only after both flag tests pass.
			if(CPackage.s_Buttons[2].update(640, 400) && CPackage.s_ExtraFlag && (CPackage.s_Tabflag[CPackage.s_TabIndex] & 1) == 1) {
				CGame.s_NetComm.sendScripRequest(4000);
			}else if(CPackage.s_ExtraFlag && (CPackage.s_Tabflag[CPackage.s_TabIndex] & 1) == 0 && CPackage.s_Buttons[0].update(640, 400)) {
				if(CPackage.s_CurSelItem != null && CGame.s_ActivePack != null) {
					CPackage.setAndActiveMenu(CPackage.PACK_MENUS[2],0);
				}else {
					CGame.showMessageBox(CGame.getNString(1158));
				}
			}else if (CPackage.s_GoldType == 0 && CPackage.s_Buttons[1].update(15, 396)) {
				CGame.s_NetComm.sendScripRequest(3101);
			}
		}else if (CGame.s_StatePackageType == 9) {
			if (s_Buttons[0].update(650, 120)) {
				if(CPackage.s_CurSelItem != null && CGame.s_ActivePack != null) {
				    CPackage.setAndActiveMenu(CPackage.PACK_MENUS[19],0);
				} else {
			    	CGame.showMessageBox(CGame.getNString(1158));
			    }
			} else if (s_Buttons[1].update(650, 200)) {
				if(CPackage.s_CurSelItem != null && CGame.s_ActivePack != null) {
				    CPackage.InitInfor(false,null,null, true);
				} else {
			    	CGame.showMessageBox(CGame.getNString(1158));
			    }
			}
		} else if (CGame.s_StatePackageType == 5) {
			// 交易界面
			if (s_Buttons[0].update(130, 412)) {
				// Sending the offer moves the step to 1, which stops further gold entry because
				// UpdateTransCursor opens the gold form only at step 0.
				if (s_TransStep == 0) {
					CPackage.s_TransStep = 1;
					CGame.s_NetComm.sendDealOpen(
							CPackage.s_MyTransGold, CGame.s_MyTrans);
				} else if (s_TransStep == 2) {
					InitRemind(CGame.getNString(1054),9);
				}
			}
		}
	
		
			
		// A separate if, not part of the chain above, so it is tested after whichever branch ran.
		if (CGame.s_StatePackageType == 3) {
			//强化界面
			CItem it = CGame.s_IncreasePack.GetItem(0);

			// Layout shifts with the type: type 1 shows the auto button at x 171, so the enhance
			// button moves left to x 11; every other type uses x 94.
			int buttonX = s_IncreaseType == 1 ? 11 : 94;
			//强化
			if (s_Buttons[2].update(buttonX, 410)) {
				// Types 3, 4, 6 and 11 may proceed with an empty first slot; any other type needs
				// an item there. The pack still has to be non-empty to send.
				if (it != null || s_IncreaseType == 0x04 || s_IncreaseType == 0x06 || s_IncreaseType == 0x03 || s_IncreaseType == 0x0B) {
					if (CGame.s_IncreasePack.GetSize() > 0) {
						s_ItemBeChoosePos = -1;
						if(s_IncreaseType == 0x09) {
							// Only a selection above slot 0 is recorded, and only for type 9.
							if(CGame.s_IncreasePack.m_CurSelIndex > 0) {
								s_ItemBeChoosePos = (s_ItemBeChoosePos == CGame.s_IncreasePack.m_CurSelIndex) ? -1 : CGame.s_IncreasePack.m_CurSelIndex ;
							}
						}
						// Resetting the animation after the request starts it fresh for the result
						// shown after the wait screen.
						CGame.s_NetComm.sendIntensifyItem(s_IncreaseType);
						CGame.showWait(6);
						CGame.s_IncreaseAnim.reset();
					} else {
						CGame.updateSysMsg(CGame.getNString(642));
					}
				}else {
					CGame.updateSysMsg(CGame.getNString(641));
				}
			}
			else if (CGame.isKeyPressed(1024) || s_Buttons[0].update(94, 53))
			{	
				InitRemind(s_IncreaseHelp,0);
			}
			//自动
			else if (s_IncreaseType == 1 && (CGame.isKeyPressed(2048) || s_Buttons[1].update(171, 410))) 
			{
				if (it != null || s_IncreaseType == 0x04) {
				CGame.s_NetComm.sendAutoIntensifyToGetLvRange(s_IncreaseType, it.m_DefId, it.getBagPos(), (short) it.getBagNum());
				}else {
					//提示信息
					CGame.updateSysMsg(CGame.getNString(643));
				}
			}
		} else if (CGame.isKeyPressed(1) && s_CurSelItem != null && CGame.s_ActivePack != null) {
		}
	}

		// 初始化数字输入界面
		// 参数: 标题, 确认类型, 当前值, 最大值, 是否多位数字, 是否显示购买价格
		public static void InitGetNum(String title, int confirmType, int curValue,
				int maxValue, boolean isMultDigit,boolean showBuy) {
			// Stores everything PaintGetNum and the confirm handler read. The sub-state switch at
			// the end makes the dialog active, so the fields must be set before it.
			CPackage.s_IsMultDigit = isMultDigit;
			CPackage.s_MotionTitle = title;
			CPackage.s_CurInputNum = curValue;
			CPackage.s_MaxInputNum = maxValue;
			//显示购买价格
			CPackage.s_ShowBuyPrice = showBuy;
			// 多位数处理
			if (CPackage.s_IsMultDigit) {
				// Multi-digit mode sizes s_Digits from maxValue. For example maxValue 500 gives 3
				// cells, and the cursor starts on the last (units) digit.
				CPackage.s_MaxDigs = CPackage.InitDigts(CPackage.s_MaxInputNum,
						CPackage.s_CurInputNum);
				//设置光标到最后面
				CPackage.s_CurMenuIndex = CPackage.s_MaxDigs - 1;
			} else {
				CPackage.s_CurMenuIndex = 0;
			}
			CPackage.s_ConfirmType = confirmType;
			CGame.s_SubStateInPackage = 3;

		}
		
		// 初始化dig数组
		public static int InitDigts(int maxValue, int curValue) {
			// curValue must be non-negative with no more digits than maxValue. Otherwise the start
			// index goes negative or a '-' sign is parsed. Example: (500, 7) gives len 3 and
			// curLen 1, so only cell 2 is written and the result is {0,0,7}.
			int len = Integer.toString(maxValue).length();
			String str = Integer.toString(curValue);
			int curLen = str.length();
			// 不足补0
			s_Digits = new byte[len];
			for (int i = len - curLen; i < len; i++) {
				char c = str.charAt(i - (len - curLen));
				s_Digits[i] = (byte) Character.digit(c, 10);
			}
			return len;
		}

		// 画输入数字界面
		public static void PaintGetNum(Graphics gl) {
			//多位数
			if (s_IsMultDigit) {
			// Centres a 400x200 box on an 800x480 screen: x 200, y 140.
			COMMON.paintInforBorder(gl, (800 - 400) >> 1,
					(480 - 200) >> 1, 400, 200, true,
					s_MotionTitle,true);

			// Centres the digit row at 12 px per digit. 3 digits give (800-36)>>1 = 382.
			int startX = ((800 - (s_MaxDigs * 12)) >> 1);
			for (int i = 0; i < s_MaxDigs; i++) {
				CFont.setBitMapFontTpye(gl, 16179625, 0, -1);
				CFont.drawString(gl, "" + s_Digits[i],
						startX + i * 12, 240);
			}
			
			CGame.arraw_UpDown.update();
			// Arrow frames 0 and 2 are drawn 10 px below and above the digit under the cursor.
			CGame.arraw_UpDown.draw(gl, startX + s_CurMenuIndex * 12,240+4+10, 0, 0);
			CGame.arraw_UpDown.draw(gl, startX + s_CurMenuIndex * 12,240+4-10, 2, 0);
			}
			else 
			{
				COMMON.paintInforBorder(gl,"", CGame.sMenuYC, s_CurMenuIndex, 300,true,
						s_MotionTitle,true);
				gl.setColor(0);
				gl.drawRect(280-1, 180-1, 39, 39);
				if (s_CurSelItem != null) {
					s_CurSelItem.Paint(gl, 280, 180, true, false);
					// 显示物品名字
					String itemName = s_CurSelItem.m_Name;
					CFont.setBitMapFontTpye(gl, 16179625, 0, -1);
					COMMON.DrawPageRollRToL(gl, itemName, CFont.getStringWidth(itemName), 350, 180, 140, 25, false);
					//显示商店购买价格
					if (s_ShowBuyPrice) {
						// The total follows the count, e.g. buy price 25 with count 4 shows 100.
						// Otherwise the sell price is shown unless it is 0.
						CFont.drawString(gl,CGame.getNString(451) + ":" +(s_CurSelItem.m_BuyPrice * s_CurInputNum), 400,205);
						
					}
					else if (s_CurSelItem.m_SellPrice != 0) {
						CFont.drawString(gl,CGame.getNString(451) + ":"+ (s_CurSelItem.m_SellPrice * s_CurInputNum),400,205);
					}
				} else {
					CFont.setBitMapFontTpye(gl, 16179625, 0, -1);
					// With no item selected, types 27, 28 and 29 show the cost of expanding the
					// bag, depot or pet space by s_CurInputNum cells.
					if (s_ConfirmType == 27) {
						CFont.drawString(gl,CGame.getNString(1278), 350,180);
						CFont.drawString(gl,CGame.getNString(495) + ":" + getExpandCost(
								CGame.s_MyPackage, sInitPackCa, sExpandPackFirstCost, sExpandPackAddCost, s_CurInputNum), 400,205);
					} else if (s_ConfirmType == 28) {
						CFont.drawString(gl,CGame.getNString(1278), 350,180);
						CFont.drawString(gl,CGame.getNString(495) + ":" + getExpandCost(
								CGame.s_DepotPackage, sInitDepotCa, sExpandDepotFirstCost, sExpandDepotAddCost, s_CurInputNum), 400, 205);
					} else if (s_ConfirmType == 29) {
						CFont.drawString(gl,CGame.getNString(1278), 350,180);
						CFont.drawString(gl,CGame.getNString(495) + ":" + CPet.getExpandCost(s_CurInputNum), 400, 205);
					}
					
				}
				 
			    // Boxed count field between the two side arrows drawn below.
			    COMMON.PaintRectWithCorner(gl,420, 235, 40, 30,
						223, -1, 262144, 8351853, 262144, false, -1743778807);
				gl.setColor(0x1F88FF);
				CFont.drawString(gl, "" + s_CurInputNum, 430, 240);
				
				CFont.setBitMapFontTpye(gl, 16179625, 0, -1);
				CFont.drawString(gl, CGame.getString(0, 69), 320, 240);
				
				CGame.arraw2.update();
				CGame.arraw2.draw(gl, 390, 234, 0, 0);
				CGame.arraw2.draw(gl, 490, 234, 1, 0);
				
				
			}
		}
	//判断当前选中物品是否可以装备
		public static boolean CanRigOn() {
			//职业不符
			if (!s_CurSelItem.CanFitJob()) {
				// 主角不能使用 提示
				InitRemind(CGame.getNString(968),0);
				return false;
			}
			// 等级不够
			else if (s_CurSelItem.m_UseMinLv > CGame.s_MainChar.m_Level) {
				// 提示：等级不够
				InitRemind(CGame.getNString(969),0);
				return false;
			}

			return true;
		}
		
		// 按装备位置取装备
		public static CItem GetEquipByPos(CPackage pack,int equipPos) {
			// Slots 0x00 to 0x0C map directly to grid positions 0 to 12. Any other value leaves
			// ret null.
			CItem ret = null;
			switch (equipPos) 
			{
			case 0x00:
			{
				ret = pack.GetItem(0, true);
				break;
			}
			case 0x01:
			{
				ret = pack.GetItem(1, true);
				break;
			}
			case 0x02:
			{
				ret = pack.GetItem(2, true);
				break;
			}
			case 0x03:
			{

				ret = pack.GetItem(3, true);
				break;
			}
			case 0x04:
			{
				ret = pack.GetItem(4, true);
				break;
			}
			case 0x05:
			{
				ret = pack.GetItem(5, true);
				break;
			}
			case 0x06:
			{
				ret = pack.GetItem(6, true);
				break;
			}
			case 0x07:
			{
				ret = pack.GetItem(7, true);
				break;
			}
			case 0x08:
			{
				ret = pack.GetItem(8, true);
				break;
			}
			case 0x09:
			{
				ret = pack.GetItem(9, true);
				break;
			}
			case 0x0A:
			{
				ret = pack.GetItem(10, true);
				break;
			}
			case 0x0B:
			{
				ret = pack.GetItem(11, true);
				break;
			}
			case 0x0C:
			{
				ret = pack.GetItem(12, true);
				break;
			}
			}
			return ret;
		}
		//发送装备请求
		public static void SendRigRequest() {
			
			// Equipping also reports mission 4 finished when that mission is current and no guide
			// is running.
			if (CGame.currentMissId == 0x04 && !CGame.s_isGuiding) {
				CGame.s_NetComm.sendMissionFinishedRequest(0x04);
			}

			CGame.s_NetComm.sendRigItem(s_CurSelItem.m_DefId,
					s_CurSelItem.m_Pos);
			// 记录当前操作的物品
			s_CurExeItem = s_CurSelItem;
			CGame.showWait(3);
		}
	
		public static void PaintShopTab(Graphics gl) {
			int len = s_TabName.length;
			int selSpace;
			// From 6 tabs up, the spacing shrinks by one frame-212 height per tab beyond 5. With 7
			// tabs that is 145 - 2*h.
			if (len >= 6) {
				selSpace = 145 - (len - 5)
						* CGame.s_sprUi
								.GetFrameHeight(212);
			} else {
				selSpace = 145;
			}
			COMMON.PaintTabBorder(gl, 211, 25,
					selSpace, 10, s_TabIndex, s_TabName, 4, false);
		}
		
		// 更新商店标签的选择
		public static void UpdateShopTab() {
			int selSpace;
			if (s_TabName.length >= 6) {
				// Same rule as PaintShopTab but based on 155. It feeds the touch rectangles, so
				// the hit areas follow the drawn layout.
				selSpace = 155 - CGame.s_sprUi
						.GetFrameHeight(212)
						* (s_TabName.length - 5);
			} else {
				selSpace = 155;
			}
			int[][] rectList = CGame.getVerscapeTouchRect(s_MaxTabNum, 25, selSpace, 130, 43, 12);
			if(rectList != null) {
	
				for (int i = 0; i < s_MaxTabNum; i++) {
					if (CGame.pointerRInRect(rectList[i])) {
						// Tapping the tab already selected sends nothing, which avoids a repeated
						// shop request.
						if (s_TabIndex != i) {
							//变更点击的索引
							s_TabIndex = i;
							 //切换页面
							SendOpenShopNext();
							CGame.s_refreshFlag = 3;
						}
					}
				}
				if (CGame.isKeyPressed(2048) || (CGame.isKeyPressed(4096) && CGame.s_ActivePack == null)) {
					s_TabIndex--;
					// Stepping left from tab 0 wraps to the last tab. Stepping right past the last
					// wraps to 0.
					if (s_TabIndex < 0) {
						s_TabIndex = s_MaxTabNum - 1;
					}
					 //切换页面
					SendOpenShopNext();
					CGame.s_refreshFlag = 3;
				}
				if (CGame.isKeyPressed(1024) || (CGame.isKeyPressed(8192) && CGame.s_ActivePack == null)) {
					s_TabIndex++;
					if (s_TabIndex >= s_MaxTabNum) {
						s_TabIndex = 0;
					}
					SendOpenShopNext();
					CGame.s_refreshFlag = 3;
				}
			}
		}
		
		public static void SendOpenShopNext(){
			//商场的情况

				if (CGame.s_StatePackageType == 2) {
					// Only package type 2 sends. The tab's id comes from s_TabId, and gold type 9
					// sets the last flag.
					CGame.s_NetComm.sendEnterShop(s_NpcShopId,
							s_TabId[s_TabIndex],false,s_GoldType == 9);
				}
			
		}
		
		public static int GetMultiDigtNum(byte[] digits) {
			int num = 0;
			for (int i = 0; i < digits.length; i++) {
				int multiple = 1;
				// Weights each digit by 10 to the power of its distance from the end. {1,2,3}
				// gives 100+20+3 = 123, and leading zeros add nothing.
				for (int j = 0; j < ((digits.length - i) - 1); j++) {
					multiple *= 10;
				}
				num += digits[i] * multiple;
			}
			return num;
		}

	// 画交易界面
		public static void PaintTrans(Graphics g){
			if (s_IsOnInputGold) {
				CGame.SetSoftKeys(4, 5);
			}
			// 显示交易栏背景条
			// 显示自己的交易栏背景条
			COMMON.paintInforBorder(g,206,82,180, 314,false, "",false);
			// 显示他人的交易栏背景条
			COMMON.paintInforBorder(g,22,82,180, 314,false, "",false);
			// 显示双方的金额
			COMMON.paintGold(g, CPackage.s_OtherTransGold,
					2, 30, 355, 190,true, false, false);
			// Own gold is highlighted only while the gold field has focus.
			COMMON.paintGold(g, CPackage.s_MyTransGold, 2,
					214, 355, 190,true, CPackage.s_IsOnInputGold, false);
			// 显示物品格子与物品
			CGame.s_OtherTrans.paintGridAndItem(g, 30, 90, 
					172, 314,8, 8, 0, 0);
			CGame.s_MyTrans.paintGridAndItem(g, 214, 90, 
					172, 314, 8, 8, 0, 0);
			
			// 画边框
			COMMON.PaintRectWithCorner(g, 22, 82, 180, 314, 204, false, -1);
			COMMON.PaintRectWithCorner(g, 206, 82, 180, 314, 204, false, -1);
			GLLib.AlphaRect_SetColor(Integer.MIN_VALUE);
			// Until step 2 the other party's column at x 22 is covered with a translucent
			// rectangle.
			if(CPackage.s_TransStep == 0 || CPackage.s_TransStep == 1) {
				GLLib.AlphaRect_Draw(g, 22,82,180, 314);
				
			}
			CFont.setBitMapFontTpye(g, -4426732, -13032703, 4);
		}
		
		/**
		 * 交易栏的更新光标
		 */
		public static void UpdateTransCursor() {
			UpdateTransCursorTouchRect();
			if (CGame.isKeyPressed(262144) || CGame.updateRightSoftKeyTouchRect()) {
				//退出交易
				InitRemind(CGame.getNString(1052),10);    
			} else if (CGame.s_ActivePack != null) {
				// A positive uiState means the cursor left the active grid. The branches pick the
				// next focus from the current grid and that value.
				int uiState = CGame.s_ActivePack.UpdateCursor(true);
				if (uiState > 0) {
					if (CGame.s_ActivePack == CGame.s_MyTrans) {
						if (uiState == 2) {
							// 自己的交易栏----->金钱栏
							s_IsOnInputGold = true;
							CGame.s_ActivePack = null;
							// While the gold field has focus, no grid is active and the cursor is
							// parked at negative coordinates.
							CGame.SetCursorPos(-100, -100);
						} else if ((uiState == 3 || uiState == 1)&& CPackage.s_TransStep == 2) {
							// 自己交易栏->别人交易栏
							CGame.s_ActivePack = CGame.s_OtherTrans;
	
						}
					} else if (CGame.s_ActivePack == CGame.s_OtherTrans) {
						if (uiState == 2) {
							// 别人交易栏->自己的道具栏
							CGame.s_ActivePack = CGame.s_MyPackage;
						} else if (uiState == 4) {
							// 别人交易->自己的交易
							CGame.s_ActivePack = CGame.s_MyTrans;
						}
					} else if (CGame.s_ActivePack == CGame.s_MyPackage) {
						// 我的道具栏->金钱栏
						if (uiState == 1) {
							s_IsOnInputGold = true;
							CGame.s_ActivePack = null;
							CGame.SetCursorPos(-100, -100);
						}
					}
					// Repositions the cursor on the new grid, but not when focus moved to the gold
					// field.
					if(CGame.s_ActivePack != null){
						CGame.s_ActivePack.SetCursorPos();
					}
				}
			// 光标在金钱栏
			}  else {
				// Gold can be entered only before the offer is sent (step 0). The other keys
				// return focus to the trade grid or the bag.
				if ((CGame.isKeyPressed(196608) || CGame.updateLeftSoftKeyTouchRect()) && CPackage.s_TransStep == 0) {
					// 打开金钱输入框
					CInputForm.Start((byte) 0x16);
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
		
		/**
		 *  执行或取消交易,通过此函数改变交易的状态
		 * 
		 * @param isOk
		 *             确认是否交易
		 */
		public static void TransEnd(boolean isOk) {
			// With either grid missing, nothing happens. In both other paths the grids end empty
			// and both gold amounts end at 0.
			if (CGame.s_MyTrans == null || CGame.s_OtherTrans == null) {
				return;
			}
			// 交易执行成功
			if (isOk) {
				CGame.s_MyTrans.Clear();
				CGame.s_OtherTrans.Clear();
				CPackage.s_MyTransGold = 0;
				CPackage.s_OtherTransGold = 0;
			} else {
				CancelTrans(false);
			}
		}
		

		// 取消交易
		public static void CancelTrans(boolean isOtherCancel) {
			// 遍历交易栏物品
			for (int i = 0; i < CGame.s_MyTrans.m_GridNum; i++) {
				CGame.s_MyTrans.GetItem(i);
			}
			CGame.s_MyTrans.Clear();
			CGame.s_OtherTrans.Clear();
			CPackage.s_MyTransGold = 0;
			CPackage.s_OtherTransGold = 0;
		}

		// 主动取消交易 
		public static void TransCancelRequest() {
			// Acts only in sub-state 47 on the trade screen (type 5). It sends the cancel with
			// this character's id before leaving for gameplay.
			if (CGame.CurSubStateIs(47)
					&& CGame.s_StatePackageType == 5) {
				// 发送取消请求
				CGame.s_NetComm.sendDealCancel(CGame.s_MainChar.m_CharId);
				CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
			}
		}

		// 画仓库
		public static void PaintDepot(Graphics g){
			if(CGame.s_DepotPackage != null) {
				CGame.s_DepotPackage.PaintCommon(g);	
			}
			// The gold figure is highlighted when focus is on the gold field rather than a grid.
			COMMON.paintGold(g, CPackage.s_DepotGold, 2, 100, 420, 190, true, CPackage.s_IsOnInputGold);
		}

		// 仓库界面的光标更新
		public static void UpdateDepotCursor() {
			UpdateDepotCursorTouchRect();
			if (CGame.isKeyPressed(262144)) {
				// 返回游戏
				CGame.initGamePlaying();
			} else if (CGame.s_ActivePack != null) {
				int uiState = CGame.s_ActivePack.UpdateCursor(true);
				if (uiState > 0) {
					// Leaving the depot grid with uiState 2, or the bag with uiState 1, moves
					// focus to the gold field.
					if (CGame.s_ActivePack == CGame.s_DepotPackage) {
						if (uiState == 2) {
							// 仓库----->金钱栏
							s_IsOnInputGold = true;
							CGame.s_ActivePack = null;
							CGame.SetCursorPos(-100, -100);
						}
					} else {
						if (CGame.s_ActivePack == CGame.s_MyPackage) {
							if (uiState == 1) {
								// 包裹栏->金钱栏
								s_IsOnInputGold = true;
								CGame.s_ActivePack = null;
								CGame.SetCursorPos(-100, -100);
							}
						}
					}
					if(CGame.s_ActivePack != null){
						CGame.s_ActivePack.SetCursorPos();
					}
				}
			} else  {
				// From the gold field, this key opens depot menu 0x0E with the first entry
				// selected. The other keys return focus to the depot or the bag.
				if (CGame.isKeyPressed(196608)) {
					// 打开仓库菜单
					s_CurMenuIndex = 0;
					CGame.SetSoftKeys(4, 5);
					s_Menus = PACK_MENUS[0x0E];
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

		}

	
		// 拍卖行
		public static void UpdateAuctionCursor() {
			if (CGame.isKeyPressed(262144)) {
				// 返回游戏
				CGame.initGamePlaying();
			} else if (CGame.s_ActivePack != null) {
				// 更新拍卖行背包物品栏
				int uiState = CGame.s_ActivePack.UpdateCursor(true);
				if (uiState > 0) {
					// Auction keeps focus on the active grid and only repositions its cursor. With
					// no grid active, one key gives focus to the bag.
					if (CGame.s_ActivePack != null) {
						CGame.s_ActivePack.SetCursorPos();
					}
				}
			} else {
				 if (CGame.isKeyPressed(33024)) {
					CGame.s_ActivePack = CGame.s_MyPackage;
					CGame.s_ActivePack.SetCursorPos();
					s_IsOnInputGold = false;
				}
			}

		}
}
