/*
 * Wraps one private SharedPreferences file that holds the vendor login, the agent login, a
 * serialized booking draft and the chosen cities and dates. Most setters only stage values in the
 * single shared editor. A few call commit or apply themselves, and the rest are written by
 * createLoginSession, createAgentLoginSession or an explicit commit() or apply().
 * HttpGozoSpotClient reads the agent flag, checksum, user id and agent id from here to build its
 * request headers. logoutUser and sessionSpotClear wipe every key at once.
 */
package com.cydetia.spot.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.cydetia.spot.activity.SpotSigninActivity;

public class SpotSessionManager {
	 SharedPreferences pref;
	
	 /**
	  * Created once in the constructor and shared by all setters, so a commit or apply from any
	  * method also writes whatever other setters staged before it.
	  */
	 SharedPreferences.Editor editor;
	
	 Context _context;
	
	 /**
	  * 0 is Context.MODE_PRIVATE, so only this app can read the file.
	  */
	 int PRIVATE_MODE = 0;
	
	 private static String PREF_NAME = "com.cydetia.spot.sessionPref";

	  private static final String IS_LOGIN = "IsLoggedIn";

	  private static final String IS_AGTLOGIN = "IsAgentLoggedIn";
	 
	private static final String IS_CHATTING = "IsChatting";
	
	private static final String IS_BOOING_CONTACT = "IsBookingContact";

	public static final String KEY_NAME = "name";

	private static final String KEY_VENDOR_OWNER = "vnd_owner";

	public static final String KEY_RATING = "rating";

	public static final String KEY_EMAIL = "email";
	
	public static final String KEY_PHONE = "phone";
	
	public static final String KEY_USER_ID = "user_id";
	
	public static final String KEY_AGTid = "agent_id";

	public static final String KEY_CREDIT_FLAG = "CreditAvailableFlag";

	private static final String AGT_NAME = "agt_name";
	
	public static final String KEY_VND_ID = "vnd_id";

	private static final String ROOT_APPACTIVITY = "rootAppActivity";

	public static final String KEY_SESSION_ID = "sessionId" ;
	
	public static final String KEY_CHECKSUM = "checksum" ;
	
	public static final String KEY_GCM_TOKEN = "gcm_token" ;

	public static final String KEY_Env = "env" ;

	private static final String DOC_ALERT_TIME = "alt_time";

	public static final String KEY_PATH = "exe_image";

	public static String APP_LOCALE = "locale";



	public void setAppLanguage(String language) {
		editor.putString(APP_LOCALE, language);
		editor.commit();
	}

	public String getAppLanguage() {
		// Falls back to "en" until a language is saved, and returns to it after the preferences
		// are cleared.
		return pref.getString(APP_LOCALE, "en");
	}

	public SpotSessionManager(Context context) {
		this._context = context;
		pref = _context.getSharedPreferences( PREF_NAME, PRIVATE_MODE );
		editor = pref.edit();
	}

