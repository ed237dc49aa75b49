package lormetia.gamevn.mini;

/**
 * One item grid (bag, depot, trade, equipment or the nine-cell forge grid), plus static UI state
 * shared by every grid.
 */
public class CPackage implements DATA, IUnitDef{
	
	public static int sMaxPackCa = 60;	//benwu
	public static int sMaxDepotCa = 60;	//仓库

	/**
	 * 静态控制变量
	 */
	public static int  s_CurMenuIndex = 0;//当前菜单索引
	public static int[] s_Menus;	//当前菜单
	
	// 当前子状态下用到的全局变量
	public static int[][] CharacterResPos;

	//，展示技能相关信息
	public static int s_CurDisInforRow;
	public static int s_StartInforRow;

	public static int s_MaxInforRows;		//最大描述行数
	public static int s_IncreaseType;
	public static int     s_TransStep;//当前交易阶段

	public static int s_IncreaseIsAllowFlush = 0;

	public static int s_CurInputNum;//选择的数字
	//
	public static boolean		s_IsOnInputGold;
	//	为1时修改打造包裹后立即发送请求
	public static byte s_SendIncreaseBagState = 0;

	public int m_HostType;//持有者类型
	public int m_Type;//栏位类别
	public int m_GridNum;	//一页包裹数
	public int	m_NumLine;	//一页包裹横
	public int	m_NumRow;	//一页包裹竖
	public int	m_StartX;	//起始位置
	public int	m_StartY;
	public int m_RoleRowIndex = 0;
	public int m_CurSelIndex = 0;	
	
	public int[][] m_EquipTouchRect = null;	//装备光标的touch区域，由于不规则，所以不使用同意的方式, 4是x, y + width+height
	public int[][] m_PetEquipTouchRect = null;	//光标的touch区域，由于不规则，所以不使用同意的方式, 4是x, y + width+height
	public int[][] m_IncreaseTouchRect = null;	//光标touch区域，由于是个九宫格，所以与一般不同
	
	public int getMaxRow(){
		// Rounds up, e.g. 60 cells at 8 per line gives 7 + 1 = 8 rows; m_NumLine must not be zero.
		return m_GridNum/m_NumLine + (m_GridNum%m_NumLine==0 ? 0 : 1);
	}

	public int[] getGridRect(){
		// Holds cell width, cell height, horizontal gap and vertical gap; the pitch along each
		// axis is size plus gap.
		int[] res = new int[4];
		res[0] = 18;
		res[1] = res[0];
		res[2] = 2;
		res[3] = 2;
		if (isInMarketState()){
			res[0] = 85;
			res[1] = 34;
			res[2] = 3;
			res[3] = 14;
		} else if (CGame.s_StatePackageType == 5 && CGame.s_ActivePack != CGame.s_BottomPack){
			res[2] = 16;
		}
		return res;
	}

	//-----------------------------------------------------------
	public static void IncreaseInput(CItem item, int src, int num){
		// Equipment of subtype 8192 replaces the item already in the forge grid, except for forge
		// type 4.
		if (s_IncreaseType != 4 && item.HasSubType(8192) && s_IncreaseIsAllowFlush>0){// 放入新装备前先取出已有装备
			CItem equip = CGame.s_IncreasePack.GetEquipItem();
			if (equip != null){
				IncreaseOutput(equip, -1);
			}
		}
		int[] is = CGame.s_IncreasePack.GetItemNums(item);
		if (is[1] == 0){
			InitRemind(CGame.getNString(1035), 0);
		}
		else if (is[0] >= is[1]){
			InitRemind(CGame.getNString(1036), 0);
		}
		else{
			// The amount is capped by the stack not already reserved (m_CurStackable -
			// m_FakeReduce).
			int transNum = CGame.s_IncreasePack.GetIncreaseMaxNumInput(item.m_SubType);
			if (transNum > (item.m_CurStackable - item.m_FakeReduce))
			{
				transNum = item.m_CurStackable - item.m_FakeReduce;
			}
			// An explicit num or a movable amount of one moves at once; otherwise the player is
			// asked for 1..transNum.
			if (transNum <= 1 || num != -1){
				if (num == -1){
					num = 1;
				}
				if (CGame.s_IncreasePack.GetFreePos(item) == -1){
					InitRemind(CGame.getNString(1038), 0);
				}
				else{
					if (LocalModifyPack(true, CGame.s_IncreasePack, item, num, false, src) && (s_SendIncreaseBagState == 1)){
						CGame.showWait();
						CGame.s_NetComm.sendIntensifyItem(s_IncreaseType, false, (byte)0);
					}
				}
			}
			else{
				InitGetNum(CGame.getNString(1037), 15, 1, transNum, false, false);
			}
		}

	}

