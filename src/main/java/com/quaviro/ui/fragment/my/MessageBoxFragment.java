package com.quaviro.ui.fragment.my;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.AppPreferences;
import com.quaviro.account.UserSession;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.FragmentArgs;
import com.quaviro.ui.activity.basic.FragmentContainerActivity;
import com.quaviro.ui.activity.basic.VideoContainerActivity;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.login.LoginFragment;

/**
 * 用于显示 消息列表
 */

public class MessageBoxFragment extends BaseFragment {

    private TextView tabLive1, tabLive2, tabLive3;
    private TextView tabLive1Line, tabLive2Line, tabLive3Line;
    private RelativeLayout msgFragLayout;

    private Fragment commentFragment;  //评论
    private Fragment noticeFragment; //通知
    private Fragment remindFragment;  //提醒

    private TextView commentNumber, noticeNumber, remindNumber;

    @Override
    protected int inflateContentView() {
        return R.layout.frag_messagebox;
    }

    /**
     * Looks up the three tab labels and their underlines. Only the labels take clicks.
     */
    private void initTab() {
        tabLive1 = (TextView) findViewById(R.id.tv_live_1);
        tabLive1.setOnClickListener(this);
        tabLive2 = (TextView) findViewById(R.id.tv_live_2);
        tabLive2.setOnClickListener(this);
        tabLive3 = (TextView) findViewById(R.id.tv_live_3);
        tabLive3.setOnClickListener(this);

        tabLive1Line = (TextView) findViewById(R.id.tv_live_1_line);
        tabLive2Line = (TextView) findViewById(R.id.tv_live_2_line);
        tabLive3Line = (TextView) findViewById(R.id.tv_live_3_line);

    }

    /**
     * Highlights tab i (1 to 3) in the accent colour and shows its underline. Any other value
     * leaves all tabs white with no underline.
     */
    private void showLine(int i) {
        tabLive1.setTextColor(0xFFFFFFFF);
        tabLive2.setTextColor(0xFFFFFFFF);
        tabLive3.setTextColor(0xFFFFFFFF);

        tabLive1Line.setVisibility(View.GONE);
        tabLive2Line.setVisibility(View.GONE);
        tabLive3Line.setVisibility(View.GONE);

        if (i == 1) {
            tabLive1.setTextColor(0xFF33E1A7);
            tabLive1Line.setVisibility(View.VISIBLE);
        } else if (i == 2) {
            tabLive2.setTextColor(0xFF33E1A7);
            tabLive2Line.setVisibility(View.VISIBLE);
        } else if (i == 3) {
            tabLive3.setTextColor(0xFF33E1A7);
            tabLive3Line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initLayout(inflater, savedInstanceState);
        // RESULT_OK is set as soon as the layout is built. A caller started through
        // launchForResult therefore gets it however this screen closes.
        getBaseActivity().setResult(Activity.RESULT_OK, null);
        initTab();
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        msgFragLayout = (RelativeLayout) findViewById(R.id.my_msg_frag_layout);

        commentNumber = (TextView) findViewById(R.id.tv_comment_message_number);
        noticeNumber = (TextView) findViewById(R.id.tv_notice_message_number);
        remindNumber = (TextView) findViewById(R.id.tv_remind_message_number);
        // Only the notice and remind badges are refreshed. The comment badge is not touched here.
        initNoReadMessage();

        // Index 100, 101 and 102 open the comment, notice and remind tabs. Any other index opens
        // no tab. Without arguments, the comment tab opens.
        Bundle bundle = getArguments();
        if (bundle != null) {
            int i = bundle.getInt("index");
            switch (i) {
                case 100:
                    onClick(findViewById(R.id.layout_live_1));
                    break;
                case 101:
                    onClick(findViewById(R.id.layout_live_2));
                    break;
                case 102:
                    onClick(findViewById(R.id.layout_live_3));
                    break;
            }
        } else {
            onClick(findViewById(R.id.layout_live_1));

        }
    }

    private void initNoReadMessage() {
        if (AppPreferences.getNoticeMessageValue() != 0) {
            noticeNumber.setVisibility(View.VISIBLE);
            noticeNumber.setText(AppPreferences.getNoticeMessageValue() + "");
        } else {
            noticeNumber.setVisibility(View.GONE);
        }

        if (AppPreferences.getRemindMessageValue() != 0) {
            remindNumber.setVisibility(View.VISIBLE);
            remindNumber.setText(AppPreferences.getRemindMessageValue() + "");

        } else {
            remindNumber.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Every click runs one transaction. It hides every existing child, then adds the chosen
        // one on first use and shows it, so at most one child is visible. The commit also runs for
        // ids that match no case.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        hideFragment(transaction);
        switch (view.getId()) {
            case R.id.layout_live_1:
            case R.id.tv_live_1:
                // When logged out, the login screen opens. The transaction still commits with all
                // children hidden.
                if (!UserSession.isLogin()) {
                    LoginFragment.launch(getBaseActivity());
                } else {
                    // Children are created once and reused, so returning to a tab keeps its list
                    // state.
                    if (commentFragment == null) {
                        commentFragment = new MessageBoxCommentChildFragment();
                        transaction.add(R.id.my_msg_frag_layout, commentFragment);
                    }
                    transaction.show(commentFragment);
                    showLine(1);
                    // Only the stored count is reset; initNoReadMessage does not show a comment
                    // badge.
                    AppPreferences.setCommentMessageValue(0);
                }
                break;
            case R.id.tv_live_2:
            case R.id.layout_live_2:
                if (noticeFragment == null) {
                    noticeFragment = MessageBoxNoticeChildFragment.newInstance(getBaseActivity(), 1);
                    transaction.add(R.id.my_msg_frag_layout, noticeFragment);
                }
                transaction.show(noticeFragment);
                showLine(2);
                AppPreferences.setNoticeMessageValue(0);
                // Redraws the badges so the cleared count hides this tab's badge.
                initNoReadMessage();
                break;
            case R.id.tv_live_3:
            case R.id.layout_live_3:

                if (remindFragment == null) {
                    remindFragment = MessageBoxNoticeChildFragment.newInstance(getBaseActivity(), 2);
                    transaction.add(R.id.my_msg_frag_layout, remindFragment);
                }
                transaction.show(remindFragment);
                showLine(3);
                AppPreferences.setRemindMessageValue(0);
                initNoReadMessage();
                break;
        }
        transaction.commit();
    }


    /***
     * 隐藏所有的Fragment
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (commentFragment != null) {
            transaction.hide(commentFragment);
        }
        if (noticeFragment != null) {
            transaction.hide(noticeFragment);
        }
        if (remindFragment != null) {
            transaction.hide(remindFragment);
        }
    }

    /**
     * index should be 100, 101 or 102 to preselect a tab.
     */
    public static void launch(BaseActivity activity, int index) {
        FragmentArgs args = new FragmentArgs();
        args.add("index", index);
        VideoContainerActivity.launch(activity, MessageBoxFragment.class, args);
    }

    public static void launchForResult(BaseFragment fragment, int index, int requestCode) {
        FragmentArgs args = new FragmentArgs();
        args.add("index", index);
        FragmentContainerActivity.launchForResult(fragment, MessageBoxFragment.class, args, requestCode);
    }
}
