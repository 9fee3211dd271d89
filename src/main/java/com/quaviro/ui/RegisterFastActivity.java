/*
 * Collects a phone number and requests an SMS verification code for it, then opens
 * RegisterFastOKActivity so the user can enter that code. onCreate reads phoneType, which
 * initialize uses to pick the title. It then rewrites every value other than "register" to "bind"
 * before the value is sent onward. The text watcher enables the next button once the trimmed entry
 * has at least 11 characters. onClick checks the entry with StringUtils.phoneCheck and sends
 * TaskHelper.getCode with request id 27, and processTaskFinish forwards the reply's action
 * interval, the phone, the type and the live item to the next screen.
 */
package com.quaviro.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.controller.UserDataController;
import com.quaviro.data.CodeEntity;
import com.quaviro.data.LiveItem;
import com.quaviro.service.IntentServiceAgent;
import com.quaviro.task.TaskHelper;
import com.quaviro.utils.DeviceInfoUtils;
import com.quaviro.utils.Helper;
import com.quaviro.utils.RegisterActivityStack;
import com.quaviro.utils.StringUtils;
import com.quaviro.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

import roboguice.inject.InjectView;

public class RegisterFastActivity extends BaseActivity implements View.OnClickListener
{
    private InputMethodManager imm;
    /** 跳转方式 */
    private String from;
    private String phoneType;
    /** 亿聊直播实体类 */
    private LiveItem item;
    private String mPhone;
    @InjectView(R.id.title_return_btn)
    ImageButton titleReturn;
    @InjectView(R.id.title_textview)
    ImageView titleIV;
    @InjectView(R.id.register_fast_editText)
    EditText register_fast_editText;
    @InjectView(R.id.register_fastnext_btn)
    ImageButton register_fastnext_btn;
    @InjectView(R.id.register_delete_emailedit_imageView3)
    ImageView mDelMobile;
    @InjectView(R.id.tv_tips)
    TextView tv_tips;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_fast);
        RegisterActivityStack.push(RegisterFastActivity.this);
        // Read before initialize, because initialize chooses the title and the tip text from it.
        phoneType = getIntent().getStringExtra("phoneType");
        initialize(savedInstanceState);
        String tel = "";
        if ("register".equals(phoneType))
        {
            tel = DeviceInfoUtils.getPhoneNumber();
        } else
        {
            // 获取个人手机号码
            if (StringUtils.isEmpty(UserDataController.getInstance().getTokenEntity().getUser().getPhone()))
            {
                // 未绑定手机号码，获取本机的手机号码
                tel = DeviceInfoUtils.getPhoneNumber();
            }
            // Any non-register value, null included, becomes "bind" only after initialize has run,
            // so it already got the bind title and tip there.
            phoneType = "bind";
        }
        if ("" != tel)
        {
            // The watcher is already attached by initialize, so this setText runs onTextChanged
            // and enables the next button if the number has 11 or more characters.
            register_fast_editText.setText(tel);
            mDelMobile.setVisibility(View.VISIBLE);
        }

        // After 500 ms the task toggles the soft keyboard and stores the manager in imm; until
        // then the return button and onStop skip hiding the keyboard because imm is still null.
        Timer timer = new Timer();
        timer.schedule(new TimerTask()
        {

            @Override
            public void run()
            {

                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);

            }
        }, 500);

    }

    @Override
    protected void onResume()
    {

        super.onResume();
        MobclickAgent.onPageStart("手机快速注册界面");
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause()
    {

        super.onPause();
        MobclickAgent.onPageEnd("手机快速注册界面");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initialize(Bundle savedInstanceState)
    {

        // 设置跳转方式
        Intent intent = getIntent();
        from = intent.getStringExtra("from");
        item = (LiveItem) intent.getSerializableExtra("live_item");

        if ("register".equals(phoneType))
        {
            titleIV.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_register_fast));
        } else
        {
            titleIV.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_mobile_bind));

            tv_tips.setText("手机账号可用于登录和找回密码");
        }

        titleReturn.setOnClickListener(this);
        register_fast_editText.addTextChangedListener(new TextWatcher()
        {

            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

                // Threshold example: 10 characters keep the button disabled with the unclick
                // background, and typing the 11th enables it. At 11 or more the clear icon's
                // visibility is left as it was.
                mPhone = register_fast_editText.getText().toString().trim();
                if (mPhone.length() >= 11)
                {

                    register_fastnext_btn.setEnabled(true);
                    register_fastnext_btn.setBackgroundResource(R.drawable.register_fast_next_btn_selector);

                } else
                {
                    register_fastnext_btn.setEnabled(false);
                    register_fastnext_btn.setBackgroundResource(R.drawable.register_fast_next_unclick);

                    if (mPhone.length() == 0)
                    {
                        mDelMobile.setVisibility(View.INVISIBLE);
                    } else
                    {
                        mDelMobile.setVisibility(View.VISIBLE);

                    }
                }

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            public void afterTextChanged(Editable s)
            {

            }
        });
        register_fastnext_btn.setOnClickListener(this);
        mDelMobile.setOnClickListener(this);
        // Initial state is a hidden clear icon and a disabled next button; onCreate may reveal
        // both afterwards by prefilling a number.
        mDelMobile.setVisibility(View.GONE);
        register_fastnext_btn.setEnabled(false);

        mLoadingDialog.dismiss();
        super.initialize(savedInstanceState);
    }

    @Override
    public void onClick(View v)
    {

        switch (v.getId())
        {
            case R.id.title_return_btn:
                finish();
                if (imm != null)
                {
                    imm.hideSoftInputFromWindow(register_fast_editText.getWindowToken(), 0);

                }
                break;
            case R.id.register_fastnext_btn:

                mPhone = register_fast_editText.getText().toString().trim();
                // The watcher only gates on length; phoneCheck decides validity, and on failure
                // only a toast is shown, with no dialog and no request.
                if (!StringUtils.phoneCheck(mPhone))
                {
                    Helper.DisplayFailedToastDialog(this, "请输入正确的手机号");
                    return;
                }
                // Shown once here; each path below either starts the request or dismisses the
                // dialog again.
                if (!mLoadingDialog.isShowing())
                {
                    mLoadingDialog.show();
                }
                Log.d("phoneType", phoneType);
                if (Utils.isNetValid())
                {

                    // Request id 27 asks for a code for mPhone under phoneType; the reply arrives
                    // in processTaskFinish.
                    TaskHelper.getCode(RegisterFastActivity.this, mListener, 27, mPhone, phoneType,
                                       0);

                } else
                {
                    mLoadingDialog.dismiss();
                    Helper.DisplayNoNetToast(this);
                }
                break;

            case R.id.register_delete_emailedit_imageView3:
                register_fast_editText.setText("");
                break;
        }
    }

    @Override
    public void activityStartAndEnd()
    {

        overridePendingTransition(0, 0);
    }

    protected void onStop()
    {

        super.onStop();

        if (imm != null)
        {
            imm.hideSoftInputFromWindow(register_fast_editText.getWindowToken(), 0);

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {

        // Back finishes only on its first event and ignores key repeats; HOME and MENU are
        // consumed; every other key returns false without reaching super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {

            finish();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_MENU)
        {
            return true;
        }
        return false;
    }

    protected void processTaskFinish(int result, int requestId, Object entity)
    {

        // result 0 means success; requestId is not checked, so any successful task is read as a
        // code reply.
        if (result == 0)
        {
            mLoadingDialog.dismiss();
            Gson gson = new Gson();
            String jsonStr = (String) entity;
            CodeEntity codeEntity = null;
            try
            {
                codeEntity = gson.fromJson(jsonStr, CodeEntity.class);
                // 手机注册成功的用户量
                IntentServiceAgent.onMobclickEvent("RegisterSuccessful__Methods", "手机号注册成功的用户量");
                // 手机与邮箱关联绑定情况
                IntentServiceAgent.onMobclickEvent("Account_Binding", "手机和邮箱有绑定关系的用户数量");
                // The action interval becomes the "time" extra, which the next screen counts down
                // from one step per second.
                int time = codeEntity.getActionInterval();

                Intent intent = new Intent();
                intent.putExtra("time", time);
                intent.putExtra("mPhone", mPhone);
                intent.putExtra("mType", phoneType);
                // The fixed "LiveListActivity" value makes RegisterFastOKActivity open
                // LiveRoomActivity with item after its final step, whatever from held here.
                intent.putExtra("from", "LiveListActivity");
                intent.putExtra("live_item", item);
                intent.setClass(this, RegisterFastOKActivity.class);
                startActivity(intent);

            } catch (Exception e)
            {

            }

        } else
        {
            mLoadingDialog.dismiss();
        }
        // The base class is called for both success and failure, after the dialog has been
        // dismissed.
        super.processTaskFinish(result, requestId, entity);
    }
}
