/*
 * Supplies a RecyclerView with one adapter_car layout per position and leaves each one as
 * inflated, since onBindViewHolder binds nothing. The count is one more than the cab list.
 * getItemViewType marks a position as a footer only when it exceeds the list size.
 * onCreateViewHolder builds item holders and throws for any other type.
 */
package com.cydetia.spot.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetia.spot.R;
import com.cydetia.spot.interfaces.AdapterCallback;
import com.cydetia.spot.model.AllCabs;

import java.util.ArrayList;
import java.util.List;

public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    Context contextt;
    public ArrayList<AllCabs> allcablist;
    private List<String> mAnimals;
    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    private LayoutInflater mInflater;
    private final AdapterCallback callback;

    AllCabs cabs = null;
    String CAR = "car";
    private int row_index;
    private String strname;


    public MyAdapter(Context contextt, ArrayList<AllCabs> allcabs, AdapterCallback callback) {
        this.contextt = contextt;
        this.mInflater = LayoutInflater.from(contextt);
        this.allcablist = allcabs;
        this.callback = callback;
    }


    @Override
    public int getItemViewType(int position) {
        // With 3 cabs the count is 4 and positions run from 0 to 3. None of them is above 3, so
        // each one is typed as an item.
        if (isPositionFooter(position))
            return TYPE_FOOTER;

        return TYPE_ITEM;
    }

    private boolean isPositionFooter(int position) {
        // The test is strictly greater than the list size, so a position equal to the size still
        // counts as an item.
        return position > allcablist.size();
    }

    /**
     * Both holder types keep the root view in a public field.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder
    {
        public View View;
        public ItemViewHolder(View view)
        {
            super(view);
            this.View = view;
        }
    }
    public class FooterViewHolder extends RecyclerView.ViewHolder
    {
        public View View;
        public FooterViewHolder(View view)
        {
            super(view);
            this.View = view;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        // The footer case falls through to default, so a footer type fails with a RuntimeException
        // instead of creating a view.
        switch (viewType)
        {
            case TYPE_ITEM:
                View view = LayoutInflater.from(contextt)
                        .inflate(R.layout.adapter_car, null, false);
                // The view is inflated without a parent, so full-width, wrap-content layout params
                // are set here by hand.
                view.setLayoutParams(new RecyclerView.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                return new ItemViewHolder(view);

            case TYPE_FOOTER:
            default:
                throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Items show the inflated layout as is; nothing is bound.
    }

    @Override
    public int getItemCount() {
        return allcablist.size() + 1;
    }

}
