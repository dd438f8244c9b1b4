/*
 * Pairs a broadcast receiver with its intent filter, plus two mutable status flags; toString
 * renders the receiver and filter and appends a DEAD marker once dead is set.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

public final class ReceiverRecord {
   public boolean broadcasting;
   public boolean dead;
   public final IntentFilter filter;
   public final BroadcastReceiver receiver;

   public ReceiverRecord(BroadcastReceiver receiver, IntentFilter filter) {
      this.filter = filter;
      this.receiver = receiver;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder(128);
      builder.append("Receiver{");
      builder.append(this.receiver);
      builder.append(" filter=");
      builder.append(this.filter);
      if (this.dead) {
         builder.append(" DEAD");
      }

      return builder.append("}").toString();
   }
}
