/*
 * Runs the character-select and character-creation screens as a state machine kept entirely in
 * static fields: update and paint each switch on m_state, and changeState sets it and asks for a
 * full repaint. From the server list a chosen CharServer is connected, then the three-slot grid
 * lets the player open a filled slot (enter game or delete) or an empty one (a creation screen
 * whose choices are sent to the server). chooseID5 holds the highlighted slot, chooseID4 the
 * cursor in the small menus and m_isSend keeps a request from being sent again on every frame.
 * Each touch handler runs before the key checks of the same frame and sets
 * CGame.b_touchMenuChoosed, which those checks treat as a confirm.
 */
package lormetia.gamevn.classic;

import javax.microedition.lcdui.Graphics;

public class Char implements DATA {

    /**
     * State ids stored in m_state; update and paint both dispatch on them, and paint falls back to
     * the slot grid (paintINIT) for any id it does not list.
     */
    public static final int CHAR_DETAIL = 1;
    public static final int CONNECTING_LIST = 2;
    public static final int PAINTING = 3;
    public static final int REFRESH_LIST = 4;
    public static final int CHAR_CREATE = 5;
    public static final int CHAR_DEL = 6;
    public static final int CHAR_ENTERGAME = 7;
    public static final int FINISH_CREATE = 8;
    public static final int CHAR_ISCREATE = 9;
    public static final int CHAR_ISDELETE = 10;
    public static final int CHAR_HASENTERGAME = 11;
    public static final int CHAR_ERR = 12;
    public static final int CHOOSE_SERVER = 13;
    public static final int NAME_EXIST = 14;
    public static final int CHOOSE_SERVER_ERROR = 15;
    public static final int CHOOSE_SERVER_WAIT = 16;
    public static final int CONNECT = 17;
    public static final int CHAR_LINE_REFRESH = 18;
    public static final int CHAR_LINE_SELECT = 19;
    public static final int CHAR_INIT = 0;
    /**
     * Slot count; m_charData, recordFirstInGame, m_CharIndex, the 3x5 info table in paintINIT and
     * the three slot rectangles in updateInitTouchRect are all built for three slots, so changing
     * it means resizing those too.
     */
    public static final int TOTAL_CHAR_NUMBER = 3;
    static final int[] CHARFRAME = new int[]{15, 10, 1, 15, 15, 15};
    /**
     * Selected line index; line select uses it to index CGame.NATION_LIST, while the create screen
     * sets it to chooseID_CAMP, so there it is only 0 or 1.
     */
    public static byte m_curLine;
    /**
     * Slot that was confirmed on the grid; enter-game and delete read m_charData at this index.
     */
    public static int m_charSeletedId;
    /**
     * Cursor in the detail and is-create menus; every exit path resets it to 0 so the next menu
     * opens on its first entry.
     */
    public static int chooseID4;
    public static String LastChooseServerName = "";
    /**
     * When false paintINIT draws only the empty slot frames and skips names, levels and models;
     * connecting to a server clears it.
     */
    public static boolean m_isGetEnd = false;
    /**
     * Per-slot flag; a 0 at the confirmed slot sets CGame.firstEnterGame to false, anything else
     * sets it to true, and deleting a character puts the slot back to 1.
     */
    static byte[] recordFirstInGame = new byte[]{1, 1, 1};
    /**
     * Current step of the creation screen, kept in 1..4 by updateCreate: 1 sex, 2 job, 3 camp, 4
     * name.
     */
    public static int CreateState = 1;
    /**
     * Three slots whose m_CharId of -1 marks an empty slot; paint and update code everywhere
     * branch on that value.
     */
    public static CPlayer m_charData[] = new CPlayer[]{
        new CPlayer(), new CPlayer(), new CPlayer()
    };
    public static int m_CharIndex[] = new int[]{-1, -1, -1};
    public static int m_account = 0;
    public static final int m_deleteChar[] = new int[]{42, 30, 43};
    public static final int m_newChar[] = new int[]{29, 43};
    /**
     * This initializer calls CGame.getString while the class is being initialized, so that lookup
     * has to work by the time Char is first used.
     */
    public static final String m_attri[] = new String[]{
        CGame.getString(0,34), CGame.getString(0,34), CGame.getString(0,34)
    };
    public static int m_state = 0;
    public static int m_lastState = 0;
    public static boolean CharIsNull = false;
    /**
     * Server last passed to ConnectToGameServer; its host and port build CGame.s_URL.
     */
    public static CharServer m_charServer;
    /**
     * String ids of the detail menu; their order matches the chooseID4 branches in updateDetail: 0
     * enters the game, 1 opens the delete prompt, 2 returns to the grid.
     */
    static int[] detail_menu_name = new int[]{
        162,163, 164
    };
    /**
     * Two entries of the is-create menu; in updateIsCreate index 0 prepares the creation screen
     * and index 1 returns to the grid.
     */
    static int[] create_char_menu = new int[]{
        158, 164
    };
    public static int choiceNum;
    public static int nationNum;
    public static int jobNum;
    static int chooseID5;
    /**
     * Creation choices; CAMP and SEX toggle between 0 and 1, JOB stays in 0..3 alongside jobNum.
     */
    public static byte chooseID_CAMP;
    public static byte chooseID_NATION;
    public static byte chooseID_JOB;
    public static byte chooseID_SEX;

     /**
      * Sprite set 13, fetched when an empty slot is confirmed; paintCreate draws the frame of the
      * chosen job from the same set.
      */
     public static ASprite s_IntroSpr = null;
    public int SelectedId;
    public String m_password;
    public String m_ConPassword;
    public int[] m_confirm;
    public int m_confirmNum;
    public String m_newname;
    public byte m_NumChar = 0;
    int byteW = 13;
    /**
     * Rectangles drawn by paintBack on the creation screen.
     */
    int[][] bp1 = {{23, 47, 192, 19, 9919524, 9919524}, {23, 97, 192, 19, 9919524, 9919524}};
    int[][] bp2 = {{30, 62, 57, 106, 16577506, 11637914}, {91, 62, 57, 106, 16577506, 11637914},
            {152, 62, 57, 106, 16577506, 11637914}, {38, 181, 161, 18, 16577506, 14145495},
            {38, 204, 161, 18, 16577506, 14145495}, {38, 227, 161, 18, 16577506, 14145495},
            {38, 251, 161, 18, 16577506, 14145495}};
    int[][] bp4 = {{75, 150, 90, 25, 16642254, 16642254}, {75, 175, 90, 25, 16642254, 16642254},
            {75, 200, 90, 25, 16642254, 16642254}};
    /**
     * Name typed for the new character; null means none yet, and a name that fails validation is
     * set back to null.
     */
    static String s_InputName;
    /**
     * Text of the last error shown through CGame.showMessageBox, also drawn by paintCreateErr.
     */
    static String tips = "";
    public static boolean s_sendToGs = false;
    /**
     * Four preview characters, one per job index 0..3, drawn on the job cards that are not
     * selected.
     */
    public static CPlayer s_temp_NbChar[] = null;
    /**
     * Preview of the selected job with the chosen sex; changeState drops it on every state except
     * CHAR_CREATE.
     */
    static CPlayer s_NbChar = null;
    static boolean s_ShowSexBg = false;
    /**
     * One-shot guard: a state's update sends its request while this is false and then sets it, so
     * the send happens once even though update runs every frame; callers reset it before switching
     * into such a state.
     */
    public static boolean m_isSend = false;
    /**
     * Colours indexed by CharServer.status, in parallel with stateText; both hold four entries, so
     * status has to be 0..3.
     */
    public static int[] stateTextcorlor = new int[]{
        0xA50000, 0xFF9600, 0xbd11, 0xff00f6
    };
   

