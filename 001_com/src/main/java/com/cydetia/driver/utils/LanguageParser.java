/*
 * Turns a JSON array of objects with "id" and "text" into either a list of LanguageModel items or
 * a map of two parallel lists. Both methods reuse the instance's collections and clear them at the
 * start of each call, so a result returned earlier changes when the same parser is called again.
 * Parse errors are logged and swallowed, and whatever was built before the failure is returned.
 */
package com.cydetia.driver.utils;

import android.content.Context;

import com.galrarel.lib.components.GLogger;
import com.cydetia.driver.model.LanguageModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class LanguageParser {

    HashMap<Integer, ArrayList> hmap = new HashMap<Integer, ArrayList>();
    ArrayList<LanguageModel> Languagelist = new ArrayList<LanguageModel>();
    LanguageModel langmodel;
    Context con;
    ArrayList<Integer> listId = new ArrayList<Integer>();
    ArrayList<String> listData = new ArrayList<String>();

    public LanguageParser(Context con) {
        this.con = con;
    }

    //description:-
    // Received data parsed into arraylist "Languagelist".
    //
    //param:- jsonObject  array []
    //return:-it return list in ArrayList"Languagelist".

    public ArrayList<LanguageModel> languageList(JSONArray array) {
        String id, text;
        try {
            // Entries stay in array order; a missing "id" or "text" stops the loop and keeps only
            // the earlier items.
            if (Languagelist.size() > 0)
                Languagelist.clear();
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jobj = array.getJSONObject(i);
                    id = jobj.getString("id");
                    text = jobj.getString("text");
                    langmodel = new LanguageModel();
                    langmodel.setId(id);
                    langmodel.setname(text);
                    Languagelist.add(langmodel);
                }
            }

        } catch (Exception e) {
            GLogger.error(e);
            e.printStackTrace();
        }
        return Languagelist;
    }


    //description:-
    // Received data parsed into hashmap "hmap": key 0 holds the language ids
    // and key 1 holds the language texts.
    //
    //param:- jsonObject  array []
    //return:-it return hashmap containing arrayList.

    public HashMap<Integer, ArrayList> langmap(JSONArray array) {
        String id, text;
        try {
            if (hmap.size() > 0)
                hmap.clear();
            if (listId.size() > 0)
                listId.clear();
            if (listData.size() > 0)
                listData.clear();
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jobj = array.getJSONObject(i);
                    id = jobj.getString("id");
                    text = jobj.getString("text");
                    listId.add(Integer.parseInt(id));
                    listData.add(text);
                }
                // The map is filled only after the whole loop succeeds:
                // [{"id":"2","text":"Hindi"}] gives {0:[2], 1:["Hindi"]}, while a non-numeric id
                // leaves the map empty, and so does an empty array.
                hmap.put(0, listId);
                hmap.put(1, listData);
            }

        } catch (Exception e) {
            GLogger.error(e);
            e.printStackTrace();
        }
        return hmap;
    }

}
