/*
 * Runs the shortcut-setup screen. It edits two rows of eight slots in m_shortcut, and in a second
 * mode a single row of eight auto-cast skill priorities in m_autoSkillPrior. Each slot is an int
 * whose high bits mark a skill, item or function and whose low bits carry the id. update()
 * dispatches on m_state to key and touch handlers, which move focus between the slot bar, the tab
 * strip and the bottom grid (s_selAreaID) and write picks into the slots. paint() draws the same
 * static state. InitInterface must run first, because it snapshots m_shortcut into tempShortcut
 * for cancel. The confirm menu sends the result to the server and leaves the screen.
 */
package lormetia.gamevn.mini;

import javax.microedition.lcdui.Graphics;

/**
 * Every field and method is static, so all screens share one state. An instance exists only to
 * reset the rows to their defaults through the constructor.
 */
public class ShortcutKey implements DATA,IShortcut {      
    
   static final int BAG_SKILLS = 0;
   static final int BAG_DRUG   = 1;
   static final int BAG_FUNCTION = 2;
    
    //ITEM MASK
   static final int SC_SKILL_HEAD = 0x80000000;
   static final int SC_ITEM_HEAD  = 0x40000000; 
   static final int SC_FUN_HEAD   = 0x20000000;
    
    /**
     * m_shortcut and tempShortcut are sized SHORTCUT_IDX_MAX-1, which gives two rows. The BAR and
     * PACK values are passed as the page argument of the bar painters. Page 1 makes slot numbers
     * start at 9 when auto-skill mode is on.
     */
    final static byte SHORTCUT_IDX_MAX      = 3;
    final static byte SHORTCUT_BAR_IDX      = 0;
    final static byte SHORTCUT_PACK_IDX     = 1;
    final static byte SHORTCUT_ITEM_IDX     = 2;
    /**
     * Function ids are stored under SC_FUN_HEAD. They are also used as an icon frame (id + 70 in
     * sprite 25), a name string (348 + 2*id) and a description string (349 + 2*id). For example
     * SHORTCUT_MAP (1) uses frame 71, name 350 and description 351.
     */
    final static int SHORTCUT_MISS          = 0;
    final static int SHORTCUT_MAP           = 1;
    final static int SHORTCUT_NPC           = 2;
    final static int SHORTCUT_ATTRB         = 3;
    final static int SHORTCUT_TEAM          = 4;
    final static int SHORTCUT_FRIEND        = 5;
    final static int SHORTCUT_PACK          = 6;
    final static int SHORTCUT_GUID          = 7;
    final static int SHORTCUT_SEL_ENEMY     = 8;
    final static int SHORTCUT_HUA           = 9;
    final static int SHORTCUT_AUTO_FIGHT    = 10;
    final static int SHORTCUT_GAME_GUIDE    = 11;  
    final static int SHORTCUT_NUQI          = 12;
    final static int SHORTCUT_PK            = 13;
    final static int SHORTCUT_PET           =14;
    final static int SHORTCUT_SKILL         = 15;
    /**
     * Upper bound used when looking up a function slot's name in paintShortcutKey.
     */
    final static int SHORTCUT_FUN_MAX       = 16;

    /**
     * In auto-skill mode only 0..7 is reachable. In normal mode the row is s_selBarIdx/8 and the
     * column is s_selBarIdx%8.
     */
    static int s_selBarIdx     = 0;//range [0,15]
    /**
     * 0 is the slot bar on top, 1 is the tab strip, 2 is the bottom grid of candidates.
     */
    static byte s_selAreaID     = 0;//range [0,2]
    /**
     * Selected bottom tab: 0 lists m_skillCanChoose, 1 shows the player's bag, 2 lists s_funDef.
     */
    static int packID           = 0;//range [0,2]
    /**
     * String ids for the three tab captions, indexed by packID.
     */
    static int[] text     = {35,318,249};
    static  byte m_skillBarNum  = 0;
    /**
     * Holds one of the S_ state constants; set only through changeState.
     */
    static int m_state;
    static int m_tempCount;
        
    /**
     * Functions offered on tab 2, indexed by s_SelId. It has 15 entries and leaves out
     * SHORTCUT_HUA, so that function cannot be picked from the grid.
     */
    final static int[] s_funDef = new int[]{
            SHORTCUT_MISS,
            SHORTCUT_MAP,
            SHORTCUT_NPC,
            SHORTCUT_ATTRB, 
            SHORTCUT_TEAM,
            SHORTCUT_FRIEND,
            SHORTCUT_PACK,
            SHORTCUT_GUID,
            SHORTCUT_SEL_ENEMY,
            SHORTCUT_AUTO_FIGHT,
            SHORTCUT_GAME_GUIDE,
            SHORTCUT_NUQI,
            SHORTCUT_PK,
            SHORTCUT_PET,
            SHORTCUT_SKILL
    };
    
    public final static int BUTTON_SAVE     = 0;
    public final static int BUTTON_CHECK    = 1;
    public final static int BUTTON_DELETE   = 2;
    public final static int BUTTON_MAX      = 3;
    public static UiFrame.uiBox[] s_Buttons;  
        
    /**
     * First visible row of the bottom grid. The grid shows four rows of eight, so visible cell j
     * maps to absolute index s_RoleRowIndex*8 + j.
     */
    static int s_RoleRowIndex;
    /**
     * Width of the cursor border drawn by paintShortcutKey: 18 over a slot or cell, 48 over a tab.
     */
    static int s_selectButton_w = 0;
    /**
     * Absolute index of the selected bottom-grid cell. When focus returns to the bar it is set to
     * s_selBarIdx.
     */
    static int s_SelId;
    //temp shortcutkey for check info of item and skill
    static CPackage s_ShortCutPack;
    static int s_totlePage;
    static int s_totleRow;
        
    /**
     * Indexed [row][column]: two rows of eight tagged slot values, where -1 means empty.
     */
    static int[][] m_shortcut = new int[SHORTCUT_IDX_MAX-1][8];
    //copy of the shortcuts, restored when the menu is cancelled
    static int[][] tempShortcut = new int[SHORTCUT_IDX_MAX-1][8];
        
    /**
     * Highlighted entry of the confirm menu: 0 saves and leaves, 1 discards and leaves.
     */
    static int menuID = 0;
    /**
     * One-element arrays are passed by reference, which lets CGame.updateScroll write the scroll
     * offset and flag back into them.
     */
    public static int[] s_curOffset = new int[1];
    public static byte[] s_rollFlag = new byte[1];
    final static int S_SHORTCUTKEY = 0;
    final static int S_ISSURE = 1;
    final static int S_ITEMINFO = 2;
    final static int S_SKILLINFO = 3;
    final static int S_FUNCINFO = 4;
        // auto fight
    static int[] m_autoSkillPrior;
    /**
     * When true, the whole screen edits auto-cast priorities instead of shortcuts. The screen then
     * shows one row of eight, the skill tab only and different hints.
     */
    static boolean m_autoSkillPriorSet = false;
    /**
     * Skills whose m_CanCustom is non-zero, in the order of CSkill.s_Skill; rebuilt by
     * InitShortcutSkills.
     */
    static CSkill[] m_skillCanChoose;
    /**
     * Runs the action bound to a function slot. funcId is the masked low bits of a SC_FUN_HEAD
     * slot, and ids outside the cases do nothing except the UI refresh.
     */
    static void DoFunAction( int funcId ) {        
        CGame.s_UIrefreshFlag = 3;
        switch ( funcId ) {
            case SHORTCUT_MISS:        
                CGame.PushSubState( 57 );                
                break;
            case SHORTCUT_MAP:        
                CGame.OpenWorldMap();                
                break;
            case SHORTCUT_NPC:        
                CGame.PushSubState( 61 );                
                break;
            case SHORTCUT_ATTRB:        
                CGame.InitStatePackage( 1,true );                
                break;
            case SHORTCUT_TEAM:        
                CGame.PushSubState( 52 );                
                break;
            case SHORTCUT_FRIEND:        
                CGame.ClearPageData();
                CGame.s_NetComm.sendPlayerListSearch( ( byte ) 2, 0, CSocialUi. MAX_LINES [ 0 ] );
                CGame.showWait();                
                break;
            case SHORTCUT_PACK:        
                CGame.InitStatePackage( 0,true );                
                break;
            case SHORTCUT_GUID:        
                CGame.PushSubState( 54 );                
                break;
            case SHORTCUT_SEL_ENEMY:        
                // Cycles the target-selection type 0 → 1 → 2 → 0 and posts the matching message,
                // string 1055 plus the new type.
                CPlayer.s_ProSelType++;
                if ( CPlayer.s_ProSelType >= 3 )
                    CPlayer.s_ProSelType = 0;
                String s = "";
                switch ( CPlayer.s_ProSelType ) {
                    case 0:
                        s = CGame.getNString(1055);
                        break;
                    case 1:
                        s = CGame.getNString(1056);
                        break;
                    case 2:
                        s = CGame.getNString(1057);
                        break;
                }
                CGame.updateSysMsg( s );                
                break;
            case SHORTCUT_AUTO_FIGHT:        
                // Toggles auto fight; paintCurShortSlotIcon draws this slot fully covered while
                // auto fight is off.
                CGame.s_autoFight = !CGame.s_autoFight;                
                break;
            case SHORTCUT_GAME_GUIDE:        
                CGame.s_NetComm.sendOpenScriptDialog(10090);
                break;
            case SHORTCUT_NUQI:        
                CGame.UseAngry();                
                break;
            case SHORTCUT_PK:
                // Steps the PK state: 0 goes to 2, 2 goes to 1, and any other value is
                // incremented, so 1 goes to 2. Starting from 0 the sequence is 0, 2, 1, 2, 1, and
                // each new value is sent to the server.
                if(CGame.s_MainChar.m_PKState == 0){
                    CGame.s_MainChar.m_PKState = 2;
                }else if(CGame.s_MainChar.m_PKState == 2){
                    CGame.s_MainChar.m_PKState = 1;
                }else {
                    CGame.s_MainChar.m_PKState++;
                }
                CGame.s_NetComm.SendPlayerPKState(CGame.s_MainChar.m_PKState);      
                break;
            case SHORTCUT_PET:
                CGame.s_IgmType = 0;
                CGame.DoIgmAction(4);
                break;
            case SHORTCUT_SKILL:
                CGame.s_IgmType = 0;
                CGame.DoIgmAction(27);
                break;
        }
    }    
    /**
     * When set, the confirm key on the slot bar pushes sub-state 59 and rebuilds the skill lists,
     * and the down key clears CMainMenu.s_isAutoSkillArea. PaintCurShortcurKeyBar also widens its
     * slot pitch in sub-state 59.
     */
    static boolean s_isSeneschal = false;
    
