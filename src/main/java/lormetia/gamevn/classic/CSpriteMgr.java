/*
 * Keeps a table of up to 600 sprites, loaded from pack "/4" on demand, plus a fixed-size ring
 * cache of images keyed by sprite and three small integers. A batch of sprite indices is queued
 * with CMD_SET and run one position per DO_CMD call. Those calls must go from 0 to CMD_LEN()-1,
 * because the first opens the pack and the last closes it. GetSpr instead loads a single missing
 * sprite with its own open and close. Freeing a sprite also drops its cached images. InitPool must
 * run before the constructor or any pool call, since it allocates the arrays they use.
 */
package lormetia.gamevn.classic;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.VMRuntimeHack;

public class CSpriteMgr {

    public static final byte RELEASED = (byte) 0;
    public static final byte NEEDLOAD = (byte) 1;
    public static final byte LOADED = (byte) 2;
    private static byte[] sSprStatus = new byte[600];
    /**
     * Queued sprite indices, unique and in insertion order; only the first sCmdLen entries are
     * valid.
     */
    private static short[] sCmdList = new short[600];
    private static short sCmdLen = 0;
    private static ASprite[] sSpr = new ASprite[600];
    public static final int MAX_SPR = 600;
    /**
     * Pool slots hold a key, an image and a flag set when the image is fetched. A key of -1 marks
     * an empty slot.
     */
    static long[] sKeys;
    static Image[] sImgs;
    static boolean[] sBingonImg;
    /**
     * Next slot to overwrite when a new key is added; it wraps to 0.
     */
    static int sRollIndex;
    static int sPoolCacheCounter;
    /**
     * While this is true, AddImgToPool stores nothing.
     */
    static boolean sPoolIsLocked=false;
    public static int MAX_POOL_SIZE=10*16;

    CSpriteMgr() {
        this.Init();
        ClearPool();
    }
    /**
     * With bAviIsOn, counts the slots fetched since the flags were last cleared and locks the pool
     * once all but at most one are hit, e.g. 159 of 160. Otherwise it only clears the flags and
     * leaves the lock as it is.
     */
    public static void CheckPool(boolean bAviIsOn) {
        if (bAviIsOn) {
            int cnt = 0;
            for (int i = 0; i < MAX_POOL_SIZE; i++) {
                if (sBingonImg[i])
                    cnt++;
            }
            sPoolCacheCounter=cnt;
            // lock the pool once nearly every slot has been hit
            if (sPoolCacheCounter<MAX_POOL_SIZE-1) sPoolIsLocked = false;
            else sPoolIsLocked = true;
        }else{
        for (int i = 0; i<MAX_POOL_SIZE; i++) {
              sBingonImg[i] =false;
            }
        }
    }
    public static int GetPoolMemSize()
    {
     int a=0;
     for (int i = 0; i<MAX_POOL_SIZE; i++) {
            if (sImgs[i]!=null)
                a+=sImgs[i].getWidth()*sImgs[i].getHeight();
        }
    // Pixel count times two, i.e. two bytes per pixel.
    return a<<1;
    }


    /**
     * Recycles every cached image and restarts the round-robin at slot 0.
     */
    static void ClearPool() {
        for (int i = 0; i<MAX_POOL_SIZE; i++) {
            sKeys[i] = -1;
            if(sImgs[i]!=null) sImgs[i].recycle();
            sImgs[i] = null;
        }
        sRollIndex = 0;
    }

    static void InitPool() {
        // The size must be chosen before the arrays are allocated, as every pool loop runs to
        // MAX_POOL_SIZE.
        if (VMRuntimeHack.isHackInitialized())
            MAX_POOL_SIZE = 320;

        sImgs = new Image[MAX_POOL_SIZE];
        sKeys = new long[MAX_POOL_SIZE];
        sBingonImg = new boolean[MAX_POOL_SIZE];

    }

    static void ClearPoolBySprite(ASprite spr) {
        for (int i = 0; i<sKeys.length; i++) {
            // Compares the sprite field in the key's top bits. Empty slots hold -1, which stays -1
            // after the shift, so they never match.
            if (sKeys[i] >> 32 == (spr.m_index & 0xFFFFL)) {
                sKeys[i] = -1;
                if(sImgs[i]!=null) sImgs[i].recycle();
                sImgs[i] = null;
            }
        }
    }

    /**
     * Puts the sprite index's low 16 bits in bits 32 to 47, f at bit 16, l at bit 8 and bm at bit
     * 0. Keys stay distinct only while l and bm fit in 8 bits and f fits in 16.
     */
    static long GetHashKey(ASprite spr, int f, int l, int bm) {
        return ((spr.m_index & 0xFFFFL) << 32) | (f << 16) | (l << 8) | bm;
    }

    static int GetPoolIndex(long hashkey) {
        int i;
        // Scans from both ends toward the middle. MAX_POOL_SIZE / 2 + 1 steps cover every slot:
        // with 160 slots, i runs 0..80 and reaches slots 0..80 and 159..79.
        for (i = 0; i<(MAX_POOL_SIZE / 2 + 1); i++) {
            if (sKeys[i] == hashkey) {
                return i;
            } else if (sKeys[MAX_POOL_SIZE - 1 - i] == hashkey) {
                return MAX_POOL_SIZE - 1 - i;
            }
        }
        return -1;
    }

