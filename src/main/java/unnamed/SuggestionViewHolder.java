/*
 * Caches the two text views and three image views of a suggestion row, found once by the platform
 * text1/text2/icon1/icon2 ids and AppCompat's edit_query id, so binding can skip repeated lookups.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class SuggestionViewHolder {
    public final TextView text1;
    public final TextView text2;
    public final ImageView icon1;
    public final ImageView icon2;
    public final ImageView editQueryIcon;

    public SuggestionViewHolder(View view) {
        // Each field is null when the row layout has no view with that id.
        this.text1 = (TextView) view.findViewById(android.R.id.text1);
        this.text2 = (TextView) view.findViewById(android.R.id.text2);
        this.icon1 = (ImageView) view.findViewById(android.R.id.icon1);
        this.icon2 = (ImageView) view.findViewById(android.R.id.icon2);
        this.editQueryIcon = (ImageView) view.findViewById(androidx.appcompat.R.id.edit_query);
    }
}
