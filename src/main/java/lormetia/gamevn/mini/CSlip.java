/*
 * Drives a vertically scrolling list of equal-height rows seen through a window of slip_View_ITEM
 * rows. updateSlipTouch is meant to run once per frame: it turns pointer drags into a target
 * offset slip_End_Y, snaps that target to a row boundary on release, clamps it, eases slip_Cur_Y
 * toward it and reports a tapped row. The paint methods then read slip_Cur_Y and the selection to
 * draw a fading highlight and a scrollbar clipped to the same window. Offsets are 0 at the top and
 * become more negative as the list scrolls, down to Delta_H; setTotalItem and resetSlip recompute
 * the derived sizes and per-row rectangles when the list changes.
 */
package lormetia.gamevn.mini;

import java.lang.reflect.Array;

import javax.microedition.lcdui.Graphics;

public class CSlip {

    public int slip_Cur_X = 0;
    /**
     * Offset currently drawn, in pixels; 0 shows the first row, and each frame it moves one easing
     * step toward slip_End_Y.
     */
    public int slip_Cur_Y = 0;
    private int slip_End_X = 0;
    /**
     * Target offset built up from drag deltas, then snapped and clamped in updateSlipTouch.
     */
    private int slip_End_Y = 0;
    /**
     * Row marked under the pointer, or -1 when none is marked or the drag went beyond the
     * sensitivity.
     */
    public int slip_CurDragIndex = -1;
    public int slip_CurSelIndex = -1;
    /**
     * Row picked by the last release when there is no menu; starting at -2 keeps it apart from
     * every row index and from -1, so the first release on any row only selects it.
     */
    public int slip_PreSelIndex = -2;
    /**
     * slip_Cur_Y at the moment of the press, compared on release to tell which way the drag went.
     */
    private int Pre_Cur_Y = 0;
    /**
     * Highlight colour whose top byte is the alpha; each press resets it to sleStartColour and
     * paintChoice fades it.
     */
    private int alphaColour;
    /**
     * Pointer Y at the press; a tap is cancelled once the pointer moves further than
     * slip_Sensitivity from it.
     */
    private int slip_TouchInPosY = 0;
    public boolean slip_Active = false;
    public int slip_Start_X;
    public int slip_Start_Y;
    public int slip_ITEM_W;
    public int slip_ITEM_H;
    public int slip_Total_ITEM;
    public int slip_View_ITEM;
    private int slip_Sensitivity;
    private int[] slip_Menu = null;
    /**
     * Lowest allowed offset, (view - total) * row height; it is negative only when the rows
     * overflow the window.
     */
    private int Delta_H = 0;
    private int IndicatorH = 0;
    private int IndicatorW = 5;
    /**
     * Scrollbar thumb height.
     */
    private int SlipIndicatorRectH;
    public int sleStartColour = 0x80B67013;
    public int time = 0;
    /**
     * One {x, y, w, h} rectangle per row; updateSlipTouch shifts y by the scroll offset each
     * frame.
     */
    int[][] SlipTouchRect;
    /**
     * Last pointer position packed as x + (y << 16), or -1 after a release ends the drag.
     * Unpacking with & 0xFFFF and >> 16 needs x and y in 0..65535; for example, x 100 and y 200
     * pack to 13107300.
     */
    int s_SlipPoint_PRE_POS;

