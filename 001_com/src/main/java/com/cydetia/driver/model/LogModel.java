package com.cydetia.driver.model;

import java.io.Serializable;

/**
 * One timed step of the start-up log that LoggerData collects.
 */
public class LogModel implements Serializable {
    private String functionID;
    private String inputTime;

    public void setFunctionID(String functionID) {
        this.functionID = functionID;
    }

    public void setInputTime(String inputTime) {
        this.inputTime = inputTime;
    }
}