	public static void IncreaseOutput(CItem item, int dest){
		// A stack asks for a count first; only a single item is removed at once.
		if (item.m_CurStackable > 1){
			InitGetNum(CGame.getNString(1039), 16, 1, item.m_CurStackable, false, false);
		}
		else{
			if (LocalModifyPack(false, CGame.s_IncreasePack, item, 1)){
				// Only forge types 7, 8 and 9 empty the whole grid.
				if ((s_IncreaseType == 7) || (s_IncreaseType == 8) || (s_IncreaseType == 9)){
					if (item.m_slotCount > 0){//带孔物品取出时其余物品一并取出
						for (int i = 0; i < CGame.s_IncreasePack.m_GridNum; i++){
							CItem tmpItem = CGame.s_IncreasePack.GetItem(i);
							if (tmpItem == null){
								continue;
							}
							LocalModifyPack(false, CGame.s_IncreasePack, tmpItem, tmpItem.m_CurStackable);
						}
					}
				}
				if (s_SendIncreaseBagState == 1){
					CGame.showWait();
					CGame.s_NetComm.sendIntensifyItem(s_IncreaseType, false, (byte)0);
				}
			}
		}

	}

	

	public void InitTouchRect(){
		if (m_Type == 1){//已装备的包裹
			SetEquipTouchRect();
		}else if (m_Type == 3){
			SetPetEquipTouchRect();
		}else if (m_Type == 2){//打造的九宫格的touch设定
			SetIncreaseTouchRect();
		}
	}

	public void SetEquipTouchRect(){
		if (m_EquipTouchRect == null){
			m_EquipTouchRect = new int[15][4];
			for (int i = 0; i < 15; i++)
			{
				// Each slot is a square the height of frame 150, shifted 2 pixels up and left of
				// the slot position.
				m_EquipTouchRect[i][0] = CharacterResPos[i][0] + 0 - 2;
				m_EquipTouchRect[i][1] = CharacterResPos[i][1] - 2;
				m_EquipTouchRect[i][2] = CGame.s_sprUi.GetFrameHeight(150);
				m_EquipTouchRect[i][3] = m_EquipTouchRect[i][2];
			}
		}

	}
	public void SetPetEquipTouchRect(){
		if (m_PetEquipTouchRect == null)
		{
			m_PetEquipTouchRect = new int[5][4];
			for (int i = 0; i < 5; i++)
			{
				m_PetEquipTouchRect[i][0] = CharacterAttribute.PET_EQUIP_CURSOR_POS[i][0] + 0;
				m_PetEquipTouchRect[i][1] = CharacterAttribute.PET_EQUIP_CURSOR_POS[i][1];
				m_PetEquipTouchRect[i][2] = CGame.s_sprUi.GetFrameHeight(150);
				m_PetEquipTouchRect[i][3] = m_PetEquipTouchRect[i][2];
			}
		}
	}

	public void SetIncreaseTouchRect(){
		if (m_IncreaseTouchRect == null){
			m_IncreaseTouchRect = new int[10][4];
			for (int i = 0; i < 10; i++){
				CGame.s_sprUi.GetFrameRect(100, i, m_IncreaseTouchRect[i], 0);
				// Frame-100 rectangles are relative to the forge panel, so they are moved to
				// screen space.
				m_IncreaseTouchRect[i][0] += 70;
				m_IncreaseTouchRect[i][1] += 29;
			}
		}
	}

