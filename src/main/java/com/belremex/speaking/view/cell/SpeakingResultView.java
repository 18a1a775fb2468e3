/*
 * Shows how closely a spoken sentence matches a reference sentence. updateData puts the reference
 * text in a tappable view and marks in red each spoken word missing from the reference. It then
 * turns the number of matched spoken words into a star rating out of five. Because updateData
 * hands the current listener to the tappable view, setListener has to be called first; the OK
 * button also forwards to that listener.
 */
package com.belremex.speaking.view.cell;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belremex.speaking.R;
import com.belremex.speaking.dto.PlaylistDTO;
import com.belremex.speaking.listener.OnDialogControlListener;
import com.belremex.speaking.utils.KunKunLog;
import com.belremex.speaking.utils.ui.TextViewWordOnTab;

import java.util.Locale;
import java.util.regex.Pattern;

public class SpeakingResultView extends LinearLayout {

    /**
     * Code passed to the tappable text view along with the listener.
     */
    public static final int ON_TAB_WORD = 111;
    private PlaylistDTO item = new PlaylistDTO();
    /**
     * Control this view
     */
    protected OnDialogControlListener listener;
    private LinearLayout llItemView;
    private TextView txtPeople;
    private TextViewWordOnTab txtVideo;
    private TextView txtResult;
    public Button btnOk;
    private RatingBar rbSpeak;

