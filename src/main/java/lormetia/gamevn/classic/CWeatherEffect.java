/*
 * Draws per-frame snow or rain as particles kept in world coordinates and wrapped inside the 800
 * by 480 view around the camera. Both effects share the same static arrays, and the first call of
 * each clears the other's init flag, so switching effects re-seeds the arrays.
 */
package lormetia.gamevn.classic;

public class CWeatherEffect {
	private static final int	VIEW_WIDTH	= 800;
	private static final int	VIEW_HEIGHT	= 480;

	// snow
	final static int		BASE_NUMBER_SPEED_X				= 3;
	final static int		BASE_NUMBER_SPEED_Y				= 10;
	final static int		BASE_NUMBER_SNOW_WIND_DURATION	= 80;

	private static final int			SNOWPIXELNUMBER		= 120;
	private static final int			RAINPIXELNUMBER		= 20;
	private static int					s_snowWind;
	private static int					s_snowWindCount;
	private static short[]				s_snowX				= new short[SNOWPIXELNUMBER];
	private static short[]				s_snowY				= new short[SNOWPIXELNUMBER];
	private static short[]				s_snowSpeedY		= new short[SNOWPIXELNUMBER];
	private static short[]				s_snowSpeedX		= new short[SNOWPIXELNUMBER];
	private static byte[]				s_snowBulk			= new byte[SNOWPIXELNUMBER];
	private static byte[]				s_snowIndex			= new byte[SNOWPIXELNUMBER];
	private static boolean				s_isInitSnow		= false;
	private static boolean				s_isInitRain		= false;

	// weather
	static int			s_frameCountOfChangeSnow = 1;
	static int			s_frameCircle = 0;

	
	/**
	 * Wind is fixed at 1, so each flake drifts right by its own speed plus 1. It falls 1 pixel per
	 * frame, 2 if its bulk is under 10, and 4 if under 2.
	 */
	static void DrawSnow() {
		s_snowWind = 1;
		int cameraX = CGame.s_cameraX;
		int cameraY = CGame.s_cameraY;
		if (!s_isInitSnow) {
			for (int i = 0; i < SNOWPIXELNUMBER; i++) {
				s_snowX[i] = (short) (cameraX + ((CGame.Math_Rand()%100)*VIEW_WIDTH)/100);
				s_snowY[i] = (short) (cameraY + ((CGame.Math_Rand()%100)*VIEW_HEIGHT)/100);
				s_snowSpeedX[i] = (short) (CGame.Math_Rand()%2);
				s_snowBulk[i] = (byte)CGame.Math_Abs(CGame.Math_Rand()%100);
			}
			s_isInitRain = false;
			s_isInitSnow = true;
		}
		CGame.SetColor(0xffffff);
		for (int i = 0; i < SNOWPIXELNUMBER; i++) {
			s_snowIndex[i]++;
			if (s_snowIndex[i] > 3)
				s_snowIndex[i] = 0;
			
			s_snowX[i] +=  s_snowSpeedX[i]+ s_snowWind;
			s_snowY[i]++;
			if (s_snowBulk[i] < 2) {
				s_snowY[i] += 3;
			} else if (s_snowBulk[i] < 10) {
				s_snowY[i]++;
			}
			
			// Wrapping keeps each position within one view of the camera: a flake at camera x
			// minus 1 gives (-1 + 800) % 800 = 799 and reappears at the right edge.
			s_snowX[i] = (short) ((s_snowX[i]-cameraX + VIEW_WIDTH) % VIEW_WIDTH+cameraX);
			s_snowY[i] = (short) ((s_snowY[i]-cameraY + VIEW_HEIGHT) % VIEW_HEIGHT+cameraY);
			
			// Bulk picks the look: under 10 is not drawn, under 70 is a one-pixel line, and the
			// rest are 1 by 1 rectangles.
			if (s_snowBulk[i] < 10) {
				// small flakes are not drawn
			} else if ((s_snowBulk[i] < 70)) {
					CGame.DrawLine(s_snowX[i]-cameraX, s_snowY[i]-cameraY, s_snowX[i]-cameraX, s_snowY[i]-cameraY);
			}else{
				CGame.DrawRect((int)s_snowX[i]-cameraX,(int)s_snowY[i]-cameraY,1,1);
			}
		}
	}

	/**
	 * Rain uses only the first 20 slots, starting 8 pixels apart across x; each drop moves 30 down
	 * and 30 left per frame and wraps into the view the same way as snow.
	 */
	static void DrawRain(){
		int cameraX = CGame.s_cameraX;
		int cameraY = CGame.s_cameraY;
		if( !s_isInitRain ){
			for ( int i = 0 ; i < RAINPIXELNUMBER ; i++ ){
				s_snowX[ i ] = (short) (i*8);
				s_snowY[ i ] = (short) (((CGame. Math_Rand()) % 100)*VIEW_HEIGHT/100);
				s_snowSpeedX[ i ] = (short) ((Math.abs(CGame.Math_Rand())%100)*VIEW_WIDTH/100);
				s_snowSpeedY[ i ] = (short) ((Math.abs(CGame.Math_Rand())%100)*VIEW_HEIGHT/100);
				s_snowBulk[ i ] = (byte) (CGame.Math_Rand() % 6);
			}
			s_isInitSnow = false;
			s_isInitRain = true;
		}
		
		CGame.SetColor(0xCFCFCF);
		if ( s_snowWindCount <= 1 )
		{
			s_snowWindCount = CGame.Math_Rand() % BASE_NUMBER_SNOW_WIND_DURATION + BASE_NUMBER_SNOW_WIND_DURATION;
		} 
		int randIndex = CGame.s_game_currentFrameNB % 3;
		for ( int i = 0 ; i < RAINPIXELNUMBER ; i++ ){
			s_snowY[ i ] += 30 ;
			s_snowX[ i ] -= 30;
			s_snowY[i] = (short) ((s_snowY[i]-cameraY + VIEW_HEIGHT) % VIEW_HEIGHT+cameraY);
			s_snowX[i] = (short) ((s_snowX[i]-cameraX + VIEW_WIDTH) % VIEW_WIDTH+cameraX);
			if(randIndex == (i % 3) ){
				s_snowSpeedX[ i ] = (short) (((Math.abs(CGame. Math_Rand())%100)*VIEW_WIDTH/100)+cameraX);
				s_snowSpeedY[ i ] = (short) (((Math.abs(CGame. Math_Rand())%100)*VIEW_HEIGHT/100)+cameraY);
			}
			// A bulk of 0 draws a short streak 3 left and 6 down, and any other value a longer one
			// 7 left and 13 down, both in colour 0xB2CFCFCF.
			if (s_snowBulk[i] == 0 ) {
				CGame.DrawAlphaLine(CGame.GetScreenGraphics(), s_snowX[ i ]-cameraX,s_snowY[ i ]-cameraY,s_snowX[ i ]-cameraX-3,s_snowY[ i ]-cameraY+6,0xB2CFCFCF);
			}else {
				CGame.DrawAlphaLine(CGame.GetScreenGraphics(), s_snowX[ i ]-cameraX,s_snowY[ i ]-cameraY,s_snowX[ i ]-cameraX-7,s_snowY[ i ]-cameraY+13,0xB2CFCFCF);
			}
		}
	}
}
