// Stand-in for jhonnyx2012's horizontal-picker, which no registry serves: one day of a
// HorizontalPicker, with the DateTime it was made from.
package com.github.jhonnyx2012.horizontalpicker;

import org.joda.time.DateTime;

public class Day {

    private final DateTime date;
    private boolean selected;

    public Day(DateTime date) {
        this.date = date;
    }

    public DateTime getDate() {
        return date;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
