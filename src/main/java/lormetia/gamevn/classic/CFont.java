/*
 * Draws and measures text in one of three interchangeable fonts: the device system font, a bitmap
 * font, or a sprite whose modules serve as glyphs. All font state is static and shared: initCFont
 * or the setFont overloads install fonts and cache their heights, and the current font type
 * persists between calls. Strings may carry two-character escapes starting with '^': x, t and s
 * switch the font type, r, g and b toggle a color, and item-color codes pick an entry of
 * CItem.NAME_COLOR. The aligned drawString measures with getStringWidth and getStringHight, shifts
 * the origin, then walks the characters and hands each one to drawChar.
 */
package lormetia.gamevn.classic;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 *
 * 字体接口类(包括系统字体,图片字体，频道问字等)
 * 实现了文字中的字符特效控制(^开头)
 * 目前实现的转义字符有
 * 字体改变(^x表示接下来使用系统字体以后都按照系统字体处理，直到遇到其它字体标志,其它字体同上)
 * 颜色改变(^r表示接下来使用红色，直到遇到其它颜色,其它颜色同上)
 */
public class CFont {
    /**
     * When true, drawString treats '\n' as a line break that returns to the start x and moves down
     * by the string height; when false the newline is skipped without moving the pen. initCFont
     * sets it.
     */
    static boolean isCEnter = false;
    static boolean jishi = false;
    private final static String FONT_INDEX = " !\"#$%&'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_`abcdefghijklmnopqrstuvwxyz";

    private final static String FONT_BIGEFFECT_INDEX = "1234567890+-";
    private final static String FONT_SMALLEFFECT_INDEX = "1234567890+-";
    private final static String FONT_NUMBER_INDEX = "1234567890.:";
    /**
     * Glyph order for the sprite font: a character's position in this string is the sprite module
     * drawn and measured for it, e.g. with FONT_NUMBER_INDEX '1' uses module 0 and '0' uses module
     * 9. Set by setSpriteFontIndex.
     */
    private static String sCurFontIndex;
    static final byte FONT_TYPE_SYSTEM = 0;
    static final byte FONT_TYPE_BITMAP = 1;
    static final byte FONT_TYPE_SPRITE = 2;
    static final byte FONT_TYPE_MAX = 3;
    //系统字体
    private static Font sFont = CGame.SYS_FONT_PLAIN;
    private static CBitMapFont sBitMapFont;
    private static ASprite sSpriteFont;
    /**
     * Current font type, one of the FONT_TYPE_ values; escape codes in drawString change it and
     * the change outlives the call, while getStringWidth restores it afterwards.
     */
    private static byte sFontType;
    /**
     * Pair used by changeGColor to toggle: sOldFontColor is the Graphics color saved before a
     * switch, sChangeFontColor the color last applied.
     */
    private static int sOldFontColor;
    private static int sChangeFontColor;
    static long sysTimeNow = 0;
    static int sSysCharHight;
    static int sBitMapCharHight;
    static int sSpriteCharHight;
    /**
     * 初始化CFont
     *
     * @param font
     *            系统字体
     * @param bitmapfont
     *            位图字体
     * @param spritefontid
     *            精灵字体
     */
    public static void initCFont(Font font, CBitMapFont bitmapfont, int spritefontid) {
        isCEnter = true;
        sFont = font;
        sBitMapFont = bitmapfont;
        sSpriteFont = CSpriteMgr.GetSpr(spritefontid);
        setSpriteFontIndex(spritefontid);
        // Every init starts in the system font, whichever fonts were passed.
        sFontType = 0;
        // Heights are cached so getStringHight and drawSpriteChar need no font lookups; a missing
        // font gives height 0.
        sSysCharHight = sFont == null ? 0 : sFont.getHeight();
        // The bitmap height is fixed at 22 here, whereas setFont(CBitMapFont) takes it from
        // m_FontSize.
        sBitMapCharHight = 22;
        sSpriteCharHight = sSpriteFont == null ? 0 : sSpriteFont.GetFrameHeight(0);
    }

