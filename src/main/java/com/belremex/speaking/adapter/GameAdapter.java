/*
 * Shows a flat list of game items two to a row: row n displays items 2n and 2n+1 side by side.
 * Each cell is styled from its item's isWord and isSelected flags. A tap reports the item's flat
 * index to the listener passed in at construction, and a long press shows the item's word as a
 * toast. Selection lives in the items themselves, so highlighting changes only when the caller
 * updates them and the rows are drawn again.
 */
package com.belremex.speaking.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belremex.speaking.R;
import com.belremex.speaking.dto.ItemGame;
import com.belremex.speaking.utils.KunKunUtils;

import java.util.List;

public class GameAdapter extends ArrayAdapter<ItemGame> {
    Context context;
    /**
     * getCount and getView read this list. ArrayAdapter's own storage stays empty because the
     * super call passes no items.
     */
    List<ItemGame> itemGames;
    OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    static class ViewHolder {
        TextView firstText;
        TextView secondText;
    }

    /**
     * context must be an Activity, since the long-press handlers cast it to show the toast.
     */
    public GameAdapter(Context context, List<ItemGame> games, OnItemClickListener itemClickListener) {
        super(context, R.layout.game_items);
        this.context = context;
        this.itemGames = games;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        // Integer halving drops an odd last item: 7 items give 3 rows covering indexes 0 to 5.
        return itemGames.size() / 2;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.game_items, parent, false);
            holder.firstText = (TextView) view.findViewById(R.id.firstText);
            holder.secondText = (TextView) view.findViewById(R.id.secondText);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        ItemGame game;
        ItemGame game2;

        game = itemGames.get(position * 2);
        game2 = itemGames.get(position * 2 + 1);

        holder.firstText.setText(game.getWord());
        holder.secondText.setText(game2.getWord());
        
        // Words get 18sp black text and other items 12sp gray; each branch sets both size and
        // color, so a recycled cell keeps nothing from its previous item.
        if (game.isWord) {
            holder.firstText.setTextSize(18);
            holder.firstText.setTextColor(Color.BLACK);
        } else {
            holder.firstText.setTextSize(12);
            holder.firstText.setTextColor(Color.GRAY);
        }
        
        if (game2.isWord) {
            holder.secondText.setTextSize(18);
            holder.secondText.setTextColor(Color.BLACK);
        } else {
            holder.secondText.setTextSize(12);
            holder.secondText.setTextColor(Color.GRAY);
        }

        if (game.isSelected()) {
            holder.firstText.setBackgroundResource(R.drawable.bkg_row_selected);
        } else {
            holder.firstText.setBackgroundResource(R.drawable.bkg_row_not_select);
        }

        if (game2.isSelected()) {
            holder.secondText.setBackgroundResource(R.drawable.bkg_row_selected);
        } else {
            holder.secondText.setBackgroundResource(R.drawable.bkg_row_not_select);
        }

        // Listeners are set on every bind, so a recycled row reports the position it shows now;
        // tapping the right cell of row 2 reports index 5.
        holder.firstText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(position * 2);
            }
        });
        holder.firstText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                KunKunUtils.showToastMessage((Activity) context, itemGames.get(position * 2).getWord());
                // Returning false leaves the long press unconsumed, so Android also runs the click
                // listener when the finger lifts.
                return false;
            }
        });
        holder.secondText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(position * 2 + 1);
            }
        });
        holder.secondText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                KunKunUtils.showToastMessage((Activity) context, itemGames.get(position * 2 + 1).getWord());
                return false;
            }
        });
        return view;
    }

}