    /**
     * Returns null on a miss. A hit sets the slot's flag that CheckPool counts.
     */
    static Image GetImgFromPool(ASprite spr, int f, int l, int bm) {
        Image img = null;
        int idx = GetPoolIndex(GetHashKey(spr, f, l, bm));
        if (idx != -1) {
            img = sImgs[idx];
            sBingonImg[idx] = true;
        }
        return img;
    }

    static void AddImgToPool(Image img, ASprite spr, int f, int l, int bm) {
        if (sPoolIsLocked==false) {
            long hashkey = GetHashKey(spr, f, l, bm);
            int idx = GetPoolIndex(hashkey);
            // A new key evicts the slot at sRollIndex, which is the oldest insertion, and recycles
            // its image. An existing key has its image replaced in place.
            if (idx == -1) {
                if (sImgs[sRollIndex] != null)
                 sImgs[sRollIndex].recycle();
                 sImgs[sRollIndex] = null;
                sKeys[sRollIndex] = hashkey;
                sImgs[sRollIndex] = img;
                sRollIndex++;
                sRollIndex = sRollIndex >= MAX_POOL_SIZE ? 0 : sRollIndex;

            } else {
                if (sImgs[idx] != null)
                 sImgs[idx].recycle();
                sImgs[idx] = null;
                 sKeys[idx] = hashkey;
               sImgs[idx] = img;

            }


        }

    }

    private void Init() {
    }

    public static int CMD_LEN() {
        return sCmdLen;
    }

    public static void CMD_INIT() {
        for (int i = 0; i<sCmdList.length; i++) {
            sCmdList[i] = -1;
        }
        sCmdLen = 0;
    }

    /**
     * Ignores negatives and duplicates. The list holds at most 599 entries; past that, the index
     * is dropped and an error is logged.
     */
    public static void CMD_SET(int spr_index) {
        if (spr_index >= 0) {
            if (sCmdLen + 1 < sCmdList.length) {
                for (int a = 0; a<sCmdLen; a++) {
                    if (sCmdList[a] == spr_index) {
                        return;
                    }
                }
                sCmdList[sCmdLen++] = (short) spr_index;
            } else {
                Utils.debugError("SPR CMD OutOfBounds");
            }

        }
    }

    /**
     * Both ends are inclusive; nothing is queued when idx_end < idx_start.
     */
    public static void CMD_SET(int idx_start, int idx_end) {
        for (int i = 0; i<idx_end - idx_start + 1; i++) {
            CMD_SET(idx_start + i);
        }
    }

    public static void CMD_SET(int[] buffer) {
        for (int i = 0; i<buffer.length; i++) {

            CMD_SET(buffer[i]);

        }
    }

    /**
     * Frees each sprite in [idx_start, idx_end) that is not queued, so sprites about to load stay
     * resident.
     */
    public static void CMD_FREE_SEG(int idx_start, int idx_end) {
        for (int i = idx_start; i<idx_end; i++) {
            boolean do_free = true;
            for (int j = 0; j<sCmdLen; j++) {
                if (sCmdList[j] == i) {
                    do_free = false;
                    break;
                }
            }
            if (do_free) {
                FreeSpr(i);
            }
        }
    }

    /**
     * Handles one queued position per call. When loading, the calls must include position 0 and
     * the last position so that the pack is opened and closed.
     */
    public static void DO_CMD(boolean do_free, int cur_pos) {

        if (cur_pos < 0 || cur_pos >= sCmdLen) {
            return;
        }

        short spr_idx = sCmdList[cur_pos];
        if (spr_idx < 0 || spr_idx >= sSpr.length) {
            return;
        }

        if (do_free) {
            FreeSpr(spr_idx);
        } else {
            if (cur_pos == 0) {
                CGame.Pack_Open("/4");
            }
            LoadSpr(spr_idx);
            if (cur_pos == sCmdLen - 1) {
                CGame.Pack_Close();
            }
        }
    }

    public static ASprite GetSpr(int spr_index) {
        if (spr_index < 0 || spr_index >= sSpr.length) {
            return null;
        }
        if (sSpr[spr_index] == null) {
            CGame.Pack_Open("/4");
            LoadSpr(spr_index);
            CGame.Pack_Close();
        }

        return sSpr[spr_index];
    }

    /**
     * Drops the sprite's pooled images before releasing it and marks its slot RELEASED.
     */
    public static void FreeSpr(int spr_index) {
        if (spr_index < 0 || spr_index >= sSpr.length) {
            return;
        }
        if (sSpr[spr_index] != null) {
            ClearPoolBySprite(sSpr[spr_index]);
            sSpr[spr_index].FreeMemory();
            sSpr[spr_index].unload();
            sSpr[spr_index] = null;
            sSprStatus[spr_index] = RELEASED;
        }
    }

    /**
     * Reads the sprite's data from the pack, so the pack must already be open. A sprite that is
     * already loaded is returned as it is.
     */
    public static ASprite LoadSpr(int spr_index) {
        if (spr_index < 0 || spr_index >= sSpr.length) {
            return null;
        }

        if (sSpr[spr_index] == null) {
            ASprite spr = new ASprite();
                spr.Load(CGame.Pack_ReadData(spr_index), 0, spr_index);
            sSpr[spr_index] = spr;
            sSprStatus[spr_index] = LOADED;
           
        }
        return sSpr[spr_index];
    }
}
