/*
 * Keeps the pet screens' state in static fields and runs them as a small state machine:
 * UpdateStatePet reads input for the current state, PaintStatePet draws the pet list and lays the
 * matching menu over it, and changeState switches screens while resetting the menu cursor. The
 * list itself is drawn from s_petsList, whose CPet instances are ground objects that hold one
 * pet's look and stats and are placed, animated and painted inside list rows by paintPetFrame.
 * Server replies go in through InitData, and player choices go out through CGame.s_NetComm calls
 * that carry s_petSelectIndex.
 */
package lormetia.gamevn.mini;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

class CPet extends GroundObject implements DATA, Config, IUnitDef {
	//######################## Define For Pet ########################### 
	//// pet status ////////
	public static final int PET_INIT = 0;
	public static final int PET_LIST = 1;
	public static final int PET_ATTRI = 2;
	public static final int PET_EQUIP = 3;
	public static final int PET_LIST_MENU = 4;
	public static final int PET_FEED_MENU = 5;
	public static final int PET_LEARN_SKILL_MENU = 6;
	public static final int PET_FREE_MENU = 7;
	public static final int PET_HUANTONG_MENU = 8;
	public static final int PET_EXPAND_CA = 9;
	/////////// sub state //////////
	public static final int PET_SUB_STATE_NORMAL = 0;
	public static final int PET_SUB_STATE_USE_ITEM = 1;
	public static final int PET_SUB_STATE_EQUIP = 2;

	/**
	 * Indexed by the current slot count, so each entry is the price of opening the next slot; the
	 * first two are zero, matching the sInitPetCa starting slots.
	 */
	public static int sExpandPetCost[] = { 0, 0, 400, 2000, 8000, 15000, 30000, 50000 };
	public static int sInitPetCa = 2;
	public static int sMaxPetCa = 8;
	////////////////// all variable is stataic ///////////// 
	static int s_state = PET_INIT;
	static int s_subState = PET_SUB_STATE_NORMAL;
	static int s_selectmenuID = 0;
	static int s_chooseID = 0;
	static int s_targetID = 0;
	static short s_petSelectIndex = 0;
	static int s_firstShowIndex = 0;

	static final int PET_ANIM_STAND_SIDE = 1; //0
	static final int PET_ANIM_RUN_SIDE = 4; //1
	static final int PET_ANIM_LIST_SHOW_SIDE = 6;
	public static int s_ExpAdd = 0;
	static boolean s_equipSelectMode = true;
	/**
	 * Filled by InitData: its 34 entries are exactly the fields read there, and index 0 repeats
	 * index 3.
	 */
	public static long[] s_attriValue = new long[34];
	public static String s_petName;
	public static Vector s_petsList = new Vector();
	/**
	 * -1 means no pet is called; otherwise it is an index into s_petsList, compared against list
	 * rows when drawing.
	 */
	public static int s_calledPetIndex = -1;
	public static int s_petViewId;
	public static int s_petSex;
	public static int s_petMainAttr;

	static String[] PET_ATTRI_STRING;
	/**
	 * Both menus have eight entries and differ only at position 2 (95 versus 102), so one
	 * MenuLength fits whichever is drawn.
	 */
	static final int[] IGM_PET_MENU = {	94, 103, 95,
						104, 96, 98, 100, 101 };
	static final int[] IGM_PET_MENU_CALL = {94, 103, 102,
			                     	 104, 96, 98, 100, 101 };
	/*=============== use for render sprite ====================*/
	ASprite m_sprite;
	int m_dir = 4;
	int m_animState = 0;
	/*==================== properties ======================*/
	public int m_petViewId;
	public String m_petName;
	public int m_petLv;
	public int m_petFullValue;
	public int m_petGenuis;
	public int m_petXingGe;
	public byte m_petPosOffsetX;
	public byte m_petPosOffsetY;
	/**
	 * Bit 7 turns on the shadow in Paint, and the low four bits pick the palette.
	 */
	public byte m_ShadowColorPal;

