/*
 * Runs the pet screens as a static state machine: UpdateStatePet sends input to the handler for
 * s_state, and PaintStatePet draws the list view and then any overlay menu on top of it.
 * changeState resets the menu cursor and target and sets CGame.s_refreshFlag to 3 to ask for a
 * redraw; the paint methods set it back to 0. CPet instances are the pets in s_petsList, which
 * paintPetFrame positions and draws. Pet actions are sent through CGame.s_NetComm with the
 * selected row s_petSelectIndex, and InitData decodes a pet info buffer into s_attriValue.
 */
package lormetia.gamevn.classic;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

class CPet extends GroundObject implements DATA, Config, IUnitDef {
	public CPet() {
		this.m_type = 3;
	}

	public static int sMaxPetCa = 8;
	public static int sInitPetCa = 2;
	/**
	 * Indexed by the slot count before the purchase. Its length equals sMaxPetCa, so getExpandCost
	 * stays in bounds while petCa < sMaxPetCa.
	 */
	public static int[] sExpandPetCost = new int[] { 0, 0, 400, 2000, 8000, 15000, 30000, 50000 };

	// Sums the cost of the next num slots beyond the ones the player already owns.
	public static int getExpandCost(int num) {
		// Example: with 2 slots owned and num 3, it adds the entries at indices 2, 3 and 4, giving
		// 400 + 2000 + 8000 = 10400. A num larger than the remaining slots counts only those
		// slots. The count is checked after adding, so a num of 0 or less still returns the cost
		// of one slot if any is left.
		int petCa = CPlayer.s_petBarNumber;
		int i = 0;
		int c = 0;
		while (petCa < sMaxPetCa) {
			c += sExpandPetCost[petCa];
			petCa++;
			i++;
			if (i >= num)
				break;
		}
		return c;
	}

	public static int s_ExpAdd;

	public int m_petViewId;
	public byte m_ShadowColorPal;
	public byte m_petPosOffsetX;
	public byte m_petPosOffsetY;

	public String m_petName;
	public int m_petXingGe;
	public int m_petLv;
	public int m_petGenuis;
	public int m_petFullValue;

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

	public static final int PET_SUB_STATE_NORMAL = 0;
	public static final int PET_SUB_STATE_USE_ITEM = 1;
	public static final int PET_SUB_STATE_EQUIP = 2;

	static int s_state = PET_INIT;
	static int s_subState = PET_SUB_STATE_NORMAL;
	static int s_selectmenuID = 0;
	static int s_chooseID = 0;
	static int s_targetID = 0;

	static short s_petSelectIndex = 0;
	static int s_firstShowIndex = 0;

	static boolean s_equipSelectMode = true;
	/**
	 * Holds 34 entries, which InitData fills exactly from index 0 through 33.
	 */
	public static long[] s_attriValue = new long[33 + 1];

	/**
	 * Every state change moves the menu cursor back to the first item.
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

	/**
	 * Each overlay state paints the list first so its menu appears above it; PET_INIT, PET_ATTRI
	 * and PET_EQUIP draw nothing here.
	 */
	public static void PaintStatePet(Graphics g) {
		switch (getState()) {
		case PET_LIST:
			paintPetListInterface(g);
			break;
		case PET_LIST_MENU:
			paintPetListInterface(g);
			paintPetListMenu(g);
			break;
		case PET_FEED_MENU:
			paintPetListInterface(g);
			paintPetFeedMenu(g);
			break;
		case PET_FREE_MENU:
			paintPetListInterface(g);
			paintPetFreeMenu(g);
			break;
		case PET_HUANTONG_MENU:
			paintPetListInterface(g);
			paintPetHuanTongMenu(g);
			break;
		case PET_EXPAND_CA:
			paintPetListInterface(g);
			CPackage.PaintGetNum(g);
			break;
		default:
			break;
		}
	}

	public static void UpdateStatePet() {
		// While this returns false, the frame handles no pet input at all.
		if (CGame.canProcessGameplayKey()) {
			switch (getState()) {
			case PET_LIST:
				updatePetListInterface();
				break;
			case PET_LIST_MENU:
				updatePetListMenu();
				break;
			case PET_FEED_MENU:
				updatePetFeedMenu();
				break;
			case PET_FREE_MENU:
				updatePetFreeMenu();
				break;
			case PET_HUANTONG_MENU:
				updatePetHuanTongMenu();
				break;
			case PET_EXPAND_CA:
				CPackage.UpdateGetNum();
				break;
			default:
				break;
			}
		}
	}

