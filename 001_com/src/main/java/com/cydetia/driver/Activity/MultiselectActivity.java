/*
 * Shows a checkable list of languages and returns the ids and labels the user ticks to the calling
 * activity. The "data" extra may carry a comma-separated list of already chosen language ids,
 * which are parsed, matched to language names and used to pre-check rows. All rows come from
 * LanguageParser for AppData.laguage_list_Selected and are wrapped as Position items for
 * ListingAdapter. The Select button sends the checked items back as a map under the "hashmap"
 * extra with result code 5. Back and the back arrow return code 5 with no map.
 */
package com.cydetia.driver.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvavan.lib.ListView.ListingAdapter;
import com.velvavan.lib.ListView.Position;
import com.galrarel.lib.components.GLogger;
import com.cydetia.driver.R;
import com.cydetia.driver.model.LanguageModel;
import com.cydetia.driver.model.SessionManager;
import com.cydetia.driver.utils.AppData;
import com.cydetia.driver.utils.LanguageParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MultiselectActivity extends Activity implements OnClickListener {
	ListView lvlist;
	ImageView menubar,ivcall,backarraow,menubar_button_back;
	EditText et_searchtext;
	Button btnSelect;
	private TextView header_tv_title;
	SessionManager userSession;
	/**
	 * Names for the pre-selected ids, kept at the same index as tocityidList.
	 */
	private final ArrayList<String> tocitynameList = new ArrayList<>();
	/**
	 * Rows handed to the adapter, one per known language; a row's flag is true when its id was
	 * pre-selected.
	 */
	ArrayList<Position> listitems = new ArrayList<>();
	ArrayList<Position> listitem_all = new ArrayList<>();
	/**
	 * Pre-selected ids as Position items; only their ids are used to set check flags.
	 */
	ArrayList<Position> listitemscommon = new ArrayList<>();
	ArrayList<Position> listitemsearch = new ArrayList<>();
	/**
	 * Checked items gathered on Select, keyed by language id so a repeated id keeps one entry.
	 */
	HashMap<Integer, String> selectedList=new HashMap<Integer, String>();
	int correctGuess=0;
	private ListingAdapter listingAdapter;
	private String data;
	private LanguageParser langparse;
	ArrayList<LanguageModel> languagelist = new ArrayList<>();
	private ArrayList<Integer> tocityidList = new ArrayList<>();
	private ArrayList<String> textarrlist = new ArrayList<String>();
	private ArrayList<Integer> idarrlist = new ArrayList<Integer>();
	private TextView tv_app_version;
	private TextView tv_sync_date;

	/**
	 * Builds the rows before the adapter is created, so the list shows its check states on first
	 * draw.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.activity_multilanguage);
		userSession= new SessionManager(this);
		GLogger.init(this);
		header_tv_title = (TextView) findViewById(R.id.header_tv_title);
		header_tv_title.setVisibility(View.GONE);
		menubar = (ImageView) findViewById(R.id.menubar);
		menubar.setVisibility(View.GONE);
		ivcall = (ImageView) findViewById(R.id.ivcall);
		menubar_button_back=(ImageView) findViewById(R.id.menubar_button_back);
		tv_app_version = (TextView) findViewById(R.id.tv_app_version);
		tv_sync_date = (TextView) findViewById(R.id.tv_sync_date);
		ivcall.setVisibility(View.GONE);;
		et_searchtext = (EditText) findViewById(R.id.et_searchtext);
		lvlist = (ListView)findViewById(R.id.lvlist);
		btnSelect = (Button) findViewById(R.id.btnSelect);
		menubar = (ImageView) findViewById(R.id.menubar);
		menubar.setVisibility(View.GONE);
		langparse = new LanguageParser(MultiselectActivity.this);
		backarraow=(ImageView) findViewById(R.id.menubar_button_back);
		backarraow.setVisibility(View.VISIBLE);
		Bundle extras = getIntent().getExtras();
		// With no extras the lists stay empty and the list view shows no rows.
		if(extras != null) {
			data = extras.getString("data");
			try {
				// filterNullValue turns null, "" and "null" into "", so each of these takes the
				// branch that loads all languages unchecked.
				if(!filterNullValue(data).equalsIgnoreCase("")){
					String[] data1 = data.trim().split(",");
					List<String> toCityList = Arrays.asList(data1);

					// Index 0 of langmap holds ids and index 1 holds labels; both lists are read
					// by the same index j below.
					textarrlist = langparse.langmap(AppData.laguage_list_Selected).get(1);
					idarrlist = langparse.langmap(AppData.laguage_list_Selected).get(0);
					languagelist = langparse.languageList(AppData.laguage_list_Selected);

					//adding all languages into arraylist as objects
					for (int j = 0; j < idarrlist.size(); j++) {
						listitem_all.add(new Position(idarrlist.get(j), textarrlist.get(j),false));
					}
					//language ids
					if (toCityList != null) {
						// Each token is trimmed and parsed, so "3, 5" gives [3, 5]; a token such
						// as "x" throws, the catch below logs it and the list stays empty.
						tocityidList = processLine(Arrays.asList(data.trim().split(",")));
						//language names of the selected ids
						for (int i = 0; i < tocityidList.size(); i++) {
							for (int j = 0; j < languagelist.size(); j++) {
								// The Integer is unboxed, so ids are compared by value against the
								// parsed string id of each language.
								if (tocityidList.get(i) == Integer.parseInt(languagelist.get(j).getId())) {
										tocitynameList.add(languagelist.get(j).getname());
									System.out.println("zonearrlist == "+ tocitynameList.toString());
										break;
								}
							}
							// If no language matched, nothing was added for index i, so the list
							// is still i long.
							if (tocitynameList.size() == i) tocitynameList.add("");
						}
					}
					// A selected id with no match in languagelist gets an empty name, so names and
					// ids line up by index.
					for (int i = 0; i < tocityidList.size(); i++) {
						listitemscommon.add(new Position(tocityidList.get(i), (tocitynameList.get(i)).trim(),false));
					}

					// Ids are compared as strings: with all ids [1, 2, 3] and data "2", the rows
					// are 1 unchecked, 2 checked, 3 unchecked.
					for (int i = 0; i < listitem_all.size(); i++) {
						boolean flag=false;
						String id1=String.valueOf(listitem_all.get(i).id);
						String id2=listitem_all.get(i).Label;
						for (int j = 0; j < listitemscommon.size(); j++) {
							String id3=String.valueOf(listitemscommon.get(j).id);
							if(id1.equals(id3))
							{
								flag=true;
							}
						}
						// listitems starts empty and i grows by one each pass, so add(i, ...)
						// appends in the order of listitem_all.
						if(!flag)
						listitems.add(i,new Position(Integer.parseInt(id1),id2,false));
							else
							listitems.add(i,new Position(Integer.parseInt(id1),id2,true));

					}
					System.out.println("the list item is"+listitems.size());
				}
				else {

					textarrlist = langparse.langmap(AppData.laguage_list_Selected).get(1);
					idarrlist = langparse.langmap(AppData.laguage_list_Selected).get(0);

					for (int j = 0; j < textarrlist.size(); j++) {
							listitems.add(new Position(idarrlist.get(j), textarrlist.get(j), false));
					}
				}
			}catch(Exception e) {
				// Any failure while building, including a bad id token, ends here, leaving
				// whatever rows were already added.
				GLogger.error(e);
				e.toString();
			}
		}
		// The adapter holds listitems and reports check changes through getcheckedposition, which
		// the Select handler reads.
		listingAdapter = new ListingAdapter(this, listitems);
		lvlist.setAdapter(listingAdapter);
		btnSelect.setOnClickListener(this);
		backarraow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				setResult(5,intent);
				finish();
			}
		});
		et_searchtext.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable editable) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				et_searchtext.getText().toString().toLowerCase(Locale.getDefault());

				System.out.println("list item"+listitemsearch.size());

			}

		});
		tv_app_version.setEnabled(false);
		tv_app_version.setText("App Version : "+"7.24.20622");

		Long  date=userSession.getsyncdate();
		// A zero sync date means none is recorded and the label keeps its layout text. With
		// 3,725,000 ms elapsed it shows "1:2:5"; whole days count as 24 hours each.
		if(date!=0){
			long offsetTime = System.currentTimeMillis();
			long curTime = offsetTime-date;
			long time_seconds = curTime/1000%60;
			long time_minutes = curTime /60000%60;
			long time_hours = curTime/(1000*3600);
			tv_sync_date.setText("Last update"+" "+time_hours+":"+time_minutes+":"+time_seconds);
		}
	}
	/**
	 * Redraws the version and sync labels each time the activity comes to the front, so the
	 * elapsed time is current.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		tv_app_version.setEnabled(false);
		tv_app_version.setText("App Version : "+"7.24.20622");
		Long  date=userSession.getsyncdate();
		if(date!=0){
			long offsetTime = System.currentTimeMillis();
			long curTime = offsetTime-date;
			long time_seconds = curTime/1000%60;
			long time_minutes = curTime /60000%60;
			long time_hours = curTime/(1000*3600);
			tv_sync_date.setText("Last update"+" "+time_hours+":"+time_minutes+":"+time_seconds);
		}
	}
		/**
		 * Handles only the Select button, the one view given this listener.
		 */
		@Override
		public void onClick(View v) {
			// Cleared first so the result holds only what the adapter reports as checked on this
			// click.
			selectedList.clear();
			System.out.println("the list item is"+listitems.size());

		System.out.println("the list item is"+listitemscommon.size());

			System.out.println("the list zx is"+listitemsearch.toString());

			// Checked items are put into the map and unchecked ones are taken out, so the last
			// state seen for an id wins.
			for (Position index : listingAdapter.getcheckedposition()) {
				if(index.ischeckedflag) {
						selectedList.put(index.id, index.Label);
				} else{
					selectedList.remove(index.id);
				}
			}
			listingAdapter.notifyDataSetChanged();
			Intent intent=new Intent();
			// HashMap is Serializable, so it can travel as an Intent extra.
			intent.putExtra("hashmap", selectedList);
			setResult(5,intent);
			finish();
	}

	/**
	 * Returns the same code 5 as Select but without the "hashmap" extra.
	 */
	@Override
	public void onBackPressed()
	{
		Intent intent=new Intent();
		setResult(5,intent);
		super.onBackPressed();
		finish();
	}

	/**
	 * Returns value unchanged unless it is null, empty or "null" in any case, in which case it
	 * returns "".
	 */
	public String filterNullValue(String value) {
		String returnValue = "";
		if(value != null && !value.equalsIgnoreCase(null) && !value.equalsIgnoreCase("") && !value.equalsIgnoreCase("null")) {
			returnValue = value;
		}
		return returnValue;
	}
	/**
	 * Parses each trimmed token to an int in input order; a token that isn't a number aborts the
	 * whole parse.
	 */
	private ArrayList<Integer> processLine(List<String> stringTokens) {
		ArrayList<Integer> iIdList = new ArrayList<Integer>();
		for (String token : stringTokens) {
			try {
				token = token.trim();
					iIdList.add(Integer.parseInt(token));
			} catch (java.lang.NumberFormatException ex) {
				// Rethrown as IllegalArgumentException so the caller's catch sees it; the message
				// always says index 0, whatever the token's position.
				GLogger.error(ex);
				throw new IllegalArgumentException("Not a number: " + token
						+ " at index 0", ex);
			} catch (Exception ex) {
				ex.printStackTrace();
				GLogger.error(ex);
				ex.printStackTrace();
			}
		}
		return iIdList;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
