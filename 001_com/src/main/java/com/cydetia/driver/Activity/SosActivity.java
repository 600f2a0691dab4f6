/*
 * Loads the driver's SOS contacts through a controller and shows them as rows, with an empty label
 * when there are none. Adding a contact appends it to contactList, uploads the serialized list,
 * then reloads from the server. contactList is the shared state: the picker intent, the rows and
 * the upload all read it. Each request opens a spinner that its handler closes.
 */
package com.cydetia.driver.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.galrarel.lib.components.GLogger;
import com.galrarel.lib.model.AddSosContactModel;
import com.cydetia.driver.BaseActivity;
import com.cydetia.driver.R;
import com.cydetia.driver.controller.AddSosContactController;
import com.cydetia.driver.controller.SosContactListController;
import com.cydetia.driver.model.ContactModel;
import com.cydetia.driver.utils.ProgressDialogClass;

import java.util.ArrayList;

import net.simonvt.menudrawer.MenuDrawer;

/**
 * The drawer's emergency contacts: lists the driver's SOS contacts from the server and adds one
 * picked in ContactListActivity. The whole list is sent back on each add.
 */
public class SosActivity extends BaseActivity {

    /**
     * Checked as both the request code and the result code in onActivityResult.
     */
    private static final int PICK_CONTACT = 23;

    private ListView lv_sos_contacts;
    private TextView tv_no_sos_contact;
    /**
     * Filled only by loading or adding. Because an add appends here, the upload carries the loaded
     * contacts plus the new one.
     */
    private final ArrayList<ContactModel> contactList = new ArrayList<ContactModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content is set through the drawer before initBase runs, since initBase looks up the
        // menu views in that content.
        mMenuDrawer = MenuDrawer.attach(this);
        mMenuDrawer.setContentView(R.layout.activity_sos);
        mMenuDrawer.setMenuView(R.layout.menu);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        initBase(this);
        GLogger.init(this);

        lv_sos_contacts = (ListView) findViewById(R.id.lv_sos_contacts);
        tv_no_sos_contact = (TextView) findViewById(R.id.tv_no_sos_contact);
        Button btn_add_sos_contact = (Button) findViewById(R.id.btn_add_sos_contact);
        btn_add_sos_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SosActivity.this, ContactListActivity.class);
                intent.putExtra("contactList", contactList);
                startActivityForResult(intent, PICK_CONTACT);
            }
        });
        loadContacts();
    }

    private void loadContacts() {
        ProgressDialogClass.DialogShow_Spin(this, getString(R.string.Loading));
        // The reply comes back in handleSosContactList, which is named here as a string.
        SosContactListController.getInstance(this, SosContactListController.class).SosContactList(this, "handleSosContactList", "");
    }

    public void handleSosContactList(String response) {
        ProgressDialogClass.DialogEnd();
        // Clearing first keeps a reload from doubling the entries. When the reply has no
        // data.dataList, the list stays empty and the empty label shows.
        contactList.clear();
        JsonObject reply = new Gson().fromJson(response, JsonObject.class);
        if (reply.has("data") && reply.get("data").isJsonObject()
                && reply.getAsJsonObject("data").has("dataList")) {
            JsonArray items = reply.getAsJsonObject("data").getAsJsonArray("dataList");
            for (JsonElement item : items) {
                contactList.add(new Gson().fromJson(item, ContactModel.class));
            }
        }
        ArrayList<String> rows = new ArrayList<String>();
        for (ContactModel contact : contactList) {
            // Each row holds two lines, so name A with phone 123 becomes "A\n123".
            rows.add(contact.getName() + "\n" + contact.getPhone());
        }
        lv_sos_contacts.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        tv_no_sos_contact.setVisibility(contactList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ContactListActivity answers with result code 23 and the extras phone_no and contact_name.
        if (requestCode == PICK_CONTACT && resultCode == PICK_CONTACT && data != null) {
            // The local list keeps this entry until the next load replaces it with the server's
            // copy.
            contactList.add(new ContactModel(data.getStringExtra("contact_name"), data.getStringExtra("phone_no")));
            AddSosContactModel model = new AddSosContactModel();
            // The whole list goes up as one JSON array, so two loaded contacts plus this one send
            // three entries.
            model.setData(new Gson().toJson(contactList));
            ProgressDialogClass.DialogShow_Spin(this, getString(R.string.Loading));
            AddSosContactController.getInstance(this, AddSosContactController.class).AddSosContact(this, "handleAddSosContact", model);
        }
    }

    public void handleAddSosContact(String response) {
        ProgressDialogClass.DialogEnd();
        // Reloading shows what the server stored rather than the local list.
        loadContacts();
    }
}
