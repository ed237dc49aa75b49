/*
 * Draws and drives the item grids of the package screens: the actor equipment panel, the pet
 * attribute table and pet equipment, shop or market grids, and the general bag and depot grids.
 * The painting routines read static state that other code sets before a frame is drawn: the
 * current actor, the shown pet, the gold type, the NPC shop id and the selected item. Each
 * instance's fields describe one grid's geometry, paging, scroll and cursor. paintGridAndItem is
 * the shared grid renderer that PaintCommon and the market layout both call. UpdateCursor either
 * hands input to a per-type cursor updater or opens the selected item's menu or a slot-purchase
 * dialog.
 */
package lormetia.gamevn.classic;

import javax.microedition.lcdui.Graphics;

public class CPackage implements  DATA, IUnitDef {

	/**
	 * Only its length is read here. PaintEquip uses it as the starting value for the lowest
	 * m_ReMold found on equipped items, and uses 0 when the array is null.
	 */
	public static byte[] AutoIncreaseMaxLevel;
	/**
	 * For each client equipment index, the top-left x and y of a 58-pixel slot. Index 14 also
	 * anchors the level number drawn by PaintEquip.
	 */
	public static int[][] CharacterResPos;
	/**
	 * PaintEquip reads m_type from this actor without a null check, so it must be set before that
	 * method runs.
	 */
	public static CPlayer s_CurActor;
	public static CPet s_ShowPet;
	public static boolean s_isShowItemSummary;

	/**
	 * Chooses market mode (0, 5, 6, or 2 with shop 888) and ticket mode (12). It is also added to
	 * frame 48 to pick the currency icon, so 2 draws frame 50.
	 */
	public static int s_GoldType = 2;
	public static int s_VIPshopCanGetEXP = 0;

	/**
	 * paintItemSummary compares it by reference to give the selected item a full-width name roll.
	 * UpdateCursor opens its menu.
	 */
	public static CItem s_CurSelItem;
	public static int s_NpcShopId = 0; // for npc shop

	public UiFrame.uiBox m_Button_Down;
	public UiFrame.uiBox m_Button_Up;
	public int m_NumLine;
	public int m_NumRow;
	public boolean m_ShowGridBk;
	public int m_StartX;
	public int m_StartY;
	public boolean m_isHorPage;
	public int m_totalPage;
	/**
	 * Index of the first visible row, moved in steps of m_NumRow. With m_NumRow 4 and
	 * m_RoleRowIndex 8, the page passed to PaintPagesState is 2.
	 */
	public int m_RoleRowIndex=0;

	public int m_Type;
	/**
	 * Number of usable cells. In the bag and depot, cells from here up to the capacity are drawn
	 * as locked.
	 */
	public int m_GridNum;

	public int m_CurSelIndex=0; // POS
	public boolean m_ShowStackble = false;

	public int[] m_touchPageRect_Up = new int[4];
	public int[] m_touchPageRect_Down = new int[4];
	/**
	 * One-element arrays so CGame.updateScroll can write back the scroll offset and flag. curPy[0]
	 * is subtracted from every cell's y.
	 */
	public int[] curPy = new int[1];
	public byte[] moveFlag = new byte[1];
	/**
	 * When set, displayed counts subtract m_FakeReduce. An item left at zero or below gets default
	 * frame colours, and UpdateCursor will not open its menu.
	 */
	public boolean m_IsFake = false;
	/**
	 * Host types 1 and 4 paint stack counts according to m_ShowStackble. Every other value takes
	 * the path that respects m_IsFake.
	 */
	public int m_HostType;

	/**
	 * Caption drawn above the grid, only in package states 2, 5 and 6.
	 */
	public String m_miniTitle;


	/**
	 * Rows are counted from this capacity so locked cells show. The purchase dialog offers at most
	 * this value minus m_GridNum.
	 */
	public static int sMaxPackCa = 60;
	public static int sMaxDepotCa = 60;

