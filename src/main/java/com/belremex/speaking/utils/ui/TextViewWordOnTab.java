/*
 * Records where each touch went down and, when a click arrives, finds the word at that spot in the
 * text and reports it. onTouchEvent stores the point; getTouchedWord maps it to a character offset
 * and widens left and right over word characters.
 */
package com.belremex.speaking.utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belremex.speaking.listener.OnDialogControlListener;

/**
 * A TextView whose words can be chosen: a tap on a word calls
 * listener.onDialogListener(code, 0, word).
 */
public class TextViewWordOnTab extends TextView {
    /**
     * -1 means no touch yet, which makes getTouchedWord return null.
     */
    private float lastTouchX = -1;
    private float lastTouchY = -1;

    public TextViewWordOnTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchX = event.getX();
            lastTouchY = event.getY();
        }
        // The event still goes to TextView, so its click and long-click listeners fire.
        return super.onTouchEvent(event);
    }

    /**
     * The word under the last touch, or null when the touch was not on a word.
     */
    protected String getTouchedWord() {
        if (lastTouchX < 0) {
            return null;
        }
        CharSequence text = getText();
        int offset = getOffsetForPosition(lastTouchX, lastTouchY);
        int start = offset;
        int end = offset;
        // From the offset, start walks left and end walks right while the characters are letters,
        // digits, apostrophes or hyphens; in "don't stop", a touch on the n gives "don't".
        while (start > 0 && isWordChar(text.charAt(start - 1))) {
            start--;
        }
        while (end < text.length() && isWordChar(text.charAt(end))) {
            end++;
        }
        // A touch on a space or on punctuation leaves start equal to end, so the result is null.
        return start < end ? text.subSequence(start, end).toString() : null;
    }

    private static boolean isWordChar(char c) {
        return Character.isLetterOrDigit(c) || c == '\'' || c == '-';
    }

    protected void reportTouchedWord(OnDialogControlListener listener, int code) {
        String word = getTouchedWord();
        if (word != null && listener != null) {
            listener.onDialogListener(code, 0, word);
        }
    }

    public void initOnTabWord(final OnDialogControlListener listener, final int code) {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportTouchedWord(listener, code);
            }
        });
    }
}
