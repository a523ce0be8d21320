/*
 * An Android screen for editing or deleting a job-seeking post that was already published. On
 * create it reads the post's ids from the launching Intent and calls GetArticleHire, which fills
 * the form from the server. The position and education fields open bottom popups; each list is
 * downloaded from the GetEnumType endpoint on the first click and cached in a key list plus a
 * key-to-label map. The save button checks the fields in order and then calls ArticleHire. The
 * delete button calls DelMyReleased. Both actions, when they succeed, send a "push" broadcast and
 * close the screen.
 */
package com.evtanor.secondhandsinks.dvisory;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicFragmentActivity;
import com.evtanor.secondhandsinks.utility.VerificationUtil;
import com.evtanor.secondhandsinks.window.MyPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 发布招聘信息
 */
@ContentView(R.layout.activity_dvisory_job)
public class DvisoryJobUpdateActivity extends BasicFragmentActivity {

    /**
     * The layout's single publish button is hidden in onCreate; this edit screen uses the
     * delete/save pair in ll_button instead.
     */
    @ViewInject(R.id.basicbutton)
    public Button basicbutton;
    @ViewInject(R.id.equipmentNo)
    public TextView equipmentNo;  //意向职位名称
    @ViewInject(R.id.tv_xuelinew)
    public TextView tv_xuelinew;  //学历
    @ViewInject(R.id.et_jingyan)
    public EditText et_jingyan;  //工作经历
    @ViewInject(R.id.et_yuexin)
    public EditText et_yuexin;  //期望月薪
    @ViewInject(R.id.proTypeName)
    public EditText proTypeName;  //自我介绍
    @ViewInject(R.id.provinceName)
    public EditText provinceName;  //姓名
    @ViewInject(R.id.et_city)
    public EditText et_city;  //电话

    /**
     * One popup reference is shared by both pickers and always holds the last one created, so each
     * item listener dismisses whichever popup was opened most recently.
     */
    private MyPopupWindow menuZM;
    //意向职位
    private List<String> list_job_id = new ArrayList<>();
    /**
     * Position key to display label, filled in parallel with list_job_id so that list index i and
     * map key list_job_id.get(i) describe the same entry.
     */
    private Map<String, String> map_job = new HashMap<>();
    /**
     * Label of the position last picked in a popup. GetArticleHire does not set it, so it stays ""
     * until the user picks from the list on this screen.
     */
    private String fitting_name = "";
    /**
     * Server key of the selected position, set either by GetArticleHire or by a popup pick; the
     * save button refuses to submit while it is null or empty.
     */
    private String job_id;

    @ViewInject(R.id.button)
    private Button button;   //删除按钮

    /**
     * Container for the delete (button) and save (button2) buttons, made visible in onCreate.
     */
    @ViewInject(R.id.ll_button)
    private LinearLayout ll_button;

    @ViewInject(R.id.button2)
    private  Button button2;

    /**
     * Row for a free-text position name, shown only while the chosen or loaded position label is
     * "其他".
     */
    @ViewInject(R.id.rl_other)
    public RelativeLayout rl_other;
    @ViewInject(R.id.et_other)
    public EditText et_other;

    private String newId;//分类标识
    private String id;   //详情标识

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds every @ViewInject field to its view; all listener setup below depends on these
        // fields being non-null.
        x.view().inject(this);

        // The launching Intent must carry extras, or getExtras() returns null and this throws. id
        // keys the load, delete and submit requests; newId is sent only as the category on submit.
        newId=getIntent().getExtras().getString("newId");
        id=getIntent().getExtras().getString("id");

