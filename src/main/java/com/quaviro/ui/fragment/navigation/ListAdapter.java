/*
 * Feeds a RecyclerView with rows built from a list of PlayEntity items, each showing a poster
 * image, title, artist name, description and view count. A single shared instance comes from
 * getAdapter. Callers hand it a list through setData, which forces a full rebind. RecyclerView
 * then calls getItemCount, onCreateViewHolder and onBindViewHolder to draw the rows.
 */
package com.quaviro.ui.fragment.navigation;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.task.entity.PlayEntity;
import com.quaviro.ui.R;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.DisplayUtils;

import java.util.List;

public class ListAdapter extends RecyclerView.Adapter<ListAdapter.Holder> {

    /**
     * Shared instance created lazily by getAdapter, so the list it holds is seen by every screen
     * that uses the adapter.
     */
    private static ListAdapter adapter=null;

    Context context;
    List<PlayEntity> data;

    private ListAdapter(Context context){
        this.context=context.getApplicationContext();
        LogUtil.i("kkm", "ListAdapter ========= ");
    }

    /**
     * Only the application context from the first call is kept, and contexts passed later are ignored.
     * Every caller gets the same adapter; rows inflate from their parent's context. The class lock makes concurrent first
     * calls create just one instance.
     */
    public static ListAdapter getAdapter(Context context){
        if(adapter==null){
            synchronized (ListAdapter.class){
                if(adapter==null)
                    adapter=new ListAdapter(context);
            }
        }
        return adapter;
    }

    public void setData(List<PlayEntity> data){
        // The caller's list is kept by reference, so RecyclerView only hears about later changes
        // to it when another notify call is made.
        this.data=data;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null parent drops the layout_* attributes on the row's root, so
        // RecyclerView gives the row default layout params.
        Holder holder = new Holder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_navigation_prefecture_item2,null));
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int i) {
        PlayEntity entity = data.get(i);
        if(!DisplayUtils.isEmpty(entity.getPosterPic()))
            holder.sv_mv_pic.setImageURI(Uri.parse(entity.getPosterPic()));
        holder.tv_mv_title.setText(entity.getTitle());
        holder.tv_mv_artists.setText(entity.getArtistName());
        holder.tv_mv_desc.setText(entity.getDesc());
        // The view count is shown as its plain decimal string; for example, 12034 becomes "12034".
        holder.tv_mv_playtime.setText(String.valueOf(entity.getTotalView()));
    }

    @Override
    public int getItemCount() {
        // A null list, as before the first setData, counts as zero rows, so the list stays empty
        // instead of failing.
        int ret = 0;
        if(data!=null)
            ret = data.size();
        return ret;
    }

    public static class Holder extends RecyclerView.ViewHolder{

        SimpleDraweeView sv_mv_pic;
        TextView tv_mv_title;
        TextView tv_mv_artists;
        TextView tv_mv_desc;
        TextView tv_mv_playtime;

        public Holder(View itemView) {
            super(itemView);
            sv_mv_pic = (SimpleDraweeView)itemView.findViewById(R.id.sv_mv_pic);
            // Fresco's aspect ratio is width over height, so the poster is drawn half as tall as
            // it is wide.
            sv_mv_pic.setAspectRatio(2.0f);
            tv_mv_title = (TextView)itemView.findViewById(R.id.tv_mv_title);
            tv_mv_artists = (TextView)itemView.findViewById(R.id.tv_mv_artists);
            tv_mv_desc = (TextView)itemView.findViewById(R.id.tv_mv_desc);
            tv_mv_playtime = (TextView)itemView.findViewById(R.id.tv_mv_playtime);
        }
    }
}
