/*
 * Shared colour constants for text, menus, lists, teams, friends and server status, mostly written
 * as 24-bit 0xRRGGBB values. Drawing code reads them directly, for example as text and second
 * colour pairs such as FONT_WHITE with BLACK. Some names share a value: FONT_WRONG equals
 * FONT_RED, and SERVER_GOOD_COLOR equals FONT_GREEN.
 */
package lormetia.gamevn.classic;

interface FontColor {

	public static final int BLACK = 0x000000;

	public static final int CHAT_CHAR_COLOR = 0x1296C6;

	public static final int CHAT_SELECT_COLOR = 0x53C7B0;

	public static final int CHOICE_BAR_BG = 0xC8382D;

	public static final int CHOICE_BAR_IN = 0xFFCE85;

	public static final int CHOICE_BAR_OUT = 0x00FFFF;

	public static final int FONT_BLACK = 0x522E06;

	public static final int FONT_BLUE = 0x1F88FF;

	public static final int FONT_GREEN = 0x00BD11;

	/**
	 * FONT_IN and FONT_OUT carry an extra 0xFF high byte, unlike the plain 24-bit values around
	 * them.
	 */
	public static final int FONT_IN = 0xFFFFEC4F;

	public static final int FONT_OUT = 0xFF965719;

	public static final int FONT_RED = 0xFF0000;

	/**
	 * A warm light tint, not pure white; WHITE is the 0xFFFFFF value.
	 */
	public static final int FONT_WHITE = 0xF6E1A9;

	public static final int FONT_WRONG = 0xFF0000;

	public static final int FRIEND_BACK_WHITE = 0xFFF0CF;

	public static final int FRIEND_BACK_YELLOW = 0xF2D7A2;

	public static final int FRIEND_LIST_GREEN = 0x52C8B0;

	public static final int GRID_COLOR = 0x6B5A4A;

	public static final int GUILD_COLOR = 0x863316;

	public static final int LOGIN_CHOOSE_COLOR = 0xFBDE5D;

	public static final int LOGIN_NOT_CHOOSE_COLOR = 0x974D00;

	public static final int PACKAGE_COLOR = 0xDEB56D;

	public static final int PACKAGE_COLOR_NOT_OPEN = 0x9C6131;

	public static final int PACKAGE_INCOLOR = 0x9B6033;

	public static final int PACKAGE_OUTCOLOR = 0x402712;

	public static final int PLAYERLIST_BRODER_COLOR = 0x67371A;

	public static final int PLAYERLIST_CHOOSE_BRODER_COLOR = 0xD4AA6D;

	public static final int PLAYERLIST_COLOR = 0xAE7F3A;

	public static final int SERVER_BUSY_COLOR = 0xA50000;


	public static final int SERVER_BUSY_TEXT_COLOR = 0xECA998;

	public static final int SERVER_FREE_COLOR = 0xFF9600;

	public static final int SERVER_GOOD_COLOR = 0x00BD11;

	public static final int SERVER_WEIHU_COLOR = 0xFF00F6;

	public static final int SHOW_TYPE_FONT_BLUE = 0x2F25B3;
	public static final int SHOW_TYPE_FONT_GREEN = 0x17DC4A;
	public static final int SHOW_TYPE_FONT_ORANAGE = 0xEC971E;
	public static final int SHOW_TYPE_FONT_PURPLE = 0x7525B3;

	/**
	 * Indexed by type: 0 is FONT_BLACK's value, then the SHOW_TYPE_FONT green, blue, purple and
	 * orange values in that order.
	 */
	public static final int[] SHOW_TYPE_FONT = { 0x522E06, 0x17DC4A, 0x2F25B3,
			0x7525B3, 0xEC971E };

	public static final int TEAM_COLOR_BACK = 0xFCEED2;
	public static final int TEAM_COLOR_FONT = 0xC29E67;
	public static final int TEAM_COLOR_HEAD = 0xB9AB99;

	public static final int WHITE = 0xFFFFFF;

	/**
	 * Two small ints rather than RGB values.
	 */
	public static final int[] CHOOSE_PROMPT = { 4, 44 };
	
	

}