    public static int stateText[] = new int[]{
        298, 299, 300, 301
    };
    /**
     * Highlighted row in the server list, an index into CGame.GameServerList.
     */
    static int serverID = 0;
    static int stateNum = 0;
    public static boolean sIsWapProxy = false;
    public static int sCurGameServerId;
    public static String sWapGameServerUrl;
    /**
     * Join button on the creation screen; it is only built when creation is prepared, and
     * paintCreate and updateCreateTouchRect use it without a null check, so CHAR_CREATE is
     * reachable only after that preparation.
     */
    public static UiFrame.uiBox JoinGameButton;


    /**
     * Clears the per-character state (auto fight, mail flag, chat queues, activity and pet lists,
     * missions) before a character is used; with x true it also moves the grid highlight to the
     * confirmed slot and plays sound 0.
     */
    public static void init(boolean x) {
        CGame.s_autoFight = false;
        CMail.havaNewMail = false;
        CChat.ResetPlayerMsg();
        CChat.ResetQueMsg();
        CGame.s_ActivityList.removeAllElements();
        CPet.s_petsList.removeAllElements();

        CMission.ResetMission();
        if (x) {
            Char.chooseID5 = Char.m_charSeletedId;
            Sound.PlaySound(0);
        }
    }

    /**
     * Besides storing the state, entering CHAR_CREATE hides the sex background and any other state
     * discards the s_NbChar preview; setting s_refreshFlag to 3 makes the next frame redraw.
     */
    public static void changeState(int state) {
        Char.m_state = state;

        if(m_state == CHAR_CREATE){
            s_ShowSexBg = false;
         }else
        Char.s_NbChar = null;
        CGame.s_refreshFlag = 3;
    }

    public static int getState() {
        return m_state;
    }

    /**
     * Sends one list-refresh request per entry into the state (guarded by m_isSend) and shows a
     * wait screen; the 262144 key mask leaves for the main menu.
     */
    public static void updateList() {
        if (!m_isSend) {
            CGame.showWait(7);
            CGame.s_NetComm.send_CharList_Refresh((short) 0);
            m_isSend = true;
        }

        if (CGame.isKeyPressed(262144)) {
            GoBackToMM();
        }
    }

    /**
     * Sends the delete request for the confirmed slot once per entry into CHAR_DEL.
     */
    public static void updateDelChar() {
        if (!m_isSend) {
            CGame.s_NetComm.sendChracterDelete(m_charData[m_charSeletedId].m_CharId);
            m_isSend = true;
        }
    }

    /**
     * Stores the character id in Login.s_QERms[1] and writes record 5 before the request is sent;
     * it then makes this CPlayer the main character and adds it to the player list so it is in
     * place when the server answers, and empties any old team list.
     */
    public static void SendCharEnterGame(CPlayer m_char, int wait){
          Login.s_QERms[1] = m_char.m_CharId;
            RMS_RecordStore.RMS(true, 5);
            CGame.s_Username = m_char.m_Name;
            CGame.showWait(7);
            CGame.s_NetComm.sendCharacterSelected(m_char.m_CharId, null, wait);
            CActor.s_PlayerList.addElement(m_char);
            CGame.s_MainChar = m_char;
             if(CGame.s_teamList != null)
                    CGame.s_teamList.removeAllElements();
    }

    /**
     * Sends the enter request once, returns the screen to CHAR_INIT and clears the timed missions
     * of the previous character.
     */
    public static void updateEnterGame() {
        if (!m_isSend) {
             SendCharEnterGame( m_charData[m_charSeletedId],-1);
            m_isSend = true;
            Char.changeState(CHAR_INIT);

            CMission.m_TimingMission.removeAllElements();//Chi xoa nhiem vu cua nhan vat truoc
        }
    }

    /**
     * Called every frame; each state's handler reads input and may call changeState, so a switch
     * takes effect on the next frame.
     */
    public static void update() {
        switch (Char.getState()) {
            case CHAR_INIT:
                updateINIT();
                break;
            case CHAR_DETAIL:
                updateDetail();
                break;
            case REFRESH_LIST:
                updateList();
                break;
            case CHAR_CREATE:
                updateCreate();
                break;
            case CHAR_DEL:
                updateDelChar();
                break;
            case CHAR_ENTERGAME:
                updateEnterGame();
                break;
            case CHAR_ISCREATE:
                updateIsCreate();
                break;
            case CHAR_ISDELETE:
                updateIsDelete();
                break;
            case CHAR_HASENTERGAME:
                updateHasEnterGame();
                break;
            case CHOOSE_SERVER:
                updateChooseServer();
                break;
            case CHOOSE_SERVER_ERROR:
                updateStop();
                break;
            case CHOOSE_SERVER_WAIT:
                updateStop();
                break;
            case CHAR_LINE_REFRESH:
                updateLineRefresh();
                break;
            case CHAR_LINE_SELECT:
                updateLineSelect();
                break;
        }
    }

  

    /**
     * Shared by the server error and server wait states: the 393216 key mask closes the message
     * box and goes back to the server list.
     */
    private static void updateStop() {
        if (CGame.isKeyPressed(393216)) {
            changeState(CHOOSE_SERVER);
            CGame.stopMessageBox();
        }
    }

    /**
     * Any key or a touch press returns to the creation screen.
     */
    private static void updateNameExist() {

        if (CGame.isAnyKeyPressed()|| CGame.updateTouchEventPress5()) {
            changeState(CHAR_CREATE);
        }
    }

    /**
     * Moves chooseID4 with wrap-around; with length 3, going up from 0 gives 2 and going down from
     * 2 gives 0.
     */
    private static void updateChooseID4UD(int length) {
        int max = length - 1;
        if (CGame.isKeyPressed(16388)) {
            chooseID4 = chooseID4 - 1 >= 0 ? chooseID4 - 1 : max;
        } else if (CGame.isKeyPressed(33024)) {
            chooseID4 = chooseID4 + 1 > max ? 0 : chooseID4 + 1;
        }
    }

    /**
     * Yes/no prompt for deleting a character, using CGame.sMenuYC as the options and
     * CGame.promptID as the cursor.
     */
    private static void paintIsDelete(Graphics g) {
        COMMON.paintInforBorder(g, CGame.getString(0, 168) + CGame.getString(0,30), CGame.sMenuYC, CGame.promptID,  250, true, CGame.getString(0, 177), true);
    }
    private static void updateIsDelete() {
         int length = CGame.sMenuYC.length;
        CGame. updatePromptIDTouchRect(length, 0);
        CGame.updatePromptIDUD(length);

        // promptID 0 confirms the delete and 1 cancels it; either way the screen returns to the
        // grid.
        if (CGame.isKeyPressed(196608)) {
            if (CGame.promptID == 0) {
                // Deletes the slot highlighted on the grid (chooseID5), not m_charSeletedId;
                // updateINIT makes them equal when it opens the detail menu.
                CGame.s_NetComm.sendChracterDelete(m_charData[chooseID5].m_CharId);
                m_isSend = false;
                // Puts the first-entry flag of the slot back to 1 and then calls RMS(true, 2), the
                // same record id that updateINIT reads with false before it checks these flags.
                recordFirstInGame[chooseID5] = 1;
                RMS_RecordStore.RMS(true, 2);
                changeState(CHAR_INIT);
                CGame.promptID = 0;
                CGame.showWait();
            } else if (CGame.promptID == 1) {
                changeState(CHAR_INIT);
                CGame.promptID = 0;
            }
        } else if (CGame.isKeyPressed(262144)) {
            changeState(CHAR_INIT);
            chooseID4 = 0;
            CGame.promptID = 0;
        }
    }

