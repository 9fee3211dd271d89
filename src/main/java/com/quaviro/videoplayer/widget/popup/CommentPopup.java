/*
 * Shows a full-screen popup for writing a comment on the playing video or playlist. The first
 * showPop call builds the window through initDownLoadPop and shows it at the bottom of the view
 * given to the constructor. 400 ms later it loads the avatar, sets a 500-character filter, applies
 * the hint, focuses the edit text and opens the soft keyboard. The send button or the keyboard's
 * send action passes the text and the stored reply id to VideoPlayManager.createComment. On
 * dismissal a listener shows the floor popup again and resets any dimmed background.
 */
package com.quaviro.videoplayer.widget.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.quaviro.account.UserSession;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.VideoContainerActivity;
import com.quaviro.utils.KeyboardUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.videoplayer.face.MvDetailInterface;
import com.quaviro.videoplayer.helper.VideoPlayHelper;
import com.quaviro.videoplayer.state.VideoPlayManager;
import com.quaviro.videoplayer.widget.RepliedCommentView;
import com.quaviro.videoplayer.widget.VideoSurfaceView;

public class CommentPopup
{
    protected Context context;

    /**
     * Null until the first showPop; that null check is what triggers initDownLoadPop, so the
     * window is built only once.
     */
    protected PopupWindow popupWindow;

    protected View popupView;

    protected View anchorView;

    /**
     * Keeps the constructor's view because anchorView is reassigned in initDownLoadPop;
     * showAtLocation uses this one as the parent.
     */
    private View parentView;

    /**
     * When true, showPop fades the outer layout to black and the dismiss listener resets it.
     */
    protected boolean dimBackground = false;

    /**
     * Created in initDownLoadPop, so it posts to the looper of the thread that first calls
     * showPop.
     */
    private Handler handler;

    private LinearLayout contentLayout;

    protected LinearLayout outerLayout;

    private RepliedCommentView repliedCommentView;

    private EditText editText;

    private ImageView userAvatar;

    private ImageView sendButton;

    /**
     * Overwritten on every showPop call, including one that only closes a showing popup, and read
     * when a comment is sent.
     */
    private long replyId;

