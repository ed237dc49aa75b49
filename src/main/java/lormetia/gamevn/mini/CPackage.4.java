package lormetia.gamevn.mini;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

public class CPackage implements DATA,IUnitDef
{
	public static int sInforAddH;
	public static int s_CurDisInforRow;//当前可显示全行数
	public static int s_MaxInforRows;//最大行数
	public static byte s_RceiveType;

	public static int s_StartInforRow;

	public static int   s_CheckItemId;
	/**
	 * Default 2 means prices are checked against s_Gold.
	 */
	public static int s_GoldType = 2;
	public static int s_OtherGold = 0;
	public static CItem s_CurSelItem;
	public static CItem s_CurExeItem;
	static CItem s_DummyItem = new CItem();	// 虚拟装备, 用于判断增益条件.
    public static  boolean s_IsAttribDiff;
    public static String s_CmpStr;
    public static String s_NameExtr;
    public static  int[] s_ShowFlag;
    public static CSlip ItemInfoSlip = new CSlip(0, 165, 140, 13, 19, 9, 2);


    public int m_GridNum;	// 格子数
	public int m_Type;
    public Hashtable m_ItemPosMap = null;//接收不同类型Item的key位置

    public static CPackage GetPackByType(final byte type,boolean isCreate,int pageNum)
    {
    	if (type == 0)
    	{
            // Without isCreate an existing package is returned. If none exists yet, one is created
            // anyway, unlike the other types, which return the field even when null.
            if(!isCreate && CGame.s_MyPackage != null)
            {
                return CGame.s_MyPackage;
            }
            else if(CGame.s_MyPackage == null)
            {
                CGame.s_MyPackage = new CPackage(0, pageNum,0, CGame.getNString(918));
                CGame.s_MyPackage.SetPos(3, 8, 34, 220-32);
            }
            else
            {
                // Re-creating keeps the object and empties it, then takes the new grid count.
                CGame.s_MyPackage.Clear();
                CGame.s_MyPackage.m_GridNum = pageNum;
            }
            return CGame.s_MyPackage;
        }
        else if(type == 1)
        {
            if(!isCreate)
            {
            	return CGame.s_MyEquipPack;
            }
            else if(CGame.s_MyEquipPack == null)
            {
            	CGame.s_MyEquipPack = new CPackage(1, 15,0);
				CGame.s_MyEquipPack.InitTouchRect();

			}
            else
            {
            	CGame.s_MyEquipPack.Clear();
            }
            return CGame.s_MyEquipPack;
        }
        else if(type == 2)
        {
            if(!isCreate)
            {
                return CGame.s_DepotPackage;
            }
            else if(CGame.s_DepotPackage == null)
            {
                CGame.s_DepotPackage = new CPackage(0, pageNum,7, CGame.getNString(639));
            }
            else
            {
                CGame.s_DepotPackage.Clear();
                CGame.s_DepotPackage.m_GridNum = pageNum;
            }
            return CGame.s_DepotPackage;
        }
        else if(type == 3)
        {
            if(!isCreate)
            {
                return CGame.s_PetEquipPack;
            }
            else if(CGame.s_PetEquipPack == null)
            {
                CGame.s_PetEquipPack = new CPackage(3, 3, 0);
            }
            else
            {
                CGame.s_PetEquipPack.Clear();
            }
        }
        else if(type == 4)
        {
            if(!isCreate)
            {
                return CGame.s_PetToolPackage;
            }
            else if(CGame.s_PetToolPackage == null)
            {
                CGame.s_PetToolPackage = new CPackage(0, pageNum, 0);
                CGame.s_PetToolPackage.SetPos(3, 8, 34, 188);
            }
            else
            {
                CGame.s_PetToolPackage.Clear();
                CGame.s_PetToolPackage.m_GridNum = pageNum;
            }
            return CGame.s_PetToolPackage;
        }

        return  null;
    }

	public static void ClearExeItem()
	{
	    CGame.s_refreshFlag = 3;
        if(CGame.s_ActivePack!=null)
        {
            CGame.s_ActivePack.SetCursorPos();
        }
        // A pending wait in sub state 47 is closed and the package returns to sub state 0, so the
        // wait is not left hanging after the item is dropped.
        if(CGame.isShowingWait() && CGame.CurSubStateIs(47)){
        	CGame.endWait();
        	CGame.s_SubStateInPackage = 0;
        }
		s_CurExeItem = null;
	}

