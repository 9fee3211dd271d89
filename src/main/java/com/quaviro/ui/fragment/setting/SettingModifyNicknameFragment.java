/*
 * Edits the signed-in user's nickname. The field is pre-filled from the UserSession detail entity.
 * On submit the trimmed text is checked with StringUtils.nickNameCheck and sent through
 * ServiceApi.modifyNickName as task id 0. When querySuccess receives that task, it writes the same
 * trimmed text back into the session, posts an EventMessage on the default EventBus and closes the
 * host activity. NicknameWatcher keeps the clear and submit buttons in step with the field.
 */
package com.quaviro.ui.fragment.setting;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.account.UserSession;
import com.quaviro.api.ServiceApi;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.FragmentContainerActivity;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.utils.StringUtils;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.utils.events.EventMessage;
import com.quaviro.view.widget.SimpleTextWatcher;

import de.greenrobot.event.EventBus;

public class SettingModifyNicknameFragment extends BaseFragment implements OnClickListener
{
    private TextView titleView;
    private ImageView backButton;
    private EditText nicknameEdit;
    private ImageButton clearNicknameButton;
    private Button submitButton;

    private void assignViews()
    {
        backButton = (ImageView) findViewById(R.id.iv_title_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        nicknameEdit = (EditText) findViewById(R.id.et_nickname);
        clearNicknameButton = (ImageButton) findViewById(R.id.ib_nickname_delete);
        submitButton = (Button) findViewById(R.id.btn_submit);
    }

    /**
     * Disables submit directly instead of relying on the watcher, so submit is off while the field
     * is empty.
     */
    private void doClearNickname()
    {
        ViewUtils.setTextView(nicknameEdit, "");
        ViewUtils.setViewEnableState(submitButton, false);
    }

    private void doModifyNickname()
    {
        // The text is trimmed before the check, so leading and trailing spaces are neither
        // validated nor sent.
        String nickname = nicknameEdit.getText().toString().trim();
        if (StringUtils.nickNameCheck(nickname))
        {
            // Task id 0 is the id querySuccess matches to recognise this reply.
            ServiceApi.modifyNickName(this, getCommTaskListener(), 0, nickname);
        }
        else
        {
            ToastUtils.showToast("请输入1-30个中英文,数字,_或-");
        }
    }

    public static void launch(Activity from)
    {
        FragmentContainerActivity.launch(from, SettingModifyNicknameFragment.class, null);
    }

    @Override
    protected int inflateContentView()
    {
        return R.layout.frag_setting_modify_nickname;
    }

    @Override
    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState)
    {
        super.initLayout(inflater, savedInstanceState);
        assignViews();
        ViewUtils.setTextView(titleView, getString(R.string.setting_modify_nickname_title));
        // The field is filled before NicknameWatcher is attached below, so this initial text does
        // not update the buttons. That is why submit is enabled explicitly at the end.
        ViewUtils.setTextView(nicknameEdit, UserSession.getUserDetailEntity().getNickName());
        ViewUtils.setClickListener(backButton, this);
        ViewUtils.setClickListener(clearNicknameButton, this);
        ViewUtils.setClickListener(submitButton, this);
        ViewUtils.addTextChangedListener(nicknameEdit, new NicknameWatcher());
        ViewUtils.setViewEnableState(submitButton, true);
    }

    @Override
    public void onClick(View clickView)
    {
        switch (clickView.getId())
        {
            case R.id.ib_nickname_delete:
                doClearNickname();
                break;
            case R.id.btn_submit:
                doModifyNickname();
                break;
            case R.id.iv_title_left:
            {
                getBaseActivity().finish();
            }
                break;
        }
    }

    @Override
    public void querySuccess(int taskId, int statusCode, int responseCode, Object model)
    {
        // Handles only the modify reply. The session nickname is taken from the field's current
        // trimmed text, and EventMessage(5, true) is posted before the activity finishes.
        if (taskId == 0)
        {
            ToastUtils.showToast("操作成功");
            UserSession.getUserDetailEntity().setNickName(nicknameEdit.getText().toString().trim());
            EventBus.getDefault().post(new EventMessage(5, true));
            getBaseActivity().finish();
        }
    }

    private class NicknameWatcher extends SimpleTextWatcher
    {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // Trimmed text drives both controls, so whitespace-only input hides the clear button
            // and disables submit. The length >= 1 test on trimmed text is the same as a non-empty
            // test.
            String nickname = nicknameEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(nickname))
            {
                clearNicknameButton.setVisibility(View.VISIBLE);
            }
            else
            {
                clearNicknameButton.setVisibility(View.GONE);
            }
            if (submitButton != null)
            {
                ViewUtils.setViewEnableState(submitButton, nickname.length() >= 1);
            }
        }
    }
}
