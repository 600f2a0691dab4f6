/*
 * Base for the driver fragments, adding a per-id dialog cache and a helper that turns null strings
 * into empty ones.
 */
package com.cydetia.driver.fragments;

import android.app.Dialog;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

public class BaseFragments extends Fragment {
    HashMap<Integer, Dialog> mDialogs = new HashMap<>();

    public void showDialog(int id) {
        Dialog dialog = mDialogs.get(id);
        // The default onCreateDialog returns null, and that null is cached too, so the next lookup
        // misses and creation is tried again on every call.
        if (dialog == null) {
            dialog = onCreateDialog(id);
            mDialogs.put(id, dialog);
        }
        if (dialog != null) {
            onPrepareDialog(dialog, id);
            dialog.show();
        }

    }

    public Dialog onCreateDialog(int id) {
        return null;

    }

    public void onPrepareDialog(Dialog dialog, int id) {
        dialog.setOwnerActivity(getActivity());


    }
    /**
     * Any non-null input, including an empty string, comes back unchanged; only null becomes an
     * empty string.
     */
    public String filterNullValue(String value){

        if(value!=null) {
            if (!value.equalsIgnoreCase(null) || !value.equalsIgnoreCase("") || !value.equalsIgnoreCase("null") || value != null) {
                return value;
            }
        }
        return "";
    }
}