    /**
     * Menu shown for an empty slot; touch runs first so a second tap on the highlighted entry acts
     * like the confirm key.
     */
    private static void updateIsCreate() {
        int length = create_char_menu.length;
        updateChooseID4TouchRect(length, 0);
        updateChooseID4UD(length);

        if (CGame.isKeyPressed(196608)) {
            if (chooseID4 == 0) {
                chooseID_NATION = 0;
                // Picks a random starting job; jobNum mirrors it so the key and touch handlers of
                // the creation screen start from the same job.
                chooseID_JOB = (byte)GLLib.Math_Rand(0,4);
                Char.CreateState = 1;
                Char.choiceNum = 0;
                Char.nationNum = 0;
                Char.jobNum = chooseID_JOB;
                chooseID4 = 0;
                SetNbChar();

                // Builds the four unselected job previews with id -1 and the current sex, plus the
                // join button that the creation screen needs, then asks the server for a line
                // update.
                int temId = -1;
                JoinGameButton = new UiFrame.uiBox((215), (216));
                s_temp_NbChar = new CPlayer[4];
                for (int i = 0; i < 4; i++) {
                    s_temp_NbChar[i] = new CPlayer();
                    s_temp_NbChar[i] = SetNbChar("noname", temId, i, 0, chooseID_SEX);
                }
                CGame.s_NetComm.sendLineUpdate();

            } else if (chooseID4 == 1) {
                changeState(CHAR_INIT);
                chooseID4 = 0;
            }

        } else if (CGame.isKeyPressed(262144)) {
            changeState(CHAR_INIT);
            chooseID4 = 0;
        }


    }

   /**
    * Any key or a touch press leaves the error message and returns to the creation screen.
    */
   static void  updateCreateErr(){
	  	if( CGame.s_KeyPressed != 0 ||CGame.updateTouchEventPress5()){
				changeState(CHAR_CREATE);
			}
		}
  
    /**
     * Touch is handled first: it may change CreateState, select an option or submit, and the key
     * checks below then see the updated state and b_touchMenuChoosed.
     */
    static void updateCreate() {
        updateCreateTouchRect();
        // Key mask 16388 moves to the previous step and 33024 to the next, clamped to 1..4; moving
        // forward also turns on the sex background.
        if (CGame.isKeyPressed(16388)) {
            if (CreateState > 1) {
                CreateState--;
            }
			CGame.s_refreshFlag = 3;
        } else if (CGame.isKeyPressed(33024)) {
			s_ShowSexBg = true;
            if (CreateState < 4) {
                CreateState++;
            }
      CGame.s_refreshFlag = 3;
        }
        if (CreateState != 0) {
            if (CreateState == 1) {	//select sex

                // Masks 4112 and 8256 both flip the sex; all four previews and the selected
                // preview are rebuilt so that every model shows the new sex.
                if (CGame.isKeyPressed(4112)) {
                    chooseID_SEX = (byte)(chooseID_SEX == 0 ? 1 : 0);
                    for (int j = 0; j < 4; j++) {
                        s_temp_NbChar[j] = SetNbChar("NB", 1, j, 0, chooseID_SEX);
                    }
                    SetNbChar();
                } else if (CGame.isKeyPressed(8256)) {
                    chooseID_SEX = (byte)(chooseID_SEX == 0 ? 1 : 0);
                    for (int j = 0; j < 4; j++) {
                        s_temp_NbChar[j] = SetNbChar("NB", 1, j, 0, chooseID_SEX);
                    }
                    SetNbChar();
                }
            } else if (CreateState == 2) {	//select Job

                // Job cycles 0..3 with wrap: from jobNum 0 the 4112 mask gives 3 and from 3 the
                // 8256 mask gives 0; chooseID_JOB follows it and the selected preview is rebuilt.
                if (CGame.isKeyPressed(4112)) {
                    if (jobNum > 0) {
                        jobNum--;
                        chooseID_JOB--;
                    } else {
                        jobNum = 3;
                        chooseID_JOB = 3;
                    }
                    SetNbChar();
                    COMMON.RollY = -35;
                    CGame.s_refreshFlag = 3;
                } else if (CGame.isKeyPressed(8256)) {
                    if (jobNum < 3) {
                        jobNum++;
                        chooseID_JOB++;
                    } else {
                        jobNum = 0;
                        chooseID_JOB = 0;
                    }
                    SetNbChar();
                    COMMON.RollY = -35;
                    CGame.s_refreshFlag = 3;
                }
            } else if (CreateState == 3) {	//	select LINE

                // Both direction masks flip the camp between 0 and 1.
                if (CGame.isKeyPressed(4112)) {
                    chooseID_CAMP = (byte)(chooseID_CAMP == 0 ? 1 : 0);
                } else if (CGame.isKeyPressed(8256)) {
                    chooseID_CAMP = (byte)(chooseID_CAMP == 0 ? 1 : 0);
                }
            } else if (CreateState == 4) {
                // The 65536 mask, or the name-field touch that set b_touchMenuChoosed, opens text
                // input form 10; returning right away leaves validation and submit to a later
                // frame.
                if (CGame.isKeyPressed(65536) || CGame.b_touchMenuChoosed) {
                    CInputForm.Start((byte) 10);
                    return;
                }
                // Rejects a name over 10 characters, or one with a space or '^' (the character
                // that starts the ^x and ^t sequences the name is wrapped in when drawn); "ab cd"
                // is rejected and the user sees the matching message.
                if (s_InputName != null) {
                    if (s_InputName.length() > 10) {
                        s_InputName = null;
                        tips =CGame.getNString(288);
                        CGame.showMessageBox(tips);
                    } else if (s_InputName.indexOf('^') != -1 || s_InputName.indexOf(' ') != -1) {
                        s_InputName = null;
                        tips =CGame.getNString(289);
                        CGame.showMessageBox(tips);
                    }
                }
            }
        }
        // Submit needs a name; the camp is copied into m_curLine and sent with the sex, job and
        // target slot chooseID5, and the name is cleared so a second press cannot send it again.
        if (CGame.isKeyPressed(131072) || CGame.updateLeftSoftKeyTouchRect()) {
            if (s_InputName != null) {
                CGame.showWait();
                m_isSend = false;
                m_curLine = chooseID_CAMP;
                CGame.s_NetComm.sendChracterCreate(chooseID_SEX, jobNum, m_curLine, Char.chooseID5, s_InputName);
                s_InputName = null;
                CGame.showWait(5);
            } else {
                tips = CGame.getNString(290);
                CGame.showMessageBox(tips);
            }
        }
        // Leaving discards the typed name so the next creation starts empty.
        if (CGame.isKeyPressed(262144) || CGame.updateRightSoftKeyTouchRect()) {
            s_InputName = null;
            changeState(CHAR_INIT);
        }
    }

