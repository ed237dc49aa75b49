/*
 * Keeps the auction house client state in static fields: listing arrays filled from server data,
 * and the current search filters. The getSearch*ByIdx methods turn a position chosen in a UI
 * option list into the filter constant stored here. Each maps position 0 to -1, the "all" value,
 * and maps any position it does not list to -1 as well. InitSeachTiaojian resets every filter
 * except s_AuctionSearchType to "all", while ClearAuctionData only drops the listing arrays;
 * neither calls the other.
 */
package lormetia.gamevn.classic;

/**
 * 拍卖
 * 
 */
public class CAuction {

	/** 拍卖寻找物品类型-道具 */
	public final static byte AUCTION_SEARCH_TYPE_ITEM = 0;
	/** 拍卖寻找物品类型-武器 */
	public final static byte AUCTION_SEARCH_TYPE_WEAPON = 1;
	/** 拍卖寻找物品类型-装备 */
	public final static byte AUCTION_SEARCH_TYPE_EQUIP = 2;
	/** 拍卖寻找物品类型-饰品 */
	public final static byte AUCTION_SEARCH_TYPE_SHIPIN = 3;

	/** 拍卖寻找等级区间大小 */
	public final static byte AUCTION_LEVEL_AREA_SIZE = 10;

	/** 拍卖寻找品质类型-所有 */
	public final static byte AUCTION_SEARCH_QUALITY_ALL = -1;
	/** 拍卖寻找品质类型-灰 */
	public final static byte AUCTION_SEARCH_QUALITY_GRAY = 0;
	/** 拍卖寻找品质类型-白色 */
	public final static byte AUCTION_SEARCH_QUALITY_WHITE = 1;
	/** 拍卖寻找品质类型-绿色 */
	public final static byte AUCTION_SEARCH_QUALITY_GREEN = 2;
	/** 拍卖寻找品质类型-蓝色 */
	public final static byte AUCTION_SEARCH_QUALITY_BULE = 3;
	/** 拍卖寻找品质类型-紫色 */
	public final static byte AUCTION_SEARCH_QUALITY_PURPLE = 4;
	/** 拍卖寻找品质类型-橙色 */
	public final static byte AUCTION_SEARCH_QUALITY_ORANGE = 5;
	/** 拍卖寻找品质类型-青色 */
	public final static byte AUCTION_SEARCH_QUALITY_CYAN = 6;

	/** 拍卖排序规则-默认 */
	public final static byte AUCTION_ODERBY_DEFAULT = 0;
	/** 拍卖排序规则-名字 */
	public final static byte AUCTION_ODERBY_NAME = 1;
	/** 拍卖排序规则-价格 */
	public final static byte AUCTION_ODERBY_PRICE = 2;
	/** 拍卖排序规则-时间 */
	public final static byte AUCTION_ODERBY_TIME = 3;
	
	//类型
	/** 拍卖搜索职业-所有 */
	public final static byte AUCTION_SEARCH_JOB_ALL = -1;
	/** 拍卖搜索职业-逸花 */
	public final static byte AUCTION_SEARCH_JOB_YIHUA = 0;
	/** 拍卖搜索职业-日月 */
	public final static byte AUCTION_SEARCH_JOB_RIYUE = 1;
	/** 拍卖搜索职业-大理 */
	public final static byte AUCTION_SEARCH_JOB_DALI = 2;
	/** 拍卖搜索职业-侠客 */
	public final static byte AUCTION_SEARCH_JOB_XIAKE = 3;
	
