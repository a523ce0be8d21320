/*
 * A home-screen fragment that turns a grid of image buttons into shortcuts to other screens.
 * onCreateView inflates the layout, finds eleven ImageViews by id and gives each one a listener.
 * Each listener first reports the click to VdsAgent, then logs a named Umeng event, then starts
 * its target activity. Six of the buttons open BuyActivityNew and differ only in the "loglog"
 * extra they pass, "0" to "5". The lifecycle and visibility overrides call super first and then
 * forward the same event to VdsAgent.
 */
package com.evtanor.secondhandsinks.homepage;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.assess.AssessmentActivity;
import com.evtanor.secondhandsinks.auction.ActionHallActivity;
import com.evtanor.secondhandsinks.buy.BuyActivityNew;
import com.evtanor.secondhandsinks.sell.SellNewActivity;
import com.evtanor.secondhandsinks.wantbuy.ToBuyListActivity;

@Instrumented
public class QuickFragment extends Fragment {

    /**
     * Holds the looping frame animation taken from button4's drawable. It is assigned in
     * onCreateView, so it is null until the view has been created.
     */
    public AnimationDrawable animationDrawable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent the view is not attached here. The fragment attaches the returned
        // view itself.
        View v = inflater.inflate(R.layout.main_hosi_item, null);
        ImageView button2 = (ImageView) v.findViewById(R.id.button2);
        button2.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The event name is the only difference between the analytics calls. Changing it
                // splits the click counts in reports into old and new names.
                MobclickAgent.onEvent(getActivity(), "buy");
                Intent intent = new Intent(getActivity(),
                        BuyActivityNew.class);
                // BuyActivityNew receives its "loglog" value as a string, "0" here and "1" to "5"
                // for the other buy shortcuts. "isUrgentSale" is always passed as an empty string.
                intent.putExtra("loglog", "0");
                intent.putExtra("isUrgentSale", "");
                startActivity(intent);
            }
        });
        ImageView button1 = (ImageView) v.findViewById(R.id.button1);
        button1.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MobclickAgent.onEvent(getActivity(), "sell");
                Intent intent = new Intent(getActivity(),
                        SellNewActivity.class);
                startActivity(intent);
            }
        });
        ImageView button5 = (ImageView) v.findViewById(R.id.button5);
        button5.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MobclickAgent.onEvent(getActivity(), "qiugou");
                Intent intent = new Intent(getActivity(),
                        ToBuyListActivity.class);
                startActivity(intent);
            }
        });
        ImageView button6 = (ImageView) v.findViewById(R.id.button6);
        button6.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MobclickAgent.onEvent(getActivity(), "pinggu");
                Intent intent = new Intent(getActivity(),
                        AssessmentActivity.class);
                startActivity(intent);
            }
        });
        ImageView button4 = (ImageView) v.findViewById(R.id.button4);
        // The cast needs button4's image in the layout to be an animation list. Any other drawable
        // throws ClassCastException here, and the fragment's view is never created.
        animationDrawable = (AnimationDrawable) button4.getDrawable();
        //设置AnimationDrawable循环播放
        animationDrawable.setOneShot(false);
        //启动AnimationDrawable
        animationDrawable.start();
        // The animation is started before the listener is set, so it runs as soon as the view is
        // shown, whether or not the button is tapped.
        button4.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MobclickAgent.onEvent(getActivity(), "paimai");
                Intent intent = new Intent(getActivity(),
                        ActionHallActivity.class);
                startActivity(intent);
            }
        });
        ImageView button21 = (ImageView) v.findViewById(R.id.button21);
        button21.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MobclickAgent.onEvent(getActivity(), "xiaowa");
                Intent intent = new Intent(getActivity(),
                        BuyActivityNew.class);
                // Same target as button2. Only the "loglog" value ("1") and the event name differ.
                intent.putExtra("loglog", "1");
                intent.putExtra("isUrgentSale", "");
                startActivity(intent);
            }
        });
        ImageView button11 = (ImageView) v.findViewById(R.id.button11);
        button11.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MobclickAgent.onEvent(getActivity(), "zhongwa9");
                Intent intent = new Intent(getActivity(),
                        BuyActivityNew.class);
                intent.putExtra("loglog", "2");
                intent.putExtra("isUrgentSale", "");
                startActivity(intent);
            }
        });
        ImageView button71 = (ImageView) v.findViewById(R.id.button71);
        button71.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MobclickAgent.onEvent(getActivity(), "zhongwa21");
                Intent intent = new Intent(getActivity(),
                        BuyActivityNew.class);
                intent.putExtra("loglog", "3");
                intent.putExtra("isUrgentSale", "");
                startActivity(intent);
            }
        });
        ImageView button41 = (ImageView) v.findViewById(R.id.button41);
        button41.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MobclickAgent.onEvent(getActivity(), "project");
                Intent intent = new Intent(getActivity(),
                        HomeProjectActivity.class);
                // Unlike the other buttons, this one starts the activity through the host activity
                // rather than through the fragment. It passes no extras.
                getActivity().startActivity(intent);
            }
        });
        ImageView button51 = (ImageView) v.findViewById(R.id.button51);
        button51.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MobclickAgent.onEvent(getActivity(), "zhongwa30");
                Intent intent = new Intent(getActivity(),
                        BuyActivityNew.class);
                intent.putExtra("loglog", "4");
                intent.putExtra("isUrgentSale", "");
                startActivity(intent);
            }
        });
        ImageView button61 = (ImageView) v.findViewById(R.id.button61);
        button61.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MobclickAgent.onEvent(getActivity(), "zai");
                Intent intent = new Intent(getActivity(),
                        BuyActivityNew.class);
                intent.putExtra("loglog", "5");
                intent.putExtra("isUrgentSale", "");
                startActivity(intent);
            }
        });

        // Every listener calls getActivity() when it runs, so a tap is only handled while the
        // fragment is attached.
        return v;
    }

    /**
     * The four overrides below call super first and then pass the same state to VdsAgent, which
     * keeps the page-visibility tracking in step with the fragment.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    /**
     * Called by pager-style hosts when the fragment is shown or hidden without a lifecycle change.
     * Forwarding it lets tracking record those switches as well.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

}
