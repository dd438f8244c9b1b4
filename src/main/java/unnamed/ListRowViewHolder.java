/*
 * Holds the views of one row shown by TicketLinesAdapter: title, price and count texts, plus erase
 * and countCalc image buttons. The constructor looks up every view once and throws
 * MissingResourceException if the layout lacks any of them. It also caches a LayoutInflater from
 * the row's context. The row and selected fields stay mutable for code outside the constructor.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garbevo.takuin.app.R;

import java.util.MissingResourceException;

/** Provide a reference to the views for each data item */
public final class ListRowViewHolder extends RecyclerView.ViewHolder {
  public final LayoutInflater layoutInflater;
  public final ImageButton countCalcButton;
  public final ImageButton eraseButton;
  public final TextView countView;
  public final TextView priceView;
  public final TextView titleView;
  public final TicketLinesAdapter parent;
  /**
   * Never set by the constructor, so it is null until assigned.
   */
  public ProgressDialogBuilder row;
  /**
   * Starts false and nothing here changes it.
   */
  public boolean selected;

  public ListRowViewHolder(final TicketLinesAdapter parent,
      final View itemView) {
    super(itemView);

    this.parent = parent;

    // Each lookup fails at construction instead of leaving a null final field to break on first
    // use.
    titleView = itemView.findViewById(R.id.title);
    if (titleView == null) {
      throw new MissingResourceException(
          "Missing TextView with R.id.title resource ID",
          "ListRowWrapper", "R.id.title");
    }
    priceView = itemView.findViewById(R.id.price);
    if (priceView == null) {
      throw new MissingResourceException(
          "Missing TextView with R.id.price resource ID",
          "ListRowWrapper", "R.id.price");
    }
    countView = itemView.findViewById(R.id.count);
    if (countView == null) {
      throw new MissingResourceException(
          "Missing TextView with R.id.count resource ID", "ListRowWrapper",
          "R.id.count");
    }
    eraseButton = itemView.findViewById(R.id.erase);
    if (eraseButton == null) {
      throw new MissingResourceException(
          "Missing TextView with R.id.erase resource ID", "ListRowWrapper",
          "R.id.erase");
    }
    countCalcButton = itemView.findViewById(R.id.countCalc);
    if (countCalcButton == null) {
      throw new MissingResourceException(
          "Missing TextView with R.id.decrease resource ID", "ListRowWrapper",
          "R.id.decrease");
    }
    // Obtained from the item view's context, so views inflated with it take that context's theme.
    layoutInflater = (LayoutInflater) itemView.getContext()
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }
}
