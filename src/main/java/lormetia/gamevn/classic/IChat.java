/*
 * Holds shared chat constants: channel ids, screen layout for the chat window, tabs, faces and
 * input box, sub-state ids, message queue indices and the field indices of one chat message.
 */
package lormetia.gamevn.classic;

interface IChat {
    
    //聊天

    /* [聊天界面] */
    // 聊天频道数目
    int CHANNEL_NUM = 7;
    // 聊天频道ID
    byte CHAT_ALL = 0;        // 全部频道
    /**
     * CHAT_ALL through CHAT_CITY run from 0 to 7 in order, while CHAT_GM stands apart at 10.
     */
    byte CHAT_WORLD = CHAT_ALL + 1;       // 世界频道
    byte CHAT_FACTION = CHAT_WORLD + 1;        // 帮派频道
    byte CHAT_ASSOCIATION = CHAT_FACTION + 1;   // 公会频道
    byte CHAT_TEAM = CHAT_ASSOCIATION + 1;        // 队伍频道
    byte CHAT_PRIVATE = CHAT_TEAM + 1;       // 私人频道
    byte CHAT_SYSTEM = CHAT_PRIVATE + 1;         // 系统频道
    byte CHAT_CITY = CHAT_SYSTEM + 1;
    byte CHAT_GM = 10;
    // 聊天窗体区域
    int CHAT_ARER_X = 145; 
    int CHAT_ARER_Y = 70;
    int CHAT_ARER_WIDTH = 640; 
    int CHAT_ARER_END_Y = 400;
    int CHAT_ARER_OFF_H = 0;
    //NPC对话 与 聊天 入口
    int CHAT_TAB_W = 780;
    /**
     * Written as 55 + 345, so it equals 400.
     */
    int CHAT_TAB_H = 55 + 345;
    int CHAT_TAB_X = 10;
    int CHAT_TAB_Y = 55;
    int CHAT_TAB_FSPACE = 10;

    int CHAT_LITTLE_TAB_W = 50;
    int CHAT_LITTLE_TAB_H = 30;
    int CHAT_LITTLE_ADD_TAB_W = 20;
    //聊天公告栏
    int GONGGAO_MSG_MOVE_SPEED = 10;
    int CHAT_ITEM_PACKAGE_X = 30;
    int CHAT_ITEM_PACKAGE_Y = 80;
    int CHAT_VIEW_ITEM_NUM = 6;
    int CHAT_ITEM_INFO_OFFSET_X = 210;
    /**
     * 240 plus the offset, which gives 450.
     */
    int CHAT_ITEM_INFO_X = 240 + CHAT_ITEM_INFO_OFFSET_X;
    int CHAT_ITEM_INFO_Y = 70;
    //相应的子状态
    int CHAT_SUBSTATE_NONE = 0;
    /**
     * The sub-states are 0, 1, 3 and 4; value 2 has no constant here.
     */
    int CHAT_SUBSTATE_MENU = CHAT_SUBSTATE_NONE + 1;
    int CHAT_SUBSTATE_ITEMINFO = 3;
    int CHAT_SUBSTATE_SETTING = CHAT_SUBSTATE_ITEMINFO + 1;
    //聊天Icon
    int FACE_X = 200;
    int FACE_Y = 90;
    int CHAT_FACE_W = 42;
    int CHAT_FACE_H = 42;
    int FACE_SEL_BG_W = 60;
    int FACE_SEL_BG_H = 60;

    int CLICK_INPUT_MSG_W = 450;
    int CLICK_INPUT_MSG_H = 40;
    int CLICK_INPUT_MSG_X = 220;
    int CLICK_INPUT_MSG_Y = 407;
    
    int QUE_MAXSIZE = 10;
    int QUE_SYSTEM = 1;
    int QUE_ZUIJIN_MSG = 2;
    /**
     * Queue ids are QUE_CHAT 0, QUE_SYSTEM 1, QUE_ZUIJIN_MSG 2, QUE_CHAT_PRIVATE 3, QUE_CHAT_TEAM
     * 4, QUE_CHAT_GONGGAO 5 (private + 2) and QUE_CHAT_GM 6; QUE_NUM, 7, covers 0 to 6.
     */
    int QUE_CHAT = 0;
    int QUE_CHAT_PRIVATE = QUE_CHAT + 3;
    int QUE_CHAT_TEAM = QUE_CHAT_PRIVATE + 1;
    int QUE_CHAT_GONGGAO = QUE_CHAT_PRIVATE + 2;
    int QUE_CHAT_GM = 6;
    int QUE_NUM = 7;
    //最近聊天缓冲条数
    int ZUIJIN_MAXSIZE = 10;
    //字符内的匹配规则
    String REGEX_SBY = "^";
    //每条信息拥有的数据条数
    int CHAT_MSG_INDEX_ID = 0;
    /**
     * Field indices of one message run from 0 (id) to 10 (ITEM_ID2), so CHAT_MSG_INDEX_SIZE is 11;
     * every later index shifts if a field is inserted before it.
     */
    int CHAT_MSG_INDEX_CHANNEL = CHAT_MSG_INDEX_ID + 1;
    int CHAT_MSG_INDEX_NAME = CHAT_MSG_INDEX_CHANNEL + 1;
    int CHAT_MSG_INDEX_TEXT = CHAT_MSG_INDEX_NAME + 1;
    int CHAT_MSG_INDEX_ITEM_FLAG = CHAT_MSG_INDEX_TEXT + 1;
    int CHAT_MSG_INDEX_ICON_ID = CHAT_MSG_INDEX_ITEM_FLAG + 1;
    int CHAT_MSG_INDEX_ICON_PALETTE = CHAT_MSG_INDEX_ICON_ID + 1;
    int CHAT_MSG_INDEX_NAME_COLOR = CHAT_MSG_INDEX_ICON_PALETTE + 1;
    int CHAT_MSG_INDEX_ITEM_NAME = CHAT_MSG_INDEX_NAME_COLOR + 1;
    int CHAT_MSG_INDEX_ITEM_ID = CHAT_MSG_INDEX_ITEM_NAME + 1;
    int CHAT_MSG_INDEX_ITEM_ID2 = CHAT_MSG_INDEX_ITEM_ID + 1;
    int CHAT_MSG_INDEX_SIZE = CHAT_MSG_INDEX_ITEM_ID2 + 1;
    /**
     * Equals CHAT_MSG_INDEX_SIZE + 3, which is 14.
     */
    int CHAT_MSG_OFFH = CHAT_MSG_INDEX_SIZE + 3;
    int CHAT_SCROLL_BAR_H = 180;
    int CHAT_SCROLL_BAR_X = 745;
    int CHAT_SETTING_BORDER = 30;
    int CHAT_SHOW_MSG_OFFY = -10;
    int SYS_MSG_Y = 5;
    int MSG_MAXSIZE = 30;
    int MSG_ITEM_X = 120;
    int MSG_ITEM_Y = 11;
    int ITEM_ICON_WIDTH = 52;
}