    public static boolean IsInShopPack(){
        if (CGame.s_ActivePack != null
        && (CGame.s_ActivePack.m_HostType == 1
            || CGame.s_ActivePack.m_HostType == 4))
        {
            return true;
        }

        return false;
    }

	public static void SetCmpStr()
	{
		if( s_CurSelItem != null)
		{
            if( s_CurSelItem.m_Type != 1)
            {
                if(s_CurSelItem.m_Type == 0
                    &&s_CurSelItem.HasSubType(32)
                    && s_CurSelItem.m_ExpandData.length==1)
                {
                    s_CmpStr = CGame.getNString(1001)+s_CurSelItem.m_ExpandData[0];
                }
                else
                {
                    s_CmpStr = s_CurSelItem.m_Descp;
                }

                if(s_CurSelItem.m_UseMinLv>0)
                {
                    String str = s_CurSelItem.m_UseMinLv + CGame.getNString(321);
                    if(s_CurSelItem.m_UseMinLv > CGame.s_MainChar.m_Level){
                        // This appends to s_NameExtr, which this branch never resets, so the
                        // caller must set it before calling; only the equipment branch below
                        // rebuilds it from the name.
                        s_NameExtr += (" ^r"+str+"^r");
                    }
                    else{
                        s_NameExtr += (" "+ str);
                    }
                }
                if(IsInShopPack())
                {
                    // Gold type 0 is checked against s_RmbGold, types 5 and 6 against s_OtherGold
                    // and type 2 against s_Gold. Any other type never marks the price with ^r.
                    if( (s_GoldType==0 && CPlayer.s_RmbGold<s_CurSelItem.m_BuyPrice)||(s_GoldType==5 && s_OtherGold<s_CurSelItem.m_BuyPrice)||(s_GoldType==6 && s_OtherGold<s_CurSelItem.m_BuyPrice)||
                        (s_GoldType==2 && CPlayer.s_Gold<s_CurSelItem.m_BuyPrice))
                    {
                        s_NameExtr += ("^r" + CGame.getNString(1002) + s_CurSelItem.m_BuyPrice + "^r");
                    }
                    else
                    {
                        s_NameExtr += CGame.getNString(1002) + s_CurSelItem.m_BuyPrice;
                    }

                    if( s_CurSelItem.m_SellPrice>0 && s_CurSelItem.m_SubType != 1073741824 && CGame.s_ActivePack == CGame.s_BottomPack ){
                        s_NameExtr += ( CGame.getNString(1003) + s_CurSelItem.m_SellPrice );
                    }
                }
                // In ticket state the selected item's sell price is overwritten with the buy price
                // of the same definition in the top pack, so this call changes the item itself and
                // not only the text.
                if(isInTicketState() && s_CurSelItem.m_SubType == 1073741824
                    && CGame.s_ActivePack == CGame.s_BottomPack)
                {
                    CItem temp = CGame.s_TopPack.GetItemById(s_CurSelItem.m_DefId);
                    if(temp != null){
                        s_CurSelItem.m_SellPrice = temp.m_BuyPrice;
                    }
                    if( s_CurSelItem.m_SellPrice>0 ){
                        s_NameExtr += ( CGame.getNString( 1003 )+ s_CurSelItem.m_SellPrice );
                    }
                }
            }
            else
            {
            	s_NameExtr = s_CurSelItem.GetWuXingStr(true)+"^"+s_CurSelItem.m_Quality+s_CurSelItem.m_Name+"^"+s_CurSelItem.m_Quality;

                if(s_CurSelItem.m_IncreaseLv > 0)    s_NameExtr += ("+"+s_CurSelItem.m_IncreaseLv);
                if(s_CurSelItem.m_ReMold > 0)
                    s_NameExtr += ( " "+CGame.getNString(1161)+"^r" +s_CurSelItem.m_ReMold+"^r");

                s_NameExtr += (" ^b"+s_CurSelItem.m_slotCount+"^b"+CGame.getNString(1163));
                String temp=CGame.getString(0, Config.JOBStr[s_CurSelItem.m_Job]);
                String tmpStr = " "+s_CurSelItem.m_UseMinLv+ CGame.getNString(321);

	            // 如果为宠物装备, 不显示 "装备类型"
	            if ( !s_CurSelItem.isPetEquip() )
                {
                    if( s_CurSelItem.m_Job!=CGame.s_MainChar.m_Job && s_CurSelItem.m_Job!=4){
                        s_NameExtr += (" ^r"+temp+"^r");
                    }
                    else{
                        s_NameExtr += (" "+temp);
                    }
	            } // end if ( !s_CurSelItem.isPetEquip () )

                if(s_CurSelItem.m_UseMinLv > CGame.s_MainChar.m_Level && !s_CurSelItem.isPetEquip()){
                    s_NameExtr += ( "^r"+tmpStr+"^r" );
                }
                else{
                    s_NameExtr += (tmpStr );
                }

                CItem temp2 = GetCmpRigItem( s_CurSelItem );
                // 输出属性对比
                if(temp2 != null){
                    for(int i=0; i<37; i++){
                        // This appends to s_CmpStr without resetting it, so the caller must set it
                        // first. Property indices 0 to 36 are compared, and equal values add
                        // nothing.
                        s_CmpStr += GetCmpColorString(temp2, s_CurSelItem, 0, i, true);
                    }
                }
                if(IsInShopPack())
                {
                    if( (s_GoldType==0 && CPlayer.s_RmbGold<s_CurSelItem.m_BuyPrice)||(s_GoldType==5 && s_OtherGold<s_CurSelItem.m_BuyPrice)||(s_GoldType==6 && s_OtherGold<s_CurSelItem.m_BuyPrice)||
                        (s_GoldType==2 && CPlayer.s_Gold<s_CurSelItem.m_BuyPrice))
                    {
                        s_NameExtr += ("^r" + CGame.getNString(1002) + s_CurSelItem.m_BuyPrice + "^r" );
                    }
                    else
                    {
                        s_NameExtr += CGame.getNString(1002) + s_CurSelItem.m_BuyPrice;
                    }
                    if( s_CurSelItem.m_SellPrice>0 && s_CurSelItem.m_SubType != 1073741824 && CGame.s_ActivePack == CGame.s_BottomPack ){
                        s_NameExtr +=( CGame.getNString(1003) + s_CurSelItem.m_SellPrice );
                    }
                }
                if(isInTicketState() && s_CurSelItem.m_SubType == 1073741824
                        && CGame.s_ActivePack == CGame.s_BottomPack)
                {
                    CItem topItem = CGame.s_TopPack.GetItemById(s_CurSelItem.m_DefId);
                    if(topItem != null){
                        s_CurSelItem.m_SellPrice = topItem.m_BuyPrice;
                    }
                    if( s_CurSelItem.m_SellPrice>0 ){
                        s_NameExtr +=( CGame.getNString(1003) + s_CurSelItem.m_SellPrice );
                    }
                }
            }
		}
	}

