/*
 * Base class for support-library fragments that inflates a subclass layout, registers with a
 * hosting BaseActivity, and turns TaskManager callbacks into overridable hooks and error or
 * success toasts. Two callback adapters route task results into queryFailed and querySuccess;
 * TaskStateListener also keeps a shared count of main requests and reports TaskState changes.
 * Visibility comes from both onResume/onPause and setUserVisibleHint, and boolean flags make the
 * first-visible and first-invisible hooks run once. onDestroyView cancels this fragment's tasks,
 * and onDestroy then nulls the handler, activity, content view and both listeners.
 */
package com.quaviro.ui.fragment.basic;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.quaviro.task.TaskCallback;
import com.quaviro.task.TaskKey;
import com.quaviro.task.TaskManager;
import com.quaviro.task.entity.model.CommonResultModel;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.fragment.support.IPaging;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.view.recyclerview.ExRecyclerView;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseFragment extends Fragment implements View.OnClickListener, TaskKey {
    /**
     * Forwards each callback straight to the fragment's hooks, without touching mainRequestCount
     * or calling taskStateChanged.
     */
    public class CommTaskListener implements TaskCallback {
        @Override
        public void onFinish() {
            BaseFragment.this.onFinish();
        }

        @Override
        public void onPrepare() {
            BaseFragment.this.onPrepare();
        }

        @Override
        public void queryFailed(int taskId, int requestId, int statusCode, Object result) {
            BaseFragment.this.queryFailed(taskId, requestId, statusCode, result);
        }

        @Override
        public void querySuccess(int taskId, int requestId, int statusCode, Object result) {
            BaseFragment.this.querySuccess(taskId, requestId, statusCode, result);
        }
    }

    /**
     * The next offset is offset + pageCount * pageSize, and only processData advances pageCount;
     * with pageSize 20 and offset 0 it yields "0", then "20" after one processData, then "40".
     * Calling getNextPage twice without processData returns the same value.
     */
    public static class DefaultPaging implements IPaging {
        private Integer pageCount = 0;
        private Integer pageSize = 0;
        private Integer offset = 0;

        public DefaultPaging(Integer pageSize, Integer offset) {
            this.pageSize = pageSize;
            this.offset = offset;
        }

        @Override
        public String getNextPage() {
            return String.valueOf(offset + pageCount * pageSize);
        }

        @Override
        public void processData() {
            pageCount++;
        }
    }

    /**
     * A bag of boxed flags with defaults; being Serializable lets an instance travel in a Bundle
     * or Intent extra.
     */
    public static class RefreshConfig implements Serializable {
        public Boolean hideNoLoadMoreDataLabel = false;
        public Boolean notLoadingDataFirstTime = false;

        public Boolean canRefresh = true;
        public Boolean canLoadMore = true;
        public Integer minResultSize = 20;
        public Integer firstOffset = 0;
        public Boolean isDataSizeSame = true;
        public Boolean isCache = false;
        public Boolean isDataAddHead = false; // 是否添加到数据的前面
    }

    /**
     * onPrepare increments mainRequestCount for every task, while completion decrements it only
     * for request ids 0 and 3.
     */
    public class TaskStateListener implements TaskCallback {
        @Override
        public void onFinish() {
            BaseFragment.this.onFinish();
            BaseFragment.this.taskStateChanged(TaskState.finished, null);
        }

        @Override
        public void onPrepare() {
            BaseFragment.this.onPrepare();
            mainRequestCount.incrementAndGet();
            BaseFragment.this.taskStateChanged(TaskState.prepare, null);
        }

        @Override
        public void queryFailed(int taskId, int requestId, int statusCode, Object result) {
            if (requestId == 0 || requestId == 3) {
                mainRequestCount.decrementAndGet();
            }
            // Failures with request id 1 produce no hook call, toast or state change; onFinish
            // still reports finished for them.
            if (requestId != 1) {
                BaseFragment.this.queryFailed(taskId, requestId, statusCode, result);
                BaseFragment.this.taskStateChanged(TaskState.failed, statusCode, executeErrorMsg(statusCode, result));
            }
        }

        @Override
        public void querySuccess(int taskId, int requestId, int statusCode, Object result) {
            if (requestId == 0 || requestId == 3) {
                mainRequestCount.decrementAndGet();
            }
            BaseFragment.this.querySuccess(taskId, requestId, statusCode, result);
            // Emptiness is updated after querySuccess, so inside querySuccess isContentEmpty still
            // reflects the previous result.
            BaseFragment.this.setContentEmpty(result == null);
            BaseFragment.this.taskStateChanged(TaskState.success, statusCode, null);
        }
    }

    /**
     * Static, so it keeps no reference to the fragment; created as a field initializer, it binds
     * to the Looper of the thread that constructs the fragment.
     */
    private static class FragmentHandler extends Handler {
    }

    public enum RefreshMode {
        reset, update, refresh
    }

    public enum TaskState {
        prepare, failed, success, finished
    }

    protected ViewGroup contentView;
    protected String pagePath;
    /**
     * Shared by every TaskStateListener callback; AtomicInteger keeps increments and decrements
     * consistent if callbacks arrive on different threads.
     */
    private AtomicInteger mainRequestCount = new AtomicInteger();
    private Handler handler = new FragmentHandler();

    private BaseActivity baseActivity;
    /**
     * Starts true and only changes when a successful result arrives through TaskStateListener.
     */
    private boolean contentEmpty = true;

    private TaskCallback taskListener = new TaskStateListener();
    private TaskCallback commTaskListener = new CommTaskListener();

    private View footerLoadingView;
    private TextView loadMoreButton;

    private boolean firstResume = true;
    private boolean firstVisible = true;
    private boolean firstInvisible = true;

    private boolean hintReceived = false;
    private boolean prepared;

    /**
     * Maps a status code to a user message; for code 9 with result "abc&&Network down" the text
     * after the first "&&" is kept, giving "Network down". Code 11 gives an empty string, and
     * codes 6, 7, 8 and 10 read string resources, which needs the fragment attached.
     */
    @Nullable
    private String executeErrorMsg(int statusCode, Object result) {
        String msg;
        switch (statusCode) {
            case 7:
            case 10:
                msg = getString(R.string.comm_error_parse_data);
                break;
            case 9:
                int index = -1;
                if (result != null) {
                    index = result.toString().indexOf("&&");
                    if (index != -1) {
                        msg = result.toString().substring(index + 2);
                    } else {
                        msg = result.toString();
                    }
                } else {
                    msg = "错误";
                }
                break;
            case 6:
                msg = getString(R.string.comm_error_not_network);
                break;
            case 11:
                msg = "";
                break;
            case 8:
                msg = getString(R.string.comm_error_time_out);
                break;
            case 5:
                if (result != null) {
                    msg = result.toString();
                } else {
                    msg = "错误";
                }
                break;
            default:
                msg = "未知错误";
                break;
        }

        return msg;
    }

    /**
     * Returns null before onCreateView, after onDestroy, or when inflateContentView returned 0 or
     * less.
     */
    protected View findViewById(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    /**
     * 子类首先要执行<code>onAttach</code>方法
     */
    public BaseActivity getBaseActivity() {
        return baseActivity;
    }

    protected TaskCallback getCommTaskListener() {
        return commTaskListener;
    }

    protected Handler getHandler() {
        return handler;
    }

    public AtomicInteger getMainRequestCount() {
        return mainRequestCount;
    }

    public String getPagePath() {
        return pagePath;
    }

    /**
     * Returns the fragment itself, which is the TaskKey passed to TaskManager.cancelTask in
     * onDestroyView.
     */
    protected TaskKey getTaskHolder() {
        return this;
    }

    protected TaskCallback getTaskListener() {
        return taskListener;
    }

    /**
     * A layout resource id; a value above 0 is inflated as the content view, otherwise the default
     * Fragment view is used. It is called twice in onCreateView, so it must return the same value
     * each time.
     */
    protected abstract int inflateContentView();

    /**
     * Gives the list a vertical LinearLayoutManager bound to the host activity.
     */
    protected void initExRecyclerView(ExRecyclerView recyclerView) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
    }

    /**
     * Returns null by default; subclasses that page supply an IPaging such as DefaultPaging.
     */
    protected IPaging initPaging() {
        return null;
    }

    /**
     * 拦截内容视图上的全部触摸事件
     */
    protected void interceptTouch() {
        // Child views still receive touches first; only touches that reach the root are consumed,
        // so they do not fall through to views behind this fragment.
        if (contentView != null) {
            contentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }

    protected boolean isContentEmpty() {
        return contentEmpty;
    }

    /**
     * @param savedInstanceState if the fragment is being re-created from a previous saved state, this is
     *                           the state.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Data is requested only on a fresh creation, not when the fragment is being restored from
        // saved state.
        if (savedInstanceState == null) requestData();
    }

    /**
     * 首先调用此方法, 才能在其他生命周期方法中使用getBaseActivity()
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) pagePath = getArguments().getString("extra_from_page_path");

        // The fragment is registered under its toString() key; onDetach removes it with the same
        // key.
        if (baseActivity == null && getActivity() instanceof BaseActivity) baseActivity = (BaseActivity) getActivity();
        if (baseActivity != null) baseActivity.addFragment(this.toString(), this);
    }

    /**
     * 返回事件由具体的子Fragment处理
     */
    public boolean onBackClick() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only the reload control is handled; showNoNet wires it to this listener.
        switch (v.getId()) {
            case R.id.layoutReload:
                reloadData();
                break;
            default:
                break;
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        if (inflateContentView() > 0) {
            // Inflating with a null parent means the root's layout_ attributes are not applied.
            this.contentView = (ViewGroup) inflater.inflate(inflateContentView(), null);
            interceptTouch();
            view = contentView;
        } else {
            view = super.onCreateView(inflater, container, savedInstanceState);
        }

        return view;
    }

    @Override
    public void onDestroy() {
        // Exceptions from the superclass are printed and swallowed so the field cleanup below
        // always runs.
        try {
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After this, getHandler, getBaseActivity, getTaskListener and getCommTaskListener return
        // null.
        handler = null;
        baseActivity = null;
        contentView = null;
        commTaskListener = null;
        taskListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs before onDestroy nulls the listeners, handing this fragment as its TaskKey to
        // TaskManager.
        TaskManager.cancelTask(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (baseActivity != null) {
            baseActivity.removeFragment(this.toString());
        }

        Field childFragmentManager = null;
        try {
            // Clears the child fragment manager declared on Fragment through reflection each time
            // the fragment detaches. If that field is missing or cannot be written, onDetach throws
            // a RuntimeException.
            childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    protected void onEmptyChangedByResultCode(int statusCode, String format) {
    }

    protected void onFailedChangedByResultCode(int statusCode, String format) {
    }

    protected void onFinish() {
    }

    /**
     * 第一次对用户不可见时触发
     */
    protected void onFirstUserInvisible() {
    }

    protected void onFirstUserVisible() {
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (getUserVisibleHint()) onUserInvisible();
    }

    protected void onPrepare() {
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The first resume is skipped when a visibility hint came before it, because
        // setUserVisibleHint already reported visibility. Otherwise each resume reports
        // onUserVisible while the hint is visible, and the first such report ends both the first
        // resume and the first visibility, so a later resume or hint reports onUserVisible too.
        if (firstResume && hintReceived) firstResume = false;
        else if (getUserVisibleHint()) {
            // Clearing firstVisible here means a later visible hint calls onUserVisible instead of
            // the first-visible path.
            firstResume = firstVisible = false;
            onUserVisible();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 当前类不可见时触发
     */
    protected void onUserInvisible() {
        try {
            // The simple class name is also used by onUserVisible, so page start and end events
            // pair up; any exception from analytics is ignored.
            MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        } catch (Exception e) {
        }
    }

    /**
     * 当前类可见时触发
     */
    protected void onUserVisible() {
        try {
            MobclickAgent.onPageStart(this.getClass().getSimpleName());
        } catch (Exception e) {
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The inflater argument is always null here, so initLayout overrides must not rely on it.
        initLayout(null, savedInstanceState);
    }

    /**
     * 请求失败
     */
    protected void queryFailed(int taskId, int requestId, int statusCode, Object result) {
        // The default shows a warning toast with the mapped message; an override that skips super
        // loses it.
        ToastUtils.showWarnToast(executeErrorMsg(statusCode, result));
    }

    /**
     * 请求成功
     */
    protected void querySuccess(final int taskId, final int requestId, int statusCode, Object result) {
        // Only CommonResultModel results produce a success toast, using the message from its data.
        if (result instanceof CommonResultModel) {
            ToastUtils.showSuccessToast(((CommonResultModel) result).getData().getMessage());
        }
    }

    public void destroyChildFragment() {
        // POLICY 子类Fragment使用
    }

    public void refreshUI() {
        // Policy 子类Fragment使用
    }

    /**
     * 重新加载数据
     */
    protected void reloadData() {
    }

    /**
     * @see #requestData(RefreshMode)
     */
    protected void requestData() {
    }

    /**
     * @param mode 0 重新加载 1 分页 2 刷新
     */
    protected void requestData(RefreshMode mode) {
    }

    protected void setContentEmpty(boolean contentEmpty) {
        this.contentEmpty = contentEmpty;
    }

    /**
     * 重置可见性提示标记
     */
    public void setUserVisibleHint() {
        // With hintReceived cleared, the next first onResume no longer skips and reports
        // onUserVisible if the hint is visible.
        hintReceived = false;
    }

    /**
     * FragmentPagerAdapter加载视图时会调用
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The first visible hint runs initPrepare and VideoUserVisible rather than onUserVisible,
        // so no analytics page start is recorded for it; the first hidden hint likewise calls
        // onFirstUserInvisible instead of onUserInvisible. Exceptions from these hooks are
        // swallowed.
        super.setUserVisibleHint(isVisibleToUser);
        try {
            // Set before initPrepare runs, so initPrepare called from here always sees it true and
            // calls onFirstUserVisible.
            hintReceived = true;
            if (isVisibleToUser) {
                if (firstVisible) {
                    firstVisible = false;
                    initPrepare();
                    VideoUserVisible();
                } else onUserVisible();
            } else {
                if (firstInvisible) {
                    firstInvisible = false;
                    onFirstUserInvisible();
                } else onUserInvisible();
            }
        } catch (Exception e) {
        }
    }

    protected void showNoData(int result, int statusCode) {
        // Shows the empty layout and hides the load-failed layout; missing views are passed to
        // ViewUtils as null.
        ViewUtils.setViewState(this.findViewById(R.id.layoutEmpty), View.VISIBLE);
        ViewUtils.setViewState(this.findViewById(R.id.layoutLoadFailed), View.GONE);
    }

    /**
     * The footer child views are looked up once and cached in fields, so later calls reuse the
     * views found on the first call.
     */
    protected void showNoMoreData(ExRecyclerView contentRecyclerView, int resId) {
        if (contentRecyclerView == null) return;
        if (contentRecyclerView != null && (footerLoadingView == null || loadMoreButton == null)) {
            footerLoadingView = contentRecyclerView.getFooterView().findViewById(R.id.layLoading);
            loadMoreButton = (TextView) contentRecyclerView.getFooterView().findViewById(R.id.btnLoadMore);
        }
        ViewUtils.setViewState(contentRecyclerView.getFooterView(), View.VISIBLE);
        ViewUtils.setViewState(loadMoreButton, View.VISIBLE);
        ViewUtils.setViewState(footerLoadingView, View.GONE);

        // Removing the click listener stops the button from triggering further loads.
        ViewUtils.setClickListener(loadMoreButton, null);
        ViewUtils.setTextView(loadMoreButton, getString(R.string.comm_request_disable));
        // resId is passed straight to setTextColor, which takes a color value; 0 leaves the
        // current color.
        if (resId != 0) {
            loadMoreButton.setTextColor(resId);
        }
    }

    /**
     * Resolves resId through the host activity's resources, so the fragment must be attached.
     */
    protected void showNoNet(boolean show, int imgId, int resId) {
        if (show) {
            ViewUtils.setViewState(this.findViewById(R.id.layoutLoadFailed), View.VISIBLE);
            ViewUtils.setViewState(this.findViewById(R.id.layoutEmpty), View.GONE);
            String str = getActivity().getResources().getString(resId);
            ViewUtils.setImageResource((ImageView) this.findViewById(R.id.ivLoadFailed), imgId);
            ViewUtils.setTextView(this.findViewById(R.id.txtLoadFailed), str);
            ((ImageView) this.findViewById(R.id.layoutReload)).setOnClickListener(this);
        } else ViewUtils.setViewState(this.findViewById(R.id.layoutLoadFailed), View.GONE);
    }

    /**
     * Same as the resource variant but takes the failure text directly, so no attached activity is
     * needed for the string.
     */
    protected void showNoNet(boolean show, int imgId, String str) {
        if (show) {
            ViewUtils.setViewState(this.findViewById(R.id.layoutLoadFailed), View.VISIBLE);
            ViewUtils.setViewState(this.findViewById(R.id.layoutEmpty), View.GONE);
            ViewUtils.setImageResource((ImageView) this.findViewById(R.id.ivLoadFailed), imgId);
            ViewUtils.setTextView(this.findViewById(R.id.txtLoadFailed), str);
            ((ImageView) this.findViewById(R.id.layoutReload)).setOnClickListener(this);
        } else ViewUtils.setViewState(this.findViewById(R.id.layoutLoadFailed), View.GONE);
    }

    protected void taskStateChanged(TaskState state, int statusCode, String message) {
        // POLICY 当加载状态发生改变时
    }

    /**
     * Calls the full overload with status code -1 when no status is known, as for prepare and
     * finished.
     */
    protected void taskStateChanged(TaskState state, String message) {
        taskStateChanged(state, -1, message);
    }

    /**
     * 视频界面（只会触发一次）
     */
    public void VideoUserVisible() {
        // POLICY 只会触发一次
    }

    /**
     * Synchronized so concurrent calls see a consistent prepared flag.
     */
    private synchronized void initPrepare() {
        // A call with a hint received, or with prepared already set, runs onFirstUserVisible;
        // otherwise it only sets prepared.
        if (prepared || hintReceived) onFirstUserVisible();
        else prepared = true;
    }
}
