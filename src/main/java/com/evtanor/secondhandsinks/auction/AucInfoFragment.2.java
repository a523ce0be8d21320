package com.evtanor.secondhandsinks.auction;
import android.util.Log;
import android.widget.Toast;

import com.evtanor.secondhandsinks.basic.BasicFragment;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads an auction item's detail text and four image URL lists, one for each prefix "W/W", "F/F",
 * "Y/Y" and "D/D".
 */
public class AucInfoFragment extends BasicFragment {
	private String proId;
	private ArrayList<String> wlist = new ArrayList<>();
	private ArrayList<String> flist = new ArrayList<>();
	private ArrayList<String> ylist = new ArrayList<>();
	private ArrayList<String> dlist = new ArrayList<>();
	private String detailInfos = "";

	private void initMainImages(final String preFix, String proId) {
		String url = "https://www.auction-host.example/api/Auction/FindImageInfo";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("preFix", preFix);
		ajaxParams.put("proid", proId);
		Log.e("preFix", ajaxParams.toString());
		http.get(url, ajaxParams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject jsonObject = new JSONObject(s);
					Boolean success = jsonObject.getBoolean("success");
					if (success) {
						JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
						// Each response builds a fresh list, so a failed or malformed reply leaves
						// that prefix's earlier list unchanged.
						ArrayList<String> list = new ArrayList<>();
						for (int i = 0; i < jsonArray.length(); i++) {
							// The file name is read between the last '/' and the first '.', so the
							// key "W/W/W.jpg" yields "W" and is skipped, while "W/W/2.jpg" is
							// kept. Each key therefore needs a '.' after its last '/'.
							String key = jsonArray.getJSONObject(i).getString("Key");
							Log.e("key", key);
							// leave out the image whose file name is the prefix letter itself
							if (!(("W/W".equals(preFix) && "W".equals(key.substring(key.lastIndexOf("/") + 1, key.indexOf('.'))))
									|| ("F/F".equals(preFix) && "F".equals(key.substring(key.lastIndexOf("/") + 1, key.indexOf('.'))))
									|| ("Y/Y".equals(preFix) && "Y".equals(key.substring(key.lastIndexOf("/") + 1, key.indexOf('.'))))
									|| ("D/D".equals(preFix) && "D".equals(key.substring(key.lastIndexOf("/") + 1, key.indexOf('.')))))) {
								list.add("http://image.auction-host.example/" + jsonArray.getJSONObject(i).getString("Key")  + "@!show-02");
							}
						}
						// A reply only replaces the list of its own prefix. Any other prefix
						// discards the result.
						if ("W/W".equals(preFix)) {
							wlist = list;
						} else if ("F/F".equals(preFix)) {
							flist = list;
						} else if ("Y/Y".equals(preFix)) {
							ylist = list;
						} else if ("D/D".equals(preFix)) {
							dlist = list;
						}
					} else {
						// The fragment may be detached when the reply arrives, so toasts need an
						// activity check.
						if (getActivity() != null) {
							Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					if (getActivity() != null) {
						Log.e("eeee", e + "");
					}
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	private void loadInfoDetail() throws JSONException {
		String url = "https://www.auction-host.example/api/Auction/FindDetailInfo";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("id", proId);
		http.get(url, ajaxParams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject jsonObject = new JSONObject(s);
					Boolean success = jsonObject.getBoolean("success");
					if (success) {
						detailInfos = jsonObject.getString("data");
						// On success the dialog stays open. Only the failure paths below close it
						// here.
						initImages();
					} else {
						removeDialog();
						if (getActivity() != null) {
							Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					removeDialog();
					if (getActivity() != null) {
						Log.e("eeee", e + "");
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Log.e("11111", strMsg);
				removeDialog();
				super.onFailure(t, errorNo, strMsg);
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
