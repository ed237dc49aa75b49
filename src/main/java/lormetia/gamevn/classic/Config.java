/*
 * Holds compile-time constants shared across the game: build and debug switches, network timings,
 * key codes, skill target bits, state codes, text colors, screen size and the ranges derived from
 * it, item and mount ids, and lookup tables. There are no methods, so users read the values by
 * name or by implementing Config. Primitive and String constants are copied into each reading
 * class when that class is compiled, so after a change every user must be recompiled. The array
 * constants are instead read at run time.
 */
package lormetia.gamevn.classic;

public interface Config {

  public final static boolean DEMON_VERSION = false;

  public final static boolean GAME_MASTER_VERSION = false;

  public final static boolean ENABLE_DEBUG_ON_PHONE = false;

  public final static boolean ENABLE_CHEAT = false;

  // 显示帧率
  public final static boolean ENABLE_SHOW_FPS = true;

  // 显示内存
  public final static boolean ENABLE_SHOW_MEM = true;

  public final static boolean USE_ALPHA_OBJECT = false;

  public final static int CMD_HEAD_MIN_SIZE = 4;

  public final static boolean IS_DEBUG = false;

  // 网络时延
  public final static boolean DBG_SIMULATE_NET_DELAY = false;

  // 输出日志
  public final static boolean SHOW_LOGS = false;

  // 系统字体乱码调试
  public final static boolean SYSTEM_FONT_DEBUG = false;

  public final static boolean ShowAppException = false;

  public final static boolean LOAD_RES_ON_LOCAL = true;

  public final static boolean SUPPER_SVR = true;

  // OUT_OF_NET_TIME 大于 HEART_BEAT_TIME_DELAY
  // 操作掉线时间
  public final static int OUT_OF_NET_TIME = 1 * 30 * 1000;
  /**
   * Set to 30 * 1000 = 30000, the same as OUT_OF_NET_TIME. Both must stay above
   * HEART_BEAT_TIME_DELAY (10000), which leaves room for three heartbeat intervals before the
   * limit is reached.
   */
  public final static int OUT_OF_NET_TIME_INGAME = 1 * 30 * 1000;

  // 心跳包协议
  public final static int HEART_BEAT_TIME_DELAY = 10 * 1000;

  // Loading Logo 最大步数
  public final static int LOGO_LOADING_MAX_STEPS = 7 * 4;

  public final static int D_NUM = 20;
  /**
   * 0x80000000 does not fit a positive int, so the literal is read as -2147483648, equal to
   * Integer.MIN_VALUE; MAX_INT below is Integer.MAX_VALUE, 2147483647.
   */
  public final static int MIN_INT = 0x80000000;
  public final static int MAX_INT = 0x7fffffff;
  public final static int MAX_FPS = 12;
  public final static int SPRITE_MAX_NUM = 0x01;
  public final static int FIXED_PRECISION = 8;
  public final static int X = 0;
  public final static int Y = 1;
  public final static int SUCCEED = 0;

  // 按键
  public final static int KEY_UP = -1;
  public final static int KEY_DOWN = -2;
  public final static int KEY_LEFT = -3;
  public final static int KEY_RIGHT = -4;
  public final static int KEY_FIRE = -5;
  public final static int KEY_LSK = -6;
  public final static int KEY_RSK = -7;

  //技能
  public final static int SKILL_TYPE_TO_ENEMY = 0x01;
  /**
   * Target types are separate bits (0x01, 0x02, 0x04, and 0x80 for can-break), so they combine
   * with OR and are tested with AND. A skill usable on enemies and on self is 0x01 | 0x04 = 0x05,
   * and (0x85 & SKILL_TYPE_CAN_BREAK) != 0 holds. SKILL_PHYSIC_POS is 0x00 and sets no bit.
   */
  public final static int SKILL_TYPE_TO_FRIEND = 0x02;
  public final static int SKILL_TYPE_TO_SELF = 0x04;
  public final static int SKILL_TYPE_CAN_BREAK = 0x80;
  public final static int SKILL_PHYSIC_POS = 0x00;

