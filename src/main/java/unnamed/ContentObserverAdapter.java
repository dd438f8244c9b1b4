/*
 * Routes content-change notifications to one of two targets, picked by mode: a cursor adapter,
 * which is requeried, or a cached value, which is invalidated. Mode 0 observers get a Handler on
 * the constructing thread's Looper and also receive self notifications. Mode 1 observers have no
 * Handler, so onChange runs on the notifying thread.
 */
package unnamed;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

import java.util.Iterator;

public final class ContentObserverAdapter extends ContentObserver {

    public final byte mode;
    public final Object target;

    public ContentObserverAdapter(AppCursorAdapter t) {
        super(new Handler());
        this.mode = 0;
        this.target = t;
    }

    public ContentObserverAdapter(CachedContentValue t) {
        super(null);
        this.mode = 1;
        this.target = t;
    }

    @Override
    public boolean deliverSelfNotifications() {
        byte m = this.mode;
        switch(m) {
            case 0:
                return true;
            default:
                return super.deliverSelfNotifications();
        }
    }

    @Override
    public final void onChange(boolean selfChange) {
        byte m = this.mode;
        switch(m) {
            case 0:
                BaseCursorAdapter h = (AppCursorAdapter) this.target;
                if (h.autoRequery) {
                    Cursor cursor = h.cursor;
                    if (cursor != null && !cursor.isClosed()) {
                        // The cursor is requeried only when it is open and autoRequery is on. The
                        // boolean result becomes the adapter's dataValid flag.
                        h.dataValid = h.cursor.requery();
                    }
                }
                break;
            default:
                CachedContentValue h2 = (CachedContentValue) this.target;
                // The cached value is cleared and onInvalidated runs while the value's lock is
                // held, so both steps happen in one locked section.
                synchronized(h2.lock) {
                    h2.cachedValue = null;
                    h2.onInvalidated.run();
                }
                synchronized(h2) {
                    Iterator i = h2.listeners.iterator();
                    if(i.hasNext()) {
                        if (i.next() == null) {
                            throw null;
                        }
                        throw new ClassCastException();
                    }
                }
        }
    }
}
