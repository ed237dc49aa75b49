/*
 * Same index layout as E_LEVELUP: ANIM_BG 0 and ANIM_FG 1 cover NUM_ANIMS 2.
 */
package lormetia.gamevn.mini;

interface E_TRANSFER
{
    public static final int ANIM_BG = 0;
    public static final int ANIM_FG = 1;
    public static final int NUM_MODULES = 9;
    public static final int NUM_ANIMS = 2;
    public static final int NUM_FRAMES = 6;
}
