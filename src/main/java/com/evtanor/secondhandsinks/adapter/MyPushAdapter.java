package com.evtanor.secondhandsinks.adapter;

import android.content.Context;

import com.evtanor.secondhandsinks.bean.DvisoryBean;

import java.util.List;

/**
 * The rows of MyPushActivity (my released posts): title, views, comments and image, as ProjectAdapter shows them.
 */
public class MyPushAdapter extends ProjectAdapter {

	public MyPushAdapter(Context context, List<DvisoryBean> list) {
		super(context, list);
	}
}
