package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The separators offered for invoice numbers, '/' (the default) and '-'. getItem gives null for a
 * position with no item, e.g. no selection.
 */
public final class SeparatorAdapter extends ArrayAdapter<Character> {
    public SeparatorAdapter(Context context) {
        super(context, android.R.layout.simple_spinner_item, new Character[]{'/', '-'});
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public Character getItem(int position) {
        return position >= 0 && position < getCount() ? super.getItem(position) : null;
    }
}
