/*
 * Holds static values set once at class initialization: S_SP_NUM is copied from ILoginUrl.SP_CODE,
 * and S_CHINATELECOM_MAIN_MENU gets a fixed nine-element int array.
 */
package lormetia.gamevn.classic;

import javax.microedition.lcdui.Image;

public class SpecialMedia implements DATA {
    public static final byte ESERVER_RELATION_DKM = 0;
    public static final byte ESERVER_RELATION_CM = 1;
    public static final byte ESERVER_RELATION_CT = 2;
    public static final byte ESERVER_RELATION_CU = 3;
    public static int S_SP_NUM;
    public static Image s_spAImage;
    public static Image s_spBImage;
    public static final int[] S_CHINATELECOM_MAIN_MENU;

    static {
        S_SP_NUM = ILoginUrl.SP_CODE;

        int[] tem = new int[9];

        tem[0] = 41;
        tem[1] = 42;
        tem[2] = 16;
        tem[3] = 71;
        tem[4] = 72;
        tem[5] = 408;
        tem[6] = 73;
        tem[7] = 3;
        tem[8] = 74;

        // The field is final but the array is not, so any code can still change its elements.
        S_CHINATELECOM_MAIN_MENU = tem;
    }
}
