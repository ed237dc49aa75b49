/*
 * Draws text from a packed one-bit bitmap font. Load reads the character table and the glyph bits.
 * DrawChar turns a glyph into an RGB image in the current Graphics colour, with an optional
 * one-pixel shadow, and draws it. Built images go into a static round-robin cache keyed by
 * character, colour, shadow colour and shadow type, which every font instance shares. Init must
 * run before the first DrawChar.
 */
package lormetia.gamevn.mini;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class CBitMapFont
{
 public static final byte	SHADOW_NONE			= -1;
 public static final byte	SHADOW_DOWNRIGHT	= 0; //本色在上面,阴影在下面
 public static final byte	SHADOW_DOWNLEFT		= 1;
 public static final byte	SHADOW_UPLEFT		= 2;
 public static final byte	SHADOW_UPRIGHT		= 3;
 public static final byte	SHADOW_SURROUND		= 4; //四周加阴影
 char[] 				m_Chars;
 int[] 				m_CharW;
 byte[] 				m_BitInfor;
 byte 				m_SegSize;
 byte 				m_FontSize;
 byte 				m_ShadowType;
 int 				m_ShadowColor;
 int[] 				m_RgbBuff;


 /**
  * Puts one space per slot in the key string, so slot i caches the character at position i. Empty
  * slots keep colour 0, which the opaque colours from DrawChar never equal.
  */
 static void Init( ){
     s_iMaxCachePool = MAX_FONT_IMGS;
     s_imgCachePool = new Image[ MAX_FONT_IMGS ];
     s_aiPalCachePool = new int[ MAX_FONT_IMGS ];
     s_aiShadowPalCachePool = new int[ MAX_FONT_IMGS ];
     s_aiShadowTypeCachePool = new int[ MAX_FONT_IMGS ];
     // one placeholder character per cache slot
     s_sCharsCachePool = "";
     for( int i = 0; i < MAX_FONT_IMGS; ++i ){
         s_sCharsCachePool = s_sCharsCachePool + " ";
     }
     s_iCurCachePool = 0;
 }
 
 static int GetRGBColor( int color ){
     return 0xffffff & color;
 }
 
 /**
  * Returns the first cached image whose slot holds ch with the same colour, shadow colour and
  * shadow type, or null. If the first slot holding ch has other colours, the loop searches later
  * occurrences of ch until one matches or indexOf returns -1.
  */
 static Image	GetCharImgFromPool( char ch, int color, int shadowColor, int shadowType ){
     int index = s_sCharsCachePool.indexOf( ch );
     if( index >= 0 && 
         ( s_aiPalCachePool[ index ] != color || 
           s_aiShadowPalCachePool[ index ] != shadowColor || 
           s_aiShadowTypeCachePool[ index ] != shadowType ) ){
         for( ;; ){
             boolean isNotFind = index < 0 || index >= s_iMaxCachePool;
             if( isNotFind != true ){
                 index = s_sCharsCachePool.indexOf( ch, index );
                 if( index < 0 )
                     continue;
                 if( s_aiPalCachePool[ index ] == color && 
                     s_aiShadowPalCachePool[ index ] == shadowColor && 
                     s_aiShadowTypeCachePool[ index ] == shadowType ){
                     break;
                 }
                 index = index + 1;
             }else{
                 index = -1;
                 break;
             }
         }
     }
     
     return index >= 0? s_imgCachePool[ index ]:null;
 }
 

 
 /**
  * Stream layout: a byte that is 0 when per-character widths follow, the font size in pixels, an
  * int count, then count characters each optionally followed by an int width, then count times
  * m_SegSize glyph bytes.
  */
 public void Load( byte[] abInfor ){
     CRwStream stream = new CRwStream( abInfor );
     boolean bHasCharW = stream.ReadByte() == 0;
     m_FontSize = ( byte )stream.ReadByte( );
     int cnt = stream.ReadInt( );
     m_Chars =  new char[ cnt ];
     if( bHasCharW ){
         m_CharW = new int[ cnt ];
     }
     for( int i = 0; i < cnt; ++i ){
         m_Chars[ i ] = stream.ReadChar( );
         if( bHasCharW ){
             m_CharW[ i ] = stream.ReadInt( );
         }
     }
     
     // Bytes per glyph are the size squared divided by 8, rounded up: size 10 gives 100 bits,
     // which is 12 bytes plus 1 for the last 4 bits, so 13.
     m_SegSize = ( byte )( ( m_FontSize * m_FontSize ) / 8 + ( ( m_FontSize * m_FontSize ) % 8 == 0? 0:1 ) )  ;
     m_RgbBuff = new int[ m_FontSize * m_FontSize ];
     m_BitInfor = new byte[ cnt * m_SegSize ];
     stream.ReadToArray( m_BitInfor, 0, cnt * m_SegSize );
     stream.Free( );
 }
 
 public int GetCharMapIndex( char ch ){
     int index = -1;
     for( int i = 0; i < m_Chars.length; ++i ){
         if( m_Chars[ i ] == ch ){
             index = i;
             break;
         }
     }
     // Returns the glyph's byte offset into m_BitInfor, not its table position. The third
     // character with 18-byte glyphs gives 36; an absent one gives -1.
     return index > 0? index * m_SegSize: index;
 }
 
 public Image GetCharImg( char ch, int index, int sx ,int sy, int shadowType, int color, int anchor ){
     int pos  = 0;
     for( int i = index; i < index + m_SegSize; ++i ){
         byte seg = m_BitInfor[ i ];
         for( int j = 0; j < 8; ++j ){
             if( pos >= m_RgbBuff.length )
                 break;
             // Bits are read least significant first, row by row. Unset pixels become 0, which is
             // fully transparent because the image is built with alpha.
             m_RgbBuff[ pos++ ] = ( 0x01 << j & seg ) != 0? color:0x00; 
         }
     }
     int w = m_FontSize;
     int[] aiRgb = m_RgbBuff;
     if( shadowType > -1 ){
         aiRgb = GetShaDowRGB( m_RgbBuff, shadowType );
         w = m_FontSize + 2;
     }
     Image ret = Image.createRGBImage( aiRgb,  w, w, true );
     return ret;
 }
 
 /**
  * Copies the glyph one pixel right and down into a canvas two pixels wider and taller, so every
  * shadow offset stays inside it. Glyph pixels are assigned directly and so overwrite any shadow
  * placed there earlier.
  */
 public int[] GetShaDowRGB( int[] rgb, int shadowType ){
     final int w = m_FontSize + 2;
     final int oldw = m_FontSize;
     int[] shadowRgb = new int[ w * w ];
     for( int y = 0; y < m_FontSize; ++y ){
         for( int x = 0; x < m_FontSize; ++x ){
             int pos = y * oldw + x;
             if( rgb[ pos ] == 0 )
                 continue;
             shadowRgb[ ( y + 1 ) * w + x + 1 ] = rgb[ pos ];
             if( shadowType == SHADOW_SURROUND ){
                 SetShowColor( shadowRgb, y * w + x + 1 );
                 SetShowColor( shadowRgb, y * w + x + 1 );
                 SetShowColor( shadowRgb, ( y + 2 ) * w + x + 1  );
                 SetShowColor( shadowRgb, ( y + 1 ) * w + x );
                 SetShowColor( shadowRgb, ( y + 1 ) * w + x + 2 );
                 continue;
             }
             if( shadowType == SHADOW_DOWNRIGHT ){
                 SetShowColor( shadowRgb, ( y + 2 ) * w + x + 2 );
             }
             if( shadowType == SHADOW_DOWNLEFT ){
                 SetShowColor( shadowRgb, ( y + 2 ) * w + x );
             }
             if( shadowType == SHADOW_UPLEFT ){
                 SetShowColor( shadowRgb, y * w + x );
             }
             if( shadowType == SHADOW_UPRIGHT ){
                 SetShowColor( shadowRgb, y * w + x + 2 );
             }
         }
     }
     return shadowRgb;
 }
 
 
 /**
  * Writes the shadow colour only where alpha is 0, leaving opaque glyph pixels untouched.
  */
 public void SetShowColor( int[] rgb, int index ){
     if( ( rgb[ index ] & 0xff000000 ) == 0 )
         rgb[ index ] = m_ShadowColor;
 }
 
 public void DrawChar( Graphics g, char ch, int sx, int sy, int shadowType, int anchor ){
     int color = GetRGBColor( g.getColor( ) ) | 0xff000000;
     Image img = GetCharImgFromPool( ch, color, m_ShadowColor, shadowType );
     if( img != null ){
         g.drawImage( img, sx, sy, anchor );
         return;
     }
     int index = GetCharMapIndex( ch );
     // A character missing from the map is drawn as '?'. If '?' is missing too, the -1 offset
     // makes GetCharImg throw and the catch skips the character.
     if( index < 0 )
         index =  GetCharMapIndex( '?' );
     try{
     img = GetCharImg( ch, index, sx, sy, shadowType, color, anchor );
     // The slot is advanced before writing, so after Init the first image lands in slot 1 and the
     // 200th wraps to slot 0, evicting the oldest entry and recycling its image.
     s_iCurCachePool = ( s_iCurCachePool + 1 ) % s_iMaxCachePool;
     StringBuffer sb = new StringBuffer( s_sCharsCachePool );
     sb.setCharAt( s_iCurCachePool, ch );
     s_sCharsCachePool = sb.toString( );
     
     s_aiPalCachePool[ s_iCurCachePool ] = color;
     s_aiShadowPalCachePool[ s_iCurCachePool ] = m_ShadowColor;
     s_aiShadowTypeCachePool[ s_iCurCachePool ] = shadowType;
     if( s_imgCachePool[ s_iCurCachePool ] != null )
         s_imgCachePool[ s_iCurCachePool ].recycle( );
     s_imgCachePool[ s_iCurCachePool ] = img;
     
     g.drawImage( img, sx, sy, anchor );
     }catch ( Exception e ){
     }
 }
 
 public void DrawChar( Graphics g, char ch, int sx, int sy, int anchor )
 {
     // Before any cache lookup, skips characters anchored outside a 240 by 320 area or whose
     // font-size box does not touch the clip rectangle.
     if( sx < 0 || sx > 240 || sy < 0 || sy > 320 )
         return;
     int cx = g.getClipX( );
     int cy = g.getClipY( );
     int cw = g.getClipWidth( );
     int ch_ = g.getClipHeight( );
     if( ( sx + m_FontSize < cx ) || ( sx > cx + cw ) || ( sy + m_FontSize < cy ) || ( sy > cy + ch_ ) )
         return;
     DrawChar( g, ch, sx, sy, m_ShadowType, anchor );
 }
 
    public static final int MAX_FONT_IMGS = 200; 
    public static String s_sCharsCachePool;
    public static Image[] s_imgCachePool; 
    public static int[] s_aiPalCachePool; 
    public static int[] s_aiShadowPalCachePool; 
    public static int[] s_aiShadowTypeCachePool; 
    public static int s_iCurCachePool; 
    public static int s_iMaxCachePool;
};
