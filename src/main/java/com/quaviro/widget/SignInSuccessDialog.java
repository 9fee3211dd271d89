/*
 * Shows a sign-in result dialog with a rank, a credits gain that plays an animation, and a frame
 * animation on a progress image. The views are looked up in onCreate, so setRankandCredits works
 * only after the dialog has been created, for example after show().
 */
package com.quaviro.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.ui.R;

public class SignInSuccessDialog extends Dialog {


    /**
     * Holds the frame animation taken from the bar's background; each setRankandCredits call
     * replaces it with the drawable it fetches.
     */
    AnimationDrawable animationDrawable = null;
    private TextView mRank;
    private TextView mCredits;
    private Context mContext;
    private ImageView mSignBar;

    public SignInSuccessDialog(Context context) {
        super(context);
        mContext = context;
    }

    public SignInSuccessDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        System.out.println("SignInSuccessDialog++onCreate");
        setContentView(R.layout.sign_in_success_dialog);
        initView();
        super.onCreate(savedInstanceState);
    }


    private void initView() {
        mRank = (TextView) findViewById(R.id.rank_dialog);
        mCredits = (TextView) findViewById(R.id.tv_mymusic_sign_add);
        mSignBar = (ImageView) findViewById(R.id.pb_sign_credit);


    }

    public void setRankandCredits(int rank, int credits, Context context) {

        // Rank 7 and credits 5 show as 7 and +5; the empty-string concatenation turns the int into
        // text instead of the resource id that setText(int) would expect.
        mRank.setText(rank + "");
        mCredits.setText("+" + credits);

        Animation a = AnimationUtils.loadAnimation(context, R.anim.sign_add_anim);
        mCredits.startAnimation(a);

        mSignBar.setBackgroundResource(R.drawable.anim_sign_pb);
        animationDrawable = (AnimationDrawable) mSignBar.getBackground();
        if (animationDrawable != null && !animationDrawable.isRunning())
            animationDrawable.start();


    }


}
