/*
 * Gathers client diagnostics in static fields and renders them as one comma-separated string.
 * initCollect picks a check type and a bit mask of wanted fields; getSendData then appends, for
 * each field, an optional label and, if its bit is set, the value plus a comma. The first check
 * type adds login-time fields before the fields shared with the continuing type, and any other
 * type yields an empty string. setMountType and setPetType record distinct type ids in fixed slot
 * arrays whose filled length the getters return, and cleanCollectInfor zeroes the mask, type and
 * tables.
 */
package lormetia.gamevn.classic;

public class CollectInfor {

    //检查类型
    public static final byte CHECK_TYPE_FIRST = 1;
    public static final byte CHECK_TYPE_CONTINUE = 2;
    // 非模块化的数组序列值,从0开始
    public static final byte AROUND_PLAYER_NUM = 0;
    public static final byte AROUND_MONSTER_NUM = 1;
    public static final byte AROUND_NPC_NUM = 2;
    public static final byte AROUND_ZQ_NUM = 3;
    public static final byte AROUND_ZQ_TYPE_NUM = 4;
    public static final byte AROUND_PET_NUM = 5;
    public static final byte AROUND_PET_TYPE_NUM = 6;
    public static final byte AROUND_EFFECT_NUM = 7;
    public static final byte AROUND_CHAT_NUM = 8;
    /**
     * Also the length of sCollectInforNum, one past the last index 8 (AROUND_CHAT_NUM).
     */
    public static final byte AROUND_INFOR_MAX = 9;
    //飞行坐骑的最大种类
    public static final byte ZQ_TYPE_NUM = 4;
    public static final byte PET_ALL_TYPE_NUM = 20;
    //9个周围信息
    public static int[] sCollectInforNum = new int[AROUND_INFOR_MAX];
    // 4个坐骑类型的个数
    public static int[] sCollectZQType = new int[ZQ_TYPE_NUM];
    //战宠20个种类
    public static int[] sCollectPetType = new int[PET_ALL_TYPE_NUM];
    /**
     * Running totals added together for the S_INFOR_FLUX field; initCollect resets both to 0.
     */
    public static long sDateSend = 0;
    public static long sDateRecv = 0;
    /*0              1*/
    public static final int S_INFOR_SPNUM   = 0X0001 << 0;
    /*0              2*/
    public static final int S_INFOR_IMEI   	= 0X0001 << 1;
    /*0              4*/
    public static final int S_INFOR_VERSION   = 0X0001 << 2;
    /*0                 8*/
    public static final int S_INFOR_PHONE   = 0X0001 << 3;
    /*0                 16*/
    public static final int S_INFOR_SERVER_NAME   = 0X0001 << 4;
    /*0                 32*/
    public static final int S_INFOR_NET_SET   = 0X0001 << 5;
    /*0                 64*/
    public static final int S_INFOR_IP   = 0X0001 << 6;
    /*0                 128*/
    public static final int S_INFOR_USER_NAME   = 0X0001 << 7;
    /*0                 256*/
    public static final int S_INFOR_PLAYER_NAME   = 0X0001 << 8;
    /*0                 512*/
    public static final int S_INFOR_TIME   = 0X0001 << 9;
    /*0                 1024*/
    public static final int S_INFOR_PLYNUM_SET   = 0X0001 << 10;
    /*0                 2048*/
    public static final int S_INFOR_NAME_SET   = 0X0001 << 11;
    /*0                 4096*/
    public static final int S_INFOR_PET_SET   = 0X0001 << 12;
    /*0                 8192*/
    public static final int S_INFOR_EFFECT_SET   = 0X0001 << 13;
    /*0                 16384*/
    public static final int S_INFOR_CHAT_SET   = 0X0001 << 14;
    /*0                 32768*/
    public static final int S_INFOR_FLUX_SET   = 0X0001 << 15;
    /*0                 65536*/
    public static final int S_INFOR_ZONE_ID   = 0X0001 << 16;
    /*0                 131072*/
    public static final int S_INFOR_CHAR_X   = 0X0001 << 17;
    /*0                 262144*/
    public static final int S_INFOR_CHAR_Y   = 0X0001 << 18;
    /*0                 524288*/
    public static final int S_INFOR_PLY_NUM   = 0X0001 << 19;
    /*0                 1048576*/
    public static final int S_INFOR_MON_NUM   = 0X0001 << 20;
    /*0                 2097152*/
    public static final int S_INFOR_NPC_NUM   = 0X0001 << 21;
    /*0                 4194304*/
    public static final int S_INFOR_ZQ_NUM   = 0X0001 << 22;
    /*0                 8388608*/
    public static final int S_INFOR_EFFECT_NUM   = 0X0001 << 23;
    /*0                 16777216*/
    public static final int S_INFOR_ZQ_TYPE_NUM   = 0X0001 << 24;
    /*0                 33554432*/
    public static final int S_INFOR_PET_TYPE_NUM   = 0X0001 << 25;
    /*0                 67108864*/
    public static final int S_INFOR_CHAT_NUM   = 0X0001 << 26;

