/*
 * Base fragment for a paged list screen. It reads the Model and Entity type arguments of the
 * concrete subclass and asks the subclass for an adapter. Requests go through
 * requestData(RefreshMode): refresh and reset rebuild paging and config, then pass the next page
 * token and minimum size to requestMainListData. querySuccess accepts only results whose simple
 * class name matches the Model type, pulls their list out by reflection and merges it into the
 * adapter according to the mode and config flags. It then advances paging and hands the config to
 * onChangedByConfig. taskStateChanged switches among the content, empty and load-failed layouts,
 * and Handler runnables defer refresh requests, adapter notifications and image release as
 * visibility changes.
 */
package com.quaviro.ui.fragment.comm;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.task.TaskManager;
import com.quaviro.task.entity.ArtistsEntity;
import com.quaviro.task.entity.VerticalVideoDataEntity;
import com.quaviro.task.entity.model.VerticalVideoModel;
import com.quaviro.task.network.GenericTypeUtils;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.support.IPaging;
import com.quaviro.utils.ViewUtils;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.ExRecyclerView;
import com.quaviro.view.recyclerview.RecyclerViewHolder;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public abstract class RefreshFragment<Model extends Serializable, Entity extends Serializable> extends BaseFragment implements ExRecyclerView.LoadingMoreListener, ExCommonAdapter.OnItemClickListener {
    /**
     * Mode of the latest requestData call. querySuccess reads it to choose between replacing and
     * appending, so a response is merged by whatever mode is current when it arrives.
     */
    protected RefreshMode refreshMode;
//-----------------------------------
// Model字节码，用于parse Model
//-----------------------------------
    private Class<?> modelClass;
    //-----------------------------------
// Entity字节码
//-----------------------------------
    private Class<?> entityClass;
    //--------------------------------------
//config
//--------------------------------------
    private RefreshConfig refreshConfig;
    //--------------------------------------
//paging
//--------------------------------------

    private IPaging paging;
    //--------------------------------------
//adapter
//--------------------------------------

    private ExCommonAdapter<Entity> adapter;

    //--------------------------------------
//content view
//--------------------------------------
    private View contentView;
    private View emptyView;
    private View loadFailedView;

    //------------------------------
//请求数据
//------------------------------
    private Runnable refreshRequestRunnable = new RefreshRequestRunnable();
    /**
     * A single shared instance, so requestRefreshDataDelay can remove a pending post before
     * reposting it.
     */
    private class RefreshRequestRunnable implements Runnable {
        @Override
        public void run() {
            setRefreshingRequestData();
        }
    }

    //------------------------------
//通知适配器刷新
//------------------------------
    private Runnable notifyDataRunnable = new Runnable() {

        @Override
        public void run() {
            // Works only after releaseImageViewByIds has set pendingNotify. The adapter then
            // rebinds once after images were cleared, rather than on every return to view.
            if(adapter != null ){
                if(pendingNotify){
                    adapter.notifyDataSetChanged();
                    pendingNotify =false;
                }
            }
        }
    };
    /**
     * Set by releaseImageViewByIds and cleared once the notify has run.
     */
    private boolean pendingNotify;
    //------------------------------
//当前页面不可见的时候，释放页面中的图片
//------------------------------
    private Runnable releaseImageRunnable = new Runnable() {

        @Override
        public void run() {
            releaseImageViewByIds();
        }
    };
    /**
     * Subclasses return ids of SimpleDraweeView children inside item views. With the default null,
     * release clears nothing but still sets pendingNotify.
     */
    public int[] configCanReleaseIds(){
        return null;
    }
    /**
     * Ignored while a main request or refresh is running, so a page append cannot interleave with
     * a reset.
     */
    protected void onPullUpToLoadMore() {
        if (!isRefreshing()) {
            requestData(RefreshMode.update);
        }
    }

    protected void onPullDownToRefresh() {
        requestData(RefreshMode.refresh);
    }
    public static boolean equals(Object a, Object b){
        // Null-safe equality in which two nulls are equal.
        return a == null ? b == null : a.equals(b);
    }
    public ExCommonAdapter<Entity> getAdapter() {
        return adapter;
    }

    public View getContentLayout() {
        return contentView;
    }

    public View getEmptyLayout() {
        return emptyView;
    }

    public RefreshConfig getRefreshConfig() {
        return refreshConfig;
    }
    @Override
    protected boolean isContentEmpty(){
        // Also counts as empty when the adapter or its data list is null.
        return adapter == null || adapter.getData() == null || adapter.getDataSize() == 0;
    }

    protected boolean isLoadedData() {
        // True while TaskManager reports any running task for this fragment.
        return TaskManager.getRunTaskCount(this) != 0;
    }

    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initLayout(final LayoutInflater inflater, Bundle savedInstanceState) {
        super.initLayout(inflater, savedInstanceState);
        //--------------------------------------
//初始化config
//--------------------------------------
        if (savedInstanceState != null) {
            // Saved state wins over any current config. Without saved state, an existing config is
            // kept, and initConfigRefresh runs only when a new one is created.
            refreshConfig = (RefreshConfig) savedInstanceState.getSerializable("com.quaviro.ui.Config");
        } else if (refreshConfig == null) {
            refreshConfig = new RefreshConfig();
            initConfigRefresh(refreshConfig);
        }
        // Paging is restored only if it was saved; otherwise initPaging builds it from the config,
        // so the config block above must run first.
        if (savedInstanceState != null && savedInstanceState.getSerializable("com.quaviro.ui.Paging") != null) {
            paging = (IPaging) savedInstanceState.getSerializable("com.quaviro.ui.Paging");
        } else {
            paging = initPaging();
        }
        contentView = super.findViewById(R.id.layoutContent);
        emptyView = super.findViewById(R.id.layoutEmpty);
        loadFailedView = super.findViewById(R.id.layoutLoadFailed);
        if (loadFailedView != null) {
            // The reload button shows the content layout again and posts a reset request with no
            // delay.
            ViewUtils.setClickListener(loadFailedView.findViewById(R.id.layoutReload), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewUtils.setViewState(contentView, View.VISIBLE);
                    requestRefreshDataDelay(0);
                }
            });
        }


        ViewUtils.setViewState(contentView, View.VISIBLE);
        ViewUtils.setViewState(emptyView, View.GONE);
        ViewUtils.setViewState(loadFailedView, View.GONE);
        // The subclass creates its ExRecyclerView here, so this must come before
        // getExRecyclerView. The adapter itself was built in onCreate.
        initRefreshView();
        getExRecyclerView().setAdapter(adapter);
    }

    @Override
    protected IPaging initPaging() {
        // Built from the config's minResultSize and firstOffset, so refreshConfig must already be
        // set.
        return new DefaultPaging(refreshConfig.minResultSize, refreshConfig.firstOffset);
    }

    @Override
    protected void taskStateChanged(TaskState state, int what, String text) {
        super.taskStateChanged(state, what, text);
        // On success with no items, the empty layout appears only after every main request has
        // finished. A failure switches to the load-failed layout only when nothing is shown, so a
        // failed page append keeps the current items visible.
        if (state == TaskState.success) {
            if (isContentEmpty()) {
                // show the empty layout only once no main request is still running
                if (getMainRequestCount().get() == 0) {
                    ViewUtils.setViewState(emptyView, View.VISIBLE);
                    ViewUtils.setViewState(contentView, View.GONE);
                    onEmptyChangedByResultCode(what, text);
                } else {
                    ViewUtils.setViewState(emptyView, View.GONE);
                    ViewUtils.setViewState(contentView, View.VISIBLE);
                }
            } else {
                ViewUtils.setViewState(loadFailedView, View.GONE);
                ViewUtils.setViewState(emptyView, View.GONE);
                ViewUtils.setViewState(contentView, View.VISIBLE);
            }
        } else if (state == TaskState.failed && isContentEmpty()) {
            ViewUtils.setViewState(emptyView, View.GONE);
            ViewUtils.setViewState(contentView, View.GONE);
            ViewUtils.setViewState(loadFailedView, View.VISIBLE);
            onFailedChangedByResultCode(what, text);
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Index 0 is the Model type argument and index 1 the Entity type argument of this class's
        // generic superclass.
        modelClass = GenericTypeUtils.getSuperClassGenricType(getClass(), 0);
        entityClass = GenericTypeUtils.getSuperClassGenricType(getClass(), 1);
        // The adapter is required before any view exists, so a subclass must be able to build it
        // in onCreate.
        adapter = getExCommonAdapter();
        if (adapter == null) {
            throw new IllegalArgumentException("ExCommonAdapter 不能为空");
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // querySuccess and the notify runnable check adapter for null, so a response arriving
        // after destroy leaves the list untouched.
        refreshConfig = null;
        adapter = null;
        paging = null;
        refreshRequestRunnable = null;
        contentView = null;
        emptyView = null;
    }


    @Override
    protected void onEmptyChangedByResultCode(int what, String text) {
        super.onEmptyChangedByResultCode(what, text);
        if (text != null && emptyView != null) {
            ViewUtils.setTextView(emptyView.findViewById(R.id.txtLoadEmpty), text);
        }
    }

    @Override
    protected void onFailedChangedByResultCode(int what, String text) {
        super.onFailedChangedByResultCode(what, text);
        if (text != null && loadFailedView != null) {
            ViewUtils.setTextView(loadFailedView.findViewById(R.id.txtLoadFailed), text);
        }
        if (loadFailedView != null) {
            // The failure icon shows only when what equals 6 and is hidden for any other code.
            ViewUtils.setViewState(loadFailedView.findViewById(R.id.ivLoadFailed), what == 6 ? View.VISIBLE : View.GONE);
        }
    }

    protected abstract ExCommonAdapter<Entity> getExCommonAdapter();

    public abstract ExRecyclerView getExRecyclerView();

    /**
     * Shows the refresh indicator, then requests a reset. It is skipped while already refreshing,
     * so a queued runnable cannot start a second reset.
     */
    public void setRefreshingRequestData() {
        if (!isRefreshing()) {
            setRefreshing();
            requestData(RefreshMode.reset);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Indicators stop only when the last main request has finished, not after each task.
        if (getMainRequestCount().get() == 0) {
            onRefreshViewComplete();
        }
    }

    protected abstract void onRefreshViewComplete();

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Config and paging are saved so a recreated fragment resumes with the same flags and page
        // position.
        outState.putSerializable("com.quaviro.ui.Config", refreshConfig);
        if (paging != null) {
            outState.putSerializable("com.quaviro.ui.Paging", paging);
        }
    }

    protected abstract void initRefreshView();

    @Override
    public void queryFailed(int taskCode,int errorCode, int resultCode, Object data) {
        super.queryFailed(taskCode, errorCode, resultCode, data);
    }
    @Override
    protected void querySuccess(int taskCode, int what, int arg1, Object obj) {
        // Only results whose class simple name matches the Model type are merged; every result
        // still reaches super.querySuccess below.
        if (equals(obj.getClass().getSimpleName(), modelClass.getSimpleName())) {
            List<Entity> list = parseModel2Entity(obj);
            // A null list is treated as empty, so a refresh that fails to parse clears the adapter
            // instead of keeping stale rows.
            if (list == null) {
                list = new ArrayList<Entity>();
            }
            if (adapter != null) {
                // Refresh and reset replace the data, and update appends. The plain variants are
                // used only when firstOffset is 0 and isDataSizeSame is set; otherwise the offset
                // variants are used. For example, with firstOffset 1 a reset calls setDataOffset.
                if (refreshMode == RefreshMode.reset || refreshMode == RefreshMode.refresh) {
                    if (this.refreshConfig.firstOffset == 0 && this.refreshConfig.isDataSizeSame) {
                        adapter.setData(list);
                    } else {
                        adapter.setDataOffset(list);
                    }
                } else if (refreshMode == RefreshMode.update) {
                    // isCache comes from the previous response. When it is set, an update calls
                    // updateData with the next page token (or updateDataOffset) instead of adding.
                    if (this.refreshConfig.isCache) {
                        if (this.refreshConfig.firstOffset == 0 && this.refreshConfig.isDataSizeSame) {
                            adapter.updateData(list, paging.getNextPage());
                        } else {
                            adapter.updateDataOffset(list);
                        }
                    } else {
                        if (this.refreshConfig.firstOffset == 0 && this.refreshConfig.isDataSizeSame) {
                            adapter.addData(list);
                        } else {
                            adapter.addDataOffset(list);
                        }
                    }
                }
                if (paging != null) {
                    // A response with what == 1 sets isCache and skips paging.processData. Any
                    // other value clears isCache, and processData runs only when the adapter holds
                    // at least one item.
                    if (what != 1) {
                        this.refreshConfig.isCache = false;
                        if (adapter != null && adapter.getData() != null && adapter.getDataSize() != 0) {
                            paging.processData();
                        }
                    } else {
                        this.refreshConfig.isCache = true;
                    }
                }
                // Only a reset re-enables load-more here. A refresh also starts from a new
                // RefreshConfig built in requestData.
                if (refreshMode == RefreshMode.reset) {
                    this.refreshConfig.canLoadMore = true;
                }
                if (refreshMode == RefreshMode.update) {
                } else if (refreshMode == RefreshMode.reset) {
                }
                onChangedByConfig(refreshConfig);
            }
        }
        super.querySuccess(taskCode, what, arg1, obj);
    }

    protected abstract void onChangedByConfig(RefreshConfig refreshConfig);

    public void refreshImageView() {
        if (getHandler() != null) {
            // The posted runnable does nothing unless images were released while hidden.
            getHandler().postDelayed(notifyDataRunnable, 400);
        }
    }

    @Override
    public void refreshUI() {
        super.refreshUI();
    }

    public abstract boolean setRefreshing();

    @Override
    public void onItemClick(RecyclerViewHolder holder) {

    }

    public boolean isRefreshing() {
        // Counts only main requests; RefreshRecyclerViewFragment also counts the pull-down
        // spinner.
        return getMainRequestCount().get() != 0;
    }

    public void requestRefreshDataDelay(int delay) {
        if (getHandler() != null) {
            // Removing first makes repeated calls within the delay collapse into one request.
            getHandler().removeCallbacks(refreshRequestRunnable);
            getHandler().postDelayed(refreshRequestRunnable, delay);
        }
    }
    /**
     * Clears images only in item views currently attached to the recycler, then marks a notify as
     * pending so they rebind when visible again.
     */
    public void releaseImageViewByIds() {
        View mchildAt ;
        if(getExRecyclerView() != null){
            int children = getExRecyclerView().getChildCount();
            for (int index = 0; index < children; index++) {
                mchildAt = getExRecyclerView().getChildAt(index);
                releaseSimpleDraweeView(mchildAt);
            }
        }
        pendingNotify = true;

    }
    public boolean releaseSimpleDraweeView(View mchildAt) {
        try {
            // Any exception, such as a failed cast when an id belongs to another view type, is
            // printed and returns false. That skips the remaining ids for this child.
            if(configCanReleaseIds() != null ){
                for (int id:configCanReleaseIds()) {
                    SimpleDraweeView imageView = (SimpleDraweeView) mchildAt.findViewById(id);
                    if (imageView != null) {
                        imageView.setImageURI(null);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        if (getHandler() != null) {
            // Returning within the 4-second window cancels the pending release, so images are
            // kept. The 400 ms notify then rebinds only if a release already ran.
            getHandler().removeCallbacks(releaseImageRunnable);
        }
        refreshImageView();
        refreshUI();
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        if (getHandler() != null) {
            getHandler().removeCallbacks(notifyDataRunnable);
        }
        if (getHandler() != null) {
            // Images are released only if the fragment stays hidden for 4000 ms, and a pending
            // notify is cancelled first.
            getHandler().postDelayed(releaseImageRunnable, 4000);
        }
    }
    @Override
    public void requestData() {
        // The requestMainData hook runs before super. The first reset is posted unless the config
        // sets notLoadingDataFirstTime.
        requestMainData();
        super.requestData();
        if (!refreshConfig .notLoadingDataFirstTime) {
            requestRefreshDataDelay(0);
        }
    }
    @Override
    protected void requestData(RefreshMode refreshMode) {
        this.refreshMode = refreshMode;
        // Refresh and reset start from fresh paging and config, so the token below is the first
        // page. Paging is rebuilt only if it already exists.
        if ((this.refreshMode == RefreshMode.refresh || this.refreshMode == RefreshMode.reset) && paging != null) {
            paging = initPaging();
        }
        if ((this.refreshMode == RefreshMode.refresh || this.refreshMode == RefreshMode.reset) && refreshConfig != null) {
            refreshConfig = new RefreshConfig();
            initConfigRefresh(refreshConfig);
        }
        String pageToken = null;
        if (paging != null) {
            pageToken = paging.getNextPage();
        }
        if (refreshConfig != null) {
            // No request is made when the config is null, which is the case after onDestroy.
            requestMainListData(this.refreshMode, pageToken, refreshConfig.minResultSize);
        }
    }

    protected abstract void requestMainListData(RefreshMode refreshMode, String cursor, int minRequestLimitSize);

    protected void requestMainData() {

    }

    protected void initConfigRefresh(RefreshConfig refreshConfig) {
    }
    @Override
    public void onLoadingMore() {

    }
    @SuppressWarnings("unchecked")
    public List<Entity> parseModel2Entity(Object obj) {
        Object data = null;
        try {
            // getDeclaredMethod finds only a method declared on the result's own class, not an
            // inherited one. On failure data stays null and null is returned, which querySuccess
            // turns into an empty list.
            Method method = obj.getClass().getDeclaredMethod("getData");
            method.setAccessible(true);
            data = method.invoke(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For each video item, finds the first artist whose name is one of the four category
        // names. It then walks from the end down to just after that index, removing other category
        // entries, and stops searching. Example: [A, C1, B, C2, C3] matches at index 1; k=4
        // removes C3, k=3 removes C2, B is kept, giving [A, C1, B]. Removing from the end keeps
        // lower indices valid.
        if (obj instanceof VerticalVideoModel) {
            int size = ((List<VerticalVideoDataEntity>) data).size();
            for (int i = 0; i < size; i++) {
                VerticalVideoDataEntity verticalVideoDataEntity = ((List<VerticalVideoDataEntity>) data).get(i);
                ArrayList<ArtistsEntity> artists = (ArrayList<ArtistsEntity>) verticalVideoDataEntity.getArtists();
                /**
                 * 如果存在 2个以上视频分类(韩国群星 音乐短片 模仿翻唱 舞蹈视频), 只保留最先出现的一个
                 */
                boolean isSearchArtist = true;
                for (int j = 0; j < verticalVideoDataEntity.getArtists().size() - 1; j++) {
                    if (isSearchArtist) {
                        String type = verticalVideoDataEntity.getArtists().get(j).getArtistName();
                        if ("韩国群星".equals(type) || "音乐短片".equals(type) ||"模仿翻唱".equals(type) || "舞蹈视频".equals(type)) {
                            for (int k = verticalVideoDataEntity.getArtists().size() - 1; k > j; k--) {
                                type = verticalVideoDataEntity.getArtists().get(k).getArtistName();
                                if ("韩国群星".equals(type) || "音乐短片".equals(type)|| "模仿翻唱".equals(type) || "舞蹈视频".equals(type)) {
                                    artists.remove(k);
                                }
                            }
                            isSearchArtist = false;
                        }
                    }
                }
                verticalVideoDataEntity.setArtists(artists);
                ((List<VerticalVideoDataEntity>) data).set(i, verticalVideoDataEntity);
            }
        }
        return (List<Entity>) data;
    }
}
