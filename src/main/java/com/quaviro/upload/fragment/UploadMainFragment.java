/*
 * Hosts the "my videos" screen: a title bar, buttons to record or pick a video, an agreement link,
 * and a pager of four UploadMainChirdFragment tabs. A recorded video (request 101) or a picked one
 * (request 100) yields a path in onActivityResult. Image extensions are rejected there, and files
 * over 5 MiB have their path and size stored before VideoInfoEditFragment is opened with request
 * 102. Its result goes through CarrierUtils.checkUpload, and uploadFile then builds the
 * UploadEntity and hands it to the upload manager. filePath and fileSize carry the chosen file
 * between the two onActivityResult calls, so request 102 must follow a successful 100 or 101.
 */
package com.quaviro.upload.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.YytApplication;
import com.quaviro.account.UserSession;
import com.quaviro.api.TitleBarHelper;
import com.quaviro.task.entity.upload.UploadEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.FragmentContainerActivity;
import com.quaviro.ui.activity.basic.VideoContainerActivity;
import com.quaviro.ui.adapter.subscribe.SubscribePagerAdapter;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.upload.RecordVideoActivity;
import com.quaviro.utils.CarrierUtils;
import com.quaviro.utils.Utils;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.utils.CryptoUtils.Encryptor;
import com.quaviro.view.dialog.FreeFlowDialogs;
import com.quaviro.view.widget.NoscrollViewPager;
import com.quaviro.view.widget.PagerSlidingTabStrip;

import java.io.File;
import java.util.ArrayList;

public class UploadMainFragment extends BaseFragment implements PagerSlidingTabStrip.PagerTabListener {
    private SubscribePagerAdapter pagerAdapter;
    private PagerSlidingTabStrip tabStrip;
    private ArrayList<Fragment> fragments;
    private ArrayList<String> tabTitles;
    /**
     * These titles also act as keys: showTabView maps each one to the list type its tab shows.
     */
    private String transferringTabTitle = "传送中";
    private String approvedTabTitle = "审核通过";
    private String reviewingTabTitle = "审核中";
    private String rejectedTabTitle = "审核未通过";
    /**
     * Set when a file passes the size check and read later by uploadFile; both stay null if no
     * file has passed yet.
     */
    private String filePath;
    private String fileSize;
    private NoscrollViewPager viewPager;

