/*
 * Builds the screen where a user enters details for a video upload: a title, a description, up to
 * five artists, a three-level category and a Weibo sync toggle. requestData loads the category
 * tree (reply code 0) and the saved sync setting (code 2). querySuccess routes each reply by its
 * code: the type labels it builds lead to category labels and then partition labels as the user
 * taps. Artists come back from a picker screen through onActivityResult under request code 100,
 * are kept in the artists list, and the artist labels are rebuilt from that list. commitInfo
 * checks the form, puts an UploadEntity into the result Intent, posts the sync choice (code 3) and
 * finishes the activity.
 */
package com.quaviro.upload.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.quaviro.AppPreferences;
import com.quaviro.account.UserSession;
import com.quaviro.api.AccountApi;
import com.quaviro.api.ApiRequests;
import com.quaviro.api.TitleBarHelper;
import com.quaviro.share.SinaTokenStore;
import com.quaviro.task.entity.BindEntity;
import com.quaviro.task.entity.NavigationArtistListEntity;
import com.quaviro.task.entity.UserDetailEntity;
import com.quaviro.task.entity.model.BindModel;
import com.quaviro.task.entity.model.UploadTypesModel;
import com.quaviro.task.entity.model.WeiboSnyModel;
import com.quaviro.task.entity.upload.UploadEntity;
import com.quaviro.task.entity.upload.UploadTypeCataEntity;
import com.quaviro.task.entity.upload.UploadTypeEntity;
import com.quaviro.task.entity.upload.UploadTypeSubCataEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.FragmentArgs;
import com.quaviro.ui.activity.basic.FragmentContainerActivity;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.comm.LoadingPageFragment;
import com.quaviro.ui.fragment.navigation.Artist.NavigationArtistFragment;
import com.quaviro.upload.view.LableView;
import com.quaviro.upload.view.WrapLinearLayout;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoInfoEditFragment extends LoadingPageFragment {
	private WrapLinearLayout artistContainer;
	private WrapLinearLayout typeContainer;
	private WrapLinearLayout categoryContainer;
	private WrapLinearLayout partitionContainer;
	private RelativeLayout partitionLayout;
	private EditText titleEditText;
	private EditText descEditText;
	private TextView titleCountView;
	/**
	 * Shared by LengthLimitFilter, which caps the title input, and TitleCountWatcher, which shows
	 * the "n/50" counter.
	 */
	private final int maxTitleLength = 50;
	/**
	 * Source of truth for the chosen artists; the artist labels are always rebuilt from this list,
	 * and commitInfo reads it to build the id string.
	 */
	private ArrayList<NavigationArtistListEntity> artists = new ArrayList<NavigationArtistListEntity>();
	private ArrayList<UploadTypeEntity> uploadTypes = new ArrayList<UploadTypeEntity>();
	/**
	 * The three level ids are stored as strings, and null means no choice yet at that level.
	 * commitInfo needs all three. Picking a type clears levels two and three, and picking a
	 * category clears level three.
	 */
	private String levelOneCataId;
	private String levelTwoCataId;
	private String levelThreeCataId;
	private ArrayList<LableView> artistLabels = new ArrayList<>();
	private ArrayList<LableView> typeLabels = new ArrayList<>();
	private ArrayList<LableView> categoryLabels = new ArrayList<>();
	private ArrayList<LableView> partitionLabels = new ArrayList<>();
	/**
	 * Each of these holds the one selected label at its level, so that a new tap can deselect the
	 * old label.
	 */
	private LableView selectedTypeView, selectedCategoryView, selectedPartitionView;
	private ImageView weiboCheckImage;
	private LinearLayout weiboCheckLayout;
	private boolean weiboChecked;
	/**
	 * Created only once authorization has started, so onActivityResult can hand it the result of
	 * the Weibo login screen.
	 */
	private SsoHandler ssoHandler;

	/**
	 * At five artists no picker is opened. Otherwise NavigationArtistFragment is opened with the
	 * from_upload flag, and its pick comes back to onActivityResult under request code 100.
	 */
	private void addArtist() {
		if (artists == null || artists.size() >= 5) {
			//pop toast
			ToastUtils.showSuccessToast("最多输入5个艺人");
			return;
		}
		FragmentArgs args = new FragmentArgs();
		args.add("from_upload", true);
		FragmentContainerActivity.launchForResult(getBaseActivity(), NavigationArtistFragment.class, args, 100);
	}

	/**
	 * Creates a removable label for one artist and adds it to both the container and artistLabels.
	 * Its remove action takes the entity out of artists and rebuilds every label, so the labels
	 * stay in step with the list.
	 */
	private void addArtistLabel(Context context, final NavigationArtistListEntity entity) {
		final LableView labelView = new LableView(context, entity.getName());
		labelView.setRemoveable(false);
		labelView.setMainBackground(R.drawable.drawable_upload_edit_bg);
		labelView.setRemoveable(true);
		labelView.setOnRemoveClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				artists.remove(entity);
				refreshArtistView();
			}
		});
		artistContainer.addView(labelView);
		artistLabels.add(labelView);
	}

	/**
	 * Checks run in this order: title not empty, no emoji in the title or description, at least
	 * one artist, all three category levels chosen. The first failing check shows a warning and
	 * stops the method.
	 */
	private void commitInfo() {
		String title = titleEditText.getText().toString();
		String desc = descEditText.getText().toString();
		if(TextUtils.isEmpty(title)){
			ToastUtils.showWarnToast("请填写视频标题");
			return;
		}
		if (VideoInfoEditFragment.containsEmoji(title) || VideoInfoEditFragment.containsEmoji(desc)) {
			// pop toast
			ToastUtils.showWarnToast("暂不支持emoji表情或特殊字符");
			return;
		}

		if (artists == null || artists.size() <= 0) {
			ToastUtils.showWarnToast("请选择艺人");
			return;
		}
		if (levelOneCataId == null || levelTwoCataId == null || levelThreeCataId == null) {
			ToastUtils.showWarnToast("请选择视频类型");
			return;
		}
		UploadEntity entity = new UploadEntity();
		// Artist ids are joined with commas in list order, with no trailing comma. For example,
		// artists with ids 12 and 7 give "12,7", and a single artist 12 gives "12".
		StringBuilder sb = new StringBuilder("");
		if (artists != null) {
			for (int i = 0; i < artists.size(); i++) {
				sb.append(artists.get(i).getArtistId());
				if (i < artists.size() - 1) {
					sb.append(",");
				}
			}
		}
		entity.setArtistIds(sb.toString());
		entity.setLevelOneCataId(levelOneCataId);
		entity.setLevelTwoCataId(levelTwoCataId);
		entity.setLevelThreeCataId(levelThreeCataId);
		entity.setDescription(desc);
		entity.setTitle(title);
		Intent data = new Intent();
		data.putExtra("EXTRA_UPLOAD_ENTITY", entity);
		// Sends the sync choice under code 3, and querySuccess does not pass code 3 to the base
		// handler. The result is set and the activity closes right away, without waiting for this
		// reply.
		ApiRequests.getWeiboSynUpdate(this, getTaskListener(), 3, weiboChecked);
		getBaseActivity().setResult(Activity.RESULT_OK, data);
		getActivity().finish();
	}

	/**
	 * Walks the string one UTF-16 unit at a time. A high surrogate is joined with the next unit
	 * into a code point and tested against one supplementary range. Any other unit is tested with
	 * isEmojiCharacter, or flagged when the unit after it is the U+20E3 combining keycap.
	 */
	public static boolean containsEmoji(String source) {
		int len = source.length();
		for (int i = 0; i < len; i++) {
			char codePoint = source.charAt(i);
			if (codePoint >= '\uD800' && codePoint <= '\uDBFF') {
				if (source.length() > 1) {
					// combine the surrogate pair and check the supplementary emoji range
					int fullCodePoint = (codePoint - '\uD800') * 1024 + (source.charAt(i + 1) - '\uDC00') + 0x10000;
					if (fullCodePoint >= 0x1D000 && fullCodePoint <= 0x1F77F) {
						return true;
					}
				}
			} else if (isEmojiCharacter(codePoint)
					|| (source.length() > 1 && i < source.length() - 1 && source.charAt(i + 1) == '\u20e3')) {
				return true;
			}
		}
		return false;
	}

	private static boolean isEmojiCharacter(char codePoint) {
		boolean isEmoji = false;
		if ((codePoint >= '\u2100' && codePoint <= '\u27ff' && codePoint!='\u263b')
				|| (codePoint >= '\u2B05' && codePoint <= '\u2b07') || (codePoint >= '\u2934' && codePoint <= '\u2935')
				|| (codePoint >= '\u3297' && codePoint <= '\u3299') || codePoint == '\u00a9' || codePoint == '\u00ae'
				|| codePoint == '\u303d' || codePoint == '\u3030' || codePoint == '\u2b55' || codePoint == '\u2b1c'
				|| codePoint == '\u2b1b' || codePoint == '\u2b50' || codePoint == '\u231a' || codePoint == '\u00a9') {
			isEmoji = true;
		}
		return isEmoji;
	}

	/**
	 * Binds the views, wires the add-artist and commit buttons, and attaches the title's length
	 * filter and counter. It also sets up the Weibo toggle.
	 */
	private void initView() {
		TitleBarHelper.topTitle(this, (ImageView) findViewById(R.id.iv_title_left), (TextView) findViewById(R.id.tv_title), null, "填写视频信息", 0, null,
				findViewById(R.id.common_title_main));
		artistContainer = (WrapLinearLayout) findViewById(R.id.video_artist_wl);
		typeContainer = (WrapLinearLayout) findViewById(R.id.video_type_wl);
		categoryContainer = (WrapLinearLayout) findViewById(R.id.video_category_wl);
		partitionContainer = (WrapLinearLayout) findViewById(R.id.video_partition_wl);
		partitionLayout = (RelativeLayout) findViewById(R.id.rl_partition_layout);
		ViewUtils.setClickListener(findViewById(R.id.add_artist_btn), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addArtist();
			}
		});
		titleEditText = (EditText) findViewById(R.id.et_title);
		descEditText = (EditText) findViewById(R.id.et_dec);
		titleCountView = (TextView) findViewById(R.id.tv_title_size);
		ViewUtils.setClickListener(findViewById(R.id.commit_btn), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				commitInfo();
			}
		});
		titleEditText.setFilters(new InputFilter[] { new LengthLimitFilter() });
		titleEditText.addTextChangedListener(new TitleCountWatcher());
		
		// A tap on the toggle row that turns sync on sets weiboChecked first but leaves the image
		// as it is. If the user already has a bind entry, the checked image is shown at once. With
		// no bind entry, authorization starts, and the image becomes checked only after a
		// successful bind reply, or is reset if authorization fails.
		weiboCheckLayout = (LinearLayout) findViewById(R.id.edit_upload_weibo_cb_ll);
		weiboCheckImage = (ImageView) findViewById(R.id.edit_upload_weibo_cb);
		weiboCheckLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (weiboChecked) {
					// 取消选择
					setCheckWeiBo(false);
				} else {
					// 选择
					weiboChecked = true;
				}
				// 检查用户是否已经绑定
				UserDetailEntity userDetailEntity = UserSession.getUserDetailEntity();
				BindEntity userBindEntity = null;
				if (userDetailEntity != null) {
					if (userDetailEntity.getBind() != null && userDetailEntity.getBind().size() > 0) {
						// Only the first entry of the user's bind list is checked, which matches
						// successBindWeiBo, where the new bind is written into slot 0.
						userBindEntity = userDetailEntity.getBind().get(0);
					}
				}
				if (weiboChecked) {
					// 选择如果用户已经绑定就不出授权页，直接设置被选中状态
					if (userBindEntity == null) {
						uploadWeiBo();
					} else {
						setCheckWeiBo(true);
					}
				}
			}
		});
	}

	/**
	 * Opens this screen with no arguments. The caller gets the UploadEntity back under the
	 * "EXTRA_UPLOAD_ENTITY" extra when the result is RESULT_OK.
	 */
	public static void launch(BaseFragment fragment, int requestCode) {
		FragmentContainerActivity.launchForResult(fragment, VideoInfoEditFragment.class, null, requestCode);
	}

	@Override
	protected int inflateContentView() {
		return R.layout.fragment_edit_upload_video;
	}

	@Override
	protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
		super.initLayout(inflater, savedInstanceState);
		initView();
	}

	/**
	 * Caps the title at maxTitleLength. An edit that would go over the cap is dropped whole.
	 */
	private class LengthLimitFilter implements InputFilter {
		private int maxLength = maxTitleLength;

		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			try {
				// The length check covers the field less the range being replaced, plus the
				// inserted text. Example: with 48 characters present, pasting 3 gives 51 > 50, so
				// the entire paste is dropped rather than cut to 2. Returning null keeps the input
				// unchanged.
				if ((dest.toString().length() - (dend - dstart) + source.toString().length()) > maxLength) {
					return "";
				}
			} catch (Exception e) {
				// If the length check throws, the exception is printed and the method falls
				// through to return null, so the edit is kept as typed.
				e.printStackTrace();
			}

			return null;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 100 matches the picker opened in addArtist. An artist is added only if no
		// listed entry has the same artistId; a repeat pick shows a toast and leaves the list as
		// it was.
		if (requestCode == 100 && Activity.RESULT_OK == resultCode) {
			NavigationArtistListEntity artistEntity = (NavigationArtistListEntity) data.getSerializableExtra("EXTRA_ARTIST_ENTITY");
			artistEntity.getName();
			boolean existed = false;
			for (NavigationArtistListEntity entity : artists) {
				if (entity.getArtistId() == artistEntity.getArtistId()) {
					existed = true;
				}
			}
			if (!existed) {
				artists.add(artistEntity);
				refreshArtistView();
			} else {
				ToastUtils.showSuccessToast("艺人已添加");
			}
		}
		// 处理微博授权结果
		if (ssoHandler != null) {
			// Every activity result is passed to the Weibo handler once it exists, so the login
			// screen's result reaches the listener set in uploadWeiBo.
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * Clears and rebuilds all artist labels from artists. The container is hidden when no labels
	 * are left and shown otherwise.
	 */
	private void refreshArtistView() {
		artistContainer.removeAllViews();
		artistLabels.clear();
		if (artists != null) {
			for (NavigationArtistListEntity entity : artists) {
				addArtistLabel(getActivity(), entity);
			}
		}
		if (artistLabels.size() == 0) {
			ViewUtils.setViewState(artistContainer, View.GONE);
		} else {
			ViewUtils.setViewState(artistContainer, View.VISIBLE);
		}

	}

	/**
	 * Adds one label per non-null type to typeContainer. It appends and does not clear. The first
	 * type's categories are shown at once, but levelOneCataId stays null until the user taps a
	 * type.
	 */
	private void showTypeLabel() {
		if (uploadTypes == null || uploadTypes.size() == 0) {
			return;
		}
		for (int i = 0; i < uploadTypes.size(); i++) {
			final UploadTypeEntity typeEntity = uploadTypes.get(i);
			if (typeEntity != null) {
				final LableView labelView = new LableView(getActivity(), typeEntity.getCataName());
				labelView.setRemoveable(false);
				labelView.setDrawableLeft(R.mipmap.upload_type_unselect_btn);
				labelView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (labelView.isSelected()) {
						} else {
							labelView.setSelected(true);
							if (selectedTypeView != null) {
								selectedTypeView.setSelected(false);
							}
							selectedTypeView = labelView;
							levelOneCataId = "" + typeEntity.getCataId();
							// Type labels show selection with their left drawable, while category
							// and partition labels use their background and text colour.
							refreshTypeBackground(typeEntity.getCataName());
							showCategoryLabel(typeEntity);

							if (selectedCategoryView != null) {
								selectedCategoryView.setSelected(false);
							}
							// Lower levels no longer apply to the new type, so their ids are
							// cleared and the partition row is hidden until a category is picked
							// again.
							levelTwoCataId = null;
							levelThreeCataId = null;
							ViewUtils.setViewState(partitionLayout, View.GONE);
						}

					}
				});
				typeContainer.addView(labelView);
				typeLabels.add(labelView);
				if (i == 0) {
					showCategoryLabel(typeEntity);
				}
			}
		}
	}

	/**
	 * Uses the label index as an index into uploadTypes, so it relies on typeLabels being in the
	 * same order as uploadTypes. Labels are matched by name, and every label whose type has that
	 * name is marked.
	 */
	private void refreshTypeBackground(String name) {
		int typeCount = typeLabels.size();
		for (int i = 0; i < typeCount; i++) {
			if (uploadTypes.get(i).getCataName().equals(name)) {
				typeLabels.get(i).setDrawableLeft(R.mipmap.upload_type_select_btn);
			} else {
				typeLabels.get(i).setDrawableLeft(R.mipmap.upload_type_unselect_btn);
			}
		}
	}

	/**
	 * Replaces all category labels with those of the given type and attaches the handler for
	 * picking one. Picking a category sets level two, clears level three and fills the partition
	 * row.
	 */
	private void showCategoryLabel(UploadTypeEntity entity) {
		if (categoryContainer != null) {
			categoryContainer.removeAllViews();
		}
		if (categoryLabels != null) {
			categoryLabels.clear();
		}
		final ArrayList<UploadTypeCataEntity> cataList = entity.getCatas();
		for (int i = 0; i < cataList.size(); i++) {
			final UploadTypeCataEntity cataEntity = cataList.get(i);
			if (cataEntity != null) {
				final LableView labelView = new LableView(getActivity(), cataEntity.getCataName());
				labelView.setRemoveable(false);
				labelView.setMainBackground(R.drawable.drawable_upload_edit_bg);
				labelView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (labelView.isSelected()) {
						} else {
							labelView.setSelected(true);
							if (selectedCategoryView != null) {
								selectedCategoryView.setSelected(false);
							}
							selectedCategoryView = labelView;
							levelTwoCataId = "" + cataEntity.getCataId();
							levelThreeCataId = null;
							refreshCategoryBackground(cataEntity.getCataName(), cataList);
							showPartitionLabel(cataEntity);
						}

					}
				});
				categoryContainer.addView(labelView);
				categoryLabels.add(labelView);
			}
		}
	}

	/**
	 * Pairs categoryLabels with cataList by index. This holds as long as showCategoryLabel built
	 * one label per entry in the same order.
	 */
	private void refreshCategoryBackground(String name, ArrayList<UploadTypeCataEntity> cataList) {
		int cataCount = categoryLabels.size();
		for (int i = 0; i < cataCount; i++) {
			if (cataList.get(i).getCataName().equals(name)) {
				categoryLabels.get(i).setMainBackground(R.mipmap.upload_video_type_sel_bg);
				categoryLabels.get(i).setTextColor(R.color.CFFFFFF);
			} else {
				categoryLabels.get(i).setMainBackground(R.drawable.drawable_upload_edit_bg);
				categoryLabels.get(i).setTextColor(R.color.C414141);
			}
		}
	}

	/**
	 * Shows the partition row and clears the previous partition selection, then builds one label
	 * per non-null sub-category. A tap sets levelThreeCataId.
	 */
	private void showPartitionLabel(UploadTypeCataEntity entity) {
		if (partitionContainer != null) {
			partitionContainer.removeAllViews();
		}
		if (partitionLabels != null) {
			partitionLabels.clear();
		}
		ViewUtils.setViewState(partitionLayout, View.VISIBLE);
		if (selectedPartitionView != null) {
			selectedPartitionView.setSelected(false);
		}
		final ArrayList<UploadTypeSubCataEntity> cataList = entity.getCatas();
		for (int i = 0; i < cataList.size(); i++) {
			final UploadTypeSubCataEntity cataEntity = cataList.get(i);
			if (cataEntity != null) {
				final LableView labelView = new LableView(getActivity(), cataEntity.getCataName());
				labelView.setRemoveable(false);
				labelView.setMainBackground(R.drawable.drawable_upload_edit_bg);
				labelView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (labelView.isSelected()) {
						} else {
							labelView.setSelected(true);
							if (selectedPartitionView != null) {
								selectedPartitionView.setSelected(false);
							}
							selectedPartitionView = labelView;
							levelThreeCataId = "" + cataEntity.getCataId();
							refreshPartitionBackground(cataEntity.getCataName(), cataList);
						}

					}
				});
				partitionContainer.addView(labelView);
				partitionLabels.add(labelView);
			}
		}
	}

	/**
	 * Pairs each partition label with the sub-category at the same index and marks those whose
	 * name matches. The others get the plain background and dark text.
	 */
	private void refreshPartitionBackground(String name, ArrayList<UploadTypeSubCataEntity> cataList) {
		int cataCount = partitionLabels.size();
		for (int i = 0; i < cataCount; i++) {
			if (cataList.get(i).getCataName().equals(name)) {
				partitionLabels.get(i).setMainBackground(R.mipmap.upload_video_type_sel_bg);
				partitionLabels.get(i).setTextColor(R.color.CFFFFFF);
			} else {
				partitionLabels.get(i).setMainBackground(R.drawable.drawable_upload_edit_bg);
				partitionLabels.get(i).setTextColor(R.color.C414141);
			}
		}
	}

	/**
	 * Shows the trimmed length against the cap, while the filter counts the raw text. For example,
	 * "  ab " shows 2/50 but uses 5 of the 50 characters.
	 */
	private class TitleCountWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String content = s.toString().trim();
			int length = content.length();
			titleCountView.setText(length + "/" + maxTitleLength);
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	}

	/**
	 * Starts two requests: the upload category tree (code 0) and the user's saved sync setting
	 * (code 2).
	 */
	@Override
	public void requestData(RefreshMode mode) {
		super.requestData(mode);
		ApiRequests.getUploadVideoTypes(this, getTaskListener(), 0);
		ApiRequests.getWeiboSnyTypes(this, getTaskListener(), 2);
	}

	@Override
	protected void queryFailed(int what, int arg1, int arg2, Object obj) {
		super.queryFailed(what, arg1, arg2, obj);
		setCheckWeiBo(false);
	}

	/**
	 * 设置微博同步的选中状态
	 */
	private void setCheckWeiBo(boolean isCheck) {
		if (isCheck) {
			weiboCheckImage.setImageResource(R.mipmap.edit_upload_ck_s);
			weiboChecked = true;
		} else {
			weiboChecked = false;
			weiboCheckImage.setImageResource(R.mipmap.edit_upload_ck_n);
		}
	}

	// 微博上传，进行认证授权
	private void uploadWeiBo() {
		AuthInfo authInfo = new AuthInfo(getBaseActivity(), "YOUR_WEIBO_APP_KEY", "http://www.musicapp.example",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		ssoHandler = new SsoHandler(getBaseActivity(), authInfo);
		ssoHandler.authorize(new WeiboAuthListener() {
			@Override
			public void onWeiboException(WeiboException e) {
				setCheckWeiBo(false);
				ToastUtils.showToast(getString(R.string.weibosdk_toast_auth_failed));
			}
			@Override
			public void onComplete(Bundle values) {
				Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
				ToastUtils.showToast(getString(R.string.weibosdk_toast_auth_success));
				if (accessToken.isSessionValid()) {
					AppPreferences.setSinaAccessToken(accessToken);
					SinaTokenStore.writeAccessToken(getBaseActivity(), accessToken);
					// 向服务端发送绑定token
					AccountApi.bindWeiBo(VideoInfoEditFragment.this, getTaskListener(), 1, accessToken);
				}else{
					setCheckWeiBo(false);
				}
				
			}

			@Override
			public void onCancel() {
				setCheckWeiBo(false);
				ToastUtils.showToast(getString(R.string.weibosdk_toast_auth_failed));
			}
		});
	}

	@Override
	protected void querySuccess(int what, int arg1, int arg2, Object obj) {
		// Code 3 is the sync update sent from commitInfo, and it is the only code kept from the
		// base success handling.
		if (what != 3) {
			super.querySuccess(what, arg1, arg2, obj);
		}
		switch (what) {
		case 0:
			// The category tree replaces uploadTypes, and type labels are built only when the
			// reply carries data.
			UploadTypesModel entity = (UploadTypesModel) obj;
			if (entity != null && entity.getData() != null) {
				uploadTypes = entity.getData();
				showTypeLabel();
			}
			break;
		case 1:// 绑定微博结果
			BindModel bindEntity = (BindModel) obj;
			// 绑定成功
			successBindWeiBo(bindEntity);
			break;
		case 2:// 以往选择微博同步结果
			WeiboSnyModel WeiBoSnyModel = (WeiboSnyModel) obj;
			if (WeiBoSnyModel != null && WeiBoSnyModel.getData() != null) {
				// Sets the toggle to the sync choice saved on the server.
				setCheckWeiBo(WeiBoSnyModel.getData().isSyn());
			}
			break;

		}

	}

	/**
	 * Marks sync as checked, then records the returned bind in the session. It replaces the first
	 * bind entry, or creates a one-item list when there is none, so the toggle's later check of
	 * bind.get(0) finds it.
	 */
	private void successBindWeiBo(BindModel bindEntity) {
		setCheckWeiBo(true);
		BindEntity entity = bindEntity.getData();
		if (UserSession.getUserDetailEntity() == null) {
			return;
		}
		if (UserSession.getUserDetailEntity().getBind() != null && UserSession.getUserDetailEntity().getBind().size() != 0) {
			UserSession.getUserDetailEntity().getBind().set(0, entity);
		} else {
			List<BindEntity> binds = new ArrayList<BindEntity>();
			binds.add(entity);
			UserSession.getUserDetailEntity().setBind(binds);
		}
	}

}
