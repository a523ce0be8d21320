/*
 * Builds and submits a sell form for one product type. The user picks a brand and model, year,
 * location and chassis from popup lists loaded over HTTP, and enters hours, a serial number and an
 * asking price. Every change to a selection or to the hours posts an assessment request, and its
 * reply fills the price rows and stores Prices1. The "…1" fields hold the current picks, and
 * addNew copies them into the plain fields only after every check passes, then starts
 * ImageActivity with them as extras. Brand and model replies are cached in shared preferences and
 * read back when a request fails, and a "beng" broadcast clears the form.
 */
package com.evtanor.secondhandsinks.sell;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.sortlistview.CharacterParser;
import com.evtanor.secondhandsinks.sortlistview.PersonDto;
import com.evtanor.secondhandsinks.sortlistview.PinyinComparator;
import com.evtanor.secondhandsinks.sortlistview.SideBar;
import com.evtanor.secondhandsinks.utility.Alert;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;
import com.evtanor.secondhandsinks.utility.SharedPrefsUtil;
import com.evtanor.secondhandsinks.utility.StringUtil;
import com.evtanor.secondhandsinks.utility.VerificationUtil;
import com.evtanor.secondhandsinks.window.MyPopupWindow;
import com.evtanor.secondhandsinks.window.MyPopupWindowTwo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment-泵
 */
@Instrumented
public class ToSellBengFragment extends Fragment {

	/**
	 * characterParser turns each brand's Text into pinyin, whose first letter becomes the brand's
	 * sort letter, and pinyinComparator then orders brandlist by those letters.
	 */
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;

	private ScrollView sv;
	/**
	 * contacts and contactTel are the publisher fields, filled from the account at creation and on
	 * reset; contacts1 and contactTel1 are the seller fields, which start empty and are cleared on
	 * reset.
	 */
	private EditText contacts;
	private EditText contactTel;
	private EditText contacts1;
	private EditText contactTel1;
	/**
	 * Created once per view and reused by every brand fetch; its list is pointed at brandlist, and
	 * its item listener is replaced each time the brands are shown.
	 */
	SelectPicPopupWindow menuZM1;
	private RelativeLayout rl_2;
	private TextView tv_2;
	private TextView tv_3;
	private TextView tv_5;
	private EditText et_4;
	private EditText et_xl;
	private EditText et_yj;
	private RelativeLayout rl_9;
	private LinearLayout rl_10;
	private Button basicbutton;
	/**
	 * xulie is the trimmed serial number and ChargePrices1 the trimmed asking price; addNew copies
	 * ChargePrices1 into ChargePrices only once all checks pass.
	 */
	private String xulie;
	private String ChargePrices1;
	private String ChargePrices;

	/**
	 * In each pair the "…1" field holds the live pick and the plain field holds the snapshot that
	 * addNew takes just before it starts ImageActivity; ProType1 is sent as the type id on each
	 * list request and is the cache key for brand replies.
	 */
	private String ProductBrands, ProductBrands1;
	private String ProductModels, ProductModels1;
	private String Provinces, Provinces1;
	private String OutYears, OutYears1;
	private String Hours, Hours1;
	private String ProType, ProType1 = "36";

	/**
	 * Prices1 holds the last assessed price for type 1, and addNew refuses to submit while it is
	 * null or blank; Prices2 and Prices3 are written only for types 2 and 3.
	 */
	private String Prices1;
	private String Prices;
	private String Prices2;
	private String Prices3 = "";
	/**
	 * Counter bumped on each getAssessType call; a reply is applied only if the counter still
	 * equals the value it had when that call started.
	 */
	private int assessSeq;

	private LinearLayout linearLayout;
	/**
	 * Both stay at 1 and are passed to getAssessType as the strings "1"; the request itself sends
	 * "" under Isoriginal and Ishammer.
	 */
	private int chui1 = 1;
	private int yuan1 = 1;

	/**
	 * Id from the tag of the chosen chassis item; it goes out as ChassisType in the assessment
	 * request and as the chassisType extra, and stays null until a chassis is picked.
	 */
	private String ton_id;
	private TextView tv_7;
	/**
	 * Shared by the year and location pickers, so their item listeners can dismiss the popup
	 * through this field; the chassis picker uses a local popup instead.
	 */
	private MyPopupWindow menuZM;
	/**
	 * tonlist keeps the chassis Values in server order, and tons maps each Value to its Text;
	 * getBrandByTypeId clears and refills both together.
	 */
	private Map<String, String> tons = new HashMap<String, String>();
	private ArrayList<String> tonlist = new ArrayList<String>();
	/**
	 * The same list object is handed to menuZM1 through setList, so what the popup adapter draws
	 * is whatever this list holds.
	 */
	private ArrayList<PersonDto> brandlist = new ArrayList<PersonDto>();

	/**
	 * Only getBrandByTypeId uses this client; the other requests each build their own FinalHttp.
	 */
	private FinalHttp http;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		http = new FinalHttp();
		View v = inflater.inflate(R.layout.to_sell_wajf, null);  //加载布局
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		sv = (ScrollView) v.findViewById(R.id.sv);     // 所有布局都装载到scrollview中
		contacts = (EditText) v.findViewById(R.id.contant);  //联系人
		contactTel = (EditText) v.findViewById(R.id.tel);  //联系电话
		contacts1 = (EditText) v.findViewById(R.id.contant1); //联系人
		contactTel1 = (EditText) v.findViewById(R.id.tel1); //联系电话

		// 先判断是个人用户还是企业用户
		// 如果为个人用户，直接从个人信息中拿手机号，姓名
		// 如果为企业用户，直接从企业信息中拿手机号，姓名
		String comOrPer = SHSApplication.getInstance().getComOrPerson();  // 区分出个人和企业
		// "0" fills the publisher fields from the personal account and "1" from the business
		// contact; any other value leaves them as the layout has them.
		if ("0".equals(comOrPer)) {
			contacts.setText((SHSApplication.getInstance().getName())
					.trim());
			// 从个人信息中拿手机号
			contactTel.setText((SHSApplication.getInstance().getTelLog())
					.trim());
		} else if ("1".equals(comOrPer)) {
			contacts.setText((SHSApplication.getInstance().getBusContactPer())
					.trim()); // 联系人
			contactTel.setText((SHSApplication.getInstance().getBusContactTel())
					.trim()); // 联系电话
		}
		// 品牌型号弹出窗口
		menuZM1 = new SelectPicPopupWindow(getActivity(), null, ProType1);

		linearLayout = (LinearLayout) v.findViewById(R.id.brandlist);