    /**
     * current only picks the initial highlighted tab text; the colour call is posted so it runs on
     * a later pass of the main loop, after setViewPager has built the tabs.
     */
    private void initViews(final int current) {
        viewPager = (NoscrollViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new SubscribePagerAdapter(UploadMainFragment.this.getChildFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.comm_pagerSlidingTabStrip);
        tabStrip.setViewPager(viewPager);
        tabStrip.post(new Runnable() {
            public void run() {
                tabStrip.initTextColor(current);
            }
        });
        tabStrip.setPagerTabListener(this);
        tabStrip.invalidate();
    }

    public static void launch(BaseActivity basActivity) {
        VideoContainerActivity.launch(basActivity, UploadMainFragment.class, null);
    }

    public static void launchFragment(BaseActivity activity) {
        FragmentContainerActivity.launch(activity, UploadMainFragment.class, null);
    }

    /**
     * The tab order is fixed by the insertion order of the titles, and each title then selects a
     * type. For example index 0 "传送中" gives -1, index 1 gives 1 (approved), index 2 gives 0
     * (reviewing) and index 3 gives 2 (rejected).
     */
    private void showTabView() {
        fragments = new ArrayList<Fragment>();
        tabTitles = new ArrayList<String>();
        tabTitles.add(0, transferringTabTitle);
        tabTitles.add(1, approvedTabTitle);
        tabTitles.add(2, reviewingTabTitle);
        tabTitles.add(3, rejectedTabTitle);

        int type = 0;
        for (int j = 0; j < tabTitles.size(); j++) {
            if (approvedTabTitle.equals(tabTitles.get(j))) {
                type = 1;
            } else if (reviewingTabTitle.equals(tabTitles.get(j))) {
                type = 0;
            } else if (rejectedTabTitle.equals(tabTitles.get(j))) {
                type = 2;
            } else if (transferringTabTitle.equals(tabTitles.get(j))) {
                type = -1;
            }

            UploadMainChirdFragment baseFragment = UploadMainChirdFragment.newInstance(type);
            fragments.add(baseFragment);
        }

        initViews(0);
    }

    protected int inflateContentView() {
        return R.layout.frag_my_upload_video;
    }

    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initLayout(inflater, savedInstanceState);

        ViewUtils.setViewState(findViewById(R.id.include_common_title), View.VISIBLE);
        TitleBarHelper.topTitle(this, (ImageView) findViewById(R.id.iv_title_left),
                (TextView) findViewById(R.id.tv_title), null, "我的视频",
                0, null, findViewById(R.id.common_title_main));

        ViewUtils.setClickListener(findViewById(R.id.take_video_btn), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getBaseActivity(), RecordVideoActivity.class);
                // Request code 101 is handled in onActivityResult, which reads the recorded file
                // path from the "EXTRA_PATH" extra.
                startActivityForResult(intent, 101);
            }
        });

        ViewUtils.setClickListener(findViewById(R.id.pick_video_btn), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                // Request code 100: the result carries a content URI, which Utils.getPath turns
                // into a file path.
                startActivityForResult(intent, 100);
            }
        });

        TextView serviceClause = (TextView) findViewById(R.id.upload_service_clause_tv);
        serviceClause.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        ViewUtils.setClickListener(serviceClause, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserAgreementFragment.launch(getBaseActivity());
            }
        });

        showTabView();
    }

    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = null;
        switch (requestCode) {
            case 101:
                if (resultCode == getBaseActivity().RESULT_OK) {
                    path = data.getStringExtra("EXTRA_PATH");
                }
                break;
            case 100:
                if (resultCode == getBaseActivity().RESULT_OK && data != null) {
                    try {
                        path = Utils.getPath(getBaseActivity(), data.getData());
                    } catch (Exception e) {
                        ToastUtils.showWarnToast("请选择视频");
                        return;
                    }
                }
                break;
            case 102:
                if (resultCode == getBaseActivity().RESULT_OK) {
                    // If checkUpload returns true the upload starts at once; otherwise the
                    // callback given to it runs the same uploadFile when continueToDo is invoked.
                    if (CarrierUtils.checkUpload(getBaseActivity(), new FreeFlowDialogs.FreeFlowContinueCallback() {
                        @Override
                        public void continueToDo() {
                            uploadFile(data);
                        }
                    })) {
                        uploadFile(data);
                    }
                }
                break;
        }
        // Request 102 and cancelled results leave path null, so only a newly chosen file reaches
        // the checks below.
        if (!TextUtils.isEmpty(path)) {
            // A plain substring test on the whole path in two letter cases only, so a path such as
            // "x.jpg.mp4" is also rejected as an image.
            if (path.contains(".png") || path.contains(".jpeg") || path.contains(".jpg") ||
                    path.contains(".PNG") || path.contains(".JPEG") || path.contains(".JPG")) {
                ToastUtils.showWarnToast("您选择的是图片，请选择视频");
            } else {
                File file = new File(path);
                long size = file.length();
                // The threshold is 5 × 1024 × 1024 = 5,242,880 bytes, so a 4,000,000-byte file
                // gets the size hint. File.length returns 0 for a missing file, which also lands
                // in the hint branch.
                if (size > 5 * 1024 * 1024L) {
                    filePath = path;
                    fileSize = size + "";
                    VideoInfoEditFragment.launch(this, 102);
                } else {
                    ToastUtils.showWarnToast("视频必须为5M～10G之间");
                }
            }
        }
    }

    public void onClickTab(final int index) {
        if (fragments == null || fragments.size() <= index) {
            return;
        }
    }

    public void onDestroy() {
        if (tabStrip != null) {
            tabStrip.setPagerTabListener(null);
        }
        tabStrip = null;

        if (pagerAdapter != null) {
            pagerAdapter.onDestroy();
        }

        // The child tabs are removed explicitly and committed allowing state loss, because by
        // onDestroy the activity state may already be saved and a plain commit would throw.
        if (getActivity() != null && fragments != null && fragments.size() > 0) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            for (Fragment fragment : fragments) {
                transaction.remove(fragment);
            }
            transaction.commitAllowingStateLoss();
            fragments.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * The entity comes from the editor's "EXTRA_UPLOAD_ENTITY" extra, and the saved path and size
     * are added to it. The file name is the text after the last separator, so "/sdcard/DCIM/a.mp4"
     * gives "a.mp4". The name is left unset when the path has no separator or ends with one.
     */
    public void uploadFile(Intent data) {
        UploadEntity uploadEntity = (UploadEntity) data.getSerializableExtra("EXTRA_UPLOAD_ENTITY");
        if (!TextUtils.isEmpty(filePath) && filePath.lastIndexOf(File.separator) >= 0 &&
                (filePath.lastIndexOf(File.separator) + 1 < filePath.length())) {
            uploadEntity.setFileName(filePath.substring(filePath.lastIndexOf(File.separator) + 1, filePath.length()));
        }
        uploadEntity.setFilePath(filePath);
        uploadEntity.setFileSize(fileSize);
        uploadEntity.setFileProgresSize("0");
        uploadEntity.setFileStatus(2);
        if (!TextUtils.isEmpty(UserSession.getUserId())) {
            // Long.parseLong throws NumberFormatException if the session id is not numeric; with
            // no id the entity keeps whatever uid it already had.
            uploadEntity.setUid(Long.parseLong(UserSession.getUserId()));
        }
        // The id is derived only from uid, file name and size, so the same user submitting the
        // same-named file of the same size produces the same input string.
        uploadEntity.setId(Encryptor.encrypt(uploadEntity.getUid() + uploadEntity.getFileName() + uploadEntity.getFileSize()));
        YytApplication.getApplication().getUploadManager().upload(uploadEntity);
    }
}
