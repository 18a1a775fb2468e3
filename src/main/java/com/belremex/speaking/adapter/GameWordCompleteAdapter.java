/*
 * Presents selectable characters or word pieces, one per cell. setItemWordSelects supplies the
 * items and picks the text size, and taps reach the owning context as cell positions through
 * OnClickListener. Cells whose item is selected are hidden but keep their place.
 */
package com.belremex.speaking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belremex.speaking.R;
import com.belremex.speaking.dto.ItemWordSelect;

import java.util.List;

/**
 * items is null until setItemWordSelects is called, and getCount returns 0 until then.
 */
public class GameWordCompleteAdapter extends BaseAdapter {
    static class ViewHolder {
        public TextView tvCharacter;
    }

    public interface OnClickListener {
        public void onClickItem(int pos);
    }

    private LayoutInflater mInflater;
    List<ItemWordSelect> items;
    OnClickListener clickListener;

    public GameWordCompleteAdapter(Context context) {
        // The context must implement OnClickListener, or this cast throws ClassCastException.
        clickListener = (OnClickListener) context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws if called before setItemWordSelects, while items is still null.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private boolean isSentence;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_complete, null);
            holder = new ViewHolder();
            holder.tvCharacter = (TextView) view.findViewById(R.id.tv_character);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (items != null && items.size() > position) {
            if (items.get(position).isSelect()) {
                // INVISIBLE rather than GONE keeps the cell's space, so the other characters do
                // not shift when one is picked.
                holder.tvCharacter.setVisibility(View.INVISIBLE);
            } else {
                String character = items.get(position).getChar();
                if (isSentence) {
                    holder.tvCharacter.setTextSize(15);
                } else {
                    holder.tvCharacter.setTextSize(25);
                }

                holder.tvCharacter.setText(character);
                holder.tvCharacter.setVisibility(View.VISIBLE);
            }
            // The listener is reset on each bind, so a recycled cell reports its current position.
            holder.tvCharacter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onClickItem(position);
                }
            });
        }

        return view;

    }

    /**
     * No change notification is sent here, so the caller must refresh the list after swapping
     * items. isLarge true gives 15sp text and false gives 25sp.
     */
    public void setItemWordSelects(List<ItemWordSelect> items, boolean isLarge) {
        this.items = items;
        this.isSentence = isLarge;

    }
}
