/*
 * Holds pixel layout constants for a player list panel: its rectangle, a six-row count, row size,
 * text origin and background offsets.
 */
package lormetia.gamevn.classic;

interface NearPlayer {
	public static final int PLAYERLIST_SIZE = 6;
	public static final int PLAYERLIST_RECT_W = 590;
	public static final int PLAYERLIST_RECT_H = 432;
	public static final int PLAYERLIST_RECT_X = 150;
	public static final int PLAYERLIST_RECT_Y = 85;
	public static final int PLAYERLIST_EACH_RECT_WIDTH = 585;
	/**
	 * Six rows of 54 make 324, which fits inside the 432-high panel.
	 */
	public static final int PLAYERLIST_EACH_RECT_HEIGHT = 54;
	public static final int PLAYERLIST_TEXT_X = 140;
	public static final int PLAYERLIST_TEXT_Y = 120;

	public static final int PLAYERLIST_BACK_GROUND_X = 108;
	public static final int PLAYERLIST_BACK_GROUND_Y = 60;

	public static final int PLAYERLIST_BACK_GROUND_GRID_X = 115;
}
