/*
 * Drives the working hours screen under Robolectric. Each test first resets the workspace and job
 * queue, starts AppServerStandIn and CisStandIn, licenses the device and waits for its client
 * certificate, then opens the screen from the fiscalization activity. The helpers open, register
 * and answer share the cis handle and count its checked requests. Every step that sends a request
 * must therefore be followed by answer with the next running total, in order; otherwise the wait
 * runs its full length and the assertions run before the reply is in. One test registers and
 * deletes an entry, the other sends a split day to the server and back into the form.
 */
package com.garbevo.takuin.app.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.os.Looper;
import android.widget.Spinner;

import com.garbevo.takuin.app.DeviceApps;
import com.garbevo.takuin.app.Jobs;
import com.garbevo.takuin.app.Launcher;
import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.activities.FiskalizationActivity;
import com.garbevo.takuin.app.activities.WorkingHoursActivity;
import com.garbevo.takuin.app.io.HTTPService;
import com.garbevo.takuin.app.io.LicensedDevice;
import com.garbevo.takuin.app.io.UserPreferences;

import java.io.File;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppServerStandIn;
import standin.CisStandIn;
import unnamed.WorkingHoursDayRow;
import unnamed.WorkingHoursFragment;
import unnamed.WorkspaceHolder;

/** Working hours registered, fetched and deleted at the CIS stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WorkingHoursTest {

    /**
     * Set in setup. Its checked() list is what answer counts against, so the numbers passed to
     * answer are running totals across the whole test, not counts per step.
     */
    private CisStandIn cis;

    @Before
    public void licensedDeviceWithItsCertificate() throws Exception {
        // Clears the logged-on user, the signature data and the queued jobs that an earlier test
        // may have left behind, before the servers start.
        WorkspaceHolder.getScriptInstance().logOff();
        WorkspaceHolder.getScriptInstance().setSignatureData(null);
        Jobs.clear();
        DeviceApps.install();
        AppServerStandIn.start();
        cis = CisStandIn.start();
        LicensedDevice.set();
        UserPreferences preferences = new UserPreferences(RuntimeEnvironment.getApplication());
        new HTTPService(RuntimeEnvironment.getApplication()).downloadClientCertificate();
        // Polls until the preferences hold a non-empty keystore alias, because the certificate
        // download finishes later than the call; setup fails if the alias or the keystore file
        // never appears.
        assertTrue(LicensedDevice.await(() -> !preferences.keystoreAlias().isEmpty()));
        assertTrue(new File(preferences.keystoreFile()).exists());
    }

    @After
    public void stopServers() {
        AppServerStandIn.stop();
        CisStandIn.stop();
    }

    /** Runs the signing jobs until CIS has had this many requests, and takes in the broadcast answer. */
    private void answer(int requests) throws Exception {
        Jobs.run();
        // Polls every 50 ms, at most 100 times (about five seconds), until CIS has received the
        // given total. It does not fail when the count is never reached, so a missing request only
        // shows up later as a failed assertion.
        for (int i = 0; i < 100 && cis.checked().size() < requests; i++) Thread.sleep(50);
        // The fixed pause gives the answer time to come back after the request was counted, before
        // the main looper is drained.
        Thread.sleep(200);
        // Running the queued main-looper tasks delivers the broadcast answer to the screen, so its
        // views and toasts update.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the working hours from the fiscalization screen, with the registered hours fetched. */
    private WorkingHoursActivity open() throws Exception {
        Intent fiskal = Launcher.maintenance("Administrator", "admin", R.id.btnFiskalization);
        Jobs.run();
        FiskalizationActivity fiskalization = Robolectric.buildActivity(FiskalizationActivity.class, fiskal).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The click only records the started intent under Robolectric, so the working hours
        // activity is built by hand from that intent.
        fiskalization.findViewById(R.id.btnWorkingHours).performClick();
        Intent hours = shadowOf(fiskalization).getNextStartedActivity();
        WorkingHoursActivity activity = Robolectric.buildActivity(WorkingHoursActivity.class, hours).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The screen fetches the registered hours as it starts; that is CIS request number 1.
        answer(1);
        return activity;
    }

    /** Picks tomorrow as the start date and registers the form, then fetches the hours again. */
    private void register(WorkingHoursFragment form) throws Exception {
        // Tomorrow is set through the date picker dialog and confirmed with its positive button,
        // so the form receives the date from the dialog. Calendar.add rolls over month ends, so on
        // the 31st the date becomes the 1st of the next month.
        form.dateField.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        form.submitButton.performClick();
        // Submitting is one more CIS request and the refetch after it another, so after open's
        // request 1 these wait for totals 2 and 3. The success toast must be the latest one when
        // both are done.
        answer(2);
        answer(3);
        assertEquals(form.getString(R.string.working_hours_register_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hoursAreRegisteredFetchedAndDeleted() throws Exception {
        WorkingHoursActivity activity = open();
        WorkingHoursFragment form = activity.hoursFragment;
        // Nothing is registered yet, so the fetched list is empty and its empty view shows.
        assertTrue(form.emptyView.isShown());
        // The form's type chooses its day rows and leaves the registered list's label alone.
        form.typeSpinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(form.emptyView.isShown());
        // Type 0 is selected again before the test fills the note and registers.
        form.typeSpinner.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();

        form.noteField.setText("Po dogovoru");
        register(form);
        assertTrue(form.listView.isShown());
        // Exactly one entry comes back in the refetch.
        assertEquals(1, form.holder.getItemCount());

        // Measuring and laying out the list by hand creates its child rows, which do not exist
        // before layout. The second child of the first row is then clicked, and the confirmation
        // dialog's positive button is pressed.
        form.listView.measure(0, 0);
        form.listView.layout(0, 0, 1000, 1000);
        ((ViewGroup) form.listView.getChildAt(0)).getChildAt(1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Deleting is request 4 and the refetch after it is request 5.
        answer(4);
        answer(5);
        assertEquals(activity.getString(R.string.working_hours_delete_success), ShadowToast.getTextOfLatestToast());
        assertTrue(form.emptyView.isShown());
    }

    @Test
    public void splitHoursComeBackInTheirTwoParts() throws Exception {
        WorkingHoursFragment form = open().hoursFragment;
        // Type 2 gives day rows with two time ranges each; the first row gets a morning range and
        // an afternoon range in its four fields.
        form.typeSpinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        WorkingHoursDayRow monday = form.rows.get(0);
        monday.checkBox.setChecked(true);
        monday.titleText.setText("08:00");
        monday.subtitleText.setText("12:00");
        monday.detailText.setText("16:00");
        monday.actionText.setText("20:00");
        register(form);

        // The fetched entry fills the form again.
        WorkingHoursDayRow restored = form.rows.get(0);
        // Each of the four parts is checked on its own, so a split day that came back as a single
        // range fails here.
        assertEquals("08:00", restored.titleText.getText().toString());
        assertEquals("12:00", restored.subtitleText.getText().toString());
        assertEquals("16:00", restored.detailText.getText().toString());
        assertEquals("20:00", restored.actionText.getText().toString());
    }
}
