package com.galrarel.lib.components;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import io.sentry.Attachment;
import io.sentry.Breadcrumb;
import io.sentry.Hint;
import io.sentry.Sentry;
import io.sentry.SentryLevel;
import io.sentry.protocol.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Custom Logger Class.
 * This Class is used to Log different kinds of Errors
 * in this Project scope and will route the Errors
 * to Sentry for better logging experience
 */
public class GLogger {
    /**
     * Logger instances keyed by the calling class name
     */
    private static HashMap<String, GLogger> _instance = new HashMap<String, GLogger>() ;
    /**
     * Holds the instance resolved last; getInstance overwrites it on every call.
     */
    private static GLogger _logger;
    public static Context mContext;
    private static User user;

    final int LogType_ALL = 1;
    final int LogType_SENTRY = 2;
    final int LogType_FILE = 3;

    public Context context = null;
    /**
     * Default threshold is WARN, so DEBUG and INFO are dropped unless a category lowers it.
     */
    public int level = Log.WARN;
    private HashMap<String, Integer> _logCatLevel = new HashMap<String, Integer>();
    private int intLogType = LogType_ALL;

    /**
     * Default Constructor
     * @param context Context
     */
    public GLogger(final Context context) {
        this.context = context;
    }

    /**
     * GLogger Constructor
     * @param context Context
     * @param cls class
     */
    public GLogger(final Context context, Class cls) {
        Sentry.clearBreadcrumbs();
        this.context = context;
        mContext=context;
    }

    /**
     * Log Instance
     */
    public static synchronized GLogger getInstance() {
        // Stack frames are scanned from the innermost outward, and the first class with a
        // registered logger wins. If none matches, the previously resolved _logger is returned,
        // which may be null.
        for (StackTraceElement trace : Thread.currentThread().getStackTrace()) {
            if(_instance.containsKey(getClassName(trace))){
                _logger = _instance.get(getClassName(trace));
                break;
            }
        }
        return _logger;
    }

    /**
     * create Log Instance
     */
    private static synchronized GLogger createInstance(Context context) {
        Sentry.clearBreadcrumbs();
        _logger = new GLogger(context);
        _instance.put(getClassName(getLastTrace()), _logger);
        setSentryUser(getSentryUser(context));
        return _logger;
    }

    /**
     * Log Instance
     */
    public static synchronized GLogger getInstance(Context context) {
        // A new instance is created only when getInstance() yields null, that is, when no
        // registered class is on the stack and nothing was resolved before.
        if((_logger = getInstance()) == null){
            _logger = createInstance(context);
        }
        return _logger;
    }

    public static synchronized void clearInstances(){
        _instance.clear();
    }

    public static synchronized void clearInstance(String key){
        _instance.remove(key);
    }
    
    public static void init(Context context){
        String className = getClassName(getLastTrace());
        if(_instance.containsKey(className) == false) {
            _logger = createInstance(context);
        }
        if(getSentryUser(context) != null) {
            Sentry.setUser(getSentryUser(context));
        }
        // The class category takes the session level or the current level. The caller method
        // category then defaults to that result. For example, logLevels {"com.x.Foo": 3} gives
        // both the class and its method level 3 unless the method has its own entry.
        int _outerType = initSessionLogs(className, getLevel());
        initSessionLogs(getMethodName(getLastTrace()), _outerType);
    }

    /**
     * User Object to be passed to Sentry
     * @param user User
     */
    public static void setSentryUser(User user) {
        GLogger.user = user;
    }

    /**
     * Get User Object to be passed to Sentry
     * @param context Context
     */
    private static User getSentryUser(Context context) {
        if(GLogger.user!=null)return GLogger.user;
        if(GUtil.getSentryUser(context)!=null)return GUtil.getSentryUser(context);
        return null;
    }

    /**
     * Set the log level of a category, taking the level stored
     * in the Session Manager when there is one
     *
     * @param category Category
     * @param level Loglevel
     */
    public static int initSessionLogs(String category, int level) {
        SessionManager session = SessionManager.getInstance(mContext);
        if(session!=null) {
            JSONObject logLevels = session.getLogLevels();
            try {
                // A level stored in the session's logLevels JSON under the category name overrides
                // the passed level; a missing key keeps it.
                if(logLevels.has(category)){
                    level = logLevels.getInt(category);
                }
            } catch (JSONException e) {
                GLogger.getInstance().debug(e);
            }
        }
        init(level, category);
        return level;
    }

    /**
     * Set Level of the Current Call Method Dynamically
     *
     * @param level Log level
     */
    public static void init(int level) {
        // The category key has the form "Class.fn.method", as built by getMethodName.
        init(level, getMethodName(getLastTrace()));
    }

