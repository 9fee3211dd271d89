/*
 * Shows a full-screen bottom popup for writing a comment or reply and sends it through
 * VideoContorller. initDownLoadPop builds the window once and keeps it across dismissals. Each
 * showPop records the replied comment id and shows the popup; 400 ms later it prepares the edit
 * text, sets the hint and raises the soft keyboard. Sending, from the button or the IME send
 * action, posts the text against the playing MV or the playlist, depending on the controller's
 * state. Dismissal hides the keyboard and calls back into the context, which the casts below
 * require to be both a VideoPlayerActivity and an MvDetailInterface.
 */
package com.quaviro.videoplayer.widget.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.quaviro.controller.UserDataController;
import com.quaviro.ui.R;
import com.quaviro.utils.ViewUtils;
import com.quaviro.videoplayer.VideoPlayerActivity;
import com.quaviro.videoplayer.controller.VideoContorller;
import com.quaviro.videoplayer.face.MvDetailInterface;
import com.quaviro.videoplayer.utils.VideoUtil;
import com.quaviro.videoplayer.widget.RepliedCommentView;

public class EditCommentWindow {

    protected Context yContext;
    protected View yView;
    protected View yParent;
    protected LinearLayout ll_layout;
    protected PopupWindow yDownLoadWindow;
    protected boolean yFadeBg = false;
    protected String posterPic;
    private ImageView img_user, create_comment_btn_second;
    private EditText yEditText;
    private Handler yHandler;
    private LinearLayout ll_content;
    private RepliedCommentView replied_comment_view;
    /**
     * Id of the comment being replied to; it is overwritten on every showPop and passed unchanged
     * to createComment.
     */
    private long repliedId;
    private MyTextWatcher yTextWatcher;

    public EditCommentWindow(Context context, View parent, boolean fadeBg) {
        yContext = context;
        yParent = parent;
        yFadeBg = fadeBg;
    }

