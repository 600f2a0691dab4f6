/*
 * Feeds a picker-style RecyclerView with a list of strings that repeats without end. The count is
 * Integer.MAX_VALUE, and each position shows the entry at the position modulo the list size.
 * Tapping an entry smooth-scrolls the given RecyclerView to that position. swapData replaces the
 * list and redraws.
 */
package com.cydetia.spot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetia.spot.R;

import java.util.List;

public class PickerAdapter  extends RecyclerView.Adapter<PickerAdapter.TextVH>
{
    private Context context;
    private RecyclerView recyclerView;
    private List<String> dataList;

    public PickerAdapter(Context context,List<String> dataList,RecyclerView recyclerView)
    {
        this.context=context;
        this.dataList=dataList;
        this.recyclerView=recyclerView;
    }

    @Override
    public TextVH onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.picker_item_layout, viewGroup, false);
        return new TextVH(view);
    }

    @Override
    public void onBindViewHolder(TextVH textVH, final int position)
    {
        try {
            // With 12 entries, position 25 shows entry 1. An empty list makes the modulo throw
            // ArithmeticException, which is caught and printed, leaving the row unbound.
            final int pos = position % dataList.size();
            textVH.pickerTxt.setText(dataList.get(pos));
            textVH.pickerTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    if (recyclerView!=null)
                    {
                        // Scrolls to the raw adapter position, not the wrapped index, so the view
                        // moves to the tapped row itself.
                        recyclerView.smoothScrollToPosition(position);
                    }
                }
            });
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    public void swapData(List<String> speedRefines)
    {
        this.dataList=speedRefines;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }


    class TextVH extends RecyclerView.ViewHolder
    {
        TextView pickerTxt;
        public TextVH(View itemView) {
            super(itemView);
            pickerTxt = itemView.findViewById(R.id.picker_item);
        }
    }
}
