/*
 * Drives a vertically scrolling list inside a fixed viewport. updateSlipTouch runs once per frame:
 * it turns the press, drag and release state read from CGame into a target offset slip_End_Y,
 * eases the drawn offset slip_Cur_Y toward it, snaps it to whole rows on release, and reports a
 * tapped row. The paint methods read the offsets and selection that the update leaves, and draw a
 * fading row highlight and a scrollbar thumb. Offsets are zero or negative while the list scrolls,
 * running from 0 at the top row down to Delta_H. setTotalItem and resetSlip rebuild the derived
 * sizes and the per-row hit rectangles after a geometry change.
 */
package lormetia.gamevn.classic;

import java.lang.reflect.Array;

import javax.microedition.lcdui.Graphics;

public class CSlip {

    public int slip_Start_X = 0;
    public int slip_Start_Y = 0;
    public int slip_ITEM_W = 0;
    public int slip_ITEM_H = 0;
    /**Scrollbar相关*/
    public int slip_Total_ITEM = 0;
    public int slip_View_ITEM = 0;
    /**
     * slip_Cur_Y is the offset rows are drawn at, and slip_End_Y is the target it eases toward.
     */
    public int slip_Cur_X = 0;
    public int slip_Cur_Y = 0;
    private int slip_End_X = 0;
    private int slip_End_Y = 0;
    /**
     * Last pointer position, packed as x in the low 16 bits plus y shifted left 16, or -1 once a
     * release is seen. Unpacking with & 0xffff and >> 16 holds only for coordinates from 0 to
     * 65535.
     */
    int s_SlipPoint_PRE_POS = 0;
    /**
     * Offset when the press began; on release it is compared with the target to tell a drag from a
     * tap and to find the drag direction.
     */
    private int Pre_Cur_Y = 0;
    private int slip_TouchInPosY = 0;
    private int slip_Sensitivity = 0;
    /**
     * Row under the current press, or -1 when there is none or when the drag moved past
     * slip_Sensitivity. slip_CurSelIndex keeps the last row hit, for the highlight.
     */
    public int slip_CurDragIndex = -1;
    public int slip_CurSelIndex = -1;
    /**
     * Row reported by the previous tap. It starts at -2 so that no row index matches it at first.
     */
    public int slip_PreSelIndex = -2;
    public boolean slip_Active = false;
    /**
     * One {x, y, w, h} rectangle per row; each update rewrites y to follow slip_Cur_Y.
     */
    int[][] SlipTouchRect;
    private int[] slip_Menu = null;
    /**
     * View height minus content height, which is the lowest allowed offset. For example, 4 visible
     * rows of 30 with 10 rows in total give 120 - 300 = -180.
     */
    private int Delta_H = 0;
    /**
     * Scrollbar thumb height: view height divided by the number of scroll positions, e.g. 120 /
     * (10 - 4 + 1) = 17.
     */
    private int SlipIndicatorRectH;
    private int IndicatorH = 0;
    private int IndicatorW = 5;
    public int sleStartColour =  0x80B67013;
    /**
     * Highlight colour with its alpha in the top byte. It is reset to sleStartColour on each press
     * and faded by paintChoice.
     */
    private int alphaColour;
    public int time =0;