    /**
     * Routes by view id. rl_layout is the popup's outer layout, so a tap on it closes the popup
     * just as the cancel text does.
     */
    View.OnClickListener clickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View view)
        {
            switch (view.getId())
            {
                case R.id.create_comment_btn_second:
                    clickSendBtnComment();
                    break;
                case R.id.tv_cancel:
                case R.id.rl_layout:
                    dismissPop();
                    break;
            }
        }

    };

    public CommentPopup(Context context, View anchorView, boolean isDimBackground)
    {
        this.context = context;
        this.anchorView = anchorView;
        this.parentView = anchorView;
        this.dimBackground = isDimBackground;
    }

    /**
     * The first argument tells the manager whether the target is the playing MV. The id is chosen
     * to match: the playing id in that case, otherwise the playlist id. The text goes out
     * untrimmed.
     */
    private void clickSendBtnComment()
    {
        MobclickAgent.onEvent(context, "2016_play_comment", "播放页发评论");
        if (VideoPlayManager.getInstance().isPlayMv())
        {
            VideoPlayManager.getInstance().createComment(true, VideoPlayManager.getInstance().getPlayingId(), replyId, true,
                    editText.getEditableText().toString());
        }
        else
        {
            VideoPlayManager.getInstance().createComment(false, VideoPlayManager.getInstance().getPlayListId(), replyId, true,
                    editText.getEditableText().toString());
        }
    }

    private void initDownLoadPop()
    {
        handler = new Handler();
        popupView = LayoutInflater.from(context).inflate(R.layout.video_pop_edit_comment, null);
        // MATCH_PARENT on both axes makes the window cover the screen. Being focusable lets the
        // edit text take keyboard input. The transparent drawable gives the window a background
        // without painting over what lies beneath.
        popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(R.style.animation_up_to_down);
        contentLayout = (LinearLayout) popupView.findViewById(R.id.ll_content);
        LinearLayout.LayoutParams llContentParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        // The content area's height is taken from the static VideoSurfaceView.loadingHeight, not
        // from the layout file.
        llContentParams.height = VideoSurfaceView.loadingHeight;
        contentLayout.setLayoutParams(llContentParams);
        outerLayout = (LinearLayout) popupView.findViewById(R.id.rl_layout);
        repliedCommentView = (RepliedCommentView) popupView.findViewById(R.id.replied_comment_view);
        // From here on anchorView is the popup's own outer layout, not the view given to the
        // constructor. Dimming and resetting the background on dismiss act on this layout; the
        // window is shown over parentView.
        anchorView = outerLayout;
        ViewUtils.setClickListener(popupView.findViewById(R.id.tv_cancel), clickListener);
        ViewUtils.setClickListener(popupView.findViewById(R.id.rl_layout), clickListener);
        // Applies the helper's blur to the content layout, passing null as its first argument.
        VideoPlayHelper.burBackground(null, context, contentLayout);
        editText = (EditText) popupView.findViewById(R.id.edit_text_second);
        userAvatar = (ImageView) popupView.findViewById(R.id.img_user_second);
        sendButton = (ImageView) popupView.findViewById(R.id.create_comment_btn_second);
        sendButton.setOnClickListener(clickListener);
        editText.addTextChangedListener(new CommentTextWatcher());
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event)
            {
                // Only the send action posts a comment. Returning false leaves the action marked
                // as not handled.
                if (actionId == EditorInfo.IME_ACTION_SEND)
                {
                    clickSendBtnComment();
                }
                return false;
            }

        });

    }

    /**
     * Runs from the delayed task on every show. The avatar is refreshed each time and the filter
     * array is replaced rather than added to. With no user details in the session, the avatar view
     * keeps whatever it already had.
     */
    private void initEditText()
    {
        if (UserSession.getUserDetailEntity() != null)
        {
            ViewUtils.setSimpleDraweeView(userAvatar, UserSession.getUserDetailEntity().getSmallAvatar());
        }
        editText.setFilters(new InputFilter[] { new MaxLengthFilter(500) });

    }

    public void dismissPop()
    {
        // The keyboard is hidden before the window is dismissed, so the edit text still holds the
        // window it was typed in.
        KeyboardUtils.hideKeyboard(editText);
        if (popupWindow != null && popupWindow.isShowing())
        {
            popupWindow.dismiss();
        }
    }

    public void hideSoftInput()
    {
        editText.clearFocus();
        // The cast requires the context to be an Activity; any other context throws
        // ClassCastException here.
        VideoPlayHelper.hideSoftInput((Activity) context);
    }

    /**
     * Acts as a toggle: a call while the popup is showing closes it instead. The dismiss listener
     * is set again on each show.
     */
    public void showPop(final String hint, long replyCommentId)
    {
        replyId = replyCommentId;
        if (popupWindow == null)
        {
            initDownLoadPop();
        }
        if (popupWindow != null && !popupWindow.isShowing())
        {
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
            {
                @Override
                public void onDismiss()
                {
                    // On dismiss, the floor popup is shown again through the container activity's
                    // video view when there is one, through the playlist player (an
                    // MvDetailInterface), otherwise through the manager.
                    if (context instanceof VideoContainerActivity)
                    {
                        VideoSurfaceView videoView = ((VideoContainerActivity) context).getVideoPlayerView();
                        if (videoView != null)
                        {
                            videoView.setMoreFloorPopVisiable();
                        }
                    }
                    else if (context instanceof MvDetailInterface)
                    {
                        ((MvDetailInterface) context).setMoreFloorPopVisiable();
                    }
                    else
                    {
                        VideoPlayManager.getInstance().setMoreFloorPopVisiable();
                    }
                    if (dimBackground)
                    {
                        anchorView.setBackgroundResource(R.color.C00000000_100);
                    }
                }
            });
            // anchorView is the outer layout at this point, so the popup's own layout is made
            // visible before the window appears.
            ViewUtils.setViewState(anchorView, View.VISIBLE);
            popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
            // The task still runs if the popup is dismissed within the 400 ms, and it applies the
            // hint only then.
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    initEditText();
                    editText.setHint(hint);
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    VideoPlayHelper.showSoftInput(editText);
                }
            }, 400);
            if (dimBackground)
            {
                // The fade runs from alpha 0 to 0.8 over 500 ms, so a full black background ends
                // at 80% opacity.
                anchorView.setBackgroundResource(R.color.C000000);

                //使用透明系数0.8，渐变的显示popupwindow背景
                AlphaAnimation animation = new AlphaAnimation(0.0f, 0.8f);
                animation.setDuration(500);
                animation.setFillAfter(true); //如果不加这个属性，则动画执行完成后透明度会变回最初始的状态
                anchorView.startAnimation(animation);
            }
        }
        else if (popupWindow != null && popupWindow.isShowing())
        {
            // replyId was already overwritten above even though this path only closes the popup.
            popupWindow.dismiss();
        }
    }

    private class CommentTextWatcher implements TextWatcher
    {
        @Override
        public void afterTextChanged(Editable editable)
        {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // Whitespace-only text counts as empty. For example, "  " trims to length 0 and the
            // send button is set to GONE, while " a" keeps it visible. Until the first change the
            // button keeps its layout state.
            if (s.toString().trim().length() == 0)
            {
                ViewUtils.setViewState(sendButton, View.GONE);
            }
            else
            {
                ViewUtils.setViewState(sendButton, View.VISIBLE);
            }
        }
    }

    /**
     * Unlike a filter that trims input, this one either keeps an insertion whole or drops it
     * whole.
     */
    private class MaxLengthFilter implements InputFilter
    {

        /**
         * The default of 500 is always overwritten by the constructor argument.
         */
        private int maxLength = 500;

        public MaxLengthFilter(int maxLength)
        {
            this.maxLength = maxLength;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned spanned, int dstart, int dend)
        {
            try
            {
                // Counts the current text less the range being replaced plus the whole insertion,
                // and rejects the insertion outright rather than cutting it. For example, with 490
                // characters present, pasting 20 gives 510 > 500, so the paste is dropped, while
                // pasting 10 gives exactly 500 and is accepted.
                if (spanned.toString().length() - (dend - dstart) + source.toString().length() > maxLength)
                {
                    // An empty result replaces the inserted text with nothing, so the edit is
                    // dropped.
                    return "";
                }
            }
            catch (Exception e)
            {
                // If the check throws, the error is only printed and control reaches the null
                // return, so the insertion is kept.
                e.printStackTrace();
            }
            // Null tells the framework to keep the source text as typed.
            return null;
        }
    }

}
