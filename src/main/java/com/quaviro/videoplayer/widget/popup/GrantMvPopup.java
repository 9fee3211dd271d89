/*
 * Shows a bottom popup where a viewer picks a free or VIP gift and sends it for the current video.
 * showPopGrantMvPopWindow restores the context and fills the views through generalView for layout
 * mode 0 (portrait), 1 (full screen) or 2 (landscape), then shows the window. Tapping a gift in
 * GiftAdapter records the gift id, price and currency in shared fields and enables the send
 * control. Sending runs check, which compares the price with the balance in rewardEntity and
 * either calls ApiRequests.getGrantMv with this object as callback or opens a dialog. querySuccess
 * and queryFailed toast and dismiss, and every dismissal runs onDestroy, which clears the gift
 * lists and the context.
 */
package com.quaviro.videoplayer.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.account.UserSession;
import com.quaviro.api.ApiRequests;
import com.quaviro.task.TaskCallback;
import com.quaviro.task.TaskKey;
import com.quaviro.task.entity.model.videoplay.RewardVideoModel;
import com.quaviro.task.entity.videoplay.RewardFreeAndVipEntity;
import com.quaviro.task.entity.videoplay.RewardGiftsEntity;
import com.quaviro.task.entity.videoplay.RewardVideoEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.fragment.webview.WebViewFragment;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.videoplayer.widget.SuperVideoPlayer;
import com.quaviro.view.dialog.ActionDialog;
import com.quaviro.view.dialog.ChoiceDialog;
import com.quaviro.view.recyclerview.ExRecyclerView;

import java.util.ArrayList;

/**
 * 赠送礼物菜单
 */
public class GrantMvPopup implements TaskKey, TaskCallback {

	/**
	 * Root bar whose background each layout method recolours: dark translucent in modes 1 and 2,
	 * white in mode 0.
	 */
	private RelativeLayout bottomLayout;
	private RelativeLayout bottomLandLayout;
	/**
	 * Only one bottom bar is visible at a time: this one in modes 0 and 1, bottomLandLayout in
	 * mode 2.
	 */
	private RelativeLayout bottomVerLayout;
	private TextView generalTab;                  //通用
	private TextView vipTab;                      //VIP
	private TextView verLine;                     //线1
	private TextView fanCoinText;                 //粉币
	private TextView fanTicketText;               //饭票
	private TextView rechargeText;                //充值
	private TextView landLine;                    //线2
	private TextView grantMvText;                 //赠送MV
	private TextView fanCoinLandText;
	private TextView fanTicketLandText;
	private TextView rechargeLandText;
	private ImageView grantMvLandImage;
	private ExRecyclerView recyclerView;
	
	private GiftAdapter adapter;

	/**
	 * Decides whether a send click first requires the user to hold VIP status.
	 */
	private boolean vipSelected;                   //是否选中的是VIP
	/**
	 * Set on gift click: any pay type other than "score" counts as tickets. It also picks dialog
	 * style 14 or 13 in showDlg.
	 */
	private boolean payByTicket;                   //礼物是否使用饭票购买
	private int pageType;                          //赠送请求携带的页面类型
	private int selectedGiftId;                    //选中的礼物ID
	/**
	 * Forced to 0 for free gifts, so check passes for them whenever the balance is not negative.
	 */
	private int price;                             //礼物对应的价格

	/**
	 * Stays null until generalView receives non-null data. While it is null, send clicks do
	 * nothing.
	 */
	private RewardFreeAndVipEntity rewardEntity;          //打赏礼物 entity
	private ArrayList<RewardGiftsEntity> vipGifts;        //VIP礼物列表
	private ArrayList<RewardGiftsEntity> freeGifts;       //普通礼物列表

	private Context context;
	private View popView;
	private PopupWindow popupWindow;

	/**
	 * Holds -1 until the first show. Binding and click handling treat every value other than 0 and
	 * 1 like landscape.
	 */
	private int layoutMode = -1;                                //0 竖屏，1 全屏，2 横屏
	private View anchorView;
	private SuperVideoPlayer.VideoPlayCallback playerCallback;

