/*
 * Shared colour constants, mostly 0xRRGGBB values that implementing classes use directly by name,
 * for example FONT_WHITE in the guild list.
 */
package lormetia.gamevn.mini;

interface FontColor
{
	//////////////////// 公用颜色 ////////////////////////////

	public static final int BLACK = 0;
	public static final int CHOICE_BAR_IN = 0xFFCE85;
	public static final int CHOICE_BAR_OUT = 0x00FFFF;
	public static final int CHOICE_BAR_BG = 0xC8382D;
	public static final int FONT_WHITE = 0xF6E1A9;
	public static final int FONT_RED = 0xFF0000;
	public static final int FONT_BLUE = 0x1F88FF;
	/**
	 * An alias, so error text always uses the same red as FONT_RED.
	 */
	public static final int FONT_WRONG = FONT_RED;
	/**
	 * Written without leading zeros; it is the same value as SERVER_GOOD_COLOR, 0x00bd11.
	 */
	public static final int FONT_GREEN = 0xBD11;
	public static final int FONT_BLACK = 0x522E06;

	public static final int CHAT_CHAR_COLOR = 0x1296C6;
	public static final int CHAT_SELECT_COLOR = 0x53C7B0;
	public static final int PACKAGE_OUTCOLOR = 0x402712;
	public static final int PACKAGE_INCOLOR = 0x9B6033;
	public static final int PACKAGE_COLOR = 0xDEB56D;

	public static final int PACKAGE_COLOR_NOT_OPEN = 0x9C6131;

	public static final int GUILD_COLOR = 0x863316;
	public static final int FRIEND_BACK_WHITE = 0xfff0cf;
	public static final int FRIEND_BACK_YELLOW = 0xf2d7a2;

	public static final int LOGIN_CHOOSE_COLOR = 0xfbde5d;
	public static final int LOGIN_NOT_CHOOSE_COLOR = 0x974d00;

	/**
	 * These two carry 0xFF in the top byte. MIDP Graphics.setColor ignores that byte, so when
	 * passed there they draw as 0x965719 and 0xFFEC4F.
	 */
	public static final int FONT_OUT = 0xFF965719;
	public static final int FONT_IN = 0xFFFFEC4F;

	public static final int WHITE = 0xFFFFFF;

	public static final int FRIEND_LIST_GREEN = 0x52C8B0;

	public static final int SHOW_TYPE_FONT_GREEN = 0x17DC4A;
	public static final int SHOW_TYPE_FONT_BLUE = 0x2F25B3;
	public static final int SHOW_TYPE_FONT_PURPLE = 0x7525B3;
	public static final int SHOW_TYPE_FONT_ORANAGE = 0xEC971E;
	public static final int PLAYERLIST_BRODER_COLOR = 0x67371A;
	public static final int PLAYERLIST_CHOOSE_BRODER_COLOR = 0xD4AA6D;
	public static final int PLAYERLIST_COLOR = 0xAE7F3A;
	/**
	 * Indexed by a type number from 0 to 4; type 0 uses FONT_BLACK and 1 to 4 use green, blue,
	 * purple and orange.
	 */
	public static final int[] SHOW_TYPE_FONT = { FONT_BLACK, SHOW_TYPE_FONT_GREEN,
			SHOW_TYPE_FONT_BLUE, SHOW_TYPE_FONT_PURPLE, SHOW_TYPE_FONT_ORANAGE };

	public static final int TEAM_COLOR_BACK = 0xFCEED2;
	public static final int TEAM_COLOR_HEAD = 0xB9AB99;
	public static final int TEAM_COLOR_FONT = 0xC29E67;
	public static final int[] CHOOSE_PROMPT = { 0x04, 0x2C };
	public static final int SERVER_FREE_COLOR = 0xFF9600;
	public static final int SERVER_BUSY_COLOR = 0xA50000;
	public static final int SERVER_GOOD_COLOR = 0x00bd11;
	public static final int SERVER_WEIHU_COLOR = 0xff00f6;
	public static final int SERVER_BUSY_TEXT_COLOR = 0xECA998;

	public static final int GRID_COLOR = 0x6B5A4A;
}
