/*
 * Layout numbers for the Duplicate screens: an info rectangle at the top, a tab area with small
 * tabs, a finish panel with a confirm button, line limits for descriptions, and positions on the
 * success screen. They are bare ints with nothing tying them together, so moving one element means
 * checking its neighbours by hand.
 */
package lormetia.gamevn.classic;

interface Duplicate {

	// 上面信息的矩形
	public final static int DUPLICATE_UP_INFORBORDER_Y = 60;

	// 升级说明表现区域
	public final static int DUPLICATE_TAB_W = 500;
	public final static int DUPLICATE_TAB_H = 140;
	public final static int DUPLICATE_TAB_X_OFFSET = 0;
	public final static int DUPLICATE_TAB_Y_OFFSET = 0;
	public final static int DUPLICATE_TAB_FSPACE = 20;
	/**
	 * The tab area runs from x 150 to 650 (150 + 500), leaving 150 on each side of Config.SCREEN_W
	 * (800), and from y 250 to 390 (250 + 140).
	 */
	public final static int DUPLICATE_TAB_X = 150;
	public final static int DUPLICATE_TAB_Y = 250;

	public final static int DUPLICATE_LITTLE_TAB_H = 28;
	public final static int DUPLICATE_LITTLE_TAB_W = 60;
	public final static int DUPLICATE_LITTLE_ADD_TAB_W = 20;

	// 结尾的通关界面，增加一个矩形的宽度和高度
	public static final int DUPLICATE_FINISH_H = 320;
	public static final int DUPLICATE_FINISH_H_OFFSET = 20;
	public static final int DUPLICATE_FINISH_W = 300;
	public static final int DUPLICATE_FINISH_WORD_W = 110;
	public static final int DUPLICATE_FINISH_WORD_H = 25;
	public static final int DUPLICATE_FINISH_WORD_Y_OFFSET = -10;

	// 驳回、返回按钮的坐标
	public static final int DUPLICATE_SUCCEED_CONFIRM_X = 258;
	public static final int DUPLICATE_SUCCEED_CONFIRM_Y = 308;

	// 成功界面中具体描述的最大行数
	public static final int DUPLICATE_SHOWINFO_MAX_LINE = 6;
	public static final int DUPLICATE_DOWN_INTRODUCE_MAX_LINE = 3;

	// 升级后，激烈界面的部分坐标点
	public static final int DUPLICATE_SUCCEED_LEFT_PRISE_X = 285;
	public static final int DUPLICATE_SUCCEED_RIGHT_PRISE_X = 295;
	public static final int DUPLICATE_SUCCEED_PRISE_Y = 54;
	public static final int DUPLICATE_SUCCEED_PRISE_ADD_ONE_Y = 30;
	public static final int DUPLICATE_SUCCEED_PRISE_ADD_TWO_Y = 50;
	public static final int DUPLICATE_SUCCEED_ANIMATION_X = 384;
	public static final int DUPLICATE_SUCCEED_ANIMATION_Y = 255;
	public static final int DUPLICATE_SUCCEED_CLIP_H = 138;
	public static final int DUPLICATE_SUCCEED_STATE_WAIT_Y = 305;
	public static final int DUPLICATE_SUCCEED_STATE_SEAL_Y = 192;
}
