/*
 * Runs a sale as a unit-of-work transaction. The constructor stores the two activities, the SQLite
 * unit of work, the intent and a shared result array. execute passes the stored activity, the
 * payload's database and the intent to SalesActivity.processSale. It writes the boolean outcome
 * into the first slot of the result array, so whoever holds the same array can read it after the
 * transaction runs.
 */
package unnamed;

import android.content.Intent;

import com.garbevo.takuin.app.activities.SalesActivity;
import com.garbevo.takuinsharedlib.interfaces.UnitOfWork;

import java.text.DecimalFormat;

public final class ActivityTransaction implements UnitOfWork.Transaction
{
    public final byte mode;

    public final SalesActivity salesActivity;

    public final SqliteUnitOfWork payload;

    /**
     * One-element holder shared with the creator; execute writes only index 0, so the array needs
     * a length of at least 1.
     */
    public final boolean[] result;

    public final SalesActivity activity;

    public final Intent intent;

    public ActivityTransaction(final SalesActivity salesActivity, final SqliteUnitOfWork payload, final boolean[] result, final SalesActivity activity, final Intent intent, final byte mode)
    {
        this.mode = mode;
        this.salesActivity = salesActivity;
        this.payload = payload;
        this.result = result;
        this.activity = activity;
        this.intent = intent;

    }

    @Override
    public final void execute()
    {
        // Mode 0 and every other mode value take the same path.
        switch(this.mode)
        {
            default:
            {
                DecimalFormat priceFormat = SalesActivity.PRICE_FORMAT;
                // The processSale outcome is the only output of this transaction; nothing is
                // returned from execute itself.
                this.result[0] = this.salesActivity.processSale(this.activity, this.payload.database, this.intent);
                return;
            }
            case 0:
            {
                DecimalFormat priceFormat = SalesActivity.PRICE_FORMAT;
                this.result[0] = this.salesActivity.processSale(this.activity, this.payload.database, this.intent);
                return;
            }
        }
    }
}
