/*
 * Gathers the game's fixed settings as constants in one interface: boolean switches, timing and
 * network values, encodings, layout sizes, colors, id codes and lookup arrays. Interface fields
 * are implicitly public static final, so any class may read them as Config.NAME or implement
 * Config to use the bare names. The int, boolean and String ones are compile-time constants that
 * javac copies into every class using them, so a changed value reaches those classes only when
 * they are recompiled. A few values are computed here from others, so changing IS_DEBUG,
 * SELECT_ENEMY_RANGE or VIBRATE_AMPLITUDE also moves the values built on them.
 */
package lormetia.gamevn.mini;

public interface Config {
    public static final int MAX_CS_CMD_LEN = 500;
    
        public static final boolean USE_CHECKMOVENEW = true;
        public static final boolean USE_ALPHA_OBJECT = false;
        
        /**
         * IS_DEBUG feeds ShowAppException, TRACE_HTTP_DATA and MAX_FPS below; while it is false
         * those three are false, false and 10.
         */
        public static final boolean IS_DEBUG = false;
        public static final boolean ENABLE_SHOW_MEM = true;
        public static final boolean SHOW_LOGS = false;
        public static final boolean ENABLE_DEBUG_ON_PHONE = false;
        public static final boolean SYSTEM_FONT_DEBUG = false;
        public static final boolean ENABLE_CHEAT = false;
        public static final boolean ENABLE_SHOW_FPS = true;
        public static final boolean DBG_FPS_DETAIL = false;
        public static final boolean DBG_LOAD_DETAIL = false;
        public static final boolean DBG_MOVE = false;
        public static final boolean DBG_WAPLOG = false;
        public static final boolean DBG_NETLOG = false;
        public static final boolean DBG_NET_SEND = false;
        public static final boolean DBG_NET_EXCEPTION = false;
        public static final boolean DBG_DRAWIMAGE = false; 
        public static final boolean DBG_NEW_CONNECTION = false;  
        public static final boolean DBG_CMD_QUEUE = false;  
        public static final boolean DBG_PK = false;
        public static final boolean DBG_INFO = false;
        public static final boolean DBG_SKILL_DETAIL = false;
        public static final boolean DBG_BUFF = false;
        public static final boolean DBG_ITEM = false;
        public static final boolean DBG_SIMULATE_NET_DELAY = false;
        public static final boolean SUPPER_SVR = true;
        public static final boolean GAME_MASTER_VERSION = false;
		
        public static final int RUSH_MOBILE = 0;
        public static final int RUSH_DKM = 1;
        public static final String NEW_CONN_SERVER_URL = "socket://203.0.113.47:9000";
        
        public static final boolean CAN_SELECT_ACTORS_IN_BACK = true;
        public static final boolean TO_PROCESS_GUIDE = true;
        
        
        public static final boolean USE_MULTI_PHY = true;
        public static final boolean LOAD_RES_ON_LOCAL = true;
        public static final boolean LOAD_CARRIER_TEST = false;
        public static final boolean LOAD_HTTP_TEST = false;
        /**
         * Both operands are false, so this is false; it becomes true only when IS_DEBUG and
         * ENABLE_DEBUG_ON_PHONE are both set.
         */
        public static final boolean ShowAppException = IS_DEBUG && ENABLE_DEBUG_ON_PHONE;
	    public static final int SHOW_MAX_EXCEPTION_NUM = 12;
	/**
	 * True only when SHOW_LOGS is off and IS_DEBUG is on; now false because IS_DEBUG is false, and
	 * setting SHOW_LOGS to true forces it false whatever IS_DEBUG holds.
	 */
	public static final boolean TRACE_HTTP_DATA = !SHOW_LOGS && IS_DEBUG  ;
		
        /**
         * All four are "UTF-8", a charset every Java platform must support, so passing any of them
         * to getBytes(String) or new String(byte[], String) never raises
         * UnsupportedEncodingException.
         */
        public static final String STRING_RES_ENCODE = "UTF-8";
        public static final String SC_STRING_ENCODE = "UTF-8";
        public static final String CS_STRING_ENCODE = "UTF-8";
        public static final String CHAT_ENCODE = "UTF-8";
        
        public static final int LEVEL_ERROR = 1;
	public static final int CD_ERROR = 2;
        
        public static final int GUILD_LIST_LIMIT = 20;

