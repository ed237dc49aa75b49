package lormetia.gamevn.mini;

/**
 * Layout constants of the 240x320 screen.
 */
final class DEF {

	/** login screen buttons (menu rows 3..6), two columns of 115x30 */
	static final int[] LOGIN_INTO_X = { 4, 121, 4, 121 };
	static final int[] LOGIN_INTO_Y = { 160, 160, 196, 196 };

	/** their touch rects (115x30 each) */
	static final int[] TOUCH_LOGIN_CHOICE_BARX = LOGIN_INTO_X;
	static final int[] TOUCH_LOGIN_CHOICE_BARY = LOGIN_INTO_Y;

	/** yes / cancel rows of a confirm prompt (string ids of table 0) */
	static final int[] CHOOSE_PROMPT = { 4, 44 };

	/** pet equipment slots {x, y}, the same as the cursor's */
	static final int[][] PET_EQUIP_CURSOR_POS = CharacterAttribute.PET_EQUIP_CURSOR_POS;
}
