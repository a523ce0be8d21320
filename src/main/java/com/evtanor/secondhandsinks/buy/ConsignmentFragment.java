/*
 * Fills the summary card from its arguments: imageUrl and aucName are read straight from the
 * bundle, the rest from the JSON object in json. Values use optString, so a missing key shows as
 * an empty value inside the unit text instead of failing. Only json that is not a JSON object
 * throws, and that is logged while the views stay as inflated.
 */
package com.evtanor.secondhandsinks.buy;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtanor.secondhandsinks.R;
import com.facebook.drawee.view.SimpleDraweeView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The consigned machine's summary at the top of CheckConsignmentActivity: photo, price, year, hours,
 * place and consignment site, read from the listing row handed over as the "json" argument.
 */
public class ConsignmentFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.consignment_fragment, container, false);
		Bundle extras = getArguments();
		try {
			// The arguments must hold a json entry before the view is created.
			JSONObject data = new JSONObject(extras.getString("json"));
			((SimpleDraweeView) view.findViewById(R.id.imageView)).setImageURI(Uri.parse(extras.getString("imageUrl", "")));
			((TextView) view.findViewById(R.id.brandname)).setText(extras.getString("aucName"));
			((TextView) view.findViewById(R.id.price)).setText("￥" + data.optString("price") + "万");
			// Types 37 and 39 show kilometers; the others show hours, where -1 means unknown, so
			// hours 3200 shows as 3200小时 and hours -1 as 不详.
			int typeId = data.optInt("fkpro_productTypeId");
			((TextView) view.findViewById(R.id.hours)).setText(typeId == 37 || typeId == 39
					? data.optString("kilometers") + "公里" : data.optInt("hours") == -1 ? "不详" : data.optString("hours") + "小时");
			((TextView) view.findViewById(R.id.year)).setText(data.optString("year") + "年");
			((TextView) view.findViewById(R.id.placeName)).setText(data.optString("placeName"));
			((TextView) view.findViewById(R.id.sernum)).setText(data.optString("serNum"));
			((TextView) view.findViewById(R.id.address)).setText(data.optString("consignSaleAddress"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return view;
	}
}