        public static final int FRIEND_LIST_LIMIT = 20;
        public static final int BAD_LIST_LIMIT = 20;
        
        
        public static final boolean DONOT_OPEN_VERCHECK_URL = false;
        /**
         * Both timeouts are 30000, three times HEART_BEAT_TIME_DELAY, which 10*1000 folds to 10000
         * at compile time.
         */
        public static final int OUT_OF_NET_TIME=30000;
        public static final int OUT_OF_NET_TIME_INGAME=30000;

        public static final int HEART_BEAT_TIME_DELAY = 10*1000;
        
	public static final boolean DEMON_VERSION = false;
	/**
	 * Picked at compile time from IS_DEBUG: 10 now, 5 if IS_DEBUG is set to true.
	 */
	public static final int MAX_FPS = IS_DEBUG ? 5 : 10;

	public static final int D_NUM = 20;
	
	public static final int COMMAND_INPUT_ERROR = 0;
	public static final int COMMAND_NOT_FIND_PLAYER = 1;
	public static final int COMMAND_IS_GM = 2;
	public static final int COMMAND_MAP_OUT_OF_INDEX = 3;
	public static final int COMMAND_CHANNEL_OUT_OF_INDEX = 4;
	public static final int COMMAND_CHAR_ID_ERROR = 5;
	
	public static final int MOUNT_SPR_START = -1;
	public static final int MOUNT_SPR_END = -1;
	public static final int MOUNT_SPR_NUM = 1;
   
	public static final int MOUNT_TYPE_NONE = 0;
	public static final int MOUNT_TYPE_1 = 1;
	public static final int MOUNT_TYPE_2 = 2;
	public static final int MOUNT_TYPE_3 = 3;
	public static final int MOUNT_TYPE_4 = 4;
	/**
	 * MOUNT_TYPE_NUM is 4, counting types 1 to 4 but not MOUNT_TYPE_NONE 0; MOUNT_SPR_MAP below
	 * has five entries, one more than this.
	 */
	public static final int MOUNT_TYPE_NUM = 4;

	public static final int SKILL_PHYSIC_POS = 0;
	
	public static final int TEAM_MEMBER_MAX_NUM = 5;
	
	public static final int FIXED_PRECISION = 8;
	public static final int MAX_RANGE_PER_STEP = 57600;
	
        public static final int HURT_SHOW_TIME = 1000;
        public static final int ADDHP_SHOW_TIME = 1000;
        public static final int ADDMP_SHOW_TIME = 1000;
	
        public static final int LOADING_ITEM_TIME = 3000;
	
	public static final int ACTOR_SPEED = 60;
	/**
	 * 4*12 is folded to 48 at compile time.
	 */
	public static final int ACTOR_EXEC_RANGE = 4*12;
	public static final int ACTOR_MOVE_CHECK_TIME = 2000;
	public static final int ACTOR_MOVE_FRAME = 4;
	public static final int ACTOR_MOVE_TD = 24;
	public static final int ACTOR_MOVE_DT = 400;
        
        
        public static final int ACTOR_BUFF_MAX = 20;
        public static final int ACTOR_HURT_MAX = 5;
        public static final int ACTOR_ADDHP_MAX = 10;
        public static final int ACTOR_ADDMP_MAX = 10;
        public static final int ACTOR_EFFECT_MAX = 5;
	
	public static final int MODEL_ONLY_MAP = 1;
	public static final int MODEL_NONE = 2;

	/**
	 * MODEL_ALL_EXIST is 0 although it is declared after 1 and 2; the three values stay distinct.
	 */
	public static final int MODEL_ALL_EXIST = 0;
	
        public static final int MONSTER_ANIM_IDLE = 0;
        /**
         * HURT shares 0 with IDLE, so both select the same animation, and the two cannot both be
         * case labels in one switch.
         */
        public static final int MONSTER_ANIM_HURT = 0;
        public static final int MONSTER_ANIM_WALK = 1;
        public static final int MONSTER_ANIM_ATTACK = 2;
        public static final int MONSTER_ANIM_DEATH = 3;
		
	/**
	 * 20480 is 20 * 1024.
	 */
	public static final int RECEIVE_BUFFER_SIZE = 20480;
	public static final int TEMP_RECEIVE_DATA_SIZE = 64;
        
        public static final int MEDICINE = 0;
        public static final int ARM = 1;
        public static final int DEFEND = 2;
        public static final int JEWELRY = 3;
        
