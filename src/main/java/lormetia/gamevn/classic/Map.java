/*
 * Drives two map screens: a mini map that scales actor and marker positions from
 * CGame.s_mapWidth/s_mapHeight into a small window, and a scrollable world map used to pick a
 * destination and request a fly to it. The constructor's type sets m_state, and paint and update
 * dispatch on it; the world map also switches on the static world_map_sub_state.
 * init_Map_Coordinate must run first, since it builds the cell rectangles that init_world_map,
 * painting and touch handling index. Each frame, updateWorldMap calls updateKey, which changes the
 * selection or the scroll target END, and then eases the drawn scroll CUR toward that target.
 */
package lormetia.gamevn.classic;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

public class Map implements DATA
{
    /**
     * Set on init and when a key moves the selection; the next updateWorldMap pass turns it into a
     * new centering target and clears it.
     */
    public static boolean needMove=false;
    /**
     * Screen origin of the mini map; the rectangles read from s_sprUi frame 2 are offsets from
     * this point.
     */
    public static short miniMapX,miniMapY;


    /**
     * Side of the player's square on the mini map; paintParticularMapCoordinate flips it between 4
     * and 2 on every call so the marker pulses.
     */
    public static int VIEW_MAP_PLAYER_WH=4;
    public static int VIEW_MAP_NPC_WH=2;
    public static int VIEW_MAP_FRIEND_WH=2;

    /**
     * Values of m_state, chosen by the constructor argument.
     */
    public static final int PARTICULAR_MAP=0;
    public static final int WORLD_MAP=1;
    /**
     * Values of world_map_sub_state; they are separate from m_state even though the numbers
     * overlap, e.g. WORLD_MAP and STATE_AREA_MAP are both 1.
     */
    public static final int STATE_WORLD_MAP=0;
    public static final int STATE_AREA_MAP=1;
    public static final int STATE_WORLD_MAP_JOIN=2;
    public static final int STATE_UNLOAD_WORLD_MAP=3;
    public static final int STATE_ERROR=4;
    public static final int STATE_NO_GOODS=5;
    
    //地图选择坐标,框
    public static final int[][][] AREA_MAP_COORDINATE=new int[][][]
    {
        //地图与大地图id之一致性
        {
            {349,348,4,7,1,10,0,100,1},
            {280,378,4,-1,2,0,1,101,1},
            {201,398,5,33,3,1,2,102,1},
            {129,387,6,32,-1,2,3,103,1},
            {298,299,48,1,5,0,4,104,1},
            {223,271,49,2,6,4,5,105,1},
            {133,270,-1,3,-1,5,6,106,1},
            {343,421,0,8,1,15,7,107,1},
            {321,518,7,9,33,16,8,108,1},
            {359,564,8,-1,34,24,9,109,1},
            {399,320,11,0,0,21,10,313,2},
            {367,256,12,10,-1,17,11,311,2},
            {364,186,48,11,49,19,12,315,2},
            {464,213,19,18,17,20,13,300,2},
            {511,403,21,16,21,37,14,301,2},
            {430,450,21,-1,7,16,15,302,2},
            {489,491,14,24,15,22,16,303,2},
            {436,261,19,-1,11,18,17,304,2},
            {519,258,20,-1,17,46,18,305,2},
            {423,142,-1,17,12,20,19,306,2},
            {476,151,30,18,19,47,20,307,2},
            {470,371,-1,15,0,14,21,308,2},
            {1027,378,38,24,24,23,22,600,2},
            {567,528,37,22,22,44,23,601,2},
            {603,598,16,-1,9,22,24,602,2},
            {482,568,41,28,42,-1,25,700,2},
            {974,437,28,-1,27,-1,26,701,2},
            {976,344,-1,-1,43,26,27,702,2},
            {1037,433,25,26,27,-1,28,703,2},
            {540,91,-1,47,30,31,29,800,2},
            {614,122,-1,20,51,29,30,801,2},
            {598,62,-1,53,29,56,31,802,2},
            {211,523,3,34,-1,33,32,900,2},
            {243,595,2,34,32,8,33,901,2},
            {130,547,33,-1,32,9,34,902,2},
            
            {722,312,54,36,45,39,35,100,0},
            {776,383,35,37,37,42,36,101,0},
            {784,446,45,23,38,36,37,102,0},
            {752,525,46,22,14,37,38,103,0},
            {815,254,40,42,35,40,39,104,0},
            {868,211,56,39,54,41,40,105,0},
            {952,253,57,25,40,-1,41,106,0},
            {685,361,35,43,36,27,42,107,0},
            {667,427,42,44,23,27,43,108,0},
            {573,437,43,-1,22,-1,44,109,0},
            {629,308,47,36,46,35,45,312,2},
            {581,277,47,38,18,45,46,310,2},
            {609,217,53,46,20,54,47,314,2},
            {291,168,50,4,49,12,48,321,2},
            {212,175,52,5,-1,48,49,322,2},
            {328,128,51,48,-1,19,50,323,2},
            {313,83,-1,50,52,30,51,324,2},
            {182,68,-1,49,-1,51,52,325,2},
            {648,165,31,47,47,55,53,316,2},
            {737,218,-1,35,47,40,54,317,2},
            {781,136,56,54,53,-1,55,318,2},
            {822,72,-1,55,31,57,56,319,2},
            {920,61,-1,40,56,-1,57,320,2}
        }
        ,
        {}//结束
    };
    /**
     * One row per cell of AREA_MAP_COORDINATE[0], in the same order: entries 0 to 3 are that
     * cell's rectangle in sprite 20's frame 0, read as x, y, width, height by the painting and
     * touch code, and entry 4 is the row index.
     */
    public static int[][] AREA_MAP_COORDINATE_BY_FRAME;
    /**
     * Labels drawn by paintWorldMap; entry j goes with row j of AREA_MAP_COORDINATE_BY_FRAME, so
     * it must not be longer than that table.
     */
    public static String[] AREA_NAME;
    /**
     * Title text handed to COMMON.paintIngameBG whenever the world map background is rebuilt.
     */
    public static String WORLD_MAPSTR;
    