    /**
     * Any key returns to the slot grid.
     */
    static void updateHasEnterGame() {
        if (CGame.isAnyKeyPressed()) {
            changeState(CHAR_INIT);
        }
    }

    /**
     * Called every frame after update; the prompt and menu states first draw the grid and then
     * their overlay on top of it.
     */
    static void paint(Graphics g) {

        switch (Char.getState()) {
            case CHAR_CREATE:
                paintCreate(g);
                break;
            case CHAR_DETAIL:
                paintINIT(g);
                paintDetail(g, detail_menu_name);
                break;
            case CHAR_ISCREATE:
                paintIsCreate(g);
                break;
            case CHAR_ISDELETE:
                paintINIT(g);
                String[] delTips = {CGame.getString(0, 4), CGame.getString(0, 44)};
                paintIsDelete(g);
                break;
            case CHAR_HASENTERGAME:
                paintINIT(g);
                CGame.paintPrompt1(g, CGame.getString(0,177), CGame.getString(0,274));
                break;

            case CHOOSE_SERVER:
                paintChooseServer(g);
                break;
            // The two server message states show their box from paint, so it is requested again on
            // every frame in those states.
            case CHOOSE_SERVER_ERROR:
                CGame.showMessageBox(CGame.getNString(291));
                break;
            case CHOOSE_SERVER_WAIT:
                CGame.showMessageBox(CGame.getNString(266)+"...");
                break;
            case CHAR_LINE_SELECT:
                paintLineSelect(g);
                break;
            default:
                paintINIT(g);
                break;
        }


    }

    private static void paintNameExist(Graphics g) {
        CGame.paintPrompt1(g, CGame.getString(177), CGame.getString(45));

    }

    /**
     * Draws the grid with the two-entry creation menu on top.
     */
    private static void paintIsCreate(Graphics g) {
        paintINIT(g);
        paintDetail(g, create_char_menu);
    }

    /**
     * Draws a menu of string ids at width 110 with chooseID4 highlighted.
     */
    public static void paintDetail(Graphics g, int[] detailName) {

        COMMON.paintInforBorder(g, 0, detailName,110, chooseID4, false, true);
    }

    /**
     * Only draws while the creation screen is active.
     */
    public void paintBack(Graphics g){
        if (Char.getState() == CHAR_CREATE){
			for( int i = 0; i<bp1.length;i++){
				 if( i < 2 )
				 COMMON.paintControel1(g, bp1[i]);
							 else
                             COMMON.paintControel(g, bp1[i]);
			 }
        }
    }
      /**
       * Draws the slot grid: the background, a central button centred at (400, 440) labelled for
       * enter or create depending on the highlighted slot, three 224x312 slot frames at x = 42 +
       * i*246, and the contents of each slot once m_isGetEnd is set.
       */
      public static void paintINIT(Graphics g) {
        int[] n_rect = new int[4];
		 String d_back = "";
 		d_back = CGame.getString(0, 157);
        COMMON.paintIngameBG(g, true,4, 5,CGame.getString(0, 157));
        CGame.s_sprUi.PaintFrame(g, 215, (400 - (CGame.s_sprUi.GetFrameWidth(215) >> 1)), (440 - (CGame.s_sprUi.GetFrameHeight(215) >> 1)), 0);
        CFont.setBitMapFontTpye(g, -4426732,-13032703,4 );
        // Fills n_rect with rectangle 1 of frame 215; its y offset places the button label
        // relative to the button centre at y 440.
        CGame.s_sprUi.GetFrameRect(215,1, n_rect,0);

        if (m_charData[Char.chooseID5].m_CharId != -1) {
            CFont.drawString(g, CGame.getString(0, 162), 400, 440 + n_rect[1] - 8, 1);
        } else {
            CFont.drawString(g, CGame.getString(0, 158), 400, 440 + n_rect[1] - 8, 1);
        }
        for (int i = 0; i < TOTAL_CHAR_NUMBER; i++) {
            COMMON.PaintTextBar(g, 42+i*246, 86, 224, 312, 0, null, null,
            Char.chooseID5 == i);
          }

if (m_isGetEnd) {

        String str[] = {
            CGame.getString(0, 437), CGame.getString( 0,159),CGame.getString( 0,160), CGame.getString( 0,161) ,CGame.getNString(293)  
        };
        String ret[][] =  new String[3][5];

        // Builds the five info values of each slot; the row labels in str are drawn beside them in
        // the same order.
        for (int i = 0; i < TOTAL_CHAR_NUMBER; i++) {
			ret[i][0]  =  "^x" + m_charData[i].m_Name+"^t";
			ret[i][1]  = ""+(int)m_charData[i].m_Level;
			// Job names are consecutive string ids starting at 152, so m_Job 2 gives id 154.
			ret[i][2] = CGame.getString(0, 152+m_charData[i].m_Job);
			ret[i][3] = StringRes.NATION_NAME[m_charData[i].m_Nation];
			ret[i][4]  = m_charData[i].m_ZoneName ;


            if (m_charData[i].m_CharId != -1) {

                // The highlighted slot plays its attack animation and the others their idle one;
                // the model is drawn at the slot centre, 42 + 112 + i*246, so slot 1 is at x 400.
                m_charData[i].UpdateSpriteAnim(true);
                if( Char.chooseID5 == i )
                m_charData[i].SetAnim( m_charData[i].GetAttackAnimID());
                else
                m_charData[i].SetAnim( m_charData[i].GetStayAnimID());
                m_charData[i].PaintCharMode(g,42 + 112 +i*246, 210, false);

                for( int j=0; j<5; j++ ){
			CFont.setBitMapFontTpye(g,-4426732, -13032703, 4);
			// Row j is at y 266 + j*(text height + 2), and the value starts right after the width
			// of its label, so labels and values share one line.
			CFont.drawString(g,str[j], 42 + 10 + i*246, 266 + j*(CFont.getStringHight(str[j])+2));
			CFont.setBitMapFontTpye(g,0xFFFFFF, -13032703, -1);
			CFont.drawString(g,ret[i][j], 42 + 10 + i*246 + CFont.getStringWidth(str[j]), 266 + j*(CFont.getStringHight(str[j])+2));
                }

            } else {
		    CFont.setBitMapFontTpye(g,-4426732, -13032703, 4);
		    CFont.drawString(g,CGame.getString(0, 158), 42 + i*246 + (224/2), 212 + 30, 1);
            }
			// Resets the clip to the full 800x480 screen before the highlight border is drawn
			// around the selected slot.
			if (chooseID5 == i) {
				g.setClip(0, 0, 800, 480);
				CGame.paintSelectButtonBorder(g, 42 + i*246, 86, 224, 312);
			}
		}
		}
	}

