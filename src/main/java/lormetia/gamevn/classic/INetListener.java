/*
 * Callback for a network connection: it gets state changes, response bytes with their command
 * code, and errors flagged for closing, and it reports its current state.
 */
package lormetia.gamevn.classic;

public interface INetListener {
	public final static int STATE_CLOSED = 0;
	public final static int STATE_CONNECTING = 1;
	public final static int STATE_IDLE = 2;
	public final static int STATE_SENDING = 3;
	public final static int STATE_RECEIVED = 4;
	public final static int STATE_OVER_TIME = 8;

	public void netStateChange(int nNewState);

	public void receiveResponse(byte[] data, int cmd);

	public void handleError(int errCode, boolean closeNeeded);

	public int getNetState();
}
