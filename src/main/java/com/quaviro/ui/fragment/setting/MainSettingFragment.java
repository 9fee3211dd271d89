/*
 * Main settings menu: each row's click reaches onClick, which calls a do* helper that mostly opens
 * a sub-settings fragment through its static launch method. The fragment registers on EventBus in
 * onCreate and unregisters in onDestroy, and onEventMainThread refreshes the account name and
 * logout row. The version-check row sends an asynchronous request tagged with
 * newVersionRequestType, and querySuccess compares the returned app id with the device's to show a
 * toast or an update dialog.
 */
package com.quaviro.ui.fragment.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.AppPreferences;
import com.quaviro.account.DeviceInfo;
import com.quaviro.account.UserSession;
import com.quaviro.api.ApiRequests;
import com.quaviro.live.chat.ImChatManager;
import com.quaviro.task.entity.NewVersionLatestEntity;
import com.quaviro.task.entity.model.NewVersionLatestModel;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.GuideActivity;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.FragmentContainerActivity;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.login.LoginFragment;
import com.quaviro.ui.fragment.vlist.VChart10TimerManager;
import com.quaviro.utils.CommonUtils;
import com.quaviro.utils.ImageCacheUtils;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.utils.events.EventMessage;
import com.quaviro.view.dialog.CheckDialog;
import com.quaviro.view.dialog.DualChoiceDialog;

import de.greenrobot.event.EventBus;

public class MainSettingFragment extends BaseFragment implements View.OnClickListener
{
	private ImageView					ivTitleLeft;

	private RelativeLayout				rlAccount;

	private RelativeLayout				rlBindShare;

	private RelativeLayout				rlPlay;

	private RelativeLayout				rlNetwork;

	private RelativeLayout				rlDanmu;

	private RelativeLayout				rlPushMsg;

	private RelativeLayout				rlNoviceGuide;

	private RelativeLayout				rlFeedback;

	private RelativeLayout				rlClearCache;

	private RelativeLayout				rlHelper;

	private RelativeLayout				rlNewVersion;

	private RelativeLayout				rlAboutYyt;

	private RelativeLayout				rlLogout;

	private TextView					tvCache, tvAccount, tvTitle;

	/**
	 * Message type sent with the version request and matched in querySuccess; both uses read this
	 * one field, so they stay in step.
	 */
	private int							newVersionRequestType	= 1;

	public static void launch(BaseActivity activity)
	{
		FragmentContainerActivity.launch(activity, MainSettingFragment.class, null);
	}

	/**
	 * Looks up views by id, so it can only run after the content view is inflated, which is why
	 * initLayout calls it after super.initLayout.
	 */
	private void assignViews()
	{
		ivTitleLeft = (ImageView) findViewById(R.id.iv_title_left);
		rlAccount = (RelativeLayout) findViewById(R.id.rl_account);
		rlBindShare = (RelativeLayout) findViewById(R.id.rl_bind_share);
		rlPlay = (RelativeLayout) findViewById(R.id.rl_play);
		rlNetwork = (RelativeLayout) findViewById(R.id.rl_network);
		rlDanmu = (RelativeLayout) findViewById(R.id.rl_danmu);
		rlPushMsg = (RelativeLayout) findViewById(R.id.rl_push_msg);
		rlNoviceGuide = (RelativeLayout) findViewById(R.id.rl_novice_guide);
		rlFeedback = (RelativeLayout) findViewById(R.id.rl_feedback);
		rlClearCache = (RelativeLayout) findViewById(R.id.rl_clear_cache);
		rlHelper = (RelativeLayout) findViewById(R.id.rl_helper);
		rlNewVersion = (RelativeLayout) findViewById(R.id.rl_new_version);
		rlAboutYyt = (RelativeLayout) findViewById(R.id.rl_about_yyt);
		rlLogout = (RelativeLayout) findViewById(R.id.rl_logout);
		tvCache = (TextView) findViewById(R.id.tv_cache);
		tvAccount = (TextView) findViewById(R.id.tv_account);
		tvTitle = (TextView) findViewById(R.id.tv_title);
	}

	private void doAboutYYT()
	{
		SettingAboutFragment.launch(getBaseActivity());
	}