    /**
     * Set Level of Categories Dynamically
     * To Override the Global Level
     *
     * @param level Log level
     * @param name method or class name
     */
    public static synchronized void init(int level, String name) {
        // Pruning first drops categories whose class or method is no longer on the stack, so a
        // level set here lasts only while its frames are still running.
        gcCategories();
        getCategories().put(name, level);
    }

    /**
     * Determine whether to log a message or not, based on
     * the configured levels.
     *
     * @param level       The log level in question; e.g., DEBUG, WARN, etc.
     * @return            True is return if message log.
     */
    public static boolean validateLevel(int level) {
        // Android priorities rise with severity (DEBUG 3, INFO 4, WARN 5, ERROR 6). A message
        // passes when its priority is at or above the effective level.
        return getLevel() <= level;
    }

    /**
     * For providing details to developers
     * @param msg a String message to log
     */
    public static void debug(Object msg) {
        debug(msg, null);
    }
    /**
     * For providing details to developers
     * @param msg a String message to log
     */
    public static void debug(Object msg, ArrayList<String> filePaths) {
        if(validateLevel(Log.DEBUG)) {
            Log.d(getClassName(getLastTrace()), GUtil.getString(msg));
            executeSentry(msg, SentryLevel.DEBUG, filePaths);
        }
        // The breadcrumb is added even when the level filters the message out, so it still appears
        // as context on later Sentry events.
        Sentry.addBreadcrumb(getBreadcrumb(msg, SentryLevel.DEBUG));
    }

    /**
     * For providing information to users (e.g., "Sending message")
     * @param msg a String message to log
     */
    public static void info(Object msg) {
        info(msg, null);
    }
    /**
     * For providing information to users (e.g., "Sending message")
     * @param msg a String message to log
     */
    public static void info(Object msg, ArrayList<String> filePaths) {
        if(validateLevel(Log.INFO)) {
            Log.i(getClassName(getLastTrace()), GUtil.getString(msg));
            executeSentry(msg, SentryLevel.INFO, filePaths);
        }
        Sentry.addBreadcrumb(getBreadcrumb(msg, SentryLevel.INFO));
    }

    /**
     * When an unexpected error occurs - the sort of thing that
     * could crash the app.
     * @param msg a String message to log
     */
    public static void error(Object msg) {
        // Unlike debug and info, error(Object) adds a breadcrumb only when the message was not
        // sent.
        if(validateLevel(Log.ERROR)) {
            Log.e(getClassName(getLastTrace()), GUtil.getString(msg));
            executeSentry(msg, SentryLevel.ERROR, null);
        }
        else{
            Sentry.addBreadcrumb(getBreadcrumb(msg, SentryLevel.ERROR));
        }
    }

    /**
     * When an unexpected error occurs - the sort of thing that
     * could crash the app.
     * @param t the exception to be sent to Sentry
     */
    public static void error(Throwable t) {
        error(t, "");
    }

    /**
     * A version of the custom error method that takes an Exception as well, logging the trace.
     * @param t an exception that occurred at run time
     */
    public static void error(Throwable t, Object msg) {
        String message = "";
        if(msg != null) {
            message = msg.toString();
        }
        // This overload skips the level check and always reports to Sentry. A null msg becomes
        // empty text in logcat, while the hint keeps the original value.
        Log.e(getClassName(getLastTrace()), message, t);
        Hint hint = new Hint();
        hint.set("data", msg);
        Sentry.captureException(t, hint);
    }

    /**
     * Log the message always to Sentry
     * @param msg
     */
    public static void fatal(Object msg){
        // Ignores the configured level and always reports.
        Log.wtf(getClassName(getLastTrace()), GUtil.getString(msg));
        executeSentry(msg, SentryLevel.FATAL, null);
    }

    /**
     * Log warn message to Sentry
     * @param msg
     */
    public static void warn(Object msg, ArrayList<String> filePaths) {
        if(validateLevel(Log.WARN)) {
            Log.w(getClassName(getLastTrace()), GUtil.getString(msg));
            Log.w(getClassName(getLastTrace()), GUtil.getString(filePaths));
            executeSentry(msg, SentryLevel.WARNING, filePaths);
        }
        Sentry.addBreadcrumb(getBreadcrumb(msg, SentryLevel.WARNING));
    }

    private static Breadcrumb getBreadcrumb(final String msg, final SentryLevel level){
        Breadcrumb breadcrumb = new Breadcrumb();
        breadcrumb.setCategory(getMethodName(getLastTrace()));
        breadcrumb.setMessage(msg);
        breadcrumb.setLevel(level);
        return breadcrumb;
    }

    /**
     * Breadcrumbs for Sentry
     * @param msg
     * @param level
     */
    private static Breadcrumb getBreadcrumb(final Object msg, final SentryLevel level){
        // msg must be non-null, because createLogMessage calls getClass on it.
        return getBreadcrumb(getInstance().createLogMessage(msg), level);
    }


