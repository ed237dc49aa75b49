package lormetia.gamevn.classic;

interface ISetConfig {
    /**
     * In every group 0 is the fullest option and higher values show or use less; sound has only
     * two levels.
     */
    final static int SOUND_ALL=0;
    final static int SOUND_CLOSE=1;
    //setting sound volume
    final static int DIRECTION_OPEN=0;
    final static int DIRECTION_CLOSE=1;
    final static int SHAKE_OPEN=0;
    final static int SHAKE_CLOSE=1;
    //Whether to allow returned to the direction of the scene, and screen vibration effects settings
    final static int TRAFFIC_NATURAL=0;
	final static int TRAFFIC_LESS=1;
	final static int TRAFFIC_LEAST=2;  
	//set traffic
	final static int SHOW_UI_HIGH=0;
    final static int SHOW_UI_MIDDLE=1;
    final static int SHOW_UI_LOW=2;
    final static int SHOW_NAME_ALL=0;
    final static int SHOW_NAME_PART=1;
    final static int SHOW_NAME_CLOSE=2;
    final static int SHOW_PET_ALL=0;
    final static int SHOW_PET_PART=1;
    final static int SHOW_PET_CLOSE=2;
    final static int SHOW_CHAT_ALL=0;
    final static int SHOW_CHAT_PART=1;
    final static int SHOW_CHAT_CLOSE=2;
    final static int SHOW_EFFECT_ALL=0;
    final static int SHOW_EFFECT_PART=1;
    final static int SHOW_EFFECT_CLOSE=2;
    //drawable set
    final static int SHOW_PLAER_HIGH=0;
    final static int SHOW_PLAER_MIDDLE=1;
    final static int SHOW_PLAER_LOW=2;
    final static int SHOW_PLAER_SOLOW=3;
    //emerging player set
}
