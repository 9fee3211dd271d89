/*
 * Popup that lists the user's playlists for the item held in moreEntity, which the adapter
 * receives. It can also create a new playlist from a name dialog. showPlaylistPop toggles the
 * window; refreshData sizes the list and fills the adapter; scrolling past the end calls
 * onLoadingMore, which pages the server by offset with request code 103. Creating a playlist runs
 * showCreateDlg, then createPlaylist, then a request with code 104, and both codes come back
 * through querySuccess or queryFailed. The base dismiss listener calls onDestroy, so a base
 * instance is torn down after it is first dismissed.
 */
package com.quaviro.ui.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.YytApplication;
import com.quaviro.api.ApiRequests;
import com.quaviro.task.TaskCallback;
import com.quaviro.task.TaskKey;
import com.quaviro.task.entity.MoreEntity;
import com.quaviro.task.entity.YueDanEntity;
import com.quaviro.task.entity.model.OperatorModel;
import com.quaviro.task.entity.model.YueDanListModel;
import com.quaviro.task.network.NetworkUtils;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.my.MyResourceHelper;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.view.dialog.BaseInputDialog;
import com.quaviro.view.dialog.SmallInputDialog;
import com.quaviro.view.recyclerview.ExRecyclerView;
import com.quaviro.view.refresh.RefreshAnimationView;

import java.util.ArrayList;

public class PlaylistPopup implements TaskKey, TaskCallback, ExRecyclerView.LoadingMoreListener, PlaylistAdapter.PlaylistPop {

	protected PopupWindow popupWindow;
	protected View popView;
	protected Context context;
	protected View anchorView;
	protected MoreEntity moreEntity;
	protected PlaylistAdapter adapter;
	/**
	 * Read only by the base initPlaylistPop to pick the landscape layout and row layout, and set
	 * only by the three-argument constructor.
	 */
	private boolean landscape;
	protected ExRecyclerView recyclerView;
	protected RefreshAnimationView refreshView;
	private View footerView;
	private RelativeLayout loadingLayout;
	private TextView loadMoreButton;
	/**
	 * Offset sent with the next load-more request; it grows by 20 after each page that comes back
	 * non-empty.
	 */
	private int offset = 20;
	private SmallInputDialog createDialog;
	
	/**
	 * Field initializers such as clickListener and offset run before this body, so
	 * initPlaylistPop, or a subclass override of it, can already wire clickListener.
	 */
	public PlaylistPopup(Context context, View anchorView) {
		this.context = context;
		this.anchorView = anchorView;
		initPlaylistPop();
	}

	public PlaylistPopup(Context context, View anchorView, boolean landscape) {
		this.context = context;
		this.anchorView = anchorView;
		this.landscape = landscape;
		initPlaylistPop();
	}
	
