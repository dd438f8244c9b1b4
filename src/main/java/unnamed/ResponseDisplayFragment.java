/*
 * Builds its view once in onCreateView from the hosting activity's intent. OnPageSwitch is empty,
 * so switching pages does not refresh the list.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.garbevo.takuinsharedlib.interfaces.PageSwitchListener;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Shows the lines of the "response" intent extra in a list.
 */
public class ResponseDisplayFragment extends androidx.fragment.app.Fragment implements PageSwitchListener {

    @Override
    public final void OnPageSwitch() {

    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(LayoutRes.fragment_content_display, viewGroup, false);
        ListView listView = inflate.findViewById(ViewIds.canvas);
        // -1 is opaque white as an ARGB int.
        listView.setBackgroundColor(-1);
        FragmentActivity activity = requireActivity();
        Intent intent = activity.getIntent();
        // If the extra is missing or null, the list is left without an adapter.
        if (intent.hasExtra("response")) {
            String stringExtra = intent.getStringExtra("response");
            if (stringExtra != null) {
                // split drops trailing empty strings, so "a\nb\n" gives two rows. Copying into an
                // ArrayList makes the list resizable, because Arrays.asList is fixed-size and
                // ArrayAdapter add or remove calls would throw.
                ArrayList arrayList = new ArrayList(Arrays.asList(stringExtra.split("\n")));
                listView.setAdapter(new ArrayAdapter(activity, LayoutRes.canvas_list_item, arrayList));
            }
        }
        return inflate;
    }


}
