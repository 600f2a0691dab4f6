/*
 * Binds rows of a contacts Cursor to list items showing a name and phone number, and reports a
 * tapped row as a ContactModel to the listener given at construction. CursorAdapter calls newView
 * to inflate a row and bindView to fill it from the cursor's current position.
 */
package com.cydetia.driver.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.cursoradapter.widget.CursorAdapter;

import com.cydetia.driver.R;
import com.cydetia.driver.model.ContactModel;

public class ContactsAdapter extends CursorAdapter {
    private final Context mContext;
    private final SearchView searchView;
    private final LayoutInflater mLayoutInflater;
    private final onSelectContactClickListener onSelectContactClickListener;

    /**
     * Passing false for autoRequery means the adapter does not requery the cursor on content
     * changes; the caller must supply a new cursor to refresh the list.
     */
    public ContactsAdapter(Context context, Cursor c, SearchView searchView, onSelectContactClickListener onSelectContactClickListener){
        super(context, c, false);
        mContext=context;
        this.searchView=searchView;
        mLayoutInflater = LayoutInflater.from(context);
        this.onSelectContactClickListener=onSelectContactClickListener;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

        return mLayoutInflater.inflate(R.layout.all_contacts_list_item, parent, false);
    }

    @Override
    public void bindView(View convertView, Context context, Cursor cursor) {

        // The cursor must contain the Phone DISPLAY_NAME, HAS_PHONE_NUMBER and NUMBER columns,
        // since getColumnIndex returns -1 for a missing one; a null name or has-number value would
        // throw on trim, while the number is used as stored.
        final String conatct_name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)).trim();
        String hasPhoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER)).trim();
        final String contact_phone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
        System.out.println("Name : "+conatct_name+" No :"+contact_phone);
        TextView name_view = (TextView) convertView.findViewById(R.id.all_contact_name);
        TextView phone_view = (TextView) convertView.findViewById(R.id.all_contact_phone_number);
        LinearLayout layout=convertView.findViewById(R.id.all_contact_linear_layout);

        if (!hasPhoneNumber.equals(0)) {
            name_view.setText(conatct_name);
            phone_view.setText(contact_phone);
        }
        // The handler captures the name and number read for this position, so each tap builds a
        // ContactModel from the row's latest binding.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSelectContactClickListener.onSelectContact(new ContactModel(conatct_name,contact_phone));
            }
        });
    }

    public interface onSelectContactClickListener{
        void onSelectContact(ContactModel contact);
    }
}
