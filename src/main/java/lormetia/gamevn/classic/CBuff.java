/*
 * Holds one timed status effect decoded from a server buffer, and draws and drives the paged
 * screen that lists the main character's buffs. Init reads the fields in a fixed order and turns
 * the duration into an absolute end time. Update and paintBuffList compare that end time against
 * CGame.GetSysTime. paintBuffList redraws the static frame into the screen buffer only when
 * CGame.s_refreshFlag is 3, then fills seven rows of the current page.
 */
package lormetia.gamevn.classic;

import javax.microedition.lcdui.Graphics;

public class CBuff implements IUnitDef,DATA{

	public static int 	s_BuffListSize = 0;
    int m_EffectType[];		// 效果类型
	int[] 	m_EffectView;		// 显示的属性
	
	int 	m_Id ;				// ID
	long  	m_EndTime;			// 结束时间 (毫秒)
	int 	m_Icon = 0;			// 图标Id
	byte 	m_NeedShowInfo;		// 是否需要显示 0/1
	String 	m_Name = "";		// 名字
	
	void Init(CRWBuffer rb)
	{
		Init(rb, true);
	}
	void Init(CRWBuffer rb, boolean need_effect_view_info)
	{
		m_Id = rb.readUShort();
		// A duration of 0 becomes end time -1, which Update and paintBuffList treat as never
		// expiring. Otherwise a duration of 5000 read at system time T gives T+5000.
		int dt  = rb.readInt() ;		 // 持续时间，0 表示不结束
		if(dt == 0)
			m_EndTime = -1;
		else
			m_EndTime = CGame.GetSysTime() + (long)dt;
		m_Name = rb.readString8();
		m_Icon = rb.readShort();
		
		if(need_effect_view_info)
		{
			m_NeedShowInfo = rb.readByte();
			int iAttrTypeSize = rb.readUByte();
			int id;
			// One byte packs both counts: 0x32 means three view attribute bytes follow, then two
			// effect type bytes, and they must be read in that order.
			int effectViewSize = iAttrTypeSize >> 4; ///< 高4位：属性数量
			m_EffectView = new int[effectViewSize];
			for(id = 0; id < effectViewSize; id++)			//属性
			{	
				m_EffectView[id] = rb.readUByte();
			}
			int effectTypeSize = iAttrTypeSize & 0xf; ///< 低4位：效果数量
			m_EffectType = new int[effectTypeSize];
			for(id = 0; id < effectTypeSize; id++)			//效果
			{	
				m_EffectType[id] = rb.readUByte();
			}
		}
		else
		{
			// Without effect info m_EffectType is left untouched, which is null on a new buff, so
			// hasEffectType returns false for it.
			this.m_NeedShowInfo = 1;
			m_EffectView = null;
		}
	}
	
	boolean hasEffectType(int t)
    {
    	if(m_EffectType != null)
    	{
	    	for(int i = 0; i < this.m_EffectType.length; i++)
	        {
	        	if(m_EffectType[i] == t)return true;
	        }
    	}
        return false;
    }
	
	
	boolean Update()
	{
		if(m_EndTime < 0)return false;
		return (CGame.GetSysTime() >= m_EndTime);
	}
	
