/*
 * Holds integer constants: module, frame and animation counts, plus five frame indices.
 */
package lormetia.gamevn.classic;

interface SPR_MAINMENU
{
	int NUM_MODULES = 8;
	int NUM_FRAMES = 5;
	int NUM_ANIMS = 0;
	
	int FRAME_LOGO = 0;
	int FRAME_USE_PWD = 1;
	int FRAME_MENU = 2;
	int FRAME_MENU_PRESSED = 3;
	int FRAME_SELECT = 4;
}