        /**
         * Job ids are declared out of order, but they cover 0 to 3 exactly once. JOB_NO_LIMIT
         * equals JOB_NUM, one past the highest id, so it matches none of the four jobs. JOBStr
         * below has five entries, which covers indices 0 to 4.
         */
        public static final int JOB_NO_LIMIT = 4;
        public static final int JOB_RIYUESHENJIAO = 1;
        public static final int JOB_XIAKE = 3;
        public static final int JOB_DALIDUANSHI = 2;
        public static final int JOB_YIHUAGONG = 0;
        
        
        public static final int JOB_NUM = 4;
        public static final int MOUNT_MMP_NUM = 3;
        
        public static final int WEAPON_EFFECT_MMP_01 = 0;
        public static final int WEAPON_EFFECT_MMP_02 = 1;
        public static final int WEAPON_EFFECT_MMP_03 = 2;
        public static final int WEAPON_EFFECT_MMP_COUNT = 3;
		
        public static final int EQUIP_ATTRIBUTE_ADD = 0;
        public static final int EQUIP_ATTRIBUTE_MINUS = 1; 
        
        public static final int SERVERSTATE_BUSY = 0;
        public static final int SERVERSTATE_GOOD = 1;
        public static final int SERVERSTATE_FREE = 2;
        
	/**
	 * 4*25 and 20*5 are both 100, so SELECT_FRIEND_RANGE and DISSELECT_FRIEND_RANGE are equal.
	 */
	public static final int SELECT_FRIEND_RANGE = 4*25;
	public static final int DISSELECT_FRIEND_RANGE = 20*5;
	
	public static final int SELECT_ENEMY_RANGE = 10*24;
	/**
	 * 10*24 is 240, so this is 480; it follows SELECT_ENEMY_RANGE if that changes.
	 */
	public static final int DISSELECT_ENEMY_RANGE = SELECT_ENEMY_RANGE*2;
	
	public static final int PK_COUNTDOWN_TIME = 4999;
	public static final int PK_OB_COUNTDOWN_TIME = 9999;
	public static final int PK_REGION_R = 300;
        public static final int F_SIN_45 = 180;
        
        public static final int ATTACK_SPACE = 1500;

	public static final int MOUNT_OFFSET_Y_FOR_PLAYER = -20;
	public static final int VIBRATE_AMPLITUDE = 1;
	
	public static final int VIBRATE_FRAME_COUNT = 5;
	
	/**
	 * Both maxima track VIBRATE_AMPLITUDE, now 1.
	 */
	public static final int VIBRATE_MAX_X = VIBRATE_AMPLITUDE;
	public static final int VIBRATE_MAX_Y = VIBRATE_AMPLITUDE;
        
        /**
         * These equal Integer.MAX_VALUE and Integer.MIN_VALUE; the literal 2147483648 in MIN_INT
         * is legal only because the unary minus sits directly before it.
         */
        public static final int MAX_INT = 2147483647;
        public static final int MIN_INT = -2147483648;
        public static final int SUCCEED = 0;
        
        
        public static final int DEFINE_MAP_POS = 10000;
        public static final int DEFINE_BATTLE_POS = 20000;
         
    public static final int X = 0;
    public static final int Y = 1;
    public static final int KEY_LEFT = -3;
    
    public static final int KEY_RIGHT = -4;
    
    public static final int KEY_UP = -1;
    
    public static final int KEY_DOWN = -2;
    
    public static final int KEY_FIRE = -5;
    
    public static final int KEY_LSK = -6;
    
    public static final int KEY_RSK = -7;
    
    public static final int SPRITE_MAX_NUM = 1;
    
    /**
     * Type ids run from 0 to 24 with no gaps or repeats; ADD_HP 1 is declared after TRANS 2.
     */
    public static final int RMBITEM_TYPE_NONE = 0;
    public static final int RMBITEM_TYPE_TRANS = 2;
    public static final int RMBITEM_TYPE_ADD_HP = 1;
    public static final int RMBITEM_TYPE_ADDEXP = 3;
    public static final int RMBITEM_TYPE_BOX = 4;