	public static void paintBuffList(Graphics g){
		int[] col_w_pec={9,7};
		int all_col_w_pec=0;
		int i,j;
		int buffInfoX=200,buffInfoY=105;
		int buffInfoW=400,buffInfoH=40;
		int buffInfoColNum=col_w_pec.length;
		String tmpStr;
		for(j=0;j<buffInfoColNum;j=j+1){
			all_col_w_pec+=col_w_pec[j];
		}
		// The columns split the 400-pixel width 9:7. 400/16 is 25 with no remainder, so the name
		// column is 9*25 minus the 40-pixel icon cell and 2, giving 183, and the time column is
		// 7*25, giving 175.
		int buffInfoNameW=
			col_w_pec[0]*(buffInfoW/all_col_w_pec+(buffInfoW%all_col_w_pec)/all_col_w_pec)-buffInfoH-2;
		int buffTimeW=
			col_w_pec[1]*(buffInfoW/all_col_w_pec+(buffInfoW%all_col_w_pec)/all_col_w_pec);
		
		//如果刷新了页面，就重新绘制页面
		if(CGame.s_refreshFlag != 0){
			if(CGame.s_refreshFlag == 3){
				final Graphics g2 = CGame.s_gScreenBuffer;
				
				//绘画标题
				COMMON.paintIngameBG(g2, true, -1, 5, CGame.getString(0,223));
				
				CFont.setBitMapFontTpye(g2,0xf6e1a9, 0xffffff, CBitMapFont.SHADOW_NONE);
				CFont.drawString(g2, CGame.getString(0,224), 
						buffInfoX+buffInfoW/2,buffInfoY-35, Graphics.HCENTER);
				//画出游戏属性列表框
				
				COMMON.PaintGrid(g2, 
					buffInfoX, buffInfoY, buffInfoW, buffInfoH*7,
						7, col_w_pec);
				CGame.paintAspect(g2, 25, 240);
				CGame.s_refreshFlag = 0;
			}
		}
	    g.setClip(0, 0, 800, 480);
		g.drawImage(CGame.s_imgScreenBuffer,0, 0, 0);
		//
		int show_begin_idx,show_end_idx;
		show_begin_idx=CGame.s_CurPage*7;
		show_end_idx=show_begin_idx+7;
		//画出属性列表。
		int show_real_idx=0;
		int objCnt = (short)CGame.GetPageUninId();
		// Rows are placed by show_real_idx, which only advances for drawn buffs, so hidden or
		// expired buffs leave no gap. The selection bar, by contrast, follows
		// CGame.s_CurLineIndex.
		for(i=show_begin_idx;i<show_end_idx; i = i+1){
			//画出选择条
			if(i-show_begin_idx == CGame.s_CurLineIndex){				
				COMMON.paintChoice(g, buffInfoX, 
						buffInfoY+CGame.s_CurLineIndex*buffInfoH, buffInfoW, buffInfoH);
			}
			if(i>=s_BuffListSize) continue;
			if(i >= CGame.s_MainChar.m_BuffList.size() )continue;
			CBuff l_bf = (CBuff)CGame.s_MainChar.m_BuffList.elementAt(i); 
			if(l_bf == null)continue;
			if( (l_bf.m_EndTime - CGame.GetSysTime()) < 0 && 
					(l_bf.m_EndTime ) >= 0 )continue;
			if( l_bf.m_NeedShowInfo != 1 )continue;
			
			//画出图标
			CBuff.PaintBuffIcon(CGame.s_g, l_bf.m_Icon, buffInfoX+3+2, 
					buffInfoY+(show_real_idx)*buffInfoH+2);
			CFont.setBitMapFontTpye(g, 0xf6e1a9, 0x000000, CBitMapFont.SHADOW_NONE);
			
			//画出buff名称
			COMMON.DrawPageRollRToL(g, l_bf.m_Name, 
					CFont.getStringWidth(l_bf.m_Name), 
					buffInfoX+buffInfoH+2, buffInfoY+(show_real_idx)*buffInfoH+4, buffInfoNameW-3,  buffInfoH, 
					false);
			
			//画出buff剩余时间
			long tmpTimeH=(l_bf.m_EndTime - CGame.GetSysTime())/(3600000);
			long tmpTimeM=(l_bf.m_EndTime - CGame.GetSysTime())/60000-60*tmpTimeH;
			long tmpTimeS=(l_bf.m_EndTime - CGame.GetSysTime())/1000-60*tmpTimeH*60-60*tmpTimeM;
			tmpStr=CGame.getNString(485);
			tmpStr+=(tmpTimeH>0)? tmpTimeH+":":"00:";
			tmpStr+=(tmpTimeM>0)? tmpTimeM+":":"00:";
			tmpStr+=tmpTimeS;
			// A buff that never expires (m_EndTime -1) has no remaining time to show.
			if(l_bf.m_EndTime < 0)tmpStr="";
			
			COMMON.DrawPageRollRToL(g, tmpStr, 
					CFont.getStringWidth(tmpStr), 
					buffInfoX+buffInfoNameW+ buffInfoH+2, 
					buffInfoY+(show_real_idx)*buffInfoH+4, 
					buffTimeW-3,  buffInfoH, 
					false);
			
			show_real_idx=show_real_idx+1;
		}
		COMMON.PaintRectWithCorner(g, 
				buffInfoX, buffInfoY,
				buffInfoW, 7*buffInfoH, 0xcc, false,0xffffffff);
		
	}

	public static void updateBuffList(){
		
		CGame.updateAspect(25, 240);
		
		// Key code 262144 leaves the screen; any other input goes to the shared paging handler.
		if(CGame.isKeyPressed(262144)){//退出显示
			CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
		}
		else { ///< 翻页事件
			CGame.UpdatePagesAction(false,true);
		} 
	}

	/**
	 * Draw a specific buff icon on the specific graphics
	 */
	public static void PaintBuffIcon(Graphics g, int id, int x, int y) {
		final int gid = (0xff80 & id) >> 7; 
		final int imgid = (id & 0x7f);
		
		// Effect 11 is enabled only around the icon draw and disabled right after, so later
		// drawing is unaffected.
		GLLib.PFX_EnableEffect(11);
		GLLib.PFX_SetParam(11, 1, 50);
		CItem.PaintIcon(g, x, y, id, 0, 1, false, false, 0);
		GLLib.PFX_DisableEffect(11);
	}
	
}