	/**
	 * One listener serves every clickable view and dispatches on the view id.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
				// Switching tabs calls setData, which clears the adapter selection. The send
				// control is therefore disabled again until a new gift is tapped.
				case R.id.tv_general:                            //通用
					vipSelected = false;
					generalTab.setSelected(true);
					vipTab.setSelected(false);
					generalTab.setTextColor(context.getResources().getColor(R.color.C0fc584));
					vipTab.setTextColor(context.getResources().getColor(R.color.C7e7e7e));
					adapter.setData(freeGifts);
					if(layoutMode == 0 || layoutMode == 1){
						grantMvText.setTextColor(context.getResources().getColor(R.color.C7e7e7e));
						grantMvText.setEnabled(false);
					} else {
						grantMvLandImage.setImageResource(R.mipmap.grant_mv_btn_unselect);
						grantMvLandImage.setEnabled(false);
					}
					break;
				case R.id.tv_vip:                                 //VIP
					vipSelected = true;
					generalTab.setSelected(false);
					vipTab.setSelected(true);
					generalTab.setTextColor(context.getResources().getColor(R.color.C7e7e7e));
					vipTab.setTextColor(context.getResources().getColor(R.color.C0fc584));
					adapter.setData(vipGifts);
					if(layoutMode == 0 || layoutMode == 1){
						grantMvText.setTextColor(context.getResources().getColor(R.color.C7e7e7e));
						grantMvText.setEnabled(false);
					} else {
						grantMvLandImage.setImageResource(R.mipmap.grant_mv_btn_unselect);
						grantMvLandImage.setEnabled(false);
					}
					break;
				// In landscape or full screen, onPortrait is called before onRecharge. The popup
				// is then dismissed in every mode.
				case R.id.tv_recharge_land:
				case R.id.tv_recharge:
					//横屏或全屏时先回调 onPortrait
					if((layoutMode == 2) || (layoutMode == 1)){
						playerCallback.onPortrait();
					}

					playerCallback.onRecharge();
					dismissPop();
					break;
				case R.id.iv_grant_mv_land:
				case R.id.tv_grant_mv:
					// Both send controls end here. VIP gifts need isVipLoad, otherwise a type 0
					// dialog opens. Free-tab gifts go straight to the balance check.
					if(rewardEntity != null){
						if(vipSelected){                                  //需要VIP礼物
							if(UserSession.getUserDetailEntity().isVipLoad()){
								check();                                  //有VIP账号，判断金额
							} else {
								showDlg(context.getResources().getString(R.string.grant_mv_gift_need_vip), 0);   //没有VIP账号，加提示
							}
						} else {
							check();                                      //通用礼物，判断金额
						}
					}
					break;
				// A tap on this view closes the popup without sending.
				case R.id.rl_layout:
					dismissPop();
					break;
			}
		}
	};

	/**
	 * Inflates and wires the views once. Later shows reuse them and only restyle and refill them.
	 */
	public GrantMvPopup(Context context, View anchor, SuperVideoPlayer.VideoPlayCallback playerCallback){
		this.context = context;
		this.anchorView = anchor;
		this.playerCallback = playerCallback;
		initGrantMvPop();
	}

	/**
	 * 检查粉币或饭票金额
	 */
	private void check(){
		// Chooses the balance from payByTicket. For example, a 30-ticket gift with a ticket
		// balance of 20 opens dialog type 2. An equal balance passes. The request uses what code
		// 0, which querySuccess checks.
		if(payByTicket){                               //需要饭票付款
			if(price <= rewardEntity.getFanticket()){  //饭票充足
				ApiRequests.getGrantMv(this, this, 0, pageType, selectedGiftId);
			} else {                                   //饭票不足
				showDlg(context.getResources().getString(R.string.grant_mv_fanticket_not_enough), 2);
			}
		} else {
			if(price <= rewardEntity.getScore()){      //粉币充足
				ApiRequests.getGrantMv(this, this, 0, pageType, selectedGiftId);
			} else {                                   //粉币不足
				showDlg(context.getResources().getString(R.string.grant_mv_fancoin_not_enough), 1);
			}
		}
	}

