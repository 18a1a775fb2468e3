/*
 * Runs one numbered request for film data per task, off the main thread. doInBackground hands the
 * ActionEvent to processActionEvent, which picks a helper by action number, and that helper fills
 * a ModelEvent with data, a model code and a message. onPostExecute then runs dispatchModelEvent
 * on the main thread, which sends each 200 event to FilmController's normal handler and any other
 * code to its error handler. Helpers read and write the shared KunKunInfo singleton, the app's
 * shared preferences and the local databases.
 */
package com.belremex.speaking.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.belremex.speaking.R;
import com.belremex.speaking.common.ActionEvent;
import com.belremex.speaking.common.KunKunInfo;
import com.belremex.speaking.common.ModelEvent;
import com.belremex.speaking.controller.FilmController;
import com.belremex.speaking.dto.ClientGlobalDataDTO;
import com.belremex.speaking.dto.TextTrackImpl;
import com.belremex.speaking.dto.VideoDTO;
import com.belremex.speaking.dto.VocabularyDTO;
import com.belremex.speaking.utils.HttpUtils;
import com.belremex.speaking.utils.KunKunLog;
import com.belremex.speaking.utils.KunKunUtils;
import com.belremex.speaking.utils.StringUtil;
import com.belremex.speaking.utils.UnCaughtException;

import java.util.Calendar;
import java.util.List;

public class S3DbModel extends AsyncTask<ActionEvent, String, ModelEvent> {

	public final static String LIST_FILMS = "LIST_FILMS";
	/**
	 * Preference key holding the time, in milliseconds, when global data was last saved;
	 * isInOneWeek reads it with 0 as the default.
	 */
	private static final String DATE_SAVED_GLOBAL_DTO = "time_saved_global_dto";

	/**
	 * 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms. The product still fits in an int, so it does not
	 * overflow before widening to long.
	 */
	private static final long ONE_WEEK = 7 * 24 * 60 * 60 * 1000;

	/**
	 * Appends the new categories, playlists and videos to the lists held by the KunKunInfo
	 * singleton; nothing is replaced or de-duplicated, so merging the same data twice lists its
	 * items twice.
	 */
	private void addNewDataToCurrentData(ClientGlobalDataDTO newGlobaldata) {
		KunKunInfo.getInstance().getGlobalData().getCategories().addAll(newGlobaldata.getCategories());
		KunKunInfo.getInstance().getGlobalData().getPlaylists().addAll(newGlobaldata.getPlaylists());
		KunKunInfo.getInstance().getGlobalData().getListVideos().addAll(newGlobaldata.getListVideos());
	}

	/**
	 * Inserts the global data already held by S3DbManager through UserDatabaseHelper; the event is
	 * not touched, so the 200 set by processActionEvent stands unless the insert throws.
	 */
	private void createFileDB(ModelEvent event) {
		ClientGlobalDataDTO globalDataDto = S3DbManager.getInstance().getGlobalDataDTO();
		UserDatabaseHelper.getInstance(KunKunInfo.getInstance().getActivityContext()).insertGlobalData(globalDataDto);
	}

