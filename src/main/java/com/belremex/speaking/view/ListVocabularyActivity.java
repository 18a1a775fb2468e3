/*
 * Shows the words of one video as a list in which each word can be spoken, recorded, translated
 * and bookmarked. Words come from the local database. When none are stored, a controller request
 * is sent, and its reply arrives in handleModelViewEvent. An empty reply or a failed request falls
 * back to the bookmarked words. listVocabularyDTO is the one list behind the adapter, so changes
 * to it are followed by updateViewAdapter. Recording starts the system speech recognizer for the
 * word held in VocabularyDTOCurent, and onActivityResult passes the transcriptions to
 * checkCorrectAnswer.
 */
package com.belremex.speaking.view;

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
import com.belremex.speaking.dto.VideoDTO;
import com.belremex.speaking.dto.VocabularyDTO;
import com.belremex.speaking.game.GameActivity;
import com.belremex.speaking.listener.OnDialogControlListener;
import com.belremex.speaking.model.UserDatabaseHelper;
import com.belremex.speaking.utils.HandleAudio;
import com.belremex.speaking.utils.KunKunUtils;
import com.belremex.speaking.utils.StringUtil;
import com.belremex.speaking.utils.dialog.DialogAddWord;
import com.belremex.speaking.utils.dialog.DialogResult;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ListVocabularyActivity extends BaseActivity implements View.OnClickListener, AdListener,
        VocabularyAdapter.OnClickListener, OnDialogControlListener, DialogAddWord.OnclickActionPositive {
    /**
     * Request code given to the language chooser dialog and matched in onDialogListener, which
     * then translates the bundle that was waiting for a language.
     */
    private static final int ACTION_CHOOSE_LANGUAGE = 9;
    /**
     * Passed to the recognizer as the number of candidate transcriptions it may return, so
     * checkCorrectAnswer sees at most this many.
     */
    private static final int MAX_RESULT = 3;

    TextToSpeech tts;
    private ListView listview;
    /**
     * Holds only VocabularyDTO items; every reader casts each element to VocabularyDTO.
     * handleModelViewEvent and loadData may replace it with a new list, so the adapter is rebuilt
     * each time that happens.
     */
    private List<Object> listVocabularyDTO = new ArrayList<Object>();
    private VocabularyAdapter vocabularyAdapter;
    private NativeAd listNativeAd;
    /**
     * Request code for the speech recognizer, matched in onActivityResult.
     */
    private static final int RESULT_SPEECH = 102;
    private TextView tvNoBookmark;
    private DialogResult dialogResult;
    /**
     * Word whose recording is in progress: set in onClickRecord, read when the recognizer returns,
     * and kept across recreation through onSaveInstanceState.
     */
    private VocabularyDTO VocabularyDTOCurent;
    /**
     * Set from the launching intent; while it is null, no words are loaded.
     */
    private VideoDTO videoDTO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_vocabulary);
        // The word waiting for the recognizer's answer comes back after a recreation.
        if (savedInstanceState != null)
            VocabularyDTOCurent = (VocabularyDTO) savedInstanceState.getSerializable("current_word");

        bindHeaderButtons();

        dialogResult = new DialogResult(this);
        bindingControl();

        // Without a videoDTO extra the method stops here, so no text-to-speech engine is created
        // and no adapter is set; only the buttons are bound.
        Bundle extra = getIntent().getExtras();
        if (extra == null)
            return;
        videoDTO = (VideoDTO) extra.getSerializable("videoDTO");
        if (videoDTO == null)
            return;

        // The engine is created before the list is loaded, so the speaker buttons of the rows have
        // an engine to use.
        initTextToSpeed();
        loadListVocabulary();

        initNativeAds();
    }

    private void bindingControl() {
        listview = (ListView) findViewById(R.id.list_topping);
        Button bt_bookmark = (Button) findViewById(R.id.btn_bookamrk);
        Button bt_practive = (Button) findViewById(R.id.btn_practive);

        tvNoBookmark = (TextView) findViewById(R.id.tv_empty);

        bt_bookmark.setOnClickListener(this);
        bt_practive.setOnClickListener(this);
        tvNoBookmark.setOnClickListener(this);
    }

    /**
     * Marks every loaded word as bookmarked and writes each one back one at a time; with an empty
     * list only the refresh runs.
     */
    private void bookmarkAllVocabualry() {
        for (int i = 0; i < listVocabularyDTO.size(); i++) {
            VocabularyDTO word = (VocabularyDTO) listVocabularyDTO.get(i);
            word.bookMarkLesson();
            UserDatabaseHelper.getInstance(this).saveBookmarVocabularyDTO(word);
        }
        // Before the fetched list arrives there is no adapter yet.
        if (vocabularyAdapter != null)
            vocabularyAdapter.notifyDataSetChanged();
    }

    private void initNativeAds() {
    }

    private void initTextToSpeed() {
        tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {

            @Override
            public void onInit(int status) {
                // The language is set only when the engine started; on ERROR the engine keeps no
                // chosen language.
                if (status != TextToSpeech.ERROR) {
                    tts.setLanguage(Locale.US);
                }

            }
        });
    }

    /**
     * With words stored for the video, the adapter is built at once. With none, action 50 goes to
     * the controller, and the adapter is built later, when the reply reaches handleModelViewEvent
     * or handleErrorModelViewEvent.
     */
    private void loadListVocabulary() {
        List<VocabularyDTO> list_ = UserDatabaseHelper.getInstance(this).getListVocabularyDTO(videoDTO.videoId);
        if (list_.size() == 0) {

            // no local words for this video yet: ask the controller to fetch them
            ActionEvent action = new ActionEvent();
            action.action = 50;
            action.sender = this;
            action.viewData = videoDTO.videoId;
            FilmController.getInstance().handleViewEvent(action);

        } else {

            // Appends to the existing list object, which the new adapter then shares.
            listVocabularyDTO.addAll(list_);
            vocabularyAdapter = new VocabularyAdapter(this, listVocabularyDTO);
            listview.setAdapter(vocabularyAdapter);
            updateViewAdapter();

        }
    }


    /**
     * QUEUE_FLUSH drops any utterance still playing, so quick repeated taps speak only the latest
     * word.
     */
    private void playPronunciation(String text) {
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    private void startActivityPlayGame() {
        // Fewer than five words shows a toast instead; for example, four loaded bookmarks never
        // start the game.
        if (listVocabularyDTO.size() < 5) {
            Toast.makeText(this, R.string.vocabulary_words_less, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, GameActivity.class);
            Bundle bundle = new Bundle();
            // The games read the video's stored words; without them the list shows the bookmarks.
            if (!UserDatabaseHelper.getInstance(this).getListVocabularyDTO(videoDTO.videoId).isEmpty())
                bundle.putString("video_id", videoDTO.videoId);
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }

    private void startActivityYouWord() {
        Intent intent = new Intent(this, YourWordActivity.class);
        startActivity(intent);
    }


    /**
     * Sends the bundle, with text_to_translate and sub_position, to the controller as action 41.
     * The translation returns in handleModelViewEvent, and a failure shows as a toast in
     * handleErrorModelViewEvent.
     */
    private void translateText(Bundle bundle) {
        ActionEvent action = new ActionEvent();
        action.action = 41;
        action.sender = this;
        action.viewData = bundle;
        FilmController.getInstance().handleViewEvent(action);
    }

    protected void saveTranslate(TranslateDTO translateDTO) {
        // A failing write is only printed; by then the words in the list already carry the new
        // meaning.
        try {
            Dao<TranslateDTO, String> dao = UserDatabaseHelper.getInstance(this).getTranslateDTODao();
            if (dao != null)
                dao.createOrUpdate(translateDTO);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        // Every call to finish, from btn_prev or from the default back handling, reports RESULT_OK
        // with the launching intent as data.
        setResult(RESULT_OK, getIntent());
        super.finish();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onAdLoaded(Ad ad) {

        vocabularyAdapter.addNativeAd((NativeAd) ad);
    }

    @Override
    public void onClick(View v) {
        // Header buttons, footer buttons and the empty-state text all share this one listener,
        // told apart by view id.
        switch (v.getId()) {
            case R.id.btn_bookamrk:
                bookmarkAllVocabualry();
                break;

            case R.id.btn_practive:
                startActivityPlayGame();
                break;

            case R.id.btn_prev:
                finish();
                break;

            case R.id.btn_scores:
                showDialogResult();
                break;

            case R.id.btn_my_word:
                startActivityYouWord();
                break;

            // The empty-state text opens the add-word dialog, whose input reaches saveWord.
            case R.id.tv_empty:
                new DialogAddWord(this, this).showDialog();
                break;

            default:
                break;
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
    }


    @Override
    public void onDialogListener(int code, int requestCode, Object object) {
        // Only ACTION_CHOOSE_LANGUAGE is handled; its object is the bundle given to
        // showChooseLangDialog in onClickTranslate.
        switch (code) {
            case ACTION_CHOOSE_LANGUAGE:
                translateText((Bundle) object);
                break;
        }
    }

    /**
     * Checks the recognized results and saves the word when its star count went up.
     *
     * @return the new star count, or 0 if it did not improve
     */
    public int checkCorrectAnswer(VocabularyDTO vocabularyDTO, List<String> results) {
        // Keeps the old count so that a worse attempt can be undone. If checkCorrect keeps 2
        // stars, or drops them from 2 to 1, setStar(2) restores them and 0 is returned. A rise
        // from 2 to 3 is saved and 3 is returned.
        int star = vocabularyDTO.getStar();
        vocabularyDTO.checkCorrect(results);
        if (star < vocabularyDTO.getStar()) {
            UserDatabaseHelper.getInstance(this).updateVocabularyDTO(vocabularyDTO);
            return vocabularyDTO.getStar();
        }
        vocabularyDTO.setStar(star);
        return 0;
    }

    @Override
    public void onClickTranslate(int position) {
        // position indexes listVocabularyDTO directly.
        VocabularyDTO word = (VocabularyDTO) listVocabularyDTO.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("text_to_translate", word.getWord());
        // The word also serves as the id under which the translation is later stored.
        bundle.putString("sub_position", word.getWord());
        String lang = (String) KunKunUtils.getValuePreference("lang_trans", "");
        // With no stored target language, the chooser dialog runs first and hands the bundle back
        // through onDialogListener.
        if (StringUtil.isNullOrEmpty(lang)) {
            KunKunUtils.showChooseLangDialog(this, ACTION_CHOOSE_LANGUAGE, ACTION_CHOOSE_LANGUAGE, bundle);
        } else {
            translateText(bundle);
        }
    }

    @Override
    public void onError(Ad ad, AdError error) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onClickAudioPlay(int position) {
        VocabularyDTO word = (VocabularyDTO) listVocabularyDTO.get(position);
        // Words without an audio path are spoken by text-to-speech; the others play their stored
        // audio.
        if (StringUtil.isNullOrEmpty(word.getAudio())) {
            playPronunciation(word.getWord());
        } else {
            HandleAudio.getIns().playMedia(word.getAudio(), null);
        }

    }

    @Override
    public void onClickBookmark(int position) {
        VocabularyDTO VocabularyDTO = (VocabularyDTO) listVocabularyDTO.get(position);
        // Toggles the bookmark; both branches save the word, so the stored state follows the flag.
        if (VocabularyDTO.isBookMarkWord()) {
            VocabularyDTO.removeBookMark();
            UserDatabaseHelper.getInstance(this).saveBookmarVocabularyDTO(VocabularyDTO);
        } else {
            VocabularyDTO.bookMarkLesson();
            UserDatabaseHelper.getInstance(this).saveBookmarVocabularyDTO(VocabularyDTO);
        }

        updateViewAdapter();
    }

    @Override
    public void onClickRecord(int position) {
        // Stored before launching, so onActivityResult knows which word the transcriptions belong
        // to.
        VocabularyDTOCurent = (VocabularyDTO) listVocabularyDTO.get(position);
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

        // Every language extra asks for US English, matching the text-to-speech language.
        intent.putExtra(RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE, "en-US");
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "en-US");
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");
        intent.putExtra(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES, "en-US");

        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, VocabularyDTOCurent.getWord());

        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, MAX_RESULT);

        // On a device with no speech recognizer, the start throws ActivityNotFoundException, which
        // becomes a toast.
        try {
            startActivityForResult(intent, RESULT_SPEECH);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), R.string.long_toast_message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case RESULT_SPEECH: {
                // A cancelled recognition, or a result with no data, leaves the star count
                // untouched.
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> text = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    checkCorrectAnswer(VocabularyDTOCurent, text);
                    updateViewAdapter();
                }
                break;
            }

        }
    }

    @Override
    public void handleModelViewEvent(ModelEvent modelEvent) {
        try {
            ActionEvent actionEvent = modelEvent.getActionEvent();
            switch (actionEvent.action) {
                case 50:
                    // An empty fetch result switches to all bookmarked words. Otherwise the words
                    // are stored, so the next visit reads them locally, and are appended to the
                    // shared list.
                    List<VocabularyDTO> list = (List<VocabularyDTO>) modelEvent.getModelData();
                    if (list.size() == 0) {
                        listVocabularyDTO = UserDatabaseHelper.getInstance(this).getAllWordBookmark();

                    } else {
                        UserDatabaseHelper.getInstance(this).insertMultiVocabularyDTO(list);
                        listVocabularyDTO.addAll(list);
                    }

                    // A new adapter is built because the list object may have been replaced above.
                    vocabularyAdapter = new VocabularyAdapter(this, listVocabularyDTO);
                    listview.setAdapter(vocabularyAdapter);
                    updateViewAdapter();
                    break;
                case 41:
                    String result = (String) modelEvent.getModelData();
                    TranslateDTO translate = new TranslateDTO();
                    Bundle bundle = (Bundle) actionEvent.viewData;
                    translate.id = bundle.getString("sub_position");
                    translate.text = bundle.getString("text_to_translate");
                    translate.text_trans = result;
                    translate.lang = (String) KunKunUtils.getValuePreference("lang_trans", "");
                    // Every loaded word equal to the translated text gets the new meaning, so
                    // duplicates are all updated and saved.
                    for (int i = 0; i < listVocabularyDTO.size(); i++) {
                        VocabularyDTO word = (VocabularyDTO) listVocabularyDTO.get(i);
                        if (word.getWord().equals(translate.text)) {
                            word.setMean(translate.text_trans);
                            UserDatabaseHelper.getInstance(this).saveBookmarVocabularyDTO(word);
                        }
                    }

                    vocabularyAdapter.notifyDataSetChanged();
                    saveTranslate(translate);
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleErrorModelViewEvent(ModelEvent modelEvent) {
        try {
            // A failed translation shows the controller's message; a failed fetch falls back to
            // the bookmarks through loadData.
            switch (modelEvent.getActionEvent().action) {
                case 41:
                    Toast.makeText(getBaseContext(), modelEvent.getModelMessage(), Toast.LENGTH_LONG).show();
                    break;
                case 50:
                    loadData();
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadData() {
        // Replaces the shared list with all bookmarked words and rebuilds the adapter; with none,
        // it shows the empty view with the touch-to-add hint.
        listVocabularyDTO = UserDatabaseHelper.getInstance(this).getAllWordBookmark();
        vocabularyAdapter = new VocabularyAdapter(this, listVocabularyDTO);
        listview.setAdapter(vocabularyAdapter);
        if (listVocabularyDTO.size() == 0) {
            tvNoBookmark.setVisibility(View.VISIBLE);
            tvNoBookmark.setText(getResources().getString(R.string.touch_to_add_word));
        } else
            tvNoBookmark.setVisibility(View.GONE);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the word under recognition, so onCreate can restore it if the activity is
        // recreated while the recognizer is open.
        outState.putSerializable("current_word", VocabularyDTOCurent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // tts stays null when no video was passed, hence the check; shutdown releases the engine.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
    }

    @Override
    public boolean saveWord(String word, String mean) {
        // An empty word or meaning is refused as in My Words, and the dialog stays open.
        if (StringUtil.isNullOrEmpty(word) || StringUtil.isNullOrEmpty(mean)) {
            KunKunUtils.showToastMessage(this, StringUtil.isNullOrEmpty(word) ? "Please input word" : "Please input meaning");
            return false;
        }
        // The new word is bookmarked before it is saved and appended to the shared list, so it
        // shows without a reload; true reports that the word was accepted.
        VocabularyDTO vocabularyDTO = new VocabularyDTO();
        vocabularyDTO.setWord(word);
        vocabularyDTO.short_mean = mean;
        vocabularyDTO.bookMarkLesson();
        UserDatabaseHelper.getInstance(this).saveBookmarVocabularyDTO(vocabularyDTO);
        listVocabularyDTO.add(vocabularyDTO);
        updateViewAdapter();
        return true;
    }

    void bindHeaderButtons() {
        ImageView btn_prev = (ImageView) findViewById(R.id.btn_prev);
        ImageView btn_scores = (ImageView) findViewById(R.id.btn_scores);
        ImageView btn_my_word = (ImageView) findViewById(R.id.btn_my_word);

        btn_prev.setOnClickListener(this);
        btn_scores.setOnClickListener(this);
        btn_my_word.setOnClickListener(this);
    }

    public void showDialogResult() {
        // Words with at least one star count as correct, the rest as wrong, and star becomes the
        // integer mean. For example, stars 3, 2 and 0 give 5 / 3 = 1. An empty list skips the
        // division and shows 0, 0, 0.
        int correct = 0, wrong = 0, star = 0;
        if (listVocabularyDTO.size() > 0) {
            for (int i = 0; i < listVocabularyDTO.size(); i++) {
                VocabularyDTO VocabularyDTO = (VocabularyDTO) listVocabularyDTO.get(i);
                star += VocabularyDTO.getStar();
                if (VocabularyDTO.getStar() > 0)
                    correct++;
                else
                    wrong++;
            }
            star = star / listVocabularyDTO.size();
        }

        dialogResult.setResult(star, correct, wrong);
        dialogResult.showDialog();
    }

    /**
     * Refreshes the adapter when one exists, and shows the empty view exactly when the shared list
     * has no words.
     */
    public void updateViewAdapter() {
        if (vocabularyAdapter != null)
            vocabularyAdapter.notifyDataSetChanged();
        if (listVocabularyDTO.size() == 0) {
            tvNoBookmark.setVisibility(View.VISIBLE);
        } else
            tvNoBookmark.setVisibility(View.GONE);
    }

}
