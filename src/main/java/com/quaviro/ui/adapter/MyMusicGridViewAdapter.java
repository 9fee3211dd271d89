/*
 * Builds the tiles of a grid from a list of maps, each giving an image resource, and marks some
 * tiles with a number badge or a "new" icon. Three badge sources, artist, download and message,
 * each arrive as a flag and a count in the constructor and stay fixed for the adapter's life.
 * Which tile gets which marker depends on the item count (9 to 12) and, for 11 items, on whether
 * DeviceInfoUtils.hasSimCard reports a SIM card, so one feature sits at different positions in
 * each layout. Every number badge is written into the tile's single badge TextView.
 */
package com.quaviro.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.ui.R;
import com.quaviro.utils.DeviceInfoUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <p/>
 * 我的页面 gridview adapter
 * <p/>
 */
public class MyMusicGridViewAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Each map must hold an Integer under "image"; getView casts it without a check, so another
     * type throws ClassCastException.
     */
    private ArrayList<HashMap<String, Object>> mImagelist;
    private boolean mIspush;
    private int ArtistmCount;
    private boolean isDownPush;
    private int DownCount;
    private boolean isMsgPush;
    private int MsgCount;

    /**
     * A flag gates its badge and the matching count gives the number; a set flag with a count of 0
     * shows nothing.
     */
    public MyMusicGridViewAdapter(Context context, ArrayList<HashMap<String, Object>> imagelist, boolean mipush, int artistcount, boolean mDownPush, int Downcount, boolean mMsgPush, int MsgCount) {
        mContext = context;
        mImagelist = imagelist;
        mIspush = mipush;
        ArtistmCount = artistcount;
        isDownPush = mDownPush;
        DownCount = Downcount;
        isMsgPush = mMsgPush;
        this.MsgCount = MsgCount;
    }

    @Override
    public int getCount() {
        return mImagelist.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mymusic_gridview_item, null);
        }
        // A new holder is built on every call rather than stored as a tag, so the views are looked
        // up each time a tile is drawn.
        ViewHolder holder = new ViewHolder();

        holder.picImage = (ImageView) convertView.findViewById(R.id.mymusic_gridview_item_img);
        holder.pocketNewIcon = (ImageView) convertView.findViewById(R.id.mymusic_pocket_new_btn);
        holder.pushIcon = (TextView) convertView.findViewById(R.id.mymusic_push_redicon_btn);
        holder.top = (ImageView) convertView.findViewById(R.id.top);
        holder.left = (ImageView) convertView.findViewById(R.id.left);
        holder.right = (ImageView) convertView.findViewById(R.id.right);
        holder.bottom = (ImageView) convertView.findViewById(R.id.bottom);
        // Both markers start hidden on each call, so a recycled tile never keeps a marker from the
        // position it showed before; the blocks below only turn them on.
        holder.pushIcon.setVisibility(View.GONE);
        holder.pocketNewIcon.setVisibility(View.GONE);

        // Every pass sets the same resource for this position, so the image matches a single
        // assignment of the row's "image" value.
        for (int i = 0; i < mImagelist.size(); i++) {
            holder.picImage.setImageResource((Integer) mImagelist.get(position).get("image"));
        }
        // Artist badge position: 12 items, 2; 11 items, 2 with a SIM card and 1 without; 10 or 9
        // items, 1; any other count, none. Counts 1 to 99 show the number, so 37 shows "37"; 100
        // or more shows "N".
        if (mIspush) {
            if (ArtistmCount != 0) {
                if (getCount() == 12) {
                    if (position == 2) {
                        holder.pushIcon.setVisibility(View.VISIBLE);
                        if (ArtistmCount < 100) {
                            holder.pushIcon.setText(ArtistmCount + "");
                        } else {
                            holder.pushIcon.setText("N");
                        }
                    }

                } else if (getCount() == 11) {
                    if (DeviceInfoUtils.hasSimCard()) {
                        if (position == 2) {
                            holder.pushIcon.setVisibility(View.VISIBLE);
                            if (ArtistmCount < 100) {
                                holder.pushIcon.setText(ArtistmCount + "");
                            } else {
                                holder.pushIcon.setText("N");
                            }
                        }
                    } else {
                        if (position == 1) {
                            holder.pushIcon.setVisibility(View.VISIBLE);
                            if (ArtistmCount < 100) {
                                holder.pushIcon.setText(ArtistmCount + "");
                            } else {
                                holder.pushIcon.setText("N");
                            }
                        }
                    }
                } else if (getCount() == 10 || getCount() == 9) {
                    if (position == 1) {
                        holder.pushIcon.setVisibility(View.VISIBLE);
                        if (ArtistmCount < 100) {
                            holder.pushIcon.setText(ArtistmCount + "");
                        } else {
                            holder.pushIcon.setText("N");
                        }
                    }
                }
            }
        }

        // Download badge position: 12 items, 1; 11 items, 1 with a SIM card and 0 without; for 10,
        // 9 or any other count no download badge appears. The same cutoff of 100 for "N" applies.
        if (isDownPush) {
            if (DownCount != 0) {
                if (getCount() == 12) {
                    if (position == 1) {
                        holder.pushIcon.setVisibility(View.VISIBLE);
                        if (DownCount < 100) {
                            holder.pushIcon.setText(DownCount + "");
                        } else {
                            holder.pushIcon.setText("N");
                        }

                    }
                } else if (getCount() == 11) {
                    if (DeviceInfoUtils.hasSimCard()) {
                        if (position == 1) {
                            holder.pushIcon.setVisibility(View.VISIBLE);
                            if (DownCount < 100) {
                                holder.pushIcon.setText(DownCount + "");
                            } else {
                                holder.pushIcon.setText("N");
                            }
                        }
                    } else {
                        if (position == 0) {
                            holder.pushIcon.setVisibility(View.VISIBLE);
                            if (DownCount < 100) {
                                holder.pushIcon.setText(DownCount + "");
                            } else {
                                holder.pushIcon.setText("N");
                            }
                        }
                    }
                }
            }
        }


        // The "new" icon needs no flag: 12 items, position 8; 11 items, 8 with a SIM card and 7
        // without; 10 items, 7; 9 or any other count, none.
        if (getCount() == 12) {
            if (position == 8) {
                holder.pocketNewIcon.setVisibility(View.VISIBLE);
            }
        } else if (getCount() == 11) {
            if (DeviceInfoUtils.hasSimCard()) {
                if (position == 8) {
                    holder.pocketNewIcon.setVisibility(View.VISIBLE);
                }
            } else {
                if (position == 7) {
                    holder.pocketNewIcon.setVisibility(View.VISIBLE);
                }
            }

        } else if (getCount() == 10) {
            if (position == 7) {
                holder.pocketNewIcon.setVisibility(View.VISIBLE);
            }
        }


        // Message badge position: 12 items, 3; 11 items, 3 with a SIM card and 2 without; 10 or 9
        // items, 2. Traced for 11 items without a SIM card, tiles 0, 1 and 2 carry the download,
        // artist and message badges and tile 7 the "new" icon.
        if (isMsgPush) {
            if (MsgCount != 0) {
                if (getCount() == 12) {
                    if (position == 3) {
                        holder.pushIcon.setVisibility(View.VISIBLE);
                        if (MsgCount < 100) {
                            holder.pushIcon.setText(MsgCount + "");
                        } else {
                            holder.pushIcon.setText("N");
                        }
                    }

                } else if (getCount() == 11) {
                    if (DeviceInfoUtils.hasSimCard()) {
                        if (position == 3) {
                            holder.pushIcon.setVisibility(View.VISIBLE);
                            if (MsgCount < 100) {
                                holder.pushIcon.setText(MsgCount + "");
                            } else {
                                holder.pushIcon.setText("N");
                            }
                        }
                    } else {
                        if (position == 2) {
                            holder.pushIcon.setVisibility(View.VISIBLE);
                            if (MsgCount < 100) {
                                holder.pushIcon.setText(MsgCount + "");
                            } else {
                                holder.pushIcon.setText("N");
                            }
                        }
                    }

                } else if (getCount() == 10 || getCount() == 9) {
                    if (position == 2) {
                        holder.pushIcon.setVisibility(View.VISIBLE);
                        if (MsgCount < 100) {
                            holder.pushIcon.setText(MsgCount + "");
                        } else {
                            holder.pushIcon.setText("N");
                        }
                    }
                }
            }
        }
        return convertView;
    }

    private static class ViewHolder {
        ImageView picImage, pocketNewIcon;
        TextView pushIcon;
        ImageView top, left, right, bottom;
    }
}
