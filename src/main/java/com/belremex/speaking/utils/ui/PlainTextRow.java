/*
 * Builds a vertical row from two TextViews in code and fills them from a PlainDataDTO. The whole
 * row is its own click listener and forwards the DTO's itemId, the row itself and the DTO to an
 * OnCompositeControlListener.
 */
package com.belremex.speaking.utils.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belremex.speaking.common.OnCompositeControlListener;
import com.belremex.speaking.dto.client.PlainDataDTO;

/**
 * A menu row: the title over its description. A tap reports the row's item id to the listener.
 */
public class PlainTextRow extends LinearLayout implements View.OnClickListener {
    private final TextView tvTitle;
    private final TextView tvDescription;
    private PlainDataDTO data;
    private OnCompositeControlListener listener;

    public PlainTextRow(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // 12 dp in pixels; at density 1.5 this gives 18 px on each side.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        tvTitle = new TextView(context);
        tvTitle.setTextSize(17);
        tvDescription = new TextView(context);
        tvDescription.setTextSize(13);
        addView(tvTitle);
        addView(tvDescription);
        setOnClickListener(this);
    }

    /**
     * Must be called before the row is tapped, because onClick reads the stored data's itemId.
     */
    public void setData(PlainDataDTO data) {
        this.data = data;
        tvTitle.setText(data.title);
        tvDescription.setText(data.description);
        // A null or empty description hides its TextView with GONE, so the title stands alone with
        // no blank line below it.
        tvDescription.setVisibility(data.description == null || data.description.length() == 0 ? GONE : VISIBLE);
    }

    public PlainDataDTO getData() {
        return data;
    }

    public void setListener(OnCompositeControlListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a tap does nothing.
        if (listener != null) {
            listener.onEvent(data.itemId, this, data);
        }
    }
}