    /**
     * Builds a list with no menu, so updateSlipTouch returns raw row indices. With 10 rows of
     * height 40 and 4 visible, IndicatorH is 160, Delta_H is -240 and the thumb is 160 / 7 = 22
     * pixels.
     */
    CSlip(int slip_Start_X, int slip_Start_Y, int slip_ITEM_W, int slip_ITEM_H,
                    int slip_Total_ITEM, int slip_View_ITEM, int slip_Sensitivity) {
        this.slip_Start_X = slip_Start_X;
        this.slip_Start_Y = slip_Start_Y;
        this.slip_ITEM_W = slip_ITEM_W;
        this.slip_ITEM_H = slip_ITEM_H;
        this.slip_Total_ITEM = slip_Total_ITEM;
        this.slip_View_ITEM = slip_View_ITEM;
        this.slip_Sensitivity = slip_Sensitivity;
        slip_Active = false;
        slip_Menu = null;
        IndicatorH = slip_View_ITEM * slip_ITEM_H;
        Delta_H = slip_View_ITEM * slip_ITEM_H
                        - slip_Total_ITEM * slip_ITEM_H;
        if (slip_Total_ITEM > slip_View_ITEM) {
            SlipIndicatorRectH = slip_View_ITEM * slip_ITEM_H
                            / (slip_Total_ITEM - slip_View_ITEM + 1);
        } else
            SlipIndicatorRectH = slip_View_ITEM * slip_ITEM_H;
        SlipTouchRect = (int[][]) Array.newInstance(int.class, new int[] {slip_Total_ITEM, 4});
        for (int i = 0; i < slip_Total_ITEM; i++) {
            SlipTouchRect[i][0] = this.slip_Start_X;
            SlipTouchRect[i][1] = this.slip_Start_Y + this.slip_ITEM_H * i;
            SlipTouchRect[i][2] = this.slip_ITEM_W;
            SlipTouchRect[i][3] = this.slip_ITEM_H;
        }

    }

    /**
     * Same derivations as the shorter constructor, but keeps menu so that a tapped row i is
     * returned as menu[i]; menu therefore needs at least slip_Total_ITEM entries.
     */
    CSlip(int slip_Start_X, int slip_Start_Y, int slip_Delta_W,
                    int slip_Delta_H, int slip_ITEM_W, int slip_ITEM_H,
                    int slip_Total_ITEM, int slip_View_ITEM, int slip_Sensitivity,
                    int slip_Click, int[] menu) {
        this.slip_Start_X = slip_Start_X;
        this.slip_Start_Y = slip_Start_Y;
        this.slip_ITEM_W = slip_ITEM_W;
        this.slip_ITEM_H = slip_ITEM_H;
        this.slip_Total_ITEM = slip_Total_ITEM;
        this.slip_View_ITEM = slip_View_ITEM;
        this.slip_Sensitivity = slip_Sensitivity;
        slip_Menu = menu;
        slip_Active = false;
        IndicatorH = slip_View_ITEM * slip_ITEM_H;
        Delta_H = slip_View_ITEM * slip_ITEM_H
                        - slip_Total_ITEM * slip_ITEM_H;
        if (slip_Total_ITEM > slip_View_ITEM) {
            SlipIndicatorRectH = slip_View_ITEM * slip_ITEM_H
                            / (slip_Total_ITEM - slip_View_ITEM + 1);
        } else
            SlipIndicatorRectH = slip_View_ITEM * slip_ITEM_H;
        SlipTouchRect = (int[][]) Array.newInstance(int.class, new int[] {slip_Total_ITEM, 4});
        for (int i = 0; i < slip_Total_ITEM; i++) {
            SlipTouchRect[i][0] = this.slip_Start_X;
            SlipTouchRect[i][1] = this.slip_Start_Y + this.slip_ITEM_H * i;
            SlipTouchRect[i][2] = this.slip_ITEM_W;
            SlipTouchRect[i][3] = this.slip_ITEM_H;
        }

    }