    public static boolean isEscChar(char c) {
        return c == '^';
    }

    public static boolean isChangeItemColor(char c) {
        // Accepts letters strictly between 'A' and 'Z' (so 'B' to 'Y') and digits whose value is
        // below the length of CItem.NAME_COLOR.
        return ((c > 'A' && c < 'Z') || (((int) c - 48) > -1 && ((int) c - 48) < CItem.NAME_COLOR.length));
    }

    public static void changeItemColor(Graphics g, char c) {
        // Letters map past the digit entries: the index is c - 'A' + 10, so 'B' picks entry 11;
        // digits map directly, so '3' picks entry 3.
        if (c > 'A' && c < 'Z')
            changeGColor(g, CItem.NAME_COLOR[(int) ((int) c - 65 + 10)]);
        else
            changeGColor(g, CItem.NAME_COLOR[(int) c - 48]);
    }

    public static byte getFontTypeByEscChar(char c) {
        // Returns -1, as a byte, for any character that is not a font switch, which callers treat
        // as keeping the current type.
        int rc = -1;
        if (c == 'x')
            rc = FONT_TYPE_SYSTEM;
        else if (c == 't')
            rc = FONT_TYPE_BITMAP;
        else if (c == 's')
            rc = FONT_TYPE_SPRITE;
        return (byte) rc;
    }

    public static int getFontColorByEscChar(char c) {
        int rc = -1;
        if (c == 'r')
            rc = 0xff0000;
        else if (c == 'g')
            rc = 0x00bd11;
        else if (c == 'b')
            rc = 0x1f8eff;
        return rc;
    }

    /**
     * Inverse of getFontColorByEscChar for the three escape colors; any other RGB value yields an
     * empty string.
     */
    public static String getEscColorByRGB(int color) {
        String rc = "";
        if (color == 0xff0000)
            rc = "^r";
        else if (color == 0x00bd11)
            rc = "^g";
        else if (color == 0x1f8eff)
            rc = "^b";
        return rc;
    }

    public static void setSpriteFontIndex(int sprid) {
        // Sprite ids not listed leave sCurFontIndex as it was, so the previous index stays in
        // force; ids 2 and 30 share the number index.
        switch (sprid) {
            default:
                break;
            case 2:
            case 30:
                sCurFontIndex = FONT_NUMBER_INDEX;
                break;
            case 3:
                sCurFontIndex = FONT_SMALLEFFECT_INDEX;
                break;
            case 4:
                sCurFontIndex = FONT_BIGEFFECT_INDEX;
                break;
            case 1:
                sCurFontIndex = FONT_INDEX;
                break;
        }
    }

    /**
     * 画字符串
     *
     * @param g
     *            Graphics g
     * @param str
     *            字符串
     * @param x
     *            x坐标
     * @param y
     *            y坐标
     * @param align
     *            1HCENTER/2VCENTER/8RIGHT/32BOTTOM/64BASELINE
     */
    public static void drawString(Graphics g, String str, int x, int y, int align) {

        // Width and height come from the font state at call time, including any font switches
        // embedded in the string.
        int w = getStringWidth(str);
        int h = getStringHight(str);
        int _x = x;
        int _y = y;
        // Example: w = 40 with RIGHT puts the left edge at x - 40, with HCENTER at x - 20; RIGHT
        // wins if both bits are set.
        if ((align & Graphics.RIGHT) != 0)
            _x -= w;
        else if ((align & Graphics.HCENTER) != 0)
            _x -= w >> 1;
        // BASELINE and BOTTOM are treated alike, lifting the top by the whole height; VCENTER
        // lifts it by half.
        if ((align & Graphics.BASELINE) != 0 || (align & Graphics.BOTTOM) != 0)
            _y -= h;
        else if ((align & Graphics.VCENTER) != 0)
            _y -= h >> 1;
        // The six-argument overload expects the top-left corner.
        drawString(g, str, _x, _y, w, h);
    }

    public static void drawString(Graphics g, String s, int x, int y) {
        // Draws with (x, y) as the top-left corner, without alignment.
        drawString(g, s, x, y, getStringWidth(s), getStringHight(s));
    }

