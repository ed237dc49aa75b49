/*
 * Drives two map screens from one object: a zone mini-map panel with actor, door and point
 * markers, and a scrollable world map of travel areas from which the player can request a flight
 * to another map. The constructor picks the screen through m_state, and paint and update dispatch
 * on it. The world-map screen then runs its own sub-state machine in the static
 * world_map_sub_state: area selection, confirm menu, error prompt and unload. Area rectangles must
 * be copied into AREA_MAP_COORDINATE_BY_FRAME by init_Map_Coordinate before a Map is built in
 * STATE_AREA_MAP. Scrolling keeps a current offset that eases toward a target offset set by keys,
 * taps and drags.
 */
package lormetia.gamevn.mini;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

public class Map implements DATA {
    /**
     * Last pointer position of an active drag, packed as x + (y << 16), or -1 once the pointer is
     * released; updateMapTouchRect turns the change to the next pointer position into a scroll
     * step.
     */
    public static int s_prev_pos;
    /**
     * Screen codes for m_state; STATE_AREA_MAP through STATE_NO_GOODS also appear as
     * world_map_sub_state cases, where STATE_AREA_MAP is area selection and STATE_WORLD_MAP_JOIN
     * is the confirm menu over it.
     */
    public static final int STATE_WORLD_MAP = 0;
    public static final int STATE_AREA_MAP = 1;
    public static final int STATE_WORLD_MAP_JOIN = 2;
    public static final int STATE_UNLOAD_WORLD_MAP = 3;
    public static final int STATE_ERROR = 4;
    public static final int STATE_NO_GOODS = 5;
    /**
     * Indexes into the outer level of AREA_MAP_COORDINATE; only PARTICULAR_MAP (0) holds area
     * rows, and the set at index 1 is empty.
     */
    public static final int WORLD_MAP = 1;
    public static final int PARTICULAR_MAP = 0;
    /**
     * Text shown by the STATE_ERROR prompt; set when a flight is refused because s_toProcessGuide
     * is true.
     */
    public static String errorMsg;
    /**
     * Sub-state of the world-map screen, static so it outlives a single Map instance; updateKey
     * changes it, and paintWorldMap and updateWorldMap dispatch on it.
     */
    public static int world_map_sub_state;
    /**
     * Set when the selection changes by key or on init; the next updateWorldMap turns it into a
     * scroll target centred on the selected area and clears it.
     */
    public static boolean needMove = false;
    /**
     * Side in pixels of the player marker on the mini-map, switched between 4 and 2 on each
     * paintParticularMapCoordinate call.
     */
    public static int VIEW_MAP_PLAYER_WH = 4;
    public static int VIEW_MAP_NPC_WH = 2;
    public static int VIEW_MAP_FRIEND_WH = 2;
    /**
     * Top-left offset of the mini-map panel; added to the rectangles read from s_sprUi frame 2.
     */
    public static short miniMapX;
    public static short miniMapY;

    /**
     * A coloured marker at zone coordinates m_x, m_y; paintParticularMapCoordinate scales it to
     * the panel like the NPCs and fills it with m_color.
     */
    static class MapPoint {
        int m_x;
        int m_y;
        byte m_show;
        int m_color;

        public MapPoint(int x, int y, byte show, int color) {
            this.m_x = x;
            this.m_y = y;
            this.m_show = show;
            this.m_color = color;
        }

        /**
         * Joins the two numbers with "c", so each (x, y) pair gets its own key: (1, 23) gives
         * "1c23" while (12, 3) gives "12c3".
         */
        public static String getXYHashKey(int x, int y) {
            return Integer.toString(x) + "c" + Integer.toString(y);
        }
    }

    // per area: x, y, neighbour indices for the four direction keys (-1: none), description index, map id,
    // nation (2: the map id alone identifies the area)
    public static final int[][][] AREA_MAP_COORDINATE = { {
            { 349, 348, 4, 7, 1, 10, 0, 100, 1 }, { 280, 378, 4, -1, 2, 0, 1, 101, 1 },
            { 201, 398, 5, 33, 3, 1, 2, 102, 1 }, { 129, 387, 6, 32, -1, 2, 3, 103, 1 },
            { 298, 299, 48, 1, 5, 0, 4, 104, 1 }, { 223, 271, 49, 2, 6, 4, 5, 105, 1 },
            { 133, 270, -1, 3, -1, 5, 6, 106, 1 }, { 343, 421, 0, 8, 1, 15, 7, 107, 1 },
            { 321, 518, 7, 9, 33, 16, 8, 108, 1 }, { 359, 564, 8, -1, 34, 24, 9, 109, 1 },
            { 399, 320, 11, 0, 0, 21, 10, 313, 2 }, { 367, 256, 12, 10, -1, 17, 11, 311, 2 },
            { 364, 186, 48, 11, 49, 19, 12, 315, 2 }, { 464, 213, 19, 18, 17, 20, 13, 300, 2 },
            { 511, 403, 21, 16, 21, 37, 14, 301, 2 }, { 430, 450, 21, -1, 7, 16, 15, 302, 2 },
            { 489, 491, 14, 24, 15, 22, 16, 303, 2 }, { 436, 261, 19, -1, 11, 18, 17, 304, 2 },
            { 519, 258, 20, -1, 17, 46, 18, 305, 2 }, { 423, 142, -1, 17, 12, 20, 19, 306, 2 },
            { 476, 151, 30, 18, 19, 47, 20, 307, 2 }, { 470, 371, -1, 15, 0, 14, 21, 308, 2 },
            { 1027, 378, 38, 24, 24, 23, 22, 600, 2 }, { 567, 528, 37, 22, 22, 44, 23, 601, 2 },
            { 603, 598, 16, -1, 9, 22, 24, 602, 2 }, { 482, 568, 41, 28, 42, -1, 25, 700, 2 },
            { 974, 437, 28, -1, 27, -1, 26, 701, 2 }, { 976, 344, -1, -1, 43, 26, 27, 702, 2 },
            { 1037, 433, 25, 26, 27, -1, 28, 703, 2 }, { 540, 91, -1, 47, 30, 31, 29, 800, 2 },
            { 614, 122, -1, 20, 51, 29, 30, 801, 2 }, { 598, 62, -1, 53, 29, 56, 31, 802, 2 },
            { 211, 523, 3, 34, -1, 33, 32, 900, 2 }, { 243, 595, 2, 34, 32, 8, 33, 901, 2 },
            { 130, 547, 33, -1, 32, 9, 34, 902, 2 },
            { 722, 312, 54, 36, 45, 39, 35, 100, 0 }, { 776, 383, 35, 37, 37, 42, 36, 101, 0 },
            { 784, 446, 45, 23, 38, 36, 37, 102, 0 }, { 752, 525, 46, 22, 14, 37, 38, 103, 0 },
            { 815, 254, 40, 42, 35, 40, 39, 104, 0 }, { 868, 211, 56, 39, 54, 41, 40, 105, 0 },
            { 952, 253, 57, 25, 40, -1, 41, 106, 0 }, { 685, 361, 35, 43, 36, 27, 42, 107, 0 },
            { 667, 427, 42, 44, 23, 27, 43, 108, 0 }, { 573, 437, 43, -1, 22, -1, 44, 109, 0 },
            { 629, 308, 47, 36, 46, 35, 45, 312, 2 }, { 581, 277, 47, 38, 18, 45, 46, 310, 2 },
            { 609, 217, 53, 46, 20, 54, 47, 314, 2 }, { 291, 168, 50, 4, 49, 12, 48, 321, 2 },
            { 212, 175, 52, 5, -1, 48, 49, 322, 2 }, { 328, 128, 51, 48, -1, 19, 50, 323, 2 },
            { 313, 83, -1, 50, 52, 30, 51, 324, 2 }, { 182, 68, -1, 49, -1, 51, 52, 325, 2 },
            { 648, 165, 31, 47, 47, 55, 53, 316, 2 }, { 737, 218, -1, 35, 47, 40, 54, 317, 2 },
            { 781, 136, 56, 54, 53, -1, 55, 318, 2 }, { 822, 72, -1, 55, 31, 57, 56, 319, 2 },
            { 920, 61, -1, 40, 56, -1, 57, 320, 2 } }, new int[0][0] };
    /**
     * One row per area: slots 0 to 3 hold the rectangle sprite 20 reports for that area's index in
     * frame 0, read as position (0, 1) and size (2, 3) elsewhere in this class; slot 4 holds the
     * area index.
     */
    public static int[][] AREA_MAP_COORDINATE_BY_FRAME;