    /**
     * Detail menu of a filled slot; entering the game clears m_isSend so updateEnterGame sends
     * exactly once.
     */
    public static void updateDetail() {

        int length = detail_menu_name.length;
        updateChooseID4TouchRect(length, 0);
        updateChooseID4UD(length);
        if (CGame.isKeyPressed(196608)) {
            if (chooseID4 == 0) {//Enter Game
                CGame.showWait();
                m_isSend = false;
                changeState(CHAR_ENTERGAME);
            } else if (chooseID4 == 1) {
                // The delete prompt opens with promptID 1 (cancel) highlighted, so a confirm press
                // right away does not delete.
                changeState(CHAR_ISDELETE);
                CGame.promptID = 1;
                chooseID4 = 0;
            } else if (chooseID4 == 2) {
                changeState(CHAR_INIT);
            }
        } else if (CGame.isKeyPressed(262144)) {
            chooseID4 = 0;
            changeState(CHAR_INIT);
        }
    }

    /**
     * Slot grid; the touch handler runs first and may already set chooseID5 or b_touchMenuChoosed
     * before the keys are checked.
     */
    public static void updateINIT() {
        updateInitTouchRect();

        // Masks 4112 and 8256 move the highlight across the three slots with wrap, so going left
        // from slot 0 gives slot 2.
        if (CGame.isKeyPressed(4112)) {
            if (chooseID5 > 0) {
                chooseID5 --;
                
            } else {
                chooseID5 =   (TOTAL_CHAR_NUMBER-1);
            }
            
        } else if (CGame.isKeyPressed(8256)) {
            if (chooseID5 < (TOTAL_CHAR_NUMBER- 1)) {
                chooseID5 ++;
                
            } else {
                chooseID5= 0;
            }
            

        } else if (CGame.isKeyPressed(196608) || CGame.b_touchMenuChoosed || CGame.updateLeftSoftKeyTouchRect()) {
			if (m_charData[chooseID5].m_CharId != -1) {
			         m_charSeletedId = chooseID5;
                        changeState(CHAR_DETAIL);
                        chooseID4 = 0;
                        // Record 2 is read before recordFirstInGame of this slot decides
                        // CGame.firstEnterGame.
                        RMS_RecordStore.RMS(false, 2);
                        if( recordFirstInGame[chooseID5]  == 0){
                             CGame.firstEnterGame = false;
                        }else
                        CGame.firstEnterGame = true;
			} else {
                s_IntroSpr = CSpriteMgr.GetSpr(13);
				chooseID4 = 0;
                changeState(CHAR_ISCREATE);
			}
		} else if (CGame.isKeyPressed(262144) || CGame.updateRightSoftKeyTouchRect()) {
			GoBackToMM();
		}
	}

    /**
     * Leaves for the main menu; the exit message is sent before the connection is freed and set to
     * null, so the order of these calls matters, and both steps are skipped when there is no
     * connection.
     */
    public static void GoBackToMM(){
        CGame.loadMainMenuRes();
        Char.chooseID4 = 0;
        Char.chooseID5 = 0;
		if (CGame.s_NetComm != null) {
			CGame.s_NetComm.sendCharExit(0, false);
		}
        CGame.SWITCH_STATE(5);
            CGame.endWait();
            Char.CharIsNull = true;
            if (CGame.s_NetComm != null) {
            	CGame.s_NetComm.free();
            	CGame.s_NetComm = null;
    }
    }

      /**
       * Error box showing the last tips text.
       */
      public static void  paintCreateErr(Graphics g){
        COMMON.paintInforBorder(g, tips, 150, 75, true, CGame.getNString(239), true);
		}

   /**
    * Creation screen: background and the sprite of the chosen job on the right, sex and camp
    * options whose frames 220 and 221 swap to mark the chosen one, the name field, four job cards
    * 156 px apart starting at x 16, and the join button.
    */
   public static void paintCreate(Graphics g) {

       Graphics sg = CGame.s_g;
       
        COMMON.paintIngameBG(sg, true,-1, 5,CGame.getString(0, 158));
       
       ASprite s = CSpriteMgr.GetSpr(13);
       if( s != null)s.PaintFrame(sg, chooseID_JOB, 800 - s.GetFrameWidth(chooseID_JOB), 40, 0);

       
                    COMMON.DrawSoftLabel( sg, -1, 5);
                  
		CFont.setBitMapFontTpye(sg, -4820973, -11784440, 0);
        CFont.drawString(sg, CGame.getString(0, 148), 120, 260, 1);
		CFont.drawString(sg, CGame.getString(0, 149), 120, 312, 1);
        CFont.drawString(sg, CGame.getString(0, 151), 120, 364, 1);

       CFont.drawString(sg, CGame.getString(0,33), 348, 260, 1);
		CFont.drawString(sg, CGame.getString(0, 32), 516, 260, 1);
        CFont.drawString(sg, CGame.getNString(150), 348, 312, 1);
		CFont.drawString(sg,CGame.getNString(151), 516, 312, 1);
		// Sex option 0 sits at x 238 and option 1 at x 406; updateCreateTouchRect uses the same
		// positions, so drawing and touch stay aligned.
		if (chooseID_SEX == 0) {
            CGame.s_sprUi.PaintFrame(sg, 220, 238, 252, 0);
            CGame.s_sprUi.PaintFrame(sg, 221, 406, 252, 0);
		} else {
            CGame.s_sprUi.PaintFrame(sg, 221, 238, 252, 0);
            CGame.s_sprUi.PaintFrame(sg, 220, 406, 252, 0);
		}
		if (chooseID_CAMP == 0) {
            CGame.s_sprUi.PaintFrame(sg, 220, 238, 304, 0);
            CGame.s_sprUi.PaintFrame(sg, 221, 406, 304, 0);
		} else {
            CGame.s_sprUi.PaintFrame(sg, 221, 238, 304, 0);
            CGame.s_sprUi.PaintFrame(sg, 220, 406, 304, 0);
		}
       CGame.s_sprUi.PaintFrame(sg, 222, 238, 356, 0);

	   CFont.setBitMapFontTpye(sg, -2039584, -11513776, 0);
		// Without a typed name a placeholder string is shown instead.
		if (s_InputName == null){
            CFont.drawString(sg,CGame.getNString(1483), 258, 364, 0);
		} else {
            CFont.drawString(sg,"^x" + s_InputName+"^t", 258, 364, 0);
		}
		// Cards are drawn from the last one down to the first; card i starts at x 16 + i*156, so
		// card 3 is at 484, and its model at 88 + i*156.
		for (int i = 3; i >= 0; --i) {

            CFont.setBitMapFontTpye(sg, -2043856, -10461088, 0);
            CFont.drawString(sg, CGame.getString(0,442 + i), 24+i*156, 72, 0x10 | 4);
                   
		  // The selected card uses frame 219 and the s_NbChar preview, which can be null, hence
		  // the check; the other cards use frame 218 and their entry in s_temp_NbChar.
		  if (chooseID_JOB == i) {
                            CGame.s_sprUi.PaintFrame( sg,219,16+i*156, 150 , 0);
                         if( s_NbChar != null){
                             
                          s_NbChar.UpdateSpriteAnim(true);
                            s_NbChar.PaintCharMode( g, 72+i*156 + 16 ,186,true);
                              
                        }
			continue;

		} else {
                    CGame.s_sprUi.PaintFrame( sg,218,16+i*156, 150 , 0);
                      s_temp_NbChar[i].UpdateSpriteAnim(true);
                        s_temp_NbChar[i].PaintCharMode( g, 72+i*156 +16,186, false);
		}
		}

               JoinGameButton.paint(sg, CGame.getString(0, 446));
	}

