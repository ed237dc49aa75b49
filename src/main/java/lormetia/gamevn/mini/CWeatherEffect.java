/*
 * Draws snow or rain as particles over a 240 by 320 view, called once per frame. Both effects
 * share the same position and speed arrays, so each initialisation clears the other effect's flag,
 * and a switch starts from fresh positions. Positions are kept in map coordinates, wrapped into
 * the view at the camera, and drawn with the camera offset removed.
 */
package lormetia.gamevn.mini;

public class CWeatherEffect 
{
	final static int BASE_NUMBER_SPEED_Y = 10;
	final static int BASE_NUMBER_SPEED_X = 3;
	
	final static int BASE_NUMBER_SNOW_WIND_DURATION = 80;
	
	private final static int SNOWPIXELNUMBER = 120;
	private final static int RAINPIXELNUMBER = 20;
	private static final int VIEW_WIDTH = 240;
	private static final int VIEW_HEIGHT = 320;

	static int s_frameCountOfChangeSnow = 1;
	static int s_frameCircle = 0;

	private static int s_snowWind;
	private static int s_snowWindCount;
	
	private static short[] s_snowX = new short[SNOWPIXELNUMBER];
	private static short[] s_snowY = new short[SNOWPIXELNUMBER];
	private static short[] s_snowSpeedY = new short[SNOWPIXELNUMBER];
	private static short[] s_snowSpeedX = new short[SNOWPIXELNUMBER];
	private static byte[] s_snowBulk = new byte[SNOWPIXELNUMBER];
	private static byte[] s_snowIndex = new byte[SNOWPIXELNUMBER];

	private static boolean s_isInitSnow = false;
	private static boolean s_isInitRain = false;
	


	
	//绘制雪花效果
	static void DrawSnow()
	{		
			// Every flake drifts right by this wind plus its own s_snowSpeedX each frame.
			s_snowWind = 1;
			
			//一开始，函数本身的初始化
			int mapPixelX = CGame.s_cameraX;
			int mapPixelY = CGame.s_cameraY;
			if(!s_isInitSnow)
			{
				for(int i = 0; i < SNOWPIXELNUMBER; i++)
				{
					// Initial positions spread over the view by taking Math_Rand()%100 as a
					// percentage of width or height and adding the camera offset.
					s_snowX[i] = (short)(CGame.Math_Rand()%100 * VIEW_WIDTH/100 + mapPixelX);
					s_snowY[i] = (short)(CGame.Math_Rand()%100 * VIEW_HEIGHT/100 + mapPixelY);
					s_snowSpeedX[i] = (short) (CGame.Math_Rand()%2);
					s_snowBulk[i] = (byte) (CGame.Math_Abs(CGame.Math_Rand()%100));
				
				}
				s_isInitRain = false;
				s_isInitSnow = true;
			}		
			
			//开始进行显示
		CGame.SetColor(0xffffff);//RGB颜色
			int s_snowBulkTemp ;
			for(int i = 0; i < SNOWPIXELNUMBER; i++)
			{
				s_snowIndex[i]++;
				if (s_snowIndex[i] > 3){
					s_snowIndex[i] = 0;
				}
				s_snowX[i] += (s_snowSpeedX[i]+s_snowWind);
				// Fall speed depends on size: bulk below 2 falls 4 pixels a frame, below 10 falls
				// 2, and the rest fall 1.
				s_snowY[i] ++;
				
				s_snowBulkTemp = s_snowBulk[i];
				if(s_snowBulkTemp < 2)
				{
					s_snowY[i] += 3;
				}
				else if(s_snowBulkTemp < 10)
				{
					s_snowY[i]  += 1;
				}
				
				//超出屏幕后从另一侧循环出现
				s_snowX[i] = (short)((s_snowX[i] - mapPixelX + VIEW_WIDTH)%VIEW_WIDTH + mapPixelX);
				s_snowY[i] = (short)((s_snowY[i] - mapPixelY + VIEW_HEIGHT)%VIEW_HEIGHT + mapPixelY);
				// Flakes with bulk below 10 move but are not drawn; 10 to 69 draw as a one-point
				// line and 70 or more as a 1 by 1 rectangle.
				if (s_snowBulk[i] < 2) {
					//不绘制
				} else if (s_snowBulk[i] < 10) {
					//不绘制
				} else if (s_snowBulk[i] < 70) {
					CGame.DrawLine(
							(s_snowX[i]- mapPixelX),
							(s_snowY[i]- mapPixelY)
							,			
							(s_snowX[i]- mapPixelX),
							(s_snowY[i]- mapPixelY)
							);
				} else {
					CGame.DrawRect(
							(s_snowX[i]- mapPixelX),
							(s_snowY[i]- mapPixelY),
							1,1);
				}
			}
	}
	
