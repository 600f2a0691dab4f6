/*
 * Shows language names in a RecyclerView and highlights the chosen one. Tapping a name reports its
 * index to the ListItemClickListener, records it as both the selected language and the highlighted
 * row, and redraws the whole list so the old highlight clears. Before any tap, rows are
 * highlighted by matching their names against the language passed to the constructor.
 */
package com.cydetia.driver.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetia.driver.Interfaces.ListItemClickListener;
import com.cydetia.driver.R;

import java.util.List;

public class PreferredLanguageAdapter extends RecyclerView.Adapter<PreferredLanguageAdapter.PreferredLanguageViewHolder> {

    List<String> languageList;
    Context context;
    ListItemClickListener listItemClickListener;
    /**
     * -1 means no row has been tapped yet, so no position matches it until the first click.
     */
    int row_index = -1;
    String selectedLanguage;

    public PreferredLanguageAdapter(final List<String> languageList, final Context context, final ListItemClickListener listItemClickListener, final String selectedLanguage) {
        this.languageList = languageList;
        this.context = context;
        this.listItemClickListener = listItemClickListener;
        this.selectedLanguage = selectedLanguage;
    }

    @NonNull
    @Override
    public PreferredLanguageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.language_list_item, parent, false);
        return new PreferredLanguageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PreferredLanguageViewHolder holder, int position) {
        final String lang = languageList.get(position);
        holder.tvLanguageName.setText(lang);
        holder.tvLanguageName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // indexOf returns the first match, so if a name appears twice, the listener and
                // the highlight both go to its first occurrence rather than to this row.
                listItemClickListener.onAction(languageList.indexOf(lang));
                selectedLanguage = lang;
                row_index = languageList.indexOf(lang);
                // Rebinding every row is what returns the previously highlighted row to grey.
                notifyDataSetChanged();
            }
        });

        if (row_index == position) {
            holder.tvLanguageName.setBackgroundColor(Color.parseColor("#FB8C00"));
        } else if (lang.contains(selectedLanguage)) {
            holder.tvLanguageName.setBackgroundColor(Color.parseColor("#FB8C00"));
        } else {
            holder.tvLanguageName.setBackgroundColor(Color.parseColor("#E1E1E1"));
        }
    }

    @Override
    public int getItemCount() {
        return languageList.size();
    }

    class PreferredLanguageViewHolder extends RecyclerView.ViewHolder {

        TextView tvLanguageName;

        public PreferredLanguageViewHolder(@NonNull View itemView) {
            super(itemView);
            tvLanguageName = itemView.findViewById(R.id.tv_language_name);

        }
    }
}
