/*
 * Runs the channel-management page, which shows the user's channels in one grid and the channels
 * still waiting to be added in another, both taken from the shared ClassifyDataManager entity.
 * Outside edit mode, a tap leaves the page for the chosen channel, or opens the channel list page.
 * Entering edit mode saves a deep copy of the entity. After that, each tap moves a channel to the
 * other grid, using a bitmap snapshot that flies across a temporary overlay. Confirming sends the
 * user list to the server, while cancelling restores the saved copy. The editMode, defineShown and
 * animating flags are shared across click handlers, a 50 ms handler callback and the animation
 * listener.
 */
package com.quaviro.ui.fragment.classify;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.quaviro.account.UserSession;
import com.quaviro.api.ApiRequests;
import com.quaviro.api.ClassifyDataManager;
import com.quaviro.task.entity.classify.ClassifyEntity;
import com.quaviro.task.entity.classify.ClassifySubEntity;
import com.quaviro.task.entity.model.ClassifyModel;
import com.quaviro.task.network.NetworkUtils;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.FragmentArgs;
import com.quaviro.ui.activity.basic.FragmentContainerActivity;
import com.quaviro.ui.activity.basic.VideoContainerActivity;
import com.quaviro.ui.adapter.classify.ClassifyChannelAdapter;
import com.quaviro.ui.adapter.classify.ClassifyEditAdapter;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.login.LoginFragment;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.utils.events.EventMessage;
import com.quaviro.view.dialog.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * function： 首页 分类 频道管理
 */