	/**
	 * Paints the actor's equipment slots. Each client index i is mapped to a server position.
	 * Filled slots draw the item 3 px inside the cell and take quality colours. Empty slots draw
	 * their tip text. actionLevelMin falls to the lowest m_ReMold on equipped items whose position
	 * isTypeEquip accepts. That number is printed beside slot 14 only if haveNoEquip is still true
	 * and the value is positive.
	 */
	public void PaintEquip(Graphics g) {
		int actionLevelMin = 0;
		if (AutoIncreaseMaxLevel != null) {
			actionLevelMin = AutoIncreaseMaxLevel.length;
		}

		if (CGame.s_StatePackageType != 1) {
			CGame.s_MainChar.PaintName(g, 160, 138 - 58, false);
		}
		// The meridian line appears only for actor type 0 with a positive level. The string id is
		// offset by the level, so level 1 reads string 1535.
		if (s_CurActor.m_type == 0) {
			// 内功境界
			if (s_CurActor.m_Maridian > 0) {
				CFont.setBitMapFontTpye(g, 16179625, 16777215, -1);
				CFont.drawString(g, CGame.getNString(1535 + s_CurActor.m_Maridian - 1), 160,
												 138 - 29, Graphics.TOP | Graphics.HCENTER);
			}
		}
		COMMON.PaintRectWithCorner(g, 104, 138, 113, 165, 224, true, 942557518);

		CSpriteMgr.GetSpr(23).GetFrameWidth(0);
		boolean bStackable;
		int lineColor, lineColorEx;
		boolean bUseFrame;
		boolean haveNoEquip = true;

		for (int i = 0; i < m_GridNum; ++i) {
			int realPos = GetEuipPosClient2Sever(i);

			// Position 13 is skipped before anything is drawn, so it gets no item, no text and no
			// frame.
			if (realPos == 13) {
				continue;
			}

			CItem item = GetItem(i);
			if (item != null) {
				bStackable = false;

				// Position 14 always draws frame 89 centred in its 58-pixel cell, whether or not
				// an item is present. The centre is the corner plus 29, minus half the frame's
				// size.
				if (realPos == 14) {
					CSpriteMgr.GetSpr(23).PaintFrame(g, 89, 0 + CharacterResPos[i][0] + 29 - (CSpriteMgr.GetSpr(23).GetFrameWidth(89) >> 1), CharacterResPos[i][1] + 29 - (CSpriteMgr.GetSpr(23).GetFrameHeight(89) >> 1), 0);
				} else {
					bUseFrame = false;

					item.Paint(g, 0 + CharacterResPos[i][0] + 3, CharacterResPos[i][1] + 3, bStackable, bUseFrame);
				}

				// Quality above 0 takes the item's own two frame colours. Otherwise the default
				// pair is used.
				if (item.m_Quality > 0) {
					lineColor = item.GetProColor();
					lineColorEx = item.GetProColor2();
				} else {
					lineColorEx = 9668973;
					lineColor = 1640201;
				}

				// Only positions listed by isTypeEquip can lower the minimum level.
				if (isTypeEquip(realPos)) {
					if (item.m_ReMold < actionLevelMin) {
						actionLevelMin = item.m_ReMold;
					}
				}
			} else {
				// Any empty position that isTypeEquip accepts clears haveNoEquip, which hides the
				// level number.
				if (isTypeEquip(realPos)) {
					haveNoEquip = false;
				}

				if (realPos == 14) {
					CSpriteMgr.GetSpr(23).PaintFrame(g, 89, 0 + CharacterResPos[i][0] + 29 - (CSpriteMgr.GetSpr(23).GetFrameWidth(89) >> 1), CharacterResPos[i][1] + 29 - (CSpriteMgr.GetSpr(23).GetFrameHeight(89) >> 1), 0);
					lineColorEx = 9668973;
					lineColor = 1640201;
				} else {
					// The tip text is indexed by the client index i, not the server position.
					CFont.setBitMapFontTpye(g, 7820825, 0, -1);
					CFont.drawString(g, StringRes.EQUP_POS_TIPS[i], 0 + CharacterResPos[i][0] + 29, CharacterResPos[i][1] + 29, Graphics.HCENTER | Graphics.VCENTER);

					lineColorEx = 9668973;
					lineColor = 1640201;
				}

			} // end none null event

			// The frame test uses the client index, so client slot 14 gets no cell frame.
			if (i != 14) {
				COMMON.PaintRectWithCorner(g, CharacterResPos[i][0], CharacterResPos[i][1], 58, 58, -1, 1644306, lineColor, lineColorEx, 5658709, false, -1);
			}

		} // end draw all boxes

		// The text starts 14 px right of slot 14's centre.
		if (haveNoEquip && actionLevelMin > 0) {
			CFont.setBitMapFontTpye(g, -4426732, -13032703, -1);
			CFont.drawString(g, "(" + actionLevelMin + ")",
											 0 + CharacterResPos[14][0] + 29 + 14, CharacterResPos[14][1] + 29, Graphics.TOP | Graphics.LEFT);
		}

		if (s_CurActor.m_type == 0) {
			COMMON.PaintActorEffectInStatePackage(g, s_CurActor);
		}
	}
	/**
	 * Paints the pet attribute table inside a 580x400 clip, scrolled by slipInstance.slip_Cur_Y.
	 * Rows are 40 px high, labels are centred at x 255 and values at 545. Row 0 shows quality
	 * text, row 2 a string looked up from the value plus 1279, and rows 24 to 28 a two-decimal
	 * percentage. Row 32 shows s_attriValue[33]/s_attriValue[32], so the value array needs index
	 * 33. All other rows show the raw value.
	 */
	public static void PaintPetAttri(Graphics g) {
		int stringY= CGame.slipInstance.slip_Cur_Y + 65;

		CFont.setBitMapFontTpye(g, 0, -13870883, -1);
		g.setClip(110, 65, 580, 400);
		COMMON.PaintGrid(g, 110, stringY, 580, CPet.PET_ATTRI_STRING.length * 40, CPet.PET_ATTRI_STRING.length, new int[]{1, 1});
		// Adding 20 centres each text line in the middle of its 40-pixel row.
		stringY=20 + stringY;
		for(int i=0; i<CPet.PET_ATTRI_STRING.length; i++) {
			CFont.setBitMapFontTpye(g, 16179625, -13032703, -1);
			CFont.drawString(g, CPet.PET_ATTRI_STRING[i], 255, i * 40 + stringY, Graphics.HCENTER | Graphics.VCENTER);
			if(i == 0) {
				CFont.drawString(g, CPet.getQualityByValue((int) CPet.s_attriValue[i]), 545, i * 40 + stringY, Graphics.HCENTER | Graphics.VCENTER);
			} else if(i == 2) {
				CFont.drawString(g, CGame.getNString((int) CPet.s_attriValue[i] + 1279), 545, i * 40 + stringY, Graphics.HCENTER | Graphics.VCENTER);
			} else if(i >= 24 && i < 29) {
				// value stored in hundredths of a percent
				CFont.drawString(g, Utils.GetPrecisionStr((int) CPet.s_attriValue[i], 2) + "%", 545, i * 40 + stringY, Graphics.HCENTER | Graphics.VCENTER);
			} else if (i == 32) {
				CFont.drawString(g, CPet.s_attriValue[i + 1] + "/" + CPet.s_attriValue[i], 545, i * 40 + stringY, Graphics.HCENTER | Graphics.VCENTER);
			} else {
				CFont.drawString(g, "" + CPet.s_attriValue[i], 545, i * 40 + stringY, Graphics.HCENTER | Graphics.VCENTER);
			}
		}
		// The clip is reset before the indicator and outer border so they are not cut by the table
		// clip.
		g.setClip(0, 0,800,480);
		CGame.slipInstance.paintIndicator(g);
		COMMON.PaintRectWithCorner(g, 110, 65, 580, 400, 204, false, -1);
	}
	/**
	 * Paints the pet portrait box and name, the animated sprite, and five equipment slots. A
	 * present item is placed by its own m_Pos, and one whose m_Pos is outside 0 to 4 is not drawn.
	 * An empty slot i shows label string 587 + i.
	 */
	public void PaintPetEquip(Graphics g) {
		COMMON.PaintRectWithCorner(g, 116, 210, 108, 108, 224, true, 942557518);
		CFont.setFontType((byte) 0);
		g.setColor(16179625);
		CFont.drawString(g, CPet.s_petName, 116 + 108 / 2, 320, Graphics.HCENTER);
		CFont.setFontType((byte) 1);

		if(CPackage.s_ShowPet != null) {
			if (CPackage.s_ShowPet._sprite != null) {
				// The sprite is anchored 27 px above the box bottom (210 + 108 - 27 = 291). Its
				// animation advances once per paint, so painting drives the animation.
				CPackage.s_ShowPet.PaintSprite(g, 116 + 108 / 2, 210 + 108 - (108 >> 2));
                CPackage.s_ShowPet.UpdateSpriteAnim();
                g.setClip(0, 0, 800, 480);
            }
		}
		for (int i = 0; i < 5; ++i) {
			CItem item = GetItem(i);
            if (item != null && item.m_Pos >= 0 && item.m_Pos < 5) {
                item.Paint(g, 0 + DEF.PET_EQUIP_CURSOR_POS[item.m_Pos][0] + 3,
                    DEF.PET_EQUIP_CURSOR_POS[item.m_Pos][1] + 1, false, false);
            } else if (item == null) {
                    CFont.setBitMapFontTpye(g, 7820825, 0, -1);
                    CFont.drawString(g, CGame.getNString(587 + i), 0 + DEF.PET_EQUIP_CURSOR_POS[i][0] + 58 / 2,
                        (DEF.PET_EQUIP_CURSOR_POS[i][1] + 58 / 2), Graphics.HCENTER | Graphics.VCENTER);
            }
            COMMON.PaintSingleItemBg(g, DEF.PET_EQUIP_CURSOR_POS[i][0], DEF.PET_EQUIP_CURSOR_POS[i][1]);
		}
	}

