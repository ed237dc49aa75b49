/*
 * CItem holds one inventory item decoded from a network buffer by InitOneItem, which reads a
 * packed flag word and then type-dependent sections: stack counts for types 0 and 2, and for type
 * 1 an equipment block with bit fields, socket gems and four property groups. Instances are then
 * painted as icons and names, and GetInforRows turns their fields into wrapped tooltip text. That
 * text accumulates in the static s_Infor, which is shared by all items and reset on each call.
 * Pending local stack moves are packed into m_LocalModifyRec by SetAddRec and unwound by
 * SetRecoverRec.
 */
package lormetia.gamevn.classic;

import javax.microedition.lcdui.Graphics;

public class CItem implements IUnitDef, DATA {
	/**
	 * Set back-dated by ResetCD and compared against CGame.GetSysTime() in IsInCd.
	 */
	public long m_LastUseTime;// 使用时间
	public int m_DefId;
	public byte m_Type = 0;
	public int m_SubType = 0;
	public byte m_IsBind = 0;// 是否绑定
	public byte m_BindType; // 绑定类型
	public String m_Name;
	public byte m_Pos;
	public String m_Descp;
	public short m_ViewId = 0;
	public byte m_UseMinLv = 0;
	public byte m_ColorPalette = 0;
	public int m_BuyPrice = 0;
	public int m_SellPrice = 0;
	public int m_SellGoldType;
	public int m_PeriodOfValidity;
	public long m_StartDateLong;
	/**
	 * InitOneItem multiplies the wire value by 1000, so a wire value of 3 becomes 3000 here.
	 */
	public int m_CD; // ms
	public int m_OriginPrice;
	public int m_IdentifyFactor;
	public int m_IdentifyGoldType;
	public int[] m_ExpandData; // 扩展数据
	public String m_ExtraDesc;
	public byte m_RectFlag = 0;
	/**
	 * Indexed by m_Quality in GetProColor; GetInforRows also uses its length as the valid range
	 * for gem quality markup.
	 */
	public static int[] NAME_COLOR = { 11053224, 16777215, 48401, 2066687,
			16744957, 16750080, 65535, 65535, 65535, 0,
			16757248, 48401, 26367, 16711680, 5987163, 16179625,
			1236579, 14549247, 16754688, 16773120 };
	/**
	 * GetProColor2 clamps m_Quality to the last index of this table before reading it.
	 */
	public static int[] RECT_COLOR = { 13813944, 16777215, 6019515, 5549289,
			9507548, 16291592, 65535 };
	public short m_Flag;
	public int m_SuitId;
	public byte m_Job;
	public int m_TotalDue;
	public int m_CurDue;
	// ----------------------属性基本数据------------------------------//
	// 属性按组索引: 0 基本, 1 限制, 2 附加, 3 使用; 每组 37 项
	public int[][] m_Property = null;
	public byte m_ReMold;
	public byte m_WuXing;
	public byte m_IncreaseLv;
	public int m_EquipScore;
	public byte m_JpNum;
	public int m_JieyinArg;
	public int m_JieyinRecordArg;
	public String m_JieyinArgName;
	public byte m_JieyinType;
	// 镶嵌信息
	public byte m_slotCount; // 槽数量
	public int[] m_diaDefid;// 镶嵌ID
	public String[] m_diaName;// 镶嵌名字
	public int[][] m_diaProperty;// 镶嵌属性
	public int[] m_diaViewId;// 镶嵌显示ID
	public int[] m_diaPalId;// 镶嵌显示颜色
	public int[] m_diaQuality;// 镶嵌品质
	public int[] m_diaPerfect;// 是否完美
	// ----------------------物品数量相关------------------------------//
	public short m_CurStackable;// 当前堆叠
	/**
	 * A zero entry is a free slot. A position of -1, stored as -256 plus the count, marks a
	 * virtual item.
	 */
	public int[] m_LocalModifyRec; // 高位为背包位置, 低 8 位为数量
	/**
	 * Subtracted from m_CurStackable in PaintName, and lowered by SetRecoverRec when a record
	 * pointing at this item is drained.
	 */
	public byte m_FakeReduce; // 本地预扣数量
	public byte m_Quality;
	public byte m_EquipPos;
	/**
	 * Holds the text being built by GetInforRows; AddInforLine appends to it, so it must be reset
	 * first.
	 */
	public static String s_Infor;
	public static int s_DescpLines;
	public static int[] s_DescpStrSize;
	public static String[] WU_XING_STR;
	public static String[] PROPERTY_TITLE_STR;
	public static final int WUXING_INDEX = 10;
	public static final int PRO_COLOR_WHITE = 7;
	public short m_TotalStackable; // 最大堆叠

