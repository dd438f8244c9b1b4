/*
 * Filter that, in mode 2, runs search-suggestion queries and gives the resulting cursor to a
 * suggestions adapter. performFiltering runs on Filter's worker thread and queries through the
 * adapter only while the search view and its window are visible. It returns the cursor with its
 * row count. publishResults swaps that cursor into the adapter, and convertResultToString asks the
 * adapter for a row's text. The adapter field has to be set before filtering, and the only
 * constructor fixes mode at 2.
 */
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
 * Mode 2 queries a search suggestions cursor. The app's modes (database, city, partner names
 * and tax IDs) are in ListFilter.
 */
public final class SearchFilter extends Filter {
    public final byte mode;
    public BaseAdapter adapter;

    public SearchFilter() {
        this.mode = 2;
    }

    @Override
    public final FilterResults performFiltering(CharSequence charSequence) {
        switch(this.mode) {
            case 2: {
                SearchSuggestionsAdapter suggestions = (SearchSuggestionsAdapter) this.adapter;
                View searchView = suggestions.searchView;
                // A null constraint is queried as an empty string.
                String query = charSequence == null ? "" : charSequence.toString();
                Cursor cursor;
                if (searchView.getVisibility() == View.VISIBLE && searchView.getWindowVisibility() == View.VISIBLE) {
                    try {
                        cursor = suggestions.querySuggestions(suggestions.searchable, query);
                        if (cursor != null) {
                            // getCount makes the cursor run its query here, on the worker thread,
                            // and not later when the UI reads it.
                            cursor.getCount();
                        }
                    } catch (RuntimeException e) {
                        // A query that throws is logged and treated as having no results.
                        Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
                        cursor = null;
                    }
                }
                else {
                    cursor = null;
                }
                FilterResults filterResults = new FilterResults();
                // Without a cursor, the result has count 0 and null values, and publishResults
                // ignores it.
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
        }
        // Modes other than 2 return empty results.
        return new FilterResults();
    }

    @Override
    public final void publishResults(CharSequence charSequence, FilterResults filterResults) {
        switch(this.mode) {
            case 2: {
                SuggestionsAdapter suggestions = (SuggestionsAdapter) this.adapter;
                Cursor current = suggestions.cursor;
                Object values = filterResults.values;
                // The adapter's cursor changes only for a new non-null result. A null result keeps
                // the current suggestions, and the same cursor is never swapped onto itself.
                if (values != null && values != current) {
                    suggestions.changeCursor((Cursor) values);
                }
                break;
            }
        }
    }

    @Override
    public CharSequence convertResultToString(Object obj) {
        switch (this.mode) {
            case 2:
                return ((SuggestionsAdapter) this.adapter).convertCursorToString((Cursor) obj);
            default:
            	// Modes other than 2 use Filter's default conversion.
            	return super.convertResultToString(obj);
        }
        
    }
}
