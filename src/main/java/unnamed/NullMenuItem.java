/*
 * A MenuItem that keeps no state and ignores all input: every getter returns null, false or zero,
 * and every setter returns null instead of the item, so nothing set on it can be read back.
 */
package unnamed;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

public final class NullMenuItem implements MenuItem {
    @Override
    public boolean collapseActionView() {
        // Returns false, as there is no action view to collapse.
        return false;
    }

    @Override
    public boolean expandActionView() {
        // Expansion never succeeds, and isActionViewExpanded stays false.
        return false;
    }

    @Override
    public ActionProvider getActionProvider() {
        return null;
    }

    @Override
    public View getActionView() {
        return null;
    }

    @Override
    public char getAlphabeticShortcut() {
        // Both shortcut getters return the char value 0 whatever was set.
        return 0;
    }

    @Override
    public int getGroupId() {
        return 0;
    }

    @Override
    public Drawable getIcon() {
        return null;
    }

    @Override
    public Intent getIntent() {
        return null;
    }

    @Override
    public int getItemId() {
        // Item id and group id are both 0, so this item cannot be told apart from other items by
        // those ids.
        return 0;
    }

    @Override
    public ContextMenu.ContextMenuInfo getMenuInfo() {
        return null;
    }

    @Override
    public char getNumericShortcut() {
        return 0;
    }

    @Override
    public int getOrder() {
        return 0;
    }

    @Override
    public SubMenu getSubMenu() {
        return null;
    }

    @Override
    public CharSequence getTitle() {
        // The title and the condensed title are null, so any code that displays or compares them
        // must handle null.
        return null;
    }

    @Override
    public CharSequence getTitleCondensed() {
        return null;
    }

    @Override
    public boolean hasSubMenu() {
        return false;
    }

    @Override
    public boolean isActionViewExpanded() {
        return false;
    }

    @Override
    public boolean isCheckable() {
        return false;
    }

    @Override
    public boolean isChecked() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        // isEnabled and isVisible both return false, whatever setEnabled or setVisible received.
        return false;
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public MenuItem setActionProvider(ActionProvider actionProvider) {
        // Setters return null rather than this, so a chain like item.setTitle(t).setIcon(d) throws
        // NullPointerException at the second call.
        return null;
    }

    @Override
    public MenuItem setActionView(View view) {
        return null;
    }

    /**
     * The only void setter; it does nothing.
     */
    @Override
    public void setShowAsAction(int i) {
    }

    @Override
    public MenuItem setActionView(int i) {
        return null;
    }

    @Override
    public MenuItem setAlphabeticShortcut(char c) {
        return null;
    }

    @Override
    public MenuItem setCheckable(boolean z) {
        return null;
    }

    @Override
    public MenuItem setChecked(boolean z) {
        return null;
    }

    @Override
    public MenuItem setEnabled(boolean z) {
        return null;
    }

    @Override
    public MenuItem setIcon(Drawable drawable) {
        return null;
    }

    @Override
    public MenuItem setIcon(int i) {
        return null;
    }

    @Override
    public MenuItem setIntent(Intent intent) {
        return null;
    }

    @Override
    public MenuItem setNumericShortcut(char c) {
        return null;
    }

    @Override
    public MenuItem setOnActionExpandListener(MenuItem.OnActionExpandListener onActionExpandListener) {
        return null;
    }

    @Override
    public MenuItem setOnMenuItemClickListener(MenuItem.OnMenuItemClickListener onMenuItemClickListener) {
        // The click listener is dropped, so clicks are never reported through it.
        return null;
    }

    @Override
    public MenuItem setShortcut(char c, char c2) {
        return null;
    }

    @Override
    public MenuItem setShowAsActionFlags(int i) {
        return null;
    }

    @Override
    public MenuItem setTitle(int i) {
        return null;
    }

    @Override
    public MenuItem setTitle(CharSequence charSequence) {
        return null;
    }

    @Override
    public MenuItem setTitleCondensed(CharSequence charSequence) {
        return null;
    }

    @Override
    public MenuItem setVisible(boolean z) {
        return null;
    }
}
