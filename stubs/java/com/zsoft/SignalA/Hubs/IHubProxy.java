// Stand-in for SignalA's IHubProxy (com.zsoft.SignalA.Hubs): calls a hub's methods and listens to its broadcasts.
package com.zsoft.SignalA.Hubs;

import java.util.List;

public interface IHubProxy {
	void Invoke(String method, List<String> args, HubInvokeCallback callback);

	void On(String method, HubOnDataCallback callback);
}