public class ClassifyChannelFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Set true by generateDefineView and cleared on confirm or cancel; the drag listener uses it
     * to tell a first long press from one made while editing.
     */
    private boolean defineShown = false;
    /**
     * Decides whether grid taps move channels (true) or navigate (false); it is flipped by the
     * title-right button, by the drag listener and by onBack.
     */
    private boolean editMode = false;

    /**
     * Replaced with the manager's current entity by refreshData and with the saved copy by onBack,
     * so the adapters are re-fed the new lists each time.
     */
    private ClassifyEntity classifyEntity;

    private ImageView titleLeftIcon;
    private ImageView titleRightIcon;

    private UserGridView userGridView;
    private OtherGridView otherGridView;

    private ClassifyEditAdapter userClassifyAdapter;
    private ClassifyChannelAdapter waitingAdapter;
    private LoadingDialog loadingDialog = null;
    /**
     * True from the moment a move is scheduled until its animation ends or the fallback runs;
     * while it is true, edit-mode taps on either grid are ignored, so only one move runs at a
     * time.
     */
    private boolean animating = false;

    @Override
    protected int inflateContentView() {
        return R.layout.frag_classify_channel;
    }

    @Override
    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initLayout(inflater, savedInstanceState);
        DisplayUtils.initDip2px(getActivity());
        // Registered before the null check so onEventMainThread receives events even when no
        // entity exists yet; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        classifyEntity = ClassifyDataManager.getInstance().getClassifyEntity();
        // With no entity, views and listeners are never bound, so later code that touches the
        // adapters assumes this check passed.
        if (classifyEntity == null)
            return;

        initView();// 初始化视图
        onClick();// 设置监听
    }

    /**
     * CPF：detail function: 列表页,搜索回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored; only requests 0 and 1 are handled, so a login
        // result (request 2) falls through with no effect.
        if (resultCode != Activity.RESULT_OK)
            return;

        // 分类列表页返回
        if (requestCode == 0) {
            // Request 0 comes from ClassifyListFragment, launched from the waiting grid with code
            // 0; the chosen entity comes back under "data_entity".
            ClassifySubEntity subEntity = (ClassifySubEntity) data.getSerializableExtra("data_entity");
            if (subEntity != null)
                gotoClassisyPage(subEntity.getTitle());
        }
        // 搜索页返回
        else if (requestCode == 1) {
            // Request 1 is the search page launched from tv_search; only a redraw of the user
            // grid's current list is done.
            userClassifyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * CFP：detail function： 销毁
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        // The dialog exists only if the user has confirmed an edit, so it may still be null here.
        if (loadingDialog != null)
            loadingDialog.onDestroy();
        loadingDialog = null;
    }

    /**
     * CFP：detail function：事件回调
     */
    public void onEventMainThread(EventMessage eventMessage) {
        // Code 30 leaves for the given channel, 32 reloads both lists from the manager and 33
        // redraws the user grid. gotoClassisyPage also posts 32, so while this fragment is still
        // registered its own post reaches refreshData.
        switch (eventMessage.getEventsType()) {

            // ================跳转到所选频道===================//
            case 30: {
                ClassifySubEntity subEntity = (ClassifySubEntity) eventMessage.getEventsResult();
                if (subEntity != null)
                    gotoClassisyPage(subEntity.getTitle());
            }

                break;

            // ==============更新数据======================//
            case 32: {
                refreshData();
            }

                break;

            // =============刷新我的频道======================//
            case 33: {
                userClassifyAdapter.notifyDataSetChanged();

            }

                break;

            default:
                break;
        }
    }

    class ClassifyChannelClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_search:
                    if (!UserSession.isLogin()) {
                        // Both search and editing need a login; the login page is started with
                        // request code 2, which onActivityResult does not act on.
                        LoginFragment.launchForResult(getBaseActivity(), ClassifyChannelFragment.class, 2);
                        return;
                    }

                    ClassifySearchFragment.launchForResult(getBaseActivity(), 1);
                    break;

                // ========返回按钮=========//
                case R.id.iv_title_left:
                    onBack();
                    break;

                // =======生成定制页面==========//
                case R.id.iv_title_right:
                    if (!UserSession.isLogin())
                        LoginFragment.launchForResult(getBaseActivity(), ClassifyChannelFragment.class, 2);
                    else {
                        // Turning edit mode on saves the restore copy through generateDefineView;
                        // turning it off commits the current user list instead of restoring.
                        editMode = editMode ? false : true;
                        if (editMode) {
                            generateDefineView();
                            MobclickAgent.onEvent(getBaseActivity(), "2016_classify_edit", "按钮");
                        } else {
                            if (loadingDialog == null) {
                                loadingDialog = new LoadingDialog(getActivity());
                            }
                            loadingDialog.show();

                            ArrayList<ClassifySubEntity> userClassify = classifyEntity.getUserClassifys();
                            if (userClassify != null) {
                                // The manager turns the user list into the request string; the
                                // reply comes back through querySuccess with task type 0, which
                                // also closes the loading dialog.
                                String result = ClassifyDataManager.getInstance().getClassify(userClassify);
                                ApiRequests.getClassifyficationAdd(ClassifyChannelFragment.this, getTaskListener(), 0, result);
                                titleLeftIcon.setImageResource(R.drawable.login_back_btn);
                                titleRightIcon.setImageResource(R.drawable.classify_channel_define_selector);
                                // These resets mirror onBack, except that the edited lists are
                                // kept rather than replaced by the saved copy.
                                defineShown = false;
                                animating = false;
                                userClassifyAdapter.setEdit(editMode);
                                waitingAdapter.setEdit(editMode);
                                MobclickAgent.onEvent(getBaseActivity(), "2016_classify_confirm", "确认编辑");
                            }
                        }
                    }
                    break;
            }
        }
    }

    View.OnClickListener clickListener = new ClassifyChannelClick();

    /**
     * Returns true only when the user is logged in and edit mode is already shown. Otherwise it
     * asks for a login, or enters edit mode and returns false. For example, a first long press
     * while logged in flips editMode to true, calls generateDefineView and returns false.
     */
    UserGridView.DragListener userGridListener = new UserGridView.DragListener() {
        @Override
        public boolean onDrag() {
            if (defineShown && UserSession.isLogin())
                return true;

            if (!UserSession.isLogin()) {
                LoginFragment.launchForResult(getBaseActivity(), ClassifyChannelFragment.class, 2);
            } else if (!defineShown) {
                editMode = editMode ? false : true;
                generateDefineView();
            }
            return false;
        }
    };

    AdapterView.OnItemLongClickListener longClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Inverts the drag result, so the long press is consumed when it opened the login page
            // or started edit mode. It is not consumed when editing was already under way.
            return !userGridListener.onDrag();
        }
    };

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
        // The grid id picks which list the tap belongs to; positions are indexes into that grid's
        // adapter.
        switch (parent.getId()) {
        // ======我的频道=============//
            case R.id.user_grid_view:
                if (editMode) {
                    if (animating)
                        return;

                    // Keeps at least one channel in the user's list: with a count of 1 the tap
                    // only shows a toast.
                    if (userClassifyAdapter.getCount() <= 1) {
                        ToastUtils.showSuccessToast(getResources().getString(R.string.classify_channel_count_hint));
                        return;
                    }

                    // The snapshot bitmap of the tapped cell becomes the view that flies to the
                    // other grid.
                    final ImageView itemImage = getView(view);
                    if (itemImage == null)
                        return;

                    final TextView tv_channel = (TextView) view.findViewById(R.id.tv_channel);
                    final int[] location = new int[2];
                    // The window position of the channel label is the start point of the move
                    // animation.
                    tv_channel.getLocationInWindow(location);
                    // This local variable shadows the classifyEntity field, so inside this branch
                    // the name refers to the tapped channel.
                    final ClassifySubEntity classifyEntity = ((ClassifyEditAdapter) parent.getAdapter()).getItem(position);

                    // CUSART 类型直接移除，不做动画
                    if ("CUSART".equals(classifyEntity.getDataType())) {
                        // CUSART channels are dropped from the user list at once and never added
                        // to the waiting list.
                        userClassifyAdapter.setRemove(position);
                        userClassifyAdapter.remove();
                    } else {
                        // The channel is added to the waiting list hidden first, so its target
                        // cell exists. The 50 ms delay lets the grid lay that cell out before its
                        // position is read.
                        waitingAdapter.setVisible(false);
                        waitingAdapter.addItem(classifyEntity);
                        animating = true;
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    // getChildAt indexes the laid-out children. Any exception from
                                    // this lookup or the animation setup, such as a null child,
                                    // falls to the catch block.
                                    int allCount = otherGridView.getLastVisiblePosition();
                                    final int[] allLocation = new int[2];
                                    otherGridView.getChildAt(allCount).getLocationInWindow(allLocation);
                                    MoveAnim(itemImage, location, allLocation, classifyEntity, userGridView);
                                    // Only marks the position; MoveAnim's onAnimationStart calls
                                    // remove() to take it out of the list.
                                    userClassifyAdapter.setRemove(position);
                                } catch (Exception exception) {
                                    // Fallback without animation: removes the marked item, shows
                                    // the hidden waiting item and clears animating so taps work
                                    // again.
                                    userClassifyAdapter.setRemove(position);
                                    userClassifyAdapter.remove();
                                    waitingAdapter.setVisible(true);
                                    waitingAdapter.notifyDataSetChanged();
                                    animating = false;
                                }
                            }
                        }, 50L);
                    }
                }
                // 不是编辑模式，跳转下一页面
                else {
                    // Outside edit mode, positions beyond the user list are ignored before
                    // navigating.
                    if (classifyEntity.getUserClassifys() == null || classifyEntity.getUserClassifys().size() <= position)
                        return;
                    ClassifySubEntity subEntity = classifyEntity.getUserClassifys().get(position);

                    if (subEntity != null)
                        gotoClassisyPage(subEntity.getTitle());
                }
                break;

            // 等待添加的频道 ======================//
            case R.id.other_grid_view:
                if (editMode) {
                    if (!animating) {

                        final ImageView itemImage = getView(view);
                        if (itemImage == null)
                            return;

                        final TextView tv_channel = (TextView) view.findViewById(R.id.tv_channel);
                        final int[] location = new int[2];
                        tv_channel.getLocationInWindow(location);
                        final ClassifySubEntity othersubEntity = ((ClassifyChannelAdapter) parent.getAdapter()).getItem(position);

                        // Same move in the other direction: the channel is added to the user list
                        // hidden, then the waiting item is marked and removed when the animation
                        // starts.
                        userClassifyAdapter.setVisible(false);
                        userClassifyAdapter.addItem(othersubEntity);
                        animating = true;

                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    int allCount = userGridView.getLastVisiblePosition();
                                    final int[] allLocation = new int[2];
                                    userGridView.getChildAt(allCount).getLocationInWindow(allLocation);
                                    MoveAnim(itemImage, location, allLocation, othersubEntity, otherGridView);
                                    waitingAdapter.setRemove(position);
                                } catch (Exception exception) {
                                    waitingAdapter.setRemove(position);
                                    waitingAdapter.remove();
                                    userClassifyAdapter.setVisible(true);
                                    userClassifyAdapter.notifyDataSetChanged();
                                    animating = false;
                                }
                            }
                        }, 50L);
                    }
                }
                // 不是编辑模式，跳转下一页面
                else {
                    if (classifyEntity.getWaitingClassifys() == null || classifyEntity.getWaitingClassifys().size() <= position)
                        return;
                     // Opens the channel list with request code 0; its chosen result returns
                     // through onActivityResult.
                     ClassifyListFragment.launchForResult(getBaseActivity(), 0, classifyEntity.getWaitingClassifys().get(position));
                }
                break;
        }
    }

    /**
     * CPF：detail function： 返回
     */
    private void onBack() {
        // Cancelling an edit swaps in the copy saved by generateDefineView. The copy is put back
        // into the manager and both adapters are rebound, which discards every move made since
        // editing began.
        if (editMode) {
            defineShown = false;
            animating = false;
            // editMode is still true here, so this passes false; it is flipped only at the end of
            // the branch.
            userClassifyAdapter.setEdit(!editMode);
            waitingAdapter.setEdit(!editMode);
            classifyEntity = ClassifyDataManager.getInstance().getCopyClassifyEntity();
            ClassifyDataManager.getInstance().setClassifyEntity(classifyEntity);
            userClassifyAdapter.setListData(classifyEntity.getUserClassifys());
            waitingAdapter.setListData(classifyEntity.getWaitingClassifys());
            titleLeftIcon.setImageResource(R.drawable.login_back_btn);
            titleRightIcon.setImageResource(R.drawable.classify_channel_define_selector);
            editMode = editMode ? false : true;
            MobclickAgent.onEvent(getBaseActivity(), "2016_classify_cancel", "取消编辑");
        } else {
            getBaseActivity().onBackPressed();
            // Code 31 is posted after the page is asked to go back, with no payload.
            EventBus.getDefault().post(new EventMessage(31, null));
        }
    }

    private void onClick() {
        titleLeftIcon.setOnClickListener(clickListener);
        titleRightIcon.setOnClickListener(clickListener);

        findViewById(R.id.tv_search).setOnClickListener(clickListener);
        // The user grid reports long presses through its drag listener, while the waiting grid
        // uses longClickListener, which runs the same drag logic.
        userGridView.setUserGridViewListener(userGridListener);

        userGridView.setOnItemClickListener(this);
        otherGridView.setOnItemClickListener(this);
        otherGridView.setOnItemLongClickListener(longClickListener);

    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(getResources().getText(R.string.classify_channel_title));
        titleLeftIcon = (ImageView) findViewById(R.id.iv_title_left);
        titleRightIcon = (ImageView) findViewById(R.id.iv_title_right);
        titleRightIcon.setImageResource(R.drawable.classify_channel_define_selector);
        ViewUtils.setViewState(titleRightIcon, 0);

        otherGridView = (OtherGridView) findViewById(R.id.other_grid_view);
        waitingAdapter = new ClassifyChannelAdapter(getBaseActivity(), classifyEntity.getWaitingClassifys());
        otherGridView.setAdapter(waitingAdapter);

        userGridView = (UserGridView) findViewById(R.id.user_grid_view);
        userClassifyAdapter = new ClassifyEditAdapter(getBaseActivity(), classifyEntity.getUserClassifys());
        userGridView.setAdapter(userClassifyAdapter);
    }

    public static void launch(BaseActivity context) {
        FragmentArgs args = new FragmentArgs();
        // Opens the page inside VideoContainerActivity with empty arguments.
        VideoContainerActivity.launch(context, ClassifyChannelFragment.class, args);
    }

    public static void launchForResult(BaseFragment fragment, int requestCode) {
        // Opens the page in FragmentContainerActivity with no arguments, so the caller receives
        // the result for the given request code.
        FragmentContainerActivity.launchForResult(fragment, ClassifyChannelFragment.class, null, requestCode);
    }

    /**
     * CPF：detail function： 产生定制页面效果
     */
    private void generateDefineView() {
        // Switches the title icons to cancel and finish, and puts both adapters in edit mode. It
        // also makes the manager save the deep copy that onBack restores on cancel.
        defineShown = true;
        titleLeftIcon.setImageResource(R.drawable.classify_cancel_selector);
        titleRightIcon.setImageResource(R.drawable.classify_finish_selector);
        userClassifyAdapter.setEdit(editMode);
        waitingAdapter.setEdit(editMode);
        ClassifyDataManager.getInstance().setDeepCopyClassifyEntity();
    }

    private void refreshData() {
        classifyEntity = ClassifyDataManager.getInstance().getClassifyEntity();
        if (classifyEntity == null)
            return;

        // The adapters are null if initLayout returned early, so each is checked before it is
        // rebound.
        if (userClassifyAdapter != null) {
            userClassifyAdapter.setListData(classifyEntity.getUserClassifys());
            userClassifyAdapter.notifyDataSetChanged();
        }
        if (waitingAdapter != null) {
            waitingAdapter.setListData(classifyEntity.getWaitingClassifys());
            waitingAdapter.notifyDataSetChanged();
        }
    }

    private View getMoveView(ViewGroup viewGroup, View view, int[] location) {
        int x = location[0];
        int y = location[1];
        // The snapshot goes into the overlay LinearLayout. The left and top margins place it at
        // the window position it reported.
        viewGroup.addView(view);
        LinearLayout.LayoutParams para1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        para1.leftMargin = x;
        para1.topMargin = y;
        view.setLayoutParams(para1);
        return view;
    }

    private void MoveAnim(View moveView, int[] startLocation, int[] endLocation, final ClassifySubEntity moveChannel, final GridView moveGridView) {
        int[] moveLocation = new int[2];
        moveView.getLocationInWindow(moveLocation);
        final ViewGroup mMoveViewGroup = getMoveViewGroup();
        final View mMoveView = getMoveView(mMoveViewGroup, moveView, moveLocation);
        // The snapshot moves from the label position of the tapped cell to the last visible cell
        // of the target grid over 300 ms. fillAfter is false, so it does not stay at the end
        // point.
        TranslateAnimation translateAnimation = new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1], endLocation[1]);
        translateAnimation.setDuration(300L);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setFillAfter(false);
        animationSet.addAnimation(translateAnimation);
        mMoveView.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                animating = true;

                // moveGridView is the source grid. A move out of the user grid reveals the waiting
                // item and removes the marked user item, and the reverse move does the opposite.
                if (moveGridView instanceof UserGridView) {
                    waitingAdapter.setVisible(true);
                    waitingAdapter.notifyDataSetChanged();
                    userClassifyAdapter.remove();
                } else {
                    userClassifyAdapter.setVisible(true);
                    userClassifyAdapter.notifyDataSetChanged();
                    waitingAdapter.remove();
                }
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                // Removes the snapshot and then the overlay from the decor view, so overlays do
                // not pile up after repeated moves.
                mMoveViewGroup.removeView(mMoveView);
                ViewGroup parentGroup = (ViewGroup) mMoveViewGroup.getParent();
                if (parentGroup != null)
                    parentGroup.removeView(mMoveViewGroup);
                animating = false;
            }
        });
    }

    /**
     * CFP：detail function： 生成被点击项的截图视图
     *
     * @param view
     */
    private ImageView getView(View view) {
        // The old cache is destroyed first so a stale image is not reused. The bitmap is copied
        // before the cache is disabled, so the snapshot still holds its pixels after the cache is
        // released.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView imageView = new ImageView(getActivity());
        imageView.setImageBitmap(bitmap);
        return imageView;
    }

    private ViewGroup getMoveViewGroup() {
        // A full-size LinearLayout added to the window's decor view lets the snapshot draw above
        // both grids.
        ViewGroup viewGroup = (ViewGroup) getActivity().getWindow().getDecorView();
        LinearLayout linearLayout = new LinearLayout(getBaseActivity());
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewGroup.addView(linearLayout);
        return linearLayout;
    }

    /**
     * CPF：detail function： 跳转到新页面
     *
     * @param title
     */
    private void gotoClassisyPage(String title) {
        // Closes this page first, then posts code 32 carrying the channel title for whichever
        // subscriber handles it.
        getBaseActivity().onBackPressed();
        EventBus.getDefault().post(new EventMessage(32, title));
    }

    /**
     * CPF：detail function: 请求失败
     */
    @Override
    protected void queryFailed(int taskType, int requestType, int requestState, Object t) {
        super.queryFailed(taskType, requestType, requestState, t);
        // The dialog is created only when an edit is confirmed, and this handler cancels it on
        // every failure.
        loadingDialog.cancel();
        if (t != null && t instanceof String)
            ToastUtils.showWarnToast((String) t);
    }

    /**
     * CFP：detail function: 请求成功
     */
    @Override
    protected void querySuccess(int taskType, int requestType, int requestState, Object t) {
        super.querySuccess(taskType, requestType, requestState, t);
        loadingDialog.cancel();

        // Only replies with requestState 4 and a non-null payload are used.
        if (requestState != 4 || t == null)
            return;

        if (taskType == 0) {
            // For task type 0, a requestType 1 reply is skipped while the network is valid. For
            // example, requestType 1 offline is stored, but requestType 1 online is not.
            if (requestType == 1 && NetworkUtils.isNetValid())
                return;

            ClassifyModel classyfyModel = (ClassifyModel) t;
            // The reply's data becomes the manager's requested entity; this fragment's lists
            // change only when refreshData later reads it.
            ClassifyDataManager.getInstance().setReqClassifyEntity(classyfyModel.getData());
        }
    }
}