	/**
	 * Shared by the add row, the add button and the blank area. The add row does nothing. The add
	 * button and the blank area both reach showPlaylistPop(null, null), which dismisses the window
	 * when it is showing.
	 */
	protected View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.rl_add_playlist:
				break;
			case R.id.iv_add_playlist:
				showCreateDlg();
				// falls through: the popup is closed after the dialog opens
			default:
				showPlaylistPop(null, null);
				break;
			}
		}
	};

	/**
	 * Set up the recycler view's layout manager
	 * */
	protected void initExRecyclerView(ExRecyclerView recyclerView) {
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
	}

	/**
	 * Initialize the popup window
	 * */
	protected void initPlaylistPop() {
		// landscape is false unless the three-argument constructor set it, so the two-argument
		// form gets the portrait layout and rows.
		if (landscape) {
			popView = LayoutInflater.from(context).inflate(R.layout.pop_playlist_land, null);
			adapter = new PlaylistAdapter(context, R.layout.item_my_playlist_land, this);
		}
		else {
			popView = LayoutInflater.from(context).inflate(R.layout.pop_playlist, null);
			adapter = new PlaylistAdapter(context, R.layout.item_my_playlist, this);
		}
		recyclerView = (ExRecyclerView) popView.findViewById(R.id.recyclerview);
		initExRecyclerView(recyclerView);
		recyclerView.setOnLoadingMoreListener(this);
		recyclerView.setAdapter(adapter);

		// The window is full width and as tall as its content. The transparent background with
		// setOutsideTouchable lets an outside tap dismiss it, and setFocusable lets it take keys
		// such as Back.
		popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setAnimationStyle(R.style.animation_up_to_down);
		
		View createPlaylistView = popView.findViewById(R.id.rl_add_playlist);
		ViewUtils.setClickListener(createPlaylistView, clickListener);

		View createPlaylistButton = popView.findViewById(R.id.iv_add_playlist);
		ViewUtils.setClickListener(createPlaylistButton, clickListener);

		View blankView = popView.findViewById(R.id.rl_layout);
		ViewUtils.setClickListener(blankView, clickListener);
	}

	/**
	 * Cancels pending requests made with this callback, detaches the recycler view and adapter
	 * listeners, and drops the references. Afterwards popupWindow is null, so showPlaylistPop and
	 * dismissPop no longer show or dismiss anything.
	 */
	public void onDestroy() {
		ApiRequests.cancelTask(this);
		if (recyclerView != null) {
			recyclerView.setOnItemClickListener(null);
			recyclerView.setOnLoadingMoreListener(null);
			recyclerView.setAdapter(null);
		}
		if (adapter != null) {
			adapter.setOnItemClickListener(null);
			adapter.setOnItemLongClickListener(null);
			adapter.onDestroy();
		}
		popupWindow = null;
		recyclerView = null;
		refreshView = null;
		adapter = null;
		context = null;
	}
	
	/**
	 * Show the popup, or close it when it is already showing
	 * 
	 * @param more
	 *            the entity to add, or null to keep the current one
	 * @param playlist
	 *            the playlists to show
	 * */
	public void showPlaylistPop(MoreEntity more, ArrayList<YueDanEntity> playlist) {
		if (more != null) {
			moreEntity = more;
			adapter.setMoreEntity(moreEntity);
		}
		if (popupWindow != null && !popupWindow.isShowing()) {
			// The list is sized and filled before showAtLocation, so the content-height window
			// measures the right list height.
			refreshData(playlist);
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					anchorView.setBackgroundResource(R.color.C00000000_100);
					ViewUtils.setViewState(anchorView, View.GONE);
					// Because onDestroy runs here, the window, adapter and context are gone once
					// the popup closes.
					onDestroy();
				}
			});
			ViewUtils.setViewState(anchorView, View.VISIBLE);
			// On this opening path, more is dereferenced, so a caller that opens the popup passes
			// a non-null entity. Vertical items leave the anchor undimmed.
			if (!more.isVertical()) {
				anchorView.setBackgroundResource(R.color.C000000);
			}
			popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
			// Fades the anchor overlay from 0 to 0.8 alpha over 500 ms, held by setFillAfter.
			AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 0.8f);
			alphaAnimation.setDuration(500);
			alphaAnimation.setFillAfter(true);
			anchorView.startAnimation(alphaAnimation);
		}
		else if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			// The add-playlist row is hidden after the close, so the next opening starts without
			// it until something makes it visible again.
			ViewUtils.setViewState(popView.findViewById(R.id.rl_add_playlist), View.GONE);
		}
	}

	/**
	 * Refresh the lists
	 */
	protected void refreshData(ArrayList<YueDanEntity> playlist) {
		// A null or empty list collapses the recycler view to 0×0 and leaves the adapter and
		// footer alone. Otherwise the footer shows its loading state, the view is sized for the
		// count, and the adapter gets the list with false as its second argument.
		if (playlist == null || playlist.size() == 0) {
			setRecyclerViewSize(0);
		}
		else {
			generateFooterView(true);
			setRecyclerViewSize(playlist.size());
			adapter.setDatas(playlist, false);
		}
	}

	/*
	 * FooterView
	 */
	private void generateFooterView(boolean visible) {
		// The footer's child views are looked up once from recyclerView.getFooterView() and
		// cached. Passing true shows the loading layout with the load-more button hidden; passing
		// false hides all three.
		if (footerView == null) {
			footerView = recyclerView.getFooterView();
			loadingLayout = (RelativeLayout) footerView.findViewById(R.id.layLoading);
			refreshView = (RefreshAnimationView) footerView.findViewById(R.id.refreshView);
			loadMoreButton = (TextView) footerView.findViewById(R.id.btnLoadMore);
		}
		if (visible){
			ViewUtils.setViewState(footerView, View.VISIBLE);
			ViewUtils.setViewState(loadingLayout, View.VISIBLE);
			ViewUtils.setViewState(loadMoreButton, View.GONE);
		} else {
			ViewUtils.setViewState(footerView, View.GONE);
			ViewUtils.setViewState(loadingLayout, View.GONE);
			ViewUtils.setViewState(loadMoreButton, View.GONE);
		}
	}

	/**
	 * Change the position and size of the recyclerView based on the quantity
	 * of data
	 * */
	private void setRecyclerViewSize(int nums) {
		// Rows are 54 dp and the list may reach 350 dp. Past showCountInMax rows, the height stops
		// at that many rows plus the remainder, which equals maxHeight. With 54 px rows and a 350
		// px maximum: showCountInMax is 6 and tailHeight is 26, so 3 items give 162 px and 10
		// items give 6 × 54 + 26 = 350 px.
		if (nums == 0) {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(0, 0);
			recyclerView.setLayoutParams(layoutParams);
		}
		else {
			int maxHeight = DisplayUtils.dip2px(context, 350f);
			int showCountInMax = maxHeight / DisplayUtils.dip2px(context, 54f);
			int tailHeight = maxHeight % DisplayUtils.dip2px(context, 54f);
			RelativeLayout.LayoutParams layoutParams;
			if (nums <= showCountInMax) {
				layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(context, 54f) * nums);
			}
			else {
				layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, showCountInMax * DisplayUtils.dip2px(context, 54f) + tailHeight);
			}
			// These rules pin the list under the add row and match its left and right edges; the
			// zero-size branch sets no rules.
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			layoutParams.addRule(RelativeLayout.BELOW, R.id.rl_add_playlist);
			layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.rl_add_playlist);
			layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.rl_add_playlist);
			recyclerView.setLayoutParams(layoutParams);
		}
	}

	private void showCreateDlg() {
		String title = context.getResources().getString(R.string.more_new_create_playlist);
		String description = context.getResources().getString(R.string.more_input_playlist_name);
		final String hint = context.getResources().getString(R.string.no_net_hint);
		// hint is the no-network message that createPlaylist shows when offline. onResult returns
		// true for both buttons, but only a result that is not the close button submits the name.
		createDialog = new SmallInputDialog(context, new BaseInputDialog.InputListener() {
			@Override
			public boolean onResult(boolean isBtnCloseClick) {
				if (!isBtnCloseClick) {
					createPlaylist(hint);
				}
				return true;
			}
		}, title, "", description, 0);
		createDialog.show();
	}
	
	/**
	 * Create a new playlist
	 * */
	private void createPlaylist(final String hint) {
		// Nothing happens without a moreEntity. Offline, the hint is shown and no request is made,
		// and an empty name shows a warning. A nonzero id is sent alone; otherwise a non-empty id
		// list goes through transformParams. If there is neither, no request is sent.
		if (moreEntity != null) {
			if (!NetworkUtils.isNetValid()) {
				ToastUtils.showWarnToast(hint);
				return;
			}
			if (!DisplayUtils.isEmpty(createDialog.getContent())) {
				if (moreEntity.getId() != 0) {
					// Create with a single mv
					ApiRequests.getCreatePlaylist(this, this, 104, createDialog.getContent(), "" + moreEntity.getId());
				}
				else if (moreEntity.getIds() != null && moreEntity.getIds().size() > 0) {
					// Create with several mvs
					ApiRequests.getCreatePlaylist(this, this, 104, createDialog.getContent(), MyResourceHelper.transformParams(moreEntity.getIds()));
				}
			}
			else {
				ToastUtils.showWarnToast(YytApplication.getApplication().getString(R.string.more_create_playlist_null));
			}
		}
	}
	
	@Override
	public void querySuccess(int operateCode, int arg1, int arg2, Object object) {
		// Code 103 answers a load-more page: the list goes to the adapter with true as its second
		// argument. A non-empty page advances offset by 20, for example from 20 to 40, and a null
		// or empty page hides the footer. Code 104 answers a create: it shows a toast chosen by
		// isSuccess, then cancels this callback's tasks. finishLoadingMore runs in every case,
		// even when object is null.
		if (object != null) {
			if (operateCode == 103) {
				YueDanListModel model = (YueDanListModel) object;
				if (model != null && model.getData() != null) {
					ArrayList<YueDanEntity> list = (ArrayList<YueDanEntity>) model.getData().getPlayLists();
					if (adapter != null) {
						adapter.setDatas(list, true);
					}
					if (list != null && list.size() > 0) {
						offset += 20;
					}
					else {
						generateFooterView(false);
					}
				}
			}
			else if (operateCode == 104) {
				OperatorModel operation = (OperatorModel) object;
				if (operation != null) {
					if (operation.getData().isSuccess()){
						ToastUtils.showSuccessToast(YytApplication.getApplication().getResources().getString(R.string.more_add_mv_to_playlist_success));
					} else {
						ToastUtils.showWarnToast(YytApplication.getApplication().getResources().getString(R.string.more_add_mv_to_playlist_failed));
					}
				}
				ApiRequests.cancelTask(this);
			}
		}
		if (recyclerView != null) {
			recyclerView.finishLoadingMore();
		}
	}

	@Override
	public void queryFailed(int operateCode, int arg1, int arg2, Object object) {
		// Only a String payload is shown, as a warning toast. As in querySuccess, a failed create
		// cancels the tasks, and loading-more is always finished.
		if (object instanceof String) {
			ToastUtils.showWarnToast((String) object);
		}
		if (operateCode == 104) {
			ApiRequests.cancelTask(this);
		}
		if (recyclerView != null) {
			recyclerView.finishLoadingMore();
		}
	}

	@Override
	public void onPrepare() {
		
	}

	@Override
	public void onFinish() {
		
	}

	@Override
	public void onLoadingMore() {
		// offset only advances in querySuccess, so after a failed request the next load-more asks
		// for the same page again.
		ApiRequests.getPlaylistMe(this, this, 103, offset);
	}

	public void dismissPop() {
		// Only a showing window is dismissed, which runs the listener set in showPlaylistPop; in
		// this class that listener also calls onDestroy.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

}