    public ShortcutKey(){
        SetDefault();
    }
    
    /**
     * Clears both rows to -1, then writes the preset layout. Slot 0 of the first row stays empty,
     * and one slot of that row takes the skill id from CSkill.GetDefaultSkillId.
     */
    public static void SetDefault(){
        for(int i=0;i<8;i++){
            m_shortcut[0][i] = -1;
            m_shortcut[1][i] = -1;            
        }
           //left shortcutkey
            m_shortcut[0][0] = -1;
            m_shortcut[0][1] = SC_ITEM_HEAD | 1001;
            m_shortcut[0][2] = SC_ITEM_HEAD | 1006;
            m_shortcut[0][3] = SC_FUN_HEAD | SHORTCUT_PACK;
            m_shortcut[0][4] = SC_SKILL_HEAD | CSkill.GetDefaultSkillId();
            m_shortcut[0][5] = SC_FUN_HEAD | SHORTCUT_MISS;
            m_shortcut[0][6] = SC_FUN_HEAD | SHORTCUT_ATTRB;
            m_shortcut[0][7] = SC_ITEM_HEAD | 30048;
            //right shortcutkey 
            m_shortcut[1][0] = SC_FUN_HEAD | SHORTCUT_NPC;
            m_shortcut[1][1] = SC_FUN_HEAD | SHORTCUT_GUID;
            m_shortcut[1][2] = SC_FUN_HEAD | SHORTCUT_TEAM;
            m_shortcut[1][3] = SC_FUN_HEAD | SHORTCUT_FRIEND;
            m_shortcut[1][4] = SC_FUN_HEAD | SHORTCUT_PACK;
            m_shortcut[1][5] = SC_FUN_HEAD | SHORTCUT_MISS;
            m_shortcut[1][6] = SC_FUN_HEAD | SHORTCUT_AUTO_FIGHT;
            m_shortcut[1][7] = SC_FUN_HEAD | SHORTCUT_MAP;            
    }
    
    /**
     * Index 0 is the save choice and index 1 the discard choice in updateMenu. The strings are
     * fetched once, when the class is initialised.
     */
    static final String sSureMenu[] = new String[] {
        CGame.getNString(1060),
        CGame.getNString(1061),
    };
    
    /**
     * Full reset for entering the screen: it takes a new snapshot and leaves auto-skill mode off.
     */
    public static void InitInterface( boolean initPack ) {
        InitInterface(initPack, false, false);    
    }
    
    /**
     * initPack places the player's bag grid under the tabs and makes it both the bottom and the
     * active package. keepTemp true keeps both the earlier snapshot and auto-skill mode.
     */
    public static void InitInterface( boolean initPack,boolean keepTemp,boolean isSeneschal ) {
        if ( initPack ) {
            CGame.s_MyPackage.SetPos( 4, 8, 33, 171 );
            CGame.s_MyPackage.m_ShowGridBk = false;
            CGame.s_BottomPack = CGame.s_MyPackage;
            CGame.s_ActivePack = CGame.s_MyPackage;
        }
        
        // Every call puts the screen back in editing state, with focus on slot 0 of the bar and on
        // the skill tab.
        changeState( S_SHORTCUTKEY );//init shortcutkey state
        s_selBarIdx = 0;
        s_selAreaID = 0;
        packID = 0;
        s_SelId = 0;
        s_selectButton_w = 18;
        CPackage.s_isShowItemSummary = false;
        // This call turns auto-skill mode on; the block below turns it off again unless keepTemp
        // is set.
        InitShortcutSkills();
        CPackage.s_NameExtr = "";
        
        // The snapshot is what updateMenu restores when the player discards. Skipping it with
        // keepTemp keeps the values from the first entry.
        if ( !keepTemp ) {
            m_autoSkillPriorSet = false;
            for ( int i = 0; i < 8; i++ ) {//cpy original data int temp buf
                tempShortcut[0][i] = m_shortcut[0][i];
                tempShortcut[1][i] = m_shortcut[1][i];                            
            }
            s_ShortCutPack = new CPackage( 0,16,0 );
            s_ShortCutPack.SetPos( 3, 8, 34, 188 );                        
        }
        ShortcutKey.s_isSeneschal = isSeneschal;        
    }
    
    /**
     * Setting s_refreshFlag to 3 forces a full redraw on the next frame for the new state.
     */
    public static void changeState( int nextState ) {
        m_state = nextState;
        CGame.s_refreshFlag = 3;             
    }
    
    public static int getState() {
        return m_state;
    }

    /**
     * Rebuilds the auto-cast priorities and the list of skills that can be put on a slot, and
     * switches auto-skill mode on. A skill with priority p goes to index p-1, for example priority
     * 3 goes to index 2. When two skills share a priority, the later skill in s_Skill overwrites
     * the earlier one.
     */
    public static void InitShortcutSkills() {
        m_autoSkillPrior = new int[ 8 ];
        packID = 0;
        m_autoSkillPriorSet = true;
        // Collects into an array as long as s_Skill, then copies the used part into an exact-size
        // array so that length equals the count of custom skills.
        CSkill[] tempSkill = new CSkill[CSkill.s_Skill.size()];
        int tempSkill_length = 0;
        for ( int i = 0; i < CSkill.s_Skill.size(); ++i ) {
            CSkill skill = ( CSkill ) CSkill.s_Skill.elementAt( i );
            if ( skill != null && !skill.CanotSetAutoCast() && skill.IsAutoCastOpen() && skill.GetAutoCastProp() <= m_autoSkillPrior.length ) {
                m_autoSkillPrior[ skill.GetAutoCastProp() - 1 ] = skill.m_Id | SC_SKILL_HEAD;
            }
            if (skill!=null && skill.m_CanCustom!=0) {
                tempSkill[tempSkill_length++] = skill;
            }
        }
        
        m_skillCanChoose = new CSkill[tempSkill_length];
        for(int i=0;i<tempSkill_length;i++){
            m_skillCanChoose[i]=tempSkill[i];
        }

    }
    
