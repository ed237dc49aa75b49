/*
 * Holds auction search filters and the columns of the last result list as static state. The ByIdx
 * methods turn a position in a filter list into a filter code; position 0 and any unmapped
 * position give -1, which the quality, job and pet constants define as ALL. InitSeachTiaojian
 * resets every filter. ClearAuctionData drops the result arrays.
 */
package lormetia.gamevn.mini;

public class CAuction {
	//搜索种类
	public static final byte AUCTION_SEARCH_TYPE_ITEM=0;
	public static final byte AUCTION_SEARCH_TYPE_WEAPON=1;
	public static final byte AUCTION_SEARCH_TYPE_EQUIP=2;
	public static final byte AUCTION_SEARCH_TYPE_SHIPIN=3;
	
	//搜索输入字符串
	public static String s_AuctionSearchName="";
	public static byte s_AuctionSearchType=0;
	public static final byte AUCTION_LEVEL_AREA_SIZE=10;
	//搜索等级
	public static String[] auction_search_lvl_list;
	/**
	 * Index into auction_search_lvl_list; InitSeachTiaojian sets it to 0, the first entry.
	 */
	public static byte s_AuctionSearchLvlType=0;
	//搜索品质
	public static String[] AUCTION_SEARCH_QUALITY;
	/**
	 * -1 applies no quality filter; getSearchQualityByIdx returns it for list position 0.
	 */
	public static final byte AUCTION_SEARCH_QUALITY_ALL=-1;
	public static final byte AUCTION_SEARCH_QUALITY_GRAY=0;
	public static final byte AUCTION_SEARCH_QUALITY_WHITE=1;
	public static final byte AUCTION_SEARCH_QUALITY_GREEN=2;
	public static final byte AUCTION_SEARCH_QUALITY_BULE=3;
	public static final byte AUCTION_SEARCH_QUALITY_PURPLE=4;
	public static final byte AUCTION_SEARCH_QUALITY_ORANGE=5;
	public static final byte AUCTION_SEARCH_QUALITY_CYAN=6;
	public static byte s_AuctionSearchQualityType=0;
	//排序
	public static final byte AUCTION_ODERBY_DEFAULT=0;
	public static final byte AUCTION_ODERBY_NAME=1;
	public static final byte AUCTION_ODERBY_PRICE=2;
	public static final byte AUCTION_ODERBY_TIME=3;
	public static byte s_AuctionSearchOderby=0;
	//门派
	public static String[] AUCTION_SEARCH_JOB;
	public static final byte AUCTION_SEARCH_JOB_YIHUA=0;
	public static final byte AUCTION_SEARCH_JOB_RIYUE=1;
	public static final byte AUCTION_SEARCH_JOB_DALI=2;
	public static final byte AUCTION_SEARCH_JOB_XIAKE=3;
	public static final byte AUCTION_SEARCH_JOB_ALL=-1;
	public static byte s_AuctionSearchJob=0;
	//部位
	public static String[] AUCTION_SEARCH_PLACE;
	public static String[] AUCTION_SEARCH_PLACE_SHIPING;
	public static final byte AUCTION_SEARCH_PLACE_NECKLACE=4;
	public static final byte AUCTION_SEARCH_PLACE_GLOVE=1;
	public static final byte AUCTION_SEARCH_PLACE_TROUSERS=2;
	public static final byte AUCTION_SEARCH_PLACE_HAT=3;
	public static final byte AUCTION_SEARCH_PLACE_RING=5;
	public static final byte AUCTION_SEARCH_PLACE_SHOES=6;
	public static final byte AUCTION_SEARCH_PLACE_WEAPON=7;
	public static final byte AUCTION_SEARCH_PLACE_FABAO=8;
	public static final byte AUCTION_SEARCH_PLACE_WAIST=9;
	public static final byte AUCTION_SEARCH_PLACE_ACCOUTERMENT=10;//饰品
	public static final byte AUCTION_SEARCH_PLACE_LAPIDARIST=11;//宝石
	public static final byte AUCTION_SEARCH_PLACE_FASHION=12;//时装
	
	/**
	 * Place codes run from 0 to 12, declared out of order, with NECKLACE as 4.
	 */
	public static final byte AUCTION_SEARCH_PLACE_CLOTHING=0;
	

	public static byte s_AuctionSerchPlace=0;
	//是否是宠物
	public static String[] AUCTION_SEARCH_ISPET;
	public static final byte AUCTION_SEARCH_ISPET_ACTOR=0;
	public static final byte AUCTION_SEARCH_ISPET_PET=1;
	public static final byte AUCTION_SEARCH_ISPET_ALL=-1;
	public static byte s_AuctionSerchIsPet=0;
	
	
	/**
	 * The result arrays form one set: ClearAuctionData nulls all eleven together, so code reading
	 * them must check for null after a clear.
	 */
	public static byte[]s_AuctionItemPal;
	public static byte[]s_AuctionItemQuality;

	public static int[]s_AuctionId;//拍卖唯一ID
	public static String[]s_AuctionSeller; //卖家
	public static long[]s_AuctionEndTime;
	public static int[]s_AuctionBeginPrice;
	public static int[]s_AuctionCurPrice; //当前价格
	public static int[]s_AuctionFixPrice; //一口价
	public static String[]s_AuctionItemName;
	public static short[]s_AuctionIconId;
	public static byte[]s_AuctionItemCount;	//拍卖物品数量
	

	

	
	
