/*
 * A fill-in-the-blank exercise built from one subtitle line whose answers are written in square
 * brackets, such as "I [go] to [school]". updateData stores the line, shows it with each answer
 * replaced by a numbered blank and counts the blanks; setGridHints must run after it to fill the
 * word grid with the answers plus shuffled hint words. Tapping words in the nested adapter tags
 * them with blank numbers, and the answer button scores each word whose number and text match an
 * answer, marks it as revealed and shows the filled-in line. The repeat and close buttons only
 * report to the dialog listener.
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
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class PracticeGrammarView extends LinearLayout {
	public static final int NOT_CHOOSE_WORD_ANYMORE = 1;
    
    protected OnDialogControlListener dialogListener;
    
    private LinearLayout llItemView;
    
    private TextView txtTitle;
    public TextViewWordOnTab txtSub;
    private TextView txtResult;
    TextView txtPoint;
    private GridView gvWords;
    private Button btnRepeat;
    public Button btnAnswer;
    private Button btnClose;
    
    /**
     * The line being practiced; its text is the source for the blanks, the grid words, the right
     * answers and the answer view, and its id is what the repeat button sends.
     */
    TextTrackImpl.Line lineSub;
    private String tempText;

	ImageAdapter adapter;

    public PracticeGrammarView(Context context) {
        super(context);
        initView(context);
    }

    public PracticeGrammarView(Context context, AttributeSet attr) {
        super(context, attr);
        initView(context);
    }
    
    /**
     * initialize view from layout practice_grammar_view.
     */
    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        llItemView = (LinearLayout) inflater.inflate(R.layout.practice_grammar_view,
                this);
        
        //get view from layout.
        txtTitle = (TextView) llItemView.findViewById(R.id.tv_title);
        txtSub = (TextViewWordOnTab) llItemView.findViewById(R.id.tv_sub);
        txtResult = (TextView) llItemView.findViewById(R.id.tv_result);
        txtPoint = (TextView) llItemView.findViewById(R.id.tv_point);
        gvWords = (GridView) llItemView.findViewById(R.id.gv_words);
        btnRepeat = (Button) llItemView.findViewById(R.id.bt_repeat);
        KunKunUtils.setColorButtonOval(btnRepeat, getContext().getResources().getColor(R.color.cyan));
        btnRepeat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//repeat
				dialogListener.onDialogListener(0, 0, lineSub.id);
			}
		});
        btnAnswer = (Button) llItemView.findViewById(R.id.bt_answer);
        KunKunUtils.setColorButtonOval(btnAnswer, getContext().getResources().getColor(2131427446));
        btnAnswer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//show answer
				List<String> rightAnswers = getRightAnswers(lineSub.text);
				int count = 0;
				// This relies on the adapter that setGridHints builds; the button is only shown
				// when the line has blanks.
				for (int i = 0; i < adapter.listWords.size(); i++) {
					final String word = adapter.listWords.get(i);
					// A word already revealed by an earlier press still counts.
					if (word.startsWith("_")) {
						count++;
					} else if (rightAnswers.contains(word)) {
						count++;
						
						// A matching word is replaced at the same index by its "_"-prefixed form,
						// e.g. "1.go" becomes "_1.go", which the adapter draws in blue and no
						// longer lets the user change; the list size stays the same, so the loop
						// index stays valid.
						adapter.listWords.remove(i);
						final String changeWord = "_" + word;
						adapter.listWords.add(i, changeWord);
					}
				}
				adapter.notifyDataSetChanged();
				// The line is shown again from its original text, with each answer numbered inside
				// its brackets and colored blue.
				txtSub.setText(showAnswers(lineSub.text));
				showHighlightBlanks(txtSub, Color.BLUE);
				
				txtPoint.setText("You got " + count + (count > 1 ? " points" : " point"));
				txtPoint.setVisibility(VISIBLE);
			}
		});
        btnClose = (Button) llItemView.findViewById(R.id.bt_close);
        btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//Close
				dialogListener.onDialogListener(13, 13, null);
			}
		});
    }

    /**
     * set listener click.
     */
    public void setListener(OnDialogControlListener dialogListener) {
        this.dialogListener = dialogListener;
    }
    
    /**
     * Number of blanks in the current line, set by showBlanks; it also caps how many grid words
     * can carry a number at once.
     */
    int numMaxBlank = 0;
    
    /**
     * Builds the visible blank for answer idx, e.g. 1 gives "__1__".
     */
    protected static String blankMarker(int idx) {
        return "__" + idx + "__";
    }
    
    
    /**
     * numbers each bracketed answer in place, e.g. "[go]" becomes "[1.go]".
     */
    public String showAnswers(String s) {
        String out;
        if (StringUtil.isNullOrEmpty(s)) {
            out = "";
        } else {
            int left = s.indexOf("[");
            int num = 1;
            out = s;
            while (left != -1) {
                int right = out.indexOf("]", left);
                // replaceFirst runs on the text from this "[" onward, so the match lands inside
                // this bracket. The bracket content is matched as plain text. Every "[" needs a
                // later "]".
                out = out.substring(0, left)
                        + out.substring(left).replaceFirst(Pattern.quote(out.substring(left + 1, right)),
                        Matcher.quoteReplacement(num + "." + out.substring(left + 1, right)));
                // The next search starts after this bracket's closing "]" in the rewritten text,
                // so the answer just numbered is not scanned again.
                left = out.indexOf("[", out.indexOf("]", left));
                num++;
            }
        }

        return out;
    }
    
    /**
     * replaces each bracketed answer with a numbered blank and counts the blanks.
     */
    public String showBlanks(String s) {
        String out;
        // A line without text has no blanks either.
        numMaxBlank = 0;
        if (StringUtil.isNullOrEmpty(s)) {
            out = "";
        } else {
            int left = s.indexOf("[");
            out = s;
            while (left != -1) {
                int right = out.indexOf("]", left);
                // e.g. "I [go] to [school]" becomes "I [__1__] to [__2__]" with numMaxBlank 2; the
                // brackets stay, and showHighlightBlanks relies on them.
                out = out.substring(0, left)
                        + out.substring(left).replaceFirst(Pattern.quote(out.substring(left + 1, right)), blankMarker(numMaxBlank + 1));
                left = out.indexOf("[", out.indexOf("]", left));
                numMaxBlank++;
            }
        }

        return out;
    }
    
    public void updateData(TextTrackImpl.Line line) {
    	this.lineSub = line;
    	tempText = lineSub.text;
		
		txtSub.setText(showBlanks(tempText));
		
		// These views are shown first so that a view reused for a line with blanks shows them
		// again; with no bracketed answer there is nothing to fill, so they are hidden.
		txtTitle.setVisibility(VISIBLE);
		gvWords.setVisibility(VISIBLE);
		btnAnswer.setVisibility(VISIBLE);
		if(numMaxBlank == 0) {
			txtTitle.setVisibility(GONE);
			gvWords.setVisibility(GONE);
			btnAnswer.setVisibility(GONE);
		}
		
		showHighlightBlanks(txtSub, Color.RED);
		
		// The result and the score from an earlier answer are hidden for the new line.
		txtResult.setVisibility(GONE);
		txtPoint.setVisibility(GONE);
    }
    
    /**
     * Returns each bracket's content in order, e.g. ["go", "school"]; every "[" needs a later "]".
     */
    public static List<String> getVocaFromText(String s) {
        List<String> ret = new ArrayList<String>();

        int right;
        for (int left = s.indexOf("["); left != -1; left = s.indexOf("[", right)) {
            right = s.indexOf("]", left);
            ret.add(s.substring(left + 1, right));
        }
        return ret;
    }
    
    /**
     * Numbers start at 1 and follow the order of the brackets, matching the numbers that
     * showBlanks gives the blanks.
     */
    public static List<String> getRightAnswers(String s) {
        List<String> ret = new ArrayList<String>();

        int left = s.indexOf("[");
        int i = 1;
        while (left != -1) {
            int right = s.indexOf("]", left);
            ret.add(i + "." + s.substring(left + 1, right));
            left = s.indexOf("[", right);
            i++;
        }
        return ret;
    }
    
    private static final int MAX_NUM_WORDS_GRID = 8;
    public void setGridHints(List<String> hints) {
    	if(numMaxBlank != 0) {
    		List<String> listWords = new ArrayList<String>();
            // The grid always holds every answer word, then adds unique hint words until it holds
            // eight words, so a line with eight or more answers gets no hints; the hints list
            // passed in is shuffled in place.
            listWords.addAll(getVocaFromText(lineSub.text));
            
            long seed = System.nanoTime();
            Collections.shuffle(hints, new Random(seed));
            for(int i = 0; i < hints.size() && listWords.size() < MAX_NUM_WORDS_GRID; i++) {
            	if(!listWords.contains(hints.get(i)))
            		listWords.add(hints.get(i));
            }
            
            seed = System.nanoTime();
            // The final shuffle mixes the answers among the hints, and the new adapter starts with
            // no numbered words.
            Collections.shuffle(listWords, new Random(seed));
            
            adapter = new ImageAdapter(this, getContext(), listWords);
        	gvWords.setAdapter(adapter);
    	}
	}
    
    private void updateText( String sub) {
        
    }
    
    public static void showHighlightBlanks(TextView view, int color) {
        // Reads the text already set on the view, so it must run after setText; each span runs
        // from "[" through its "]", e.g. "I [__1__]" has "[" at 2 and "]" at 8, so the span covers
        // 2 to 9, end exclusive.
        String text = view.getText().toString();

        Spannable sb = new SpannableString(text);
        int right;
        for (int left = text.indexOf("["); left != -1; left = text.indexOf("[", right)) {
            right = text.indexOf("]", left);

            sb.setSpan(new ForegroundColorSpan(color), left, right + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(sb);
    }

    public static class ImageAdapter extends BaseAdapter {
    	/**
    	 * The parent view, read for its blank count numMaxBlank.
    	 */
    	final PracticeGrammarView view;
        private Context context;
        List<String> listWords;
        /**
         * How many words currently carry a blank number; the click handler keeps it between 0 and
         * numMaxBlank.
         */
        protected int selectedCount;
    
        public ImageAdapter(PracticeGrammarView grammarView, Context c, List list) {
        	super();
        	view = grammarView;
        	context = c;
        	listWords = list;
    	}
    
    	@Override
    	public int getCount() {
    		return listWords.size();
    	}

    	@Override
    	public Object getItem(int position) {
    		return view.getChildAt(position);
    	}

    	@Override
    	public long getItemId(int position) {
    		return 0;
    	}
	
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled buttons are reused, so the text, color and click handler are all set again
            // for this position.
            Button btn;
            if (convertView == null) {
                btn = new Button(context);
            } else {
                btn = (Button) convertView;
            }
            final String word = listWords.get(position);
            btn.setText(word);
            // Revealed words such as "_1.go" show in blue without the underscore, numbered choices
            // such as "1.go" in red, and plain words in black.
            if(word.contains("_")) {
            	btn.setTextColor(Color.BLUE);
            	btn.setText(word.substring(1));
            } else if(word.contains(".")) {
            	btn.setTextColor(Color.RED);
            } else {
            	btn.setTextColor(Color.BLACK);
            }
        
            btn.setOnClickListener(new View.OnClickListener() {

    			@Override
    			public void onClick(View v) {
    				// The word is read again at click time, since earlier clicks may have changed
    				// this entry.
    				String word2 = listWords.get(position);
    				// A revealed answer no longer changes.
    				if (word2.startsWith("_")) {
    					return;
    				} else if (word2.contains(".")) {
    					// deselect: drop the "N." prefix
    					word2 = word2.substring(2, word2.length());
					
    					selectedCount--;
    					listWords.remove(position);
    					listWords.add(position, word2);
    					notifyDataSetChanged();
    				} else if (selectedCount < view.numMaxBlank) {
    					selectedCount++;
    					// The new word takes the lowest number no other selected word holds.
    					word2 = PracticeListeningView.freeBlankNumber(listWords) + "." + word2;
					
    					listWords.remove(position);
    					listWords.add(position, word2);
    					notifyDataSetChanged();
    				} else {
    					selectedCount = view.numMaxBlank;
    				}
    			}
    		});
            return btn;
        }
    


    }
}