    //世界地图，传送门点, 与大地图id对应
    public static int[][] WORLD_MAP_ID=new int[][]
    {
        {0,100},{0,101},{0,102},{0,103},{0,104},
        {0,105},{0,106},{0,107},{0,108},{0,109},
        {0,313},{0,311},{0,203},{0,300},{0,301},
        {0,302},{0,303},{0,304},{0,305},{0,306},
        {0,307},{0,308},{0,600},{0,601},{0,602},
        {0,700},{0,701},{0,702},{0,703},{0,800},
        {0,801},{0,802},{0,900},{0,901},{0,902},
        {0,100},{0,101},{0,102},{0,103},{0,104},
        {0,105},{0,106},{0,107},{0,108},{0,109},
        {0,312},{0,310},{0,203},{0,321},{0,322},
        {0,323},{0,324},{0,325},{0,316},{0,317},
        {0,318},{0,319},{0,320},
    };

    /**
     * Scroll offsets of the map image inside the 580x400 viewport: CUR is what is drawn, END is
     * the target CUR eases toward. END is clamped before each easing step, so CUR stays between
     * the negative scroll extent and 0.
     */
    public static int WORLD_MAP_CUR_X=0,WORLD_MAP_CUR_Y=0,WORLD_MAP_END_X=0,WORLD_MAP_END_Y=0;
    /**
     * How much larger the map image is than the visible area; scroll limits are derived from these
     * and the 580x400 viewport.
     */
    public static int WORLD_MAP_WIDTH=0,WORLD_MAP_HEIGHT=0;
    /**
     * Per-frame scroll step, recomputed in updateWorldMap from the remaining distance.
     */
    public static int WORLD_MAP_ROLL_SPEED_X=10,WORLD_MAP_ROLL_SPEED_Y=10;
    /**
     * WORLD_MAP_CUR_SELECTED picks the outer entry of AREA_MAP_COORDINATE (index 0 holds the
     * rows), AREA_MAP_CUR_SELECTED the cell row, and AREA_MAP_MENU_SELECTED the item of the
     * two-entry join menu.
     */
    public static int WORLD_MAP_CUR_SELECTED=0,AREA_MAP_CUR_SELECTED=0,AREA_MAP_MENU_SELECTED=0;
    /**
     * Extra colored markers for the mini map, keyed by MapPoint.getXYHashKey;
     * paintParticularMapCoordinate draws every value in it.
     */
    static Hashtable sMapPointMap;
    static {
        sMapPointMap=new Hashtable();
    }
    /**
     * Which screen this instance shows, PARTICULAR_MAP or WORLD_MAP; the world map sub-state, by
     * contrast, is static and shared by all instances.
     */
    public int m_state = 0;
    /**
     * Created in init_world_map and set to null right after a fly request made from it, when the
     * sub-state moves to STATE_UNLOAD_WORLD_MAP.
     */
    public UiFrame.uiBox Trans_Button;
    public static int s_prev_pos;//用于画布拖动时存储上一个坐标
    /**
     * One of the STATE_ constants; selects the branch in both paintWorldMap methods,
     * updateWorldMap and updateKey.
     */
    public static int world_map_sub_state;
    /**
     * Marker stored in sMapPointMap: a map-space position and a color, scaled onto the mini map
     * the same way actors are.
     */
    static class MapPoint
    {
        int m_x;
        int m_y;
        byte m_show;
        int m_color;
        
        public MapPoint(int x,int y,byte show,int color)
        {
            m_x=x;
            m_y=y;
            m_show=show;
            m_color=color;
        }
        
        /**
         * Key for a coordinate pair; the 'c' separator keeps apart pairs whose digits would
         * otherwise join the same way, e.g. (1,23) gives "1c23" and (12,3) gives "12c3".
         */
        public static String getXYHashKey(int x,int y)
        {
            return Integer.toString(x)+"c"+Integer.toString(y);
        }
    }
    /**
     * Must run before init_world_map or any world-map painting, since those index
     * AREA_MAP_COORDINATE_BY_FRAME.
     */
    public static void init_Map_Coordinate()
    {
        AREA_MAP_COORDINATE_BY_FRAME=new int[AREA_MAP_COORDINATE[0].length][5];
        // WORLD_MAP_ID and AREA_MAP_COORDINATE[0] both have 58 rows, so this loop fills every row;
        // adding a cell means extending both tables.
        for(int i=0;i<WORLD_MAP_ID.length;i++)
        {
            CSpriteMgr.GetSpr(20).GetFrameRect(0, i, AREA_MAP_COORDINATE_BY_FRAME[i], 0);
            AREA_MAP_COORDINATE_BY_FRAME[i][4]=i;
        }
    }
    /**
     * Returns all three selections to their first entries; the scroll position is left as it is.
     */
    public void reset()
    {
        WORLD_MAP_CUR_SELECTED=0;
        AREA_MAP_CUR_SELECTED=0;
        AREA_MAP_MENU_SELECTED=0;
    }
    
