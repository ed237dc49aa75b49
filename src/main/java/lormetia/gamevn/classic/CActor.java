/*
 * Manages the on-screen state shared by players, monsters and NPCs: lookup in three static
 * registries, HP/MP storage, facing, timed auto-walking and tile blocking. It also keeps a small
 * z-ordered stack of effect animations, timed queues of floating damage and HP/MP numbers, and a
 * buff list whose buffs start and stop effects. Per frame, UpdateBuffEffects ages buffs and the
 * number queues. EffectUpdate advances or retires effect slots, and auto-walk speed is applied by
 * updateMove. Painting then draws effects with negative z-order through paintEffectsButton, the
 * actor between, and the others through paintEffectsInterface. InitDisplayEffect must run first,
 * because it allocates the arrays and list that the effect, hurt and buff code read.
 */
package lormetia.gamevn.classic;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Actors are sorted into s_PlayerList, s_MonsterList or s_NpcList by their
 * IsPlayer/IsMonster/IsNpc checks. Lookups scan these Vectors linearly by m_CharId.
 */
public class CActor extends GroundObject implements DATA, Config, IUnitDef {
   public static final byte SUPPLY_HP   = 0;
   public static final byte SUPPLY_MP   = 1;
   public static final byte SUPPLY_ONCE = 0;
   public static final byte SUPPLY_CONT = 1;

   public static final int LEAVE_COUNTDOWN_TIMER = 60000;
   public static final int MAX_MISSION_LIST = 10;

   static final int HURT_TYPE_NONE  = 0;
   static final int HURT_TYPE_MISS  = 1;
   static final int HURT_TYPE_DODGE = 2;
   static final int HURT_TYPE_BLOCK = 3;
   static final int HURT_TYPE_CRI   = 4;
   static final int HURT_TYPE_MASK  = 0xff;

   /**
    * The low 24 bits of a hurt value hold the damage and the next 8 bits hold a HURT_TYPE_* code,
    * so damage above 16777215 cannot be stored.
    */
   static final int HURT_DAMAGE_MASK = 0xffffff;

   public static boolean[] m_bMove       = new boolean[] { false, false, false, false };
   public static boolean   m_WalkMission = false;

   public static Vector s_MonsterList = new Vector();
   public static Vector s_PlayerList  = new Vector();
   public static Vector s_NpcList     = new Vector();

   /**
    * Indexed [SUPPLY_HP or SUPPLY_MP][SUPPLY_ONCE or SUPPLY_CONT]; each cell is a list of item ids
    * filled by InitSupplyList.
    */
   public static int[][][] SUPPLY_ITEMS = new int[2][2][];

   boolean m_IsHost = false;

   public String m_Name;
   public int    m_ZoneId;
   public int    m_CharId;
   public int    m_DefineId;

   /**
    * Each m_EffectInfos entry packs an effect id in bits 0-15, a signed z-order byte in bits 16-23
    * and flag bits in 24-31; EffectGetInfo builds it and the EffectGet* accessors unpack it.
    */
   public int m_DataChecker = 0;
   public long m_CacheRemoveTime = 0;
   public boolean m_IsLeaveCountDown = false;
   /**
    * EFFECT
    */
   static final int EFFECT_ID_BITS = 0;
   static final int EFFECT_Z_BITS  = 16;
   static final int EFFECT_FLAG_BITS = 24;

   static final int EFFECT_ID_MASK  = ( 0xFFFF << EFFECT_ID_BITS );
   static final int EFFECT_Z_MASK   = 0x00FF;
   static final int EFFECT_FLAG_MASK= 0x00FF;

   static final int EFFECT_FLAG_DEFAULT = 0<<0;
   static final int EFFECT_FLAG_LOOP    = 1<<0; //循环播放
   static final int EFFECT_FLAG_END_STAY= 1<<1; //播放结束后,停留该帧
   static final int EFFECT_FLAG_FULLSCREEN= 1<<2; //如果为真表示全屏特效
   static final int EFFECT_FLAG_POS_0   = 1<<3; //无视坐标
   static final int EFFECT_FLAG_PETS    = 1<<4; //跟随宠物显示

   static final int EFFECT_NONE          = 0;
   static final int EFFECT_PHYSIC_HIT     = 1;
   static final int EFFECT_SELECTED      = 37;
   static final int EFFECT_LEVEL_UP_BG  =38;
   static final int EFFECT_LEVEL_UP_FG  =39;
   static final int EFFECT_TRANSFER_BG = 40;
   static final int EFFECT_TRANSFER_FG = 41;
   static final int EFFECT_BACK_RAGE1  = 42;
   static final int EFFECT_SHINE       = 43;
   static final int EFFECT_MAX         = 44;

   static final int EFFECT_ZORDER_ACTOR   = 0;

   static final int EFFECT_ID_SHAKE_SCREEN = 101;

   /** effect mapping */
   final static int EFFMAP_ID_SPRID = 0;
   final static int EFFMAP_ID_ANIM  = 1;
   final static int EFFMAP_ID_FLAG  = 2;
   final static int EFFMAP_ID_ZORDER= 3;
   final static int EFFMAP_ID_COUNT = 4;
   //每项: 精灵ID, 动画, 标志, 层级(负数绘制在角色下层)
   static int[] EFFECT_MAPPING = {
     -1,0,0,0, //0 = NONE
     0,0,0,0, //1 = HIT
     0,1,0,0, //2
     8,0,0,0, //3
     8,1,0,0, //4
     4,0,0,0, //5
     4,1,0,0, //6
     1,0,0,0, //7
     7,0,0,0, //8
     22,0,0,0,//9
     17,0,0,0,//10
     9,0,0,0,//11
     -1,0,0,0,//12
     2,0,0,0,//13
     2,1,0,0,//14
     12,0,0,0,//15
     5,0,0,0,//16
     20,0,0,0,//17
     10,0,0,0,//18
     14,0,0,0, //19
     3,1,0,0,//20
     3,0,0,0,//21
     15,0,0,0,//22
     16,0,0,0,//23
     18,0,0,0,//24
     24,0,0,0,//25
     25,0,1,0,//26
     26,0,1,0,//27
     11,0,0,0,//28
     6,0,0,0,//29
     13,0,0,0,//30
     15,0,0,0,//31
     19,0,0,0,//32
     14,0,0,0,//33
     20,0,0,0,//34
     21,0,0,0,//35
     27,0,1,0, //36
     35,0,0,-10, //37
     36,0,4,-10, //38
     36,1,4,0, //39
     37,0,1,-10,//40
     37,1,1,0,//41
     38,0,12,-10, //42
     39,0,1,0,//43
     };

   /**
    * State Value
    */
   byte m_State;

   static final int FACE_TO_UP        = 0;
   static final int FACE_TO_UPRIGHT   = 1;
   static final int FACE_TO_RIGHT     = 2;
   static final int FACE_TO_RIGHTDOWN = 3;
   static final int FACE_TO_DOWN      = 4;
   static final int FACE_TO_DOWNLEFT  = 5;
   static final int FACE_TO_LEFT      = 6;
   static final int FACE_TO_LEFTUP    = 7;
   byte m_Dir = FACE_TO_DOWN;

   public byte m_movespeedY;
   public byte m_movespeedX;

   public boolean m_bAutoWalking;
   public int m_autoWalkDT;
   public int m_autoWalkTargetX;
   public int m_autoWalkTargetY;

   Vector m_BuffList;

