/*
 * Lets the user search the phone's contacts and pick one, returning its number and name to the
 * caller with result code 23. Each text change queries the contacts provider and sets a new
 * ContactsAdapter as the SearchView's suggestions adapter, while a submitted query puts a new
 * adapter on the list view. Before each swap, and again in onDestroy, the old adapter's cursor is
 * replaced with null so that CursorAdapter.changeCursor closes it. The header shows a fixed app
 * version and the time elapsed since the sync time stored in SessionManager.
 */
package com.cydetia.driver.Activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cydetia.driver.BaseActivity;
import com.cydetia.driver.R;
import com.cydetia.driver.adapter.ContactsAdapter;
import com.cydetia.driver.model.ContactModel;
import com.cydetia.driver.model.SessionManager;

import java.util.ArrayList;

/**
 * Each ContactsAdapter gets this activity as its select listener, which leads to onSelectContact.
 */
public class ContactListActivity extends BaseActivity implements ContactsAdapter.onSelectContactClickListener {

    ListView ll_all_contacts;
    SearchView etSearchContact;


    private SessionManager userSession;
    ArrayList<ContactModel> contactList = null;

    private TextView tv_app_version , tv_sync_date ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);

        // getSerializableExtra gives null when the caller set no "contactList" extra.
        contactList=(ArrayList<ContactModel>) getIntent().getSerializableExtra("contactList");
        userSession = new SessionManager(ContactListActivity.this);

        ll_all_contacts = findViewById(R.id.ll_all_contacts);
        etSearchContact = findViewById(R.id.etSearch_Contact);
        // Expanding the field gives it focus; clearFocus then drops that focus.
        etSearchContact.setIconified(false);
        etSearchContact.clearFocus();

        tv_app_version = findViewById(R.id.tv_app_version);
        tv_sync_date = findViewById(R.id.tv_sync_date);


        new LinearLayoutManager(this);

        etSearchContact.setOnQueryTextListener(onQueryTextListener);

        tv_app_version.setEnabled(false);
        tv_app_version.setText("App Version : " + "7.24.20622");
        Long storedsyncdate = userSession.getsyncdate();
        // A stored value of 0 means no sync time, and the label then keeps its layout text.
        if (storedsyncdate != 0 ){
            Long old_sync = storedsyncdate;
            Long new_sync =  System.currentTimeMillis();
            Long diff  =  new_sync - old_sync;
            long seconds = diff / 1000 % 60;
            long remainingMillies = diff / 1000 % 60;
            long minutes = diff / (60 * 1000) % 60;
            long hours = diff / (60 * 60 * 1000);
            // For example, a diff of 3,725,000 ms gives "1:2:5". Parts are not zero-padded, and
            // hours do not wrap, so 25 hours shows as 25.
            String time = hours + ":" + minutes + ":" + remainingMillies;
            tv_sync_date.setText("Last update " + time);
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // called on ui change user moved from one application to another application
        tv_app_version.setEnabled(false);
        tv_app_version.setText("App Version : " + "7.24.20622");
        // Repeated here so the elapsed time is current each time the screen comes back.
        Long storedsyncdate = userSession.getsyncdate();
        if (storedsyncdate != 0 ){

            Long old_sync = storedsyncdate;
            Long new_sync =  System.currentTimeMillis();
            Long diff  =  new_sync - old_sync;
            long seconds = diff / 1000 % 60;
            long remainingMillies = diff / 1000 % 60;
            long minutes = diff / (60 * 1000) % 60;
            long hours = diff / (60 * 60 * 1000);
            String time = hours + ":" + minutes + ":" + remainingMillies;
            tv_sync_date.setText("Last update " + time);
        }
    }




    private final SearchView.OnQueryTextListener onQueryTextListener = new SearchView.OnQueryTextListener(){

        @Override
        public boolean onQueryTextSubmit(String query) {
            // The submitted query replaces the list view's adapter; the previous cursor is closed
            // before the swap.
            Cursor cursor = getListOfContactNames(query);
            ContactsAdapter searchAdapter = new ContactsAdapter(ContactListActivity.this, cursor, etSearchContact, ContactListActivity.this);
            if (ll_all_contacts.getAdapter() instanceof ContactsAdapter) {
                ((ContactsAdapter) ll_all_contacts.getAdapter()).changeCursor(null);
            }
            ll_all_contacts.setAdapter(searchAdapter);
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {

            // Runs on every keystroke; an empty query becomes "%%", which matches every row whose
            // name or number is non-null.
            Cursor cursor = getListOfContactNames(newText);
            ContactsAdapter searchAdapter = new ContactsAdapter(ContactListActivity.this, cursor, etSearchContact, ContactListActivity.this);
            if (etSearchContact.getSuggestionsAdapter() != null) {
                etSearchContact.getSuggestionsAdapter().changeCursor(null);
            }
            etSearchContact.setSuggestionsAdapter(searchAdapter);

            return true;
        }
    };

    /**
     * Returns a cursor over the Phone rows whose name or number contains the query; the caller
     * owns the cursor and closes it through the adapters. For example "ra" becomes "%ra%". The
     * query is bound as an argument, so it is not parsed as SQL, but any % or _ it holds still act
     * as LIKE wildcards.
     */
    public Cursor getListOfContactNames(String query) {
        ContentResolver contentResolver = getContentResolver();

        String[] projection = new String[] {
                ContactsContract.CommonDataKinds.Phone._ID,
                ContactsContract.Contacts.LOOKUP_KEY,
                ContactsContract.Contacts.HAS_PHONE_NUMBER,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER
        };
        String selection = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME +
                " LIKE ? OR " + ContactsContract.CommonDataKinds.Phone.NUMBER + " LIKE ?";
        String pattern = "%" + query + "%";
        String[] selectionArgs = new String[] { pattern, pattern };

        Cursor cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection, selection, selectionArgs, null);
        return cursor;
    }

    @Override
    public void onSelectContact(ContactModel contact) {
        Intent data = new Intent();
        data.putExtra("phone_no", contact.getPhone());
        data.putExtra("contact_name", contact.getName());
        // The caller must check for result code 23 rather than RESULT_OK.
        setResult(23, data);
        finish();

    }

    @Override
    public void onBackPressed() {

        // Finishing without setResult gives the caller RESULT_CANCELED and no data.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Closes both adapters' cursors before the activity is torn down.
        if (ll_all_contacts.getAdapter() instanceof ContactsAdapter) {
            ((ContactsAdapter) ll_all_contacts.getAdapter()).changeCursor(null);
        }
        if (etSearchContact.getSuggestionsAdapter() != null) {
            etSearchContact.getSuggestionsAdapter().changeCursor(null);
        }
        super.onDestroy();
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