	/**
	 * True only in package state 2 with gold type 0, 5 or 6, or in the VIP shop (type 2, shop
	 * 888). It switches PaintShopOrMarket to the wide layout and makes paintGridAndItem draw cell
	 * backgrounds.
	 */
	public static boolean isInMarketState() {
		return CGame.s_StatePackageType == 2
					&& (  s_GoldType == 0
								|| s_GoldType == 5
								|| s_GoldType == 6
								|| (s_GoldType == 2 && s_NpcShopId == 888) // VIP商店
						);
	}
	public static boolean isInTicketState() {
		return CGame.s_StatePackageType == 2
					&& (  s_GoldType == 12);
	}
	/**
	 * Positions 8, 10, 12 and anything above 11 return false. PaintEquip uses this to decide which
	 * slots count toward the level minimum.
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
					 || pos == 11
					 ;
	}


	/**
	 * In market mode, paints s_TopPack as wide cells with page arrows and a footer. Otherwise it
	 * falls back to PaintCommon.
	 */
	public static void PaintShopOrMarket(Graphics g) {
		if (isInMarketState()) {
			COMMON.paintInforBorder(g,
															157,
															68,
															623,
															322,
															false, "", false);
			{
				// With 58-pixel cells, a 148 step gives a 206 px horizontal pitch and a 24 step an
				// 82 px vertical pitch. The offset of 8 shifts every item inward.
				CGame.s_TopPack.paintGridAndItem(g,
																				 165,
																				 70,
																				 615,
																				 320,
																				 148,
																				 24,
																				 1,
																				 8);
				CGame.PaintPagesState(g,
															CGame.s_TopPack.m_Button_Up,
															CGame.s_TopPack.m_Button_Down,
															CGame.s_TopPack.m_totalPage,
															CGame.s_TopPack.m_RoleRowIndex / CGame.s_TopPack.m_NumRow,
															CGame.s_TopPack.m_touchPageRect_Up,
															CGame.s_TopPack.m_touchPageRect_Down,
															CGame.s_TopPack.m_isHorPage
														 );
			}

			CFont.setBitMapFontTpye(g, 16179625, 16179625, -1);
			String money = CGame.getNString(918) + ":";
			// Used over total bag cells. For example, 40 cells with 12 free gives "28/40". The VIP
			// shop replaces this with s_VIPshopCanGetEXP.
			String currentGold = (CGame.s_MyPackage.m_GridNum - CGame.s_MyPackage.GetFreeGridNum()) + "/" + CGame.s_MyPackage.m_GridNum;

			if (s_NpcShopId == 888) { // VIP商店
				money = CGame.getNString(1530) + ":";
				currentGold = "" + s_VIPshopCanGetEXP;
			}

			// The value is drawn directly after the measured label width.
			int moneyLen = CFont.getStringWidth(money);
			CFont.drawString(g, money,
											 165,
											 436,
											 Graphics.TOP | Graphics.LEFT);
			CFont.drawString(g, currentGold,
											 moneyLen + 165,
											 436,
											 Graphics.TOP | Graphics.LEFT);
		} else {
			CGame.s_TopPack.PaintCommon(g);
		}
	}