   //特效动画槽
   CAnimation m_EffectAnims[];
   /**
    * Five slots stay packed from index 0 and sorted by ascending z-order; an info whose id is
    * EFFECT_NONE marks the first free slot. Each slot's CAnimation object is reused rather than
    * reallocated.
    */
   int m_EffectInfos[];
   //非主角时只是百分比数据
   byte     m_HpPct;
   byte     m_MpPct;

   //效果
   long m_hurts[]; //高8位为类型, 低24位为伤害值
   int m_hurtTime[];
   int m_hurtCount;
   int m_hurtShakingTime = 0; // 效果时间

   boolean m_invisible;

   /**
    * Queues of at most 10 HP gains with their ages in milliseconds, only allocated for the host by
    * InitDisplayEffect.
    */
   int m_addhp[];
   int m_addhpTime[];
   int m_addhpCount;
   int m_addhpShakingTime = 0; // 效果时间

   int m_addmp[];
   int m_addmpTime[];
   int m_addmpCount;
   int m_addmpShakingTime = 0; // 效果时间

   /**
    * Maps an Integer effect id to a short[] world position; when present, paintEffectsInterface
    * draws that effect there instead of at the actor, and EffectStop removes the entry.
    */
   public Hashtable m_EffectPosMap = new Hashtable();

   public static boolean playerInTileRect = false;
   /**
    * Returns one of eight facings from the offset to the target, choosing a diagonal unless one
    * axis exceeds three times the other. For dx=10, dy=-40, 40 > 30 gives FACE_TO_UP; for dx=10,
    * dy=-20 neither axis dominates, giving FACE_TO_UPRIGHT. A zero offset falls into the dy==0
    * branch and yields FACE_TO_LEFT.
    */
   public static int GetDir8(int ox, int oy, int targetX, int targetY) {
      int iDir = FACE_TO_RIGHT;
      int dx = targetX - ox;
      int dy = targetY - oy;
      if (dy == 0) {
         iDir = dx > 0 ? FACE_TO_RIGHT : FACE_TO_LEFT;
      } else if (dx == 0) {
         iDir = dy < 0 ? FACE_TO_UP : FACE_TO_DOWN;
      } else {
         //判断斜向
         if (dy < 0) {
            // up
            if (Math.abs(dy) > Math.abs(dx) * 3) {
               iDir = FACE_TO_UP;
            } else if (Math.abs(dx) > Math.abs(dy) * 3) {
               iDir = dx > 0 ? FACE_TO_RIGHT : FACE_TO_LEFT;
            } else {
               iDir = dx > 0 ? FACE_TO_UPRIGHT : FACE_TO_LEFTUP;
            }
         } else {
            // down
            if (Math.abs(dy) > Math.abs(dx) * 3) {
               iDir = FACE_TO_DOWN;
            } else if (Math.abs(dx) > Math.abs(dy) * 3) {
               iDir = dx > 0 ? FACE_TO_RIGHT : FACE_TO_LEFT;
            } else {
               iDir = dx > 0 ? FACE_TO_RIGHTDOWN : FACE_TO_DOWNLEFT;
            }
         }
      }
      return iDir;
   }

   /**
    * Four-way facing that prefers left/right unless |dy| is at least twice |dx|. For dx=5, dy=20,
    * 10 > 20 fails so it returns FACE_TO_DOWN; a zero offset also returns FACE_TO_DOWN. The
    * literals 0 and 4 equal FACE_TO_UP and FACE_TO_DOWN.
    */
   public static int GetDir4(int selfX, int selfY, int targetX, int targetY) {
      int iDir = FACE_TO_RIGHT;
      int dx = targetX - selfX;
      int dy = targetY - selfY;
      // up or down
      if (dx > 0) {
         if (Math.abs(dx) * 2 > Math.abs(dy)) {
            iDir = FACE_TO_RIGHT;
         } else {
            iDir = (dy < 0) ? FACE_TO_UP : FACE_TO_DOWN;
         }
      } else if (dx < 0) {
         if (Math.abs(dx) * 2 > Math.abs(dy)) {
            iDir = FACE_TO_LEFT;
         } else {
            iDir = (dy < 0) ? 0 : 4;
         }
      } else {
         iDir = (dy < 0) ? FACE_TO_UP : FACE_TO_DOWN;
      }
      return iDir;
   }

   static ASprite[] s_effects;
   static void Effect_LoadSprites()
   {
     //特效精灵通过CSpriteMgr按需获取
     if (s_effects != null) {
     }
   }
   /**
    * Only drops the static reference; effect sprites themselves are fetched from CSpriteMgr on
    * demand by EffectMap_GetSprite.
    */
   static void Effect_ReleaseSprites()
   {
     if (s_effects != null) {
       s_effects = null;
     }
   }

   static int EffectMap_GetSpriteID(int type_id) {
     return EFFECT_MAPPING[type_id * EFFMAP_ID_COUNT + EFFMAP_ID_SPRID];
   }
   static ASprite EffectMap_GetSprite(int type_id) {
     // The table's sprite id is shifted by a fixed base before the CSpriteMgr lookup, so the -1
     // used for "no sprite" must be filtered out by callers, as EffectAdd and EffectSet do.
     return CSpriteMgr.GetSpr(291 + EFFECT_MAPPING[type_id * EFFMAP_ID_COUNT + EFFMAP_ID_SPRID] + 1);
   }
   static int EffectMap_GetAnim(int type_id) {
     return EFFECT_MAPPING[type_id*EFFMAP_ID_COUNT + EFFMAP_ID_ANIM];
   }
   static int EffectMap_GetFlag(int type_id) {
     return EFFECT_MAPPING[type_id * EFFMAP_ID_COUNT + EFFMAP_ID_FLAG];
   }
   static int EffectMap_GetZOrder(int type_id) {
     return EFFECT_MAPPING[type_id * EFFMAP_ID_COUNT + EFFMAP_ID_ZORDER];
   }


