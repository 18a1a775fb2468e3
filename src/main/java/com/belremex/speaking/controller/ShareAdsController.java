package com.belremex.speaking.controller;

import com.belremex.speaking.common.ActionEvent;
import com.belremex.speaking.model.ShareAdsModel;

import org.json.JSONObject;

import java.util.Vector;

/**
 * Controller for the requests that go to the content server through ShareAdsModel. Results come
 * back through the routing of AbstractController.
 */
public class ShareAdsController extends AbstractController {
    static ShareAdsController instance;

    protected ShareAdsController() {

    }

    static public ShareAdsController getInstance() {
        if (instance == null) {
            instance = new ShareAdsController();
        }
        return instance;
    }

    @Override
    public void handleSwitchFragment(ActionEvent actionEvent) {

    }

    @Override
    public void handleSwitchActivity(ActionEvent actionEvent) {

    }

    @Override
    public void handleViewEvent(ActionEvent actionEvent) {
        sendActionEvent(actionEvent);
    }

    /**
     * Posts the event to the server. viewData, when a Vector, holds alternating keys and values
     * that become the JSON body.
     */
    public void sendActionEvent(ActionEvent actionEvent) {
        JSONObject body = new JSONObject();
        try {
            if (actionEvent.viewData instanceof Vector) {
                Vector<?> data = (Vector<?>) actionEvent.viewData;
                for (int i = 0; i + 1 < data.size(); i += 2) {
                    body.put(String.valueOf(data.get(i)), data.get(i + 1));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ShareAdsModel.getInstance().sendHttpRequest("speaking/action_" + actionEvent.action + ".php",
                body.toString(), actionEvent);
    }
}
