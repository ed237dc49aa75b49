package lormetia.gamevn.classic;

interface ITianDi {
    
	
	/**
	 * In each record, the __*_IDX values are field positions 0 to COUNT-1, and SIZE is twice COUNT
	 * here (2 × 5 = 10).
	 */
	final static int GTS_TILESETCONFIG_TYPE_ID = 20;
	
	//cmd
	final static int GTS_TILESETCONFIG__TYPE_IDX = 0;
	final static int GTS_TILESETCONFIG__ID_IDX = 1;
	final static int GTS_TILESETCONFIG__X_IDX = 2;
	final static int GTS_TILESETCONFIG__Y_IDX = 3;
	final static int GTS_TILESETCONFIG__CURRENT_TILESET_IDX = 4;
	//desc
	final static int GTS_TILESETCONFIG__SIZE = 10;
	final static int GTS_TILESETCONFIG__COUNT = 5;

	//Seen a new form of record data types

	final static int GTS_OBJ_TYPE_ID = 21;
	//cmd
	final static int GTS_OBJ__TYPE_IDX = 0;
	final static int GTS_OBJ__ID_IDX = 1;
	final static int GTS_OBJ__X_IDX = 2;
	final static int GTS_OBJ__Y_IDX = 3;
	final static int GTS_OBJ__SPRITE_ID_IDX = 4;
	final static int GTS_OBJ__ANIM_ID_IDX = 5;
	final static int GTS_OBJ__EXTRA_FLAGS_IDX = 6;
	final static int GTS_OBJ__ACTOR_FLAGS_IDX = 7;
	final static int GTS_OBJ__ZORDER_IDX = 8;
	final static int GTS_OBJ__PALID_IDX = 9;
	//desc
	final static int GTS_OBJ__SIZE = 20;
	final static int GTS_OBJ__COUNT = 10;
	
//Seen a new form of record data types

	final static int GTS_PHYSICS_TYPE_ID = 300;
	
	//desc
	final static int GTS_PHYSICS__SIZE = 0;
	final static int GTS_PHYSICS__COUNT = 0;
	
//Seen a new form of record data types

	final static int GTS_GRASS_TYPE_ID = 301;
	
	//desc
	final static int GTS_GRASS__SIZE = 0;
	final static int GTS_GRASS__COUNT =0;
	



}