	static String GetCmpColorString( CItem src_i, CItem dst_i, int prev_v, int prop, boolean bShowName )
	{
	    int srcV = (src_i!=null)?src_i.GetProp(prop):0;
		int dstV = (dst_i!=null)?dst_i.GetProp(prop):0;
		// A positive diff means dst is higher. With src 10 and dst 15, bShowName gives "^g" + name
		// + ":↑5^g ". Null items count as 0.
		int diff = dstV - srcV, ch;
        String str = "";

		if( diff == 0 ) return "";
		ch = (diff>0) ? 8593 : 8595;	// 上箭头 / 下箭头

		if (bShowName == true) {
			str = StringRes.UNIT_ATTR_STR[prop];
			str += ":";
		}

		if( diff > 0 )
		{
            if( bShowName )str ="^g"+str+((char)ch)+Math.abs(diff)+"^g ";
			else str = ("^g"+((char)ch)+Math.abs(diff)+"^g ");
		}
		else
		{
            if( bShowName )str ="^r"+str+((char)ch)+Math.abs(diff)+"^r ";
			else str = ("^r"+((char)ch)+Math.abs(diff)+"^r ");
		}

		return str;
	}

    static CItem GetCmpRigItem( CItem item ){
        CItem cmpItem = null;
		if ( item != null && item.m_Type == 1) {
			// The state check uses s_CurSelItem rather than the argument, so this is only
			// meaningful when item is the selected item. Pet equipment compares only in package
			// state 8, other equipment only in state 0.
			if( (s_CurSelItem.isPetEquip() && CGame.s_StatePackageType != 8) ||
					(!s_CurSelItem.isPetEquip() && CGame.s_StatePackageType != 0) )
				return null;

			byte pos = item.m_EquipPos;
			CPackage armorPack = CGame.s_MyEquipPack;

			if ( item.isPetEquip() )
				armorPack = CGame.s_PetEquipPack;

			// With no equip pack or an empty slot, the dummy item stands in, so the selected
			// equipment is still compared against something.
			if (armorPack == null) {
				cmpItem = s_DummyItem;
			} else {
				cmpItem = armorPack.GetItem(pos, true);
				if (cmpItem == null) {
					cmpItem = s_DummyItem;
				}
			}
        }
        return cmpItem;
    }

