package com.quaviro.fragment;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaviro.ui.R;

import java.util.List;

/**
 * 列表页Fragment基类：提供列表、无数据、无网络三种布局，数据由宿主Activity（LoadDataCallback）加载
 */
public class BaseFragment extends Fragment {

    public interface LoadDataCallback {
        void MsgLoadData(Integer msg);

        void MsgLoadData(Integer msg, Integer count);

        void MsgLoadData(Integer msg, List<String> list, Integer count);
    }

    protected Activity activity;
    protected LoadDataCallback mCallbacks;
    protected View msgLayout;
    protected View mContentLayout;
    protected View nodataLayout;
    protected View nonetLayout;
    protected TextView mNoDataText1;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        if (activity instanceof LoadDataCallback) {
            mCallbacks = (LoadDataCallback) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        msgLayout = inflater.inflate(R.layout.frag_old_base_list, container, false);
        mContentLayout = msgLayout.findViewById(R.id.mainlayout);
        nodataLayout = msgLayout.findViewById(R.id.nodata_relativelayout);
        nonetLayout = msgLayout.findViewById(R.id.nonet_relativelayout);
        mNoDataText1 = (TextView) msgLayout.findViewById(R.id.no_history_data_textView1);
        msgLayout.findViewById(R.id.no_network_try).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasNet()) {
                    netWorkTry();
                }
            }
        });
        return msgLayout;
    }

    /**
     * 无网络时显示无网络布局
     */
    public boolean hasNet() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        if (!connected) {
            noNet();
        }
        return connected;
    }

    public void noNet() {
        nonetLayout.setVisibility(View.VISIBLE);
        mContentLayout.setVisibility(View.GONE);
        nodataLayout.setVisibility(View.GONE);
    }

    /**
     * 点击重试：隐藏无网络布局，子类重新请求数据
     */
    public void netWorkTry() {
        nonetLayout.setVisibility(View.GONE);
        mContentLayout.setVisibility(View.VISIBLE);
    }
}
