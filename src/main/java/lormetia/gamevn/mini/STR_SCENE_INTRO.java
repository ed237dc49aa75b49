/*
 * Holds only int constants: four sizing values (ID 3, BIN_SIZE 5592, OFF_SIZE 128, NUM_STRINGS
 * 63), then one named id per place, numbered 1 to 58 with no gaps.
 */
package lormetia.gamevn.mini;

class STR_SCENE_INTRO
{
    /**
     * ID is 3 here, while STR_SERVER, which has the same shape, uses 4, so the two groups never
     * share an ID.
     */
    static final int ID = 3;
    static final int BIN_SIZE = 5592;
    static final int OFF_SIZE = 128;
    /**
     * NUM_STRINGS is 63, but the largest place id below is 58, so the ids never reach NUM_STRINGS
     * - 1.
     */
    static final int NUM_STRINGS = 63;

    /**
     * Ids start at 1, so no place here has id 0.
     */
    static final int CHENGDU = 1 ;
    static final int LONGQUANYI = 2 ;
    static final int YAOWANGZHUANG = 3 ;
    static final int BAITUOSHAN = 4 ;
    static final int DUANSHUIXIA = 5 ;
    static final int MOTIANYA = 6 ;
    static final int XINGXIUHAI = 7 ;
    static final int EMEISHAN = 8 ;
    static final int WULIANGSHAN = 9 ;
    static final int NANJIANG = 10 ;
    static final int JIANNANSHUDAO = 11 ;
    static final int HUASHAN = 12 ;
    static final int ZHONGNANSHAN = 13 ;
    static final int CHANGAN = 14 ;
    static final int KUAIHUOLIN = 15 ;
    static final int SHARENZHUANG = 16 ;
    static final int ERENGU = 17 ;
    static final int LUORIMACHANG = 18 ;
    static final int WUBAGANG = 19 ;
    static final int YANMENGUAN = 20 ;
    static final int FENGLINGDU = 21 ;
    static final int SHIJIANTAI = 22 ;
    static final int YIHUAGONG = 23 ;
    static final int LINGQUANCUN = 24 ;
    static final int XIUYUGU = 25 ;
    static final int XIAKEDAO = 26 ;
    static final int TAIXUANTAN = 27 ;
    static final int WAIDAO = 28 ;
    static final int ERSHISIDONG = 29 ;
    static final int HEIMUYA = 30 ;
    static final int XINGXINGTAN = 31 ;
    static final int HEIMUMIJING = 32 ;
    static final int DALICHENG = 33 ;
    static final int BAIYIZHEN = 34 ;
    static final int HEILONGTAN = 35 ;
    static final int JINLING = 36 ;
    static final int YONGNINGZHEN = 37 ;
    static final int HUDIEGU = 38 ;
    static final int LONGXIANGFENG = 39 ;
    static final int XIANXIALING = 40 ;
    static final int LAOSHAN = 41 ;
    static final int SHENLONGDAO = 42 ;
    static final int HUQIU = 43 ;
    static final int YANZIWU = 44 ;
    static final int WUYI = 45 ;
    /**
     * WUDANGSHAN is 47 and the next line is 46. The swap is only in the order of declaration, and
     * the values still form an unbroken run.
     */
    static final int WUDANGSHAN = 47 ;
    static final int GUANLUOGUDAO = 46 ;
    static final int SONGSHAN = 48 ;
    static final int BAICAOLING = 49 ;
    static final int DIWANGGU = 50 ;
    static final int DUNHUANG = 51 ;
    static final int MOBEIXUEYUAN = 52 ;
    static final int TIANSHAN = 53 ;
    /**
     * JUEQINGGU (55) and LUANYUNJIAN (54) also appear in reverse, so find an id by its value, not
     * by its position in the list.
     */
    static final int JUEQINGGU = 55 ;
    static final int LUANYUNJIAN = 54 ;
    static final int YOUZHOU = 56 ;
    static final int SHUOFENGHUANGYE = 57 ;
    static final int CHANGBAISHAN = 58 ;
}
