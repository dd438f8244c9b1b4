/*
 * Checks, under the locale qualifiers Robolectric is configured with, that the manifest's
 * application class is created and registered in AppHolder. It also checks that ACRA is
 * initialised with a plugin loader that enables ContractReportSenderFactory, and how the first
 * locale comes out for an Austrian-German and a Croatian qualifier.
 */
package com.garbevo.takuin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garbevo.takuinsharedlib.crash.ContractReportSenderFactory;

import java.util.Locale;

import org.acra.ACRA;
import org.acra.config.CoreConfiguration;
import org.acra.config.CoreConfigurationBuilder;
import org.acra.sender.ReportSenderFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.AppHolder;

/** The application named in the merged manifest starts, sets up ACRA and the locale. */
@RunWith(RobolectricTestRunner.class)
public class TakuinApplicationTest {

    @Test
    @Config(qualifiers = "de-rAT")
    public void startsWithCrashReportingAndLanguageOnlyLocale() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof TakuinApplication);
        assertEquals(app, AppHolder.getInstance().application);

        assertTrue(ACRA.INSTANCE.isInitialised());
        // A configuration from a default builder supplies the plugin loader through which the
        // enabled report sender factories are listed.
        CoreConfiguration config = new CoreConfigurationBuilder().build();
        assertTrue(config.getPluginLoader().loadEnabled(config, ReportSenderFactory.class).stream()
            .anyMatch(f -> f instanceof ContractReportSenderFactory));

        Locale locale = app.getResources().getConfiguration().getLocales().get(0);
        assertEquals("de", locale.getLanguage());
        // With de-rAT the country is dropped and only the language is kept, while the hr-rHR test
        // below expects HR to remain.
        assertEquals("", locale.getCountry());
    }

    @Test
    @Config(qualifiers = "hr-rHR")
    public void keepsCroatianLocaleWithItsCountry() {
        Locale locale = RuntimeEnvironment.getApplication().getResources().getConfiguration().getLocales().get(0);
        assertEquals("HR", locale.getCountry());
    }
}