    /**
     * Rebuilds the selected preview from jobNum and chooseID_SEX.
     */
    public static void SetNbChar() {
        s_NbChar = null;
        s_NbChar = SetNbChar("NB", 1, jobNum, 0, chooseID_SEX);
    }

    /**
     * Builds a display-only CPlayer; the job is reduced modulo 4, so job 5 gives model 1, and
     * ChangeDisplay is called twice with fixed values to set up its display.
     */
    public static CPlayer SetNbChar(String name, int id, int job, int nation, int sex) {
        CPlayer no_Char = new CPlayer();
        no_Char.SetPlayerData(name, id, (byte)(job%4), (byte)nation);
        no_Char.m_Sex =(byte) sex;
        no_Char.ChangeDisplay(0,6);
        no_Char.ChangeDisplay(7,549);
        return no_Char;
    }

    /**
     * One entry of CGame.GameServerList: direct and WAP host and port, an id that GetServerByID
     * matches on, and a status that indexes the state colours and texts.
     */
    public static class CharServer// chooseServer
	{

        public String m_name;
		public String m_host;
		public int m_port;
		public String m_WapHost;
		public int m_WapPort;
                public int mId;
		public byte status;


		/**
		 * Status 3 marks a server in maintenance; such a server is refused when selected.
		 */
		boolean isInMaintain() {
			return status == 3;
		}
	}

	/**
	 * Server list drawn inside a clip of 115,120,571,325, with rows 54 px high that scroll by
	 * slipInstance.slip_Cur_Y.
	 */
	public static void paintChooseServer(Graphics g){
                paintChooseBg(g);
		  CGame.slipInstance.paintChoice(g);
		  CGame.slipInstance.paintIndicator(g);
                       Utils.setClip(g ,115,   120, 571, 325);
           int  listSize = 6;
            // The grid always has at least six rows; with 9 servers it has 9 rows, 486 px high.
            listSize = CGame.GameServerList.size() > 6 ? CGame.GameServerList.size() : 6  ;
                  COMMON.PaintGrid(g, 115,120+CGame.slipInstance.slip_Cur_Y, 570, listSize*54,listSize);


                  for (int i = 0; i < CGame.GameServerList.size(); ++i) {
                        // Row text sits at the vertical middle of its row: row 2 without scrolling
                        // is at y 120 + 27 + 108 = 255.
                        int paintY =  120   + 27+i*(54) + CGame.slipInstance.slip_Cur_Y   ;

                    if( i == serverID){
                                CFont.setBitMapFontTpye(g, 0xf2510d, -13032703, 4);
                    }else{
                        CFont.setBitMapFontTpye(g,-4426732, -13032703, 4);
                    }
		 // Status indexes both stateTextcorlor and stateText, so it has to stay within 0..3.
		 byte state = ((CharServer) CGame.GameServerList.elementAt(i)).status;
		    CFont.drawString(g,  ((CharServer) CGame.GameServerList.elementAt(i)).m_name, 115+15, paintY, 2);
                    CFont.setBitMapFontTpye(g,stateTextcorlor[state], -13032703, 4);
		 CFont.drawString(g,CGame.getString(stateText[state]), 580, paintY,2 );
		 }
		  Utils.resetClip(g);
			}

	/**
	 * The 262144 mask leaves for the main menu; list input is handled only while no connection
	 * exists, so input is ignored while a connection is being made.
	 */
	public static void updateChooseServer(){
            if( CGame.isKeyPressed( 262144)){
                GoBackToMM();
            }
            else{
            if( CGame.s_NetComm == null){
                updateChooseServerTouchRect();
                // Masks 16384 and 32768 move the highlight one row, clamped to the list bounds.
                if (CGame.isKeyPressed(16384)  ) {
                    if( serverID>0){
                    serverID--;
                    CharServer t = (CharServer)CGame.GameServerList.elementAt(serverID);
                    if(t == null){
                        serverID--;//scroll
                    }
                }
                }
                if ( CGame.isKeyPressed(32768)){
                    if( serverID < CGame.GameServerList.size()-1){
                    serverID++;
                    CharServer t = (CharServer)CGame.GameServerList.elementAt(serverID);
                    if(t == null){
                        serverID++;//scroll

                    }
                }
                }
                // Confirm works by key, by a tap on a row (updateChooseServerTouchRect sets
                // b_touchMenuChoosed) or by the left soft key.
                if (CGame.isKeyPressed(196608) || CGame.b_touchMenuChoosed  || CGame.updateLeftSoftKeyTouchRect()) {
                    CharServer server = (CharServer)CGame.GameServerList.elementAt(serverID);
                    if( server!=null){
                    // A server in maintenance only shows a message; returning skips the connect.
                    if( server.isInMaintain() ){
                                    CGame.showMessageBox(CGame.getNString(295));
                                      return;
                                   }

                    RMS_RecordStore.RMS(true, 5);//Luu Server cuoi cung
                    ConnectToGameServer(server);
                    // Clearing m_isGetEnd keeps paintINIT from drawing slot info until it is set
                    // again.
                    m_isGetEnd = false;
                }
                }
            }
        }
	}


	/**
	 * Draws the backdrop, soft labels, the list frame with its header strip and the two column
	 * titles.
	 */
	public static void paintChooseBg(Graphics g) {

	CGame.PaintDynamicSplash(g,  true);
		 COMMON.paintIngameBG_Text( g, false, 4, 5,CGame.getString(0, 165),false);
		COMMON.DrawSoftLabel( g, 4, 5);
		COMMON.paintInforBorder( g, 107, 60, 585, 400, false,null,true );
		   COMMON.PaintRectWithCorner(g, 107,  60,  585,54,204, true,0x48000000);

		   CFont.setBitMapFontTpye(g, -4426732, -13032703, 4);
            CFont.drawString(g, CGame.getNString(613), 107+23, 60+27, 2);
            CFont.drawString(g, CGame.getNString(282), 107+473, 60+27, 2);


	}

