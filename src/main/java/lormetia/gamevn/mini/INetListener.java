package lormetia.gamevn.mini;

public interface INetListener
{
	// 网络状态: 未连接
	public static final int STATE_CLOSED         = 0;
	// 网络状态: 连接中
	public static final int STATE_CONNECTING     = 1;
	// 网络状态: 连接成功, 空闲
	public static final int STATE_IDLE           = 2;
	// 网络状态: 消息请求状态
	public static final int STATE_SENDING        = 3;
	// 网络状态: 消息接收成功
	public static final int STATE_RECEIVED       = 4;
	
    /**
     * Not 5, so the states are not a dense range; a table indexed by state needs nine slots.
     */
    public static final int STATE_OVER_TIME      = 8;
    
	// 获得当前网络状态
	public int getNetState();
	
	// 消息接收
	public void receiveResponse(byte[] data, int opCode);
	
	// 网络错误接收
	public void handleError(int net_err_code, boolean cancelable);

	// 网络状态改变
	public void netStateChange(int toState);

}
