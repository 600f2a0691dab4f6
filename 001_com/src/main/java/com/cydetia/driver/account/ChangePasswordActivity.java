/*
 * Screen for changing a password, hosted inside a side menu drawer. validation() reads and trims
 * the three fields into shared string fields. The change button's handler then packs those strings
 * into a JSON object with keys old_password, new_password and repeat_password. When a connection
 * is available, that JSON goes to ChangePasswordController together with the callback name
 * handleChangePasswordResponse, and processResponseData turns the server reply into a toast.
 * volleyRequest is a direct Volley path that depends on oHttpEIClient and on the "data" parameter
 * set by an earlier button click.
 */
package com.cydetia.driver.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velvavan.lib.http.HttpEIClient;
import com.galrarel.lib.components.GLogger;
import com.galrarel.lib.model.ChangePasswordModel;
import com.cydetia.driver.Activity.HomeActivity;
import com.cydetia.driver.BaseActivity;
import com.cydetia.driver.HttpDriverClient;
import com.cydetia.driver.R;
import com.cydetia.driver.controller.ChangePasswordController;
import com.cydetia.driver.utils.AppData;
import com.cydetia.driver.utils.AppUtils;
import com.cydetia.driver.utils.ProgressDialogClass;

import java.util.Map;

import net.simonvt.menudrawer.MenuDrawer;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity {

	private boolean isValidationSuccess;
	 EditText etold, etNew, etRepeat;
	 /**
	  * Trimmed field values, written by validation() and read by the change button's handler, so
	  * validation must run before they are used.
	  */
	 String strold, strnew, strRepeat;
	 Button btnchange;
	 private TextView header_tv_title;
	ImageView menubar;
	/**
	 * Supplies the headers, parameters and certificate; the "data" parameter set on click is what
	 * volleyRequest sends.
	 */
	HttpDriverClient oHttpDriveClient=null;
	private RequestQueue requestQueue = null;
	/**
	 * Assigned only in the click handler while online, and dereferenced by volleyRequest.
	 */
	private HttpEIClient oHttpEIClient=null;
	private StringRequest stringRequest=null;

	/**
	 * The drawer owns the content view, so the layout must be attached through it before any
	 * findViewById call below.
	 */
	private void initalizeView() {
		mMenuDrawer = MenuDrawer.attach(this);
		mMenuDrawer.setContentView(R.layout.changepassword);
		mMenuDrawer.setMenuView(R.layout.menu);

		menubar =(ImageView) findViewById(R.id.menubar);
		etold=(EditText) findViewById(R.id.etoldPass);
		etNew=(EditText) findViewById(R.id.etNewPswd);
		etRepeat=(EditText) findViewById(R.id.changePassword);
		btnchange=(Button) findViewById(R.id.btnChange);
		header_tv_title = (TextView) findViewById(R.id.header_tv_title);
		header_tv_title.setVisibility(View.VISIBLE);
		header_tv_title.setText(R.string.change_password);
		oHttpDriveClient=new HttpDriverClient(this);

	}

	@Override
	public void initBase(Context context) {
		super.initBase(context);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		startActivity(new Intent(this, HomeActivity.class));
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		GLogger.init(this);
		// Views must exist before initBase runs and before the listeners below are attached to
		// them.
		initalizeView();
		initBase(this);

		try {
			// Opens the side menu
			menubar.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					mMenuDrawer.openMenu();
				}
			});

	     // Sending change password request
			btnchange.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (validation())
					{
						try
						{
							JSONObject jsonObj = new JSONObject();
							jsonObj.put("old_password", strold);
							jsonObj.put("new_password", strnew);
							jsonObj.put("repeat_password", strRepeat);
							final String json1 = jsonObj.toString();

							// Nothing is sent while offline; a retry message is shown instead.
							if (AppUtils.isConnected(ChangePasswordActivity.this))
							{
								// Stores the HTTP client in a field for later use by
								// volleyRequest, while the controller receives the same JSON
								// through the model.
								oHttpEIClient=oHttpDriveClient.getHttpInstance();
								oHttpDriveClient.setParam("data", json1);
								ChangePasswordModel oChangePasswordModel=new ChangePasswordModel();
								oChangePasswordModel.setData(json1);
								// The callback is named by a string, so renaming
								// handleChangePasswordResponse requires changing this argument
								// too.
								ChangePasswordController.getInstance(ChangePasswordActivity.this, ChangePasswordController.class).
										ChangePassword(ChangePasswordActivity.this,"handleChangePasswordResponse",oChangePasswordModel);
							}
							else
							{
								Toast.makeText(ChangePasswordActivity.this, R.string.retry, Toast.LENGTH_LONG).show();
							}
						}
						catch (Exception e)
						{
							GLogger.error(e);
							e.printStackTrace();
						}
						
				
					}
				}

			});

		}
		catch (Exception e) {

			GLogger.error(e);
			e.printStackTrace();
		}
	}

	/**
	 * Shows a spinner, resolves the full URL from the method and path, and queues a string
	 * request. Volley reads the request's body parameters and headers from oHttpDriveClient when
	 * it builds the request.
	 */
	private void volleyRequest(String url,int method)
	{
		ProgressDialogClass.DialogShow_Spin(ChangePasswordActivity.this, getResources().getString(R.string.Loading));
		final String strUrl=oHttpEIClient.getHostUrl(method, url);

		  stringRequest = new StringRequest(method, strUrl, new Response.Listener<String>() {

			@Override
			public void onResponse(String response)
			{
				// Handling the response
				try {

					// A body that is not JSON, or that lacks the success or message key, throws
					// JSONException and ends in the generic error toast.
					JSONObject responce_data=new JSONObject(response);
					// Successfully updated on server
					if (responce_data.getString("success").equalsIgnoreCase("true"))
					{
						ProgressDialogClass.DialogEnd();
						Toast.makeText(ChangePasswordActivity.this, R.string.password_changed, Toast.LENGTH_SHORT).show();
					}

					else
					{
						ProgressDialogClass.DialogEnd();
						String strErrorMessage=responce_data.getString("message");
						if (strErrorMessage==null || strErrorMessage=="") {
							strErrorMessage= "2131952138";
						}

						Toast.makeText(ChangePasswordActivity.this,strErrorMessage , Toast.LENGTH_SHORT).show();
					}


				} catch (JSONException e) {

					GLogger.error(e);
					Toast.makeText(ChangePasswordActivity.this, R.string.pwd_change_error, Toast.LENGTH_SHORT).show();

				}


			}
		}, new Response.ErrorListener() {

			/**
			 * @Info Handling error response
			 */
			@Override
			public void onErrorResponse(VolleyError error) {
				// Network or HTTP failures close the spinner and show the retry message.
				ProgressDialogClass.DialogEnd();
				Toast.makeText(ChangePasswordActivity.this, R.string.retry, Toast.LENGTH_LONG).show();
			}
		}) {

			/**
			 * @Info Parameters and headers for the request
			 */

			@Override
			protected Map<String, String> getParams() {

				return oHttpDriveClient.getParam();
			}
			@Override
			public Map<String, String> getHeaders()
			{
				return oHttpDriveClient.getHeader();
			}
		};
		// A queue is obtained for the given certificate and URL, and the request is added to it
		// with the retry policy applied.
		requestQueue = oHttpEIClient.getRequestQueue(oHttpDriveClient.getCertificate(),strUrl);
		stringRequest.setRetryPolicy(AppData.geRetryPolicy(5000));
		requestQueue.add(stringRequest);
	}

	/**
	 * Only a non-null response is parsed; a null one just closes the spinner without any message.
	 */
	public void handleChangePasswordResponse(String response){
		ProgressDialogClass.DialogShow_Spin(ChangePasswordActivity.this, "Loading...");
		if(response!=null){
			ProgressDialogClass.DialogEnd();
			processResponseData(response);
		}else{
			ProgressDialogClass.DialogEnd();
		}

	}

	private void processResponseData(String response){

		try {

			// getString throws when success or message is missing, so both cases land in the catch
			// block. Example: {"success":"TRUE"} counts as success because the comparison ignores
			// case, while {"success":"false","message":""} shows the pwd_change_error text.
			JSONObject responce_data=new JSONObject(response);
			// Successfully updated on server
			if (responce_data.getString("success").equalsIgnoreCase("true"))
			{
				ProgressDialogClass.DialogEnd();
				Toast.makeText(ChangePasswordActivity.this, R.string.password_changed, Toast.LENGTH_SHORT).show();
			}

			else
			{
				ProgressDialogClass.DialogEnd();
				String strErrorMessage=responce_data.getString("message");
				if (strErrorMessage==null || strErrorMessage.isEmpty()) {
					strErrorMessage= getResources().getString(R.string.pwd_change_error);
				}

				Toast.makeText(ChangePasswordActivity.this,strErrorMessage , Toast.LENGTH_SHORT).show();
			}


		} catch (JSONException e) {

			GLogger.error(e);
			Toast.makeText(ChangePasswordActivity.this, R.string.pwd_change_error, Toast.LENGTH_SHORT).show();

		}
	}

	/**
	 * Each field's error is cleared first, and the checks then run from the bottom field up, so
	 * the last failing check decides focus. Example: with the old field empty and the repeat
	 * mismatched, focus ends on the old field. A later setError on the same field replaces an
	 * earlier one: new "abc" with repeat empty shows the confirm-password message, not the
	 * mismatch.
	 */
	private boolean validation() {

		// Values are trimmed, so a field holding only spaces counts as empty and surrounding
		// spaces are never sent.
		strold = etold.getText().toString().trim();
		strnew = etNew.getText().toString().trim();
		strRepeat = etRepeat.getText().toString().trim();
		isValidationSuccess = true;
		etold.setError(null);
		etNew.setError(null);
		etRepeat.setError(null);

		// The comparison is case-sensitive, so "Abc" and "abc" do not match.
		if (!strRepeat.equals(strnew)) {
			isValidationSuccess = false;
			etRepeat.requestFocus();
			etRepeat.setError(getResources().getString(R.string.pass_mismatch));

		}

		if (strRepeat.equalsIgnoreCase("")) {
			isValidationSuccess = false;
			etRepeat.requestFocus();
			etRepeat.setError(getResources().getString(R.string.cnfrm_pass_ward));

		}

		if (strnew.equalsIgnoreCase("")) {
			isValidationSuccess = false;
			etNew.requestFocus();
			etNew.setError(getResources().getString(R.string.new_pass_warn));

		}

		if (strold.equalsIgnoreCase("")) {
			isValidationSuccess = false;
			etold.requestFocus();
			etold.setError(getResources().getString(R.string.current_pass));
		}

		return isValidationSuccess;
	}

	
}
