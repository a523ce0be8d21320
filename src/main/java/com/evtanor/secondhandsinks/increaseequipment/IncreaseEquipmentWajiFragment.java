/*
 * Builds the form for listing an excavator: the user picks brand, model, factory year and
 * location, ticks a yes/no option, enters hours, asking price and serial number, and can attach
 * one photo. Each picker fills its list from the server on first use and then shows a popup whose
 * tap writes the chosen id and label into fields of this fragment. The location picker is three
 * wheels filled in a chain (provinces, then cities, then districts), with each wheel change
 * reloading the wheels below it. Submit checks the labels and inputs in a fixed order, uploads the
 * photo first when one was encoded, and then posts the record with the stored ids.
 */
package com.evtanor.secondhandsinks.increaseequipment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicFragment;
import com.evtanor.secondhandsinks.sortlistview.CharacterParser;
import com.evtanor.secondhandsinks.sortlistview.PersonDto;
import com.evtanor.secondhandsinks.sortlistview.PinyinComparator;
import com.evtanor.secondhandsinks.sortlistview.SideBar;
import com.evtanor.secondhandsinks.utility.Alert;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;
import com.evtanor.secondhandsinks.utility.PictureUtil;
import com.evtanor.secondhandsinks.utility.StringUtil;
import com.evtanor.secondhandsinks.window.MyPopupWindow;
import com.evtanor.secondhandsinks.window.MyPopupWindowTwo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 增设设备（挖机）表单
 *
 */
public class IncreaseEquipmentWajiFragment extends BasicFragment implements View.OnClickListener, OnWheelChangedListener {

    /**
     * Request code passed to startActivityForResult by takePicture and matched in onActivityResult
     * to tell a camera result from an album pick.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    /**
     * Request code used by openAlbum; onActivityResult reads the picked image from the returned
     * Intent only for this code.
     */
    private static final int PICK_IMAGE_ACTIVITY_REQUEST_CODE = 200;
    /**
     * Path of the file the camera is told to write to, set by takePicture before the camera starts
     * and read back in onActivityResult. Because it is static, every instance of this fragment
     * shares it, and the last takePicture call decides the path.
     */
    private static String picFileFullName;
    private Button b_pg;
    private EditText et_4, et_66, et_88;
    private RelativeLayout rl_wheelview, rl_3, rl_9, rl_2, rl_chui_no, rl_chui_yes;
    private TextView tv_suo_one, tv_2, tv_3, tv_9, tv_chui_no, tv_chui_yes;
    /**
     * Year values in server order, appended by getDateType and passed to the year popup. While it
     * is empty, tapping rl_3 fetches the years again instead of opening the popup.
     */
    private List<String> list_year_id = new ArrayList<>();
    private ImageView button, iv_chui_no, iv_chui_yes;
    /**
     * Maps each year Value to its display Text, so the popup can label rows whose list entries are
     * ids.
     */
    private Map<String, String> map_year = new HashMap<>();
    private LinearLayout camera;
    /**
     * Id of the chosen year, read from the tag of the tapped row and sent as outYear. It stays
     * null until a year is picked.
     */
    private String year_id;
    private List<String> list_place_id = new ArrayList<>();
    private Map<String, String> map_place = new HashMap<>();
    /**
     * Code of the district currently shown on the district wheel. It is "" when the chosen city
     * has no districts and is copied into xianid only on confirm or on the first district load.
     */
    private String place_id;
    public String shenid;
    public String shiid;
    /**
     * Confirmed district code that submit checks and sends as provinceCode. It is null until the
     * first district load or a confirm.
     */
    private String xianid;
    public TextView btn_finish, btn_confirm;
    private MyPopupWindow menuZM;
    SelectPicPopupWindow menuZM1;
    /**
     * Brands shown in the brand popup, sorted by sort letter. ListView rows are shifted one place
     * because row 0 is the hot-brand header, so row p is brandlist index p-1.
     */
    private ArrayList<PersonDto> brandlist = new ArrayList<>();
    /**
     * brandId is set by a brand tap in the list or the header and sent as productBrandId. modelId
     * comes from the tag of the tapped model row and is sent as productModelId.
     */
    private String brandId, modelId;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    /**
     * Model Value to Text map and ordered Value list, both filled by getModelByBrandId for the
     * model popup.
     */
    private Map<String, String> models = new HashMap<>();
    private ArrayList<String> modellist = new ArrayList<>();
    public Button sign1, sign2, sign3;
    /**
     * Product type sent under different keys by the brand, year, upload and submit requests
     * (proTypeId, typeid, productType, productTypeId).
     */
    private String proTypeId = "27";
    /**
     * Either 0 or 1, switched by the rl_chui_no and rl_chui_yes rows and sent as isHammer. It
     * starts at 0, matching the "no" row.
     */
    private int chui = 0;
    private int yuan = 0;
    /**
     * Name of the chosen brand. The empty string means no brand has been picked, which the model
     * row checks before loading models.
     */
    private String text = "";

