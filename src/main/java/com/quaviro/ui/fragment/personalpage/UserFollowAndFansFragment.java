/*
 * Shows a refreshable list of the accounts one user follows, or of that user's fans, chosen by the
 * "to" argument ("follow" or "fans"). launch packs "to" and "userId" into FragmentArgs and opens
 * this fragment inside VideoContainerActivity. initRefreshView and requestMainListData read those
 * same keys back, the first to set the title and the second to pick which API request fills the
 * list. The adapter binds each entity to a row, stores the entity as the row's tag and sends
 * clicks to this fragment's onClick, which opens the tapped user's personal page.
 */
package com.quaviro.ui.fragment.personalpage;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.api.ApiRequests;
import com.quaviro.api.TitleBarHelper;
import com.quaviro.task.entity.FollowOrFansDataEntity;
import com.quaviro.task.entity.model.FollowOrFansModel;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.FragmentArgs;
import com.quaviro.ui.activity.basic.VideoContainerActivity;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.comm.RefreshRecyclerViewFragment;
import com.quaviro.utils.AppLogger;
import com.quaviro.utils.ViewUtils;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.RecyclerViewHolder;

/** 个人主页-关注/粉丝列表
 * 
 * 
 */
public class UserFollowAndFansFragment extends RefreshRecyclerViewFragment<FollowOrFansModel, FollowOrFansDataEntity>{

    /**
     * The keys "to" and "userId" added here must match the keys that initRefreshView and
     * requestMainListData read, or the title and request fall back to their defaults.
     */
    public static void launch(BaseActivity fromActivity, String to, int userId) {
        @SuppressWarnings("unused")
        UserUpLoadPlayListFragment userUpLoadPlayListFragment = new UserUpLoadPlayListFragment();
        FragmentArgs args = new FragmentArgs();
        args.add("to", to);
        args.add("userId", userId);
        VideoContainerActivity.launch(fromActivity, UserFollowAndFansFragment.class, args);
    }
    
    @Override
    protected int inflateContentView() {
        return R.layout.frag_userpersonalpage_follow_list;
    }
    
    
    @Override
    protected ExCommonAdapter<FollowOrFansDataEntity> getExCommonAdapter() {
        return new ExCommonAdapter<FollowOrFansDataEntity>(getActivity()) {
            @Override
            protected void convert(RecyclerViewHolder holder, FollowOrFansDataEntity item) {
                // The nickname colour starts black and becomes CEE6464 when the user has a VIP
                // level or a wo level above zero. For example, vipLevel 0 and woLevel 2 gives
                // CEE6464 from the wo block, and vipLevel 1 and woLevel 0 keeps CEE6464 because
                // the wo block checks isVip.
                int typeColor = getResources().getColor(R.color.C000000);
                holder.setSimpleDraweView(R.id.sdv_avator_userpersonal_follow, item.getSmallAvatar());
                holder.setText(R.id.tv_userpersonal_follow_niskname, item.getNickName());
                // isVip carries the VIP result into the wo block, so a zero wo level does not
                // reset the colour the VIP block chose.
                boolean isVip = false;
                if (item.getVipLevel() > 0) {
                    AppLogger.error("0-0-", " item.getNickName():" + item.getNickName()+"  getVipLevel");
                    typeColor = getResources().getColor(R.color.CEE6464);
                    isVip = true;
                    // The VIP badge shows only when a level above zero comes with a non-empty
                    // image. Each branch sets the visibility explicitly, so a reused row does not
                    // keep another item's badge.
                    if (!TextUtils.isEmpty(item.getVipImg())) {
                        holder.setViewVisiblity(R.id.iv_userpersonal_follow_level_v, View.VISIBLE);
                        holder.setSimpleDraweView(R.id.iv_userpersonal_follow_level_v, item.getVipImg());
                    } else {
                        holder.setViewVisiblity(R.id.iv_userpersonal_follow_level_v, View.GONE);
                    }
                  
                } else {
                    typeColor = getResources().getColor(R.color.C000000);
                    holder.setViewVisiblity(R.id.iv_userpersonal_follow_level_v, View.GONE);
                    isVip = false;
                }
                if (item.getWoLevel() > 0) {
                    AppLogger.error("0-0-", " item.getNickName():" + item.getNickName()+"  getWoLevel");
                    if (!isVip) {
                        typeColor = getResources().getColor(R.color.CEE6464);
                    }
                    if (!TextUtils.isEmpty(item.getWoMedalSmallIcon())) {
                        holder.setViewVisiblity(R.id.iv_userpersonal_follow_level_wo, View.VISIBLE);
                        holder.setSimpleDraweView(R.id.iv_userpersonal_follow_level_wo, item.getWoMedalSmallIcon());
                    } else {
                        holder.setViewVisiblity(R.id.iv_userpersonal_follow_level_wo, View.GONE);
                    }
                } else {
                    if (!isVip) {
                        typeColor = getResources().getColor(R.color.C000000);
                    } 
                    holder.setViewVisiblity(R.id.iv_userpersonal_follow_level_wo, View.GONE);
                }

                // The verification icon's visibility depends on validateType being non-empty, but
                // the image itself comes from getValidateIcon.
                if (!TextUtils.isEmpty(item.getValidateType())) {
                    holder.setViewVisiblity(R.id.iv_userpersonal_follow_zimeiti, View.VISIBLE);
                    holder.setSimpleDraweView(R.id.iv_userpersonal_follow_zimeiti, item.getValidateIcon());
                } else {
                    holder.setViewVisiblity(R.id.iv_userpersonal_follow_zimeiti, View.GONE);
                }
                // The colour is applied only after both level checks, so it reflects the combined
                // VIP and wo result.
                holder.setTextColor(R.id.tv_userpersonal_follow_niskname, typeColor);
                holder.setText(R.id.tv_userpersonal_follow_desc, item.getDesc());
                // The tag is how onClick learns which entity was tapped. The listener is this
                // fragment, so every row shares one handler.
                holder.setTag(R.id.userpersonal_follow_layout, item);
                holder.setOnClickListener(R.id.userpersonal_follow_layout, UserFollowAndFansFragment.this);
            }

            @Override
            protected int inflateItemView(int viewType) {
               return R.layout.item_userpersonal_follow;
            }
        };
    }

