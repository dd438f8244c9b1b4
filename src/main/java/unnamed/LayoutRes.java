/*
 * Republishes layout resource ids from the app's generated R class as static int constants. Every
 * field copies the R.layout entry spelled exactly as the field's name. The class holds no state
 * and no methods, and because it is abstract it is never instantiated. Callers read the fields
 * statically wherever a layout id is needed.
 */
package unnamed;

import com.garbevo.takuin.app.R;

/**
 * Layout resource ids, taken from the app's R.
 */
public abstract class LayoutRes {
    /**
     * Fields are kept in alphabetical order of their names. A new layout id goes in its name order
     * and takes the same name as its R.layout entry.
     */
    public static final int actionbar_date_from_to = R.layout.actionbar_date_from_to;
    public static final int activity_install = R.layout.activity_install;
    public static final int activity_invoice_browser = R.layout.activity_invoice_browser;
    public static final int activity_invoice_preview = R.layout.activity_invoice_preview;
    public static final int activity_log_display = R.layout.activity_log_display;
    public static final int activity_receipt_footer_header = R.layout.activity_receipt_footer_header;
    public static final int activity_role_edit = R.layout.activity_role_edit;
    public static final int activity_roles_browser = R.layout.activity_roles_browser;
    public static final int activity_sync_view = R.layout.activity_sync_view;
    public static final int activity_user_edit = R.layout.activity_user_edit;
    public static final int activity_users_browser = R.layout.activity_users_browser;
    public static final int canvas_list_item = R.layout.canvas_list_item;
    public static final int count_dialog = R.layout.count_dialog;
    public static final int fragment_content_display = R.layout.fragment_content_display;
    public static final int fragment_invoice_browser = R.layout.fragment_invoice_browser;
    public static final int fragment_invoice_preview = R.layout.fragment_invoice_preview;
    public static final int fragment_receipt_header_footer = R.layout.fragment_receipt_header_footer;
    public static final int fragment_role_browser = R.layout.fragment_role_browser;
    public static final int fragment_role_edit = R.layout.fragment_role_edit;
    public static final int fragment_user_edit = R.layout.fragment_user_edit;
    public static final int permission_row = R.layout.permission_row;
    public static final int register_device_wizard = R.layout.register_device_wizard;
    public static final int selectable_list_row = R.layout.selectable_list_row;
    /**
     * simple_list_item and simple_list_row are two separate entries. Each maps only to the R entry
     * spelled the same way, so one is not a substitute for the other.
     */
    public static final int simple_list_item = R.layout.simple_list_item;
    public static final int simple_list_row = R.layout.simple_list_row;
    public static final int spinner_image_row = R.layout.spinner_image_row;
}