    public static void init_Map_Coordinate() {
        // Rows are sized from the area table while the loop runs over WORLD_MAP_ID, so both must
        // keep the same length (58 rows each here).
        AREA_MAP_COORDINATE_BY_FRAME = new int[AREA_MAP_COORDINATE[PARTICULAR_MAP].length][5];
        for (int i = 0; i < WORLD_MAP_ID.length; i++) {
            // GetFrameRect writes four values starting at offset 0 of row i; slot 4 is filled on
            // the next line.
            CSpriteMgr.GetSpr(20).GetFrameRect(0, i, AREA_MAP_COORDINATE_BY_FRAME[i], 0);
            AREA_MAP_COORDINATE_BY_FRAME[i][4] = i;
        }
    }

    /*********************************** WORLD_MAP ***********************************/
    public static int[][] WORLD_MAP_ID = { { 0, 100 }, { 0, 101 }, { 0, 102 }, { 0, 103 }, { 0, 104 },
            { 0, 105 }, { 0, 106 }, { 0, 107 }, { 0, 108 }, { 0, 109 }, { 0, 313 }, { 0, 311 }, { 0, 203 }, { 0, 300 },
            { 0, 301 }, { 0, 302 }, { 0, 303 }, { 0, 304 }, { 0, 305 }, { 0, 306 }, { 0, 307 }, { 0, 308 }, { 0, 600 },
            { 0, 601 }, { 0, 602 }, { 0, 700 }, { 0, 701 }, { 0, 702 }, { 0, 703 }, { 0, 800 }, { 0, 801 }, { 0, 802 },
            { 0, 900 }, { 0, 901 }, { 0, 902 }, { 0, 100 }, { 0, 101 }, { 0, 102 }, { 0, 103 }, { 0, 104 }, { 0, 105 },
            { 0, 106 }, { 0, 107 }, { 0, 108 }, { 0, 109 }, { 0, 312 }, { 0, 310 }, { 0, 203 }, { 0, 321 }, { 0, 322 },
            { 0, 323 }, { 0, 324 }, { 0, 325 }, { 0, 316 }, { 0, 317 }, { 0, 318 }, { 0, 319 }, { 0, 320 } };
    /**
     * Background label passed to paintIngameBG whenever the world-map background is rebuilt.
     */
    public static String WORLD_MAPSTR;
    /**
     * WORLD_MAP_CUR_* is the offset the map image is drawn at this frame and WORLD_MAP_END_* the
     * offset it eases toward; the clamps keep both at or below zero, shifting the image left and
     * up inside the 220x220 window.
     */
    public static int WORLD_MAP_CUR_X = 0;
    public static int WORLD_MAP_CUR_Y = 0;
    public static int WORLD_MAP_END_X = 0;
    public static int WORLD_MAP_END_Y = 0;
    /**
     * Scrollable extent of the world-map image: the size of sprite 20 frame 0 less 158
     * horizontally and 76 vertically, set in init_world_map.
     */
    public static int WORLD_MAP_WIDTH = 0;
    public static int WORLD_MAP_HEIGHT = 0;
    /**
     * Per-frame scroll step, recomputed from the remaining distance on every updateWorldMap call.
     */
    public static int WORLD_MAP_ROLL_SPEED_X = 10;
    public static int WORLD_MAP_ROLL_SPEED_Y = 10;
    /**
     * Index into the outer level of AREA_MAP_COORDINATE; reset leaves it at 0, the populated set,
     * and the description pages are painted only while it is 0.
     */
    public static int WORLD_MAP_CUR_SELECTED = 0;
    /**
     * AREA_MAP_CUR_SELECTED is the highlighted area row; AREA_MAP_MENU_SELECTED is the row of the
     * two-entry confirm menu, 0 to confirm and 1 to cancel.
     */
    public static int AREA_MAP_CUR_SELECTED = 0;
    public static int AREA_MAP_MENU_SELECTED = 0;

    /**
     * Area labels drawn by paintWorldMap and indexed like AREA_MAP_COORDINATE_BY_FRAME, so this
     * array must not be longer than that one.
     */
    public static String[] AREA_NAME;
    /**
     * Extra coloured markers, drawn by paintParticularMapCoordinate after every actor and door
     * marker.
     */
    static Hashtable sMapPointMap = new Hashtable();
    /**
     * Top-level screen of this instance; set it through changeState so that a repaint is requested
     * along with the change.
     */
    public int m_state;

