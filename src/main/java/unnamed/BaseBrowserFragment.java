/*
 * Shows every stored person in a selectable list and fills in the hooks of the generic selection
 * list base class. The base asks this class for the list view, the add and edit intents, and the
 * per-item load and save steps, and this class answers them through PersonSqlite. On resume, the
 * logged-in user's permissions are copied into the base's selection flags, and canAdd,
 * supportsPicking and supportsEditing read those flags. After a deletion, the removed people's ids
 * are collected and handed to the subclass for the server.
 */
package unnamed;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.garbevo.takuin.app.R;
import com.garbevo.takuinsharedlib.model.PersonModel;
import com.garbevo.takuinsharedlib.sqlite.PersonSqlite;

import java.util.ArrayList;

/**
 * User list page. Adding, editing and deleting follow the logged-in user's user permissions, read
 * on each resume; subclasses name the edit screen and report deletions to the server.
 */
public abstract class BaseBrowserFragment extends SelectionListFragment<PersonModel> {
    /**
     * Set in findListView; reloadItems reads its adapter, so findListView must have run first.
     */
    public ListView usersList;
    // Told about list changes, so the browsing screen can report them; may stay null.
    public DataChangeObserver dirtyObserver;

    public abstract Intent createNewUserIntent(FragmentActivity activity);

    public abstract Intent createEditUserIntent(FragmentActivity activity, Object user);

    public abstract void deleteUserDataOnServer(ArrayList userIds);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_browser, container, false);
    }

    @Override
    public final void onResume() {
        // canBrowseUsers backs supportsPicking, and canEditUsers backs both canAdd and
        // supportsEditing; both flags are assigned before the superclass resume runs.
        selectAllPending = loggedUser.canBrowseUsers();
        selectionEnabled = loggedUser.canEditUsers();
        super.onResume();
    }

    @Override
    public final boolean canAdd() {
        return selectionEnabled;
    }

    @Override
    public final Intent createAddIntent(FragmentActivity activity) {
        return createNewUserIntent(activity);
    }

    @Override
    public final Intent createEditIntent(FragmentActivity activity, Object item) {
        return createEditUserIntent(activity, item);
    }

    @Override
    public final AbsListView findListView(View view) {
        usersList = view.findViewById(ViewIds.listUsers);
        FragmentActivity activity = requireActivity();
        // The helper is closed once the people are read; a failure leaves the list without adapter.
        try (SQLiteOpenHelper helper = loggedUser.getDbCreator().createHandler(activity)) {
            // Each call builds a new adapter from a fresh read of all people; the observer is
            // registered on this adapter, so it hears the later notifyDataSetChanged calls from
            // reloadItems.
            ArrayList<PersonModel> people = new PersonSqlite(helper.getReadableDatabase()).getAll();
            PersonArrayAdapter adapter = new PersonArrayAdapter(activity, LayoutRes.selectable_list_row, people);
            usersList.setAdapter(adapter);
            if (dirtyObserver != null) {
                adapter.registerDataSetObserver(dirtyObserver);
            }
        } catch (Exception e) {
            Log.e("UsersBrowser_Fragment", "createList", e);
        }
        return usersList;
    }

    @Override
    public final Object loadItem(SQLiteDatabase db, Intent data) {
        // The result intent must carry the person id under "personId"; the row is read back
        // through the given database.
        return new PersonSqlite(db).get(data.getStringExtra("personId"));
    }

    @Override
    public final void updateItem(SQLiteDatabase db, Object item) {
        new PersonSqlite(db).get(((PersonModel) item).getId());
    }

    /**
     * Deletes the person row; called for each checked row inside the delete transaction.
     */
    @Override
    public final void saveItem(SQLiteDatabase db, Object item) {
        new PersonSqlite(db).delete(((PersonModel) item).getId());
    }

    @Override
    public final void reloadItems() {
        FragmentActivity activity = requireActivity();
        PersonArrayAdapter adapter = (PersonArrayAdapter) usersList.getAdapter();
        try (SQLiteOpenHelper helper = loggedUser.getDbCreator().createHandler(activity)) {
            // The existing adapter is refilled rather than replaced, so the observer registered in
            // findListView keeps getting notified.
            adapter.setItems(new PersonSqlite(helper.getReadableDatabase()).getAll());
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            Log.e("UsersBrowser_Fragment", "updateList", e);
        }
    }

    @Override
    public final void onItemsDeleted(ArrayList<PersonModel> deletedItems) {
        // Ids keep the order of deletedItems; for example, deleting two people yields a two-id
        // list, and an empty input is passed on as an empty list.
        ArrayList<String> ids = new ArrayList<>();
        for (PersonModel person : deletedItems) {
            ids.add(person.getId());
        }
        deleteUserDataOnServer(ids);
    }

    @Override
    public final String getDeleteErrorMessage(FragmentActivity activity) {
        return activity.getString(R.string.user_delete_constraint_error);
    }

    @Override
    public final boolean supportsPicking() {
        return selectAllPending;
    }

    @Override
    public final boolean supportsEditing() {
        return selectionEnabled;
    }
}
