/*
 * Adds paged list loading on top of LoadingPageFragment. A request mode (reset, refresh or update)
 * decides whether the next result replaces or extends the adapter data, an IPaging supplies the
 * next page tag, and a RefreshConfig holds the page size and whether more can be loaded.
 * requestData(RefreshMode) records the mode, rebuilds paging and config as needed and calls
 * requestMainListData; querySuccess unpacks matching models through their getData method into the
 * adapter, advances paging and hands the config to onChangedByConfig. Config and paging are kept
 * in the saved-instance bundle, and images in attached rows are cleared when the page stays hidden
 * for 4 seconds.
 */
package com.quaviro.ui.fragment.comm;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.task.network.GenericTypeUtils;
import com.quaviro.ui.fragment.support.IPaging;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.ExRecyclerView;
import com.quaviro.view.recyclerview.RecyclerViewHolder;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 列表基类
 *
 * @param <Model>
 *            请求返回的数据模型类型
 * @param <Entity>
 *            数据项的类实体类型
 */
public abstract class LoadingPageRefreshFragment<Model extends Serializable, Entity extends Serializable>
		extends LoadingPageFragment implements ExRecyclerView.LoadingMoreListener, ExCommonAdapter.OnItemClickListener {
	/**
	 * Created once in onCreate from getExCommonAdapter, which must not return null; it becomes
	 * null again only in onDestroy.
	 */
	private ExCommonAdapter<Entity> adapter;
	/** 数据所属实体类class */
	private Class<?> entityClass;
	/** 数据所属模型类class */
	private Class<?> modelClass;
	/** 请求参数的RefreshMode */
	private RefreshMode refreshMode;
	private RefreshConfig refreshConfig;
	private IPaging paging;
	/**
	 * Set when row images are released; notifyAdapterRunnable rebinds only while this is true and
	 * then clears it, so a page that never lost its images is not redrawn.
	 */
	private boolean adapterStale;

	private Runnable notifyAdapterRunnable = new Runnable() {

		@Override
		public void run() {
			if (adapter != null && adapterStale) {
				adapter.notifyDataSetChanged();
				adapterStale = false;
			}
		}
	};

	private Runnable releaseImageRunnable = new Runnable() {
		@Override
		public void run() {
			releaseImageViewByIds();
		}
	};

	/**
	 * Null-safe equality: two nulls are equal, and a null never equals a non-null value.
	 */
	public static boolean equals(Object object1, Object object2) {
		return object1 == null ? object2 == null : object1.equals(object2);
	}


	/**
	 * 使用ViewHolder回收时，配置回收的控件id
	 * 
	 * @return
	 */
	protected int[] configCanReleaseIds() {
		// Null means no image views are released when the page is hidden.
		return null;
	}

	public ExCommonAdapter<Entity> getAdapter() {
		return adapter;
	}

	public abstract ExRecyclerView getExRecyclerView();

	public int getDataSize() {
		return adapter == null ? 0 : adapter.getDataSize();
	}

	public List<Entity> getDatas() {
		return adapter == null ? null : adapter.getData();
	}

	public RefreshConfig getRefreshConfig() {
		return refreshConfig;
	}

	protected void initConfigRefresh(RefreshConfig refreshConfig) {
	}

	protected abstract void onChangedByConfig(RefreshConfig refreshConfig);

	/**
	 * 创建适配器
	 * 
	 * @return
	 */
	protected abstract ExCommonAdapter<Entity> getExCommonAdapter();

	@Override
	protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
		super.initLayout(inflater, savedInstanceState);
		// A saved config wins; a new one is built and customised through initConfigRefresh only
		// when none was restored.
		if (savedInstanceState != null) {
			refreshConfig = (RefreshConfig) savedInstanceState
					.getSerializable("com.quaviro.ui.Config");
		}
		if (refreshConfig == null) {
			refreshConfig = new RefreshConfig();
			initConfigRefresh(refreshConfig);
		}
		if (savedInstanceState != null
				&& savedInstanceState.getSerializable("com.quaviro.ui.Paging") != null) {
			paging = (IPaging) savedInstanceState.getSerializable("com.quaviro.ui.Paging");
		} else {
			paging = initPaging();
		}
		// Must run before setAdapter, because getExRecyclerView returns the recycler that the
		// subclass looks up in initRefreshView.
		initRefreshView();

		getExRecyclerView().setAdapter(adapter);
	}

	@Override
	protected IPaging initPaging() {
		return new DefaultPaging(refreshConfig.minResultSize, refreshConfig.firstOffset);
	}

	protected abstract void initRefreshView();

	@Override
	protected boolean isContentEmpty() {
		// True when there is no adapter, no data list, or a list of size 0.
		return adapter == null || adapter.getData() == null || adapter.getDataSize() == 0;
	}

	public boolean isRefreshing() {
		// The page counts as refreshing while any main request is outstanding, which blocks
		// load-more.
		if (getMainRequestCount().get() == 0) {
			return false;
		}
		return true;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Indexes 0 and 1 follow the order of the Model and Entity type parameters; modelClass is
		// what querySuccess compares responses against.
		modelClass = GenericTypeUtils.getSuperClassGenricType(getClass(), 0);
		entityClass = GenericTypeUtils.getSuperClassGenricType(getClass(), 1);
		adapter = getExCommonAdapter();
		if (adapter == null) {
			throw new IllegalArgumentException("ExCommonAdapter 不能为空");
		}
	}

	@Override
	public void onDestroy() {
		refreshConfig = null;
		if (adapter != null) {
			adapter.onDestroy();
			adapter = null;
		}
		paging = null;
		super.onDestroy();
	}

	@Override
	public void onFinish() {
		super.onFinish();
		// Only when the last main request has finished is the refresh view told to complete.
		if (getMainRequestCount().get() == 0) {
			onRefreshViewComplete();
		}
	}

	@Override
	public void onItemClick(RecyclerViewHolder viewHolder) {
	}

	@Override
	public void onLoadingMore() {
	}

	protected void onPullUpToLoadMore() {
		if (isRefreshing()) {
			return;
		} else {
			requestData(RefreshMode.update);
		}
	}

	protected abstract void onRefreshViewComplete();

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("com.quaviro.ui.Config", refreshConfig);
		if (paging != null) {
			outState.putSerializable("com.quaviro.ui.Paging", paging);
		}
	}

	@Override
	protected void onUserInvisible() {
		super.onUserInvisible();
		getHandler().removeCallbacks(notifyAdapterRunnable);
		// Images are released only if the page stays hidden for 4000 ms; becoming visible sooner
		// cancels this.
		getHandler().postDelayed(releaseImageRunnable, 4000);
	}

	@Override
	protected void onUserVisible() {
		super.onUserVisible();
		getHandler().removeCallbacks(releaseImageRunnable);
		// refreshUI posts the adapter notify 400 ms later, and it redraws only if images were
		// released while hidden.
		refreshUI();
	}

	protected List<Entity> parseModel2Entity(Object model) {
		List<Entity> list = null;
		try {
			// getDeclaredMethod finds getData only when it is declared on the model's own class;
			// any failure is printed and yields null, which querySuccess turns into an empty list.
			Method m = model.getClass().getDeclaredMethod("getData");
			m.setAccessible(true);
			Object obj = m.invoke(model);
			list = (List<Entity>) obj;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	public void queryFailed(int taskID, int resultCode, int totalTime, Object entity) {
		super.queryFailed(taskID, resultCode, totalTime, entity);
	}

	@Override
	protected void querySuccess(int taskID, int resultCode, int totalTime, Object model) {
		// Only results whose class simple name equals Model's update the list, ignoring packages;
		// other results go straight to the superclass.
		if (equals(model.getClass().getSimpleName(), modelClass.getSimpleName())) {
			List<Entity> entityList = parseModel2Entity(model);
			if (entityList == null) {
				entityList = new ArrayList<Entity>();
			}
			// reset and refresh replace the data and update appends a page; any other mode leaves
			// the adapter unchanged.
			if (refreshMode == RefreshMode.reset || refreshMode == RefreshMode.refresh) {
				adapter.setData(entityList);
			} else if (refreshMode == RefreshMode.update) {
				adapter.addData(entityList);
			}

			// Paging advances only for a non-empty adapter and a resultCode other than 1, so a
			// reset that returns zero items keeps the same next page.
			if (paging != null && resultCode != 1
					&& !(adapter == null || adapter.getData() == null || adapter.getDataSize() == 0)) {
				paging.processData();
			}
			if (refreshMode == RefreshMode.reset) {
				refreshConfig.canLoadMore = true;
			}

			if (refreshMode != RefreshMode.update && refreshMode == RefreshMode.reset) {
			}

			onChangedByConfig(refreshConfig);
		}
		// Runs for every result, matching or not, after any adapter update above.
		super.querySuccess(taskID, resultCode, totalTime, model);
	}

	@Override
	public void refreshUI() {
		getHandler().postDelayed(notifyAdapterRunnable, 400);
	}

	/**
	 * 释放Recycler view中图片控件的图片，并标记适配器需要刷新，该方法会调用：
	 * {@link #configCanReleaseIds()} 获取每个Item的可回收的图片控件ID
	 */
	public void releaseImageViewByIds() {
		if (getExRecyclerView() != null) {
			int childCount = getExRecyclerView().getChildCount();
			// Only rows currently attached to the recycler are visited.
			for (int i = 0; i < childCount; i++) {
				releaseSimpleDraweeView(getExRecyclerView().getChildAt(i));
			}
		}
		// Flagged even when no image was cleared, so the next refreshUI always rebinds the
		// adapter.
		adapterStale = true;
	}

	protected boolean releaseSimpleDraweeView(View parentView) {
		boolean returnFlag;
		try {
			// A ClassCastException, e.g. from an id naming a view that is not a SimpleDraweeView,
			// stops the loop and returns false, leaving earlier images cleared.
			if (configCanReleaseIds() != null) {
				int[] ids = configCanReleaseIds();
				for (int id : ids) {
					SimpleDraweeView draweeView = (SimpleDraweeView) parentView.findViewById(id);
					if (draweeView != null) {
						draweeView.setImageURI(null);
					}
				}
			}
			returnFlag = true;
		} catch (Exception e) {
			returnFlag = false;
			e.printStackTrace();
		}
		return returnFlag;
	}

	@Override
	public void requestData() {
		// The main request is issued before the superclass chain, which ends in a reset-mode
		// requestData(RefreshMode) call back into this class.
		requestMainData();
		super.requestData();
	}

	@Override
	protected void requestData(RefreshMode refreshMode) {
		super.requestData(refreshMode);
		this.refreshMode = refreshMode;

		// Reset restarts paging through initPaging, but only when a paging object already exists.
		if (this.refreshMode == RefreshMode.reset && paging != null) {
			paging = initPaging();
		}

		if (this.refreshMode == RefreshMode.refresh || this.refreshMode == RefreshMode.reset) {
			// Refresh and reset build a fresh config through initConfigRefresh, discarding any
			// canLoadMore or size changes made since the last one.
			if (refreshConfig != null) {
				refreshConfig = new RefreshConfig();
				initConfigRefresh(refreshConfig);
			}
		}

		// Without paging the tag is null; the page size always comes from the config.
		String pagingTag = paging == null ? null : paging.getNextPage();
		requestMainListData(this.refreshMode, pagingTag, refreshConfig.minResultSize);
	}

	/**
	 * 请求主数据，请求会早于其它请求
	 */
	protected void requestMainData() {
	}

	/**
	 * 请求列表数据
	 * 
	 * @param refreshMode
	 *            子类可以根据refreshMode参数做具体的数据请求
	 * @param pagingTag
	 *            列表分页参数
	 * @param resultSize
	 *            列表返回数据量
	 */
	protected abstract void requestMainListData(RefreshMode refreshMode, String pagingTag,
			int resultSize);
}