	public boolean updateCursorTouchRect(){
		// A message box takes every touch.
		if(CGame.isShowingMessageBox())
		{
			return false;
		}
		
		if (m_Type == 1){
			if (m_EquipTouchRect == null){
				return false;
			}
			for (int i = 0; i < 15; i++){
				// Equipment slot 13 never takes a touch.
				if (i == 13){
					continue;
				}
				if (CGame.pointerRInRect(m_EquipTouchRect[i])){
					if ((m_CurSelIndex == i)&&(CGame.s_ActivePack == this)){
						CGame.s_bPointerReleasedRespond = true;
						CGame.s_bPointerDragChoice = true;
					}
					else{
						m_CurSelIndex = i;
					}
					CGame.s_refreshFlag = 3;
					SetCursorPos();
					return true;
				}
			}
		}else if (m_Type == 3){
			if (m_PetEquipTouchRect == null){
				return false;
			}
			for (int i = 0; i < 5; i++){
				if (CGame.pointerRInRect(m_PetEquipTouchRect[i])){
					if ((m_CurSelIndex == i)&&(CGame.s_ActivePack == this)){
						CGame.b_touchMenuChoosed = true;
						CGame.s_bPointerDragChoice = true;
					}
					else{
						m_CurSelIndex = i;
					}
					CGame.s_refreshFlag = 3;
					SetCursorPos();
					return true;
				}
			}
			return false;
		}
		if (m_Type == 2){
			return UpdateCursorIncreaseTouchRect();
		}
		if (CGame.GetCurSubState() != 51){
		}

		int centerX = 0 + m_StartX;
		int centerY = m_StartY;
		int[] r = getGridRect();
		int width = m_NumLine * (r[0] + r[2]);
		int heigh = m_NumRow * (r[1] + r[3]);
		if (CGame.pointerInRect(centerX, centerY, width, heigh)){
			// Cell under the pointer inside the visible page; with a 20-pixel pitch, an offset of
			// 37 falls in column 1.
			int ix = (CGame.s_pointerX - 0 - m_StartX)/(r[0] + r[2]);
			int iy = (CGame.s_pointerY - m_StartY)/(r[1] + r[3]);
			// The scroll offset turns the page row into an absolute cell index.
			int itemIndex =  (m_RoleRowIndex)*(m_NumLine)+(iy*m_NumLine + ix);
			// A touch in the gap after the icon is ignored: with an 18-pixel icon, offset 38 hits
			// and 39 misses.
			boolean itemTouchedBmp = CGame.s_pointerX - 0 - m_StartX <= ix * (r[0] + r[2]) + r[0];
			//限制拖曳的范围
			boolean touchedBmp = (CGame.s_pointerY - m_StartY) <= iy * (r[1] + r[3]) + r[1];
			if (!touchedBmp || !itemTouchedBmp){
				return false;
			}

			// Touching the bottom or top visible row scrolls one row. This runs before the range
			// check below, so it can scroll even when the touched cell is rejected.
			if (iy == m_NumRow-1){
				int maxRow = (m_GridNum/m_NumLine) + ((m_GridNum % m_NumLine)==0 ? 0 : 1);	
				if ((m_RoleRowIndex + m_NumRow) < maxRow){
					m_RoleRowIndex = m_RoleRowIndex + 1;
				}
			}
			else if( iy == 0 ){
				if (m_RoleRowIndex > 0){
					m_RoleRowIndex = m_RoleRowIndex - 1;
				}
			}
			// The depot and the player's bag are capped by sMaxDepotCa and sMaxPackCa rather than
			// by m_GridNum.
			if (this == CGame.s_DepotPackage){
				if (itemIndex > sMaxDepotCa-1){
					return true;
				}
			}else if (this == CGame.s_MyPackage){
				if (itemIndex > sMaxPackCa-1){
					return true;
				}
			}else{
				if (itemIndex > m_GridNum-1){
					return true;
				}
			}
			// A second tap on the selected cell of the active grid confirms or starts a drag; a
			// first tap only moves the selection.
			if ((m_CurSelIndex == itemIndex)&&(CGame.s_ActivePack == this)){
				CGame.s_bPointerDragChoice = true;
				CGame.s_bPointerReleasedRespond = true;
			}else{
				m_CurSelIndex = itemIndex;
			}
			CGame.s_refreshFlag = 3;
			SetCursorPos();
			return true;
		}
		return false;
	}

