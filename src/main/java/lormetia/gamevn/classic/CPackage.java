/*
 * Keeps one grid of items (the player's bag, a shop, a depot, a trade window or the increase
 * grids) in a Hashtable keyed by grid position, and holds a large block of static state that the
 * package screens share, such as confirm type, menus, trade step and digit input. The constructor
 * records the package type and host type, and for increase packages it caches each grid's screen
 * corner. SetPos must be called before the grid is shown: it resets the selection and works out
 * the page count and the paging touch areas. CheckAddItem calls SCheckAddItem again and again,
 * first topping up matching stacks and then filling free grids; each placement goes through
 * AddItem, which also refreshes shortcuts, mission counts and pet tools when the package is the
 * player's own.
 */
package lormetia.gamevn.classic;
import java.util.Hashtable;
import java.util.Vector;

public class CPackage implements DATA, IUnitDef {

    static int[] attributeRect;
    public static final int HOST_TYPE_MYSELF = 0;
    public static final int HOST_TYPE_NPC = 1;
    public static final int HOST_TYPE_OTHER_PLAYER = 2;
    public static final int HOST_TYPE_DEPOT_MGR = 3;
    public static final int HOST_TYPE_RMB_STORE = 4;
    public static final int HOST_TYPE_MY_TRANS = 5;
    public static final int HOST_TYPE_OTHER_TRANS = 6;
    public static final int HOST_TYPE_DEPOT = 7;
    public static final byte GRID_FLAG_NONE = -1;
    /**
     * Each of the 15 rows has four entries, and each entry is either -1 or the index of another
     * row in this same table (all values fall in 0–14), so the table links equip slots to one
     * another for cursor moves.
     */
    public static final int[][] EQUIP_CURSOR_CONTROL = {{0, 1, 0, 7}, {0, 2, 1, 8}, {1, 3, 2, 9},
        {2, 4, 3, 10}, {3, 5, 4, 14}, {4, 5, 5, 6}, {14, 6, 5, 12}, {7, 8, 0, -1},
        {7, 9, 1, -1}, {8, 10, 2, -1}, {9, 11, 3, -1}, {10, 12, 14, -1},
        {11, 12, 6, -1}, {0, 6, 4, 14}, {7, 6, 4, 11}
    };
    /**
     * A permutation of 0–14, indexed by the client equip slot, so each of the 15 slots maps to its
     * own distinct value.
     */
    public static final int[] EQUIP_POS_CLIENT_TO_SEVER = {7, 3, 0, 1, 9, 2, 12, 4, 5, 10, 11, 8, 6, 13, 14};
    /**
     * Same layout as the equip table, over 5 rows: every entry is -1 or a row index from 0 to 4.
     */
    public static final int[][] PET_EQUIPT_CONTORL = {{2, 1, 0, 3}, {0, -1, 1, 4}, {2, 0, 0, 3},
        {2, 4, 0, 3}, {3, -1, 1, 4}};
    /**
     * Same layout again, over 10 rows (one per increase grid, matching MAX_GRIDS_INCREASE): every
     * entry is -1 or a row index from 0 to 9.
     */
    public static final int[][] INCREASE_CURSOR_CONTROL = {{8, 3, 1, 5}, {9, 2, -1, 0},
        {1, 3, 1, 4}, {0, -1, 2, 4}, {5, 3, 2, 5}, {6, 4, 0, -1}, {7, 5, 9, 5}, {-1, 6, 8, 6},
        {-1, 9, 9, 7}, {8, 1, 1, 6}
    };
    public static int SLIP_PRE_POS;
    public static int SLIP_CUR_X;
    public static int SLIP_CUR_Y;
    public static int SLIP_END_X;
    public static int SLIP_END_Y;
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
    public static final int PACKAGE_TYPE_COMMON = 0;
    public static final int PACKAGE_TYPE_EQUIP = 1;
    public static final int PACKAGE_TYPE_INCREASE = 2;
    public static final int PACKAGE_TYPE_PET_EQUIP = 3;
    public static final byte INCREASE_NOTIFY_SERVER = 1;
    public static final byte INCREASE_NOT_NOTIFY_SERVER = 0;
    public static final byte INCREASE_SEND_BAGSTATE = 0;
    public static final byte INCREASE_SEND_BAGSTATE_OPRITION = 1;
    public static final int LOSE_CURSOR_NONE = 0;
    public static final int LOSE_CURSOR_UP = 1;
    public static final int LOSE_CURSOR_DOWN = 2;
    public static final int LOSE_CURSOR_LEFT = 3;
    public static final int LOSE_CURSOR_RIGHT = 4;
    public static int s_GoldType = 2;
    public static byte[] AutoIncreaseMaxLevel;
    public static UiFrame.uiBox[] s_Buttons;
    public static String s_MotionTitle;
    public static String s_TopTitle;
    public static String s_ButtomTitle;
    public static String s_ItemName;
    public static String s_NameExtr;
    public static String TIP_HUOBI_BUZHU;
    public static String[] INCRE_PACK_POS;
    public static boolean s_CanSell = false;
    public static boolean s_BanBuy = false;
    public static boolean s_ExtraFlag = false;
    public static String s_RemindMsg;
    public static String s_ConsumeCurrency;
    public static int s_SinglePrice;
    public static int s_ConfirmType;
    public static int s_ConfirmEventId;
    public static String s_CmpStr;
    public static int s_curShopMoneyAmount = 0;
    public static boolean s_IsAttribDiff = false;
    public static int s_AttribRowIndex = 0;
    static int attribute_x = 0, attribute_y = 0, attribute_w = 0, attribute_h = 0, attribute_rows = 4;
    public static byte s_attrSelTabIdx;
    public static final int[] ARRT_TAB_NAME = {504, 1312, 1313};
    public static int[] s_showAttr;
    public static String[] s_showAttrVal;
    public static boolean s_isShowItemSummary;
    public static int sInforAddH;
    public static int s_MaxInforRows;
    public static CItem s_ItemToBeIncrease;
    public static String[] TRANS_EXE_STR;
    public static boolean s_IsOnInputGold;
    public static int s_TransStep;
    public static int s_DepotGold;
    public static int s_MyTransGold;
    public static int s_OtherTransGold;
    public static int s_WeaponPlayType;
    public static CItem s_CurExeItem;
    public static CItem s_CurSelItem;
    public static int s_CheckItemId;
    public static int s_CurDisInforRow;
    public static final boolean USE_COMPARE_ITEMS = false;
    public static boolean s_IsCmpInfor = false;
    public static CItem s_LastSelItem;
    public static byte s_RceiveType;
    public static CPlayer s_CurActor;
    public static CPet s_ShowPet;
    public static final int TRANS_STEP_INPUT = 0;
    public static final int TRANS_STEP_LOCK = 1;
    public static final int TRANS_STEP_CONFIRM = 2;
    public static final int TRANS_STEP_WAITCONFIRM = 3;
    public static boolean s_isBottomInvisible;
    public static boolean s_ShowIncreaseEffect;
    public static int s_IncreaseType;
    public static String s_IncreasePress0Text;
    public static int s_IncreaseIsAllowFlush = 0;
    public static String s_IncreaseHelp;
    public static byte s_SendIncreaseBagState;
    public static boolean s_AutoIntensify = false;
    public static final int INTENSIFY = 0x01;   //强化
    public static final int HECHENG = 0x02; //合成
    public static final int EQUIP_RONGHE = 0x03;
    public static final int EQUIP_SHIFTSTAR = 0x04; //宝石升星
    public static final int IncreType_Incre = 0x01;        //强化
    public static final int IncreType_Stone = 0x02;        //点化
    public static final int IncreType_Fuse = 0x03;     //融合
    public static final int IncreType_ShiftStar = 0x04;    //升星
    public static final int IncreType_JianDing = 0x05;     //鉴定
    public static final int IncreType_HeCheng = 0x06;  //合成
    public static final int IncreType_SLOT = 0x07;     //开孔
    public static final int IncreType_XiangQian = 0x08;    //镶嵌
    public static final int IncreType_XieXia = 0x09;   //摘除
    public static final int IncreType_MinKe = 0x0a;    //铭刻
    public static final int IncreType_Skill_HeCheng = 0x0b;//技能合成
    public static final int MAX_GRIDS_INCREASE = 10;
    public static final int MAX_GRIDS_IN_EQUIPPACK = 9;
    public static final int MAX_SHOP_LAB = 8;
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
    public static int MENU_TYPE_NONE = -1;
    /**
     * Indexed by the MENU_TYPE_* constants and holds exactly MENU_TYPE_STATIC_MAX (31) rows. Row
     * 20 has no named constant, rows 27 and 28 are empty arrays, and every non-empty row ends with
     * the same entry, 44.
     */
    public static final int[][] PACK_MENUS = {{225, 44}, {265, 225, 44}, {200, 225, 44}, {65, 225, 44}, {67, 225, 44},
        {67, 225, 63, 44}, {62, 225, 291, 227, 63, 44}, {67, 225, 227, 63, 44}, {225, 227, 63, 44},
        {238, 239, 225, 44}, {314, 225, 44}, {193, 225, 44}, {194, 225, 44}, {195, 228, 225, 44}, {198, 199, 44},
        {196, 225, 44}, {197, 225, 44}, {200, 203, 204, 225, 44}, {66, 44}, {438, 225, 44}, {200, 225, 44},
        {294, 293, 44}, {226, 225, 44}, {225, 44}, {225, 439, 63, 227, 44}, {196, 225, 291, 44},
        {197, 225, 291, 44}, new int[0], new int[0], {67, 225, 227, 63, 439, 44}, {225, 227, 63, 439, 44}};
    public static int[] s_Menus;
    public static int s_MenusType;
    public static int s_CurMenuIndex;
    public static boolean s_ServerDefineMenu = false;
    public static int[] s_Tabflag = null;
    public static int[] s_TabId;
    public static int s_TabIndex;
    public static int s_MaxTabNum;
    public static int[] s_ShowFlag;
    public static int s_VIPshopCanGetEXP = 0;
    public static long s_Shop_snNum;
    public static boolean s_ShowBuyPrice = false;
    public static String[] s_TabName = null;
    public static int s_StartInforRow = 0;
    public static int s_ComposeAmount;  //批量合成时显示的起始物品个数
    public static int s_MaxComposeAmount;
    public static int s_CurInputNum;
    public static int s_MaxInputNum;
    public static int s_MaxDigs;
    public static byte[] s_Digits;
    public static boolean s_IsMultDigit;
    public static int s_TotalMaxNum = 0;
    public static int s_BindMaxNum = 0;
    public static int s_NonBindMaxNum = 0;
    public static int s_BindType = 0;
    public static int[] s_includeSubTypeFlag = new int[10];
    public static int[] s_excludeSubTypeFlag = new int[10];
    /**
     * One stack limit per increase grid, read by SCheckAddItem in place of the item's own limit
     * when the package type is PACKAGE_TYPE_INCREASE.
     */
    public static short[] s_GridMaxStackAble = new short[10];
    /**
     * Holds x,y pairs for the ten increase grids, with x at index 2i and y at 2i+1, which is why
     * its length is twice MAX_GRIDS_INCREASE. It is static, so the most recently built increase
     * package overwrites it.
     */
    public static int[] s_GridPos = new int[20];
    public static int s_ItemBeChoosePos = -1;

