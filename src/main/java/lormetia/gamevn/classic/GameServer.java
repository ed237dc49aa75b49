/*
 * Runs map loading as a step machine spread over several frames. init resets sound, sprite pools
 * and key state and picks the first step. Each update call then performs one step and advances
 * step, so sprite loading and sprite commands are split across frames. Once the sprites and the
 * actor list are built, it asks the server for actors and waits until s_EnterOk becomes true. It
 * then finishes setup and switches state, while paint draws a tip box and a progress bar whose
 * frame is derived from step.
 */
package lormetia.gamevn.classic;

import javax.microedition.lcdui.Graphics;

public class GameServer {

    public static final byte MD5_LENGTH = 32;
    /**
     * ZONE_SPR_START and ZONE_SPR_END have the same bounds that STEP_PARSE_SPR passes as literals
     * to CMD_FREE_SEG.
     */
    public static final int ZONE_SPR_START = 84;
    public static final int ZONE_SPR_END = 287;
    //载入信息索引
    public static final int STEP_LOADMAP = 0;
    /**
     * Step ids are consecutive from STEP_LOADMAP = 0, so update can advance with step++, STEP_END
     * is 13 and STEP_MAX is 14; inserting a step shifts every later value and the progress bar
     * scale.
     */
    public static final int STEP_PARSE_SPR = STEP_LOADMAP + 1;
    public static final int STEP_GROUND_OBJ_SPR = STEP_PARSE_SPR + 1;
    public static final int STEP_GROUND_OBJ_SPR_LOAD1 = STEP_GROUND_OBJ_SPR + 1;
    public static final int STEP_GROUND_OBJ_SPR_LOAD2 = STEP_GROUND_OBJ_SPR_LOAD1 + 1;
    public static final int STEP_GROUND_OBJ_SPR_LOAD3 = STEP_GROUND_OBJ_SPR_LOAD2 + 1;
    public static final int STEP_GROUND_OBJ_SPR_LOAD4 = STEP_GROUND_OBJ_SPR_LOAD3 + 1;
    public static final int STEP_ACTOR = STEP_GROUND_OBJ_SPR_LOAD4 + 1;
    public static final int STEP_MONS_SPR = STEP_ACTOR + 1;
    public static final int STEP_MODULEMAP = STEP_MONS_SPR + 1;
    public static final int STEP_GC = STEP_MODULEMAP + 1;
    public static final int STEP_NET_SEND = STEP_GC + 1;
    public static final int STEP_NET_CONFIRM = STEP_NET_SEND + 1;
    public static final int STEP_END = STEP_NET_CONFIRM + 1;
    public static final int STEP_MAX = STEP_END + 1;
    public static boolean npcLoaded = false;
    public static CPlayer s_NbChar1;
    public static CPlayer s_NbChar2;
    static byte[] curMapData;
    /**
     * Tip index chosen by init and read by paintLoadingBorder for both the tip string and its
     * icon.
     */
    public static int s_TipId;
    //进入游戏
    public static boolean s_EnterOk = false;
    boolean m_isSend = false;
    public boolean m_connectServer = true;
    //载入服务器的信息,进入步骤记录点
    public int step = 0;
    // 载入是否成功
    public boolean loadover = false;
    //载入动画步骤
    public int loading_X = 0;
    final static boolean loadResOnNetwork = false;
    public static boolean sNoLoadMapRes = false;
    public static boolean needInfo = false; // 是否拿正式属性
    public int m_accountId;
    public int m_charId;
    public static boolean s_CharEntered = false;

    /**
     * Creates the shared NetComm only if none exists, then requests garbage collection and sleeps
     * 100 ms; an interrupted sleep is reported through updateException and otherwise ignored.
     */
    public GameServer() {
        if (CGame.s_NetComm == null) {
            CGame.s_NetComm = new NetComm();
        }
        System.gc();
        try {
            // 给松点内存空间
            Thread.sleep(100);
        } catch (InterruptedException e) {
            CGame.updateException("GameServer中GameServer()函数有异常", e.toString());
            e.printStackTrace();
        }
    }

