/*
 * Narrows one of the app's list adapters to entries whose text starts with the typed query.
 * performFiltering builds a new list of matches from the adapter's all list, and publishResults
 * copies it into the adapter's displayed list and redraws. Both methods branch on mode and cast
 * the adapter and its entries to that mode's types, so adapter and mode must agree for the life of
 * the filter. Modes 0 and 1 publish their own entry types, while mode 3 and every unnamed mode
 * publish partners.
 */
package unnamed;

import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Filter;

import com.garbevo.takuin.app.model.CityModel;
import com.garbevo.takuin.app.model.PartnerModel;
import com.garbevo.takuinsharedlib.util.AvaliableDb;

import java.util.ArrayList;
import java.util.List;

/**
 * One filter for the app's list adapters, chosen by mode. 0 matches database names, 1 city
 * names, 3 partner names, and any other value partner tax IDs.
 */
public final class ListFilter extends Filter {
    /**
     * Final, so a filtering pass and the publish that follows it always take matching branches.
     */
    public final byte mode;
    /**
     * Declared as BaseAdapter and cast to DatabaseAdapter or CityAdapter inside each branch.
     */
    public BaseAdapter adapter;
    
    /**
     * The adapter must be the type the mode expects, or the casts in filtering throw
     * ClassCastException.
     */
    public ListFilter(ArrayAdapter adapter, byte mode) {
        this.mode = mode;
        this.adapter = adapter;
    }

    /**
     * Android's Filter calls this off the UI thread, so it only reads the adapter's all list and
     * leaves displayed to publishResults.
     */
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
                    // A fresh list is filled on each pass and returned as values, so the list being
                    // published on the main thread is never changed here.
                    arrayList = new ArrayList();
                    // Example: the query "Ab" lowers to "ab"; against "abc", "Cab" and "ABD" it
                    // keeps "abc" and "ABD", count 2, since "Cab" has the text in the middle.
                    for (AvaliableDb db: (ArrayList<AvaliableDb>) adapter2.all) {
                        // Case-insensitive prefix match. An empty query matches every entry.
                        if (db.getDBName().toLowerCase().startsWith(charSequence.toString().toLowerCase()))
                            arrayList.add(db);
                    }
                    // publishResults decides by count, so count must equal the size of values.
                    filterResults = new FilterResults();
                    filterResults.values = arrayList;
                    filterResults.count = arrayList.size();
                }
                else {
                    // values stays null and count 0, and publishResults checks count first, so it
                    // never reads these values.
                    filterResults = new FilterResults();
                }
                return filterResults;
            }
            // Same steps as mode 0, comparing city names.
            case 1: {
                CityAdapter adapter2 = (CityAdapter) this.adapter;
                ArrayList arrayList = adapter2.filtered;
                FilterResults filterResults;
                if (charSequence != null) {
                    arrayList = new ArrayList();
                    for (CityModel cm: (ArrayList<CityModel>) adapter2.all) {
                        // Both sides are lowercased with the default locale, and the query is
                        // lowercased again for every entry.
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
            // Each entry of all is taken as a PartnerModel, so any other entry type throws
            // ClassCastException in the loop.
            case 3: {
                CityAdapter adapter2 = (CityAdapter) this.adapter;
                ArrayList arrayList = adapter2.filtered;
                FilterResults filterResults;
                if (charSequence != null) {
                    arrayList = new ArrayList();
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
            // Same partner loop as mode 3; only the compared field differs.
            default: {
                CityAdapter adapter2 = (CityAdapter) this.adapter;
                ArrayList arrayList = adapter2.filtered;
                FilterResults filterResults;
                if (charSequence != null) {
                    arrayList = new ArrayList();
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

    /**
     * Runs on the UI thread. It empties and refills the adapter's existing displayed list rather
     * than swapping in a new one, so the adapter keeps reading the same list object.
     */
    @Override
    public final void publishResults(CharSequence charSequence, FilterResults filterResults) {
        switch(this.mode) {
            case 0: {
                DatabaseAdapter adapter2 = (DatabaseAdapter) this.adapter;
                ArrayList arrayList = adapter2.displayed;
                // Cleared before either branch, so rows from the previous query never remain.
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
                // Without this the list view keeps drawing the previous rows.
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
            // Mode 3 and every unnamed mode share this branch, since filtering in both produced
            // PartnerModel entries.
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
}
