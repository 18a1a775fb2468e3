/*
 * Turns HTTP responses for ShareAdsController's requests into ModelEvents. AbstractModel's
 * callbacks copy the response text, the request text and the originating ActionEvent, carried as
 * user data, into a new event and hand it to the controller's normal or error handler. Failures
 * are marked with model code 201.
 */
package com.belremex.speaking.model;

import com.belremex.speaking.common.ActionEvent;
import com.belremex.speaking.common.KunKunInfo;
import com.belremex.speaking.common.ModelEvent;
import com.belremex.speaking.controller.ShareAdsController;
import com.belremex.speaking.dto.TopicDTO;
import com.belremex.speaking.dto.VideoDTO;
import com.belremex.speaking.lib.network.HTTPMessage;
import com.belremex.speaking.lib.network.HTTPResponse;
import com.belremex.speaking.utils.KunKunLog;
import com.belremex.speaking.utils.StringUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareAdsModel extends AbstractModel {
	protected static ShareAdsModel instance;

	protected ShareAdsModel() {

	}

	/**
	 * Created on the first call and reused afterwards.
	 */
	public static ShareAdsModel getInstance() {
		if (instance == null) {
			instance = new ShareAdsModel();
		}

		return instance;
	}

	@Override
	public void onReceiveError(HTTPResponse httpResponse) {
		ActionEvent actionEvent = (ActionEvent) httpResponse.getUserData();
		ModelEvent eventToDispatch = new ModelEvent();
		eventToDispatch.setDataText(httpResponse.getDataText());
		eventToDispatch.setParams(httpResponse.getRequest().getDataText());
		eventToDispatch.setActionEvent(actionEvent);
		eventToDispatch.setModelCode(201);
		eventToDispatch.setModelMessage(httpResponse.getErrMessage());
		ShareAdsController.getInstance().handleErrorModelEvent(eventToDispatch);
	}

	@Override
	public void onReceiveSuccess(HTTPMessage response) {
		ActionEvent actionEvent = (ActionEvent) response.getUserData();
		ModelEvent eventToDispatch = new ModelEvent();
		eventToDispatch.setDataText(response.getDataText());
		eventToDispatch.setCode(response.getCode());
		// The cast needs the response to be an HTTPResponse; the request body is kept as the event
		// params.
		eventToDispatch.setParams(((HTTPResponse) response).getRequest().getDataText());
		eventToDispatch.setActionEvent(actionEvent);
		// An empty body counts as failure before any parsing.
		if (StringUtil.isNullOrEmpty(response.getDataText())) {
			eventToDispatch.setModelCode(201);
			ShareAdsController.getInstance().handleErrorModelEvent(eventToDispatch);
		} else {
			switch (response.getAction()) {
			case 18:
				try {
					KunKunLog.e("AppLog", "global data " + response.getDataText());
					JSONObject jsonObject = new JSONObject(response.getDataText());
					// The value is discarded; the call only throws when the key is missing or not
					// a number, and that or any later parse failure is swallowed by the empty
					// catch.
					jsonObject.getInt("errorCode");
					JSONObject responseData = jsonObject.getJSONObject("response");
					JSONArray listCategories = responseData.getJSONArray("listCategories");
					List<TopicDTO> listTopics = TopicDTO.parseListTopics(listCategories);
					// The topics go to the KunKunInfo singleton; this action sends no event to the
					// controller.
					KunKunInfo.getInstance().setListTopics(listTopics);
				} catch (Exception e) {
				}
				break;
			// Both actions share one parser: errorCode 200 sends the parsed video list to
			// handleModelEvent, any other errorCode forwards the server's message with 201, and a
			// parse failure forwards 201 with no message.
			case 36:
			case 43:
				try {
					KunKunLog.e("AppLog", "top videos " + response.getDataText());
					JSONObject jsonObject = new JSONObject(response.getDataText());
					int errorCodeResponse = jsonObject.getInt("errorCode");
					if (errorCodeResponse == 200) {
						JSONArray videoResponse = jsonObject.getJSONArray("response");
						eventToDispatch.setModelData(VideoDTO.parseListVideosFromBeelearn(videoResponse));
						ShareAdsController.getInstance().handleModelEvent(eventToDispatch);
					}else{
						eventToDispatch.setModelCode(201);
						eventToDispatch.setModelMessage(jsonObject.getString("message"));
						ShareAdsController.getInstance().handleErrorModelEvent(eventToDispatch);
					}

				} catch (Exception e) {
					eventToDispatch.setModelCode(201);
					ShareAdsController.getInstance().handleErrorModelEvent(eventToDispatch);
				}

				break;
			}

		}

	}

}
