/*
 * Shows one program's videos in a pull-to-load list topped by a header that describes the program.
 * The program id and title come from intent extras, and an id of 0 stops setup.
 * TaskHelper.getProgramVideos loads data with request type 161 for the first page or a pull-down
 * refresh and 162 for the next page; processTaskFinish handles the result, and for type 161 posts
 * NOTIFY_DATA so the handler attaches the adapter and builds the header from the
 * ProgramVideoEntity held by DataManager. mOffset counts loaded pages of 20 and is stepped back
 * when a next-page load fails.
 */
package com.quaviro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quaviro.controller.FileController;
import com.quaviro.data.ProgramEntity;
import com.quaviro.data.ProgramVideoEntity;
import com.quaviro.helper.OperatorHelper;
import com.quaviro.manager.DataManager;
import com.quaviro.task.TaskHelper;
import com.quaviro.ui.adapter.ProgramAdapter;
import com.quaviro.widget.PullToLoadBase;
import com.quaviro.widget.PullToLoadListView;

import roboguice.inject.InjectView;

/**
 * 节目详情 订阅 参数 节目ID,节目标题
 */
public class ProgramActivity extends BaseActivity
{

	@InjectView(R.id.listview)
	PullToLoadListView mPullView;

	@InjectView(R.id.title_return_btn)
	ImageButton mDetailTitleReturn;
	@InjectView(R.id.title_textview)
	TextView mTitle;

	private ListView mListView;
	private View headerView;
	private ProgramAdapter mAdapter;
	private OperatorHelper mHelper;
	/**
	 * An id of 0 means no program was passed; initialize then returns before creating the list
	 * view, adapter or any request.
	 */
	private int id = 0;
	private static final int NOTIFY_DATA = 0;
	/**
	 * Page counter for loading more; the offset sent is mOffset * 20.
	 */
	private int mOffset;

	/**
	 * NOTIFY_DATA sets the adapter again on each message and rebuilds the header only when
	 * DataManager holds an entity.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case NOTIFY_DATA:
					mListView.setAdapter(mAdapter);
					ProgramVideoEntity program = DataManager.getInstance().getProgramVideoEntity();
					if (program != null)
					{
						initHeaderView();
					}
					mAdapter.notifyDataSetChanged();
					break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		setContentView(R.layout.act_program);
		initialize(savedInstanceState);

	}

	@Override
	protected void initialize(Bundle savedInstanceState)
	{
		super.initialize(savedInstanceState);
		Intent intent = getIntent();
		String title = null;
		if (intent != null)
		{
			id = intent.getIntExtra("id", 0);
			title = intent.getStringExtra("title");
		}
		if (id == 0)
		{
			return;
		}
		mTitle.setText(title);
		initOperatorHelper();
		mTitle.setOnClickListener(this);
		mDetailTitleReturn.setOnClickListener(this);

		mListView = mPullView.getRefreshableView();
		mAdapter = new ProgramAdapter(this, getWindowManager().getDefaultDisplay().getWidth(), mHelper, mListener);

		headerView = LayoutInflater.from(this).inflate(R.layout.header_program_video, null);
		// The header is added here, before the queued NOTIFY_DATA message sets the adapter,
		// because the message is handled only after initialize returns; passing false keeps the
		// header from being selectable.
		mListView.addHeaderView(headerView, null, false);
		mHandler.sendEmptyMessage(NOTIFY_DATA);

		mPullView.setOnRefreshListener(new PullToLoadBase.OnRefreshListener() {
			@Override
			public void onRefresh()
			{
				mAdapter.setmPos(-1);
				// A negative scroll Y means the list was pulled down from the top, which reloads
				// page 0; otherwise the next page is requested, e.g. with mOffset at 1 the pull
				// raises it to 2 and asks for offset 40.
				if (mPullView.getScrollY() < 0)
				{
					mOffset = 0;
					TaskHelper.getProgramVideos(ProgramActivity.this, mListener, 161, id, 0, true);
				}
				else
				{
					mOffset = mOffset + 1;
					int offset = mOffset * 20;
					TaskHelper.getProgramVideos(ProgramActivity.this, mListener, 162, id, offset, false);
				}
			}
		});

		// mOffset is still 0 here, so the first request loads the first page.
		TaskHelper.getProgramVideos(this, mListener, 161, id, mOffset, true);
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.title_return_btn:
				finish();
				overridePendingTransition(R.anim.hold_on, R.anim.push_channel_left_out);
				break;
			case R.id.title_textview:
				// Tapping the title scrolls to the top only when the adapter has items.
				if ( mAdapter != null && mAdapter.getCount() > 0) {
					mListView.setSelection(0);
				}
				break;
		}
	}

	@Override
	protected void netWorkTry()
	{
		super.netWorkTry();
		// Retry reloads the first page (type 161, offset 0).
		TaskHelper.getProgramVideos(this, mListener, 161, id, 0, true);
	}

	private void initOperatorHelper()
	{
		mHelper = new OperatorHelper(this, mFreeDownloadDialog, mNetWarnDownDialog, mLoadingDialog, mFreeFlowDialog, mConfirmDiglog, mNetWarnDialog);
		mHelper.setmMain(mMain);

	}

	/**
	 * ListView Header 显示当前节目的信息,来源于全局变量DataManager.
	 */
	private void initHeaderView()
	{
		// The picture frame is a square whose side is width * 280 / 640; on a 720 px wide display
		// that is 315 px, and the image is loaded at the same size.
		FrameLayout frameLayout = (FrameLayout) headerView.findViewById(R.id.framelayout);
		ImageView imageView = (ImageView) headerView.findViewById(R.id.iv_pic);
		TextView nameTextView = (TextView) headerView.findViewById(R.id.tv_name);
		TextView desTextView = (TextView) headerView.findViewById(R.id.tv_des);

		ProgramVideoEntity programVideo = DataManager.getInstance().getProgramVideoEntity();
		// With no entity the header is removed from the list instead of being shown empty.
		if (programVideo == null)
		{
			mListView.removeHeaderView(headerView);
			return;
		}
		ProgramEntity program = programVideo.getProgram();
		if (program == null) return;

		// 按比例设置
		int width = getWindowManager().getDefaultDisplay().getWidth();

		int height = width * 280 / 640;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(height, height);
		frameLayout.setLayoutParams(params);
		FileController.getInstance().loadImage(imageView, program.getHeadImg(), 14, height, height);

		nameTextView.setText(program.getRemark());
		desTextView.setText(program.getContent());
	}

