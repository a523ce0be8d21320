/*
 * Shows one static layout chosen by the "ProType" string extra from the launching intent, with the
 * window title removed.
 */
package com.evtanor.secondhandsinks.sell;

import android.os.Bundle;
import android.view.Window;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.basic.BasicActivity;

public class ImageContent extends BasicActivity {
    private String ProType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because a window feature cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.ProType = getIntent().getExtras().getString("ProType");
        // Each of ten fixed codes selects one layout, and the codes are not in numeric order: "34"
        // selects image_three, while "29" selects image_four. Any other value sets no content
        // view.
        if (this.ProType.equals("27")) {
            setContentView(R.layout.image_one);
        } else if (this.ProType.equals("28")) {
            setContentView(R.layout.image_two);
        } else if (this.ProType.equals("34")) {
            setContentView(R.layout.image_three);
        } else if (this.ProType.equals("29")) {
            setContentView(R.layout.image_four);
        } else if (this.ProType.equals("35")) {
            setContentView(R.layout.image_five);
        } else if (this.ProType.equals("36")) {
            setContentView(R.layout.image_six);
        } else if (this.ProType.equals("37")) {
            setContentView(R.layout.image_seven);
        } else if (this.ProType.equals("38")) {
            setContentView(R.layout.image_eight);
        } else if (this.ProType.equals("39")) {
            setContentView(R.layout.image_nine);
        } else if (this.ProType.equals("30")) {
            setContentView(R.layout.image_ten);
        }
    }
}