    /**
     * Always draws the editing screen first. The info states then draw their panel on top of it.
     */
    public static void paint(Graphics g) {
            paintShortcutKey(g);        
        switch ( getState() ) {
            case S_SHORTCUTKEY:                        
                break;
            case S_ISSURE:                
                paintMenu( g );
                break;
            case S_ITEMINFO:
                CPackage.PaintInfor(g,0,0,-1,true);
                break;
            case S_SKILLINFO:
                COMMON.paintInforBorder(g,40,114,160,92,false,null,true);
                int skillID = 0;
                if(s_selAreaID==0){
                    // In auto-skill mode the bar shows priorities, so the skill is taken from
                    // m_autoSkillPrior rather than from the shortcut row.
                    skillID = m_shortcut[s_selBarIdx/8][s_selBarIdx%8]&0x0fffffff;
                    if(m_autoSkillPriorSet){
                        skillID = m_autoSkillPrior[s_selBarIdx]&0x0fffffff;
                    }
                }else if(s_selAreaID == 2 && packID == 0){                
                    skillID = m_skillCanChoose[ s_SelId ].m_Id;
                }     
                CSkill skill = CSkill.GetSkill(skillID);
                // Shows string 266 followed by "..." until the description arrives. While m_Descp
                // is null, a request for it is sent on every paint.
                String desc = CGame.getNString(266)+"...";
                if (skill.m_Descp!= null){                               
                    desc = skill.m_Descp;                            
                }else{
                    CGame.s_NetComm.sendListBoxDescpReq(0, skill.m_Id );                
                }
                CFont.setBitMapFontTpye(g,-4426732,-13032703, 4);
                COMMON.DrawPageRoll( g, desc, FontSprite.WraptextB( desc, 150, 0 ), 45, 119, 150, 82, 0,6, 16,false);                          
                break;
            case S_FUNCINFO:
                COMMON.paintInforBorder(g,40,80,160,160,false,null,true);
                int funID = 0;
                if(s_selAreaID==0){
                    funID = m_shortcut[s_selBarIdx/8][s_selBarIdx%8]&0x0fffffff;
                }else if(s_selAreaID == 2 && packID == 2){                
                    funID = s_funDef[s_SelId];
                }                
                // Description string for the function, for example SHORTCUT_PK (13) reads string
                // 349 + 26 = 375.
                int dspIdx = 349+funID*2;                
                String dspInfo = CGame.getString(0,dspIdx);
                CFont.setBitMapFontTpye(g,-4426732,-13032703, 4);
                COMMON.DrawPageRoll( g, dspInfo, FontSprite.WraptextB( dspInfo, 150, 0 ), 45, 85, 150, 150, 0,11, 16,false);
                break;
        }        
    }
    /**
     * Each frame runs the handler for the current state. The three info states go back to editing
     * on key 262144, on key 196608 or on a touch of the info border.
     */
    public static void update(){
        switch ( getState() ) {
            case S_SHORTCUTKEY:
                updateShortcutKey();
                break;
            case S_ISSURE:
                updateMenu();
                break;
            case S_ITEMINFO:
                CPackage.UpdateItemInfor(false);
                if (CGame.isKeyPressed( 262144 ) || CGame.isKeyPressed( 196608 ) || CGame.getInforBorderTouchAction()){
                    changeState(S_SHORTCUTKEY);
                }
                break;
            case S_SKILLINFO:
            case S_FUNCINFO:
                if (CGame.isKeyPressed( 262144 ) || CGame.isKeyPressed( 196608 ) || CGame.getInforBorderTouchAction()){
                    changeState(S_SHORTCUTKEY);
                }
                break;
        }        
    }
    
    public static void PaintCurUiShortcurKeyBar( Graphics g, int[] map, byte shortCutBarbytes, int x, int y, boolean paintCd ) {
        PaintCurUiShortcurKeyBar(g,map,shortCutBarbytes,x,y,paintCd,true);
    }
    
    /**
     * Wide variant of the bar: 29 px pitch, 30x30 frames drawn 5 px up and left of each slot,
     * icons 1 px in. For example slot 2 frames at x+53 and its icon sits at x+59. Slots holding -1
     * get a frame but no icon.
     */
    public static void PaintCurUiShortcurKeyBar( Graphics g, int[] map, byte shortCutBarbytes, int x, int y, boolean paintCd,boolean shorCutset ) {
        long timer = CGame.GetSysTime();
        
        if(shorCutset){// paint the border of shortcut 
            int[] imageFrame = new int[4];
            CGame.s_sprUi.GetFrameRect( 18, 0, imageFrame, 0 );//the fram of shortcut 
            g.setColor(0xffffff);
            for ( int i = 0; i < 8; i++ ) {                
                COMMON.paintShortKeyRect( g, i * 29 + x - 5,y - 5,30,30 );
            }
        }
        
        for ( int i = 0; i < 8; i++ ) {
            if ( map[ i ] == -1 ) {//is null
                continue;
            }
            paintCurShortSlotIcon(g,i,shortCutBarbytes,map, i * 29 + x + 1, y + 1,timer,paintCd,shorCutset);
        }
    }
    
    public static void PaintCurShortcurKeyBar( Graphics g, int[] map, byte shortCutBarbytes, int x, int y, boolean paintCd ) {
        PaintCurShortcurKeyBar(g,map,shortCutBarbytes,x,y,paintCd,true);
    }
        
    /**
     * Compact variant of the bar: 18x18 boxes at an 18 px pitch, or 20 px in sub-state 59. For
     * example slot 3 starts at x+54, or x+60 in sub-state 59.
     */
    public static void PaintCurShortcurKeyBar( Graphics g, int[] map, byte shortCutBarbytes, int x, int y, boolean paintCd,boolean shorCutset ) {
        long timer = CGame.GetSysTime();
        int offsetW = 18;
        if(CGame.GetCurSubState()==59) offsetW = 20;
        
        if(shorCutset){// paint the border of shortcut 
            int[] imageFrame = new int[4];
            CGame.s_sprUi.GetFrameRect( 18, 0, imageFrame, 0 );//the fram of shortcut 
            g.setColor(0xffffff);
            for ( int i = 0; i < 8; i++ ) {                
                    COMMON.PaintRectWithCorner( g, x + i * offsetW, y, 18, 18, 199, -1, 5658709, -1, -1, false, -1 );                
            }
        }
        
        for ( int i = 0; i < 8; i++ ) {
            if ( map[ i ] == -1 ) {//is null
                continue;
            }
            paintCurShortSlotIcon(g,i,shortCutBarbytes,map, i * offsetW+ x + 1, y + 1,timer,paintCd,shorCutset);
        }
    }
    
    public static void paintCurShortSlotIcon(Graphics g,int pos,byte shortCutPage, int[] map, int x, int y,long timer,boolean paintCd){
        paintCurShortSlotIcon(g,pos,shortCutPage,map,x,y,timer,paintCd,true);
    }
    
    /**
     * Draws one slot's icon, its cooldown or state cover and its number. The tag is tested in the
     * order skill, item, function. cd and last feed PaintSCutCover_Duration. A non-zero state
     * switches to the striped PaintSCutCover_State cover instead.
     */
    public static void paintCurShortSlotIcon(Graphics g,int pos,byte shortCutPage, int[] map, int x, int y,long timer,boolean paintCd,boolean paintSlot){
        long cd =0;
        long last =0;
        int state =0;
        int maxState = 0;
        int numberInBag = 0;
        if ( ( map[ pos ] & SC_SKILL_HEAD ) != 0 ) {
            CSkill skill = CSkill.GetSkill( map[ pos ] & 0x0fffffff );
            if ( skill != null ) {
                if(paintSlot) skill.Paint( g, x, y, false );
                // While the skill is in its own cooldown the cover uses m_Cd; otherwise it uses
                // the shared SKILL_PUBLIC_CD_TIME, both measured from m_UseTime.
                cd = ( long ) ( skill.IsInCD() ?  skill.m_Cd: CSkill.SKILL_PUBLIC_CD_TIME) ;
                last = skill.m_UseTime;
            }
        } else if ( ( map[ pos ] & SC_ITEM_HEAD ) != 0 ) {
            // Items are found by id in the player's bag, so a slot whose item is no longer held
            // draws nothing and gets no cover.
            CItem item = CGame.s_MyPackage.GetItemById( map[ pos ] & 0x0fffffff );
            if ( item != null ) {
                if(paintSlot) item.Paint( g, x, y, CGame.s_MyPackage.GetItemTotalNum( item.m_DefId ), false, true );
                cd = ( long ) item.m_CD;
                last = item.m_LastUseTime;
            }
        } else if ( ( map[ pos ] & SC_FUN_HEAD ) != 0 ) {
            if(paintSlot) CGame.PaintFrame( CSpriteMgr.GetSpr( 25 ), g, ( ( map[ pos ] & 0x0fffffff ) + 70), x, y, 0 );
            
            // A cd of 100000 with last equal to now gives a full-height cover. Auto fight shows
            // fully covered when off, and target types 0, 1 and 2 show no cover, half cover and
            // full cover.
            if ( ( map[ pos ] & 0x0fffffff ) == SHORTCUT_AUTO_FIGHT && !CGame.s_autoFight ) {
                cd = 100000;
                last = timer;
            }else if ( ( map[ pos ] & 0x0fffffff ) == SHORTCUT_SEL_ENEMY ) {
                switch ( CPlayer.s_ProSelType ) {
                    case 0:
                        cd = 0;
                        last = timer;
                        break;
                    case 1:
                        // cd 4 with 2 already elapsed leaves (4-2)*18/4 = 9 px covered, which is
                        // half the slot.
                        cd = 4;
                        last = timer - 2;
                        break;
                    case 2:
                        cd = 100000;
                        last = timer;
                        break;
                }
            }
            // PK state 1 yields numberInBag 0, so the state cover draws nothing. Any higher state
            // yields 2 of 2, a full striped cover.
            if ( ( map[ pos ] & 0x0fffffff ) == SHORTCUT_PK ) {
                    if(CGame.s_MainChar.m_PKState>0){
                        if(CGame.s_MainChar.m_PKState==1){
                            numberInBag = 0;
                            state = 1;
                            maxState = 2;
                        }else{
                            numberInBag = 2;
                            state =1;
                            maxState = 2;
                        }
                    }
            }
        }
        
        int real_x = x - 1;
        int real_y = y - 1; 
        if(paintCd){
            if (state > 0) {
                PaintSCutCover_State(g, real_x, real_y - 2, numberInBag, maxState);
            } else {
                PaintSCutCover_Duration(g, real_x, real_y - 2, timer, last, cd);
            }
        }
        real_y -=3;
        // The slot number is drawn when the slot is painted, while a cooldown is running, or when
        // the state cover is visible. It is 1-based, and page 1 in auto-skill mode adds 8, for
        // example pos 2 shows as 11.
        if ( paintSlot || (cd>0&&timer-last<cd) || (state>0&&numberInBag>0) ) {
            pos = pos + 1;
            if(m_autoSkillPriorSet && shortCutPage==1){ pos = pos + 8;}
            CFont.setFont(30);//set tom font
            CFont.drawString( g, pos + "", real_x + 1, real_y + 1, 0 );
            CFont.setFontType((byte)1);
        }
        
    }
    