    private void initDownLoadPop() {
        yHandler = new Handler();
        yView = LayoutInflater.from(yContext).inflate(R.layout.video_pop_edit_comment, null);
        yDownLoadWindow = new PopupWindow(yView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        yDownLoadWindow.setOutsideTouchable(true);
        yDownLoadWindow.setFocusable(true);
        // 实例化一个透明的ColorDrawable
        yDownLoadWindow.setBackgroundDrawable(new ColorDrawable(00000000));
        yDownLoadWindow.setAnimationStyle(R.style.animation_up_to_down);
        ll_content = (LinearLayout) yView.findViewById(R.id.ll_content);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_content.getLayoutParams();
        // The content area takes its height from VideoPlayerActivity.yHeightMvDetail, which is
        // read only once, when the window is built.
        params.height = VideoPlayerActivity.yHeightMvDetail;
        ll_content.setLayoutParams(params);
        ll_layout = (LinearLayout) yView.findViewById(R.id.rl_layout);
        replied_comment_view = (RepliedCommentView) yView.findViewById(R.id.replied_comment_view);
        // From here on yParent is the popup's own rl_layout, so showPop anchors, shows and fades
        // that view rather than the parent given to the constructor.
        yParent = ll_layout;
        ViewUtils.setClickListener(yView.findViewById(R.id.tv_cancel), yListener);
        // A tap on rl_layout is handled like the cancel button and dismisses the popup.
        ViewUtils.setClickListener(yView.findViewById(R.id.rl_layout), yListener);
        VideoUtil.burBackground(null, yContext, ll_content);

        yEditText = (EditText) yView.findViewById(R.id.edit_text_second);
        img_user = (ImageView) yView.findViewById(R.id.img_user_second);
        create_comment_btn_second = (ImageView) yView.findViewById(R.id.create_comment_btn_second);
        create_comment_btn_second.setOnClickListener(yListener);
        yEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    clickSendBtnComment();
                }
                // Returning false leaves the IME's own handling of the action in place; any action
                // other than send is ignored here.
                return false;
            }
        });
    }

    private void initEditText() {

        if (UserDataController.getUserDetailEntity() != null) {
            ViewUtils.setSimpleDraweeView(img_user, UserDataController.getUserDetailEntity().getSmallAvatar());
        }
        // setFilters replaces the whole filter array, so repeated calls still leave a single
        // 500-character limit, and the null check below means only one watcher is ever added.
        yEditText.setFilters(new InputFilter[]{new WMTextFilter(500)});
        if (yTextWatcher == null) {
            yTextWatcher = new MyTextWatcher();
            yEditText.addTextChangedListener(yTextWatcher);
        }
    }

    public void hideSoftInput() {
        yEditText.clearFocus();
        // Casts the context to VideoPlayerActivity, so any other context throws
        // ClassCastException.
        VideoUtil.hideSoftInput((VideoPlayerActivity) yContext);
    }

    /**
     * 显示评论输入popwindow
     *
     * @param hintText 输入框提示文字
     * @param repliedId 被回复的评论ID
     */
    public void showPop(final String hintText, long repliedId) {
        // Stored before anything else, so even a call that only dismisses a showing popup changes
        // the reply target.
        this.repliedId = repliedId;
        if (yDownLoadWindow == null) {
            initDownLoadPop();
        }
        if (yDownLoadWindow != null && !yDownLoadWindow.isShowing()) {
            yDownLoadWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    //把软键盘去掉
                    hideSoftInput();
                    ((MvDetailInterface) yContext).setMoreFloorPopVisiable();
                    if (yFadeBg) {
                        yParent.setBackgroundResource(R.color.C00000000_100);
                    }

                }
            });
            ViewUtils.setViewState(yParent, View.VISIBLE);
            yDownLoadWindow.showAtLocation(yParent, Gravity.BOTTOM, 0, 0);
            // Editor setup runs 400 ms after showAtLocation, so focus, the hint and the keyboard
            // request come after the popup has been put on screen.
            yHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initEditText();
                    yEditText.setHint(hintText);
                    yEditText.setFocusable(true);
                    yEditText.setFocusableInTouchMode(true);
                    yEditText.requestFocus();
                    VideoUtil.showSoftInput(yEditText);
                }
            }, 400);
            if (yFadeBg) {
                yParent.setBackgroundResource(R.color.C000000);
                // Fades the background from 0 to 0.8 alpha over 500 ms and holds 0.8 once the
                // animation ends.
                AlphaAnimation alpha = new AlphaAnimation(0, 0.8f);
                alpha.setDuration(500);
                alpha.setFillAfter(true);
                yParent.startAnimation(alpha);
            }
        } else if (yDownLoadWindow != null && yDownLoadWindow.isShowing()) {
            yDownLoadWindow.dismiss();
        }
    }

    public void dismissPop() {
        if (yDownLoadWindow != null && yDownLoadWindow.isShowing()) {
            yDownLoadWindow.dismiss();
        }
    }

    View.OnClickListener yListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_cancel:
                // The cancel button and the root layout both just dismiss the popup.
                case R.id.rl_layout:
                    dismissPop();
                    break;
                case R.id.create_comment_btn_second:
                    clickSendBtnComment();
                break;
                default:
                    break;
            }
        }
    };

    private void clickSendBtnComment() {
        // The analytics event is logged on every send attempt, before the controller call.
        MobclickAgent.onEvent(yContext, "2016_play_comment", "播放页发评论");
        // When an MV is playing the comment targets getPlayingId, otherwise getPlayListId; in both
        // cases the raw, untrimmed editable text is sent.
        if (VideoContorller.getInstance().isPlayMv()) {
            VideoContorller.getInstance().createComment(true, VideoContorller.getInstance().getPlayingId(),
                    repliedId, true, yEditText.getEditableText().toString());
        } else {
            VideoContorller.getInstance().createComment(true, VideoContorller.getInstance().getPlayListId(),
                    repliedId, true, yEditText.getEditableText().toString());
        }

    }

    private class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * Hides the send button whenever the text is empty after trimming, so three spaces hide it
         * and " a" shows it; the button state changes only when the text changes.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //发布按钮显示状态
            if (s.toString().trim().length() == 0) {
                //按钮不可以点击
                ViewUtils.setViewState(create_comment_btn_second, View.GONE);
            } else {
                ViewUtils.setViewState(create_comment_btn_second, View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Refuses an edit as a whole instead of trimming it. The current length, less the characters
     * being replaced, is added to the full inserted length, so with 498 characters present, pasting
     * 3 gives 501 > 500 and none of the 3 are inserted.
     */
    private class WMTextFilter implements InputFilter {
        private int wMaxLength = 500;

        public WMTextFilter(int maxLength) {
            wMaxLength = maxLength;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                // destLen is what remains after the replaced range is removed: with 500 characters
                // present, selecting 5 and typing 1 gives 495 + 1 = 496, which passes.
                int destLen = dest.toString().length() - (dend - dstart);
                int sourceLen = source.toString().length();
                int max = wMaxLength;

                if (destLen + sourceLen > max) {
                    return "";
                }
            } catch (Exception e) {
                // If anything throws, the exception is printed and the null return below accepts
                // the edit.
                e.printStackTrace();
            }
            // null keeps the edit unchanged, whereas the empty string returned above drops it.
            return null;
        }
    }

}
