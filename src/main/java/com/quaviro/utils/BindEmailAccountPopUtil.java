/*
 * Shows a bottom popup with two account-binding choices and a cancel button. Both choices close
 * the popup and open AccountMergeActivity, the email choice adding an isBindEmail flag to the
 * intent. The anchor view is dimmed while the popup is open. After dismissal it fades back, and
 * message 212 is then sent to the Handler passed in.
 */
package com.quaviro.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.quaviro.ui.AccountMergeActivity;
import com.quaviro.ui.R;

/**
 * 绑定邮箱的时候展示popwindow
 */
public class BindEmailAccountPopUtil
{

    Activity activity;

    private Context context;

    Handler mHandler;

    private PopupWindow mPopWindow;

    private Button bind_newemail_btn, bind_yytaccount_btn, edit_cancel_btn;

    private View             mPopView;

    /**
     * context must be an Activity, since it is cast here and later used to start activities;
     * mHandler must be non-null because every dismissal sends it a message.
     */
    public BindEmailAccountPopUtil(Context context, Handler mHandler)
    {
        this.context = context;

        this.activity = (Activity) context;

        this.mHandler = mHandler;
    }

    public void showSharedPopWindow(final View view)
    {
        mPopView = LayoutInflater.from(context).inflate(R.layout.bindemail_popwindow, null);

        bind_newemail_btn = (Button) mPopView.findViewById(R.id.bind_newemail_btn);

        bind_newemail_btn.setOnClickListener(new MyOnClickListener());

        bind_yytaccount_btn = (Button) mPopView.findViewById(R.id.bind_yytaccount_btn);

        bind_yytaccount_btn.setOnClickListener(new MyOnClickListener());

        edit_cancel_btn = (Button) mPopView.findViewById(R.id.edit_cancel_btn);

        edit_cancel_btn.setOnClickListener(new MyOnClickListener());

        // FILL_PARENT stretches the popup across the window's width while its height follows the
        // content.
        mPopWindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so that touches outside the popup and the back key can
        // dismiss it.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setAnimationStyle(R.style.AnimationUpDown);
        mPopWindow.update();
        mPopWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss()
            {
                AlphaAnimation alphaAnim = new AlphaAnimation(0.5f, 1f);
                alphaAnim.setDuration(50);
                alphaAnim.setFillAfter(true);
                view.startAnimation(alphaAnim);

                // The listener is attached right after starting the animation, before it can end,
                // so onAnimationEnd still fires and 212 is sent only once the anchor is fully
                // opaque again.
                alphaAnim.setAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation)
                    {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation)
                    {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation)
                    {
                        mHandler.sendEmptyMessage(212);
                    }

                });

            }
        });
        mPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // Dims the anchor to half opacity while the popup is shown; fillAfter holds that alpha
        // until the dismiss listener reverses it.
        AlphaAnimation alphaAnim = new AlphaAnimation(1f, 0.5f);
        alphaAnim.setDuration(50);
        alphaAnim.setFillAfter(true);
        view.startAnimation(alphaAnim);
    }

    private class MyOnClickListener implements OnClickListener {

        @Override
        public void onClick(View v)
        {

            // Buttons are told apart by id; a click from any other view does nothing.
            switch (v.getId())
            {
                // The popup is closed before the activity starts, which slides in with
                // push_left_in and no exit animation.
                case R.id.bind_newemail_btn:
                    mPopWindow.dismiss();
                    Intent mIntent = new Intent();
                    // Only this path sets isBindEmail to true; the other choice starts the same
                    // activity without the extra.
                    mIntent.putExtra("isBindEmail", true);
                    mIntent.setClass(activity, AccountMergeActivity.class);
                    activity.startActivity(mIntent);
                    activity.overridePendingTransition(R.anim.push_left_in, 0);
                    break;
                case R.id.bind_yytaccount_btn:
                    mPopWindow.dismiss();

                    Intent mIntent1 = new Intent();
                    mIntent1.setClass(activity, AccountMergeActivity.class);
                    activity.startActivity(mIntent1);
                    activity.overridePendingTransition(R.anim.push_left_in, 0);
                    break;
                case R.id.edit_cancel_btn:
                    mPopWindow.dismiss();
                    break;
            }

        }
    }

}
