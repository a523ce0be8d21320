/*
 * Sends the typed search text to a results screen and records the search as an analytics event. On
 * each tap of the search button the trimmed text is read and stored in a one-entry map whose key
 * identifies the searcher: the user id when logged in, otherwise the phone's device id. The map is
 * then tracked and the text is passed on as the "key" extra.
 */
package com.evtanor.secondhandsinks.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.dplus.UMADplus;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicActivity;

import java.util.HashMap;
import java.util.Map;

public class SearchActivity extends BasicActivity {

    public Button search;
    private EditText edsearch;
    private String key;
    private TelephonyManager telephonemanage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Kept only for the logged-out case. Reading the device id needs the READ_PHONE_STATE
        // permission at runtime.
        telephonemanage = (TelephonyManager) this.getWindow().getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        edsearch = (EditText) findViewById(R.id.edsearch);
        search = (Button) findViewById(R.id.search);

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // VdsAgent.trackEditTextSilent supplies the EditText's contents, which are then
                // trimmed. An input of only spaces becomes "" and is still searched and tracked.
                key = VdsAgent.trackEditTextSilent(edsearch).toString().trim();
                Map<String, Object> keyMap = new HashMap<String, Object>();
                // The map always holds one entry, mapping the user or device id to the search
                // text.
                if (SHSApplication.getInstance().getLogin()) {
                    keyMap.put(SHSApplication.getInstance().getUserId_2(),
                            key);
                } else {
                    keyMap.put(telephonemanage.getDeviceId(), key);
                }
                UMADplus.track(SearchActivity.this, "首页搜索", keyMap);
                Intent intent_ = new Intent(SearchActivity.this,
                        SearchrResultActivity.class);
                // The results screen reads the query from the "key" extra.
                intent_.putExtra("key", key);
                startActivity(intent_);
            }
        });
    }
}
