package lormetia.gamevn.classic;

/**
 * 将buff与攻防分开到这里，因为此类显示在游戏中的任何界面
 */
interface IBuff {

	// Buff系统二期 状态样式
	int BUFF_HUD_DISPLAY = 1; // 1在主界面的用户信息显示，2在主界面下面独立位置一字排开,(已废弃) 3在人物右下角显示 4在人物右下角 以icon形式排列
	/**
	 * Pixel layout of the HUD buff icons.
	 */
	int BUFF_HUD_ICON_W = 40;
	int BUFF_HUD_ICON_SIZE = 3;
	int BUFF_HUD_ICON_X = 75;
	int BUFF_HUD_ICON_Y = 112;
}
