/*
 * Holds, as static state, one shared multi-column list screen that the game fills from outside and
 * then paints and drives frame by frame. Callers set s_TypeId and s_UiType, call Init with column
 * titles and width weights, add rows with AppendContent, then call InitPages; Paint and Update
 * then dispatch on s_State, which is 0 for the plain list and 1 for a popup menu over it. s_UiType
 * picks the icon column, the tab strip and the menu handling, so tab 0 rebuilds skill rows
 * locally, while tabs 4 and 5 ask the server for new rows. Selecting a row opens s_Menus, and
 * DoMenuAction turns the chosen entry into server requests or other game states before going back
 * to state 0.
 */
package lormetia.gamevn.mini;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class CTextList implements DATA
{

    /**
     * The list's rows, all CList instances, in display order; page and line indexes from CGame
     * point into this vector.
     */
    public static Vector s_List = new Vector();
    public static String s_Title[];
    /**
     * Holds the column count, copied from titles.length in Init, and every row's content array
     * must have exactly this length.
     */
    public static int s_ListRow;
    /**
     * Column boundary x positions, one more entry than there are columns, so column j spans
     * s_ArrayX[j] to s_ArrayX[j + 1].
     */
    public static int s_ArrayX[];
    /**
     * Relative width weights, one per column, as passed to Init.
     */
    public static int s_ArrayDis[];
    public static int s_TextHeight;
    /**
     * Picks the painting and input variant: 0 is the skill view with tabs, 4 is the arena view,
     * and 5 uses sMatridianLabel tabs; other values get a plain border.
     */
    public static int s_UiType;
    /**
     * Sent back to the server with each list dialog request, together with s_TypeId.
     */
    public static int s_ScriptId;
    /**
     * Menu entry texts, shown in state 1. s_MenuDialogId must run in parallel to it for the UI
     * types that look up s_MenuDialogId[s_MenuIndex].
     */
    public static String s_Menus[];
    public static int s_MenuDialogId[];
    public static int s_MenuIndex;
    /**
     * 0 shows the plain list and 1 shows the list with the s_Menus popup over it. Paint and Update
     * ignore any other value.
     */
    public static int s_State;
    /**
     * Set by callers before Init; it picks the layout in Init and is sent with description and
     * dialog requests.
     */
    public static int s_TypeId;
    /**
     * Index of the selected tab in skillLabel or sMatridianLabel.
     */
    public static int s_SelLable;
    public static String s_BgTitle;
    public static String s_SubTitle;
    /**
     * The skill picked from the list in UI type 0, filled when a row is confirmed and read by
     * DoMenuAction.
     */
    static CSkill s_SelSkill;
    /**
     * Evaluated once when the class is initialized, so it holds whatever CGame.getString returns
     * at that moment.
     */
    static String ActorSkillMenuName[] = {
        CGame.getString(0, 243), CGame.getString(0, 5)
    };
    /**
     * Type ids compared against s_TypeId. Two names share the value 5 and two share 21, so code
     * that checks s_TypeId treats each pair alike.
     */
    public static final int MYSKILL_VIEW = 0;
    public static final int YiHuaGongSkill = 1;
    public static final int RiyueshenjiaoSkill = 2;
    public static final int DaliDuanshiSkill = 3;
    public static final int XiaKeDaoSkill = 4;
    public static final int MERIDIAN_VIEW = 5;
    public static final int GuildSkill = 5;
    public static final int PetSkill = 6;
    public static final int RongHeSkill = 7;
    public static final int NationVote = 8;
    public static final int XiuZhenSkill = 9;
    public static final int StatueComments20000 = 10;
    public static final int StatueComments20001 = 11;
    public static final int StatueComments20002 = 12;
    public static final int StatueComments20003 = 13;
    public static final int SwordSkill = 14;
    public static final int LiveSkillGather = 15;
    public static final int LiveSkillMining = 16;
    public static final int LiveSkillBrew = 17;
    public static final int LiveSkillCook = 18;
    public static final int LiveSkillMaking = 19;
    public static final int ContestList = 20;
    public static final int ContestReportList = 21;
    public static final int ContestResult = 21;
    public static final int ContestTopList = 22;
    public static final int ContestMeridian = 25;
    public static final int STATE_NONE = 0;
    public static final int STATE_MENU = 1;
    public static final int SERVER_DIALOG = 1;
    public static final int SERVER_ICON_DIALOG = 2;
    public static final int SERVER_XIUZHEN_DIALOG = 3;
    public static final int SERVER_ARRNA = 4;
    public static String skillLabel[];
    public static String sMatridianLabel[];
    /**
     * Top-left corner and size of one grid row. Init sets them by s_TypeId, and painting and touch
     * handling read them.
     */
    public static int SkillListStar_X = 0;
    public static int SkillListStar_Y = 0;
    public static int Skill_Window_Item_Width = 0;
    public static int Skill_Window_Item_Height = 0;

    public CTextList()
    {
    }

    /**
     * Empties the rows and drops titles, menus and headings. It leaves the column layout, s_State
     * and the tab index as they are, so Init must run again before new rows of a different width
     * are added.
     */
    public static void Clear()
    {
        s_List.removeAllElements();
        s_Title = null;
        s_MenuDialogId = null;
        s_Menus = null;
        s_BgTitle = null;
        s_SubTitle = null;
    }

    /**
     * Linear scan that returns the first row whose event id equals key, or null when none matches.
     * With duplicate ids only the earliest row can be found.
     */
    public static CList GetListByKey(int key)
    {
        for(int idx = 0; idx < s_List.size(); idx++)
        {
            CList list = (CList)s_List.elementAt(idx);
            if(list != null && list.m_EventId == key)
                return list;
        }

        return null;
    }

    /**
     * s_TypeId must be set before this call, because the switch reads it. Types not listed keep
     * whatever layout the previous Init left behind. Types 1 to 4, 6, 8, 10 to 13, 20 and 25 all
     * end with a 174 by 19 row grid at (31, 86).
     */
    public static void Init(String titles[], int dis[], int arg2, int uiType, int arg4)
    {
        switch(s_TypeId)
        {
        default:
            break;

        case 20:
            SkillListStar_X = CGame.s_sprUi.GetFrameWidth(207) + 23;
            SkillListStar_Y = -37;
            Skill_Window_Item_Width = 213;
            Skill_Window_Item_Height = 54;
            Skill_Window_Item_Width = 174;
            Skill_Window_Item_Height = 19;
            SkillListStar_X = 31;
            SkillListStar_Y = 86;
            s_State = 0;
            break;

        case 1:
        case 2:
        case 3:
        case 4:
        case 8:
        case 10:
        case 11:
        case 12:
        case 13:
            Skill_Window_Item_Width = 174;
            Skill_Window_Item_Height = 19;
            SkillListStar_X = 31;
            SkillListStar_Y = 86;
            break;

        case 6:
            Skill_Window_Item_Width = 174;
            Skill_Window_Item_Height = 19;
            SkillListStar_X = 31;
            SkillListStar_Y = 86;
            break;

        case 25:
            Skill_Window_Item_Width = 174;
            Skill_Window_Item_Height = 19;
            SkillListStar_X = 31;
            SkillListStar_Y = 86;
            break;
        }
        // When the weight array length does not match the title count, the call logs and returns
        // before any list state changes, so the old titles and columns stay in effect.
        s_ListRow = titles.length;
        if(dis.length != s_ListRow)
        {
            Utils.debugError("row incorrect" + s_ListRow);
            return;
        }
        s_ArrayDis = dis;
        s_UiType = uiType;
        s_Title = titles;
        s_TextHeight = Skill_Window_Item_Height;
        s_ArrayX = new int[s_ListRow + 1];
        // The weights must sum to more than zero, since the sum is used as a divisor just below
        // and a zero sum throws ArithmeticException.
        int i_total = 0;
        for(int d = 0; d < dis.length; d++)
            i_total += dis[d];

        // split the window width into columns proportional to their weights
        int unit = Skill_Window_Item_Width / i_total;
        // Worked example: width 174 and weights {1,1,2} give a total of 4, unit 43, remainder 2
        // and pad 2/3 = 0. Starting at x 31, the boundaries are {31, 74, 117, 203}.
        int remainder = Skill_Window_Item_Width % i_total;
        int pad = remainder / s_ListRow;
        int x = SkillListStar_X;
        s_ArrayX[0] = x;
        // Each boundary adds the previous column's weight times the unit plus the even share of
        // the remainder, so the last boundary can stop a few pixels short of the full width.
        for(int col = 1; col < s_ListRow + 1; col++)
        {
            x += dis[col - 1] * unit + pad;
            s_ArrayX[col] = x;
        }

    }

    /**
     * Adds a row with event id 0 and no description.
     */
    public static void AppendContent(String content[])
    {
        AppendContent(content, 0);
    }

    public static void AppendContent(String content[], int eventId)
    {
        AppendContent(content, eventId, null);
    }

    /**
     * The row must have one string per column. A mismatched row is logged and dropped without any
     * other effect. A null description makes the painter ask the server for it later.
     */
    public static void AppendContent(String content[], int eventId, String descp)
    {
        if(content.length != s_ListRow)
        {
            Utils.debugError("LINE DOES NOT MATCH!" + content.length);
            return;
        } else
        {
            CList list = new CList();
            list.m_Content = content;
            list.m_EventId = eventId;
            list.m_Descp = descp;
            s_List.addElement(list);
            return;
        }
    }

    /**
     * Splits the current row count into pages of 4 lines, which matches the four grid rows drawn
     * per page. It has to run again whenever rows are added or removed.
     */
    public static void InitPages()
    {
        CGame.InitPages(s_List.size(), 4);
    }

    /**
     * State 0 draws the list alone and state 1 draws the list with the menu over it.
     */
    public static void Paint(Graphics g)
    {
        switch(s_State)
        {
        case 0:
            PaintStateNone(g);
            break;

        case 1:
            PaintStateMenu(g);
            break;
        }
    }

    /**
     * Draws the background, then up to four rows of the current page, the currency lines, and the
     * description of the selected row. When that description is missing, it sends a request to the
     * server.
     */
    public static void PaintStateNone(Graphics g)
    {
        PaintBg(g);
        int index = CGame.GetPageUninId();
        CFont.setBitMapFontTpye(g, 0xf6e1a9, 0xffeed2, -1);
        // The page counter is shown 1-based, so the first of three pages reads 1/3.
        if(CGame.s_TotalPage > 0)
        {
			 CFont.drawString(g, (CGame.s_CurPage + 1) + "/" + CGame.s_TotalPage, 120, 295, 1);
        }
        if(CGame.s_TotalPage > 1)
        {
            CGame.arraw_UpDown.update();
            CGame.arraw_UpDown.draw(g, 120, 90, 2, 0);
            CGame.arraw_UpDown.draw(g, 120, 159, 0, 0);
        }
        // Index of the column drawn as an icon instead of text. It is column 1 for the arena view
        // and column 0 otherwise, and UI type 1 draws no icon column at all.
        int i_Col = 0;
        if(s_UiType == 4)
            i_Col = 1;
        for(int i = 0; i < 4; i++)
        {
            // Absolute row index of grid line i on the current page. The four-line loop assumes
            // s_TextLine matches the 4 used by InitPages.
            int pageIndex = CGame.s_CurPage * CGame.s_TextLine + i;
            if(pageIndex >= s_List.size())
                continue;
            CList list = (CList)s_List.elementAt(pageIndex);
            if(list == null)
                continue;
            for(int j = 0; j < s_ListRow; j++)
            {
                if(j == i_Col && s_UiType != 1)
                {
                    int y = (86 + i * 19) + 2;
                    if(s_UiType == 0)
                    {
                        CSkill cs = CSkill.GetSkill(list.m_EventId);
                        if(cs != null)
                            cs.Paint(g, 45, y, true);
                    } else if(s_UiType == 2)
                    {
                        // For icon columns the cell text must be a decimal frame number. Text that
                        // is not a number throws NumberFormatException while painting.
                        int f_id = Integer.parseInt(list.m_Content[j], 10);
                        CGame.PaintFrame(CSpriteMgr.GetSpr(25), g, f_id, 45, y, 0);
                    } else if(s_UiType == 3)
                    {
                        int f_id = Integer.parseInt(list.m_Content[j], 10);
                        CSpriteMgr.GetSpr(27).PaintFrame(g, f_id, 38, (86 + i * 19) + 2, 0);
                    } else if(s_UiType == 4)
                    {
                        // Centres the arena icon in its column, shifted 10 pixels left. The frame
                        // index is the cell's number plus 8.
                        int x = s_ArrayX[j] + (s_ArrayX[j + 1] - s_ArrayX[j]) / 2 - 10;
                        int f_id = Integer.parseInt(list.m_Content[j]);
                        CSpriteMgr.GetSpr(15).PaintFrame(g, f_id + 8, x, y, 0);
                    } else if(s_UiType == 5)
                    {
                        int f_id = Integer.parseInt(list.m_Content[j], 10);
                        CGame.PaintFrame(CSpriteMgr.GetSpr(33), g, f_id, 45, y, 0);
                    }
                    continue;
                }
                // x is the centre of column j. The text branches below compute their own positions
                // from s_ArrayX.
                int x = s_ArrayX[j] + (s_ArrayX[j + 1] - s_ArrayX[j]) / 2;
                // In arena sub-states 0, 2 and 3 the first column uses font type 0 in a single
                // colour. All other text cells use font type 1 with the bitmap colours.
                if(j == 0 && s_UiType == 4 && (CGame.s_AreaneSubstate == 0 || CGame.s_AreaneSubstate == 3 || CGame.s_AreaneSubstate == 2))
                {
                    CFont.setFontType((byte)0);
                    g.setColor(0xffeed2);
                } else
                {
                    CFont.setFontType((byte)1);
                    CFont.setBitMapFontTpye(g, 0xf6e1a9, 0xffeed2, -1);
                }
                int TRow = 0;
                for(int r = 0; r < s_ArrayDis.length; r++)
                    TRow += s_ArrayDis[r];

                // A zero weight sum ends the whole paint here, so the currency lines and the
                // description are skipped as well.
                if(TRow == 0)
                    return;
                // Worked example: width 174 and weight sum 4 give unit 43, remainder 2 and pad 2/4
                // = 0. A column of weight 2 is 86 pixels wide.
                int unit = Skill_Window_Item_Width / TRow;
                int remainder = Skill_Window_Item_Width % TRow;
                int pad = remainder / TRow;
                unit += pad;
                int cellW = s_ArrayDis[j] * unit;
                // The selected line goes through DrawPageRollLR, which gets the text width and
                // cell width so it can roll long text. Other lines are clipped to the cell.
                if(CGame.s_CurLineIndex == i)
                {
                    COMMON.DrawPageRollLR(g, list.m_Content[j], CFont.getStringWidth(list.m_Content[j]), 0 + s_ArrayX[j], ((86 + i * 19) + 2) + 3, cellW, 13, false);
                } else
                {
                    g.setClip(s_ArrayX[j], (86 + i * 19 + 2) - 2, cellW, 19);
                    // Text wider than the cell starts at the left edge and the clip cuts it off.
                    // Narrower text is centred in the cell.
                    if(CFont.getStringWidth(list.m_Content[j]) > cellW)
	                    CFont.drawString(g, list.m_Content[j], s_ArrayX[j], ((86 + i * 19) + 2) + 3, 0);
                    else
	                    CFont.drawString(g, list.m_Content[j], s_ArrayX[j] + (cellW >> 1), ((86 + i * 19) + 2) + 3, Graphics.HCENTER);
                    g.setClip(0, 0, 264, 264);
                }
            }

        }

        g.setClip(0, 0, 240, 320);
	    // The meridian view shows stored plus current experience and gold. The other views show
	    // s_YuanQi and s_BindGold.
	    if(s_UiType == 5)
	    {
		    COMMON.paintGold(g, CGame.s_MainChar.m_SaveExp + (int)CGame.s_MainChar.m_Exp, 14, 15, 260, 100, true, false);
		    COMMON.paintGold(g, CPlayer.s_Gold, 2, 115, 260, 100, true, false);
	    }else
	    {
        COMMON.paintGold(g, CPlayer.s_YuanQi, 13, 15, 260, 100, true, false);
        COMMON.paintGold(g, CPlayer.s_BindGold, 9, 115, 260, 100, true, false);
	    }
        // No description is drawn in sub-state 83 or when the selected index falls outside the
        // rows.
        if(CGame.GetCurSubState() == 83 || index < 0 || index >= s_List.size())
            return;
        CList list1 = (CList)s_List.elementAt(index);
        if(list1 == null)
            return;
        // Until a description arrives, a placeholder string is shown. A request for it goes out on
        // every paint that finds m_Descp still null.
        String sMsg = CGame.getNString(266) + "...";
        if(list1.m_Descp != null)
        {
            sMsg = list1.m_Descp;
        } else
        {
	        // The meridian contest type asks with CMD_CS_MERIDIAN_MSG and mode 0. Every other type
	        // uses the generic list-box description request.
	        if(s_TypeId == ContestMeridian)
	        {
		        CGame.s_NetComm.CMD_CS_MERIDIAN_MSG(list1.m_EventId,0);
	        }else
            CGame.s_NetComm.sendListBoxDescpReq(s_TypeId, list1.m_EventId);
        }
        // Word-wraps the text to 190 pixels and draws it in the 190 by 68 box at (27, 180),
        // matching the frame PaintBg draws at (23, 178).
        COMMON.DrawPageRoll(g, sMsg, FontSprite.WraptextB(sMsg, 190, 0), 27, 180, 190, 68, 0, 5, 16, false);
        if(CPlayer.s_SelActor != null && CPlayer.s_SelActor.IsNpc() && CPlayer.s_SelActor.m_DefineId == CGame.guideNpcDefinedid)
            CGame.paintGuideArrow(g);
    }

    /**
     * Draws the full list first, so the menu from s_Menus, at s_MenuIndex, appears on top of it.
     */
    public static void PaintStateMenu(Graphics g)
    {
        PaintStateNone(g);
        COMMON.paintInforBorder(g, s_Menus, 135, s_MenuIndex, true, true);
    }

    public static void FillColorRect(Graphics g, int x, int y, int w, int h, int c)
    {
        g.setColor(c);
        g.fillRect(x, y, w, h);
    }

    /**
     * The static frame is rebuilt in the off-screen buffer only while s_refreshFlag is nonzero.
     * The buffer is copied to the screen on every call, so one rebuild serves later frames.
     */
    public static void PaintBg(Graphics g)
    {
        if(CGame.s_refreshFlag != 0)
        {
            int h = 250;
            int y = 35;
            int x = 10;
            int w = 215;
            COMMON.paintIngameBG(CGame.s_gScreenBuffer, true, 4, 5, s_BgTitle);
            if(s_UiType == 0)
            {
                // Skill view: a tab border with skillLabel, with s_SelLable marking the active
                // tab.
                COMMON.PaintTabBorder(CGame.s_gScreenBuffer, 209, 10, 35, 215, 250, 6, s_SelLable, skillLabel, 0x0010);
            } else if(s_UiType == 1);
            else if(s_UiType == 4)
            {
                // Arena view: tabs come from CGame.s_ArenaLable. In sub-states 0, 2 and 3, four
                // info lines from s_ArenaInfor are drawn 18 pixels apart, starting at y 182.
                COMMON.PaintTabBorder(CGame.s_gScreenBuffer, 209, x, y, w, h, 3, CGame.s_SeleArenaLable, CGame.s_ArenaLable, 0x0010);
                switch(CGame.s_AreaneSubstate)
                {
                case 0:
                    CFont.setBitMapFontTpye(CGame.s_gScreenBuffer, 0xf6e1a9, 0xffeed2, -1);
                    COMMON.DrawPageRollLR(CGame.s_gScreenBuffer, CGame.getNString(1293) + CGame.s_ArenaInfor[0], CFont.getStringWidth(CGame.getNString(1293) + CGame.s_ArenaInfor[0]), x + 19, 182, 190, 13, false);
                    COMMON.DrawPageRollLR(CGame.s_gScreenBuffer, CGame.getNString(1294) + CGame.s_ArenaInfor[1], CFont.getStringWidth(CGame.getNString(1294) + CGame.s_ArenaInfor[1]), x + 19, 200, 190, 13, false);
                    COMMON.DrawPageRollLR(CGame.s_gScreenBuffer, CGame.getNString(1295) + CGame.s_ArenaInfor[2], CFont.getStringWidth(CGame.getNString(1295) + CGame.s_ArenaInfor[2]), x + 19, 218, 190, 13, false);
                    COMMON.DrawPageRollLR(CGame.s_gScreenBuffer, CGame.getNString(1296) + CGame.s_ArenaInfor[3], CFont.getStringWidth(CGame.getNString(1296) + CGame.s_ArenaInfor[3]), x + 19, 236, 190, 13, false);
                    break;

                case 2:
                    CFont.setBitMapFontTpye(CGame.s_gScreenBuffer, 0xf6e1a9, 0xffeed2, -1);
                    COMMON.DrawPageRollLR(CGame.s_gScreenBuffer, CGame.getNString(1293) + CGame.s_ArenaInfor[0], CFont.getStringWidth(CGame.getNString(1293) + CGame.s_ArenaInfor[0]), x + 19, 182, 190, 13, false);
                    COMMON.DrawPageRollLR(CGame.s_gScreenBuffer, CGame.getNString(1294) + CGame.s_ArenaInfor[1], CFont.getStringWidth(CGame.getNString(1294) + CGame.s_ArenaInfor[1]), x + 19, 200, 190, 13, false);
                    COMMON.DrawPageRollLR(CGame.s_gScreenBuffer, CGame.getNString(1295) + CGame.s_ArenaInfor[2], CFont.getStringWidth(CGame.getNString(1295) + CGame.s_ArenaInfor[2]), x + 19, 218, 190, 13, false);
                    COMMON.DrawPageRollLR(CGame.s_gScreenBuffer, CGame.getNString(1296) + CGame.s_ArenaInfor[3], CFont.getStringWidth(CGame.getNString(1296) + CGame.s_ArenaInfor[3]), x + 19, 236, 190, 13, false);
                    break;

                case 3:
                    CFont.setBitMapFontTpye(CGame.s_gScreenBuffer, 0xf6e1a9, 0xffeed2, -1);
                    COMMON.DrawPageRollLR(CGame.s_gScreenBuffer, CGame.getNString(1293) + CGame.s_ArenaInfor[0], CFont.getStringWidth(CGame.getNString(1293) + CGame.s_ArenaInfor[0]), x + 19, 182, 190, 13, false);
                    COMMON.DrawPageRollLR(CGame.s_gScreenBuffer, CGame.getNString(1294) + CGame.s_ArenaInfor[1], CFont.getStringWidth(CGame.getNString(1294) + CGame.s_ArenaInfor[1]), x + 19, 200, 190, 13, false);
                    COMMON.DrawPageRollLR(CGame.s_gScreenBuffer, CGame.getNString(1295) + CGame.s_ArenaInfor[2], CFont.getStringWidth(CGame.getNString(1295) + CGame.s_ArenaInfor[2]), x + 19, 218, 190, 13, false);
                    COMMON.DrawPageRollLR(CGame.s_gScreenBuffer, CGame.getNString(1296) + CGame.s_ArenaInfor[3], CFont.getStringWidth(CGame.getNString(1296) + CGame.s_ArenaInfor[3]), x + 19, 236, 190, 13, false);
                    break;
                }
            }
	        else if(s_UiType == 5)
	        {
		         COMMON.PaintTabBorder(CGame.s_gScreenBuffer, 209, x, y, w, h, 6, s_SelLable, sMatridianLabel, 0x0010);
	        } else
            {
                // The tab-frame height is used as a header strip, so the plain border starts below
                // it.
                int lbH = CGame.s_sprUi.GetFrameWidth(209);
                lbH = CGame.s_sprUi.GetFrameHeight(209);
                COMMON.paintInforBorder(CGame.s_gScreenBuffer, x, y + lbH, w, h - lbH, false, "", false);
            }
            CFont.setBitMapFontTpye(g, -4426732, -13032703, 4);
            // Every view except the arena view switches the header font colours. Views other than
            // skill and meridian also get a full-height plain border.
            if(s_UiType != 4)
            {
                if(s_UiType != 0 && s_UiType != 5)
                    COMMON.paintInforBorder(CGame.s_gScreenBuffer, x, y, w, h, false, "", false);
                CFont.setBitMapFontTpye(CGame.s_gScreenBuffer, -5041, -6924519, 4);
            }
            // Each column title is centred over its column at y 61, using the s_ArrayX boundaries
            // from Init.
            for(int i = 0; i < s_ListRow; i++)
            {
                w = s_ArrayX[i] + (s_ArrayX[i + 1] - s_ArrayX[i]) / 2;
                CFont.drawString(CGame.s_gScreenBuffer, s_Title[i], w + 0, 61, 1);
            }

            // Grid lines for exactly four rows, split by the same weights as the cells. The choice
            // bar is then drawn on the current line, 19 pixels per line.
            COMMON.PaintGrid(CGame.s_gScreenBuffer, SkillListStar_X + 0, SkillListStar_Y + 0, Skill_Window_Item_Width, Skill_Window_Item_Height * 4, 4, s_ArrayDis);
            CGame.s_gScreenBuffer.drawRect(23, 178, 194, 72);
            COMMON.paintChoice(CGame.s_gScreenBuffer, s_ArrayX[0] + 0, SkillListStar_Y + CGame.s_CurLineIndex * 19 + 0, Skill_Window_Item_Width, 19);
        }
        g.drawImage(CGame.s_imgScreenBuffer, 0, 0, 0);
    }

    /**
     * Routes input to the handler for s_State, in the same way Paint routes drawing.
     */
    public static void Update()
    {
        switch(s_State)
        {
        case 0:
            UpdateStateNone();
            break;

        case 1:
            UpdateStateMenu();
            break;
        }
    }

    /**
     * Only runs in state 1, which UpdateStateNone enters only after s_Menus is set. Touch is
     * checked before keys, and key 0x40000 closes the menu with a full refresh.
     */
    private static void UpdateStateMenu()
    {
        int i_menu = s_Menus.length;
        updateSMenuIndexTouchRect(i_menu, 0);
        updateSMenuIndexUD(i_menu);
        if(CGame.isKeyPressed(0x30000))
            DoMenuAction();
        else if(CGame.isKeyPressed(0x40000))
        {
            CGame.s_refreshFlag = 3;
            s_State = 0;
        }
    }

    /**
     * Carries out the chosen menu entry for the selected row. Normal completion forces a refresh
     * and returns to state 0. The early returns below leave the menu open.
     */
    private static void DoMenuAction()
    {
        // For these UI types the entry's dialog id goes to the server with the row's event id and
        // the selected pet index. A dialog id of 0 sends nothing.
        if(s_UiType == 1 || s_UiType == 2 || s_UiType == 3 || s_UiType == 5)
        {
            CList c_list = (CList)s_List.elementAt(CGame.GetPageUninId());
            if(c_list != null)
	            if(s_MenuDialogId[s_MenuIndex] != 0)
                 CGame.s_NetComm.sendListBoxDialog(s_ScriptId, s_TypeId, c_list.m_EventId, s_MenuDialogId[s_MenuIndex], CPet.s_petSelectIndex);
        } else
        if(s_UiType == 0)
        {
            if(s_Menus != null && s_Menus.length >= 2 && s_MenuIndex >= 0 && s_MenuIndex < s_Menus.length)
            {
            String sText = s_Menus[s_MenuIndex];
            // Entries are matched by reference against fresh getString results. This relies on
            // getString handing back the same String instances that UpdateStateNone put into
            // s_Menus.
            if(sText == CGame.getString(0, 243))
            {
                Clear();
                CGame.SetSubState(59);
                ShortcutKey.InitInterface(true);
            } else
            if(sText == CGame.getString(0, 400))
            {
                CGame.SetSubState(59);
                ShortcutKey.InitInterface(false, true, false);
            } else
            if(sText == CGame.getString(0, 401))
            {
                // This entry only acts while auto-cast is on: it turns auto-cast off locally and
                // tells the server.
                if(s_SelSkill.IsAutoCastOpen())
                {
                    s_SelSkill.SetAutoCast(!s_SelSkill.IsAutoCastOpen());
                    CGame.s_NetComm.sendSkillAutoClose(s_SelSkill.m_Id);
                }
            } else
            if(sText == CGame.getString(0, 399))
            {
                if(s_SelSkill == null)
                    return;
                // When the character state is neither 0 nor 7, the skill is only recorded, and
                // only if MP is enough and the skill is not cooling down. Otherwise it goes to
                // target selection, a reminder dialog, or a direct cast.
                if(CGame.s_MainChar.m_State != 0 && CGame.s_MainChar.m_State != 7)
                {
                    if(s_SelSkill.m_MpCost <= CGame.s_MainChar.m_CurMp && !s_SelSkill.IsInCD())
                        CPlayer.s_recordSkill = s_SelSkill;
                } else
                if(CSkill.isSkillTargetObjToFriend(s_SelSkill) && CGame.s_teamList.size() != 0)
                {
                    CSkill.s_usedSkillId = s_SelSkill.m_Id;
                    CSkill.InitToSkillTargList(CPlayer.s_SelActor);
                    CGame.SetSubState(71);
                } else
                if(s_SelSkill.isHuiCheng())
                {
                    CPackage.InitRemind(CGame.getNString(481), 21, s_SelSkill.m_Id);
                } else
                {
                    CGame.s_MainChar.AttTarget(s_SelSkill);
                }
            } else
            if(sText == CGame.getString(0, 402))
            {
                CGame.s_NetComm.sendSkillAutoDefault();
            } else
            if(sText == CGame.getString(0, 456))
            {
                CGame.s_NetComm.sendLearnSkill(s_SelSkill.m_Id, s_SelSkill.m_Lv);
                CGame.showWait();
            } else
            if(sText == CGame.getString(0, 462))
            {
                CGame.s_NetComm.sendForgetSkill(s_SelSkill.m_Id);
                CGame.showWait();
            }
            }
        } else
        if(s_UiType == 4)
        {
            CList c_list = (CList)s_List.elementAt(CGame.GetPageUninId());
            // Arena actions keyed by the entry's dialog id. Ids 1 to 4 request a dialog, inspect a
            // player, add a friend, or start a message input.
            switch(s_MenuDialogId[s_MenuIndex])
            {
            case 1:
                if(CGame.s_AreaneSubstate == 0)
                {
                    CGame.s_NetComm.sendListBoxDialog(s_ScriptId, s_TypeId, c_list.m_EventId, s_MenuDialogId[s_MenuIndex], CGame.s_CurLineIndex);
                } else
                if(CGame.s_AreaneSubstate == 2)
                {
                    CGame.s_NetComm.sendListBoxDialog(s_ScriptId, s_TypeId, c_list.m_EventId, s_MenuDialogId[s_MenuIndex], CGame.s_CurLineIndex);
                } else
                if(CGame.s_AreaneSubstate == 3)
                {
                    // Picking your own row opens your own package instead of asking the server
                    // about yourself.
                    if(c_list.m_EventId == CGame.s_MainChar.m_CharId)
                    {
                        CGame.InitStatePackage(1, true);
                    } else
                    {
                        CGame.s_NetComm.sendCheckRig(c_list.m_EventId);
                        CGame.showWait(3);
                    }
                }
                break;

            case 2:
                if(c_list.m_EventId == CGame.s_MainChar.m_CharId)
                {
                    CGame.InitStatePackage(1, true);
                } else
                {
                    CGame.s_NetComm.sendCheckRig(c_list.m_EventId);
                    CGame.showWait(3);
                }
                break;

            case 3:
                if(c_list.m_EventId == CGame.s_MainChar.m_CharId)
                {
                    // You cannot add yourself. The message box returns early and the menu stays
                    // open.
                    CGame.showMessageBox(CGame.getNString(183));
                    return;
                }
                CGame.s_NetComm.sendApplyAddFriend(CGame.s_MainChar.m_CharId, c_list.m_EventId);
                break;

            case 4:
                if(c_list.m_EventId == CGame.s_MainChar.m_CharId)
                {
                    CGame.showMessageBox(CGame.getNString(178));
                    return;
                }
                // Remembers the previous tip-bar selection before switching it to 5, then opens
                // input form 14 addressed to the row's event id.
                CChat.s_tipBarSelectedLast = CChat.s_tipBarSelected;
                CChat.s_tipBarSelected = 5;
                CInputForm.Start((byte)14, c_list.m_EventId);
                break;
            }
        }
        CGame.s_refreshFlag = 3;
        s_State = 0;
    }

    /**
     * Asks the server for the selected row's description if it is missing. An empty list, a null
     * row, or a row that already has a description sends nothing.
     */
    public static void CheckDescp()
    {
        if(s_List.size() == 0)
            return;
        CList list = (CList)s_List.elementAt(CGame.GetPageUninId());
        if(list == null)
        {
            return;
        } else
        {
            if(list.m_Descp == null)
            {
                CGame.s_NetComm.sendListBoxDescpReq(s_TypeId, list.m_EventId);
                return;
            }
            return;
        }
    }

    /**
     * Handles touch and keys on the list: confirm opens a menu, back leaves the screen, and tabs,
     * arrow drags and paging follow.
     */
    public static void UpdateStateNone()
    {
        // Hit-tests the four grid rows. Tapping the line that is already selected marks it as
        // chosen, while tapping another line just moves the selection and refreshes.
        int iNum = CGame.GetStateMenuTouchRect(4, SkillListStar_X + 0, SkillListStar_Y, 174, 19);
        if(iNum != -1)
        {
            if(CGame.s_CurLineIndex == iNum)
            {
                CGame.b_touchMenuChoosed = true;
            } else
            {
                CGame.s_CurLineIndex = iNum;
                CGame.s_refreshFlag = 3;
            }
        }
        if(CGame.isKeyPressed(0x30000))
        {
            // Guards against a page index past the last row, which can happen on a partly filled
            // last page.
            if(CGame.GetPageUninId() < s_List.size())
            {
                CList list = (CList)s_List.elementAt(CGame.GetPageUninId());
                if(list != null)
                {
                    if(s_UiType == 0)
                    {
                        s_SelSkill = CSkill.GetSkill(list.m_EventId);
                        if(s_SelSkill == null)
                            return;
                        // Skill 3001 and skills that cannot auto-cast get a 4-entry menu without
                        // the auto-cast entries. Other skills get all 8 entries.
                        if(s_SelSkill.m_Id == 3001 || s_SelSkill.CanotSetAutoCast())
                        {
                            s_Menus = new String[4];
                            s_Menus[0] = CGame.getString(0, 399);
                            s_Menus[1] = CGame.getString(0, 243);
                            s_Menus[2] = CGame.getString(0, 456);
                            s_Menus[3] = CGame.getString(0, 5);
                        } else
                        {
                            s_Menus = new String[8];
                            s_Menus[0] = CGame.getString(0, 399);
                            s_Menus[1] = CGame.getString(0, 243);
                            s_Menus[2] = CGame.getString(0, 400);
                            s_Menus[3] = CGame.getString(0, 401);
                            s_Menus[4] = CGame.getString(0, 402);
                            s_Menus[5] = CGame.getString(0, 456);
                            s_Menus[6] = CGame.getString(0, 462);
                            s_Menus[7] = CGame.getString(0, 5);
                        }
                    }
                    // Types other than 0 must have s_Menus supplied by the caller beforehand.
                    // Otherwise the list stays in state 0 and only logs.
                    if(s_Menus != null)
                        s_State = 1;
                    else
                        Utils.debugNetLog("MENU IS NULL");
                    CGame.nextGuideArrow(0, CGame.s_CurLineIndex);
                    s_MenuIndex = 0;
                }
            }
        } else
	        if(CGame.isKeyPressed(0x40000))
            {
		        // Back closes the screen: rows are cleared and the refresh flag is set to 1 before
		        // gameplay resumes.
		        Clear();
		        CGame.s_refreshFlag = 1;
		        CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
		        CGame.nextGuideArrow(0, -1);
            }
        if(s_UiType == 0)
        {
            // A value other than -1 from UpdateTableBorder counts as a tab choice. Keys 4112 and
            // 8256 then step left or right with wrap-around, so with 3 labels, stepping left from
            // tab 0 gives tab 2.
            int newLable = COMMON.UpdateTableBorder(209, 10, 35, 0, 0, 6, s_SelLable, skillLabel.length, skillLabel, 0x0010);
            if(CGame.isKeyPressed(4112))
            {
                newLable = s_SelLable - 1;
                if(newLable < 0)
                    newLable = skillLabel.length-1;
            } else
            if(CGame.isKeyPressed(8256))
            {
                newLable = s_SelLable + 1;
                if(newLable > skillLabel.length - 1)
                    newLable = 0;
            }
            if(newLable != -1)
            {
                // Picking the tab that is already active returns at once, which also skips the
                // page update and drag checks below for this frame.
                if(s_SelLable == newLable)
                    return;
                s_SelLable = newLable;
                s_List.removeAllElements();
                // Rebuilds the rows from the skill table, keeping skills of the chosen type and
                // leaving out rage skills. Each row has three cells, so Init must have been given
                // three columns or every row is rejected.
                for(int k = 0; k < CSkill.s_Skill.size(); k++)
                {
                    CSkill c_skill = (CSkill)CSkill.s_Skill.elementAt(k);
                    if(c_skill == null || c_skill.IsRageSkill() || c_skill.m_SkillType != s_SelLable)
                        continue;
                    String content[] = {"" + c_skill.m_Icon, "" + c_skill.m_Lv, "" + c_skill.m_Name};
                    AppendContent(content, c_skill.m_Id, c_skill.m_Descp);
                }

                CGame.s_refreshFlag = 3;
                InitPages();
            }
        } else
        if(s_UiType == 2);
        else
        if(s_UiType == 4)
        {
            int newLable = -1;
            if(CGame.isKeyPressed(4112))
            {
                CGame.s_SeleArenaLable--;
                if(CGame.s_SeleArenaLable < 0)
                    CGame.s_SeleArenaLable = CGame.s_ArenaLable.length-1;
                newLable = CGame.s_SeleArenaLable;
            } else
            if(CGame.isKeyPressed(8256))
            {
                CGame.s_SeleArenaLable++;
                if(CGame.s_SeleArenaLable > CGame.s_ArenaLable.length - 1)
                    CGame.s_SeleArenaLable = 0;
                newLable = CGame.s_SeleArenaLable;
            }
            if(newLable != -1)
            {
                CGame.s_SeleArenaLable = newLable;
                // The server is sent the tab index plus 1, so the first tab is requested as 1. The
                // reply is expected to refill the rows, while the local list is left untouched.
                CGame.s_NetComm.sendArenaRequest((byte)(CGame.s_SeleArenaLable + 1));
                CGame.showWait();
                InitPages();
                CGame.s_refreshFlag = 3;
            }
        } else if(s_UiType==5){
            int newLable = COMMON.UpdateTableBorder(209, 10, 35, 0, 0, 6, s_SelLable, sMatridianLabel.length, sMatridianLabel, 0x0010);
            if(CGame.isKeyPressed(4112))
            {
                newLable = s_SelLable - 1;
                if(newLable < 0)
                    newLable = sMatridianLabel.length-1;
            } else if(CGame.isKeyPressed(8256))
            {
                newLable = s_SelLable + 1;
                if(newLable > sMatridianLabel.length - 1)
                    newLable = 0;
            }
            if(newLable != -1)
            {
                if(s_SelLable == newLable)
                    return;
                s_SelLable = newLable;
	            // Asks for the chosen meridian page by offsetting the start index in steps of
	            // 1000. For example, tab 2 requests start + 2000 with mode 1.
	            CGame.s_NetComm.CMD_CS_MERIDIAN_MSG(CGame.s_MeridianStartIndex + s_SelLable * 1000,1);

                CGame.s_refreshFlag = 3;
                InitPages();
            }
        }
        // A drag just above or below the grid writes a synthetic key value into s_KeyPressed
        // before UpdatePagesAction runs, so touch scrolling goes through the key path.
        if(CGame.pointerDragInRect(120, SkillListStar_Y - 20, 16, 20))
            CGame.s_KeyPressed = 0x4004;
        if(CGame.pointerDragInRect(120, SkillListStar_Y + Skill_Window_Item_Height * 4, 16, 20))
            CGame.s_KeyPressed = 0x8100;
        CGame.UpdatePagesAction(false, true, true, false);
    }

    /**
     * Moves the menu index with wrap-around. With 4 entries, key 16384 from index 0 goes to 3, and
     * key 32768 from index 3 goes to 0.
     */
    public static void updateSMenuIndexUD(int iSMenuNum)
    {
        if(CGame.isKeyPressed(16384))
            s_MenuIndex = s_MenuIndex - 1 < 0 ? iSMenuNum - 1 : s_MenuIndex - 1;
        else
        if(CGame.isKeyPressed(32768))
            s_MenuIndex = s_MenuIndex + 1 > iSMenuNum - 1 ? 0 : s_MenuIndex + 1;
    }

    /**
     * A touch on the already-selected entry marks it as chosen. A touch on another entry moves the
     * selection and requests a refresh.
     */
    public static void updateSMenuIndexTouchRect(int iSMenuNum, int iFirstIndex)
    {
        int iSelIndex = CGame.GetInforBorderMenuTouchID(iSMenuNum, iFirstIndex);
        if(iSelIndex != -1)
            if(s_MenuIndex == iSelIndex)
            {
                CGame.b_touchMenuChoosed = true;
            } else
            {
                s_MenuIndex = iSelIndex;
                CGame.s_refreshFlag = 3;
            }
    }

    /**
     * One list row: the event id used for lookups and server requests, one string per column, and
     * an optional description that is fetched when null.
     */
    static class CList
    {
        int m_EventId;
        String m_Content[];
        String m_Descp;

        CList()
        {
        }
    }

}
