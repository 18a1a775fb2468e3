/*
 * Carries a model's reply back to the screen that sent an ActionEvent. The event ties the reply to
 * its request, and the data, message and codes travel with it.
 */
package com.belremex.speaking.common;

/**
 * A model's reply to an ActionEvent. Model code 200 is success; any other code is an error.
 */
public class ModelEvent {
    /**
     * The request this reply answers. Its sender is the screen that gets the reply.
     */
    private ActionEvent actionEvent;
    /**
     * The code tested for success (200) against error.
     */
    private int modelCode;
    /**
     * Its type depends on the action that was answered, so readers cast it to whatever that action
     * produces.
     */
    private Object modelData;
    private String modelMessage;
    /**
     * Stored separately from modelCode. The two fields are set and read independently.
     */
    private int code;
    private String dataText;
    private String params;

    public ActionEvent getActionEvent() {
        return actionEvent;
    }

    public void setActionEvent(ActionEvent actionEvent) {
        this.actionEvent = actionEvent;
    }

    public int getModelCode() {
        return modelCode;
    }

    public void setModelCode(int modelCode) {
        this.modelCode = modelCode;
    }

    public Object getModelData() {
        return modelData;
    }

    public void setModelData(Object modelData) {
        this.modelData = modelData;
    }

    public String getModelMessage() {
        return modelMessage;
    }

    public void setModelMessage(String modelMessage) {
        this.modelMessage = modelMessage;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDataText(String dataText) {
        this.dataText = dataText;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