    /**
     * No row-value table is set, so updateSlipTouch reports raw row indices, and only on a second
     * tap of the same row.
     */
    CSlip(int x, int y, int w, int h, int total_num, int view_num, int sensor) {
        slip_Start_X = x;
        slip_Start_Y = y;
        slip_ITEM_W = w;
        slip_ITEM_H = h;
        slip_Total_ITEM = total_num;
        slip_View_ITEM = view_num;
        slip_Sensitivity = sensor;
        slip_Active = false;
        slip_Menu = null;

        IndicatorH = slip_View_ITEM * slip_ITEM_H;
        Delta_H = slip_View_ITEM * slip_ITEM_H - slip_Total_ITEM * slip_ITEM_H;
        if (slip_Total_ITEM > slip_View_ITEM) {
            SlipIndicatorRectH = slip_View_ITEM * slip_ITEM_H / (slip_Total_ITEM - slip_View_ITEM + 1);
        } else {
            SlipIndicatorRectH = slip_View_ITEM * slip_ITEM_H;
        }
        int[] tmpSlipTouchRect = {slip_Total_ITEM, 4};
        SlipTouchRect = (int[][]) Array.newInstance(int.class, tmpSlipTouchRect);
        for (int i = 0; i < slip_Total_ITEM; i++) {
            SlipTouchRect[i][0] = slip_Start_X;
            SlipTouchRect[i][1] = slip_Start_Y + slip_ITEM_H * i;
            SlipTouchRect[i][2] = slip_ITEM_W;
            SlipTouchRect[i][3] = slip_ITEM_H;
        }

    }
    /**
     * gMenuTopLogo maps each tapped row index to the value that updateSlipTouch returns, so it
     * needs at least iTotalNum entries.
     */
    CSlip(int iStartX, int iStartY, int iMovingW, int iMovingH, int iWidth,
            int iHeightPerLine, int iTotalNum, int iMaxNum, int iSensitivity,
            int iYMargin, int[] gMenuTopLogo) {

        slip_Start_X = iStartX;
        slip_Start_Y = iStartY;
        slip_ITEM_W = iWidth;
        slip_ITEM_H = iHeightPerLine;
        slip_Total_ITEM = iTotalNum;
        slip_View_ITEM = iMaxNum;
        slip_Sensitivity = iSensitivity;
        slip_Menu = gMenuTopLogo;
        slip_Active = false;

        IndicatorH = slip_View_ITEM * slip_ITEM_H;
        Delta_H = slip_View_ITEM * slip_ITEM_H - slip_Total_ITEM * slip_ITEM_H;

        if (slip_Total_ITEM > slip_View_ITEM) {
            SlipIndicatorRectH = slip_View_ITEM * slip_ITEM_H / (slip_Total_ITEM - slip_View_ITEM + 1);
        } else {
            SlipIndicatorRectH = slip_View_ITEM * slip_ITEM_H;
        }
        int[] tmpSlipTouchRect = {slip_Total_ITEM, 4};
        SlipTouchRect = (int[][]) Array.newInstance(int.class, tmpSlipTouchRect);
        for (int i = 0; i < slip_Total_ITEM; i++) {
            SlipTouchRect[i][0] = slip_Start_X;
            SlipTouchRect[i][1] = slip_Start_Y + slip_ITEM_H * i;
            SlipTouchRect[i][2] = slip_ITEM_W;
            SlipTouchRect[i][3] = slip_ITEM_H;
        }
    }

