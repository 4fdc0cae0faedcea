/*
 * Defines named int constants, each a public static field given a hexadecimal value when the class
 * is initialized; there are no methods, so callers only read these fields by name and pass the
 * numbers on. Every value here has the same upper sixteen bits, 0x7f07, and the lower sixteen bits
 * rise from the top of the class to the bottom in step with the names, which are sorted by plain
 * character code. The sequence skips values in many places, so no field can be computed from
 * another by adding an offset. No field is final, so none is a compile-time constant: each read
 * fetches whatever the static field holds at that moment.
 */
package com.meituan.msi;

/**
 * Declared final, so it cannot be subclassed; no constructor is written, so Java supplies a public
 * no-argument one, but an instance carries no state because every member is static. Read values as
 * Dimen.name. Since the fields are not final, they cannot appear as switch case labels or
 * annotation values, and an assignment made anywhere to one of them is seen by every later reader.
 */
public final class Dimen {
    /**
     * Lowest value in the class, with its low sixteen bits all zero. Each decimal comment below
     * equals 2131165184 plus the low sixteen bits of that line's hex literal. Because 0x7f is
     * below 0x80, the int sign bit is clear and every value here is positive; even the largest,
     * 2131166153, stays under Integer.MAX_VALUE (2147483647).
     */
    public static int __picker_item_camera_size = 0x7f070000; //2131165184
    public static int __picker_item_directory_height = 0x7f070001; //2131165185
    public static int __picker_item_photo_size = 0x7f070002; //2131165186
    /**
     * The name mixes a lowercase prefix with an uppercase letter, and character-code order still
     * places it after __picker_item_photo_size. Its value 0x7f070003 (2131165187) follows that
     * field's 0x7f070002 by one.
     */
    public static int __picker_iwf_actionBarSize = 0x7f070003; //2131165187
    public static int __picker_radio_drawable_left = 0x7f070004; //2131165188
    public static int __picker_radio_drawable_left_margin = 0x7f070005; //2131165189
    /**
     * The double-underscore names above sort ahead of this block because '_' (0x5F) comes before
     * 'a' (0x61) in character-code order. This block starts at low bits 0x0006, so its decimal is
     * 2131165184 + 6 = 2131165190.
     */
    public static int abc_action_bar_content_inset_material = 0x7f070006; //2131165190
    public static int abc_action_bar_content_inset_with_nav = 0x7f070007; //2131165191
    public static int abc_action_bar_default_height_material = 0x7f070008; //2131165192
    public static int abc_action_bar_default_padding_end_material = 0x7f070009; //2131165193
    public static int abc_action_bar_default_padding_start_material = 0x7f07000a; //2131165194
    public static int abc_action_bar_elevation_material = 0x7f07000b; //2131165195
    public static int abc_action_bar_icon_vertical_padding_material = 0x7f07000c; //2131165196
    public static int abc_action_bar_overflow_padding_end_material = 0x7f07000d; //2131165197
    public static int abc_action_bar_overflow_padding_start_material = 0x7f07000e; //2131165198
    public static int abc_action_bar_stacked_max_height = 0x7f07000f; //2131165199
    public static int abc_action_bar_stacked_tab_max_width = 0x7f070010; //2131165200
    public static int abc_action_bar_subtitle_bottom_margin_material = 0x7f070011; //2131165201
    public static int abc_action_bar_subtitle_top_margin_material = 0x7f070012; //2131165202
    public static int abc_action_button_min_height_material = 0x7f070013; //2131165203
    public static int abc_action_button_min_width_material = 0x7f070014; //2131165204
    public static int abc_action_button_min_width_overflow_material = 0x7f070015; //2131165205
    public static int abc_alert_dialog_button_bar_height = 0x7f070016; //2131165206
    public static int abc_alert_dialog_button_dimen = 0x7f070017; //2131165207
    public static int abc_button_inset_horizontal_material = 0x7f070018; //2131165208
    public static int abc_button_inset_vertical_material = 0x7f070019; //2131165209
    public static int abc_button_padding_horizontal_material = 0x7f07001a; //2131165210
    public static int abc_button_padding_vertical_material = 0x7f07001b; //2131165211
    public static int abc_cascading_menus_min_smallest_width = 0x7f07001c; //2131165212
    public static int abc_config_prefDialogWidth = 0x7f07001d; //2131165213
    public static int abc_control_corner_material = 0x7f07001e; //2131165214
    public static int abc_control_inset_material = 0x7f07001f; //2131165215
    public static int abc_control_padding_material = 0x7f070020; //2131165216
    public static int abc_dialog_corner_radius_material = 0x7f070021; //2131165217
    public static int abc_dialog_fixed_height_major = 0x7f070022; //2131165218
    public static int abc_dialog_fixed_height_minor = 0x7f070023; //2131165219
    public static int abc_dialog_fixed_width_major = 0x7f070024; //2131165220
    public static int abc_dialog_fixed_width_minor = 0x7f070025; //2131165221
    public static int abc_dialog_list_padding_bottom_no_buttons = 0x7f070026; //2131165222
    public static int abc_dialog_list_padding_top_no_title = 0x7f070027; //2131165223
    public static int abc_dialog_min_width_major = 0x7f070028; //2131165224
    public static int abc_dialog_min_width_minor = 0x7f070029; //2131165225
    public static int abc_dialog_padding_material = 0x7f07002a; //2131165226
    public static int abc_dialog_padding_top_material = 0x7f07002b; //2131165227
    public static int abc_dialog_title_divider_material = 0x7f07002c; //2131165228
    /**
     * abc_disabled_alpha_material_dark and the later disabled_alpha_material_dark (0x7f070100) are
     * separate fields with separate values despite their shared suffix, so one cannot stand in for
     * the other.
     */
    public static int abc_disabled_alpha_material_dark = 0x7f07002d; //2131165229
    public static int abc_disabled_alpha_material_light = 0x7f07002e; //2131165230
    public static int abc_dropdownitem_icon_width = 0x7f07002f; //2131165231
    public static int abc_dropdownitem_text_padding_left = 0x7f070030; //2131165232
    public static int abc_dropdownitem_text_padding_right = 0x7f070031; //2131165233
    public static int abc_edit_text_inset_bottom_material = 0x7f070032; //2131165234
    public static int abc_edit_text_inset_horizontal_material = 0x7f070033; //2131165235
    public static int abc_edit_text_inset_top_material = 0x7f070034; //2131165236
    public static int abc_floating_window_z = 0x7f070035; //2131165237
    /**
     * The value jumps from 0x7f070035 on the previous line to 0x7f070039 here, a step of 4 rather
     * than 1. Neighbouring fields are therefore not always one apart, and any code that steps from
     * one field to the next by arithmetic would land on values no field here holds.
     */
    public static int abc_list_item_padding_horizontal_material = 0x7f070039; //2131165241
    public static int abc_panel_menu_list_width = 0x7f07003a; //2131165242
    public static int abc_progress_bar_height_material = 0x7f07003b; //2131165243
    public static int abc_search_view_preferred_height = 0x7f07003c; //2131165244
    public static int abc_search_view_preferred_width = 0x7f07003d; //2131165245
    public static int abc_seekbar_track_background_height_material = 0x7f07003e; //2131165246
    public static int abc_seekbar_track_progress_height_material = 0x7f07003f; //2131165247
    public static int abc_select_dialog_padding_start_material = 0x7f070040; //2131165248
    /**
     * Another skip: the previous line ends at 0x7f070040 and this one starts at 0x7f070044, so the
     * decimal jumps from 2131165248 to 2131165252.
     */
    public static int abc_switch_padding = 0x7f070044; //2131165252
    public static int abc_text_size_body_1_material = 0x7f070045; //2131165253
    public static int abc_text_size_body_2_material = 0x7f070046; //2131165254
    public static int abc_text_size_button_material = 0x7f070047; //2131165255
    public static int abc_text_size_caption_material = 0x7f070048; //2131165256
    public static int abc_text_size_display_1_material = 0x7f070049; //2131165257
    public static int abc_text_size_display_2_material = 0x7f07004a; //2131165258
    public static int abc_text_size_display_3_material = 0x7f07004b; //2131165259
    public static int abc_text_size_display_4_material = 0x7f07004c; //2131165260
    public static int abc_text_size_headline_material = 0x7f07004d; //2131165261
    public static int abc_text_size_large_material = 0x7f07004e; //2131165262
    public static int abc_text_size_medium_material = 0x7f07004f; //2131165263
    public static int abc_text_size_menu_header_material = 0x7f070050; //2131165264
    public static int abc_text_size_menu_material = 0x7f070051; //2131165265
    public static int abc_text_size_small_material = 0x7f070052; //2131165266
    public static int abc_text_size_subhead_material = 0x7f070053; //2131165267
    public static int abc_text_size_subtitle_material_toolbar = 0x7f070054; //2131165268
    public static int abc_text_size_title_material = 0x7f070055; //2131165269
    public static int abc_text_size_title_material_toolbar = 0x7f070056; //2131165270
    /**
     * Low bits step from 0x0056 to 0x0058 here, skipping one value between the abc block and the
     * plain action_bar names.
     */
    public static int action_bar_size = 0x7f070058; //2131165272
    public static int action_sheet_item_lr_padding = 0x7f070059; //2131165273
    public static int action_sheet_item_tb_padding = 0x7f07005a; //2131165274
    public static int activity_horizontal_margin = 0x7f07005b; //2131165275
    public static int activity_vertical_margin = 0x7f07005c; //2131165276
    /**
     * Low bits jump from 0x005c to 0x0064, a gap of 8; 0x64 is 100, giving 2131165184 + 100 =
     * 2131165284 in the trailing comment.
     */
    public static int cardview_compat_inset_shadow = 0x7f070064; //2131165284
    public static int cardview_default_elevation = 0x7f070065; //2131165285
    public static int cardview_default_radius = 0x7f070066; //2131165286
    /**
     * From here through commonui_user_growth_view_text_size the values run without a break from
     * 0x7f07006a to 0x7f0700b2: 0xb2 − 0x6a = 72, so the run holds 73 consecutive values, one per
     * line.
     */
    public static int commonui_action_bar_ll_search_box_h = 0x7f07006a; //2131165290
    public static int commonui_action_bar_size = 0x7f07006b; //2131165291
    public static int commonui_alphabet_view_alphabet_padding = 0x7f07006c; //2131165292
    public static int commonui_alphabet_view_path_radius = 0x7f07006d; //2131165293
    public static int commonui_alphabet_view_text_size = 0x7f07006e; //2131165294
    public static int commonui_bottomsheets_image_margin_top = 0x7f07006f; //2131165295
    public static int commonui_bottomsheets_image_width = 0x7f070070; //2131165296
    public static int commonui_bottomsheets_listitem_image_height = 0x7f070071; //2131165297
    public static int commonui_bottomsheets_listitem_text_size = 0x7f070072; //2131165298
    public static int commonui_bottomsheets_listitem_title_paddingleft = 0x7f070073; //2131165299
    public static int commonui_bottomsheets_listitem_title_size = 0x7f070074; //2131165300
    public static int commonui_bottomsheets_recycleview_marginbottom = 0x7f070075; //2131165301
    public static int commonui_bottomsheets_recycleview_verticalspacing = 0x7f070076; //2131165302
    public static int commonui_bottomsheets_text_padding_top = 0x7f070077; //2131165303
    public static int commonui_bottomsheets_text_size = 0x7f070078; //2131165304
    public static int commonui_bottomsheets_title_height = 0x7f070079; //2131165305
    public static int commonui_bottomsheets_title_text_size = 0x7f07007a; //2131165306
    public static int commonui_edittext_anonymous_margin = 0x7f07007b; //2131165307
    public static int commonui_edittext_clear_icon_size = 0x7f07007c; //2131165308
    public static int commonui_edittext_height = 0x7f07007d; //2131165309
    public static int commonui_edittext_outside_padding_right = 0x7f07007e; //2131165310
    public static int commonui_edittext_outside_padding_top = 0x7f07007f; //2131165311
    public static int commonui_edittext_padding_left = 0x7f070080; //2131165312
    public static int commonui_edittext_padding_right = 0x7f070081; //2131165313
    public static int commonui_edittext_pay_hint_padding_top = 0x7f070082; //2131165314
    public static int commonui_edittext_pay_hint_text_size = 0x7f070083; //2131165315
    public static int commonui_edittext_pay_padding_right = 0x7f070084; //2131165316
    public static int commonui_edittext_pay_padding_top = 0x7f070085; //2131165317
    public static int commonui_edittext_pay_text_size = 0x7f070086; //2131165318
    public static int commonui_edittext_right_hint_textsize = 0x7f070087; //2131165319
    public static int commonui_edittext_right_textsize = 0x7f070088; //2131165320
    public static int commonui_edittext_textsize = 0x7f070089; //2131165321
    public static int commonui_edittext_width = 0x7f07008a; //2131165322
    public static int commonui_listselector_item_height = 0x7f07008b; //2131165323
    public static int commonui_menu_view_content_padding = 0x7f07008c; //2131165324
    public static int commonui_menu_view_line_spacing = 0x7f07008d; //2131165325
    public static int commonui_menu_view_price_padding = 0x7f07008e; //2131165326
    public static int commonui_menu_view_sep_padding = 0x7f07008f; //2131165327
    public static int commonui_menu_view_text_size = 0x7f070090; //2131165328
    public static int commonui_menu_view_title_padding = 0x7f070091; //2131165329
    public static int commonui_popup_menu_listview_divider_margin = 0x7f070092; //2131165330
    /**
     * Three fields that differ only by a trailing digit; each has its own value (0x93, 0x94,
     * 0x95), and in this run the digit order happens to match the value order.
     */
    public static int commonui_popup_menu_listview_max_height1 = 0x7f070093; //2131165331
    public static int commonui_popup_menu_listview_max_height2 = 0x7f070094; //2131165332
    public static int commonui_popup_menu_listview_max_height3 = 0x7f070095; //2131165333
    public static int commonui_popup_menu_top_arrow_margin_left = 0x7f070096; //2131165334
    public static int commonui_popup_menu_view_arrow_min_margin = 0x7f070097; //2131165335
    public static int commonui_popup_menu_view_arrow_width = 0x7f070098; //2131165336
    public static int commonui_popup_menu_width_type1 = 0x7f070099; //2131165337
    public static int commonui_popup_menu_width_type2 = 0x7f07009a; //2131165338
    public static int commonui_range_seek_bar_title_text_size = 0x7f07009b; //2131165339
    public static int commonui_range_seek_bar_title_top_padding = 0x7f07009c; //2131165340
    public static int commonui_tab_height = 0x7f07009d; //2131165341
    public static int commonui_tab_indicator_height = 0x7f07009e; //2131165342
    public static int commonui_tab_text_size = 0x7f07009f; //2131165343
    public static int commonui_tab_tips_bg_corner = 0x7f0700a0; //2131165344
    public static int commonui_tab_tips_text_size = 0x7f0700a1; //2131165345
    public static int commonui_tab_width = 0x7f0700a2; //2131165346
    /**
     * Sorting is character by character, so commonui_text_size_h10, h11 and h12 come between h1
     * and h2. As a result h1 is 0x7f0700a3 but h2 is 0x7f0700a7, not a3 + 1; code wanting the size
     * for a given level must name the field rather than add the level number to h1.
     */
    public static int commonui_text_size_h1 = 0x7f0700a3; //2131165347
    public static int commonui_text_size_h10 = 0x7f0700a4; //2131165348
    public static int commonui_text_size_h11 = 0x7f0700a5; //2131165349
    public static int commonui_text_size_h12 = 0x7f0700a6; //2131165350
    /**
     * h2 takes 0x7f0700a7 only after h10–h12 have used 0xa4–0xa6; from here to h9 the values again
     * rise by one per line, ending at 0x7f0700ae.
     */
    public static int commonui_text_size_h2 = 0x7f0700a7; //2131165351
    public static int commonui_text_size_h3 = 0x7f0700a8; //2131165352
    public static int commonui_text_size_h4 = 0x7f0700a9; //2131165353
    public static int commonui_text_size_h5 = 0x7f0700aa; //2131165354
    public static int commonui_text_size_h6 = 0x7f0700ab; //2131165355
    public static int commonui_text_size_h7 = 0x7f0700ac; //2131165356
    public static int commonui_text_size_h8 = 0x7f0700ad; //2131165357
    public static int commonui_text_size_h9 = 0x7f0700ae; //2131165358
    public static int commonui_user_growth_view_drawable_padding = 0x7f0700af; //2131165359
    public static int commonui_user_growth_view_indicator_padding = 0x7f0700b0; //2131165360
    public static int commonui_user_growth_view_progress_drawable_padding = 0x7f0700b1; //2131165361
    public static int commonui_user_growth_view_text_size = 0x7f0700b2; //2131165362
    /**
     * The compat fields form one unbroken run from 0x7f0700b3 to 0x7f0700b9 (seven values),
     * directly after the commonui run ends at 0xb2.
     */
    public static int compat_button_inset_horizontal_material = 0x7f0700b3; //2131165363
    public static int compat_button_inset_vertical_material = 0x7f0700b4; //2131165364
    public static int compat_button_padding_horizontal_material = 0x7f0700b5; //2131165365
    public static int compat_button_padding_vertical_material = 0x7f0700b6; //2131165366
    public static int compat_control_corner_material = 0x7f0700b7; //2131165367
    public static int compat_notification_large_icon_max_height = 0x7f0700b8; //2131165368
    public static int compat_notification_large_icon_max_width = 0x7f0700b9; //2131165369
    /**
     * Low bits jump from 0x00b9 to 0x00c1, a gap of 8, so this value is 2131165184 + 193 =
     * 2131165377.
     */
    public static int default_circle_indicator_radius = 0x7f0700c1; //2131165377
    public static int default_circle_indicator_stroke_width = 0x7f0700c2; //2131165378
    public static int default_column_padding = 0x7f0700c3; //2131165379
    /**
     * Low bits go from 0x00c3 to 0x00c5, one value skipped inside the default_ names.
     */
    public static int default_rangeseekbar_line_height = 0x7f0700c5; //2131165381
    public static int default_rangeseekbar_text_size = 0x7f0700c6; //2131165382
    public static int default_row_padding = 0x7f0700c7; //2131165383
    /**
     * The design block begins at 0x7f0700c8, right after default_row_padding at 0xc7, and is the
     * first of several blocks whose values are broken by single skips.
     */
    public static int design_appbar_elevation = 0x7f0700c8; //2131165384
    public static int design_bottom_navigation_active_item_max_width = 0x7f0700c9; //2131165385
    public static int design_bottom_navigation_active_item_min_width = 0x7f0700ca; //2131165386
    public static int design_bottom_navigation_active_text_size = 0x7f0700cb; //2131165387
    public static int design_bottom_navigation_elevation = 0x7f0700cc; //2131165388
    public static int design_bottom_navigation_height = 0x7f0700cd; //2131165389
    public static int design_bottom_navigation_icon_size = 0x7f0700ce; //2131165390
    public static int design_bottom_navigation_item_max_width = 0x7f0700cf; //2131165391
    public static int design_bottom_navigation_item_min_width = 0x7f0700d0; //2131165392
    /**
     * Low bits move from 0x00d0 to 0x00d2, skipping 0xd1 between
     * design_bottom_navigation_item_min_width and this field.
     */
    public static int design_bottom_navigation_margin = 0x7f0700d2; //2131165394
    public static int design_bottom_navigation_shadow_height = 0x7f0700d3; //2131165395
    public static int design_bottom_navigation_text_size = 0x7f0700d4; //2131165396
    /**
     * Low bits move from 0x00d4 to 0x00d6, skipping one value.
     */
    public static int design_bottom_sheet_modal_elevation = 0x7f0700d6; //2131165398
    public static int design_bottom_sheet_peek_height_min = 0x7f0700d7; //2131165399
    public static int design_fab_border_width = 0x7f0700d8; //2131165400
    public static int design_fab_elevation = 0x7f0700d9; //2131165401
    public static int design_fab_image_size = 0x7f0700da; //2131165402
    public static int design_fab_size_mini = 0x7f0700db; //2131165403
    public static int design_fab_size_normal = 0x7f0700dc; //2131165404
    public static int design_fab_translation_z_hovered_focused = 0x7f0700dd; //2131165405
    public static int design_fab_translation_z_pressed = 0x7f0700de; //2131165406
    public static int design_navigation_elevation = 0x7f0700df; //2131165407
    public static int design_navigation_icon_padding = 0x7f0700e0; //2131165408
    public static int design_navigation_icon_size = 0x7f0700e1; //2131165409
    public static int design_navigation_item_horizontal_padding = 0x7f0700e2; //2131165410
    public static int design_navigation_item_icon_padding = 0x7f0700e3; //2131165411
    /**
     * Low bits move from 0x00e3 to 0x00e5, skipping one value.
     */
    public static int design_navigation_max_width = 0x7f0700e5; //2131165413
    public static int design_navigation_padding_bottom = 0x7f0700e6; //2131165414
    public static int design_navigation_separator_vertical_padding = 0x7f0700e7; //2131165415
    public static int design_snackbar_action_inline_max_width = 0x7f0700e8; //2131165416
    /**
     * Low bits move from 0x00e8 to 0x00ea, skipping one value; the design_snackbar run then
     * continues without a break to 0x00f2.
     */
    public static int design_snackbar_background_corner_radius = 0x7f0700ea; //2131165418
    public static int design_snackbar_elevation = 0x7f0700eb; //2131165419
    public static int design_snackbar_extra_spacing_horizontal = 0x7f0700ec; //2131165420
    public static int design_snackbar_max_width = 0x7f0700ed; //2131165421
    public static int design_snackbar_min_width = 0x7f0700ee; //2131165422
    public static int design_snackbar_padding_horizontal = 0x7f0700ef; //2131165423
    public static int design_snackbar_padding_vertical = 0x7f0700f0; //2131165424
    public static int design_snackbar_padding_vertical_2lines = 0x7f0700f1; //2131165425
    public static int design_snackbar_text_size = 0x7f0700f2; //2131165426
    public static int design_tab_max_width = 0x7f0700f3; //2131165427
    public static int design_tab_scrollable_min_width = 0x7f0700f4; //2131165428
    public static int design_tab_text_size = 0x7f0700f5; //2131165429
    public static int design_tab_text_size_2line = 0x7f0700f6; //2131165430
    public static int design_textinput_caption_translate_y = 0x7f0700f7; //2131165431
    /**
     * Low bits jump from 0x00f7 to 0x0100, carrying into the third hex digit from the right while
     * the upper 0x7f07 stays fixed; 0x100 is 256, giving 2131165440.
     */
    public static int disabled_alpha_material_dark = 0x7f070100; //2131165440
    public static int disabled_alpha_material_light = 0x7f070101; //2131165441
    public static int fastscroll_default_thickness = 0x7f070102; //2131165442
    public static int fastscroll_margin = 0x7f070103; //2131165443
    public static int fastscroll_minimum_range = 0x7f070104; //2131165444
    /**
     * Low bits jump from 0x0104 to 0x010b, a gap of 7.
     */
    public static int highlight_alpha_material_colored = 0x7f07010b; //2131165451
    public static int highlight_alpha_material_dark = 0x7f07010c; //2131165452
    public static int highlight_alpha_material_light = 0x7f07010d; //2131165453
    public static int hint_alpha_material_dark = 0x7f07010e; //2131165454
    public static int hint_alpha_material_light = 0x7f07010f; //2131165455
    public static int hint_pressed_alpha_material_dark = 0x7f070110; //2131165456
    public static int hint_pressed_alpha_material_light = 0x7f070111; //2131165457
    /**
     * Low bits jump from 0x0111 to 0x0124, a gap of 19 (0x13).
     */
    public static int indicator_corner_radius = 0x7f070124; //2131165476
    public static int indicator_internal_padding = 0x7f070125; //2131165477
    public static int indicator_right_padding = 0x7f070126; //2131165478
    public static int item_touch_helper_max_drag_scroll_per_frame = 0x7f070127; //2131165479
    public static int item_touch_helper_swipe_escape_max_velocity = 0x7f070128; //2131165480
    public static int item_touch_helper_swipe_escape_velocity = 0x7f070129; //2131165481
    /**
     * The largest gap so far: from 0x0129 to 0x01f9, a step of 0xd0 = 208. 0x1f9 is 505, so the
     * decimal is 2131165184 + 505 = 2131165689.
     */
    public static int mtmapsdk_defaultMultiTapMovementThreshold = 0x7f0701f9; //2131165689
    public static int mtmapsdk_defaultMutliFingerSpanThreshold = 0x7f0701fa; //2131165690
    public static int mtmapsdk_defaultScaleSpanSinceStartThreshold = 0x7f0701fb; //2131165691
    public static int mtmapsdk_defaultShovePixelThreshold = 0x7f0701fc; //2131165692
    /**
     * These two fields differ only in a trailing number and take adjacent values, 0x7f0701fd and
     * 0x7f0701fe; the numbers in the names play no part in the values.
     */
    public static int mtmapsdk_internalScaleMinSpan23 = 0x7f0701fd; //2131165693
    public static int mtmapsdk_internalScaleMinSpan24 = 0x7f0701fe; //2131165694
    public static int mtmapsdk_l_size = 0x7f0701ff; //2131165695
    /**
     * Referring code must spell this name exactly as declared. Its value 0x7f070200 is where the
     * low bits reach 0x200 (512), giving 2131165696.
     */
    public static int mtmapsdk_m_siez = 0x7f070200; //2131165696
    public static int mtmapsdk_slot_margin = 0x7f070201; //2131165697
    public static int mtmapsdk_x_size = 0x7f070202; //2131165698
    public static int mtmapsdk_xx_size = 0x7f070203; //2131165699
    /**
     * fabOffsetEndMode sorts before fab_cradle_margin because 'O' (0x4F) comes before '_' (0x5F)
     * in character-code order. The value jumps from 0x0203 to 0x0211, and the next line skips
     * 0x0212 as well.
     */
    public static int mtrl_bottomappbar_fabOffsetEndMode = 0x7f070211; //2131165713
    public static int mtrl_bottomappbar_fab_cradle_margin = 0x7f070213; //2131165715
    public static int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 0x7f070214; //2131165716
    public static int mtrl_bottomappbar_fab_cradle_vertical_offset = 0x7f070215; //2131165717
    public static int mtrl_bottomappbar_height = 0x7f070216; //2131165718
    public static int mtrl_btn_corner_radius = 0x7f070217; //2131165719
    public static int mtrl_btn_dialog_btn_min_width = 0x7f070218; //2131165720
    public static int mtrl_btn_disabled_elevation = 0x7f070219; //2131165721
    public static int mtrl_btn_disabled_z = 0x7f07021a; //2131165722
    public static int mtrl_btn_elevation = 0x7f07021b; //2131165723
    public static int mtrl_btn_focused_z = 0x7f07021c; //2131165724
    public static int mtrl_btn_hovered_z = 0x7f07021d; //2131165725
    public static int mtrl_btn_icon_btn_padding_left = 0x7f07021e; //2131165726
    public static int mtrl_btn_icon_padding = 0x7f07021f; //2131165727
    public static int mtrl_btn_inset = 0x7f070220; //2131165728
    public static int mtrl_btn_letter_spacing = 0x7f070221; //2131165729
    /**
     * Low bits move from 0x0221 to 0x0223, skipping one value inside the mtrl_btn names.
     */
    public static int mtrl_btn_padding_bottom = 0x7f070223; //2131165731
    public static int mtrl_btn_padding_left = 0x7f070224; //2131165732
    public static int mtrl_btn_padding_right = 0x7f070225; //2131165733
    public static int mtrl_btn_padding_top = 0x7f070226; //2131165734
    public static int mtrl_btn_pressed_z = 0x7f070227; //2131165735
    /**
     * Low bits move from 0x0227 to 0x0229, skipping one value.
     */
    public static int mtrl_btn_stroke_size = 0x7f070229; //2131165737
    public static int mtrl_btn_text_btn_icon_padding = 0x7f07022a; //2131165738
    public static int mtrl_btn_text_btn_padding_left = 0x7f07022b; //2131165739
    public static int mtrl_btn_text_btn_padding_right = 0x7f07022c; //2131165740
    public static int mtrl_btn_text_size = 0x7f07022d; //2131165741
    public static int mtrl_btn_z = 0x7f07022e; //2131165742
    /**
     * Low bits jump from 0x022e to 0x025d, a gap of 47 (0x2f).
     */
    public static int mtrl_card_elevation = 0x7f07025d; //2131165789
    public static int mtrl_card_spacing = 0x7f07025e; //2131165790
    public static int mtrl_chip_pressed_translation_z = 0x7f07025f; //2131165791
    public static int mtrl_chip_text_size = 0x7f070260; //2131165792
    /**
     * Low bits jump from 0x0260 to 0x0275, and the next line skips again from 0x0275 to 0x0277.
     */
    public static int mtrl_fab_elevation = 0x7f070275; //2131165813
    public static int mtrl_fab_translation_z_hovered_focused = 0x7f070277; //2131165815
    public static int mtrl_fab_translation_z_pressed = 0x7f070278; //2131165816
    /**
     * Low bits jump from 0x0278 to 0x0285, a gap of 13.
     */
    public static int mtrl_navigation_elevation = 0x7f070285; //2131165829
    public static int mtrl_navigation_item_horizontal_padding = 0x7f070286; //2131165830
    public static int mtrl_navigation_item_icon_padding = 0x7f070287; //2131165831
    /**
     * Low bits jump from 0x0287 to 0x02a2, a gap of 27 (0x1b).
     */
    public static int mtrl_shape_corner_size_large_component = 0x7f0702a2; //2131165858
    public static int mtrl_shape_corner_size_medium_component = 0x7f0702a3; //2131165859
    public static int mtrl_shape_corner_size_small_component = 0x7f0702a4; //2131165860
    /**
     * Low bits jump from 0x02a4 to 0x02b0, and the next line skips again from 0x02b0 to 0x02b2.
     */
    public static int mtrl_snackbar_background_corner_radius = 0x7f0702b0; //2131165872
    public static int mtrl_snackbar_margin = 0x7f0702b2; //2131165874
    /**
     * Low bits move from 0x02b2 to 0x02b6, a gap of 4.
     */
    public static int mtrl_textinput_box_corner_radius_medium = 0x7f0702b6; //2131165878
    public static int mtrl_textinput_box_corner_radius_small = 0x7f0702b7; //2131165879
    public static int mtrl_textinput_box_label_cutout_padding = 0x7f0702b8; //2131165880
    public static int mtrl_textinput_box_stroke_width_default = 0x7f0702b9; //2131165881
    public static int mtrl_textinput_box_stroke_width_focused = 0x7f0702ba; //2131165882
    /**
     * Low bits move from 0x02ba to 0x02bd, and the next line skips again from 0x02bd to 0x02bf.
     */
    public static int mtrl_textinput_outline_box_expanded_padding = 0x7f0702bd; //2131165885
    public static int mtrl_toolbar_default_height = 0x7f0702bf; //2131165887
    /**
     * From here through roo_label_padding_top the values run without a break from 0x7f0702c7 to
     * 0x7f070300: 0x300 − 0x2c7 = 57, so this run spans 58 lines across the notification and roo
     * names.
     */
    public static int notification_action_icon_size = 0x7f0702c7; //2131165895
    public static int notification_action_text_size = 0x7f0702c8; //2131165896
    public static int notification_big_circle_margin = 0x7f0702c9; //2131165897
    public static int notification_content_margin_start = 0x7f0702ca; //2131165898
    public static int notification_large_icon_height = 0x7f0702cb; //2131165899
    public static int notification_large_icon_width = 0x7f0702cc; //2131165900
    public static int notification_main_column_padding_top = 0x7f0702cd; //2131165901
    public static int notification_media_narrow_margin = 0x7f0702ce; //2131165902
    public static int notification_right_icon_size = 0x7f0702cf; //2131165903
    public static int notification_right_side_padding_top = 0x7f0702d0; //2131165904
    public static int notification_small_icon_background_padding = 0x7f0702d1; //2131165905
    public static int notification_small_icon_size_as_large = 0x7f0702d2; //2131165906
    public static int notification_subtext_size = 0x7f0702d3; //2131165907
    public static int notification_top_pad = 0x7f0702d4; //2131165908
    public static int notification_top_pad_large_text = 0x7f0702d5; //2131165909
    /**
     * The roo block starts at 0x2d6, which is 726, so the decimal is 2131165184 + 726 =
     * 2131165910, following notification_top_pad_large_text at 0x2d5 with no gap.
     */
    public static int roo_bottomsheet_button_height = 0x7f0702d6; //2131165910
    public static int roo_bottomsheet_button_width = 0x7f0702d7; //2131165911
    public static int roo_bottomsheet_icon_button_margin = 0x7f0702d8; //2131165912
    public static int roo_bottomsheet_text_button_margin = 0x7f0702d9; //2131165913
    public static int roo_bottomsheet_titlebar_height = 0x7f0702da; //2131165914
    public static int roo_bottomsheet_titlebar_icon_height = 0x7f0702db; //2131165915
    public static int roo_bottomsheet_titlebar_icon_width = 0x7f0702dc; //2131165916
    public static int roo_btn_corner_radius = 0x7f0702dd; //2131165917
    public static int roo_btn_dialog_btn_min_width = 0x7f0702de; //2131165918
    public static int roo_btn_icon_btn_padding_left = 0x7f0702df; //2131165919
    public static int roo_btn_icon_padding = 0x7f0702e0; //2131165920
    public static int roo_btn_inset = 0x7f0702e1; //2131165921
    public static int roo_btn_letter_spacing = 0x7f0702e2; //2131165922
    public static int roo_btn_padding_bottom = 0x7f0702e3; //2131165923
    public static int roo_btn_padding_left = 0x7f0702e4; //2131165924
    public static int roo_btn_padding_right = 0x7f0702e5; //2131165925
    public static int roo_btn_padding_top = 0x7f0702e6; //2131165926
    public static int roo_btn_stroke_size = 0x7f0702e7; //2131165927
    public static int roo_btn_text_btn_icon_padding = 0x7f0702e8; //2131165928
    public static int roo_btn_text_btn_padding_left = 0x7f0702e9; //2131165929
    public static int roo_btn_text_btn_padding_right = 0x7f0702ea; //2131165930
    public static int roo_cb_bg_height_default = 0x7f0702eb; //2131165931
    public static int roo_cb_bg_width_default = 0x7f0702ec; //2131165932
    public static int roo_cb_icon_stroke_width = 0x7f0702ed; //2131165933
    public static int roo_dialog_body_padding = 0x7f0702ee; //2131165934
    public static int roo_dialog_fixed_height_major = 0x7f0702ef; //2131165935
    public static int roo_dialog_fixed_height_minor = 0x7f0702f0; //2131165936
    public static int roo_dialog_fixed_width_major = 0x7f0702f1; //2131165937
    public static int roo_dialog_fixed_width_minor = 0x7f0702f2; //2131165938
    public static int roo_dialog_padding = 0x7f0702f3; //2131165939
    public static int roo_dialog_padding_bottom = 0x7f0702f4; //2131165940
    public static int roo_dialog_title_padding = 0x7f0702f5; //2131165941
    /**
     * The high_ripple and low_ripple fields come in parallel sets of four with the same suffixes,
     * yet each has its own value (0x2f6–0x2f9 and 0x308–0x30b); the sets cannot be swapped by
     * offset.
     */
    public static int roo_high_ripple_default_alpha = 0x7f0702f6; //2131165942
    public static int roo_high_ripple_focused_alpha = 0x7f0702f7; //2131165943
    public static int roo_high_ripple_hovered_alpha = 0x7f0702f8; //2131165944
    public static int roo_high_ripple_pressed_alpha = 0x7f0702f9; //2131165945
    public static int roo_label_corner_radius = 0x7f0702fa; //2131165946
    public static int roo_label_icon_padding = 0x7f0702fb; //2131165947
    public static int roo_label_icon_size = 0x7f0702fc; //2131165948
    public static int roo_label_padding_bottom = 0x7f0702fd; //2131165949
    public static int roo_label_padding_left = 0x7f0702fe; //2131165950
    public static int roo_label_padding_right = 0x7f0702ff; //2131165951
    public static int roo_label_padding_top = 0x7f070300; //2131165952
    /**
     * Low bits move from 0x0300 to 0x0302, skipping one value between the roo_label and roo_li
     * names.
     */
    public static int roo_li_description_view_height = 0x7f070302; //2131165954
    public static int roo_li_image_corner_radius = 0x7f070303; //2131165955
    public static int roo_li_label_corner_margin = 0x7f070304; //2131165956
    public static int roo_li_label_corner_radius = 0x7f070305; //2131165957
    public static int roo_li_label_horizontal_margin = 0x7f070306; //2131165958
    public static int roo_li_label_vertical_margin = 0x7f070307; //2131165959
    public static int roo_low_ripple_default_alpha = 0x7f070308; //2131165960
    public static int roo_low_ripple_focused_alpha = 0x7f070309; //2131165961
    public static int roo_low_ripple_hovered_alpha = 0x7f07030a; //2131165962
    public static int roo_low_ripple_pressed_alpha = 0x7f07030b; //2131165963
    public static int roo_min_touch_target_size = 0x7f07030c; //2131165964
    /**
     * Low bits jump from 0x030c to 0x030f, a gap of 3.
     */
    public static int roo_rb_bg_height_default = 0x7f07030f; //2131165967
    public static int roo_rb_bg_stroke_width = 0x7f070310; //2131165968
    public static int roo_rb_bg_width_default = 0x7f070311; //2131165969
    public static int roo_rb_icon_height_default = 0x7f070312; //2131165970
    public static int roo_rb_icon_width_default = 0x7f070313; //2131165971
    /**
     * These snackbar_design_*_mt fields are separate from the design_snackbar_* fields above
     * (0x7f0700e8–0x7f0700f2); each pair with similar names holds different values.
     */
    public static int snackbar_design_background_corner_radius_mt = 0x7f070316; //2131165974
    public static int snackbar_design_extra_spacing_horizontal_mt = 0x7f070317; //2131165975
    public static int snackbar_design_icon_message_margin_mt = 0x7f070318; //2131165976
    public static int snackbar_design_icon_minwidth_mt = 0x7f070319; //2131165977
    public static int snackbar_design_icon_padding_vertical_mt = 0x7f07031a; //2131165978
    public static int snackbar_design_max_width_mt = 0x7f07031b; //2131165979
    public static int snackbar_design_message_icon_padding_mt = 0x7f07031c; //2131165980
    public static int snackbar_design_min_width_mt = 0x7f07031d; //2131165981
    public static int snackbar_design_padding_horizontal_mt = 0x7f07031e; //2131165982
    public static int snackbar_design_padding_vertical_2lines_mt = 0x7f07031f; //2131165983
    public static int snackbar_design_padding_vertical_mt = 0x7f070320; //2131165984
    /**
     * The subtitle run continues from the snackbar run with no gap, 0x0320 to 0x0321, and ends at
     * 0x0324.
     */
    public static int subtitle_corner_radius = 0x7f070321; //2131165985
    public static int subtitle_outline_width = 0x7f070322; //2131165986
    public static int subtitle_shadow_offset = 0x7f070323; //2131165987
    public static int subtitle_shadow_radius = 0x7f070324; //2131165988
    /**
     * The number in each text_size name is part of the name only: text_size_14 holds 0x7f070332
     * (2131166002), not 14. Low bits jump here from 0x0324 to 0x0332, a gap of 14.
     */
    public static int text_size_14 = 0x7f070332; //2131166002
    public static int text_size_15 = 0x7f070333; //2131166003
    public static int text_size_16 = 0x7f070334; //2131166004
    public static int text_size_18 = 0x7f070335; //2131166005
    public static int text_size_20 = 0x7f070336; //2131166006
    public static int text_size_30 = 0x7f070337; //2131166007
    public static int textarea_confirm_bar_height = 0x7f070338; //2131166008
    public static int textarea_confirm_bar_margin_vertical = 0x7f070339; //2131166009
    /**
     * titans_text_size_14 through _18 share suffixes with the text_size fields just above but hold
     * their own values, 0x33a–0x33d, so callers must pick the prefix they mean.
     */
    public static int titans_text_size_14 = 0x7f07033a; //2131166010
    public static int titans_text_size_15 = 0x7f07033b; //2131166011
    public static int titans_text_size_16 = 0x7f07033c; //2131166012
    public static int titans_text_size_18 = 0x7f07033d; //2131166013
    public static int titans_titlebar_height = 0x7f07033e; //2131166014
    public static int titlebar_height = 0x7f07033f; //2131166015
    /**
     * Low bits move from 0x033f to 0x0341, skipping one value before the tooltip run.
     */
    public static int tooltip_corner_radius = 0x7f070341; //2131166017
    public static int tooltip_horizontal_padding = 0x7f070342; //2131166018
    public static int tooltip_margin = 0x7f070343; //2131166019
    public static int tooltip_precise_anchor_extra_offset = 0x7f070344; //2131166020
    public static int tooltip_precise_anchor_threshold = 0x7f070345; //2131166021
    public static int tooltip_vertical_padding = 0x7f070346; //2131166022
    public static int tooltip_y_offset_non_touch = 0x7f070347; //2131166023
    public static int tooltip_y_offset_touch = 0x7f070348; //2131166024
    public static int upgrade_remind_content_max_height = 0x7f070349; //2131166025
    /**
     * The videolib run continues from upgrade_remind_content_max_height (0x0349) without a gap and
     * ends at 0x0354.
     */
    public static int videolib_play_text_touch_size = 0x7f07034a; //2131166026
    public static int videolib_progress_bar_height = 0x7f07034b; //2131166027
    public static int videolib_record_btn_size = 0x7f07034c; //2131166028
    public static int videolib_record_btn_text_size = 0x7f07034d; //2131166029
    public static int videolib_record_remind_text_size = 0x7f07034e; //2131166030
    public static int videolib_rl_record_area_min_height = 0x7f07034f; //2131166031
    public static int videolib_tv_record_remind_margin_bottom = 0x7f070350; //2131166032
    public static int videolib_tv_record_remind_padding_bottom = 0x7f070351; //2131166033
    public static int videolib_tv_record_remind_padding_left = 0x7f070352; //2131166034
    public static int videolib_tv_record_remind_padding_top = 0x7f070353; //2131166035
    /**
     * The name is used as written; its value 0x7f070354 ends the videolib run, and the next field
     * skips 0x0355.
     */
    public static int videolib_tv_record_remindpadding_right = 0x7f070354; //2131166036
    /**
     * The xm_sdk block begins at 0x0356 (854), giving 2131165184 + 854 = 2131166038, and is the
     * longest prefix group in the class, broken by many single or short skips.
     */
    public static int xm_sdk_audio_msg_unread_padding = 0x7f070356; //2131166038
    public static int xm_sdk_big_emotion_size = 0x7f070357; //2131166039
    public static int xm_sdk_btn_radius = 0x7f070358; //2131166040
    public static int xm_sdk_chat_file_detail_layout_margin_icon = 0x7f070359; //2131166041
    public static int xm_sdk_chat_file_icon_height = 0x7f07035a; //2131166042
    public static int xm_sdk_chat_file_icon_width = 0x7f07035b; //2131166043
    public static int xm_sdk_chat_file_name = 0x7f07035c; //2131166044
    public static int xm_sdk_chat_file_name_size = 0x7f07035d; //2131166045
    public static int xm_sdk_chat_file_size = 0x7f07035e; //2131166046
    public static int xm_sdk_chat_file_size_height = 0x7f07035f; //2131166047
    public static int xm_sdk_chat_long_text_link = 0x7f070360; //2131166048
    public static int xm_sdk_chat_long_text_link_margin_top = 0x7f070361; //2131166049
    public static int xm_sdk_chat_long_text_more = 0x7f070362; //2131166050
    public static int xm_sdk_chat_long_text_more_margin_top = 0x7f070363; //2131166051
    public static int xm_sdk_chat_msg_below_margin_right = 0x7f070364; //2131166052
    public static int xm_sdk_chat_msg_below_margin_top = 0x7f070365; //2131166053
    /**
     * xm_sdk_chat_msg_content_max_width is a resource value like every other field here; the word
     * max in a name puts no bound on what the int holds, which is 0x7f070366 (2131166054).
     */
    public static int xm_sdk_chat_msg_content_max_width = 0x7f070366; //2131166054
    public static int xm_sdk_chat_msg_content_padding_border = 0x7f070367; //2131166055
    public static int xm_sdk_chat_msg_fail_tip_size = 0x7f070368; //2131166056
    public static int xm_sdk_chat_msg_margin_portrait = 0x7f070369; //2131166057
    public static int xm_sdk_chat_msg_nick_margin = 0x7f07036a; //2131166058
    public static int xm_sdk_chat_msg_nick_size = 0x7f07036b; //2131166059
    public static int xm_sdk_chat_msg_portrait_size = 0x7f07036c; //2131166060
    public static int xm_sdk_chat_msg_sending_status_size = 0x7f07036d; //2131166061
    public static int xm_sdk_chat_msg_single_link_detail_margin_title = 0x7f07036e; //2131166062
    public static int xm_sdk_chat_msg_single_link_detail_max_height = 0x7f07036f; //2131166063
    public static int xm_sdk_chat_msg_single_link_detail_text_size = 0x7f070370; //2131166064
    public static int xm_sdk_chat_msg_single_link_pic_margin_title = 0x7f070371; //2131166065
    public static int xm_sdk_chat_msg_single_link_pic_size = 0x7f070372; //2131166066
    public static int xm_sdk_chat_msg_single_link_pub_pic_size = 0x7f070373; //2131166067
    public static int xm_sdk_chat_msg_single_link_title_text_size = 0x7f070374; //2131166068
    public static int xm_sdk_chat_msg_status_layout_margin_content = 0x7f070375; //2131166069
    public static int xm_sdk_chat_msg_status_text_size = 0x7f070376; //2131166070
    public static int xm_sdk_chat_msg_time_layout_margin_bottom = 0x7f070377; //2131166071
    public static int xm_sdk_chat_msg_time_layout_margin_top = 0x7f070378; //2131166072
    public static int xm_sdk_chat_msg_time_txt_size = 0x7f070379; //2131166073
    public static int xm_sdk_chat_msg_top_margin_nick = 0x7f07037a; //2131166074
    public static int xm_sdk_chat_msg_top_margin_without_nick = 0x7f07037b; //2131166075
    public static int xm_sdk_chat_msgevent_padding_horizontal = 0x7f07037c; //2131166076
    public static int xm_sdk_chat_msgevent_padding_vertical = 0x7f07037d; //2131166077
    public static int xm_sdk_chat_multi_richcard_head_height = 0x7f07037e; //2131166078
    public static int xm_sdk_chat_multi_richcard_head_title_padding = 0x7f07037f; //2131166079
    public static int xm_sdk_chat_multi_richcard_item_height = 0x7f070380; //2131166080
    public static int xm_sdk_chat_multi_richcard_item_margin = 0x7f070381; //2131166081
    public static int xm_sdk_chat_multi_richcard_item_title_margin_bottom = 0x7f070382; //2131166082
    public static int xm_sdk_chat_multi_richcard_item_title_margin_right = 0x7f070383; //2131166083
    public static int xm_sdk_chat_multi_richcard_item_title_margin_top = 0x7f070384; //2131166084
    public static int xm_sdk_chat_multi_richcard_item_width = 0x7f070385; //2131166085
    public static int xm_sdk_chat_video_round_progressbar_size = 0x7f070386; //2131166086
    public static int xm_sdk_chat_voice_dur_margin_content = 0x7f070387; //2131166087
    public static int xm_sdk_chat_voice_dur_text_size = 0x7f070388; //2131166088
    public static int xm_sdk_chat_voice_record_btn_text_size = 0x7f070389; //2131166089
    /**
     * Low bits move from 0x0389 to 0x038b, skipping one value.
     */
    public static int xm_sdk_custom_msg_shape_border_width = 0x7f07038b; //2131166091
    public static int xm_sdk_custom_msg_shape_corner_radius = 0x7f07038c; //2131166092
    /**
     * Low bits move from 0x038c to 0x038e, skipping one value.
     */
    public static int xm_sdk_emotion_msg_img_width = 0x7f07038e; //2131166094
    public static int xm_sdk_event_msg_horizontal_padding = 0x7f07038f; //2131166095
    public static int xm_sdk_event_msg_text_size = 0x7f070390; //2131166096
    public static int xm_sdk_event_msg_vertical_padding = 0x7f070391; //2131166097
    /**
     * Low bits move from 0x0391 to 0x0394, a gap of 3.
     */
    public static int xm_sdk_header_footer_left_right_padding = 0x7f070394; //2131166100
    public static int xm_sdk_header_footer_top_bottom_padding = 0x7f070395; //2131166101
    /**
     * Low bits move from 0x0395 to 0x0397, skipping one value.
     */
    public static int xm_sdk_image_msg_gif_tag_height = 0x7f070397; //2131166103
    public static int xm_sdk_image_msg_gif_tag_width = 0x7f070398; //2131166104
    public static int xm_sdk_image_msg_max_size = 0x7f070399; //2131166105
    public static int xm_sdk_image_msg_min_size = 0x7f07039a; //2131166106
    public static int xm_sdk_imui_dialog_company_item_height = 0x7f07039b; //2131166107
    public static int xm_sdk_imui_dialog_slide_dialog_default_spacing_height = 0x7f07039c; //2131166108
    public static int xm_sdk_indicator_internal_padding = 0x7f07039d; //2131166109
    public static int xm_sdk_indicator_right_padding = 0x7f07039e; //2131166110
    public static int xm_sdk_mag_layout_padding_top = 0x7f07039f; //2131166111
    /**
     * Low bits jump from 0x039f to 0x03a3, a gap of 4.
     */
    public static int xm_sdk_other_msg_kind_text_size = 0x7f0703a3; //2131166115
    public static int xm_sdk_other_msg_max_width = 0x7f0703a4; //2131166116
    public static int xm_sdk_portrait_corner_radius = 0x7f0703a5; //2131166117
    /**
     * Low bits move from 0x03a5 to 0x03a8, a gap of 3.
     */
    public static int xm_sdk_round_progress_frame = 0x7f0703a8; //2131166120
    public static int xm_sdk_send_panel_divider_width = 0x7f0703a9; //2131166121
    public static int xm_sdk_send_panel_horizontal_padding = 0x7f0703aa; //2131166122
    public static int xm_sdk_send_panel_ic_margin_bottom = 0x7f0703ab; //2131166123
    public static int xm_sdk_send_panel_ic_size = 0x7f0703ac; //2131166124
    /**
     * Low bits jump from 0x03ac to 0x03b1, a gap of 5.
     */
    public static int xm_sdk_send_panel_min_option_height = 0x7f0703b1; //2131166129
    public static int xm_sdk_send_panel_vertical_padding = 0x7f0703b2; //2131166130
    public static int xm_sdk_separator_height_default = 0x7f0703b3; //2131166131
    public static int xm_sdk_small_emotion_size = 0x7f0703b4; //2131166132
    public static int xm_sdk_tab_ic_horizontal_padding = 0x7f0703b5; //2131166133
    public static int xm_sdk_tab_ic_size = 0x7f0703b6; //2131166134
    public static int xm_sdk_tab_ic_vertical_padding = 0x7f0703b7; //2131166135
    public static int xm_sdk_text_msg_horizontal_padding_short = 0x7f0703b8; //2131166136
    public static int xm_sdk_text_msg_padding_bottom = 0x7f0703b9; //2131166137
    /**
     * Low bits move from 0x03b9 to 0x03bb, and the next field skips again from 0x03bb to 0x03bd.
     */
    public static int xm_sdk_text_msg_padding_top = 0x7f0703bb; //2131166139
    public static int xm_sdk_text_msg_text_size = 0x7f0703bd; //2131166141
    public static int xm_sdk_title_bar_divider = 0x7f0703be; //2131166142
    public static int xm_sdk_title_bar_height = 0x7f0703bf; //2131166143
    public static int xm_sdk_title_bar_normal_text = 0x7f0703c0; //2131166144
    /**
     * Low bits move from 0x03c0 to 0x03c3, a gap of 3, before the last xm_sdk fields.
     */
    public static int xm_sdk_video_icon_size = 0x7f0703c3; //2131166147
    public static int xm_sdk_video_msg_bottom_padding = 0x7f0703c4; //2131166148
    public static int xm_sdk_video_msg_tv_size = 0x7f0703c5; //2131166149
    public static int xm_sdk_voice_width_low_density = 0x7f0703c6; //2131166150
    /**
     * The yoda fields follow the xm_sdk block with no gap, 0x03c6 to 0x03c7, and close the class.
     */
    public static int yoda_slider_height = 0x7f0703c7; //2131166151
    public static int yoda_slider_length = 0x7f0703c8; //2131166152
    /**
     * Highest value in the class: 0x3c9 is 969, so the decimal is 2131165184 + 969 = 2131166153.
     * The 518 fields therefore spread over 970 possible low values, which is why a field cannot be
     * found by indexing from the first one.
     */
    public static int yoda_slip_length = 0x7f0703c9; //2131166153
}