	/** 拍卖搜索部位类型-所有 */
	public final static byte AUCTION_SEARCH_PLACE_ALL = -1;
	/** 拍卖搜索部位类型-衣服 */
	public final static byte AUCTION_SEARCH_PLACE_CLOTHING = 0;
	/** 拍卖搜索部位类型-手套 */
	public final static byte AUCTION_SEARCH_PLACE_GLOVE = 1;
	/** 拍卖搜索部位类型-裤子 */
	public final static byte AUCTION_SEARCH_PLACE_TROUSERS = 2;
	/** 拍卖搜索部位类型-帽子 */
	public final static byte AUCTION_SEARCH_PLACE_HAT = 3;
	/** 拍卖搜索部位类型-项链 */
	public final static byte AUCTION_SEARCH_PLACE_NECKLACE = 4;
	/** 拍卖搜索部位类型-手饰 */
	public final static byte AUCTION_SEARCH_PLACE_RING = 5;
	/** 拍卖搜索部位类型-鞋 */
	public final static byte AUCTION_SEARCH_PLACE_SHOES = 6;
	/** 拍卖搜索部位类型-武器 */
	public final static byte AUCTION_SEARCH_PLACE_WEAPON = 7;
	/** 拍卖搜索部位类型-法宝 */
	public final static byte AUCTION_SEARCH_PLACE_FABAO = 8;
	/** 拍卖搜索部位类型-腰带  */
	public final static byte AUCTION_SEARCH_PLACE_WAIST = 9;
	/** 拍卖搜索部位类型-配饰 */
	public final static byte AUCTION_SEARCH_PLACE_ACCOUTERMENT = 10;
	/** 拍卖搜索部位类型-雕花 */
	public final static byte AUCTION_SEARCH_PLACE_LAPIDARIST = 11;
	/** 拍卖搜索部位类型-时装 */
	public final static byte AUCTION_SEARCH_PLACE_FASHION = 12;
	
	/** 拍卖搜索所有，不区分宠物和主角 */
	public final static byte AUCTION_SEARCH_ISPET_ALL = -1;
	/** 拍卖搜索主角 */
	public final static byte AUCTION_SEARCH_ISPET_ACTOR = 0;
	/** 拍卖搜索宠物  */
	public final static byte AUCTION_SEARCH_ISPET_PET = 1;
	
	
	/** 拍卖服务器主动发送拍卖ID */
	public static int[] s_AuctionId;
	/** 拍卖服务器主动发送拍卖成员名字 */
	public static String[] s_AuctionSeller;
	/** 拍卖服务器主动发送拍卖截止时间 */
	public static long[] s_AuctionEndTime;
	/** 拍卖服务器主动发送拍卖竞买出价 */
	public static int[] s_AuctionBeginPrice;
	/** 拍卖服务器主动发送拍卖当前最高出价 */
	public static int[] s_AuctionCurPrice;
	/** 拍卖服务器主动发送拍卖一口价 */
	public static int[] s_AuctionFixPrice;
	/** 当前的拍卖行搜索类型，0：道具，1：武器，2：装备，3：饰品 */
	public static byte s_AuctionSearchType = AUCTION_SEARCH_TYPE_ITEM;

	/** 拍卖服务器主动发送拍卖物品名字 */
	public static String[] s_AuctionItemName;
	/** 拍卖服务器主动发送拍卖物品图标id */
	public static short[] s_AuctionIconId;
	/** 拍卖服务器主动发送拍卖物品叠置个数 */
	public static byte[] s_AuctionItemCount;
	/** 拍卖服务器主动发送拍卖物品品质 */
	public static byte[] s_AuctionItemQuality;
	/** 拍卖服务器主动发送拍卖物品是否是宠物 */
	public static byte[] s_AuctionItemPal;
	