    /**
     * Prepares the area sub-state: picks the row for the player's current map, computes the scroll
     * extent, places the view so that row is centered as far as the edges allow, and loads that
     * row's description pages.
     */
    public void init_world_map()
    {
        Trans_Button=new UiFrame.uiBox(205,206);
        // An out-of-range stored id falls back to 1; this id is only the starting selection and is
        // replaced when a row below matches the current map.
        if(CGame.s_WorldMapId>=WORLD_MAP_ID.length)
            CGame.s_WorldMapId=1;
        //若副本id==地图id，cur_seleted标志为前者；若直接与地区id对应，为后者
        AREA_MAP_CUR_SELECTED=(int)CGame.s_WorldMapId;
        // Row columns: 2 to 5 are neighbor rows reached by the four key checks in updateKey (-1
        // for none), 6 equals the row's index and picks its description string, 7 is the map id
        // sent with the fly request, and 8 is the nation, with 2 meaning the map id alone
        // identifies the row. The first matching row wins.
        for(int i=0;i<AREA_MAP_COORDINATE[0].length;i++)
            if(AREA_MAP_COORDINATE[0][i][8]==2)//副本id==地图id
            {if(AREA_MAP_COORDINATE[0][i][7] == CGame.s_MapId)
            {
                AREA_MAP_CUR_SELECTED = i;
                break;
            }}
            else
            {
                // Map id and nation are packed as id<<16|nation and compared in one step. Example:
                // on map 100 as nation 0, rows 0 to 9 carry nation 1 and fail, and row 35 (100, 0)
                // is chosen.
                if(((AREA_MAP_COORDINATE[0][i][7] << 16 | AREA_MAP_COORDINATE[0][i][8])) == ((CGame.s_MapId << 16 | CGame.s_MainChar.m_Nation)))
                {
                    AREA_MAP_CUR_SELECTED = i;
                    break;
                }
            }
        // Scroll extent is the size of sprite 20's frame 0 less 212 and 76.
        WORLD_MAP_WIDTH=CSpriteMgr.GetSpr(20).GetFrameWidth(0)-212;
        WORLD_MAP_HEIGHT=CSpriteMgr.GetSpr(20).GetFrameHeight(0)-76;
        
        // Offset that puts the 40-pixel cell's center at the viewport center (290, 200). Example:
        // cell x 500 gives 290-500-20 = -230.
        int tempX=290-AREA_MAP_COORDINATE_BY_FRAME[AREA_MAP_CUR_SELECTED][0]-20;
        int tempY=200-AREA_MAP_COORDINATE_BY_FRAME[AREA_MAP_CUR_SELECTED][1]-20;

        // Clamp into [580-WIDTH, 0] so nothing outside the image shows. With WIDTH 1000, cell x
        // 900 gives -630, which becomes -420; cell x 100 gives 170, which becomes 0.
        WORLD_MAP_CUR_X=tempX<580-WORLD_MAP_WIDTH?580-WORLD_MAP_WIDTH:tempX;
        WORLD_MAP_CUR_X=WORLD_MAP_CUR_X>0?0:WORLD_MAP_CUR_X;

        WORLD_MAP_CUR_Y=tempY<400-WORLD_MAP_HEIGHT?400-WORLD_MAP_HEIGHT:tempY;
        WORLD_MAP_CUR_Y=WORLD_MAP_CUR_Y>0?0:WORLD_MAP_CUR_Y;
        // The next updateWorldMap pass sets END to the same unclamped target; once END is clamped
        // on the pass after that, it equals CUR, so the view does not slide on opening.
        needMove=true;
        // Description pages for the selected row come from string group 6 at the row's column 6
        // plus one.
        CGame.InitPages(CGame.getString(6, AREA_MAP_COORDINATE[WORLD_MAP_CUR_SELECTED][AREA_MAP_CUR_SELECTED][6] + 1), 170, 10);
    }
    
    /**
     * For WORLD_MAP, this also enters the area sub-state, initializes, and runs one update so that
     * END is set before the first paint.
     */
    public Map(int type)
    {
        changeState(type);
        switch(getState())
        {
        case WORLD_MAP:
            world_map_sub_state = STATE_AREA_MAP;
            init_world_map();
            updateWorldMap();
            break;
        }
    }

    /**
     * Any nonzero s_refreshFlag makes paintWorldMap rebuild the buffered background on its next
     * call.
     */
    public void changeState(int state)
    {
        m_state = state;
        CGame.s_refreshFlag = 3;
    }

    public int getState()
    {
        return m_state;
    }

    public void paint(Graphics g)
    {
        switch(getState())
        {
        case PARTICULAR_MAP:
            paintParticularMap(g);
            paintParticularMapCoordinate(g);
            paintParticularMapName(g);
            break;
        case WORLD_MAP:
            paintWorldMap(g);
            break;
        }
        
    }

    /**
     * Input and scrolling advance only while CGame allows gameplay keys; painting goes on
     * regardless.
     */
    public void update()
    {
        if(CGame.canProcessGameplayKey())
        switch(getState())
        {
        case PARTICULAR_MAP:
            updateParticularMap();
            break;
        case WORLD_MAP:
            updateWorldMap();
            break;
        }
    }

    /**
     * Draws mission icons for NPCs on the mini map. Positions scale as x*W/s_mapWidth, multiplying
     * first to keep integer precision, so s_mapWidth and s_mapHeight must be nonzero. Example: x
     * 500, W 120 and map width 1000 give 60.
     */
    public void paintParticularMap(Graphics g)
    {
        int[] mapWindowClipInfo=new int[4];
        // The rectangle of part 0 of UI frame 2, taken relative to miniMapX/miniMapY, is the mini
        // map window.
        CGame.s_sprUi.GetFrameRect(2, 0, mapWindowClipInfo, 0);
        int miniMapImgClipX=miniMapX+mapWindowClipInfo[0];
        int miniMapImgClipY=miniMapY+mapWindowClipInfo[1];
        int miniMapImgClipW=mapWindowClipInfo[2];
        int miniMapImgClipH=mapWindowClipInfo[3];
        g.setClip(miniMapImgClipX, miniMapImgClipY, miniMapImgClipW, miniMapImgClipH);
        COMMON.paintTranslucence(g, miniMapX + mapWindowClipInfo[0], miniMapY + mapWindowClipInfo[1], mapWindowClipInfo[2], mapWindowClipInfo[3], 50);
        COMMON.paintTranslucence(g, miniMapImgClipX, miniMapImgClipY, miniMapImgClipW, miniMapImgClipH, 50);
        CNpc npc;
        for(int i=0;i<CActor.s_NpcList.size();i++)
        {
            npc=(CNpc)CActor.s_NpcList.elementAt(i);
            if(npc.IsNpc()== true)
            {
                int sprFrame;
                // Only mission states 0, 1, 2 and 4 have an icon; for any other state the continue
                // goes straight to the next NPC.
                switch(npc.m_MissState)
                {
                    case 0:
                        sprFrame=102;
                        break;
                    case 1:
                        sprFrame=101;
                        break;
                    case 2:
                        sprFrame=185;
                        break;
                    case 4:
                        // State 4 paints with palette 1; the palette goes back to 0 after each
                        // icon, so it does not carry over to the next one.
                        CGame.s_sprUi.SetCurrentPalette(1);
                        sprFrame=184;
                        break;
                    default:
                    continue;
                }
                int sptX;
                int sptY;

                // The icon goes 2 pixels left of and 10 above the scaled point, and is then kept
                // inside the window on the left, top and right, with a right overflow pulled back
                // to W-7.
                sptX=(npc.m_pX* miniMapImgClipW/CGame.s_mapWidth)-2;
                sptY=(npc.m_pY* miniMapImgClipH/CGame.s_mapHeight)-10;
                if(sptX<0)
                    sptX=0;
                else if(sptX>miniMapImgClipW)
                    sptX=miniMapImgClipW-7;
                if(sptY<0)
                    sptY=0;
               CGame.s_sprUi.PaintFrame(sprFrame, sptX+miniMapImgClipX, sptY+miniMapImgClipY,0);
               CGame.s_sprUi.SetCurrentPalette(0);
            }
        }
    }
    
