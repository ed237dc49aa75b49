/*
 * Keeps layout and touch state for the on-screen UI in one static table, and provides a pressable
 * box type. Each sTableUiList row is chosen by a UI_INDEX_* constant and holds a drawn rectangle,
 * a touch rectangle and a blink counter. setTabUiXY and setTabUiRect fill a row, isTabUiBePoint
 * tests the pointer against the row's touch rectangle and restarts its counter, and
 * updateBlinkTimes counts every counter down once per call. Each uiBox keeps its own rectangle and
 * two CGame.s_sprUi frames, draws the second frame while pressed, and reports a finished press
 * from update; one static pressed flag is shared by all boxes.
 */
package lormetia.gamevn.mini;

import javax.microedition.lcdui.Graphics;

public class UiFrame {
    /**
     * Each group's *_MAX value is one past its last index; the D_ group has no entry for 3.
     */
    public static final byte D_LV2_LA = 0;
    public static final byte D_LV2_RA = 1;
    public static final byte D_BACK_BAR = 2;
    public static final byte D_LV3_LA = 4;
    public static final byte D_LV3_RA = 5;
    public static final byte D_CLOSE_B = 6;
    public static final byte D_APPDIX_MAX = 7;
    public static final byte I_LV1 = 0;
    public static final byte I_LV2 = 1;
    public static final byte I_LV3 = 2;
    public static final byte I_LV_MAX = 3;
    public static final byte A_Lv1_BACK = 0;
    public static final byte A_Lv1 = 1;
    public static final byte A_Lv2 = 2;
    public static final byte A_Lv3 = 3;
    public static final byte A_RIG = 4;
    public static final byte A_INFA = 5;
    public static final byte A_INFB = 6;
    public static final byte A_AREA_MAX = 7;
    /**
     * Has no effect unless the game state is also 22, since IsInIGM needs both.
     */
    public static boolean isInIGM = false;
    static ASprite sUiSprite = null;
    /**
     * Rows are indexed by UI_INDEX_* values and columns by the UI_* column constants. The table is
     * null until it is assigned elsewhere, and only updateBlinkTimes checks for null, so the other
     * accessors need rows of at least 11 columns in place first.
     */
    static int[][] sTableUiList;
    static int[][] sShortKeyList = null;
    static final byte UI_INDEX_KEY_1 = 0;
    static final byte UI_INDEX_KEY_2 = 1;
    static final byte UI_INDEX_KEY_3 = 2;
    static final byte UI_INDEX_KEY_4 = 3;
    static final byte UI_INDEX_KEY_5 = 4;
    static final byte UI_INDEX_KEY_6 = 5;
    static final byte UI_INDEX_KEY_7 = 6;
    static final byte UI_INDEX_KEY_8 = 7;
    static final byte UI_INDEX_SHORT_KEY = 8;
    static final byte UI_INDEX_FUNA = 9;
    static final byte UI_INDEX_FUNB = 10;
    static final byte UI_INDEX_HEAD = 11;
    static final byte UI_INDEX_HPMP = 12;
    static final byte UI_INDEX_MAP = 13;
    static final byte UI_INDEX_TAR = 14;
    static final byte UI_INDEX_FAN = 15;
    static final byte UI_INDEX_LIAO = 16;
    static final byte UI_INDEX_MENU = 17;
    static final byte UI_INDEX_CHANGE = 18;
    static final byte UI_INDEX_TEAM = 19;
    static final byte UI_INDEX_HPBAR = 20;
    static final byte UI_INDEX_MPBAR = 21;
    static final byte UI_INDEX_ANBAR = 22;
    static final byte UI_INDEX_TAR_HPBAR = 23;
    static final byte UI_INDEX_EXP_COTE = 24;
    static final byte UI_INDEX_EXP_BAR = 25;
    static final byte UI_INDEX_REGION = 26;
    static final byte UI_INDEX_MOVEBALL = 28;
    static final byte UI_INDEX_NUM = 29;
    /**
     * Column indices in each table row: 0 to 3 are read by getTabUiPX, getTabUPY, getTabUPW and
     * getTabUPH, and 4 to 7 form the touch rectangle used for pointer hits; the methods below
     * write these columns as literal numbers.
     */
    static final byte UI_P_X = 0;
    static final byte UI_P_Y = 1;
    static final byte UI_P_W = 2;
    static final byte UI_P_H = 3;
    static final byte UI_T_X = 4;
    static final byte UI_T_Y = 5;
    static final byte UI_T_W = 6;
    static final byte UI_T_H = 7;
    static final byte UI_A_F = 8;
    static final byte UI_B_F = 9;
    /**
     * The blink counter is column 10 (UI_B_P), declared after UI_B_T even though it comes first.
     */
    static final byte UI_B_T = 11;
    static final byte UI_B_P = 10;
    static final byte UI_N_M = 12;
    /**
     * Written into column 10 on a hit; five updateBlinkTimes calls then take it 5, 4, 3, 2, 1, 0,
     * and it stays at 0 after that.
     */
    static final byte UI_BFRAME_TIME = 5;
    public static long[] sA_AreaInfo;
    public static long[] sI_FrameInfo;
    public static long[] sD_AppenDix;
    public static long[] sI_MenuInfo;
    public static UiFrame.uiBox menuColseButton;
    public static int sCloseBarL;
    public static final int MENU_DIR_UP = 0;
    public static final int MENU_DIR_DOWN = 1;
    public static final int MENU_DIR_LEFT = 2;
    public static final int MENU_DIR_RIGHT = 3;
    public static int sTileBarL;
    public static int sTileBarH;
    public static int sMenuCoteL;
    public static int sScrollCoteH;
    public static int sScrollHeadL;
    public static int sScrollSelW;
    public static int sScrollSelH;
    public static int sConfimButtonH;
    public static int sConfimButtonL;
    public static byte[] sMStartList;
    public static byte[] sMSelList;
    public static int sDoActionMenuId;
    public static int[] sMLv1NodeList;
    public static int[] sMLv2NodeList;
    public static int[] sMLv3NodeList;
    public static final byte COTE_WITH_POT = 0;
    public static final byte COTE_NO_POT = 1;
    public static final byte DECO_TYPE_NONE = 0;
    public static final byte DECO_TYPE_CLOSE = 1;
    public static final byte BAR_TYPE_OUT = 0;
    public static final byte BAR_TYPE_IN = 1;
    public static final byte BAR_TYPE_CON = 2;

