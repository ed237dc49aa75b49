/*
 * Holds one inventory item decoded from a network buffer, along with the code that draws it and
 * builds its detail text. InitOneItem reads the fields in a fixed wire order, and the item type
 * decides which sections follow: stack counts for types 0 and 2; durability, gems and the four
 * attribute parts for type 1. Paint chooses a corner number and PaintIcon splits the view id into
 * sprite sheet and frame, while PaintName and GetInforRows build markup strings, the latter in the
 * shared static s_Infor. Local modify records pack a bag position and a count into each int, and
 * InitRec must run before SetAddRec, SetRecoverRec, getBagPos or getBagNum. SetRecoverRec also
 * lowers m_FakeReduce on the items found at the recorded positions.
 */
package lormetia.gamevn.mini;

import java.lang.reflect.Array;

import javax.microedition.lcdui.Graphics;

public class CItem implements IUnitDef ,DATA
{

	public int m_DefId;
	public byte m_Type;
	public int m_SubType;
	public short m_Flag;
	public byte m_IsBind;
	public String m_Name;
	public String m_Descp;
	public short m_ViewId;
	public byte m_UseMinLv;
	public byte m_ColorPalette;
	public byte m_BindType;
	public int m_BuyPrice;
	public int m_SellPrice;
	public int m_SellGoldType;
	/**
	 * Milliseconds: InitOneItem multiplies the wire value by 1000, and GetInforRows divides by
	 * 1000 again for display.
	 */
	public int m_CD;
	public int m_PeriodOfValidity;
	public long m_StartDateLong;
	public short m_CurStackable;
	public short m_TotalStackable;
	public byte m_Quality;
	/**
	 * Four parts, each either null or 37 values indexed by attribute. GetInforRows shows part 0 as
	 * the base, part 2 as "+n" after it, part 1 under the second title and part 3 with no title.
	 */
	public int[][] m_Property;
	/**
	 * InitOneItem always allocates this, possibly with length 0, so the length checks in Paint and
	 * GetInforRows are what guard the index reads.
	 */
	public int[] m_ExpandData;
	public String m_ExtraDesc;
	public byte m_Pos;
	public byte m_RectFlag;
	public byte m_JieyinType;
	public long m_LastUseTime;
	public int m_JieyinArg;
	public int m_JieyinRecordArg;
	public String m_JieyinArgName;
	// Each entry: bag position in the high bits, item count in the low byte
	public int[] m_LocalModifyRec;
	public byte m_Job;
	public byte m_IncreaseLv;
	public byte m_JpNum;
	public byte m_EquipPos;
	public byte m_ReMold;
	public int m_SuitId;
	public int m_CurDue;
	public int m_TotalDue;

	public byte m_WuXing;
	public int m_OriginPrice;
	public int m_IdentifyFactor;
	public int m_IdentifyGoldType;
	public int m_EquipScore;

	/**
	 * Amount subtracted from m_CurStackable when deciding whether PaintName draws anything;
	 * SetRecoverRec lowers it on the items at recorded positions.
	 */
	public byte m_FakeReduce;
	public byte m_slotCount;
	/**
	 * Parallel gem-slot arrays, each m_slotCount long and allocated only when m_slotCount is above
	 * 0; a slot whose m_diaDefid is 0 is empty and keeps default values in the others.
	 */
	public String m_diaName[];
	public int m_diaViewId[];
	public int m_diaPalId[];
	public int m_diaQuality[];
	public int m_diaDefid[];
	public int m_diaPerfect[];
	public int m_diaProperty[][];
	/**
	 * Shared text buffer, so only one item's detail text is held at a time; it starts null, and
	 * AddInforLine would prefix the text "null" unless GetInforRows has reset it first.
	 */
	public static String s_Infor = null;
	public static final int PRO_COLOR_WHITE = 7;

	public static int s_DescpStrSize[] = null;
	public static int s_DescpLines = 0;
	/**
	 * Indexed by m_Quality, which InitOneItem reads from a 3-bit field, so values 0 to 7 stay
	 * inside this table.
	 */
	public static int NAME_COLOR[] = { 0xa8a8a8, 0xffffff, 0x00bd11,
			0x1f88ff, 0xff81fd, 0xff9600, 0x00ffff,0x00ffff,0x00ffff,0x000000,0xffb200,0x00bd11,0x0066ff,0xff0000,0x5b5b5b,0xf6e1a9,0x12de63,0xDE00FF,0xffa800,0xFFF000};
	public static int RECT_COLOR[] = { 0xd2c8b8, 0xffffff, 0x5bd9bb,
			0x54ace9, 0x9112dc, 0xf89708, 0x00ffff};
	
	public static final int WUXING_INDEX = 0x0A;

