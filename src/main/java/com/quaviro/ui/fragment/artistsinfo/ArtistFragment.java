/*
 * Shows one artist's detail page. requestData asks for the artist info (code 100) and the
 * vertical-video count (code 103) using the "id" argument, and querySuccess routes each reply by
 * its request code. The artist info fills the header, sets the subscribe state and builds a
 * three-page ViewPager whose tabs stay in step with a RadioGroup. The subscribe button sends a
 * delete (101) or create (102) request depending on the subscribed flag, and a successful reply
 * flips that flag. Child pages are tracked in childFragments so they can be reused and later
 * removed.
 */
package com.quaviro.ui.fragment.artistsinfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.account.MobileConfig;
import com.quaviro.account.UserSession;
import com.quaviro.api.ApiRequests;
import com.quaviro.api.TitleBarHelper;
import com.quaviro.task.entity.ArtistInfoDataEntity;
import com.quaviro.task.entity.ArtistVerticalVideoNumEntity;
import com.quaviro.task.entity.ArtistVerticalVideoNumModel;
import com.quaviro.task.entity.model.ArtistInfoModel;
import com.quaviro.task.entity.model.OperatorModel;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.login.LoginFragment;
import com.quaviro.ui.fragment.support.SupportFragmentPagerAdapter;
import com.quaviro.upload.fragment.UploadMainFragment;
import com.quaviro.utils.AppLogger;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.ViewUtils;

import java.util.ArrayList;

/**
 * 艺人详情页面
 */
public class ArtistFragment extends BaseFragment implements View.OnClickListener {

	private SimpleDraweeView avatarView;
	private ImageView avatarImageView;
	private TextView mvCountView;
	private TextView verticalCountView;
	private TextView subCountView;
	private ImageButton subscribeButton;
	private ViewPager viewPager;
	private RadioGroup tabRadioGroup;
	private ArtistInfoModel artistInfo;
	/**
	 * Holds the server's subscription state. It is set from isSub in setData and from successful
	 * 101/102 replies, and it decides which request onClick sends.
	 */
	private boolean subscribed = false;
	/**
	 * Stays empty until the artist info arrives, so the first setTitle call in initLayout shows a
	 * blank title.
	 */
	private String artistName = "";
	/**
	 * Pixel width read in initLayout; setViewPosition scales its layout from this value.
	 */
	private int screenWidth = 0;
	private LinearLayout mvCountLayout;
	/**
	 * Vertical-video count from the 103 reply, 0 until that reply arrives. Each child copies the
	 * value into its arguments when it is created, so a child built before the reply gets 0.
	 */
	private int videoCount;
	/**
	 * Every child built by getItem goes into this list. instantiateItem uses it to decide whether
	 * a tagged fragment can be reused, and destroyChildFragment removes everything in it.
	 */
	private ArrayList<Fragment> childFragments;

