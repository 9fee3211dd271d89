/*
 * Three-button dialog on the alerts_dialog layout whose top and middle labels depend on a type
 * code; presses go to the ButtonListener through BasesDialog. Type 2 offers download on top and
 * type 3 offers play, both with the free-flow option in the middle. Any other type keeps the
 * layout's labels, and the bottom button is never relabeled here.
 */
package com.quaviro.view.dialog;

import android.content.Context;

import com.quaviro.ui.R;
import com.quaviro.utils.ViewUtils;

public class DownloadDialog extends BasesDialog {

    /**
     * Type 0 from the three-argument constructor matches no branch in initBtnView.
     */
    private int type = 0;
    private String extra;

    public DownloadDialog(Context context, ButtonListener listener, int type, String contentText) {
        super(context, R.style.Dialog, listener, contentText);
        this.type = type;
    }

    public DownloadDialog(Context context, ButtonListener listener, int type, String extra, String contentText) {
        super(context, R.style.Dialog, listener, contentText);
        this.type = type;
        this.extra = extra;
    }

    public DownloadDialog(Context context, ButtonListener listener, String contentText) {
        super(context, R.style.Dialog, listener, contentText);
    }

    @Override
    protected void initBtnView() {
        if (type == 2) {
            ViewUtils.setTextView(topButton, context.getString(R.string.dlg_download));
            ViewUtils.setTextView(middleButton, context.getString(R.string.dlg_freeflow));
        } else if (type == 3) {
            ViewUtils.setTextView(topButton, context.getString(R.string.dlg_play));
            ViewUtils.setTextView(middleButton, context.getString(R.string.dlg_freeflow));
        }
    }

    @Override
    protected void initLayoutView() {
        setContentView(R.layout.alerts_dialog);
    }
}