	/**
	 * Arrays such as m_Property, m_ExpandData and the gem arrays are shared by reference, so a
	 * change through either item is seen by both. m_Pos, m_LastUseTime, m_LocalModifyRec,
	 * m_FakeReduce, m_WuXing and the Jieyin values are not copied.
	 */
	public void CopyProperty(CItem item) {
		m_DefId = item.m_DefId;
		m_Type = item.m_Type;
		m_SubType = item.m_SubType;
		m_Flag = item.m_Flag;
		m_IsBind = item.m_IsBind;
		m_Name = item.m_Name;
		m_Descp = item.m_Descp;
		m_ViewId = item.m_ViewId;
		m_UseMinLv = item.m_UseMinLv;
		m_ColorPalette = item.m_ColorPalette;
		m_BindType = item.m_BindType;
		m_BuyPrice = item.m_BuyPrice;
		m_SellPrice = item.m_SellPrice;
		m_CD = item.m_CD;
		m_PeriodOfValidity = item.m_PeriodOfValidity;
		m_StartDateLong = item.m_StartDateLong;
		m_TotalStackable = item.m_TotalStackable;
		m_CurStackable = item.m_CurStackable;
		/* 装备类物品或者宝石 */
		m_Job = item.m_Job;
		m_IncreaseLv = item.m_IncreaseLv;
		m_JpNum = item.m_JpNum;
		m_EquipPos = item.m_EquipPos;
		m_ReMold = item.m_ReMold;

		m_JieyinType = item.m_JieyinType;

		m_SuitId = item.m_SuitId; // 套装id
		m_TotalDue = item.m_TotalDue; // 总耐久
		m_CurDue = item.m_CurDue; // 当前耐久
		m_Property = item.m_Property; // 属性
		m_Quality = item.m_Quality; // 品质
		m_ExpandData = item.m_ExpandData; // 扩展数据
		m_ExtraDesc = item.m_ExtraDesc;
		m_SellGoldType = item.m_SellGoldType;
		m_OriginPrice = item.m_OriginPrice;

		m_IdentifyFactor = item.m_IdentifyFactor;
		m_IdentifyGoldType = item.m_IdentifyGoldType;

		// 宝石镶嵌信息
		m_slotCount = item.m_slotCount;
		m_diaDefid = item.m_diaDefid;
		m_diaName = item.m_diaName;
		m_diaProperty = item.m_diaProperty; // 镶嵌属性
		m_diaViewId = item.m_diaViewId;
		m_diaPalId = item.m_diaPalId;
		m_diaQuality = item.m_diaQuality;
		m_diaPerfect = item.m_diaPerfect;
		// 装备分数
		m_EquipScore = item.m_EquipScore;
	}

	public void InitRec() {
		// Allocates one record slot per stack unit, so an item with m_TotalStackable 0 gets an
		// empty array and SetAddRec stores nothing.
		m_LocalModifyRec = new int[m_TotalStackable];
	}

	public int GetLocalModifyRecNum() {
		int num = 0;
		for (int it = 0; it < m_LocalModifyRec.length; ++it) {
			if (m_LocalModifyRec[it] != 0) {
				++num;
			}
		}
		return num;
	}

	/**
	 * The first pass merges num into an existing record for the same position. Otherwise the
	 * second pass claims the first zero slot, and if every slot is taken the change is not
	 * recorded. Example: pos 3, num 2 on empty records gives 3<<8 + 2 = 770.
	 */
	public void SetAddRec(int pos, int num) {
		for (int it = 0; it < m_LocalModifyRec.length; ++it) {
			if (m_LocalModifyRec[it] == 0) {
				continue;
			}
			if (pos == (m_LocalModifyRec[it] >> 8)) {
				m_LocalModifyRec[it] += num;
				return;
			}
		}
		for (int it = 0; it < m_LocalModifyRec.length; ++it) {
			if (m_LocalModifyRec[it] == 0) {
				// With pos -1 the short cast still gives -256, so -256 + 2 = -254, which shifts
				// back to position -1 with count 2 in the low byte.
				m_LocalModifyRec[it] = (short) (pos << 8);
				m_LocalModifyRec[it] += num;
				break;
			}
		}
	}

	/**
	 * First takes num off this stack, then drains the records in order, returning the same amounts
	 * to each source item's m_FakeReduce. Example: one record at position 2 with count 3 and num 2
	 * leaves position 2 with count 1 and lowers that item's m_FakeReduce by 2. It returns m_Pos if
	 * the stack is now empty, otherwise -1.
	 */
	public int SetRecoverRec(CPackage _mp, int num) {
		m_CurStackable -= num;
		for (int it = 0; it < m_LocalModifyRec.length; ++it) {
			if (m_LocalModifyRec[it] == 0) {
				continue;
			}
			int modifyPos = (m_LocalModifyRec[it] >> 8);
			CItem it1 = _mp.GetItem(modifyPos);
			int tempNum = m_LocalModifyRec[it] & 0xff;

			// A virtual record (position -1 with no package item) ends the walk at once and
			// reports m_Pos, whatever num remains.
			if (it1 == null && modifyPos == -1) {
				return m_Pos;
			}
			if (num <= 0) {
				break;
			}
			// A partial drain fits in the low byte, so subtracting num from the packed value
			// leaves the position bits intact.
			if (tempNum > num) {
				m_LocalModifyRec[it] -= num;
				if (it1 != null) it1.m_FakeReduce -= num;
				break;
			} else {
				m_LocalModifyRec[it] = 0;
				if (it1 != null) it1.m_FakeReduce -= tempNum;
				num -= tempNum;
				continue;
			}

		}
		return m_CurStackable <= 0 ? m_Pos : -1;
	}

