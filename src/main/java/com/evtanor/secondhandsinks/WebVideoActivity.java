package com.evtanor.secondhandsinks;

import android.os.Bundle;

import com.evtanor.secondhandsinks.auction.day.AuctionDayWedActivity;

/** A lot's inspection video: the page at the "FileAddress" extra, under the title 检测视频. */
public class WebVideoActivity extends AuctionDayWedActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("url", getIntent().getStringExtra("FileAddress"));
		getIntent().putExtra("title", "检测视频");
		super.onCreate(savedInstanceState);
	}
}