  //PLAYERACTION
  public static final int ASTATE_NONE = 0;
  /**
   * Action states are ordinal codes 0 to 4, not bit flags, so they are compared for equality
   * rather than combined; a new state needs a value not yet used.
   */
  public static final int ASTATE_CHASE = 1;
  public static final int ASTATE_LOADING = 2;
  public static final int ASTATE_CAST = 3;
  public static final int ASTATE_LOADING_ITEM = 4;

  public static final int LOADING_ITEM_TIME = 3 * 1000;

  //加减血的显示时间
  public static final int ADDMP_SHOW_TIME = 1000;
  public static final int ADDHP_SHOW_TIME = 1000;
  public static final int HURT_SHOW_TIME = 1000;


  /**
   * Colors are written 0xFFRRGGBB, with top byte 0xFF followed by red, green and blue, so
   * FONT_WHITE is red 0xF6, green 0xE1, blue 0xA9. The same value is repeated as GRADIENT_CD and
   * FONTD_INCOLOR, which are separate constants and do not follow each other when one is edited.
   */
  public static final int FONT_WHITE = 0xFFF6E1A9;
  // gradient color
  public static final int GRADIENT_CL = 0xFFFFDC88;
  public static final int GRADIENT_CD = 0xFFF6E1A9;
  public static final int GRADIENT_CB = 0xFF5D4A2C;

  //___________________________________________________字体颜色
  public static final int FONTT_OUTCOLOR = 0xFF392301;
  // 黄色字体颜色
  public static final int FONTY_INCOLOR = 0xFFBC7414;
  /**
   * FONTY_OUTCOLOR equals FONTT_OUTCOLOR, FONTT_INCOLOR on the next line equals GRADIENT_CL, and
   * FONTD_OUTCOLOR below equals GRADIENT_CB. Each pair stays equal only if both are edited.
   */
  public static final int FONTY_OUTCOLOR = 0xFF392301;
  public static final int FONTT_INCOLOR = 0xFFFFDC88;
  // 白色字体描边颜色
  public static final int FONTD_OUTCOLOR = 0xFF5D4A2C;
  // 白色字体颜色
  public static final int FONTD_INCOLOR = 0xFFF6E1A9;


  //___________________________________________________debug开关量
  public static final boolean DBG_BUFF = false;
  public static final boolean DBG_INFO = false;
  public static final boolean DBG_MOVE = false;
  public static final boolean DBG_FPS_DETAIL = false;
  public static final boolean DBG_LOAD_DETAIL = false;
  public static final boolean DBG_SKILL_DETAIL = false;
  public static final boolean DBG_NET_EXCEPTION = false;
  public static final boolean DBG_NET_SEND = false; // 是否打印网络包
  public static final boolean DBG_CMD_QUEUE = false;
  public static final boolean DBG_ITEM = false;
  public static final boolean DBG_PK = false;
  public static final boolean DBG_WAPLOG = false;
  public static final boolean DBG_DRAWIMAGE = false;

  public static final boolean DBG_NEW_CONNECTION = false;
  public static final boolean DBG_NETLOG = false;

  //最多显示多少条case异常语句
  public static final int SHOW_MAX_EXCEPTION_NUM = 12;

  public static final boolean TRACE_HTTP_DATA = false;
  public static final boolean CAN_SELECT_ACTORS_IN_BACK = true;
  public static final int EQUIP_ATTRIBUTE_ADD = 0;
  public static final int EQUIP_ATTRIBUTE_MINUS = 1;

  /**
   * ARM, DEFEND and JEWELRY take 1 to 3, while MEDICINE takes 0, so an int field left at its
   * default 0 reads as MEDICINE.
   */
  public static final int ARM = 1;
  public static final int DEFEND = 2;
  public static final int JEWELRY = 3;

  public static final int MEDICINE = 0;

