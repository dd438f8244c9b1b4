/*
 * Builds a preview by turning preview lines into Android views placed in a container layout.
 * addLine asks each line for a view and appends it to a horizontal current row. A line that
 * returns null closes the row and adds it to the container, or adds an invisible placeholder when
 * no row is open. The createLine overloads wrap a QR code, text or a bitmap in a PreviewLineView.
 * The container width divided by 32 gives pixelsPerUnit.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbevo.takuinsharedlib.interfaces.IPrinterFactory;
import com.garbevo.takuinsharedlib.interfaces.PreviewLine;
import com.garbevo.takuinsharedlib.interfaces.Previewer;
import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

public final class LinearPreviewer extends UiUtils implements Previewer, IPrinterFactory {
   public LinearLayout currentRow;
   public final LinearLayout container;
   public final float pixelsPerUnit;
   public final LayoutInflater inflater;

   public LinearPreviewer(LayoutInflater inflater, LinearLayout container) {
      this.inflater = inflater;
      this.container = container;
      container.getLayoutParams().width = UiUtils2.getScreenWidth(inflater.getContext());
      Log.d("Canvas Width", String.valueOf(this.container.getLayoutParams().width));
      // The width is split into 32 units, so a 1080-pixel width gives 33.75 pixels per unit.
      this.pixelsPerUnit = (float)this.container.getLayoutParams().width / 32.0F;
   }

   /**
    * Uses the given width instead of the screen width, with the same 32-unit split.
    */
   public LinearPreviewer(LayoutInflater inflater, LinearLayout container, int width) {
      this.inflater = inflater;
      this.container = container;
      container.getLayoutParams().width = width;
      this.pixelsPerUnit = (float)width / 32.0F;
      Log.d("Canvas Width", String.valueOf(this.container.getLayoutParams().width));
   }

   @Override
   public final void addLine(final AbstractConfig line) {
      final View createView = ((PreviewLine)line).createView(this);
      if (createView != null) {
         this.getCurrentRow().addView(createView);
      }
      else {
         // A row reaches the container only when a null view ends it, so views on a row that has
         // not been ended are not yet attached.
         if (this.currentRow != null) {
            this.container.addView((View)this.getCurrentRow());
         }
         else {
            // Invisible placeholder keeps an empty line's height
            final TextView textView = new TextView(this.container.getContext());
            textView.setText((CharSequence)"W");
            textView.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
            textView.setVisibility(4);
            this.container.addView((View)textView);
         }
         // Clearing the row makes the next non-null view start a fresh row through getCurrentRow.
         this.currentRow = null;
      }
   }

   @Override
   public final AbstractConfig createLine(final String s, final SelectionState selectionState, final int n) {
      final QrWriter qrWriter = new QrWriter(s);
      qrWriter.width = 220;
      qrWriter.height = 220;
      qrWriter.hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
      return new PreviewLineView(qrWriter.encode(), selectionState, (byte)0);
   }

   @Override
   public final AbstractConfig createLine(final String s, final SelectionState selectionState) {
      return new PreviewLineView(s, selectionState, (byte)1);
   }

   @Override
   public final AbstractConfig createLine(final Bitmap bitmap, final SelectionState selectionState) {
      return new PreviewLineView(bitmap, selectionState, (byte)0);
   }

   @Override
   public final Context getContext() {
      return this.inflater.getContext();
   }

   /**
    * Lazily creates a horizontal row that fills the parent width and wraps its content height. The
    * same row is reused until addLine sets it back to null.
    */
   public final LinearLayout getCurrentRow() {
      if (this.currentRow == null) {
         final LinearLayout currentRow = new LinearLayout(this.container.getContext());
         this.currentRow = currentRow;
         currentRow.setLayoutParams((ViewGroup.LayoutParams)new LinearLayout.LayoutParams(-1, -2));
         this.currentRow.setOrientation(0);
      }
      return this.currentRow;
   }

   @Override
   public final View inflate(final int resource) {
      // Passing a null root returns the inflated view itself, unattached, so the caller can add it
      // where it belongs.
      return this.inflater.inflate(resource, (ViewGroup)null);
   }
}
