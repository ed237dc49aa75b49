/*
 * Runs a multi-column list screen held entirely in static state. Callers clear it, set s_TypeId
 * and s_ScriptId, call Init for the columns, add rows with AppendContent, then build ListSlip and
 * call InitPages. Update and Paint then switch between a plain list state and a popup-menu state.
 * Paint draws the grid, the row cells (icons or text) and a description and gold panel for the
 * selected row. Menu choices turn the selected row's event id into network requests or skill
 * actions, and every path except a few early returns goes back to the list state with a full
 * refresh.
 */
package lormetia.gamevn.classic;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Implements DATA so that unqualified constants such as STR_ACTOR, BOTTOMTAB and the SPR_ sprite
 * ids resolve through the interface.
 */
public class CTextList implements DATA
{
    public static final int YiHuaGongSkill=1;
    public static final int RiyueshenjiaoSkill=2;
    public static final int DaliDuanshiSkill=3;
    public static final int XiaKeDaoSkill=4;
    public static final int GuildSkill=5;
    public static final int PetSkill=6;
	public static final int RongHeSkill=7;
	public static final int NationVote=8;
	public static final int XiuZhenSkill=9;
	public static final int StatueComments20000=10;
	public static final int StatueComments20001=11;
	public static final int StatueComments20002=12;
	public static final int StatueComments20003=13;
	public static final int SwordSkill=14;
	public static final int LiveSkillGather=15;
    public static final int LiveSkillMining=16;
    public static final int LiveSkillBrew=17;
    public static final int LiveSkillCook=18;
    public static final int LiveSkillMaking=19;
    public static final int ContestList=20;
    public static final int ContestReportList=21;
    public static final int ContestResult=21;
    public static final int ContestTopList=22;
    public static final int ContestMeridian=25;
	
	/**
	 * Rows as CList objects in display order; a row's index here is the same index that ListSlip
	 * and CGame.GetPageUninId report.
	 */
	public static Vector s_List=new Vector();
	/**
	 * STATE_NONE shows the list and STATE_MENU draws the same list with the s_Menus popup on top;
	 * Update and Paint both dispatch on this.
	 */
	public static final int STATE_NONE=0,STATE_MENU=1;
	public static int s_State;
	/**
	 * Values of s_UiType, which decides how the icon column is drawn and which actions the menu
	 * performs.
	 */
	public static final int SERVER_DIALOG=1;
	public static final int SERVER_ICON_DIALOG=2;
	public static final int SERVER_XIUZHEN_DIALOG=3;
	public static final int SERVER_ARRNA=4;
	public static final int MYSKILL_VIEW=0;
	public static final int MERIDIAN_VIEW=5;
	/**
	 * One title per column; its length sets s_ListRow, the column count that every row must match.
	 */
	public static String s_Title[];
	/**
	 * Per-menu-entry dialog ids, indexed by s_MenuIndex; an entry of 0 sends nothing in the server
	 * dialog views.
	 */
	public static int []s_MenuDialogId;
	public static int s_TextHeight;
	public static String s_SubTitle , s_BgTitle;
	/**X coordinates of the column borders*/
	public static int []s_ArrayX;
	/**Width ratio of each column*/
	public static int []s_ArrayDis;
	public static String s_Menus[];
	/**Tab labels of the meridian view*/
	public static String sMatridianLabel[];
	/**Tab labels of the skill view*/
	public static String skillLabel[];
	/**Currently selected tab*/
	public static  int s_SelLable;
	/**
	 * Skill of the row last confirmed in the skill view; the skill menu actions read it.
	 */
	static CSkill s_SelSkill;
	public static int  s_ListRow;
	public static int s_MenuIndex;
	
	static String[] ActorSkillMenuName=new String[]{CGame.getString(STR_ACTOR,243),CGame.getString(STR_ACTOR,5)};
	public static CSlip ListSlip=null;
	
	public static int SkillListStar_X=0;
	public static int SkillListStar_Y=0;
	public static int Skill_Window_Item_Width=0;
	public static int Skill_Window_Item_Height=0;
	
	public static int s_ScriptId,s_TypeId;
	public static int s_UiType;
	/**
	 * One row: a cell string per column, an optional description, and the id that is sent to the
	 * server or used to look up a skill.
	 */
	static class CList
	{
		String[] m_Content;
		String m_Descp;
		int m_EventId;
	}
	
	/**
	 * Drops all rows and the title and menu strings but keeps column geometry, ListSlip and the
	 * selected tab.
	 */
	public static void Clear()
	{
		s_List.removeAllElements();
		s_Title=null;
		s_MenuDialogId=null;
		s_Menus=null;
		s_BgTitle=null;
		s_SubTitle = null;
	}
	
	/**
	 * Linear scan returning the first row with the given event id, so with duplicate ids the
	 * earlier row wins; returns null when none match.
	 */
	public static CList GetListByKey(int EventId)
	{
		CList m_List=null;
		for(int i=0;i<s_List.size();i++)
		{
			m_List=(CList)s_List.elementAt(i);
			if(m_List!=null&&m_List.m_EventId==EventId)
			{return m_List;}
		}
		return null;
	}

