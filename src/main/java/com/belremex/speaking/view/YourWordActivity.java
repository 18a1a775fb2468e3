/*
 * Shows the user's bookmarked words in a list and lets them add words, hear them, practise saying
 * them, translate them, unbookmark them, clear them all or start a game. loadData reads the
 * bookmarked words from UserDatabaseHelper into listVocabularyDTO, and that same list backs the
 * adapter, so handlers change the list, save through the helper, then refresh the view.
 * Pronunciation practice stores the chosen word in VocabularyDTOCurent, launches the speech
 * recognizer, and scores the returned candidates in onActivityResult. Translation sends an
 * ActionEvent to FilmController, and the answer comes back through handleModelViewEvent or
 * handleErrorModelViewEvent. Views must be bound after setContentView and before loadData.
 */
package com.belremex.speaking.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.j256.ormlite.dao.Dao;
import com.belremex.speaking.R;
import com.belremex.speaking.adapter.VocabularyAdapter;
import com.belremex.speaking.common.ActionEvent;
import com.belremex.speaking.common.ModelEvent;
import com.belremex.speaking.controller.FilmController;
import com.belremex.speaking.dto.TranslateDTO;
import com.belremex.speaking.dto.VocabularyDTO;
import com.belremex.speaking.game.GameActivity;
import com.belremex.speaking.model.UserDatabaseHelper;
import com.belremex.speaking.utils.HandleAudio;
import com.belremex.speaking.utils.KunKunUtils;
import com.belremex.speaking.utils.StringUtil;
import com.belremex.speaking.utils.dialog.DialogAddWord;
import com.belremex.speaking.utils.dialog.DialogMessage;
import com.belremex.speaking.utils.dialog.HandlerClickButton;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class YourWordActivity extends BaseActivity implements View.OnClickListener,
         AdListener,
        VocabularyAdapter.OnClickListener,
        DialogAddWord.OnclickActionPositive {
    /**
     * Passed to the language chooser dialog and matched in onDialogListener, so a translation that
     * waits on a language choice resumes there.
     */
    private final static int ACTION_CHOOSE_LANGUAGE = 0;
    /**
     * Request code for the speech recognizer; onActivityResult acts only on results carrying this
     * code.
     */
    private static final int RESULT_SPEECH = 102;
    /**
     * The recognizer is asked for up to three candidate transcriptions, and all of them reach
     * checkCorrect.
     */
    private static final int MAX_RESULT = 3;
    private ListView listview;
    private VocabularyAdapter vocabularyAdapter;
    /**
     * Click handlers cast the element at the adapter's position to VocabularyDTO, so adapter
     * positions must index this list directly.
     */
    private List<Object> listVocabularyDTO;
    private NativeAd listNativeAd;
    /**
     * Word whose spoken answer is awaited; set in onClickRecord, read in onActivityResult and kept
     * across recreation through the instance state.
     */
    private VocabularyDTO VocabularyDTOCurent;
    private TextView tvNoBookmark;
    /**
     * The locale is set only once the engine reports it started without ERROR; the engine is
     * released in onDestroy.
     */
    TextToSpeech textToSpeech;


    /**
     * Must run before loadData, which sets the adapter on listview and toggles tvNoBookmark.
     */
    private void bindingControl() {
        listview = (ListView) findViewById(R.id.listview);
        Button btnAddWord = (Button) findViewById(R.id.btn_add_word);
        Button btnPlayGame = (Button) findViewById(R.id.btn_play_game);
        tvNoBookmark = (TextView) findViewById(R.id.tv_no_bookmark);
        // update event
        btnAddWord.setOnClickListener(this);
        btnPlayGame.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_your_word);
        // The word waiting for the recognizer's answer comes back after a recreation.
        if (savedInstanceState != null)
            VocabularyDTOCurent = (VocabularyDTO) savedInstanceState.getSerializable("current_word");

        // The back and more icons share this activity's onClick, which dispatches on the view id.
        bindImageClickListeners();

        // find control
        bindingControl();
        // init text to speed
        initTextToSpeed();
        // load data
        loadData();

        initNativeAds();
    }

    private void initNativeAds() {


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping first cuts off any utterance in progress, and shutdown releases the engine the
        // activity created.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
    }

    public void showDialogAddWord() {
        // The activity serves as both the context and the positive-action callback, so confirming
        // the dialog calls saveWord.
        new DialogAddWord(this, this).showDialog();
    }

    private void initTextToSpeed() {
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int initStatus) {
                if (initStatus != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.US);
                }
            }
        });
    }

    private void playPronunciation(String word) {
        // QUEUE_FLUSH drops any utterance still playing, so quick repeated taps speak only the
        // latest word.
        textToSpeech.speak(word,TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public boolean saveWord(String word, String mean) {
        boolean result = false;
        if (StringUtil.isNullOrEmpty(word)) {
            KunKunUtils.showToastMessage(this, "Please input word");
        } else if (StringUtil.isNullOrEmpty(mean)) {
            KunKunUtils.showToastMessage(this, "Please input meaning");
        } else {
            VocabularyDTO vocabularyDTO = new VocabularyDTO();
            vocabularyDTO.setWord(word);
            vocabularyDTO.short_mean = mean;
            vocabularyDTO.bookMarkLesson();
            UserDatabaseHelper databaseHelper = UserDatabaseHelper.getInstance(this);
            databaseHelper.saveBookmarVocabularyDTO(vocabularyDTO);
            listVocabularyDTO.add(vocabularyDTO);
            updateViewAdapter();
            result = true;
        }
        return result;
    }


    public void loadData() {
        UserDatabaseHelper databaseHelper = UserDatabaseHelper.getInstance(this);
        // The adapter receives this same list instance, so later add, remove and clear calls on
        // listVocabularyDTO show up after notifyDataSetChanged.
        listVocabularyDTO = databaseHelper.getAllWordBookmark();
        vocabularyAdapter = new VocabularyAdapter(this, listVocabularyDTO);
        listview.setAdapter(vocabularyAdapter);

        updateViewAdapter();
    }

    /**
     * Refreshes the rows, then shows the empty label only when the list has no items; removing the
     * last bookmark, for example, leaves size 0 and the label becomes visible.
     */
    public void updateViewAdapter() {
        vocabularyAdapter.notifyDataSetChanged();
        if (listVocabularyDTO.size() == 0) {
            tvNoBookmark.setVisibility(View.VISIBLE);
        } else {
            tvNoBookmark.setVisibility(View.GONE);
        }
    }


    private void startActivityPlayGame() {
        // The game needs at least five words: with four a toast is shown and nothing is launched.
        if (listVocabularyDTO.size() < 5) {
            Toast.makeText(this, R.string.needAddVocabularyDTO, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, GameActivity.class);
        startActivity(intent);
    }


    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The cast assumes every ad reported to this listener is a NativeAd.
        vocabularyAdapter.addNativeAd((NativeAd) ad);
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onClickAudioPlay(int pos) {
        // With no stored audio the word is spoken by text-to-speech; otherwise the stored audio is
        // played through HandleAudio.
        VocabularyDTO VocabularyDTO =  (VocabularyDTO) listVocabularyDTO.get(pos);
        if (StringUtil.isNullOrEmpty(VocabularyDTO.getAudio())) {
            playPronunciation(VocabularyDTO.getWord());
        } else {
            HandleAudio.getIns().playMedia(VocabularyDTO.getAudio(),null);
        }
    }

    @Override
    public void onClickBookmark(int pos) {
        VocabularyDTO VocabularyDTO =  (VocabularyDTO) listVocabularyDTO.get(pos);
        // A bookmarked word is unbookmarked, saved and dropped from the list at pos; otherwise it
        // is re-bookmarked, saved and kept.
        if (VocabularyDTO.isBookMarkWord()) {
            VocabularyDTO.removeBookMark();
            UserDatabaseHelper databaseHelper = UserDatabaseHelper.getInstance(this);
            databaseHelper.saveBookmarVocabularyDTO(VocabularyDTO);
            listVocabularyDTO.remove(pos);
        } else {
            VocabularyDTO.bookMarkLesson();
            UserDatabaseHelper databaseHelper = UserDatabaseHelper.getInstance(this);
            databaseHelper.saveBookmarVocabularyDTO(VocabularyDTO);
        }
        updateViewAdapter();
    }

    @Override
    public void onClickRecord(int pos) {
        // Kept in a field because the recognizer's answer arrives later in onActivityResult, not
        // here.
        VocabularyDTOCurent =  (VocabularyDTO) listVocabularyDTO.get(pos);
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Every language extra is fixed to en-US, and the prompt shows the word the user should
        // say.
        intent.putExtra(RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE,"en-US");
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "en-US");
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");
        intent.putExtra(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES,
               "en-US");
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, VocabularyDTOCurent.getWord());
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, MAX_RESULT);

        // Devices with no activity for speech recognition get a toast instead of a crash.
        try {
            startActivityForResult(intent, RESULT_SPEECH);
        } catch (ActivityNotFoundException e) {
            Toast t = Toast.makeText(getApplicationContext(),
                    R.string.speech_device_no_support,
                    Toast.LENGTH_SHORT);
            t.show();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that onCreate reads back, so the pending word survives
        // recreation while the recognizer is open.
        outState.putSerializable("current_word", VocabularyDTOCurent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case RESULT_SPEECH: {
                // A cancelled recognition or one with no data leaves stars and list untouched.
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<String> text = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    checkCorrectAnswer(VocabularyDTOCurent, text);
                    updateViewAdapter();
                }
                break;
            }

        }
    }

    /**
     * Stars only move up. The old value is noted, checkCorrect updates the star from the
     * candidates, and the word is saved only if the star rose, returning the new value; otherwise
     * the old star is restored and 0 returned. E.g. old 2 becoming 3 saves and returns 3; old 2
     * becoming 1 resets to 2 and returns 0.
     */
    public int checkCorrectAnswer(VocabularyDTO vocabularyDTO, List<String> result) {
        int oldStar = vocabularyDTO.getStar();
        vocabularyDTO.checkCorrect(result);
        int newStar = 0;
        if (oldStar < vocabularyDTO.getStar()) {
            UserDatabaseHelper.getInstance(this).updateVocabularyDTO(vocabularyDTO);
            newStar = vocabularyDTO.getStar();
        } else {
            vocabularyDTO.setStar(oldStar);
        }
        return newStar;
    }

    @Override
    public void onClickTranslate(int pos) {
        VocabularyDTO VocabularyDTO = (VocabularyDTO) listVocabularyDTO.get(pos);
        Bundle data = new Bundle();
        data.putString("text_to_translate", VocabularyDTO.getWord());
        // The word is also stored as sub_position, which handleModelViewEvent copies into
        // TranslateDTO.id.
        data.putString("sub_position", VocabularyDTO.getWord());
        String lang_value = (String) KunKunUtils.getValuePreference("lang_trans", "");
        // With no stored target language the chooser dialog opens carrying this bundle, and
        // onDialogListener later passes it to translateText.
        if (StringUtil.isNullOrEmpty(lang_value)) {
            KunKunUtils.showChooseLangDialog(this, YourWordActivity.ACTION_CHOOSE_LANGUAGE,
                    0, data);
        } else {

            translateText(data);
        }
    }

    private void translateText(Bundle data) {
        ActionEvent actionEvt = new ActionEvent();
        // Both result handlers match this same action number to recognise the translation reply.
        actionEvt.action = 41;
        actionEvt.sender = this;
        actionEvt.viewData = data;
        FilmController.getInstance().handleViewEvent(actionEvt);
    }

    @Override
    public void handleErrorModelViewEvent(ModelEvent modelEvent) {
        try {
            ActionEvent evt = modelEvent.getActionEvent();
            switch (evt.action) {
                case 41:
                    // A failed translation only shows the model's message; no word is changed.
                    Toast.makeText(getBaseContext(), modelEvent.getModelMessage(), Toast.LENGTH_LONG).show();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleModelViewEvent(ModelEvent modelEvent) {
        try {
            ActionEvent actionEvt = modelEvent.getActionEvent();
            switch (actionEvt.action) {
                case 41:
                    // The reply carries the translated text, and the bundle sent in translateText
                    // comes back in viewData with the original word.
                    final String response = (String) modelEvent.getModelData();
                    TranslateDTO translateDTO = new TranslateDTO();
                    Bundle data = (Bundle) actionEvt.viewData;
                    translateDTO.id = data.getString("sub_position");
                    translateDTO.text = data.getString("text_to_translate");
                    translateDTO.text_trans = response;
                    translateDTO.lang = (String) KunKunUtils.getValuePreference("lang_trans", "");
                    // Only the first word that equals the original exactly, case included, gets
                    // the new meaning and is saved.
                    for (int i = 0; i < listVocabularyDTO.size(); i++) {
                        VocabularyDTO VocabularyDTO = (VocabularyDTO) listVocabularyDTO.get(i);
                        if (VocabularyDTO.getWord().equals(translateDTO.text)) {
                            VocabularyDTO.setMean(translateDTO.text_trans);
                            UserDatabaseHelper databaseHelper = UserDatabaseHelper.getInstance(this);
                            databaseHelper.saveBookmarVocabularyDTO(VocabularyDTO);
                            break;
                        }
                    }
                    // The list size is unchanged here, so a plain refresh is enough and the empty
                    // label stays as it is.
                    vocabularyAdapter.notifyDataSetChanged();
                    saveTranslateDTO(translateDTO);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void saveTranslateDTO(TranslateDTO filmDTO) {
        try {

            UserDatabaseHelper helper = UserDatabaseHelper.getInstance(this);
            Dao<TranslateDTO, String> filmTable = helper.getTranslateDTODao();
            // If the helper returns no DAO, the translation is not stored and nothing is reported.
            if (filmTable != null) {
                filmTable.createOrUpdate(filmDTO);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDialogListener(int action, int subAction, Object data) {
        switch (action) {
            case ACTION_CHOOSE_LANGUAGE:
                translateText((Bundle) data);
                break;
        }
    }


    void bindImageClickListeners() {
        ImageView backView = (ImageView) findViewById(R.id.back_iv);
        backView.setOnClickListener(this);
        ImageView removeIv = (ImageView) findViewById(R.id.more_iv);
        removeIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.more_iv:
                showDialogConfirmDelete();
                break;
            case R.id.btn_play_game:
                startActivityPlayGame();
                break;
            case R.id.btn_add_word:
                showDialogAddWord();
                break;
        }
    }

    /**
     * Clearing every bookmark happens only after the user confirms the dialog.
     */
    public void showDialogConfirmDelete() {
        DialogMessage dialogMessage = new DialogMessage(this);
        dialogMessage.setContentMessage(getString(R.string.textConfirm));
        dialogMessage.setActionPositive(new HandlerClickButton() {
            @Override
            public void clickButton() {
                removeAllBookMark();
            }
        });
        dialogMessage.showDialog();
    }

    /**
     * Storage is cleared before the in-memory list, then the view is refreshed so the empty label
     * shows.
     */
    final void removeAllBookMark() {
        UserDatabaseHelper databaseHelper = UserDatabaseHelper.getInstance(this);
        databaseHelper.removeAllBookmark();
        listVocabularyDTO.clear();
        updateViewAdapter();
    }

    @Override
    public void finish() {
        // Every exit, including the back icon, returns the launching intent with RESULT_OK.
        Intent data = getIntent();
        setResult(Activity.RESULT_OK, data);
        super.finish();
    }
}