	  /**
	   * Builds five entries: the first is text from the string table, the rest are fixed level
	   * ranges. The field stays null until this runs.
	   */
	  public static void setAuctionSearchLvlList() {

		  auction_search_lvl_list= new String[5];
		  auction_search_lvl_list[0]=CGame.getNString(153);
		  auction_search_lvl_list[1]="1~29";
		  auction_search_lvl_list[2]="30~39";
		  auction_search_lvl_list[3]="40~49";
		  auction_search_lvl_list[4]="50~59";
	  }
	  
	  
	 /**
	  * Shifts list position down by one: position 3 gives GREEN (2) and position 7 gives CYAN (6),
	  * while 0, or anything above 7, gives -1.
	  */
	 public  static byte getSearchQualityByIdx(int idx)
	 {
		 byte ret=-1;
		  switch (idx) {
			case 1:
				ret= AUCTION_SEARCH_QUALITY_GRAY;
				break;
			case 2:
				ret= AUCTION_SEARCH_QUALITY_WHITE;
				break;
			case 3:
				ret= AUCTION_SEARCH_QUALITY_GREEN;
				break;				
			case 4:
				ret= AUCTION_SEARCH_QUALITY_BULE;
				break;				
			case 5:
				ret= AUCTION_SEARCH_QUALITY_PURPLE;
				break;				
			case 6:
				ret= AUCTION_SEARCH_QUALITY_ORANGE;
				break;				
			case 7:
				ret= AUCTION_SEARCH_QUALITY_CYAN;
				break;				
			}
		  return ret;
	 }
	 /**
	  * Positions 1 to 4 give job codes 0 to 3; anything else gives -1.
	  */
	 public  static byte getSearchJobByIdx(int idx)
	 {
		 byte ret=-1;
		  switch (idx) {
			case 1:
				ret= AUCTION_SEARCH_JOB_YIHUA;
				break;
			case 2:
				ret= AUCTION_SEARCH_JOB_RIYUE;
				break;
			case 3:
				ret= AUCTION_SEARCH_JOB_DALI;
				break;				
			case 4:
				ret= AUCTION_SEARCH_JOB_XIAKE;
				break;				
			
			}
		  return ret;
	 }
	 
	 
	 /**
	  * List positions do not follow code order: 1 gives HAT (3), 2 CLOTHING (0), 3 GLOVE (1), 4
	  * WAIST (9), 5 TROUSERS (2), 6 SHOES (6). The other place codes are not reachable through
	  * this method.
	  */
	 public  static byte getSearchPlaceByIdx(int idx)
	 {
		 byte ret=-1;
		  switch (idx) {
			case 1:
				ret= AUCTION_SEARCH_PLACE_HAT;
				break;
			case 2:
				ret= AUCTION_SEARCH_PLACE_CLOTHING;
				break;
			case 3:
				ret= AUCTION_SEARCH_PLACE_GLOVE;
				break;				
			case 4:
				ret= AUCTION_SEARCH_PLACE_WAIST;
				break;				
			case 5:
				ret= AUCTION_SEARCH_PLACE_TROUSERS;
				break;				
			case 6:
				ret= AUCTION_SEARCH_PLACE_SHOES;
				break;				
			}
		  return ret;
	 }
	 /**
	  * Here position 3 gives LAPIDARIST (11) and position 4 gives ACCOUTERMENT (10), again out of
	  * code order.
	  */
	 public  static byte getSearchPlaceSHIPINGByIdx(int idx)
	 {
		 byte ret=-1;
		  switch (idx) {
			case 1:
				ret= AUCTION_SEARCH_PLACE_NECKLACE;
				break;
			case 2:
				ret= AUCTION_SEARCH_PLACE_RING;
				break;
			case 3:
				ret= AUCTION_SEARCH_PLACE_LAPIDARIST;
				break;				
			case 4:
				ret= AUCTION_SEARCH_PLACE_ACCOUTERMENT;
				break;				
			}
		  return ret;
	 }

	 
	 /**
	  * Position 1 gives the actor code 0 and position 2 the pet code 1; other positions give -1,
	  * the ALL value.
	  */
	 public  static byte getSearchPlaceISPETByIdx(int idx)
	 {
		 byte ret=-1;
		  switch (idx) {
			case 1:
				ret= AUCTION_SEARCH_ISPET_ACTOR;
				break;
			case 2:
				ret= AUCTION_SEARCH_ISPET_PET;
				break;
			}
		  return ret;
	 }
	 
	 public static void ClearAuctionData()
	 {
		 s_AuctionId=null;
		 s_AuctionSeller=null;
		 s_AuctionEndTime=null;
		 s_AuctionBeginPrice=null;
		 s_AuctionCurPrice=null;
		 s_AuctionFixPrice=null;
		 s_AuctionItemName=null;
		 s_AuctionIconId=null;
		 s_AuctionItemCount=null;
		 s_AuctionItemQuality=null;
		 s_AuctionItemPal=null;
		 
		 
		}
	 
	 /**
	  * Sets the name to empty, the level index to 0 and the quality, job, place and pet filters to
	  * -1. Until this runs the field initialisers apply, so those four filters start at 0.
	  */
	 public static void InitSeachTiaojian()
	 {
		 s_AuctionSearchName="";
		 s_AuctionSearchLvlType=0;
		 s_AuctionSearchQualityType=-1;
		 s_AuctionSearchOderby=0;
		 s_AuctionSearchJob=-1;
		 s_AuctionSerchPlace=-1;
		 s_AuctionSerchIsPet=-1;
	 
	 }


}