    /**
     * Returns the value of the row released on this frame (its index, or its slip_Menu entry), and
     * -1 otherwise.
     */
    public int updateSlipTouch() {
        int ret = -1;
        // A press inside the viewport starts a possible drag. It stores where the press began and
        // the offset at that moment, and restores the highlight's full alpha.
        if (CGame.pointerInRect(slip_Start_X, slip_Start_Y, slip_ITEM_W, slip_ITEM_H * slip_View_ITEM)) {
            s_SlipPoint_PRE_POS = CGame.s_pointerX + (CGame.s_pointerY << 16);
            Pre_Cur_Y = slip_Cur_Y;
            slip_TouchInPosY = CGame.s_pointerY;
            alphaColour = sleStartColour ;
        }
        // A release anywhere on the 864x528 screen ends drag tracking.
        if (CGame.pointerInRect(CGame.s_ReleasedX, CGame.s_ReleasedY, 0, 0, 864, 528)) {
            s_SlipPoint_PRE_POS = -1;
        }
        int tmpSlipEndY = this.slip_End_Y;//临时变量保留原来的slip_End_Y
        if (CGame.pointerInRect(CGame.s_ConsCurrentX, CGame.s_ConsCurrentY, 0, 0, 864, 528)) {
            // Only movement away from the stored position counts. The difference is added to the
            // target so the list follows the finger, and the stored position advances so that each
            // frame adds only its new movement.
            if (s_SlipPoint_PRE_POS != -1 && s_SlipPoint_PRE_POS != CGame.s_ConsCurrentX + (CGame.s_ConsCurrentY << 16)) {
                if (slip_Total_ITEM > slip_View_ITEM) {
                    slip_End_X += CGame.s_ConsCurrentX - (s_SlipPoint_PRE_POS & 0xffff);
                    slip_End_Y += CGame.s_ConsCurrentY - (s_SlipPoint_PRE_POS >> 16);
                    s_SlipPoint_PRE_POS = CGame.s_ConsCurrentX + (CGame.s_ConsCurrentY << 16);
                }//for slip effect
                // Once the finger strays more than slip_Sensitivity pixels vertically from the
                // press, the gesture is a scroll. The pending row is dropped, so the release will
                // not select it.
                if (Math.abs(CGame.s_ConsCurrentY - slip_TouchInPosY) > slip_Sensitivity) {
                    slip_Active = false;
                    slip_CurDragIndex = -1;
                }
            }
        }
        //for slide motion
        int eff = 0;
        // Step per frame: 3 while fewer than 15 pixels remain, otherwise a quarter of the gap. A
        // gap of 100 moves 25 now and then 18 on the next frame.
        if (Math.abs(slip_Cur_Y - slip_End_Y) / 5 < 3) {
            eff = 3;
        } else {
            eff = Math.abs(slip_Cur_Y - slip_End_Y) / 4;
        }//speed control
        if (slip_Total_ITEM > slip_View_ITEM) {
            // On a release after the list moved, round the target to a row boundary. Offsets are
            // negative and Java's % keeps the dividend's sign, so with rows of 30 a downward drag
            // to -45 gives -45 % 30 = -15 and rounds to -30, toward the top.
            if (CGame.s_bHasReleasedAction && slip_Cur_Y != Pre_Cur_Y) {
                if (slip_End_Y > Pre_Cur_Y) {
                    slip_End_Y -= slip_End_Y % slip_ITEM_H;
                } else if (slip_End_Y < Pre_Cur_Y) {
                    // An upward drag shorter than one row still advances a full row: going from 0
                    // to -10 gives -(30 + -10) = -20, so the target becomes -30. A longer upward
                    // drag rounds toward zero, so -75 becomes -60.
                    if (Pre_Cur_Y - slip_End_Y
                            < slip_ITEM_H) {
                        slip_End_Y += -(slip_ITEM_H + slip_End_Y % slip_ITEM_H);
                    } else {
                        slip_End_Y += -(slip_End_Y % slip_ITEM_H);
                    }
                }
            }//action end ,adjust slip pos to fixed line
            // Clamping after snapping keeps the target between the first row (0) and the last page
            // (Delta_H).
            if (slip_End_Y > 0) {
                slip_End_Y = 0;
            } else if (slip_End_Y < Delta_H) {
                slip_End_Y = Delta_H;
            }
            if (slip_Cur_Y != slip_End_Y) {
                if (slip_Cur_Y > slip_End_Y) {
                    slip_Cur_Y += -(eff);
                    if (slip_Cur_Y <= slip_End_Y) {
                        slip_Cur_Y = slip_End_Y;
                    }
                } else if (slip_Cur_Y < slip_End_Y) {
                    slip_Cur_Y += eff;
                    if (slip_Cur_Y >= slip_End_Y) {
                        slip_Cur_Y = slip_End_Y;
                    }
                } else {
                    slip_Cur_Y = slip_End_Y;
                }
            }
        }
        // Hit rectangles follow the scroll offset. A row counts only if the press is also inside
        // the viewport, so rows scrolled out of view cannot be hit.
        for (int i = 0; i < slip_Total_ITEM; i++) {
            SlipTouchRect[i][1] = slip_Start_Y + slip_Cur_Y + slip_ITEM_H * i;
            if (CGame.pointerRInRect(SlipTouchRect[i]) && CGame.pointerInRect(slip_Start_X, slip_Start_Y, slip_ITEM_W, slip_ITEM_H * slip_View_ITEM)) {
                slip_CurDragIndex = i;
                slip_CurSelIndex = i;
            }
        }
        // On a release over a row, the list settles at its target at once and the row is reported.
        if (CGame.s_bHasReleasedAction && slip_CurDragIndex != -1) {
            ret = slip_CurDragIndex;
            slip_CurDragIndex = -1;
            slip_Cur_Y = slip_End_Y;
            if (slip_Menu != null) {
                ret = slip_Menu[ret];
            } else {
                // Without a table, the first tap only records the row and returns -1. A second tap
                // on the same row returns its index.
                if (slip_PreSelIndex != ret) {
                    slip_PreSelIndex = ret;
                    ret = -1;
                }
            }
        }

        return ret;

    }