	//绘制下雨效果
	static void DrawRain()
	{
	int mapPixelX = CGame.s_cameraX;
	int mapPixelY = CGame.s_cameraY;
		if(!s_isInitRain)
		{
			for(int i = 0; i < RAINPIXELNUMBER; i++)
			{ 
				// Only the first 20 slots are used; initial x is i*8 without the camera offset,
				// and the wrap on the first frame moves the drops into the camera window.
				s_snowX[i] = (short)(i*8);
				s_snowY[i] = (short)(CGame.Math_Rand()%100 * VIEW_HEIGHT / 100);
				s_snowSpeedX[i] = (short)(Math.abs(CGame.Math_Rand())%100 * VIEW_WIDTH / 100);
				s_snowSpeedY[i] = (short)(Math.abs(CGame.Math_Rand())%100 * VIEW_HEIGHT / 100);
				s_snowBulk[i] = (byte) (CGame.Math_Rand()%6);
			}
			s_isInitSnow = false;
			s_isInitRain = true;
	}
		
		CGame.SetColor(0xcfcfcf);
		{
			if(s_snowWindCount <= 1)
				s_snowWindCount = CGame.Math_Rand()%BASE_NUMBER_SNOW_WIND_DURATION + BASE_NUMBER_SNOW_WIND_DURATION ;
			int PN_i = ( 1*CGame.s_game_currentFrameNB) % 3;
			
			for(int i = 0; i < RAINPIXELNUMBER; i++ )
			{
				
								// Each drop moves 30 pixels down and 30 left per frame.
								s_snowY[i] += 10*3;
								s_snowX[i] -= 10*3;
								s_snowY[i] = (short)((s_snowY[i]-mapPixelY + VIEW_HEIGHT)%VIEW_HEIGHT + mapPixelY);
								s_snowX[i] = (short)((s_snowX[i]-mapPixelX + VIEW_WIDTH)%VIEW_WIDTH + mapPixelX);
			
								//每帧只刷新三分之一雨点的速度
								if(PN_i ==  (i % 3)){
								s_snowSpeedX[i] = (short)(Math.abs(CGame.Math_Rand())%100 * VIEW_WIDTH / 100	+ mapPixelX);
								s_snowSpeedY[i] = (short)(Math.abs(CGame.Math_Rand())%100 * VIEW_HEIGHT / 100 +	mapPixelY);
								}
									
									// Bulk 0 draws a short streak 3 left and 6 down, any other
									// value a long one 7 left and 13 down, both in colour
									// 0xb2cfcfcf.
									if(s_snowBulk[i] == 0) {
										//短雨线
										CGame.DrawAlphaLine(CGame.GetScreenGraphics(),s_snowX[i]- mapPixelX,
												s_snowY[i]- mapPixelY,
												s_snowX[i]- mapPixelX - 3,
												s_snowY[i]- mapPixelY + 6
												,
												0xb2cfcfcf );
										
									} else {
										//长雨线
										CGame.DrawAlphaLine(CGame.GetScreenGraphics(), s_snowX[i]- mapPixelX,
														(s_snowY[i]- mapPixelY),
														(s_snowX[i]- mapPixelX) - 7,
														(s_snowY[i]- mapPixelY) + 13,
														0xb2cfcfcf
												);
									}
			}
		}
		
	}
	
}
