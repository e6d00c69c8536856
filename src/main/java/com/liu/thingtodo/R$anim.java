/*
 * Holds the integer resource IDs for the app's animation resources, one public static final int
 * per animation name, for Android APIs that take a resource ID. The class is never instantiated
 * and is used only through these constants. The values run from 0x7f010000 to 0x7f01002c in steps
 * of one, in alphabetical order of name.
 */
package com.liu.thingtodo;

/**
 * Being final with a private constructor, the class serves only as a namespace for the constants
 * below.
 */
public final class R$anim {
    /**
     * Android resource IDs pack package, type and entry: 0x7f010000 splits into package byte 0x7f,
     * type byte 0x01 and entry 0x0000, so each ID here differs only in its low entry bits.
     */
    public static final int abc_fade_in=0x7f010000;
    public static final int abc_fade_out=0x7f010001;
    public static final int abc_grow_fade_in_from_bottom=0x7f010002;
    public static final int abc_popup_enter=0x7f010003;
    public static final int abc_popup_exit=0x7f010004;
    public static final int abc_shrink_fade_out_from_bottom=0x7f010005;
    public static final int abc_slide_in_bottom=0x7f010006;
    public static final int abc_slide_in_top=0x7f010007;
    public static final int abc_slide_out_bottom=0x7f010008;
    public static final int abc_slide_out_top=0x7f010009;
    public static final int abc_tooltip_enter=0x7f01000a;
    public static final int abc_tooltip_exit=0x7f01000b;
    /**
     * The entry index continues after the twelve abc entries 0x0000 to 0x000b, so this name gets
     * entry 0x000c, which is 12.
     */
    public static final int boat_translate=0x7f01000c;
    public static final int btn_checkbox_to_checked_box_inner_merged_animation=0x7f01000d;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation=0x7f01000e;
    public static final int btn_checkbox_to_checked_icon_null_animation=0x7f01000f;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation=0x7f010010;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation=0x7f010011;
    public static final int btn_checkbox_to_unchecked_icon_null_animation=0x7f010012;
    public static final int btn_radio_to_off_mtrl_dot_group_animation=0x7f010013;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation=0x7f010014;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation=0x7f010015;
    public static final int btn_radio_to_on_mtrl_dot_group_animation=0x7f010016;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation=0x7f010017;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation=0x7f010018;
    public static final int dialog_load_animation=0x7f010019;
    public static final int dismiss_to_alpha=0x7f01001a;
    public static final int dismiss_to_bttomo=0x7f01001b;
    public static final int list_item_del=0x7f01001c;
    public static final int list_item_layout_anim=0x7f01001d;
    public static final int list_item_slide_to_bottom=0x7f01001e;
    public static final int right_in_translate=0x7f01001f;
    public static final int right_out_translate=0x7f010020;
    public static final int show_from_right=0x7f010021;
    public static final int show_from_top=0x7f010022;
    public static final int slide_right_in=0x7f010023;
    public static final int slide_up=0x7f010024;
    public static final int start_app_ic=0x7f010025;
    public static final int start_common_tv=0x7f010026;
    public static final int start_horizontal_line=0x7f010027;
    public static final int start_im_tv=0x7f010028;
    public static final int start_slogan=0x7f010029;
    public static final int start_ur_and_im=0x7f01002a;
    public static final int start_ur_tv=0x7f01002b;
    /**
     * The last entry is 0x002c, which is 44, so the indices 0 through 44 give 45 constants with no
     * gaps.
     */
    public static final int start_vertical_line=0x7f01002c;

    /**
     * Private, so no instance can be created from outside the class.
     */
    private R$anim() {}
}
