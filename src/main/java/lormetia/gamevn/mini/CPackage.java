package lormetia.gamevn.mini;
import java.util.Hashtable;
import java.util.Vector;

public class CPackage implements DATA, IUnitDef {

    public static final boolean USE_COMPARE_ITEMS = false;
    public static final int CONFIRM_NONE = 0;
    public static final int CONFIRM_BUY = 1;
    public static final int CONFIRM_SELL = 2;
    public static final int CONFIRM_DROP = 3;
    public static final int CONFIRM_TRANS_GET_GOLD = 4;
    public static final int CONFIRM_FIX_ONE = 5;
    public static final int CONFIRM_FIX_ALL = 6;
    public static final int CONFIRM_TRANS_INPUT = 7;
    public static final int CONFIRM_TRANS_OUTPUT = 8;
    public static final int CONFIRM_TRANS_DONE = 9;
    public static final int CONFIRM_TRANS_CONCEL = 10;
    public static final int CONFIRM_DEPOT_IN_ITEM = 11;
    public static final int CONFIRM_DEPOT_OUT_ITEM = 12;
    public static final int CONFIRM_DEPOT_IN_GOLD = 13;
    public static final int CONFIRM_DEPOT_OUT_GOLD = 14;
    public static final int CONFIRM_INCREASE_INPUT = 15;
    public static final int CONFIRM_INCREASE_OUTPUT = 16;
    public static final int CONFIRM_PET_FEED = 17;
    public static final int CONFIRM_GIVE = 18;
    public static final int CONFIRM_ASKFOR = 19;
    public static final int CONFIRM_INCREASE = 20;
    public static final int CONFIRM_USE_SKILL = 21;
    public static final int CONFIRM_WEAPON_PLAY = 22;
    public static final int CONFIRM_SELL_ALL_W = 23;
    public static final int CONFIRM_SELL_ALL_G = 24;
    public static final int CONFIRM_CM_RMB = 25;
    public static final int CONFIRM_CM_MUILT_RMB = 26;
    public static final int CONFIRM_PCAK_EXPAND = 27;
    public static final int CONFIRM_DEPOT_EXPAND = 28;
    public static final int CONFIRM_PET_EXPAND = 29;
    static CItem s_DummyItem = new CItem();
    public static CSlip ItemInfoSlip = new CSlip(0, 165, 140, 13, 19, 9, 2);
    public static final int MENU_TYPE_VIEW = 0;
    public static final int MENU_TYPE_SELL = 1;
    public static final int MENU_TYPE_BUY = 2;
    public static final int MENU_TYPE_XIEXIA = 3;
    public static final int MENU_TYPE_USE = 4;
    public static final int MENU_TYPE_USE_DROP = 5;
    public static final int MENU_TYPE_EQUIP_EXE = 6;
    public static final int MENU_TYPE_EXPEND_EXE = 7;
    public static final int MENU_TYPE_EXPEND_NOUSE = 8;
    public static final int MENU_TYPE_FIX = 9;
    public static final int MENU_TYPE_TRANS_IN = 10;
    public static final int MENU_TYPE_TRANS_OUT = 11;
    public static final int MENU_TYPE_DEPOT_IN = 12;
    public static final int MENU_TYPE_DEPOT_OUT = 13;
    public static final int MENU_TYPE_DEPOT_GOLD = 14;
    public static final int MENU_TYPE_INCREASE_IN = 15;
    public static final int MENU_TYPE_INCREASE_OUT = 16;
    public static final int MENU_TYPE_RMB_BUY = 17;
    public static final int MENU_TYPE_UNBIDING = 18;
    public static final int MENU_TYPE_AUCTION = 19;
    public static final int MENU_TYPE_OTHER_PLAY = 21;
    public static final int MENU_TYPE_ITEM_CHOOSE = 22;
    public static final int MENU_TYPE_ITEM_LOOK = 23;
    public static final int MENU_TYPE_GEM_LOOK = 24;
    public static final int MENU_TYPE_GEM_INCRE_IN = 25;
    public static final int MENU_TYPE_GEM_INCRE_OUT = 26;
    public static final int MENU_TYPE_BAG_NORMAL_MENU = 27;
    public static final int MENU_TYPE_INCRE_NORMAL_MENU = 28;
    public static final int MENU_TYPE_EXPEND_EXE_COMPOSE = 29;
    public static final int MENU_TYPE_EXPEND_NOUSE_COMPOSE = 30;
    public static final int MENU_TYPE_STATIC_MAX = 31;
    /**
     * Same value that IsLegalGrid tests in s_includeSubTypeFlag to mark an unusable grid.
     */
    public static final byte GRID_FLAG_NONE = -1;
    public static final int LOSE_CURSOR_NONE = 0;
    public static final int LOSE_CURSOR_UP = 1;
    public static final int LOSE_CURSOR_DOWN = 2;
    public static final int LOSE_CURSOR_LEFT = 3;
    public static final int LOSE_CURSOR_RIGHT = 4;
    public static final int PACKAGE_TYPE_COMMON = 0;
    public static final int PACKAGE_TYPE_EQUIP = 1;
    public static final int PACKAGE_TYPE_INCREASE = 2;
    public static final int PACKAGE_TYPE_PET_EQUIP = 3;
    public static final int HOST_TYPE_MYSELF = 0;
    public static final int HOST_TYPE_NPC = 1;
    public static final int HOST_TYPE_OTHER_PLAYER = 2;
    public static final int HOST_TYPE_DEPOT_MGR = 3;
    public static final int HOST_TYPE_RMB_STORE = 4;
    public static final int HOST_TYPE_MY_TRANS = 5;
    public static final int HOST_TYPE_OTHER_TRANS = 6;
    public static final int HOST_TYPE_DEPOT = 7;
    public static int s_AttribRowIndex = 0;
    public static boolean s_AutoIntensify = false;
    public static boolean s_ShowBuyPrice = false;
    public static final int MAX_GRIDS_IN_EQUIPPACK = 9;
    public static final int MAX_GRIDS_INCREASE = 10;
    public static final int INTENSIFY = 1;
    public static final int HECHENG = 2;
    public static final int EQUIP_RONGHE = 3;
    public static final int EQUIP_SHIFTSTAR = 4;
    public static final int IncreType_Incre = 1;
    public static final int IncreType_Stone = 2;
    public static final int IncreType_Fuse = 3;
    public static final int IncreType_ShiftStar = 4;
    public static final int IncreType_JianDing = 5;
    public static final int IncreType_HeCheng = 6;
    public static final int IncreType_SLOT = 7;
    public static final int IncreType_XiangQian = 8;
    public static final int IncreType_XieXia = 9;
    public static final int IncreType_MinKe = 10;
    public static final int IncreType_Skill_HeCheng = 11;
    public static final int IncreType_Refine = 12;
    public int m_NumLine;
    public int m_NumRow;
    public int m_StartX;
    public int m_StartY;
    public boolean m_ShowGridBk;
    public Hashtable m_ItemMap = new Hashtable();
    public Hashtable m_OriginItemMap = null;
    public Hashtable m_ItemPosMap = null;
    public int m_RoleRowIndex = 0;
    public int m_LastSelIdx = 0;
    public int m_CurSelIndex = 0;
    public boolean m_Show = true;
    public boolean m_ShowStackble = false;
    public int m_Type;
    public int m_HostType;
    public int m_GridNum;
    public String m_miniTitle;
    public int[] curPy = new int[1];
    public byte[] moveFlag = new byte[1];
    public int[][] m_EquipTouchRect = (int[][]) null;
    public int[][] m_PetEquipTouchRect = (int[][]) null;
    public int[][] m_IncreaseTouchRect = (int[][]) null;
    public boolean m_IsFake = false;

