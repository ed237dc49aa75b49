package lormetia.gamevn.mini;
import java.util.Hashtable;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;

/**
 * An instance's behaviour is chosen by m_Type as a raw number: 0 is a plain paged grid, 1 is the
 * 15 worn-equipment slots, 2 is the 10-grid enhancing board and 3 is the pet equipment slots.
 * Paint, UpdateCursor, SetCursorPos and updateCursorTouchRect all switch on this value.
 */
public class CPackage implements DATA, IUnitDef {

    public static final boolean USE_COMPARE_ITEMS = false;
    /**
     * These values are stored in s_ConfirmType and matched by the switch in DoConfirmAction, so
     * they must stay equal to its case labels. A value of 0 makes DoConfirmAction return at once,
     * which is how plain notices are closed.
     */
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
    // 虚拟装备, 用于判断增益条件.
    static CItem s_DummyItem = new CItem();
    /**
     * Its scroll position is reset by InitInfor each time an item's detail panel opens.
     */
    public static CSlip ItemInfoSlip = new CSlip(0, 165, 140, 13, 19, 9, 2);
    /**
     * These indexes select rows of PACK_MENUS; that table has MENU_TYPE_STATIC_MAX rows.
     * s_MenusType is only ever set to 18 or MENU_TYPE_NONE here, and 18 makes a cancel return to
     * sub state 5 instead of 0.
     */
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
     * s_includeSubTypeFlag holds -1 for a grid that accepts nothing. IsLegalGrid treats such a
     * grid as illegal and PaintIncreasePack draws it as blocked.
     */
    public static final byte GRID_FLAG_NONE = -1;
    /**
     * The cursor handlers return these codes to tell the caller which edge the cursor left by; 0
     * means the key was used inside the grid.
     */
    public static final int LOSE_CURSOR_NONE = 0;
    public static final int LOSE_CURSOR_UP = 1;
    public static final int LOSE_CURSOR_DOWN = 2;
    public static final int LOSE_CURSOR_LEFT = 3;
    public static final int LOSE_CURSOR_RIGHT = 4;
    /**
     * These are the values of m_Type, although the methods compare against raw numbers rather than
     * these names.
     */
    public static final int PACKAGE_TYPE_COMMON = 0;
    public static final int PACKAGE_TYPE_EQUIP = 1;
    public static final int PACKAGE_TYPE_INCREASE = 2;
    public static final int PACKAGE_TYPE_PET_EQUIP = 3;
    /**
     * These are the values of m_HostType. Hosts 1 and 4 count as shops in IsInShopPack and
     * paintGridAndItem. Hosts 5 and 6 are the two trade sides: they have edge exits in
     * UpdateCursorCommon and no scroll bar.
     */
    public static final int HOST_TYPE_MYSELF = 0;
    public static final int HOST_TYPE_NPC = 1;
    public static final int HOST_TYPE_OTHER_PLAYER = 2;
    public static final int HOST_TYPE_DEPOT_MGR = 3;
    public static final int HOST_TYPE_RMB_STORE = 4;
    public static final int HOST_TYPE_MY_TRANS = 5;
    public static final int HOST_TYPE_OTHER_TRANS = 6;
    public static final int HOST_TYPE_DEPOT = 7;
    /**
     * Holds the first attribute row shown. UpdateAttribCursor moves it a whole page at a time and
     * clamps it to the range from 0 to the row count minus the page height.
     */
    public static int s_AttribRowIndex = 0;
    /**
     * Chooses which of two labels PaintIncreasePack draws on the second button when s_IncreaseType
     * is 1.
     */
    public static boolean s_AutoIntensify = false;
    //false ban ra true mua vao
    public static boolean s_ShowBuyPrice = false;
    public static final int MAX_GRIDS_IN_EQUIPPACK = 9;
    /**
     * The static per-grid arrays below, such as s_includeSubTypeFlag, s_GridMaxStackAble and
     * s_GridPos, are sized with the literal 10 rather than this constant.
     */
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
    //一页包裹横
    public int m_NumLine;
    //一页包裹竖
    public int m_NumRow;
    //起始位置
    public int m_StartX;
    public int m_StartY;
    /**
     * When set, paintGridAndItem draws a frame around the visible grid area: 20 pixels per column
     * and per row, plus a 6-pixel margin.
     */
    public boolean m_ShowGridBk;
    /**
     * Keys are Integer grid positions and values are CItem objects. For the equipment pack the
     * keys are server slot numbers, and GetItem and RemoveItem convert client slots to them.
     */
    public Hashtable m_ItemMap = new Hashtable();
    public Hashtable m_OriginItemMap = null;
    //接收不同类型Item的key位置
    public Hashtable m_ItemPosMap = null;
    /**
     * The first visible row. The visible window starts at grid m_RoleRowIndex * m_NumLine, and the
     * scroll helpers keep the selected grid inside it.
     */
    public int m_RoleRowIndex = 0;
    public int m_LastSelIdx = 0;
    /**
     * The selected grid. For common packs it is a local index that GetItemByLocalPos may remap;
     * for the equipment pack it is a client slot from 0 to 14.
     */
    public int m_CurSelIndex = 0;
    /**
     * Paint draws nothing while this is false.
     */
    public boolean m_Show = true;
    /**
     * For shop hosts 1 and 4, paintGridAndItem draws the real stack count only when this is set;
     * otherwise it passes 1.
     */
    public boolean m_ShowStackble = false;
    //栏位类别
    public int m_Type;
    //持有者类型
    public int m_HostType;
    // 格子数
    //一页包裹数
    public int m_GridNum;
    public String m_miniTitle;
    public int[] curPy = new int[1];
    public byte[] moveFlag = new byte[1];
    //装备光标的touch区域，由于不规则，所以不使用同意的方式, 4是x, y + width+height
    public int[][] m_EquipTouchRect = (int[][]) null;
    //光标的touch区域，由于不规则，所以不使用同意的方式, 4是x, y + width+height
    public int[][] m_PetEquipTouchRect = (int[][]) null;
    //光标touch区域，由于是个九宫格，所以与一般不同
    public int[][] m_IncreaseTouchRect = (int[][]) null;
    /**
     * While set, painting shows each stack minus m_FakeReduce, and UpdateCursor refuses a stack
     * whose remaining count is 0 or less. RecoverAllFakeReduce clears the flag.
     */
    public boolean m_IsFake = false;

    /**
     * Only types 2 and 1 need extra setup here; the grid layout of other types is set later by
     * SetPos.
     */
    public CPackage(int Type, int GridNum, int HostType, String miniTitle) {
        m_HostType = HostType;
        m_Type = Type;
        m_GridNum = GridNum;
        m_miniTitle = miniTitle;
        // The grid offsets are read from sprite frame 100 into the static s_GridPos. Every
        // enhancing-board instance writes the same shared array.
        if (Type == PACKAGE_TYPE_INCREASE) {
            for (int i = 0; i < MAX_GRIDS_INCREASE; ++i) {
                int[] rect = new int[4];
                CGame.s_sprUi.GetFrameRect(100, i, rect, 0);
                s_GridPos[i * 2] = rect[0];
                s_GridPos[i * 2 + 1] = rect[1];
            }
        } else if (Type == PACKAGE_TYPE_EQUIP) {
            // The equipment pack shares the slot positions of CharacterAttribute through the
            // static CharacterResPos. SetCursorPos, PaintEquip and SetEquipTouchRect read that
            // array.
            CharacterResPos = CharacterAttribute.CharacterResPos;
        }
    }

    public CPackage(int Type, int GridNum, int HostType) {
        this(Type, GridNum, HostType, null);
    }

    /**
     * Note the order of the arguments: SetPos(3, 8, 34, 188) gives 3 visible rows of 8 grids each,
     * starting at (34, 188). The touch rectangles are built afterwards because SetEquipTouchRect
     * and similar methods depend on the layout.
     */
    public void SetPos(int numRow, int numLine, int startX, int startY) {
        m_NumLine = numLine;
        m_NumRow = numRow;
        m_StartX = startX;
        m_StartY = startY;
        InitTouchRect();
    }

    public void Init(CRWBuffer buffer) {
    }