    /**
     * Covers the part of an 18 px slot that is still cooling down, from the bottom up. For example
     * with cd 1000 and 250 elapsed, real_n = 750*18/1000 = 13 px. Nothing is drawn once the
     * elapsed time exceeds cd, or if time is earlier than last, because real_n then exceeds 18.
     */
    public static void PaintSCutCover_Duration(Graphics g, int x, int y,long time,long last, long cd) {
        if( cd >0) {
           int frameW = 18;
           int frameH = frameW-2;
           int offset = (int) (time-last);
           if(offset>cd){
               return;
           }
           int real_n =  (int)((cd-offset)*frameW/cd);
           if(real_n<=0||real_n>frameW){
               return;
           }
           GLLib.AlphaRect_SetColor( 0x80000000 );
           GLLib.AlphaRect_Draw( g, x, y+frameH+2-real_n, frameW, real_n );

        }
    }
    
    
    /**
     * Draws a striped cover of numberInBag/maxState of the slot height, filling every second 1 px
     * line from the bottom band. For example 2 of 2 gives real_n 18 and 9 lines. In this class it
     * is called only with maxState 2.
     */
    public static void PaintSCutCover_State(Graphics g, int x, int y,int numberInBag, int maxState){
        int frameW = 18;
        int frameH = frameW-2;
        
        int real_n =  numberInBag*frameW/maxState;
        if(real_n<=0||real_n>frameW){
            return;
        }
        GLLib.AlphaRect_SetColor( 0x80000000 );
        for(int i=0;i<real_n;i++){
            if((i-real_n)%2 ==0)
            GLLib.AlphaRect_Draw( g, x, y+frameH+2-real_n +i, frameW, 1 );
        }
    }

    /**
     * Draws into the off-screen buffer, not into g. Auto-skill mode forces the skill tab and uses
     * its own title. Normal mode adds the frame around the bottom grid and the hint bar.
     */
    public static void paintShortcutKey_BG(Graphics g){
        if ( m_autoSkillPriorSet ) {
            packID = 0;
            COMMON.paintIngameBG( CGame.s_gScreenBuffer, true, -1, 43, CGame.getNString(1062));//the title for set autoskill
        } else {
            COMMON.paintIngameBG( CGame.s_gScreenBuffer, true, -1, 43, CGame.getString( 0, 243 ) );
            COMMON.PaintRectWithCorner( CGame.s_gScreenBuffer, 33 - 8 + 0, 171 - 8, 8 + 168 + 8 * 2, 80 + 8 * 2, 200, true, -1476395008  );
            COMMON.PaintBarWithTexture( CGame.s_gScreenBuffer, 30, 40, 180, 21, CGame.getNString( 1064 ) );//tick
        }
        CFont.setBitMapFontTpye( CGame.s_gScreenBuffer, 16773329, 16773329, -1 );//strShortcutKey                
    }
    
    /**
     * Draws directly on g after the buffer has been copied. The tab for packID is shown as
     * current, and the strip is highlighted while focus is on it (area 1).
     */
    public static void paintShortcutKey_Tip(Graphics g){
        boolean selected = false;
        String[] names = new String[text.length];
        for ( int i = 0; i < names.length; i++ ) {
            names[ i ] = CGame.getString( 0, text[ i ] );
        }
        COMMON.PaintTabBorder( g, 209, 33, 171 - 8 - CGame.s_sprUi.GetFrameHeight( 209 ), 6, 3, packID, names, 16, s_selAreaID==1?true:selected );//---------------------Bag bar        
    }
    
    /**
     * Priority slots start at (40, 67) with a 20 px pitch. imageFrame is all zeros, so slot i sits
     * at x = 40 + 20*i. Numbers 1..8 are drawn on every slot, and the box frames are drawn last,
     * over the icons.
     */
    public static void paintShortcutKey_Top_AutoSkill(Graphics g,String errorInfo){
        COMMON.PaintBarWithTexture( g, 30, 40, 180, 21, errorInfo );//tick
        int[] imageFrame = new int[ 4 ];
        for ( int i = 0; i < m_autoSkillPrior.length; ++i ) {
            int x = i % 8 * 20 + 40 + imageFrame[ 0 ];
            if ( ( m_autoSkillPrior[ i ] & SC_SKILL_HEAD ) != 0 ) {
                CSkill skill = CSkill.GetSkill( m_autoSkillPrior[i] & 0x0fffffff );
                if ( skill != null ) {
                    skill.Paint( g, x + 1, 67 + 1, false );
                }
            }
            CFont.setFont(30);//set tom font
            CFont.drawString( g, (i+1)+"", x + 1+1, 67+1 + 1, 0 );
            CFont.setFontType((byte)1);
        }
        for ( int i = 0; i < 8; i++ ) {                
             COMMON.PaintRectWithCorner( g, i * 20 + 40 , 67, 18, 18, 199, -1, 5658709, -1, -1, false, -1 );                
        }
    }
    
    /**
     * Normal mode stacks the two shortcut rows at y 72 and 92. That 20 px pitch matches the cursor
     * and cover math, which use s_selBarIdx/8*20.
     */
    public static void paintShortcutKey_ShortcutGrid(Graphics g){
        if(m_autoSkillPriorSet){
            paintShortcutKey_Top_AutoSkill(CGame.s_gScreenBuffer,CGame.getNString( 1064 ));
            
        }else{
            PaintCurShortcurKeyBar( CGame.s_gScreenBuffer, m_shortcut[ 0 ], SHORTCUT_BAR_IDX, 40, 72, false );
            PaintCurShortcurKeyBar( CGame.s_gScreenBuffer, m_shortcut[ 1 ], SHORTCUT_PACK_IDX, 40, 92, false );        
        }    
    }
    
    /**
     * Candidate skills for auto-cast, at (40, 117). Drawing is clipped to the four visible rows
     * starting at s_RoleRowIndex, and the clip is reset to the full 240x320 screen afterwards.
     */
    public static void paintShortcutKey_Bottom_AutoSkill(Graphics g){
        COMMON.PaintRectWithCorner( CGame.s_gScreenBuffer, 40 - 6, 117 - 6-20, 160 + 6 * 2-2, 20, 200, true, -1476395008 ,CGame.getNString(615));
        COMMON.PaintRectWithCorner( CGame.s_gScreenBuffer, 40 - 6 + 0, 117 - 6, 160 + 6 * 2-2, 80 + 6 * 2-2, 200, true, -1476395008 );
        CGame.setClip( CGame.s_gScreenBuffer, 36, 116, 6 + 160, 80 );
        for ( int i = s_RoleRowIndex * 8, j = 0; j < 8 * 4; i++, j++ ) {
            if ( i < m_skillCanChoose.length ) {
                CSkill curSkill = m_skillCanChoose[ i ];
                if ( curSkill != null ) {
                    CGame.PaintFrame( CSpriteMgr.GetSpr( 25 ), CGame.s_gScreenBuffer, curSkill.m_Icon, j % 8 * 20 + 40 + 1, j / 8 * 20 + 117 + 1,( byte ) 0 );
                }
            }
            if ( i < 32 ) {
                COMMON.PaintSingleItemBg( CGame.s_gScreenBuffer, j % 8 * 20  + 40, j / 8 * 20 + 117 );
            }
        }
        CGame.setClip( CGame.s_gScreenBuffer, 0, 0, 240, 320 );
    }
    
