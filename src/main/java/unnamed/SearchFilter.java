package unnamed;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Filter;

import com.garbevo.takuin.app.model.CityModel;
import com.garbevo.takuin.app.model.PartnerModel;
import com.garbevo.takuinsharedlib.util.AvaliableDb;

import java.util.ArrayList;
import java.util.List;

/**
 * One filter for several adapters, chosen by mode. 0 matches database names, 1 city names, 2
 * queries a search suggestions cursor, 3 partner names, and any other value partner tax IDs.
 */
public final class SearchFilter extends Filter {
    public final byte mode;
    public BaseAdapter adapter;
    
    /**
     * The adapter must be the type the mode expects, or the casts in filtering throw
     * ClassCastException.
     */
    public SearchFilter(ArrayAdapter adapter, byte mode) {
        this.mode = mode;
        this.adapter = adapter;
    }

    /**
     * Mode 2 with no adapter. The adapter must be assigned before filtering, or reading searchView
     * throws NullPointerException.
     */
    public SearchFilter() {
        this.mode = 2;
    }

    @Override
    public final FilterResults performFiltering(CharSequence charSequence) {
        switch(this.mode) {
            case 0: {
                DatabaseAdapter adapter2 = (DatabaseAdapter) this.adapter;
                ArrayList arrayList = adapter2.filtered;
                FilterResults filterResults;
                // A null query gives empty results with count 0, and publishResults then shows the
                // full list.
                if (charSequence != null) {
                    // The adapter's filtered list is cleared and refilled in place, and that same
                    // list object is returned as values.
                    arrayList.clear();
                    for (AvaliableDb db: (ArrayList<AvaliableDb>) adapter2.all) {
                        // Case-insensitive prefix match. An empty query matches every entry.
                        if (db.getDBName().toLowerCase().startsWith(charSequence.toString().toLowerCase()))
                            arrayList.add(db);
                    }
                    filterResults = new FilterResults();
                    filterResults.values = arrayList;
                    filterResults.count = arrayList.size();
                }
                else {
                    filterResults = new FilterResults();
                }
                return filterResults;
            }
            case 1: {
                CityAdapter adapter2 = (CityAdapter) this.adapter;
                ArrayList arrayList = adapter2.filtered;
                FilterResults filterResults;
                if (charSequence != null) {
                    arrayList.clear();
                    for (CityModel cm: (ArrayList<CityModel>) adapter2.all) {
                        if (cm.getName().toLowerCase().startsWith(charSequence.toString().toLowerCase()))
                            arrayList.add(cm);
                    }
                    filterResults = new FilterResults();
                    filterResults.values = arrayList;
                    filterResults.count = arrayList.size();
                }
                else {
                    filterResults = new FilterResults();
                }
                return filterResults;
            }
            case 2: {
                SearchSuggestionsAdapter suggestions = (SearchSuggestionsAdapter) this.adapter;
                View searchView = suggestions.searchView;
                // A null query is sent as an empty string.
                String query = charSequence == null ? "" : charSequence.toString();
                Cursor cursor;
                // Suggestions are queried only while the search view and its window are both
                // visible. Otherwise the result is empty.
                if (searchView.getVisibility() == View.VISIBLE && searchView.getWindowVisibility() == View.VISIBLE) {
                    try {
                        cursor = suggestions.querySuggestions(suggestions.searchable, query);
                        if (cursor != null) {
                            // getCount is called inside the try, so a cursor that fails when
                            // counted is caught and logged here.
                            cursor.getCount();
                        }
                    } catch (RuntimeException e) {
                        Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
                        cursor = null;
                    }
                }
                else {
                    cursor = null;
                }
                FilterResults filterResults = new FilterResults();
                if (cursor != null) {
                    filterResults.count = cursor.getCount();
                    filterResults.values = cursor;
                }
                else {
                    filterResults.count = 0;
                    filterResults.values = null;
                }
                return filterResults;
            }
            case 3: {
                CityAdapter adapter2 = (CityAdapter) this.adapter;
                ArrayList arrayList = adapter2.filtered;
                FilterResults filterResults;
                if (charSequence != null) {
                    arrayList.clear();
                    for (PartnerModel pm: (ArrayList<PartnerModel>) adapter2.all) {
                        if (pm.getName().toLowerCase().startsWith(charSequence.toString().toLowerCase()))
                            arrayList.add(pm);
                    }
                    filterResults = new FilterResults();
                    filterResults.values = arrayList;
                    filterResults.count = arrayList.size();
                }
                else {
                    filterResults = new FilterResults();
                }
                return filterResults;
            }
            default: {
                CityAdapter adapter2 = (CityAdapter) this.adapter;
                ArrayList arrayList = adapter2.filtered;
                FilterResults filterResults;
                if (charSequence != null) {
                    arrayList.clear();
                    for (PartnerModel pm: (ArrayList<PartnerModel>) adapter2.all) {
                        // This mode matches on tax ID instead of name.
                        if (pm.getTaxId().toLowerCase().startsWith(charSequence.toString().toLowerCase()))
                            arrayList.add(pm);
                    }
                    filterResults = new FilterResults();
                    filterResults.values = arrayList;
                    filterResults.count = arrayList.size();
                
                }
                else {
                    filterResults = new FilterResults();
                }
                return filterResults;
                
            }
        }
    }