    public UiFrame() {
    }

    public static void setTabUiRect(int index, int x, int y, int size) {
        setTabUiRect(index, x, y, size, size);
    }

    /**
     * Sets the position and touch origin through setTabUiXY and stores pw and ph in columns 8 and
     * 9. It then copies the row's existing columns 2 and 3 into the touch size in columns 6 and 7,
     * so the touch size matches whatever those columns held before this call.
     */
    public static void setTabUiRect(int index, int x, int y, int pw, int ph) {
        setTabUiXY(index, x, y);
        sTableUiList[index][8] = pw;
        sTableUiList[index][9] = ph;
        sTableUiList[index][6] = sTableUiList[index][2];
        sTableUiList[index][7] = sTableUiList[index][3];
    }

    /**
     * Writes the same point to the drawn position (columns 0 and 1) and to the touch origin
     * (columns 4 and 5), so the two stay together; neither size changes.
     */
    public static void setTabUiXY(int index, int x, int y) {
        sTableUiList[index][0] = x;
        sTableUiList[index][1] = y;
        sTableUiList[index][4] = x;
        sTableUiList[index][5] = y;
    }

    public static int getTabUiPX(int index) {
        return sTableUiList[index][0];
    }

    public static int getTabUPY(int index) {
        return sTableUiList[index][1];
    }

    public static int getTabUPW(int index) {
        return sTableUiList[index][2];
    }

    public static int getTabUPH(int index) {
        return sTableUiList[index][3];
    }

    /**
     * Returns a new array in x, y, w, h order, which is the layout that uiBox.update(int[]) reads.
     */
    public static int[] getTabUiTouchRect(int index) {
        return new int[]{sTableUiList[index][4], sTableUiList[index][5], sTableUiList[index][6],
                sTableUiList[index][7]};
    }

    /**
     * Lowers every row's counter by one and never below zero, so a counter of 1 or 0 ends at 0.
     */
    public static void updateBlinkTimes() {
        if (sTableUiList != null) {
            for (int i = 0; i < sTableUiList.length; i++) {
                sTableUiList[i][10] = sTableUiList[i][10] - 1 > 0 ? sTableUiList[i][10] - 1 : 0;
            }
        }

    }