    public int m_HostType;
    public int m_Type;
    public static int s_OtherGold = 0;
    public int m_GridNum; // total num of grids of this package
    /**
     * Keys are boxed Integer grid positions and values are CItem objects. Because Hashtable
     * rejects null values, each stored grid holds a real item, and an empty grid is simply a
     * missing key.
     */
    public Hashtable m_ItemMap = new Hashtable();
    public Hashtable m_OriginItemMap = null;    //用于存放服务器发送的经过排序后的背包消息中的原始背包数据，利用这一份数据计算跟角色背包的差异
    public Hashtable m_ItemPosMap = null;  //用于存放经过排序的数据和以前的数据的map对应，从而达到判断排序中，物品移动目标
    /**
     * 商店物品存放用package
     */
    public static Vector s_ShopPackage = new Vector();
    public static int s_NpcShopId = 0; //记录当前是和哪个NPC打开商店的
    public static boolean s_RefreshingBag = false; //正要刷新背包吗？
    public static String WAIT_FOR_LAST_REQUEST;

    public static int[][] CharacterResPos = null;
    public int m_RoleRowIndex = 0;
    public int m_LastSelIdx = 0;
    public int m_CurSelIndex = 0;
    public boolean m_Show = true;
    public boolean m_ShowStackble = false;
    public int m_StartX;
    public int m_StartY;
    public int m_NumRow;
    public int m_NumLine;
    /**
     * Filled by CGame.setPageTouchRect in SetPos, together with the Down array.
     */
    public int[] m_touchPageRect_Up = new int[4];
    public int[] m_touchPageRect_Down = new int[4];//[0] x ,[1] y ,[2] w,[3] h;
    public boolean m_ShowGridBk;
    public UiFrame.uiBox m_Button_Up;
    public UiFrame.uiBox m_Button_Down;
    /**
     * Kept as single-element arrays so that CGame.initScroll, which receives them in SetPos, can
     * change the element that this instance holds.
     */
    public int[] curPy = new int[1];
    public byte[] moveFlag = new byte[1];
    boolean needcalcY = false;
    public boolean m_dragFlag;
    int dragInPointY = 0;
    int PRE_END_Y = 0;
    public boolean m_isHorPage;
    public String m_miniTitle;
    public int[][] m_EquipTouchRect = null;
    public int[][] m_PetEquipTouchRect = null;
    public int[][] m_IncreaseTouchRect = null;
    public int m_totalPage;
    public static final int IncreType_Refine = 0x0c;//精炼
    public boolean m_IsFake = false;
    public static int sInitPackCa = 30;		//背包初始大小
    public static int sMaxPackCa = 60;
    public static int sExpandPackFirstCost = 50;
    public static int sExpandPackAddCost = 20;

