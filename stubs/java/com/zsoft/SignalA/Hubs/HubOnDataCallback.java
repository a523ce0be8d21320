// Stand-in for SignalA's HubOnDataCallback (com.zsoft.SignalA.Hubs): a hub broadcast's arguments, on the main thread.
package com.zsoft.SignalA.Hubs;

import org.json.JSONArray;

public interface HubOnDataCallback {
	void OnReceived(JSONArray args);
}
