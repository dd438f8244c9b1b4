/*
 * Starts crash reporting as soon as a base context is attached. In onCreate it forces the
 * resources locale to the bare default language unless that language is Croatian, then publishes
 * itself through the AppHolder singleton.
 */
package com.garbevo.takuin.app;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.garbevo.takuinsharedlib.crash.CrashReporting;

import java.util.Locale;

import unnamed.AppHolder;
import unnamed.Preconditions;

public final class TakuinApplication extends Application {
	@Override
	public final void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		CrashReporting.init(this, Preconditions.class);
	}

	@Override
	public final void onCreate() {
		super.onCreate();

		final String lang = Locale.getDefault().getLanguage();
		if (!lang.equalsIgnoreCase("hr")) {
			Configuration config = new Configuration();
			// Only the language is kept, so a default of en_US becomes plain en.
			Locale locale = new Locale.Builder().setLanguage(lang).build();
			config.setLocale(locale);
			getResources().updateConfiguration(config, getResources().getDisplayMetrics());
		}

		final AppHolder holder = AppHolder.getInstance();
		holder.application = this;
	}
}