    /**
     * Returns all three selections to their first entries; init_world_map later overwrites the
     * area selection.
     */
    public void reset() {
        WORLD_MAP_CUR_SELECTED = 0;
        AREA_MAP_CUR_SELECTED = 0;
        AREA_MAP_MENU_SELECTED = 0;
    }

    /** 初始化世界地图 */
    public void init_world_map() {
        // An out-of-range world map id falls back to 1 and becomes the default selection, kept
        // only when no row below matches the current map.
        if (CGame.s_WorldMapId >= WORLD_MAP_ID.length) {
            CGame.s_WorldMapId = 1;
        }
        // 初始化选择的地图ID
        AREA_MAP_CUR_SELECTED = CGame.s_WorldMapId;
        // Rows with nation 2 match on map id alone; other rows must match both the map id and the
        // player's nation, which the packed comparison checks at once while nations stay within 0
        // to 65535. For map 100, a nation-1 player lands on row 0 and a nation-0 player on row 35.
        for (int i = 0; i < AREA_MAP_COORDINATE[PARTICULAR_MAP].length; i++) {
            if (AREA_MAP_COORDINATE[PARTICULAR_MAP][i][8] == 2) {
                if (AREA_MAP_COORDINATE[PARTICULAR_MAP][i][7] == CGame.s_MapId) {
                    AREA_MAP_CUR_SELECTED = i;
                    break;
                }
            } else {
                if (((AREA_MAP_COORDINATE[PARTICULAR_MAP][i][7] << 16) | AREA_MAP_COORDINATE[PARTICULAR_MAP][i][8]) == ((CGame.s_MapId << 16) | CGame.s_MainChar.m_Nation)) {
                    AREA_MAP_CUR_SELECTED = i;
                    break;
                }
            }
        }
        WORLD_MAP_WIDTH = CSpriteMgr.GetSpr(20).GetFrameWidth(0) - 158;
        WORLD_MAP_HEIGHT = CSpriteMgr.GetSpr(20).GetFrameHeight(0) - 76;
        // 当前定位
        int posx = 110 - AREA_MAP_COORDINATE_BY_FRAME[AREA_MAP_CUR_SELECTED][0] - 20;
        // The offset centres the selected 40-pixel cell in the 220-pixel window: half the window
        // (110), minus the cell position, minus half the cell (20). A cell at x 349 gives posx
        // -259; the clamps then hold the offset between 220 - WORLD_MAP_WIDTH and 0 so the window
        // stays inside the scrollable extent.
        int posy = 110 - AREA_MAP_COORDINATE_BY_FRAME[AREA_MAP_CUR_SELECTED][1] - 20;

        WORLD_MAP_CUR_X = (posx < 220 - WORLD_MAP_WIDTH) ? (220 - WORLD_MAP_WIDTH) : posx;
        WORLD_MAP_CUR_X = WORLD_MAP_CUR_X > 0 ? 0 : WORLD_MAP_CUR_X;
        WORLD_MAP_CUR_Y = (posy < 220 - WORLD_MAP_HEIGHT) ? (220 - WORLD_MAP_HEIGHT) : posy;
        WORLD_MAP_CUR_Y = WORLD_MAP_CUR_Y > 0 ? 0 : WORLD_MAP_CUR_Y;
        // CUR already sits at the clamped target, and the next updateWorldMap sets END to the same
        // spot, so the map opens without scrolling.
        needMove = true;
        // 设置描述信息
        CGame.InitPages(Utils.ReplaceAllString(Utils.ReplaceAllString(Utils.ReplaceAllString(CGame.getString(6, AREA_MAP_COORDINATE[WORLD_MAP_CUR_SELECTED][AREA_MAP_CUR_SELECTED][6] + 1), "\n\n", "*"), "\n", ""), "*", "\n"), 200, 4);
    }

    /**
     * Only STATE_AREA_MAP needs setup: it enters area selection, centres on the player's current
     * map and runs one update so the scroll target exists before the first paint.
     */
    public Map(int state) {
        changeState(state);
        switch (getState()) {
        case STATE_AREA_MAP:
            world_map_sub_state = STATE_AREA_MAP;
            init_world_map();
            updateWorldMap();
            break;
        case STATE_WORLD_MAP:
            break;
        }

    }

    /**
     * A non-zero s_refreshFlag makes paintWorldMap rebuild its cached background once, and every
     * state change asks for that rebuild.
     */
    public void changeState(int st) {
        m_state = st;
        CGame.s_refreshFlag = 3;
    }

    public int getState() {
        return m_state;
    }

    /**
     * STATE_AREA_MAP paints the scrollable world map; STATE_WORLD_MAP paints the mini-map panel,
     * its markers and then the zone name, each layer over the previous one; the other states paint
     * nothing here.
     */
    public void paint(Graphics g) {
        switch (getState()) {
        case STATE_AREA_MAP:
            paintWorldMap(g);
            break;
        case STATE_WORLD_MAP:
            paintParticularMap(g);
            paintParticularMapCoordinate(g);
            paintParticularMapName(g);
            break;
        case STATE_WORLD_MAP_JOIN:
            break;
        case STATE_UNLOAD_WORLD_MAP:
            break;
        case STATE_ERROR:
        case STATE_NO_GOODS:
            break;
        }
    }

    public void update() {
        // Input and scrolling run only when gameplay keys are allowed; while they are blocked the
        // scroll animation also pauses, because updateWorldMap handles both.
        if (CGame.canProcessGameplayKey()) {
            switch (getState()) {
            case STATE_AREA_MAP:
                updateWorldMap();
                break;
            case STATE_WORLD_MAP:
                updateParticularMap();
                break;
            case STATE_WORLD_MAP_JOIN:
                break;
            case STATE_UNLOAD_WORLD_MAP:
                break;
            case STATE_ERROR:
            case STATE_NO_GOODS:
                break;
            }
        }

    }