    /**
     * Draws dot markers over the mini map in layers: player, NPCs, other players, open doors,
     * monsters, then the stored map points. Later layers paint over earlier ones at the same spot.
     */
    public void paintParticularMapCoordinate(Graphics g)
    {
        int[] mapWindowClipInfo=new int[4];
        CGame.s_sprUi.GetFrameRect(2, 0, mapWindowClipInfo, 0);
        int miniMapImgClipX=miniMapX+mapWindowClipInfo[0];
        int miniMapImgClipY=miniMapY+mapWindowClipInfo[1];
        int miniMapImgClipW=mapWindowClipInfo[2];
        int miniMapImgClipH=mapWindowClipInfo[3];
        g.setClip(miniMapImgClipX, miniMapImgClipY, miniMapImgClipW, miniMapImgClipH);
        g.setColor(0xffff00);
        // The toggle happens on each call, so the square alternates between 4 and 2 pixels every
        // frame; subtracting half the size keeps it centered.
        VIEW_MAP_PLAYER_WH=VIEW_MAP_PLAYER_WH==4?2:4;
        g.fillRect(CGame.s_MainChar.m_pX * miniMapImgClipW / CGame.s_mapWidth + miniMapImgClipX - (VIEW_MAP_PLAYER_WH >> 1), CGame.s_MainChar.m_pY * miniMapImgClipH / CGame.s_mapHeight + miniMapImgClipY - (VIEW_MAP_PLAYER_WH >> 1), VIEW_MAP_PLAYER_WH, VIEW_MAP_PLAYER_WH);
        g.setColor(0x1F88FF);
        CNpc npc;
        for(int i=0;i<CActor.s_NpcList.size();i++)
        {
            npc=(CNpc)CActor.s_NpcList.elementAt(i);
            if(npc==null)
                continue;
            // NPC dots are blue 2x2, except item-collect NPCs and those flagged invisible on the
            // mini map.
            if(!npc.IsItemCollectNpc() && npc.m_invisibleInMiniMap!=1)
            {
                g.fillRect(npc.m_pX* miniMapImgClipW / CGame.s_mapWidth + miniMapImgClipX, npc.m_pY * miniMapImgClipH / CGame.s_mapHeight + miniMapImgClipY, 2, 2);
            }
        }
        CPlayer player;
        for(int i=0;i<CActor.s_PlayerList.size();i++)
        {
            player = (CPlayer)CActor.s_PlayerList.elementAt(i);
            // Hidden players and the one marked m_IsHost are skipped; the color rules below are
            // tried in order, and a player matching none is not drawn.
            if((player!=null)&&(!player.CheckIsHiden())&&!player.m_IsHost)
            {
                if(player.IsTeamMember())
                {
                    // Team members blink: they are drawn on 3 of every 5 ticks, when GameTicks%5
                    // is 0, 1 or 2.
                    if(CGame.GameTicks%5<3)
                    {
                        g.setColor(0x17DC4A);
                        g.fillRect(player.m_pX* miniMapImgClipW / CGame.s_mapWidth + miniMapImgClipX, player.m_pY * miniMapImgClipH / CGame.s_mapHeight + miniMapImgClipY, 2, 2);
                    }
                }
                else if((CGame.IsZoneFlagHas(128) && CActor.CheckTargetIsEnemy(player) )|| CPlayer.CanPkNation(player))
                {
                    // Red when zone flag 128 is set and the player is an enemy, or when
                    // CanPkNation allows it.
                    g.setColor(0xFF0000);
                    g.fillRect(player.m_pX * miniMapImgClipW / CGame.s_mapWidth + miniMapImgClipX, player.m_pY * miniMapImgClipH / CGame.s_mapHeight + miniMapImgClipY, 2, 2);
                }
                else if(CGame.IsZoneFlagHas(256) && !CActor.CheckTargetIsEnemy(player))
                {
                    // Yellow for non-enemies, only when zone flag 256 is set.
                    g.setColor(0xFFFF00);
                    g.fillRect(player.m_pX * miniMapImgClipW / CGame.s_mapWidth + miniMapImgClipX, player.m_pY * miniMapImgClipH / CGame.s_mapHeight + miniMapImgClipY, 2, 2);
                }
            }
        }
        GroundObject tempGroundNpc;
        for(int i=0;i < CGame.s_GroundObjects.size();i++)
        {
            tempGroundNpc = (GroundObject)CGame.s_GroundObjects.elementAt(i);
            // Ground objects of type 4 are cast to CTransDoor; only open doors are marked, the
            // color follows the door type, and the diamond's phase flips every two ticks.
            if(tempGroundNpc != null && tempGroundNpc.m_type == 4)
            {
                CTransDoor transDoor=(CTransDoor)tempGroundNpc;
                if(transDoor.m_IsOpened)
                {
                    if(transDoor.m_DoorType == 1)
                        g.setColor(0xFCB050);
                    else
                        g.setColor(0xFFF0F0);
                    COMMON.PaintDiamond(g, transDoor.m_pX * miniMapImgClipW / CGame.s_mapWidth + miniMapImgClipX, transDoor.m_pY * miniMapImgClipH / CGame.s_mapHeight + miniMapImgClipY,(CGame.GameTicks >> 1)%2);
                }
            }
        }
        
        //怪物
        if((CGame.IsZoneFlagHas(128))||(CGame.IsZoneFlagHas(256))||(CGame.IsZoneFlagHas(1024)))
        {
            // Monsters are drawn only under zone flags 128, 256 or 1024: green for non-enemies
            // when flag 512 is also set, red for enemies under 128 or 1024. Both tests run, but
            // CheckTargetIsEnemy keeps them from both matching.
            CMonster monster;
            for(int i=0;i<CActor.s_MonsterList.size();i++)
            {
                monster=(CMonster)CActor.s_MonsterList.elementAt(i);
                if((monster!=null)&&(!monster.CheckIsHiden())){
                    if((CGame.IsZoneFlagHas(512))&& !CActor.CheckTargetIsEnemy(monster))
                    {
                        g.setColor(0x00FF00);
                         g.fillRect(monster.m_pX * miniMapImgClipW / CGame.s_mapWidth + miniMapImgClipX, monster.m_pY * miniMapImgClipH / CGame.s_mapHeight + miniMapImgClipY, 2, 2);
                    }
                    if((CGame.IsZoneFlagHas(128)||CGame.IsZoneFlagHas(1024))&& CActor.CheckTargetIsEnemy(monster))
                    {
                        g.setColor(0xFF0000);
                        g.fillRect(monster.m_pX * miniMapImgClipW / CGame.s_mapWidth + miniMapImgClipX, monster.m_pY * miniMapImgClipH / CGame.s_mapHeight + miniMapImgClipY, 2, 2);
                    }
            }
            }
        }
        // Hashtable enumeration order is unspecified, so overlapping points may stack in any
        // order.
        if((sMapPointMap!=null)&&!sMapPointMap.isEmpty())
            {
                Enumeration e=sMapPointMap.elements();
                while(e.hasMoreElements())
                {
                    MapPoint point=(MapPoint)e.nextElement();
                    g.setColor(point.m_color);
                    g.fillRect(point.m_x * miniMapImgClipW / CGame.s_mapWidth + miniMapImgClipX, point.m_y * miniMapImgClipH / CGame.s_mapHeight + miniMapImgClipY, 2, 2);
                }
            }
    }
    
