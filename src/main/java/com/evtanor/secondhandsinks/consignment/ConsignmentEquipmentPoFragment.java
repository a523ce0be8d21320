/*
 * Shows a form for entering or editing one item of equipment of product type 30: brand, model,
 * factory year, mode, location, hours, price, serial number and an optional photo. Brand, year and
 * mode choices are fetched from the server once and kept in list/map fields, while models are
 * fetched again on each tap. The location uses three wheels filled in a chain of province, then
 * city, then district, all from one area endpoint. A "json" argument prefills the form and
 * supplies the ids. Submitting checks the fields in a fixed order, uploads the photo first when
 * one was chosen, then posts the record and either opens the next step or broadcasts "increase"
 * and closes.
 */
package com.evtanor.secondhandsinks.consignment;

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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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
 * Serves as the click listener for the four picker rows, the photo button and the submit button,
 * and as the change listener for all three location wheels. onClick picks a branch by view id, and
 * onChanged picks one by which wheel moved.
 */
public class ConsignmentEquipmentPoFragment extends BasicFragment implements OnClickListener, OnWheelChangedListener {
    public TextView btn_confirm;
    public TextView btn_finish;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private RelativeLayout rl_2, rl_3, rl_6, rl_9;
    private TextView tv_2, tv_3, tv_6, tv_9;
    private EditText et_4, et_66, et_88;
    private ImageView button;
    private Button b_pg;
    public Button sign1, sign2, sign3;
    /**
     * Filled from the "json" argument and later replaced by picker choices. brandId, modelId,
     * xianid, year_id, xing_id and fkpro_productId are sent by getAssessType. editlog picks what
     * happens after a successful save, and json and isDetected are handed on to the next screen.
     */
    private String fkpro_productId, brandId, modelId, xianid, year_id, xing_id, editlog, json, isDetected;
    /**
     * Year values and their display texts. Only a successful getDateType fills them, so while the
     * list is empty each tap on the year row fetches again.
     */
    private List<String> list_year_id = new ArrayList<>();
    private Map<String, String> map_year = new HashMap<>();
    private List<String> list_place_id = new ArrayList<>();
    private Map<String, String> map_place = new HashMap<>();
    /**
     * Brands from getBrandType, sorted by sort letter. The popup puts one header row before them,
     * so adapter position n maps to brandlist index n - 1.
     */
    private ArrayList<PersonDto> brandlist = new ArrayList<>();
    /**
     * Mode value to text map and the list of values, both filled by getBrandByTypeId the first
     * time the mode row is tapped.
     */
    private Map<String, String> xing = new HashMap<>();
    private ArrayList<String> xinglist = new ArrayList<>();
    /**
     * Model value to text map and list of values for the brand chosen last. The model branch of
     * onClick clears modellist before each fetch.
     */
    private Map<String, String> models = new HashMap<>();
    private ArrayList<String> modellist = new ArrayList<>();
    /**
     * Shared by the year and mode popups. A new MyPopupWindow is stored here each time one opens,
     * and the item listeners dismiss whatever this field holds when the row is clicked.
     */
    private MyPopupWindow menuZM;
    /**
     * The one brand popup, built in onCreateView. The hard-coded header rows in SortAdapter also
     * close it through this field.
     */
    SelectPicPopupWindow menuZM1;
    /**
     * text holds the chosen brand name, and the model row refuses to open while it is empty.
     * proTypeId is sent with the brand, year, upload and save requests.
     */
    private String text = "", place_id, proTypeId = "30";
    private LinearLayout camera;
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private static final int PICK_IMAGE_ACTIVITY_REQUEST_CODE = 200;
    /**
     * Path of the file the camera was told to write to. It is read back when the capture result
     * arrives.
     */
    private static String picFileFullName;
    /**
     * zheng holds the photo as encoded by PictureUtil.bitmapToString. While it is non-null, submit
     * uploads it first. zhengpath takes the data value returned by that upload.
     */
    private String zheng = null, zhengpath = null;
    /**
     * Overlay holding the three location wheels. tv_suo_one shows it, and btn_finish or
     * btn_confirm hides it.
     */
    private RelativeLayout rl_wheelview;
    private TextView tv_suo_one;
    private WheelView mViewProvince;
    private WheelView mViewCity;
    private WheelView mViewDistrict;
    /**
     * Names shown on each wheel, matching shenlist, shilist and xianlist index for index. After a
     * reply with no entries, cities and areas hold one empty string, so the wheel adapter still
     * has a row.
     */
    protected String[] mProvinceDatas = new String[]{};
    protected String[] cities = new String[]{};
    protected String[] areas = new String[]{};
    /**
     * Names under each wheel, kept up to date by onChanged and the area replies. btn_confirm joins
     * them into the location label.
     */
    protected String mCurrentProviceName = "";
    protected String mCurrentCityName = "";
    protected String mCurrentDistrictName = "";
    /**
     * Codes of the province and city chosen last on the wheels. They are used as the parent ids
     * for the next area request.
     */
    public String shenid, shiid;
    /**
     * Raw area records from the server. This code reads "codeid" for the parent or place id and
     * "cityname" for the label.
     */
    private List<Map<String, Object>> shenlist = new ArrayList<>();
    private List<Map<String, Object>> shilist = new ArrayList<>();
    private List<Map<String, Object>> xianlist = new ArrayList<>();
    private boolean changelog = false;

