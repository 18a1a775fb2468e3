/*
 * Runs a fill-in-the-blanks listening exercise for one subtitle line whose answers are written in
 * square brackets. updateData replaces each bracketed answer with a numbered blank token and
 * counts the blanks in numMaxBlank. setGridHints relies on that count and on lineSub, then fills a
 * grid with the answers plus shuffled extra words. Tapping a grid word tags it with a blank number
 * such as "1.like", and the answer button compares those tags with the numbered answers, scores
 * the matches and reveals the line. The repeat and close buttons only forward codes to the
 * listener, so setListener must be called before they are pressed.
 */
package com.belremex.speaking.view.cell;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belremex.speaking.R;
import com.belremex.speaking.dto.TextTrackImpl;
import com.belremex.speaking.listener.OnDialogControlListener;
import com.belremex.speaking.utils.KunKunUtils;
import com.belremex.speaking.utils.StringUtil;
import com.belremex.speaking.utils.ui.TextViewWordOnTab;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PracticeListeningView extends LinearLayout {

    public static final int NOT_CHOOSE_WORD_ANYMORE = 1;
    /**
     * Upper bound on grid size; once the answers alone reach it, no extra words are added.
     */
    private static final int MAX_NUM_WORDS_GRID = 8;
    /**
     * Number of blanks in the current line, reset and recounted by showBlanks; it also caps how
     * many grid words can be picked at once.
     */
    int numMaxBlank = 0;
    TextTrackImpl.Line lineSub;
    /**
     * Control this view
     */
    protected OnDialogControlListener listener;
    public Button btnAnswer;
    private LinearLayout llItemView;
    private TextView txtTitle;
    public TextViewWordOnTab txtSub;
    private TextView txtResult;
    TextView txtPoint;
    private Button btnRepeat;
    private GridView gvWords;
    private String tempText;
    ImageAdapter adapter;
    private Button btnClose;

    public PracticeListeningView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Placeholder put inside the brackets of the blank with the given number, e.g. 2 gives
     * "__2__".
     */
    protected static String blankToken(int i) {
        return "__" + i + "__";
    }

    /**
     * Collects the text between each '[' and the next ']' and prefixes it with its 1-based
     * position, so "I [like] [tea]" gives ["1.like", "2.tea"], the exact form a correctly placed
     * grid word takes. Each '[' is expected to have a later ']'.
     */
    public static List<String> getRightAnswers(String text) {
        List<String> lines = new ArrayList<>();
        int start = text.indexOf("[");
        int count = 1;
        while (start != -1) {
            int end = text.indexOf("]", start);
            lines.add(count + "." + text.substring(start + 1, end));
            start = text.indexOf("[", end);
            count++;
        }

        return lines;
    }

    /**
     * Same scan as getRightAnswers without the numbering, giving the plain answers that seed the
     * grid.
     */
    public static List<String> getVocaFromText(String text) {
        List<String> lines = new ArrayList<>();
        int start = text.indexOf("[");
        while (start != -1) {
            int end = text.indexOf("]", start);
            lines.add(text.substring(start + 1, end));
            start = text.indexOf("[", end);
        }

        return lines;
    }

    public PracticeListeningView(Context context) {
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
        // Inflating with this as the root attaches the layout to this view and returns this view
        // itself.
        llItemView = (LinearLayout) li.inflate(R.layout.dialog_practice_lisenting, this);
        // get view
        txtTitle = (TextView) llItemView.findViewById(R.id.txtTitle);
        txtSub = (TextViewWordOnTab) llItemView.findViewById(R.id.txtSub);
        txtResult = (TextView) llItemView.findViewById(R.id.txtResult);
        txtPoint = (TextView) llItemView.findViewById(R.id.txtPoint);
        gvWords = (GridView) llItemView.findViewById(R.id.gvWords);
        btnRepeat = (Button) llItemView.findViewById(R.id.btnRepeat);
        KunKunUtils.setColorButtonOval(btnRepeat, getContext().getResources().getColor(R.color.blue_graph));
        btnRepeat.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Sends code 0 with the current line's id, so updateData must have set lineSub
                // first.
                listener.onDialogListener(0, 0,
                        lineSub.id);
            }
        });
        btnAnswer = (Button) llItemView.findViewById(R.id.btnAnswer);
        KunKunUtils.setColorButtonOval(btnAnswer, getContext().getResources().getColor(R.color.red8));
        btnAnswer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A grid word scores only if it equals an answer with the same number: with tea as
                // the second bracket, "2.tea" scores and "1.tea" does not. Each scored word gets a
                // leading "_", so getView shows it in blue and later clicks ignore it.
                List<String> lines = getRightAnswers(lineSub.text);
                int count = 0;
                for (int i = 0; i < adapter.listWords.size(); i++) {
                    String gridWord = adapter.listWords.get(i);
                    // A word already revealed by an earlier press still counts.
                    if (gridWord.startsWith("_")) {
                        count++;
                    } else if (lines.contains(gridWord)) {
                        count++;
                        // Replacing at the same index keeps the list size and positions, so the
                        // loop index stays valid.
                        adapter.listWords.remove(i);
                        String choosedGridWord = "_" + gridWord;
                        adapter.listWords.add(i, choosedGridWord);
                    }
                }
                adapter.notifyDataSetChanged();
                // The blanks are swapped for numbered answers, and those bracketed spans turn
                // blue.
                txtSub.setText(showAnswers(lineSub.text));
                showHighlightBlanks(txtSub, Color.BLUE);
                txtPoint.setText("You got " + count + (count > 1 ? " points" : " point"));
                txtPoint.setVisibility(View.VISIBLE);
            }
        });
        btnClose = (Button) llItemView.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                listener.onDialogListener(13,
                        13, null);

            }
        });
    }

    /**
     * Colours every span from a '[' through its ']' inclusive, leaving the brackets in the text.
     * The text is read back from the view, so this must run after setText.
     */
    public static void showHighlightBlanks(TextView txt, int color) {
        String originText = txt.getText().toString();
        Spannable spanText = new SpannableString(originText);

        int start = originText.indexOf("[");
        while (start != -1) {
            int end = originText.indexOf("]", start);
            spanText.setSpan(new ForegroundColorSpan(color), start, end + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = originText.indexOf("[", end);
        }
        txt.setText(spanText);
    }

    private void updateText(String text) {

    }

    /**
     * Highlight choosed words
     */
    public static SpannableString visibleWords(String text, int colorWord) {
        // Colours each bracketed span, brackets included, in colorWord and returns the spanned
        // copy without changing any characters.
        String originText = text;
        SpannableString spanText = new SpannableString(text);

        int start = originText.indexOf("[");
        while (start != -1) {
            int end = originText.indexOf("]", start);
            spanText.setSpan(new ForegroundColorSpan(colorWord), start, end + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = originText.indexOf("[", end);
        }
        spanText.removeSpan("[");
        spanText.removeSpan("]");
        return spanText;
    }

    /**
     * Does nothing when the line has no blanks, so no adapter exists then, which matches
     * updateData hiding the answer button. The shuffle reorders the caller's vocas list in place.
     */
    public void setGridHints(List<String> vocas) {
        if (numMaxBlank != 0) {
            List<String> totalWords = new ArrayList<>();
            // The line's answers go in first, so they always appear even if they alone reach the
            // limit of eight.
            totalWords.addAll(getVocaFromText(lineSub.text));
            long seed = System.nanoTime();
            Collections.shuffle(vocas, new Random(seed));
            // Extra words are taken in shuffled order, skipping any already present, until the
            // grid holds eight words or vocas runs out; with 3 answers, up to 5 distinct extras
            // are added.
            for (int i = 0; i < vocas.size() && totalWords.size() < MAX_NUM_WORDS_GRID; i++) {
                if (!totalWords.contains(vocas.get(i))) {
                    totalWords.add(vocas.get(i));
                }
            }

            long seed1 = System.nanoTime();
            // A second shuffle keeps the answers from staying at the front of the grid.
            Collections.shuffle(totalWords, new Random(seed1));
            adapter = new ImageAdapter(getContext(), totalWords);
            gvWords.setAdapter(adapter);
        }

    }

    public void setListener(OnDialogControlListener listener) {
        this.listener = listener;
    }

    /**
     * Rewrites the text inside each bracket as its number and content, so "I [like] [tea]" becomes
     * "I [1.like] [2.tea]". Each replacement searches only from the current '[', which leaves an
     * earlier identical word untouched. The next '[' is looked for after the updated ']' because
     * the inserted prefix shifts positions. Null or empty input gives "".
     */
    public String showAnswers(String sub) {
        if (StringUtil.isNullOrEmpty(sub))
            return "";
        StringBuilder newSub = new StringBuilder(sub);
        int start = sub.indexOf("[");
        int count = 1;
        int previousEnd = 0;
        while (start != -1) {
            int end = newSub.indexOf("]", start);
            newSub = new StringBuilder(newSub.substring(0, start)
                    + newSub.substring(start).replaceFirst(Pattern.quote(newSub.substring(start + 1, end)),
                    Matcher.quoteReplacement(count + "." + newSub.substring(start + 1, end))));
            previousEnd = newSub.indexOf("]", start);
            start = newSub.indexOf("[", previousEnd);
            count++;
        }
        return newSub.toString();
    }

    /**
     * The lowest blank number that no picked word ("n.word") in the grid holds.
     */
    static int freeBlankNumber(List<String> words) {
        // Each hit bumps the number and restarts the scan from the front, since a word already
        // passed may hold the new number. For ["2.tea", "like", "1.cat"], 1 is found at index 2,
        // giving 2; the restart finds 2 at index 0, giving 3; nothing holds 3, so 3 is returned.
        int number = 1;
        for (int k = 0; k < words.size(); k++) {
            if (words.get(k).startsWith(number + ".")) {
                number++;
                k = -1;
            }
        }
        return number;
    }

    /**
     * Works like showAnswers but puts blankToken in place of each answer, so "I [like] [tea]"
     * becomes "I [__1__] [__2__]" and numMaxBlank ends at 2.
     */
    public String showBlanks(String sub) {
        // A line without text has no blanks either.
        numMaxBlank = 0;
        if (StringUtil.isNullOrEmpty(sub))
            return "";
        StringBuilder newSub = new StringBuilder(sub);
        int start = sub.indexOf("[");
        int previousEnd = 0;
        while (start != -1) {
            int end = newSub.indexOf("]", start);
            newSub = new StringBuilder(newSub.substring(0, start)
                    + newSub.substring(start).replaceFirst(Pattern.quote(newSub.substring(start + 1, end)),
                    blankToken(numMaxBlank + 1)));
            // The ']' is looked up again because the token can differ in length from the word it
            // replaced.
            previousEnd = newSub.indexOf("]", start);
            start = newSub.indexOf("[", previousEnd);
            numMaxBlank++;
        }
        return newSub.toString();
    }

    /**
     * setGridHints must come after this call because it reads lineSub and numMaxBlank. The result
     * and score left from an earlier line are hidden.
     */
    public void updateData(TextTrackImpl.Line line) {
        lineSub = line;
        tempText = line.text;
        txtSub.setText(showBlanks(tempText));
        txtTitle.setVisibility(View.VISIBLE);
        gvWords.setVisibility(View.VISIBLE);
        btnAnswer.setVisibility(View.VISIBLE);
        if (numMaxBlank == 0)
        {
            txtTitle.setVisibility(View.GONE);
            gvWords.setVisibility(View.GONE);
            btnAnswer.setVisibility(View.GONE);
        }
        showHighlightBlanks(txtSub, Color.RED);
        txtResult.setVisibility(View.GONE);
        txtPoint.setVisibility(View.GONE);

    }

    /**
     * Backs the word grid with listWords, whose entries take three forms: a plain word, a picked
     * word "n.word", or a revealed answer "_n.word".
     */
    public class ImageAdapter extends BaseAdapter {
        /**
         * How many grid words currently hold a blank number; the click handler keeps it between 0
         * and numMaxBlank.
         */
        protected int filledBlanks;
        final PracticeListeningView owner;
        private Context context;
        List<String> listWords;

        public ImageAdapter(Context c, List listWord) {
            owner = PracticeListeningView.this;
            context = c;
            // Keeps the given list itself, so clicks and the answer button both act on this one
            // list.
            listWords = listWord;
        }

        public int getCount() {
            return listWords.size();
        }

        public Object getItem(int position) {
            return owner.getChildAt(position);
        }

        public long getItemId(int position) {
            return 0;
        }

        // create a button for each word in the list
        public View getView(final int i, View convertView, ViewGroup parent) {
            Button btn;
            // A recycled button is reused, and its text, colour and click handler are all reset
            // below, so nothing from its last word carries over.
            if (convertView == null) {
                // not recycled, create a new button
                btn = new Button(context);
            } else {
                btn = (Button) convertView;
            }
            String str = listWords.get(i);
            btn.setText(str);
            if (str.contains("_")) {
                btn.setTextColor(Color.BLUE);
                btn.setText(str.substring(1));
            } else if (str.contains(".")) {
                btn.setTextColor(Color.RED);
            } else {
                btn.setTextColor(Color.BLACK);
            }
            btn.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    String str = listWords.get(i);
                    // A revealed answer no longer changes. Clicking a chosen word removes the
                    // two-character "n." prefix. For example, "1.like" becomes "like".
                    if (str.startsWith("_")) {
                        return;
                    } else if (str.contains(".")) {
                        String filter = str.substring(2, str.length());
                        filledBlanks--;
                        listWords.remove(i);
                        listWords.add(i, filter);
                        notifyDataSetChanged();
                    } else {
                        // A new pick takes the lowest blank number no other pick holds. For
                        // example, with 1 and 2 picked, "tea" becomes "3.tea", and with only 2
                        // picked it becomes "1.tea". Once every blank is filled, further picks are
                        // ignored.
                        if (filledBlanks < numMaxBlank) {
                            filledBlanks++;
                            String filter = freeBlankNumber(listWords) + "." + str;
                            listWords.remove(i);
                            listWords.add(i, filter);
                            notifyDataSetChanged();
                        } else {
                            filledBlanks = numMaxBlank;
                        }
                    }
                }
            });
            return btn;
        }

    }
}
