/*
 * Keeps the driver app's login session and assorted trip, location, sync and notification values
 * in one private SharedPreferences file, read and written through typed getters and setters keyed
 * by the string constants below. The constructor opens a single Editor, and every setter shares
 * it. Some setters apply or commit at once, while others only stage a value, which reaches storage
 * the next time commit(), apply() or any immediately-writing setter runs. Callers normally go
 * through getInstance, which keeps one instance for the process. createLoginSession stages the
 * login fields and applies them together; logoutUser and sessionClear commit their removals and
 * then clear the library's session too.
 */
package com.cydetia.driver.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cydetia.driver.account.SigninActivity;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SessionManager {

	// Session name
	private static String PREF_NAME = "com.cydetia.driver.sessionPref";

	// Shared Preferences
	SharedPreferences pref;

	// Editor for pref
	SharedPreferences.Editor editor;

	// Context
	Context _context;
	/**
	 * Process-wide instance created lazily by getInstance; it keeps the Context it was first built
	 * with for its whole life.
	 */
	private static SessionManager sessionInstance;

	// Shared pref mode
	int PRIVATE_MODE = 0;

	// All Shared Preferences Keys
	private static final String IS_LOGIN = "IsLoggedIn";
	// used to determine trip state
	public static final String KEY_TRIP_STATE = "trip_state";
	public static String APP_LOCALE = "locale";
	public static final String IS_AGENT_PROMOTION = "is_agent_promotion";
	public static final String KEY_SOS_STATE = "sos_state";
	public static final String TRIP_LAGGING = "trip_lagging";
	public static final String KEY_PATH = "exe_image";
	public static final String KEY_COUNTRY_CODE = "usr_country_code";
	public static final String KEY_IMAGE_CNT = "countId";
	public static final String KEY_GCM_TOKEN = "gcm_token";
	private static final String DOC_ALERT_TIME = "alt_time";
	public static final String KEY_USER_ID = "userId";
	public static final String KEY_BCB_ID = "bcb_id";
	public static final String KEY_BKG_ID = "bkg_id";
	public static final String KEY_NAME = "name";
	public static final String KEY_PHONE = "phone";
	public static final String KEY_EMAIL = "email";
	public static final String KEY_SESSION_ID = "sessionId";
	public static final String TRAINING = "training";
	public static final String RATING = "rating";
	public static final String PVC = "police_verification";
	public static final String CAR_VERIFY ="car_verify";
	public static final String LOCATION_ADDRESS = "address";
	public static final String LOCATION_LONG = "long";
	/**
	 * Latitude is stored under this key by setLatitude and read back by getLatitude, while
	 * longitude uses LOCATION_LONG.
	 */
	public static final String LOCATION_LANG = "lang";
	public static final String cab_speed = "cab_Speed";
	public static final String lastLocation_time = "locationTime";
	public static final String message = "message";
	public static final String drv_code= "drv_code";
	public static final String KEY_DRIVER_ID = "driverId";
	public static final String isLinked = "isLinked";
	private static final String SOCIAL_LOGIN_PROVIDER = "SocialLoginProvider";
	public static String dest_cty_lat = "dest_cty_lat";
	public static String dest_cty_long = "dest_cty_long";
	//dailysync
	public static final String LASTSYNCRESPONSE = "lastsyncresponse";
	public static final String TIME_DERF = "TIME_DERF";
	public static final String TIME_DERF_NEG_POS = "TIME_DERF_NEG_POS";
	public static final String ongoing_car = "ongoing_car";
	public static final String next_trip_start = "next_trip_start";
	public static final String upcoming_trip = "upcoming_trip";
	//notification
	public static String KEY_NOTIFICATION_LIST="notificationList";
	public static final String LAST_UPDATED_TIME_FOR_RATING="ratingLastUpdated";
	//event type
	public static final String EVENT_TYPE="event_type";
	public static final String isTemporaryflag ="isTemporary";


	/**
	 * Opens the preference file and one editor that lives as long as this object; CommitPrefEdits
	 * is suppressed because edit() is called here but written only from later methods.
	 */
	@SuppressLint("CommitPrefEdits")
	public SessionManager(Context context){
		this._context = context;
		this.pref= getPreference();
		this.editor = pref.edit();
	}

	//daily sync
	public void setsyncdate(Long lastsyncresponse){
		// The Long argument is unboxed here, so passing null throws NullPointerException before
		// anything is stored.
		editor.putLong(LASTSYNCRESPONSE, lastsyncresponse);
		editor.apply();
	}

	public long getsyncdate(){
		// Returns 0 when no sync time has been stored yet.
		return pref.getLong(LASTSYNCRESPONSE, 0);
	}

	// car_verification

	public void setCar_verify(int car_verify){
		editor.putInt(CAR_VERIFY,car_verify);
		editor.apply();
	}

	public int getCar_verify(){
		return pref.getInt(CAR_VERIFY, 0);
	}

	public void setTripState(boolean tripState) {
		editor.putBoolean(KEY_TRIP_STATE, tripState);
		// commit writes synchronously, so the flag is on disk before this returns; it also writes
		// any values other setters staged earlier on the shared editor.
		editor.commit();
	}

	public boolean getTripState() {
		return pref.getBoolean(KEY_TRIP_STATE, false);
	}




	public void setFromCityName(String cityName) {
		editor.putString("fromCity", cityName);
		editor.apply();

	}

	public void setFromCityID(String cityID) {
		editor.putString("fromCityID", cityID);
		editor.apply();
	}
	public void setToCityName(String cityName) {
		editor.putString("toCity", cityName);
		editor.apply();

	}

	public void setToCityID(String cityID) {
		editor.putString("toCityID", cityID);
		editor.apply();

	}
	public String getToCityID() {
		return pref.getString("toCityID", null);
	}

	public void setSosState(boolean sosState) {
		editor.putBoolean(KEY_SOS_STATE, sosState);
		editor.commit();
	}

	public boolean getSosState() {
		return pref.getBoolean(KEY_SOS_STATE, false);
	}
    public String getLastUpdatedTimeForRating()
	{
		// Returns an empty string, not null, when no rating date was ever written.
		return pref.getString(LAST_UPDATED_TIME_FOR_RATING,"");
	}

	public void setLastUpdatedTimeForRating()
	{
		String date = getCurrentDate();
		// Only staged; the date is stored when the editor is next applied or committed, as
		// createLoginSession does after calling setRating.
		editor.putString(LAST_UPDATED_TIME_FOR_RATING,date);
	}

	private String getCurrentDate() {
		long millis = System.currentTimeMillis();
		Date date=new Date(millis);
		// Formats today's date as zero-padded year-month-day in the device's default time zone;
		// Locale.US keeps the digits ASCII whatever language the app uses.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		return sdf.format(date);
	}



	public void setSocialLoginProvider(String provider){
		editor.putString(SOCIAL_LOGIN_PROVIDER, provider);
		editor.apply();
	}

	public void setLatitude(String lat) {
		editor.putString(LOCATION_LANG, lat);
		editor.apply();
	}

	public String getLatitude() {
		return pref.getString(LOCATION_LANG, null);
	}

	public void setLongitude(String lon) {
		editor.putString(LOCATION_LONG, lon);
		editor.apply();
	}
	public void setSpeed(String speed) {
		editor.putString(cab_speed, speed);
		editor.apply();
	}
	public void setLoactionTime(String loactionTime) {
		editor.putString(lastLocation_time, loactionTime);
		editor.apply();
	}

	public String getLongitude() {
		return pref.getString(LOCATION_LONG, null);
	}
	public String getSpeed() {
		return pref.getString(cab_speed, null);
	}


	public String getLastLocation_time() {
		return pref.getString(lastLocation_time, null);
	}
	/**
	 * The last position sent by the periodic location service, as the JSON of a model.Location.
	 */
	public void setLastLocation(String location) {
		editor.putString("lastLocation", location);
		editor.apply();
	}

	public String getLastLocation() {
		return pref.getString("lastLocation", null);
	}
	public void setLocationAddress(String add) {
		editor.putString(LOCATION_ADDRESS, add);
		editor.apply();
	}

	public String getLocationAddress() {
		return pref.getString(LOCATION_ADDRESS, null);
	}

	public String getSocialLoginProvider(){
		return pref.getString(SOCIAL_LOGIN_PROVIDER, null);
	}

	public void setBcbId(String bcbId)
	{
		// Only stages the value; it is persisted by the next apply or commit on the shared editor.
		// The same holds for setBkgId, setDriverId, setImageCounter, setEmail, setName and the
		// other setters that call put without apply or commit.
		editor.putString(KEY_BCB_ID,bcbId);
	}

	public String getBcbId()
	{
		return pref.getString(KEY_BCB_ID,null);
	}
	public void setBkgId(String bkgId)
	{
		editor.putString(KEY_BKG_ID,bkgId);
	}
	public String getBkgId()
	{
		return pref.getString(KEY_BKG_ID,null);
	}
	public void setDriverId(int user_id)
	{
		editor.putInt(KEY_DRIVER_ID,user_id);
	}

	public int getDriverId()
	{
		return pref.getInt(KEY_DRIVER_ID,0);
	}


	public void setImageCounter(int cnt){
		editor.putInt(KEY_IMAGE_CNT,cnt);
	}

	public int getImageCounter()
	{
		return pref.getInt(KEY_IMAGE_CNT,0);
	}

	public static SessionManager getInstance(Context context){
		// Lazily creates the single instance; the Context from the first call is the one kept, and
		// contexts passed on later calls are ignored.
		if(sessionInstance == null){
			sessionInstance = new SessionManager(context);

		}
		return sessionInstance;
	}

	public static boolean isLogin(Context context)
	{
		// Reads the login flag through the shared instance, creating that instance from this
		// context if none exists yet.
		return getInstance(context).getPreference().getBoolean(IS_LOGIN, false);
	}

	private SharedPreferences getPreference()
	{
		// Also reassigns the pref field, so the getters keep reading from the handle returned
		// here.
		pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		
		return pref;
	}

	public boolean checkLogin(){
		// When the flag is false this redirects to sign-in, and the stored context must then be an
		// Activity, because it is cast in order to finish it.
		if(!isLogin()){
			// user is not logged in redirect him to Login Activity
			Intent i = new Intent(_context, SigninActivity.class);
			// Closing all the Activities
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			// Staring Login Activity
			_context.startActivity(i);
			((Activity)_context).finish();
			return false;
		}
		return true;
	}

	public void commit()
	{
		// Synchronously writes every value staged on the shared editor; the boolean result of
		// commit is not checked.
		editor.commit();
	}

	// Create login session
	public void createLoginSession( int userId, String name, String email, String phone, String sessionId,String rating
			, int driverId,String drv_code,boolean isTemporary,String bkgId)
	{
		// Each setter below only stages its value (setRating also stages today's rating date), so
		// nothing is stored until the final apply writes the whole login record in one batch.
		this.setLogin(true);
		this.setUserID(userId);
		this.setName(name);
		this.setEmail(email);
		this.setPhone(phone);
		this.setSessionID(sessionId);
		this.setRating(rating);
		this.setDriverId(driverId);
		this.setDrv_code(drv_code);
		this.setTemporary(isTemporary);
		this.setBkgId(bkgId);
		this.apply();
	}

	public long getDocAlertTime(){
		return pref.getLong(DOC_ALERT_TIME,0);
	}

	public void setDocAlertTime(long docTime){
		editor.putLong(DOC_ALERT_TIME, docTime);
		editor.commit();

	}
	public void setIsLinked(int flag){
		editor.putInt(isLinked, flag);
		editor.apply();
	}

	public int getIsLinked(){
		return pref.getInt(isLinked,0);
	}

	public String getCountryCode(){
		return pref.getString(KEY_COUNTRY_CODE,null);
	}

	public String getEmail(){
		return pref.getString(KEY_EMAIL,null);
	}



	public String getExePath(){
		return pref.getString(KEY_PATH,null);
	}

	public String getName(){
		return pref.getString(KEY_NAME,null);
	}

	public String getPhone()
	{
		return pref.getString(KEY_PHONE,null);
	}

	public String getSessionID(){
		return pref.getString(KEY_SESSION_ID,null);
	}

	public int getUserID(){


		return pref.getInt(KEY_USER_ID,0);
	}

	public int getTripLagging(){
		return pref.getInt(TRIP_LAGGING,0);
	}

	public boolean isLogin(){
		return pref.getBoolean(IS_LOGIN, false);
	}
    public boolean getTemporary()
	{
		return pref.getBoolean(isTemporaryflag,false);
	}
	public void setTemporary(boolean flag)
	{
		editor.putBoolean(isTemporaryflag,flag);
	}
	public void apply()
	{
		// Asynchronous counterpart of commit: the in-memory values change at once and the disk
		// write happens in the background.
		editor.apply();
	}


	public void setKeyGcmToken(String token){
		editor.putString(KEY_GCM_TOKEN, token);
	}

	public String getKeyGcmToken(){
		return pref.getString(KEY_GCM_TOKEN, null);
	}
	
	public void setRating(String rating)
	{
		editor.putString(RATING, rating);
		setLastUpdatedTimeForRating();
	}

	public String getRating()
	{
		return pref.getString(RATING, null);
	}

	public void setTrainingArray(String tv)
	{
		editor.putString(TRAINING, tv);

	}

	public String getTrainingArray()
	{
		return pref.getString(TRAINING, null);
	}

	public void logoutUser()
	{
		// Clearing login data from Shared Preferences
		editor.remove(IS_LOGIN);
		// Only the login keys listed here are removed; driver ID, booking IDs, trip state and
		// location values survive this logout, unlike sessionClear.
		editor.remove(KEY_USER_ID);
		editor.remove(KEY_NAME);
		editor.remove(KEY_EMAIL);
		editor.remove(KEY_PHONE);
		editor.remove(KEY_SESSION_ID);
		editor.remove(RATING);
		// The local removals are committed before the library session is cleared.
		this.commit();
		LogoutLib();
	}

	public void sessionClear(){
		// Android applies clear() before the other edits in the same batch, so values staged on
		// the shared editor but not yet written are still stored after this commit.
		editor.clear();
		this.commit();
		LogoutLib();
	}

	// clears the library's session as well
	private void LogoutLib(){
		com.galrarel.lib.components.SessionManager sessionManager = com.galrarel.lib.components.SessionManager.getInstance(_context);
		sessionManager.getEditor().clear();
		sessionManager.getEditor().apply();
	}
	
	public void setCountryCode(String cc)
	{
		editor.putString(KEY_COUNTRY_CODE,cc);
	}

	public void setEmail(String email)
	{
		editor.putString(KEY_EMAIL, email);
	}

	public void setTripLagging(int tl)
	{
		editor.putInt(TRIP_LAGGING, tl);
	}
	public void setExePath(String drvImg)
	{
		editor.putString(KEY_PATH,drvImg);
	}
	

	public void setLogin(boolean isLogin)
	{
		editor.putBoolean(IS_LOGIN, isLogin);

	}

	public void setName(String name)
	{
		
		editor.putString(KEY_NAME, name);
	}

	public void setPhone(String phone)
	{
		editor.putString(KEY_PHONE, phone);

	}

	public void setSessionID(String sessionID)
	{
		editor.putString(KEY_SESSION_ID, sessionID);

	}

	public void setUserID(int userID)
	{
		editor.putInt(KEY_USER_ID, userID);
	}
	
	public void setDestinationLat(String destinationLat)
	{
		editor.putString(dest_cty_lat,destinationLat);
		editor.apply();

	}
	public String getDestinationLat()
	{
		// Returns the string "0.0" rather than null when no destination latitude is stored;
		// getDestinationLong behaves the same way.
		return pref.getString(dest_cty_lat,"0.0");
	}

	public void setDestinationLong(String destinationLong)
	{
		editor.putString(dest_cty_long,destinationLong);
		editor.apply();
	}

	public String getDestinationLong()
	{
		return pref.getString(dest_cty_long,"0.0");
	}

	public void setAppLanguage(String lang)
	{
		editor.putString(APP_LOCALE,lang);
		editor.commit();
	}
	public String getAppLanguage()
	{
		return pref.getString(APP_LOCALE,null);
	}

	public void setPVCValue(String pvc)
	{
		editor.putString(PVC,pvc);

	}
	public String getPVCValue()
	{
		return pref.getString(PVC,null);
	}

	public void setMessage(String msg)
	{
		editor.putString(message, msg);
	}
	public String getMessage()
	{
		return pref.getString(message,null);
	}

	public void setDrv_code(String code)
	{
		editor.putString(drv_code, code);
	}
	public String getDrv_code()
	{
		return pref.getString(drv_code,null);
	}
	public void setTime_derf(long time_derf)
	{
		editor.putLong(TIME_DERF, time_derf);
	}
	public long getTime_derf()
	{
		return pref.getLong(TIME_DERF, 0);
	}
	public void setTimeDerfNegPos(int time_derf) {

		editor.putInt(TIME_DERF_NEG_POS, time_derf);
	}
	public int getTIME_DERF_NEG_POS() {
		return pref.getInt(TIME_DERF_NEG_POS, 0);
	}
	// ongoing car
	public void setongoing_car(String ongoing_car)
	{
		editor.putString(SessionManager.ongoing_car, ongoing_car);
		editor.commit();
	}
	public String getongoing_car()
	{
		return pref.getString(SessionManager.ongoing_car,null);
	}
	//next_trip_start
	public void setnext_trip_start(String next_trip_start)
	{
		editor.putString(SessionManager.next_trip_start, next_trip_start);
		editor.commit();
	}
	public String getnext_trip_start()
	{
		return pref.getString(SessionManager.next_trip_start,null);
	}
	//upcoming_trip
	public void setupcoming_trip(String upcoming_trip)
	{
		editor.putString(SessionManager.upcoming_trip, upcoming_trip);
		editor.commit();
	}
	public String getupcoming_trip()
	{
		return pref.getString(SessionManager.upcoming_trip,null);
	}


	public void setEvent_type(String event_type)
	{
		editor.putString(SessionManager.EVENT_TYPE, event_type);
	}

	public String getEvent_type()
	{
		// Defaults to the string "0" when no event type has been written.
		return pref.getString(SessionManager.EVENT_TYPE, "0");
	}

	public void setagent_promotion(boolean promotion) {
		editor.putBoolean(IS_AGENT_PROMOTION, promotion);
		editor.apply();
	}
	public boolean isagent_promotion()
	{
		return pref.getBoolean(IS_AGENT_PROMOTION, false);
	}


	//.........adding notification data in session........

	public void setNotificationArrayList(NotificationArrayListPojo arrayList){
		// Serialises the whole list to JSON with Gson and stores it as one string, replacing any
		// list stored before.
		Gson gson = new Gson();
		String json = gson.toJson(arrayList);
		editor.putString(KEY_NOTIFICATION_LIST, json);
		editor.apply();
	}
	public NotificationArrayListPojo getNotificationArrayList(){
		Gson gson = new Gson();
		String json = pref.getString(KEY_NOTIFICATION_LIST, null);
		// The TypeToken gives Gson the full type to rebuild; if nothing is stored, json is null
		// and Gson returns null, so callers must handle a missing list.
		Type type = new TypeToken<NotificationArrayListPojo>() {}.getType();
		NotificationArrayListPojo arrayList = gson.fromJson(json, type);
		return arrayList;
	}


	



}