	/**
	 * Lays out m_NumLine columns by m_NumRow rows at a 66 px pitch, which is a 58-pixel cell plus
	 * an 8-pixel step. Page arrows are hidden in substate 51.
	 */
	public void PaintCommon(Graphics g) {
		paintGridAndItem(g,
										 m_StartX + 0,
										 m_StartY,
										 m_NumLine * 66,
										 m_NumRow * 66,
										 8, 8,
										 1,
										 0);

		if (CGame.GetCurSubState() != 51 ) {
			CGame.PaintPagesState(g,
														m_Button_Up,
														m_Button_Down,
														m_totalPage,
														m_RoleRowIndex / m_NumRow,
														m_touchPageRect_Up,
														m_touchPageRect_Down,
														m_isHorPage );
		}
	}
	/**
	 * Draws the optional caption and background, then walks every line and column. Cell index is
	 * column + line * m_NumLine, and its position is x + 3 + (wStep + 58) * column + offset. For
	 * example, column 2 with wStep 8 lands at x + 135 + offset. Items are drawn with quality
	 * frames, cooldown covers and summaries. Cells beyond m_GridNum up to the bag or depot
	 * capacity are marked locked.
	 */
	public void paintGridAndItem(Graphics g, int x, int y, int w, int h,
															 int wStep, int hStep,
															 int guideID, int offset) {
		if ( m_miniTitle != null &&
				 (
					 CGame.s_StatePackageType == 2
					 || CGame.s_StatePackageType == 6
					 || CGame.s_StatePackageType == 5
				 )
			 ) {
			// midX centres the caption over the grid. midY places the caption one text height plus
			// 8 px above it.
			int midX = x + ((w + 8) >> 1);
			int midY = y - 8 - CFont.getStringHight(m_miniTitle);
			COMMON.PaintRectWithCorner(g,
																 x - 8,
																 midY,
																 w + wStep,
																 CFont.getStringHight(m_miniTitle),
																 -1, -1,
																 262144, 8351853, 262144, true,
																 -1738007531
																);
			if (guideID == 1) {
				CFont.setBitMapFontTpye(g, 16179625, 16179625, -1);
				CFont.drawString(g, m_miniTitle, midX, midY,
												 Graphics.TOP | Graphics.HCENTER);
			} else if (guideID == 0) {
				COMMON.PaintBorderSysFont(g, m_miniTitle, midX - 8, midY, 15794032, 0);
			}
		}

		if (m_ShowGridBk == true) {
			if ( CGame.GetCurSubState() != 59
					&& CGame.GetCurSubState() != 51) {
				COMMON.paintInforBorder(g,
																x - 8,
																y - 8,
																w + 8,
																h + 8,
																false, "", false, true, null, 0x68000000);
			} else {
				COMMON.paintInforBorder(g,
																x - 8,
																y - 8,
																w + 8,
																h + 8,
																false, "", false, true, null, 0x68000000);
			}
		}

		// Clip height is trimmed by 4 px, so rows scrolled partly out of view are cut off.
		g.setClip(x, y, w, h - (8 >> 1));

		// The scroll target is the first visible row's y. For example, m_RoleRowIndex 4 with hStep
		// 8 gives 264. Scrolling is not updated while the pointer is dragging.
		if (CGame.s_bPointerDragging == false) {
			CGame.updateScroll(curPy, moveFlag,
												43,
												m_RoleRowIndex * (hStep + 58));
		}

		// Ceiling division: 30 cells in 8 columns gives 4 lines.
		int lineMax = m_GridNum / m_NumLine;
		if (m_GridNum % m_NumLine > 0) {
			lineMax ++;
		}
		// The bag and depot count lines from their capacity instead, so rows of locked cells are
		// also walked.
		if ( this == CGame.s_MyPackage ) {
			lineMax = CPackage.sMaxPackCa / m_NumLine;
			if (CPackage.sMaxPackCa % m_NumLine > 0) {
				lineMax ++ ;
			}
		} else if ( this == CGame.s_DepotPackage ) {
			lineMax = CPackage.sMaxDepotCa / m_NumLine;
			if (CPackage.sMaxDepotCa % m_NumLine > 0) {
				lineMax ++ ;
			}
		}

		int tBoxIndex = 0;
        int lineColor, lineColorEx;
        CSpriteMgr.GetSpr(23).GetFrameWidth(0);
		for (int line = 0; line < lineMax; ++ line) {
			for (int row = 0 ; row < m_NumLine; ++ row) {
                int tX = x + 3 + (wStep + 58) * row + offset;
                int tY = y + 3 + (hStep + 58) * line + offset - curPy[0];

                int index = row  + line * m_NumLine;
                // A cell beyond m_GridNum only gets default colours here. The branches further
                // down decide whether it is drawn as locked.
                if (index >= m_GridNum) { // draw bk only
                    lineColorEx = 9668973;
                    lineColor = 1640201;
                } else {
                    CItem item = GetItemByLocalPos(index);
                    if (item == null) {
                        lineColorEx = 9668973;
                        lineColor = 1640201;
                    } else {
                        // stackNum is used only for colouring. A fake remainder of zero falls back
                        // to the default frame colours.
                        int stackNum = m_IsFake ? (item.m_CurStackable - item.m_FakeReduce) : (item.m_CurStackable);
						int tX1;
                        // tX1 is the x passed to the cooldown cover and the summary, set on every
                        // path where an item is drawn.
                        if (m_HostType != 0x01 && m_HostType != 0x04) {
                            tX1 = tX - 0;
                            if (CGame.GetCurSubState() != 59
                                && CGame.GetCurSubState() != 51) {
                                tX1 = tX;
                            }
                            if (m_IsFake) {
                                item.Paint(g, tX1, tY, item.m_CurStackable - item.m_FakeReduce, false, true);
                            } else {
                                item.Paint(g, tX1, tY, false, true);
                            }
                        } else {
                            // m_ShowStackble chooses between the real stack count and 1. A count
                            // badge is requested only when the item can stack above 1.
                            if (this.m_ShowStackble == true) {
                                item.Paint(g, tX, tY, item.m_CurStackable, false, item.m_TotalStackable > 1);
                                tX1 = tX;
                            } else {
                                item.Paint(g, tX, tY, 1, false, item.m_TotalStackable > 1);
                                tX1 = tX;
                            }
                        }
                        if (item.m_Quality > 0 && stackNum > 0) {
                            lineColor = item.GetProColor();
                            lineColorEx = item.GetProColor2();
                        } else {
                            lineColorEx = 9668973;
                            lineColor = 1640201;
                        }

                        // Overlays the cooldown progress from the current time, the item's last
                        // use time and its CD.
                        ShortcutKey.PaintSCutCover_Duration(g, tX1, tY, System.currentTimeMillis(),
                                                            item.m_LastUseTime, item.m_CD);
                        // The summary starts 66 px right of the cell, which is the cell width plus
                        // an 8 px gap.
                        paintItemSummary(g, item, tX1 + 58 + 8, tY);
                    }
                }

                // tBoxIndex counts frames drawn. The first m_GridNum cells get normal frames, and
                // later ones up to capacity get a lock marker. For example, with m_GridNum 40 and
                // sMaxPackCa 60, cells 40 to 59 are locked.
                if (tBoxIndex < m_GridNum) {
                    int tmpX = tX - 3;
                    int tmpY = tY - 3;
                    ++ tBoxIndex;
                    // The market background is 197x74 and is shifted back by offset so it aligns
                    // with the wide cell.
                    if (isInMarketState()) {
                        COMMON.PaintSingleItemBg(g,
                                                 tmpX - offset, tmpY - offset,
                                                 197, 74);
                    }
                    COMMON.PaintRectWithCorner(g, tmpX, tmpY,
                                               58, 58,
                                               -1, 1644306,
                                               lineColor,
                                               lineColorEx,
                                               5658709,
                                               false, -1);
                } else if ( (this == CGame.s_MyPackage) && (tBoxIndex < sMaxPackCa) ) {// 锁定格子(包裹)
					int tmpX = tX - 3;
                    int tmpY = tY - 3;
                    ++ tBoxIndex;
                    CFont.setBitMapFontTpye(g, -5041, -6924519, -1);
                    CFont.drawString(g, "锁", (tmpX + 29), (tmpY + 29), Graphics.HCENTER | Graphics.VCENTER);
                    COMMON.PaintRectWithCorner(g, tmpX, tmpY,
                                               58, 58,
                                               -1, 1644306,
                                               lineColor,
                                               lineColorEx,
                                               5658709, 
                                               false, -1);
				} else if ( (this == CGame.s_DepotPackage) && (tBoxIndex < sMaxDepotCa) ) { // 锁定格子（仓库）
					int tmpX = tX - 3;
                    int tmpY = tY - 3;
                    ++ tBoxIndex;
                    CFont.setBitMapFontTpye(g, -5041, -6924519, -1);
                    CFont.drawString(g, "锁", (tmpX + 29), (tmpY + 29), Graphics.HCENTER | Graphics.VCENTER);
                    COMMON.PaintRectWithCorner(g, tmpX, tmpY,
                                               58, 58,
                                               -1, 1644306,
                                               lineColor,
                                               lineColorEx,
                                               5658709, 
                                               false, -1);
                }
            }  // end row
		} // end line
		// Restores the full-screen clip for later painting.
		g.setClip(0, 0, 800, 480);
	}

