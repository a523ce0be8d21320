package com.evtanor.secondhandsinks.auction.info;

import android.view.View;

/** The tender row builder of one auction day; a tender not yet started waits for the day's begin time. */
public class AuctionViewDayManage extends AuctionViewDayManageOne {
	public View getViewByInfo(AuctionInfo auctionInfo, String end, String begin) {
		if ("AS0003".equals(auctionInfo.getState().trim()) && begin != null) {
			auctionInfo.setBeginTime(begin);
		}
		return getViewByInfo(auctionInfo);
	}
}