    /**
     * Wires up every view and prefills the form when a "json" argument is present. It then starts
     * the province request that begins the wheel chain. The brand popup is created here, so it
     * exists before the brand row can be tapped.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle args) {

        View v = inflater.inflate(R.layout.fragment_increase_po, null);
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        menuZM1 = new SelectPicPopupWindow(getActivity(), null, proTypeId);
        rl_2 = (RelativeLayout) v.findViewById(R.id.rl_2);
        rl_3 = (RelativeLayout) v.findViewById(R.id.rl_3);
        rl_6 = (RelativeLayout) v.findViewById(R.id.rl_6);
        rl_9 = (RelativeLayout) v.findViewById(R.id.rl_9);
        rl_2.setOnClickListener(this);
        rl_3.setOnClickListener(this);
        rl_6.setOnClickListener(this);
        rl_9.setOnClickListener(this);
        tv_2 = (TextView) v.findViewById(R.id.tv_2);
        tv_3 = (TextView) v.findViewById(R.id.tv_3);
        tv_6 = (TextView) v.findViewById(R.id.tv_6);
        tv_9 = (TextView) v.findViewById(R.id.tv_9);
        et_4 = (EditText) v.findViewById(R.id.et_4);
        et_66 = (EditText) v.findViewById(R.id.et_66);
        et_88 = (EditText) v.findViewById(R.id.et_88);
        b_pg = (Button) v.findViewById(R.id.b_pg);
        b_pg.setOnClickListener(this);
        button = (ImageView) v.findViewById(R.id.button);
        button.setOnClickListener(this);

        camera = (LinearLayout) v.findViewById(R.id.camera);
        // The photo chooser overlay gets a partly transparent background, alpha 150 out of 255.
        camera.getBackground().setAlpha(150);
        sign1 = (Button) v.findViewById(R.id.sign1);
        // Each of the three chooser buttons hides the overlay first. sign1 then opens the camera,
        // sign2 opens the gallery, and sign3 only closes the overlay.
        sign1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                camera.setVisibility(View.GONE);
                takePicture();
            }
        });
        sign2 = (Button) v.findViewById(R.id.sign2);
        sign2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                camera.setVisibility(View.GONE);
                openAlbum();
            }
        });
        sign3 = (Button) v.findViewById(R.id.sign3);
        sign3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                camera.setVisibility(View.GONE);
            }
        });
        rl_wheelview = (RelativeLayout) v.findViewById(R.id.rl_wheelview);
        // Alpha 100 out of 255 for the wheel overlay background.
        rl_wheelview.getBackground().setAlpha(100);
        tv_suo_one = (TextView) v.findViewById(R.id.tv_suo_one);
        tv_suo_one.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_wheelview.setVisibility(View.VISIBLE);
                // The provinces are asked again when their first request failed.
                if (shenlist.isEmpty()) {
                    requestshenPost();
                }
            }
        });
        btn_finish = (TextView) v.findViewById(R.id.btn_finish);
        btn_finish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_wheelview.setVisibility(View.GONE);
            }
        });
        btn_confirm = (TextView) v.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the names on the wheels and takes the district held in place_id.
                tv_suo_one.setText(mCurrentProviceName + mCurrentCityName + mCurrentDistrictName);
                // place_id stays null until a district list arrives. An empty string, set when a
                // city has no districts, still replaces xianid, so submit then stops at the
                // location check.
                if (place_id != null) {
                    xianid = place_id;
                }
                rl_wheelview.setVisibility(View.GONE);
            }
        });
        // Every key is read with getString, which throws JSONException when the key is missing.
        // The first missing key ends the prefill: a missing "hours", for example, leaves hours,
        // price and serial blank, while brand, model, year, mode and location are already shown.
        Bundle bundle = getArguments();
        if (bundle != null) {
            json = bundle.getString("json");
            editlog = bundle.getString("editlog");
            try {
                // This local json is the parsed object; the field json keeps the raw string so it
                // can be passed on after saving.
                JSONObject json = new JSONObject(bundle.getString("json"));
                fkpro_productId = json.getString("fkpro_productId");
                isDetected = json.getString("isDetected");
                brandId = json.getString("fKPro_BrandId");
                modelId = json.getString("fKPro_ModelId");
                // "places" becomes xianid directly, so an unchanged location passes the location
                // check on submit.
                xianid = json.getString("places");
                year_id = json.getString("year");
                xing_id = json.getString("breakerMode");
                tv_2.setText(json.getString("brandName"));
                // Setting text lets the model row open for a prefilled brand without picking the
                // brand again.
                text = json.getString("brandName");
                tv_9.setText(json.getString("modelName"));
                tv_3.setText(json.getString("year"));
                tv_6.setText(json.getString("breakerModeName"));
                tv_suo_one.setText(json.getString("provinceName") + json.getString("cityName") + json.getString("countyName"));
                et_4.setText(json.getString("hours"));
                et_88.setText(json.getString("price"));
                et_66.setText(json.getString("serNum"));
            } catch (JSONException e) {
                Log.e("列表", e + "");
            }
        }
        mViewProvince = (WheelView) v.findViewById(R.id.id_province);
        mViewCity = (WheelView) v.findViewById(R.id.id_city);
        mViewDistrict = (WheelView) v.findViewById(R.id.id_district);
        // All three wheels report to onChanged, which keeps the names and codes in step with what
        // is shown.
        mViewProvince.addChangingListener(this);
        mViewCity.addChangingListener(this);
        mViewDistrict.addChangingListener(this);
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        mViewDistrict.setVisibleItems(7);
        // Starts the province, city, district chain that fills the wheels.
        requestshenPost();
        return v;
    }

    /**
     * Each picker branch does nothing when isFastClick reports a rapid repeated tap. The photo and
     * submit branches have no such check.
     */
    @SuppressLint("ResourceAsColor")
    public void onClick(View v) {
        switch (v.getId()) {
            // 品牌
            case R.id.rl_2:
                if (!SHSApplication.getInstance().isFastClick()) {
                    // An empty brandlist means no brands have loaded yet. getBrandType then
                    // fetches them and opens the popup itself, and later taps reuse the list.
                    if (brandlist != null && brandlist.size() == 0) {
                        getBrandType();
                    } else {
                        menuZM1.setList(brandlist);
                        menuZM1.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        // The listener is set again on every opening. Position 0 is the header
                        // row, so it is ignored. Clearing tv_9 makes submit ask for a model again
                        // after a brand change.
                        menuZM1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                if (position != 0) {
                                    text = brandlist.get(position - 1).getName();
                                    brandId = brandlist.get(position - 1).getId();
                                    tv_2.setText(text);
                                    tv_9.setText("");
                                    menuZM1.dismiss();
                                }
                            }
                        });
                    }
                }
                break;
            // 直径
            case R.id.rl_9:
                if (!SHSApplication.getInstance().isFastClick()) {
                    // The model list depends on brandId, so it only opens after a brand has been
                    // chosen or prefilled.
                    if (text.equals("")) {
                        Toast.makeText(getActivity(), "请选择品牌", Toast.LENGTH_SHORT).show();
                    } else {
                        // The list is cleared so that the new fetch replaces the previous brand's
                        // models instead of adding to them.
                        modellist.clear();
                        getModelByBrandId();
                    }
                }
                break;
            // 选择出厂年份
            case R.id.rl_3:
                if (!SHSApplication.getInstance().isFastClick()) {
                    // The year list is fetched on the first tap, or again after a failed fetch.
                    // Otherwise a new popup is built from the cached values.
                    if (list_year_id != null && list_year_id.size() == 0) {
                        getDateType();
                    } else {
                        menuZM = new MyPopupWindow(getActivity(), null, "出厂年份");
                        menuZM.setList(list_year_id);
                        menuZM.setItemList(map_year);
                        menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                TextView textView = (TextView) view.findViewById(R.id.textView);
                                String year_name = textView.getText().toString();
                                // The tapped row's tag becomes year_id, and its visible text goes
                                // into tv_3.
                                year_id = textView.getTag().toString();
                                tv_3.setText(year_name);
                                menuZM.dismiss();
                            }
                        });
                        menuZM.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                }
                break;
            // 方式
            case R.id.rl_6:
                if (!SHSApplication.getInstance().isFastClick()) {
                    // Same pattern as the year row: fetch on first use, otherwise rebuild the
                    // popup from xinglist and xing.
                    if (xinglist != null && xinglist.size() == 0) {
                        getBrandByTypeId();
                    } else {
                        menuZM = new MyPopupWindow(getActivity(), null, "方        式");
                        menuZM.setList(xinglist);
                        menuZM.setItemList(xing);
                        menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                TextView textView = (TextView) view.findViewById(R.id.textView);
                                String place_name = textView.getText().toString();
                                xing_id = textView.getTag().toString();
                                tv_6.setText(place_name);
                                menuZM.dismiss();
                            }
                        });
                        menuZM.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                }
                break;
            // The photo area only opens the chooser overlay; the sign buttons do the actual work.
            case R.id.button:
                camera.setVisibility(View.VISIBLE);
                break;
            // Fields are checked in this order: brand, model, year, location code, mode, hours,
            // price, price limit, serial, serial length. The first failing check shows its toast
            // and stops the submit.
            case R.id.b_pg:
                if (TextUtils.isEmpty(tv_2.getText().toString().trim())) {
                    Toast.makeText(getActivity(), "请选择品牌！", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(tv_9.getText().toString().trim())) {
                    Toast.makeText(getActivity(), "请选择直径！", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(tv_3.getText().toString().trim())) {
                    Toast.makeText(getActivity(), "请选择出厂年份！", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(xianid)) {
                    Toast.makeText(getActivity(), "请选择设备所在地！", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(tv_6.getText().toString().trim())) {
                    Toast.makeText(getActivity(), "请选择方式！", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(et_4.getText().toString().trim())) {
                    Toast.makeText(getActivity(), "请输入小时数！", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(et_88.getText().toString().trim())) {
                    Toast.makeText(getActivity(), "请输入要价！", Toast.LENGTH_SHORT).show();
                } else if (Double.valueOf(et_88.getText().toString()) > 9999) {
                    Toast.makeText(getActivity(), "价格单位为万元，请您检查后重新输入", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(et_66.getText().toString().trim())) {
                    Toast.makeText(getActivity(), "请输入序列号！", Toast.LENGTH_SHORT).show();
                } else if (et_66.getText().toString().length() < 6) {
                    Toast.makeText(getActivity(), "请至少输入6位序列号", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog is dismissed by whichever request callback ends the chain.
                    Alert.displayProgressDialog(getActivity(), "正在添加...");
                    // zheng is non-null only after a photo was taken or picked. In that case the
                    // upload runs first, and getAssessType follows only if it succeeds.
                    if (zheng != null) {
                        requestZhengPost();
                    } else {
                        getAssessType();
                    }
                }
                break;
        }
    }

    /**
     * Moving the province wheel reloads cities, moving the city wheel reloads districts, and
     * moving the district wheel only sets place_id. Each reply later resets the wheels below it to
     * their first entry.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Marks that the user has touched a wheel.
        changelog = true;
        if (wheel == mViewProvince) {
            mCurrentProviceName = mProvinceDatas[newValue];
            // shenlist has the same order as mProvinceDatas, so newValue picks the matching code.
            shenid = shenlist.get(newValue).get("codeid").toString();
            requestshiPost(shenid);
        } else if (wheel == mViewCity) {
            mCurrentCityName = cities[newValue];
            // The bound matters when cities holds only the empty placeholder: shilist is then
            // empty, index 0 is not below 0, and no district request goes out.
            if (newValue < shilist.size()) {
                shiid = shilist.get(newValue).get("codeid").toString();
                requestxianPost(shiid);
            }
        } else if (wheel == mViewDistrict) {
            mCurrentDistrictName = areas[newValue];
            if (newValue < xianlist.size()) {
                place_id = xianlist.get(newValue).get("codeid").toString();
            }
        }
    }

    /**
     * Bottom popup listing brands with a letter side bar. setList swaps the backing list and
     * refreshes the rows, and the fragment sets the row click listener each time it shows the
     * popup.
     */
    public class SelectPicPopupWindow extends PopupWindow {

        private Button btn_cancel;
        private ListView sortListView;
        private SideBar sideBar;
        private TextView dialog;
        private SortAdapter adapter;
        private View mMenuView;
        private Context context;
        private String proTypeId;
        private List<PersonDto> list = new ArrayList<>();

        /**
         * Inflates the popup layout and links the side bar to the list. It then sets full width,
         * content height, focus, the bottom animation and a translucent backdrop.
         */
        @SuppressWarnings("deprecation")
        public SelectPicPopupWindow(Activity context, OnClickListener itemsOnClick, String proTypeId) {
            super(context);
            this.context = context;
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mMenuView = inflater.inflate(R.layout.select_popwindow, null);
            this.proTypeId = proTypeId;
            btn_cancel = (Button) mMenuView.findViewById(R.id.button1);
            btn_cancel.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                }
            });
            sortListView = (ListView) mMenuView.findViewById(R.id.listView);
            sideBar = (SideBar) mMenuView.findViewById(R.id.sidrbar);
            dialog = (TextView) mMenuView.findViewById(R.id.dialog);
            sideBar.setTextView(dialog);

            // 设置右侧触摸监听
            sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

                @Override
                public void onTouchingLetterChanged(String s) {
                    // 该字母首次出现的位置
                    int position = adapter.getPositionForSection(s.charAt(0));
                    // getPositionForSection returns a brandlist index, and +1 skips the header
                    // row: a first "B" at index 3 selects row 4. A letter with no brands, giving
                    // -1, jumps to the top.
                    if (position != -1) {
                        sortListView.setSelection(position + 1);
                    } else {
                        sortListView.setSelection(0);
                    }
                }
            });

            // An empty listener that stays in place until the fragment calls
            // setOnItemClickListener.
            sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                }
            });
            adapter = new SortAdapter();
            sortListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // 设置SelectPicPopupWindow的View
            this.setContentView(mMenuView);
            // 设置SelectPicPopupWindow弹出窗体的宽
            this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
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
            mMenuView.setOnTouchListener(new OnTouchListener() {

                // On ACTION_UP above the top of pop_layout, that is on the translucent area, the
                // popup is dismissed. Every touch is reported as handled.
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
            sortListView.setOnItemClickListener(listener);
        }

        /**
         * Refreshes the rows, then returns the list currently shown.
         */
        public List<PersonDto> getList() {
            adapter.notifyDataSetChanged();
            return list;
        }

        /**
         * Keeps the caller's list itself, so after the fragment calls this, brandlist and this
         * field are the same object.
         */
        public void setList(List<PersonDto> list) {
            this.list = list;
            adapter.notifyDataSetChanged();
        }

        /**
         * 英文字母列表适配器
         *
         * @ClassName: SortAdapter
         */
        public class SortAdapter extends BaseAdapter implements SectionIndexer {

            LayoutInflater inflater;
            /**
             * Row 0 uses TYPE_1, the header with hard-coded brands. Every other row uses TYPE_2
             * and shows list item position - 1.
             */
            final int TYPE_1 = 0;
            final int TYPE_2 = 1;

            /**
             * One extra row for the header, so an empty list still shows one row.
             */
            @Override
            public int getCount() {
                return list.size() + 1; // 多了个热门分组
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
            public int getItemViewType(int position) {      // item类型数量为2
                int type;
                if (position == 0) {
                    type = TYPE_1;
                } else {
                    type = TYPE_2;
                }
                return type;
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }

            /**
             * Because getViewTypeCount is 2, the list only passes back a recycled view of the same
             * type, which makes the holder casts below match.
             */
            @Override
            public View getView(int position, View view, ViewGroup arg2) {
                ViewHolder1 holder1 = null;
                ViewHolder2 holder2 = null;

                int type = getItemViewType(position);
                if (view == null) {
                    inflater = LayoutInflater.from(context);
                    if (type == TYPE_1) {
                        view = inflater.inflate(R.layout.sort_item_five, arg2, false);
                        holder1 = new ViewHolder1();
                        holder1.tvLetter = (TextView) view.findViewById(R.id.catalog);
                        holder1.title = (TextView) view.findViewById(R.id.title);
                        holder1.title1 = (TextView) view.findViewById(R.id.title1);
                        holder1.title2 = (TextView) view.findViewById(R.id.title2);
                        holder1.title3 = (TextView) view.findViewById(R.id.title3);

                        holder1.total = (TextView) view.findViewById(R.id.total);
                        holder1.total1 = (TextView) view.findViewById(R.id.total1);
                        holder1.total2 = (TextView) view.findViewById(R.id.total2);
                        holder1.total3 = (TextView) view.findViewById(R.id.total3);

                        holder1.botal = (TextView) view.findViewById(R.id.botal);
                        holder1.botal1 = (TextView) view.findViewById(R.id.botal1);
                        // Each header button sets the brand name, a fixed brandId and tv_2, clears
                        // tv_9 and closes the brand popup, like a tap on a list row. These
                        // listeners are attached only when the header view is first inflated, and
                        // a recycled header keeps them.
                        holder1.title.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                text = "工兵";
                                brandId = "179";
                                tv_2.setText("工兵");
                                tv_9.setText("");
                                menuZM1.dismiss();
                            }
                        });
                        holder1.title1.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                text = "韩宇";
                                brandId = "180";
                                tv_2.setText("韩宇");
                                tv_9.setText("");
                                menuZM1.dismiss();
                            }
                        });
                        holder1.title2.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                text = "友一";
                                brandId = "181";
                                tv_2.setText("友一");
                                tv_9.setText("");
                                menuZM1.dismiss();
                            }
                        });
                        holder1.title3.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                text = "东空";
                                brandId = "402";
                                tv_2.setText("东空");
                                tv_9.setText("");
                                menuZM1.dismiss();
                            }
                        });
                        holder1.total.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                text = "东宇";
                                brandId = "405";
                                tv_2.setText("东宇");
                                tv_9.setText("");
                                menuZM1.dismiss();
                            }
                        });
                        holder1.total1.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                text = "古河";
                                brandId = "403";
                                tv_2.setText("古河");
                                tv_9.setText("");
                                menuZM1.dismiss();
                            }
                        });
                        holder1.total2.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                text = "霍尔";
                                brandId = "406";
                                tv_2.setText("霍尔");
                                tv_9.setText("");
                                menuZM1.dismiss();
                            }
                        });
                        holder1.total3.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                text = "惊天";
                                brandId = "407";
                                tv_2.setText("惊天");
                                tv_9.setText("");
                                menuZM1.dismiss();
                            }
                        });

                        holder1.botal.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                text = "水川";
                                brandId = "408";
                                tv_2.setText("水川");
                                tv_9.setText("");
                                menuZM1.dismiss();
                            }
                        });

                        holder1.botal1.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                text = "泰石克";
                                brandId = "404";
                                tv_2.setText("泰石克");
                                tv_9.setText("");
                                menuZM1.dismiss();
                            }
                        });
                        view.setTag(holder1);
                    } else {
                        view = inflater.inflate(R.layout.sort_item, arg2, false);
                        holder2 = new ViewHolder2();
                        holder2.tvTitle = (TextView) view.findViewById(R.id.title);
                        holder2.tvLetter = (TextView) view.findViewById(R.id.catalog);
                        view.setTag(holder2);
                    }
                } else {
                    if (type == TYPE_1) {
                        holder1 = (ViewHolder1) view.getTag();
                    } else if (type == TYPE_2) {
                        holder2 = (ViewHolder2) view.getTag();
                    }
                }

                if (type == TYPE_1) {
                    holder1.tvLetter.setText("热门品牌");
                } else {
                    PersonDto mContent = list.get(position - 1);     // 减1

                    // 根据position获取分类的首字母的Char ascii值
                    int section = getSectionForPosition(position - 1);

                    // For example, with sort letters A, A, B at indices 0 to 2, rows 1 and 3 show
                    // their letter and row 2 hides it.
                    holder2.tvTitle.setText(mContent.getName());

			        /*
                     * 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
			         */
                    if ((position - 1) == getPositionForSection(section)) {
                        holder2.tvLetter.setVisibility(View.VISIBLE);

                        holder2.tvLetter.setText(mContent.getSortLetters());
                    } else {
                        holder2.tvLetter.setVisibility(View.GONE);
                    }
                }
                return view;
            }

            @Override
            public int getSectionForPosition(int position) {
                // The section is the code of the first sort letter, for example "B" gives 66.
                return list.get(position).getSortLetters().charAt(0);
            }

            @Override
            public int getPositionForSection(int section) {
                // Scans from the start and compares the uppercased first letter, so the first
                // match wins. It returns -1 when no item starts with that letter.
                for (int i = 0; i < list.size(); i++) {
                    String sortStr = list.get(i).getSortLetters();
                    char firstChar = sortStr.toUpperCase().charAt(0);
                    if (firstChar == section) {
                        return i;
                    }
                }
                return -1;
            }

            /**
             * 提取英文的首字母，非英文字母用#代替。
             *
             * @param str
             * @return
             */
            private String getAlpha(String str) {
                // An empty or all-blank str makes substring throw StringIndexOutOfBoundsException.
                String sortStr = str.trim().substring(0, 1).toUpperCase();
                // 正则表达式，判断首字母是否是英文字母
                if (sortStr.matches("[A-Z]")) {
                    return sortStr;
                } else {
                    return "#";
                }
            }

            @Override
            public Object[] getSections() {
                // No section array is given; the side bar calls getPositionForSection directly.
                return null;
            }

            /**
             * Holds the header's catalog label and its ten hard-coded brand buttons.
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
            }

            final class ViewHolder2 {
                TextView tvLetter;
                TextView tvTitle;
            }
        }
    }

    /*
     * 拍照
     */
    public void takePicture() {
        // Works only with external storage mounted. It creates the public Pictures folder if
        // needed, names the file after the current milliseconds, stores the path in
        // picFileFullName and asks the camera to write there through EXTRA_OUTPUT.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent cIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File outDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!outDir.exists()) {
                outDir.mkdirs();
            }
            File outFile = new File(outDir, System.currentTimeMillis() + ".jpg");
            picFileFullName = outFile.getAbsolutePath();
            cIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
            cIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(cIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
        } else {
            Toast.makeText(getActivity(), "请确认已经插入SD卡", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Opens the gallery picker for images; the chosen Uri comes back through onActivityResult
     * under PICK_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    public void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, PICK_IMAGE_ACTIVITY_REQUEST_CODE);
    }

    /**
     * Shows a loading dialog and handles the result 2000 ms later through a new Handler. The
     * dialog is dismissed at the end of the runnable whichever branch ran. Camera results read the
     * file at picFileFullName, since the camera wrote there; gallery results take the Uri from
     * data.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Alert.displayProgressDialog(getActivity(), "正在加载图片...");

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
                    if (resultCode == getActivity().RESULT_OK) {
                        // Image captured and saved to fileUri specified in the Intent
                        setImageView(picFileFullName);
                    } else if (resultCode == getActivity().RESULT_CANCELED) {
                        // User cancelled the image capture
                    } else {
                        // Image capture failed, advise user
                        Toast.makeText(getActivity(), "拍照失败", Toast.LENGTH_SHORT).show();
                    }
                } else if (requestCode == PICK_IMAGE_ACTIVITY_REQUEST_CODE) {
                    if (resultCode == getActivity().RESULT_OK) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            button.setImageURI(uri);
                            // This local zhengpath is separate from the field, which only the
                            // upload reply sets.
                            String zhengpath = getRealPathFromURI(uri);
                            // Encoding the picked image into zheng makes the next submit upload it
                            // first.
                            zheng = PictureUtil.bitmapToString(zhengpath);
                        } else {
                            Toast.makeText(getActivity(), "从相册获取图片失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                Alert.dismissProgressDialog(getActivity());
            }
        }, 2000);
    }

    private void setImageView(String file) {
        int D = readPictureDegree(file);
        if (D > 0) {
            Uri uri = Uri.parse("file:///" + file);
            button.setImageURI(uri);
            zheng = PictureUtil.bitmapToString(file);
        } else {
            Uri uri = Uri.parse("file:///" + file);
            button.setImageURI(uri);
            zheng = PictureUtil.bitmapToString(file);
        }
    }

    /**
     * Maps the EXIF orientation tag to 0, 90, 180 or 270. A missing tag, any other orientation or
     * an IOException while reading gives 0.
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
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

    public String getRealPathFromURI(Uri contentUri) {
        String res = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = getActivity().managedQuery(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            res = cursor.getString(column_index);
        } catch (Exception e) {
            res = contentUri.getPath();
        }
        return res;
    }

    /**
     * Uploads the encoded photo with the product type and user id. On success the reply's data
     * goes into zhengpath and getAssessType follows. Otherwise the server message is shown and the
     * dialog closes. Callbacks return early once the fragment is detached.
     */
    @SuppressLint("NewApi")
    private void requestZhengPost() {
        String url = "https://www.machinery-trade.example/Ashx/PutObjectBatchHandler.ashx";
        String uid = SHSApplication.getInstance().getUserId_2();
        AjaxParams party = new AjaxParams();
        party.put("fileSteamStr", zheng);
        party.put("productType", proTypeId);
        party.put("userId", uid);
        http.post(url, party, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if (getActivity() == null) return;
                Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
                // This reply's success value is compared with the string "true".
                if (resultsuccess.get("success").equals("true")) {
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
     * Fetches the top-level areas, with parent 0, fills the province wheel and loads cities for
     * the first province straight away. Only a successful reply replaces shenlist, so after a
     * failure it stays empty and tapping tv_suo_one requests it again.
     */
    @SuppressLint("NewApi")
    private void requestshenPost() {
        String url = "https://www.machinery-trade.example/api/Pcc/GetAreaListByParentId";
        AjaxParams party = new AjaxParams();
        party.put("parentId", "0");
        http.get(url, party, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if (getActivity() == null) return;
                Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
                if (resultsuccess.get("success").equals(true)) {
                    shenlist = JsonChangeTools.getList(resultsuccess.get("data").toString());
                    mProvinceDatas = new String[shenlist.size()];
                    for (int j = 0; j < mProvinceDatas.length; j++) {
                        mProvinceDatas[j] = (String) shenlist.get(j).get("cityname");
                    }

                    mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), mProvinceDatas));
                    // The province wheel starts on its first entry, so the chain continues from
                    // index 0.
                    mCurrentProviceName = mProvinceDatas[0];
                    requestshiPost(shenlist.get(0).get("codeid").toString());

                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // The toast is wrapped so that any exception it throws, for example after the
                // fragment is detached, is only printed.
                try {
                    Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The shenid parameter hides the field; the stale-reply check compares this request's own
     * parent code.
     */
    @SuppressLint("NewApi")
    private void requestshiPost(final String shenid) {
        String url = "https://www.machinery-trade.example/api/Pcc/GetAreaListByParentId";
        AjaxParams party = new AjaxParams();
        party.put("parentId", shenid);
        http.get(url, party, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if (getActivity() == null) return;
                Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
                if (resultsuccess.get("success").equals(true)) {
                    // Replies can come back out of order: one for a province no longer on
                    // the wheel is dropped.
                    if (!shenid.equals(shenlist.get(mViewProvince.getCurrentItem()).get("codeid").toString())) {
                        return;
                    }
                    shilist = JsonChangeTools.getList(resultsuccess.get("data").toString());
                    cities = new String[shilist.size()];
                    for (int j = 0; j < cities.length; j++) {
                        cities[j] = (String) shilist.get(j).get("cityname");
                    }

                    // For example, a province with no cities gives cities {""}. The city wheel
                    // then shows one blank row, and the district step is skipped below.
                    if (cities.length == 0) {
                        cities = new String[]{""};
                    }

                    mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), cities));
                    mCurrentCityName = cities[0];
                    mViewCity.setCurrentItem(0);
                    // With no cities, the district list is emptied and place_id becomes "". A
                    // later confirm then sets xianid to "", and submit stops at the location
                    // check.
                    if (!shilist.isEmpty()) {
                        requestxianPost(shilist.get(0).get("codeid").toString());
                    } else {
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
     * Fetches the districts of the given city and fills the district wheel, unless the city is no
     * longer selected when the reply arrives.
     */
    @SuppressLint("NewApi")
    private void requestxianPost(final String shiid) {
        String url = "https://www.machinery-trade.example/api/Pcc/GetAreaListByParentId";
        AjaxParams party = new AjaxParams();
        party.put("parentId", shiid);
        http.get(url, party, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if (getActivity() == null) return;
                Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
                if (resultsuccess.get("success").equals(true)) {
                    // One for a city no longer on the wheel is dropped too.
                    if (shilist.isEmpty() || !shiid.equals(shilist.get(mViewCity.getCurrentItem()).get("codeid").toString())) {
                        return;
                    }
                    xianlist = JsonChangeTools.getList(resultsuccess.get("data").toString());
                    areas = new String[xianlist.size()];
                    for (int j = 0; j < areas.length; j++) {
                        areas[j] = (String) xianlist.get(j).get("cityname");
                    }

                    // The placeholder keeps areas[0] valid for the name and position set just
                    // below.
                    if (areas.length == 0) {
                        areas = new String[]{""};
                    }

                    mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), areas));
                    // The first district is held until the picker is confirmed, so xianid keeps the
                    // code read from "places" until then.
                    place_id = xianlist.isEmpty() ? "" : xianlist.get(0).get("codeid").toString();
                    // The district wheel resets to its first entry.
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
     * Posts the whole equipment record. Fields this form does not collect go as empty strings, and
     * the location goes as the district code xianid under "provinceCode".
     */
    private void getAssessType() {
        String uid = SHSApplication.getInstance().getUserId_2();
        String url = "https://www.machinery-trade.example/api/Business/AddOrUpdateEquipment";
        AjaxParams party = new AjaxParams();
        party.put("id", fkpro_productId);
        party.put("productTypeId", proTypeId);
        party.put("productBrandId", brandId);
        party.put("productModelId", modelId);
        party.put("provinceCode", xianid);
        party.put("hours", et_4.getText().toString());
        party.put("kilometers", "");
        party.put("outYear", year_id);
        party.put("isHammer", "");
        party.put("createUser", uid);
        party.put("chargePrice", et_88.getText().toString());
        party.put("bulldozerType", "");
        party.put("rollerWalkWay", "");
        party.put("rollerDriveMode", "");
        party.put("horsepower", "");
        party.put("chassisType", "");
        party.put("working", "");
        party.put("loadCapacity", "");
        party.put("breakerMode", xing_id);
        party.put("assType", "2");
        party.put("serNumber", et_66.getText().toString());//序列号
        party.put("isUpdate", "1");
        http.post(url, party, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if (getActivity() == null) return;
                try {
                    // editlog "1" continues to the next step, carrying the original JSON.
                    // Otherwise the "increase" broadcast is sent and the screen closes.
                    // A response that is not a JSON object throws here. The data-error toast is
                    // then shown, and the screen stays open.
                    if (!new JSONObject(t).getBoolean("success")) {
                        Toast.makeText(getActivity(), "服务端异常......", Toast.LENGTH_SHORT).show();
                    } else if ("1".equals(editlog)) {
                        Intent intent = new Intent(getActivity(), ConsignmentEquipmentNextTwoActivity.class);
                        intent.putExtra("answer", fkpro_productId);
                        intent.putExtra("xAnswer", isDetected);
                        intent.putExtra("json", json);
                        startActivity(intent);
                        getActivity().finish();
                    } else {
                        Intent intent = new Intent();
                        intent.setAction("increase");
                        getActivity().sendBroadcast(intent);
                        getActivity().finish();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
                }
                // Reached after every outcome of onSuccess that gets past the detached check,
                // including the error toasts.
                Alert.dismissProgressDialog(getActivity());
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // The dialog closes on a network failure without a toast.
                if (getActivity() == null) return;
                Alert.dismissProgressDialog(getActivity());
            }
        });
    }



    // 根据设备类型获取方式
    private void getBrandByTypeId() {
        // Loads the mode choices from the "EquType" array inside the reply's data object. Each
        // Value is added to xinglist and mapped to its Text in xing, then the mode popup opens. A
        // failed request leaves the list empty, so the next tap tries again.
        String url = "https://www.machinery-trade.example/api/Product/GetRangeValue";
        AjaxParams party = new AjaxParams();
        // This literal is the same value that proTypeId starts with.
        party.put("proTypeId", "30");
        http.get(url, party, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if (getActivity() == null) return;
                Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
                if (resultsuccess.get("success").equals(true)) {
                    String data = resultsuccess.get("data").toString();
                    Map<String, Object> resultmap = JsonChangeTools.getMap(data);
                    String equType = resultmap.get("EquType").toString();
                    List<Map<String, Object>> Xinglist = JsonChangeTools.getList(equType);
                    for (int i = 0; i < Xinglist.size(); i++) {
                        xinglist.add(Xinglist.get(i).get("Value").toString().trim());
                        xing.put(Xinglist.get(i).get("Value").toString().trim(),
                                Xinglist.get(i).get("Text").toString().trim());
                    }
                    menuZM = new MyPopupWindow(getActivity(), null, "方        式");
                    menuZM.setList(xinglist);
                    menuZM.setItemList(xing);
                    menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            TextView textView = (TextView) view.findViewById(R.id.textView);
                            String place_name = textView.getText().toString();
                            xing_id = textView.getTag().toString();
                            tv_6.setText(place_name);
                            menuZM.dismiss();
                        }
                    });
                    menuZM.showAtLocation((View) getActivity().findViewById(R.id.main),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);

            }
        });
    }

    // 从服务端获取品牌
    private void getBrandType() {
        // Turns each Text/Value pair into a PersonDto with a sort letter, sorts the list, shows
        // the brand popup and sets its row listener. Entries are appended to brandlist, which
        // onClick only lets happen while the list is empty.
        String url = "https://www.machinery-trade.example/api/Product/GetNewBrandByProType";
        AjaxParams party = new AjaxParams();
        party.put("proTypeId", proTypeId);
        http.get(url, party, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if (getActivity() == null) return;
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            PersonDto p = new PersonDto();
                            p.setName(data.getJSONObject(i).getString("Text"));
                            p.setId(data.getJSONObject(i).getString("Value"));
                            // Names starting with 厦 get "X" directly. Other names take the first
                            // letter of their pinyin, or "#" when it is not A to Z; a pinyin
                            // starting with "d" gives "D".
                            if (p.getName().subSequence(0, 1).equals("厦")) {
                                p.setSortLetters("X");
                            } else {
                                String pinyin = StringUtil.getPinYin(data.getJSONObject(i).getString("Text"));
                                String sortString = pinyin.substring(0, 1).toUpperCase();
                                // 正则表达式，判断首字母是否是英文字母
                                if (sortString.matches("[A-Z]")) {
                                    p.setSortLetters(sortString.toUpperCase());
                                } else {
                                    p.setSortLetters("#");
                                }
                            }
                            brandlist.add(p);
                        }
                        // 通过字母序排序
                        Collections.sort(brandlist, pinyinComparator);
                        // The popup then shares the brandlist object, so later taps on the brand
                        // row show the same sorted entries.
                        menuZM1.setList(brandlist);
                        menuZM1.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        menuZM1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                if (position != 0) {
                                    text = brandlist.get(position - 1).getName();
                                    brandId = brandlist.get(position - 1).getId();
                                    Log.e("", "brandId--" + brandId);
                                    tv_2.setText(text);
                                    tv_9.setText("");
                                    menuZM1.dismiss();
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                try {
                    Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 根据品牌查找型号
    private void getModelByBrandId() {
        // Fetches the models of the current brandId into modellist and models, then opens a popup
        // titled with the brand name. The chosen row's tag becomes modelId and its text fills
        // tv_9.
        String url = "https://www.machinery-trade.example/api/Product/GetNewModel";
        AjaxParams party = new AjaxParams();
        party.put("brandId", brandId);
        http.get(url, party, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                if (getActivity() == null) return;
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            modellist.add(data.getJSONObject(i).getString("Value"));
                            models.put(data.getJSONObject(i).getString("Value"),
                                    data.getJSONObject(i).getString("Text"));
                        }

                        // This local menuZM hides the field. It is final so the row listener can
                        // dismiss this popup.
                        final MyPopupWindowTwo menuZM = new MyPopupWindowTwo(getActivity(), null, text + "直径");
                        menuZM.setList(modellist);
                        menuZM.setItemList(models);
                        menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                TextView tv = (TextView) view.findViewById(R.id.textView);
                                // This local text hides the field, so choosing a model leaves the
                                // brand name unchanged.
                                String text = tv.getText().toString();
                                modelId = tv.getTag().toString();
                                tv_9.setText(text);
                                menuZM.dismiss();
                            }
                        });
                        menuZM.showAtLocation((View) getActivity().findViewById(R.id.main),
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                } catch (JSONException e) {
                    Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    // 通过设备类型获取年份
    private void getDateType() {
        // Fetches factory years for proTypeId into list_year_id and map_year, then opens the year
        // popup. The server reporting failure and an unreadable reply each show their own toast.
        String url = "https://www.machinery-trade.example/api/Assess/GetDateListByType";
        AjaxParams party = new AjaxParams();
        party.put("typeid", proTypeId);
        http.get(url, party, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if (getActivity() == null) return;
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jsonObjects = data.getJSONObject(i);
                            list_year_id.add(jsonObjects.getString("Value"));
                            map_year.put(jsonObjects.getString("Value"),
                                    jsonObjects.getString("Text"));
                        }
                        menuZM = new MyPopupWindow(getActivity(), null, "出厂年份");
                        menuZM.setList(list_year_id);
                        menuZM.setItemList(map_year);
                        menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                TextView textView = (TextView) view.findViewById(R.id.textView);
                                String year_name = textView.getText().toString();
                                year_id = textView.getTag().toString();
                                tv_3.setText(year_name);
                                menuZM.dismiss();
                            }
                        });
                        menuZM.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                    } else {
                        Toast.makeText(getActivity(), "服务端异常......", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getActivity(), "数据异常......", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                try {
                    Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
