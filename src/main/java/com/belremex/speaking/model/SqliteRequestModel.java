/*
 * Runs one numbered query against the local SQLite database per task. doInBackground passes the
 * ActionEvent to processActionEvent, which picks a query helper by action number and stores its
 * result and model code on a ModelEvent. onPostExecute then runs dispatchModelEvent on the main
 * thread, sending 200 results to FilmController's normal handler and anything else to its error
 * handler. Query failures become code 201, while a missing network gives 404.
 */
package com.belremex.speaking.model;

import android.content.Context;
import android.os.AsyncTask;

import com.belremex.speaking.R;
import com.belremex.speaking.common.ActionEvent;
import com.belremex.speaking.common.KunKunInfo;
import com.belremex.speaking.common.ModelEvent;
import com.belremex.speaking.controller.FilmController;
import com.belremex.speaking.dto.CategoryDTO;
import com.belremex.speaking.dto.PlaylistDTO;
import com.belremex.speaking.sectionedlist.SectionListItem;
import com.belremex.speaking.utils.KunKunLog;
import com.belremex.speaking.utils.KunKunUtils;
import com.belremex.speaking.utils.MeasureUtils;
import com.belremex.speaking.utils.StringUtil;

import java.util.List;

public class SqliteRequestModel extends AsyncTask<ActionEvent, String, ModelEvent> {

	public final static String LIST_FILMS = "LIST_FILMS";

	private void getPlaylists(ModelEvent event) {
		// viewData must be the CategoryDTO to list playlists for; there is no empty check, so an
		// empty result still goes out with 200.
		CategoryDTO category = (CategoryDTO) event.getActionEvent().viewData;
		KunKunLog.i("AppLog", "start query database");
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(KunKunInfo.getInstance().getActivityContext());
		List<Object> newList = dbHelper.getPlaylistByCategory(category);
		KunKunLog.i("AppLog", "finished query database");
		event.setModelData(newList);
		event.setModelCode(200);
	}

	private void getVideosByPlaylists(ModelEvent event) {
		// Times the playlist query with MeasureUtils; viewData must be a PlaylistDTO.
		MeasureUtils.getInstance().startMeasure("getVideosByPlaylists");
		PlaylistDTO playlistDto = (PlaylistDTO) event.getActionEvent().viewData;
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(KunKunInfo.getInstance().getActivityContext());
		event.setModelData(dbHelper.getVideosByPlaylists(playlistDto));
		event.setModelCode(200);
		MeasureUtils.getInstance().stopMeasure();
	}

	private void getVideosTrueSubs(ModelEvent event) {
		// viewData must be an Integer; a null or non-Integer value throws, and processActionEvent
		// turns that into 201.
		int size = (Integer) event.getActionEvent().viewData;
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(KunKunInfo.getInstance().getActivityContext());
		List<Object> newList = dbHelper.getListTrueSubsVideos(size);
		event.setModelData(newList);
		event.setModelCode(200);
	}

	private void loadInitialData(ModelEvent event) {
		// No model data is set: the true-subs list, queried with size 1, and the category list are
		// stored on the KunKunInfo singleton for later readers, and the event only carries 200.
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(KunKunInfo.getInstance().getActivityContext());
		List<Object> listTrueSubs = dbHelper.getListTrueSubsVideos(1);
		List<SectionListItem> listCategories = dbHelper.getListCategories();
		KunKunInfo.getInstance().setListCategories(listCategories);
		KunKunInfo.getInstance().setListTrueSubs(listTrueSubs);
		event.setModelCode(200);
	}

	/**
	 * Only params[0] is read. Each case sets 200 first, and only action 45 checks the network,
	 * reporting 404 with a localized message when offline. The catch logs an analytics event named
	 * sqlite_doingbg and sets 201 with a localized internal-error message.
	 */
	protected ModelEvent processActionEvent(ActionEvent... params) {
		ModelEvent modelEvent = new ModelEvent();
		try {
			ActionEvent actionEvent = params[0];
			modelEvent.setActionEvent(actionEvent);
			switch (actionEvent.action) {
			case 45:
				modelEvent.setModelCode(200);
				Context context = KunKunInfo.getInstance().getActivityContext();
				if (KunKunUtils.isNetAvailable(context)) {
					loadInitialData(modelEvent);
				} else {
					KunKunLog.e("AppLog", "no net work no network ");
					modelEvent.setModelMessage(StringUtil.getString(R.string.data_connection_not_available));
					modelEvent.setModelCode(404);
				}
				break;
			case 49:
				modelEvent.setModelCode(200);
				getVideosByPlaylists(modelEvent);
				break;
			case 48:
				modelEvent.setModelCode(200);
				getPlaylists(modelEvent);
				break;
			case 35:
				modelEvent.setModelCode(200);
				getVideosTrueSubs(modelEvent);
				break;
			}
		} catch (Exception e) {
			KunKunUtils.logFBAnalytic("sqlite_doingbg", e.toString());
			modelEvent.setModelMessage(StringUtil.getString(R.string.unexpected_internal_above));
			modelEvent.setModelCode(201);
			KunKunLog.e("AppLog", "error dynamoDB Model " + e.getMessage());
		}

		return modelEvent;
	}

	protected void dispatchModelEvent(ModelEvent modelEvent) {
		// Each listed action routes the same way: model code exactly 200 goes to handleModelEvent,
		// any other code to handleErrorModelEvent.
		switch (modelEvent.getActionEvent().action) {

		case 45:
			if (modelEvent.getModelCode() == 200) {
				FilmController.getInstance().handleModelEvent(modelEvent);
			} else {
				FilmController.getInstance().handleErrorModelEvent(modelEvent);
			}
			break;
		case 49:
			if (modelEvent.getModelCode() == 200) {
				FilmController.getInstance().handleModelEvent(modelEvent);
			} else {
				FilmController.getInstance().handleErrorModelEvent(modelEvent);
			}
			break;
		case 48:
			if (modelEvent.getModelCode() == 200) {
				FilmController.getInstance().handleModelEvent(modelEvent);
			} else {
				FilmController.getInstance().handleErrorModelEvent(modelEvent);
			}
			break;
		case 35:
			if (modelEvent.getModelCode() == 200) {
				FilmController.getInstance().handleModelEvent(modelEvent);
			} else {
				FilmController.getInstance().handleErrorModelEvent(modelEvent);
			}
			break;
		}
	}

	protected void showProgressMessage(String... values) {
		// Only calls AsyncTask's empty default, so progress values show nothing.
		super.onProgressUpdate(values);
	}

	@Override
	protected ModelEvent doInBackground(ActionEvent... params) {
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
