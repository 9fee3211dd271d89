/*
 * Renders live-room rows for a list in one of three modes (hot, playback, trailer), chosen by the
 * int passed to setListData or setShowType. getView fills a recycled ViewHolder with the room's
 * avatar, counts, poster and popularity bar, and shows or hides fields by mode. Each bind attaches
 * a new InnerClickListener: a poster tap opens LiveActivity, and a tap on the ding button spends
 * credits through TaskHelper request 2011. The same listener receives that task's result, updates
 * the entity and the bar, then calls notifyDataSetChanged. The Context must be an Activity, since
 * it is cast to one for display metrics, activity launches and UI-thread posts.
 */
package com.quaviro.ui.z;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quaviro.controller.FileController;
import com.quaviro.controller.UserDataController;
import com.quaviro.data.NewLiveListEntity;
import com.quaviro.task.entity.model.TuiOrZanBackModel;
import com.quaviro.data.UserShowEntity;
import com.quaviro.live.activity.LiveActivity;
import com.quaviro.live.activity.LiveSPUtils;
import com.quaviro.live.activity.PushHitDialog;
import com.quaviro.task.ITaskListener;
import com.quaviro.task.TaskHelper;
import com.quaviro.utils.LogUtil;
import com.quaviro.ui.AccountActivity;
import com.quaviro.ui.R;
import com.quaviro.utils.DeviceInfoUtils;
import com.quaviro.utils.ImageUtil;
import com.quaviro.utils.Utils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import pl.droidsonroids.gif.GifImageView;

public class NewLiveAdapter extends BaseAdapter {
	/**
	 * getView compares mShowType with these values to decide which fields are visible; any other
	 * value leaves visibility as the recycled row last had it.
	 */
	private static final int HOT = 100;
	private static final int PLAYBACK = 101;
	private static final int TRAILER = 102;
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<NewLiveListEntity.NewLiveEntity> mList;
	private int mShowType = HOT;
	/**
	 * Read from the first entry in setListData and returned by getMaxPop for the progress
	 * animation; an empty list keeps the previous value.
	 */
	private long mMaxPopularity = 0;
	private int mWidth, mHeight;
	private PushHitDialog mDialog;
	/**
	 * 5dp in pixels, used as the left and right poster margin.
	 */
	private int dp_5;

	/**
	 * Self-reference so the inner listener's Runnable can call notifyDataSetChanged on this
	 * adapter.
	 */
	NewLiveAdapter adapter = this;

