/*
 * Shows the same bottom quality popup as a plain object built for each use. The constructor stores
 * the context, entity and handler, and ShowDownLoadPopup inflates a fresh view, marks the quality
 * stored in Config and shows the popup over the anchor view. Row taps change the check mark and
 * Config. The download button only sends message 24 to the handler and closes the popup, so the
 * handler's owner must start the actual download. Closing the popup restores the anchor's opacity
 * and sends messages 15 and 25.
 */
package com.quaviro.ui.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.quaviro.data.VideoEntity;
import com.quaviro.ui.R;
import com.quaviro.utils.Config;

public class DownloadPopup {
    private Context mContext;
    private VideoEntity entity;// 播放列表视频实体
    private View mPopView;
    private RelativeLayout chaoqingRl;
    private RelativeLayout gaoqingRl;
    private RelativeLayout biaoqingRl;
    private ImageView chaoqingImg;
    private ImageView gaoqingImg;
    private ImageView biaoqingImg;
    private Button downloadBtn;
    private LinearLayout downLayout;
    /**
     * Sent to the handler when the download button is tapped; the handler's owner has to handle
     * this value for anything to be downloaded.
     */
    private static final int MSG_DOWNLOAD_POP = 24;
    /**
     * Has the same value as CommonDownloadPopup.DIALOGDISMISS, so one handler sees the same close
     * message from either popup.
     */
    public static final int DIALOGDISMISS = 15;
    private PopupWindow mPopWindow;
    private MyOnClickListener myOnClickListener = new MyOnClickListener();
    /**
     * Must be non-null: the download tap and the close both send messages on it without checking.
     */
    private Handler mHandler;

    /**
     * Only stores the values; no view exists until ShowDownLoadPopup runs.
     */
    public DownloadPopup(Context context, VideoEntity entity, Handler handler) {
        mContext = context;
        this.entity = entity;
        mHandler = handler;

    }

    /**
     * The view is inflated again on every call, so the check marks always start from the value in
     * Config.
     */
    public void ShowDownLoadPopup(View view) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mPopView = inflater.inflate(R.layout.download_popup, null);
        mPopWindow = new PopupWindow(mPopView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, true);
        chaoqingRl = (RelativeLayout) mPopView
                .findViewById(R.id.download_popup_chaoqing_rl);
        gaoqingRl = (RelativeLayout) mPopView
                .findViewById(R.id.download_popup_gaoqing_rl);
        biaoqingRl = (RelativeLayout) mPopView
                .findViewById(R.id.download_popup_biaoqing_rl);
        chaoqingImg = (ImageView) mPopView
                .findViewById(R.id.download_popup_chaoqing_img);
        gaoqingImg = (ImageView) mPopView
                .findViewById(R.id.download_popup_gaoqing_img);
        biaoqingImg = (ImageView) mPopView
                .findViewById(R.id.download_popup_biaoqing_img);
        downloadBtn = (Button) mPopView.findViewById(R.id.download_popup_xiazai);
        downLayout = (LinearLayout) mPopView
                .findViewById(R.id.download_popup_Layout);
        // The empty string selects SD, "d" selects HD, and any other value, including "u" or null,
        // selects UHD.
        String downLoadStatus = Config.getDownLoadStatus();
        if (TextUtils.equals(downLoadStatus, "")) {
            setdownLoadSD();
        } else if (TextUtils.equals(downLoadStatus, "d")) {
            setdownLoadHD();
        } else {
            setdownLoadUHD();
        }

        chaoqingRl.setOnClickListener(myOnClickListener);
        gaoqingRl.setOnClickListener(myOnClickListener);
        biaoqingRl.setOnClickListener(myOnClickListener);
        downloadBtn.setOnClickListener(myOnClickListener);
        downLayout.setFocusable(true);
        downLayout.setFocusableInTouchMode(true);
        // On key-down, the back key closes the popup; returning false leaves the event to other
        // handlers.
        downLayout.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            mPopWindow.dismiss();
                            break;

                        default:
                            break;
                    }
                }
                return false;
            }
        });
        mPopWindow = new PopupWindow(mPopView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, true);
        // The non-null background together with setOutsideTouchable lets a touch outside the popup
        // close it.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setAnimationStyle(R.style.AnimationUpDown);
        mPopWindow.update();
        mPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // Restores the anchor view's opacity and sends DIALOGDISMISS at once. Message 25 follows
        // when the 50 ms fade ends.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                AlphaAnimation alpha = new AlphaAnimation(0.5f, 1f);
                alpha.setDuration(50);
                alpha.setFillAfter(true);
                view.startAnimation(alpha);
                mHandler.sendEmptyMessage(DIALOGDISMISS);

                alpha.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mHandler.sendEmptyMessage(25);
                    }
                });
            }
        });
        // Dims the anchor to half opacity while the popup is open. fillAfter keeps it there until
        // the dismiss animation reverses it.
        AlphaAnimation alpha = new AlphaAnimation(1f, 0.5f);
        alpha.setDuration(50);
        alpha.setFillAfter(true);
        view.startAnimation(alpha);
    }

    /**
     * Quality rows save their choice to Config, which outlasts the popup. The download button
     * passes the choice on only through that stored value.
     */
    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.download_popup_chaoqing_rl:
                    setdownLoadUHD();
                    Config.setDownLoadStatus("u");
                    break;
                case R.id.download_popup_gaoqing_rl:
                    setdownLoadHD();
                    Config.setDownLoadStatus("d");
                    break;
                case R.id.download_popup_biaoqing_rl:
                    setdownLoadSD();
                    Config.setDownLoadStatus("");
                    break;
                case R.id.download_popup_xiazai:
                    mHandler.sendEmptyMessage(MSG_DOWNLOAD_POP);
                    mPopWindow.dismiss();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Each setter shows one check mark, hides the other two, and leaves Config unchanged.
     */
    private void setdownLoadSD() {
        biaoqingImg.setVisibility(View.VISIBLE);
        chaoqingImg.setVisibility(View.GONE);
        gaoqingImg.setVisibility(View.GONE);
    }

    private void setdownLoadHD() {
        biaoqingImg.setVisibility(View.GONE);
        chaoqingImg.setVisibility(View.GONE);
        gaoqingImg.setVisibility(View.VISIBLE);
    }

    private void setdownLoadUHD() {
        biaoqingImg.setVisibility(View.GONE);
        chaoqingImg.setVisibility(View.VISIBLE);
        gaoqingImg.setVisibility(View.GONE);
    }
}