	/**Sets the column count and computes the x coordinate of each column*/
	public static void Init(String[]Title,int[]Array_Dis,int left,int uiType,int TypeId)
	{
		// Chooses item size and list origin from the static s_TypeId, not from the TypeId
		// parameter; any other type id keeps whatever the previous call left.
		switch (s_TypeId) {
		case YiHuaGongSkill:
		case RiyueshenjiaoSkill:
		case DaliDuanshiSkill:
		case XiaKeDaoSkill:
			Skill_Window_Item_Width=308;
			Skill_Window_Item_Height=58;
			SkillListStar_X=142;
			SkillListStar_Y=110;
			break;
		case PetSkill:
			Skill_Window_Item_Width=308;
			Skill_Window_Item_Height=58;
			// Centres two item-wide panels plus a 20 px gap on an 800 px width:
			// (800-(308*2+20))>>1 = 82.
			SkillListStar_X=(800-(Skill_Window_Item_Width*2+20))>>1;
			SkillListStar_Y=110;
			break;
		case ContestList:
			// Contest lists start 10 px to the right of the tab frame so they don't overlap it.
			SkillListStar_X=CGame.s_sprUi.GetFrameWidth(BOTTOMTAB)+10;
			SkillListStar_Y=110;
			Skill_Window_Item_Width=600;
			Skill_Window_Item_Height=54;
			break;
		
		case ContestMeridian:
			Skill_Window_Item_Width=308;
			Skill_Window_Item_Height=58;
			SkillListStar_X=142;
			SkillListStar_Y=110;	
			break;
		default:
			
			break;
		}
		
		s_ListRow=Title.length;
		// A ratio array whose length differs from the title count is only logged, and the previous
		// column state stays in use.
		if(Array_Dis.length!=s_ListRow)
		{
			Utils.debugError("row incorrect"+s_ListRow);
		}else
		{
			s_ArrayDis=Array_Dis;
			s_UiType=uiType;
			s_Title=Title;
			s_TextHeight=Skill_Window_Item_Height;
			// Holds s_ListRow+1 borders, so column k spans s_ArrayX[k] to s_ArrayX[k+1].
			s_ArrayX=new int[s_ListRow+1];
			int X_Cur=SkillListStar_X;
			int dis_Cur=0;
			for(int k=0;k<Array_Dis.length;k++)
			{
				dis_Cur+=Array_Dis[k];
			}
			// Each ratio unit gets width/sum pixels and each column also gets an equal share of
			// the leftover. Example: width 600 with ratios {3,4} gives a sum of 7, 85 px per unit
			// and (600%7)/2 = 2, so borders at x, x+257 and x+599.
			int nPageSize=Skill_Window_Item_Width/dis_Cur;
			int nRemain=(Skill_Window_Item_Width%dis_Cur)/s_ListRow;
			s_ArrayX[0]=X_Cur;
			for(int i=1;i<s_ListRow+1;i++)
			{
				X_Cur+=Array_Dis[i-1]*nPageSize+nRemain;
				s_ArrayX[i]=X_Cur;
			}		
		}
	}
	
	/**
	 * Adds a row with event id 0 and no description.
	 */
	public static void AppendContent(String[] ContentRow)
	{
		AppendContent(ContentRow,0);
	}
	public static void AppendContent(String[]ContentRow,int EventId)
	{
		AppendContent(ContentRow,EventId,null);
	}
	public static void AppendContent(String[]ContentRow,int EventId, String Descp)
	{
		// Rows whose cell count differs from the column count are logged and dropped.
		if(ContentRow.length!=s_ListRow)
		{
			Utils.debugError("LINE DOES NOT MATCH!"+ContentRow.length);
		}else 
		{
			CList m_List=new CList();
			m_List.m_Content=ContentRow;
			m_List.m_EventId=EventId;
			// A null description makes the paint and CheckDescp paths ask the server for it.
			m_List.m_Descp=Descp;
			s_List.addElement(m_List);
		}
	}
	
	public static void InitPages()
	{
		// Pages of 5 rows, matching the 5 rows visible in the clipped list area.
		CGame.InitPages(s_List.size(),5);
	}
	public static void Paint(Graphics g)
	{

		switch (s_State) {
		case STATE_NONE:
			PaintStateNone(g);
			break;

		case STATE_MENU:
			PaintStateMenu(g);
			break;
		}

	};
	