	// total cost of opening up to "count" more pet slots, starting from the current slot count
	public static int getExpandCost(int count) {
		int expanded = 0;
		int barIndex = CPlayer.s_petBarNumber;
		int totalCost = 0;
		// Example: with s_petBarNumber at 2 and count 2, this adds sExpandPetCost[2] +
		// sExpandPetCost[3] = 400 + 2000 = 2400; a count of 0 or less still adds one slot, and a
		// full bar returns 0.
		for (; barIndex < sMaxPetCa; barIndex++) {
			totalCost += sExpandPetCost[barIndex];
			if (++expanded >= count) {
				break;
			}
		}
		return totalCost;
	}

	/**
	 * Each screen change puts the menu cursor back on its first item and sets the refresh flag to
	 * 3, so the new screen is redrawn.
	 */
	public static void changeState(int state) {
		s_state = state;
		s_selectmenuID = 0;
		s_targetID = 0;
		CGame.s_refreshFlag = 3;
	}

	public static void setSubState(int subState) {
		s_subState = subState;
	}

	public static int getState() {
		return s_state;
	}

	public static void InitData(CRWBuffer data) {
		// The read order must match the buffer: a length byte and the name, the view id, then a
		// short, byte and short for indices 1 to 3.
		s_petName = data.readString(0x00, data.readByte());
		s_petViewId = data.readByte();
		int idex = 1;
		s_attriValue[idex++] = data.readShort();
		s_attriValue[idex++] = data.readByte();
		s_attriValue[idex++] = data.readShort();
		// Index 0 is copied only after index 3 has been read.
		s_attriValue[0] = s_attriValue[3];
		// Indices 4 to 29 are 26 unsigned shorts; after them come two uints (30, 31) and two
		// unsigned shorts (32, 33), which fill the 34-slot array.
		while((idex<=29)) {
			s_attriValue[idex++] = data.readUShort();
		}
		s_attriValue[idex++] = data.readUint();
		s_attriValue[idex++] = data.readUint();
		s_attriValue[idex++] = data.readUShort();
		s_attriValue[idex++] = data.readUShort();
		s_petMainAttr = data.readByte();
	}

	/**
	 * Maps a value to a quality label, e.g. 650 falls in 500 to 699 and gives string 533; anything
	 * outside the listed ranges, such as 50 or 1200, gives string 537 with the number appended.
	 */
	public static String getQualityByValue(int atkAttrib) {
		String qualityValue;
		if(atkAttrib >= 100 && atkAttrib <= 499) {
			qualityValue = CGame.getNString(247);
		} else if(atkAttrib >= 500 && atkAttrib <= 699) {
			qualityValue = CGame.getNString(533);
		} else if(atkAttrib >= 700 && atkAttrib <= 899) {
			qualityValue = CGame.getNString(534);
		} else if(atkAttrib >= 900 && atkAttrib <= 990) {
			qualityValue = CGame.getNString(535);
		} else if(atkAttrib >= 991 && atkAttrib <= 1000) {
			qualityValue = CGame.getNString(536);
		} else {
			qualityValue = CGame.getNString(537) + atkAttrib;
		}

		return qualityValue;
	}

	public static String GetAttriStrByValue(int iIndex) {
		String attriStr = CGame.getNString(538);

		// Values 0 to 6 map to PET_ATTRI_STRING[4..10], so that array must already hold at least
		// 11 entries; other values keep the default string 538.
		if(iIndex >= 0 && iIndex <= 6) {
			attriStr = PET_ATTRI_STRING[iIndex + 4];
		}
		return attriStr;
	}

	public static ASprite GetPetSprite(int petViewId) {
		ASprite sprite = null;
		// A view id of -1 means the pet has no look, so callers get null and skip drawing.
		if(petViewId == -1) {
			sprite = null;
		} else {
			sprite = CSpriteMgr.GetSpr(petViewId);
		}
		return sprite;
	}

	//======================== Update Sprite Pos =============================//
	void petStateSwitch(int anistate) {
		if(_sprite != null) {
			m_animState = anistate;
			int animDir = 0;
			if(m_dir == 0) {
				animDir = 1;
			} else if(m_dir == 4) {
				animDir = -1;
			}
			switch(anistate) {
				case 0: {
					SetAnim((PET_ANIM_STAND_SIDE + animDir));
				} break;
				case 1: {
					SetAnim((PET_ANIM_RUN_SIDE + animDir));
				} break;
			}
		}
	}

