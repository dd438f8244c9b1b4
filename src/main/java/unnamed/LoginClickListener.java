/*
 * Reads the chosen user and typed password from the SalesActivity, checks them in a database
 * opened and closed within the click, and then either hands the shared script instance to
 * onLoginSuccess or records a failed attempt. The activity's passwordField, loginDialog and
 * loginAttempts are state shared with it and changed here.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.activities.SalesActivity;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuinsharedlib.model.PersonModel;
import com.garbevo.takuinsharedlib.sqlite.PersonSqlite;

/**
 * Login button of the sales login dialog: checks the password of the user picked in the spinner
 * and, when it matches, makes that user current and opens the sales screen.
 */
public final class LoginClickListener implements View.OnClickListener {
    public final SalesActivity activity;
    public final UserPreferences preferences;
    public final Context context;
    public final byte kind;

    public LoginClickListener(SalesActivity activity, UserPreferences preferences, Context context, byte kind) {
        this.activity = activity;
        this.preferences = preferences;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        SalesActivity activity = this.activity;
        PersonModel user = activity.viewModel.getUser();
        String password = activity.passwordField.getText().toString();
        boolean loggedIn = false;
        // The handler is closed by try-with-resources before any UI change, so selectUser does its
        // database work inside this block.
        try (TakuinDatabaseHandler db = new TakuinDatabaseHandler(context)) {
            SQLiteDatabase database = db.getWritableDatabase();
            // A null user skips the password check and is handled as a wrong password.
            if (user != null && new PersonSqlite(database).logIn(user.getName(), password)) {
                WorkspaceHolder.getScriptInstance().selectUser(database, user);
                loggedIn = true;
            }
        }
        if (loggedIn) {
            activity.passwordField.setError(null);
            activity.loginDialog.dismiss();
            activity.onLoginSuccess(WorkspaceHolder.getScriptInstance(), preferences);
        } else {
            activity.loginAttempts++;
            // The field is emptied so the next try starts blank, and setError shows the message on
            // it.
            activity.passwordField.setText("");
            activity.passwordField.setError(activity.getString(R.string.invalid_password));
        }
    }
}
