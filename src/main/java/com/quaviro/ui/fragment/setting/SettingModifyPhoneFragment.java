/*
 * Changes the user's bound phone number from the old number, new number, account password and an
 * SMS code, with a separate area selector for each phone. Area lists come from
 * AccountApi.getAreaList as task 104, are cached, and are picked in a WheelAreaCodeFragment. The
 * wheel's request code (2 for old, 3 for new) routes the choice back through onActivityResult.
 * Requesting a code (task 0) and completing the change (task 1) both go ahead only when
 * validatePhone returns false, and that call also stores the trimmed numbers in oldPhone and
 * newPhone. querySuccess starts a resend countdown for task 0; for task 1 it updates the session
 * phone, sets RESULT_OK and finishes.
 */
package com.quaviro.ui.fragment.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.account.MobileConfig;
import com.quaviro.account.UserSession;
import com.quaviro.api.AccountApi;
import com.quaviro.task.entity.PhoneMsgValidateCodeEntity;
import com.quaviro.task.entity.model.LoginAreaCodeModel;
import com.quaviro.task.entity.model.PhoneMsgValidateCodeModel;
import com.quaviro.task.entity.model.videoplay.LoginAreaCodeEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.FragmentContainerActivity;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.login.WheelAreaCodeFragment;
import com.quaviro.utils.StringUtils;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.view.widget.SimpleTextWatcher;

import java.util.ArrayList;

public class SettingModifyPhoneFragment extends BaseFragment implements OnClickListener
{
    private ImageView backButton;
    private TextView titleView;
    private TextView newAreaText;
    private EditText newPhoneEdit;
    private ImageButton newPhoneClearButton;
    private TextView oldAreaText;
    private EditText oldPhoneEdit;
    private ImageButton oldPhoneClearButton;
    private EditText passwordEdit;
    private ImageButton passwordClearButton;
    private EditText validateCodeEdit;
    private Button obtainCodeButton;
    private Button completeButton;

    private NewPhoneWatcher newPhoneWatcher;
    private OldPhoneWatcher oldPhoneWatcher;
    private PhonePasswordWatcher passwordWatcher;
    private ValidateCodeWatcher codeWatcher;

    /**
     * Holds the area list from the first non-null task 104 reply. It is null until then, which
     * makes changePhoneArea fetch the list instead of showing the wheel.
     */
    private LoginAreaCodeModel areaCodeListModel;
    private LoginAreaCodeEntity oldAreaCode;
    private LoginAreaCodeEntity newAreaCode;
    /**
     * Non-null exactly while a resend countdown runs. NewPhoneWatcher reads it to keep the
     * obtain-code button disabled.
     */
    private CodeCountDownTimer countDownTimer;
    /**
     * Character length of the old area's label measured at init. Both area labels are padded with
     * spaces up to this length.
     */
    private int areaTextWidth;

    /**
     * Overwritten by every validatePhone call. newPhone is what task 1's success writes into the
     * session.
     */
    private String oldPhone;
    private String newPhone;
    /**
     * Records which area label was tapped last and decides the request code given to a newly
     * created wheel.
     */
    private boolean changingNewArea;

    private void assignViews()
    {
        oldAreaText = (TextView) findViewById(R.id.tv_change_area);
        newAreaText = (TextView) findViewById(R.id.tv_change_area_new);
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        newPhoneEdit = (EditText) findViewById(R.id.et_phone_number);
        oldPhoneEdit = (EditText) findViewById(R.id.et_old_phone_number);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        validateCodeEdit = (EditText) findViewById(R.id.et_message_validate_code);
        obtainCodeButton = (Button) findViewById(R.id.btn_obtain_validate_code);
        newPhoneClearButton = (ImageButton) findViewById(R.id.ib_phone_number_delete);
        oldPhoneClearButton = (ImageButton) findViewById(R.id.ib_old_phone_number_delete);
        passwordClearButton = (ImageButton) findViewById(R.id.ib_password_delete);
        completeButton = (Button) findViewById(R.id.btn_reset_phone_complete);
    }

    private void changePhoneArea()
    {
        // The first tap starts the network fetch, and the wheel appears from querySuccess when
        // task 104 returns. Later taps reuse the cached list.
        if (areaCodeListModel == null)
        {
            getAreaList();
        }
        else
        {
            showAreaWheelView(areaCodeListModel);
        }
    }

    private void doClearOldPhoneNumber()
    {
        oldPhoneEdit.setText("");
    }

    private void doClearPassword()
    {
        passwordEdit.setText("");
    }

