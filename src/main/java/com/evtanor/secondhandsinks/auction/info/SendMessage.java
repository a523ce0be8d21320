/*
 * Declares callbacks: sendMes passes an item id, data text, an AuctionInfo and buttons;
 * highlightPrice takes a colour and a TextView.
 */
package com.evtanor.secondhandsinks.auction.info;

import android.widget.Button;
import android.widget.TextView;

/*
* 数据通信接口
*/
public interface SendMessage {

    //用于传送数据
    void sendMes(String ItemId, String data, AuctionInfo auctionInfo, Button[] buttons);


    void highlightPrice(int color, TextView textView);
}
