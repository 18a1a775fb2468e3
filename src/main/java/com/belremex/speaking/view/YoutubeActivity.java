/*
 * Plays a video through the YouTube player next to a scrollable list of timed subtitle lines, and
 * lets the user listen to, record, replay, speak and translate each line. onCreate reads the
 * VideoDTO from the intent extras, restores its saved note and favourite mark from the local
 * database, and asks FilmController for subtitles; the answer arrives in handleModelViewEvent or
 * handleErrorModelViewEvent, which build the list adapter, the menu and the transcript. While the
 * video plays, AutoScrollAsyntask polls the player time every 500 ms and moves the shared
 * posHighlighted index, which the adapter reads to colour the active row; the Handler turns
 * PLAY_VIDEO and PAUSE_VIDEO messages into load, seek, play and pause calls on the main thread.
 * Row buttons and other views report back through onDialogListener, which dispatches on integer
 * action codes. Each line's recording is a file named from the video id and the line index under a
 * cache directory shared by all instances.
 */
package com.belremex.speaking.view;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayer.Provider;
import com.google.android.youtube.player.YouTubePlayerView;
import com.j256.ormlite.dao.Dao;
import com.belremex.speaking.R;
import com.belremex.speaking.common.ActionEvent;
import com.belremex.speaking.common.KunKunInfo;
import com.belremex.speaking.common.ModelEvent;
import com.belremex.speaking.controller.FilmController;
import com.belremex.speaking.dto.TextTrackImpl;
import com.belremex.speaking.dto.TextTrackImpl.Line;
import com.belremex.speaking.dto.TranslateDTO;
import com.belremex.speaking.dto.VideoDTO;
import com.belremex.speaking.dto.VocabularyDTO;
import com.belremex.speaking.listener.OnDialogControlListener;
import com.belremex.speaking.model.UserDatabaseHelper;
import com.belremex.speaking.quickaction.ActionItem;
import com.belremex.speaking.quickaction.QuickAction;
import com.belremex.speaking.utils.FacebookUtils;
import com.belremex.speaking.utils.KunKunLog;
import com.belremex.speaking.utils.KunKunUtils;
import com.belremex.speaking.utils.MemoryUtils;
import com.belremex.speaking.utils.StringUtil;
import com.belremex.speaking.utils.ui.TextViewLongClickable;
import com.belremex.speaking.view.cell.PracticeListeningView;
import com.belremex.speaking.view.cell.SpeakingResultView;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class YoutubeActivity extends  YouTubeFailureRecoveryActivity  implements OnItemClickListener, OnDialogControlListener{

	
	
	/**
	 * Message codes for the handler: PLAY_VIDEO starts a line, PAUSE_VIDEO pauses, and
	 * ADD_FAVORITE_VIDEO (3), sent before a recording starts, also only pauses.
	 */
	private static final int PLAY_VIDEO = 2;
	private static final int PAUSE_VIDEO = 1;
	public static final int ACTION_SHOW_LIST_SUB = 13;
	/**
	 * Values for msg.arg1 of PLAY_VIDEO; only SHOW_CAPTION (0) makes the handler schedule a pause
	 * after the line, and any other value lets the video play on.
	 */
	private static final int SHOW_CAPTION = 0;
	private static final int SHOW_NOTES = 1;
	
	
	/**
	 * Action codes for onDialogListener and handleMenuAction; several share a value with codes
	 * elsewhere (ACTION_LISTEN_ONE_TRACK and SHOW_CAPTION are both 0, ACTION_LISTEN_ALL_FROM_CLICK
	 * and NIGHT_MODE are both 6), so a number's meaning depends on the method that receives it.
	 */
	public static final int ACTION_LISTEN_ONE_TRACK = 0;
	private static final int ACTION_RECORD_ONE_TRACK = 1;
	private static final int ACTION_STOP_ONE_TRACK= 2;
	private static final int ACTION_PLAY_ONE_TRACK = 3;
	private static final int ACTION_DELETE_ONE_TRACK = 4;
	private static final int ACTION_LISTEN_ALL_FROM_CLICK = 6;
	public static final int ACTION_DISMISS_POPUP = 7;
	protected static final int OPEN_MY_WORDS = 5;
	
	protected static final int TRANSLATE_WORD = 8;
	private static final int ACTION_CHOOSE_LANGUAGE = 9;
	protected static final int PRACTICE_LISTENING = 10;
	public static final int CHOOSE_WORD_FROM_DIALOG = 12;
	public static final int CLICK_WORD_FOR_TRANSLATE = 14;
	private static final int NIGHT_MODE = 6;
	protected static final int ADD_FAVORITE_VIDEO = 3;
	
	//------------ action 
	private static final int SHARE = 2;
	private static final int ADD_FAVORITE = 3;
	private static final int MY_WORDS = 5;
	private static final int SHARE_GROUP = 4;

	
	private TextView txtTitle,tvWatch;
	TextView tvTitleTranscript;
	QuickAction   quickAction ;
	StandardArrayAdapter adapter;
	private ImageView imMenu ,imBack;
	/**
	 * Milliseconds after playback starts at which PAUSE_VIDEO is posted; the handler sets it for a
	 * single-line listen and onPlaying consumes it and resets it to 0.
	 */
	protected long resumeDelay;
	protected TextViewLongClickable transcriptView;
	ImageView imPracticeListen,imAutoScroll;
	private ImageView imVocabulary;
	/**
	 * The recorder in use, or null; stopRecord stops and releases it before any new recording
	 * starts.
	 */
	private   MediaRecorder  myAudioRecorder;
	/**
	 * Copied from posHighlighted when a recording starts.
	 */
	private int positionRecorded;
	private String oldMes;
	/**
	 * The speech-result popup, non-null only while shown; onBackPressed and ACTION_DISMISS_POPUP
	 * dismiss and clear it.
	 */
	private PopupWindow popupMessage;
	static final private int REQ_CODE_SPEECH_INPUT = 0;
	ListView listView ;
	TextToSpeech tts;
	private Button btnSave, btnCancel;
	ScrollView sv_Notes;
	private ViewSwitcher switcher;
	TextView myTV;
	EditText edNote;
	private LinearLayout lnSave;
	/**
	 * Starts empty so the size checks in onPlaying and the scroll task work before subtitles
	 * arrive; the subtitle result replaces it.
	 */
	TextTrackImpl textTrack = new TextTrackImpl();
	PracticeListeningView practiceListening ;
	private YouTubePlayerView  ytpv;
	YouTubePlayer ytp;
	
	VideoDTO videoDTO;
	private static final int RECORD_ALL = -1;
	/**
	 * Index of the subtitle line now playing, -1 when none; written by the scroll task's
	 * background thread, the handler and the playback listener, and read by the adapter while
	 * drawing, so it is volatile.
	 */
	volatile int posHighlighted  =-1;
	/**
	 * The tracked scroll task, or null; onBuffering and the subtitle result start one only while
	 * it is null, and onPaused and onDestroy cancel and clear it.
	 */
	AutoScrollAsyntask asynScroll ;
	InterstitialAd interstitialAd;
	/**
	 * Text of the line last sent to speech recognition; onActivityResult shows the recognized text
	 * against it.
	 */
	private String videoSubItem;
	/**
	 * Whether the list follows the highlighted row; the target icon toggles it and PAUSE_VIDEO
	 * sets it back to true.
	 */
	boolean isAutoScroll = true;
	/**
	 * The handler is created while the activity is constructed, so its callback runs on the main
	 * thread, where the player and the list must be driven.
	 */
	Handler handle= new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			try {
				// For PLAY_VIDEO, obj is the Line to play and arg2 its index; the row is
				// highlighted and scrolled to the top before the player is moved.
				if(msg.what ==PLAY_VIDEO){
					Line lineItem  =(Line)msg.obj;
				    posHighlighted =msg.arg2; 
				    adapter.notifyDataSetChanged();
				    listView.smoothScrollToPositionFromTop(posHighlighted, 0);
					// A single-line listen pauses 2000 ms after the line's length: a line from
					// 10000 to 13500 ms gives resumeDelay 5500, posted as PAUSE_VIDEO once
					// onPlaying fires.
					if(msg.arg1 == SHOW_CAPTION){
						resumeDelay = timeDelayed(lineItem);
					}
					// needLoadVideo is set after the player stops and by the speak and translate
					// buttons; then the video is loaded afresh at the line start instead of
					// seeking, and the flag is cleared.
					if(needLoadVideo){
						ytp.loadVideo(videoDTO.videoId, (int)(lineItem.from));
						needLoadVideo = false;
					}else{
						ytp.seekToMillis((int)(lineItem.from));
						ytp.play();
					}
				}else if(msg.what == PAUSE_VIDEO){
					if(ytp != null){
						ytp.pause();
					}
					// A pause ends a listen, so following the highlighted row is switched back on.
					isAutoScroll = true;
				}else if(msg.what == ADD_FAVORITE_VIDEO){
					if(ytp != null){
						ytp.pause();
					}
				
		}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return true;
		}
		});
	/**
	 * Puts the filled or outline bookmark icon on the left and the speaker icon on the right;
	 * showLayoutTranslateText treats those two icon areas as touch targets. Returns the flag
	 * unchanged.
	 */
	final boolean checkIsBookmarked(TextView txt , boolean isFavorite){
		if(isFavorite){
			txt.setCompoundDrawablesWithIntrinsicBounds( getResources().getDrawable(R.drawable.larget_bookmarked_css),
					null, getResources().getDrawable(R.drawable.speech), null);
		}else{
			txt.setCompoundDrawablesWithIntrinsicBounds( getResources().getDrawable(R.drawable.larget_bookmark_css),
					null, getResources().getDrawable(R.drawable.speech), null);
		}
		return isFavorite;
	}
	
	/**
	 * Sends action 34 with the video id to the controller; a failure answer comes back in
	 * handleErrorModelViewEvent, which builds the notes-only menu.
	 */
	private void checkSrtExist() {
		ActionEvent actionEvent = new ActionEvent();
		actionEvent.action = 34; // check srt exist
		actionEvent.sender =this;
		actionEvent.viewData =videoDTO.videoId;
		FilmController.getInstance().handleViewEvent(actionEvent);
		
	}

	/**
	 * Removes this line's recording file; the result of delete is not checked, and with no cache
	 * root the path is empty, so nothing is removed.
	 */
	private void deleteAudioRecorded(int position) {
		try {
			String filePath = getOutputFileRecord(position);
			File file = new File(filePath);
			file.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	final String getOutputFileRecord(int position ){
		String outputFilePath ="";
		if(cacheRoot != null){
			outputFilePath = cacheRoot.getAbsolutePath()+"/"+videoDTO.videoId+"_"+position+".3gp";
		}
		return outputFilePath;
	}
	/**
	 * Static, so every instance shares it; onCreate sets it before any row asks for a file path.
	 */
	private static  File cacheRoot;
	/**
	 * Shows the words as a single-choice list; picking one opens a second dialog that only echoes
	 * the chosen word.
	 */
	private void initDialogListVocabulary(List<String> list){
		AlertDialog.Builder  builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.book);
		builder.setTitle("List Vocabularies");
 
		final ArrayAdapter<String> adapter =  new ArrayAdapter<String>(this,
				android.R.layout.select_dialog_singlechoice);
		for(int i = 0; i < list.size();i++){
			adapter.add(list.get(i));
		}
		
		builder.setNegativeButton("cancel", new  DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
		builder.setAdapter( adapter, new  DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				
				String  strName = adapter.getItem(which);
				AlertDialog.Builder  builderInner = new AlertDialog.Builder(YoutubeActivity.this);
				builderInner.setMessage(strName);
				builderInner.setTitle("Your Selected Item is");
				builderInner.setPositiveButton("Ok",
						new  DialogInterface.OnClickListener() {
 
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();
					}
				});
				builderInner.show();
			}
		});
		builder.show();
	}

	/**
	 * The ViewSwitcher alternates between the note text (myTV) and the editor. Save passes the
	 * edited text to addNoteClick; Cancel passes the text already shown, so the switch flips back
	 * with the note unchanged. The transcript title shows or hides the transcript and swaps its
	 * plus/minus icon.
	 */
	private void initFunctionTakenote() {
		sv_Notes =(ScrollView)findViewById(R.id.sv_Notes);
		switcher = (ViewSwitcher) findViewById(R.id.vs_add_notes);
		myTV = (TextView) findViewById(R.id.textview_add_note);
		myTV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				addNoteClick("");
			}
		});
		edNote = (EditText) findViewById(R.id.edite_text_note);
		lnSave = (LinearLayout)findViewById(R.id.layout_save);
		btnSave = (Button)findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				addNoteClick(edNote.getText().toString());
			}
		});
		btnCancel = (Button)findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				addNoteClick(myTV.getText().toString());
			}
		});
		tvTitleTranscript =(TextView)findViewById(R.id.tvtitle_transcript);
		tvTitleTranscript.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(transcriptView.getVisibility() == View.VISIBLE){
					transcriptView.setVisibility(View.GONE);
					tvTitleTranscript.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.plus_green), null, null, null);
				}else{
					tvTitleTranscript.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.minus_red), null, null, null);
					transcriptView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * The language is set to UK English only when the engine did not report an error during init.
	 */
	private void initTextToSpeed(){
		tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {

		    @Override
		    public void onInit(int status) {
		        if(status != TextToSpeech.ERROR) {
		            tts.setLanguage(Locale.UK);
		        }
		    }
		});
	}
	/**
	 * Starts player setup with the key from resources; the player arrives in
	 * onInitializationSuccess, or the failure in onInitializationFailure.
	 */
	private void initYoutubePlayer() {

		ytpv = (YouTubePlayerView)findViewById(R.id.yt_player_view);
		ytpv.requestFocus();
		ytpv.initialize(getResources().getString(R.string.DEVELOPER_KEY), this);
	}
	
	
	
	/**
	 * Sends action 33 with the VideoDTO; the subtitle track comes back in handleModelViewEvent, a
	 * failure in handleErrorModelViewEvent.
	 */
	private void loadSubtitle() {
		ActionEvent actionEvent = new ActionEvent();
		actionEvent.action = 33; // get subtitle
		actionEvent.sender =this;
		actionEvent.viewData =videoDTO;
		FilmController.getInstance().handleViewEvent(actionEvent);
	}
	
	/**
	 * Sends action 41; the bundle carries text_to_translate and sub_position, which
	 * handleModelViewEvent reads back from the same ActionEvent.
	 */
	private void translateText(Bundle bundle) {
		ActionEvent actionEvent = new ActionEvent();
		actionEvent.action = 41; // translate text
		actionEvent.sender =this;
		actionEvent.viewData =bundle;
		FilmController.getInstance().handleViewEvent(actionEvent);
		
	}

	/**
	 * The stored note and favourite flag are copied onto the intent's videoDTO, so the
	 * whole-object writes in addToFavorite and saveNote keep both. myTV must already be found,
	 * which onCreate does in initFunctionTakenote first.
	 */
	private void loadViewData() {
		try {
			Dao<VideoDTO, String> videoDTODao = UserDatabaseHelper.getInstance(YoutubeActivity.this).getVideoDTODao();
			if(videoDTODao != null){
				// Restores the saved note and favourite mark for this video, keyed by videoId.
				VideoDTO videoDTOsave  = videoDTODao.queryForId(videoDTO.videoId);
				if(videoDTOsave != null){
					myTV.setText(videoDTOsave.note);
					videoDTO.note = videoDTOsave.note;
					videoDTO.isFavorite = videoDTOsave.isFavorite;
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		imBack = (ImageView)findViewById(R.id.imBack);
		imBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		txtTitle = (TextView)findViewById(R.id.tvTitle);
		txtTitle.setText(videoDTO.title);
		
		
	}

	
	/**
	 * Pauses the video, then plays this line's file only if it exists; a missing file gives a
	 * toast. Any failure is printed and dropped.
	 */
	private void playAudioRecorded(int position) {
		try {
			if(ytp != null ){
				ytp.pause();
			}
			String filePath = getOutputFileRecord(position);
			File file =  new File(filePath);
			if(file.exists()){
			MediaPlayer mp = new MediaPlayer();
			mp.setDataSource(filePath);
			mp.prepare();
			mp.setOnCompletionListener(KunKunUtils.RELEASE_WHEN_DONE);
			mp.start();
			}else{
			Toast.makeText(this, "No record to play", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * QUEUE_FLUSH drops any utterance still being spoken, so repeated taps restart the word.
	 */
	final void playPronunciation( String text){
		tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
	}
	@Override
	protected void onResume() {
		super.onResume();
		
	}

	

	
	/**
	 * Posts to the handler instead of moving the player here, so the player is driven on the main
	 * thread; a bad position throws from get and is printed. E.g. position 3 with showCaption 0
	 * highlights row 3 and pauses after that line.
	 */
	final void playVideoAtPosition(int showCaption, int position) {

		try {
			Line line = textTrack.getSubs().get(position);
			Message msg = new Message();
			msg.obj = line;
			msg.what = PLAY_VIDEO;
			msg.arg1 = showCaption;//show 
			msg.arg2 = position;
			handle.sendMessage(msg);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void populateCountryList() {
		
	}
	
	protected void onPositionChanged(int position) {
		
	}

	/**
	 * Inserts or updates the translation through createOrUpdate; its id is the sub_position
	 * string, either videoId_index from a row button or the word itself from a transcript tap.
	 */
	protected void saveTranslation(TranslateDTO dto) {
		try {
			Dao<TranslateDTO, String> translateDao = UserDatabaseHelper.getInstance(YoutubeActivity.this).getTranslateDTODao();
			if(translateDao != null){
				translateDao.createOrUpdate(dto);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	

	private void recordMeAtPosition(int position){
		try {
			// A take still recording on another line is stopped and kept first.
			stopRecord();
			// The MediaRecorder calls follow the order the platform requires: source, format,
			// encoder and output file before prepare, and prepare before start. Audio is AMR
			// narrowband in a 3GP file.
			String filePath = getOutputFileRecord(position);
			myAudioRecorder  = new MediaRecorder();
			myAudioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);//set the audio source to be used for recording
			myAudioRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);//set the output format of the recording
			myAudioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);//set the audio encoder for recording
			myAudioRecorder.setOutputFile(filePath);//set the output file to store the recording
			myAudioRecorder.prepare();//prepare the MediaRecorder for recording
			myAudioRecorder.start();//start the recording
			positionRecorded = posHighlighted;
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
	
		
	}

	/**
	 * Finds each line whose [from, to) range holds the time in milliseconds and scrolls to it; the
	 * loop does not stop at a match, so with overlapping lines the last match wins.
	 */
	private void scrollListView(int position) {
		
		for (int i = 0; i <textTrack.getSubs().size(); i++) {
			Line line = textTrack.getSubs().get(i);
			if(position >= line.from && position < line.to){
				listView.smoothScrollToPosition(i);	
				listView.setSelection(i);
				
			}
		}
	}

	/**
	 * The playback listener ties the scroll task's life to the player: playing or buffering starts
	 * it, pausing stops it, and seeking or playing resets the highlight.
	 */
	private void setListener() {
		ytp.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {

			@Override
			public void onPlaying() {
				KunKunLog.e(KunKunLog.LOG_TAG," on play ");
				isPaused =false;
			    posHighlighted = -1;
				if(resumeDelay != 0){
					handle.sendEmptyMessageDelayed(PAUSE_VIDEO, resumeDelay);
					resumeDelay = 0;
				}
				if(textTrack.getSubs().size() > 0){
					try {
						asynScroll = new AutoScrollAsyntask(YoutubeActivity.this);
						asynScroll.execute();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				
			}

			@Override
			public void onPaused() {
				KunKunLog.e(KunKunLog.LOG_TAG," onPaused ");
				isPaused =true;
				if(asynScroll != null ){
					asynScroll.cancel(true);
					asynScroll = null;
				}
			}

			@Override
			public void onStopped() {
				KunKunLog.e(KunKunLog.LOG_TAG," on stop ");
				needLoadVideo = true;

			}

			@Override
			public void onBuffering(boolean arg0) {
				KunKunLog.e(KunKunLog.LOG_TAG," buffering " +ytp.getCurrentTimeMillis());
				if(ytp != null && asynScroll ==null ){
					KunKunLog.e(KunKunLog.LOG_TAG,"onBuffering asyn begin ");
				    isPaused =false;
					asynScroll = new AutoScrollAsyntask(YoutubeActivity.this);
					asynScroll.execute();
				}

			}

			@Override
			public void onSeekTo(int arg0) {
				KunKunLog.e(KunKunLog.LOG_TAG," on Seek ");
				posHighlighted = -1;
			}
		});
	}
	/**
	 * For videos without true subtitles, shows the auto-caption notice once; the preference flag
	 * keeps it from being shown again.
	 */
	private void showDialogAutoCaption() {
		if(!videoDTO.truesubs  && (Boolean)KunKunUtils.getValuePreference("is_showed_auto_caption", false)== false){
			KunKunUtils.showDialog(YoutubeActivity.this, getString(R.string.mess_about_auto_caption), "Ok");
			KunKunUtils.putValuePreference("is_showed_auto_caption", true);
		}
		
	}
	/**
	 * Offers the words of the practice sentence, split on single spaces; the chosen word replaces
	 * every occurrence of word in the sentence and is then coloured blue.
	 */
	private void showDialogChooseWords(final String word) {
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final String sentence = practiceListening.txtSub.getText().toString();
		final String[] words = sentence.split(" ");
		builder.setTitle("Choose Word")
		.setNegativeButton("Cancel", null)
		.setSingleChoiceItems(words, 0, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		    	dialog.dismiss();
		    	String newSentence = sentence.replace(word, words[which]);
		    	practiceListening.txtSub.setText(newSentence);
		    	KunKunUtils.setSpanWord(practiceListening.txtSub, words[which], Color.BLUE);
		    	
		    }
		})
		.show();
		
	}

	/**
	 * Shows the tap-on-transcript hint only while the stored count is below 3: counts 0, 1 and 2
	 * show it and increment, so it appears on three calls at most.
	 */
	private void showInfoTabOnWord() {
		int numberDisplay = (Integer)KunKunUtils.getValuePreference("info_display_dictionary", 0);
		if(numberDisplay < 3){
			KunKunUtils.showToastMessage(YoutubeActivity.this, getString(R.string.mess_click_on_transcript));
			numberDisplay++;
			KunKunUtils.putValuePreference("info_display_dictionary", numberDisplay);
		}
	}
	private int numSpeak;
	/**
	 * Loads an ad on the 1st, 4th, 7th... call: numSpeak 0, 3, 6 pass the modulo test before the
	 * increment.
	 */
	private void showInterestialAds() {
		if(numSpeak%3 == 0){
			loadFBInterestialAd();
		}
		numSpeak++;
	}
	/**
	 * Shows the translation panel for word and its meaning with the bookmark state read from the
	 * database. A touch ending in the left icon area toggles the bookmark, one in the right icon
	 * area speaks the word.
	 */
	private void showLayoutTranslateText(final String word, final String shortMean, boolean isYandex) {
		LinearLayout lnTranslate =(LinearLayout)findViewById(R.id.rl_translate);
		lnTranslate.setVisibility(View.VISIBLE);
		final TextView txt = (TextView)lnTranslate.findViewById(R.id.tv_translate_text);
		txt.setText(word);
		final VocabularyDTO dto= new VocabularyDTO();
		dto.setWord(txt.getText().toString());
		boolean isFavorite = UserDatabaseHelper.getInstance(this).isBookmarked(dto);
		checkIsBookmarked(txt,isFavorite);
		txt.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP){
					  // The current state is read again from the database, so the toggle holds
					  // even if it changed since the panel opened; the new state is saved and the
					  // icon redrawn with the negated flag.
					  if(event.getRawX() <= (txt.getTotalPaddingLeft())){
						  boolean isFavorite  = UserDatabaseHelper.getInstance(YoutubeActivity.this).isBookmarked(dto);
						  VocabularyDTO dtoSave = new VocabularyDTO();
						  dtoSave.setWord(word);
						  dtoSave.short_mean=shortMean;
						  dtoSave.setVideoId(videoDTO.videoId);
						  if(!isFavorite){
							  Toast.makeText(YoutubeActivity.this, getString(R.string.notify_bookmarked), Toast.LENGTH_LONG).show();
							  dtoSave.bookMarkLesson();
						  }else{
							  dtoSave.removeBookMark();
						  }
						  UserDatabaseHelper.getInstance(YoutubeActivity.this).saveBookmarVocabularyDTO(dtoSave);
							checkIsBookmarked(txt,!isFavorite);
					  }else if(event.getRawX() >= (txt.getRight() - txt.getTotalPaddingRight())) {
					       playPronunciation(word);
					  }
					}
				return true;
			}
		});
		TextView txtMean = (TextView)lnTranslate.findViewById(R.id.tv_meaning_text);
		txtMean.setText(shortMean);
		TextView tvYandex = (TextView)lnTranslate.findViewById(R.id.textView_yandex);
		// The attribution text view is shown only when isYandex is true.
		if(!isYandex){
			tvYandex.setVisibility(View.GONE);
		}else{
			tvYandex.setVisibility(View.VISIBLE);
			KunKunUtils.setTitleYandex(tvYandex);
		}
		lnTranslate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				v.setVisibility(View.GONE);
			}
		});
		// Any touch on the panel hides it.
		lnTranslate.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.setVisibility(View.GONE);
				return true;
			}
		});
	}

	/**
	 * isRestartYoutube is true only after subtitles load; on a subtitle failure it is false, which
	 * hides the list and transcript title, shows the notes, and leaves out the mode item and the
	 * practice, vocabulary and auto-scroll buttons.
	 */
	private void showMenuAction( boolean isRestartYoutube) {
		
		
		final ActionItem shareItem 		= new ActionItem(2, "Share" , getResources().getDrawable(R.drawable.share_green));
		final ActionItem favoriteItem 	= new ActionItem(3, "Add favorite", getResources().getDrawable(R.drawable.like64));
		final ActionItem myWordsItem  	= new ActionItem(5, StringUtil.getString(R.string.mess_my_word), getResources().getDrawable(R.drawable.book_green));
		ActionItem modeItem  	= new ActionItem(6, "Day Mode", getResources().getDrawable(R.drawable.daymode));
		if(videoDTO.truesubs){
			KunKunUtils.logFBAnalytic(YoutubeActivity.this, "TrueSub");
		}else{
			KunKunUtils.logFBAnalytic(YoutubeActivity.this,"AutoSub");
		}
		final ActionItem notesItem  	= new ActionItem(1, "Show Note",getResources().getDrawable(R.drawable.compose));
		quickAction = new QuickAction(this , 1);
		if(isRestartYoutube){
			showInfoTabOnWord();
		}else{
			listView.setVisibility(View.GONE);
			tvTitleTranscript.setVisibility(View.GONE);
			sv_Notes.setVisibility(View.VISIBLE);
		}
		quickAction.addActionItem(myWordsItem);
		quickAction.addActionItem(favoriteItem);
		if(isRestartYoutube){
			quickAction.addActionItem(modeItem);
		}
		quickAction.addActionItem(shareItem);
		
	
		quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				ActionItem actionItem = quickAction.getActionItem(pos);
				 
				//here we can filter which action item was clicked with pos or actionId parameter
				handleMenuAction(actionId);
				
				// Flipping isNightMode and redrawing repaints every row's background and text
				// colour; the item title names the mode that is now on.
				if(actionId == NIGHT_MODE){
					isNightMode = !isNightMode;
					adapter.notifyDataSetChanged();
					if(isNightMode){
						quickAction.getActionItem(pos).setTitle("Day Mode");
					}else{
						quickAction.getActionItem(pos).setTitle("Night Mode");
					}
				}
			}
		});
		
		quickAction.setOnDismissListener(new QuickAction.OnDismissListener() {
			
			@Override
			public void onDismiss() {
			}
		});

		imMenu = (ImageView)findViewById(R.id.imMenu);	
		imMenu.setVisibility(View.VISIBLE);
		imMenu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(quickAction != null){
					quickAction.show(v);	
				}
			}
		});
		
		// When the list is hidden, action 0 shows it with the grey headphone icon; otherwise
		// action 1 swaps to the notes and the green icon.
		imPracticeListen = (ImageView)findViewById(R.id.im_practice_listen);
		if(isRestartYoutube){
			imPracticeListen.setVisibility(View.VISIBLE);
			imPracticeListen.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(listView.getVisibility() == View.GONE){
						imPracticeListen.setImageResource(R.drawable.headphone_grey);
						handleMenuAction(0);
					}else{
						imPracticeListen.setImageResource(R.drawable.headphone_green);
						handleMenuAction(1);
					}
				}
			
			});
		}
		imVocabulary =(ImageView)findViewById(R.id.iv_vocabulary);
		// The vocabulary button appears only with subtitles loaded and true subtitles; the whole
		// VideoDTO is passed as a serializable extra.
		if(isRestartYoutube && videoDTO.truesubs){
			imVocabulary.setVisibility(View.VISIBLE);
			imVocabulary.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					KunKunUtils.logFBAnalytic(YoutubeActivity.this, "List Vocabulary");
					Intent intent = new Intent(YoutubeActivity.this,ListVocabularyActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("videoDTO", videoDTO);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
		}
		imAutoScroll = (ImageView)findViewById(R.id.im_autoscroll);	
		if(isRestartYoutube){
			imAutoScroll.setVisibility(View.VISIBLE);
			imAutoScroll.setImageResource(R.drawable.target);
			imAutoScroll.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
				// The icon shows the state being switched to, then every row is redrawn.
				if(isAutoScroll){
					imAutoScroll.setImageResource(R.drawable.dart);
				}else{
					imAutoScroll.setImageResource(R.drawable.target);
				}
					isAutoScroll =!isAutoScroll;
					if(adapter != null){
						adapter.notifyDataSetChanged();
					}
				
				}
			});
		}
	}

	/**
	 * Read by the adapter for each row's colours.
	 */
	boolean isNightMode = false;
	/**
	 * When true, the next PLAY_VIDEO loads the video at the line start instead of seeking.
	 */
	protected boolean needLoadVideo;
	/**
	 * Line length plus 2000 ms, e.g. from 1000 to 4000 gives 5000.
	 */
	final long timeDelayed(Line lineItem){
		return lineItem.to - lineItem.from+2000;
	}
	/**
	 * The note is added only when it is neither empty nor the hint text; the message also holds
	 * the app name, a store link, the title and a watch address built from videoId.
	 */
	protected void shareVideo() {
		KunKunUtils.logFBAnalytic(YoutubeActivity.this, "shareVideos");
		String mess_note = myTV.getText().toString();
		String strNote="";
		if(!"".equals(mess_note) && !StringUtil.getString(R.string.mess_note_auto_hint).equals(mess_note)){
			strNote = "Take note:"+mess_note +"\n";
		}
		String mess = "App Name:"+StringUtil.getString(R.string.app_name)
								+"\nLink download: https://play.google.com/store/apps/details?id=com.belremex.speaking\nVideo title:"+videoDTO.title
								+ "\n"+
								strNote+
									   "https://www.youtube.com/watch?v="+videoDTO.videoId;
		FacebookUtils.shareVideo(mess);
	}


	/**
	 * Pauses the player, then stops and releases the recorder and clears the field so the next
	 * recording builds a new one; any failure is printed and dropped.
	 */
	private void stopRecord() {
		try {
			if(ytp != null ){
				ytp.pause();
			}
			if(myAudioRecorder != null){
				myAudioRecorder.stop();//stop recording
				myAudioRecorder.release();//after release method normal call to the start() method will fall. 
				myAudioRecorder = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Re-finds the transcript view, sets its text from the track for the given line, and routes
	 * word taps back to onDialogListener as CLICK_WORD_FOR_TRANSLATE.
	 */
	final void updateTranscript(TextTrackImpl arrayList , int position) {

		transcriptView = (TextViewLongClickable) findViewById(R.id.tvTranscript_youtube_activity);
		KunKunUtils.setTypeFace(this, transcriptView);
		SpannableStringBuilder content = arrayList.getTranscript(position);
		transcriptView.setText(content);
		transcriptView.initOnTabWord(this , CLICK_WORD_FOR_TRANSLATE);
		
	}
	/**
	 * Codes 0 and 1 switch between the subtitle list and the notes, and 2, 3 and 5 are menu items;
	 * code 4 does nothing and other codes fall through.
	 */
	protected void handleMenuAction(int actionId) {
		if(actionId == ACTION_LISTEN_ONE_TRACK ){
			listView.setVisibility(View.VISIBLE);
			sv_Notes.setVisibility(View.GONE);
			imAutoScroll.setVisibility(View.VISIBLE);
			
		}else if(actionId ==ACTION_RECORD_ONE_TRACK){
			listView.setVisibility(View.GONE);
			sv_Notes.setVisibility(View.VISIBLE);
			imAutoScroll.setVisibility(View.GONE);
			
		}else if (actionId == SHARE) {
			shareVideo();
		}else if(actionId == ADD_FAVORITE){
			addToFavorite();
		}else if(actionId == SHARE_GROUP){
		}else if (actionId == MY_WORDS) {
			Intent intent = new Intent(YoutubeActivity.this, YourWordActivity.class);
			startActivity(intent);
		}
	
		}
	
	/**
	 * Marks the video favourite and writes the whole object, so the current note is stored too.
	 */
	protected void addToFavorite() {
		try {
			
			Dao<VideoDTO, String> videoDTODao = UserDatabaseHelper.getInstance(YoutubeActivity.this).getVideoDTODao();
			if(videoDTODao != null){
				videoDTO.isFavorite = true ;
				videoDTODao.createOrUpdate(videoDTO);
				Toast.makeText(this, StringUtil.getString(R.string.notify_add_favorite), Toast.LENGTH_LONG).show();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Only a note that is neither empty nor the hint text is written, so clearing a note leaves
	 * the old one in the database. The toast appears only when the text differs from the one
	 * shown, which is why Cancel saves silently.
	 */
	protected void saveNote(String note) {
		try {
			KunKunUtils.logFBAnalytic(this, "SaveNote");
			Dao<VideoDTO, String> videoDTODao = UserDatabaseHelper.getInstance(YoutubeActivity.this).getVideoDTODao();
			if(videoDTODao != null){
				videoDTO.note = note;
				if(!"".equals(videoDTO.note) && !StringUtil.getString(R.string.mess_note_auto_hint).equals(videoDTO.note)){
					videoDTODao.createOrUpdate(videoDTO);
					if(!note.equals(myTV.getText().toString())){
					Toast.makeText(this, StringUtil.getString(R.string.mess_note_saved), Toast.LENGTH_LONG).show();
					}
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * showNext flips the switcher first, so landing on myTV means editing just ended: the note is
	 * saved before myTV is updated, letting saveNote compare it with the old text. Landing on the
	 * editor fills it with the note, or clears it when the hint is shown.
	 */
	public void addNoteClick(String note) {
		switcher.showNext();
		if (switcher.getCurrentView() == myTV) {
			saveNote(note);
			myTV.setText(note);
			lnSave.setVisibility(View.GONE);
			
		}else {
			lnSave.setVisibility(View.VISIBLE);
			if(myTV.getText().toString().equals(getResources().getString(R.string.mess_note_auto_hint))){
				edNote.getText().clear();
			}else{
				edNote.setText( myTV.getText().toString());
			}
		}
		
	}

	/**
	 * Gives the base class the player view for its failure recovery.
	 */
	@Override
	protected Provider getPlayerProvider() {
		return ytpv;
	}
	

	@Override
	public void onInitializationFailure(Provider provider,
			YouTubeInitializationResult errorReason) {
	}
	/**
	 * Keeps the player, attaches the playback listener, and loads the video only when the player
	 * was not restored from saved state.
	 */
	@Override
	public void onInitializationSuccess(Provider provider, final YouTubePlayer player,
			boolean wasRestored) {
		this.ytp = player;
		KunKunLog.e(KunKunLog.LOG_TAG,"onInitializationSuccess ");
		if (this.ytp != null) {
			setListener();
			if (!wasRestored) {
				this.ytp.loadVideo(videoDTO.videoId);
			} 
		}
	}

	private static final int MAX_RESULT = 3;
	/**
	 * A failed subtitle request (codes 33, 34, 37) builds the notes-only menu; a failed
	 * translation shows the message and hides the translate button on every row.
	 */
	public void handleErrorModelViewEvent(ModelEvent modelEvent) {
		try {
		ActionEvent actionEvent = modelEvent.getActionEvent();
		switch (actionEvent.action) {
		case 33: // get subtitle
			showMenuAction( false);
			break;
		case 34: // check srt exist
			showMenuAction( false);
			break;
		case 37:
			showMenuAction( false);
			break;
		case 41: // translate text
			Toast.makeText(getBaseContext(), modelEvent.getModelMessage(), Toast.LENGTH_LONG).show();
			adapter.isHideTranslate = true;
			adapter.notifyDataSetChanged();
			break;
		}} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Case 33 replaces textTrack. A null result keeps the old one and leaves the menu unbuilt. The scroll task starts
	 * here only if the player is ready and none is running; otherwise onPlaying or onBuffering
	 * start it.
	 */
	public void handleModelViewEvent(ModelEvent modelEvent) {
			try {
				ActionEvent actionEvent = modelEvent.getActionEvent();
				switch (actionEvent.action) {
				case 33: // get subtitle
					// A null track leaves the old one in place. The adapter is built before
					// showMenuAction because its mode and auto-scroll toggles redraw it.
					if(modelEvent.getModelData() != null){
						textTrack= (TextTrackImpl)modelEvent.getModelData();
						adapter = new StandardArrayAdapter(YoutubeActivity.this,YoutubeActivity.this,textTrack.getSubs());
						listView.setAdapter(adapter);
						textTrack.creatListWords();
						showMenuAction( true);
						updateTranscript(textTrack,0);
						if(ytp != null && asynScroll == null){
							KunKunLog.e(KunKunLog.LOG_TAG,"GET_SUBTITLE asyn begin ");
							asynScroll = new AutoScrollAsyntask(YoutubeActivity.this);
							asynScroll.execute();
						}
					}
					break;
				case 41: // translate text
					// A translation result pauses the player, rebuilds a TranslateDTO from the
					// request bundle, the returned text and the chosen language preference, then
					// shows the panel and stores the translation.
					if(ytp != null ){
						ytp.pause();
					}
					String word= (String)modelEvent.getModelData();
					TranslateDTO dto= new TranslateDTO();
					 Bundle bundle= (Bundle)actionEvent.viewData;
					dto.id  =  bundle.getString("sub_position");
					dto.text  =  bundle.getString("text_to_translate");
					dto.text_trans  =  word;
					dto.lang = (String)KunKunUtils.getValuePreference("lang_trans", "");
					showLayoutTranslateText(dto.text,dto.text_trans,true);
					saveTranslation(dto);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		
	}
	/**
	 * Set by the player listener and onDestroy; the scroll loop checks it on each pass, so it is
	 * volatile.
	 */
	protected volatile boolean isPaused;
	public boolean isVisibleWord = true;
	static class AutoScrollAsyntask  extends AsyncTask<Void, Void, Void> {
		
		YoutubeActivity activity;
		int lastPosition = -1;
		AutoScrollAsyntask(YoutubeActivity activity ) {
			super();
			this.activity = activity;
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
			while (activity.posHighlighted < activity.textTrack.getSubs().size()-1 && ! activity.isPaused) {
				Log.e (KunKunLog.LOG_TAG , "posHighlighted " + activity.posHighlighted);
				long current = activity.ytp.getCurrentTimeMillis();
					
					for (int i = activity.posHighlighted +1; i <activity.textTrack.getSubs().size(); i++) {
					Line line = activity.textTrack.getSubs().get(i);
					if(current >= line.from && current < line.to){
						activity.posHighlighted = i;
						// lastPosition keeps the same index from being published twice in a row.
						if(activity.posHighlighted != lastPosition){
							publishProgress();
							lastPosition = activity.posHighlighted;
						}else{
							continue;
						}
						break;
					
					}
				}
					// An interrupt, as from cancel(true), is printed and the loop goes on to its
					// next condition check.
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		    return null;
		}
		
		/**
		 * Runs on the main thread: the list scrolls only if visible and following is on, but is
		 * redrawn whenever visible; the transcript is rebuilt only while the notes are shown.
		 */
		@Override
		protected void onProgressUpdate(Void... values) {
			if(activity.listView.getVisibility() == View.VISIBLE){
				if(activity.isAutoScroll){
					activity.listView.smoothScrollToPositionFromTop(activity.posHighlighted, 0);
				}
				activity.adapter.notifyDataSetChanged();
			
			}
			if(activity.sv_Notes.getVisibility() == View.VISIBLE){
				activity.updateTranscript(activity.textTrack,activity.posHighlighted);
			}
			
		}
		
	}
	/**
	 * One row per Line, with per-row listen, speak, record, translate, play and delete buttons
	 * that report to the listener. holder is a field holding the last bound row, so setPlayRecord
	 * must run after getView has set it.
	 */
	static class StandardArrayAdapter  extends BaseAdapter {
		List<Line> dataSource = new ArrayList<Line>();
		final YoutubeActivity activity;
		private LayoutInflater mInflater;
		OnDialogControlListener listener;
		public boolean isHideTranslate;
		
		public StandardArrayAdapter(YoutubeActivity activity,Context context, List<Line> arr) {
			super();
			this.activity = activity;
			mInflater = LayoutInflater.from(context);
			// The context must implement OnDialogControlListener; the activity passes itself for
			// both arguments.
			listener =(OnDialogControlListener)context;
			dataSource= arr;
			this.context= context;
		}

		private Context context;
		ViewHolder holder ;
		
		public static class ViewHolder {
	    	final StandardArrayAdapter adapter;	
			TextViewLongClickable textView;
			ImageView icon ;
			Button listenButton,speakButton,recordButton,translateButton,
			playButton, deleteButton;
			ViewHolder(StandardArrayAdapter adapter) {
				this.adapter = adapter;
			}
		}
		private void setPlayRecord(int vb) {
			holder.playButton.setVisibility(vb);
			holder.deleteButton.setVisibility(vb);
		}
		@Override
		public int getCount() {
			return dataSource.size();
		}

		@Override
		public Object getItem(int position) {
				return dataSource.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position,  View convertView, ViewGroup parent) {
			
		    // Positions past the data, e.g. after onDestroy clears it, return convertView as
		    // passed.
		    if(position < dataSource.size()){
		        
		    
		   
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.sub_item_view, null);
				
				holder = new ViewHolder(this);
				holder.textView = (TextViewLongClickable) convertView.findViewById(R.id.tvSub);
				KunKunUtils.setTypeFace(context, holder.textView);
				holder.icon = (ImageView)convertView.findViewById(R.id.im_sub_icon);
				holder.listenButton =(Button)convertView.findViewById(R.id.btn_listen);
				KunKunUtils.setColorButtonOval(holder.listenButton, context.getResources().getColor(R.color.blue));
				holder.speakButton =(Button)convertView.findViewById(R.id.btn_speak);
				KunKunUtils.setColorButtonOval(holder.speakButton, context.getResources().getColor(R.color.holo_green_dark));
				holder.recordButton =(Button)convertView.findViewById(R.id.btn_record);
				KunKunUtils.setColorButtonOval(holder.recordButton, context.getResources().getColor(R.color.orange));
				holder.translateButton =(Button)convertView.findViewById(R.id.btn_translate);
				KunKunUtils.setColorButtonOval(holder.translateButton, context.getResources().getColor(R.color.pink2));
			
				holder.playButton =(Button)convertView.findViewById(R.id.btn_play_record);
				KunKunUtils.setColorButtonOval(holder.playButton, context.getResources().getColor(R.color.light_green));
				holder.deleteButton =(Button)convertView.findViewById(R.id.btn_delete_record);
				KunKunUtils.setColorButtonOval(holder.deleteButton, context.getResources().getColor(R.color.holo_red_dark));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final Line item = (Line)getItem(position);
			
			if(activity.isNightMode){
				convertView.setBackgroundColor(Color.BLACK);
			}else{
				convertView.setBackgroundColor(Color.WHITE);
			}
			// The highlighted row is red by day and pink at night; all others are gray.
			if(position == activity.posHighlighted){
				if(activity.isNightMode){
					holder.textView.setTextColor(context.getResources().getColor(R.color.pink2));
				}else{
					holder.textView.setTextColor(Color.RED);
				}
				}else{
					if(activity.isNightMode){
						holder.textView.setTextColor(Color.GRAY);
					}else{
					holder.textView.setTextColor(Color.GRAY);
					}
				} 
				if(item.text != null){
					holder.textView.setText( KunKunUtils.removeQuotes(item.text.trim()));
					holder.textView.initOnTabWord(listener , CLICK_WORD_FOR_TRANSLATE);
				}
				// Tapping the text plays from this line with code 6, which is not SHOW_CAPTION, so
				// playback continues past the line.
				holder.textView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						activity.playVideoAtPosition(ACTION_LISTEN_ALL_FROM_CLICK,position);
					}
				});
				// The icon toggles the line's isShowRecord flag, and the redraw shows or hides its
				// buttons.
				holder.icon.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						item.isShowRecord = ! item.isShowRecord;
						arg0.setTag(true);
						notifyDataSetChanged();
					}
				});
				int vb = item.isShowRecord? View.VISIBLE : View.GONE ;
					holder.listenButton.setVisibility(vb);
					holder.speakButton.setVisibility(vb);
					holder.recordButton.setVisibility(vb);
					// The translate button needs both the row open and no earlier translation
					// error; the non-short-circuit & gives the same result here.
					holder.translateButton.setVisibility(!isHideTranslate & item.isShowRecord ? View.VISIBLE : View.GONE);
				
				
				holder.listenButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// With true subtitles the Line goes to the practice view; otherwise
						// item.id is cast to Integer by onDialogListener and used as the list
						// index.
						if(activity.videoDTO.truesubs){
							listener.onDialogListener(PRACTICE_LISTENING,0, item);
						}else{
							listener.onDialogListener(ACTION_LISTEN_ONE_TRACK,0, item.id);
						}
					}
				});
				holder.speakButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Sets needLoadVideo, so the next line played reloads the video; code 5
						// hands the line text to speech recognition.
						activity.needLoadVideo = true;
						// 5: speak the line
						listener.onDialogListener(5,0, item.text);
					}
				});
				holder.recordButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// NO_RECORD or RECORDED moves to RECORDING and starts a recording;
						// RECORDING moves to RECORDED and stops it. The redraw then relabels the
						// button.
						if(item.stateRecord == Line.NO_RECORD || item.stateRecord == Line.RECORDED){
							item.stateRecord = Line.RECORDING;
							listener.onDialogListener(ACTION_RECORD_ONE_TRACK,0, position);
						}else if(item.stateRecord == Line.RECORDING){
							item.stateRecord = Line.RECORDED;
							listener.onDialogListener(ACTION_STOP_ONE_TRACK,0, position);
						}
						notifyDataSetChanged();
					}
				});
				
				holder.translateButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Bundle bundle= new Bundle();
						bundle.putString("text_to_translate", KunKunUtils.removeQuotes(item.text));
						// sub_position is videoId_index, which becomes the stored translation's
						// id.
						bundle.putString("sub_position", activity.videoDTO.videoId+"_"+String.valueOf(position));
						activity.needLoadVideo = true;
						listener.onDialogListener(TRANSLATE_WORD,0, bundle);
						
					}
				});
				
				// A non-empty file wins unless this row is recording, so a take from an earlier
				// session still shows play and delete while stateRecord is NO_RECORD.
				String strFileRocord = activity.getOutputFileRecord(position);
				File file = new File(strFileRocord);
				
				if(file.exists() && file.length() > 0 && item.stateRecord != Line.RECORDING){
					holder.recordButton.setText("Record");
					vb = item.isShowRecord ? View.VISIBLE : View.GONE ;
					setPlayRecord(vb);
					holder.icon.setImageResource(R.drawable.microphone_green);
				}else if(item.stateRecord == Line.NO_RECORD){
					holder.recordButton.setText("Record");
					setPlayRecord(View.GONE);
					holder.icon.setImageResource(R.drawable.microphone);
				}else if(item.stateRecord == Line.RECORDING){
					 holder.recordButton.setText("Stop");
					 setPlayRecord(View.GONE);
					holder.icon.setImageResource(R.drawable.microphone);
				}else if(item.stateRecord == Line.RECORDED){
					holder.recordButton.setText("Record");
					vb = item.isShowRecord ? View.VISIBLE : View.GONE;
					setPlayRecord(vb);
					holder.icon.setImageResource(R.drawable.microphone_green);
				}
				
				holder.playButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						listener.onDialogListener(ACTION_PLAY_ONE_TRACK,0, position);
					}
				});
				holder.deleteButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The state is reset and the row redrawn before the file is deleted.
						item.stateRecord = Line.NO_RECORD;
						notifyDataSetChanged();
						listener.onDialogListener(ACTION_DELETE_ONE_TRACK,0, position);
					}
				});
		    }
			return convertView;
		}
		
	
	}
	/**
	 * Dispatches actions from rows, views and dialogs; obj's type depends on the action: String
	 * for 5, 111 and word taps, Integer line index for listen, record, stop, play and delete,
	 * Bundle for translation and Line for practice.
	 */
	@Override
	public void onDialogListener(int action, int arg, Object obj) {
		switch (action) {
		// Pauses the video, strips quotes from the line and opens speech recognition.
		case 5: // speak
			KunKunUtils.logFBAnalytic(this, "Speak");
			if(ytp != null ){
				ytp.pause();
			}
			promptSpeechInput(KunKunUtils.removeQuotes((String)obj));
			break;
		case ACTION_LISTEN_ONE_TRACK:
			playVideoAtPosition(SHOW_CAPTION,(Integer)obj);
			KunKunUtils.logFBAnalytic(this, "Listen");
			break;
			
		case ACTION_PLAY_ONE_TRACK:
			playAudioRecorded((Integer)obj);
			break;
			
		case ACTION_RECORD_ONE_TRACK:
			// Pauses twice: through the handler's ADD_FAVORITE_VIDEO message and directly, before
			// recording starts.
			handle.sendEmptyMessage(ADD_FAVORITE_VIDEO);
			if(ytp != null ){
				ytp.pause();
			}
			recordMeAtPosition((Integer)obj);
			KunKunUtils.logFBAnalytic(this, "Record");
			break;
			
		case ACTION_STOP_ONE_TRACK:
			stopRecord();
			break;
		case ACTION_DELETE_ONE_TRACK:
			deleteAudioRecorded((Integer)obj);
			break;
		case ACTION_CHOOSE_LANGUAGE:
			translateText ((Bundle)obj);
			break;
		case TRANSLATE_WORD: {
			KunKunUtils.logFBAnalytic(this, "Translate");
			if(ytp != null ){
				ytp.pause();
			}
			showInterestialAds();
			 String langTrans =(String)KunKunUtils.getValuePreference("lang_trans", "");
			 // Without a chosen language, the language dialog reports back with
			 // ACTION_CHOOSE_LANGUAGE and the same bundle, which then calls translateText.
			 if(StringUtil.isNullOrEmpty(langTrans)){
				 KunKunUtils.showChooseLangDialog(YoutubeActivity.this , ACTION_CHOOSE_LANGUAGE ,ACTION_CHOOSE_LANGUAGE, obj);
		     }else{
		    	 translateText ((Bundle)obj);
		     }
			break;
		}
		// Closing the speech-result popup counts toward the next interstitial ad.
		case ACTION_DISMISS_POPUP:{
			if(popupMessage != null){
				popupMessage.dismiss();
				popupMessage = null;
			}
			showInterestialAds();
			break;
		}
		// Hides the list, notes and practice button, then loads the line and the track's word
		// hints into the practice view.
		case PRACTICE_LISTENING:{
			KunKunUtils.logFBAnalytic(this, "Practice Listening");
			if(ytp != null ){
				ytp.pause();
			}
			practiceListening.setVisibility(View.VISIBLE);
			sv_Notes.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			imPracticeListen.setVisibility(View.GONE);
			Line item =(Line)obj;
			practiceListening.updateData(item);
			practiceListening.setGridHints(textTrack.listWords());
			showInterestialAds();
			break;}
		// Returns from practice to the subtitle list.
		case ACTION_SHOW_LIST_SUB:{
			practiceListening.setVisibility(View.GONE);
			sv_Notes.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			imPracticeListen.setVisibility(View.VISIBLE);
			break;}
		// For a tapped word the word is both text and sub_position, so the stored translation's id
		// is the word itself.
		case CLICK_WORD_FOR_TRANSLATE:{
			if(ytp != null ){
				ytp.pause();
			}
			Bundle bundle= new Bundle();
			bundle.putString("text_to_translate", (String)obj);
			bundle.putString("sub_position", (String)obj);
			if(StringUtil.isNullOrEmpty((String)KunKunUtils.getValuePreference("lang_trans", ""))){
				KunKunUtils.showChooseLangDialog(YoutubeActivity.this , ACTION_CHOOSE_LANGUAGE ,ACTION_CHOOSE_LANGUAGE, bundle);
			}else{
				translateText (bundle);
			}
			break;}
		// 111 speaks the word with text-to-speech.
		case 111: // pronounce a word
			playPronunciation((String)obj);
			break;
		default:
			break;
		}
		
	}

	/**
	 * Destroys any earlier ad, then loads a new one and shows it as soon as it loads; other
	 * callbacks do nothing.
	 */
	public void loadFBInterestialAd() {
		if(interstitialAd != null){
			interstitialAd.destroy();
		}
		interstitialAd = new InterstitialAd(YoutubeActivity.this, StringUtil.getString(R.string.INTERESTIAL_PUB_ID));
		// Set the listener to use the callbacks below.
		interstitialAd.setAdListener(new InterstitialAdListener() {
			
			@Override
			public void onInterstitialDisplayed(Ad arg0) {
			}
			
			@Override
			public void onInterstitialDismissed(Ad arg0) {
			}
			@Override
			public void onError(Ad arg0, AdError arg1) {
			}
			
			@Override
			public void onAdLoaded(Ad arg0) {
				if( interstitialAd != null && interstitialAd.isAdLoaded()){
					interstitialAd.show();
				}
				
			}
			
			@Override
			public void onAdClicked(Ad arg0) {
			}
			@Override
			public void onLoggingImpression(Ad arg0) {
			}
	
		});

		interstitialAd.loadAd();
	}
	
	/**
	 * Asks the recognizer for US English with up to MAX_RESULT (3) results and the line text as
	 * prompt; the text is kept in videoSubItem for onActivityResult. Without a recognizer a toast
	 * is shown.
	 */
	public void promptSpeechInput(String mess) {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE, "en-US");
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "en-US");
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");
		intent.putExtra(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES, "en-US");
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, mess);

		intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, MAX_RESULT);
		videoSubItem = mess;
		KunKunLog.e(KunKunLog.LOG_TAG, " promptSpeechInput video "+mess);

		try {
			startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.mess_not_support_speech), Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Back first closes the speech-result popup; only without one does it leave the activity.
	 */
	@Override
	public void onBackPressed() {
		if(popupMessage != null ){
			popupMessage.dismiss();
			popupMessage = null;
		}else{
			super.onBackPressed();
		}
		
	}
	
	 @Override  
	    public void onConfigurationChanged(Configuration newConfig) {  
	      super.onConfigurationChanged(newConfig);  
	        int orientation = getResources().getConfiguration().orientation;
	    } 
	    
		/**
		 * The order matters: the note views and list must exist before loadViewData and the
		 * subtitle result use them, and cacheRoot before any row builds a file path. Without a
		 * VideoDTO in the extras, no data, subtitles or speech engine are loaded.
		 */
		@Override  
	    protected void onCreate(Bundle savedInstanceState) {  
	        super.onCreate(savedInstanceState);  
	        this.setContentView(R.layout.activity_youtube_main);  
	        KunKunInfo.getInstance().setAppContext(getApplicationContext());
	        KunKunInfo.getInstance().setActivityContext(this);
	        initYoutubePlayer();
	        initFunctionTakenote();
	        listView =(ListView)findViewById(R.id.lvSub);
	        listView.setOnItemClickListener(this);
	        practiceListening =(PracticeListeningView)findViewById(R.id.practiceListening);
	        practiceListening.setListener(this);
			
	        practiceListening =(PracticeListeningView)findViewById(R.id.practiceListening);
	        practiceListening.setListener(this);
			cacheRoot =  MemoryUtils.getInstance().cacheRootPath;
	        Bundle bu = this.getIntent().getExtras();
	        if(bu != null){
	        	videoDTO =(VideoDTO)bu.getSerializable("videoDTO");
	        	if(videoDTO != null){
	        		showDialogAutoCaption();
	        		loadViewData();
	        		loadSubtitle();
	        		initTextToSpeed();
	        	}
	        }
	    }

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			switch (requestCode) {
			case REQ_CODE_SPEECH_INPUT: 
			{
				// Only the first recognition result is shown, next to the expected line, in a
				// full-width popup centred over the root of the content view.
				if (resultCode == RESULT_OK && null != data) {

					ArrayList<String> result = data
							.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
					SpeakingResultView view = new SpeakingResultView(
							getBaseContext());
					view.setListener(this);
					String sub = data.getStringExtra(RecognizerIntent.EXTRA_PROMPT);
					KunKunLog.e(KunKunLog.LOG_TAG, " sub video "+sub);
					view.updateData(videoSubItem, result.get(0));
					view.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View view) {
						}
					});
					ViewGroup vp = (ViewGroup)((ViewGroup)findViewById(android.R.id.content)).getChildAt(0);
					popupMessage = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					popupMessage.setContentView(view);
					DisplayMetrics displayMetrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

					popupMessage.showAtLocation(vp, Gravity.CENTER, 0, 0);

				}
				break;
			}

			}
		}
		
		@Override
		protected void onPause() {
			super.onPause();
		}

		/**
		 * The scroll loop is stopped through isPaused and cancel before the player is released,
		 * then speech, subtitle data and list rows are cleared and drawables stripped from the
		 * video holder. Exceptions are swallowed.
		 */
		@Override
		protected void onDestroy() {
			try {
				if(interstitialAd != null){
					interstitialAd.destroy();
				}
				isPaused = true;
				if(asynScroll != null ){
					asynScroll.cancel(true);
					asynScroll = null;
				}
				if(ytp != null ){
					ytp.release();
					ytp =null;
				}
				if(ytpv != null ){
					ytpv.destroyDrawingCache();
				}
				if(tts != null){
				tts.stop();
				tts.shutdown();
				}if(textTrack != null ){
					textTrack.getSubs().clear();
				}
				if(adapter != null){
					adapter.dataSource.clear();
					adapter.notifyDataSetChanged();
				}
				View view =findViewById(R.id.rl_holder_video);
				if(view != null){
					KunKunUtils.nullViewDrawablesRecursive(view);
				}
				System.gc();
				System.runFinalization();
				super.onDestroy();
			} catch (Exception e) {
			}
		}

		/**
		 * Plays from the tapped line with code 6, so no pause is scheduled after it.
		 */
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			 playVideoAtPosition(ACTION_LISTEN_ALL_FROM_CLICK,position);
		}
	}