    public static int sInitDepotCa = 20;		//仓库初始大小
    public static int sMaxDepotCa = 60;
    public static int sExpandDepotFirstCost = 20;
    public static int sExpandDepotAddCost = 15;
    static CItem s_DummyItem = new CItem();
    public static CSlip ItemInfoSlip = new CSlip(450, 120, 330, 22, 19, 14, 2);

    public CPackage(int Type, int shopCapacity, int HostType) {
        this(Type, shopCapacity, HostType, null);
    }

    public CPackage(int Type, int shopCapacity, int HostType, String miniTitle) {
        m_HostType = HostType;
        m_Type = Type;
        this.m_GridNum = shopCapacity;
        m_miniTitle = miniTitle;

        // Only increase and equip packages need extra setup here; the other types keep just the
        // fields set above.
        if (Type == PACKAGE_TYPE_INCREASE) {
            // cache the top-left corner of each increase grid
            for (int i = 0; i < MAX_GRIDS_INCREASE; ++i) {
                int[] frame = new int[]{0, 0, 0, 0};
                CGame.s_sprUi.GetFrameRect(104, i,
                        frame, 0);
                // Shifting i left by one gives the pair slot. For example, grid 3 stores its x at
                // index 6 and its y at index 7.
                s_GridPos[i << 1] = frame[0];
                s_GridPos[(i << 1) + 1] = frame[1];
            }
        } else if (Type == PACKAGE_TYPE_EQUIP) {
            CharacterResPos = CharacterAttribute.CharacterResPos;
        }
    }

