/*
 * Builds a comma-separated status report about the client, the player's character and its
 * surroundings, driven by shared static state. initCollect picks the report type (sCheckType) and
 * a bit mask of wanted fields (sFlagMask). getSendData then walks a fixed field order, tests each
 * field's bit through hasFlag and appends its value read from other game classes. setPetType and
 * setMountType record distinct type ids in fixed arrays whose filled length getPetType and
 * getMountType return, and cleanCollectInfor clears the type, the mask, the counts and both lists.
 * Fields appear in the output in the order of the checks, not in the order of their bits.
 */
package lormetia.gamevn.mini;

public class CollectInfor {

	/** 角色信息 */
	public static int sFlagMask; // 标志掩码
	public static int sCheckType; // 检测类型
	public static long sDateSend; // 发送数据
	public static long sDateRecv; // 接收数据
	public static boolean sbIsNeedSendData; // 是否需要发送数据

	/**
	 * Each S_INFOR_* constant is one distinct bit. Together the declarations in this class cover
	 * all 32 bits of an int, so any combination fits in sFlagMask.
	 */
	public static final int S_INFOR_SPNUM = 1 << 0;
	public static final int S_INFOR_IMEI = 1 << 1;
	public static final int S_INFOR_VERSION = 1 << 2;
	public static final int S_INFOR_PHONE = 1 << 3;
	public static final int S_INFOR_SERVER_NAME = 1 << 4;
	public static final int S_INFOR_NET_SET = 1 << 5;
	public static final int S_INFOR_IP = 1 << 6;
	public static final int S_INFOR_USER_NAME = 1 << 7;
	public static final int S_INFOR_PLAYER_NAME = 1 << 8;
	public static final int S_INFOR_TIME = 1 << 9;
	public static final int S_INFOR_PLYNUM_SET = 1 << 10;
	public static final int S_INFOR_NAME_SET = 1 << 11;
	public static final int S_INFOR_PET_SET = 1 << 12;
	public static final int S_INFOR_EFFECT_SET = 1 << 13;
	public static final int S_INFOR_CHAT_SET = 1 << 14;
	public static final int S_INFOR_FLUX_SET = 1 << 15;
	public static final int S_INFOR_ZONE_ID = 1 << 16;
	public static final int S_INFOR_CHAR_X = 1 << 17;
	public static final int S_INFOR_CHAR_Y = 1 << 18;
	public static final int S_INFOR_PLY_NUM = 1 << 19;
	public static final int S_INFOR_MON_NUM = 1 << 20;
	public static final int S_INFOR_NPC_NUM = 1 << 21;
	public static final int S_INFOR_ZQ_NUM = 1 << 22;
	/**
	 * Bits 23 and 24 are declared further down as S_INFOR_EFFECT_NUM and S_INFOR_ZQ_TYPE_NUM.
	 */
	public static final int S_INFOR_PET_TYPE_NUM = 1 << 25;
	public static final int S_INFOR_CHAT_NUM = 1 << 26;
	public static final int S_INFOR_FPS = 1 << 27;
	public static final int S_INFOR_PING = 1 << 28;

	/** 收集信息协议类型 */
	public static final byte CHECK_TYPE_FIRST = 1;
	public static final byte CHECK_TYPE_CONTINUE = 2;
	/**
	 * When true, getSendData puts a label before each value, and the label is written even when
	 * that value's flag is off.
	 */
	public static boolean sBAddTitle = false; // 为了使数据简短，不加标题

	/** 周围信息数量统计 */
	public static int[] sCollectInforNum = new int[9];
	public static final byte AROUND_PLAYER_NUM = 0;
	public static final byte AROUND_MONSTER_NUM = 1;
	public static final byte AROUND_NPC_NUM = 2;
	public static final byte AROUND_ZQ_NUM = 3;
	public static final byte AROUND_ZQ_TYPE_NUM = 4;
	public static final byte AROUND_PET_NUM = 5;
	public static final byte AROUND_PET_TYPE_NUM = 6;
	public static final byte AROUND_EFFECT_NUM = 7;
	public static final byte AROUND_CHAT_NUM = 8;
	public static final byte AROUND_INFOR_MAX = 9;

	public static final int S_INFOR_EFFECT_NUM = 1 << 23;
	public static final int S_INFOR_ZQ_TYPE_NUM = 1 << 24;

