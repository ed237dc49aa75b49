/*
 * Holds the login server endpoints, the exit and extra-game URLs, and the client version as a
 * number and a string. Only SP_CODE is not final.
 */
package lormetia.gamevn.mini;

public class ILoginUrl {
    public static final String LOGIN_SERVER_URL = "socket://203.0.113.10:28000";
    public final static String GAME_EXIT_URL = "http://game.example";
    public static final String LOGIN_SERVER_URL_WAP = "socket://203.0.113.11:30001";
    public static final int VERSION_NUM = 10400;
    public static final String VERSION_STR = "1.0.4";
    public final static String MORE_GAME_URL = null;
    public static int SP_CODE = 0;

}
