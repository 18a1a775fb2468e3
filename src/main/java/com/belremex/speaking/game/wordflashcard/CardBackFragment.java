/*
 * Shows the back of a flash card: the word, its short meaning, a colored status label,
 * know/don't-know buttons and a pronunciation icon. A word arrives through
 * updateView(VocabularyDTO), which stores it and redraws only once onCreateView has bound the
 * views and the fragment is added. If the word arrives earlier, onCreateView draws it instead.
 * Answer taps go to the OnClickButton listener, which must be set with setOnClickButton before any
 * tap. Pronunciation taps go to the host activity, which must be a GameWordFlashCardActivity.
 */
package com.belremex.speaking.game.wordflashcard;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belremex.speaking.R;
import com.belremex.speaking.dto.VocabularyDTO;

public class CardBackFragment extends Fragment implements View.OnClickListener{
    /**
     * Receives the answer taps; GameWordFlashCardActivity implements it and passes each answer on
     * to its presenter.
     */
    public interface OnClickButton{
        public void clickDontKnowWord();
        public void clickKnowWord();
    }
    private VocabularyDTO lessonDetail;
    private TextView tvWord, tvMeanWord, tvStatus;
    private OnClickButton onClickButton;

    /**
     * Does nothing while the views are not inflated (tvMeanWord still null) or the fragment is
     * detached, because getResources on a detached fragment throws IllegalStateException.
     */
    private void updateView(){
        if(tvMeanWord == null || !isAdded())
            return;
        tvWord.setText(lessonDetail.getWord());
        tvMeanWord.setText(lessonDetail.short_mean);

        // Status 1 shows learned in green, 2 not learned in red, 3 reviewed in orange; any other
        // value leaves the previous label text and color as they were.
        switch (lessonDetail.getStatus()){
            case 1:
                tvStatus.setText(R.string.already_learn);
                tvStatus.setTextColor(getResources().getColor(R.color.green));
                break;
            case 2:
                tvStatus.setText(R.string.not_learn);
                tvStatus.setTextColor(getResources().getColor(R.color.red));
                break;
            case 3:
                tvStatus.setText(R.string.reviewed);
                tvStatus.setTextColor(getResources().getColor(R.color.orange));
                break;
        }
    }

    /**
     * Finds the card's views in the inflated layout and routes the two answer buttons and the
     * pronunciation icon to this fragment's onClick.
     */
    public void bindingControls(View view){
        tvWord = (TextView)view.findViewById(R.id.word_tv);
        tvMeanWord = (TextView)view.findViewById(R.id.mean_word_tv);
        tvStatus = (TextView)view.findViewById(R.id.status_word_tv);
        ImageView iconPronunciation = (ImageView)view.findViewById(R.id.ic_pronunciation1);
        TextView tvKnow = (TextView)view.findViewById(R.id.know_btn);
        TextView tvDontKnow = (TextView)view.findViewById(R.id.dont_know_btn);
        tvKnow.setOnClickListener(this);
        tvDontKnow.setOnClickListener(this);
        iconPronunciation.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.know_btn:
                onClickButton.clickKnowWord();
                break;
            case R.id.dont_know_btn:
                onClickButton.clickDontKnowWord();
                break;
            // Casts the host activity, so any other host type throws ClassCastException here.
            case R.id.ic_pronunciation1:
                ((GameWordFlashCardActivity)getActivity()).playPronunciation(lessonDetail.getWord());
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card_back, container, false);
        bindingControls(view);
        // Draws a word that was set before the view existed.
        if(lessonDetail != null)
            updateView();
        return view;
    }

    public void setOnClickButton(OnClickButton onClickButton) {
        this.onClickButton = onClickButton;
    }

    /**
     * Safe to call before the view exists: the word is kept and onCreateView shows it later.
     */
    public void updateView(VocabularyDTO lessonDetail) {
        this.lessonDetail = lessonDetail;
        updateView();
    }
}