    public void MyEquipDueRemind(){
        for( int i=0; i<m_GridNum; i++ )
        {
            CItem item = GetItem(i);
            // TotalDue must exceed 1, which also keeps the division below from dividing by zero.
            // Integer percent: 9 of 100 gives 9, which is 10 or less, so the remind fires.
            if(item != null && item.m_TotalDue>1){
                if(item.m_CurDue*100/item.m_TotalDue <= 10){
                    CGame.AddRemind( 1 );
                    if( CGame.s_MainChar.m_Level <30 ){
                        CPopBox.AddBox(215, 67, 180, 2, 5000, CGame.getString( 393 ));
                    }
                    // Stops at the first worn item, so the remind is removed only when no item is
                    // at or under 10%.
                    return;
                }
            }
		}
		CGame.RemoveRemind( 1 );
    }

    public void filterIncrePackage(){
        // The map is rebuilt on every call. It maps the compacted index (0, 1, 2…) of each
        // matching item to its grid index. With a null or empty s_ShowFlag it stays empty.
        m_ItemPosMap = new Hashtable();
        boolean s = false;
        if(s_ShowFlag != null){
            int sub = 0;
            
            for(int i=0; i<m_GridNum; i++){
                CItem item = GetItem(i);
                if(item != null){

                    for(int j=0; j<s_ShowFlag.length; j++){
                        // Receive type 0 accepts items having any listed subtype. Other types use
                        // OlnySubType for each flag instead.
                        if(s_RceiveType == 0){
                            s = item.HasSubType(s_ShowFlag[j]);
                        }
                        else{
                            s = item.OlnySubType(s_ShowFlag[j]);
                        }
                        if(s == true){
                            break;
                        }
                    }
                    if(s == false){
                        continue;
                    }
                    m_ItemPosMap.put(new Integer(sub), new Integer(i));
                    sub++;
                }
            }
        }

    }
    public static void InitInfor(boolean bIsAttribDiff, CItem cur_i, CItem exe_i)
    {
    	InitInfor(bIsAttribDiff, cur_i, exe_i, false);
    }

    public static void InitInfor(boolean bIsAttribDiff, CItem cur_i, CItem exe_i, boolean isInPackage){
        s_IsAttribDiff = bIsAttribDiff;
        // The scroll position is reset even when the early return below leaves the old row counts
        // in place.
        s_StartInforRow = 0;

        if( s_IsAttribDiff )
        {
            s_MaxInforRows = FontSprite.WraptextB( CItem.s_Infor, 130, 0)[0];
        }
        else
        {
            if(s_CurSelItem == null )
            {
                return;
            }
            s_MaxInforRows = s_CurSelItem.GetInforRows();
        }

        // At most 8 rows are visible at once. The rest are reached by scrolling.
        s_CurDisInforRow = s_MaxInforRows > 8 ? 8 : s_MaxInforRows;

        if(isInPackage){
        	CGame.s_SubStateInPackage = 2;
        	CGame.SetSoftKeys( 4 ,5 );
        }
        ItemInfoSlip.resetPosition();
        CGame.s_refreshFlag = 3;
    }

