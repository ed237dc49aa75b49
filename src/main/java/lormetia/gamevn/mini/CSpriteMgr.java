/*
 * Keeps a static table of up to MAX_SPR sprites read from pack "/4", a fixed pool of cached images
 * keyed by sprite, frame, action and direction, and a command list of sprite ids for batch loading
 * or freeing. GetSpr loads a missing sprite on demand, while DO_CMD walks the list that CMD_INIT
 * and CMD_SET build. FreeSpr purges a sprite's pool images before releasing the sprite. InitPool
 * must run before any pool method, because it allocates the arrays they index; GetImgFromPool
 * marks the slots it hits, and CheckPool uses those marks to lock the pool against new entries
 * once nearly every slot was hit.
 */
package lormetia.gamevn.mini;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.VMRuntimeHack;

public class CSpriteMgr {

    public final static int MAX_SPR = 600;

    private static short sCmdLen = 0;


    // ====== ImgPool ====== //

    public static final byte
                    RELEASED = 0x0,
                    NEEDLOAD = 0x1,
                    LOADED = 0x2;

    /**
     * While true, AddImgToPool ignores new images.
     */
    static boolean sPoolIsLocked = false;
    /**
     * Per slot, whether GetImgFromPool hit it since the last CheckPool(false).
     */
    static boolean sBingonImg[];
    public static int MAX_POOL_SIZE = 360;

    static Image sImgs[];
    /**
     * Key per slot from GetHashKey, or -1 for an empty slot.
     */
    static long sKeys[];

    /**
     * Next slot a new key overwrites, cycling round the pool.
     */
    static int sRollIndex;
    static int sPoolCacheCounter;

    /**
     * ClearPool indexes the pool arrays, so InitPool has to have run before this.
     */
    CSpriteMgr() {
        Init();
        ClearPool();
    }

    /**
     * With true, counts the slots hit since the last reset and locks the pool when at least
     * MAX_POOL_SIZE - 1 of them (359 of 360) were hit; with false, clears the hit marks for the
     * next period.
     */
    public static void CheckPool(boolean isCounting) {
        if (isCounting) {
            int used = 0;
            for (int i = 0; i < MAX_POOL_SIZE; i++) {
                if (sBingonImg[i]) {
                    used++;
                }
            }
            sPoolCacheCounter = used;
            if (sPoolCacheCounter < MAX_POOL_SIZE -1) {
                sPoolIsLocked = false;
            } else {
                sPoolIsLocked = true;
            }
        } else {
            for (int i = 0; i < MAX_POOL_SIZE; i++) {
                sBingonImg[i] = false;
            }
        }
    }

    /**
     * Estimates pool memory at two bytes per pixel, hence the final shift.
     */
    public static int GetPoolMemSize() {
        int mem = 0;
        for (int i = 0; i < MAX_POOL_SIZE; i++) {
            if (sImgs[i] != null) {
                mem += sImgs[i].getWidth() * sImgs[i].getHeight();
            }
        }
        mem = mem << 1;
        return mem;
    }

    /**
     * Empties every slot, recycling its image, and restarts the round-robin position.
     */
    static void ClearPool() {
        for (int i = 0; i < MAX_POOL_SIZE; i++) {
            sKeys[i] = -1;
            if (sImgs[i] != null) {
                sImgs[i].recycle();
            }
            sImgs[i] = null;
        }
        sRollIndex = 0;
    }

    static void InitPool() {
        if (VMRuntimeHack.isHackInitialized()) {
        }

        sImgs = new Image[MAX_POOL_SIZE];
        sKeys = new long[MAX_POOL_SIZE];
        sBingonImg = new boolean[MAX_POOL_SIZE];
    }

    static void ClearPoolBySprite(ASprite sprite) {
        for (int i = 0; i < sKeys.length; i++) {
            // An empty key of -1 shifts to -1 and never equals the masked, non-negative index.
            if ((sKeys[i] >> 32) == (sprite.m_index & 0xFFFFL)) {
                sKeys[i] = -1;
                if (sImgs[i] != null) {
                    sImgs[i].recycle();
                }
                sImgs[i] = null;
            }
        }
    }

    // sprite index in the high 32 bits, frame/action/direction in the low bits
    static long GetHashKey(ASprite sprite, int fid, int actionid, int dir) {
        // fid must stay below 32768, and actionid and dir below 256, or the fields overlap or the
        // int sign spreads into the sprite bits; sprite 3, frame 2, action 1 and direction 0 give
        // (3 << 32) | 0x20100.
        return ((sprite.m_index & 0xFFFFL) << 32) | (fid << 16) | (actionid << 8) | dir;
    }

    /**
     * Scans from both ends toward the middle, checking slots i and MAX_POOL_SIZE - 1 - i, so 181
     * passes cover all 360 slots; returns the first match or -1.
     */
    static int GetPoolIndex(long key) {
        int i = 0;

        for (i = 0; i < MAX_POOL_SIZE / 2 + 1; i++) {
            if (sKeys[i] == key) {
                return i;
            }
            if (sKeys[MAX_POOL_SIZE - 1 - i] == key) {
                return MAX_POOL_SIZE - 1 - i;

            }

        }
        return -1;
    }

    /**
     * Returns the cached image, or null on a miss, and marks a hit slot for CheckPool.
     */
    static Image GetImgFromPool(ASprite sprite, int fid, int actionid, int dir) {
        int id = GetPoolIndex(GetHashKey(sprite, fid, actionid, dir));
        Image img;
        if (id != -1) {
            sBingonImg[id] = true;
            img = sImgs[id];
            return img;
        }

        return null;
    }

