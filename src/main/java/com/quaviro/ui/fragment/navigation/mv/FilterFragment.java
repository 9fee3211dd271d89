/*
 * Shows the MV filter options and returns the one the user taps to the screen that opened it.
 * requestData asks for the filter list under action 0. querySuccess accepts only that action, with
 * handle code 4 and a non-null result, and then lets FilterListBuilder fill the container with
 * tappable views, each tagged with a ParamsSelectedEntity. onClick reads that tag back, puts it in
 * the result intent, stores its keys in AppPrefs and closes the activity.
 */
package com.quaviro.ui.fragment.navigation.mv;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.quaviro.account.AppPrefs;
import com.quaviro.api.ApiRequests;
import com.quaviro.api.TitleBarHelper;
import com.quaviro.task.entity.ParamsSelectedEntity;
import com.quaviro.task.entity.model.MVFliterModel;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.basic.BaseFragment;

/**
 * MV筛选Fragment
 *
 */
public class FilterFragment extends BaseFragment implements View.OnClickListener{

    private LayoutInflater inflater;
    private MVFliterModel filterModel;
    private LinearLayout filterContainer;

    @Override
    protected int inflateContentView() {
        return R.layout.frag_filter;
    }

    @Override
    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initLayout(inflater, savedInstanceState);

        this.inflater = inflater;

        TitleBarHelper.topTitle(getActivity(), (ImageView)findViewById(R.id.iv_title_left), (TextView)findViewById(R.id.tv_title), null, "全部MV",
                R.mipmap.title_search_icon, null);

        filterContainer = (LinearLayout)findViewById(R.id.layout_filter);
    }

    @Override
    protected void requestData() {
        super.requestData();
        ApiRequests.getMVFilter(this, getTaskListener(), 0);
    }

    @Override
    public void onClick(View v) {
        // Views without a tag are ignored, and the builder sets tags only on slots that hold an
        // option.
        Object ob = v.getTag();
        if(ob != null){
            ParamsSelectedEntity tag = (ParamsSelectedEntity)ob;
            MobclickAgent.onEvent(getActivity(), "2016_allmv_filter", ((ParamsSelectedEntity) ob).getValue());
            Intent intent = new Intent();
            intent.putExtra("selected", tag);
            // The caller checks only the request code and that data is non-null, so result code 0
            // still delivers the selection.
            getActivity().setResult(0, intent);
            // The stored keys decide which option FilterListBuilder highlights the next time this
            // list is built.
            AppPrefs.getInstance().setMVTag(tag.getParentKey(), tag.getChildKey());
            getActivity().finish();
        }
    }

    @Override
    protected void querySuccess(int action, int what, int handleCode, Object rlt) {
        super.querySuccess(action, what, handleCode, rlt);

        if(handleCode == 4 && rlt != null && action == 0) {
            filterModel = (MVFliterModel)rlt;
            FilterListBuilder.setData(getActivity(), filterContainer, filterModel.getData(), this);
        }
    }
}