	public static final int S_INFOR_FREE_MEM = 1 << 29;
	public static final int S_INFOR_IMG_POOL_CACHE = 1 << 30;
	/**
	 * Bit 31 makes this constant negative. hasFlag compares the AND result with zero rather than
	 * testing for greater than zero, so this bit is still detected.
	 */
	public static final int S_INFOR_FLUX = 0X80000000;

	/**
	 * Every appended value is followed by this separator, so with titles off a non-empty result
	 * ends with a comma.
	 */
	public static final String SFLAG = ",";

	public static final byte PET_ALL_TYPE_NUM = 20;
	/**
	 * Slots fill from index 0, and 0 marks an empty slot; see setPetType.
	 */
	public static int[] sCollectPetType = new int[PET_ALL_TYPE_NUM]; // 上次统计以来
																		// 一共
																		// 收集
																		// 了多少种
																		// 宠物

	public static final byte ZQ_TYPE_NUM = 4; // 坐骑种类数
	public static int[] sCollectZQType = new int[ZQ_TYPE_NUM]; // 上次统计以来
																// 一共收集了多少种
																// 坐骑

	public static void initCollect(int checkType, int flagMask) {
		sDateSend = 0;
		sDateRecv = 0;
		sCheckType = checkType;
		sFlagMask = flagMask;
		sbIsNeedSendData = true;
	}

