package lormetia.gamevn.mini;

/**
 * Unit definitions marker. No implementor reads a constant through it.
 */
public interface IUnitDef
{
}