	/**
	 * Shown only when s_isShowItemSummary is set and this grid is not s_BottomPack. The name is
	 * wrapped in quality markers "^q" on both sides and rolled within eight space-widths. The
	 * selected item rolls with its full name width.
	 */
	public final void paintItemSummary(Graphics g, CItem item, int x, int y) {
		CFont.setBitMapFontTpye(g, -597591, -10663380, 4);
		String sz_type = "^" + (int) item.m_Quality + item.m_Name + "^" + (int) item.m_Quality;

		int maxCharW = CFont.getCharWidth(' ') << 3;
		int stringHeight = CFont.getStringHight(item.m_Name);

		if (s_isShowItemSummary == true && this != CGame.s_BottomPack) {
			if (item == s_CurSelItem) {
				int nameW = CFont.getStringWidth(item.m_Name);
				COMMON.DrawPageRollRToL(g, sz_type,
																nameW,
																x, y, maxCharW, stringHeight, false, true, 0);
			} else {
				COMMON.DrawPageRollRToL(g, sz_type,
																maxCharW,
																x, y, maxCharW, stringHeight, false, true, 0);
			}

			// The second line sits one text height lower. In state 5 it shows the stack count when
			// above 1. In other states it shows a currency icon and the buy price.
			y += stringHeight;
			if (CGame.s_StatePackageType == 5 && item.m_CurStackable > 1) {
				CFont.drawString(g, CGame.getNString(1102) + (int)item.m_CurStackable,
												 x,
												 y, 0);
			} else if (CGame.s_StatePackageType != 5) {
				// The price offset uses frame 48's width, whichever currency frame is drawn.
				int tmpX = CGame.s_sprUi.GetFrameWidth(48);
				CGame.s_sprUi.PaintFrame(g, s_GoldType + 48,
																 x,
																 y, 0);

				CFont.drawString(g, "" + item.m_BuyPrice,
												 tmpX + x,
												 y, 0);
			}
		}
	}