	public static String GetAttriStrByValue(int nValue) {
		String ret = CGame.getNString(538);
		// Values 0 to 6 map to PET_ATTRI_STRING indices 4 to 10; for example, 2 reads index 6.
		// Anything else returns string 538.
		if (nValue >= 0 && nValue <= 1 + 2 + 3) {
			nValue = nValue + 4;
			ret = PET_ATTRI_STRING[nValue];
		}
		return ret;
	}

	static String[] PET_ATTRI_STRING;
	public static String s_petName;
	public static int s_petSex;
	public static int s_petViewId;
	public static int s_petMainAttr;
	static final int PET_ANIM_STAND_SIDE = 1;
	static final int PET_ANIM_RUN_SIDE = 4;

	static final int PET_ANIM_LIST_SHOW_SIDE = 6;
	int m_dir = 4;
	int m_animState = 0;
	ASprite m_sprite;

	/**
	 * The read order must match the buffer layout field for field. After the name and its length
	 * byte, slots 1 to 3 take a short, a byte and a short. Slots 4 to 29 take unsigned shorts,
	 * slots 30 and 31 take uints, and slots 32 and 33 take unsigned shorts, leaving a at 34.
	 */
	public static void InitData(CRWBuffer buff) {
		int a = 0;

		s_petName = buff.readString(0, buff.readByte());
		s_petViewId = buff.readByte();

		a = 1;
		s_attriValue[a++] = buff.readShort();
		s_attriValue[a++] = buff.readByte();
		s_attriValue[a++] = buff.readShort();

		// Slot 0 mirrors slot 3, the second short read.
		s_attriValue[0] = s_attriValue[3];

		for (; a <= 2 + 3 + 3 + 3 + 18; ++a) {
			s_attriValue[a] = buff.readUShort();
		}

		s_attriValue[a++] = buff.readUint();
		s_attriValue[a++] = buff.readUint();

		s_attriValue[a++] = buff.readUShort();
		s_attriValue[a++] = buff.readUShort();
		s_petMainAttr = buff.readByte();
	}

	public static String getQualityByValue(int nValue) {
		String str = CGame.getNString(537) + nValue;
		// Example: 650 gives string 533. Values below 100 or above 1000 fall through to string 537
		// followed by the number.
		if (nValue >= 100 && nValue <= 499) {
			str = CGame.getNString(247);
		} else if (nValue >= 500 && nValue <= 699) {
			str = CGame.getNString(533);
		} else if (nValue >= 700 && nValue <= 899) {
			str = CGame.getNString(534);
		} else if (nValue >= 900 && nValue <= 990) {
			str = CGame.getNString(535);
		} else if (nValue >= 991 && nValue <= 1000) {
			str = CGame.getNString(536);
		}
		return str;
	}

	public static ASprite GetPetSprite(int petViewId) {
		ASprite s = null;
		// A view id of -1 means the pet has no sprite.
		if (petViewId == -1) {
			s = null;
		} else {
			s = CSpriteMgr.GetSpr(petViewId);
		}
		return s;
	}

	void petStateSwitch(int state) {
		if (_sprite == null) {
			return;
		}

		m_animState = state;

		// The animation index is the base for the state plus a direction offset. Example: with
		// m_dir 4 in state 1, it is 4 - 1 = 3; with m_dir 0 in state 0, it is 1 + 1 = 2. Other
		// states only record m_animState.
		int dirOffset = 0;
		if (m_dir == 0)
			dirOffset = 1;
		else if (m_dir == 4)
			dirOffset = -1;
		switch (state) {
		case 0:
			dirOffset += 1;
			SetAnim(dirOffset);
			break;

		case 1:
			dirOffset += 4;
			SetAnim(dirOffset);
			break;
		}
	}

	/**
	 * Reapplies the current animation each call, so a change to m_dir takes effect without a state
	 * change.
	 */
	public void UpdatePetPos() {
		if (m_animState == 1)
			petStateSwitch(1);
		else if (m_animState == 0)
			petStateSwitch(0);
	}