   int EffectGetFlag(int info) {
      return (info>>EFFECT_FLAG_BITS)&0xFF;
   }
   int EffectGetZOrder(int info) {
      // The cast to byte restores the sign stored by EffectGetInfo: z-order -10 is stored as 0xF6
      // and read back as -10.
      return (byte)((info>>EFFECT_Z_BITS)&0xFF);
   }
   int EffectGetID(int info) {
      return (info>>EFFECT_ID_BITS)&0xFFFF;
   }
   /**
    * Masking each field keeps a negative zOrder from spilling into the flag bits;
    * EffectGetInfo(37, 0, -10) yields 37 | (0xF6 << 16).
    */
   int EffectGetInfo(int effId,int flag,int zOrder) {
      return  ((effId&0xFFFF)<<EFFECT_ID_BITS) | ((zOrder&0xFF)<<EFFECT_Z_BITS) | ((flag&0xFF)<<EFFECT_FLAG_BITS);
   }
   /**
    * Must run before EffectAdd, EffectUpdate or EffectStopAll, which index these arrays without
    * creating them.
    */
   void EffectInit() {
     int i;
     m_EffectAnims = new CAnimation[5];
     m_EffectInfos = new int[5];
     for (i = 0; i < 5; i++) {
       m_EffectAnims[i] = new CAnimation();
       m_EffectAnims[i].setSprite(null);
       m_EffectInfos[i] = 0;
     }
   }
   void EffectFree() {
     int i;
     if (m_EffectAnims != null) {
       for (i = 0; i < 5; i++) {
          m_EffectAnims[i] = null;
       }
       m_EffectAnims = null;
     }
     m_EffectInfos = null;
   }
   /* 增加特效, 按层级插入 */
   boolean EffectAdd(int paraID)
   {
     int effID = paraID;
     /* 101是震屏, 不占用特效槽 */
     if (effID == 101) {//EFFECT_ID_SHAKE_SCREEN
       CGame.VibrateAndShake_start(5, 1 , 1, 1);
       return false;
     } else
     if (effID <= EFFECT_NONE || effID >= EFFECT_MAX) { //
       return false;
     }
     if (EffectMap_GetSpriteID(effID) < 0) {
       return false;
     }
     int flag = EffectMap_GetFlag(effID);
     int zOrder = EffectMap_GetZOrder(effID);

     if (EffectGetID(m_EffectInfos[5 - 1]) != EFFECT_NONE) {
        Utils.debugSkill("Effect buffer full! please enlarge it!");
        return false;
     } else {
       // Scans past entries with a lower z-order, so a new effect goes before the first entry with
       // an equal or higher z-order. For example, with [37(z=-10), 1(z=0)], adding 38 (z=-10)
       // stops at i=0 and shifts the rest down to [38, 37, 1].
       int i = 0;
       while (i < 5 && EffectGetID(m_EffectInfos[i]) != EFFECT_NONE) {
         if (EffectGetID(m_EffectInfos[i]) == effID) {
           return false;//already added
         }
         else if (EffectGetZOrder(m_EffectInfos[i]) < zOrder) {
           i++;
         } else {
           //后面的特效后移一位, 空出位置i
           CAnimation tempEff;
           int j;
           // The last slot is known to be empty here, so its animation object is carried to
           // position i instead of allocating a new one; it is cleared before EffectSet fills it.
           tempEff = m_EffectAnims[5 - 1];
           for (j = 5 - 1; j > i; j--) {
             m_EffectInfos[j] = m_EffectInfos[j - 1];
             m_EffectAnims[j] = m_EffectAnims[j - 1];
           }
           m_EffectInfos[i] = EFFECT_NONE;
           m_EffectAnims[i] = tempEff;

           m_EffectAnims[i].setSprite(null);
           break;
         }
       }
       return EffectSet(effID, flag, zOrder, i);
     }
   }

   /**
    * Writes the packed info and binds sprite and animation into slot head; the animation cycles
    * only when EFFECT_FLAG_LOOP is set in the table flags.
    */
   boolean EffectSet(int id, int flag, int zOrder, int head) {
     if (head < 0 || head >= 5) {
       return false;
     }
     if (EffectMap_GetSpriteID(id) < 0) {
       return false;
     }
     int info = EffectGetInfo(id,flag,zOrder);
     m_EffectAnims[head].setSpriteAndAnim(EffectMap_GetSprite(id), EffectMap_GetAnim(id));
     m_EffectAnims[head].setCycle( (flag & EFFECT_FLAG_LOOP) != 0);
     m_EffectInfos[head] = info;
     return true;
   }

   /**
    * Removes a slot by shifting the later slots down one place and moving the freed animation
    * object to the end, which keeps the slots packed and z-sorted. A slot of -1, as returned by
    * EffectCheckHas when nothing matches, is ignored.
    */
   void EffectStop(int slot) {
      int i;
      CAnimation eff;
      if(slot<0||slot>=5) {
         return;
      }
      int id = EffectGetID(m_EffectInfos[slot]);
      Integer key = new Integer(id);
      m_EffectPosMap.remove(key);
      eff=m_EffectAnims[slot];
      for(i = slot; i < 5 - 1; i++) {
         m_EffectInfos[i] = m_EffectInfos[i+1];
         m_EffectAnims[i] = m_EffectAnims[i+1];
      }
      eff.setSprite(null);
      m_EffectAnims[5-1] = eff;
      m_EffectInfos[5-1] = 0;
   }

   int EffectCheckHas(int id) {
      int i;
      if(id>=0) {
         for(i=0;i<5;i++) {
             if(EffectGetID(m_EffectInfos[i])==id) {
                 return i;
             }
         }
      }
      return -1;
   }
   /**
    * Empties every slot and all position overrides without compacting; the animation objects are
    * kept for reuse.
    */
   void EffectStopAll() {
     int i;
     for(i = 0; i < 5; i++) {
        m_EffectAnims[i].setSprite(null);
        m_EffectInfos[i] = 0;
     }
     m_EffectPosMap.clear();
   }
   /**
    * Advances each active slot once per call. Slots without a usable sprite, and non-looping,
    * non-staying effects that have finished, are stopped. After EffectStop the next slot has
    * shifted into i, so i is decremented to visit it.
    */
   void EffectUpdate() {
     int i;
     CAnimation eff;
     if(m_EffectInfos==null||m_EffectAnims==null) return;
     for(i=0;i<5;i++) {
         if (EffectGetID(m_EffectInfos[i]) == EFFECT_NONE) {
             continue;
         }
         eff = m_EffectAnims[i];
         if (eff == null || eff.m_sprite == null || eff.m_sprite.GetAnimationCount() <= 0) {
           EffectStop(i);
           i--;
           continue;
         }
         if (eff.isAnimEnd()) {
           int flag = EffectGetFlag(m_EffectInfos[i]);
           if ( (flag & EFFECT_FLAG_LOOP) != 0) {
             m_EffectAnims[i].update();
           } else  if ( (flag & EFFECT_FLAG_END_STAY) != 0) {
             ;
           } else {
             EffectStop(i);
             i--;
           }
         } else {
           m_EffectAnims[i].update();
         }
     }
   }
   void PaintActorWithEffect(Graphics g, int ox, int oy, int flag) {
      
   }
   /**
    * Reports true whenever the current mission id is 2 and press4WayOver is false, regardless of
    * the slots; otherwise it checks for any bound slot whose flags contain EFFECT_FLAG_FULLSCREEN.
    */
   boolean EffectHasFullScreenEff() {
     if (CGame.currentMissId == 2 && !CGame.press4WayOver) {
        return true;
     }
     int i;
     if (m_EffectAnims != null) {
        for(i=0;i<5;i++) {
           if(m_EffectAnims[i]!=null&&m_EffectAnims[i].m_sprite!=null&&(EffectGetFlag(m_EffectInfos[i])&EFFECT_FLAG_FULLSCREEN)!=0) {
              return true;
           }
        }
        return false;
     }
     return false;
   }
   //full screen effect paint here
   void EffectPaintFullScreenEff(Graphics g) {
      //draw background
      if(EffectHasFullScreenEff()) {
         // The whole 800x480 area is covered with black at alpha 0x80, then the actor is repainted
         // above that dimming layer.
         int ox=m_pX-CGame.s_cameraX;
         int oy=m_pY-CGame.s_cameraY;
         GLLib.AlphaRect_SetColor(0x80000000);
         GLLib.AlphaRect_Draw(g, 0, 0, 800, 480);
         Paint(g,ox,oy);
      }
   }



   //EFFECT ends


   static int Hurt_GetFont(long hurt) {
      // Maps the type byte to a font frame by subtracting one, so HURT_TYPE_MISS gives frame 0 and
      // HURT_TYPE_NONE gives -1, which Hurt_Paint skips.
      return (int) (( (hurt >> 24) & 0xFF) ) - 1;
   }
   static int Hurt_GetDamage(long hurt) {
      return (int) (hurt & HURT_DAMAGE_MASK);
   }
   static boolean Hurt_IsForceAtt(long hurt) {
      return ( (hurt >> 24) & 0xFF) == HURT_TYPE_CRI;
   }

