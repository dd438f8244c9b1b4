/*
 * Builds the tab's page from the hosting activity's intent, splitting the extra's text on "\n" so
 * each line becomes one list row.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.Arrays;

/**
 * LogDisplayActivity's content tab: the lines of the request's "json" intent extra.
 */
public class ContentDisplayFragment extends androidx.fragment.app.Fragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View page = inflater.inflate(LayoutRes.fragment_content_display, container, false);
        // requireActivity throws while the fragment is not attached, so this runs only from
        // onCreateView.
        String json = requireActivity().getIntent().getStringExtra("json");
        // Without the extra no adapter is set and the list stays empty; "a\nb" gives two rows.
        if (json != null) {
            ((ListView) page.findViewById(ViewIds.canvas)).setAdapter(
                    new ArrayAdapter<>(requireActivity(), LayoutRes.canvas_list_item, Arrays.asList(json.split("\n"))));
        }
        return page;
    }
}