    /**
     * Execute Sentry
     * @param throwable     Throwable
     * @param level         SentryLevel
     * @param filePaths     ArrayList<String> filePaths
     */
    public static void executeSentry(final Object throwable, final SentryLevel level, ArrayList<String> filePaths){
        if(filePaths!=null){
            attachFiles(filePaths);
        }
        // Tags go on the global scope and stay until the next call overwrites them.
        Sentry.setTag("Function", getMethodName(getLastTrace()));
        Sentry.setTag("LineNumber", String.valueOf(getLastTrace().getLineNumber()));
        if(throwable instanceof Throwable) {
            Sentry.captureException((Throwable)throwable);
        }else {
            // Non-Throwable messages are serialised with Gson, so the String hi is sent as
            // "\"hi\"" with its quotes.
            String message = new Gson().toJson(throwable);
            Sentry.captureMessage(message, level);
        }
        if(filePaths!=null){
            Sentry.configureScope(scope -> scope.clearAttachments());
        }
    }

    public static void attachFiles(final ArrayList<String> filePaths){
        Sentry.configureScope(scope-> {
            for (String path : filePaths) {
                scope.addAttachment(new Attachment(path));
            }
        });
    }

    /** Garbage Collect the categories/logLevels for returned method  */
    public static synchronized void gcCategories(){
        ArrayList<String> traceList = getTraceList();
        Iterator<String> keys = GLogger.getCategories().keySet().iterator();
        while (keys.hasNext()){
            if(!traceList.contains(keys.next())){
               keys.remove();
            }
        }
    }

    /** List of Parent class names and function names in the call stack */
    public static ArrayList<String> getTraceList() {
        StackTraceElement[] traces = Thread.currentThread().getStackTrace();
        ArrayList<String> traceList = new ArrayList<String>();

        // Each frame contributes its class name once and its "Class.fn.method" key every time.
        for (int idx = 0; idx < traces.length; idx++) {
            if(!traceList.contains(getClassName(traces[idx]))) {
                traceList.add(getClassName(traces[idx]));
            }
            traceList.add(getMethodName(traces[idx]));
        }

        return traceList;
    }

    /** Categories split as per the stacktrace from the standard logger*/
    public static HashMap<String, Integer> getCategories(){
        return  getInstance()._logCatLevel;
    }

    /** Get the Log level from the callStack  */
    public static synchronized int getLevel(){
        // Starts from the instance level and takes the first frame, innermost first, that has a
        // category. At each frame the method key is checked before the class key.
        int level = getInstance().level;
        StackTraceElement[] traces = Thread.currentThread().getStackTrace();
        for (int idx = 0; idx < traces.length; idx++) {
            String method = getMethodName(traces[idx]);
            if(GLogger.getCategories().containsKey(method)){
                level = GLogger.getCategories().get(method);
                break;
            }
            String classname = getClassName(traces[idx]);
            if(GLogger.getCategories().containsKey(classname)){
                level = GLogger.getCategories().get(classname);
                break;
            }
        }
        return level;
    }

    /**
     * Customize the call stack name for the class
     * @param ste StackTraceElement
     */
    public static String getClassName(final StackTraceElement ste) {
        return ste.getClassName();
    }

    /**
     * Customize the call stack name for the function
     * @param ste StackTraceElement
     */
    public static String getMethodName(final StackTraceElement ste) {
        // For example, class com.x.Foo and method run give "com.x.Foo.fn.run", which keeps method
        // keys apart from class keys.
        return ste.getClassName().concat(".fn.").concat(ste.getMethodName());
    }

    /**
     * StackTraceElement based on index
     * @param index int
     */
    public static StackTraceElement getTrace(int index){
        StackTraceElement[] traces = Thread.currentThread().getStackTrace();
        // Returns null when the stack is shorter than index.
        if(traces.length <= index) return null;
        return traces[index];
    }

    /**
     * Current Executing Call
     */
    public static StackTraceElement getCurrentTrace(){
        return getTrace(1);
    }

    /**
     * Last Method Call
     */
    public static StackTraceElement getLastTrace(){
        // getTrace(2) is used only when no frame follows the GLogger frames.
        StackTraceElement trace = getTrace(2);
        boolean inLogger = false;
        for (StackTraceElement trc : Thread.currentThread().getStackTrace()) {
            if (GLogger.class.getName().equals(trc.getClassName())) {
                inLogger = true;
            } else if (inLogger) {
                trace = trc;
                break;
            }
        }
        return trace;
    }

    private String createLogMessage(Object logMsg){
        Class cls = logMsg.getClass();
        // Only String, Integer and Boolean use toString. Every other type, including Long or a
        // Map, is written as Gson JSON text.
        if(cls.equals(String.class) || cls.equals(Integer.class) || cls.equals(Boolean.class)){
            return logMsg.toString();
        }
        return new Gson().toJson(logMsg);
    }
}
