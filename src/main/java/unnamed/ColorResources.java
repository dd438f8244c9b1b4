/*
 * Holds int resource IDs for colors as static constants, so code can refer to each color by name
 * instead of a raw number. Every value carries the 0x7f06 high half, which is the package byte
 * 0x7f used for app resources followed by one shared type byte, and the low 16 bits give the entry
 * index. Most fields are compile-time constants, but eight are blank finals filled in by the
 * static initializer. The class is abstract and has only static members, so it is used through its
 * fields and is never instantiated directly.
 */
package unnamed;

/**
 * 	Colores de los componentes/temas
 *
 */
public abstract class ColorResources
{
	/**
	 * Worked split of an ID: 0x7f0602ea is package 0x7f, type 0x06 and entry 0x02ea, and its 500
	 * partner is the next entry, 0x02eb.
	 */
	public static final int material_deep_teal_200 = 0x7f0602ea;
	public static final int material_deep_teal_500 = 0x7f0602eb;

	public static final int material_grey_300 = 0x7f060337;
	public static final int material_grey_600 = 0x7f060339;

	/**
	 * The 25 abc_ fields below, including the ones set in the static initializer, fill entries
	 * 0x0000 through 0x0018 with no gaps and no duplicates.
	 */
	public static final int abc_search_url_text = 0x7f06000d;
	/**
	 * Blank final with no initializer here; Java requires the static block to assign it exactly
	 * once, and since it is not a compile-time constant, other classes read it at run time instead
	 * of inlining the value.
	 */
	public static final int abc_decor_view_status_guard;
	public static final int abc_btn_colored_text_material = 0x7f060003;
	public static final int abc_decor_view_status_guard_light;
	public static final int abc_search_url_text_pressed = 0x7f06000f;
	public static final int abc_tint_seek_thumb;
	public static final int abc_search_url_text_normal = 0x7f06000e;
	public static final int abc_tint_switch_track;
	public static final int abc_color_highlight_material = 0x7f060004;
	public static final int abc_search_url_text_selected = 0x7f060010;
	public static final int abc_tint_btn_checkable;
	public static final int abc_tint_edittext;
	public static final int abc_btn_colored_borderless_text_material = 0x7f060002;
	public static final int abc_tint_spinner;
	public static final int abc_tint_default;


	/**
	 * In this block and the one below, each _dark ID is exactly one less than its _light partner,
	 * for example 0x7f060007 and 0x7f060008 for the hint foreground pair, so the pairs can be
	 * checked by adjacency.
	 */
	public static final int abc_background_cache_hint_selector_material_dark = 0x7f060000;
	public static final int abc_background_cache_hint_selector_material_light = 0x7f060001;
	public static final int abc_hint_foreground_material_dark = 0x7f060007;
	public static final int abc_hint_foreground_material_light = 0x7f060008;
	public static final int abc_primary_text_disable_only_material_dark = 0x7f060009;
	public static final int abc_primary_text_disable_only_material_light = 0x7f06000a;
	public static final int abc_primary_text_material_dark = 0x7f06000b;
	public static final int abc_primary_text_material_light = 0x7f06000c;
	public static final int abc_secondary_text_material_dark = 0x7f060011;
	public static final int abc_secondary_text_material_light = 0x7f060012;