    public static void PaintInfor(Graphics g, int iX, int offX, int iY, boolean withSb)
    {
        int iW = 140;
        // Each row is 13 px. With 8 visible rows, iH = 39 + 9*13 = 156.
        int iH = 39 + (s_CurDisInforRow+1)*13;
        int y0, x0;

        // An iX of 0 centres the box on the 240 px width: (240-140)>>1 = 50. An iY of -1 centres
        // it vertically on 320.
        if( iX == 0 ) x0 = (240-iW)>>1;
        else  x0 = iX;

        if( iY == -1 ){
            y0 = (320-iH)>>1;
        }
        else  y0 = iY;

        if(s_IsAttribDiff){
            COMMON.paintInforBorder(g,x0, y0, iW, iH, true, CGame.getNString(1018), true);
        }
        else{
            // In this branch s_CurSelItem must be non-null.
            s_CheckItemId = s_CurSelItem.m_DefId;
            COMMON.paintInforBorder(g,x0, y0, iW, iH, true, "", true);

            //显示物品名称
            s_CurSelItem.PaintName(g, x0+offX, y0+2,iW, 21);
        }
        int textX = x0 + 5;		// 偏移.
        int textY = y0 + 21 + 6 + 0;
        sInforAddH = 0;
        CFont.setBitMapFontTpye(g, 16179625, 0, -1);
        // The clip keeps text below the 21 px title and 6 px gap, while the text is shifted up by
        // 13 px per scrolled row.
        g.setClip(x0, textY, iW, iH - (0 + 6 + 21));
        int[] strR = FontSprite.WraptextB(CItem.s_Infor, 128, 0);
        FontSprite.DrawPageB(g, CItem.s_Infor, strR, textX, textY-(s_StartInforRow)*13+0, 0, 100, 4, false);
        // Restores the full 240x320 clip for whatever draws next.
        g.setClip(0, 0, 240, 320);
        if( s_CurDisInforRow < s_MaxInforRows ){
            if(withSb){
                CGame.arraw_UpDown.update();
                if( s_StartInforRow != 0 ){				//  上
                    CGame.arraw_UpDown.draw( g, offX+120, y0 + 39 - 3, 2, 0);
                }
                // The down arrow is hidden once the last rows are visible, at start = max -
                // visible.
                if( s_StartInforRow != s_MaxInforRows-s_CurDisInforRow ){// 下
                    CGame.arraw_UpDown.draw( g, offX+120, y0 + iH - 13, 0, 0);
                }
            }
            else{
                int arrowW = CGame.s_sprUi.GetFrameWidth(60);
                int arrowH = CGame.s_sprUi.GetFrameHeight(60);
                if( s_StartInforRow != 0 ){				//  上
                    CGame.arraw1.update();
                    CGame.arraw1.draw( g, offX+120+(arrowH>>1), y0 - arrowW, 4, 0);
                }
                if( s_StartInforRow != s_MaxInforRows-s_CurDisInforRow ){// 下
                    CGame.selectArraw1.update();
                    CGame.selectArraw1.draw( g, offX+120+(arrowH>>1), y0 + iH, 4, 0);
                }
            }
        }
    }

    public static void UpdateInfor()
    {
    	if(CGame.isKeyPressed(196608))
        {
            CGame.s_SubStateInPackage = 0;
        	s_CheckItemId = 0;	// active is false.
        }
        else if(CGame.isKeyPressed(262144) || CGame.getInforBorderTouchAction())
        {
            CGame.s_SubStateInPackage = 0;
			s_CheckItemId = 0;	// active is false.
			CGame.isInPopMenuSeeItem = false;	
        }
        UpdateItemInfor(false);
    }

    public static void UpdateItemInfor(boolean isFullInfor)
    {
        boolean bKeyUp = false, bKeyDown = false;
        int x, lowY, upY;

        if( CGame.GetCurSubState() == 51 ){
            x = 0;
            lowY = 200;
            upY = 80;
        }
        else {
            x = 105;
            lowY = 235;
            upY = 65;
        }

        if( isFullInfor )
        {
            bKeyUp = CGame.isKeyPressed(2048) || CGame.pointerInRect(x, upY, 50, 50);
            bKeyDown = CGame.isKeyPressed(1024) || CGame.pointerInRect(x, lowY, 50, 50);
        }
        else
        {
			bKeyUp = CGame.isKeyPressed(16388) || CGame.pointerInRect(100, 80, 50, 50);
			bKeyDown = CGame.isKeyPressed(33024) || CGame.pointerInRect(100, 200, 50, 50);
        }
        
        // Up wins when both are pressed.
        if( bKeyUp ){
            if( s_StartInforRow > 0 )
            {
                s_StartInforRow --;
                if( s_StartInforRow < 0 ){
                    s_StartInforRow = 0;
                }
            }
        }
        else if( bKeyDown ){
            if( s_CurDisInforRow < s_MaxInforRows ){
                s_StartInforRow++;
                // Clamps so the window never passes the last row. With 12 rows and 8 visible, the
                // start stays within 0 to 4.
                if( s_StartInforRow + s_CurDisInforRow > s_MaxInforRows ){
                    s_StartInforRow = s_MaxInforRows - s_CurDisInforRow ;
                }
            }
        }
    }

}
