/*
 * Provides the header view for the subscription recommend list. init inflates
 * view_subscribe_header into this view and hides it. showNoSubHintView later reveals it, with or
 * without the no-subscription hint and divider. The first constructor keeps a
 * MediaRecommendManager that onDestroy clears; the attribute constructors leave it null.
 */
package com.quaviro.ui.fragment.subscribe;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quaviro.api.MediaRecommendManager;
import com.quaviro.ui.R;
import com.quaviro.ui.adapter.subscribe.SubscribeRecommendAdapter;
import com.quaviro.utils.ViewUtils;
import com.quaviro.view.recyclerview.ExRecyclerView;

public class SubscribeHeaderView extends LinearLayout {
    private MediaRecommendManager presenter;
    private SubscribeRecommendAdapter adapter;
    private Context context;
    private LayoutInflater inflater;
    private View rootView;

    public SubscribeHeaderView(Context context, SubscribeRecommendFragment recFragment, MediaRecommendManager presenter) {
        super(context);
        this.presenter = presenter;
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Because inflate is given this view as root, the layout is attached as children and
        // rootView refers to this header. Hiding rootView therefore hides the whole header.
        rootView = inflater.inflate(R.layout.view_subscribe_header, this);
        ViewUtils.setViewState(rootView, View.GONE);
    }

    /**
     * Sets a vertical LinearLayoutManager and match_parent LinearLayout.LayoutParams on the given
     * list.
     */
    private void initExRecyclerView(ExRecyclerView recyclerView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public SubscribeHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SubscribeHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Each held object is released once and then nulled, so a second call skips the adapter and
     * the presenter.
     */
    public void onDestroy() {
        if (adapter != null) {
            adapter.onDestroy();
            adapter = null;
        }
        if (presenter != null) {
            presenter.clear();
            presenter = null;
        }
        context = null;
    }

    /**
     * 显示头部，并决定是否显示未订阅提示布局
     *
     * @param show 是否显示
     */
    public void showNoSubHintView(boolean show) {
        // The header is made visible on every call. The flag shows or hides the hint layout and
        // the vw_line divider together.
        ViewUtils.setViewState(rootView, VISIBLE);
        if (show) {
            ViewUtils.setViewState(rootView.findViewById(R.id.rl_no_sub_hint_layout), VISIBLE);
            ViewUtils.setViewState(rootView.findViewById(R.id.vw_line), VISIBLE);
        } else {
            ViewUtils.setViewState(rootView.findViewById(R.id.rl_no_sub_hint_layout), GONE);
            ViewUtils.setViewState(rootView.findViewById(R.id.vw_line), GONE);
        }
    }

}