    public CPackage(int Type, int GridNum, int HostType, String miniTitle) {
        m_HostType = HostType;
        m_Type = Type;
        m_GridNum = GridNum;
        m_miniTitle = miniTitle;
        // Grid origins for increase packages are read from frame 100 of the UI sprite into the
        // static s_GridPos as x,y pairs. Every increase package shares them, and the last one
        // built overwrites them.
        if (Type == PACKAGE_TYPE_INCREASE) {
            for (int i = 0; i < MAX_GRIDS_INCREASE; ++i) {
                int[] rect = new int[4];
                CGame.s_sprUi.GetFrameRect(100, i, rect, 0);
                s_GridPos[i * 2] = rect[0];
                s_GridPos[i * 2 + 1] = rect[1];
            }
        } else if (Type == PACKAGE_TYPE_EQUIP) {
            // CharacterResPos is static, so building an equip package sets it for all instances.
            CharacterResPos = CharacterAttribute.CharacterResPos;
        }
    }

    public CPackage(int Type, int GridNum, int HostType) {
        this(Type, GridNum, HostType, null);
    }

    public void SetPos(int numRow, int numLine, int startX, int startY) {
        m_NumLine = numLine;
        m_NumRow = numRow;
        m_StartX = startX;
        m_StartY = startY;
        InitTouchRect();
    }