	void SetPetView(int viewId) {
		this.m_petViewId = viewId;
		this._sprite = GetPetSprite(viewId);
		SetAnim(PET_ANIM_LIST_SHOW_SIDE);
	}

	void SetSprite(ASprite sprite) {

		this._sprite = sprite;
	}

	void Paint(Graphics g) {
		if (_sprite == null) {

			return;
		}

		// World coordinates become screen pixels relative to the camera at twice the scale.
		int x = (m_pX - CGame.s_cameraX) * 2;
		int y = (m_pY - CGame.s_cameraY) * 2;

		// Shifting the signed byte keeps only its top bit, which switches the shadow on; the low
		// four bits choose the palette.
		int shadowType = m_ShadowColorPal >> 7;
		if (shadowType != 0) {

			CGame.RenderShadow(g, 75, x, y, _flags);
		}
		m_paletteId = 0x0f & m_ShadowColorPal;

		// Counts each drawn pet and records its view id for CollectInfor.
		CollectInfor.sCollectInforNum[5]++;
		CollectInfor.setPetType(this.m_petViewId);

		PaintSprite(g, x, y);
	}

	void PaintPetName(Graphics g, int nor, int sele) {
		try {
			if (m_petName == null || _sprite == null) {
				return;
			}
			int fOx = _sprite.GetAFramesOX(0);
			int fHeight = _sprite.GetFrameHeight(0);
			// Places the name above the sprite by the frame height plus 22 pixels. The frame's x
			// offset is mirrored when _flags is 1. Any exception while drawing is caught and
			// dropped.
			int y = (m_pY - CGame.s_cameraY) * 2 - fHeight - 22;
			int x = (m_pX - CGame.s_cameraX) * 2;
			if (this._flags == 1)
				x -= fOx;
			else
				x += fOx;

			COMMON.PaintBorderSysFont(g, m_petName, x, y, nor, sele);
		} catch (Exception ex) {
		}
	}

	public static void paintPetListInterface(Graphics g) {

		COMMON.paintIngameBG(g, true, 4, 5, CGame.getString(0, 454));

		COMMON.paintInforBorder(g, 100, 60, 600, 395, false, "", false);

		int startX = 120;
		int startY = 120;

		int iEditRectLen = 560;

		CFont.setBitMapFontTpye(g, -4426732, -13032703, Graphics.LEFT);

		CFont.drawString(g, CGame.getString(268), 200, 90, 2);
		CFont.drawString(g, CGame.getNString(523), 300, 90, 2);
		CFont.drawString(g, CGame.getNString(279), 600, 90, 2);
		CFont.drawString(g, CGame.getNString(524), 420, 90, 2);
		// Passes sMaxPetCa, so every possible slot gets a row, including locked ones.
		paintPetFrame(g, startX, startY, iEditRectLen, sMaxPetCa);

		CGame.paintAspect(g, 25, 240);

		CGame.s_refreshFlag = 0;
	}

