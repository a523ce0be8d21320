// Stand-in for Umeng push's UMessage (com.umeng.message.entity): a pushed message and its custom key-value pairs.
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {
	public Map<String, String> extra;
}