    public void Init(CRWBuffer buffer) {
    }

    public boolean AddItem(CItem Item, int Pos) {
        if (CGame.CurSubStateIs(47)) {
            CGame.s_refreshFlag = 3;
        }

        // Any item already at this position is replaced; the map is keyed by the position as an
        // Integer.
        Integer pos = new Integer(Pos);
        if (m_ItemMap.containsKey(pos)) {
            m_ItemMap.remove(pos);
        }

        m_ItemMap.put(pos, Item);
        // Only the player's own bag keeps shortcut keys, mission item counts and pet tools in step
        // with its contents. Item must not be null, since its fields are read here and in the
        // debug line.
        if (this == CGame.s_MyPackage) {
            ShortcutKey.UpdateShortCutItem(Item.m_DefId);
            CMission.UpdateItemCount(Item.m_DefId, CGame.s_MyPackage.GetItemTotalNum(Item.m_DefId));
            UpdatePetToolInBag();
        }
        Utils.debugItem("add goods" + Item.m_Name + "number" + Item.m_CurStackable);
        return true;
    }

    /**
     *
     * @param Item 要添加的道具
     * @param take 要执行的操作的道具的数量
     * @param Pos 要执行指定的格子
     * @return  返回未能放入的剩余数量，0为全部放入，-1为失败
     */
    public int SCheckAddItem(CItem Item, int take, int Pos) {
        // When no grid is named, the first partly filled stack with the same DefId is topped up
        // before any new grid is used. Only one stack is touched per call, and the overflow is
        // returned so CheckAddItem can call again. Example: a stack of 15 out of 20 with take 8
        // becomes 20, and 3 is returned.
        if (Pos == -1) { // may be stackable
            CItem pItem;
            for (int i = 0; i < m_GridNum; ++i) {
                pItem = GetItem(i);
                if (pItem != null && pItem.m_DefId == Item.m_DefId) {
                    short max = pItem.m_TotalStackable;
                    if (max > pItem.m_CurStackable) {
                        int num = take + pItem.m_CurStackable;
                        if (num > max) {
                            pItem.SetAddRec(Item.m_Pos, max - pItem.m_CurStackable);
                            pItem.m_CurStackable = (short) max;
                            num = num - pItem.m_TotalStackable;
                            return num;
                        } else {
                            pItem.SetAddRec(Item.m_Pos, take);
                            pItem.m_CurStackable = (short) num;
                            return 0;
                        }
                    }
                }
            }
        }

        int dstPos = 0;
        if (Pos == -1) {	// get the first free grid
            dstPos = GetFreePos(Item);
        } else {
            dstPos = GetDstPos(Item, Pos);
        }
        // A target grid must be empty. With a fixed Pos, a second pass for the same Pos fails
        // here. That is how CheckAddItem learns that a named grid could hold only part of the
        // amount.
        if (dstPos == -1) {
            return -1;
        } else if (GetItem(dstPos) != null) {
            return -1;
        } else {
            // Increase grids cap the count by the grid's own limit in s_GridMaxStackAble, not by
            // the item's stack size.
            short max = -1;
            if (m_Type == PACKAGE_TYPE_INCREASE) { // may have condition
                max = s_GridMaxStackAble[dstPos];
            } else {
                max = Item.m_TotalStackable;
            }
            // A fresh copy goes into the grid, so the caller's Item object is not the one stored.
            // Its m_Pos is only passed as the source position of the add record.
            CItem pItem = new CItem();
            pItem.CopyProperty(Item);
            pItem.m_TotalStackable = (short) (max);
            pItem.InitRec();
            pItem.m_Pos = (byte) dstPos;
            // Example: max 20 with take 45 stores 20 here and returns 25.
            if (take <= max) {
                pItem.m_CurStackable = (short) take;
                AddItem(pItem, pItem.m_Pos);
                pItem.SetAddRec(Item.m_Pos, take);
                return 0;
            } else {
                pItem.m_CurStackable = (short) max;
                AddItem(pItem, pItem.m_Pos);
                pItem.SetAddRec(Item.m_Pos, max);
                return take - max;
            }
        }
    }

