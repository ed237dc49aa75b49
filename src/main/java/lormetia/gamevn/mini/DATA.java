package lormetia.gamevn.mini;

/**
 * Shared constants for the classes that implement it.
 */
public interface DATA
{
    /** Read unqualified by Faction; the classic twin reads FontColor.FONT_WHITE at the same sites. */
    public static final int FONT_WHITE = FontColor.FONT_WHITE;

    /** String table of the actor menus (getString(STR_ACTOR, id)); this edition writes 0 there. */
    public static final int STR_ACTOR = 0;

    /** Sprite ids; this edition's CTextList.PaintStateNone writes the literals. */
    public static final int SPR_CITIES = 15;
    public static final int SPR_ACTOR = 25;
    public static final int SPR_LIVINGSKILL = 27;
    public static final int SPR_LAYEROFQI = 33;
}