    /**
     * Resets the clip to the full 800x480 screen, which the other mini map painters left narrowed,
     * then draws the zone name in the box of part 1 of UI frame 2.
     */
    public void paintParticularMapName(Graphics g)
    {
        g.setClip(0,0,800,480);
        CFont.setBitMapFontTpye(g, 0xfff000,0xFF000000,4);
        String mapName = CGame.s_ZoneName;
        int[] mapNameNationClipInfo=new int[4];
        CGame.s_sprUi.GetFrameRect(2, 1, mapNameNationClipInfo, 0);
        // Under zone flag 4096 the nation name is added in brackets, but only when s_CurNation
        // indexes NATION_NAME; otherwise the plain name is kept and a debug error is logged.
        if(CGame.IsZoneFlagHas(4096))
        {
            if((CGame.s_CurNation>=0)&&(CGame.s_CurNation<StringRes.NATION_NAME.length))
                mapName = "["+StringRes.NATION_NAME[(int)(int)CGame.s_CurNation]+"]"+mapName;
            else
                Utils.debugError(CGame.getNString(664)+(int)CGame.s_CurNation);
        }
        // Width is measured on the bare name, without the ^1 wrappers added to the drawn text.
        COMMON.DrawPageRollRToL(g, "^1"+mapName+"^1", CFont.getStringWidth(mapName),(int)( miniMapX + mapNameNationClipInfo[0]), miniMapY + mapNameNationClipInfo[1],  mapNameNationClipInfo[2], CFont.getStringHight(mapName), false);
    }

    public void updateParticularMap(){}

    /**
     * The area and join sub-states share one drawing path, with the join state adding its menu on
     * top; the error state adds the side panel and a prompt; other sub-states draw nothing.
     */
    public void paintWorldMap(Graphics g)
    {
        switch(world_map_sub_state)
        {
        case STATE_AREA_MAP:
        case STATE_WORLD_MAP_JOIN:
            {
                // The background is drawn into the off-screen buffer only when a refresh is
                // flagged, and the flag is then cleared; the buffer is copied to the screen every
                // frame.
                if (CGame.s_refreshFlag != 0)
                {
                    COMMON.paintIngameBG(CGame.s_gScreenBuffer, true, 4, 5, WORLD_MAPSTR);
                    CGame.s_refreshFlag = 0;
                }
                g.drawImage(CGame.s_imgScreenBuffer, 0,0,0);
                paintWorldMap(g,WORLD_MAP_CUR_X,WORLD_MAP_CUR_Y);
                Trans_Button.paint(g, CGame.getNString(744));
                if (world_map_sub_state == STATE_WORLD_MAP_JOIN)
                    paintMenu(g);
                break;
            }
        case STATE_ERROR:
            {
                if (CGame.s_refreshFlag != 0)
                {
                    COMMON.paintIngameBG(CGame.s_gScreenBuffer, true, 4, -1, WORLD_MAPSTR);
                    // In the error state the side panel is drawn into the buffer along with the
                    // background.
                    paintWorldMapBack(CGame.s_gScreenBuffer, WORLD_MAP_CUR_X, WORLD_MAP_CUR_Y);
                    CGame.s_refreshFlag = 0;
                }
                g.drawImage(CGame.s_imgScreenBuffer, 0, 0, 0);
                paintWorldMap(g,WORLD_MAP_CUR_X,WORLD_MAP_CUR_Y);
                CGame.paintPrompt1(g, CGame.getString(0, 177), errorMsg);
                break;
            }
        }
        
    }
    /**
     * Message shown in the error sub-state; it is set just before that state is entered.
     */
    public static String errorMsg;

    /**
     * Two items: index 0 enters the selected area and index 1 returns to the area view, as handled
     * in updateKey.
     */
    public void paintMenu(Graphics g)
    {
        CGame.paintAspect(g, 25, 240);
        String[] menuItems = {CGame.getNString(665), CGame.getNString(252)};
        COMMON.paintInforBorder(g, CGame.getString(0, 407), menuItems, AREA_MAP_MENU_SELECTED, 270, true, CGame.getNString(239), true);
    }

