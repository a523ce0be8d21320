/*
 * Pull-to-refresh header that keeps its own state from the refresh callbacks and uses it to decide
 * what the header draws as the user pulls. In the prepare state the character image fades, grows
 * and slides as the pull goes deeper, and the prompt text changes once the pull is far enough.
 * Starting a refresh plays a frame animation, and finishing it stops the animation and restores a
 * still frame.
 */
package com.evtanor.secondhandsinks.utility;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanor.secondhandsinks.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 首页刷新动画
 *
 */

public class HomeRefreshHeader extends FrameLayout implements PtrUIHandler {

	/**
	 * Set only by the PtrUIHandler callbacks. onUIPositionChange reads it to choose what to draw.
	 */
	public static final int STATE_RESET = -1;
	public static final int STATE_PREPARE = 0;
	public static final int STATE_BEGIN = 1; // 刷新中
	public static final int STATE_FINISH = 2; // 更新完成
	private int mState;
	public static final int MARGIN_RIGHT = 100;
	private ImageView mIvMan;
	private TextView mTvRemind;
	private AnimationDrawable mAnimation;

	public HomeRefreshHeader(Context context) {
		super(context);
		initView();
	}

	public HomeRefreshHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public HomeRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.home_pull_to_refresh, this, false);
		mTvRemind = (TextView) view.findViewById(R.id.topzi);
		mIvMan = (ImageView) view.findViewById(R.id.iv_man);
		// The layout is inflated without attaching and then added, so it becomes this frame's only
		// child.
		addView(view);
	}
	/**
	 * 重置事件
	 */
	@Override
	public void onUIReset(PtrFrameLayout frame) {
		mState = STATE_RESET;
	}

	/**
	 * 是否准备刷新
	 */
	@Override
	public void onUIRefreshPrepare(PtrFrameLayout frame) {
		mState = STATE_PREPARE;

	}

	/**
	 * 刷新中
	 */
	@Override
	public void onUIRefreshBegin(PtrFrameLayout frame) {
		mState = STATE_BEGIN;
		// The animation drawable is taken from the background it was just set as, and started only
		// if it is not already running.
		mIvMan.setBackgroundResource(R.drawable.animation_home);
		mAnimation = (AnimationDrawable) mIvMan.getBackground();
		if (!mAnimation.isRunning()) {
			mAnimation.start();
		}
	}

	/**
	 * 刷新完毕
	 */
	@Override
	public void onUIRefreshComplete(PtrFrameLayout frame) {
		mState = STATE_FINISH;
		// mAnimation is assigned only in onUIRefreshBegin, so this relies on that callback having
		// run first.
		if (mAnimation.isRunning()) {
			mAnimation.stop();
		}
		mIvMan.setBackgroundResource(R.drawable.dropdown_loading_00);
	}

	/**
	 * 下拉刷新 根据刷新状态执行相应的操作
	 * 
	 * @param ptrIndicator
	 * @param status
	 */
	@Override
	public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
			PtrIndicator ptrIndicator) {
		FrameLayout.LayoutParams mIvManLayoutParams;
		switch (mState) {
		case STATE_RESET:

			break;
		case STATE_PREPARE:
			// At a pull of 0.5, alpha and scale are 0.5 and the right margin is 100 - 50 = 50.
			// Scaling and margin stop updating once the pull passes 1.
			mIvMan.setAlpha(ptrIndicator.getCurrentPercent());
			mIvManLayoutParams = (LayoutParams) mIvMan.getLayoutParams();
			if (ptrIndicator.getCurrentPercent() <= 1) {
				mIvMan.setScaleX(ptrIndicator.getCurrentPercent());
				mIvMan.setScaleY(ptrIndicator.getCurrentPercent());
				int marginRight = (int) (MARGIN_RIGHT - (ptrIndicator.getCurrentPercent()) * 100);
				mIvManLayoutParams.setMargins(0, 0, marginRight, 0);
				mIvMan.setLayoutParams(mIvManLayoutParams);
			}
			// Below 1.2 the pull prompt shows. At 1.2 or more the release prompt shows.
			if (ptrIndicator.getCurrentPercent() < 1.2) {
				mTvRemind.setText("下拉刷新...");
			} else
				mTvRemind.setText("松开立即刷新");
			break;
		case STATE_BEGIN:
			mTvRemind.setText("更新中...");
			break;
		case STATE_FINISH:
			mTvRemind.setText("加载完成...");
			break;
		}

	}

}
