/*
 * Hosts the vertical video player screen. launch stores the video list in a static field and
 * starts the activity with the key, rskKey, position and artistId as intent extras. onCreate reads
 * those extras back, inflates the layout and attaches one VerticalVideoFragment to the content
 * frame.
 */
package com.quaviro.verticalvideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.quaviro.task.entity.VerticalVideoDataEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.verticalvideo.fragment.VerticalVideoFragment;

import java.util.ArrayList;

/*
* 竖屏视频播放
* */

public class VerticalVideoActivity extends BaseActivity{
    private int position;// 视频位置
    private String key;
    private String rskKey;
    private VerticalVideoFragment fragment;
    /**
     * This is static, so the list is shared by every instance of this activity. Each call to
     * launch or setList replaces it, so getList returns whatever list was set last.
     */
    private static ArrayList<VerticalVideoDataEntity> videoList;
    private int artistId;

    // 获取视频列表传入
    public static ArrayList<VerticalVideoDataEntity> getList() {
        return videoList;
    }

    /*
    * 添加竖屏视频fragment
    * */
    private void initFragment() {
        FragmentManager fm = getSupportFragmentManager();// 获取fragment管理器
        // When the activity is recreated, the fragment manager has already restored the fragment
        // into this container. Reusing it here keeps a second fragment from being added on top.
        if (fm.findFragmentById(R.id.content_frameLayout) instanceof VerticalVideoFragment) {
            fragment = (VerticalVideoFragment) fm.findFragmentById(R.id.content_frameLayout);
            return;
        }
        fragment = VerticalVideoFragment.newInstance();
        FragmentTransaction t = fm.beginTransaction();// 开启fragment事务
        t.add(R.id.content_frameLayout, fragment);
        t.commit();
    }

    private void initView() {
        setContentView(R.layout.activity_vertical_video);
        initFragment();
    }

    /*
    * 启动竖屏视频页面
    * */
    public static void launch(BaseActivity activity, ArrayList<VerticalVideoDataEntity> list, String key,String rskKey, int position,int artistId) {
        Intent intent = new Intent(activity, VerticalVideoActivity.class);
        // The list travels through the static field rather than the Intent. The extra names used
        // here, including "postion" and "rskkey", must match the names onCreate reads.
        setList(list);
        intent.putExtra("key", key);
        intent.putExtra("rskkey", rskKey);
        intent.putExtra("postion", position);
        intent.putExtra("artistId",artistId);
        activity.startActivity(intent);
    }
    // 传入视频列表
    public static void setList(ArrayList<VerticalVideoDataEntity> list) {
        videoList = list;
    }

    public int getArtistId() {
        return artistId;
    }

    public String getKey() {
        return key;
    }

    public int getPostion() {
        return position;
    }

    public String getRskKey(){return rskKey;};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getIntent().getIntExtra("postion", 0);// 获取播放位置参数,默认0
        key = getIntent().getStringExtra("key");
        rskKey = getIntent().getStringExtra("rskkey");
        artistId = getIntent().getIntExtra("artistId",0);
        initView();
    }
}
