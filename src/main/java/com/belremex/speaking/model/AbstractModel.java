/*
 * Base for models that send JSON POST requests. sendHttpRequest builds an HTTPRequest, makes this
 * model its observer and starts it on an HttpAsyncTask. Replies arrive through the HTTPListenner
 * callbacks, which are empty here, so subclasses override them.
 */
package com.belremex.speaking.model;

import com.belremex.speaking.common.ActionEvent;
import com.belremex.speaking.lib.network.HTTPListenner;
import com.belremex.speaking.lib.network.HTTPMessage;
import com.belremex.speaking.lib.network.HTTPRequest;
import com.belremex.speaking.lib.network.HTTPResponse;
import com.belremex.speaking.lib.network.HttpAsyncTask;

public abstract class AbstractModel implements HTTPListenner {
	
    public AbstractModel () {
    	
    }
    
    @Override
    public void onReceiveSuccess(HTTPMessage msg) {
        
    }
    
    @Override
    public void onReceiveError(HTTPResponse response) {
        
    }
    
    /**
     * Returns the request as soon as the task starts, before any reply arrives. The ActionEvent
     * supplies the action code and is also attached as user data.
     */
    public HTTPRequest sendHttpRequest(String pathApi, String request, ActionEvent actionEvent) {
        HTTPRequest httpRequest = new HTTPRequest();
        httpRequest.setApiName(pathApi);
        httpRequest.setAction(actionEvent.action);
        httpRequest.setContentType("application/json");
        httpRequest.setDataText(request);
        httpRequest.setMethodType("POST");
        httpRequest.setObserver(this);
        httpRequest.setUserData(actionEvent);
        HttpAsyncTask task = new HttpAsyncTask(httpRequest);
        task.execute();
        return httpRequest;
    }

}
