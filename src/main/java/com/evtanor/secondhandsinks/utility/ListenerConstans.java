/*
 * Static holder for one shop details screen reference.
 */
package com.evtanor.secondhandsinks.utility;

import com.evtanor.secondhandsinks.shop.ShopDetailsActivity;

public class ListenerConstans {
	public static ShopDetailsActivity mQunZuPager;
}
