/*
 * Single-method callback that receives a reply as a JSonItem.
 */
package lormetia.gamevn.mini;

interface ICallbackListener {

    //http 通讯回调接口
    void OnReply(JSonItem si);


}
