/*
 * Records one added item in a session. It appends a timestamped GeneralLogEntry to the shared
 * state's list, folds the item into the stored SaleCalculator, moves the stored timestamp forward
 * and returns the session's result for an ADDED WriteRequest.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class AppendEntryTask implements Callable {

  public final ItemKey item;
  public final SaleCalculator source;
  public final long timestamp;
  public final SharedHelper session;

  public AppendEntryTask(final SharedHelper session, final ItemKey item,
      final SaleCalculator term, final long timestamp, final SaleCalculator source) {
    this.session = session;
    this.item = item;
    this.timestamp = timestamp;
    this.source = source;
  }

  @Override
  public final Object call() {
    final SharedHelper session = this.session;
    final SharedHelper state = (SharedHelper) session.tertiary;
    final long previousTimestamp = (Long) state.secondary;
    final long timeStamp = this.timestamp;
    // Timestamps must strictly increase. An equal or earlier value fails here before the list,
    // term or timestamp is touched, so the three stay consistent.
    Checks.checkState(timeStamp > previousTimestamp);
    final GeneralLogEntry entry = new GeneralLogEntry(timeStamp, item, source);
    final ArrayList<GeneralLogEntry> entries = (ArrayList<GeneralLogEntry>) state.tertiary;
    entries.add(entry);
    final SaleCalculator newTerm = (SaleCalculator) state.primary;
    final SaleCalculator updatedTerm = newTerm.insert(item, source);
    // insert returns the updated term, which replaces the stored one; the stored timestamp is
    // advanced only after this.
    state.primary = updatedTerm;
    state.secondary = timeStamp;
    return session.collectAll(new WriteRequest(ReceiptKind.ADDED, item, source, (byte) 0));
  }
}
