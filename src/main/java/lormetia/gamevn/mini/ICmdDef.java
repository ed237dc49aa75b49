package lormetia.gamevn.mini;

/**
 * Network command ids. NetComm writes every id as a literal, so none is declared here.
 */
public interface ICmdDef
{
}
