/*
 * A RelativeLayout base for popup lists that loads pages of network data into an ExCommonAdapter
 * shown by an ExRecyclerView. A subclass supplies the layout, the adapter and the request call.
 * initView inflates the layout, builds the adapter and runs initLayout, after which requestData
 * starts a request with a RefreshMode and a page string. ViewTaskListener routes the request
 * callbacks into taskStateChanged, which swaps the loading, empty, failed and content layouts,
 * while querySuccess also fills the adapter and updates refreshConfig.canLoadMore.
 * onChangedByConfig redraws the footer from that flag, and onLoadingMore feeds the next page back
 * into requestData.
 */
package com.quaviro.videoplayer.widget.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.api.ApiRequests;
import com.quaviro.task.TaskCallback;
import com.quaviro.task.TaskKey;
import com.quaviro.task.network.GenericTypeUtils;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.support.IPaging;
import com.quaviro.utils.ViewUtils;
import com.quaviro.videoplayer.callback.PopupDismissListener;
import com.quaviro.videoplayer.entity.ListInfo;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.ExRecyclerView;
import com.quaviro.view.recyclerview.RecyclerViewHolder;
import com.quaviro.view.refresh.RefreshAnimationView;
import com.quaviro.view.widget.LoadingImageView;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public abstract class  BasePopListView<Model extends Serializable, Entity extends Serializable> extends
        RelativeLayout implements TaskKey, ExRecyclerView.LoadingMoreListener, ExCommonAdapter.OnItemClickListener {


    /**
     * reset and refresh both start a fresh paging cursor and replace the adapter data, while
     * update appends the next page; reset and update recompute canLoadMore from the page size, and
     * refresh leaves it as it was.
     */
    public enum RefreshMode {
        reset, update, refresh
    }

    /**
     * finished is passed on by ViewTaskListener.onFinish, but taskStateChanged has no branch for
     * it, so it changes no views.
     */
    public enum TaskState {
        prepare, failed, success, finished
    }

    /**
     * 检查两个数据是否相等
     *
     * @return boolean
     */
    public static boolean equals(Object superObj, Object obj) {
        // Two nulls are equal, a null first argument against a non-null second is not, and
        // otherwise the first argument's equals decides.
        if (superObj == null) {
            return (obj == null);
        } else {
            return superObj.equals(obj);
        }
    }

    /**
     * Set by requestData before each request and read by querySuccess to choose between replacing
     * and appending data.
     */
    private RefreshMode refreshMode;
    /**
     * Recreated by initPaging on reset or refresh, so the next page is asked of a fresh
     * DefaultPaging built from refreshConfig.
     */
    private IPaging paging;
    /**
     * Handed to requestMainListData through getTaskListener; onDestroy sets it to null.
     */
    private TaskCallback taskListener = new ViewTaskListener();

    protected ExCommonAdapter<Entity> adapter;

    /**
     * Resolved in initView; querySuccess only accepts results whose class simple name matches this
     * one.
     */
    private Class<?> modelClass;

    /**
     * Resolved in initView from type argument index 1.
     */
    private Class<?> entityClass;

    protected ListInfo listInfo;
    private ExRecyclerView recyclerView;

    protected View loadFailedLayout;

    protected View loadingLayout;

    protected LoadingImageView loadingImageView;

    protected View contentLayout;

    protected View emptyLayout;

    private RefreshAnimationView refreshAnimationView;

    private Context context;

    protected BaseFragment.RefreshConfig refreshConfig;

    protected PopupDismissListener popInterface;

    /**
     * Set from ViewTaskListener.querySuccess, but the visibility logic uses isContentEmpty, which
     * looks at the adapter instead of this field.
     */
    private boolean contentEmpty = true;

    /**
     * Switched by setListData from ListInfo.loadMode and returned by canFooterAutoLoadMore unless
     * a subclass overrides that method.
     */
    protected boolean footerAutoLoadMore = true;

    public BasePopListView(Context context) {
        super(context);
    }

    public BasePopListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePopListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 错误集中处理方法
     */
    @Nullable
    private String executeErrorMsg(int error, Object msg) {
        // Maps the error type to display text: codes 5 and 9 pass the message object's text
        // through, 7 and 10 share one string resource, 6 and 8 each have their own, 11 gives an
        // empty string, and any other code gets a fixed fallback. The resource lookups need
        // context, so this only works after initView.
        String message = "";
        switch (error) {
            case 5:
                message = msg.toString();
                break;

            case 7:
            case 10:
                message = context.getString(R.string.comm_error_parse_data);
                break;

            case 6:
                message = context.getString(R.string.comm_error_not_network);
                break;

            case 8:
                message = context.getString(R.string.comm_error_time_out);
                break;

            case 9:
                message = msg.toString();
                break;

            case 11:
                message = "";
                break;

            default:
                message = "未知错误";
                break;
        }
        return message;
    }


    /**
     * When false, onChangedByConfig hides the whole footer whatever canLoadMore says.
     */
    protected boolean canFooterAutoLoadMore() {
        return footerAutoLoadMore;
    }

    /**
     * 获取数据适配器
     */
    public ExCommonAdapter<Entity> getAdapter() {
        return adapter;
    }

    /**
     * 获取数据适配器
     */
    protected abstract ExCommonAdapter<Entity> getExCommonAdapter();

    /**
     * 获取请求任务监听者
     */
    protected TaskCallback getTaskListener() {
        return taskListener;
    }

    /**
     * 填充 listView 父布局 view id
     */
    protected abstract int inflateContentView();

    /**
     * 初始化 验证刷新配置
     */
    protected void initConfigRefresh(BaseFragment.RefreshConfig config) {
    }

    /**
     * 初始化ExRecyclerView详细
     */
    protected abstract void initExRecyclerView(ExRecyclerView exRecyclerView);

    /**
     * 初始化布局UI
     */
    protected void initLayout() {
        // refreshConfig must exist and be tuned by initConfigRefresh before initPaging runs,
        // because initPaging reads minResultSize and firstOffset from it.
        refreshConfig = new BaseFragment.RefreshConfig();
        initConfigRefresh(refreshConfig);
        paging = initPaging();
        loadingLayout = findViewById(R.id.layoutLoading);
        loadingImageView = (LoadingImageView) findViewById(R.id.loading_image_view);
        loadFailedLayout = findViewById(R.id.layoutLoadFailed);
        contentLayout = findViewById(R.id.layoutContent);
        emptyLayout = findViewById(R.id.layoutEmpty);

        // The reload button inside the failed layout restarts from the first page in reset mode.
        if (loadFailedLayout != null) {
            View loadFailedReload = loadFailedLayout.findViewById(R.id.layoutReload);
            ViewUtils.setClickListener(loadFailedReload, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestData(RefreshMode.reset);
                }
            });
        }
        // Every state layout is hidden first, then either the empty or the content layout is
        // revealed depending on the adapter's current data.
        ViewUtils.setViewState(emptyLayout, View.GONE);
        ViewUtils.setViewState(loadingLayout, View.GONE);
        // loadingImageView is used here without a null check, so the inflated layout must contain
        // loading_image_view.
        loadingImageView.cancle();
        ViewUtils.setViewState(loadFailedLayout, View.GONE);
        if (isContentEmpty()) {
            ViewUtils.setViewState(emptyLayout, View.VISIBLE);
        } else {
            ViewUtils.setViewState(contentLayout, View.VISIBLE);
        }
        // initRefreshView assigns recyclerView, so it must run before the adapter is attached
        // below.
        initRefreshView();
        recyclerView.setAdapter(adapter);
    }

    /**
     * 初始化分页欲导航
     *
     * @return IPaging
     */
    protected IPaging initPaging() {
        // The page size is refreshConfig.minResultSize, the same value requestData passes as size
        // to requestMainListData.
        BaseFragment.DefaultPaging paging = new BaseFragment.DefaultPaging(refreshConfig.minResultSize,
                refreshConfig.firstOffset);
        return paging;
    }

    /**
     * 设置刷新模式，和滑动加载监听
     */
    protected void initRefreshView() {
        // The vertical linear manager is only a default; initExRecyclerView runs last so that a
        // subclass can replace it, as the grid subclass does.
        recyclerView = (ExRecyclerView) super.findViewById(R.id.comm_exRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOnItemClickListener(this);
        recyclerView.setOnLoadingMoreListener(this);
        initExRecyclerView(recyclerView);
    }

    /**
     * 初始化View
     *
     * @param context 上下文
     */
    public void initView(Context context) {
        // context is kept for string lookups and the layout manager, and everything below depends
        // on it.
        this.context = context;
        // 获取Model实体Class
        modelClass = GenericTypeUtils.getSuperClassGenricType(getClass(), 0);
        // 获取Entity实体Class
        entityClass = GenericTypeUtils.getSuperClassGenricType(getClass(), 1);

        // 初始化View视图
        if (!(inflateContentView() <= 0)) {
            // A zero or negative id skips inflation, but initLayout still looks up the child views
            // by id either way.
            inflate(context, inflateContentView(), this);
        }

        // 获取 ExCommonAdapter 不能为空
        adapter = getExCommonAdapter();
        // initLayout attaches this adapter to the list, so a null adapter is rejected with an
        // exception instead of leaving the view half built.
        if (adapter != null) {
            // 初始化UI视图
            initLayout();
        } else {
            throw new IllegalArgumentException("ExCommonAdapter 不能为空");
        }

    }

    /**
     * 如果返回结果为空,此方法可以用来判断
     *
     * @return boolean
     */
    protected boolean isContentEmpty() {
        // Empty means no adapter, no data list, or a data list of size 0; this decides which state
        // layout taskStateChanged shows.
        return (adapter == null || adapter.getData() == null || adapter.getDataSize() == 0);
    }

    protected String loadDisabledLabel() {
        return context.getString(R.string.comm_request_disable);
    }

    protected String loadMoreBtnLabel() {
        return context.getString(R.string.comm_request_more);
    }

    protected String loadingLabel() {
        return context.getString(R.string.comm_request_loading);
    }

    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 点击item时触发此方法
     */
    @Override
    public void onItemClick(RecyclerViewHolder viewHolder) {

    }

    /**
     * 根据配置更新刷新界面状态
     */
    protected void onChangedByConfig(BaseFragment.RefreshConfig config) {
        // Nothing is done until the recycler view and its footer exist.
        if (recyclerView == null || recyclerView.getFooterView() == null) {
            return;
        }
        final View layLoading = recyclerView.getFooterView().findViewById(R.id.layLoading);
        refreshAnimationView = (RefreshAnimationView) recyclerView.getFooterView().findViewById(R.id.refreshView);
        final TextView btnLoadMore = (TextView) recyclerView.getFooterView().findViewById(R.id.btnLoadMore);
        // There are three footer states. With auto load-more on and more pages, the spinner shows
        // and the load-more button is armed. With it on but no more pages, the disabled label
        // shows with no click handler. With it off, the footer is hidden entirely.
        if (canFooterAutoLoadMore() && recyclerView.getFooterView() != null) {
            if (config.canLoadMore) {
                ViewUtils.setViewState(layLoading, View.VISIBLE);
                ViewUtils.setViewState(btnLoadMore, View.GONE);
                ViewUtils.setTextView(btnLoadMore, loadMoreBtnLabel());
                refreshAnimationView.executeSetup3();

                // The button click mirrors onLoadingMore: show the spinner, hide the button, then
                // fetch the next page.
                ViewUtils.setClickListener(btnLoadMore, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewUtils.setViewState(layLoading, View.VISIBLE);
                        ViewUtils.setViewState(btnLoadMore, View.GONE);
                        onPullUpToLoadMore();
                    }
                });
            } else {
                ViewUtils.setViewState(recyclerView.getFooterView(), View.VISIBLE);
                ViewUtils.setViewState(layLoading, View.GONE);
                ViewUtils.setViewState(btnLoadMore, View.VISIBLE);
                // 上拉加载已禁用
                ViewUtils.setTextView(btnLoadMore, loadDisabledLabel());
                //点击失去效果
                ViewUtils.setClickListener(btnLoadMore, null);
            }
        } else {
            //RecyclerView 的 FooterView 会在滚到最底部时，显示！所以该为不显示时，需要隐藏掉。
            ViewUtils.setViewState(recyclerView.getFooterView(), View.GONE);
            ViewUtils.setViewState(layLoading, View.GONE);
            ViewUtils.setViewState(btnLoadMore, View.GONE);
        }
    }

    /**
     * Listeners are detached, requests keyed by this view as TaskKey are cancelled, and then the
     * references are dropped; later request or state calls would meet null fields, so this must be
     * the last call.
     */
    public void onDestroy() {
        if (recyclerView != null) {
            recyclerView.setOnItemClickListener(null);
            recyclerView.setOnLoadingMoreListener(null);
        }
        if (refreshAnimationView != null) {
            refreshAnimationView.onDestroy();
        }
        ApiRequests.cancelTask(this);
        loadingImageView.onDestroy();
        loadingImageView = null;
        recyclerView = null;
        refreshConfig = null;
        adapter = null;
        paging = null;
        contentLayout = null;
        emptyLayout = null;
        loadFailedLayout = null;
        loadingLayout = null;
        emptyLayout = null;
        popInterface = null;
        context = null;
        refreshAnimationView = null;
        taskListener = null;
    }

    public void onFinish() {

    }

    /**
     * 数据请求结束,底部显示更新
     */
    protected void onFinishTask() {
        // Called from ViewTaskListener.onFinish before the finished state is reported, ending the
        // recycler view's load-more state.
        recyclerView.finishLoadingMore();
    }

    /**
     * 滑到底部时触发加载更多
     */
    @Override
    public void onLoadingMore() {
        // After onDestroy refreshConfig is null, so a late scroll to the bottom is ignored.
        if (refreshConfig == null) {
            return;
        }

        // A fetch happens only when the last result left canLoadMore true; otherwise the footer
        // keeps its disabled label.
        if (refreshConfig.canLoadMore) {
            ViewUtils.setViewState(recyclerView.getFooterView().findViewById(R.id.layLoading), View.VISIBLE);
            ViewUtils.setViewState(recyclerView.getFooterView().findViewById(R.id.btnLoadMore), View.GONE);
            onPullUpToLoadMore();
        }
    }

    /**
     * 上拉触发加载更多
     */
    protected void onPullUpToLoadMore() {
        // 再请求一页
        requestData(RefreshMode.update);
    }

    /**
     * 将网络请求的Model数据解析为List数据
     */
    public List<Entity> parseModel2Entity(Model model) {
        Object data = null;
        try {
            // The list is read through a getData method declared on the model's own class;
            // getDeclaredMethod does not see one that is only inherited. If lookup or invocation
            // fails, the stack trace is printed and null is returned, which querySuccess turns
            // into an empty list.
            Method method = model.getClass().getDeclaredMethod("getData");
            method.setAccessible(true);
            data = method.invoke(model);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (List<Entity>) data;
    }

    protected void querySuccess(int requestCode, int arg1, int arg2, Object arg3) {
        // Results are matched to the model type by simple class name only; any other result object
        // is ignored here, though the caller still reports success.
        if (equals(arg3.getClass().getSimpleName(), modelClass.getSimpleName())) {
            List<Entity> data = parseModel2Entity((Model) arg3);
            if (data == null) {
                data = new ArrayList<Entity>();
            }

            // reset and refresh hand the raw model to resetDataBack and then replace the list,
            // while update appends. Example: a reset page of 20 items followed by an update page
            // of 20 leaves 40 in the adapter.
            if (refreshMode == RefreshMode.reset || refreshMode == RefreshMode.refresh) {
                resetDataBack((Model) arg3);
                if (adapter != null) {
                    adapter.setData(data);
                }
            } else if (refreshMode == RefreshMode.update) {
                if (adapter != null) {
                    adapter.addData(data);
                }
            }
            // The paging cursor advances only when arg1 is not 1 and the adapter holds data after
            // this result.
            if (!(paging == null || arg1 == 1)) {
                if (adapter != null && adapter.getData() != null && adapter.getDataSize() != 0) {
                    paging.processData();
                }
            }
            // For reset the flag is set true and then recomputed just below, so the page size
            // decides; refresh keeps the earlier flag. Example: an update page with 0 items sets
            // canLoadMore false, and onChangedByConfig then shows the disabled footer.
            if (refreshMode == BasePopListView.RefreshMode.reset && refreshConfig != null) {
                refreshConfig.canLoadMore = true;
            }

            if ((refreshMode == RefreshMode.update || refreshMode == RefreshMode.reset) && refreshConfig != null) {
                refreshConfig.canLoadMore = (data.size() != 0);
            }
            onChangedByConfig(refreshConfig);
        }
    }

    /**
     * 注册弹出窗口公开接口
     */
    public void registPopInterface(PopupDismissListener popDismiss) {
        popInterface = popDismiss;
    }

    /**
     * 加载网络数据，更新刷新状态
     */
    protected void requestData(RefreshMode mode) {
        // The mode is stored before the request so querySuccess knows how to merge the result.
        refreshMode = mode;
        // reset and refresh start from a new paging cursor; update keeps the existing one so
        // getNextPage continues from where it was.
        if ((refreshMode == RefreshMode.refresh || refreshMode == RefreshMode.reset) && paging != null) {
            paging = initPaging();
        }
        if ((refreshMode == RefreshMode.refresh || refreshMode == RefreshMode.reset) && refreshConfig != null) {
        }
        // With no paging cursor, a null page string is sent to the subclass.
        String page = paging != null ? paging.getNextPage() : null;
        // 请求列表数据
        requestMainListData(refreshMode, page, refreshConfig.minResultSize);
    }

    /**
     * 请求列表数据
     */
    protected abstract void requestMainListData(RefreshMode mode, String page, int size);

    /**
     * 重新设置备份数据
     */
    protected void resetDataBack(Model backupData) {

    }

    protected void setContentEmpty(boolean contentEmpty) {
        this.contentEmpty = contentEmpty;
    }

    /**
     * 给自定义View设置 数据
     */
    public void setListData(List<Entity> models, ListInfo listInfo) {
        // Fills the list without a request: the list is copied so later changes to models do not
        // reach the adapter, the footer mode follows listInfo.loadMode, and the success state and
        // footer update run as they would after a network result.
        this.listInfo = listInfo;
        List<Entity> data = new ArrayList<>();
        data.addAll(models);
        if (listInfo.loadMode == ListInfo.LOAD_MODE_MORE) {
            footerAutoLoadMore = true;
        } else {
            footerAutoLoadMore = false;
        }
        adapter.setData(data);
        taskStateChanged(TaskState.success, null);
        onChangedByConfig(refreshConfig);
    }

    protected void showNoData(int dataEmptyImageId, int dataEmptyStringId) {
        // The image and string ids are not used here; only the layoutEmpty view is made visible.
        ViewUtils.setViewState(findViewById(R.id.layoutEmpty), View.VISIBLE);
    }

    protected void showNoNet() {

    }

    /**
     * 请求状态发生改变
     *
     * @param state     请求状态
     * @param errorMsg  错误信息
     */
    protected void taskStateChanged(TaskState state, String errorMsg) {
        // prepare hides the failed and empty layouts and shows the loading layout only when
        // nothing is shown yet, so a load-more keeps the current content visible.
        if (state == TaskState.prepare) {
            ViewUtils.setViewState(loadFailedLayout, View.GONE);
            ViewUtils.setViewState(emptyLayout, View.GONE);
            if (isContentEmpty()) {
                ViewUtils.setViewState(loadingLayout, View.VISIBLE);
                if (loadingImageView != null) {
                    loadingImageView.show();
                }
                ViewUtils.setViewState(contentLayout, View.GONE);
            } else {
                ViewUtils.setViewState(contentLayout, View.VISIBLE);
                ViewUtils.setViewState(loadingLayout, View.GONE);
                if (loadingImageView != null) {
                    loadingImageView.cancle();
                }
            }
        } else if (state == TaskState.success) {
            // success shows the empty layout for an empty adapter and the content otherwise.
            if (isContentEmpty()) {
                ViewUtils.setViewState(emptyLayout, View.VISIBLE);
                ViewUtils.setViewState(loadingLayout, View.GONE);
                if (loadingImageView != null) {
                    loadingImageView.cancle();
                }
                if (emptyLayout != null) {
                    // 显示暂无数据视图
                    showNoData(R.mipmap.search_nodata_icon, R.string.comm_empty_view);
                }
            } else {
                ViewUtils.setViewState(contentLayout, View.VISIBLE);
                ViewUtils.setViewState(loadingLayout, View.GONE);
                if (loadingImageView != null) {
                    loadingImageView.cancle();
                }
                ViewUtils.setViewState(emptyLayout, View.GONE);
            }
        } else if (state == TaskState.failed) {
            // failed only changes views when the adapter is empty, so a failed load-more leaves
            // the shown content as is; the error text goes into txtLoadFailed when both the text
            // and the layout are present.
            if (isContentEmpty()) {
                ViewUtils.setViewState(emptyLayout, View.GONE);
                ViewUtils.setViewState(loadingLayout, View.GONE);
                if (loadingImageView != null) {
                    loadingImageView.cancle();
                }

                // 显示无网络连接视图
                showNoNet();

                ViewUtils.setViewState(loadFailedLayout, View.VISIBLE);
                if (errorMsg != null && loadFailedLayout != null) {
                    ViewUtils.setTextView(loadFailedLayout.findViewById(R.id.txtLoadFailed), errorMsg);
                }
            }
        }
    }

    /**
     * 任务监听者
     */
    public class ViewTaskListener implements TaskCallback {

        @Override
        public void onFinish() {
            onFinishTask();
            // 刷新状态结束
            taskStateChanged(TaskState.finished, null);
        }

        @Override
        public void onPrepare() {
            // 刷新状态开始
            taskStateChanged(TaskState.prepare, null);
        }

        @Override
        public void queryFailed(int arg0, int arg1, int arg2, Object arg3) {
            // 刷新状态失败,arg2为错误的类型,arg3为对应类型的错误
            taskStateChanged(TaskState.failed, executeErrorMsg(arg2, arg3));
        }

        @Override
        public void querySuccess(int arg0, int arg1, int arg2, Object arg3) {
            // The data is merged first so that the success state sees the new adapter contents
            // when choosing between the empty and content layouts.
            BasePopListView.this.querySuccess(arg0, arg1, arg2, arg3);
            setContentEmpty(arg3 == null);
            // 刷新状态成功
            taskStateChanged(TaskState.success, null);
        }
    }
}