    // 开始加载Actor
    public void startLoadActor() {
        // The flag is cleared before sending, so a true value left from an earlier map cannot end
        // STEP_NET_CONFIRM early; with no NetComm nothing is sent.
        s_EnterOk = false;
        if (CGame.s_NetComm != null) {
            CGame.s_NetComm.sendInitActors();
        }
    }

    /**
     * Must run before update: it picks the starting step, skipping STEP_LOADMAP when sNoLoadMapRes
     * is set, frees sprite slots 8, 9 and 14, and clears path finding and key input so none of it
     * carries over from the previous map.
     */
    public void init() {
        // 停止掉上一个地图现有声音
        Sound.StopSounds();
        CSpriteMgr.ClearPool();
        step = sNoLoadMapRes ? STEP_PARSE_SPR : STEP_LOADMAP;
        // 释放怪物，npc 动画资源
        CSpriteMgr.FreeSpr(8);
        CSpriteMgr.FreeSpr(9);
        CSpriteMgr.FreeSpr(14);
        loadover = false;
        CPlayer.s_StartFindPath = false;
        CGame.key_resetKey();
        CGame.s_refreshFlag = 3;
        // Picks a random tip for the loading screen; the exact bounds follow CGame.RAND.
        s_TipId = CGame.RAND(1, 78);
        SetNbChars();
    }