    private void doClearPhoneNumber()
    {
        // Clearing the new number also ends any countdown, so a fresh code can be requested once
        // 11 characters are typed again. The button text is reset here because
        // CountDownTimer.cancel does not call onFinish.
        newPhoneEdit.setText("");
        obtainCodeButton.setText(getString(R.string.obtain_msg_validate_code));
        safeCancelCountDownTask();
    }

    private void doCompleteResetPhone()
    {
        // validatePhone returns true on failure and has then already shown the error toast, so the
        // request goes out only when both numbers pass.
        if (!validatePhone())
        {
            String password = passwordEdit.getText().toString().trim();
            String validateCode = validateCodeEdit.getText().toString().trim();
            // Sent as task id 1, using oldPhone and newPhone exactly as validatePhone just stored
            // them rather than re-reading the fields.
            AccountApi.changePhone(this, getTaskListener(), 1, oldPhone, newPhone, password, validateCode, oldAreaCode.getCode(),
                    newAreaCode.getCode());
        }
    }

    private void doObtainValidateCode()
    {
        if (!validatePhone())
        {
            String password = passwordEdit.getText().toString().trim();
            // Sent as task id 0. The code is requested for the new number, passing the literal
            // "changeBind" argument, the password and the new area code.
            AccountApi.getValidateCode(this, getTaskListener(), 0, newPhone, "changeBind", password,
                    newAreaCode.getCode());
        }
    }

    private void getAreaList()
    {
        AccountApi.getAreaList(this, getTaskListener(), 104);
    }

    public static void launchForResult(BaseFragment baseFragment, int requestCode)
    {
        FragmentContainerActivity.launchForResult(baseFragment, SettingModifyPhoneFragment.class, null, requestCode);
    }

    private void processWheelReturnData(Intent data)
    {
        // refreshAreaCode(false) pads the label to the stored width instead of re-measuring it.
        oldAreaCode = (LoginAreaCodeEntity) data.getSerializableExtra("KEY_AREA_CODE_DATA");
        refreshAreaCode(false);
    }

    private void processWheelReturnDataNew(Intent data)
    {
        newAreaCode = (LoginAreaCodeEntity) data.getSerializableExtra("KEY_AREA_CODE_DATA");
        refreshAreaCodeNew();
    }

    private void refreshAreaCode(boolean byInit)
    {
        if (oldAreaCode != null)
        {
            oldAreaText.setText(oldAreaCode.getNation());
            if (byInit)
            {
                // Only this init branch sets areaTextWidth, so the old area's initial label fixes
                // the target width for both labels.
                areaTextWidth = oldAreaText.getText().toString().length();
            }
            else
            {
                // pad with spaces up to the length measured at init
                int diff = areaTextWidth - oldAreaText.getText().toString().length();
                // Example: init measured 4 characters, so picking a nation whose text is 2
                // characters appends 2 space strings. A longer text gets neither padding nor
                // truncation.
                if (diff > 0)
                {
                    String space = getResources().getString(R.string.space);
                    for (int i = 0; i < diff; i++)
                    {
                        oldAreaText.append(space);
                    }
                }
            }
        }
    }

    private void refreshAreaCodeNew()
    {
        if (newAreaCode != null)
        {
            newAreaText.setText(newAreaCode.getNation());
            // areaTextWidth is 0 until refreshAreaCode(true) has run, which would make diff
            // negative and skip padding.
            int diff = areaTextWidth - newAreaText.getText().toString().length();
            if (diff > 0)
            {
                String space = getResources().getString(R.string.space);
                for (int i = 0; i < diff; i++)
                {
                    newAreaText.append(space);
                }
            }
        }
    }