    /*********************************** MINI_MAP ***********************************/
    public void paintParticularMap(Graphics g) {
        // The panel rectangle is rectangle 0 of s_sprUi frame 2, shifted by miniMapX/Y; every
        // later draw in this method is clipped to it.
        int[] clip = new int[4];
        CGame.s_sprUi.GetFrameRect(2, 0, clip, 0);
        int _x = miniMapX + clip[0];
        int _y = miniMapY + clip[1];
        int _w = clip[2];
        int _h = clip[3];
        g.setClip(_x, _y, _w, _h);
        COMMON.paintTranslucence(g, miniMapX + clip[0], miniMapY + clip[1], clip[2], clip[3], 50);
        COMMON.paintTranslucence(g, _x, _y, _w, _h, 50);
        /** Paint NPC */
        for (int n = 0; n < CActor.s_NpcList.size(); n++) {
            // Quest icons: m_MissState 0, 1 and 2 pick frames 98, 97 and 181, and state 4 picks
            // frame 180 in palette 1; any other state draws no icon. The palette returns to 0
            // after each icon so the swap affects only that one.
            CNpc npc = (CNpc) CActor.s_NpcList.elementAt(n);
            if (npc.IsNpc()) {
                int frame = 0;
                // 是不是有任务Npc。
                switch (npc.m_MissState) {
                case 0:
                    frame = 98;
                    break;
                case 1: // 可接任务
                    frame = 97;
                    break;
                case 2: // 任务完成
                    frame = 181;
                    break;
                case 4:
                    CGame.s_sprUi.SetCurrentPalette(1);
                    frame = 180;
                    break;
                default:
                    continue;
                }
                // Zone coordinates are scaled to panel pixels by multiplying before dividing, so
                // s_mapWidth and s_mapHeight must be non-zero. With a 1000-wide zone and a
                // 100-wide panel, an NPC at x 500 maps to 50, and the -2 shifts the icon to 48.
                int npcX = (npc.m_pX * _w / CGame.s_mapWidth) - 2;
                int npcY = (npc.m_pY * _h / CGame.s_mapHeight) - 10;
                // Icons are held inside the panel at the left and top; past the right edge they
                // are pulled back to _w - 7. There is no bottom limit, so the clip cuts off
                // anything lower.
                if (npcX < 0) {
                    npcX = 0;
                } else if (npcX > _w) {
                    npcX = _w - 7;
                }
                if (npcY < 0) {
                    npcY = 0;
                }
                CGame.s_sprUi.PaintFrame(frame, npcX + _x, npcY + _y, 0);
                CGame.s_sprUi.SetCurrentPalette(0);
            }
        }

    }

    public void paintParticularMapCoordinate(Graphics g) {
        int[] clip = new int[4];
        CGame.s_sprUi.GetFrameRect(2, 0, clip, 0);
        int _x = miniMapX + clip[0];
        int _y = miniMapY + clip[1];
        int _w = clip[2];
        int _h = clip[3];
        g.setClip(_x, _y, _w, _h);
        // The player position is scaled like the NPCs, and the marker is centred on it by
        // subtracting half its current side.
        int pointX = ((CGame.s_MainChar.m_pX * _w / CGame.s_mapWidth));
        int pointY = ((CGame.s_MainChar.m_pY * _h / CGame.s_mapHeight));
        g.setColor(0xffff00);
        // the player marker blinks by alternating its size every frame
        VIEW_MAP_PLAYER_WH = (VIEW_MAP_PLAYER_WH == 4) ? 2 : 4;
        g.fillRect(_x + pointX - (VIEW_MAP_PLAYER_WH >> 1), _y + pointY - (VIEW_MAP_PLAYER_WH >> 1), VIEW_MAP_PLAYER_WH, VIEW_MAP_PLAYER_WH);
        g.setColor(0x1f88ff);
        /** Paint NPC */
        for (int n = 0; n < CActor.s_NpcList.size(); n++) {
            // Every NPC except item-collect ones and those with m_invisibleInMiniMap == 1 gets a
            // 2x2 blue dot, separate from the quest icons drawn by paintParticularMap.
            CNpc npc = (CNpc) CActor.s_NpcList.elementAt(n);
            if (npc != null && !npc.IsItemCollectNpc() && npc.m_invisibleInMiniMap != 1) {
                g.fillRect(_x + ((npc.m_pX * _w / CGame.s_mapWidth)), _y + ((npc.m_pY * _h / CGame.s_mapHeight)), 2, 2);
            }
        }
        /** 玩家------------------------------- */
        for (int n = 0; n < CActor.s_PlayerList.size(); n++) {
            // The host player is skipped. Team members blink green, shown on 3 of every 5 ticks.
            // Any other player is red if the zone has flag 128 and the player is an enemy, or
            // whenever CanPkNation allows it; yellow if the zone has flag 256 and the player is
            // not an enemy; and otherwise not drawn.
            CPlayer player = (CPlayer) CActor.s_PlayerList.elementAt(n);
            if (player != null && !player.CheckIsHiden()) {
                if (player.m_IsHost) {
                    continue;
                }
                if (player.IsTeamMember()) {
                    if (CGame.GameTicks % 5 < 3) {
                        g.setColor(0x17dc4a);
                        g.fillRect(_x + ((player.m_pX * _w / CGame.s_mapWidth)), _y + ((player.m_pY * _h / CGame.s_mapHeight)), 2, 2);
                    }
                } else if (CGame.IsZoneFlagHas(128) && CActor.CheckTargetIsEnemy(player) || CPlayer.CanPkNation(player)) {
                    g.setColor(0xff0000);
                    g.fillRect(_x + ((player.m_pX * _w / CGame.s_mapWidth)), _y + ((player.m_pY * _h / CGame.s_mapHeight)), 2, 2);
                } else if (CGame.IsZoneFlagHas(256) && !CActor.CheckTargetIsEnemy(player)) {
                    g.setColor(0xffff00);
                    g.fillRect(_x + ((player.m_pX * _w / CGame.s_mapWidth)), _y + ((player.m_pY * _h / CGame.s_mapHeight)), 2, 2);
                }
            }
        }
        for (int o = 0; o < CGame.s_GroundObjects.size(); o++) {
            // Only ground objects of type 4 are cast to CTransDoor. Open doors are drawn as a
            // diamond, orange for door type 1 and pale otherwise, and the diamond's last argument
            // switches between 0 and 1 every two ticks.
            GroundObject gobj = (GroundObject) CGame.s_GroundObjects.elementAt(o);
            if (gobj.m_type == 4) {
                if (gobj != null) {
                    CTransDoor transdoor = (CTransDoor) gobj;
                    if (transdoor.m_IsOpened) {
                        if (transdoor.m_DoorType == 1) {
                            g.setColor(0xfcb050);// 门口颜色
                        } else {
                            g.setColor(0xfff0f0);// 门口颜色
                        }

                        COMMON.PaintDiamond(g, _x + ((transdoor.m_pX * _w / CGame.s_mapWidth)), _y + ((transdoor.m_pY * _h / CGame.s_mapHeight)), ((CGame.GameTicks >> 1) % 2));
                    }
                }

            }
        }
        // Monsters appear only in zones with flag 128, 256 or 1024: green if flag 512 is set and
        // the monster is not an enemy, red if flag 128 or 1024 is set and it is an enemy. Under
        // flag 256 alone, no monster gets a dot.
        if (CGame.IsZoneFlagHas(128) || CGame.IsZoneFlagHas(256) || CGame.IsZoneFlagHas(1024)) {
            for (int i2 = 0; i2 < CActor.s_MonsterList.size(); i2++) {
                CMonster monster = (CMonster) CActor.s_MonsterList.elementAt(i2);
                if (monster != null && !monster.CheckIsHiden()) {
                    if (CGame.IsZoneFlagHas(512) && !CActor.CheckTargetIsEnemy(monster)) {
                        g.setColor(0x00ff00);
                        g.fillRect(_x + ((monster.m_pX * _w / CGame.s_mapWidth)), _y + ((monster.m_pY * _h / CGame.s_mapHeight)), 2, 2);
                    }
                    if ((CGame.IsZoneFlagHas(128) || CGame.IsZoneFlagHas(1024)) && CActor.CheckTargetIsEnemy(monster)) {
                        g.setColor(0xff0000);
                        g.fillRect(_x + ((monster.m_pX * _w / CGame.s_mapWidth)), _y + ((monster.m_pY * _h / CGame.s_mapHeight)), 2, 2);
                    }
                }
            }
        }
        // Extra points are drawn last, on top of every other marker.
        if (sMapPointMap != null && !sMapPointMap.isEmpty()) {
            Enumeration enumeration = sMapPointMap.elements();
            while (enumeration.hasMoreElements()) {
                MapPoint mp = (MapPoint) enumeration.nextElement();
                g.setColor(mp.m_color);
                g.fillRect(_x + ((mp.m_x * _w / CGame.s_mapWidth)), _y + ((mp.m_y * _h / CGame.s_mapHeight)), 2, 2);
            }
        }
    }

