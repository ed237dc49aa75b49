/*
 * Shared constants for the chat screen: layout positions in pixels, channel ids, message queue ids
 * and the field indices of a stored chat message.
 */
package lormetia.gamevn.mini;

interface IChat {

     /**
      * System channel id, falling between CHAT_PRIVATE (5) and CHAT_CITY (7).
      */
     byte CHAT_SYSTEM = 6;
     int SYS_MSG_Y = 0;

//    聊天菜单界面 新内容
     int CHAT_TAB_X = 6;
     int CHAT_TAB_Y = 27;
     int CHAT_LITTLE_TAB_W = 20;
     int CHAT_LITTLE_TAB_H = 20;
     int CHAT_TAB_NUM = 4;
     int CHAT_TAB_W = 230;
     int CHAT_TAB_H = 260;
     int CHAT_LITTLE_ADD_TAB_W = 1;
     int CHAT_TAB_FSPACE = 6;
     int CHAT_SHOW_MSG_OFFY = -23;
     int GONGGAO_MSG_MOVE_SPEED = 10;    // 公告的滚动速度


     int CHAT_SCROLL_BAR_X = 219;
     int CHAT_SCROLL_BAR_H = 180;


//   聊天的内容顺序

     byte CHAT_ALL = 0;
     byte CHAT_WORLD = 1;
     byte CHAT_FACTION = 2;
     byte CHAT_ASSOCIATION = 3;
     byte CHAT_TEAM = 4;
     byte CHAT_PRIVATE = 5;
     byte CHAT_CITY = 7;
     byte CHAT_GM = 10;


    //    设置界面
     int CHAT_SETTING_BORDER = 26;
     int CHAT_SUBSTATE_NONE = 0;
     int CHAT_SUBSTATE_MENU = 1;

    //    聊天信息列表的定位
     int CHAT_ARER_WIDTH = 204;
     int CHAT_ARER_OFF_H = 0;

     /**
      * The message list area starts at (15, 57), runs down to y 280 and is CHAT_ARER_WIDTH, 204
      * pixels, wide.
      */
     int CHAT_ARER_X = 15;
     int CHAT_ARER_Y = 57;
     int CHAT_ARER_END_Y = 280;

    //    道具Tip
     int CHAT_ITEM_PACKAGE_X = 33;
     int CHAT_ITEM_PACKAGE_Y = 40;
     int CHAT_ITEM_INFO_Y = 140;

     int CHAT_VIEW_ITEM_NUM = 7;
     int MSG_ITEM_X = 15;
     int MSG_ITEM_Y = 33;

    //聊天对话框高度
     int CHAT_MSG_OFFH = 6;

     int CHAT_SUBSTATE_ITEMINFO = 3;
     int CHAT_SUBSTATE_SETTING = 4;

     int CHANNEL_NUM = 8;
     /**
      * Queue ids run from 0 to 6, with private at 3 ahead of team at 4, and QUE_NUM, 7, is their
      * count.
      */
     int QUE_CHAT = 0;
     int QUE_SYSTEM = 1;
     int QUE_ZUIJIN_MSG = 2;
     int QUE_CHAT_TEAM = 4;
     int QUE_CHAT_PRIVATE = 3;
     int QUE_CHAT_GONGGAO = 5;
     int QUE_CHAT_GM = 6;
     int QUE_MAXSIZE = 10;
     int QUE_NUM = 7;
     int MSG_MAXSIZE = 30;
     int ZUIJIN_MAXSIZE = 10;
    // 信息的每一项

     int CHAT_MSG_INDEX_CHANNEL = 1;
     int CHAT_MSG_INDEX_ID = 0;//---->角色ID在某些没有穿插排序的Tab中会用到
     int CHAT_MSG_INDEX_NAME = 2;
     int CHAT_MSG_INDEX_TEXT = 3;

     int CHAT_MSG_INDEX_ITEM_ID = 9;
     int CHAT_MSG_INDEX_ITEM_ID2 = 10;
     int CHAT_MSG_INDEX_ITEM_FLAG = 4;
     int CHAT_MSG_INDEX_ICON_ID = 5;
     int CHAT_MSG_INDEX_ICON_PALETTE = 6;
     int CHAT_MSG_INDEX_NAME_COLOR = 7;
     int CHAT_MSG_INDEX_ITEM_NAME = 8;
     /**
      * A stored message uses field indices 0 to 10, so its array size is 11.
      */
     int CHAT_MSG_INDEX_SIZE = 11;
     int ITEM_ICON_WIDTH = 16;

     String REGEX_SBY = "^";


     int CHAT_ITEM_INFO_X = 0;
     int CHAT_ITEM_INFO_OFFSET_X = 0;

    // 发送信息输入框
     int CLICK_INPUT_MSG_W = 100;
     int CLICK_INPUT_MSG_H = 20;
     int CLICK_INPUT_MSG_X = 70;
     int CLICK_INPUT_MSG_Y = 295;


    //表情框
     int FACE_X = 60;
     int FACE_Y = 60;
     int FACE_SEL_BG_W = 30;
     int FACE_SEL_BG_H = 40;

     int CHAT_FACE_W = 18; // 标签表情的宽度
     int CHAT_FACE_H = 18;// 标签表情的高度

}