  //______________________________________________________收费网游需要的数据
  // 服务器状态
  public final static int SERVERSTATE_BUSY = 0;
  public final static int SERVERSTATE_GOOD = 1;
  public final static int SERVERSTATE_FREE = 2;
  // 虚拟道具类型
  public final static int RMBITEM_TYPE_ADD_HP = 1;
  /**
   * Item type ids run from 0 (NONE) to 24 (BIG_TOY) with no gaps, so 25 entries are needed if the
   * ids index a table.
   */
  public final static int RMBITEM_TYPE_NONE = 0;
  public final static int RMBITEM_TYPE_TRANS = 2;
  public final static int RMBITEM_TYPE_ADDEXP = 3;
  public final static int RMBITEM_TYPE_BOX = 4;
  public final static int RMBITEM_TYPE_DEXP = 5;
  public final static int RMBITEM_TYPE_ALLAYLV = 6;  //全屏攻击
  public final static int RMBITEM_TYPE_ADDDUR = 7;
  public final static int RMBITEM_TYPE_ADDDEPOT = 8;
  public final static int RMBITEM_TYPE_INVICABLE = 9; //无敌
  public final static int RMBITEM_TYPE_BOSS_WEAK = 10; //BOSS 虚弱
  public final static int RMBITEM_TYPE_LEAVEEXP = 11; //吸附
  public final static int RMBITEM_TYPE_REBRON = 12; //回城石
  public final static int RMBITEM_TYPE_DEATH = 13; //诅咒?
  public final static int RMBITEM_TYPE_MOUNT = 14; //座骑
  public final static int RMBITEM_TYPE_ADD_MP = 15; //加内力
  public final static int RMBITEM_TYPE_SKILL_ADD = 16; //加技能扫荡符
  public final static int RMBITEM_TYPE_PET_ADD = 17; //加宠物扫荡符
  public final static int RMBITEM_TYPE_CHANGE_GENIUS = 18; //改天赋
  public final static int RMBITEM_TYPE_USE_ADDATTRIBUTE = 19;//加人物力量、灵巧、定力
  public final static int RMBITEM_TYPE_RENAME = 20;//改名
  public final static int RMBITEM_TYPE_EXP_ADD = 21; //捡经验加成
  public final static int RMBITEM_TYPE_DOUBLE_EXP = 22; //双倍经验符
  public final static int RMBITEM_TYPE_TOY = 23; //游戏内动画（1秒）
  public final static int RMBITEM_TYPE_BIG_TOY = 24; //游戏内动画（5秒）
  // 虚拟道具参数数据
  public final static int RMBITEM_PARAM_DATA_NUM = 2; //数据个数，为动态分配时候准备
  public final static int RMBITEM_PARAM_MOUNT_EXPIRE_DATE = 0; //座骑过期时间
  public final static int RMBITEM_PARAM_MOUNT_MODULEMAP = 1; //座骑模块
  // 虚拟道具使用类型
  public final static int RMBITEM_USETYPE_NONE = 0;
  public final static int RMBITEM_USETYPE_USE_ONCE = 1; //只需要使用一次
  public final static int RMBITEM_USETYPE_INPUT_STR = 2;
  public final static int RMBITEM_USETYPE_ATTRIBUTE = 3;
  // 座骑相关
  public final static int MOUNT_TYPE_NONE = 0;
  public final static int MOUNT_TYPE_1 = 1;
  public final static int MOUNT_TYPE_2 = 2;
  public final static int MOUNT_TYPE_3 = 3;
  public final static int MOUNT_TYPE_4 = 4; //设置为最后一个
  /**
   * MOUNT_TYPE_NUM is defined as the last type, 4, so real mounts are 1 to MOUNT_TYPE_NUM and 0
   * means none. MOUNT_SPR_MAP has MOUNT_TYPE_NUM + 1 = 5 entries indexed by mount type: index 0
   * holds -1 for no mount, and types 1 to 4 map to 0x49 to 0x4c. That is exactly MOUNT_SPR_START
   * to MOUNT_SPR_END, a span of 4 that matches MOUNT_SPR_NUM; for example, type 2 reads
   * MOUNT_SPR_MAP[2] = 0x4a. Adding a mount means changing the last type, the table, MOUNT_SPR_END
   * and MOUNT_SPR_NUM together.
   */
  public final static int MOUNT_TYPE_NUM = MOUNT_TYPE_4;
  public final static int MOUNT_OFFSET_Y_FOR_PLAYER = -20;  //坐骑对self的容器偏移
  public final static int MOUNT_SPR_NUM = 4;
  public final static int MOUNT_MMP_NUM = 3;
  public final static int[] MOUNT_SPR_MAP = {-1, 0x49, 0x4a, 0x4b, 0x4c}; //要和座骑资源换掉图号对应起来
  public final static int MOUNT_SPR_START = 0x49;
  public final static int MOUNT_SPR_END = 0x4c;

