/*
 * Shows a pull-to-refresh list of live rooms in one of three modes chosen by listType: 100 hot,
 * 101 playback, 102 trailer, as the case comments in requestMainListData say. requestMainListData
 * maps the mode to a server path and calls ApiRequests.getLiveList with the current orderBy.
 * parseModel2Entity receives the parsed page, shows or hides a mode-specific empty image, and
 * closes the loading dialog shared through LiveListFragment. The adapter binds each row and
 * attaches a VoteHandler to the poster and the vote button. VoteHandler opens the room, or spends
 * credits on a popularity push and then animates the row's bar before the whole list is rebound.
 */
package com.quaviro.live.fragment;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.account.UserSession;
import com.quaviro.api.ApiRequests;
import com.quaviro.account.DeviceInfo;
import com.quaviro.live.activity.LiveActivity;
import com.quaviro.live.prefs.LivePrefs;
import com.quaviro.live.net.LiveUtils;
import com.quaviro.live.view.dialog.HintCheckDialog;
import com.quaviro.task.TaskCallback;
import com.quaviro.task.TaskKey;
import com.quaviro.task.entity.LiveItemDataEntity;
import com.quaviro.task.entity.TuiOrZanBackEntity;
import com.quaviro.task.entity.UserDetailEntity;
import com.quaviro.task.entity.model.LiveItemModel;
import com.quaviro.task.entity.model.TuiOrZanBackModel;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.comm.RefreshRecyclerViewFragment;
import com.quaviro.ui.fragment.login.LoginFragment;
import com.quaviro.utils.AppLogger;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.RecyclerViewHolder;
import com.quaviro.view.widget.LiveItemProgressBar;
import com.quaviro.view.widget.LiveItemProgressBar.BarAnimListener;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LiveListChildFragment extends RefreshRecyclerViewFragment<LiveItemModel, LiveItemDataEntity>
{
    /**
     * Last page returned by parseModel2Entity; the position-based VoteHandler constructor indexes
     * into it, so it must be filled before that constructor runs.
     */
    private List<LiveItemDataEntity> liveItems;
    
    /**
     * Selects the list mode; the no-arg constructor keeps 100, so the hot list with popularity
     * order is the default.
     */
    private int listType = 100;
    
    /**
     * Kept in a field so the dialog's own button listeners can dismiss it; each vote click that
     * needs confirmation replaces it with a new dialog.
     */
    private HintCheckDialog dialog;
    
    /**
     * Sort key sent with every list request; the code here only ever sets "POPULARITY" or "TIME",
     * and setOrder swaps between them.
     */
    private String orderBy = "POPULARITY";
    
    /**
     * Overwritten for modes 100 to 102 on each request; any other mode keeps whatever path was set
     * last, which starts as the hot list.
     */
    private String listPath = "/room/hot_list.json?";
    
    /**
     * Leaves every field at its default, so this instance behaves as mode 100 sorted by
     * popularity.
     */
    public LiveListChildFragment()
    {
        
    }
    
    /**
     * Only mode 101 sorts by time; 100, 102 and any other value sort by popularity.
     */
    public LiveListChildFragment(int listType)
    {
        super();
        this.listType = listType;
        switch (listType)
        {
            case 100:
                orderBy = "POPULARITY";
                break;
            
            case 101:
                orderBy = "TIME";
                break;
            default:
                orderBy = "POPULARITY";
                break;
        }
    }
    
    /**
     * Counts below 10000 are shown as-is; larger ones are divided by 10000 and shown with one
     * decimal and the unit 万, e.g. 15000 gives 1.5 and then "1.5 万", and 10000 gives "1.0 万".
     */
    private String getShowCount(long count)
    {
        if (count < 10000)
        {
            return count + "";
        }
        else
        {
            return new DecimalFormat("#.0").format(count / 10000.0) + " 万";
        }
    }
    
    /**
     * Formats epoch milliseconds as date, two spaces, then 24-hour time, using the device's
     * default time zone.
     */
    private String getStartTime(long startTime)
    {
        Date date = new Date(startTime);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
        return format.format(date);
    }
    
    // Shows the time left until the live starts; a negative difference borrows from the next larger unit
    private void setToDay(TextView tv, long liveTime)
    {
        AppLogger.e("000---", "" + liveTime + "    " + "data:");
        Date lDate = new Date(liveTime);
        Calendar liveTimeSave = Calendar.getInstance();
        liveTimeSave.setTime(lDate);
        // The current time comes from DeviceInfo.getOrigTime and is treated as epoch milliseconds,
        // not read from the system clock here.
        Long current = new Long(DeviceInfo.getOrigTime());
        Date cDate = new Date(current);
        Calendar currentTimeSave = Calendar.getInstance();
        currentTimeSave.setTime(cDate);
        
        // Each difference compares one calendar field on its own, so it can be negative; here
        // result1 holds minutes, year holds hours, result holds days of the month, month holds
        // months and yer holds years.
        int result1 = liveTimeSave.get(Calendar.MINUTE) - currentTimeSave.get(Calendar.MINUTE);
        
        int year = liveTimeSave.get(Calendar.HOUR_OF_DAY) - currentTimeSave.get(Calendar.HOUR_OF_DAY);
        int result = liveTimeSave.get(Calendar.DAY_OF_MONTH) - currentTimeSave.get(Calendar.DAY_OF_MONTH);
        
        int month = liveTimeSave.get(Calendar.MONTH) - currentTimeSave.get(Calendar.MONTH);
        int yer = liveTimeSave.get(Calendar.YEAR) - currentTimeSave.get(Calendar.YEAR);
        ///距离直播
        if ((liveTime - currentTimeSave.getTimeInMillis()) < 0)
        {
            tv.setText(LiveUtils.getColorTextBuilder("距离直播  ","0", " 分"));
            
        }
        else
        {
            
            // Every unit level follows the same pattern: if the next smaller difference is
            // positive, both are shown; if it is zero, only this unit is shown; if it is negative
            // and this unit is at least 2, one unit is borrowed; if this unit is exactly 1, the
            // smaller difference absorbs the borrow and control falls to the next level.
            if (yer > 0)
            {
                AppLogger.e("kkm== : year" + " > 0 = " + (yer > 0));
                if ((month) > 0)
                {
                    tv.setText(LiveUtils.getColorTextBuilder("距离直播  ", yer + "", " 年", (month) + "", " 月"));
                    return;
                }
                else if ((month) == 0)
                {
                    tv.setText(LiveUtils.getColorTextBuilder("距离直播  ", yer + "", " 年 "));
                    return;
                }
                else if ((yer - 1) > 0)
                {
                    tv.setText(LiveUtils.getColorTextBuilder("距离直播  ", (yer - 1) + "", " 年 ", (month + 12) + "", " 月"));
                    return;
                }
                else
                {
                    // Example: starting in next February while it is now December gives yer 1 and
                    // month 1 − 11 = −10 (Calendar months are zero-based), so month becomes 2 and
                    // the month level decides the text.
                    month += 12;
                }
            }
            if ((month) > 0)
            {
                
                if ((result) > 0)
                {
                    tv.setText(LiveUtils.getColorTextBuilder("距离直播  ", (month) + "", " 月 ", result + "", " 天"));
                    return;
                }
                else if ((result) == 0)
                {
                    tv.setText(LiveUtils.getColorTextBuilder("距离直播  ", (month) + "", " 月 "));
                    return;
                }
                else if ((month -1)> 0)
                {
                    // A borrowed month is worth the number of days in the live time's month, taken
                    // from getActualMaximum on liveTimeSave.
                    tv.setText(LiveUtils.getColorTextBuilder("距离直播  ", (month -1) + "", " 月 ", (result +liveTimeSave.getActualMaximum(liveTimeSave.DAY_OF_MONTH)) + "", " 天"));
                    return;
                }
                else
                {
                    result += liveTimeSave.getActualMaximum(liveTimeSave.DAY_OF_MONTH);
                    AppLogger.e("kkm== : day = " + result);
                }
            }
            if ((result) > 0)
            {
                AppLogger.e("kkm== : day"  + " > 0 = " + ((result) > 0));
                
                if ((year) > 0)
                {
                    tv.setText(LiveUtils.getColorTextBuilder("距离直播  ", result + "", " 天 ", (year) + "", " 小时"));
                    return;
                }
                else if (year == 0)
                {
                    tv.setText(LiveUtils.getColorTextBuilder("距离直播  ", result + "", " 天 "));
                    return;
                }
                else if ((result-1) > 0)
                {
                    tv.setText(LiveUtils.getColorTextBuilder("距离直播  ", (result-1) + "", " 天 ", (year + 24) + "", " 小时"));
                    return;
                }
                else
                {
                    year += 24;
                }
            }
            // Example: live at 15:10 and now 13:40 gives year 2 and result1 −30, so the text is "1
            // 小时 30 分"; at 14:10 instead, year is 1, so result1 becomes 30 and the minute branch
            // shows "30 分".
            if ((year) > 0)
            {
                if (result1 > 0)
                {
                    tv.setText(LiveUtils.getColorTextBuilder("距离直播  ", (year) + "", " 小时 ", result1 + "", " 分"));
                    return;
                }
                else if (result1 == 0)
                {
                    tv.setText(LiveUtils.getColorTextBuilder("距离直播  ", (year) + "", " 小时 "));
                    return;
                }
                else if ((year-1) > 0)
                {
                    tv.setText(LiveUtils.getColorTextBuilder("距离直播  ", (year-1) + "", " 小时 ", (result1 + 60) + "", " 分"));
                    return;
                }
                else
                {
                    result1 += 60;
                    AppLogger.e("kkm== : " + result1);
                }
            }
            if ((result1) > 0)
            {
                tv.setText(LiveUtils.getColorTextBuilder("距离直播  ", result1 + "", " 分"));
                
            }
            
            else
            {
                // Reached once every difference, after borrowing, is zero or below; the countdown
                // is replaced by a fixed "starting soon" message.
                tv.setText(LiveUtils.getColorTextBuilder(" ", "直播马上开始", ""));
            }
            
        }
    }
    
    @Override
    protected ExCommonAdapter<LiveItemDataEntity> getExCommonAdapter()
    {
        // Binds one LiveItemDataEntity per row of item_live; the rows are recycled, so each branch
        // sets the visibility of every view it depends on.
        return new ExCommonAdapter<LiveItemDataEntity>(getActivity()) {
            @Override
            protected int inflateItemView(int viewType)
            {
                return R.layout.item_live;
            }
            
            @Override
            protected void convert(final RecyclerViewHolder holder, LiveItemDataEntity liveItem)
            {
                holder.setSimpleDraweView(R.id.sdv_live_avatar, liveItem.getCreator().getSmallAvatar());
                holder.setText(R.id.tv_live_nickName, liveItem.getCreator().getNickName());
                LiveItemProgressBar bar = (LiveItemProgressBar)holder.getView(R.id.progressbar_live_popularity);
                
                holder.setText(R.id.tv_live_online, "当前在线：" + liveItem.getOnline());
                // Like and bullet-curtain totals go through getShowCount, so large values appear
                // in units of 10000.
                holder.setText(R.id.tv_live_assemble, getShowCount(liveItem.getAssemble()));
                holder.setText(R.id.tv_live_bulletCurtain, getShowCount(liveItem.getBulletCurtain()));
                SimpleDraweeView sdv = (SimpleDraweeView)holder.getView(R.id.sdv_live_posterPic);
                // Fixes the poster's width-to-height ratio so that rows have a uniform height
                // before the image loads.
                sdv.setAspectRatio(1.825f);
                // The same VoteHandler type serves the poster and the vote button; its onClick
                // chooses the action by view id.
                sdv.setOnClickListener(new VoteHandler(bar, liveItem));
                // Only URLs longer than three characters are loaded; those ending in lowercase
                // "gif" get a controller that plays the animation and reuses the view's previous
                // controller, and the rest load through the holder helper.
                if (liveItem.getPosterPic() != null && liveItem.getPosterPic().length() > 3)
                {
                    if ("gif".equals(liveItem.getPosterPic().substring(liveItem.getPosterPic().length() - 3,
                        liveItem.getPosterPic().length())))
                    {
                        DraweeController controller = sdv.getController();
                        controller =
                            Fresco.newDraweeControllerBuilder().setUri(liveItem.getPosterPic())
                                .setAutoPlayAnimations(true).setOldController(controller).build();
                        sdv.setController(controller);
                    }
                    else
                    {
                        holder.setSimpleDraweView(R.id.sdv_live_posterPic, liveItem.getPosterPic());
                    }
                }
                holder.setText(R.id.tv_live_popularity, liveItem.getRealPopularity() + "");
                LiveItemProgressBar progressBar =
                    (LiveItemProgressBar)holder.getView(R.id.progressbar_live_popularity);
                // Bar position is the item's popularity scaled against the global maximum by
                // LiveUtils.progressValue.
                progressBar.setProgress(LiveUtils.progressValue(liveItem.getPopularity(),
                    liveItem.getGlobalMaxPopularity()));
                // Mode 100 shows online and count rows and the vote button; 101 hides online and
                // voting and shows the start date; 102 hides both info rows, shows the countdown
                // from setToDay and the start time, and allows voting.
                if (listType == 100)
                {
                    holder.setViewVisiblity(R.id.layout_live_onLine, View.VISIBLE);
                    holder.setViewVisiblity(R.id.layout_live_count, View.VISIBLE);
                    holder.setViewVisiblity(R.id.tv_live_day, View.INVISIBLE);
                    holder.setViewVisiblity(R.id.tv_live_time, View.INVISIBLE);
                    holder.getView(R.id.giv_live_ding).setOnClickListener(
                        new VoteHandler((LiveItemProgressBar)holder.getView(R.id.progressbar_live_popularity), liveItem));
                }
                else if (listType == 101)
                {
                    holder.setViewVisiblity(R.id.layout_live_onLine, View.INVISIBLE);
                    holder.setViewVisiblity(R.id.layout_live_count, View.VISIBLE);
                    holder.setViewVisiblity(R.id.tv_live_day, View.VISIBLE);
                    holder.setViewVisiblity(R.id.tv_live_time, View.INVISIBLE);
                    holder.setText(R.id.tv_live_day, getStartTime(liveItem.getLiveTime()));
                    holder.setViewVisiblity(R.id.giv_live_ding, View.INVISIBLE);
                }
                else if (listType == 102)
                {
                    holder.setText(R.id.tv_live_day, getStartTime(liveItem.getStartTime()));
                    holder.setViewVisiblity(R.id.layout_live_onLine, View.INVISIBLE);
                    holder.setViewVisiblity(R.id.layout_live_count, View.INVISIBLE);
                    holder.setViewVisiblity(R.id.tv_live_day, View.VISIBLE);
                    holder.setViewVisiblity(R.id.tv_live_time, View.VISIBLE);
                    setToDay((TextView)holder.getView(R.id.tv_live_day), liveItem.getLiveTime());
                    holder.setText(R.id.tv_live_time, getStartTime(liveItem.getLiveTime()));
                    holder.getView(R.id.giv_live_ding).setOnClickListener(
                        new VoteHandler((LiveItemProgressBar)holder.getView(R.id.progressbar_live_popularity), liveItem));
                }
                // The title is set last and in every mode, including types outside 100 to 102.
                holder.setText(R.id.tv_live_title, liveItem.getRoomName());
            }
        };
    }
    
    @Override
    protected int inflateContentView()
    {
        return R.layout.frag_navigation_live;
    }
    
    /**
     * The base class parses the raw response; this override only adjusts the empty-state view and
     * then returns that same list.
     */
    @Override
    public List<LiveItemDataEntity> parseModel2Entity(Object obj)
    {
        liveItems = super.parseModel2Entity(obj);
        if (liveItems != null)
        {
            // The empty image appears only when the new page is empty and the adapter holds no
            // content, so an empty extra page under existing rows keeps it hidden; a null list
            // leaves the view as it was.
            if (liveItems.size() == 0 && isContentEmpty())
            {
                int res = 0;
                switch (listType)
                {
                    case 100:
                        res = R.mipmap.empty_hot;
                        break;
                    case 101:
                        res = R.mipmap.empty_playback;
                        break;
                    case 102:
                        res = R.mipmap.empty_trailer;
                        break;
                    default:
                        break;
                }
                // Modes outside 100 to 102 leave res at 0, so no empty image is shown for them.
                if (0 != res)
                {
                    ViewUtils.setViewState(this.findViewById(R.id.listEmpty), View.VISIBLE);
                    ViewUtils.setImageResource((ImageView)this.findViewById(R.id.listEmpty), res);
                }
            }
            else
            {
                ViewUtils.setViewState(this.findViewById(R.id.listEmpty), View.GONE);
            }
        }
        // The loading dialog is a static field on LiveListFragment shared by every child list, so
        // whichever child finishes parsing first closes it.
        if(LiveListFragment.loadingDialog!=null){
            LiveListFragment.loadingDialog.cancel();
        }
        
        return liveItems;
    }
    
    @Override
    protected void requestMainListData(BaseFragment.RefreshMode refreshMode, String sign, int maxTime)
    {
        // The empty image is hidden before each request so an earlier empty state does not stay
        // visible while new data loads.
        ViewUtils.setViewState(this.findViewById(R.id.listEmpty), View.GONE);
        switch (listType)
        {
            case 100:// 热门
                listPath = "/room/hot_list.json?";
                break;
            case 101:// 精彩回放
                listPath = "/room/playback_list.json?";
                break;
            case 102://直播预告
                listPath = "/room/trailer_list.json?";
                break;
            default:
                break;
        }
        // sign and maxTime are passed through unchanged from the base class's refresh call, with
        // request code 0.
        ApiRequests.getLiveList(this, getTaskListener(), 0, listPath, orderBy, sign, maxTime);
    }
    
    /**
     * Acts as click listener, task key and result callback at once, so a push response comes back
     * to the same row item and progress bar that started it.
     */
    private class VoteHandler implements OnClickListener, TaskKey, TaskCallback
    {
        
        LiveItemProgressBar progressBar;
        
        TaskCallback callback;
        
        TaskKey listener;
        
        LiveItemDataEntity liveItem;
        
        public VoteHandler(LiveItemProgressBar progressBar, int position)
        {
            // Requires liveItems to be loaded and position to be within range.
            this(progressBar, liveItems.get(position));
        }
        
        public VoteHandler(LiveItemProgressBar progressBar, LiveItemDataEntity liveItem)
        {
            this.liveItem = liveItem;
            this.progressBar = progressBar;
            // Anonymous dialog listeners cannot use this to mean the handler, so these aliases
            // carry it into the confirm button's request.
            callback = this;
            listener = this;
        }
        
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.sdv_live_posterPic:
                    // Trailer rows (102) ignore poster taps; every other mode opens the room by
                    // its id.
                    if(listType != 102){
                        LiveActivity.launch(getBaseActivity(), liveItem.getRoomId());
                    }
                    break;
                case R.id.giv_live_ding:
                    // Users who are not logged in are sent to login and no credits are spent.
                    if (!UserSession.isLogin())
                    {
                        LoginFragment.launch(getBaseActivity());
                        return;
                    }
                    // Shows the cost of 20 credits, and adds the current balance only when the
                    // user's details have been loaded.
                    SpannableStringBuilder hint =
                        LiveUtils
                            .getColorTextBuilder("您将消耗",
                                "20个积分",
                                UserSession.getUserDetailEntity() != null ? "，您当前共有"
                                    + UserSession.getUserDetailEntity().getCredits() + "积分  " : "");
                    // When the stored flag is false (its default), the user must confirm in a
                    // dialog; when it is true, the push is sent at once.
                    boolean status = LivePrefs.getPushHitStatus();
                    if (!status)
                    {
                        dialog =
                            new HintCheckDialog(getActivity(),
                                R.style.LiveInputDialogStyle,
                                hint,
                                new OnClickListener() {
                                    
                                    @Override
                                    public void onClick(View v)
                                    {
                                        dialog.dismiss();
                                    }
                                },
                                new OnClickListener() {
                                    
                                    @Override
                                    public void onClick(View v)
                                    {
                                        dialog.dismiss();
                                        ApiRequests.likeOrPopularityPush(listener,
                                            callback,
                                            0,
                                            2,
                                            liveItem.getRoomId());
                                    }
                                });
                        if (!dialog.isShowing())
                        {
                            // Not cancelable, so the dialog closes only through one of its two
                            // buttons; only the confirm button sends the request.
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                    }
                    else
                    {
                        ApiRequests.likeOrPopularityPush(listener, callback, 0, 2,
                            liveItem.getRoomId());
                    }
                    break;
            }
        }
        
        @Override
        public void onFinish()
        {
            
        }
        
        @Override
        public void onPrepare()
        {
            
        }
        
        @Override
        public void querySuccess(int requestCode, int resultCode, int totalCount, Object obj)
        {
            // A null result does nothing; otherwise the server message is shown whether or not the
            // push succeeded.
            if (obj != null)
            {
                TuiOrZanBackEntity backEntity = ((TuiOrZanBackModel)obj).getData();
                ToastUtils.showSuccessToast(backEntity.getMessage());
                if (backEntity.isSuccess())
                {
                    // Counts are overwritten only with positive values, so a zero or missing value
                    // from the server keeps the local number.
                    if(backEntity.getLikeCount() > 0){
                        liveItem.setAssemble(backEntity.getLikeCount());
                    }
                    if(backEntity.getPopularity() > 0){
                        liveItem.setRealPopularity(backEntity.getPopularity());
                    }
                    UserDetailEntity entity = UserSession.getUserDetailEntity();
                    if (entity != null)
                    {
                        // The balance is lowered locally by the same 20 credits the hint
                        // announced, without reading it back from the server.
                        entity.setCredits(entity.getCredits() - 20);
                    }
                    // The bar animates toward the updated real popularity, scaled against the
                    // global maximum by LiveUtils.progressAddValue.
                    progressBar.resetProgressWithAnim(LiveUtils.progressAddValue(liveItem.getRealPopularity(),
                        liveItem.getGlobalMaxPopularity()));
                    progressBar.setBarAnimListener(new BarAnimListener() {
                        
                        @Override
                        public void start()
                        {
                            
                        }
                        
                        @Override
                        public void repeat()
                        {
                            
                        }
                        
                        @Override
                        public void end()
                        {
                            // Rebinding after the animation puts the new counts and popularity
                            // text into every visible row.
                            notifyDataSetChanged();
                        }
                    });
                }
            }
        }
        
        @Override
        public void queryFailed(int requestCode, int resultCode, int totalCount, Object obj)
        {
            
        }
        
    }
    
    public String getOrder()
    {
        return orderBy;
    }
    
    /**
     * Swaps between "TIME" and "POPULARITY", leaves any other value unchanged, then refreshes from
     * the top so the next request uses the new order.
     */
    public void setOrder()
    {
        if ("TIME".equals(orderBy))
        {
            orderBy = "POPULARITY";
        }
        else if ("POPULARITY".equals(orderBy))
        {
            orderBy = "TIME";
        }
        onPullDownToRefresh();
    }
    
}