	/** 根据情况，组成发送数据字符串 */
	public static String getSendData() {
		// Starting capacity only; the buffer grows if the report is longer.
		StringBuffer buffer = new StringBuffer(150);
		switch (sCheckType) {
			// This case has no break, so a FIRST report holds the FIRST fields followed by every
			// CONTINUE field whose flag is set.
			case CHECK_TYPE_FIRST :
				// 通知SP标准参数
				if (sBAddTitle) {
					buffer.append(CGame.getNString(419));
				}
				if (hasFlag(S_INFOR_SPNUM)) {
					buffer.append(Integer.toString(ILoginUrl.SP_CODE) + SFLAG);
				}
				if (sBAddTitle) {
					buffer.append("IMEI:");
				}
				if (hasFlag(S_INFOR_IMEI)) {
					buffer.append(CGame.s_IMEI + SFLAG);
				}
				if (sBAddTitle) {
					buffer.append(CGame.getNString(420));
				}
				if (hasFlag(S_INFOR_VERSION)) {
					buffer.append(Integer.toString(10400) + SFLAG);
				}
				if (sBAddTitle) {
					buffer.append(CGame.getNString(420));
				}
				if (hasFlag(S_INFOR_PHONE)) {
					buffer.append(Integer.toString(8) + SFLAG);
				}
				if (sBAddTitle) {
					buffer.append(CGame.getNString(421));
				}
				if (hasFlag(S_INFOR_SERVER_NAME)) {
					buffer.append(Char.m_charServer.m_name + SFLAG);
				}
				if (sBAddTitle) {
					buffer.append("NetSet:");
				}
				if (hasFlag(S_INFOR_NET_SET)) {
					buffer.append(Integer.toString(Login.sNetsetRms[0]) + SFLAG);
				}
				if (sBAddTitle) {
					buffer.append(CGame.getNString(422));
				}
				// The lookup runs inside try, so any exception from the connection chain leaves
				// sIp empty. The append sits in finally, so the IP field and its comma are still
				// written and later fields keep their positions.
				String sIp = "";
				try {
					if (CGame.s_NetComm.m_netConn.mSocket.getLocalAddress() != null) {
						sIp = CGame.s_NetComm.m_netConn.mSocket.getLocalAddress().toString();
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (hasFlag(S_INFOR_IP)) {
						buffer.append(sIp + SFLAG);
					}
				}
			// A CONTINUE report starts directly here, skipping the fields above.
			case CHECK_TYPE_CONTINUE :
				// 上报角色部分数据
				if (sBAddTitle) {
					buffer.append(CGame.getNString(423));
				}
				if (hasFlag(S_INFOR_USER_NAME)) {
					buffer.append(Login.m_loginUser + SFLAG);
				}
				if (sBAddTitle) {
					buffer.append(CGame.getNString(424));
				}
				if (hasFlag(S_INFOR_PLAYER_NAME)) {
					// With no main character an empty value still gets its comma, so field
					// positions don't shift; zone id and x/y below work the same way.
					buffer.append((CGame.s_MainChar == null ? "" : CGame.s_MainChar.m_Name) + SFLAG);
				}
				if (sBAddTitle) {
					buffer.append(CGame.getNString(425));
				}
				if (hasFlag(S_INFOR_TIME)) {
					buffer.append(Utils.MillisToDate(GLLib.GetRealTime()) + SFLAG);
				}
				if (sBAddTitle) {
					buffer.append(CGame.getNString(426));
				}
				if (hasFlag(S_INFOR_PLYNUM_SET)) {
					buffer.append(Integer.toString(CMainMenu.getGameSettingOption(0))
							+ SFLAG);
				}
				if (sBAddTitle) {
					buffer.append(CGame.getNString(427));
				}
				if (hasFlag(S_INFOR_NAME_SET)) {
					buffer
							.append(Integer.toString(CMainMenu.getGameSettingOption(3))
									+ SFLAG);
				}
				if (sBAddTitle) {
					buffer.append(CGame.getNString(428));
				}
				if (hasFlag(S_INFOR_PET_SET)) {
					buffer
							.append(Integer.toString(CMainMenu.getGameSettingOption(5))
									+ SFLAG);
				}
				if (sBAddTitle) {
					buffer.append(CGame.getNString(429));
				}
				if (hasFlag(S_INFOR_EFFECT_SET)) {
					buffer.append(Integer.toString(CMainMenu.getGameSettingOption(4))
							+ SFLAG);
				}
				if (sBAddTitle) {
					buffer.append(CGame.getNString(430));
				}
				if (hasFlag(S_INFOR_CHAT_SET)) {
					buffer.append(Integer.toString(CMainMenu.getGameSettingOption(6))
							+ SFLAG);
				}
				if (sBAddTitle) {
					buffer.append("FLUX:");
				}
				if (hasFlag(S_INFOR_FLUX_SET)) {
					buffer.append(Integer.toString(CMainMenu.getGameSettingOption(1)) + SFLAG);
				}
				if (sBAddTitle) {
					buffer.append("SCENE ID:");
				}
				if (hasFlag(S_INFOR_ZONE_ID)) {
					buffer.append((CGame.s_MainChar == null ? "" : Integer.toString(CGame.s_MainChar.m_ZoneId)) + SFLAG);
				}
				if (sBAddTitle) {
					buffer.append(CGame.getNString(432));
				}
				if (hasFlag(S_INFOR_CHAR_X)) {
					buffer.append((CGame.s_MainChar == null ? "" : Integer.toString(CGame.s_MainChar.m_pX)) + SFLAG);
				}
				if (sBAddTitle) {
					buffer.append(CGame.getNString(433));
				}
				if (hasFlag(S_INFOR_CHAR_Y)) {
					buffer.append((CGame.s_MainChar == null ? "" : Integer.toString(CGame.s_MainChar.m_pY)) + SFLAG);
				}
				if (sBAddTitle) {
					buffer.append(CGame.getNString(434));
				}
				if (hasFlag(S_INFOR_PLY_NUM)) {
					buffer.append(Integer.toString(sCollectInforNum[AROUND_PLAYER_NUM]) + SFLAG);
				}
				if (sBAddTitle) {
					buffer.append(CGame.getNString(435));
				}
				if (hasFlag(S_INFOR_MON_NUM)) {
					buffer.append(Integer.toString(sCollectInforNum[AROUND_MONSTER_NUM]) + SFLAG);
				}
				if (sBAddTitle) {
					buffer.append(CGame.getNString(436));
				}
				if (hasFlag(S_INFOR_NPC_NUM)) {
					buffer.append(Integer.toString(sCollectInforNum[AROUND_NPC_NUM]) + SFLAG);
				}
				if (sBAddTitle) {
					buffer.append(CGame.getNString(437));
				}
				if (hasFlag(S_INFOR_ZQ_NUM)) {
					buffer.append(Integer.toString(sCollectInforNum[AROUND_ZQ_NUM]) + SFLAG);
				}
				if (sBAddTitle) {
					buffer.append(CGame.getNString(438));
				}
				if (hasFlag(S_INFOR_ZQ_NUM)) {
					buffer.append(Integer.toString(sCollectInforNum[AROUND_PET_NUM]) + SFLAG);
				}
				if (sBAddTitle) {
					buffer.append(CGame.getNString(439));
				}
				if (hasFlag(S_INFOR_EFFECT_NUM)) {
					buffer.append(Integer.toString(sCollectInforNum[AROUND_EFFECT_NUM]) + SFLAG);
				}
				if (sBAddTitle) {
					buffer.append(CGame.getNString(440));
				}
				if (hasFlag(S_INFOR_ZQ_TYPE_NUM)) {
					buffer.append(Integer.toString(sCollectInforNum[AROUND_ZQ_TYPE_NUM]) + SFLAG);
				}
				if (sBAddTitle) {
					buffer.append(CGame.getNString(441));
				}
				if (hasFlag(S_INFOR_PET_TYPE_NUM)) {
					buffer.append(Integer.toString(sCollectInforNum[AROUND_PET_TYPE_NUM]) + SFLAG);
				}
				if (sBAddTitle) {
					buffer.append(CGame.getNString(442));
				}
				if (hasFlag(S_INFOR_CHAT_NUM)) {
					buffer.append(Integer.toString(sCollectInforNum[AROUND_CHAT_NUM]) + SFLAG);
				}
				if (sBAddTitle) {
					buffer.append("FPS:");
				}
				if (hasFlag(S_INFOR_FPS)) {
					buffer.append(Integer.toString(CGame.s_game_FPSAverage) + SFLAG);
				}
				if (sBAddTitle) {
					buffer.append("PING:");
				}
				if (hasFlag(S_INFOR_PING)) {
					buffer.append(Integer.toString(CGame.s_netPing) + SFLAG);
				}
				// Free heap converted to kilobytes by integer division, e.g. 1,048,575 bytes gives
				// 1023; it is computed even when the flag is off.
				long freeMem = Runtime.getRuntime().freeMemory() / 1024;
				if (sBAddTitle) {
					buffer.append("FreeMem:");
				}
				if (hasFlag(S_INFOR_FREE_MEM)) {
					buffer.append(Long.toString(freeMem) + SFLAG);
				}
				if (sBAddTitle) {
					buffer.append("ImgPool:");
				}
				if (hasFlag(S_INFOR_IMG_POOL_CACHE)) {
					// Integer percentage of pool use, multiplied before dividing so small counts
					// aren't lost: 30 of 120 gives 3000 / 120 = 25.
					buffer.append(Integer.toString((CSpriteMgr.sPoolCacheCounter * 100) / CSpriteMgr.MAX_POOL_SIZE) + SFLAG);
				}
				if (sBAddTitle) {
					buffer.append(CGame.getNString(443));
				}
				if (hasFlag(S_INFOR_FLUX)) {
					// Sum of the two counters that initCollect zeroes.
					buffer.append(Long.toString(sDateSend + sDateRecv) + SFLAG);
				}
				break;

			// Any other check type, including 0, yields an empty string.
			default :
				break;
		}
		return buffer.toString();
	}

	/**
	 * Scans from index 0 and stops at the first slot that already holds type or is still 0,
	 * writing type only in the latter. Example: {3,5,0,0} with 5 is unchanged, and with 7 becomes
	 * {3,5,7,0}. Duplicates are ignored, a fifth distinct type is dropped once all 4 slots are
	 * full, and type 0 can never be recorded because 0 marks an empty slot.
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
	 * Counts the leading non-zero slots and stops at the first 0. Because setMountType fills slots
	 * in order, this equals the number of distinct types recorded, at most 4.
	 */
	public static byte getMountType() {
		byte count = 0;
		for (int i = 0; i < sCollectZQType.length; i++) {
			if (sCollectZQType[i] != 0) {
				count++;
			} else {
				break;
			}
		}
		return count;
	}

	/**
	 * Same scheme as setMountType over the 20 pet slots, so a 21st distinct type is dropped.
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
	 * Counts the filled pet slots the same way as getMountType, giving at most 20.
	 */
	public static byte getPetType() {
		byte count = 0;
		for (int i = 0; i < sCollectPetType.length; i++) {
			if (sCollectPetType[i] != 0) {
				count++;
			} else {
				break;
			}
		}
		return count;
	}

	/**
	 * Clears the type, mask, counts and both type lists and lowers sbIsNeedSendData. sDateSend and
	 * sDateRecv are left as they are; initCollect zeroes them.
	 */
	public static void cleanCollectInfor() {
		// 角色数据清空
		sCheckType = 0;
		sFlagMask = 0;
		// 数字信息收集清空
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
	 * True when any bit of mask is also set in sFlagMask, so with a multi-bit mask one matching
	 * bit is enough.
	 */
	public static boolean hasFlag(int mask) {
		return (sFlagMask & mask) != 0;
	}
}