    /**
     * Runs one frame of input and scrolling and returns the chosen value, or -1 when nothing was
     * chosen. The easing and the release hit test depend on state carried across frames, so it has
     * to be called every frame.
     */
    public int updateSlipTouch() {
        int SleStep;
    int siTemp = -1;
        // A press inside the window starts a drag: it records the pointer and the offset at the
        // press, and restarts the highlight fade.
        if (CGame.pointerInRect(slip_Start_X, slip_Start_Y, slip_ITEM_W,
                        slip_ITEM_H * slip_View_ITEM)) {
            s_SlipPoint_PRE_POS = CGame.s_pointerX + (CGame.s_pointerY << 16);
            Pre_Cur_Y = slip_Cur_Y;
            slip_TouchInPosY = CGame.s_pointerY;
            alphaColour = sleStartColour;
        }
        // A release inside the 264 by 360 area at the origin ends the drag, so later moves no
        // longer scroll.
        if (CGame.pointerInRect(CGame.s_ReleasedX, CGame.s_ReleasedY, 0, 0,
                        264, 360)) {
            s_SlipPoint_PRE_POS = -1;
        }
        int dY = slip_End_Y;
        // Only a move to a new position while a drag is live adds to the target.
        if (
                        CGame.pointerInRect(CGame.s_ConsCurrentX, CGame.s_ConsCurrentY, 0,
                                        0, 264, 360)
                                        && s_SlipPoint_PRE_POS != -1
                                        && s_SlipPoint_PRE_POS != CGame.s_ConsCurrentX
                                        + (CGame.s_ConsCurrentY << 16)) {
            // A list that fits never scrolls, but the tap cancel below still applies to it.
            if (slip_Total_ITEM > slip_View_ITEM) {
                slip_End_X += CGame.s_ConsCurrentX
                                - (s_SlipPoint_PRE_POS & 0xFFFF);
                slip_End_Y += CGame.s_ConsCurrentY
                                - (s_SlipPoint_PRE_POS >> 16);
                s_SlipPoint_PRE_POS = CGame.s_ConsCurrentX
                                + (CGame.s_ConsCurrentY << 16);
            }
            // Moving vertically further than slip_Sensitivity from the press turns the gesture
            // into a scroll, so no row is reported on release.
            if (Math.abs(CGame.s_ConsCurrentY - slip_TouchInPosY) > slip_Sensitivity) {
                slip_Active = false;
                slip_CurDragIndex = -1;
            }
        }

        // A gap under 15 pixels moves 3 per frame; otherwise the step is a quarter of the gap, so
        // a 100-pixel gap first moves 25.
        if (Math.abs(slip_Cur_Y - slip_End_Y) / 5 < 3)
            SleStep = 3;
        else
            SleStep = (Math.abs(slip_Cur_Y - slip_End_Y) / 4);
        if (slip_Total_ITEM > slip_View_ITEM) {
            // On release after a real scroll, the target snaps to a row boundary. Java's % keeps
            // the sign of a negative offset, so subtracting it rounds toward 0: with rows of 40
            // and a target of -90, -90 % 40 is -10 and the target becomes -80.
            if (CGame.s_bHasReleasedAction && slip_Cur_Y != Pre_Cur_Y) {
                if (slip_End_Y > Pre_Cur_Y) // Xu ly rung slide
                    slip_End_Y -= slip_End_Y % slip_ITEM_H;
                else if (slip_End_Y < Pre_Cur_Y) {
                    // An upward drag shorter than one row still advances a full row: from 0 to -10
                    // with rows of 40, the target becomes -10 - (-10 + 40) = -40.
                    if (Pre_Cur_Y - slip_End_Y < slip_ITEM_H)
                        slip_End_Y += -(slip_End_Y % slip_ITEM_H + slip_ITEM_H);
                    else
                        slip_End_Y += -(slip_End_Y % slip_ITEM_H);
                }
            }
            // The clamp comes after the snap, so snapping cannot push the target past either end.
            if (slip_End_Y > 0) {
                slip_End_Y = 0;
            } else if (slip_End_Y < Delta_H) {
                slip_End_Y = Delta_H;
            }
            // The step is capped at the target, so the offset never overshoots.
            if (slip_Cur_Y != slip_End_Y) {
                if (slip_Cur_Y > slip_End_Y) {
                    slip_Cur_Y -= SleStep;
                    if (slip_Cur_Y <= slip_End_Y)
                        slip_Cur_Y = slip_End_Y;
                } else if (slip_Cur_Y < slip_End_Y) {
                    slip_Cur_Y += SleStep;
                    if (slip_Cur_Y >= slip_End_Y)
                        slip_Cur_Y = slip_End_Y;
                } else
                    slip_Cur_Y = slip_End_Y;
            }
        }
        for (int i = 0; i < slip_Total_ITEM; i++) {
            // The rectangle follows the drawn offset before the hit test.
            SlipTouchRect[i][1] = slip_Start_Y + slip_Cur_Y + slip_ITEM_H * i;
            // Both tests must pass, so a row scrolled out of the window cannot be hit.
            if (CGame.pointerRInRect(SlipTouchRect[i])
                            && CGame.pointerInRect(slip_Start_X, slip_Start_Y,
                            slip_ITEM_W, slip_ITEM_H
                                            * slip_View_ITEM)) {
                slip_CurDragIndex = i;
                slip_CurSelIndex = slip_CurDragIndex;
            }
        }
        // A release with a row still marked produces the result and settles the offset on the
        // target at once.
        if (CGame.s_bHasReleasedAction && slip_CurDragIndex != -1) {

            siTemp = slip_CurDragIndex;
            slip_CurDragIndex = -1;
            slip_Cur_Y = slip_End_Y;
            if (slip_Menu != null) {
                siTemp = slip_Menu[siTemp];
            } else {
                // without a menu, the first release on an item only selects it
                if (slip_PreSelIndex != siTemp) {

                    slip_PreSelIndex = siTemp;
                    siTemp = -1;
                }
            }
        }
        return siTemp;
    }