    public void paintParticularMapName(Graphics g) {
        // The name goes in rectangle 1 of s_sprUi frame 2, not the panel clip set earlier, so the
        // clip is first reset to the full 240x320 screen.
        g.setClip(0, 0, 240, 320);
        CFont.setBitMapFontTpye(g, 0xFFF000, 0xFF000000, 4);
        String name = CGame.s_ZoneName;
        int[] clip = new int[4];
        CGame.s_sprUi.GetFrameRect(2, 1, clip, 0);
        // Zones with flag 4096 prefix the nation name in brackets; an s_CurNation outside
        // NATION_NAME only logs an error and leaves the plain zone name.
        if (CGame.IsZoneFlagHas(4096)) {
            if (CGame.s_CurNation >= 0 && CGame.s_CurNation < StringRes.NATION_NAME.length) {
                name = '[' + StringRes.NATION_NAME[CGame.s_CurNation] + ']' + name;
            } else {
                Utils.debugError(CGame.getNString(664) + (int) CGame.s_CurNation);
            }
        }
        // Width and height are measured on the bare name, without the "^1" wrappers.
        COMMON.DrawPageRollRToL(g, "^1" + name + "^1", CFont.getStringWidth(name), miniMapX + clip[0], miniMapY + clip[1], clip[2], CFont.getStringHight(name), false);
    }

    public void updateParticularMap() {
    }

    /*********************************** WORLD_MAP ***********************************/
    public void paintWorldMap(Graphics graphics) {
        // The background goes into the off-screen buffer only while s_refreshFlag is non-zero, and
        // the flag is then cleared. Every frame copies the buffer and draws the moving map over
        // it, and the confirm menu is added only in STATE_WORLD_MAP_JOIN.
        switch (world_map_sub_state) {
        case STATE_WORLD_MAP_JOIN:
        case STATE_AREA_MAP:
            if (CGame.s_refreshFlag != 0) {
                COMMON.paintIngameBG(CGame.s_gScreenBuffer, true, 4, 5, WORLD_MAPSTR);
                CGame.s_refreshFlag = 0;
            }
            graphics.drawImage(CGame.s_imgScreenBuffer, 0, 0, 0);
            paintWorldMap(graphics, WORLD_MAP_CUR_X, WORLD_MAP_CUR_Y);
            if (world_map_sub_state == STATE_WORLD_MAP_JOIN) {
                paintMenu(graphics);
            }
            break;
        case STATE_ERROR:
            // The error screen also draws paintWorldMapBack into the cached buffer, then shows
            // errorMsg in a prompt over the map.
            if (CGame.s_refreshFlag != 0) {
                COMMON.paintIngameBG(CGame.s_gScreenBuffer, true, 4, -1, WORLD_MAPSTR);
                paintWorldMapBack(CGame.s_gScreenBuffer, WORLD_MAP_CUR_X, WORLD_MAP_CUR_Y);
                CGame.s_refreshFlag = 0;
            }
            graphics.drawImage(CGame.s_imgScreenBuffer, 0, 0, 0);
            paintWorldMap(graphics, WORLD_MAP_CUR_X, WORLD_MAP_CUR_Y);
            CGame.paintPrompt1(graphics, CGame.getString(0, 177), errorMsg);
            break;
        default:
            break;
        }

    }

    public void paintMenu(Graphics g) {
        // Two entries, selected by AREA_MAP_MENU_SELECTED: 0 confirms the flight and 1 cancels, as
        // updateKey handles them.
        String[] menu = new String[] { CGame.getNString(665), CGame.getNString(252) };
        COMMON.paintInforBorder(g, CGame.getString(0, 407), menu, AREA_MAP_MENU_SELECTED, 170, true, CGame.getNString(239), true);
    }

