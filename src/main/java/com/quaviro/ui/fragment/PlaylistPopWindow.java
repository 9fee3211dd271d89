/*
 * Shows a playlist picker in a PopupWindow over a dimmed backdrop view. It lists the given
 * playlists in a height-capped RecyclerView and pages more in through task 103 as the list asks
 * for more. The add-playlist button opens a name dialog whose confirm sends a create-playlist
 * request (task 104) for the item or items held in the MoreEntity, and toasts report the outcome.
 * showPlaylistPop toggles the window, showing it when hidden and dismissing it when showing, and
 * the click handler relies on that to close it. Dismissal runs onDestroy, which cancels tasks and
 * nulls the window, list and adapter.
 */
package com.quaviro.ui.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.YytApplication;
import com.quaviro.helper.TaskHelper;
import com.quaviro.task.ITaskHolder;
import com.quaviro.task.ITaskListener;
import com.quaviro.task.entity.MoreEntity;
import com.quaviro.task.entity.OperatorEntity;
import com.quaviro.task.entity.YueDanEntity;
import com.quaviro.task.entity.model.OperatorModel;
import com.quaviro.task.entity.model.YueDanListModel;
import com.quaviro.task.utils.NetUtils;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.my.MyBizUtils;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.view.dialog.BaseEditDialog;
import com.quaviro.view.dialog.EditSmallDialog;
import com.quaviro.view.recyclerview.ExRecyclerView;
import com.quaviro.view.refresh.RefreshAnimationView;

import java.util.ArrayList;

public class PlaylistPopWindow implements ITaskHolder,ITaskListener,ExRecyclerView.OnLoadMoreListener,PlaylistAdapter.PlaylistPop{
	protected View yView;
    protected MoreEntity yMoreEntity;
    protected Context yContext;
    /**
     * Backdrop view that is made visible and dimmed behind the window while it shows, then cleared
     * and hidden again on dismissal.
     */
    protected View yParent;
    
    protected PopupWindow yPlaylistWindow;
    protected ExRecyclerView yRecyclerView;
    protected RefreshAnimationView yRefreshView;
    protected PlaylistAdapter yAdapter;
    
    private RelativeLayout  yFooterProgress;
	private TextView        yFooterMore;
	private View            yFooterView;
	private EditSmallDialog yEditSmallDlg;
	/**
	 * Paging offset sent with each load-more request; it starts at 20 and grows by 20 after every
	 * page that returns entries.
	 */
	private int             yOffset = 20;
    
    public PlaylistPopWindow(Context context, View parent){
    	yContext = context;
    	yParent = parent;
    	
    	// Runs from the constructor, so an override in a subclass executes before that subclass's
    	// constructor body; yContext and yParent are already set at this point.
    	initPlaylistPop();
    }
    
    /**
     * Cancels this holder's pending tasks, detaches listeners and the adapter, then drops
     * references; afterwards yPlaylistWindow is null, so this instance can no longer show the
     * window.
     */
    public void onDestroy(){
    	TaskHelper.cancelTask(this);
    	
    	if(yRecyclerView != null){
    		
    		yRecyclerView.setOnItemClickListener(null);
    		yRecyclerView.setOnLoadingMoreListener(null);
    		yRecyclerView.setAdapter(null);
    	}
    	
    	if(yAdapter != null){
    		yAdapter.setOnItemClickListener(null);
    		yAdapter.setOnItemLongClickListener(null);
    		yAdapter.onDestroy();
    	}
    	
    	yPlaylistWindow = null;
		yRecyclerView = null;
    	yRefreshView = null;
    	yAdapter = null;
    	yContext = null;
    }
    
    protected void initPlaylistPop(){
    	yView = LayoutInflater.from(yContext).inflate(R.layout.pop_playlist, null);  
    	
    	yRecyclerView = (ExRecyclerView) yView.findViewById(R.id.recyclerview);	
        
        initExRecyclerView(yRecyclerView);
        
        yRecyclerView.setOnLoadingMoreListener(this);
        yAdapter = new PlaylistAdapter(yContext,R.layout.item_my_playlist, this);
        yRecyclerView.setAdapter(yAdapter);
        
        
        
        // Full-width window sized to its content, so its height follows the RecyclerView height
        // set in setRecyclerViewSize.
        yPlaylistWindow = new PopupWindow(yView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);  
        //点击空白可以取消window
        yPlaylistWindow.setOutsideTouchable(true);  
        // 让popupwindow获取焦点  
        yPlaylistWindow.setFocusable(true);  
        // 设置弹出窗体的背景  
        yPlaylistWindow.setBackgroundDrawable(new ColorDrawable(0));
        yPlaylistWindow.setAnimationStyle(R.style.animation_up_to_down);
        // All three views share yListener; its switch decides what each click does.
        ViewUtils.setClickListener(yView.findViewById(R.id.rl_add_playlist), yListener);
        ViewUtils.setClickListener(yView.findViewById(R.id.iv_add_playlist), yListener);
        ViewUtils.setClickListener(yView.findViewById(R.id.rl_layout), yListener);        
    }