	public static void updatePetListInterface() {
		CGame.updateAspect(25, 240);
		CGame.b_touchMenuChoosed = false;

		// Touching a row selects it and marks the touch as a menu choice.
		int touchFndIndex = CGame.slipInstance.updateSlipTouch();
		if (touchFndIndex != -1) {
			CGame.s_CurLineIndex = touchFndIndex;
			s_petSelectIndex = (short) touchFndIndex;
			CGame.b_touchMenuChoosed = true;
		}

		// Back leaves the pet screens and returns the sub state to normal, so the next visit
		// starts in plain list mode.
		if (CGame.isKeyPressed(262144)) {
			setSubState(PET_SUB_STATE_NORMAL);
			CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
		} else if (CGame.isKeyPressed(196640) || CGame.isKeyPressed(196608)) {
			switch (s_subState) {
			case PET_SUB_STATE_NORMAL:
				// A row holding a pet opens its menu. An empty row opens a quantity input for
				// buying slots, capped at the slots remaining; for example, 3 owned slots give a
				// cap of 5.
				if (CGame.GetPageUninId() < s_petsList.size())
					changeState(PET_LIST_MENU);
				else if (CPlayer.s_petBarNumber < sMaxPetCa) {
					CPackage.InitGetNum(CGame.getNString(1277), 29, 1, sMaxPetCa - CPlayer.s_petBarNumber, false,
							true);
					CPackage.s_CurSelItem = null;
					changeState(PET_EXPAND_CA);
				}
				break;
			case PET_SUB_STATE_USE_ITEM:
				// Item 30029 opens input form 13, item 6012 asks to confirm the 6012 action, and
				// any other item is sent to be used on the selected pet. Rows past the last pet do
				// nothing.
				if (CGame.GetPageUninId() < s_petsList.size()) {
					if (CPackage.s_CurSelItem != null) {
						if (CPackage.s_CurSelItem.m_DefId == 30029) {
							CInputForm.Start((byte) 13);
						} else if (CPackage.s_CurSelItem.m_DefId == 6012) {
							changeState(CPet.PET_HUANTONG_MENU);
						} else {
							CGame.s_NetComm.sendPetUseItem(CPackage.s_CurSelItem, s_petSelectIndex);
						}
					} else {
						CGame.updateSysMsg(CGame.getNString(1488));
					}
				}
				break;

			case PET_SUB_STATE_EQUIP:
				CGame.s_NetComm.sendViewPetEquip(s_petSelectIndex);
				break;
			}
		}
		CGame.s_refreshFlag = 3;
	}

	public static Vector s_petsList = new Vector();

	public static void paintPetFrame(Graphics g, int x, int y, int iRectLen, int iRectNum) {

		int petListLen = s_petsList.size();
		String str = null;

		// The selection is taken from the page row on every paint, so input handlers use the row
		// that was last drawn.
		s_petSelectIndex = (short) CGame.GetPageUninId();

		CFont.setBitMapFontTpye(g, 0xf6e1a9, 0xffeed2, -1);
		// The list is paged in groups of 5 rows. Example: 8 owned slots give (7 / 5) + 1 = 2
		// pages, and 2 slots give 1 page.
		CGame.s_TotalPage = ((CPlayer.s_petBarNumber - 1) / 5) + 1;
		CGame.s_TextLine = 5;

		s_firstShowIndex = CGame.s_CurPage * CGame.s_TextLine;

		// Clips to five 66-pixel rows; the scroll offset slip_Cur_Y then shifts every row inside
		// that window.
		g.setClip(x, y, iRectLen + 1, 66 * 5 + 1);
		y = y + CGame.slipInstance.slip_Cur_Y;

		COMMON.PaintGrid(g, x, y, iRectLen, 66 * iRectNum, iRectNum, new int[] { 1, 0 });

		CGame.slipInstance.paintChoice(g);
		CGame.slipInstance.paintIndicator(g);

		for (int i = 0; i < iRectNum; i++) {
			// Pets are anchored one row height below the row top, at the row's bottom edge.
			int yy = y + 66;

			if (i < petListLen) {
				CPet cp = (CPet) s_petsList.elementAt(i);
				ASprite s = GetPetSprite(cp.m_petViewId);
				((CPet) s_petsList.elementAt(i)).m_pX = x + 66 / 2 - (s != null ? s.GetAFramesOX(0, 0) : 0);
				((CPet) s_petsList.elementAt(i)).m_pY = yy + (i - s_firstShowIndex) * 66;

				if (((CPet) s_petsList.elementAt(i))._sprite != null) {
					((CPet) s_petsList.elementAt(i)).PaintSprite(g, ((CPet) s_petsList.elementAt(i)).m_pX,
							((CPet) s_petsList.elementAt(i)).m_pY);
				}
				((CPet) s_petsList.elementAt(i)).UpdateSpriteAnim();

				str = getQualityByValue(cp.m_petGenuis);
				CFont.setBitMapFontTpye(g, -597591, -10663380, Graphics.LEFT);
				int yOffset = y + 5 + (i - s_firstShowIndex) * 66;
				CFont.drawString(g, str, 300, yOffset + 66 / 2, 2);

				// The text is string 1279 plus m_petXingGe.
				str = CGame.getNString(cp.m_petXingGe + 1279);

				yOffset = y + 5 + (i - s_firstShowIndex) * 66;
				CFont.drawString(g, str, 420, yOffset + 66 / 2, 2);

				str = cp.m_petLv + CGame.getNString(321);

				yOffset = y + 5 + (i - s_firstShowIndex) * 66;
				CFont.drawString(g, str, 600, yOffset + 66 / 2, 2);

				// The called pet's name is drawn in a different colour.
				if (i == s_calledPetIndex) {

					CFont.setBitMapFontTpye(g, 0xbd11, -10663380, Graphics.LEFT);
				} else {

					CFont.setBitMapFontTpye(g, -597591, -10663380, Graphics.LEFT);
				}
				str = cp.m_petName;
				yOffset = y + 5 + (i - s_firstShowIndex) * 66;
				CFont.drawString(g, str, 200, yOffset + 66 / 2, 2);

				CFont.setFontType((byte) 1);
			}

			// Owned slots get a frame; rows beyond s_petBarNumber show the locked text 1491
			// instead.
			if ((i < CPlayer.s_petBarNumber)) {
				COMMON.PaintRectWithCorner(g, x, y + (i - s_firstShowIndex) * 66, 66 - 4,
						66 - 4, 224, true, 0x382E494E);

			} else {
				str = CGame.getNString(1491);
				CFont.drawString(g, str, x, y + (i - s_firstShowIndex) * 66);
			}
		}
	}

