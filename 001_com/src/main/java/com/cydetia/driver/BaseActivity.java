/*
 * Shared base for driver screens: binds the side-menu views and click handlers, sends menu taps to
 * other screens, and runs logout, SOS start, sync-issue reporting and a one-shot location request.
 * Logout goes from the confirmation dialog through volleyRequest to logoutv, which clears
 * preferences, signs out of Google when that was the provider, ends the session and restarts
 * SigninActivity in a fresh task. initBase must run after the subclass sets its content view,
 * because it finds views by id and creates the userSession that logout, the report dialog and SOS
 * read. requestLocationUpdates keeps its listener in a field so onDestroy can detach it.
 */
package com.cydetia.driver;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velvavan.lib.ApplicationData;
import com.velvavan.lib.http.HttpEIClient;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.galrarel.lib.LocationUtil.ILocationCallback;
import com.galrarel.lib.components.GLogger;
import com.cydetia.driver.Activity.DriverAccountActivity;
import com.cydetia.driver.Activity.HomeActivity;
import com.cydetia.driver.Activity.NotificationHistoryActivity;
import com.cydetia.driver.Activity.SosActivity;
import com.cydetia.driver.account.EditExistDriverActivity;
import com.cydetia.driver.account.SigninActivity;
import com.cydetia.driver.model.SessionManager;
import com.cydetia.driver.utils.AppData;
import com.cydetia.driver.utils.AppUtils;
import com.cydetia.driver.utils.ProgressDialogClass;
import com.cydetia.driver.utils.SosUtils.SosUtils;
import com.cydetia.driver.utils.SynchronizeApp;
import com.cydetia.driver.utils.SynchronizeEventApp;

import io.sentry.Attachment;
import io.sentry.Sentry;
import io.sentry.UserFeedback;
import io.sentry.protocol.SentryId;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import de.hdodenhof.circleimageview.CircleImageView;

import net.simonvt.menudrawer.MenuDrawer;

public class BaseActivity extends FragmentActivity{

	protected   ImageView menubar,ivcall,ivNotification;
	LinearLayout ll_logout, ll_Myprofile,menu_llTransact,menu_ll_loc, llChangePassword;
	TextView menu_tvname,tvDrv_code;
	TextView menu_tvrating;
	CircleImageView user_image;
	/**
	 * Created in initBase; it stays null until then, so menu actions that read it need initBase to
	 * have run.
	 */
	protected SessionManager userSession;
	public static MenuDrawer mMenuDrawer;
	protected boolean isValidationSuccess;
	/**
	 * The last destination pair mapdes accepted, kept between calls so a later call with missing
	 * session values reuses it.
	 */
	private String deslat,deslong;
	private final String star_symbol="\u2605" ;
	Button btnPanic;
	private StringRequest stringRequest=null;
	public static final String MyPREFERENCES = "com.cydetia.driver.sessionPref";
	private RequestQueue requestQueue=null;
	/**
	 * Set in logout's Yes handler before volleyRequest runs; the request's getParams and
	 * getHeaders read it when the request is sent.
	 */
	protected HttpDriverClient oHttpGozoClient;
	/**
	 * Taken from oHttpGozoClient.getHttpInstance(); volleyRequest gets both the host URL and the
	 * request queue from it, so it must be set first.
	 */
	private HttpEIClient oHttpEIClient=null;
	private GoogleSignInClient mGoogleSignInClient;
	/**
	 * startSos asks for fine location with this code, but onRequestPermissionsResult here handles
	 * only 12345, so this code's result goes to the super branch.
	 */
	public static final int REQ_CODE_FOR_LOCATION_PERMISSION = 1001;

	private GoogleSignInOptions mGoogleSignInOptions;
	/**
	 * Receives the next fix asked for with requestLocationUpdates().
	 */
	protected ILocationCallback locationCallback;
	/**
	 * The newest fix a screen has taken.
	 */
	protected Location lastlocation;
	/**
	 * The one pending single-fix listener, or null when none is waiting; replaced by each
	 * requestLocationUpdates call and cleared on the first fix or in onDestroy.
	 */
	private LocationListener singleFixListener;

