/*
 * Holds one status effect (buff) read from a protocol stream, tracks when it expires against
 * CGame.GetSysTime, and draws the main character's buffs as a paged table of ten rows. Init must
 * run before Update, hasEffectType or painting, because it fills the id, end time, name, icon and
 * effect arrays. paintBuffList reads CGame.s_MainChar.m_BuffList, the shared s_BuffListSize cap,
 * and the page and row indices kept in CGame. updateBuffList handles input for that screen.
 */
package lormetia.gamevn.mini;

import javax.microedition.lcdui.Graphics;

//Buff类，记录buff属性
public class CBuff implements IUnitDef, DATA
{
	public CBuff()
	{
	
	}
	
	//Buff结束时间，当前系统时间达到后buff过期，-1表示不过期
	long m_EndTime;
	
	//Buff id
	int m_Id;
	
	//buff属性图标
	int m_Icon = 0;
	
	//buff属性名称，这个需要从protocol读取
	String m_Name = "";
	
	/**
	 * Upper bound on the list indices that paintBuffList draws, checked together with the actual
	 * size of the main character's buff list.
	 */
	public static int s_BuffListSize = 0;

	/**
	 * Only buffs whose value is 1 get a row in the buff list; the old-protocol path sets it to 1.
	 */
	byte				m_NeedShowInfo;
	
	/**
	 * Unsigned byte values read by Init; their counts come from the high and low nibbles of one
	 * packed byte.
	 */
	int[] m_EffectView;
	int[] m_EffectType;
	
	/*****************************************
	 * 函数名:Init
	 * 功能:初始化 Buff属性
	 * 参数:
	 * 	CRWBuffer stream -- 读取数据的流对象
	 * 返回值:
	 * 说明:包含 Buff持续时间，id等
	 *****************************************/
	void Init(CRWBuffer stream)
	{
		// Defaults to the newer layout, which carries the show flag and effect arrays after the
		// icon.
		Init(stream, true);
	}

	/*****************************************
	 * 函数名:Init
	 * 功能:初始化 Buff属性
	 * 参数:
	 * 	CRWBuffer stream -- 读取数据的流对象
	 * 返回值:
	 * 说明:包含 Buff持续时间，id等
	 *****************************************/
	void Init(CRWBuffer stream, boolean isNewPro)
	{
		// Read order must match the sender: id, duration, name, icon, then the optional
		// new-protocol fields.
		m_Id = stream.readUShort();
		
	    int time = stream.readInt();
        
        // A zero duration marks a permanent buff (-1); otherwise the duration is added to the
        // current system time, and the list view treats the remainder as milliseconds.
        if (time == 0)
            m_EndTime = -1;
        else
            m_EndTime = CGame.GetSysTime() + time;

        m_Name = stream.readString8();
        
        m_Icon = stream.readShort();
        
        if (isNewPro)
        {
			m_NeedShowInfo = stream.readByte();
			
			//高4位为EffectView个数，低4位为EffectType个数
			int tmpNum = stream.readUByte();
			
			// Example: a packed byte 0x23 gives 2 view entries and 3 type entries.
			int tmpNum2 = tmpNum >> 4;
			int tmpNum3 = tmpNum & 0x0f;
			
			m_EffectView = new int[tmpNum2];
			
			for (int i = 0; i < tmpNum2; i++)
				m_EffectView[i] = stream.readUByte();

			m_EffectType = new int[tmpNum3];
			
			for (int i = 0; i < tmpNum3; i++)
				m_EffectType[i] = stream.readUByte();
							
			
        }
        else
        {
			// The old layout carries no flag or effect data, so the buff is shown; m_EffectType is
			// not assigned on this branch.
			m_NeedShowInfo = 1;
        	m_EffectView = null;
        }
        
	}
	