  //runcmd level差
  public static final int LEVEL_ERROR = 1;

  //玩家命令输入出错
  public static final int COMMAND_INPUT_ERROR = 0;
  //找到了服务器，但是没有找到这个用户
  public static final int COMMAND_NOT_FIND_PLAYER = 1;
  //找到了用户，但是用户已经GM身份，只能提取
  public static final int COMMAND_IS_GM = 2;
  public static final int COMMAND_MAP_OUT_OF_INDEX = 3;
  public static final int COMMAND_CHANNEL_OUT_OF_INDEX = 4;
  public static final int COMMAND_CHAR_ID_ERROR = 5;

  //申明宏变量
  public static final int FRIEND_LIST_LIMIT = 20;
  public static final int BAD_LIST_LIMIT = 20;
  public static final int GUILD_LIST_LIMIT = 20;

  public static final int CD_ERROR = 2;
  //寻路选择怪的范围
  public static final int PK_REGION_R = 300;
  // PK倒计时
  public static final int PK_COUNTDOWN_TIME = 4999;
  public static final int PK_OB_COUNTDOWN_TIME = 9999;

  public final static int JOB_YIHUAGONG = 0;
  public final static int JOB_RIYUESHENJIAO = 1;
  public final static int JOB_DALIDUANSHI = 2;
  public final static int JOB_XIAKE = 3;
  public final static int JOB_NO_LIMIT = 4;
  /**
   * JOB_NUM counts only jobs 0 to 3, and JOB_NO_LIMIT (4) sits just past them, so a loop up to
   * JOB_NUM skips it. The JOBStr table below has five entries, one for each id from 0 to 4,
   * including JOB_NO_LIMIT.
   */
  public final static int JOB_NUM = 4;

  /**
   * 800 * 800 = 640000 is on the scale of a squared distance dx * dx + dy * dy (points 800 apart
   * give exactly 640000), not of a plain distance.
   */
  public static final int MAX_RANGE_PER_STEP = 800 * 800;

  //这个字符串是全局的
  //和服务器之间通用是UTF-8编码
  public static final String SC_STRING_ENCODE = "UTF-8";
  /**
   * These are charset names of the kind taken by String.getBytes(String) and new String(byte[],
   * String).
   */
  public static final String CS_STRING_ENCODE = "UTF-8";
  public static final String STRING_RES_ENCODE = "UTF-8";
  // 职业字符串
  public final static int[] JOBStr = {152, 153, 154, 155, 281};
  // 物品类型字符串
  public final static int[] GoodsTypeStr = {248, 213, 217, 214, 216, 219, 218, 215, 212};

  public final static int SCREEN_W = 800;
  public final static int SCREEN_H = 480;
  public final static int SCREEN_HALF_W = SCREEN_W / 2;
  public final static int SCREEN_HALF_H = SCREEN_H / 2;

  /**
   * The values are derived from SCREEN_W = 800: SELECT_ENEMY_RANGE is 800, DISSELECT_ENEMY_RANGE
   * is 1600, and both friend ranges are 100 (800 / 8). Changing the screen width changes all four.
   */
  public static final int SELECT_ENEMY_RANGE = SCREEN_W;
  public static final int DISSELECT_ENEMY_RANGE = SCREEN_W * 2;
  public static final int SELECT_FRIEND_RANGE = SCREEN_W / 8;
  public static final int DISSELECT_FRIEND_RANGE = SCREEN_W / 8;

  //monster attack range
  public static final int ATTACK_SPACE = 5 * 300;
  public final static int F_SIN_45 = 180;
  public final static int MAX_NPC_SPRITES = 80;
  public final static int MAX_MONS_SPRITES = 120;
  public final static int MAX_CHAR_SPRITES = 3;

  /**
   * The model codes are not in step order: MODEL_ALL_EXIST is 0, MODEL_ONLY_MAP is 1 and
   * MODEL_NONE is 2. Compare them for equality, not with < or >.
   */
  public static final int MODEL_ONLY_MAP = 1;
  //一个是：还要等待加载Sprite等
  public static final int MODEL_NONE = 2;
  //上面都请题完之后，加载到处于该有状态，立即更新一次
  public static final int MODEL_ALL_EXIST = 0;

