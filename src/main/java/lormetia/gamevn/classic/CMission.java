/*
 * Holds quest data for the client: static lists of the player's current missions, acceptable
 * missions and map transfer points, plus one CMission per accepted quest. Init reads a quest from
 * a network buffer and then passes the rest of the buffer to NetComm for the rewards. After that,
 * UpdateItemCount, UpdateMissItemNums or UpdateMissItem update the progress counters. Once a
 * counter reaches its target, the code shows a hint toward the next goal, and IsComplete decides
 * whether to show the hand-in point. paintCurMission draws the quick-route panel, which slides in
 * and out by changing the shared s_taskX offset.
 */
package lormetia.gamevn.classic;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class CMission {

	public static final int MAX_BONUS_ITEM = 3;// 奖励物品最大数量
	public static final int MAX_MISS_ITEM = 6;// 任务物品最大数量
	public static final int MAX_MISS_PLACE = 6;// 任务位置最大数量
	public static final int MAX_MISS_TARGET = 6;// 任务目标最大数量

	public static final byte EMISSIONPLACE_FLAG_NONE = 0;
	public static final byte EMISSIONPLACE_FLAG_NPC = 1;
	public static final byte EMISSIONPLACE_FLAG_DUP = 2;
	public static final byte EMISSIONPLACE_FLAG_MONSTER = 3;
	
	public final static int EMISSION_FLAG_MAIN = 1;
	public final static int EMISSION_FLAG_CYCLE = 2;		// 可重复
	public final static int EMISSION_FLAG_TIME_LIMIT = 4;	// 有时间限制
	public final static int EMISSION_FLAG_DROP = 8;		// 可放弃
	public final static int EMISSION_FLAG_DAILY = 16;	//24点后重置任务
	public static final int EMISSION_FLAG_CP=32;        //是否可以送至目标点 
	public static final int EMISSION_FLAG_SCRIPT=64;  //特殊任务标记
	public static final int EMISSION_FLAG_SPECIAL=128;
	
	public final static int EMISSION_TYPE_MAIN		= 0;	// 主线
	public final static int EMISSION_TYPE_SUB		= 1;	// 副线
	public final static int EMISSION_TYPE_REPEAT	= 2;	// 可重复
	public final static int EMISSION_TYPE_DAILY		= 3;	// 每日
	public final static int EMISSION_TYPE_NATION	= 4;	// 师门
	public final static int EMISSION_TYPE_GUILD		= 5;	// 帮会
	public final static int EMISSION_TYPE_CYCLE		= 6;	// 深宫奇案
	public final static int EMISSION_TYPE_ACTIVE	= 7; 	// 活动
	public final static int EMISSION_TYPE_TaoFa	= 8; 		//天道临世
	public final static int EMISSION_TYPE_SKILL	= 9; 		//技能修炼
	public final static int EMISSION_TYPE_VIGOR	= 10; 	//活力奇缘
	
	/**
	 * Current left edge of the quick-route panel. paintCurMission moves it each frame toward its
	 * slide target.
	 */
	public static int s_taskX = 0;
	// 当前任务列表
	public static Vector s_CurMisses = new Vector();
	// 可接任务列表
	public static Vector s_UnacceptInfoVec = new Vector();
	// 任务详情
	public static MissInfoDetail s_MissDetial = new MissInfoDetail();
	/**
	 * Map transfer points with no duplicates. AddMapTransPos fills it. Route hints are shown only
	 * while it is non-empty.
	 */
	public static Vector s_CurMapTransPos = new Vector();
	public static Vector m_TimingMission = new Vector();//正在进行的追捕令
	
	//追捕令
	public int m_CountDownTimer;	//倒计时
	public String m_MissDesc;
	public boolean m_MissFailFlag;
	
	
	public int m_MissEndNpcId;
	public byte m_MissAttriFlag;
	
	public byte m_MissType;
	public byte m_MissNation;

	/**
	 * Read in Init. A value of 2 sets m_MissFailFlag, and IsComplete returns true only when it is
	 * 1.
	 */
	public int m_SpecialFlag;
	public int m_MissBonusGold = 0;
	public int m_MissBonusExp = 0;
	public int m_MissBonusGuildOffer = 0;// 帮派贡献度
	public int m_MissBonusKudos = 0;// 功勋
	public int m_MissRepBonus = 0;
	public int m_MissBonusBindGold = 0;
	public int m_MissBonusWuXun = 0;//侠义值
	public int m_MissCanAcceptTimes;
	public int m_MissAcceptedTimes;
	public String m_MissName;
	public Vector m_MissCond = new Vector();
	public Vector m_MissPlace = new Vector();

	public Vector m_MissItemBonus = new Vector();
	public Vector m_MissItemBonus_Select = new Vector();
	
	/**
	 * Sort value written by SortCurMiss just before the current list is sorted.
	 */
	public int m_MissStatusFlag=0;
	public int m_MissID = -1;

	
	public static void sortMissInfo() {
		Utils.Math_Q_Sort(CMission.s_UnacceptInfoVec, 0,
				CMission.s_UnacceptInfoVec.size() - 1,
				1);
	}

	/**
	 * Refreshes every mission's m_MissStatusFlag and then sorts. A completed mission gets 1 <<
	 * (type + 7), for example 256 for type 1, which is at least 128. An unfinished mission keeps
	 * its type, 0 to 10, so completed missions always get larger values than unfinished ones.
	 */
	public static void SortCurMiss() {
		for (int i = 0; i < CMission.s_CurMisses.size(); ++i){
			CMission miss = (CMission) CMission.s_CurMisses.elementAt(i);
			
			if (miss != null){
				miss.m_MissStatusFlag = miss.IsComplete() ?  (1 << (miss.m_MissType + 7)) : ((byte)miss.m_MissType);
			}
		}
		Utils.Math_Q_Sort(CMission.s_CurMisses, 0,
				CMission.s_CurMisses.size() - 1, 5);
	}

	/**
	 * Linear search that returns the first current mission with the given ID, or null if there is
	 * none.
	 */
	public static CMission GetMissById(int id) {
		int size = CMission.s_CurMisses.size();
		for (int i = 0; i < size; i++) {
			CMission miss = (CMission) CMission.s_CurMisses.elementAt(i);
			if (miss != null) {
				if (miss.m_MissID == id) {
					return miss;
				}
			}
		}

		return null;
	}

	/**
	 * Removes only the first mission with a matching ID. The break stops the loop before the
	 * shifted indices could skip or overrun an element.
	 */
	public static void DelOneMissById(int id) {
		int size = CMission.s_CurMisses.size();
		for (int i = 0; i < size; i++) {
			CMission miss = (CMission) CMission.s_CurMisses.elementAt(i);
			if (miss != null) {
				if (miss.m_MissID == id) {
					CMission.s_CurMisses.removeElementAt(i);
					break;
				}
			}
		}
	}

	public static void ResetMission() {
		CMission.s_CurMisses.removeAllElements();
		CMission.s_UnacceptInfoVec.removeAllElements();
	}

	/**
	 * Adds a transfer point only if no stored point has the same name, x and y. The zone is not
	 * compared, so the same spot in another zone counts as a duplicate. Comparing with == first
	 * lets two null names match without calling equals.
	 */
	public void AddMapTransPos(int zoneid, String posname, int posx, int posy) {

		boolean same = false;
		for (int i = 0; i < CMission.s_CurMapTransPos.size(); i++) {
			MissPlace place = (MissPlace) CMission.s_CurMapTransPos
					.elementAt(i);
			if (place != null) {
				if ((place.m_PlaceName == posname || (posname != null && posname.equals(place.m_PlaceName)))
						&& place.m_PlaceX == posx
						&& place.m_PlaceY == posy) {
					same = true;
					break;
				}
			}
		}
		if (!same) {
			MissPlace newplace = new MissPlace();
			newplace.m_PlaceName	= posname;
			newplace.m_PlaceX		= posx;
			newplace.m_PlaceY		= posy;
			newplace.m_PlaceZoneID	= zoneid;

			CMission.s_CurMapTransPos.addElement(newplace);
		}
	}

	public boolean IsMissFinish() {
		return false;
	}

	/**
	 * Fields are read in a fixed wire order, so adding or reordering a read shifts every later
	 * field. Clear runs first so that re-initialising an object does not stack old conditions and
	 * places.
	 */
	public void Init(CRWBuffer reader, NetComm netComm) {
		Clear();
		m_MissID = reader.readShort();
		m_MissEndNpcId = reader.readShort();
		m_MissAttriFlag = reader.readByte();
		m_MissType = reader.readByte();
		m_MissCanAcceptTimes = reader.readUShort();
		m_MissAcceptedTimes = reader.readUShort();
		m_MissName = reader.readString(0, reader.readByte());
		m_MissDesc = reader.readString(0, reader.readShort());
		m_MissDesc = Utils.ParseCombString(m_MissDesc, "$");
		// Kill or collect conditions become type 0 and carry a type ID with current and needed
		// counts.
		byte m_MissCondNum = reader.readByte();
		for (int i = 0; i < m_MissCondNum; i++) {
			MissCond newCond = new MissCond((byte) 0);

			newCond.m_CondTypeID = reader.readUShort();
			newCond.m_CondName = reader.readString(0, reader.readByte());
			newCond.m_CondCurNum = reader.readUByte();
			newCond.m_CondNeedNum = reader.readUByte();
			m_MissCond.addElement(newCond);
		}

		// Item conditions become type 1. Their current count starts at 0 because IsComplete reads
		// the real count from the backpack.
		byte m_MissItemCondNum = reader.readByte();
		if (m_MissItemCondNum > 0) {
			for (int i = 0; i < m_MissItemCondNum; i++) {
				MissCond newItemCond = new MissCond((byte) 1);

				newItemCond.m_CondTypeID = reader.readUShort();
				newItemCond.m_CondName = reader.readString(0, reader.readByte());
				newItemCond.m_CondCurNum = 0;
				newItemCond.m_CondNeedNum = reader.readUByte();
				m_MissCond.addElement(newItemCond);

			}
		}

		// Target conditions become type 2. They carry only a name and keep the default type ID of
		// -1.
		byte m_MissTargetCondNum = reader.readByte();
		for (int i = 0; i < m_MissTargetCondNum; i++) {
			MissCond newTargetCond = new MissCond((byte) 2);

			newTargetCond.m_CondName = reader.readString8();
			newTargetCond.m_CondCurNum = reader.readUByte();
			newTargetCond.m_CondNeedNum = reader.readUByte();
			m_MissCond.addElement(newTargetCond);
		}
		m_SpecialFlag = reader.readByte();
		if(m_SpecialFlag == 2){
			m_MissFailFlag = true;
		}
		// The value is scaled by 1000, so 30 becomes 30000.
		m_CountDownTimer = (int) reader.readUint() * 1000;
		m_MissNation = reader.readByte();
		// If the nation index is in range, every copy of string 712 in the description is replaced
		// with that nation's name.
		if (m_MissNation < StringRes.NATION_NAME.length && m_MissNation >= 0) {
			m_MissDesc = Utils.ReplaceAllString(m_MissDesc,
					CGame.getNString(712), StringRes.NATION_NAME[m_MissNation]);
		}
		byte m_PlaceNum = reader.readByte();
		// Place records are added only when the count is 1 to 6.
		if (m_PlaceNum <= MAX_MISS_PLACE && m_PlaceNum > 0) {
			for (int i = 0; i < m_PlaceNum; i++) {
				MissPlace missPlace = new MissPlace();
				missPlace.m_PlaceName = reader.readString(0, reader.readByte());
				missPlace.m_LineId = reader.readByte();
				missPlace.m_PlaceFlag = reader.readByte();
				missPlace.m_PlaceZoneID = reader.readShort();
				missPlace.m_PlaceX = reader.readShort();
				missPlace.m_PlaceY = reader.readShort();

				m_MissPlace.addElement(missPlace);
			}
		}
		// Passes the current buffer position to NetComm so that getBounsAll can read the reward
		// section that follows the place records.
		netComm.m_cmdToParseOff = reader.m_BufPos;
		netComm.getBounsAll(this);
	}

	/**
	 * Returns the index of the first condition that matches both the type and the type ID, or -1.
	 * Type 2 conditions all have ID -1, so a lookup with -1 finds the first of them.
	 */
	public int GetIndexByObjType(byte cond, int condTypeId) {
		for (int i = 0; i < m_MissCond.size(); i++) {
			if (cond == ((MissCond) m_MissCond.elementAt(i)).m_CondType
					&& condTypeId == ((MissCond) m_MissCond.elementAt(i)).m_CondTypeID) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * The count is always overwritten, even when it goes down. The tip, the dirty mark, the
	 * message flag and the battle-quit flag are set only when the count goes up.
	 */
	public void UpdateMissItem(byte condtype, int condTypeId, int curnum, boolean dirty) {
		int index = GetIndexByObjType(condtype, condTypeId);

		if (index < 0 || index >= m_MissCond.size()) {
			return;
		}

		if (CGame.isShowingWait()) {
			CGame.endWait();
		}
		MissCond cond = (MissCond) m_MissCond.elementAt(index);
		if (cond.m_CondCurNum < curnum) {
			cond.m_Dirty = dirty; 
			
			AddMissionTip(this);
			CGame.showMisMessage =true;
			CGame.quitBattleNow = true;
		}
		cond.m_CondCurNum = curnum;
		// The guidance runs only when the count lands exactly on the target. With a target of 5,
		// going from 4 to 5 shows a hint, but going from 4 to 6 does not.
		if (cond.m_CondCurNum == cond.m_CondNeedNum) {
			// 设置任务追踪信息
			for (int i = 0; i < m_MissCond.size(); i++) {
				// Finds the first unmet condition and then the first place whose name or alias
				// matches it. The outer break means only one next-goal hint is shown.
				MissCond icond = (MissCond) m_MissCond.elementAt(i);
				if (icond.m_CondCurNum < icond.m_CondNeedNum) {
					for (int p = 0; p < m_MissPlace.size(); p++) {
						MissPlace place = (MissPlace) m_MissPlace.elementAt(p);
						boolean ipsame = place.m_PlaceName.equals(icond.m_CondName);
						if (!ipsame) {// 搜索别名
							for (int aId = 0; aId < place.m_AliasName.size(); ++aId) {
								if (((String) place.m_AliasName.elementAt(aId))
										.equals(icond.m_CondName)) {
									ipsame = true;
									break;
								}
							}
						}
						if (ipsame) {
							// A hint is shown only when the zone flag 1048576 is set and at least
							// one transfer point is known.
							if (CGame.IsZoneFlagHas(1048576) == true && CMission.s_CurMapTransPos
									.size() > 0) {
								String info = "";
								info += cond.m_CondType == 0 ? "^r" + cond.m_CondName
										+ "^r" : "^b" + cond.m_CondName
										+ "^b";
								info += cond.m_CondType == 0 ? CGame.getNString(713)
										: CGame.getNString(714);
								info += CGame.getNString(715);

								if (icond.m_CondType == 0) {
									info += Utils.formatString(CGame
											.getNString(716), icond.m_CondName);
								}
								else {
									info += Utils.formatString(CGame
											.getNString(717), icond.m_CondName);
								}
								CGame.ShowNextToGoTip(info, m_MissNation,
										place.m_PlaceZoneID, (short)place.m_PlaceX,
										(short)place.m_PlaceY, place.m_PlaceFlag,
										place.m_PlaceName);

							}
							break;
						}
					}
					break;
				}
			}

			// When every condition is met, the player is directed to the first place in the list.
			// TaoFa missions replace the hint text with string 1493. The system message is sent
			// even when no hint can be shown.
			if (IsComplete() && m_MissPlace.size() > 0) {
				MissPlace place = (MissPlace) m_MissPlace.elementAt(0);
				if (place != null) {
					if (CGame.IsZoneFlagHas(1048576) == true && CMission.s_CurMapTransPos
							.size() > 0) {
						String info = Utils.formatString(CGame
								.getNString(718), place.m_PlaceName);
						
						CMission miss = CMission.GetMissById(m_MissID);
						if(miss != null && miss.m_MissType == CMission.EMISSION_TYPE_TaoFa){
							info = CGame.getNString(1493);
						}
						
						CGame.ShowNextToGoTip(info, m_MissNation,
								place.m_PlaceZoneID, (short)place.m_PlaceX,
								(short)place.m_PlaceY, place.m_PlaceFlag,
								place.m_PlaceName);
					}
					CGame.updateSysMsg(Utils.formatString(CGame
							.getNString(719), m_MissName, place.m_PlaceName), true);
				}
			}
		}
	}

	/**
	 * Repeats the completion announcement from UpdateMissItem, without the TaoFa text, for callers
	 * that only need the current status re-shown.
	 */
	public void UpdateMissFlag() {

		if (IsComplete() && m_MissPlace.size() > 0) {
			MissPlace place = (MissPlace) m_MissPlace.elementAt(0);
			if (place != null) {
				if (CGame.IsZoneFlagHas(1048576) == true 
						&& CMission.s_CurMapTransPos.size() > 0) {
					String info = Utils.formatString(CGame
							.getNString(718), place.m_PlaceName);
					CGame.ShowNextToGoTip(info, m_MissNation,
							place.m_PlaceZoneID, (short)place.m_PlaceX,
							(short)place.m_PlaceY, place.m_PlaceFlag,
							place.m_PlaceName);
				}
				CGame.updateSysMsg(Utils.formatString(CGame
						.getNString(719), m_MissName, place.m_PlaceName), true);
			}
		}

	}

	/**
	 * Sends each item condition's backpack total through UpdateMissItem. Nothing happens while
	 * there is no backpack.
	 */
	public void UpdateMissItemNums(boolean dirty) {
		if (CGame.s_MyPackage == null) {
			return;
		}
		for (int i = 0; i < m_MissCond.size(); i++) {
			MissCond cond = (MissCond) m_MissCond.elementAt(i);
			if (cond.m_CondType == 1) {
				UpdateMissItem((byte) 1, cond.m_CondTypeID, CGame.s_MyPackage
						.GetItemTotalNum(cond.m_CondTypeID), dirty);
			}
		}
	}

	/**
	 * Every condition must reach its needed count. Types 0 and 2 use the stored count, and type 1
	 * counts backpack items, so it needs s_MyPackage. An empty condition list counts as met, and
	 * the result is then decided only by m_SpecialFlag being 1.
	 */
	public boolean IsComplete() {

		boolean isfull = true;
		for (int i = 0; i < m_MissCond.size(); i++) {
			MissCond condition = (MissCond) m_MissCond.elementAt(i);
			int curnum = 0;
			if (condition.m_CondType == 0
					|| condition.m_CondType == 2) {
				curnum = condition.m_CondCurNum;
			} else if (condition.m_CondType == 1) {
				curnum = CGame.s_MyPackage.GetItemTotalNum(condition.m_CondTypeID);
			}

			if (!(curnum >= condition.m_CondNeedNum)) {
				isfull = false;
				break;
			}
		}
		// 只有 m_SpecialFlag 为 1 时才算完成
		if(isfull && m_SpecialFlag == 1){
			return true;
		}
		return isfull && m_SpecialFlag == 1;
	}

	/**
	 * Bit test on m_MissAttriFlag. IsMain and IsCircle test the flag bits 1 and 2 in the same way.
	 */
	public boolean CanDrop() {
		return ((m_MissAttriFlag & EMISSION_FLAG_DROP) > 0);
	}

	public boolean IsMain() {
		return ((m_MissAttriFlag & EMISSION_FLAG_MAIN) > 0);
	}

	public boolean IsCircle() {
		return ((m_MissAttriFlag & EMISSION_FLAG_CYCLE) > 0);
	}

	/**
	 * Returns the long or short label for a mission type. Types that match no case get strings 720
	 * or 721, and daily and cycle missions share one label.
	 */
	public static String GetMissTypeString(int missType , boolean bLong) {
		String result = bLong ? CGame.getNString(720) : CGame.getNString(721);
		switch (missType) {
		case EMISSION_TYPE_MAIN:
			result = bLong ? CGame.getNString(722) : CGame.getNString(204);
			break;
		case EMISSION_TYPE_SUB:
			result = bLong ? CGame.getNString(723) : CGame.getNString(205);
			break;
		case EMISSION_TYPE_REPEAT:
		
			result = bLong ? CGame.getNString(724) : CGame.getNString(206);
			break;
		case EMISSION_TYPE_DAILY:
		case EMISSION_TYPE_CYCLE:
			result = bLong ? CGame.getNString(725) : CGame.getNString(726);
			break;
		case EMISSION_TYPE_NATION:
			result = bLong ? CGame.getNString(727) : CGame.getNString(712);
			break;
		case EMISSION_TYPE_GUILD:
			result = bLong ? CGame.getNString(728) : CGame.getNString(729);
			break;
		case EMISSION_TYPE_ACTIVE:
			result = bLong ? CGame.getNString(732) : CGame.getNString(733);
			break;
		case EMISSION_TYPE_TaoFa:
			result = bLong ? CGame.getNString(1240) : CGame.getNString(1241);
			break;
		case EMISSION_TYPE_SKILL:
			result = bLong ? CGame.getNString(1242) : CGame.getNString(1243);
			break;
		case EMISSION_TYPE_VIGOR:
			result = bLong ? CGame.getNString(1244) : CGame.getNString(1245);
			break;
		
		}
		return result;
	}

	/**
	 * Resets only the identity, the flags, the texts and the two vectors. Rewards, timers and
	 * counters keep their values until Init overwrites them.
	 */
	public void Clear() {
		m_MissID = -1;
		m_MissAttriFlag = 0;
		m_MissStatusFlag = 0;
		m_MissName = "";
		m_MissDesc = "";
		m_MissCond.removeAllElements();
		m_MissPlace.removeAllElements();
	}
	
	/**
	 * Skipped while CPackage reports a bag refresh. Otherwise the new item total is pushed to
	 * every current mission as a type 1 condition, marked dirty.
	 */
	public static void UpdateItemCount(int itemId,int itemNum){
		if(CPackage.s_RefreshingBag){
			return;
		}
		int len = CMission.s_CurMisses.size();
		for (int i = 0; i < len; i++) {
			CMission miss = (CMission) CMission.s_CurMisses.elementAt(i);
			if (miss != null) {
				miss.UpdateMissItem((byte) 1, itemId, itemNum, true);
			}
		}
	}
	/**
	 * 添加任务提示，已存在的任务不重复添加
	 */
	public static void AddMissionTip(CMission m){
		// Despite its name, isSame stays true only when no queued mission has the same ID, and
		// only then is the mission added.
		boolean isSame = true;
		for (int i = 0; i < CGame.getMisId.size() ; i++) {
			CMission mission = (CMission) CGame.getMisId.elementAt(i);
			if(null != mission){			
				if (m.m_MissID == mission.m_MissID) {
					isSame = false;
					break;
				}
			}
				
		}
		if(isSame){
			CGame.getMisId.addElement(m);
		}
		
	}
	// 快速寻路地点列表
	public static Vector s_QuickRoutingInfos = null;
	
	/**
	 * Each frame, the panel moves 15 px left while it is to the right of x - WIDTH (enable type
	 * 0). It moves 30 px right, clamped at x, when the enable type is 1.
	 */
	public static void paintCurMission(Graphics g, int x, int y) {
	
		final int SLIDE_STEP 	= 30;	// 滑动步长
		final int HEIGHT_NORMAL 		= 40;
		final int WIDTH = 150;
		if (CGame.m_enableType == 0 && CMission.s_taskX> x-WIDTH) {//进入去的时候
			CMission.s_taskX-=15;
		} else if (CGame.m_enableType == 1 && CMission.s_taskX < x) {//回来的时候
			CMission.s_taskX += SLIDE_STEP;
			if(CMission.s_taskX > x)
				CMission.s_taskX = x;
		}	
		
		if(s_QuickRoutingInfos != null && s_QuickRoutingInfos.size() > 0){
			
			int len= s_QuickRoutingInfos.size();
			
			// The clip is saved here and restored after drawing, so the panel clip does not affect
			// later painting.
			int clipx = g.getClipX();
			int clipy = g.getClipY();
			int clipw = g.getClipWidth();
			int cliph = g.getClipHeight();
			
			// Each entry takes a 50 px row, a 40 px box plus a 10 px gap. For example, row 2
			// starts at y + 100 and its name is drawn 8 px lower, at y + 108.
			g.setClip(CMission.s_taskX, y,150, len * (40+10));
			CFont.setBitMapFontTpye(g, 16773120, -16777216, 4);
			for (int i = 0; i < len; i++ ) {
				
				GLLib.AlphaRect_Draw(g,
						CMission.s_taskX, y + i*(40+10), 
						WIDTH, HEIGHT_NORMAL);
				
				MissPlace place = (MissPlace)s_QuickRoutingInfos.elementAt(i);
				if(place != null){
					CFont.drawString(g, place.m_PlaceName, 
							CMission.s_taskX, y + 15 + i *(HEIGHT_NORMAL+10) - 7);
				}
				
			}
			
			g.setClip(clipx, clipy, clipw, cliph);
		}
			
	}
	
	/**
	 * Detail record for one mission: its ID, type and status, minimum level, the giver NPC's name
	 * and map position, and each reward amount.
	 */
	static public class MissInfoDetail {
		public byte lineId = 0;
		/**
		 * 任务ID
		 */
		public short missionId = 0;
		/**
		 * 任务类型和状态
		 */
		public int missTypeAndStatus = 0;
		/**
		 * 该任务的最低可接取等级
		 */
		public byte minsMinAcceptLv = 0;
		/**
		 * 任务名
		 */
		public String missName = "";
		/**
		 * 可接取任务的NPC名
		 */
		public String npcName = "";
		/**
		 * 可接取任务的NPC所在地图名
		 */
		public String mapName = "";
		/**
		 * 可接取任务的NPC所在地图ID
		 */
		public short mapId = 0;
		/**
		 * 可接取任务的NPC所在地图位置X
		 */
		public short mapX = 0;
		/**
		 * 可接取任务的NPC所在地图位置Y
		 */
		public short mapY = 0;
		/**
		 * 可接取任务奖励金币
		 */
		public int bonusGold = 0;
		/**
		 * 可接取任务奖励经验
		 */
		public int bonusExp = 0;
		/**
		 * 可接取任务奖励绑银
		 */
		public int bonusBindGold = 0;
		/**
		 * 可接取任务奖励帮会贡献
		 */
		public int bonusGuildOffer = 0;
		/**
		 * 可接取任务奖励功勋
		 */
		public int bonusKudos = 0;
		/**
		 * 可接取任务奖励名望
		 */
		public int bonusRep = 0;
		/**
		 * 可接取任务奖励侠义
		 */
		public int bonusWuxun = 0;

		MissInfoDetail() {
		}
	}

	/**
	 * Short entry in the acceptable-missions list, which sortMissInfo orders with
	 * Utils.Math_Q_Sort.
	 */
	static public class UnacceptMissInfo {
		/**
		 * 任务ID
		 */
		public int missionID = 0;
		/**
		 * 任务类型
		 */
		public int missTypeAndStatus = 0;
		/**
		 * 该任务的最低可接取等级
		 */
		public byte missMinAcceptLv = 0;
		/**
		 * 任务名
		 */
		public String missName = "";

		UnacceptMissInfo() {
		}
	}

	/**
	 * An inner, non-static class, so it can only be created through a CMission instance, as Init
	 * does. m_CondType is 0 for kill conditions, 1 for items and 2 for targets. The counters start
	 * at -1 until they are read.
	 */
	public class MissCond {
		public byte m_CondType;
		public String m_CondName;
		public int m_CondTypeID;
		public int m_CondCurNum;
		public int m_CondNeedNum;
		public boolean m_Dirty;

		MissCond(byte type) {
			m_CondType = type;
			m_CondName = "";
			m_CondTypeID = -1;
			m_CondCurNum = -1;
			m_CondNeedNum = -1;
			m_Dirty = false;
		}
	}

	/**
	 * Map location used for route hints. Aliases let a condition name match the place when the
	 * main name differs. The coordinates and zone default to -1 until they are set.
	 */
	static public class MissPlace {
		public Vector m_AliasName = new Vector();// 追踪提示别名
		public String m_PlaceName = "";
		public int m_LineId;
		public int m_PlaceZoneID = -1;
		public int m_PlaceFlag = 0;
		public int m_PlaceX = -1;
		public int m_PlaceY = -1;

		MissPlace() {
		}
	}

}
