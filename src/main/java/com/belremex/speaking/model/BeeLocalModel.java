/*
 * Runs local database reads off the main thread as an AsyncTask and hands the outcome to
 * BeelearnLocalController. doInBackground passes the first ActionEvent to runActions. That method
 * wraps it in a ModelEvent and, for action 44, loads one page of videos for a category.
 * onPostExecute then routes the ModelEvent by action and result code to the controller's success
 * or error handler, with 200 meaning success and 201 failure.
 */
package com.belremex.speaking.model;

import android.os.AsyncTask;
import android.os.Bundle;

import com.belremex.speaking.common.ActionEvent;
import com.belremex.speaking.common.KunKunInfo;
import com.belremex.speaking.common.ModelEvent;
import com.belremex.speaking.controller.BeelearnLocalController;

import java.util.List;

public class BeeLocalModel extends AsyncTask<ActionEvent, String, ModelEvent> {
    private BeelearnDatabase beeDatabase;

    /**
     * Reads category_name and offset_id from the action's Bundle. A missing offset_id reads as 0,
     * which under the database's id < offset_id filter matches only ids below 0. An empty list
     * still counts as success with code 200.
     */
    private void loadVideosByCategory(ModelEvent modelEvent) {
        Bundle bd = (Bundle) modelEvent.getActionEvent().viewData;
        String category_name = bd.getString("category_name");
        int offset_id = bd.getInt("offset_id");
        List<Object> listVideo = BeelearnDatabase.getInstance(KunKunInfo.getInstance().getActivityContext()).getListVideosByCategory(category_name, offset_id);
        if (listVideo == null) {
            modelEvent.setModelMessage("Error in processing");
            modelEvent.setModelCode(201);
        } else {
            modelEvent.setModelData(listVideo);
            modelEvent.setModelCode(200);
        }
    }

    protected ModelEvent runActions(ActionEvent... actionEvents) {
        ModelEvent modelEvent = new ModelEvent();
        try {
            ActionEvent actionEvent = actionEvents[0];
            modelEvent.setActionEvent(actionEvent);
            switch (actionEvent.action) {
                case 44:
                    loadVideosByCategory(modelEvent);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            modelEvent.setModelMessage("Error in processing");
            modelEvent.setModelCode(201);
        }
        return modelEvent;
    }

    protected void dispatchModelEvent(ModelEvent modelEvent) {
        switch (modelEvent.getActionEvent().action) {
            case 44:
                if (modelEvent.getModelCode() == 200) {
                    BeelearnLocalController.getInstance().handleModelEvent(modelEvent);
                } else {
                    BeelearnLocalController.getInstance().handleErrorModelEvent(modelEvent);
                }
            default:
                break;
        }
    }

    protected void reportProgress(String... messages) {
        super.onProgressUpdate(messages);
    }

    @Override
    protected ModelEvent doInBackground(ActionEvent... params) {
        return runActions(params);
    }

    @Override
    protected void onPostExecute(ModelEvent result) {
        dispatchModelEvent(result);
    }

    @Override
    protected void onProgressUpdate(String... values) {
        reportProgress(values);
    }
}