    public void updateWorldMap() {
        // Input runs first; a target set by touch or drag is clamped in this same call, before the
        // map moves toward it.
        updateKey();
        switch (world_map_sub_state) {
        case STATE_AREA_MAP:
            // END is held between 220 - WORLD_MAP_WIDTH and 0, the range init_world_map gives CUR;
            // the test (END - 220) < -WORLD_MAP_WIDTH is END < 220 - WORLD_MAP_WIDTH rearranged.
            if (WORLD_MAP_END_X > 0) {
                WORLD_MAP_END_X = 0;
            } else if ((WORLD_MAP_END_X - 220) < -WORLD_MAP_WIDTH) {
                WORLD_MAP_END_X = -(WORLD_MAP_WIDTH - 220);
            }
            if (WORLD_MAP_END_Y > 0) {
                WORLD_MAP_END_Y = 0;
            } else if ((WORLD_MAP_END_Y - 220) < -WORLD_MAP_HEIGHT) {
                WORLD_MAP_END_Y = -(WORLD_MAP_HEIGHT - 220);
            }
            // A key-driven selection sets an unclamped centring target here and skips movement for
            // this call; the target is clamped at the start of the next call, before the map steps
            // toward it.
            if (needMove) {
                WORLD_MAP_END_X = 110 - AREA_MAP_COORDINATE_BY_FRAME[AREA_MAP_CUR_SELECTED][0] - 20;
                WORLD_MAP_END_Y = 110 - AREA_MAP_COORDINATE_BY_FRAME[AREA_MAP_CUR_SELECTED][1] - 20;
                needMove = false;
            } else {
                // The step is a quarter of the remaining distance, raised to 3 when a fifth of the
                // distance is under 3. A gap of 100 moves 25 and then 18, and a gap of 10 moves 3.
                // Any overshoot snaps to END, so the map slows near the target and lands on it
                // exactly.
                WORLD_MAP_ROLL_SPEED_X = Math.abs(WORLD_MAP_CUR_X - WORLD_MAP_END_X) / 5 < 3 ? 3 : Math.abs(WORLD_MAP_CUR_X - WORLD_MAP_END_X) / 4;
                WORLD_MAP_ROLL_SPEED_Y = Math.abs(WORLD_MAP_CUR_Y - WORLD_MAP_END_Y) / 5 < 3 ? 3 : Math.abs(WORLD_MAP_CUR_Y - WORLD_MAP_END_Y) / 4;
                if (WORLD_MAP_CUR_X > WORLD_MAP_END_X) {
                    WORLD_MAP_CUR_X += -WORLD_MAP_ROLL_SPEED_X;
                    if (WORLD_MAP_CUR_X <= WORLD_MAP_END_X) {
                        WORLD_MAP_CUR_X = WORLD_MAP_END_X;
                    }
                } else if (WORLD_MAP_CUR_X < WORLD_MAP_END_X) {
                    WORLD_MAP_CUR_X += WORLD_MAP_ROLL_SPEED_X;
                    if (WORLD_MAP_CUR_X >= WORLD_MAP_END_X) {
                        WORLD_MAP_CUR_X = WORLD_MAP_END_X;
                    }
                } else {
                    WORLD_MAP_CUR_X = WORLD_MAP_END_X;
                }
                if (WORLD_MAP_CUR_Y > WORLD_MAP_END_Y) {
                    WORLD_MAP_CUR_Y += -WORLD_MAP_ROLL_SPEED_Y;
                    if (WORLD_MAP_CUR_Y <= WORLD_MAP_END_Y) {
                        WORLD_MAP_CUR_Y = WORLD_MAP_END_Y;
                    }
                } else if (WORLD_MAP_CUR_Y < WORLD_MAP_END_Y) {
                    WORLD_MAP_CUR_Y += WORLD_MAP_ROLL_SPEED_Y;
                    if (WORLD_MAP_CUR_Y >= WORLD_MAP_END_Y) {
                        WORLD_MAP_CUR_Y = WORLD_MAP_END_Y;
                    }
                } else {
                    WORLD_MAP_CUR_Y = WORLD_MAP_END_Y;
                }
            }
            break;
        case STATE_WORLD_MAP_JOIN:
            break;
        case STATE_UNLOAD_WORLD_MAP:
            break;
        case STATE_ERROR:
            break;
        case STATE_NO_GOODS:
            break;
        }
    }

    /**
     * Frame for the error screen: sprite frame 92 at (21, 212) and two 200-wide textured bars at y
     * 50 and 190, labelled with strings 663 and 666.
     */
    public void paintWorldMapBack(Graphics g, int x, int y) {
        // 背景边框
        g.setClip(10, 30, 220, 220);
        g.setClip(0, 0, 240, 320);
        CGame.s_sprUi.PaintFrame(g, 92, 21, 212, 0);
        int area = 200;
        COMMON.PaintBarWithTexture(g, 20, 50, area, 21, CGame.getNString(663));
        COMMON.PaintBarWithTexture(g, 20, 190, area, 21, CGame.getNString(666));
    }

    public void paintWorldMap(Graphics g, int x, int y) {
        // All map drawing is clipped to the 220x220 window at (10, 30). The image and the
        // highlight move with x and y, while the labels read WORLD_MAP_CUR_X/Y directly; both
        // callers pass those same fields.
        g.setClip(10, 30, 220, 220);
        switch (world_map_sub_state) {
        case STATE_AREA_MAP:
        case STATE_WORLD_MAP_JOIN:
            CSpriteMgr.GetSpr(20).PaintFrame(g, 0, x + 10, y + 30, 0, 0, 0);
            // The highlight is 52x52, the 40-pixel cell plus 6 pixels on each side, so it starts 6
            // pixels up and to the left of the cell.
            CGame.paintSelectButtonBorder(g, AREA_MAP_COORDINATE_BY_FRAME[AREA_MAP_CUR_SELECTED][0] + 10 - 6 + x, AREA_MAP_COORDINATE_BY_FRAME[AREA_MAP_CUR_SELECTED][1] + 30 - 6 + y, 52, 52);
            CFont.setBitMapFontTpye(g, 0xff1c120e, 0xffe6ba39, 4);
            for (int k = 0; k < AREA_NAME.length; k++) {
                // A label sits 20 pixels right of the cell's left edge, level with its top; a cell
                // of another size shifts it by the whole difference from 40, so a 60x50 cell moves
                // it 20 right and 10 down.
                int name_x = AREA_MAP_COORDINATE_BY_FRAME[k][0] + 10 + WORLD_MAP_CUR_X + 20;
                int name_y = AREA_MAP_COORDINATE_BY_FRAME[k][1] + 30 + WORLD_MAP_CUR_Y;
                if (AREA_MAP_COORDINATE_BY_FRAME[k][2] != 40) {
                    name_x += AREA_MAP_COORDINATE_BY_FRAME[k][2] - 40;
                }
                if (AREA_MAP_COORDINATE_BY_FRAME[k][3] != 40) {
                    name_y += AREA_MAP_COORDINATE_BY_FRAME[k][3] - 40;
                }
                CFont.drawString(g, AREA_NAME[k], name_x, name_y, 33);
            }
            g.setClip(0, 0, 240, 320);
            break;
        default:
            break;
        }

        g.setClip(0, 0, 240, 320);

        CFont.setBitMapFontTpye(g, 0, 0xff2c58dd, -1);
        // The area description pages built by InitPages are painted below the window at (20, 254),
        // only while WORLD_MAP_CUR_SELECTED is 0.
        if (WORLD_MAP_CUR_SELECTED == 0) {
            CGame.PaintPagesState(g, 20, 254, true);
            g.setClip(0, 0, 240, 320);
        }
    }