    /**
     * Jumps back to the top immediately; the selection indices stay as they are.
     */
    public void resetPosition() {
        slip_Cur_X = 0;
        slip_Cur_Y = 0;
        slip_End_X = 0;
        slip_End_Y = 0;
    }

    public int getDletaH() {
        return Delta_H;
    }

    /**
     * Draws the highlight in a rectangle the caller gives, fading it on every second call while no
     * row is marked. From the 0x80 alpha of sleStartColour it drops by 0x20 to 0x60 and then to
     * 0x40, and stops once alpha is 0x50 or less.
     */
    public void paintChoice(Graphics g, int x, int y, int w, int h) {
        int alpha = (alphaColour >> 24) & 0xFF;
        if (alpha < 0)
            return;
        time++;
        if (slip_CurDragIndex != -1) {
            slip_CurSelIndex = slip_CurDragIndex;
        } else if (alpha > 0x50 && time > 1) {
            time = 0;
            alphaColour -= 0x20000000;
        }
        GLLib.AlphaRect_SetColor(alphaColour);
        GLLib.AlphaRect_Draw(g, x, y, w, h);
    }

    /**
     * Same fade as the other overload, drawn over the selected row at the current offset and
     * clipped to the window; with a selection of -1 the row lies above the window and is clipped
     * away.
     */
    public void paintChoice(Graphics g) {
        Utils.setClip(g, slip_Start_X, slip_Start_Y, slip_ITEM_W, slip_ITEM_H * slip_View_ITEM);
        int alpha = (alphaColour >> 24) & 0xFF;
        if (alpha < 0)
            return;
        time++;
        if (slip_CurDragIndex != -1) {
            slip_CurSelIndex = slip_CurDragIndex;
        } else if (alpha > 0x50 && time > 1) {
            time = 0;
            alphaColour -= 0x20000000;
        }
        GLLib.AlphaRect_SetColor(alphaColour);
        GLLib.AlphaRect_Draw(g, slip_Start_X, slip_Start_Y + slip_Cur_Y + slip_CurSelIndex * slip_ITEM_H, slip_ITEM_W, slip_ITEM_H);
        Utils.resetClip(g);
    }

    /**
     * Draws a 5-pixel track at the window's right edge and places the thumb by offset. With
     * IndicatorH 160, a thumb of 22 and Delta_H -240, an offset of -120 gives -120 * 138 / -240 =
     * 69, and -240 puts the thumb at the bottom. The overflow check also keeps Delta_H nonzero for
     * the division.
     */
    public void paintIndicator(Graphics g) {
        Utils.setClip(g, slip_Start_X, slip_Start_Y, slip_ITEM_W, slip_ITEM_H * slip_View_ITEM);
        if (slip_Total_ITEM > slip_View_ITEM) {
            g.setColor(0x464646);
            g.fillRect(slip_Start_X + slip_ITEM_W - 5, slip_Start_Y, IndicatorW, IndicatorH);
            int dY = slip_Cur_Y * (IndicatorH - SlipIndicatorRectH)
                            / Delta_H;
            g.setColor(0x909090);
            g.fillRect(slip_Start_X + slip_ITEM_W - 5, dY
                    + slip_Start_Y, IndicatorW, SlipIndicatorRectH);
        }
        Utils.resetClip(g);
    }

