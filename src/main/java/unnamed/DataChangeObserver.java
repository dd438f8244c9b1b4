/*
 * Keeps dependent state in step with a data set, picked by type: 1 marks a DirtyObservable dirty,
 * 3 reloads the category spinner of a ProductEditFragment, 4 forwards each event to a list of
 * other observers, 5 resets the check marks of a SelectableListAdapter, and in onChanged any other
 * type reloads the non-admin roles of a UserEditFragment's spinner. On invalidation the spinners
 * of types 3 and 6 are only cleared, not reloaded. Errors raised while the categories or roles are
 * read and put into the adapter are logged rather than thrown.
 */
package unnamed;

import android.database.DataSetObserver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuinsharedlib.interfaces.DirtyObservable;
import com.garbevo.takuinsharedlib.model.RoleModel;
import com.garbevo.takuinsharedlib.sqlite.RoleSqlite;

import java.util.ArrayList;

/**
 * Data set observer of the app's screens. Which target type is expected and how each change event
 * is handled depend on type. A target of the wrong class for its type fails with a
 * ClassCastException.
 */
public final class DataChangeObserver extends DataSetObserver {

    /**
     * Fixes both the class target is cast to and the branch taken; onChanged sends every type
     * other than 1, 3, 4 and 5 to the user branch.
     */
    public final byte type;
    public final Object target;

    public DataChangeObserver(DirtyObservable observable) {
        this.type = 1;
        this.target = observable;
    }

    public DataChangeObserver(Object object, byte type) {
        this.type = type;
        this.target = object;
    }

    /**
     * Type 4 starts with an empty list; events reach only the observers later put into target.
     */
    public DataChangeObserver() {
        this.type = 4;
        this.target = new ArrayList<>();
    }

    @Override
    public final void onChanged() {
        switch (type) {
            case 1:
                DirtyObservable observable = (DirtyObservable) target;
                observable.setDirty(true);
                return;
            case 3:
                ProductEditFragment fragment = (ProductEditFragment) target;

                // try-with-resources closes the helper after the reload, whether it succeeded or
                // was logged.
                try (SQLiteOpenHelper helper = new TakuinDatabaseHandler(fragment.activity)) {
                    SQLiteDatabase db = helper.getReadableDatabase();
                    try {
                        ArrayList result = new TableSqlite(db, (byte) 2).getAll();
                        CategorySpinnerAdapter adapter = (CategorySpinnerAdapter) fragment.categorySpinner
                                .getAdapter();
                        // Clearing first makes addAll replace the rows: a spinner holding 5
                        // categories with 3 in the table ends with exactly those 3.
                        adapter.clear();
                        adapter.addAll(result);
                    } catch (Exception e) {
                        Log.e("ProductCategoryObserver", "onChanged(): "
                                + e.getMessage());
                    }


                }
                return;
            case 4:
                for (DataSetObserver observer: (ArrayList<DataSetObserver>) target) {
                    observer.onChanged();
                }
                return;
            case 5:
                SelectableListAdapter listAdapter = (SelectableListAdapter) target;
                // Rebuilds states so it holds one false per row and no row counts as checked; with
                // 4 rows it becomes [false, false, false, false] and checkedCount 0.
                super.onChanged();
                ArrayList<Boolean> states = listAdapter.checkedStates;
                states.clear();
                listAdapter.checkedCount = 0;

                for (int i = 0; i < listAdapter.getCount(); ++i) {
                    states.add(false);
                }

                return;
            default:
                UserEditFragment userFragment = (UserEditFragment) target;

                try {
                    // The helper is closed by hand: on failure it is closed with any close error
                    // attached as suppressed and the failure rethrown to the outer catch, which
                    // logs it; on success it is closed after the roles are set.
                    SQLiteOpenHelper helper = userFragment.loggedUser.getDbCreator().createHandler(userFragment.activity);
                    try {
                        SQLiteDatabase db = helper.getReadableDatabase();
                        ArrayList<RoleModel> result = new RoleSqlite(db).getNotAdmin();
                        RoleAdapter adapter = (RoleAdapter) userFragment.roleSpinner.getAdapter();
                        adapter.clear();
                        adapter.addAll(result);
                    } catch (Throwable e) {
                        if (helper != null) {
                            try {
                                helper.close();
                            } catch (Throwable e1) {
                                e.addSuppressed(e1);
                            }
                        }
                        throw e;
                    }
                    helper.close();
                } catch (Exception e) {
                    Log.e("RoleObserver", "onChanged(): ", e);
                }

                return;
        }
    }

    @Override
    public void onInvalidated() {
        // Types without a case here, 5 among them, only run the default handling.
        switch (type) {
            case 1:
                super.onInvalidated();

                DirtyObservable observable = (DirtyObservable) target;
                observable.setDirty(true);
                return;

            case 3:
                super.onInvalidated();
                ProductEditFragment fragment = (ProductEditFragment) target;
                ((CategorySpinnerAdapter) fragment.categorySpinner.getAdapter()).clear();
                return;
            case 4:
                super.onInvalidated();
                // Each listed observer gets the invalidation once, in list order.
                for (DataSetObserver observer: (ArrayList<DataSetObserver>) target) {
                    observer.onInvalidated();
                }
                return;
            case 6:
                super.onInvalidated();
                ((RoleAdapter) ((UserEditFragment) target).roleSpinner.getAdapter()).clear();
                return;
            default:
                super.onInvalidated();
        }
    }
}
