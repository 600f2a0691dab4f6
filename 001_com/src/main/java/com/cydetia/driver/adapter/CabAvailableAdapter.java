/*
 * Shows available-cab bookings in a RecyclerView with three row kinds: a cab row, a single
 * no-records row when the list is empty, and a trailing load-more row. The hosting Context
 * supplies the data and paging state through setCabAvailableLists and also receives the callbacks.
 * A tap on a row's delete icon calls onSelectCab, and the load-more button calls
 * onLoadMoreButtonClick with the stored page number.
 */
package com.cydetia.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galrarel.lib.components.GLogger;
import com.cydetia.driver.R;

import gozo.com.booking.FreeCabTempBkg;

import java.sql.Date;
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class CabAvailableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_EMPTY = 1;
    private static final int VIEW_TYPE_LOAD_MORE = 2;

    List<FreeCabTempBkg> cabAvailableLists;
    Context context;
    private final CabSelectListener cabClickListener;
    private final onLoadMoreButtonClickListener onLoadMoreButtonClickListener;
    boolean isLoadMoreButtonEnable;
    /**
     * Paging state copied from setCabAvailableLists; currentPage is passed back unchanged to the
     * load-more callback, and getItemCount compares totalSizeOfLoadedList with totalCount.
     */
    int currentPage, totalCount, totalSizeOfLoadedList;

    public CabAvailableAdapter(List<FreeCabTempBkg> cabAvailableLists, Context context) {
        this.cabAvailableLists = cabAvailableLists;
        this.context = context;
        // Both casts require the passed Context to implement CabSelectListener and
        // onLoadMoreButtonClickListener, or construction fails with ClassCastException.
        this.cabClickListener = (CabSelectListener) context;
        this.onLoadMoreButtonClickListener = (onLoadMoreButtonClickListener) context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater li = LayoutInflater.from(parent.getContext());
        View view;

        // viewType comes from getItemViewType; VIEW_TYPE_EMPTY and any unmatched value fall to the
        // default and get the empty-message layout.
        switch (viewType) {
            case VIEW_TYPE_LOAD_MORE:
                view = li.inflate(R.layout.layout_load_more, parent, false);
                return new LoadMoreViewHolder(view);
            case VIEW_TYPE_ITEM:
                view = li.inflate(R.layout.adapter_cab_availablity_list_item, parent, false);
                return new CabListViewHolder(view);
            default:
                view = li.inflate(R.layout.no_item_layout, parent, false);
                return new EmptyListViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        // Branch order mirrors getItemViewType, so each cast matches the holder created for that
        // position: an empty list has only the message row, position equal to the list size is the
        // load-more row when enabled, and any other position is a cab row.
        if (cabAvailableLists.size() < 1) {
            ((EmptyListViewHolder) viewHolder).emptyListMessage.setText(context.getResources().getString(R.string.no_records));
        } else if (position == cabAvailableLists.size() && isLoadMoreButtonEnable) {
            ((LoadMoreViewHolder) viewHolder).btn_load_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // currentPage is read when the button is clicked, so it holds the latest value
                    // from setCabAvailableLists, not the value at bind time.
                    onLoadMoreButtonClickListener.onLoadMoreButtonClick(currentPage);
                }
            });
        } else if (position != cabAvailableLists.size()) {
            ((CabListViewHolder) viewHolder).bind(cabAvailableLists.get(position));
        }

    }

    /**
     * Replaces the list and paging state together and then refreshes every row, since the row
     * count and view types both depend on these values.
     */
    public void setCabAvailableLists(List<FreeCabTempBkg> cabAvailableLists, boolean isLoadMoreButtonEnable, int currentPage, int totalCount, int totalSizeOfLoadedList) {
        this.cabAvailableLists = cabAvailableLists;
        this.isLoadMoreButtonEnable = isLoadMoreButtonEnable;
        this.currentPage = currentPage;
        this.totalCount = totalCount;
        this.totalSizeOfLoadedList = totalSizeOfLoadedList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = cabAvailableLists.size();
        if (count < 1) {
            // A single row for the empty message
            count = 1;
        } else if (totalSizeOfLoadedList != totalCount) {
            // One extra row for the load-more button while records remain
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with three cabs and load-more enabled, positions 0 to 2 are VIEW_TYPE_ITEM and
        // position 3 is VIEW_TYPE_LOAD_MORE; with an empty list every position is VIEW_TYPE_EMPTY.
        return cabAvailableLists.size() < 1 ? VIEW_TYPE_EMPTY : position == cabAvailableLists.size() && isLoadMoreButtonEnable ? VIEW_TYPE_LOAD_MORE : VIEW_TYPE_ITEM;
    }

    private class CabListViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_cab_no, tv_route, tv_date, tv_time, tv_amount, tv_trip_type;
        private ImageView iv_del_cab;

        public CabListViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_cab_no = itemView.findViewById(R.id.tv_cab_no);
            tv_route = itemView.findViewById(R.id.tv_route);
            tv_date = itemView.findViewById(R.id.tv_dt);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_amount = itemView.findViewById(R.id.tv_amnt);
            tv_trip_type = itemView.findViewById(R.id.tv_trip_type);
            iv_del_cab = itemView.findViewById(R.id.iv_del_cab);
        }

        public void bind(FreeCabTempBkg cab) {
            tv_cab_no.setText(cab.getCab().getNumber());
            tv_route.setText(cab.getSource().getName() + " - " + cab.getDestination().getName());

            // Reorders the year-month-day start date into day-month-year; if parsing fails the
            // error is logged and the date view keeps its previous text.
            try {
                SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                java.util.Date date = inputDateFormat.parse(cab.getStartDate());
                SimpleDateFormat outputDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                String dateString = outputDateFormat.format(new Date(date.getTime()));
                tv_date.setText(dateString);
            } catch (ParseException e) {
                GLogger.error(e);
                e.printStackTrace();
            }

            tv_amount.setText("\u20b9 " + cab.getAmount() + "/-");
            tv_trip_type.setText(getTripType(cab));
            tv_time.setText(getTime(cab));

            // The listener captures this row's cab, so a tap reports the booking shown when the
            // row was last bound.
            iv_del_cab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cabClickListener.onSelectCab(cab);
                }
            });

        }
    }

    private class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        Button btn_load_more;

        public LoadMoreViewHolder(View view) {
            super(view);
            btn_load_more = view.findViewById(R.id.btn_load_more);
        }
    }

    private class EmptyListViewHolder extends RecyclerView.ViewHolder {
        TextView emptyListMessage;

        public EmptyListViewHolder(View view) {
            super(view);
            emptyListMessage = view.findViewById(R.id.empty_message);
        }
    }

    public interface CabSelectListener {
        void onSelectCab(FreeCabTempBkg cab);
    }

    public interface onLoadMoreButtonClickListener {
        void onLoadMoreButtonClick(int pageNo);
    }

    /**
     * Maps the isOneWay and isShared flags: 1 and 0 gives one_way_full, 0 and 1 gives
     * one_way_shared, 1 and 1 gives owShared, and any other pair, such as 0 and 0, gives
     * local_trip.
     */
    private String getTripType(FreeCabTempBkg cab) {
        return cab.getIsOneWay() == 1 && cab.getIsShared() == 0 ? context.getResources().getString(R.string.one_way_full) : cab.getIsOneWay() == 0 && cab.getIsShared() == 1 ? context.getResources().getString(R.string.one_way_shared) : cab.getIsOneWay() == 1 && cab.getIsShared() == 1 ? context.getResources().getString(R.string.owShared) : context.getResources().getString(R.string.local_trip);
    }

    /**
     * Builds an hour range from a start time in HH:mm:ss form, which Time.valueOf requires or it
     * throws IllegalArgumentException, and a duration in hours. Example: 09:00:00 with duration 3
     * adds 3 * 1000 * 60 * 60 = 10,800,000 ms, giving 09 AM to 12 PM; minutes are dropped by the
     * hh aa pattern.
     */
    private String getTime(FreeCabTempBkg cab) {
        String time = cab.getStartTime();
        int duration = cab.getDuration();
        long timeInMillis = Time.valueOf(time).getTime();
        Date date2 = new Date(timeInMillis + ((duration * 1000 * 60) * 60));
        SimpleDateFormat sdf = new SimpleDateFormat("hh aa", Locale.US);
        String dateString1 = sdf.format(date2);
        String dateString2 = sdf.format(new Date(timeInMillis));
        return dateString2 + " to " + dateString1;
    }
}