  // 摇动
  public final static int VIBRATE_MAX_Y = 1;
  public final static int VIBRATE_MAX_X = 1;
  public final static int VIBRATE_FRAME_COUNT = 5;
  public final static int VIBRATE_AMPLITUDE = 1;
  public static final boolean USE_CHECKMOVENEW = true;
  public final static int MAX_CS_CMD_LEN = 500;

  //monster status
  public final static int MONSTER_ANIM_IDLE = 0x00;
  public final static int MONSTER_ANIM_WALK = 0x01;
  public final static int MONSTER_ANIM_ATTACK = 0x02;
  /**
   * MONSTER_ANIM_HURT has the same value as MONSTER_ANIM_IDLE, 0x00, so a switch over these
   * constants cannot list both as separate cases.
   */
  public final static int MONSTER_ANIM_HURT = 0x00;
  public final static int MONSTER_ANIM_DEATH = 0x03;

  //存放商店和npc的模块标号
  public static final int DEFINE_MAP_POS = 10000;
  public static final int DEFINE_BATTLE_POS = 20000;

  public static final int RUSH_MOBILE = 0;
  public static final int RUSH_DKM = 1;

  public static final int TEMP_RECEIVE_DATA_SIZE = 64;

  //武器效果动画
  public static final int WEAPON_EFFECT_MMP_01 = 0;
  public static final int WEAPON_EFFECT_MMP_02 = 1;
  public static final int WEAPON_EFFECT_MMP_03 = 2;

  /**
   * This is one past the last effect index (2), so it can size an array indexed by
   * WEAPON_EFFECT_MMP_01 to WEAPON_EFFECT_MMP_03.
   */
  public static final int WEAPON_EFFECT_MMP_COUNT = 3;

  //我们队伍最大数量
  public static final int TEAM_MEMBER_MAX_NUM = 5;

  // 定义内存块的大小
  public final static int RECEIVE_BUFFER_SIZE = 20 * 1024;

  //玩家的速度
  public final static int ACTOR_SPEED = 72;

  // 是否使用HTTP网络
  public final static boolean LOAD_HTTP_TEST = false;
  // 是否使用载体网络
  public final static boolean LOAD_CARRIER_TEST = false;
  public static final String NEW_CONN_SERVER_URL = "socket://203.0.113.10:9000";

  public final static int ACTOR_EXEC_RANGE = 48;

  //玩家移动需要的信息
  //玩家移动的偏移量
  public final static int ACTOR_MOVE_TD = 23;

  //玩家移动需要走的动画帧数
  public final static int ACTOR_MOVE_FRAME = 4;
  //一般时间为了测试常用时间
  public final static int ACTOR_MOVE_CHECK_TIME = 2 * 1000;
  /**
   * 1000 / 3 is integer division, so the value is 333, not 333.33, and three steps add up to 999.
   */
  public static final int ACTOR_MOVE_DT = 1000 / 3;

  public final static int ACTOR_BUFF_MAX = 20;
  public final static int ACTOR_HURT_MAX = 5;
  public final static int ACTOR_EFFECT_MAX = 5;
  public final static int ACTOR_ADDHP_MAX = 10;
  public final static int ACTOR_ADDMP_MAX = 10;

  public final static boolean DONOT_OPEN_VERCHECK_URL = false;

  public final static boolean USE_MULTI_PHY = true;

  // 新手引导
  public final static boolean TO_PROCESS_GUIDE = true;
  // 引导各步骤对应的菜单ID
  public final static int[][] GUIDE_STEP_MENUID = {{-1, -1, -1, -1, -1, -1}, {-1, -1, -1, -1, -1, -1}, {-1, -1, -1, -1, -1, -1},
          {0, 4, -1, 0, 0, 0}, {0, 1, 1, -1, 0, -1}, {0, 4, 0, 0, 1, 0}, {-1, 0, 0, 0, -1, -1},
          {-1, -1, -1, -1, -1, -1}, {0, 6, 0, -1, -1, -1}};

  public static final String CHAT_ENCODE = "UTF-8";
}
