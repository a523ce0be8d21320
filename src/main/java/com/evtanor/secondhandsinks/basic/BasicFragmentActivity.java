/*
 * Base for activities that host fragments. onCreate prepares a FinalHttp client with the terminal
 * type and version headers and a NoHttp request queue, and onDestroy dismisses the loading dialog
 * and stops the queue. Its setContentView also binds views by reflection: after inflating, it
 * walks the subclass's own declared fields, gives each field marked with InjectView the view of
 * that id and wires an optional click method by name. The init hooks are empty, for subclasses to
 * override.
 */
package com.evtanor.secondhandsinks.basic;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.evtanor.secondhandsinks.utility.CustomProgressDialog;
import com.evtanor.secondhandsinks.utility.Tools;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.RequestQueue;

import java.lang.reflect.Field;

import net.tsz.afinal.FinalHttp;

/**
 * Base of the screens that hold fragments: the HTTP clients with the app's headers, the loading dialog and the back button.
 */
public class BasicFragmentActivity extends FragmentActivity {

	public FinalHttp http;
	public RequestQueue requestQueue;
	private CustomProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		http = new FinalHttp();
		http.addHeader("terminaltype", "TT03");
		http.addHeader("esh-version", Tools.getVersionName(this));
		requestQueue = NoHttp.newRequestQueue(3);
	}

	public void showDialog() {
		if (progressDialog == null) {
			progressDialog = new CustomProgressDialog(this, "加载中...");
		}
		if (!isFinishing()) {
			progressDialog.show();
		}
	}

	public void removeDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/** Sets the layout, then binds the fields marked @InjectView to their views and click methods. */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// getDeclaredFields covers only the runtime class itself, so annotated fields declared in
		// a superclass are not bound.
		for (final Field field : getClass().getDeclaredFields()) {
			final InjectView inject = field.getAnnotation(InjectView.class);
			// Fields without the annotation, or with the default id, are left alone.
			if (inject == null || inject.id() == InjectView.DEFAULT_ID) continue;
			View view = findViewById(inject.id());
			try {
				field.setAccessible(true);
				// A view that is not found is still assigned, leaving the field null, and it gets
				// no click listener.
				field.set(this, view);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
			if (view != null && !InjectView.DEFAULT_METHOD.equals(inject.click())) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// The method is looked up by name on the runtime class at click time;
							// getMethod finds only public methods taking one View, and any
							// failure, including an exception thrown inside the method, is
							// rethrown as IllegalStateException.
							BasicFragmentActivity.this.getClass().getMethod(inject.click(), View.class).invoke(BasicFragmentActivity.this, v);
						} catch (Exception e) {
							throw new IllegalStateException(e);
						}
					}
				});
			}
		}
	}

	public void onClickBackBtn(View view) {
		finish();
	}

	public void initView() {
	}

	public void initListener() {
	}

	public void initData() {
	}

	@Override
	protected void onDestroy() {
		removeDialog();
		if (requestQueue != null) requestQueue.stop();
		super.onDestroy();
	}
}