	//搜索条件相关
	/** 拍卖行物品搜索关键字*/
	public static String s_AuctionSearchName="";
	/** 拍卖行搜索等级所在的区间列表*/
	public static String auction_search_lvl_list[];
	/** 拍卖行当前搜索等级在等级列表中的位置 */
	public static byte s_AuctionSearchLvlType=0;
	/** 拍卖行当前搜索品质类型 */
	public static byte s_AuctionSearchQualityType=CAuction.AUCTION_SEARCH_QUALITY_GRAY;
	/** 拍卖行当前搜索排序规则 */
	public static byte s_AuctionSearchOderby=CAuction.AUCTION_ODERBY_DEFAULT;
	/** 拍卖行当前搜索物品主人（主角，还是宠物） */
	public static byte s_AuctionSerchIsPet=CAuction.AUCTION_SEARCH_ISPET_ACTOR;
	/** 拍卖行当前搜索主角职业 */
	public static byte s_AuctionSearchJob=CAuction.AUCTION_SEARCH_JOB_YIHUA;
	/** 拍卖行当前搜索地点 */
	public static byte s_AuctionSerchPlace=CAuction.AUCTION_SEARCH_PLACE_CLOTHING;
	/** 拍卖行物品主人搜索选项 */
	public static String[] AUCTION_SEARCH_ISPET;
	/** 拍卖行主角职业 */
	public static String[] AUCTION_SEARCH_JOB;
	/** 拍卖行装备搜索位置 */
	public static String[] AUCTION_SEARCH_PLACE;
	/** 拍卖行饰品搜索位置 */
	public static String[] AUCTION_SEARCH_PLACE_SHIPING;
	/** 拍卖行装备搜索品质 */
	public static String[] AUCTION_SEARCH_QUALITY;
	//设置等级搜索列表
	public static void setAuctionSearchLvlList()
	{
		// Index 0 holds localized string 153 and indexes 1 to 4 hold fixed level ranges.
		// s_AuctionSearchLvlType is a position in this array, and InitSeachTiaojian resets it to
		// 0, the first entry. The last three ranges each span AUCTION_LEVEL_AREA_SIZE levels,
		// while the first covers 1 to 29.
		auction_search_lvl_list=new String[5];
		auction_search_lvl_list[0]=CGame.getNString(153);
		auction_search_lvl_list[1]="1~29";
		auction_search_lvl_list[2]="30~39";
		auction_search_lvl_list[3]="40~49";
		auction_search_lvl_list[4]="50~59";
	}
	
	/**
	 * Positions 1 to 7 map to quality constants 0 to 6, so the result there is idx-1; position 4,
	 * for example, gives AUCTION_SEARCH_QUALITY_BULE (3). Position 0 and any position outside 0 to
	 * 7 give -1, which equals AUCTION_SEARCH_QUALITY_ALL.
	 */
	public static byte getSearchQualityByIdx(int idx)
	{
		int type=-1;
		switch(idx)
		{
			case 0:
				//无
				type=-1;
				break;
			case 1:
				type=AUCTION_SEARCH_QUALITY_GRAY;
				break;
			case 2:
				type=AUCTION_SEARCH_QUALITY_WHITE;
				break;
			case 3:
				type=AUCTION_SEARCH_QUALITY_GREEN;
				break;
			case 4:
				type=AUCTION_SEARCH_QUALITY_BULE;
				break;
			case 5:
				type=AUCTION_SEARCH_QUALITY_PURPLE;
				break;
			case 6:
				type=AUCTION_SEARCH_QUALITY_ORANGE;
				break;
			case 7:
				type=AUCTION_SEARCH_QUALITY_CYAN;
				break;
		}
		return (byte)type;
	}
	
	/**
	 * Position 0 gives AUCTION_SEARCH_JOB_ALL and positions 1 to 4 give job constants 0 to 3, so
	 * the result is idx-1 for 0 to 4. Any other position falls through and also returns -1.
	 */
	public static byte getSearchJobByIdx(int idx)
	{
		int type=-1;
		switch(idx)
		{
			case 0:
				//无
				type=AUCTION_SEARCH_JOB_ALL;
				break;
			case 1:
				type=AUCTION_SEARCH_JOB_YIHUA;
				break;
			case 2:
				type=AUCTION_SEARCH_JOB_RIYUE;
				break;
			case 3:
				type=AUCTION_SEARCH_JOB_DALI;
				break;
			case 4:
				type=AUCTION_SEARCH_JOB_XIAKE;
				break;
		}
		return (byte)type;
	}
	
