/*
 * Collects the SMS verification code for a phone and completes either registration or phone
 * binding. onCreate reads the phone, type and countdown length from the intent, and registers an
 * SMSReceiver wired to mHandler. It also starts a thread that posts the remaining seconds to
 * mHandler once per second; at zero the handler shows the resend hint and enables resend. The
 * finish button sends request 28 for "register" or 29 for binding, and success on either chains to
 * 24 and then 25, after which the register stack is finished and the next screen opens. Resending
 * uses request 27, its success restarts the countdown, and onDestroy sets taskFinish so countdown
 * threads stop.
 */
package com.quaviro.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.quaviro.receiver.SMSReceiver;
import com.quaviro.data.LiveItem;
import com.quaviro.task.TaskHelper;
import com.quaviro.tools.live.LiveRoomActivity;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.RegisterActivityStack;

import java.util.Timer;
import java.util.TimerTask;

import roboguice.inject.InjectView;

public class RegisterFastOKActivity extends BaseActivity
{
    /**
     * Read from the "psw" extra only when mType is not "register"; passed to BindPhone.
     */
    private String psw;
    private InputMethodManager imm;
    /** 跳转方式 */
    private String from;
    /** 亿聊直播实体类 */
    private LiveItem item;
    private SMSReceiver mSMSReceiver;

    // 注册图标，点击注册按钮
    @InjectView(R.id.ib_register_finish)
    ImageButton mRegisterFinish;
    // 标题返回按钮
    @InjectView(R.id.title_return_btn)
    ImageButton mReturn;
    @InjectView(R.id.title_textview)
    ImageView mTitleIV;
    // 编辑验证码
    @InjectView(R.id.et_register_code)
    EditText mEditCode;

    // 验证码发送倒计时
    @InjectView(R.id.ll_register_sendwait_hint)
    LinearLayout mSendWaitLayout;
    @InjectView(R.id.tv_register_wait_count)
    TextView mWaitCount;

    // 重新发送验证码
    @InjectView(R.id.ll_register_send_hint)
    LinearLayout mSendHintLayout;
    @InjectView(R.id.ib_register_again)
    ImageButton mSendAgain;
    /**
     * Countdown start in seconds. It is set from the "time" extra, can be replaced by message 2 on
     * mHandler, and is reused for every countdown restarted after a resend.
     */
    int time;

    String mPhone;
    String mType;
    @InjectView(R.id.iv_register_edit_cancel)
    ImageView mBtnCancelEdit;
    int mCodeValidTime;
    int mActionInterval;
    /**
     * Set true in onDestroy; each countdown loop checks it before posting, so the loop exits
     * within about one second after destruction.
     */
    private boolean taskFinish = false;

    /**
     * Each enable/disable helper pairs setEnabled with the matching background, so the drawable
     * always reflects whether the button responds.
     */
    private void enbleBtnSendAgain()
    {
        mSendAgain.setEnabled(true);
        mSendAgain.setBackgroundDrawable(getResources().getDrawable(R.drawable.register_fastok_again_btn_selector));
    }

    private void disableBtnSendAgain()
    {
        mSendAgain.setEnabled(false);
        mSendAgain.setBackgroundDrawable(getResources().getDrawable(R.drawable.register_fastok_again_disable));
    }

    private void enbleBtnRegisterFinish()
    {
        mRegisterFinish.setEnabled(true);
        mRegisterFinish.setBackgroundResource(R.drawable.register_true_btn_selector);
    }