	/** 
	 * 单纯移动光标处理
	 */
	public int UpdateCursorCommonTouch(boolean bShop){
		// The result is 0 when nothing special happened, 1 or 2 when the cursor leaves past the
		// top or bottom, and 3 or 4 when it leaves left (host 5) or right (host 6).
		int maxRow = (m_GridNum/m_NumLine) + ((m_GridNum % m_NumLine)==0 ? 0 : 1);
		if (CGame.isKeyPressed(4112)){
			if (m_HostType == 5 && m_CurSelIndex%m_NumLine==0){
				return 3; //current list move to own list
			}else{
				m_CurSelIndex = m_CurSelIndex - 1;
				if (m_CurSelIndex < 0){
					m_CurSelIndex = 0;
					m_RoleRowIndex = 0;
				}else{
					// Scrolls back once the cursor reaches the first visible row.
					if ((m_RoleRowIndex > 0) && ((m_RoleRowIndex + 1)*m_NumLine > m_CurSelIndex)){
						m_RoleRowIndex--;
					}
				}
			}
			SetCursorPos();

		}else if (CGame.isKeyPressed(8256)){
			if (m_HostType == 6 && (m_CurSelIndex % m_NumLine == m_NumLine - 1)){
				return 4;//向右移出当前包裹
			}else{
				m_CurSelIndex = m_CurSelIndex + 1;
				if (m_CurSelIndex >= m_GridNum){
					m_CurSelIndex = m_GridNum - 1;
				}else{
					// Scrolls on reaching the last visible row while more rows remain below.
					if (((m_RoleRowIndex + m_NumRow) < maxRow) && ( (m_RoleRowIndex + m_NumRow - 1)*m_NumLine <= m_CurSelIndex)){
						m_RoleRowIndex++;
					}
				}
			}
			SetCursorPos();

		}else if (CGame.isKeyPressed(16388)){
			m_CurSelIndex = m_CurSelIndex - m_NumLine;
			if (m_CurSelIndex < 0){
				m_CurSelIndex = 0;
				m_RoleRowIndex = 0;
				SetCursorPos();
				return 1; //向上 specila cursor occurs
			}else{
				if ((m_CurSelIndex < (m_RoleRowIndex+1)*m_NumLine)&&(m_RoleRowIndex > 0)){
					m_RoleRowIndex--;
				}
			}
			SetCursorPos();

		}else if (CGame.isKeyPressed(33024)){
			
			m_CurSelIndex = m_CurSelIndex + m_NumLine;
			if (m_CurSelIndex >= (m_GridNum)){
				m_CurSelIndex = (m_GridNum) - 1;
				// An empty grid (m_GridNum 0) would leave -1.
				if (m_CurSelIndex < 0){
					m_CurSelIndex = 0;
					m_RoleRowIndex = 0;
				}
				SetCursorPos();
				return 2;//向下 specila cursor occurs
			}else{
				if ((m_CurSelIndex >= ((m_RoleRowIndex+m_NumRow-1)*m_NumLine))
					&& ((m_RoleRowIndex + m_NumRow) < maxRow)){
					m_RoleRowIndex++;
				}
			}
			SetCursorPos();
		}
		return 0;
	}
		
