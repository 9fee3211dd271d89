/*
 * Dialog that shows a rank and the added credits, with an animation on the credit text and a frame
 * animation on the icon. setRankandCredits uses views found in onCreate, so it must be called
 * after the dialog is created, such as after show().
 */
package com.quaviro.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.ui.R;

public class SignInSuccessDialog extends Dialog {
    private TextView rankView;
    private TextView addCreditView;
    private ImageView creditIcon;

    AnimationDrawable rankAnimation = null;
    private Context context;

    public SignInSuccessDialog(Context context) {
        super(context);
        this.context = context;
    }

    public SignInSuccessDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    private void initView() {
        rankView = (TextView) findViewById(R.id.rank_dialog);
        addCreditView = (TextView) findViewById(R.id.tv_mymusic_sign_add);
        creditIcon = (ImageView) findViewById(R.id.pb_sign_credit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        System.out.println("SignInSuccessDialog++onCreate");
        setContentView(R.layout.sign_in_success_dialog);
        initView();
        // The layout is set and its views are found before super.onCreate, so the fields are ready
        // when creation finishes.
        super.onCreate(savedInstanceState);
    }

    public void setRankandCredits(int r, int c) {
        // Joining with a string makes setText take text, since a bare int would be read as a
        // string resource id. For example, r 12 and c 5 show "12" and "+5".
        rankView.setText("" + r);
        addCreditView.setText("+" + c);
        addCreditView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.sign_add_anim));
        creditIcon.setBackgroundResource(R.drawable.anim_sign_pb);
        rankAnimation = (AnimationDrawable) creditIcon.getBackground();
        if (rankAnimation != null && !rankAnimation.isRunning())
            rankAnimation.start();
    }
}