	public static void PaintStateNone(Graphics g)
	{
		// Draws the screen background before the list frames.
		COMMON.paintIngameBG(g,true, 4, 5,s_BgTitle);
		CList m_List = null;
		// The meridian view draws two decorations from the layer-of-qi sprite, one above each
		// panel.
		if(s_UiType==MERIDIAN_VIEW)
		{
			CGame.PaintFrame(CSpriteMgr.GetSpr(SPR_LAYEROFQI), g, 2, SkillListStar_X+15, SkillListStar_Y+0,0);
			CGame.PaintFrame(CSpriteMgr.GetSpr(SPR_LAYEROFQI), g, 2, SkillListStar_X+Skill_Window_Item_Width+38, SkillListStar_Y+0,0);
		}				
		// Selection is read from ListSlip before painting, so ListSlip must be built first.
		int index = ListSlip.slip_CurSelIndex;
		CFont.setBitMapFontTpye(g, 0xf6e1a9, 0xffeed2, -1);
		COMMON.PaintRectWithCorner(g, SkillListStar_X, SkillListStar_Y - 44, Skill_Window_Item_Width+2, 44,
				204, true, 0x88000000, s_SubTitle);
		COMMON.PaintRectWithCorner(g, SkillListStar_X, SkillListStar_Y,  Skill_Window_Item_Width+2, Skill_Window_Item_Height * 5, 204, true, 0x48000000);
		// Clips to the 5 visible rows; rows scrolled by slip_Cur_Y outside this area are cut off.
		g.setClip(SkillListStar_X, SkillListStar_Y, Skill_Window_Item_Width+2, Skill_Window_Item_Height * 5+2);
		// The grid spans the full list height and moves with the scroll offset.
		COMMON.PaintGrid(g, SkillListStar_X,SkillListStar_Y+0+ListSlip.slip_Cur_Y, Skill_Window_Item_Width,s_List.size()*Skill_Window_Item_Height, s_List.size(), s_ArrayDis);
		//paint bar.	
		ListSlip.paintChoice(g);
		ListSlip.paintIndicator(g);
		int FrameId,X_Str,Y_Str;
		// column that holds the icon instead of text
		int startX;
		startX = 0;		
		// In the arena view the icon is drawn for column 1, so column 0 there is painted as text.
		if(s_UiType==CTextList.SERVER_ARRNA)
		{
			startX = 1;		
		}		
		for(int i=0;i<s_List.size();i++)
		{
			if(i<s_List.size())
			{
				m_List=(CList) s_List.elementAt(i);
				if (m_List == null)
					continue;
			}else
			{
				break;
			}
			for (int k = 0; k < s_ListRow; k++) 
			{

				// The icon cell is drawn as a sprite frame and never as text, except in
				// SERVER_DIALOG, where every cell is text.
				if (k == startX&&s_UiType!=1) {
					FrameId=0;X_Str=0;Y_Str=0;
					X_Str=SkillListStar_X + 6;
					Y_Str=SkillListStar_Y + Skill_Window_Item_Height* i+3 + ListSlip.slip_Cur_Y;
					// Skill view: the icon comes from the skill whose id is the row's event id,
					// and a missing skill leaves the cell blank.
					if (s_UiType == 0) {
						CSkill cCurSkill = CSkill.GetSkill(m_List.m_EventId);
						if (cCurSkill != null)
							cCurSkill.Paint(g,X_Str,Y_Str, false);
					} else if (s_UiType == 2) {
						// Icon views 2, 3 and 5 store a decimal frame index in the cell; text that
						// is not a decimal number makes parseInt throw.
						String stateID=m_List.m_Content[k];
						FrameId=Integer.parseInt(stateID,10);
						CGame.PaintFrame(CSpriteMgr.GetSpr(SPR_ACTOR),g, FrameId, X_Str,Y_Str,0);
					}else if (s_UiType == 3) {
						int y = SkillListStar_Y + Skill_Window_Item_Height * i+3 + ListSlip.slip_Cur_Y;
						FrameId=Integer.parseInt(m_List.m_Content[k],10);
						// Living-skill icons are drawn at a fixed x of 21 rather than at the
						// column's x.
						CSpriteMgr.GetSpr(SPR_LIVINGSKILL).PaintFrame(g,FrameId, 21,y, 0);
						
					}else if(s_UiType == 4){
						// Arena frame index comes from cell 1 as n*2+8, e.g. "3" gives frame 14,
						// drawn 20 px left of that column's centre.
						int x = s_ArrayX[startX] + (s_ArrayX[startX + 1] - s_ArrayX[startX]) / 2;
						int frameIndex = Integer.parseInt(m_List.m_Content[1], 10);
						frameIndex = frameIndex*2+8;
						CGame.PaintFrame(CSpriteMgr.GetSpr(SPR_CITIES), g, frameIndex, x-20, Y_Str+5, 0);
					}
					else if (s_UiType == 5) {
						int idexId=Integer.parseInt(m_List.m_Content[k],10);
						CGame.PaintFrame(CSpriteMgr.GetSpr(SPR_LAYEROFQI), g, idexId, X_Str,Y_Str,0);
					}
				} else {
					int cur_x, cur_y, cur_w;
					cur_x = 0;
					cur_y = 0;
					cur_w = 0;					
					cur_x =s_ArrayX[k] + (s_ArrayX[k+1] - s_ArrayX[k])/ 2;	
					// Arena column 0 uses the default font in arena substates 0, 2 and 3 and the
					// bitmap font in the rest.
					if(k==0&&s_UiType == 4&&(CGame.s_AreaneSubstate==0||CGame.s_AreaneSubstate==3||CGame.s_AreaneSubstate==2))
					{
					CFont.setFontType(CFont.DEFAULT);
					g.setColor(0xffeed2);
					}else{
					CFont.setFontType(CFont.BITMAP);
					CFont.setBitMapFontTpye(g, 0xf6e1a9, 0xffeed2, -1);	
					}
					int distance=0;		
					// Sums the ratios again for each cell; a zero sum ends the whole paint here.
					for(int j=0;j<s_ArrayDis.length;j++){
						distance+=s_ArrayDis[j];
					}
					if(distance==0){
						return;
					}
					// The second term is always 0 because a remainder is smaller than its divisor,
					// so cur_w is the per-unit width times the column ratio. For example, 308 with
					// {1,2,1} gives 77*2 = 154 for column 1, without the leftover share Init
					// added.
					cur_w = Skill_Window_Item_Width/distance+((Skill_Window_Item_Width % distance) / distance);
					cur_w *= s_ArrayDis[k];
					// The selected row's cell scrolls sideways inside a box of the column width.
					if(ListSlip.slip_CurSelIndex == i) {
						int nScrollLength = CFont.getStringWidth(m_List.m_Content[k]);
						COMMON.DrawPageRollLR(g,m_List.m_Content[k],nScrollLength, s_ArrayX[k] , SkillListStar_Y + Skill_Window_Item_Height * i +16 + ListSlip.slip_Cur_Y, cur_w, 22, false);
					}
					else
					{
					    g.setClip(s_ArrayX[k], SkillListStar_Y + Skill_Window_Item_Height * i + ListSlip.slip_Cur_Y, cur_w,  Skill_Window_Item_Height);
					    	
						// Text wider than its column starts at the column's left border; narrower
						// text is placed at the column centre cur_x. Both reset the clip to the
						// whole list area, so wide text can run into the next column.
						if(CFont.getStringWidth(m_List.m_Content[k]) > cur_w){
							g.setClip(SkillListStar_X, SkillListStar_Y,  Skill_Window_Item_Width+2, Skill_Window_Item_Height * 5+2);
							CFont.drawString(g, m_List.m_Content[k], s_ArrayX[k], SkillListStar_Y + Skill_Window_Item_Height * i + (Skill_Window_Item_Height >> 1)+ListSlip.slip_Cur_Y, 6);
						}
						else 
						{
							g.setClip(SkillListStar_X, SkillListStar_Y,  Skill_Window_Item_Width+2, Skill_Window_Item_Height * 5+2);
							CFont.drawString(g, m_List.m_Content[k], cur_x, SkillListStar_Y + Skill_Window_Item_Height * i + (Skill_Window_Item_Height >> 1)+ListSlip.slip_Cur_Y, 3);
						}

					}

				}
			}
		}
		// Resets the clip to the full 864x528 screen before the tabs and frames are drawn.
		g.setClip(0, 0, 864, 528);
		// Only the skill and meridian views have tabs, each with its own label set.
		if (s_UiType == MYSKILL_VIEW) 
		{
			COMMON.PaintTabBorder( g, BOTTOMTAB,10, 110 , 15,s_SelLable, skillLabel,4,false );
		}else if(s_UiType==MERIDIAN_VIEW)
		{
			COMMON.PaintTabBorder( g, BOTTOMTAB,10, 110 , 15,s_SelLable, sMatridianLabel,4,false );
		}
		// Single-list substates draw only the list borders and stop, with no description panel,
		// gold or guide arrow.
		if (CGame.GetCurSubState()==CGame.SUBSTATE_SINGLELIST)
		{
			COMMON.PaintRectWithCorner(g, SkillListStar_X,  SkillListStar_Y - 44, Skill_Window_Item_Width+2, 44,204,false,-1, s_SubTitle);
			COMMON.PaintRectWithCorner(g, SkillListStar_X,  SkillListStar_Y, Skill_Window_Item_Width+2, Skill_Window_Item_Height * 5,204, false, -1);
			return;
		}
		else if (CGame.GetCurSubState()==CGame.SUBSTATE_SINGLELIST_WITHOUT_DESCP) {
			COMMON.PaintRectWithCorner(g, SkillListStar_X,  SkillListStar_Y, Skill_Window_Item_Width+2, Skill_Window_Item_Height * 5,204, false, -1);
			return;
		}

		COMMON.PaintRectWithCorner(g, SkillListStar_X,  SkillListStar_Y - 44, Skill_Window_Item_Width+2, 44,204,false,-1, s_SubTitle);	
		COMMON.PaintRectWithCorner(g, SkillListStar_X,  SkillListStar_Y, Skill_Window_Item_Width+2, Skill_Window_Item_Height * 5,204, false, -1);
		// The description panel sits 20 px right of the list and is 10 px wider than a list item.
		COMMON.PaintRectWithCorner(g, SkillListStar_X+Skill_Window_Item_Width+20, SkillListStar_Y,  Skill_Window_Item_Width+10, Skill_Window_Item_Height * 5,204, true, 0x48000000);
		if(s_UiType==MERIDIAN_VIEW)
		{
			COMMON.PaintRectWithCorner(g, SkillListStar_X+Skill_Window_Item_Width+20, SkillListStar_Y-44,  Skill_Window_Item_Width+10, 44,204, true, 0x88000000,CGame.getNString(STRING_ID_JINGMAI));
		}else
		{
			COMMON.PaintRectWithCorner(g, SkillListStar_X+Skill_Window_Item_Width+20, SkillListStar_Y-44,  Skill_Window_Item_Width+10, 44,204, true, 0x88000000,CGame.getNString(STRING_ID_SKILLHINT_TITLE));
		}
		// The meridian view shows experience (saved plus current) and gold; other views show
		// s_YuanQi and bound gold.
		if(s_UiType==MERIDIAN_VIEW)
		{
			COMMON.paintGold(g, CGame.s_MainChar.m_SaveExp+(int)CGame.s_MainChar.m_Exp, CGame.GOLD_TYPE_SKILL, 190, 418, 200, true, false);
			COMMON.paintGold(g, CPlayer.s_Gold, CGame.GOLD_TYPE_MIN, Skill_Window_Item_Width+190+20, 418, 200, true, false);
		}else
		{
			COMMON.paintGold(g, CPlayer.s_YuanQi, CGame.GOLD_TYPE_COPPER, 190, 418, 200, true, false);
			COMMON.paintGold(g, CPlayer.s_BindGold, 9, Skill_Window_Item_Width+190+20, 418, 200, true, false);
		}
			if(index>=0)
			{				
				// A selection past the end of the list ends painting here.
				if(index >= s_List.size())
				{
					return ;
				}			
				CList list = (CList) s_List.elementAt(index);
				if (list == null)
					return;
				// While the selected row has no description, each paint shows this placeholder and
				// sends a request: a meridian message for ContestMeridian, a list-box description
				// request for every other type.
				String sdescp = CGame.getNString(STRING_ID_OTHER_OWNER) + "...";
				if(list.m_Descp!=null)sdescp = list.m_Descp;
				else if(ContestMeridian==CTextList.s_TypeId)
				{
					CGame.s_NetComm.CMD_CS_MERIDIAN_MSG(list.m_EventId,0);
				}
				else 
				{
					CGame.s_NetComm.sendListBoxDescpReq(s_TypeId,list.m_EventId);
				}
					
				COMMON.DrawPageRoll(g,sdescp,FontSprite.WraptextB(sdescp,Skill_Window_Item_Width, 0),SkillListStar_X+Skill_Window_Item_Width+20+8 , 112,  Skill_Window_Item_Width+20, Skill_Window_Item_Height * 5, 0,12,16,false);
			}
			// The guide arrow is drawn only while the selected actor is the guide NPC.
			if (CPlayer.s_SelActor!=null&&CPlayer.s_SelActor.IsNpc()&&CPlayer.s_SelActor.m_DefineId==CGame.guideNpcDefinedid) {
			CGame.paintGuideArrow(g);
			}
	}
	public static void PaintStateMenu(Graphics g)
	{
		// The popup is painted over a full list paint, so the list stays visible behind it.
		PaintStateNone(g);
		COMMON.paintInforBorder(g,s_Menus,250,s_MenuIndex, true , true  );
	}
	public static void FillColorRect(Graphics g,int X,int Y,int W,int H,int Color)
	{
		g.setColor(Color);
		g.fillRect(X, Y, W, H);
	}
	public static void PaintBg(Graphics g)
	{
		// The buffer is redrawn only while s_refreshFlag is non-zero; the buffered image is copied
		// to the screen on every call.
		if(CGame.s_refreshFlag!=0)
		{
			COMMON.paintIngameBG(CGame.s_gScreenBuffer, true, 4, 5,s_BgTitle);
			CGame.paintAspect(CGame.s_gScreenBuffer,25,240);
			CGame.s_sprUi.PaintFrame(CGame.s_gScreenBuffer, 88, 0, 0, 0);
			COMMON.paintGold(CGame.s_gScreenBuffer,  CPlayer.s_BindGold, 2, 190, 418, 150, true,false,false);
			CFont.setBitMapFontTpye(g, 0xffbc7414, 0xff392301, 4);
		//Paint Title.
			for(int n=0;n<s_ListRow;n++)
			{
				int X;
				// Each title is drawn at its column's centre, at y 140.
				X =s_ArrayX[n] + (s_ArrayX[n+1] - s_ArrayX[n])/ 2;				
				CFont.drawString(CGame.s_gScreenBuffer, s_Title[n], X+0, 140, 1);
			
			}
			COMMON.PaintGrid(CGame.s_gScreenBuffer, SkillListStar_X+0, SkillListStar_Y+0, Skill_Window_Item_Width,Skill_Window_Item_Height*5, 5, s_ArrayDis);
			// The highlight uses a fixed 58 px row height, which equals the item height set for
			// the skill and meridian types.
			COMMON.paintChoice(CGame.s_gScreenBuffer, s_ArrayX[0]+0, SkillListStar_Y+CGame.s_CurLineIndex*58+0, Skill_Window_Item_Width,58);	
		}
		g.drawImage(CGame.s_imgScreenBuffer, 0, 0, 0);	
	}
	public static void Update()
	{
		switch (s_State) {
		case STATE_NONE:
			UpdateStateNone();
			break;

		case STATE_MENU:
			UpdateStateMenu();
			break;
		}
	}
	private static void UpdateStateMenu()
	{
		// Touch is handled before keys, so a key press in the same frame can move the index set by
		// a touch.
		int nMenuCount = s_Menus.length;
		CGame.updateAspect(20, 240);
		updateSMenuIndexTouchRect(nMenuCount, 0);
		updateSMenuIndexUD(nMenuCount);
		if (CGame.isKeyPressed(CGame.KEY_SOFTKEY_1))
		{
			DoMenuAction();
		}
		else if (CGame.isKeyPressed(CGame.KEY_SOFTKEY_2)) 
		{
			// The right softkey closes the menu and forces a full redraw.
			CGame.s_refreshFlag=3;
			s_State=STATE_NONE;
		}
	}
	private static void DoMenuAction()
	{
		// Server dialog views send the chosen menu id for the current row; the selected pet index
		// goes as the last argument.
		if(s_UiType==CTextList.SERVER_DIALOG ||s_UiType == CTextList.SERVER_ICON_DIALOG|| s_UiType == CTextList.SERVER_XIUZHEN_DIALOG||s_UiType==MERIDIAN_VIEW)
		{
			CList m_List=(CList)s_List.elementAt(CGame.GetPageUninId());
			if(m_List!=null&&s_MenuDialogId[s_MenuIndex]!=0)
			{
				CGame.s_NetComm.sendListBoxDialog(s_ScriptId,s_TypeId, m_List.m_EventId, s_MenuDialogId[s_MenuIndex], CPet.s_petSelectIndex);
			}
		}
		else if(s_UiType == SERVER_ARRNA){
			CList m_List=(CList)s_List.elementAt(CGame.GetPageUninId());
			switch(s_MenuDialogId[s_MenuIndex]){
			case 1:
				// Arena entry 1 copies the slip selection into s_CurLineIndex, which is then sent
				// as the row argument.
				CGame.s_CurLineIndex = ListSlip.slip_CurSelIndex;
				if(CGame.s_AreaneSubstate==CGame.ARREAN_STATE_NONE){
					CGame.s_NetComm.sendListBoxDialog(s_ScriptId,s_TypeId, m_List.m_EventId, s_MenuDialogId[s_MenuIndex], CGame.s_CurLineIndex);
				}else if(CGame.s_AreaneSubstate==CGame.ARREAN_STATE_TRADE)
				{
					CGame.s_NetComm.sendListBoxDialog(s_ScriptId,s_TypeId, m_List.m_EventId, s_MenuDialogId[s_MenuIndex], CGame.s_CurLineIndex);
				}
				else if(CGame.s_AreaneSubstate==CGame.ARREAN_STATE_RIGINFO_INIT)
				{
					// Checking one's own row opens the local package state instead of sending a
					// check request, and waits for the reply otherwise.
					if(m_List.m_EventId==CGame.s_MainChar.m_CharId){
						CGame.InitStatePackage(1,true);
					}
					else{
						CGame.s_NetComm.sendCheckRig(m_List.m_EventId);
						CGame.showWait(CGame.TIP_TYPE_CHECKRIG);
					}
				}
				break;
			case 2:
				if(m_List.m_EventId==CGame.s_MainChar.m_CharId){
					CGame.InitStatePackage(1,true);
				}
				else{
					CGame.s_NetComm.sendCheckRig(m_List.m_EventId);
					CGame.showWait(CGame.TIP_TYPE_CHECKRIG);
				}
				break;
			case 3:
				// Adding oneself as a friend only shows a message and returns, leaving the menu
				// open.
				if(m_List.m_EventId==CGame.s_MainChar.m_CharId)
				{
					CGame.showMessageBox(CGame.getNString(STRING_ID_NOT_ADD_SELF));
					return;
				}
				CGame.s_NetComm.sendApplyAddFriend(CGame.s_MainChar.m_CharId, m_List.m_EventId);
				break;
			case 4:
				if(m_List.m_EventId==CGame.s_MainChar.m_CharId)
				{
					CGame.showMessageBox(CGame.getNString(STRING_ID_INFORM_SELF_FORBID));
					return;
				}
				// Saves the current chat tab before switching it to 5 and opening the report input
				// form for that character.
				CChat.s_tipBarSelectedLast = CChat.s_tipBarSelected;
				CChat.s_tipBarSelected = 5;
				CInputForm.Start(CInputForm.INPUT_TYPE_INFORM,m_List.m_EventId);
				break;
			default:
				
			}
		}
		else if(s_UiType==MYSKILL_VIEW)
		{
			// The chosen entry's text is matched against the actor strings, because the skill menu
			// is built with 8 or 4 entries and positions differ.
			if(s_Menus!=null&&s_Menus.length>=2&&s_MenuIndex>=0&&s_MenuIndex<s_Menus.length)
			{
				String sCurActorMenuItem=s_Menus[s_MenuIndex];
				if(sCurActorMenuItem==CGame.getString(STR_ACTOR,243))
				{
					Clear();
					CGame.SetSubState(CGame.SUBSTATE_INIT_COMMONCHOICESTATE);
					ShortcutKey.InitInterface(true);
				}
				else if(sCurActorMenuItem==CGame.getString(STR_ACTOR,400))
				{
					CGame.SetSubState(CGame.SUBSTATE_INIT_COMMONCHOICESTATE);
					ShortcutKey.InitInterface(false,true,false);
				}
				else if(sCurActorMenuItem==CGame.getString(STR_ACTOR,401))
				{
					// Acts only while auto-cast is on; it then turns it off and tells the server.
					if(s_SelSkill.IsAutoCastOpen())
					{
						s_SelSkill.SetAutoCast(s_SelSkill.IsAutoCastOpen()?false:true);
						CGame.s_NetComm.sendSkillAutoClose(s_SelSkill.m_Id);
					}
				}
				else if(sCurActorMenuItem==CGame.getString(STR_ACTOR,399))
				{
					if(s_SelSkill==null)
					{
						return;
					}
					// Casts at once only when attacking or idle. A friendly-target skill with a
					// team opens target selection, and the isHuiCheng skill asks for confirmation
					// first.
					if(CGame.s_MainChar.m_State == CGame.s_MainChar.STATE_ATTACK||CGame.s_MainChar.m_State == CGame.s_MainChar.STATE_IDLE)
					{
						if(CSkill.isSkillTargetObjToFriend(s_SelSkill) && CGame.s_teamList.size()!=0)
						{
							CSkill.s_usedSkillId=s_SelSkill.m_Id;
							CSkill.InitToSkillTargList(CPlayer.s_SelActor);
							CGame.SetSubState(CGame.SUBSTATE_SKILLTARGETOBJ);
						}
						else if(s_SelSkill.isHuiCheng())
						{   			
							CPackage.InitRemind(CGame.getNString(481),CPackage.SPACE_REMIND_ACTION, s_SelSkill.m_Id);
						}
						else
						{
							CGame.s_MainChar.AttTarget(s_SelSkill);
						}
					}else 
					{
						// remember the skill to cast once the character is ready
						if(s_SelSkill.m_MpCost<=CGame.s_MainChar.m_CurMp&&!s_SelSkill.IsInCD())
						{
							CPlayer.s_recordSkill=s_SelSkill;
						}
					}
				}
				else if(sCurActorMenuItem==CGame.getString(STR_ACTOR,402))
				{
					CGame.s_NetComm.sendSkillAutoDefault();
				}
				else if(sCurActorMenuItem==CGame.getString(STR_ACTOR,456))
				{
					CGame.s_NetComm.sendLearnSkill(s_SelSkill.m_Id, s_SelSkill.m_Lv);
					CGame.showWait();
				}
				else if(sCurActorMenuItem==CGame.getString(STR_ACTOR,462))
				{
					CGame.s_NetComm.sendForgetSkill(s_SelSkill.m_Id);
					CGame.showWait();
				}
			}
		}
		// Every path that doesn't return early closes the menu and forces a full redraw.
		CGame.s_refreshFlag=3;
		s_State=STATE_NONE;
	}
	