     /**
      * Line selection: the static parts go to the screen buffer, which is blitted before the
      * title, line menu and description of the highlighted line are drawn directly on g.
      */
     public static void paintLineSelect(Graphics g) {
        Graphics t_s = CGame.s_gScreenBuffer;
        COMMON.paintIngameBG(t_s, true,4, 5, CGame.getString(0, 165));
        CGame.s_sprUi.PaintFrame( t_s, 44, (800 - CGame.s_sprUi.GetFrameWidth(44)) >> 1, 90, 0);
        CGame.s_sprUi.PaintFrame( t_s, 43, 0, 0, 0);
        COMMON.paintInforBorder( t_s, 190, 310, 420, 90,false,null,true);

        // s_refreshFlag is reset once the buffer has been redrawn.
        CGame.s_refreshFlag = 0;

        g.drawImage(CGame.s_imgScreenBuffer, 0, 0, 0);

           CFont.setBitMapFontTpye(g, -4426732, -13032703, 4);
		   CFont.drawString(g, CGame.getNString(296),400, 97, 1);


		    // One entry per line; each line index is turned into a nation through
		    // CGame.NATION_LIST, so NATION_LIST needs at least s_MaxLines entries.
		    String menu_items[] = new String[CGame.s_MaxLines];

                    for (int i = 0; i < menu_items.length;++i) {
                        menu_items[i] = StringRes.NATION_NAME[CGame.NATION_LIST[i]];
	}

                    COMMON.paintInforBorder( g, menu_items, -20, 250,  m_curLine, true, true ,false);
                    // Description ids are consecutive from 344 by nation, so nation 2 uses id 346.
                    String tips = CGame.getString(0, 344+( CGame.NATION_LIST[m_curLine]));
                    COMMON.DrawPageRoll(g, tips, FontSprite.WraptextB( tips,410,0), 195,315,  410, 80, 0,
                                   4, 0, false) ;
	}
     /**
      * Moves m_curLine with wrap across s_MaxLines: with 3 lines going up from 0 gives 2, and
      * going down from 2 gives 0.
      */
     public static void updateLineSelect() {
                        final byte length = CGame.s_MaxLines;
			if (CGame.isKeyPressed(16388)) {
                            m_curLine = (byte)((m_curLine - 1) < 0 ? length-1 : m_curLine - 1);
			} else if (CGame.isKeyPressed(33024)) {
                            m_curLine = (byte)((m_curLine + 1 > length-1) ? 0 : m_curLine + 1);
			}

                        // Confirm sends the create request with the nation of the highlighted
                        // line; touch is only checked when neither leave nor confirm fired.
                        if (CGame.isKeyPressed(262144) || CGame.updateRightSoftKeyTouchRect()) {
			changeState(CHAR_INIT);
			s_InputName = null;

		} else if (CGame.isKeyPressed(196608) || CGame.b_touchMenuChoosed  || CGame.updateLeftSoftKeyTouchRect()) {
                    CGame.s_NetComm.sendChracterCreate(chooseID_SEX, jobNum, CGame.NATION_LIST[m_curLine], Char.chooseID5, s_InputName);
				s_InputName = null;
				CGame.showWait(5);
                } else{
                    // The touch helper may move the cursor or, on a second tap of the same line,
                    // set b_touchMenuChoosed, which sends the request in this frame.
                    updateCurLineTouchRect(length,0);

                    if( CGame.b_touchMenuChoosed){
                         CGame.s_NetComm.sendChracterCreate(chooseID_SEX, jobNum, CGame.NATION_LIST[m_curLine], Char.chooseID5, s_InputName);
				s_InputName = null;
				CGame.showWait(5);
                    }
                }
		}

     /**
      * Keeps m_curLine equal to the line of the confirmed character on every frame, until the
      * player leaves.
      */
     public static void updateLineRefresh() {
         m_curLine = (byte)m_charData[m_charSeletedId].m_lineId;
         if (CGame.isKeyPressed(262144) || CGame.updateRightSoftKeyTouchRect()) {
			changeState(CHAR_INIT);
		}
			}

		/**
		 * Linear search by mId; returns null when the list is missing or no entry matches, and
		 * skips null entries.
		 */
		public static CharServer GetServerByID(int id) {
        if(CGame.GameServerList != null){
			for (int i = 0; i < CGame.GameServerList.size(); ++i) {
				CharServer cs = (CharServer) CGame.GameServerList.elementAt(i);
				if (cs != null && cs.mId == id) {
					return cs;
				}
		}
			return null;
        }else
            return null;
		}
    public static boolean sNeedDoGameserverAction = false;

    /**
     * A null server does nothing; otherwise the server is remembered, the socket URL is built from
     * its direct host and port, and a new NetComm is connected to it.
     */
    public static void ConnectToGameServer( CharServer s){
        if (s != null){
            Char.s_sendToGs = true;
            Char.m_charServer = s;
            CGame.s_URL = "socket://" + Char.m_charServer.m_host + ":" + Integer.toString(Char.m_charServer.m_port);
            sCurGameServerId  = s.mId;
                            // When either WAP config flag is set, the WAP host and port replace
                            // the direct ones in the URL.
                            if (CGame.NET_CONFIG_USE_SPPEDCMWAP || CGame.NET_CONFIG_USE_SOCKETCMWAP) {
                                if(sIsWapProxy){
                                    CGame.s_URL = "socket://" + Char.m_charServer.m_WapHost + ":"
                                                            + Integer.toString(Char.m_charServer.m_WapPort);
                                }else{
                                    CGame.s_URL = "socket://" + Char.m_charServer.m_WapHost + ":"
                                                            + Integer.toString(Char.m_charServer.m_WapPort);
                                }
                            }
                            CGame.s_NetComm = new NetComm();


                            CGame.s_NetComm.connect(CGame.s_URL, true);

                            // Marks that a game-server action is due and shows a wait screen while
                            // the connection is made.
                            sNeedDoGameserverAction = true;
                            CGame.showWait(7);

    }
  }

      /**
       * Tap pattern shared with the line menu: a tap outside (index -1) does nothing, a tap on
       * another entry only moves the highlight, and a tap on the highlighted entry sets
       * b_touchMenuChoosed, which the caller then treats as confirm.
       */
      public static void updateChooseID4TouchRect( int count, int selectIndex ){

          int index = CGame.GetInforBorderMenuTouchID(count, selectIndex );
	if( index == -1 )		//check wheteher touch  in rect
        return;
	if (chooseID4 == index) {	//check whether choosed touch menu
                    CGame.b_touchMenuChoosed = true;//remember that has menu had done choosed
        } else
        {
                chooseID4 = index;
                CGame.s_refreshFlag = 3;
        }
    }

	/**
	 * Same two-tap logic as updateChooseID4TouchRect, applied to m_curLine; the index is narrowed
	 * to a byte, which keeps -1 as -1.
	 */
	public static void updateCurLineTouchRect(int count, int selectIndex ){
          byte index = (byte)CGame.GetInforBorderMenuTouchID(count, selectIndex );
		if( index == -1 )		//check wheteher touch  in rect
        return;
        if (m_curLine == index) {	//check whether choosed touch menu
                    CGame.b_touchMenuChoosed = true;//remember that has menu had done choosed
        } else
        {
                m_curLine = index;
                CGame.s_refreshFlag = 3;
        }
	}