    /**
     * Tab 1 hands drawing to the bag package. Otherwise this draws 4 rows of 8 cells at (33, 171):
     * skill icons from m_skillCanChoose or function icons at s_funDef[i] + 70, with cell
     * backgrounds only while the absolute index is below 32.
     */
    public static void paintShortcutKey_BottomGrid(Graphics g){
        if ( packID == 1 ) {
            CGame.s_MyPackage.Paint( CGame.s_gScreenBuffer );
        } else {
            if ( m_autoSkillPriorSet ) {
                paintShortcutKey_Bottom_AutoSkill(g);
            } else {
                for ( int i = s_RoleRowIndex * 8, j = 0; j < 8 * 4; i++, j++ ) {
                    if ( packID == 0 ) {//skills                        
                        if ( i < m_skillCanChoose.length ) {
                            CSkill curSkill = m_skillCanChoose[ i ];
                            if ( curSkill != null ) {
                                CGame.PaintFrame( CSpriteMgr.GetSpr( 25 ), CGame.s_gScreenBuffer, curSkill.m_Icon, j % 8 * 20 + 33 + 1, j / 8 * 20 + 171 + 1,( byte ) 0 );
                            }
                        }
                    } else if ( packID == 2 ) {                        
                        if(i < s_funDef.length ){
                            CGame.PaintFrame( CSpriteMgr.GetSpr( 25 ), CGame.s_gScreenBuffer, s_funDef[ i ] + 70, j % 8 * 20 + 33 + 1, j / 8 * 20 + 171 + 1,( byte ) 0 );
                        }
                    }
                    if ( i < 32 ) {
                        COMMON.PaintSingleItemBg( CGame.s_gScreenBuffer, j % 8 * 20  + 33, j / 8 * 20 + 171 );
                    }
                }
            }
        }        
    }
    
    
    /**
     * Dims whichever region does not have focus. With focus below the bar, every bar slot except
     * the selected one is dimmed and the selected one gets a border. With focus on the bar, the
     * bottom grid is dimmed.
     */
    public static void paintShortcutKey_Cover(Graphics g){
        int btnW = CGame.s_sprUi.GetFrameWidth( 150 );
        int btnH = CGame.s_sprUi.GetFrameWidth( 150 ) + 2;
        int[] imageFrame = new int[ 4 ];
        CGame.s_sprUi.GetFrameRect( 18, 0, imageFrame,( byte ) 0 );
        if ( s_selAreaID != 0 ) {            
            GLLib.AlphaRect_SetColor(0x80000000);
            if(m_autoSkillPriorSet){
                btnH = CGame.s_sprUi.GetFrameWidth( 150 ) + 2;
                // In auto-skill mode the pitch comes from the width of UI frame 150 plus 2 instead
                // of a fixed 20.
                CGame.paintSelectButtonBorder( CGame.s_gScreenBuffer, s_selBarIdx % 8 * btnH + 40, s_selBarIdx / 8 * btnH + 67, btnW, btnW );
                
                for ( int i = 0; i < 8; i++ ) {                
                   if(i!=s_selBarIdx) GLLib.AlphaRect_Draw( CGame.s_gScreenBuffer, i % 8 * btnH + 40, i / 8 * btnH  + 67, btnW, btnW );                
                }                        
            }else{
                CGame.paintSelectButtonBorder( CGame.s_gScreenBuffer, s_selBarIdx % 8 * 20 + 40, s_selBarIdx / 8 * 20 + 72, 18, 18, false);
                for ( int i = 0; i < 16; i++ ) {
                    GLLib.AlphaRect_SetColor(0x80000000);
                    if(i!=s_selBarIdx) GLLib.AlphaRect_Draw( CGame.s_gScreenBuffer, i % 8 * 20 + 40 + 0, i / 8 * 20 + 72 + 0, 18, 18 );                
                }
            }
        } else {
            GLLib.AlphaRect_SetColor(0x80000000);
            if(m_autoSkillPriorSet){
                GLLib.AlphaRect_Draw( CGame.s_gScreenBuffer, 40, 117, 158, 78 );            
            }else{
                GLLib.AlphaRect_Draw( CGame.s_gScreenBuffer, 33, 171, 158, 78  );//transparence effect for covering role to chooce shortcut;            
            }
        }
        
    }
    /**
     * Builds the screen in s_gScreenBuffer, copies it onto g, and then draws the tab strip, the
     * description and the cursor straight onto g. This order keeps those three on top of the
     * copied image. s_refreshFlag is cleared here, after the buffer has been rebuilt.
     */
    public static void paintShortcutKey( Graphics g ) {
        paintShortcutKey_BG(g);//set backgrund and title
        paintShortcutKey_ShortcutGrid(g);//paint the first line        
        paintShortcutKey_BottomGrid(g);//paint bottom grid		
        //paint the cover effect
        paintShortcutKey_Cover(g);
                
        CFont.setBitMapFontTpye( CGame.s_gScreenBuffer, 16179625, -13032703, -1 );//strShortcutKey                
        CFont.setBitMapFontTpye( CGame.s_gScreenBuffer, -4426732, -13032703, 4 );
        if (m_autoSkillPriorSet && s_selAreaID==0){
            CFont.drawString( CGame.s_gScreenBuffer, CGame.getNString(1452), 120, 320 - CGame.s_sprUi.GetFrameHeight(201)+2+2, 1 );
        } else if(!m_autoSkillPriorSet){
            CFont.drawString( CGame.s_gScreenBuffer, CGame.getNString(645), 120, 320 - CGame.s_sprUi.GetFrameHeight(201)+2+2, 1 );
        }           
        
        CGame.s_refreshFlag = 0;
        g.setClip( 0, 0, 240, 320 );
        g.drawImage( CGame.s_imgScreenBuffer, 0, 0, 0 );

        if ( !m_autoSkillPriorSet ) {
            paintShortcutKey_Tip(g);
        }
        //current description
        CFont.setBitMapFontTpye( g, 16179625, 16179625, -1 );
        String strInfo = "";
        if(m_autoSkillPriorSet){
            strInfo = getAutoSkillDsp();                        
        }else{
            if(s_selAreaID==0){
                // Describes the selected bar slot by its tag. Skills and items show their names,
                // and functions show string 348 + 2*id, for example SHORTCUT_TEAM (4) shows string
                // 356.
                int idx = m_shortcut[s_selBarIdx/8][s_selBarIdx%8];
                if(idx!=-1&&idx!=0){
                    if((idx&SC_SKILL_HEAD)!=0){
                        idx = idx & 0x0fffffff;
                        CSkill skill = CSkill.GetSkill(idx);               
                        if(skill!=null) strInfo = skill.m_Name;
                    }else if((idx&SC_ITEM_HEAD)!=0){
                        idx = idx & 0x0fffffff;
                        CItem item = CGame.s_MyPackage.GetItemById(idx);                
                        if(item!=null) strInfo = item.m_Name;
                    }else if((idx&SC_FUN_HEAD)!=0){
                        idx = idx & 0x0fffffff;
                        if(idx<SHORTCUT_FUN_MAX&&idx>=0){
                            strInfo = CGame.getString(0,idx*2+348);
                        }
                    }
                }
                
            }else if(s_selAreaID == 1){
            }else if(s_selAreaID==2){
                switch(packID){
                    case 0:                    
                        if(s_SelId < m_skillCanChoose.length){
                            CSkill skill = m_skillCanChoose[s_SelId];
                            strInfo = skill!=null?skill.m_Name:strInfo;                    
                        }
                        break;
                    case 1:
                        strInfo = CPackage.s_NameExtr;
                        break;
                    case 2:
                        // Function tab: the name comes from the same 348 + 2*id table.
                        if(s_SelId < s_funDef.length&&s_funDef[s_SelId]>=0)
                        strInfo = CGame.getString(0,s_funDef[s_SelId]*2+348);
                        break;
                }
            }            
        }
        // Auto-skill mode shows a scrolling, wrapped description panel; normal mode shows a
        // one-line bar.
        if(m_autoSkillPriorSet){
            COMMON.paintInforBorder(g,25,207,186,80,false,null,true);
            CFont.setBitMapFontTpye(g,-597591,-13032703, 4);
            COMMON.DrawPageRoll( g, strInfo, FontSprite.WraptextB( strInfo, 176, 0 ), 30, 212, 186, 70, 0,5, 16,false);
        }else{
            COMMON.PaintBarWithTexture( g, 30, 115, 180, 21, strInfo );//tick
        }
        
        
       // No cursor border is drawn while focus is on the tab strip, which highlights itself
       // instead.
       if((s_selAreaID != 1) && (s_selAreaID != 1) ){
            CGame.paintSelectButtonBorder( g,CGame.m_CursorX,CGame.m_CursorY,s_selectButton_w,18 );//selected border            
        }       
    }
    /**
     * Builds the auto-skill description from the selected priority slot, or from the selected
     * skill on tab 0. If the description contains a part between two newlines, only that part is
     * used, shown as "^g" + name + ":^g" + text. While the description is missing it returns the
     * placeholder and requests it. It returns "" when no skill is found.
     */
    public static String getAutoSkillDsp() {
                CSkill skill = null;
                String strInfo = "";
                if(s_selAreaID==0){
                    int idx = m_shortcut[s_selBarIdx/8][s_selBarIdx%8]&0x0fffffff;
                    int skillID = m_autoSkillPriorSet?m_autoSkillPrior[s_selBarIdx]&0x0fffffff:idx;                    
                    skill = CSkill.GetSkill(skillID);                  
                }else if(s_selAreaID == 2 && packID == 0){
                    if(m_skillCanChoose!=null&&s_SelId < m_skillCanChoose.length){
                        skill = m_skillCanChoose[s_SelId];
                    }
                }
                if (skill!= null){
                    strInfo = CGame.getNString(266)+"...";                
                    if (skill.m_Descp!= null)  {
                        String temp_strBul = Utils.getContentInString(skill.m_Descp ,"\n", "\n");
                        String _strBul = skill.m_Descp;
                        if(temp_strBul!=""&&temp_strBul!=null){
                            _strBul = temp_strBul;
                        }
                    	strInfo = "^g"+skill.m_Name+":^g"+_strBul;                            
                    }else{
                        CGame.s_NetComm.sendListBoxDescpReq(0, skill.m_Id );                
                    }                    
                }
                return strInfo;
    }
    /**
     * Moves the bar selection and handles confirm and back. Up and down switch rows by 8 only in
     * normal mode. Left clamps at 0, and right clamps at 15, or at 7 in auto-skill mode. Whatever
     * happens, the cursor is then placed over the selected slot.
     */
    public static void updateShortcutKey_shorcutGrid() {
        s_selectButton_w = 18;        
        if(s_isSeneschal){
            if ( CGame.isKeyPressed( 32768 ) ) {
                CMainMenu.s_isAutoSkillArea = false;                
            }
        }else if ( !m_autoSkillPriorSet ) {
            if ( CGame.isKeyPressed( 16384 ) ) {
                if ( s_selBarIdx - 8 >= 0 ) {
                    s_selBarIdx -= 8;
                }
            } else if ( CGame.isKeyPressed( 32768 ) ) {
                if ( s_selBarIdx + 8 < 16 ) {
                    s_selBarIdx += 8;
                }
            }            
        }
        if ( CGame.isKeyPressed( 4096 ) ) {
            s_selBarIdx--;
            s_selBarIdx = s_selBarIdx < 0 ? 0 : s_selBarIdx;
        } else if ( CGame.isKeyPressed( 8192 ) ) {
            if(!m_autoSkillPriorSet){
                s_selBarIdx++;
                s_selBarIdx = s_selBarIdx >= 16 ? 15 : s_selBarIdx;
            }else{
                s_selBarIdx++;
                s_selBarIdx = s_selBarIdx >= 8 ? 7 : s_selBarIdx;
            }
        } 
        if(s_isSeneschal){
            // In seneschal mode the confirm key or a touch pushes sub-state 59 and rebuilds the
            // skill lists. That rebuild turns auto-skill mode on, and the mode flag is cleared.
            if ( CGame.isKeyPressed( 65536 )||CGame.b_touchMenuChoosed ) {            
                CGame.PushSubState( 59 );
                s_isSeneschal = false;
                changeState( S_SHORTCUTKEY );
                InitShortcutSkills();
            }
            CGame.b_touchMenuChoosed = false;
        }else if ( CGame.isKeyPressed( 65536 )||CGame.b_touchMenuChoosed ) {
            s_selAreaID = 2;
            s_SelId = 0;
            CGame.s_refreshFlag = 3;
            if(packID==1){
                CGame.s_MyPackage.SetCursorPos();
                s_selectButton_w = 18;
                return;
            }
            CGame.b_touchMenuChoosed = false;
            
        } else if ( CGame.isKeyPressed( 262144 ) ) {
            CGame.s_refreshFlag = 3;
            changeState( S_ISSURE );
            menuID = 0;
            CGame.s_UIrefreshFlag = 3;
        }  
        if ( CGame.isAnyKeyPressed() ) {
            COMMON.RollX = 13;
            COMMON.RollY = -13;
        }
        if(m_autoSkillPriorSet){    
            CGame.SetCursorPos( s_selBarIdx % 8 * 20 + 40, ( s_selBarIdx / 8 ) * 20 + 67 );
        }else{
            CGame.SetCursorPos( s_selBarIdx % 8 * 20 + 40, s_selBarIdx / 8 * 20 + 72 );    
        }
    }
    
