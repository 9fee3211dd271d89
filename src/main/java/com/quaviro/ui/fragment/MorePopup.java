/*
 * Shows a "more" action menu at the bottom of the screen for a MoreEntity, with entries for
 * download, collection, share and add-to-playlist, plus an artist entry for vertical entities.
 * showMorePop puts either the prebuilt pop_more view or a new pop_vertical_bottom view into the
 * single PopupWindow, sets which entries are visible, then opens the window or closes it if it is
 * open. Most click handlers call showMorePop again to close the menu before opening a DownloadPop,
 * SharePopup or PlaylistPopup. Network replies come back through the TaskCallback methods: type
 * 103 carries the user's playlists and type 105 a favorite result, which is reported to the
 * CommentListener. Dismissing the menu drops the download and playlist popups.
 */
package com.quaviro.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.umeng.analytics.MobclickAgent;
import com.quaviro.YytApplication;
import com.quaviro.account.UserSession;
import com.quaviro.api.ApiRequests;
import com.quaviro.task.TaskCallback;
import com.quaviro.task.TaskKey;
import com.quaviro.task.entity.MoreEntity;
import com.quaviro.task.entity.YueDanEntity;
import com.quaviro.task.entity.model.OperatorModel;
import com.quaviro.task.entity.model.YueDanListModel;
import com.quaviro.task.network.NetworkUtils;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.fragment.login.LoginFragment;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.verticalvideo.utils.CommentListener;

import java.util.ArrayList;

public class MorePopup implements TaskKey, TaskCallback
{
    private Context context;
    /**
     * The view currently set as the window content: defaultPopView for ordinary entities, or a
     * newly inflated vertical layout. ctrlView and the share toggle look up their ids in this
     * view.
     */
    private View morePopView;
    // The pop_more view built by initMorePop, with its click listeners, for non-vertical entities.
    private View defaultPopView;
    private PopupWindow morePopWindow;
    private View anchorView;
    private CommentListener collectCallback;
    /**
     * The entity from the last showMorePop call. Click handlers and network callbacks all read it,
     * so it must be set before any of them run.
     */
    private MoreEntity moreEntity;
    private DownloadPop downloadPop;
	private PlaylistPopup playlistPop;
	private SharePopup sharePop;

    public MorePopup(Context context, View anchorView)
    {
        this.context = context;
        this.anchorView = anchorView;
        initMorePop();
    }

    /**
     * Shows or hides the download and collection entries from the entity's flags, looking them up
     * in whichever layout morePopView holds right now.
     */
    private void ctrlView()
    {
        if(moreEntity.isShowDownLoad())
        {
            ViewUtils.setViewState(morePopView.findViewById(R.id.tv_more_download), View.VISIBLE);
        }
        else
        {
            ViewUtils.setViewState(morePopView.findViewById(R.id.tv_more_download), View.GONE);
        }
        if(moreEntity.isShowCollection())
        {
            ViewUtils.setViewState(morePopView.findViewById(R.id.tv_more_collection), View.VISIBLE);
        }
        else
        {
            ViewUtils.setViewState(morePopView.findViewById(R.id.tv_more_collection), View.GONE);
        }
    }

