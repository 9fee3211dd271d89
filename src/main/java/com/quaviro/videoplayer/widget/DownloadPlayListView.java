/*
 * A selectable list of videos for one detail id and type, with a checkbox on every row and a flag
 * on rows whose video is in the download manager's in-progress list. Data comes either from setId,
 * which requests pages from getDetailMvMore, or from setListData. setListData copies the caller's
 * list, turns off footer auto-load and rebuilds selectedFlags with one false per item. A row click
 * toggles its flag and redraws that checkbox, and setSelectAll sets every flag. The selection
 * getters walk selectedFlags in index order to return ids, entities or type lists. onDestroy sets
 * the flags to null, after which onItemClick no longer toggles anything.
 */
package com.quaviro.videoplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.quaviro.api.ApiRequests;
import com.quaviro.download.DownloadManager;
import com.quaviro.task.entity.DownLoadVideoEntity;
import com.quaviro.task.entity.PlayEntity;
import com.quaviro.task.entity.model.videoplay.DetailMvMoreModel;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.my.MyResourceHelper;
import com.quaviro.utils.ViewUtils;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.RecyclerViewHolder;
import com.quaviro.videoplayer.widget.base.BasePopListView;
import com.quaviro.view.recyclerview.ExRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DownloadPlayListView extends BasePopListView<DetailMvMoreModel, PlayEntity> {
    private Context context7;

    private int detailId = 0;
    private int detailType;

    /**
     * Replaced by each of selectedOneMore, getSelectMVIds and getSelectMVEntityList with the
     * indices of the selected rows. It is null before the first of these calls and after
     * onDestroy.
     */
    protected ArrayList<Integer> selectedPositions;
    /**
     * This is rebuilt in setListData, with one false per item, and only setSelectAll and onItemClick
     * change entries.
     */
    protected ArrayList<Boolean> selectedFlags = new ArrayList<Boolean>();

    public DownloadPlayListView(Context context) {
        super(context);
        context7=context;
        initView(context);
    }

    public DownloadPlayListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        context7=context;
        initView(context);
    }

    public DownloadPlayListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        context7=context;
        initView(context);
    }

    @Override
    protected ExCommonAdapter<PlayEntity> getExCommonAdapter() {

        // Binding reads selectedFlags by adapter position, so the flag list needs an entry for
        // every row shown.
        return new ExCommonAdapter<PlayEntity>(context7, R.layout.video_downloa_playlist_item) {
            @Override
            protected void convert(RecyclerViewHolder holder, PlayEntity item) {
                //是否正在下载
                boolean isDonwload = isDownloading(item.getVideoId());
                holder.setViewVisiblity(R.id.iv_download_flag, isDonwload ? View.VISIBLE : View.GONE);
                int position = holder.getAdapterPosition();
                holder.setSmallSimpleDraweeView(R.id.sdv_mv, item.getPosterPic());
                holder.setText(R.id.tv_title, item.getTitle());
                //歌曲作者
                if (item.getArtists()!=null && item.getArtists().size()>0)
                {
                holder.setText(R.id.tv_name, item.getArtists().get(0).getArtistName());

                }
                else
                {
                holder.setText(R.id.tv_name, "");
                }

                //播放次数
                holder.setText(R.id.tv_play_num, MyResourceHelper.getNumFormat((item.getTotalView())));

                // The checkbox image follows the flag at the same index, so flags and adapter data
                // must stay aligned index for index.
                holder.setImageResource(R.id.iv_checkbox,selectedFlags.get(position)?R.mipmap.mv_edit_seleted:R.mipmap.mv_edit_no_select);

            }
        };
    }

    public List<PlayEntity> getDatas() {
        return adapter.getData();
    }

    @Override
    protected void initExRecyclerView(ExRecyclerView mRecyclerView) {

    }

    @Override
    protected int inflateContentView() {
        return R.layout.video_detail_pop_more_mv;
    }

    @Override
    protected void requestMainListData(RefreshMode mode, String lastId, int size) {
        ApiRequests.getDetailMvMore(this, this.getTaskListener(), 0, detailId, detailType, lastId, size);
    }

    @Override
    protected void initConfigRefresh(BaseFragment.RefreshConfig refreshConfig) {
        super.initConfigRefresh(refreshConfig);
        refreshConfig.canLoadMore = true;
        // Turns on paging and sets the base config's minimum result size to 36.
        refreshConfig.minResultSize = 36;
    }

    /**
     * Both fields are set before the reset request because requestMainListData reads them.
     */
    public void setId(int detailId, int detailType) {
        this.detailId = detailId;
        this.detailType = detailType;

        // 请求数据
        this.requestData(RefreshMode.reset);
    }

    /**
     * The items are copied into a new list before setData, so later changes to the caller's list
     * do not change the adapter's list. The flags are rebuilt last, one false per item; for
     * example, 3 items give [false, false, false].
     */
    public void setListData(List<PlayEntity> items) {
        List<PlayEntity> tempList=new ArrayList<PlayEntity>();
        tempList.addAll(items);
        footerAutoLoadMore = false;
        adapter.setData(tempList);
        taskStateChanged(TaskState.success, null);
        onChangedByConfig(refreshConfig);//设置默认情况

        //添加选中状态
        if (items!=null)
        {
            selectedFlags.clear();
            for (int i=0;i<items.size();i++)
            {
                selectedFlags.add(false);
            }
        }
    }

    //是否选中的了一个
    public boolean selectedOneMore() {
        // Returns true when at least one flag is set. It also replaces selectedPositions, and the
        // id list it builds is used only for the size check.
        int s =selectedFlags.size();
        selectedPositions = new  ArrayList< Integer>();
        ArrayList< Integer> idList=new  ArrayList< Integer>();
        for (int i=0;i<s;i++){
            if (selectedFlags.get(i)&& getDatas()!=null)
            {
                selectedPositions.add(i);
                idList.add(getDatas().get(i).getVideoId());
            }
        }
        if (idList.size()>0)
        {
            return true;
        }else
        {
            return false;
        }
    }

    /**
     * A full notifyDataSetChanged is needed so every visible checkbox is rebound from the updated
     * flags.
     */
    public void setSelectAll(boolean isSelectedAll)
    {

        int s =selectedFlags.size();
        for (int i=0;i<s;i++){
            selectedFlags.set(i,isSelectedAll);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Stops at the first set flag. It gives the same answer as selectedOneMore without replacing
     * selectedPositions.
     */
    public boolean isSelectedMv()
    {
        boolean isSelectedMV=false;
        int s =selectedFlags.size();
        for (int i=0;i<s;i++){
            if (selectedFlags.get(i))
            {
                isSelectedMV=true;
                break;
            }
        }
        return isSelectedMV;
    }

    /**
     * Example: flags [true, false, true] give selectedPositions [0, 2] and the video ids of items
     * 0 and 2, in that order.
     */
    public ArrayList<Integer> getSelectMVIds()
    {
        int s =selectedFlags.size();
        selectedPositions = new  ArrayList< Integer>();
        ArrayList< Integer> idList=new  ArrayList< Integer>();
        for (int i=0;i<s;i++){
            if (selectedFlags.get(i)&& getDatas()!=null)
            {
                selectedPositions.add(i);
                idList.add(getDatas().get(i).getVideoId());
            }
        }
        return idList;
    }

    /**
     * Gives one inner list per selected entity, in the same order as getSelectMVIds.
     */
    public ArrayList<ArrayList<Integer>> getVideoTypesList()
    {
        ArrayList<PlayEntity> entities= getSelectMVEntityList();
        ArrayList<ArrayList<Integer>> typesList=new  ArrayList<ArrayList<Integer>>();
        for (PlayEntity entity:entities){
            typesList.add(entity.getVideoTypes());

        }
        return typesList;
    }
    protected ArrayList<PlayEntity> getSelectMVEntityList()
    {
        int s =selectedFlags.size();
        selectedPositions = new  ArrayList< Integer>();
        ArrayList< PlayEntity> entityList=new  ArrayList< PlayEntity>();
        for (int i=0;i<s;i++){
            if (selectedFlags.get(i)&& getDatas()!=null)
            {
                selectedPositions.add(i);
                entityList.add(getDatas().get(i));
            }
        }
        return entityList;
    }

    /**
     * A video counts as downloading when its id equals an in-progress entity's id minus that
     * entity's mv type; for example, id 105 with type 5 matches videoId 100. The whole in-progress
     * list is scanned on each row bind.
     */
    private boolean isDownloading(int videoId) {
        for (DownLoadVideoEntity entity : DownloadManager.getInstance().getDownLoadIngList()) {
            if (videoId == entity.getId() - entity.getMvType()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the popup callback and the selection state after the base teardown. Of this class's
     * methods, only onItemClick checks for null flags.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.popInterface=null;
        this.selectedFlags=null;
        this.selectedPositions=null;
        this.selectedFlags=null;
    }

    /**
     * Toggles the flag at the clicked position and updates only that row's checkbox image
     * directly, without notifying the adapter.
     */
    @Override
    public void onItemClick(RecyclerViewHolder viewHolder) {
        super.onItemClick(viewHolder);
        int currentPosition = viewHolder.getAdapterPosition();

        if (selectedFlags!=null)
        {
            selectedFlags.set(currentPosition,!selectedFlags.get(currentPosition));
            ImageView imageView=(ImageView)viewHolder.getView(R.id.iv_checkbox);
            ViewUtils.setImageResource(imageView,selectedFlags.get(currentPosition)?R.mipmap.mv_edit_seleted:R.mipmap.mv_edit_no_select);
        }

    }


}
