/*
 * Reacts to the start of a floating action button animation by setting the button's X translation
 * to what bottomAppBar.C returns for translationIndex, then passing a new FabVisibilityCallback
 * and true to the button's l method.
 */
package unnamed;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabTranslationListener extends BaseBounds {
    public final BottomAppBar bottomAppBar;
    public final int translationIndex;

    public FabTranslationListener(BottomAppBar bottomAppBar, int translationIndex) {
        this.bottomAppBar = bottomAppBar;
        this.translationIndex = translationIndex;
    }

    @Override
    public final void onFabAnimationStart(FloatingActionButton fab) {
        int i = BottomAppBar.D0;
        fab.setTranslationX(bottomAppBar.C(translationIndex));
        FabVisibilityCallback callback = new FabVisibilityCallback();
        fab.l(callback, true);
    }
}