    private void safeCancelCountDownTask()
    {
        // Null-checked and resets the field, so repeated calls from clearing, a new countdown and
        // onDestroy do no harm.
        if (countDownTimer != null)
        {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void showAreaWheelView(LoginAreaCodeModel areaModel)
    {
        // A wheel already shown under the "wheelfragment" tag only gets its data swapped and keeps
        // its request code, so changingNewArea matters only when a new wheel is created.
        WheelAreaCodeFragment fragmentWheel = (WheelAreaCodeFragment) getBaseActivity().getSupportFragmentManager().findFragmentByTag("wheelfragment");
        if (fragmentWheel == null)
        {
            fragmentWheel = WheelAreaCodeFragment.newInstance((ArrayList<LoginAreaCodeEntity>) areaModel.getData());
            if (changingNewArea)
            {
                // Request codes 3 (new) and 2 (old) must match the checks in onActivityResult.
                fragmentWheel.setTargetFragment(this, 3);
            }
            else
            {
                fragmentWheel.setTargetFragment(this, 2);
            }
            fragmentWheel.show(getBaseActivity().getSupportFragmentManager(), "wheelfragment");
        }
        else
        {
            fragmentWheel.setData((ArrayList<LoginAreaCodeEntity>) areaModel.getData());
        }
    }

    private boolean validatePhone()
    {
        // The result is inverted, so true means invalid. It starts as true and becomes false only
        // when both numbers pass StringUtils.phoneCheck with their own area codes.
        boolean bRet = true;
        // The trimmed numbers are stored before any check, so these fields change even when
        // validation fails.
        oldPhone = oldPhoneEdit.getText().toString().trim();
        newPhone = newPhoneEdit.getText().toString().trim();
        if (!StringUtils.phoneCheck(oldPhone, oldAreaCode.getCode(), false))
        {
            ToastUtils.showToast(getString(R.string.please_input_right_phone));
        }
        else if (!StringUtils.phoneCheck(newPhone, newAreaCode.getCode(), false))
        {
            ToastUtils.showToast(getString(R.string.please_input_right_phone));
        }
        else
        {
            bRet = false;
        }
        return bRet;
    }

    @Override
    protected int inflateContentView()
    {
        return R.layout.frag_reset_phone;
    }

    @Override
    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState)
    {
        super.initLayout(inflater, savedInstanceState);
        assignViews();
        ViewUtils.setTextView(titleView, "更换密保手机");
        ViewUtils.setClickListener(backButton, this);
        ViewUtils.setClickListener(oldAreaText, this);
        ViewUtils.setClickListener(newAreaText, this);
        ViewUtils.setClickListener(obtainCodeButton, this);
        ViewUtils.setClickListener(newPhoneClearButton, this);
        ViewUtils.setClickListener(oldPhoneClearButton, this);
        ViewUtils.setClickListener(passwordClearButton, this);
        ViewUtils.setClickListener(completeButton, this);

        passwordWatcher = new PhonePasswordWatcher();
        ViewUtils.addTextChangedListener(passwordEdit, passwordWatcher);
        newPhoneWatcher = new NewPhoneWatcher();
        ViewUtils.addTextChangedListener(newPhoneEdit, newPhoneWatcher);
        oldPhoneWatcher = new OldPhoneWatcher();
        ViewUtils.addTextChangedListener(oldPhoneEdit, oldPhoneWatcher);
        codeWatcher = new ValidateCodeWatcher();
        ViewUtils.addTextChangedListener(validateCodeEdit, codeWatcher);

        // Both area entities default to the configured login area. Without one, each gets a new
        // entity with code "86" and a fixed nation label.
        if (MobileConfig.getInstance().getLoginAreaObj() != null)
        {
            oldAreaCode = (LoginAreaCodeEntity) MobileConfig.getInstance().getLoginAreaObj();
            newAreaCode = (LoginAreaCodeEntity) MobileConfig.getInstance().getLoginAreaObj();
        }
        else
        {
            oldAreaCode = new LoginAreaCodeEntity();
            oldAreaCode.setNation("中国大陆");
            oldAreaCode.setCode("86");

            newAreaCode = new LoginAreaCodeEntity();
            newAreaCode.setNation("中国大陆");
            newAreaCode.setCode("86");
        }
        // Measures the width first, then pads the new label against it.
        refreshAreaCode(true);
        refreshAreaCodeNew();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, and request codes other than 2 and 3 fall through.
        if (resultCode == Activity.RESULT_OK)
        {
            if (requestCode == 2)
            {
                processWheelReturnData(data);
            }
            else if (requestCode == 3)
            {
                processWheelReturnDataNew(data);
            }
        }
    }

    @Override
    public void onClick(View clickView)
    {
        switch (clickView.getId())
        {
            case R.id.ib_password_delete:
                doClearPassword();
                break;
            case R.id.ib_phone_number_delete:
                doClearPhoneNumber();
                break;
            case R.id.tv_change_area:
                // The flag must be set before changePhoneArea, because showAreaWheelView reads it
                // when it creates a wheel.
                changingNewArea = false;
                changePhoneArea();
                break;
            case R.id.tv_change_area_new:
                changingNewArea = true;
                changePhoneArea();
                break;
            case R.id.ib_old_phone_number_delete:
                doClearOldPhoneNumber();
                break;
            case R.id.btn_reset_phone_complete:
                doCompleteResetPhone();
                break;
            case R.id.btn_obtain_validate_code:
                doObtainValidateCode();
                break;
            case R.id.iv_back:
                getBaseActivity().finish();
                break;
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Stops ticks from updating the button after the fragment is destroyed.
        safeCancelCountDownTask();
    }

    @Override
    protected void querySuccess(int taskId, int statusCode, int responseCode, Object model)
    {
        super.querySuccess(taskId, statusCode, responseCode, model);
        switch (taskId)
        {
            case 104:
                // A null model leaves the cache empty, so the next tap fetches again.
                if (model != null)
                {
                    areaCodeListModel = (LoginAreaCodeModel) model;
                    showAreaWheelView(areaCodeListModel);
                }
                break;
            case 0:
                ToastUtils.showToast(getString(R.string.success_send_phone_msg_validate_code));
                PhoneMsgValidateCodeEntity verifyCodeEntity = ((PhoneMsgValidateCodeModel) model).getData();
                // Disables the button immediately, and NewPhoneWatcher also keeps it disabled
                // while countDownTimer is non-null.
                obtainCodeButton.setEnabled(false);
                safeCancelCountDownTask();
                // getActionInterval is treated as seconds: it is scaled to milliseconds and the
                // timer ticks every 1000 ms. Example: 60 gives a 60000 ms timer whose label shows
                // remaining whole seconds.
                countDownTimer = new CodeCountDownTimer(verifyCodeEntity.getActionInterval() * 1000, 1000);
                countDownTimer.start();
                break;

            case 1:
                // newPhone comes from the most recent validatePhone call, not from the field's
                // text at reply time.
                UserSession.getUserDetailEntity().setPhone(newPhone);
                ToastUtils.showToast(getString(R.string.phone_reset_change_success));
                // RESULT_OK tells the fragment that called launchForResult that the phone changed.
                getBaseActivity().setResult(Activity.RESULT_OK);
                getBaseActivity().finish();
                break;
        }
    }

    private class CodeCountDownTimer extends CountDownTimer
    {
        public CodeCountDownTimer(final long millisInFuture, final long countDownInterval)
        {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish()
        {
            // Clearing the reference lets NewPhoneWatcher keep the button enabled on later edits,
            // and the button is re-enabled here directly.
            countDownTimer = null;
            obtainCodeButton.setEnabled(true);
            obtainCodeButton.setText(getString(R.string.obtain_msg_validate_code));
        }

        @Override
        public void onTick(final long millisUntilFinished)
        {
            // Integer division drops the fraction. Example: 42500 ms left shows 42.
            obtainCodeButton.setText(getString(R.string.again_obtain_phont_validate_code_time, millisUntilFinished / 1000));
        }
    }

    /**
     * Enables the obtain-code button at 11 or more trimmed characters while no countdown is
     * running. The clear button follows the untrimmed text, so spaces alone still show it.
     */
    private class NewPhoneWatcher extends SimpleTextWatcher
    {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            if (countDownTimer == null && newPhoneEdit.getText().toString().trim().length() >= 11)
            {
                obtainCodeButton.setEnabled(true);
            }
            else
            {
                obtainCodeButton.setEnabled(false);
            }
            if (!TextUtils.isEmpty(newPhoneEdit.getText().toString()))
            {
                newPhoneClearButton.setVisibility(View.VISIBLE);
            }
            else
            {
                newPhoneClearButton.setVisibility(View.GONE);
            }

        }
    }

    private class OldPhoneWatcher extends SimpleTextWatcher
    {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            if (!TextUtils.isEmpty(oldPhoneEdit.getText().toString()))
            {
                oldPhoneClearButton.setVisibility(View.VISIBLE);
            }
            else
            {
                oldPhoneClearButton.setVisibility(View.GONE);
            }

        }
    }

    private class PhonePasswordWatcher extends SimpleTextWatcher
    {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            if (!TextUtils.isEmpty(passwordEdit.getText().toString()))
            {
                passwordClearButton.setVisibility(View.VISIBLE);
            }
            else
            {
                passwordClearButton.setVisibility(View.GONE);
            }
        }
    }

    private class ValidateCodeWatcher extends SimpleTextWatcher
    {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // Complete is enabled at 6 or more trimmed characters. The phone numbers are not
            // checked until the click runs validatePhone.
            completeButton.setEnabled(validateCodeEdit.getText().toString().trim().length() >= 6);
        }
    }
}
