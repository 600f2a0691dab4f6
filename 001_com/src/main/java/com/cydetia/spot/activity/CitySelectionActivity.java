/*
 * First booking step: the user picks a source and a destination city, then goes on to the one-way
 * or round-trip screen chosen by the trip_type extra ("1" or "2"). Each city field opens
 * SearchCityActivity for a result, with request code 2 for the source and 3 for the destination.
 * onActivityResult writes the returned id and label into the session, the GozoActivityDO static
 * fields and the views. A destination can be chosen only after a source, and picking a new source
 * clears the destination. The incoming "data" extra is passed on unchanged to the next screen.
 */
package com.cydetia.spot.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.cydetia.spot.R;
import com.cydetia.spot.model.City;
import com.cydetia.spot.utils.GozoActivityDO;
import com.cydetia.spot.utils.SpotSessionManager;

import java.util.ArrayList;

public class CitySelectionActivity extends BaseSpotActivity implements PopupMenu.OnMenuItemClickListener {
	
	TextView tv_oneway_from, tv_oneway_to, tv_title;
	Button btnNext,btnBackCity;
	private String fromid, toid, toCityidString;
	private ArrayList<City> to_cityListarr = new ArrayList<>();
	private String data_external;
	private int sCityType;
	private String trip_type,trip_str="one way";
	
	private SpotSessionManager userSession;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initialiseView();
	}
	
	public void initialiseView(){
		setContentView(R.layout.cityselectionlayout);
		super.initBaseSpot(CitySelectionActivity.this);
		userSession=new SpotSessionManager(CitySelectionActivity.this);

		btnNext = (Button) findViewById(R.id.btnNextC);
		btnBackCity = (Button) findViewById(R.id.btnBackCity);
		tv_title = (TextView) findViewById(R.id.tv_sttitle);
		tv_title.setText(R.string.step1_txt);



		tv_oneway_from=(TextView)findViewById(R.id.tv_oneway_from);
		tv_oneway_to=(TextView)findViewById(R.id.tv_oneway_to);

		final Bundle extras = getIntent().getExtras();
		if (extras != null) {
			try {
				trip_type = extras.getString("trip_type");
				data_external = extras.getString("data");
				// A missing trip_type makes equalsIgnoreCase throw, and the catch leaves the plain
				// step title. Any value other than "1" is labelled as a round trip.
				if(trip_type.equalsIgnoreCase("1")){
					trip_str=getResources().getString(R.string.one_way);
				} else{
					trip_str=getResources().getString(R.string.round_trip);
				}
				tv_title.setText(getResources().getString(R.string.step1_txt)+" ("+trip_str+")");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		btnNext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The TextView texts serve as the validation state: each is empty until a search
				// result fills it.
				if(tv_oneway_from.getText().toString().equalsIgnoreCase("")){
					Toast.makeText(CitySelectionActivity.this, "Please provide source city", Toast.LENGTH_LONG).show();
				} else if(tv_oneway_to.getText().toString().equalsIgnoreCase("")){
					Toast.makeText(CitySelectionActivity.this, "Please provide destination city", Toast.LENGTH_LONG).show();
				} else{
					
					// A trip_type that is neither "1" nor "2" passes validation but opens no
					// screen.
					if("1".equalsIgnoreCase(trip_type)){
						Intent intent=new Intent(CitySelectionActivity.this,OneWayActivity.class);
						intent.putExtra("data",data_external);
						startActivity(intent);
					} else if("2".equalsIgnoreCase(trip_type)){
						Intent intent=new Intent(CitySelectionActivity.this,RoundTripActivity.class);
						intent.putExtra("data",data_external);
						startActivity(intent);
					}
				}
			}
		});
		btnBackCity.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		tv_oneway_from.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CitySelectionActivity.this, SearchCityActivity.class);
				Bundle bundle = new Bundle();
				// A source search sends empty ids because nothing has been chosen yet to filter
				// against.
				intent.putExtra("from", "from");
				intent.putExtra("fromid", "");
				intent.putExtra("cityID", "");
				intent.putExtra("toCityidString", "");
				intent.putExtras(bundle);
				startActivityForResult(intent, 2);
			}
		});

		tv_oneway_to.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// fromid is set only by a request-code-2 result, so the destination search cannot
				// open until a source has come back.
				if (fromid != null) {
					sCityType = 1;
					Intent intent = new Intent(CitySelectionActivity.this, SearchCityActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("to_cityListarr", to_cityListarr);
					intent.putExtra("to", "to");
					intent.putExtra("fromid", fromid);
					intent.putExtra("cityID", "");
					intent.putExtra("toCityidString", toCityidString);
					intent.putExtras(bundle);
					startActivityForResult(intent, 3);
				} else {
					Toast.makeText(CitySelectionActivity.this, "Please provide source city", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		/** To check weather the intent is null or not*/
		try
		{
			// A search screen closed without a result usually returns null data, and then nothing
			// changes.
			if (data != null) {
				if (requestCode == 2) {
					// A missing "id" extra gives the default 0, stored as the string "0".
					fromid = String.valueOf(data.getIntExtra("id", 0));
					// for session
					userSession.setFromCityID(fromid);
					GozoActivityDO.from_id = fromid;
					String fromCityname = data.getStringExtra("label");
					userSession.setFromCityName(fromCityname);
					GozoActivityDO.from_city = fromCityname;
					tv_oneway_from.setText(fromCityname);
					// Choosing a new source clears any earlier destination in the view and the
					// session, so no stale pair is kept.
					if (!tv_oneway_to.getText().equals("")) {
						tv_oneway_to.setText("");
						toid = "";
						// for session
						userSession.setToCityName("");
						userSession.setToCityID("");
					}
				}
				if (requestCode == 3) {
					// fromid can be null here when this instance never received the source result
					// itself. It is rebuilt from the GozoActivityDO statics before the destination
					// is stored.
					if (fromid == null) {
						fromid = GozoActivityDO.from_id;
						userSession.setFromCityID(fromid);
						String fromCityname = GozoActivityDO.from_city;
						userSession.setFromCityName(fromCityname);
						tv_oneway_from.setText(fromCityname);
						if (!tv_oneway_to.getText().equals("")) {
							tv_oneway_to.setText("");
							toid = "";
							// for session
							userSession.setToCityName("");
							userSession.setToCityID("");
						}
						toid = String.valueOf(data.getIntExtra("id", 0));
						// for session
						userSession.setToCityID(toid);
						String toCityname = data.getStringExtra("label");

						// for session
						userSession.setToCityName(toCityname);
						tv_oneway_to.setText(toCityname);
					} else {
						// Normal case: the source is already known, so only the destination id and
						// label are saved and shown.
						toid = String.valueOf(data.getIntExtra("id", 0));

						// for session
						userSession.setToCityID(toid);
						String toCityname = data.getStringExtra("label");
						//for session
						userSession.setToCityName(toCityname);
						tv_oneway_to.setText(toCityname);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