    /**
     * Tab strip: left and right cycle packID through 0..2 with wrap-around. Key 32768 enters the
     * grid at its first cell and top row. Key 262144 returns to the bar. Otherwise the cursor sits
     * over the current tab, above the grid.
     */
    public static void updateShortcutKey_tip(){
        s_selectButton_w = 48;
        if ( CGame.isKeyPressed( 4096 ) ) {
            packID--;			
            packID = packID < 0 ? 2 : packID;    
            CGame.s_refreshFlag = 3;
            
        } else if ( CGame.isKeyPressed( 8192 ) ) {
            packID++;			
            packID = packID > 2 ? 0 : packID;            
            CGame.s_refreshFlag = 3;
        }else if (CGame.isKeyPressed( 32768 ) ){
            s_selAreaID = 2;
            s_SelId = 0;
            s_RoleRowIndex = 0;
            if(packID==1){
                CGame.s_MyPackage.SetCursorPos();
                s_selectButton_w = 18;
                return;
            }
            CGame.s_refreshFlag = 3;
        }else if(CGame.isKeyPressed( 262144 )){
            s_selAreaID = 0;
            s_SelId = s_selBarIdx;
            CGame.s_refreshFlag = 3;
            return;
        }    
        
        int btnH = CGame.s_sprUi.GetFrameHeight( 209 );
        int btnW = CGame.s_sprUi.GetFrameWidth( 209 ) + 6;
        CGame.SetCursorPos( 33 + btnW * packID + 6, 171 - 8 - btnH );
    }
    
    /**
     * Bottom grid: the confirm key or a touch writes the selected candidate into the selected bar
     * slot, and on success focus returns to the bar. Up from the top row leaves the grid. Other
     * keys move the selection and scroll the view.
     */
    public static void updateShortcutKey_BottomGrid(){
        s_selectButton_w = 18;
        // This branch needs s_SelId in the first row. From lower rows the up key falls through and
        // moves the selection up by 8 instead.
        if ( CGame.isKeyPressed( 16384 )&&s_SelId < 8) {            
            if(m_autoSkillPriorSet){
                s_selAreaID =0;
            }else{
                s_selAreaID = 1;
            }            
            CGame.s_refreshFlag = 3;
        } else {
            if ( CGame.isKeyPressed( 65536 ) ||CGame.b_touchMenuChoosed ) {   
                boolean tip_paintFlag =false;
                if ( packID == 1 ) {
                    CItem item = CGame.s_MyPackage.GetItem( s_SelId );
                    if ( item != null ) {
                        // An item needs both checks. On failure a message is shown and the slot
                        // and focus stay as they are.
                        if ( CheckCanUse( item ) && CheckCanSetShortcut( item ) ) {
                            m_shortcut[ s_selBarIdx / 8 ][ s_selBarIdx % 8 ] = SC_ITEM_HEAD | item.m_DefId;                        
                            tip_paintFlag = true;
                        }else {
                            CGame.showMessageBox(  CGame.getNString(1065)  );
                            return;
                        }
                    }
                } else if ( packID == 0  ) {
                    if ( s_SelId >= 0 && s_SelId < m_skillCanChoose.length ) {
                        CSkill skill = m_skillCanChoose[ s_SelId ];
                        if ( skill != null ) {
                            if ( m_autoSkillPriorSet ) {
                                // Skill 3001 and skills that refuse auto-cast cannot be ranked.
                                // After a skill is placed, any other priority holding the same
                                // skill is cleared to 0, so each skill keeps at most one priority.
                                // For example, moving a skill from index 5 to slot 2 empties index
                                // 5.
                                if ( skill.m_Id == 3001 || skill.CanotSetAutoCast() ) {
                                    CGame.showMessageBox( CGame.getNString(1066) );
                                    return;
                                } else {
                                    m_autoSkillPrior[ s_selBarIdx ] = skill.m_Id | SC_SKILL_HEAD;        
                                    for ( int i = 0; i < m_autoSkillPrior.length; i ++ ) {
                                        if ( i != s_selBarIdx && m_autoSkillPrior[ i ] == m_autoSkillPrior[ s_selBarIdx ] ) {
                                            m_autoSkillPrior[ i ] = 0;
                                        }
                                    }
                                    tip_paintFlag = true;
                                }
                            } else {
                                if ( skill.m_CanCustom!= 0) {
                                    m_shortcut[ s_selBarIdx / 8 ][ s_selBarIdx % 8 ] = SC_SKILL_HEAD | skill.m_Id;
                                    tip_paintFlag = true;
                                } else {
                                    CGame.showMessageBox( CGame.getNString(1067) );
                                    return;
                                }
                            }                        
                        }
                    }                
                }else if ( packID == 2 ) {                
                    if ( s_SelId >= 0 && s_SelId < s_funDef.length ) {
                        if(s_funDef[ s_SelId ]>=0){
                            m_shortcut[s_selBarIdx/8][s_selBarIdx%8] = SC_FUN_HEAD|s_funDef[ s_SelId ];
                            tip_paintFlag = true;
                        }
                    }                
                }            
                // After any successful assignment focus returns to the bar slot just written, and
                // the rest of the navigation is skipped.
                if(tip_paintFlag){
                    s_selAreaID = 0;
                    s_SelId = s_selBarIdx;
                    CGame.s_refreshFlag = 3;
                    return;
                }          
            } else if ( CGame.isKeyPressed( 262144 ) ) {
                s_selAreaID = 0;
                s_SelId = s_selBarIdx;
                CGame.s_refreshFlag = 3;
                return;
            }
            // The bag tracks its own selection; this copies its index so that later item lookups
            // use the same cell.
            if(packID == 1){
                CGame.s_MyPackage.UpdateCursorCommon( true );
                s_SelId = CGame.s_MyPackage.m_CurSelIndex;
            }else{
                if(m_autoSkillPriorSet){
                }
                if ( CGame.isKeyPressed( 16384 ) ) {
                    s_SelId -= 8;
                    CheckRolIndexUp_ShorCut();
                } else if ( CGame.isKeyPressed( 32768 ) ) {
                    CGame.s_refreshFlag = 3;
                    s_SelId += 8;
                    CheckRolIndexDown_ShorCut();
                } else if ( CGame.isKeyPressed( 4096 ) ) {
                    s_SelId -= 1;
                    CheckRolIndexUp_ShorCut();            
                } else if ( CGame.isKeyPressed( 8192 ) ) {            
                    s_SelId += 1;
                    CheckRolIndexDown_ShorCut();                
                }        
                // The cursor position uses the row relative to the view. For example s_SelId 13
                // with s_RoleRowIndex 1 gives x = 5, which places the cursor at (133, 171) in
                // normal mode.
                int x = s_SelId - s_RoleRowIndex * 8;
                if(m_autoSkillPriorSet){
                    x = s_SelId - s_RoleRowIndex * 8;
                    CGame.SetCursorPos( x % 8 * 20 + 40, x / 8 * 20 + 117 );    
                }else{
                    CGame.SetCursorPos( x % 8 * 20 + 33, x / 8 * 20 + 171 );    
                }
                    
            }             
            CGame.updateScroll( s_curOffset, s_rollFlag, 13, s_RoleRowIndex * 20 );                        
        }
    }
    