    /*0                 134217728*/
    public static final int S_INFOR_FPS   = 0X0001 << 27;
    /*0                 268435456*/
    public static final int S_INFOR_PING   = 0X0001 << 28;
    /*0                 536870912*/
    public static final int S_INFOR_FREE_MEM   = 0X0001 << 29;
    /*0                 1073741824*/
    public static final int S_INFOR_IMG_POOL_CACHE   = 0X0001 << 30;
    /*0                 -2147483648*/
    public static final int S_INFOR_FLUX   = 0X0001 << 31;

    /**
     * Set by initCollect and cleared by cleanCollectInfor.
     */
    public static boolean sbIsNeedSendData = false;
    /**
     * Appended after every value, so a non-empty result ends with a trailing comma, e.g. "a,b,".
     */
    public  static final String SFLAG = ",";

    /**
     * When true, each field gets a label (a fixed text or a CGame.getNString entry) before it,
     * whether or not its value is included.
     */
    public static boolean sBAddTitle = false;

    /**
     * Set by initCollect; any value other than CHECK_TYPE_FIRST or CHECK_TYPE_CONTINUE, including
     * the 0 left by cleanCollectInfor, makes getSendData return an empty string.
     */
    public static int sCheckType = 0;
    /**
     * Bit set of S_INFOR_ constants tested by hasFlag.
     */
    public static int sFlagMask = 0;

    /**
     * Must run before getSendData gives any output: it stores the check type and mask and zeroes
     * the flux counters, but leaves the type tables and sCollectInforNum untouched.
     */
    public static void initCollect(int checkType, int flagMask) {
        sDateSend = 0;
        sDateRecv = 0;
        sCheckType = checkType;
        sFlagMask = flagMask;
        sbIsNeedSendData = true;
    }

