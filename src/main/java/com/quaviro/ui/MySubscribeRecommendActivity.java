/*
 * Shows a page of up to six suggested artists, each slot with an avatar, a name and a subscribe
 * toggle, plus buttons to subscribe to every listed artist at once, load the next page, and open
 * the add-artist screen. Every network request goes through TaskHelper with mListener and a
 * request code. Each reply comes back in processTaskFinish under that code: 108 is suggestions, 80
 * unsubscribe, 82 subscribe and 83 batch subscribe. Replies update mBodyEntity, the list of
 * artists now on screen, and then updateData redraws all six slots. Single-slot replies use
 * processIndex, which the click handler sets before sending, to find the artist that changed.
 */
package com.quaviro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quaviro.controller.FileController;
import com.quaviro.data.ArtistBaseEntity;
import com.quaviro.data.ArtistSubEntity;
import com.quaviro.data.MsgEntity;
import com.quaviro.task.TaskHelper;
import com.quaviro.utils.StringUtils;
import com.quaviro.utils.Helper;

import java.util.List;

import roboguice.inject.InjectView;

public class MySubscribeRecommendActivity extends BaseActivity {

	@InjectView(R.id.subscribe_recommend_first_image) ImageView			mFirstImage;
	@InjectView(R.id.subscribe_recommend_second_image) ImageView		mSecondImage;
	@InjectView(R.id.subscribe_recommend_third_image) ImageView			mThirdImage;
	@InjectView(R.id.subscribe_recommend_four_image) ImageView			mFourImage;
	@InjectView(R.id.subscribe_recommend_five_image) ImageView			mFiveImage;
	@InjectView(R.id.subscribe_recommend_six_image) ImageView			mSixImage;

	@InjectView(R.id.subscribe_recommend_first_textview) TextView		mFirstText;
	@InjectView(R.id.subscribe_recommend_second_textview) TextView		mSecondText;
	@InjectView(R.id.subscribe_recommend_third_textview) TextView		mThirdText;
	@InjectView(R.id.subscribe_recommend_four_textview) TextView		mFourText;
	@InjectView(R.id.subscribe_recommend_five_textview) TextView		mFiveText;
	@InjectView(R.id.subscribe_recommend_six_textview) TextView			mSixText;

	@InjectView(R.id.subscribe_recommend_first_btn) ImageButton			mFirstBtn;
	@InjectView(R.id.subscribe_recommend_second_btn) ImageButton			mSecondBtn;
	@InjectView(R.id.subscribe_recommend_third_btn) ImageButton			mThirdBtn;
	@InjectView(R.id.subscribe_recommend_four_btn) ImageButton			mFourBtn;
	@InjectView(R.id.subscribe_recommend_five_btn) ImageButton			mFiveBtn;
	@InjectView(R.id.subscribe_recommend_six_btn) ImageButton			mSixBtn;

	@InjectView(R.id.mysubscribe_add_artist_btn) ImageButton			mAddArtistBtn;
	@InjectView(R.id.mysubscribe_change_artist_btn) ImageButton			mChangeBtn;
	@InjectView(R.id.mysubscribe_onekey_add_btn) ImageButton			mOneKeyBtn;

	@InjectView(R.id.title_return_btn) ImageButton						titleReturn;
	@InjectView(R.id.title_textview) ImageView							titleIV;

	/**
	 * Slot position (0 to 5) of the last toggle click; the 80 and 82 reply handlers read it to
	 * flip that artist's subscribed flag.
	 */
	private int processIndex = 0;
	/**
	 * Last non-empty suggestions reply; it stays null until the first such reply, so slot toggles
	 * and the batch button do nothing before then.
	 */
	private ArtistSubEntity mBodyEntity;

