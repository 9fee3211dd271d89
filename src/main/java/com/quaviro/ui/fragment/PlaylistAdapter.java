/*
 * Adapter for the user's playlists in the add-to-playlist popup. convert binds each playlist row
 * and tags it with its YueDanEntity. A tap on a row sends a request to add the current
 * MoreEntity's video, or videos, to that playlist, then asks the PlaylistPop to close. setDatas
 * either replaces the list or merges new playlists into it, and the result callback shows a toast
 * and then cancels and releases the click listener.
 */
package com.quaviro.ui.fragment;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.api.ApiRequests;
import com.quaviro.task.TaskCallback;
import com.quaviro.task.TaskKey;
import com.quaviro.task.entity.MoreEntity;
import com.quaviro.task.entity.OperatorEntity;
import com.quaviro.task.entity.YueDanEntity;
import com.quaviro.task.entity.model.OperatorModel;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.my.MyResourceHelper;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.RecyclerViewHolder;

import java.util.ArrayList;

public class PlaylistAdapter extends ExCommonAdapter<YueDanEntity> {

    /**
     * The list the adapter shows. It is assigned the caller's list object directly, not a copy,
     * whenever it is empty or replaced.
     */
    private ArrayList<YueDanEntity> playlists;
    private AddToPlaylistListener itemClickListener;
    private MoreEntity moreEntity;
	private PlaylistPop playlistPop;

    /**
     * This constructor creates no click listener and no PlaylistPop, so rows bound through it do
     * not respond to taps.
     */
    public PlaylistAdapter(Context context) {
        super(context);
    }

    public PlaylistAdapter(Context context, int layoutId, PlaylistPop playlistPop) {
        super(context, layoutId);
        this.playlistPop = playlistPop;
        itemClickListener = new AddToPlaylistListener();
    }

    /**
     * Null or empty input is ignored. When the current list is empty, the input list is taken as
     * it is. Otherwise, new entries are added in order unless contains finds them already, so
     * merging [B, C] into [A, B] gives [A, B, C].
     */
    private void insertData(ArrayList<YueDanEntity> list) {
        if (null != list && list.size() != 0 ){
            if (null != playlists && playlists.size() != 0){
                for (YueDanEntity entity : list){
                    if (!playlists.contains(entity)){
                        playlists.add(entity);
                    }
                }
            } else {
                playlists = list;
            }
        }
    }

    @Override
    protected void convert(RecyclerViewHolder holder, YueDanEntity yueDanEntity) {

        SimpleDraweeView imageview = (SimpleDraweeView) holder.getView(R.id.iv_img);
        TextView tVtitle = (TextView) holder.getView(R.id.tv_playlist_name);
        LinearLayout layout = (LinearLayout) holder.getView(R.id.ll_layout);
        if (null != yueDanEntity) {
            // 图片
            if (!DisplayUtils.isEmpty(yueDanEntity.getThumbnailPic())) {
                imageview.setImageURI(Uri.parse(yueDanEntity.getThumbnailPic()));
            }
            // 标题
            ViewUtils.setTextView(tVtitle, yueDanEntity.getTitle());
            // Every row is given a fixed height of 54 dp, converted to pixels, and a tag holding
            // its entity so the click listener can tell which playlist was tapped.
            layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(54)));
            layout.setTag(yueDanEntity);
            ViewUtils.setClickListener(layout, itemClickListener);
        }
    }

    @Override
    public void onDestroy() {
		playlistPop = null;
        super.onDestroy();
    }

    /**
     *
     * @Description	填充数据
     * @param full 歌单列表
     * @param pluse 是否增量
     */
    public void setDatas(ArrayList<YueDanEntity> full, boolean pluse) {
        if (pluse){
            insertData(full);
        } else {
            playlists = full;
        }
        // setData is called only for a non-empty list, so passing an empty or null list leaves the
        // rows already shown unchanged.
        if (playlists != null && playlists.size() > 0) {
            setData(playlists);
        }
    }


    /**
     * Must be called before a row can be tapped, because the click handler reads moreEntity
     * without a null check.
     */
    public void setMoreEntity(MoreEntity moreEntity)
    {
        this.moreEntity = moreEntity;
    }

    /** 歌单弹窗：选中歌单后由适配器调用来收起弹窗 */
    public interface PlaylistPop {
        void showPlaylistPop(MoreEntity more, ArrayList<YueDanEntity> playlist);
    }

    /**
     * The listener is also the task key for the add request, so the result callback can cancel
     * that request through itemClickListener.
     */
    class AddToPlaylistListener implements View.OnClickListener, TaskKey
    {
        @Override
        public void onClick(View v) {
            switch (v.getId())
            {
                case R.id.ll_layout:
                	Object obj = v.getTag();
                	if(obj instanceof YueDanEntity) {
                    	YueDanEntity entity = (YueDanEntity)obj;
                        // A non-zero id sends one video id as text. An id of 0 sends the entity's
                        // id list, turned into a request parameter by
                        // MyResourceHelper.transformParams.
                        if (moreEntity.getId() != 0){
                            ApiRequests.addVideosToPlaylist(this, resultCallback, 0, entity.getId(),
                                    moreEntity.getId()+"");
                        } else {
                            ApiRequests.addVideosToPlaylist(this, resultCallback, 0, entity.getId(),
                                    MyResourceHelper.transformParams(moreEntity.getIds()));
                        }
                        if (playlistPop != null) {
							// Runs as soon as the request is sent, without waiting for its reply.
							playlistPop.showPlaylistPop(null, null);
						}

			    	}
			    	break;
			    default :
			    	break;
			}
		}
		
		TaskCallback resultCallback = new TaskCallback() {
			
			@Override
			public void queryFailed(int taskType, int type, int totalPage,
					Object obj) {
                // Shows the failure message if it is a String, then cancels the task and releases
                // the listener.
                if (obj instanceof String){
                    ToastUtils.showWarnToast((String) obj);
                }
				ApiRequests.cancelTask(itemClickListener);
				itemClickListener = null;
			}

			@Override
			public void querySuccess(int taskType, int type, int totalPage,
					Object obj) {
				if (obj != null) {
					OperatorModel operatorModel = (OperatorModel) obj;
					if (operatorModel != null) {
						OperatorEntity data = operatorModel.getData();
						// The toast style depends on the success flag in the reply, with the
						// server message shown either way.
						if (data.isSuccess()) {
                            ToastUtils.showSuccessToast(data.getMessage());
						} else {
                            ToastUtils.showWarnToast(data.getMessage());
                        }
                    }
                }
				ApiRequests.cancelTask(itemClickListener);
				itemClickListener = null;
			}
			
			@Override
			public void onPrepare() {

			}
			
			@Override
			public void onFinish() {
				// onFinish also cancels and releases, so the listener is cleared however the
				// request ends.
				ApiRequests.cancelTask(itemClickListener);
				itemClickListener = null;
			}
		};
    }
}