	//-----------------------------------------------------------
	//详情信息的touch处理
	public static void UpdateInforTouchRect(){
		// The box widens by 13 per shown row, e.g. 3 rows gives 78 wide and left 121 on a 320
		// screen.
		int width = (37 - 11) + (s_CurDisInforRow + 1) * 13;
		int left = (320 - width)/2;
		if (s_CurDisInforRow < s_MaxInforRows){
			if (s_StartInforRow != 0){
				if (CGame.pointerDragInRect(100, left, 50, 50)){
					if (s_StartInforRow > 0){
						s_StartInforRow--;
						if (s_StartInforRow < 0){
							s_StartInforRow = 0;
						}
					}
				}
			}
			// The start row stays within 0..s_MaxInforRows - s_CurDisInforRow.
			if (s_StartInforRow != (s_MaxInforRows - s_CurDisInforRow)){
				if (CGame.pointerDragInRect(100, width + left - 37 + 11, 50, 50)){
					if (s_CurDisInforRow < s_MaxInforRows){
						s_StartInforRow++;
						if (s_StartInforRow+s_CurDisInforRow > s_MaxInforRows){
							s_StartInforRow = s_MaxInforRows-s_CurDisInforRow;
						}
					}
				}
			}
		}
	}
	//-----------------------------------------------------------------------
	//-----------------------------------------------------------------------
	public static void UpdateTransCursorTouchRect(){
		// Each later check can override s_ActivePack; they are skipped once b_touchMenuChoosed is
		// set.
		if (CGame.s_BottomPack != null){
			if (CGame.s_BottomPack.updateCursorTouchRect()){
				CGame.s_ActivePack = CGame.s_BottomPack;
				s_IsOnInputGold = false;
			}
		}
		if ((CGame.s_MyTrans != null) && !CGame.b_touchMenuChoosed){
			if (CGame.s_MyTrans.updateCursorTouchRect()){
				CGame.s_ActivePack = CGame.s_MyTrans;
				s_IsOnInputGold = false;
			}
		}
		if (!CGame.b_touchMenuChoosed){
			// The first tap selects the gold field; a second tap opens input, but only during
			// trade step 0.
			if( CGame.pointerInRect(105, 120, 90, 25)){
				if (s_IsOnInputGold && (s_TransStep == 0)){
					CInputForm.Start((byte)22);
				}
				else{
					s_IsOnInputGold = true;
					CGame.s_ActivePack = null;
					CGame.SetCursorPos(-100,-100);
				}
			}
		}
		// The other side's offer takes touches only after steps 0 and 1.
		if ((s_TransStep != 0) && (s_TransStep != 1) && (CGame.s_OtherTrans != null) && !CGame.b_touchMenuChoosed){
			if (CGame.s_OtherTrans.updateCursorTouchRect()){
				CGame.s_ActivePack = CGame.s_OtherTrans;
				s_IsOnInputGold = false;
			}
		}
	}
	public static void UpdateGetNumTouchRect(int max){
		int[][] temp = CGame.getLandscapeTouchRect(2, 115, 157, 15, 15, 20);
		for (int i = 0; i < 2; ++i){
			if(CGame.pointerInRect(CGame.s_ConsCurrentX, CGame.s_ConsCurrentY, temp[i])){
				if (i == 0){
					CPackage.s_CurInputNum--;
					// The count wraps: below 1 goes to max, above max goes back to 1.
					if (CPackage.s_CurInputNum <= 0){
						CPackage.s_CurInputNum = max;
					}
				}
				else{
					CPackage.s_CurInputNum++;
					if (CPackage.s_CurInputNum > max){
						CPackage.s_CurInputNum = 1;
					}
				}
				break;
			}
		}
	}
	//---------------------------------------------------------------------------
	//仓库
	public static void UpdateDepotCursorTouchRect()	{
		// The else-if chain lets only the first matching area handle the touch.
		if (CGame.s_BottomPack != null && CGame.s_BottomPack.updateCursorTouchRect()){
			CGame.s_ActivePack = CGame.s_BottomPack;
			s_IsOnInputGold = false;
		}else if (CGame.s_TopPack != null && !CGame.b_touchMenuChoosed && CGame.s_TopPack.updateCursorTouchRect()){
			CGame.s_ActivePack = CGame.s_TopPack;
			s_IsOnInputGold = false;
		}else if (!CGame.b_touchMenuChoosed && CGame.pointerInRect(60, 120, 100, 26)){
			if (s_IsOnInputGold){
				CPackage.s_CurMenuIndex =0;
				CGame.SetSoftKeys(4, 5);
			
				CPackage.s_Menus = CPackage.PACK_MENUS[14];
				
				CGame.s_SubStateInPackage = 1;
			}
			else{
				s_IsOnInputGold = true;
				CGame.s_ActivePack = null;
				CGame.SetCursorPos(-100,-100);
			}
		}
	}
	
	/** 九宫格的touch判断 */
	public boolean UpdateCursorIncreaseTouchRect(){
		
		// m_IncreaseTouchRect must already have been built by SetIncreaseTouchRect.
		for (int i = 0; i < 10; i++){
			if (CGame.pointerRInRect(m_IncreaseTouchRect[i])){
				if ((m_CurSelIndex == i)&&(CGame.s_ActivePack == this)){
					CGame.b_touchMenuChoosed = true;
				}else{
					// Illegal cells are refused only when they are not the current selection.
					if (!IsLegalGrid(i)){
						return false;
					}
					m_CurSelIndex = i;
				}
				SetCursorPos();
				CGame.s_refreshFlag = 3;
				return true;
			}
		}
		return false;
	}
	
	//-----------------------------------------------------
	public static void updateSCurMenuIndexTouchRect(int x, int y){
		CGame.b_touchMenuChoosed = false;
		int selTmp = CGame.GetInforBorderMenuTouchID(x,y);
		// Comparing with (byte)-1 is the same as comparing with -1, meaning no menu entry was hit.
		if (selTmp != (byte)-1){
			if (s_CurMenuIndex ==  selTmp){
				CGame.b_touchMenuChoosed = true;
			}else{
				s_CurMenuIndex =  selTmp;
				CGame.s_refreshFlag = 3;
			}
		}
	}
	
	//计算包裹扩充所需金币
	public static int getExpandCost(CPackage cp, int initG, int cost, int add, int op){
		int i = cp.m_GridNum+op-initG;
		int j = cp.m_GridNum-initG;
		// This is the sum of (cost + add*k) for k from j to i-1. Example: initG 60, m_GridNum 60,
		// op 10, cost 5, add 2 gives i 10, j 0 and 50 + 2*90/2 = 140. i*i-i is always even, so the
		// halving is exact.
		return (cost*(i-j)+add*(i*i-i-j*j+j)/2);
	}
	
	
}