    public static void drawString(Graphics g, String str, int x, int y, int w, int h) {
        if (str != null) {
            // The system font is set on the Graphics up front so system glyphs drawn later in the
            // loop use it.
            g.setFont(sFont);
            char[] chars = str.toCharArray();
            int len = chars.length;
            int _x = x;
            // Glyphs are drawn bottom-anchored, so the pen starts at the bottom of the first line.
            int _y = y + h;
            for (int i = 0; i < len; i++) {
                char c = chars[i];
                if (isEscChar(c)) {
                    // A trailing '^' with nothing after it ends drawing.
                    if (i + 1 >= str.length())
                        return;
                    char nc = chars[i + 1];
                    sFontType = (getFontTypeByEscChar(nc) == -1 ? sFontType : getFontTypeByEscChar(nc));
                    // Color escapes go through changeGColor, so repeating the same code toggles
                    // back: "^rwarn^r" draws "warn" in red, then restores the previous color.
                    // Escape characters that are neither fonts nor colors are consumed and
                    // ignored.
                    if (nc == 'r')
                        changeGColor(g, 0xff0000);
                    else if (nc == 'g')
                        changeGColor(g, 0x00bd11);
                    else if (nc == 'b')
                        changeGColor(g, 0x1f8eff);
                    else if (isChangeItemColor(nc))
                        changeItemColor(g, nc);
                    // Skips the escape's second character so it is not drawn.
                    i++;
                } else if (c == '\n') {
                    if (isCEnter) {
                        _y += h;
                        _x = x;
                    }
                } else {
                    drawChar(g, c, _x, _y, sFontType);
                    // The advance uses the same per-type width as getStringWidth, which keeps
                    // drawing consistent with the measured alignment.
                    _x += getCharWidth(c, sFontType);
                }
            }
        }
    }

    /**
     * 按指定字体类型画单个字符
     *
     * @param g
     *            Graphics
     * @param c
     *            char
     * @param x
     *            int
     * @param y
     *            int
     */
    public static void drawChar(Graphics g, char c, int x, int y, byte type) {
        // Unknown types draw nothing.
        switch (type) {
            default:
                break;
            case FONT_TYPE_SYSTEM:
                drawSysChar(g, c, x, y, Graphics.LEFT | Graphics.BOTTOM);
                break;
            case FONT_TYPE_BITMAP:
                drawBitMapChar(g, c, x, y, Graphics.LEFT | Graphics.BOTTOM);
                break;
            case FONT_TYPE_SPRITE:
                drawSpriteChar(g, c, x, y, Graphics.LEFT | Graphics.BOTTOM);
                break;
        }
    }

    /**
     * 绘制系统字符 默认使用TOP坐标系统
     *
     * @param g
     *            Graphics
     * @param c
     *            char
     * @param x
     *            int
     * @param y
     *            int
     * @param anchor
     *            int
     */
    public static void drawSysChar(Graphics g, char c, int x, int y, int anchor) {
        g.drawChar(c, x, y, anchor);
    }

    public static void drawSysChar(Graphics g, char c, int x, int y) {
        drawSysChar(g, c, x, y, Graphics.LEFT | Graphics.TOP);
    }

    public static void drawBitMapChar(Graphics g, char c, int x, int y) {
        drawBitMapChar(g, c, x, y, Graphics.LEFT | Graphics.TOP);
    }

    public static void drawBitMapChar(Graphics g, char c, int x, int y, int anchor) {
        sBitMapFont.DrawChar(g, c, x, y, anchor);
    }

    public static void drawSpriteChar(Graphics g, char c, int x, int y) {
        drawSpriteChar(g, c, x, y, Graphics.LEFT | Graphics.TOP);
    }

    public static void drawSpriteChar(Graphics g, char c, int x, int y, int anchor) {
        int dx = x;
        int dy = y;
        // Characters missing from the current index string are skipped without drawing.
        int index = sCurFontIndex.indexOf(c);
        if (index == -1)
            return;
        // The sprite module is painted from its top, so a BOTTOM anchor is converted by moving up
        // one glyph height.
        if ((anchor & Graphics.BOTTOM) != 0)
            dy -= sSpriteCharHight;
        sSpriteFont.PaintFModule(g, 0, index, dx, dy, 0);
    }

