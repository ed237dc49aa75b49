/*
 * Runs the loading screen shown before entering a map as a step machine: init resets input,
 * refresh and tip state and picks the first step, then each update call performs one stage and
 * advances step. The stages load the map, parse the scene's sprite list, load ground-object
 * sprites in five slices, run the sprite manager's commands over three steps, collect garbage,
 * request actors from the server and wait for s_EnterOk. The final stage switches game state and
 * sends settings. CGame.sLoadIndex carries progress between slices, and paint turns step into a
 * progress bar frame.
 */
package lormetia.gamevn.mini;

import javax.microedition.lcdui.Graphics;

//进入信息初始化类
public class GameServer {

    public static final byte MD5_LENGTH = 32;

    static byte[] curMapData;

    public int m_accountId;
    public int m_charId;
    boolean m_isSend = false;

    public boolean m_connectServer = true; // 是否需要连接Server

    //加载资源阶段
    public static final int
            STEP_LOADMAP = 0,
            STEP_PARSE_SPR = 1,
            STEP_GROUND_OBJ_SPR = 2,
            STEP_GROUND_OBJ_SPR_LOAD1 = 3,
            STEP_GROUND_OBJ_SPR_LOAD2 = 4,
            STEP_GROUND_OBJ_SPR_LOAD3 = 5,
            STEP_GROUND_OBJ_SPR_LOAD4 = 6,
            STEP_ACTOR = 7,
            STEP_MONS_SPR = 8,
            STEP_MODULEMAP = 9,
            STEP_GC = 10,
            STEP_NET_SEND = 11,
            STEP_NET_CONFIRM = 12,
            STEP_END = 13,
            ZONE_SPR_START = 84,
            ZONE_SPR_END = 287,
            STEP_MAX = 14;

    /**
     * Current loading stage, one of the STEP_ constants; paintLoadingBar also scales the bar by
     * it, so it must stay within 0..STEP_END.
     */
    public int step = 0;

    public boolean loadover = false;

    public int loading_X = 0;

