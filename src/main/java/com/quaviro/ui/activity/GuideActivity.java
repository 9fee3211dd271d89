/*
 * Shows a full-screen guide page made of a video view and one button. onCreate reads whether the
 * page was opened from settings. The button leads to enterHome: from settings it simply closes;
 * otherwise it starts VideoContainerActivity and records in preferences that the guide was seen.
 * Back must be pressed twice within two seconds to quit, and quitting goes through JumpActivity's
 * "finish" action.
 */
package com.quaviro.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.VideoView;

import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.VideoContainerActivity;
import com.quaviro.utils.ToastUtils;

public class GuideActivity extends BaseActivity implements View.OnClickListener {

    private Button   guideButton;
    private VideoView videoView;
    /** 返回按钮上一次点击的时间戳 */
    private long     lastBackPressTime;
    /**
     * Read from the "from_settingt" extra and defaults to false; it decides whether enterHome just
     * closes or opens the home screen.
     */
    private boolean  fromSettings = false;

    private void enterHome() {
        if (fromSettings) {
            finish();
        } else {
            Intent _home = new Intent(GuideActivity.this, VideoContainerActivity.class);
            startActivity(_home);
            // commit writes the "seen" flag synchronously, before finish ends this activity.
            SharedPreferences sp = getSharedPreferences("show_guide_3.7", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("show_guide_3.7_isnotfirst", true);
            editor.commit();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 5000 ms after one at 4000 ms gives 1000, which is not above 2000, so
        // the app exits.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtils.showToast(R.string.click_exit_tips);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // CLEAR_TOP together with the "finish" action makes JumpActivity end the process.
            Intent finishintent = new Intent(this, JumpActivity.class);
            finishintent.setAction("finish");
            finishintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(finishintent);
            finish();
            BaseActivity.shouldNotes = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_guide:
                this.enterHome();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // 去掉Activity上面的状态栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both window settings are applied before super.onCreate and setContentView, because
        // requestWindowFeature must run before content is added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            fromSettings = intent.getBooleanExtra("from_settingt", false);
        }

        setContentView(R.layout.activity_guide);

        videoView = (VideoView) findViewById(R.id.vv_guide);
        guideButton = (Button) findViewById(R.id.btn_guide);
        guideButton.setOnClickListener(this);

    }

}
