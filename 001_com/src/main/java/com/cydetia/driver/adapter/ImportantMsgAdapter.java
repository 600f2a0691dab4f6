/*
 * Shows messages as bulleted rows in a RecyclerView and, when there are none, a single placeholder
 * row with the no-records string. The constructor copies the given messages into InfoArrayList,
 * which drives counts, view types and binding. removeItem and restoreItem edit only that copy and
 * send matching notifications, so the placeholder appears and disappears in place.
 */
package com.cydetia.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetia.driver.R;
import com.cydetia.driver.model.Message;

import java.util.ArrayList;
import java.util.List;

public class ImportantMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<Message> InfoArrayList = new ArrayList<>();
    /**
     * Keeps the caller's list as passed; removals and restores never touch it.
     */
    List<Message> tempInfoArrayList;
    private final Context context;
    Animation blink_anim;
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_EMPTY = 1;

    public ImportantMsgAdapter(Context context, List<Message> data) {
        this.context = context;
        this.tempInfoArrayList = data;
        this.InfoArrayList.addAll(data);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view;
        switch (viewType) {
            case VIEW_TYPE_ITEM:
                view = layoutInflater.inflate(R.layout.important_point_item, parent, false);
                return new MessageViewHolder(view);
            default:
                view = layoutInflater.inflate(R.layout.no_item_layout, parent, false);
                return new EmptyListViewHolder(view);
        }
    }

    /**
     * View type depends only on whether the copy is empty, not on the position.
     */
    @Override
    public int getItemViewType(int position) {
        if (InfoArrayList.size() < 1) {
            return VIEW_TYPE_EMPTY;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    /**
     * The position must be a valid index into the copy, or remove throws. Removing the last
     * message turns its row into the placeholder, so the row count stays 1.
     */
    public void removeItem(int position) {
        InfoArrayList.remove(position);
        if (InfoArrayList.isEmpty()) {
            notifyItemChanged(position);
        } else {
            notifyItemRemoved(position);
        }

    }

    /**
     * Position may range from 0 to the current size. Restoring into an empty list turns the
     * placeholder row into a message row, so it is reported as changed: restoring at 0 into an
     * empty list gives size 1 and notifyItemChanged(0).
     */
    public void restoreItem(Message info, int position) {
        InfoArrayList.add(position, info);
        if (InfoArrayList.size() == 1) {
            notifyItemChanged(position);
        } else {
            notifyItemInserted(position);
        }
    }

    /**
     * Returns the live copy, so edits made through it reach the adapter without any notification.
     */
    public ArrayList<Message> getData() {
        return InfoArrayList;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holder types follow getItemViewType, so these casts match the same emptiness check made
        // there.
        if (InfoArrayList.size() < 1) {
            EmptyListViewHolder e = (EmptyListViewHolder) holder;
            e.emptyListMessage.setText(context.getResources().getString(R.string.no_records));
        } else {
            MessageViewHolder holder_ = (MessageViewHolder) holder;
            holder_.bind(InfoArrayList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // Never below 1, leaving room for the placeholder row when the copy is empty.
        int InfoSize = InfoArrayList.size();
        if (InfoSize < 1) {
            InfoSize = 1;
        }
        return InfoSize;
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {
        public TextView tvKey;

        public MessageViewHolder(View v) {
            super(v);
            tvKey = (TextView) v.findViewById(R.id.tvmess);
        }

        public void bind(Message n) {
            // Prefixes each message with a bullet and a space.
            tvKey.setText("\u2022"+" "+n.getMsg());
        }
    }

    private class EmptyListViewHolder extends RecyclerView.ViewHolder {

        TextView emptyListMessage;

        public EmptyListViewHolder(View itemView) {
            super(itemView);
            emptyListMessage = itemView.findViewById(R.id.empty_message);
        }
    }

    public interface onRemoveButtonClickListener {

        void onRemoveButtonClick(int position);
    }
}
