/*
 * Declares a no-argument factory method that returns an AndroidX Fragment instance.
 */
package com.garbevo.takuinsharedlib.interfaces;

import androidx.fragment.app.Fragment;

public interface IFragmentFactory {
    public Fragment createFragment();
}