    public void resetPosition() {
        slip_Cur_X = 0;
        slip_Cur_Y = 0;
        slip_End_X = 0;
        slip_End_Y = 0;
    }
    public int getDletaH(){
        return Delta_H;
    }
    /**
     * Draws the highlight over the given rectangle. While nothing is pressed, the alpha drops by
     * 0x20 every second call until it is 80 or less, so from 0x80 it goes 128, 96, 64 and then
     * stays.
     */
    public void paintChoice(Graphics g,int x, int y, int w,int h ) {
    int a=(alphaColour>>24)&0xFF;
        if (a >= 0) {
		    time++;
            if (slip_CurDragIndex != -1) {
                slip_CurSelIndex = slip_CurDragIndex;
            } else {
                if (a > 80 && time>1) {
					time=0;
                    alphaColour-=0x20000000;
                    a-=1;
                }

            }
            GLLib.AlphaRect_SetColor(alphaColour);
            GLLib.AlphaRect_Draw(g, x, y, w,h);
        }
    }
    /**
     * Uses the same fade, but draws over slip_CurSelIndex's row at the current offset, clipped to
     * the viewport. With no selection (-1) the row lies above the viewport and the clip hides it.
     */
    public void paintChoice(Graphics g ) {
        Utils.setClip(g, slip_Start_X, slip_Start_Y, slip_ITEM_W, slip_ITEM_H * slip_View_ITEM);
        int a=(alphaColour>>24)&0xFF;
        if (a >= 0) {
		    time++;
            if (slip_CurDragIndex != -1) {
                slip_CurSelIndex = slip_CurDragIndex;
            } else {
                if (a > 80&& time>1) {
					time=0;
                    alphaColour-=0x20000000;
                    a-=1;
                }

            }
            GLLib.AlphaRect_SetColor(alphaColour);
            GLLib.AlphaRect_Draw(g, slip_Start_X, slip_Start_Y + slip_Cur_Y + slip_CurSelIndex * slip_ITEM_H, slip_ITEM_W, slip_ITEM_H);
            Utils.resetClip(g);
        }
    }

    public void paintIndicator(Graphics g) {
        Utils.setClip(g, slip_Start_X, slip_Start_Y, slip_ITEM_W, slip_ITEM_H * slip_View_ITEM);
        /*slide bar*/
        if (slip_Total_ITEM > slip_View_ITEM) {
            // Maps the offset range 0..Delta_H onto the thumb's travel. With -90 of -180, a
            // 120-high track and a 17-high thumb, the thumb sits 90*103/180 = 51 pixels down.
            // Delta_H is negative here, so the division is safe from zero.
            int tmpCurY = (slip_Cur_Y * (IndicatorH - SlipIndicatorRectH)) / Delta_H;
            g.setColor(0x464646);
            g.fillRect(slip_Start_X + slip_ITEM_W - IndicatorW, slip_Start_Y, IndicatorW, IndicatorH);
            g.setColor(0x909090);
            g.fillRect(slip_Start_X + slip_ITEM_W - IndicatorW, slip_Start_Y + tmpCurY, IndicatorW, SlipIndicatorRectH);
        }
        Utils.resetClip(g);
    }
    /**
     * Same scrollbar, with the clip and both bars shifted by x and y and enlarged by w and h.
     */
    public void paintIndicator(Graphics g,int x, int y, int w,int h) {
        Utils.setClip(g, slip_Start_X+x, slip_Start_Y+y, slip_ITEM_W+w, slip_ITEM_H * slip_View_ITEM+h);
        /*slide bar*/
        if (slip_Total_ITEM > slip_View_ITEM) {
            int tmpCurY = (slip_Cur_Y * (IndicatorH - SlipIndicatorRectH)) / Delta_H;
            g.setColor(0x464646);
            g.fillRect(slip_Start_X + slip_ITEM_W - IndicatorW+x, slip_Start_Y+y, IndicatorW+w, IndicatorH+h);
            g.setColor(0x909090);
            g.fillRect(slip_Start_X + slip_ITEM_W - IndicatorW+x, slip_Start_Y +y+ tmpCurY, IndicatorW+w, SlipIndicatorRectH+h);
        }
        Utils.resetClip(g);
    }

