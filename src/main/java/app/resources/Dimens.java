/*
 * Declares named int constants and nothing else: there are no methods and no instance state, and
 * other code only reads these fields. Most fields are given their value where they are declared,
 * while some are blank finals set in the static block at the end. Together the two kinds give
 * distinct values that rise in declaration order, so each gap in the inline values is filled by a
 * value from the static block.
 */
package app.resources;

/**
 * Declared final so it cannot be subclassed. It declares no constructor, so the compiler supplies
 * a public no-argument one, but every member is static and an instance would carry nothing.
 */
public final class Dimens {
	/**
	 * Initialized with a constant expression, so this is a compile-time constant: javac copies
	 * 0x7f060001 into any class that reads it, and a later change here reaches those classes only
	 * when they are recompiled.
	 */
	public static final int abc_action_bar_content_inset_material = 0x7f060001;
	public static final int abc_action_bar_content_inset_with_nav = 0x7f060002;
	public static final int abc_action_bar_default_height_material = 0x7f060003;
	public static final int abc_action_bar_default_padding_end_material = 0x7f060004;
	public static final int abc_action_bar_default_padding_start_material = 0x7f060005;
	public static final int abc_action_bar_elevation_material = 0x7f060006;
	public static final int abc_action_bar_icon_vertical_padding_material = 0x7f060007;
	public static final int abc_action_bar_overflow_padding_end_material = 0x7f060008;
	public static final int abc_action_bar_overflow_padding_start_material = 0x7f060009;
	/**
	 * Blank final with no initializer here. The static block assigns it 0x7f06000a, the value
	 * between 0x7f060009 above and 0x7f06000c below. Because it is not a constant variable, it
	 * cannot be used as a switch case label or an annotation value, and reading it from another
	 * class first loads and initializes this class.
	 */
	public static final int abc_action_bar_stacked_max_height;
	public static final int abc_action_bar_stacked_tab_max_width;
	public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f06000c;
	public static final int abc_action_bar_subtitle_top_margin_material = 0x7f06000d;
	public static final int abc_action_button_min_height_material = 0x7f06000e;
	public static final int abc_action_button_min_width_material = 0x7f06000f;
	public static final int abc_action_button_min_width_overflow_material = 0x7f060010;
	public static final int abc_alert_dialog_button_bar_height = 0x7f060011;
	public static final int abc_alert_dialog_button_dimen = 0x7f060012;
	public static final int abc_button_inset_horizontal_material = 0x7f060013;
	public static final int abc_button_inset_vertical_material = 0x7f060014;
	public static final int abc_button_padding_horizontal_material = 0x7f060015;
	public static final int abc_button_padding_vertical_material = 0x7f060016;
	/**
	 * Also a blank final. Its value 0x7f060017, and 0x7f060018 for the next field, are set in the
	 * static block and fill the gap between 0x7f060016 and 0x7f060019.
	 */
	public static final int abc_cascading_menus_min_smallest_width;
	public static final int abc_config_prefDialogWidth;
	public static final int abc_control_corner_material = 0x7f060019;
	public static final int abc_control_inset_material = 0x7f06001a;
	public static final int abc_control_padding_material = 0x7f06001b;
	public static final int abc_dialog_corner_radius_material = 0x7f06001c;
	public static final int abc_dialog_fixed_height_major = 0x7f06001d;
	public static final int abc_dialog_fixed_height_minor = 0x7f06001e;
	public static final int abc_dialog_fixed_width_major = 0x7f06001f;
	public static final int abc_dialog_fixed_width_minor = 0x7f060020;
	public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7f060021;
	public static final int abc_dialog_list_padding_top_no_title = 0x7f060022;
	public static final int abc_dialog_min_width_major = 0x7f060023;
	public static final int abc_dialog_min_width_minor = 0x7f060024;
	public static final int abc_dialog_padding_material = 0x7f060025;
	public static final int abc_dialog_padding_top_material = 0x7f060026;
	public static final int abc_dialog_title_divider_material = 0x7f060027;
	public static final int abc_disabled_alpha_material_dark = 0x7f060028;
	public static final int abc_disabled_alpha_material_light = 0x7f060029;
	/**
	 * Blank final set in the static block to 0x7f06002a, with 0x7f06002b for the next field, which
	 * fills the gap between 0x7f060029 above and 0x7f06002c below.
	 */
	public static final int abc_dropdownitem_icon_width;
	public static final int abc_dropdownitem_text_padding_left;
	public static final int abc_dropdownitem_text_padding_right = 0x7f06002c;
	public static final int abc_edit_text_inset_bottom_material = 0x7f06002d;
	public static final int abc_edit_text_inset_horizontal_material = 0x7f06002e;
	public static final int abc_edit_text_inset_top_material = 0x7f06002f;
	public static final int abc_floating_window_z = 0x7f060030;
	public static final int abc_list_item_height_large_material = 0x7f060031;
	public static final int abc_list_item_height_material = 0x7f060032;
	public static final int abc_list_item_height_small_material = 0x7f060033;
	public static final int abc_list_item_padding_horizontal_material = 0x7f060034;
	public static final int abc_panel_menu_list_width = 0x7f060035;
	public static final int abc_progress_bar_height_material = 0x7f060036;
	/**
	 * Blank final set in the static block to 0x7f060037, with 0x7f060038 for the next field,
	 * between 0x7f060036 and 0x7f060039.
	 */
	public static final int abc_search_view_preferred_height;
	public static final int abc_search_view_preferred_width;
	public static final int abc_seekbar_track_background_height_material = 0x7f060039;
	public static final int abc_seekbar_track_progress_height_material = 0x7f06003a;
	public static final int abc_select_dialog_padding_start_material = 0x7f06003b;
	public static final int abc_switch_padding = 0x7f06003c;
	public static final int abc_text_size_body_1_material = 0x7f06003d;
	public static final int abc_text_size_body_2_material = 0x7f06003e;
	public static final int abc_text_size_button_material = 0x7f06003f;
	public static final int abc_text_size_caption_material = 0x7f060040;
	public static final int abc_text_size_display_1_material = 0x7f060041;
	public static final int abc_text_size_display_2_material = 0x7f060042;
	public static final int abc_text_size_display_3_material = 0x7f060043;
	public static final int abc_text_size_display_4_material = 0x7f060044;
	public static final int abc_text_size_headline_material = 0x7f060045;
	public static final int abc_text_size_large_material = 0x7f060046;
	public static final int abc_text_size_medium_material = 0x7f060047;
	public static final int abc_text_size_menu_header_material = 0x7f060048;
	public static final int abc_text_size_menu_material = 0x7f060049;
	public static final int abc_text_size_small_material = 0x7f06004a;
	public static final int abc_text_size_subhead_material = 0x7f06004b;
	public static final int abc_text_size_subtitle_material_toolbar = 0x7f06004c;
	public static final int abc_text_size_title_material = 0x7f06004d;
	public static final int abc_text_size_title_material_toolbar = 0x7f06004e;
	/**
	 * The values jump here from 0x7f06004e to 0x7f06005b, and no field in this class holds
	 * 0x7f06004f through 0x7f06005a, so code must not step through these values as if they were
	 * consecutive.
	 */
	public static final int compat_button_inset_horizontal_material = 0x7f06005b;
	public static final int compat_button_inset_vertical_material = 0x7f06005c;
	public static final int compat_button_padding_horizontal_material = 0x7f06005d;
	public static final int compat_button_padding_vertical_material = 0x7f06005e;
	public static final int compat_control_corner_material = 0x7f06005f;
	public static final int compat_notification_large_icon_max_height = 0x7f060060;
	public static final int compat_notification_large_icon_max_width = 0x7f060061;
	/**
	 * A further jump, from 0x7f060061 to 0x7f060091.
	 */
	public static final int disabled_alpha_material_dark = 0x7f060091;
	public static final int disabled_alpha_material_light = 0x7f060092;
	/**
	 * Here the values skip from 0x7f060092 to 0x7f06009c.
	 */
	public static final int highlight_alpha_material_colored = 0x7f06009c;
	public static final int highlight_alpha_material_dark = 0x7f06009d;
	public static final int highlight_alpha_material_light = 0x7f06009e;
	public static final int hint_alpha_material_dark = 0x7f06009f;
	public static final int hint_alpha_material_light = 0x7f0600a0;
	public static final int hint_pressed_alpha_material_dark = 0x7f0600a1;
	public static final int hint_pressed_alpha_material_light = 0x7f0600a2;
	/**
	 * Jumps from 0x7f0600a2 to 0x7f0600ed. The notification group that follows runs without gaps
	 * up to 0x7f0600fb.
	 */
	public static final int notification_action_icon_size = 0x7f0600ed;
	public static final int notification_action_text_size = 0x7f0600ee;
	public static final int notification_big_circle_margin = 0x7f0600ef;
	public static final int notification_content_margin_start = 0x7f0600f0;
	public static final int notification_large_icon_height = 0x7f0600f1;
	public static final int notification_large_icon_width = 0x7f0600f2;
	public static final int notification_main_column_padding_top = 0x7f0600f3;
	public static final int notification_media_narrow_margin = 0x7f0600f4;
	public static final int notification_right_icon_size = 0x7f0600f5;
	public static final int notification_right_side_padding_top = 0x7f0600f6;
	public static final int notification_small_icon_background_padding = 0x7f0600f7;
	public static final int notification_small_icon_size_as_large = 0x7f0600f8;
	public static final int notification_subtext_size = 0x7f0600f9;
	public static final int notification_top_pad = 0x7f0600fa;
	public static final int notification_top_pad_large_text = 0x7f0600fb;
	/**
	 * Jumps from 0x7f0600fb to 0x7f060111. The tooltip group then mixes inline values with blank
	 * finals.
	 */
	public static final int tooltip_corner_radius = 0x7f060111;
	public static final int tooltip_horizontal_padding = 0x7f060112;
	public static final int tooltip_margin = 0x7f060113;
	/**
	 * Blank final set in the static block to 0x7f060114, with 0x7f060115 for the next field. The
	 * inline 0x7f060116 below sits between them and the last two fields.
	 */
	public static final int tooltip_precise_anchor_extra_offset;
	public static final int tooltip_precise_anchor_threshold;
	public static final int tooltip_vertical_padding = 0x7f060116;
	/**
	 * Blank final set in the static block to 0x7f060117, with 0x7f060118 for the next field, the
	 * highest values in this class.
	 */
	public static final int tooltip_y_offset_non_touch;
	public static final int tooltip_y_offset_touch;
	
	static {
		// Every blank final declared above must be assigned exactly once in this block, or javac
		// rejects the class. The block runs once, during class initialization, before outside code
		// can read any of these fields. A new blank final needs its assignment added here, and all
		// values here and in the declarations above are distinct.
		abc_action_bar_stacked_max_height = 0x7f06000a;
		abc_action_bar_stacked_tab_max_width = 0x7f06000b;
		abc_cascading_menus_min_smallest_width = 0x7f060017;
		abc_config_prefDialogWidth = 0x7f060018;
		abc_dropdownitem_icon_width = 0x7f06002a;
		abc_dropdownitem_text_padding_left = 0x7f06002b;
		abc_search_view_preferred_height = 0x7f060037;
		abc_search_view_preferred_width = 0x7f060038;
		tooltip_precise_anchor_extra_offset = 0x7f060114;
		tooltip_precise_anchor_threshold = 0x7f060115;
		tooltip_y_offset_non_touch = 0x7f060117;
		tooltip_y_offset_touch = 0x7f060118;
	}
}