    private void diableRegisterFinish()
    {
        mRegisterFinish.setEnabled(false);
        mRegisterFinish.setBackgroundResource(R.drawable.register_finish_disable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_fastok);
        // Pushed on the shared register stack; RegisterActivityStack.finish() is called once
        // request 25 succeeds.
        RegisterActivityStack.push(RegisterFastOKActivity.this);

        // initialize runs before mPhone and mType are read, which works because its listeners only
        // read them when clicked.
        initialize(savedInstanceState);

        mPhone = getIntent().getStringExtra("mPhone");
        mType = getIntent().getStringExtra("mType");

        if (!"register".equals(mType))
        {
            psw = getIntent().getStringExtra("psw");
        }
        // 设置键盘打开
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

        // 1.从接收短信广播中获取短信验证码
        // 1.1 设置短信接收广播的过滤条件
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // Highest priority for the SMS_RECEIVED broadcast. The receiver is given mHandler, whose
        // message 0 puts msg.obj as a String into the code field.
        filter.setPriority(Integer.MAX_VALUE);
        mSMSReceiver = new SMSReceiver(mHandler);
        // 1.2 注册短信接收广播
        registerReceiver(mSMSReceiver, filter);

        // 2.重新发送验证码的倒计时
        // 获取发送间隔时间
        time = getIntent().getIntExtra("time", 0);
        Log.d("time", time + "");
        disableBtnSendAgain();
        // Example with time = 3: the thread posts 3, 2, 1, 0 about a second apart, then the loop
        // ends at -1. Count 0 is what swaps in the resend hint, and msg.what 1 equals
        // updateCountDownCode.
        Thread thread = new Thread(new Runnable()
        {
            int count = time;

            public void run()
            {
                while (count >= 0 && !taskFinish)// 倒计时未结束且界面未销毁
                {
                    Log.d("count", count + "");
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = count;
                    mHandler.sendMessage(msg);
                    try
                    {
                        Thread.sleep(1000);
                    } catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }// sleep 1s
                    count--;
                }

            }
        });
        thread.start();

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart("绑定手机号界面");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("绑定手机号界面");
        MobclickAgent.onPause(this);

    }

    @Override
    protected void initialize(Bundle savedInstanceState)
    {
        // 设置跳转方式
        Intent intent = getIntent();
        from = intent.getStringExtra("from");
        item = (LiveItem) intent.getSerializableExtra("live_item");

        mTitleIV.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_register_confirm));

        // Hidden until the countdown reaches zero.
        mSendHintLayout.setVisibility(View.GONE);

        mReturn.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                finish();
                if (imm != null)
                {
                    imm.hideSoftInputFromWindow(mEditCode.getWindowToken(), 0);
                }
            }
        });

        // 重新发送请求
        mSendAgain.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Request 27 with the current mType; its success restarts the countdown from time
                // in processTaskFinish.
                mLoadingDialog.show();
                TaskHelper.getCode(RegisterFastOKActivity.this, mListener, 27, mPhone, mType, 0);
            }
        });

        mRegisterFinish.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Disabled first to block repeat taps. Only an edit of the code field re-enables
                // it, so after a failed request the user must change the text.
                diableRegisterFinish();

                final String code = mEditCode.getText().toString().trim();
                mLoadingDialog.show();
                if ("register".equals(mType))
                {
                    // Request 28 registers by phone; any other type binds with request 29 and the
                    // psw read in onCreate.
                    TaskHelper.RigisterByPhone(RegisterFastOKActivity.this, mListener,
                                               28, mPhone, code);
                } else
                {
                    TaskHelper.BindPhone(RegisterFastOKActivity.this, mListener, 29, mPhone, code,
                                         0, psw);
                }
            }
        });
        diableRegisterFinish();
        // 监听验证码输入状态，长度不小于2时可以点击完成按钮
        mEditCode.addTextChangedListener(new TextWatcher()
        {
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

                // Threshold example: one character keeps finish disabled and shows the clear icon,
                // and a second character enables finish. At two or more the clear icon is left
                // untouched.
                String code = mEditCode.getText().toString().trim();
                if (code.length() >= 2)
                {
                    enbleBtnRegisterFinish();
                } else
                {
                    if (code.length() == 0)
                    {
                        mBtnCancelEdit.setVisibility(View.INVISIBLE);
                    } else
                    {
                        mBtnCancelEdit.setVisibility(View.VISIBLE);
                    }
                    diableRegisterFinish();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            public void afterTextChanged(Editable s)
            {
            }
        });

        mBtnCancelEdit.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Clearing fires the watcher, which disables finish again because the length is 0.
                mEditCode.setText("");
                mBtnCancelEdit.setVisibility(View.INVISIBLE);
            }
        });
        // Initially gone; the watcher shows it once text is typed, and the handler shows it when
        // it fills a code.
        mBtnCancelEdit.setVisibility(View.GONE);

        mLoadingDialog.dismiss();
        super.initialize(savedInstanceState);
    }

    @Override
    public void activityStartAndEnd()
    {
        overridePendingTransition(0, 0);

    }

    /**
     * Message codes handled by mHandler; the countdown threads post the literal 1, which equals
     * updateCountDownCode.
     */
    private final static int autuFillCode = 0;
    private final static int updateCountDownCode = 1;
    private final static int NetSuccess = 2;
    private final static int NetFailed = 3;
    private final static int JumpToAccount = 4;

    /**
     * Created by a field initializer on the main thread, so handleMessage runs there and can
     * update views for counts posted from the countdown threads.
     */
    private Handler mHandler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what)
            {
                case autuFillCode:
                    String content = (String) msg.obj;
                    mEditCode.setText(content);
                    // 允许编辑
                    mBtnCancelEdit.setVisibility(View.VISIBLE);
                    break;

                case updateCountDownCode:
                    // Count 0 swaps the wait layout for the resend hint and enables resend; any
                    // other count shows the wait layout with resend disabled.
                    int count = (Integer) msg.obj;
                    LogUtil.i("Time", count + "");
                    mWaitCount.setText(count + "");
                    if (count == 0)
                    {
                        mSendWaitLayout.setVisibility(View.GONE);
                        mSendHintLayout.setVisibility(View.VISIBLE);
                        enbleBtnSendAgain();
                    } else
                    {
                        mSendWaitLayout.setVisibility(View.VISIBLE);
                        mSendHintLayout.setVisibility(View.GONE);
                        disableBtnSendAgain();
                    }

                    break;

                case NetSuccess:
                    time = (Integer) msg.obj;
                    break;
                case JumpToAccount:
                    // Message 4 opens AccountManagerActivity and closes this screen.
                    Intent accountIntent = new Intent();
                    accountIntent.setClass(RegisterFastOKActivity.this, AccountManagerActivity.class);

                    startActivity(accountIntent);
                    finish();
                    break;

            }

        };
    };

    protected void processTaskFinish(int result, int requestId, Object entity)
    {

        if (result == 0)
        {

            // Success chain: 28 or 29, then 24 via getUserShow, then 25 via getProStatus. The
            // dialog stays up until 25 completes.
            if (requestId == 28)
            {// 通过手机注册成功
             // 重新获取email和phone
                TaskHelper.getUserShow(this, mListener, 24);
            } else if (requestId == 29)
            {
                // 重新获取email和phone
                TaskHelper.getUserShow(this, mListener, 24);
            } else if (requestId == 24)
            {
                TaskHelper.getProStatus(this, mListener, 25);
            } else if (requestId == 25)
            {
                mLoadingDialog.dismiss();
                // Called before the next screen is started; this activity also calls finish() on
                // itself afterwards.
                RegisterActivityStack.finish();
                Intent intent = new Intent();
                // RegisterFastActivity always sends "LiveListActivity", so that path opens
                // LiveRoomActivity with the live item; any other value opens
                // AccountManagerActivity.
                if ("LiveListActivity".equals(from))
                {
                    intent.setClass(this, LiveRoomActivity.class);
                    intent.putExtra("live_item", item);

                } else
                {
                    intent.setClass(this, AccountManagerActivity.class);
                    intent.putExtra("from", "BindAccountActivity");
                }
                startActivity(intent);
                // 成功提示
                showSuccessToast("绑定手机账号成功");

                finish();
            } else if (requestId == 27)
            {
                mLoadingDialog.dismiss();
                // 重置控件的显示
                disableBtnSendAgain();
                // Restarts the countdown from time, which is the original interval unless message
                // 2 replaced it; the reply entity itself is not read.
                new Thread(new Runnable()
                {
                    int count = time;

                    public void run()
                    {
                        while (count >= 0 && !taskFinish)// 倒计时未结束且界面未销毁
                        {
                            Log.d("count", count + "");
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = count;
                            mHandler.sendMessage(msg);
                            try
                            {
                                Thread.sleep(1000);
                            } catch (InterruptedException e)
                            {
                                e.printStackTrace();
                            }// sleep 1s
                            count--;
                        }

                    }
                }).start();

            }

        } else
        {
            // Failure only dismisses the dialog; the finish button stays disabled until the code
            // is edited.
            mLoadingDialog.dismiss();
        }
        super.processTaskFinish(result, requestId, entity);
    }

    protected void onDestroy()
    {
        // Set before super.onDestroy so running countdown loops exit at their next check.
        this.taskFinish = true;
        super.onDestroy();
    }

    protected void onStop()
    {
        super.onStop();
        if (imm != null)
        {
            imm.hideSoftInputFromWindow(mEditCode.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back finishes only on its first event and ignores repeats; HOME and MENU are consumed;
        // other keys return false without reaching super.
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
}
