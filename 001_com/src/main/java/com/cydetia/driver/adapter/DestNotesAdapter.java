/*
 * A RecyclerView adapter that lists destination notes, one card per Note in the given list.
 * onBindViewHolder casts each holder to DestNotesViewHolder, whose bind writes the note text with
 * clickable links and its valid-from and valid-to dates and times.
 */
package com.cydetia.driver.adapter;

import android.content.Context;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvavan.lib.EIDateFormat;
import com.cydetia.driver.R;

import gozo.com.booking.Note;

import java.util.List;

public class DestNotesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    List<Note> noteList;
    Context context;

    public DestNotesAdapter(List<Note> noteList, Context context){

        this.noteList = noteList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating against the parent without attaching keeps the card's layout parameters from
        // its XML.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.delivery_notes_item,parent,false);
        DestNotesAdapter.DestNotesViewHolder viewHolder = new DestNotesAdapter.DestNotesViewHolder(v);
        return viewHolder;

    }

    @Override
    public int getItemCount() {

        return noteList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        Note note = noteList.get(position);
        // The cast always holds because onCreateViewHolder only ever creates DestNotesViewHolder.
        DestNotesAdapter.DestNotesViewHolder anotherHolder = (DestNotesAdapter.DestNotesViewHolder)holder;
        anotherHolder.bind(note);
    }

    private class DestNotesViewHolder extends RecyclerView.ViewHolder{

        TextView tv_from_delvry_note,tv_to_delvry_note, tv_note,tv_to_delvry_note_time,tv_from_delvry_note_time;

        public DestNotesViewHolder(View itemView) {
            super(itemView);

            tv_note = (TextView)itemView.findViewById(R.id.tv_note);
            tv_from_delvry_note = (TextView)itemView.findViewById(R.id.tv_from_delvry_note);
            tv_to_delvry_note = (TextView)itemView.findViewById(R.id.tv_to_delvry_note);
            tv_to_delvry_note_time = (TextView)itemView.findViewById(R.id.tv_to_delvry_note_time);
            tv_from_delvry_note_time = (TextView)itemView.findViewById(R.id.tv_from_delvry_note_time);
        }

        private void bind(Note note){

            // Only the exact two-character sequence "\n\r" becomes a space; lone line breaks and
            // "\r\n" stay as they are. Links are then added for the kinds that Linkify.ALL covers.
            tv_note.setText(note.getNote().replace("\n\r", " "));
            Linkify.addLinks(tv_note, Linkify.WEB_URLS);
            Linkify.addLinks(tv_note, Linkify.ALL);
            // Each validity date is joined to its time with one space; the joined value gives the
            // date text through SQLtoISTDate and the time text through SQLtoTime12.
            tv_from_delvry_note.setText(EIDateFormat.SQLtoISTDate(note.getValidFromDate()+" "+note.getValidFromTime()));
            tv_to_delvry_note.setText(EIDateFormat.SQLtoISTDate(note.getValidToDate()+" "+note.getValidToTime()));
            tv_from_delvry_note_time.setText(EIDateFormat.SQLtoTime12(note.getValidFromDate()+" "+note.getValidFromTime()));
            tv_to_delvry_note_time.setText(EIDateFormat.SQLtoTime12(note.getValidToDate()+" "+note.getValidToTime()));
        }
    }
}
