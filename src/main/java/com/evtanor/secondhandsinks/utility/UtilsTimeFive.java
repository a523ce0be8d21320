/*
 * Throttle that reports a call as fast unless at least 5000 ms have passed since the last accepted
 * one; the first call is accepted because the stored time starts at 0.
 */
package com.evtanor.secondhandsinks.utility;

public class UtilsTimeFive {

    private static long lastClickTime;

    /**
     * 是否是快速点击
     *
     * @return 快速点击返回true，其他情况返回false
     */
    public synchronized static boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) >= 5000) {
            flag = false;
            lastClickTime = currentClickTime;
        }
        return flag;
    }
}