    /**
     * Input is read first, so this frame's key, drag or tap changes to END and needMove apply
     * before the scroll step.
     */
    public void updateWorldMap()
    {
        updateKey();
        switch(world_map_sub_state)
        {
        case STATE_AREA_MAP:
            {
                // END is clamped to [580-WIDTH, 0] and [400-HEIGHT, 0] before use, so a drag past
                // the edge stops there.
                if(WORLD_MAP_END_X>0)
                    WORLD_MAP_END_X=0;
                else if(WORLD_MAP_END_X-580<-WORLD_MAP_WIDTH)
                    WORLD_MAP_END_X=-(WORLD_MAP_WIDTH-580);
                if(WORLD_MAP_END_Y>0)
                    WORLD_MAP_END_Y=0;
                else if(WORLD_MAP_END_Y-400 <-WORLD_MAP_HEIGHT)
                    WORLD_MAP_END_Y=-(WORLD_MAP_HEIGHT-400);
                // A target set here is not clamped until the next pass, so the easing always runs
                // toward a clamped END.
                if(needMove)
                {
                    WORLD_MAP_END_X=290-AREA_MAP_COORDINATE_BY_FRAME[AREA_MAP_CUR_SELECTED][0]-20;
                    WORLD_MAP_END_Y=200-AREA_MAP_COORDINATE_BY_FRAME[AREA_MAP_CUR_SELECTED][1]-20;
                    needMove=false;
                }
                else
                {
                    // The step is a quarter of the remaining distance, but at least 3 once the
                    // distance drops below 15. Example: distance 100 gives 25, and distance 12
                    // gives 3.
                    WORLD_MAP_ROLL_SPEED_X=Math.abs(WORLD_MAP_CUR_X-WORLD_MAP_END_X)/5<3?3:Math.abs(WORLD_MAP_CUR_X-WORLD_MAP_END_X)/4;
                    WORLD_MAP_ROLL_SPEED_Y=Math.abs(WORLD_MAP_CUR_Y-WORLD_MAP_END_Y)/5<3?3:Math.abs(WORLD_MAP_CUR_Y-WORLD_MAP_END_Y)/4;
                    if(WORLD_MAP_CUR_X>WORLD_MAP_END_X)
                    {
                        WORLD_MAP_CUR_X+=-WORLD_MAP_ROLL_SPEED_X;
                        // An overshoot snaps to END, so CUR never passes the target.
                        if(WORLD_MAP_CUR_X<=WORLD_MAP_END_X)
                            WORLD_MAP_CUR_X=WORLD_MAP_END_X;
                    }
                    else if(WORLD_MAP_CUR_X<WORLD_MAP_END_X)
                    {
                        WORLD_MAP_CUR_X+=WORLD_MAP_ROLL_SPEED_X;
                        if(WORLD_MAP_CUR_X>=WORLD_MAP_END_X)
                            WORLD_MAP_CUR_X=WORLD_MAP_END_X;
                    }
                    else
                        WORLD_MAP_CUR_X=WORLD_MAP_END_X;
                    if(WORLD_MAP_CUR_Y>WORLD_MAP_END_Y)
                    {
                        WORLD_MAP_CUR_Y+=-WORLD_MAP_ROLL_SPEED_Y;
                        if(WORLD_MAP_CUR_Y<=WORLD_MAP_END_Y)
                            WORLD_MAP_CUR_Y=WORLD_MAP_END_Y;
                    }
                    else if(WORLD_MAP_CUR_Y<WORLD_MAP_END_Y)
                    {
                        WORLD_MAP_CUR_Y+=WORLD_MAP_ROLL_SPEED_Y;
                        if(WORLD_MAP_CUR_Y>=WORLD_MAP_END_Y)
                            WORLD_MAP_CUR_Y=WORLD_MAP_END_Y;
                    }
                    else
                        WORLD_MAP_CUR_Y=WORLD_MAP_END_Y;
                }
                break;
            }
        }
    }

    /**
     * Paints the side info panel and the two title bars at fixed screen positions, leaving the
     * clip at the full screen.
     */
    public void paintWorldMapBack(Graphics g,int curX,int curY)
    {
        g.setClip(18,54,580,400);
        g.setClip(0, 0, 800, 480);
        COMMON.paintInforBorder(g, 600, 120, 180, 250,false,"",false);
        COMMON.PaintBarWithTexture(g, 230, 65, 350, 48, CGame.getNString(663));
        COMMON.PaintBarWithTexture(g, 600, 65, 180, 48, CGame.getNString(666));
        
    }

    /**
     * Draws the map image and cell labels clipped to the viewport at (18, 54), 580 by 400, offset
     * by the scroll. Cell rectangles are in image space, so screen position = rect + viewport
     * origin + scroll.
     */
    public void paintWorldMap(Graphics g,int curX,int curY)
    {
        g.setClip(18,54,580,400);
        switch(world_map_sub_state)
        {
        case STATE_AREA_MAP:
        case STATE_WORLD_MAP_JOIN:
            {
                CSpriteMgr.GetSpr(20).PaintFrame(g, 0, curX + 18, curY + 54, 0, 0, 0);
                // The selection border is 52x52 and starts 6 pixels before the 40-pixel cell, so
                // it surrounds the cell by 6 on each side.
                CGame.paintSelectButtonBorder(g, AREA_MAP_COORDINATE_BY_FRAME[AREA_MAP_CUR_SELECTED][0] + 18 - 6 + curX, AREA_MAP_COORDINATE_BY_FRAME[AREA_MAP_CUR_SELECTED][1] + 54 - 6 + curY, 52, 52);
                CFont.setBitMapFontTpye(g, -14937586, -1656263, 4);
                for (int j = 0; j < AREA_NAME.length; j++)
                {
                    // The label anchor sits 20 pixels right of the cell's left edge, the center of
                    // a 40-wide cell; a cell of another width or height shifts it by the
                    // difference from 40. Example: width 50 moves it 10 right.
                    int x = AREA_MAP_COORDINATE_BY_FRAME[j][0] + 18 + WORLD_MAP_CUR_X + 20;
                    int y = AREA_MAP_COORDINATE_BY_FRAME[j][1] + 54 + WORLD_MAP_CUR_Y - 0;
                    x += AREA_MAP_COORDINATE_BY_FRAME[j][2] != 40 ? (AREA_MAP_COORDINATE_BY_FRAME[j][2]) - 40 : 0;
                    y += AREA_MAP_COORDINATE_BY_FRAME[j][3] != 40 ? (AREA_MAP_COORDINATE_BY_FRAME[j][3]) - 40 : 0;
                    CFont.drawString(g,  AREA_NAME[j], x, y,33);
                }
                g.setClip(0, 0, 800, 480);
                break;
            }
        }
        // The page panel with the selected row's description is shown only for outer entry 0.
        g.setClip(0, 0, 800, 480);
        CFont.setBitMapFontTpye(g, 0,-13870883,-1);
        if(WORLD_MAP_CUR_SELECTED==0)
        {
            CGame.PaintPagesState(g,605, 122, true);
            g.setClip(0, 0, 800, 480);
        }
    }
    
