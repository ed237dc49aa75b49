/*
 * Constant pairs that mark each chat channel, from world to private, as open or closed. Every pair
 * uses 0 for open and 1 for closed, so one stored value per channel works with any pair.
 */
package lormetia.gamevn.classic;

interface IChatSetConfig {
    final static int WORLD_OPEN=0;
    final static int WORLD_CLOSE=1;
    
    final static int CITY_OPEN=0;
    final static int CITY_CLOSE=1;
    
    final static int REGIONAL_OPEN=0;
    final static int REGIONAL_CLOSE=1;
    
    final static int SYSTEM_OPEN=0;
    final static int SYSTEM_CLOSE=1;
    
    final static int ASSOCIATION_OPEN=0;
    final static int ASSOCIATION_CLOSE=1;
    
    final static int TEAM_OPEN=0;
    final static int TEAM_CLOSE=1;
    
    final static int FACTION_OPEN=0;
    final static int FACTION_CLOSE=1;
    
    final static int PUBLIC_OPEN=0;
    final static int PUBLIC_CLOSE=1;
    
    final static int PRIVATE_OPEN=0;
    final static int PRIVATE_CLOSE=1;
}
