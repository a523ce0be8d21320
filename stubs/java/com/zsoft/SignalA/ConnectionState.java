// Stand-in for SignalA's ConnectionState (com.zsoft.SignalA): the states a hub connection goes through.
package com.zsoft.SignalA;

public enum ConnectionState {
	Connecting, Connected, Reconnecting, Disconnecting, Disconnected
}