		// line1 is the row that holds every selection and result view; the views are cached in
		// fields before line1 is added to linearLayout.
		line1 = (LinearLayout) getActivity().getLayoutInflater().inflate(
				R.layout.to_sell_beng_item1, null);  // 加载布局文件
		tv_2 = (TextView) line1.findViewById(R.id.tv_2);
		tv_3 = (TextView) line1.findViewById(R.id.tv_3);
		tv_5 = (TextView) line1.findViewById(R.id.tv_5);
		tv_7 = (TextView) line1.findViewById(R.id.tv_7);
		et_4 = (EditText) line1.findViewById(R.id.et_4);
		tv_sc = (TextView) line1.findViewById(R.id.tv_sc);
		tv_jy = (TextView) line1.findViewById(R.id.tv_jy);
		et_xl = (EditText) line1.findViewById(R.id.et_xl);
		et_yj = (EditText) line1.findViewById(R.id.et_yj);
		line8 = (TextView) line1.findViewById(R.id.line8);
		line9 = (TextView) line1.findViewById(R.id.line9);
		rl_9 = (RelativeLayout) line1.findViewById(R.id.rl_9);
		rl_10 = (LinearLayout) line1.findViewById(R.id.rl_10);
		rl_2 = (RelativeLayout) line1.findViewById(R.id.rl_2);
		rl_2.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// A tap that isFastClick reports as too quick does nothing.
				if (!SHSApplication.getInstance().isFastClick()) {
					// Cleared first because getBrandType's success path appends to brandlist
					// without clearing it.
					brandlist.clear();
					getBrandType();    //获取品牌类型
				}
			}
		});
		RelativeLayout rl_7 = (RelativeLayout) line1.findViewById(R.id.rl_7);
		rl_7.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if (!SHSApplication.getInstance().isFastClick()) {
					// While the chassis list is still empty, this tap only starts the fetch and
					// returns, so no popup opens until the user taps again after the reply has
					// filled tonlist.
					if (tonlist.isEmpty()) {
						getBrandByTypeId();
						return;
					}
					final MyPopupWindow menuZM = new MyPopupWindow(
							getActivity(), null, "汽车底盘");
					menuZM.setList(tonlist);
					menuZM.setItemList(tons);
					menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						@Instrumented
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							VdsAgent.onItemClick(this, parent, view, position, id);
							TextView textView = (TextView) view
									.findViewById(R.id.textView);
							String year_name = textView.getText().toString();
							String place_id = textView.getTag().toString();

							// ton_id is set before getAssessType because that request reads the
							// field for ChassisType.
							ton_id = textView.getTag().toString();
							// v is the tapped rl_7 row, and tv_7 is the label inside it that shows
							// the chosen chassis text.
							TextView tonTv = (TextView) v.findViewById(R.id.tv_7);
							tonTv.setText(year_name);
							tonTv.setTag(place_id);
							menuZM.dismiss();
							// Passes the current picks; the request reads the hours from et_4
							// itself, not from Hours1, so typed hours count even before addNew
							// stores them.
							getAssessType(tv_2, tv_3, tv_5, tv_7, et_4,
									ProductBrands1, ProductModels1, OutYears1,
									Provinces1, Hours1, yuan1 + "", chui1 + "",
									rl_9, rl_10, tv_sc, tv_jy, line8, line9, 1);
						}
					});
					// Each popup in this file is shown at the bottom centre of the R.id.main view.
					final View view = getView().findViewById(R.id.main);
					if (!(menuZM instanceof PopupWindow)) {
						menuZM.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					} else {
						VdsAgent.showAtLocation((PopupWindow) menuZM, view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}
				}
			}
		});
		RelativeLayout rl_3 = (RelativeLayout) line1.findViewById(R.id.rl_3);
		rl_3.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if (!SHSApplication.getInstance().isFastClick()) {
					// Cleared because getDateType appends to both; without this, each tap would
					// repeat every year.
					list_year_id.clear();
					map_year.clear();
					getDateType();
				}
			}
		});
		RelativeLayout rl_5 = (RelativeLayout) line1.findViewById(R.id.rl_5);
		rl_5.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if (!SHSApplication.getInstance().isFastClick()) {
					// Cleared for the same reason, since getParentType appends to the place list
					// and map.
					list_place_id.clear();
					map_place.clear();
					getParentType();  //获取父类型
				}
			}
		});
		// Each edit to the hours, including the clears done by the alert and the reset broadcast,
		// reruns the assessment; with one request per keystroke, the assessSeq check drops replies
		// to older text.
		et_4.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				getAssessType(tv_2, tv_3, tv_5, tv_7, et_4, ProductBrands1,
						ProductModels1, OutYears1, Provinces1, Hours1,
						yuan1 + "", chui1 + "", rl_9, rl_10, tv_sc, tv_jy,
						line8, line9, 1);

			}
		});
		linearLayout.addView(line1);

		basicbutton = (Button) v.findViewById(R.id.basicbutton);
		basicbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if (!SHSApplication.getInstance().isFastClick()) {
					addNew();
				}
			}
		});

		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("beng");
		// Registered on each view creation and unregistered in onDestroyView, so each view has one
		// live registration; the action "beng" triggers the form reset.
		getActivity().registerReceiver(broadcastReceiver, intentFilter);

		// The chassis values are loaded on each view creation, and again when the chassis
		// popup is opened while the list is still empty.
		getBrandByTypeId();
		return v;

	}

	@Override
	public void onDestroyView() {
		// Pairs with the registration in onCreateView; without it, a recreated view would add a
		// second receiver for the same action.
		getActivity().unregisterReceiver(broadcastReceiver);
		super.onDestroyView();
	}

	/**
	 * Declared here but set in onCreateView from line1; they must be set before any getAssessType
	 * call reads them.
	 */
	private LinearLayout line1;
	private TextView tv_jy;
	private TextView tv_sc;
	private TextView line8;
	private TextView line9;

	/**
	 * Only type "0" has a target, the brand0 view in line1; for any other type textView stays null
	 * and nothing changes.
	 */
	public void showValue(String type, ArrayList<String> boxvallist,
			ArrayList<String> boxtextlist) {

		TextView textView = null;

		if ("0".equals(type)) {
			textView = (TextView) line1.findViewById(R.id.brand0);
		}
		if (textView != null) {
			// Arrays.toString gives "[A, B]", and the substring drops the first and last
			// characters, so ["A","B"] becomes "A, B" and an empty list becomes "".
			String brandName = Arrays
					.toString(boxtextlist.toArray())
					.substring(
							1,
							Arrays.toString(boxtextlist.toArray()).length() - 1)
					.toString();
			textView.setText(brandName);
			String brandId = Arrays
					.toString(boxvallist.toArray())
					.substring(
							1,
							Arrays.toString(boxvallist.toArray()).length() - 1)
					.toString();
			// The tag gets the ids joined the same way, e.g. ["3","7"] gives "3, 7".
			textView.setTag(brandId);
		}
	}

	/**
	 * Stops at the first failed check with one toast or dialog, in this order: brand/model, year,
	 * location, chassis, hours, serial, serial length, asking price, hour range, assessment
	 * result, then the contact checks.
	 */
	private void addNew() {

		// 获取信息
		// 型号
		if (line1 != null) {
			// Looks the views up again in line1; they are the same views the fields hold.
			TextView tv_2 = (TextView) line1.findViewById(R.id.tv_2);
			if (!TextUtils.isEmpty(tv_2.getText().toString().trim())) {
				TextView tv_3 = (TextView) line1.findViewById(R.id.tv_3);
				if (!TextUtils.isEmpty(tv_3.getText().toString().trim())) {
					TextView tv_5 = (TextView) line1.findViewById(R.id.tv_5);
					if (!TextUtils.isEmpty(tv_5.getText().toString().trim())) {
						TextView tv_7 = (TextView) line1.findViewById(R.id.tv_7);
						if (!TextUtils.isEmpty(tv_7.getText().toString().trim())
								) {
							// 工作小时数
							EditText et_4 = (EditText) line1.findViewById(R.id.et_4);
							// Hours1 is stored before the empty check, so the typed value is kept
							// even when a later check stops the submit.
							Hours1 = VdsAgent.trackEditTextSilent(et_4).toString().trim();
							if (!TextUtils.isEmpty(VdsAgent.trackEditTextSilent(et_4).toString().trim())) {
								xulie = VdsAgent.trackEditTextSilent(et_xl).toString().trim();
								if (!TextUtils.isEmpty(xulie.trim())) {
									// Length is counted after trimming: "12345" is refused and
									// "123456" passes; the characters themselves are not checked.
									if (xulie.trim().length() >= 6) {

										// 真实要价
										ChargePrices1 = VdsAgent.trackEditTextSilent(et_yj)
												.toString().trim();
										if (!TextUtils.isEmpty(ChargePrices1
												.trim())) {

											// 校验工作小时数
											if (StringUtil.parseCount(VdsAgent.trackEditTextSilent(et_4)
													.toString()) > 20000
													|| StringUtil.parseCount(VdsAgent.trackEditTextSilent(et_4)
																	.toString()) == 0) {
												Alert.onlyAlertDialog(
														getActivity(),
														"小时数应在1-20000之间！",
														new View.OnClickListener() {

															@Override
															@Instrumented
															public void onClick(
																	View v) {
																VdsAgent.onClick(this, v);
																et_4.setText("");
															}
														}, null);
												return;
											} else {
												// 是否已得到估价结果
												if (Prices1 == null || TextUtils
														.isEmpty(Prices1
																.trim())) {
													Toast toast = Toast
															.makeText(
																	getActivity(),
																	"没有得到评估结果，请重新输入！",
																	Toast.LENGTH_SHORT);
													// toast is declared as a Toast, so this test is
													// always true and VdsAgent.showToast displays it;
													// the same pattern recurs throughout the file.
													if (!(toast instanceof Toast)) {
														toast.show();
													} else {
														VdsAgent.showToast(toast);
													}
													return;
												} else {

													// The snapshot is taken only here, after all item
													// checks pass, so the extras carry the picks that
													// were in place when this submit passed.
													ProType = ProType1;
													ProductBrands = ProductBrands1;
													ProductModels = ProductModels1;
													OutYears = OutYears1;
													Provinces = Provinces1;
													Hours = Hours1;
													ChargePrices = ChargePrices1;
													Prices = Prices1;

												}
											}
										} else {
											Toast toast = Toast
													.makeText(
															getActivity(),
															"请输入要价！",
															Toast.LENGTH_SHORT);
											if (!(toast instanceof Toast)) {
												toast.show();
											} else {
												VdsAgent.showToast(toast);
											}
											return;
										}
									} else {
										Toast toast = Toast.makeText(
												getActivity(), "请至少输入6位序列号",
												Toast.LENGTH_SHORT);
										if (!(toast instanceof Toast)) {
											toast.show();
										} else {
											VdsAgent.showToast(toast);
										}
										return;
									}
								} else {
									Toast toast = Toast.makeText(getActivity(),
											"请输入序列号！", Toast.LENGTH_SHORT);
									if (!(toast instanceof Toast)) {
										toast.show();
									} else {
										VdsAgent.showToast(toast);
									}
									return;
								}
							} else {
								Toast toast = Toast.makeText(getActivity(),
										"请输入小时数！", Toast.LENGTH_SHORT);
								if (!(toast instanceof Toast)) {
									toast.show();
								} else {
									VdsAgent.showToast(toast);
								}
								return;
							}
						} else {
							Toast toast = Toast.makeText(getActivity(),
									"请选择汽车底盘！", Toast.LENGTH_SHORT);
							if (!(toast instanceof Toast)) {
								toast.show();
							} else {
								VdsAgent.showToast(toast);
							}
							return;
						}
					} else {
						Toast toast = Toast.makeText(getActivity(),
								"请选择设备所在地！", Toast.LENGTH_SHORT);
						if (!(toast instanceof Toast)) {
							toast.show();
						} else {
							VdsAgent.showToast(toast);
						}
						return;
					}

				} else {
					Toast toast = Toast.makeText(getActivity(), "请选择出厂年份！",
							Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast)) {
						toast.show();
					} else {
						VdsAgent.showToast(toast);
					}
					return;
				}
			} else {
				Toast toast = Toast.makeText(getActivity(), "请选择品牌型号！",
						Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				return;
			}
		}
		// Reached only when the item checks did not return: publisher name, publisher phone,
		// seller name and seller phone must all be non-blank.
		if (!TextUtils.isEmpty(VdsAgent.trackEditTextSilent(contacts).toString().trim())) {
			if (!TextUtils.isEmpty(VdsAgent.trackEditTextSilent(contactTel).toString().trim())) {
				if (!TextUtils.isEmpty(VdsAgent.trackEditTextSilent(contacts1).toString().trim())) {
					if (!TextUtils.isEmpty(VdsAgent.trackEditTextSilent(contactTel1).toString().trim())) {
						// Both numbers must pass VerificationUtil.checkMobile, the publisher's
						// first; the same toast text is used for either failure.
						if (!VerificationUtil.checkMobile(VdsAgent.trackEditTextSilent(contactTel)
								.toString().trim())) {
							Toast toast = Toast.makeText(getActivity(), "请输入正确的手机号",
									Toast.LENGTH_SHORT);
							if (!(toast instanceof Toast)) {
								toast.show();
							} else {
								VdsAgent.showToast(toast);
							}
						} else if (!VerificationUtil
								.checkMobile(VdsAgent.trackEditTextSilent(contactTel1).toString()
										.trim())) {
							Toast toast = Toast.makeText(getActivity(), "请输入正确的手机号",
									Toast.LENGTH_SHORT);
							if (!(toast instanceof Toast)) {
								toast.show();
							} else {
								VdsAgent.showToast(toast);
							}
						} else {
							// Keys that this form does not fill, such as IsOriginals or
							// bulldozerType, are sent as "" so ImageActivity always gets the full
							// set.
							Intent intent = new Intent(getActivity(),
									ImageActivity.class);

							intent.putExtra("ProductTypes", ProType);
							intent.putExtra("ProductBrands", ProductBrands);
							intent.putExtra("ProductModels", ProductModels);
							intent.putExtra("OutYears", OutYears);
							intent.putExtra("Provinces", Provinces);
							intent.putExtra("Hours", Hours);
							intent.putExtra("ContactPerson", VdsAgent.trackEditTextSilent(contacts1)
									.toString());
							intent.putExtra("ContactTel", VdsAgent.trackEditTextSilent(contactTel1)
									.toString());
							intent.putExtra("Publisher", VdsAgent.trackEditTextSilent(contacts).toString());
							intent.putExtra("PublisherTel", VdsAgent.trackEditTextSilent(contactTel)
									.toString());
							intent.putExtra("CreateUser",
									SHSApplication.getInstance().getUserId_2());
							intent.putExtra("IsOriginals", "");
							intent.putExtra("IsHammers", "");
							intent.putExtra("ChargePrices", ChargePrices);
							intent.putExtra("Prices", Prices);
							intent.putExtra("xulie", xulie);
							intent.putExtra("bulldozerType", "");
							intent.putExtra("rollerDriveMode", "");
							intent.putExtra("rollerWalkWay", "");
							intent.putExtra("breakerMode", "");
							// ton_id is set whenever tv_7 is, and tv_7 must be non-blank to get
							// here, so a chassis id is always present.
							intent.putExtra("chassisType", ton_id);
							startActivity(intent);
						}

					} else {
						Toast toast = Toast.makeText(getActivity(), "卖家联系电话为空！",
								Toast.LENGTH_SHORT);
						if (!(toast instanceof Toast)) {
							toast.show();
						} else {
							VdsAgent.showToast(toast);
						}
					}

				} else {
					Toast toast = Toast.makeText(getActivity(), "卖家联系人为空！",
							Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast)) {
						toast.show();
					} else {
						VdsAgent.showToast(toast);
					}
				}
			} else {
				Toast toast = Toast.makeText(getActivity(), "发布人联系电话为空！",
						Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
			}
		} else {
			Toast toast = Toast.makeText(getActivity(), "设备发布人为空！",
					Toast.LENGTH_SHORT);
			if (!(toast instanceof Toast)) {
				toast.show();
			} else {
				VdsAgent.showToast(toast);
			}
		}

	}

	/**
	 * 获取汽车底盘值
	 */
	private void getBrandByTypeId() {
		// Loads the chassis choices for ProType1; a failure only shows a toast, so the lists stay
		// as they were.
		String url = "https://www.machinery-market.example/api/Product/GetRangeValue";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("proTypeId", ProType1);
		http.get(url, ajaxParams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
				// The lists are replaced only when success equals Boolean true; any other reply
				// leaves the old entries in place.
				if (resultsuccess.get("success").equals(true)) {
					// Cleared because this runs on each view creation and from rl_7, and appending
					// would repeat entries.
					tonlist.clear();
					tons.clear();

					Map<String, Object> resultdata = JsonChangeTools
							.getMap(resultsuccess.get("data").toString());
					// 拿到所有汽车底盘类型
					List<Map<String, Object>> Toslist = JsonChangeTools
							.getList(resultdata.get("EquType").toString());
					// A Value that occurs twice is added twice to tonlist but is kept once in
					// tons, with the later Text.
					for (int i = 0; i < Toslist.size(); i++) {
						tonlist.add(Toslist.get(i).get("Value").toString()
								.trim());
						tons.put(
								Toslist.get(i).get("Value").toString().trim(),
								Toslist.get(i).get("Text").toString().trim());
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Once the fragment is detached, getActivity is null and the failure stays silent.
				if (getActivity() == null) return;
				Alert.displayToastForLengthShort(getActivity(), "网络异常......");
			}
		});
	}

	/**
	 * 获取品牌类型
	 */
	private void getBrandType() {
		// Posting with a delay of 0 defers the request until the current click handling has
		// finished.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				String url = "https://www.machinery-market.example/api/Product/GetNewBrandByProType";
				AjaxParams ajaxParams = new AjaxParams();
				ajaxParams.put("proTypeId", ProType1);
				FinalHttp http = new FinalHttp();

				http.get(url, ajaxParams, new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						if (getActivity() == null) return;
						// 缓存当前品牌数据
						SharedPrefsUtil.putValue(getActivity(), ProType1, t);
						try {
							JSONObject jsonObject = new JSONObject(t);
							if (jsonObject.getBoolean("success")) {
								JSONArray jsonArray = jsonObject
										.getJSONArray("data");
								for (int i = 0; i < jsonArray.length(); i++) {
									PersonDto person = new PersonDto();
									person.setName(jsonArray.getJSONObject(i)
											.getString("Text"));
									person.setId(jsonArray.getJSONObject(i)
											.getString("Value"));

									// 汉字转换成拼音
									String pinyin = characterParser
											.getSelling(
													jsonArray
															.getJSONObject(i)
															.getString("Text"))
											.substring(0, 1).toUpperCase();

									// 正则表达式，判断首字母是否是英文字母
									if (pinyin.matches("[A-Z]")) {
										person.setSortLetters(pinyin
												.toUpperCase());
									} else {
										// A converted name whose first character falls outside
										// A–Z, such as a digit, is grouped under "#".
										person.setSortLetters("#");
									}
									brandlist.add(person);
								}
								// 根据拼音进行排序
								Collections.sort(brandlist, pinyinComparator);
							}
						} catch (JSONException e) {
							Toast toast = Toast.makeText(getActivity(),
									"数据异常......", Toast.LENGTH_SHORT);
							if (!(toast instanceof Toast)) {
								toast.show();
							} else {
								VdsAgent.showToast(toast);
							}
						}

						// The popup opens even if parsing threw, showing whatever brandlist
						// already holds; the sort ran only on a clean parse.
						menuZM1.setList(brandlist);
						final SelectPicPopupWindow menu = menuZM1;
						final View view = getActivity().findViewById(R.id.main);
						if (!(menu instanceof PopupWindow)) {
							menu.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						} else {
							VdsAgent.showAtLocation((PopupWindow) menu, view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						}

						// The listener is set again on each fetch and reads brandlist when tapped,
						// so it always matches the list that is shown.
						menuZM1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							@Instrumented
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								VdsAgent.onItemClick(this, parent, view, position, id);
								// Row 0 is the popular-brands header, so data rows are offset by
								// one: position 3 maps to brandlist.get(2).
								if (position != 0) {
									String text = brandlist
											.get(position - 1).getName()
											.toString();

									String brandId = brandlist
											.get(position - 1).getId()
											.toString();
									Log.e("", "brandId--" + brandId);
									// tv_2 is passed twice: once as the label that gets the brand
									// and model text, and once as the first field that the
									// assessment checks.
									getModelByBrandId(brandId, text,
											rl_2, tv_2, menuZM1, tv_2, tv_3,
											tv_5, tv_7, et_4, rl_9, rl_10,
											tv_sc, tv_jy, line8, line9, 1);
								}
							}
						});

					}

					// 网络异常时从缓存中拿数据
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						if (getActivity() == null) return;
						// The fallback works only when a body for ProType1 was cached; otherwise
						// the failure is silent, with no popup and no toast.
						if (!StringUtil.isEmpty(SharedPrefsUtil.getValue(
								getActivity(), ProType1, ""))) {
							// Cleared here because the cached list is appended item by item, just
							// as on success.
							brandlist.clear();
							String value = SharedPrefsUtil.getValue(
									getActivity(), ProType1, "");
							try {
								JSONObject jsonObject = new JSONObject(value);
								if (jsonObject.getBoolean("success")) {
									JSONArray jsonArray = jsonObject
											.getJSONArray("data");
									for (int i = 0; i < jsonArray.length(); i++) {
										PersonDto person = new PersonDto();
										person.setName(jsonArray
												.getJSONObject(i).getString(
														"Text"));

										person.setId(jsonArray.getJSONObject(i)
												.getString("Value"));
										// 汉字转换成拼音
										String pinyin = characterParser
												.getSelling(
														jsonArray
																.getJSONObject(i)
																.getString(
																		"Text"))
												.substring(0, 1).toUpperCase();
										// 正则表达式，判断首字母是否是英文字母
										if (pinyin.matches("[A-Z]")) {
											person.setSortLetters(pinyin
													.toUpperCase());
										} else {
											person.setSortLetters("#");
										}
										brandlist.add(person);
									}
									Collections.sort(brandlist, pinyinComparator);
								}
							} catch (JSONException e) {
								Toast toast = Toast.makeText(getActivity(),
										"数据异常......", Toast.LENGTH_SHORT);
								if (!(toast instanceof Toast)) {
									toast.show();
								} else {
									VdsAgent.showToast(toast);
								}
							}
							menuZM1.setList(brandlist);
							final SelectPicPopupWindow menu = menuZM1;
							final View view = getActivity().findViewById(
									R.id.main);
							if (!(menu instanceof PopupWindow)) {
								menu.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
							} else {
								VdsAgent.showAtLocation((PopupWindow) menu, view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
							}

							menuZM1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								@Instrumented
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									VdsAgent.onItemClick(this, parent, view, position, id);
									if (position != 0) {
										String text = brandlist.get(
												position - 1).getName()
												.toString();

										String brandId = brandlist
												.get(position - 1).getId();
										Log.e("", "brandId--" + brandId);
										getModelByBrandId(brandId, text,
												rl_2, tv_2, menuZM1, tv_2, tv_3,
												tv_5, tv_7, et_4, rl_9, rl_10,
												tv_sc, tv_jy, line8, line9, 1);
									}
								}
							});

						}
					}
				});

			}
		}, 0);

	}

	/**
	 * 获取品牌对应的型号
	 */
	private void getModelByBrandId(final String brandId,
			final String branName, RelativeLayout rl_2, final TextView textView,
			final SelectPicPopupWindow selectPicPopupWindow, final TextView tv1,
			final TextView tv2, final TextView tv3, final TextView tv4,
			final EditText et1, final RelativeLayout rl_9,
			final LinearLayout rl_10, final TextView tv_sc,
			final TextView tv_jy, final TextView line8, final TextView line9,
			final int type) {

		// Fetches the models of one brand, caches the body under brandId, and shows a model picker
		// titled with the brand name; a pick stores the ids, sets the label, closes both pickers
		// and reruns the assessment.
		String url = "https://www.machinery-market.example/api/Product/GetNewModel";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("brandId", brandId);
		FinalHttp http = new FinalHttp();
		http.get(url, ajaxParams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				if (getActivity() == null) return;
				// 缓存当前型号数据
				SharedPrefsUtil.putValue(getActivity(), brandId, t);
				try {
					JSONObject jsonObject = new JSONObject(t);

					if (jsonObject.getBoolean("success")) {
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						// modellist keeps the Values in server order, and modelmaps gives each
						// Value its display Text.
						Map<String, String> modelmaps = new HashMap<String, String>();
						ArrayList<String> modellist = new ArrayList<String>();
						for (int i = 0; i < jsonArray.length(); i++) {

							modellist.add(jsonArray.getJSONObject(i)
									.getString("Value"));
							modelmaps.put(jsonArray.getJSONObject(i)
									.getString("Value"), jsonArray
									.getJSONObject(i).getString("Text"));
						}

						final MyPopupWindowTwo menuZM = new MyPopupWindowTwo(getActivity(),
								null, branName + "型号");
						menuZM.setList(modellist);
						menuZM.setItemList(modelmaps);
						menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							@Instrumented
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								VdsAgent.onItemClick(this, parent, view, position, id);
								TextView tv = (TextView) view
										.findViewById(R.id.textView);
								String year_name = tv.getText()
										.toString();

								// Only type 1 writes ProductBrands1 and ProductModels1, so the brand
								// changes only together with its model. Other types update only the
								// label and the assessment call.
								if (type == 1) {
									ProductBrands1 = brandId;
									ProductModels1 = tv.getTag().toString();
								}

								// Brand name and model text are joined with no separator, e.g. "X"
								// and "Y100" give "XY100".
								textView.setText(branName + year_name);
								menuZM.dismiss();
								// The brand picker is closed as well, so the user returns straight
								// to the form.
								selectPicPopupWindow.dismiss();
								getAssessType(tv1, tv2, tv3, tv4, et1,
										ProductBrands1, ProductModels1,
										OutYears1, Provinces1, Hours1, yuan1
												+ "", chui1 + "", rl_9, rl_10,
										tv_sc, tv_jy, line8, line9, type);
							}
						});
						final View view = getActivity().findViewById(R.id.main);
						if (!(menuZM instanceof PopupWindow)) {
							menuZM.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						} else {
							VdsAgent.showAtLocation((PopupWindow) menuZM, view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						}
					}
				} catch (JSONException e) {
					// A parse error shows a toast and no popup, and the brand picker stays open.
					Alert.displayToastForLengthShort(getActivity(), "数据异常......");
				}
			}

			// 网络异常时从缓存中拿数据
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if (getActivity() == null) return;
				// Only a cached body for this brandId can stand in; with none, the failure shows
				// nothing.
				if (!StringUtil.isEmpty(SharedPrefsUtil.getValue(
						getActivity(), brandId, ""))) {
					String value = SharedPrefsUtil.getValue(getActivity(),
							brandId, "");
					try {
						JSONObject jsonObject = new JSONObject(value);

						if (jsonObject.getBoolean("success")) {
							JSONArray jsonArray = jsonObject
									.getJSONArray("data");
							Map<String, String> modelmaps = new HashMap<String, String>();
							ArrayList<String> modellist = new ArrayList<String>();
							for (int i = 0; i < jsonArray.length(); i++) {

								modellist.add(jsonArray.getJSONObject(i)
										.getString("Value"));
								modelmaps.put(jsonArray.getJSONObject(i)
										.getString("Value"), jsonArray
										.getJSONObject(i).getString("Text"));
							}
							final MyPopupWindowTwo menuZM = new MyPopupWindowTwo(getActivity(),
									null, branName + "型号");
							menuZM.setList(modellist);
							menuZM.setItemList(modelmaps);
							menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								@Instrumented
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									VdsAgent.onItemClick(this, parent, view, position, id);
									TextView tv = (TextView) view
											.findViewById(R.id.textView);
									String year_name = tv.getText()
											.toString();

									if (type == 1) {
										ProductBrands1 = brandId;
										ProductModels1 = tv.getTag()
												.toString();
									}

									textView.setText(branName + year_name);
									menuZM.dismiss();
									selectPicPopupWindow.dismiss();
									getAssessType(tv1, tv2, tv3, tv4, et1,
											ProductBrands1, ProductModels1,
											OutYears1, Provinces1, Hours1,
											yuan1 + "", chui1 + "", rl_9,
											rl_10, tv_sc, tv_jy, line8, line9,
											type);
								}
							});
							final View view = getActivity().findViewById(R.id.main);
							if (!(menuZM instanceof PopupWindow)) {
								menuZM.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
							} else {
								VdsAgent.showAtLocation((PopupWindow) menuZM, view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
							}
						}

					} catch (JSONException e) {
						Alert.displayToastForLengthShort(getActivity(), "数据异常......");
					}

				}
			}

		});
	}

	/**
	 * Each list/map pair is appended by its fetch and cleared by its tap handler; the list keeps
	 * the server order and the map gives each id its text.
	 */
	private List<String> list_place_id = new ArrayList<String>();
	private Map<String, String> map_place = new HashMap<String, String>();
	private List<String> list_year_id = new ArrayList<String>();
	private Map<String, String> map_year = new HashMap<String, String>();

	/**
	 * 获取年份
	 */
	private void getDateType() {
		// Loads the build years for ProType1 and shows them in the shared menuZM picker.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				String url = "https://www.machinery-market.example/api/Assess/GetDateListByType";
				AjaxParams ajaxParams = new AjaxParams();
				ajaxParams.put("typeid", ProType1);
				FinalHttp http = new FinalHttp();
				http.get(url, ajaxParams, new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						if (getActivity() == null) return;
						try {
							JSONObject jsonObject1 = new JSONObject(t);
							if (jsonObject1.getBoolean("success")) {
								JSONArray jsonArray = jsonObject1
										.getJSONArray("data");

								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject2 = jsonArray
											.getJSONObject(i);
									list_year_id.add(jsonObject2
											.getString("Value"));
									map_year.put(jsonObject2.getString("Value"),
											jsonObject2.getString("Text"));
								}

								// Stored in menuZM so the item listener can close it through the
								// field.
								menuZM = new MyPopupWindow(getActivity(), null,
										"出厂年份");
								menuZM.setList(list_year_id);
								menuZM.setItemList(map_year);
								menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									@Instrumented
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										VdsAgent.onItemClick(this, parent, view, position, id);
										TextView textView = (TextView) view
												.findViewById(R.id.textView);
										String year_name = textView.getText()
												.toString();

										// OutYears1 takes the displayed text, not the tag, so the
										// Year parameter carries the text shown in the list.
										OutYears1 = textView.getText().toString();
										tv_3.setText(year_name);
										menuZM.dismiss();
										getAssessType(tv_2, tv_3, tv_5, tv_7,
												et_4, ProductBrands1,
												ProductModels1, OutYears1,
												Provinces1, Hours1, yuan1 + "",
												chui1 + "", rl_9, rl_10, tv_sc,
												tv_jy, line8, line9, 1);
									}
								});
								final MyPopupWindow menu = menuZM;
								final View view = getActivity().findViewById(
										R.id.main);
								if (!(menu instanceof PopupWindow)) {
									menu.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								} else {
									VdsAgent.showAtLocation((PopupWindow) menu, view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								}
							} else {
								// A reply whose success is false shows a server error toast and
								// opens no picker.
								Toast toast = Toast.makeText(getActivity(),
										"服务端异常......", Toast.LENGTH_SHORT);
								if (!(toast instanceof Toast)) {
									toast.show();
								} else {
									VdsAgent.showToast(toast);
								}
							}
						} catch (JSONException e) {
							Toast toast = Toast.makeText(getActivity(),
									"数据异常......", Toast.LENGTH_SHORT);
							if (!(toast instanceof Toast)) {
								toast.show();
							} else {
								VdsAgent.showToast(toast);
							}
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						if (getActivity() == null) return;
						Toast toast = Toast.makeText(getActivity(),
								"网络异常......", Toast.LENGTH_SHORT);
						if (!(toast instanceof Toast)) {
							toast.show();
						} else {
							VdsAgent.showToast(toast);
						}
					}
				});
			}
		}, 0);
	}

	/**
	 * 获取省份 id
	 */
	private void getParentType() {
		// Loads the locations whose parent id is "0", reading codeid as the id and cityname as the
		// text.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				String url = "https://www.machinery-market.example/api/Pcc/GetAreaListByParentId";
				AjaxParams ajaxParams = new AjaxParams();
				ajaxParams.put("parentId", "0");
				FinalHttp http = new FinalHttp();
				http.get(url, ajaxParams, new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						if (getActivity() == null) return;
						try {
							JSONObject jsonObject1 = new JSONObject(t);
							if (jsonObject1.getBoolean("success")) {
								JSONArray jsonArray = jsonObject1
										.getJSONArray("data");
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject2 = jsonArray
											.getJSONObject(i);
									list_place_id.add(jsonObject2.getString("codeid"));
									map_place.put(jsonObject2.getString("codeid"),
											jsonObject2.getString("cityname"));
								}

								menuZM = new MyPopupWindow(getActivity(), null,
										"设备所在地");
								menuZM.setList(list_place_id);
								menuZM.setItemList(map_place);
								menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									@Instrumented
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										VdsAgent.onItemClick(this, parent, view, position, id);
										TextView textView = (TextView) view
												.findViewById(R.id.textView);
										String place_name = textView.getText()
												.toString();

										// Unlike the year, the location is stored as the item's
										// tag, the codeid, and goes out as Provinceid.
										Provinces1 = textView.getTag()
												.toString();
										tv_5.setText(place_name);
										menuZM.dismiss();
										getAssessType(tv_2, tv_3, tv_5, tv_7,
												et_4, ProductBrands1,
												ProductModels1, OutYears1,
												Provinces1, Hours1, yuan1 + "",
												chui1 + "", rl_9, rl_10, tv_sc,
												tv_jy, line8, line9, 1);
									}
								});
								final MyPopupWindow menu = menuZM;
								final View view = getActivity().findViewById(
										R.id.main);
								if (!(menu instanceof PopupWindow)) {
									menu.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								} else {
									VdsAgent.showAtLocation((PopupWindow) menu, view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								}
							} else {
								Toast toast = Toast.makeText(getActivity(),
										"服务端异常......", Toast.LENGTH_SHORT);
								if (!(toast instanceof Toast)) {
									toast.show();
								} else {
									VdsAgent.showToast(toast);
								}
							}
						} catch (JSONException e) {
							Toast toast = Toast.makeText(getActivity(),
									"数据异常......", Toast.LENGTH_SHORT);
							if (!(toast instanceof Toast)) {
								toast.show();
							} else {
								VdsAgent.showToast(toast);
							}
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						if (getActivity() == null) return;
						Toast toast = Toast.makeText(getActivity(), "网络异常......",
								Toast.LENGTH_SHORT);
						if (!(toast instanceof Toast)) {
							toast.show();
						} else {
							VdsAgent.showToast(toast);
						}
					}
				});
			}
		}, 0);
	}

	/**
	 * 获取估价价格
	 */
	public void getAssessType(TextView tv1, TextView tv2, TextView tv3,
			TextView tv4, final EditText et1, String brandId, String modelId,
			String year, String proId, String hour, final String isOriginal,
			String isHammer, final RelativeLayout rl_9,
			final LinearLayout rl_10, final TextView tv_sc,
			final TextView tv_jy, final TextView line8, final TextView line9,
			final int type) {
		// The counter advances before the field check, so even a call that sends nothing makes any
		// pending reply stale; e.g. typing "12" sends seq 5 and "123" sends seq 6, and a late
		// reply to 5 is dropped because 5 ≠ 6.
		final int seq = ++assessSeq;
		// Clearing Prices1 first means addNew refuses to submit until a fresh reply succeeds, even
		// when this call sends nothing.
		if (type == 1) {
			Prices1 = null;
		}

		// All four labels and the hours must be non-blank; otherwise nothing is sent and Prices1
		// stays null.
		if (!TextUtils.isEmpty(tv1.getText().toString().trim())
				&& !TextUtils.isEmpty(tv2.getText().toString().trim())
				&& !TextUtils.isEmpty(tv3.getText().toString().trim())
				&& !TextUtils.isEmpty(tv4.getText().toString().trim())
				&& !TextUtils.isEmpty(VdsAgent.trackEditTextSilent(et1).toString().trim())) {

			// 判断工作小时数是否大于2万
			if (StringUtil.parseCount(VdsAgent.trackEditTextSilent(et1).toString()) > 20000) {
				Alert.onlyAlertDialog(getActivity(), "小时数应在0-20000之间！",
						new View.OnClickListener() {

							@Override
							@Instrumented
							public void onClick(View v) {
								VdsAgent.onClick(this, v);
								et1.setText("");
							}
						}, null);
			} else {
				String url = "https://www.machinery-market.example/api/Assess/GetAssResult";
				AjaxParams ajaxParams = new AjaxParams();
				// id, Typeid and Asstype are fixed literals; Typeid is the same string that
				// ProType1 starts with.
				ajaxParams.put("id", "1");
				ajaxParams.put("Typeid", "36");
				ajaxParams.put("Brandid", brandId);
				ajaxParams.put("Modelid", modelId);
				ajaxParams.put("Provinceid", proId);
				// Hours is read from et1 at send time, not from the hour argument.
				ajaxParams.put("Hours", VdsAgent.trackEditTextSilent(et1).toString().trim());
				ajaxParams.put("Year", year);

				ajaxParams.put("Isoriginal", "");// 原装进口
				ajaxParams.put("Ishammer", "");// 是否破碎锤
				ajaxParams.put("Asstype", "2");
				ajaxParams.put("DrivingMode", "");// 驱动方式
				ajaxParams.put("WalkingWay", "");// 行走方式
				ajaxParams.put("TerrainType", "");// 地形类型
				ajaxParams.put("PscType", "");
				// ton_id is non-null here, because tv4 (tv_7) must hold text and ton_id is set in
				// the same handler.
				ajaxParams.put("ChassisType", ton_id);// 底盘

				FinalHttp http = new FinalHttp();
				http.post(url, ajaxParams, new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						if (getActivity() == null) return;
						// Only success checks the sequence, so a stale failure still shows its
						// toast.
						if (seq != assessSeq) return;
						Log.e("ttttttttttttttttttttt", t);
						try {
							JSONObject jsonObject = new JSONObject(t);
							if (jsonObject.getBoolean("success")) {
								// Shows the result rows that the reset broadcast hid.
								if (rl_9.getVisibility() == View.GONE) {
									rl_9.setVisibility(View.VISIBLE);
								}
								if (rl_10.getVisibility() == View.GONE) {
									rl_10.setVisibility(View.VISIBLE);
								}
								if (line8.getVisibility() == View.GONE) {
									line8.setVisibility(View.VISIBLE);
								}
								if (line9.getVisibility() == View.GONE) {
									line9.setVisibility(View.VISIBLE);
								}
								JSONObject jsonArray = jsonObject
										.getJSONObject("data");
								// tv_sc shows the price whatever the type; type only picks which
								// field stores it, and every call in this file passes 1.
								tv_sc.setText(jsonArray.getString("Price"));
								switch (type) {
								case 1:
									Prices1 = "" + jsonArray.getString("Price");
									// getUpPrice sends the assessed price and puts the reply's
									// data into tv_jy.
									getUpPrice(Prices1, tv_jy);
									break;
								case 2:
									Prices2 = "" + jsonArray.getString("Price");
									getUpPrice(Prices2, tv_jy);
									break;
								case 3:
									Prices3 = "" + jsonArray.getString("Price");
									getUpPrice(Prices3, tv_jy);
									break;
								}
							} else {
								Toast toast = Toast.makeText(getActivity(),
										"服务端异常......", Toast.LENGTH_SHORT);
								if (!(toast instanceof Toast)) {
									toast.show();
								} else {
									VdsAgent.showToast(toast);
								}
							}
						} catch (JSONException e) {
							// Any pending network loading indicator is cancelled when the reply
							// can't be parsed or the request fails.
							SHSApplication.getInstance().cancelNetLoading();
							Toast toast = Toast.makeText(getActivity(),
									"数据异常......", Toast.LENGTH_SHORT);
							if (!(toast instanceof Toast)) {
								toast.show();
							} else {
								VdsAgent.showToast(toast);
							}
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						SHSApplication.getInstance().cancelNetLoading();
						if (getActivity() == null) return;
						Toast toast = Toast.makeText(getActivity(), "网络异常......",
								Toast.LENGTH_SHORT);
						if (!(toast instanceof Toast)) {
							toast.show();
						} else {
							VdsAgent.showToast(toast);
						}
					}
				});
			}
		}
	}

	/**
	 * Posts with a delay of 0, then sends price and shows the data string in tv_jy; a false
	 * success or a parse error shows a toast and leaves tv_jy unchanged.
	 */
	private void getUpPrice(String price, final TextView tv_jy) {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				String url = "https://www.machinery-market.example/api/Business/GetUpPrice";
				AjaxParams ajaxParams = new AjaxParams();
				ajaxParams.put("price", price);
				FinalHttp http = new FinalHttp();
				http.get(url, ajaxParams, new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						if (getActivity() == null) return;
						try {
							JSONObject jsonObject = new JSONObject(t);

							if (jsonObject.getBoolean("success")) {
								tv_jy.setText(jsonObject.getString("data"));
							} else {
								Toast toast = Toast.makeText(getActivity(),
										"服务端异常......", Toast.LENGTH_SHORT);
								if (!(toast instanceof Toast)) {
									toast.show();
								} else {
									VdsAgent.showToast(toast);
								}
							}
						} catch (JSONException e) {
							SHSApplication.getInstance().cancelNetLoading();
							Toast toast = Toast.makeText(getActivity(),
									"数据异常......", Toast.LENGTH_SHORT);
							if (!(toast instanceof Toast)) {
								toast.show();
							} else {
								VdsAgent.showToast(toast);
							}
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						if (getActivity() == null) return;
						Toast toast = Toast.makeText(getActivity(), "网络异常......",
								Toast.LENGTH_SHORT);
						if (!(toast instanceof Toast)) {
							toast.show();
						} else {
							VdsAgent.showToast(toast);
						}
					}
				});
			}
		}, 0);
	}

	public static double add(double d1, double d2) {

		// Building from Double.toString adds the decimal forms: 0.1 + 0.2 gives 0.3 here, whereas
		// plain double addition gives 0.30000000000000004.
		BigDecimal bd1 = new BigDecimal(Double.toString(d1));
		BigDecimal bd2 = new BigDecimal(Double.toString(d2));

		return bd1.add(bd2).doubleValue();

	}

	/**
	 * 重置表单的广播
	 */
	protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Refills the publisher fields the same way onCreateView does, then clears the seller
			// fields and every form field.
			String comOrPer = SHSApplication.getInstance().getComOrPerson();
			if ("0".equals(comOrPer)) {
				contacts.setText((SHSApplication.getInstance().getName())
						.trim());
				// 从个人信息中拿手机号
				contactTel.setText((SHSApplication.getInstance().getTelLog())
						.trim());
			} else if ("1".equals(comOrPer)) {
				contacts.setText((SHSApplication.getInstance()
						.getBusContactPer()).trim()); // 联系人
				contactTel.setText((SHSApplication.getInstance()
						.getBusContactTel()).trim()); // 联系电话
			}

			contacts1.setText("");
			contactTel1.setText("");

			// Only the views are cleared. The "…1" selection fields keep their values (clearing et_4
			// reruns getAssessType, which clears Prices1), and addNew still blocks submission
			// because it checks these emptied text views first.
			tv_2.setText("");
			tv_3.setText("");
			tv_5.setText("");
			tv_7.setText("");
			et_4.setText("");
			tv_sc.setText("");
			tv_jy.setText("");
			et_xl.setText("");
			et_yj.setText("");

			// The result rows stay hidden until the next successful assessment shows them.
			line8.setVisibility(View.GONE);
			line9.setVisibility(View.GONE);
			rl_9.setVisibility(View.GONE);
			rl_10.setVisibility(View.GONE);
		}
	};

	/**
	 * An inner class rather than a static one, so the header shortcuts can open the model picker
	 * and reach the fragment's form views.
	 */
	public class SelectPicPopupWindow extends PopupWindow {

		private Button btn_cancel;
		private TextView dialog;
		private ListView sortListView;
		private SideBar sideBar;
		private SortAdapter adapter;

		private View mMenuView;

		private Context context;
		private String proTypeId;

		/**
		 * Inflates select_popwindow, wires the cancel button, side bar and SortAdapter, then sets
		 * a full-width, focusable window with a dimmed background.
		 */
		public SelectPicPopupWindow(Activity context,
				View.OnClickListener itemsOnClick, String proTypeId) {
			super(context);
			this.context = context;
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mMenuView = inflater.inflate(R.layout.select_popwindow, null);
			this.proTypeId = proTypeId;
			btn_cancel = (Button) mMenuView.findViewById(R.id.button1);
			btn_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					dismiss();
				}
			});

			sortListView = (ListView) mMenuView.findViewById(R.id.listView);
			sideBar = (SideBar) mMenuView.findViewById(R.id.sidrbar);
			dialog = (TextView) mMenuView.findViewById(R.id.dialog);
			sideBar.setTextView(dialog);

			sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

				@Override
				public void onTouchingLetterChanged(String s) {
					// Jumps to the first row with the touched letter, adding one for the header:
					// if the B rows start at list index 3, the selection goes to row 4; with no
					// match it goes to row 0.
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						sortListView.setSelection(position + 1);
					} else {
						sortListView.setSelection(0);
					}
				}
			});

			// Only reports the tap; setOnItemClickListener replaces it, since a ListView keeps
			// just one item listener.
			sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				@Instrumented
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					VdsAgent.onItemClick(this, parent, view, position, id);
				}
			});

			adapter = new SortAdapter();
			sortListView.setAdapter(adapter);
			// 设置SelectPicPopupWindow的View
			this.setContentView(mMenuView);
			// 设置SelectPicPopupWindow弹出窗体的宽
			this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			// 设置SelectPicPopupWindow弹出窗体的高
			this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// 设置SelectPicPopupWindow弹出窗体可点击
			this.setFocusable(true);
			// 设置SelectPicPopupWindow弹出窗体动画效果
			this.setAnimationStyle(R.style.AnimBottom);
			// 实例化一个ColorDrawable颜色为半透明
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			// 设置SelectPicPopupWindow弹出窗体的背景
			this.setBackgroundDrawable(dw);
			// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
			mMenuView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// A touch that ends above pop_layout's top edge closes the window; returning
					// true consumes every touch on mMenuView.
					int height = mMenuView.findViewById(R.id.pop_layout)
							.getTop();
					int y = (int) event.getY();
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (y < height) {
							dismiss();
						}
					}
					return true;
				}
			});

		}

		public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
			sortListView.setOnItemClickListener(listener);
		}

		private List<PersonDto> list = new ArrayList<PersonDto>();

		public List<PersonDto> getList() {
			return list;
		}

		public void setList(List<PersonDto> list) {
			// Stores the reference, and the adapter reads this.list on each call, so count and
			// rows follow whichever list was set last.
			this.list = list;
		}

		public class SortAdapter extends BaseAdapter implements SectionIndexer {
			LayoutInflater inflater;

			final int TYPE_1 = 0;// 行表头
			final int TYPE_2 = 1;// 行数据

			@Override
			public int getCount() {
				// One extra row for the header, so an empty list still shows the header alone.
				return list.size() + 1;
			}

			@Override
			public Object getItem(int position) {
				return list.get(position);
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public int getItemViewType(int position) {
				// Row 0 is always the header type and every other row is a data row.
				return position == 0 ? TYPE_1 : TYPE_2;
			}

			@Override
			public int getViewTypeCount() {
				// Two view types let the ListView recycle header and data rows apart, so a
				// convertView always matches its row's type.
				return 2;
			}

			@Override
			public View getView(final int position, View convertView,
								ViewGroup parent) {

				ViewHolder1 holderView1 = null;
				ViewHolder2 holderView2 = null;

				int type = getItemViewType(position);

				if (convertView == null) {
					// The inflater is created only when no recycled view is passed in.
					inflater = LayoutInflater.from(context);
					if (type == TYPE_1) {
						convertView = inflater.inflate(
								R.layout.sort_item_seven, parent, false);
						holderView1 = new ViewHolder1();

						holderView1.tvLetter = (TextView) convertView
								.findViewById(R.id.catalog);

						holderView1.title = (TextView) convertView
								.findViewById(R.id.title);
						holderView1.title1 = (TextView) convertView
								.findViewById(R.id.title1);
						holderView1.title2 = (TextView) convertView
								.findViewById(R.id.title2);
						holderView1.title3 = (TextView) convertView
								.findViewById(R.id.title3);
						holderView1.total = (TextView) convertView
								.findViewById(R.id.total);
						holderView1.total1 = (TextView) convertView
								.findViewById(R.id.total1);
						holderView1.total2 = (TextView) convertView
								.findViewById(R.id.total2);
						holderView1.total3 = (TextView) convertView
								.findViewById(R.id.total3);
						holderView1.botal = (TextView) convertView
								.findViewById(R.id.botal);
						holderView1.botal1 = (TextView) convertView
								.findViewById(R.id.botal1);
						holderView1.botal2 = (TextView) convertView
								.findViewById(R.id.botal2);
						holderView1.botal3 = (TextView) convertView
								.findViewById(R.id.botal3);

						// The header shortcuts pass a fixed brand id and name straight to
						// getModelByBrandId, skipping the list, with the same arguments as a list
						// pick.
						holderView1.title.setOnClickListener(new View.OnClickListener() {

							@Override
							@Instrumented
							public void onClick(View v) {
								VdsAgent.onClick(this, v);
								String text = "大象";
								String brandId = "292";
								getModelByBrandId(brandId, text,
										rl_2, tv_2, menuZM1, tv_2, tv_3,
										tv_5, tv_7, et_4, rl_9, rl_10,
										tv_sc, tv_jy, line8, line9, 1);
							}
						});
						holderView1.title1.setOnClickListener(new View.OnClickListener() {

							@Override
							@Instrumented
							public void onClick(View v) {
								VdsAgent.onClick(this, v);
								String text = "三一重工";
								String brandId = "288";
								getModelByBrandId(brandId, text,
										rl_2, tv_2, menuZM1, tv_2, tv_3,
										tv_5, tv_7, et_4, rl_9, rl_10,
										tv_sc, tv_jy, line8, line9, 1);
							}
						});
						holderView1.title2.setOnClickListener(new View.OnClickListener() {

							@Override
							@Instrumented
							public void onClick(View v) {
								VdsAgent.onClick(this, v);
								String text = "中联重科";
								String brandId = "289";
								getModelByBrandId(brandId, text,
										rl_2, tv_2, menuZM1, tv_2, tv_3,
										tv_5, tv_7, et_4, rl_9, rl_10,
										tv_sc, tv_jy, line8, line9, 1);
							}
						});
						convertView.setTag(holderView1);
					} else {
						convertView = inflater.inflate(R.layout.sort_item,
								parent, false);
						holderView2 = new ViewHolder2();

						holderView2.tvTitle = (TextView) convertView
								.findViewById(R.id.title);

						holderView2.tvLetter = (TextView) convertView
								.findViewById(R.id.catalog);
						convertView.setTag(holderView2);
					}
				} else {
					if (type == TYPE_1) {
						holderView1 = (ViewHolder1) convertView.getTag();
					} else if (type == TYPE_2) {
						holderView2 = (ViewHolder2) convertView.getTag();
					}
				}

				if (type == TYPE_1) {
					holderView1.tvLetter.setText("热门品牌");
				} else {
					// Data rows read list[position - 1]; the letter shows only on the first row of
					// its group, so sort letters A, A, B show it at rows 1 and 3.
					PersonDto mContent = list.get(position - 1);
					int section = getSectionForPosition(position - 1);

					holderView2.tvTitle.setText(mContent.getName());

					if (position - 1 == getPositionForSection(section)) {
						holderView2.tvLetter.setVisibility(View.VISIBLE);
						holderView2.tvLetter.setText(mContent.getSortLetters());
					} else {
						holderView2.tvLetter.setVisibility(View.GONE);
					}
				}
				return convertView;
			}

			@Override
			public int getSectionForPosition(int position) {
				// Returns the character code of the sort letter, e.g. "B" gives 66, which
				// getPositionForSection compares against.
				return list.get(position).getSortLetters().charAt(0);
			}

			@Override  //根据输入的字母的下标获取字母的位置
			public int getPositionForSection(int section) {
				// A linear scan that returns the first index whose upper-cased sort letter equals
				// section, or -1 if none does.
				for (int i = 0; i < list.size(); i++) {
					String sortStr = list.get(i).getSortLetters();
					char firstChar = sortStr.toUpperCase().charAt(0);
					if (firstChar == section) {
						return i;
					}
				}
				return -1;
			}

			private String getAlpha(String str) {
				// Upper-cases the first character after trimming: " bx" gives "B", and a first
				// character outside A–Z gives "#".
				String sortStr = str.trim().substring(0, 1).toUpperCase();

				if (sortStr.matches("[A-Z]")) {
					return sortStr;
				} else {
					return "#";
				}
			}

			@Override
			public Object[] getSections() {
				// No section array is returned; the side bar maps letters through
				// getPositionForSection directly.
				return null;
			}

			/**
			 * Holds the header row's views so a recycled header skips findViewById; the click
			 * listeners are attached only when the row is first inflated.
			 */
			final class ViewHolder1 {
				TextView tvLetter;
				TextView title;
				TextView title1;
				TextView title2;
				TextView title3;
				TextView total;
				TextView total1;
				TextView total2;
				TextView total3;
				TextView botal;
				TextView botal1;
				TextView botal2;
				TextView botal3;
			}

			final class ViewHolder2 {
				TextView tvTitle;
				TextView tvLetter;
			}
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Each of these lifecycle overrides calls the framework first and then passes the event to
		// VdsAgent.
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

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
	}
}