    protected void initExRecyclerView(ExRecyclerView exRecyclerView) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(yContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        exRecyclerView.setLayoutManager(linearLayoutManager);
    }
    
    /**
     * Toggles the window. A non-null entity replaces the target used by the adapter and
     * createPlaylist; null keeps the previous one, which lets the click handler close the pop
     * without changing the target.
     */
    public void showPlaylistPop(final MoreEntity entity, ArrayList<YueDanEntity> yueDans){
    	if(entity != null){
	    	yMoreEntity = entity;
	    	yAdapter.setMoreEntity(yMoreEntity);
    	}
    	
        if (yPlaylistWindow != null && !yPlaylistWindow.isShowing()) {
        	refreshData(yueDans);

        	// On dismissal the backdrop is cleared and hidden, and onDestroy then releases this
        	// instance.
        	yPlaylistWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					yParent.setBackgroundResource(R.color.C00000000_100);
					ViewUtils.setViewState(yParent, View.GONE);
					onDestroy();
				}
			});
        	ViewUtils.setViewState(yParent,View.VISIBLE);
        	yParent.setBackgroundResource(R.color.C000000);
            yPlaylistWindow.showAtLocation(yParent, Gravity.BOTTOM, 0, 0);

            // Fades the backdrop from 0 to 0.8 alpha over 500 ms; fillAfter holds it at 0.8
            // instead of snapping back to full opacity when the animation ends.
            AlphaAnimation aa = new AlphaAnimation(0, 0.8f);  
            aa.setDuration(500);  
            aa.setFillAfter(true);
            yParent.startAnimation(aa);
       
        }else if(yPlaylistWindow != null  && yPlaylistWindow.isShowing()){
        	yPlaylistWindow.dismiss();
        	// After the window closes, the add-playlist row in the inflated view is hidden.
        	ViewUtils.setViewState(yView.findViewById(R.id.rl_add_playlist),View.GONE);
        }
    }
    
    public void dismissPop(){
        if(yPlaylistWindow != null  && yPlaylistWindow.isShowing()){
        	yPlaylistWindow.dismiss();
        }
    }
    
	/**
	 * A null or empty list collapses the RecyclerView to 0x0. Otherwise the footer is shown in its
	 * loading state, the height is fitted to the count, and the entries go to the adapter.
	 */
	protected void refreshData(ArrayList<YueDanEntity> yueDans){
        if(yueDans == null || yueDans.size() == 0){
        	setRecyclerViewSize(0);
        }else{
         	generateFooterView(true);
        	setRecyclerViewSize(yueDans.size());
        	yAdapter.setDatas(yueDans,false);
        	
        }
    }
	
	/**
	 * Rows are 54dp and the list is capped at 350dp. If dip2px gives 350 and 54, itemCount is 6
	 * and offset is 26. Four entries get 4*54 = 216px, while ten get 6*54+26 = 350px. The capped
	 * height therefore always equals maxHeight, and the extra rows scroll.
	 */
	private void setRecyclerViewSize(int listSize){
		if(listSize == 0){
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(0,0);
			yRecyclerView.setLayoutParams(layoutParams);
		}else{
			int maxHeight = DisplayUtils.dip2px(yContext, 350);
			int itemCount = maxHeight / DisplayUtils.dip2px(yContext, 54);
			int offset = maxHeight % DisplayUtils.dip2px(yContext, 54);
			RelativeLayout.LayoutParams layoutParams;
			if(listSize <= itemCount){
				layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,DisplayUtils.dip2px(yContext, 54) * listSize);
			}else{
				layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,DisplayUtils.dip2px(yContext, 54) * itemCount + offset);
			}
			
			 
			 // Places the list under the add-playlist row and matches its left and right edges;
			 // the zero-size branch sets none of these rules.
			 layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			 layoutParams.addRule(RelativeLayout.BELOW,R.id.rl_add_playlist);
			 layoutParams.addRule(RelativeLayout.ALIGN_LEFT,R.id.rl_add_playlist);
			 layoutParams.addRule(RelativeLayout.ALIGN_RIGHT,R.id.rl_add_playlist);
			 yRecyclerView.setLayoutParams(layoutParams);
		}
	}
	
    /**
     * Clicks on rl_add_playlist do nothing. iv_add_playlist opens the create dialog before the
     * default branch runs. rl_layout only closes the window through the toggle in showPlaylistPop.
     */
    View.OnClickListener yListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
	        case R.id.rl_add_playlist:
				break;
			case R.id.iv_add_playlist:
				 showCreateDlg();
				 // falls through: the pop is closed once the dialog is open
			default:
				showPlaylistPop(null, null);
				break;
			}
		}
	};
	
	/**
	 * The no-network string is read here, before the callback runs. The window closes right after
	 * the dialog opens, and onDestroy then nulls yContext, so the confirm callback could not read
	 * it later.
	 */
	private void showCreateDlg(){
   	 	final String title = yContext.getResources().getString(R.string.more_new_create_playlist);
        final String content = "";
        final String hint = yContext.getResources().getString(R.string.more_input_playlist_name);
        final String noNet = yContext.getResources().getString(R.string.no_net_hint);
       
        yEditSmallDlg = new EditSmallDialog(yContext, new BaseEditDialog.MyDialogListener() {
   			@Override
   			public boolean onResult(boolean cancel) {
   				if (!cancel) {
   					createPlaylist(noNet);
   				}

   				return true;
   			}
   		}, title, content, hint, 0);   
	    yEditSmallDlg.show();
   }
	
	/**
	 * Does nothing without a target. When offline, the no-network warning is shown, and an empty
	 * name shows the empty-name toast. Otherwise a nonzero id is sent as its decimal string;
	 * failing that, a non-empty id list goes through MyBizUtils.transformParams. If neither
	 * exists, no request is made.
	 */
	private void createPlaylist(String noNetHint) {

		if (yMoreEntity != null) {
			if (!NetUtils.isNetValid()) {
				ToastUtils.showWarnToast(noNetHint);
			} else if (!DisplayUtils.isEmpty(yEditSmallDlg.getContent())) {
				if (yMoreEntity.getId() != 0) {
					TaskHelper.getCreatePlaylist(this,this, 104, yEditSmallDlg.getContent(), yMoreEntity.getId() + "");
				} else if (yMoreEntity.getIds() != null && yMoreEntity.getIds().size() > 0) {
					TaskHelper.getCreatePlaylist(this,this, 104, yEditSmallDlg.getContent(), MyBizUtils.transformParams(yMoreEntity.getIds()));
				}
			} else {
				ToastUtils.showWarnToast(YytApplication.getApplication().getString(R.string.more_create_playlist_null));
			}
		}
	}
	
	/**
	 * Looks up the footer's child views once and caches them. true shows the footer with its
	 * loading layout and hides the load-more text; false hides all three.
	 */
	private void generateFooterView(boolean flag){
		 if(yFooterView == null){
	     	yFooterView = yRecyclerView.getFooterView();
	     	
	     	yFooterProgress = (RelativeLayout)yFooterView.findViewById(R.id.layLoading);  	            
	     	yRefreshView = (RefreshAnimationView) yFooterView.findViewById(R.id.refreshView);
	        yFooterMore = (TextView)yFooterView.findViewById(R.id.btnLoadMore);
		}
		
		if(flag){
			ViewUtils.setViewState(yFooterView, View.VISIBLE);
			ViewUtils.setViewState(yFooterProgress, View.VISIBLE);
	        ViewUtils.setViewState(yFooterMore, View.GONE);
		}else{
			ViewUtils.setViewState(yFooterView, View.GONE);
			ViewUtils.setViewState(yFooterProgress, View.GONE);
	        ViewUtils.setViewState(yFooterMore, View.GONE);
		}
	}

	@Override
	public void onPrepare() {
		
	}

	@Override
	public void onFinish() {
	
	}

	/**
	 * taskId 103 is a load-more page and 104 is a create-playlist result; finishLoadingMore runs
	 * after either, and also when obj is null.
	 */
	@Override
	public void querySuccess(int taskId, int method, int page, Object obj) {
		if (obj != null) {
			if(taskId == 103){
				YueDanListModel listModel = (YueDanListModel) obj;
				if (listModel != null) {
					ArrayList<YueDanEntity> yueDans = (ArrayList<YueDanEntity>) listModel.getData().getPlayLists();
					if (yAdapter != null) {
						yAdapter.setDatas(yueDans,true);
					}

					// An empty page means nothing more to load, so the footer is hidden; a
					// non-empty one advances the offset for the next request.
					if (yueDans != null && yueDans.size() > 0) {
						yOffset = yOffset + 20;
					} else {
						 generateFooterView(false);
					}
				}
		
			}else if(taskId == 104){
				OperatorModel  model = (OperatorModel) obj;
				if (model != null) {
					OperatorEntity results = model.getData();
					// The toast depends only on the isSuccess flag of the returned entity.
					if (results.isSuccess()) {
						ToastUtils.showSuccessToast(YytApplication.getApplication().getResources().getString(R.string.more_add_mv_to_playlist_success));
					} else {
						ToastUtils.showWarnToast(YytApplication.getApplication().getResources().getString(R.string.more_add_mv_to_playlist_failed));
					}
				}
				TaskHelper.cancelTask(this);
			}
		}
		if (yRecyclerView != null) {
			yRecyclerView.finishLoadingMore();
		}
	}

	@Override
	public void queryFailed(int taskId, int method, int page, Object obj) {
		// Only String payloads are shown as messages. For task 104, pending tasks are cancelled
		// just as on success.
		if(obj instanceof String){
			ToastUtils.showWarnToast((String) obj);
		}
		if(taskId == 104){
			TaskHelper.cancelTask(this);
		}
		  if (yRecyclerView != null) {
	            yRecyclerView.finishLoadingMore();
	      }
	}

	@Override
	public void onLoadingMore() {
		// Requests the next page at the current offset; the answer arrives in querySuccess or
		// queryFailed as task 103.
		TaskHelper.getPlaylistMe(PlaylistPopWindow.this, this, 103,yOffset);
		
	}
}
