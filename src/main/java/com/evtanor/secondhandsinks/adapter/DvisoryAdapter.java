package com.evtanor.secondhandsinks.adapter;

import android.content.Context;

import com.evtanor.secondhandsinks.bean.DvisoryBean;

import java.util.List;

/**
 * The article rows of DvisoryFragment: title, views, comments and cover image, as ProjectAdapter shows them.
 */
public class DvisoryAdapter extends ProjectAdapter {

	public DvisoryAdapter(Context context, List<DvisoryBean> list) {
		super(context, list);
	}
}