	/**
	 * The two menus differ only at index 2, with item 102 in this one and 95 in the other.
	 */
	static final int[] IGM_PET_MENU_CALL = { 94, 103, 102, 104, 96, 98, 100, 101 };
	static final int[] IGM_PET_MENU = { 94, 103, 95, 104, 96, 98, 100, 101 };

	/**
	 * -1 means no pet is currently called.
	 */
	public static int s_calledPetIndex = -1;

	public static void paintPetListMenu(Graphics g) {
		// The called pet gets IGM_PET_MENU, and any other pet gets IGM_PET_MENU_CALL.
		if (s_calledPetIndex != -1 && s_petSelectIndex == s_calledPetIndex) {
			COMMON.paintInforBorder(g, 2, IGM_PET_MENU, 250, s_selectmenuID, true, true);
		} else {
			COMMON.paintInforBorder(g, 2, IGM_PET_MENU_CALL, 250, s_selectmenuID, true,
					true);
		}
		CGame.s_refreshFlag = 0;
	}

	public static void updatePetListMenu() {
		int menuLen = IGM_PET_MENU.length;
		updateSelectMenuIDTouchRect(menuLen, 0);
		CGame.updateAspect(25, 240);
		updateSelectMenuIDUD(menuLen);
		if (CGame.isKeyPressed(196640) || CGame.isKeyPressed(196608)) {
			// Input is always matched against IGM_PET_MENU, so index 2 is handled as 95 whichever
			// menu was drawn.
			switch (IGM_PET_MENU[s_selectmenuID]) {
			case 94:
				CGame.s_NetComm.sendViewPlayerPet(0, s_petSelectIndex);
				break;
			case 103:
				CGame.s_NetComm.sendViewPetEquip(s_petSelectIndex);
				break;
			case 95:
				// Item 95 toggles: it calls the selected pet, or recalls it if it is already the
				// called pet.
				if (s_petSelectIndex != s_calledPetIndex) {
					CGame.s_NetComm.sendCallPet(s_petSelectIndex);
				} else {
					CGame.s_NetComm.sendCallBackPet(s_petSelectIndex);
				}

				break;
			case 99:
				CInputForm.Start((byte) 13);
				break;
			case 100:
				changeState(PET_FREE_MENU);
				break;
			case 104:
				changeState(PET_FEED_MENU);
				break;
			case 98:
				CGame.s_NetComm.sendPetAllSkill(s_petSelectIndex);
				break;

			case 96:

				// Unlike the confirm menu, this sends the request at once.
				CGame.s_NetComm.sendHuanTongPet(s_petSelectIndex);
				break;
			case 101:
				changeState(PET_LIST);
				break;
			default:
				break;
			}
		} else if (CGame.isKeyPressed(262144)) {
			changeState(PET_LIST);
		}
		CGame.s_refreshFlag = 3;
	}

	public static void paintPetFeedMenu(Graphics g) {
		COMMON.paintInforBorder(g, CGame.getNString(1489), CGame.sMenuYC, s_selectmenuID,
				140, true, "", true);
	}