	public static void CheckDescp()
	{
		// An empty list has no current row, so there is nothing to request.
		if(s_List.size()==0)return;
		CList list = (CList) s_List.elementAt(CGame.GetPageUninId());
		if(list!=null&&list.m_Descp==null)
		{
			CGame.s_NetComm.sendListBoxDescpReq(s_TypeId,list.m_EventId);
		}
	}
	
	public static void UpdateStateNone()
	{

		// A touched row becomes the current line and marks the touch as a menu choice.
		int index = ListSlip.updateSlipTouch();
		CGame.b_touchMenuChoosed = false;
		if(index != -1)
		{
			CGame.b_touchMenuChoosed = true;
			CGame.s_CurLineIndex = index;
		}
		if (CGame.isKeyPressed(CGame.KEY_SOFTKEY_1)) 
		{            
			// The left softkey only acts when the current page row exists.
			if(CGame.GetPageUninId()<s_List.size())
			{
				CList  m_List=(CList)s_List.elementAt(CGame.GetPageUninId());
				if(m_List!=null)
				{
					if(s_UiType==MYSKILL_VIEW)
					{
						s_SelSkill= CSkill.GetSkill(m_List.m_EventId);
						if(s_SelSkill==null)return;
						// Skill 3001 and skills that can't auto-cast get the short 4-entry menu
						// without the auto-cast and shortcut entries.
						if(s_SelSkill.m_Id!= 3001&&!s_SelSkill.CanotSetAutoCast())
						{
							s_Menus=new String[8];
							s_Menus[0]=CGame.getString(STR_ACTOR,399);
							s_Menus[1]=CGame.getString(STR_ACTOR,243);
							s_Menus[2]=CGame.getString(STR_ACTOR,400);
							s_Menus[3]=CGame.getString(STR_ACTOR,401);
							s_Menus[4]=CGame.getString(STR_ACTOR,402);
							s_Menus[5]=CGame.getString(STR_ACTOR,456);
							s_Menus[6]=CGame.getString(STR_ACTOR,462);
							s_Menus[7]=CGame.getString(STR_ACTOR,5);
						}
						else{
							s_Menus=new String[4];
							s_Menus[0]=CGame.getString(STR_ACTOR,399);
							s_Menus[1]=CGame.getString(STR_ACTOR,243);
							s_Menus[2]=CGame.getString(STR_ACTOR,456);
							s_Menus[3]=CGame.getString(STR_ACTOR,5);
						}
					}				
					// Views other than the skill view keep whatever s_Menus was set to before;
					// without one the menu is not opened.
					if(s_Menus!=null)
					{
						s_State=STATE_MENU;					
					}
					else
					{
						Utils.debugNetLog("MENU IS NULL");
					}

					CGame.nextGuideArrow(0,CGame.s_CurLineIndex);
					s_MenuIndex=0;
				}
			}
		}
		else if (CGame.isKeyPressed(CGame.KEY_SOFTKEY_2)) 
		{	
			// The right softkey empties the list and goes back to gameplay, clearing the guide
			// arrow target.
			Clear();
			CGame.s_refreshFlag=1;
			CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
            CGame.nextGuideArrow(0,-1);
		}
		if(s_UiType == MYSKILL_VIEW) {
			int indexScrTable = COMMON.UpdateTableBorder(BOTTOMTAB, 10, 110, 0, 0, 15, s_SelLable, skillLabel.length,
					skillLabel, 4);
			if (indexScrTable != -1) {
				// Tapping the tab that is already selected returns early and skips updateAspect.
				if (s_SelLable == indexScrTable)
					return;
				s_SelLable = indexScrTable;
				s_List.removeAllElements();
				// Rebuilds the rows from the player's skills, skipping rage skills and keeping
				// those whose type equals the tab index, with icon, name and level columns.
				for (int i = 0; i < CSkill.s_Skill.size(); i++) {
					CSkill cCurSkill = (CSkill) CSkill.s_Skill.elementAt(i);
					if (cCurSkill == null || cCurSkill.IsRageSkill())
						continue;
					if (cCurSkill.m_SkillType == s_SelLable) {
						String[] SkillStr = new String[3];
						SkillStr[0] = "" + cCurSkill.m_Icon;
						SkillStr[2] = cCurSkill.m_Lv + CGame.getNString(STRING_ID_LEVEL);
						SkillStr[1] = "" + cCurSkill.m_Name;
						AppendContent(SkillStr, cCurSkill.m_Id,cCurSkill.m_Descp);
					}
				}
				// A new slip is needed because the row count changed; it shows 5 rows.
				ListSlip = new CSlip(SkillListStar_X, SkillListStar_Y, Skill_Window_Item_Width, Skill_Window_Item_Height,
						s_List.size(), 5, 2);
			}
		}
		else if(s_UiType == MERIDIAN_VIEW) {
			int indexScrTable = COMMON.UpdateTableBorder(BOTTOMTAB, 10, 110, 0, 0, 15, s_SelLable, sMatridianLabel.length,
					sMatridianLabel, 4);
			if (indexScrTable != -1) {
				if (s_SelLable == indexScrTable)
					return;
				s_SelLable = indexScrTable;
				// Meridian tabs are loaded from the server with id start+1000*tab, e.g. start 5 on
				// tab 2 requests 2005.
				CGame.s_NetComm.CMD_CS_MERIDIAN_MSG(CGame.s_MeridianStartIndex+1000*s_SelLable, 1);
				CGame.s_refreshFlag = 3;
				CTextList.InitPages();
			}
		}
		
		CGame.updateAspect(20, 240);
	}
	public static void updateSMenuIndexUD(int nItemCount)
	{
		int nEnd = nItemCount-1;
		if (CGame.isKeyPressed(CGame.KEY_UP)) 
		{
			// Wraps around: with 4 items, UP at 0 goes to 3 and DOWN at 3 goes to 0.
			s_MenuIndex = s_MenuIndex - 1 >= 0 ? s_MenuIndex - 1: nEnd;
		}
		else if (CGame.isKeyPressed(CGame.KEY_DOWN)) 
		{
			s_MenuIndex = s_MenuIndex + 1 > nEnd ? 0 : s_MenuIndex + 1;
		}
	}
	public static void updateSMenuIndexTouchRect(int nItemCount, int offsetY)
	{
		int nTouchId = CGame.GetInforBorderMenuTouchID(nItemCount, offsetY);
		if (nTouchId != -1)
		{
			// Tapping the highlighted entry confirms it; tapping another entry only moves the
			// highlight and forces a redraw.
			if (s_MenuIndex == nTouchId)
			{
				CGame.b_touchMenuChoosed = true;
			}
			else
			{
				s_MenuIndex = nTouchId;
				CGame.s_refreshFlag = 3;
			}
		}
	}
	
}
