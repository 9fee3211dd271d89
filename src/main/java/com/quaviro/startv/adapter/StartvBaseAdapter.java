/*
 * Abstract RecyclerView adapter that holds a list of live-video entities and offers add, remove,
 * clear and replace operations, each followed by a full notifyDataSetChanged refresh. Stable ids
 * are turned on, and each item's id is the hash code of its entity.
 */
package com.quaviro.startv.adapter;

import android.support.v7.widget.RecyclerView;

import com.quaviro.task.entity.startv.StartvLiveVideosEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public abstract class StartvBaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private List<StartvLiveVideosEntity> entities = new ArrayList<>();

    public StartvBaseAdapter() {
        setHasStableIds(true);
    }

    public void add(int location, StartvLiveVideosEntity entity) {
        entities.add(location, entity);
        notifyDataSetChanged();
    }

    public void add(StartvLiveVideosEntity entity) {
        entities.add(entity);
        notifyDataSetChanged();
    }

    public void addAll(Collection<? extends StartvLiveVideosEntity> entitys) {
        if (null != entitys) {
            entities.addAll(entitys);
            notifyDataSetChanged();
        }
    }

    public void addAll(StartvLiveVideosEntity... entities) {
        addAll(Arrays.asList(entities));
    }

    public void clear() {
        entities.clear();
        notifyDataSetChanged();
    }

    public StartvLiveVideosEntity getItem(final int position) {
        return entities.get(position);
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    @Override
    public long getItemId(int position) {
        // With stable ids, each item should keep the same id. Two entities with equal hash codes
        // share an id here.
        return getItem(position).hashCode();
    }

    public void remove(StartvLiveVideosEntity entity) {
        entities.remove(entity);
        notifyDataSetChanged();
    }

    /**
     * The caller's list is stored by reference, not copied, so later changes the caller makes to
     * it appear after the next refresh.
     */
    public void setData(List<StartvLiveVideosEntity> entities) {
        this.entities = entities;
        notifyDataSetChanged();
    }

}