    private void initMorePop()
    {

        // The default layout is inflated once, here, and is used by both fields. defaultPopView
        // keeps it so that showMorePop can put it back after a vertical layout has replaced it.
        morePopView = defaultPopView = LayoutInflater.from(context).inflate(R.layout.pop_more, null);
        morePopWindow = new PopupWindow(morePopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        morePopWindow.setOutsideTouchable(true);
        morePopWindow.setFocusable(true);
        morePopWindow.setBackgroundDrawable(new ColorDrawable(0));
        morePopWindow.setAnimationStyle(R.style.animation_up_to_down);
        ViewUtils.setClickListener(morePopView.findViewById(R.id.tv_more_download), clickListener);
        ViewUtils.setClickListener(morePopView.findViewById(R.id.tv_more_collection), clickListener);
        ViewUtils.setClickListener(morePopView.findViewById(R.id.tv_more_share), clickListener);
        ViewUtils.setClickListener(morePopView.findViewById(R.id.tv_more_add_playlist), clickListener);
        // A tap on the root layout goes through the rl_more_layout case, which simply closes the
        // menu.
        ViewUtils.setClickListener(morePopView.findViewById(R.id.rl_more_layout), clickListener);
    }

    public void showMorePop(MoreEntity moreEntity)
    {
        // moreEntity must not be null, because it is read straight away.
        this.moreEntity = moreEntity;
        if(moreEntity.isVertical()){
        	// The vertical layout is inflated again on every call, so its artist name, picture and
        	// collection icon always match the entity passed in. Its click listeners are bound
        	// again each time because the view is new.
        	morePopView = LayoutInflater.from(context).inflate(R.layout.pop_vertical_bottom, null);
        	morePopWindow.setContentView(morePopView);
        	ViewUtils.setTextView(morePopView.findViewById(R.id.tv_pop_artist), moreEntity.getCreatorName());
        	ViewUtils.setSimpleDraweeView(morePopView.findViewById(R.id.ic_pop_artist), moreEntity.getCreatorPic());
        	if(moreEntity.isCollection()){
        		ViewUtils.setImageResource((ImageView)morePopView.findViewById(R.id.ic_pop_collection), R.mipmap.icon_vertical_collectioned);
        	} else {
        		ViewUtils.setImageResource((ImageView)morePopView.findViewById(R.id.ic_pop_collection), R.mipmap.icon_vertical_collection);
        	}
        	ViewUtils.setClickListener(morePopView.findViewById(R.id.pop_more_artist), clickListener);
            ViewUtils.setClickListener(morePopView.findViewById(R.id.pop_more_download), clickListener);
            ViewUtils.setClickListener(morePopView.findViewById(R.id.pop_more_collection), clickListener);
            ViewUtils.setClickListener(morePopView.findViewById(R.id.pop_more_add_playlist), clickListener);
            ViewUtils.setClickListener(morePopView.findViewById(R.id.rl_more_layout), clickListener);
        } else {
        	// A menu last shown for a vertical entity takes the original layout back.
        	morePopView = defaultPopView;
        	morePopWindow.setContentView(morePopView);
        	anchorView.setBackgroundResource(R.color.C000000);
        }
        // The share entry is hidden whenever the entity has no ShareEntity, in either layout.
        if(moreEntity.getShareEntity() == null)
            ViewUtils.setViewState(morePopView.findViewById(R.id.tv_more_share),View.GONE);
        else
            ViewUtils.setViewState(morePopView.findViewById(R.id.tv_more_share),View.VISIBLE);

        ctrlView();

        // The same call opens and closes the menu. Click handlers that call
        // showMorePop(moreEntity) while the window is showing go to the dismiss branch, which
        // closes the menu.
        if (morePopWindow != null && !morePopWindow.isShowing())
        {

            morePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
            {

                @Override
                public void onDismiss()
                {
                    anchorView.setBackgroundResource(R.color.C00000000_100);
                    // Every dismiss clears downloadPop and playlistPop, so the next download or
                    // playlist action builds a new popup. sharePop is kept and reused.
                    onDestroy();
                }
            });
            ViewUtils.setViewState(anchorView, View.VISIBLE);
            morePopWindow.update();
            morePopWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
            AlphaAnimation alpha = new AlphaAnimation(0, 0.8f);
            alpha.setDuration(500);
            alpha.setFillAfter(true);
            anchorView.startAnimation(alpha);

        }
        else if (morePopWindow != null && morePopWindow.isShowing())
        {
            morePopWindow.dismiss();
        }
    }

