package gozo.common.booking;

import gozo.common.util.AppCalendar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Handles cities for booking process.
 * Stores source, selected cities and destination cities.
 */
public class BookingCityHandler implements Serializable 
{
	private BookingPoints srcCityObject=null;						// source city
	private BookingPoints desCityObject = null; 					// destination city
	private ArrayList<BookingPoints> selectdCityListObject = null; 	// store cities selected while booking
	public transient AppCalendar lastSelectedCityCalender = null; 			// to store last booked city's calendar date
	

	private String previous_selected_date;
	private String previous_selected_time;
	private BookingPoints  beforLastCityObject=null;

	
	
	/**
	 * @return the city selected before the last one, or null if fewer than two are selected
	 */
	public BookingPoints getBeforLastCityObject()
	{
		// Needs at least two selected cities. With one or none it returns null instead of
		// throwing.
		if( (selectdCityListObject.size() ) > 1){
			return (BookingPoints)selectdCityListObject.get( (selectdCityListObject.size() )-2 ); 
		}else{
			return null;
		}
		
	}

	


	/**
	 * @param beforLastCityObject the beforLastCityObject to set
	 */
	public void setBeforLastCityObject(BookingPoints beforLastCityObject)
	{
		this.beforLastCityObject = beforLastCityObject;
	}


	public int getCityListIndex(){
		
		// Returns the number of selected cities, which is also the index the next appended city
		// will take.
		return selectdCityListObject.size();
	}
	
	private Hashtable<Integer, Hashtable<String, String>> cityTables = new Hashtable<Integer, Hashtable<String, String>>();
	
	/**
	 * Only the selection list is created here. Source, destination, calendar and previous date and
	 * time stay null until set.
	 */
	public BookingCityHandler(){
		selectdCityListObject = new ArrayList<BookingPoints>();		
	}


	public String getPrevious_selected_date()
	{
		return previous_selected_date;
	}


	public void setPrevious_selected_date(String previous_selected_date)
	{
		this.previous_selected_date = previous_selected_date;
	}


	public String getPrevious_selected_time()
	{
		return previous_selected_time;
	}


	public void setPrevious_selected_time(String previous_selected_time)
	{
		this.previous_selected_time = previous_selected_time;
	}
	
	public AppCalendar getLastSelectedCityCalender() {
		return lastSelectedCityCalender;
	}

	public void setLastSelectedCityCalender(AppCalendar lastSelectedCityCalender) {
		this.lastSelectedCityCalender = lastSelectedCityCalender;
	}

	public BookingPoints getSrcCityObject(){
		return srcCityObject;
	}
	
	public void setSrcCityObject(BookingPoints srcCityObject){
		this.srcCityObject = srcCityObject;
	}
	
	public BookingPoints getLastSelectedCityObject(){
		// Throws IndexOutOfBoundsException when no city has been selected.
		return selectdCityListObject.get(selectdCityListObject.size()-1);
	
	}

	public BookingPoints getDesCityObject(){
		return desCityObject;
	}	

	public void setDesCityObject(BookingPoints desCityObject){
		this.desCityObject = desCityObject;
	}
	
	public ArrayList<BookingPoints> getSelectdCityListObject(){
		// Returns the live list, so changes made by callers alter this handler's selection.
		return selectdCityListObject;
	}	
	
	public void setSelectdCityListObject(ArrayList<BookingPoints> selectdCityListObject){
		// A null list here makes the size-based methods throw.
		this.selectdCityListObject = selectdCityListObject;
	}
	
	public void setNewCityObject(BookingPoints newCity){
		//append new element at the end of the list
		  int list = selectdCityListObject.size();
		  // Inserting at size() is the same as appending, so selection order is kept.
		  selectdCityListObject.add(list, newCity);
	}
	
	public ArrayList<BookingPoints> removeLastCity(){
		//this method will remove last city ObjectList and return current list
		  int list = selectdCityListObject.size();
		  // On an empty list this removes index -1 and throws IndexOutOfBoundsException.
		  selectdCityListObject.remove(list-1);
		  return selectdCityListObject;
	}
	
	/***********************************************************************
	 * clear locations selected..
	 ***********************************************************************/
    public void clearList() {
    	selectdCityListObject.clear();
    }	

	
}