	/**
	 * 全屏底部菜单布局
	 */
	private void generalFullView(RewardFreeAndVipEntity data){
		// Full-screen styling: the portrait bar on a dark background with white text. Send stays
		// disabled until a gift is tapped.
		ViewUtils.setViewState(bottomVerLayout, View.VISIBLE);
		ViewUtils.setViewState(bottomLandLayout, View.GONE);
		grantMvText.setEnabled(false);
		ViewUtils.setTextView(fanCoinText, "粉币:" + data.getScore());
		ViewUtils.setTextView(fanTicketText, "饭票:" + data.getFanticket() + "两");
		bottomLayout.setBackgroundColor(context.getResources().getColor(R.color.C000000_80));
		fanCoinText.setTextColor(context.getResources().getColor(R.color.CFFFFFF));
		verLine.setTextColor(context.getResources().getColor(R.color.Cffffff_20));
		fanTicketText.setTextColor(context.getResources().getColor(R.color.CFFFFFF));
		rechargeText.setTextColor(context.getResources().getColor(R.color.CFFFFFF));
		rechargeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.grant_mv_arrow_2, 0);
		landLine.setBackgroundColor(context.getResources().getColor(R.color.Cffffff_20));
		grantMvText.setTextColor(context.getResources().getColor(R.color.C7e7e7e));
	}
	/**
	 * 横屏布局
	 */
	private void generalHorizontalView(RewardFreeAndVipEntity data){
		// Landscape writes the balances only into the land texts. The portrait bar's texts are
		// left unchanged.
		bottomLayout.setBackgroundColor(context.getResources().getColor(R.color.C000000_80));
		ViewUtils.setViewState(bottomVerLayout, View.GONE);
		ViewUtils.setViewState(bottomLandLayout, View.VISIBLE);
		verLine.setBackgroundColor(context.getResources().getColor(R.color.Cffffff_20));
		grantMvLandImage.setEnabled(false);
		ViewUtils.setTextView(fanCoinLandText, "粉币:" + data.getScore());
		ViewUtils.setTextView(fanTicketLandText, "饭票:" + data.getFanticket() + "两");
	}
	/**
	 * 竖屏布局
	 */
	private void generalVerticalView(RewardFreeAndVipEntity data){
		// Portrait styling: white background, dark text and light dividers. Send starts disabled.
		ViewUtils.setViewState(bottomVerLayout, View.VISIBLE);
		ViewUtils.setViewState(bottomLandLayout, View.GONE);
		grantMvText.setEnabled(false);
		ViewUtils.setTextView(fanCoinText, "粉币:" + data.getScore());
		ViewUtils.setTextView(fanTicketText, "饭票:" + data.getFanticket() + "两");
		bottomLayout.setBackgroundColor(context.getResources().getColor(R.color.CFFFFFF));
		fanCoinText.setTextColor(context.getResources().getColor(R.color.C414141));
		verLine.setBackgroundColor(context.getResources().getColor(R.color.CE6E6E6));
		fanTicketText.setTextColor(context.getResources().getColor(R.color.C414141));
		rechargeText.setTextColor(context.getResources().getColor(R.color.C414141));
		rechargeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.grant_mv_arrow_1, 0);
		landLine.setBackgroundColor(context.getResources().getColor(R.color.CE6E6E6));
		grantMvText.setTextColor(context.getResources().getColorStateList(R.color.Cc7c7c7));
	}

	/**
	 * 通用布局
	 * @param layoutMode 横屏或者竖屏
	 * @param data 打赏礼物实体
	 */
	private void generalView(int layoutMode, RewardFreeAndVipEntity data, int pageType){
		// With null data nothing is updated, and rewardEntity keeps its previous value. The free
		// list wins when present. The VIP tab becomes the default only when there are no free
		// gifts.
		if(data != null){
			this.pageType = pageType;
			rewardEntity = data;
			ViewUtils.setViewState(generalTab, View.VISIBLE);
			ViewUtils.setViewState(vipTab, View.VISIBLE);
			ViewUtils.setViewState(verLine, View.VISIBLE);
			//处理通用 VIP 显示、隐藏
			if((data.getFreeGifts() != null) && (data.getFreeGifts().size() > 0)){
				freeGifts = data.getFreeGifts();
				adapter.setData(freeGifts);
				generalTab.setSelected(true);
				vipTab.setSelected(false);
				vipSelected = false;
			} else {
				ViewUtils.setViewState(generalTab, View.GONE);
				ViewUtils.setViewState(verLine, View.GONE);
			}
			if((data.getVipGifts() != null) && (data.getVipGifts().size()> 0)){
				vipGifts = data.getVipGifts();
				// This reads the freeGifts field, which onDestroy nulls on dismissal, so an
				// earlier show's list cannot block the VIP default.
				if((freeGifts == null) || (freeGifts.size() == 0)){
					adapter.setData(vipGifts);
					generalTab.setSelected(false);
					vipTab.setSelected(true);
					vipSelected = true;
				}
			} else {
				ViewUtils.setViewState(vipTab, View.GONE);
				ViewUtils.setViewState(verLine, View.GONE);
			}
			// Stored before styling because the layout methods, the adapter's binding and the
			// click handlers all branch on it.
			this.layoutMode = layoutMode;
			if(1 == layoutMode){
				generalFullView(data);
			} else if(layoutMode == 0){
				generalVerticalView(data);
			} else {
				generalHorizontalView(data);
			}
		}
	}

	private void initGrantMvPop(){
		// Inflated without a parent. The window spans the full width and wraps its content height.
		popView = LayoutInflater.from(context).inflate(R.layout.pop_grant_mv, null);
		popupWindow = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		// Outside touches plus a background drawable let a tap outside the window dismiss it.
		// Focusable lets the window receive input.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setAnimationStyle(R.style.animation_up_to_down);
		bottomLayout = (RelativeLayout) popView.findViewById(R.id.rl_bottom_layout);
		bottomLandLayout = (RelativeLayout) popView.findViewById(R.id.rl_bottom_land_layout);
		bottomVerLayout = (RelativeLayout) popView.findViewById(R.id.rl_bottom_ver_layout);
		generalTab = (TextView) popView.findViewById(R.id.tv_general);
		vipTab = (TextView) popView.findViewById(R.id.tv_vip);
		verLine = (TextView) popView.findViewById(R.id.tv_ver_line);
		fanCoinText = (TextView) popView.findViewById(R.id.tv_fan_coin);
		fanTicketText = (TextView) popView.findViewById(R.id.tv_fan_ticket);
		rechargeText = (TextView) popView.findViewById(R.id.tv_recharge);
		landLine = (TextView) popView.findViewById(R.id.tv_land_line);
		grantMvText = (TextView) popView.findViewById(R.id.tv_grant_mv);
		fanCoinLandText = (TextView) popView.findViewById(R.id.tv_fan_coin_land);
		fanTicketLandText = (TextView) popView.findViewById(R.id.tv_fan_ticket_land);
		rechargeLandText = (TextView) popView.findViewById(R.id.tv_recharge_land);
		grantMvLandImage = (ImageView) popView.findViewById(R.id.iv_grant_mv_land);
		recyclerView = (ExRecyclerView) popView.findViewById(R.id.recyclerview);
		
		// The horizontal layout manager is attached before the adapter is set.
		initRecyclerManager();
		
		adapter = new GiftAdapter();
		recyclerView.setAdapter(adapter);

		// Tabs, recharge, send in both bars and the background view all share clickListener.
		ViewUtils.setClickListener(generalTab, clickListener);
		ViewUtils.setClickListener(vipTab, clickListener);
		ViewUtils.setClickListener(rechargeText, clickListener);
		ViewUtils.setClickListener(grantMvText, clickListener);
		ViewUtils.setClickListener(rechargeLandText, clickListener);
		ViewUtils.setClickListener(grantMvLandImage, clickListener);
		ViewUtils.setClickListener(popView.findViewById(R.id.rl_layout), clickListener);
	}

	private void initRecyclerManager(){
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(layoutManager);
	}

	/**
	 * Runs from the dismiss listener. It empties and drops both gift lists and nulls context,
	 * which showPopGrantMvPopWindow reassigns before the next show.
	 */
	private void onDestroy(){
		if(vipGifts != null){
			vipGifts.clear();
			vipGifts = null;
		}
		if(freeGifts != null){
			freeGifts.clear();
			freeGifts = null;
		}
		context = null;
	}

	/**
	 * 弹出提示对话框
	 * @param msg 提示文字
	 */
	private void showDlg(String msg, final int type){
		// Acts only when the listener gets false. It then opens the web page picked by type (0
		// VIP, 1 coin exchange, 2 tickets) and dismisses. It returns true either way. The context
		// must be a BaseActivity for the cast.
		new ActionDialog(context, new ChoiceDialog.ChoiceListener(){
			public boolean onResult(boolean confirm) {
				if(!confirm){
					switch (type) {
						case 0:
							WebViewFragment.launch((BaseActivity)context, "http://vip.beta.app.example/wapnew");
							break;
						case 1:
							WebViewFragment.launch((BaseActivity)context, "http://m2.app.example/exchange.html");
							break;
						case 2:
							WebViewFragment.launch((BaseActivity)context, "http://m2.app.example/ticket.html");
							break;
						default:
							break;
					}
					dismissPop();
				}
				return true;
			}
		}, (payByTicket ? 14 : 13), msg)
		.show();
	}

	/**
	 * Does nothing if the window is not showing, so it can be called from any handler.
	 */
	public void dismissPop(){
		if(popupWindow != null && popupWindow.isShowing()){
			popupWindow.dismiss();
		}
	}

	/**
	 * Lists the current tab's gifts horizontally and tracks which row is selected.
	 */
	class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.GiftViewHolder> {
		private ArrayList<RewardGiftsEntity> gifts;
		//选中第几个礼物
		private int selectedPosition = -1;

		@Override
		public GiftViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			// Inflated without a parent. The item's width is set in onBindViewHolder.
			View itemView = LayoutInflater.from(context).inflate(R.layout.item_grant_mv, null);
			return new GiftViewHolder(itemView);
		}

		@Override
		public void onBindViewHolder(GiftViewHolder myViewHolder, int position) {

			final RewardGiftsEntity gift = gifts.get(position);
			if(gift != null){
				// Full-screen and landscape rows get dark unselected backgrounds and white names.
				// Portrait gets light ones and dark names. Every mode uses the same selected
				// background.
				if((layoutMode == 1 || (layoutMode == 2))){  //全屏模式和横屏模式
					if(position == selectedPosition){
						myViewHolder.imageLayout.setBackgroundResource(R.mipmap.grant_select_bg);
					} else {
						myViewHolder.imageLayout.setBackgroundResource(R.mipmap.grant_black_unselect_bg);
					}
					myViewHolder.nameText.setTextColor(context.getResources().getColor(R.color.CFFFFFF));
				} else {
					if(position == selectedPosition){
						myViewHolder.imageLayout.setBackgroundResource(R.mipmap.grant_select_bg);
					} else {
						myViewHolder.imageLayout.setBackgroundResource(R.mipmap.grant_white_unselect_bg);
					}
					myViewHolder.nameText.setTextColor(context.getResources().getColor(R.color.C414141));
				}
				// Each item takes one fifth of the width, using the screen height in mode 2. The
				// rest is split as side padding around 62dp. For example, 1080 px at density 3
				// gives 216 px items and (216 - 186) / 2 = 15 px on each side.
				int screenWidth = DisplayUtils.getScreenWidth();
				if(layoutMode == 2){
					screenWidth = DisplayUtils.getScreenHeight();
				}
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
				myViewHolder.itemLayout.setPadding((screenWidth / 5 - DisplayUtils.dip2px(62)) / 2, 0, (screenWidth / 5 - DisplayUtils.dip2px(62)) / 2, 0);
				myViewHolder.itemLayout.setLayoutParams(params);
				myViewHolder.giftImage.setImageURI(Uri.parse(gift.getImage()));
				ViewUtils.setTextView(myViewHolder.nameText, gift.getTitle());
				// Free gifts show the free label. Otherwise "score" gifts show a 粉币 suffix and
				// every other pay type shows 饭票.
				if(gift.isFree()){
					ViewUtils.setTextView(myViewHolder.priceText, context.getResources().getString(R.string.grant_gift_free));
				} else {
					if("score".equals(gift.getPayType())){
						ViewUtils.setTextView(myViewHolder.priceText, gift.getPrice() + "粉币");
					} else {
						ViewUtils.setTextView(myViewHolder.priceText, gift.getPrice() + "饭票");
					}
				}
				// A new listener is made on each bind and captures this row's gift and position.
				myViewHolder.itemLayout.setOnClickListener(new GiftClickListener(gift, position));
			}
		}

		@Override
		public int getItemCount() {
			// Returns 0 until setData has accepted a list.
			return gifts == null ? 0 : gifts.size();
		}

		/**
		 * Null or empty lists are ignored, so the previous rows and selection stay. An accepted
		 * list resets the selection and rebinds every row.
		 */
		public void setData(ArrayList<RewardGiftsEntity> data){
			if(data != null && data.size() >0){
				gifts = data;
				selectedPosition = -1;
				this.notifyDataSetChanged();
			}
		}

		class GiftViewHolder extends RecyclerView.ViewHolder {

			private LinearLayout itemLayout;        //Item 背景
			private RelativeLayout imageLayout;     //礼物图片背景
			private SimpleDraweeView giftImage;     //礼物图片
			private TextView nameText;              //礼物名称
			private TextView priceText;             //礼物价格

			public GiftViewHolder(View itemView) {
				super(itemView);
				itemLayout = (LinearLayout)itemView.findViewById(R.id.ll_layout);
				imageLayout = (RelativeLayout)itemView.findViewById(R.id.rl_img_layout);
				giftImage = (SimpleDraweeView)itemView.findViewById(R.id.iv_img);
				nameText = (TextView)itemView.findViewById(R.id.tv_gift_name);
				priceText = (TextView)itemView.findViewById(R.id.tv_gift_price);
			}
		}

		/**
		 * Copies the tapped gift into the outer popup's shared fields used by check.
		 */
		class GiftClickListener implements View.OnClickListener{
			private RewardGiftsEntity gift;
			private int position;

			public GiftClickListener(RewardGiftsEntity gift, int position){
				this.gift = gift;
				this.position = position;
			}

			public void onClick(View v) {
				// Tapping the already selected row does nothing, and there is no deselect. A new
				// selection rebinds all rows to move the highlight.
				if(position != selectedPosition){
					selectedGiftId = gift.getId();
					selectedPosition = position;
					notifyDataSetChanged();
					// Enables the send control of the bar visible in the current mode: text in
					// modes 0 and 1, the image otherwise.
					if(layoutMode == 1){
						grantMvText.setTextColor(context.getResources().getColor(R.color.danmu_setting_text_selector));
						grantMvText.setEnabled(true);
					} else if(layoutMode == 0){
						grantMvText.setTextColor(context.getResources().getColorStateList(R.color.grant_mv_text_selector));
						grantMvText.setEnabled(true);
					} else {
						grantMvLandImage.setImageResource(R.drawable.grant_mv_btn_selector);
						grantMvLandImage.setEnabled(true);
					}
					if("score".equals(gift.getPayType())){        //使用粉币购买
						payByTicket = false;
					} else {                                      //使用饭票购买
						payByTicket = true;
					}
					// Takes the gift's price first, then replaces it with 0 if the gift is free.
					// payByTicket still follows the pay type.
					price = gift.getPrice();
					if(gift.isFree()){
						price = 0;
					}
				}
			}
		}
	}


	@Override
	public void queryFailed(int what, int errCode, int extraCode, Object obj) {
		// Shows a string error from the request if one was given, otherwise the generic failure
		// text. The popup closes in both cases.
		if(obj instanceof String){
			ToastUtils.showWarnToast((String)obj);
		} else {
			ToastUtils.showWarnToast(popView.getContext().getString(R.string.grant_mv_failed));
		}
		dismissPop();
	}

	@Override
	public void querySuccess(int what, int errCode, int extraCode, Object obj) {
		//赠送MV成功
		if(obj != null){
			if(what == 0){
				RewardVideoEntity reward = ((RewardVideoModel)obj).getData();
				if(reward != null){
					ToastUtils.showSuccessToast(String.format(popView.getContext().getString(R.string.grant_mv_success), reward.getExpScore(), reward.getPopScore()));
				}
			}
		}
		dismissPop();
	}

	@Override
	public void onPrepare() {

	}

	@Override
	public void onFinish() {

	}

	/**
	 * 弹出赠送 mv 菜单
	 * @param layoutMode 横屏或竖屏
	 * @param data 打赏礼物实体
	 * @param pageType 页面类型
	 */
	public void showPopGrantMvPopWindow(int layoutMode, RewardFreeAndVipEntity data, int pageType) {
		// Works as a toggle: a second call while showing only dismisses. The dismiss listener is
		// set on each show. Context comes from popView before generalView needs it, because
		// onDestroy nulled it.
		if (popupWindow != null && !popupWindow.isShowing()) {
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				public void onDismiss() {
					onDestroy();
				}
			});
			context = popView.getContext();
			generalView(layoutMode, data, pageType);
			// Pinned to the bottom of the anchor's window, with no offset.
			popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);

		} else if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}
}
