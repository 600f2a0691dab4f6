// Stand-in for jhonnyx2012's horizontal-picker, which no registry serves: a small working widget,
// built in code. Above, the month and year of the picked day and a "Today" button; below, a
// horizontal RecyclerView strip of days (weekday and day of month) from `offset` days before today
// to `days` days after it. Tapping a day, the Today button or calling onDateSelected picks that day
// and tells the listener its date.
package com.github.jhonnyx2012.horizontalpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.LocalDate;

import java.util.Locale;

public class HorizontalPicker extends LinearLayout {

    private DatePickerListener listener;
    private int days = 30;
    private int offset = 0;
    private int dateSelectedColor = Color.DKGRAY;
    private int dateSelectedTextColor = Color.WHITE;
    private int monthAndYearTextColor = Color.DKGRAY;
    private int todayButtonTextColor = Color.DKGRAY;
    private int todayDateTextColor = Color.DKGRAY;
    private int todayDateBackgroundColor = Color.TRANSPARENT;
    private int unselectedDayTextColor = Color.DKGRAY;
    private int dayOfWeekTextColor = Color.GRAY;
    private boolean showTodayButton = true;

    private final TextView monthAndYear;
    private final TextView todayButton;
    private final RecyclerView strip;
    private final LinearLayoutManager stripLayout;
    private LocalDate firstDate = LocalDate.now();
    private int dayCount = 0;
    private LocalDate selectedDate;

    public HorizontalPicker(Context context) {
        this(context, null);
    }

    public HorizontalPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        monthAndYear = new TextView(context);
        monthAndYear.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        header.addView(monthAndYear, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        todayButton = new TextView(context);
        todayButton.setText("Today");
        todayButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        todayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onDateSelected(new Day(DateTime.now()));
            }
        });
        header.addView(todayButton);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        strip = new RecyclerView(context);
        stripLayout = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        strip.setLayoutManager(stripLayout);
        strip.setAdapter(new DayAdapter());
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public HorizontalPicker setListener(DatePickerListener listener) {
        this.listener = listener;
        return this;
    }

    public HorizontalPicker setDays(int days) {
        this.days = days;
        return this;
    }

    public HorizontalPicker setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public HorizontalPicker setDateSelectedColor(int color) {
        dateSelectedColor = color;
        return this;
    }

    public HorizontalPicker setDateSelectedTextColor(int color) {
        dateSelectedTextColor = color;
        return this;
    }

    public HorizontalPicker setMonthAndYearTextColor(int color) {
        monthAndYearTextColor = color;
        return this;
    }

    public HorizontalPicker setTodayButtonTextColor(int color) {
        todayButtonTextColor = color;
        return this;
    }

    public HorizontalPicker setTodayDateTextColor(int color) {
        todayDateTextColor = color;
        return this;
    }

    public HorizontalPicker setTodayDateBackgroundColor(int color) {
        todayDateBackgroundColor = color;
        return this;
    }

    public HorizontalPicker setUnselectedDayTextColor(int color) {
        unselectedDayTextColor = color;
        return this;
    }

    public HorizontalPicker setDayOfWeekTextColor(int color) {
        dayOfWeekTextColor = color;
        return this;
    }

    public HorizontalPicker showTodayButton(boolean show) {
        showTodayButton = show;
        todayButton.setVisibility(show ? VISIBLE : GONE);
        return this;
    }

    /** Builds the strip of days with the settings given so far. */
    public void init() {
        monthAndYear.setTextColor(monthAndYearTextColor);
        todayButton.setTextColor(todayButtonTextColor);
        todayButton.setVisibility(showTodayButton ? VISIBLE : GONE);
        firstDate = LocalDate.now().minusDays(offset);
        dayCount = offset + days;
        strip.getAdapter().notifyDataSetChanged();
        stripLayout.scrollToPosition(offset);
    }

    /** Picks the day (marks it in the strip, shows its month) and tells the listener its date. */
    public void onDateSelected(Day day) {
        day.setSelected(true);
        selectedDate = day.getDate().toLocalDate();
        monthAndYear.setText(day.getDate().toString("MMMM yyyy", Locale.getDefault()));
        strip.getAdapter().notifyDataSetChanged();
        int position = Days.daysBetween(firstDate, selectedDate).getDays();
        if (position >= 0 && position < dayCount) {
            stripLayout.scrollToPositionWithOffset(position, Math.max(0, (strip.getWidth() - dp(48)) / 2));
        }
        if (listener != null) {
            listener.onDateSelected(day.getDate());
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** One cell per day: weekday above day of month. */
    private class DayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout cell = new LinearLayout(parent.getContext());
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, dp(6), 0, dp(6));
            cell.setLayoutParams(new RecyclerView.LayoutParams(dp(48), RecyclerView.LayoutParams.WRAP_CONTENT));
            TextView weekDay = new TextView(parent.getContext());
            weekDay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            weekDay.setGravity(Gravity.CENTER);
            TextView dayOfMonth = new TextView(parent.getContext());
            dayOfMonth.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            dayOfMonth.setGravity(Gravity.CENTER);
            cell.addView(weekDay);
            cell.addView(dayOfMonth);
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final LocalDate date = firstDate.plusDays(position);
            LinearLayout cell = (LinearLayout) holder.itemView;
            cell.setTag(date);
            TextView weekDay = (TextView) cell.getChildAt(0);
            TextView dayOfMonth = (TextView) cell.getChildAt(1);
            weekDay.setText(date.toString("EEE", Locale.getDefault()).toUpperCase(Locale.getDefault()));
            dayOfMonth.setText(String.valueOf(date.getDayOfMonth()));
            if (date.equals(selectedDate)) {
                cell.setBackgroundColor(dateSelectedColor);
                weekDay.setTextColor(dateSelectedTextColor);
                dayOfMonth.setTextColor(dateSelectedTextColor);
            } else if (date.equals(LocalDate.now())) {
                cell.setBackgroundColor(todayDateBackgroundColor);
                weekDay.setTextColor(dayOfWeekTextColor);
                dayOfMonth.setTextColor(todayDateTextColor);
            } else {
                cell.setBackgroundColor(Color.TRANSPARENT);
                weekDay.setTextColor(dayOfWeekTextColor);
                dayOfMonth.setTextColor(unselectedDayTextColor);
            }
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDateSelected(new Day(date.toDateTimeAtStartOfDay()));
                }
            });
        }

        @Override
        public int getItemCount() {
            return dayCount;
        }
    }
}