	/**
	 * A logged-out user is sent to the login screen instead of the account page.
	 */
	private void doAccountSetting()
	{
		if (UserSession.isLogin())
			SettingAccountFragment.launch(getBaseActivity());
		else
			LoginFragment.launch(getBaseActivity());
	}

	private void doBindShare()
	{
		SettingBindShareFragment.launch(getBaseActivity());
	}

	/**
	 * The size is read again after clearing, so the label shows the cache size left after the
	 * clear.
	 */
	private void doClearCache()
	{
		ImageCacheUtils.clearImageCache();
		ViewUtils.setTextView(tvCache, ImageCacheUtils.getMBImageCacheSize());
		ToastUtils.showSuccessToast("\u7f13\u5b58\u6e05\u9664\u6210\u529f");
	}

	private void doDanmuSetting()
	{
		SettingDanmuFragment.launch(getBaseActivity());
	}

	private void doFeedBack()
	{
		SettingFeedbackFragment.launch(getBaseActivity());
	}

	private void doHelper()
	{
		SettingHelperFragment.launch(getBaseActivity());
	}

	/**
	 * Does nothing when no user is logged in. Otherwise it ends the session, logs out of chat,
	 * posts EventMessage type 1 to other subscribers and closes the hosting activity.
	 */
	private void doLogout()
	{
		if (UserSession.isLogin())
		{
			UserSession.completeLogout();
			ImChatManager.logoutAll();
			EventBus.getDefault().post(new EventMessage(1, true));
			getBaseActivity().finish();
		}
	}

	private void doNetworkWarn()
	{
		SettingNetworkFragment.launch(getBaseActivity());
	}

	/**
	 * Returns at once; the answer arrives later in querySuccess under msgType
	 * newVersionRequestType.
	 */
	private void doNewVersion()
	{
		ApiRequests.getNewVersionLatest(this, getCommTaskListener(), newVersionRequestType);
	}

	private void doNoviceGuide()
	{
		Intent intent = new Intent(getBaseActivity(), GuideActivity.class);
		// Boolean extra under this exact key; the guide screen can only see it if it reads the
		// same spelling.
		intent.putExtra("from_settingt", true);
		getBaseActivity().startActivity(intent);
	}

	private void doPlaySetting()
	{
		SettingPlayFragment.launch(getBaseActivity());
	}

	private void doPushNotify()
	{
		SettingPushNoticeFragment.launch(getBaseActivity());
	}

	@Override
	protected int inflateContentView()
	{
		return R.layout.frag_setting_main;
	}

