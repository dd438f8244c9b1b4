/*
 * A Runnable that ends the sales activity's fiscal wait early through returnEarly. Mode 0 passes
 * the reason "fiscal_wait_watchdog", and any other mode passes "back_during_fiscal_wait".
 */
package unnamed;

import com.garbevo.takuin.app.activities.SalesActivity;

public final class FiscalWaitWatchdog implements Runnable {
  public final byte mode;
  public final SalesActivity activity;

  public FiscalWaitWatchdog(SalesActivity salesActivity, byte b) {
    this.mode = b;
    this.activity = salesActivity;
  }

  @Override
  public final void run() {
    byte mode = this.mode;
    SalesActivity activity = this.activity;
    switch (mode) {
      case 0:
        activity.returnEarly("fiscal_wait_watchdog");
        return;
      default:
        activity.returnEarly("back_during_fiscal_wait");
    }
  }
}