   void Hurt_Init() {
     m_hurts = new long[5];
     m_hurtTime = new int[5];
     m_hurtCount = 0;
     m_hurtShakingTime = 0;
   }

   /**
    * Appends to a queue of five; when it is full, the oldest entry is shifted out first. A
    * critical hit on an actor other than the host also starts the screen vibrate/shake.
    */
   void Hurt_GetHurt(long hurt) {
     int i;

     int dmg = Hurt_GetDamage(hurt);
     if (Hurt_IsForceAtt(hurt)) {
       Utils.debugNetLog(m_CharId + "/" + dmg + " F?:" + Hurt_IsForceAtt(hurt));
     }
     if (m_hurtCount >= 5) { //最多支持5个同时出现
       for (i = 0; i < 4; i++) {
         m_hurts[i] = m_hurts[i + 1];
         m_hurtTime[i] = m_hurtTime[i + 1];
       }
       m_hurtCount--;
     }
     m_hurts[m_hurtCount] = hurt;
     m_hurtTime[m_hurtCount] = 0;
     m_hurtCount++;
     if (Hurt_IsForceAtt(hurt) && !m_IsHost) {
        Utils.debugNetLog(CGame.getNString(484));
        CGame.VibrateAndShake_start(5, 1, 1, 1);
     }
   }

   boolean Hurt_checkHasForceAtt() {
     return false;
   }
   boolean Hurt_BeShaking() {
      return (!isDead()&&m_hurtShakingTime>0&&!m_IsHost);
   }

   /**
    * Entries age by the frame time and are removed once they reach 1000 ms; removal shifts the
    * later entries down, hence i-- so the shifted entry is still visited. The shaking timer counts
    * down by the same frame time.
    */
   void Hurt_Update() {

     if (m_hurtCount <= 0) {
       return;
     }
     int i, j;
     for (i = 0; i < m_hurtCount; i++) {
       if (m_hurtTime[i] >= 1000) {
         for (j = i; j < m_hurtCount - 1; j++) {
           m_hurts[j] = m_hurts[j + 1];
           m_hurtTime[j] = m_hurtTime[j + 1];
         }
         i--;
         m_hurtCount--;
       } else {
         m_hurtTime[i] += GLLib.s_game_frameDT;
       }
     }
     m_hurtShakingTime -= GLLib.s_game_frameDT;
   }

   void Hurt_Paint(Graphics g, int ox, int oy) {
     if(m_hurtCount<=0) {
        return;
     }
     int i;
     int x1, y1, y2;
     //Damage: -数字
     x1 = ox;
     // Actors of type 1 or 2 place the numbers 10 px above their sprite's first frame height;
     // other types use a fixed 60 px offset.
     if(2!=m_type&&1!=m_type) {
        y1=oy-60;
     } else {
        y1=oy-_sprite.GetFrameHeight(0)-10;
     }
     // Numbers drift 30 px downward over their one-second life for the host and upward for others;
     // at 500 ms a non-host number sits 15 px above y1.
     y2=(m_IsHost)?30:-30;

     int DMG = m_hurtCount;

     for(i=0;i<DMG;i++) {
        int yy1;
        yy1=y2 * m_hurtTime[i] / 1000;
        //paint Font icon;
        int textID = Hurt_GetFont(m_hurts[i]);
        ASprite fnt=CSpriteMgr.GetSpr(5);
        //暴击不绘制文字帧
        if (textID >= 0 && textID < fnt.GetFrameCount() && textID != HURT_TYPE_CRI - 1) {
            fnt.PaintFrame(g, textID, x1, y1 + yy1, 0);
        }
        //        paint 多少伤害
        int DPS = Hurt_GetDamage(m_hurts[i]);
        if (DPS == 0) {
          return;
        } else if (Hurt_IsForceAtt(m_hurts[i])) {
          CFont.setFont(4);
        } else {
          CFont.setFont(3);
        }
        if (m_type == 0) {
          CFont.setSpriteFontPalette(3);
        } else
        if (m_type == 1) {
          CFont.setSpriteFontPalette(0);
        }
        CFont.setFontType((byte) 2);
        CFont.drawString(g, "-" + DPS, x1, y1 + yy1, 17);
        // Palette and font type are reset after each draw so later text drawn through CFont is not
        // affected.
        CFont.setSpriteFontPalette(0);
        CFont.setFontType((byte) 1);
     }

   }

   void AddHp_Init() {
       m_addhp = new int[10];
       m_addhpTime = new int[10];
       m_addhpCount = 0;
       m_addhpShakingTime = 0;
   }

   /**
    * Same rolling-queue scheme as Hurt_GetHurt, but with ten entries; the oldest value is dropped
    * when the queue is full.
    */
   void AddHp_GetValue(int hp) {
       int i;
       if (m_addhpCount >= 10) {
           for (i=0;i<10-1;i++) {
               m_addhp[i] = m_addhp[i+1];
               m_addhpTime[i] = m_addhpTime[i+1];
           }
           m_addhpCount--;
       }
       m_addhp[m_addhpCount] = hp;
       m_addhpTime[m_addhpCount] = 0;
       m_addhpCount++;
   }

   void AddHp_Update() {
       int i, j;
       if (m_addhpCount <=0) {
           return;
       }
       for (i=0;i<m_addhpCount;i++) {
           if (m_addhpTime[i] >= 1000){
               for (j=i;j<m_addhpCount-1;j++) {
                   m_addhp[j] = m_addhp[j+1];
                   m_addhpTime[j] = m_addhpTime[j+1];
               }
               i--;
               m_addhpCount--;
           } else {
               m_addhpTime[i] += GLLib.s_game_frameDT;
           }
       }
       m_addhpShakingTime -= GLLib.s_game_frameDT;
   }

   void AddHp_Paint(Graphics g, int ox, int oy) {
       if (m_addhpCount <=0) {
         return;
       }
       int x = ox, y = oy - 85;
       int dmg, count, dy;

       count = m_addhpCount;
       int i;
       for (i=0;i<count;i++){
           // Rises 30 px over the one-second life. Only non-negative values get a "+" prefix,
           // since negative values already format with their own minus sign.
           dy = -30*m_addhpTime[i]/1000;
           dmg = m_addhp[i];
           CFont.setFont(3);
           CFont.setSpriteFontPalette(2);
           String drawStr = dmg >= 0 ? "+" : "";
           CFont.setFontType((byte) 2);
           CFont.drawString(g, drawStr + dmg , x, y  + dy, 17);
           CFont.setSpriteFontPalette(0);
           CFont.setFontType((byte) 1);
       }
   }

   void AddMp_Init() {
       m_addmp = new int[10];
       m_addmpTime = new int[10];
       m_addmpCount = 0;
       m_addmpShakingTime = 0;
   }

   /**
    * Ten-entry rolling queue of MP changes, aged and expired by AddMp_Update after 1000 ms, like
    * the HP queue.
    */
   void AddMp_GetValue(int mp) {
       int i;
       if (m_addmpCount >= 10) {
           for (i=0;i<10-1;i++) {
               m_addmp[i] = m_addmp[i+1];
               m_addmpTime[i] = m_addmpTime[i+1];
           }
           m_addmpCount--;
       }
       m_addmp[m_addmpCount] = mp;
       m_addmpTime[m_addmpCount] = 0;
       m_addmpCount++;
   }

