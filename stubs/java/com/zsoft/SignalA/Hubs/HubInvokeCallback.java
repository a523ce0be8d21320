// Stand-in for SignalA's HubInvokeCallback (com.zsoft.SignalA.Hubs): the answer to a hub method call, on the main thread.
package com.zsoft.SignalA.Hubs;

public interface HubInvokeCallback {
	void OnResult(boolean succeeded, String response);

	void OnError(Exception ex);
}
