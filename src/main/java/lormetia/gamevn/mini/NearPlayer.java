/*
 * Layout constants for a seven-row player list table: the background origin, grid x offset, text
 * origin, and the height and width of each row.
 */
package lormetia.gamevn.mini;

interface NearPlayer
{
	public static final int PLAYERLIST_SIZE = 7;
	
	//7个玩家的表格的起始位置
	public static final int PLAYERLIST_BACK_GROUND_X = 10;
	public static final int PLAYERLIST_BACK_GROUND_Y = 68;
	public static final int PLAYERLIST_BACK_GROUND_GRID_X = 13;
	public static final int PLAYERLIST_TEXT_X = 26;
	public static final int PLAYERLIST_TEXT_Y = 73;
	public static final int PLAYERLIST_EACH_RECT_HEIGHT = 30;
	public static final int PLAYERLIST_EACH_RECT_WIDTH = 220;
	
}