	public static String[] PROPERTY_TITLE_STR;
	public static String[] WU_XING_STR;
	/**
	 * Copies field by field; arrays are assigned by reference, so both items then share
	 * m_Property, m_ExpandData and the gem arrays. m_Pos, m_LocalModifyRec, m_FakeReduce,
	 * m_LastUseTime, m_WuXing and the jieyin arguments and name keep their old values.
	 */
	public void CopyProperty(CItem tempItem)
	{
		m_DefId = tempItem.m_DefId;
		m_Type = tempItem.m_Type;
		m_SubType = tempItem.m_SubType;
		m_Flag = tempItem.m_Flag;
		m_IsBind = tempItem.m_IsBind;

		m_Name = tempItem.m_Name;
		m_Descp = tempItem.m_Descp;
		m_ViewId = tempItem.m_ViewId;
		m_UseMinLv = tempItem.m_UseMinLv;
		m_ColorPalette = tempItem.m_ColorPalette;
		m_BindType = tempItem.m_BindType;
		m_BuyPrice = tempItem.m_BuyPrice;
		m_SellPrice = tempItem.m_SellPrice;
		m_CD = tempItem.m_CD;
		
		m_PeriodOfValidity = tempItem.m_PeriodOfValidity;
		m_StartDateLong = tempItem.m_StartDateLong;
		m_TotalStackable = tempItem.m_TotalStackable;
		m_CurStackable = tempItem.m_CurStackable;

		m_Job = tempItem.m_Job;
		m_IncreaseLv = tempItem.m_IncreaseLv;
		m_JpNum = tempItem.m_JpNum;
		m_EquipPos = tempItem.m_EquipPos;
		m_ReMold = tempItem.m_ReMold;
		m_JieyinType = tempItem.m_JieyinType;
		m_SuitId = tempItem.m_SuitId;
		m_TotalDue = tempItem.m_TotalDue;
		m_CurDue = tempItem.m_CurDue;
		m_Property = tempItem.m_Property;

		m_Quality = tempItem.m_Quality;
		m_ExpandData = tempItem.m_ExpandData;
		m_ExtraDesc = tempItem.m_ExtraDesc;
		m_SellGoldType = tempItem.m_SellGoldType;
		m_OriginPrice = tempItem.m_OriginPrice;
		m_IdentifyFactor = tempItem.m_IdentifyFactor;
		m_IdentifyGoldType = tempItem.m_IdentifyGoldType;

		m_slotCount = tempItem.m_slotCount;
		m_diaDefid = tempItem.m_diaDefid;
		m_diaName = tempItem.m_diaName;
		m_diaProperty = tempItem.m_diaProperty;
		m_diaViewId =  tempItem.m_diaViewId;
		m_diaPalId = tempItem.m_diaPalId;
		m_diaQuality = tempItem.m_diaQuality;
		m_diaPerfect = tempItem.m_diaPerfect;
		
		m_EquipScore = tempItem.m_EquipScore;
	}

	public void InitRec()
	{
		// One record slot per stackable unit; with m_TotalStackable 0 the array is empty and
		// SetAddRec records nothing.
		m_LocalModifyRec = new int[m_TotalStackable];
	}

	/**
	 * A zero entry marks a free slot, so this counts the occupied ones.
	 */
	public int GetLocalModifyRecNum()
	{
		int iNums = 0;
		for (int i = 0; i < m_LocalModifyRec.length; i++)
		{
			if (m_LocalModifyRec[i] != 0)
			{
				iNums++;
			}
		}

		return iNums;
	}

	/**
	 * A position that already has a record gets num added to its low-byte count; otherwise the
	 * first free slot is used. Example: pos 3 and num 2 give 0x302, and a later SetAddRec(3, 1)
	 * makes it 0x303; when every slot is taken the call records nothing.
	 */
	public void SetAddRec(int pos, int num)
	{
		for (int i = 0; i < m_LocalModifyRec.length; i++)
		{
			if (m_LocalModifyRec[i] != 0)
			{
				if (pos == (m_LocalModifyRec[i] >> 8))
				{
					m_LocalModifyRec[i] += num;
					return;
				}
			}
		}

		for (int i = 0; i < m_LocalModifyRec.length; i++)
		{
			if (m_LocalModifyRec[i] == 0)
			{
				// The short cast keeps the position sign-extended, so pos -1 gives -256 and
				// shifting right by 8 later recovers -1.
				m_LocalModifyRec[i] = (short) (pos << 8);
				m_LocalModifyRec[i] += num;
				return;
			}
		}
	}

