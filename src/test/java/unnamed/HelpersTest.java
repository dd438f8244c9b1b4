/*
 * Robolectric tests of helpers the jobs use: the keystore password is stored in another form and
 * UiUtils.decryptValue gives it back, wrapJson puts an array under the given key, ValueFormatter
 * has two date formats, and isValidOib checks the OIB check digit.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.garbevo.takuin.app.io.UserPreferences;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the shared helpers carry for the jobs: stored passwords, upload JSON, date formats. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void storedKeystorePasswordDecryptsToWhatWasSet() throws Exception {
        UserPreferences prefs = new UserPreferences(RuntimeEnvironment.getApplication());
        prefs.deactivateDemo();
        prefs.setKeystorePassword("s3cret-Pass");
        String stored = prefs.keystorePassword();
        assertNotEquals("s3cret-Pass", stored);
        assertEquals("s3cret-Pass", UiUtils.decryptValue(stored));
    }

    @Test
    public void uploadBodyCarriesRowsUnderTheTableName() {
        JsonArray rows = new JsonArray();
        JsonObject row = new JsonObject();
        row.addProperty("_id", "7");
        rows.add(row);
        // Reparsed from the string, so the check covers the serialized JSON and not only the
        // object in memory.
        JsonObject body = JsonParser.parseString(UiUtils2.wrapJson(rows, "people").toString()).getAsJsonObject();
        assertEquals("7", body.getAsJsonArray("people").get(0).getAsJsonObject().get("_id").getAsString());
    }

    @Test
    public void reportDatesAreDottedForPeopleAndIsoForTheServer() throws Exception {
        // Calendar months count from zero, hence the constant; this constructor leaves the
        // milliseconds at zero.
        Timestamp when = new Timestamp(new GregorianCalendar(2026, Calendar.MARCH, 5, 14, 7, 9).getTimeInMillis());
        assertEquals("05.03.2026.", ValueFormatter.DOTTED_DATE.format(when));
        assertEquals("2026-03-05 14:07:09", ValueFormatter.ISO_DATE_TIME.format(when));
        // The round trip holds because the format keeps whole seconds and the value has no
        // milliseconds; any fraction of a second would be lost.
        assertEquals(when, Timestamp.valueOf(ValueFormatter.ISO_DATE_TIME.format(when)));
    }

    @Test
    public void oibCheckDigitFollowsIso7064() {
        // Changing only the last digit must fail, and a string one digit shorter must fail too.
        assertTrue(UiUtils2.isValidOib("12312312316"));
        assertTrue(!UiUtils2.isValidOib("12312312317"));
        assertTrue(!UiUtils2.isValidOib("1231231231"));
    }
}
