/*
 * Inserts received clip content into a TextView's editable text. Payloads whose source is 2 are
 * handed back unhandled. For any other source, each clip item is converted to text; the first
 * non-null one replaces the current selection and each later one is added after a newline. Null is
 * then returned to mark the payload as consumed.
 */
package unnamed;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

public final class ContentReceiver {

  public static Key onReceiveContent(final View textView, final Key keyboardInfoWrapper) {
    if (Log.isLoggable("ReceiveContent", Log.DEBUG)) {
      Log.d("ReceiveContent", "onReceive: " + keyboardInfoWrapper);
    }
    final ContentPayload keyboardInfo = keyboardInfoWrapper.payload;
    // A source of 2 is returned untouched, so the caller applies its own handling to it.
    if (keyboardInfo.getSource() == 2) {
      return keyboardInfoWrapper;
    }
    final ClipData clipData = keyboardInfo.getClip();
    final int restInfoFlags = keyboardInfo.getFlags();
    final TextView textViewTv = (TextView) textView;
    final Editable textWatcher = (Editable) textViewTv.getText();
    final Context context = textViewTv.getContext();
    boolean previousAdjacentView = false;
    for (int index = 0; index < clipData.getItemCount(); index++) {
      final ClipData.Item item = clipData.getItemAt(index);
      final CharSequence convertedText;
      // flag 1: insert the items as plain text
      if ((restInfoFlags & 1) != 0) {
        final CharSequence text = item.coerceToText(context);
        // Spanned results are flattened with toString so no styling survives a plain-text insert.
        convertedText = (text instanceof Spanned) ? text.toString() : text;
      } else {
        convertedText = item.coerceToStyledText(context);
      }
      if (convertedText != null) {
        if (!previousAdjacentView) {
          // Start and end may be reversed, or -1 when there is no selection. For start 5 and end 2
          // the range becomes 2 to 5, and -1 clamps to 0.
          final int start = Selection.getSelectionStart(textWatcher);
          final int end = Selection.getSelectionEnd(textWatcher);
          final int selStart = Math.max(0, Math.min(start, end));
          final int selEnd = Math.max(0, Math.max(start, end));
          Selection.setSelection(textWatcher, selEnd);
          textWatcher.replace(selStart, selEnd, convertedText);
          previousAdjacentView = true;
        } else {
          // Later items replace nothing; each gets a newline and then its text, both inserted at
          // the current selection end.
          textWatcher.insert(Selection.getSelectionEnd(textWatcher), "\n");
          textWatcher.insert(Selection.getSelectionEnd(textWatcher), convertedText);
        }
      }
    }
    return null;
  }
}