    /**
     * Each call runs the current step once. Any exception is logged with the step number, and step
     * stays where it was when the throw happened, so the next call retries that step.
     */
    public void update() {
        try {
            switch (step) {
                case STEP_LOADMAP: {
                    CGame.LoadMap();
                    step = STEP_PARSE_SPR;
                    break;
                }
                // Builds the scene's sprite list and restarts sLoadIndex at 0 for the chunked
                // loading that follows.
                case STEP_PARSE_SPR: {
                    CSpriteMgr.CMD_INIT();
                    CGame.ParseSprUsedInScence();
                    CGame.sLoadIndex = 0;
                    CSpriteMgr.CMD_FREE_SEG(84, 287);
                    step = STEP_GROUND_OBJ_SPR;
                    break;
                }
                // Sprites are loaded from pack "/4" in five chunks, one per call. The first four
                // chunks stop at 1/5, 2/5, 3/5 and 4/5 of the list (integer division), and the
                // last takes the rest. For a list of 23, 23 / 5 = 4, so the bounds are 4, 8, 12,
                // 16 and 23.
                case STEP_GROUND_OBJ_SPR: {
                    CGame.Pack_Open("/4");
                    int n_Max = CGame.s_spr_ListinScence.length / 5;
                    // i and sLoadIndex rise together, so the loop loads entries from sLoadIndex up
                    // to the bound and leaves sLoadIndex at the bound for the next chunk, or for a
                    // retry after an exception.
                    for (int i = CGame.sLoadIndex; i < n_Max; i++) {
                        CSpriteMgr.LoadSpr(CGame.s_spr_ListinScence[CGame.sLoadIndex]);
                        CGame.BuildSpriteModuleCache(CGame.s_spr_ListinScence[CGame.sLoadIndex]);
                        CGame.sLoadIndex++;
                    }
                    step += 1;
                    break;
                }
                case STEP_GROUND_OBJ_SPR_LOAD1: {
                    int m_MaxNum = 2 * (CGame.s_spr_ListinScence.length / 5);
                    for (int i = CGame.sLoadIndex; i < m_MaxNum; i++) {
                        CSpriteMgr.LoadSpr(CGame.s_spr_ListinScence[CGame.sLoadIndex]);
                        CGame.BuildSpriteModuleCache(CGame.s_spr_ListinScence[CGame.sLoadIndex]);
                        CGame.sLoadIndex++;
                    }
                    step++;
                    break;
                }

                case STEP_GROUND_OBJ_SPR_LOAD2: {
                    int m_MaxNum = 3 * (CGame.s_spr_ListinScence.length / 5);
                    for (int i = CGame.sLoadIndex; i < m_MaxNum; i++) {
                        CSpriteMgr.LoadSpr(CGame.s_spr_ListinScence[CGame.sLoadIndex]);
                        CGame.BuildSpriteModuleCache(CGame.s_spr_ListinScence[CGame.sLoadIndex]);
                        CGame.sLoadIndex++;
                    }
                    step++;
                    break;
                }
                case STEP_GROUND_OBJ_SPR_LOAD3: {
                    int m_MaxNum = 4 * (CGame.s_spr_ListinScence.length / 5);
                    for (int i = CGame.sLoadIndex; i < m_MaxNum; i++) {
                        CSpriteMgr.LoadSpr(CGame.s_spr_ListinScence[CGame.sLoadIndex]);
                        CGame.BuildSpriteModuleCache(CGame.s_spr_ListinScence[CGame.sLoadIndex]);
                        CGame.sLoadIndex++;
                    }
                    step++;
                    break;
                }
                case STEP_GROUND_OBJ_SPR_LOAD4: {
                    int m_MaxNum = CGame.s_spr_ListinScence.length;
                    for (int i = CGame.sLoadIndex; i < m_MaxNum; i++) {
                        CSpriteMgr.LoadSpr(CGame.s_spr_ListinScence[CGame.sLoadIndex]);
                        CGame.BuildSpriteModuleCache(CGame.s_spr_ListinScence[CGame.sLoadIndex]);
                        CGame.sLoadIndex++;
                    }
                    // sLoadIndex is reset because the next three steps reuse it as the index into
                    // the sprite command list; the pack opened in STEP_GROUND_OBJ_SPR is closed
                    // only after the last chunk.
                    CGame.sLoadIndex = 0;
                    step = STEP_ACTOR;
                    
                    CGame.Pack_Close();
                    break;
                }

                // Sprite commands run in three parts across calls: half of CMD_LEN here, another
                // half in STEP_MONS_SPR, and the remainder in STEP_MODULEMAP. With 7 commands that
                // is 3, 3 and 1.
                case STEP_ACTOR: {
                    int n_MaxNum = CSpriteMgr.CMD_LEN() / 2;
                    for (int i = 0; i < n_MaxNum; i++) {
                        CSpriteMgr.DO_CMD(false, CGame.sLoadIndex++);
                    }
                    step = STEP_MONS_SPR;
                    break;
                }
                case STEP_MONS_SPR: {
                    // 分两步执行命令，每步执行一半
                    int n_MaxNum = CSpriteMgr.CMD_LEN() / 2;
                    for (int i = 0; i < n_MaxNum; i++) {
                        CSpriteMgr.DO_CMD(false, CGame.sLoadIndex++);
                    }
                    step = STEP_MODULEMAP;
                    break;
                }
                // Runs whatever commands remain and builds the actor list only after every command
                // has run.
                case STEP_MODULEMAP: {
                    while (CGame.sLoadIndex < CSpriteMgr.CMD_LEN()) {
                        CSpriteMgr.DO_CMD(false, CGame.sLoadIndex++);
                    }
                    CGame.CreateActorList();
                    step = STEP_GC;
                    break;
                }
                // Collects garbage and pauses one second before contacting the server.
                case STEP_GC: {
                    CGame.Gc();
                    Thread.sleep(1000L);
                    step = STEP_NET_SEND;
                    break;
                }
                case STEP_NET_SEND: {

                    startLoadActor();
                    step = STEP_NET_CONFIRM;
                    break;
                }
                // Stays on this step, doing nothing else, until s_EnterOk is true; the progress
                // bar holds its frame meanwhile.
                case STEP_NET_CONFIRM: {
                    if (s_EnterOk) {
                        step = STEP_END;
                    }
                    break;
                }
                // Finishes setup: drops the map data and the two stored characters, switches
                // state, then sends the phone, chat and base settings through NetComm.
                case STEP_END: {
                    // 加载界面不再显示战斗信息
                    CGame.s_ShowBattleScoreInLoading = false;
                    CGame.initGuide();
                    // 初始化刷新标志
                    CGame.s_refreshFlag = 3;
                    // 释放主菜单资源
                    CGame.unloadMainMenuRes();
                    curMapData = null;
                    // 切换到游戏状态
                    CGame.SWITCH_STATE(22);
                    CGame.updateCrossMapRouting();
                    s_NbChar1 = null;
                    s_NbChar2 = null;
                    if (CGame.s_toChangeMapRes) {
                    }
                    CMainMenu.s_needSendRms = true; // 通知主菜单将数据给通知给服务器
                    CGame.s_NetComm.SendPhoneSetting();
                    CGame.s_NetComm.SendChatSetting();
                    CGame.s_NetComm.SendBaseConfig();
                    break;
                }
                default: {
                    break;
                }
            }
        } catch (Exception ex) {
            Utils.debugError("loadErr at" + step + " " + ex.toString());
        }
    }