    /**
     * 逐格添加道具
     *
     * 返回值：全部添加成功则为0，否则为未能添加的剩余数量numThing。
     */
    public int CheckAddItem(CItem item, int numThing, int pos) {
        int i;
        if (CGame.CurSubStateIs(47)) {
            CGame.s_refreshFlag = 3;
        }
        // Each pass fills one stack or one new grid and returns what is still left, so the loop
        // ends once nothing remains or no grid can take the rest. Example: 45 into empty grids
        // holding 20 each runs three passes, 45 to 25 to 5 to 0. On -1 the remainder from the
        // latest pass is returned, not the original count, so the caller can work out how many
        // were placed.
        do {
            i = SCheckAddItem(item, numThing, pos);
            if (i == -1) {
                return numThing;
            } else if (i == 0) {
                break;
            } else {
                numThing = i;
            }
        } while (true);
        return 0;
    }

    /**
     * Only increase packages have unusable grids, marked by -1 in s_includeSubTypeFlag. For those,
     * Pos must stay below 10, the size of that shared array.
     */
    public boolean IsLegalGrid(int Pos) {
        if (m_Type == PACKAGE_TYPE_INCREASE) {
            if (s_includeSubTypeFlag[Pos] == -1) {
                return false;
            }
        }
        return true;
    }

    public int GetFreeGridNum() {
        int num = 0;
        for (int i = 0; i < m_GridNum; ++i) {
            if (IsLegalGrid(i) && GetItem(i) == null) {
                ++num;
            }
        }

        return num;
    }

    /**
     * Returns the first empty legal grid, or -1 when every legal grid is taken.
     */
    public int GetFreePos() {
        int pos = 0;
        for (int i = 0; i < m_GridNum; ++i) {
            if (IsLegalGrid(i) && GetItem(i) == null) {
                pos = i;
                return pos;
            }
        }

        pos = -1;
        return pos;
    }

