/*
 * Runs the word flash card screen: a card container that shows CardFrontFragment and flips to
 * CardBackFragment when tapped, plus three proportional progress bars with counts. The presenter
 * gets this activity as its view and loads either the words of one video or all bookmarked words.
 * The activity receives the current word through updateView and the counts through
 * updateStatusGame. Answers from the back card go to mPresenter.answerWord. isFlipped records
 * whether the back card sits on the back stack, so that a new word can pop it. Text-to-speech
 * starts in onCreate and shuts down in onDestroy.
 */
package com.belremex.speaking.game.wordflashcard;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belremex.speaking.R;
import com.belremex.speaking.dto.VocabularyDTO;
import com.belremex.speaking.utils.HandleAudio;
import com.belremex.speaking.view.BaseActivity;

import java.util.Locale;

public class GameWordFlashCardActivity extends BaseActivity implements View.OnClickListener,
        CardBackFragment.OnClickButton, GameWordFlashCardInterface {
    private TextView tvStatusMastered, tvStatusReviewing, tvStatusLearning;
    LinearLayout.LayoutParams layoutParamsLearning, layoutParamsReviewing, layoutParamsMastered;
    private CardBackFragment cardBackFragment;
    private CardFrontFragment cardFrontFragment;
    View viewContain, viewProgressWordMaster, viewProgressWordReviewing, viewProgressWordLearning;
    private View viewCard;
    TextToSpeech textToSpeech;
    /**
     * True while the back card is pushed on the back stack; flipCard sets it and updateView clears
     * it.
     */
    boolean isFlipped = false;
    private GameWordFlashCardPresenter mPresenter;
    private VocabularyDTO currentWord;

    private void bindingControl() {
        viewCard = findViewById(R.id.viewCard);
        viewContain = findViewById(R.id.viewContain);
        viewProgressWordMaster = findViewById(R.id.viewProgressWordMaster);
        viewProgressWordReviewing = findViewById(R.id.viewProgressWordReviewing);
        viewProgressWordLearning = findViewById(R.id.viewProgressWordLearning);

        tvStatusLearning = (TextView)findViewById(R.id.tv_status_word_learning);
        tvStatusReviewing = (TextView)findViewById(R.id.tv_status_word_reviewing);
        tvStatusMastered = (TextView)findViewById(R.id.tv_status_word_mastered);

        // These cached params are changed later in updateStatusGame; the casts assume the bars sit
        // in a LinearLayout.
        layoutParamsLearning = (LinearLayout.LayoutParams) viewProgressWordLearning.getLayoutParams();
        layoutParamsReviewing = (LinearLayout.LayoutParams) viewProgressWordReviewing.getLayoutParams();
        layoutParamsMastered = (LinearLayout.LayoutParams) viewProgressWordMaster.getLayoutParams();

        viewCard.setOnClickListener(this);
    }

    /**
     * Replaces the front card with the back card using flip animations, and records the change on
     * the back stack so popBackStack reverses it with the left animations. Further taps do nothing
     * until updateView resets isFlipped.
     */
    private void flipCard() {
        if (!isFlipped) {
            isFlipped = true;
            getFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(
                            R.animator.card_flip_right_in, R.animator.card_flip_right_out,
                            R.animator.card_flip_left_in, R.animator.card_flip_left_out)
                    .replace(R.id.viewCard, cardBackFragment)
                    .addToBackStack(null)
                    .commit();
            // commit runs asynchronously, so the back card may have no view yet; it stores the
            // word and draws it in onCreateView.
            cardBackFragment.updateView(currentWord);
        }
    }

    private void initTextToSpeech() {
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // The US locale is applied only when engine initialization does not report ERROR.
                if (status != TextToSpeech.ERROR)
                    textToSpeech.setLanguage(Locale.US);

            }
        });
    }

    private void playAudioWord() {
        if (currentWord != null) {
            // Plays the audio stored on the current word, and does nothing until a word has been
            // received.
            HandleAudio.getIns().playMedia(currentWord.getAudio(), null);
        }
    }

    @Override
    public void clickDontKnowWord() {
        mPresenter.answerWord(false);
    }

    @Override
    public void clickKnowWord() {
        mPresenter.answerWord(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.viewCard:
                flipCard();
                break;
            case R.id.ic_pronunciation1:
                playPronunciation(currentWord.getWord());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_word_flash_card);
        bindingControl();
        initTextToSpeech();

        // The presenter must exist before either load call below; this activity is passed both as
        // context and as view.
        mPresenter = new GameWordFlashCardPresenter(this, this);
        this.cardFrontFragment = new CardFrontFragment();
        this.cardBackFragment = new CardBackFragment();
        cardBackFragment.setOnClickButton(this);

        Bundle extras = getIntent().getExtras();
        // A "video_id" extra limits the game to that video's words; without it, all bookmarked
        // words are used.
        if(extras != null && extras.containsKey("video_id")){
            String videoId = extras.getString("video_id");
            mPresenter.loadWordsByVideoId(videoId);
        }else
            mPresenter.loadAllBookmarkedWords();

        // On recreation the FragmentManager restores the old cards, so the flip is undone and the
        // restored card is replaced by this activity's front card.
        if (savedInstanceState == null) {
            getFragmentManager()
                    .beginTransaction()
                    .add(R.id.viewCard, cardFrontFragment)
                    .commit();
        } else {
            getFragmentManager().popBackStack();
            getFragmentManager().beginTransaction().replace(R.id.viewCard, cardFrontFragment).commit();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the speech engine that was created in initTextToSpeech.
        textToSpeech.shutdown();
        super.onDestroy();
    }

    public void playPronunciation(String text) {
        // QUEUE_FLUSH cuts off any utterance still playing, so fast repeated taps speak only the
        // latest word.
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void updateStatusGame(int mastered, int reviewing, int learning, final int total) {
        tvStatusLearning.setText(String.format(getString(R.string.word_not_learned), learning, total));
        tvStatusReviewing.setText(String.format(getString(R.string.word_reviewed), reviewing, total));
        tvStatusMastered.setText(String.format(getString(R.string.word_already_learned), mastered, total));
        // Posted so that getWidth is read after layout; before the first layout pass it returns 0
        // and every bar would get zero width.
        viewContain.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewContain.invalidate();
                int width = viewContain.getWidth();
                // Multiplying before dividing keeps integer precision; learning * width / total
                // would otherwise truncate to 0 for any share below one.
                layoutParamsLearning.width = learning * width / total;
                layoutParamsReviewing.width = reviewing * width / total;
                layoutParamsMastered.width = width * mastered / total;
                viewProgressWordLearning.setLayoutParams(layoutParamsLearning);
                viewProgressWordReviewing.setLayoutParams(layoutParamsReviewing);
                viewProgressWordMaster.setLayoutParams(layoutParamsMastered);
            }
        }, 1);
    }

    @Override
    public void updateView(VocabularyDTO lessonDetail) {
        this.currentWord = lessonDetail;
        // The front card gets the new word first. If the back card is showing, popping the back
        // stack brings the updated front card back with the reverse flip.
        cardFrontFragment.updateView(lessonDetail);
        if (isFlipped){
            isFlipped = false;
            getFragmentManager().popBackStack();
        }
    }
}
