/*
 * Collects log entries and device info for an upload payload, and separately keeps a shared static
 * table counting calls per call site of setData.
 */
package com.cydetia.driver.model;

import java.util.ArrayList;
import java.util.Hashtable;

public class LoggerData {
    private static final Hashtable<String, ArrayList<String>> htLogs = new Hashtable<String, ArrayList<String>>();
    ArrayList<LogModel> log = new ArrayList<>();
    private gozo.com.common.DeviceInfo device;

    /**
     * Builds a key from the caller's frame (index 1 of a fresh stack trace) as
     * class.(line).method, e.g. "Foo.(42).run". While holding the table's lock it appends that key
     * to the list stored under it, so the list length equals the number of calls from that site.
     */
    public static void setData(ArrayList<String> data) {
        String methodName = new Exception().getStackTrace()[1].getMethodName();
        String className = new Exception().getStackTrace()[1].getClassName();
        String lineNumber = new Exception().getStackTrace()[1].getLineNumber() + "";
        String key = className + ".(" + lineNumber + ")." + methodName;
        ArrayList<String> htTempData;

        synchronized (htLogs) {
        Hashtable<String, ArrayList<String>> ht = htLogs;
        if (ht.get(key) == null) {
            htTempData = new ArrayList<String>();
        } else {
            htTempData = htLogs.get(key);
        }

        htTempData.add(key);
        ht.put(key, htTempData);
        }
    }

    /**
     * Returns the Hashtable's own string form of every key and its list.
     */
    public static String getLogString() {
        return htLogs.toString();
    }

    public void addLogData(LogModel logs){
        log.add(logs);
    }

    public gozo.com.common.DeviceInfo getDevice() {
        return device;
    }

    public void setDevice(gozo.com.common.DeviceInfo device) {
        this.device = device;
    }

    public ArrayList<LogModel> getLog() {
        return log;
    }

    public void setLog(ArrayList<LogModel> log) {
        this.log = log;
    }
}
