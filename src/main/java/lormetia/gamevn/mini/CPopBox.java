/*
 * Shows short-lived text boxes with a pointer arrow, held in the static s_List. AddBox builds a
 * box through Set, which records the start time and works out the box size from the wrapped text
 * and the arrow frame. PaintAll, run each frame, paints every box in the list. A box whose life
 * has run out marks itself with a negative m_Life, and PaintAll then removes it. Paint gets the
 * box position from GetAnchorPos and then draws the border, the text and the arrow in that order.
 */
package lormetia.gamevn.mini;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class CPopBox
{
	public static final int BG_COLOR	= 0x40271D;
	public static final int BG_ACOLOR	= 0x00000000;
	public static final int BORDER_COLOR	= 0xF6E1A9;
	
	/**
	 * The direction picks both the arrow frame (151 + dir) and where GetAnchorPos puts the box
	 * relative to the anchor point.
	 */
	public static final int D_UR		= 0;	//	   A
	public static final int D_RD		= 1;	//  D --*
	public static final int D_DL		= 2;	//   V
	public static final int D_LU		= 3;

	public static final boolean USE_ALPHA_BUF	= false;

	public static final int POP_BOX_POS_MAP[][] = new int[][]
	{
		{  35, 47 },
		{  43, 38 },
		{  28,296 },
		
		{   8,  3 },
		{  24,  3 },
		{  28,  3 },
		
		{  26,  3 },
		{  25,  3 },
		{  28,  3 },
		
		{  23,  3 },
		{  28,  3 },
		{  24,  3 },
		
		{ 237,296 },
		{ 191,  6 },
		{   0,317 },
	};

	/**
	 * Shared by all boxes; only AddBox adds to it and only PaintAll removes from it.
	 */
	static Vector	s_List = new Vector();
	
	//---------------------------------------------------------------------
	public int		BAR_LEN				= 12;
	int 	m_ARGB[];
	int		m_Width;
	int		m_Height;		//
	int 	m_Dir;
	int		m_X,m_Y;
	String	m_Text;
	long	m_sTime;	
	int 	m_Life;

	//---------------------------------------------------------------------
	public CPopBox()
	{
		
	}

	public CPopBox( int fx, int fy, int w, int dir, int life, String text)
	{		
		
	}
	
	public void Set( int fx, int fy, int w, int dir, int life, String text)
	{
		m_X			= fx;
		m_Y			= fy;
		// Rounds the width down to an even number: 37 becomes 36.
		m_Width		= w>>1<<1;			// will be even;
		m_Dir		= dir;
		m_Life		= life;
		m_Text		= text;
		m_sTime		= CGame.GetSysTime();
		int p[] = FontSprite.WraptextB( m_Text, m_Width-10, 0 );
		// p[0] is used as the number of wrapped lines; 3 lines with a string height of 14 give
		// 3*15+4 = 49, which the two shifts round down to 48.
		m_Height	= p[0] * (CFont.getStringHight(m_Text) + 1) + 4;
		m_Height	>>= 1;		
		m_Height	<<= 1;
		// Bar length comes from the height of the arrow frame for this direction, so boxes clear
		// the arrow by that amount.
		BAR_LEN = CGame.s_sprUi.GetFrameHeight( 151 + dir ) - 2;
	}
	
	public void  Paint( Graphics g )
	{
		if ( m_Text == null ) return;
		// Once more than m_Life has passed since Set, life becomes -1 and PaintAll removes this
		// box from the list.
		if ( CGame.GetSysTime() - m_sTime > m_Life ) 
		{
			m_Life = -1;
			return;
		}
				
		CFont.setFontType( (byte) 1 );
		int p[] = FontSprite.WraptextB( m_Text, m_Width-10, 0 );
		
		// Index 0 is the box's left edge, index 1 its top, and index 2 an extra downward offset
		// added to that top.
		int[] i = GetAnchorPos();
		PaintBorder(g, i[0], i[1]+i[2] );		
		PaintText( g, i[0], i[1]+i[2], p );		
		PaintArrow( g );
	}
	
	public int[] GetAnchorPos()
	{
		int[] i = new int[4];
		// Up directions put the box fully above the anchor, BAR_LEN plus its height higher, and
		// down directions start it BAR_LEN below; left directions shift it left by its width, e.g.
		// D_DL at x 100 with width 60 starts at 40. Any other m_Dir leaves all values at 0.
		switch ( m_Dir )
		{
		case D_UR:
			i[0] = m_X; i[1] = m_Y - BAR_LEN - m_Height; i[2] = 0;
			break;
			
		case D_RD:
			i[0] = m_X; i[1] = m_Y; i[2] = BAR_LEN;
			break;
			
		case D_DL:
			i[0] = m_X - m_Width; i[1] = m_Y; i[2] = BAR_LEN;
			break;

		case D_LU:
			i[0] = m_X - m_Width; i[1] = m_Y - BAR_LEN - m_Height; i[2] = 0;
			break;
		}
		return i;
	}

	public void	 PaintBorder( Graphics g, int a, int b )
	{
		g.setColor( BG_COLOR );
		g.fillRect( a, b, m_Width, m_Height );
		
		g.setColor( BORDER_COLOR );
		// The outline is inset by one pixel inside the filled area.
		g.drawRect( a+1, b+1, m_Width-3, m_Height-3 );
	
	}
	
	public void	PaintText( Graphics g, int a, int b, int p[] )
	{
		CFont.setBitMapFontTpye(g, BORDER_COLOR, 0xFF2C58DD, -1 );
		FontSprite.DrawPageB(g, m_Text, p, a+4,b+3, 0, m_Height, 0,false, false);
	}
	
	public void	PaintArrow( Graphics g )
	{
		CGame.s_sprUi.PaintFrame( g, (151 + m_Dir), m_X, m_Y, 0 );
	}

	//-----------------------------------------------------------
	public static void AddBox( CPopBox i )
	{
		s_List.addElement( i );
		Utils.debugNetLog( s_List.size() + " +POPBOX " + i.m_Text );
	}
	
	public static void AddBox( int fx, int fy, int w, int dir, int life, String text)
	{	
		// Null or empty text adds nothing.
		if ( text == null || text.length() <= 0 ) return;	
		CPopBox i = new CPopBox();
		i.Set( fx, fy, w, dir, life, text );
		CPopBox.AddBox( i );
	}
	
	public static void	PaintAll( Graphics g )
	{
		for (int i=0; i<s_List.size(); i++ )
		{
			CPopBox p = (CPopBox)s_List.elementAt(i);
			if ( p != null )
			{
				if ( p.m_Life >= 0 ) { p.Paint( g ); }
				// The index is stepped back after removal so the element that moves into this slot
				// is not skipped; a box that expires during this paint is removed in the same
				// pass.
				if ( p.m_Life < 0 ) { s_List.removeElementAt( i-- ); }
			}
			else
			{
				s_List.removeElementAt( i-- );
			}
		}	
	}
	
}
