/*
 * Runs the screens shown around gameplay: a login screen, plus help, about, settings,
 * exit-confirmation and account-administration screens. The login screen has user name and
 * password fields, a remember-me box, a login button and a scrolling side menu. The static state
 * value picks which screen paint and update dispatch to. changeState switches it and sets
 * CGame.s_refreshFlag to 3, so the next paint redraws its cached background into
 * CGame.s_gScreenBuffer once before drawing per-frame elements. Game options live in a hashtable
 * keyed by setting group; they are copied into a byte array for the settings screen to edit,
 * copied back and stored through RMS_RecordStore on save, and applied by InitSet. A bounded list
 * of players that must stay shown is also kept here.
 */
package lormetia.gamevn.classic;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class CMainMenu implements DATA{
    /**
     * Screen states stored in state; paint draws states 0 to 4 and 6, while update also handles 7
     * to 10.
     */
    public static final int MAINMENU=0;
    public static final int HELP=1;
    public static final int ABOUT=2;
    public static final int SETTING=3;
    public static final int EXIT=4;
    public static final int SPECIALMEDIA = 5;
    public static final int ACCADMIN = 6;
    public static final int ACCBIND = 7;
    public static final int ACCFREEBIND = 8;
    public static final int BIND_FOR91 = 11;
    public static final int FINDPASSWORD = 9;
    public static final int FINDACCOUNT = 10;
    public static final int CHANGE_LOGIN = 12;
    
    /**
     * Shared by paint and update; switch it through changeState so the new screen's background
     * gets redrawn.
     */
    public static int state=MAINMENU;
    /**
     * Reused across screens: an index into main_menu_name on the login screen, and 0 or 1 on the
     * exit screen; it is reset to 0 when leaving settings, help or exit.
     */
    public static int mainMenuID=0;
    /**
     * Selected row of acc_admin_menu on the account-administration screen, kept between 0 and its
     * length minus one by updateAccAdmin.
     */
    public static int accMenuID=0;
    public static int AccState=0;

    public static int[] main_menu_name;
    /**
     * String ids fetched with CGame.getString(0, id) and also matched in updateMainMenu's switch
     * to pick the action. With four entries the roll menu does not scroll, since scrolling needs
     * more than four.
     */
    static public final int[] S_MAIN_MENU_NAME = {42, 16, 3, 74};

    /**
     * The refresh value 3 makes the paint methods that test s_refreshFlag rebuild their background
     * into the screen buffer on the next frame.
     */
    public static void changeState(int state) {
        CMainMenu.state = state;
        CGame.s_refreshFlag = 3;
    }

    public static int getState() {
        return state;
    }

    /**
     * A state with no case here draws nothing that frame.
     */
    public static void paint(Graphics g) {
        switch (getState()) {
            case 0:
                paintMainMenu(g);
                break;
            case 1:
                paintHelp(g);
                break;
            case 2:
                paintAbout(g);
                break;
            case 3:
                paintSetting(g);
                break;
            case 4:
                paintExit(g);
                break;
            case 6:
                paintAccAdmin(g);
                break;
        }
    }

    /**
     * States 7 to 10 last a single update: each starts a login-server connection with its own code
     * (12 to 15) and moves straight to the account-administration state.
     */
    public static void update() {
        switch (getState()) {
            case 0:
                updateMainMenu();
                break;
            case 1:
                updateHelp();
                break;
            case 2:
                updateAbout();
                break;
            case 3:
                updateSetting();
                break;
            case 4:
                updateExit();
                break;
            case 6:
                updateAccAdmin();
                break;
            case 7:
                Login.StartConnectLoginServer(12);
                CMainMenu.changeState(6);
                break;
            case 8:
                Login.StartConnectLoginServer(13);
                CMainMenu.changeState(6);
                break;
            case 9:
                Login.StartConnectLoginServer(14);
                CMainMenu.changeState(6);
                break;
            case 10:
                Login.StartConnectLoginServer(15);
                CMainMenu.changeState(6);
                break;
        }
    }
    public static boolean s_isMenuActive=false;
    
    //<editor-fold defaultstate="collapsed" desc="游戏设置">
    public static final int GAME_SETTING=0;
    
    public static final int CHAR_SETTING =1;
    
    /**
     * Group keys for s_gameSettingTable, also used as indexes into GAME_SETTING_CHOOSE,
     * GAME_SETTING_OPTION and SYSTEM_SET_NOTA.
     */
    public static final int SET_PLAYER = 0;
    public static final int SET_TRAFFIC = 1;
    public static final int SET_UI = 2;
    public static final int SET_NAME = 3;
    public static final int SET_EFFECT = 4;
    public static final int SET_PET = 5;
    public static final int SET_CHAT = 6;
    public static final int SET_SOUND = 7;
    public static final int SET_SHAKE = 8;
    public static final int SET_DIRECTION = 9;
    
    public static int s_SetType;
    public static String[] GAME_SETTING_CHOOSE;

    public static String[][] GAME_SETTING_OPTION;
    
    /**
     * Maps an Integer group key to the Integer index of its chosen option. initGameSetting fills
     * it with defaults and coverArrayToTable overwrites it when settings are saved.
     */
    public static Hashtable s_gameSettingTable=new Hashtable();
    
    public static byte[] recordChatSet = {0, 0, 0, 0, 0, 0, 0, 0, 0};
    
    /**
     * Row order on the game-settings screen: row i edits group GAME_SETTING_GROUP[i], so row 1
     * edits group 5 and row 5 edits group 2. Groups 8 and 9 have no row.
     */
    public static final int[] GAME_SETTING_GROUP =new int[] {0, 5, 3, 4, 1, 2, 6, 7};
    
    /**
     * Resets each listed group to its default from SystemSettingConfig.RECORD_GAME_OPTION; put
     * replaces any value already stored.
     */
    public static void initGameSetting(){
        int len=GAME_SETTING_GROUP.length;
        for(int i=0; i<len; i++){
            s_gameSettingTable.put(new Integer(GAME_SETTING_GROUP[i]), new Integer(SystemSettingConfig.RECORD_GAME_OPTION[GAME_SETTING_GROUP[i]]));
        }
    }
    
    /**
     * Returns -1 when the key has no entry. Callers compare the result with 0, 1 or 2, so -1 falls
     * through every branch and leaves the related flag unchanged.
     */
    public static int getGameSettingOption(int key){
        return (int)(s_gameSettingTable.get(new Integer(key))!=null? ((Integer)s_gameSettingTable.get(new Integer(key))).intValue():-1);
    }
    
    public static void setGameSettingOption(int key, int value){
        Integer i_key=new Integer(key);
        Integer i_value=new Integer(value);
        s_gameSettingTable.put(i_key, i_value);
    }
    
    public static byte[] s_SetValues;
    public static String s_SetTitle;
    public static String[] s_SetTitleStr;
    public static String[][] s_SetValueStr;
    public static String[][] SYSTEM_SET_NOTA;
    
    /**
     * Builds the editable byte array in row order. If any stored option is -1 or past the end of
     * its option list, the whole table is reset to defaults and the array is rebuilt from scratch.
     * This gives the settings screen in-range indices whenever the defaults are in range.
     */
    public static byte[] coverTableToArray(){
        int len=GAME_SETTING_GROUP.length;
        byte[] tmp=new byte[len];
        for(int i=0; i<len; i++){
            // A missing key's -1 stays -1 after the byte cast, so the opt<0 test catches it.
            byte opt=(byte)getGameSettingOption(GAME_SETTING_GROUP[i]);
            if(opt<0 || opt>=GAME_SETTING_OPTION[GAME_SETTING_GROUP[i]].length){
                initGameSetting();
                tmp=coverTableToArray();
                break;
            }
            tmp[i]=opt;
        }
        return tmp;
    }
    
    /**
     * Entry i is written back to group GAME_SETTING_GROUP[i]; the array must be no longer than
     * GAME_SETTING_GROUP.
     */
    public static void coverArrayToTable(byte[] array){
        int len=array.length;
        for(int i=0; i<len; i++){
            setGameSettingOption(GAME_SETTING_GROUP[i], array[i]);
        }
    }
    /**
     * Packs each row into one short; group 5 with option 2 gives (5<<8)|2 = 1282. A missing option
     * (-1) is masked to 0xff, so group 5 would give 1535.
     */
    public static short[] getGameSetting(){
        int len=GAME_SETTING_GROUP.length;
        short[] tmp=new short[len];
        for(int i=0; i<len; i++){
            // high byte: setting group, low byte: chosen option
            tmp[i]=(short)(getGameSettingOption(GAME_SETTING_GROUP[i])& 0xff | GAME_SETTING_GROUP[i]<<8);
        }
        return tmp;
    }
    
    //</editor-fold>
    
    public static void InitSet(boolean reset) {
        // With reset true, reads records 3 and 4 through RMS(false, ...) and skips the sound
        // flags. The effect, player-count and main-menu steps below run in both cases.
        if (reset) {
            //初始化
            RMS_RecordStore.RMS(false, 3);
            RMS_RecordStore.RMS(false, 4);
        }else{
            // Both this test and the SET_SOUND test read group 7, so one option turns on both
            // background music and sound effects (0) or turns both off (1). Any other value leaves
            // the Sound flags as they were.
            if (getGameSettingOption(7) == 0) {
                Sound.s_playBGM = true;
                CGame.PlayScenceBgMusic();
            } else if (getGameSettingOption(7) == 1) {
                Sound.s_playBGM = false;
                Sound.StopSounds();
            }
            if (getGameSettingOption(SET_SOUND) == 0) {
                Sound.s_PlayAduio = true;
            } else if (getGameSettingOption(SET_SOUND) == 1) {
                Sound.s_PlayAduio = false;
            }
        }
        // Option 0 turns effects on and option 2 turns them off; option 1 or a missing value
        // leaves CActor.ControlEffect unchanged.
        if(getGameSettingOption(SET_EFFECT)==0){
            CActor.ControlEffect = true;
        } else if (getGameSettingOption(SET_EFFECT) == 2) {
            CActor.ControlEffect = false;
        }
        // Group 0's option indexes s_showPlayerListInit to set how many players are shown. An
        // out-of-range value, including -1, keeps the current count.
        if(getGameSettingOption(GAME_SETTING)>=0 && getGameSettingOption(GAME_SETTING)<CGame.s_showPlayerListInit.length){
            CGame.s_showPlayerNum=CGame.s_showPlayerListInit[getGameSettingOption(GAME_SETTING)];
        }
        if (!Sound.s_playBGM && !Sound.s_PlayAduio) {
            Sound.StopSounds();
        }
        // Ends by restoring the main-menu entries and reloading the saved account, so the login
        // fields reflect the stored record.
        initMainMenu();
    }
    
    /**
     * Points main_menu_name back at the fixed default list and reloads the stored account. When
     * that leaves the remember-me flag off, it clears the stored login data.
     */
    public static void initMainMenu() {
        main_menu_name = S_MAIN_MENU_NAME;
        Login.CheckRmsAccount();
        if (!Login.m_save) {
            RMS_RecordStore.resetLogin();
        }
    }
    
    /**
     * Selected help tab, 0 to 4; it indexes titleString and contentString in parallel.
     */
    public static int titleNum=0;
    /**
     * unLoad sets helpSelectedPage and aboutSelectedPage back to these starting page ids when the
     * help or about screen is left.
     */
    public static int helpSelectedPage= 63 + 166;
    public static int helpLastPage=69 + 164;
    public static int aboutSelectedPage= 69 + 164;
    public static int aboutLastPage=70 + 164;
    public static int[] titleString = {330, 331, 332, 333, 334};
    public static int[] contentString = {335, 336, 337, 338, 339};
    public static String s_AboutStr;
    public static void unLoad(){
        helpSelectedPage= 63 + 166;
        aboutSelectedPage= 69 + 164;
    }
    /**
     * The background and title go into the screen buffer only after a refresh request; the
     * two-choice dialog is drawn over it every frame, highlighting entry mainMenuID.
     */
    public static void paintExit(Graphics g) {
        if (CGame.s_refreshFlag != 0) {
            COMMON.paintIngameBG(CGame.s_gScreenBuffer, true, 4, 5, CGame.getString(0, 235));
            CGame.s_refreshFlag = 0;
        }
        g.drawImage(CGame.s_imgScreenBuffer, 0, 0, 0);
        String[] user = {CGame.getNString(283), CGame.getNString(252)};
        COMMON.paintInforBorder(g, CGame.getNString(407), user, mainMenuID, 250, true, CGame.getNString(239), true);
    }

    /**
     * Key 262144 returns to the main menu and restores the page ids; CGame.UpdatePagesAction runs
     * on every update to handle paging.
     */
    public static void updateAbout() {
        if (CGame.isKeyPressed(262144)) {
            changeState(MAINMENU);
            unLoad();
            CGame.s_refreshFlag = 3;
        }
        CGame.UpdatePagesAction(true);
    }

    /**
     * Key 262144 leaves help: when CGame's sub-state is 44 it goes back to gameplay with a full
     * map and screen refresh, otherwise it returns to the main menu.
     */
    public static void updateHelp() {
        if (!CGame.canProcessGameplayKey()) {
            return;
        }
        updateHelpTouchRect();
        if (CGame.isKeyPressed(262144)) {
            if (CGame.CurSubStateIs(44)) {
                mainMenuID = 0;
                CGame.s_refreshFlag = 3;
                CGame.s_updateMapAll = true;
                CGame.s_gamePlayRefreshFlag = 3;
                CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
            } else {
                changeState(MAINMENU);
                unLoad();
                CGame.s_refreshFlag = 3;
            }
        }
        // Keys 4112 and 8256 step the tab back or forward, clamped to 0..4, and reflow the pages
        // for the new tab's content string.
        if (CGame.isKeyPressed(4112)) {
            CGame.s_refreshFlag = 3;
            if (titleNum > 0) {
                titleNum--;
            }
            CGame.InitPages(CGame.getString(0, contentString[titleNum]), 435, 12);
        } else if (CGame.isKeyPressed(8256)) {
            CGame.s_refreshFlag = 3;
            if (titleNum < 4) {
                titleNum++;
            }
            CGame.InitPages(CGame.getString(0, contentString[titleNum]), 435, 12);
        } else if (CGame.isKeyPressed(16388) || CGame.pointerInRect(375, 110, 50, 50)) {
            if (CGame.s_StartLine > 0) {
                CGame.s_StartLine -= 2;
            }
        } else if (CGame.isKeyPressed(33024) || CGame.pointerInRect(375, 400, 50, 50)) {
            int[] pageInfo = FontSprite.WraptextB(CGame.s_PageStr, 600, 0);
            if (CGame.s_StartLine + 12 < pageInfo[0]) {
                CGame.s_StartLine += 2;
            }
        }
        // Ticker offset: drops by 2 per update while 105-systemMove is at most the width of string
        // 340, then jumps back to 435. With a width of 200 it runs 435, 433, ..., -95, -97 and
        // then resets.
        if (105 - systemMove <= CFont.getStringWidth(CGame.getString(0, 340))) {
            systemMove -= 2;
        } else {
            systemMove = 435;
        }
    }
    
    /**
     * Rebuilds the background and tab strip only after a refresh request. Every frame it then
     * copies the buffer to the screen, draws 12 wrapped lines starting at s_StartLine, and shows
     * up or down arrows only when more text lies above or below.
     */
    public static void paintHelp(Graphics g) {
        if (CGame.s_refreshFlag != 0) {
            COMMON.paintIngameBG(CGame.s_gScreenBuffer, true, -1, 5, CGame.getString(0, 165));
            COMMON.paintTabBorder(CGame.s_gScreenBuffer, 85, 55, 690-60, 440-40, 30, 10, 20, titleNum, titleString);
            CGame.s_refreshFlag = 0;
            CGame.s_gScreenBuffer.setColor(0);
        }
        

        g.drawImage(CGame.s_imgScreenBuffer, 0, 0, 0);
        
        CFont.setBitMapFontTpye(g,16179625,-13870883,0xffffffff);
        int[] pageInfo=FontSprite.WraptextB(CGame.s_PageStr, 600, 0);
        FontSprite.DrawPageB(g, CGame.s_PageStr, pageInfo, 95, 115, CGame.s_StartLine, 12, 0, false);
        
        // The arrow frame's height is used as its width to centre it horizontally on the 800-pixel
        // screen.
        int iconWidth=CGame.s_sprUi.GetFrameHeight(98);
        
        CGame.arraw_UpDown.update();
        if(CGame.s_StartLine>0){
            CGame.arraw_UpDown.draw(g, (800-iconWidth)>>1, 115, 2, 0);
        }
        if(CGame.s_StartLine+12<pageInfo[0]){
            CGame.arraw_UpDown.draw(g, (800-iconWidth)>>1, 379, 0, 0);
        }
    }
    public static int settingFlag=0;
    /**
     * When the fourth character of the about text equals string 406 and a version string is known,
     * inserts " v" plus the version after that character before paginating. The text needs at
     * least four characters, or charAt throws.
     */
    public static     void SetAboutStr(){
        StringBuffer s=new StringBuffer(CGame.getString(0, aboutSelectedPage));
        if(String.valueOf(s.charAt(3)).equals(CGame.getNString(406)) && CGame.s_VerStr!=null){
            s.insert(4, " v"+CGame.s_VerStr);
        }
        s_AboutStr=s.toString();
        CGame.InitPages(s_AboutStr, 435, 15);
    }
    /**
     * Unlike help and exit, the background is painted straight onto g every frame rather than
     * cached.
     */
    public static    void paintAbout(Graphics g) {
        COMMON.paintIngameBG(g, true,-1, 5, CGame.getString(0, 165));
        CFont.setBitMapFontTpye(g, 16777215, -16777216, -1);
        CFont.drawString(g, CGame.getString(0, 72), 400, 90, 17);
        CFont.setBitMapFontTpye(g, 16179625, -13870883, -1);
        CGame.PaintPagesState(g, 400, 110, true, 17);
    }
    public static int systemMove = 435;
    /**
     * ROLL_MENU_END_Y is the scroll target for the side menu and ROLL_MENU_CUR_Y the offset
     * animated toward it in updateMainMenu. Both paintRollMenu and updateRollMenuTouchRect add
     * ROLL_MENU_CUR_Y, so drawn rows and touchable rows line up.
     */
    private static int ROLL_MENU_END_X = 0;
    private static int ROLL_MENU_END_Y = 0;
    private static int ROLL_MENU_CUR_X = 0;
    private static int ROLL_MENU_CUR_Y = 0;
    /**
     * Together with needmove, lets updateMainMenu notice that a key press changed the selected
     * menu entry and set a new scroll target.
     */
    static int pre_mainMenuID = mainMenuID;
    static boolean needmove = false;
    /**
     * Temporarily points CGame.s_gScreenBuffer at g, so helpers that draw to the buffer paint the
     * login panel straight onto the screen each frame. The buffer is restored before the roll menu
     * is drawn.
     */
    public static void paintMainMenu(Graphics g) {
        Graphics tmp = CGame.s_gScreenBuffer;
        CGame.s_gScreenBuffer = g;
        CGame.PaintDynamicSplash(g, true);

        CFont.setBitMapFontTpye(CGame.s_gScreenBuffer,  -2242154, -13559551, 0x00000004);
        CFont.drawString(CGame.s_gScreenBuffer, CGame.getString(0, Login.s1[2]), 346, 465 - 192, 0);

        CFont.setBitMapFontTpye(CGame.s_gScreenBuffer, -2242154, -13559551, 0x00000004);
        CFont.drawString(g, CGame.getString(0, Login.s1[0]), 300, 157, 8);

        CFont.drawString(CGame.s_gScreenBuffer, CGame.getString(0, Login.s1[1]), 300, 215, 8);

        // highlight the field that currently has focus: user name, password or remember-me box
        int color1;
        int color2;
        int color3;
        // Focus 3 (login button) and focus 4 (roll menu) fall to the last branch, leaving all
        // three boxes unhighlighted.
        if (s_focusArea == 0) {
            color1 = -395174377;
            color2 = 2013265920;
            color3 = 2013265920;
        } else if (s_focusArea == 1) {
            color1 = 2013265920;
            color2 = -395174377;
            color3 = 2013265920;
        } else if (s_focusArea == 2) {
            color1 = 2013265920;
            color2 = 2013265920;
            color3 = -395174377;
        } else {
            color1 = 2013265920;
            color2 = 2013265920;
            color3 = 2013265920;
        }

        CFont.drawString(CGame.s_gScreenBuffer, Char.LastChooseServerName, 466, 465 - 192, 0);

        COMMON.PaintRectWithCorner(CGame.s_gScreenBuffer, 305, 141 + 8, 210, 30, -1, -1, 262144, 8351853, 262144, true, color1);
        COMMON.PaintRectWithCorner(CGame.s_gScreenBuffer, 305, 199 + 8, 210, 30, -1, -1, 262144, 8351853, 262144, true, color2);
        COMMON.PaintRectWithCorner(CGame.s_gScreenBuffer, 305, 257 + 8, 32, 32, -1, -1, 262144, 8351853, 262144, true, color3);
        if (Login.m_save) {
            CGame.s_sprUi.PaintFrame(CGame.s_gScreenBuffer, 69, 305, 257 + 8, 0);
        }

        if (Login.m_loginUser != null) {
            CFont.setBitMapFontTpye(CGame.s_gScreenBuffer, 16777215, 16777215, 0x1);
            CFont.drawString(CGame.s_gScreenBuffer, Login.m_loginUser, 320, 156);
        }
        // Masks the password with one asterisk per character; a null password draws an empty
        // string.
        String pw = "";
        String tmp1 = pw;
        if (Login.m_loginPassword != null) {
            tmp1 = pw;
            for (int i = 0; i < Login.m_loginPassword.length(); i++) {
                tmp1 = tmp1 + "*";
            }
        }
        CFont.setBitMapFontTpye(CGame.s_gScreenBuffer, 16777215, 16777215, 0x1);
        CFont.drawString(CGame.s_gScreenBuffer, tmp1, 320, 214);


        // The login button is highlighted only while focus area 3 is selected.
        COMMON.paintTextLoginButton(CGame.s_gScreenBuffer, CGame.getString(0, 41), 400 - (CGame.s_sprUi.GetFrameWidth(47)>>1) - 10, 337, s_focusArea == 3);
        CGame.s_refreshFlag = 0;
        CGame.s_gScreenBuffer = tmp;

        int starty = 0;
        if (main_menu_name.length > 4) {
            if (mainMenuID > 3) {
                starty = mainMenuID - 4 + 1;
            }
        }

        // The roll menu is drawn after the buffer is restored, directly onto g; the scroll arrows
        // appear only when there are more than four entries.
        paintRollMenu(g, 20, 266, 4, main_menu_name);
        if (main_menu_name.length > 4) {

            int iconWidth = CGame.s_sprUi.GetFrameHeight(98);
            CGame.arraw_UpDown.update();
            CGame.arraw_UpDown.draw(g, 20 + (CGame.s_sprUi.GetFrameWidth(205) >> 1) - (iconWidth >> 1), 255, 0x2, 0);
            CGame.arraw_UpDown.draw(g, 20 + (CGame.s_sprUi.GetFrameWidth(205) >> 1) - (iconWidth >> 1), 461, 0x0, 0);
        }

    }

    /**
     * Last pointer position packed as x + (y<<16), for example x 50, y 300 gives 19660850; it is
     * unpacked with &0xffff and >>16. The value -1 means no drag anchor is set.
     */
    private static int s_menu_pre_pos;

    /**
     * Each row is a 140x46 rectangle at y = 266 + ROLL_MENU_CUR_Y + 46*i. A hit moves focus to the
     * menu. The selection only changes when the pointer is also inside the visible 140x184 window,
     * so rows scrolled outside the clip cannot be picked. Touching the already-selected row
     * confirms it through b_touchMenuChoosed.
     */
    private static void updateRollMenuTouchRect() {
        int ITEM_W = 140;
        int ITEM_H = 46;
        int TOZERO_REAL_X = 20 + 0;
        int TOZERO_REAL_Y = 266 + 0 + 0;
        int[] rect = new int[4];
        {
            for (int i = 0; i < main_menu_name.length; i++  ) {
                
                rect[0] = TOZERO_REAL_X + ROLL_MENU_CUR_X;
                rect[1] = TOZERO_REAL_Y + ROLL_MENU_CUR_Y + (i) * ITEM_H;
                rect[2] = ITEM_W;
                rect[3] = ITEM_H;


                if (CGame.pointerInRect(CGame.s_pointerX, CGame.s_pointerY, rect[0], rect[1], rect[2], rect[3])) {
                    s_focusArea = 4;
                    if (i == mainMenuID) {

                        if (CGame.pointerInRect(CGame.s_pointerX, CGame.s_pointerY, 20, 266, 140, 184)) {
                            CGame.b_touchMenuChoosed = true;
                        }
                    }
                    if (CGame.pointerInRect(CGame.s_pointerX, CGame.s_pointerY, 20, 266, 140, 184)) {
                        mainMenuID = i;
                    }
                }
            }

            
            // A press inside the menu window sets the drag anchor to the pointer position.
            if (CGame.pointerInRect( 20, 266,  140, 184)) {
                s_menu_pre_pos = CGame.s_pointerX + (CGame.s_pointerY << 16);
            }
            
            // A release anywhere on the 864x528 area clears the anchor, ending the drag.
            if (s_menu_pre_pos != -1) {
                if (CGame.pointerInRect(CGame.s_ReleasedX, CGame.s_ReleasedY, 0, 0, 864, 528)) {
                    s_menu_pre_pos = -1;
                }
            }


            
            // While dragging, moves the scroll target by the pointer's movement since the last
            // anchor and then re-anchors. updateMainMenu later clamps the target and animates
            // toward it.
            if (CGame.s_bPointerDragging) {
                if (CGame.pointerInRect(CGame.s_ConsCurrentX, CGame.s_ConsCurrentY, 0, 0, 864, 528)) {
                    if (s_menu_pre_pos != -1) {
                        if (s_menu_pre_pos != CGame.s_ConsCurrentX + (CGame.s_ConsCurrentY << 16)) {

                            ROLL_MENU_END_X = ROLL_MENU_END_X + (CGame.s_ConsCurrentX - (s_menu_pre_pos & 0xffff));
                            ROLL_MENU_END_Y = ROLL_MENU_END_Y + (CGame.s_ConsCurrentY - (s_menu_pre_pos >> 16));

                            System.out.println("WORLD_MAP_END_Y:" + ROLL_MENU_END_Y);
                            s_menu_pre_pos = CGame.s_ConsCurrentX + (CGame.s_ConsCurrentY << 16);
                        }
                    }
                }
            }
        }
    }

    /**
     * Clips to the 140x184 window (four 46-pixel rows), so entries scrolled past it are hidden,
     * and resets the clip to 800x528 afterwards. The highlighted entry needs both a matching index
     * and focus area 4.
     */
    private static void paintRollMenu(Graphics g, int TOZERO_REAL_X, int TOZERO_REAL_Y, int STATE_NUM, int[] en_name) {
        
        g.setClip(20, 266, 140, 184);
        

        for (int i = 0; i < en_name.length; i++) {
            CFont.setBitMapFontTpye(g,  -4426732, -13032703, 0x00000004);
            COMMON.paintTextLoginButton(g, CGame.getString(0, en_name[i + 0]), TOZERO_REAL_X + 0, TOZERO_REAL_Y + ROLL_MENU_CUR_Y + i * 46, i + 0 == mainMenuID && s_focusArea == 4);
        }
        


        g.setClip(0, 0, 800, 528);
    }
    /**
     * String ids for the account rows; updateAccAdmin maps each id to an input form, and id 43
     * returns to the main menu.
     */
    public static final int[] acc_admin_menu ={18, 19, 10, 22, 23, 43};
    public static final int[] acc_bind = {8, 13, 21, 20};
    public static final String[] AccBind = new String[4];
    /**
     * Repaints the background only when the refresh flag is exactly 3. Rows are drawn at y = 100 +
     * 46*i, the same spacing updateAccAdminTouchRect uses to turn a touch into a row.
     */
    public static void paintAccAdmin(Graphics g) {
        if (CGame.s_refreshFlag == 3) {
            COMMON.paintIngameBG(CGame.s_gScreenBuffer, true, 4, 5, CGame.getString(0, 165));
            CGame.s_refreshFlag = 0;
        }
        g.drawImage(CGame.s_imgScreenBuffer, 0, 0, 0);

        for (int i = 0; i < acc_admin_menu.length; i++) {
            CFont.setBitMapFontTpye(g,  -4426732, -13032703, 0x00000004);
            COMMON.paintTextLoginButton(g, CGame.getString(0, acc_admin_menu[i]), 285, i * 46 + 100, i == accMenuID);
        }
    }
    
    //<editor-fold defaultstate="collapsed" desc="游戏按键 设置">
    //加血 加蓝
    public static String[] SUPPLY_STR;
    public static String[] SUPPLY_O_STR;
    /**
     * Slots of s_CRecordSet, in the same order as the rows of the character-settings screen.
     */
    public static final int CSET_AUTO_USE_SKILL = 0;
    public static final int CSET_SUPPLY_HP = 1;
    public static final int CSET_SUPPLY_MP = 2;
    public static final int CSET_TEAM_MGR = 3;
    public static final int CSET_PICK_UP = 4;
    public static final int CSET_MAX = 5;

    public static final int AUTO_SKILL_GUA_JI = 0;
    public static final int AUTO_SKILL_ALWAYS = 1;
    public static final int AUTO_SKILL_CLOSE = 2;

    public final static int TEAM_MGR_AUTO_ACCPET =0;
    public final static int TEAM_MGR_AUTO_REFUSE =1;
    public final static int TEAM_MGR_AUTO_MANUAL =2;

    public static String[][] CHAR_SET_NOTA;
    public static byte[] s_CRecordSet = new byte[CSET_MAX];
    
    /**
     * Default slot values: slot 0 gets AUTO_SKILL_GUA_JI (0) and slot 3 gets TEAM_MGR_AUTO_MANUAL
     * (2). Slots 1 and 2 index SUPPLY_STR, so it needs at least seven entries for the default 6.
     */
    public static void ReSetCharSet(){
        byte di[] = {0, 2, 6, 2, 0};
        for(int i=0; i<CSET_MAX; i++){
            s_CRecordSet[i]=di[i];
        }
        
    }
    //</editor-fold>
    
    
    
    public static void InitSetInterface(int index) {
        // Builds the row titles, the option strings and s_SetValues for the chosen settings type.
        // For game settings the values are a fresh array, so edits reach the table only on save.
        // For character settings s_SetValues is the same array as s_CRecordSet, so each edit
        // changes s_CRecordSet at once.
        CGame.Save_Button = new UiFrame.uiBox(205, 206);
        
        settingID=0;
        s_SetType = index;
        if (s_SetType == GAME_SETTING) {
            s_SetValues = coverTableToArray();
            // The title differs when CGame's sub-state is 43.
            s_SetTitle = CGame.CurSubStateIs(43) ? CGame.getNString(405) : CGame.getString(0, 165);
            
            int len = GAME_SETTING_GROUP.length;
            s_SetTitleStr = new String[len];
            s_SetValueStr = new String[len][];
            for (int i = 0; i < len; i++) {
                int idx = GAME_SETTING_GROUP[i];
                s_SetTitleStr[i] = GAME_SETTING_CHOOSE[idx];
                s_SetValueStr[i] = new String[GAME_SETTING_OPTION[idx].length];
                for(int k=0; k<GAME_SETTING_OPTION[idx].length; k++){
                    s_SetValueStr[i][k] = GAME_SETTING_OPTION[idx][k];
                }
            }
        } else if (s_SetType == CHAR_SETTING) {
            ShortcutKey.InitInterface(false, true,true);
            s_SetTitle = CGame.getNString(404);
            s_SetValues = s_CRecordSet;
            // Five row titles, one per CSET slot in order.
            s_SetTitleStr = new String[]{CGame.getNString(408),
                        CGame.getNString(409),
                        CGame.getNString(410),
                        CGame.getString(307),
                        CGame.getNString(415)};
            // Per-row option lists; the HP and MP supply rows share SUPPLY_STR.
            s_SetValueStr = new String[][]{{CGame.getNString(1439), CGame.getNString(1441), CGame.getString(75)},SUPPLY_STR, SUPPLY_STR, 
            {CGame.getString(308), CGame.getString(309), CGame.getString(310)}, 
            {CGame.getNString(416), CGame.getNString(418)}};
        }
    }

    /**
     * Selected row, indexing s_SetTitleStr, s_SetValueStr and s_SetValues together.
     */
    public static int settingID = 0;
    public static byte[] s_dummyUnused;
    /**
     * Paints arrow frame 98 at the left edge and mirrored at x+w, both centred vertically in the
     * row, and draws the value text at the centre using the horizontal- and vertical-centre
     * anchors (1|2).
     */
    public static void paintValWithArrow(Graphics g,String text, int x, int y, int w, int h) {
        int iconWidth = CGame.s_sprUi.GetFrameHeight(98);
        CGame.s_sprUi.PaintFrame(98, x, y + ((h - iconWidth) >> 1), 0);
        CGame.s_sprUi.PaintFrame(98, x + w, y + ((h - iconWidth) >> 1), 1);
        CFont.drawString(g,text, x+(w>>1), y+(h>>1), 3);
    }
    
    public static boolean s_isAutoSkillArea = false;
    /**
     * Shows up to six rows of 55 pixels. Once the selection passes row 5, the window pins to the
     * last six: with 8 rows and settingID 7, start is 2 and the highlight sits at (7-2)*55. The
     * bottom bar describes the auto-skill choice while that area has focus, otherwise the selected
     * row's current value.
     */
    public static void paintSetting_Seneschal(Graphics g){
        ShortcutKey.paintShortcutKey_Top_AutoSkill(g, CGame.getNString(1444));
        
        int start=0;
        if(s_SetTitleStr.length>6){
            start = settingID<=5? 0: s_SetTitleStr.length-6;
        }
        COMMON.PaintRectWithCorner(g, 410, 50, 340, 40, 204, true,0xa8000000,CGame.getNString(617));
        COMMON.paintInforBorder(g, 410, 40+50, 340, 300, false, "", false);
        if(!s_isAutoSkillArea){
            COMMON.paintChoiceBar(g, 430, 100 + (settingID - start) * 55, 306, 55, true);
        } 
        for(int i=0; i<6 && start+i<s_SetTitleStr.length; i++){
            if (settingID == i+start && !s_isAutoSkillArea) {
                CFont.setBitMapFontTpye(g, -5041, 16179625, -1);
            } else {
                CFont.setBitMapFontTpye(g, 16179625, 16179625, -1);
            }
            CFont.drawString(g, s_SetTitleStr[start+i], 435, 100 + i * 55 +55/2, 2);
            paintValWithArrow(g, s_SetValueStr[start+i][s_SetValues[start+i]], 590, 100 + i * 55, 145, 55);
        }
        CFont.setBitMapFontTpye(g, CItem.NAME_COLOR[1], 16179625, -1);
        String dsp;
        if(s_isAutoSkillArea){
            dsp=ShortcutKey.getAutoSkillDsp();
            CGame.paintSelectButtonBorder(g, CGame.m_CursorX, CGame.m_CursorY,ShortcutKey.s_selectButton_w,ShortcutKey.s_selectButton_w);
        }else{
            dsp=CHAR_SET_NOTA[settingID][s_CRecordSet[settingID]];
        }
        COMMON.PaintBarWithTexture(g, 10, 410, 620, 48,dsp);
    }
    /**
     * Lays rows out in two columns of four, 80 pixels apart. From the fifth row on, x shifts 400
     * right and y 320 up, so row 4 lands at y 80 in the right column and row 5 at 80+400-320 =
     * 160.
     */
    public static void paintSetting_Game(Graphics g){
        int start=0;
        if (s_SetTitleStr.length > 12) {
            start = settingID <= 11 ? 0 : s_SetTitleStr.length - 12;
        }
        
        int offX = 0, offY = 0;
        int bgW = 750;
        int bgH = 330;
        int btnW = 280;
        int btnH = 70;
        
        COMMON.PaintRectWithCorner(g, 7, 70, bgW, bgH, 204, true, 0xa8000000);
        // items from the fifth on are laid out in a second column
        if ((settingID - start) >= 4) {
            offX = 400;
            offY = -320;
        }
        offX += 50;
        offY += 80;
        COMMON.paintChoiceBar(g, offX + 0, offY + (settingID - start) * 80, btnW, btnH, true);
        
        offX=offY=0;
        for (int i = 0; i < 12 && start + i < s_SetTitleStr.length; i++) {
            if (settingID == i + start) {
                CFont.setBitMapFontTpye(g, -5041, 16179625, -1);
            } else {
                CFont.setBitMapFontTpye(g, 16179625, 16179625, -1);
            }
            if (i >= 4) {
                offX = 400;
                offY = -320;
            }
            CFont.drawString(g, s_SetTitleStr[start + i], offX + 0 + 60, offY + 80 + i * 80 + 40, 2);
            CFont.drawString(g, s_SetValueStr[start + i][s_SetValues[start + i]], offX + 0 + 220, offY + 80 + i * 80 + 40, 2);
            
        }
        
        // The note is looked up by the row's group id rather than its row position, and by its
        // current edited value.
        COMMON.PaintBarWithTexture(g, 10, 410, 620, 48,
                SYSTEM_SET_NOTA[GAME_SETTING_GROUP[settingID]][s_SetValues[settingID]]);
    }
    /**
     * The background is cached only after a refresh request. Scroll arrows appear only when the
     * row count passes numInCol (6 for character settings, 12 for game settings): up when not on
     * the first row, down when not on the last.
     */
    public static void paintSetting(Graphics g) {
        int starty =80;
        if (CGame.s_refreshFlag == 3) {
            COMMON.paintIngameBG(CGame.s_gScreenBuffer, true, 4, 5, s_SetTitle);
            CGame.s_refreshFlag = 0;
        }
        g.drawImage(CGame.s_imgScreenBuffer, 0, 0, 0);
        int h;
        int numInCol;
        
        if (s_SetType == CHAR_SETTING) {
            paintSetting_Seneschal(g);
            h=55;
            ShortcutKey.s_Buttons[2].paint(g, 270, 300, CGame.getNString(251));
            CGame.Save_Button.paint(g, 650, 410, CGame.getNString(1068));
            starty=125;
            numInCol=6;
        }else{
            if(s_SetType==GAME_SETTING){
                paintSetting_Game(g);
                CGame.Save_Button.paint(g, 650, 410, CGame.getNString(1068));
            }
            h=80;
            numInCol=12;
        }
        
        if (s_SetTitleStr.length > numInCol) {
            int rollSpaceH=22;
            int midNum = numInCol >> 1;
            CGame.arraw_UpDown.update();
            if (settingID != 0) {
                CGame.arraw_UpDown.draw(g, ((800 - CGame.s_sprUi.GetFrameWidth(98)) >> 1) + 0, starty - rollSpaceH, 0x2, 0);
            }
            if (settingID < s_SetTitleStr.length - 1) {
                CGame.arraw_UpDown.draw(g, ((800 - CGame.s_sprUi.GetFrameWidth(98)) >> 1) + 0, starty + midNum * h +rollSpaceH, 0x0, 0);
            }
        }
    }

    /**
     * Key 4112, or key 8256 outside character settings, jumps five rows between halves: with 8
     * rows, row 2 goes to 7, row 6 goes to 1, and row 3 stays because row 8 does not exist.
     */
    public static void updateSetting_Keys() {
        if (CGame.isKeyPressed(4112) || CGame.isKeyPressed(8256) && s_SetType != CHAR_SETTING) {
            if (settingID < 5 && settingID + 5 < s_SetTitleStr.length) {
                settingID += 5;
            } else if (settingID >= 5) {
                settingID -= 5;
            }
        }
        // Going up from row 0 moves focus to the auto-skill area in character settings, or wraps
        // to the last row in game settings. Going down from the last row wraps to 0, and key 65536
        // cycles the current row's value back to 0 after its last option.
        if (CGame.isKeyPressed(16388)) {
            if (settingID == 0) {
                if(s_SetType==CHAR_SETTING){
                    s_isAutoSkillArea=true;
                }else if(s_SetType==GAME_SETTING){
                    settingID=s_SetTitleStr.length-1;
                }
            } else {
                settingID--;
            }
        } else if (CGame.isKeyPressed(33024)) {
            if (settingID == s_SetTitleStr.length - 1) {
                settingID = 0;
            } else {
                settingID++;
            }
        } else if (CGame.isKeyPressed(65536)) {
            if (s_SetValues[settingID] + 1 != s_SetValueStr[settingID].length) {
                s_SetValues[settingID]++;
            } else {
                s_SetValues[settingID] = 0;
            }
        }
    }
    
    /**
     * Set when game settings are saved.
     */
    public static boolean s_needSendRms = true;
    
    /**
     * Returns at once when gameplay keys cannot be processed. In character settings, input goes
     * either to the auto-skill grid or to the rows, depending on s_isAutoSkillArea.
     */
    public static void updateSetting() {
        if(!CGame.canProcessGameplayKey()){
            return;
        }
        CGame.updateAspect(20, 240);
        if (s_SetType == CHAR_SETTING) {
            if (!ShortcutKey.s_isSeneschal) {
                ShortcutKey.s_isSeneschal = true;
            }
            if (s_isAutoSkillArea) {
                ShortcutKey.updateShortcutKey_shorcutGrid();
                if(ShortcutKey.s_Buttons[2].update(270, 300)){
                    ShortcutKey.m_autoSkillPrior[ShortcutKey.s_selBarIdx]=0;
                }
            } else {
                updateSetting_Keys();
            }
        }else if (s_SetType == GAME_SETTING) {
            updateSetting_Keys();
        }
        
        updateSettingTouchRect();
        // Saving game settings writes the edited array into the table, stores record 3 and sends
        // the phone setting when in sub-state 43. It then calls InitSet(false) so the sound,
        // effect and player-count changes take effect. Saving character settings closes all auto
        // skills before sending the new priorities and character settings.
        if (CGame.isKeyPressed(131072)  || CGame.Save_Button.update(650, 410)) {
            if(s_SetType==GAME_SETTING){
                s_needSendRms = true;
                coverArrayToTable(s_SetValues);
                RMS_RecordStore.RMS(true, 3);
                if(CGame.CurSubStateIs(43)){
                    CMainMenu.settingFlag=1;
                    CGame.s_NetComm.SendPhoneSetting();
                }
                InitSet(false);
            }else if(s_SetType==CHAR_SETTING){
                CSkill.SetAllAutoSkillClose();
                CGame.s_NetComm.SendAutoSkillSetting(ShortcutKey.m_autoSkillPrior);
                
                s_CRecordSet=s_SetValues;
                CMainMenu.settingFlag=1;
                CGame.s_NetComm.SendCharSetting();
                ShortcutKey.m_skillCanChoose = null;
            }
            mainMenuID=0;
            if (CGame.CurSubStateIs(43)) {
                mainMenuID=0;
                CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
                CGame.s_refreshFlag = 3;
                CGame.s_updateMapAll = true;
                CGame.s_gamePlayRefreshFlag = 3;
            } else {
                CMainMenu.changeState(MAINMENU);
            }
        }else if (CGame.isKeyPressed(262144)) {
            RMS_RecordStore.RMS(false, 3);
            if (CGame.CurSubStateIs(43)) {
                mainMenuID=0;
                CGame.s_refreshFlag = 3;
                CGame.s_updateMapAll = true;
                CGame.s_gamePlayRefreshFlag = 3;
                CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
            } else {
                CMainMenu.changeState(MAINMENU);
            }
        }
    }

    /**
     * The two entries wrap both ways. Confirming entry 0 quits and entry 1 returns to the main
     * menu; key 262144 or the right soft key also returns, resetting mainMenuID to 0.
     */
    public static void updateExit() {
        updateMenuExitTouchRect();
        if (CGame.isKeyPressed(16388)) {
            if (mainMenuID > 0) {
                mainMenuID--;
            } else {
                mainMenuID = 1;
            }
        } else if (CGame.isKeyPressed(33024)) {
            if (mainMenuID < 1) {
                mainMenuID++;
            } else {
                mainMenuID = 0;
            }
        } else if (CGame.isKeyPressed(196640) || CGame.updateLeftSoftKeyTouchRect() || CGame.b_touchMenuChoosed) {

            switch (mainMenuID) {
                case 0://退出
                    CGame.Quit();
                    break;
                case 1://返回
                    mainMenuID = 0;
                    CMainMenu.changeState(0);
                    break;
            }

        } else if (CGame.isKeyPressed(262144) || CGame.updateRightSoftKeyTouchRect()) {
            mainMenuID = 0;
            CMainMenu.changeState(0);
        }

    }

    /**
     * Touch handling runs first and may move accMenuID. Up and down wrap around the six rows, and
     * the confirm key opens the input form tied to the selected row's string id.
     */
    public static void updateAccAdmin() {
        updateAccAdminTouchRect();
        if (CGame.isKeyPressed(16388)) {
            if (accMenuID == 0) {
                accMenuID = acc_admin_menu.length - 1;
            } else {
                accMenuID--;
            }
            CGame.s_refreshFlag = 3;
        } else if (CGame.isKeyPressed(33024)) {
            if (accMenuID == acc_admin_menu.length - 1) {
                accMenuID = 0;
            } else {
                accMenuID++;
            }
            CGame.s_refreshFlag = 3;
        } else if (CGame.isKeyPressed(196608)) {
            switch (acc_admin_menu[accMenuID]) {
                case 10:
                    CInputForm.Start((byte) 6);
                    break;
                case 18:
                    CInputForm.Start((byte) 60);
                    break;
                case 19:
                    CInputForm.Start((byte) 61);
                    break;
                case 22:
                    CInputForm.Start((byte) 62);
                    break;
                case 23:
                    CInputForm.Start((byte) 63);
                    break;
                case 43:
                    changeState(MAINMENU);
                    break;
            }
            CGame.s_refreshFlag = 3;
        } else if (CGame.isKeyPressed(262144)) {
            changeState(MAINMENU);
        }
    }
    
    /**
     * Frees any existing network connection first, so every login attempt starts without one. If
     * no stored account is found, it shows a message and overrides the quick-enter request.
     * Otherwise quick enter reads record 5 and starts a login-server connection with code 3.
     */
    public static void DoLoginInGame(boolean s_isQuickEnter){
        if (CGame.s_NetComm != null) {
            CGame.s_NetComm.free();
            CGame.s_NetComm = null;
        }

        if (!Login.CheckRmsAccount()) {
            CGame.showMessageBox(CGame.getNString(1225));
            s_isQuickEnter=false;
        }
        CGame.s_isQuickEnter=s_isQuickEnter;
        if (s_isQuickEnter) {
            RMS_RecordStore.RMS(false, 5);
            Login.StartConnectLoginServer(3);
        }
    }
    
    
    /**
     * Clears the touch-confirm flag and runs the roll-menu touch check first, since it may set the
     * flag again. It returns early while a message box is shown.
     */
    private static void updateNewLoginSceenTouchRect() {
        CGame.b_touchMenuChoosed = false;
        updateRollMenuTouchRect();
        if (CGame.isShowingMessageBox()) {
            return;
        }
        int delta=60;
        int W=450, H=50;
        int X1=(800-W)>>1, X2=275;
        int Y1=146, Y2=Y1+60;
        int[][] r = new int[4][4];
        // Three 450x50 field areas centred at x 175, at y 146, 206 and 266; the login button area
        // is 225x50 at x 275, y 326.
        r[0][0]=r[1][0]=r[2][0]=r[3][0]=X1;r[0][1]=Y1;r[1][1]=Y2;
        r[2][1]=Y2+delta;
        r[0][2]=r[1][2]=r[2][2]=r[3][2]=W;
        r[0][3]=r[1][3]=r[2][3]=r[3][3]=H;
        
        // the fourth area is the login button
        r[3][0]=X2;r[3][1]=r[2][1]+60; r[3][2]=225;r[3][3]=H;
        // The first tap on an area only moves focus and forces a redraw; tapping the focused area
        // again confirms it. break keeps it to one area per update.
        for(int i=0; i<4; i++){
            if(CGame.pointerRInRect(r[i])){
                if(s_focusArea==i){
                    CGame.b_touchMenuChoosed = true;
                }else{
                    s_focusArea = i;
                    CGame.s_refreshFlag = 3;
                }
                break;
            }
        }
    }

    /**
     * Focus runs 0 user name, 1 password, 2 remember-me, 3 login button, 4 roll menu. Up from 1 to
     * 3 moves up, and up from menu entry 0 leaves the menu for the button; up from 0 does nothing.
     * Down below 4 moves focus on, so 3 enters the menu. Inside the menu, up and down change the
     * entry and wrap around.
     */
    public static void updateMainMenu() {

        updateNewLoginSceenTouchRect();
        pre_mainMenuID = mainMenuID;

        if (CGame.isKeyPressed(16388)) {
            if (s_focusArea < 4 && s_focusArea > 0 || mainMenuID==0 && s_focusArea == 4) {
                s_focusArea--;
            } else if (s_focusArea == 4) {
                if (mainMenuID != 0) {
                    mainMenuID--;
                } else {
                    mainMenuID = main_menu_name.length - 1;
                }

                if (pre_mainMenuID != mainMenuID) {
                    needmove = true;
                }
            }
        } else if (CGame.isKeyPressed(33024)) {

            if (s_focusArea < 4) {
                s_focusArea++;
            } else if (s_focusArea == 4) {
                if (mainMenuID != main_menu_name.length - 1) {
                    mainMenuID++;
                } else {
                    mainMenuID = 0;
                }
               
                if (pre_mainMenuID != mainMenuID) {
                    needmove = true;
                }
            }
        }

        // Targets a scroll that puts the selected entry one row below the top: entry 3 gives
        // 46-138 = -92.
        if (needmove) {
            needmove = false;
            ROLL_MENU_END_Y = 46 - mainMenuID * 46;
        }

        // Clamps the target between 184-46*n and 0; with 6 entries the lowest target is -92. With
        // four or fewer entries the offset is never changed here.
        if (main_menu_name.length > 4) {
            if (ROLL_MENU_END_Y > 0) {
                ROLL_MENU_END_Y = 0;
            } else if (ROLL_MENU_END_Y < 184 - main_menu_name.length * 46) {
                ROLL_MENU_END_Y = 184 - main_menu_name.length * 46;
            }


            // scroll towards the target position, at least 3 pixels per update
            int speedY;
            // Moves at least 3 pixels per update, or a quarter of the gap once the gap is 15 or
            // more: a gap of 100 moves 25, a gap of 12 moves 3. The snaps below stop it from
            // overshooting.
            if (Math.abs(ROLL_MENU_CUR_Y - ROLL_MENU_END_Y) / 5 < 3) {
                speedY = 3;
            } else {
                speedY = Math.abs(ROLL_MENU_CUR_Y - ROLL_MENU_END_Y) / 4;
            }

            if (ROLL_MENU_CUR_Y > ROLL_MENU_END_Y) {
                ROLL_MENU_CUR_Y = ROLL_MENU_CUR_Y + -speedY;
                if (ROLL_MENU_CUR_Y <= ROLL_MENU_END_Y) {
                    ROLL_MENU_CUR_Y = ROLL_MENU_END_Y;
                }
            } else if (ROLL_MENU_CUR_Y < ROLL_MENU_END_Y) {
                ROLL_MENU_CUR_Y = ROLL_MENU_CUR_Y + speedY;
                if (ROLL_MENU_CUR_Y >= ROLL_MENU_END_Y) {
                    ROLL_MENU_CUR_Y = ROLL_MENU_END_Y;
                }
            } else {

                ROLL_MENU_CUR_Y = ROLL_MENU_END_Y;

            }
        }

        // Confirmation by key or touch acts on the focused area: the two fields open input forms,
        // the box toggles remember-me, and the button starts a login.
        if (CGame.isKeyPressed(196608) || CGame.b_touchMenuChoosed) {

            CGame.b_touchMenuChoosed = false;

            if (s_focusArea == 0) {
                CInputForm.Start((byte) 0);
            } else if (s_focusArea == 1) {
                CInputForm.Start((byte) 1);
            } else if (s_focusArea == 2) {
                if (Login.m_save) {
                    Login.m_save = false;
                } else {
                    Login.m_save = true;
                }
            } else if (s_focusArea == 3) {
                DoLoginInGame(true);
            } else if (s_focusArea == 4) {

                // Dispatches on the selected entry's string id; an id with no case does nothing.
                switch (main_menu_name[mainMenuID]) {
                    case 3:
                        Login.StartConnectLoginServer(16);
                        CGame.s_ForceUpdate = true;
                        break;
                    case 6:
                        Login.m_netset = true;
                        break;
                    case 15:
                        Login.StartConnectLoginServer(5);
                        break;
                    case 16:
                        CInputForm.Start((byte) 2);
                        break;
                    case 17:
                        changeState(ACCADMIN);
                        accMenuID=0;
                        break;
                    case 41:
                        DoLoginInGame(true);
                        break;
                    case 42:
                        // Needs a non-empty user name and password before connecting; otherwise it
                        // shows the same message DoLoginInGame uses.
                        if (Login.m_loginUser == null || Login.m_loginPassword == null || Login.m_loginUser.equals("") || Login.m_loginPassword.equals("")) {
                             CGame.showMessageBox(CGame.getNString(1225));
                        } else {
                            Login.StartConnectLoginServer(3);
                        }
                        break;
                    case 71://帮助
                        changeState(HELP);
                        // Opens on the tab last viewed, since titleNum is not reset when help is
                        // left.
                        CGame.InitPages(CGame.getString(0, contentString[titleNum]), 435, 12);
                        break;
                    case 72://关于
                        SetAboutStr();
                        changeState(ABOUT);
                        break;
                    case 73:
                        changeState(SETTING);
                        // Reads record 3 before building the screen, so it shows the stored
                        // values.
                        RMS_RecordStore.RMS(false, 3);
                        InitSetInterface(GAME_SETTING);
                        break;
                    case 74://退出
                        // Preselects the second exit choice.
                        mainMenuID = 1;
                        changeState(EXIT);
                        break;
                }
            }
        }
    }

    /**
     * Row = (y-100)/46. The area starts at y 95, and Java division truncates toward zero, so y 95
     * to 99 still gives row 0; y 370 gives row 5. Touching the selected row sets the confirm flag.
     */
    public static void updateAccAdminTouchRect() {
        CGame.b_touchMenuChoosed = false;
        int iniTmpID = accMenuID;
        if (CGame.pointerInRect(280, 95, 140, 46 * 6)) {
            int touchId = (CGame.s_pointerY - 100) / 46 + 0;
            if (touchId == accMenuID) {
                CGame.b_touchMenuChoosed = true;
            }
            accMenuID = touchId;
        }
    }
    /**
     * CGame.GetInforBorderMenuTouchID returns -1 when nothing is touched; touching the selected
     * entry again confirms it.
     */
    public static void updateMenuExitTouchRect(){
        CGame.b_touchMenuChoosed = false;
        int touchId=CGame.GetInforBorderMenuTouchID(2,0);
        if(touchId!=-1){
            if(mainMenuID==touchId)
                CGame.b_touchMenuChoosed = true;
            mainMenuID=touchId;
        }
    }
    /**
     * Touching one of the five tab rectangles switches to that tab, reflows its pages and stops at
     * the first hit. The confirm flag is cleared only when CGame.getLandscapeTouchRect returns
     * rectangles.
     */
    public static void updateHelpTouchRect() {
        int w=50, h=80, midSpace=40, offY=0;
        int[][] rect = CGame.getLandscapeTouchRect(5, 95, w, h, midSpace, offY);
        if(rect!=null){
            CGame.b_touchMenuChoosed = false;
            for(int i=0; i<5; i++){
                if(CGame.pointerRInRect(rect[i])){
                    titleNum=i;
                    CGame.InitPages(CGame.getString(0, contentString[titleNum]), 435, 12);
                    CGame.s_refreshFlag = 3;
                    return;
                }
            }
        }
    }
    /**
     * Rows are 55-pixel bands at y = 100 + 55*i, matching the unscrolled layout in
     * paintSetting_Seneschal. Touching the selected row cycles its value. Any hit selects that
     * row, leaves the auto-skill area, clears ShortcutKey.s_selBarIdx and sets COMMON.RollX.
     */
    public static void updateSettingTouchRect_Seneschal(){
        if(ShortcutKey.updateShortcutKeyTouchRectTop_AutoSkill()){
            s_isAutoSkillArea=true;
        }else{
            for(int i=0; i<s_SetTitleStr.length; i++){
                if(CGame.pointerInRect(430, 100+i*55, 306, 55)){
                    if (i == settingID) {
                        if (s_SetValues[settingID] + 1 != s_SetValueStr[settingID].length) {
                            s_SetValues[settingID]++;
                        } else {
                            s_SetValues[settingID] = 0;
                        }
                    }
                    if(i<s_SetTitleStr.length){
                        settingID=i;
                    }
                    s_isAutoSkillArea=false;
                    ShortcutKey.s_selBarIdx=-1;
                    COMMON.RollX = 22;
                }
            }
        }
    }
    
    /**
     * For game settings, the column comes from (x-7)/375 and the row from (y-70)/82, with the
     * right column adding 4. The pointer at (420, 200) gives column 1 and row 1, so index 5. A
     * touch on the selected row cycles its value, and an index past the last row is ignored.
     */
    public static void updateSettingTouchRect(){
        int touchIndex;
        if(s_SetType==CHAR_SETTING){
            updateSettingTouchRect_Seneschal();
        }else if(s_SetType==GAME_SETTING){
            int bgW = 750;
            int bgH = 330;
            int startX=7, startY=70;
            int colW=375, deltaY=82;
            int start=0;
            if (s_SetTitleStr.length > 12) {
                start = settingID <= 11 ? 0 : s_SetTitleStr.length - 12;
            }
            
            if(CGame.pointerInRect(startX, startY, bgW, bgH)){
                // right half of the panel holds the items from the fifth on
                if((CGame.s_pointerX-startX)/colW==1){
                    touchIndex=start+(CGame.s_pointerY-startY)/deltaY + 4;
                }else{
                    touchIndex = start + (CGame.s_pointerY - startY) / deltaY;
                }
            
                if (touchIndex == settingID) {
                    if (s_SetValues[settingID] + 1 != s_SetValueStr[settingID].length) {
                        s_SetValues[settingID]++;
                    } else {
                        s_SetValues[settingID] = 0;
                    }
                }
                if (touchIndex < s_SetTitleStr.length) {
                    settingID = touchIndex;
                }
            }
            
            // With more than 12 rows, the arrow areas act as up and down key presses by writing
            // those key codes into CGame.s_KeyPressed.
            if(s_SetTitleStr.length > 12){
                if (settingID != 0 &&
                    CGame.pointerInRect(380, 36, 40, 40)) {
                    CGame.s_KeyPressed = 16388;
                }
                if (settingID < s_SetTitleStr.length - 1) {
                    int deltaY2=6*80;
                    if (CGame.pointerInRect(380, 80+deltaY2+22, 40, 40)) {
                        CGame.s_KeyPressed = 33024;
                    }
                }
            }
        }
    }
    
    public static void changeMapRes() {
    }

    /**
     * Ignores null and players already in the list (Vector.contains uses equals). It drops the
     * oldest entries from the front until the size is below CGame.s_showPlayerListInit[0], then
     * appends the player. With a limit of 3, adding d to [a,b,c] gives [b,c,d].
     */
    public static void AddMustShowPlayer(CPlayer player) {
        if (player == null) {
            return;
        }
        if (s_mustShowPlayer.contains(player)) {
            return;
        }
        
        while(s_mustShowPlayer.size()>=CGame.s_showPlayerListInit[0])
        {
            s_mustShowPlayer.removeElementAt(0);
        }
        s_mustShowPlayer.addElement(player);
    }
    /**
     * 0 to 2 are the login fields and remember-me box, 3 the login button, 4 the roll menu.
     */
    public static int s_focusArea = 0;
    /**
     * Oldest-first list of players kept by AddMustShowPlayer.
     */
    public static Vector s_mustShowPlayer=new Vector();
}