    /**
     * Draws the background first, then the tip box, then the progress bar at y = 320.
     */
    public void paint(Graphics g) {
        COMMON.paintIngameBG_Image(g, true);
        paintLoadingBorder(g);
        paintLoadingBar(g, 320);
    }

    // 加载框四周
    public void paintLoadingBorder(Graphics g) {
        // Sets the bitmap font colours and an offset of 4 before building the tip text, which is a
        // fixed prefix string followed by tip s_TipId.
        int fontColor = 0xFFBC7414;
        int borders = 0xFF392301;

        int offset = 4;
        CFont.setBitMapFontTpye(g, fontColor, borders, offset);

        // 字符串换行
        String text = CGame.getNString(608) + CGame.getString(4, s_TipId);
        // Wraps the tip at width 260 and passes the resulting height to DrawPageB.
        int h = FontSprite.WraptextB(text, 260, 0);
        //提示框背景
        FontSprite.DrawPageB(g, text, h, 270, 70, 0, 0xFFFFFFFF, 0, false);

        // 显示Icon
        if (s_TipId >= 46) {
            // Tips 46, 47 and 48 get icons 296, 298 and 284; any higher tip id keeps icon 0, drawn
            // at the same spot.
            int iconId = 0;
            if (s_TipId == 46) {
                iconId = 296;
            } else if (s_TipId == 47) {
                iconId = 298;
            } else if (s_TipId == 48) {
                iconId = 284;
            }
            CItem.PaintIcon(g, 371, 180, iconId, 0, 1, false, false, 0);
        }
    }

    // 加载进度条
    public void paintLoadingBar(Graphics g, int y) {
        // The label is drawn 20 px above the bar, at the same x of 400.
        int fontColor = 0xF6E1A9;
        int borders = 0xFFA67362;
        CFont.setBitMapFontTpye(g, fontColor, borders, -1);
        CFont.drawString(g, CGame.getNString(609), 400,
                y - 20,
                1);
        PaintNbChars(g);
        // The bar frame maps step onto the animation's frames: frame = step * (frames - 1) /
        // (STEP_MAX - 1). With 27 frames, step 6 gives 6 * 26 / 13 = 12, and STEP_END (13) gives
        // the last frame, 26.
        CGame.s_sprUi.PaintAFrame(g, 0, step * (CGame.s_sprUi.GetAFrames(0) - 1) / (STEP_MAX - 1),
                400, y);
    }

    public static void SetNbChars() {
    }

    public static void PaintNbChars(Graphics g) {
    }
}
