/*
 * Builds the rows of an action list from three parallel resource arrays (titles, URLs and icons),
 * all read by the same index. The URL array sets the row count and each row's type, and getView
 * uses that type to choose the layout and whether to attach an icon, reusing recycled rows through
 * a ViewHolder tag.
 */
package com.belremex.speaking.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belremex.speaking.R;

public class ActionsAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    /**
     * mTitles and mIcons are read at every position below mUrls.length, so both arrays need at
     * least as many entries as mUrls, in matching order.
     */
    private final String[] mTitles;
    private final String[] mUrls;
    private final TypedArray mIcons;

    private static final int VIEW_TYPE_CATEGORY = 0;
    private static final int VIEW_TYPE_SETTINGS = 1;
    private static final int VIEW_TYPE_SITES = 2;
    private static final int VIEW_TYPES_COUNT = 3;

    static class ViewHolder {
        TextView titleView;
    }

    public ActionsAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        Resources res = context.getResources();
        mTitles = res.getStringArray(R.array.actions_titles);
        mUrls = res.getStringArray(R.array.actions_urls);
        mIcons = res.obtainTypedArray(R.array.actions_icons);
    }

    @Override
    public int getCount() {
        return mUrls.length;
    }

    @Override
    public String getItem(int i) {
        return mUrls[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Three types give the list separate recycle pools, so a category row's view is only
        // handed back for another category row and never for a row that needs an icon.
        return VIEW_TYPES_COUNT;
    }

    @Override
    public int getItemViewType(int i) {
        // A URL of "Logo" marks a category header and "settings" a settings row; any other value,
        // including a missing one, is a site row.
        final String url = mUrls[i];
        if ("Logo".equals(url))
            return VIEW_TYPE_CATEGORY;
        if ("settings".equals(url))
            return VIEW_TYPE_SETTINGS;
        return VIEW_TYPE_SITES;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        int type = getItemViewType(i);
        final ViewHolder holder;
        if (view == null) {
            if (type == VIEW_TYPE_CATEGORY) {
                view = mInflater.inflate(R.layout.actions_item_category, viewGroup, false);
            } else {
                view = mInflater.inflate(R.layout.actions_item, viewGroup, false);
            }
            holder = new ViewHolder();
            holder.titleView = (TextView) view.findViewById(android.R.id.text1);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.titleView.setText(mTitles[i]);
        if (type != VIEW_TYPE_CATEGORY) {
            final Drawable icon = mIcons.getDrawable(i);
            // Icons are drawn at half their intrinsic size, e.g. 96x96 becomes 48x48;
            // setCompoundDrawables uses the bounds as given, so setBounds must run first.
            int width = icon.getIntrinsicWidth() / 2;
            int height = icon.getIntrinsicHeight() / 2;
            icon.setBounds(0, 0, width, height);

            holder.titleView.setCompoundDrawables(icon, null, null, null);
        }
        return view;
    }
}