    public static final int RMBITEM_TYPE_DEXP = 5;
    public static final int RMBITEM_TYPE_ALLAYLV = 6;
    public static final int RMBITEM_TYPE_ADDDUR = 7;
    public static final int RMBITEM_TYPE_ADDDEPOT = 8;
    public static final int RMBITEM_TYPE_INVICABLE = 9;
    public static final int RMBITEM_TYPE_BOSS_WEAK = 10;
    public static final int RMBITEM_TYPE_LEAVEEXP = 11;
    public static final int RMBITEM_TYPE_REBRON = 12;
    public static final int RMBITEM_TYPE_DEATH = 13;
    public static final int RMBITEM_TYPE_MOUNT = 14;
    public static final int RMBITEM_TYPE_ADD_MP = 15;
    public static final int RMBITEM_TYPE_SKILL_ADD = 16;
    public static final int RMBITEM_TYPE_PET_ADD = 17;
    public static final int RMBITEM_TYPE_CHANGE_GENIUS = 18;
    public static final int RMBITEM_TYPE_USE_ADDATTRIBUTE = 19;
    public static final int RMBITEM_TYPE_RENAME = 20;
    public static final int RMBITEM_TYPE_EXP_ADD = 21;
    public static final int RMBITEM_TYPE_DOUBLE_EXP = 22;
    public static final int RMBITEM_TYPE_TOY = 23;
    public static final int RMBITEM_TYPE_BIG_TOY = 24;
    
    public static final int RMBITEM_USETYPE_NONE = 0;
    public static final int RMBITEM_USETYPE_USE_ONCE = 1;
    public static final int RMBITEM_USETYPE_INPUT_STR = 2;
    public static final int RMBITEM_USETYPE_ATTRIBUTE = 3;
    
    /**
     * The count is 2, and the two named params below use indices 0 and 1.
     */
    public static final int RMBITEM_PARAM_DATA_NUM = 2;
    public static final int RMBITEM_PARAM_MOUNT_MODULEMAP = 1;
    public static final int RMBITEM_PARAM_MOUNT_EXPIRE_DATE = 0;
    
    public static final int SCREEN_W = 240;
    public static final int SCREEN_H = 320;
    /**
     * The halves are built from the literals 240 and 320, not from SCREEN_W and SCREEN_H, so
     * changing those two leaves the halves at 120 and 160.
     */
    public static final int SCREEN_HALF_W = 240/2;
    public static final int SCREEN_HALF_H = 320/2;
    
    /**
     * Each value has 0xff in its top byte; a hex literal above 0x7fffffff is still a legal int and
     * is negative. Several values repeat: FONT_WHITE, FONTD_INCOLOR and GRADIENT_CD are equal, as
     * are FONTY_OUTCOLOR and FONTT_OUTCOLOR, FONTD_OUTCOLOR and GRADIENT_CB, and FONTT_INCOLOR and
     * GRADIENT_CL.
     */
    public static final int FONT_WHITE = 0xfff6e1a9;
    public static final int FONTY_INCOLOR = 0xffbc7414;
    public static final int FONTY_OUTCOLOR = 0xff392301;
    public static final int FONTT_INCOLOR = 0xffffDC88;
    public static final int FONTT_OUTCOLOR = 0xff392301;
    public static final int FONTD_INCOLOR = 0xfff6e1a9;
    public static final int FONTD_OUTCOLOR = 0xff5d4a2c;
    public static final int GRADIENT_CB =  0xff5d4a2c;
    public static final int GRADIENT_CD =  0xfff6e1a9;
    public static final int GRADIENT_CL =  0xffffDC88;

     /**
      * final fixes only the array reference; any code can overwrite the elements, and every reader
      * sees the change. It has five entries, MOUNT_TYPE_NUM + 1.
      */
     public static final int MOUNT_SPR_MAP[] =new  int[]{-1,-1,-1,-1,-1};
     
     /**
      * Nine rows of six entries each; as with every array here, its contents stay writable despite
      * final.
      */
     public static final int GUIDE_STEP_MENUID [][] = {{-1,-1,-1,-1,-1,-1},{-1,-1,-1,-1,-1,-1},
                                                       {-1,-1,-1,-1,-1,-1},
                                                       {0,4,-1,0,0,0},
                                                       {0,1,1,-1,0,-1},
                                                       {0,4,0,0,1,0},
                                                       {-1,0,0,0,-1,-1},
                                                       {-1,-1,-1,-1,-1,-1},
                                                       {0,6,0,-1,-1,-1}};
     
    /**
     * GoodsTypeStr has nine entries and JOBStr five. Arrays are not compile-time constants, so
     * unlike the int fields they are read at run time and are not copied into the classes that use
     * them.
     */
    public static final int GoodsTypeStr[] = {248,213,217,214,216,219,218,215,212};
    public static final int JOBStr[] = {152,153,154,155,281};
	
	public static final int LOGO_LOADING_MAX_STEPS = 28;
	
	public static final int MAX_NPC_SPRITES = 80;
	public static final int MAX_MONS_SPRITES = 120;
	public static final int MAX_CHAR_SPRITES = 3;
}
