/*
 * Counts completion callbacks for a ViewAnimatorGroup and sends its listener one start event and
 * one end event per batch. onFirstStart reports the start only once, guarded by proxyStarted.
 * onChildDone counts ends and, when the count reaches the group's item count, reports the end. It
 * then resets the counter, the flag and the group's isRunning so the next batch starts fresh.
 */
package unnamed;

import java.util.ArrayList;

public final class BatchCompletionTracker extends StringUtils {
   public int endCount;
   public final ViewAnimatorGroup animatorGroup;
   public boolean proxyStarted;

   public BatchCompletionTracker(ViewAnimatorGroup group) {
      this.animatorGroup = group;
      this.proxyStarted = false;
      this.endCount = 0;
   }

   @Override
   public final void onChildDone() {
      int count = this.endCount + 1;
      this.endCount = count;
      ViewAnimatorGroup group = this.animatorGroup;
      // Only the call that makes the count equal the number of items ends the batch. For example,
      // with three items, the third call fires the end and earlier calls only count.
      if (count == ((ArrayList)group.items).size()) {
         AnimatorEndListener listener = (AnimatorEndListener)group.propertyUpdater;
         if (listener != null) {
            listener.onAnimationEnd();
         }

         this.endCount = 0;
         this.proxyStarted = false;
         group.isRunning = false;
      }

   }

   @Override
   public final void onFirstStart() {
      if (!this.proxyStarted) {
         this.proxyStarted = true;
         AnimatorEndListener listener = (AnimatorEndListener)this.animatorGroup.propertyUpdater;
         if (listener != null) {
            listener.onAnimationStart();
         }
      }

   }
}
