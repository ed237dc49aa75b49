/*
 * Holds preset option tables. Each of the three TYPE rows, picked by TYPE_JIANJIE, TYPE_PUTONG or
 * TYPE_HAOHUA, has ten values, the same count as RECORD_GAME_OPTION. TYPE_SIZE, 3, equals the row
 * count, and s_curType starts at -1, outside the row range 0 to 2.
 */
package lormetia.gamevn.mini;

public class SystemSettingConfig {

    public static String[]  TYPE_STR_LIST;
    static byte s_curType = -1;

    public static final byte TYPE_JIANJIE = 0;
    public static final byte TYPE_PUTONG = 1;
    public static final byte TYPE_HAOHUA = 2;
    public static final byte TYPE_SIZE  = 3;

    public final static byte TYPE[][] = {
        {3,2,0,2,2,0,2,1,1,0},
        {2,1,0,1,2,0,0,1,1,0},
        {1,0,0,0,0,0,0,1,1,0}
    };

    public final static int RECORD_GAME_OPTION[] = {
        2,
        1,
        0,
        1,
        0,
        0,
        0,
        1,
        1,
        0
    };


}