    /**
     * Rectangles are x, y, width, height and match the positions drawn by paintCreate; the first
     * area hit wins and returns, so a single touch changes at most one choice.
     */
    public static void updateCreateTouchRect(){
        // touch areas: sex options, job cards, camp options and the name field
	   int sexSel[][] = new int[2][4];
	   int jobSel[][] = new int[4][4];
	   int campSel[][] = new int[2][4];
	   int nameSel[] = new int[4];
          	sexSel[0][0] = 238;
          	sexSel[0][1] = sexSel[1][1] = 252;
          	sexSel[0][2] = sexSel[1][2] = 52;
          	sexSel[0][3] = sexSel[1][3] = 52;
          	sexSel[1][0] = sexSel[0][0] + 168;

          	campSel[0][0] = 238;
          	campSel[0][1] = campSel[1][1] = 304;
          	campSel[0][2] = campSel[1][2] = 52;
          	campSel[0][3] = campSel[1][3] = 52;
          	campSel[1][0] = campSel[0][0] + 168;

          	jobSel[0][0] = 16;
          	jobSel[0][1] = jobSel[1][1] = jobSel[2][1] = jobSel[3][1] = 72;
          	jobSel[0][2] = jobSel[1][2] = jobSel[2][2] = jobSel[3][2] = 156;
          	jobSel[0][3] = jobSel[1][3] = jobSel[2][3] = jobSel[3][3] = 150;
          	jobSel[1][0] = jobSel[0][0] + 156;
          	jobSel[2][0] = jobSel[1][0] + 156;
          	jobSel[3][0] = jobSel[2][0] + 156;

          	nameSel[0] = 238;
          	nameSel[1] = 356;
          	nameSel[2] = 400;
          	nameSel[3] = 40;

          	// Cleared before the checks so that only a touch on the name field in this frame can
          	// start text input in updateCreate.
          	CGame.b_touchMenuChoosed = false;
          	for (int i = 0; i < 2; i++) {
          		if (CGame.pointerRInRect(sexSel[i])) {
          			chooseID_SEX = (byte) i;
          			for (int j = 0; j < 4; j++) {
          				s_temp_NbChar[j] = SetNbChar("NB", 1, j, 0, chooseID_SEX);
          			}
          			SetNbChar();
          			CGame.s_refreshFlag = 3;
          			CreateState = 1;
          			return;
          		}
          	}
          	// Card i covers x 16 + i*156 to 172 + i*156 from y 72 to 222; tapping another job
          	// rebuilds the preview, and any tap on a card moves the step to 2.
          	for (int i = 0; i < 4; i++) {
          		if (CGame.pointerRInRect(jobSel[i])) {
          			if (jobNum != i) {
          				jobNum = i;
          				chooseID_JOB = (byte) i;
          				SetNbChar();
          				COMMON.RollY = -35;
          			}
          			CGame.s_refreshFlag = 3;
          			CreateState = 2;
          			return;
          		}
          	}
          	for (int i = 0; i < 2; i++) {	//select camp
          		if (CGame.pointerRInRect(campSel[i])) {
          			chooseID_CAMP = (byte) i;
          			CGame.s_refreshFlag = 3;
          			CreateState = 3;
          			return;
          		}
          	}
          	// The first tap on the name field sets step 4 and b_touchMenuChoosed, so updateCreate
          	// opens the input form in the same frame; a job outside 1..3 (including 0) is reset to
          	// 0 on the way.
          	if (CGame.pointerRInRect(nameSel)) {	//select name
          		CGame.b_touchMenuChoosed = true;
          		if (CreateState != 4) {
          			if (jobNum <= 0 || jobNum > 3) {
          				jobNum = 0;
          				chooseID_JOB = 0;
          				SetNbChar();
          				COMMON.RollY = -35;
          			}
          			CGame.s_refreshFlag = 3;
          			CreateState = 4;
          			return;
          		}
          		CGame.b_touchMenuChoosed = true;
          	}
          	// The join button is centred at x 400 and y 416; it submits like the key path in
          	// updateCreate, or shows the missing-name message.
          	if (JoinGameButton.update(400 - (JoinGameButton.getFrameW() >> 1), 416)) {
          		if (s_InputName != null) {
          			CGame.showWait();
          			m_isSend = false;
          			m_curLine = chooseID_CAMP;
          			CGame.s_NetComm.sendChracterCreate(chooseID_SEX, jobNum, m_curLine, Char.chooseID5, s_InputName);
          			s_InputName = null;
          			CGame.showWait(5);
          			return;
          		}
          		tips = CGame.getNString(290);
          		CGame.showMessageBox(tips);
          	}
		}

    /**
     * A row tap in the scrolling list sets the highlight and the confirm flag together, so one tap
     * selects and connects.
     */
    public static void updateChooseServerTouchRect() {
        if( CGame.slipInstance.updateSlipTouch() != -1)
                        {
                            
                            CGame.b_touchMenuChoosed = true;//remember that has menu had done choosed
                            serverID = CGame.slipInstance.slip_CurSelIndex;
                        }
    }

   /**
    * Rectangles 0..2 are the slot frames drawn by paintINIT (x 42 + i*246, y 86, 224x312);
    * rectangle 3 is the central button, sized from frame 215 and centred at (400, 440).
    */
   public static void updateInitTouchRect(){

		 int menuXSel[][] =new int[4][4];
                   menuXSel[0][0] = 42;
          	menuXSel[0][1] =  86;
          	menuXSel[1][1] =  86;
          	menuXSel[2][1] =  86;
          	menuXSel[0][2] =   224;
                menuXSel[0][3] = 312;
          	menuXSel[1][2] =   224;
                menuXSel[1][3] = 312;
          	menuXSel[2][2] =   224;
                menuXSel[2][3] = 312;
          	menuXSel[1][0] =   menuXSel[0][0] + 246;
          	menuXSel[2][0] =   menuXSel[1][0] + 246;

                 menuXSel[3][2] = (CGame.s_sprUi.GetFrameWidth(215));
          	 menuXSel[3][0] = (400  - (menuXSel[3][2]>>1));
          	menuXSel[3][3] = (CGame.s_sprUi.GetFrameHeight(215));
            menuXSel[3][1] = ( 440  - (menuXSel[3][3]>>1));

            // A tap on the central button acts at once: for a filled slot it goes through the
            // detail step and on into CHAR_ENTERGAME with m_isSend cleared, for an empty slot it
            // prepares the creation screen as updateIsCreate does.
            if( CGame.pointerRInRect( menuXSel[3] ) ) {                    	
                 if (m_charData[Char.chooseID5].m_CharId != -1) { 
                m_charSeletedId = chooseID5;
                changeState(CHAR_DETAIL);
                chooseID4 = 0;
                RMS_RecordStore.RMS(false, 2);
                if( recordFirstInGame[chooseID5]  == 0){
                     CGame.firstEnterGame = false;
                }else
                CGame.firstEnterGame = true;


                CGame.showWait();
                m_isSend = false;
                changeState(CHAR_ENTERGAME);
                    } else {     //Create  Char   
                        chooseID_NATION = 0;
                chooseID_JOB = (byte)GLLib.Math_Rand(0,4);
                Char.CreateState = 1;
                Char.choiceNum = 0;
                Char.nationNum = 0;
                Char.jobNum = chooseID_JOB;
                chooseID4 = 0;
                SetNbChar();

                int temId = -1;
                JoinGameButton = new UiFrame.uiBox((215), (216));
                s_temp_NbChar = new CPlayer[4];
                for (int i = 0; i < 4; i++) {
                    s_temp_NbChar[i] = new CPlayer();
                    s_temp_NbChar[i] = SetNbChar("noname", temId, i, 0, chooseID_SEX);
                }
                CGame.s_NetComm.sendLineUpdate();

                }

            }

          	// Cleared after the button check, so in this frame only a second tap on the already
          	// highlighted slot can leave it set for updateINIT to confirm.
          	CGame.b_touchMenuChoosed = false;
            // The first tap on a slot only highlights it and requests a redraw; the second tap on
            // the same slot confirms it.
            for( int i=0; i<3; i++)
			if(CGame.pointerRInRect(menuXSel[i])) {
                        if( Char.chooseID5 == i  ){
                            CGame.b_touchMenuChoosed = true;//remember that has menu had done choosed
                        }
                        else
                        {

                               Char.chooseID5 = i;
                               if( m_charData[Char.chooseID5].m_CharId != -1)
                               {
                              }
                        }
                            CGame.s_refreshFlag = 3;
                        break;

                }

    }
}
