// Stand-in for GrowingIO's Configuration (com.growingio.android.sdk): analytics settings, kept by nobody.
package com.growingio.android.sdk.collection;

public class Configuration {

	public Configuration useID() {
		return this;
	}

	public Configuration trackAllFragments() {
		return this;
	}

	public Configuration setChannel(String channel) {
		return this;
	}
}
