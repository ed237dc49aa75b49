/*
 * Constants for the mail screens: layout positions and sizes, column indices of a mail list row,
 * bit flags for a mail's state, the steps of composing a mail, and the sub-states of an attachment
 * or payment prompt.
 */
package lormetia.gamevn.classic;

interface IMail {
    final static int G_FRIEDN_LIST_X = 440;
    final static int G_FRIEDN_LIST_W = 130;
    final static byte MAIL_LIST_MAX_SIZE = 10;
    final static int MAIL_LIST_TITLE_X1=190;       
    final static int MAIL_LIST_TITLE_X2=400;
    final static int MAIL_LIST_TITLE_X3=550;
    final static int MAIL_LIST_TITLE_Y=80;
    final static int MAIL_ADD_OFFSET=30;
    final static int MAIL_LIST_SIZE=5;
    /**
     * Column indices 0 to 4 into one mail list row, matching the five columns counted by
     * MAIL_LIST_SIZE.
     */
    final static int MAIL_LIST_ID=0;
    final static int MAIL_LIST_CHARID=1;
    final static int MAIL_LIST_NAME=2;
    final static int MAIL_LIST_TITLE=3;
    final static int MAIL_LIST_STATE=4;
    /**
     * Each flag is a distinct bit, so one state value holds several at once: MAIL_STATE_NEW |
     * MAIL_STATE_ATT is 3, and a flag is tested with state & flag.
     */
    final static int MAIL_STATE_NEW=0x1;
    final static int MAIL_STATE_ATT=0x2;
    final static int MAIL_STATE_MONEY=0x4;
    final static int MAIL_STATE_PAY=0x8;
    final static int MAIL_STATE_GIVERMBITEM=0x10;
    final static int MAIL_STATE_GIVE_INIT=0x20;
    final static int MAIL_STATE_SYS_IDEM=0x40;
    final static byte SEND_MAIL_G_FRIEDN = 1;
    final static byte SEND_MAIL_TEXT = 2;
    final static byte SEND_MAIL_ATT = 3;
    final static byte SEND_MAIL_MONEY = 4;
    final static byte SEND_MAIL_COST = 5;
    /**
     * SEND_MAIL_ADDRESSEE (0) through SEND_MAIL_SEND (6) number the compose steps, so
     * SEND_MAIL_SIZE of 7 is their count.
     */
    final static byte SEND_MAIL_SEND = 6;
    final static byte SEND_MAIL_SIZE = 7;
    final static byte SEND_MAIL_ADDRESSEE=0;
    
    final static int MAIL_ITEM_NAME_W=320;
    //mail item shop ID and name
    final static int MAIL_ICON_Y=10;
    //mail icon offset
    final static int MAIL_OFFSET=5;
    //mail attach and pay
    final static byte MAIL_SUBSTATE_NONE=0;
    final static byte MAIL_SUBSTATE_GET_NUM=1;
    final static byte MAIL_SUBSTATE_MENU=2;
    final static byte MAIL_SUBSTATE_REMIND=3;
    final static int ADDRESSEE_W=180;
    final static int ADDRESSEE_H=30;
    final static int ADDRESSEE_X=150;
    /**
     * Shares MAIL_LIST_TITLE_Y, so moving the list titles also moves the addressee box.
     */
    final static int ADDRESSEE_Y=MAIL_LIST_TITLE_Y;
    final static int ATT_W=30;
    final static int ATT_H=21;
    final static int MAIL_PAY_W=150;
    final static int MAIL_SEND_X=125;
    final static int MAIL_SEND_Y=400;
    final static int MAIL_PAY_X=425;
    final static int MAIL_PAY_Y=400;
    final static int MAIL_YUANBAO_OFFY=0;
    final static int MAIL_YUANBAO_OFFX=0;
    //text bg
    final static int TEXT_BG_W=570;
    final static int TEXT_BG_END_Y=330;
}
