// Stand-in for jhonnyx2012's horizontal-picker, which no registry serves: told the date picked in
// a HorizontalPicker.
package com.github.jhonnyx2012.horizontalpicker;

import org.joda.time.DateTime;

public interface DatePickerListener {

    void onDateSelected(DateTime dateSelected);
}