	/**
	 * Plays the current animation state again, so a changed m_dir is picked up without changing
	 * the state.
	 */
	public void UpdatePetPos() {
		if(m_animState == 1) {
			petStateSwitch(1);
		} else if(m_animState == 0) {
			petStateSwitch(0);
		}
	}

	/**
	 * The sprite must be looked up before SetAnim, since the animation belongs to that sprite.
	 */
	void SetPetView(int id) {
		m_petViewId = id;
		_sprite = GetPetSprite(m_petViewId);
		SetAnim(PET_ANIM_LIST_SHOW_SIDE);
	}

	void SetSprite(ASprite spr) {
		_sprite = spr;
	}

	void Paint(Graphics g) {



		if(_sprite == null) {
			return;
		}
		int ofx = 0;
		int ofy = 0;
		// Turns world position into screen position by subtracting the camera offset.
		ofx = m_pX - CGame.s_cameraX + ofx;
		ofy = m_pY - CGame.s_cameraY + ofy;
		// m_ShadowColorPal is a signed byte, so the shift gives -1 when bit 7 is set and 0
		// otherwise; the shadow is drawn first so the sprite covers it.
		if(m_ShadowColorPal >> 7 != 0) {
			//draw the shadow below
			CGame.RenderShadow(g, 34, ofx, ofy, _flags);
		}
		m_paletteId = (m_ShadowColorPal & 15);
		CollectInfor.sCollectInforNum[5]++;
		CollectInfor.setPetType(m_petViewId);
		/*========== DRAW SPRITE + PALETTE ================*/
		PaintSprite(g, ofx, ofy);
	}

	void PaintPetName(Graphics g, int clipX, int clipY) {
		try {
				if(m_petName != null && _sprite != null ) {
					int offsetOX = _sprite.GetAFramesOX(0);
					int height = _sprite.GetFrameHeight(0);
					int offsetOY = 0;
					int x = this.m_pX - CGame.s_cameraX + 0;
					// Puts the name 13 pixels above the top of frame 0, measured from the pet's
					// foot position.
					int y = this.m_pY - CGame.s_cameraY - height - 13 + 0;
					// With flag 1 the frame offset is subtracted instead of added, so the name
					// stays centred over the flipped sprite.
					if(_flags == 1) {
						x -= offsetOX;
					} else {
						x = offsetOX + x;
					}
					y += offsetOY;
					COMMON.PaintBorderSysFont(g, m_petName, x, y, clipX, clipY);
				}
		} catch(Exception e) {
		}
	}

	//===================== PET UI =========================//
	public static void PaintStatePet(Graphics g) {
		// Each overlay state repaints the full list under its menu; PET_INIT, PET_ATTRI, PET_EQUIP
		// and PET_LEARN_SKILL_MENU draw nothing here.
		switch(getState()) {
			/////////////////// PET UI //////////////////////
			case PET_LIST: { //1
				paintPetListInterface(g);
			} break;
			case PET_LIST_MENU: { //4
				paintPetListInterface(g);
				paintPetListMenu(g);
			} break;
			case PET_FEED_MENU : { //5
				paintPetListInterface(g);
				paintPetFeedMenu(g);
			} break;
			case PET_FREE_MENU: { //7
				paintPetListInterface(g);
				paintPetFreeMenu(g);
			} break;
			case PET_HUANTONG_MENU: {
				paintPetListInterface(g);
				paintPetHuanTongMenu(g);
			} break;
			case PET_EXPAND_CA: {
				paintPetListInterface(g);
				CPackage.PaintGetNum(g);
			} break;

		}
	}

	public static void UpdateStatePet() {
		// Handles no input while gameplay keys are blocked, so the screen stays as it is until
		// then.
		if(!CGame.canProcessGameplayKey()) {
			return;
		}
		/////////////////// PET UI //////////////////
		switch(getState()) {
			case PET_LIST: {
				updatePetListInterface();
			} break;
			case PET_LIST_MENU: {
				updatePetListMenu();
			} break;
			case PET_FEED_MENU: {
				updatePetFeedMenu();
			} break;
			case PET_FREE_MENU: {
				updatePetFreeMenu();
			} break;
			case PET_HUANTONG_MENU: {
				updatePetHuanTongMenu();
			} break;
			case PET_EXPAND_CA: {
				CPackage.UpdateGetNum();
			} break;

		}
	}