    /**
     * Per-frame handler for the editing state. Key 2048 or 1024 switches tab, but not in
     * auto-skill mode. Key 1 opens the info panel for the current focus, or in auto-skill mode
     * clears the selected priority. Otherwise the handler for the focused area runs, then touch
     * handling, then the touch flag is cleared.
     */
    public static void updateShortcutKey(){
        if ( CGame.isKeyPressed( 2048 ) && !m_autoSkillPriorSet ) {
            s_SelId = 0;
            packID--;			
            packID = packID < 0 ? 2 : packID;    
            CGame.s_refreshFlag = 3;
        } else if ( CGame.isKeyPressed( 1024 ) && !m_autoSkillPriorSet ) {
            s_SelId = 0;
            packID++;			
            packID = packID > 2 ? 0 : packID;
            CGame.s_refreshFlag = 3;
        }else if(CGame.isKeyPressed( 1 )){
            if(m_autoSkillPriorSet){
                packID = 0;
                m_autoSkillPrior[s_selBarIdx] = 0;
                return;
            }
            if(s_selAreaID==0){
                int idx = m_shortcut[s_selBarIdx/8][s_selBarIdx%8];
                if(m_autoSkillPriorSet){
                    idx = m_autoSkillPrior[s_selBarIdx];
                }
                // -1 and 0 both count as an empty slot, so no panel opens for them.
                if(idx==-1||idx==0) return;
                if((idx&SC_SKILL_HEAD)!=0){
                    idx = idx & 0x0fffffff;
                    CSkill skill = CSkill.GetSkill(idx);                
                    if(skill!=null){
                        changeState(S_SKILLINFO);
                    }
                }else if((idx&SC_ITEM_HEAD)!=0){
                    idx = idx & 0x0fffffff;
                    CPackage.s_CurSelItem = CGame.s_MyPackage.GetItemById(idx);                
                    if(CPackage.s_CurSelItem!=null){
                        CPackage.InitInfor( false, null, null );
                        changeState(S_ITEMINFO);
                    }
                }else if((idx&SC_FUN_HEAD)!=0){
                    changeState(S_FUNCINFO);
                }
            }else if(s_selAreaID == 2 && packID ==1){
                if(CPackage.s_CurSelItem!=null){
                    CPackage.InitInfor( false, null, null );
                    changeState(S_ITEMINFO);
                }
                
            }else if(s_selAreaID == 2 && packID ==0){
                if(s_SelId < m_skillCanChoose.length){
                    CSkill skill = m_skillCanChoose[s_SelId];
                    if(skill!=null){
                        changeState(S_SKILLINFO);
                    }
                }
                
            }else if(s_selAreaID == 2 && packID==2){
                if(s_SelId < s_funDef.length){
                    changeState(S_FUNCINFO);
                }
            }            
            return;
        }
                    
        if ( s_selAreaID == 0 ) {
            updateShortcutKey_shorcutGrid();        
        } else if ( s_selAreaID == 1 ) {
            updateShortcutKey_tip();        
        } else if ( s_selAreaID == 2 ) {
            updateShortcutKey_BottomGrid();        
        }
        
        updateShortcutKeyTouchRect();
        CGame.b_touchMenuChoosed = false;
    }
    
    /**
     * Clamps the selection at 0 and scrolls the view up one row when the selection moves above it.
     * For example s_SelId 7 with s_RoleRowIndex 1 gives row 0, which is less than 1, so the view
     * scrolls to row 0.
     */
    public static void CheckRolIndexUp_ShorCut() {
        if(m_autoSkillPriorSet){
        }
        if ( s_SelId < 0 ) {
            s_SelId = 0;
            s_RoleRowIndex = 0;
        }
        if ( s_SelId / 8 < s_RoleRowIndex ) {
            s_RoleRowIndex--;
            if ( s_RoleRowIndex < 0 ) {
                s_RoleRowIndex = 0;
            }
        }
    }
    
    /**
     * Clamps the selection to 31, the last of 32 cells, and scrolls down one row when its row
     * falls below the four visible rows, never past 32/8 = 4. For a clamped selection 31/8 - 4 is
     * -1, which is raised to 0.
     */
    public static void CheckRolIndexDown_ShorCut() {
        if(m_autoSkillPriorSet){
        }
        if (s_SelId >= 32 ) {
            s_SelId = 31;
            s_RoleRowIndex = 31 / 8 - 4;
            if ( s_RoleRowIndex < 0 ) {
                s_RoleRowIndex = 0;
            }
        }
        
        int x = s_SelId / 8;
        // Number of rows needed for 32 cells at 8 per row, rounded up, which is 4.
        int length = 32 / 8 + ( ( 32 % 8 == 0 ) ? ( 0 ) : ( 1 ) );
        
        if ( x >= s_RoleRowIndex + 4 ) {
            if ( x < length ) {
                CGame.s_refreshFlag = 3;
                s_RoleRowIndex++;
                if ( s_RoleRowIndex > 32 / 8 ) {
                    s_RoleRowIndex = 32 / 8;
                    Utils.debugItem( "error, over the range " );
                }
            }
        }
    }    
    
    //=============================================================================================
    //OPERATION---------------------------------------------------------------------------start
    public static void paintMenu( Graphics g ) {
        COMMON.paintInforBorder( g, CGame.getNString(1069), sSureMenu, menuID, 135, true,  CGame.getNString(227), true);
    }
    /**
     * Runs the save-or-discard menu. Key 196608 acts on menuID, and key 262144 closes the menu
     * without leaving. In auto-skill mode, saving clears every skill's auto-cast flag locally,
     * sends the 8 priorities and pops the sub-state. Normal mode sends both rows and returns to
     * gameplay.
     */
    static public void updateMenu() {
        {
            int len = sSureMenu.length;
            updateMenuIDTouchRect( len, 0 );
            updateMenuIDUD(len);
        }
        if ( CGame.isKeyPressed( 196608 ) ) {
            if ( menuID == 0 ) {
                if ( m_autoSkillPriorSet ) {
                    s_selAreaID = 0;
                    s_SelId = s_selBarIdx;
                    CSkill.SetAllAutoSkillClose();
                    CGame.s_NetComm.SendAutoSkillSetting( m_autoSkillPrior );
                    CGame.PopSubState();                   
                    
                } else {
                    //update the shortcutkey
                    CGame.s_NetComm.sendCharShortcut( CGame.s_MainChar.m_CharId, m_shortcut );
                    CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
                }
            } else {                
                // Discarding in normal mode copies the snapshot back, so edits made since
                // InitInterface are lost. Discarding in auto-skill mode just pops the sub-state
                // without sending the priorities.
                if ( !m_autoSkillPriorSet ) {
                    //load original data
                    for ( int i = 0; i < 8; i++ ) {//cpy temp data int  original buf
                        m_shortcut[ 0 ][ i ] = tempShortcut[ 0 ][ i ];
                        m_shortcut[ 1 ][ i ] = tempShortcut[ 1 ][ i ];
                    }
                    CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
                } else {
                    s_selAreaID = 0;
                    s_SelId = s_selBarIdx;
                    CGame.PopSubState();                     
                }
                CGame.s_refreshFlag = 3;
            }
        } else if ( CGame.isKeyPressed( 262144 ) ) {            
            menuID = 0;
            changeState(S_SHORTCUTKEY);
        }
        CGame.b_touchMenuChoosed = false;
    }
    /**
     * Wraps the menu selection at both ends; with two entries, up from 0 goes to 1 and down from 1
     * goes to 0.
     */
    static public void updateMenuIDUD( int len ) {
        int downLimitNum = len - 1;
        if ( CGame.isKeyPressed( 16384 ) ) {			
            menuID = menuID - 1 < 0 ? downLimitNum : menuID - 1;
        }
        if ( CGame.isKeyPressed( 32768 ) ) {
            menuID = menuID + 1 > downLimitNum ? 0 : menuID + 1;
        }
    }    
    /**
     * Rejects null and any item with flag 1 set.
     */
    public static boolean CheckCanUse( CItem item ) {
        return item != null && !item.HasFlag( ( short ) 1 );//valid item
    }
    /**
     * Rejects null and any item with flag 128 set.
     */
    public static boolean CheckCanSetShortcut( CItem item ) {
        return item != null && !item.HasFlag((short) 128);
    }
    /**
     * Copies the total count of the item with this id in the player's bag into the matching item
     * of s_ShortCutPack. The cast to short wraps counts above 32767. Nothing happens if either the
     * pack or the item is missing, and the result is always true.
     */
    public static boolean UpdateShortCutItem( int shortCutId ) {//after temp buckpage item reduce a item for shortcutkey
        if ( s_ShortCutPack != null ) {
            short count = ( short ) CGame.s_MyPackage.GetItemTotalNum( shortCutId );//update counts in temp buckpage for shortcut
            CItem item = s_ShortCutPack.GetItemById( shortCutId );
            if ( item != null ) {
                item.m_CurStackable = count;
            }
        }
        return true;
    }
    //OPERATION---------------------------------------------------------------------------end
    //==================================================================================================
    public static void updateShortcutKeyTouchRect(){
        if(s_selAreaID!=0){            
            if(!m_autoSkillPriorSet){
                updateShortcutKeyTouchRectPack();                      
            }else{
                updateShortcutKeyTouchRectBottom_AutoSkill();
            }
        }else{
            if(!m_autoSkillPriorSet){
                updateShortcutKeyTouchRectBar();                                      
            }else{
                if(updateShortcutKeyTouchRectTop_AutoSkill())
                return;
            }        
        }
        
        if(!m_autoSkillPriorSet){            
            int[][] tabRect = CGame.getLandscapeTouchRect( 3, 46, 140, 50, 21, 0 );//the split bag area
            for ( int t = 0; t < 3; t++ ) {
                if ( CGame.pointerRInRect( tabRect[ t ] ) ) {
                    if ( packID != t ) {
                        if ( m_autoSkillPriorSet ) {
                            packID = 0;
                        } else {
                            packID = t;
                        }
                        if ( packID == 1 ) {                        
                            CGame.s_MyPackage.SetCursorPos();
                        }
                        CGame.s_refreshFlag = 3;
                    }
                    return;
                }
            }
        }
    }
    
