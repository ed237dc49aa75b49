/*
 * Holds int constants for a second group: ID 4 with BIN_SIZE 307, OFF_SIZE 18 and NUM_STRINGS 8,
 * then eight ids from 0 to 7, so the last id is NUM_STRINGS - 1.
 */
package lormetia.gamevn.mini;

class STR_SERVER
{
    static final int ID = 4;
    static final int BIN_SIZE = 307;
    static final int OFF_SIZE = 18;
    static final int NUM_STRINGS = 8;

    static final int KEY_NUQI = 0 ;
    static final int KEY_QUEDING = 1 ;
    static final int KEY_QIEHUAN = 2 ;
    static final int KEY_ZHUANHUAN = 3 ;
    static final int KEY_FANGXIANG = 4 ;
    static final int KEY_8 = 5 ;
    static final int KEY_OK = 6 ;
    static final int TIP_ANGRY_SKILL = 7 ;
}
