package com.evtanor.secondhandsinks.auction;

import android.os.Bundle;

import com.evtanor.secondhandsinks.auction.day.AuctionDayWedActivity;

/** The auction rules page: the web page named by the "url" extra, under the title 拍卖说明. */
public class AuctionExplainActivity extends AuctionDayWedActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (getIntent().getStringExtra("title") == null) {
			getIntent().putExtra("title", "拍卖说明");
		}
		super.onCreate(savedInstanceState);
	}
}