	public static void updatePetListInterface() {
		CGame.b_touchMenuChoosed = false;
		// Tapping the highlighted row marks it chosen; tapping another row only moves the
		// highlight there.
		int touchID = CGame.GetStateMenuTouchRect(4, 28, 44, 185, 48);
		if(touchID!=-1) {
			if(CGame.s_CurLineIndex==touchID) {
				CGame.b_touchMenuChoosed = true;
			} else {
				CGame.s_CurLineIndex = touchID;
				CGame.s_refreshFlag = 3;
		}
		}
		if(CGame.isKeyPressed(262144)) {
			setSubState(PET_SUB_STATE_NORMAL);
			CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
		} else {
			// Touches on the two page arrows are turned into key presses, which UpdatePagesAction
			// below then handles as page turns.
			if(CGame.pointerInRect((70 - CGame.s_sprUi.GetFrameWidth(38)), (305-10), CGame.s_sprUi.GetFrameWidth(38), CGame.s_sprUi.GetFrameHeight(38))) {
				CGame.s_KeyPressed = 4112;
			} else if(CGame.pointerInRect(170, 305-10, CGame.s_sprUi.GetFrameWidth(38), CGame.s_sprUi.GetFrameHeight(38))) {
				CGame.s_KeyPressed = 8256;
			} else if(CGame.isKeyPressed(196640) || CGame.isKeyPressed(196608)) {
				switch(s_subState) {
					case PET_SUB_STATE_NORMAL: {
						// The selected index counts every slot on every page, so an index below
						// the list size is a row with a pet, and any other index is an empty or
						// locked slot.
						if(CGame.GetPageUninId() < CPet.s_petsList.size()) {
							changeState(PET_LIST_MENU);
						} else {
							if(CPlayer.s_petBarNumber < CPet.sMaxPetCa) {
								// ask how many more pet slots to open
								String message = CGame.getNString(1277);
								// The number prompt runs from 1 up to the slots still closed, e.g.
								// 8 - 3 = 5 when three are open.
								CPackage.InitGetNum(message, 29, 1, CPet.sMaxPetCa - CPlayer.s_petBarNumber, false, true);
								CPackage.s_CurSelItem = null;
								changeState(PET_EXPAND_CA);
							}
						}
					} break;
					case PET_SUB_STATE_USE_ITEM: {
						if(CGame.GetPageUninId() < CPet.s_petsList.size()) {
							if(CPackage.s_CurSelItem != null) {
								// Two item ids get their own flow (input form 13, or the
								// PET_HUANTONG_MENU confirm); any other item is sent to the server
								// at once for the selected pet.
								if(CPackage.s_CurSelItem.m_DefId==30029) {
									CInputForm.Start((byte) 13);
								} else if(CPackage.s_CurSelItem.m_DefId==6012) {
									changeState(PET_HUANTONG_MENU);
								} else {
									CGame.s_NetComm.sendPetUseItem(CPackage.s_CurSelItem, CPet.s_petSelectIndex);
								}
							} else {
								String message = CGame.getNString(1488);
								CGame.updateSysMsg(message);
							}
						}
					} break;
					case PET_SUB_STATE_EQUIP: {
						CGame.s_NetComm.sendViewPetEquip(CPet.s_petSelectIndex);
					} break;

					default: break;
				}
			}
		}
		// Runs on every update, after the key handling, so page changes and the arrow key codes
		// set above are applied.
		CGame.UpdatePagesAction(false, true);
		CGame.s_refreshFlag = 3;

	}
	public static void paintPetListInterface(Graphics g) {
		// Passes the maximum slot count rather than the number of pets, so pages cover every slot:
		// (8 - 1) / 4 + 1 = 2 pages.
		int avaiableSlot = CPet.sMaxPetCa;
		int px = 28;
		int py = 40 + 4;
		int pwidth = 205 - 20;
		/////////////////////////////////////////////////////////////////////////////////////////////
		COMMON.paintIngameBG(g, true, 4, 5, CGame.getString(0, 454));
		COMMON.paintInforBorder(g, 18, 40, 205, 200, false, "", false);
		paintPetFrame(g, px, py, pwidth, avaiableSlot);
		CGame.s_refreshFlag = 0;
	}