	public BaseActivity() {

	}

	private void stopService() {
	}

	public void mapdes(View input) {
		try {
			// Both coordinates must be present to update; otherwise the last stored pair is used,
			// and nothing opens until the first update.
			if(userSession.getDestinationLat()!=null && userSession.getDestinationLong()!=null ){
				this.deslat = this.userSession.getDestinationLat();
				this.deslong = this.userSession.getDestinationLong();

			}
			if(deslat!=null && deslong!=null){
				// Opens a maps directions link with daddr set to "lat,long", for example
				// "12.97,77.59"; any exception shows the FN-01 error alert instead.
				final Intent intent  = new Intent(android.content.Intent.ACTION_VIEW,Uri.parse("http://maps.google.com/maps?daddr="+deslat+","+deslong));
				startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ProgressDialogClass.getAlertErrorCode(this, "Error","DRI-BaseFragmentActivity-FN-01");
		}

	}

	/***
	 * filters out null values, returning an empty string for them
	 */

	public String filterNullValue(String string)
	{
		// null fails the first test; for any non-null string the final string!=null makes the
		// bracket true. So "" and "null" are returned unchanged and only null becomes "".
		if (string != null && ( !string.equalsIgnoreCase(null)||!string.equalsIgnoreCase("")||!string.equalsIgnoreCase("null")||string!=null)) {
			return string;
		}
		return "";
	}

	public String filterNullValues(String string)
	{
		// Unlike filterNullValue, this also maps the text "null" in any case to "", for example
		// "NULL" becomes "" and "abc" stays "abc".
		if (string != null && !string.equalsIgnoreCase("null")) {
			return string;
		}
		return "";
	}



	/**
	 * mContext initialises the logger; the views are looked up on this activity, so its layout
	 * must already contain these ids.
	 */
	public void initBase(Context mContext)
	{
		ll_Myprofile				=(LinearLayout)findViewById(R.id.menu_llmyProfile);
		ll_logout					=(LinearLayout)findViewById(R.id.menu_llLogout);
		menu_llTransact				=(LinearLayout)findViewById(R.id.menu_llTransact);
		menu_tvname					=(TextView)findViewById(R.id.menu_tvname);
		tvDrv_code					=(TextView)findViewById(R.id.tvDrv_code);
		menu_tvrating				=(TextView)findViewById(R.id.menu_tvrating);
		menu_ll_loc	 				=(LinearLayout)findViewById(R.id.menu_ll_loc);
		user_image					=(CircleImageView)findViewById(R.id.user_image);
		ivcall						=(ImageView)findViewById(R.id.ivcall);
		ivNotification				=(ImageView)findViewById(R.id.ivNotification);
		btnPanic					=(Button)findViewById(R.id.btnPanic);

		userSession 					= new SessionManager(BaseActivity.this);
		GLogger.init( mContext );
		PreferenceManager.getDefaultSharedPreferences( mContext );


		if (userSession.isLogin()) {
			String name = filterNullValue(userSession.getName());
			String.valueOf(userSession.getDriverId());
			userSession.getEmail();
			String rat = filterNullValue(userSession.getRating());

			// The rating line is set only for non-empty text, for example "4.5" becomes "4.5 "
			// plus star_symbol.
			if (!rat.equalsIgnoreCase(""))
			menu_tvrating.setText(rat +" "+ star_symbol);

			// filterNullValue lets the text "null" through, so this check is what blanks such a
			// name; the driver code line is filled only in this branch.
			if (!name.equalsIgnoreCase("null")) {
				this.menu_tvname.setText(name);
				this.menu_tvname.setEnabled(false);
				tvDrv_code.setText(getResources().getString(R.string.Drv_prof_id)+userSession.getDrv_code());
			} else {
				this.menu_tvname.setText("");

				this.menu_tvname.setEnabled(false);
			}
		} else {
			menu_tvname.setText(" ");

		}

		// Tapping the name goes to sign-in and finishes this screen.
		menu_tvname.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent input=new Intent(BaseActivity.this,SigninActivity.class);
				startActivity(input);
				finish();
			}
		});
		ivcall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without CALL_PHONE it asks with code 12345 and places no call yet;
				// onRequestPermissionsResult places the call once the permission is granted.
				if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
					requestPermissions(new String[]{Manifest.permission.CALL_PHONE},12345);
				}else{
					Intent intActCall = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+getString(R.string.gozocontact)));
					startActivity(intActCall);
				}
			}
		});

		ivNotification.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(BaseActivity.this,NotificationHistoryActivity.class));
			}
		});

	}


	/**
	 * If SOS is on, logout is blocked and the user is pointed to the home screen; otherwise the
	 * server call is made only when isConnected is true, and nothing happens when it is false.
	 */
	public void logout(View arg0) 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
		builder.setMessage(getResources().getString(R.string.Logout));
		builder.setPositiveButton("Yes",new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				if(userSession.getSosState()){
					showAlertToTurnOffSOS();
				}
				else {
					oHttpGozoClient = new HttpDriverClient(BaseActivity.this);
					if(oHttpGozoClient.isConnected()){
						dialog.dismiss();

						oHttpEIClient	= oHttpGozoClient.getHttpInstance();
						userSession.getKeyGcmToken();
						// Both the success and the error listener in volleyRequest call logoutv,
						// so the local logout happens even when the server call fails.
						volleyRequest("driver/users/logout",Request.Method.GET);
					}
				}
				
			}
		});
		builder.setNegativeButton("No",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.dismiss();
			}
		});
		builder.show();

	}




	public void latlng(View arg0) {
		try {

			stopService();

		} catch (Exception e) {
			ProgressDialogClass.getAlertErrorCode(this, "Error", "DRI-BaseFragmentActivity-FN-02");
		}
	}

	public void signin_text(View arg0) {
		Intent input=new Intent(BaseActivity.this, SigninActivity.class);
		startActivity(input);
		finish();
	}



	/**
	 * AppUtils.getCurrentLocation decides whether to share; the coordinates then come from the
	 * library's session manager, not from AppData.
	 */
	public void loc(View arg0) 
	{
		// Shares only when a location is available; the link is built from that same last location
		// of the session.
		if (AppUtils.getCurrentLocation(BaseActivity.this)) 
		{
			Location last = com.galrarel.lib.components.SessionManager.getInstance(this).getLastLocation();
			String str = "http://maps.google.com/maps?daddr=" + last.getLatitude() + "," + last.getLongitude();
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, "Here is my location");
			intent.putExtra(Intent.EXTRA_TEXT, str);
			startActivity(Intent.createChooser(intent, "Share via"));
		}
	}

	/**
	 * The log path is the application data path plus "/logs/log.txt" under external storage, sent
	 * as a file Uri through a chooser; any failure is only logged.
	 */
	public void sharelog(View arg0) {
		try {
			ApplicationData oApplicationData	= new ApplicationData(this);
			String szApplFile 			= oApplicationData.getDataPath()+"/logs/log.txt";
			File filelocation	= new File(Environment.getExternalStorageDirectory(), szApplFile);
			Uri path = Uri.fromFile(filelocation);
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent .setType("text/plain");
			emailIntent .putExtra(Intent.EXTRA_SUBJECT, "AndroidSolved");
			// the attachment
			emailIntent .putExtra(Intent.EXTRA_STREAM, path);
			startActivity(Intent.createChooser(emailIntent , "Share log"));
		}
		catch (Exception e) {
			GLogger.error(e);
		}
	}

	/**
	 * Exceptions from either sync start are logged and swallowed, so the caller sees no error.
	 */
	public void syncApp(View input)
	{
		try
		{
			new SynchronizeApp(BaseActivity.this);
			SynchronizeEventApp.getSynchronizeEventApp(BaseActivity.this);

		}
		catch (Exception e) {
			GLogger.error(e);
		}
	}
	public void configureLogback() {

	}

	/**
	 * Opens the remark dialog that sends a sync-issue report with a screenshot.
	 */
	public void Reportsync(View input)
	{
		addSyncReport();
	}


	public void home(View arg0) 
	{
		Mybooking(arg0);
	}

	/**
	 * The flag is set before the screen starts, so a second tap shows a toast instead of opening a
	 * second EditExistDriverActivity; this class never sets it back to false.
	 */
	public void MyProfile(View arg0) 
	{
		if(AppApplicationState.getInstance().isAlreadyInProfileActivity)
		{
			Toast.makeText(this, getResources().getString(R.string.profile), Toast.LENGTH_SHORT).show();
		}
		else
		{
			AppApplicationState.getInstance().isAlreadyInProfileActivity=true;
			Intent myprofile=new Intent(BaseActivity.this, EditExistDriverActivity.class);
			startActivity(myprofile);
		}
	}

	/**
	 * Same guard as MyProfile, using the account flag and DriverAccountActivity.
	 */
	public void transact(View arg0) 
	{
		if(AppApplicationState.getInstance().isAlreadyInAccountActivity)
		{
			Toast.makeText(this, getResources().getString(R.string.My_profile), Toast.LENGTH_SHORT).show();
		}
		else
		{
			AppApplicationState.getInstance().isAlreadyInAccountActivity=true;
			Intent transaction=new Intent(BaseActivity.this, DriverAccountActivity.class);
			startActivity(transaction);
		}
	}
	public void showEmergencyContacts(View view){

		Intent intent=new Intent(BaseActivity.this, SosActivity.class);
		startActivity(intent);

	}


	/**
	 * Unlike MyProfile and transact, this finishes the current screen after starting HomeActivity,
	 * unless the dashboard flag is already set.
	 */
	public void Mybooking(View arg0) {
		if (AppApplicationState.getInstance().isAlreadyInDashBoardActivity) {
			Toast.makeText(
					this,getResources().getString(R.string.dashboard),
					Toast.LENGTH_SHORT).show();
		} else {
			Intent input = new Intent(BaseActivity.this,HomeActivity.class);
			startActivity(input);
			finish();
		
		}
	}

	/***
	 * filters out null values, returning "0" for them
	 */

	public String filterZERO(String string)
	{
		String Select = "0";
		// The same always-true bracket as filterNullValue, so only null is replaced, here by "0";
		// "" comes back as "".
		if (string != null && ( !string.equalsIgnoreCase(null)||!string.equalsIgnoreCase("")||!string.equalsIgnoreCase("null")||string!=null)) {
			return string;
		}
		return Select;
	}


	/**
	 * The spinner shown here is ended in both listeners, and each listener then calls logoutv.
	 */
	private void volleyRequest(final String path, final int REQUEST_TYPE)
	{
		ProgressDialogClass.DialogShow_Spin(BaseActivity.this, getResources().getString(R.string.Loading));
		String szUrl						= oHttpEIClient.getHostUrl(REQUEST_TYPE,path);
		stringRequest 						= new StringRequest(REQUEST_TYPE,szUrl,new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				ProgressDialogClass.DialogEnd();
				logoutv();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				ProgressDialogClass.DialogEnd();
				logoutv();
				// The error alert appears after logoutv has already started SigninActivity.
				ProgressDialogClass.getAlertErrorCode(BaseActivity.this, "Error","2131951634");
			}
		}){
		// Params and headers are read from oHttpGozoClient when the request is sent, not when it
		// is built.
		@Override
		protected Map< String, String > getParams() {
			return oHttpGozoClient.getParam();
		}
		/***
		 * add header here in entity
		 */
		@Override
		public Map < String, String > getHeaders() {
			return oHttpGozoClient.getHeader();
		}
	};
		// The queue is fetched for this URL with the client's certificate, replacing any earlier
		// queue held in the field.
		requestQueue 	= oHttpEIClient.getRequestQueue(oHttpGozoClient.getCertificate(),szUrl);
		// geRetryPolicy is given 50 * 1000 = 50000.
		stringRequest.setRetryPolicy(AppData.geRetryPolicy(50 * 1000));
		requestQueue.add(stringRequest);

	}
	/**
	 * Not called by volleyRequest, whose listeners call logoutv directly; this path logs the raw
	 * response first.
	 */
	public void handleLogoutResponse(String szResponse){
		Log.d("logoutResponse",szResponse);
		processfinish(szResponse);
	}

	/**
	 * Both branches end the spinner and log out; a null response also shows the error alert.
	 */
	private void processfinish(String szResponse)
	{
		if(szResponse!=null)
		{
			try
			{
				ProgressDialogClass.DialogEnd();
				logoutv();
			}
			catch (Exception e) {
				GLogger.error(e);
			}
		}else{
			ProgressDialogClass.DialogEnd();
			logoutv();
			ProgressDialogClass.getAlertErrorCode(BaseActivity.this, "Error","2131951634");
		}
	}

	public void logoutv()
	{
		try
		{
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
			// SharedPreferences.Editor applies clear() before the puts whatever the call order, so
			// after this only sentTokenToServer=false remains in the default preferences.
			sharedPreferences.edit().putBoolean("sentTokenToServer", false).clear().apply();
			// Google sign-out runs only when the stored provider equals "Google" ignoring case,
			// for example "google".
			if(userSession.getSocialLoginProvider()!=null && userSession.getSocialLoginProvider().equalsIgnoreCase("Google")){
				logoutFromGoogle();
			}
			userSession.logoutUser();
			Intent intent=new Intent(BaseActivity.this,SigninActivity.class);
			// NEW_TASK with CLEAR_TASK drops the back stack, so Back cannot return to logged-in
			// screens.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);


		}
		catch (Exception e) {
			GLogger.error(e);
			Toast.makeText(BaseActivity.this,getResources().getString(R.string.Logouterreor), Toast.LENGTH_LONG).show();
		}
	}




	/**
	 * The dialog spans the full width and closes on an outside touch; the header shows the name
	 * with the driver code in brackets.
	 */
	private void addSyncReport() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.setContentView(R.layout.layout_add_remark);
		dialog.setCanceledOnTouchOutside(true);
		//for dismissing anywhere you touch
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = dialog.getWindow();
		lp.copyFrom(window.getAttributes());
		//This makes the dialog take up the full width
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		final EditText et_add_rmrk=(EditText) dialog.findViewById(R.id.et_add_rmrk);
		TextView tv_drivername=(TextView) dialog.findViewById(R.id.tv_drivername);
		Button btn_add_report=(Button)dialog.findViewById(R.id.btn_add_report);
		tv_drivername.setText(userSession.getName()+"("+userSession.getDrv_code()+")");
		btn_add_report.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only exactly empty text is rejected; a remark of spaces passes because it does
				// not equal "".
				if(!et_add_rmrk.getText().toString().equals(""))
				{

					dialog.dismiss();
					// The event message joins the remark with the static request, header and
					// booking id from AppApplicationState; the feedback is tied to that event id
					// and puts the driver code in the email field.
					SentryId eventId = Sentry.captureMessage("Sync error "+et_add_rmrk.getText().toString()+" Request:"+AppApplicationState.request+" hader"+AppApplicationState.hader+" Driver code:"+userSession.getDrv_code()+" booking id "+AppApplicationState.bookingid);
					UserFeedback userFeedback = new UserFeedback(eventId);
					userFeedback.setEmail(String.valueOf(userSession.getDrv_code()));
					userFeedback.setName(AppApplicationState.error);
					userFeedback.setComments(AppApplicationState.request+AppApplicationState.hader);
					Sentry.captureUserFeedback(userFeedback);

					//sentry image
					String myPath = takeScreenshot();

					final Attachment attachment = new Attachment(myPath);

					// The attachment is added only inside this scope, so only the "Synissueimage"
					// event carries the screenshot.
					Sentry.withScope(scope -> {
						scope.addAttachment(attachment);

						Sentry.captureMessage("Synissueimage");
					});
				}
				else{
					et_add_rmrk.requestFocus();
					et_add_rmrk.setError(getResources().getString(R.string.messagee));
				}
			}
		});
		dialog.show();
	}



	/**
	 * Sign-out runs asynchronously and its completion only logs; logoutv goes on to clear the
	 * session without waiting for it.
	 */
	protected void logoutFromGoogle(){
		mGoogleSignInOptions = new GoogleSignInOptions.
				Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestProfile()
				.requestEmail()
				.build();
		mGoogleSignInClient = GoogleSignIn.getClient(this,mGoogleSignInOptions);
		// Let's sign the user out:
		mGoogleSignInClient.signOut()
				.addOnCompleteListener(this, new OnCompleteListener<Void>() {
					@Override
					public void onComplete( Task<Void> task ) {
						Log.d("TAG","Google Logout!");

					}
				});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// The map starts with CALL_PHONE as granted, so an empty permissions array leaves that
		// value in place; the direct check at 592 then keeps a call from being placed unless the
		// permission is really held.
		switch (requestCode) {
			case 12345: {
				Map<String, Integer> permissionsMap = new HashMap<>();
				// Initial
				permissionsMap.put(Manifest.permission.CALL_PHONE, PackageManager.PERMISSION_GRANTED);
				// Fill with results
				for (int i = 0; i < permissions.length; i++)
					permissionsMap.put(permissions[i], grantResults[i]);
				// Check for Permissions
				Integer smsPermission = permissionsMap.get(Manifest.permission.CALL_PHONE);

				if (smsPermission == PackageManager.PERMISSION_GRANTED) {
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
						startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getString(R.string.gozocontact))));
				}
				else {

						Toast.makeText(BaseActivity.this, getResources().getString(R.string.Call_Permission), Toast.LENGTH_SHORT).show();

				}
			}
			break;
			default:
				super.onRequestPermissionsResult( requestCode, permissions, grantResults );
		}
	}


	/**
	 * The dialog cannot be cancelled, so the user must pick allow or deny, or let the timer run
	 * out.
	 */
	public void checkPermissionAndInitiateSos(final Context ctx, final String bkgId){
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.alert_sos_layout,null);

		Button btn_allow_sos  = (Button) view.findViewById(R.id.btn_allow_sos);
		Button btn_deny_sos  = (Button) view.findViewById(R.id.btn_deny_sos);

		AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
		builder.setView(view);
		builder.setCancelable(false);
		builder.setTitle(getResources().getString(R.string.EmergencyAlert)).setIcon(R.drawable.sos);

		final AlertDialog dialog = builder.create();
		dialog.show();

		// counts down on the allow button, then starts SOS automatically
		final CountDownTimer countDownTimer = new CountDownTimer(6000,1000) {
			int time = 5;
			@Override
			public void onTick( long millisUntilFinished ) {
				btn_allow_sos.setText(getResources().getString(R.string.btn_continue)+" "+time);
				this.time--;
			}

			@Override
			public void onFinish() {
				startSos(ctx,bkgId);
				this.cancel();
				dialog.dismiss();

			}
		};
		countDownTimer.start();

		// Allow cancels the timer before starting SOS, so onFinish cannot start it a second time.
		btn_allow_sos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
			    countDownTimer.cancel();
			    dialog.dismiss();
			    startSos(ctx,bkgId);
			}
		});

		btn_deny_sos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				countDownTimer.cancel();
				dialog.dismiss();
			}
		});

	}

	/**
	 * Without fine location this only asks for the permission, after a rationale dialog built on
	 * ctx when one is needed, and SOS is not started; the result comes back with code 1001.
	 */
	public void startSos(Context ctx,String bkgId) {
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_FINE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.ACCESS_FINE_LOCATION)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
				builder.setCancelable(false);
				builder.setTitle(getResources().getString(R.string.Permissionnecessary));
				builder.setMessage(getResources().getString(R.string.Alrtmessage));
				builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ActivityCompat.requestPermissions(BaseActivity.this,
								new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
								REQ_CODE_FOR_LOCATION_PERMISSION);

					}
				});
				AlertDialog dialog = builder.create();
				dialog.show();
			} else {
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
						REQ_CODE_FOR_LOCATION_PERMISSION);

			}
		}
		else {
			// With permission granted, SosUtils is built on the application context and started
			// with this activity.
			SosUtils sosUtils = new SosUtils(getApplicationContext());
			sosUtils.initiateSos(this);
		}
	};

	/**
	 * Returns the shared AppData.locationObj, or null after showing the settings alert when no
	 * location is stored.
	 */
	private Location getCurrentLocation(Context mContext){
		Location loc = null;
		if(AppData.locationObj != null){
			loc =AppData.locationObj;
		}else{
			AppUtils.showSettingsAlert(mContext);
		}
		return loc;
	}

	/**
	 * OK starts HomeActivity without finishing this screen; an outside touch does not dismiss the
	 * alert.
	 */
	private void showAlertToTurnOffSOS()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
		builder.setMessage(getResources().getString(R.string.logout_message_to_turn_off_sos));
		builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which)
			{
				Intent intent=new Intent(BaseActivity.this,HomeActivity.class);
				startActivity(intent);

			}
		});
		final AlertDialog dialog = builder.create();
		dialog.setTitle(R.string.logout_alert);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * The file name is the current time in the pattern "yyyy-MM-dd_hh-mm-ss" plus ".jpg", placed
	 * in the external storage root.
	 */
	private String takeScreenshot() {
		Date now = new Date();
		CharSequence stamp = DateFormat.format("yyyy-MM-dd_hh-mm-ss", now);
		String mPath = null;

		try {
			// image naming and path  to include sd card  appending name you choose for file
			mPath = Environment.getExternalStorageDirectory().toString() + "/" + stamp + ".jpg";

			// create bitmap screen capture
			View v1 = getWindow().getDecorView().getRootView();
			// The drawing cache is enabled only long enough to copy it into a new bitmap, then
			// disabled again.
			v1.setDrawingCacheEnabled(true);
			Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
			v1.setDrawingCacheEnabled(false);

			File imageFile = new File(mPath);

			FileOutputStream outputStream = new FileOutputStream(imageFile);
			int quality = 100;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
			outputStream.flush();
			outputStream.close();
		} catch (Throwable e) {
			GLogger.error(e);
			// Several error may come out with file handling or OOM
			e.printStackTrace();
		}
		return mPath;
	}


	/**
	 * Asks the enabled providers for one fresh fix and hands the first that comes to
	 * locationCallback. Nothing is delivered while no provider gives a fix.
	 */
	public void requestLocationUpdates() {
		final LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Only one request is pending at a time; a new call drops the earlier listener before it
		// delivers anything.
		if (singleFixListener != null) {
			locationManager.removeUpdates(singleFixListener);
		}
		singleFixListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				// Removing this listener removes it from both providers, so only the first fix
				// from either one is delivered and later fixes are ignored.
				locationManager.removeUpdates(this);
				singleFixListener = null;
				// With no callback set, the fix is still consumed and the listener cleared, so the
				// fix is lost.
				if (locationCallback != null) {
					locationCallback.onNewLocation(location);
				}
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}
		};
		try {
			// GPS and network each get the same listener, with minimum time 0 and distance 0, on
			// the main looper, so the callback runs on the main thread.
			for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
				if (locationManager.isProviderEnabled(provider)) {
					locationManager.requestLocationUpdates(provider, 0, 0f, singleFixListener, Looper.getMainLooper());
				}
			}
		} catch (SecurityException e) {
			GLogger.error(e);
		}
	}

	@Override
	protected void onDestroy() {
		// Detaching here stops a pending request from calling back into a destroyed activity.
		if (singleFixListener != null) {
			((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(singleFixListener);
			singleFixListener = null;
		}
		super.onDestroy();
	}

	/**
	 * Checks the device memory before memory-heavy work; a low-memory state is logged.
	 */
	public void doSomethingMemoryIntensive(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		if (memoryInfo.lowMemory) {
			GLogger.error("Low memory: " + memoryInfo.availMem + " bytes available, threshold " + memoryInfo.threshold);
		}
	}

}
