/*
 * Shows a PlainDataDTO's title in a TextView padded 10 dp on each side, for use as a spinner
 * drop-down row.
 */
package com.belremex.speaking.utils.ui;

import android.content.Context;
import android.widget.TextView;

import com.belremex.speaking.dto.client.PlainDataDTO;

/**
 * A row of a spinner's drop-down list: the item's title.
 */
public class SpinnerRow extends TextView {

    public SpinnerRow(Context context) {
        super(context);
        // At density 2 this is 20 px.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    public void setData(PlainDataDTO data) {
        setText(data.title);
    }
}
