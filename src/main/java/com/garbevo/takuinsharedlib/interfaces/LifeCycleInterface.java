/*
 * Declares callbacks for an Activity resuming, receiving user interaction and pausing, each given
 * that Activity.
 */
package com.garbevo.takuinsharedlib.interfaces;

import android.app.Activity;

public interface LifeCycleInterface {
    void onActivityResumed(Activity activity);
    void onActivityUserInteraction(Activity activity);
    void onActivityPaused(Activity activity);
}
