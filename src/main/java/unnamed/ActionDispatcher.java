/*
 * Updates a date picker when its selection changes. With kind 0 the target is a MaterialDatePicker
 * whose views are changed directly. With any other kind the target is an InputPickerFragment, and
 * each of its registered selectionListeners gets the same call, so dispatchers can be nested.
 */
package unnamed;

import com.google.android.material.datepicker.MaterialDatePicker;

import java.util.Iterator;

public final class ActionDispatcher {
   /**
    * 0 selects the MaterialDatePicker branch. Every other value treats target as an
    * InputPickerFragment, so a kind that does not match the target fails with a
    * ClassCastException.
    */
   public final byte kind;
   public final androidx.fragment.app.b target;

   public ActionDispatcher(final androidx.fragment.app.b target, final byte kind) {
      this.kind = kind;
      this.target = target;
   }

   public final void disable() {
      switch (this.kind) {
         case 0:
            ((MaterialDatePicker) this.target).b1.setEnabled(false);
            return;
         default:
            Iterator iterator = ((InputPickerFragment) this.target).selectionListeners.iterator();

            while (iterator.hasNext()) {
               ActionDispatcher listener = (ActionDispatcher) iterator.next();
               listener.disable();
            }

      }
   }

   /**
    * For kind 0 the selection argument is ignored: the header text, its content description and
    * b1's enabled flag are all read again from n(). Other kinds pass the selection unchanged to
    * each listener.
    */
   public final void refresh(final Object selection) {
      switch (this.kind) {
         case 0: {
            MaterialDatePicker picker = (MaterialDatePicker) this.target;
            String headerText = picker.n().c(picker.getContext());
            picker.Y0.setContentDescription(picker.n().i(picker.requireContext()));
            picker.Y0.setText(headerText);
            picker.b1.setEnabled(picker.n().n());
            return;
         }
         default:
            Iterator iterator = ((InputPickerFragment) this.target).selectionListeners.iterator();

            while (iterator.hasNext()) {
               ActionDispatcher listener = (ActionDispatcher) iterator.next();
               listener.refresh(selection);
            }

      }
   }
}