    public SpeakingResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SpeakingResultView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Init view
     */
    private void initView(Context context) {
        // get layout of view
        LayoutInflater li = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        llItemView = (LinearLayout) li.inflate(R.layout.item_speaking_result, this);
        // get view
        txtPeople = (TextView) llItemView.findViewById(R.id.txtPeople);
        txtVideo = (TextViewWordOnTab) llItemView.findViewById(R.id.txtVideo);
        txtResult = (TextView) llItemView.findViewById(R.id.txtResult);
        rbSpeak = (RatingBar) llItemView.findViewById(R.id.rbSpeak);
        // The progress drawable is assumed to be a LayerDrawable with at least three layers; the
        // layer at index 2 is tinted yellow.
        LayerDrawable stars = (LayerDrawable) rbSpeak.getProgressDrawable();
        stars.getDrawable(2)
                .setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_ATOP);
        btnOk = (Button) llItemView.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Forwards code 7 with no payload.
                listener.onDialogListener(7, 7, null);
            }
        });
    }

    @SuppressWarnings("unused")
    private void compareSentence(String sentenceOne, String sentenceTwo) {
        StringBuilder sbResult = new StringBuilder();
        StringBuilder sbTokenCt = new StringBuilder();
        StringBuilder sbTokenDl = new StringBuilder();
        for (int i = 0; i < sentenceOne.length(); i++) {
            for (int j = 0; j < sentenceTwo.length(); j++) {
                if (sentenceOne.charAt(i) == sentenceTwo.charAt(j)) {
                    if (sbTokenCt.length() > 0) {
                        sbResult.append("[I:" + sbTokenCt.toString() + "]");
                        sbTokenCt = new StringBuilder();
                    }
                    if (sbTokenDl.length() > 0) {
                        sbTokenDl.append("[C:" + sbTokenDl.toString() + "]");
                        sbTokenDl = new StringBuilder();
                    }
                    sbResult.append(sentenceOne.charAt(i));
                    i++;
                } else if (sentenceOne.charAt(i - 1) == sentenceTwo.charAt(j - 1)) {
                    if (i + 1 == sentenceOne.length()
                            || sentenceOne.charAt(i + 1) == sentenceTwo.charAt(j + 1)) {
                        sbTokenDl.append(sentenceOne.charAt(i));
                        sbTokenDl.append("/");
                        sbTokenDl.append(sentenceTwo.charAt(j));
                        j++;
                        if (i + 1 == sentenceOne.length()) {
                            while (j < sentenceTwo.length() - 1) {
                                sbTokenCt.append(sentenceTwo.charAt(j));
                                j++;
                            }
                        }
                    } else {
                        while (sentenceOne.charAt(i) != sentenceTwo.charAt(j)
                                && j < sentenceTwo.length() - 1) {
                            sbTokenCt.append(sentenceTwo.charAt(j));
                            j++;
                        }
                        j--;
                    }
                }
            }
        }
        if (sbTokenDl.length() > 0)
            sbResult.append("[C:" + sbTokenDl.toString() + "]");
        if (sbTokenCt.length() > 0)
            sbResult.append("[I:" + sbTokenCt.toString() + "]");
    }

    /**
     * Control this view
     */
    public void setListener(OnDialogControlListener receiver) {
        listener = receiver;
    }

    public void updateData(String videoText, String people) {
        // Each space is doubled for display only; the comparison below works on a separately
        // normalised copy.
        String textShow = videoText.replaceAll(" ", "  ").trim();
        txtVideo.setText(textShow);
        txtVideo.initOnTabWord(listener, ON_TAB_WORD);
        // process text
        people = people.replaceAll("\\s+", " ").toLowerCase(Locale.US).trim();
        System.out.println("people " + people);
        Spannable spanText = new SpannableString(people);
        videoText = videoText.replaceAll("\\s+", " ").toLowerCase(Locale.US).trim();
        String[] tokenVideos = videoText.split(" ");
        String[] tokens = people.split(" ");
        int start = 0;
        int count = 0;
        for (int i = 0; i < tokens.length; i++) {
            String word = tokens[i].toLowerCase(Locale.ENGLISH).trim();
            // A spoken word counts when it appears in the reference as a whole word, and
            // Pattern.quote keeps punctuation from acting as regex syntax. Against "i like tea",
            // "tea" matches and "te" does not.
            if (!videoText.matches(".*\\b" + Pattern.quote(word) + "\\b.*")) {
                // The red span goes on the word's next occurrence from start, so the right copy is
                // marked when a word repeats.
                int index = people.indexOf(word, start);
                spanText.setSpan(new ForegroundColorSpan(Color.RED), index, index + word.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                System.out.println("Words::: " + word);
            } else count++;
            // The search moves on past this word's place in the spoken text, so repeated words are
            // marked further along.
            start = people.indexOf(word, start) + word.length();

        }
        txtPeople.setText(spanText);
        KunKunLog.e(KunKunLog.LOG_TAG, " num right word " + count + " tokens videos length "
                + tokenVideos.length);
        // count * 5 / length is integer division before conversion to float, so 3 matches against
        // 4 reference words gives 15 / 4 = 3 stars, not 3.75.
        float rating = count * 5 / tokenVideos.length;
        KunKunLog.e(KunKunLog.LOG_TAG, " rating " + String.valueOf(rating));
        rbSpeak.setRating(rating);
    }

    /**
     * Tells whether peopleSpeak equals a reference word or sits inside one with only non-letters
     * around it. "tea," contains "tea" with only a comma besides, so the answer is true. The first
     * word that contains it decides, so "teapot" ahead of "tea" makes the answer false.
     */
    private boolean isBelong(String peopleSpeak, String[] videoWords) {
        boolean flag = false;
        for (int i = 0; i < videoWords.length; i++) {
            String word = videoWords[i].toLowerCase(Locale.ENGLISH).trim();
            KunKunLog.e(KunKunLog.LOG_TAG, " people " + peopleSpeak + " tokens videos " + word);
            if (word.equals(peopleSpeak)) {
                flag = true;
                break;
            }
            if (word.contains(peopleSpeak)) {
                int start = word.indexOf(peopleSpeak);
                for (int j = 0; j < word.length(); j++) {
                    if (j >= start && j < start + peopleSpeak.length())
                        continue;
                    if (Character.isLetter(word.charAt(j))) {
                        return flag;
                    }
                }
                return true;
            }

        }
        return flag;

    }

    /**
     * Checks only the first occurrence of word in line and answers false if a letter touches it on
     * either side. "tea" in "the teapot" is found at 4 and followed by 'p', so false; in "the
     * tea." it is followed by '.', so true.
     */
    private boolean is_word(String line, String word) {
        int i = line.indexOf(word);
        KunKunLog.e(KunKunLog.LOG_TAG, " is word " + word + " of " + line);
        if (i > 0)
            if (Character.isLetter(line.charAt(i - 1)))
                return false;
        if ((i + word.length()) < line.length())
            if (Character.isLetter(line.charAt(i + word.length())))
                return false;
        return true;
    }
}
