/*
 * Builds a form for posting a purchase request with up to three rows, each holding a province
 * picked from a popup, a price, a quantity and a description, plus a contact name and phone.
 * onCreateView fills the contact defaults from the application singleton, adds the first row,
 * wires an add control that inflates a second and third deletable row, and starts getProvinces.
 * getProvinces fills provinceslist and provinces, which every row's picker reads when it is
 * tapped. The submit button is disabled and addNew is called. addNew reads line1, line2 and line3
 * in that order, joins their values into delimited strings, validates them and posts them. Each
 * validation failure and each failed response re-enables the button, while a successful post opens
 * the success screen.
 */
package com.evtanor.secondhandsinks.tobuy;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicFragment;
import com.evtanor.secondhandsinks.utility.JsonChangeTools;
import com.evtanor.secondhandsinks.utility.VerificationUtil;
import com.evtanor.secondhandsinks.window.MyPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 买新--新建求购页面fragment
 **/
public class ToBuyOtherFragment extends BasicFragment {

    /**
     * Sent as ProType in addNew and assigned nowhere else in this class, so the empty string goes
     * out.
     */
    private String proType = "";
    /**
     * Contact fields are prefilled in onCreateView and read, trimmed, in addNew.
     */
    private EditText contacts;
    private EditText contactTel;
    /**
     * Maps province code to display name; getProvinces fills it and every row's picker receives
     * it.
     */
    private Map<String, String> provinces = new HashMap<String, String>();
    /**
     * Holds province codes in server order; it is the item list for every picker.
     */
    private ArrayList<String> provinceslist = new ArrayList<String>();

    /**
     * Scrolled after a row is added so that the new row comes into view.
     */
    private ScrollView sv;
    /**
     * Container for the rows; each row is appended at the end, in the order it was added.
     */
    private LinearLayout linearLayout;

    //第一条记录
    private LinearLayout line1;
    //添加一条
    private RelativeLayout addline;
    //添加
    private TextView addLineTv1;
    //添加一条记录
    private TextView addLineTv;

    /**
     * The second and third rows are null while not shown. addNew uses the null test to decide
     * which rows to include, and delete sets a row back to null so that the next add refills that
     * slot.
     */
    private LinearLayout line2;
    private LinearLayout line3;

    /**
     * Counts the extra rows on screen, from 0 to 2; the add and delete handlers keep it in step
     * with line2 and line3.
     */
    private int addcount;
    /**
     * Made unclickable on submit so a second tap cannot send a duplicate request until a failure
     * path re-enables it.
     */
    private Button basicbutton;
    /**
     * Passed to the success screen as "key"; this class only ever holds the empty string.
     */
    private String key_ = "";
    /**
     * Copy of the joined prices, kept in a field so that the asynchronous success callback can
     * hand it to the success screen.
     */
    private String price_;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = inflater.inflate(R.layout.to_buy_other, null);

        sv = (ScrollView) v.findViewById(R.id.sv);
        contacts = (EditText) v.findViewById(R.id.contant);
        contactTel = (EditText) v.findViewById(R.id.tel);
        //填充联系人默认值
        String comOrPer = SHSApplication.getInstance().getComOrPerson();
        // Picks the contact defaults from the user type. A null type leaves both fields blank, and
        // "0" uses the personal name and login phone. Any other value uses the business contact
        // person and phone.
        if(comOrPer==null) {
            contacts.setText("");
            contactTel.setText("");
        }else if ("0".equals(comOrPer)) {
            contacts.setText(SHSApplication.getInstance().getName().trim());
            contactTel.setText(SHSApplication.getInstance().getTelLog().trim());
        } else {
            contacts.setText(SHSApplication.getInstance().getBusContactPer().trim());
            contactTel.setText(SHSApplication.getInstance().getBusContactTel().trim());
        }

        linearLayout = (LinearLayout) v.findViewById(R.id.brandlist);
        addline = (RelativeLayout) v.findViewById(R.id.addRel);
        addLineTv1 = (TextView) v.findViewById(R.id.addLineTv1);
        addLineTv = (TextView) v.findViewById(R.id.addLineTv);

