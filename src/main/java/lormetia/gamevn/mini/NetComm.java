package lormetia.gamevn.mini;
import java.util.Vector;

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
   boolean mIsGameServerConnection;
   byte m_curCmdResp;
   public static int s_preActId;
   public int m_netState;
   public GameNet m_netConn;
   public byte[] m_sendBuffer;
   public short m_sendBufferPos = 0;
   public int m_recvBufferStart;
   public int m_recvBufferPos;
   public int m_recvDataLength;
   public long s_lastDataRectTime;
   byte[] m_cmdToParse;
   int m_cmdToParseOff;
   short m_curCmdType;
   int m_curCmdLen;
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

}