   void AddMp_Update() {
       int i, j;
       if (m_addmpCount <=0) return;

       for (i=0;i<m_addmpCount;i++) {
           if (m_addmpTime[i] >= 1000){
               for (j=i;j<m_addmpCount-1;j++) {
                   m_addmp[j] = m_addmp[j+1];
                   m_addmpTime[j] = m_addmpTime[j+1];
               }
               i--;
               m_addmpCount--;
            } else {
               m_addmpTime[i] += GLLib.s_game_frameDT;
           }
       }
       m_addmpShakingTime -= GLLib.s_game_frameDT;
   }

   void AddMp_Paint(Graphics g, int ox, int oy) {
       if(m_addmpCount<=0) {
          return;
       }
       int x = ox;
       int y = oy-60;
       int dy, mp;
       int count;
       int i;
       count = m_addmpCount;

       for (i=0;i<count;i++){
           dy = -30*m_addmpTime[i]/1000;
           mp = m_addmp[i];
           CFont.setFont(3);
           CFont.setSpriteFontPalette(1);
           String drawStr = mp>=0?"+":"";
           CFont.setFontType((byte) 2);
           CFont.drawString(g, drawStr+mp ,x, y + dy, 17);
           CFont.setFontType((byte) 1);
           CFont.setSpriteFontPalette(0);
       }
   }


   public CActor() {
   }
   public static CMonster GetMonsterById(int CharId) {
     return ( (CMonster) GetActor(s_MonsterList, CharId));
   }

   public static CNpc GetNpcById(int charId) {
     return ( (CNpc) GetActor(s_NpcList, charId));
   }

   public static CPlayer GetPlayerById(int charId) {
     return ( (CPlayer) GetActor(s_PlayerList, charId));
   }

   /**
    * An actor that is none of player, monster or NPC is silently not registered.
    */
   public static void AddActor(CActor Actor) {
     if (Actor.IsPlayer()) {
       s_PlayerList.addElement(Actor);
     } else if (Actor.IsMonster()) {
       s_MonsterList.addElement(Actor);
     } else if (Actor.IsNpc()) {
       s_NpcList.addElement(Actor);
     }
   }

   /**
    * Returns null when the id is absent or belongs to a non-player entry of the list.
    */
   public static CPlayer GetPlayer(Vector sList, int CharID) {
      if(sList==null) {
          return null;
      }
      CActor actor=GetActor(sList,CharID);
      return (actor!=null&&actor.IsPlayer())?(CPlayer)actor:null;
   }

   /**
    * 根据NPC的定义ID获取NPCActor
    *
    * @param defineID int
    * @return CActor
    */
   public static CActor GetNPCByDefineId(int defineID) {
     if (s_NpcList == null) {
       return null;
     }
     for (int i = 0; i < s_NpcList.size(); i++) {
       CActor actor = (CActor) s_NpcList.elementAt(i);
       if (actor != null && actor.m_DefineId == defineID) {
         return actor;
       }
     }
     return null;

   }

   /**
    * Returns the first entry with a matching m_CharId; null entries and a null list are tolerated.
    */
   public static CActor GetActor(Vector sList, int CharId) {
     CActor actor;
     if (sList != null) {
       int i;
       for (i = 0; i < sList.size(); i++) {
         actor = (CActor) sList.elementAt(i);
         if (actor != null && actor.m_CharId == CharId) {
           return actor;
         }
       }
       return null;
     }
     return null;
   }

   /**
    * Searches players, then monsters, then NPCs, so if an id appears in several registries the
    * player wins.
    */
   public static CActor GetActorById(int CharId) {
     CActor actor = GetPlayerById(CharId);
     if (actor == null) {
       actor = GetMonsterById(CharId);
       if (actor == null) {
         actor = GetNpcById(CharId);
       }
     }
     return actor;
   }

   /**
    * The on-screen and must-show lists are always purged; then the id is removed from the first of
    * the three registries that holds it.
    */
   public static boolean RemoveActorByID(int CharID) {
     RemoveActor(CGame.s_ActorList_onScreen, CharID);
     RemoveActor(CMainMenu.s_mustShowPlayer, CharID);
     if (RemoveActor(s_PlayerList, CharID)) {
       return true;
     }
     if (RemoveActor(s_MonsterList, CharID)) {
       return true;
     }
     return RemoveActor(s_NpcList, CharID);
   }

   public static boolean RemoveActor(Vector list, int charid) {
      int i;
      GroundObject g;
      if(list!=null) {
         for(i=0;i<list.size();i++) {
            g = (GroundObject) list.elementAt(i);
            if ((g.IsMonster() || g.IsNpc() || g.IsPlayer()) &&
                g != null && ( (CActor) g).m_CharId == charid) {
              list.removeElementAt(i);
              return true;
            }
         }
         return false;
      }
      return false;
   }

   //keepMainPlyVector为false时重新加入主角
   public static void ClearZoneActors( boolean keepMainPlyVector) {
      // The network actor cache is emptied along with the registries, so no cached actor from the
      // old zone survives.
      s_MonsterList.removeAllElements();
      s_NpcList.removeAllElements();
      NetComm.s_CacheActor.removeAllElements();

      s_PlayerList.removeAllElements();
      if(!keepMainPlyVector){
         s_PlayerList.addElement(CGame.s_MainChar);
      }

      System.gc();
   }

   /**
    * Monsters go to state 3 with animation 3, which StateSwitch then only lets them leave for
    * state 4. HP is forced to 0 so isDead reports true afterwards.
    */
   public void MsgExcuteDie() {
      if(IsMonster()) {
         ( (CMonster) this).StateSwitch(3, 3);
      } else if(IsPlayer()) {
          ((CPlayer) this).StateSwitch(5);
      }
      SetHP(0);
   }
   //开始离开倒计时
   void SetLeaveTimer() {
      m_IsLeaveCountDown = true;
      // Starts a 60000 ms countdown checked by HasBeRemoved against the same CGame.GetSysTime
      // clock.
      m_CacheRemoveTime = CGame.GetSysTime();
   }

   boolean HasBeRemoved(long curtime) {
       if(m_IsLeaveCountDown &&  curtime - m_CacheRemoveTime > LEAVE_COUNTDOWN_TIMER ) {
          return true;
       }
       return false;
   }

   void SetData(String name, int nCharId, int DefineID) {
      m_Name = name;
      m_CharId = nCharId;
      m_DefineId = DefineID;
      // The animation is reset to m_animStartID whenever the identity changes.
      SetAnim(m_animStartID);
   }

   void SetPos(int zoneId, int x, int y, int dir) {
      m_ZoneId = zoneId;
      m_pX = x;
      m_pY = y;
      m_Dir = (byte) dir;
      SwitchFaceDir(m_Dir);
   }

   /**
    * Squared distance, which saves a square root when comparing distances; offsets beyond about
    * 46340 px would overflow int.
    */
   int GetTargetDistancePow(int x, int y) {
      int dx = this.m_pX - x;
      int dy = this.m_pY - y;
      return dx * dx + dy * dy;
   }

   /**
    * Bit 0 of _flags is cleared only for FACE_TO_RIGHT and set for every other direction; _flags
    * is passed to the effect and selection draw calls.
    */
   void SwitchFaceDir(int dir) {
      this.m_Dir = (byte) dir;
      switch (m_Dir) {
          case FACE_TO_LEFT:
            this._flags |= 1;
            break;
          case FACE_TO_RIGHT:
            this._flags &= ~1;
            break;
          default:
            this._flags |= 1;
            break;
      }
   }

