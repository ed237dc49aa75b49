package lormetia.gamevn.mini;
import java.util.Vector;
import java.util.Hashtable;

/*
 * Network message parsing: constants and shared state, the bit-reading
 * helpers, and the handlers for unit enter/leave view and player full/update data.
 */
public class NetComm implements DATA, IUnitDef, ICmdDef {
   public static final byte EItemOpHeChengType_JEWEL = 1;
   public static final byte EItemOpHeChengType_PetSkill = 2;
   public static final byte RESPONSE_OK = 0;
   public static final byte RESPONSE_ERROR = 1;
   public static final byte RESPONSE_NAME_EXIST = 2;
   public static final byte RESPONSE_DB_ERROR = 3;
   public static final byte RESPONSE_WRONG_REQUEST = 4;
   public static final byte RESPONSE_BAN = 5;
   public static final byte RESPONSE_WRONG_ACCOUNT = 6;
   public static final byte RESPONSE_MAINTIN = 7;
   public static final byte RESPONSE_STRING_ERROR = 8;
   public static final byte RESPONSE_VERSION_ERROR = 9;
   public static final byte RESPONSE_TIMEOUT = 10;
   public static final byte RESPONSE_ERROR_MAIL = 11;
   public static final byte RESPONSE_ERROR_MOBILE = 12;
   public static final byte RESPONSE_ERROR_USERNAME = 13;
   public static final byte RESPONSE_ACCOUNT_NOTEXIST = 14;
   public static final byte RESPONSE_ACCOUNT_NOTACTIVE = 15;
   public static final byte RESPONSE_ACCOUNT_ACTIVEERROR = 16;
   public static final byte RESPONSE_ACCOUNT_ACTIVECODEERROR = 17;
   public static final byte RESPONSE_VERSION_TOOHIGH = 18;
   public static final byte RESPONSE_CANT_REG = 19;
   public static final byte RESPONSE_VERSION_LOW_COMPATIBLE = 20;
   /**
    * One past the last response code (20). RESPONSE_NONE, 127, lies outside this range.
    */
   public static final byte RESPONSE_MAX = 21;
   public static final byte RESPONSE_NONE = 127;
   public static final int ERR_NOEXISTUSER = 1001;
   public static final int ERR_REGFAILURE = 1002;
   public static final int ERR_ERRUSERNAME = 1003;
   public static final int ERR_EXISTUSER = 1004;
   public static final int ERR_TABOOUSER = 1005;
   private static final int XXX_CHAT_LENGTH = 80;
   private static final int XXX_NAME_LENGTH = 24;
   private static final int XXX_ENCODED_PASSWORD_LENGTH = 16;
   private static final int CMD_SEND_BUFFER_SIZE = 1024;
   private static final int CMD_RECV_BUFFER_SIZE = 10240;
   private static final int CMD_RECV_BUFFER_ADD_SIZE = 10240;
   static final int ADD_BAG_FAIL = 6;
   static final int BUY_NO_GOLD = 1;
   static final int BUY_NO_ITEM = 2;
   static final int BUY_FULL_BAG = 3;
   static final int BUY_NO_KUDOS_VALUE = 5;
   static final int BUY_ITEM_LIMIT = 9;
   static final int CARNUM_LENGTH = 20;
   static final int CHAR_ALL_SKILL = 0;
   static final int CHAR_LEARN_SKILL = 1;
   static final int CHAR_USE_LIMIT_EXPITEM = 1;
   static final int CHAT_LENGTH = 80;
   static final int CMD_LENGTH = 4;
   static final int DEAL_STATE_NONE = 0;
   static final int DEAL_STATE_CANCEL = 1;
   static final int DEAL_STATE_LEAVE = 2;
   static final int DEAL_STATE_EMPTY_ERROR = 3;
   static final int DEAL_STATE_BIND = 4;
   static final int EXAMINE_ERROR = 8;
   static final int GM_ANSWER_LENGTH = 19;
   static final int GUILD_STATE_ALGUILD = 1;
   static final int GUILD_STATE_REFUSE = 2;
   static final int GUILD_STATE_FULL = 3;
   static final int GUILD_STATE_LREFUSE = 4;
   static final int GUILD_STATE_EXIT = 5;
   static final int GUILD_STATE_DIS = 6;
   static final int GUILD_STATE_CREATE_FAILD = 7;
   static final int GUILD_STATE_LEADER_LEAVE = 8;
   static final int GUILD_STATE_PRO_FAILD = 9;
   static final int GUILD_STATE_NOEXIT = 10;
   static final int GUILD_STATE_HASNAME = 11;
   static final int MAX_INTRODUCTION = 100;
   static final int MAX_PLACARD = 60;
   static final int NAME_LENGTH = 33;
   static final int NO_NEED_USE = 7;
   static final int PK_MSG_HEADER_LEN = 9;
   static final int QUESTION_LENGTH = 100;
   static final int RES_TYPE_SPRITE = 0;
   static final int RES_TYPE_MAP = 1;
   static final int SELL_ITEM_FAIL = 4;
   static final int SOCIAL_STATE_ADD = 1;
   static final int SOCIAL_STATE_DEL = 2;
   static final int SOCIAL_STATE_ONLINE = 3;
   static final int SOCIAL_STATE_OFFLINE = 4;
   static final int SOCIAL_STATE_HAS = 5;
   static final int SOCIAL_STATE_FULL = 6;
   static final int TEAM_STATE_ALTEAM = 1;
   static final int TEAM_STATE_REFUSE = 2;
   static final int TEAM_STATE_FULL = 3;
   static final int TEAM_STATE_LREFUSE = 4;
   static final int TEAM_STATE_EXIT = 5;
   static final int TEAM_STATE_DIS = 6;
   static final int TEAM_STATE_NOTLEADER = 7;
   static final int TEAM_STATE_BUSY = 8;
   static final int TEAM_STATE_DEAD = 9;
   static final int TEAM_STATE_INPK = 10;
   static final int TEAM_STATE_NOTSAMELINE = 11;
   static final int TEAM_STATE_MAP = 12;
   static final int TEAM_STATE_BE_KICKED = 13;
   static final int UPDATA_NONE = 0;
   static final int UPDATA_HP = 1;
   static final int UPDATA_HP_MAX = 2;
   static final int UPDATA_MP = 4;
   static final int UPDATA_MP_MAX = 8;
   /**
    * The UPDATA values are bit flags that combine: 1|2|4|8 = 15 covers HP, max HP, MP and max MP.
    */
   static final int UPDATA_ALL = 15;
   static final int USE_EFFECT = 64;
   public static final int AttrType_PetBar = 16;
   public static final int AttrType_Pet_Mood = 17;
   public static final int AttrType_Pet_SkillBar = 18;
   public static final int AttrType_Pet_Str = 19;
   public static final int AttrType_Pet_Dex = 20;
   public static final int AttrType_Pet_Int = 21;
   public static final int AttrType_Pet_Exp = 22;
   public static final int AttrType_Pet_Name = 23;
   public static final int AttrType_Pet_Lv = 24;
   public static final int AttrType_Pet_Propert_Number = 25;
   public static final int AttrType_Pet_LearnSkill_Times = 26;
   public static final int AttrType_Pet_LearnSkill_Kind = 27;
   public static final byte FRIEND_REFUSE = 0;
   public static final byte FRIEND_AGREE = 1;
   public static final byte FRIEND_BUSY = 2;
   public static final byte IGSS_PRE_LOAD = 0;
   public static final byte IGSS_LOADING = 1;
   public static final byte IGSS_IN_GAME = 2;
   public static final byte ReConnectResponse_CharNotExit = 0;
   public static final byte ReConnectResponse_CharNotInMap = 1;
   public static final byte ReConnectResponse_KeyWrong = 2;
   public static final byte ReConnectResponse_Sucess = 3;
   public static final byte ReConnectResponse_Fail = 4;
   public static boolean s_ServerInAutoAtt;
   //是否是游戏服务器发来的命令
   boolean mIsGameServerConnection;
   byte m_curCmdResp;
   /**
    * This holds the id of the actor last reported by sendSelActorId, where 0 means no selection.
    * It is static, so it is shared by every instance.
    */
   public static int s_preActId;
   public int m_netState;
   /** 网络 */
   public GameNet m_netConn;
   /** 发送数据包 */
   public byte[] m_sendBuffer;
   /**
    * A short, so a frame longer than 32767 bytes would make the write position negative.
    */
   /** 发送数据包索引      */
   public short m_sendBufferPos = 0;
   public int m_recvBufferStart;
   public int m_recvBufferPos;
   public int m_recvDataLength;
   public long s_lastDataRectTime;
   //ReceivePacket...
   // 需要解析的报文缓冲
   byte[] m_cmdToParse;
   // 指向m_cmdToParse的指针
   //read position in m_cmdToParse
   /**
    * Current read position in m_cmdToParse. Case 1268 compares it with m_curCmdLen to tell
    * whether any payload bytes remain.
    */
   // 解析指针
   int m_cmdToParseOff;
   //length & cmd_type
   short m_curCmdType;
   int m_curCmdLen;
   // 当前解析的字符串长度
   int m_curLen;
   public static int s_send1;
   public static int Guild_ID = 0;
   public static int CharID = 0;
   public static int Type = 0;
   /**
    * Upper bound on s_CacheActor. The leave-view handler evicts from index 0 once it is reached.
    */
   public static final int MAX_CACHE_ACTOR = 20;
   private static int s_BitLowPos = 0;
   public static Vector s_CacheActor = new Vector();
   public static boolean isswitchMap = false;

   public NetComm() {
      this.s_lastDataRectTime = CGame.GetSysTime();
      this.m_cmdToParse = null;
      this.m_cmdToParseOff = 0;
      this.m_curCmdType = 0;
      this.m_curCmdLen = 0;
      this.m_curLen = 0;
      // init() runs last, after the parse state has been reset.
      this.init();
   }

   public static void BeginGetBit() {
      s_BitLowPos = 0;
   }

   // Extracts nCount bits of l starting at bit nLowBit.
   public static int GetBit(long l, int nLowBit, int nCount) {
      // Returns 0 when nLowBit is negative or nCount is below 1. Example: l = 0xB6 (binary
      // 10110110), nLowBit 2 and nCount 3 give (l >> 2) & 7 = 45 & 7 = 5.
      return nLowBit >= 0 && nCount >= 1 ? (int) (l >> nLowBit & (1 << nCount) - 1) : 0;
   }

   // Reads the next nCount bits, advancing the position set by BeginGetBit.
   public static int GetBit(long l, int nCount) {
      // The position lives in a static field shared by every caller. BeginGetBit must reset it
      // before each packed value is decoded, and two decodes must not interleave.
      int nBit = GetBit(l, s_BitLowPos, nCount);
      s_BitLowPos += nCount;
      return nBit;
   }

   public static CActor CheckUpdateCacheActor(int nCharID, boolean bRemove) {
      for (int i = 0; i < s_CacheActor.size(); ++i) {
         CActor curActor = (CActor) s_CacheActor.elementAt(i);
         if (curActor != null && curActor.m_CharId == nCharID) {
            // A hit is moved to the end, so the oldest entry stays at index 0; with bRemove it is
            // taken out instead. Only the first actor with the id is returned, and null when none
            // matches.
            s_CacheActor.removeElementAt(i);
            if (!bRemove) {
               s_CacheActor.addElement(curActor);
            }

            return curActor;
         }
      }

      return null;
   }

   void OnRecv_UnitEnterView() {
      int id = this.bufReadInt();
      CActor actor = CActor.GetActorById(id);
      if (actor == null) {
         // A player that left earlier may still be in the cache. Finding it there keeps it cached
         // as the newest entry and asks only for update data, whose handler then takes it out of
         // the cache.
         actor = CheckUpdateCacheActor(id, false);
      }

      if (actor == null) {
         this.RequestUnitFullData(id);
         Utils.debugNetLog("request full data of object  id" + id);
      } else {
         this.RequestUnitUpdateData(id);
         Utils.debugNetLog("request  object updating data id  " + id);
      }
   }

   void OnRecv_UnitLeaveView() {
      int charId = this.bufReadInt();
      // The main character is never removed here, and NPCs are neither removed nor cached by this
      // handler.
      if (CGame.s_MainChar != null && charId != CGame.s_MainChar.m_CharId) {
         CActor actor = CActor.GetActorById(charId);
         if (actor != null && !actor.IsNpc()) {
            Utils.debugNetLog("leave view id " + charId);
            // Clears the selection so it does not point at an actor no longer in the list.
            if (actor == CPlayer.s_SelActor) {
               CPlayer.s_SelActor = null;
            }

            CActor.RemoveActorByID(charId);
            if (actor.IsPlayer()) {
               ((CPlayer) actor).rideOffMount(false);
            }

            // Drops the oldest entry at index 0 before the append, so the cache never grows past
            // MAX_CACHE_ACTOR.
            if (s_CacheActor.size() >= MAX_CACHE_ACTOR) {
               s_CacheActor.removeElementAt(0);
            }

            s_CacheActor.addElement(actor);

            // Removes null entries; the decrement re-checks the index that the removal shifted the
            // next entry into.
            for (int i = 0; i < s_CacheActor.size(); ++i) {
               if ((CActor) s_CacheActor.elementAt(i) == null) {
                  s_CacheActor.removeElementAt(i);
                  --i;
               }
            }

         }
      }
   }

   void OnRecv_GetPlayerFullData() {
      int charId = this.bufReadInt();
      int nMapID = this.bufReadInt();
      int nPosX = this.bufReadUnsignedShort();
      int nPosY = this.bufReadUnsignedShort();
      long l = this.bufReadUint();
      BeginGetBit();
      // Fields are read low bit first from the 32-bit value: direction in bits 0-2, bits 3-6
      // skipped, level in 7-14, invisible 15, mount 16, pet 17, sex 18, league 19-21, faction
      // 22-24, bits 25-26 skipped, title 27 and gang 28-31. Skipped fields must still be read so
      // that the later positions stay right.
      int dir = GetBit(l, 3);
      GetBit(l, 4);
      int level = GetBit(l, 8);
      int isInvisible = GetBit(l, 1);
      int isRidingMount = GetBit(l, 1);
      int isHaveCarry = GetBit(l, 1);
      int sex = GetBit(l, 1);
      int leagueLevel = GetBit(l, 3);
      int factionLevel = GetBit(l, 3);
      GetBit(l, 1);
      GetBit(l, 1);
      int isHasTitle = GetBit(l, 1);
      byte gangId = (byte) GetBit(l, 4);
      // A second packed byte, of which only the low two bits (the team state) are used.
      l = (long) this.bufReadUnsignedByte();
      BeginGetBit();
      byte teamState = (byte) GetBit(l, 2);
      int hpPct = this.bufReadUnsignedByte();
      int mpPct = this.bufReadUnsignedByte();
      byte pkState = this.bufReadByte();
      int pkCrimePoint = this.bufReadInt();
      String player_name = this.bufReadString();
      int mountLevel = 0, mountHp = 0, mountMapId = 0;
      // The mount and pet blocks are in the message only when their flags are set, so these reads
      // must stay in this order behind the flags.
      if (isRidingMount == 1) {
         mountLevel = this.bufReadUnsignedByte();
         mountMapId = this.bufReadInt();
         mountHp = this.bufReadUnsignedShort();
      }

      int petBar = this.bufReadUnsignedShort();
      String petName = "";
      byte petMood = 0;
      byte petLevel = 0;
      byte petExp = 0;
      // Stays -1 when no pet block was sent, and is passed on to CallPet as is.
      short nPetType = -1;
      if (isHaveCarry == 1) {
         nPetType = this.bufReadShort();
         byte nPetNameLength = this.bufReadByte();
         petName = this.bufReadString(0, nPetNameLength);
         petMood = this.bufReadByte();
         petLevel = this.bufReadByte();
         petExp = this.bufReadByte();
      }

      CPlayer player = null;
      boolean isNew = false;
      if (CGame.s_MainChar != null && charId == CGame.s_MainChar.m_CharId) {
         player = CGame.s_MainChar;
      } else {
         player = CActor.GetPlayerById(charId);
      }

      // An unknown player is created only when the message is for the current zone; otherwise the
      // data is not applied.
      if (player == null && nMapID == CGame.s_ZoneId) {
         player = new CPlayer();
         isNew = true;
      }

      if (player != null) {
         player.m_invisible = isInvisible == 1;
         player.m_Sex = (byte) sex;
         player.SetPlayerData(player_name, charId, (byte) factionLevel, (byte) leagueLevel);
         player.m_TeamState = teamState;
         if (isHasTitle == 1) {
            // Title layout: a length byte, that many bytes of text, then the background and
            // foreground colours as ints.
            int nTitleLength = this.bufReadByte();
            player.m_Title = this.bufReadString(0, nTitleLength);
            player.m_TitleBColor = this.bufReadInt();
            player.m_TitleFColor = this.bufReadInt();
         }

         player.m_XiuZhenIcon = this.bufReadShort();
         ParseChangeDisplay(player, false);
         player.SetPos(nMapID, nPosX, nPosY, dir);
         player.CallPet(nPetType, petName, petMood, petLevel, petExp);
         player.rideOnMount(mountLevel, mountHp, mountMapId);
         player.m_Level = (byte) level;
         player.m_HpPct = (byte) hpPct;
         player.m_MpPct = (byte) mpPct;
         player.m_OrgId = gangId;
         player.m_PKState = pkState;
         player.m_PKCrimePoint = pkCrimePoint;
         player.SetProperty(AttrType_PetBar, petBar);
         CPlayer.CheckRelationWithMC(player);
         if (isNew) {
            CActor.s_PlayerList.addElement(player);
         } else {
            CGame.stopMessageBox();
            // contains() keeps the same player from being listed twice.
            if (!CActor.s_PlayerList.contains(player)) {
               CActor.s_PlayerList.addElement(player);
            }
         }

         Utils.debugNetLog(
            gangId + "data of player id=" + charId + " X=" + nPosX + " y=" + nPosY + " Name=" + player.m_Name);
      }
   }

   void OnRecv_GetPlayerUpdateData() {
      int nCharID = this.bufReadInt();
      CActor actor = CActor.GetPlayerById(nCharID);
      boolean isNew = false;
      if (actor == null) {
         // A player missing from the list is updated only if it is found in the cache. It is
         // removed from the cache here and re-added to the player list below.
         actor = CheckUpdateCacheActor(nCharID, true);
         if (actor != null) {
            isNew = true;
         }
      }

      if (actor != null && actor.IsPlayer()) {
         CPlayer player = (CPlayer) actor;
         int nMapID = this.bufReadInt();
         int nPosX = this.bufReadUnsignedShort();
         int nPosY = this.bufReadUnsignedShort();
         long l = this.bufReadUint();
         BeginGetBit();
         // This layout differs from the full-data one. Bits 15 and 18 are skipped, the title flag
         // is bit 19 and gang is 20-23. Team state is bits 24-25 of this same value rather than a
         // separate byte.
         int dir = GetBit(l, 3);
         GetBit(l, 4);
         int level = GetBit(l, 8);
         GetBit(l, 1);
         int isRidingMount = GetBit(l, 1);
         int isHaveCarry = GetBit(l, 1);
         GetBit(l, 1);
         int isHasTitle = GetBit(l, 1);
         byte gangId = (byte) GetBit(l, 4);
         byte teamState = (byte) GetBit(l, 2);
         int hpPct = this.bufReadUnsignedByte();
         int mpPct = this.bufReadUnsignedByte();
         byte pkState = this.bufReadByte();
         int pkCrimePoint = this.bufReadInt();
         int mountLevel = 0;
         int mountHp = 0;
         int mountId = 0;
         if (isRidingMount == 1) {
            mountLevel = this.bufReadUnsignedByte();
            mountId = this.bufReadInt();
            mountHp = this.bufReadUnsignedShort();
         }

         int nPetBar = this.bufReadUnsignedShort();
         String petName = "";
         byte petMood = 0;
         byte petLevel = 0;
         byte petExp = 0;
         short nPetType = -1;
         if (isHaveCarry == 1) {
            nPetType = this.bufReadShort();
            byte nPetNameLength = this.bufReadByte();
            petName = this.bufReadString(0, nPetNameLength);
            petMood = this.bufReadByte();
            petLevel = this.bufReadByte();
            petExp = this.bufReadByte();
         }

         if (isHasTitle == 1) {
            int nTitleLength = this.bufReadByte();
            player.m_Title = this.bufReadString(0, nTitleLength);
            player.m_TitleBColor = this.bufReadInt();
            player.m_TitleFColor = this.bufReadInt();
         }

         player.m_XiuZhenIcon = this.bufReadShort();
         ParseChangeDisplay(player, false);
         player.m_NeigongIcon = this.bufReadInt();
         player.m_NeigongId = this.bufReadShort();
         player.m_TeamState = teamState;
         player.m_ZoneId = nMapID;
         player.SetPos(nMapID, nPosX, nPosY, dir);
         player.CallPet(nPetType, petName, petMood, petLevel, petExp);
         player.rideOnMount(mountLevel, mountHp, mountId);
         player.m_Level = (byte) level;
         player.m_HpPct = (byte) hpPct;
         player.m_MpPct = (byte) mpPct;
         player.m_OrgId = gangId;
         player.m_PKState = pkState;
         player.m_PKCrimePoint = pkCrimePoint;
         player.SetProperty(AttrType_PetBar, nPetBar);
         CPlayer.CheckRelationWithMC(player);
         if (isNew) {
            CActor.s_PlayerList.addElement(player);
         } else {
            CGame.stopMessageBox();
            if (!CActor.s_PlayerList.contains(player)) {
               CActor.s_PlayerList.addElement(player);
            }
         }

         // A zero HP percentage leaves the current state untouched.
         if (player.m_HpPct != 0) {
            player.StateSwitch(0);
         }

         Utils.debugNetLog(
            gangId + "player update data id" + nCharID + " X=" + nPosX + " y=" + nPosY + " Name=" + player.m_Name);
      } else {
         Utils.debugNetLog("receive updating data of player,but here has no data id" + nCharID);
      }

   }


                // ------------------------------------------------------
                // NetComm
                // ------------------------------------------------------
        
void OnRecv_GetMonsterFullData() {
        //------------------------------------
        //服务器协议 如下:
        //------------------------
        //MonsterId       int
        //ZoneId          int
        //X                       ushort
        //Y                       ushort
        //Flag            uint
        //{
        //      Dir                     3 bit
        //      ModuleClass     8 bit
        //      Level           8 bit
        //      Boss            1 bit
        //      Invisible       1 bit           //地图编辑器挂上去的隐形怪物
        //      HasMove         1 bit
        //      HasOrg                  1 bit
        //      Elite           1 bit           //精英怪物
        //}
        //MonsSprId       short
        //AnimStartId     uchar
        //MouldMapping    uchar
        //HpPct           uchar           //HP百分比
        //PaletteId       uchar   //调色板ID
        //Name            string
        //if (HasMove)
        //{
        //        DestX                   ushort
        //        DestY                   ushort
        //        MoveSpeed       short
        //}
        //if (HasOrg)
        //{
        //      OrgId                   int
        //}
        //------------------------------------

        int monsterId           = bufReadInt(); // 怪物ID

        int zoneId                      = bufReadInt(); // 所在地图id
        int x                           = bufReadUnsignedShort(); // x坐标
        int y                           = bufReadUnsignedShort(); // y坐标
        long flag                       = bufReadUint();
        //{
        BeginGetBit();
        int dir                         = GetBit(flag, 3); // 方向
        int monsFlag            = GetBit(flag, 8); // 服务器 怪物type id
        short monsSprId         = bufReadShort(); // 怪物id，模版id？
        int level                       = GetBit(flag, 8); // 怪物等级
        int boss                        = GetBit(flag, 1); // 1 boss ，0 mon
        int invisible           = GetBit(flag, 1); // 1 隐藏
        int hasMove                     = GetBit(flag, 1); // true移动，false不移动
        int hasOrg                      = GetBit(flag, 1);
        int elite                       = GetBit(flag, 1); // 精英怪物
        //}
        int animStartId         = bufReadUnsignedByte(); // 怪物动作开始id
        int mouldMapping        = bufReadUnsignedByte(); // 怪物资源下的模块映射 新增加
        int hpPct                       = bufReadUnsignedByte(); // 血量百分比
        int paletteId           = bufReadUnsignedByte(); // 调色板id
        String name = bufReadString(); // 怪物名字？
        int destX,destY;
        short moveSpeed;
        if (hasMove == 1) // 需要客户端自己移动
        {
                destX                           = bufReadUnsignedShort(); // 自动移动 目标x
                destY                           = bufReadUnsignedShort(); // 自动移动 目标y
                moveSpeed                       = bufReadShort(); // 移动速度
        } else {
                destX                           = x;
                destY                           = y;
                moveSpeed                       = 0;
        }
        int orgId                               = 0;// 物主id
        if (hasOrg > 0) // 有物主
        {
                orgId                   = bufReadInt();
        }

        CMonster mons = CActor.GetMonsterById(monsterId); // 通过id获取怪物
        boolean  needAdd       = false;

        if (mons == null && zoneId == CGame.s_ZoneId) // 怪物不存在
        {
                mons = new CMonster();
                needAdd = true;
        }

        if (mons != null) {
                mons.SetMonsData(name, monsterId, monsFlag, monsSprId); // 设置怪物的资源部分
                mons.m_Boss                             = (byte) boss;// 是否boss
                mons.m_animStartID              = animStartId;// 额外项
                mons.m_HpPct                    = (byte) hpPct;
                mons.m_MpPct                    = 0;
                mons.m_Level                    = (byte) level;
                mons.m_mouldMapping = mouldMapping;
                mons.SetPos(zoneId,x, y, dir);

                // /@增加寄主怪的ID
                mons.m_OrgId = orgId;// 怪物物主
                mons.m_paletteId = paletteId;
                mons.m_EliteMon = (byte) elite;

                // --------------------------------------------
                // 切换怪物mcst资源素材映射
                // --------------------------------------------
                int mmpIndex = monsSprId - 85;
                if (mmpIndex >= 0 && mmpIndex < CGame.MONSTER_MMP_DATA.length
                                && mouldMapping >= 0
                                && mouldMapping < CGame.MONSTER_MMP_DATA[mmpIndex].length) {
                        CSpriteMgr.GetSpr(CGame.GetMonsterMapSprId(monsSprId)).SetModuleMapping(
                                                             mouldMapping,
                                                             CGame.MONSTER_MMP_DATA[mmpIndex][mouldMapping]);
                }

                if (invisible == 1) // 怪物隐藏 源自编辑器
                {
                        mons.m_invisible = true;
                        mons.StateSwitch(4, mons.m_animStartID
                                                                                        + 3);
                } else // 显示
                {
                        mons.m_invisible = false;

                        if (x == destX && y == destY) {
                               

                                mons.StateSwitch(0, 0);
                               
                        } else {
                                mons.StateSwitch(1, 1);
                                mons.AutoWalking_Start(destX, destY, moveSpeed);
                        }
                }

                if (needAdd) {
                        CActor.s_MonsterList.addElement(mons);
                }

                Utils.debugNetLog(orgId + "怪物数据 Id="
                                             + monsterId
                                             + " X="
                                             + x
                                             + " y="
                                             + y
                                             + " Name="
                                             + name);
        }
}

/*
 * 更新怪物的信息
 */
void OnRecv_GetMonsterUpdateData() {
        // ------------------------------------
        // MonsterId int
        // ushort StartX
        // ushort StartY
        // ushort StopX
        // ushort StopY
        // short MoveSpeed
        // {
        // byte Invisible :  1
        // byte HpPct     :  7
        // }
        // ------------------------------------
        int id = bufReadInt();
        int x = (bufReadUnsignedShort());
        int y = (bufReadUnsignedShort());
        int destX = (bufReadUnsignedShort());
        int destY = (bufReadUnsignedShort());
        short moveSpeed = bufReadShort();

        int attr = bufReadUnsignedByte();

        BeginGetBit();
        int invisible = GetBit(attr, 1);
        int hpPct = GetBit(attr, 7);

        boolean needAdd = false;
        CActor actor = CActor.GetMonsterById(id);

        // 找不到actor的时候去找一下缓存
        if (actor == null) {
                if (actor == null) {
                        actor = CheckUpdateCacheActor(id, true);
                        if (actor != null) {
                                needAdd = true;
                        }
                }
        }

        if (actor != null && actor.IsMonster()) {
                CMonster mon = (CMonster) actor;

                mon.m_MaxHp = 100;
                mon.m_HpPct = (byte) hpPct;
                mon.m_pX = x;
                mon.m_pY = y;

                if (invisible == 1) {
                        mon.StateSwitch(6, 3);
                } else {
                        mon.m_invisible = false;

                        if (x == destX && y == destY) {
                                mon.StateSwitch(0, 0);
                                mon.AutoWalking_Stop();
                        } else {
                                mon.StateSwitch(1, 1);
                                mon.AutoWalking_Start(destX, destY, moveSpeed);
                        }
                }

                if (needAdd) {
                        CActor.s_MonsterList.addElement(mon);
                }
                Utils.debugNetLog("monster update data id"
                                             + id
                                             + " X="
                                             + x
                                             + " Y="
                                             + y
                                             + " Name="
                                             + mon.m_Name);
        } else {
                Utils
                                .debugNetLog("receive updating data of monster ,but here has no data id"
                                                             + id);
        }
}

/*
 * 使用ParseNpcIn解析NPC数据
 */
void CMD_SC_NPC_UPDATE_DATA() {
        ParseNpcIn();
}

/*
 * 更新雕像上的文字
 */
void CMD_SC_UPDATE_STATUE_TITLE() {
        int id = bufReadInt();
        CNpc npc = CActor.GetNpcById(id);
        if (npc != null && npc.m_Statue != null) {
                byte len = bufReadByte();
                npc.m_Statue.m_Title = bufReadString(0, len);
                npc.m_Statue.m_TitleFColor = bufReadInt();
                npc.m_Statue.m_TitleBColor = bufReadInt();
        }
}

/*
 * 客户端向服务器请求单位的完整数据
 */
void RequestUnitFullData(int id) {
        bufSendHead(8, (short) 2150);
        bufSendConcat(id);
        sendBuffer();
}

void RequestUnitUpdateData(int id) {
        bufSendHead(8, (short) 2151);
        bufSendConcat(id);
        sendBuffer();
}

/*
 * 收到对方攻击别人的协议
 */
void OnRecv_Attack() {
        // -------------------
        // Id
        // TargetId
        // Anim
        // [X,Y]
        // -------------------

        int X = 0, Y = 0;
        int id = bufReadInt();
        int targetId = bufReadInt();
        int anim = bufReadUnsignedShort();

        if (m_curCmdLen == 18) {
                // 服务器跳转到x，y点后才可以执行攻击的时候有坐标
                X = bufReadUnsignedShort();
                Y = bufReadUnsignedShort();
        }

        CActor actor = CGame.GetActorByCharID(id);

        if (actor != null && !actor.isDead()) {
                actor.AutoWalking_Skip(); // 停止移动

                if (X != 0 || Y != 0) // 攻击的时候移动
                {
                        if (!actor.m_IsHost) {
                                // 非主角才执行位置回归
                                actor.m_pX = X;
                                actor.m_pY = Y;
                        }

                        // 检查主角移动到的位置是否在阻挡区域内
                        if (actor.m_IsHost && CActor.CheckPhysical(X, Y)) {
                                Utils.debugLoading("attacking move to physical place"
                                                             + X
                                                             + " "
                                                             + Y);
                        }
                }

                // 得到攻击对象
                CActor actTarget = CGame.GetActorByCharID(targetId);

                if (actTarget != null) {
                        actor.TurnToTarget(actTarget.m_pX, actTarget.m_pY);

                        // / @攻击对象是主角
                        if (actTarget.m_IsHost) {
                                if (actor.IsPlayer()) {
                                        CMainMenu
                                                        .AddMustShowPlayer((CPlayer) actor);
                                }

                                /** 进入自动攻击状态 */
                                if (CPlayer.CheckTargetIsEnemy(actor)
                                                && CGame.s_autoAttack
                                                && CGame.s_MainChar.m_State == 0) {
                                        CPlayer.s_SelActor = actor;
                                        CGame.s_MainChar.AttTarget(CSkill
                                                        .GetAutoSkill());
                                }
                        }
                }

                if (actor.IsPlayer() && !actor.m_IsHost)// 攻击者是其他玩家
                {
                        ((CPlayer) actor).StateSwitch(
                                                     4,
                                                     ((CPlayer) actor)
                                                                    .GetWeaponAnimID(anim));
                } else if (actor.IsMonster()) {
                        actor.m_State = 2;
                        actor.SetAnimNoOffSet(anim);
                }

                Utils.debugNetLog("attack id"
                                             + id
                                             + " Target="
                                             + targetId
                                             + " Anim="
                                             + anim
                                             + " Name="
                                             + actor.m_Name);

        }
}

/*
 * 死亡
 */
void OnRecv_Dead() {
        // ------------------
        // Id
        // ------------------
        int id = bufReadInt();
        CActor actor = CGame.GetActorByCharID(id);
        if (actor != null) {
                actor.MsgExcuteDie();
                Utils.debugNetLog("dead id" + id + " Name="
                                             + actor.m_Name);
        }
}

/*
 * 重生
 */
void OnRecv_Reborn() {
        // ---------------------
        // Id
        // X
        // Y
        // ---------------------

        int id = bufReadInt();
        int x = bufReadUnsignedShort();
        int y = bufReadUnsignedShort();

        CActor actor = CGame.GetActorByCharID(id);

        if (actor != null) {
                actor.m_pX = x;
                actor.m_pY = y;

                if (actor.m_IsHost == false) {
                        actor.m_HpPct = (byte) bufReadUnsignedByte();

                        // 怪物重生 或者 人物重生
                        if (actor.IsMonster()) {
                                actor.StateSwitch(0, 0);
                                actor.InitDisplayEffect();

                                actor.m_invisible = false;
                        } else if (actor.IsPlayer()) {
                                ((CPlayer) actor).StateSwitch(0);
                        }

                        Utils.debugNetLog("reborn Id=" + id + " Name="
                                                     + actor.m_Name);
                } else// 玩家重生
                {
                        CGame.endWait();

                        CGame.s_MainChar.AutoWalking_Stop();

                        int maxHp = bufReadInt();
                        int angry = bufReadInt();
                        int maxMp = bufReadUnsignedShort();
                        int power = bufReadUnsignedShort();

                        CGame.s_MainChar.SetHP(maxHp);
                        CGame.s_MainChar.m_Properties[14] = angry;
                        CGame.s_MainChar.SetMP(maxMp);
                        CGame.s_MainChar.m_Properties[15] = power;

                        CGame.s_MainChar.StateSwitch(0);

                        CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();

                        Utils.debugLoading("self reborn   HP="
                                                     + maxHp
                                                     + " x="
                                                     + x
                                                     + " Y="
                                                     + y);
                        // 服务器重生位置如果不对，需要客户端显示警告信息
                        if (CActor.CheckPhysical(x, y)) {
                                Utils.debugLoading("self reborn in physical place");
                        }

                        CPlayer.SetAssServerPos();
                }
        }
}

/*
 * 进入场景
 */
void OnRecv_EntryScene() {
        // ------------------
        // ZoneId int
        // X ushort
        // Y ushort
        // ------------------
        int zoneId      = bufReadInt();
        int x           = bufReadUnsignedShort();
        int y           = bufReadUnsignedShort();

        CActor ply = CGame.s_MainChar;
        ply.AutoWalking_Stop();
        ply.m_ZoneId = zoneId;
        ply.m_pX = x;
        ply.m_pY = y;

        // 切换到另外一张地图了
        CGame.s_ZoneId = zoneId;
        GameServer.s_EnterOk = true;

        // ASS服务器的位置更新掉
        CPlayer.SetAssServerPos();
        CGame.updateCrossMapRouting();

        boolean firstEnter = !GameServer.s_CharEntered && zoneId!=0;
        if ( firstEnter ) {
                // 首次进入地图
                sendOpenScriptDialog(10000);
        }        
        GameServer.s_CharEntered = true;

        Utils.debugNetLog("enter map ZoneId=" + zoneId + " X="
                                     + x + " Y=" + y);
        
}

/*
 * 脚本调用 别的玩家邀请加入的时候用到这个
 */
void OnRecv_ScriptInvite() {
        if (CGame.isShowingWait()) {
                CGame.endWait();
        }
        byte type = bufReadByte();
        CGame.m_ScriptInviteSendPlayerId = bufReadInt();
        int callbackId = bufReadInt();
        String title = bufReadString();
        String description = bufReadString();
        int menuNum = bufReadUnsignedByte();
        byte label[] = new byte[menuNum];
        String descp[] = new String[menuNum];
        int stringId[] = new int[menuNum];
        for (int ii = 0; ii < menuNum; ii++) {
                descp[ii] = bufReadString();
                stringId[ii] = bufReadShort();
                label[ii] = bufReadByte();
        }

        for (int ii = 0; ii < descp.length; ii++) {
                if (label[ii] != 0) {
                        descp[ii] = CGame.getString((stringId[ii]));
                }
        }
        CGame.m_ScriptInviteArgs = null;
        byte argNum = bufReadByte();
        if (argNum > 0) {
                CGame.m_ScriptInviteArgs = new int[argNum];
                for (int ii = 0; ii < argNum; ii++) {
                        CGame.m_ScriptInviteArgs[ii] = bufReadInt();
                }
        }
        long desPlayerId = bufReadUint();
        CItem item = null;
        if (bufReadByte() > 0) {
                CRWBuffer buf = new CRWBuffer(m_cmdToParse, m_cmdToParseOff);
                item = CItem.InitOneItem(buf);
                m_cmdToParseOff += buf.getSize();
        }
        CGame.enterPopMenuWithScript(callbackId, title, description, descp,
                                     stringId, label, desPlayerId, item, type);
}

void OnRecv_ScriptDialog() {
        if (CGame.isShowingWait()) {
                CGame.endWait();
        }
        CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();

        int callbackId = bufReadInt();
        CGame.s_TitleName = bufReadString();
        int type = bufReadByte();
        int pagenum = bufReadByte();
        CGame.s_backDialogDefineId = bufReadShort();
        if (type == 2) {
                // 翻页菜单
                CGame.s_pageShowMenuNum = pagenum == 0 ? 6 : pagenum;
                CGame.s_currentMenuShowIndex = 0;
        }
        CGame.m_descp_infor = bufReadString();
        int menuNum = bufReadUnsignedByte();

        CGame.initMenu(menuNum + 1);
        String desp;
        if (menuNum != 0) {
                for (int ii = 0; ii < menuNum; ii++) {
                        CGame.addMenuItem(bufReadString(),
                                                     20009,
                                                     bufReadInt(), ii);
                }
        }
        desp = CGame.getString(0, 5);
        CGame.addMenuItem(
                                     CGame.s_backDialogDefineId != 0 ? CGame
                                                    .getString(0, 43)
                                                    : desp,
                                     20009, 0,
                                     menuNum);

        short argNum = bufReadShort();
        if (argNum > 0) {
                CGame.MenuArgs = new int[argNum];
                for (int ii = 0; ii < argNum; ii++) {
                        CGame.MenuArgs[ii] = bufReadInt();
                }
                if (type == 100) {
                        CGame.MenuArgs[argNum - 1] = 7;
                }

        } else {
                CGame.MenuArgs = null;
        }
        CGame.m_ScriptDialogCallbackId = callbackId;
        CGame.m_dialog_name = CGame.s_TitleName;
        switch (type) {
        case 0:
        case 100:
        default: {
                CGame.PushSubState(1);
        }
                break;

        case 1: {
                CGame.SetSubState(73);
        }
                break;
        case 2: {
                CGame.SetSubState(74);
        }
                break;
        }
        Utils.debugNetLog("receive script dialog call back id"
                                     + callbackId);
}

public void SendScriptDialogCallback(int callbackId, int id) {
        int argNum = CGame.MenuArgs != null && CGame.MenuArgs.length > 0 ? CGame.MenuArgs.length
                        : 0;
        bufSendHead(14 + argNum * 4, (short) 2250);
        bufSendConcat(callbackId);
        bufSendConcat(id);
        bufSendConcat((short) argNum);
        for (int ii = 0; ii < argNum; ii++) {
                bufSendConcat(CGame.MenuArgs[ii]);
        }
        sendBuffer();
}

public void SendScriptInviteCallback(int desId, int callbackId, int id,
                int menusid[]) {
        int len = 0;
        if (menusid != null) {
                len = menusid.length;
        }
        bufSendHead(17 + 4 * len, (short) 3003);
        bufSendConcat(desId);
        bufSendConcat(callbackId);
        bufSendConcat(id);
        bufSendConcat((byte) len);
        for (int ii = 0; ii < len; ii++) {
                bufSendConcat(menusid[ii]);
        }
        sendBuffer();
}

private void CMD_SC_OPEN_SYSTEM_NOTICE() {
        CGame.endWait();
        CGame.s_currentSysNoticeId = bufReadUnsignedShort();
        CGame.m_ScriptDialogCallbackId = bufReadInt();
        CGame.m_dialog_name = bufReadString8();
        CGame.m_descp_infor = bufReadString8();
        CGame.s_defaultOptionNum = bufReadByte();
        if (CGame.s_defaultOptionNum == 0) {
                CGame.s_defaultOptionNum = 6;
        }
        int menuNum = bufReadUnsignedByte();
        CGame.s_currentMenuId = 0;
        CGame.s_currentMenuShowIndex = 0;
        CGame.s_systemNoticeIndex = 0;
        CGame.s_menuLabels = new String[menuNum];
        for (int ii = 0; ii < menuNum; ii++) {
                CGame.s_menuLabels[ii] = bufReadString8();
        }
        CGame.SetSubState(77);
}

private void CMD_SC_SYSTEM_NOTICE_DATA() {
        CGame.endWait();
        CGame.s_systemNoticeIndex = bufReadByte();
        int menuNum = bufReadUnsignedByte();
        CGame.initMenu(menuNum + 1);
        CGame.s_currentMenuId = 0;
        CGame.s_currentMenuShowIndex = 0;
        if (menuNum != 0) {
                for (int ii = 0; ii < menuNum; ii++) {
                        CGame.addMenuItem(bufReadString(),
                                                     20009,
                                                     bufReadInt(), ii);
                }
        }
        CGame.addMenuItem(CGame.getString(0, 5),
                                     20009, 0, menuNum);
}

private byte readByte(byte[] data, int off) {
        return data[off];
}

private int readUnsignedByte(byte[] data, int off) {
        int data1 = readByte(data, off);
        if (data1 < 0) {
                data1--;
                data1 = 0 - (data1 ^ 0xff);
        }
        return data1;
}

public short readShort(byte[] buf, int base) {
        return readShortLE(buf, base);

}

public short readShortLE(byte[] buf, int base) {
        short s = (short) ((buf[base] & 0xFF) | ((buf[base + 1] & 0xFF) << 8));
        return s;
}

public short readShortBE(byte[] buf, int base) {
        short s = (short) (((buf[base] & 0xFF) << 8) | (buf[base + 1] & 0xFF));
        return s;
}

public int readInt(byte[] buf, int base) {
        return readIntLE(buf, base);
}

public int readIntLE(byte[] buf, int base) {
        return buf[base] & 0xFF | ((buf[base + 1] & 0xFF) << 8)
                        | ((buf[base + 2] & 0xFF) << 16)
                        | ((buf[base + 3] & 0xFF) << 24);
}

public int readIntBE(byte[] buf, int base) {
        return ((buf[base] & 0xFF) << 24) | ((buf[base + 1] & 0xFF) << 16)
                        | ((buf[base + 2] & 0xFF) << 8) | (buf[base + 3] & 0xFF);
}

private byte bufReadByte() {
        byte data = m_cmdToParse[m_cmdToParseOff];
        m_cmdToParseOff++;
        return data;
}

private short bufReadShort() {
        return bufReadShortLE();
}

private int bufReadUnsignedByte() {
        int data = bufReadByte();
        if (data < 0) {
                data--;
                data = 0 - (data ^ 0xFF);
        }
        return data;
}



    /**
     * Reads a little-endian 16-bit value as unsigned. E.g. bytes FE FF give short -2; -3 ^ 0xffff
     * negated is 65534, the same as masking with 0xFFFF.
     */
    private int bufReadUnsignedShort() {
        int i = bufReadShortLE();
        if (i < 0) {
            i--;
            i = 0 - (i ^ 0xffff);
        }
        return i;
    }


    private short bufReadShortLE() {
        short i = (short) (((m_cmdToParse[m_cmdToParseOff] & 0xFF)) | ((m_cmdToParse[m_cmdToParseOff + 1] & 0xFF) << 8));
        m_cmdToParseOff += 2;
        return i;

    }

    /**
     * Big-endian counterpart, the byte order bufSendCmd writes.
     */
    private short bufReadShortBE() {
        short i = (short) (((m_cmdToParse[m_cmdToParseOff] & 0xFF) << 8) | (m_cmdToParse[m_cmdToParseOff + 1] & 0xFF));
        m_cmdToParseOff += 2;
        return i;
    }


    private int bufReadInt() {
        return bufReadIntLE();
    }

    /**
     * The low 32-bit word comes first, so the whole 64-bit value is little-endian.
     */
    private long bufReadLong() {
        long low32 = bufReadUint();
        long high32 = bufReadUint();
        return (low32 & 0xFFFFFFFFL) | ((high32 & 0xFFFFFFFFL) << 32);
    }

    private long bufReadUint() {
        long i = (m_cmdToParse[m_cmdToParseOff] & 0xFFL) | ((m_cmdToParse[m_cmdToParseOff + 1] & 0xFFL) << 8) | ((m_cmdToParse[m_cmdToParseOff + 2] & 0xFFL) << 16) | ((m_cmdToParse[m_cmdToParseOff + 3] & 0xFFL) << 24);
        m_cmdToParseOff = m_cmdToParseOff + 4;
        return i;
    }

    private int bufReadIntLE() {
        int i = ((m_cmdToParse[m_cmdToParseOff] & 0xFF)) | ((m_cmdToParse[m_cmdToParseOff + 1] & 0xFF) << 8) | ((m_cmdToParse[m_cmdToParseOff + 2] & 0xFF) << 16) | ((m_cmdToParse[m_cmdToParseOff + 3] & 0xFF) << 24);
        m_cmdToParseOff = m_cmdToParseOff + 4;
        return i;
    }

    private int bufReadIntBE() {
        int i = ((m_cmdToParse[m_cmdToParseOff] & 0xFF) << 24) | ((m_cmdToParse[m_cmdToParseOff + 1] & 0xFF) << 16) | ((m_cmdToParse[m_cmdToParseOff + 2] & 0xFF) << 8) | (m_cmdToParse[m_cmdToParseOff + 3] & 0xFF);
        m_cmdToParseOff = m_cmdToParseOff + 4;
        return i;
    }

    private void bufReadByteArray(byte[] x, int off, int len) {
        System.arraycopy(m_cmdToParse, m_cmdToParseOff, x, off, len);
        m_cmdToParseOff = m_cmdToParseOff + len;
    }

    private void bufReadSkip(int len) {
        m_cmdToParseOff = m_cmdToParseOff + len;
    }

    private String bufReadString(int off, int len, String enc) {
        byte[] ab = new byte[len];
        System.arraycopy(m_cmdToParse, m_cmdToParseOff, ab, off, len);
        m_cmdToParseOff += len;
        return Utils.newString(ab, enc);
    }

    /**
     * The length is a 4-byte little-endian prefix. Lengths outside 1..4095 return "" and consume
     * only the prefix, not the payload.
     */
    private String bufReadString() {
        String ret = "";
        int len = bufReadInt();
        if (len >= 1 && len < 1024 * 4) {
            byte[] ab = new byte[len];
            System.arraycopy(m_cmdToParse, m_cmdToParseOff, ab, 0, len);
            m_cmdToParseOff += len;
            ret = Utils.newString(ab, "UTF-8");
        }
        return ret;
    }

    private String bufReadString8() {
        String ret = "";
        int len = bufReadUnsignedByte();
        if (len >= 1 && len < 1024 * 4) {
            byte[] ab = new byte[len];
            System.arraycopy(m_cmdToParse, m_cmdToParseOff, ab, 0, len);
            m_cmdToParseOff += len;
            ret = Utils.newString(ab, "UTF-8");
        }
        return ret;
    }

    /**
     * Unsigned 16-bit prefix with no upper cap; length 0 yields "".
     */
    private String bufReadString16() {
        String ret = "";
        int len = bufReadUnsignedShort();
        if (len >= 1) {
            byte[] ab = new byte[len];
            System.arraycopy(m_cmdToParse, m_cmdToParseOff, ab, 0, len);
            m_cmdToParseOff += len;
            ret = Utils.newString(ab, "UTF-8");
        }
        return ret;
    }

    private String bufReadString(int off, int len) {
        return bufReadString(off, len, "UTF-8");
    }

    /**
     * The field always takes fixed_len bytes and the text stops at the first NUL. E.g. fixed_len 8
     * holding "abc\0..." gives "abc" and moves the cursor by 8.
     */
    private String bufReadFixedLenStr(int off, int fixed_len) {
        int p = m_cmdToParseOff;
        int len = 0;
        for (int i = 0; i < fixed_len && m_cmdToParse[m_cmdToParseOff + i] != '\0'; i++) {
            len++;
        }
        String res = bufReadString(off, len);
        m_cmdToParseOff = p + fixed_len;
        return res;
    }

//SEND OPERATORS

    //桟指针自增1
    void bufSendConcat(byte b) {
        m_sendBuffer[m_sendBufferPos++] = b;
    }

    void bufSendConcat(short s) {
        m_sendBuffer[m_sendBufferPos++] = (byte) (s & 0xFF);
        m_sendBuffer[m_sendBufferPos++] = (byte) ((s >> 8) & 0xFF);
    }

    void bufSendUShort(int s) {
        m_sendBuffer[m_sendBufferPos++] = (byte) (s & 0xFF);
        m_sendBuffer[m_sendBufferPos++] = (byte) ((s >> 8) & 0xFF);
    }

    //命令
    void bufSendCmd(short s) {
        // High byte first, unlike the other writers here, which are little-endian.
        m_sendBuffer[m_sendBufferPos++] = (byte) ((s >> 8) & 0xFF);
        m_sendBuffer[m_sendBufferPos++] = (byte) (s & 0xFF);
    }

    void bufSendConcat(int i) {
        m_sendBuffer[m_sendBufferPos++] = (byte) (i & 0xFF);
        m_sendBuffer[m_sendBufferPos++] = (byte) ((i >>> 8) & 0xFF);
        m_sendBuffer[m_sendBufferPos++] = (byte) ((i >>> 16) & 0xFF);
        m_sendBuffer[m_sendBufferPos++] = (byte) ((i >>> 24) & 0xFF);
    }

    void bufSendConcat(long l) {
        m_sendBuffer[m_sendBufferPos++] = (byte) (l & 0xFF);
        m_sendBuffer[m_sendBufferPos++] = (byte) ((l >>> 8) & 0xFF);
        m_sendBuffer[m_sendBufferPos++] = (byte) ((l >>> 16) & 0xFF);
        m_sendBuffer[m_sendBufferPos++] = (byte) ((l >>> 24) & 0xFF);
        m_sendBuffer[m_sendBufferPos++] = (byte) ((l >>> 32) & 0xFF);
        m_sendBuffer[m_sendBufferPos++] = (byte) ((l >>> 40) & 0xFF);
        m_sendBuffer[m_sendBufferPos++] = (byte) ((l >>> 48) & 0xFF);
        m_sendBuffer[m_sendBufferPos++] = (byte) ((l >>> 56) & 0xFF);
    }

    /**
     * Writes exactly count bytes: extra source bytes are dropped and a short source is
     * zero-padded. E.g. 3 bytes with count 5 give the 3 bytes plus 2 zeros.
     */
    void bufSendConcat(byte[] b, int count) {
        int i;
        for (i = 0; i < count && i < b.length; ++i) {
            m_sendBuffer[m_sendBufferPos + i] = b[i];
        }
        if (i < count) {
            do {
                m_sendBuffer[m_sendBufferPos + i] = 0;
            } while (++i < count);
        }
        m_sendBufferPos += count;
    }


    void bufSendConcat(byte[] b) {
        // Null writes nothing and leaves the position unchanged.
        if (b != null) {
            for (int i = 0; i < b.length; ++i) {
                m_sendBuffer[m_sendBufferPos + i] = b[i];
            }
            m_sendBufferPos += b.length;
        }
    }

    void bufSendString(String s, int len) {
        bufSendString(getCSBytes(s), len);
    }

    /**
     * Pads with zeros up to len. A longer array is written whole, so the field then runs past len.
     */
    void bufSendString(byte[] b, int len) {
        bufSendConcat(b);
        for (int i = 0; i < len - b.length; ++i) {
            bufSendConcat((byte) 0);
        }
    }

    void bufSendString8(String s) {
        byte[] b = getCSBytes(s);
        if (b == null) {
            bufSendConcat(0);
        } else {
            // One-byte prefix; arrays longer than 255 bytes keep only the low 8 bits of their
            // length.
            bufSendConcat((byte) b.length);
            bufSendConcat(b);
        }
    }

    void bufSendString16(String s) {
        byte[] b = getCSBytes(s);
        if (b == null) {
            bufSendConcat(0);
        } else {
            // Two-byte little-endian prefix; the length is cut to 16 bits.
            bufSendConcat((short) b.length);
            bufSendConcat(b);
        }
    }

    private byte[] getCSBytes(String str) {
        return Utils.getByte(str, "UTF-8");
    }

    private void bufSendConcat(int[] ia) {
        for (int i = 0; i < ia.length; i++)
            bufSendConcat(ia[i]);
    }

    private void bufSendConcat(short[] sa) {
        for (int i = 0; i < sa.length; i++)
            bufSendConcat(sa[i]);
    }

    /**
     * skipfrom is an absolute position. Nothing is written when the buffer is already at or past
     * it.
     */
    private void bufSendFill(int skipfrom, byte val) {
        while (m_sendBufferPos < skipfrom) {
            m_sendBuffer[m_sendBufferPos++] = val;
        }
    }

    private void bufSendFill(int skipfrom) {
        bufSendFill(skipfrom, (byte) 0);
    }

    /**
     * 发送命令头：写入长度字段与命令类型
     */
    private void bufSendHead(int skip_length, short cmd) {
        // In this mode the frame starts with a 13-byte prefix. Bytes 0..8 are set here, 9..12 are
        // not written, and the length and command follow at 13.
        if ((CGame.NET_CONFIG_USE_SPPEDCMWAP)) {
            m_sendBufferPos = 13;
            Utils.setInt(m_sendBuffer, 0, 1051311605);
            m_sendBuffer[4] = 0x01;
            m_sendBuffer[5] = 0x06;
            // Commands below 300 get 0x01 in byte 6, the rest get 0x02.
            if (cmd < 300) {
                m_sendBuffer[6] = 0x01;
            } else {
                m_sendBuffer[6] = 0x02;
            }
            m_sendBuffer[7] = (byte) 0xFF;
            m_sendBuffer[8] = (byte) 0xFF;
        } else {
            m_sendBufferPos = 0;
        }
        // The length is written first as a placeholder; bufSendHead(short) writes 0. Both fields
        // are little-endian.
        bufSendConcat((short) skip_length);
        bufSendConcat(cmd);
    }

    private void bufSendHead(short cmd) {
        bufSendHead(0, cmd);
    }

    private short bufSendGetSize() {
        return m_sendBufferPos;
    }

    boolean IsInGameServer() {
        return !Char.CharIsNull;
    }

    // 依次解析所有待处理的包；解析出错时返回 true
    private boolean parseData() {
        // Handles queued packets one by one. Returns false when none remain and true on the first
        // packet that throws.
        do {
            if (CGame.NET_CONFIG_USE_HTTP) {
            } else {
                if (m_netConn == null) {
                    return false;
                }
                m_cmdToParse = m_netConn.GetNextPacket();
                if (m_cmdToParse == null) {
                    return false;
                }
            }
            m_cmdToParseOff = 0;
            m_curCmdLen = (short) GameNet.getCommandLength(m_cmdToParse);
            m_curCmdType = (short) GameNet.getCommandType(m_cmdToParse);
            // Skips the 4-byte header (length and type) read just above.
            m_cmdToParseOff += 4;
            boolean b = false;
            try {
                b = false;
                if (b == false) {
                    b = parseData1();
                }
                if (b == false) {
                    b = parseData2();
                }
                // Neither parser took the command; it is logged and the loop goes on.
                if(b==false){
                    Utils.debugNetException("ill-cmd: "+m_curCmdType);
                }
                m_cmdToParse = null;
                b = false;
            } catch (Exception e) {
                b = true;
                Utils.debugNetLog("ParseData error!" + m_curCmdType);
                e.printStackTrace();
                Utils.DBG_AddInfo("PasDatErr!" + m_curCmdType + e.toString());
            } finally {
                // The cursor reset runs even after an exception.
                m_cmdToParseOff = 0;
            }
            if (b) {
                return true;
            }
        } while (true);
    }

    /**
     * Bytes 0..3 are the header. They are filled after the body because the length depends on the
     * final position.
     */
    public void sendWapProxyCmd() {
        // Send wap proxy cmd
        m_sendBufferPos = 4;
        if (mIsGameServerConnection) {
            m_sendBuffer[m_sendBufferPos++] = 0x02;
            // The server id goes out big-endian.
            m_sendBuffer[m_sendBufferPos++] = (byte) ((Char.sCurGameServerId >>> 24) & 0xFF);
            m_sendBuffer[m_sendBufferPos++] = (byte) ((Char.sCurGameServerId >>> 16) & 0xFF);
            m_sendBuffer[m_sendBufferPos++] = (byte) ((Char.sCurGameServerId >>> 8) & 0xFF);
            m_sendBuffer[m_sendBufferPos++] = (byte) (Char.sCurGameServerId & 0xFF);
        } else {
            m_sendBuffer[m_sendBufferPos++] = 0x01;
            m_sendBuffer[m_sendBufferPos++] = 0;
            m_sendBuffer[m_sendBufferPos++] = 0;
            m_sendBuffer[m_sendBufferPos++] = 0;
            m_sendBuffer[m_sendBufferPos++] = 0;
        }
        m_sendBuffer[2] = 0x27;
        m_sendBuffer[3] = 0x11;
        // Total frame length, header included, written big-endian. It is always 9 here.
        m_sendBuffer[0] = (byte) ((m_sendBufferPos >> 8) & 0xFF);
        m_sendBuffer[1] = (byte) (m_sendBufferPos & 0xFF);
        sendBuffer(m_sendBuffer, m_sendBufferPos);
    }

/**
 * Turns one received server command into client state and UI changes. Each handler reads its
 * payload fields from m_cmdToParse in a fixed order, so the reads must stay in the order the
 * fields arrive.
 */
	
	/**
	 * Handles the command stored in m_curCmdType. Returns false only for types not listed here.
	 * Every listed case returns true, including cases that break out on an unexpected response
	 * code.
	 */
	private boolean parseData2()
	{
		switch(m_curCmdType)
		{
			case 5:
			{
				// Also kept in m_curCmdResp, as the later response-code cases do.
				m_curCmdResp = bufReadByte();
				CGame.s_CheckVer = m_curCmdResp;
			}
			return true;
			case 265:
			{
				// Types 9 and 18 open the popup with final argument 0, type 20 opens it with 44,
				// and any other type only shows a message box, and only when s_ForceUpdate is set.
				byte type = bufReadByte();
				String msg = bufReadString8();
				// The second string is read and discarded so the reads stay in field order.
				bufReadString8();
				if (type != 9 && type != 18)
				{
					if (type == 20)
					{
						CGame.enterPopMenu(28, CGame.getNString(1273), msg, 44);
					}
					else if (CGame.s_ForceUpdate)
					{
						CGame.showMessageBox(CGame.getNString(1272));
					}
				}
				else
				{
					CGame.enterPopMenu(28, CGame.getNString(1273), msg, 0);
				}
				CGame.endWait();
			}
			return true;
			case 529:
				CMD_SC_INMAPCOUNTDOWN();
				return true;
			case 534:
				CMD_SC_SEND_BASE_CONFIG();
				return true;
			case 620:
				CMD_SC_UPDATA_LVUP();
				return true;
			case 641:
				CGame.updateSysMsg(CGame.getNString(803), true);
				CGame.s_refreshFlag = 3;
				return true;
			case 642:
				CMD_SC_HIDE_SHOW_NPC();
				return true;
			case 647:
				// Java evaluates arguments left to right, so the int is read before the byte.
				// Swapping the arguments would change the read order.
				CMD_SC_AUTO_FIGHT(bufReadInt(), bufReadByte());
				return true;
			case 648:
				CMD_SC_MISS_GUILD();
				return true;
			case 649:
				CMD_SC_SHOW_HEAD_STRING();
				return true;
			case 650:
				CMD_SC_BROADCAST_PROPERTY_UPDATE();
				return true;
			case 651:
				CGame.s_MainChar.StopGather(true);
				return true;
			case 652:
				CMD_SC_NOTIFY_GATHER_ITEM_POS();
				return true;
			case 655:
				// The three timers follow only when this byte is non-zero. A zero byte leaves the
				// previous timer values in place.
				CGame.show_business_time = bufReadByte();
				if (CGame.show_business_time != 0)
				{
					// Values are multiplied by 1000, so 30 becomes 30000. Results stay within int
					// range only for inputs up to 2147483.
					CGame.cur_used_time = bufReadInt() * 1000;
					CGame.refresh_time_left = bufReadInt() * 1000;
					CGame.valid_time = bufReadInt() * 1000;
					return true;
				}
				break;
			case 656:
			{
				int targetMap = bufReadInt();
				byte targetNation = bufReadByte();
				int npcDefId = bufReadInt();
				// A non-zero NPC id routes to that NPC's position, and no coordinates follow it.
				// When the NPC is not found, nothing happens. An id of 0 means two shorts with the
				// target x and y follow.
				if (npcDefId != 0)
				{
					CActor actor = CActor.GetNPCByDefineId(npcDefId);
					if (actor != null)
					{
						CGame.m_Destination = actor.m_Name;
						Mission.CheckActivePathFind(targetMap, targetNation, actor.m_pX, actor.m_pY, 1);
					}
				}
				else
				{
					Mission.CheckActivePathFind(targetMap, targetNation, bufReadShort(), bufReadShort(), 0);
				}
			}
			return true;
			case 657:
				CMD_SC_ADD_QUICK_ROUTING_INFO();
				return true;
			case 771:
				CMD_SC_APPLY_ADD_FRIEND();
				return true;
			case 777:
				CMD_CS_BLACK_MSG();
				return true;
			case 778:
				CMD_SC_REFUSE_FRIEND();
				return true;
			case 835:
				CMD_SC_GUILD_PLACARD();
				return true;
			case 838:
				CMD_SC_GUILD_FAIL();
				return true;
			case 839:
				CMD_SC_GUILD_JOIN();
				return true;
			case 842:
				CMD_SC_GUILD_INFO();
				return true;
			case 845:
				CMD_SC_GUILD_SEARCH();
				return true;
			case 847:
				CMD_SC_GUILD_CHECK();
				return true;
			case 848:
				CGame.updateSysMsg(CGame.getNString(792), true);
				return true;
			case 849:
				CMD_SC_GUILD_APPLY();
				return true;
			case 853:
				CGame.s_MainChar.m_guild = 0;
				CGame.s_MainChar.m_chairman = 0;
				CGame.updateSysMsg(CGame.getNString(807), true);
				CPlayer.ClearGuidMembers();
				CGame.s_refreshFlag = 3;
				return true;
			case 854:
			{
				int CharId 		= bufReadInt();
				byte IsOnline	= bufReadByte();
				// Length prefix for the name. It is stored in m_curLen and passed as the length to
				// bufReadString.
				m_curLen		= bufReadInt();
				String Name 	= bufReadString(0, m_curLen);
				
				// Every guild entry with this CharId is updated, not only the first one.
				for(int i =0; i<CGame.s_GuildList.size(); i++){
					if(((CPlayer)CGame.s_GuildList.elementAt(i)).m_CharId == CharId)
					{
						((CPlayer)CGame.s_GuildList.elementAt(i)).m_IsOnline = IsOnline;
						((CPlayer)CGame.s_GuildList.elementAt(i)).m_Name = Name;
					}
				}
			}
			return true;
			case 882:
				CMD_CS_NPC_BUYFAIL();
				return true;
			case 884:
				bufReadInt();
				return true;
			case 885:
				return true;
			case 901:
				CMD_CS_DEAL_APPLY();
				return true;
			case 905:
				CMD_CS_DEAL_OPEN();
				return true;
			case 907:
				return true;
			case 908:
				CMD_CS_DEAL_FAILD();
				return true;
			case 909:
				CGame.updateSysMsg(CGame.getNString(787), true);
				return true;
			case 910:
				CMD_CS_DEAL_START();
				return true;
			case 912:
				CGame.endWait();
				CPackage.ClearExeItem();
				CPackage.TransEnd(true);
				CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
				CGame.updateSysMsg(CGame.getNString(788), true);
				return true;
			case 913:
				CGame.updateSysMsg(CGame.getNString(782), true);
				return true;
			case 914:
				CGame.updateSysMsg(CGame.getNString(783), true);
				return true;
			case 915:
				CGame.updateSysMsg(CGame.getNString(784) + CGame.getString(284), true);
				return true;
			case 916:
				CGame.updateSysMsg(CGame.getNString(785), true);
				return true;
			case 917:
				CGame.updateSysMsg(CGame.getNString(786), true);
				return true;
			case 930:
			{
				CPackage.ClearExeItem();
				// 0 carries the new gold amount, 127 and 1 show messages, and any other code is
				// consumed without further action.
				m_curCmdResp = bufReadByte();// 1: not enough yuanbao
				if(m_curCmdResp == 0)
				{
					int gold = bufReadInt();
					CPlayer.s_RmbGold = gold;
					return true;
				}
				if(127 == m_curCmdResp)
				{
					CGame.updateSysMsg(CGame.getNString(790));
					return true;
				}
				if(1 == m_curCmdResp)
				{
					// Message 791 is formatted with the currency name.
					CGame.updateSysMsg(Utils.formatString(CGame.getNString(791), COMMON.S_HUOBI), true);
					return true;
				}
			}
			break;
			case 931:
			{
				CGame.endWait();
				CGame.updateSysMsg(CGame.getNString(789), true);
			}
			return true;
			case 932:
			{
				m_curCmdResp = bufReadByte();
				// The raw code is stored even when it is not 0 and no gold amount follows.
				CGame.Rmb_Check_Responce_State = m_curCmdResp;
				if(m_curCmdResp == 0)
				{
					int gold = bufReadInt();
					CPlayer.s_RmbGold = gold;
					return true;
				}
			}
			break;
			case 950:
				CMD_CS_INIT_ITEM();
				return true;
			case 951:
				CMD_SC_ENTER_SHOP();
				return true;
			case 953:
				return true;
			case 954:
				CMD_SC_UPDATE_ONE_ITEM();
				return true;
			case 955:
				CMD_CS_GET_ITEM();
				return true;
			case 958:
				return true;
			case 964:
				return true;
			case 966:
			{
				int itemId = bufReadUnsignedShort();
				String descp = bufReadString();
				CGame.UpdateItemDescp(itemId, descp);
				// The open item panel is refreshed only if the selected item is the one whose
				// description was requested.
				if (CPackage.s_CurSelItem != null && CPackage.s_CurSelItem.m_DefId == itemId
						&& CPackage.s_CheckItemId == itemId)
				{
					CPackage.s_CurSelItem.m_Descp = descp;
					CPackage.InitInfor(false, null, null);
				}
				CGame.endWait();
			}
			return true;
			case 973:
				CGame.updateSysMsg(CGame.getNString(800), true);
				CGame.endWait();
				CGame.s_refreshFlag = 3;
				return true;
			case 974:
				CGame.endWait();
				CGame.updateSysMsg(CGame.getNString(802), true);
				return true;
			case 975:
				CGame.updateSysMsg(CGame.getNString(801), true);
				CGame.endWait();
				return true;
			case 976:
				CMD_SC_DEL_ITEM();
				return true;
			case 977:
				CMD_SC_UPDATE_ITEM();
				return true;
			case 980:
				CMD_SC_FIXOUT_EQUIP();
				return true;
			case 981:
				CMD_SC_UPDATE_GOLD();
				return true;
			case 982:
				CMD_SC_UPDATE_SHOP_GOLD();
				return true;
			case 983:
				CMD_SC_UPDATE_ITEM_EXPAND();
				return true;
			case 985:
				CMD_SC_REPAIR_GOLD(bufReadByte(), bufReadInt());
				return true;
			case 986:
				CMD_SC_LEARNSKILL_ICON(bufReadByte());
				return true;
			case 987:
				CMD_SC_KILLMONSTER_GET_EQUIP(bufReadUnsignedShort(), 
											 bufReadUnsignedByte());
				return true;
			case 988:
				CMD_SC_UPDATE_SHOP_ITEM_NUM();
				return true;
			case 989:
				CMD_CS_WUXING_QIANGHUA(true);
				return true;
			case 1000:
				CMD_SC_GUILD_INIT();
				return true;
			case 1001:
				CMD_SC_GUILD_MEMBERINIT();
				return true;
			case 1004:
				CMD_CS_CHECK_INFO();
				return true;
			case 1009:
				CMD_CS_CHAR_PROINFO();
				return true;
			case 1012:
				CMD_CS_RIGITEM_ALLAY();
				return true;
			case 1013:
				bufReadInt();
				bufReadInt();
				bufReadInt();
				return true;
			case 1015:
			case 2111:
				// Both command types share one handler, and the flag is true only for 2111.
				CMD_SC_CHAR_HPMP((m_curCmdType == 2111));
				return true;
			case 1016:
				return true;
			case 1018:
				CMD_SC_CHAR_CRIME();
				return true;
			case 1019:
				CMD_SC_CHAR_PK_STATE_BOARDCAST();
				return true;
			case 1020:
				CMD_SC_CHAR_PK_STATE();
				return true;
			case 1051:
				CMD_SC_INVITE_GUILD();
				return true;
			case 1053:
				CMD_CS_INVITE_GUILD();
				return true;
			case 1072:
				CGame.updateSysMsg(CGame.getNString(1495));
				CGame.s_refreshFlag = 3;
				return true;
			case 1092:
				CMD_SC_TEAMMEMBER_HPMP();
				return true;
			case 1100:
				CMD_SC_CHANGE_NAME();
				return true;
			case 1102:
				CMD_SC_KILL_CHAR();
				return true;
			case 1103:
				CMD_SC_KILL();
				return true;
			case 1104:
				CMD_SC_FIXSUCCEED();
				return true;
			case 1106:
				CMD_SC_USEADDATTRIBUTE();
				return true;
			case 1107:
				CMD_SC_TIMES_EXP();
				return true;
			case 1108:
				m_curCmdResp = bufReadByte();
				if(m_curCmdResp == 0)
				{
					return true;
				}
				break;
			case 1109:
				CMD_SC_GETWISH();
				return true;
			case 1110:
				m_curCmdResp = bufReadByte();
				if(m_curCmdResp == 0)
				{
					CGame.updateSysMsg(CGame.getNString(797), true);
					return true;
				}
				break;
			case 1112:
				CMD_SC_EXAMINE_CHAR_POS();
				return true;
			case 1113:
				CMD_SC_GETSTONE();
				return true;
			case 1114:
				CMD_SC_TEAMMUSTER_INVITE(); 
				return true; 
			case 1115:
				CMD_SC_TEAMMUSTER_SUCCEED(); 
				return true; 
			case 1118:
				CMD_SC_MOVETOTEAMMATE_POS();
				return true;
			case 1124:
			{
				m_curCmdResp = bufReadByte();
				if (m_curCmdResp == 0)
				{
					CGame.endWait();
					CGame.updateSysMsg(CGame.getNString(798), true);
				} else {
					CGame.updateSysMsg(CGame.getNString(799), true);
				}
			}
			return true;
			case 1126:
				if(Mission.before_state == 6){
					Mission.changeState(Mission.before_state);
				} else {
					Mission.changeState(0);
				}
				CGame.updateSysMsg(CGame.getNString(804), true);
				CGame.s_refreshFlag = 3;
				return true;
			case 1127:
				CGame.endWait();
				CGame.updateSysMsg(CGame.getNString(805));
				return true;
			case 1128:
				CMD_SC_MAX_USE();
				return true;
			case 1129:
				CMD_SC_RUSH_PRICE();
				return true;
			case 1202:
				CMD_SC_RMBITEM_ASKFOR_APPLY(); 
				return true; 
			case 1220:
				CMD_SC_CHAR_SKILL_UPDATED();
				return true;
			case 1221:
			{
				CGame.endWait();
				
				// The skill is parsed straight from the remaining payload through a separate
				// CRWBuffer, so m_cmdToParseOff is not advanced. This works only because nothing
				// is read after it.
				CSkill skill = CSkill.InitOneSkill(
						new CRWBuffer(m_cmdToParse, m_cmdToParseOff), null, false);
				
				// The skill list entry is rebuilt only while the skill list UI (sub-state 56, UI
				// type 0) is showing. Otherwise nothing is refreshed.
				if(CGame.GetCurSubState() == 56 && CTextList.s_UiType == 0 && CTextList.s_List != null)
				{
					for(int i=0; i<CTextList.s_List.size(); i++)
					{
						CTextList.CList tempList = (CTextList.CList)CTextList.s_List.elementAt(i);
						if(skill.m_Id == CSkill.GetSkill(tempList.m_EventId).m_Id){
							// The entry is removed and the new one inserted at the same index, so
							// the list keeps its length and order.
							CTextList.s_List.removeElementAt(i);
							CTextList.CList menu = new CTextList.CList();                 
							menu.m_Content = new String[]{ 
									"" + (int)skill.m_Icon,
									"" + (int)skill.m_Lv, 
									"" + skill.m_Name};
							menu.m_EventId = skill.m_Id;
							menu.m_Descp = skill.m_Descp;
							CTextList.s_List.insertElementAt(menu, i);
						}
					}
					return true; 
				}
			}
			break;
			case 1224:
				CMD_SC_CHAR_SHORTCUT_UPDATED();
				return true;
			case 1225:
			{
				int charId = bufReadInt();
				// The damage is read as an unsigned 32-bit value into a long, so values above the
				// int maximum stay positive.
				long damage = bufReadUint();
				CActor actor = CGame.GetActorByCharID(charId);
				// Unknown or already dead actors ignore the damage.
				if (actor == null)
				{
					return true;
				}
				if (actor.isDead())
				{
					return true;
				}
				CActor.Hurt_GetDamage(damage);
				actor.Hurt_GetHurt(damage);
				if (actor.IsMonster())
				{
					((CMonster) actor).SetHurtEffect();
				}
				// The shake time is set only on other actors, never on the main character.
				if (actor != CGame.s_MainChar)
				{
					actor.m_hurtShakingTime = 500;
					return true;
				}
			}
			break;
			case 1227:
			{
				int skillId = bufReadUnsignedShort();
				byte err = bufReadByte();
				int cdTime = bufReadInt();
				CPlayer.SetSkillCDRemainTime(skillId, cdTime);
				Utils.debugInfo("SkillError skillId=" + skillId + " err=" + (int) err
						+ "   Lcd " + cdTime);
			}
			return true;
			case 1228:
				if (bufReadByte() == 0)
				{
					CGame.quitBattle();
					return true;
				}
				CGame.joinBattle();
				return true;
			case 1229:
			{
				byte clearAll = bufReadByte();
				byte menuFlag = bufReadByte();
				if (clearAll == 1)
				{
					CSkill.ClearSkills();
				}
				else
				{
					CSkill.RemoveSkill(bufReadInt());
				}
				if (menuFlag == 0)
				{
					CGame.SkillMenu(false);
					return true;
				}
			}
			break;
			case 1240:
			{
				CActor actor = CGame.GetActorByCharID(bufReadInt());
				if (actor != null)
				{
					// Existing buffs are cleared first, so the message replaces the actor's whole
					// buff set.
					actor.Buff_ClearAll();
					int buffCount = bufReadUnsignedByte();
					for (int i = 0; i < buffCount; i++)
					{
						// Each buff is parsed through its own CRWBuffer at the current offset. The
						// offset is then moved by the size that buffer consumed, so the next buff
						// starts right after this one.
						CRWBuffer buffer = new CRWBuffer(m_cmdToParse, m_cmdToParseOff);
						CBuff buff = new CBuff();
						buff.Init(buffer);
						actor.Buff_Add(buff);
						m_cmdToParseOff += buffer.getSize();
					}
					return true;
				}
			}
			break;
			case 1241:
			{
				CActor actor = CGame.GetActorByCharID(bufReadInt());
				if (actor != null)
				{
					// The single buff is the last field, so the offset is not advanced after it.
					CRWBuffer buffer = new CRWBuffer(m_cmdToParse, m_cmdToParseOff);
					CBuff buff = new CBuff();
					buff.Init(buffer);
					actor.Buff_Add(buff);
					return true;
				}
			}
			break;
			case 1242:
			{
				int charId = bufReadInt();
				CActor actor = CGame.GetActorByCharID(charId);
				int effectCount = bufReadUnsignedByte();
				if (actor != null)
				{
					for (int i = 0; i < effectCount; i++)
					{
						// Masking with 0xff maps the signed byte to 0..255. For example, byte -1
						// becomes effect 255.
						int effectId = bufReadByte() & 0xff;
						Utils.debugSkill("add effect: " + effectId + " to unit: " + charId);
						boolean added = actor.EffectAdd(effectId);
						// an optional position follows the effect id
						if (bufReadByte() == 1)
						{
							// Both shorts are read even when EffectAdd fails, so the following
							// effect entries stay aligned.
							short[] pos = {bufReadShort(), bufReadShort()};
							if (added)
							{
								actor.m_EffectPosMap.put(new Integer(effectId), pos);
							}
						}
					}
					return true;
				}
			}
			break;
			case 1243:
			{
				int charId = bufReadInt();
				short buffId = bufReadShort();
				CActor actor = CGame.GetActorByCharID(charId);
				if (actor != null)
				{
					actor.BuffClear(actor.BuffGetBuff(buffId));
					return true;
				}
			}
			break;
			case 1244:
				return true;
			case 1245:
				CMD_SC_SET_BUFF_TIME();
				return true;
			case 1246:
				// Arguments are read in order: a flag byte (1 means true), five shorts, then a
				// byte.
				CGownEffect.AddEffect(bufReadByte() == 1, bufReadShort(), bufReadShort(), bufReadShort(),
						bufReadShort(), bufReadShort(), bufReadByte());
				return true;
			case 1247:
			{
				int charId = bufReadInt();
				int neigongIcon = bufReadInt();
				short neigongId = bufReadShort();
				CPlayer player = CActor.GetPlayerById(charId);
				if (player != null)
				{
					player.m_NeigongIcon = neigongIcon;
					player.m_NeigongId = neigongId;
				}
			}
			return true;
			case 1260:
				Utils.debugNetException("Client should not receive CMD_CS_PK_MESSAGE message!");
				return true;
			case 1261:
				parsePKMessage();
				return true;
			case 1262:
				CGame.updateSysMsg(CGame.getNString(806));
				CGame.s_refreshFlag = 3;
				return true;
			case 1263:
				CGame.updateSysMsg(CGame.getNString(811));
				return true;
			case 1264:
			{
				CPlayer player = CActor.GetPlayerById(bufReadInt());
				byte displayType = bufReadByte();
				short displayId = bufReadShort();
				if (player != null)
				{
					player.ChangeDisplay(displayType, displayId);
					return true;
				}
			}
			break;
			case 1268:
			{
				CPlayer player = CActor.GetPlayerById(bufReadInt());
				// mount data present: ride on, otherwise ride off
				if (m_cmdToParseOff < m_curCmdLen)
				{
					int mountType = bufReadUnsignedByte();
					short mountId = bufReadShort();
					int mountData = bufReadInt();
					if (player != null)
					{
						player.rideOnMount(mountType, mountId, mountData);
					}
					return true;
				}
				// No mount data remains, so the player dismounts.
				if (player != null)
				{
					player.rideOffMount(false);
					return true;
				}
			}
			break;
			case 1269:
				CGame.endWait();
				if (bufReadByte() == 1)
				{
					CGame.updateSysMsg(CGame.getNString(781), true);
					return true;
				}
				break;
			case 1281:
				CMD_SC_COUNTERPART();
				return true;
			case 1283:
				return true;
			case 1288:
				CGame.duplicateErrFailing = true;
				CGame.duplicateState = 2;
				return true;
			case 1289:
				CGame.duplicateErrOngoing = true;
				CGame.duplicateState = 2;
				return true;
			case 1290:
				CGame.duplicateErrNotCaptain = true;
				CGame.duplicateState = 2;
				return true;
			case 1291:
				CGame.duplicateErrUnLevel = true;
				CGame.duplicateState = 2;
				return true;
			case 1292:
			{
				int doorInfo = bufReadUnsignedByte();
				// The low 7 bits give the door position. For example, 0x85 and 0x05 both give
				// position 5.
				byte doorPos = (byte) (doorInfo & 0x7f);
				int nextZone = bufReadInt();
				int posX = bufReadInt();
				int posY = bufReadInt();
				Utils.debugNetLog(CGame.getNString(793) + doorInfo);
				for (int i = 0; i < CGame.s_GroundObjects.size(); i++)
				{
					GroundObject object = (GroundObject) CGame.s_GroundObjects.elementAt(i);
					if (object != null && object.m_type == 4)
					{
						CTransDoor door = (CTransDoor) object;
						if (door.m_Pos == doorPos && door.m_DoorType == 2)
						{
							break;
						}
					}
				}
				CGame.CreateTransDoor(doorPos, posX, posY, nextZone, null, null, (byte) 2, false);
			}
			return true;
			case 1293:
			{
				// Resets the monster count for the zone before the door state is applied.
				CGame.monsterInZoneNumber = 0;
				int doorInfo = bufReadUnsignedByte();
				// low 7 bits: door position, high bit clear: door opened
				byte doorPos = (byte) (doorInfo & 0x7f);
				// For example, 0x85 gives a closed door and 0x05 gives an opened door, both at
				// position 5.
				boolean isOpened = doorInfo >> 7 == 0;
				byte tipType = bufReadByte();
				Utils.debugNetLog(CGame.getNString(794) + doorInfo);
				for (int i = 0; i < CGame.s_GroundObjects.size(); i++)
				{
					GroundObject object = (GroundObject) CGame.s_GroundObjects.elementAt(i);
					if (object != null && object.m_type == 4)
					{
						CTransDoor door = (CTransDoor) object;
						if (door.m_Pos == doorPos)
						{
							door.m_IsOpened = isOpened;
							if (door.m_IsOpened)
							{
								// Tip type 1 also records the door as a map transfer point and
								// uses message 795. Type 2 shows no tip, and any other type uses
								// message 796. The effect is created in every case.
								if (tipType == 1)
								{
									new CMission().AddMapTransPos(0, door.m_NextZoneName, door.m_pX, door.m_pY);
									CGame.ShowNextToGoTip(CGame.getNString(795), CGame.s_CurNation,
											CGame.s_MainChar.m_ZoneId, (short) door.m_pX, (short) door.m_pY, 0,
											door.m_NextZoneName);
								}
								else if (tipType != 2)
								{
									CGame.ShowNextToGoTip(CGame.getNString(796), CGame.s_CurNation,
											CGame.s_MainChar.m_ZoneId, (short) door.m_pX, (short) door.m_pY, 0,
											door.m_NextZoneName);
								}
								CGame.CreateTransDoorEffect(door);
							}
						}
					}
				}
			}
			return true;
			case 1294:
				CMD_SC_COUNTMARK_TO_PLAYER();
				return true;
			case 1296:
				CGame.duplicateErrDelFall = true;
				CGame.duplicateErrOngoing = false;
				return true;
			case 1297:
				CGame.duplicateErrDelSucc = true;
				CGame.duplicateErrOngoing = false;
				// -1 means no active party or first zone. Cases 1298 and 1299 use the same
				// convention.
				CGame.duplicatePartyID = -1;
				CGame.duplicateZoneFirstID = -1;
				return true;
			case 1298:
				CGame.duplicateWaitTime = CGame.GetSysTime();
				CGame.updateSysMsg(CGame.getNString(809), true);
				CGame.duplicateCloseNow = true;
				CGame.duplicatePartyID = -1;
				CGame.duplicateZoneFirstID = -1;
				return true;
			case 1299:
				CGame.duplicatePartyID = bufReadInt();
				CGame.duplicateZoneFirstID = bufReadInt();
				CGame.updateSysMsg(CGame.getNString(810), true);
				return true;
			case 1401:
				// Any non-zero byte turns the guide on.
				CGame.s_toProcessGuide = bufReadUnsignedByte() != 0;
				return true;
			case 1402:
				CGame.endWait();
				CGame.showMessageBox(CGame.getNString(808));
				return true;
			case 1421:
				CMD_SC_ALL_PET_INFO();
				return true;
			case 1423:
				CMD_SC_VIEW_PET();
				return true;
			case 1425:
				CMD_SC_VIEW_PET_EQUIP();
				return true;
			case 1431:
				CMD_SC_CALL_PET();
				CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
				return true;
			case 1433:
				CMD_SC_CALLBACK_PET();
				CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
				return true;
			case 1435:
				CMD_SC_FREE_PET();
				return true;
			case 1437:
				CMD_SC_ALL_PET_SKILL();
				return true;
			case 1439:
				CMD_SC_FEED_PET();
				return true;
			case 1441:
				CMD_SC_LEARN_PET_SKILLS();
				return true;
			case 1443:
				CMD_SC_PET_RENAME();
				return true;
			case 1444:
				CMD_SC_PET_RENAME_BROADCAST();
				return true;
			case 1445:
				CMD_SC_CALL_PET_BROADCAST();
				return true;
			case 1446:
				CMD_SC_CALLBACK_PET_BROADCAST();
				return true;
			case 1447:
				CMD_SC_UPDATE_PET_LVUP();
				return true;
			case 1448:
				CMD_SC_UPDATE_PET_FULL_VALUE();
				return true;
			case 1449:
				CGame.showMessageBox(CGame.getNString(814));
				return true;
			case 1450:
				if (CGame.s_MainChar.m_calledPet != null)
				{
					CPet.s_ExpAdd = bufReadInt();
					CPlayer.s_EffectStrTicker = 16;
					return true;
				}
				break;
			case 1500:
			{
				CGame.endWait();
				m_curCmdResp = bufReadByte();
				if (m_curCmdResp == 0)
				{
					bufReadInt();
					bufReadString();
					CInputForm.Start((byte) 15);
				}
				else
				{
					CGame.showMessageBox(CGame.getNString(812), 0, 3000);
				}
			}
			return true;
			case 1505:
			{
				int count = bufReadUnsignedByte();
				int cdType = bufReadUnsignedByte();
				for (int i = 0; i < count; i++)
				{
					int id = bufReadInt();
					int remain = bufReadInt();
					// cdType 1 means the ids are skills. Any other value treats them as package
					// item ids.
					if (cdType == 1)
					{
						CPlayer.SetSkillCDRemainTime(id, remain);
						Utils.debugInfo("SkillId=" + id + " Remain=" + remain);
					}
					else
					{
						CGame.s_MyPackage.SetCdTimer(id, remain);
					}
				}
				// Flags the gameplay view for redraw.
				CGame.s_gamePlayRefreshFlag = 3;
			}
			return true;
			case 1506:
			{
				int itemId = bufReadUnsignedShort();
				int cdTime = bufReadInt();
				CGame.s_MyPackage.SetCdTimer(itemId, cdTime);
				CGame.updateSysMsg(CGame.getNString(813));
			}
			return true;
			case 1507:
				CPlayer.SetSkillCDRemainTime(bufReadUnsignedShort(), bufReadInt());
				return true;
			case 1508:
				CMD_SC_TEAM_INIT();
				return true;
			case 1952:
			{
				// kind of the list
				byte info = bufReadByte();                
				// total pages
				byte page = bufReadByte();  
				// current page
				byte cur_page = bufReadByte();  
				// number of menu entries
				byte menuCount = bufReadByte();  
				// menuCount is a signed byte, so counts above 127 read as negative and produce no
				// menu.
				if (menuCount > 0)
				{
					CSocialUi.s_Menu = new int[menuCount];
					CSocialUi.s_MenuStr = new String[menuCount];
					for (int i = 0; i < menuCount; i++)
					{
						CSocialUi.s_Menu[i] = bufReadInt();
						// Menu labels are numbered from 1. For example, the first entry becomes
						// "1.<name>".
						CSocialUi.s_MenuStr[i] = i + 1 + "." + bufReadString8();
					}
				}
				// number of lines
				byte line = bufReadByte();
				CGame.s_CurLineIndex = 0;
				CGame.s_TotalPage = page;
				CGame.s_CurPage = cur_page;
				// The player list is rebuilt from scratch on every page.
				CSocialUi.s_PlayerList = new Vector<>();
				// line is also signed, so counts above 127 skip the loop entirely.
				for (int i = 0; i < line; i++)
				{
					int charId = bufReadInt();
					String name = bufReadString8();
					byte teamState = bufReadByte();
					byte level = bufReadByte();
					// The low 7 bits hold the job and the high bit holds the sex. For example,
					// 0x83 gives job 3 and sex 1.
					int jobAndSex = bufReadUnsignedByte();
					CPlayer player = new CPlayer();
					player.m_CharId = charId;
					player.SetPlayerData(name, charId, (byte) (jobAndSex & 0x7f), (byte) 0);
					player.m_Sex = (byte) (jobAndSex >> 7);
					player.m_Level = level;
					player.m_TeamState = teamState;
					player.m_IsOnline = 1;
					// Team state 3 or higher marks the player offline. The assignment above covers
					// the other states.
					if (teamState >= 3)
					{
						player.m_IsOnline = 0;
					}
					else
					{
						player.m_IsOnline = 1;
					}
					if (info == 101)
					{
						// Only list kind 101 carries the extra job string per line. It is read
						// before the charId check, so skipped rows still consume it.
						player.m_UnionJob = bufReadString8();
					}
					// Rows with charId 0 are read but not listed.
					if (charId != 0)
					{
						CSocialUi.s_PlayerList.addElement(player);
					}
				}
				// Kinds 0, 101 and 2 also set up page touch areas and a scroll slip sized to the
				// new list. Kinds 3 and 2 push a sub-state, while the others replace it.
				if (info == 0)
				{
					if (!CGame.CurSubStateIs(62))
					{
						CGame.SetSubState(62);
					}
					CSocialUi.Init((byte) 8);
					CGame.setPageTouchRect(760, 160, CGame.s_pageTouchRect_Up, CGame.s_pageTouchRect_Down, false);
					CSocialUi.s_SocialSlip = new CSlip(13, 70, 210, 30, CSocialUi.s_PlayerList.size(),
							CSocialUi.MAX_LINES[CSocialUi.s_Infor], 2);
				}
				else if (info == 101)
				{
					if (!CGame.CurSubStateIs(81))
					{
						CGame.SetSubState(81);
					}
					CSocialUi.Init((byte) 15);
					CGame.setPageTouchRect(760, 160, CGame.s_pageTouchRect_Up, CGame.s_pageTouchRect_Down, false);
					CSocialUi.s_SocialSlip = new CSlip(13, 70, 210, 30, CSocialUi.s_PlayerList.size(),
							CSocialUi.MAX_LINES[CSocialUi.s_Infor], 2);
				}
				else if (info == 4)
				{
					if (!CGame.CurSubStateIs(62))
					{
						CGame.SetSubState(62);
					}
					CSocialUi.Init((byte) 2);
				}
				else if (info == 100)
				{
					if (!CGame.CurSubStateIs(62))
					{
						CGame.SetSubState(62);
					}
					CSocialUi.Init((byte) 10);
				}
				else if (info == 1)
				{
					if (!CGame.CurSubStateIs(62))
					{
						CGame.SetSubState(62);
					}
					CSocialUi.Init((byte) 9);
				}
				else if (info == 3)
				{
					if (!CGame.CurSubStateIs(55))
					{
						CGame.PushSubState(55);
					}
					CSocialUi.Init((byte) 1);
				}
				else if (info == 2)
				{
					if (!CGame.CurSubStateIs(53))
					{
						CGame.PushSubState(53);
					}
					CSocialUi.Init((byte) 0);
					CGame.setPageTouchRect(760, 160, CGame.s_pageTouchRect_Up, CGame.s_pageTouchRect_Down, false);
					CSocialUi.s_SocialSlip = new CSlip(13, 70, 210, 30, CSocialUi.s_PlayerList.size(),
							CSocialUi.MAX_LINES[CSocialUi.s_Infor], 2);
				}
				CGame.s_refreshFlag = 3;
				CGame.endWait();
			}
			return true;
			case 2100:
				OnRecv_UnitEnterView();
				return true;
			case 2101:
				OnRecv_UnitLeaveView();
				return true;
			case 2102:
				OnRecv_GetPlayerFullData();
				return true;
			case 2103:
				OnRecv_GetPlayerUpdateData();
				return true;
			case 2104:
				OnRecv_GetMonsterFullData();
				return true;
			case 2105:
				OnRecv_GetMonsterUpdateData();
				return true;
			case 2107:
				CMD_SC_NPC_UPDATE_DATA();
				return true;
			case 2108:
				OnRecv_Attack();
				return true;
			case 2109:
				OnRecv_Dead();
				return true;
			case 2110:
				OnRecv_Reborn();
				return true;
			case 2112:
				OnRecv_EntryScene();
				return true;
			case 2113:
				ParseNpcIn(true);
				return true;
			case 2114:
				CMD_SC_UPDATE_STATUE_TITLE();
				return true;
			case 2601:
				CMD_SC_TITLE_LIST();
				return true;
			case 2605:
				CMD_SC_SELECT_TITLE();
				return true;
			case 2607:
				CMD_SC_DROP_TITLE();
				return true;
			case 2608:
				CMD_SC_GET_TITLE();
				return true;
			case 2609:
				CMD_SC_LOST_TITLE();
				return true;
			case 2610:
				CMD_SC_UPDATE_TITLE();
				return true;
			case 2611:
				CMD_SC_SELECT_TITLE_BROADCASE();
				return true;
			case 2700:
			{
				byte len = bufReadByte();
				// The record set is read only when the sent length matches the local array.
				// Otherwise its bytes are left unread.
				if (len != CMainMenu.s_CRecordSet.length)
				{
					Utils.debugNetLog("CHAR Set Len ERROR" + (int) len);
				}
				else
				{
					for (int i = 0; i < len; i++)
					{
						CMainMenu.s_CRecordSet[i] = bufReadByte();
					}
				}
			}
			return true;
			case 2705:
				// Parsed through a separate CRWBuffer, so the offset is not advanced. This works
				// only because nothing is read after it.
				CActor.InitSupplyList(new CRWBuffer(m_cmdToParse, m_cmdToParseOff));
				return true;
			case 2707:
				CMD_SC_SKILL_PRIORITY_SET();
				return true;
			case 2709:
				CMD_CS_CLOSE_AUTO_SKILL();
				return true;
			case 2710:
				CSkill.SKILL_PUBLIC_CD_TIME = bufReadInt();
				return true;
			case 2711:
				CGame.s_showPlayerListInit[0] = bufReadInt();
				return true;
			case 2712:
				CMainMenu.AddMustShowPlayer(CPlayer.GetPlayerById(bufReadInt()));
				return true;
			case 3007:
				CMD_SC_SCRIPT_DYNMENU_LIST();
				return true;
			case 3050:
				CMD_SC_GM_CHECKCLIENTINFO();
				return true;
			case 3100:
				CGame.endWait();
				CGame.OpenUrl(bufReadString8());
				return true;
			case 3110:
        		CMD_SC_NOTIFY_PAYOFF();
        		return true;
			case 3200:
				CMD_SC_UI_LIST();
				return true;
			case 3201:
				CMD_SC_UI_COIN();
				return true;
			case 3301:
				CMD_SC_CM_ACCOUNT_SERVER();
				return true;
			case 4050:
        		CGame.s_RMBOpenCharge = bufReadByte() == 1;
        		return true;
			case 4101:
				CMD_SC_QUIKE_REG();
				return true;
			case 4300:
        		CGame.s_ActivityList.addElement(bufReadString8()); 
        		return true; 
			case 5500:
				CMD_SC_ON_BUILD_ORDER_INFO();
				return true;
			case 10000:
				// 1 routes traffic through the WAP proxy, using the current URL as the game server
				// address. Any other value marks the direct connection as established.
				if (bufReadByte() == 1)
				{
					Char.sIsWapProxy = true;
					Char.sWapGameServerUrl = m_netConn.mUrl;
					sendWapProxyCmd();
				}
				else
				{
					Char.sIsWapProxy = false;
					m_netConn.mTrueConnect = true;
				}
				return true;
			case 10002:
				Utils.debugNetLog("WapProxyConn OK");
				// Only here does the proxy path count as connected.
				m_netConn.mTrueConnect = true;
				return true;
			case 10003:
			{
				byte err = bufReadByte();
				Utils.debugNetLog("WapProxyConn Fail:" + (int) err);
				CGame.showMessageBox(CGame.getNString(780) + (int) err);
				// A failed proxy connection reports the error code and closes the connection.
				m_netConn.stopConnection();
			}
			return true;
			case 20010:
				CMD_SC_OPEN_BATCHHECHENG_RE();
				return true;
			case 20017:
				CMD_SC_NOTICELASTEXP();
				return true;
			default:
				// Unknown command type. The caller can tell it was not parsed.
				return false;
		}
		// every handled command that did not return above counts as parsed
		return true;
	}


	private void CMD_SC_REFUSE_FRIEND() {
		byte type = bufReadByte();
		if (type == 0) {
			CGame.updateSysMsg(CGame.getNString(815), true);
		} else if (type == 2) {
			CGame.updateSysMsg(CGame.getNString(816));
		}
	}

	private void CMD_SC_APPLY_ADD_FRIEND() {
		int npcid = bufReadInt();
		byte length = bufReadByte();

		if (CGame.isInPopMenu()) {
			SendBusyNow(npcid);
		} else {
			String name = bufReadString(0, length);
			String str = Utils.formatString(CGame.getNString(817), name);
			if (CGame.enterPopMenu(5, CGame.getString(177), str, 4, 30000L)) {
				// The id is kept only when the prompt actually opened, so it always belongs to the
				// request on screen.
				CharID = npcid;
			}
		}
	}

	private void CMD_SC_INVITE_GUILD() {
		int origCharId = bufReadInt();
		int guildId = bufReadInt();
		String guildName = bufReadString8();
		String origName = bufReadString8();

		if (CGame.isInPopMenu()) {
			SendBusyNow(origCharId);
		} else {
			String str = Utils.formatString(CGame.getNString(818), guildName, origName);
			if (CGame.enterPopMenu(4, CGame.getString(177), str, 4, 30000L)) {
				// Both ids are stored only when the prompt opened, and together they describe that
				// one invitation.
				CharID = origCharId;
				Guild_ID = guildId;
			}
		}
	}

	private void CMD_SC_UPDATA_LVUP() {
		int charId = bufReadInt();
		byte level = bufReadByte();
		CPlayer player = CActor.GetPlayerById(charId);
		if (player != null) {
			// The level-up effect plays only on a rise. The new level is stored even when it is
			// equal or lower.
			if (level > player.m_Level) {
				player.SetLvUpEffect();
			}
			player.m_Level = level;
		}
	}

	private void CMD_SC_RUSH_PRICE() {
		int t = bufReadInt();
		// each entry carries at least a price int and a length int
		if (t < 0 || t > (m_cmdToParse.length - m_cmdToParseOff) / 8) {
			return;
		}
		// The arrays are replaced only after the count check passes, so a rejected count leaves
		// the previous price lists in place. For example, 80 bytes left after the count allows at
		// most 10 entries.
		CGame.s_mobileRush_price = new int[t];
		CGame.s_mobileRush_price_s = new String[t];

		// All prices come first in the stream, then all length-prefixed names. The two loops must
		// keep this order.
		for (int i = 0; i < t; i++) {
			CGame.s_mobileRush_price[i] = bufReadInt();
		}
		for (int i = 0; i < t; i++) {
			m_curLen = bufReadInt();
			CGame.s_mobileRush_price_s[i] = bufReadString(0, m_curLen);
		}
	}


	private void CMD_SC_AUTO_FIGHT(int success, int time) {
		// Negative values are ignored. Zero success means failure, and a zero time ends auto
		// fight.
		if (success < 0 || time < 0) {
			return;
		}
		if (success == 0) {
			if (CGame.s_autoFight) {
				CGame.s_autoFight = false;
			}
			CGame.updateSysMsg(CGame.getNString(819), true);
		} else {
			if (time == 0) {
				CGame.s_autoFight = false;
				CGame.updateSysMsg(CGame.getNString(822));

				final int arrSize = CGame.s_MainChar.m_BuffList.size();
				for (int i = 0; i < arrSize; i++) {
					CBuff buff = (CBuff) CGame.s_MainChar.m_BuffList.elementAt(i);
					if (buff != null && buff.m_Id == 100000) {
						//正在自动战斗
						CGame.s_MainChar.m_BuffList.removeElementAt(i);
						break;
					}
				}
			} else {
				CGame.s_autoFight = true;
				// The time is in milliseconds. For example, 125000 gives min 2 and sec 5.
				int min = time / 1000 / 60;
				int sec = time / 1000 % 60;
				CGame.updateSysMsg(Utils.formatString(CGame.getNString(820), String.valueOf(min), String.valueOf(sec)), true);

				boolean found = false;
				final int arrSize = CGame.s_MainChar.m_BuffList.size();
				for (int i = 0; i < arrSize; i++) {
					CBuff buff = (CBuff) CGame.s_MainChar.m_BuffList.elementAt(i);
					if (buff != null && buff.m_Id == 100000) {
						//正在自动战斗
						buff.m_EndTime = CGame.GetSysTime() + time;
						found = true;
						break;
					}
				}

				if (!found) {
					CBuff buff = new CBuff();
					buff.m_EndTime = CGame.GetSysTime() + time;
					buff.m_Id = 100000;
					buff.m_Icon = 336;
					buff.m_NeedShowInfo = 1;
					buff.m_Name = CGame.getNString(821);
					CGame.s_MainChar.m_BuffList.addElement(buff);
				}

			}
		}
	}

	private void CMD_SC_MISS_GUILD() {
		byte step = bufReadByte();
		// The guide restarts at step 0. The arrow array is replaced only when step is positive,
		// otherwise the previous one is kept.
		CGame.s_CurGuildStep = 0;
		CGame.s_IsGuildingMiss = true;
		if (step > 0) {
			CGame.s_MissGuildArrow = new int[step];
			for (int i = 0; i < step; i++) {
				// Each arrow is read unsigned, so its value is in the range 0 to 255.
				CGame.s_MissGuildArrow[i] = bufReadUnsignedByte();
			}
		}
	}

	private void CMD_SC_SET_BUFF_TIME() {
		int buffID = bufReadUnsignedShort();
		long time = bufReadInt();
		if (CGame.s_MainChar != null) {
			CBuff buf = CGame.s_MainChar.GetBuffById(buffID);
			if (buf != null) {
				// The signed amount is added to the current end time rather than replacing it, so
				// a negative value shortens the buff.
				buf.m_EndTime += time;
			}
		}
	}

	private void CMD_SC_SHOW_HEAD_STRING() {
		long unitId = bufReadUint();
		String text = bufReadString8();
		CGame.AddHeadTip(text, unitId);
	}

	private void CMD_SC_BROADCAST_PROPERTY_UPDATE() {
		CPlayer player = CActor.GetPlayerById(bufReadInt());
		if (player != null) {
			int count = bufReadUnsignedByte();
			for (int i = 0; i < count; i++) {
				int index = bufReadUnsignedByte();
				int value = bufReadUnsignedShort();
				// Only indices 0 to 36 are applied, matching the 37 properties read in
				// CMD_CS_CHECK_INFO. Out-of-range entries are skipped, but their bytes are already
				// consumed.
				if (index < 0 || index >= 37) {
					continue;
				}
				player.SetProperty(index, value);
			}
		}
	}

	private void CMD_SC_REPAIR_GOLD(int stuffId, int gold) {
		if (stuffId < 0 || gold < 0) {
			return;
		}
		// Zero stuffId and non-zero stuffId pick different messages. A non-zero gold amount is
		// appended to the message text.
		if (stuffId == 0) {
			if (gold == 0) {
				CPackage.InitRemind(CGame.getNString(823), 0);
			} else {
				CPackage.InitRemind(CGame.getNString(824) + gold, 5);
			}
		} else {
			if (gold == 0) {
				CPackage.InitRemind(CGame.getNString(825), 0);
			} else {
				CPackage.InitRemind(CGame.getNString(826) + gold, 6);
			}
		}
	}

	private void CMD_SC_LEARNSKILL_ICON(int type) {
		if (type == 1) {
			CGame.AddRemind(5);
			CPopBox.AddBox(215, 67, 180, 2, 5000, CGame.getString(397));
			// Slot 0 times the skill reminder, and slot 1 times the equipment reminder.
			CGame.StartTime[0] = CGame.GetSysTime();
		} else {
			CGame.RemoveRemind(5);
		}
	}

	private void CMD_SC_KILLMONSTER_GET_EQUIP(int itemTmpId, int equipPos) {
		//掉装备
		if (equipPos != -1 && CGame.s_MainChar.m_Level >= 5) {
			CItem itemTmp;

			if (CGame.s_MyEquipPack == null || CGame.s_MyPackage == null) {
				return;
			}

			itemTmp = CGame.s_MyPackage.GetItem(equipPos);
			if (itemTmp == null || itemTmp.m_DefId != itemTmpId) {
				Utils.debugError(CGame.getNString(827) + itemTmpId + " pos " + equipPos);
			}
			//判断物品是否比当前装备好,是则弹出提示信息
			if (CItem.ItemIsSuperThanCurEquip(itemTmp, CGame.s_MyEquipPack)) {
				CGame.AddRemind(4);
				CPopBox.AddBox(215, 67, 180, 2, 5000, CGame.getString(396));
				CGame.StartTime[1] = CGame.GetSysTime();
			}
		}
	}


	private void CMD_SC_UPDATE_SHOP_ITEM_NUM() {
		//第几页
		short pageIdx = bufReadShort();
		//第几个
		short idx = bufReadShort();
		//还剩多少个
		short lastCount = bufReadShort();

		// The page index is checked against the shop list before elementAt is called.
		if (pageIdx >= CPackage.s_ShopPackage.size() || pageIdx < 0) {
			return;
		}

		CPackage pack = (CPackage) CPackage.s_ShopPackage.elementAt(pageIdx);
		if (pack == null) {
			return;
		}

		CItem item = pack.GetItem(idx);
		// A count of zero or less is ignored, so the item's stack count is only ever set to a
		// positive value.
		if (item == null || lastCount <= 0) {
			return;
		}
		item.m_CurStackable = lastCount;
	}

	/**
	 * 达到最大值
	 */
	private void CMD_SC_MAX_USE() {
		CGame.endWait();

		final int cmdId = bufReadInt();
		final int friend = bufReadInt();

		switch (cmdId) {
			case 100004:
				CGame.updateSysMsg(Utils.formatString(CGame.getNString(828), String.valueOf(friend)), true);
				break;
		}
	}

	private void CMD_SC_MOVETOTEAMMATE_POS() {
		int teammateId = bufReadInt();
		if (bufReadByte() == 0) { // 失败
			CGame.updateSysMsg(CGame.getNString(829), true);
		} else {
			int zoneId = bufReadInt();
			int pos = bufReadInt();
			// Zone ids of 10000 or more are refused with a message, and the main character's zone
			// is left unchanged.
			if (zoneId < 10000) {
				CGame.s_MainChar.m_ZoneId = zoneId;
				sendSureMoveToTeamMate(CGame.s_MainChar.m_CharId, teammateId, pos);
				CGame.freeZoneData();
			} else {
				CGame.updateSysMsg(CGame.getNString(830), true);
			}
			CGame.endWait();
		}
	}

	private void CMD_SC_TEAMMUSTER_SUCCEED() {
		switch (bufReadInt()) {
			case 0:
				CGame.updateSysMsg(CGame.getNString(831), true);
				break;
			case 1:
				CGame.updateSysMsg(CGame.getNString(832));
				break;
			case 2:
				CGame.updateSysMsg(CGame.getNString(833));
				break;
		}
		CGame.endWait();
	}

	private void CMD_SC_TEAMMUSTER_INVITE() {
	}

	private void CMD_SC_GETSTONE() {
		m_curCmdResp = bufReadByte();
		//名字长度
		m_curLen = bufReadInt();
		String srcName = bufReadString(0, m_curLen);

		if (m_curCmdResp == 0) {
			CGame.updateSysMsg(CGame.getNString(834) + srcName, true);
		} else if (1 == m_curCmdResp) {
			CGame.updateSysMsg(CGame.getNString(800), true);
		}
		CGame.endWait();
	}

	private void CMD_SC_GETWISH() {
		m_curCmdResp = bufReadByte();
		//名字长度
		m_curLen = bufReadInt();
		String srcName = bufReadString(0, m_curLen);

		if (m_curCmdResp == 0) {
			CGame.updateSysMsg(CGame.getNString(834) + srcName, true);
		} else if (1 == m_curCmdResp) {
			CGame.updateSysMsg(CGame.getNString(835), true);
		}
		CGame.endWait();
	}

	private void CMD_SC_TIMES_EXP() {
		m_curCmdResp = bufReadByte();
		int expfactor = bufReadInt();
		int expfactortime = bufReadInt();

		if (m_curCmdResp == 0) {
			CGame.updateSysMsg(Utils.formatString(CGame.getNString(836), String.valueOf(expfactor), String.valueOf(expfactortime)), true);
		}
		CGame.endWait();
	}

	private void CMD_SC_USEADDATTRIBUTE() {
		m_curCmdResp = bufReadByte();
		if (1 == m_curCmdResp) {
			CGame.updateSysMsg(CGame.getNString(837));
		} else if (m_curCmdResp == 0) {
			CGame.updateSysMsg(CGame.getNString(838));
		}
		CGame.endWait();
	}

	private void CMD_SC_FIXSUCCEED() {
		CGame.updateSysMsg(CGame.getNString(839), true);
		CGame.endWait();
	}

	private void CMD_SC_KILL_CHAR() {
		switch (bufReadInt()) {
			case 0:
				CGame.updateSysMsg(CGame.getNString(837));
				break;
			case 1:
				CGame.updateSysMsg(CGame.getNString(840), true);
				break;
			case 2:
				CGame.updateSysMsg(CGame.getNString(841), true);
				break;
			case 3:
				CGame.updateSysMsg(CGame.getNString(842), true);
				break;
			case 4:
				CGame.updateSysMsg(CGame.getNString(843));
				break;
			case 5:
				CGame.updateSysMsg(CGame.getNString(843));
				break;
			case 6:
				CGame.updateSysMsg(CGame.getNString(844));
				break;
			case 7:
				CGame.updateSysMsg(CGame.getNString(845), true);
				break;
		}
		CGame.endWait();
	}

	private void CMD_SC_EXAMINE_CHAR_POS() {

	}

	private void CMD_SC_KILL() {

	}


	private void CMD_SC_CHANGE_NAME() {
		m_curCmdResp = bufReadByte();
		//名字长度
		m_curLen = bufReadInt();
		CGame.s_MainChar.m_Name = bufReadString(0, m_curLen);

		if (m_curCmdResp == 0) {
			CGame.showMessageBox(CGame.getNString(846), 5);
		} else if (127 == m_curCmdResp) {
			CGame.showMessageBox(CGame.getNString(847));
		} else if (127 == m_curCmdResp) {
			CGame.showMessageBox(CGame.getNString(848));
		}
		CGame.endWait();
	}

	private void CMD_SC_COUNTMARK_TO_PLAYER() {
		int damage = bufReadInt();
		int deadliness = bufReadInt();
		int parry = bufReadInt();
		int toughness = bufReadInt();
		int suggest = bufReadInt();

		StringRes.dupSucceedPrise[0][1] = "" + (damage);
		StringRes.dupSucceedPrise[1][1] = "" + (deadliness);
		StringRes.dupSucceedPrise[2][1] = "" + (parry);

		StringRes.dupSucceedPrise[3][1] = "" + (toughness);
		// Entry 4 is the sum of the first four. For example, 10+20+30+40 gives 100.
		StringRes.dupSucceedPrise[4][1] = "" + (damage + deadliness + parry + toughness);


		StringRes.dupSucceedPrise[5][1] = "" + (suggest);

		CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
		CGame.SetSubState(28);
		CGame.duplicateState = 6;
		CGame.ui_Animation.reset();
		CGame.ui_Animation.setAnim(10);
		CGame.duplicatePartyID = -1;
		CGame.duplicateZoneFirstID = -1;
	}

	private void CMD_SC_COUNTERPART() {
		CGame.duplicateName = bufReadString();
		CGame.duplicateInfo = bufReadString();
		CGame.duplicateLevelNum = bufReadByte();
		// A negative count is clamped to zero, which yields empty arrays and skips the loop.
		if (CGame.duplicateLevelNum < 0) {
			CGame.duplicateLevelNum = 0;
		}
		CGame.duplicateID = new int[CGame.duplicateLevelNum];
		CGame.duplicateLevel = new short[CGame.duplicateLevelNum];
		CGame.duplicateNominateLevel = new short[CGame.duplicateLevelNum];
		CGame.duplicateDepict = new String[CGame.duplicateLevelNum];
		for (int i = 0; i < CGame.duplicateLevelNum; i++) {
			CGame.duplicateID[i] = bufReadInt();
			CGame.duplicateNominateLevel[i] = bufReadShort();
			CGame.duplicateLevel[i] = bufReadShort();
			CGame.duplicateDepict[i] = bufReadString();
		}
		CGame.InitDuplicateMenu();
	}

	private void CMD_SC_TEAMMEMBER_HPMP() {
		int charId = bufReadInt();
		int hp = bufReadUnsignedByte();
		int mp = bufReadUnsignedByte();
		int level = bufReadUnsignedByte();

		// The main character is ignored here. Every team entry with the same id is updated.
		if (charId == CGame.s_MainChar.m_CharId) {
			return;
		}
		for (int i = 0; i < CGame.s_teamList.size(); i++) {
			CPlayer player = (CPlayer) CGame.s_teamList.elementAt(i);
			if (player.m_CharId == charId) {
				player.m_HpPct = (byte) hp;
				// Indices 14 and 15 are forced to 100 whenever the percentages are updated.
				player.m_Properties[14] = 100;
				player.m_Properties[15] = 100;
				player.m_MpPct = (byte) mp;
				player.m_Level = (byte) level;
			}
		}
	}

	private void CMD_SC_CHAR_HPMP(boolean isMainChar) {
		// The main-char form carries no id in the packet, so nothing is read for it.
		int charId = isMainChar ? CGame.s_MainChar.m_CharId : bufReadInt();
		updateCharHpMp(isMainChar, charId, bufReadByte());
	}

	private void CMD_CS_RIGITEM_ALLAY() {

	}

	private void CMD_CS_CHAR_PROINFO() {
		// Fifteen ints are read and discarded so that the buffer moves past these fields.
		bufReadInt();
		bufReadInt();
		bufReadInt();
		bufReadInt();
		bufReadInt();
		bufReadInt();
		bufReadInt();
		bufReadInt();
		bufReadInt();
		bufReadInt();
		bufReadInt();
		bufReadInt();
		bufReadInt();
		bufReadInt();
		bufReadInt();
	}

	private void CMD_CS_INIT_DEPOT() {

	}

	private void CMD_CS_CHECK_INFO() {

		CGame.endWait();

		CPlayer player = CActor.GetPlayerById(bufReadInt());
		if (player == null) {
			// An unknown id still gets a fresh CPlayer, so the rest of the packet is parsed and
			// shown.
			player = new CPlayer();
		}
		String name = player.m_Name = bufReadString(); //名字
			
		// The fields arrive in a fixed order: job, nation, sex and level as bytes, then exp, hp
		// and mp as ints.
		for(int i=0;i<7;i++) {
			switch(i) {
			case 0:
				player.m_Job = bufReadByte();//门派
				break;
			case 1:
				player.m_Nation = bufReadByte();//国家
				break;
			case 2:
				player.m_Sex = bufReadByte();//性别
				break;
			case 3:
				player.m_Level = bufReadByte();//等级
				break;
			case 4:
				player.m_Exp = bufReadInt();//经验
				break;
			case 5:
				player.m_CurHp = bufReadInt();
				break;
			case 6:
				player.m_CurMp = bufReadInt();
				break;	
			}
		}
		
		int kudos = bufReadInt();
		for(int i=0;i<37;i++) {
			if(i==14) { // sent as a full int
				player.m_Properties[i] = bufReadInt();
			}else {
				player.m_Properties[i] = bufReadUnsignedShort();
			}
		}

		//骑坐骑状态
		int ride = bufReadUnsignedByte();
		int ride_id = -1;

		// A mount id follows only when ride is 1 to 4. Otherwise ride_id stays -1 and no mount is
		// applied below.
		if (ride > 0 && ride <= 4) {
			ride_id = bufReadInt();
		}

		// The check package is reused and cleared, so earlier items never mix with this player's
		// equipment.
		if (CGame.s_CheckEquipPack == null)
			CGame.s_CheckEquipPack = new CPackage(1, 15, 2);
		else
			CGame.s_CheckEquipPack.Clear();

		byte count = bufReadByte();
		CRWBuffer rw;
		for (int i = 0; i < count; i++) {
			// Each item is decoded by its own CRWBuffer starting at the current offset, and the
			// offset is then advanced by the bytes it consumed. Reads after this loop depend on
			// that advance.
			rw = new CRWBuffer(m_cmdToParse, m_cmdToParseOff);
			CItem tempItem = CItem.InitOneItem(rw);
			m_cmdToParseOff += rw.getSize();
			CGame.s_CheckEquipPack.AddItem(tempItem, tempItem.m_Pos);
		}

		// Player data is set up only once, while the weapon effect is still unset.
		if (player.m_WeaponEffectAni == null) {
			player.SetPlayerData(player.m_Name, player.m_CharId, player.m_Job, player.m_Nation);
		}

		//parse equip
		ParseChangeDisplay(player, false);
		// kudos was read before the property block but is stored only here.
		player.m_kudos = kudos;
		player.m_Province = bufReadString8();
		player.m_City = bufReadString8();
		player.m_FactionName = bufReadString8();
		player.m_UnionJob = bufReadString8();
		player.m_Tili = bufReadInt();
		player.m_Wuxun = bufReadInt();
		player.m_WulinSW = bufReadInt();
		player.m_GuidOffer = bufReadInt();
		player.m_PKCrimePoint = bufReadInt();
		player.m_MaxExp = bufReadInt();

		player.m_CurAngryValue = bufReadShort();
		player.m_MaxAngryValue = bufReadShort();
		player.m_vipLevel = bufReadInt();
		player.m_XiuZhenName = bufReadString8();
		player.m_SaveExp = bufReadInt();
		player.m_Maridian = bufReadInt();
		CMD_CS_WUXING_QIANGHUA(false);
		//骑坐骑
		if (ride_id >= 0) {
			player.rideOnMount(ride, 0, ride_id);
		}
		// This is the name read at the start of the packet.
		CGame.s_StatePackageTitle = name;
		CGame.s_BottomPack = null;
		CGame.s_TopPack = CGame.s_CheckEquipPack;
		CGame.s_TopPack.SetPos(0, 0, 0, 0);
		CPackage.s_attrSelTabIdx = 0;
		CPackage.InitAttribute(player, CPackage.s_attrSelTabIdx);

		CGame.InitStatePackage(1, false);

	}




	private void CMD_CS_WUXING_QIANGHUA(boolean isSelf) {
		CPackage equipPack = null;
		if (isSelf) {
			equipPack = CGame.s_MyEquipPack;
		} else {
			equipPack = CGame.s_CheckEquipPack;
		}
		if (equipPack == null) {
			return;
		}
		for (int i = 0; i < 2; i++) {
			boolean exist = (bufReadByte() == 1) ? true : false;
			// For another player's equipment the slot record always follows the flag. For our own
			// equipment the record is present only when the flag is 1, so the bytes read depend on
			// isSelf.
			if (!isSelf || exist) {
				CItem item = new CItem();
				// The wire position is relative to 13, so 0 becomes slot 13 and 1 becomes slot 14.
				byte pos = (byte) (bufReadByte() + 13);
				item.m_Pos = pos;
				int viewId = bufReadByte();
				// A zero view id marks an empty slot. Nothing more is read for it.
				if (viewId == 0) {
					equipPack.RemoveItem(pos, true);
				} else {
					if (pos == 13) {
						// Wire view ids 1..5 map to 84..88. For example, 1 + 84 = 85, minus 1
						// gives 84, which is named from string 849. Other values get no name.
						viewId += 87 - 3;
						item.m_ViewId = (short) (viewId - 1);
						item.m_IncreaseLv = bufReadByte();
						switch (item.m_ViewId) {
						case 84:
						{
							item.m_Name = (CGame.getNString(849) + item.m_IncreaseLv);
							break;
						}
						case 85:
						{
							item.m_Name = (CGame.getNString(850) + item.m_IncreaseLv);
							break;
						}
						case 86:
						{
							item.m_Name = (CGame.getNString(851) + item.m_IncreaseLv);
							break;
						}
						case 87:
						{
							item.m_Name = (CGame.getNString(852) + item.m_IncreaseLv);
							break;
						}
						case 88:
						{
							item.m_Name = (CGame.getNString(853) + item.m_IncreaseLv);
							break;
						}
						}
					} else if (pos == 14) {
						// 神杖等级
						item.m_ViewId = 89;
						// In slot 14 the byte is the level itself, and the view id is fixed at 89.
						item.m_IncreaseLv = (byte) viewId;
						item.m_Name = (CGame.getNString(854) + viewId);
					}
					item.m_Type = 3;
					item.m_CurStackable = 1;
					byte propCount = bufReadByte();
					// Counts are signed bytes. Math.max stops a negative size from throwing, and a
					// negative count then reads no properties.
					item.m_Property = new int[1][Math.max(propCount, 0)];
					for (int i2 = 0; i2 < propCount; i2++) {
						item.m_Property[0][i2] = bufReadShort();
					}
					equipPack.AddItem(item, pos);
				}
			}
		}
	}

	private void CMD_CS_DEAL_START() {

		CGame.s_DealPlayerId = bufReadInt();
		CGame.s_DealPlayerName = bufReadString();
		CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION(); // 关闭其他状态
		CGame.stopMessageBox(); // 关闭所有弹出框
		CGame.exitPopMenu(); // 关闭弹出菜单
		CGame.InitStatePackage(5, true); // 显示对话框
		CGame.s_refreshFlag = 3;
	}

	private void CMD_CS_DEAL_FAILD() {
		CGame.endWait();
		CPackage.ClearExeItem();
		// Unknown codes show no message, but the cleanup below still runs.
		switch (bufReadByte()) {
		case 0:
			CGame.updateSysMsg(CGame.getNString(855), true);
			break;
		case 1:
			CGame.updateSysMsg(CGame.getNString(857), true);
			break;
		case 2:
			CGame.updateSysMsg(CGame.getNString(856), true);
			break;
		case 3:
			CGame.updateSysMsg(CGame.getNString(858), true);
			break;
		case 4:
			CGame.updateSysMsg(CGame.getNString(859), true);
			break;
		}
		CPackage.TransEnd(false);
		CGame.exitPopMenu(); // 关闭弹出菜单
		CPackage.s_RemindMsg = null;
		CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION(); // 关闭其他状态
	}

	private void CMD_CS_DEAL_OPEN() {
		CGame.endWait();
		CPackage.ClearExeItem();
		CPackage.s_TransStep = 2;
		CPackage.s_OtherTransGold = bufReadInt();
		byte count = bufReadByte();
		for (int i = 0; i < count; i++) {
			// Item records have variable length. The offset moves by the parsed size, and the item
			// is parsed even when s_OtherTrans is null so later reads stay aligned.
			CRWBuffer buffer = new CRWBuffer(m_cmdToParse, m_cmdToParseOff);
			CItem item = CItem.InitOneItem(buffer);
			m_cmdToParseOff += buffer.getSize();
			item.m_Pos = (byte) i;
			if (CGame.s_OtherTrans != null) {
				CGame.s_OtherTrans.AddItem(item, item.m_Pos);
			}
		}
	}

	private void CMD_CS_DEAL_APPLY() {
		int cId = bufReadInt();
		int tId = bufReadInt();
		// If the length fails the check, the handler returns and the rest of the message is left
		// unread.
		m_curLen = bufReadInt();
		if (!isReadableLength(m_curLen)) {
			return;
		}
		String name = bufReadString(0, m_curLen);
		if (CGame.s_MainChar.m_CurHp > 0) {
			if (CGame.isInPopMenu()) {
				// 已经有弹出框
				SendBusyNow(tId);
			} else {
				CGame.inviteBusinessName = name;
				CGame.cID = cId;
				CGame.tID = tId;
				CGame.enterPopMenu(1, CGame.getString(177), "^b" + name + "^b" + CGame.getString(240), 4, 30000L);
			}
		} else {
			// A dead character answers the trade request with code 3 without showing a prompt.
			sendDealAgree(cId, tId, 3);
		}
	}

	// 服务端发送基础信息
	private void CMD_SC_SEND_BASE_CONFIG() {

		// These fields are unused here, but they must still be read to keep the later fields
		// aligned.
		bufReadByte();
		bufReadInt();
		bufReadByte();
		CSkill.SKILL_PUBLIC_CD_TIME = bufReadInt();
		byte autoLevelCount = bufReadByte();
		CPackage.AutoIncreaseMaxLevel = new byte[Math.max(autoLevelCount, 0)];
		for (int i = 0; i < autoLevelCount; i++) {
			CPackage.AutoIncreaseMaxLevel[i] = bufReadByte();
		}
		byte goldToExpCount = bufReadByte();
		// The array is replaced only when it is too short. Entries past the new count keep their
		// earlier values.
		if (COMMON.s_GoldToExpParameter == null || COMMON.s_GoldToExpParameter.length < goldToExpCount) {
			COMMON.s_GoldToExpParameter = new int[Math.max(goldToExpCount, 0)];
		}
		for (int i = 0; i < goldToExpCount; i++) {
			COMMON.s_GoldToExpParameter[i] = bufReadByte();
		}
		byte silverToExpCount = bufReadByte();
		if (COMMON.s_SilverToExpParameter == null || COMMON.s_SilverToExpParameter.length < silverToExpCount) {
			COMMON.s_SilverToExpParameter = new int[Math.max(silverToExpCount, 0)];
		}
		for (int i = 0; i < silverToExpCount; i++) {
			COMMON.s_SilverToExpParameter[i] = bufReadByte();
		}

		// s_chat_timer must hold at least 3 entries.
		CChat.s_chat_timer[0] = bufReadByte();
		CChat.s_chat_timer[1] = bufReadByte();
		CChat.s_chat_timer[2] = bufReadByte();
	}

	private void CMD_CS_GET_ITEM() {
		byte packType = bufReadByte();
		CRWBuffer buffer = new CRWBuffer(m_cmdToParse, m_cmdToParseOff);
		CItem item = CItem.InitOneItem(buffer);
		m_cmdToParseOff += buffer.getSize();
		CPackage cp = CPackage.GetPackByType(packType, false, 0);
		cp.AddItem(item, item.m_Pos);
		// 所有状态中检测红点消失
		CGame.CheckMedFalse(packType);

		// 检测包裹剩余数
		if (CGame.s_MyPackage.GetFreeGridNum() <= 3 && CGame.s_MyPackage.m_GridNum > 0) {
			CGame.AddRemind(21);
			CPopBox.AddBox(215, 67, 180, 2, 5000, CGame.getString(398));
			CGame.StartTime[2] = CGame.GetSysTime();
		}

		CPackage.ClearExeItem();
	}

	/** 加载技能 */
	private void CMD_SC_CHAR_SKILL_UPDATED() {
		// 初始化技能
		CRWBuffer buffer = new CRWBuffer(m_cmdToParse, m_cmdToParseOff);
		CSkill.LoadSkills(buffer);
		// The buffer reports an absolute position, so the offset is assigned here rather than
		// advanced by a size.
		m_cmdToParseOff = buffer.getPos();
	}

	/** 加载快捷键 */
	private void CMD_SC_CHAR_SHORTCUT_UPDATED() {

		// The number of ints read comes from the local shortcut table's shape, which must match
		// what the server sends.
		for (int i = 0; i < ShortcutKey.m_shortcut.length; i++) {
			for (int j = 0; j < ShortcutKey.m_shortcut[i].length; j++) {
				ShortcutKey.m_shortcut[i][j] = bufReadInt();
			}
		}
	}

	private void CMD_CS_INIT_ITEM() {
		byte packType = bufReadByte();
		// The depot gold field is present only for package type 2.
		if (packType == 2) {
			CPackage.s_DepotGold = bufReadInt();
		}
		byte packIndex = bufReadByte();
		// These values are read unsigned, giving 0..255.
		int caInit = bufReadUnsignedByte();
		int caMax = bufReadUnsignedByte();
		int firstCost = bufReadUnsignedByte();
		int addCost = bufReadUnsignedByte();
		if (packType == 2) {
			CPackage.sInitDepotCa = caInit;
			CPackage.sMaxDepotCa = caMax;
			CPackage.sExpandDepotFirstCost = firstCost;
			CPackage.sExpandDepotAddCost = addCost;
		} else if (packType == 0) {
			CPackage.sInitPackCa = caInit;
			CPackage.sMaxPackCa = caMax;
			CPackage.sExpandPackFirstCost = firstCost;
			CPackage.sExpandPackAddCost = addCost;
		}

		CPackage cp = CPackage.GetPackByType(packType, true, packIndex);
		byte itemCount = bufReadByte();
		// Items are parsed even when cp is null, which keeps the offset in step with the message.
		for (int i = 0; i < itemCount; i++) {
			CRWBuffer buffer = new CRWBuffer(m_cmdToParse, m_cmdToParseOff);
			CItem item = CItem.InitOneItem(buffer);
			m_cmdToParseOff += buffer.getSize();
			if (cp != null) {
				cp.AddItem(item, item.m_Pos);
			}
		}
		// 装备到期提醒
		if (packType == 1) {
			CGame.s_MyEquipPack.MyEquipDueRemind();
		}

		// 根据红药瓶提醒
		if (packType == 0) {
			int num512 = CGame.s_MyPackage.GetTypeItemTotalNum(512);
			int num1024 = CGame.s_MyPackage.GetTypeItemTotalNum(1024);
			// The reminder fires when either potion count is 3 or less, but only above level 5.
			if ((num512 <= 3 || num1024 <= 3) && CGame.s_MainChar.m_Level > 5) {
				CGame.AddRemind(2);
				CPopBox.AddBox(215, 67, 180, 2, 5000, CGame.getString(394));
			}

			// 检测包裹剩余数
			if (CGame.s_MyPackage.GetFreeGridNum() <= 3 && CGame.s_MyPackage.m_GridNum > 0) {
				CGame.AddRemind(21);
				CPopBox.AddBox(215, 67, 180, 2, 5000, CGame.getString(398));
				CGame.StartTime[2] = CGame.GetSysTime();
			}
		}
		// 所有状态中检测红点消失
		CGame.CheckMedFalse(packType);
		// A depot load opens the depot screen and clears any waiting indicator.
		if (cp == CGame.s_DepotPackage) {
			CGame.InitStatePackage(6, true);
			if (CGame.isShowingWait()) {
				CGame.endWait();
			}
		}
	}

	public void CMD_SC_ENTER_SHOP() {

		if (bufReadByte() == 0) {
			// 打开商店
			CPackage.s_ExtraFlag = false;
			byte flags = bufReadByte(); // 商店类型
			// 0x10编辑模式标记
			boolean isEditModel = ((flags >> 4) == 1) ? true : false;
			if (isEditModel) {
				CGame.m_targActor = null;
			}
			CPackage.s_CanSell = ((flags & 0x01) == 0x01);
			CPackage.s_BanBuy = ((flags & 0x02) == 0x02);
			CPackage.s_ExtraFlag = ((flags & 0x04) == 0x04);

			int goldIcon = bufReadUnsignedShort();
			byte goldType = bufReadByte();
			CPackage.s_NpcShopId = bufReadUnsignedShort();
			String title = bufReadString8();
			String goldName = bufReadString8();
			CPackage.s_ShopPackage.removeAllElements();

			byte tabCount = bufReadByte();
			// A negative count is clamped to 0 so the arrays below can be created.
			if (tabCount < 0) {
				tabCount = 0;
			}
			CPackage.s_MaxTabNum = tabCount;
			CPackage.s_TabName = new String[tabCount];
			int[] tabIds = new int[tabCount];
			if (CPackage.s_ExtraFlag) {
				CPackage.s_Tabflag = new int[tabCount];
			}
			CPackage.s_TabId = tabIds;
			for (int i = 0; i < tabCount; i++) {
				String tabName = bufReadString8();
				if (CPackage.s_ExtraFlag) {
					CPackage.s_Tabflag[i] = bufReadByte();
				}
				CPackage.s_TabName[i] = tabName;
				// 页签内容稍后加载
				CPackage.s_ShopPackage.addElement(null);
				tabIds[i] = i;
			}
			CPackage.s_Shop_snNum = bufReadUint();
			CPackage.s_TabId = tabIds;
			CPackage.s_GoldType = goldType;
			CGame.InitStatePackage(2, true);
			CGame.s_StatePackageGoldIcon = goldIcon;
			CGame.s_StatePackageGoldName = goldName;
			CGame.s_StatePackageTitle = title;
		} else {
			// 商店内容
			if (CGame.isShowingWait()) {
				CGame.endWait();
			}
			// Tab content is used only while the shop screen is open. Otherwise the rest of the
			// message is left unread.
			if (CGame.CurSubStateIs(47)
					&& 2 == CGame.s_StatePackageType) {
				byte tabIndex = bufReadByte();// 客户端对应的tab
				byte showStackable = bufReadByte();// 是否显示物品堆叠数量
				// 该页签尚无内容时才加载
				if (tabIndex >= 0 && tabIndex < CPackage.s_ShopPackage.size()
						&& (CPackage) CPackage.s_ShopPackage.elementAt(tabIndex) == null)
				{
					CPackage cp = null;
					CPackage.s_TabIndex = tabIndex;
					byte itemCount = bufReadByte();
					if (CPackage.isInMarketState()) {
						cp = new CPackage(0, itemCount, 1);
						cp.SetPos(4, 2, 20, 62);
					} else {
						cp = new CPackage(0, itemCount, 1,
								CGame.getNString(917));
						cp.SetPos(3, 8, 34, 70);
					}

					cp.m_ShowStackble = (showStackable == 1) ? true : false;
					for (int i = 0; i < itemCount; i++) {
						CRWBuffer buffer = new CRWBuffer(m_cmdToParse, m_cmdToParseOff);
						CItem item = CItem.InitOneItem(buffer);
						m_cmdToParseOff += buffer.getSize();
						item.m_BuyPrice = bufReadInt();
						short stack = bufReadShort();
						item.m_ExtraDesc = bufReadString8();
						// A stack of -1 keeps the count that came from the item record.
						if (stack != -1) {
							item.m_CurStackable = stack;
						}
						item.m_Pos = (byte) i;
						if (cp != null) {
							cp.AddItem(item, item.m_Pos);
						}
					}
					if (tabIndex < CPackage.s_ShopPackage.size() && tabIndex >= 0) {
						CPackage.s_ShopPackage.setElementAt(cp, tabIndex);
					}
					CGame.s_TopPack = cp;
					if (!CPackage.isInMarketState()) {
						CGame.s_TopPack.m_ShowGridBk = true;
					}
					// The cursor moves to the new tab only if a package is already active.
					if (CGame.s_ActivePack != null) {
						CGame.s_ActivePack = CGame.s_TopPack;
						CGame.s_ActivePack.SetCursorPos();
					}
				}
			}

		}

	}

	private void CMD_SC_OPEN_BATCHHECHENG_RE() {
		CPackage.s_TotalMaxNum = bufReadShort();
		CPackage.s_BindMaxNum = bufReadShort();
		CPackage.s_NonBindMaxNum = bufReadShort();
		CPackage.s_SinglePrice = bufReadShort();
		CPackage.s_ConsumeCurrency = bufReadString();
		CPackage.s_ItemName = bufReadString();
		CPackage.InitBitchCompose();

		CGame.endWait();
	}

	private void CMD_SC_NOTICELASTEXP() {
		CPackage.s_VIPshopCanGetEXP = bufReadInt();
	}

	private void CMD_SC_UPDATE_ONE_ITEM() {
		byte packageType = bufReadByte();
		CPackage cp = CPackage.GetPackByType(packageType, false, 0);
		// 先检查物品是否为同一个,然后覆盖
		int defId = bufReadUnsignedShort();
		byte pos = bufReadByte();
		CItem item = cp.GetItem(pos);
		if (item == null) {
			Utils.debugError("UpdateOneItem Null " + defId);
			return;
		}
		if (defId == item.m_DefId) {
			// 使用此 CItem 对象，重新加载数据，数据将被覆盖
			CItem.InitOneItem(new CRWBuffer(m_cmdToParse, m_cmdToParseOff), item);
			Utils.debugNetLog("UpdateOneItem P=" + pos + " D=" + defId);
			CGame.s_refreshFlag = 3;
		} else {
			Utils.debugError("UpdateOneItem Id Error" + defId);
			return;
		}

	}

	// 服务端通知购买失败原因
	private void CMD_CS_NPC_BUYFAIL() {
		CPackage.ClearExeItem();

		switch (bufReadByte()) {
		case 1:
			CGame.updateSysMsg(CGame.getNString(860), true);
			break;
		case 2:
			CGame.updateSysMsg(CGame.getNString(861));
			break;
		case 3:
			CGame.updateSysMsg(CGame.getNString(800),true);
			break;
		case 4:
			CGame.updateSysMsg(CGame.getNString(862));
			break;
		case 5:
			CGame.updateSysMsg(CGame.getNString(863));
			break;
		case 6:
			CGame.updateSysMsg(CGame.getNString(864));
			break;
		case 7:
			CGame.updateSysMsg(CGame.getNString(865));
			break;
		case 8:
			CGame.updateSysMsg(CGame.getNString(237));
			break;
		case 9:
			CGame.updateSysMsg(CGame.getNString(866));
			CGame.endWait();
			break;
		}
	}

	private void CMD_CS_INVITE_GUILD() {
		/// 帮会
		bufReadInt();
		bufReadInt();
		int nameLen = bufReadInt();
		if (!isReadableLength(nameLen)) {
			return;
		}
		bufReadByteArray(new byte[nameLen], 0, nameLen);
		int noticeLen = bufReadInt();
		if (!isReadableLength(noticeLen)) {
			return;
		}
		bufReadByteArray(new byte[noticeLen], 0, noticeLen);
	}

	private boolean isReadableLength(int len) {
		// The length must fit in the bytes still unread. For example, with 20 bytes and offset 15,
		// only lengths 0..5 pass.
		return len >= 0 && len <= m_cmdToParse.length - m_cmdToParseOff;
	}


	private void CMD_SC_GUILD_APPLY() {
		/// 帮会

		int charId = bufReadInt();
		String name = bufReadString8();
		if (CGame.isInPopMenu()) {
			// 已经有弹出框
			SendBusyNow(charId);
		} else {
			if (CGame.enterPopMenu(6, CGame.getString(177),
					Utils.formatString(CGame.getNString(867), name), 4, 30000L)) {
				// The applicant's id is kept only when the popup actually opened.
				CharID = charId;
			}
		}
	}

	/** 获取宗派公告 */
	private void CMD_SC_GUILD_PLACARD() {
		// 获取宗派公告
		int noticeLen = bufReadInt();
		if (!isReadableLength(noticeLen)) {
			return;
		}
		String noticeStr = bufReadString(0, noticeLen);
		Faction.s_MyGuildNotice = noticeStr;
		CGame.s_refreshFlag = 1;
	}

	private void CMD_SC_GUILD_INFO() {
		byte settingType = bufReadByte();
		int memberCharId = bufReadInt();
		String memberName = bufReadString8();
		int sexAndJobInfo = bufReadUnsignedByte();
		// The low 7 bits hold the job and the top bit holds the sex. For example, 0x83 gives job 3
		// and sex 1.
		int job = sexAndJobInfo & 0x007F;
		int sex = sexAndJobInfo >> 7;
		byte memberLevel = bufReadByte();
		int zoneId = bufReadInt();
		byte position = bufReadByte();
		int contribution = bufReadInt();
		byte isOnline = bufReadByte();

		CPlayer player = null;
		switch (settingType) {
		case 1:
			// 添加宗派成员
			player = CActor.GetPlayer(CGame.s_GuildList, memberCharId);
			// A member already in the list is updated in place after the notice.
			if (player == null) { // 无则添加
				player = new CPlayer();
				CGame.s_GuildList.addElement(player);
			} else {
				// 本地已有则提示
				CGame.updateSysMsg(CGame.getNString(868));
			}
			player.m_CharId = memberCharId;
			player.m_chairman = position;
			player.m_Level = memberLevel;
			player.m_IsOnline = isOnline;
			player.m_Job = (byte) job;
			player.m_Sex = (byte) sex;
			// Keeps the main character's own position in step with the guild list.
			if (player.m_CharId == CGame.s_MainChar.m_CharId) {
				CGame.s_MainChar.m_chairman = position;
			}
			player.m_Name = memberName;
			player.m_GuidOffer = contribution;
			player.SetRelation(4);
			CPlayer.SetGuildWithZoneActor(memberCharId, zoneId, position);
			CGame.updateSysMsg(player.m_Name + CGame.getNString(869), true);
			break;

		case 2:
			// 删除宗派成员(退出宗派/宗派踢人ID)
			CPlayer.RemoveGuidMember(memberCharId);
			CGame.s_refreshFlag = 3;
			break;

		case 3:
			// 宗派职位变更
			CPlayer.ChangeGuidPosition(memberCharId, position);
			break;
		}
	}

	private void CMD_SC_GUILD_CHECK() {
		CGame.endWait();
	}


    private void CMD_SC_GUILD_SEARCH() {
        int nPageTotal = bufReadInt();
        int nPage = bufReadInt();
        byte nLen = bufReadByte();
        // Bad paging data ends the wait so the screen does not stay blocked, and nothing is
        // stored.
        if (nPageTotal <= 0 || nPage < 0 || nPage >= nPageTotal || nLen < 0) {
            CGame.endWait();
            return;
        }
        if (nPage == 0) Faction.ClearState();
        if (Faction.s_GuildList == null) Faction.s_GuildList = new Guild[nPageTotal][];
        // A list built by an earlier search may have fewer pages than this reply reports; pages
        // past its length are dropped.
        if (nPage >= Faction.s_GuildList.length) {
            CGame.endWait();
            return;
        }
        // An existing page array is reused when it already holds at least nLen entries.
        if (Faction.s_GuildList[nPage] == null || Faction.s_GuildList[nPage].length < nLen) Faction.s_GuildList[nPage] = new Guild[nLen];
        Faction.s_MaxPage = nPageTotal;
        for (int i = 0; i < nLen; i++) {
            int nIdTemp = bufReadInt();
            String szNameTemp = bufReadString();
            // The mask reads the byte as unsigned, giving 0 to 255.
            int nLvl = bufReadByte() & 0xff;
            int nMemCur = bufReadByte() & 0xff;
            int nMemMax = bufReadByte() & 0xff;
            Faction.s_GuildList[nPage][i] = new Guild();
            Faction.s_GuildList[nPage][i].m_Id = nIdTemp;
            Faction.s_GuildList[nPage][i].m_Name = szNameTemp;
            Faction.s_GuildList[nPage][i].m_level = nLvl;
            Faction.s_GuildList[nPage][i].m_curMember = nMemCur;
            Faction.s_GuildList[nPage][i].m_maxMember = nMemMax;
        } //for
        CGame.s_TotalPage = nPageTotal;
        // paging back puts the cursor on the last line of the page
        if (CGame.s_CurPage > nPage) {
            CGame.s_CurLineIndex = nLen - 1;
        } else CGame.s_CurLineIndex = 0;
        CGame.s_CurPage = nPage;
        CGame.endWait();
    }

    private void CMD_SC_GUILD_INIT() {
      
    }

    private void CMD_SC_GUILD_MEMBERINIT() {
        CPlayer.ClearGuidMembers();
        int nGuidId = Faction.s_MyGuildId; 
        
      	byte nLen = bufReadByte();

        // nLen is a signed byte, so a negative count reads no members and at most 127 are read.
        for (int i = 0; i < nLen; i++) {
            int nCharId = bufReadInt(); 
            String sName = bufReadString8();
            byte nChairman = bufReadByte(); 
            int n = bufReadUnsignedByte();
            // low 7 bits hold the level, the top bit the sex
            int nLevel = n & 127; 
            // n is unsigned, so the shift gives 0 or 1; for example 0x85 gives level 5 and sex 1.
            int nSex = n >> 7; 
            byte nShop =bufReadByte(); 
            byte nIsOnline = bufReadByte(); 
            int nOffer = bufReadInt();
            // An existing entry with the same char id is updated in place, so repeated lists do
            // not add duplicates.
            CPlayer pActor = CActor.GetPlayer(CGame.s_GuildList, nCharId); 
            if (pActor == null) {
                pActor = new CPlayer(); 
                CGame.s_GuildList.addElement(pActor); 
            } //end if (pActor==null)
            
            
            pActor.SetPlayerData(sName, nCharId, (byte) nLevel, (byte) 0); 
            pActor.m_Sex = (byte) nSex;
            
            pActor.m_Level = nShop;
            pActor.m_IsOnline = nIsOnline;
            pActor.m_chairman = nChairman;
            pActor.m_GuidOffer = nOffer; 
        
      
            if (pActor.m_CharId == CGame.s_MainChar.m_CharId) {
                CGame.s_MainChar.m_chairman = nChairman;
            }
                       
            CPlayer.SetGuildWithZoneActor(nCharId,nGuidId,nChairman);
        }
        
        // If the chairman is not in the list, the previously stored chairman name stays.
        CPlayer pActChair = CActor.GetPlayer(CGame.s_GuildList, Faction.s_MyGuildChairId);
        if (pActChair != null) {
            Faction.s_MyGuildChair = pActChair.m_Name;
        }

    }

    private void CMD_SC_GUILD_JOIN() {
        int nGuildID = bufReadInt();
        // the remaining fields are read only to skip them
        bufReadInt();
        bufReadInt();
        // Each length-prefixed block is skipped so later reads stay aligned; only the guild id is
        // kept.
        int nLenghtOfMap = bufReadInt();
        bufSkipBytes(nLenghtOfMap);
        int nLenghtExAction = bufReadInt();
        if (nLenghtExAction != 0) {
            bufSkipBytes(nLenghtExAction);
        }
        int nDataCount = bufReadInt();
        bufSkipBytes(nDataCount);
        int nDataCount3 = bufReadInt();
        if (nDataCount3 != 0) {
            bufSkipBytes(nDataCount3);
        }
        CGame.s_MainChar.m_guild = nGuildID;


    }

    private void bufSkipBytes(int nCount) {
        if (nCount <= 0) return;
        // The scratch buffer is at most 256 bytes, so skipping 600 bytes reads 256, 256, then 88;
        // a zero or negative count skips nothing.
        byte[] buf = new byte[nCount < 256 ? nCount : 256];
        while (nCount > 0) {
            int n = nCount < buf.length ? nCount : buf.length;
            bufReadByteArray(buf, 0, n);
            nCount -= n;
        }
    }

    private void CMD_SC_GUILD_FAIL() {
        // error code sent by the server
        int nLoi = bufReadByte();

        // Codes outside 1 to 11 show no message.
        switch (nLoi) {

            case 1:
                CGame.updateSysMsg(CGame.getNString(870), true);
                break;
            case 2:
                CGame.updateSysMsg(CGame.getNString(787), true);
                break;
            case 3:
                CGame.updateSysMsg(CGame.getNString(871), true);
                break;
            case 4:
                CGame.updateSysMsg(CGame.getNString(872), true);
                break;
            case 5:
                CGame.updateSysMsg(CGame.getNString(873), true);
                break;
            case 6:
                CGame.updateSysMsg(CGame.getNString(807), true);
                break;
            case 7:
                CGame.updateSysMsg(CGame.getNString(874), true);
                break;
            case 8:
                CGame.updateSysMsg(CGame.getNString(875), true);
                break;
            case 9:
                CGame.updateSysMsg(CGame.getNString(876), true);
                break;
            case 10:
                CGame.updateSysMsg(CGame.getNString(877), true);
                break;
            case 11:
                CGame.updateSysMsg(CGame.getNString(878), true);
                break;
            default:
                break;
        }

    }

    private void CMD_CS_BLACK_MSG() {
        CGame.endWait();
        byte nLev = bufReadByte();
        int nLen = bufReadInt();
        String szMsg = bufReadString(0, nLen);

        // For other levels the message is still consumed but nothing is shown.
        if (nLev == 1) {
            CGame.updateSysMsg(szMsg + CGame.getString(0, 98), true);
        } else if (nLev == 2) {
            CGame.updateSysMsg(CGame.getNString(879) + szMsg, true);
        } else if (nLev == 5) {
            CGame.updateSysMsg(szMsg + CGame.getNString(880), true);
        } else if (nLev == 6) {
            CGame.updateSysMsg(CGame.getNString(881), true);
        }

    }

    private void CMD_CS_CLOSE_AUTO_SKILL() {
        CSkill pSkill = CSkill.GetSkill(bufReadUnsignedShort()); 
        if (pSkill != null) {
            pSkill.SetAutoCast(false); 
        }
    }

    private void CMD_SC_SKILL_PRIORITY_SET() {
        byte nNum = bufReadByte(); 
        // A negative count reads no entries; unknown skill ids are skipped.
        for (int i = 0; i < nNum; i++) {
            int nID = bufReadUnsignedShort(); 
            int nPriority = bufReadUnsignedByte(); 
            CSkill skill = CSkill.GetSkill(nID);
            if (skill != null) skill.m_AutoCastProp = nPriority;
        }
    }


	
	// Routes the current command to its handler; returns false for unknown command types.
	private boolean parseData1() {
		switch(m_curCmdType) {
			case -257: {
				int sendTime = bufReadInt();
				int ping = (int) CGame.GetSysTime() - sendTime;
				if (ping < 0) {
					ping = 0;
				}
				CGame.s_netPing = ping;
				return true;
			}
			case -17: {
				int errCode = bufReadInt();
				Utils.debugNetLog("CMD_HTTP_ACCOUNT_NOT_EXIST");
				CGame.TurnToMainMenuFromGamePlay();
				CGame.showMessageBox(CGame.getNString(895) + errCode);
				Utils.debugNetLog(CGame.getNString(895) + errCode);
				return true;
			}
			case -1: {				
				CMD_CS_HEARTBEAT();
				return true;
			}
			case 1: {
				CMD_SC_REG_RESPONCE();
				return true;
			}
			case 3: {
				CMD_SC_QUICK_REGISTER();
				return true;
			}
			case 257: {
				CMD_CS_ENTER_ACCOUNT_SERVER();
				return true;
			}
			case 258: {
				CMD_SC_GAME_SERVER_LIST();
				return true;
			}
			case 260: {
				CMD_SC_CHANGE_PASSWORD();
				return true;
			}
			case 261: {
				CMD_SC_LOGIN_QUEUE();
				return true;
			}
			case 401: 
			case 517:
			{
				CGame.isSendRequestReborn = false;
				CGame.s_isGuiding = true;
				
				byte accessRlt;
				if (m_curCmdType == 517) {
					CGame.s_isQuickEnter = false;
					Utils.debugNetLog(CGame.getNString(882));
					byte pos = bufReadByte();
					
					String charName = bufReadFixedLenStr(0, 33);
					byte sex = bufReadByte();
					bufReadSkip(1);
					int charId = bufReadInt();
					int occupation = bufReadInt();
					int charLv = bufReadInt();
					int charNation = bufReadInt();
					int lineId = bufReadInt();
					if (CGame.s_MainChar == null) {
						CPlayer charP = new CPlayer();
						charP.m_Sex = sex;
						charP.m_IsHost = true;
						charP.SetPlayerData(charName, charId, (byte) occupation, (byte) charNation);
						charP.SetData(charName, charId, 0);
						ParseChangeDisplay(charP, true);
						charP.m_Nation = (byte) charNation;
						charP.m_Level = (byte) charLv;
						charP.m_lineId = (byte) lineId;
						charP.m_pos = pos;
						CGame.s_MainChar = charP;
						CActor.s_PlayerList.addElement(CGame.s_MainChar);
					}
					accessRlt = 3;
				} else {
					accessRlt = bufReadByte();
				}
				if (accessRlt == 3) { 
					CGame.s_ReconnectCounter = 0;
					CGame.endWait();
					CPackage.ClearExeItem();
					CPackage.TransCancelRequest();
					CPackage.IncreaseCancel();
					
					CGame.clearBattlefield();

					// 只要重连就清除联盟和帮会的信息
					CPlayer.ClearTeamMembers();
					CPlayer.s_TeamId = -1;
					CGame.s_MainChar.m_guild = 0;
					CGame.s_MainChar.m_chairman = 0;
					CPlayer.ClearGuidMembers();					
					CGame.s_MainChar.PK_Clear();

					Utils.debugNetLog(CGame.getNString(883));
					if (CGame.currentMissId == 2) {
						CGame.hasPress4Miss = true;
						for (int i = 0; i < 4; i++) {
							CGame.press4Way[i] = false;
						}
						
						CGame.press4WayOver = false;
					}
					
					if (CGame.ShouldNotChangeStateAfterReconnected()) {
						;
					}
				} else {
					Utils.debugNetLog("ReConnect fail " + accessRlt);
					CGame.TurnToMainMenuFromGamePlay();
				}
				return true;
			}
			case 513: {
				CMD_CS_ENTER_GAME_SERVER();
				return true;
			}
			case 514: {
				CMD_SC_CHAR_LIST();
				return true;
			}
			case 515: {
				CMD_CS_CHAR_DELETE();
				return true;
			}
			case 518: {
				CMD_CS_CHAR_CREATE();
				return true;
			}
			case 519: {
				CMD_CS_LINE_REFRESH();
				return true;
			}
			case 521: {
				CMD_SC_SEND_RES();
				return true;
			}
			case 523: {
				CMD_CS_ENTER_ZONE();
				return true;
			}
			case 528: {
				CMD_SC_MAP_ROUTING();
				return true;
			}
			case 603: {
				CMD_SC_ACTORS_IN();
				return true;
			}
			case 604: {
				CMD_SC_ACTORS_MOVE();
				return true;
			}
			case 605: {
				CMD_SC_UNIT_UPDATE_POS();
				return true;
			}
			case 606: {
				return true;
			}
			case 607: {
				CMD_CS_CHAT_TO_NPC();
				return true;
			}
			case 608: {
				CMD_CS_MISSION_TO_NPC();
				return true;
			}
			case 609: {
				return true;
			}
			case 610: {
				CMD_SC_MISSION_UPDATE();
				return true;
			}
			case 611: {
				CMD_CS_NPC_MISS_STATE_UPDATE();
				return true;
			}
			case 613: {
				CMD_SC_DEL_ONE_MISSION();
				return true;
			}
			case 615:
			case 616: {
				CMD_SC_ADD_ONE_MISSION();
				return true;
			}
			case 618: {
				CMD_SC_QUERY_MISS_INFO();
				return true;
			}
			case 619: {
				CMD_SC_EXP_UPDATE();
				return true;
			}
			case 621: {
				CMD_SC_GOLD_UPDATE();
				return true;
			}
			case 622: {
				CMD_SC_BASEPROPERTY_ALL();
				return true;
			}
			case 623: {
				CMD_SC_PROPERTIES_ALL();
				return true;
			}
			case 624: {
				CMD_SC_BASEPROPERTY_UPDATE();
				return true;
			}
			case 627: {
				CMD_SC_PROPERTIES_UPDATE();
				return true;
			}
			case 628: {
				CMD_SC_BASEPROPERTY_BROADCAST();
				return true;
			}
			case 629: {
				CMD_SC_PETBASEPROPERTY_UPDATE();
				return true;
			}
			case 630: {
				CMD_SC_PETPROPERTY_UPDATE();
				return true;
			}
			case 631: {
				CMD_SC_CHANGE_MAP();
				return true;
			}
			case 632: {
				CMD_SC_PERMISS_DATA_UPDATE();
				return true;
			}
			case 633: {
				CMD_SC_INIT_NPCS_INZONE();
				return true;
			}
			case 634: {
				ParseNpcIn();
				return true;
			}
			case 636: {
				CMD_CS_CHAR_LEAVE_ZONE();
				return true;
			}
			case 640: {
				CMD_SC_ACC_STATES();
				return true;
			}
			case 769: {
				CMD_CS_CHAT();
				return true;
			}
			case 774: {
				CMD_CS_FRIEND_MSG();
				return true;
			}
			case 801:
			{
				CMD_CS_TEAM_APPLY();
				return true;
			}
			case 803: {
				CMD_CS_TEAM_AGREE();
				return true;
			}
			case 804: {
				CMD_SC_TEAM_EXIT();
				return true;
			}
			case 805: {
				CMD_SC_TEAM_CHANGELEADER();
				return true;
			}
			case 806: {
				CMD_CS_TEAM_FAIL();
				return true;
			}
			case 807: {
				CMD_CS_TEAM_MEMBERINFO();
				return true;
			}
			case 812:
			{
				CMD_SC_TEAM_RESP_APPLY();
				return true;
			}
			case 814: {
				CMD_SC_TEAM_STATUS_UPDATE();
				return true;
			}
			case 991: {
				CMD_SC_LIVESKILL_INFO();
				return true;
			}
			case 1073:
			{
				CMD_SC_INTENSIFY_ITEM_CONFIRM();
				return true;
			}
			case 1075: {
				CMD_SC_JIEYIN_ITEM_CONFIRM();
				return true;
			}
			case 1081:
			{
				CMD_SC_AUTO_INTENSIFY();
				return true;
			}
			case 1093:
			{
				CMD_SC_UPDATE_KUDOS();
				return true;
			}
			case 1096:
			{
				CMD_SC_UNDEVELOPED();
				return true;
			}
			case 1403: {
				CMD_CS_TEST_HEARTBEAT();
				return true;
			}
			case 1501:
			case 2502:
			case 2507:
			case 2508: {
				CGame.endWait();
				String chatMsg = Utils.ParseCombString(bufReadString(), "$");
				if (m_curCmdType != 1501 && m_curCmdType != 2508) {
					CGame.showMessageBox(chatMsg);
					if (m_curCmdType == 2507) {
						CChat.AddMsgToRecord(0, 6, "", chatMsg, 0L);
					}
				} else {
					CGame.updateSysMsg(chatMsg, true);
					if (m_curCmdType == 2508) {
						CChat.AddMsgToRecord(0, 6, "", chatMsg, 0L);
					}
				}
				return true;
			}
			case 2152: {
				CGame.m_ScriptDialogCallbackId = bufReadInt();
				byte inputType = bufReadByte();
				String defVal;
				String str;
				if (m_cmdToParseOff < m_curCmdLen) {
					defVal = bufReadString8();
					str = bufReadString8();
				} else {
					defVal = "";
					str = "";
				}
				CInputForm.Start(inputType, defVal, str);
				return true;
			}
			case 2154: {
				CGame.m_ScriptDialogCallbackId = bufReadInt();
				String strDefault = bufReadString8();
				int menuCount = bufReadUnsignedByte();
				if (menuCount > 0) {
					String menu[] = new String[menuCount];
					for (int i = 0; i < menuCount; i++) {
						menu[i] = bufReadString8();
					}
					if (menu.length > 0) {
						CGame.endWait();
						CInputForm.Start((byte) 51, 0, strDefault, "", menu);
					}
				}
				return true;
			}
			case 2200: {
				OnRecv_ScriptDialog();
				return true;
			}
			case 2202: {
				CMD_SC_OPEN_SYSTEM_NOTICE();
				return true;
			}
			case 2203: {
				CMD_SC_SYSTEM_NOTICE_DATA();
				return true;
			}
			case 2204: {
				CMD_SC_POP_DIALOG();
				return true;
			}
			case 2206: {
				CMD_SC_GUIDE_DYNAMIC();
				return true;
			}
			case 2207: {
				CMD_SC_DYNAMICOP_DIALOG();
				return true;
			}
			case 2210: {
				CTextList.CList cl = CTextList.GetListByKey(bufReadInt());
				if (cl != null) {
					for (int i = 0; i < 3; i++) {
						cl.m_Content[i] = bufReadString8();
					}
					cl.m_Descp = bufReadString();
				}
				CGame.endWait();
				// falls through to 2505
			}
			case 2505: {
				if (CGame.CurSubStateIs(56)) {
					CTextList.CList cl = CTextList.GetListByKey(bufReadInt());
					if (cl != null) {
						cl.m_Descp = bufReadString16();
					}
					return true;
				} else if (CGame.CurSubStateIs(59)
						|| CGame.CurSubStateIs(43)
						&& CMainMenu.s_SetType == 1) {
					CSkill sk = CSkill.GetSkill(bufReadInt());
					if (sk != null) {
						sk.m_Descp = bufReadString16();
					}
					return true;
				}
				break;
			}
			case 2251: {
				CMD_SC_SEND_GUI();
				return true;
			}
			case 2252: {
				CMD_SC_INTENSIFY_RESULT();
				return true;
			}
			case 2254: {
				CMD_SC_TARGETBUSY();
				return true;
			}
			case 2281: {
				int resId = bufReadInt();
				int callId = bufReadInt();
				byte menuCount = bufReadByte();
				CGame.s_RankMenuresId = resId;
				CGame.s_RankMenucallId = callId;
				CGame.s_RankMenuId = new int[menuCount];
				CGame.s_RankMenuStr = new String[menuCount];
				for (int i = 0; i < menuCount; i++) {
					CGame.s_RankMenuId[i] = bufReadInt();
					CGame.s_RankMenuStr[i] = bufReadString();
				}
				CGame.endWait();
				CGame.InitRankMenu(resId);
				return true;
			}
			case 2283: {
				byte menuCount = bufReadByte();
				if (menuCount > 0) {
					CGame.s_IgmIndex = 0;
					int resId = bufReadInt();
					int callId = bufReadInt();
					CGame.s_RankMenuresId = resId;
					CGame.s_RankMenucallId = callId;
					CGame.s_RankMenuId = new int[menuCount];
					CGame.s_RankMenuStr = new String[menuCount];
					for (int i = 0; i < menuCount; i++) {
						CGame.s_RankMenuId[i] = bufReadInt();
						CGame.s_RankMenuStr[i] = bufReadString();
					}
				}
				CGame.s_RankType = bufReadUnsignedByte();
				CGame.s_RankTitleName = bufReadString();
				byte titleCount = bufReadByte();
				CGame.s_RankTitle = new String[titleCount];
				for (int i = 0; i < titleCount; i++) {
					CGame.s_RankTitle[i] = bufReadString();
				}
				byte rankCount = bufReadByte();
				CGame.s_RankNum = rankCount;
				if (CGame.s_RankType == 255) {
					CGame.s_ChongzhiDate = new long[rankCount];
					CGame.s_ChongzhiMoney = new short[rankCount];
					CGame.s_ChongzhiYuanbao = new int[rankCount];
					for (int i = 0; i < rankCount; i++) {
						CGame.s_ChongzhiDate[i] = bufReadUint();
						CGame.s_ChongzhiMoney[i] = bufReadShort();
						CGame.s_ChongzhiYuanbao[i] = bufReadInt();
					}
				} else {
					CGame.s_RankName = new String[rankCount];
					CGame.s_RankId = new int[rankCount];
					CGame.s_RankMainValue = new int[rankCount];
					CGame.s_RankData = new int[rankCount];
					for (int i = 0; i < rankCount; i++) {
						CGame.s_RankId[i] = bufReadInt();
						CGame.s_RankName[i] = bufReadString();
						CGame.s_RankMainValue[i] = bufReadInt();
						if (titleCount == 4) {
							CGame.s_RankData[i] = bufReadInt();
						} else {
							CGame.s_RankData[i] = -1;
						}
					}
				}
				CGame.InitRankShow();
				return true;
			}
			case 2284:
			{
				CMD_SC_TEAM_ABOUT();
				return true;
			}
			case 2302: {
				CMD_SC_BATTLE_OPEN();
				return true;
			}
			case 2304: {
				CMD_SC_BATTLE_COUNT();
				return true;
			}
			case 2305:
			{
				CMD_SC_BATTLE_UPDATE_MARK();
				return true;
			}
			case 2306: {
				CMD_SC_BATTLE_STARTNEW();
				return true;
			}
			case 2307: {
				CMD_SC_BATTLE_FINISH();
				return true;
			}
			case 2308: {
				CMD_SC_UPDATE_GUILD();
				return true;
			}
			case 2350: {
				// byte count | for(count){byte pos, byte stack}
				byte bagNum = bufReadByte();
				CPackage p1 = CPackage.GetPackByType((byte) 0, false, 0);
				CPackage tmpPack = new CPackage(0, p1.m_GridNum, 0);
				tmpPack.SetPos(3, 8, 34, 188);
				for(int i=0;i<bagNum;i++){
					byte itemId = bufReadByte();
					byte itemNum = bufReadByte();
					CItem pack = p1.GetItem(itemId);
					pack.m_Pos = (byte)i;
					pack.m_CurStackable = itemNum;
					tmpPack.AddItem(pack, i);
				}
				p1.Clear();
				CPackage.s_RefreshingBag = true;
				for(int i=0;i<bagNum;i++){  
					p1.AddItem(tmpPack.GetItem(i), i);
				}
				CPackage.ClearExeItem();
				CPackage.s_RefreshingBag = false;
				
				CGame.updateSysMsg(CGame.getNString(894), true);
				return true;
			}
			case 2351: {
				// byte count | for(count){byte pos, byte stack}
				byte bagNum = bufReadByte();
				CPackage p1 = CPackage.GetPackByType((byte) 2, false, 0);
				int gridNum = p1.m_GridNum;
				CPackage tmpPack = new CPackage(0, gridNum, 7);
				for (int i = 0; i < bagNum; i++) {
					byte itemId = bufReadByte();
					byte itemNum = bufReadByte();
					CItem pack = p1.GetItem(itemId);
					pack.m_Pos = (byte) i;
					pack.m_CurStackable = itemNum;
					tmpPack.AddItem(pack, i);
				}
				p1.Clear();
				CPackage.s_RefreshingBag = true;
				for (int i = 0; i < bagNum; i++) {
					p1.AddItem(tmpPack.GetItem(i), i);
				}
				CPackage.ClearExeItem();
				CPackage.s_RefreshingBag = false;
				
				CGame.updateSysMsg(CGame.getNString(893), true);
				return true;
			}
			case 2401: {
				byte ret = bufReadByte();
				String txtMsg = "";
				switch (ret) {
				case 0:
					txtMsg = CGame.getNString(889);
					CMail.IniteMail();
					CChat.InitInsertStf();
					CGame.PopSubState();
					break;
				case 1:
					txtMsg = CGame.getNString(890);
					break;
				case 2:
					txtMsg = CGame.getNString(891);
					break;
				case 3:
					txtMsg = CGame.getNString(892);
					break;
				}
				CGame.showMessageBox(txtMsg);
				CGame.endWait();
				return true;
			}
			// 邮箱内有新邮件
			case 2402:{
				CMail.havaNewMail = true;
				Sound.startSoundMixer(8,0,0);
				Utils.debugInfo(CGame.getNString(888));
				return true;
			}
			case 2403:
			case 2404:
			case 2414:{
				CMail.havaNewMail = false;
				CMail.mailList = new Vector();
				CMail.mailList_cp = new Vector();
				byte mailIndex = 0;
				byte myIndex = bufReadByte();
				for (mailIndex = 0; mailIndex < myIndex; mailIndex++){
					String mailInfo = "";
					int mail_getID = bufReadInt();
					mailInfo+=mail_getID;
					int mailID = bufReadInt();
					mailInfo+="^"+mailID;
					String mailSender = bufReadString8();
					String mailSubject = bufReadString8();
					byte isRead = bufReadByte();
					if(mailSender.indexOf("^")!=-1||mailSubject.indexOf("^")!=-1){
						//邮件内容里出现了^,邮件关键字
						continue;
					}
					mailInfo+="^"+mailSender;
					mailInfo+="^"+mailSubject;
					mailInfo+="^"+isRead;
					CMail.mailList.addElement(mailInfo);
					CMail.mailList_cp.addElement(mailInfo);
				}
				Utils.Math_Q_Sort(CMail.mailList, 0, CMail.mailList.size()-1, 4);
				if (m_curCmdType == 2404)
				{
					CGame.SetSubState(64);
				}
				else if (m_curCmdType == 2414)
				{
					CGame.SetSubState(79);
				}
				CGame.endWait();
			
				return true;
			}
			case 2405: {
				CMail.clearMail();
				CMail.openMailId = bufReadInt();
				CMail.openMailCharId = bufReadInt();
				CMail.openMailName = bufReadString8();
				CMail.openMailMsg = "^x"+bufReadString()+"^t";
				CMail.openMailGold = bufReadInt();
				CMail.s_openMailCost = bufReadInt();
				CMail.openMailTime = bufReadLong();
				CMail.openMailAttNum = bufReadByte();
				if (CMail.openMailAttNum > 0) {
					CRWBuffer temp = new CRWBuffer(m_cmdToParse,
									m_cmdToParseOff);
					CMail.openMailAttItem = CItem.InitOneItem(temp);
				}
				CGame.s_NetComm.setMailReadFlag(CMail.openMailId);
				CGame.PushSubState(64);
				CMail.mail_tab_sel = 2;
				CGame.endWait();
				return true;
			}
			case 2408: {
				byte ret = bufReadByte();
				switch (ret) {
				case 0:
					String tmp[] = Utils.SplitStr((String) CMail.mailList
							.elementAt(CMail.s_SelMail), "^", 5);
					Byte.parseByte(tmp[4]);
					tmp[4] = "0";
					CMail.mailList.setElementAt(Utils.ArrToString(tmp),
							CMail.s_SelMail);
					CMail.openMailGold = 0;
					CMail.s_openMailCost = 0;
					CMail.openMailAttItem = null;
					CMail.openMailAttNum = 0;
					CGame.showMessageBox(CGame.getNString(886));
					break;
				case 1:
					CGame.showMessageBox(CGame.getNString(887));
					break;
				}
				CGame.endWait();
				return true;
			}
			case 2409: {
				if (CGame.CurSubStateIs(65)) {
					CGame.PopSubState();
				}
				CMail.mailList_cp.removeElementAt(CMail.s_SelMail);
				CMail.mailList.removeElementAt(CMail.s_SelMail);
				CMail.InitMailPage();
				CGame.showMessageBox(CGame.getNString(885));
				CMail.mail_tab_sel = 0;
				CGame.endWait();
				return true;
			}
			case 2411: {
				CMail.mailList.removeAllElements();
				CMail.mailList_cp.removeAllElements();
				CGame.showMessageBox(CGame.getNString(884));
				CGame.endWait();
				return true;
			}
			case 2501:{
				
				CItem itemData = CItem.InitOneItem(new CRWBuffer(m_cmdToParse, m_cmdToParseOff));
				CPackage.s_CurSelItem = itemData;
				if(itemData.m_Descp==null){
					CPackage.s_CheckItemId = itemData.m_DefId;
					itemData.m_Descp = "";
					CGame.s_NetComm.SendItemDescpReq(itemData.m_DefId);				
				}
				CPackage.InitInfor(false,null,null);
				CGame.endWait();
				CChat.s_SubStateInChat=3;
				return true;
			}
			case 2503: {
				CTextList.Clear();
				CTextList.s_BgTitle = bufReadString8();
				CTextList.s_SubTitle = bufReadString8();
				CTextList.s_TypeId = bufReadInt();
				int itemExchange = bufReadInt();
				byte itemPropCount = bufReadByte();
				String itemPropName[] = new String[itemPropCount];
				int itemPropWhere[] = new int[itemPropCount];
				for (int i = 0; i < itemPropCount; i++) {
					itemPropName[i] = bufReadString8();
					itemPropWhere[i] = bufReadByte();
				}
				byte menuDialogCount = bufReadByte();
				if (menuDialogCount > 0) {
					CTextList.s_MenuDialogId = new int[menuDialogCount + 1];
					CTextList.s_Menus = new String[menuDialogCount + 1];
					for (int i = 0; i < menuDialogCount; i++) {
						CTextList.s_Menus[i] = bufReadString8();
						CTextList.s_MenuDialogId[i] = bufReadInt();						
					}
					CTextList.s_Menus[menuDialogCount] = CGame.getNString(649);
					CTextList.s_MenuDialogId[menuDialogCount] = 0;
				}
				byte listRowCount = bufReadByte();
				CTextList.Init(itemPropName, itemPropWhere,
						listRowCount, itemExchange, CTextList.s_TypeId);
				for (int i = 0; i < listRowCount; i++) {
					int key = bufReadInt();
					String strs[] = new String[itemPropCount];
					for (int j = 0; j < itemPropCount; j++) {
						strs[j] = bufReadString8();
					}
					CTextList.AppendContent(strs, key);
				}
				CTextList.s_ScriptId = bufReadInt();
				if (menuDialogCount == 0) Utils.debugNetLog("LISTBOX_DIALOG MENU IS NULL" + CTextList.s_ScriptId);
				switch (CTextList.s_TypeId) {
				case 1:
				case 2:
				case 3:
				case 4:
				case 8:
				case 10:
				case 11:
				case 12:
				case 13:
					CGame.SetSubState(56);
					CTextList.CheckDescp();
					break;
				case 6:
					CGame.SetSubState(56);
					CTextList.CheckDescp();
					break;
				case 15:
				case 16:
				case 17:
				case 18:
				case 19:
					CGame.s_CurLiveSkillState = 1;
					CGame.endWait();
					break;
				case 20:
					CGame.s_AreaneSubstate = 0;
					CGame.s_SeleArenaLable = 0;
					CTextList.s_SubTitle = CGame.getNString(1496);
					if (CGame.GetCurSubState() != 83) {
					}
					CGame.SetSubState(83);
					CGame.endWait();
					break;
				case 21:
					CGame.s_AreaneSubstate = 2;
					CGame.s_SeleArenaLable = 2;
					if (CGame.GetCurSubState() != 83) {
					}
					CGame.SetSubState(83);
					CGame.endWait();
					break;
				case 22:
					CGame.s_AreaneSubstate = 3;
					CGame.s_SeleArenaLable = 3;
					CTextList.s_SubTitle = CGame.getNString(1496);
					if (CGame.GetCurSubState() != 83) {
					}
					CGame.SetSubState(83);
					CGame.endWait();
					break;
				case 25:
					CGame.SetSubState(85);
					break;
				}
				return true;
			}
			case 2506: {
				if (!CGame.CurSubStateIs(56)) {
					return true;
				}
				CTextList.CList cl = CTextList.GetListByKey(bufReadInt());
				if (cl != null) {
					for (int i = 0; i < CTextList.s_ListRow; i++) {
						cl.m_Content[i] = bufReadString8();
					}
				}
				boolean bTitle = bufReadByte() == 1;
				if (bTitle) {
					CTextList.s_SubTitle = bufReadString8();
				}
				return true;
			}
			case 2509: {
				CMD_SC_SHOWPOPBOX();
				return true;
			}
			case 2702: {
				byte count = bufReadByte();
				for (int i = 0; i < count; i++) {
					short sRect = bufReadShort();
					int index = (sRect >> 8) & 0x00FF;
					int value = sRect & 0x00FF;
					CMainMenu.setGameSettingOption(index, value);
				}
				RMS_RecordStore.RMS(true, 3);
				return true;
			}
			case 2706: {
				byte lenChat = bufReadByte();
				CMainMenu.recordChatSet = new byte[lenChat];
				for (int i = 0; i < lenChat; i++) {
					CMainMenu.recordChatSet[i] = bufReadByte();
				}
				RMS_RecordStore.RMS(true, 4);
				return true;
			}
			case 2800: {
				CMD_SC_CITY_UPDATE();
				return true;
			}
			case 2801: {
				CGame.s_MainChar.m_UnionJob = bufReadString8();
				return true;
			}
			case 2903: {				
				CItem itemData = CItem.InitOneItem(new CRWBuffer(m_cmdToParse, m_cmdToParseOff));
				CPackage.s_CurSelItem = itemData;
				CPackage.InitInfor(false,null,null);
				if(itemData.m_Descp==null){
					itemData.m_Descp = "";
					CGame.s_NetComm.SendItemDescpReq(itemData.m_DefId);				
				}
				CGame.endWait();
				CSocialUi.s_State = 4;
				return true;
			}
			case 2904: {
				CMD_SC_AUCTION_QUERYLIST();
				return true;
			}	
			case 3002: {
				OnRecv_ScriptInvite();
				return true;
			}
			case 3004: {
				CMD_SC_SCRIPT_INPUT_ITEMCOUNT();
				return true;
			}
			case 4501:
			case 4503: {
				ParseJSon();
	            return true; 
	        }
			case 4600:
				if (bufReadByte() == 1) {
					CSocialUi.s_CanModifyAllianceNotice = true;
				} else {
					CSocialUi.s_CanModifyAllianceNotice = false;
				}
				CSocialUi.s_Alliance_Notice = bufReadString8();
				CSocialUi.s_Alliance_Money = bufReadInt();

				CGame.endWait();
				return true;
			case 4602:
				CSocialUi.s_Alliance_FightInfo = bufReadString();
				CGame.endWait();
				return true;
			case 4603:
				CSocialUi.s_Alliance_WenmingInfo = bufReadString();
				CGame.endWait();
				return true;
			case 20002: {
				CMD_SC_CONTEST_SEND_RANK();
				return true;
			}
			case 20003: {
				CMD_SC_CONTEST_SEND_REPORT_DATA();
				return true;
			}
			case 20004: {
				CMD_SC_CONTEST_SEND_CONTEST_INFO();
				return true;
			}
			case 20005: {
				CMD_SC_CONTEST_SEND_SHOW_CURHP();
				return true;
			}
			case 20007:
		    {
		    	COM_SC_PLAYRECOMMEND();
		        return true;		        
		    }
			case 20013: {
				CMD_CSC_TD_ZHUANPAN();
				return true;
			}
			case 20014:{
				CMD_SC_TD_ZHUANPAN_TAB();
				return true;
			}	
			case 20015:{
				bufReadByte();
				short equipId=bufReadShort();
				for (int index = 0; index < CGame.s_FanPaiItem.length; index++) {
					if (CGame.s_FanPaiItem[index].m_DefId==equipId) {
						CGame.s_FP_AnPai[CGame.s_FanPaiIndex][2]=equipId;
						CGame.s_FP_AnPai[CGame.s_FanPaiIndex][3]=1;
						CGame.s_FP_AnPai[CGame.s_FanPaiIndex][4]=CGame.s_FanPaiItem[index].m_ViewId;
						CGame.s_FanPai_TimeAcount++;
						break;
					}
				}
				return true;
			}
			case 20016:{
				int acount=bufReadUnsignedByte();
				if (acount > CGame.s_FanPaiItem.length) {
					acount = CGame.s_FanPaiItem.length;
				}
				for (int j = 0; j < acount; j++) {
					CRWBuffer temp = new CRWBuffer(m_cmdToParse,
									m_cmdToParseOff);
					CGame.s_FanPaiItem[j] = CItem.InitOneItem(temp);
					// skip past the item just parsed
					m_cmdToParseOff+= temp.getSize();
				}
				CGame.SetSubState(86);
				CGame.endWait();
				return true;
			}
			case 20019: {
				CGame.s_NeedShowSystemNotice = false;
				CGame.s_SystemNoticeOutTime = bufReadInt();
				CGame.s_SystemNoticeContent = bufReadString8();
				CGame.s_SystemNoticeOutTime *= 1000;
				if ("".equals(CGame.s_SystemNoticeContent)) {
					CGame.s_NeedShowSystemNotice = false;
					return true;
				}
				CGame.s_NeedShowSystemNotice = true;
				return true;
			}
			case 20020:
			{
				CMD_SC_INTENSIFY_MULTI_RESULT();
				return true;
			}
			default:
				return false;
		}
		return true;
	}
	
	
	

/*
 * Command handlers that read incoming server packets and update game state (arena, live
 * skills, menus, team and chat handling, actor movement, and player base properties),
 * plus a few outgoing send helpers.
 */
	/**
	 * The three init calls consume one shared buffer in sequence, so player data must be read
	 * before video data and video data before report data, all before playback starts.
	 */
	void CMD_SC_CONTEST_SEND_REPORT_DATA() {
		
		CRWBuffer buffer = new CRWBuffer(m_cmdToParse, m_cmdToParseOff);
		CGame.initArenaPlayer(buffer);
		CGame.initArenaVideoData(buffer);
		CGame.initArenaReportData(buffer);
		CGame.startArenaVideo();
	}
	private void CMD_SC_CONTEST_SEND_RANK() {
		CGame.s_Arena_Result[0] = bufReadInt() + "";
		CGame.s_Arena_Result[1] = bufReadInt() + "";
		CGame.s_Arena_Result[1] = CGame.getNString(619);
		CGame.s_Arena_Result[2] = bufReadInt() + "";
		CGame.s_Arena_Result[3] = bufReadInt() + "";
		CGame.s_Arena_Result[4] = bufReadInt() + "";
		CGame.s_Arena_Result[5] = bufReadInt() + "";
		CGame.s_Arena_Result[6] = bufReadInt() + "";
		// The server sends seconds; the value is stored in milliseconds.
		CGame.s_AreanaEncourageMentTimeLeft = bufReadInt() * 1000;
		if(CGame.s_AreanaEncourageMentTimeLeft > 0) {
			// The seconds count is split into hours, minutes and seconds with local unit labels;
			// 3725 seconds gives 1, 2 and 5.
			CGame.s_Arena_Result[7] = (CGame.s_AreanaEncourageMentTimeLeft / 1000 / 3600)
					+ CGame.getNString(1497)
					+ ((CGame.s_AreanaEncourageMentTimeLeft / 1000 / 60) % 60)
					+ CGame.getNString(1498)
					+ ((CGame.s_AreanaEncourageMentTimeLeft / 1000) % 60) + CGame.getNString(1499);
		} else {
			CGame.s_Arena_Result[7] = "0:00";
		}
		CGame.s_Arena_Result[8] = bufReadString();
		CGame.s_Arena_Result[9] = bufReadString();
		CGame.s_AreaneSubstate = 1;
		CGame.endWait();
	}
	private void CMD_SC_CONTEST_SEND_CONTEST_INFO() {
		CGame.s_ArenaInfor[0] = bufReadInt() + "";
		CGame.s_AreanaTimeLeft = bufReadInt() * 1000;
		// Minutes and seconds are joined with a colon; 125 seconds gives "2:5".
		CGame.s_ArenaInfor[1] = (CGame.s_AreanaTimeLeft / 1000 / 60) + ":" + (CGame.s_AreanaTimeLeft / 1000 % 60);
		CGame.s_ArenaInfor[2] = bufReadInt() + "";
		CGame.s_ArenaInfor[3] = bufReadInt() + "";
	}
	private void CMD_SC_CONTEST_SEND_SHOW_CURHP() {
		// Any non-zero byte turns the guard HP display on.
		byte set = bufReadByte();
		if(set == 0) {
			CGame.NeedShowKingBattleHP = false;
		} else {
			if (set != 0) {
				CGame.NeedShowKingBattleHP = true;
			}
		}
		CGame.KingBattleGuardHP[0] = bufReadInt();
		CGame.KingBattleGuardHP[1] = bufReadInt();
		// The labels are rebuilt from the base strings on every packet, so the HP is appended once
		// instead of piling up.
		CGame.KingBattleGuardName = new String[] {CGame.getNString(1446), CGame.getNString(1447)};
		CGame.KingBattleGuardName[0] = CGame.KingBattleGuardName[0] + CGame.KingBattleGuardHP[0];
		CGame.KingBattleGuardName[1] = CGame.KingBattleGuardName[1] + CGame.KingBattleGuardHP[1];
	}
	/**
	 * Five skills arrive in this fixed order, each as level, proficiency, then needed exp.
	 */
	private void CMD_SC_LIVESKILL_INFO() {
		CPlayer.s_LiveSkillMediLV = bufReadInt();
		CPlayer.s_LiveSkillMediProficiency = bufReadInt();
		CPlayer.s_LiveSkillMediNeedExp = bufReadInt();
		CPlayer.s_LiveSkillMiningLV = bufReadInt();
		CPlayer.s_LiveSkillMiningProficiency = bufReadInt();
		CPlayer.s_LiveSkillMiningNeedExp = bufReadInt();
		CPlayer.s_LiveSkillBrewLV = bufReadInt();
		CPlayer.s_LiveSkillBrewProficiency = bufReadInt();
		CPlayer.s_LiveSkillBrewLNeedExp = bufReadInt();
		CPlayer.s_LiveSkillCookLV = bufReadInt();
		CPlayer.s_LiveSkillCookProficiency = bufReadInt();
		CPlayer.s_LiveSkillCookNeedExp = bufReadInt();
		CPlayer.s_LiveSkillMakingLV = bufReadInt();
		CPlayer.s_LiveSkillMakingProficiency = bufReadInt();
		CPlayer.s_LiveSkillMakingNeedExp = bufReadInt();
		CGame.endWait();
	}
	public void sendGetLiveSkillData() {
		bufSendHead((short) 990);
		sendBuffer();
	}
	public void CMD_CS_POP_DIALOG_CALL_BACK( int mainId, int type) {
		bufSendHead((short) 2205);
		bufSendConcat(mainId);
		bufSendConcat(type);
		sendBuffer();
	}
	public void CMD_CS_DYNAMICOP_DIALOG( int mainId, int type) {
		bufSendHead((short) 2208);
		bufSendConcat(mainId);
		bufSendConcat(type);
		sendBuffer();
	}
	public void CMD_CS_MERIDIAN_MSG( int mainId, int type ) {
		bufSendHead((short) 2209);
		bufSendConcat(mainId);
		bufSendConcat(type);
		sendBuffer();
		// Type 1 shows the wait indicator until a reply ends it.
		if (type == 1) {
			CGame.showWait();
		}
	}
	/**
	 * Sends back the callback id, arg and number stored by CMD_SC_SCRIPT_INPUT_ITEMCOUNT, so that
	 * packet must have arrived first.
	 */
	public void SendInputItemCount ( int count ){
		bufSendHead( (short) 3005 );
		bufSendConcat(CGame.sIconBorderCallBackId);
		bufSendConcat(CGame.sIconBorderArg);
		bufSendConcat(CGame.sIconBorderNum);
		bufSendConcat(count);
		bufSendConcat(CGame.s_useCurrencyType);
		sendBuffer();
	}
	private void CMD_SC_SCRIPT_INPUT_ITEMCOUNT(){
		int key = bufReadInt();
		CGame.sIconBorderCallBackId = key;
		CGame.sIconBorderTitle = bufReadString8();
		CGame.sIconBorderInfor = bufReadString8();
		CGame.sIconBorderArg = bufReadInt();
		CGame.sIconBorderViewId = bufReadShort();
		CGame.sIconBorderPal = bufReadByte();
		CGame.sIconBorderItemName = bufReadString8();
		CGame.s_useCurrencyType = bufReadByte();
		CGame.sIconBorderLestNum = bufReadShort();
		CGame.sIconBorderMaxNum = bufReadShort();
		CGame.sIconBorderNum = bufReadShort();
		int menuCount = bufReadByte();
		CGame.sMenuCallBackId = new int[menuCount];
		CGame.sMenuItemStr = new String[menuCount];
		for (int i = 0; i < menuCount; i++) {
			CGame.sMenuCallBackId[i] = bufReadInt();
			// ids from 484 on carry their text in the packet, lower ids use local strings
			if (CGame.sMenuCallBackId[i] >= 484) {
				// Menu entries are numbered from 1.
				CGame.sMenuItemStr[i] = (i + 1) + "." + bufReadString8();
			} else {
				CGame.sMenuItemStr[i] = (i + 1) + "." + CGame.getString(0, CGame.sMenuCallBackId[i]);
			}
		}
		CGame.sIsIconBorder = true;
		CGame.endWait();
	}
	private void CMD_CS_FRIEND_MSG() {
		// Type values other than 1, 2, 5 and 6 consume the packet but show nothing.
		byte TypeId = bufReadByte();
		int length = bufReadInt();
		String name = bufReadString(0, length);
		if(TypeId == 1) {
			CGame.updateSysMsg(name + CGame.getString(0, 97), true);
		} else if(TypeId == 2) {
			CGame.updateSysMsg(CGame.getNString(896) + name, true);
		} else if(TypeId == 5) {
			CGame.updateSysMsg(name + CGame.getNString(897), true);
		} else if(TypeId == 6) {
			CGame.updateSysMsg(CGame.getNString(898), true);
		}
	}
	private void CMD_SC_TEAM_RESP_APPLY() {
		// Values are read only to advance past the packet body.
		bufReadInt();
		bufReadByte();
	}
	private void CMD_SC_TEAM_STATUS_UPDATE() {
		// Both the zone actor and the team list copy are updated; only a team list hit sets the
		// refresh flag.
		int charId = bufReadInt();
		byte curStatus = bufReadByte();
		CPlayer player = CActor.GetPlayerById(charId);
		if(player != null) {
			player.m_TeamState = curStatus;
		}
		player = CActor.GetPlayer(CGame.s_teamList, charId);
		if(player != null) {
			player.m_TeamState = curStatus;
			CGame.s_refreshFlag = 3;
		}
	}
	private void CMD_CS_TEAM_AGREE() {
		bufReadInt();
		bufReadInt();
		bufReadInt();
	}
	private void CMD_CS_TEAM_APPLY() {
		int id = bufReadInt();
		m_curLen = bufReadInt();
		String name = bufReadString(0, m_curLen);
		// The inviter is stored before any reply. A dead main character always replies 3;
		// otherwise record setting 0 replies 1, setting 1 replies 0 with a message, and setting 2
		// asks the user unless a pop menu is already open.
		CGame.s_Inviter = id;
		if(CGame.s_MainChar.isDead()) {
			CGame.s_NetComm.sendTeamIsAgree(id, (byte)3);
		} else if(CMainMenu.s_CRecordSet[3] == 0) {
			CGame.s_NetComm.sendTeamIsAgree(id, (byte)1);
		} else if(CMainMenu.s_CRecordSet[3] == 1) {
			CGame.updateSysMsg(CGame.getNString(899));
			CGame.s_NetComm.sendTeamIsAgree(id, (byte)0);
		} else if(CMainMenu.s_CRecordSet[3] == 2) {
			if(CGame.isInPopMenu()) {
				SendBusyNow(id);
			} else {
				// The prompt stays up for 30000 ms.
				CGame.enterPopMenu(2, CGame.getString(177), "^b" + name + "^b" + CGame.getString(167), 4, 1000 * 30);
			}
		}
	}
	private void CMD_CS_TEAM_MEMBERINFO() {
		int teamId = bufReadInt();
		int charId = bufReadInt();
		// One unsigned byte packs level in the low 7 bits and gender in the top bit; 0x85 gives
		// level 5, gender 1.
		int property = bufReadUnsignedByte();
		int blevel = property & 0x7F;
		int gender = property >> 7;
		int job = bufReadUnsignedByte();
		int fe = bufReadUnsignedByte();
		int hp = bufReadUnsignedByte();
		int mp = bufReadUnsignedByte();
		String name = bufReadString8();
		CGame.updateSysMsg(name.trim() + CGame.getString(0, 166), true);
		CPlayer.s_TeamId = teamId;
		// An existing entry is reused, so repeated member info for one id does not add a
		// duplicate.
		CPlayer player = CActor.GetPlayer(CGame.s_teamList, charId);
		if(player == null) {
			player = new CPlayer();
			CGame.s_teamList.addElement(player);
		}
		player.m_Sex = (byte)gender;
		player.SetPlayerData(name, charId, (byte)blevel, (byte)job);
		player.m_Properties[14] = 100;
		player.m_Properties[15] = 100;
		player.m_HpPct = (byte)hp;
		player.m_MpPct = (byte)mp;
		player.m_Level = (byte)fe;
		player.m_IsOnline = 1;
		player.SetRelation(2);
		CPlayer.SetTeamWithZoneActor(charId);
		// The leader gets team state 2, other members 1.
		if(charId == CPlayer.s_TeamLeaderID) {
			player.m_TeamState = 2;
		} else {
			player.m_TeamState = 1;
		}
		CGame.stopMessageBox();
		Utils.debugNetLog(CGame.getNString(900) + name);
	}
	private void CMD_SC_TEAM_EXIT() {
		int charId = bufReadInt();
		// When the main character leaves, the whole team is cleared.
		if(charId == CGame.s_MainChar.m_CharId) {
			CPlayer.ClearTeamMembers();
			CGame.updateSysMsg(CGame.getNString(901) + CGame.getString(0, 171), true);
		} else {
			for(int i = 0; i < CGame.s_teamList.size(); i++) {
				CPlayer player = (CPlayer)CGame.s_teamList.elementAt(i);
				if(player != null && player.m_CharId == charId) {
					CPlayer.ReleaseRelation(charId, 2);
					CGame.s_teamList.removeElementAt(i);
					CGame.updateSysMsg(player.m_Name + CGame.getString(0, 171), true);
				}
			}
		}
	}
	private void CMD_SC_TEAM_CHANGELEADER() {
		int charId = bufReadInt();
		Utils.debugInfo(CGame.getNString(902) + charId);
		CPlayer player = CActor.GetPlayerById(charId);
		if(player != null) {
			player.m_TeamState = 2;
		}
		player = CActor.GetPlayer(CGame.s_teamList, charId);
		if(player != null) {
			player.m_TeamState = 2;
			Utils.debugInfo(CGame.getNString(903) + player.m_Name);
		}
	}
	private void CMD_CS_TEAM_FAIL() {
		int fail = bufReadUnsignedByte();
		// Codes 5, 6 and 13 dissolve the local team before their message is shown.
		if(fail == 5
		|| fail == 6
		|| fail == 13) {
			CPlayer.ClearTeamMembers();
			if(CGame.s_MainChar != null) {
				CPlayer.s_TeamId = -1;
			}
		}
		switch(fail) {
		case 1:
			CGame.updateSysMsg(CGame.getNString(904), true);
			break;
		case 2:
			CGame.updateSysMsg(CGame.getNString(787), true);
			break;
		case 3:
			CGame.updateSysMsg(CGame.getNString(905), true);
			break;
		case 4:
			CGame.updateSysMsg(CGame.getNString(906), true);
			break;
		case 5:
			CGame.updateSysMsg(CGame.getNString(907), true);
			break;
		case 6:
			CGame.updateSysMsg(CGame.getNString(908), true);
			break;
		case 7:
			CGame.showMessageBox(CGame.getNString(909), 0, 1500);
			// Code 7 returns to gameplay and clears the duplicate.
			CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
			CGame.clearDuplicate();
			break;
		case 8:
			CGame.updateSysMsg(CGame.getNString(784) + CGame.getString(284));
			break;
		case 9:
			CGame.updateSysMsg(CGame.getNString(910));
			break;
		case 10:
			CGame.updateSysMsg(CGame.getNString(786));
			break;
		case 11:
			CGame.updateSysMsg(CGame.getNString(911));
			break;
		case 12:
			CGame.updateSysMsg(CGame.getNString(912));
			break;
		case 13:
			CGame.showMessageBox(CGame.getNString(913));
			break;
		}
		Utils.debugNetLog("CMD_CS_TEAM_FAIL:" + fail);
	}
	private void CMD_CS_CHAT() {
		byte ChannelType = bufReadByte();
		int Origiated_ID = bufReadInt();
		String szCharName = bufReadString8();
		String szContent = bufReadString16();
		long Timestamp = bufReadLong();
		CChat.AddMsgToRecord(Origiated_ID, ChannelType, szCharName, szContent, Timestamp);
		// The list for the selected tab is rebuilt before the selection index is adjusted against
		// its length.
		CChat.SetMsgListByChannel(CChat.s_tipBarSelected, false);
		// channel 10 is shown under tab 6
		if (ChannelType == 10)
			ChannelType = 6;
		if (ChannelType == CChat.s_tipBarSelected) {
			// A new message in the visible tab moves the selection down one. A null list resets it
			// to 0, and it is clamped to the last entry.
			CChat.s_msgSelIdx++;
			if (CChat.msg_list == null)
				CChat.s_msgSelIdx = 0;
			else if (CChat.s_msgSelIdx >= CChat.msg_list.length){
				CChat.s_msgSelIdx = (byte) (CChat.msg_list.length - 1);
			}
		}
	}
	private void CMD_CS_CHAR_LEAVE_ZONE() {
	}
	private void CMD_SC_ACTORS_IN() {
	}
	private void CMD_SC_ACTORS_MOVE() {
		int type;
		int charId = this.bufReadInt();
		short pX = bufReadShort();
		short pY = bufReadShort();
		short destX = bufReadShort();
		short destY = bufReadShort();
		
		
		CActor actor = CActor.GetActorById(charId);
		if(actor != null) {
			if(actor.IsMonster() || actor.IsNpc()) {
				// Only monsters and NPCs carry a move time in this packet; players get theirs from
				// GetMoveTime, so this read must stay inside the monster/NPC branch.
				final short move_time = bufReadShort();
				if ( actor.IsMonster()) {
					type = 1;
					actor = (CMonster)actor;
				}
				else {
					type = ((CNpc)actor).anim_move;
					actor = (CNpc)actor;
				}
					
				actor.m_pX = pX;
				actor.m_pY = pY;
				actor.TurnToTarget(destX, destY);
				// Equal start and destination means the actor stops instead of walking.
				if ( pX == destX && pY == destY ) actor.AutoWalking_Stop();
				else {
					actor.StateSwitch(1, type);
					actor.AutoWalking_Start(destX, destY, move_time);
				}
			}
			else if(!actor.m_IsHost && actor.IsPlayer()) {
				CPlayer player = (CPlayer)actor;
				player.AutoWalking_Stop();
				player.m_pX = pX;
				player.m_pY = pY;
				player.AutoWalking_Start(destX, destY,player.GetMoveTime(pX, pY, destX, destY));
				player.StateSwitch(2);
			}
		}
	}
	private void CMD_SC_UNIT_UPDATE_POS() {
		int id = bufReadInt();
		short posX = bufReadShort();
		short posY = bufReadShort();
		CActor actor = CActor.GetActorById(id);
		if(actor != null) {
			// A position that passes CheckPhysical is only logged and not applied; the main
			// character still stops walking and resyncs below either way.
			if(CActor.CheckPhysical(posX, posY)) {
				Utils.debugLoading(actor.m_Name + CGame.getNString(914) + posX + " " + posY);
			} else {
				actor.m_pX = posX;
				actor.m_pY = posY;
			}
			if(actor == CGame.s_MainChar) {
				CGame.s_MainChar.AutoWalking_Stop();
				CPlayer.SetAssServerPos();
			}
		}
	}
	private void CMD_SC_INIT_NPCS_INZONE() {
		// The count is a signed byte, and npcLoaded is set only after every NPC is parsed.
		byte count = bufReadByte();
		for(int i = 0; i < count; i++) {
			ParseNpcIn();
		}
		GameServer.npcLoaded = true;
	}
	private void CMD_SC_GOLD_UPDATE() {
		int gold = this.bufReadInt();
		boolean isTrader = this.bufReadByte() == 1;
		CPlayer.ParseGold(gold, isTrader);
		CPackage.ClearExeItem();
	}
	private void CMD_SC_CHANGE_MAP() {
		byte cur_map = this.bufReadByte();
		int x = this.bufReadInt();
		int y = this.bufReadInt();
	}
	/**
	 * All fields are read first in wire order before any assignment; a read added or removed here
	 * shifts every later field.
	 */
	private void CMD_SC_BASEPROPERTY_ALL() {
		byte lvl = this.bufReadByte();
		int exp = this.bufReadInt();
		int hp = this.bufReadInt();
		// MP is an unsigned short, 0 to 65535.
		int mp = this.bufReadUnsignedShort();
		int toRessurect = this.bufReadUnsignedByte();
		int gold = this.bufReadInt();
		int bindGold = this.bufReadInt();
		int sw = this.bufReadInt();
		int medal = this.bufReadInt();
		int kudos = this.bufReadInt();
		int petBarCount = this.bufReadUnsignedByte();
		int invisibleState = this.bufReadUnsignedByte();
		byte cur_nation = (byte)this.bufReadUnsignedByte();
		int StampCurhp = bufReadShort();
		int StampMaxHp = bufReadShort();
		int PKCrimePoint = bufReadInt();
		int PKState = bufReadByte();
		int YuanQi = bufReadInt();
		int neigongIcon = bufReadInt();
		int neigongid = bufReadShort();
		int maxExp = bufReadInt();
		int gudingOffer = bufReadInt();
		int accountID = bufReadInt();
		String province = bufReadString8();
		String city = bufReadString8();
		String faction = bufReadString8();
		String joboffice = bufReadString8();  //unionjob
		int Energy = bufReadInt();
		int Wuxun = bufReadInt();
		int vipLV = bufReadInt();
		int saveExp = bufReadInt();
		int maridian = bufReadInt();
		CGame.s_MainChar.m_Level = lvl;
		CGame.s_MainChar.m_Exp = exp;
		CGame.s_MainChar.SetHP(hp);
		CGame.s_MainChar.SetMP(mp);
		// Any non-zero value sets the guide flag.
		CGame.s_toProcessGuide = toRessurect != 0;
		CPlayer.s_Gold = gold;
		CPlayer.s_BindGold = bindGold;
		CGame.s_MainChar.m_WulinSW = sw;
		CPlayer.s_DianQuanGold = medal;
		CGame.s_MainChar.m_kudos = kudos;
		CPlayer.s_petBarNumber = petBarCount;
		CGame.s_MainChar.m_invisible = invisibleState == 0;
		CGame.s_CurNation = cur_nation;
		CGame.s_MainChar.m_CurAngryValue = (short)StampCurhp;
		CGame.s_MainChar.m_MaxAngryValue = (short)StampMaxHp;
		CGame.s_MainChar.m_PKCrimePoint = PKCrimePoint;
		CGame.s_MainChar.m_PKState = (byte) PKState;
		CPlayer.s_YuanQi = YuanQi;
		CGame.s_MainChar.m_NeigongIcon = neigongIcon;
		CGame.s_MainChar.m_NeigongId = (short) neigongid;
		CGame.s_MainChar.m_MaxExp = maxExp;
		CGame.s_MainChar.m_GuidOffer = gudingOffer;
		CPlayer.s_AccountId = accountID;
		CGame.s_MainChar.m_Province = province;
		CGame.s_MainChar.m_City = city;
		CGame.s_MainChar.m_FactionName = faction;
		CGame.s_MainChar.m_UnionJob = joboffice;
		CGame.s_MainChar.m_Tili = Energy;
		CGame.s_MainChar.m_Wuxun = Wuxun;
		CGame.s_MainChar.m_vipLevel = vipLV;
		CGame.s_MainChar.m_SaveExp = saveExp;
		CGame.s_MainChar.m_Maridian = maridian;
		// Mission lists are emptied and flagged for update after a full property refresh.
		CMission.s_CurMisses.removeAllElements();
		CGame.s_hasUpdateMiss = true;
		CGame.s_isGuiding = true;
		CGame.show_business_time = 0;
		CMission.m_TimingMission.removeAllElements();
		Utils.debugNetLog("CMD_SC_BASEPROPERTY_ALL");
}

/**
 * Each handler reads its fields in exactly the order the server writes them, so adding, dropping
 * or reordering a read shifts every later field of the command.
 */

  private void CMD_SC_PROPERTIES_ALL() {
    CPlayer mainChar = CGame.s_MainChar;

    // Always reads 37 values: 36 unsigned shorts and one int, 76 bytes in all.
    for (int i = 0; i < 37; i++) {
      // property 14 is sent as int, the others as unsigned short
      if (i == 14) {
        mainChar.SetProperty(i, bufReadInt());
      } else {
        int value = bufReadUnsignedShort();
        mainChar.SetProperty(i, value);
      }
    }
    Utils.debugNetLog("CMD_SC_PROPERTIES_ALL");
  }

  private void CMD_SC_BASEPROPERTY_UPDATE() {
    CPlayer mainChar = CGame.s_MainChar;
    int propType = bufReadUnsignedByte();
    // Every update carries an int value, even for flags and byte-sized fields, so unknown types
    // still leave the stream aligned.
    int value = bufReadInt();
    switch (propType) {
      case 3: {
        // Compared before the assignment below so the level-up effect plays only on a real
        // increase.
        if (value > mainChar.m_Level) {
          mainChar.SetLvUpEffect();
        }
        mainChar.m_Level = (byte) value;
        Utils.debugNetLog("CMD_SC_BASEPROPERTY_UPDATE Level=" + value);
        break;
      }
      case 4:
        CPlayer.s_CurExp = value;
        break;
      case 5:
        // A positive HP while in state 6 first moves the character back to state 0.
        if (value > 0 && CGame.s_MainChar.m_State == 6) {
          CGame.s_MainChar.StateSwitch(0);
        }
        CGame.s_MainChar.SetHP(value);
        break;
      case 6:
        CGame.s_MainChar.SetMP(value);
        break;
      case 8: {
        mainChar.m_invisible =
                (value != 0) ? false : true;
        break;
      }
      case 15: {
        mainChar.m_guild = value;
        break;
      }
      case 12:
        CGame.s_toProcessGuide = value != 0;
        break;
      case 13:
        CPlayer.ParseGold(value, false);
        break;
      case 72:
        CPlayer.ParseGold(value, true);
        break;
      case 16:
        CPlayer.s_TeamId = value;
        break;
      case 17:
        mainChar.m_kudos = value;
        break;
      case 18:
        CGame.s_MyPackage.Expand(value);
        break;
      case 19:
        CGame.s_DepotPackage.Expand(value);
        break;
      case 20://petbar expand
        CPlayer.s_petBarNumber = value;
        break;
      case 80:
        mainChar.m_Wuxun = value;
        break;
      case 42:
        CGame.s_MainChar.m_CurAngryValue = value;
        break;
      case 44:
        CGame.s_MainChar.m_MaxAngryValue = value;
        break;
      case 93:
        mainChar.m_GuidOffer = value;
        break;
      case 147:
        CGame.s_MainChar.m_vipLevel = value;
        break;
      case 87:
        CGame.s_MainChar.m_SaveExp = value;
        break;
      case 94:
        CPlayer.s_YuanQi = value;
        break;
      case 109:
        mainChar.m_Tili = value;
        break;
      case 110:
        mainChar.m_TiliMax = value;
        break;
      case 53:
        CGame.s_MainChar.m_WulinSW = value;
        break;
      case 103:
        CGame.s_MainChar.m_PKCrimePoint = value;
        break;
      case 104:
        CGame.s_MainChar.m_PKState = (byte) value;
        break;
      case 36:
        CGame.s_CurNation = (byte) value;
        break;
      case 58:
        CPlayer.s_DianQuanGold = value;
        break;
      case 146: {
        CPlayer.s_EverydayExChangeOffExpTimes = value;
        break;
      }
      case 149:
        CGame.s_MainChar.m_Maridian = value;
        break;
    }
    // Set even when propType matched no case.
    CGame.s_refreshFlag = 3;
    Utils.debugNetLog("CMD_SC_BASEPROPERTY_UPDATE " + propType + "=" + value);
  }

  private void CMD_SC_PROPERTIES_UPDATE() {
    boolean showInfo = (bufReadByte() == 1);
    CPlayer mainChar = CGame.s_MainChar;

    if (showInfo) {
      CItem.s_Infor = "";
    }

    // One byte, so at most 255 entries per command.
    int propertyCount = bufReadUnsignedByte();
    int enequippingItemNum = 0;
    for (int i = 0; i < propertyCount; i++) {
      int propIndex = bufReadUnsignedByte();
      int newValue;
      // Property 14 is an int on the wire, like in CMD_SC_PROPERTIES_ALL; the value is read before
      // the bounds check so skipped entries still consume their bytes.
      if (propIndex == 14) {
        newValue = bufReadInt();
      } else {
        newValue = bufReadUnsignedShort();
      }
      if (propIndex >= mainChar.m_Properties.length) {
        continue;
      }
      String propName = propIndex < StringRes.UNIT_ATTR_STR.length
              ? StringRes.UNIT_ATTR_STR[propIndex] : "";
      // Only changed properties produce an info line and count toward enequippingItemNum;
      // unchanged ones are still written below.
      int diff = newValue - mainChar.m_Properties[propIndex];
      if (diff != 0) {
        enequippingItemNum++;

        // arrow up / arrow down character
        int image = (diff > 0) ? 8593 : 8595;
        String tmp1;
        String tmp2;
        // these properties are hundredths of a percent
        if (propIndex == 17
                || propIndex == 19
                || propIndex == 20
                || propIndex == 21
                || propIndex == 23
                || propIndex == 24
                || propIndex == 25) {
          tmp1 = (propName + CGame.getNString(915));
          // Example: diff 1234 gives "12.34%", and diff -5 gives "0.05%" because fractions under
          // 10 get a leading zero.
          int fraction = Math.abs(diff) % 100;
          tmp2 = ((Math.abs(diff) / 100) + "."
                  + (fraction < 10 ? "0" : "") + fraction + "%");
        } else {
          tmp1 = (propName + ":");
          tmp2 = ("" + Math.abs(diff));
        }
        if (showInfo) {
          if (diff > 0) {
            CItem.AddInforLine("^g" + tmp1 + ((char) image) + tmp2 + "^g");
          } else {
            CItem.AddInforLine("^r" + tmp1 + ((char) image) + tmp2 + "^r");
          }
        }
      }
      mainChar.m_Properties[propIndex] = newValue;
    }
    CPackage.ClearExeItem();
    if (enequippingItemNum > 0 && showInfo) {
      if (CGame.CurSubStateIs(47)) {
        CPackage.InitInfor(true, null, null, true);
      }
    }
    Utils.debugNetLog(
            "CMD_SC_PROPERTIES_UPDATE propertyCount=" + propertyCount);
  }

  private void CMD_SC_BASEPROPERTY_BROADCAST() {
    int propType = bufReadUnsignedByte();
    int playerId = bufReadInt();
    // All three fields are read before the lookup, so the stream stays aligned when the player is
    // not found.
    int value = bufReadInt();

    CPlayer player = CActor.GetPlayerById(playerId);
    if (player != null) {
      switch (propType) {
        case 8: {
          player.m_invisible = (value == 0);
          break;
        }
      }
    }
  }

  private void CMD_SC_PETBASEPROPERTY_UPDATE() {
  }

  private void CMD_SC_PETPROPERTY_UPDATE() {
    // property id
    bufReadUnsignedByte();
    // property value
    bufReadInt();
  }

  private void CMD_SC_EXP_UPDATE() {
    // Flag 0 carries added and current exp only; any other flag also carries max exp and the new
    // level.
    if (bufReadByte() == 0) {
      CGame.s_MainChar.m_AddExp = bufReadInt();
      CGame.s_MainChar.m_Exp = bufReadInt();
    } else {
      CGame.s_MainChar.m_AddExp = bufReadInt();
      CGame.s_MainChar.m_MaxExp = bufReadInt();
      CGame.s_MainChar.m_Exp = bufReadInt();
      byte level = bufReadByte();
      // Compared before assignment, as in the level case of CMD_SC_BASEPROPERTY_UPDATE.
      if (level > CGame.s_MainChar.m_Level) {
        CGame.s_MainChar.SetLvUpEffect();
      }
      CGame.s_MainChar.m_Level = level;
    }
    CGame.getDataSucceed = true;
  }

  private void CMD_SC_CITY_UPDATE() {
    // char id
    bufReadInt();
    CGame.s_MainChar.m_Province = bufReadString8();
    CGame.s_MainChar.m_City = bufReadString8();
    CGame.endWait();
  }

  private void CMD_CS_NPC_MISS_STATE_UPDATE() {
    byte count = bufReadByte();
    // A negative count returns at once, leaving the NPC entries unread.
    if (count < 0) {
      return;
    }
    int[] updateNpcID = new int[count];
    int[] updateNpcState = new int[count];
    for (int i = 0; i < count; i++) {
      int npcID = bufReadInt();
      byte state = bufReadByte();
      updateNpcID[i] = npcID;
      updateNpcState[i] = state;
      CNpc npc = CActor.GetNpcById(npcID);
      if (npc != null) {
        // if last time exist mission ,and now do not
        if (npc.m_MissState != 0 && state == 0) {
          CGame.hasFinishMiss = true;
          CGame.s_hasUpdateMiss = true;
          if (CGame.currentMissId != 0) {
            CGame.s_isGuiding = true;
          }
        }
        npc.m_MissState = state;
        Utils.debugNetLog("Npc " + npc.m_Name + " state=" + npc.m_MissState);
      }
    }

    for (int i = 0; i < CActor.s_NpcList.size(); i++) {
      CNpc npc = (CNpc) CActor.s_NpcList.elementAt(i);
      if (npc == null) {
        continue;
      }
      boolean stateUpdated = false;
      for (int j = 0; j < updateNpcID.length; j++) {
        if (npc.m_CharId == updateNpcID[j]) {
          stateUpdated = true;
          break;
        }
      }
      // not in this update, set state=5
      if (!stateUpdated) {
        npc.m_MissState = 5;
      }
      int size_j = CMission.s_CurMisses.size();
      for (int j = 0; j < size_j; j++) {
        CMission mis = ((CMission) CMission.s_CurMisses.elementAt(j));
        // Matches the mission's end NPC by define id, unlike the char id used above, and moves
        // only the first mission place to that NPC's current position.
        if (mis != null && mis.m_MissEndNpcId == npc.m_DefineId) {
          if (mis.m_MissPlace.size() > 0) {
            CMission.MissPlace place =
                    (CMission.MissPlace) mis.m_MissPlace.elementAt(0);
            if (place != null) {
              place.m_PlaceZoneID = npc.m_ZoneId;
              place.m_PlaceX = npc.m_pX;
              place.m_PlaceY = npc.m_pY;
            }
          }
        }
      }
    }
  }

  private void CMD_SC_MISSION_UPDATE() {
  }

  public void CMD_SC_ADD_ONE_MISSION() {
    CGame.s_hasUpdateMiss = true;
    CGame.s_isGuiding = true;
    // Mission.Init reads from its own buffer over the command bytes at m_cmdToParseOff.
    CRWBuffer data = new CRWBuffer(m_cmdToParse, m_cmdToParseOff);
    CMission mis = new CMission();
    mis.Init(data, this);
    // Command type 615 is the accept-from-NPC variant; it also drives the tip substate below.
    mis.UpdateMissItemNums(m_curCmdType == 615);
    CMission.s_CurMisses.addElement(mis);
    if (mis.m_CountDownTimer != 0) {
      for (int i = 0; i < CMission.m_TimingMission.size(); i++) {
        CMission mis1 = (CMission) CMission.m_TimingMission.elementAt(i);
        if (mis1 != null) {
          if (mis1.m_MissID == mis.m_MissID) {
            CMission.m_TimingMission.removeElementAt(i);
          }
        }
      }
      CMission.m_TimingMission.addElement(mis);
    }
    if (m_curCmdType == 615) {
      CGame.m_strMissTips = mis.m_MissDesc;
      CGame.SetSubState(68);
      if (CPlayer.s_SelActor != null && CPlayer.s_SelActor.IsNpc()) {
        CNpc npc = (CNpc) CPlayer.s_SelActor;
        if (npc != null) {
          // Example: with 3 mission places promptID becomes 2, with 1 place it stays 1, with none
          // it is 0.
          if (CGame.s_NpcFirstMissCount > 1) {
            CGame.promptID = mis.m_MissPlace.size();
            CGame.m_continueAccept = true;
            if (mis.m_MissPlace.size() > 1) {
              CGame.promptID = CGame.promptID - 1;
            }
          } else {
            CGame.promptID = 0;
            CGame.m_continueAccept = false;
          }
        }
      } else {
        CGame.promptID = 0;
        CGame.m_continueAccept = false;
      }
    }
    if (mis.IsMain()) {
      CGame.InitMissGuild();
      CGame.currentMissId = mis.m_MissID;

      //四方位走动
      if (CGame.currentMissId == 2) {
        CGame.hasPress4Miss = true;
        for (int i = 0; i < 4; i++) {
          CGame.press4Way[i] = false;
        }
        CGame.pressStep = 0;
        CGame.press4WayOver = false;
        CGame.key_resetKeyAndTouch();
      }
    }
  }

  public void CMD_SC_DEL_ONE_MISSION() {
    CGame.s_hasUpdateMiss = true;
    CGame.s_isGuiding = true;
    short missId = bufReadShort();
    CMission.DelOneMissById(missId);
    int s_misses_size = CMission.s_CurMisses.size();
    // Keeps the selection inside the shortened list; an empty list leaves it at -1.
    if (Mission.chooseID >= s_misses_size) {
      Mission.chooseID = s_misses_size - 1;
    }
    if (CMission.m_TimingMission.size() > 0) {
      for (int i = 0; i < CMission.m_TimingMission.size(); i++) {
        if (((CMission) CMission.m_TimingMission.elementAt(i)).m_MissID == missId) {
          CMission.m_TimingMission.removeElementAt(i);
        }
      }
    }
  }

  private void CMD_SC_PERMISS_DATA_UPDATE() {
    short id = bufReadShort();
    CMission mis = CMission.GetMissById(id);
    if (mis == null) {
      Utils.debugNetLog("CMD_SC_PERMISS_DATA_UPDATE mis==null id=" + id);
    } else {
      byte flag = bufReadByte();

      if (flag == 0) {
        mis.m_MissFailFlag = false;
        // Java evaluates arguments left to right, so the short is read before the byte as the wire
        // order requires.
        mis.UpdateMissItem((byte) 0,
                bufReadUnsignedShort(),
                bufReadUnsignedByte(),
                true);
        CMission.AddMissionTip(mis);
        CGame.showMisMessage = true;
        CGame.quitBattleNow = true;
      } else if (flag == 1) {
        mis.m_MissFailFlag = false;
        mis.m_SpecialFlag = bufReadUnsignedShort();
        mis.UpdateMissFlag();
      } else if (flag == 2) {//fail
        mis.m_MissFailFlag = true;
      }
    }

  }

  private void CMD_CS_MISSION_TO_NPC() {
    CMission mis = Mission.s_NpcShowedMission;
    mis.m_MissStatusFlag = bufReadByte();
    switch (mis.m_MissStatusFlag) {
      case 0:
      case 1:
      case 4:
        // Only status 1 carries the NPC-check byte, and a share player id follows only when that
        // byte is 0; other statuses reset both to 1 and -1.
        if (mis.m_MissStatusFlag == 1) {
          Mission.s_AcceptNeedNpcCheck = bufReadByte();
          if (Mission.s_AcceptNeedNpcCheck == 0) {
            Mission.s_ShareMissPlayer = bufReadInt();
          }
        } else {
          Mission.s_AcceptNeedNpcCheck = 1;
          Mission.s_ShareMissPlayer = -1;
        }

        mis.m_MissNation = (byte) bufReadUnsignedByte();
        // short Mission ID
        mis.m_MissID = bufReadUnsignedShort();
        // description length
        int descLen = bufReadUnsignedShort();
        if (mis.m_MissNation < 5
                && mis.m_MissNation >= 0) {
          // Occurrences of string 712 in the description are replaced with the mission's nation
          // name.
          mis.m_MissDesc = Utils.ParseCombString(Utils
                  .ReplaceAllString(
                          bufReadString(0, descLen),
                          CGame.getNString(712),
                          StringRes.NATION_NAME[mis.m_MissNation]), "$");
        } else {
          mis.m_MissDesc = Utils.ParseCombString(bufReadString(0, descLen), "$");
        }
        mis.m_MissCanAcceptTimes = bufReadUnsignedShort();
        mis.m_MissAcceptedTimes = bufReadUnsignedShort();
        getBounsAll(mis);
        break;
      // These statuses carry no accept counters and no rewards.
      case 2:
      case 3:
      case 8:
        mis.m_MissNation = (byte) bufReadUnsignedByte();
        // short Mission ID
        mis.m_MissID = bufReadUnsignedShort();
        descLen = bufReadUnsignedShort();
        if (mis.m_MissNation < StringRes.NATION_NAME.length
                && mis.m_MissNation >= 0) {
          mis.m_MissDesc = Utils
                  .ReplaceAllString(
                          bufReadString(0, descLen),
                          CGame.getNString(712),
                          StringRes.NATION_NAME[mis.m_MissNation]);
        } else {
          mis.m_MissDesc = bufReadString(0, descLen);
        }
        break;
    }
    // Any status, including ones no case handles, still ends the wait and opens the mission
    // dialog.
    CGame.endWait();
    CGame.SetSubState(57);
    Mission.changeState(12);
    COMMON.ResetPageRoll();
  }

  // read mission reward
  public void getBounsAll(CMission mis) {

    // Seven int rewards come first, then the selectable item list, then the fixed item list.
    mis.m_MissBonusGold = bufReadInt();

    mis.m_MissBonusBindGold = bufReadInt();

    mis.m_MissBonusExp = bufReadInt();

    mis.m_MissBonusGuildOffer = bufReadInt();

    mis.m_MissBonusKudos = bufReadInt();

    mis.m_MissRepBonus = bufReadInt();

    mis.m_MissBonusWuXun = bufReadInt();

    // item bonus can choose
    Vector tmpBouns = mis.m_MissItemBonus_Select;
    getBounsItem(tmpBouns, mis);

    // item bonus
    tmpBouns = mis.m_MissItemBonus;
    getBounsItem(tmpBouns, mis);
  }

  private void getBounsItem(Vector tmpBouns, CMission mis) {
    tmpBouns.removeAllElements();
    // A negative count is treated as zero, so nothing further is read for this list.
    byte count = bufReadByte();
    if (count < 0) {
      count = 0;
    }
    if (tmpBouns == mis.m_MissItemBonus_Select) {
      // Reallocated only for the selectable list, sized to its item count.
      Mission.s_ItemBounsID = new short[count];
    }

    for (int i = 0; i < count; i++) {
      // Reads a byte and an unsigned short for the suffix first; string concatenation evaluates
      // left to right, so the name length, name and short quantity follow, producing e.g. "Name x
      // 3@1@20".
      String s =
              "@" + bufReadByte() + "@" + bufReadUnsignedShort();
      tmpBouns
              .addElement(bufReadString(0, bufReadByte()) + " x " + bufReadShort() + s);
      if (tmpBouns == mis.m_MissItemBonus_Select) {
        // Selectable entries carry one more short, the item id used when choosing a reward.
        Mission.s_ItemBounsID[i] = bufReadShort();
      }
    }
  }

/**
 * Each handler reads its payload from the shared buffer. Reads must match the server's field order
 * and widths exactly, or every later field shifts.
 */

    // =====================================================
    // NPC聊天框选项
    // =====================================================

    private void CMD_CS_CHAT_TO_NPC() {
        // The whole packet is handled only while the wait box is up; otherwise nothing is read
        // from the buffer.
        if (CGame.isShowingWait()) {
            CGame.endWait();

            // =====================================================
            // 0. 返回并初始化判定
            // =====================================================
            CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();

            // Returns after closing the wait box and leaving for gameplay, but before reading any
            // of the payload.
            if (CGame.CurSubStateIs(7)
                    && CGame.currentMissId != 1) {
                return;
            }

            if (CGame.m_targActor != null) {
                CGame.s_TitleName = CGame.m_targActor.m_Name;
            }
            CGame.m_dialog_name = CGame.getNString(916);

            // =====================================================
            // 1. 基础信息
            // =====================================================
            CGame.PushSubState(1);

            // 聊天界面状态
            byte menuType = bufReadByte();
            String dialogTitle = CGame.getNString(917);
            // Only type 20 carries an extra string here, between the type byte and the chat text.
            // It later becomes the single extra menu item's label, so this read must stay in this
            // position.
            if (menuType == 20) {
                dialogTitle = bufReadString8();
            }
            // NPC聊天文字
            CGame.m_descp_infor = Utils.ParseCombString(bufReadString(0, bufReadUnsignedShort()), "$");

            // Reset before the loop, which counts entries whose type byte is 1.
            CGame.s_NpcFirstMissCount = 0;

            Vector vector = new Vector();
            byte missCount = bufReadByte();
            for (int i = 0; i < missCount; i++) {
                CMission.UnacceptMissInfo unacceptMissInfo = new CMission.UnacceptMissInfo();
                unacceptMissInfo.missionID = bufReadShort();
                byte byteData = bufReadByte();
                byte byteData2 = bufReadByte();
                // Packs the type into the high byte and 255 minus the status into the low byte.
                // For example, type 1 and status 3 give 256 + 252 = 508. The round trip at the
                // decode step holds for status 0..127; a negative status byte carries into the
                // type bits.
                unacceptMissInfo.missTypeAndStatus = 255 - byteData2 + (byteData << 8);
                byte missNameLen = bufReadByte();
                // A negative length reads no bytes and leaves the name null.
                if (missNameLen >= 0) {
                    unacceptMissInfo.missName = bufReadString(0, missNameLen);
                }
                vector.addElement(unacceptMissInfo);

                // 接新任务数量
                if (byteData == 1) {
                    CGame.s_NpcFirstMissCount++;
                }
            }

            // NPC脚本对话框回调ID
            CGame.m_ScriptDialogCallbackId = bufReadInt();

            // NPC的剧情
            byte belongMissCount = bufReadByte();
            String[] belongMissNameVec = new String[belongMissCount];
            int[] belongMissTaskIdVec = new int[belongMissCount];
            for (int i = 0; i < belongMissCount; i++) {
                byte belongMissNameLen = bufReadByte();
                if (belongMissNameLen >= 0) {
                    belongMissNameVec[i] = bufReadString(0, belongMissNameLen);
                }
                belongMissTaskIdVec[i] = bufReadShort();
            }

            // 菜单项由界面类型决定 放在任务与剧情之后
            int missionCount = missCount + belongMissCount;
            if (menuType == 0) {
                CGame.initMenu(1 + missionCount);
            } else if (menuType == 1) {
                CGame.initMenu(3 + missionCount);
                CGame.addMenuItem(CGame.getString(0, 270), 20013, 0, missionCount);
                CGame.addMenuItem(CGame.getString(0, 271), 20000, 0, 1 + missionCount);
            } else if (menuType == 2) {
                CGame.initMenu(2 + missionCount);
                CGame.addMenuItem(CGame.getString(0, 273), 20001, 0, missionCount);
            } else if (menuType == 3) {
                CGame.initMenu(2 + missionCount);
                CGame.addMenuItem(CGame.getString(0, 272), 20002, 0, missionCount);
            } else if (menuType == 4) {
                CGame.initMenu(4 + missionCount);
                CGame.addMenuItem(CGame.getString(0, 270), 20013, 0, missionCount);
                CGame.addMenuItem(CGame.getString(0, 271), 20000, 0, 1 + missionCount);
                CGame.addMenuItem(CGame.getString(0, 272), 20002, 0, 2 + missionCount);
            } else if (menuType == 6) {
                CGame.initMenu(2 + missionCount);
                CGame.addMenuItem(CGame.getNString(919), 20005, 0, missionCount);
            } else if (menuType == 5) {
                CGame.initMenu(2 + missionCount);
                CGame.addMenuItem(CGame.getString(0, 269), 20004, 0, missionCount);
            } else if (menuType == 8) {
                CGame.initMenu(2 + missionCount);
                CGame.addMenuItem(CGame.getNString(920), 20000, 0, missionCount);
            } else if (menuType == 9) {
                CGame.initMenu(4 + missionCount);
                CGame.addMenuItem(CGame.getString(0, 270), 20013, 0, missionCount);
                CGame.addMenuItem(CGame.getString(0, 271), 20000, 0, 1 + missionCount);
                String guildReflesh = CGame.getNString(921);
                CGame.addMenuItem(guildReflesh, 20010, 0, 2 + missionCount);
            } else if (menuType == 10) {
                CGame.initMenu(2 + missionCount);
                CGame.addMenuItem(CGame.getNString(922), 20000, 0, missionCount);
            } else if (menuType == 13) {
                CGame.initMenu(2 + missionCount);
                CGame.addMenuItem(CGame.getNString(923), 20011, 0, missionCount);
            } else if (menuType == 14) {
                CGame.initMenu(8 + missionCount);
                CGame.addMenuItem(CGame.getNString(82), 20014, 0, missionCount);
                CGame.addMenuItem(CGame.getNString(86), 20015, 0, 1 + missionCount);
                CGame.addMenuItem(CGame.getNString(87), 20016, 0, 2 + missionCount);
                CGame.addMenuItem(CGame.getNString(88), 20017, 0, 3 + missionCount);
                CGame.addMenuItem(CGame.getNString(85), 20018, 0, 4 + missionCount);
                CGame.addMenuItem(CGame.getNString(84), 20019, 0, 5 + missionCount);
                CGame.addMenuItem(CGame.getNString(83), 20020, 0, 6 + missionCount);
            } else if (menuType == 15) {
                CGame.initMenu(2 + missionCount);
                CGame.addMenuItem(CGame.getNString(925), 20000, 0, missionCount);
            } else if (menuType == 17) {
                CGame.initMenu(2 + missionCount);
                CGame.addMenuItem(CGame.getNString(926), 20000, 0, missionCount);
            } else if (menuType == 20) {
                CGame.initMenu(2 + missionCount);
                CGame.addMenuItem(dialogTitle, 20000, 0, missionCount);
            } else {
                CGame.initMenu(1 + missionCount);
            }

            // =====================================================
            // 2.1. 任务
            // =====================================================
            if (vector.size() > 1) {
                Utils.Math_Q_Sort(vector, 0, vector.size() - 1, 6);
            }

            for (int i = 0; i < vector.size(); i++) {
                CMission.UnacceptMissInfo unacceptMissInfo = (CMission.UnacceptMissInfo) vector.elementAt(i);
                if (unacceptMissInfo != null) {
                    byte missType = (byte) (unacceptMissInfo.missTypeAndStatus >> 8);
                    // Undoes the packing. With 508, the high byte gives type 1, and the low byte
                    // 252 read as a signed byte is -4, so 255 - (-4) = 259, which truncates to
                    // status 3.
                    byte missStatus = (byte) (255 - (byte) (unacceptMissInfo.missTypeAndStatus & 0xff));
                    // Passes the post-sort position, so menu order follows the sorted order, not
                    // arrival order.
                    CGame.addMissMenuItem(unacceptMissInfo.missName, unacceptMissInfo.missionID, missType, missStatus, i);
                }
            }

            // =====================================================
            // 2.2. NPC的剧情
            // =====================================================
            for (int i = 0; i < belongMissCount; i++) {
                // Story entries go directly after the missions, offset by missCount.
                CGame.addMenuItem(belongMissNameVec[i], 20009, belongMissTaskIdVec[i], i + missCount);
            }

            CGame.InitNpcChatPage(CGame.m_descp_infor, CGame.MenuItem);
        }
    }

    // =====================================================
    // 任务列表信息
    // =====================================================

    private void CMD_SC_QUERY_MISS_INFO() {
        // 如果是列表 每次都要清空之前的信息
        byte type = bufReadByte();

        // Bit 1 must be set for anything to be read. Bit 0 then chooses between the full list
        // (clear) and a single mission's detail (set).
        if ((type & 2) == 2) {
            if ((type & 1) != 1) {
                byte num = bufReadByte();

                // The list is rebuilt from scratch on each reply.
                CMission.s_UnacceptInfoVec.removeAllElements();
                for (int i = 0; i < num; i++) {
                    CMission.UnacceptMissInfo temp = new CMission.UnacceptMissInfo();
                    temp.missionID = bufReadShort();
                    temp.missTypeAndStatus = bufReadInt();
                    temp.missMinAcceptLv = bufReadByte();
                    temp.missName = bufReadString(0, bufReadByte());
                    CMission.s_UnacceptInfoVec.addElement(temp);
                }
                if (CMission.s_UnacceptInfoVec.size() > 0) {
                    CMission.sortMissInfo();
                    // Ten missions per page; an empty list skips sorting and paging.
                    CGame.InitPages(CMission.s_UnacceptInfoVec.size(), 10);
                }
                Mission.changeState(9);
                Mission.chooseID = 0;
            } else if ((type & 1) == 1) {
                CMission.s_MissDetial.missionId = bufReadShort();
                CMission.s_MissDetial.missTypeAndStatus = bufReadInt();
                CMission.s_MissDetial.minsMinAcceptLv = bufReadByte();
                byte missNmeLen = bufReadByte();
                CMission.s_MissDetial.missName = bufReadString(0, missNmeLen);
                byte npcNmeLen = bufReadByte();
                CMission.s_MissDetial.npcName = bufReadString(0, npcNmeLen);
                byte targetNmeLen = bufReadByte();
                CMission.s_MissDetial.mapName = bufReadString(0, targetNmeLen);
                CMission.s_MissDetial.lineId = bufReadByte();
                CMission.s_MissDetial.mapId = bufReadShort();
                CMission.s_MissDetial.mapX = bufReadShort();
                CMission.s_MissDetial.mapY = bufReadShort();
                CMission.s_MissDetial.bonusGold = bufReadInt();
                CMission.s_MissDetial.bonusBindGold = bufReadInt();
                CMission.s_MissDetial.bonusExp = bufReadInt();
                CMission.s_MissDetial.bonusGuildOffer = bufReadInt();
                CMission.s_MissDetial.bonusKudos = bufReadInt();
                CMission.s_MissDetial.bonusRep = bufReadInt();
                CMission.s_MissDetial.bonusWuxun = bufReadInt();
                Mission.changeState(10);
            }
        }
    }

    // =====================================================
    // 服务端心跳
    // =====================================================

    private void CMD_CS_TEST_HEARTBEAT() {
    }

    private void CMD_CS_HEARTBEAT() {
        // 服务端回传的时间戳与本地时间之差即为延迟
        int time = bufReadInt();
        // Example: echoed 1000 and clock now 1080 gives a ping of 80. The clock is cut to int
        // before subtracting, and a negative result is clamped to 0.
        int ping = (int) CGame.GetSysTime() - time;
        CGame.s_netPing = (ping < 0) ? 0 : ping;

        // 测试客户端展示心跳功能
        if (CGame.s_toDbgHeartBeat) {
            Utils.DBG_AddInfo(CGame.getNString(927));
        }
    }

    // =====================================================
    // 切换地图成功 收到资源信息
    // =====================================================
    private void CMD_SC_SEND_RES() {
        CGame.endWait();
        // Assumes the map resources can be reused until the checks below find a changed palette or
        // resource id.
        GameServer.sNoLoadMapRes = true;

        CGame.s_TileSetId = bufReadInt();
        byte sprCountInzone = bufReadByte();
        // Caps the count at 39 so the reads stay inside the 40-slot array. Slots that are not read
        // keep -1, and a negative count reads nothing.
        if (sprCountInzone >= 40) {
            Utils.debugError("TooManySprInzone " + sprCountInzone);
            sprCountInzone = 40 - 1;
        }
        int[] usedSprV = new int[40];
        for (int i = 0; i < 40; i++) {
            usedSprV[i] = -1;
        }
        for (int i = 0; i < sprCountInzone; i++) {
            usedSprV[i] = bufReadShort();
        }
        CGame.s_MainChar.m_ZoneId = CGame.s_ZoneId = bufReadInt();
        CGame.s_MapId = bufReadInt();
        CGame.s_WorldMapId = bufReadInt();

        byte tileSetPal = bufReadByte();
        int mapResId = bufReadUnsignedByte();

        CGame.s_GroundObjects.removeAllElements();

        // 调色板与地图资源都未变时 不重新加载地图资源
        if (CGame.s_TileSetPal != tileSetPal) {
            GameServer.sNoLoadMapRes = false;
        }
        if (CGame.s_MapResId != mapResId) {
            GameServer.sNoLoadMapRes = false;
        }

        CGame.usedSprInZone = usedSprV;
        CGame.s_TileSetPal = tileSetPal;
        CGame.s_MapResId = mapResId;
        CGame.freeZoneData();

        CGame.s_ZoneFlags = bufReadInt();
        CGame.s_MainChar.m_OrgId = bufReadByte();
        CGame.s_ZoneName = bufReadString8();
        // ---------------------------------
        // 传送点信息

        // 清空传送点列表
        CMission.s_CurMapTransPos.removeAllElements();

        byte transCount = bufReadByte();
        for (int i = 0; i < transCount; i++) {
            // bit0-6 传送门类型
            int transDoorType = bufReadUnsignedByte();
            // The low 7 bits give the door type, and bit 7 set marks a non-entrance door.
            byte type = (byte) (transDoorType & 0x7F);

            // bit7 传送门方向
            boolean isEntTransDoor;
            if ((transDoorType >> 7) == 0) {
                isEntTransDoor = true;
            } else {
                isEntTransDoor = false;
            }
            int targetMapId = bufReadInt();
            int transDoorX = bufReadInt();
            int transDoorY = bufReadInt();
            String targetMapName = bufReadString8();
            String transDoorName = bufReadString8();

            // A door with no target map takes its map name from the text between the first 【 and
            // the first 】, so "传送【洛阳】" gives "洛阳". The name is left as received if either mark is
            // missing or 】 comes first.
            if (targetMapId == 0 && !transDoorName.equals("")) {
                // 目标地图名取传送点名中【】之间的部分
                int tmpPos = transDoorName.indexOf("【");
                int tmpPos2 = transDoorName.indexOf("】");
                if (tmpPos >= 0 && tmpPos2 >= 0 && tmpPos2 > tmpPos) {
                    targetMapName = transDoorName.substring(tmpPos + 1, tmpPos2);
                }
            }

            // 创建传送点
            CGame.CreateTransDoor(type, transDoorX, transDoorY, targetMapId, targetMapName, transDoorName, (byte) 0, isEntTransDoor);

            // 直接插入路径分析节点
            CMission sInfo = new CMission();
            // Only entrance doors become routing nodes; exit doors are only drawn.
            if (isEntTransDoor) {
                sInfo.AddMapTransPos(targetMapId, targetMapName, transDoorX, transDoorY);
            }
        }

        // ---------------------------------
        // 绑定信息
        byte bindCount = bufReadByte();
        // A bind point is read only when the count is exactly 1. Any other value reads no further
        // bytes.
        if (bindCount == 1) {
            int targetMapId = bufReadInt();
            int bindDoorX = bufReadInt();
            int bindDoorY = bufReadInt();
            String targetMapName = bufReadString8();
            String transDoorName = "";
            CGame.CreateTransDoor((byte) 0, bindDoorX, bindDoorY, targetMapId, targetMapName, transDoorName,
                    (byte) 1, true);

            // 直接插入路径分析节点
            CMission sInfo = new CMission();
            sInfo.AddMapTransPos(targetMapId, targetMapName, bindDoorX, bindDoorY);
        }

        // Ids below 10000 leave any dungeon, and 10001..19999 enter one. Exactly 10000 and ids
        // from 20000 up leave the dungeon state unchanged.
        if (CGame.s_MapId < 10000) {
            // 清除副本
            CGame.clearDuplicate();
        } else if (CGame.s_MapId > 10000 && CGame.s_MapId < 20000) {
            CGame.clearDuplicate();
            CGame.inDuplicate = true;
        }
        // 准备下载
        CGame.s_isdowmloadMap = true;
        CSpriteMgr.FreeSpr(13);
        CGame.SWITCH_STATE(11);

        Utils.debugNetLog((int) CGame.s_MainChar.m_OrgId + "change map z=" + CGame.s_ZoneId + " M=" + CGame.s_MapId + " R=" + CGame.s_MapResId);
    }

    // =====================================================
    // 寻路请求
    // =====================================================

    private void CMD_SC_MAP_ROUTING() {
        byte sType = bufReadByte();

        // 跨地图寻路
        if (sType == 1) {
            // Any previous route is ended before the new destination and map chain are stored.
            CGame.endCrossMapRouting();
            // Keeps only the remainder, so 10023 routes to map 23. The value is read as a signed
            // short, so it cannot exceed 32767.
            int mapId = bufReadShort() % 10000;
            short targX = bufReadShort();
            short targY = bufReadShort();
            byte targCount = bufReadByte();

            CGame.setCrossMapDest(mapId, targX, targY);
            for (int i = 0; i < targCount; i++) {
                short map = bufReadShort();
                CGame.s_corssMaps.addElement(new Integer(map));
            }

            CGame.s_isCrossMapPathFinding = true;
            CGame.updateCrossMapRouting();
            // 原地图寻路
        } else if (sType == 0) {
            CGame.endCrossMapRouting();
            CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
            short tarX = bufReadShort();
            short tarY = bufReadShort();
            CPlayer.RideHorse();
            CGame.activePathFind(CGame.s_ZoneId, tarX, tarY);
        }
    }

    // =====================================================
    // 账号状态信息
    // =====================================================

    private void CMD_SC_ACC_STATES() {
        int states = bufReadInt();
        // Without a main character the state word is read but not kept.
        if (CGame.s_MainChar != null) {
            CPlayer.s_States = states;
            // Ban is checked before mute, so at most one message box shows.
            if (CPlayer.hasBeenBaned()) {
                CGame.showMessageBox(CGame.getNString(928));
            } else if (CPlayer.hasBeenMuted()) {
                CGame.showMessageBox(CGame.getNString(929));
            }
        }
    }

    // =====================================================
    // 进入服务器
    // =====================================================

    private void CMD_CS_ENTER_ZONE() {
        m_curCmdResp = bufReadByte();

        // Only response 1 advances; other values are kept in m_curCmdResp.
        if (1 == m_curCmdResp) {
            Char.changeState(11);
        }
    }

    // =====================================================
    // 刷线成功 发线
    // =====================================================

    private void CMD_CS_LINE_REFRESH() {
        Char.changeState(18);
        // The number of lines comes from the local name table, not the packet. One int is read per
        // entry and truncated to a byte.
        CGame.s_MaxLines = (byte) StringRes.NATION_NAME.length;
        CGame.NATION_LIST = new byte[CGame.s_MaxLines];
        for (byte i = 0; i < CGame.s_MaxLines; i++) {
            CGame.NATION_LIST[i] = (byte) bufReadInt();
        }
        // A first entry of 1 preselects camp 1.
        if (CGame.NATION_LIST[0] == 1) {
            Char.chooseID_CAMP = 1;
        }

        Char.m_curLine = 0;
        Char.changeState(5);
        Char.SetNbChar();
        Char.m_isSend = false;

        CGame.endWait();
    }

    // =====================================================
    // 角色信息
    // =====================================================

    private void CMD_SC_CHAR_LIST() {
        CGame.resetMapResConfig();
        CGame.s_ReconnectCounter = 0;

        byte charCount = bufReadByte();
        // This int is read and discarded to keep the following fields aligned.
        bufReadInt();
        Utils.debugInfo(CGame.getNString(930) + charCount);

        // 清空角色槽位
        for (int i = 0; i < 3; i++) {
            Char.m_charData[i].m_CharId = -1;
            Char.m_charData[i].m_Name = null;
        }

        byte hostPos = -1;
        for (int i = 0; i < charCount; i++) {
            // 角色位置
            byte powerPos = bufReadByte();
            // Guarded because the server count may exceed the index table.
            if (i < Char.m_CharIndex.length) {
                Char.m_CharIndex[i] = i;
            }

            // 角色名
            String rolename = bufReadFixedLenStr(0, 32 + 1);

            byte sex = bufReadByte();
            bufReadSkip(1);

            // 角色ID
            int charId = bufReadInt();
            // 武器编号
            int weaponId = bufReadInt();
            // 等级
            int level = bufReadInt();
            // 服装
            int fashionId = bufReadInt();

            // 所在线路
            int ext = bufReadInt();

            CPlayer player = new CPlayer();
            player.m_IsHost = true;
            player.SetPlayerData(rolename, charId, (byte) weaponId, (byte) fashionId);

            player.m_Level = (byte) level;
            player.m_lineId = (byte) ext;
            player.m_Sex = sex;
            ParseChangeDisplay(player, true);

            // 角色所在地名字
            player.m_ZoneName = bufReadString8();

            // Falls back when the sent slot is out of range or taken. The loop does not break, so
            // the last empty slot wins; with slots 0 and 2 empty, the character goes to 2.
            if (powerPos < 0 || powerPos >= Char.m_charData.length
                    || Char.m_charData[powerPos].m_Name != null) {
                for (int j = 0; j < 3; j++) {
                    if (Char.m_charData[j].m_Name == null) {
                        player.m_pos = (byte) j;
                    }
                }
            } else {
                player.m_pos = powerPos;
            }

            // Remembers the slot of the character stored for quick entry, so it can enter directly
            // without the selection screen.
            if (charId == Login.s_QERms[1]) {
                hostPos = player.m_pos;
            }

            Char.m_charData[player.m_pos] = player;
            Utils.debugInfo(CGame.getNString(931) + player.m_Name);
        }

        // Quick entry happens only if that character was found, and the flag is cleared on both
        // paths.
        if (CGame.s_isQuickEnter && hostPos >= 0) {
            // 快速进入游戏 跳过选角界面
            Char.SendCharEnterGame(Char.m_charData[hostPos], -1);
            CGame.s_isQuickEnter = false;
        } else {
            if (CGame.s_isQuickEnter) {
                CGame.s_isQuickEnter = false;
            }

            // Game data is freed and menu resources reloaded only when coming back from states 22
            // or 11.
            if (CGame.GET_CURRENT_STATE() == 22
                    || CGame.GET_CURRENT_STATE() == 11) {
                CGame.freeGameData();
                CGame.loadMainMenuRes();
            }
            CGame.SWITCH_STATE(10);
            Char.changeState(0);
            Char.m_charSeletedId = 0;
            Char.m_isGetEnd = true;

            GameServer.s_CharEntered = false;

            // 回到角色界面
            CGame.endCrossMapRouting();
            CGame.closeGuide();
            CGame.s_isShowGuide = false;
            CGame.NeedShowKingBattleHP = false;

            CGame.endWait();
        }
    }

    // =====================================================
    // 角色创建
    // =====================================================

    private void CMD_CS_CHAR_CREATE() {
        m_curCmdResp = bufReadByte();

        if (m_curCmdResp == 0) {
            // 角色位置
            byte powerPos = bufReadByte();

            // 角色名
            String rolename = bufReadFixedLenStr(0, 32 + 1);

            byte sex = bufReadByte();
            bufReadSkip(1);

            // 角色ID
            int charId = bufReadInt();
            // 武器编号
            int weaponId = bufReadInt();
            // 等级
            int level = bufReadInt();
            int fashionId = bufReadInt();
            // 所在线路
            int ext = bufReadInt();

            // 创建完毕 进入游戏
            CPlayer player = new CPlayer();
            player.m_IsHost = true;
            player.SetPlayerData(rolename, charId, (byte) weaponId, (byte) fashionId);
            ParseChangeDisplay(player, true);

            player.m_Level = (byte) level;
            player.m_lineId = (byte) ext;
            player.m_Sex = sex;

            // Same slot fallback as in the character list: the last empty slot wins.
            if (powerPos < 0 || powerPos >= Char.m_charData.length
                    || Char.m_charData[powerPos].m_Name != null) {
                for (int i = 0; i < 3; i++) {
                    if (Char.m_charData[i].m_Name == null) {
                        player.m_pos = (byte) i;
                    }
                }
            } else {
                player.m_pos = powerPos;
            }

            // Add player
            Char.m_charData[player.m_pos] = player;
            Char.SendCharEnterGame(player, -1);
        } else {
            Char.changeState(5);
            Char.SetNbChar();

            // Only codes 2 and 8 show a message; other failures are only logged.
            if (2 == m_curCmdResp) {
                CGame.showMessageBox(CGame.getString(45));
            } else if (8 == m_curCmdResp) {
                CGame.showMessageBox(CGame.getNString(808));
            }
            Utils.debugNetLog("del or creat char fail" + m_curCmdResp);
            CGame.endWait();
        }
    }

    // =====================================================
    // 更新贡献值
    // =====================================================

    private void CMD_SC_UPDATE_KUDOS() {
        CGame.s_MainChar.m_kudos = bufReadInt();
    }

    // =====================================================
    // 无法开发的功能
    // =====================================================

    private void CMD_SC_UNDEVELOPED() {
        CGame.showMessageBox(CGame.getNString(932));
    }

    // =====================================================
    // 角色删除
    // =====================================================

    private void CMD_CS_CHAR_DELETE() {
        m_curCmdResp = bufReadByte();

        // The wait box closes whether or not the delete succeeded.
        CGame.endWait();
        if (m_curCmdResp == 0) {
            Char.changeState(4);
            Char.m_isSend = false;
        }
    }


    //客户端确认进入游戏服务器
    private void CMD_CS_ENTER_GAME_SERVER() {
        m_curCmdResp = bufReadByte();

        if (m_curCmdResp == 0) // 成功
        {
            Char.m_isSend = false;

            if (CGame.s_isQuickEnter) {
                CGame.showWait(7);
                CGame.s_NetComm.send_CharList_Refresh(0);
                // Returning here keeps the wait screen up and skips GoBackToMM while the character
                // list refresh is pending.
                return;
            } else {
                CGame.stopMessageBox();
                Char.changeState(4);
            }
        } else if (m_curCmdResp == 7) {
            CGame.showMessageBox(CGame.getNString(295));
            // Any failure drops the connection, so a retry has to build a new one.
            CGame.s_NetComm = null;
        } else if (m_curCmdResp == 9) {
            CGame.showMessageBox(CGame.getNString(933));
            CGame.s_NetComm = null;
        } else if (m_curCmdResp == 18) {
            CGame.showMessageBox(CGame.getNString(934));
            CGame.s_NetComm = null;
        } else {
            CGame.showMessageBox(CGame.getNString(291), 6);
            CGame.s_NetComm = null;
        }

        // Only failure codes reach this with quick enter on, because the success path returns
        // above.
        if (CGame.s_isQuickEnter) {
            Char.GoBackToMM();
        }

        CGame.endWait();

    }

    public static void PopVerUpdateRemind() {
        CGame.enterPopMenu(22, CGame.getNString(239), CGame.getNString(936), 4);
    }

    private void CMD_SC_GAME_SERVER_LIST() {
        int u_m;
        CGame.GameServerList.removeAllElements();

        u_m = bufReadUnsignedByte();

        if (u_m == 1) {
            CGame.showMessageBox(CGame.getNString(937));
        } else if (u_m == 2) {
            CGame.showMessageBox(CGame.getNString(938));
        } else if (u_m == 5) {
            // Text supplied by the server is wrapped in the same ^x/^t markers used for error
            // messages elsewhere.
            CGame.showMessageBox("^x" + bufReadString8() + "^t");
        } else if (u_m == 6) {
            CGame.showMessageBox(CGame.getNString(940));
        } else if (u_m == 14) {
            CGame.showMessageBox(CGame.getNString(941));
        } else if (u_m == 9) {
            PopVerUpdateRemind();
        } else if (u_m == 18) {
            String temp = bufReadString8();
            if (temp.length() > 0) {
                CGame.showMessageBox("^x" + temp + "^t");
            } else {
                CGame.showMessageBox(CGame.getNString(942));
            }
        } else if (u_m == 15) {
            CInputForm.Start((byte) 3, CGame.getNString(943), CGame.getNString(943));
        } else if (u_m == 16) {
            CGame.showMessageBox(CGame.getNString(944));
        } else if (u_m == 17) {
            CGame.showMessageBox(CGame.getNString(945));
        } else if (u_m == 19) {
            CGame.showMessageBox(CGame.getNString(946));
        } else if (u_m == 0) {
            Char.s_sendToGs = false;

            Char.CharServer server = null;

            // Account ID
            int m_accountId = bufReadInt();
            CGame.s_AccountId = m_accountId;
            // Login server ID
            CGame.s_LoginServerId = bufReadUnsignedByte();
            // Login key
            int length = bufReadInt();
            // The login key is length-prefixed with a 4-byte int, unlike the 8-bit-prefixed
            // strings around it.
            CGame.s_LoginKey = bufReadString(0, length);
            Utils.debugNetLog("LoginServerId=" + CGame.s_LoginServerId + " LoginKey=" + CGame.s_LoginKey);

            // Num of game servers
            u_m = bufReadUnsignedByte();

            if (u_m == 0) {
                // No game server on this account!
                CGame.endWait();
                CGame.showMessageBox(CGame.getNString(947));
                return;
            }
            // 开始填充到会列表中去
            Utils.debugNetLog("[DEBUG]SERVER LIST ");
            for (int i = 0; i < u_m; i++) {
                server = new Char.CharServer();

                server.mId = bufReadInt();
                server.m_name = bufReadString8();
                server.m_host = bufReadString8();
                server.m_port = bufReadUnsignedShort();
                server.m_WapHost = bufReadString8();
                server.m_WapPort = bufReadUnsignedShort();
                server.status = bufReadByte();

                // The current server is listed twice: a copy with the recommended prefix at the
                // front and the plain entry in its normal place. Because the copy is a new object,
                // the plain entry's name stays unprefixed.
                if (server.mId == Char.sCurGameServerId) {
                    Char.CharServer recommendedServer = new Char.CharServer();
                    recommendedServer.mId = server.mId;
                    recommendedServer.m_name = CGame.getNString(948) + server.m_name;
                    Char.LastChooseServerName = server.m_name;
                    recommendedServer.m_host = server.m_host;
                    recommendedServer.m_port = server.m_port;
                    recommendedServer.m_WapHost = server.m_WapHost;
                    recommendedServer.m_WapPort = server.m_WapPort;
                    recommendedServer.status = server.status;
                    CGame.GameServerList.insertElementAt(recommendedServer, 0);
                }

                CGame.GameServerList.addElement(server);
            }

            // The row count includes the duplicated recommended entry.
            CGame.slipInstance = new CSlip(40, 120, 160, 25, CGame.GameServerList.size(), 6, 2);

            // The login connection is released before the reference is dropped. Game server
            // traffic does not use it.
            if (CGame.s_NetComm != null) {
                CGame.s_NetComm.free();
            }

            CGame.s_NetComm = null;

            // 选人特效动画,循环播放
            CActor.s_selEffect = new CAnimation(CActor.EffectMap_GetSprite(37),
                    CActor.EffectMap_GetAnim(37));
            CActor.s_selEffect.m_isCycle = true;
            Char.s_InputName = null;

            Char.changeState(4);

            Char.m_account = m_accountId;
            Char.m_isSend = false;

            CPlayer.s_SkillUseTime = null;

            CGame.s_LoginQueueIndex = 0;

            if (CGame.s_isQuickEnter) {
                // serverID is reset so a failed quick enter falls back to the first list entry.
                Char.serverID = 0;
                Char.CharServer tempServer = Char.GetServerByID(Char.sCurGameServerId);
                // 快速进入
                if (tempServer != null && !tempServer.isInMaintain()) {
                    Char.init(false);
                    Char.ConnectToGameServer(tempServer);
                    // Returning skips endWait and the free() at the end while the game server
                    // connection is made.
                    return;
                } else {
                    CGame.SWITCH_STATE(10);
                    Char.changeState(13);
                }
            } else if (!CGame.s_isQuickEnter) {
                Char.serverID = 0;
                for (int s = 0; s < CGame.GameServerList.size(); s++) {
                    Char.CharServer pChar = (Char.CharServer) CGame.GameServerList.elementAt(s);
                    if (pChar != null && pChar.mId == Char.sCurGameServerId) {

                        // The recommended copy sits at index 0 with the same mId, so this loop
                        // always stops at 0 when the current server is in the list. serverID is a
                        // position in GameServerList, not a server id.
                        Char.serverID = s;
                        break;
                    }
                }

                CGame.SWITCH_STATE(10);
                Char.changeState(13);
            } else {
                Char.GoBackToMM();
            }

            Utils.debugNetLog("[DEBUG]Login OK");

            if (Login.m_save) {
                // Save the account and password
                RMS_RecordStore.RMS(true, 1);
            }
        } else {
            // Login failed
            CGame.showMessageBox(CGame.getNString(949));
        }

        CGame.endWait();

        free();
    }

    private void CMD_SC_LOGIN_QUEUE() {
        CGame.s_LoginQueueIndex = bufReadUnsignedShort();
        Utils.debugNetLog(CGame.getNString(950) + CGame.s_LoginQueueIndex);
    }

    private void CMD_CS_ENTER_ACCOUNT_SERVER() {
        m_curCmdResp = bufReadByte();

        Utils.debugLoading(CGame.getNString(951) + m_curCmdResp);

        // The login screen returns to state 2 whatever the result code is.
        Login.sz = 2;
        Login.changeState(2);

        if (1 == m_curCmdResp) {
            CGame.showMessageBox(CGame.getNString(952));
        } else if (m_curCmdResp == 0) {
            CGame.showMessageBox(CGame.getNString(953));
        } else if (5 == m_curCmdResp) {

            CGame.showMessageBox(CGame.getNString(954));

        } else {
            CGame.showMessageBox(CGame.getNString(955));
        }
        CGame.endWait();
    }


    void CMD_CSC_TD_ZHUANPAN() {
        int i = bufReadUnsignedByte();
        if (i == 3) //转盘
        {
            CGame.s_desItemDefineId = bufReadUnsignedShort();
            CGame.s_rouletteState = 2;

            CGame.s_DesItemIndex = CGame.RouletteGetDesItemIndex();
            // The wheel starts at the last item, with the timer reset, before spinning toward
            // s_DesItemIndex.
            CGame.s_curSelItemIndex = CGame.s_rouletteItems.length - 1;
            CGame.s_rouletteTimerInterval = 100;
            CGame.s_rouletteTimer = 0;
            CGame.s_rouletteIncreaseEffect = false;
        }
        CGame.endWait();
    }

    void CMD_SC_TD_ZHUANPAN_TAB() {
        int i = bufReadUnsignedByte();
        CGame.s_rouletteItems = new CItem[i];
        for (int j = 0; j < i; j++) {
            // Each item is parsed from its own reader starting at the current offset. Advancing
            // the offset by the bytes it consumed makes the next item start right after it. A
            // count of 0 leaves an empty array.
            CRWBuffer dis = new CRWBuffer(m_cmdToParse, m_cmdToParseOff);
            CItem item = CItem.InitOneItem(dis);
            m_cmdToParseOff += dis.getSize();
            CGame.s_rouletteItems[j] = item;
        }
        CGame.endWait();
        CGame.SetSubState(87);
    }

    private void COM_SC_PLAYRECOMMEND() {
        CGame.s_playRecommend = new CPlayRecommend();
        byte len = bufReadByte();
        CGame.s_playRecommend.m_TabType = new int[len];
        CGame.s_playRecommend.m_TabName = new String[len];
        for (int i = 0; i < len; i++) {
            CGame.s_playRecommend.m_TabType[i] = bufReadByte();
            CGame.s_playRecommend.m_TabName[i] = bufReadString8();
        }
        short count = bufReadShort();
        for (int i = 0; i < count; i++) {
            CPlayRecommend.PlayItem play = new CPlayRecommend.PlayItem();
            play.m_Id = bufReadShort();
            play.m_Type = bufReadByte();
            play.m_Name = bufReadString8();
            play.m_Time = bufReadString8();
            play.m_Lv = bufReadString8();
            CGame.s_playRecommend.m_Data.addElement(play);
        }
        // The display list shares the same Vector as the data, so later changes to m_Data show up
        // here.
        CPlayRecommend.m_showData = CGame.s_playRecommend.m_Data;
        CGame.s_playRecommend.m_slip = new CSlip(1, 110,
                570, 23,
                CPlayRecommend.m_showData.size(),
                6, 2);
        CGame.SetSubState(84);
    }

    private void CMD_SC_QUICK_REGISTER() {
        Login.changeRandom = true;
        CGame.endWait();
    }

    /**
     * 收到服务器回应　改密码
     */
    private void CMD_SC_CHANGE_PASSWORD() {
        m_curCmdResp = bufReadByte();

        if (1 == m_curCmdResp) {
            CGame.showMessageBox(CGame.getNString(956));
        } else if (m_curCmdResp == 0) {
            // Input fields are used by position: 0 user, 1 old password, 2 new password, 3
            // repeated password.
            Login.m_loginUser = CInputForm.m_InputString[0];
            Login.oldPassword = CInputForm.m_InputString[1];
            Login.m_loginPassword = CInputForm.m_InputString[2];
            Login.rPassword = CInputForm.m_InputString[3];

            RMS_RecordStore.RMS(true, 1);

            CGame.showMessageBox(CGame.getNString(957), 3);
        } else {
            CGame.showMessageBox(CGame.getNString(958));
        }
        CGame.endWait();
    }

    /**
     * 收到服务器回应  新注册
     */
    private void CMD_SC_REG_RESPONCE() {
        m_curCmdResp = bufReadByte();

        // The error text is always read, even on success, so the whole packet is consumed.
        String err = bufReadString8();

        if (m_curCmdResp == 0) {
            if (CInputForm.m_InputString != null) {
                Login.m_loginUser = CInputForm.m_InputString[0];
                Login.m_loginPassword = CInputForm.m_InputString[2];
                RMS_RecordStore.RMS(true, 1);
                CGame.showMessageBox(CGame.getString(0, 9), 2);
            }
        }
        else if (1004 == m_curCmdResp || m_curCmdResp == -20) {
            CGame.showMessageBox(CGame.getNString(960));
        } else if (1005 == m_curCmdResp) {
            CGame.showMessageBox(CGame.getNString(965));
        } else {
            CGame.showMessageBox("^x" + err + "^t");
        }
        CGame.endWait();
    }

    public void CMD_SC_DEL_ITEM() {
        byte package_ = bufReadByte();
        int dwItemDefId = bufReadUnsignedShort();
        byte pos = bufReadByte();
        byte dwItemDelReason = bufReadByte();

        CPackage cp = CPackage.GetPackByType(package_, false, 0);
        // The item is looked up before removal so its subtype can still be checked after the slot
        // is cleared. The lookup is by definition id in the player's bag, whatever package_ says.
        CItem item = CGame.s_MyPackage.GetItemById(dwItemDefId);

        if (cp != null) {
            cp.RemoveItem(pos, dwItemDelReason, true);
        }

        if (CGame.isShowingWait()) {
            CGame.endWait();
            CGame.s_SubStateInPackage = 0;
        }

        // Medicine checks and the free-space reminder only concern the player's own bag.
        if (cp == CGame.s_MyPackage && item != null) {
            if (item.m_SubType == 512
                    || item.m_SubType == 1024) {
                CGame.CheckMedTrue(package_);
            }
            // Reminder 21 is cleared once more than 3 slots are free.
            if (CGame.s_MyPackage.GetFreeGridNum() > 3) {
                CGame.RemoveRemind(21);
            }

        }

        CPackage.ClearExeItem();
    }

    public void CMD_SC_UPDATE_ITEM() {
//    BYTE        dwPackage;		//包裹容器
//    WORD        dwItemId;		//物品itemId
//    BYTE        dwPos;		
//    BYTE        dwFieldNum;
//    FOR(dwFieldNum) 
//        BYTE        dwFieldPos; 
//        INT         dwFieldValue; 
//    ENDFOR 

        int j = 0;
        byte dwPackage = bufReadByte();
        CPackage cp = CPackage.GetPackByType(dwPackage, false, 0);
        short dwItemId = bufReadShort();

        byte dwPos = bufReadByte();
        CItem item = cp.GetItem(dwPos, true);
        if (item == null) {
            // 物品属性更新出错!
            Utils.debugItem("updating the attrib of goods has error "
                    + " definition id " + dwItemId
                    + CGame.getNString(967) + dwPos);
        } else {
            byte dwFieldNum = bufReadByte();

            for (j = 0; j < dwFieldNum; j++) {
                byte dwFieldPos = bufReadByte();
                // 高2位为属性等级索引,低6位为属性索引
                BeginGetBit();
                // BeginGetBit resets the bit cursor, so the next two GetBit calls split dwFieldPos
                // into its top 2 bits (level 0..3, fitting the 4-row array) and its low 6 bits
                // (index 0..63). For example, 0x85 (1000 0101) gives level 2, index 5.
                int propLvIndex = GetBit(dwFieldPos, 2);
                int propindex = GetBit(dwFieldPos, 6);
                // The value is read before branching on the index, so the stream stays aligned
                // even for indices 43..63, which no branch handles.
                int dwFieldValue = bufReadInt();
                // Indices 0..36 go into the per-level property table. 37..42 set fixed item fields
                // instead.
                if (propindex < 37) {
                    if (item.m_Property == null) {
                        item.m_Property = new int[4][];
                    }

                    if (item.m_Property[propLvIndex] == null) {
                        item.m_Property[propLvIndex] = new int[37];
                    }
                    item.m_Property[propLvIndex][propindex] = dwFieldValue;
                } else if (propindex == 37) {
                    Utils.debugItem("update the item num to " + dwFieldValue
                            + " itemName : " + item.m_Name
                            + " itemPos : " + item.m_Pos);
                    // The count is narrowed to short, so only the low 16 bits are kept.
                    item.m_CurStackable = (short) dwFieldValue;
                    if (cp == CGame.s_MyPackage) {
                        ShortcutKey.UpdateShortCutItem(dwItemId);
                        CMission.UpdateItemCount(item.m_DefId,
                                CGame.s_MyPackage.GetItemTotalNum(item.m_DefId));
                    }
                    CGame.CheckMedFalse(dwPackage);
                } else if (propindex == 38) {
                    item.m_TotalDue = (short) (dwFieldValue);
                } else if (propindex == 39) {
                    item.m_CurDue = (short) (dwFieldValue);

                    if (dwPackage == 1) {
                        CGame.s_MyEquipPack.MyEquipDueRemind();
                    }
                } else if (propindex == 40) {
                    item.m_IncreaseLv = (byte) dwFieldValue;
                    Utils.debugNetLog(item.m_Name + "strong =" + item.m_IncreaseLv);
                } else if (propindex == 41) {
                    item.m_IsBind = (byte) dwFieldValue;
                    Utils.debugNetLog(item.m_Name + "bind =" + item.m_IsBind);
                } else if (propindex == 42) {
                    item.m_JieyinRecordArg = dwFieldValue;
                    Utils.debugNetLog(item.m_Name + "free value of record" + item.m_JieyinRecordArg);
                }

            }

            CPackage.ClearExeItem();
        }
    }

    public void CMD_SC_FIXOUT_EQUIP() {
        // Runs before any early return, so the pending item is cleared even when an error message
        // is shown.
        CPackage.ClearExeItem();
        int dwFunState = bufReadByte();
        int dwErrorCode = bufReadByte();

        if (dwFunState == 0) {
            if (dwErrorCode == 1) {
                CGame.showMessageBox(CGame.getNString(968));
                return;
            } else if (dwErrorCode == 2) {
                CGame.showMessageBox(CGame.getNString(969));
                return;
            } else if (dwErrorCode == 0) {
                // money
                bufReadShort();
                byte dwEquipPos = bufReadByte();
                byte dwPackPos = bufReadByte();
                short dwNuStart = bufReadShort();
                byte dwNuTarget = bufReadByte();

                CItem item = CGame.s_MyEquipPack.GetItem(dwEquipPos, true);
                CItem pItem = CGame.s_MyPackage.GetItem(dwPackPos);
                // The bag slot is emptied first. The equipped item is taken out only when
                // dwNuStart > 0, then it moves to bag slot dwNuTarget.
                CGame.s_MyPackage.RemoveItem(dwPackPos, true);

                if (dwNuStart > 0) {
                    CGame.s_MyEquipPack.RemoveItem(dwEquipPos, true);
                }
                pItem.m_Pos = dwEquipPos;
                CGame.s_MyEquipPack.AddItem(pItem, dwEquipPos);

                if (dwNuStart > 0 && item != null) {
                    item.m_Pos = dwNuTarget;
                    CGame.s_MyPackage.AddItem(item, item.m_Pos);
                }
            }
        } else if (dwFunState == 1) {
            if (dwErrorCode == 3) {
                CGame.showMessageBox(CGame.getNString(800));
            } else if (dwErrorCode == 0) {
                // money
                bufReadShort();
                byte dwEquipPos = bufReadByte();
                byte dwPackPos = bufReadByte();
                CItem pItem = CGame.s_MyEquipPack.GetItem(dwEquipPos, true);
                CGame.s_MyEquipPack.RemoveItem(dwEquipPos, true);
                pItem.m_Pos = dwPackPos;
                CGame.s_MyPackage.AddItem(pItem, dwPackPos);
            }
        }

        // Error codes 1 and 2 return above, so they do not reset the package sub-state.
        CGame.s_SubStateInPackage = 0;

    }

    public void CMD_SC_UPDATE_GOLD() {
        // type
        bufReadByte();
        CPackage.s_DepotGold = bufReadInt();

        CPackage.ClearExeItem();

    }

    public void CMD_SC_UPDATE_SHOP_GOLD() {
        // For gold types 0, 1 and 2 nothing is read from the packet.
        if (CPackage.s_GoldType != 0
                && CPackage.s_GoldType != 1
                && CPackage.s_GoldType != 2) {
            CPackage.s_OtherGold = bufReadInt();
        }

    }

    public void CMD_SC_UPDATE_ITEM_EXPAND() {
        //包裹容器
        byte dwPackage = bufReadByte();
        CPackage cp = CPackage.GetPackByType(dwPackage, false, 0);
        short dwItemId = bufReadShort();
        byte dwPos = bufReadByte();
        CItem item = cp.GetItem(dwPos, true);
        if (item == null) {
            // 物品属性更新出错!
            Utils.debugItem("updating goods extend attrib has error "
                    + " definite id" + dwItemId
                    + CGame.getNString(967) + dwPos);
        } else {
            byte dwFlag = bufReadByte();
            // A count of 0 replaces any previous data with an empty array.
            item.m_ExpandData = new int[dwFlag];
            for (int i = 0; i < dwFlag; i++) {
                item.m_ExpandData[i] = bufReadInt();
            }
        }
    }

    public void CMD_SC_HIDE_SHOW_NPC() {
        // The id is read unsigned. The cast to int below keeps the same 32 bits for the request.
        long npcId = bufReadUint();
        byte hide = bufReadByte();
        boolean needRequest = true;
        for (int i = 0; i < CActor.s_NpcList.size(); i++) {
            CNpc npc = (CNpc) CActor.s_NpcList.elementAt(i);
            if (npc != null && npcId == npc.m_CharId) {
                // Only 1 hides the NPC; any other value shows it.
                npc.m_invisible = (hide == 1);

                // A hidden NPC cannot stay selected.
                if (npc.m_invisible && CPlayer.s_SelActor == npc) {
                    CPlayer.s_SelActor = null;
                }
                needRequest = false;
                break;
            }
        }

        // 本地没有该Npc时向服务器请求完整数据
        if (needRequest) {
            RequestUnitFullData((int) npcId);
        }

    }


/**
 * 处理CRWBuffer里的命令。
 */

    /**
     * 接收队伍成员信息。
     */
    public void CMD_SC_TEAM_INIT() {
        // Old members are cleared first so that the list holds only the members in this packet.
        CPlayer.ClearTeamMembers();
        byte memCount = bufReadByte();
        CPlayer.s_TeamId = bufReadShort();
        int leaderId = bufReadInt();
        CPlayer.s_TeamLeaderID = leaderId;

        for (int i = 0; i < memCount; i++) {
            int orgId = bufReadInt();
            // low 7 bits: job, high bit: sex
            int tmpInfo = bufReadUnsignedByte();
            // Example: a byte of 0x83 gives job 3 and sex 1; the unsigned read keeps the high bit
            // from sign-extending into the shift.
            int job = tmpInfo & 0x7F;
            int sex = tmpInfo >> 7;
            int icon = bufReadUnsignedByte();
            int level = bufReadUnsignedByte();
            int hpPercent = bufReadUnsignedByte();
            int mpPercent = bufReadUnsignedByte();
            String strName = bufReadString8();
            // A member already in the team list is updated in place and is appended only if
            // missing, so repeated packets never duplicate a member.
            CPlayer player = CActor.GetPlayer(CGame.s_teamList, orgId);
            if (player == null) {
                player = new CPlayer();
                CGame.s_teamList.addElement(player);
            }
            player.m_Sex = (byte)sex;
            player.SetPlayerData(strName, orgId, (byte)job, (byte)icon);
            player.SetRelation(2);
            CPlayer.SetTeamWithZoneActor(orgId);
            player.m_Properties[14] = 100;
            player.m_Properties[15] = 100;
            player.m_HpPct = (byte)hpPercent;
            player.m_MpPct = (byte)mpPercent;
            player.m_Level = (byte)level;
            player.m_IsOnline = 1;
            // The leader gets team state 2, and so does the main character when it is the leader.
            if (orgId == leaderId) {
                player.m_TeamState = 2;
                if (leaderId == CGame.s_MainChar.m_CharId) {
                    CGame.s_MainChar.m_TeamState = 2;
                }
            }
        }
        Utils.debugNetLog("The information of team : number of person" + memCount);
        CGame.endWait();
    }

    /**
     * 道具强化确认包
     */
    private void CMD_SC_INTENSIFY_ITEM_CONFIRM() {
        String tipsInfo = bufReadString();
        if (CGame.CurSubStateIs(47)) {
            CPackage.InitRemind(tipsInfo, 20);
        }
        CGame.endWait();
    }

    /**
     * 接阴包
     */
    private void CMD_SC_JIEYIN_ITEM_CONFIRM() {
        String tipsInfo = bufReadString();
        CPackage.s_WeaponPlayType = bufReadByte();
        if (CGame.CurSubStateIs(47)) {
            CPackage.InitRemind(tipsInfo, 22);
        }
        CGame.endWait();
    }

    /**
     * GUI发送
     */
    private void CMD_SC_SEND_GUI() {

        byte stateBagSend = bufReadByte();

        CPackage.s_SendIncreaseBagState = bufReadByte();

        // Only state 0 builds a new increase pack and reads its titles. Other states add items to
        // the existing s_IncreasePack, so it must already have been built by an earlier state-0
        // packet.
        if (stateBagSend == 0) {
            CPackage.s_IncreaseType = bufReadByte();
            CGame.s_StatePackageTitle = bufReadString();

            CPackage.s_IncreaseHelp = bufReadString();

            CPackage.s_IncreasePress0Text = bufReadString();
            CPackage.s_IncreaseIsAllowFlush = bufReadUnsignedByte();

            CGame.s_IncreasePack = new CPackage(2, 10, 0);
            CGame.s_IncreasePack.InitTouchRect();
            CGame.s_IncreasePack.Clear();
        }
        byte gridNum = bufReadByte();

        // All 10 slot rules are reset to -1 first, so any slot the packet does not list is left
        // with no filter and no stack limit.
        for (int i = 0; i < 10; i++) {
            CPackage.s_includeSubTypeFlag[i] = -1;
            CPackage.s_excludeSubTypeFlag[i] = -1;
            CPackage.s_GridMaxStackAble[i] = -1;
        }
        for (byte i = 0; i < gridNum; i++) {
            byte pos = bufReadByte();

            int includeSubTypeFlag = bufReadInt();
            int excludeSubTypeFlag = bufReadInt();

            short maxStackNum = bufReadShort();
            short curStackNum = bufReadShort();

            CPackage.s_includeSubTypeFlag[pos] = includeSubTypeFlag;
            CPackage.s_excludeSubTypeFlag[pos] = excludeSubTypeFlag;
            CPackage.s_GridMaxStackAble[pos] = maxStackNum;

            if (curStackNum > 0) {

                // The item is parsed from a second reader that starts at the current offset. The
                // offset is then advanced by its size, so the stack byte and later fields are read
                // from just past the item.
                CRWBuffer rb = new CRWBuffer(m_cmdToParse, m_cmdToParseOff);
                CItem p_item = CItem.InitOneItem(rb);
                m_cmdToParseOff += rb.getSize();
                byte stack = bufReadByte();

                // Any item already in this slot is taken out before the new one is added, so a
                // resent slot replaces its contents instead of stacking onto them.
                if (CGame.s_IncreasePack.GetItem(pos) != null) {
                    CPackage.LocalModifyPack(false, CGame.s_IncreasePack, CGame.s_IncreasePack.GetItem(pos), CGame.s_IncreasePack.GetItem(pos).m_CurStackable);
                }
                CPackage.LocalModifyPack(true, CGame.s_IncreasePack, p_item, stack, true, pos);
            }
        }
        CPackage.s_RceiveType = bufReadByte();

        byte num = bufReadByte();
        CPackage.s_ShowFlag = new int[num];
        for (int i = 0; i < num; i++) {
            CPackage.s_ShowFlag[i] = bufReadInt();
        }
        if (stateBagSend == 0) {
            CGame.InitStatePackage(3, true);
        }

        CGame.endWait();
    }

    /**
     * 武器强化
     */
    private void CMD_SC_INTENSIFY_RESULT() {
        byte type = bufReadByte();
        // This byte is unused but must be consumed so that result, up and newId are read from the
        // right offsets.
        bufReadByte();
        byte result = bufReadByte();
        byte up = bufReadByte();
        byte newId = bufReadByte();
        CGame.s_MyPackage.filterIncrePackage();
        CGame.s_IncreaseAnim.reset();
        switch (type) {
            case 0x00:
                CPackage.s_ShowIncreaseEffect = true;
                Sound.startSoundMixer(6, 0, 0);
                CPackage.RespIncreaseResult(result, newId, up);
                break;
            case 0x01:
                CPackage.RespIncreaseResult(result, newId, up);
                break;
            default:
                break;
        }

        CGame.s_refreshFlag = 3;
        CGame.endWait();
    }

    private void CMD_SC_INTENSIFY_MULTI_RESULT() {
        byte type = bufReadByte();
        bufReadByte();
        byte num = bufReadByte();

        CGame.s_MyPackage.filterIncrePackage();
        CGame.s_IncreaseAnim.reset();
        // For any type other than 0 or 1, the per-entry triples are not read.
        switch (type) {
            case 0x00:
                CPackage.s_ShowIncreaseEffect = true;
                Sound.startSoundMixer(6, 0, 0);
                for (int i = 0; i < num; i++) {
                    byte result = bufReadByte();
                    byte up = bufReadByte();
                    byte newId = bufReadByte();
                    CPackage.RespIncreaseMultiResult(result, newId, up, i);
                }
                break;
            case 0x01:
                for (int i = 0; i < num; i++) {
                    byte result = bufReadByte();
                    byte up = bufReadByte();
                    byte newId = bufReadByte();
                    CPackage.RespIncreaseMultiResult(result, newId, up, i);
                }
                break;
            default:
                break;
        }

        CGame.s_refreshFlag = 3;
        CGame.endWait();
    }

    private void CMD_SC_AUTO_INTENSIFY() {
        if (bufReadByte() == 1) {
            // The minimum level comes before the maximum on the wire, so it is held in a local
            // until the maximum has been read.
            byte minLv = bufReadByte();
            CGame.sIncresMaxLv = bufReadByte();
            CGame.sIncresMinLv = minLv;
            CGame.sIncresBindCond = bufReadByte() == 1 ? true : false;
            CGame.InitMultiChooseGroup(0);
        }
        else {
            CPackage.s_AutoIntensify = bufReadByte() == 1 ? true : false;
            // A system message is shown only when auto intensify has been turned off.
            if (!CPackage.s_AutoIntensify) {
                CGame.updateSysMsg(CGame.getNString(971), true);
            }
        }
    }

    private void CMD_SC_ITEM_OP_INIT_BAG_ITEMS() {
        // Outside package state 3, or with no package, nothing is read from the packet.
        if (CGame.s_StatePackageType == 3
                && CGame.s_MyPackage != null) {
            CPackage.s_CurSelItem = null;
            if (bufReadByte() == 1) {
                // The previous map is kept in m_OriginItemMap. Flag 1 replaces the shown map with
                // the server's list; otherwise the shown map is filled with copies, so changes to
                // it leave the original items untouched.
                CGame.s_MyPackage.m_OriginItemMap = CGame.s_MyPackage.m_ItemMap;
                CGame.s_MyPackage.m_ItemMap = new Hashtable();
                byte num = bufReadByte();
                for (int i = 0; i < num; i++) {
                    CRWBuffer rb = new CRWBuffer(m_cmdToParse, m_cmdToParseOff);
                    CItem item = CItem.InitOneItem(rb);
                    m_cmdToParseOff += rb.getSize();
                    CGame.s_MyPackage.AddItem(item, item.m_Pos);
                }
                CGame.s_MyPackage.filterIncrePackage();
                CPackage.s_ItemBeChoosePos = -1;
            }
            else {
                Hashtable altMap = new Hashtable();
                int gridNum = CGame.s_MyPackage.m_GridNum;
                for (int i = 0; i < gridNum; i++) {
                    CItem item = CGame.s_MyPackage.GetItem(i);
                    if (item != null) {
                        CItem altItem = new CItem();
                        altItem.CopyProperty(item);
                        altItem.m_Pos = item.m_Pos;
                        altMap.put(new Integer(altItem.m_Pos), altItem);
                    }
                }
                CGame.s_MyPackage.m_OriginItemMap = CGame.s_MyPackage.m_ItemMap;
                CGame.s_MyPackage.m_ItemMap = altMap;
                CGame.s_MyPackage.filterIncrePackage();
                CPackage.s_ItemBeChoosePos = -1;
            }
        }
    }

    private void CMD_SC_ITEM_OP_PUT_IN_ITEM() {
        if (CGame.s_StatePackageType != 3
                || CGame.s_BottomPack == null
                || CGame.s_TopPack == null) {
            return;
        }
        if (bufReadByte() == 1) {
            bufReadInt();
            int itemStack = bufReadUnsignedByte();
            bufReadByte();
            byte topPos = bufReadByte();
            byte itemSelState = bufReadByte();
            CItem item = CItem.InitOneItem(new CRWBuffer(m_cmdToParse, m_cmdToParseOff));
            if (item == null) {
                return;
            }
            item.m_CurStackable = (short)(byte)itemStack;
            item.m_Pos = topPos;
            item.m_RectFlag = itemSelState;
            CGame.s_TopPack.RemoveItem(topPos);
            CGame.s_TopPack.AddItem(item, topPos);
        }
        else {
            //change stackable
            int itemId = bufReadInt();
            int itemStack = bufReadUnsignedByte();
            byte invPos = bufReadByte();
            byte topPos = bufReadByte();
            byte itemSelState = bufReadByte();
            CItem itemFrom = CGame.s_BottomPack.GetItem(invPos);
            CItem itemTo = CGame.s_TopPack.GetItem(topPos);
            CPackage.s_CurSelItem = null;
            // The move is ignored unless the source slot still holds the same item with at least
            // the requested count.
            if (itemFrom == null
                    || itemFrom.m_DefId != itemId
                    || itemFrom.m_CurStackable < itemStack) {
                return;
            }
            if (itemTo == null) {
                itemTo = new CItem();
                itemTo.CopyProperty(itemFrom);
                itemTo.m_CurStackable = (short)(byte)itemStack;
                itemTo.m_Pos = topPos;
                itemTo.m_RectFlag = itemSelState;
                itemFrom.m_CurStackable -= (byte)itemStack;
                CGame.s_TopPack.AddItem(itemTo, topPos);
                // The source slot is cleared once its stack reaches zero.
                if (itemFrom.m_CurStackable == 0) {
                    CGame.s_BottomPack.RemoveItem(invPos);
                }
            }
            else {
                // Merging into an occupied slot happens only when the combined count fits the
                // slot's total; otherwise neither stack changes.
                boolean remaining = itemTo.m_CurStackable + itemStack <= itemTo.m_TotalStackable;
                if (remaining) {
                    itemTo.m_CurStackable += itemStack;
                    itemFrom.m_CurStackable -= itemStack;
                }
            }
        }
    }

    private void CMD_SC_ITEM_OP_PUT_OUT_ITEM() {
        if (CGame.s_StatePackageType != 3
                || CGame.s_BottomPack == null
                || CGame.s_TopPack == null) {
            return;
        }
        bufReadInt();
        int itemStack = bufReadUnsignedByte();
        byte topPos = bufReadByte();
        byte invPos = bufReadByte();
        CItem itemFrom = CGame.s_TopPack.GetItem(topPos);
        if (itemFrom == null || itemFrom.m_CurStackable < itemStack) {
            return;
        }
        itemFrom.m_CurStackable -= itemStack;
        if (itemFrom.m_CurStackable == 0) {
            CGame.s_TopPack.RemoveItem(topPos);
        }
        // An invPos of -1 takes the count out of the top pack without adding anything to the
        // bottom pack.
        if (invPos != (byte)-1) {
            CGame.s_BottomPack.SCheckAddItem(itemFrom, itemStack, -1);
        }
    }

    private void CMD_SC_ITEM_OP_CHANGE_SELECTED() {
        if (CGame.s_StatePackageType != 3
                || CGame.s_TopPack == null) {
            return;
        }
        bufReadInt();
        byte topPos = bufReadByte();
        byte itemSelState = bufReadByte();
        CItem itemFrom = CGame.s_TopPack.GetItem(topPos);
        if (itemFrom == null) {
            return;
        }
        itemFrom.m_RectFlag = itemSelState;
    }

    private void CMD_SC_ITEM_UPDATE_EXTRA_DESC() {
        // Java evaluates arguments left to right, so the fields are read in wire order: byte,
        // byte, int, then an 8-bit-length string.
        CGame.UpdateItemExtraDesc(bufReadByte(), bufReadByte(), bufReadInt(), bufReadString8());
    }

    private void CMD_CS_REQUEST_ITEM_OP_MENU() {
        if (!CGame.CurSubStateIs(47)
                || CGame.s_ActivePack == null) {
            return;
        }
        // Flag 1 sends an explicit list of menu entries; any other value builds the full menu.
        if (bufReadByte() == 1) {
            //Create menu by indices
            byte num = bufReadByte();
            int[] menu = new int[num];
            for (int i = 0; i < num; i++) {
                menu[i] = bufReadInt();
            }
            CGame.s_ActivePack.InitMenus(menu);
        }
        else {
            //Create all menu
            CGame.s_ActivePack.InitMenu();
        }
    }

    private void CMD_SC_TARGETBUSY() {
        // Codes 1 to 6 share one message; code 7 and unknown codes show nothing.
        switch (bufReadByte()) {
            case 1:
                CGame.updateSysMsg(CGame.getNString(972));
                break;
            case 2:
                CGame.updateSysMsg(CGame.getNString(972));
                break;
            case 3:
                CGame.updateSysMsg(CGame.getNString(972));
                break;
            case 4:
                CGame.updateSysMsg(CGame.getNString(972));
                break;
            case 5:
                CGame.updateSysMsg(CGame.getNString(972));
                break;
            case 6:
                CGame.updateSysMsg(CGame.getNString(972));
                break;
            case 8:
                CGame.updateSysMsg(CGame.getNString(973));
                break;
            case 9:
                CGame.updateSysMsg(CGame.getNString(974));
                break;
            case 10:
                CGame.updateSysMsg(CGame.getNString(975));
                break;
            case 11:
                CGame.updateSysMsg(CGame.getNString(976));
                break;
            case 12:
                CGame.updateSysMsg(CGame.getNString(977));
                break;
            case 13:
                CGame.updateSysMsg(CGame.getNString(978));
                break;
            default:
                break;
        }
    }

    public void CMD_SC_TEAM_ABOUT() {
        CPlayer.s_TeamId = bufReadShort();
        CPlayer.s_TeamLeaderID = bufReadInt();
    }

    public void CMD_SC_BATTLE_STARTNEW() {
        byte result = bufReadByte();
        int zoneId = bufReadInt();
        CGame.SetZoneFlag(zoneId);
        CGame.s_BatteStarted = true;
        switch (result) {
            // Only results 1 and 2 reset both team scores to zero.
            case 1:
            case 2:
                CGame.s_Blue_Mark = 0;
                CGame.s_Red_Mark = 0;
                break;
            default:
                break;
        }
        Utils.debugNetLog(CGame.getNString(979));
    }

    public void CMD_SC_BATTLE_COUNT() {
        CGame.tempDupNeedRefreshBG = true;
        byte battleType = bufReadByte();
        byte battleResult = bufReadByte();
        CGame.s_BattleType = battleType;
        CGame.battleResult = battleResult;
        CGame.sBattleTileStr = bufReadString8();
        CGame.sBattleEndValueCommon[0] = bufReadInt();
        CGame.sBattleEndValueCommon[1] = bufReadInt();
        CGame.sBattleEndValueCommon[2] = bufReadInt();
        CGame.sBattleEndValuePerson[0] = bufReadInt();
        CGame.sBattleEndValuePerson[1] = bufReadInt();
        // The fixed fields are followed by a counted list of label and value pairs; the count is
        // read as a signed byte.
        int num = bufReadByte();
        CGame.sBattleEndUnFixedStr = new String[num];
        CGame.sBattleEndUnFixedVal = new int[num];
        for (int i = 0; i < num; i++) {
            CGame.sBattleEndUnFixedStr[i] = bufReadString8();
            CGame.sBattleEndUnFixedVal[i] = bufReadInt();
        }
        CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
        CGame.SetSubState(29);
        CGame.tempDupState = 0;
    }

    public void CMD_SC_BATTLE_OPEN() {
        byte battleType = bufReadByte();
        if (CGame.enterPopMenu(21, CGame.getString(177), CGame.getNString(980), 4)) {
            CGame.m_BattleType = battleType;
        }
    }

    public void CMD_SC_BATTLE_FINISH() {
        Utils.debugNetLog(CGame.getNString(981));
    }

    public void CMD_SC_BATTLE_UPDATE_MARK() {
        byte playerNum = bufReadByte();
        // Entries are numbered from 1. The entry whose number equals the main character's m_OrgId
        // sets the blue score. Every other entry overwrites the red score, so the last one read is
        // the one kept.
        for (int i = 1; i <= playerNum; i++) {
            if (i == CGame.s_MainChar.m_OrgId) {
                CGame.s_Blue_Mark = bufReadByte();
            }
            else {
                CGame.s_Red_Mark = bufReadByte();
            }
        }
    }

/**
 * 网络通讯  客户端发送协议类
 */

    public void CMD_SC_UPDATE_GUILD() {
        byte cmdId = bufReadByte();
        if (cmdId == 1) {
            Faction.s_MyGuildId = bufReadInt();
            Faction.s_MyGuildChairId = bufReadInt();
            Faction.s_MyGuildExp = bufReadInt();
            Faction.s_MyGuildGold = bufReadInt();
            Faction.s_MyGuildName = bufReadString8();
            Faction.s_MyGuildNotice = bufReadString8();
            Faction.s_MyGuildDesc = bufReadString8();
            Faction.s_MyGuildJifen = bufReadUnsignedShort();
            Faction.s_MyGuildExpend = bufReadUnsignedShort();
            Faction.s_MyGuildHYD = bufReadUnsignedShort();
            Faction.s_MyGuildHYDLastWeek = bufReadUnsignedShort();
            Faction.s_MyGuildLv = bufReadByte();
            Faction.s_MyGuildNum = bufReadByte();
            Faction.s_MyGuildSkill = bufReadByte();
            CPlayer guildChair = CActor.GetPlayer(CGame.s_GuildList, Faction.s_MyGuildChairId);

            if (guildChair != null) {
                Faction.s_MyGuildChair = guildChair.m_Name;
            }
            CGame.s_MainChar.m_FactionName = Faction.s_MyGuildName;
            CGame.s_MainChar.m_guild = Faction.s_MyGuildId;
        } else if (cmdId == 0) {
            byte refreshFlag = bufReadByte();
            switch (refreshFlag) {
                case 0:
                    Faction.s_MyGuildId = bufReadInt();
                    break;
                case 1:
                    Faction.s_MyGuildChairId = bufReadInt();
                    CPlayer playerOfMyGuildId = CActor.GetPlayer(CGame.s_GuildList, Faction.s_MyGuildChairId);

                    if (playerOfMyGuildId != null) {
                        Faction.s_MyGuildChair = playerOfMyGuildId.m_Name;
                        CGame.s_MainChar.m_FactionName = Faction.s_MyGuildName;
                    }
                    break;
                case 2:
                    Faction.s_MyGuildExp = bufReadInt();
                    break;
                case 3:
                    Faction.s_MyGuildGold = bufReadInt();
                    break;
                case 4:
                    Faction.s_MyGuildName = bufReadString8();
                    CGame.s_MainChar.m_FactionName = Faction.s_MyGuildName;
                    break;
                case 5:
                    Faction.s_MyGuildNotice = bufReadString8();
                    break;
                case 6:
                    Faction.s_MyGuildDesc = bufReadString8();
                    break;
                case 7:
                    Faction.s_MyGuildJifen = bufReadUnsignedShort();
                    break;
                case 8:
                    Faction.s_MyGuildExpend = bufReadUnsignedShort();
                    break;
                case 9:
                    Faction.s_MyGuildHYD = bufReadUnsignedShort();
                    break;
                case 10:
                    Faction.s_MyGuildHYDLastWeek = bufReadUnsignedShort();
                    break;
                case 11:
                    Faction.s_MyGuildLv = bufReadByte();
                    break;
                case 12:
                    Faction.s_MyGuildNum = bufReadByte();
                    break;
                case 13:
                    Faction.s_MyGuildSkill = bufReadByte();
                    break;
            }
        } else if (cmdId == 2) {
            int charid = bufReadInt();
            int offer = bufReadInt();
            CPlayer user = CActor.GetPlayer(CGame.s_GuildList, charid);

            if (user != null) {
                user.m_GuidOffer = offer;
            }
            if (CGame.s_MainChar.m_CharId == charid) {
                CGame.s_MainChar.m_GuidOffer = offer;
            }
        }
    }

    /** 弹出确认框 */
    public void CMD_SC_SHOWPOPBOX() {
        int x = 0;
        int y = 0;
        short popBoxie = bufReadShort();
        short popType = bufReadShort();
        byte popIndex = bufReadByte();
        short showTime = bufReadShort();
        int sLen = bufReadByte();
        String boxContent = bufReadString(0, sLen);

        boxContent = Utils.ParseCombString(boxContent, "$");
        if (popBoxie >= 0 && popBoxie < CPopBox.POP_BOX_POS_MAP.length) {
            x = CPopBox.POP_BOX_POS_MAP[popBoxie][0];
            y = CPopBox.POP_BOX_POS_MAP[popBoxie][1];
        }


        CPopBox.AddBox(x, y, popType, popIndex, showTime, boxContent);
    }

    /** 交易／拍卖列表更新 */
    public void CMD_SC_AUCTION_QUERYLIST() {
        byte stype = bufReadByte();
        short sTotalPage = bufReadShort(); // 总页数
        short sPageIndex = bufReadShort(); // 当前第几页
        if (sPageIndex > 0)
            sPageIndex--;
        byte len = bufReadByte();
        if (len < 0 || stype < 0 || stype >= CSocialUi.MAX_LINES.length) {
            CGame.endWait();
            return;
        }

        CGame.s_CurLineIndex = 0;
        CGame.s_TotalPage = sTotalPage;
        if (CGame.s_CurPage > sPageIndex && len > 0) { // 向前翻页时选中最后一行
            CGame.s_CurLineIndex = len - 1;
        }
        CGame.s_CurPage = sPageIndex;
        CAuction.s_AuctionId = new int[len];
        CAuction.s_AuctionBeginPrice = new int[len];
        CAuction.s_AuctionCurPrice = new int[len];
        CAuction.s_AuctionFixPrice = new int[len];
        CAuction.s_AuctionItemName = new String[len];
        CAuction.s_AuctionIconId = new short[len];
        CAuction.s_AuctionItemCount = new byte[len];
        CAuction.s_AuctionItemQuality = new byte[len];
        CAuction.s_AuctionItemPal = new byte[len];
        CAuction.s_AuctionSeller = new String[len];
        CAuction.s_AuctionEndTime = new long[len];
        if (len > 0) {
            for (int i = 0; i < len; i++) {

                CAuction.s_AuctionId[i] = bufReadInt();  //拍卖ID
                CAuction.s_AuctionIconId[i] = bufReadShort();//物品图编号
                CAuction.s_AuctionItemName[i] = bufReadString8();
                if (stype == (byte) 13) {
                    CAuction.s_AuctionSeller[i] = CGame.s_MainChar.m_Name;
                } else {
                    CAuction.s_AuctionSeller[i] = bufReadString8();
                }
                CAuction.s_AuctionBeginPrice[i] = bufReadInt();
                CAuction.s_AuctionFixPrice[i] = bufReadInt();
                CAuction.s_AuctionCurPrice[i] = bufReadInt();
                CAuction.s_AuctionItemCount[i] = bufReadByte();
                CAuction.s_AuctionItemQuality[i] = bufReadByte();
                CAuction.s_AuctionItemPal[i] = bufReadByte();
                CAuction.s_AuctionEndTime[i] = bufReadLong();
            }
        }
        if (!CGame.CurSubStateIs(62))
            CGame.PushSubState(62);
        CSocialUi.Init(stype);
        CGame.setPageTouchRect(760, 160, CGame.s_pageTouchRect_Up, CGame.s_pageTouchRect_Down, false);
        // 最新的交易列表更新进来设置初始化CSlip对象
        CSocialUi.s_SocialSlip = new CSlip(13, 70, 210, 30, len, CSocialUi.MAX_LINES[stype], 2);
        CGame.s_refreshFlag = 3;
        CGame.endWait();
    }

    /** 保护时效激活 */
    public void CMD_SC_PROPERTY_SAFETY() {
        int time = bufReadInt();
        CGame.CountDwonStr = bufReadString8();
        CGame.CountDownLife = time + CGame.GetSysTime();
    }

    /** 收集资源 */
    public void CMD_SC_NOTIFY_GATHER_ITEM_POS() {
        int number = bufReadInt();
        for (int i = 0; i < number; i++) {
            short posX = bufReadShort();
            short posY = bufReadShort();
            byte delta = bufReadByte();
            int typeId = bufReadInt();
            if (delta == 0) {
                Map.sMapPointMap.remove(Map.MapPoint.getXYHashKey(posX, posY));
            } else {
                Map.sMapPointMap.put(Map.MapPoint.getXYHashKey(posX, posY), new Map.MapPoint(posX, posY, delta, typeId));
            }
        }
    }

    /** GM 请求收集客户端信息 */
    public void CMD_SC_GM_CHECKCLIENTINFO() {
        CollectInfor.initCollect(bufReadInt(), bufReadInt());
    }

    public void CMD_SC_INMAPCOUNTDOWN() {
        int mapId = bufReadInt();
        CGame.duplicateTimeLimit = bufReadInt();
        if (CGame.inDuplicate) {
            CGame.inDuplicateTimer = System.currentTimeMillis();
        }
    }

    /** 增加快速寻路国家信息 */
    public void CMD_SC_ADD_QUICK_ROUTING_INFO() {
        if (CMission.s_QuickRoutingInfos == null)
            CMission.s_QuickRoutingInfos = new Vector();
        CMission.s_QuickRoutingInfos.removeAllElements();
        byte len = bufReadByte();
        for (int i = 0; i < len; ++i) {
            CMission.MissPlace place = new CMission.MissPlace();
            if (place != null) {
                place.m_PlaceName = bufReadString8();
                place.m_LineId = bufReadByte();
                place.m_PlaceFlag = bufReadByte();
                place.m_PlaceZoneID = bufReadShort();
                place.m_PlaceX = bufReadShort();
                place.m_PlaceY = bufReadShort();
                CMission.s_QuickRoutingInfos.addElement(place);
            }
        }
    }

    /** 角色PK模式返回 */
    public void CMD_SC_CHAR_PK_STATE() {
        int pkState = bufReadByte();
        CGame.s_MainChar.m_PKState = (byte) pkState;
        CGame.s_UIrefreshFlag = 3;
        if (pkState == 0) {
            CGame.showMessageBox(CGame.getString(0, 429));
        } else {
            pkState = 429 + pkState;
            CGame.updateSysMsg(CGame.getString(0, pkState));
        }
    }

    /** 请求玩家PK模式广播 */
    public void CMD_SC_CHAR_PK_STATE_BOARDCAST() {
        int actorId = bufReadInt();
        int pkState = bufReadByte();

        CPlayer player = CActor.GetPlayerById(actorId);
        if (player != null) {
            player.m_PKState = (byte) pkState;
            if (player == CGame.s_MainChar) {
                pkState = 429 + pkState;
                CGame.updateSysMsg(CGame.getString(0, pkState));
            }
        }
    }

    /** 发送玩家犯罪值 */
    public void CMD_SC_CHAR_CRIME() {
        int actorId = bufReadInt();
        int crime = 0;
        crime = bufReadInt();
        CPlayer player = CActor.GetPlayerById(actorId);
        if (player != null) {
            player.m_PKCrimePoint = crime;
        }
    }

    /** 订单信息返回，发起支付 */
    public void CMD_SC_ON_BUILD_ORDER_INFO() {
        CGame.endWait();
        CProtocolService.platFromUserInfo = bufReadString8();
        CProtocolService.serial = bufReadString8();
        CProtocolService.GetInstance().Pay();
    }

    /**
     * 发送数据
     */
    private void sendBuffer() {
        if (CGame.NET_CONFIG_USE_SPPEDCMWAP) {
            Utils.setInt(m_sendBuffer, 9, m_sendBufferPos - 13);
            Utils.setShort(m_sendBuffer, 13, (short) (m_sendBufferPos - 13));
        } else {
            Utils.setShort(m_sendBuffer, 0, m_sendBufferPos);
        }
        sendBuffer(m_sendBuffer, m_sendBufferPos);
    }

    /**
     * 发送数据
     * buf 数据数组
     * size 要发送数据的长度
     */
    private void sendBuffer(byte buf[], int size) {
        int len = GameNet.getCommandLength(buf);
        int cmd = GameNet.getCommandType(buf);
        if (CGame.NET_CONFIG_USE_SPPEDCMWAP) {
            len = Utils.getShort(buf, 13) & 0xFFFF;
            cmd = Utils.getShort(buf, 15) & 0xFFFF;
        }
        if (!CGame.NET_CONFIG_USE_SPPEDCMWAP && len != size) {
            String err = "len!=size " + len + "/" + cmd;
            Utils.debugNetLog(err);
            Utils.DBG_AddInfo(err);
        } else if (size >= 4) {
            CGame.s_strSendCmd = "send:" + cmd + "/" + len;
            if (!CGame.NET_CONFIG_USE_HTTP) {
                m_netConn.sendImmediately(buf, size);
            }
        }
    }

    /** 发送心跳包 */
    public void sendHeartBeat() {
        if (m_netConn != null && CGame.isNeedSendHeartBeat()) {
            sendHeartBeatPack();
        }
    }

    /** 发送心跳包 */
    public void sendHeartBeatPack() {
        CGame.m_HeartBeatTimer = CGame.GetRealTime();
        bufSendHead(8, (short) -1);
        bufSendConcat((int) CGame.m_HeartBeatTimer);
        sendBuffer();
        if (CGame.s_toDbgHeartBeat) {
            Utils.DBG_AddInfo("Send heartbeat package");
        }
    }

    public void sendTestHeartBeatPack() {
    }

    /**
     * 登录游戏服务器
     * account 账号ID
     * name 账号名 
     */
    public void Enter_GAME_SERVER(int account_id, String name) {
        byte CSBName[] = getCSBytes("240W");
        if (CSBName == null) {
            return;
        }
        byte[] nameBytes = getCSBytes(name);
        bufSendHead((CSBName.length) + (12) + (4) + (nameBytes.length),
                (short) 513);
        bufSendConcat(account_id);
        bufSendConcat(nameBytes.length);
        bufSendConcat(nameBytes);
        bufSendConcat(CSBName.length);
        bufSendConcat(CSBName);
        bufSendConcat(CGame.s_LoginServerId);
        bufSendConcat(10400);
        sendBuffer();
    }

    /**
     * 角色列表刷新
     * index 刷新角色列表起始位置
     */
    public void send_CharList_Refresh(int index) {
        bufSendHead(8, (short) 514);
        bufSendConcat(index);
        sendBuffer();
    }

    public void sendLineUpdate() {
        bufSendHead(4, (short) 519);
        sendBuffer();
    }

    /**
     * 角色选定
     * 选定角色ID
     * 评论内容
     * 刷新标志
     */
    public void sendCharacterSelected(int charId, byte content[], int nFlag) {
        bufSendHead(8 + 8 + 32, (short) 523);
        bufSendConcat(charId);
        bufSendConcat(nFlag);
        bufSendConcat(0);
        CGame.s_selectCharID = charId;
        sendBuffer();
    }

    /**
     * 角色切换地图
     * Map ID
     * 线路 ID
     * 评论内容
     * 刷新标志
     */
    public void sendChangeZone(int mapId, short lineId, byte content[], int nFlag) {
        try {
            bufSendHead((short) 524);
            bufSendConcat(mapId);
            bufSendConcat(lineId);
            sendBuffer();
        } catch (Exception err) {
            CGame.updateException("The sendChangeZone() function exception in class NetComm", err.toString());
            Utils.debugNetLog("sendChangeZone Err!");
        }
    }

    public void sendFlyMap(int mapId, int type) {
        bufSendHead((short) 600);
        bufSendConcat((byte) type);
        bufSendConcat(mapId);
        sendBuffer();
    }

    public void sendInitActors() {
        bufSendHead(4, (short) 525);
        sendBuffer();
    }

    public void sendSpriteResquest(int actorId) {
        bufSendHead(12, (short) 520);
        bufSendConcat(actorId);
        bufSendConcat(0);
        sendBuffer();
    }

    public void sendCrossMapRouting(short posX, short posY, short mapid, short lineId) {
        bufSendHead(12, (short) 527);
        bufSendConcat(posX);
        bufSendConcat(posY);
        bufSendConcat(mapid);
        bufSendConcat(lineId);
        sendBuffer();
    }

    public void SendSpCode() {
        if (CGame.s_HasSendSpCode) {
            bufSendConcat((byte) 0);
        } else {
            bufSendConcat((byte) 1);
            Login.s_QERms[2] = 1;
            RMS_RecordStore.RMS(true, 5);
        }
        bufSendConcat(ILoginUrl.SP_CODE);
        bufSendString8(CGame.s_IMEI);
    }

    /** 注册 */
    public void sendRegister(String _user, String _pwd, String name) {
        if ((_user == null) || (_pwd == null)) {
            return;
        }
        CProtocolService _service = CProtocolService.GetInstance();
        // 注册命令   账号 密码  手机串号 手机信息 国家渠道  广告渠道
        String cmd = "REG_R";
        String param = "DKM";
        int sysinfo = CGame.s_isEmulator ? 0 : 8;
        int spid = ILoginUrl.SP_CODE;
        JSonItem chid = null;
        JSonItem aid = null;
        String imei = CGame.s_IMEI;



        ICallbackListener callback = new ICallbackListener() {
            @Override
            public void OnReply(JSonItem obj) {
            }
        };

        // 命令参数  注册命令  参数字符串
        JSonItem cmdObj = new JSonItem(JSonItem.TYPE_ARRAY);
        try {
            cmdObj.add(new JSonItem(JSonItem.TYPE_STRING, cmd));
            cmdObj.add(new JSonItem(JSonItem.TYPE_STRING, param));
            _service.Register(_user, CGame.md5.getMD5StringofStr(_pwd), imei, 10400, sysinfo, spid, chid, aid, callback, cmdObj);
        } catch (Exception ex) {
        }
    }

    /** 登陆 */
    public void sendLogin(int qa, String _user, String _pwd) {
        if ((_user == null) || (_pwd == null)) {
            return;
        }
        CProtocolService _service = CProtocolService.GetInstance();
        // 登陆命令   账号 密码  手机串号 手机信息 国家渠道  广告渠道
        String cmd = "LOGIN_R";
        String param = "DKM";
        int sysinfo = CGame.s_isEmulator ? 0 : 8;
        int spid = ILoginUrl.SP_CODE;
        JSonItem chid = null;
        JSonItem aid = null;
        String imei = CGame.s_IMEI;


        ICallbackListener callback = new ICallbackListener() {
            @Override
            public void OnReply(JSonItem obj) {
            }
        };

        // 命令参数  登陆命令  参数字符串
        JSonItem cmdObj = new JSonItem(JSonItem.TYPE_ARRAY);
        try {
            cmdObj.add(new JSonItem(JSonItem.TYPE_STRING, cmd));
            cmdObj.add(new JSonItem(JSonItem.TYPE_STRING, param));
            _service.Login(_user, CGame.md5.getMD5StringofStr(_pwd), imei, 10400, sysinfo, spid, chid, aid, callback, cmdObj);
        } catch (Exception ex) {
        }
    }

    /**
     * 修改密码
     * oldac 账号
     * oldps 旧密码
     * newps 新密码
     */
    public void sendChangePS(String oldac, String oldps, String newps) {
        if ((oldac == null) || (oldps == null) || (newps == null)) {
            return;
        }
        byte[] old = CGame.md5.getMD5ofStr(oldps);
        byte[] news = CGame.md5.getMD5ofStr(newps);
        byte[] accountBytes = getCSBytes(oldac);
        bufSendHead((4) + (accountBytes.length) + (4) + (old.length) + (4) + (news.length) + (4),
                (short) 259);
        bufSendConcat(accountBytes.length);
        bufSendConcat(accountBytes);
        bufSendConcat(old.length);
        bufSendConcat(old);
        bufSendConcat(news.length);
        bufSendConcat(news);
        sendBuffer();

    }

    /**
     *账号激活
     */
    public void sendAccountActive(String ac, String ps, String active) {
        if ((ac == null) || (ps == null) || (active == null)) {
            return;
        }

        CProtocolService _service = CProtocolService.GetInstance();
        String cmd = "ACTIVE_R";
        String param = "DKM";
        ICallbackListener callback = new ICallbackListener() {
            @Override
            public void OnReply(JSonItem obj) {
            }
        };

        // 命令参数  激活命令  参数字符串
        JSonItem cmdObj = new JSonItem(JSonItem.TYPE_ARRAY);
        try {
            cmdObj.add(new JSonItem(JSonItem.TYPE_STRING, cmd));
            cmdObj.add(new JSonItem(JSonItem.TYPE_STRING, param));
            _service.ActiveAccount(ac, CGame.md5.getMD5StringofStr(ps), active, null, null, callback, cmdObj);
        } catch (Exception ex) {
        }
    }

    /** 账号绑定 */
    public void sendAccountBind(String ac, String ps, String bindstr, String active) {
        if ((ac == null) || (ps == null)
                || (bindstr == null) || (active == null)) {
            return;
        }
        bufSendHead((short) 270);
        bufSendString8(ac);
        bufSendString8(ps);
        bufSendString8(bindstr);
        bufSendString8(active);
        sendBuffer();
    }

    /**
     * 无验证绑定
     * ac 账号ID
     * ps 密码
     * urlpsVal URL密码参数值
     */
    public void sendAccountFreeBind(String ac, String ps, String urlpsVal) {
        if ((ac == null) || (ps == null) || (urlpsVal == null)) {
            return;
        }
        bufSendHead((short) 272);
        bufSendString8(ac);
        bufSendString8(ps);
        bufSendString8(urlpsVal);
        sendBuffer();
    }

    /** 找回密码 (通过手机号) */
    public void sendFindPassword(String phone) {
        bufSendHead((short) 274);
        bufSendString8(phone);
        sendBuffer();
    }

    /** 通过手机号找回账号 */
    public void sendFindAccount(String phone) {
        bufSendHead((short) 275);
        bufSendString8(phone);
        sendBuffer();
    }

    /** 升级检测 */
    public void sendCheckVersion() {
        bufSendHead((short) 265);
        bufSendConcat(10400);
        bufSendConcat(ILoginUrl.SP_CODE);
        bufSendConcat(8);
        bufSendString8(CGame.s_IMEI);
        sendBuffer();
    }

    /** 快速注册 */
    public void sendQuikeReg() {
        bufSendHead((short) 4100);
        bufSendConcat(ILoginUrl.SP_CODE);
        bufSendString8(CGame.s_IMEI);
        bufSendConcat(10400);
        sendBuffer();
    }

    /**
     * 创建角色
     * inputName 角色名
     * Sex 性别
     * Hair 发型
     */
    public void sendChracterCreate(int defaultCid, int Sex, int nCid, int Hair, String inputName) {
        if (inputName == null) {
            return;
        }

        byte[] name = getCSBytes(inputName);
        bufSendHead((short) 518);
        bufSendConcat((byte) defaultCid);
        bufSendConcat((byte) Sex);
        bufSendConcat((byte) nCid);
        bufSendConcat((byte) Hair);
        bufSendString(name, 33);
        sendBuffer();
    }

    /**
     * 删除角色 操作
     * index 角色列表中排序索引
     */
    public void sendChracterDelete(int index) {
        bufSendHead(8, (short) 515);
        bufSendConcat(index);
        sendBuffer();

    }

    /** 聊天查看道具信息 */
    public void sendChatSeeItem(int playerId, int ver, long itkey) {
        bufSendHead((short) 2500);
        bufSendConcat(playerId);
        bufSendConcat(ver);
        bufSendConcat(itkey);
        sendBuffer();
    }

/**
 * Builds each client-to-server packet by writing a header with a command code, appending fields in
 * a fixed order, then calling sendBuffer; it also parses the dynamic menu reply. Field order and
 * widths must match what the other side reads, so reordering or retyping a single append breaks
 * that command.
 */

    // Category: generic social/dialog menu
    public void CMD_SC_SCRIPT_DYNMENU_LIST() {
        // byte actType
        // int actValue
        // int calledId
        // byte numMenu
        // int[ numMenu ] menuItems
        // byte numArgs
        // int[ numArgs ] menuArgs
        byte actType = bufReadByte();
        // The reads must follow the layout listed above in exactly this order, because every read
        // advances the buffer. Skipping or reordering one read misaligns every field after it.
        int actValue = bufReadInt();
        CSocialUi.s_CallBackId = bufReadInt();

        byte numMenu = bufReadByte();
        // numMenu is a signed byte. A count above 127 reads as negative, and the array allocation
        // then throws NegativeArraySizeException.
        CSocialUi.s_Menu = new int[ numMenu ];
        CSocialUi.s_MenuStr = new String[ numMenu ];

        for ( int i = 0; i < numMenu; ++i )
        {
            CSocialUi.s_Menu[ i ] = bufReadInt();
            // Ids at or above 484 carry their label inline, read with bufReadString8. Lower ids
            // take their label from string table 0 and consume no further bytes. Either way the
            // label gets its 1-based position as a prefix, so the third item with label "Trade"
            // becomes "3.Trade".
            if ( CSocialUi.s_Menu[ i ] >= 484 )
            {
                CSocialUi.s_MenuStr[ i ] = (i + 1) + "." + bufReadString8();
            }
            else
            {
                CSocialUi.s_MenuStr[ i ] = (i + 1) + "." + CGame.getString( 0, CSocialUi.s_Menu[ i ] );
            }
        }

        // This is read as a byte and widened to int, so counts above 127 are negative here too.
        int numArgs = bufReadByte();
        CSocialUi.m_SocialMenuArgs = new int[ numArgs ];
        for ( int i = 0; i < CSocialUi.m_SocialMenuArgs.length; ++i )
        {
            CSocialUi.m_SocialMenuArgs[ i ] = bufReadInt();
        }

        // answer type 2 opens the social menu as a global menu
        if ( actType == 2 )
        {
            CGame.SetSubState( 52 );
            // actValue is narrowed to a byte, so values outside -128..127 wrap.
            CSocialUi.Init( (byte) actValue );
            CSocialUi.s_InGlobleMenu = true;
        }
        else
        {
            CSocialUi.EnterSocialMenu( actValue, true );
        }
        // Clears the wait indicator on both branches.
        CGame.endWait();
    }

    public void sendGetSocialMenu( int menuId ) {
        bufSendHead( (short) 3006 );
        // The serial is stored before it is appended, so the value kept and the value sent are the
        // same.
        CSocialUi.s_serialId = GLLib.Math_Rand();

        bufSendConcat( menuId );
        bufSendConcat( CSocialUi.s_serialId );

        // With no selected player, 0 is sent as the target id.
        if ( CSocialUi.s_CurSelPlayer == null )
        {
            bufSendConcat( 0 );
        }
        else
        {
            bufSendConcat( CSocialUi.s_CurSelPlayer.m_CharId );
        }

        sendBuffer();

        CGame.showWait( 8 );
    }

    // Category: chat system
    public void sendChat( int charId, byte chatType, String msg ) {
        // A message without the "/-1" placeholder clears any pending insert state first, so a
        // leftover item link is not attached to it.
        if ( msg.indexOf( "/-1" ) == -1 )
        {
            CChat.InitInsertStf();
        }
        // Only the local echo gets the placeholder replaced; 3 is the placeholder length. For
        // example, "buy /-1 now" with insert name "Sword" is shown as "buy Sword now". The server
        // still receives the raw text.
        if ( !CChat.insertStfName.equals( "" ) )
        {
            int idx = msg.indexOf( "/-1" );

            String shown = msg.substring( 0, idx ) + CChat.insertStfName + msg.substring( idx + 3 );
            CChat.AddMsgToQue( 2, shown );
        }
        else
        {
            CChat.AddMsgToQue( 2, msg );
        }

        // The raw message and the insert fields are joined with '^' in this fixed order.
        byte[] bf = getCSBytes( msg + "^" + CChat.insertStfFlag + "^" + CChat.insertStfIconID + "^" + CChat.insertStfIconPalette + "^" + CChat.insertStfNameColor + "^" + CChat.insertStfName + "^" + CChat.insertStfItemID );
        bufSendHead( (short) 769 );
        bufSendConcat( chatType );
        bufSendConcat( charId );
        bufSendConcat( CChat.insertStfItemPos );
        bufSendConcat( bf.length );
        bufSendConcat( bf );

        sendBuffer();
        // The insert state is reset after every send, so the next message starts without an
        // attachment.
        CChat.InitInsertStf();
    }

    // Category: mail system
    public void sendMail() {
        bufSendHead( (short) 2400 );
        String mailAddress = CMail.mailAddress;
        // Everything up to and including the last ']' is dropped, so "[Guild]Bob" sends "Bob". An
        // address without ']' is sent whole.
        int index = mailAddress.lastIndexOf( ']' );
        if ( index != -1 )
        {
            mailAddress = mailAddress.substring( index + 1 );
        }

        byte[] tar = getCSBytes( mailAddress );
        bufSendConcat( tar.length );
        bufSendConcat( tar );
        bufSendConcat( CMail.mailCharId );
        String st = "";
        // Lines are joined with no separator between them.
        for ( int i = 0; i < CMail.mailText.length; i++ )
        {
            st += CMail.mailText[ i ];
        }
        tar = getCSBytes( st );
        bufSendConcat( tar.length );
        bufSendConcat( tar );
        bufSendConcat( CMail.mailMoney );
        bufSendConcat( CMail.s_mailCost );
        // The mail attachment reuses the chat insert item position and count.
        bufSendConcat( CChat.insertStfItemPos ); // item pos
        bufSendConcat( CChat.insertStfItemCount ); // item count
        sendBuffer();
    }

    public void setMailReadFlag( int mailId ) {
        bufSendHead( (short) 2412 );
        bufSendConcat( mailId );
        sendBuffer();
    }

    public void getMailList() {
        bufSendHead( (short) 2403 );
        sendBuffer();
    }

    public void sendActiveName( String activeCode ) {
        bufSendHead( (short) 4301 );
        bufSendString8( activeCode );
        sendBuffer();
    }

    public void getMailSendList() {
        bufSendHead( (short) 2413 );
        sendBuffer();
    }

    public void openMail( int mailId ) {
        bufSendHead( (short) 2405 );
        bufSendConcat( mailId );
        sendBuffer();
    }

    public void delMail( int mailId ) {
        bufSendHead( (short) 2409 );
        bufSendConcat( mailId );
        sendBuffer();
    }

    public void getAttMail( int mailId ) {
        bufSendHead( (short) 2407 );
        bufSendConcat( mailId );
        sendBuffer();
    }

    public void delAllMail() {
        bufSendHead( (short) 2411 );
        sendBuffer();
    }

    public void getAttAndDelMail( int mailId ) {
        bufSendHead( (short) 2410 );
        bufSendConcat( mailId );
        sendBuffer();
    }

    // Category: mission system
    /** sends a mission state change to the server */
    public void sendNpcMissStateUpdate( int state ) {
        bufSendHead( 8, (short) 611 );
        bufSendConcat( state );
        sendBuffer();
    }

    public void sendDropMiss( int missId ) {
        // Mission 1 only changes local state and sends nothing. Every other mission resets local
        // state to 0 and sends the drop request.
        if ( missId == 1 )
        {
            Mission.changeState( 7 );
        }
        else
        {
            Mission.changeState( 0 );
            bufSendHead( 6, (short) 612 );
            // The mission id goes on the wire as a short.
            bufSendConcat( (short) missId );
            sendBuffer();
        }
    }

    public void sendQueryMissionInfo( int missId ) {
        bufSendHead( 6, (short) 617 );
        bufSendConcat( (short) missId );
        sendBuffer();
    }

    public void sendNpcChat( int charId ) {
        bufSendHead( 8, (short) 607 );
        bufSendConcat( charId );
        sendBuffer();
    }

    public void sendMission( int npcId, int missId, int missType ) {
        bufSendHead( 10, (short) 608 );
        bufSendConcat( npcId );
        bufSendConcat( (short) missId );
        sendBuffer();
    }

    // from mission use: requires missType
    public void sendMissionDone( int npcId, int missId, int missType, int missLvl, byte option ) {
        bufSendHead( 13, (short) 609 );
        bufSendConcat( npcId );
        bufSendConcat( (short) missId );
        bufSendConcat( (byte) missType );
        bufSendConcat( (byte) missLvl );
        // The option byte is sent only for type 1, and type 0 sends a fixed 1. Any other type
        // sends neither, which makes the packet one byte shorter.
        if ( missType == 1 )
        {
            bufSendConcat( option );
        }
        else if ( missType == 0 )
        {
            bufSendConcat( (byte) 1 );
        }

        short idx = 0;
        // A chosen bonus is looked up by index and the choice is reset to -1. When nothing is
        // chosen, 0 is sent.
        if ( Mission.itemBounsSel_ID >= 0 )
        {
            idx = Mission.s_ItemBounsID[ Mission.itemBounsSel_ID ];
            Mission.itemBounsSel_ID = -1;
        }
        bufSendConcat( idx ); // item
        // The bonus list is cleared after every send, so it must be reloaded before the next
        // completion.
        Mission.s_ItemBounsID = null;

        sendBuffer();
    }

    public void sendMissionFinishedRequest( int missId ) {
        bufSendHead( 8, (short) 638 );
        bufSendConcat( missId );
        sendBuffer();
    }

    public void sendActorMove( short startX, short startY, short x, short y, short npcId ) {
        // Only the destination is written.
        bufSendHead( 14, (short) 602 );
        bufSendConcat( x );
        bufSendConcat( y );
        sendBuffer();
    }

    // call this anyway player rides off mount
    void sendActorRideOffMount() {
        bufSendHead( 4, (short) 1267 );
        sendBuffer();
    }

    void sendActorSetAnim( short actions, short dir ) {
        bufSendHead( 8, (short) 1226 );
        bufSendConcat( actions );
        bufSendConcat( dir );
        sendBuffer();
    }


    void sendActorAttack( int charId, int aimId, int skillId, short x, short y ) {

        //终止攻击
        if ( aimId == -1 && skillId == -1 )
        {
            // A stop is sent only while the server is marked as auto-attacking. Otherwise the
            // method returns without sending anything.
            if ( !s_ServerInAutoAtt )
            {
                return;
            }
            s_ServerInAutoAtt = false;
        }

        bufSendHead( (short) 601 );
        // A stop packet carries the header alone.
        if ( aimId != -1 || skillId != -1 )
        {
            bufSendConcat( aimId );
            bufSendConcat( (short) skillId );
            CPlayer.SetSkillTime( skillId );
            // The position is appended only when both coordinates are non-negative. Otherwise the
            // attack is sent without one.
            if ( x >= 0 && y >= 0 )
            {
                bufSendConcat( x );
                bufSendConcat( y );
            }
            Utils.debugInfo( "SEND ATT + " + skillId + "  T " + CGame.GetSysTime() );
            // Marks the server as auto-attacking, so that a later stop request is actually sent.
            s_ServerInAutoAtt = true;
        }
        sendBuffer();
        // This advances for every packet sent, stop or attack, but not on the early return.
        CSkill.s_AutoIndex++;
    }

    // call this every time when player attempts to Ride on mount
    public void sendRideHorse() {
        bufSendHead( (short) 1268 );
        sendBuffer();
    }

    public void sendUseItem( CItem item, CActor targActor ) {
        if ( CGame.s_MainChar.isDead() )
        {
            return;
        }
        if ( item.IsInCd() )
        {
            CGame.updateSysMsg( CGame.getNString( 813 ) );
            return;
        }
        // The use time is stamped on this item and on every item with the same def id before
        // sending, so the cooldown starts on the client immediately.
        item.m_LastUseTime = CGame.GetSysTime();
        CGame.s_MyPackage.SetSameIdUseTime( item.m_DefId, item.m_LastUseTime );
        bufSendHead( (short) 958 );
        // The def id is written as an unsigned short, while 20018 writes it as a plain int.
        bufSendUShort( item.m_DefId );
        bufSendConcat( item.m_Pos );

        if ( targActor != null )
            bufSendConcat( targActor.m_CharId );
        else
            bufSendConcat( 0 ); // targ actor id

        sendBuffer();

    }

    public void sendUseAllItem( CItem item, CActor targActor ) {
        bufSendHead( (short) 20018 );
        bufSendConcat( item.m_DefId );
        bufSendConcat( (int) item.m_CurStackable );
        bufSendConcat( (int) item.m_Pos );
        sendBuffer();
    }

    /**
     * 打开批量合成
     * @param recipeType 配方类型
     */
    public void CMD_CS_OPEN_BATCHHECHENG( int recipeType ) {
        bufSendHead( (short) 20009 );
        // recipeType is narrowed to a short.
        bufSendConcat( (short) recipeType );
        sendBuffer();
        CGame.showWait();
    }

    /**
     * 批量合成确定
     *  rec_id    配方ID
     *  amount   合成数量
     */
    public void CMD_CS_BATCHHECHENG_CONFIRM( int rec_id, int amount, int useBind ) {
        bufSendHead( (short) 20011 );
        // Values above 32767 wrap when narrowed to a short.
        bufSendConcat( (short) rec_id );
        bufSendConcat( (short) amount );
        bufSendConcat( (byte) useBind );
        sendBuffer();
    }

    public void sendUseItem( CItem item, int cardID ) {
        if ( CGame.s_MainChar.isDead() )
        {
            return;
        }
        if ( item.IsInCd() )
        {
            CGame.updateSysMsg( CGame.getNString( 813 ) );
            return;
        }
        // This overload starts the cooldown through SetCdTimer instead of stamping m_LastUseTime.
        CGame.s_MyPackage.SetCdTimer( item.m_DefId, item.m_CD );

        bufSendHead( (short) 958 );
        bufSendUShort( item.m_DefId );
        bufSendConcat( item.m_Pos );

        bufSendConcat( cardID );

        sendBuffer();
    }

    /**
     * 宠物吃药
     * @param item: 所选择的药品
     * @param petId
     */
    public void sendPetUseItem( CItem item, int petId ) {
        if ( CGame.s_MainChar.isDead() )
        {
            return;
        }
        if ( item.IsInCd() )
        {
            CGame.updateSysMsg( CGame.getNString( 813 ) );
            return;
        }
        // Only this item is stamped; items with the same def id are not.
        item.m_LastUseTime = CGame.GetSysTime();
        bufSendHead( (short) 958 );
        bufSendUShort( item.m_DefId );
        bufSendConcat( item.m_Pos );

        bufSendConcat( petId );

        sendBuffer();
    }

    // Category: team system
    public void sendTeamApply( int charId ) {
        bufSendHead( 8, (short) 800 );
        bufSendConcat( charId );
        sendBuffer();
    }

    public void sendTeamJoin( int targetMemId, int targetLeaderId ) {
        Utils.debugNetLog( "join team id: " + targetLeaderId );

        bufSendHead( 12, (short) 802 );
        bufSendConcat( targetMemId );
        bufSendConcat( targetLeaderId );
        sendBuffer();
    }

    public void sendChangeLeader( int memberId ) {
        bufSendHead( 8, (short) 805 );
        bufSendConcat( memberId );
        sendBuffer();
    }

    public void sendTeamExit() {
        bufSendHead( 4, (short) 804 );
        sendBuffer();
    }

    public void sendDissTeam() {
        bufSendHead( 4, (short) 815 );
        sendBuffer();
    }

    public void sendTeamAgree( int leaderId, int agreeFrom, int teamId, int agree ) {

        bufSendHead( 20, (short) 808 );
        bufSendConcat( leaderId );
        bufSendConcat( agreeFrom );
        bufSendConcat( teamId );
        bufSendConcat( agree );
        sendBuffer();
    }

    public void sendTeamIsAgree( int origHostId, byte reject ) {
        bufSendHead( 9, (short) 809 );
        bufSendConcat( origHostId );
        bufSendConcat( reject );
        sendBuffer();
    }

    public void sendTeamRespApply( int leaderId, int applirantId ) {
        bufSendHead( 12, (short) 811 );
        bufSendConcat( leaderId );
        bufSendConcat( applirantId );
        sendBuffer();
    }

    public void sendTeamKickMember( int memberId ) {
        bufSendHead( 8, (short) 813 );
        bufSendConcat( memberId );
        sendBuffer();
    }

    // Category: friend system
    public void sendApplyAddFriend( int charId, int targetId ) {
        bufSendHead( 8, (short) 770 );
        bufSendConcat( targetId );
        sendBuffer();
    }

    public void sendAddFriend( int charId, int targetId, int relation ) {

        bufSendHead( 9, (short) 772 );
        bufSendConcat( targetId );
        bufSendConcat( (byte) relation );
        sendBuffer();
    }

    public void sendDelFriend( int charId, int targetId ) {
        bufSendHead( 8, (short) 773 );
        bufSendConcat( targetId );
        sendBuffer();

        Utils.debugNetLog( "SEND DEL FRIEND!!!" );
    }

    public void sendAddBlack( int charId, int targetId ) {
        bufSendHead( 8, (short) 775 );
        bufSendConcat( targetId );
        sendBuffer();
    }

    public void sendExpandStorage( int type, int gridNum ) {
        bufSendHead( 8, (short) 1453 );
        bufSendConcat( (byte) type );
        bufSendConcat( (byte) gridNum );
        sendBuffer();
        CGame.showWait();
    }   

    public void sendModifyNotice() {
        bufSendHead( 4, (short) 4601 );
        sendBuffer();
    }

    public void sendDelBlack( int charId, int targetId ) {
        bufSendHead( 8, (short) 776 );
        bufSendConcat( targetId );
        sendBuffer();
    }

    // Category: guild system
    public void sendCreateGuild( int charId, String guildName, String announcement ) {
        // A null name or announcement sends nothing at all.
        if ( guildName == null || announcement == null )
        {
            return;
        }
        byte[] bfName = getCSBytes( guildName );
        byte[] bfAnno = getCSBytes( announcement );
        bufSendHead( 12 + bfName.length + bfAnno.length + 4, (short) 830 );
        bufSendConcat( charId );
        bufSendConcat( bfName.length );
        bufSendConcat( bfName );
        bufSendConcat( bfAnno.length );
        bufSendConcat( bfAnno );
        sendBuffer();
    }

    public void sendJoinGuild( int charId, int guildId ) {
        bufSendHead( 8, (short) 831 );
        bufSendConcat( guildId );
        sendBuffer();
    }

    public void sendAgreeGuild( int charId, int applicantId, int agree ) {
        bufSendHead( 9, (short) 850 );
        bufSendConcat( applicantId );
        bufSendConcat( (byte) agree );
        sendBuffer();
    }

    public void sendExitGuild() {
        bufSendHead( 4, (short) 832 );
        sendBuffer();
    }

    public void sendGuildPlacard( int charId, String placardTxt ) {
        byte[] bf = getCSBytes( placardTxt );
        bufSendHead( 8 + bf.length + 4, (short) 834 );
        bufSendConcat( charId );
        bufSendConcat( bf.length );
        bufSendConcat( bf );
        sendBuffer();
    }

    public void sendGuildInt( int charId, String introTxt ) {
        byte[] bf = getCSBytes( introTxt );
        bufSendHead( 8 + bf.length + 4, (short) 836 );
        bufSendConcat( charId );
        bufSendConcat( bf.length );
        bufSendConcat( bf );
        sendBuffer();
    }

    public void sendGuildPro( int charId, int id, int value, int count ) {
        bufSendHead( 13, (short) 833 );
        bufSendConcat( id );
        bufSendConcat( value );
        bufSendConcat( (byte) count );
        sendBuffer();
    }

    public void sendGuildExitEx( int memberId ) {
        bufSendHead( 8, (short) 851 );
        bufSendConcat( memberId );
        sendBuffer();
    }

    // Category: guild invite system
    public void sendGuildInvite( int senderId, int targetId ) {
        bufSendHead( 8, (short) 1053 );
        bufSendConcat( targetId );
        sendBuffer();
    }

    public void sendGuildIsAgree( int senderId, int accepterId, int reject ) {
        bufSendHead( 16, (short) 1054 );
        bufSendConcat( senderId );
        bufSendConcat( accepterId );
        bufSendConcat( reject );
        sendBuffer();
    }

    public void sendGuildDis() {
        bufSendHead( 4, (short) 852 );
        sendBuffer();
    }

    // Category: npc shop system: sell white equip
    public void sendSellAllWhiteEquip() {
        bufSendHead( 4, (short) 886 );

        if ( CGame.m_targActor != null )
            bufSendConcat( CGame.m_targActor.m_CharId ); // npc id
        else
            bufSendConcat( 0 ); // null id

        sendBuffer();
    }

    public void sendSellAllGreenEquip() {
        bufSendHead( 4, (short) 887 );

        if ( CGame.m_targActor != null )
            bufSendConcat( CGame.m_targActor.m_CharId ); // npc id
        else
            bufSendConcat( 0 ); // null id

        sendBuffer();
    }

    // Category: npc shop system: buy/sell goods to/from npc
    public void sendNPCBuy( int shopId, byte num, byte bindex ) {
        // byte: shop type flag
        // int: shopId / npcId
        // short: defId
        // byte: offset index
        // byte: amount
        // byte: gold type
        // int: sn

        bufSendHead( 13, (short) 880 );
        // Flag 1 means the target actor's id follows. Flag 0 means the stored shop id follows
        // instead.
        if ( CGame.m_targActor != null )
        {
            bufSendConcat( (byte) 1 );
            bufSendConcat( CGame.m_targActor.m_CharId );
        }
        else
        {
            bufSendConcat( (byte) 0 );
            bufSendConcat( CPackage.s_NpcShopId );
        }

        bufSendUShort( (short) shopId ); // def id
        bufSendConcat( bindex ); // offset
        bufSendConcat( num ); // amount
        bufSendConcat( (byte) CPackage.s_GoldType );

        // The shop serial is sent with each purchase.
        bufSendConcat( (int) CPackage.s_Shop_snNum ); // sn
        sendBuffer();
    }

    public void sendNPCSell( int equipId, byte num, byte pos ) {
        bufSendHead( 8, (short) 883 );
        if ( CGame.m_targActor != null )
            bufSendConcat( CGame.m_targActor.m_CharId ); // npc id
        else
            bufSendConcat( 0 ); // null id
        bufSendUShort( equipId ); // def id
        bufSendConcat( pos ); // pos
        bufSendConcat( num ); // amount
        bufSendConcat( (int) CPackage.s_Shop_snNum ); // sn
        sendBuffer();
    }

    public void sendEnterShop( int npcId, int mSelIdx, boolean fromMS, boolean isSell ) {
        // When not opened from MS and shop tabs are already cached, switching tabs stays local and
        // no packet is sent. An mSelIdx at or beyond the cached size makes elementAt throw
        // ArrayIndexOutOfBoundsException.
        if ( !fromMS && CPackage.s_ShopPackage.size() > 0 )
        {
            CPackage cp = (CPackage) CPackage.s_ShopPackage.elementAt( mSelIdx );
            if ( cp != null )
            {
                CPackage.s_TabIndex = mSelIdx;
                CGame.s_TopPack = cp;

                // The active pack is redirected only if one is already open.
                if ( CGame.s_ActivePack != null)
                {
                    CGame.s_ActivePack = CGame.s_TopPack;
                    CGame.s_ActivePack.SetCursorPos();
                }

                return;
            }
        }

        CPackage.s_NpcShopId = npcId;
        bufSendHead( (short) 952 );
        if ( CGame.m_targActor != null )
        {
            bufSendConcat( (byte) 1 );
            CPackage.s_NpcShopId = CGame.m_targActor.m_CharId;
        }
        else
        {
            CPackage.s_NpcShopId = npcId;
            bufSendConcat( (byte) 0 );
        }

        bufSendConcat( CPackage.s_NpcShopId );
        // Bit 0 is fromMS and bit 1 is isSell. Both set gives 3, and isSell alone gives 2.
        bufSendConcat( (byte) (((byte) ((fromMS ? 1 : 0) & 0xFF)) | (isSell ? 2 : 0) & 0xFF) ); // mOptions: bit 0 - from MS, bit 1 - open sell pack
        bufSendConcat( mSelIdx ); // mSelIdx

        sendBuffer();
        CGame.showWait( 3 );
    }

    public void sendEnterShop( int npcId, int mSelIdx, boolean fromMS ) {
        sendEnterShop( npcId, mSelIdx, fromMS, false );
    }

    // Category: character interaction system
    public void sendCharExit( int charId, boolean forKick ) {
        bufSendHead( 9, (short) 526 );
        bufSendConcat( charId );
        if ( forKick )
            bufSendConcat( (byte) 1 );
        else
            bufSendConcat( (byte) 0 );
        sendBuffer();
    }

    public void sendRigItem( int charId, byte targPos ) {
        bufSendHead( 9, (short) 960 );
        // The value named charId is written as an unsigned short.
        bufSendUShort( charId );
        bufSendConcat( targPos );
        sendBuffer();
    }

    public void sendUnRigItem( int charId, byte targPos ) {
        bufSendHead( 9, (short) 965 );
        bufSendUShort( charId );
        bufSendConcat( targPos );
        sendBuffer();
    }

    public void sendDisItem( int charId, byte targPos, byte num ) {
        bufSendHead( 8, (short) 956 );
        bufSendUShort( charId );
        bufSendConcat( targPos );
        bufSendConcat( num );
        sendBuffer();
    }

    // Category: repair shop system
    public void sendRepairGold( CItem targItem, boolean repAll, byte type ) {
        bufSendHead( (short) 984 );
        if ( CGame.m_targActor != null )
            bufSendConcat( CGame.m_targActor.m_CharId ); // npc id
        else
            bufSendConcat( 0 ); // null id
        // Repair-all sends only flag 1, so targItem is read only when repAll is false.
        if ( repAll )
            bufSendConcat( (byte) 1 );
        else
        {
            bufSendConcat( (byte) 0 );
            bufSendConcat( type );
            bufSendUShort( targItem.m_DefId );
            bufSendConcat( targItem.m_Pos );
        }
        sendBuffer();
    }

    public void sendRepairItem( CItem targItem, boolean repAll, byte type ) {
        bufSendHead( (short) 962 );
        if ( CGame.m_targActor != null )
            bufSendConcat( CGame.m_targActor.m_CharId ); // npc id
        else
            bufSendConcat( 0 ); // null id
        if ( repAll )
            bufSendConcat( (byte) 1 );
        else
        {
            bufSendConcat( (byte) 0 );
            bufSendConcat( type );
            bufSendUShort( targItem.m_DefId );
            bufSendConcat( targItem.m_Pos );
        }
        sendBuffer();
    }

    // Category: trading system
    public void sendDealApply( int charId, int targId ) {
        bufSendHead( 12, (short) 900 );
        bufSendConcat( charId );
        bufSendConcat( targId );
        sendBuffer();
    }

    public void sendDealAgree( int charId, int dealId, int reject ) {
        bufSendHead( 16, (short) 902 );
        bufSendConcat( charId );
        bufSendConcat( dealId );
        bufSendConcat( reject );
        sendBuffer();
    }

    public void sendTeamMusterResult( int leaderId, int applicantId, int agree ) {
        bufSendHead( 16, (short) 1116 );
        bufSendConcat( leaderId );
        bufSendConcat( applicantId );
        bufSendConcat( agree );
        sendBuffer();
    }

/**
 * This class builds outgoing commands as header, fields, then sendBuffer, and parses some server
 * replies into CGame and CPet state. Field order in each method is the wire order.
 */

    public void sendDealSure(int accountId) {
        bufSendHead(8, (short) 906);
        bufSendConcat(accountId);
        sendBuffer();
    }
    public void sendDealCancel(int accountId) {
        bufSendHead(8, (short) 911);
        bufSendConcat(accountId);
        sendBuffer();
    }

    public void sendDealOpen(int accountId, CPackage item) {
        byte index = (byte) item.GetSize();
        bufSendHead((short) 904);
        bufSendConcat(accountId);
        // This call sits between the header and sendBuffer, so whatever it writes belongs to this
        // packet. It must stay between them.
        CGame.s_MyPackage.SendFakeReduceItemList();
        sendBuffer();
    }

    public void sendRMBCheck() {
        bufSendHead(4, (short) 932);
        sendBuffer();
    }

    public void sendRMBCharge(String tid, String pay_bank_id, String pass_bill, int money, int priceType) {
    }

    public void sendRMBShopBuy(short itemClass, byte cnt) {
        bufSendHead(7, (short) 930);
        bufSendConcat(itemClass);
        bufSendConcat(cnt);
        sendBuffer();
    }

    public void sendCheckRig(int index) {
        bufSendHead(8, (short) 978);
        bufSendConcat(index);
        sendBuffer();
    }

    public void sendPlayerListSearch(byte tipId, int rgn1, int rgn2) {
        bufSendHead((short) 1952);
        bufSendConcat(tipId);
        // Both region values are cut to one byte each, so values outside -128..127 wrap.
        bufSendConcat((byte) rgn1);
        bufSendConcat((byte) rgn2);
        sendBuffer();
    }

    public void sendGuildSearch(int guildId, int searchType) {
        bufSendHead((short) 844);
        bufSendConcat(guildId);
        bufSendConcat((byte) searchType);
        sendBuffer();
        CGame.showWait();
    }

    public void sendGuildCheck(int guildId) {
        bufSendHead(8, (short) 846);
        bufSendConcat(guildId);
        sendBuffer();
    }

    public void sendOpenDepot() {
        bufSendHead(4, (short) 967);
        // With no target actor, 0 is sent in place of the character id. The same rule holds in the
        // other depot commands.
        if (CGame.m_targActor != null) {
            bufSendConcat(CGame.m_targActor.m_CharId);
        } else {
            bufSendConcat(0);
        }
        sendBuffer();
    }

    public void sendPutInItem(byte avatar, int fromSlot, byte pack, int count) {
        bufSendHead(12, (short) 968);
        if (CGame.m_targActor != null) {
            bufSendConcat(CGame.m_targActor.m_CharId);
        } else {
            bufSendConcat(0);
        }
        bufSendConcat(avatar);
        bufSendUShort(fromSlot);
        bufSendConcat(pack);
        bufSendConcat(count);
        sendBuffer();
    }

    public void sendDepotGold(byte pack, int num) {
        // A zero or negative amount only shows a message and sends nothing.
        if (num <= 0) {
            CGame.showMessageBox(CGame.getNString(1500));
        } else {
            bufSendHead(9, (short) 969);
            if (CGame.m_targActor != null) {
                bufSendConcat(CGame.m_targActor.m_CharId);
            } else {
                bufSendConcat(0);
            }
            bufSendConcat(pack);
            bufSendConcat(num);
            sendBuffer();
        }
    }

    public void sendAuctionSearch(byte status, String type, byte zhibiao_adv, byte zhibiao_order, int text_index, byte job, byte left_num, byte right_num, byte alias_dis, byte store, int is_guard) {
        // is_guard values 125 to 127 force the sort order to 1, 2 or 3, and any other value keeps
        // the caller's order. The result is stored locally before sending.
        if (is_guard == 125) {
            zhibiao_order = 1;
        } else if (is_guard == 126) {
            zhibiao_order = 2;
        } else if (is_guard == 127) {
            zhibiao_order = 3;
        }
        CAuction.s_AuctionSearchOderby = zhibiao_order;
        bufSendHead((type.length() + 1 + 1 + 1) + 2 + 1 + 4, (short) 2900);
        bufSendConcat((byte) 11);
        bufSendConcat(status);
        bufSendString8(type);
        bufSendConcat(zhibiao_adv);
        bufSendConcat(zhibiao_order);
        // The index goes on the wire one-based as a short, so text_index 0 is sent as 1.
        bufSendConcat((short) (text_index + 1));
        bufSendConcat(job);
        bufSendConcat(left_num);
        bufSendConcat(right_num);
        bufSendConcat(alias_dis);
        bufSendConcat(store);
        sendBuffer();
    }

    public void sendAuctionPub(byte offset, int lv, int mapId, int bindType) {
        bufSendHead(14, (short) 2901);
        bufSendConcat(offset);
        bufSendConcat((byte) lv);
        bufSendConcat(mapId);
        bufSendConcat(bindType);
        sendBuffer();
    }

    public void sendAuctionId(int pkg_num) {
        bufSendHead(8, (short) 2901);
        bufSendConcat(pkg_num);
        sendBuffer();
    }

    public void sendAuctionBuy(int reason, int id) {
        bufSendHead((short) 2906);
        bufSendConcat(reason);
        bufSendConcat(id);
        sendBuffer();
    }

    public void sendAuctionBid(int avatar, int num) {
        bufSendHead(4, (short) 2905);
        bufSendConcat(avatar);
        bufSendConcat(num);
        sendBuffer();
    }

    public void sendAuctionItemInfo(int pkg_num) {
        bufSendHead(4, (short) 2902);
        bufSendConcat(pkg_num);
        sendBuffer();
    }

    public void sendAuctionCancel(int pkg_num) {
        bufSendHead(4, (short) 2909);
        bufSendConcat(pkg_num);
        sendBuffer();
    }

    public void sendAuctionMyIssue(int cur_offset, byte status) {
        bufSendHead((short) 2907);
        bufSendConcat((byte) 13);
        // The offset is sent one-based as a short, so 0 goes out as 1.
        bufSendConcat((short) (cur_offset + 1));
        bufSendConcat(status);
        sendBuffer();
    }

    public void sendAuctionMyBid(int cur_offset, byte status) {
        bufSendHead((short) 2908);
        bufSendConcat((byte) 14);
        // This follows the same one-based rule as the issue list above.
        bufSendConcat((short) (cur_offset + 1));
        bufSendConcat(status);
        sendBuffer();
    }

    /**
     * The three-argument form fixes slot at 1 and passes flag through as num.
     */
    public void sendUseRMBItem(int RMBitemId, int useType, int flag) {
        sendUseRMBItem(RMBitemId, useType, 1, flag);
    }

    public void sendUseRMBItem(int RMBitemId, int useType, int slot, int num) {
        bufSendHead(4 + 4 + 4 + 4, (short) 1008);
        bufSendConcat(RMBitemId);
        bufSendConcat(useType);
        // num is written before slot, the reverse of the parameter order.
        bufSendConcat(num);
        bufSendConcat(slot);
        sendBuffer();
    }

    public void sendCharShortcut(int t, int[][] i) {
        // This assumes at least one row exists and every row is as long as the first, since i[0]
        // throws on an empty array. A 2x3 table gives 5 + 6*4 = 29 bytes.
        int size = (4 + 1) + ((i.length * i[0].length) * 4);
        bufSendHead(size, (short) 1223);
        bufSendConcat((byte) CMainMenu.settingFlag);
        for (int j = 0; j < i.length; j++) {
            for (int k = 0; k < i[j].length; k++) {
                bufSendConcat(i[j][k]);
            }
        }
        sendBuffer();
        // The flag is cleared after sending, so it goes out only with this packet.
        CMainMenu.settingFlag = 0;
    }

    public void sendRequestReborn(int revive_me, int target_id) {

        bufSendHead(4 + 4 + 4, (short) 1266);
        bufSendConcat(revive_me);
        bufSendConcat(target_id);
        sendBuffer();
    }

    public void sendRequestCure(int revive_me, int target_id) {
        bufSendHead(4 + 4 + 4, (short) 1270);
        bufSendConcat(revive_me);
        bufSendConcat(target_id);
        sendBuffer();

    }

    public void sendSkilpTutorial(int id) {
        bufSendHead(4 + 4, (short) 1271);
        bufSendConcat(id);
        sendBuffer();

    }

    public void sendRequestEscapePhy() {

        bufSendHead((short) 1265);
        sendBuffer();
    }

    public void sendScripRequest(int scrip_call_id) {
        // The pending item is cleared before every plain script request.
        CPackage.s_ItemToBeIncrease = null;
        bufSendHead((short) 2201);
        bufSendConcat(scrip_call_id);
        // A zero count means no trailing values. The array form below sends the real count.
        bufSendConcat((byte) 0);
        sendBuffer();
    }

    public void sendOpenScriptDialog(int dialogId) {
        bufSendHead(10, (short) 2510);
        bufSendConcat(dialogId);
        bufSendConcat((short) CGame.s_backDialogIndex);
        sendBuffer();
    }

    public void sendChangeSysNoticeLabel(short index) {
        bufSendHead(10, (short) 2511);
        bufSendConcat(CGame.s_currentSysNoticeId);
        bufSendConcat(index);
        sendBuffer();
    }

    public void sendScripRequest(int scrip_call_id, int[] ary) {
        bufSendHead((short) 2201);
        bufSendConcat(scrip_call_id);
        // The count goes as one byte, so arrays longer than 127 wrap.
        bufSendConcat((byte) ary.length);
        for (int i = 0; i < ary.length; i++) {
            bufSendConcat(ary[i]);
        }
        sendBuffer();
    }

    public void SendIndexRequest(int s_SelectIdx) {
        int[] datas = new int[2];
        datas[0] = CGame.s_RankMenucallId;
        datas[1] = s_SelectIdx;
        // The rank call id and the selection go out as the two values of a script request.
        sendScripRequest(CGame.s_RankMenuresId, datas);
    }

    public void SendSameCityRequest(int s_SelectIdx, int ArryIndex, int Second) {
        int[] datas = new int[2];
        datas[0] = ArryIndex;
        datas[1] = Second;
        sendScripRequest(s_SelectIdx, datas);
    }

    public void sendIntensifyItem(int slot) {
        sendIntensifyItem(slot, true, (byte) 1);
    }

    public void sendIntensifyItem(int slot, boolean first, byte avatar) {
        if (first) {
            bufSendHead((short) 1073);
        } else {
            bufSendHead((short) 1070);
        }
        bufSendConcat((byte) slot);
        // The same placement rule applies: this must run after the header and before sendBuffer.
        CGame.s_IncreasePack.SendIncreaseBagItemState(avatar);
        sendBuffer();
    }

    public void sendJieYinItem(int md5, int code, int target) {
        bufSendHead((short) 1074);
        bufSendConcat((byte) target);
        bufSendConcat(md5);
        bufSendConcat((byte) code);
        sendBuffer();

    }

    public void sendWeaponPlayConfirm(int flag, byte tid, int alias_dis) {
        bufSendHead((short) 1075);
        bufSendConcat((byte) alias_dis);
        bufSendConcat(flag);
        bufSendConcat(tid);
        sendBuffer();

    }

    public void sendAutoIntensifyToGetLvRange(int index, int num, byte dist, short lvl) {
        // flag true asks only for the level range, so none of the trailing fields are sent.
        sendItemAutoIntensify(index, num, dist, lvl, true, false, 0, 0, 0);
    }

    public void sendAutoIntensifyToClose(int index) {
        // The mode is cleared before sending, so repeated calls send the close request only once.
        if (CPackage.s_AutoIntensify == true) {
            CPackage.s_AutoIntensify = false;
            sendItemAutoIntensify(index, 0, (byte) 0, (short) 0, false, false, 0, 0, 0);
        }
    }

    public void sendItemAutoIntensify(int eff, int damage, byte debuff, short skill_pic, boolean flag, boolean avatar, int type, int ismax_proba, int slot) {
        bufSendHead((short) 1080);
        bufSendConcat((byte) eff);
        bufSendConcat(damage);
        bufSendConcat(debuff);
        bufSendConcat((byte) skill_pic);
        bufSendConcat((byte) (flag ? 1 : 0));
        // The packet length varies. With flag set, only the first five fields go out. Otherwise
        // one more byte follows, plus slot, type and ismax_proba when avatar is true.
        if (!flag) {
            bufSendConcat((byte) (avatar ? 1 : 0));
            if (avatar) {
                bufSendConcat((byte) (slot));
                bufSendConcat((byte) type);
                bufSendConcat((byte) ismax_proba);
            }
        }
        sendBuffer();
    }

    public void sendRefreshBag() {
        bufSendHead((short) 2350);
        sendBuffer();
    }

    public void sendRefreshDepotPack() {
        bufSendHead((short) 2351);
        if (CGame.m_targActor != null) {
            bufSendConcat(CGame.m_targActor.m_CharId);
        } else {
            bufSendConcat(0);
        }
        sendBuffer();
    }

    public void sendSelActorId(CActor avatar) {
        int index = 0;
        if (avatar != null) {
            index = avatar.m_CharId;
        }
        // Selecting the same actor twice sends nothing. s_preActId starts at 0, so clearing the
        // selection before any actor was chosen is skipped as well.
        if (s_preActId == index) {
            return;
        }
        // The id is recorded even when the actor type below is not sent, so reselecting such an
        // actor also stays silent.
        s_preActId = index;
        if (avatar == null || avatar.IsPlayer() || avatar.IsMonster() || avatar.IsNpc()) {
            bufSendHead(8, (short) 2115);
            bufSendConcat(index);
            sendBuffer();
        }
    }

    public void sendAtCouterPartPos(int mapId) {
        bufSendHead(8, (short) 1280);
        bufSendConcat(mapId);
        sendBuffer();
    }

    public void sendApplyID(int mapId) {
        bufSendHead(8, (short) 1282);
        bufSendConcat(mapId);
        sendBuffer();
    }

    public void sendApplyEnterCounterPart(int mapId, int teamId, byte[] password) {
        bufSendHead(44, (short) 1284);
        bufSendConcat(mapId);
        bufSendConcat(teamId);
        bufSendConcat(password);
        sendBuffer();
    }

    public void sendApplyChangeCounterPart(int mapId, byte[] password) {
        bufSendHead((short) 1285);
        bufSendConcat(mapId);
        sendBuffer();
    }

    public void sendExitDuplicate() {
        bufSendHead(4, (short) 1286);
        sendBuffer();
    }

    public void sendExitCounterPart() {
        bufSendHead(4, (short) 1287);
        sendBuffer();
    }

    public void sendGiveUpCounterPart() {
        bufSendHead(4, (short) 1295);
        sendBuffer();
    }

    public void sendEnterBattlefield(int settings, byte[] slot) {
        bufSendHead(40, (short) 1357);
        bufSendConcat(settings);
        bufSendConcat(slot);
        sendBuffer();
    }

    public void sendCancelBattlefield() {
        bufSendHead(4, (short) 1363);
        sendBuffer();
    }

    public void sendExitBattlefield() {
        bufSendHead(4, (short) 1359);
        sendBuffer();
    }

    public void sendBattleResOK(int id) {
        bufSendHead(8, (short) 1360);
        bufSendConcat(id);
        sendBuffer();
    }

    public void sendListBoxDialog(int func_id, int index, int pet_equip_index, int RMBitemId, int avatarIdHost) {
        bufSendHead((short) 2504);
        bufSendConcat(func_id);
        bufSendConcat(index);
        bufSendConcat(pet_equip_index);
        bufSendConcat(RMBitemId);
        bufSendConcat(avatarIdHost);
        sendBuffer();
    }

    public void sendListBoxDescpReq(int func_id, int index) {
        bufSendHead((short) 2505);
        bufSendConcat(func_id);
        bufSendConcat(index);
        // Only function 6 carries the selected pet index as an extra field.
        if (func_id == 6) {
            bufSendConcat(CPet.s_petSelectIndex);
        }
        sendBuffer();
    }

    public void sendSkillAutoClose(int index) {
        bufSendHead((short) 2709);
        bufSendConcat((short) index);
        sendBuffer();
    }

    public void sendSkillAutoDefault() {
        bufSendHead((short) 2708);
        sendBuffer();
    }

    public void sendQueryAllPetInfo() {
        bufSendHead(4, (short) 1420);
        sendBuffer();
        CGame.showWait();
    }

    public void sendViewPlayerPet(int actId, short petAvatarId) {
        bufSendHead(4 + 2 + 4, (short) 1422);
        bufSendConcat(actId);
        bufSendConcat(petAvatarId);
        sendBuffer();
    }

    public void sendViewPetEquip(short indexType) {
        bufSendHead(4 + 2, (short) 1424);
        bufSendConcat(indexType);
        sendBuffer();
    }

    public void sendFitoutPetEquip(short span, int refuid, byte token) {
        bufSendHead(4 + 2 + 4 + 1, (short) 1426);
        bufSendConcat(span);
        bufSendConcat(refuid);
        bufSendConcat(token);
        sendBuffer();
    }

    public void sendUnFitoutPetEquip(short span, int pkg_num, byte oldilvl) {
        bufSendHead(4 + 2 + 4 + 1, (short) 1428);
        bufSendConcat(span);
        bufSendConcat(pkg_num);
        bufSendConcat(oldilvl);
        sendBuffer();
    }

    public void sendCallPet(int idx) {
        bufSendHead(8, (short) 1430);
        bufSendConcat(idx);
        sendBuffer();
    }

    public void sendCallBackPet(int petId) {
        bufSendHead(8, (short) 1432);
        bufSendConcat(petId);
        sendBuffer();
    }

    public void sendFreePet(int petId) {
        bufSendHead(8, (short) 1434);
        bufSendConcat(petId);
        sendBuffer();
    }

    public void sendHuanTongPet(int petId) {
        bufSendHead(8, (short) 1451);
        bufSendConcat(petId);
        sendBuffer();
    }

    public void sendExpandPetBar(int petId) {
        bufSendHead(8, (short) 1452);
        bufSendConcat(petId);
        sendBuffer();
        CGame.showWait();
    }

    public void sendPetAllSkill(int avatarId) {
        bufSendHead(8, (short) 1436);
        bufSendConcat(avatarId);
        sendBuffer();
    }

    public void sendFeedPet(int avatarId, int pkgId) {
        bufSendHead(4 + 4 + 4, (short) 1438);
        bufSendConcat(avatarId);
        bufSendConcat(pkgId);
        sendBuffer();
    }

    public void sendPetLearSkill(int petIdx, int pkgId) {
        bufSendHead(4 + 4 + 4, (short) 1440);
        bufSendConcat(petIdx);
        bufSendConcat(pkgId);
        sendBuffer();
    }

    public void sendChangePetName(int petId, String newName) {
        byte[] nameBuf = getCSBytes(newName);
        int oldNameLen = nameBuf.length;
        // The header size covers the id, the int length prefix and the name bytes. A 6-byte name
        // gives 4 + 4 + 4 + 6 = 18.
        bufSendHead(4 + 4 + 4 + oldNameLen, (short) 1442);
        bufSendConcat(petId);
        bufSendConcat(oldNameLen);
        bufSendConcat(nameBuf);
        sendBuffer();
    }

    public void sendArenaRequest(byte arena) {
        bufSendHead((short) 20001);
        bufSendConcat(arena);
        sendBuffer();
    }

    public void sendOpenFanPai(int dwIndex) {
        bufSendHead((short) 20015);
        bufSendConcat((byte) dwIndex);
        sendBuffer();
        CGame.showWait();
    }

    public void sendRoulette(int point) {
        bufSendHead((short) 20013);
        bufSendConcat((byte) point);
        sendBuffer();
        CGame.showWait();
    }

    public void sendOpenPlayRecommend(short index) {
        bufSendHead((short) 20008);
        bufSendConcat(index);
        sendBuffer();
        CGame.showWait();

    }

    private void CMD_SC_POP_DIALOG() {
        CGame.s_PopDialogCallBackID = bufReadInt();
        CGame.s_PopDialogType = bufReadByte();
        CGame.s_PopIcon_ID = bufReadInt();
        CGame.s_PopDlgContent = bufReadString8();
        // A missing or empty text is replaced, so the dialog never shows blank.
        if ((CGame.s_PopDlgContent == null) || (CGame.s_PopDlgContent.length() == 0)) {
            CGame.s_PopDlgContent = "Parameter error !";
        }
        CGame.s_PopDialogButtonAmount = bufReadByte();
        // Only a single-button dialog carries its own callback id and label. Any other count reads
        // nothing more and uses the default label text.
        if (CGame.s_PopDialogButtonAmount == 1) {
            // The button box is created once and reused by later dialogs.
            if (CGame.Guide_Button == null) {
                CGame.Guide_Button = new UiFrame.uiBox(201, 202);
            }
            CGame.s_PopDialogButtonCallBackID = bufReadInt();
            CGame.s_ButtonName = bufReadString8();
        } else {
            CGame.s_ButtonName = CGame.getNString(232);
        }
        CGame.s_isShowGuide = true;
    }

    private void CMD_SC_GUIDE_DYNAMIC() {
        // This fills eight x/y pairs. x steps by 30 from -7 (8 - 15) to 203, and y is fixed at
        // 280. guideShortcutPositon needs at least 16 entries.
        for (int i = 0; i < 16; i += 2) {
            CGame.guideShortcutPositon[i] = (8 + 30 * (i >> 1) - 15);
            CGame.guideShortcutPositon[i + 1] = 280;
        }

        CGame.StateType = bufReadByte();
        CGame.guideMaxStep = bufReadByte();
        // Each step takes two ints. The step count is a signed byte, so a negative count throws
        // when the array is created.
        CGame.guideArrowInfor = new int[CGame.guideMaxStep * 2];
        for (int i = 0; i < CGame.guideMaxStep; i++) {
            CGame.guideArrowInfor[i * 2] = bufReadInt();
            CGame.guideArrowInfor[i * 2 + 1] = bufReadInt();
        }
        // The NPC id is present only for state type 3. Reading it for other types would consume
        // bytes meant for something else.
        if (CGame.StateType == 3) {
            CGame.guideNpcDefinedid = bufReadInt();
        }
        // Every new guide packet restarts the guide from its first step.
        CGame.guideStepIdx = 0;
    }

    private void CMD_SC_DYNAMICOP_DIALOG() {
        CGame.s_DOD_CallBackID = bufReadInt();
        CGame.s_DOD_MainTitle = bufReadString();
        CGame.s_DOD_SubTitle = bufReadString();
        CGame.s_DOD_SubTitle_2 = bufReadString();
        CGame.s_DOD_AmountStr = bufReadString();
        CGame.s_DOD_MaxNum = bufReadShort();
        CGame.s_DOD_ConsumeStr = bufReadString();
        // There is one short per entry, counted by the value read just above. A negative count
        // throws here, and all fields must be read in the server's order.
        CGame.s_DOD_operateArray = new int[CGame.s_DOD_MaxNum];
        for (int i = 0; i < CGame.s_DOD_MaxNum; i++) {
            CGame.s_DOD_operateArray[i] = bufReadShort();
        }
        CGame.s_DOD_Unit = bufReadString();
        CGame.s_DOD_Description = bufReadString();
        CGame.isShowDOD = true;
        CGame.endWait();
    }

    public void CMD_SC_ALL_PET_INFO() {
        if (bufReadByte() == 1) {
            // The pet count comes before the capacity bytes, but the pet records follow the cost
            // table. Reads must keep exactly this order.
            byte lenpet = bufReadByte();
            CPet.sInitPetCa = bufReadByte();
            CPet.sMaxPetCa = bufReadByte();
            // Slots below sInitPetCa cost nothing, and only the remaining costs are read from the
            // packet. This relies on sInitPetCa not exceeding sMaxPetCa, or the first loop runs
            // past the array.
            CPet.sExpandPetCost = new int[CPet.sMaxPetCa];
            for (int i = 0; i < CPet.sInitPetCa; i++) {
                CPet.sExpandPetCost[i] = 0;
            }
            for (int i = CPet.sInitPetCa; i < CPet.sMaxPetCa; i++) {
                CPet.sExpandPetCost[i] = bufReadInt();
            }
            // The called index is reset before the loop, so a list with no flagged pet leaves
            // s_calledPetIndex at -1.
            CPet.s_petsList.removeAllElements();
            CPet.s_calledPetIndex = -1;
            for (int i = 0; i < lenpet; i++) {
                CPet tempPet = new CPet();
                int skillTemp;
                tempPet.m_petViewId = bufReadShort();
                skillTemp = bufReadShort();
                tempPet.m_petFullValue = bufReadUnsignedByte();
                tempPet.m_petGenuis = skillTemp;
                // the top bit of the 16-bit value marks the currently called pet
                if (((skillTemp >> 15) & 1) > 0) {
                    CPet.s_calledPetIndex = i;
                    // When the short comes back sign-extended, adding 32768 drops the flag bit and
                    // leaves the plain value. For example, raw 0x8005 reads as -32763 and becomes
                    // 5.
                    tempPet.m_petGenuis = skillTemp + 32768;
                }
                tempPet.m_petLv = bufReadShort();
                // The length byte is read first as the argument, then that many name bytes are
                // read.
                tempPet.m_petName = bufReadString(0, bufReadByte());
                tempPet.m_petXingGe = bufReadByte();
                tempPet.SetPetView(tempPet.m_petViewId);
                tempPet.SetAnim(6);
                CPet.s_petsList.addElement(tempPet);
            }
            int HEIGHT_PET = 48;
            int MYPET_X = 28;
            int MYPET_Y = 46;
            // The slip is sized by capacity, not by the number of pets owned, so it covers every
            // slot up to sMaxPetCa.
            CGame.slipInstance = new CSlip(
                    MYPET_X,
                    MYPET_Y,
                    185,
                    HEIGHT_PET,
                    CPet.sMaxPetCa,
                    4,
                    2);

            CGame.SetSubState(48);
            CPet.changeState(1);
            CGame.InitPages(CPet.s_petsList.size(), 5);
            CPet.s_firstShowIndex = 0;
            CPet.s_petSelectIndex = 0;
        }
        // This runs whatever the status byte says, so the wait indicator also closes on a failed
        // reply.
        CGame.endWait();
    }

/**
 * Every CMD_SC_ handler reads its fields from m_cmdToParse starting at m_cmdToParseOff, in wire
 * order. Reordering or skipping a read shifts every later field. Most handlers begin with a result
 * byte and do nothing unless it is 1.
 */

    public void CMD_SC_VIEW_PET()
    {
        if(bufReadByte() == 1)
        {
            boolean isLoadByCsIndex = bufReadByte() == 1;

            // The equipment package is created once, then cleared and reused on later views, so
            // old items never mix with the new list.
            if(CGame.s_PetEquipPack == null)
            {
                CGame.s_PetEquipPack = new CPackage(3, 15, 2);
                CGame.s_PetEquipPack.InitTouchRect();
            }
            else
            {
                CGame.s_PetEquipPack.Clear();
            }

            short index = bufReadShort();
            int n = bufReadByte();

            for(int i = 0; i < n; ++i)
            {
                // Each item is parsed through its own CRWBuffer over the same bytes, starting at
                // the current offset. The offset must then be moved on by the bytes that buffer
                // consumed. Without that, every item would re-read the first one, and
                // CPet.InitData would start in the wrong place.
                CRWBuffer buf = new CRWBuffer(m_cmdToParse, m_cmdToParseOff);
                CItem item = CItem.InitOneItem(buf);
                m_cmdToParseOff += buf.getSize();
                CGame.s_PetEquipPack.AddItem(item, item.m_Pos);
            }

            // Pet data follows the last item. The offset is not moved past it because nothing else
            // is read from this command afterwards.
            CPet.InitData(new CRWBuffer(m_cmdToParse, m_cmdToParseOff));

            CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
            CGame.stopMessageBox();

            // Only a load by index switches to sub state 48 with the pet in state 1.
            // CMD_SC_VIEW_PET_EQUIP always does so.
            if(isLoadByCsIndex)
            {
                CGame.SetSubState(48);
                CPet.changeState(1);
            }

            CGame.InitStatePackage(7, true);

            CPet.s_petSelectIndex = index;
            CGame.s_refreshFlag = 3;

        }
    }

    public void CMD_SC_VIEW_PET_EQUIP()
    {

        if(bufReadByte() == 1)
        {
            if(CGame.s_PetEquipPack == null)
            {
                CGame.s_PetEquipPack = new CPackage(3, 15, 2);
                CGame.s_PetEquipPack.InitTouchRect();
            }
            else
            {
                CGame.s_PetEquipPack.Clear();
            }

            short index = bufReadShort();
            // The name is a string whose byte length is sent just before it.
            CPet.s_petName = bufReadString(0, bufReadByte());
            byte petType = bufReadByte();
            CPet.s_petViewId = petType;

            int n = bufReadByte();

            for(int i = 0; i < n; ++i)
            {
                // Same pattern as in CMD_SC_VIEW_PET. The next item starts right after the bytes
                // this buffer consumed, so the offset must be advanced before the next loop step.
                CRWBuffer buf = new CRWBuffer(m_cmdToParse, m_cmdToParseOff);
                CItem item = CItem.InitOneItem(buf);
                m_cmdToParseOff += buf.getSize();
                CGame.s_PetEquipPack.AddItem(item, item.m_Pos);
            }

            CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
            CGame.stopMessageBox();
            CGame.SetSubState(48);
            CPet.changeState(1);
            CGame.InitStatePackage(8, true);

            CPet.s_petSelectIndex = index;
            CPackage.UpdatePetToolInBag();
            CGame.s_refreshFlag = 3;
        }
    }

    public void CMD_SC_CALL_PET()
    {
        if(bufReadByte() == 1)
        {
            CGame.updateSysMsg(CGame.getNString(982), true);
            short petTemplateId = bufReadShort();
            CPet.s_calledPetIndex = bufReadByte();
            String petName = bufReadString(0, bufReadByte());
            byte petViewId = bufReadByte();
            byte lv = bufReadByte();
            byte type = bufReadByte();

            CGame.s_MainChar.CallPet(petTemplateId, petName, petViewId, lv, type);
        }
    }

    public void CMD_SC_CALLBACK_PET()
    {
        if(bufReadByte() == 1)
        {
            CGame.updateSysMsg(CGame.getNString(983), true);
            CGame.s_MainChar.CallBackPet();
            // -1 marks that no pet is called out. CMD_SC_PET_RENAME tests for it.
            CPet.s_calledPetIndex = -1;
        }
    }

    public void CMD_SC_CALL_PET_BROADCAST()
    {
        if(bufReadByte() == 1)
        {
            int charId = bufReadInt();
            short petTemplateId = bufReadShort();

            String petName = bufReadString(0, bufReadByte());
            byte petViewId = bufReadByte();
            byte lv = bufReadByte();
            byte type = bufReadByte();

            CPlayer player = CActor.GetPlayerById(charId);

            if(player != null)
            {
                player.CallPet(petTemplateId, petName, petViewId, lv, type);
            }
        }
    }

    public void CMD_SC_CALLBACK_PET_BROADCAST()
    {
        if(bufReadByte() == 1)
        {
            int charId = bufReadInt();

            CPlayer player = CActor.GetPlayerById(charId);

            if(player != null)
            {
                player.CallBackPet();
            }
        }
    }

    public void CMD_SC_ALL_PET_SKILL()
    {
    }

    public void CMD_SC_UPDATE_PET_LVUP()
    {
        if(bufReadByte() == 1)
        {
            short index = bufReadShort();
            byte lvUp = bufReadByte();
            CPet pet = null;
            // The index is checked only against the list size. Either way, the level-up message is
            // still shown.
            if(index < CPet.s_petsList.size())
            {
                pet = (CPet) CPet.s_petsList.elementAt(index);
            }

            if(pet != null)
            {
                pet.m_petLv = lvUp;
            }

            CGame.updateSysMsg(Utils.formatString(CGame.getNString(984), String.valueOf(lvUp)), true);
        }
    }

    public void CMD_SC_FEED_PET()
    {
        if(bufReadByte() == 1)
        {
            // The leading byte after the result is skipped to reach the index.
            bufReadByte();
            int index = bufReadInt();
            CPlayer player = CActor.GetPlayerById(bufReadInt());

            if(player != null)
            {
                if(player == CGame.s_MainChar)
                {
                    CGame.updateSysMsg(CGame.getNString(985) + index + "！", true);
                }

                // Remind 3 is the same reminder that CMD_SC_UPDATE_PET_FULL_VALUE turns on at 10
                // or less.
                if(index > 10)
                {
                    CGame.RemoveRemind(3);
                }
            }
        }
    }

    public void CMD_SC_UPDATE_PET_FULL_VALUE()
    {
        if(bufReadByte() == 1)
        {
            int index = bufReadInt();
            int fullValue = bufReadInt();
            CPet pet = null;
            // Both bounds are checked, so a stale index leaves the list untouched. The reminder
            // below still follows the value.
            if(index < CPet.s_petsList.size() && index >= 0)
            {
                pet = (CPet) CPet.s_petsList.elementAt(index);
            }

            if(pet != null)
            {
                pet.m_petFullValue = fullValue;
            }

            // Remind 3 is on while fullness is 10 or less and off above 10. For example, a value
            // of 10 adds it and 11 removes it. Below level 30 a pop box is also shown.
            if(fullValue <= 10)
            {
                CGame.AddRemind(3);

                if(CGame.s_MainChar.m_Level < 30)
                {
                    CPopBox.AddBox(215, 67, 180, 2, 5000, CGame.getString(395));
                }
            }
            else if(fullValue > 10)
            {
                CGame.RemoveRemind(3);
            }
        }
    }


    public void CMD_SC_FREE_PET()
    {
        if(bufReadByte() == 1)
        {
            CGame.updateSysMsg(CGame.getNString(986), true);
            sendQueryAllPetInfo();
        }
    }

    public void CMD_SC_LEARN_PET_SKILLS()
    {
    }

    public void CMD_SC_PET_RENAME()
    {
        if(bufReadByte() == 1)
        {
            short csId = bufReadShort();

            // The new name is read only for the pet currently called out; -1 means no pet is
            // called. The full list is refreshed by the query below in either case.
            if(csId != -1 && csId == CPet.s_calledPetIndex)
            {
                byte len = bufReadByte();
                CGame.s_MainChar.m_calledPet.m_petName = bufReadString(0, len);
            }

            CGame.updateSysMsg(CGame.getNString(987), true);
            sendQueryAllPetInfo();
        }
        else
        {
            CGame.updateSysMsg(CGame.getNString(988), true);
            // On failure the pet UI returns to state 1.
            CPet.changeState(1);
        }
    }

    public void CMD_SC_PET_RENAME_BROADCAST()
    {
        if(bufReadByte() == 1)
        {
            int charId = bufReadInt();
            CPlayer player = CActor.GetPlayerById(charId);

            if(player != null)
            {
                // The name bytes are present to read only when this player has a pet called out.
                // Otherwise they are left unread.
                if(null != player.m_calledPet)
                {
                    byte len = bufReadByte();
                    player.m_calledPet.m_petName = bufReadString(0, len);
                }
            }
        }
    }

    /*
     *****************称号system**************
     */

    public
    void sendQueryTitleList(byte nType)   //  0: queryselftitlelist 1: queryalltitlelist 2：属性称号
    {
        bufSendHead(4, (short) 2600);
        bufSendConcat(nType);
        sendBuffer();
        CGame.showWait();
    }

    public
    void sendQueryTitleDetail(int nTitleId)
    {
        bufSendHead(8, (short) 2602);
        bufSendConcat(nTitleId);
        sendBuffer();
    }

    public
    void sendSelectTitle(int nTitleId)
    {
        bufSendHead(8, (short) 2604);
        bufSendConcat(nTitleId);
        sendBuffer();
    }

    public
    void sendDropTitle(int nTitleId)
    {
        bufSendHead(8, (short) 2606);
        bufSendConcat(nTitleId);
        sendBuffer();
    }

    public
    void CMD_SC_TITLE_LIST()   //  0: queryselftitlelist 1: queryalltitlelist 2：属性称号
    {
        CGame.endWait();
        if(bufReadByte() == 1)
        {
            Vector vTitles = new Vector();
            Vector vSubTitles = new Vector();
            byte nType = bufReadByte();   //  0: queryselftitlelist 1: queryalltitlelist 2：属性称号
            // Type 2 sends pairs of strings. The other types send title records of an unsigned
            // short id, an int fore colour, an int back colour, a string8 name and an int effort
            // point.
            int count = bufReadShort();
            for(int i = 0; i < count; i++)
            {
                if(nType == 2)
                {
                    vTitles.addElement(bufReadString8());
                    vSubTitles.addElement(bufReadString8());
                }
                else
                {
                    CTitle cTitle = new CTitle();
                    cTitle.m_TitleId = bufReadUnsignedShort();
                    cTitle.m_TitleFColor = bufReadInt();
                    cTitle.m_TitleBColor = bufReadInt();
                    cTitle.m_TitleName = bufReadString8();
                    cTitle.m_TitleEffortPoint = bufReadInt();
                    vTitles.addElement(cTitle);
                }
            }
            if(nType == 1)
            {
                CTitle.s_cangetTitleList = vTitles;
            }

            if(nType == 2)
            {
                CTitle.s_titleArrtP = vTitles;
                CTitle.s_titleArrtA = vSubTitles;
                // For type 2 a title point int follows the whole list, so it can only be read
                // after the loop.
                CTitle.s_titlePoint = bufReadInt();
            }
            else if(nType == 0)
            {
                CTitle.s_myTitleList = vTitles;
                CTitle.s_titleSelectIndex = 0;
                CTitle.s_firstShowIndex = 0;
                CGame.SetSubState(70);
                CTitle.changeState(1);
                CSocialUi.s_selTabIdx = 0;
                CSocialUi.s_Buttons = new UiFrame.uiBox[1];
                CSocialUi.s_Buttons[0] = new UiFrame.uiBox(201, 202);
            }
            // The slip is rebuilt for every list type, sized by the count just read.
            CSocialUi.s_SocialSlip = new CSlip(30, 90,
                                               180, 39, count, 4, 2);

        }
    }

    public
    void CMD_SC_SELECT_TITLE()
    {
        // Result byte 4 carries a different payload: an icon short and a name string8. Any other
        // value carries a title id.
        if(bufReadByte() != 4)
        {
            // The title id is only compared with -1, which clears the title. The colours and the
            // name follow only when the id is not -1.
            if(bufReadInt() != -1)
            {
                CGame.s_MainChar.m_TitleFColor = bufReadInt();
                CGame.s_MainChar.m_TitleBColor = bufReadInt();
                byte len = bufReadByte();
                CGame.s_MainChar.m_Title = bufReadString(0, len);
            }
            else
            {
                CGame.s_MainChar.m_Title = null;
            }

            CTitle.changeState(1);
        }
        else
        {
            CGame.s_MainChar.m_XiuZhenIcon = bufReadShort();
            CGame.s_MainChar.m_XiuZhenName = bufReadString8();
        }
    }

    public
    void CMD_SC_DROP_TITLE()
    {

    }

    public
    void CMD_SC_UPDATE_TITLE()
    {

    }

    public
    void CMD_SC_GET_TITLE()
    {
    }

    public
    void CMD_SC_LOST_TITLE()
    {
        if(bufReadByte() == 4)
        {
            CGame.s_MainChar.m_XiuZhenIcon = -1;
        }
    }

    public
    void CMD_SC_SELECT_TITLE_BROADCASE()
    {
        if(bufReadByte() != 4)
        {
            // When the player is not found, the rest of the record is left unread. This is
            // harmless because nothing else is read from this command.
            CPlayer ma = CActor.GetPlayerById(bufReadInt());

            if(ma != null)
            {
                if(bufReadInt() != -1)
                {
                    ma.m_TitleFColor = bufReadInt();
                    ma.m_TitleBColor = bufReadInt();
                    byte len = bufReadByte();
                    ma.m_Title = bufReadString(0, len);
                }
                else
                {
                    ma.m_Title = null;
                }
            }
        }
        else
        {
            CPlayer player = CActor.GetPlayerById(bufReadInt());
            if(player != null)
            {
                player.m_XiuZhenIcon = bufReadShort();
            }
        }
    }

    /*
     *****************元宝citem system**************
     */
    public
    void sendRMBItemGive(int bagpos, int num, String str, int rmbItemId, byte personOrNpc)
    {
        bufSendHead((short) 1204);
        // The flag byte tells which id follows. 1 means the target actor's char id, and 0 means
        // the NPC shop id.
        if(CGame.m_targActor != null)
        {
            bufSendConcat((byte) 1);
            bufSendConcat(CGame.m_targActor.m_CharId);
        }
        else
        {
            bufSendConcat((byte) 0);
            bufSendConcat(CPackage.s_NpcShopId);
        }

        bufSendUShort((short) bagpos);
        // The count is cast to one byte, so only its low 8 bits are sent. For example, 200 is sent
        // as -56.
        bufSendConcat((byte) num);
        bufSendConcat(personOrNpc);
        bufSendConcat(rmbItemId);
        sendBuffer();
    }

    public
    void sendRMBItemAskFor(int dobi, int num, String str, int rmbItemId)
    {
        bufSendHead((short) 1200);
        bufSendConcat(dobi);
        bufSendConcat((byte) num);
        bufSendConcat(rmbItemId);
        sendBuffer();
    }

    //拒绝
    public
    void sendRMBItemReject(String str, int rmbItemId)
    {
        bufSendHead((short) 1203);
        bufSendConcat(rmbItemId);
        sendBuffer();
    }

    public
    void sendAutoFight(boolean isAuto)
    {
        bufSendHead((short) 646);
        if(isAuto == true)
        {
            bufSendConcat((byte) 1);
        }
        else
        {
            bufSendConcat((byte) 0);
        }
        sendBuffer();

    }

    public
    void CMD_SC_RMBITEM_ASKFOR_APPLY()
    {
        // Fields are read in wire order. The item name comes after the player id, so the two
        // length-prefixed strings cannot be swapped.
        CGame.s_askForItemId = bufReadUint();
        CGame.s_askForNum = bufReadByte();
        CGame.s_totalCoseDobi = bufReadUint();
        CGame.s_reqPlayerName = bufReadString(0, bufReadByte());
        CGame.s_reqPlayerId = bufReadInt();
        CGame.s_reqItemName = bufReadString(0, bufReadByte());

        String sMsg = new String(CGame.getNString(991) + CGame.s_askForNum + CGame.getNString(992) +
                CGame.s_reqItemName);
        CGame.enterPopMenu(23, CGame.getNString(239), "^b" + CGame.s_reqPlayerName + sMsg + "^b",
                           302, 30000L);
    }

    public
    void CMD_SC_UI_LIST()
    {
        Utils.debugNetLog("TempDebug Start receive CMD_SC_UI_LIST");

        String list = bufReadString();
        Utils.debugNetLog("TempDebug Start receive CMG_STR = " + list);
 
        // Rows are split on ';' and columns on ','. The column count comes from the first row
        // only. A shorter row leaves its remaining cells null, and extra fields in a longer row
        // are dropped. Example: "a,b;c" gives 2 rows by 2 columns, with [1][1] left null.
        String row[] = Utils.SplitStr(list,";");
        // The row and column counts are stored as bytes, so more than 127 rows or columns wraps to
        // a negative count.
        CGame.s_ListRow = (byte)row.length;
        CGame.s_ListLine = (byte)Utils.SplitStr(row[0],",").length;
        CGame.s_ListInfor = new String[CGame.s_ListRow][CGame.s_ListLine];
        for(int i=0;i<CGame.s_ListRow;i++)
        {
            for(int j=0;j<CGame.s_ListLine;j++)
            {
                if(j<Utils.SplitStr(row[i],",").length)
                {
                    CGame.s_ListInfor[i][j]=Utils.SplitStr(row[i],",")[j];
                }
            }
        }

        CGame.endWait();
        Utils.debugNetLog("TempDebug receive CMD_SC_UI_LIST Success");
    }

    public
    void CMD_SC_UI_COIN()
    {
        Utils.debugNetLog("TempDebug Start receive CMD_SC_UI_COIN");
        int uiStyle = bufReadInt();
        Utils.debugNetLog("receive uiStyle = " + uiStyle);
        int coin = bufReadInt();
        Utils.debugNetLog("receive CMG_COIN = " + coin);

        Utils.debugNetLog("TempDebug receive CMD_SC_UI_COIN Success");
         CGame.endWait();
    }

    public
    void CMD_SC_CM_ACCOUNT_SERVER()
    {
        Utils.debugNetLog("TempDebug Start receive CMD_SC_CM_ACCOUNT_SERVER");
        // 1: connected, 0: failed
        byte bConnect = bufReadByte();
        // Values other than 0 and 1 only end the wait.
        if(bConnect == 1)
        {
            Utils.debugNetLog("connect CMG success");
            Login.StartConnectLoginServer(3);
        }
        else if(bConnect == 0)
        {
            CGame.showMessageBox(CGame.getNString(993));
            Utils.debugNetLog("fail to connect CMG");
        }
        Utils.debugNetLog("TempDebug receive CMD_SC_CM_ACCOUNT_SERVER Success");
        CGame.endWait();

    }

    public
    void CMD_SC_NOTIFY_PAYOFF()
    {
        byte item = bufReadByte();
        int type = bufReadInt();
        String str = null;
        // The message text is present only when this flag byte is 1. Otherwise the pop box gets
        // null.
        if(bufReadByte() == 1)
        {
            str = bufReadString8();
        }
        // Item 0 turns a reminder on and item 1 turns it off. For type 20 the start time is kept
        // in slot 3.
        if(item==0)
        {

            CGame.AddRemind(type);
            CPopBox.AddBox(215, 67, 180, 2, 5000, str);
            if( type == 20)
            {
                CGame.StartTime[3] = CGame.GetSysTime();
            }
        }
        else if(item == 1)
        {
            CGame.RemoveRemind(type);
        }
    }

    public
    void CMD_SC_QUIKE_REG()
    {
        Login.m_loginUser= bufReadString8();
        Login.m_loginPassword=bufReadString8();
        CGame.endWait();
        CGame.initPopMenu();
        CGame.enterPopMenu(26, CGame.getNString(994), Utils.formatString(CGame.getNString
                                                                                          (995), Login.m_loginUser, Login.m_loginPassword), 0);
    }

    public
    void sendBeginGather()
    {
        // Nothing is sent when no actor is selected or the main character is dead.
        if(CPlayer.s_SelActor == null || CGame.s_MainChar.isDead())
        {
            return;
        }
        // A gather request goes out only for an NPC target and only while the character has no
        // buff of type 8.
        if(!CGame.s_MainChar.Buff_CheckHasType(8) && CPlayer.s_SelActor.IsNpc())
        {
            bufSendHead(8, (short) 643);
            bufSendConcat(CPlayer.s_SelActor.m_CharId);
            sendBuffer();
        }
    }

    public
    void sendShareMission(byte bShareType, int nSrcId, int nMainCharLvl)
    {
        // 13 is 4 plus the payload: 1 byte of share type plus two 4-byte ints.
        bufSendHead(13, (short) 644);
        bufSendConcat(bShareType);
        bufSendConcat(nSrcId);
        bufSendConcat(nMainCharLvl);
        sendBuffer();
    }

    public
    void sendUseAngrySkill(int nSkillId)
    {
        bufSendHead(8, (short) 645);
        bufSendConcat(nSkillId);
        sendBuffer();
    }

    public
    void sendAdvanceUI(String cb)
    {
        // A null callback is sent as an empty string with length 0, not skipped.
        if( cb == null )
            cb = "";

        byte cb_bytes[] = getCSBytes( cb );

        // The size works out to 4 more than the bytes appended after the head. The id and the
        // length prefix take 4 each, plus the string bytes. A 5-byte callback gives 8 + 4 + 5 =
        // 17.
        int REPLAY_FRAME_HEAD_SIZE = 8;
        int ENABLE_SELECTION_PROTOCOL_COD_SIZE = 4;
        int cb_byte_size      = cb_bytes.length;
        int str_bytes_size    = REPLAY_FRAME_HEAD_SIZE + ENABLE_SELECTION_PROTOCOL_COD_SIZE + cb_byte_size;

        bufSendHead(str_bytes_size, (short) 2153 );

        bufSendConcat(CGame.m_ScriptDialogCallbackId);
        bufSendConcat(cb_byte_size);
        bufSendConcat(cb_bytes);

        sendBuffer();

    }

    public void  sendAdvanceUI(String[] input)
    {
        if( input != null )
        {
            // Each string is written as a string8 after a one-byte count, so more than 127 entries
            // would wrap the count.
            bufSendHead(0, (short) 2154 );

            bufSendConcat(CGame.m_ScriptDialogCallbackId);
            bufSendConcat((byte) input.length );

            for( int i = 0; i < input.length; i ++ )
                bufSendString8(  input[i] );

            sendBuffer();
        }
    }

    public
    void sendSearchPlayer(String cb)
    {
        if( cb == null )
            cb = "";

        byte cb_bytes[] = getCSBytes( cb );

        int REPLAY_FRAME_HEAD_SIZE = 8;
        int cb_byte_size      = cb_bytes.length;
        int str_bytes_size    = REPLAY_FRAME_HEAD_SIZE + cb_byte_size;

        bufSendHead(str_bytes_size, (short) 1500);

        bufSendConcat(cb_byte_size);
        bufSendConcat(cb_bytes);

        sendBuffer();
    }

    public
    void sendQuickRegister(String cb)
    {
        if( cb == null )
            cb = "";

        byte cb_bytes[] = getCSBytes( cb );

        int REPLAY_FRAME_HEAD_SIZE = 8;
        int cb_byte_size      = cb_bytes.length;
        int str_bytes_size    = REPLAY_FRAME_HEAD_SIZE + cb_byte_size;

        bufSendHead(str_bytes_size, (short) 2);

        bufSendConcat(cb_byte_size);
        bufSendConcat(cb_bytes);

        sendBuffer();
    }

    public
    void sendGMCommond(String commond)
    {
        // A null command sends nothing at all.
        if( commond  == null )
            return;

        byte cb_bytes[] = getCSBytes( commond );

        int REPLAY_FRAME_HEAD_SIZE = 8;
        int cb_byte_size      = cb_bytes.length;
        int str_bytes_size    = REPLAY_FRAME_HEAD_SIZE + cb_byte_size;

        bufSendHead(str_bytes_size, (short) 336);

        bufSendConcat(cb_byte_size);
        bufSendConcat(cb_bytes);

        sendBuffer();

    }

    public
    void sendIssueToGM(int type, String commond)
    {
        if( commond  == null )
            return;

        byte cb_bytes[] = getCSBytes( commond );

        int REPLAY_FRAME_HEAD_SIZE = 8;
        int cb_byte_size         = cb_bytes.length;
        int command_filed_size   = 4;
        int str_bytes_size       = REPLAY_FRAME_HEAD_SIZE + cb_byte_size + command_filed_size;

        bufSendHead(str_bytes_size, (short) 338);

        bufSendConcat(type);
        bufSendConcat(cb_byte_size);
        bufSendConcat(cb_bytes);

        sendBuffer();

    }

    public
    void sendChangeName(String commond ,int citemId )
    {
        if( commond  == null )
            return;

        byte cb_bytes[] = getCSBytes( commond );

        int ENABLE_SELECTION_PROTOCOL_COD_SIZE = 4;
        int cb_byte_size         = cb_bytes.length;
        int command_filed_size   = 4;
        int citemId_filed_size   = 4;
        // 4 + name bytes + 4 + 4. That is 4 more than the length prefix, the name and the item id
        // sent below. A 6-byte name gives 18.
        int str_bytes_size       = ENABLE_SELECTION_PROTOCOL_COD_SIZE + cb_byte_size + command_filed_size + citemId_filed_size;

        bufSendHead(str_bytes_size, (short) 1099);

        bufSendConcat(cb_byte_size);
        bufSendConcat(cb_bytes);
        bufSendConcat(citemId);
        sendBuffer();
    }

    public
    void sendExamineCharPos(String name, int nType )
    {
        if( name  == null )
            return;

        byte cb_bytes[] = getCSBytes( name );

        int ENABLE_SELECTION_PROTOCOL_COD_SIZE = 4;
        int type_filed_size   = 4;
        // name is sent as a fixed 33-byte field
        int str_bytes_size       = ENABLE_SELECTION_PROTOCOL_COD_SIZE + 33 + type_filed_size;

        bufSendHead(str_bytes_size, (short) 1111);

        bufSendString(cb_bytes, 33);
        bufSendConcat(nType);
        sendBuffer();

    }

    public
    void sendKillChar(String Name , int bKill )
    {
        if( Name  == null )
            return;

        byte cb_bytes[] = getCSBytes( Name );

        int ENABLE_SELECTION_PROTOCOL_COD_SIZE = 4;
        int cb_byte_size         = cb_bytes.length;
        int command_filed_size   = 4;
        int pos_filed_size       = 4;
        int str_bytes_size       = ENABLE_SELECTION_PROTOCOL_COD_SIZE + cb_byte_size + command_filed_size + pos_filed_size;

        bufSendHead(str_bytes_size, (short) 1101);
        bufSendConcat(cb_byte_size);
        bufSendConcat(cb_bytes);
        bufSendConcat(bKill);

        sendBuffer();
    }

    //add gm attr
    public
    void sendAddAttribute(int key, int value )
    {
        // 12 is 4 plus the two 4-byte ints.
        bufSendHead(12, (short) 1105);
        bufSendConcat(key);
        bufSendConcat(value);
        sendBuffer();
    }



    public
    void sendMoveToTeamMate(int nTeamMateId , int nType, int params )
    {
        // 16 is 4 plus three 4-byte ints.
        bufSendHead(16, (short) 1117);
        bufSendConcat(nTeamMateId);
        bufSendConcat(nType);
        bufSendConcat(params);
        sendBuffer();
    }


    public
    void  sendLowerBOSS(int nBossId, int nType, int nParams)
    {
        bufSendHead(16, (short) 1122);
        bufSendConcat(nBossId);
        bufSendConcat(nType);
        bufSendConcat(nParams);
        sendBuffer();
    }

/**
 * Holds the server link, a 1024-byte send buffer and the receive positions, and packs or reads
 * each command's fields in a fixed order.
 */

    public void sendSureMoveToTeamMate(int toCharId, int pX, int pY)
    {
        // The length given to bufSendHead is the payload byte count plus 4. Three ints make 12, so
        // the length is 16, and adding a field means raising it.
        bufSendHead(16, (short)1119);
        bufSendConcat(toCharId);
        bufSendConcat(pX);
        bufSendConcat(pY);
        sendBuffer();
    }

    public void sendMoveToMissionPos(int zoneId, int pX, int pY, int curFrmInd, int FrmInd)
    {
        // The length is 16: 4, plus one int (4), plus four shorts (8). Each value is cut to 16
        // bits, so coordinates or frames outside the short range wrap.
        bufSendHead(16, (short)1125);
        bufSendConcat(zoneId);
        bufSendConcat((short)pX);
        bufSendConcat((short)pY);
        bufSendConcat((short)curFrmInd);
        bufSendConcat((short)FrmInd);
        sendBuffer();
    }

    public void SendCancelNewPlayer()
    {
        bufSendHead(4, (short)1400);
        sendBuffer();
    }

    public void init()
    {
        m_recvBufferPos = 0;
        m_recvBufferStart = 0;
        // All sends share this one buffer, and its position is reset here.
        m_sendBuffer = new byte[1024];
        m_sendBufferPos = 0;
    }

    public boolean connect(String serverAddress, boolean isGameServer)
    {
        return connect(serverAddress, isGameServer, null);
    }

    public boolean connect(String serverAddress, boolean isGameServer, String param[])
    {
        // A still-connected link is stopped before it is replaced. mIsGameServerConnection follows
        // the newest call.
        if(m_netConn != null && m_netConn.isConnected())
        {
            m_netConn.stopConnection();
            m_netConn = null;
        }
        mIsGameServerConnection = isGameServer;
        m_netConn = new GameNet(serverAddress, isGameServer, param);
        // The result is always false; IsConnected reports the link state.
        return false;
    }

    public boolean IsConnected()
    {
        return m_netConn != null ? m_netConn.isConnected() : false;
    }

    public void run()
    {
        if(m_netConn != null)
        {
            // A time of 0, as left by free, turns the idle timeout below off.
            int gameNetState = m_netConn.mState;
            // drop a connected link that has received nothing for 30 seconds
            if(gameNetState == 2 && s_lastDataRectTime > 0L && CGame.GetSysTime() - s_lastDataRectTime > 30000L)
            {
                m_netConn.stopConnection();
            }
        }
        // parseData runs on every tick, even with no link.
        parseData();
    }

    public void setState(int st)
    {
        m_netState = st;
    }

    public int getState()
    {
        return m_netState;
    }

    public void free()
    {
        // Stops the link and its receiver and clears its running flag before dropping the
        // reference.
        if(m_netConn != null)
        {
            m_netConn.stopConnection();
            m_netConn.ColseReceive();
            m_netConn.mIsRunning = false;
            m_netConn = null;
        }
        s_lastDataRectTime = 0L;
        // m_sendBuffer stays null until init allocates it again.
        m_sendBuffer = null;
        Login.sNeedDoLoginAction = false;
        Char.sNeedDoGameserverAction = false;
    }

    public void sendLearnSkill(int skill, int preskill)
    {
        bufSendHead(12, (short) 1222);
        bufSendConcat(skill);
        bufSendConcat(preskill);
        sendBuffer();
    }
    
    public void sendForgetSkill(int skill)
    {
      bufSendHead(8, (short) 1229);
      bufSendConcat(skill);
      sendBuffer();
    }

    public void ParseNpcIn()
    {
        ParseNpcIn(false);
    }

    /**
     * Fields are read in wire order and must stay in that order. An existing npc is updated in
     * place and only a new one is appended to s_NpcList, so a repeated id does not duplicate it.
     * Any read or lookup exception is swallowed, which leaves a new npc unlisted.
     */
    public void ParseNpcIn(boolean hasLivingSkillProperty)
    {
        try{
            int NpcId = bufReadInt();
            int NpcModel = bufReadInt();
            int p_NpcId = NpcId;
            CNpc Npc = CActor.GetNpcById(NpcId);
            boolean isNewNpc = Npc == null ? true : false;
            if(Npc == null)
            {
                Npc = new CNpc();
            }
            byte NpcType = bufReadByte();
            byte iNpcLevel = bufReadByte();
            short NpcSprId = bufReadShort();
            // Masked to unsigned, 0..255.
            int anim_offset = bufReadByte() & 0xff;
            int anim_move = bufReadByte() & 0xff;
            int NpcMouldMapping = bufReadByte() & 0xff;
            byte NpcPalette = bufReadByte();
            int ZoneId = bufReadInt();
            short pX = bufReadShort();
            short pY = bufReadShort();
            int nameLen = bufReadByte();
            String NpcName = bufReadString(0, nameLen);
            byte NpcStoreType = bufReadByte();
            byte invisibleInMap = bufReadByte();
            short NpcGatherItemId = 0;
            short NpcGatherLoadingTime = 0;
            // gathering npc types carry extra gather data
            if(NpcType == 11 || NpcType == 12 || NpcType == 21 || NpcType == 22)
            {
                NpcGatherItemId = bufReadShort();
                NpcGatherLoadingTime = bufReadShort();
                Npc.m_invisible = bufReadByte() == 1;
                if(NpcType == 12)
                {
                    Npc.EffectInit();
                    Npc.EffectAdd(43);
                }
            }
            Npc.m_HpPct = 100;
            Npc.m_Statue = null;
            // Npcs in another zone are neither set up nor listed.
            if(ZoneId == CGame.s_ZoneId)
            {
                if(hasLivingSkillProperty)
                {
                	boolean statue_exist = (bufReadByte() == 1)? true: false;
                	if (statue_exist) {
	                	byte statue_sex = bufReadByte();
	                	byte statue_weaponSeries = bufReadByte();
	                	Npc.m_Statue = new CPlayer();
	                	Npc.m_Statue.SetPlayerData("", 0, statue_weaponSeries, (byte) 0);
	                	Npc.m_Statue.m_Sex = statue_sex;
	                    ParseChangeDisplay(Npc.m_Statue, false);
                	}
                	if ( bufReadByte() == 1) {
                		byte nameLen1 = bufReadByte();
                		Npc.m_Statue.m_Title = bufReadString(0, nameLen1);
                		Npc.m_Statue.m_TitleFColor = bufReadInt();
                		Npc.m_Statue.m_TitleBColor = bufReadInt();
                	} else {
                		Npc.m_Statue.m_Title = null;
                	}
                }
                Npc.m_SprId = NpcSprId;
                Npc.anim_offset = anim_offset;
                Npc.anim_move = anim_move;
                int sprIndex = CGame.GetMonsterMapSprId(NpcSprId);
                // A statue npc borrows the statue player's sprite instead of the monster sprite.
                Npc._sprite = Npc.m_Statue == null ? CSpriteMgr.GetSpr(sprIndex) : Npc.m_Statue._sprite;
                Npc.SetData(NpcName, p_NpcId, NpcModel);
                Npc.SetPos(ZoneId, pX, pY, iNpcLevel);
                int anim = Npc.anim_offset + 0;
                Npc.StateSwitch(0, anim);
                Npc.m_npcType = NpcType;
                Npc.m_npcStoreType = NpcStoreType;
                Npc.m_NpcGatherItemId = NpcGatherItemId;
                Npc.m_NpcGatherLoadingTime = NpcGatherLoadingTime;
                Npc.m_paletteId = NpcPalette;
                Npc.m_invisibleInMiniMap = invisibleInMap;
                Npc.m_portraitFrame = (short)anim;
                if(NpcMouldMapping > 0)
                {
                    Npc.m_mouldMapping = NpcMouldMapping;
                    int nCharInMap = CGame.GetMonsterMapSprId(NpcSprId);
                    // MONSTER_MMP_DATA rows start at sprite id 85, so sprite 90 uses row 5. An id
                    // out of range throws, and the exception is swallowed above.
                    CSpriteMgr.GetSpr(nCharInMap).SetModuleMapping(NpcMouldMapping, CGame.MONSTER_MMP_DATA[NpcSprId - 85][NpcMouldMapping]);
                }
                if(isNewNpc)
                {
                    CActor.s_NpcList.addElement(Npc);
                }
            }
        } catch (Exception e) {
            
        }
    }

    /**
     * Bits of update: 1 is HP, 2 max HP, 4 MP and 8 max MP; 0x40 adds a delta after the HP and MP
     * values. For the main character the fields are read in that bit order, so these checks must
     * keep their sequence. An unknown id returns before anything is read.
     */
    void updateCharHpMp(boolean isMainChar, int id, byte update)
    {
        CActor actor;
        actor = CActor.GetActorById(id);
        if(actor == null)
        {
            return;
        }
        if(isMainChar)
        {
            CPlayer m_player = CGame.s_MainChar;
            if((update & 1) != 0)
            {
                int newHP = bufReadInt();
                if((update & 0x40) != 0)
                {
                    int m_player_tmp_data_i;
                    m_player_tmp_data_i = bufReadInt();
                    m_player.AddHp_GetValue(m_player_tmp_data_i);
                }
                // This compares against the old HP before SetHP, so the death switch and the stop
                // of auto fight happen only on the change from alive to dead.
                if(CGame.s_MainChar.m_CurHp > 0 && newHP <= 0)
                {
                    CGame.s_autoFight = false;
                    m_player.StateSwitch(5);
                }
                CGame.s_MainChar.SetHP(newHP);
                Utils.debugNetLog("HP updating HP=" + CGame.s_MainChar.m_CurHp + " Name=" + m_player.m_Name);
            }
            if((update & 2) != 0)
            {
                m_player.m_Properties[14] = bufReadInt();
                Utils.debugNetLog("HPMax updating HPMax=" + m_player.m_Properties[14] + " Name=" + m_player.m_Name);
            }
            if((update & 4) != 0)
            {
                int newMP = bufReadUnsignedShort();
                if((update & 0x40) != 0)
                {
                    short m_player_tmp_data_s;
                    m_player_tmp_data_s = bufReadShort();
                    m_player.AddMp_GetValue(m_player_tmp_data_s);
                }
                CGame.s_MainChar.SetMP(newMP);
                Utils.debugNetLog("MP update MP =" + CGame.s_MainChar.m_CurMp + " Name=" + m_player.m_Name);
            }
            if((update & 8) != 0)
            {
                m_player.m_Properties[15] = bufReadUnsignedShort();
                Utils.debugNetLog("MPMax update MPMax=" + m_player.m_Properties[15] + " Name=" + m_player.m_Name);
            }
        } else
        if((update & 1) != 0 || (update & 2) != 0)
        {
            int newHP = bufReadUnsignedByte();
            actor.m_HpPct = (byte)newHP;
            if(newHP <= 0)
            {
                actor.MsgExcuteDie();
            }
            Utils.debugNetLog("HP% update HP=" + actor.m_HpPct + " Name=" + actor.m_Name);
        } else
        if((update & 4) != 0 || (update & 8) != 0)
        {
            actor.m_MpPct = (byte)bufReadUnsignedByte();
            Utils.debugNetLog("MP% update MP=" + actor.m_MpPct + " Name=" + actor.m_Name);
        }
       
    }

    /**
     * A null actor falls back to CPlayer.s_PKChallengerId or s_PKKeeperId.
     */
    void sendPKMessageHeader(byte order, CActor challenger, CActor accepter)
    {
        bufSendConcat(order);
        if(challenger != null)
        {
            bufSendConcat(challenger.m_CharId);
        } else
        {
            bufSendConcat(CPlayer.s_PKChallengerId);
        }
        if(accepter != null)
        {
            bufSendConcat(accepter.m_CharId);
        } else
        {
            bufSendConcat(CPlayer.s_PKKeeperId);
        }
        Utils.debugPK("send order of pk " + (int)order + "challenger id" + (challenger != null ? challenger.m_Name : null) + "accepter id" + (accepter != null ? accepter.m_Name : null));
    }

    void sendInvitePK(CActor challenger, CActor accepter)
    {
        // The length is 13: 4, plus the order byte, plus two int ids written by
        // sendPKMessageHeader.
        bufSendHead(13, (short)1260);
        sendPKMessageHeader((byte)1, challenger, accepter);
        sendBuffer();
    }

    void sendAcceptPK(CActor challenger, CActor accepter)
    {
        bufSendHead(13, (short)1260);
        sendPKMessageHeader((byte)2, challenger, accepter);
        sendBuffer();
    }

    void sendRejectPK(CActor challenger, CActor accepter)
    {
        bufSendHead(13, (short)1260);
        sendPKMessageHeader((byte)3, challenger, accepter);
        sendBuffer();
    }

    void sendTooBusyToPK(CActor challenger, CActor accepter)
    {
        bufSendHead(13, (short)1260);
        sendPKMessageHeader((byte)4, challenger, accepter);
        sendBuffer();
    }

    void sendPKOutBound(CActor challenger, CActor accepter)
    {
        bufSendHead(13, (short)1260);
        sendPKMessageHeader((byte)5, challenger, accepter);
        sendBuffer();
    }

    /**
     * Orders 1 to 5 are only sent by this client; received ones are logged as invalid. Orders 6 to
     * 11 are handled below. Only 9 and 10 carry more fields, and those are read inside their
     * cases.
     */
    void parsePKMessage()
    {
        byte order = bufReadByte();
        int challengerId = bufReadInt();
        int accepterId = bufReadInt();
        CPlayer challenger = CActor.GetPlayerById(challengerId);
        CPlayer accepter = CActor.GetPlayerById(accepterId);
        Utils.debugPK("receive order of pk:" + (int)order + "challenger id" + challengerId + "accepter id" + accepterId);
        switch(order)
        {
        case 6:
            // Only an invite aimed at the main character, with both sides alive in the same zone,
            // is handled; any other is dropped with no reply.
            if(accepter == null || accepter != CGame.s_MainChar || challenger == null || challenger.m_ZoneId != accepter.m_ZoneId || challenger.isDead() || accepter.isDead())
            {
                break;
            }
            // While a popup is open, the reply is order 4 rather than the invite prompt.
            if(CGame.isInPopMenu())
            {
                sendTooBusyToPK(challenger, accepter);
            } else
            {
                CPlayer.PK_SetPKActors(challenger, accepter);
                // The prompt closes after 30000 ms.
                CGame.enterPopMenu(3, CGame.getString(177), "^b" + challenger.m_Name + "^b" + CGame.getString(283), 4, 30000L);
            }
            break;

        case 7:
            if(challenger != null && challenger == CGame.s_MainChar && accepter != null)
            {
                CGame.updateSysMsg(accepter.m_Name + CGame.getString(284), true);
            }
            break;

        case 8:
            if(challenger != null && challenger == CGame.s_MainChar && accepter != null)
            {
                CGame.updateSysMsg(accepter.m_Name + CGame.getString(285), true);
            }
            break;

        case 9:
            int time = bufReadUnsignedShort();
            int field_width = bufReadUnsignedShort();
            int seed = bufReadInt();
            // The ids are passed along with the actors, which are null when not found locally.
            CGame.s_MainChar.PK_Start(challenger, accepter, challengerId, accepterId, time, field_width, seed);
            CGame.stopMessageBox();
            break;

        case 10:
            boolean mainCharWin = bufReadByte() != 0;
            // A result is ignored unless a PK is running.
            if(CGame.s_MainChar.PK_IsInPK())
            {
                CGame.s_MainChar.PK_ProcessResult(mainCharWin);
            }
            break;

        case 11:
            // The notice shows the other side's name, whichever side the main character is on.
            if(challenger != null && challenger == CGame.s_MainChar && accepter != null)
            {
                CGame.updateSysMsg(accepter.m_Name + CGame.getNString(996), true);
            }
            if(challenger != null && accepter == CGame.s_MainChar && accepter != null)
            {
                CGame.updateSysMsg(challenger.m_Name + CGame.getNString(996), true);
            }
            break;

        case 1:
        case 2:
        case 3:
        case 4:
        default:
            Utils.debugNetLog("Invalid PK message");
            break;
        }
    }

    void sendCheckVer(String str_ver)
    {
        if(str_ver != null)
        {
            byte data[] = getCSBytes(str_ver);
            // The version goes out as an int length and then its bytes, and the head adds 4 on
            // top. A 5-byte version gives lvlen 9 and len 13. A null version sends nothing.
            int lvlen = 4 + data.length;
            int len = lvlen + 4;
            bufSendHead(len, (short)4);
            bufSendConcat(data.length);
            bufSendConcat(data);
            sendBuffer();
        }
    }

    void SendCheatCode(int id)
    {
    }

    void SendTestNet(byte data[])
    {
        // Raw bytes with no length prefix, so the length is just 4 plus the array size.
        int len = 4 + data.length;
        bufSendHead(len, (short)1950);
        bufSendConcat(data);
        sendBuffer();
    }

    void SendReConnect()
    {
        // Does nothing without a main character.
        if(CGame.s_MainChar == null)
        {
            return;
        }
        bufSendHead((short)400);
        bufSendConcat(CGame.s_AccountId);
        bufSendConcat(CGame.s_MainChar.m_CharId);
        bufSendConcat(CGame.s_MainChar.m_ZoneId);
        bufSendConcat((short)CGame.s_MainChar.m_pX);
        bufSendConcat((short)CGame.s_MainChar.m_pY);
        bufSendConcat(CGame.s_ReConnectState);
        byte loginkey[] = null;
        Utils.debugInfo("LOGIN KEY = ***");
        // The login key goes out as an int length and then its bytes; the log line masks it.
        loginkey = getCSBytes(CGame.s_LoginKey);
        bufSendConcat(loginkey.length);
        bufSendConcat(loginkey);
        sendBuffer();
    }

    void SendBusyNow(int couldbeProtected)
    {
        bufSendHead((short)2253);
        bufSendConcat(couldbeProtected);
        sendBuffer();
    }

    void SendItemDescpReq(int itemid)
    {
        // The item id is cut to a short.
        bufSendHead((short)966);
        bufSendConcat((short)itemid);
        sendBuffer();
    }

    void SendBattleOpenResult(byte result)
    {
        bufSendHead((short)2303);
        bufSendConcat(result);
        sendBuffer();
    }

    void SendCharSetting()
    {
        bufSendHead((short)2701);
        bufSendConcat((byte)CMainMenu.settingFlag);
        bufSendConcat((byte)CMainMenu.s_CRecordSet.length);
        bufSendConcat(CMainMenu.s_CRecordSet);
        sendBuffer();
        // The flag is cleared only after the send.
        CMainMenu.settingFlag = 0;
    }

    void SendAutoSkillSetting(int skillsConfig[])
    {
        // Non-zero slots are counted first because the count byte comes before the entries. With
        // none, only a count of 0 goes out.
        byte skillsCount = 0;
        bufSendHead((short)2707);
        int i;
        for(i = 0; i < skillsConfig.length; i++)
        {
            if(skillsConfig[i] != 0)
            {
                skillsCount++;
            }
        }

        bufSendConcat(skillsCount);
        if(skillsCount == 0)
        {
            sendBuffer();
            return;
        }
        for(i = 0; i < skillsConfig.length; i++)
        {
            if(skillsConfig[i] != 0)
            {
                // Only the low 28 bits hold the skill id; the top four bits are dropped both for
                // lookup and for sending.
                CSkill skill = CSkill.GetSkill(skillsConfig[i] & 0xfffffff);
                skill.SetAutoCast(true);
                // Keeps only bit 0x80 and stores the 1-based slot. Slot index 2 with 0x80 set
                // gives 0x83.
                skill.m_AutoCastProp &= 0x80;
                skill.m_AutoCastProp |= i + 1;
                bufSendConcat(skillsConfig[i] & 0xfffffff);
                bufSendConcat(skill.m_AutoCastProp);
            }
        }
        sendBuffer();
    }

    void SendPhoneSetting()
    {
        // Sends only when s_needSendRms is set, then clears it and settingFlag.
        if(!CMainMenu.s_needSendRms)
        {
            return;
        } else
        {
            bufSendHead((short)2702);
            short settings[] = CMainMenu.getGameSetting();
            bufSendConcat((byte)CMainMenu.settingFlag);
            bufSendConcat((byte)settings.length);
            bufSendConcat(settings);
            sendBuffer();
            CMainMenu.s_needSendRms = false;
            CMainMenu.settingFlag = 0;
            return;
        }
    }

    void SendChatSetting()
    {
        bufSendHead((short)2706);
        bufSendConcat((byte)CMainMenu.recordChatSet.length);
        bufSendConcat(CMainMenu.recordChatSet);
        sendBuffer();
    }

    void SendBaseConfig()
    {
        bufSendHead((short)533);
        sendBuffer();
    }

    void SendLoginServerJSon(String json)
    {
        bufSendHead((short)4500);
        bufSendString16(json);
        sendBuffer();
    }

    void SendGetAllanceNotice()
    {
        // A wait indicator is shown once the request is sent.
        bufSendHead((short)4600);
        sendBuffer();
        CGame.showWait();
    }

    void SendGetAllanceFight()
    {
        bufSendHead((short)4602);
        sendBuffer();
        CGame.showWait();
    }

    void SendGetAllanceWenming()
    {
        bufSendHead((short)4603);
        sendBuffer();
        CGame.showWait();
    }

    void SendGameServerJSon(String json)
    {
        bufSendHead((short)4502);
        bufSendString16(json);
        sendBuffer();
    }

    void ParseJSon()
    {
        String json = bufReadString16();
        JSonParser parser = new JSonParser();
        try
        {
            parser.parse(json);
            // Only the first element of the parsed root array is dispatched. Parse and dispatch
            // errors are swallowed.
            JSonItem root = parser.mRoot.eval("[0]");
            CProtocolService.GetInstance().Dispatch(root);
        }
        catch (Exception e){
            
        }
        
    }

    public void sendPlayerInfor()
    {
        String  sendDateStr = CollectInfor.getSendData();
        bufSendHead((short)3051);
        System.out.println("CollectInfor.sCheckType = " + CollectInfor.sCheckType);
        System.out.println("CollectInfor.sFlagMask = " + CollectInfor.sFlagMask);
        System.out.println("CollectInfor.getSendData() = " + sendDateStr);
        // The field order is check type, flag mask, then the data string.
        bufSendConcat(CollectInfor.sCheckType);
        bufSendConcat(CollectInfor.sFlagMask);
        bufSendString16(sendDateStr);
        System.out.println("sendDateStr.length() = " + sendDateStr.length());
        sendBuffer();
    }

    void SendPlayerPKState(byte state)
    {
        bufSendHead((short)1021);
        bufSendConcat(state);
        sendBuffer();
    }

    public void ParseChangeDisplay(CPlayer pet, boolean hasFlag)
    {
        // A null player returns before reading, so nothing is consumed.
        if(pet == null)
        {
            return;
        }
        int i;
        if(hasFlag)
        {
            // With hasFlag, all 13 parts are sent, followed by a trailing int that is read and
            // discarded.
            for(i = 0; i < 13; i++)
            {
                pet.ChangeDisplay((byte)i, bufReadShort());
            }

            bufReadInt();
        } else
        {
            // only the parts whose bit is set in the flag follow
            short flag = bufReadShort();
            for(i = 0; i < 13; i++)
            {
                // A flag of 0x0005 reads two shorts, for parts 0 and 2.
                if((65535 & 1 << i & flag) != 0)
                {
                    pet.ChangeDisplay(i, bufReadShort());
                }
            }

        }
    }
    
    public void sendGemCompound(byte gemType)
    {
      bufSendHead((short) 1076);
      bufSendConcat(gemType);
      sendBuffer();
    }
    
    /**
     * Builds {"OP":[OP, CL], "CL":{...}} and sends it as game-server JSON through CGame.s_NetComm.
     * Build or send errors are swallowed.
     */
    public void sendRequestInfo(String OP, String CL, String OSID, String UID) {
        try {
            JSonItem opJson = new JSonItem(JSonItem.TYPE_ARRAY);
            opJson.add(new JSonItem(JSonItem.TYPE_STRING, OP));
            opJson.add(new JSonItem(JSonItem.TYPE_STRING, CL));      
            
            JSonItem clJson = new JSonItem(JSonItem.TYPE_OBJECT);
            // A null OSID or UID is left out of the CL object.
            if (OSID != null) {
                clJson.add("OSID", new JSonItem(JSonItem.TYPE_NUMBER, OSID));
            }
            if (UID != null) {
                clJson.add("UID", new JSonItem(JSonItem.TYPE_NUMBER, UID));
            }
            
            JSonItem toJson = new JSonItem(JSonItem.TYPE_OBJECT);
            toJson.add("OP", opJson);
            toJson.add("CL", clJson);      
            System.out.println(toJson.toString());         
           String msg = toJson.toString();
            CGame.s_NetComm.SendGameServerJSon(msg);
        } catch (Exception e) {
            
        }
        
    }
}
