/*
 * Gathers log lines in one static table shared by all callers, keyed by the calling class, line
 * number and method name, and renders the whole table as one string.
 */
package com.galrarel.lib.logger;

import java.util.ArrayList;
import java.util.Hashtable;

public class GozoLogger {

    private static Hashtable<String, ArrayList<String>> htLogs = new Hashtable<>();

    public static void setData(ArrayList<String> data) {
        String methodName = new Exception().getStackTrace()[1].getMethodName(),
                className = new Exception().getStackTrace()[1].getClassName(),
                methodLine = new Exception().getStackTrace()[1].getLineNumber() + "",
                key = className + ".(" + methodLine + ")." + methodName;
        ArrayList<String> arrlsLogs = htLogs.get(key) == null ? new ArrayList<>() : htLogs.get(key);

        arrlsLogs.addAll(data);
        htLogs.put(key, arrlsLogs);
    }

    public static String getLogString() {
        return htLogs.toString();
    }
}
