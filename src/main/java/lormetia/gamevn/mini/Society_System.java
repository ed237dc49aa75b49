/*
 * Integer layout constants (positions, sizes, spacings and list counts) kept in an interface, so
 * every implementing class can use them without qualification. Several are computed from others at
 * compile time, so changing a base value moves every value built on it.
 */
package lormetia.gamevn.mini;

interface Society_System
{

    int TAB_STR_ADD_W = 6;

    int TAB_STR_ADD_H = 5 ;

    int TAB_POS_X = 35;

    int TAB_POS_W = 39;

    int TITLE_POS_Y_OFF = 0;

    int FRIEND_LINE_SPACE = 15 ;

    int TAB_POS_Y = 35;

    /**
     * Works out to 35 + 24 = 59 and moves with TAB_POS_Y.
     */
    int TITLE_POS_Y = TAB_POS_Y + 24 ;

    int TITLE_SPACE_X = 0 ;

    int TITLE_SPACE_Y = 5 ;

    /**
     * Both mail list coordinates add the tab text offsets: 9 + 6 = 15 for X, and 70 + 5 = 75 for
     * Y.
     */
    int MAIL_LIST_X = 9 + TAB_STR_ADD_W;

    int MAIL_LIST_Y = 70 + TAB_STR_ADD_H;

    int MAIL_LIST_W = 210;

    int MAIL_LIST_H = 30;

    int MAIL_LIST_SIZE = 7;

    /**
     * The social list sits 2 to the left of and 5 above the mail list, at (13, 70), and takes its
     * width and height from it.
     */
    int SOCIAL_LIST_X = MAIL_LIST_X - 2;

    int SOCIAL_LIST_Y = MAIL_LIST_Y - 5;

    int SOCIAL_LIST_W = MAIL_LIST_W;

    int SOCIAL_LIST_H = MAIL_LIST_H;

    int GUILD_NOTIE_X = 30;

    int GUILD_NOTIE_Y = 80;

    int GUILD_NOTIE_W = 178;

    int GUILD_NOTIE_H = 33;

    int EACH_ROW_HEIGHT = 30;

    int LIST_NUMBERS = 7;

    int RELATION_TAB_NUM = 4;

    int RELATION_TAB_SPACE = 6;

    /**
     * Equals RELATION_TAB_NUM, which is 4.
     */
    int TAB_NUMBER = RELATION_TAB_NUM;

    int TAB_WIDTH = 200;

    int TAB_HEIGHT = 230;

    int ARR_X = 120;

    int ARR_TOP_Y = 100;

    /**
     * 35 + 230 + 1 = 266, one past the bottom of a tab that starts at TAB_POS_Y and is TAB_HEIGHT
     * tall.
     */
    int ARR_BOTTOM_Y = TAB_POS_Y + TAB_HEIGHT + 1;

    /**
     * 35 + 95 = 130.
     */
    int ARR_GUILD_TOP_Y = TAB_POS_Y + 95;

    int LITTLE_TAB_WIDTH = 36;

    int LITTLE_TAB_HEIGHT = 20;

    int LITTLE_ADD_TAB_WIDTH = 5;

    int FIRST_TAB_SPACE = 5;

    int TITLE_FONT_SPACE_X = 21;

    int TITLE_FONT_SPACE_Y = 7;

    int TITLE_SPACE_TAB = 20;

    int PLAYRECOMMEND_TAB_OFFX = -45;

    int PLAYRECOMMEND_TAB_OFFY = 40;

    int PLAYRECOMMEND_TAB_OFFW = 34;

    int PLAYRECOMMEND_TAB_X = 1;

    int PLAYRECOMMEND_TAB_Y = 30;

    int PLAYRECOMMEND_TAB_W = 238;

    int PLAYRECOMMEND_TAB_H = 260;

    int PLAYRECOMMEND_TAB_SPACE = 0;

    int TOUCH_PLAYRECOMMEND_TAB_X = 1;

    int TOUCH_PLAYRECOMMEND_TAB_Y = 30;

    int TOUCH_PLAYRECOMMEND_TAB_W = 60;

    int TOUCH_PLAYRECOMMEND_TAB_H = 20;

    int TOUCH_PLAYRECOMMEND_TAB_SPACE = 1;

    int PLAYRECOMMEND_LIST_X = 1;

    int PLAYRECOMMEND_LIST_Y = 110;

    int PLAYRECOMMEND_LIST_W = 570;

    int PLAYRECOMMEND_LIST_H = 23;

    int PLAYRECOMMEND_LIST_SHOWSIZE = 6;

    /**
     * 30 + 45 = 75. NEAR_PLAYER_ROW_TITEL_Y below is 75 - 40 = 35.
     */
    int PLAYRECOMMEND_ROW_TITEL_Y = PLAYRECOMMEND_TAB_Y + 45;

    int NEAR_PLAYER_ROW_TITEL_Y = PLAYRECOMMEND_ROW_TITEL_Y - 40;

    int PLAYRECOMMEND_ROW_TITLE_X1 = 30;

    /**
     * The column title X values step by 80: 30, 110, 190.
     */
    int PLAYRECOMMEND_ROW_TITLE_X2 = PLAYRECOMMEND_ROW_TITLE_X1 + 80;

    int PLAYRECOMMEND_ROW_TITLE_X3 = PLAYRECOMMEND_ROW_TITLE_X2 + 80;

    int GUILD_LIST_SHOW_SIZE = 4;

    int GUILD_LIST_H_OFFSET = 14;

    int RELATION_TAB_X = 6;

    int RELATION_TAB_Y = 27;

    int RELATION_TAB_W = 230;

    int RELATION_TAB_H = 260;

    int TOUCH_RELATION_TAB_X = 13 ;

    int TOUCH_RELATION_TAB_Y = 27;

    int TOUCH_RELATION_TAB_W = 50;

    int TOUCH_RELATION_TAB_H = 20;

    int TOUCH_RELATION_TAB_SPACE = 6;

    int TOUCH_SOCIA_CLASS_TAB_X = 25;

    int TOUCH_SOCIA_CLASS_TAB_Y = 50;

    int TOUCH_SOCIA_CLASS_TAB_W = 42;

    int TOUCH_SOCIA_CLASS_TAB_H = 35;

    int TOUCH_SOCIA_CLASS_TAB_SPACE = 0;

    int RELATION_PAGE_X = 760;

    /**
     * 27 + 133 = 160.
     */
    int RELATION_PAGE_Y = RELATION_TAB_Y + 133;

    int RELATION_ROW_TITEL_Y = 55;

    int RELATION_ROW_TITLE_X1 = 15 ;

    /**
     * The columns fall at 15, 150, 175 and 200: a wide first column, then two steps of 25.
     */
    int RELATION_ROW_TITLE_X2 = RELATION_ROW_TITLE_X1 + 135;

    int RELATION_ROW_TITLE_X3 = RELATION_ROW_TITLE_X2 + 25;

    int RELATION_ROW_TITLE_X4 = RELATION_ROW_TITLE_X3 + 25;

    int GUILD_SEARCH_ROW_TITLE_Y = 55;

    int GUILD_SEARCH_ROW_TITLE_X1 = 15;

    int GUILD_SEARCH_ROW_TITLE_X2 = GUILD_SEARCH_ROW_TITLE_X1 + 115;

    /**
     * X3 is built from X1, not X2: 15 + 155 = 170, which is 40 past X2 at 130.
     */
    int GUILD_SEARCH_ROW_TITLE_X3 = GUILD_SEARCH_ROW_TITLE_X1 + 155;
}