	public NewLiveAdapter(Context context) {
		super();
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mList = new ArrayList<NewLiveListEntity.NewLiveEntity>();
		// Works out the poster size once from the full screen width, so every row uses the same
		// dimensions.
		DisplayMetrics metric = new DisplayMetrics();
		int width, height;
		((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels; // 宽度（PX）
		height = metric.heightPixels; // 高度（PX）
		dp_5 = Utils.dip2px(context, 5);
		mWidth = width - dp_5 * 2;
		// Height keeps a 400:730 ratio with integer division; e.g. width 1080 and dp_5 = 15 give
		// mWidth 1050 and mHeight 420000/730 = 575.
		mHeight = (mWidth * 400) / 730;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Views are looked up only on first inflation and cached in the tag; later binds reuse
			// the holder.
			convertView = mInflater.inflate(R.layout.item_live_room, null);
			holder.iv_live_avatar = (ImageView) convertView.findViewById(R.id.iv_live_avatar);// 头像
			holder.tv_live_nickName = (TextView) convertView.findViewById(R.id.tv_live_nickName);// 用户昵称
			holder.iv_live_vipImg = (ImageView) convertView.findViewById(R.id.iv_live_vipImg);// 好雷圈标志
			holder.layout_live_onLine = (RelativeLayout) convertView.findViewById(R.id.layout_live_onLine);
			holder.tv_live_online = (TextView) convertView.findViewById(R.id.tv_live_online);// 在线人数
			holder.layout_live_count = (RelativeLayout) convertView.findViewById(R.id.layout_live_count);
			holder.tv_live_assemble = (TextView) convertView.findViewById(R.id.tv_live_assemble);// 参与数
			holder.tv_live_bulletCurtain = (TextView) convertView.findViewById(R.id.tv_live_bulletCurtain);// 弹幕数
			holder.tv_live_title = (TextView) convertView.findViewById(R.id.tv_live_title);// 房间标题
			holder.layout_live_posterPic = (RelativeLayout) convertView.findViewById(R.id.layout_live_posterPic);
			holder.tv_live_posterPic_gif = (GifImageView) convertView.findViewById(R.id.tv_live_posterPic_gif);// 房间封面gif
			holder.tv_live_posterPic_jpg = (ImageView) convertView.findViewById(R.id.tv_live_posterPic_jpg);// 房间封面jpg
			// The fixed poster size is applied once per inflated row, because it never changes for
			// this adapter.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mWidth, mHeight);
			params.setMargins(dp_5, 0, dp_5, 0);
			holder.tv_live_posterPic_gif.setLayoutParams(params);
			holder.tv_live_posterPic_jpg.setLayoutParams(params);

			holder.tv_live_popularity = (TextView) convertView.findViewById(R.id.tv_live_popularity);// 房间的人气值
			holder.progressbar_live_popularity = (MyProgressBar) convertView.findViewById(R.id.progressbar_live_popularity);// 进度条
			holder.giv_live_ding = (GifImageView) convertView.findViewById(R.id.giv_live_ding);// 顶按钮
			holder.tv_live_day = (TextView) convertView.findViewById(R.id.tv_live_day);// 天数
			holder.tv_live_time = (TextView) convertView.findViewById(R.id.tv_live_time);// 时分
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// Reused rows reset the poster background so a colour set on an earlier bind does not
			// carry over.
			holder.tv_live_posterPic_gif.setBackgroundColor(Color.TRANSPARENT);
			holder.tv_live_posterPic_jpg.setBackgroundColor(Color.TRANSPARENT);
		}
		NewLiveListEntity.NewLiveEntity entity = mList.get(position);
		// A new listener is built for each bind and replaces the one left on the recycled views,
		// so taps always act on this position's entity and bar.
		InnerClickListener listener = new InnerClickListener(entity, holder.progressbar_live_popularity, position);
		FileController.getInstance().loadImage(holder.iv_live_avatar, entity.getCreator().getSmallAvatar(), 1);
		holder.tv_live_nickName.setText(entity.getCreator().getNickName());
		holder.tv_live_online.setText("当前在线：" + entity.getOnline());
		//直播时间
		holder.tv_live_time.setText(getStartTime(entity.getLiveTime()));
		//天数
		setToDay(holder.tv_live_day,entity.getLiveTime());
		//参与数
		holder.tv_live_assemble.setText(getShowCount(entity.getAssemble()));
		//弹幕数
		holder.tv_live_bulletCurtain.setText(getShowCount(entity.getBulletCurtain()));

		if (mShowType == HOT) {
			holder.layout_live_onLine.setVisibility(View.VISIBLE);
			holder.layout_live_count.setVisibility(View.VISIBLE);
			holder.tv_live_day.setVisibility(View.INVISIBLE);
			holder.tv_live_time.setVisibility(View.INVISIBLE);
		} else if (mShowType == PLAYBACK) {
			holder.layout_live_onLine.setVisibility(View.INVISIBLE);
			holder.layout_live_count.setVisibility(View.VISIBLE);
			holder.tv_live_day.setVisibility(View.VISIBLE);
			holder.tv_live_time.setVisibility(View.INVISIBLE);
			// Playback rows overwrite the countdown that setToDay wrote above with the formatted
			// start time.
			holder.tv_live_day.setText(getStartTime(entity.getStartTime()));
		} else if (mShowType == TRAILER) {
			holder.layout_live_onLine.setVisibility(View.INVISIBLE);
			holder.layout_live_count.setVisibility(View.INVISIBLE);
			holder.tv_live_day.setVisibility(View.VISIBLE);
			holder.tv_live_time.setVisibility(View.VISIBLE);
		}
		// 房间标题
		holder.tv_live_title.setText(entity.getRoomName());
		//海报
		if (entity.getPosterPic() != null && entity.getPosterPic().length() > 3) {
			// Takes the last three characters, e.g. "a/p.gif" gives "gif"; the match is
			// case-sensitive, so "P.GIF" takes the static-image branch.
			String tempStr = entity.getPosterPic().substring(entity.getPosterPic().length() - 3, entity.getPosterPic().length());
			if ("gif".equals(tempStr)) {
				holder.tv_live_posterPic_gif.setVisibility(View.VISIBLE);
				holder.tv_live_posterPic_jpg.setVisibility(View.GONE);
				ImageUtil.getGifBitmapForLive(entity.getPosterPic(), holder.tv_live_posterPic_gif);

			} else {
				holder.tv_live_posterPic_gif.setVisibility(View.GONE);
				holder.tv_live_posterPic_jpg.setVisibility(View.VISIBLE);
				FileController.getInstance().loadImage(holder.tv_live_posterPic_jpg, entity.getPosterPic(), 18);
			}
		} else {
			// Paths of three characters or fewer count as no poster; the drawable is cleared so a
			// recycled row does not keep the previous room's image.
			holder.tv_live_posterPic_gif.setVisibility(View.GONE);
			holder.tv_live_posterPic_jpg.setVisibility(View.VISIBLE);
			holder.tv_live_posterPic_jpg.setImageDrawable(null);
		}
		holder.layout_live_posterPic.setOnClickListener(listener);
		// 房间的人气值
		holder.tv_live_popularity.setText(entity.getRealPopularity() + "");
		//人气进度条
		holder.progressbar_live_popularity.setProgress(LiveListHelper.progressValue(entity.getPopularity(), entity.getGlobalMaxPopularity()));
		// Playback rows hide the ding button; the other modes show it and bind the click.
		if (mShowType == PLAYBACK) {
			holder.giv_live_ding.setVisibility(View.INVISIBLE);
		} else {
			holder.giv_live_ding.setVisibility(View.VISIBLE);
			holder.giv_live_ding.setOnClickListener(listener);
		}
		return convertView;
	}

	public int getShowType() {
		return mShowType;
	}

	/**
	 * lst must not be null, since addAll reads it; the show type and the list change together
	 * before a single refresh.
	 */
	public void setListData(ArrayList<NewLiveListEntity.NewLiveEntity> lst, int showType) {
		mList.clear();
		mList.addAll(lst);
		mShowType = showType;
		if (lst != null && lst.size() > 0) {
			// The global maximum is read from the first entry only.
			mMaxPopularity = lst.get(0).getGlobalMaxPopularity();
			
		}
		LogUtil.e("mMaxPopularity = "+mMaxPopularity);
		notifyDataSetChanged();
	}

	public ArrayList<NewLiveListEntity.NewLiveEntity> getDataList() {
		return mList;
	}

	public long getMaxPop() {
		return mMaxPopularity;
	}

	/**
	 * Does not refresh the list; the new mode shows on the next getView.
	 */
	public void setShowType(int type) {
		mShowType = type;
	}
	/**
	 * @Description 显示单位 万
	 * @param showCount
	 * @return
	 */
	private String getShowCount(long showCount){
		String valus;
		// Values below 10000 print as-is; larger ones are divided by 10000 with one decimal, e.g.
		// 12345 gives 1.2345, which prints as "1.2 万".
		if(showCount<10000){
			valus = showCount+"";
		}else{
			double count = showCount/(double)10000;
			DecimalFormat format = new DecimalFormat("#.0");
			valus = format.format(count)+" 万";
		}
		return valus;
	}
	
	/**
	 * @Description 时间戳转换成想要的格式
	 * @param millSec
	 * @return
	 */
	private String getStartTime(long millSec){
		// The format has two spaces between date and time and uses the device's default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
		String date = sdf.format(new Date(millSec));
		return date;
	}
	
	/**
	 * @Description 显示距离直播开始的时间
	 * @param textVeiw
	 * @param watch
	 */
	@SuppressLint("UseValueOf")
	private void setToDay(TextView textVeiw,long watch){
		// Builds a countdown from the target time to the current time from
		// DeviceInfoUtils.getOrigTime. It takes raw field differences, borrows from the next
		// larger unit when a smaller one is negative, and shows at most two units. Seconds are
		// ignored.
		Date date = new Date(watch);
        Calendar now = Calendar.getInstance();  
        now.setTime(date);
        Long current = new Long(DeviceInfoUtils.getOrigTime());
        Date currentTime = new Date(current);
        Calendar currentDate = Calendar.getInstance();
        currentDate.setTime(currentTime);
        LogUtil.e("kkm== : 显示 = "+watch+"    当前时间:"+current);
       
        // Each difference can be negative, e.g. 10:05 versus 09:50 gives hour 1 and minute -45;
        // the blocks below borrow to fix that.
        int minute = now.get(Calendar.MINUTE)  - currentDate.get(Calendar.MINUTE);   
        int hour = now.get(Calendar.HOUR_OF_DAY) - currentDate.get(Calendar.HOUR_OF_DAY);
        int day =  now.get(Calendar.DAY_OF_MONTH) - currentDate.get(Calendar.DAY_OF_MONTH);
        int month = now.get(Calendar.MONTH) - currentDate.get(Calendar.MONTH);
        int year = now.get(Calendar.YEAR) - currentDate.get(Calendar.YEAR);
        
        // A start time already past shows "0 分" and skips the borrowing.
        if(watch - currentDate.getTimeInMillis() < 0){
        	textVeiw.setText(LiveListHelper.getColorTextBuilder("距离直播  ", "0"," 分"));   
			return ;
        }
        
        // A negative month borrows a year, e.g. year 1 and month -8 leave year 0, so month becomes
        // 4 and the month block takes over.
        if(year > 0){
        	LogUtil.e("kkm== : year > 0 = "+(year > 0));
        	if(month > 0){
        		textVeiw.setText(LiveListHelper.getColorTextBuilder("距离直播  ", year+""," 年",month+""," 月"));  
        		return;
        	}else if(month == 0){
        		textVeiw.setText(LiveListHelper.getColorTextBuilder("距离直播  ", year+""," 年 "));  
        		return;
        	}else{
        		
        		if(year -1 > 0){
        			textVeiw.setText(LiveListHelper.getColorTextBuilder("距离直播  ", (year -1)+""," 年 ",(12+month)+""," 月"));  
        			return;
        		}else{
        			month += 12;
        		}
        	}
        }
        
        // A negative day borrows a month using the length of the target's month, e.g. month 1 and
        // day -23 in a 30-day month give day 7, which the day block then shows.
        if(month > 0){
        	if(day >0){
        		textVeiw.setText(LiveListHelper.getColorTextBuilder("距离直播  ", month+""," 月 ",day+""," 天"));  
        		return;
        	}else if(day == 0){
        		textVeiw.setText(LiveListHelper.getColorTextBuilder("距离直播  ", month+""," 月 "));  
        		return;
        	}else{
        		if(month - 1 > 0){
        			textVeiw.setText(LiveListHelper.getColorTextBuilder("距离直播  ", (month -1)+""," 月 ", (now.getActualMaximum(Calendar.DAY_OF_MONTH)+day)+""," 天"));  
        			return;
        		}else{
        			day += now.getActualMaximum(Calendar.DAY_OF_MONTH);
        			LogUtil.e("kkm== : day = "+day);
        		}
        	}
        }
       
        // A negative hour borrows 24 from the day; with only one day left, the total falls through
        // to the hour block.
        if(day >0){
        	LogUtil.e("kkm== : day > 0 = "+(day > 0));
        	if(hour >0){
        		textVeiw.setText(LiveListHelper.getColorTextBuilder("距离直播  ", day+""," 天 ",hour+""," 小时"));  
        		return;
        	}else if(hour == 0){
        		textVeiw.setText(LiveListHelper.getColorTextBuilder("距离直播  ", day+""," 天 "));  
        		return;
        	}else{

        		if(day - 1 > 0){
        			textVeiw.setText(LiveListHelper.getColorTextBuilder("距离直播  ", (day -1)+""," 天 ",(24+hour)+""," 小时"));  
        			return;
        		}else {
        			hour += 24;
        		}
        	}
        }
       
        // A negative minute borrows 60, e.g. hour 1 and minute -45 give minute 15, which shows as
        // "15 分".
        if(hour > 0){
        	if(minute >0){
        		textVeiw.setText(LiveListHelper.getColorTextBuilder("距离直播  ", hour+""," 小时 ",minute+""," 分"));
        		return;
        	}else if(minute == 0){
        		textVeiw.setText(LiveListHelper.getColorTextBuilder("距离直播  ", hour+""," 小时 "));
        		return;
        	}else{
        		if(hour - 1 > 0){
        			textVeiw.setText(LiveListHelper.getColorTextBuilder("距离直播  ", (hour -1)+""," 小时 ",(60+minute)+""," 分"));
        			return;
        		}else {
        			minute += 60;
        			LogUtil.e("kkm== : "+minute);
        		}
        	}
        }
       
        // Zero minutes after borrowing, such as a start time within the current minute, shows the
        // "starting now" text.
        if(minute > 0){
        	textVeiw.setText(LiveListHelper.getColorTextBuilder("距离直播  ", minute+""," 分"));
        }else{
        	textVeiw.setText(LiveListHelper.getColorTextBuilder(" ","直播马上开始", ""));
        }
        
        	
	}

	/**
	 * Handles both the poster and ding taps for one row, and registers itself as the task listener
	 * for request 2011.
	 */
	class InnerClickListener implements View.OnClickListener, ITaskListener {
		NewLiveListEntity.NewLiveEntity entity;
		ITaskListener iTaskListener;
		MyProgressBar mBar;

		public InnerClickListener(NewLiveListEntity.NewLiveEntity entity, MyProgressBar bar, int num) {
			// The entity is read from mList at the bind-time position.
			this.entity = mList.get(num);
			iTaskListener = this;
			mBar = bar;
		}

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.layout_live_posterPic) {
				// Poster taps on trailer rows do nothing; the other modes open the room by id.
				if (mShowType == TRAILER) {
				} else {
					Intent intent = new Intent(mContext, LiveActivity.class);
					intent.putExtra("LIVE_ROOM_ID", entity.getRoomId());
					mContext.startActivity(intent);
				}
			} else if (v.getId() == R.id.giv_live_ding) {
				// Logged-out users are sent to AccountActivity with request code 10086, which the
				// hosting Activity receives in onActivityResult.
				if (!UserDataController.getInstance().isLogin()) {
					Intent intent = new Intent();
					intent.putExtra("from", "LiveLvActivity");
					intent.setClass(mContext, AccountActivity.class);
					((Activity) mContext).startActivityForResult(intent, 10086);
				} else {
					String Popularity = "";

					if (UserDataController.getInstance().getUserShow() != null) {
						Popularity = "，您当前共有" + UserDataController.getInstance().getUserShow().getCredits() + "积分";
					}
					// The prompt names a cost of 20 credits and adds the current balance only when
					// a user profile exists.
					SpannableStringBuilder ssb = LiveListHelper.getColorTextBuilder("您将消耗", "20个积分", Popularity);
					// The confirm dialog appears only while the stored push-hit flag is false;
					// otherwise the request is sent at once.
					if (!LiveSPUtils.getPushHitStatus()) {
						// The dialog is kept in the adapter-wide mDialog field, which both button
						// callbacks use to dismiss it.
						mDialog = new PushHitDialog(mContext, R.style.InputDialogStyle, ssb, new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								mDialog.dismiss();

							}
						}, new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								mDialog.dismiss();
								// Only the confirm button sends the push request.
								TaskHelper.likeOrPopularityPush(mContext, 2011, iTaskListener, 2, entity.getRoomId());
							}
						});
						if (!mDialog.isShowing()) {
							// Not cancelable, so the dialog closes only through its two buttons.
							mDialog.setCancelable(false);
							mDialog.show();

						}
					} else {
						TaskHelper.likeOrPopularityPush(mContext, 2011, iTaskListener, 2, entity.getRoomId());
					}

				}
			}
		}

		@SuppressLint("ShowToast")
		@Override
		public void onTaskFinish(int result, final int request, Object dataEntity) {
			// Only a result of 0 for request 2011 is handled; other results are ignored silently.
			if (result == 0 && request == 2011) {
				try { 
					// dataEntity is expected to be a JSON string; a wrong type or bad JSON ends in
					// the catch below and is only logged.
					final String str = (String) dataEntity;
					Gson gson = new Gson();
					final TuiOrZanBackModel mTuiEntity;
					if (request == 2011) {
						mTuiEntity = gson.fromJson(str, TuiOrZanBackModel.class);
						// The like count is replaced only when it is positive, but popularity is
						// always replaced.
						if (mTuiEntity.getData().getLikeCount() > 0) {
							entity.setAssemble(mTuiEntity.getData().getLikeCount());
						}
						entity.setRealPopularity(mTuiEntity.getData().getPopularity());
						UserShowEntity mUser = UserDataController.getInstance().getUserShow();
						// The local balance drops by the same 20 credits the prompt announced, and
						// only on success.
						if (mUser != null && mTuiEntity.getData().isSuccess()) {
							mUser.setCredits(mUser.getCredits() - 20);
						}
						((Activity) mContext).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// UI work runs through runOnUiThread so the toast and bar update
								// happen on the main thread.
								if (!mTuiEntity.getData().isSuccess()) {
									Toast.makeText(mContext, mTuiEntity.getData().getMessage(), Toast.LENGTH_LONG).show();
								} else {
									// The bar animates upward from its current value against the
									// adapter's max, then the list rebinds to show the updated
									// counts.
									mBar.resetProgressWithAnim(LiveListHelper.progressAddValue(mBar.getProgess(), getMaxPop()));
									adapter.notifyDataSetChanged();
								}

							}
						});
					}
				} catch (Exception e) {
					LogUtil.e("iTaskListener inner: ---------------------Exception ========================== " + e.getMessage());
				}
			}
		}

	}

	/**
	 * Views of one row, stored as the row's tag so getView can skip findViewById on reuse.
	 */
	public class ViewHolder {
		public ImageView iv_live_avatar;// 头像
		public TextView tv_live_nickName;// 用户昵称
		public ImageView iv_live_vipImg;// 好雷圈标志
		public RelativeLayout layout_live_onLine;
		public TextView tv_live_online;// 在线人数
		public RelativeLayout layout_live_count;
		public TextView tv_live_assemble;// 参与数
		public TextView tv_live_bulletCurtain;// 弹幕数
		public TextView tv_live_title;// 房间标题
		public RelativeLayout layout_live_posterPic;// 海报布局
		public GifImageView tv_live_posterPic_gif;// 房间封面gif
		public ImageView tv_live_posterPic_jpg;// 房间封面jpg
		public TextView tv_live_popularity;// 房间的人气值
		public MyProgressBar progressbar_live_popularity;// 进度条
		public GifImageView giv_live_ding;// 顶按钮
		public TextView tv_live_day;// 天数
		public TextView tv_live_time;// 时分
	}
}