	@Override
	protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState)
	{
		super.initLayout(inflater, savedInstanceState);
		assignViews();

		ViewUtils.setTextView(tvTitle, getString(R.string.setting_main_label));

		ViewUtils.setClickListener(ivTitleLeft, this);
		ViewUtils.setClickListener(rlAccount, this);
		ViewUtils.setClickListener(rlBindShare, this);
		ViewUtils.setClickListener(rlPlay, this);
		ViewUtils.setClickListener(rlNetwork, this);
		ViewUtils.setClickListener(rlDanmu, this);
		ViewUtils.setClickListener(rlPushMsg, this);
		ViewUtils.setClickListener(rlNoviceGuide, this);
		ViewUtils.setClickListener(rlFeedback, this);
		ViewUtils.setClickListener(rlClearCache, this);
		ViewUtils.setClickListener(rlHelper, this);
		ViewUtils.setClickListener(rlNewVersion, this);
		ViewUtils.setClickListener(rlAboutYyt, this);
		ViewUtils.setClickListener(rlLogout, this);

		updateUsername();
		ViewUtils.setTextView(tvCache, ImageCacheUtils.getMBImageCacheSize());
		// Visibility is set here from the login state and refreshed by updateUsername on login
		// events.
		ViewUtils.setViewState(rlLogout, UserSession.isLogin() ? View.VISIBLE : View.GONE);
	}

	/**
	 * Clicks on any id not listed fall through to default and are ignored.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.iv_title_left:
			getBaseActivity().finish();
			break;

		case R.id.rl_account:
			doAccountSetting();
			break;

		case R.id.rl_bind_share:
			doBindShare();
			break;

		case R.id.rl_play:
			doPlaySetting();
			break;

		case R.id.rl_network:
			doNetworkWarn();
			break;

		case R.id.rl_danmu:
			doDanmuSetting();
			break;

		case R.id.rl_push_msg:
			doPushNotify();
			break;

		case R.id.rl_novice_guide:
			doNoviceGuide();
			break;

		case R.id.rl_feedback:
			doFeedBack();
			break;

		case R.id.rl_clear_cache:
			doClearCache();
			break;

		case R.id.rl_helper:
			doHelper();
			break;

		case R.id.rl_new_version:
			doNewVersion();
			break;

		case R.id.rl_about_yyt:
			doAboutYYT();
			break;

		case R.id.rl_logout:
			doLogout();
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Registration is needed for onEventMainThread to receive events and is undone in
		// onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy()
	{
		// The activity is used to cancel the alarm before super.onDestroy runs; unregistering from
		// EventBus comes afterwards.
		VChart10TimerManager.cancelAlarmManager(getBaseActivity());
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus calls this method on the main thread. Type 0 refreshes the name and opens the
	 * account page, type 5 only refreshes, and every other type is ignored.
	 */
	public void onEventMainThread(EventMessage eventMessage)
	{
		switch (eventMessage.getEventsType())
		{
		case 0:
			updateUsername();
			SettingAccountFragment.launch(getBaseActivity());
			break;

		case 5:
			updateUsername();
			break;

		default:
			break;
		}
	}

	@Override
	protected void querySuccess(int msgType, int arg1, int arg2, Object obj)
	{
		super.querySuccess(msgType, arg1, arg2, obj);
		// Results of other message types get only the base handling.
		if (newVersionRequestType == msgType)
		{
			NewVersionLatestModel model = (NewVersionLatestModel) obj;
			if (model != null)
			{
				final NewVersionLatestEntity latestEntity = model.getData();
				if (latestEntity != null)
				{
					// Example: device id "20" and remote id "20" are equal strings and give the
					// up-to-date toast without parsing.
					if (DeviceInfo.getAid() != null && DeviceInfo.getAid().equals(latestEntity.getAppid()))
					{
						ToastUtils.showToast("\u5f53\u524d\u7248\u672c\u5df2\u662f\u6700\u65b0\u7248\u672c\u54af\uff01");

					}
					else if (!TextUtils.isEmpty(DeviceInfo.getAid()) && !TextUtils.isEmpty(latestEntity.getAppid())
							&& Integer.parseInt(latestEntity.getAppid()) > Integer.parseInt(DeviceInfo.getAid()))
					{
						String s = getBaseActivity().getResources().getString(R.string.new_version_update);
						new CheckDialog(getBaseActivity(), new DualChoiceDialog.DualChoiceListener() {
							@Override
							public boolean onResult(boolean isCancel, boolean isChecked)
							{
								// The checkbox state is stored under the remote app id whether or
								// not the user cancelled; the download path runs only when not
								// cancelled.
								if (!isCancel)
									CommonUtils.getNewVersionLatest(latestEntity, getBaseActivity());

								AppPreferences.setNewVersionUpdate(latestEntity.getAppid(), isChecked);

								return true;
							}
						}, s).show();
					}
					else if (!TextUtils.isEmpty(DeviceInfo.getAid()) && !TextUtils.isEmpty(latestEntity.getAppid())
							&& Integer.parseInt(latestEntity.getAppid()) < Integer.parseInt(DeviceInfo.getAid()))
					{
						ToastUtils.showToast("\u5f53\u524d\u7248\u672c\u5df2\u662f\u6700\u65b0\u7248\u672c\u54af\uff01");
					}
				}
			}
		}

	}

	/**
	 * The nickname appears only when logged in with a loaded user detail; otherwise a fixed
	 * placeholder string is shown. The logout row is synced on each call.
	 */
	private void updateUsername()
	{
		if (UserSession.isLogin() && UserSession.getUserDetailEntity() != null)
			ViewUtils.setTextView(tvAccount, UserSession.getUserDetailEntity().getNickName());
		else
			ViewUtils.setTextView(tvAccount, "\u672a\u767b\u5f55");
		ViewUtils.setViewState(rlLogout, UserSession.isLogin() ? View.VISIBLE : View.GONE);
	}
}
