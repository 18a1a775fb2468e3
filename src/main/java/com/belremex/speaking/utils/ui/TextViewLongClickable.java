package com.belremex.speaking.utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.belremex.speaking.listener.OnDialogControlListener;

/**
 * A TextView whose words are chosen by a long press, leaving a plain tap to its click listener:
 * a long press on a word calls listener.onDialogListener(code, 0, word).
 */
public class TextViewLongClickable extends TextViewWordOnTab {

    public TextViewLongClickable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initOnTabWord(final OnDialogControlListener listener, final int code) {
        setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                reportTouchedWord(listener, code);
                return true;
            }
        });
    }
}
