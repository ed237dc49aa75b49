/*
 * Declares only constants: x/y coordinate pairs, rectangle sizes, touch thresholds and a level
 * table, all implicitly public static final as interface fields, so any class implementing it can
 * use them unqualified.
 */
package lormetia.gamevn.classic;

interface CharacterAttribute {
    int INCREASE_OPTION_NUM = 2;
    int ICON_OFFSET = 3;
    /**
     * Each pair is {x, y} built from the rectangle constants below: six at PACKAGE_EQUIP_RECT_L_X
     * with y = 76 + k*62 (76 to 386), one at M_X, six at R_X on the same rows, then WUXING (114,
     * 310) and QIANGHUA (130 + 4 = 134, 310).
     */
    int[][] CharacterResPos = {{34, 76}, {34, 138}, {34, 200}, {34, 262}, {34, 324}, {34, 386}, {130, 386}, {230, 76}, {230, 138}, {230, 200}, {230, 262}, {230, 324}, {230, 386}, {114, 310}, {134, 310}};
    /**
     * Same values as the PET_EQUIP constants: left (40, 200) and (40, 200 + 80), head (140, 120),
     * right (240, 200) and (240, 280).
     */
    int[][] PET_EQUIP_CURSOR_POS = {{40, 200}, {40, 280}, {140, 120}, {240, 200}, {240, 280}};
    int[][] picPos = {{115, 179}, {97, 141}, {114, 101}, {194, 102}, {212, 140}, {194, 179}, {155, 218}, {115, 240}, {193, 240}, {243, 124}, {245, 126}};
    int CHAR_RECT_W = 113;
    int CHAR_RECT_H = 165;
    int PACKAGE_EQUIP_RECT_L_X = 34;
    int PACKAGE_EQUIP_RECT_M_X = 130;
    int PACKAGE_EQUIP_RECT_R_X = 230;
    int PACKAGE_EQUIP_RECT_Y = 76;
    int PACKAGE_EQUIP_RECT_SPACE_Y = 62;
    int PACKAGE_EQUIP_SPACE_L_X = 126;
    int PACKAGE_EQUIP_SPACE_R_X = 70;
    int PACKAGE_EQUIP_SPACE_Y = 144;
    int PACKAGE_EQUIP_CHAR_X = 160;
    int PACKAGE_EQUIP_CHAR_Y = 220;
    int PACKAGE_EQUIP_CHAR_NAME_X = 0;
    int PACKAGE_EQUIP_RECT_WUXING_X = 114;
    int PACKAGE_EQUIP_RECT_WUXING_Y = 310;
    int PACKAGE_EQUIP_RECT_QIANGHUA_X = PACKAGE_EQUIP_RECT_M_X + 4;
    //判断点击位置的x
    int PAKAGE_PAGE_TOUCH_POSX = 740;
    int SHOP_PAGE_TOUCH_POSY = 420;
    int[] CHAR_POS_X = {PACKAGE_EQUIP_CHAR_X, PACKAGE_EQUIP_CHAR_X, PACKAGE_EQUIP_CHAR_X, PACKAGE_EQUIP_CHAR_X};
    int[] CHAR_POS_Y = {268, 268, 268, 268};
    int SHOP_GOODS_PAGE_TOUCH_POSX = 285;
    int SHOP_BAG_PAGE_TOUCH_POSX = 640;
    int DEPOT_PAGE_TOUCH_POSY = 420;
    int DEPOT_GOODS_TOUCH_POSX = 40;
    int DEPOT_BAG_TOUCH_POSX = 640;
    int PET_NAME_OFFSET_X = 10;
    int PET_NAME_OFFSET_Y = 200;
    int PET_POS_OFFSET_X = 24;
    int PET_POS_OFFSET_Y = 90;
    //pet equip
    int PET_EQUIP_GAP_X = 100;
    int PET_EQUIP_GAP_Y = 80;
    int PET_EQUIP_HEAD_X = 140;
    int PET_EQUIP_HEAD_Y = 120;
    int PET_EQUIP_L_X = 40;
    int PET_EQUIP_L_Y = 200;
    int PET_EQUIP_R_X = 240;
    int PET_EQUIP_R_Y = 200;
    int []AUTO_INCREASE_LEVEL_MAX = {15, 16, 17, 18, 19, 20, 21, 22, 23, 24};
}
