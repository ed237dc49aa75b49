/*
 * Receives a reply as a JSonItem through OnReply.
 */
package lormetia.gamevn.classic;

interface ICallbackListener {

	void OnReply(JSonItem jsonItem);
}
