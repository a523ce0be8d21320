// Stand-in for SignalA's StateBase (com.zsoft.SignalA.Transport): one state of a hub connection.
package com.zsoft.SignalA.Transport;

import com.zsoft.SignalA.ConnectionState;

public class StateBase {
	private final ConnectionState state;

	public StateBase(ConnectionState state) {
		this.state = state;
	}

	public ConnectionState getState() {
		return state;
	}
}