    /**
     * Returns true only for key codes 15, 16, 17 and 18.
     */
    public static boolean isWithQButton(int key) {
        return key == 15 || key == 17 || key == 18 || key == 16;
    }

    /**
     * Besides testing for a hit, a hit restarts this row's blink counter at UI_BFRAME_TIME. A hit
     * on UI_INDEX_FUNA also restarts the UI_INDEX_FUNB row, so the two blink together, and calling
     * this only as a test still changes those counters.
     */
    public static boolean isTabUiBePoint(int index) {
        boolean re = CGame.pointerRInRect(new int[]{sTableUiList[index][4],
                sTableUiList[index][5], sTableUiList[index][6], sTableUiList[index][7]});
        if (re) {
            if (index == UI_INDEX_FUNA) {
                sTableUiList[UI_INDEX_FUNB][UI_B_P] = UI_BFRAME_TIME;
            }
            sTableUiList[index][UI_B_P] = UI_BFRAME_TIME;
        }
        return re;
    }

    /**
     * Needs both conditions; either one alone gives false.
     */
    public static boolean IsInIGM() {
        return CGame.GET_CURRENT_STATE() == 22 && isInIGM;
    }

    /**
     * Ids 0, 1 and 2 map to the level 1, 2 and 3 node lists; any other id returns null, which
     * callers have to handle.
     */
    public static int[] getMenuNodeList(int mainId) {
        int[] finalId = null;
        switch (mainId) {
            case 0:
                finalId = sMLv1NodeList;
                break;
            case 1:
                finalId = sMLv2NodeList;
                break;
            case 2:
                finalId = sMLv3NodeList;
        }

        return finalId;
    }

    /**
     * Only menu id 291 changes anything, setting sDoActionMenuId to 30. Falling through into the
     * empty default does nothing, and any other id leaves sDoActionMenuId as it was.
     */
    public static void setMenuNodeType(int menId) {
        switch (menId) {
            case 291:
                sDoActionMenuId = 30;
            default:
        }
    }

    /**
     * A rectangle with an idle frame A and a pressed frame B; isBePress, which update maintains,
     * decides which frame paint draws.
     */
    static class uiBox {
        /**
         * Static, so every uiBox shares it: a box sets it when a press lands inside, and a box
         * clears it when it reports a release.
         */
        static boolean haveButtonPressed = false;
        int mx;
        int my;
        int mw;
        int mh;
        int mFrameA;
        int mFrameB;
        /**
         * Becomes true once a press lands inside the box, and stays true until a release is seen
         * while the current pointer is outside.
         */
        boolean enabledButton;
        boolean isBePress;

        public void setFrame(int a, int b) {
            mFrameA = a;
            mFrameB = b;
        }

        public void setCoord(int x, int y, int w, int h) {
            mx = x;
            my = y;
            mw = w;
            mh = h;
        }

        /**
         * The rectangle stays at zero until setCoord, setTouchRectAsFrame or an update overload
         * supplies one.
         */
        uiBox(int fA, int fB) {
            mFrameA = fA;
            mFrameB = fB;
        }

        uiBox(int x, int y, int w, int h, int fA, int fB) {
            mx = x;
            my = y;
            mw = w;
            mh = h;
            mFrameA = fA;
            mFrameB = fB;
            isBePress = false;
        }

        public void paint(Graphics g) {
            CGame.s_sprUi.PaintFrame(g, isBePress ? mFrameB : mFrameA, mx, my, 0);
        }

        /**
         * Draws at x, y without storing them, then centres str on frame A's middle; the rectangle
         * that update tests stays as it was.
         */
        public void paint(Graphics g, int x, int y, String str) {
            paint(g, x, y);
            CFont.setBitMapFontTpye(g, -4426732, -13032703, 4);
            CFont.drawString(g, str, x + (CGame.s_sprUi.GetFrameWidth(this.mFrameA) >> 1),
                    y + (CGame.s_sprUi.GetFrameHeight(this.mFrameA) >> 1), 3);
        }

        public void paint(Graphics g, String str) {
            paint(g, mx, my);
            CFont.setBitMapFontTpye(g, -4426732, -13032703, 4);
            int w = CGame.s_sprUi.GetFrameWidth(this.mFrameA);
            int h = CGame.s_sprUi.GetFrameHeight(this.mFrameA);
            CFont.drawString(g, str, mx + (w >> 1), my + (h >> 1), 3);
        }

