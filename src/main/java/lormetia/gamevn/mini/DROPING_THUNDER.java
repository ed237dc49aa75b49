/*
 * ANIM_SELECTED 0 is the only animation index, since NUM_ANIMS is 1.
 */
package lormetia.gamevn.mini;

interface DROPING_THUNDER
{
    public static final int ANIM_SELECTED = 0;
    public static final int NUM_MODULES = 1;
    public static final int NUM_ANIMS = 1;
    public static final int NUM_FRAMES = 1;
}