   //判断生死现在以HP <= 0为标志
   public boolean isDead( ) {
      return m_IsHost ? (CGame.s_MainChar.m_CurHp <= 0) : (m_HpPct <= 0);
   }

   //获得HP
   public int GetHP() {
      return m_IsHost ? CGame.s_MainChar.m_CurHp : (int) m_HpPct;
   }

   public int GetMP() {
      return m_IsHost ? CGame.s_MainChar.m_CurMp : (int) m_MpPct;
   }

   //设置HP
   public void SetHP(int cur_hp) {
      if (m_IsHost) {
         CGame.s_MainChar.m_CurHp = cur_hp;
      } else {
         m_HpPct = (byte) cur_hp;
      }
   }

   public void SetMP(int cur_mp) {
      if (m_IsHost) {
         CGame.s_MainChar.m_CurMp = cur_mp;
      } else {
         m_MpPct = (byte) cur_mp;
      }
   }

   /**
    * Triggers when current value <= max * (30 + level * 10) / 100, where level is the user
    * setting; the last SUPPLY_STR index means disabled. At level 2 with max 1000 it fires at 500
    * or below; multiplying first keeps integer precision.
    */
   public static void AutoUseSupply(int type_HpMp) {
      int maxValue = type_HpMp == SUPPLY_HP ? CGame.s_MainChar.m_Properties[14] : CGame.s_MainChar.m_Properties[15];
      int curValue = type_HpMp == SUPPLY_HP ? CGame.s_MainChar.m_CurHp : CGame.s_MainChar.m_CurMp;
      //低于设定百分比(30 + 档位*10)时使用补给
      if (CMainMenu.s_CRecordSet[type_HpMp + 1] != CMainMenu.SUPPLY_STR.length - 1 && curValue <= maxValue *
          (30 + CMainMenu.s_CRecordSet[type_HpMp + 1] * 10) / 100) {
         UseItem2HpMp(type_HpMp, SUPPLY_CONT);
      }
   }

   /**
    * Reads four lists in the order HP/once, HP/cont, MP/once, MP/cont; each is a byte count
    * followed by that many int item ids.
    */
   public static void InitSupplyList(CRWBuffer buf) {
      for (int x = 0; x < 2; x++) {
         for (int y = 0; y < 2; y++) {
            int size = buf.readByte();
            SUPPLY_ITEMS[x][y] = new int[size];
            for (int i = 0; i < size; i++) {
               SUPPLY_ITEMS[x][y][i] = buf.readInt();
            }
         }
      }
   }

   /**
    * If any listed item the player holds is cooling down, nothing is used. Otherwise the first
    * held item, in list order, whose minimum level the main character meets is sent to the server
    * and true is returned.
    */
   public static boolean UseItem2HpMp(int type_HpMp, int type_once_cont) {
      int[] SUPPLIES = SUPPLY_ITEMS[type_HpMp][type_once_cont];
      if (SUPPLIES == null) {
         return false;
      }
      int i;
      CItem theItem;
      if (CGame.s_MyPackage != null) {
         for (i = 0; i < SUPPLIES.length; i++) {
            theItem = CGame.s_MyPackage.GetItemById(SUPPLIES[i]);
            if (theItem != null && theItem.IsInCd()) {
               return false;
            }
         }
         for (i = 0; i < SUPPLIES.length; i++) {
            theItem = CGame.s_MyPackage.GetItemById(SUPPLIES[i]);
            if (theItem != null && theItem.m_UseMinLv <= CGame.s_MainChar.m_Level) {
               CGame.s_NetComm.sendUseItem(theItem, CGame.s_MainChar);
               return true;
            }
         }
      }
      return false;
   }
   /**
    * The host is never hidden; others are hidden when in a different zone from the main character
    * or dead.
    */
   public boolean CheckIsHiden() {
      if(m_IsHost) {
         return false;
      }
      if(this.m_ZoneId!=CGame.s_MainChar.m_ZoneId) return true;
      return isDead();
   }

   /**
    * A negative animID falls back to animation 0.
    */
   void StateSwitch(int state, int animID) {
      //状态3的怪物只能切换到状态4
      if (IsMonster() && m_State == 3 && state != 4) {
         return;
      }
      m_State = (byte) state;
      SetAnim( (animID >= 0) ? animID : 0);
   }

   void StateSwitch(int state) {
      StateSwitch(state, -1);
   }

   /**
    * For monsters inside a battle zone, the test is an org-id mismatch. Outside it, a nonzero high
    * half of the org id means enemy only if the low half differs from the main character's nation;
    * otherwise the monster is always an enemy. Players go through the PK, zone-flag, team/guild
    * and nation checks in turn, and the main character is never an enemy.
    */
   static boolean CheckTargetIsEnemy(CActor Tar) {
       if(Tar.IsMonster()) {
          int c_orgid=( ( (CMonster) Tar).m_OrgId);
          return CGame.IsInBattleZone()?(CGame.s_MainChar.m_OrgId!=c_orgid):((c_orgid >> 16)!=0)?((c_orgid&0xffff)!=CGame.s_MainChar.m_Nation):true;
       } else
       if(Tar.IsPlayer()) {
          CPlayer ply=(CPlayer)Tar;
          if (ply == CGame.s_MainChar) {
            return false;
          }
          if(CGame.s_MainChar.PK_IsPKOpponent(ply)||CGame.IsZoneFlagHas(1)) {//pk
             return true;
          }else if(CGame.IsZoneFlagHas(262144)) {
              return (!ply.IsTeamMember()&&!ply.IsGuidMember());
          }else {
              if(CGame.IsInBattleZone()) {
                return CGame.s_MainChar.m_OrgId!=ply.m_OrgId;
              } else {
                return  CPlayer.CanPkNation(ply);
              }
          }
       }
       return false;
   }

   //播放选中目标效果
   public static CAnimation s_selEffect;
   /**
    * s_selEffect is shared by all actors, so it advances only while drawn on the selected actor;
    * its palette is set to 1 for enemies and 0 otherwise, then restored.
    */
   void PaintSelEffect(Graphics g, int ox, int oy) {
      if (CPlayer.s_SelActor == this) {
        s_selEffect.update();
          int oldPal = s_selEffect.m_sprite.GetCurrentPalette();
         if(CheckTargetIsEnemy(CPlayer.s_SelActor)) {
            s_selEffect.m_sprite.SetCurrentPalette(1);
         } else {
            s_selEffect.m_sprite.SetCurrentPalette(0);
         }
         s_selEffect.draw(g, ox, oy, _flags, 0);
          s_selEffect.m_sprite.SetCurrentPalette(oldPal);
      }
   }

   void paintBuffEffects(Graphics g, int ox, int oy) {
      Buff_Paint(g, ox, oy, _flags);
      Hurt_Paint(g, ox, oy);
      AddHp_Paint(g, ox-13,oy);
      AddMp_Paint(g, ox-10,oy-27);
   }

   /**
    * Called once per frame; the number queues age by GLLib.s_game_frameDT, so their lifetimes
    * follow frame time, not wall time.
    */
   void UpdateBuffEffects() {
      Buff_Update();
      Hurt_Update();
      AddHp_Update();
      AddMp_Update();
   }

   public static boolean ControlEffect=true;

