package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.garbevo.takuin.app.model.TipModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Picks the unsigned tips to send for signing when the device comes back online.
 */
public final class TipSigner {

    private TipSigner() {
    }

    /**
     * Ids of the given tips, in their order, leaving out those with an uncleared fiscal failure.
     */
    public static List<String> prepareTips(SQLiteDatabase database, List<TipModel> tips) {
        HashSet<String> failed = new FailureStore(database, (byte) 1).getUnclearedIds();
        List<String> ids = new ArrayList<>();
        for (TipModel tip : tips) {
            if (!failed.contains(tip.getId())) {
                ids.add(tip.getId());
            }
        }
        return ids;
    }
}
