/*
 * Shows a paged, pull-to-refresh list of articles for one category, which is taken from the
 * fragment arguments and fetched over HTTP. A top pull or a "dvisory" broadcast resets to page 1
 * and replaces the list. A bottom pull advances the page and appends to it. The network callback
 * passes the raw data string to a Handler, which parses it, updates the shared list, toggles the
 * empty-state text and stops the spinner. Tapping a row stores its id in shared preferences and
 * opens DvisoryActivity with that row's title, id and image.
 */
package com.evtanor.secondhandsinks.dvisory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.adapter.DvisoryAdapter;
import com.evtanor.secondhandsinks.bean.DvisoryBean;
import com.evtanor.secondhandsinks.bean.ManBean;
import com.evtanor.secondhandsinks.utility.SharedPrefsUtil;
import com.evtanor.secondhandsinks.utility.SwipyRefreshLayout;
import com.evtanor.secondhandsinks.utility.SwipyRefreshLayoutDirection;
import com.evtanor.secondhandsinks.utility.Tools;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.dvisory_fragment)
@Instrumented
public class DvisoryFragment extends Fragment implements SwipyRefreshLayout.OnRefreshListener {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This call inflates the layout named by @ContentView and fills the @ViewInject fields, so
        // swipeLayout, none and datalistAll are only set after it returns; onViewCreated depends
        // on that.
        return x.view().inject(this, inflater, container);
    }

    @ViewInject(R.id.kong)
    private TextView none;

    @ViewInject(R.id.swipe_container)
    public SwipyRefreshLayout swipeLayout;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments categoryId stays null and is passed to the request as null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            categoryId = bundle.getString("categoryId");
        }

        swipeLayout.setOnRefreshListener(this);
        // BOTH makes the layout report both top and bottom pulls; onRefresh turns a top pull into
        // a reset and a bottom pull into a next-page load.
        swipeLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_red_light, android.R.color.holo_blue_bright,
                android.R.color.holo_green_light);
        // The adapter wraps the same list instance that the Handler mutates, so calling
        // notifyDataSetChanged there is enough to redraw the rows.
        adapter = new DvisoryAdapter(getActivity(), list);
        datalistAll.setAdapter(adapter);
        datalistAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The id string serves as both key and value, recording that this item was opened.
                SharedPrefsUtil.putValue(getActivity(), ""+list.get(position).getId(), ""+list.get(position).getId());
                Intent intent = new Intent(getActivity(), DvisoryActivity.class);
                intent.putExtra("title", list.get(position).getTitle());
                intent.putExtra("id", ""+list.get(position).getId());
                intent.putExtra("image", list.get(position).getImage());
                intent.putExtra("newlog", "1");
                startActivity(intent);
            }
        });

        // The first load uses what 0, so page 1 replaces whatever the list holds.
        initData();

        IntentFilter filter = new IntentFilter();
        filter.addAction("dvisory");
        // The receiver is registered here and unregistered in onDestroyView, which ties it to the
        // view's lifetime.
        getActivity().registerReceiver(broadcastReceiver, filter);
    }

    protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The page must be reset before loading because loadData reads requestPage when it
            // builds the request.
            requestPage = 1;
            loadData(0);
        }
    };

    @Override
    public void onDestroyView() {
        getActivity().unregisterReceiver(broadcastReceiver);
        super.onDestroyView();
    }

    /**
     * what 1 marks an append load whose page onRefresh already incremented, and decrementing
     * undoes that. For example, a failed load of page 3 puts the counter back to 2, so the next
     * bottom pull asks for page 3 again. A what 0 load leaves the page at 1.
     */
    private void endFailedRefresh(int what) {
        swipeLayout.setRefreshing(false);
        if (what == 1) {
            requestPage--;
        }
    }

    private String categoryId;
    @ViewInject(R.id.datalist)
    private ListView datalistAll;
    public List<DvisoryBean> list = new ArrayList<DvisoryBean>();
    public DvisoryAdapter adapter;
    public int requestPage = 1;

    public void initData() {
        loadData(0);
    }

    /**
     * what decides how the Handler merges the results: 0 replaces the list and 1 appends to it.
     * pageIndex takes requestPage as it stands at call time.
     */
    public void loadData(final int what) {
        String url = "https://api.dealer.example/api/Home/GetArticlePageInfo";
        RequestParams params = new RequestParams(url);
        params.addHeader("terminaltype", "TT03");
        params.addHeader("esh-version", Tools.getVersionName(getActivity()));
        params.addBodyParameter("categoryId", categoryId);
        params.addBodyParameter("pageIndex", ""+requestPage);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ManBean bean = new ManBean();
                bean = JSON.parseObject(result, ManBean.class);
                if (bean.isSuccess()) {
                    // The data is compared with the literal string "null". That case shows a toast
                    // and ends the refresh as a failure.
                    if (!bean.getData().equals("null")) {
                        // The Message carries what and the raw data string to the handler, which
                        // does the parsing and updates the list.
                        Message msg = handler.obtainMessage();
                        msg.what = what;
                        msg.obj = bean.getData();
                        handler.sendMessage(msg);
                    } else {
                        Toast toast = Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT);
                        VdsAgent.showToast(toast);
                        endFailedRefresh(what);
                    }
                } else {
                    Toast toast = Toast.makeText(getActivity(), bean.getMessage(), Toast.LENGTH_SHORT);
                    VdsAgent.showToast(toast);
                    endFailedRefresh(what);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A transport error ends the refresh like an unsuccessful response, including the
                // page rollback, but shows no toast.
                endFailedRefresh(what);

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            requestPage = 1;
            loadData(0);
        }
        if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
            requestPage++;
            loadData(1);
        }
    }

    /**
     * Turns the data string into beans, merges them into list according to msg.what, and then
     * refreshes the view state.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            List<DvisoryBean> res = new ArrayList<DvisoryBean>();
            // Each array element is read back as a JSON string and parsed on its own into a
            // DvisoryBean.
            JSONArray arr = JSON.parseArray((String) msg.obj);
            for (int i = 0; i < arr.size(); i++) {
                DvisoryBean dvisoryBean = new DvisoryBean();
                dvisoryBean = JSON.parseObject(arr.getString(i),
                        DvisoryBean.class);
                res.add(dvisoryBean);
            }
            // Only 0 and 1 are ever sent. Any other value would parse the data but leave list
            // unchanged.
            switch (msg.what) {
                case 0:
                    list.clear();
                    list.addAll(res);
                    break;
                case 1:
                    list.addAll(res);
                    break;
            }
            // The empty text depends on the merged list, so an empty appended page keeps the
            // existing rows visible.
            if (list.size() == 0) {
                none.setVisibility(View.VISIBLE);
            } else {
                none.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
            swipeLayout.setRefreshing(false);
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each of these lifecycle overrides calls the superclass first and then reports the same
        // event to VdsAgent.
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