	/**
	 * Returns the result of the cursor updater chosen by m_Type (0 common, 1 equip, 2 increase, 3
	 * pet equip), and 0 for other types. When the masked key, soft-key touch or touch menu
	 * condition holds, it instead opens the selected item's info (type 3) or menu. Failing that,
	 * it shows a message on equipment index 14, or opens a count input from 1 to the remaining
	 * capacity. For example, a depot with 45 of 60 cells offers 1 to 15.
	 */
	public int UpdateCursor(boolean bKeyPressed) {
		int ret = 0;
		if (!CGame.isKeyPressed(196608)
				&& !CGame.updateLeftSoftKeyTouchRect()
				&& !CGame.b_touchMenuChoosed
			 ) {
			if (m_Type == 1) {
				ret = UpdateCursorEquip(bKeyPressed);
			} else if (m_Type == 2 ) {
				ret = UpdateCursorIncrease(bKeyPressed);
			} else if (m_Type == 3) {
				ret = UpdateCursorPetEquip(bKeyPressed);
            } else if (m_Type == 0 ) {
				ret = UpdateCursorCommon(bKeyPressed);
			}
		} else if (s_CurSelItem != null) {
			// A selected item with no stack, or no stack left after the fake reduction, does
			// nothing and returns 0.
			if (s_CurSelItem.m_CurStackable <= 0) {
				return 0;
			}
			if (m_IsFake && s_CurSelItem.m_CurStackable - s_CurSelItem.m_FakeReduce <= 0) {
				return 0;
			}

			if (s_CurSelItem.m_Type == 3) {
				CPackage.InitInfor(false, null, null, true);
			} else {
				InitMenu();
			}
			// Sets the same refresh value that CheckRolIndexUp uses when the view moves.
			CGame.s_refreshFlag = 3;
		} else if (CGame.s_ActivePack.m_Type == 1) {
			if (m_CurSelIndex == 14) {
				CGame.showMessageBox(CGame.getNString(999));
			}
		} else if ( this == CGame.s_MyPackage && CGame.s_MyPackage.m_GridNum < sMaxPackCa ) { // 购买包裹格子
			// Codes 27 and 28 tell the count input apart for bag and depot purchases.
			CPackage.InitGetNum(CGame.getNString(1275), 27,
													1, sMaxPackCa - CGame.s_MyPackage.m_GridNum , false, true);
		} else if ( this == CGame.s_DepotPackage && CGame.s_DepotPackage.m_GridNum < sMaxDepotCa ) { // 购买仓库格子
			CPackage.InitGetNum(CGame.getNString(1276), 28,
													1, sMaxDepotCa - CGame.s_DepotPackage.m_GridNum, false, true);
		}
		return ret;
	}

	//m_CurSelIndex是相对整个Package(m_GridNum)
	public void CheckRolIndexUp() {
		// Moves the view up a full page once the cursor row (index / m_NumLine) is above the first
		// visible row. For example, with 8 columns, 4 visible rows, m_RoleRowIndex 4 and index 30,
		// row 3 is less than 4, so the view goes to 0. A negative index is first clamped to 0,
		// with the view at the top.
		if (m_CurSelIndex < 0) {
			m_CurSelIndex = 0;
			m_RoleRowIndex = 0;
		}

		if ((m_CurSelIndex  / m_NumLine < m_RoleRowIndex)) {
			CGame.s_refreshFlag = 3;
			m_RoleRowIndex -= m_NumRow;

			// Keeps the view from going above the first row.
			if (m_RoleRowIndex < 0) {
				Utils.debugItem("error? should m_CurSelIndex smaller than zero,  the last logic");
				m_RoleRowIndex = 0;
			}
		}
		// Runs on every call, so the cursor position is recomputed even when the view did not
		// move.
		SetCursorPos();
	}

}
