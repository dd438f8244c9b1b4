/*
 * Handles touches on the two style toggles of a ReceiptHeaderFooterEditor: mode 0 drives the bold
 * box and any other mode drives the double-height box. On a press with non-empty active text, the
 * box is flipped, the style is applied to the text, the activity is told there are unsaved
 * changes, and the touch is consumed. With empty text, the box is forced unchecked and the touch
 * is not consumed.
 */
package unnamed;

import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import com.garbevo.takuinsharedlib.activities.EditActivity;

public final class CheckBoxTouchListener implements View.OnTouchListener
{
   /**
    * 0 selects the bold toggle; every other value selects double height.
    */
   public final byte              mode;
   public final EditActivity      activity;
   public final ReceiptHeaderFooterEditor owner;

   // =================================================================================================
   
   
   public CheckBoxTouchListener(ReceiptHeaderFooterEditor owner, EditActivity activity, byte mode)
   {
      this.mode      = mode;
      this.owner     = owner;
      this.activity  = activity;
   }
   
   // =================================================================================================
   
   
   @Override
   public boolean onTouch(View view, MotionEvent evt)
   {
      ReceiptHeaderFooterEditor owner  = this.owner;
      EditActivity activity            = this.activity;
      boolean result;
      switch(this.mode)
      {
      case 0:
         // Action 0 is MotionEvent.ACTION_DOWN, so each press toggles once; move and up events
         // fall through and return false.
         if(evt.getAction() == 0)
         {
            if(!owner.activeText.getText().toString().isEmpty())
            {
            	// The box is flipped by hand and then read back, so the typeface follows the new
            	// checked state.
            	owner.boldStyle.setChecked(!owner.boldStyle.isChecked());
               if(owner.boldStyle.isChecked())
               {
            	   // A null typeface with a style asks the platform for its default family in that
            	   // style.
            	   owner.activeText.setTypeface((Typeface)null, Typeface.BOLD);
               }
               else
               {
            	   owner.activeText.setTypeface((Typeface)null, Typeface.NORMAL);
               }

               activity.updateSaveState(true);
               result = true;
               break;
            }

            // Empty text cannot carry the style, so the box is cleared instead of toggled.
            owner.boldStyle.setChecked(false);
         }

         result = false;
         break;
         
      default:
         if(evt.getAction() == 0)
         {
            if(!owner.activeText.getText().toString().isEmpty())
            {
            	owner.doubleHeight.setChecked(!owner.doubleHeight.isChecked());
            	// The toggled state is applied through the editor rather than by setting a
            	// typeface here.
            	owner.setDoubleHeight(owner.doubleHeight.isChecked());
               activity.updateSaveState(true);
               result = true;
               break;
            }

            owner.doubleHeight.setChecked(false);
         }

         result = false;
      }

      return result;
   }

   // =================================================================================================
}