	/**
	 * The option order differs from the constant values, so this table cannot be reduced to idx-1.
	 * For example, position 1 gives AUCTION_SEARCH_PLACE_HAT (3) and position 4 gives
	 * AUCTION_SEARCH_PLACE_WAIST (9). Only seven equipment slots are reachable; positions outside
	 * 0 to 6 return -1, the same as AUCTION_SEARCH_PLACE_ALL.
	 */
	public static byte getSearchPlaceByIdx(int idx)
	{
		int type=-1;
		switch(idx)
		{
			case 0:
				//无
				type=AUCTION_SEARCH_PLACE_ALL;
				break;
			case 1:
				type=AUCTION_SEARCH_PLACE_HAT;
				break;
			case 2:
				type=AUCTION_SEARCH_PLACE_CLOTHING;
				break;
			case 3:
				type=AUCTION_SEARCH_PLACE_GLOVE;
				break;
			case 4:
				type=AUCTION_SEARCH_PLACE_WAIST;
				break;
			case 5:
				type=AUCTION_SEARCH_PLACE_TROUSERS;
				break;
			case 6:
				type=AUCTION_SEARCH_PLACE_SHOES;
				break;
		}
		return (byte)type;
	}
	
	/**
	 * Accessory counterpart of getSearchPlaceByIdx. Positions 1 to 4 give NECKLACE (4), RING (5),
	 * LAPIDARIST (11) and ACCOUTERMENT (10), in that order; position 0 or any other position gives
	 * -1.
	 */
	public static byte getSearchPlaceSHIPINGByIdx(int idx)
	{
		int type=-1;
		switch(idx)
		{
			case 0:
				//无
				type=AUCTION_SEARCH_PLACE_ALL;
				break;
			case 1:
				type=AUCTION_SEARCH_PLACE_NECKLACE;
				break;
			case 2:
				type=AUCTION_SEARCH_PLACE_RING;
				break;
			case 3://雕花
				type=AUCTION_SEARCH_PLACE_LAPIDARIST;
				break;
			case 4://配饰
				type=AUCTION_SEARCH_PLACE_ACCOUTERMENT;
				break;
		}
		return (byte)type;
	}
	
	/**
	 * Maps the owner option: 0 gives AUCTION_SEARCH_ISPET_ALL, 1 the main character and 2 the pet.
	 * The result is therefore idx-1 for 0 to 2 and -1 otherwise.
	 */
	public static byte getSearchPlaceISPETByIdx(int idx)
	{
		int type=-1;
		switch(idx)
		{
			case 0:
				//无
				type=AUCTION_SEARCH_ISPET_ALL;
				break;
			case 1:
				type=AUCTION_SEARCH_ISPET_ACTOR;
				break;
			case 2:
				type=AUCTION_SEARCH_ISPET_PET;
				break;
		}
		return (byte)type;
	}
	
	/**
	 * 清除拍卖值
	 */
	static public void ClearAuctionData() {
		// After this call every listing array is null, so code that reads them must check for null
		// before indexing. The search filters and s_AuctionSearchType keep their values.
		s_AuctionId = null;
		s_AuctionSeller = null;
		s_AuctionEndTime = null;
		s_AuctionBeginPrice = null;
		s_AuctionCurPrice = null;
		s_AuctionFixPrice = null;
		s_AuctionItemName = null;
		s_AuctionIconId = null;
		s_AuctionItemCount = null;
		s_AuctionItemQuality = null;
		s_AuctionItemPal = null;
	}
	
	/**初始化搜索条件*/
	static public void InitSeachTiaojian()
	{
		// These reset values differ from the field initializers (quality GRAY, job YIHUA, place
		// CLOTHING, owner ACTOR), so the filters only read as "all" once this has run.
		// s_AuctionSearchType is not reset here.
		s_AuctionSearchName = "";
		s_AuctionSearchLvlType=0;
		s_AuctionSearchQualityType=CAuction.AUCTION_SEARCH_QUALITY_ALL;
		s_AuctionSearchOderby=CAuction.AUCTION_ODERBY_DEFAULT;
		s_AuctionSearchJob=CAuction.AUCTION_SEARCH_JOB_ALL;
		s_AuctionSerchPlace=CAuction.AUCTION_SEARCH_PLACE_ALL;
		s_AuctionSerchIsPet=CAuction.AUCTION_SEARCH_ISPET_ALL;
	}

}
