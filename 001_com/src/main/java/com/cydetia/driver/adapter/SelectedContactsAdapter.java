/*
 * Lists the selected contacts, showing each one's name and phone number with a delete icon.
 * setAdapterWithSelectedContacts swaps in a new list and redraws. Tapping a row's delete icon
 * reports that contact's current index to the SelectItemListener, which is left to do the removal.
 * Rows are reused through a ContactViewHolder kept in the view's tag.
 */
package com.cydetia.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetia.driver.R;
import com.cydetia.driver.model.ContactModel;

import java.util.ArrayList;

public class SelectedContactsAdapter extends BaseAdapter {
    private final ContactModel oContactModel = null;
    ArrayList<ContactModel> oContactlist;
    Context oContext;
    SelectItemListener selectItemListener;

    public SelectedContactsAdapter(Context context, ArrayList<ContactModel> oContactlist, SelectItemListener selectItemListener) {
        this.oContactlist = oContactlist;
        this.oContext = context;
        this.selectItemListener = selectItemListener;
    }

    public void setAdapterWithSelectedContacts(ArrayList<ContactModel> oContactlist) {
        // The new list replaces the old reference without copying, and the notify call rebuilds
        // the count and rows from it.
        this.oContactlist = oContactlist;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return oContactlist.size();
    }

    @Override
    public Object getItem(int position) {
        return oContactlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids shift whenever entries before a row are
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ContactModel oContactModel = oContactlist.get(position);
        ContactViewHolder oContactViewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(oContext).inflate(R.layout.adapter_selected_contacts, null);
            oContactViewHolder = new ContactViewHolder(convertView);
            convertView.setTag(oContactViewHolder);
        } else {
            oContactViewHolder = (ContactViewHolder) convertView.getTag();
        }

        oContactViewHolder.contact_name.setText(oContactModel.getName());
        oContactViewHolder.phone_number.setText(oContactModel.getPhone());
        // A new listener is set on every bind, so a reused row never reports the contact it showed
        // before.
        oContactViewHolder.delete_contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index is looked up when the icon is tapped, so it reflects the list at that
                // moment; indexOf uses ContactModel equality and yields -1 if the contact is no
                // longer in the list.
                selectItemListener.onSelectContact(oContactlist.indexOf(oContactModel));
            }
        });
        return convertView;
    }

    class ContactViewHolder {

        TextView contact_name, phone_number;
        ImageView delete_contacts;

        ContactViewHolder(View oRootView) {
            contact_name = oRootView.findViewById(R.id.contact_name);
            phone_number = oRootView.findViewById(R.id.phone_number);
            delete_contacts = oRootView.findViewById(R.id.delete_selected_contacts);
        }
    }

    /**
     * Receives the position of the contact whose delete icon was tapped.
     */
    public interface SelectItemListener {
        void onSelectContact(int selectedPosition);
    }
}