	/**
	 * Returns early while the info or its data is missing. Because of this, the pager adapter is
	 * only built once artistInfo.getData() exists, which getItem relies on.
	 */
	private void setData() {
		if (artistInfo == null || artistInfo.getData() == null) {
			return;
		}
		artistName = artistInfo.getData().getArtistName();
		// Sets the title a second time, now that artistName is known.
		setTitle();
		ArtistInfoDataEntity data = artistInfo.getData();

		ViewUtils.setSimpleDraweeView(avatarView, data.getSmallAvatar());
		ViewUtils.setTextView(mvCountView, data.getVideoCount() + " 首MV");
		ViewUtils.setTextView(subCountView, data.getSubCount() + " 个人订阅");
		if (data.isSub()) {
			subscribed = true;
			ViewUtils.setImageResource(subscribeButton, R.drawable.is_sub);
		} else {
			subscribed = false;
			ViewUtils.setImageResource(subscribeButton, R.drawable.personalpage_subscribe_selector);
		}
		ArtistPagerAdapter pagerAdapter = new ArtistPagerAdapter(this.getFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// Pages 0, 1 and 2 map to radio1, radio2 and radio3, and the radio listener below maps
		// them back, keeping the tab strip and the pager on the same page.
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				if (arg0 == 0) {
					tabRadioGroup.check(R.id.radio1_artistpage_tab);
				}
				if (arg0 == 1) {
					tabRadioGroup.check(R.id.radio2_artistpage_tab);
				}
				if (arg0 == 2) {
					tabRadioGroup.check(R.id.radio3_artistpage_tab);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		tabRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.radio1_artistpage_tab) {
					viewPager.setCurrentItem(0);
				}
				if (checkedId == R.id.radio2_artistpage_tab) {
					viewPager.setCurrentItem(1);
				}
				if (checkedId == R.id.radio3_artistpage_tab) {
					viewPager.setCurrentItem(2);
				}
			}
		});
		pagerAdapter.notifyDataSetChanged();
	}

	private void setTitle() {
		// When the upload report setting is 1, a right-side title button is shown that opens
		// upload for a logged-in user and login otherwise. Any other value shows only the back
		// button and the title.
		if (MobileConfig.getInstance().getUploadReport() == 1) {
			TitleBarHelper.topTitle(ArtistFragment.this, (ImageView) findViewById(R.id.iv_title_left), (TextView) findViewById(R.id.tv_title), (ImageView) findViewById(R.id.iv_title_right),
					artistName, R.drawable.my_feedback_btn, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if (UserSession.isLogin())
								UploadMainFragment.launch(getBaseActivity());
							else
								LoginFragment.launch(getBaseActivity());
						}
					}, findViewById(R.id.common_title_main));
		} else {
			TitleBarHelper.topTitle(ArtistFragment.this, (ImageView) findViewById(R.id.iv_title_left), (TextView) findViewById(R.id.tv_title), null, artistName, 0, null,
					findViewById(R.id.common_title_main));
		}
	}

	private void setViewPosition() {

		// Layout is designed for a width of 750 units. For example, a 1080 px screen gives a scale
		// of 1.44, so the avatar becomes 288x288 px with a left margin of 92 px.
		float widthScale = (float) screenWidth / (float) 750;
		RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams((int) (200 * widthScale), (int) (200 * widthScale));
		layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams1.leftMargin = (int) (64 * widthScale);
		avatarView.setLayoutParams(layoutParams1);

		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams2.addRule(RelativeLayout.LEFT_OF, R.id.ib_userpage_guanzhu);
		// 270 design units leaves a 6-unit gap after the avatar's 64-unit margin and 200-unit
		// width. At a scale of 1.44 this is 388 px.
		layoutParams2.leftMargin = (int) (270 * widthScale);
		layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
		mvCountLayout.setLayoutParams(layoutParams2);
		// The count layout is made visible only after its scaled position has been applied.
		mvCountLayout.setVisibility(View.VISIBLE);

	}

	private class ArtistPagerAdapter extends SupportFragmentPagerAdapter {

		public ArtistPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public int getCount() {
			// Fixed at three pages, one for each radio tab.
			return 3;
		}

		@Override
		public Fragment getItem(int position) {
			BaseFragment fragment = null;
			switch (position) {
			case 0:
				fragment = new ArtistChildrenFragment1();
				break;
			case 1:
				fragment = new ArtistChildrenFragment2();
				break;
			// Position 2, and any higher value, gets the third child.
			default:
				fragment = new ArtistChildrenFragment3();
				break;
			}
			Bundle bundle = new Bundle();
			// Needs artistInfo to be non-null. This holds because the adapter is only created in
			// setData after its null check.
			bundle.putSerializable("data", artistInfo.getData());
			bundle.putSerializable("extra_from_page_path", pagePath);
			bundle.putSerializable("VideoCount", videoCount);
			fragment.setArguments(bundle);
			childFragments.add(fragment);
			return fragment;
		}

		@Override
		protected String makeFragmentName(int viewId) {
			// The argument is the page position, so for example page 2 gets the tag
			// "artist_childen2".
			return "artist_childen" + viewId;
		}

		/**
		 * A child of this page already under the tag from makeFragmentName(position) is reused as
		 * the base adapter reuses one; otherwise a new child is built through getItem and added
		 * under that tag.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The transaction is started lazily and kept on the base adapter, so every item added
			// in the same pass shares it.
			if (this.currentTransaction == null) {
				this.currentTransaction = this.fragmentManager.beginTransaction();
			}
			String name = makeFragmentName(position);
			Fragment fragment = this.fragmentManager.findFragmentByTag(name);
			// A fragment found by tag but not in childFragments, for example one left by an
			// earlier instance, is not reused; a new child is added under the same tag instead.
			if (fragment != null && childFragments.contains(fragment)) {
				freshUI(fragment);
				container.requestLayout();
			} else {
				fragment = getItem(position);
				this.currentTransaction.add(container.getId(), fragment, name);
			}
			// Any page that is not the current one has its menu and user-visible hint turned off.
			if (fragment != this.currentFragment) {
				fragment.setMenuVisibility(false);
				fragment.setUserVisibleHint(false);
			}
			return fragment;
		}
	}

	@Override
	protected int inflateContentView() {
		return R.layout.frag_artistpersonalpage;
	}

	@Override
	protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
		super.initLayout(inflater, savedInstanceState);

		DisplayMetrics dm = new DisplayMetrics();
		// The display metrics are only logged; layout uses screenWidth read further down.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		AppLogger.e("000---000", "-----   width:" + dm.widthPixels + "   height:" + dm.heightPixels);

		setTitle();
		avatarView = (SimpleDraweeView) findViewById(R.id.sdv_artistpage_avator);

		mvCountLayout = (LinearLayout) findViewById(R.id.layout_artistpage_mvcount);
		mvCountView = (TextView) findViewById(R.id.tv_artistpage_mvcount);
		// The vertical count is shown as the text of the second tab's radio button.
		verticalCountView = (TextView) findViewById(R.id.radio2_artistpage_tab);
		subCountView = (TextView) findViewById(R.id.tv_artistpage_subcount);
		subscribeButton = (ImageButton) findViewById(R.id.tv_artistpage_subscribe);
		ViewUtils.setClickListener(subscribeButton, this);
		viewPager = (ViewPager) findViewById(R.id.vp_artistpage_content);
		tabRadioGroup = (RadioGroup) findViewById(R.id.radiogroup_artistpage_tab);
		avatarImageView = (ImageView) findViewById(R.id.iv_artistpage_avator);

		// Must be set before setViewPosition, which divides it by 750.
		screenWidth = this.getActivity().getWindowManager().getDefaultDisplay().getWidth();
		setViewPosition();
		// The list must exist before getItem adds children to it.
		childFragments = new ArrayList<>();
	}

	@Override
	protected void requestData() {
		super.requestData();
		// The "id" argument must be an Integer; if it is missing, unboxing throws. The info
		// request sends it as a string and the count request sends it as an int.
		int id = (Integer) getArguments().get("id");
		ApiRequests.getArtistInfo(this, this.getTaskListener(), 100, id + "");
		ApiRequests.getArtistVerticalNum(this, this.getTaskListener(), 103, id);
	}

	@Override
	protected void queryFailed(int param, int errCode, int queryType, Object errReason) {
		super.queryFailed(param, errCode, queryType, errReason);
		AppLogger.e("ArtistFragment", "ArtistFragment 请求数据失败");
	}

	@Override
	protected void querySuccess(int param, int target, int queryType, Object result) {
		super.querySuccess(param, target, queryType, result);
		// Replies that arrive after the fragment is detached are dropped, because views and
		// getActivity may no longer be usable.
		if (!this.isAdded()) {
			return;
		}
		// Only a queryType of 4 with a non-null result is handled.
		if (queryType != 4 || result == null) {
			return;
		}
		switch (param) {
		case 100:
			artistInfo = (ArtistInfoModel) result;
			setData();
			break;
		case 101:
			OperatorModel deleteModel = (OperatorModel) result;
			// The flag and the button image change only when the server reports success; a failure
			// just shows a warning.
			if (deleteModel.getData().isSuccess()) {
				ToastUtils.showSuccessToast(getActivity().getString(R.string.subscribe_delete_success));
				ViewUtils.setImageResource(subscribeButton, R.drawable.personalpage_subscribe_selector);
				subscribed = false;
			} else {
				ToastUtils.showWarnToast(getActivity().getString(R.string.subscribe_delete_failed));
			}
			break;
		case 102:
			OperatorModel createModel = (OperatorModel) result;
			if (createModel.getData().isSuccess()) {
				ToastUtils.showSuccessToast(getActivity().getString(R.string.subscribe_create_success));
				ViewUtils.setImageResource(subscribeButton, R.drawable.is_sub);
				subscribed = true;
			} else {
				ToastUtils.showWarnToast(getActivity().getString(R.string.subscribe_create_failed));
			}
			break;
		case 103:
			ArtistVerticalVideoNumModel artistVerticalVideoNumModel = (ArtistVerticalVideoNumModel) result;
			ArtistVerticalVideoNumEntity artistVerticalVideoNumEntity = artistVerticalVideoNumModel.getData();
			// The label is "竖拍", a space string, the count and another space string.
			ViewUtils.setTextView(verticalCountView, "竖拍" + getResources().getString(R.string.space) + artistVerticalVideoNumEntity.getVideoCount()
					+ getResources().getString(R.string.space));
			videoCount = artistVerticalVideoNumEntity.getVideoCount();
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_artistpage_subscribe:// 订阅或取消订阅
			// Login is checked first, so a logged-out tap opens login and sends no request.
			if (!UserSession.isLogin()) {
				LoginFragment.launch(getBaseActivity());
				return;
			}
			// Taps are ignored until the artist info has loaded, because the artist id comes from
			// it.
			if (artistInfo == null) {
				return;
			}
			ArtistInfoDataEntity data = artistInfo.getData();
			ArrayList<Integer> artistIds = new ArrayList<Integer>();
			artistIds.add(data.getArtistId());
			// The subscribed flag picks the request: 101 to delete the subscription or 102 to
			// create it, each sent with the artist id and the current user's uid.
			if (subscribed) {// 取消订阅
				MobclickAgent.onEvent(getBaseActivity(), "2016_unsubscribe", "艺人详情");
				ApiRequests.getSubscribeDeleteArtistFromArtistInfo(this, this.getTaskListener(), 101, data.getArtistId(), UserSession.getUserDetailEntity().getUid());
			} else {// 创建订阅
				MobclickAgent.onEvent(getBaseActivity(), "2016_subscribe", "艺人详情");
				ApiRequests.getSubscribeCreateArtistFromArtistInfo(this, this.getTaskListener(), 102, data.getArtistId(), UserSession.getUserDetailEntity().getUid());
			}
			break;
		}
	}

	@Override
	public void destroyChildFragment() {
		if (null != childFragments) {
			// Each child is removed through the activity's support fragment manager with
			// commitAllowingStateLoss, so this can run after state is saved. If any removal
			// throws, the exception is ignored and the list is not cleared.
			try {
				for (Fragment fragment : childFragments) {
					getBaseActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
				}
				childFragments.clear();
			} catch (Exception e) {
			}

		}
	}

	@Override
	public void onDestroy() {
		// Children are removed before the base onDestroy runs.
		destroyChildFragment();
		super.onDestroy();
	}
}