    public void updateKey() {
        switch (world_map_sub_state) {
        case STATE_AREA_MAP:
            // Touch is handled first, so a drag or tap has already updated the target and the
            // selection before keys are read.
            updateMapTouchRect();
            // Mask 196608 or the left soft-key touch opens the confirm menu over the map; mask
            // 262144 or the right soft-key touch returns straight to gameplay. Both return before
            // the neighbour keys are read.
            if (CGame.isKeyPressed(196608) || CGame.updateLeftSoftKeyTouchRect()) {
                CGame.s_refreshFlag = 1;
                world_map_sub_state = STATE_WORLD_MAP_JOIN;
                CGame.b_touchMenuChoosed = false;
                return;
            } else if (CGame.isKeyPressed(262144) || CGame.updateRightSoftKeyTouchRect()) {
                CGame.s_refreshFlag = 1;
                CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
                return;
            }
            CGame.UpdatePagesAction(true);
            boolean needRepaint = false;
            // Each mask follows one neighbour column of the selected row: 16388 column 2, 33024
            // column 3, 4112 column 4, 8256 column 5, with -1 keeping the selection. From area 0
            // they lead to 4, 7, 1 and 10. The checks run in sequence, so two keys in one call
            // chain through the new selection.
            if (CGame.isKeyPressed(16388)) {
                int tmpcur = AREA_MAP_CUR_SELECTED;
                AREA_MAP_CUR_SELECTED = (AREA_MAP_COORDINATE[WORLD_MAP_CUR_SELECTED][AREA_MAP_CUR_SELECTED][2] == -1 ? AREA_MAP_CUR_SELECTED : AREA_MAP_COORDINATE[WORLD_MAP_CUR_SELECTED][AREA_MAP_CUR_SELECTED][2]);
                if (tmpcur != AREA_MAP_CUR_SELECTED) {
                    needMove = true;
                    needRepaint = true;
                }
            }
            if (CGame.isKeyPressed(33024)) {
                int tmpcur = AREA_MAP_CUR_SELECTED;
                AREA_MAP_CUR_SELECTED = (AREA_MAP_COORDINATE[WORLD_MAP_CUR_SELECTED][AREA_MAP_CUR_SELECTED][3] == -1 ? AREA_MAP_CUR_SELECTED : AREA_MAP_COORDINATE[WORLD_MAP_CUR_SELECTED][AREA_MAP_CUR_SELECTED][3]);
                if (tmpcur != AREA_MAP_CUR_SELECTED) {
                    needMove = true;
                    needRepaint = true;
                }
            }
            if (CGame.isKeyPressed(4112)) {
                int tmpcur = AREA_MAP_CUR_SELECTED;
                AREA_MAP_CUR_SELECTED = (AREA_MAP_COORDINATE[WORLD_MAP_CUR_SELECTED][AREA_MAP_CUR_SELECTED][4] == -1 ? AREA_MAP_CUR_SELECTED : AREA_MAP_COORDINATE[WORLD_MAP_CUR_SELECTED][AREA_MAP_CUR_SELECTED][4]);
                if (tmpcur != AREA_MAP_CUR_SELECTED) {
                    needMove = true;
                    needRepaint = true;
                }
            }
            if (CGame.isKeyPressed(8256)) {
                int tmpcur = AREA_MAP_CUR_SELECTED;
                AREA_MAP_CUR_SELECTED = (AREA_MAP_COORDINATE[WORLD_MAP_CUR_SELECTED][AREA_MAP_CUR_SELECTED][5] == -1 ? AREA_MAP_CUR_SELECTED : AREA_MAP_COORDINATE[WORLD_MAP_CUR_SELECTED][AREA_MAP_CUR_SELECTED][5]);
                if (tmpcur != AREA_MAP_CUR_SELECTED) {
                    needMove = true;
                    needRepaint = true;
                }
            }
            // Any selection change rebuilds the description pages from string table 6, at the
            // row's description index plus 1.
            if (needRepaint) {
                // Double line breaks become "*", single ones are removed, and "*" then turns back
                // into a line break, so "a\nb\n\nc" becomes "ab\nc"; a literal "*" in the text
                // also becomes a break.
                CGame.InitPages(Utils.ReplaceAllString(Utils.ReplaceAllString(Utils.ReplaceAllString(CGame.getString(6, AREA_MAP_COORDINATE[WORLD_MAP_CUR_SELECTED][AREA_MAP_CUR_SELECTED][6] + 1), "\n\n", "*"), "\n", ""), "*", "\n"), 200, 4);
            }
            break;
        case STATE_WORLD_MAP_JOIN:
            // Touch can move the menu highlight, or set b_touchMenuChoosed on a second tap of the
            // same row.
            updateKeyTouchRect(2, 0);
            if (CGame.isKeyPressed(196608)) {
                CGame.s_refreshFlag = 1;
                // Cancel returns to area selection. Confirm is refused with errorMsg while
                // s_toProcessGuide is true; otherwise it stops walking and routing before the
                // flight request.
                switch (AREA_MAP_MENU_SELECTED) {
                case 1: // 取消
                    world_map_sub_state = STATE_AREA_MAP;
                    break;
                case 0: // 确定
                    if (CGame.s_toProcessGuide) {
                        world_map_sub_state = STATE_ERROR;
                        errorMsg = CGame.getNString(710);
                    } else {
                        CGame.s_MainChar.AutoWalking_Stop();
                        CPlayer.s_StartFindPath = false;
                        CGame.endCrossMapRouting();// 结束自动寻路状态
                        CGame.s_next_ZonePointId = 5;

                        int nextMapId = AREA_MAP_COORDINATE[WORLD_MAP_CUR_SELECTED][AREA_MAP_CUR_SELECTED][7];

                        int nation = AREA_MAP_COORDINATE[WORLD_MAP_CUR_SELECTED][AREA_MAP_CUR_SELECTED][8];

                        CGame.s_isFromChangeMap = true;
                        // A fly request goes out for a different map, or for the same map id in
                        // the other nation; choosing the current map just shows a system message.
                        // Both paths leave for gameplay.
                        if (CGame.s_MapId != nextMapId || (nation != 2 && nation != CGame.s_MainChar.m_Nation)) {
                            // Rows with nation 2 fly only when the map id differs; for other rows
                            // a different nation also sends a request. A nation-1 player on map
                            // 100 who picks row 35 (map 100, nation 0) therefore flies.
                            CGame.s_autoFight = false;
                            CGame.s_NetComm.sendFlyMap(nextMapId, nation);
                            CGame.showWait(3);
                        } else {
                            CGame.updateSysMsg(CGame.getNString(711));
                        }
                        // On both paths any duplicate is cleared and the screen moves to
                        // STATE_UNLOAD_WORLD_MAP as control returns to gameplay.
                        if (CGame.inDuplicate) {
                            CGame.clearDuplicate();
                        }
                        world_map_sub_state = STATE_UNLOAD_WORLD_MAP;
                        CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
                    }
                    break;
                } // end switch
                CGame.b_touchMenuChoosed = false;
                return;
            } else if (CGame.isKeyPressed(16388)) {
                // Both masks wrap within the two entries: 16388 steps back from 0 to 1, and 33024
                // steps forward from 1 to 0. The highlight is not reset on entering the menu, so
                // it keeps its last value until reset is called.
                if (AREA_MAP_MENU_SELECTED <= 0) {
                    AREA_MAP_MENU_SELECTED = 1;
                } else {
                    AREA_MAP_MENU_SELECTED--;
                }
            }
            if (CGame.isKeyPressed(33024)) {
                if (AREA_MAP_MENU_SELECTED >= 1) {
                    AREA_MAP_MENU_SELECTED = 0;
                } else {
                    AREA_MAP_MENU_SELECTED++;
                }
            }
            break;
        case STATE_UNLOAD_WORLD_MAP:
            break;
        case STATE_ERROR:
            // Dismissing the error re-runs init_world_map, which selects and centres the player's
            // current map again rather than the refused choice.
            if (CGame.isKeyPressed(196608)) {
                CGame.s_refreshFlag = 3;
                world_map_sub_state = STATE_AREA_MAP;
                init_world_map();
            }
            break;
        case STATE_NO_GOODS:
            break;
        }
        // Clears the touch-choice flag on every path that reaches this line; of the early returns
        // above, all clear it themselves except the one that leaves for gameplay.
        CGame.b_touchMenuChoosed = false;
    }

