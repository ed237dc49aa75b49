/*
 * Holds three preset rows of ten bytes in TYPE, indexed by TYPE_JIANJIE, TYPE_PUTONG and
 * TYPE_HAOHUA (0 to 2), with TYPE_SIZE equal to that row count.
 */
package lormetia.gamevn.classic;

public class SystemSettingConfig {
    public static final byte TYPE_JIANJIE = 0;
    public static final byte TYPE_PUTONG = 1;
    public static final byte TYPE_HAOHUA = 2;
    public static final byte TYPE_SIZE = 3;
    public static final byte[][] TYPE = {{3, 2, 0, 2, 2, 0, 2, 1, 1, 0}, {2, 1, 0, 1, 2, 0, 0, 1, 1, 0}, {1, 0, 0, 0, 0, 0, 0, 1, 1, 0}};
    public static String[] TYPE_STR_LIST;
    public static final int[] RECORD_GAME_OPTION = {2, 0, 0, 0, 0, 0, 0, 1, 1, 0};
    /**
     * -1 lies outside 0 to 2, so it selects no preset row.
     */
    static byte s_curType = -1;
}