    /**
     * Instance field initializers run before the constructor body, so this listener already exists
     * when the constructor calls initMorePop and binds it.
     */
    View.OnClickListener clickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.pop_more_artist:
                    // Opens the creator's user page and then closes the menu; context must be a
                    // BaseActivity for the cast.
                    YytApplication.getApplication().gotoUserPageFromFragment((BaseActivity)context, moreEntity.getCreatorId(), false);
                    showMorePop(moreEntity);
                    break;
                case R.id.tv_more_collection:
                case R.id.pop_more_collection:
                    // favorite closes the menu itself, except when it sends the user to login. The
                    // analytics event is logged in every case.
                    favorite();
                    umentEventCollection();
                    break;
                case R.id.tv_more_share:
                    if (sharePop == null)
                    {
                        sharePop = new SharePopup(context, anchorView);
                    }
                    // Closes the menu first, then shows the share popup with its height set
                    // against the activity's decor view, but only when a ShareEntity exists.
                    showMorePop(moreEntity);
                    if(moreEntity.getShareEntity() != null){
                        sharePop.setHeiToBottom(((Activity)context).getWindow().getDecorView());
                        sharePop.showSharePop(moreEntity.getShareEntity());
                    }
                    umentEventShare();
                    break;
                case R.id.tv_more_download:
                case R.id.pop_more_download:
                    // Closes the menu, then opens the download popup for the same entity.
                    showMorePop(moreEntity);
                    download();
                    umentEventDownLoad();
                    break;
                case R.id.rl_more_layout:
                    showMorePop(moreEntity);
                    break;
                case R.id.tv_more_add_playlist:
                case R.id.pop_more_add_playlist:
                    addPlaylist();
                    umentEventAddPlaylist();
                    break;
                default :
            }
        }
    };

    /**
     * With no network, shows a warning and closes the menu. If not logged in, starts login and
     * leaves the menu open. Otherwise closes the menu and requests the user's playlists, whose
     * reply comes back as type 103 in querySuccess.
     */
    private void addPlaylist()
    {
        if (!NetworkUtils.isNetValid())
        {
            ToastUtils.showWarnToast(context.getResources().getString(R.string.no_net_hint));
            showMorePop(moreEntity);
            return;
        }
        if (!UserSession.isLogin())
        {
            LoginFragment.launch((BaseActivity)context);
        }
        else
        {
            showMorePop(moreEntity);
            ApiRequests.getPlaylistMe(MorePopup.this, MorePopup.this, 103, 0);
        }
    }

    private void download()
    {
        // The download popup is built lazily and kept until the menu is dismissed; onDestroy then
        // clears it.
        if(downloadPop == null)
            downloadPop = new DownloadPop(context,anchorView);
        downloadPop.showDownLoadPop(moreEntity);
    }

	private void favorite() {
		if (!NetworkUtils.isNetValid()) {
			ToastUtils.showWarnToast(context.getResources().getString(
				R.string.no_net_hint));
			showMorePop(moreEntity);
			return;
		}
		if (!UserSession.isLogin()) {
			LoginFragment.launch((BaseActivity) context);
		} else {
			// Playlists and MVs use different favorite requests, but both replies come back as
			// type 105.
			if (moreEntity.isPlaylist()) {
				ApiRequests.getFavoritePlaylist(MorePopup.this, MorePopup.this,
						105, moreEntity.getId());
			} else {
				ApiRequests.getFavoriteMv(MorePopup.this, MorePopup.this,
						105, moreEntity.getId());
			}
			// The menu is closed only after the request is sent. When there is no network, it was
			// already closed above.
			showMorePop(moreEntity);
		}
	}

    @Override
    public void onPrepare() {

    }

    @Override
    public void queryFailed(int type, int num, int totalPage, Object o) {
        // Failures of the type 103 playlist request show nothing; any other failure shows its
        // message if that message is a String.
        if(type != 103){
            if (o instanceof String){
                ToastUtils.showWarnToast((String) o);
            }
        }
    }

	@Override
	public void querySuccess(int type, int num, int totalPage, Object o) {
		if (o != null) {
			if (type == 103) {
				// Type 103 carries a YueDanListModel. A new PlaylistPopup is made for each reply
				// and shown with the entity and its playlists.
				YueDanListModel yueDanListModel = (YueDanListModel) o;
				if (null != yueDanListModel && null != yueDanListModel.getData()) {

					ArrayList<YueDanEntity> playLists = (ArrayList<YueDanEntity>) yueDanListModel.getData().getPlayLists();
					playlistPop = new PlaylistPopup(context,anchorView);
                    playlistPop.showPlaylistPop(moreEntity, playLists);
				}
			} else {
				OperatorModel operatorModel = (OperatorModel) o;
				if (null != operatorModel) {
                    ToastUtils.showWarnToast(operatorModel.getData().getMessage());
                    // Only type 105 (favorite) replies notify the collect callback. Other replies
                    // just show their message.
                    if (type == 105)
                    {
                        setCollected();
                    }
                }
            }
        }
    }

    @Override
    public void onFinish() {

    }

    private void setCollected(){

        // Reports true to the listener for every type 105 reply; does nothing if no listener was
        // set with setCallBackInterface.
        if(collectCallback != null) {
            collectCallback.toColloct(true);
        }
    }
    public void setCallBackInterface(CommentListener collectCallback)
    {
        this.collectCallback = collectCallback;
    }
	private void onDestroy()
	{
        // Runs from the dismiss listener and drops the sub-popups so they are built again next
        // time.
        downloadPop = null;
		playlistPop = null;
	}

    private void umentEventShare(){
        // Logs only when the entity's event type is 10 or 11, each with its own event id; any
        // other value logs nothing. The three methods below follow the same rule.
        switch (moreEntity.getUmengEventType()){
            case 10:
                MobclickAgent.onEvent(context,"2016_subscription_operate","分享");
                break;
            case 11:
                MobclickAgent.onEvent(context,"2016_searchresult_operate","MV_分享");
                break;
        }
    }

    private void umentEventCollection(){
        switch (moreEntity.getUmengEventType()){
            case 10:
                MobclickAgent.onEvent(context,"2016_subscription_operate","收藏");
                break;
            case 11:
                MobclickAgent.onEvent(context,"2016_searchresult_operate","MV_收藏");
                break;
        }
    }

    private void umentEventDownLoad() {
        switch (moreEntity.getUmengEventType()){
            case 10:
                MobclickAgent.onEvent(context,"2016_subscription_operate","下载");
                break;
            case 11:
                MobclickAgent.onEvent(context,"2016_searchresult_operate","MV_下载");
                break;
        }
    }

    /**
     * Logged after addPlaylist runs, whether or not the request was sent.
     */
    private void umentEventAddPlaylist() {
        switch (moreEntity.getUmengEventType()){
            case 10:
                MobclickAgent.onEvent(context,"2016_subscription_operate","添加到");
                break;
            case 11:
                MobclickAgent.onEvent(context,"2016_searchresult_operate","MV_添加到");
                break;
        }
    }
}
