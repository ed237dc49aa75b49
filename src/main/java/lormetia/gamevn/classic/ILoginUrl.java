/*
 * Static connection and version values: exit and login socket endpoints, the version as a number
 * and as text, and a mutable SP_CODE starting at 0.
 */
package lormetia.gamevn.classic;

public class ILoginUrl {
    public final static String GAME_EXIT_URL = "http://portal.example";
    public final static int VERSION_NUM = 10400;
    public final static String VERSION_STR = "1.0.4";
    public static final String LOGIN_SERVER_URL =
            "socket://203.0.113.1:28000";
    public static final String LOGIN_SERVER_URL_WAP =
            "socket://203.0.113.2:30001";
    
    public static final String MORE_GAME_URL = null;
    
    public static int SP_CODE = 0;
}