    /**
     * Same drawing, with x and y shifting the clip, track and thumb, and w and h enlarging them.
     */
    public void paintIndicator(Graphics g, int x, int y, int w, int h) {
        Utils.setClip(g, slip_Start_X + x, slip_Start_Y + y, slip_ITEM_W + w, slip_ITEM_H * slip_View_ITEM + h);
        if (slip_Total_ITEM > slip_View_ITEM) {
            g.setColor(0x464646);
            g.fillRect(slip_Start_X + slip_ITEM_W - 5 + x, slip_Start_Y + y, IndicatorW + w, IndicatorH + h);
            int dY = slip_Cur_Y * (IndicatorH - SlipIndicatorRectH)
                            / Delta_H;
            g.setColor(0x909090);
            g.fillRect(slip_Start_X + slip_ITEM_W - 5 + x, dY
                    + slip_Start_Y + y, IndicatorW + w, SlipIndicatorRectH
                    + h);
        }
        Utils.resetClip(g);

    }

    /**
     * Sets the track height that paintIndicator draws and that the thumb moves within.
     */
    public void setSlipIndicator(int x, int y, int slip_Start_Y, int slip_ITEM_W) {
        IndicatorH = y;
    }

    /**
     * Recomputes the scroll limit, thumb height and row rectangles for a new row count. The
     * offsets are kept; the next updateSlipTouch clamps the target to the new limit while the list
     * still overflows.
     */
    public void setTotalItem(int n) {
        slip_Total_ITEM = n;
        Delta_H = slip_View_ITEM * slip_ITEM_H
                        - slip_Total_ITEM * slip_ITEM_H;
        if (slip_Total_ITEM > slip_View_ITEM) {
            SlipIndicatorRectH = slip_View_ITEM * slip_ITEM_H
                            / (slip_Total_ITEM - slip_View_ITEM + 1);
        } else
            SlipIndicatorRectH = slip_View_ITEM * slip_ITEM_H;
        SlipTouchRect = (int[][]) Array.newInstance(int.class, new int[] {slip_Total_ITEM, 4});
        for (int i = 0; i < slip_Total_ITEM; i++) {
            SlipTouchRect[i][0] = slip_Start_X;
            SlipTouchRect[i][1] = slip_Start_Y + slip_ITEM_H * i;
            SlipTouchRect[i][2] = slip_ITEM_W;
            SlipTouchRect[i][3] = slip_ITEM_H;
        }
    }

    /**
     * Reconfigures the list as the shorter constructor does and drops any menu, but keeps the
     * current offsets and selection; resetPosition returns the list to the top.
     */
    public void resetSlip(int slip_Start_X, int slip_Start_Y,
                    int slip_ITEM_W, int slip_ITEM_H,
                    int slip_Total_ITEM, int slip_View_ITEM, int slip_Sensitivity) {
        this.slip_Start_X = slip_Start_X;
        this.slip_Start_Y = slip_Start_Y;
        this.slip_ITEM_W = slip_ITEM_W;
        this.slip_ITEM_H = slip_ITEM_H;
        this.slip_Total_ITEM = slip_Total_ITEM;
        this.slip_View_ITEM = slip_View_ITEM;
        this.slip_Sensitivity = slip_Sensitivity;
        slip_Active = false;
        slip_Menu = null;
        IndicatorH = this.slip_View_ITEM * this.slip_ITEM_H;
        Delta_H = this.slip_View_ITEM * this.slip_ITEM_H
                        - this.slip_Total_ITEM * this.slip_ITEM_H;
        if (this.slip_Total_ITEM > this.slip_View_ITEM) {
            SlipIndicatorRectH = this.slip_View_ITEM * this.slip_ITEM_H
                            / (this.slip_Total_ITEM - this.slip_View_ITEM + 1);
        } else
            SlipIndicatorRectH = this.slip_View_ITEM * this.slip_ITEM_H;
        SlipTouchRect = (int[][]) Array.newInstance(int.class, new int[] {this.slip_Total_ITEM, 4});
        for (int i = 0; i < this.slip_Total_ITEM; i++) {
            SlipTouchRect[i][0] = this.slip_Start_X;
            SlipTouchRect[i][1] = this.slip_Start_Y + this.slip_ITEM_H
                            * i;
            SlipTouchRect[i][2] = this.slip_ITEM_W;
            SlipTouchRect[i][3] = this.slip_ITEM_H;
        }
    }
}