	/** 是否是虚拟物品 */
	public boolean isVirtualItem() {
		// Detects records written by SetAddRec with position -1; a null record array counts as not
		// virtual.
		if (m_LocalModifyRec != null) {
			for (int i = 0; i < m_LocalModifyRec.length; i++) {
				int bagPos = m_LocalModifyRec[i] >> 8;
				if (bagPos == -1) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The sub > 0 test rejects a last-use time that is not in the past. Example: m_CD 5000, used
	 * 2000 ms ago gives true.
	 */
	boolean IsInCd() {
		long sub = CGame.GetSysTime() - m_LastUseTime;
		return sub > 0 && sub < m_CD;
	}

	void ResetCD(int remainTime) {
		// Back-dates the last use so that exactly remainTime ms of cooldown are left. Example:
		// m_CD 10000, remainTime 4000 gives a last use 6000 ms ago.
		m_LastUseTime = CGame.GetSysTime() - (m_CD - remainTime);
	}

	void Init(int vid) {
		m_ViewId = (short) vid;
	}

	/**
	 * Job values of 4 and above fit every character; lower values must equal the main character's
	 * job.
	 */
	boolean CanFitJob() {
		if (m_Job == 4) {
			return true;
		}
		if (m_Job >= 4) {
			return true;
		}
		return m_Job == CGame.s_MainChar.m_Job;
	}

	void OnUse() {

	}

	public void Paint(Graphics g, int x, int y, boolean bgShow, boolean numFlash) {
		Paint(g, x, y, m_CurStackable, bgShow, numFlash);
	}

	/**
	 * The first matching case picks the corner number. Subtype bit 131072 with exactly four
	 * extension values shows m_ExpandData[2], bit 32768 shows the first value, and type 3 shows
	 * m_IncreaseLv. Otherwise it passes 0, which PaintIcon does not draw.
	 */
	public void Paint(Graphics g, int x, int y, int total, boolean bgShow, boolean numFlash) {
		if (HasSubType(131072) && m_ExpandData.length == 4) {
			PaintIcon(g, x, y, m_ViewId, m_ColorPalette, total, bgShow, numFlash, m_ExpandData[2]);
		} else if (HasSubType(32768) && m_ExpandData.length > 0) {
			PaintIcon(g, x, y, m_ViewId, m_ColorPalette, total, bgShow, numFlash, m_ExpandData[0]);
		} else if (m_Type == 3) {
			PaintIcon(g, x, y, m_ViewId, m_ColorPalette, total, bgShow, numFlash, this.m_IncreaseLv);
		} else {

			PaintIcon(g, x, y, m_ViewId, m_ColorPalette, total, bgShow, numFlash, 0);
		}
	}

	/**
	 * Draws nothing when total is 0 or less. The count is drawn bottom-right only when numFlash is
	 * set and total exceeds 1, and repeat is drawn top-right when positive. Any exception replaces
	 * the icon with the unknown icon and skips the font type reset.
	 */
	public static void PaintIcon(Graphics g, int x, int y, int viewId, int pallete, int total, boolean bgShow, boolean numFlash,
			int repeat) {
		if (total <= 0) {
			return; 
		}
		if (bgShow) {
			 
			COMMON.PaintSingleItemBg(g, x - 2, y - 2);
		
		}
		// viewId: 第 7 位起为图集分组, 低 7 位为帧号
		int group = (viewId & 0xff80) >> 7;
		int  frame= viewId & 0x7f;
		try {
			// Example: viewId 261 (0x105) gives group 2 and frame 5, drawn from sprite 25; every
			// group other than 2 uses sprite 23.
			if (group == 1)
			{
				CSpriteMgr.GetSpr(23).SetCurrentPalette(pallete);
				CSpriteMgr.GetSpr(23).PaintFrame(g, frame, x, y, 0);
			}
			else if (group == 2)
			{
				CSpriteMgr.GetSpr(25).SetCurrentPalette(pallete);
				CSpriteMgr.GetSpr(25).PaintFrame(g, frame, x, y, 0);
			}
			else{
				CSpriteMgr.GetSpr(23).SetCurrentPalette(pallete);
				CSpriteMgr.GetSpr(23).PaintFrame(g, frame, x, y, 0);
			}
	
			CFont.setFont(2);

			int font1[] = new int[4];
			// The width and height of UI frame 154, in font1[2] and font1[3], place both numbers
			// inside the item cell.
			CGame.s_sprUi.GetFrameRect(154, 0, font1,0);
			if (numFlash && total > 1) {
				int fontX = x + font1[2] - 5;
				int fontY = y + font1[3] - 5;
				CFont.drawString(g, total + "", fontX, fontY, Graphics.BOTTOM
						| Graphics.RIGHT);
			}
			if (repeat > 0) {
				int fontX = x + font1[2] - 4;
				int fontY = y;
				CFont.drawString(g, repeat + "", fontX, fontY, Graphics.TOP
						| Graphics.RIGHT);
			}
			CFont.setFontType((byte) 1);
		} catch (Exception e) {
			CGame.PaintUnknowIcon(g, x, y);
		}
	}

	/**
	 * A set bind flag takes precedence over m_BindType. Bind types outside 0 to 3 give an empty
	 * string, which AddInforLine still turns into a blank line.
	 */
	public String GetBindInfo() {
		return (m_IsBind == 1) ? CGame.getNString(508)
				: m_BindType == 1 ? CGame.getNString(509)
						: m_BindType == 2 ? CGame
								.getNString(510)
								: m_BindType == 3 ? CGame
										.getNString(511)
										: m_BindType == 0 ? CGame
												.getNString(275) : "";
	}

	/**
	 * type selects one of the four property groups. Indexes of 37 or more, a null m_Property or a
	 * null group all yield 0.
	 */
	public int GetProp(int type, int Pro) {
		if (Pro >= 37) {
			return 0;
		}
		if (m_Property == null) {
			return 0;
		}
		return m_Property[type] != null ? m_Property[type][Pro] : 0;
	}

	/**
	 * Sums one attribute over all four groups; for example, base 10 and additional 5 give 15.
	 */
	public int GetProp(int i) {
		int total = 0;
		for (int type = 0; type < 4; ++type) {
			total += GetProp(type, i);
		}
		return total;
	}

	public boolean isPetEquip() {
		return (m_Flag & 0x20) == 0x20;
	}

	/**
	 * IsIncreItem, IsZhuanxinItem and isJianDingItem also accept either of these two subtype bits,
	 * so every equipment item passes them.
	 */
	public boolean IsEquip() {
		return (m_SubType & 0x2000) == 0x2000
				|| (m_SubType & 0x1000) == 0x1000;
	}

	public boolean IsSupplyItem() {
		return (m_SubType & 0x200) == 0x200
				|| (m_SubType & 0x400) == 0x400;
	}

	public boolean IsIncreItem() {
		return (m_SubType & 0x2000) == 0x2000
				|| (m_SubType & 0x1000) == 0x1000
				|| (m_SubType & 1) == 1
				|| (m_SubType & 4) == 4;
	}

	public boolean IsZhuanxinItem() {
		return (m_SubType & 0x2000) == 0x2000
				|| (m_SubType & 0x1000) == 0x1000
				|| (m_SubType & 0x100000) == 0x100000;
	}

	public boolean isJianDingItem() {
		return (m_SubType & 0x2000) == 0x2000
				|| (m_SubType & 0x1000) == 0x1000
				|| (m_SubType & 0x1000000) == 0x1000000;
	}


	/** 读取item强化信息 */
	public String GetIncreaseAndReMold() {
		// Returns text only for type 1. It holds an inner newline, so it adds two lines to the
		// tooltip.
		String str1 = "";
		if (m_Type == 1) {
			str1 = CGame.getNString(1162) + ": " + "+" + m_IncreaseLv + "\n";

			str1 += CGame.getNString(1161) + ": " + m_ReMold + "";
		} 
		return str1;
	}

	public static void AddInforLine(String ccc) {
		s_Infor += ccc + "\n";
	}

	/**
	 * Rebuilds s_Infor from scratch, then returns element 0 of FontSprite.WraptextB for width 318.
	 * The order is header lines, a type-specific section, price, identification, description and
	 * expiry. Type 3 returns early and skips everything after its property list. For subtype
	 * 536870912 it also rewrites m_ExtraDesc.
	 */
	public int GetInforRows() {
		s_Infor = "";

        if (m_Type == 1) {
            AddInforLine(GetIncreaseAndReMold());
        } else if (m_Type == 3 && m_IncreaseLv > 0) {
            AddInforLine(Utils.formatString(
                    CGame.getNString(1000), m_IncreaseLv + ""));
        }
		if (isPetEquip()) {
			AddInforLine(CGame.getNString(757) + ": "
					+ CGame.getNString(103));
		} else {
			AddInforLine(CGame.getNString(757) + ": "
					+ StringRes.ITEM_TYPE_NAMES[m_Type]
			);
		}

		if (m_UseMinLv > 0) {

			String str1 = CGame.getString(0, 206) + ": " + m_UseMinLv + CGame.getNString(321);
			// A required level above the main character's level is wrapped in "^r" markers, as
			// PaintName also does.
			if (m_UseMinLv > CGame.s_MainChar.m_Level) {
				str1 = "^r" + str1 + "^r";
			}
			AddInforLine(str1);

		}
		switch (m_Type) {
		case 0: {
			if ((HasSubType(262144)
					|| HasSubType(524288))
					&& m_ExpandData != null && m_ExpandData.length >= 1) {
				AddInforLine(CGame.getNString(513) + m_ExpandData[0]);
			}
			AddInforLine(CGame.getString(0, 208) + (m_CD / 1000) + CGame.getNString(514));
			String ss = GetBindInfo();
			AddInforLine(ss);
		}
			break;
		case 1: {
			String str1 = CGame.getString(0, 207) + ": " + CGame.getString(0, Config.JOBStr[m_Job]);

			// Job 4 is never marked, matching CanFitJob; pet equipment omits this job line
			// entirely.
			if (m_Job != CGame.s_MainChar.m_Job && m_Job != 4) {
				str1 = "^r" + str1 + "^r";
			}
			if (!isPetEquip()) {
				AddInforLine(str1);
			}

			String ss = GetBindInfo();
			AddInforLine(ss);
			// A total of 1 or less shows a fixed string. Otherwise both values are divided by 10
			// with integer division, so 1234/2000 displays as 123/200.
			if (m_TotalDue <= 1) {
				AddInforLine(CGame.getNString(515));
			} else {
				AddInforLine(CGame.getString(0, 210) + m_CurDue / 10 + "/" + m_TotalDue / 10);
			}
			if (HasSubType(131072)) {
				if (m_ExpandData.length >= 4) {
					AddInforLine(CGame.getString(0, 209) + m_ExpandData[0] + "/" + m_ExpandData[1]);
				}
			}

			if (m_Property != null) {
				// A comparison suffix is added only when the returned item exists and differs from
				// this one.
				CItem comItem = CPackage.GetCmpRigItem(this);
				// 基本属性
				AddInforLine(PROPERTY_TITLE_STR[0]);
				// The base and additional groups share one line per attribute: base 12 with extra
				// 3 shows "12+3", and extra alone shows "+3".
				for (int ind = 0; ind < 37; ++ind) {
					boolean pp = false;
					if (m_Property[0] != null
							&& m_Property[0][ind] > 0) {
						pp = true;
						str1 = m_Property[0][ind] + "";

					} else {
						str1 = "";
					}
					if (m_Property[2] != null
							&& m_Property[2][ind] > 0) {
						pp = true;
						str1 += ("+" + m_Property[2][ind]);
					}
					if (pp) {

						String ss1 = "";
						if (comItem != this && comItem != null) {
							ss1 = CPackage.GetCmpColorString(comItem, this,
									0, ind, false);
						}

						AddInforLine(StringRes.UNIT_ATTR_STR[ind] + ": " + str1
								+ ss1);
					}
				}
				if (m_Property[1] != null) {
					AddInforLine(PROPERTY_TITLE_STR[1]);

					for (int ind = 0; ind < 37; ++ind) {
						if (m_Property[1][ind] > 0) {
							AddInforLine(StringRes.UNIT_ATTR_STR[ind] + ": "
									+ m_Property[1][ind]);
						}
					}
				}
				// Slots with defid 0 are skipped. Gem quality inside NAME_COLOR's range wraps the
				// name in "^quality" markers, and out-of-range quality adds no markup.
				if (m_slotCount > 0) {
					for (int i = 0; i < m_slotCount; i++) {
						if (m_diaDefid[i] > 0) {
							String temp = "";
							if (m_diaQuality[i] < NAME_COLOR.length
									&& m_diaQuality[i] >= 0) {
								temp = "^" + Integer.toString(m_diaQuality[i]);
							}
							AddInforLine(temp + m_diaName[i] + ": " + temp);
							for (int j = 0; j < 37; j++) {
								int pppp = m_diaProperty[i][j];
								if (pppp > 0) {
									AddInforLine("  "
											+ StringRes.UNIT_ATTR_STR[j] + ": "
											+ pppp);
								}

							}
						}
					}
				}
				// The use group is listed without a title line.
				if (m_Property[3] != null) {

					for (int ind = 0; ind < 37; ++ind) {
						if (m_Property[3][ind] > 0) {
							AddInforLine(StringRes.UNIT_ATTR_STR[ind] + ":"
									+ m_Property[3][ind]);
						}
					}
				}
				if (m_EquipScore > 0) {
					AddInforLine(CGame.getNString(1160) + ": " + m_EquipScore);
				}
			}
		}
			break;
		case 2:
			AddInforLine(GetBindInfo());
			break;
		case 3:
			AddInforLine(PROPERTY_TITLE_STR[0]);
			for (int ind = 0; ind < 37; ++ind) {
				String str1;
				boolean pp = false;
				if (m_Property != null && m_Property[0] != null
						&& m_Property[0][ind] > 0) {
					pp = true;
					str1 = m_Property[0][ind] + "";

				} else {
					str1 = "";
				}
				if (pp) {
					AddInforLine(StringRes.UNIT_ATTR_STR[ind] + ":" + str1);
				}
			}
			return FontSprite.WraptextB(s_Infor, 318, 0)[0];
		default:
			break;
		}
		// In the shop the buy price is shown; elsewhere the sell price is shown, followed by the
		// currency string chosen by m_SellGoldType.
		if (CPackage.IsInShopPack())// 如果在商店中
		{
			AddInforLine(CGame.getNString(517) + m_BuyPrice);
		} else {
			AddInforLine(CGame.getString(0, 211) + ": " + m_SellPrice + 
					COMMON.HUOBI_STR[m_SellGoldType]);
		}
		// Only gold types 1, 3 and 5 get an identification line, and a factor of 0 or less shows
		// "??".
		if (m_IdentifyGoldType == 1 || m_IdentifyGoldType == 3
				|| m_IdentifyGoldType == 5) {
			if (m_IdentifyFactor > 0) {
				AddInforLine(CGame.getNString(518) + m_IdentifyFactor + "%");
			} else {
				AddInforLine(CGame.getNString(518) + "??");
			}
		}
		// This needs an exact subtype match. Resetting m_ExtraDesc first keeps repeated calls from
		// stacking the four-value text.
		if (m_SubType == 536870912) {
			m_ExtraDesc = "";
			m_ExtraDesc += "\n" + CGame.getNString(1156) + m_ExpandData[0] + "/" + m_ExpandData[1] + "\n"
					+ CGame.getNString(1157) + m_ExpandData[2] + "/" + m_ExpandData[3];
		}
		AddInforLine(CGame.getNString(519) + ": " + m_Descp + m_ExtraDesc);

		if (HasFlag((short) 2) && CGame.s_ActivePack == CGame.s_MyPackage) {

			AddInforLine(CGame.getNString(520));

			// The period is in minutes, and the long cast keeps the product from overflowing int.
			// For example, 1440 minutes adds 86,400,000 ms.
			AddInforLine(Utils.MillisToDate(m_StartDateLong + (long)m_PeriodOfValidity * 60l * 1000l));
			AddInforLine(CGame.getNString(521));

		}
		return FontSprite.WraptextB(s_Infor, 318, 0)[0];
	}

	/**
	 * With colour, index 0 is skipped. The marker letter is 'A' + m_WuXing - 1, so 2 gives 'B',
	 * and index 0 without colour gives '@'.
	 */
	public String GetWuXingStr(boolean bWithColor) {
		String str = "";

		if (m_WuXing >= 0 && m_WuXing < WU_XING_STR.length
				&& (!bWithColor || (bWithColor && m_WuXing > 0))) {
			int ss = (char) ((m_WuXing - 1) + 'A');
			char st = (char) ss;
			str += "^" + st + "【" + WU_XING_STR[m_WuXing] + "】^" + st;
		}
		return str;
	}

	public int GetProColor() {
		return NAME_COLOR[m_Quality];
	}

	/**
	 * Clamping writes back into m_Quality, so later reads such as GetProColor see the clamped
	 * value.
	 */
	public int GetProColor2() {
		if (m_Quality >= RECT_COLOR.length) {
			m_Quality = (byte) (RECT_COLOR.length - 1);
		}
		return RECT_COLOR[m_Quality];
	}

	public void PaintName(Graphics g, int x, int y, int w, int h) {
		// 17 is Graphics.TOP | Graphics.HCENTER.
		PaintName(g, x, y, w, h, 17);
	}

	/**
	 * Nothing is drawn once pending reductions use up the stack. When align is 4 and the text
	 * fits, x moves left by half the spare width; for example, w 100 and strW 60 move it by 20.
	 */
	public void PaintName(Graphics g, int x, int y, int w, int h, int align) {
		if (m_CurStackable - m_FakeReduce <= 0) {
			return;
		}

		String str = GetWuXingStr(true) + "^" + (int) m_Quality + m_Name + "^" + (int) m_Quality;
		/* 强化等级 */	
		if (m_IncreaseLv > 0 && m_Type != 3) {
			str += "+" + m_IncreaseLv;
		}
		if (m_Type == 1) {
			str += " " + CGame.getNString(1161) + m_ReMold;
			str += " " + m_slotCount + CGame.getNString(1163);
		}
		if (m_UseMinLv > 0) {
			String s = m_UseMinLv + CGame.getNString(321);
			if (m_UseMinLv > CGame.s_MainChar.m_Level) {
				str += " ^r" + s + "^r";
			} else {
				str += " " + s;
			}
		}

		int strW = CFont.getStringWidth(str);
		if (align == 4 && strW <= w) {
			x -= ((w >> 1) - (strW >> 1));
		}
		COMMON.DrawPageRollLR(g, str, CFont.getStringWidth(str), x, y, w, h,
				false);
	}

	public static void PaintInfor(Graphics g, int x, boolean left, CItem item) {

	}

	/**
	 * True when any bit of f is set; several bits act as an either-or test.
	 */
	public boolean HasFlag(short f) {
		return (m_Flag & f) != 0;
	}

	/**
	 * A negative mask is rejected, so bit 31 cannot be tested here.
	 */
	public boolean HasSubType(int f) {
		if (f < 0) {
			return false;
		}
		return (m_SubType & f) != 0;
	}

	/**
	 * True only when m_SubType equals f exactly, not merely contains it.
	 */
	public boolean OlnySubType(int f) {
		if (f < 0) {
			return false;
		}
		return (m_SubType ^ f) == 0;
	}

	/** 是否有结婚信息属性 */
	public boolean HasJieyin() {
		return m_JieyinArg > 0 && m_JieyinRecordArg >= m_JieyinArg;
	}

	public static CItem InitOneItem(CRWBuffer ibuffer) {
		return InitOneItem(ibuffer, null);
	}

	/**
	 * Fields must be read in exactly this order to stay aligned with the buffer. A dynamicItem
	 * passed in is refilled in place, and fields not read for its type keep their old values. The
	 * first flag word supplies 29 bits in order: type 3, bind 2, three unused fields of 3, 3 and
	 * 7, quality 3 and flag 8.
	 */
	public static CItem InitOneItem(CRWBuffer ibuffer, CItem dynamicItem) {
		CItem item;
		if (dynamicItem == null) {
			item = new CItem();
		} else {
			item = dynamicItem;
		}
		item.m_Pos = ibuffer.readByte();
		item.m_DefId = ibuffer.readUShort();
		long flag = ibuffer.readUint();
		NetComm.BeginGetBit();

		item.m_Type = (byte) NetComm.GetBit(flag, 3);
		item.m_IsBind = (byte) NetComm.GetBit(flag, 2);
		// These three values are read only to advance past their bits and are never used.
		byte bbstackableOrDur = (byte) NetComm.GetBit(flag, 3);
		byte bbqualitly = (byte) NetComm.GetBit(flag, 3);
		byte bbviewId = (byte) NetComm.GetBit(flag, 7);

		item.m_Quality = (byte) NetComm.GetBit(flag, 3);
		item.m_Flag = (short) NetComm.GetBit(flag, 8);
		item.m_SubType = ibuffer.readInt();
		item.m_Name = ibuffer.readString(0, ibuffer.readInt());
		item.m_ViewId = ibuffer.readShort();
		item.m_UseMinLv = ibuffer.readByte();
		item.m_ColorPalette = ibuffer.readByte();
		item.m_BindType = ibuffer.readByte();
		item.m_BuyPrice = ibuffer.readInt();
		item.m_SellPrice = ibuffer.readInt();
		// This needs an exact subtype match; the sell price is then overwritten with the buy
		// price.
		if (item.m_SubType == 1073741824) {
			item.m_SellPrice = item.m_BuyPrice;
		}

		item.m_SellGoldType = ibuffer.readByte();
		// The validity period and start date are present only when flag bit 2 is set, and HasFlag
		// relies on m_Flag read above.
		if (item.HasFlag((short) 2)) {
			item.m_PeriodOfValidity = ibuffer.readInt();
			item.m_StartDateLong = ibuffer.readLong();
		}

		item.m_CD = ibuffer.readInt() * 1000;// 秒转毫秒
		item.m_ExtraDesc = ibuffer.readString8();

		int len = ibuffer.readUByte();
		item.m_ExpandData = new int[len];
		for (int j = 0; j < len; ++j) {

			item.m_ExpandData[j] = ibuffer.readInt();
		}
		// Types 0 and 2 carry stack counts. Type 1 is fixed at a stack of 1 and reads the
		// equipment block, and any other type reads nothing further.
		if (item.m_Type == 0 || item.m_Type == 2) {
			item.m_TotalStackable = (short) ibuffer.readUByte();
			item.m_CurStackable = (short) ibuffer.readUByte();
		} else if (item.m_Type == 1)// 装备类
		{
			item.m_Property = new int[4][];
			item.m_TotalStackable = 1;
			item.m_CurStackable = 1;

			// The second bit word gives job 3, slot count 4, increase level 5, JpNum 4, equip
			// position 4 and remold 4, 24 bits in all.
			long flags = ibuffer.readUint();
			NetComm.BeginGetBit();
			item.m_Job = (byte) NetComm.GetBit(flags, 3);
			item.m_slotCount = (byte) NetComm.GetBit(flags, 4);
			item.m_IncreaseLv = (byte) NetComm.GetBit(flags, 5);
			item.m_JpNum = (byte) NetComm.GetBit(flags, 4);
			item.m_EquipPos = (byte) NetComm.GetBit(flags, 4);
			item.m_ReMold = (byte) NetComm.GetBit(flags, 4);
			item.m_SuitId = ibuffer.readUShort();
			item.m_TotalDue = ibuffer.readUShort();
			item.m_CurDue = ibuffer.readUShort();
			if (item.HasFlag((short) 64)) {

				item.m_JieyinType = ibuffer.readByte();

				item.m_JieyinArg = ibuffer.readInt();
				item.m_JieyinRecordArg = ibuffer.readInt();
				if (item.m_JieyinType == 2
						|| item.m_JieyinType == 3) {
					item.m_JieyinArgName = ibuffer.readString8();
				}
			}
			// 镶嵌属性
			if (item.m_slotCount > 0) {
				item.m_diaName = new String[item.m_slotCount];
				item.m_diaViewId = new int[item.m_slotCount];
				item.m_diaPalId = new int[item.m_slotCount];

				item.m_diaDefid = new int[item.m_slotCount];
				item.m_diaQuality = new int[item.m_slotCount];
				item.m_diaPerfect = new int[item.m_slotCount];
				// Each slot has room for 37 attributes. Indexes outside that range are still read
				// and then dropped, so the buffer stays aligned.
				item.m_diaProperty = new int[item.m_slotCount][37];
				for (int i = 0; i < item.m_slotCount; i++) {
					// 镶嵌非空
					int defid = ibuffer.readUShort();
					item.m_diaDefid[i] = defid;
					if (defid > 0) {
						item.m_diaPerfect[i] = ibuffer.readUByte();
						item.m_diaQuality[i] = ibuffer.readUByte();
						item.m_diaName[i] = ibuffer.readString8();
						item.m_diaViewId[i] = ibuffer.readUShort();
						item.m_diaPalId[i] = ibuffer.readUByte();
						int propNum = ibuffer.readUByte();
						for (int j = 0; j < propNum; j++) {
							int propInd = ibuffer.readUByte();
							int propValue = ibuffer.readUShort();
							if (propInd < item.m_diaProperty[i].length) {
								item.m_diaProperty[i][propInd] = propValue;
							}
						}
					}
				}
			}

			// A group array is created only when its count is positive, so an empty group stays
			// null, which GetProp and GetInforRows treat as no values.
			for (int i = 0; i < 4; ++i) {
				byte propNum = ibuffer.readByte();
				if(propNum>0){
					item.m_Property[i]=new int[37];
				}
				for (int j = 0; j < propNum; ++j) {
					byte propInd = ibuffer.readByte();
					int propValue = ibuffer.readUShort();
					if (propInd >= 0 && propInd < item.m_Property[i].length) {
						item.m_Property[i][propInd] = propValue;
					}
				}
			}

			// These trailing equipment fields come after all four property groups.
			item.m_WuXing = ibuffer.readByte();
			item.m_OriginPrice = ibuffer.readInt();
			item.m_IdentifyFactor = ibuffer.readShort();
			item.m_IdentifyGoldType = ibuffer.readByte();
			item.m_EquipScore = ibuffer.readInt();

		}
		Utils.debugItem(CGame.getNString(522)+ item.m_Name);
		return item;
	}

	/**
	 * Non-equipment items and items for another job are never superior. An empty slot counts as an
	 * upgrade, as does an item whose summed value is at least the equipped one's for every one of
	 * the 37 attributes, ties included.
	 */
	public static boolean ItemIsSuperThanCurEquip(CItem item, CPackage pack) {
		if (null == item)
			return false;
		if (!item.IsEquip())
			return false;
		if (!item.CanFitJob())
			return false;
		CItem curEquip = CPackage.GetEquipByPos(pack, item.m_EquipPos);
		if (null != curEquip) {
			for (int i = 0; i < 37; ++i) {
				if (item.GetProp(i) < curEquip.GetProp(i))
					return false;
			}
			return true;
		} else {
			return true;
		}
	}

	/**
	 * Returns the position of the first non-empty record cast to byte, or -1 when there is none; a
	 * virtual record also yields -1.
	 */
	public byte getBagPos() {
		for (int i = 0; i < m_LocalModifyRec.length; i++) {
			if (m_LocalModifyRec[i] != 0) {
				byte bagPos = (byte) (m_LocalModifyRec[i] >> 8);
				return bagPos;
			}
		}
		return -1;
	}
	/**
	 * Returns the count from the low byte of the first non-empty record, or -1 when every record
	 * is empty.
	 */
	public byte getBagNum() {
		for (int i = 0; i < m_LocalModifyRec.length; i++) {
			if (m_LocalModifyRec[i] != 0) {
				byte bagNum = (byte) (m_LocalModifyRec[i]&0xff);
				return bagNum;
			}
		}
		return -1;
	}
}