    /**
     * Only the track height is taken. It also sets how far the thumb travels, and resetSlip
     * overwrites it with the viewport height.
     */
    public void setSlipIndicator(int iYMargin, int H, int W, int type) {
        IndicatorH = H;
    }

    /**
     * The offsets are kept as they are. They are clamped to the new Delta_H on the next update,
     * but only if the list still scrolls.
     */
    public void setTotalItem(int num) {
        slip_Total_ITEM = num;
        Delta_H = slip_View_ITEM * slip_ITEM_H - slip_Total_ITEM * slip_ITEM_H;
        if (slip_Total_ITEM > slip_View_ITEM) {
            SlipIndicatorRectH = slip_View_ITEM * slip_ITEM_H / (slip_Total_ITEM - slip_View_ITEM + 1);
        } else {
            SlipIndicatorRectH = slip_View_ITEM * slip_ITEM_H;
        }
        int[] tmpSlipTouchRect = {slip_Total_ITEM, 4};
        SlipTouchRect = (int[][]) Array.newInstance(int.class, tmpSlipTouchRect);
        for (int i = 0; i < slip_Total_ITEM; i++) {
            SlipTouchRect[i][0] = slip_Start_X;
            SlipTouchRect[i][1] = slip_Start_Y + slip_ITEM_H * i;
            SlipTouchRect[i][2] = slip_ITEM_W;
            SlipTouchRect[i][3] = slip_ITEM_H;
        }
    }
    /**
     * Reconfigures the list the way the first constructor does, dropping any row-value table, but
     * keeps the offsets and selection. resetPosition clears the offsets.
     */
    public void resetSlip(int s_X, int s_Y, int iWidth, int iHeight, int iTotalNum, int iMaxNum, int iSensitivity) {
        slip_Start_X = s_X;
        slip_Start_Y = s_Y;
        slip_ITEM_W = iWidth;
        slip_ITEM_H = iHeight;
        slip_Total_ITEM = iTotalNum;
        slip_View_ITEM = iMaxNum;
        slip_Sensitivity = iSensitivity;
        slip_Active = false;
        slip_Menu = null;

        IndicatorH = slip_View_ITEM * slip_ITEM_H;
        Delta_H = slip_View_ITEM * slip_ITEM_H - slip_Total_ITEM * slip_ITEM_H;

        if (slip_Total_ITEM > slip_View_ITEM) {
            SlipIndicatorRectH = slip_View_ITEM * slip_ITEM_H / (slip_Total_ITEM - slip_View_ITEM + 1);
        } else {
            SlipIndicatorRectH = slip_View_ITEM * slip_ITEM_H;
        }
        int[] tmpSlipTouchRect = {slip_Total_ITEM, 4};
        SlipTouchRect = (int[][]) Array.newInstance(int.class, tmpSlipTouchRect);
        for (int i = 0; i < slip_Total_ITEM; i++) {
            SlipTouchRect[i][0] = slip_Start_X;
            SlipTouchRect[i][1] = slip_Start_Y + slip_ITEM_H * i;
            SlipTouchRect[i][2] = slip_ITEM_W;
            SlipTouchRect[i][3] = slip_ITEM_H;
        }
    }
}
