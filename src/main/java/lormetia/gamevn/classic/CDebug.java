package lormetia.gamevn.classic;

/**
 * 调试
 *
 */
public class CDebug{
	
	/***** EMULATION DEBUG *****/
	public final static boolean bEmu  = true;
	
	/***** REVIEW SWITCH *****/
	public final static boolean bDbgO = true; // Output
	public final static boolean bcErr = true; // Error
	public final static boolean bErr  = true; // Error
	public final static boolean bDbgS = true; // Serialization
	public final static boolean bDbgI = true; // Images
	
	/***** SET SWITCH *****/  
	public static final boolean bDebugAsprite = true;
	public static final boolean bDebugTrace = true; //只是trace
	
	/**
	 * Logs the message through Utils.debugInfo before printing the stack trace.
	 */
	public static void CatchException(Exception e, java.lang.String s)
	{
		Utils.debugInfo(s);
		e.printStackTrace();
	}
}