	////////////////// PET LISTS UI ////////////////////
	public static void paintPetListMenu(Graphics g) {
		// The drawn menu depends on whether the selected pet is the called one, but
		// updatePetListMenu always dispatches through IGM_PET_MENU.
		if( (s_calledPetIndex != -1) && (s_petSelectIndex == s_calledPetIndex) ) {
			COMMON.paintInforBorder(g, 2, IGM_PET_MENU, 135, s_selectmenuID, true, true);
		} else {
			COMMON.paintInforBorder(g, 2, IGM_PET_MENU_CALL, 135, s_selectmenuID, true, true);
		}
		CGame.s_refreshFlag = 0;
	}

	public static void updatePetListMenu() {
		int MenuLength = IGM_PET_MENU.length;
		updateSelectMenuIDTouchRect(MenuLength, 0);
		updateSelectMenuIDUD(MenuLength);
		if(CGame.isKeyPressed(196640) || CGame.isKeyPressed(196608)) {
			// Switches on the menu entry's id rather than its position, so the order of entries in
			// the array can change without touching these cases.
			switch(IGM_PET_MENU[s_selectmenuID]) {
				case 94: { //////// show pet's stats
					CGame.s_NetComm.sendViewPlayerPet(0, s_petSelectIndex);
				} break;
				case 95: { ///// call pet or call it back
					if(CPet.s_petSelectIndex != CPet.s_calledPetIndex) {
						CGame.s_NetComm.sendCallPet(CPet.s_petSelectIndex);
					} else
					CGame.s_NetComm.sendCallBackPet(CPet.s_petSelectIndex);
				} break;
				case 104: { /////// feed pet
					changeState(PET_FEED_MENU);
				} break;
				case 98: { ////// learn all pet's skill
					CGame.s_NetComm.sendPetAllSkill(CPet.s_petSelectIndex);
				} break;
				case 103: { /////// equip items for pet
					CGame.s_NetComm.sendViewPetEquip(CPet.s_petSelectIndex);
				} break;
				case 96: { /////// transform pet
					CGame.s_NetComm.sendHuanTongPet(CPet.s_petSelectIndex);
				} break;
				case 100: { ////// pet free
					changeState(PET_FREE_MENU);
				} break;
				case 99: {  ///////// open input form
					CInputForm.Start((byte) 13);
				} break;
				case 101: {  //////// close menu
					changeState(PET_LIST);
				} break;
			}
		} else if(CGame.isKeyPressed(262144))	{
			changeState(PET_LIST);
		}
		CGame.s_refreshFlag = 3;
	}

	public static void paintPetFeedMenu(Graphics g) {
		COMMON.paintInforBorder(g, CGame.getNString(1489),
		CGame.sMenuYC, s_selectmenuID, 140, true, "", true);
	}

	public static void updatePetFeedMenu() {
		int MenuLength = CGame.sMenuYC.length;
		updateSelectMenuIDTouchRect(MenuLength, 0);
		updateSelectMenuIDUD(MenuLength);
		if(CGame.isKeyPressed(262144)) {
			changeState(PET_LIST);
		} else if(CGame.isKeyPressed(196640) || CGame.isKeyPressed(196608)) {
			// sMenuYC is a two-item confirm menu: item 0 confirms, item 1 goes back to the pet
			// action menu.
			if(s_selectmenuID == 0) {
				// Feeding is sent only if the package holds at least one item of this type;
				// otherwise a message box is shown and the screen stays open.
				int answer = CGame.s_MyPackage.GetTypeItemTotalNum((0x20<<16));
				if(answer>0) {
					CGame.s_NetComm.sendFeedPet(CPet.s_petSelectIndex, 0);
					changeState(PET_LIST);
				} else {
					CGame.showMessageBox(CGame.getNString(1251));
				}
			} else if(s_selectmenuID == 1) {
				changeState(PET_LIST_MENU);
			}
		}
	}


