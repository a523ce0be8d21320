package com.evtanor.secondhandsinks.auction.info;

/** The tender row builder of the "my followed" daily-auction list. */
public class AuctionViewDayManageMy extends AuctionViewDayManageOne {
}