	// Opens the sign-in screen when the user is not logged in
	public  boolean checkLogin() {
		// Returns false after launching sign-in so the caller can stop its own work. NEW_TASK lets
		// the launch work from a non-Activity context.
		if ( !isLogin() == true ) {
			Intent i = new Intent( _context, SpotSigninActivity.class );
			// Closing all the Activities
			i.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK );
			// Staring Login Activity
			_context.startActivity( i );
			return false;
		}
		return true;
	}
	
	public void commit() {
		editor.commit();
	}

	public void apply() {
		editor.apply();
	}

	/**
	 * Stages the login flag and every vendor field, then writes them all in one synchronous commit
	 * so the flag and the fields are saved together.
	 */
	public void createLoginSession(String user_id, int vendor_id,
                                   String name, String email, String phone, String sessionId, String vendorOwner, String rating) {
		// Storing login value as TRUE
		setLogin( true );
		// Storing user_id id in pref
		setuser_id(user_id);
		setvnd_id(vendor_id);
		setName(name);
		setVendorOwner(vendorOwner);
		setEmail(email);
		setPhone(phone);
		setSessionID(sessionId);
		setRating(rating);
		// commit changes
		commit();
	}

	/**
	 * Sets the agent flag that HttpGozoSpotClient checks before it adds its X-REST headers.
	 * user_id is the same key the vendor session uses, so either login overwrites the other's
	 * value.
	 */
	public void createAgentLoginSession(String user_id, String checksum, String agent_id, String agent_name) {

		setAgtLogin( true );
		setuser_id(user_id);
		setChecksum(checksum);
		setAgent_id(agent_id);
		setAgent_name(agent_name);
		// commit changes
		commit();
	}

	public String getRootActivity() {
		return pref.getString( ROOT_APPACTIVITY, null );
	}

	/**
	 * Only stages the value. Nothing is saved until a later commit or apply runs.
	 */
	public void setRootActivity(String rootAppActivity) {
		editor.putString( ROOT_APPACTIVITY, rootAppActivity );
	}

	public  String getChecksum(){
		return pref.getString(KEY_CHECKSUM, null );
	}

	public  void setChecksum(String checkSum ){
		editor.putString( KEY_CHECKSUM, checkSum );
	}

	public  String getAgent_id(){
		return pref.getString(KEY_AGTid, null );
	}

	public  void setAgent_id(String agent_id ){
		editor.putString( KEY_AGTid, agent_id );
	}

	public  String getAgent_name(){
		return pref.getString(AGT_NAME, null );
	}

	public  void setAgent_name(String agent_name ){
		editor.putString( AGT_NAME, agent_name );
	}

	public  String getEmail() {
		return pref.getString( KEY_EMAIL, null );
	}

	public long getDocAlertTime() {
		return pref.getLong( DOC_ALERT_TIME, 0 );
	}

	public String getExePath() {
		return pref.getString( KEY_PATH, null );
	}

	public  String getKeyGcmToken() {
		return pref.getString( KEY_GCM_TOKEN, null );
	}

	public String getName() {
		return pref.getString( KEY_NAME, null );
	}

	public String getVendorOwner() {
		return pref.getString( KEY_VENDOR_OWNER, null );
	}

	public  String getPhone() {
		return pref.getString( KEY_PHONE, null );
	}

	public String getSessionID() {
		return pref.getString( KEY_SESSION_ID, null );
	}

	public String getuser_id() {
		return pref.getString( KEY_USER_ID, null );
	}

	/**
	 * Returns 0 when no vendor session has been stored.
	 */
	public  int getvnd_id() {
		return pref.getInt( KEY_VND_ID, 0 );
	}

	public boolean isLogin() {
		// Boolean.valueOf(false) unboxes to false, which is the value returned before any login.
		return pref.getBoolean( IS_LOGIN, Boolean.valueOf( false ) );
	}

	public boolean isAgenttLogin() {
		return pref.getBoolean( IS_AGTLOGIN, Boolean.valueOf( false ) );
	}


	public String getRating() {
		return pref.getString( KEY_RATING, null );
	}

	public void setRating(String rating) {
		editor.putString( KEY_RATING, rating );
	}

	/**
	 * Commits at once, which also saves any values other setters left staged.
	 */
	public void setDocAlertTime(long docAlertTime) {
		editor.putLong( DOC_ALERT_TIME, docAlertTime );
		editor.commit();
	}

	/**
	 * Stores the draft as Gson JSON and clears newGozoBookingDAO so the next read deserializes it.
	 * A null draft stores nothing, but apply still saves any staged edits.
	 */
	public void setGozoBookingDAO(GozoBookingDAO mGozoBookingDAO) {
		if (mGozoBookingDAO != null) {
			Gson gson = new Gson();
			String jsonCars = gson.toJson(mGozoBookingDAO);
			editor.putString("GozoBookingDAO", jsonCars);
			editor.putBoolean("newGozoBookingDAO", false);
		}
		editor.apply();
	}


	/**
	 * Returns false when the key has never been written.
	 */
	public boolean isNewGozoBookingDAO() {
		return pref.getBoolean("newGozoBookingDAO", false);
	}


	public GozoBookingDAO getGozoBookingDAO() {
		// The flag defaults to false, so a missing stored JSON also yields a fresh object.
		if(isNewGozoBookingDAO() || !pref.contains("GozoBookingDAO")){
			return new GozoBookingDAO();
		}else {
			// Reads the JSON written by setGozoBookingDAO back into a new object.
			Gson gson = new Gson();
			String json = pref.getString("GozoBookingDAO", "");
			GozoBookingDAO obj = gson.fromJson(json, GozoBookingDAO.class);
			return obj;
		}
	}

	public boolean isBookingContacts() {
		return pref.getBoolean( IS_BOOING_CONTACT, false);
	}
	
	/**
	 * Each city and date setter applies at once. The in-memory value updates immediately and the
	 * disk write finishes in the background.
	 */
	public void setFromCityName(String fromcity) {
		editor.putString( "fromCity", fromcity );
		editor.apply();
	}

	public String getFromCityName() {
		return pref.getString( "fromCity", null );
	}

	public void setFromCityID(String fromcity) {
		editor.putString( "fromCityID", fromcity );
		editor.apply();
	}

	public String getFromCityID() {
		return pref.getString( "fromCityID", null );
	}

	public void setToCityName(String fromcity) {
		editor.putString( "toCity", fromcity );
		editor.apply();
	}

	public String getToCityName() {
		return pref.getString( "toCity", null );
	}

	public void setToCityID(String fromcity) {
		editor.putString( "toCityID", fromcity );
		editor.apply();
	}

	public String getToCityID() {
		return pref.getString( "toCityID", null );
	}

	public void setToPickDate(String date) {
		editor.putString( "PickupDate", date );
		editor.apply();
	}

	public String getToPickDate() {
		return pref.getString( "PickupDate", null );
	}

	public void setToDropDate(String date) {
		editor.putString( "DropDate", date );
		editor.apply();
	}

	public String getToDropDate() {
		return pref.getString( "DropDate", null );
	}

	
	public void logoutUser() {
		// Removes every key, including the locale and the booking draft, and commits synchronously
		// before the sign-in screen is opened.
		editor.clear();
		commit();
		
		new Thread(new Runnable() {
			public void run() {
				try {
					// Runs on a new thread. Any exception, such as the Activity cast failing when
					// _context is not an Activity, is only printed.
					Intent i = new Intent( _context, SpotSigninActivity.class );

					ProgressDialogClass.DialogEnd();

					i.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
					// These flags make sign-in the root of a fresh task and drop the existing back
					// stack.
					i.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );
					// Staring Login Activity
					_context.startActivity( i );

					((Activity) _context).finish();

				} catch ( Exception ignored ) {
					ignored.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Performs the same wipe as logoutUser but opens no screen.
	 */
	public void sessionSpotClear() {
		editor.clear();
		commit();
	}

	public  void setEmail(String email) {
		editor.putString( KEY_EMAIL, email );
	}

	public void setExePath(String exePath) {
		editor.putString( KEY_PATH, exePath );
	}

	public  void setKeyGcmToken(String token) {
		editor.putString( KEY_GCM_TOKEN, token );
	}

	/**
	 * setLogin and setAgtLogin only stage their flag. The create...Session methods commit it.
	 */
	public void setLogin(boolean IsLoggedIn) {
		editor.putBoolean( IS_LOGIN, IsLoggedIn );
	}
	public void setAgtLogin(boolean IsLoggedIn) {
		editor.putBoolean( IS_AGTLOGIN, IsLoggedIn );
	}
	
	/**
	 * Applies immediately. IS_CHATTING has no getter in this class.
	 */
	public  void setIsChatting(boolean IsChatting) {
		editor.putBoolean( IS_CHATTING, IsChatting );
		editor.apply();
	}

	public  void setName(String name) {
		editor.putString( KEY_NAME, name );
	}

	public  void setVendorOwner(String name) {
		editor.putString( KEY_VENDOR_OWNER, name );
	}

	public   void setPhone(String phone) {
		editor.putString( KEY_PHONE, phone );
	}

	public   void setSessionID(String sessionId) {
		editor.putString( KEY_SESSION_ID, sessionId );
	}

	public   void setuser_id(String KEY_USER_ID1) {
		editor.putString( KEY_USER_ID, KEY_USER_ID1 );
	}

	public   void setvnd_id(int KEY_VND_ID1) {
		editor.putInt( KEY_VND_ID, KEY_VND_ID1 );
	}

	/**
	 * Commits at once. clearCreditFlag removes the key, so the getter returns null again.
	 */
	public void setCreditAvailableFlag(String CreditAvailableFlag) {
		editor.putString( KEY_CREDIT_FLAG, CreditAvailableFlag );
		editor.commit();
	}

	public String getCreditAvailableFlag() {
		return pref.getString( KEY_CREDIT_FLAG, null );
	}

	public void clearCreditFlag() {
		editor.remove( KEY_CREDIT_FLAG );
		editor.apply();
	}

}