	/**
	 * Lowers the stack by num, then hands the count back record by record, reducing each
	 * referenced item's m_FakeReduce. Example: records 0x302 and 0x503 with num 4 clear the first
	 * (fake reduction -2, num left 2), then turn the second into 0x501 (fake reduction -2).
	 */
	public int SetRecoverRec(CPackage sp, int num)
	{
		m_CurStackable -= num;
		for (int i = 0; i < m_LocalModifyRec.length; i++)
		{
			if (m_LocalModifyRec[i] != 0)
			{
				int filterPos = m_LocalModifyRec[i] >> 8;

				CItem item = sp.GetItem(filterPos);
				int filterNum = m_LocalModifyRec[i] & 0xFF;

				if(item==null)
				{
					// A record at position -1 with no item there returns this item's position at
					// once, leaving the remaining records untouched.
					if(filterPos==-1)
					{
						return m_Pos;
					}
				}
				
				// This check follows the lookup, so a position -1 record is still seen even after
				// num has been used up.
				if (num <= 0)
				{
					break;
				}
				else if (filterNum > num)
				{
					m_LocalModifyRec[i] -= num;
					if (item != null) item.m_FakeReduce -= num;
					break;
				}
				else
				{
					m_LocalModifyRec[i] = 0;
					if (item != null) item.m_FakeReduce -= filterNum;
					num -= filterNum;
				}
			}
		}

		// Returns this item's position once the stack is exhausted, and -1 otherwise.
		if (m_CurStackable <= 0)
		{

			return m_Pos;
		}

		return -1;
	}