        //意向职位列表
        equipmentNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list means no successful download yet, so this fetches and opens the
                // popup from the callback. After a failed request the list stays empty and the
                // next click tries again.
                if (list_job_id != null && list_job_id.size() == 0) {
                    GetEnumType1();
                } else {
                    //已有数据直接展示
                    menuZM = new MyPopupWindow(DvisoryJobUpdateActivity.this, null, "意向职位");
                    menuZM.setList(list_job_id);
                    menuZM.setItemList(map_job);
                    menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Reads the shown label from the row view rather than the map, so the
                            // text written into equipmentNo is exactly what the user saw.
                            TextView textView = (TextView) view.findViewById(R.id.textView);

                            fitting_name = textView.getText() + "";
                            // The adapter position maps straight to the key list. For example,
                            // data [{"key":"k1","value":"Driver"}] gives list_job_id ["k1"], and
                            // tapping row 0 sets job_id "k1".
                            job_id = list_job_id.get(position);
                            equipmentNo.setText(fitting_name);
                            // Showing the row lets the user type a custom name, which ArticleHire
                            // sends as otherPosition; any other choice hides it again.
                            if(fitting_name.equals("其他")){
                                rl_other.setVisibility(View.VISIBLE);

                            }else{
                                rl_other.setVisibility(View.GONE);

                            }
                            menuZM.dismiss();
                        }
                    });
                    menuZM.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }
        });

        //学历列表
        tv_xuelinew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same lazy fetch-then-show pattern as the position picker, but with the education
                // lists.
                if (list_xue_id != null && list_xue_id.size() == 0) {
                    GetEnumType2();
                } else {
                    //已有数据直接展示
                    menuZM = new MyPopupWindow(DvisoryJobUpdateActivity.this, null, "学历");
                    menuZM.setList(list_xue_id);
                    menuZM.setItemList(map_xue);
                    menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            TextView textView = (TextView) view.findViewById(R.id.textView);

                            String year_name = textView.getText() + "";
                            // Only the key is stored here; the label lives in tv_xuelinew, and
                            // ArticleHire sends both as education and educationName.
                            xue_id = list_xue_id.get(position);
                            tv_xuelinew.setText(year_name);

                            menuZM.dismiss();
                        }
                    });
                    menuZM.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }
        });

        // Swaps the publish button for the edit pair. This must run after inject, or the fields
        // are still null.
        basicbutton.setVisibility(View.GONE);
        ll_button.setVisibility(View.VISIBLE);

        //删除已发布的信息
        button.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                        DelMyReleased();
                                      }
                                  });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in a fixed order and stop at the first failure, showing one
                // toast: position, custom name, contact name, phone present, phone format, salary,
                // introduction. Education and experience are not checked here.
                if(job_id != null && !job_id.isEmpty()){
                    // Because fitting_name is only set by a popup pick, this custom-name check
                    // applies only after the user chooses "其他" on this screen, not when that value
                    // was loaded from the server.
                    if (fitting_name.equals("其他") && et_other.getText().toString().isEmpty()) {
                            Toast.makeText(DvisoryJobUpdateActivity.this, "请自行输入其他职位名称", Toast.LENGTH_SHORT).show();
                        } else {
                            if(provinceName.getText().toString().isEmpty()){
                                Toast.makeText(DvisoryJobUpdateActivity.this, "请输入姓名", Toast.LENGTH_SHORT).show();

                            }else if(et_city.getText().toString().isEmpty()){
                                Toast.makeText(DvisoryJobUpdateActivity.this, "请输入联系电话", Toast.LENGTH_SHORT).show();

                            }else if (!VerificationUtil.checkMobile(et_city.getText().toString())) {
                                Toast.makeText(DvisoryJobUpdateActivity.this, "请输入正确的联系电话", Toast.LENGTH_SHORT).show();
                            } else if(et_yuexin.getText().toString().isEmpty()){
                                Toast.makeText(DvisoryJobUpdateActivity.this, "请输入期望月薪", Toast.LENGTH_SHORT).show();

                            }else if(proTypeName.getText().toString().isEmpty()){
                                Toast.makeText(DvisoryJobUpdateActivity.this, "请输入自我介绍", Toast.LENGTH_SHORT).show();

                            }else {
                                ArticleHire();
                            }
                        }

                }else{
                    Toast.makeText(DvisoryJobUpdateActivity.this, "请选择意向职位名称", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Starts the load of the existing post. Fields the user edits before the response arrives
        // are overwritten when it lands.
        GetArticleHire();
    }

    //意向职位
    private void  GetEnumType1(){
        String URL="https://www.usedtrucks-portal.example/api/Article/GetEnumType";
        AjaxParams params=new AjaxParams();
        // The strEnumType parameter chooses which enumeration the shared GetEnumType endpoint
        // returns; GetEnumType2 uses the same URL with a different value.
        params.put("strEnumType","ARTICLE_HIRE_POSITION");
        http.get(URL,params,new AjaxCallBack<String>(){
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject object=null;
                    object=new JSONObject(s);
                    // The server reports failure through a "success" boolean. Missing keys or
                    // malformed JSON throw JSONException, which shows the data-error toast
                    // instead.
                    if(object.getBoolean("success")){
                        JSONArray jsonArray = object.getJSONArray("data");
                        // Keys are appended without clearing, so a response that arrives after the
                        // list was already filled is ignored. map_job maps each key to its display label.
                        if (!list_job_id.isEmpty()) return;
                        // Each element must have string "key" and "value" fields; a missing field
                        // aborts the loop part way, leaving the entries added so far.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object1 = jsonArray.getJSONObject(i);
                            list_job_id.add(object1.getString("key"));
                            map_job.put(object1.getString("key"), object1.getString("value"));
                        }

                        // The popup is opened here so that the first click, which triggered the
                        // download, still ends with the list on screen.
                        menuZM = new MyPopupWindow(DvisoryJobUpdateActivity.this, null, "意向职位");
                        menuZM.setList(list_job_id);
                        menuZM.setItemList(map_job);
                        menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                TextView textView = (TextView) view.findViewById(R.id.textView);
                                fitting_name = textView.getText() + "";
                                job_id = list_job_id.get(position);
                                equipmentNo.setText(fitting_name);
                                if(fitting_name.equals("其他")){
                                    rl_other.setVisibility(View.VISIBLE);

                                }else{
                                    rl_other.setVisibility(View.GONE);

                                }
                                menuZM.dismiss();
                            }
                        });
                        // Anchored to the root view R.id.main at bottom centre, with the same
                        // placement as the cached-list branch.
                        menuZM.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }else{
                        Toast.makeText(DvisoryJobUpdateActivity.this, "服务端异常......", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // Parsing errors are shown only as a toast; the lists keep whatever was added,
                    // so a partial list skips the download on later clicks.
                    Toast.makeText(DvisoryJobUpdateActivity.this, "数据异常......", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                try {
                    Toast.makeText(DvisoryJobUpdateActivity.this, "网络异常......", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    //学历
    private List<String> list_xue_id = new ArrayList<>();
    private Map<String, String> map_xue = new HashMap<>();
    /**
     * Education key sent on submit; set by GetArticleHire or by a pick. It is not checked before
     * ArticleHire, so it may still be null there.
     */
    private String xue_id;

    private void  GetEnumType2(){
        String URL="https://www.usedtrucks-portal.example/api/Article/GetEnumType";
        AjaxParams params=new AjaxParams();
        params.put("strEnumType","EDUCATION_TYPE");
        http.get(URL,params,new AjaxCallBack<String>(){
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject object=null;
                    object=new JSONObject(s);
                    if(object.getBoolean("success")){
                        JSONArray jsonArray = object.getJSONArray("data");
                        // Same guard as in GetEnumType1: a response that finds the list already
                        // filled returns before adding duplicates.
                        if (!list_xue_id.isEmpty()) return;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object1 = jsonArray.getJSONObject(i);
                            list_xue_id.add(object1.getString("key"));
                            map_xue.put(object1.getString("key"), object1.getString("value"));
                        }

                        menuZM = new MyPopupWindow(DvisoryJobUpdateActivity.this, null, "学历");
                        menuZM.setList(list_xue_id);
                        menuZM.setItemList(map_xue);
                        menuZM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                TextView textView = (TextView) view.findViewById(R.id.textView);

                                String year_name = textView.getText() + "";
                                xue_id = list_xue_id.get(position);
                                tv_xuelinew.setText(year_name);
                                menuZM.dismiss();
                            }
                        });
                        menuZM.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }else{
                        Toast.makeText(DvisoryJobUpdateActivity.this, "服务端异常......", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    Toast.makeText(DvisoryJobUpdateActivity.this, "数据异常......", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                try {
                    Toast.makeText(DvisoryJobUpdateActivity.this, "网络异常......", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //提交招聘信息
    private void ArticleHire() {
        String URL = "https://www.usedtrucks-portal.example/api/Article/ArticleHire";
        AjaxParams params = new AjaxParams();
        // The user id comes from the application singleton; a posting made from another account
        // would carry that account's id.
        params.put("createUserId", SHSApplication.getInstance().getUserId_2());//用户主键Id
        params.put("articleId", id);//文章主键Id
        params.put("articleCategoryId", newId);//文章分类主键Id
        params.put("type", "1");
        params.put("position", job_id);
        params.put("positionName", equipmentNo.getText().toString());
        // Sent every time, even when the position is not "其他" and the custom row is hidden, so any
        // earlier custom text is still included.
        params.put("otherPosition", et_other.getText().toString());
        params.put("salary", et_yuexin.getText().toString());
        params.put("education", xue_id);
        params.put("educationName", tv_xuelinew.getText().toString());
        params.put("experience", et_jingyan.getText().toString());
        params.put("description", proTypeName.getText().toString());
        params.put("contact", provinceName.getText().toString());
        params.put("contactPhone", et_city.getText().toString());

        // Sent as a POST. The server's "message" is shown whether it succeeds or fails, so the
        // wording comes from the server.
        http.post(URL, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                //这里是返回请求成功后的数据结果s
                try {
                    JSONObject object = null;
                    object = new JSONObject(s);
                    if (object.getBoolean("success")) {
                        Toast.makeText(DvisoryJobUpdateActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                        // The "push" broadcast lets other screens that listen for that action
                        // refresh their lists before this one finishes; DelMyReleased sends the
                        // same action.
                        Intent intent = new Intent();
                        intent.setAction("push");
                        sendBroadcast(intent);
                        finish();
                    } else {
                        Toast.makeText(DvisoryJobUpdateActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(DvisoryJobUpdateActivity.this, "数据异常......", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                //下面是判断网络问题及其他问题的代码
                try {
                    Toast.makeText(DvisoryJobUpdateActivity.this, "网络异常......", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //删除已发布的信息
    private void DelMyReleased() {
        String URL = "https://www.usedtrucks-portal.example/api/Article/DelMyReleased";
        AjaxParams params = new AjaxParams();
        // Deletes only the post this screen was opened with; the request parameter is named ids
        // but carries the single id from the Intent extras.
        params.put("ids", id);
        http.get(URL, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject object = null;
                    object = new JSONObject(s);
                    if (object.getBoolean("success")) {
                        Toast.makeText(DvisoryJobUpdateActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.setAction("push");
                        sendBroadcast(intent);
                        finish();
                    } else {
                        Toast.makeText(DvisoryJobUpdateActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(DvisoryJobUpdateActivity.this, "数据异常......", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                try {
                    Toast.makeText(DvisoryJobUpdateActivity.this, "网络异常......", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }



    //查询信息
    private void GetArticleHire() {
        String URL = "https://www.usedtrucks-portal.example/api/Article/GetArticleHire";
        AjaxParams params = new AjaxParams();
        params.put("id", id);
        http.get(URL, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject object = null;
                    object = new JSONObject(s);
                    if (object.getBoolean("success")) {
                        // "data" is re-parsed from its string form, so it must be a JSON object or
                        // its text; an array or a missing key lands in the JSONException branch.
                        JSONObject object1=new JSONObject(object.get("data").toString());
                        equipmentNo.setText(object1.getString("positionName"));


                        // Mirrors the picker logic. The custom row and its text are restored only
                        // when the stored label is "其他", but fitting_name is left unchanged.
                        if(object1.getString("positionName").equals("其他")){
                            rl_other.setVisibility(View.VISIBLE);
                            et_other.setText(object1.getString("otherPosition"));
                        }else{
                            rl_other.setVisibility(View.GONE);

                        }
                        // Restoring the key lets the user save without opening the position
                        // picker, since the save check looks only at job_id.
                        job_id=object1.getString("position");

                        provinceName.setText(object1.getString("contact"));
                        et_city.setText(object1.getString("contactPhone"));

                        // Keys and labels are restored in pairs, so a later submit sends a
                        // matching education and educationName without a new pick.
                        xue_id=object1.getString("education");
                        tv_xuelinew.setText(object1.getString("educationName"));

                        et_jingyan.setText(object1.getString("experience"));
                        et_yuexin.setText(object1.getString("salary"));
                        proTypeName.setText(object1.getString("description"));

                    } else {
                        Toast.makeText(DvisoryJobUpdateActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(DvisoryJobUpdateActivity.this, "数据异常......", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                try {
                    Toast.makeText(DvisoryJobUpdateActivity.this, "网络异常......", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