        public void updateKey()
    {
        switch(world_map_sub_state)
        {
        case STATE_AREA_MAP:
            {
                // Touch is handled before keys: dragging moves END, and tapping a cell selects it.
                updateMapTouchRect();
                // Fly sequence, repeated for the menu's enter item. Auto-walking and cross-map
                // routing are stopped before any request. A fly request is sent only when the
                // target differs from the current map or is the same map id in the other nation;
                // the duplicate is cleared either way.
                if(Trans_Button.update(620, 400))
                {
                    CGame.s_MainChar.AutoWalking_Stop();
                    CPlayer.s_StartFindPath=false;
                    CGame.endCrossMapRouting();
                    CGame.s_next_ZonePointId=5;
                    // Example: standing on map 100 as nation 0, row 0 (100, 1) sends a request
                    // because its nation differs; on map 315, row 12 (315, 2) sends nothing and
                    // shows message 711.
                    int warMap = AREA_MAP_COORDINATE[WORLD_MAP_CUR_SELECTED][AREA_MAP_CUR_SELECTED][7];
                    int nationId = AREA_MAP_COORDINATE[WORLD_MAP_CUR_SELECTED][AREA_MAP_CUR_SELECTED][8];
                    CGame.s_isFromChangeMap = true;
                    if(CGame.s_MapId!= warMap || (nationId != 2 && nationId != CGame.s_MainChar.m_Nation))
                    {
                        CGame.s_autoFight=false;
                        CGame.s_NetComm.sendFlyMap(warMap,nationId);
                        CGame.showWait(0x03);
                    }
                    else
                        CGame.updateSysMsg(CGame.getNString(711));
                    
                    if(CGame.inDuplicate)
                        CGame.clearDuplicate();
                    
                    // Moves to a sub-state that neither paintWorldMap nor updateKey handles.
                    world_map_sub_state = STATE_UNLOAD_WORLD_MAP;
                    CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
                    Trans_Button=null;
                }
                // Key 196608 or a left soft-key touch opens the join menu; key 262144 or a right
                // soft-key touch returns to gameplay.
                if (CGame.isKeyPressed(196608) || CGame.updateLeftSoftKeyTouchRect())
                {
                    CGame.s_refreshFlag = 1;
                    world_map_sub_state = STATE_WORLD_MAP_JOIN;
                    CGame.b_touchMenuChoosed = false;
                    return;
                }
                else if (CGame.isKeyPressed(262144) || CGame.updateRightSoftKeyTouchRect())
                {
                    CGame.s_refreshFlag = 1;
                    CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
                    return;
                }
                else
                {
                    CGame.UpdatePagesAction(true);
                    boolean isPagerChanged=false;
                    // Each of the four key checks follows one of columns 2 to 5 of the selected
                    // row, and -1 keeps the selection. The checks are not exclusive, so two keys
                    // in one frame chain two moves. Example: from row 0, the first check goes to
                    // row 4.
                    if (CGame.isKeyPressed(16388))
                    {
                        int temp=AREA_MAP_CUR_SELECTED;
                        AREA_MAP_CUR_SELECTED = AREA_MAP_COORDINATE[WORLD_MAP_CUR_SELECTED][AREA_MAP_CUR_SELECTED][2] == -1 ? AREA_MAP_CUR_SELECTED : AREA_MAP_COORDINATE[WORLD_MAP_CUR_SELECTED][AREA_MAP_CUR_SELECTED][2];
                        if(temp!=AREA_MAP_CUR_SELECTED)
                        {isPagerChanged=true;
                            needMove=true;}
                    }
                    if (CGame.isKeyPressed(33024))
                    {
                        int temp=AREA_MAP_CUR_SELECTED;
                        AREA_MAP_CUR_SELECTED = AREA_MAP_COORDINATE[WORLD_MAP_CUR_SELECTED][AREA_MAP_CUR_SELECTED][3] == -1 ? AREA_MAP_CUR_SELECTED : AREA_MAP_COORDINATE[WORLD_MAP_CUR_SELECTED][AREA_MAP_CUR_SELECTED][3];
                        if(temp!=AREA_MAP_CUR_SELECTED)
                        {isPagerChanged=true;
                            needMove=true;}
                    }
                    if (CGame.isKeyPressed(4112))
                    {
                        int temp=AREA_MAP_CUR_SELECTED;
                        AREA_MAP_CUR_SELECTED = AREA_MAP_COORDINATE[WORLD_MAP_CUR_SELECTED][AREA_MAP_CUR_SELECTED][4] == -1 ? AREA_MAP_CUR_SELECTED : AREA_MAP_COORDINATE[WORLD_MAP_CUR_SELECTED][AREA_MAP_CUR_SELECTED][4];
                        if(temp!=AREA_MAP_CUR_SELECTED)
                        {isPagerChanged=true;
                            needMove=true;}
                    }
                    if (CGame.isKeyPressed(8256))
                    {
                        int temp=AREA_MAP_CUR_SELECTED;
                        AREA_MAP_CUR_SELECTED = AREA_MAP_COORDINATE[WORLD_MAP_CUR_SELECTED][AREA_MAP_CUR_SELECTED][5] == -1 ? AREA_MAP_CUR_SELECTED : AREA_MAP_COORDINATE[WORLD_MAP_CUR_SELECTED][AREA_MAP_CUR_SELECTED][5];
                        if(temp!=AREA_MAP_CUR_SELECTED)
                        {isPagerChanged=true;
                            needMove=true;
                        }
                    }
                    // Pages are reloaded only when the selection actually changed.
                    if(isPagerChanged)
                    CGame.InitPages(CGame.getString(6, AREA_MAP_COORDINATE[WORLD_MAP_CUR_SELECTED][AREA_MAP_CUR_SELECTED][6] + 1), 170, 10);
                }
                break;
            }
        case STATE_WORLD_MAP_JOIN:
            {
                // Touching a menu item selects it; touching the item already selected marks it
                // chosen.
                updateKeyTouchRect(2, 0);
                if (CGame.isKeyPressed(196608))
                {
                    CGame.s_refreshFlag = 1;
                    switch (AREA_MAP_MENU_SELECTED)
                    {
                    case 0://on[进入]
                    {
                        // While the guide flag is set, entering is refused and the error sub-state
                        // shows message 710.
                        if(CGame.s_toProcessGuide)
                        {
                            world_map_sub_state = STATE_ERROR;
                            errorMsg = CGame.getNString(710);
                        }
                        else
                        {
                            CGame.s_MainChar.AutoWalking_Stop();
                            CPlayer.s_StartFindPath=false;
                            CGame.endCrossMapRouting();
                            CGame.s_next_ZonePointId=5;
                            int warMap = AREA_MAP_COORDINATE[WORLD_MAP_CUR_SELECTED][AREA_MAP_CUR_SELECTED][7];
                            int nationId = AREA_MAP_COORDINATE[WORLD_MAP_CUR_SELECTED][AREA_MAP_CUR_SELECTED][8];
                            CGame.s_isFromChangeMap = true;
                            if(CGame.s_MapId!= warMap || (nationId != 2 && nationId != CGame.s_MainChar.m_Nation))
                            {
                                    CGame.s_autoFight=false;
                                CGame.s_NetComm.sendFlyMap(warMap,nationId);
                                CGame.showWait(0x03);
                            }
                            else
                                CGame.updateSysMsg(CGame.getNString(711));
                            
                            if(CGame.inDuplicate)
                                CGame.clearDuplicate();
                            
                            world_map_sub_state = STATE_UNLOAD_WORLD_MAP;
                            CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
                            }
                        break;
                    }
                    case 1:
                        world_map_sub_state=STATE_AREA_MAP;
                        break;
                    }
                    CGame.b_touchMenuChoosed = false;
                    return;
                }
                else
                {
                    CGame.updateAspect(20, 240);
                }

                // With two items, keys 16388 and 33024 both just toggle between 0 and 1, wrapping
                // at either end.
                if(CGame.isKeyPressed(16388))
                {
                    if(AREA_MAP_MENU_SELECTED<=0)
                        AREA_MAP_MENU_SELECTED=1;
                    else
                        AREA_MAP_MENU_SELECTED--;
                }
                if(CGame.isKeyPressed(33024))
                {
                    if(AREA_MAP_MENU_SELECTED>=1)
                        AREA_MAP_MENU_SELECTED=0;
                    else
                        AREA_MAP_MENU_SELECTED++;
                }
                break;

            }
         case STATE_ERROR:
            {
                // Key 196608 returns to the area view and reruns init_world_map, which rebuilds
                // the button and recenters on the current map's row.
                if(CGame.isKeyPressed(196608)){
                    CGame.s_refreshFlag = 3;
                    world_map_sub_state=STATE_AREA_MAP;
                    init_world_map();
                }
                break;

            }
        }

        CGame.b_touchMenuChoosed = false;
            }
        /**
         * GetInforBorderMenuTouchID gives -1 when no item is under the touch. A tap on a new item
         * selects it and forces a redraw; a tap on the selected item marks it chosen.
         */
        public void updateKeyTouchRect(int offsetX,int offsetY)
{
    int temp=CGame.GetInforBorderMenuTouchID(offsetX,offsetY);
    if(temp!=-1)
        {
        if(AREA_MAP_MENU_SELECTED==temp)
            CGame.b_touchMenuChoosed=true;
        else
        {
            AREA_MAP_MENU_SELECTED=temp;
            CGame.s_refreshFlag=3;
        }
        }
}
        /**
         * Handles dragging the map, which moves END while CUR follows in updateWorldMap, and
         * tapping cells.
         */
        public void updateMapTouchRect()
{
    //拖动画布
    if(CGame.pointerInRect(18,54,580,400))
    {
        //x in the low 16 bits, y in the high 16 bits
        s_prev_pos=CGame.s_pointerX+(CGame.s_pointerY<<16);
    }
    // A release anywhere on the 864x528 surface ends the drag by storing the -1 marker.
    if(CGame.pointerInRect(CGame.s_ReleasedX,CGame.s_ReleasedY,0,0,864,528))
    {
        s_prev_pos=-1;
    }

    // Adds the pointer's movement since the stored point to END. Example: stored (100, 200),
    // packed as 100+200*65536, and current (130, 190) add 30 to END_X and -10 to END_Y. The
    // packing needs x in 0..65535 and y non-negative.
    if(CGame.pointerInRect(CGame.s_ConsCurrentX,CGame.s_ConsCurrentY,0,0,864,528)&&CGame.s_bPointerDragging&&s_prev_pos!=-1&&s_prev_pos!=CGame.s_ConsCurrentX+(CGame.s_ConsCurrentY<<16))
    {
        WORLD_MAP_END_X+=CGame.s_ConsCurrentX-((int)s_prev_pos&0xffff);
        WORLD_MAP_END_Y+=CGame.s_ConsCurrentY-((int)s_prev_pos>>16);
        s_prev_pos=CGame.s_ConsCurrentX+(CGame.s_ConsCurrentY<<16);
    }
    boolean isPagerChanged=false;
        for(int i=0;i<AREA_MAP_COORDINATE_BY_FRAME.length;i++)
        {
            // A cell counts as tapped when the pointer is in its 40x40 box and inside the
            // viewport. The loop does not stop at a match, so with overlapping boxes the last
            // matching row wins.
            if(CGame.pointerInRect(AREA_MAP_COORDINATE_BY_FRAME[i][0]+18+WORLD_MAP_CUR_X,AREA_MAP_COORDINATE_BY_FRAME[i][1]+54+WORLD_MAP_CUR_Y,40,40)&&CGame.pointerInRect(18,54,580,400))
            {
                if(AREA_MAP_CUR_SELECTED==i)
                {
                    CGame.b_touchMenuChoosed=true;
                }
                else
                {
                    AREA_MAP_CUR_SELECTED=i;
                    // A tap sets END directly to the centered target instead of setting needMove;
                    // updateWorldMap clamps it and scrolls there.
                    WORLD_MAP_END_X=290-AREA_MAP_COORDINATE_BY_FRAME[AREA_MAP_CUR_SELECTED][0]-20;
                        WORLD_MAP_END_Y=200-AREA_MAP_COORDINATE_BY_FRAME[AREA_MAP_CUR_SELECTED][1]-20;
                    CGame.s_refreshFlag=3;
                    isPagerChanged=true;
                }
            }
        }
        if(isPagerChanged)
                    CGame.InitPages(CGame.getString(6, AREA_MAP_COORDINATE[WORLD_MAP_CUR_SELECTED][AREA_MAP_CUR_SELECTED][6] + 1), 170, 10);
}
}
