/*
 * Holds a list row's view and looks up its title, subtitle and check views by id on first use,
 * caching each one. The constructor stores the holder as the row's tag, so it can be read back
 * from the row with getTag.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbevo.takuin.app.R;

import java.util.MissingResourceException;

public class ListRowHolder {
    public TextView title = null;
    public TextView subtitle = null;
    public final View row;
    public ImageView check;

    public ListRowHolder(View row) {
        super();

        this.row = row;

        this.row.setTag(this);
        this.check = null;
    }

    public final TextView getTitle() {
        if (title == null) {
            title = (TextView) row.findViewById(R.id.title);

            // A row without a title view throws MissingResourceException, whereas getSubtitle may
            // simply return null.
            if (title == null) {
                throw new MissingResourceException("Missing TextView with R.id.title resource ID", "DefaultListRowWrapper", "R.id.title");
            }
        }

        return title;
    }

    public final TextView getSubtitle() {
        if (subtitle == null) {
            subtitle = (TextView) row.findViewById(R.id.subtitle);
        }
        return subtitle;
    }

    public final ImageView getCheck() {
        if (check == null) {
            check = (ImageView) row.findViewById(R.id.check);

            if (check == null) {
                throw new MissingResourceException("Missing ImageView with R.id.check resource ID", "DefaultListRowWrapper", "R.id.check");
            }
        }
        return check;
    }

    /**
     * A row with no check view is skipped silently, because getCheck throws and the catch swallows
     * it; a present check is also made non-focusable.
     */
    public final void setCheckVisible(boolean isVisible) {
        try {
            ImageView check = getCheck();

            if (check != null) {
                check.setVisibility(isVisible? View.VISIBLE : View.GONE);
                check.setFocusable(false);
            }
        } catch (MissingResourceException e) {
            // do nothing
        }
    }
}