    /**
     * Creates the shared NetComm only if none exists, so repeated loading screens reuse one
     * object, then frees the screen buffer and pauses 100 ms after requesting collection; an
     * interrupt during the pause is reported through CGame.updateException and construction still
     * completes.
     */
    public GameServer() {
        // 创建并连接Server-IO
        if (CGame.s_NetComm == null) {
            CGame.s_NetComm = new NetComm();
        }
        CGame.freeScreenBuffer();
        System.gc();
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            String reason = "GameServer中" + "GameServer()函数有异常";
            CGame.updateException(reason, e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Clears s_EnterOk before sending so STEP_NET_CONFIRM waits for a confirmation of this
     * request; with no NetComm nothing is sent and the flag stays false.
     */
    public void startLoadActor() {
        s_EnterOk = false;
        if (CGame.s_NetComm != null) {
            CGame.s_NetComm.sendInitActors();
        }
    }

    static final boolean loadResOnNetwork = false;//is load res on network

    /**
     * 加载信息初始化
     */
    public void init() {
        Sound.StopSounds(); // 先停止原来游戏里的音乐

        // 释放对话动画缓存
        CSpriteMgr.ClearPool();
        CSpriteMgr.FreeSpr(8);

        // The first step is STEP_LOADMAP plus STEP_PARSE_SPR when sNoLoadMapRes is set, so update
        // then starts at 1 and never calls CGame.LoadMap.
        loadover = false;

        //step-if sNoLoadMapRes is true skip loading map res .
        step = STEP_LOADMAP + ((sNoLoadMapRes) ? STEP_PARSE_SPR : 0);
        CPlayer.s_StartFindPath = false;
        CGame.key_resetKey();
        CGame.s_refreshFlag = 3;
        // Tip index read by paintLoadingBorder; values 46 to 48 also pick an item icon there.
        s_TipId = CGame.RAND(1, 78);

        SetNbChars();
    }

    public static boolean sNoLoadMapRes = false;


    /**
     * update only reads this flag; STEP_NET_CONFIRM stays put until it becomes true.
     */
    public static boolean s_EnterOk = false;

    public static boolean needInfo = false;

    /**
     * 加载逻辑
     */
    public void update() {
        try {
            switch (step) {
                //load map files
                case STEP_LOADMAP: {
                    CGame.LoadMap();
                }
                step++;
                break;
                case STEP_PARSE_SPR: {
                    CSpriteMgr.CMD_INIT();
                    CGame.ParseSprUsedInScence();
                    CSpriteMgr.CMD_SET(CGame.usedSprInZone);

                    // Resets the shared index that the five ground-object slices advance through.
                    CGame.sLoadIndex = 0;
                    // Free Sprites
                    CSpriteMgr.CMD_FREE_SEG(ZONE_SPR_START, ZONE_SPR_END);
                }
                step++;
                break;
                case STEP_GROUND_OBJ_SPR: {
                    CGame.Pack_Open("/4");
                    // The loop counter and CGame.sLoadIndex rise together, so each slice resumes
                    // where the last ended and stops at a multiple of length/5; with 23 entries
                    // the slices end at 4, 8, 12 and 16 and LOAD4 loads the last 7. The pack
                    // opened here stays open across all slices.
                    for (int i = CGame.sLoadIndex; i < (CGame.s_spr_ListinScence.length / 5); i++) {
                        CSpriteMgr.LoadSpr(CGame.s_spr_ListinScence[CGame.sLoadIndex]);
                        CGame.BuildSpriteModuleCache(CGame.s_spr_ListinScence[CGame.sLoadIndex]);
                        CGame.sLoadIndex++;
                    }
                    step++;
                }
                break;
                case STEP_GROUND_OBJ_SPR_LOAD1: {
                    for (int i = CGame.sLoadIndex; i < 2 * (CGame.s_spr_ListinScence.length / 5); i++) {
                        CSpriteMgr.LoadSpr(CGame.s_spr_ListinScence[CGame.sLoadIndex]);
                        CGame.BuildSpriteModuleCache(CGame.s_spr_ListinScence[CGame.sLoadIndex]);
                        CGame.sLoadIndex++;
                    }
                    step++;
                }
                break;
                case STEP_GROUND_OBJ_SPR_LOAD2: {
                    for (int i = CGame.sLoadIndex; i < 3 * (CGame.s_spr_ListinScence.length / 5); i++) {
                        CSpriteMgr.LoadSpr(CGame.s_spr_ListinScence[CGame.sLoadIndex]);
                        CGame.BuildSpriteModuleCache(CGame.s_spr_ListinScence[CGame.sLoadIndex]);
                        CGame.sLoadIndex++;
                    }
                    step++;
                }
                break;
                case STEP_GROUND_OBJ_SPR_LOAD3: {
                    for (int i = CGame.sLoadIndex; i < 4 * (CGame.s_spr_ListinScence.length / 5); i++) {
                        CSpriteMgr.LoadSpr(CGame.s_spr_ListinScence[CGame.sLoadIndex]);
                        CGame.BuildSpriteModuleCache(CGame.s_spr_ListinScence[CGame.sLoadIndex]);
                        CGame.sLoadIndex++;
                    }
                    step++;
                }
                break;
                case STEP_GROUND_OBJ_SPR_LOAD4: {
                    for (int i = CGame.sLoadIndex; i < CGame.s_spr_ListinScence.length; i++) {
                        CSpriteMgr.LoadSpr(CGame.s_spr_ListinScence[CGame.sLoadIndex]);
                        CGame.BuildSpriteModuleCache(CGame.s_spr_ListinScence[CGame.sLoadIndex]);
                        CGame.sLoadIndex++;
                    }
                    // Reset so the command steps below start from the first sprite command.
                    CGame.sLoadIndex = 0;
                    step++;
                    // Closed only after the last slice, since every slice reads from the pack
                    // opened in STEP_GROUND_OBJ_SPR.
                    CGame.Pack_Close();
                }
                break;
                case STEP_ACTOR: {
                    // STEP_ACTOR and STEP_MONS_SPR each run CMD_LEN()/2 commands from sLoadIndex
                    // and STEP_MODULEMAP runs whatever remains; with 7 commands that is 3, 3 and
                    // 1, so an odd remainder is not lost.
                    for (int i = 0; i < (CSpriteMgr.CMD_LEN() / 2); i++) {
                        CSpriteMgr.DO_CMD(false, CGame.sLoadIndex++);
                    }
                    step++;
                }
                break;
                case STEP_MONS_SPR: {
                    for (int i = 0; i < (CSpriteMgr.CMD_LEN() / 2); i++) {
                        CSpriteMgr.DO_CMD(false, CGame.sLoadIndex++);
                    }
                    step++;
                }
                break;
                case STEP_MODULEMAP: {
                    for (; CGame.sLoadIndex < (CSpriteMgr.CMD_LEN()); ) {
                        // 初始化Sprite
                        CSpriteMgr.DO_CMD(false, CGame.sLoadIndex++);
                    }
                    CGame.CreateActorList();
                    step++;
                }
                break;
                case STEP_GC: {
                    CGame.Gc();
                    // Blocks the calling thread for a full second during this update.
                    Thread.sleep(1000);
                    step++;
                }
                break;
                case STEP_NET_SEND: {
                    // 发送服务器请求地图角色信息
                    startLoadActor();
                    step++;
                }
                break;
                case STEP_NET_CONFIRM: {
                    // Progress halts here until s_EnterOk turns true; update itself never sets it.
                    if (s_EnterOk) { // 确认进入《有可能一直卡在这里》
                        step++;
                    }
                }
                break;
                // step is not advanced past STEP_END, the divisor in paintLoadingBar, so the bar
                // stays on its last frame.
                case STEP_END: {
                    CGame.s_ShowBattleScoreInLoading = false;
                    CGame.initGuide();
                    // 刷新状态
                    CGame.s_refreshFlag = 3;
                    CGame.unloadMainMenuRes();
                    curMapData = null;
                    CGame.SWITCH_STATE(22);
                    CGame.updateCrossMapRouting();
                    s_NbChar1 = null;
                    s_NbChar2 = null;
                    if (CGame.s_toChangeMapRes) {
                    }
                    CMainMenu.s_needSendRms = true;
                    CGame.s_NetComm.SendPhoneSetting();
                    CGame.s_NetComm.SendChatSetting();
                    CGame.s_NetComm.SendBaseConfig();
                }
                break;
                default:
                    break;
            }
        } catch (Exception e) {
            // A failing stage is logged with its step and step is not advanced, so the next update
            // retries it; loading slices resume from the current sLoadIndex.
            Utils.debugError("loadErr at" + step + " " + e.toString());
        }
    }

    public static boolean s_CharEntered = false;

    public static CPlayer s_NbChar1, s_NbChar2;

    public static void SetNbChars() {
    }

    public static int s_TipId;

    public static boolean npcLoaded = false;

    public static void PaintNbChars(Graphics g) {
    }

    public void paint(Graphics g) {
        COMMON.paintIngameBG_Image(g, true);

        paintLoadingBorder(g);
        int loadingBarY = 213;

        paintLoadingBar(g, loadingBarY);
    }

    public void paintLoadingBorder(Graphics g) {
        CFont.setBitMapFontTpye(g, -4426732, -13032703, 4);

        // The tip is a fixed prefix string followed by tooltip entry s_TipId, wrapped to 146
        // pixels and drawn from (47, 50).
        String tip = CGame.getNString(608) + CGame.getString(4,//TOOLTIP=4

                (s_TipId));
        int[] wrapTip = FontSprite.WraptextB(tip, 146, 0);
        FontSprite.DrawPageB(g, tip, wrapTip, 47, 50, 0, -1, 0, false);

        // Tips 46, 47 and 48 map to item icons; any higher tip leaves itemId at 0 and paints that
        // icon.
        if (s_TipId >= 46) {
            int itemId = 0;
            switch (s_TipId) {
                case 46:
                    itemId = 296;
                    break;
                case 47:
                    itemId = 298;
                    break;
                case 48:
                    itemId = 284;
                    break;
            }
            CItem.PaintIcon(g, 111,120, itemId, 0, 1, false, false, 0);
        }
    }

    public void paintLoadingBar(Graphics g, int y) {
        CFont.setBitMapFontTpye(g, 16179625, -5868702, -1);
        CFont.drawString(g, CGame.getNString(609), 120, y - 10,
                1);
        // 加载条

        PaintNbChars(g);
        // Frame index is (frames - 1) * step / STEP_END, multiplied before dividing so integer
        // division keeps precision; with 11 frames at step 6 it is 10 * 6 / 13 = 4, and STEP_END
        // gives frame 10.
        CGame.s_sprUi.PaintAFrame(g, 0, (CGame.s_sprUi.GetAFrames(0) - 1) * step / STEP_END,
                120, y);


    }
}