    @Override
    public final void publishResults(CharSequence charSequence, FilterResults filterResults) {
        switch(this.mode) {
            case 0: {
                DatabaseAdapter adapter2 = (DatabaseAdapter) this.adapter;
                ArrayList arrayList = adapter2.displayed;
                arrayList.clear();
                // A non-null query with no matches leaves the list empty. Only a null query
                // restores every entry.
                if (filterResults == null || filterResults.count <= 0) {
                    if (charSequence == null) {
                        arrayList.addAll(adapter2.all);
                    }
                }
                else {
                    // Results of any other type are skipped.
                    for(Object result : (List)filterResults.values) {
                        if(result instanceof AvaliableDb)
                            arrayList.add((AvaliableDb)result);
                    }
                }
                adapter2.notifyDataSetChanged();
                break;
            }
            case 1: {
                CityAdapter adapter2 = (CityAdapter) this.adapter;
                ArrayList arrayList = adapter2.displayed;
                arrayList.clear();
                if (filterResults == null || filterResults.count <= 0) {
                    if (charSequence == null) {
                        arrayList.addAll(adapter2.all);
                    }
                }
                else {
                    for(Object result : (List)filterResults.values) {
                        if(result instanceof CityModel)
                            arrayList.add((CityModel)result);
                    }
                }
                adapter2.notifyDataSetChanged();
                break;
            }
            case 2: {
                SuggestionsAdapter suggestions = (SuggestionsAdapter) this.adapter;
                Cursor current = suggestions.cursor;
                Object values = filterResults.values;
                // No cursor (hidden view or failed query) keeps the current cursor rather than
                // clearing it. The same cursor is not swapped in again.
                if (values != null && values != current) {
                    suggestions.changeCursor((Cursor) values);
                }
                break;
            }
            case 3:
            default: {
                CityAdapter adapter2 = (CityAdapter) this.adapter;
                ArrayList arrayList = adapter2.displayed;
                arrayList.clear();
                if (filterResults == null || filterResults.count <= 0) {
                    if (charSequence == null) {
                        arrayList.addAll(adapter2.all);
                    }    
                }
                else {
                    for(Object result : (List)filterResults.values) {
                        if(result instanceof PartnerModel)  
                            arrayList.add((PartnerModel)result); 
                    }        
                }
                adapter2.notifyDataSetChanged();
            }
        }
    }

    @Override
    public CharSequence convertResultToString(Object obj) {
        switch (this.mode) {
            case 2:
                // In mode 2 the text comes from the cursor row. Other modes use the Filter
                // default, an empty string for null and toString otherwise.
                return ((SuggestionsAdapter) this.adapter).convertCursorToString((Cursor) obj);
            default:
            	return super.convertResultToString(obj);
        }
        
    }
}
