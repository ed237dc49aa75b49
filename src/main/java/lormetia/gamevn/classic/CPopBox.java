/*
 * Keeps a static queue of timed text boxes, each tied to an anchor point and one of four
 * directions. AddBox fills a box through Set, which sizes it from the wrapped text, reads the
 * arrow frame height into BAR_LEN and stamps the start time. PaintAll, called with a Graphics,
 * walks s_List, drops boxes that Paint marked with m_Life -1, and paints the rest as background,
 * border, wrapped text and an arrow frame from CGame.s_sprUi picked by direction.
 */
package lormetia.gamevn.classic;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class CPopBox {

    public final static int BG_ACOLOR = 0x0;
    public final static int BORDER_COLOR = 0x00F6E1A9;
    public final static int BG_COLOR = 0x0040271D;

    /**
     * When true, PaintBorder fills the background through the GLLib alpha rectangle and BG_ACOLOR
     * goes unused; when false it fills opaquely with BG_ACOLOR.
     */
    public final static boolean USE_ALPHA_BUF = true;

    public final static int[][] POP_BOX_POS_MAP = {
        {50, 62}, // CPP
        {98, 74}, //Jump
        {6, 300}, //Bern
        {40, 0}, //Slash
        {56, 0}, //Thrust
        {60, 0}, //Ice Blade
        {58, 0}, //Ionic Blade
        {57, 0}, //Dragon Blade
        {60, 0}, //Quintic Blade
        {55, 0}, //Demonic Sword
        {60, 0}, //Super Blade
        {56, 0}, //Rage Blade
        {797, 300}, //Base Target
        {705, 2}, //Func
        {400, 480}, //Small Chat
    };

    /**
     * Each code is added to 155 to pick the arrow frame. GetAnchorPos puts the box right of the
     * anchor for UR and RD, left for DL and LU, above for UR and LU, and below for RD and DL.
     */
    public final static int D_UR = 0,
                            D_RD = 1,
                            D_DL = 2,
                            D_LU = 3;

    int m_X, m_Y, m_Width,
        m_Dir,
        m_Life,
        m_Height;
    long m_sTime;
    String m_Text;
    int[] m_ARGB;

    static Vector s_List = new Vector();

    public int BAR_LEN = 12;

    public CPopBox() {
    }

    ;
	public CPopBox(int x, int y, int w, int dir, int life, String text) {
    }

    /**
     * Width is rounded down to even, so 101 becomes 100. Height is the first wrap result for width
     * minus 20, times the string height plus one, plus 4, then rounded down to even: a result of 3
     * with a height of 14 gives 49, then 48.
     */
    public void Set(int x, int y, int w, int dir, int life, String text) {
        this.m_X = x;
        this.m_Y = y;
        this.m_Width = w >> 1 << 1;
        this.m_Dir = dir;
        this.m_Life = life;

        this.m_Text = text;
        m_sTime = CGame.GetSysTime();

        m_Height = FontSprite.WraptextB(m_Text, m_Width - 20, 0)[0]
                * (CFont.getStringHight(m_Text) + 1) + 4;
        m_Height = (m_Height >> 1) << 1;

        BAR_LEN = CGame.s_sprUi.GetFrameHeight(155 + m_Dir) - 2;
    }

    /**
     * Does nothing without text. Once the life span has passed, m_Life is set to -1 so PaintAll
     * removes this box from the list.
     */
    public void Paint(Graphics g) {
        if (m_Text == null) return;
        if (CGame.GetSysTime() - m_sTime > m_Life) {
            m_Life = -1;
            return;
        }

        CFont.setFontType((byte) 1);

        int[] pages = FontSprite.WraptextB(m_Text, m_Width - 20, 0);
        int[] anchor = GetAnchorPos();

        // paint background
        PaintBorder(g, anchor[0], anchor[1] + anchor[2]);

        int x = anchor[0], y = anchor[1] + anchor[2];
        // paint text
        PaintText(g, x, y, pages);
        // paint arrow
        PaintArrow(g);
    }

    /**
     * pos[0] is the box's left x, and pos[1] plus pos[2] is its top. Below the anchor, BAR_LEN
     * goes in pos[2]; above it, BAR_LEN is subtracted in pos[1]. An m_Dir outside 0..3 leaves all
     * zeros.
     */
    public int[] GetAnchorPos() {
        int[] pos = new int[4];
        switch (m_Dir) {
            case D_UR:
                pos[0] = m_X;
                pos[1] = m_Y - BAR_LEN - m_Height;
                pos[2] = 0;
                break;
            case D_RD:
                pos[0] = m_X;
                pos[1] = m_Y;
                pos[2] = BAR_LEN;
                break;
            case D_DL:
                pos[0] = m_X - m_Width;
                pos[1] = m_Y;
                pos[2] = BAR_LEN;
                break;
            case D_LU:
                pos[0] = m_X - m_Width;
                pos[1] = m_Y - BAR_LEN - m_Height;
                pos[2] = 0;
                break;
        }
        return pos;
    }

    public void PaintBorder(Graphics g, int ax, int ay) {
        if (USE_ALPHA_BUF) {
            GLLib.AlphaRect_SetColor(0x80000000);
            GLLib.AlphaRect_Draw(g, ax, ay, m_Width, m_Height);
        } else {
            g.setColor(BG_ACOLOR);
            g.fillRect(ax, ay, m_Width, m_Height);
        }

        g.setColor(BORDER_COLOR);
        // drawRect covers width+1 by height+1 pixels, so the inset of 1 and the size minus 3 keep
        // the border one pixel inside the filled area.
        g.drawRect(ax + 1, ay + 1, m_Width - 3, m_Height - 3);
    }

    public void PaintText(Graphics g, int ax, int ay, int[] pages) {
        CFont.setBitMapFontTpye(g, 0xf6e1a9, 0xff2c58dd, 0xffffffff);
        FontSprite.DrawPageB(g, m_Text, pages,
                             ax + 4,
                             ay + 3,
                             0,
                             m_Height,
                             0, false, false);
    }

    public void PaintArrow(Graphics g) {
        CGame.s_sprUi.PaintFrame(g, 155 + m_Dir, m_X, m_Y, 0);
    }

// static function
    public static void AddBox(CPopBox pb) {
        s_List.addElement(pb);
        Utils.debugNetLog(s_List.size() + " +POPBOX " + pb.m_Text);
    }

    public static void AddBox(int x, int y, int w, int n, int life, String text) {
        if (text == null || text.length() <= 0) return;
        CPopBox pb = new CPopBox();
        pb.Set(x, y, w, n, life, text);
        AddBox(pb);
    }

    public static void PaintAll(Graphics g) {
        CPopBox pb;
        // Expired boxes are removed from the list.
        for (int i = 0; i < s_List.size(); i++) {
            pb = (CPopBox) s_List.elementAt(i);
            if (pb != null) {
                // Paint sets m_Life below 0 on an earlier pass, so removal comes one pass after
                // expiry. The i-- makes the element that slid into slot i be checked next.
                if (pb.m_Life < 0) {
                    s_List.removeElementAt(i--);
                    continue;
                }
                pb.Paint(g);
            }
            else s_List.removeElementAt(i);
        }
    }
}
