/*
 * Holds only int constants for a tabbed screen layout: positions, sizes, spacings and row counts
 * for tabs, lists, row titles and arrows. Interface fields are implicitly public static final, so
 * implementing classes read them unqualified, and several list values are computed from the
 * PLAYRECOMMEND tab box.
 */
package lormetia.gamevn.classic;

interface Society_System {
    int TAB_NUMBER = 4;

    int LITTLE_TAB_WIDTH = 60;
    int LITTLE_TAB_HEIGHT = 30;
    int GUILD_LIST_SHOW_SIZE = 3;
    int GUILD_NOTIE_X = 365;
    int GUILD_NOTIE_Y = 110;
    int GUILD_LIST_H_OFFSET = 25;
    int GUILD_NOTIE_W = 269;
    int GUILD_NOTIE_H = 50;
    int GUILD_SEARCH_ROW_TITLE_Y = 80;
    int GUILD_SEARCH_ROW_TITLE_X1 = 180;
    int GUILD_SEARCH_ROW_TITLE_X2 = 400;
    int GUILD_SEARCH_ROW_TITLE_X3 = 600;
    int EACH_ROW_HEIGHT = 45;
    int PLAYRECOMMEND_TAB_X = 20;
    int PLAYRECOMMEND_TAB_Y = 60;
    int PLAYRECOMMEND_TAB_W = 720;
    int PLAYRECOMMEND_TAB_H = 400;
    int PLAYRECOMMEND_TAB_SPACE = 15;
    int PLAYRECOMMEND_TAB_OFFX = 0;
    int PLAYRECOMMEND_TAB_OFFY = 0;
    int PLAYRECOMMEND_TAB_OFFW = 0;

    int TOUCH_PLAYRECOMMEND_TAB_X = 20;
    int TOUCH_PLAYRECOMMEND_TAB_Y = 74;
    int TOUCH_PLAYRECOMMEND_TAB_W = 132;
    int TOUCH_PLAYRECOMMEND_TAB_H = 46;
    int TOUCH_PLAYRECOMMEND_TAB_SPACE = 15;

    int TOUCH_RELATION_TAB_X = 20;
    int TOUCH_RELATION_TAB_Y = 74;
    int TOUCH_RELATION_TAB_W = 132;
    int TOUCH_RELATION_TAB_H = 46;
    int TOUCH_RELATION_TAB_SPACE = 15;

    int RELATION_TAB_X = 20;
    int RELATION_TAB_Y = 60;
    int RELATION_TAB_W = 720;
    int RELATION_TAB_H = 400;
    int RELATION_TAB_SPACE = 15;

    int RELATION_PAGE_X = 760;
    int RELATION_PAGE_Y = 240;

    int FIRST_TAB_SPACE = 20;
    //列表行数
    int LIST_NUMBERS = 6;
    int ARR_X = 395;
    int ARR_TOP_Y = 118;
    int ARR_BOTTOM_Y = 295;
    int ARR_GUILD_TOP_Y = 130;

    int PLAYRECOMMEND_ROW_TITEL_Y = 80;
    int PLAYRECOMMEND_ROW_TITLE_X1 = 180;
    int PLAYRECOMMEND_ROW_TITLE_X2 = 400;
    int PLAYRECOMMEND_ROW_TITLE_X3 = 650;

    int RELATION_ROW_TITEL_Y = 80;
    int RELATION_ROW_TITLE_X1 = 180;
    int RELATION_ROW_TITLE_X2 = 390;
    int RELATION_ROW_TITLE_X3 = 510;
    int RELATION_ROW_TITLE_X4 = 630;
    int PLAYRECOMMEND_LIST_X = 160;
    /**
     * Resolves to 60 + 60 = 120; six rows of 54 would then span 120 to 444, inside the tab box
     * bottom of 60 + 400 = 460.
     */
    int PLAYRECOMMEND_LIST_Y = PLAYRECOMMEND_TAB_Y + 60;
    int PLAYRECOMMEND_LIST_SHOWSIZE = 6;
    int PLAYRECOMMEND_LIST_H = 54;
    int PLAYRECOMMEND_LIST_W = 570;
    int SOCIAL_LIST_H = 54;
    /**
     * 720 - 150 = 570 here and 20 + 140 = 160 on the next line, which match PLAYRECOMMEND_LIST_W
     * and PLAYRECOMMEND_LIST_X; editing the tab constants moves these but not those two literals.
     */
    int SOCIAL_LIST_W = PLAYRECOMMEND_TAB_W - 150;
    int SOCIAL_LIST_X = PLAYRECOMMEND_TAB_X + 140;
    int SOCIAL_LIST_Y = PLAYRECOMMEND_TAB_Y + 60;
    int TITLE_SPACE_TAB = 29;
    int MAIL_LIST_SIZE = 6;
    int MAIL_LIST_H = 47;
    /**
     * Gives width 570, x 160 and y 60 + 50 = 110; six mail rows of 47 reach 110 + 282 = 392.
     */
    int MAIL_LIST_W = PLAYRECOMMEND_TAB_W - 150;
    int MAIL_LIST_X = PLAYRECOMMEND_TAB_X + 140;
    int MAIL_LIST_Y = PLAYRECOMMEND_TAB_Y + 50;
    int TAB_WIDTH = 470;
    int TAB_HEIGHT = 300;
    int TITLE_POS_Y = 75;
    int TAB_POS_X = 165;
    int TAB_POS_Y = 40;
    int TAB_POS_W = 68;
    int TITLE_POS_Y_OFF = 0;
    int TAB_STR_ADD_H = 5;
    int TAB_STR_ADD_W = 25;
    int TITLE_FONT_SPACE_Y = 8;
    int TITLE_FONT_SPACE_X = 32;
    int TITLE_SPACE_Y = 8;
    int TITLE_SPACE_X = 2;
}
