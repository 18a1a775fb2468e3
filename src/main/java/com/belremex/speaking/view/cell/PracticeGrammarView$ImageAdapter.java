package com.belremex.speaking.view.cell;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import java.util.List;

/**
 * Grid of word buttons. A "_word" entry is a revealed answer, shown in blue without the "_". An
 * "N.word" entry is selected and shown in red. A plain word is shown in black.
 */
public class PracticeGrammarView$ImageAdapter extends BaseAdapter {
	final PracticeGrammarView view;
    private Context context;
    List<String> listWords;
    protected int selectedCount;
    
    public PracticeGrammarView$ImageAdapter(PracticeGrammarView grammarView, Context c, List list) {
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
        Button btn;
        if (convertView == null) {
            btn = new Button(context);
        } else {
            btn = (Button) convertView;
        }
        final String word = listWords.get(position);
        btn.setText(word);
        // Checked before "." because revealed entries such as "_1.go" also contain a dot.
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
				// Reads the list at click time, since the entry may have changed since the button
				// was bound.
				String word2 = listWords.get(position);
				if (word2.contains(".")) {
					// deselect: drop the "N." prefix
					word2 = word2.substring(2, word2.length());
					
					// Deselecting does not renumber the other selected words.
					selectedCount--;
					listWords.remove(position);
					listWords.add(position, word2);
					notifyDataSetChanged();
				} else if (selectedCount < view.numMaxBlank) {
					selectedCount++;
					word2 = selectedCount + "." + word2;
					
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
