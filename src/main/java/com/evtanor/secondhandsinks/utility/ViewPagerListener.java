package com.evtanor.secondhandsinks.utility;

/**
 * Implemented by the pager's owner to switch to the page at the given index.
 */
public interface ViewPagerListener {

	/**
	 * 切换当前页
	 * @param viewIndex
	 */
	void setCurrentItem(int viewIndex);
}