	// current page of suggestions, six artists per page
	private int				pageOffIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subscribe_recommend);
		initialize(savedInstanceState);
		// Requests the first page under code 108; the offset of 0 and count of 6 match the paging
		// used by the change button.
		TaskHelper.getSuggestionsArtist(this, mListener, 108, 0, 6);
	}

	@Override
	protected void initialize(Bundle savedInstanceState) {
		titleIV.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_subscribe_recommend));
		// A separate listener instance is attached to each button, but all of them dispatch by
		// comparing the clicked view against the activity's fields.
		titleReturn.setOnClickListener(new MyOnClickListener());
		mOneKeyBtn.setOnClickListener(new MyOnClickListener());
		mChangeBtn.setOnClickListener(new MyOnClickListener());
		mAddArtistBtn.setOnClickListener(new MyOnClickListener());

		mFirstBtn.setOnClickListener(new MyOnClickListener());
		mSecondBtn.setOnClickListener(new MyOnClickListener());
		mThirdBtn.setOnClickListener(new MyOnClickListener());
		mFourBtn.setOnClickListener(new MyOnClickListener());
		mFiveBtn.setOnClickListener(new MyOnClickListener());
		mSixBtn.setOnClickListener(new MyOnClickListener());

		super.initialize(savedInstanceState);
	}

	// toggles the subscription of the artist at the given position
	private void processIndexTask(int processIndex) {
		// Ignores indices past the end of the list, e.g. with four artists a click on slot five
		// (index 4) sends nothing; updateNoData also disables such buttons.
		if (mBodyEntity != null && mBodyEntity.getArtist() != null && mBodyEntity.getArtist().size() > processIndex
				&& mBodyEntity.getArtist().get(processIndex) != null) {

			int id = mBodyEntity.getArtist().get(processIndex).getId();
			// The artist's current flag chooses the request: a subscribed artist gets a delete
			// under code 80, any other artist a create under code 82, with the id sent as a
			// string.
			if (mBodyEntity.getArtist().get(processIndex).isSub()) {
				TaskHelper.delMySubscribeArtist(this, mListener, 80,
						id + "");
			} else {
				TaskHelper.createMySubscribeArtist(this, mListener, 82, id+"");
			}
		}
	}

	@Override
	public void onBackPressed() {
		this.finish();
		// Replaces the default exit animation with a slide-up-out, since finish has already been
		// called.
		this.overridePendingTransition(0, R.anim.push_up_out);
		super.onBackPressed();
	}

	@Override
	protected void processTaskFinish(int nDataType, int kWhat, Object eParams) {
		// Only data type 0 is handled here; every reply still reaches the base class at the end.
		if (nDataType == 0) {
			if (kWhat == 108) {
				mLoadingDialog.dismiss();
				Gson gson = new Gson();
				String jsonValues = (String) eParams;
				try {
					ArtistSubEntity entity = gson.fromJson(jsonValues, ArtistSubEntity.class);
					// An empty page (total count 0 or no artists) leaves mBodyEntity and the slots
					// as they were. Paging past the last page therefore keeps the previous artists
					// on screen, even though pageOffIndex has already advanced.
					if (entity != null && entity.getTotalCount() != 0 && entity.getArtist().size() != 0) {
						mBodyEntity  = entity;
						updateData(mBodyEntity );
					}
				} catch (Exception e) {

				}
			} else if (kWhat == 80) {
				mLoadingDialog.dismiss();
				String jsonValues = (String) eParams;
				Gson gson = new Gson();
				try {
					MsgEntity bodyEntity = null;
					bodyEntity = gson.fromJson(jsonValues, MsgEntity.class);
					// A reply whose message is an empty string is ignored completely, even when it
					// reports success.
					if (bodyEntity != null && !"".equals(bodyEntity.getMessage())) {
						if (bodyEntity.isSuccess()) {
							// Only the artist at processIndex changes, and then every slot is
							// redrawn from the updated list.
							mBodyEntity.getArtist().get(processIndex).setSub(false);
							updateData(mBodyEntity);
						} else {
							// On failure the server's message is shown and the flag stays
							// unchanged.
							Helper.DisplayFailedToastDialog(MySubscribeRecommendActivity.this, bodyEntity.getMessage());
						}
					}
				} catch (Exception e) {

				}
			} else if (kWhat == 82) {
				mLoadingDialog.dismiss();
				String jsonValues = (String) eParams;
				Gson gson = new Gson();
				try {
					MsgEntity bodyEntity = null;
					bodyEntity = gson.fromJson(jsonValues, MsgEntity.class);
					if (bodyEntity != null && !"".equals(bodyEntity.getMessage())) {
						if (bodyEntity.isSuccess()) {
							mBodyEntity.getArtist().get(processIndex).setSub(true);
							updateData(mBodyEntity);
						} else {
							Helper.DisplayFailedToastDialog(MySubscribeRecommendActivity.this, bodyEntity.getMessage());
						}
					}
				} catch (Exception e) {

				}
			} else if (kWhat == 83) {
				mLoadingDialog.dismiss();
				String jsonValues = (String) eParams;
				Gson gson = new Gson();
				try {
					MsgEntity bodyEntity = null;
					bodyEntity = gson.fromJson(jsonValues, MsgEntity.class);
					if (bodyEntity != null && !"".equals(bodyEntity.getMessage())) {
						if (bodyEntity.isSuccess()) {
							// On batch success every displayed artist is marked subscribed, which
							// also covers the ones that were already subscribed and so were left
							// out of the request.
							int count = mBodyEntity.getArtist().size();
							for(int i=0;i<count;i++){
								mBodyEntity.getArtist().get(i).setSub(true);
							}
							updateData(mBodyEntity);
						} else {
							Helper.DisplayFailedToastDialog(MySubscribeRecommendActivity.this, bodyEntity.getMessage());
						}
					}
				} catch (Exception e) {

				}
			}
		}
		// The base class always receives the reply, after this class has handled it.
		super.processTaskFinish(nDataType, kWhat, eParams);
	}

	private void updateData(ArtistSubEntity childEntity) {
		List<ArtistBaseEntity> mBodyList = childEntity.getArtist();
		// All six slots are cleared first, so slots past the list's length stay blank and
		// disabled; e.g. with four artists, slots five and six end empty.
		updateNoData(mFirstImage, mFirstText, mFirstBtn);
		updateNoData(mSecondImage, mSecondText, mSecondBtn);
		updateNoData(mThirdImage, mThirdText, mThirdBtn);
		updateNoData(mFourImage, mFourText, mFourBtn);
		updateNoData(mFiveImage, mFiveText, mFiveBtn);
		updateNoData(mSixImage, mSixText, mSixBtn);

		if (childEntity != null && childEntity.getArtist().size() != 0) {
			if (childEntity.getArtist().get(0) != null) {
				ArtistBaseEntity firstmodel = childEntity.getArtist().get(0);
				updateSingleData(mFirstImage, mFirstText, mFirstBtn, firstmodel);
			} else {
				updateNoData(mFirstImage, mFirstText, mFirstBtn);
			}
				// The nested size checks fill each later slot only when the list has that many
				// entries; any entries after index 5 are never shown.
				if (mBodyList.size() >= 2) {
					if (childEntity.getArtist().get(1) != null) {
						ArtistBaseEntity secondmodel = childEntity.getArtist().get(1);
						updateSingleData(mSecondImage, mSecondText, mSecondBtn, secondmodel);
					} else {
						updateNoData(mSecondImage, mSecondText, mSecondBtn);
					}
					if (mBodyList.size() >= 3) {
						if (childEntity.getArtist().get(2) != null) {
							ArtistBaseEntity thirdmodel = childEntity.getArtist().get(2);
							updateSingleData(mThirdImage, mThirdText, mThirdBtn, thirdmodel);
						} else {
							updateNoData(mThirdImage, mThirdText, mThirdBtn);
						}
						if (mBodyList.size() >= 4) {
							if (childEntity.getArtist().get(3) != null) {
								ArtistBaseEntity fourmodel = childEntity.getArtist().get(3);
								updateSingleData(mFourImage, mFourText, mFourBtn, fourmodel);
							} else {
								updateNoData(mFourImage, mFourText, mFourBtn);
							}
							if (mBodyList.size() >= 5) {
								if (childEntity.getArtist().get(4) != null) {
									ArtistBaseEntity fivemodel = childEntity.getArtist().get(4);
									updateSingleData(mFiveImage, mFiveText, mFiveBtn, fivemodel);
								} else {
									updateNoData(mFiveImage, mFiveText, mFiveBtn);
								}
								if (mBodyList.size() >= 6) {
									if (childEntity.getArtist().get(5) != null) {
										ArtistBaseEntity sixmodel = childEntity.getArtist().get(5);
										updateSingleData(mSixImage, mSixText, mSixBtn, sixmodel);
									} else {
										updateNoData(mSixImage, mSixText, mSixBtn);
									}
								}
							}
						}
					}
				}
		}
	}

	private void updateSingleData(ImageView imageview, TextView textview, ImageButton btn, ArtistBaseEntity model) {
		FileController.getInstance().loadImage(imageview, model.getSmallAvatar(), 12);
		textview.setText(model.getName());
		// Both branches enable the button and differ only in background: the cancel look when
		// subscribed, the subscribe selector otherwise.
		if (model.isSub()) {
			btn.setEnabled(true);
			btn.setBackgroundResource(R.drawable.artist_detail_subscribe_cancel_btn);
		} else {
			btn.setEnabled(true);
			btn.setBackgroundResource(R.drawable.artist_detail_subscribe_btn_selector);
		}
	}

	private void updateNoData(ImageView imageview, TextView textview, ImageButton btn) {
		// The button is disabled so that clicks on an empty slot never reach processIndexTask.
		imageview.setImageBitmap(null);
		textview.setText("");
		btn.setEnabled(false);
	}

	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Each slot button stores its index in processIndex before sending, so the reply
			// handler can find the same artist.
			if (v.equals(mFirstBtn)) {
				processIndex = 0;
				processIndexTask(processIndex);
			} else if (v.equals(mSecondBtn)) {
				processIndex = 1;
				processIndexTask(processIndex);
			} else if (v.equals(mThirdBtn)) {
				processIndex = 2;
				processIndexTask(processIndex);
			} else if (v.equals(mFourBtn)) {
				processIndex = 3;
				processIndexTask(processIndex);
			} else if (v.equals(mFiveBtn)) {
				processIndex = 4;
				processIndexTask(processIndex);
			} else if (v.equals(mSixBtn)) {
				processIndex = 5;
				processIndexTask(processIndex);
			} else if (v.equals(titleReturn)) {
				onBackPressed();
			} else if (v.equals(mOneKeyBtn) && mBodyEntity != null) {
				// subscribe to every listed artist not yet subscribed
				List<ArtistBaseEntity> mEntityList = mBodyEntity.getArtist();
				// Builds a comma-separated list of ids for artists not yet subscribed, e.g.
				// artists 5 (subscribed), 7 and 9 give "7,9".
				String artistIds = "";
				for(int i=0;i<mEntityList.size();i++){
					if(!mEntityList.get(i).isSub()) {
						if(artistIds.length() == 0) {
							artistIds = mEntityList.get(i).getId() + "";
						}else {
							artistIds = artistIds + "," + mEntityList.get(i).getId();
						}
					}
				}
				// If every listed artist is already subscribed, the list is empty and no request
				// is sent.
				if(!StringUtils.isEmpty(artistIds)) {
					TaskHelper.createMySubscribeArtistBatch(MySubscribeRecommendActivity.this, mListener,
							83, artistIds);
				}
			} else if (v.equals(mChangeBtn)) {
				// Advances one page of six: page 1 asks from offset 6, page 2 from offset 12; the
				// index only grows and never wraps.
				pageOffIndex = pageOffIndex +1;
				TaskHelper.getSuggestionsArtist(MySubscribeRecommendActivity.this, mListener, 108, 6*pageOffIndex, 6);
			} else if(v.equals(mAddArtistBtn)) {
				Intent intent = new Intent();
				intent.setClass(MySubscribeRecommendActivity.this, MySubscribeAddActivity.class);
				startActivity(intent);
			}

			// Runs after every click, including clicks on back and on buttons that sent nothing.
			activityStartAndEnd();
		}
	}
}