   //绘制层级在角色下方的特效
   void paintEffectsButton(Graphics g,int ox,int oy) {
     if(!ControlEffect) return;
     int i;
     if(m_EffectInfos==null) return;
     // Because slots are sorted by ascending z-order, drawing stops at the first slot at or above
     // EFFECT_ZORDER_ACTOR; only the negative layers precede the actor.
     for (i = 0; i < 5; i++) {
        if(EffectGetID(m_EffectInfos[i])==EFFECT_NONE) {
           break;
        }
        int zOrder = EffectGetZOrder(m_EffectInfos[i]);
        int flags = _flags;
        int px = ox, py = oy;
        if((EffectGetFlag(m_EffectInfos[i])&EFFECT_FLAG_POS_0)!=0) {
           // With EFFECT_FLAG_POS_0 the effect is drawn at the screen origin without the actor's
           // facing flags.
           flags=0;py=px=0;
        }
        if (zOrder >= EFFECT_ZORDER_ACTOR  ) {
           break;
        }
        m_EffectAnims[i].draw(g,px,py,flags,0);
     }
   }
   //绘制层级在角色上方的特效
   void paintEffectsInterface(Graphics g,int ox,int oy) {
     if(!ControlEffect) return;
     int i;
     int zOrder;
     if(m_EffectInfos==null) return;
     for (i = 0; i < 5; i++) {
        if(EffectGetID(m_EffectInfos[i])==EFFECT_NONE) {
           break;
        }
        zOrder = EffectGetZOrder(m_EffectInfos[i]);
        if (zOrder >= EFFECT_ZORDER_ACTOR) {
           int flags = _flags;
           int px, py;
           if((EffectGetFlag(m_EffectInfos[i])&EFFECT_FLAG_POS_0)!=0) {
              flags=0;px=py=0;
           } else {
              px=ox;py=oy;
           }
           //overwrite px;py
           short[] pos = (short[])m_EffectPosMap.get(new Integer(EffectGetID(m_EffectInfos[i])));
           if(pos!=null) {
              // World positions map to screen positions as (world - camera) * 2.
              px = 0 + (pos[0]-CGame.s_cameraX) * 2;
              py = 0 + (pos[1]-CGame.s_cameraY) * 2;
           }
           if(IsPlayer()&&(EffectGetFlag(m_EffectInfos[i])&EFFECT_FLAG_PETS)!=0){
              CPlayer ply = (CPlayer)this;
              if(!ply.IsNeedPaintPet())continue;
              ASprite mySpr = ply.m_calledPet._sprite;
              if(mySpr!=null){
                // Pet-following effects are drawn at the called pet's screen position plus its
                // first frame offset, with the horizontal offset negated when the player's _flags
                // equals 1.
                int x = (ply._flags==1?-mySpr.GetAFramesOX(0,0):mySpr.GetAFramesOX(0,0))+0+(ply.m_calledPet.m_pX-CGame.s_cameraX)*2;
                int y = (ply.m_calledPet.m_pY - CGame.s_cameraY) * 2 + mySpr.GetAFramesOY(0,0);
                m_EffectAnims[i].draw(g,x,y,flags,0);
                CollectInfor.sCollectInforNum[7]++;
              }
           }else{
              m_EffectAnims[i].draw(g,px,py,flags,0);
              CollectInfor.sCollectInforNum[7]++;
           }
        }
     }

   }

   void TurnToTarget(int x, int y) {
      int ox = this.m_pX;
      int oy = this.m_pY;
      int dx = x - ox;
      int dy = y - oy;
      // Players turn in four directions; other actors face only right or left, or up when dx is
      // zero.
      SwitchFaceDir(IsPlayer() ? GetDir4(this.m_pX, this.m_pY, x, y) : (dx > 0 ? FACE_TO_RIGHT : (dx < 0 ? FACE_TO_LEFT : FACE_TO_UP)));
   }

   public void setSpeed(int dx, int dy) {
      this.m_movespeedX = (byte) dx;
      this.m_movespeedY = (byte) dy;
   }

   /**
    * The stored speed is consumed once and zeroed, so a fresh setSpeed is needed each frame;
    * setSpeed's byte cast wraps any step outside -128..127.
    */
   public void updateMove() {
      this.m_pX += this.m_movespeedX;
      this.m_pY += this.m_movespeedY;
      this.m_movespeedX = 0;
      this.m_movespeedY = 0;
   }

   void AutoWalking_Init() {
      m_bAutoWalking = false;
      m_autoWalkDT = 0;
      m_autoWalkTargetY = m_autoWalkTargetX = 0;
   }

   void AutoWalking_Reset() {
      AutoWalking_Init();
   }

   boolean IsAutoWalking() {
      return m_bAutoWalking;
   }

   /**
    * A dead host shows a message and does not start; otherwise facing, remaining duration and
    * target are set, and a blocked target is only logged, not refused.
    */
   void AutoWalking_Start(int tx, int ty, int duration) {
      if (m_IsHost && isDead()) {
         CGame.showMessageBox(CGame.getNString(482));
         return;
      }
      this.m_bAutoWalking = true;
      this.m_autoWalkDT = duration;
      this.m_autoWalkTargetX = tx;
      this.m_autoWalkTargetY = ty;
      this.TurnToTarget(this.m_autoWalkTargetX, this.m_autoWalkTargetY);
      if (m_IsHost) {
         CPlayer.s_CurSelDis = 0L;
      }
      if (CheckPhysical(tx, ty)) {
         Utils.debugLoading(m_Name + CGame.getNString(483) + tx + " ," + ty + ")");
      }
   }

   void AutoWalking_Stop() {
      this.AutoWalking_Reset();
   }

   void AutoWalking_Skip() {
      if (IsAutoWalking()) {
         this.m_pX = this.m_autoWalkTargetX;
         this.m_pY = this.m_autoWalkTargetY;
         this.AutoWalking_Stop();
      }
   }

   /**
    * Each frame moves frameDT/remaining of the remaining distance. With 100 px and 400 ms left, a
    * 100 ms frame moves 25 px and leaves 300 ms. On the last frame, players take the whole
    * remaining offset and other actors stay put.
    */
   void AutoWalking_Update() {
      if (this.m_bAutoWalking) {
         // 有限制移动的Buff时暂停
         if (Buff_CheckHasType(16) || Buff_CheckHasType(8)) {
            return;
         }
         int dx = this.m_autoWalkTargetX - this.m_pX;
         int dy = this.m_autoWalkTargetY - this.m_pY;
         if (GLLib.s_game_frameDT < this.m_autoWalkDT) {
            dx = dx * GLLib.s_game_frameDT / this.m_autoWalkDT;
            dy = dy * GLLib.s_game_frameDT / this.m_autoWalkDT;
            this.m_autoWalkDT -= GLLib.s_game_frameDT;
         } else {
            if (!IsPlayer()) {
               dx = dy = 0;
            }
            this.AutoWalking_Stop();
         }
         this.setSpeed(dx, dy);
      }
   }
   //检测坐标所在格子是否阻挡
   public static boolean CheckPhysical(int x, int y) {
      // Pixels map to 24-px tiles, so x=50 lies in tile column 2.
      return CheckTPhysical(x / 24, y / 24);
   }
   public static boolean CheckTPhysical(int tx, int ty) {
      // Column and row 0, and anything past the last tile, count as blocked; inside, the blocking
      // test is CPlayer.TileIsBlocked on the tile's value.
      return tx < 1 || tx > CGame.s_mapTWidth - 1 || ty < 1 || ty > CGame.s_mapTHeight - 1 ?
          true : CPlayer.TileIsBlocked(GetTilesetP(tx, ty));
   }
   public static boolean CheckMultiPhyIsDummyBlock(int tx, int ty) {
      return tx < 1 || tx > CGame.s_mapTWidth - 1 || ty < 1 || ty > CGame.s_mapTHeight - 1 ?
      true : (GetTilesetP(tx, ty) != -1);
   }
   public static int GetTilesetP(int tx, int ty) {
       // Outside the valid tile range it returns 0 instead of reading the map, which keeps the
       // array index in bounds.
       return tx < 1 || tx > CGame.s_mapTWidth - 1 || ty < 1 || ty > CGame.s_mapTHeight - 1 ? 0
          : (CGame.s_mapDataP[ty * CGame.s_mapTWidth + tx]);
   }


