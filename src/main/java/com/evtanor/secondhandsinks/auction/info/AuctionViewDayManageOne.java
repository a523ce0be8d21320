package com.evtanor.secondhandsinks.auction.info;

import android.view.View;

/**
 * Builds the bottom part of a daily-auction (tender) row: a running tender (AS0004) gets the bidding
 * view, a tender not yet started gets its start time, any other state its bid records.
 */
public class AuctionViewDayManageOne extends AuctionViewManage {
	public View getViewByInfo(AuctionInfo auctionInfo) {
		if ("AS0004".equals(auctionInfo.getState().trim())) {
			return getViewNowAucByInfo(auctionInfo);
		}
		return getViewByInfo(auctionInfo, "1");
	}
}