	/**
	 * Entries resume at 0x0019, right after the last abc_ index 0x0018.
	 */
	public static final int accent_material_dark = 0x7f060019;
	public static final int accent_material_light = 0x7f06001a;
	public static final int background_floating_material_dark = 0x7f06001d;
	public static final int background_floating_material_light = 0x7f06001e;
	public static final int background_material_dark = 0x7f06001f;
	public static final int background_material_light = 0x7f060020;
	public static final int bright_foreground_disabled_material_dark = 0x7f060023;
	public static final int bright_foreground_disabled_material_light = 0x7f060024;
	public static final int bright_foreground_inverse_material_dark = 0x7f060025;
	public static final int bright_foreground_inverse_material_light = 0x7f060026;
	public static final int bright_foreground_material_dark = 0x7f060027;
	public static final int bright_foreground_material_light = 0x7f060028;
	public static final int button_material_dark = 0x7f060029;
	public static final int button_material_light = 0x7f06002a;
	public static final int dim_foreground_disabled_material_dark = 0x7f060065;
	public static final int dim_foreground_disabled_material_light = 0x7f060066;
	public static final int dim_foreground_material_dark = 0x7f060067;
	public static final int dim_foreground_material_light = 0x7f060068;
	public static final int error_color_material_dark = 0x7f06006b;
	public static final int error_color_material_light = 0x7f06006c;
	public static final int foreground_material_dark = 0x7f06006e;
	public static final int foreground_material_light = 0x7f06006f;
	public static final int highlighted_text_material_dark = 0x7f060071;
	public static final int highlighted_text_material_light = 0x7f060072;
	/**
	 * The material_ IDs share the 0x02e6 to 0x033c entry range with the ones declared at the top
	 * and interleave with them: grey_50 is 0x0338, between grey_300 at 0x0337 and grey_600 at
	 * 0x0339.
	 */
	public static final int material_blue_grey_800 = 0x7f0602e6;
	public static final int material_blue_grey_900 = 0x7f0602e7;
	public static final int material_blue_grey_950 = 0x7f0602e8;
	public static final int material_grey_100 = 0x7f060336;
	public static final int material_grey_50 = 0x7f060338;
	public static final int material_grey_800 = 0x7f06033a;
	public static final int material_grey_850 = 0x7f06033b;
	public static final int material_grey_900 = 0x7f06033c;
	public static final int primary_dark_material_dark = 0x7f0603cb;
	public static final int primary_dark_material_light = 0x7f0603cc;
	public static final int primary_material_dark = 0x7f0603cd;
	public static final int primary_material_light = 0x7f0603ce;
	public static final int primary_text_default_material_dark = 0x7f0603cf;
	public static final int primary_text_default_material_light = 0x7f0603d0;
	public static final int primary_text_disabled_material_dark = 0x7f0603d1;
	public static final int primary_text_disabled_material_light = 0x7f0603d2;
	public static final int ripple_material_dark = 0x7f0603d4;
	public static final int ripple_material_light = 0x7f0603d5;
	public static final int secondary_text_default_material_dark = 0x7f0603d6;
	public static final int secondary_text_default_material_light = 0x7f0603d7;
	public static final int secondary_text_disabled_material_dark = 0x7f0603d8;
	public static final int secondary_text_disabled_material_light = 0x7f0603d9;
	public static final int switch_thumb_disabled_material_dark = 0x7f0603dd;
	public static final int switch_thumb_disabled_material_light = 0x7f0603de;
	public static final int switch_thumb_material_dark = 0x7f0603df;
	public static final int switch_thumb_material_light = 0x7f0603e0;
	public static final int switch_thumb_normal_material_dark = 0x7f0603e1;
	public static final int switch_thumb_normal_material_light = 0x7f0603e2;
	public static final int tooltip_background_dark = 0x7f0603e3;
	public static final int tooltip_background_light = 0x7f0603e4;

	static {
		// Assigns each of the eight blank finals once, when the class is initialized; removing any
		// line here is a compile error, and these values fill the abc_ slots 0x0005, 0x0006 and
		// 0x0013 to 0x0018.
		abc_decor_view_status_guard = 0x7f060005;
		abc_decor_view_status_guard_light = 0x7f060006;
		abc_tint_btn_checkable = 0x7f060013;
		abc_tint_default = 0x7f060014;
		abc_tint_edittext = 0x7f060015;
		abc_tint_seek_thumb = 0x7f060016;
		abc_tint_spinner = 0x7f060017;
		abc_tint_switch_track = 0x7f060018;
	}
}
