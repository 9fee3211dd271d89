/*
 * Extends the pull-to-load base view with a ListView that carries its own loading rows as list
 * header and footer, built in createRefreshableView according to the mode. While refreshing,
 * setRefreshingInternal hides the base class's loading layout and shows the matching row inside
 * the list, shifting the scroll so both sit at the same height. resetHeader reverses that swap
 * before handing back to the base reset. The label setters and setHeaderBgNull keep the in-list
 * rows in step, and the inner list class routes empty-view and context-menu calls through this
 * wrapper.
 */
package com.quaviro.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quaviro.ui.R;

public class PullToLoadListView extends PullToLoadAdapterViewBase<ListView> {
	/**
	 * Built only when the mode is 1 or 3 and null otherwise, which is why the label setters check
	 * it before use.
	 */
	private LoadingLayout headerLoadingView;
	private LoadingLayout footerLoadingView;

	public PullToLoadListView(Context context) {
		super(context);
		setDisableScrollingWhileRefreshing(false);
	}

	public PullToLoadListView(Context context, int mode) {
		super(context, mode);
		setDisableScrollingWhileRefreshing(false);
	}

	public PullToLoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDisableScrollingWhileRefreshing(false);
	}

	@Override
	public ContextMenu.ContextMenuInfo getContextMenuInfo() {
		// Goes through the inner list, whose public override exposes ListView's protected
		// getContextMenuInfo.
		return ((InternalListView) getRefreshableView()).getContextMenuInfo();
	}

	/**
	 * Updates the base layouts through super, then whichever in-list rows were built for the mode.
	 */
	public void setReleaseLabel(String releaseLabel) {
		super.setReleaseLabel(releaseLabel);
		if (null != headerLoadingView) {
			headerLoadingView.setReleaseLabel(releaseLabel);
		}
		if (null != footerLoadingView) {
			footerLoadingView.setReleaseLabel(releaseLabel);
		}
	}

	public void setPullLabel(String pullLabel) {
		super.setPullLabel(pullLabel);
		if (null != headerLoadingView) {
			headerLoadingView.setPullLabel(pullLabel);
		}
		if (null != footerLoadingView) {
			footerLoadingView.setPullLabel(pullLabel);
		}
	}

	public void setRefreshingLabel(String refreshingLabel) {
		super.setRefreshingLabel(refreshingLabel);
		if (null != headerLoadingView) {
			headerLoadingView.setRefreshingLabel(refreshingLabel);
		}
		if (null != footerLoadingView) {
			footerLoadingView.setRefreshingLabel(refreshingLabel);
		}
	}

	/**
	 * Makes only the in-list rows transparent; the base class's own loading layouts keep their
	 * background.
	 */
	public void setHeaderBgNull() {
		if (null != headerLoadingView) {
			headerLoadingView.setBackgroundColor(Color.parseColor("#00000000"));
		}
		if (null != footerLoadingView) {
			footerLoadingView.setBackgroundColor(Color.parseColor("#00000000"));
		}
	}

	@Override
	protected final ListView createRefreshableView(Context context,
			AttributeSet attrs) {
		ListView lv;
		lv = new InternalListView(context, attrs);

		int mode = getMode();
		String pullDownLabel = context
				.getString(R.string.pull_down_to_refreash);
		String refreshingLabel = context.getString(R.string.be_refreashing);
		String releaseDownLabel = context
				.getString(R.string.lose_hold_to_refreash);

		String pullUpLabel = context.getString(R.string.pull_up_to_load_more);
		String loadingLabel = context.getString(R.string.be_loading);
		String releaseUpLabel = context
				.getString(R.string.lose_hold_to_load_more);

		// Check Modes and set Views as needed

		// Header loading layout
		if (mode == 1 || mode == 3) {
			// The loading row sits inside a container that is the registered header, so the row
			// itself can be shown and hidden with setVisibility.
			LinearLayout frame = new LinearLayout(context);
			headerLoadingView = new LoadingLayout(context,
					1, releaseDownLabel, pullDownLabel,
					refreshingLabel);
			headerLoadingView.setPadding(10, 10, 10, 10);
			headerLoadingView.setBackgroundColor(Color.parseColor("#000000"));
			frame.addView(headerLoadingView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			// Starts hidden; setRefreshingInternal shows it only for the duration of a refresh.
			headerLoadingView.setVisibility(View.GONE);
			// The false flag makes the header row non-selectable, so it does not act as a
			// clickable list item.
			lv.addHeaderView(frame, null, false);
		}

		// Footer loading layout
		if (mode == 2 || mode == 3) {
			FrameLayout frame = new FrameLayout(context);
			footerLoadingView = new LoadingLayout(context,
					2, releaseUpLabel, pullUpLabel,
					loadingLabel);
			footerLoadingView.setBackgroundColor(Color.parseColor("#000000"));
			frame.addView(footerLoadingView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			footerLoadingView.setVisibility(View.GONE);
			lv.addFooterView(frame, null, false);
		}

		// Gives the list the framework's standard list id.
		lv.setId(android.R.id.list);
		return lv;
	}

	/**
	 * ListView subclass that redirects setEmptyView to the wrapper and makes getContextMenuInfo
	 * public.
	 */
	class InternalListView extends ListView implements EmptyViewMethodAccessor {

		public InternalListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyView(View emptyView) {
			// Outside calls go to the wrapper; ListView's own implementation is reached only
			// through setEmptyViewInternal.
			PullToLoadListView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}

		@Override
		public ContextMenu.ContextMenuInfo getContextMenuInfo() {
			return super.getContextMenuInfo();
		}
	}

	@Override
	protected void setRefreshingInternal(boolean doScroll) {
		// Passes false so the base class does no scrolling; this override scrolls itself after
		// swapping the layouts.
		super.setRefreshingInternal(false);

		final LoadingLayout originalLoadingLayout, listViewLoadingLayout;
		final int selection, scrollToY;

		// Current mode 2 works on the footer and the last list position; any other value uses the
		// header and position 0.
		switch (getCurrentMode()) {
		case 2:
			originalLoadingLayout = getFooterLayout();
			listViewLoadingLayout = footerLoadingView;
			selection = refreshableView.getCount() - 1;
			// With getScrollY() at 140 and a header height of 100, the footer case scrolls to 40;
			// with getScrollY() at -140 the header case scrolls to -40, one header height closer
			// to zero.
			scrollToY = getScrollY() - getHeaderHeight();
			break;
		default:
			originalLoadingLayout = getHeaderLayout();
			listViewLoadingLayout = headerLoadingView;
			selection = 0;
			scrollToY = getScrollY() + getHeaderHeight();
			break;
		}

		if (doScroll) {
			// We scroll slightly so that the ListView's header/footer is at the
			// same Y position as our normal header/footer
			setHeaderScroll(scrollToY);
		}

		// Hide our original Loading View
		originalLoadingLayout.setVisibility(View.INVISIBLE);

		// Show the ListView Loading View and set it to refresh.
		listViewLoadingLayout.setVisibility(View.VISIBLE);
		listViewLoadingLayout.refreshing();

		if (doScroll) {
			// Make sure the ListView is scrolled to show the loading
			// header/footer
			refreshableView.setSelection(selection);
			// Smooth scroll as normal
			smoothScrollTo(0);
		}
	}

	@Override
	protected void resetHeader() {
		// The header case negates this, so with a height of 100 the header is offset to -100 and
		// the footer to +100.
		int scrollToHeight = getHeaderHeight();

		final LoadingLayout originalLoadingLayout, listViewLoadingLayout;
		boolean doScroll;

		switch (getCurrentMode()) {
		case 2:
			originalLoadingLayout = getFooterLayout();
			listViewLoadingLayout = footerLoadingView;
			// doScroll is true only when the list already sits at the matching edge, as
			// isReadyForPullUp or isReadyForPullDown report.
			doScroll = isReadyForPullUp();
			break;
		default:
			originalLoadingLayout = getHeaderLayout();
			listViewLoadingLayout = headerLoadingView;
			scrollToHeight *= -1;
			doScroll = isReadyForPullDown();
			break;
		}

		// The base layout is made visible and offset before the in-list row is removed, and
		// super.resetHeader runs last with that state in place.
		originalLoadingLayout.setVisibility(View.VISIBLE);

		if (doScroll) {
			// Scroll so the View is at the same Y as the ListView header/footer
			setHeaderScroll(scrollToHeight);
		}

		listViewLoadingLayout.setVisibility(View.GONE);

		super.resetHeader();
	}
}