    /** 初始化 
     * */
    @Override
    protected void initRefreshView() {
        super.initRefreshView();
        // "关注" is the default, so any "to" value other than "fans" gets that title.
        String titleText = "关注";
        String to = getArguments().getString("to");
        if ("follow".equals(to)) {
            titleText = "关注";
        } else if ("fans".equals(to)) {
            titleText = "粉丝";
        }
        TitleBarHelper.topTitle(this, (ImageView)findViewById(R.id.iv_title_left), (TextView)findViewById(R.id.tv_title), 
                (ImageView)findViewById(R.id.iv_title_right), titleText, R.mipmap.title_search_icon, null,findViewById(R.id.common_title_main));
        // The right title icon is hidden after topTitle has been given the search icon, so this
        // page shows no right-hand button.
        ViewUtils.setViewState(findViewById(R.id.iv_title_right), View.GONE);
    }

    @Override
    protected void requestMainListData(BaseFragment.RefreshMode refreshMode, String sinceId, int pageStart) {
        // If "to" is neither "follow" nor "fans", no request is sent and the list stays unfilled.
        // sinceId and pageStart are passed through unchanged from the refresh logic.
        String to = getArguments().getString("to");
        int userId = getArguments().getInt("userId");
        if ("follow".equals(to)) {
            //头像，用户名，个性签名，级别，
            ApiRequests.getUserFollow(this, getTaskListener(), 0, sinceId, pageStart, userId);
        } else if ("fans".equals(to)) {
            ApiRequests.getUserFans(this, getTaskListener(), 0, sinceId, pageStart, userId);
        }
    }
    
    @Override
    public void onClick(View v) {
        // A click opens a page only if it comes from the row layout and its tag is a
        // FollowOrFansDataEntity. All other views go to the superclass handler.
        if (R.id.userpersonal_follow_layout == v.getId()) {
            if (v.getTag() instanceof FollowOrFansDataEntity) {
                FollowOrFansDataEntity item = (FollowOrFansDataEntity)v.getTag();
                if (item!=null) {
                    UserPersonalPageFragment.launch(getBaseActivity(), item.getUid());
                }
            }
        } else {
            super.onClick(v);
        }
    }
}