    public void SetLvUpEffect() {
        EffectAdd(EFFECT_LEVEL_UP_BG);
        EffectAdd(EFFECT_LEVEL_UP_FG);
        if (m_IsHost) {
            Sound.startSoundMixer(6,0,0);
        }
    }

    void InitDisplayEffect(){
        InitDisplayEffect( m_IsHost );
    }
    /**
     * Must run before painting or updating; only the host gets the HP/MP gain queues, and
     * AddHp/AddMp calls on other actors would find them unallocated.
     */
    void InitDisplayEffect( boolean isHost) {
       Hurt_Init();
       EffectInit();
       Buff_Init();
       if(isHost){
          AddHp_Init();
          AddMp_Init();
       }
    }

   void Buff_Init() {
      m_BuffList = new Vector();
   }

   void Buff_Free() {
      m_BuffList.removeAllElements();
   }

   /**
    * A buff with an existing id first has the old copy cleared, stopping its effects, before the
    * new one is added and its effects start. Buffs of effect type 8 or 16 cancel auto-walking, the
    * same types that pause AutoWalking_Update.
    */
   void Buff_Add(CBuff buff) {
      if(buff==null) return;
      CBuff ex=GetBuffById(buff.m_Id);
      if (ex != null) {
         BuffClear(ex);
      }
      m_BuffList.addElement(buff);
      BuffSetEffectView(buff);
      if(buff.hasEffectType(8)||buff.hasEffectType(16)) {
         if(IsAutoWalking()) {
           AutoWalking_Stop();
         }
      }
   }

   CBuff GetBuffById(int buffId) {
     CBuff buff;
     int i;
     for (i = 0; i < m_BuffList.size(); i++) {
         buff = (CBuff) m_BuffList.elementAt(i);
         if (buff != null && buff.m_Id == buffId) {
         return buff;
       }
     }
     return null;
   }

   void Buff_PaintAtHud(int icon) {
      final int[] rect=new int[4];
      CGame.s_sprUi.GetFrameRect(0, 5, rect, 0);
      //shift 8 down to avoid align error
      Buff_PaintAtHud(icon,rect[0],rect[1]+8,rect[2],rect[3]);
   }

   void Buff_PaintAtHud(int id,int dX,int dY,int dW,int dH) {
     //主角最多显示4个, 其他显示3个
     byte maxCount=3;
     if(this.equals(CGame.s_MainChar)) {
        maxCount=4;
     }
     //=====================
     int i, count;
     CBuff buff;
     long dt;
     // Icons run left to right in cells of width dW; a leading icon, when id is not -1, takes the
     // first cell.
     count = m_BuffList.size();
     int x=dX,y=dY;
     if(id!=-1) {
          CBuff.PaintBuffIcon(CGame.s_g, id, x+1, y+1);
          x+=dW;
     }
     int done=0;
     // Scans from newest to oldest, skipping buffs not flagged for display and expired ones;
     // m_EndTime < 0 means no expiry.
     for (i = count - 1; i >= 0; i--) {
        if(done>=maxCount) break;
        buff = (CBuff) m_BuffList.elementAt(i);
        if(buff==null) continue;
        if(buff.m_NeedShowInfo != 1) continue;
        dt=buff.m_EndTime - CGame.GetSysTime();
        if(dt <= 0 && buff.m_EndTime >= 0) continue;
        //最后5秒闪烁
        if(buff.m_EndTime < 0 || dt > 5000 || (dt <= 5000 && CGame.GameTicks % 5 < 2)) {
           CBuff.PaintBuffIcon(CGame.s_g, buff.m_Icon, x+1, y+1);
        }
        x+=dW;
        done++;
     }
   }
   void Buff_ClearAll() {
      int i;
      // BuffClear may remove several entries with the same id, so the next index is recomputed
      // from the shrunken size. With size 3, clearing index 2 and two entries leaves size 1, so i
      // becomes min(2, 1) - 1 = 0.
      for(i=m_BuffList.size()-1;i>=0;i=Math.min(i,m_BuffList.size())-1) {
          BuffClear((CBuff)m_BuffList.elementAt(i));
      }
      Buff_Free();
   }
   void Buff_Update() {
     int i;
     CBuff buff;

     for (i = 0; i < m_BuffList.size(); i++) {
       buff = (CBuff) m_BuffList.elementAt(i);
       if (buff != null) {
         // A true result from CBuff.Update marks the buff as finished; BuffClear then stops its
         // effects and removes it.
         if (buff.Update()) {
           BuffClear(buff);
         }
       } else {
         m_BuffList.removeElementAt(i);
       }
     }
   }
   void Buff_Paint(Graphics g, int ox, int oy,int flags) {
   }


   /**
    * Each nonzero effect id listed by the buff goes through EffectAdd, so ids already present or
    * beyond the slot capacity are not added again.
    */
   void BuffSetEffectView(CBuff newBuff) {
     if (newBuff.m_EffectView != null) {
       int i;
       for (i = 0; i < newBuff.m_EffectView.length; i++) {
         if (newBuff.m_EffectView[i] != EFFECT_NONE) {
           EffectAdd(newBuff.m_EffectView[i]);
         }
       }
     }
   }

   CBuff BuffGetBuff(int buffId) {
     CBuff buff;
     int i;
     for (i = 0; i < m_BuffList.size(); i++) {
         buff = (CBuff) m_BuffList.elementAt(i);
         if (buff != null && buff.m_Id == buffId) {
           return buff;
         }
     }
     return null;
   }

   /**
    * Stops each listed effect only if a slot holds it, since EffectCheckHas returns -1 otherwise,
    * and then removes every list entry sharing the buff's id.
    */
   void BuffClear(CBuff buff) {
     int i, j;
     CBuff other;
     if (buff != null && buff.m_EffectView != null) {
       for (i = 0; i < buff.m_EffectView.length; i++) {
         if (buff.m_EffectView[i] != EFFECT_NONE) {
           EffectStop(EffectCheckHas(buff.m_EffectView[i]));
         }
       }
       for (j = 0; j < m_BuffList.size(); j++) {
         other = (CBuff) m_BuffList.elementAt(j);
         if (other != null && other.m_Id == buff.m_Id) {
           m_BuffList.removeElementAt(j);
         }
       }
     }
   }

   /**
    * Returns false when the buff list has not been created yet, so movement checks work before
    * Buff_Init.
    */
   boolean Buff_CheckHasType(int effectType) {
     int i ;
     CBuff buff;
     if (m_BuffList != null) {
       for (i = 0; i < m_BuffList.size(); i++) {
         buff = (CBuff) m_BuffList.elementAt(i);
         if (buff != null && buff.hasEffectType(effectType)) {
           return true;
         }
       }
       return false;
     }
     return false;
   }

}