	public static void updatePetFeedMenu() {
		int menuLen = CGame.sMenuYC.length;
		updateSelectMenuIDTouchRect(menuLen, 0);
		CGame.updateAspect(25, 240);
		updateSelectMenuIDUD(menuLen);

		if (CGame.isKeyPressed(262144)) {
			changeState(PET_LIST);
		} else if (CGame.isKeyPressed(196640) || CGame.isKeyPressed(196608)) {

			// Index 0 confirms and index 1 returns to the pet menu.
			if (s_selectmenuID == 0) {
				int potenNum = CGame.s_MyPackage.GetTypeItemTotalNum(2097152);
				// Feeding needs at least one item of type 2097152; otherwise a message box is
				// shown and the state stays the same.
				if (potenNum > 0) {
					CGame.s_NetComm.sendFeedPet(s_petSelectIndex, 0);
					changeState(PET_LIST);
				} else {

					CGame.showMessageBox(CGame.getNString(1251));
				}

			} else if (s_selectmenuID == 1) {
				changeState(PET_LIST_MENU);
			}
		}
	}

	public static void paintPetFreeMenu(Graphics g) {
		COMMON.paintInforBorder(g, CGame.getNString(531), CGame.sMenuYC, s_selectmenuID, 140,
				true, "", true);
	}

	public static void updatePetFreeMenu() {
		int menuLen = CGame.sMenuYC.length;
		updateSelectMenuIDTouchRect(menuLen, 0);
		CGame.updateAspect(25, 240);
		updateSelectMenuIDUD(menuLen);
		if (CGame.isKeyPressed(262144)) {
			changeState(PET_LIST);
		} else if (CGame.isKeyPressed(196640) || CGame.isKeyPressed(196608)) {

			if (s_selectmenuID == 0) {
				CGame.s_NetComm.sendFreePet(s_petSelectIndex);
				changeState(PET_LIST);
			} else if (s_selectmenuID == 1) {
				changeState(PET_LIST_MENU);
			}
		}
	}

	/**
	 * The cursor wraps around. Example: with 8 items, moving up from 0 gives 7 and moving down
	 * from 7 gives 0.
	 */
	public static void updateSelectMenuIDUD(int menuLen) {
		menuLen -= 1;
		if (CGame.isKeyPressed(16388)) {
			if (s_selectmenuID - 1 >= 0) {
				s_selectmenuID = s_selectmenuID - 1;
			} else {
				s_selectmenuID = menuLen;
			}
		} else if (CGame.isKeyPressed(33024)) {
			if (s_selectmenuID + 1 > menuLen) {
				s_selectmenuID = 0;
			} else {
				s_selectmenuID = s_selectmenuID + 1;
			}
		}

	}

	public static void paintPetHuanTongMenu(Graphics g) {
		COMMON.paintInforBorder(g, CGame.getNString(1490), CGame.sMenuYC, s_selectmenuID, 140,
				true, "", true);
	}

	public static void updatePetHuanTongMenu() {
		int menuLen = CGame.sMenuYC.length;
		updateSelectMenuIDTouchRect(menuLen, 0);
		CGame.updateAspect(25, 240);
		updateSelectMenuIDUD(menuLen);
		if (CGame.isKeyPressed(262144)) {
			changeState(PET_LIST);
		} else if (CGame.isKeyPressed(196640) || CGame.isKeyPressed(196608)) {

			// Confirming sends the request and returns to the list; index 1 goes back to the pet
			// menu.
			if (s_selectmenuID == 0) {

				CGame.s_NetComm.sendHuanTongPet(s_petSelectIndex);
				changeState(PET_LIST);
			} else if (s_selectmenuID == 1) {
				changeState(PET_LIST_MENU);
			}
		}

	}

	public static void updateSelectMenuIDTouchRect(int menuLen, int tabNum) {
		int seleId = CGame.GetInforBorderMenuTouchID(menuLen, tabNum);
		if (seleId != -1) {
			// Touching the highlighted item flags a touch choice; touching another item moves the
			// highlight and requests a redraw.
			if (s_selectmenuID == seleId) {
				CGame.b_touchMenuChoosed = true;
			} else {
				s_selectmenuID = seleId;
				CGame.s_refreshFlag = 3;
			}
		}
	}
}
