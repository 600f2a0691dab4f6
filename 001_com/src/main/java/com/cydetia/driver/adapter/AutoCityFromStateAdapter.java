/*
 * Supplies city suggestions for an auto-complete field, matching on city name and showing each
 * name in spin_item_white rows. items is the list the base ArrayAdapter works on. tempItems is a
 * copy of the full list, made once in the constructor, and it is the list the filter searches.
 * When a search matches, publishResults clears the adapter and adds the matches, so items then
 * holds only those, while later searches still start from tempItems.
 */
package com.cydetia.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.galrarel.lib.components.GLogger;
import com.cydetia.driver.R;
import com.cydetia.driver.model.StateModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AutoCityFromStateAdapter extends ArrayAdapter<StateModel> implements Filterable
{
	int resource, textViewResourceId;
	List<StateModel> items, tempItems, suggestions;
	Context context;
	
	public AutoCityFromStateAdapter(Context context, int resource, int textViewResourceId, List<StateModel> objects)
	{
		super(context, resource, textViewResourceId, objects);
		this.context = context;
		this.resource = resource;
		this.textViewResourceId = textViewResourceId;
		this.items = objects;
		tempItems = new ArrayList<StateModel>(items);
		suggestions = new ArrayList<StateModel>();
	}
	
	@Override
	public Filter getFilter()
	{
		return nameFilter;
	}
	
	@Override
	public StateModel getItem(int position)
	{
		StateModel citymodal = items.get(position);
		// Parses the city id only as a check: a city_id that is not an integer makes getItem throw
		// NumberFormatException.
		Integer.parseInt(citymodal.getCity_id());
		
		return citymodal;
	}

	@Override
	public long getItemId(int position)
	{
		// The row id is the numeric city id, so a city keeps the same id when the list is
		// filtered.
		return Long.parseLong(items.get(position).getCity_id());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater)context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.spin_item_white, parent, false);
		}
		StateModel people = items.get(position);
		

		if (people != null) {

			TextView lblState = (TextView)view.findViewById(R.id.spin_item);

			if (lblState != null) {
				lblState.setText(people.getCity_name());
			}
		}
		return view;
	}

	Filter nameFilter = new Filter() {
		@Override
		public CharSequence convertResultToString(Object resultValue)
		{
			String str = ((StateModel) (resultValue)).getCity_name();
			return str;
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			if (constraint != null)
			{
				List<StateModel> suggestions = new ArrayList<StateModel>();
				for (StateModel people : tempItems)
				{
					// Case-insensitive substring match: typing "pur" matches any city name
					// containing "pur" in any letter case.
					if(people.getCity_name().toLowerCase().contains(constraint.toString().toLowerCase(Locale.ENGLISH)))
					{
						suggestions.add(people);
					}
				}
				FilterResults filterResults = new FilterResults();
				filterResults.values = suggestions;
				filterResults.count = suggestions.size();
				
				return filterResults;
			}
			else
			{
				return new FilterResults();
			}
		}

		@Override
		protected void publishResults(CharSequence constraint,FilterResults results)
		{
			try {
				List<StateModel> filterList=(ArrayList<StateModel>)results.values;
				// A search with no matches, or a null constraint, yields a count of 0 and leaves
				// the current list as it is.
				if(results != null && results.count > 0) {
					clear();
					for (StateModel people : filterList)
					{
						add(people);
						notifyDataSetChanged();
					}
				}
			}catch (Exception ex){
				GLogger.error(ex);
				ex.printStackTrace();
			}
		}
	};


}