    /**
     * Walks a fixed field order, and a field whose bit is clear contributes no value; e.g. with
     * mask S_INFOR_SPNUM | S_INFOR_IP and no labels, the first check yields "<sp code>,<address>,"
     * and nothing from the shared section.
     */
    public static String getSendData() {
        StringBuffer sb = new StringBuffer(150);
        //第一次检测,在登陆场景时,发送固定的信息
        switch (sCheckType) {
            case CHECK_TYPE_FIRST:
                //序列换玩家的唯一标识sp
                if (sBAddTitle) {
                    sb.append(CGame.getNString(419));
                }
                if (hasFlag(S_INFOR_SPNUM)) {
                    sb.append(ILoginUrl.SP_CODE + SFLAG);
                }
                //IMEI
                if (sBAddTitle) {
                    sb.append("IMEI:");
                }
                if (hasFlag(S_INFOR_IMEI)) {
                    sb.append(CGame.s_IMEI + SFLAG);
                }
                //VERSION
                if (sBAddTitle) {
                    sb.append(CGame.getNString(420));
                }
                if (hasFlag(S_INFOR_VERSION)) {
                    sb.append(10400 + SFLAG);
                }
                //PHONE
                if (sBAddTitle) {
                    sb.append(CGame.getNString(420));
                }
                if (hasFlag(S_INFOR_PHONE)) {
                    sb.append(10 + SFLAG);
                }
                //SERVER NAME
                if (sBAddTitle) {
                    sb.append(CGame.getNString(421));
                }
                if (hasFlag(S_INFOR_SERVER_NAME)) {
                    sb.append(Char.m_charServer.m_name + SFLAG);
                }
                // NET SET
                if (sBAddTitle) {
                    sb.append("NetSet:");
                }
                if (hasFlag(S_INFOR_NET_SET)) {
                    sb.append(Login.sNetsetRms[0] + SFLAG);
                }
                //IP
                if (sBAddTitle) {
                    sb.append(CGame.getNString(422));
                }
                // an empty address is sent when the socket cannot be read
                String localAddr = "";
                try {
                    // Any exception along the connection chain, such as a null link, leaves
                    // localAddr at its initial value; getLocalAddress is read twice, once for the
                    // null test and once for toString.
                    localAddr = (CGame.s_NetComm.m_netConn.mSocket.getLocalAddress() == null ? "" : CGame.s_NetComm.m_netConn.mSocket.getLocalAddress().toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // Placed in finally so the IP field is appended, possibly empty, even when the
                    // lookup throws, keeping later fields in place.
                    if (hasFlag(S_INFOR_IP)) {
                        sb.append(localAddr + SFLAG);
                    }
                }
                break;
            case CHECK_TYPE_CONTINUE:
                break;
            default:
                return sb.toString();
        }
        //第二次检测,在登陆后检测,周期性检测
        //user name
        if (sBAddTitle) {
            sb.append(CGame.getNString(423));
        }
        if (hasFlag(S_INFOR_USER_NAME)) {
            sb.append(Login.m_loginUser + SFLAG);
        }
        //player name
        if (sBAddTitle) {
            sb.append(CGame.getNString(424));
        }
        if (hasFlag(S_INFOR_PLAYER_NAME)) {
            // With no main character the value is empty but the comma is still added, so the field
            // count stays the same; the zone and position fields below do the same.
            sb.append((CGame.s_MainChar == null ? "" : CGame.s_MainChar.m_Name) + SFLAG);
        }
        // TIME
        if (sBAddTitle) {
            sb.append(CGame.getNString(425));
        }
        if (hasFlag(S_INFOR_TIME)) {
            sb.append(Utils.MillisToDate(GLLib.GetRealTime()) + SFLAG);
        }
        //PLYNUM_SET
        if (sBAddTitle) {
            sb.append(CGame.getNString(426));
        }
        if (hasFlag(S_INFOR_PLYNUM_SET)) {
            sb.append(CMainMenu.getGameSettingOption(0) + SFLAG);
        }
        //NAME_SET
        if (sBAddTitle) {
            sb.append(CGame.getNString(427));
        }
        if (hasFlag(S_INFOR_NAME_SET)) {
            sb.append(CMainMenu.getGameSettingOption(3) + SFLAG);
        }
        //PET SET
        if (sBAddTitle) {
            sb.append(CGame.getNString(428));
        }
        if (hasFlag(S_INFOR_PET_SET)) {
            sb.append(CMainMenu.getGameSettingOption(5) + SFLAG);
        }
        //EFFECT SET
        if (sBAddTitle) {
            sb.append(CGame.getNString(429));
        }
        if (hasFlag(S_INFOR_EFFECT_SET)) {
            sb.append(CMainMenu.getGameSettingOption(4) + SFLAG);
        }
        //CHAT SET
        if (sBAddTitle) {
            sb.append(CGame.getNString(430));
        }
        if (hasFlag(S_INFOR_CHAT_SET)) {
            sb.append(CMainMenu.getGameSettingOption(6) + SFLAG);
        }
        //FLUX SET
        if (sBAddTitle) {
            sb.append("FLUX:");
        }
        if (hasFlag(S_INFOR_FLUX_SET)) {
            sb.append(CMainMenu.getGameSettingOption(1) + SFLAG);
        }
        //SCENEID
        if (sBAddTitle) {
            sb.append("SCENE ID:");
        }
        if (hasFlag(S_INFOR_ZONE_ID)) {
            sb.append((CGame.s_MainChar == null ? "" : "" + CGame.s_MainChar.m_ZoneId) + SFLAG);
        }
        // posx
        if (sBAddTitle) {
            sb.append(CGame.getNString(432));
        }
        if (hasFlag(S_INFOR_CHAR_X)) {
            sb.append((CGame.s_MainChar == null ? "" : "" + CGame.s_MainChar.m_pX) + SFLAG);
        }
        //posy
        if (sBAddTitle) {
            sb.append(CGame.getNString(433));
        }
        if (hasFlag(S_INFOR_CHAR_Y)) {
            sb.append((CGame.s_MainChar == null ? "" : "" + CGame.s_MainChar.m_pY) + SFLAG);
        }
        //周围玩家的个数
        if (sBAddTitle) {
            sb.append(CGame.getNString(434));
        }
        if (hasFlag(S_INFOR_PLY_NUM)) {
            // The around-counts are read from sCollectInforNum as stored; cleanCollectInfor zeroes
            // them and initCollect does not.
            sb.append(sCollectInforNum[AROUND_PLAYER_NUM] + SFLAG);
        }
        //周围怪物的个数
        if (sBAddTitle) {
            sb.append(CGame.getNString(435));
        }
        if (hasFlag(S_INFOR_MON_NUM)) {
            sb.append(sCollectInforNum[AROUND_MONSTER_NUM] + SFLAG);
        }
        //周围npc个数
        if (sBAddTitle) {
            sb.append(CGame.getNString(436));
        }
        if (hasFlag(S_INFOR_NPC_NUM)) {
            sb.append(sCollectInforNum[AROUND_NPC_NUM] + SFLAG);
        }
        //周围飞翔的坐骑个数
        if (sBAddTitle) {
            sb.append(CGame.getNString(437));
        }
        if (hasFlag(S_INFOR_ZQ_NUM)) {
            sb.append(sCollectInforNum[AROUND_ZQ_NUM] + SFLAG);
        }
        //周围宠物的个数
        if (sBAddTitle) {
            sb.append(CGame.getNString(438));
        }
        if (hasFlag(S_INFOR_ZQ_NUM)) {
            sb.append(sCollectInforNum[AROUND_PET_NUM] + SFLAG);
        }
        //周围特效的种类
        if (sBAddTitle) {
            sb.append(CGame.getNString(439));
        }
        if (hasFlag(S_INFOR_EFFECT_NUM)) {
            sb.append(sCollectInforNum[AROUND_EFFECT_NUM] + SFLAG);
        }
        //坐骑的种类
        if (sBAddTitle) {
            sb.append(CGame.getNString(440));
        }
        if (hasFlag(S_INFOR_ZQ_TYPE_NUM)) {
            sb.append(sCollectInforNum[AROUND_ZQ_TYPE_NUM] + SFLAG);
        }
        //战宠的类型
        if (sBAddTitle) {
            sb.append(CGame.getNString(441));
        }
        if (hasFlag(S_INFOR_PET_TYPE_NUM)) {
            sb.append(sCollectInforNum[AROUND_PET_TYPE_NUM] + SFLAG);
        }
        //附近的聊天个数
        if (sBAddTitle) {
            sb.append(CGame.getNString(442));
        }
        if (hasFlag(S_INFOR_CHAT_NUM)) {
            sb.append(sCollectInforNum[AROUND_CHAT_NUM] + SFLAG);
        }
        //FPS
        if (sBAddTitle) {
            sb.append("FPS:");
        }
        if (hasFlag(S_INFOR_FPS)) {
            sb.append(CGame.s_game_FPSAverage + SFLAG);
        }
        //PING
        if (sBAddTitle) {
            sb.append("PING:");
        }
        if (hasFlag(S_INFOR_PING)) {
            sb.append(CGame.s_netPing + SFLAG);
        }
        //剩余内存
        long freeMem = (Runtime.getRuntime().freeMemory()) / (1024);
        if (sBAddTitle) {
            sb.append("FreeMem:");
        }
        if (hasFlag(S_INFOR_FREE_MEM)) {
            sb.append(freeMem + SFLAG);
        }
        //图片缓存池使用率
        if (sBAddTitle) {
            sb.append("ImgPool:");
        }
        if (hasFlag(S_INFOR_IMG_POOL_CACHE)) {
            // Percentage of the pool in use: multiplying before dividing keeps integer division
            // from truncating, e.g. 37 of 50 gives 3700 / 50 = 74, whereas 37 / 50 * 100 would
            // give 0.
            sb.append((CSpriteMgr.sPoolCacheCounter * 100) / CSpriteMgr.MAX_POOL_SIZE + SFLAG);
        }
        //累计流量
        if (sBAddTitle) {
            sb.append(CGame.getNString(443));
        }
        if (hasFlag(S_INFOR_FLUX)) {
            // Sum of both counters since the last initCollect, which zeroed them.
            sb.append((sDateSend + sDateRecv) + SFLAG);
        }
        return sb.toString();
    }

    /**
     * Stops at the first slot already holding type or at the first empty (0) slot, which receives
     * it; e.g. {5, 7, 0, 0} with 9 becomes {5, 7, 9, 0}, while 7 changes nothing. When all four
     * slots hold other types the new one is dropped, and a type of 0 is never stored.
     */
    public static void setMountType(int type) {
        for (int i = 0; i < sCollectZQType.length; i++) {
            if (sCollectZQType[i] == type) {
                break;
            } else if (sCollectZQType[i] == 0) {
                sCollectZQType[i] = type;
                break;
            }
        }
    }

    /**
     * Returns the index of the first 0 slot, which for a table filled only through setMountType
     * equals the number of stored types; a full table gives 4.
     */
    public static byte getMountType() {
        byte i = 0;
        for (i = 0; i < sCollectZQType.length; i++) {
            if (sCollectZQType[i] == 0) {
                break;
            }
        }
        return i;
    }

    /**
     * Same scheme as setMountType over the 20 pet slots.
     */
    public static void setPetType(int type) {
        for (int i = 0; i < sCollectPetType.length; i++) {
            if (sCollectPetType[i] == type) {
                break;
            } else if (sCollectPetType[i] == 0) {
                sCollectPetType[i] = type;
                break;
            }
        }
    }

    /**
     * Counts pet types like getMountType, returning 20 when every slot is filled.
     */
    public static byte getPetType() {
        byte i = 0;
        for (i = 0; i < sCollectPetType.length; i++) {
            if (sCollectPetType[i] == 0) {
                break;
            }
        }
        return i;
    }

    /**
     * Returns state to the idle case: check type 0 makes getSendData return an empty string and
     * mask 0 makes every hasFlag false; sBAddTitle, sDateSend and sDateRecv keep their values.
     */
    public static void cleanCollectInfor() {
        sCheckType = 0;
        sFlagMask = 0;
        for (int i = 0; i < sCollectInforNum.length; i++) {
            sCollectInforNum[i] = 0;
        }
        for (int i = 0; i < sCollectPetType.length; i++) {
            sCollectPetType[i] = 0;
        }
        for (int i = 0; i < sCollectZQType.length; i++) {
            sCollectZQType[i] = 0;
        }
        sbIsNeedSendData = false;
    }

    /**
     * True when any bit of option is in the mask; e.g. mask 0x3 with S_INFOR_IMEI (2) gives 3 & 2
     * = 2, true, and with S_INFOR_VERSION (4) gives 0, false.
     */
    public static boolean hasFlag(int option) {
        return ((sFlagMask & option) != 0);
    }
}