	private boolean isInOneWeek() {
		SharedPreferences preferences = KunKunInfo.getInstance().getActivityContext()
				.getSharedPreferences("com.belremex.speaking", Context.MODE_PRIVATE);
		// A missing key reads as 0, so before any save the difference is far above ONE_WEEK and
		// the result is false. Example: saved three days ago gives 259,200,000 ms, below
		// 604,800,000, so true.
		long lastSavedGlobalDto = preferences.getLong(DATE_SAVED_GLOBAL_DTO, 0);
		// true if the global data was saved less than ONE_WEEK ago
		long now = Calendar.getInstance().getTimeInMillis();
		if (now - lastSavedGlobalDto < ONE_WEEK) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Downloads the file only when the server content is newer than the "last_modified_db"
	 * preference.
	 * The event gets code 202 whether or not anything was fetched, so it never counts as 200
	 * success.
	 */
	private void loadDBNetwork(ModelEvent event) {
		String url = S3DbManager.serverBase() + "/datavideos/speaking.jpg";
		// The cast needs the stored preference to be a long; 0L is passed as the default.
		long lastModifiedDB = (Long) KunKunUtils.getValuePreference("last_modified_db", 0L);
		boolean isChanged = HttpUtils.hasURLContentChanged(url, lastModifiedDB);
		if (isChanged) {
			S3DbManager.getInstance().getFileDBfromNetwork();
		}
		event.setModelCode(202);
	}

	/**
	 * Treats an empty category list as failure with code 404. On success it sets code 1 and
	 * commits firstuse=false; commit writes the preference synchronously on this background
	 * thread.
	 */
	private void loadFromAssets(ModelEvent event) {
		ClientGlobalDataDTO resultData = S3DbManager.getInstance().getGlobalDataFromAssets();
		if (resultData.getCategories().size() == 0) {
			event.setModelMessage("Network is not available");
			event.setModelCode(404);
		} else {
			event.setModelData(resultData);
			event.setCode(1);
			SharedPreferences preferences = KunKunInfo.getInstance().getActivityContext()
					.getSharedPreferences("com.belremex.speaking", Context.MODE_PRIVATE);
			SharedPreferences.Editor editPreferences = preferences.edit();
			editPreferences.putBoolean("firstuse", false);
			editPreferences.commit();
		}
	}

	private void loadLanguageSupported(ModelEvent event) {
		S3DbManager.getInstance().loadLanguageSupported(event);
	}

	private void loadListVocabulary(ModelEvent event) {
		// viewData must be the file name as a String; any other type throws ClassCastException,
		// which processActionEvent turns into 404.
		String fileName = (String) event.getActionEvent().viewData;
		List<VocabularyDTO> resultData = S3DbManager.getInstance().loadListVocabulary(fileName);
		if (resultData.size() == 0) {
			event.setModelMessage("Network is not available");
			event.setModelCode(404);
		} else {
			event.setModelData(resultData);
			event.setCode(1);
		}
	}

	private void loadLocal(ModelEvent event) {
		// Reads the object cached under GLOBAL_DATA_DTO, the key saveDBLocal writes, and falls
		// back to loadNetwork when nothing is read. A cache hit sets the data but, unlike
		// loadNetwork, not code 1.
		Object o = KunKunUtils.readObject("GLOBAL_DATA_DTO");
		if (o == null) {
			loadNetwork(event);
		} else {
			ClientGlobalDataDTO resultData = (ClientGlobalDataDTO) o;
			event.setModelData(resultData);
		}
	}

	private void loadNetwork(ModelEvent event) {
		ClientGlobalDataDTO resultData = S3DbManager.getInstance().readFromSDcard();
		if (resultData.getCategories().size() == 0) {
			event.setModelMessage("Network is not available");
			event.setModelCode(404);
		} else {
			event.setModelData(resultData);
			event.setCode(1);
			SharedPreferences preferences = KunKunInfo.getInstance().getActivityContext()
					.getSharedPreferences("com.belremex.speaking", Context.MODE_PRIVATE);
			SharedPreferences.Editor editPreferences = preferences.edit();
			editPreferences.putBoolean("firstuse", false);
			editPreferences.commit();
		}
	}

	private void loadSubtitle(ModelEvent event) {
		// viewData must be the VideoDTO whose subtitles are wanted; a track with no subtitle lines
		// gives 404.
		VideoDTO params = (VideoDTO) event.getActionEvent().viewData;
		TextTrackImpl textTrack = S3DbManager.getInstance().getSubtitle(params);
		if(textTrack.getSubs().size()==0){
			event.setModelMessage("Network is not available");
			event.setModelCode(404);
		}else{
			event.setModelData(textTrack);
			event.setCode(1);
		}
		
	}

	private void saveDBLocal(final ClientGlobalDataDTO clientGlobalDataDTO) {
		// new Handler() binds to the calling thread's Looper, so the caller needs one; the save
		// then runs later on that thread, not during this call.
		Handler handler = new Handler();
		handler.post(new Runnable() {

			@Override
			public void run() {
				KunKunUtils.saveObject(clientGlobalDataDTO, "GLOBAL_DATA_DTO");
			}
		});

	}

	/**
	 * Checks the user database for a stored translation of sub_position and calls the remote
	 * translator only when that is null or empty. If both give nothing the event gets 408;
	 * otherwise the text becomes the model data with code 1.
	 */
	private void translateText(ModelEvent event) {
		Bundle params = (Bundle) event.getActionEvent().viewData;
		String textTranslate = params.getString("text_to_translate");
		String subPosition = params.getString("sub_position");
		UserDatabaseHelper userDB = UserDatabaseHelper.getInstance(KunKunInfo.getInstance().getActivityContext());
		String textTranslated = userDB.getSubTrans(subPosition);
		if (StringUtil.isNullOrEmpty(textTranslated)) {
			textTranslated = S3DbManager.getInstance().translateText(textTranslate);
		}
		if (StringUtil.isNullOrEmpty(textTranslated)) {
			event.setModelMessage("Exceeded the daily limit on the amount of translated text");
			event.setModelCode(408);
		} else {
			event.setModelData(textTranslated);
			event.setCode(1);
		}
	}

	/**
	 * Only params[0] is read. Each case sets 200 before its helper, so helpers only set failure
	 * codes. The catch overwrites any code a helper set with 404 and reports the exception.
	 */
	protected ModelEvent processActionEvent(ActionEvent... params) {
		ModelEvent modelEvent = new ModelEvent();
		try {
			ActionEvent actionEvent = params[0];
			modelEvent.setActionEvent(actionEvent);
			switch (actionEvent.action) {
			case 41:
				modelEvent.setModelCode(200);
				Context context = KunKunInfo.getInstance().getActivityContext();
				// The network check comes before the stored-translation lookup, so an offline
				// request gets 404 even when a translation is stored.
				if (KunKunUtils.isNetAvailable(context)) {
					translateText(modelEvent);
				} else {
					KunKunLog.e("AppLog", "no net work no network ");
					modelEvent.setModelMessage("Network is not available");
					modelEvent.setModelCode(404);
				}
				break;
			case 33:
				modelEvent.setModelCode(200);
				loadSubtitle(modelEvent);
				break;
			case 18:
				modelEvent.setModelCode(200);
				loadDBNetwork(modelEvent);
				break;
			case 30:
				modelEvent.setModelCode(200);
				if (KunKunUtils.isNetAvailable(KunKunInfo.getInstance().getActivityContext())) {
					// publishProgress makes AsyncTask call onProgressUpdate on the main thread,
					// which shows the syncing text as a toast; no data is loaded here.
					publishProgress(new String[] { StringUtil.getString(R.string.setting_content_syncing) });
				} else {
					KunKunLog.e("AppLog", "no net work no network ");
					modelEvent.setModelMessage("Network is not available");
					modelEvent.setModelCode(404);
				}
				break;
			case 42:
				// No 200 is set first, so the code is whatever S3DbManager.loadLanguageSupported
				// leaves on the event.
				loadLanguageSupported(modelEvent);
				break;
			case 50:
				modelEvent.setModelCode(200);
				loadListVocabulary(modelEvent);
				break;
			case 46:
				modelEvent.setModelCode(200);
				if (KunKunUtils.isNetAvailable(KunKunInfo.getInstance().getActivityContext())) {
					createFileDB(modelEvent);
				} else {
					KunKunLog.e("AppLog", "no net work no network ");
					modelEvent.setModelMessage(StringUtil.getString(R.string.data_connection_not_available));
					modelEvent.setModelCode(404);
				}
				break;
			}
		} catch (Exception e) {
			modelEvent.setModelMessage("Cannot connect to server");
			modelEvent.setModelCode(404);
			UnCaughtException.trackingError(e);
			KunKunLog.e("AppLog", "error dynamoDB Model " + e.getMessage());
		}

		return modelEvent;
	}

	protected void dispatchModelEvent(ModelEvent modelEvent) {
		// Routing depends on the model code alone: exactly 200 goes to handleModelEvent, any other
		// value to handleErrorModelEvent. Actions without a case are not forwarded.
		switch (modelEvent.getActionEvent().action) {

		case 50:
			if (modelEvent.getModelCode() == 200) {
				FilmController.getInstance().handleModelEvent(modelEvent);
			} else {
				FilmController.getInstance().handleErrorModelEvent(modelEvent);
			}
			break;
		case 41:
			if (modelEvent.getModelCode() == 200) {
				FilmController.getInstance().handleModelEvent(modelEvent);
			} else {
				FilmController.getInstance().handleErrorModelEvent(modelEvent);
			}
			break;
		case 34:
			if (modelEvent.getModelCode() == 200) {
				FilmController.getInstance().handleModelEvent(modelEvent);
			} else {
				FilmController.getInstance().handleErrorModelEvent(modelEvent);
			}
			break;
		case 33:
			if (modelEvent.getModelCode() == 200) {
				FilmController.getInstance().handleModelEvent(modelEvent);
			} else {
				FilmController.getInstance().handleErrorModelEvent(modelEvent);
			}
			break;
		case 30:
			if (modelEvent.getModelCode() == 200) {
				// one case when update file success, and after we read it
				if (modelEvent.getCode() == 1) {
					// Code 1 marks freshly read global data; it is merged into KunKunInfo before
					// the controller sees the event.
					ClientGlobalDataDTO resultData = (ClientGlobalDataDTO) modelEvent.getModelData();
					addNewDataToCurrentData(resultData);
				}
				FilmController.getInstance().handleModelEvent(modelEvent);
			} else {
				FilmController.getInstance().handleErrorModelEvent(modelEvent);
			}
			break;
		case 46:
			if (modelEvent.getModelCode() == 200) {
				FilmController.getInstance().handleModelEvent(modelEvent);
			} else {
				FilmController.getInstance().handleErrorModelEvent(modelEvent);
			}
			break;
		}

	}

	protected void showProgressMessage(String... values) {
		// super.onProgressUpdate is AsyncTask's empty default; the toast shows only values[0].
		super.onProgressUpdate(values);
		Toast.makeText(KunKunInfo.getInstance().getActivityContext(), values[0], Toast.LENGTH_LONG).show();
	}

	@Override
	protected ModelEvent doInBackground(ActionEvent... params) {
		// Runs on AsyncTask's worker thread, so no helper reached from here may touch views.
		return processActionEvent(params);
	}

	@Override
	protected void onPostExecute(ModelEvent result) {
		dispatchModelEvent(result);
	}

	@Override
	protected void onProgressUpdate(String... values) {
		showProgressMessage(values);
	}
}