	/**
	 * True when any record holds position -1, the value SetAddRec(-1, n) stores; when the records
	 * were never initialised it returns false.
	 */
	public boolean isVirtualItem()
	{
		if (m_LocalModifyRec != null)
		{
			for (int i = 0; i < m_LocalModifyRec.length; i++)
			{
				int filterPos = m_LocalModifyRec[i] >> 8;
				if (filterPos == (short) -1)
				{
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Example: with m_CD 5000 the item counts as cooling down while 0 to 4999 ms have passed since
	 * m_LastUseTime.
	 */
	boolean IsInCd()
	{
		long dura = CGame.GetSysTime() - m_LastUseTime;
		if (dura > 0 && dura < m_CD)
		{
			return true;
		}

		return false;
	}

	/**
	 * Moves the last-use time back by m_CD minus cd, so exactly cd ms of cooldown remain; with
	 * m_CD 5000 and cd 2000 it becomes now minus 3000.
	 */
	void ResetCD(int cd)
	{
		m_LastUseTime = CGame.GetSysTime() - (m_CD - cd);
	}

	void Init(int viewId)
	{
		m_ViewId = (short) viewId;

	}

	/**
	 * Any job value of 4 or more fits every character; otherwise the value must equal the main
	 * character's job, which must be set.
	 */
	boolean CanFitJob()
	{
		if (m_Job == (byte) 4)
		{
			return true;
		}
		else if (m_Job >= (byte) 4)
		{
			return true;
		}

		if (m_Job == CGame.s_MainChar.m_Job)
		{
			return true;
		}

		return false;
	}

	void OnUse()
	{

	}

	public void Paint(Graphics g, int x, int y, boolean rect, boolean isInPack)
	{
		Paint(g, x, y, m_CurStackable, rect, isInPack);
	}

	public void Paint(Graphics g, int x, int y, int stackCurNum, boolean rect, boolean isInPack)
	{
		// Picks the number drawn in the icon corner: m_ExpandData[2] for subtype 0x20000 with four
		// entries, m_ExpandData[0] for subtype 0x8000, and the increase level for type 3.
		if ((HasSubType(0x20000) && m_ExpandData.length == 4))
		{
			PaintIcon(g, x, y, m_ViewId, (int) m_ColorPalette, stackCurNum, rect, isInPack, m_ExpandData[2]);
		}
		else if (HasSubType(0x8000) && m_ExpandData.length > 0)
		{
			PaintIcon(g, x, y, m_ViewId, (int) m_ColorPalette, stackCurNum, rect, isInPack, m_ExpandData[0]);
		}
		else if (m_Type == 3)
		{
			PaintIcon(g, x, y, m_ViewId, (int) m_ColorPalette, stackCurNum, rect, isInPack, (int) m_IncreaseLv);
		}
		else
		{
			PaintIcon(g, x, y, m_ViewId, (int) m_ColorPalette, stackCurNum, rect, isInPack, 0);
		}
	}

	/**
	 * Draws nothing when the stack count is 0 or less; any exception while painting falls back to
	 * CGame.PaintUnknowIcon.
	 */
	public static void PaintIcon(Graphics g, int x, int y, int iconId, int colorPal, int stackCurNum, boolean rect, boolean isInPack, int posLv)
	{
		if (stackCurNum <= 0)
		{
			return;
		}

		if(rect)
		{
			COMMON.PaintSingleItemBg(g, x - 2, y - 2);
		}
		
		// Upper bits select the sprite sheet, the low 7 bits the frame
		int col = (iconId & 0xFF80) >> 7;
		int id = iconId & 0x7F;

		try
		{
			// Example: iconId 0x85 gives col 1 and frame 5 on sprite 23, while 0x105 gives col 2
			// on sprite 25; every other col value falls back to sprite 23.
			if (col == 1)
			{
				CSpriteMgr.GetSpr(23).SetCurrentPalette(colorPal);
				CSpriteMgr.GetSpr(23).PaintFrame(g, id, x, y, 0);
			}
			else if (col == 2)
			{
				CSpriteMgr.GetSpr(25).SetCurrentPalette(colorPal);
				CSpriteMgr.GetSpr(25).PaintFrame(g, id, x, y, 0);
			}
			else
			{

				CSpriteMgr.GetSpr(23).SetCurrentPalette(colorPal);
				CSpriteMgr.GetSpr(23).PaintFrame(g, id, x, y, 0);
			}


			CFont.setFont(30);
			int numSprFrameRect[] = new int[4];
			// The width and height of UI frame 150 place the stack count at the lower corner and
			// posLv along the top edge.
			CGame.s_sprUi.GetFrameRect(150,0,numSprFrameRect,0);
			
			if (isInPack && stackCurNum > 1)
			{
				CFont.drawString(g, stackCurNum + "", x + numSprFrameRect[2], y + numSprFrameRect[3] , 40);
			}

			if (posLv > 0)
			{
				CFont.drawString(g, "" + posLv,x + numSprFrameRect[2],y, 24);
			}

			CFont.setFontType((byte) 0x01);
		}
		catch(Exception ex)
		{
			CGame.PaintUnknowIcon(g, x, y);
		}



	}


	public String GetBindInfo()
	{
		// An item already bound takes precedence over its bind type; bind types 1, 2, 3 and 0 map
		// to their own strings, and any other value yields an empty string.
		return (m_IsBind == (byte) 1) ? CGame.getNString(508) : (m_BindType == (byte) 1) ? CGame.getNString(509) : (m_BindType == (byte) 2) ? CGame.getNString(510) : (m_BindType == (byte) 3) ? CGame.getNString(511) : (m_BindType == 0) ? CGame.getNString(275) : "";
	}

	/**
	 * part must be 0 to 3 to match the four rows InitOneItem allocates; an attribute index of 37
	 * or more and null parts both read as 0.
	 */
	public int GetProp(int part, int prop)
	{
		if (prop >= 37)
		{
			return 0;
		}

		if (m_Property == null)
		{
			return 0;
		}

		if (m_Property[part] != null)
		{
			return m_Property[part][prop];
		}

		return 0;
	}

	public int GetProp(int prop)
	{
		int sum = 0;
		for (int i = 0; i < 4; i++)
		{
			sum += GetProp(i, prop);
		}
		return sum;
	}

	/**
	 * m_Flag bit 0x20 marks pet equipment; the subtype tests below each check single bits of
	 * m_SubType, and each counts equipment bits 0x1000 and 0x2000 as a match.
	 */
	public boolean isPetEquip()
	{
		return (m_Flag & 0x20) == 0x20;
	}

	public boolean IsEquip()
	{
		return (m_SubType & 0x2000) == 0x2000 || (m_SubType & 0x1000) == 0x1000;
	}

	public boolean IsSupplyItem()
	{
		return (m_SubType & 0x200) == 0x200 || (m_SubType & 0x400) == 0x400;
	}

	public boolean IsIncreItem()
	{
		return (m_SubType & 0x2000) == 0x2000 || (m_SubType & 0x1000) == 0x1000 || (m_SubType & 1) == 1 || (m_SubType & 4) == 4;
	}

	public boolean IsZhuanxinItem()
	{
		return (m_SubType & 0x2000) == 0x2000 || (m_SubType & 0x1000) == 0x1000 || (m_SubType & 0x100000) == 0x100000;
	}

	public boolean isJianDingItem()
	{
		return (m_SubType & 0x2000) == 0x2000 || (m_SubType & 0x1000) == 0x1000 || (m_SubType & 0x1000000) == 0x1000000;
	}

	public String GetIncreaseAndReMold()
	{
		String info = "";

		if (m_Type == 1)
		{
			info = CGame.getNString(1162) + ": +" + ((int) m_IncreaseLv) + "\n";
			info += CGame.getNString(1161) + ": " + ((int) m_ReMold);
		}

		return info;
	}

	public static void AddInforLine(String line)
	{
		s_Infor += line + "\n";
	}

	/**
	 * Rebuilds s_Infor from scratch and returns the first element of FontSprite.WraptextB for
	 * width 128. Lines whose level or job requirement is unmet are wrapped in ^r markers, and
	 * these checks read CGame.s_MainChar, which must be set.
	 */
	public int GetInforRows()
	{


		s_Infor = "";

			if (m_Type == 1)
			{
				
				AddInforLine(GetIncreaseAndReMold());
			}
			else if (m_Type == 3 && m_IncreaseLv > 0)
			{
				AddInforLine(Utils.formatString(CGame.getNString(1000), "" + m_IncreaseLv));
			}

			if (!isPetEquip())
			{
				AddInforLine(CGame.getNString(757) + ": " + StringRes.ITEM_TYPE_NAMES[m_Type] );
			}
			else
			{
				AddInforLine(CGame.getNString(757) + ": " + CGame.getNString(103));
			}

			if (m_UseMinLv > 0)
			{
				String minLvStr = CGame.getString(0, 206) + ": " + (int) m_UseMinLv + CGame.getNString(321);
				if(m_UseMinLv>CGame.s_MainChar.m_Level)
				{
					AddInforLine("^r"+minLvStr+"^r");
				}
				else
				{
					AddInforLine(minLvStr);
				}
			}

			switch (m_Type)
			{
				case 0:

					if ((HasSubType(0x40000) || HasSubType(0x80000)) && (m_ExpandData != null))
					{
						if (m_ExpandData.length >= 1)
						{
							AddInforLine(CGame.getNString(513) + (m_ExpandData[0]));
						}
					}

					AddInforLine(CGame.getString(0, 208) + (m_CD / 1000) + CGame.getNString(514));
					AddInforLine(GetBindInfo());
					break;

				case 1:
					String jobStr = CGame.getString(0, 207) + ": " + CGame.getString(0, Config.JOBStr[m_Job]);
					if (m_Job != CGame.s_MainChar.m_Job && m_Job != 4)
					{
						jobStr = "^r" + jobStr + "^r";
					}

					if (!isPetEquip())
					{


						AddInforLine(jobStr);

					}

					AddInforLine(GetBindInfo());

					if (m_TotalDue <= 1)
					{
						AddInforLine(CGame.getNString(515));
					}
					else
					{
						// Durability is stored in tenths: m_CurDue 450 and m_TotalDue 1000 display
						// as 45/100; a total of 1 or less shows string 515 instead.
						AddInforLine(CGame.getString(0, 210) + (m_CurDue / 10) + "/" + (m_TotalDue / 10));
					}

					if (HasSubType(0x20000) && m_ExpandData.length >= 4)
					{
						AddInforLine(CGame.getString(0, 209) + m_ExpandData[0] + "/" + m_ExpandData[1]);
					}


					if (m_Property != null)
					{
						// For each attribute, part 0 and part 2 are joined as base and bonus, so
						// 12 and 5 show as "12+5". When the comparison item from GetCmpRigItem is
						// another item, a comparison colour string is appended.
						CItem tempItem = CPackage.GetCmpRigItem(this);
						AddInforLine(PROPERTY_TITLE_STR[0]);
						for (int i = 0; i < 37; i++)
						{
							boolean isAdd=false;
							String baseStrTemp = "";
							if (m_Property[0] != null && m_Property[0][i] > 0)
							{
								isAdd=true;
								baseStrTemp +=""+ m_Property[0][i] ;
							}

							if (m_Property[2] != null && m_Property[2][i] > 0)
							{
								isAdd=true;
								baseStrTemp += "+"+  m_Property[2][i];
							}
							
							if (isAdd)
							{
								String color="";
								
								if(tempItem!=this&&tempItem!=null)
								{
									color=CPackage.GetCmpColorString(tempItem, this, 0, i,false);
								}
								
								AddInforLine(StringRes.UNIT_ATTR_STR[i] + ": " + baseStrTemp+color);
							}
						}

						if (m_Property[1] != null)
						{
							AddInforLine(PROPERTY_TITLE_STR[1]);
							for (int i = 0; i < 37; i++)
							{
								if (m_Property[1][i] > 0)
								{
									AddInforLine(StringRes.UNIT_ATTR_STR[i] + ": " + m_Property[1][i]);
								}
							}
						}



						if(m_slotCount > 0)
						{

							for(int i = 0; i< m_slotCount; i++)
							{
								if(m_diaDefid[i] >0)
								{
									String m_diaNameTemp = "";
									// The quality markup prefix is added only for a quality inside
									// NAME_COLOR, and the same prefix closes the name.
									if(m_diaQuality[i]<NAME_COLOR.length && m_diaQuality[i]>=0)
									m_diaNameTemp += "^"+Integer.toString(m_diaQuality[i]);
									
									AddInforLine(m_diaNameTemp+m_diaName[i]+": "+ m_diaNameTemp);
									
									for(int j = 0; j< 37; j++)
									{
										int propValue = m_diaProperty[i][j];
										if(propValue > 0)
										{
											AddInforLine("  " + StringRes.UNIT_ATTR_STR[j] + ": " + propValue);
										}
									}
									
								}
							}
						}
						
						if (m_Property[3] != null)
						{
							for (int i = 0; i < 37; i++)
							{
								if (m_Property[3][i] > 0)
								{
									AddInforLine(StringRes.UNIT_ATTR_STR[i] + ":" + m_Property[3][i]);
								}
							}
						}
						
						if(m_EquipScore>0)
						{
							AddInforLine(CGame.getNString(1160)+": "+m_EquipScore);
						}
					}



					break;

				case 2:
					AddInforLine(GetBindInfo());
					break;
				case 3:
					AddInforLine(PROPERTY_TITLE_STR[0]);
					for (int i = 0; i < 37; i++)
					{
						String baseStrTemp = "";
						if (m_Property != null && m_Property[0] != null && m_Property[0][i] > 0)
						{
							baseStrTemp += m_Property[0][i] ;
						}
						
						if (baseStrTemp.length() > 0)
						{
							AddInforLine(StringRes.UNIT_ATTR_STR[i] + ":" + baseStrTemp);
						}
					}
					// Type 3 returns here, so its text has no price, identify, description or
					// validity lines.
					return FontSprite.WraptextB(s_Infor, 128, 0)[0];

				default:
					break;

			}

			if (CPackage.IsInShopPack())
			{
				AddInforLine(CGame.getNString(517) + m_BuyPrice);
			}
			else
			{
				AddInforLine(CGame.getString(0, 211) + ": " + m_SellPrice + COMMON.HUOBI_STR[m_SellGoldType]);
			}
			
			// Identify gold types 1, 3 and 5 show the factor as a percentage, or "??" while the
			// factor is 0 or less.
			if(m_IdentifyGoldType==1||m_IdentifyGoldType==3||m_IdentifyGoldType==5)
			{
				if(m_IdentifyFactor>0)
				{
					AddInforLine(CGame.getNString(518) + m_IdentifyFactor + "%");
				}
				else
				{
					AddInforLine(CGame.getNString(518) + "??");
				}
			}
			
			// An exact subtype match rather than a bit test; it replaces m_ExtraDesc with two
			// value pairs built from four expand entries, which must exist.
			if(m_SubType==0x20000000)
			{
				m_ExtraDesc="";
				m_ExtraDesc +="\n"+CGame.getNString(1156)+m_ExpandData[0]+"/"+m_ExpandData[1];
				m_ExtraDesc +="\n"+CGame.getNString(1157)+m_ExpandData[2]+"/"+m_ExpandData[3];
			}

			AddInforLine(CGame.getNString(519) + ": " + m_Descp + m_ExtraDesc);
			if (HasFlag((short) 2) && CGame.s_ActivePack == CGame.s_MyPackage)
			{
				AddInforLine(CGame.getNString(520));
				// Validity period is stored in minutes
				long endTime = m_StartDateLong + ((long) m_PeriodOfValidity * (long) 60 * (long) 1000);
				AddInforLine(Utils.MillisToDate(endTime));
				AddInforLine(CGame.getNString(521));
			}

			int inforLines[] = FontSprite.WraptextB(s_Infor, 128, 0);
			return inforLines[0];
	}

	/**
	 * Returns an empty string for an index outside WU_XING_STR, and also for index 0 when courtter
	 * is set. The colour marker letter is 'A' plus index minus 1, so index 1 gives 'A' and 2 gives
	 * 'B'.
	 */
	public String GetWuXingStr(boolean courtter)
	{
		String infor="";
		if(m_WuXing<0||m_WuXing>=WU_XING_STR.length)
		{
			return infor;
		}
		
		if(!courtter||(courtter&&m_WuXing>0))
		{
			char colorIndex=(char)((int)m_WuXing-1+(int)'A');
			infor ="^"+colorIndex+"\u3010"+WU_XING_STR[m_WuXing]+"\u3011^"+colorIndex;
		}
		return infor;
	}
	
	public int GetProColor()
	{
		return NAME_COLOR[m_Quality];
	}

	/**
	 * Clamps the stored m_Quality to 6, the last RECT_COLOR index, and writes it back, so later
	 * GetProColor calls and name markup see the clamped value.
	 */
	public int GetProColor2()
	{
		if((int)m_Quality >= RECT_COLOR.length)
		{
			m_Quality=(byte)(RECT_COLOR.length - 1);
		}
		return RECT_COLOR[m_Quality];
	}

	public void PaintName(Graphics g, int x, int y, int w, int h)
	{
		PaintName(g, x, y, w, h, 17);
	}

	/**
	 * Draws nothing once the shown count (m_CurStackable minus m_FakeReduce) is 0 or less. The
	 * name carries quality markup, and equipment adds the remold level and slot count.
	 */
	public void PaintName(Graphics g, int x, int y, int w, int h, int anchor)
	{
		if ((int) m_CurStackable - (int) m_FakeReduce <= 0)
		{
			return;
		}

		String nameStr = GetWuXingStr(true)+"^" + (int) m_Quality + m_Name + "^" + (int) m_Quality;
		if (m_IncreaseLv > 0 && m_Type != 3)
		{
			nameStr += "+" + ((int) m_IncreaseLv);
		}

		if (m_Type == 1)
		{
			nameStr += " " + CGame.getNString(1161) + ((int) m_ReMold);
			nameStr += " " + ((int) m_slotCount) +CGame.getNString(1163);
		}
		
		
		if(m_UseMinLv>0)
		{

			String minLvStr = (int) m_UseMinLv + CGame.getNString(321);
			
			if(m_UseMinLv>CGame.s_MainChar.m_Level)
			{
				nameStr += " ^r"+minLvStr+"^r";
			}
			else
			{
				nameStr +=" "+minLvStr;
			}
		}

		int lenTem = CFont.getStringWidth(nameStr);
		int xTem = x;

		// Anchor 4 shifts the start by half the spare width when the text fits; with w 100 and a
		// text width of 60, xTem becomes x minus 20.
		if (anchor == 4)
		{
			if (lenTem <= w)
			{
				xTem -= ((w>>1) - (lenTem>>1));
			}
		}

		COMMON.DrawPageRollLR(g, nameStr, CFont.getStringWidth(nameStr), xTem, y, w, h, false);
	}

	public static void PaintInfor(Graphics g, int y, boolean isShop, CItem curItem)
	{
	}

	public boolean HasFlag(short flag)
	{
		return (m_Flag & flag) != 0;
	}

	public boolean HasSubType(int subType)
	{
		if (subType < 0)
		{
			return false;
		}

		return (m_SubType & subType) != 0;
	}

	/**
	 * Exact equality through XOR, unlike HasSubType, which accepts any shared bit; a negative
	 * argument is always rejected.
	 */
	public boolean OlnySubType(int subType)
	{
		if (subType < 0)
		{
			return false;
		}

		return (m_SubType ^ subType) == 0;
	}

	public boolean HasJieyin()
	{
		// True once the recorded value has reached a positive target; with m_JieyinArg 0 or less
		// it is false.
		if (m_JieyinArg > 0 && m_JieyinRecordArg >= m_JieyinArg)
		{
			return true;
		}

		return false;
	}

	public static CItem InitOneItem(CRWBuffer buf)
	{
		return InitOneItem(buf,null);
	}
	
	/**
	 * Fills tempItem in place when one is given. Fields absent from the stream for this item type,
	 * such as m_Property for type 0, then keep their previous values.
	 */
	public static CItem InitOneItem(CRWBuffer buf,CItem tempItem)
	{
		CItem item=null;
		
		if(tempItem==null)
		{
			item=new CItem();
		}
		else
		{
			item=tempItem;
		}
		
		item.m_Pos = buf.readByte();
		item.m_DefId = buf.readUShort();

		long flag = buf.readUint();
		// The packed word is split in read order into widths 3, 2, 3, 3, 7, 3 and 8; the three
		// unused fields are still read so the later fields come from the right bits.
		NetComm.BeginGetBit();
		item.m_Type = (byte)NetComm.GetBit(flag, 3);
		item.m_IsBind = (byte)NetComm.GetBit(flag, 2);
		@SuppressWarnings("unused")
		byte buyType = (byte) NetComm.GetBit(flag,3);
		@SuppressWarnings("unused")
		byte sellType = (byte) NetComm.GetBit(flag,3);
		@SuppressWarnings("unused")
		byte sellState = (byte) NetComm.GetBit(flag,7);
		item.m_Quality = (byte) NetComm.GetBit(flag,3);
		item.m_Flag = (short) NetComm.GetBit(flag,8);
		

		item.m_SubType = buf.readInt();
		int cnt = buf.readInt();
		item.m_Name = buf.readString(0, cnt);
		
		item.m_ViewId = buf.readShort();
		item.m_UseMinLv = buf.readByte();
		item.m_ColorPalette = buf.readByte();
		item.m_BindType = buf.readByte();
		item.m_BuyPrice = buf.readInt();
		item.m_SellPrice = buf.readInt();
		// Subtype 0x40000000 sells for its buy price, ignoring the value just read.
		if(item.m_SubType==0x40000000)
		{
			item.m_SellPrice=item.m_BuyPrice;
		}
		item.m_SellGoldType=buf.readByte();
		// Validity fields are present on the wire only when flag bit 2 is set.
		if (item.HasFlag((short) 2))
		{
			item.m_PeriodOfValidity = buf.readInt();
			item.m_StartDateLong = buf.readLong();
		}

		item.m_CD = buf.readInt()*1000;
		item.m_ExtraDesc = buf.readString8();
		
		
		// The count is an unsigned byte, so 0 to 255 values follow, and the array is allocated
		// even when it is empty.
		int expandNum = buf.readUByte();
		item.m_ExpandData = new int[expandNum];
		for(int i=0;i<expandNum;i++)
		{
			item.m_ExpandData[i]=buf.readInt();
		}
		
		if ((item.m_Type == 0) || (item.m_Type == 2))
		{

			item.m_TotalStackable = (short)buf.readUByte();
			item.m_CurStackable = (short)buf.readUByte();
		}
		else if (item.m_Type == 1)
		{
			item.m_Property = new int[4][];
			item.m_TotalStackable = 1;
			item.m_CurStackable = 1;

			flag = buf.readUint();
			// Second packed word: job 3 bits, slot count 4 bits (0 to 15), increase level 5, JpNum
			// 4, equip position 4, remold 4.
			NetComm.BeginGetBit();
			item.m_Job = (byte)NetComm.GetBit(flag, 3);
			item.m_slotCount = (byte)NetComm.GetBit(flag, 4);
			item.m_IncreaseLv = (byte)NetComm.GetBit(flag, 5);
			item.m_JpNum = (byte)NetComm.GetBit(flag, 4);
			item.m_EquipPos = (byte)NetComm.GetBit(flag, 4);
			item.m_ReMold = (byte)NetComm.GetBit(flag, 4);
			item.m_SuitId = buf.readUShort();
			item.m_TotalDue = buf.readUShort();
			item.m_CurDue = buf.readUShort();

			if (item.HasFlag((short) 64))
			{
				item.m_JieyinType =  buf.readByte();
				item.m_JieyinArg =  buf.readInt();
				item.m_JieyinRecordArg =  buf.readInt();

				// Jieyin types 2 and 3 also carry a name string.
				if (item.m_JieyinType == 2||item.m_JieyinType == 3)
				{
					item.m_JieyinArgName = buf.readString8();
				}
			}

			
			if(item.m_slotCount>0)
			{
				item.m_diaName=new String[item.m_slotCount];
				item.m_diaViewId=new int[item.m_slotCount];
				item.m_diaPalId=new int[item.m_slotCount];
				item.m_diaDefid=new int[item.m_slotCount];
				item.m_diaQuality=new int[item.m_slotCount];
				item.m_diaPerfect=new int[item.m_slotCount];
				int dimensions[]={item.m_slotCount,37};
				item.m_diaProperty=(int [][])Array.newInstance( int.class,dimensions);
				for(int i=0;i<item.m_slotCount;i++)
				{
					int defId=buf.readUShort();
					item.m_diaDefid[i]=defId;
					// A zero defId marks an empty slot, and nothing more is read for it.
					if(defId>0)
					{
						item.m_diaPerfect[i]=buf.readUByte();
						item.m_diaQuality[i]=buf.readUByte();
						item.m_diaName[i]=buf.readString8();
						item.m_diaViewId[i]=buf.readUShort();
						item.m_diaPalId[i]=buf.readUByte();
						
						int propByte=buf.readUByte();
						for(int j=0;j<propByte;j++)
						{
							int proIndex=buf.readUByte();
							int proValue=buf.readUShort();
							// An out-of-range attribute index is skipped, but its value has
							// already been read, so the stream stays aligned.
							if(proIndex<item.m_diaProperty[i].length)
							{
								item.m_diaProperty[i][proIndex]=proValue;
							}
						}
						
						
					}
				}
			}
			

			for (int i = 0; i < 4; i++)
			{
				// A count of 0 or less leaves the part null and reads no pairs for it.
				int iNum = (int)buf.readByte();

				if (iNum > 0)
				{
					item.m_Property[i] = new int[37];
				}

				for (int j = 0; j < iNum; j++)
				{
					int propIndex = (int)buf.readByte();
					int propValue = buf.readUShort();
					if (propIndex >= 0 && propIndex < item.m_Property[i].length)
					{
						item.m_Property[i][propIndex] = propValue;
					}
				}
			}
			
			item.m_WuXing = buf.readByte();
			item.m_OriginPrice = buf.readInt();
			item.m_IdentifyFactor = (int)buf.readShort();
			item.m_IdentifyGoldType = (int)buf.readByte();
			
			item.m_EquipScore=buf.readInt();
			
		}
		Utils.debugItem(CGame.getNString(522) + item.m_Name);
		return item;
	}

	/**
	 * Rejects a null item, non-equipment, or an item whose job does not fit; an empty target slot
	 * counts as an upgrade. Otherwise all 37 summed attributes must be at least the equipped ones,
	 * so ties count as better.
	 */
	public static boolean ItemIsSuperThanCurEquip(CItem item, CPackage sp)
	{

		if (item == null)
		{
			return false;
		}
		if (!item.IsEquip())
		{
			return false;
		}

		if (!item.CanFitJob())
		{
			return false;
		}

		CItem equip = CPackage.GetEquipByPos(sp, item.m_EquipPos);
		if (equip == null)
		{
			return true;
		}

		for (int i = 0; i < 37; i++)
		{
			if (item.GetProp(i) < equip.GetProp(i))
			{
				return false;
			}

		}

		return true;

	}

	/**
	 * Decodes the first occupied record; -1 means no record is held.
	 */
	public byte getBagPos()
	{
		for (int i = 0; i < m_LocalModifyRec.length; i++)
		{
			if (m_LocalModifyRec[i] != 0)
			{
				return (byte) (m_LocalModifyRec[i] >> 8);
			}
		}

		return -1;
	}
	
	/**
	 * Returns the low-byte count of the first occupied record, or -1 when there is none.
	 */
	public byte getBagNum()
	{
		for (int i = 0; i < m_LocalModifyRec.length; i++)
		{
			if (m_LocalModifyRec[i] != 0)
			{
				return (byte) (m_LocalModifyRec[i] & 0xFF);
			}
		}

		return -1;
	}

}