        /**
         * Stores x and y as the box position before drawing, so a later no-argument update tests
         * the new spot.
         */
        public void paint(Graphics g, String str, int x, int y) {
            mx = x;
            my = y;
            paint(g, mx, my);
            CFont.setBitMapFontTpye(g, -4426732, -13032703, 4);
            int w = CGame.s_sprUi.GetFrameWidth(this.mFrameA);
            int h = CGame.s_sprUi.GetFrameHeight(this.mFrameA);
            CFont.drawString(g, str, mx + (w >> 1), my + (h >> 1), 3);
        }

        public void paint(Graphics g, int x, int y) {
            CGame.s_sprUi.PaintFrame(g, isBePress ? mFrameB : mFrameA, x, y, 0);
        }

        // Returns true once, when a press that started inside the box is released outside the current pointer area
        public boolean update() {
            // The press point (s_pointerX, s_pointerY) is checked on every call, so the box
            // re-arms for as long as that point stays inside.
            if (CGame.pointerInRect(CGame.s_pointerX, CGame.s_pointerY, mx, my, mw, mh)) {
                enabledButton = true;
                haveButtonPressed = true;
                isBePress = true;
            }

            if (!enabledButton) {
                return false;
            } else if (CGame.pointerInRect(CGame.s_ConsCurrentX, CGame.s_ConsCurrentY, mx, my, mw, mh)) {
                if (enabledButton) {
                    isBePress = true;
                    return false;
                } else {
                    return false;
                }
            } else {
                // Here the current point is outside. Only a release action disarms the box and
                // returns the isBePress it had on arrival. For example, pressing inside then
                // releasing after dragging out sets isBePress at the top, so the call returns
                // true. Without a release the call returns false, and either way the pressed frame
                // is dropped.
                boolean flag = false;
                if (CGame.s_bHasReleasedAction) {
                    enabledButton = false;
                    flag = isBePress;
                    haveButtonPressed = false;
                }

                isBePress = false;
                return flag;
            }
        }

        /**
         * rect needs at least four elements in x, y, w, h order, as getTabUiTouchRect returns.
         */
        public boolean update(int[] rect) {
            return update(rect[0], rect[1], rect[2], rect[3]);
        }

        /**
         * Uses frame A's size, so the hit area is exactly the idle frame drawn at x, y.
         */
        public boolean update(int x, int y) {
            return update(x, y, CGame.s_sprUi.GetFrameWidth(mFrameA),
                    CGame.s_sprUi.GetFrameHeight(mFrameA));
        }

        /**
         * Stores the given rectangle as the box's own before testing, so paint and the no-argument
         * update use it afterwards; the test logic is the same as update().
         */
        public boolean update(int x, int y, int w, int h) {
            mx = x;
            my = y;
            mw = w;
            mh = h;
            if (CGame.pointerInRect(CGame.s_pointerX, CGame.s_pointerY, x, y, w, h)) {
                enabledButton = true;
                haveButtonPressed = true;
                isBePress = true;
            }

            if (!enabledButton) {
                return false;
            } else if (CGame.pointerInRect(CGame.s_ConsCurrentX, CGame.s_ConsCurrentY, mx, my, mw, mh)) {
                if (enabledButton) {
                    isBePress = true;
                    return false;
                } else {
                    return false;
                }
            } else {
                boolean flag = false;
                if (CGame.s_bHasReleasedAction) {
                    enabledButton = false;
                    flag = isBePress;
                    haveButtonPressed = false;
                }

                isBePress = false;
                return flag;
            }
        }

        public int getFrameW() {
            return CGame.s_sprUi.GetFrameWidth(this.mFrameA);
        }

        public int getFrameH() {
            return CGame.s_sprUi.GetFrameHeight(this.mFrameA);
        }

        /**
         * Keeps the position and makes the touch size match frame A, for example after setFrame
         * has switched to a frame of a different size.
         */
        public void setTouchRectAsFrame() {
            this.mw = CGame.s_sprUi.GetFrameWidth(this.mFrameA);
            this.mh = CGame.s_sprUi.GetFrameHeight(this.mFrameA);
        }
    }
}