    /**
     * Replaces the image in place when the key is already cached; otherwise it evicts the image at
     * sRollIndex, recycling it, so the oldest insertion is dropped first.
     */
    static void AddImgToPool(Image img, ASprite sprite, int fid, int actionid, int dir) {
        if(sPoolIsLocked){
          return;
        }
        long key = GetHashKey(sprite, fid, actionid, dir);
        int id = -1;
        id = GetPoolIndex(key);

        if (id == -1) {
            if (sImgs[sRollIndex] != null) {
                sImgs[sRollIndex].recycle();
            }
            sImgs[sRollIndex] = null;
            sKeys[sRollIndex] = key;
            sImgs[sRollIndex] = img;
            sRollIndex++;
            if (sRollIndex >= MAX_POOL_SIZE) {
                sRollIndex = 0;

            }
        } else {
            if (sImgs[id] != null) {
                sImgs[id].recycle();
            }
            sImgs[id] = null;
            sKeys[id] = key;
            sImgs[id] = img;
        }
    }

    private void Init() {

    }

    /**
     * Sprite ids queued for DO_CMD; -1 marks unused entries.
     */
    private static short sCmdList[] = new short[MAX_SPR];

    public static int CMD_LEN() {
        return sCmdLen;
    }

    public static void CMD_INIT() {
        for (int i = 0; i < sCmdList.length; i++) {
            sCmdList[i] = -1;
        }
        sCmdLen = 0;
    }

    /**
     * Appends a non-negative id once and skips duplicates; the temp < length check caps the list
     * at MAX_SPR - 1 entries.
     */
    public static void CMD_SET(int sprid) {
        if (sprid >= 0) {
            int temp = sCmdLen + 1;
            if (temp < sCmdList.length) {
                for (int i = 0; i < sCmdLen; i++) {
                    if (sCmdList[i] == sprid) {
                        return;
                    }
                }
                sCmdList[sCmdLen++] = (short) sprid;
            } else {
                Utils.debugError("SPR CMD OutOfBounds");
            }
        }
    }

    /**
     * Queues every id from sprid_a to sprid_b inclusive, and nothing when b is below a.
     */
    public static void CMD_SET(int sprid_a, int sprid_b) {
        for (int i = 0; i < sprid_b - sprid_a + 1; i++) {
            CMD_SET(sprid_a + i);
        }
    }

    public static void CMD_SET(int[] sprids) {
        for (int i = 0; i < sprids.length; i++) {
            CMD_SET(sprids[i]);
        }
    }

    /**
     * Frees each id from sprid_a up to but excluding sprid_b that is not queued.
     */
    public static void CMD_FREE_SEG(int sprid_a, int sprid_b) {
        for (int i = sprid_a; i < sprid_b; i++) {
            boolean needFree = true;

            for (int j = 0; j < sCmdLen; j++) {
                if (sCmdList[j] == i) {
                    needFree = false;
                    break;
                }
            }
            if (needFree) {
                FreeSpr(i);
            }
        }
    }

    /**
     * Frees or loads the queued sprite at index. Loading opens the pack at index 0 and closes it
     * after the last index, so a load pass has to call indices 0 to CMD_LEN() - 1 in order.
     */
    public static void DO_CMD(boolean needFree, int index) {
        if ((index < 0) || (index >= sCmdLen)) {
            return;
        }

        short id = sCmdList[index];

        if ((id < 0) || (id >= sSpr.length)) {
            return;
        }
        if (needFree) {
            FreeSpr(id);
        } else {
            if (index == 0) {
                CGame.Pack_Open("/4");
            }

            LoadSpr(id);
            if (index == (sCmdLen - 1)) {
                CGame.Pack_Close();

            }
        }
    }

    private static ASprite sSpr[] = new ASprite[MAX_SPR];
    private static byte sSprStatus[] = new byte[MAX_SPR];

    /**
     * Loads a missing sprite within its own pack open and close; returns null for an id out of
     * range.
     */
    public static ASprite GetSpr(int sprid) {
        if ((sprid < 0) || (sprid >= sSpr.length)) {
            return null;
        }
        if (sSpr[sprid] == null) {
            CGame.Pack_Open("/4");
            LoadSpr(sprid);
            CGame.Pack_Close();

        }
        return sSpr[sprid];
    }

    /**
     * Drops the sprite's cached pool images before freeing the sprite, then marks its slot
     * RELEASED.
     */
    public static void FreeSpr(int sprid) {

        if ((sprid < 0) || (sprid >= sSpr.length)) {
            return;
        }

        if (sSpr[sprid] != null) {
            ClearPoolBySprite(sSpr[sprid]);
            sSpr[sprid].FreeMemory();
            sSpr[sprid].unload();
            sSpr[sprid] = null;
            sSprStatus[sprid] = RELEASED;
        }
    }

    /**
     * Reads sprite data from the pack that is currently open, so the caller opens it first, as
     * GetSpr and DO_CMD do; a sprite already loaded is returned as it is.
     */
    public static ASprite LoadSpr(int sprid) {
        if ((sprid < 0) || (sprid >= sSpr.length)) {
            return null;
        }
        if (sSpr[sprid] == null) {
            ASprite as = new ASprite();
            as.Load(CGame.Pack_ReadData(sprid), 0, sprid);
            sSpr[sprid] = as;
            sSprStatus[sprid] = LOADED;
        }
        return sSpr[sprid];
    }
}
