/*
 * Record descriptors for the scene data kinds grass, object, physics and tileset config. Each kind
 * has a TYPE_ID, a __COUNT and a __SIZE, and object and tileset config also have _IDX constants
 * that give the position of each field within a record. Grass and physics have zero count and
 * size.
 */
package lormetia.gamevn.mini;

interface ITianDi {
        public final static int GTS_GRASS__COUNT = 0;
        public final static int GTS_GRASS__SIZE = 0;
        public final static int GTS_GRASS_TYPE_ID = 301;
        /**
         * The object record declares ten _IDX positions, from 0 (type) to 9 (palette), and this
         * matches GTS_OBJ__COUNT = 10.
         */
        public final static int GTS_OBJ__COUNT = 10;
        public final static int GTS_OBJ__SIZE = 20;
        public final static int GTS_OBJ__ACTOR_FLAGS_IDX = 7;
        public final static int GTS_OBJ__ANIM_ID_IDX = 5;
        public final static int GTS_OBJ__EXTRA_FLAGS_IDX = 6;
        public final static int GTS_OBJ__ID_IDX = 1;
        public final static int GTS_OBJ__SPRITE_ID_IDX = 4;
        public final static int GTS_OBJ__TYPE_IDX = 0;
        public final static int GTS_OBJ__X_IDX = 2;
        public final static int GTS_OBJ__Y_IDX = 3;
        public final static int GTS_OBJ__ZORDER_IDX = 8;
        public final static int GTS_OBJ__PALID_IDX = 9;
        public final static int GTS_OBJ_TYPE_ID = 21;
        public final static int GTS_PHYSICS__COUNT = 0;
        public final static int GTS_PHYSICS__SIZE = 0;
        public final static int GTS_PHYSICS_TYPE_ID = 300;
        /**
         * The tileset config declares five _IDX positions, from 0 to 4, and this matches
         * GTS_TILESETCONFIG__COUNT = 5.
         */
        public final static int GTS_TILESETCONFIG__COUNT = 5;
        public final static int GTS_TILESETCONFIG__SIZE = 10;
        public final static int GTS_TILESETCONFIG__CURRENT_TILESET_IDX = 4;
        public final static int GTS_TILESETCONFIG__ID_IDX = 1;
        public final static int GTS_TILESETCONFIG__TYPE_IDX = 0;
        public final static int GTS_TILESETCONFIG__X_IDX = 2;
        public final static int GTS_TILESETCONFIG__Y_IDX = 3;
        public final static int GTS_TILESETCONFIG_TYPE_ID = 20;
}
