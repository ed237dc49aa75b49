/*
 * Groups constants: four relation codes from 0 to 3, two shared Image slots, S_SP_NUM (read from
 * ILoginUrl.SP_CODE when the class loads) and a fixed list of nine menu ints.
 */
package lormetia.gamevn.mini;

import javax.microedition.lcdui.Image;

public class SpecialMedia implements DATA {
    public static final byte ESERVER_RELATION_DKM = 0;
    public static final byte ESERVER_RELATION_CM = 1;
    public static final byte ESERVER_RELATION_CT = 2;
    public static final byte ESERVER_RELATION_CU = 3;

    public static Image s_spAImage;
    public static Image s_spBImage;

    public static int S_SP_NUM = ILoginUrl.SP_CODE;

    //dkm_IGAME_MainMenu
    public static final int[] S_CHINATELECOM_MAIN_MENU = {
        41,
        42,
        16,
        71,
        72,
        408,
        73,
        3,
        74
    };
}