    /**********************************
     * Key Rect Update ...
     ***************************************/
    public void updateKeyTouchRect(int c, int y) {
        // GetInforBorderMenuTouchID returns -1 when no row is touched. A tap on the highlighted
        // row counts as a choice; a tap on another row only moves the highlight and forces a
        // repaint.
        int ret = CGame.GetInforBorderMenuTouchID(c, y);
        if (ret != -1) {
            if (AREA_MAP_MENU_SELECTED == ret) {
                CGame.b_touchMenuChoosed = true;
            } else {
                AREA_MAP_MENU_SELECTED = ret;
                CGame.s_refreshFlag = 3;
            }
        }
    }

    public void updateMapTouchRect() {
        // pointer position is packed as x + (y << 16)
        if (CGame.pointerInRect(10, 30, 220, 220)) {
            // A press inside the map window records its position, packed so that (100, 80) becomes
            // 100 + 80 * 65536.
            s_prev_pos = CGame.s_pointerX + (CGame.s_pointerY << 16);
        }
        // Any release inside the 264x360 area ends the drag by clearing s_prev_pos.
        if (CGame.pointerInRect(CGame.s_ReleasedX, CGame.s_ReleasedY, 0, 0, 264, 360)) {
            s_prev_pos = -1;
        }
        // While dragging, the target moves by the pointer's change since the last sample: x
        // unpacks with & 0xffff and y with >> 16. Moving from (100, 80) to (110, 75) adds 10 to
        // END_X and -5 to END_Y. The packing holds only for coordinates from 0 to 65535.
        if (CGame.pointerInRect(CGame.s_ConsCurrentX, CGame.s_ConsCurrentY, 0, 0, 264, 360) && CGame.s_bPointerDragging && (s_prev_pos != -1) && (s_prev_pos != CGame.s_ConsCurrentX + (CGame.s_ConsCurrentY << 16))) {
            WORLD_MAP_END_X += CGame.s_ConsCurrentX - (s_prev_pos & 0xffff);
            WORLD_MAP_END_Y += CGame.s_ConsCurrentY - (s_prev_pos >> 16);
            s_prev_pos = CGame.s_ConsCurrentX + (CGame.s_ConsCurrentY << 16);
        }
        boolean repaint = false;
        // Each area gets a fixed 40x40 tap cell, shifted by the current offset, and taps count
        // only inside the window; if cells overlap, the highest matching index ends up selected. A
        // new selection sets END directly instead of needMove, so updateWorldMap clamps it and
        // starts scrolling in the same call.
        for (int i = 0; i < AREA_MAP_COORDINATE_BY_FRAME.length; i++) {
            if (CGame.pointerInRect(AREA_MAP_COORDINATE_BY_FRAME[i][0] + 10 + WORLD_MAP_CUR_X, AREA_MAP_COORDINATE_BY_FRAME[i][1] + 30 + WORLD_MAP_CUR_Y, 40, 40) && CGame.pointerInRect(10, 30, 220, 220)) {
                if (AREA_MAP_CUR_SELECTED == i) {
                    CGame.b_touchMenuChoosed = true;
                } else {
                    AREA_MAP_CUR_SELECTED = i;
                    WORLD_MAP_END_X = 110 - AREA_MAP_COORDINATE_BY_FRAME[AREA_MAP_CUR_SELECTED][0] - 20;
                    WORLD_MAP_END_Y = 110 - AREA_MAP_COORDINATE_BY_FRAME[AREA_MAP_CUR_SELECTED][1] - 20;
                    CGame.s_refreshFlag = 3;
                    repaint = true;
                }
            }
        }
        // The description pages are rebuilt once, after the loop, with the same text cleanup used
        // for key selection.
        if (repaint) {
            CGame.InitPages(Utils.ReplaceAllString(Utils.ReplaceAllString(Utils.ReplaceAllString(CGame.getString(6, AREA_MAP_COORDINATE[WORLD_MAP_CUR_SELECTED][AREA_MAP_CUR_SELECTED][6] + 1), "\n\n", "*"), "\n", ""), "*", "\n"), 200, 4);
        }
    }

}