    /**
     * 改变颜色
     *
     * @param g
     *            Graphics
     * @param color
     *            int
     */
    public static void changeGColor(Graphics g, int color) {
        // -1 means no color and is ignored.
        if (color != -1) {
            // A new color saves the current one and applies it; asking again for the color already
            // applied restores the saved color instead, so each code works as an on/off pair.
            if (sChangeFontColor != color) {
                sOldFontColor = g.getColor();
                g.setColor(color);
                sChangeFontColor = color;
            } else {
                g.setColor(sOldFontColor);
                sChangeFontColor = sOldFontColor;
            }
        }
    }

    /**
     * 获取字符串的长度
     *
     * @param str
     *            String
     * @return int
     */
    public static int getStringWidth(String str) {
        if (str != null) {
            char[] chars = str.toCharArray();
            int len = chars.length;
            // Escapes change sFontType while measuring so later characters use the right widths;
            // the original type is put back before returning.
            byte oldType = sFontType;
            int w = 0;
            for (int i = 0; i < len; i++) {
                char c = chars[i];
                if (isEscChar(c)) {
                    if (i + 1 >= len)
                        break;
                    char nc = chars[i + 1];
                    sFontType = (getFontTypeByEscChar(nc) == -1 ? sFontType : getFontTypeByEscChar(nc));
                    i++;
                } else {
                    // Characters on every line are summed, since newlines measure 0; the result is
                    // the total width, not the widest line.
                    int cw = getCharWidth(c);
                    w += cw;
                }
            }
            sFontType = oldType;
            return w;
        }
        return 0;
    }

    public static int getCharWidth(char c) {
        return getCharWidth(c, sFontType);
    }

    /**
     * 获取字符的宽度(在不同字体下)
     *
     * @param c
     *            显示的字符
     * @param type
     *            字体类型，具体参照Cfont
     * @return 字符在当前字体下的宽度
     */
    public static int getCharWidth(char c, byte type) {
        int cw;
        switch (type) {
            default:
                cw = 0;
                break;
            case FONT_TYPE_SYSTEM:
                cw = getSysCharWidth(c);
                break;
            case FONT_TYPE_BITMAP:
                cw = getBitMapCharWidth(c);
                // When CGame.mFont has a width table, it overrides the estimate: the character's
                // map index divided by m_SegSize selects the width, e.g. index 45 with segment
                // size 20 reads m_CharW[2]. An index of 0 or below keeps the estimate.
                if (CGame.mFont.m_CharW != null) {
                    int charmapIndex = CGame.mFont.GetCharMapIndex(c);
                    if (charmapIndex > 0) {
                        int iM = charmapIndex / CGame.mFont.m_SegSize;
                        cw = CGame.mFont.m_CharW[iM];
                    }
                }
                break;
            case FONT_TYPE_SPRITE:
                cw = getSpriteCharWidth(c);
                break;
        }
        // Newline has no width in any font.
        if (c == '\n')
            cw = 0;
        return cw;
    }

    /**
     * 获取系统字符宽度
     *
     * @param c
     *            显示的字符
     * @return 字符在当前字体下的宽度
     */
    public static int getSysCharWidth(char c) {
        return sFont.charWidth(c);
    }

    public static int getBitMapCharWidth(char c) {
        if (sBitMapFont == null)
            return 0;
        int rc;
        if ((c >= '0' && c <= '9') ||
                (c >= '０' && c <= '９'))
            rc = sBitMapFont.m_FontSize >> 1;
        else if (c < '\u0391') {// a-z A-Z
            rc = sBitMapFont.m_FontSize >> 1;
        } else
            rc = sBitMapFont.m_FontSize;
        return rc;
    }

