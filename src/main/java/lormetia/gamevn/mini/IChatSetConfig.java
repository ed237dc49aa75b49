/*
 * Open and closed values for each chat channel: world, public, faction, city, regional, system,
 * private, team and association. Every channel uses 0 for open and 1 for closed, so one channel's
 * value can be compared directly with another's.
 */
package lormetia.gamevn.mini;

interface IChatSetConfig {
    public static final int	WORLD_OPEN		= 0;
    public static final int	WORLD_CLOSE		= 1;
    public static final int	PUBLIC_OPEN		= 0;
    public static final int	PUBLIC_CLOSE	= 1;
    public static final int	FACTION_OPEN	= 0;
    public static final int	FACTION_CLOSE	= 1;
    public static final int	CITY_OPEN		= 0;
    public static final int	CITY_CLOSE		= 1;
    public static final int REGIONAL_OPEN	= 0;
    public static final int REGIONAL_CLOSE	= 1;
    public static final int	SYSTEM_OPEN		= 0;
    public static final int	SYSTEM_CLOSE	= 1;
    public static final int	PRIVATE_OPEN	= 0;
    public static final int	PRIVATE_CLOSE	= 1;
    public static final int	TEAM_OPEN	    = 0;
    public static final int	TEAM_CLOSE	    = 1;
    public static final int	ASSOCIATION_OPEN= 0;
    public static final int	ASSOCIATION_CLOSE= 1;

}