	/*****************************************
	 * 函数名:hasEffectType
	 * 功能:判断是否有相关类型Effect
	 * 参数:
	 * 	int type
	 * 返回值:
	 *****************************************/
	boolean hasEffectType(int type)
	{
		// Linear scan that returns false when the array is null or the type is absent.
		if ( m_EffectType != null )
		{
			for (int i = 0; i < m_EffectType.length; i++)
			{
				if ( m_EffectType[i] == type )
					return true;
			}
			return false;
		}
		else
			return false;
	}

	/*****************************************
	 * 函数名:Update
	 * 功能:Buff更新
	 * 参数:
	 * 返回值:
	 * 说明:判断buff有没有过期
	 *****************************************/
	boolean Update()
	{
		// Returns true only once a timed buff has reached its end time; a permanent buff (-1)
		// never reports expiry.
		if(m_EndTime < 0)
			return false;
		if(CGame.GetSysTime() >= m_EndTime)
		{
			return true;
		}
		
		return false;
	}
	public static void paintBuffList(Graphics graph)
	{
		int  column_width[] = {9,7};
		final int TAB_INTERVAL_VALUE = 0;
        int id = 0;
        CBuff tmpBuffMap = null;

		//paint back ground....
		int NUM_PER_LINE = 10;
        int total_column_size = 0;
        for (id = 0; id < column_width.length; id++) 
        {
            total_column_size += column_width[id];
        }
        int BUFF_LINE_WIDTH = 185;
        int BUFF_LINE_HIGHT = 20;

        int BUFF_LIST_START_X = 27;
        int BUFF_LIST_START_Y = 65;
       
        // With columns 9 and 7 summing to 16 over a 185-pixel width, the unit is 185/16 = 11 (the
        // remainder term 9/16 is 0), so the name column is 11*9-25 = 74 pixels and the time column
        // 11*7 = 77.
        int title_max_length = (BUFF_LINE_WIDTH / total_column_size + BUFF_LINE_WIDTH % total_column_size / total_column_size) * column_width[0] - 25;

        int max_length = (BUFF_LINE_WIDTH / total_column_size + BUFF_LINE_WIDTH % total_column_size / total_column_size) * column_width[1];
        // The background, title and grid are drawn into the off-screen buffer only when a full
        // refresh (flag 3) is pending; the flag is then cleared, and later frames just copy the
        // buffer.
        if (CGame.s_refreshFlag == 3) 
        {        	
            COMMON.paintIngameBG(CGame.s_gScreenBuffer, true, -1, 5, CGame.getString(0, 223));
            CFont.setBitMapFontTpye(CGame.s_gScreenBuffer, 0xf6e1a9, 0xffffff, -1);
            CFont.drawString(CGame.s_gScreenBuffer, CGame.getString(0, 224), 120, 51, 1);
            COMMON.PaintGrid(CGame.s_gScreenBuffer, BUFF_LIST_START_X, BUFF_LIST_START_Y, BUFF_LINE_WIDTH, NUM_PER_LINE * BUFF_LINE_HIGHT, NUM_PER_LINE, column_width);
            CGame.s_refreshFlag = 0;
        }
        graph.setClip(0, 0, 240, 320);
        graph.drawImage(CGame.s_imgScreenBuffer, 0, 0, 0);

        // Rows cover the current page, ten entries per page. The highlight bar is drawn for the
        // selected row before any skip, so it appears even on an empty row.
        int begin_index = CGame.s_CurPage * NUM_PER_LINE;
        int cur_select_index = (short) CGame.GetPageUninId();
        int paint_num = begin_index;
        for (id = begin_index; id < begin_index + NUM_PER_LINE; id++) 
        {
            //paint selected back ground color
            if (id - begin_index == CGame.s_CurLineIndex) 
                COMMON.paintChoice(graph, BUFF_LIST_START_X, BUFF_LIST_START_Y + CGame.s_CurLineIndex * BUFF_LINE_HIGHT, BUFF_LINE_WIDTH, BUFF_LINE_HIGHT);
            
            if(id >= s_BuffListSize)
                continue;
            
            if(id >= CGame.s_MainChar.m_BuffList.size())
                continue;            
            
            tmpBuffMap =(CBuff) CGame.s_MainChar.m_BuffList.elementAt(id);
            
            // Skips null entries and timed buffs already past their end time; permanent buffs with
            // -1 are kept.
            if(tmpBuffMap == null || (tmpBuffMap.m_EndTime - CGame.GetSysTime()) < 0 && tmpBuffMap.m_EndTime >= 0)
            	continue;
            
            if(tmpBuffMap.m_NeedShowInfo != 1)
            	continue;
            
			//paint buff icon
			PaintBuffIcon(CGame.s_g, tmpBuffMap.m_Icon,BUFF_LIST_START_X + 5, BUFF_LIST_START_Y + (paint_num - begin_index) * BUFF_LINE_HIGHT + 4 - 2);		
            CFont.setBitMapFontTpye(graph, 0xf6e1a9, 0, -1);
            COMMON.DrawPageRollRToL(graph, 
                                    tmpBuffMap.m_Name, 
                                    CFont.getStringWidth(tmpBuffMap.m_Name),
                                    BUFF_LIST_START_X + TAB_INTERVAL_VALUE + 25,
                                    BUFF_LIST_START_Y + (paint_num - begin_index) * BUFF_LINE_HIGHT + 4, 
                                    title_max_length - 3, 
                                    BUFF_LINE_HIGHT,
                                    false);
            
            long remainHour, remainMin;
            long remainSec;

            // Example: 3,725,000 ms left gives 1 hour, then 62 - 60 = 2 minutes, then 3725 - 3600
            // - 120 = 5 seconds, shown after the prefix string as "1:2:5"; zero hours or minutes
            // print "00:".
            remainHour = (tmpBuffMap.m_EndTime - CGame.GetSysTime()) / 3600000;
            remainMin = (tmpBuffMap.m_EndTime - CGame.GetSysTime()) / 60000 - remainHour * 60;
            remainSec = (tmpBuffMap.m_EndTime - CGame.GetSysTime()) / 1000 - remainHour * 60 * 60 - remainMin * 60;
            
            String buffremainTime = CGame.getNString(485);
        	buffremainTime += (remainHour > 0) ? (remainHour + ":") : ("00:") ;
        	buffremainTime += (remainMin > 0) ? (remainMin + ":") : ("00:") ;
        	buffremainTime += remainSec;
        	// A buff that never expires (m_EndTime -1) has no remaining time to show.
        	if (tmpBuffMap.m_EndTime < 0)
        		buffremainTime = "";
        	
            COMMON.DrawPageRollRToL(graph, 
                    buffremainTime, 
                    CFont.getStringWidth(buffremainTime),
                    BUFF_LIST_START_X + title_max_length + TAB_INTERVAL_VALUE + 25,
                    BUFF_LIST_START_Y + (paint_num - begin_index) * BUFF_LINE_HIGHT + 4, 
                    max_length - 3, 
                    BUFF_LINE_HIGHT,
                    false);
	    
            
            // paint_num advances only for drawn rows, so hidden or expired buffs leave no gap in
            // the table.
            paint_num ++;
        }       

        COMMON.PaintRectWithCorner(graph, BUFF_LIST_START_X, BUFF_LIST_START_Y, BUFF_LINE_WIDTH, NUM_PER_LINE * BUFF_LINE_HIGHT, 200, false, -1);
	}
	
	public static void updateBuffList()
	{
        // The 262144 key bit leaves the list and returns to gameplay; any other input goes to the
        // shared page and row navigation.
        if (CGame.isKeyPressed(262144)) {
            CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
        } else {
            CGame.UpdatePagesAction(false, true);
        }
	}

	public static void PaintBuffIcon(Graphics graph, int icon, int x, int y)
	{
		int seq_id = (icon & 0xff80) >> 7;
		int frm_id = icon & 0x7f;
		
		// The packed icon value is passed whole to CItem.PaintIcon, and effect 11 is turned off
		// afterwards.
		CItem.PaintIcon(graph, x,y,icon,0,1,false,false,0);
		
        GLLib.PFX_DisableEffect(11);
	}
}