    /**
     * Bag tab: the touch is mapped to a cell as column + row * m_NumLine plus the scrolled base.
     * For example with m_NumLine 8, row index 2 and a touch 25 px down and 45 px across, the cell
     * is 2 + 8 + 16 = 26. Cells past m_GridNum-1 are ignored. Touching the selected cell again
     * sets the two pointer flags; any other cell just becomes the selection.
     */
    public static void updateShortcutKeyTouchRectPack() {
        if ( packID == 1 ) {                
            int startX = CGame.s_MyPackage.m_StartX;
            int startY = CGame.s_MyPackage.m_StartY;
            if ( CGame.pointerInRect( startX, startY, 20 * ( CGame.s_MyPackage.m_NumLine ), CGame.s_MyPackage.m_NumRow * 20 ) ) {
                int row = ( CGame.s_pointerY - startY ) / 20;
                int lie = ( CGame.s_pointerX - startX ) / 20;
                int rowBase = CGame.s_MyPackage.m_RoleRowIndex * CGame.s_MyPackage.m_NumLine;
                int index = lie + (row * CGame.s_MyPackage.m_NumLine + rowBase  );    
                if(index<=((CGame.s_MyPackage.m_GridNum-1))){
                    if ( CGame.s_MyPackage.m_CurSelIndex == index ) {
                        CGame.s_bPointerDragChoice = true;
                        CGame.s_bPointerReleasedRespond = true;
                    } else {                        
                        CGame.s_MyPackage.m_CurSelIndex = index;                                   
                    }
                }                    
                CGame.s_MyPackage.SetCursorPos();
                CGame.s_refreshFlag = 3;
            }
        } else {            
            // Skill and function tabs: a 160x80 area of 20 px cells from (33, 170). The index is
            // not checked against the list length here; the confirm code checks it.
            if ( CGame.pointerInRect( 33, 170, 20 * 8, 20 * 4 ) ) {
                int row = ( CGame.s_pointerY - 170 ) / 20;
                int lie = ( CGame.s_pointerX - 33 ) / 20;
                int p = row * 8 + s_RoleRowIndex * 8 + lie;                
                if ( s_SelId == p ) {
                    CGame.s_bPointerDragChoice = true;//enter item                    
                    CGame.s_bPointerReleasedRespond = true;
                }else{                
                    s_SelId = p;
                }
                CGame.s_refreshFlag = 3;
            }
        }
    }
    
    /**
     * Slider for the auto-skill candidate grid; its current index becomes the first visible row.
     */
    public static CSlip AutoSkillSlip = new CSlip( 40, 117, 160, 20, 8, 4, 2 );//the slip for choosing skill when setting autoskill
    
    /**
     * Scrolls the candidate grid from the slider, then picks a cell from a touch inside the grid.
     * The index uses only the touched column plus the first visible row. Touching the selected
     * cell again sets the two pointer flags.
     */
    public static void updateShortcutKeyTouchRectBottom_AutoSkill() {
        AutoSkillSlip.updateSlipTouch();
        s_RoleRowIndex = AutoSkillSlip.slip_CurSelIndex;
        if ( s_RoleRowIndex < 0 ) {
            s_RoleRowIndex = 0;
        }
        if ( CGame.pointerInRect( 40, 117, 160, 80 ) ) {
            int p = s_RoleRowIndex * 8 + ( CGame.s_pointerX - 40 ) / 20;
            if ( s_SelId == p ) {
                CGame.s_bPointerDragChoice = true;//enter item
                
                CGame.s_bPointerReleasedRespond = true;
            }else{
                s_SelId = p;
            }
            COMMON.RollX = 13;
            CGame.s_refreshFlag = 3;
        }
    }
    /**
     * Hit-tests the two shortcut rows. The second row sits one frame width plus 2 px lower, and
     * its hits map to indices 8..15. Touching the selected slot again sets the release flag; any
     * other slot becomes the selection. It returns after the first hit.
     */
    public static void updateShortcutKeyTouchRectBar() {
        int[] imageFrame = new int[ 4 ];
        int frameW = CGame.s_sprUi.GetFrameWidth( 150 );
        CGame.s_sprUi.GetFrameRect( 18, 0, imageFrame,( byte ) 0 );
        int[][] shortCutRect = CGame.getLandscapeTouchRect( 8, 40, 72, frameW, frameW, 2 );
        int[][] shortCutRect2 = CGame.getLandscapeTouchRect( 8, 40, 72 + frameW + 2, frameW, frameW, 2 );
        
        CGame.b_touchMenuChoosed = false;
        for ( int t = 0; t < 8; t++ ) {            
            if ( CGame.pointerRInRect( shortCutRect[ t ] ) ) {
                if ( s_selBarIdx == t ) {                   
                    CGame.s_bPointerReleasedRespond = true;
                } else {                    
                    s_selBarIdx = t;
                }
                CGame.s_refreshFlag = 3;
                return;
            }
        }
        
        for ( int t = 0; t < 8; t++ ) {            
            int _t = t + 8;
            if ( CGame.pointerRInRect( shortCutRect2[ t ] ) ) {
                if ( s_selBarIdx == _t ) {                   
                    CGame.s_bPointerReleasedRespond = true;
                } else {                    
                    s_selBarIdx = _t;
                }
                CGame.s_refreshFlag = 3;
                return;
            }
        }
    }
    
    
    /**
     * Builds eight touch rects for the priority slots at (40, 67), each as wide and high as UI
     * frame 150 with a 2 px gap. It returns true on a hit so the caller skips the tab test, and
     * sets the pointer flags when the hit slot is already selected.
     */
    public static boolean updateShortcutKeyTouchRectTop_AutoSkill() {
        int[][] shortCutRect = new int[ 8 ][ 4 ];
        int[] imageFrame = new int[ 4 ];
        int frameW = CGame.s_sprUi.GetFrameWidth( 150 );
        int frameH = frameW;
        CGame.s_sprUi.GetFrameRect( 18, 0, imageFrame,( byte ) 0 );
        for ( int i = 0; i < 8; i++ ) {
            shortCutRect[ i ][ 0 ] = i % 8 * ( frameW + 2 ) + 40;
            shortCutRect[ i ][ 1 ] = i / 8 * ( frameH + 2 ) + 67;
            shortCutRect[ i ][ 2 ] = frameW;
            shortCutRect[ i ][ 3 ] = shortCutRect[ i ][ 2 ];
        }    
        
        CGame.b_touchMenuChoosed = false;
        for(int t=0;t<8;t++){
            if ( CGame.pointerRInRect( shortCutRect[ t ] ) ) {
                COMMON.RollX = 13;
                int p = t;
                
                if ( s_selBarIdx == p ) {
                    CGame.s_bPointerDragChoice = true;
                    CGame.s_bPointerReleasedRespond = true;
                } else {
                    s_selBarIdx = p;
                }
                CGame.s_refreshFlag = 3;
                return true;
            }
        }
        return false;
    }								
    /**
     * A return of -1 means no entry was touched. Touching the highlighted entry sets
     * b_touchMenuChoosed; touching another entry only highlights it.
     */
    public static void updateMenuIDTouchRect( int len, int y ) {//len : the count of the menuID
        int id = CGame.GetInforBorderMenuTouchID( len, y );
        if ( id != -1 ) {            
            if ( id == menuID ) {   
                CGame.b_touchMenuChoosed = true;
            } else {
                menuID = id;
                CGame.s_refreshFlag = 3;                
            }
        }
    }								
}