	public static void paintPetFreeMenu(Graphics g) {
		COMMON.paintInforBorder(g, CGame.getNString(531),
		CGame.sMenuYC, s_selectmenuID, 140, true, "", true);
	}

	public static void updatePetFreeMenu() {
		int MenuLength = CGame.sMenuYC.length;
		updateSelectMenuIDTouchRect(MenuLength, 0);
		updateSelectMenuIDUD(MenuLength);
		if(CGame.isKeyPressed(262144))	{
			changeState(PET_LIST);
		} else if(CGame.isKeyPressed(196640) || CGame.isKeyPressed(196608)) {
			if(s_selectmenuID == 0) {
				CGame.s_NetComm.sendFreePet(s_petSelectIndex);
				changeState(PET_LIST);
			} else if(s_selectmenuID == 1) {
				changeState(PET_LIST_MENU);
			}
		}
	}
	public static void updateSelectMenuIDUD(int MenuLength) {
		int endIndex = MenuLength - 1;
		if(CGame.isKeyPressed(16388)) {
			// Wraps at both ends: with 8 items, moving up from 0 gives 7 and moving down from 7
			// gives 0.
			s_selectmenuID = s_selectmenuID - 1 >= 0 ? (s_selectmenuID - 1) : endIndex; //-1 -> endIndex
		} else if(CGame.isKeyPressed(33024)) {
			s_selectmenuID = s_selectmenuID + 1 > endIndex ? 0 : (s_selectmenuID + 1);
		}
	}

	public static void paintPetHuanTongMenu(Graphics g) {
		COMMON.paintInforBorder(g, CGame.getNString(1490),
		CGame.sMenuYC, s_selectmenuID, 140, true, "", true);
	}

	public static void updatePetHuanTongMenu() {
		int MenuLength = CGame.sMenuYC.length;
		updateSelectMenuIDTouchRect(MenuLength, 0);
		updateSelectMenuIDUD(MenuLength);
		if(CGame.isKeyPressed(262144))	{
			changeState(PET_LIST);
		} else if(CGame.isKeyPressed(196640) || CGame.isKeyPressed(196608)) {
			if(s_selectmenuID == 0) {
				CGame.s_NetComm.sendHuanTongPet(CPet.s_petSelectIndex);
				changeState(PET_LIST);
			} else if(s_selectmenuID == 1) {
				changeState(PET_LIST_MENU);
			}
		}
	}
	////////////////////////////////////////////////////////////////////////////////////////////////
	// utility functions

	public static void updateSelectMenuIDTouchRect(int MenuLength, int pX) {
		// A second tap on the item already selected sets b_touchMenuChoosed instead of moving the
		// cursor.
		int touchID = CGame. GetInforBorderMenuTouchID(MenuLength, pX);
		if(touchID!=-1) {
			if(s_selectmenuID == touchID) {
				CGame.b_touchMenuChoosed = true;
			} else {
				s_selectmenuID = touchID;
				CGame.s_refreshFlag = 3;
			}
		}
	}

