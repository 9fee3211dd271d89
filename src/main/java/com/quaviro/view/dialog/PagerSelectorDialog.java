/*
 * Bottom-anchored selector dialog. The caller builds the content view and passes it to initView,
 * which finds either a tab strip or, failing that, a list selector. It also finds a cancel button
 * that dismisses the dialog. show() then pins the window to the bottom at full width.
 */
package com.quaviro.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.quaviro.ui.R;
import com.quaviro.view.widget.PagerSlidingTabStrip;
import com.quaviro.view.widget.VLsitSelectorView;

/**
 * 分项目选择dialog
 * 
 */
public class PagerSelectorDialog extends Dialog {
	private PagerSlidingTabStrip tabStrip;

	private VLsitSelectorView listSelector;

	private TextView cancelView;

	private Activity ownerActivity;

	public PagerSelectorDialog(@NonNull Context context, @StyleRes int themeResId, Activity activity) {
		super(context, themeResId);
		this.ownerActivity = activity;

	}

	public PagerSlidingTabStrip getPagerSlidingTabStrip() {
		return tabStrip;
	}

	public VLsitSelectorView getVLsitSelectorView() {
		return listSelector;
	}

	/**
	 * Until this runs, both getters return null; with a tab strip present, the list selector stays
	 * null. The layout must contain tv_vlist_select_cancel, since its listener is set
	 * unconditionally.
	 */
	public void initView(View view) {
		setContentView(view);

		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.comm_pagerSlidingTabStrip);

		// 没有标签栏时使用列表选择控件
		if (tabStrip == null) {
			listSelector = (VLsitSelectorView) findViewById(R.id.vlist_selectorView);
		}

		cancelView = (TextView) findViewById(R.id.tv_vlist_select_cancel);
		cancelView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

	}

	@Override
	public void show() {
		super.show();
		// The attributes are changed after super.show(), once the window is showing, so they apply
		// to the visible dialog.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		getWindow().getDecorView().setPadding(0, 0, 0, 0);
		getWindow().setAttributes(lp);
	}

}
