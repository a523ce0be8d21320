// Stand-in for Baidu Mobile Statistics' SendStrategyEnum (com.baidu.mobstat).
package com.baidu.mobstat;

public enum SendStrategyEnum {
	SET_TIME_INTERVAL
}
