/*
 * Shows the front of a flash card: only the word and its colored status label. It uses the same
 * deferred drawing as the back card. updateView(VocabularyDTO) stores the word, and updateView()
 * draws it only after onCreateView has found the views and the fragment is attached. Otherwise
 * onCreateView draws the stored word when the view is created.
 */
package com.belremex.speaking.game.wordflashcard;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belremex.speaking.R;
import com.belremex.speaking.dto.VocabularyDTO;

public class CardFrontFragment extends Fragment {
    VocabularyDTO lessonDetail;
    TextView wordView, statusView;
    private void bindingControl(View view){
        wordView = (TextView)view.findViewById(R.id.word_tv);
        statusView = (TextView)view.findViewById(R.id.status_word_tv);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card_front, container, false);

        bindingControl(view);
        if(lessonDetail != null)
            updateView();
        return view;
    }

    /**
     * Expects lessonDetail to be set; it returns early until the views are bound and the fragment
     * is added.
     */
    public void updateView(){
        if(wordView == null || !isAdded())
            return;
        wordView.setText(lessonDetail.getWord());

        // Same mapping as the back card: 1 green, 2 red, 3 orange; other values keep the old
        // label.
        switch (lessonDetail.getStatus()){
            case 1:
                statusView.setText(R.string.already_learn);
                statusView.setTextColor(getResources().getColor(R.color.green));
                break;
            case 2:
                statusView.setText(R.string.not_learn);
                statusView.setTextColor(getResources().getColor(R.color.red));
                break;
            case 3:
                statusView.setText(R.string.reviewed);
                statusView.setTextColor(getResources().getColor(R.color.orange));
                break;
        }

    }
    public void updateView(VocabularyDTO lessonDetail) {
        this.lessonDetail = lessonDetail;
        updateView();
    }
}