	@Override
	protected void processTaskFinish(int responseCode, int requestType, Object obj)
	{
		// On success, type 161 goes through the handler so the adapter and header are set up,
		// while type 162 only refreshes the existing adapter; "net_none" as the result object
		// switches to the no-network layout.
		if (responseCode == 0)
		{// 成功
			if (requestType == 161)
			{
				mHandler.sendEmptyMessage(NOTIFY_DATA);
			}
			else if (requestType == 162)
			{
				mAdapter.notifyDataSetChanged();
			}

			mPullView.setVisibility(View.VISIBLE);
			mNoNetLayout.setVisibility(View.GONE);
			mAdapter.notifyDataSetChanged();
		}
		else if ("net_none".equals(obj))
		{
			mPullView.setVisibility(View.GONE);
			mNoNetLayout.setVisibility(View.VISIBLE);
		}
		// A failed next-page load steps mOffset back so the next pull asks for the same page
		// again, e.g. from 3 to 2, and never below 0.
		if (responseCode != 0 && requestType == 162 && mOffset > 0)
		{
			mOffset--;
		}

		// The loading dialog and the pull indicator are cleared for every outcome, success or
		// failure.
		mLoadingDialog.dismiss();
		if (mPullView != null)
		{
			mPullView.onRefreshComplete();
		}
		super.processTaskFinish(responseCode, requestType, obj);
	}

	public void setVideoId(String addVideoId)
	{
		this.addVideoId = addVideoId;
	}

	/**
	 * Returns null before initialize has run or when the id was 0.
	 */
	public ListView getListView()
	{
		return mListView;
	}

	/**
	 * Uses the same exit animation as the title's return button.
	 */
	@Override
	public void onBackPressed()
	{
		finish();
		overridePendingTransition(R.anim.hold_on, R.anim.push_channel_left_out);
		super.onBackPressed();
	}
}
