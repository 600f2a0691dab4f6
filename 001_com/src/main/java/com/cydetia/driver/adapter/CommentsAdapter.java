/*
 * Fills list rows from a list of Msg objects held by reference, so changes to that list show once
 * the adapter is told its data changed. Each row is built from the Msg at its position, reusing a
 * recycled row view when one is given.
 */
package com.cydetia.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydetia.driver.R;
import com.cydetia.driver.model.Msg;

import java.util.List;

/**
 * Shows the remarks of a booking, one row each: the text, then who wrote it and when.
 */
public class CommentsAdapter extends BaseAdapter {
    Context con;
    List<Msg> msgList;

    public CommentsAdapter(Context context, List<Msg> msgList) {
        con = context;
        this.msgList = msgList;
    }

    @Override
    public int getCount() {
        return msgList.size();
    }

    @Override
    public Object getItem(int i) {
        return msgList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id names a different row once the list is
        // reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        // A row is inflated only when no recycled view is given, with attachToRoot false because
        // the parent adds the row itself. A recycled row keeps its views and just gets new text.
        if (view == null) {
            view = LayoutInflater.from(con).inflate(R.layout.comments_list_item, viewgroup, false);
        }
        // Author and date share one line, joined by two spaces, and a null part shows as the text
        // null.
        Msg msg = msgList.get(i);
        ((TextView) view.findViewById(R.id.tv_comment_msg)).setText(msg.getMsg());
        ((TextView) view.findViewById(R.id.tv_comment_by)).setText(msg.getMsgBy() + "  " + msg.getMsgDate());
        return view;
    }
}
