/*
 * Groups compile-time debug switches, all set to true, with one helper that logs a message through
 * Utils.debugInfo and then prints the exception's stack trace.
 */
package lormetia.gamevn.mini;

public class CDebug {
	public static final boolean bDebugAsprite = true;
	public static final boolean bEmu = true;
	public static final boolean bDbgS = true;
	public static final boolean bDebugTrace = true;
	public static final boolean bDbgI = true;
	public static final boolean bErr = true;
	public static final boolean bcErr = true;
	public static final boolean bDbgO = true;

	public static void CatchException(Exception e, String strExceptionInfo) {
		Utils.debugInfo(strExceptionInfo);
		e.printStackTrace();
	}

}
