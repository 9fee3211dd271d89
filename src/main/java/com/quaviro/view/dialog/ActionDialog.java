/*
 * Two-button alert that picks its button labels from an integer type code and reports which button
 * was pressed. ChoiceDialog.onCreate loads alert_dialog through initLayoutView, then calls
 * initBtnView, which relabels or hides the buttons for the type and wires both clicks to the
 * ChoiceListener. Any custom left or right text given to the constructor is applied afterwards and
 * overrides these labels. The listener's boolean return decides whether the dialog closes.
 */
package com.quaviro.view.dialog;

import android.content.Context;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.quaviro.YytApplication;
import com.quaviro.ui.R;
import com.quaviro.utils.ViewUtils;

/**
 * 用来显示带有动作选项的弹出框
 */
public class ActionDialog extends ChoiceDialog {

    /**
     * Type code read by initBtnView and the click handlers. The default 0, left by the
     * listener-and-text constructor, matches no branch, so the layout's own labels stay.
     */
    private int type = 0;
    private String extra;

    /**
     * Only this constructor turns off closing on an outside touch; the others keep the Dialog
     * default.
     */
    public ActionDialog(Context context, ChoiceListener listener, int type, String contentText) {
        super(context, R.style.Dialog, listener, contentText);
        setCanceledOnTouchOutside(false);
        this.type = type;
    }

    public ActionDialog(Context context, ChoiceListener listener, int type, String extra, String contentText) {
        super(context, R.style.Dialog, listener, contentText);
        this.type = type;
        this.extra = extra;
    }

    public ActionDialog(Context context, ChoiceListener listener, int type, String contentText, String left, String right) {
        super(context, R.style.Dialog, listener, contentText, left, right);
        this.type = type;
    }

    public ActionDialog(Context context, ChoiceListener listener, String contentText) {
        super(context, R.style.Dialog, listener, contentText);
    }

    @Override
    protected void initBtnView() {
        // Types 1 and 2 keep the labels from the layout, as does any code without a branch here,
        // such as 5, 11 or 12.
        if (type != 1 && type != 2) {
            if (type == 3) {
                leftButton.setText(context.getString(R.string.dlg_cancel));
                rightButton.setText(context.getString(R.string.dlg_download));
            } else if (type == 4) {
                leftButton.setText(context.getString(R.string.dlg_cancel));
                rightButton.setText(context.getString(R.string.dlg_play));
            } else if (type == 5) {

            } else if (type == 6) {
                // Type 6 hides the left button and leaves the right one's label as the layout has
                // it; type 9 below also relabels the right button.
                ViewUtils.setViewState(leftButton, View.GONE);
            } else if (type == 7) {
                leftButton.setText(context.getString(R.string.dlg_set));
                rightButton.setText(context.getString(R.string.dlg_ensure));
            } else if (type == 8) {
                leftButton.setText(context.getString(R.string.dlg_cancel));
                rightButton.setText(context.getString(R.string.dlg_buy_vip));
            } else if (type == 9) {
                ViewUtils.setViewState(leftButton, View.GONE);
                rightButton.setText(context.getString(R.string.dlg_ensure));
            } else if (type == 10) {
                leftButton.setText(context.getString(R.string.dlg_cancel));
                rightButton.setText(context.getString(R.string.dlg_upload));
            } else if (type == 13) {
                leftButton.setText(context.getString(R.string.dlg_cancel));
                rightButton.setText(context.getString(R.string.exchange));
            } else if (type == 14) {
                leftButton.setText(context.getString(R.string.dlg_cancel));
                rightButton.setText(context.getString(R.string.rechange));
            }
        }


        // Left reports onResult(true) and right reports onResult(false). With a listener, the
        // dialog closes only when the listener returns true, so the listener can keep it open.
        // With no listener, either button just closes it.
        leftButton.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Type 11 also logs an analytics event through MobclickAgent. It is labeled as a
                // cancel here and as a confirm on the right button.
                if (type == 11) {
                    MobclickAgent.onEvent(YytApplication.getApplication(), "2016_startv_list_jump", "取消");
                }
                if (listener != null) {

                    if (listener.onResult(true)) {
                        dismiss();
                    }

                } else {
                    dismiss();
                }

            }
        });

        rightButton.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (type == 11) {
                    MobclickAgent.onEvent(YytApplication.getApplication(), "2016_startv_list_jump", "确定");
                }
                if (listener != null) {
                    if (listener.onResult(false)) {
                        dismiss();
                    }

                } else {
                    dismiss();
                }

            }

        });

    }

    @Override
    protected void initLayoutView() {
        setContentView(R.layout.alert_dialog);
    }

}
