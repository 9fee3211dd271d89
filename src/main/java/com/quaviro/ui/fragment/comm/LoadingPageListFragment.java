/*
 * Sets up a plain vertical list page whose content holds one ExRecyclerView. The recycler gets a
 * linear layout manager, this fragment as item-click listener and no footer, then goes to
 * initExRecyclerView for subclass setup. Unlike the recycler-view variant, it registers no
 * load-more listener, and its onChangedByConfig does nothing, so paging state never changes a
 * footer.
 */
package com.quaviro.ui.fragment.comm;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.quaviro.ui.R;
import com.quaviro.utils.ViewUtils;
import com.quaviro.view.recyclerview.ExRecyclerView;

import java.io.Serializable;

/**
 * 列表界面基类
 * 
 * @param <Model>
 *            请求返回的数据模型类型
 * @param <Entity>
 *            数据项的类实体类型
 */
public abstract class LoadingPageListFragment<Model extends Serializable, Entity extends Serializable>
		extends LoadingPageRefreshFragment<Model, Entity> {
	private ExRecyclerView exRecyclerView;

	@Override
	public ExRecyclerView getExRecyclerView() {
		return exRecyclerView;
	}

	@Override
	protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
		super.initLayout(inflater, savedInstanceState);
		// Forces content visible and empty hidden whatever the superclass's empty check decided,
		// so an empty list still shows its recycler.
		ViewUtils.setViewState(getContentLayout(), View.VISIBLE);
		ViewUtils.setViewState(getEmptyLayout(), View.GONE);
	}

	@Override
	protected void onChangedByConfig(RefreshConfig refreshConfig) {
	}

	@Override
	protected int inflateContentView() {
		return R.layout.comm_frag_list_view;
	}

	@Override
	protected void initRefreshView() {
		exRecyclerView = (ExRecyclerView) super.findViewById(R.id.comm_exRecyclerView);

		//默认设置垂直的线性管理器，需要横向滚动也可以自主设置
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
		exRecyclerView.setLayoutManager(linearLayoutManager);

		exRecyclerView.setOnItemClickListener(this);
		//如果没有Footer，不需要设置，这里设置为Null
		exRecyclerView.addFooterView(null);
		//这里负责Recycler View的相关内容设置
		initExRecyclerView(exRecyclerView);
	}

	/**
	 * 初始化ExRecyclerView的相关内容，用于设置数据源
	 *
	 * @param exRecyclerView
	 */
	@Override
	protected void initExRecyclerView(ExRecyclerView exRecyclerView) {
	}

	@Override
	protected void onRefreshViewComplete() {
	}


	/**
	 * Empty by default, so no list data is requested unless a subclass overrides it.
	 */
	@Override
	protected void requestMainListData(RefreshMode refreshMode, String pagingTag, int resultSize) {
	}
}