    /**
     * Stores Item itself, not a copy, at Pos and replaces whatever was there. It returns true in
     * every case.
     */
    public boolean AddItem(CItem Item, int Pos) {
        // Sub state 47 is where the package screen is shown, and the refresh flag 3 makes it
        // redraw.
        if (CGame.CurSubStateIs(47)) {
            CGame.s_refreshFlag = 3;
        }

        Integer pos = new Integer(Pos);
        if (m_ItemMap.containsKey(pos)) {
            m_ItemMap.remove(pos);
        }

        m_ItemMap.put(pos, Item);
        // Only the player's own bag keeps the shortcut bar, the mission item counts and the
        // pet-tool view in step. UpdatePetToolInBag calls AddItem on the pet-tool pack, which is
        // not s_MyPackage, so this does not recurse.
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
        // With no target grid, units first go onto the first same-definition stack that has room.
        // The method returns after topping up a single stack, and CheckAddItem calls it again for
        // whatever is left over.
        if (Pos == -1) { // may be stackable
            CItem pItem;
            for (int i = 0; i < m_GridNum; ++i) {
                pItem = GetItem(i);
                if (pItem != null && pItem.m_DefId == Item.m_DefId) {
                    short max = pItem.m_TotalStackable;
                    if (max > pItem.m_CurStackable) {
                        int num = take + pItem.m_CurStackable;
                        // For example, a stack holding 8 of 10 that is given take = 5 gives num =
                        // 13. The stack is set to 10 and 3 is returned; with take = 2 it becomes
                        // 10 and 0 is returned.
                        if (num > max) {
                            pItem.SetAddRec(Item.m_Pos, max - pItem.m_CurStackable);
                            pItem.m_CurStackable = max;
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

        // This point is reached when no existing stack absorbed the units, or when a fixed grid
        // was requested.
        int dstPos = 0;
        if (Pos == -1) {	// get the first free grid
            dstPos = GetFreePos(Item);
        } else {
            dstPos = GetDstPos(Item, Pos);
        }
        if (dstPos == -1) {
            return -1;
        } else if (GetItem(dstPos) != null) {
            return -1;
        } else {
            short max = -1;
            // On the enhancing board each grid has its own cap from s_GridMaxStackAble, which
            // replaces the item's own stack limit.
            if (m_Type == PACKAGE_TYPE_INCREASE) { // may have condition
                max = s_GridMaxStackAble[dstPos];
            } else {
                max = Item.m_TotalStackable;
            }
            // A new CItem copy is placed, so the source item keeps its own counts. SetAddRec
            // records on the copy how much came from the source position.
            CItem pItem = new CItem();
            pItem.CopyProperty(Item);
            pItem.m_TotalStackable = (max);
            pItem.InitRec();
            pItem.m_Pos = (byte) dstPos;
            // For example, take = 15 with max = 10 places 10 units and returns 5 for the next
            // round.
            if (take <= max) {
                pItem.m_CurStackable = (short) take;
                AddItem(pItem, pItem.m_Pos);
                pItem.SetAddRec(Item.m_Pos, take);
                return 0;
            } else {
                pItem.m_CurStackable = max;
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
        // Repeats until SCheckAddItem places everything or fails. For example, 25 units with one
        // stack at 8 of 10 and empty grids of 10 go in as 2, 10, 10 and 3, returning 23, 13, 3 and
        // then 0.
        do {
            i = SCheckAddItem(item, numThing, pos);
            if (i == -1) {
                // A -1 ends the loop and returns what was still unplaced at that round. This
                // equals the original numThing only when the first call already failed.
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
     * Only the enhancing board has illegal grids, marked with -1 in s_includeSubTypeFlag. Every
     * grid of any other pack type counts as legal.
     */
    public boolean IsLegalGrid(int Pos) {
        if (m_Type == PACKAGE_TYPE_INCREASE) {
            if (s_includeSubTypeFlag[Pos] == -1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Counts empty legal grids up to m_GridNum. PaintShopOrMarket uses it to show the bag's used
     * and total counts.
     */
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
     * Returns the first empty legal grid and ignores stacking; it returns -1 when none is free.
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
     * Returns the first legal grid that either holds the same definition with room left, or is
     * empty. On the enhancing board an empty grid qualifies only if the item carries that grid's
     * sub type.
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
     * On the enhancing board a grid whose include flag the item lacks gives -1. Every other grid
     * is returned as given.
     */
    public int GetDstPos(CItem item, int dstPos) {
        if (m_Type == PACKAGE_TYPE_INCREASE && !item.HasSubType(s_includeSubTypeFlag[dstPos])) {
            return -1;
        }
        return dstPos;
    }

    /**
     * Finds the first grid whose include flag has all bits of type and returns the room left in
     * it. For example, a cap of 10 with 3 already there gives 7; no matching grid gives 0.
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

    /**
     * Restarts the cooldown on every stack of the definition, because stacks of one kind share
     * their cooldown.
     */
    public void SetCdTimer(int DefId, int Time) {
        for (int i = 0; i < m_GridNum; ++i) {
            CItem pItem = GetItem(i);
            if (pItem != null && pItem.m_DefId == DefId) {
                pItem.ResetCD(Time);
            }
        }
    }

    /**
     * Result[0] is the number of units already on every grid that accepts the item, and result[1]
     * is the summed cap of those grids. A grid accepts the item if it has the include sub type
     * and, when the exclude flag is non-zero, lacks the exclude sub type. Two accepting grids with
     * caps 10 and 5, one holding 3, give {3, 15}.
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
     * The first pass counts stacks with a reservation so the count byte can precede the entries.
     * The second pass writes, for each such stack, its id as an unsigned short, then its position
     * and reserved amount as bytes.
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
                CGame.s_NetComm.bufSendConcat(pItem.m_Pos);
                CGame.s_NetComm.bufSendConcat(pItem.m_FakeReduce);
            }
        }
    }

    /**
     * Returns the first stack in the own bag that has sub type 64, or null.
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
    /**
     * Holds the def id of the item whose detail panel PaintInfor is drawing. UpdateInfor sets it
     * back to 0 when the panel closes.
     */
    public static int s_CheckItemId;
    /**
     * The title line for the selected item, built by SetCursorPos and SetCmpStr. Text between ^
     * markers carries a quality number or a colour code for the font routines.
     */
    public static String s_NameExtr;
    /**
     * The body text under the title: the item's description or charge count, plus the attribute
     * differences for equipment.
     */
    public static String s_CmpStr;

    /**
     * Holds the string ids of the three attribute tabs. Its length sets how many tabs
     * UpdateAttribCursor builds touch rectangles for and where the tab index wraps.
     */
    public static final int ARRT_TAB_NAME[] = {
        504,
        1312,
        1313
    };
    /**
     * Indexed by s_TransStep in PaintTrans, so it needs an entry for each step from 0 to 3.
     */
    public static String[] TRANS_EXE_STR;
    /**
     * Stays between 0 and s_MaxComposeAmount, wrapping at both ends in
     * UpdateBitchComposeGetNumTouchRect.
     */
    public static int s_ComposeAmount;
    public static int s_MaxComposeAmount;
    /**
     * updateButton moves the step from 0 to 1 and, at step 2, asks for confirmation.
     * DoConfirmAction type 9 sets step 3, and s_TransStep also decides when the other side's grid
     * can be touched.
     */
    public final static int TRANS_STEP_INPUT = 0;
    public final static int TRANS_STEP_LOCK = 1;
    public final static int TRANS_STEP_CONFIRM = 2;
    public final static int TRANS_STEP_WAITCONFIRM = 3;
    //当前交易阶段
    public static int s_TransStep;
    /**
     * Shown by DoConfirmAction when s_GoldType is 0 and CPlayer.s_RmbGold is below the price.
     */
    public static String TIP_HUOBI_BUZHU;
    /**
     * When set, each grid painted in a non-bottom pack gets its name and price, or its count,
     * beside it.
     */
    public static boolean s_isShowItemSummary;
    public static String WAIT_FOR_LAST_REQUEST;

    /**
     * The item whose request is waiting for the server; ClearExeItem sets it back to null.
     */
    public static CItem s_CurExeItem;
    /**
     * Selects the shop currency. In DoMenuAction case 200, 0 reads s_RmbGold, 1 reads s_BindGold,
     * 5 and 6 read s_OtherGold, and any other value reads s_Gold. Value 12 marks the ticket state
     * and 9 sets the last flag of sendEnterShop.
     */
    public static int s_GoldType = 2;
    /**
     * Drawn in place of the bag fill count when s_NpcShopId is 888.
     */
    public static int s_VIPshopCanGetEXP = 0;
    /**
     * The unit price that PaintBitchCompose multiplies by s_ComposeAmount.
     */
    public static int s_SinglePrice;

    /**
     * The balance checked for s_GoldType 5 and 6.
     */
    public static int s_OtherGold = 0;
    /**
     * Set by confirm type 4 and sent with sendDealOpen. TransEnd and CancelTrans reset both gold
     * amounts to 0.
     */
    public static int s_MyTransGold;
    public static int s_OtherTransGold;

    /**
     * The buyer's balance in the current shop's currency. It is set when a buy starts in
     * DoMenuAction case 200, and UpdateGetNum divides it by the price to cap the quantity.
     */
    public static int s_curShopMoneyAmount;

    // pet
    public static CPet s_ShowPet;

    public static int sInforAddH;
    /**
     * For confirm type 21 this holds the skill id that DoConfirmAction looks up.
     */
    public static int s_ConfirmEventId;
    public static int s_ConfirmType;

    /**
     * Chooses how filterIncrePackage matches s_ShowFlag: 0 accepts any item with the sub type
     * through HasSubType, and other values use OlnySubType.
     */
    public static byte s_RceiveType;

    /**
     * In a shop, the own bag offers a sell menu only when this is set and s_GoldType is not 0.
     */
    public static boolean s_CanSell = false;

    /**
     * Text appended to the total cost in PaintBitchCompose.
     */
    public static String s_ConsumeCurrency;

    /**
     * When set, shop grids offer only the view menu.
     */
    public static boolean s_BanBuy = false;

    // static
    public static CItem s_CurSelItem;
    /**
     * Together with s_Tabflag for the current tab, this switches shop 888's behaviour. Bit 1 of
     * the tab flag turns the confirm key into a scrip request, and bit 2 forces a single-unit
     * purchase.
     */
    public static boolean s_ExtraFlag = false;
    public static Vector s_ShopPackage = new Vector();

    public static int s_NpcShopId = 0;// id of the npc shop

    public static String s_ButtomTitle;
    /**
     * Title of the number input opened by InitGetNum.
     */
    public static String s_MotionTitle;

    /**
     * Name of the cost item that PaintBitchCompose shows.
     */
    public static String s_ItemName;

    public static long s_Shop_snNum;

    /**
     * While set, PaintIncreasePack plays s_IncreaseAnim over the first board grid and clears the
     * flag when the animation ends.
     */
    public static boolean s_ShowIncreaseEffect;
    /**
     * Text that updateButton shows in a reminder.
     */
    public static String s_IncreaseHelp;
    // for increasing
    // package
    public static byte s_attrSelTabIdx; // the Index of Current Select Tab

    /**
     * Remembered by DoMenuAction when a scrip request for this item is sent.
     */
    public static CItem s_ItemToBeIncrease;
    /**
     * The enhancing mode, compared against raw numbers here. For example, 1 enables the auto
     * button, 9 enables grid selection, and 7, 8 and 9 empty the whole board when a slotted item
     * leaves.
     */
    public static int s_IncreaseType;
    /**
     * Button caption; PaintIncreasePack sets it only for mode 1.
     */
    public static String s_IncreasePress0Text;

    /**
     * Runs parallel to s_showAttr: entry i is the value drawn beside label i.
     */
    public static String[] s_showAttrVal;
    /**
     * Chooses what InitInfor and PaintInfor measure: the shared CItem.s_Infor text when true, or
     * the selected item's info rows when false.
     */
    public static boolean s_IsAttribDiff;
    /**
     * Non-null while a reminder is shown. UpdateRemind sets it to null on every path that closes
     * it.
     */
    public static String s_RemindMsg;

    public static String s_TabName[];
    /**
     * The server tab id for each tab index. SendOpenShopNext sends the entry at s_TabIndex.
     */
    public static int s_TabId[];
    public static int s_TabIndex;
    /**
     * The tab count, used for wrapping s_TabIndex in UpdateShopTab.
     */
    public static int s_MaxTabNum;
    /**
     * The number of digit cells in the multi-digit input, equal to the digit count of
     * s_MaxInputNum.
     */
    public static int s_MaxDigs;
    //选择的数字
    public static int s_CurInputNum;
    /**
     * The upper bound offered by the number input. UpdateGetNum may lower the effective bound for
     * shop purchases.
     */
    public static int s_MaxInputNum;
    /**
     * Chooses between editing digit by digit (true) and stepping the value (false) in PaintGetNum
     * and UpdateGetNum.
     */
    public static boolean s_IsMultDigit;
    /**
     * One decimal digit per cell, most significant first. GetMultiDigtNum turns the array back
     * into a number.
     */
    public static byte s_Digits[];

    public static final int MAX_SHOP_LAB = 8;

    /**
     * String ids of the attribute labels for the open tab, filled by InitAttribute.
     */
    public static int[] s_showAttr;
    /**
     * The sub types that filterIncrePackage lets through; null leaves the position map empty.
     */
    public static int[] s_ShowFlag;

    //最大行数
    //最大描述行数
    public static int s_MaxInforRows;
    /**
     * The first wrapped info row shown. It ranges from 0 to s_MaxInforRows minus s_CurDisInforRow.
     */
    public static int s_StartInforRow;
    /**
     * Remembered by InitUnbindingChoose, so DoMenuAction case 66 can use it on the equipment
     * chosen next.
     */
    public static CItem s_LastSelItem;

    /**
     * 静态控制变量
     */
    //当前菜单索引
    public static int s_CurMenuIndex;
    //loai nut cho cac trang thai
    //当前菜单
    public static int[] s_Menus;
    /**
     * Set to 18 while in unbinding selection, which makes a cancel go back to sub state 5 instead
     * of 0.
     */
    public static int s_MenusType;
    //	为1时修改打造包裹后立即发送请求
    public static byte s_SendIncreaseBagState;

    public static final byte INCREASE_NOTIFY_SERVER = 1;
    // if player only check bag state option , not notify server
    public static final byte INCREASE_NOT_NOTIFY_SERVER = 0;
    // Send bag state, but notify server
    public static final byte INCREASE_SEND_BAGSTATE_OPRITION = 1;
    // Send bag state, but don't notify server
    public static final byte INCREASE_SEND_BAGSTATE = 0;

    /**
     * Flags per shop tab. Bit value 1 and bit value 2 are tested for shop 888 when s_ExtraFlag is
     * set.
     */
    public static int[] s_Tabflag;
    //当前可显示全行数
    //，展示技能相关信息
    public static int s_CurDisInforRow;
    /**
     * When positive, IncreaseInput first takes the equipment already on the board out before
     * placing new equipment, except in mode 4.
     */
    public static int s_IncreaseIsAllowFlush;
    /**
     * The base bag size used as initG in getExpandCost. Expansion cost grows with each grid beyond
     * this size.
     */
    public static int sInitPackCa = 30;
    /**
     * Capacities of the own pack and depot; grids between m_GridNum and these values are drawn
     * locked.
     */
    //benwu
    public static int sMaxPackCa = 60;
    /**
     * The price of the first grid beyond sInitPackCa. Each further grid costs sExpandPackAddCost
     * more than the previous one; see getExpandCost.
     */
    public static int sExpandPackFirstCost = 50;
    public static int sExpandPackAddCost = 20;
    /**
     * The depot's counterparts of the bag expansion values above, used when confirm type 28 is
     * painted.
     */
    public static int sInitDepotCa = 20;
    //仓库
    public static int sMaxDepotCa = 60;
    public static int sExpandDepotFirstCost = 20;
    public static int sExpandDepotAddCost = 15;
    /**
     * When set, the bottom pack takes no touches, and leaving the top pack downwards leaves no
     * pack active.
     */
    public static boolean s_isBottomInvisible;
    /**
     * One row per client equipment slot. The columns are indexed by GetCursorDir (keys 16388,
     * 33024, 4112 and 8256 in that order), and each entry is the slot to move to. An entry of -1
     * makes UpdateCursorEquip return 2.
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
    // client equip position -> server equip position
    public static final int EQUIP_POS_CLIENT_TO_SEVER[] = {
        7, 3, 0, 1, 9, 2, 12, 4, 5, 10, 11, 8, 6, 13, 14
    };
    // next cursor index for each direction of GetCursorDir(), -1 leaves the panel
    public static final int[][] PET_EQUIPT_CONTORL = {
        {2, 1, 0, 3}, {0, -1, 1, 4}, {2, 0, 0, 3}, {2, 4, 0, 3},
        {3, -1, 1, 4}
    };
    // 当前子状态下用到的全局变量
    public static int[][] CharacterResPos;
    /**
     * Its length is the starting value of the smallest reforge count in PaintEquip; the entries
     * themselves are not read here.
     */
    public static byte[] AutoIncreaseMaxLevel;
    /**
     * The label drawn in each empty legal board grid, one per grid.
     */
    public static String[] INCRE_PACK_POS;
    /**
     * True while the gold field, not a grid, has focus. The handlers that set it also clear the
     * active pack and move the cursor off-screen to (-100, -100).
     */
    public static boolean s_IsOnInputGold;
    /**
     * The depot gold amount painted by PaintDepot.
     */
    public static int s_DepotGold;
    public static boolean s_RefreshingBag = false;
    // property
    public static CPlayer s_CurActor;
    public static int MENU_TYPE_NONE = -1;

    /**
     * These are written by PaintAttrib and read by UpdateAttribCursor for its touch rows, so the
     * panel must be painted before its touches line up.
     */
    static int attribute_x = 0;
    static int attribute_y = 0;
    static int attribute_w = 0;
    static int attribute_h = 0;
    /**
     * Page height of the attribute list: 6 when a top pack shares the screen, otherwise 10.
     */
    static int attribute_rows = 10;
    static int[] attributeRect;

    public static String s_TopTitle;

    /**
     * Batch compose caps for the three bind choices. UpdateBitchComposeTypeTouchRect picks
     * s_NonBindMaxNum for bind type 0, s_BindMaxNum for 1 and s_TotalMaxNum for 2.
     */
    public static int s_TotalMaxNum = 0;
    public static int s_BindMaxNum = 0;
    public static int s_NonBindMaxNum = 0;
    public static int s_BindType = 0;

    /**
     * For each board grid, the sub type an item must have to go there, or -1 for an unusable grid.
     * Clear on the board resets all ten entries to -1.
     */
    public static int s_includeSubTypeFlag[] = new int[10];
    /**
     * A sub type that bars an item from the grid; 0 means no bar. Only GetItemNums reads it.
     */
    public static int s_excludeSubTypeFlag[] = new int[10];
    /**
     * The per-grid stack cap on the board. It replaces the item's own cap in SCheckAddItem and
     * bounds GetIncreaseMaxNumInput.
     */
    public static short s_GridMaxStackAble[] = new short[10];
    /**
     * Holds x and y pairs for the ten board grids relative to the board origin (70, 29): grid i is
     * at entries 2i and 2i + 1.
     */
    public static int s_GridPos[] = new int[2 * 10];
    /**
     * Sent with sendWeaponPlayConfirm for confirm type 22.
     */
    public static int s_WeaponPlayType;
    public static boolean s_ServerDefineMenu = false;
    /**
     * The board grid marked as chosen, or -1. SendIncreaseBagItemState flags records of this grid,
     * and menu entry 226 toggles it.
     */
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
     * One menu row per menu type, each a list of string ids drawn by PaintMenus. Rows 27 and 28
     * are empty. Every non-empty row ends with 44, which DoMenuAction treats as cancel, except row
     * 18 which ends with 44 too but is reached only in unbinding mode.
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


    /**
     * Writes the board state as a request body: the state byte, the count of occupied grids, and
     * then, for each occupied grid, the item id as an unsigned short. When the item has local
     * change records, a record count byte follows, then four bytes for each non-zero record. The
     * method returns true in every case.
     */
    public boolean SendIncreaseBagItemState(byte state) {
        int tempnum = 0;
        for (int i = 0; i < m_GridNum; i++) {
            CItem tempItem = GetItem(i);
            if (tempItem != null) {
                tempnum++;
            }
        }
        CGame.s_NetComm.bufSendConcat(state);
        CGame.s_NetComm.bufSendConcat((byte) tempnum);

        Utils.debugItem("strong goods' number " + tempnum);
        for (int j = 0; j < m_GridNum; j++) {
            CItem tmpItem = GetItem(j);
            String tmlStr = "";
            if (tmpItem != null) {
                tmlStr = "ID:" + tmpItem.m_DefId;
                CGame.s_NetComm.bufSendUShort(tmpItem.m_DefId);

                // An occupied grid with no local change records contributes only its id to the
                // stream.
                int t1 = tmpItem.GetLocalModifyRecNum();
                if (t1 <= 0) {
                    continue;
                }

                tmlStr += "number" + t1;

                CGame.s_NetComm.bufSendConcat((byte) t1);

                for (int t2 = 0; t2 < tmpItem.m_LocalModifyRec.length; ++t2) {
                    if (tmpItem.m_LocalModifyRec[t2] == 0) {
                        continue;
                    }

                    // Each record packs a position in its high byte and a count in its low byte.
                    // For example, 0x0305 sends 3 and then 5, matching the POS and Num labels of
                    // the debug text.
                    CGame.s_NetComm
                            .bufSendConcat((byte) (tmpItem.m_LocalModifyRec[t2] >> 8));
                    CGame.s_NetComm
                            .bufSendConcat((byte) (tmpItem.m_LocalModifyRec[t2] & 0xFF));
                    // The grid index j is sent with each record, followed by 1 if that grid is
                    // s_ItemBeChoosePos and 0 otherwise.
                    CGame.s_NetComm.bufSendConcat((byte) j);//SvrIndex
                    int ischoose = 0;
                    if (j == s_ItemBeChoosePos) {//是否选中 1 选中 0不选中
                        ischoose = 1;
                    }

                    CGame.s_NetComm
                            .bufSendConcat((byte) (ischoose));///是否是选中 isSelected
                    tmlStr += " POS " + (tmpItem.m_LocalModifyRec[t2] >> 8)
                            + " Num " + (tmpItem.m_LocalModifyRec[t2] & 0xFF)
                            + " | ";
                }
                Utils.debugItem(tmlStr);
            }
        }
        return true;
    }

    /**
     * Releases every reserved unit and clears m_IsFake. The server answers about the board call
     * this before rebuilding it.
     */
    public void RecoverAllFakeReduce() {
        for (int i = 0; i < m_GridNum; i++) {
            CItem item = GetItem(i);
            if (item != null && item.m_FakeReduce > 0) {
                item.m_FakeReduce = 0;
            }
        }

        m_IsFake = false;//可以操作包了
    }

    /**
     * Removes the stack at a client position: the equipment pack translates the position to its
     * server slot first.
     */
    public boolean RemoveItem(int pos) {
        return RemoveItem(pos, false);
    }

    /**
     * With pac true the position is used as a map key directly; otherwise the equipment pack
     * converts it through EQUIP_POS_CLIENT_TO_SEVER. The result is true whether or not a stack was
     * found.
     */
    public boolean RemoveItem(int pos, boolean pac) {
        if (m_Type == 1 && !pac) {
            pos = GetEuipPosClient2Sever(pos);
        }

        Integer index = new Integer(pos);
        if (m_ItemMap.containsKey(index)) {
            CItem item = (CItem) m_ItemMap.get(index);
            m_ItemMap.remove(index);
            // Removing from the own bag refreshes the shortcut bar, the mission item counts and
            // the pet-tool view, in the same way AddItem does.
            if (this == CGame.s_MyPackage) {
                ShortcutKey.UpdateShortCutItem(item.m_DefId);
                // 更新任务包裹内物品的数量
                CMission.UpdateItemCount(item.m_DefId,
                        CGame.s_MyPackage.GetItemTotalNum(item.m_DefId));
                UpdatePetToolInBag();
            }
            Utils.debugItem("to delete goods is successful" + CGame.getNString(967) + pos);
            return true;
        }
        Utils.debugItem("to delete goods fail" + CGame.getNString(967) + pos);
        return true;
    }

    /**
     * Takes num units from the stack at pos. A num equal to or above the stack size removes the
     * whole stack, so a stack of 5 with num = 7 is removed. The result is true even when no stack
     * is found.
     */
    public boolean RemoveItem(int pos, int num, boolean pac) {
        CItem item = GetItem(pos, pac);
        if (item != null) {
            if (item.m_CurStackable <= num) {
                RemoveItem(pos, pac);
                Utils.debugItem("clear goods" + item.m_Name + "number" + num);
            } else {
                item.m_CurStackable -= num;
                if (this == CGame.s_MyPackage) {
                    ShortcutKey.UpdateShortCutItem(item.m_DefId);
                    // 更新任务包裹内物品的数量
                    CMission.UpdateItemCount(item.m_DefId,
                            CGame.s_MyPackage.GetItemTotalNum(item.m_DefId));
                }
                Utils.debugItem("the number of goods decrease" + item.m_Name + "number" + num);
            }

            // The pet-tool view is rebuilt on both paths, because it holds the same CItem objects
            // as the bag.
            if (this == CGame.s_MyPackage) {
                UpdatePetToolInBag();
            }
            return true;
        }
        Utils.debugItem("delete goods" + "number" + num + "not success  position" + pos);
        return true;
    }

    /**
     * Counts occupied grids only, not m_GridNum.
     */
    public int GetSize() {
        return m_ItemMap.size();
    }

    /**
     * On the board (type 2) every include flag is also set to -1. This leaves all ten grids
     * illegal until new rules arrive in s_includeSubTypeFlag.
     */
    public void Clear() {
        m_ItemMap.clear();

        if (m_Type == 2) {
            for (int i = 0; i < 10; ++i) {
                s_includeSubTypeFlag[i] = -1;
            }
        }
    }

    /**
     * Only the stack whose definition and m_Pos both match gets the text.
     */
    public void UpdateItemExtraDesc(int pos, int defID, String strExtra) {
        for (int i = 0; i < m_GridNum; ++i) {
            CItem item = GetItem(i);
            if (item != null && item.m_DefId == defID && item.m_Pos == pos) {
                item.m_ExtraDesc = strExtra;
            }
        }
    }

    /**
     * Every stack of the definition gets the description. This answers the request that
     * SetCursorPos sends when m_Descp is null.
     */
    public void UpdateItemDescp(int defID, String strDescp) {
        for (int i = 0; i < m_GridNum; ++i) {
            CItem item = GetItem(i);
            if (item != null && item.m_DefId == defID) {
                item.m_Descp = strDescp;
            }
        }
    }

    /**
     * Acts only while the pet-tool pack is the bottom pack. It then copies into it, packed from
     * grid 0 upward, every own-bag item of sub type bit 0x4000, or that is pet equipment, and that
     * has units left.
     */
    public static void UpdatePetToolInBag() {
        if (CGame.s_BottomPack == CGame.s_PetToolPackage) {
            int grids = CGame.s_MyPackage.m_GridNum;

            // A missing pack is built with the own bag's grid count and the same layout that
            // GetPackByType type 4 uses.
            if (CGame.s_PetToolPackage == null) {
                CGame.s_PetToolPackage = new CPackage(0, grids, 2);
                CGame.s_PetToolPackage.SetPos(3, 8, 34, 188);
            } else {
                CGame.s_PetToolPackage.Clear();
                CGame.s_PetToolPackage.m_ItemMap.clear();
            }

            int cnt = 0;
            for (int i = 0; i < grids; ++i) {
                CItem item = CGame.s_MyPackage.GetItem(i);
                // 宠物装备也算作宠物道具
                if (item != null
                        && (((item.m_SubType & 0x4000) == 16384) || item.isPetEquip())
                        && item.m_CurStackable > 0) {
                    // The same CItem objects as in the bag are stored, so changes to counts in
                    // either pack show in both.
                    CGame.s_PetToolPackage.AddItem(item, cnt);
                    ++cnt;
                }
            }

            // The rebuilt pack also becomes the active pack, and the cursor is placed on it again.
            CGame.s_BottomPack = CGame.s_PetToolPackage;
            CGame.s_ActivePack = CGame.s_BottomPack;
            CGame.s_ActivePack.SetCursorPos();
        }
    }

    /**
     * Same rebuild as UpdatePetToolInBag, but it keeps only bound equipment with units left. The
     * selection reuses s_PetToolPackage as its container.
     */
    public static void UpdateBindToolInBag() {
        if (CGame.s_BottomPack == CGame.s_PetToolPackage) {
            int grids = CGame.s_MyPackage.m_GridNum;

            if (CGame.s_PetToolPackage == null) {
                CGame.s_PetToolPackage = new CPackage(0, grids, 2);
                CGame.s_PetToolPackage.SetPos(3, 8, 34, 188);
            } else {
                CGame.s_PetToolPackage.Clear();
                CGame.s_PetToolPackage.m_ItemMap.clear();
            }

            int cnt = 0;
            for (int i = 0; i < grids; ++i) {
                CItem item = CGame.s_MyPackage.GetItem(i);
                if (item != null && item.IsEquip()
                        && item.m_IsBind == 1
                        && item.m_CurStackable > 0) {
                    CGame.s_PetToolPackage.AddItem(item, cnt);
                    ++cnt;
                }
            }

            CGame.s_BottomPack = CGame.s_PetToolPackage;
            CGame.s_ActivePack = CGame.s_BottomPack;
            CGame.s_ActivePack.SetCursorPos();
        }
    }

    /**
     * Returns the first stack with sub type 8192. IncreaseInput uses this to find the equipment
     * already on the board.
     */
    public CItem GetEquipItem() {
        for (int i = 0; i < m_GridNum; ++i) {
            CItem item = GetItem(i);
            if (item != null && item.HasSubType(8192)) {
                return item;
            }
        }
        return null;
    }

    /**
     * With m_ItemPosMap set by filterIncrePackage, the local index is looked up to a real grid.
     * For example, a map of {0→2, 1→5} makes local 1 read grid 5, and an unmapped index gives
     * null. Without a map the index is used as it is.
     */
    public CItem GetItemByLocalPos(int localPos) {
        int svrPos;
        if (m_ItemPosMap != null) {
            if (m_ItemPosMap.get(new Integer(localPos)) != null) {
                svrPos = ((Integer) m_ItemPosMap.get(new Integer(localPos))).intValue();
            } else {
                svrPos = -1;
            }
        } else {
            svrPos = localPos;
        }

        return svrPos == -1 ? null : GetItem(svrPos);
    }

    /**
     * pac true skips the client-to-server slot conversion of the equipment pack; callers that
     * already hold server slots, such as GetCmpRigItem, pass true.
     */
    public CItem GetItem(int pos, boolean pac) {
        if (m_Type == 1 && !pac) {
            pos = GetEuipPosClient2Sever(pos);
        }

        Integer intPos = new Integer(pos);
        return m_ItemMap.containsKey(intPos) ? ((CItem) m_ItemMap.get(intPos))
                : null;
    }

    public CItem GetItem(int pos) {
        return GetItem(pos, false);
    }

    /**
     * Returns the lowest-index stack of the definition, or null.
     */
    public CItem GetItemById(int defID) {
        for (int i = 0; i < m_GridNum; ++i) {
            CItem item = GetItem(i);
            if (item != null && item.m_DefId == defID) {
                return item;
            }
        }
        return null;
    }

    /**
     * Needs the whole sub type to be equal, unlike GetTypeItemTotalNum, which uses HasSubType.
     */
    public CItem GetItemBySubType(int subType) {
        for (int i = 0; i < m_GridNum; ++i) {
            CItem item = GetItem(i);
            if (item != null && item.m_SubType == subType) {
                return item;
            }
        }
        return null;
    }

    /**
     * Sums every stack of the definition. Definition ids of 0 or below always count as 0.
     */
    public int GetItemTotalNum(int defID) {
        int cnt = 0;
        for (int i = 0; i < m_GridNum; ++i) {
            CItem item = GetItem(i);
            if (item != null && item.m_DefId == defID && defID > 0) {
                cnt += item.m_CurStackable;
            }
        }
        return cnt;
    }

    /**
     * Copies the last-use time to every stack of the definition so their cooldown covers match.
     */
    public void SetSameIdUseTime(int defID, long lastUseTime) {
        for (int i = 0; i < m_GridNum; ++i) {
            CItem item = GetItem(i);
            if (item != null && item.m_DefId == defID && defID > 0) {
                item.m_LastUseTime = lastUseTime;
            }
        }
    }

    public int GetTypeItemTotalNum(int subType) {
        int cnt = 0;
        for (int i = 0; i < m_GridNum; ++i) {
            CItem item = GetItem(i);
            if (item != null && item.HasSubType(subType)) {
                cnt += item.m_CurStackable;
            }
        }
        return cnt;
    }

    /**
     * Adds stack size times sell price for the equipment (m_Type 1) of the given quality. For
     * example, two stacks of 1 at prices 40 and 60 give 100.
     */
    public int GetAllEquipMoneyByQuality(byte quality) {
        int money = 0;
        for (int i = 0; i < m_GridNum; ++i) {
            CItem item = GetItem(i);
            if (item != null && item.m_Quality == quality
                    && item.m_Type == 1) {
                int sellValue = item.m_SellPrice;
                money += item.m_CurStackable * sellValue;
            }
        }

        return money;
    }

    public void Open() {
    }

    /**
     * Besides the selection and scroll, the package screen mode is set back to 0.
     */
    public void Close() {
        m_CurSelIndex = 0;
        m_RoleRowIndex = 0;

        CGame.s_StatePackageType = 0;//如果背包关闭，则状态也要初始化
    }

    /**
     * Refreshes the selection: it sets s_CurSelItem, builds its title text, sets the soft keys and
     * moves the on-screen cursor to the selected grid. Most handlers call it after changing
     * m_CurSelIndex or m_RoleRowIndex.
     */
    public void SetCursorPos() {
        COMMON.RollX = 13;//每次到设置焦点散位置的时候，把滚动复为13

        s_CmpStr = "";
        s_NameExtr = "";
        // An index with nothing under it, including one left unmapped by m_ItemPosMap, leaves
        // s_CurSelItem null.
        s_CurSelItem = GetItemByLocalPos(m_CurSelIndex);
        // A stack whose units are all reserved is treated as empty, so no title is built and the
        // left soft key is hidden.
        if (s_CurSelItem != null
                && s_CurSelItem.m_CurStackable
                - s_CurSelItem.m_FakeReduce > 0) {
            // The description is set to "" before it is requested, so moving back onto the item
            // does not send the request again.
            if (s_CurSelItem.m_Descp == null) {
                s_CurSelItem.m_Descp = "";

                CGame.s_NetComm.SendItemDescpReq(s_CurSelItem.m_DefId);
            }

            s_NameExtr = s_CurSelItem.GetWuXingStr(true) + "^"
                    + (int) s_CurSelItem.m_Quality + s_CurSelItem.m_Name
                    + "^" + (int) s_CurSelItem.m_Quality;
            SetCmpStr();

            // Items of sub type 536870912 need at least four m_ExpandData entries, which are shown
            // as two value pairs.
            if (s_CurSelItem.m_SubType == 536870912) {
                s_NameExtr += (" " + s_CurSelItem.m_ExpandData[0] + "/^g" + s_CurSelItem.m_ExpandData[1]) + "^g " + s_CurSelItem.m_ExpandData[2] + "/^r" + s_CurSelItem.m_ExpandData[3] + "^r";
            }
            CGame.SetSoftKeys(4, 5);
        } else {
            CGame.SetSoftKeys(-1, 5);
        }

        if (m_Type == 1) {
            // Slot 13 has no drawn frame, so the cursor is left where it is.
            if (m_CurSelIndex == 13) {
            } else {
                CGame.SetCursorPos(CharacterResPos[m_CurSelIndex][0],
                        CharacterResPos[m_CurSelIndex][1]);
            }
        } else if (m_Type == 2) {
            // The board cursor sits on the grid offset plus the board origin (70, 29), minus 1
            // pixel.
            if (m_CurSelIndex < 0) {
                m_CurSelIndex = 0;
            }
            CGame.SetCursorPos(CPackage.s_GridPos[m_CurSelIndex * 2] + 70 - 1, CPackage.s_GridPos[m_CurSelIndex * 2 + 1] + 29 - 1);
        } else if (m_Type == 3) {
            if (m_CurSelIndex < 0) {
                m_CurSelIndex = 0;
            }
            CGame.SetCursorPos(CharacterAttribute.PET_EQUIP_CURSOR_POS[m_CurSelIndex][0],
                    CharacterAttribute.PET_EQUIP_CURSOR_POS[m_CurSelIndex][1]);
        } else {
            // For example, with 8 grids per row, m_RoleRowIndex = 1 and m_CurSelIndex = 19, the
            // grid is visible grid 11. That gives row 1 and column 3, so with 18-pixel grids and
            // 2-pixel gaps the cursor is at (m_StartX + 60, m_StartY + 20).
            int line = m_CurSelIndex - m_RoleRowIndex * m_NumLine;
            int row = line / m_NumLine;
            int col = line % m_NumLine;
            int[] array = getGridRect();
            int x = col * (array[0] + array[2]) + m_StartX;
            int y = row * (array[1] + array[3]) + m_StartY;
            // Shop rows in market layout are drawn with a 10-pixel inset, so the cursor is moved
            // the same amount.
            if (isInMarketState()) {
                x = x + 10;
                y = y + 10;
            }

            CGame.SetCursorPos(x, y);
        }
    }

    /**
     * Only the grid count changes; items already stored are kept.
     */
    public void Expand(int num) {
        m_GridNum = num;
    }

    public void Paint(Graphics g) {
        if (m_Show) {
            if (m_Type == 1) {
                PaintEquip(g);
            } else if (m_Type == 2) {
                PaintIncreasePack(g);
            } else if (m_Type == 3) {
                PaintPetEquip(g);
            } else {
                PaintCommon(g);
            }
        }
    }

    /**
     * Draws the worn equipment. While drawing, it tracks the smallest reforge count among the
     * slots that isTypeEquip accepts and whether every one of those slots is filled.
     */
    public void PaintEquip(Graphics g) {
        // Starts the minimum at the length of AutoIncreaseMaxLevel, so the drawn value never
        // exceeds it.
        int num = AutoIncreaseMaxLevel == null ? 0
                : AutoIncreaseMaxLevel.length;
        if (CGame.s_StatePackageType != 1) {
            CGame.s_MainChar.PaintName(g, 75, 59 - 9, false);
        }

        CSpriteMgr.GetSpr(23).GetFrameWidth(0);
        boolean full = true;
        int itemBgColor = 0;
        int equipPos;
        for (int i = 0; i < m_GridNum; i++) {
            equipPos = GetEuipPosClient2Sever(i);
            // Server slot 13 is never drawn.
            if (equipPos == 13) {
                continue;
            }
            CItem item = GetItem(i);
            if (item != null) {
                // Server slot 14 always shows frame 89 instead of the item, and it gets no
                // rectangle.
                if (equipPos == 14) {
                    CSpriteMgr.GetSpr(23).PaintFrame(
                            g,
                            89,
                            CharacterResPos[i][0],
                            CharacterResPos[i][1], 0);
                } else {
                    item.Paint(g, CharacterResPos[i][0] + 1,
                            CharacterResPos[i][1] + 1, false, false);

                }

                if (item.m_Quality > 0) {
                    itemBgColor = item.GetProColor();
                } else {
                    itemBgColor = 5658709;
                }

                // The reforge count of each occupied counted slot lowers num.
                if (isTypeEquip(equipPos)) {
                    if (item.m_ReMold < num) {
                        num = item.m_ReMold;
                    }
                }
            } else {
                // A single empty counted slot stops the reforge count from being drawn.
                if (isTypeEquip(equipPos)) {
                    full = false;
                }

                if (equipPos == 14) {
                    CSpriteMgr.GetSpr(23).PaintFrame(
                            g,
                            89,
                            CharacterResPos[i][0],
                            CharacterResPos[i][1], 0);
                    itemBgColor = 5658709;
                } else {
                    CFont.setBitMapFontTpye(g, 7820825, 0, -1);
                    CFont.drawString(
                            g,
                            StringRes.EQUP_POS_TIPS[i],
                            CharacterResPos[i][0] + 9,
                            CharacterResPos[i][1] + 9, 3);
                    itemBgColor = 5658709;
                }
            }

            if (equipPos != 14) {
                COMMON.PaintRectWithCorner(
                        g,
                        CharacterResPos[i][0],
                        CharacterResPos[i][1],
                        18,
                        18,
                        -1,
                        262144,
                        itemBgColor,
                        -1,
                        -1,
                        false, -1);
            }
        }

        // The smallest reforge count is drawn beside slot 14 only when all counted slots are
        // filled and the count is positive.
        if (full && num > 0) {
            CFont.setBitMapFontTpye(g,
                    -4426732, -13032703, -1);
            CFont.drawString(g,
                    "(" + num + ")",
                    CharacterResPos[14][0] + 9 + 4,
                    CharacterResPos[14][1] + 9, 6);
        }

        if (CPackage.s_CurActor.m_type == 0) {
            COMMON.PaintActorEffectInStatePackage(g, CPackage.s_CurActor);
        }
    }

    /**
     * Draws 13 rows of pet attributes starting at CPet.s_targetID. Indexes below 30 are plain
     * values or special formats, and 30 to 32 have their own layout; the rows move 18 pixels each.
     */
    public static void PaintPetAttri(Graphics g) {

        COMMON.paintInforBorder(g, 23, 35, 194, 239, false, null, false, false, null);
        CFont.setBitMapFontTpye(g, 0, -13870883, -1);
        COMMON.PaintGrid(g, 25, 37, 180, 234, 13, new int[]{1, 1});

        int pIndex = CPet.s_targetID;

        for (int i = 0; i < 13; i++) {
            CFont.setBitMapFontTpye(g, 16179625, -13032703, -1);

            // Each row takes the next index, so a window starting at 20 shows indexes 20 to 32.
            if (pIndex < 30) {
                CFont.drawString(g, CPet.PET_ATTRI_STRING[pIndex], 30, i * 18 + 41);

                if (pIndex == 0) {
                    // 宠物品质
                    CFont.drawString(g, CPet.getQualityByValue((int) CPet.s_attriValue[pIndex]), 120, i * 18 + 41, 4);
                } else if (pIndex >= 24 && pIndex < 29) {
                    // Indexes 24 to 28 hold hundredths that are shown as percentages with two
                    // decimals.
                    CFont.drawString(g, Utils.GetPrecisionStr((int) CPet.s_attriValue[pIndex], 2) + "%", 120, i * 18 + 41, 4);
                } else if (pIndex == 2) {
                    // The value at index 2 selects a string by adding 1279 to it.
                    CFont.drawString(g, CGame.getNString((int) CPet.s_attriValue[pIndex] + 1279),
                            120, i * 18 + 41, 4);
                } else {
                    CFont.drawString(g, "" + CPet.s_attriValue[pIndex],
                            120, i * 18 + 41, 4);
                }

                ++pIndex;
            } else if (pIndex >= 30 && pIndex < 33) {
                // Index 32 is drawn as the value at 33 over the value at 32.
                if (pIndex == 32) {
                    CFont.drawString(g, CPet.PET_ATTRI_STRING[pIndex],
                            30, i * 18 + 41);

                    CFont.drawString(g, CPet.s_attriValue[pIndex + 1] + "/" + CPet.s_attriValue[pIndex],
                            120, i * 18 + 41, 4);
                } else {
                    CFont.drawString(g, CPet.PET_ATTRI_STRING[pIndex],
                            30, i * 18 + 41);
                    CFont.drawString(g, "" + CPet.s_attriValue[pIndex],
                            120, i * 18 + 41, 4);
                }

                ++pIndex;
            }
        }
        // The scroll range is the attribute count minus the 13 visible rows.
        COMMON.paintScrollBar(g, 207, 39, 8, 234, CPet.s_targetID, CPet.PET_ATTRI_STRING.length - 13, CPet.s_equipSelectMode);
    }

    /**
     * Draws the pet portrait and name, then five slots, each with its item or, when empty, a label
     * string.
     */
    public void PaintPetEquip(Graphics g) {
        COMMON.PaintRectWithCorner(g, 40, 50, 48, 48, 220, true, 942557518);

        CFont.setFontType((byte) 0);
        g.setColor(16179625);
        CFont.drawString(g, CPet.s_petName, 40 + (48 >> 1), 103, 1);
        CFont.setFontType((byte) 1);

        if (CPackage.s_ShowPet != null && CPackage.s_ShowPet._sprite != null) {
            CPackage.s_ShowPet.PaintSprite(g, 40 + (48 >> 1), 50 + 48 - (48 >> 2));
            CPackage.s_ShowPet.UpdateSpriteAnim();
            // The clip is reset after the sprite, because sprite painting can leave a smaller
            // clip.
            g.setClip(0, 0, 240, 320);
        }

        for (int i = 0; i < 5; ++i) {
            CItem item = GetItem(i);
            // An item is drawn at its own m_Pos. A stored item whose position is outside 0 to 4 is
            // not drawn, and its slot gets no label.
            if (item != null && item.m_Pos >= 0 && item.m_Pos < 5) {
                item.Paint(g, DEF.PET_EQUIP_CURSOR_POS[item.m_Pos][0] + 3,
                        DEF.PET_EQUIP_CURSOR_POS[item.m_Pos][1] + 1, false, false);
            } else if (item == null) {
                CFont.setBitMapFontTpye(g, 7820825, 0, -1);
                CFont.drawString(g, CGame.getNString(i + 587), DEF.PET_EQUIP_CURSOR_POS[i][0] + 9, DEF.PET_EQUIP_CURSOR_POS[i][1] + 9, 3);
            }
            COMMON.PaintSingleItemBg(g, DEF.PET_EQUIP_CURSOR_POS[i][0], DEF.PET_EQUIP_CURSOR_POS[i][1]);
        }
    }

    /**
     * In market layout it draws a bordered list and a footer text; otherwise it paints the top
     * pack as a plain grid.
     */
    public static void PaintShopOrMarket(Graphics g) {
        if (isInMarketState()) {
            COMMON.paintInforBorder(g, 20, 62, 202, 213, false, "", false);
            CGame.s_TopPack.paintGridAndItem(g, 36, 78, 70, 30, 1, 2);

            CFont.setBitMapFontTpye(g, 16179625, 16179625, -1);

            String text = CGame.getNString(918) + ":";
            // For example, a bag of 60 grids with 12 free shows 48/60.
            String num = CGame.s_MyPackage.m_GridNum - CGame.s_MyPackage.GetFreeGridNum() + "/" + CGame.s_MyPackage.m_GridNum;

            // Shop 888 shows the experience value instead of the bag count.
            if (s_NpcShopId == 888) {
                text = CGame.getNString(1530) + ":";
                num = s_VIPshopCanGetEXP + "";
            }

            CFont.drawString(g, text + num, 240, 280, 24);
        } else {
            CGame.s_TopPack.PaintCommon(g);
        }
    }

    /**
     * Market layout applies in shop mode (package type 2) when the currency is 0, 5 or 6, or is 2
     * in shop 888.
     */
    public static boolean isInMarketState() {
        return CGame.s_StatePackageType == 2
                && (s_GoldType == 0 || s_GoldType == 5
                || s_GoldType == 6 || (s_GoldType == 2 && s_NpcShopId == 888));
    }

    /**
     * Ticket mode is shop mode with currency 12. SetCmpStr and menu 265 then take the sell price
     * from the shop's buy price.
     */
    public static boolean isInTicketState() {
        return CGame.s_StatePackageType == 2 && (s_GoldType == 12);
    }

    /**
     * Lists the server slots that count toward the full-set reforge display in PaintEquip: 0 to 7,
     * 9 and 11.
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
                || pos == 11;
    }



    /**
     * The common grid uses 2-pixel gaps and no odd/even shift.
     */
    public void PaintCommon(Graphics gr){
        paintGridAndItem(gr, m_StartX + 0, m_StartY, 2, 2, 1, 0);
    }

    /**
     * Draws the visible rows: x and y give the origin, w and h the gap beside each 18-pixel grid,
     * and oddEven a shift applied to every grid and the scroll bar. roleRowIndex is not read; the
     * window comes from m_RoleRowIndex.
     */
    public void paintGridAndItem(Graphics g, int x, int y, int w, int h, int roleRowIndex, int oddEven){
        if(m_ShowGridBk){
            int miniItemY = (m_NumRow-4)*20;
            // The border width depends on the sub state: in sub states 59 and 51 the margin is 6
            // on each side, and elsewhere it is 12 on each side.
            if(CGame.GetCurSubState() == 59 || CGame.GetCurSubState() == 51)
                COMMON.paintInforBorder(g, m_StartX - 6, m_StartY - 6, (18+2) * m_NumLine + 6 * 2, (18+2) * m_NumRow + 6 * 2, false, "", false);
            else
                COMMON.paintInforBorder(g, m_StartX - 6 + 0, m_StartY - 6, (18+2) * m_NumLine + 6 * 4, (18+2) * m_NumRow + 6 * 2, false, "", false);

        }

        int lineCount = m_NumLine;
        int rowCount = m_NumRow;
        // The first grid index in view. With 8 grids per row and m_RoleRowIndex = 2, the view
        // starts at grid 16.
        int baseIdx = m_RoleRowIndex * lineCount;
        int idx = 0;
        int bx, by;
        CItem item;
        int bgColor;
        for(int row = 0; row < rowCount; row ++){
            for(int line = 0; line < lineCount; line ++){
                idx = baseIdx + row * lineCount + line;
                // For example, with x = 34, w = 2 and column 3, the grid is drawn at 34 + 20 * 3 =
                // 94.
                bx = x + (w + 18)*line + oddEven;
                by = y + (h + 18)*row + oddEven;
                // Indexes past m_GridNum but below the bag or depot capacity show a lock mark;
                // other packs leave those cells blank.
                if(idx >= m_GridNum){
                    // locked grid
                    if(this == CGame.s_MyPackage && idx < sMaxPackCa || this == CGame.s_DepotPackage && idx < sMaxDepotCa){
                        // draw lock
                        bx += 0;
                        by -= 1;
                        CFont.setBitMapFontTpye(g, -5041, -6924519, -1);
                        CFont.drawString(g, "锁", bx + 9, by + 9, 3);
                        // draw grid background
                        COMMON.PaintRectWithCorner(g, bx + 0, by, 18, 18, 0xffffffff, 7891016, 5658709, 0xffffffff, 0xffffffff, false, 0xffffffff);
                    }
                    continue;
                }
                item = GetItemByLocalPos(idx);
                if(item != null){
                    //set rating color
                    int ratingblue = this.m_IsFake ? item.m_CurStackable - item.m_FakeReduce : item.m_CurStackable;
                    bgColor = item.m_Quality > 0 && (ratingblue > 0) ? item.GetProColor() : 5658709;
                    // paint item
                    if(this.m_HostType == 1 || this.m_HostType == 4){
                        if(this.m_ShowStackble){
                            item.Paint(g, bx, by, item.m_CurStackable, false,item.m_TotalStackable > 1);
                        }
                        else{
                            item.Paint(g, bx, by, 1, false,item.m_TotalStackable > 1);
                        }

                    }else{
                        if(CGame.GetCurSubState() == 59 || CGame.GetCurSubState() == 51){
                        }
                        if (this.m_IsFake) {
                            item.Paint(g, bx, by, item.m_CurStackable - item.m_FakeReduce, false, true);
                        } else {
                            item.Paint(g, bx, by, false, true);
                        }
                    }
                    // Draws the cooldown cover from the item's last use time and cooldown.
                    ShortcutKey.PaintSCutCover_Duration(g, bx, by, System.currentTimeMillis(), item.m_LastUseTime, item.m_CD);
                    paintItemSummary(g, item, bx + 18 + 2, by);
                }else{
                    bgColor = 5658709;

                }
                if(isInMarketState()){
                    COMMON.PaintSingleItemBg(g, bx - oddEven*4, by - oddEven*4, 85,34);
                }
                 // grid background
                bx += 0;
                COMMON.PaintRectWithCorner(g, bx, by, 18, 18, 0xffffffff, 7891016, bgColor, 0xffffffff, 0xffffffff, false, 0xffffffff);
                
            }
        }
        // The trade grids have no scroll bar.
        if(m_HostType == 5 || m_HostType == 6){
            return;
        }

        //paint view scroll bar
        int gridNumber = this.m_GridNum;
        int roleRowCount = 0;
        // The bag and the depot scroll over their whole capacity, so the locked cells can be
        // reached.
        if(this == CGame.s_MyPackage){
            gridNumber = sMaxPackCa;
        }else if(this == CGame.s_DepotPackage){
            gridNumber = sMaxDepotCa;
        }
        roleRowCount = gridNumber / m_NumLine + (this.m_GridNum % m_NumLine == 0? 0:1);
        // The scroll position is the selected row, not the first visible row.
        int curPage = m_CurSelIndex / m_NumLine;
        int scrollHeight = (18 + 2) * m_NumRow;
        if(isInMarketState()){
            scrollHeight = (h + 18) * m_NumRow;
            COMMON.paintScrollBar(g, (x + 0) + 1 + m_NumLine*(w + 18) - oddEven*2,  
                y - oddEven*2,  9, scrollHeight, 
                curPage, roleRowCount);
        }else
        if(CGame.GetCurSubState() == 59 || CGame.GetCurSubState() == 51){
            COMMON.paintScrollBar(g, (x + 0) + m_NumLine*(18 + 2) - 0,  
                y,  9, scrollHeight, 
            curPage, roleRowCount);
        }else{
            COMMON.paintScrollBar(g, (x + 0) + m_NumLine*(18 + 2) + 2,  
                y,  9, scrollHeight, 
            curPage, roleRowCount);
        }
    }

    /**
     * Draws the name and price or count to the right of a grid. It only does so when summaries are
     * on and this is not the bottom pack.
     */
    public final void paintItemSummary(Graphics g, CItem item, int x , int y){
        CFont.setBitMapFontTpye(g, -597591, -10663380, 4);
        String content = "^" + (int) item.m_Quality + item.m_Name + "^" + (int) item.m_Quality;
        int bgWidth = CFont.getCharWidth(' ') * 8;
        int bgHeight = CFont.getStringHight(item.m_Name);

        //the item show the simple message
        if(CPackage.s_isShowItemSummary && this != CGame.s_BottomPack ){
            // Only the selected item gets the full name width for scrolling; others scroll inside
            // an 8-space box.
            if(item == s_CurSelItem){
                COMMON.DrawPageRollRToL(g, content, CFont.getStringWidth(item.m_Name), x, y, bgWidth, bgHeight, false, true, 0);
            }else{
                COMMON.DrawPageRollRToL(g, content, bgWidth, x, y, bgWidth, bgHeight, false, true, 0);
            }

            int infoCursor = y + bgHeight;

            // In trade mode (5) a stack count is shown; in other modes the currency frame 44 +
            // s_GoldType and the buy price are shown.
            if(CGame.s_StatePackageType == 5 && item.m_CurStackable > 1){
                //string + int
                content = CGame.getNString(1102) + (int) item.m_CurStackable;
                CFont.drawString(g, content, x, infoCursor, 0);
            }else if(CGame.s_StatePackageType != 5){
                //paint the gold type and the price
                bgWidth = CGame.s_sprUi.GetFrameWidth(44);
                CGame.s_sprUi.PaintFrame(g, 44 + s_GoldType, x, infoCursor, 0);
                x += bgWidth;
                CFont.drawString(g, "" + item.m_BuyPrice, x, infoCursor, 0);
            }
        }
    }

    /**
     * On the confirm key, a left soft-key touch or a repeated touch, it acts on the selection.
     * Otherwise it moves the cursor with the type's handler and returns that handler's edge code.
     */
    public int UpdateCursor(boolean isUpdate){
        int opResult = 0;
        if(CGame.isKeyPressed(196608) ||
           CGame.updateLeftSoftKeyTouchRect() ||
            CGame.b_touchMenuChoosed){
            if(s_CurSelItem != null){
                // Empty stacks, and stacks with every unit reserved, ignore the confirm.
                if(s_CurSelItem.m_CurStackable <= 0)
                    return opResult;
                else if(m_IsFake && (s_CurSelItem.m_CurStackable - s_CurSelItem.m_FakeReduce) <= 0)
                    return opResult;
                // Items of m_Type 3 open the detail panel directly instead of a menu.
                if(s_CurSelItem.m_Type == 3){
                    InitInfor(false, null, null, true);
                }else if(isInMarketState() && s_NpcShopId == 888 && s_ExtraFlag
                        && (s_Tabflag[s_TabIndex] & 1) == 1){
                    // In shop 888, a tab with bit value 1 turns confirm into a scrip request.
                    CGame.s_NetComm.sendScripRequest(4000);
                }else{
                    InitMenu();
                }

                CGame.s_refreshFlag = 3;
            }
            else{
                // An empty equipment slot 14 shows a message when confirmed.
                if(CGame.s_ActivePack.m_Type == 1){
                    if(m_CurSelIndex == 14){
                        CGame.showMessageBox(CGame.getNString(999));
                    }
                }
                else if(this == CGame.s_MyPackage && CGame.s_MyPackage.m_GridNum < sMaxPackCa){
                    // Confirming an empty grid of a bag or depot below capacity offers an
                    // expansion. The input runs from 1 to the grids still missing and ends in
                    // confirm type 27 or 28.
                    InitGetNum(CGame.getNString(1275), 27, 1, sMaxPackCa - CGame.s_MyPackage.m_GridNum, false, true);
                }
                else if(this == CGame.s_DepotPackage && CGame.s_DepotPackage.m_GridNum < sMaxDepotCa){
                    InitGetNum(CGame.getNString(1276), 28, 1, sMaxDepotCa - CGame.s_DepotPackage.m_GridNum, false, true);
                }
            }
        }
        else{
            if(m_Type == 1)
                opResult = UpdateCursorEquip(isUpdate);
            else if(m_Type == 2){
                opResult = UpdateCursorIncrease(isUpdate);
            }else if(m_Type == 3){
                opResult = UpdateCursorPetEquip(isUpdate);
            }
            else
            if(m_Type == 0){
                opResult = UpdateCursorCommon(isUpdate);
            }
            
        }
        return opResult;
    }

    /**
     * Scrolls up one row when the selection has moved above the first visible row, then places the
     * cursor. A negative index is clamped to grid 0 with the view at the top.
     */
    public void CheckRolIndexUp(){
        if(m_CurSelIndex < 0){
            m_CurSelIndex = 0;
            m_RoleRowIndex = 0;
        }
        int curItemIndex = m_CurSelIndex/m_NumLine;
        if(curItemIndex < m_RoleRowIndex){
            CGame.s_refreshFlag = 3;
            m_RoleRowIndex --;
            if(m_RoleRowIndex < 0){
                Utils.debugItem("error? should m_CurSelIndex smaller than zero,  the last logic");
                m_RoleRowIndex = 0;
            }
        }
        SetCursorPos();
    }

    /**
     * Clamps an index past the last grid to the last grid, and then scrolls down one row when the
     * selection falls below the visible rows.
     */
    public void CheckRolIndexDown(){
        if(m_CurSelIndex >= m_GridNum){
            m_CurSelIndex = m_GridNum -1;
            // The first visible row for the clamped case, floored at 0 below.
            m_RoleRowIndex = (m_GridNum-1)/m_NumLine - m_NumRow;
            if(m_RoleRowIndex < 0){
                m_RoleRowIndex = 0;
            }
        }
        int curItemIndex = m_CurSelIndex/m_NumLine;
        int maxRol = m_GridNum/m_NumLine + (m_GridNum % m_NumLine == 0 ? 0 : 1);
        // For example, with 30 grids, 8 per row and 3 rows visible, selecting grid 24 is row 3.
        // Since 3 is at least 0 + 3 and below the 4 rows, the view moves to row 1.
        if(curItemIndex >= m_RoleRowIndex + m_NumRow && curItemIndex < maxRol){
            CGame.s_refreshFlag = 3;
            m_RoleRowIndex ++;
            if(m_RoleRowIndex > m_GridNum/m_NumLine){
                m_RoleRowIndex = m_GridNum/m_NumLine;
                Utils.debugItem("error, over the range ");
            }
        }
        SetCursorPos();
    }

    // returns 0 when the key was handled inside the grid, otherwise the side the cursor leaves by
    public int UpdateCursorCommon(boolean isUpdate){
        getGridRect();
        
        // Key 4112 moves one grid back. From grid 0 it returns 1 instead.
        if(CGame.isKeyPressed(4112)){
            if(m_CurSelIndex == 0){
                return 1;
            }
            // The left column of the trade pack of host 5 returns 3, which hands focus to the
            // other side.
            if(m_HostType == 5 && m_CurSelIndex % m_NumLine == 0){
                return 3;
            }
            m_CurSelIndex -= 1;
            CheckRolIndexUp();
        }
        else if (CGame.isKeyPressed(8256)) {
            // The right column of the trade pack of host 6 returns 4.
            if(m_HostType == 6 && m_CurSelIndex % m_NumLine == m_NumLine - 1){
                return 4;
            }
            m_CurSelIndex += 1;
            CheckRolIndexDown();
        }
        else if (CGame.isKeyPressed(16388)) {
            // From the top row, key 16388 returns 1; otherwise the selection moves a full row
            // back.
            if (m_CurSelIndex < m_NumLine) {
                return 1;
            } else {
                m_CurSelIndex -= m_NumLine;
                CheckRolIndexUp();
                CGame.s_refreshFlag = 3;
            }
        }
        else if (CGame.isKeyPressed(33024)) {
            // Only the very last grid returns 2. Elsewhere the index moves a row on, and
            // CheckRolIndexDown clamps a result past the end to the last grid.
            if (m_CurSelIndex == m_GridNum - 1) {
                return 2;
            } else {
                m_CurSelIndex += m_NumLine;
                CheckRolIndexDown();
                CGame.s_refreshFlag = 3;
            }
        }
        return 0;
    }

    /**
     * For example, client slot 0 maps to server slot 7, and client slot 14 to server slot 14.
     */
    public static int GetEuipPosClient2Sever(int clientPos){
        return EQUIP_POS_CLIENT_TO_SEVER[clientPos];
    }

     /**
      * Returns 0 for key 16388, 1 for 33024, 2 for 4112 and 3 for 8256, or -1 for none of them. A
      * horizontal key pressed together with a vertical one wins, because it is checked second.
      */
     public static int GetCursorDir(){
        int cursorDir = -1;
        if(CGame.isKeyPressed(16388)){
            cursorDir = 0;
        }else if(CGame.isKeyPressed(33024)){
            cursorDir = 1;
        }
        if(CGame.isKeyPressed(4112)){
            cursorDir = 2;
        }else if(CGame.isKeyPressed(8256)){
            cursorDir = 3;
        }
        return cursorDir;
    }

    /**
     * Returns 2 to leave the equipment panel, either by a touch in the listed areas when there is
     * no bottom pack or by a -1 in EQUIP_CURSOR_CONTROL. Otherwise it moves the cursor by the
     * table and returns 0.
     */
    public int UpdateCursorEquip(boolean isUpdate){
         //update cursor by pointer
         if(CGame.s_BottomPack == null &&
            (CGame.pointerInRect(94, 130, 40, 40) ||
             CGame.pointerInRect(94, 230, 40, 40)
             || CGame.pointerInRect(10, 60, 210, 200))){
            return 2;
         }
        //update cursor by key pressed
        int cursorDir = GetCursorDir();
        if(cursorDir == -1){
            return 0;
        }
        // The current slot picks the row and the key picks the column of the table.
        int curSelIndex = EQUIP_CURSOR_CONTROL[m_CurSelIndex][cursorDir];
        if(curSelIndex == -1){
            return 2;
        }
        m_CurSelIndex = curSelIndex;
        SetCursorPos();
        return 0;
    }
     /**
      * Same scheme as UpdateCursorEquip over PET_EQUIPT_CONTORL. Leaving also resets the selection
      * to slot 0.
      */
     public int UpdateCursorPetEquip(boolean isUpdate){
         if(CGame.s_BottomPack == null && (
                 CGame.pointerInRect(95, -3, 40, 40) ||
             CGame.pointerInRect(95, 55, 40, 40)
             || CGame.pointerInRect(15, 145, 210,145))){
            return 2;
         }
        if(m_CurSelIndex <= 0){
            m_CurSelIndex = 0;
        }
        //update cursor by key pressed
        int cursorDir = GetCursorDir();
        if(cursorDir == -1){
            return 0;
        }
        int curSelIndex = PET_EQUIPT_CONTORL[m_CurSelIndex][cursorDir];
        if(curSelIndex == -1){
            m_CurSelIndex = 0;
            return 2;
        }
        m_CurSelIndex = curSelIndex;
        SetCursorPos();
        return 0;
    }

     /**
      * Installs a caller's menu only when the selected grid holds an item, and opens it with sub
      * state 1.
      */
     public void InitMenus(int[] menus){
         if(menus != null && GetItemByLocalPos(m_CurSelIndex) != null){
                s_Menus = null;
                s_Menus = menus;
                s_CurMenuIndex = 0;
                CGame.SetSoftKeys(4, 5);
                if(s_Menus != null){
                    CGame.s_SubStateInPackage = 1;
                }
        }
    }

     /**
      * Picks the menu row for the selected item by package mode, pack type and item kind, then
      * opens it with sub state 1. It returns false without a menu when the grid is empty or a
      * branch refuses; in mode 4 that branch shows a notice.
      */
     public boolean InitMenu() {
        if(GetItemByLocalPos(m_CurSelIndex) == null)
            return false;
        s_Menus = null;
		s_MenusType = MENU_TYPE_NONE;
        // The case labels are the values of CGame.s_StatePackageType.
        switch (CGame.s_StatePackageType) {
			
            case 0:
                if(m_Type == 1){
                    s_Menus = PACK_MENUS[3];
                }
                else{
					if(m_Type == 0){
						// In unbinding selection (sub state 5) only the row for the chosen target
						// is offered.
						if(CGame.s_SubStateInPackage == 5)
						{
							s_Menus = PACK_MENUS[18];
							s_MenusType = 18;
						}
						else
						{
							// Equipment, items with flag 1, and others get different rows. Items
							// with sub type 67108864 or 32768 get the rows that add entry 439.
							if(s_CurSelItem.m_Type == 1){
								s_Menus = PACK_MENUS[6];
							}
							else if(s_CurSelItem.HasFlag((short) 1)){
								if(s_CurSelItem.HasSubType(67108864)
									|| (s_CurSelItem.HasSubType(32768))){
									s_Menus = PACK_MENUS[30];
								}else{
									s_Menus = PACK_MENUS[8];
								}

							}
							else{
								if(s_CurSelItem.HasSubType(67108864)
									 || (s_CurSelItem.HasSubType(32768))){
									s_Menus = PACK_MENUS[29];
								}else{
									s_Menus = PACK_MENUS[7];
								}

							}
						}
					}
				}
				// Adds entry 474 just before the last entry. For example, {67, 225, 227, 63, 44}
				// becomes {67, 225, 227, 63, 474, 44}.
				if(s_CurSelItem.HasSubType(2)){
					// append one entry and move it before the last one
					if(s_Menus.length < 1){
						return false;
					}
					
					int[] temp = new int[s_Menus.length + 1];
					for(int i = 0; i< temp.length; ++i){
						if(i < s_Menus.length){
							temp[i] = s_Menus[i];
						}
						else{
							temp[i] = 474;
						}
					}
					int tempMenu = temp[temp.length - 1];
					temp[temp.length - 1] = temp[temp.length - 2];
					temp[temp.length - 2] = tempMenu;
					s_Menus = temp;
				}
				// Adds entry 473 the same way. After 474 it gives {…, 63, 474, 473, 44}.
				if(s_CurSelItem.HasSubType(65536)){
					// append one entry and move it before the last one
					if(s_Menus.length < 1){
						return false;
					}
					
					int[] temp = new int[s_Menus.length + 1];
					for(int i = 0; i < temp.length; ++i){
						if(i < s_Menus.length){
							temp[i] = s_Menus[i];
						}
						else{
							temp[i] = 473;
						}
					}
					int tempMenu = temp[temp.length - 1];
					temp[temp.length - 1] = temp[temp.length - 2];
					temp[temp.length - 2] = tempMenu;
					s_Menus = temp;
				}
                break;
            case 1:
                if(m_Type == 1){
                    s_Menus = PACK_MENUS[0];
                }
                 break;
            // In a shop, the own bag (host 0) can sell only when selling is allowed and the
            // currency is not 0. Shop grids offer buying unless buying is banned or a shop 888 tab
            // with flag bit 1 is open.
            case 2:
                if(m_HostType == 0){
                    if(s_GoldType == 0){
                        s_Menus = PACK_MENUS[0];
                    }else if(s_CanSell){
                        s_Menus = PACK_MENUS[1];
                    }
                    else
                        s_Menus = PACK_MENUS[0];
                }else{
                    if(s_BanBuy){
                        s_Menus = PACK_MENUS[0];
                        break;
                    }
                    if(s_NpcShopId == 888){
                        if(s_ExtraFlag && ((s_Tabflag[s_TabIndex]&0x01) == 1)){
                            s_Menus = PACK_MENUS[0];
                        }else{
                            s_Menus = PACK_MENUS[2];
                        }
                    }else{
                        if(s_GoldType == 0){
                            s_Menus = PACK_MENUS[17];
                        }else
                            s_Menus = PACK_MENUS[2];
                    }
                }
                break;
            // On the board screen, bag items of sub type 67108864 are view-only in mode 9. Other
            // items get row 15, which offers putting them on the board.
            case 3:
                if(CGame.s_ActivePack == CGame.s_MyPackage){
                    if(s_CurSelItem.HasSubType(67108864)){
                        if(s_IncreaseType == 9)
                            s_Menus = PACK_MENUS[0];
                        else
                            s_Menus = PACK_MENUS[15];
                    }
                    else if(s_CurSelItem.HasSubType(134217728)){
                        s_Menus = PACK_MENUS[0];
                    }else{
                        s_Menus = PACK_MENUS[15];
                    }
                }else{
                    if(CGame.s_ActivePack == CGame.s_MyPackage){
                        if(s_CurSelItem.HasSubType(67108864)){
                            s_Menus = PACK_MENUS[25];
                        }
                        else if(s_CurSelItem.HasSubType(134217728)){
                            s_Menus = PACK_MENUS[0];
                        }else{
                            s_Menus = PACK_MENUS[15];
                        }
                    }else{// select item from other pack
                        // For items on the board, virtual items get row 23, items of sub type
                        // 67108864 get row 26, and other items get row 16.
                        if(s_IncreaseType == 9){
                            if(GetItem(m_CurSelIndex).isVirtualItem()){
                                s_Menus = PACK_MENUS[23];
                            }else if(s_CurSelItem.HasSubType(67108864)){
                                s_Menus = PACK_MENUS[26];
                            }
                            else{
                                 s_Menus = PACK_MENUS[16];
                            }
                        }else    if(s_IncreaseType == 8 || s_IncreaseType == 7){
                            if(GetItem(m_CurSelIndex).isVirtualItem()){
                                s_Menus = PACK_MENUS[23];
                            }else if(s_CurSelItem.HasSubType(67108864)){
                                s_Menus = PACK_MENUS[26];
                            }
                            else{
                                 s_Menus = PACK_MENUS[16];
                            }
                        }else  {
                            if(s_CurSelItem.HasSubType(67108864)){
                                s_Menus = PACK_MENUS[26];
                            }
                            else{
                                s_Menus = PACK_MENUS[16];
                            }
                        }
                    }
                }
                break;
            // The repair mode accepts only equipment; any other item gets a notice and no menu.
            case 4:
                if(s_CurSelItem.m_Type == 1){
                    s_Menus = PACK_MENUS[9];
                }else{
                    InitRemind(CGame.getString(237), 0);
                    return false;
                }
                break;
            // In a trade, the grid of host 5 gets row 11 and other grids get row 10, but only at
            // step 0. Later steps are view-only.
            case 5:{
                if(s_TransStep == 0){
                    if(m_HostType == 5)
                        s_Menus = PACK_MENUS[11];
                    else
                        s_Menus = PACK_MENUS[10];
                } else {
                    s_Menus = PACK_MENUS[0];
                }
            }break;
            // In the depot, the bag's grids get row 12 and the depot's grids row 13.
            case 6:
                if(CGame.s_ActivePack == CGame.s_MyPackage){
                    s_Menus = PACK_MENUS[12];
                }else{
                    s_Menus = PACK_MENUS[13];
                }
                break;
            case 7:
                if(m_Type == 3){
                    s_Menus = PACK_MENUS[0];
                }
                break;
            // In pet mode, pet slots get row 3, and bag items are split by equipment, flag 1 and
            // others, in the same way as in mode 0.
            case 8:{
                if(m_Type == 3){
                    s_Menus = PACK_MENUS[3];
                }else if(m_Type == 0){
                    if(s_CurSelItem.m_Type == 1){
                        s_Menus = PACK_MENUS[6];
                    }
                    else if(s_CurSelItem.HasFlag((short) 1)){
                        s_Menus = PACK_MENUS[8];
                    }
                    else{
                        s_Menus = PACK_MENUS[7];
                    }
                }
            }break;
            case 9:{
                if(CGame.s_ActivePack == CGame.s_MyPackage){
                    s_Menus = PACK_MENUS[19];
                }
            }break;
            default:
                break;
        }
        // This tail runs for every mode that did not return early, so a mode with no matching row
        // still returns true but stays in the current sub state.
        s_CurMenuIndex = 0;
        CGame.SetSoftKeys(4, 5);
        if(s_Menus != null){
            CGame.s_SubStateInPackage = 1;
        }
        return true;
    }


    /**
     * Returns, creates or resets the shared pack for type 0 (own bag), 1 (worn equipment), 2
     * (depot), 3 (pet equipment) or 4 (pet tools). With isCreate false it returns the stored pack.
     * With true it builds a missing pack or clears an existing one and, for types 0, 2 and 4, sets
     * its grid count to pageNum. Other types return null.
     */
    public static CPackage GetPackByType(final byte type,boolean isCreate,int pageNum)
    {
    	if (type == 0)
    	{
            // For the bag only, a missing pack is built even when isCreate is false.
            if(!isCreate && CGame.s_MyPackage != null)
            {
                return CGame.s_MyPackage;
            }
            else if(CGame.s_MyPackage == null)
            {
                CGame.s_MyPackage = new CPackage(0, pageNum,0, CGame.getNString(918));
                CGame.s_MyPackage.SetPos(3, 8, 34, 220-32);
            }
            else
            {
                CGame.s_MyPackage.Clear();
                CGame.s_MyPackage.m_GridNum = pageNum;
            }
            return CGame.s_MyPackage;
        }
        else if(type == 1)
        {
            if(!isCreate)
            {
            	return CGame.s_MyEquipPack;
            }
            else if(CGame.s_MyEquipPack == null)
            {
            	// The equipment pack always has 15 client slots, whatever pageNum is.
            	CGame.s_MyEquipPack = new CPackage(1, 15,0);
				CGame.s_MyEquipPack.InitTouchRect();

			}
            else
            {
            	CGame.s_MyEquipPack.Clear();
            }
            return CGame.s_MyEquipPack;
        }
        else if(type == 2)
        {
            if(!isCreate)
            {
                return CGame.s_DepotPackage;
            }
            else if(CGame.s_DepotPackage == null)
            {
                CGame.s_DepotPackage = new CPackage(0, pageNum,7, CGame.getNString(639));
            }
            else
            {
                CGame.s_DepotPackage.Clear();
                CGame.s_DepotPackage.m_GridNum = pageNum;
            }
            return CGame.s_DepotPackage;
        }
        else if(type == 3)
        {
            if(!isCreate)
            {
                return CGame.s_PetEquipPack;
            }
            else if(CGame.s_PetEquipPack == null)
            {
                CGame.s_PetEquipPack = new CPackage(3, 3, 0);
            }
            else
            {
                CGame.s_PetEquipPack.Clear();
            }
            return CGame.s_PetEquipPack;
        }
        else if(type == 4)
        {
            if(!isCreate)
            {
                return CGame.s_PetToolPackage;
            }
            else if(CGame.s_PetToolPackage == null)
            {
                CGame.s_PetToolPackage = new CPackage(0, pageNum, 0);
                CGame.s_PetToolPackage.SetPos(3, 8, 34, 188);
            }
            else
            {
                CGame.s_PetToolPackage.Clear();
                CGame.s_PetToolPackage.m_GridNum = pageNum;
            }
            return CGame.s_PetToolPackage;
        }

        return  null;
    }

	/**
	 * Ends a pending item request: it redraws, re-places the cursor, closes a wait box shown on
	 * the package screen and forgets s_CurExeItem.
	 */
	public static void ClearExeItem()
	{
	    CGame.s_refreshFlag = 3;
        if(CGame.s_ActivePack!=null)
        {
            CGame.s_ActivePack.SetCursorPos();
        }
        if(CGame.isShowingWait() && CGame.CurSubStateIs(47)){
        	CGame.endWait();
        	CGame.s_SubStateInPackage = 0;
        }
		s_CurExeItem = null;
	}

    /**
     * True when the active pack belongs to a shop host (1 or 4).
     */
    public static boolean IsInShopPack(){
        if (CGame.s_ActivePack != null
        && (CGame.s_ActivePack.m_HostType == 1
            || CGame.s_ActivePack.m_HostType == 4))
        {
            return true;
        }

        return false;
    }

	/**
	 * Builds s_CmpStr and adds level, price and, for equipment, slot and job text to s_NameExtr.
	 * The ^r wrappers mark a requirement or price the player does not meet.
	 */
	public static void SetCmpStr()
	{
		if( s_CurSelItem != null)
		{
            if( s_CurSelItem.m_Type != 1)
            {
                // Items of sub type 32 with exactly one expand value show that value after a label
                // instead of the description.
                if(s_CurSelItem.m_Type == 0
                    &&s_CurSelItem.HasSubType(32)
                    && s_CurSelItem.m_ExpandData.length==1)
                {
                    s_CmpStr = CGame.getNString(1001)+s_CurSelItem.m_ExpandData[0];
                }
                else
                {
                    s_CmpStr = s_CurSelItem.m_Descp;
                }

                // A level need above the player's level is wrapped in ^r.
                if(s_CurSelItem.m_UseMinLv>0)
                {
                    String str = s_CurSelItem.m_UseMinLv + CGame.getNString(321);
                    if(s_CurSelItem.m_UseMinLv > CGame.s_MainChar.m_Level){
                        s_NameExtr += (" ^r"+str+"^r");
                    }
                    else{
                        s_NameExtr += (" "+ str);
                    }
                }
                // In shops the price is marked with ^r when the balance in the shop's currency is
                // below it.
                if(IsInShopPack())
                {
                    if( (s_GoldType==0 && CPlayer.s_RmbGold<s_CurSelItem.m_BuyPrice)||(s_GoldType==5 && s_OtherGold<s_CurSelItem.m_BuyPrice)||(s_GoldType==6 && s_OtherGold<s_CurSelItem.m_BuyPrice)||
                        (s_GoldType==2 && CPlayer.s_Gold<s_CurSelItem.m_BuyPrice))
                    {
                        s_NameExtr += ("^r" + CGame.getNString(1002) + s_CurSelItem.m_BuyPrice + "^r");
                    }
                    else
                    {
                        s_NameExtr += CGame.getNString(1002) + s_CurSelItem.m_BuyPrice;
                    }

                    // The sell price is shown only for the active bottom pack and not for sub type
                    // 1073741824.
                    if( s_CurSelItem.m_SellPrice>0 && s_CurSelItem.m_SubType != 1073741824 && CGame.s_ActivePack == CGame.s_BottomPack ){
                        s_NameExtr += ( CGame.getNString(1003) + s_CurSelItem.m_SellPrice );
                    }
                }
                // In ticket mode, ticket items take the shop's buy price as their sell price
                // before it is shown.
                if(isInTicketState() && s_CurSelItem.m_SubType == 1073741824
                    && CGame.s_ActivePack == CGame.s_BottomPack)
                {
                    CItem temp = CGame.s_TopPack.GetItemById(s_CurSelItem.m_DefId);
                    if(temp != null){
                        s_CurSelItem.m_SellPrice = temp.m_BuyPrice;
                    }
                    if( s_CurSelItem.m_SellPrice>0 ){
                        s_NameExtr += ( CGame.getNString( 1003 )+ s_CurSelItem.m_SellPrice );
                    }
                }
            }
            else
            {
            	// Equipment rebuilds the title from the start, then adds the enhancement level,
            	// the reforge count and the slot count.
            	s_NameExtr = s_CurSelItem.GetWuXingStr(true)+"^"+s_CurSelItem.m_Quality+s_CurSelItem.m_Name+"^"+s_CurSelItem.m_Quality;

                if(s_CurSelItem.m_IncreaseLv > 0)    s_NameExtr += ("+"+s_CurSelItem.m_IncreaseLv);
                if(s_CurSelItem.m_ReMold > 0)
                    s_NameExtr += ( " "+CGame.getNString(1161)+"^r" +s_CurSelItem.m_ReMold+"^r");

                s_NameExtr += (" ^b"+s_CurSelItem.m_slotCount+"^b"+CGame.getNString(1163));
                String temp=CGame.getString(0, Config.JOBStr[s_CurSelItem.m_Job]);
                String tmpStr = " "+s_CurSelItem.m_UseMinLv+ CGame.getNString(321);

	            // 如果为宠物装备, 不显示 "装备类型"
	            if ( !s_CurSelItem.isPetEquip() )
                {
                    // Job 4 matches every job; any other job different from the player's job is
                    // wrapped in ^r.
                    if( s_CurSelItem.m_Job!=CGame.s_MainChar.m_Job && s_CurSelItem.m_Job!=4){
                        s_NameExtr += (" ^r"+temp+"^r");
                    }
                    else{
                        s_NameExtr += (" "+temp);
                    }
	            } // end if ( !s_CurSelItem.isPetEquip () )

                if(s_CurSelItem.m_UseMinLv > CGame.s_MainChar.m_Level && !s_CurSelItem.isPetEquip()){
                    s_NameExtr += ( "^r"+tmpStr+"^r" );
                }
                else{
                    s_NameExtr += (tmpStr );
                }

                // The comparison target is the equipment worn in the same slot. When it is null,
                // no differences are listed.
                CItem temp2 = GetCmpRigItem( s_CurSelItem );
                // 输出属性对比
                if(temp2 != null){
                    // Each of the 37 properties adds a difference string, and properties that are
                    // equal add nothing.
                    for(int i=0; i<37; i++){
                        s_CmpStr += GetCmpColorString(temp2, s_CurSelItem, 0, i, true);
                    }
                }
                if(IsInShopPack())
                {
                    if( (s_GoldType==0 && CPlayer.s_RmbGold<s_CurSelItem.m_BuyPrice)||(s_GoldType==5 && s_OtherGold<s_CurSelItem.m_BuyPrice)||(s_GoldType==6 && s_OtherGold<s_CurSelItem.m_BuyPrice)||
                        (s_GoldType==2 && CPlayer.s_Gold<s_CurSelItem.m_BuyPrice))
                    {
                        s_NameExtr += ("^r" + CGame.getNString(1002) + s_CurSelItem.m_BuyPrice + "^r" );
                    }
                    else
                    {
                        s_NameExtr += CGame.getNString(1002) + s_CurSelItem.m_BuyPrice;
                    }
                    if( s_CurSelItem.m_SellPrice>0 && s_CurSelItem.m_SubType != 1073741824 && CGame.s_ActivePack == CGame.s_BottomPack ){
                        s_NameExtr +=( CGame.getNString(1003) + s_CurSelItem.m_SellPrice );
                    }
                }
                if(isInTicketState() && s_CurSelItem.m_SubType == 1073741824
                        && CGame.s_ActivePack == CGame.s_BottomPack)
                {
                    CItem topItem = CGame.s_TopPack.GetItemById(s_CurSelItem.m_DefId);
                    if(topItem != null){
                        s_CurSelItem.m_SellPrice = topItem.m_BuyPrice;
                    }
                    if( s_CurSelItem.m_SellPrice>0 ){
                        s_NameExtr +=( CGame.getNString(1003) + s_CurSelItem.m_SellPrice );
                    }
                }
            }
		}
	}

	/**
	 * Describes dst minus src for one property. For example, src 10 and dst 14 with bShowName true
	 * give "^g" + name + ":" + up arrow + "4^g ". A drop uses ^r and the down arrow, and no
	 * difference gives "".
	 */
	static String GetCmpColorString( CItem src_i, CItem dst_i, int prev_v, int prop, boolean bShowName )
	{
	    int srcV = (src_i!=null)?src_i.GetProp(prop):0;
		int dstV = (dst_i!=null)?dst_i.GetProp(prop):0;
		int diff = dstV - srcV, ch;
        String str = "";

		if( diff == 0 ) return "";
		ch = (diff>0) ? 8593 : 8595;	// 上箭头 / 下箭头

		if (bShowName == true) {
			str = StringRes.UNIT_ATTR_STR[prop];
			str += ":";
		}

		if( diff > 0 )
		{
            if( bShowName )str ="^g"+str+((char)ch)+Math.abs(diff)+"^g ";
			else str = ("^g"+((char)ch)+Math.abs(diff)+"^g ");
		}
		else
		{
            if( bShowName )str ="^r"+str+((char)ch)+Math.abs(diff)+"^r ";
			else str = ("^r"+((char)ch)+Math.abs(diff)+"^r ");
		}

		return str;
	}

    /**
     * Returns the worn item in the selected equipment's slot, or s_DummyItem when the slot or its
     * pack is empty, so every property of the new item shows as a gain. It returns null for
     * non-equipment, or when the screen does not match the item: pet equipment needs mode 8 and
     * other equipment needs mode 0.
     */
    static CItem GetCmpRigItem( CItem item ){
        CItem cmpItem = null;
		if ( item != null && item.m_Type == 1) {
			// The mode check reads s_CurSelItem rather than item; SetCmpStr passes s_CurSelItem,
			// so the two agree.
			if( (s_CurSelItem.isPetEquip() && CGame.s_StatePackageType != 8) ||
					(!s_CurSelItem.isPetEquip() && CGame.s_StatePackageType != 0) )
				return null;

			byte pos = item.m_EquipPos;
			CPackage armorPack = CGame.s_MyEquipPack;

			if ( item.isPetEquip() )
				armorPack = CGame.s_PetEquipPack;

			if (armorPack == null) {
				cmpItem = s_DummyItem;
			} else {
				// m_EquipPos is a server slot, so pac is true and no conversion is done.
				cmpItem = armorPack.GetItem(pos, true);
				if (cmpItem == null) {
					cmpItem = s_DummyItem;
				}
			}
        }
        return cmpItem;
    }

    /**
     * Adds reminder 1 for the first piece of durable equipment (total above 1) at 10% or less. For
     * example, 9 of 100 or 10 of 99 (1000 / 99 = 10). Below level 30 it also shows a pop box. When
     * no piece is that low, the reminder is removed.
     */
    public void MyEquipDueRemind(){
        for( int i=0; i<m_GridNum; i++ )
        {
            CItem item = GetItem(i);
            if(item != null && item.m_TotalDue>1){
                if(item.m_CurDue*100/item.m_TotalDue <= 10){
                    CGame.AddRemind( 1 );
                    if( CGame.s_MainChar.m_Level <30 ){
                        CPopBox.AddBox(215, 67, 180, 2, 5000, CGame.getString( 393 ));
                    }
                    return;
                }
            }
		}
		CGame.RemoveRemind( 1 );
    }

    /**
     * Builds m_ItemPosMap so local indexes 0, 1, 2 … point at the occupied grids that pass
     * s_ShowFlag, in grid order. For example, matches at grids 2 and 5 give {0→2, 1→5}. With
     * s_ShowFlag null the map stays empty.
     */
    public void filterIncrePackage(){
        m_ItemPosMap = new Hashtable();
        boolean s = false;
        if(s_ShowFlag != null){
            int sub = 0;
            
            for(int i=0; i<m_GridNum; i++){
                CItem item = GetItem(i);
                if(item != null){

                    for(int j=0; j<s_ShowFlag.length; j++){
                        if(s_RceiveType == 0){
                            s = item.HasSubType(s_ShowFlag[j]);
                        }
                        else{
                            s = item.OlnySubType(s_ShowFlag[j]);
                        }
                        if(s == true){
                            break;
                        }
                    }
                    if(s == false){
                        continue;
                    }
                    m_ItemPosMap.put(new Integer(sub), new Integer(i));
                    sub++;
                }
            }
        }

    }
    public static void InitInfor(boolean bIsAttribDiff, CItem cur_i, CItem exe_i)
    {
    	InitInfor(bIsAttribDiff, cur_i, exe_i, false);
    }

    /**
     * Sets the row count of the detail panel. For attribute differences it wraps CItem.s_Infor to
     * a width of 130; otherwise it reads the selected item's row count, and returns early with no
     * selection.
     */
    public static void InitInfor(boolean bIsAttribDiff, CItem cur_i, CItem exe_i, boolean isInPackage){
        s_IsAttribDiff = bIsAttribDiff;
        s_StartInforRow = 0;

        if( s_IsAttribDiff )
        {
            s_MaxInforRows = FontSprite.WraptextB( CItem.s_Infor, 130, 0)[0];
        }
        else
        {
            if(s_CurSelItem == null )
            {
                return;
            }
            s_MaxInforRows = s_CurSelItem.GetInforRows();
        }

        // At most 8 rows are shown at once; longer text scrolls.
        s_CurDisInforRow = s_MaxInforRows > 8 ? 8 : s_MaxInforRows;

        // Opened from a pack, the panel switches to sub state 2.
        if(isInPackage){
        	CGame.s_SubStateInPackage = 2;
        	CGame.SetSoftKeys( 4 ,5 );
        }
        ItemInfoSlip.resetPosition();
        CGame.s_refreshFlag = 3;
    }

    /**
     * Centres the panel when iX is 0 or iY is -1. The height grows with the visible rows: 8 rows
     * give 39 + 9 * 13 = 156, so a centred panel starts at ((240 - 140) >> 1, (320 - 156) >> 1) =
     * (50, 82).
     */
    public static void PaintInfor(Graphics g, int iX, int offX, int iY, boolean withSb)
    {
        int iW = 140;
        int iH = 39 + (s_CurDisInforRow+1)*13;
        int y0, x0;

        if( iX == 0 ) x0 = (240-iW)>>1;
        else  x0 = iX;

        if( iY == -1 ){
            y0 = (320-iH)>>1;
        }
        else  y0 = iY;

        if(s_IsAttribDiff){
            COMMON.paintInforBorder(g,x0, y0, iW, iH, true, CGame.getNString(1018), true);
        }
        else{
            // s_CheckItemId marks which item the panel is showing.
            s_CheckItemId = s_CurSelItem.m_DefId;
            COMMON.paintInforBorder(g,x0, y0, iW, iH, true, "", true);

            //显示物品名称
            s_CurSelItem.PaintName(g, x0+offX, y0+2,iW, 21);
        }
        int textX = x0 + 5;		// 偏移.
        int textY = y0 + 21 + 6 + 0;
        sInforAddH = 0;
        CFont.setBitMapFontTpye(g, 16179625, 0, -1);
        // The clip keeps scrolled text inside the panel body. It is reset to the full 240 × 320
        // screen afterwards.
        g.setClip(x0, textY, iW, iH - (0 + 6 + 21));
        int[] strR = FontSprite.WraptextB(CItem.s_Infor, 128, 0);
        // Scrolling shifts the text up 13 pixels per row of s_StartInforRow.
        FontSprite.DrawPageB(g, CItem.s_Infor, strR, textX, textY-(s_StartInforRow)*13+0, 0, 100, 4, false);
        g.setClip(0, 0, 240, 320);
        // The arrows appear only when the text is longer than the view, and each hides at its end
        // of the range.
        if( s_CurDisInforRow < s_MaxInforRows ){
            if(withSb){
                CGame.arraw_UpDown.update();
                if( s_StartInforRow != 0 ){				//  上
                    CGame.arraw_UpDown.draw( g, offX+120, y0 + 39 - 3, 2, 0);
                }
                if( s_StartInforRow != s_MaxInforRows-s_CurDisInforRow ){// 下
                    CGame.arraw_UpDown.draw( g, offX+120, y0 + iH - 13, 0, 0);
                }
            }
            else{
                int arrowW = CGame.s_sprUi.GetFrameWidth(60);
                int arrowH = CGame.s_sprUi.GetFrameHeight(60);
                if( s_StartInforRow != 0 ){				//  上
                    CGame.arraw1.update();
                    CGame.arraw1.draw( g, offX+120+(arrowH>>1), y0 - arrowW, 4, 0);
                }
                if( s_StartInforRow != s_MaxInforRows-s_CurDisInforRow ){// 下
                    CGame.selectArraw1.update();
                    CGame.selectArraw1.draw( g, offX+120+(arrowH>>1), y0 + iH, 4, 0);
                }
            }
        }
    }

    /**
     * Closes the panel on either close key or a border touch, then handles scrolling in the same
     * frame.
     */
    public static void UpdateInfor()
    {
    	if(CGame.isKeyPressed(196608))
        {
            CGame.s_SubStateInPackage = 0;
        	s_CheckItemId = 0;	// active is false.
        }
        else if(CGame.isKeyPressed(262144) || CGame.getInforBorderTouchAction())
        {
            CGame.s_SubStateInPackage = 0;
			s_CheckItemId = 0;	// active is false.
			CGame.isInPopMenuSeeItem = false;	
        }
        UpdateItemInfor(false);
    }

    /**
     * Scrolls the info rows one at a time. The full view uses keys 2048 and 1024 and touch areas
     * that depend on the sub state; the small view uses keys 16388 and 33024.
     */
    public static void UpdateItemInfor(boolean isFullInfor)
    {
        boolean bKeyUp = false, bKeyDown = false;
        int x, lowY, upY;

        if( CGame.GetCurSubState() == 51 ){
            x = 0;
            lowY = 200;
            upY = 80;
        }
        else {
            x = 105;
            lowY = 235;
            upY = 65;
        }

        if( isFullInfor )
        {
            bKeyUp = CGame.isKeyPressed(2048) || CGame.pointerInRect(x, upY, 50, 50);
            bKeyDown = CGame.isKeyPressed(1024) || CGame.pointerInRect(x, lowY, 50, 50);
        }
        else
        {
			bKeyUp = CGame.isKeyPressed(16388) || CGame.pointerInRect(100, 80, 50, 50);
			bKeyDown = CGame.isKeyPressed(33024) || CGame.pointerInRect(100, 200, 50, 50);
        }
        
        // The start row stays in range: with 12 rows and 8 shown, it goes from 0 to at most 4.
        if( bKeyUp ){
            if( s_StartInforRow > 0 )
            {
                s_StartInforRow --;
                if( s_StartInforRow < 0 ){
                    s_StartInforRow = 0;
                }
            }
        }
        else if( bKeyDown ){
            if( s_CurDisInforRow < s_MaxInforRows ){
                s_StartInforRow++;
                if( s_StartInforRow + s_CurDisInforRow > s_MaxInforRows ){
                    s_StartInforRow = s_MaxInforRows - s_CurDisInforRow ;
                }
            }
        }
    }



	/**
	 * Fills the label ids and values for one attribute tab of player: 0 has 16 rows, 1 has 31 and
	 * 2 has 4. It sets the page height and goes back to the top row.
	 */
	public static void InitAttribute(CPlayer player, byte sel) {
		s_CurActor = player;
		switch (sel) {
		case 0:
			s_showAttr = new int[16];
			s_showAttrVal = new String[16];
			// The first 14 labels are consecutive ids from 1314; the last two are fixed.
			for (int j = 0; j < s_showAttr.length - 2; j++)
				s_showAttr[j] = 1314 + j;
			s_showAttr[16 - 2] = 1528;
			s_showAttr[16 - 1] = 1529;
			int t = 0;
			s_showAttrVal[t++] = StringRes.NATION_NAME[player.m_Nation];
			switch (player.m_Job) {
			case 0:
				s_showAttrVal[t++] = CGame.getString(0, 152);
				break;
			case 1:
				s_showAttrVal[t++] = CGame.getString(0, 153);
				break;
			case 2:
				s_showAttrVal[t++] = CGame.getString(0, 154);
				break;
			case 3:
				s_showAttrVal[t++] = CGame.getString(0, 155);
				break;
			}
			s_showAttrVal[t++] = player.m_FactionName;
			s_showAttrVal[t++] = "" + player.m_Level;
			s_showAttrVal[t++] = "" + player.m_vipLevel;
			s_showAttrVal[t++] = player.m_UnionJob;
			s_showAttrVal[t++] = "" + player.m_Tili;
			s_showAttrVal[t++] = "" + player.m_Wuxun;
			s_showAttrVal[t++] = "" + player.m_GuidOffer;
			s_showAttrVal[t++] = "" + player.m_kudos;
			s_showAttrVal[t++] = "" + player.m_WulinSW;
			s_showAttrVal[t++] = "" + player.m_PKCrimePoint;
			s_showAttrVal[t++] = "" + player.m_Exp;
			s_showAttrVal[t++] = "" + player.m_MaxExp;
			s_showAttrVal[t++] = "" + player.m_SaveExp;
			if (player.m_Maridian == 0)
				s_showAttrVal[t++] = "无";
			else
				s_showAttrVal[t++] = ""
						+ CGame.getNString(1535 + player.m_Maridian - 1);
			break;

		case 1:
			s_showAttr = new int[31];
			s_showAttrVal = new String[31];
			for (int j = 0; j < s_showAttr.length; j++)
				s_showAttr[j] = 1328 + j;
			// Current HP and MP are capped at their maxima from m_Properties[14] and [15] before
			// being shown.
			int hp = player.m_CurHp > player.m_Properties[14] ? player.m_Properties[14]
					: player.m_CurHp;
			int mp = player.m_CurMp > player.m_Properties[15] ? player.m_Properties[15]
					: player.m_CurMp;
			t = 0;
			s_showAttrVal[t++] = "" + hp + "/" + player.m_Properties[14];
			s_showAttrVal[t++] = "" + mp + "/" + player.m_Properties[15];
			s_showAttrVal[t++] = "" + player.m_CurAngryValue + "/"
					+ player.m_MaxAngryValue;
			s_showAttrVal[t++] = "" + player.m_Properties[30];
			s_showAttrVal[t++] = "" + player.m_Properties[31];
			s_showAttrVal[t++] = "" + player.m_Properties[26];
			s_showAttrVal[t++] = "" + player.m_Properties[27];
			s_showAttrVal[t++] = "" + player.m_Properties[28];
			s_showAttrVal[t++] = "" + player.m_Properties[29];
			s_showAttrVal[t++] = "" + player.m_Properties[0];
			s_showAttrVal[t++] = "" + player.m_Properties[1];
			s_showAttrVal[t++] = "" + player.m_Properties[2];
			s_showAttrVal[t++] = "" + player.m_Properties[3];
			s_showAttrVal[t++] = "" + player.m_Properties[4];
			s_showAttrVal[t++] = "" + player.m_Properties[5];
			s_showAttrVal[t++] = "" + player.m_Properties[6];
			s_showAttrVal[t++] = "" + player.m_Properties[7];
			s_showAttrVal[t++] = "" + player.m_Properties[8];
			s_showAttrVal[t++] = "" + player.m_Properties[9];
			s_showAttrVal[t++] = "" + player.m_Properties[10];
			s_showAttrVal[t++] = "" + player.m_Properties[11];
			s_showAttrVal[t++] = "" + player.m_Properties[12];
			s_showAttrVal[t++] = "" + player.m_Properties[13];
			s_showAttrVal[t++] = Utils.GetPrecisionStr(player.m_Properties[20], 2) + "%";
			s_showAttrVal[t++] = Utils.GetPrecisionStr(player.m_Properties[19], 2) + "%";
			s_showAttrVal[t++] = Utils.GetPrecisionStr(player.m_Properties[21], 2) + "%";
			s_showAttrVal[t++] = Utils.GetPrecisionStr(player.m_Properties[17], 2) + "%";
			s_showAttrVal[t++] = Utils.GetPrecisionStr(player.m_Properties[18], 2) + "%";
			s_showAttrVal[t++] = Utils.GetPrecisionStr(player.m_Properties[23], 2) + "%";
			s_showAttrVal[t++] = Utils.GetPrecisionStr(player.m_Properties[24], 2) + "%";
			s_showAttrVal[t++] = Utils.GetPrecisionStr(player.m_Properties[25], 2) + "%";
			break;
		case 2:
			s_showAttr = new int[4];
			s_showAttrVal = new String[4];
			for (int j = 0; j < s_showAttr.length; j++)
				s_showAttr[j] = 1359 + j;
			t = 0;
			s_showAttrVal[t++] = "" + player.m_Properties[35];
			s_showAttrVal[t++] = "" + player.m_Properties[34];
			s_showAttrVal[t++] = "" + player.m_Properties[33];
			s_showAttrVal[t++] = "" + player.m_Properties[36];
			break;
		}
		if (CGame.s_TopPack != null) {
			attribute_rows = 6;
		} else {
			attribute_rows = 10;
		}
		// The paging helper receives the row count and the page height.
		CGame.InitPages(s_showAttr.length, attribute_rows, 760, 160, false);
		s_AttribRowIndex = 0;
	}

	/**
	 * Draws the tabs, the border, the rows from s_AttribRowIndex, the scroll bar and the choice
	 * bar. It also sets the attribute_x, y, w and h values that UpdateAttribCursor uses for
	 * touches.
	 */
	static public void PaintAttrib(Graphics g) {
		if (CGame.s_TopPack != null) {
			attribute_x = 17;
			attribute_y = 165;
			// The height leaves 2 rows of 20 pixels above the list for the tabs and border.
			attribute_h = (attribute_rows + 2) * 20;
			attribute_w = 195;
		} else {
			attribute_x = 12;
			attribute_y = 60;
			attribute_h = (attribute_rows + 2) * 20;
			attribute_w = 205;
		}
		String[] tabs = new String[ARRT_TAB_NAME.length];
		for (int i = 0; i < tabs.length; i++) {
			tabs[i] = CGame.getNString(ARRT_TAB_NAME[i]);
		}
		if (CGame.s_TopPack == null) {
			COMMON.PaintTabBorder(g, 209, attribute_x - 5, attribute_y - 28,
					18, 3, s_attrSelTabIdx, tabs, 16, false);
		} else {
			COMMON.PaintTabBorder(g, 209, attribute_x - 5, attribute_y - 28,
					18, 3, s_attrSelTabIdx, tabs, 16,
					CGame.s_ActivePack != null ? false : true);
		}

		int tabH = CGame.s_sprUi.GetFrameHeight(209);
		COMMON.paintInforBorder(g, attribute_x - 5, attribute_y - 28 + tabH,
				attribute_w + 20, attribute_h - tabH, false, "", false);
		COMMON.PaintGrid(g, attribute_x, attribute_y, attribute_w,
				attribute_rows * 20, attribute_rows, new int[] { 1, 1 });

		// paint text
		int tempStart = CPackage.s_AttribRowIndex;

		// The loop stops early on the last page when fewer rows remain.
		for (int i = 0; i < attribute_rows; i++, i = (byte) i) {
			if (tempStart >= s_showAttr.length)
				break;
			int fontcolor = 0xf6e1a9;
			int textEffectColor[] = { 0xFF2C58DD, 0xFFFFFFFF };
			CFont.setBitMapFontTpye(g, fontcolor, textEffectColor[0],
					textEffectColor[1]);
			CFont.drawString(g, CGame.getString(2, s_showAttr[tempStart]),
					attribute_x + 51 + 0, 4 + attribute_y + i * 20,
					Graphics.TOP | Graphics.HCENTER);

			CFont.drawString(g, s_showAttrVal[tempStart], attribute_x + 205
					- 51 + 0, 4 + attribute_y + i * 20, Graphics.TOP
					| Graphics.HCENTER);
			tempStart++;
		}
		int sx = attribute_x + attribute_w + 2;
		int sy = attribute_y;
		int sh = attribute_rows * 20;

		// The scroll range is the row count minus one page.
		int totalIndex = s_showAttr.length - attribute_rows;
		if (CGame.s_ActivePack != null) {
			COMMON.paintScrollBar(g, sx, sy, 9, sh,
					CPackage.s_AttribRowIndex, totalIndex, true);
		} else {
			COMMON.paintScrollBar(g, sx, sy, 9, sh,
					CPackage.s_AttribRowIndex, totalIndex);
		}

		// paint the select bar
		COMMON.paintChoice(g, attribute_x, attribute_y + CGame.s_CurLineIndex
				* 20, attribute_w, 20);
	}

	/**
	 * Handles touch rows, tab touches, paging, help and tab switching for the attribute panel. It
	 * returns true only when key 16388 is pressed on the very first row, so the caller can move
	 * focus to the top pack.
	 */
	static public boolean UpdateAttribCursor() {
		CGame.b_touchMenuChoosed = false;
		int lineToUse = attribute_rows;
		// Touching the chosen row again marks it as chosen; touching another row moves the choice
		// bar.
		int temp_ret = CGame.GetStateMenuTouchRect(lineToUse, attribute_x,
				attribute_y, attribute_w, 20);
		if (temp_ret != -1) {
			if (CGame.s_CurLineIndex == temp_ret) {
				CGame.b_touchMenuChoosed = true;
			} else {
				CGame.s_CurLineIndex = temp_ret;
			}
		}
		CGame.updateInforDrag(10, 60, 210, 200, 10, true);
		int[][] tab_rect;
		if (CGame.s_TopPack != null) {
			tab_rect = CGame.getLandscapeTouchRect(ARRT_TAB_NAME.length, 28,
					135, 50, 25, 19);
		} else {
			tab_rect = CGame.getLandscapeTouchRect(ARRT_TAB_NAME.length, 25,
					30, 50, 25, 19);
		}
		// A touched tab reloads its attributes.
		for (byte i = 0; i < ARRT_TAB_NAME.length; i++) {
			if (CGame.pointerRInRect(tab_rect[i])) {
				s_attrSelTabIdx = i;
				InitAttribute(s_CurActor, s_attrSelTabIdx);
			}
		}

		// page up / page down
		if (CGame.isKeyPressed(16388)) {
			// Pages up by a page height, floored at 0.
			CPackage.s_AttribRowIndex -= attribute_rows;
			if (CPackage.s_AttribRowIndex < 0)
				CPackage.s_AttribRowIndex = 0;
		} else if (CGame.isKeyPressed(33024)) {
			// Pages down but stops at the last full page. For example, 31 rows in pages of 10 go
			// 0, 10, 20 and then 21.
			int totalIndex = s_showAttr.length - attribute_rows;
			if (CPackage.s_AttribRowIndex < totalIndex) {
				CPackage.s_AttribRowIndex += attribute_rows;
				if (CPackage.s_AttribRowIndex > totalIndex) {
					CPackage.s_AttribRowIndex = totalIndex;
				}
			}
		}

		// This check uses the page already moved by the block above.
		if (CGame.s_CurLineIndex + CPackage.s_AttribRowIndex == 0
				&& CGame.isKeyPressed(16388)) {
			return true;
		} else if (CGame.isKeyPressed(196608)) {
			// The help string id is a per-tab base plus the absolute row.
			if (CGame.s_CurLineIndex + CPackage.s_AttribRowIndex < s_showAttr.length) {
				if (s_attrSelTabIdx == 0) {
					int index = 1363 + CGame.s_CurLineIndex
							+ CPackage.s_AttribRowIndex;
					CGame.showMessageBox(CGame.getNString(index));
				} else if (s_attrSelTabIdx == 1) {
					int index = 1377 + CGame.s_CurLineIndex
							+ CPackage.s_AttribRowIndex;
					CGame.showMessageBox(CGame.getNString(index));
				} else if (s_attrSelTabIdx == 2) {
					int index = 1408 + CGame.s_CurLineIndex
							+ CPackage.s_AttribRowIndex;
					CGame.showMessageBox(CGame.getNString(index));
				}
			}
		} else if (CGame.isKeyPressed(4112)) {
			// Switching tabs wraps across the three tabs and starts the new tab at the top.
			CPackage.s_AttribRowIndex = 0;
			s_attrSelTabIdx--;
			if (s_attrSelTabIdx < 0) {
				s_attrSelTabIdx = (byte) (ARRT_TAB_NAME.length - 1);
			}
			InitAttribute(s_CurActor, s_attrSelTabIdx);
		} else if (CGame.isKeyPressed(8256)) {
			CPackage.s_AttribRowIndex = 0;
			s_attrSelTabIdx++;
			if (s_attrSelTabIdx > (ARRT_TAB_NAME.length - 1)) {
				s_attrSelTabIdx = 0;
			}
			InitAttribute(s_CurActor, s_attrSelTabIdx);
		}
		return false;
	}

	// pet -------------------------------------------------------------
	public static boolean UpdatePetAttriCursor() {

		// Pages the pet attributes by 13 rows, in the same way as the player's attribute paging.
		// It returns true only when a paging key was pressed.
		CGame.updateInforDrag(10, 60, 210, 200, 10, true);
		if (CGame.isKeyPressed(16388)) {
			CPet.s_targetID -= 13;
			if (CPet.s_targetID < 0)
				CPet.s_targetID = 0;
		} else if (CGame.isKeyPressed(33024)) {
			int totalIndex = CPet.PET_ATTRI_STRING.length - 13;
			if (CPet.s_targetID < totalIndex) {
				CPet.s_targetID += 13;
				if (CPet.s_targetID > totalIndex) {
					CPet.s_targetID = totalIndex;
				}
			}
		} else
			return false;

		return true;
	}

//Thông tin các đồ vật trong túi

public static void UpdateNormalCursor() {

    /**
     * Update tab for shop
     */
    if (2 == CGame.s_StatePackageType) {
        // In shop mode, tab handling runs first. Key 32768 with no active pack puts focus on the
        // shop grid.
        UpdateShopTab();

        if (CGame.isKeyPressed(32768) && CGame.s_ActivePack == null) {
            CGame.s_ActivePack = CGame.s_TopPack;
            CGame.s_ActivePack.SetCursorPos();

            return;
        }
    }


    // The close key leaves the screen and sends sendAutoIntensifyToClose with the current mode,
    // whatever that mode is.
    if (CGame.isKeyPressed(262144)
            || CGame.updateRightSoftKeyTouchRect()) {
        CGame.s_curDepth = 0;
        CGame.PopSubState();
        CGame.s_NetComm.sendAutoIntensifyToClose(s_IncreaseType);
    } else {
        //----------------------------------------------------------------
        //BOTTOM
        //---------------------------------------------------------------
        if (CGame.s_BottomPack != null && !s_isBottomInvisible
                && CGame.s_StatePackageType != 1
                && CGame.s_BottomPack.updateCursorTouchRect()) {
            // A touch on the bottom pack makes it active and resets the top pack's selection.
            if (CGame.s_TopPack != null) {
                CGame.s_TopPack.m_CurSelIndex = 0;
            }
            CGame.s_ActivePack = CGame.s_BottomPack;
            CGame.s_BottomPack.SetCursorPos();
        }

        //----------------------------------------------------------------
        //TOP
        //----------------------------------------------------------------
        if (CGame.s_TopPack != null && !CGame.b_touchMenuChoosed &&
                CGame.s_TopPack.updateCursorTouchRect()) {
            // A touch on the top pack is skipped when the same touch already chose a menu.
            if (CGame.s_BottomPack != null) {
                CGame.s_BottomPack.m_CurSelIndex = 0;
            }
            CGame.s_ActivePack = CGame.s_TopPack;
            CGame.s_TopPack.SetCursorPos();

        }

        if (CGame.s_ActivePack != null) {
            // The edge code from UpdateCursor decides where focus goes when both packs exist.
            // Leaving the top pack by code 1 or the bottom pack by code 2 is handled separately;
            // other codes swap packs.
            int ret = CGame.s_ActivePack.UpdateCursor(true);
            if (isInMarketState() && s_NpcShopId == 888 && s_ExtraFlag && (s_Tabflag[s_TabIndex] & 1) == 1) {
                CGame.SetSoftKeys(483, 5);
            }
            if (ret > 0) {
                if (CGame.s_BottomPack != null && CGame.s_TopPack != null) {
                    // Code 1 from the top pack drops focus to nothing, such as a shop tab row;
                    // from the bottom pack it moves focus up to the top pack.
                    if (ret == 1) {
                        if (CGame.s_ActivePack == CGame.s_TopPack) {
                            CGame.s_ActivePack = null;
                        } else {
                            CGame.s_ActivePack = CGame.s_TopPack;
                            CGame.s_ActivePack.SetCursorPos();
                        }
                    }//-------------- Left end ----------
                    else if (ret == 2) {
                        if (CGame.s_ActivePack == CGame.s_TopPack) {
                            if (!s_isBottomInvisible) {
                                CGame.s_ActivePack = CGame.s_BottomPack;
                                CGame.s_ActivePack.SetCursorPos();
                            } else {
                                CGame.s_ActivePack = null;
                            }
                        }
                    }//-------------- Right end ----------
                    else {
                        // Codes 3 and 4 swap the active pack between top and bottom.
                        CGame.s_ActivePack = (CGame.s_ActivePack == CGame.s_TopPack) ? CGame.s_BottomPack : CGame.s_TopPack;
                        CGame.s_ActivePack.SetCursorPos();
                    }
                    return;
                } else {
                    // With a single pack, leaving it in attribute mode (1) or pet mode (7) drops
                    // focus so those panels take the keys.
                    if (CGame.s_StatePackageType == 1) {
                        s_CurSelItem = null;
                        CGame.s_ActivePack = null;
                    } else if (CGame.s_StatePackageType == 7) {
                        CGame.SetCursorPos(-100, -100);
                        CGame.s_ActivePack = null;
                        CPet.s_equipSelectMode = false;
                    }
                }
            }
        } else {
            // With no active pack in pet mode, keys page the pet attributes.
            if (CGame.s_StatePackageType == 7) {
                UpdatePetAttriCursor();
            }
        }

        //---------------------------------------------------------------------
        //QUAN TAM DEN CONTROL CUA ATTR
        //--------------------------------------------------------------------
        if (CGame.s_StatePackageType == 1) {
            // In attribute mode the attribute panel takes input. With a top pack present, leaving
            // from its first row moves focus there.
            if (CGame.s_TopPack == null) {
                UpdateAttribCursor();
            } else {
                if (UpdateAttribCursor()) {
                    CGame.s_ActivePack = CGame.s_TopPack;
                    CGame.s_ActivePack.SetCursorPos();
                }
            }
        }
    }
}

/**
 * Handles the screen buttons of the trade and board screens, or opens the detail panel elsewhere.
 */
public static void updateButton() {

    if (CGame.s_StatePackageType == 5) {
        if (CGame.isKeyPressed(1024) ||
                CGame.pointerInRect(55, 295, 130, 25)) {
            // The first press locks the trade offer by moving from step 0 to 1 and sending the
            // offer. At step 2 it asks for the final confirm, type 9.
            if (s_TransStep == 0) {
                s_TransStep = 1;
                CGame.s_NetComm.sendDealOpen(s_MyTransGold, CGame.s_MyTrans);
            } else if (s_TransStep == 2) {
                InitRemind(CGame.getNString(1054), 9);
            }
        }
    } else if (CGame.s_StatePackageType == 3) {
        //increase statue
        CItem statue = CGame.s_IncreasePack.GetItem(0);
        if (CGame.isKeyPressed(1)) {
            // An empty first board grid blocks the action, except in modes 4, 6, 3 and 11.
            if (statue == null && s_IncreaseType != 4 && s_IncreaseType != 6
                    && s_IncreaseType != 3 && s_IncreaseType != 11) {
                CGame.updateSysMsg(CGame.getNString(641));
            } else if (CGame.s_IncreasePack.GetSize() > 0) {
                s_ItemBeChoosePos =-1;
                // In mode 9, a selected grid other than 0 is marked as chosen before the request
                // is sent.
                if(s_IncreaseType == 9 && CGame.s_IncreasePack.m_CurSelIndex>0)
                {
                    s_ItemBeChoosePos =  (s_ItemBeChoosePos == CGame.s_IncreasePack.m_CurSelIndex) ? -1 : CGame.s_IncreasePack.m_CurSelIndex;
                }

                CGame.s_NetComm.sendIntensifyItem(s_IncreaseType);
                CGame.showWait(6);
                CGame.s_IncreaseAnim.reset();
            } else {
                CGame.updateSysMsg(CGame.getNString(642));
            }
        } else if (CGame.isKeyPressed(1024) || CGame.pointerInRect(84, 130, 70, 25)) {
            InitRemind(s_IncreaseHelp, 0);
        } else if (s_IncreaseType == 1) {
            // Mode 1 asks the server for the auto-enhancing range of the item on the first grid.
            if (CGame.isKeyPressed(2048) || CGame.pointerInRect(126, 297, 65, 23)) {
                if (statue != null || s_IncreaseType == 4) {
                    CGame.s_NetComm.sendAutoIntensifyToGetLvRange(s_IncreaseType, statue.m_DefId, statue.getBagPos(), (short) statue.getBagNum());
                } else {
                    CGame.updateSysMsg(CGame.getNString(643));
                }
            }
        }
    } else if (CGame.isKeyPressed(1)) {
        // Outside trade and board screens, key 1 opens the detail panel for the selection.
        if (s_CurSelItem != null && CGame.s_ActivePack != null) {
            InitInfor(false, null, null, true);
        }
    }
}

//----------------------------------------------------------------------
//hien thi trao doi
//---------------------------------------------------------------------
public static void PaintTrans(Graphics g) {
    // While the gold field has focus, the soft keys stay set for it.
    if (s_IsOnInputGold) {
        CGame.SetSoftKeys(4, 5);
    }

    //sub rect
    COMMON.PaintBorderSysFont(g, CGame.s_DealPlayerName, 45, 45, 15794032, 0);
    COMMON.PaintBorderSysFont(g, CGame.getNString(1051), 45, 45 + 60, 15794032, 0);
    // The other side's offer is drawn in the upper band and the player's own offer 60 pixels
    // lower.
    COMMON.paintGold(g, s_OtherTransGold, 2, 80, 64, 100, true, false);
    COMMON.paintGold(g, s_MyTransGold, 2, 80, 64 + 60, 100, true, s_IsOnInputGold);

    // item
    CGame.s_OtherTrans.paintGridAndItem(g, 80, 40, 16, 2, 0, 0);
    CGame.s_MyTrans.paintGridAndItem(g, 80, 40 + 60, 16, 2, 0, 0);

    //Border
    COMMON.PaintRectWithCorner(g, 10, 35, 220, 50, 200, false, -1);
    COMMON.PaintRectWithCorner(g, 10, 35 + 60, 220, 50, 200, false, -1);

    GLLib.AlphaRect_SetColor(0x80000000);
    // The other side's grid is dimmed until the trade reaches step 2.
    if (0 == s_TransStep
            || 1 == s_TransStep) {
        GLLib.AlphaRect_Draw(g, 78, 38, 130, 44);
    }
    CFont.setBitMapFontTpye(g, 0xFFBC7414, 0xFF392301, 4);
    // The step caption is drawn only while no menu or input covers the screen.
    if (CGame.s_SubStateInPackage == 0) {
        CFont.drawString(g, TRANS_EXE_STR[s_TransStep],
                120, 320 - CGame.s_sprUi.GetFrameHeight(201) + 2 + 2,
                Graphics.HCENTER);

    }
}

/**
 * Handles touches and keys on the trade screen. The right soft key asks to cancel with confirm
 * type 10.
 */
public static void UpdateTransCursor() {
    UpdateTransCursorTouchRect();
    if (CGame.isKeyPressed(262144)
            || CGame.updateRightSoftKeyTouchRect()) {
        InitRemind(CGame.getNString(1052), 10);
    } else {
        if (CGame.s_ActivePack != null) {
            int ret = CGame.s_ActivePack.UpdateCursor(true);
            if (ret > 0) {
                // From the player's own trade grid, code 2 moves to the gold field, while codes 1
                // and 3 at step 2 move to the other side's grid.
                if (CGame.s_ActivePack == CGame.s_MyTrans) {
                    if (ret == 2) {
                        s_IsOnInputGold = true;
                        CGame.s_ActivePack = null;
                        CGame.SetCursorPos(-100, -100);
                    } else if ((ret == 3 || ret == 1)
                            && s_TransStep == 2) {
                        CGame.s_ActivePack = CGame.s_OtherTrans;
                    }
                } else if (CGame.s_ActivePack == CGame.s_OtherTrans) {

                    // From the other side's grid, code 2 goes to the bag and code 4 back to the
                    // player's own trade grid.
                    if (ret == 2) {
                        CGame.s_ActivePack = CGame.s_MyPackage;
                    } else if (ret == 4) {
                        CGame.s_ActivePack = CGame.s_MyTrans;
                    }
                } else if (CGame.s_ActivePack == CGame.s_MyPackage) {
                    // Leaving the bag upward lands on the gold field.
                    if (ret == 1) {
                        s_IsOnInputGold = true;
                        CGame.s_ActivePack = null;
                        CGame.SetCursorPos(-100, -100);
                    }
                }

                if (CGame.s_ActivePack != null) {
                    CGame.s_ActivePack.SetCursorPos();
                }
            }
        }
        // gold input can only be opened before the deal is confirmed
        else if ((CGame.isKeyPressed(196608)
                || CGame.updateLeftSoftKeyTouchRect()) && s_TransStep == 0) {
            CInputForm.Start((byte) 22);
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
 * A failed trade goes through CancelTrans; a successful one empties both trade packs and zeroes
 * both gold amounts.
 */
public static void TransEnd(boolean isSucess) {
    if (CGame.s_MyTrans != null && CGame.s_OtherTrans != null) {
        if (!isSucess) {
            CancelTrans(false);
        } else {
            CGame.s_MyTrans.Clear();
            CGame.s_OtherTrans.Clear();
            s_MyTransGold = 0;
            s_OtherTransGold = 0;
        }
    }
}

/**
 * Empties both trade packs and zeroes both gold amounts.
 */
public static void CancelTrans(boolean isUiLock) {
    for (int i = 0; i < CGame.s_MyTrans.m_GridNum; i++) {
        CGame.s_MyTrans.GetItem(i);
    }

    CGame.s_MyTrans.Clear();
    CGame.s_OtherTrans.Clear();
    s_MyTransGold = 0;
    s_OtherTransGold = 0;
}

/**
 * Sends the cancel and leaves to gameplay only when the trade screen is showing.
 */
public static void TransCancelRequest() {
    if (CGame.CurSubStateIs(47)
            && CGame.s_StatePackageType == 5) {
        CGame.s_NetComm.sendDealCancel(CGame.s_MainChar.m_CharId);
        CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
    }
}

//------------------------------------------------------------------------
//HIEN THI CHUA BAU VAALT
//------------------------------------------------------------------------

public static void PaintDepot(Graphics g) {
    // The depot grid is drawn only once the depot pack exists; the gold field is always drawn.
    if (CGame.s_DepotPackage != null) {
        CGame.s_DepotPackage.PaintCommon(g);
    }
    //paint qa tui tien
    COMMON.paintGold(g, s_DepotGold, 2, 60, 120, 100, true, s_IsOnInputGold);

}

/**
 * Handles keys on the depot screen. Leaving the depot downward or the bag upward lands on the gold
 * field, where the confirm key opens the gold menu of row 14.
 */
public static void UpdateDepotCursor() {
    UpdateDepotCursorTouchRect();
    if (CGame.isKeyPressed(262144)) {
        CGame.initGamePlaying();
    } else if (CGame.s_ActivePack != null) {
        int ret = CGame.s_ActivePack.UpdateCursor(true);
        if (ret > 0) {
            if (CGame.s_ActivePack == CGame.s_DepotPackage) {
                if (ret == 2) {
                    s_IsOnInputGold = true;
                    CGame.s_ActivePack = null;
                    CGame.SetCursorPos(-100, -100);
                }
            } else if (CGame.s_ActivePack == CGame.s_MyPackage) {
                if (ret == 1) {
                    s_IsOnInputGold = true;
                    CGame.s_ActivePack = null;
                    CGame.SetCursorPos(-100, -100);
                }
            }

            if (CGame.s_ActivePack != null) {
                CGame.s_ActivePack.SetCursorPos();
            }
        }
    } else if (CGame.isKeyPressed(196608)) {
        //set context menu
        s_CurMenuIndex = 0;
        CGame.SetSoftKeys(4, 5);
        s_Menus = PACK_MENUS[14];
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

/**
 * Key handling for the auction screen. With no active pack, key 33024 moves focus to the bag.
 */
public static void UpdateAuctionCursor() {
    if (CGame.isKeyPressed(262144)) {
        CGame.initGamePlaying();
    } else if (CGame.s_ActivePack != null) {
        int ret = CGame.s_ActivePack.UpdateCursor(true);
        if (ret > 0) {
            if (CGame.s_ActivePack != null) {
                CGame.s_ActivePack.SetCursorPos();
            }
        }
    } else if (CGame.isKeyPressed(33024)) {
        CGame.s_ActivePack = CGame.s_MyPackage;
        CGame.s_ActivePack.SetCursorPos();
        s_IsOnInputGold = false;

    }
}

//rig
public static boolean CanRigOn() {
    // Shows a notice and returns false when the player's job or level does not fit the selected
    // equipment.
    if (!s_CurSelItem.CanFitJob()) {
        InitRemind(CGame.getNString(968), 0); //Không trang bị được
        return false;
    } else if (s_CurSelItem.m_UseMinLv > CGame.s_MainChar.m_Level) {
        InitRemind(CGame.getNString(969), 0); //Không trang bị được
        return false;
    }
    return true;
}

/**
 * Reads worn equipment by server slot 0 to 12 with no conversion; any other slot gives null.
 */
public static CItem GetEquipByPos(CPackage pack, int ipos) {
    switch (ipos) {
        case 0:
            return pack.GetItem(0, true);
        case 1:
            return pack.GetItem(1, true);
        case 2:
            return pack.GetItem(2, true);
        case 3:
            return pack.GetItem(3, true);
        case 4:
            return pack.GetItem(4, true);
        case 5:
            return pack.GetItem(5, true);
        case 6:
            return pack.GetItem(6, true);
        case 7:
            return pack.GetItem(7, true);
        case 8:
            return pack.GetItem(8, true);
        case 9:
            return pack.GetItem(9, true);
        case 10:
            return pack.GetItem(10, true);
        case 11:
            return pack.GetItem(11, true);
        case 12:
            return pack.GetItem(12, true);
        default:
            return null;
    }
}

/**
 * Sends the equip request and waits. While mission 4 is current and no guide is running, it first
 * reports that mission as done.
 */
public static void SendRigRequest() {
    if (CGame.currentMissId == 4
            && !CGame.s_isGuiding) {
        CGame.s_NetComm.sendMissionFinishedRequest(4);
    }

    CGame.s_NetComm.sendRigItem(s_CurSelItem.m_DefId, s_CurSelItem.m_Pos);

    s_CurExeItem = s_CurSelItem;

    CGame.showWait(3);
}


/**
 * With more than 6 tabs, the tab row starts higher by one tab height per extra tab.
 */
public static void PaintShopTab(Graphics g) {

    int size = s_TabName.length;
    int iA = CGame.s_sprUi.GetFrameHeight(210);
    final int iPortraitY = 70 - iA - 6;
    int ioffset = iPortraitY;

    if (size > 6) {
        ioffset = iPortraitY - (size - 6) * iA;
    }

    COMMON.PaintTabBorder(g, 209, 25, ioffset, 6, 3, s_TabIndex, s_TabName,
            16, CGame.s_ActivePack == null);
}

//---------------------------------------------------------------
//update shop tab
//---------------------------------------------------------------
public static void UpdateShopTab() {
    // AW is the tab frame's height and AA its width; the arrow touch areas are built from them.
    int AW = CGame.s_sprUi.GetFrameHeight(209);
    int AA = CGame.s_sprUi.GetFrameWidth(209);


    int[][] touchRect = CGame.getLandscapeTouchRect(s_MaxTabNum, 32, 43, 49, 19, 7);

    if (touchRect == null) {
        return;
    }

    // Only three tab rectangles exist. When s_TabIndex is above 2 the row is shifted, so touch i
    // selects tab i + s_TabIndex - 2; with tab 4 open, touch 1 selects tab 3.
    for (int i = 0; i < ((3 > s_MaxTabNum) ? (s_MaxTabNum) : 3); i++) {
        if (CGame.pointerRInRect(touchRect[i])) {
            if (s_TabIndex > 2) {
                i = i + s_TabIndex - 2;
            }

            if (s_TabIndex != i) {
                s_TabIndex = i;
                SendOpenShopNext();
                CGame.s_refreshFlag = 3;
            }

        }
    }

    // Previous tab, wrapping from 0 to the last. Keys 2048 and the left arrow always work; key
    // 4096 works only when no pack has focus.
    if (CGame.isKeyPressed(2048) || CGame.pointerInRect(25 - 7, 43, AW >> 1, AW)
            || CGame.isKeyPressed(4096) && CGame.s_ActivePack == null) {//k co active pack

        s_TabIndex--;
        if (s_TabIndex < 0) {
            s_TabIndex = s_MaxTabNum - 1;
        }

        SendOpenShopNext();

        CGame.s_refreshFlag = 3;

    }
    // Next tab, wrapping to 0 after the last.
    if (CGame.isKeyPressed(1024) || CGame.pointerInRect(((25) + 3 * (AA + 7)), 43, AW >> 1, AW)
            || CGame.isKeyPressed(8192) && CGame.s_ActivePack == null) {

        s_TabIndex++;

        if (s_TabIndex >= s_MaxTabNum) {
            s_TabIndex = 0;
        }

        SendOpenShopNext();
        CGame.s_refreshFlag = 3;
    }

    // On shop 888 tabs with flag bit 1, the left soft key and confirm send a scrip request instead
    // of buying.
    if (isInMarketState() && s_NpcShopId == 888 && s_ExtraFlag && (s_Tabflag[s_TabIndex] & 1) == 1) {
        CGame.SetSoftKeys(483, 5);
        if (CGame.isKeyPressed(196608)) {
            CGame.s_NetComm.sendScripRequest(4000);
        }
    } else {
        CGame.SetSoftKeys(4, 5);
    }

}

/**
 * Requests the contents of the current shop tab.
 */
public static void SendOpenShopNext() {
    // Only shop mode sends the tab request. The last argument is true when the currency is 9.
    if (CGame.s_StatePackageType == 2) {
        CGame.s_NetComm.sendEnterShop(s_NpcShopId, s_TabId[s_TabIndex], false, s_GoldType == 9);//tinh chat cua gold type;
    }
}



//------------------------------------------------------------
//PARSE DIGIT
//---------------------------------------------------------------
public static int GetMultiDigtNum(byte[] digits) {
    // Sums each digit times 10 raised to its place from the right. For example, {1, 0, 5} gives
    // 100 + 0 + 5 = 105.
    int num = 0;
    int digitsBase = 1;
    for (int idxPara = 0; idxPara < digits.length; idxPara++) {
        digitsBase = 1;
        for (int idigs = 0; idigs < digits.length - idxPara - 1; idigs++) {
            digitsBase = digitsBase * 10;
        }
        num += digitsBase * digits[idxPara];


    }
    return num;
}

/**
 * Splits x into s_Digits, right-aligned to the digit count of maxvalue.
 */
public static int InitDigts(int maxvalue, int x) {
    // For example, maxvalue 250 and x 7 give three cells {0, 0, 7} and return 3; the empty leading
    // cells keep their zero.
    String smax = Integer.toString(maxvalue);
    int max = smax.length();
    String sx = Integer.toString(x);
    int currentDigit = sx.length();

    s_Digits = new byte[max];
    for (int i = max - currentDigit; i < max; i++) {
        char ch = sx.charAt(i - (max - currentDigit));
        byte a = (byte) Character.digit(ch, 10);
        s_Digits[i] = a;
    }
    return max;
}

/**
 * Opens the number input sub state.
 */
public static void InitGetNum(String motion, int confirmType, int minImpute, int maxinput,
                              boolean isMultidigit, boolean showBuyingPrice) {
    // Later reads of these fields by PaintGetNum, UpdateGetNum and DoConfirmAction depend on this
    // setup.
    s_IsMultDigit = isMultidigit;
    s_MotionTitle = motion;
    s_CurInputNum = minImpute;
    s_MaxInputNum = maxinput;
    s_ShowBuyPrice = showBuyingPrice;
    // In digit mode the digit cursor starts at the last (units) cell. In step mode s_CurMenuIndex
    // is the confirm/cancel choice.
    if (isMultidigit) {
        s_MaxDigs = InitDigts(s_MaxInputNum, s_CurInputNum);//get max length
        s_CurMenuIndex = s_MaxDigs - 1;//cuoi cung
    } else {
        s_CurMenuIndex = 0;
    }

    s_ConfirmType = confirmType;
    CGame.s_SubStateInPackage = 3;
}



    /**
     * Draws the number input: digit cells for multi-digit mode, or the item, the total price or
     * expansion cost, and the value between two arrows.
     */
    public static void PaintGetNum(Graphics g) {
        int dest_x;
        int dest_y;
        if (s_IsMultDigit) {
            COMMON.paintInforBorder(g, (240 - 126) >> 1, (320 - 80) >> 1, 126, 80,
                    true, s_MotionTitle, true);
            // Digit cells are 12 pixels wide and centred. For example, 3 digits start at (240 -
            // 36) >> 1 = 102.
            dest_x = (240 - 12 * s_MaxDigs) >> 1;
            dest_y = 320 >> 1;

            for (int i = 0; i < s_MaxDigs; ++i) {
                CFont.setBitMapFontTpye(g, 16179625, 0x0, -1);
                CFont.drawString(g, (s_Digits[i]) + "", dest_x + 12 * i, dest_y);
            }
            dest_y = (320 >> 1) + 4;
            CGame.arraw_UpDown.update();
            CGame.arraw_UpDown.draw(g, dest_x + s_CurMenuIndex * 12, dest_y + 10, 0, 0);
            CGame.arraw_UpDown.draw(g, dest_x + s_CurMenuIndex * 12, dest_y - 10, 2, 0);
        } else {
            COMMON.paintInforBorder(g, "", CGame.sMenuYC, s_CurMenuIndex, 142,
                    true, s_MotionTitle, true);
            g.setColor(0);
            g.drawRect(71, 129, 17, 17);

            if (s_CurSelItem != null) {
                dest_x = 72;
                dest_y = 130;
                s_CurSelItem.Paint(g, dest_x, dest_y, true, false);

                String str = s_CurSelItem.m_Name;
                CFont.setBitMapFontTpye(g, 16179625, 0x0,
                        -1);
                int tw = CFont.getStringWidth(str);
                COMMON.DrawPageRollRToL(g, str, tw, 100, 125, 70, 14, false);

                // A purchase shows the buy price times the quantity; a sale shows the sell price
                // times the quantity when that price is non-zero.
                if (s_ShowBuyPrice) {
                    CFont.drawString(g, CGame.getNString(451) + ":" + s_CurSelItem.m_BuyPrice * s_CurInputNum, 100,
                            140);
                } else if (s_CurSelItem.m_SellPrice != 0) {
                    CFont.drawString(g, CGame.getNString(451) + ":" + s_CurSelItem.m_SellPrice * s_CurInputNum, 100,
                            140);
                }
            } else {
                CFont.setBitMapFontTpye(g, 16179625, 0x0,
                        -1);
                // An expansion shows its cost for the chosen number of grids, from getExpandCost
                // or, for pets, CPet.getExpandCost.
                if (s_ConfirmType == 27) {
                    CFont.drawString(g, CGame.getNString(1278), 100, 125);
                    int gold = getExpandCost(CGame.s_MyPackage, sInitPackCa, sExpandPackFirstCost,
                            sExpandPackAddCost, s_CurInputNum);
                    CFont.drawString(g, CGame.getNString(495) + ":" + gold, 100, 140);
                } else if (s_ConfirmType == 28) {
                    CFont.drawString(g, CGame.getNString(1278), 100, 125);
                    int gold = getExpandCost(CGame.s_DepotPackage, sInitDepotCa, sExpandDepotFirstCost,
                            sExpandDepotAddCost, s_CurInputNum);
                    CFont.drawString(g, CGame.getNString(495) + ":" + gold, 100, 140);
                } else if (s_ConfirmType == 29) {
                    CFont.drawString(g, CGame.getNString(1278), 100, 125);
                    int gold = CPet.getExpandCost(s_CurInputNum);
                    CFont.drawString(g, CGame.getNString(495) + ":" + gold, 100, 140);
                }
            }
            COMMON.PaintRectWithCorner(g, 129, 157, 22, 13, 0xdb, -1, 0x40000, 0x7F706D, 0x40000, false, 0x98100C09);
            g.setColor(0x1F88FF);
            CFont.drawString(g, s_CurInputNum + "", 134, 156);
            CFont.setBitMapFontTpye(g, 16179625, 0x0,
                    -1);
            CFont.drawString(g, CGame.getString(0, 69), 74, 155);
            CGame.arraw2.update();
            CGame.arraw2.draw(g, 120, 157, 0, 0);
            CGame.arraw2.draw(g, 161, 157, 1, 0);
        }

    }

    /**
     * Updates the number input and finally runs DoConfirmAction with the chosen number. The
     * effective upper bound, findprice, can be below s_MaxInputNum.
     */
    public static void UpdateGetNum() {
        if (CGame.isKeyPressed(0x40000)) {
            CGame.s_SubStateInPackage = 0;
        } else {

            int findprice = 0;
            // The bound is tightened only for an item selected in the top pack.
            boolean flag = (CGame.s_ActivePack == CGame.s_TopPack
                    && s_CurSelItem != null);
            // In a shop the bound is what the balance buys. For example, 1000 with a price of 30
            // allows 33, then capped by s_MaxInputNum; a free item allows 0.
            if (flag) {
                if (CGame.s_StatePackageType == 5) {
                    findprice = CPlayer.s_Gold;
                } else if (CGame.s_StatePackageType == 6) {
                    findprice = s_MaxInputNum;
                } else if (CGame.s_StatePackageType == 3 && s_MaxInputNum > 1) {
                    findprice = s_MaxInputNum;
                } else {
                    findprice = (s_CurSelItem.m_BuyPrice > 0)
                            ? s_curShopMoneyAmount / s_CurSelItem.m_BuyPrice : 0;
                }
                if (findprice > s_MaxInputNum) {
                    findprice = s_MaxInputNum;
                } else if (findprice < 0) {
                    findprice = 0;
                }
            } else {
                // With nothing from the top pack selected, the plain maximum is used.
                findprice = s_MaxInputNum;
            }
            if (s_IsMultDigit) {
                // Up and down keys cycle the digit under the cursor through 0 to 9.
                if (CGame.isKeyPressed(0x4004)) {
                    ++s_Digits[s_CurMenuIndex];
                    if (s_Digits[s_CurMenuIndex] > 9) {
                        s_Digits[s_CurMenuIndex] = 0;
                    }
                } else if (CGame.isKeyPressed(0x8100)) {
                    --s_Digits[s_CurMenuIndex];
                    if (s_Digits[s_CurMenuIndex] < 0) {
                        s_Digits[s_CurMenuIndex] = 9;
                    }
                } else if (CGame.isKeyHold(0x2040)) {
                    // Holding the side keys moves the digit cursor, which stops at both ends.
                    ++s_CurMenuIndex;
                    if (s_CurMenuIndex >= s_MaxDigs) {
                        s_CurMenuIndex = s_MaxDigs - 1;
                    }
                } else if (CGame.isKeyHold(0x1010)) {
                    --s_CurMenuIndex;
                    if (s_CurMenuIndex < 0) {
                        s_CurMenuIndex = 0;
                    }
                } else if (CGame.isKeyPressed(0x30000)) {
                    // 最后的确认
                    s_CurInputNum = GetMultiDigtNum(s_Digits);

                    // 检测输入数量是否超过上限
                    if (s_CurInputNum > findprice) {
                        // A number above the bound shows a notice and keeps the input open.
                        InitRemind(CGame.getNString(1040), 0);
                        return;
                    }
                    DoConfirmAction(s_ConfirmType);
                }
            } else {
                // Touches and the up/down keys choose between the two menu entries; touches on the
                // arrows step the value.
                int menuCount = (CGame.sMenuYC).length;

                updateSCurMenuIndexTouchRect(menuCount, 0);
                UpdateGetNumTouchRect(findprice);
                updateSCurMenuIndexUD(menuCount);

                // Stepping below 1 wraps to the bound.
                if (CGame.isKeyHold(0x1010)) {
                    --s_CurInputNum;
                    if (s_CurInputNum <= 0) {
                        s_CurInputNum = findprice;
                    }
                } else if (CGame.isKeyHold(0x2040)) {
                    // Stepping past the bound wraps to 1 for supply items, or when nothing is
                    // selected, and stays at the bound otherwise.
                    ++s_CurInputNum;
                    if (s_CurInputNum > findprice) {
                        if (s_CurSelItem != null) {
                            if (s_CurSelItem.IsSupplyItem()) {// 补给品 回到 1
                                s_CurInputNum = 1;
                            } else {
                                s_CurInputNum = findprice;
                            }
                        } else {
                            s_CurInputNum = 1;
                        }
                    }
                } else if (CGame.isKeyPressed(0x30000)) {
                    // Only menu entry 0 confirms. Both entries close the input, and an expansion
                    // of the pet bar (type 29) also changes the pet screen state.
                    if (s_CurMenuIndex == 0) {
                        DoConfirmAction(s_ConfirmType);
                    }
                    CGame.s_SubStateInPackage = 0;
                    if (s_ConfirmType == 29) {
                        CPet.changeState(1);
                    }
                }
            }
        }
    }

    /**
     * Starts batch compose at amount 0 with bind type 2, whose cap is s_TotalMaxNum. It opens sub
     * state 6 only on the package screen.
     */
    public static void InitBitchCompose() {
        s_ComposeAmount = 0;
        s_BindType = 2;
        s_MaxComposeAmount = s_TotalMaxNum;
        if (CGame.GetCurSubState() == 47) {
            CGame.s_SubStateInPackage = 6;
        }
    }

    public static void PaintBitchCompose(Graphics g) {
        String itemName = s_CurSelItem.m_Name;
        String costItemName = s_ItemName;
        COMMON.paintInforBorder(g, "", CGame.sMenuYC, s_CurMenuIndex, 142,
                true, CGame.getString(0, 473), true);

        CFont.setBitMapFontTpye(g, 16179625, -6924519,
                -1);

        CFont.drawString(g, CGame.getString(0, 477),
                55, 136, 0x10 | 4);
        CFont.drawString(g,
                CGame.getString(0, 478), 55, 150,
                0x10 | 4);
        CFont.drawString(g,
                CGame.getString(0, 479), 55, 164,
                0x10 | 4);

        int strw = CFont.getStringWidth(costItemName);
        CFont.drawString(g, costItemName, 120, 122, 0x10 | 1);

        int tw = CFont.getStringWidth(CGame.getString(0, 479));
        // The cost shown is the amount times the unit price, followed by the currency text.
        CFont.drawString(g, s_ComposeAmount * s_SinglePrice + s_ConsumeCurrency, tw + 55, 164,
                0x10 | 4);

        COMMON.PaintRectWithCorner(g, 130, 136, 42, 16, 0xdb, -1, 0x40000, 0x7F706D, 0x40000, false, 0x98100C09);
        COMMON.PaintRectWithCorner(g, 130, 150, 42, 16, 0xdb, -1, 0x40000, 0x7F706D, 0x40000, false, 0x98100C09);

        g.setColor(0x1F88FF);
        // The bind choice label is string 480 + s_BindType.
        CFont.drawString(g, CGame.getString(0, 480 + s_BindType), 151,
                137, 1);
        CFont.drawString(g, s_ComposeAmount + "", 151, 151, 1);

        CGame.arraw2.update();
        CGame.arraw2.draw(g, 121, 137, 0, 0);
        CGame.arraw2.draw(g, 181, 137, 1, 0);

        CGame.arraw2.draw(g, 121, 151, 0, 0);
        CGame.arraw2.draw(g, 181, 151, 1, 0);
    }

    /**
     * Applies touches, then confirms with menu entry 0 by sending the batch request. Both entries
     * close the dialog.
     */
    public static void UpdateBitchCompose() {
        if (CGame.isKeyPressed(0x40000)) {
            CGame.s_SubStateInPackage = 0;
        } else {
            int menuCount = (CGame.sMenuYC).length;

            updateSCurMenuIndexTouchRect(menuCount, 0);
            UpdateBitchComposeTypeTouchRect(3);
            UpdateBitchComposeGetNumTouchRect(s_MaxComposeAmount);
            updateSCurMenuIndexUD(menuCount);
            if (CGame.isKeyPressed(0x30000)) {
                if (s_CurMenuIndex == 0) {
                    CGame.s_NetComm.CMD_CS_BATCHHECHENG_CONFIRM(s_CurSelItem.m_DefId, s_ComposeAmount, s_BindType);
                }
                CGame.s_SubStateInPackage = 0;
            }
        }
    }

    /**
     * The left and right arrows cycle s_BindType through 0 to maxType - 1. Each change picks the
     * matching cap, floored at 0, and resets the amount to 0.
     */
    public static void UpdateBitchComposeTypeTouchRect(int maxType) {
        int[][] ints = CGame.getLandscapeTouchRect(2, 100, 131, 30, 20, 42);
        for (int i = 0; i < 2; i++) {
            if (CGame.pointerInRect(CGame.s_ConsCurrentX, CGame.s_ConsCurrentY, ints[i])) {
                if (i == 0) {
                    --s_BindType;
                    if (s_BindType < 0) {
                        s_BindType = maxType - 1;
                    }
                } else {
                    ++s_BindType;
                    if (s_BindType > maxType - 1) {
                        s_BindType = 0;
                    }
                }
                if (s_BindType == 0) {
                    s_MaxComposeAmount = s_NonBindMaxNum;
                } else if (s_BindType == 1) {
                    s_MaxComposeAmount = s_BindMaxNum;
                } else if (s_BindType == 2) {
                    s_MaxComposeAmount = s_TotalMaxNum;
                }
                if (s_MaxComposeAmount < 0) {
                    s_MaxComposeAmount = 0;
                }
                s_ComposeAmount = 0;
                break;
            }

        }

    }

    /**
     * The parameter shadows the static field of the same name, so the bound used here is the value
     * passed in. The amount wraps: below 0 to the bound, and past the bound to 0.
     */
    public static void UpdateBitchComposeGetNumTouchRect(
            int s_MaxComposeAmount) {
        int[][] ints = CGame.getLandscapeTouchRect(2, 100, 151, 30, 20, 42);

        for (int i = 0; i < 2; i++) {
            if (CGame.pointerInRect(CGame.s_ConsCurrentX, CGame.s_ConsCurrentY, ints[i])) {
                if (i == 0) {
                    --s_ComposeAmount;
                    if (s_ComposeAmount < 0) {
                        s_ComposeAmount = s_MaxComposeAmount;
                    }
                } else {
                    ++s_ComposeAmount;
                    if (s_ComposeAmount > s_MaxComposeAmount) {
                        s_ComposeAmount = 0;
                    }
                }
                break;
            }
        }

    }

    /**
     * Opens the reminder in sub state 4 with menu entry 0 selected. Confirm type 0 makes it a
     * plain notice; any other type asks yes or no and runs that type on yes.
     */
    public static void InitRemind(String message, int confirmType, int eventId) {
        s_ConfirmEventId = eventId;
        s_ConfirmType = confirmType;
        s_CurInputNum = 1;
        s_RemindMsg = message;
        CGame.s_SubStateInPackage = 4;
        CGame.s_refreshFlag = 3;
        CGame.SetSoftKeys( 4, 5);
        s_CurMenuIndex = 0;
    }

    public static void InitRemind(String message, int confirmType) {
        InitRemind(message, confirmType, -1);
    }

    /**
     * A plain notice uses the prompt style; a question uses the bordered menu.
     */
    public static void PaintRemind(Graphics g) {
        if (s_RemindMsg != null) {
            if (s_ConfirmType == 0) {
                CGame.paintPrompt1(g, CGame.getString(177), s_RemindMsg);
            } else {
                COMMON.paintInforBorder(g, s_RemindMsg, CGame.sMenuYC,
                        s_CurMenuIndex, 142, true, CGame.getString(177), true);
            }
        }
    }

    /**
     * A plain notice closes on confirm, and DoConfirmAction(0) then does nothing. For a question,
     * entry 0 runs the action and any other entry just closes. The back key or a border touch
     * always closes.
     */
    public static void UpdateRemind() {
        if (s_RemindMsg != null) {
            if (s_ConfirmType != 0) {
                int menuCount = (CGame.sMenuYC).length;
                updateSCurMenuIndexTouchRect(menuCount, 0);
                updateSCurMenuIndexUD(menuCount);
            }
            if (CGame.isKeyPressed(0x30000)) {
                if (s_ConfirmType == 0) {
                    CGame.s_SubStateInPackage = 0;
                    CGame.s_refreshFlag = 3;
                    DoConfirmAction(s_ConfirmType);
                    s_RemindMsg = null;
                } else if (s_CurMenuIndex == 0) {
                    CGame.s_SubStateInPackage = 0;
                    DoConfirmAction(s_ConfirmType);
                    s_RemindMsg = null;
                } else {
                    s_RemindMsg = null;
                    CGame.s_SubStateInPackage = 0;
                    CGame.s_refreshFlag = 3;
                }
            } else if (CGame.isKeyPressed(0x40000) || CGame.getInforBorderTouchAction()) {
                s_RemindMsg = null;
                CGame.s_SubStateInPackage = 0;
                CGame.s_refreshFlag = 3;
            }
        }

    }

    /**
     * Enters unbinding selection. It shows only bound equipment in the bottom pack and remembers
     * the item being used for case 66.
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
     * Leaves unbinding selection by restoring the bag as the bottom and active pack.
     */
    public static void QuitUnbindingChoose() {
        if (CGame.s_BottomPack == CGame.s_PetToolPackage) {
            CGame.s_BottomPack = CGame.s_MyPackage;
            CGame.s_ActivePack = CGame.s_BottomPack;
            CGame.s_SubStateInPackage = 0;
        }
    }

    /**
     * Runs the confirmed action for pType. Cases that end with break also remember the item, show
     * a wait box and close the sub state. Cases that return skip that tail, and unlisted types
     * such as 17 take the default tail.
     */
    public static void DoConfirmAction(int pType) {
        if (pType == 0) {
            return;
        }
        switch (pType) {
            case 1: {
                // A purchase is refused with a message when the balance in the chosen currency is
                // below one unit's price.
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
                // The count and tab index are sent as bytes.
                CGame.s_NetComm.sendNPCBuy(s_CurSelItem.m_DefId, (byte) s_CurInputNum, (byte) s_TabIndex);
                break;
            }
            case 2: {
                CGame.s_NetComm.sendNPCSell(s_CurSelItem.m_DefId, (byte) s_CurInputNum, s_CurSelItem.m_Pos);
                break;
            }
            case 3: {
                CGame.s_NetComm.sendDisItem(s_CurSelItem.m_DefId, (byte) s_CurInputNum, s_CurSelItem.m_Pos);
                break;
            }
            case 4: {
                // Trade gold is only stored locally here; sendDealOpen sends it later.
                s_MyTransGold = s_CurInputNum;
                CGame.s_SubStateInPackage = 0;
                return;
            }
            case 5: {
                // Repairing from the equipment pack sends flag 1; repairing from the bag sends
                // flag 0.
                if (CGame.s_ActivePack == CGame.s_MyEquipPack) {
                    CGame.s_NetComm.sendRepairItem(s_CurSelItem, false, (byte) 1);
                } else {
                    CGame.s_NetComm.sendRepairItem(s_CurSelItem, false, (byte) 0);
                }
                break;
            }
            case 6: {
                CGame.s_NetComm.sendRepairItem(null, true, (byte) 0);
                break;
            }
            case 7: {
                // Putting into and taking from the trade only change the local packs.
                LocalModifyPack(true, CGame.s_MyTrans, s_CurSelItem, s_CurInputNum);
                return;
            }
            case 8: {
                LocalModifyPack(false, CGame.s_MyTrans, s_CurSelItem, s_CurInputNum);
                return;
            }
            case 9: {
                // The final trade confirm moves to step 3.
                CGame.s_NetComm.sendDealSure(CGame.s_MainChar.m_CharId);
                s_TransStep = 3;
                break;
            }
            case 10: {
                CGame.s_NetComm.sendDealCancel(CGame.s_MainChar.m_CharId);
                CGame.showWait(4);
                return;
            }
            case 11: {
                // The first byte gives the direction: 1 for confirm type 11 and 0 for type 12.
                CGame.s_NetComm.sendPutInItem((byte) 1, s_CurSelItem.m_DefId, s_CurSelItem.m_Pos, (byte) (s_CurInputNum));
                break;
            }
            case 12: {
                CGame.s_NetComm.sendPutInItem((byte) 0, s_CurSelItem.m_DefId, s_CurSelItem.m_Pos, (byte) (s_CurInputNum));
                break;
            }
            case 13: {
                CGame.s_NetComm.sendDepotGold((byte) 1, s_CurInputNum);
                CGame.s_SubStateInPackage = 0;
                return;
            }
            case 14: {
                CGame.s_NetComm.sendDepotGold((byte) 0, s_CurInputNum);
                CGame.s_SubStateInPackage = 0;
                return;
            }
            case 15: {
                LocalModifyPack(true, CGame.s_IncreasePack, s_CurSelItem, s_CurInputNum);
                return;
            }
            case 16: {
                LocalModifyPack(false, CGame.s_IncreasePack, s_CurSelItem, s_CurInputNum);
                return;
            }
            // Gift and request confirms open the player list in the social screen.
            case 18: {
                if (s_GoldType == 0 && CPlayer.s_RmbGold < s_CurSelItem.m_BuyPrice) {
                    CGame.showMessageBox(TIP_HUOBI_BUZHU);
                    return;
                }
                CSocialUi.SetListSubState(2);
                CGame.ClearPageData();
                CGame.s_NetComm.sendPlayerListSearch((byte) 2, 0,
                        CSocialUi.MAX_LINES[0]);
                CGame.showWait();
                return;
            }
            case 19: {
                CSocialUi.SetListSubState(1);
                CGame.ClearPageData();
                CGame.s_NetComm.sendPlayerListSearch((byte) 2, 0,
                        CSocialUi.MAX_LINES[0]);
                CGame.showWait();
                return;
            }
            case 20: {
                CGame.s_NetComm.sendIntensifyItem(s_IncreaseType, false, (byte) 1);
                return;
            }
            // The skill is used only when it is not cooling down, and the screen returns to
            // gameplay in both cases.
            case 21: {
                // 技能 : 确认
                CSkill skill = CSkill.GetSkill(s_ConfirmEventId);
                if (skill != null) {
                    if (!skill.IsInCD()) {
                        CGame.s_MainChar.AttTarget(skill);
                    } else {
                        CGame.updateSysMsg(CGame.getNString(214));
                    }
                    CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
                }
                return;
            }
            case 22: {
                CGame.s_NetComm.sendWeaponPlayConfirm(s_CurSelItem.m_DefId, s_CurSelItem.m_Pos, s_WeaponPlayType);
                return;
            }
            case 23: {
                CGame.s_NetComm.sendSellAllWhiteEquip();
                break;
            }
            case 24: {
                CGame.s_NetComm.sendSellAllGreenEquip();
                break;
            }
            // Expansions send the chosen grid count and return without the wait tail.
            case 27: {
                CGame.s_NetComm.sendExpandStorage(0, s_CurInputNum);
                return;
            }
            case 28: {
                CGame.s_NetComm.sendExpandStorage(2, s_CurInputNum);
                return;
            }
            case 29: {
                CGame.s_NetComm.sendExpandPetBar(s_CurInputNum);
                return;
            }
            default: {
                break;
            }
        }
        // This tail runs for every case that ended with break, including the default.
        s_CurExeItem = s_CurSelItem;
        CGame.showWait(3);
        CGame.s_SubStateInPackage = 0;
        CGame.s_refreshFlag = 3;
    }

    /**
     * Same as the five-argument overload with clearPos false.
     */
    public static boolean LocalModifyPack(boolean isAdd, CPackage tPack,
            CItem item, int index) {
        return LocalModifyPack(isAdd, tPack, item, index, false);
    }


    /**
     * Same as the full overload with pos = -1.
     */
    public static boolean LocalModifyPack(boolean isAdd, final CPackage tPack, final CItem item, final int num, final boolean clearPos) {
        return LocalModifyPack(isAdd, tPack, item, num, clearPos, -1);
    }

    /**
     * Moves units between an item and packEx locally. isAdd places num units of item into packEx
     * at pos (-1 for any grid) and reserves them on the item. Otherwise the item's records decide
     * which grid of packEx is removed. It returns whether anything changed.
     */
    public static boolean LocalModifyPack(final boolean isAdd, final CPackage packEx, final CItem item, final int num, final boolean clearPos, final int pos) {
        boolean changed = false;
        boolean reminded = false;
        if (isAdd) {
            if (clearPos) {
                item.m_Pos = -1;
            }
            // The whole amount num is reserved as a local fake reduction before the add is
            // attempted, so the item already shows fewer units while the move is pending.
            item.m_FakeReduce += num;
            // The code treats the return value as the part of num that was not placed.
            final int notPlaced = packEx.CheckAddItem(item, num, pos);
            if (notPlaced == num) {
                InitRemind(CGame.getNString(1038), 0);
                reminded = true;
            }
            // Only the part that did not fit is given back to the item; with num = 5 and a return of
            // 2, the fake reduction rises by 3 in total.
            if (notPlaced > 0) {
                item.m_FakeReduce -= notPlaced;
            }
            changed = true;
        }
        else {
            // A non-negative result from SetRecoverRec against the own bag is taken as the packEx
            // grid to remove.
            final int recoverIndex = item.SetRecoverRec(CGame.s_MyPackage, num);
            if (recoverIndex >= 0) {
                changed = true;
                packEx.RemoveItem(recoverIndex);
            }
        }
        // Both directions leave the package sub-state at 0, unless a reminder is shown, and
        // re-place the active cursor, even when nothing moved.
        if (!reminded) {
            CGame.s_SubStateInPackage = 0;
        }
        if (CGame.s_ActivePack != null) {
            CGame.s_ActivePack.SetCursorPos();
        }
        return changed;
    }

    /**
     * Returns true in every case, so PaintIncreasePack takes its button branch whenever sub state
     * 0 is active.
     */
    public boolean HasQhStone() {
        return true;
    }

    /**
     * Draws the board: blocked grids, grid labels and items, the buttons for the mode, and the
     * effect animation.
     */
    public void PaintIncreasePack(final Graphics graphics) {
        CGame.s_sprUi.PaintFrame(graphics, 100, 70, 29, 0);
        CGame.s_sprUi.PaintFrame(graphics, 201, (240 - CGame.s_sprUi.GetFrameWidth(201) >> 1), 131, 0);
        CFont.setBitMapFontTpye(graphics, -4426732, -13032703, 4);
        CFont.drawString(graphics, CGame.getNString(1013), 120, 135, 1);
        for (int i = 0; i < 10; ++i) {
            final int[] array = new int[4];
            CGame.s_sprUi.GetFrameRect(100, i, array, 0);
            final int x = 70 + s_GridPos[i * 2];
            final int y = 29 + s_GridPos[i * 2 + 1];
            // Grids with include flag -1 show blocked frame 213 and no item.
            if (s_includeSubTypeFlag[i] == -1) {
                CGame.s_sprUi.PaintFrame(graphics, 213, x, y, 0);
            }
            else {
                CFont.setBitMapFontTpye(graphics, 7820825, 0, -1);
                CFont.drawString(graphics, CPackage.INCRE_PACK_POS[i], x + (array[2] >> 1), y + (array[3] >> 1), 3);
                final CItem item = this.GetItem(i);
                if (item != null) {
                    item.Paint(graphics, x, y, false, true);
                }
            }
        }
        // The buttons show only while no menu or input is open on the board. Mode 1 gets two
        // buttons; other modes get one centred button.
        if (this.HasQhStone() && CGame.s_SubStateInPackage == 0) {
            if (s_IncreaseType == 1) {
                CGame.s_sprUi.PaintFrame(graphics, 201, 53, 320 - CGame.s_sprUi.GetFrameHeight(201) - 2, 0);
                CGame.s_sprUi.PaintFrame(graphics, 201, 128, 320 - CGame.s_sprUi.GetFrameHeight(201) - 2, 0);
            }
            else {
                CGame.s_sprUi.PaintFrame(graphics, 201, 120 - (CGame.s_sprUi.GetFrameWidth(201) >> 1), 320 - CGame.s_sprUi.GetFrameHeight(201) - 2, 0);
            }
            CFont.setBitMapFontTpye(graphics, -4426732, -13032703, 4);
            switch (s_IncreaseType) {
                case 0:{ break; }
                case 1:
                    s_IncreasePress0Text = CGame.getNString(1015);
                    break;
            }
            if (s_IncreaseType == 1) {
                CFont.drawString(graphics, s_IncreasePress0Text, 83, 320 - CGame.s_sprUi.GetFrameHeight(201) + 2 + 2, 1);
                CFont.drawString(graphics, s_AutoIntensify ? CGame.getNString(1016) : CGame.getNString(277), 158, 320 - CGame.s_sprUi.GetFrameHeight(201) + 2 + 2, 1);
            }else{
                CFont.drawString(graphics, s_IncreasePress0Text, 120, 320 - CGame.s_sprUi.GetFrameHeight(201) + 2 + 2, 1);
            }
        }
        else {
            CGame.s_sprUi.SetCurrentPalette(1);
            CGame.s_sprUi.PaintFrame(graphics, 103, 0, 0, 0);
            CGame.s_sprUi.SetCurrentPalette(0);
        }
        // Frame 100 is painted a second time after the buttons.
        CGame.s_sprUi.PaintFrame(graphics, 100, 70, 29, 0);
        if (s_ShowIncreaseEffect) {
            CGame.s_IncreaseAnim.update();
            CGame.s_IncreaseAnim.draw(graphics, 70 + s_GridPos[0] + 9, 29 + s_GridPos[1] + 9, 0, 0);
            if (CGame.s_IncreaseAnim.isAnimEnd()) {
                s_ShowIncreaseEffect = false;
            }
        }
    }

    /**
     * Moves over the ten board grids by INCREASE_CURSOR_CONTROL. An entry of -1 resets the
     * selection to grid 0 and returns 2 so the caller leaves the board.
     */
    public int UpdateCursorIncrease(final boolean isUpdate) {
        int ret = 0;
        final int cursorDir = GetCursorDir();
        if (cursorDir != -1) {
            final int next = CPackage.INCREASE_CURSOR_CONTROL[this.m_CurSelIndex][cursorDir];
            if (next == -1) {
                this.m_CurSelIndex = 0;
                ret = 2;
            }
            else {
                this.m_CurSelIndex = next;
                this.SetCursorPos();
            }
        }
        return ret;
    }

    /**
     * Rebuilds after an enhancing result: it empties the board, releases every reservation and, on
     * the board screen, puts the result stack from the bag back on the board. newId is passed as
     * the target grid and up as the count.
     */
    public static void RespIncreaseResult(final int result, final int newId, final int up) {
        final CItem item = CGame.s_MyPackage.GetItem(result);
        CGame.s_IncreasePack.m_ItemMap.clear();
        CGame.s_MyPackage.RecoverAllFakeReduce();
        if (CGame.CurSubStateIs(47) && 3 == CGame.s_StatePackageType) {
            CGame.s_MyPackage.m_IsFake = true;
            if (item != null) {
                IncreaseInput(item, newId, up);
            }
        }
    }

    public static void RespIncreaseMultiResult(final int result, final int newId, final int up, final int index) {
        final CItem item = CGame.s_MyPackage.GetItem(result);
        // Only a result with index == 0 resets the map and the fake reductions, so later results with
        // non-zero index add onto the existing state.
        if (index == 0) {
            CGame.s_IncreasePack.m_ItemMap.clear();
            CGame.s_MyPackage.RecoverAllFakeReduce();
        }
        if (CGame.CurSubStateIs(47) && 3 == CGame.s_StatePackageType) {
            CGame.s_MyPackage.m_IsFake = true;
            if (item != null) {
                IncreaseInput(item, newId, up);
            }
        }
    }


    /**
     * On the board screen it empties the board, releases all reservations and returns to gameplay.
     */
    public static void IncreaseCancel() {
        if (CGame.CurSubStateIs(47) && 3 == CGame.s_StatePackageType) {
            CGame.s_IncreasePack.m_ItemMap.clear();
            CGame.s_MyPackage.RecoverAllFakeReduce();
            CGame.initGamePlaying();

        }
    }

    /**
     * Labels the entries 1., 2., … so number keys can pick them in UpdateMenus.
     */
    public static void PaintMenus(final Graphics graphics) {
        if (CPackage.s_Menus != null) {
            final String[] array = new String[CPackage.s_Menus.length];
            for (int i = 0; i < array.length; ++i) {
                array[i] = (i + 1) + "." + CGame.getString(0, s_Menus[i]);
            }
            COMMON.paintInforBorder(graphics, array, 135, s_CurMenuIndex, true, true);
        }
    }

    public static void UpdateMenus() {
        if (CPackage.s_Menus != null) {
            final int length = s_Menus.length;
            // Number key n runs entry n - 1 at once when such an entry exists.
            final int index = CGame.GetNumByKey() - 1;
            if (index >= 0 && index < length) {
                s_CurMenuIndex = index;
                DoMenuAction();
            }
            else {
                updateSCurMenuIndexTouchRect(length, 0);
                updateSCurMenuIndexUD(length);
                if (CGame.isKeyPressed(196608)) {
                    DoMenuAction();
                    CGame.b_touchMenuChoosed = false;
                    // In depot mode with the gold field focused, an action also closes the menu.
                    if (CGame.s_StatePackageType == 6 && CGame.s_ActivePack == null) {
                        CGame.s_SubStateInPackage = 0;
                    }
                    CGame.s_refreshFlag = 3;
                }
                else if (CGame.isKeyPressed(262144)) {
                    // Back returns to unbinding selection (sub state 5) when that menu type is
                    // open.
                    if(s_MenusType == 18 ){
                        CGame.s_SubStateInPackage = 5;
                    }else{
                        CGame.s_SubStateInPackage = 0;
                    }
                    CGame.s_refreshFlag = 3;
                }

            }
        }
    }
    
    /**
     * Selects entry index of menu n and runs it at once; index must be within n.
     */
    public static void setAndActiveMenu(int[] n, int index){
        s_Menus = n;
        s_CurMenuIndex = index;
        DoMenuAction();
    }
    
    /**
     * Runs the chosen menu entry on s_CurSelItem. Most entries close the menu or open the next
     * step through InitGetNum, InitRemind or a request.
     */
    public static void DoMenuAction() {
        // An index past the end of the menu does nothing.
        if (s_CurMenuIndex > s_Menus.length - 1) {
            return;
        }
        
        CGame.s_refreshFlag = 3;
        if (CGame.s_ActivePack != null) {
            CGame.s_ActivePack.SetCursorPos();
        }
        switch (CPackage.s_Menus[CPackage.s_CurMenuIndex]) {
            default: { break; }
            case 44: { //取消
                // Cancel returns to unbinding selection (sub state 5) when that menu type is open.
                if(s_MenusType == 18 ){
                    CGame.s_SubStateInPackage = 5;
                }else{
                    CGame.s_SubStateInPackage = 0;
                }
                break;
            }
            case 62: { //装备
                if (CGame.s_StatePackageType != 8) {
                    if(!s_CurSelItem.isPetEquip()){
                        // When CanRigOn refuses, the break leaves its notice showing.
                        if (!CanRigOn()) {
                            break; // its notice stays up
                        }
                        SendRigRequest();
                    }else{
                        CGame.s_NetComm.sendQueryAllPetInfo();
                        CPet.setSubState(2);
                    }
                    CGame.s_SubStateInPackage = 0;
                    CGame.s_refreshFlag = 3;
                    break;
                }else{
                    // In pet mode, only pet equipment is fitted onto the selected pet.
                    if (s_CurSelItem.isPetEquip()) {
                        CGame.s_NetComm.sendFitoutPetEquip(CPet.s_petSelectIndex, s_CurSelItem.m_DefId, s_CurSelItem.m_Pos);
                    }
                    CGame.s_SubStateInPackage = 0;
                    CGame.s_refreshFlag = 3;
                    break;
                }
            }
            case 63: {//拆分
                // A stack asks how many to remove and ends in confirm type 3, which sends
                // sendDisItem. A single unit asks with a reminder of the same type.
                if (CPackage.s_CurSelItem.m_CurStackable > 1) {
                    InitGetNum(CGame.getNString(1025), 3, 1, CPackage.s_CurSelItem.m_CurStackable, false, false);
                    break;
                }
                InitRemind(CGame.getNString(1026), 3);
                break;
            }
            case 67: {//使用
                if (CPackage.s_CurSelItem != null) {
                    // Pet items (bit 0x4000) are used on the selected pet in pet mode; elsewhere
                    // they open pet selection first.
                    if((CPackage.s_CurSelItem.m_SubType & 0x4000) == 16384){
                        if(CGame.s_StatePackageType == 8){
                            if(CPackage.s_CurSelItem.m_DefId == 30029){
                                CInputForm.Start((byte) 13);
                                break;
                            }
                            CGame.s_NetComm.sendPetUseItem(CPackage.s_CurSelItem, CPet.s_petSelectIndex);
                            CGame.s_SubStateInPackage = 0;
                            break;
                        }
                        CGame.s_NetComm.sendQueryAllPetInfo();
                        CPet.setSubState(1);
                        break;
                    }
                    // Definition 30108 starts the unbinding selection instead of a direct use.
                    if(CPackage.s_CurSelItem.m_DefId == 30108){
                        InitUnbindingChoose();
                        break;
                    }
                    CGame.s_NetComm.sendUseItem(CPackage.s_CurSelItem, CGame.m_targActor);
                    CGame.s_SubStateInPackage = 0;
                    break;
                }
                break;
            }
            case 65: { //卸下
                // Outside pet mode the unequip request waits for the server; in pet mode it is
                // sent for the selected pet without a wait.
                if (CGame.s_StatePackageType != 8) {
                    CGame.s_NetComm.sendUnRigItem(CPackage.s_CurSelItem.m_DefId, CPackage.s_CurSelItem.m_Pos);
                    CPackage.s_CurExeItem = CPackage.s_CurSelItem;
                    CGame.showWait(3);
                }else{
                    CGame.s_NetComm.sendUnFitoutPetEquip(CPet.s_petSelectIndex, CPackage.s_CurSelItem.m_DefId, CPackage.s_CurSelItem.m_Pos);
                }
                break;
            }
            case 66: {
                // Applies the remembered item to the chosen bound equipment's position and leaves
                // the selection.
                if (s_LastSelItem != null && CPackage.s_CurSelItem != null) {
                    CGame.s_NetComm.sendUseItem(s_LastSelItem, CPackage.s_CurSelItem.m_Pos);
                    QuitUnbindingChoose();
                    CGame.s_refreshFlag = 3;

                    break;
                }
                break;
            }
            case 287:{//请求镶嵌
                CGame.s_NetComm.sendScripRequest(2);
                s_ItemToBeIncrease = s_CurSelItem;
                break;
            }
            case 288:{//踢出
                CGame.s_NetComm.sendScripRequest(1);
                s_ItemToBeIncrease = s_CurSelItem;
                break;
            }
            case 291:{//赠送
                CSocialUi.s_CurSelPlayer = CGame.s_MainChar;
                CGame.s_NetComm.sendGetSocialMenu(291);
                CGame.s_SubStateInPackage = 0;
                break;
            }
            case 294: {//精炼
                if ( s_CurSelItem != null) {
                    CGame.s_NetComm.sendScripRequest(3);
                    s_ItemToBeIncrease = s_CurSelItem;
                }
                break;
            }
            case 293: {//洗练
                if ( s_CurSelItem != null) {
                    CGame.s_NetComm.sendScripRequest(4);
                    s_ItemToBeIncrease = s_CurSelItem;
                }
                break;
            }
            // Bound items cannot be traded. Of the units left after reservations, more than one
            // asks for a count (confirm type 7), and one unit is placed at once if the trade grid
            // has room.
            case 314: {
                if (CPackage.s_CurSelItem.m_IsBind == 1) {
                    InitRemind(CGame.getNString(1027), 0);
                    break;
                }
                final int available = CPackage.s_CurSelItem.m_CurStackable - CPackage.s_CurSelItem.m_FakeReduce;
                if (available > 1) {
                    InitGetNum(CGame.getNString(1028), 7, 1, available, false, false);
                    break;
                }
                if (CGame.s_MyTrans.GetFreePos(CPackage.s_CurSelItem) == -1) {
                    InitRemind(CGame.getNString(1029), 0);
                    break;
                }
                LocalModifyPack(true, CGame.s_MyTrans, CPackage.s_CurSelItem, 1);
                break;
            }
            case 193: {
                // Only unbound stacks ask how many to take back; otherwise a single unit is taken
                // back.
                if (CPackage.s_CurSelItem.m_CurStackable > 1 && CPackage.s_CurSelItem.m_IsBind == 0) {
                    InitGetNum(CGame.getNString(1030), 8, 1, CPackage.s_CurSelItem.m_CurStackable, false, false);
                    break;
                }
                LocalModifyPack(false, CGame.s_MyTrans, CPackage.s_CurSelItem, 1);
                break;
            }
            case 194: {
                // More than one unit asks for a count (type 11 into the depot, type 12 out); a
                // single unit is sent directly with a wait.
                if (CPackage.s_CurSelItem.m_CurStackable > 1) {
                    InitGetNum(CGame.getNString(1031), 11, 1, CPackage.s_CurSelItem.m_CurStackable, false, false);
                    break;
                }
                CGame.s_NetComm.sendPutInItem((byte)1, CPackage.s_CurSelItem.m_DefId, CPackage.s_CurSelItem.m_Pos, 1);
                CGame.s_SubStateInPackage = 0;
                CPackage.s_CurExeItem = CPackage.s_CurSelItem;
                CGame.showWait(3);
                break;
            }
            case 195: {
                if (CPackage.s_CurSelItem.m_CurStackable > 1) {
                    InitGetNum(CGame.getNString(1032), 12, 1, CPackage.s_CurSelItem.m_CurStackable, false, false);
                    break;
                }
                CGame.s_NetComm.sendPutInItem((byte)0, CPackage.s_CurSelItem.m_DefId, CPackage.s_CurSelItem.m_Pos, 1);
                CGame.s_SubStateInPackage = 0;
                CPackage.s_CurExeItem = CPackage.s_CurSelItem;
                CGame.showWait(3);
                break;
            }
            case 196: {
                // -1 lets IncreaseInput choose the grid and the count.
                IncreaseInput(CPackage.s_CurSelItem, -1, -1);
                break;
            }
            case 197: {
                IncreaseOutput(CPackage.s_CurSelItem, -1);
                break;
            }
            case 198: {
                CInputForm.Start((byte) 11);
                break;
            }
            case 199: {
                CInputForm.Start((byte) 12);
                break;
            }

            case 200: { //购买
                // Shop 888 tabs with flag bit 2 limit the purchase to one unit.
                if(isInMarketState() && s_ExtraFlag && (s_Tabflag[s_TabIndex] & 2) == 2){
                    s_CurSelItem.m_TotalStackable = 1;
                }
                // the balance in the shop's currency
                s_curShopMoneyAmount = s_GoldType == 0 ? CPlayer.s_RmbGold : s_GoldType == 1 ? CPlayer.s_BindGold
                        : s_GoldType == 5 || s_GoldType == 6 ? s_OtherGold : CPlayer.s_Gold;
                // Single-unit goods go straight to a yes/no confirm of type 1.
                if (s_CurSelItem.m_TotalStackable <= 1) {
                    InitRemind(Utils.formatString(CGame.getNString(1019), String.valueOf(CPackage.s_CurSelItem.m_BuyPrice), CPackage.s_CurSelItem.m_Name), 1);
                    break;
                }else {
                	int buyNum = s_CurSelItem.m_CurStackable;
                	String title = CGame.getNString(1020);
					// The quantity is what the balance affords, capped at the stack. For example,
					// a balance of 100 with a price of 30 gives 3; a balance below one unit's
					// price shows a message and closes.
					if (s_curShopMoneyAmount >= s_CurSelItem.m_BuyPrice) {
						int leftMoney = s_curShopMoneyAmount;
						if (s_CurSelItem.m_BuyPrice > 0) {
							buyNum = leftMoney / s_CurSelItem.m_BuyPrice;
						}
						if (buyNum > s_CurSelItem.m_CurStackable) {
							buyNum = s_CurSelItem.m_CurStackable;
						}
					} else {
						CGame.showMessageBox(CGame.getNString(1505) + COMMON.HUOBI_STR[s_GoldType] + CGame.getNString(1506));
						CGame.s_SubStateInPackage = 0;
						break;
					}
					// The quantity offered first is the affordable count for supply items and 1 for
					// everything else.
					int maxNum = buyNum;
					if(s_CurSelItem.IsSupplyItem()){
						buyNum = maxNum;
					}else{
						buyNum = 1;
					}
					
					// The input starts at the chosen quantity, ends at the affordable count and
					// shows the buy price.
					InitGetNum(title + CPackage.s_CurSelItem.m_BuyPrice, 1, buyNum, maxNum, false, true);
                    break;
                }
            }
            case 201: {
                CGame.s_NetComm.sendSellAllGreenEquip();
                CGame.showWait();
                CGame.s_SubStateInPackage = 0;
                CGame.s_refreshFlag = 3;
                break;
            }
            case 202: {
                CGame.s_NetComm.sendSellAllWhiteEquip();
                CGame.showWait();
                CGame.s_SubStateInPackage = 0;
                CGame.s_refreshFlag = 3;
                break;
            }
            case 265: { //出售
            	// In ticket mode, tickets are sold at the shop's buy price.
            	if(isInTicketState() && s_CurSelItem.m_SubType == 1073741824){
            		CItem tempItem = CGame.s_TopPack.GetItemById(s_CurSelItem.m_DefId);
            		if(tempItem != null){
            			s_CurSelItem.m_SellPrice = tempItem.m_BuyPrice;
            		}
            	}
                // Items with no sell price are refused with a message.
                if (s_CurSelItem.m_SellPrice == 0) {
                	CGame.showMessageBox(CGame.getNString(1507));
                    CGame.s_SubStateInPackage = 0;
                    break;
                }
                // A stack asks how many to sell (confirm type 2); a single unit asks for a yes/no
                // confirm.
                if (s_CurSelItem.m_CurStackable > 1) {
                    InitGetNum(CGame.getNString(1021) + s_CurSelItem.m_SellPrice, 2, 1, s_CurSelItem.m_CurStackable, false, false);
                    break;
                }
                InitRemind(Utils.formatString(CGame.getNString(1022), String.valueOf(s_CurSelItem.m_SellPrice), COMMON.HUOBI_STR[s_CurSelItem.m_SellGoldType], s_CurSelItem.m_Name), 2);
                break;
            }
            case 203: {
                // Equipment goes straight to a yes/no confirm of type 18; stacks ask for a count
                // first.
                if (s_CurSelItem.m_Type == 1) {
                    InitRemind(Utils.formatString(CGame.getNString(1023), String.valueOf(s_CurSelItem.m_BuyPrice), CPackage.s_CurSelItem.m_Name), 18);
                    break;
                }
                InitGetNum(CGame.getNString(1020) + s_CurSelItem.m_BuyPrice, 18, 1, s_CurSelItem.m_CurStackable, false, true);
                break;
            }
            case 204: {
                // Same as 203 but with confirm type 19.
                if (s_CurSelItem.m_Type == 1) {
                    InitRemind(Utils.formatString(CGame.getNString(1024), String.valueOf(CPackage.s_CurSelItem.m_BuyPrice), CPackage.s_CurSelItem.m_Name), 19);
                    break;
                }
                InitGetNum(CGame.getNString(1020) + s_CurSelItem.m_BuyPrice, 19, 1, s_CurSelItem.m_CurStackable, false, true);
                break;
            }
            case 227: {
                CGame.s_NetComm.sendRefreshBag();
                CGame.s_SubStateInPackage = 0;
                CGame.s_refreshFlag = 3;
                break;
            }
            case 228: {
                CGame.s_NetComm.sendRefreshDepotPack();
                CGame.s_SubStateInPackage = 0;
                CGame.s_refreshFlag = 3;
                break;
            }
            case 225: {
                InitInfor(false, null, null, true);
                break;
            }
            case 226:{//选中合成物品
                // Choosing the grid that is already chosen clears the choice to -1; choosing
                // another grid moves the choice to it.
                CPackage.s_ItemBeChoosePos = s_ItemBeChoosePos == CGame.s_IncreasePack.m_CurSelIndex ? -1 : CGame.s_IncreasePack.m_CurSelIndex;
                CGame.s_SubStateInPackage = 0;
                System.out.println("s_ItemBeChoose = " + s_ItemBeChoosePos );
                break;
            }
            case 439: {
                // Sends compound kind 1 for sub type 67108864 and kind 2 for sub type 32768; other
                // items do nothing.
                if (s_CurSelItem.HasSubType(67108864)) {
                    CGame.s_NetComm.sendGemCompound((byte)1);
                    break;
                }
                if (s_CurSelItem.HasSubType(32768)) {
                    CGame.s_NetComm.sendGemCompound((byte)2);
                    break;
                }
                break;
            }
            case 473:{//批量合成
                System.out.println("s_ItemBeChoose = " + CGame.getString(0, 473) + "   发送批量合成请求");
                CGame.s_NetComm.CMD_CS_OPEN_BATCHHECHENG(s_CurSelItem.m_DefId);
                break;
            }
            case 474:{
                CGame.s_NetComm.sendUseAllItem(s_CurSelItem, CGame.m_targActor);
                CGame.s_SubStateInPackage = 0;
                break;
            }
            case 438: {//改名
                // Bound items only get a message; others open the rename input form.
                if (s_CurSelItem.m_IsBind == 1) {
                    CGame.showMessageBox(CGame.getNString(802));
                } else {
                    CInputForm.Start((byte) 53);
                }
                CGame.s_SubStateInPackage = 0;
                break;
            }
            case 238: {
                // Uses the same equipment-pack flag rule as confirm type 5.
                if (CGame.s_ActivePack == CGame.s_MyEquipPack) {
                    CGame.s_NetComm.sendRepairGold(CPackage.s_CurSelItem, false, (byte)1);
                    break;
                }
                CGame.s_NetComm.sendRepairGold(CPackage.s_CurSelItem, false, (byte)0);
                break;
            }
            case 239: {
                CGame.s_NetComm.sendRepairGold(null, true, (byte)0);
                break;
            }
        }
    }

 
    
    /**
     * Moves the menu choice with keys 16384 and 32768, wrapping around at both ends of length
     * entries.
     */
    public static void updateSCurMenuIndexUD(int length) {
    	length -= 1;
        if (CGame.isKeyPressed(16384)) {
            s_CurMenuIndex -= 1;
            if(s_CurMenuIndex < 0){
            	s_CurMenuIndex = length;
            }
        }
        else if (CGame.isKeyPressed(32768)) {
        	s_CurMenuIndex += 1;
            if(s_CurMenuIndex > length){
            	s_CurMenuIndex = 0;
            }
        }
    }

	
	/**
	 * Rounds up. For example, 30 grids in rows of 8 give 4 rows.
	 */
	public int getMaxRow(){
		return m_GridNum/m_NumLine + (m_GridNum%m_NumLine==0 ? 0 : 1);
	}

	/**
	 * Returns {grid width, grid height, horizontal gap, vertical gap}: normally 18 × 18 with
	 * 2-pixel gaps, 85 × 34 with gaps 3 and 14 in market layout. In a trade, packs other than the
	 * bottom pack use a 16-pixel horizontal gap.
	 */
	public int[] getGridRect(){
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
		// Outside mode 4, equipment replaces the equipment already on the board when flushing is
		// allowed.
		if (s_IncreaseType != 4 && item.HasSubType(8192) && s_IncreaseIsAllowFlush>0){// 放入新装备前先取出已有装备
			CItem equip = CGame.s_IncreasePack.GetEquipItem();
			if (equip != null){
				IncreaseOutput(equip, -1);
			}
		}
		// No accepting grid gives one notice, and full accepting grids give another.
		int[] is = CGame.s_IncreasePack.GetItemNums(item);
		if (is[1] == 0){
			InitRemind(CGame.getNString(1035), 0);
		}
		else if (is[0] >= is[1]){
			InitRemind(CGame.getNString(1036), 0);
		}
		else{
			// The amount offered is the room in the first matching grid, limited to the units not
			// already reserved.
			int transNum = CGame.s_IncreasePack.GetIncreaseMaxNumInput(item.m_SubType);
			if (transNum > (item.m_CurStackable - item.m_FakeReduce))
			{
				transNum = item.m_CurStackable - item.m_FakeReduce;
			}
			// A single unit, or an explicit num, goes in directly. A larger amount asks for a
			// count and ends in confirm type 15, which calls LocalModifyPack.
			if (transNum <= 1 || num != -1){
				if (num == -1){
					num = 1;
				}
				if (CGame.s_IncreasePack.GetFreePos(item) == -1){
					InitRemind(CGame.getNString(1038), 0);
				}
				else{
					// The board state is sent at once only when s_SendIncreaseBagState is 1 and
					// something changed.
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

	/**
	 * Takes a stack off the board. A stack asks for a count (confirm type 16), and a single unit
	 * is removed at once. dest is not read.
	 */
	public static void IncreaseOutput(CItem item, int dest){
		if (item.m_CurStackable > 1){
			InitGetNum(CGame.getNString(1039), 16, 1, item.m_CurStackable, false, false);
		}
		else{
			if (LocalModifyPack(false, CGame.s_IncreasePack, item, 1)){
				// In modes 7, 8 and 9, removing a slotted item also takes every other stack off
				// the board.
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

	

	/**
	 * Builds the touch rectangles for the special layouts; common grids compute touches from the
	 * layout instead.
	 */
	public void InitTouchRect(){
		if (m_Type == 1){//已装备的包裹
			SetEquipTouchRect();
		}else if (m_Type == 3){
			SetPetEquipTouchRect();
		}else if (m_Type == 2){//打造的九宫格的touch设定
			SetIncreaseTouchRect();
		}
	}

	/**
	 * Each equipment slot gets a square 2 pixels up and left of its drawn position, as tall as
	 * frame 150. The squares are built only once.
	 */
	public void SetEquipTouchRect(){
		if (m_EquipTouchRect == null){
			m_EquipTouchRect = new int[15][4];
			for (int i = 0; i < 15; i++)
			{
				m_EquipTouchRect[i][0] = CharacterResPos[i][0] + 0 - 2;
				m_EquipTouchRect[i][1] = CharacterResPos[i][1] - 2;
				m_EquipTouchRect[i][2] = CGame.s_sprUi.GetFrameHeight(150);
				m_EquipTouchRect[i][3] = m_EquipTouchRect[i][2];
			}
		}

	}
	/**
	 * Pet slots use the same square size at their cursor positions without the 2-pixel offset.
	 */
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

	/**
	 * Board grid rectangles come from frame 100 and are moved to the board origin (70, 29).
	 */
	public void SetIncreaseTouchRect(){
		if (m_IncreaseTouchRect == null){
			m_IncreaseTouchRect = new int[10][4];
			for (int i = 0; i < 10; i++){
				CGame.s_sprUi.GetFrameRect(100, i, m_IncreaseTouchRect[i], 0);
				m_IncreaseTouchRect[i][0] += 70;
				m_IncreaseTouchRect[i][1] += 29;
			}
		}
	}

	/**
	 * Maps the current touch to a grid of this pack. It returns true when the touch was taken,
	 * selecting the grid or, on a second touch of the selected grid, marking it as chosen. While a
	 * message box shows, every touch is ignored.
	 */
	public boolean updateCursorTouchRect(){
		if(CGame.isShowingMessageBox())
		{
			return false;
		}
		
		if (m_Type == 1){
			if (m_EquipTouchRect == null){
				return false;
			}
			for (int i = 0; i < 15; i++){
				// Slot 13 never takes touches, in the same way it is never drawn.
				if (i == 13){
					continue;
				}
				if (CGame.pointerRInRect(m_EquipTouchRect[i])){
					// A second touch on the selected slot of the active pack sets the release and
					// drag flags instead of moving.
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
		// The board has its own hit test.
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
			// The column is the offset divided by grid width plus gap. For example, with a start
			// of 34 and 20-pixel steps, x = 75 gives offset 41 and column 2, and 41 ≤ 2 × 20 + 18
			// = 58 is a hit; x = 73 gives column 1 and 39 > 38, so the touch falls in the gap.
			int ix = (CGame.s_pointerX - 0 - m_StartX)/(r[0] + r[2]);
			int iy = (CGame.s_pointerY - m_StartY)/(r[1] + r[3]);
			int itemIndex =  (m_RoleRowIndex)*(m_NumLine)+(iy*m_NumLine + ix);
			boolean itemTouchedBmp = CGame.s_pointerX - 0 - m_StartX <= ix * (r[0] + r[2]) + r[0];
			//限制拖曳的范围
			boolean touchedBmp = (CGame.s_pointerY - m_StartY) <= iy * (r[1] + r[3]) + r[1];
			if (!touchedBmp || !itemTouchedBmp){
				return false;
			}

			// A touch on the last visible row scrolls down one row when more rows exist, and a
			// touch on the first row scrolls up.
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
			// Touches past the capacity are taken without changing the selection; the bag and
			// depot allow the locked cells below capacity.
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
		// An alternative key handler for common grids that scrolls directly. It returns 1 when
		// moving up past the top, 2 when moving down past the end, and 3 or 4 for the trade edges,
		// in the same way as UpdateCursorCommon.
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
					// Moving back into the row above the view scrolls up one row.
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
					// Moving into the last visible row scrolls down when more rows exist.
					if (((m_RoleRowIndex + m_NumRow) < maxRow) && ( (m_RoleRowIndex + m_NumRow - 1)*m_NumLine <= m_CurSelIndex)){
						m_RoleRowIndex++;
					}
				}
			}
			SetCursorPos();

		}else if (CGame.isKeyPressed(16388)){
			// Moving up from the top row selects grid 0 and returns 1.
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
			// Moving down past the end selects the last grid and returns 2.
			if (m_CurSelIndex >= (m_GridNum)){
				m_CurSelIndex = (m_GridNum) - 1;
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
		// The scroll touch areas are placed from the visible row count, and each touch moves the
		// text by one row within the same limits as UpdateItemInfor.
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
		// Touches on the bag, the player's own trade grid and the gold field move focus. A second
		// touch on the gold field opens the gold input, but only at step 0.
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
		// The other side's grid takes touches only from step 2 onward.
		if ((s_TransStep != 0) && (s_TransStep != 1) && (CGame.s_OtherTrans != null) && !CGame.b_touchMenuChoosed){
			if (CGame.s_OtherTrans.updateCursorTouchRect()){
				CGame.s_ActivePack = CGame.s_OtherTrans;
				s_IsOnInputGold = false;
			}
		}
	}
	/**
	 * Touching the left arrow lowers the count, wrapping below 1 to max; the right arrow raises
	 * it, wrapping past max to 1.
	 */
	public static void UpdateGetNumTouchRect(int max){
		int[][] temp = CGame.getLandscapeTouchRect(2, 115, 157, 15, 15, 20);
		for (int i = 0; i < 2; ++i){
			if(CGame.pointerInRect(CGame.s_ConsCurrentX, CGame.s_ConsCurrentY, temp[i])){
				if (i == 0){
					CPackage.s_CurInputNum--;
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
		// The bag takes precedence over the depot grid, and both over the gold field. A second
		// touch on the gold field opens the gold menu of row 14.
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
		
		// Touching an illegal grid is refused. Touching the selected grid again marks it as
		// chosen.
		for (int i = 0; i < 10; i++){
			if (CGame.pointerRInRect(m_IncreaseTouchRect[i])){
				if ((m_CurSelIndex == i)&&(CGame.s_ActivePack == this)){
					CGame.b_touchMenuChoosed = true;
				}else{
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
		// A touch on the selected entry marks it as chosen; a touch on another entry only selects
		// it.
		CGame.b_touchMenuChoosed = false;
		int selTmp = CGame.GetInforBorderMenuTouchID(x,y);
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
		// i and j count grids beyond the base size after and before the expansion. The cost is
		// cost × op plus add × (0 + 1 + … + (i - 1) - (0 + … + (j - 1))), so each new grid k
		// beyond the base costs cost + add × k. For example, a 30-grid bag with base 30, cost 50,
		// add 20 and op 2 costs 50 + 70 = 120.
		int i = cp.m_GridNum+op-initG;
		int j = cp.m_GridNum-initG;
		return (cost*(i-j)+add*(i*i-i-j*j+j)/2);
	}
	
	
}
