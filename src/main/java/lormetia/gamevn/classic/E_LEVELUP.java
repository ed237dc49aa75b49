/*
 * Animation constants: background 0 and foreground 1, built from 15 modules (0x0f) and 8 frames.
 */
package lormetia.gamevn.classic;

interface E_LEVELUP {

    public final static int ANIM_BG = 0x00;

    public final static int ANIM_FG = 0x01;

    public final static int NUM_MODULES = 0x0f;

    public final static int NUM_ANIMS = 0x02;

    public final static int NUM_FRAMES = 0x08;

}