        //第一行
        line1 = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.to_buy_other_item_new, null);
        // The first row is inflated without a delete handler, so it stays in the container for the
        // life of this view.
        final RelativeLayout provinceRel = (RelativeLayout) line1.findViewById(R.id.provinceRel);
        //省（picker控件）
        provinceRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View rowView) {
                // A new popup is built on every tap and given the shared list and map as they
                // stand at that moment. Until getProvinces succeeds, both are still empty.
                final MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "省        份");
                menuZM.setList(provinceslist);
                menuZM.setItemList(provinces);

                menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener(){

                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

                        // The tapped item's text is the province name and its tag is the code. The
                        // code is stored as the tag of the row's province view, which is what
                        // addNew sends, while the name is only displayed.
                        TextView textView = (TextView)itemView.findViewById(R.id.textView);
                        String text = textView.getText().toString();
                        String value = textView.getTag().toString();

                        // rowView is the tapped provinceRel, so the lookup searches inside this
                        // row's own picker area and not in another row.
                        TextView tonTv = (TextView)rowView.findViewById(R.id.province);
                        tonTv.setText(text);
                        tonTv.setTag(value);

                        menuZM.dismiss();
                    }
                });
                // Anchors the popup to the fragment's R.id.main view, shown at the bottom, centred
                // horizontally.
                menuZM.showAtLocation((View) getView().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            }
        });
        // Resets the extra-row state each time the view is created, so the add logic starts from
        // one row.
        linearLayout.addView(line1);
        line2 = null;
        line3 = null;
        addcount = 0;
        //添加(新增类型行数)
        TextView addLine = (TextView) v.findViewById(R.id.add);
        addLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only allows an add while addcount is 0 or 1, so there are at most two extra
                // rows. line2 is filled first if free, otherwise line3. For example, add, add,
                // then deleting line2 leaves addcount 1, and the next add recreates line2 at the
                // bottom, below line3, although addNew still reads line2 before line3.
                if (addcount >= 0 && addcount <= 1) {
                    addcount++;

                    if (line2 == null) {
                        line2 = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.to_buy_other_item_del_new, null);
                        RelativeLayout rl_del = (RelativeLayout) line2.findViewById(R.id.rl_del);
                        rl_del.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Undoes one add: decrements the count, removes the row and nulls
                                // its slot so that the add branch can reuse it.
                                addcount--;

                                linearLayout.removeView(line2);
                                line2 = null;

                                // After the decrement the count is at most 1, so the add controls
                                // hidden at two extra rows reappear.
                                if (addcount <= 1) {
                                    addline.setVisibility(View.VISIBLE);
                                    addLineTv.setVisibility(View.VISIBLE);
                                    addLineTv1.setVisibility(View.VISIBLE);
                                }
                            }
                        });

                        //第二行
                        final RelativeLayout provinceRel = (RelativeLayout) line2.findViewById(R.id.provinceRel);
                        //省（picker控件）
                        provinceRel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View rowView) {
                                final MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "省        份");
                                menuZM.setList(provinceslist);
                                menuZM.setItemList(provinces);

                                menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener(){

                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

                                        TextView textView = (TextView)itemView.findViewById(R.id.textView);
                                        String text = textView.getText().toString();
                                        String value = textView.getTag().toString();

                                        TextView tonTv = (TextView)rowView.findViewById(R.id.province);
                                        tonTv.setText(text);
                                        tonTv.setTag(value);

                                        menuZM.dismiss();
                                    }
                                });
                                menuZM.showAtLocation((View) getView().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                            }
                        });
                        linearLayout.addView(line2);
                        // The scroll is posted so that it runs after layout has measured the new
                        // row. The target is total height minus the new row's height, which is the
                        // new row's top edge.
                        sv.post(new Runnable() {
                            public void run() {
                                sv.scrollTo(0, linearLayout.getMeasuredHeight()-line2.getMeasuredHeight());
                            }
                        });
                    } else if (line3 == null) {
                        line3 = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.to_buy_other_item_del_new, null);
                        RelativeLayout rl_del = (RelativeLayout) line3.findViewById(R.id.rl_del);
                        rl_del.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Same undo as for line2, applied to the third slot.
                                addcount--;

                                linearLayout.removeView(line3);
                                line3 = null;

                                if (addcount <= 1) {
                                    addline.setVisibility(View.VISIBLE);
                                    addLineTv.setVisibility(View.VISIBLE);
                                    addLineTv1.setVisibility(View.VISIBLE);
                                }
                            }
                        });

                        //第三行
                        final RelativeLayout provinceRel = (RelativeLayout) line3.findViewById(R.id.provinceRel);
                        //省（picker控件）
                        provinceRel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View rowView) {
                                final MyPopupWindow menuZM = new MyPopupWindow(getActivity(), null, "省        份");
                                menuZM.setList(provinceslist);
                                menuZM.setItemList(provinces);

                                menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener(){

                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

                                        TextView textView = (TextView)itemView.findViewById(R.id.textView);
                                        String text = textView.getText().toString();
                                        String value = textView.getTag().toString();

                                        TextView tonTv = (TextView)rowView.findViewById(R.id.province);
                                        tonTv.setText(text);
                                        tonTv.setTag(value);

                                        menuZM.dismiss();
                                    }
                                });
                                menuZM.showAtLocation((View) getView().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                            }
                        });
                        linearLayout.addView(line3);
                        sv.post(new Runnable() {
                            public void run() {
                                // Scrolls to the top of line3 once layout has run, as for line2.
                                sv.scrollTo(0, linearLayout.getMeasuredHeight()-line3.getMeasuredHeight());
                            }
                        });
                    }


                }
                // Checked on every tap of add, including one refused by the range test. Once two
                // extra rows exist, the add controls are hidden.
                if (addcount > 1) {
                    addline.setVisibility(View.GONE);
                    addLineTv.setVisibility(View.GONE);
                    addLineTv1.setVisibility(View.GONE);
                }
            }
        });
        basicbutton = (Button) v.findViewById(R.id.basicbutton);
        basicbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Disabled before validation starts. addNew and its failure callbacks turn it back
                // on, but the success path leaves it disabled.
                basicbutton.setClickable(false);
                addNew();

            }

        });
        // Starts a new province load each time the view is created. The picker sees the data only
        // after the response arrives.
        getProvinces();
        return v;
    }

    /**
     * 查询省份列表
     */
    private void getProvinces() {
        // Requests the top-level area list with parentId "0". The reply is expected to carry
        // "success", and on success a "data" list whose entries have "codeid" and "cityname".
        String url = "https://www.secondhand-api.example/api/Pcc/GetAreaListByParentId";
        AjaxParams params = new AjaxParams();
        params.put("parentId", "0");

        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // The response can arrive after the fragment is detached; without an activity, the
                // toast and other work are skipped.
                if (getActivity() == null) {
                    return;
                }
                Map<String, Object> resultsuccess = JsonChangeTools.getMap(t);
                if (resultsuccess.get("success").equals(true)) {

                    List<Map<String, Object>> shenlist = JsonChangeTools.getList(resultsuccess.get("data").toString());
                    // Codes go into the list in server order, and code-to-name pairs into the map;
                    // the picker gets both. The list is emptied first, so a repeated load lists each code once.
                    provinceslist.clear();
                    for(int i=0;i<shenlist.size();i++){
                        provinceslist.add(shenlist.get(i).get("codeid").toString().trim());
                        provinces.put(shenlist.get(i).get("codeid").toString().trim(), shenlist.get(i).get("cityname").toString().trim());
                    }

                } else {
                    // The server's message is shown as is when success is not true.
                    Toast.makeText(getActivity(), resultsuccess.get("message").toString(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (getActivity() == null) {
                    return;
                }
                // Network failures only show a toast, and the lists stay as they were.
                Toast.makeText(getActivity(), "网络异常...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //添加新车求购
    private void addNew() {

        // Validates and submits the form, joining the rows' province codes, prices and quantities
        // with commas and their descriptions with '#'.
        String url = "https://www.secondhand-api.example/api/BuyNew/AddNew";
        TextView provice;
        String provices = "";
        String walkTypes = "";
        String tons = "";
        String brands = "";
        String brandIds = "";
        String prices = "";
        String nums = "";
        String descs = "";

        // line1 is set in onCreateView. Its fields are checked in order: province tag, price,
        // quantity, description. The first empty one shows its toast, re-enables the button and
        // stops.
        if(line1 != null) {
            provice = (TextView) line1.findViewById(R.id.province);
            provices = provice.getTag().toString();
            if (provices.isEmpty()||provices.isEmpty()) {
                Toast.makeText(getActivity(), "请选择省份！", Toast.LENGTH_SHORT).show();
                basicbutton.setClickable(true);
                return;
            }
            EditText price = (EditText) line1.findViewById(R.id.price);
            prices = price.getText().toString();
            if (prices.isEmpty()) {
                Toast.makeText(getActivity(), "请输入您的出价！", Toast.LENGTH_SHORT).show();
                basicbutton.setClickable(true);
                return;
            }
            EditText num = (EditText) line1.findViewById(R.id.num);
            nums = num.getText().toString();
            if (nums.isEmpty()) {
                Toast.makeText(getActivity(), "请输入数量！", Toast.LENGTH_SHORT).show();
                basicbutton.setClickable(true);
                return;
            }
            EditText desc = (EditText) line1.findViewById(R.id.desc);
            descs = desc.getText().toString();
            if (descs.isEmpty()) {
                Toast.makeText(getActivity(), "请输入描述内容！", Toast.LENGTH_SHORT).show();
                basicbutton.setClickable(true);
                return;
            }
        }
        if(line2 != null) {
            provice = (TextView) line2.findViewById(R.id.province);
            String provice2 = provice.getTag().toString();
            // Each extra row appends its value before it is checked; a failed check returns, so
            // the partly built strings are dropped. With two rows the values are, for example,
            // provinces "11,32", prices "5,7", nums "1,2" and descs "a#b".
            provices += ","+provice2;
            if (provice2.isEmpty()||provice2.isEmpty()) {
                Toast.makeText(getActivity(), "请选择省份！", Toast.LENGTH_SHORT).show();
                basicbutton.setClickable(true);
                return;
            }
            EditText price = (EditText) line2.findViewById(R.id.price);
            String price2 = price.getText().toString();
            prices += ","+price2;
            if (price2.isEmpty()) {
                Toast.makeText(getActivity(), "请输入您的出价！", Toast.LENGTH_SHORT).show();
                basicbutton.setClickable(true);
                return;
            }
            EditText num = (EditText) line2.findViewById(R.id.num);
            String num2 = num.getText().toString();
            nums += ","+num2;
            if (num2.isEmpty()) {
                Toast.makeText(getActivity(), "请输入数量！", Toast.LENGTH_SHORT).show();
                basicbutton.setClickable(true);
                return;
            }
            EditText desc = (EditText) line2.findViewById(R.id.desc);
            String desc2 = desc.getText().toString();
            // Descriptions are joined with '#' rather than ',', unlike the other fields.
            descs += "#"+desc2;
            if (desc2.isEmpty()) {
                Toast.makeText(getActivity(), "请输入描述内容！", Toast.LENGTH_SHORT).show();
                basicbutton.setClickable(true);
                return;
            }
        }
        if(line3 != null) {
            provice = (TextView) line3.findViewById(R.id.province);
            // The third row follows the same order and joining as the second, so its values always
            // come last.
            String provice3 = provice.getTag().toString();
            provices += ","+provice3;
            if (provice3.isEmpty()||provice3.isEmpty()) {
                Toast.makeText(getActivity(), "请选择省份！", Toast.LENGTH_SHORT).show();
                basicbutton.setClickable(true);
                return;
            }
            EditText price = (EditText) line3.findViewById(R.id.price);
            String price3 = price.getText().toString();
            prices += ","+price3;
            if (price3.isEmpty()) {
                Toast.makeText(getActivity(), "请输入您的出价！", Toast.LENGTH_SHORT).show();
                basicbutton.setClickable(true);
                return;
            }
            EditText num = (EditText) line3.findViewById(R.id.num);
            String num3 = num.getText().toString();
            nums += ","+num3;
            if (num3.isEmpty()) {
                Toast.makeText(getActivity(), "请输入数量！", Toast.LENGTH_SHORT).show();
                basicbutton.setClickable(true);
                return;
            }
            EditText desc = (EditText) line3.findViewById(R.id.desc);
            String desc3 = desc.getText().toString();
            descs += "#"+desc3;
            if (desc3.isEmpty()) {
                Toast.makeText(getActivity(), "请输入描述内容！", Toast.LENGTH_SHORT).show();
                basicbutton.setClickable(true);
                return;
            }
        }

        // An extra guard on the joined codes before the contact fields are read.
        if (provices.isEmpty()) {
            Toast.makeText(getActivity(), "请选择正确的省份！", Toast.LENGTH_SHORT).show();
            basicbutton.setClickable(true);
            return;
        }

        // The contact name is trimmed first, so a name of only spaces counts as empty.
        String contact = contacts.getText().toString().trim();
        if (contact.isEmpty()) {
            Toast.makeText(getActivity(), "请输入联系人名称！", Toast.LENGTH_SHORT).show();
            basicbutton.setClickable(true);
            return;
        }
        String tel = contactTel.getText().toString().trim();
        // The phone must be non-empty, at least 11 characters long and accepted by
        // VerificationUtil.checkPhone; any failure gives the same toast.
        if (tel.isEmpty() || tel.length() < 11 || !VerificationUtil.checkPhone(tel)) {
            Toast.makeText(getActivity(), "请输入正确的联系方式！", Toast.LENGTH_SHORT).show();
            basicbutton.setClickable(true);
            return;
        }

        // Saved now because the callback runs later and cannot see the local prices.
        price_ = prices;

        AjaxParams ajaxParams = new AjaxParams();
        // Id "0" is sent along with the joined row values. walkTypes, tons, brands and brandIds
        // stay empty in this form, and most other fields are sent as empty strings.
        ajaxParams.put("Id", "0");
        ajaxParams.put("ProvinceId", provices);
        ajaxParams.put("ProType", proType);
        ajaxParams.put("Contacts", contact);
        ajaxParams.put("ContactTel", tel);
        ajaxParams.put("WalkTypes", walkTypes);
        ajaxParams.put("Tons", tons);
        ajaxParams.put("Brands", brands);
        ajaxParams.put("BrandIds", brandIds);
        ajaxParams.put("Prices", prices);
        ajaxParams.put("Nums", nums);
        ajaxParams.put("UseYears", "");
        ajaxParams.put("IsEnters", "");
        ajaxParams.put("Hours", "");
        ajaxParams.put("PricesQTs", "");
        ajaxParams.put("NumsQTs", "");
        ajaxParams.put("DescQTs", descs);
        ajaxParams.put("CreateUser", SHSApplication.getInstance().getUserId_2());
        ajaxParams.put("Status", "");
        ajaxParams.put("IsDel", "");
        ajaxParams.put("Powers", "");
        ajaxParams.put("Equtypes", "");
        ajaxParams.put("Drivetypes", "");
        ajaxParams.put("Booms","");
        ajaxParams.put("Kilometres","");
        ajaxParams.put("Fills","");
        ajaxParams.put("Hammermodels","");
        ajaxParams.put("Working","");

        // Posts the form. A successful reply opens ToBuyHallSuccessActivity with price_ and key_,
        // plus empty walkType, ton and brand.
        http.post(url, ajaxParams, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if (getActivity() == null) {
                    return;
                }
                try {
                    // Parsed with org.json: a body that is not JSON, or that lacks the success or
                    // message key, throws JSONException. That shows the format-error toast and
                    // re-enables the button.
                    JSONObject object = new JSONObject(t);
                    if(object.getBoolean("success")) {
                        Intent intent = new Intent(getActivity(), ToBuyHallSuccessActivity.class);
                        intent.putExtra("walkType", "");
                        intent.putExtra("ton", "");
                        intent.putExtra("brand", "");
                        intent.putExtra("price", price_);
                        intent.putExtra("key", key_);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), object.getString("message"), Toast.LENGTH_SHORT).show();
                        basicbutton.setClickable(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "数据格式错误......", Toast.LENGTH_SHORT).show();
                    basicbutton.setClickable(true);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // If the fragment is detached, this returns before the button is re-enabled.
                if (getActivity() == null) {
                    return;
                }
                // A network failure re-enables the button so that the user can submit again.
                Toast.makeText(getActivity(), "网络异常......", Toast.LENGTH_SHORT).show();
                basicbutton.setClickable(true);
            }
        });
    }
}
