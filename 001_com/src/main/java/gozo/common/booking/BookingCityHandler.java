/*
 * Tracks the ordered list of cities picked while building a booking, plus source and destination
 * points and the date, time and calendar of the last pick. New cities are appended with
 * setNewCityObject and dropped from the end with removeLastCity, so the list acts as a stack. The
 * last and second-to-last entries are read from the list rather than from separate fields.
 */
package gozo.common.booking;

import gozo.common.util.AppCalendar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

public class BookingCityHandler implements Serializable
{
    private BookingPoints srcCityObject = null;
    private BookingPoints desCityObject = null;
    private ArrayList<BookingPoints> selectdCityListObject = null;
    /**
     * Transient because AppCalendar does not implement Serializable. It is skipped when this
     * handler is serialized and comes back null.
     */
    public transient AppCalendar lastSelectedCityCalender = null;
    private BookingPoints beforLastCityObject = null;
    private Hashtable<Integer,Hashtable<String,String>> cityTables = new Hashtable<Integer,Hashtable<String,String>>();
    private String previous_selected_date;
    private String previous_selected_time;

    public BookingCityHandler()
    {
        this.selectdCityListObject = new ArrayList<BookingPoints>();
    }

    /**
     * Reads from the list, not the stored field: with cities [A, B, C] it returns B, and with
     * fewer than two entries it returns null.
     */
    public BookingPoints getBeforLastCityObject() {
        if (selectdCityListObject.size()>1)
        return selectdCityListObject.get(selectdCityListObject.size()-2);
        else return null;
    }

    public void setBeforLastCityObject(BookingPoints beforLastCityObject) {
        this.beforLastCityObject = beforLastCityObject;
    }

    /**
     * The size equals the index the next appended city will take: with two cities it returns 2.
     */
    public int getCityListIndex()
    {
        return this.selectdCityListObject.size();
    }

    public String getPrevious_selected_date()
    {
        return this.previous_selected_date;
    }

    public void setPrevious_selected_date(String date)
    {
        previous_selected_date = date;
    }



    public String getPrevious_selected_time()
    {
        return this.previous_selected_time;
    }

    public void setPrevious_selected_time(String time)
    {
        previous_selected_time = time;
    }

    public AppCalendar getLastSelectedCityCalender()
    {
        return this.lastSelectedCityCalender;
    }

    public void setLastSelectedCityCalender(AppCalendar cal)
    {
        this.lastSelectedCityCalender = cal;
    }

    public BookingPoints getSrcCityObject()
    {
        return this.srcCityObject;
    }

    public void setSrcCityObject(BookingPoints srcCityObject)
    {
        this.srcCityObject = srcCityObject;
    }

    /**
     * Throws IndexOutOfBoundsException when the list is empty, so callers must add a city first.
     */
    public BookingPoints getLastSelectedCityObject()
    {
        return selectdCityListObject.get(selectdCityListObject.size() - 1);
    }

    public BookingPoints getDesCityObject()
    {
        return desCityObject;
    }

    public void setDesCityObject(BookingPoints city) {
        this.desCityObject = city;
    }

    public ArrayList<BookingPoints> getSelectdCityListObject() {
        return selectdCityListObject;
    }

    /**
     * Replaces the list reference itself, so later appends and removals change the list passed in.
     */
    public void setSelectdCityListObject(ArrayList<BookingPoints> selectdCityListObject) {
        this.selectdCityListObject = selectdCityListObject;
    }

    public void setNewCityObject(BookingPoints city)
    {
        int lastCityIndex = selectdCityListObject.size();
        // Inserting at index size appends to the end.
        selectdCityListObject.add(lastCityIndex, city);
    }

    /**
     * Removes the last entry and returns the same live list, not a copy. On an empty list,
     * remove(-1) throws IndexOutOfBoundsException.
     */
    public ArrayList<BookingPoints> removeLastCity()
    {
        int lastCityIndex = selectdCityListObject.size();
        selectdCityListObject.remove((lastCityIndex-1));

        return selectdCityListObject;
    }

    public void clearList() {
        selectdCityListObject.clear();
    }

}