    /**
     * Returns the first legal grid in index order that either holds the same DefId with room or is
     * empty. An earlier empty grid wins over a later stack with room. In increase packages an
     * empty grid qualifies only if item.HasSubType passes for that grid's include flag. Returns -1
     * if no grid qualifies.
     */
    public int GetFreePos(CItem item) {
        for (int i = 0; i < m_GridNum; ++i) {
            if (IsLegalGrid(i)) {
                CItem pItem = GetItem(i);
                if (pItem != null) {
                    if (item.m_DefId == pItem.m_DefId) {
                        if (pItem.m_TotalStackable > pItem.m_CurStackable) { // have space
                            return i;
                        }
                    }
                } else if (m_Type != PACKAGE_TYPE_INCREASE) { // check dst grid
                    return i;
                } else if (item.HasSubType(s_includeSubTypeFlag[i])) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * For increase packages the grid must pass item.HasSubType for its include flag. Occupancy is
     * not checked here; SCheckAddItem checks it afterwards.
     */
    public int GetDstPos(CItem item, int dstPos) {
        if (m_Type == PACKAGE_TYPE_INCREASE && !item.HasSubType(s_includeSubTypeFlag[dstPos])) {
            return -1;
        }
        return dstPos;
    }

    /**
     * Returns the capacity left in the first grid whose include flag is non-negative and contains
     * every bit of type. Example: flag 6, type 2, limit 10 and 3 held gives 7. Returns 0 when no
     * grid matches. A type of 0 matches the first usable grid.
     */
    public int GetIncreaseMaxNumInput(int type) {
        for (int i = 0; i < m_GridNum; ++i) {
            if (s_includeSubTypeFlag[i] >= 0 && (s_includeSubTypeFlag[i] & type) == type) {
                CItem pItem = GetItem(i);
                short num = pItem != null ? pItem.m_CurStackable : 0;
                return s_GridMaxStackAble[i] - num;
            }
        }
        return 0;
    }

    public void SetCdTimer(int DefId, int Time) {
        for (int i = 0; i < m_GridNum; ++i) {
            CItem pItem = GetItem(i);
            if (pItem != null && pItem.m_DefId == DefId) {
                pItem.ResetCD(Time);
            }
        }
    }

    /**
     * Returns {count held, total capacity} across grids that accept pItem and do not exclude it.
     * An exclude flag of 0 means no exclusion. A null item gives {0, 0}.
     */
    public int[] GetItemNums(CItem pItem) {
        int num[] = {0, 0};
        if (pItem != null) {
            for (int i = 0; i < m_GridNum; ++i) {
                if (s_includeSubTypeFlag[i] < 0) {
                    continue;
                }
                if (pItem.HasSubType(s_includeSubTypeFlag[i]) && (0 == s_excludeSubTypeFlag[i] || !(pItem.HasSubType(s_excludeSubTypeFlag[i])))) {
                    CItem item = GetItem(i);
                    if (item != null) {
                        num[0] += item.m_CurStackable;
                    }
                    num[1] += s_GridMaxStackAble[i];
                }
            }
        }

        return num;
    }

    /**
     * The count byte is sent before the entries, so a first pass counts them, and the second pass
     * must use the same test. Each entry is DefId as an unsigned short, then position and reduce
     * amount as single bytes.
     */
    public void SendFakeReduceItemList() {
        int num = 0;
        for (int i = 0; i < m_GridNum; ++i) {
            CItem pItem = GetItem(i);
            if (pItem != null && pItem.m_FakeReduce > 0) {
                ++num;
            }
        }
        CGame.s_NetComm.bufSendConcat((byte) num);
        for (int i = 0; i < m_GridNum; ++i) {
            CItem pItem = GetItem(i);
            if (pItem != null && pItem.m_FakeReduce > 0) {
                CGame.s_NetComm.bufSendUShort(pItem.m_DefId);
                CGame.s_NetComm.bufSendConcat((byte) pItem.m_Pos);
                CGame.s_NetComm.bufSendConcat((byte) pItem.m_FakeReduce);
            }
        }
    }

    /**
     * Returns the first item in the player's bag with sub type 64, or null when there is none.
     */
    public static CItem GetPlayerHorseInbag() {
        CItem item = null;
        int gridNum = CGame.s_MyPackage.m_GridNum;
        for (int i = 0; i < gridNum; ++i) {
            CItem pItem = CGame.s_MyPackage.GetItem(i);
            if (pItem != null && pItem.HasSubType(64)) {
                item = pItem;
                return item;
            }
        }
        return item;
    }

    // === static
    public static int SLIP_CUR_X;
    public static int SLIP_CUR_Y;
    public static int SLIP_END_X;
    public static int SLIP_END_Y;
    public static int SLIP_PRE_POS;
    public static int s_CheckItemId;
    public static String s_NameExtr;
    public static String s_CmpStr;

    public static final int ARRT_TAB_NAME[] = {
        504,
        1312,
        1313
    };
    public static String[] TRANS_EXE_STR;
    public static int s_ComposeAmount;
    public static int s_MaxComposeAmount;
    public final static int TRANS_STEP_INPUT = 0;
    public final static int TRANS_STEP_LOCK = 1;
    public final static int TRANS_STEP_CONFIRM = 2;
    public final static int TRANS_STEP_WAITCONFIRM = 3;
    public static int s_TransStep;
    public static String TIP_HUOBI_BUZHU;
    public static boolean s_isShowItemSummary;
    public static String WAIT_FOR_LAST_REQUEST;

    public static CItem s_CurExeItem;
    public static int s_GoldType = 2;
    public static int s_VIPshopCanGetEXP = 0;
    public static int s_SinglePrice;

    public static int s_OtherGold = 0;
    public static int s_MyTransGold;
    public static int s_OtherTransGold;

    public static int s_curShopMoneyAmount;

    // pet
    public static CPet s_ShowPet;

    public static int sInforAddH;
    public static int s_ConfirmEventId;
    public static int s_ConfirmType;

    public static byte s_RceiveType;

    public static boolean s_CanSell = false;

    public static String s_ConsumeCurrency;

    public static boolean s_BanBuy = false;

    // static
    public static CItem s_CurSelItem;
    public static boolean s_ExtraFlag = false;
    public static Vector s_ShopPackage = new Vector();

    public static int s_NpcShopId = 0;// id of the npc shop

    public static String s_ButtomTitle;
    public static String s_MotionTitle;

    public static String s_ItemName;

    public static long s_Shop_snNum;

    public static boolean s_ShowIncreaseEffect;
    public static String s_IncreaseHelp;
    // for increasing
    public static byte s_attrSelTabIdx; // the Index of Current Select Tab

    public static CItem s_ItemToBeIncrease;
    public static int s_IncreaseType;
    public static String s_IncreasePress0Text;

    public static String[] s_showAttrVal;
    public static boolean s_IsAttribDiff;
    public static String s_RemindMsg;

    public static String s_TabName[];
    public static int s_TabId[];
    public static int s_TabIndex;
    public static int s_MaxTabNum;
    public static int s_MaxDigs;
    public static int s_CurInputNum;
    public static int s_MaxInputNum;
    public static boolean s_IsMultDigit;
    public static byte s_Digits[];

    public static final int MAX_SHOP_LAB = 8;

    public static int[] s_showAttr;
    public static int[] s_ShowFlag;

    public static int s_MaxInforRows;
    public static int s_StartInforRow;
    public static CItem s_LastSelItem;

    public static int s_CurMenuIndex;
    public static int[] s_Menus;
    public static int s_MenusType;
    public static byte s_SendIncreaseBagState;

    public static final byte INCREASE_NOTIFY_SERVER = 1;
    // if player only check bag state option , not notify server
    public static final byte INCREASE_NOT_NOTIFY_SERVER = 0;
    // Send bag state, but notify server
    public static final byte INCREASE_SEND_BAGSTATE_OPRITION = 1;
    // Send bag state, but don't notify server
    public static final byte INCREASE_SEND_BAGSTATE = 0;

    public static int[] s_Tabflag;
    public static int s_CurDisInforRow;
    public static int s_IncreaseIsAllowFlush;
    public static int sInitPackCa = 30;
    public static int sMaxPackCa = 60;
    public static int sExpandPackFirstCost = 50;
    public static int sExpandPackAddCost = 20;
    public static int sInitDepotCa = 20;
    public static int sMaxDepotCa = 60;
    public static int sExpandDepotFirstCost = 20;
    public static int sExpandDepotAddCost = 15;
    public static boolean s_isBottomInvisible;
    /**
     * One row per equip slot index 0 to 14. Each row holds four slot indexes or -1.
     */
    public static final int[][] EQUIP_CURSOR_CONTROL = {
        {0, 2, 0, 1}, {1, 14, 0, 3}, {0, 5, 2, 4}, {3, 4, 1, 7},
        {3, 12, 2, 9}, {2, -1, -1, 14}, {9, -1, 12, 11}, {7, 9, 3, 8}, {8, 10, 7, 8}, {7, 6, 4, 10}, {8, 11, 9, 10},
        {10, -1, 6, -1}, {4, -1, 14, 6}, {0, 6, 4, 14}, {1, -1, 5, 12}
    };
    /**
     * Maps client equip slot indexes 0 to 14 to the slot number used toward the server. Each value
     * 0 to 14 appears exactly once.
     */
    public static final int EQUIP_POS_CLIENT_TO_SEVER[] = {
        7, 3, 0, 1, 9, 2, 12, 4, 5, 10, 11, 8, 6, 13, 14
    };
    public static final int[][] PET_EQUIPT_CONTORL = {
        {2, 1, 0, 3}, {0, -1, 1, 4}, {2, 0, 0, 3}, {2, 4, 0, 3},
        {3, -1, 1, 4}
    };
    public static int[][] CharacterResPos;
    public static byte[] AutoIncreaseMaxLevel;
    public static String[] INCRE_PACK_POS;
    public static boolean s_IsOnInputGold;
    public static int s_DepotGold;
    public static boolean s_RefreshingBag = false;
    public static CPlayer s_CurActor;
    public static int MENU_TYPE_NONE = -1;

    static int attribute_x = 0;
    static int attribute_y = 0;
    static int attribute_w = 0;
    static int attribute_h = 0;
    static int attribute_rows = 10;
    static int[] attributeRect;

    public static String s_TopTitle;

    public static int s_TotalMaxNum = 0;
    public static int s_BindMaxNum = 0;
    public static int s_NonBindMaxNum = 0;
    public static int s_BindType = 0;

    /**
     * These arrays are sized for MAX_GRIDS_INCREASE and shared by all packages. s_GridPos holds
     * one x,y pair per grid.
     */
    public static int s_includeSubTypeFlag[] = new int[10];
    public static int s_excludeSubTypeFlag[] = new int[10];
    public static short s_GridMaxStackAble[] = new short[10];
    public static int s_GridPos[] = new int[2 * 10];
    public static int s_WeaponPlayType;
    public static boolean s_ServerDefineMenu = false;
    public static int s_ItemBeChoosePos = -1;
    // cursor control for the increase grids
    public static final int[][] INCREASE_CURSOR_CONTROL = {
        {8, 3, 1, 5},//0
        {9, 2, -1, 0},//1
        {1, 3, 1, 4},//2
        {0, -1, 2, 4},//3
        {5, 3, 2, 5},//4
        {6, 4, 0, -1},//5
        {7, 5, 9, 5},//6
        {-1, 6, 8, 6},//7
        {-1, 9, 9, 7},//8
        {8, 1, 1, 6},//9
    };

    /**
     * Indexed by MENU_TYPE_*, with one row for each value below MENU_TYPE_STATIC_MAX (31 rows).
     * Rows 27 and 28 are empty, and row 20 has no named constant.
     */
    public static final int[][] PACK_MENUS = {
        {225, 44},
        {265, 225, 44},
        {200, 225, 44},
        {65, 225, 44},
        {67, 225, 44},
        {67, 225, 63, 44},
        {62, 225, 291, 227, 63, 44},
        {67, 225, 227, 63, 44},
        {225, 227, 63, 44},
        {238, 239, 225, 44},
        {314, 225, 44},
        {193, 225, 44},
        {194, 225, 44},
        {195, 228, 225, 44},
        {198, 199, 44},
        {196, 225, 44},
        {197, 225, 44},
        {200, 203, 204, 225, 44},
        {66, 44},
        {438, 225, 44},
        {200, 225, 44},
        {294, 293, 44},
        {226, 225, 44},
        {225, 44},
        {225, 439, 63, 227, 44},
        {196, 225, 291, 44},
        {197, 225, 291, 44},
        {},
        {},
        {67, 225, 227, 63, 439, 44},
        {225, 227, 63, 439, 44}
    };

    public static boolean s_IsCmpInfor;
}
