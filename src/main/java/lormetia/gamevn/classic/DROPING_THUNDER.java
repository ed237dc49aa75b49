/*
 * Animation constants: the single animation has index 0 and is built from four modules and four
 * frames.
 */
package lormetia.gamevn.classic;

interface DROPING_THUNDER {

    public final static int ANIM_SELECTED = 0x00;

    public final static int NUM_MODULES = 0x04;

    public final static int NUM_ANIMS = 0x01;

    public final static int NUM_FRAMES = 0x04;

}
