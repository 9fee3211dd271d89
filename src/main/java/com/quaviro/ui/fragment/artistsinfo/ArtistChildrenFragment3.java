/*
 * Fills an artist profile page from the ArtistInfoDataEntity in the "data" argument. Similar
 * artists appear in a horizontal RecyclerView, and the whole block is hidden when there are none.
 * Each profile field goes through setText, which hides that field's row when the value is blank.
 * The free-form "other info" is rendered as HTML, or its block is hidden when empty. Tapping a
 * similar artist's avatar or name sends the stored entity to onClick, which logs an analytics
 * event and opens that artist's user page through the application.
 */
package com.quaviro.ui.fragment.artistsinfo;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.YytApplication;
import com.quaviro.task.entity.ArtistInfoDataEntity;
import com.quaviro.task.entity.ArtistInfoDataSimilarListEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ViewUtils;

import java.util.List;

public class ArtistChildrenFragment3 extends BaseFragment implements View.OnClickListener
{
    private ArtistInfoDataEntity artistInfo;

    public ArtistChildrenFragment3()
    {
        super();
    }

    @Override
    protected int inflateContentView()
    {
        return R.layout.frag_artistpersonal_viewpager3;
    }

    @Override
    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState)
    {
        super.initLayout(inflater, savedInstanceState);
        artistInfo = (ArtistInfoDataEntity) getArguments().getSerializable("data");
        if (null != artistInfo)
        {
            List<ArtistInfoDataSimilarListEntity> sList = artistInfo.getSimilarList();
            // A null or empty similar list hides the similar-artist block instead of creating an
            // empty adapter.
            if (null != sList && sList.size() > 0)
            {
                ViewUtils.setViewState(findViewById(R.id.layout_similar_single), View.VISIBLE);
                RecyclerView view = (RecyclerView) findViewById(R.id.rc_simpleartist);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                // Horizontal orientation lays the similar artists out in a single scrolling row.
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                view.setLayoutManager(linearLayoutManager);
                SimilarArtistAdapter adapter = new SimilarArtistAdapter(sList);
				view.setAdapter(adapter);
            }
            else
            {
                ViewUtils.setViewState(findViewById(R.id.layout_similar_single), View.GONE);
            }
            // Each call hides or shows its own row, so an artist missing, say, a blood type simply
            // has no blood-type row.
            setText(R.id.tv_artistinfo_artistName, artistInfo.getArtistName());
            setText(R.id.tv_artistinfo_aliasName, artistInfo.getAliasName());
            setText(R.id.tv_artistinfo_birthday, artistInfo.getBirthday());
            setText(R.id.tv_artistinfo_constellation, artistInfo.getConstellation());
            setText(R.id.tv_artistinfo_bloodType, artistInfo.getBloodType());
            setText(R.id.tv_artistinfo_nationality, artistInfo.getNationality());
            setText(R.id.tv_artistinfo_nation, artistInfo.getNation());
            setText(R.id.tv_artistinfo_height, artistInfo.getHeight());
            setText(R.id.tv_artistinfo_bodyWeight, artistInfo.getBodyWeight());
            setText(R.id.tv_artistinfo_birthplace, artistInfo.getBirthplace());
            setText(R.id.tv_artistinfo_hometown, artistInfo.getHometown());
            setText(R.id.tv_artistinfo_debutTime, artistInfo.getDebutTime());
            setText(R.id.tv_artistinfo_brokerageFirm, artistInfo.getBrokerageFirm());
            setText(R.id.tv_artistinfo_area, artistInfo.getArea());
            // Empty other-info hides the whole block; otherwise the text is parsed as HTML with
            // leading spaces added in front.
            if (DisplayUtils.isEmpty(artistInfo.getOtherInfo()))
            {
                ViewUtils.setViewState(findViewById(R.id.layout_artistinfo_otherInfo), View.GONE);
            }
            else
            {
                ((TextView)findViewById(R.id.tv_artistinfo_otherInfo)).setText(Html.fromHtml("        "
                        + artistInfo.getOtherInfo()));
            }
        }

    }

    /**
     * Does nothing when the view id is not found. A value that is null, empty or whitespace-only
     * hides the TextView's parent, which removes the label along with it; any other value shows
     * the parent and sets the text.
     */
    private void setText(int id, String text)
    {
        TextView tv = (TextView)findViewById(id);
        if (null == tv)
        {
            return;
        }
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim()))
        {
            // Hiding the parent assumes each value TextView sits in its own row container together
            // with its label.
            ViewUtils.setViewState((View)tv.getParent(), View.GONE);
        }
        else
        {
            ViewUtils.setViewState((View)tv.getParent(), View.VISIBLE);
            ViewUtils.setTextView(tv, text);
        }
    }

    @Override
    protected void interceptTouch()
    {
    }

    @Override
    public void onClick(View v)
    {
        Object tag = v.getTag();
        // Only views bound by SimilarArtistAdapter carry this entity tag, so other clicks are
        // ignored.
        if (null != tag && tag instanceof ArtistInfoDataSimilarListEntity)
        {
            MobclickAgent.onEvent(getBaseActivity(), "2016_artistdetail_similar");
            ArtistInfoDataSimilarListEntity entity = (ArtistInfoDataSimilarListEntity) tag;
            YytApplication.getApplication().gotoUserPage(getBaseActivity(), entity.getArtistId(), true);
        }
    }

    /**
     * Binds the similar-artist list to avatar and name views, and routes their clicks to the
     * enclosing fragment.
     */
    class SimilarArtistAdapter extends RecyclerView.Adapter<SimilarArtistAdapter.SimilarArtistViewHolder>
    {
        List<ArtistInfoDataSimilarListEntity> similarList;
        private final int itemWidth;

        public SimilarArtistAdapter(List<ArtistInfoDataSimilarListEntity> similarList)
        {
            this.similarList = similarList;
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            // Splits the screen width, minus dip2px(80), into four name slots: on a 1080 px screen
            // where dip2px(80) gives 240, each slot is (1080 - 240) / 4 = 210 px.
            itemWidth = (screenWidth - DisplayUtils.dip2px(80)) / 4;
        }

        @Override
        public int getItemCount()
        {
            return similarList.size();
        }

        @Override
        public void onBindViewHolder(SimilarArtistViewHolder holder, int position)
        {
            ArtistInfoDataSimilarListEntity entity = similarList.get(position);

            // The avatar URI is set only when the URL is non-empty.
            if (!DisplayUtils.isEmpty(entity.getSmallAvatar()))
            {
                holder.avatarView.setImageURI(Uri.parse(entity.getSmallAvatar()));
            }
            holder.nameView.setText(entity.getArtistName());

            // Both views carry the entity, so a tap on either the avatar or the name opens the
            // same artist.
            holder.avatarView.setTag(entity);
            holder.nameView.setTag(entity);

            holder.avatarView.setOnClickListener(ArtistChildrenFragment3.this);
            holder.nameView.setOnClickListener(ArtistChildrenFragment3.this);
        }

        @Override
        public SimilarArtistViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // The view is inflated without a parent; the RecyclerView attaches it itself.
            View view = View.inflate(parent.getContext(), R.layout.item_similar_rv, null);
            SimilarArtistViewHolder holder = new SimilarArtistViewHolder(view);
            return holder;
        }

        public class SimilarArtistViewHolder extends RecyclerView.ViewHolder
        {
            SimpleDraweeView avatarView;
            TextView nameView;

            public SimilarArtistViewHolder(View itemView)
            {
                super(itemView);
                avatarView = (SimpleDraweeView)itemView.findViewById(R.id.sdv_similar_img);
                nameView = (TextView)itemView.findViewById(R.id.tv_similar_name);
                // Gives every name the same fixed width, centred, so roughly four names fit across
                // the screen.
                nameView.setWidth(itemWidth);
                nameView.setGravity(Gravity.CENTER);
            }
        }

    }
}