	public static void paintPetFrame(Graphics g, int px, int py, int width, int petCount) {
		final int petTitleHeight = 48;
		final int petVisibalRows = 4;

		/////////////////////////////////////
		int pX, pY;
		int i;
		pX = px; //28
		pY = py; //+4
		int listSize = s_petsList.size();
		boolean isCalledPet = s_calledPetIndex != -1;
		// The cursor index comes from the page state, so the highlight always follows CGame's
		// paging.
		s_petSelectIndex = (short)CGame.GetPageUninId();
		/*================ BASIC UI ====================*/
		CFont.setBitMapFontTpye(g, 0xf6e1a9, 0xffeed2, -1);
		// Four rows per page: 8 slots give 2 pages, and s_firstShowIndex is page times 4, so page
		// 1 shows indices 4 to 7.
		CGame.s_TotalPage = (petCount - 1)/4 + 1;
		CGame.PaintPagesState(g, 0, 0, false, 0, true, -1,-1,-1);
		///////////////////////LOOP//////////////////////////////////////////////////////////////////
		CGame.s_TextLine = 4;
		s_firstShowIndex = CGame.s_CurPage * CGame.s_TextLine;
		int[] lineStyles = new int[]{ 1, 0 };
			///////////// Task Rows ///////////
		g.setClip(pX,pY, width+1, petTitleHeight*petVisibalRows+1);
		COMMON.PaintGrid(g, pX, pY, width, petTitleHeight*petVisibalRows, petVisibalRows, lineStyles);

		// The called pet's bar is drawn only when its index is on the current page; rows use a
		// 47-pixel step so the bar fits inside the grid lines.
		if(isCalledPet && (s_calledPetIndex >= s_firstShowIndex) && s_calledPetIndex <  (s_firstShowIndex + petVisibalRows)) {
			int startRow = s_calledPetIndex  - s_firstShowIndex;
			int rowStep = 48 - 1;
			COMMON.paintChoiceBar(g, pX ,pY + startRow * (rowStep),
			 				width, petTitleHeight - 1);
		}
		//paint pet title and cursor pet here
		for (i=s_firstShowIndex ; i< (s_firstShowIndex + petVisibalRows); ++i) {
			// Indices below the open slot count get a framed slot; the rest show string 1491
			// instead.
			if(i < CPlayer.s_petBarNumber) {
				COMMON.PaintRectWithCorner(g, pX, pY + (i  - s_firstShowIndex) * petTitleHeight, petTitleHeight - 4, petTitleHeight - 4, 220, true, 0x382e494e);
			} else {
				CFont.drawString(g, CGame.getNString(1491), pX ,pY + (i  - s_firstShowIndex) * petTitleHeight);
			}
			if(i < listSize) {
				///////////
				CPet pet = (CPet)s_petsList.elementAt(i);
				ASprite spr = CPet.GetPetSprite(pet.m_petViewId);
				((CPet)s_petsList.elementAt(i)).m_pX = pX + (petTitleHeight >> 1) - (spr != null ? spr.GetAFramesOX(0, 0) : 0);
				int startRow = (i - s_firstShowIndex);
				((CPet)s_petsList.elementAt(i)).m_pY = pY  + petTitleHeight - (petTitleHeight >> 3) + startRow * petTitleHeight;
				
				if(((CPet)s_petsList.elementAt(i))._sprite != null) {
					((CPet)s_petsList.elementAt(i)).PaintSprite(g, ((CPet)s_petsList.elementAt(i)).m_pX, ((CPet)s_petsList.elementAt(i)).m_pY);
				}
				((CPet)s_petsList.elementAt(i)).UpdateSpriteAnim();
				//================ATTRIBUTE ==========================
				//== quality
				String qualityValue = CPet.getQualityByValue(pet.m_petGenuis);
			        CFont.setBitMapFontTpye(g, 0xFFBC7414, 0xFF392301, 4);
			        CFont.drawString(g, "[" + qualityValue +"]"
			        , 170, pY + 6 + (i - s_firstShowIndex) * petTitleHeight, 0);
			        //===
			        //== character
				String dwXingGe = CGame.getNString(1279 + pet.m_petXingGe);
				 CFont.drawString(g, dwXingGe, 120, pY + 3 + (i - s_firstShowIndex) * petTitleHeight + (petTitleHeight >> 1), 2);
			         //===
			        //== level
				CFont.drawString(g, "" + pet.m_petLv + CGame.getNString(321), 140, pY + 3 + (i - s_firstShowIndex) * petTitleHeight, 0);
			         // The called pet's name gets a different text colour from the others.
			         if(i == s_calledPetIndex) {
			        	 CFont.setBitMapFontTpye(g, 0x00BD11, 0xFF5D4A2C, 4);
			         } else {
			 		CFont.setBitMapFontTpye(g, 0xFFF6E1A9, 0xFF5D4A2C, 4);
			         }
			         //== pet name
				 CFont.drawString(g, pet.m_petName, 75, pY + 3 + (i - s_firstShowIndex) * petTitleHeight, 0);
			    ////////
			}
		}
		//paint choice bar here
		COMMON.paintChoice(g, pX, pY  +  (s_petSelectIndex - s_firstShowIndex) * petTitleHeight, width, petTitleHeight - 1);
	}
	//////////////////////////////////
	//////////////////
	public CPet() {
		// Type 3 marks the object as a pet for code that checks m_type.
		m_type = 3;
	}
}
