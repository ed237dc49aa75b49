/*
 * Holds fixed screen coordinates, offsets and sizes for the character panel, bag, shop and depot
 * screens, shared as constants by any class that implements or names this interface. Most entries
 * are x/y pixel pairs or single offsets. Several single constants repeat values that also appear
 * inside the coordinate tables, so changing a layout may mean editing both places.
 */
package lormetia.gamevn.mini;

interface CharacterAttribute {
	public static final int ICON_OFFSET = 1; // 区分图标

	/**
	 * 包裹,辅助这个数组，是装备所在  格子的 坐标
	 */
	public final static int[][] CharacterResPos = {

	// /人物面板部分
	{30, 32}, // 武器
	{65, 32}, // 帽子
	{30, 72}, // 胸部
	{100, 32}, // 头盔
	{100, 72}, // 腰带
	{30, 112}, // 鞋
	{152, 112},// 幸运符
	{152, 32}, // 戒指
	{187, 32}, // 玉佩
	{152, 72}, // 手镯
	{187, 72}, // 项链
	{187, 112}, // 护身符
	{100, 112}, // 月饼
	{54, 124}, // 无形
	{66, 124} // 强化
	};

	// 背包
	public final static int PACKAGE_EQUIP_CHAR_Y = 58;
	public final static int PACKAGE_EQUIP_CHAR_X = 60;
	/**
	 * The RECT_* values match the equipment-slot table above: columns 30, 100, 152 and 187, first
	 * row 32, rows stepping by the 40 in PACKAGE_EQUIP_RECT_SPACE_Y (32, 72, 112), and 54/124 and
	 * 66 for the last two slots.
	 */
	public final static int PACKAGE_EQUIP_RECT_R_X = 100;
	public final static int PACKAGE_EQUIP_RECT_SPACE_Y = 40;
	public final static int PACKAGE_EQUIP_RECT_L_X = 30;
	public final static int PACKAGE_EQUIP_RECT_M_X = 59;
	public final static int PACKAGE_EQUIP_RECT_Y = 32;
	public final static int PACKAGE_EQUIP_RECT_WUXING_X = 54;
	public final static int PACKAGE_EQUIP_RECT_WUXING_Y = 124;
	public final static int PACKAGE_EQUIP_RECT_QIANGHUA_X = 66;
	public final static int PACKAGE_EQUIP_SPACE_L_X = 30;
	public final static int PACKAGE_EQUIP_SPACE_R_X = 40;
	public final static int PACKAGE_EQUIP_SPACE_Y = 26;
	public final static int PACKAGE_EQUIP_CHAR_NAME_X = 15;
	public final static int PACKAGE_OTHER_RECT_L_X = 152;
	public final static int PACKAGE_OTHER_RECT_R_X = 187;

	public final static int PAKAGE_PAGE_TOUCH_POSX = 222;

	public final static int INCREASE_OPTION_NUM = 2;

	// 人物面板
	public final static int PET_NAME_OFFSET_X = 3;
	public final static int PET_NAME_OFFSET_Y = 173;
	public final static int PET_POS_OFFSET_X = 7;
	public final static int PET_POS_OFFSET_Y = 59;
	/**
	 * Ten x/y pairs, one per labelled icon, so indices 0 to 9 are the only valid ones; index order
	 * follows the label on each row.
	 */
	public final static int[][] picPos = {

	// 图标位置
	{51, 102}, // 武器
	{40, 74}, // 头部
	{51, 46}, // 胸部
	{109, 45}, // 头盔
	{119, 73}, // 腰带
	{109, 101}, // 鞋
	{180, 44}, // 幸运符
	{166, 73}, // 戒指
	{196, 73}, // 玉佩
	{54, 102} // 手镯
	};
	/**
	 * Four identical entries, so any index 0 to 3 gives the same position (72, 117).
	 */
	public final static int[] CHAR_POS_X = {72, 72, 72, 72};
	public final static int[] CHAR_POS_Y = {117, 117, 117, 117};
	public final static int CHAR_RECT_W = 33; // 人物面板的头像框框大小
	public final static int CHAR_RECT_H = -1; // 高度设为-1

	// 商店界面数值
	public final static int SHOP_GOODS_PAGE_TOUCH_POSX = 70;
	public final static int SHOP_BAG_PAGE_TOUCH_POSX = 85;
	public final static int SHOP_PAGE_TOUCH_POSY = 280;

	// 仓库界面数值
	public final static int DEPOT_GOODS_TOUCH_POSX = 12;
	public final static int DEPOT_BAG_TOUCH_POSX = 85;
	public final static int DEPOT_PAGE_TOUCH_POSY = 280;

	// 人物面板增根装备
	public final static int[][] PET_EQUIP_CURSOR_POS = {
			{CharacterAttribute.PET_EQUIP_L_X, CharacterAttribute.PET_EQUIP_L_Y},
			{CharacterAttribute.PET_EQUIP_L_X, CharacterAttribute.PET_EQUIP_L_Y + 34},
			{CharacterAttribute.PET_EQUIP_HEAD_X, CharacterAttribute.PET_EQUIP_HEAD_Y},
			{CharacterAttribute.PET_EQUIP_R_X, CharacterAttribute.PET_EQUIP_R_Y},
			{CharacterAttribute.PET_EQUIP_R_X, CharacterAttribute.PET_EQUIP_R_Y + 34}};
	/**
	 * PET_EQUIP_CURSOR_POS above reads these through qualified names, which Java accepts before
	 * their declaration because they are compile-time constants. It resolves to (138,74),
	 * (138,108), (155,40), (172,74) and (172,108); the +34 steps equal PET_EQUIP_GAP_Y.
	 */
	public final static int PET_EQUIP_HEAD_X = 155;
	public final static int PET_EQUIP_HEAD_Y = 40;
	/**
	 * Left and right columns sit 17 pixels either side of the head x of 155, so they are 34 apart,
	 * the same as PET_EQUIP_GAP_X.
	 */
	public final static int PET_EQUIP_L_X = 155 - 17;
	public final static int PET_EQUIP_L_Y = 74;
	public final static int PET_EQUIP_R_X = 155 + 17;
	public final static int PET_EQUIP_R_Y = 74;
	public final static int PET_EQUIP_GAP_X = 34;
	public final static int PET_EQUIP_GAP_Y = 34;

	/**
	 * Ten ascending limits, each one above the previous, from 15 at index 0 to 24 at index 9.
	 */
	public final static int[] AUTO_INCREASE_LEVEL_MAX = {15, 16, 17, 18, 19, 20, 21, 22, 23, 24};

}
