package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * Rows of the registered working hours: valid-from date, type and note, and a delete button,
 * which asks before the block is deleted. parent holds the fragment.
 */
public final class WorkingHoursFragmentHolder extends ExceptionsAdapter {

    public WorkingHoursFragmentHolder(ArrayList items, ActivityResultHandler parent) {
        super(items, parent, (byte) 7);
    }

    @Override
    String text(Context context, Object entry) {
        WorkingHoursEntry item = (WorkingHoursEntry) entry;
        String text = item.dateFrom;
        if (item.type >= 0 && item.type < WorkingHoursFragment.TYPE_LABELS.length) {
            text += "  " + context.getString(WorkingHoursFragment.TYPE_LABELS[item.type]);
        }
        if (item.note != null && !item.note.isEmpty()) {
            text += "\n" + item.note;
        }
        return text;
    }
}
