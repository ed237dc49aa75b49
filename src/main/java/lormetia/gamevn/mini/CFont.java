/*
 * Draws and measures text in three fonts: a system Font, a bitmap font, and a sprite font whose
 * glyph order is a character table chosen by sprite id. Strings may embed two-character escapes
 * that start with '^': x, t and s switch the font type; r, g and b toggle fixed colours; other
 * letters or digits pick item name colours. The type and the colour toggle live in static fields,
 * so a type switch inside a drawn string stays active for later calls, while getStringWidth
 * restores the type after measuring. initCFont or the setFont methods must run before drawing.
 */
package lormetia.gamevn.mini;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class CFont 
{
	
	static final byte FONT_TYPE_SYSTEM = 0x0000;
	static final byte FONT_TYPE_BITMAP = 1;
	static final byte FONT_TYPE_SPRITE = 2;
	static final byte FONT_TYPE_MAX = FONT_TYPE_SPRITE + 1;	
	static int sBitMapCharHight 		= 0;
	static int sSysCharHight 			= 0;
	static int sSpriteCharHight 		= 0;
	private static byte sFontType 			= FONT_TYPE_SYSTEM;
	private static String sCurFontIndex;
	//指明是否需要以\n来换行
	static boolean isCEnter				= false;
	private static Font sFont 		= CGame.SYS_FONT_PLAIN;
	private static CBitMapFont sBitMapFont 		= null;
	private static ASprite sSpriteFont 		= null;
	private static int sOldFontColor = 0;
	private static int sChangeFontColor = 0;
	//精灵字库字符表
	private static final String FONT_INDEX = " !\"#$%&'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_`abcdefghijklmnopqrstuvwxyz";
	//小数字字库
	private static final String FONT_NUMBER_INDEX = "1234567890.:";
	//大效果字库显示
	private static final String FONT_BIGEFFECT_INDEX = "1234567890+-";
	//小效果字库显示
	private static final String FONT_SMALLEFFECT_INDEX = "1234567890+-";
	static long sysTimeNow = 0;
	static boolean jishi = false;
	/**
	 * Resets the active type to system. The bitmap height is fixed at 13 here, while
	 * setFont(CBitMapFont) derives it from the font size instead.
	 */
	public static void initCFont(Font font, CBitMapFont bFont, int spriteId) 
	{
        isCEnter = true;

		sFont = font;
		sBitMapFont = bFont;
		sSpriteFont = CSpriteMgr.GetSpr(spriteId);

		setSpriteFontIndex(spriteId);
		
		sFontType = FONT_TYPE_SYSTEM;

		sSysCharHight = sFont == null ? 0 : sFont.getHeight();
		sBitMapCharHight = 13;
		sSpriteCharHight = sSpriteFont == null ? 0: sSpriteFont.GetFrameHeight(0);
		
	}
	
	//判断是否为转义字符
    public static boolean isEscChar(char ch) 
    {
    	return ch == '^';
    }
    
    public static boolean isChangeItemColor(char ch)
    {
		// Accepts letters strictly between 'A' and 'Z' (so 'B' to 'Y'), and characters from '0'
		// upward whose offset from '0' is below the NAME_COLOR length.
		if((ch > 'A' && ch < 'Z'))
		{
			return true;
		}
		else if((int)ch - 48 > -1 && (int)ch - 48 < CItem.NAME_COLOR.length)
			return true;
		else
			return false;
	
    }
    
    public static void changeItemColor(Graphics g, char ch)
    {
    	// Letters map past the first ten slots: 'B' uses NAME_COLOR[11], while '3' uses
    	// NAME_COLOR[3].
    	if(ch > 'A' && ch < 'Z')
       		changeGColor(g, CItem.NAME_COLOR[(int)ch - 65 + 10]);
		else
			changeGColor(g, CItem.NAME_COLOR[(int)ch - 48]);
    }
  
    //根据转义字符判断字体，存在不存在返回-1
    public static byte getFontTypeByEscChar(char ch)
    {
        int id = -1;
	
        if (ch == 'x') 
            id = FONT_TYPE_SYSTEM;
        else if (ch == 't') 
            id = FONT_TYPE_BITMAP;
        else if (ch == 's') 
            id = FONT_TYPE_SPRITE;

        // -1 comes back as byte -1, which callers treat as "keep the current type".
        return (byte) id;
    }
    //根据转义字符得到颜色，不存在返回-1
    public static int getFontColorByEscChar(char ch)
    {
        int id = -1;
	
        if (ch == 'r') 
            id = 0xff0000;
        else if (ch == 'g') 
            id = 0x00bd11;
        else if (ch == 'b') 
        	id = 0x1F88FF;
        return id;
    }
 
    /**
     * Inverse of getFontColorByEscChar for the three escape colours; any other colour yields an
     * empty string.
     */
    public static String getEscColorByRGB(int color)
    {
    	String id = "";

        if (color == 0xff0000) 
            id = "^r";
        else if (color == 0x00bd11) 
            id = "^g";
        else if (color == 0x1F88FF) 
        	id = "^b";
        
        return id;
    }
    
    //根据SpriteFont id 设置相应的字库
    public static void setSpriteFontIndex(int id)
    {
    	// Ids not listed leave the previous table in place; -1 selects the printable ASCII table
    	// that starts at the space.
    	switch(id)
    	{
	    	case -1:
	    		sCurFontIndex = FONT_INDEX;
	    		break;
	    		
	    	case 2:
	    	case 30:
	    		sCurFontIndex = FONT_NUMBER_INDEX;
	    		break;
	    		
	    	case 3:
	    		sCurFontIndex=FONT_BIGEFFECT_INDEX;
	    	break;
	    	
	    	case 4:
	    		sCurFontIndex=FONT_SMALLEFFECT_INDEX;
	    	break;
	    	default:
	    		break;
    	}
    }
    
    public static void drawString(Graphics g, String str, int x, int y, int alignValue)
    {
    	int stringWidth = getStringWidth(str);
    	int stringHight = getStringHight(str);
    	int newX = x;
    	int newY = y;
     	
    	//Kiem tra vi tri hien tai thuoc kieu nao
    	if((alignValue & Graphics.RIGHT)!=0) 
    	{
    		// Example: a 40-pixel string with HCENTER at x 120 starts at 100. BASELINE or BOTTOM
    		// moves the top up by the full height.
    		newX = x - stringWidth;
    	} 
    	else if((alignValue & Graphics.HCENTER)!=0) 
    	{
    		newX = x - (stringWidth >> 1);
    	} 
    	
    	if ((alignValue & Graphics.BASELINE) != 0 || (alignValue & Graphics.BOTTOM) != 0) 
    	{
    		newY = y - stringHight;
    	} 
    	else if((alignValue & Graphics.VCENTER)!=0) //支持VCENTER
    	{
    		newY = y - (stringHight >> 1);
    	}
    	 
    	drawString(g, str, newX, newY, stringWidth, stringHight);
    }
    
    public static void drawString(Graphics g, String str, int x, int y)
    {
    	int stringWidth = getStringWidth(str);
    	int stringHight = getStringHight(str);
    	
    	drawString(g, str, x, y, stringWidth, stringHight);
    }
    
    public static void drawString(Graphics g, String str, int x, int y, int strW, int strH)
    {
    	char buf;
        char[] strChars;
        int charLen = 0;
        int drawX = x;
        // Glyphs are drawn bottom-anchored, so the pen starts one line height below the given top
        // y, and each newline moves it down another line.
        int drawY = y + strH;

        if (str == null)
            return;

        g.setFont(sFont);
        strChars = str.toCharArray();
        charLen = strChars.length;
        
        for (int charIndex = 0; charIndex < charLen; charIndex ++)
        {
            buf = strChars[charIndex];
            if(CFont.isEscChar(buf))
            {
            	// A trailing lone '^' ends drawing.
            	if(charIndex + 1 >= str.length())
            		break;
            	
            	char ch = strChars[charIndex + 1];
            	
            	// An escape may both switch the font type and change the colour; the second
            	// character is consumed either way, so neither character is drawn.
            	sFontType = CFont.getFontTypeByEscChar(ch) == -1? sFontType: CFont.getFontTypeByEscChar(ch);
            	    
            	// Because changeGColor toggles, a string like "^rHP^r" draws HP in red and then
            	// restores the previous colour.
            	if(ch == 'r')
            		changeGColor(g, 0xff0000);
             	else if(ch == 'g')
             		changeGColor(g, 0x00bd11);
             	else if(ch == 'b')
             		changeGColor(g, 0x1F88FF);
            	else if(CFont.isChangeItemColor(ch))
            		CFont.changeItemColor(g, ch);
            	
            	charIndex ++;
            }
            else if(buf == '\n')
            {
            	if(isCEnter)
            	{
            		drawY += strH;
            		drawX = x;
            	}
            }
            else
            {
            	drawChar(g, buf, drawX, drawY, sFontType);
            	// Width uses the type in force for this character, so strings that mix fonts
            	// advance correctly.
            	drawX += getCharWidth(buf, sFontType);
            }
        }
    }

    public static void drawChar(Graphics g, char ch, int x, int y, byte fontType)
    {
    	switch(fontType)
    	{
    		case FONT_TYPE_SYSTEM:
    			drawSysChar(g, ch, x, y, Graphics.LEFT | Graphics.BOTTOM);
    			break;
    			
    		case FONT_TYPE_BITMAP:
    			drawBitMapChar(g, ch, x, y, Graphics.LEFT | Graphics.BOTTOM);
    			break;
    			
    		case FONT_TYPE_SPRITE:
    			drawSpriteChar(g, ch, x, y, Graphics.LEFT | Graphics.BOTTOM);
    			break;
    	}
    }
    
    public static void drawSysChar(Graphics g, char ch, int x, int y, int alignValue)
    {
    	g.drawChar(ch, x, y, alignValue);
    }
    
    public static void drawSysChar(Graphics g, char ch, int x, int y)
    {
    	drawSysChar(g, ch, x, y, Graphics.LEFT | Graphics.TOP);
    }
    
    public static void drawBitMapChar(Graphics g, char ch, int x, int y)
    {
    	drawBitMapChar(g, ch, x, y,  Graphics.LEFT | Graphics.TOP);
    }
    
    public static void drawBitMapChar(Graphics g, char ch, int x, int y, int alignValue)
    {
    	sBitMapFont.DrawChar(g, ch, x, y, alignValue);
    }
    
    public static void drawSpriteChar(Graphics g, char ch, int x, int y)
    {
    	drawSpriteChar(g, ch, x, y, Graphics.LEFT | Graphics.TOP);
    }
    
    public static void drawSpriteChar(Graphics g, char ch, int x, int y, int alignValu)
    {
    	int index = sCurFontIndex.indexOf(ch);
    	int anchorX = x;
    	// With a BOTTOM anchor the sprite is drawn one sprite-glyph height above y.
    	int anchorY = (alignValu & Graphics.BOTTOM) != 0? y - sSpriteCharHight: y;
    	
    	if(index != -1)
    	{
    		sSpriteFont.PaintFModule(g, 0, index, anchorX, anchorY, 0);
    	}
    }
    
    public static void changeGColor(Graphics g, int color)
    {
    	if(color == -1)
    		return;

        // Setting the same colour twice in a row restores the colour saved on the first call; -1
        // is ignored.
        if(sChangeFontColor != color)
        {
	        sOldFontColor = g.getColor();
	    	g.setColor(color);
	    	sChangeFontColor = color;
        }
        else
        {
        	g.setColor(sOldFontColor);
        	sChangeFontColor = sOldFontColor;
        }
    }
    
    public static int getStringWidth(String str)
    {
    	char buf;
        char[] strChars;
        int strWidth = 0;
        int charLen = 0;
        // The type is restored at the end, so measuring never alters the drawing state; colour
        // escapes add no width.
        byte tempFontType = sFontType;
       
        if(str == null)
        	return 0;

        strChars = str.toCharArray();
        charLen = strChars.length;
        
        strWidth = 0;
        for(int charIndex = 0; charIndex < charLen; charIndex++)
        {
            buf = strChars[charIndex];
            if(isEscChar(buf))
            {
            	if(charIndex + 1 >= charLen)
            		break;

            	char ch = strChars[charIndex + 1];

            	sFontType = getFontTypeByEscChar(ch) == -1? sFontType: getFontTypeByEscChar(ch);
            	charIndex ++;
             }
            else
             	strWidth += getCharWidth(buf);
        }
        
        sFontType = tempFontType;
        
        return strWidth;
    }
    
    public static int getCharWidth(char buf)
    {
    	return getCharWidth(buf, sFontType);
    }
    
    public static int getCharWidth(char buf, byte fontType)
    {
    	int strWidth = 0;
    	
    	switch(fontType)
    	{
    		case FONT_TYPE_SYSTEM:
    			strWidth = getSysCharWidth(buf);
    			break;
    			
    		case FONT_TYPE_BITMAP:
    			strWidth = getBitMapCharWidth(buf);
    			// When the global bitmap font has a width table, it overrides the estimate. A map
    			// index above 0 divided by m_SegSize picks the entry; for example, index 250 with
    			// segment size 100 reads m_CharW[2].
    			if(CGame.mFont.m_CharW != null)
    	    	{
    	    		int mapIndex = CGame.mFont.GetCharMapIndex(buf);
    	    		if(mapIndex > 0)
    	    		{
    		    		int w_idx = mapIndex / CGame.mFont.m_SegSize;
    		    		strWidth = CGame.mFont.m_CharW[w_idx];
    	    		}
    	    	}
    			break;
    			
    		case FONT_TYPE_SPRITE:
    			strWidth = getSpriteCharWidth(buf);
    			break;
    	}
    
    	// Newlines always measure zero wide, whatever the font.
    	if(buf == '\n')
    		return 0;
    	else
    		return strWidth;
    }
    
    public static int getSysCharWidth(char buf)
    {
    	return sFont.charWidth(buf);
    }
    
    public static int getBitMapCharWidth(char buf)
    {
    	int charWidth = 0;
    	if(sBitMapFont == null)
    		return 0;

    	// ASCII digits, full-width digits and anything below U+0391 take half the font size; other
    	// characters take the full size, e.g. 6 and 12 for a size of 12.
    	if(((buf >= '0' && buf <= '9') || (buf >= '\uff10' && buf <= '\uff19')))
    		charWidth = sBitMapFont.m_FontSize >> 1;
    	else
    		charWidth = buf < '\u0391'? sBitMapFont.m_FontSize >> 1: (int) sBitMapFont.m_FontSize;
    	
    	return charWidth;
    }
    
    public static int getSpriteCharWidth(char buf)
    {
    	int charWidth = 0;
    	// Characters absent from the current table are zero wide, and drawSpriteChar does not draw
    	// them.
    	int index = sCurFontIndex.indexOf(buf);
    	if(index != -1)
    		charWidth = sSpriteFont == null? 0: sSpriteFont.GetModuleWidth(index);

    	return charWidth;
    }
    
    public static int getStringHight(String str)
    {
    	int strHight = 0;
    	
    	if(str == null)
    		return 0;
    	
    	// Starts from the active type's height and raises it to any other type switched to inside
    	// the string. The exception is when that escape's first occurrence is the string's last
    	// two characters, since nothing follows it.
    	strHight = getCharHightByType(sFontType);
	 
    	if(str.indexOf("^x") != -1 && str.indexOf("^x") != str.length() - "^x".length())
    		if(strHight < sSysCharHight)
    			strHight = sSysCharHight;
    	
    	if(str.indexOf("^t") != -1 && str.indexOf("^t") != str.length() - "^t".length())
    		if(strHight < sBitMapCharHight)
    			strHight = sBitMapCharHight;
    	
    	if(str.indexOf("^s") != -1 && str.indexOf("^s") != str.length() - "^s".length())
    		if(strHight < sSpriteCharHight)
    			strHight = sSpriteCharHight;
    	
    	return strHight;
    }
    
    public static int getCharHightByType(byte fontType)
    {
    	int strHight = 0;
    	
    	switch(fontType)
    	{
			case FONT_TYPE_SYSTEM:
				strHight = sSysCharHight;
				break;
				
			case FONT_TYPE_BITMAP:
				strHight = sBitMapCharHight;
				break;
			
			case FONT_TYPE_SPRITE:
				strHight = sSpriteCharHight;
				break;
    	}
    	
    	return strHight;
    }
    
    public static int getSpriteCharHight(int id)
    {
    	return CSpriteMgr.GetSpr(id).GetFrameHeight(0);
    }
    
    public static byte getFontType()
    {
    	return sFontType;
    }
    
    public static Font getSysFont()
    {
    	return sFont;
    }
    
    public static CBitMapFont getBitMapFont()
    {
    	return sBitMapFont;
    }
    
    public static ASprite getSpriteFont()
    {
    	return sSpriteFont;
    }
   	
    //设置字体使用类型，非法字体返回false
    public static boolean setFontType(byte fontType)
    {
    	boolean ret = false;
    	// Only 0 to 2 are accepted; out-of-range values leave the type unchanged.
    	if(fontType >= 0 && fontType < FONT_TYPE_MAX)
    	{
    		sFontType = fontType;
    		ret = true;
    	}
    	
    	return ret;
    }
    
    //设置系统字体类型
    public static void setFont(Font font)
    {
    	sFont = font;
    	sSysCharHight = sFont == null? 0: sFont.getHeight();
    }
    //设置位图字体类型
    public static void setFont(CBitMapFont bFont)
    {
    	sBitMapFont = bFont;
    	sBitMapCharHight = sBitMapFont == null? 0: (int) sBitMapFont.m_FontSize;
    }
    //设置精灵字体类型
    public static void setFont(int spriteId)
    {
    	sSpriteFont = CSpriteMgr.GetSpr(spriteId);
    	setSpriteFontIndex(spriteId);
    	sSpriteCharHight = sSpriteFont == null? 0: sSpriteFont.GetFrameHeight(0);
    	// Loading a sprite font also makes it the active type.
    	sFontType = FONT_TYPE_SPRITE;
    }
 
    //设置位图字体颜色
    public static void setBitMapFontTpye(Graphics g, int color, int shadowColor, int shadowType)
    {
    	// The colour, the shadow settings and the switch to bitmap type happen only when a bitmap
    	// font is loaded; otherwise nothing changes.
    	if(sBitMapFont != null)
    	{
        	g.setColor(color);
        	sBitMapFont.m_ShadowColor = shadowColor;
        	sBitMapFont.m_ShadowType = (byte) shadowType;
        	sFontType = FONT_TYPE_BITMAP;
    	}
    }
    
    //设置精灵字体颜色
    public static void setSpriteFontPalette(int paletteId)
    {
    	if(sSpriteFont != null)
    		sSpriteFont.SetCurrentPalette(paletteId);
    }
}