    public void SetPos(int numRow, int numLine, int startX, int startY) {
        // Uses a fixed 740×240 area and vertical-style paging (false) for the overload below. The
        // frame-height query on the next line leaves the values used here unchanged.
        int width = 740;
        CGame.s_sprUi.GetFrameHeight(188);
        int height = 240;
        SetPos(numRow, numLine, startX, startY, width, height, false);
    }

    //is_page_UpDown swith between page up down senses and  page left right senses
    public void SetPos(int numRow, int numLine, int startX, int startY, int width, int height, boolean is_page_UpDown) {
        // The cursor is placed at the new start position, although m_StartX and m_StartY are
        // only updated below.
        CGame.initScroll(curPy, moveFlag);
        CGame.SetCursorPos(startX, startY);
        m_CurSelIndex = 0;
        m_RoleRowIndex = 0;
        m_NumLine = numLine;
        m_NumRow = numRow;
        m_StartX = startX;
        m_StartY = startY;
        // The OR is zero only when both counts are zero, and that case is treated as a single
        // page.
        if ((m_NumLine | m_NumRow) == 0) {
            m_totalPage = 1;
        } else {
            // Ceiling division of the grid count by the grids per page. For example, 30 grids at 5
            // lines × 4 rows (20 per page) gives 30/5/4 = 1, and since 30 % 20 = 10 the count is
            // raised to 2 pages.
            m_totalPage = m_GridNum / m_NumLine / m_NumRow;
            if (m_GridNum % (m_NumLine * m_NumRow) != 0) {
                m_totalPage++;
            }
            // The player's bag and the depot are paged by their maximum capacity rather than their
            // current grid count, so pages for room still to be expanded already exist. With
            // sMaxPackCa = 60 and 20 grids per page, the bag gets 3 pages.
            if (this == CGame.s_MyPackage) {
                m_totalPage = sMaxPackCa / m_NumLine / m_NumRow;
                if (sMaxPackCa % (m_NumLine * m_NumRow) != 0) {
                    m_totalPage++;
                }
            } else if (this == CGame.s_DepotPackage) {
                m_totalPage = sMaxDepotCa / m_NumLine / m_NumRow;
                if (sMaxDepotCa % (m_NumLine * m_NumRow) != 0) {
                    m_totalPage++;
                }
            }
        }
        // Must come before InitTouchRect, which runs last here, after the page rectangles and
        // buttons have been rebuilt for the new layout.
        CGame.setPageTouchRect(width, height, m_touchPageRect_Up, m_touchPageRect_Down, is_page_UpDown);
        m_isHorPage = is_page_UpDown;
        // The flag picks which pair of UI frame ids the two page buttons use: 190–193 when false
        // and 186–189 when true.
        if (!m_isHorPage) {
            m_Button_Up = new UiFrame.uiBox(190, 191);
            m_Button_Down = new UiFrame.uiBox(192, 193);
        } else {
            m_Button_Up = new UiFrame.uiBox(186, 187);
            m_Button_Down = new UiFrame.uiBox(188, 189);
        }
        InitTouchRect();
    }

