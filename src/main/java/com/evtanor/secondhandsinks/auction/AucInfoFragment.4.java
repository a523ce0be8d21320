package com.evtanor.secondhandsinks.auction;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.basic.BasicFragment;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that loads a machine's images by proId, adds them as thumbnails and opens
 * AuctionImagesActivity with the image URLs under the "images" extra.
 */
public class AucInfoFragment extends BasicFragment {

	private View view;

	private String proId;
	/**
	 * Holds the thumbnail URLs built in initSingleImages; every thumbnail and both header buttons
	 * pass this whole list, not just the tapped image.
	 */
	private ArrayList<String> arr=new ArrayList<String>();
	private ArrayList<String> wlist=new ArrayList<String>();
	private ArrayList<String> flist=new ArrayList<String>();
	private ArrayList<String> ylist=new ArrayList<String>();
	private ArrayList<String> dlist=new ArrayList<String>();

	/**
	 * 显示所有图片
	 */
	private void showAllImages() {

		// A detached fragment has no activity, and findViewById on it would throw.
		if(getActivity()==null){
			return;
		}
		getActivity().findViewById(R.id.showAllImage).setVisibility(View.VISIBLE);
		getActivity().findViewById(R.id.showAllImage).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The viewer gets the lists in the order wlist, flist, ylist, dlist, so changing
				// this order changes the image order there.
				ArrayList<String> arr=new ArrayList<String>();
				arr.addAll(wlist);
				arr.addAll(flist);
				arr.addAll(ylist);
				arr.addAll(dlist);
				if(arr.size()==0){
					Toast.makeText(getActivity(), "暂时没有相对应图片......", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent=new Intent();
					Bundle nBundle=new Bundle();
					nBundle.putStringArrayList("images", arr);
					intent.putExtras(nBundle);
					intent.setClass(getActivity(), AuctionImagesActivity.class);
					startActivity(intent);
				}
			}
		});

		getActivity().findViewById(R.id.firstImage).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ArrayList<String> arr=new ArrayList<String>();
				arr.addAll(wlist);
				arr.addAll(flist);
				arr.addAll(ylist);
				arr.addAll(dlist);
				if(arr.size()==0){
					Toast.makeText(getActivity(), "暂时没有相对应图片......", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent=new Intent();
					Bundle nBundle=new Bundle();
					nBundle.putStringArrayList("images", arr);
					intent.putExtras(nBundle);
					intent.setClass(getActivity(), AuctionImagesActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * 初始化机器图片
	 */
	private void initSingleImages() {
		
		String url="https://www.market.example/api/Auction/FindProMacImageInfo";
		AjaxParams ajaxParams=new AjaxParams();
		ajaxParams.put("proId", proId);
		http.get(url, ajaxParams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				
				try {
					JSONObject jsonObject=new JSONObject(t);
					// A missing "success" or "data" key throws JSONException, which the catch
					// below handles by removing the dialog.
					if(jsonObject.getBoolean("success")){
						if(jsonObject.getString("data")!=null){
							JSONArray jsonArray=new JSONArray(jsonObject.getString("data"));
							
							LinearLayout layout=(LinearLayout) view.findViewById(R.id.auc_info);
							// the first image is shown elsewhere, only the rest become thumbnails
							for(int i=0;i<jsonArray.length();i++){
								// For a data array of 5 entries this adds 4 thumbnails and 4 paths
								// to arr.
								if(i!=0){
									LinearLayout layout2=(LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.auc_info_thumb, null);
									ImageView iv=(ImageView) layout2.findViewById(R.id.thumbImage);
									String kString=jsonArray.getJSONObject(i).getString("Key");
									// RGB_565 stores 2 bytes per pixel against 4 for ARGB_8888,
									// which halves the memory used by each thumbnail.
									DisplayImageOptions options=new DisplayImageOptions.Builder()
									.showImageOnLoading(R.drawable.progress_round)
									.showImageOnFail(R.drawable.noload)
									.cacheInMemory(true)
									.cacheOnDisk(true)
									.bitmapConfig(Bitmap.Config.RGB_565)
									.build();

									final String path="http://image.market.example/"+kString+"@!show-02";
									ImageLoader.getInstance().displayImage(path, iv,options);
									arr.add(path);
									iv.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {

											if(arr.size()==0){
												Toast.makeText(getActivity(), "暂时没有图片", Toast.LENGTH_SHORT).show();
											}else{
												Intent intent=new Intent();
												Bundle nBundle=new Bundle();
												nBundle.putStringArrayList("images", arr);
												intent.putExtras(nBundle);
												intent.setClass(getActivity(), AuctionImagesActivity.class);
												startActivity(intent);
											}
										}
									});
									layout.addView(layout2);
								}
							}
							// The activity can detach while the request is in flight, and the
							// header views below belong to it.
							if(getActivity()==null){
								return;
							}
							// Exceptions thrown while binding the header views are swallowed, so
							// removeDialog() below still runs.
							try {
								getActivity().findViewById(R.id.showAllImage).setVisibility(View.VISIBLE);
								getActivity().findViewById(R.id.showAllImage).setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										if(arr.size()==0){
											Toast.makeText(getActivity(), "暂时没有相对应图片......", Toast.LENGTH_SHORT).show();
										}else{
											Intent intent=new Intent();
											Bundle nBundle=new Bundle();
											nBundle.putStringArrayList("images", arr);
											intent.putExtras(nBundle);
											intent.setClass(getActivity(), AuctionImagesActivity.class);
											startActivity(intent);
										}
									}
								});

								getActivity().findViewById(R.id.firstImage).setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										if(arr.size()==0){
											Toast.makeText(getActivity(), "暂时没有相对应图片......", Toast.LENGTH_SHORT).show();
										}else{
											Intent intent=new Intent();
											Bundle nBundle=new Bundle();
											nBundle.putStringArrayList("images", arr);
											intent.putExtras(nBundle);
											intent.setClass(getActivity(), AuctionImagesActivity.class);
											startActivity(intent);
										}
									}
								});
							} catch (Exception e) {
							}

							removeDialog();
						}else{
							removeDialog();
							Toast.makeText(getActivity(), "查无此设备", Toast.LENGTH_SHORT).show();
						}
						removeDialog();
					}else{
						removeDialog();
						Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Log.e("eeee", ""+e);
					removeDialog();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// The dialog is removed on any network failure, before the activity check.
				removeDialog();
				if(getActivity()==null){
					return;
				}
			}
		});
	
	}

	
}