    public static int getSpriteCharWidth(char c) {
        int rc = 0;
        // The width is that of the sprite module at the character's position in sCurFontIndex;
        // characters not in it measure 0.
        int index = sCurFontIndex.indexOf(c);
        if (index == -1)
            return 0;
        rc = (sSpriteFont == null ? 0 : sSpriteFont.GetModuleWidth(index));
        return rc;
    }

    public static int getStringHight(String str) {
        int rc = 0;
        if (str == null)
            rc = 0;
        else {
            // Starts from the current font's height and raises it to the height of each font whose
            // switch appears in the string, so a mixed line is as tall as its tallest font.
            rc = getCharHightByType(sFontType);
            // Only the first occurrence of each switch is checked, and a switch at the very end,
            // as in "abc^t", is ignored since no character follows it.
            if (str.indexOf("^x") != -1 && str.indexOf("^x") != str.length() - "^x".length() && rc < sSysCharHight)
                rc = sSysCharHight;
            if (str.indexOf("^t") != -1 && str.indexOf("^t") != str.length() - "^t".length() && rc < sBitMapCharHight)
                rc = sBitMapCharHight;
            if (str.indexOf("^s") != -1 && str.indexOf("^s") != str.length() - "^s".length() && rc < sSpriteCharHight)
                rc = sSpriteCharHight;
        }
        return rc;
    }

    public static int getCharHightByType(byte type) {
        int rc = 0;
        switch (type) {
            default:
                break;
            case FONT_TYPE_SYSTEM:
                rc = sSysCharHight;
                break;
            case FONT_TYPE_BITMAP:
                rc = sBitMapCharHight;
                break;
            case FONT_TYPE_SPRITE:
                rc = sSpriteCharHight;
                break;
        }
        return rc;
    }

    public static int getSpriteCharHight(int sprid) {
        // Looks up the sprite directly, without touching the installed sprite font.
        return CSpriteMgr.GetSpr(sprid).GetFrameHeight(0);
    }

    public static byte getFontType() {
        return sFontType;
    }

    public static Font getSysFont() {
        return sFont;
    }

    public static CBitMapFont getBitMapFont() {
        return sBitMapFont;
    }

    public static ASprite getSpriteFont() {
        return sSpriteFont;
    }

    public static boolean setFontType(byte fontType) {
        boolean rc;
        // Out-of-range types are rejected and leave sFontType unchanged.
        if (fontType < FONT_TYPE_SYSTEM || fontType >= FONT_TYPE_MAX)
            rc = false;
        else {
            rc = true;
            sFontType = fontType;
        }
        return rc;
    }

    /**
     * 设置CFont的系统字体
     *
     * @param font
     *            Font
     */
    public static void setFont(Font font) {
        sFont = font;
        sSysCharHight = sFont == null ? 0 : sFont.getHeight();
    }

    /**
     * 设置CFont的位图字体
     *
     * @param font
     *            CBitMapFont
     */
    public static void setFont(CBitMapFont font) {
        sBitMapFont = font;
        sBitMapCharHight = sBitMapFont == null ? 0 : sBitMapFont.m_FontSize;
    }

    public static void setFont(int sprid) {
        sSpriteFont = CSpriteMgr.GetSpr(sprid);
        setSpriteFontIndex(sprid);
        sSpriteCharHight = sSpriteFont == null ? 0 : sSpriteFont.GetFrameHeight(0);
        // Installing a sprite font also makes it the current type, unlike the other setFont
        // overloads.
        sFontType = CFont.FONT_TYPE_SPRITE;
    }

    public static void setBitMapFontTpye(Graphics g, int color, int shadowcolor, int shadowType) {
        // Does nothing when no bitmap font is installed; otherwise it sets the draw color and
        // shadow settings and selects the bitmap type.
        if (sBitMapFont != null) {
            g.setColor(color);
            sBitMapFont.m_ShadowColor = shadowcolor;
            sBitMapFont.m_ShadowType = (byte) shadowType;
            sFontType = FONT_TYPE_BITMAP;
        }
    }

    public static void setSpriteFontPalette(int index) {
        if (sSpriteFont != null)
            sSpriteFont.SetCurrentPalette(index);
    }
}