    public void Init(CRWBuffer buffer) {
    }

    public boolean AddItem(CItem item, int pos) {
        // The same sub-state check and refresh flag are applied in CheckAddItem.
        if (CGame.CurSubStateIs(47)) {
            CGame.s_refreshFlag = 3;
        }
        // Autoboxing makes the key compare by value, so any later call with the same int position
        // finds this entry. A new item at an occupied position replaces the old one.
        Integer obj = pos;
        if (m_ItemMap.containsKey(obj)) {
            m_ItemMap.remove(obj);
        }
        m_ItemMap.put(obj, item);
        // Only the player's own package updates shortcuts, mission item counts and pet tools.
        // Because GetItemTotalNum runs after the put, the mission count already includes this
        // item. The method returns true in every case.
        if (this == CGame.s_MyPackage) {
            ShortcutKey.UpdateShortCutItem(item.m_DefId);
            CMission.UpdateItemCount(item.m_DefId, CGame.s_MyPackage.GetItemTotalNum(item.m_DefId));
            UpdatePetToolInBag();
        }
        Utils.debugItem("add goods" + item.m_Name + "number" + item.m_CurStackable);
        return true;
    }

    /**
     * 服务器接口,检查物品是否能添加到背包里
     * @param orgItem :待添加的物品
     * @param count :待添加的数量
     * @param fixed :目标格位置, -1 表示自动查找
     * @return :返回未添加成功的物品数量, 没有可用格子时返回 -1;
     */
    public int SCheckAddItem(CItem orgItem, int count, int fixed) {
        // With automatic placement, the first stack of the same definition that still has room is
        // topped up, and the call returns right away. Only one stack is touched per call, and
        // CheckAddItem calls again for whatever is left.
        if (fixed == -1) { //查看是否已有其他物品栈,找到直接使用
            for (int i = 0; i < m_GridNum; ++i) {
                CItem tarItem = GetItem(i);
                if (tarItem != null && tarItem.m_DefId == orgItem.m_DefId) {
                    int tarMaxStack = tarItem.m_TotalStackable;
                    if (tarMaxStack > tarItem.m_CurStackable) {
                        int tarCurCount = tarItem.m_CurStackable + count;
                        // Overflow case. With max 20, current 15 and count 8, the total is 23: the
                        // record notes 5 added from orgItem's position, the stack becomes 20, and
                        // 3 is returned.
                        if (tarCurCount > tarMaxStack) {
                            tarItem.SetAddRec(orgItem.m_Pos, tarMaxStack - tarItem.m_CurStackable);
                            tarItem.m_CurStackable = (short) tarMaxStack;
                            return tarCurCount - tarItem.m_TotalStackable;
                        }
                        // Fits case. With current 15 and count 4, the stack becomes 19 and nothing
                        // is left.
                        tarItem.SetAddRec(orgItem.m_Pos, count);
                        tarItem.m_CurStackable = (short) tarCurCount;
                        return 0;
                    }
                }
            }
        }
        int res;
        int dstIdx;
        // A stack that was filled on an earlier call now has current equal to max, so the scan
        // above skips it, and the search moves on to an empty grid here.
        if (fixed == -1) {
            dstIdx = GetFreePos(orgItem);
        } else {
            dstIdx = GetDstPos(orgItem, fixed);
        }

        // Both a missing destination and an occupied one give -1, which CheckAddItem treats as the
        // point where nothing more can be placed. A fixed position that was already filled on an
        // earlier pass therefore ends the loop.
        if (dstIdx == -1) {
            res = -1;
        } else if (GetItem(dstIdx) != null) { //目标不是空的
            res = -1;
        } else {
            int dstMaxStack;
            // Increase grids have their own per-grid cap, taken from s_GridMaxStackAble. Every
            // other package type keeps the item's own stack limit.
            if (m_Type == PACKAGE_TYPE_INCREASE) {
                dstMaxStack = s_GridMaxStackAble[dstIdx];
            } else {
                dstMaxStack = orgItem.m_TotalStackable;
            }
            // orgItem is never changed here. The new grid gets a separate copy whose cap, record
            // and position are set for the destination, and SetAddRec is only called after InitRec
            // and the position update.
            CItem tarItem = new CItem(); //复制一个源物品
            tarItem.CopyProperty(orgItem);
            tarItem.m_TotalStackable = (short) (dstMaxStack);
            tarItem.InitRec();
            tarItem.m_Pos = (byte) dstIdx; //更新备案
            // When count is 25 and the cap is 10, the else branch puts 10 in the new grid, notes
            // 10 in its record and returns 15. A count of 10 or less is placed whole and returns
            // 0.
            if (count <= dstMaxStack) {
                tarItem.m_CurStackable = (short) count;
                AddItem(tarItem, tarItem.m_Pos);
                tarItem.SetAddRec(orgItem.m_Pos, count);
                res = 0;
            } else {
                tarItem.m_CurStackable = (short) (dstMaxStack);
                AddItem(tarItem, tarItem.m_Pos);
                tarItem.SetAddRec(orgItem.m_Pos, dstMaxStack);
                res = count - dstMaxStack;
            }
        }
        return res;
    }

    /**
     * 服务器接口,检查一个物品是否能添加到背包里
     * @param orgItem :待添加的物品
     * @param count :待添加的数量
     * @param fixed :目标格位置, -1 表示自动查找
     * @return :返回未添加成功的物品数量;
     */
    public int CheckAddItem(CItem orgItem, int count, int fixed) {
        if (CGame.CurSubStateIs(47)) {
            CGame.s_refreshFlag = 3;
        }
        // Repeats until everything is placed (0) or no grid can take more (-1). For example, 25
        // items with one 15/20 stack and free grids capped at 10 go through three calls: the stack
        // takes 5, leaving 20; a new grid takes 10, leaving 10; a second new grid takes the last
        // 10, and the method returns 0.
        for (int res = SCheckAddItem(orgItem, count, fixed); res != -1;) {
            if (res == 0) {
                return 0;
            }
            count = res;
            res = SCheckAddItem(orgItem, count, fixed);
        }
        // This is the amount still unplaced when a call returned -1. If the first call already
        // fails, the full original count is returned.
        return count;
    }

}
