/*
 * Draws text one glyph at a time from a 1-bit bitmap font and caches each rendered glyph image in
 * a static ring of 150 slots. Load decodes the font data. DrawChar first looks a glyph up in the
 * pool by character, colour, shadow colour and shadow type. Only on a miss does it find the bitmap
 * offset with GetCharMapIndex, expand it with GetCharImg (adding a shadow border through
 * GetShaDowRGB) and store the result in the next slot. Init must run before any DrawChar, because
 * the pool arrays are null until then.
 */
package lormetia.gamevn.classic;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class CBitMapFont {
	public static final int MAX_FONT_IMGS = 150;
	public static final byte SHADOW_DOWNRIGHT = 0;//右下角
	public static final byte SHADOW_DOWNLEFT = 1;//左下角
	public static final byte SHADOW_UPLEFT=2;//左上角
	public static final byte SHADOW_UPRIGHT=3;//右上角
	public static final byte SHADOW_SURROUND = 4;//周围
	public static final byte SHADOW_NONE = -1;//无 
	byte[] m_BitInfor;
	char[] m_Chars;
	int[] m_CharW;
	byte m_SegSize;
	byte m_FontSize;
	int[] m_RgbBuff;
	int m_ShadowColor;
	byte m_ShadowType;
	
	 public static int s_iMaxCachePool;
    public static Image  s_imgCachePool[];
    public static int    s_aiPalCachePool[];
    public static int    s_aiShadowPalCachePool[];
    public static int    s_aiShadowTypeCachePool[];
    public static String s_sCharsCachePool;
    public static int    s_iCurCachePool;
	
	/**
	 * Slot i is keyed by character i of s_sCharsCachePool together with the three int arrays. The
	 * string starts as 150 spaces and the key arrays start at 0.
	 */
	static void Init(){
		s_iMaxCachePool = 150;
		s_imgCachePool = new Image[s_iMaxCachePool];
		s_aiPalCachePool = new int[s_iMaxCachePool];
		s_aiShadowPalCachePool = new int[s_iMaxCachePool];
		s_aiShadowTypeCachePool = new int[s_iMaxCachePool];
		s_sCharsCachePool = "";
		for(int i=0;i<s_iMaxCachePool;i=i+1){
			s_sCharsCachePool += " ";
		}
		s_iCurCachePool = 0;
	}
	
	static int GetRGBColor(int c){
		return (c & 0xFFFFFF);
	}
	
	/**
	 * Returns the image whose slot matches all four keys, or null. After a mismatch the search
	 * resumes one past the failed slot. When indexOf finds no further occurrence, the bounds check
	 * on the next pass catches the -1. Because DrawChar always sets the alpha byte in pal, an
	 * untouched slot (pal 0) never matches.
	 */
	static Image GetCharImgFromPool(char c, int pal, int spal, int st){
		int startindex, i = 0;

		startindex = s_sCharsCachePool.indexOf(c, i);
		if(startindex < 0)
			return null;
		
		if(s_aiPalCachePool[startindex] != pal || s_aiShadowPalCachePool[startindex] != spal 
				|| s_aiShadowTypeCachePool[startindex] != st){
			while(true)
			{
				if(startindex < 0 || startindex >= s_iMaxCachePool)
				{
					return null;
				}

				startindex = s_sCharsCachePool.indexOf(c, startindex);
				
				if(startindex < 0) 
					continue;
				if(s_aiPalCachePool[startindex] == pal && s_aiShadowPalCachePool[startindex] == spal 
						&& s_aiShadowTypeCachePool[startindex] == st){
					break;
				}else{
					startindex+=1;
				}
			}
		}
		return s_imgCachePool[startindex];
	}
	
	/**
	 * Stream layout: a flag byte (0 means each character is followed by an int width), the font
	 * size byte, the character count, the characters, then one glyph bitmap of m_SegSize bytes per
	 * character.
	 */
	public void Load(byte a[])//文件流
	{ 
		byte b;
		int  num;
		boolean btmp;
		CRwStream stream = new CRwStream(a);
		btmp = (stream.ReadByte()==0);
		m_FontSize = (byte)stream.ReadByte();
		num        = stream.ReadInt();
		m_Chars    = new char[num];
		if(btmp)	
			m_CharW    = new int[num];
		
		for(int i=0 ; i < num; i++){
			m_Chars[i] = stream.ReadChar();
			if(btmp)
				m_CharW[i] = stream.ReadInt();
		}
		// Bytes per glyph is the size squared divided by 8, rounded up: size 12 gives 144 bits,
		// exactly 18 bytes, and size 10 gives 100 bits, or 13 bytes. The result must fit in a
		// byte, which holds up to size 31 (121 bytes).
		m_SegSize =(byte)(m_FontSize*m_FontSize/8 + ((m_FontSize*m_FontSize % 8 == 0) ? 0 : 1));		
		m_RgbBuff = new int[m_FontSize*m_FontSize];
		b = (byte)m_SegSize;
		m_BitInfor    = new byte[b*num];
		stream.ReadToArray(m_BitInfor,0,b*num);
		stream.Free();
	}
	
	public int GetCharMapIndex(char c)
	{
		int f = -1;

		for(int i=0 ; i<m_Chars.length; i++){
			if(m_Chars[i] == c){
				f = i;
				break; 
			}
		}
		
		return ((f > 0) ? (f * (int)(m_SegSize)) : (int)(f));
	}
	
	public Image GetCharImg(char c, int sid,int x, int y, int sw, int pal, int anchor) {		
		int count = 0;
		byte b;
		// Bits are unpacked least significant first into a row-major size-by-size buffer, and the
		// count check drops padding bits past the size squared. m_RgbBuff is shared across calls,
		// so it is refilled on every glyph.
		for(int i=sid; i< ((int)m_SegSize+sid); i++)
		{
			b = m_BitInfor[i];
			for(int j=0; j<8; j++)
			{
				if( count<m_RgbBuff.length ){
					m_RgbBuff[count++] = ((((1 << j) & b)!=0) ?  pal : 0x00000000);
				}
			}
		}
	
		int w, h;
		w = h = m_FontSize;
		int []tmpRgb = m_RgbBuff;
		if(sw > -1) ///< SHADOW_NONE
		{
			tmpRgb = GetShaDowRGB(m_RgbBuff, sw);
			w = h = m_FontSize + 2;
		}

		return Image.createRGBImage(tmpRgb, w, h, true);
	}
	
	//得到阴影RGB
	public int[] GetShaDowRGB(int [] s, int sw){
		// The output has a one-pixel margin on each side so shadows can fall outside the glyph.
		// Glyph pixel (w,h) lands at (w+1,h+1), and with SHADOW_DOWNRIGHT its shadow goes to
		// (w+2,h+2). A later glyph pixel overwrites an earlier shadow, while SetShowColor never
		// paints over a lit pixel.
		int dstw = m_FontSize + 2;
		int dsth = dstw;
		int srcw = m_FontSize;
		int []d = new int[dstw * dsth];

		for(int h=0; h<srcw; h++)
		{
			for(int w=0; w<srcw; w++){
				if( s[h*srcw + w] != 0x00000000 ){
					d[(h+1)*dstw+w+1] = s[h*srcw+w];
					if(sw == SHADOW_SURROUND) // 四周
					{
						SetShowColor(d, (w+1)+h*dstw);
						SetShowColor(d, (w+1)+h*dstw);
						SetShowColor(d, (w+1)+(h+2)*dstw);
						SetShowColor(d, (w+0)+(h+1)*dstw);
						SetShowColor(d, (w+2)+(h+1)*dstw);
					}
					// shadow effect (RightDown)
					else if(sw == SHADOW_DOWNRIGHT)
						SetShowColor(d, (w+2)+(h+2)*dstw);
					else if(sw == SHADOW_DOWNLEFT)
						SetShowColor(d, (w+0)+(h+2)*dstw);
					else if(sw == SHADOW_UPLEFT) // 左上
					{
						SetShowColor(d, (w+0)+(h+0)*dstw);
					}
						
					else if(sw == SHADOW_UPRIGHT) // 右上    
					{		
						SetShowColor(d, (w+2)+h*dstw);
					}
					
				}
			}
		}
		
		return d;
		
	}
	
	public void SetShowColor(int [] arr, int index){
		if( (arr[index] & 0xFF000000) == 0x00000000)
			arr[index] = m_ShadowColor;
	}
	
	public void DrawChar(Graphics g, char c, int x, int y, int sw, int anchor){
		//1 从缓冲池中查找字符图片
		int palrgb = g.getColor() | 0xFF000000;
		Image img = GetCharImgFromPool(c, palrgb, m_ShadowColor, sw);
		if(img != null){
			g.drawImage(img, (x), (y), anchor); ///< 若在缓冲池中找到，直接绘制
		}
		else{ ///< 缓冲池中未找到字符图片
			//2 字符图片还未在缓冲池中
			int iIndex = GetCharMapIndex(c);
			if(iIndex < 0)
				iIndex = GetCharMapIndex('?');
			//3 替换缓冲池自增
			try {
					   img = GetCharImg(c, iIndex, x, y, sw, palrgb, anchor);
		            // The ring index advances before writing, so the replaced slot is the one
		            // after the last filled slot; its old image is recycled first.
		            s_iCurCachePool = (s_iCurCachePool + 1) % s_iMaxCachePool;
		            StringBuffer sbuf = new StringBuffer(s_sCharsCachePool);
		            sbuf.setCharAt(s_iCurCachePool, (char)c);
		            s_sCharsCachePool = sbuf.toString();
		            s_aiPalCachePool[s_iCurCachePool] = palrgb;
		            s_aiShadowPalCachePool[s_iCurCachePool] = m_ShadowColor;
		            s_aiShadowTypeCachePool[s_iCurCachePool] = sw;
		            if(s_imgCachePool[s_iCurCachePool] != null){
		                s_imgCachePool[s_iCurCachePool].recycle();
		            }
		            s_imgCachePool[s_iCurCachePool] = img;
		            g.drawImage(img, x, y, anchor); 
			}catch (Exception e) {
			}
		}
		
	}
	
	public void DrawChar(Graphics g, char c, int x, int y, int anchor){
		// Skips anchor points off the 800 by 480 screen and glyphs lying wholly outside the clip,
		// measured with m_FontSize. Otherwise it draws with the font's own shadow type.
		if((x < 0 || x > 800 || y < 0 || y > 480)){
			return;
		}
		int ox = g.getClipX();
		int oy = g.getClipY();
		int gw = g.getClipWidth();
		int gh = g.getClipHeight();
		if(((m_FontSize + x) < ox || x > (ox + gw) || ((m_FontSize + y) < oy || y > (oy + gh))))
		{
			return;
		}
		DrawChar(g,c,x,y,m_ShadowType, anchor);
	}
}