    /**
     * 省份地址集合
     */
    private List<Map<String, Object>> shenlist = new ArrayList<>();
    /**
     * 城市地址集合
     */
    private List<Map<String, Object>> shilist = new ArrayList<>();
    /**
     * 地区地址集合
     */
    private List<Map<String, Object>> xianlist = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Binds all views and listeners, creates the brand popup once for reuse, and starts
        // loading provinces so the location wheels have data before the user opens them.
        View v = inflater.inflate(R.layout.fragment_increase_waji, null);
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        rl_chui_no = (RelativeLayout) v.findViewById(R.id.rl_chui_no);
        rl_chui_yes = (RelativeLayout) v.findViewById(R.id.rl_chui_yes);
        // Created once here and reused on every brand tap. Its list is empty until getBrandType or
        // a later setList call fills it.
        menuZM1 = new SelectPicPopupWindow(getActivity(), null, proTypeId);
        rl_chui_no.setOnClickListener(this);
        rl_chui_yes.setOnClickListener(this);
        tv_chui_no = (TextView) v.findViewById(R.id.tv_chui_no);
        tv_chui_yes = (TextView) v.findViewById(R.id.tv_chui_yes);
        iv_chui_no = (ImageView) v.findViewById(R.id.iv_chui_no);
        iv_chui_yes = (ImageView) v.findViewById(R.id.iv_chui_yes);
        rl_2 = (RelativeLayout) v.findViewById(R.id.rl_2);
        rl_3 = (RelativeLayout) v.findViewById(R.id.rl_3);
        rl_9 = (RelativeLayout) v.findViewById(R.id.rl_9);
        tv_2 = (TextView) v.findViewById(R.id.tv_2);
        tv_3 = (TextView) v.findViewById(R.id.tv_3);
        tv_9 = (TextView) v.findViewById(R.id.tv_9);
        et_4 = (EditText) v.findViewById(R.id.et_4);
        et_66 = (EditText) v.findViewById(R.id.et_66);
        et_88 = (EditText) v.findViewById(R.id.et_88);
        b_pg = (Button) v.findViewById(R.id.b_pg);
        rl_2.setOnClickListener(this);
        rl_3.setOnClickListener(this);
        rl_9.setOnClickListener(this);
        b_pg.setOnClickListener(this);
        button = (ImageView) v.findViewById(R.id.button);
        button.setOnClickListener(this);
        camera = (LinearLayout) v.findViewById(R.id.camera);
        // Alpha runs from 0 to 255, so 150 makes the photo-choice overlay background about 59%
        // opaque.
        camera.getBackground().setAlpha(150);
        sign1 = (Button) v.findViewById(R.id.sign1);
        sign1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // The overlay is hidden before the camera starts, so it is not still showing when
                // the user returns.
                camera.setVisibility(View.GONE);
                takePicture();
            }
        });
        sign2 = (Button) v.findViewById(R.id.sign2);
        sign2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                camera.setVisibility(View.GONE);
                openAlbum();
            }
        });
        sign3 = (Button) v.findViewById(R.id.sign3);
        sign3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                camera.setVisibility(View.GONE);
            }
        });
        // 地域
        rl_wheelview = (RelativeLayout) v.findViewById(R.id.rl_wheelview);
        // With 100 out of 255, the dimmed area behind the location wheels is about 39% opaque.
        rl_wheelview.getBackground().setAlpha(100);
        tv_suo_one = (TextView) v.findViewById(R.id.tv_suo_one);
        tv_suo_one.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                rl_wheelview.setVisibility(View.VISIBLE);
                // The provinces are asked again when their first request failed.
                if (shenlist.isEmpty()) {
                    requestshenPost();
                }

            }
        });
        btn_finish = (TextView) v.findViewById(R.id.btn_finish);
        btn_finish.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Finish hides the picker without changing the label or xianid. The wheels and
                // place_id keep whatever was last scrolled to.
                rl_wheelview.setVisibility(View.GONE);

            }
        });
        btn_confirm = (TextView) v.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // The label is the province, city and district names joined with no separator.
                // Confirm also takes the district held in place_id as xianid.
                tv_suo_one.setText(mCurrentProviceName + mCurrentCityName
                        + mCurrentDistrictName);
                if (place_id != null) {
                    xianid = place_id;
                }
                rl_wheelview.setVisibility(View.GONE);

            }
        });
        mViewProvince = (WheelView) v.findViewById(R.id.id_province);
        mViewCity = (WheelView) v.findViewById(R.id.id_city);
        mViewDistrict = (WheelView) v.findViewById(R.id.id_district);

        // 添加change事件
        mViewProvince.addChangingListener(this);
        // 添加change事件
        mViewCity.addChangingListener(this);
        // 添加change事件
        mViewDistrict.addChangingListener(this);
        // 设置可见条目数量
        mViewProvince.setVisibleItems(7);
        // Each wheel shows seven rows at a time.
        mViewCity.setVisibleItems(7);
        mViewDistrict.setVisibleItems(7);
        // This request starts the province, city and district chain that fills all three wheels
        // with the first entries.
        requestshenPost();
        return v;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View v) {
        // One listener handles submit, the photo button, the three pickers and the yes/no rows,
        // dispatching on the id of the clicked view.
        switch (v.getId()) {
            case R.id.b_pg:
                // The checks run in a fixed order and the first failure shows its message and
                // stops. Brand, model and year are checked by their labels, not by their ids, so a
                // label set by a tap counts as chosen.
                if (TextUtils.isEmpty(tv_2.getText().toString().trim())) {
                    Toast.makeText(getActivity(), "请选择品牌！", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(tv_9.getText().toString().trim())) {
                    Toast.makeText(getActivity(), "请选择型号！", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(tv_3.getText().toString().trim())) {
                    Toast.makeText(getActivity(), "请选择出厂年份！", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(xianid)) {
                    Toast.makeText(getActivity(), "请选择设备所在地！", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(et_4.getText().toString().trim())) {
                    Toast.makeText(getActivity(), "请输入小时数！", Toast.LENGTH_SHORT).show();
                } else if (StringUtil.parseCount(et_4.getText().toString()) > 25000 || StringUtil.parseCount(et_4.getText().toString()) < 1) {
                    Alert.onlyAlertDialog(getActivity(),
                            "小时数应在1-25000之间！", new View.OnClickListener() {

                                @Override
                                public void onClick(View arg0) {

                                    et_4.setText("");
                                }
                            }, null);
                } else if (TextUtils.isEmpty(et_88.getText().toString().trim())) {
                    Toast.makeText(getActivity(), "请输入要价！", Toast.LENGTH_SHORT).show();
                } else if (Double.valueOf(et_88.getText().toString()) > 9999) {
                    Toast.makeText(getActivity(), "价格单位为万元，请您检查后重新输入", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(et_66.getText().toString().trim())) {
                    Toast.makeText(getActivity(), "请输入序列号！", Toast.LENGTH_SHORT).show();
                } else if (et_66.getText().toString().length() < 5) {
                    Toast.makeText(getActivity(), "请至少输入5位序列号", Toast.LENGTH_SHORT).show();
                } else {
                    // The progress dialog opened here is closed in both callbacks of
                    // getAssessType, or in requestZhengPost's when the upload fails.
                    Alert.displayProgressDialog(getActivity(), "正在添加...");
                    // zheng is non-null only after a photo was encoded. With a photo the upload
                    // runs first and its success calls getAssessType; without one the record is
                    // posted at once.
                    if (zheng != null) {
                        requestZhengPost();
                    } else {
                        getAssessType();
                    }
                }
                break;
            case R.id.button:

                // Shows the overlay with the take-photo, album and cancel buttons, each of which
                // hides it again.
                camera.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_2://品牌
                // Taps that SHSApplication.isFastClick reports as too quick are ignored, so a
                // double tap opens one popup or one request.
                if (!SHSApplication.getInstance().isFastClick()) {
                    // With no brands cached, getBrandType fetches them and opens the popup itself
                    // on success; otherwise the cached list is shown again.
                    if (brandlist != null && brandlist.size() == 0) {
                        getBrandType();
                    } else {

                        menuZM1.setList(brandlist);
                        menuZM1.showAtLocation((View) getActivity().findViewById(R.id.main),
                                Gravity.CENTER | Gravity.BOTTOM, 0, 0);
                        menuZM1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> arg0, View arg1,
                                                    int arg2, long arg3) {
                                // Row 0 is the hot-brand header, which handles its own taps, so
                                // only rows from 1 up pick from brandlist. For example row 3 picks
                                // brandlist index 2.
                                if (arg2 != 0) {
                                    text = brandlist.get(arg2 - 1).getName();
                                    brandId = brandlist.get(arg2 - 1).getId();
                                    tv_2.setText(text);
                                    // Clearing the model label makes submit ask for a model again
                                    // after the brand changes.
                                    tv_9.setText("");
                                    menuZM1.dismiss();
                                }
                            }
                        });
                    }
                }
                break;
            case R.id.rl_3://出厂年份
                if (!SHSApplication.getInstance().isFastClick()) {
                    // Years are fetched once and cached; getDateType opens the popup itself after
                    // the first successful load.
                    if (list_year_id != null && list_year_id.size() == 0) {
                        getDateType();
                    } else {
                        // A new popup is built on every tap from the cached year list and map.
                        menuZM = new MyPopupWindow(getActivity(), null, "出厂年份");
                        menuZM.setList(list_year_id);
                        menuZM.setItemList(map_year);
                        menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id) {
                                TextView tv = (TextView) view
                                        .findViewById(R.id.textView);
                                String year_name = tv.getText().toString();
                                // The tapped row's tag is read as the year id, while its text is
                                // only the label.
                                year_id = tv.getTag().toString();
                                tv_3.setText(year_name);
                                menuZM.dismiss();
                            }
                        });
                        // 显示窗口
                        menuZM.showAtLocation((View) getActivity().findViewById(R.id.main),
                                Gravity.CENTER | Gravity.BOTTOM, 0, 0);
                    }
                }
                break;
            case R.id.rl_9://型号
                if (!SHSApplication.getInstance().isFastClick()) {
                    // Models need a brand, so with no brand name yet only a message is shown.
                    if (text.equals("")) {
                        Toast.makeText(getActivity(), "请选择品牌", Toast.LENGTH_SHORT).show();
                    } else {
                        // Models are fetched again on every tap. The list is cleared first so each
                        // load shows only the current brand's models.
                        modellist.clear();
                        getModelByBrandId();
                    }
                }
                break;
            case R.id.rl_chui_no:
                // Tapping the row that is already selected changes nothing. Otherwise chui is set
                // and the two images swap between the selected and unselected drawables; both
                // labels get the same colour either way.
                if (chui != 0) {
                    chui = 0;
                    tv_chui_no.setTextColor(getResources().getColor(
                            R.color.middlezi));
                    tv_chui_yes.setTextColor(getResources().getColor(
                            R.color.middlezi));
                    iv_chui_no.setBackgroundResource(R.drawable.pgyes);
                    iv_chui_yes.setBackgroundResource(R.drawable.pgno);

                }
                break;
            case R.id.rl_chui_yes:
                if (chui != 1) {
                    chui = 1;
                    tv_chui_no.setTextColor(getResources().getColor(
                            R.color.middlezi));
                    tv_chui_yes.setTextColor(getResources().getColor(
                            R.color.middlezi));
                    iv_chui_no.setBackgroundResource(R.drawable.pgno);
                    iv_chui_yes.setBackgroundResource(R.drawable.pgyes);

                }
                break;
        }
    }

    /**
     * 获取品牌类型数据
     */
    private void getBrandType() {

        // Fetches brands for this product type, builds a PersonDto with name, id and sort letter
        // for each, sorts them, and then opens the brand popup.
        String url = "https://www.usedmachinery.example/api/Product/GetNewBrandByProType";
        AjaxParams params = new AjaxParams();
        params.put("proTypeId", proTypeId);

        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String str) {
                super.onSuccess(str);
                // A reply can arrive after the fragment has left its activity; returning here
                // keeps the callback from using a missing activity.
                if (getActivity() == null) return;

                JSONObject obj = null;
                try {
                    obj = new JSONObject(str);
                    boolean success = obj.getBoolean("success");
                    if (success == true) {
                        JSONArray s = obj.getJSONArray("data");
                        for (int i = 0; i < s.length(); i++) {
                            PersonDto dto = new PersonDto();
                            dto.setName(s.getJSONObject(i).getString("Text"));
                            dto.setId(s.getJSONObject(i).getString("Value"));
                            // Names starting with this character are filed under X whatever
                            // StringUtil.getPinYin returns for them.
                            if (dto.getName().subSequence(0, 1).equals("厦")) {
                                dto.setSortLetters("X");
                            } else {
                                String pinyin = StringUtil.getPinYin(
                                        s.getJSONObject(i).getString("Text")).substring(0,
                                        1).toUpperCase();
                                // Only A to Z becomes a sort letter; any other first character of
                                // the pinyin files the brand under "#".
                                if (pinyin.matches("[A-Z]")) {
                                    dto.setSortLetters(pinyin.toUpperCase());
                                } else {
                                    dto.setSortLetters("#");
                                }
                            }
                            // Brands are appended to the cached list that the rl_2 branch reuses
                            // on later taps.
                            brandlist.add(dto);
                        }
                        // PinyinComparator orders the brands, and the adapter relies on this order
                        // when it shows a letter header only at the first brand of each letter.
                        Collections.sort(brandlist, pinyinComparator);
                        menuZM1.setList(brandlist);
                        menuZM1.showAtLocation((View) getActivity()
                                        .findViewById(R.id.main),
                                Gravity.CENTER | Gravity.BOTTOM, 0, 0);
                        menuZM1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> arg0,
                                                    View arg1, int arg2, long arg3) {
                                // The same header offset applies as in onClick: row p picks
                                // brandlist index p-1, and row 0 is ignored.
                                if (arg2 != 0) {
                                    text = brandlist.get(arg2 - 1).getName();
                                    brandId = brandlist.get(arg2 - 1).getId();
                                    Log.e("", "brandId--" + brandId);
                                    tv_2.setText(text);
                                    tv_9.setText("");
                                    menuZM1.dismiss();
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    // A reply that is not the expected JSON shows a data error and opens no popup.
                    Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT)
                            .show();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Showing the toast is wrapped so that an exception, such as one thrown when the
                // fragment has no activity, is only logged.
                try {
                    Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT)
                            .show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * 根据品牌获取型号数据
     */
    private void getModelByBrandId() {

        // Fetches the models of brandId and shows them in a popup titled with the brand name. A
        // failed request shows no message and opens nothing.
        String url = "https://www.usedmachinery.example/api/Product/GetNewModel";

        AjaxParams params = new AjaxParams();
        params.put("brandId", brandId);
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String str) {
                if (getActivity() == null) return;

                JSONObject obj = null;
                try {
                    obj = new JSONObject(str);
                    boolean success = obj.getBoolean("success");
                    if (success == true) {
                        JSONArray s = obj.getJSONArray("data");
                        for (int i = 0; i < s.length(); i++) {
                            // Each model Value goes into the ordered list, and its Text is stored
                            // in the map under that Value for the row labels.
                            modellist.add(s.getJSONObject(i).getString("Value"));
                            models.put(s.getJSONObject(i).getString("Value"), s
                                    .getJSONObject(i).getString("Text"));
                        }
                        final MyPopupWindowTwo menuZM = new MyPopupWindowTwo(
                                getActivity(),
                                null, text + "型号");
                        menuZM.setList(modellist);
                        menuZM.setItemList(models);
                        menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                          @Override
                                                          public void onItemClick(AdapterView<?> parent, View view,
                                                                                  int position, long id) {
                                                              TextView tv = (TextView) view
                                                                      .findViewById(R.id.textView);
                                                              String year_name = tv.getText().toString();
                                                              // The tag of the tapped row is kept as modelId and
                                                              // its text becomes the model label.
                                                              modelId = tv.getTag().toString();
                                                              tv_9.setText(year_name);
                                                              menuZM.dismiss();

                                                          }
                                                      }
                        );


                        menuZM.showAtLocation((View) getActivity()
                                        .findViewById(R.id.main),
                                android.view.Gravity.CENTER | android.view.Gravity.BOTTOM, 0, 0);
                    }
                } catch (JSONException e) {
                    Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT)
                            .show();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

        });
    }

    /**
     * 获取日期类型数据
     */
    private void getDateType() {

        // Fetches factory years for this product type, caches them in list_year_id and map_year,
        // and opens the year popup. A reply whose success flag is false shows a server error.
        String url = "https://www.usedmachinery.example/api/Assess/GetDateListByType";

        AjaxParams params = new AjaxParams();
        params.put("typeid", proTypeId);

        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String str) {
                super.onSuccess(str);
                if (getActivity() == null) return;

                JSONObject obj = null;
                try {
                    obj = new JSONObject(str);
                    boolean success = obj.getBoolean("success");
                    if (success == true) {
                        JSONArray s = obj.getJSONArray("data");
                        for (int i = 0; i < s.length(); i++) {
                            JSONObject json = s.getJSONObject(i);
                            list_year_id.add(json.getString("Value"));
                            map_year.put(json.getString("Value"),
                                    json.getString("Text"));
                        }
                        // The popup built here is kept in the menuZM field, the same field the
                        // rl_3 branch reuses.
                        menuZM = new MyPopupWindow(getActivity(), null, "出厂年份");
                        menuZM.setList(list_year_id);
                        menuZM.setItemList(map_year);
                        menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id) {
                                TextView tv = (TextView) view
                                        .findViewById(R.id.textView);
                                String year_name = tv.getText().toString();
                                year_id = tv.getTag().toString();
                                tv_3.setText(year_name);
                                menuZM.dismiss();
                            }
                        });
                        // 显示窗口
                        menuZM.showAtLocation((View) getActivity().findViewById(R.id.main),
                                android.view.Gravity.CENTER | android.view.Gravity.BOTTOM, 0, 0);
                    } else {
                        Toast.makeText(getActivity(), "服务端异常......", Toast.LENGTH_SHORT)
                                .show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT)
                            .show();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                try {
                    Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT)
                            .show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * 定义地址选择器
     *
     */
    private WheelView mViewProvince;
    /**
     * Three chained wheels. mProvinceDatas, cities and areas hold the names shown, indexed like
     * shenlist, shilist and xianlist, so a wheel index also selects the matching map and its
     * "codeid".
     */
    private WheelView mViewDistrict;
    private WheelView mViewCity;

    /**
     * 所有省
     */
    protected String[] mProvinceDatas = new String[]{};
    /**
     * 当前省的所有市
     */
    protected String[] cities = new String[]{};
    /**
     * 当前市的所有区
     */
    protected String[] areas = new String[]{};

    /**
     * 当前省的名称
     */
    protected String mCurrentProviceName = "";
    /**
     * 当前市的名称
     */
    protected String mCurrentCityName = "";
    /**
     * 当前区的名称
     */
    protected String mCurrentDistrictName = "";


    // 滚轮View监听事件

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // A province change updates the name and reloads cities, which cascades to districts. City
        // and district changes check the index against their list, because an empty list is shown
        // as one blank row with no map behind it; for example an empty shilist leaves cities {""},
        // and index 0 is ignored.
        if (wheel == mViewProvince) {

            mCurrentProviceName = mProvinceDatas[newValue];
            shenid = shenlist.get(newValue).get("codeid").toString();
            requestshiPost(shenid);
        } else if (wheel == mViewCity && newValue < shilist.size()) {

            //转换市的名称
            mCurrentCityName = cities[newValue];
            //通过市id来获取区域
            shiid = shilist.get(newValue).get("codeid").toString();
            // A new city reloads the district wheel, which also resets place_id to that city's
            // first district.
            requestxianPost(shiid);
        } else if (wheel == mViewDistrict && newValue < xianlist.size()) {

            //转换区的名称
            mCurrentDistrictName = areas[newValue];

            // Only place_id changes here. xianid follows it when the user confirms.
            place_id = xianlist.get(newValue).get("codeid").toString();

        }
    }

    /**
     * 拍摄图片
     */
    public void takePicture() {

        // The camera can only run with external storage mounted, because its output file lives in
        // the public Pictures directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File outDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!outDir.exists()) {
                outDir.mkdirs();
            }
            // The file name is the current time in milliseconds plus ".jpg". Its path is stored
            // before the camera starts so onActivityResult can read the photo from it.
            File outFile = new File(outDir, System.currentTimeMillis() + ".jpg");
            picFileFullName = outFile.getAbsolutePath();
            Uri fileUri = Uri.fromFile(outFile);
            // EXTRA_OUTPUT makes the camera write the full image to that file, so the result
            // Intent carries no image data.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            // This key is MediaStore.EXTRA_VIDEO_QUALITY, and 1 is its high-quality value.
            intent.putExtra("android.intent.extra.videoQuality", 1);
            startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);

        } else {
            Toast.makeText(getActivity(), "请确认已经插入SD卡", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 打开相册
     */
    public void openAlbum() {
        Intent intentFromGallery = new Intent(
                Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intentFromGallery.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*"); // 设置文件类型
        startActivityForResult(intentFromGallery,
                PICK_IMAGE_ACTIVITY_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The progress dialog opens for every result, including cancels and other request codes.
        // The delayed Runnable always closes it at its end.
        super.onActivityResult(requestCode, resultCode, data);

        Alert.displayProgressDialog(getActivity(), "正在加载图片...");

        // The result is handled 2000 ms later on the thread that created the Handler, here the
        // main thread, while the dialog is showing.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
                    if (resultCode == getActivity().RESULT_OK) {
                        setImageView(picFileFullName);

                    } else if (resultCode != getActivity().RESULT_CANCELED) {
                        Toast.makeText(getActivity(), "拍照失败", Toast.LENGTH_SHORT)
                                .show();

                    }
                } else if (requestCode == PICK_IMAGE_ACTIVITY_REQUEST_CODE) {
                    if (resultCode == getActivity().RESULT_OK) {

                        // The picked image arrives as a content URI. It is shown directly and
                        // turned into a file path before encoding.
                        Uri uri = data.getData(); //应该得到路径
                        if (uri != null) {
                            button.setImageURI(uri);
                            // The encoded image kept in zheng is what requestZhengPost uploads as
                            // fileSteamStr, and it also switches submit to upload first.
                            zheng = PictureUtil.bitmapToString(getRealPathFromURI(uri));
                        } else {
                            Toast.makeText(getActivity(), "从相册获取图片失败", Toast.LENGTH_SHORT)
                                    .show();
                        }

                    }
                }
                Alert.dismissProgressDialog(getActivity());
            }
        }, 2000);
    }

    private void setImageView(String string) {

        // Both branches do the same thing, so the result is the same whatever degree
        // readPictureDegree returns: the file is previewed through a file URI and encoded into
        // zheng.
        int degree = readPictureDegree(string);
        if (degree > 0) {
            Uri imageUri = Uri.parse("file:///" + string);
            button.setImageURI(imageUri);
            zheng = PictureUtil.bitmapToString(string);

        } else {
            Uri imageUri = Uri.parse("file:///" + string);
            button.setImageURI(imageUri);
            zheng = PictureUtil.bitmapToString(string);
        }

    }

    /**
     * 读取照片信息
     *
     * @param path 路径
     */
    public static int readPictureDegree(String path) {
        // Maps the EXIF orientation tag to 90, 180 or 270 degrees. Any other value, a missing tag,
        // or an IOException while reading gives 0.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 作用在于将Uri转换成真实的路径
     */
    public String getRealPathFromURI(Uri contentUri) {
        // Reads the DATA column for a media-store URI through managedQuery, which ties the cursor
        // to the activity's lifecycle. Any failure, such as a null cursor, a missing column or an
        // empty result, falls back to the URI's own path.
        String result;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = getActivity().managedQuery(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            result = cursor.getString(column_index);
        } catch (Exception e) {
            result = contentUri.getPath();
        }
        return result;
    }


    /**
     * zheng holds the encoded photo set in onActivityResult or setImageView. zhengpath receives
     * the "data" value the upload returns.
     */
    private String zheng = null;
    private String zhengpath = null;

    /**
     * Uploads the encoded photo together with the product type and the user id. On success the
     * record is posted through getAssessType; otherwise the server message is shown and the
     * progress dialog is closed.
     */
    @SuppressLint("NewApi")
    private void requestZhengPost() {
        String url = "https://www.usedmachinery.example/Ashx/PutObjectBatchHandler.ashx";
        String uid = SHSApplication.getInstance().getUserId_2();
        AjaxParams params = new AjaxParams();
        params.put("fileSteamStr", zheng);
        params.put("productType", proTypeId);
        params.put("userId", uid);
        http.post(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String strResult) {
                super.onSuccess(strResult);
                if (getActivity() == null) return;

                Map<String, Object> resultsuccess = JsonChangeTools.getMap(strResult);
                if (resultsuccess.get("success").equals("true")) {
                    // The upload result is stored before the record post starts.
                    zhengpath = resultsuccess.get("data").toString();
                    getAssessType();

                } else {
                    Toast.makeText(getActivity(), resultsuccess.get("message").toString(), Toast.LENGTH_SHORT).show();
                    Alert.dismissProgressDialog(getActivity());
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), strMsg, Toast.LENGTH_SHORT).show();
                Alert.dismissProgressDialog(getActivity());
            }

        });
    }


    /**
     * Loads the top-level areas (parentId "0") as provinces. On success it fills the province
     * wheel and requests the first province's cities; on failure it shows a network message, and
     * tapping the location label tries again.
     */
    @SuppressLint("NewApi")
    private void requestshenPost() {
        String url = "https://www.usedmachinery.example/api/Pcc/GetAreaListByParentId";
        AjaxParams params = new AjaxParams();
        params.put("parentId", "0");
        http.get(url, params, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String strResult) {
                super.onSuccess(strResult);
                if (getActivity() == null) return;

                Map<String, Object> resultsuccess = JsonChangeTools.getMap(strResult);
                if (resultsuccess.get("success").equals(true)) {
                    // The list is replaced, not appended, so a repeated load never duplicates
                    // provinces.
                    shenlist = JsonChangeTools.getList(resultsuccess.get("data").toString());
                    mProvinceDatas = new String[shenlist.size()];
                    for (int i = 0; i < mProvinceDatas.length; i++) {
                        mProvinceDatas[i] = (String) shenlist.get(i).get("cityname");
                    }
                    mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), mProvinceDatas));
                    // Loading provinces starts a chain. The first province's cities load, then the
                    // first city's districts, which also set place_id and, on the first load,
                    // xianid. The wheels therefore show a full default location with no user
                    // action.
                    mCurrentProviceName = mProvinceDatas[0];
                    // This local variable shadows the shenid field, so the field is set only by a
                    // province wheel change in onChanged.
                    String shenid = shenlist.get(0).get("codeid").toString();
                    requestshiPost(shenid);
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                try {
                    Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT)
                            .show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });
    }

    /**
     * Loads the cities of one province from the same area endpoint, fills the city wheel, resets
     * it to the first city, and loads that city's districts. A failure is silent and the wheels
     * keep their previous data.
     */
    @SuppressLint("NewApi")
    private void requestshiPost(final String shenid) {
        String url = "https://www.usedmachinery.example/api/Pcc/GetAreaListByParentId";
        AjaxParams params = new AjaxParams();
        params.put("parentId", shenid);
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String strResult) {
                super.onSuccess(strResult);
                if (getActivity() == null) return;

                Map<String, Object> resultsuccess = JsonChangeTools.getMap(strResult);
                if (resultsuccess.get("success").equals(true)) {
                    // Replies can come back out of order: one for a province no longer on
                    // the wheel is dropped.
                    if (!shenid.equals(shenlist.get(mViewProvince.getCurrentItem()).get("codeid").toString())) {
                        return;
                    }
                    shilist = JsonChangeTools.getList(resultsuccess.get("data").toString());
                    cities = new String[shilist.size()];
                    for (int i = 0; i < cities.length; i++) {
                        cities[i] = (String) shilist.get(i).get("cityname");
                    }
                    // An empty list still gets one blank row, so the wheel has an item 0 and
                    // cities[0] is valid.
                    if (cities.length == 0) {
                        cities = new String[]{""};
                    }
                    mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), cities));
                    // The wheel and the stored city name are both reset to index 0 so they agree
                    // before the districts load.
                    mCurrentCityName = cities[0];
                    mViewCity.setCurrentItem(0);
                    if (!shilist.isEmpty()) {
                        requestxianPost(shilist.get(0).get("codeid").toString());
                    } else {
                        // With no cities there are no districts, so the district list and place_id
                        // are cleared.
                        xianlist = new ArrayList<Map<String, Object>>();
                        place_id = "";
                    }
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);

            }

        });
    }

    /**
     * Loads the districts of one city, fills the district wheel, and selects the first district. A
     * failure is silent.
     */
    @SuppressLint("NewApi")
    private void requestxianPost(final String shiid) {
        String url = "https://www.usedmachinery.example/api/Pcc/GetAreaListByParentId";
        AjaxParams params = new AjaxParams();
        params.put("parentId", shiid);
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String strResult) {
                super.onSuccess(strResult);
                if (getActivity() == null) return;

                Map<String, Object> resultsuccess = JsonChangeTools.getMap(strResult);
                if (resultsuccess.get("success").equals(true)) {
                    // One for a city no longer on the wheel is dropped too.
                    if (shilist.isEmpty() || !shiid.equals(shilist.get(mViewCity.getCurrentItem()).get("codeid").toString())) {
                        return;
                    }
                    xianlist = JsonChangeTools.getList(resultsuccess.get("data").toString());
                    areas = new String[xianlist.size()];
                    for (int i = 0; i < areas.length; i++) {
                        areas[i] = (String) xianlist.get(i).get("cityname");
                    }
                    // As with cities, an empty result becomes one blank row, so areas[0] and
                    // setCurrentItem(0) stay valid.
                    if (areas.length == 0) {
                        areas = new String[]{""};
                    }
                    mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), areas));
                    // Loading districts also selects the first one in place_id, which the confirm
                    // button takes as xianid. The first load sets xianid at once.
                    place_id = xianlist.isEmpty() ? "" : xianlist.get(0).get("codeid").toString();
                    if (xianid == null) {
                        xianid = place_id;
                    }
                    mCurrentDistrictName = areas[0];
                    mViewDistrict.setCurrentItem(0);
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);

            }

        });
    }


    /**
     * Posts the equipment record with the stored ids and the typed inputs. The endpoint depends on
     * whether IncreaseEquipmentDetailedActivity.getConsignment() returns "1". Fields this form
     * does not collect are sent as empty strings.
     */
    private void getAssessType() {
        String uid = SHSApplication.getInstance().getUserId_2();
        String url;
        if (IncreaseEquipmentDetailedActivity.getConsignment().equals("1")) {
            url = "https://www.usedmachinery.example/api/Business/AddOrUpdateEquipment";
        } else {
            url = "https://www.usedmachinery.example/api/Business/AddBusApplySell";
        }
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("id", "0");
        ajaxParams.put("productTypeId", proTypeId);
        ajaxParams.put("productBrandId", brandId);
        ajaxParams.put("productModelId", modelId);
        // The confirmed district code is sent under the provinceCode key.
        ajaxParams.put("provinceCode", xianid);
        ajaxParams.put("hours", et_4.getText().toString());
        ajaxParams.put("kilometers", "");
        ajaxParams.put("outYear", year_id);
        // chui is sent as "0" or "1".
        ajaxParams.put("isHammer", chui + "");
        ajaxParams.put("createUser", uid);
        ajaxParams.put("chargePrice", et_88.getText().toString());
        ajaxParams.put("bulldozerType", "");
        ajaxParams.put("rollerWalkWay", "");
        ajaxParams.put("rollerDriveMode", "");
        ajaxParams.put("horsepower", "");
        ajaxParams.put("chassisType", "");
        ajaxParams.put("working", "");
        ajaxParams.put("loadCapacity", "");
        ajaxParams.put("breakerMode", "");
        ajaxParams.put("assType", "2");
        ajaxParams.put("serNumber", et_66.getText().toString());
        Log.e("ajaxParams", ajaxParams.toString());
        Log.e("url", url);
        http.post(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String str) {
                super.onSuccess(str);
                if (getActivity() == null) return;
                Log.e("ttttttttt", str);

                // A reply whose "success" is true counts as done: the "increase" broadcast is sent
                // and the activity finishes. A false one shows the server-error toast.
                try {
                    JSONObject obj = new JSONObject(str);
                    // A false success flag shows a server error and keeps the user on the form so
                    // they can submit again.
                    if (!obj.getBoolean("success")) {
                        Toast.makeText(getActivity(), "服务端异常......", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent();
                        // Other screens can listen for the "increase" action to learn that an item
                        // was added; the hosting activity then closes.
                        intent.setAction("increase");
                        getActivity().sendBroadcast(intent);
                        getActivity().finish();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT)
                            .show();
                }
                // The dialog closes after both the success and the error branch. When the activity
                // has just been finished, this call still runs on it.
                Alert.dismissProgressDialog(getActivity());
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A network failure only closes the dialog, with no message, and leaves the form
                // as it was.
                if (getActivity() == null) return;
                Alert.dismissProgressDialog(getActivity());
            }
        });

    }


    /**
     * Bottom popup listing brands: row 0 is a header of fixed hot brands, followed by the sorted
     * list with a letter header at the start of each letter group. A side bar of letters scrolls
     * the list.
     */
    public class SelectPicPopupWindow extends PopupWindow {
        // 列表
        private TextView dialog;
        private SideBar sideBar;
        private ListView sortListView;
        private Button btn_cancel;
        private Context context;
        // 适配器
        private SortAdapter adapter;
        /**
         * The adapter reads this field directly, so whatever list setList assigns is what the rows
         * show.
         */
        private List<PersonDto> list = new ArrayList<>();
        private View mMenuView;
        private String proTypeId;

        /**
         * The layout is inflated once here and becomes the popup's content. The caller supplies
         * the item click handler later through setOnItemClickListener.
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
                public void onClick(View v) {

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
                    // The touched letter is looked up as a character code. The first matching
                    // brand index gets 1 added for the header row; for example a first "C" brand
                    // at index 4 selects row 5, and a letter with no brand selects row 0.
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        sortListView.setSelection(position + 1);
                    } else {
                        sortListView.setSelection(0);
                    }

                }
            });

            // This listener does nothing. The fragment replaces it through setOnItemClickListener
            // before taps matter.
            sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                }
            });
            adapter = new SortAdapter();
            sortListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            // 设置Popup外部视图
            this.setContentView(mMenuView);
            // 设置Popup的宽度
            this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
            // 设置Popup的高度
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置Popup可自动获取焦点
            this.setFocusable(true);
            // 设置Popup弹出动画
            this.setAnimationStyle(R.style.AnimBottom);
            // 设置Popup背景
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            // A semi-transparent black background is also needed for a PopupWindow to close on
            // outside taps and the back key.
            this.setBackgroundDrawable(dw);
            // 为Popup外部视图设置onTouch事件
            mMenuView.setOnTouchListener(new View.OnTouchListener() {

                // Lifting a finger above the top edge of pop_layout dismisses the popup. For
                // example, with the top at 600 px, a release at y 300 closes it. Returning true
                // consumes every touch on the root view.
                public boolean onTouch(View v, MotionEvent event) {

                    int height = mMenuView.findViewById(R.id.pop_layout).getTop();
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

            // The listener goes straight to the ListView, so its positions include the header row
            // at position 0.
            sortListView.setOnItemClickListener(listener);
        }

        public List<PersonDto> getList() {
            adapter.notifyDataSetChanged();
            return list;
        }

        public void setList(List<PersonDto> list) {
            // The caller's list object is kept, not copied, so brandlist and this popup share one
            // list and later changes show up after a notify.
            this.list = list;
            adapter.notifyDataSetChanged();
        }

        public ListView getListView() {
            return sortListView;
        }

        /**
         * Two row types: position 0 uses the hot-brand layout, and every other position p shows
         * list item p-1. The count is therefore list.size() + 1, and getItem returns null for the
         * header.
         */
        public class SortAdapter extends BaseAdapter implements SectionIndexer {
            LayoutInflater inflater;
            final int TYPE_1 = 0;
            final int TYPE_2 = 1;

            @Override
            public int getCount() {
                return list.size() + 1;
            }

            @Override
            public Object getItem(int position) {
                return position == 0 ? null : list.get(position - 1);
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public int getItemViewType(int position) {
                return position == 0 ? TYPE_1 : TYPE_2;

            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }

            /**
             * Views are inflated only when convertView is null. The holder stored in the view's
             * tag is reused, and getViewTypeCount of 2 keeps the ListView from giving a header
             * view to a list row.
             */
            @Override
            public View getView(int position, View convertView, ViewGroup arg2) {
                ViewHolder1 holder1 = null;
                ViewHolder2 holder2 = null;
                int type = getItemViewType(position);
                if (convertView == null) {
                    inflater = LayoutInflater.from(context);
                    if (type == TYPE_1) {
                        convertView = inflater.inflate(R.layout.sort_item_two, arg2, false);
                        holder1 = new ViewHolder1();
                        holder1.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
                        holder1.title = (TextView) convertView.findViewById(R.id.title);
                        holder1.title1 = (TextView) convertView.findViewById(R.id.title1);
                        holder1.title2 = (TextView) convertView.findViewById(R.id.title2);
                        holder1.title3 = (TextView) convertView.findViewById(R.id.title3);
                        holder1.total = (TextView) convertView.findViewById(R.id.total);
                        holder1.total1 = (TextView) convertView.findViewById(R.id.total1);
                        holder1.total2 = (TextView) convertView.findViewById(R.id.total2);
                        holder1.total3 = (TextView) convertView.findViewById(R.id.total3);
                        holder1.botal = (TextView) convertView.findViewById(R.id.botal);
                        holder1.botal1 = (TextView) convertView.findViewById(R.id.botal1);
                        holder1.botal2 = (TextView) convertView.findViewById(R.id.botal2);
                        holder1.botal3 = (TextView) convertView.findViewById(R.id.botal3);
                        // Each of the twelve header labels sets a fixed brand name and id, clears
                        // the model label and closes the popup, just like a tap on a list row.
                        holder1.title.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                text = "小松";
                                brandId = "142";
                                tv_2.setText(text);
                                tv_9.setText("");
                                menuZM1.dismiss();
                            }
                        });
                        holder1.title1.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                text = "卡特彼勒";
                                brandId = "124";
                                tv_2.setText(text);
                                tv_9.setText("");
                                menuZM1.dismiss();
                            }
                        });
                        holder1.title2.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                text = "神钢";
                                brandId = "134";
                                tv_2.setText(text);
                                tv_9.setText("");
                                menuZM1.dismiss();
                            }
                        });
                        holder1.title3.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                text = "日立";
                                brandId = "132";
                                tv_2.setText(text);
                                tv_9.setText("");
                                menuZM1.dismiss();
                            }
                        });
                        holder1.total.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                text = "沃尔沃";
                                brandId = "15";
                                tv_2.setText(text);
                                tv_9.setText("");
                                menuZM1.dismiss();
                            }
                        });
                        holder1.total1.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                text = "斗山";
                                brandId = "115";
                                tv_2.setText(text);
                                tv_9.setText("");
                                menuZM1.dismiss();
                            }
                        });
                        holder1.total2.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                text = "现代";
                                brandId = "144";
                                tv_2.setText(text);
                                tv_9.setText("");
                                menuZM1.dismiss();
                            }
                        });
                        holder1.total3.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                text = "住友";
                                brandId = "148";
                                tv_2.setText(text);
                                tv_9.setText("");
                                menuZM1.dismiss();
                            }
                        });
                        holder1.botal.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                text = "加藤";
                                brandId = "121";
                                tv_2.setText(text);
                                tv_9.setText("");
                                menuZM1.dismiss();
                            }
                        });
                        holder1.botal1.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                text = "三一重工";
                                brandId = "137";
                                tv_2.setText(text);
                                tv_9.setText("");
                                menuZM1.dismiss();
                            }
                        });
                        holder1.botal2.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                text = "柳工";
                                brandId = "128";
                                tv_2.setText(text);
                                tv_9.setText("");
                                menuZM1.dismiss();
                            }
                        });
                        holder1.botal3.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                text = "久保田";
                                brandId = "118";
                                tv_2.setText(text);
                                tv_9.setText("");
                                menuZM1.dismiss();
                            }
                        });
                        convertView.setTag(holder1);
                    } else {
                        convertView = inflater.inflate(R.layout.sort_item, arg2, false);
                        holder2 = new ViewHolder2();
                        holder2.tvTitle = (TextView) convertView.findViewById(R.id.title);
                        holder2.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
                        convertView.setTag(holder2);
                    }
                } else {
                    if (type == TYPE_1) {
                        holder1 = (ViewHolder1) convertView.getTag();
                    } else if (type == TYPE_2) {
                        holder2 = (ViewHolder2) convertView.getTag();
                    }
                }
                if (type == TYPE_1) {
                    holder1.tvLetter.setText("热门品牌");
                } else {
                    // The letter header shows only on the first brand of its letter. For example,
                    // with sort letters A, A, B, positions 1 and 3 show "A" and "B" and position 2
                    // hides its header.
                    PersonDto mContent = list.get(position - 1);
                    int section = getSectionForPosition(position - 1);
                    holder2.tvTitle.setText(mContent.getName());
                    if (position - 1 == getPositionForSection(section)) {
                        holder2.tvLetter.setVisibility(View.VISIBLE);
                        holder2.tvLetter.setText(mContent.getSortLetters());
                    } else {
                        holder2.tvLetter.setVisibility(View.GONE);
                    }
                }
                return convertView;
            }

            /**
             * The section is the character code of the brand's first sort letter, for example 66
             * for "B".
             */
            @Override
            public int getSectionForPosition(int position) {

                return list.get(position).getSortLetters().charAt(0);
            }

            /**
             * Scans from the start and returns the first index whose upper-cased sort letter
             * equals the section, or -1 when no brand has that letter.
             */
            public int getPositionForSection(int section) {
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
                String sortStr = str.trim().substring(0, 1).toUpperCase();
                if (sortStr.matches("[A-Z]")) {
                    return sortStr;
                } else {
                    return "#";
                }
            }


            @Override
            public Object[] getSections() {
                return null;
            }

            final class ViewHolder1 {
                TextView title, title1, title2, title3, total, total1, total2, total3, tvLetter, botal, botal1, botal2, botal3;
            }

            final class ViewHolder2 {
                TextView tvLetter, tvTitle;
            }
        }

    }
}
