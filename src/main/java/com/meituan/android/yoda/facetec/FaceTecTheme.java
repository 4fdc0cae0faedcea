/*
 * Configures how the FaceTec SDK looks and which language it shows. createDefaultTheme builds a
 * ThemeConfig holding four colors and a corner radius. A caller can adjust that config through its
 * setters or public fields and then call apply. apply copies the values into one
 * FaceTecCustomization, records the screen width in ResourceUtil, picks a back icon for
 * right-to-left or left-to-right layout, and installs the result for the normal, low-light and
 * dynamic-dimming modes. applyLanguage works on its own: it maps a language code to a Locale,
 * resolves each listed FaceTec string id for that locale through ResourceUtil, and hands the whole
 * map to FaceTecSDK.setDynamicStrings.
 */
package com.meituan.android.yoda.facetec;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.facetec.sdk.FaceTecCancelButtonCustomization;
import com.facetec.sdk.FaceTecCustomization;
import com.facetec.sdk.FaceTecSDK;
import com.meituan.android.yoda.DrawableIds;
import com.meituan.android.yoda.StringResources;
import com.meituan.android.yoda.monitor.YodaLogger;
import com.meituan.android.yoda.util.ResourceUtil;

import java.util.HashMap;
import java.util.Locale;

/**
 * Centralized FaceTec theme and language management.
 * Handles theme customization and language localization for FaceTec SDK.
 */
public final class FaceTecTheme {
  
  /**
   * Shared default for the primary, foreground and text colors. Parsing the literal gives a fully
   * opaque color with red 65, green 127 and blue 178, which later feeds the translucent
   * disabled-button color in apply.
   */
  public static final int defaultColor = Color.parseColor("#417FB2");

  // ----- Theme entry point -----
  public static ThemeConfig createDefaultTheme() {
      // Returns a new, mutable config on every call, so changes one caller makes through the
      // setters or public fields never reach another caller's config. Primary, foreground and text
      // start as defaultColor, the overlay as white, and the corner radius as 20, which
      // useSmallCornerRadius halves to 10. Nothing reaches the SDK until apply is called on the
      // result.
      ThemeConfig config = new ThemeConfig();
      config.primaryColor = defaultColor;
      config.overlayColor = Color.WHITE;
      config.foregroundColor = defaultColor;
      config.textColor = defaultColor;
      config.cornerRadius = 20;
      return config;
  }

  /**
   * Chooses a Locale from a loose language code, builds the FaceTec string table in that locale
   * and installs it in one setDynamicStrings call. Null, empty and unrecognised codes fall back to
   * English instead of failing, so the argument itself never causes an exception; an unknown code
   * shows up only in the info log. Each call builds a fresh map, so nothing from an earlier call
   * is reused.
   */
  public static void applyLanguage(String language) {
    // Every branch below assigns this, so every lookup further down always has a locale to use.
    Locale customLocale;
    // Keys are string resource ids from StringResources and values are the text resolved for
    // customLocale. The same id serves as both the key and the lookup argument.
    HashMap<Integer, String> customStrings = new HashMap<>();

    // The null test must come first so isEmpty is never called on null. Both null and empty mean
    // English, without a log line.
    if (language == null || language.isEmpty()) {
        customLocale = Locale.ENGLISH;
    } else {
        // Lower-casing happens before matching, so "DE" or "Pt-BR" still match their cases, and
        // trimming turns " fr " into "fr". A blank string such as "  " passes the isEmpty test
        // above, trims to "", matches no case, and ends in the logged English fallback.
        String lang = language.toLowerCase().trim();

        // Only the bare code "zh" selects Simplified Chinese. It is tested ahead of the switch
        // because the "zh-" prefix test must also run before the exact-match cases.
        if (lang.equals("zh")) {
            customLocale = Locale.SIMPLIFIED_CHINESE;
        } else if (lang.startsWith("zh-")) {
            YodaLogger.logInfo("FaceTecThemeManager", "Traditional Chinese not supported: " + language + ", fallback to English");
            customLocale = Locale.ENGLISH;
        } else {
            // Matching here is exact only. After lower-casing, "pt-BR" becomes "pt-br" and hits
            // its case, while plain "pt" or "en-us" reach the default branch and fall back to
            // English.
            switch (lang) {
                case "en":
                    // "en" gives the same locale as the null or empty fallback, but it is matched
                    // explicitly so that it skips the unsupported-code log line.
                    customLocale = Locale.ENGLISH;
                    break;
                case "de":
                    customLocale = Locale.GERMAN;
                    break;
                case "fr":
                    customLocale = Locale.FRENCH;
                    break;
                case "ja":
                    customLocale = Locale.JAPANESE;
                    break;
                case "es":
                    // Languages without a Locale constant are built from their code, which gives a
                    // Locale with a language and no country.
                    customLocale = new Locale("es");
                    break;
                case "nb":
                    customLocale = new Locale("nb");
                    break;
                case "pt-br":
                    // The only case that carries a country: "pt-br" becomes Locale("pt", "BR"), so
                    // the lookups receive the country BR rather than a bare "pt".
                    customLocale = new Locale("pt", "BR");
                    break;
                case "ru":
                    customLocale = new Locale("ru");
                    break;
                case "ar":
                    customLocale = new Locale("ar");
                    break;
                case "el":
                    customLocale = new Locale("el");
                    break;
                case "af":
                    customLocale = new Locale("af");
                    break;
                case "vi":
                    customLocale = new Locale("vi");
                    break;
                case "kk":
                    customLocale = new Locale("kk");
                    break;
                default:
                    // Arabic is matched by prefix, so codes like "ar-eg" or "ar-sa" that miss the
                    // exact "ar" case still map to Arabic. The test looks only at the first two
                    // letters, so any code starting with "ar" takes this path.
                    if (lang.startsWith("ar")) {
                        customLocale = new Locale("ar");
                    } else {
                        // The untrimmed argument is logged as passed in, so stray spaces or upper
                        // case stay visible when tracing why English was chosen.
                        YodaLogger.logInfo("FaceTecThemeManager", "Unsupported language code: " + language + ", fallback to English");
                        customLocale = Locale.ENGLISH;
                    }
                    break;
            }
        }
    }

    // From here on, each put resolves one FaceTec string id for customLocale through
    // ResourceUtil.getString and stores the text under that same id. To add or drop a localized
    // string, add or remove one such pair, keeping the key and the argument identical. HashMap
    // keeps one value per key, so listing an id twice would just overwrite the earlier entry, and
    // the order of the puts has no effect.
    customStrings.put(StringResources.FaceTec_result_idscan_success_user_confirmation_message,
            ResourceUtil.getString(StringResources.FaceTec_result_idscan_success_user_confirmation_message, customLocale));
    // Accessibility strings sit among the visual ones and go through the same locale lookup, so
    // spoken hints follow the chosen language as well.
    customStrings.put(StringResources.FaceTec_accessibility_cancel_button,
            ResourceUtil.getString(StringResources.FaceTec_accessibility_cancel_button, customLocale));
    customStrings.put(StringResources.FaceTec_idscan_type_selection_header,
            ResourceUtil.getString(StringResources.FaceTec_idscan_type_selection_header, customLocale));
    customStrings.put(StringResources.FaceTec_accessibility_feedback_face_pointing_too_far_left,
            ResourceUtil.getString(StringResources.FaceTec_accessibility_feedback_face_pointing_too_far_left, customLocale));
    customStrings.put(StringResources.FaceTec_accessibility_feedback_move_phone_away,
            ResourceUtil.getString(StringResources.FaceTec_accessibility_feedback_move_phone_away, customLocale));
    // The camera permission texts are spread over separate keys: this header, the enroll and auth
    // messages, and the enable-camera and launch-settings actions. All five must stay in the map
    // for them to share the chosen locale.
    customStrings.put(StringResources.FaceTec_camera_permission_header,
            ResourceUtil.getString(StringResources.FaceTec_camera_permission_header, customLocale));
    customStrings.put(StringResources.FaceTec_idscan_review_id_front_instruction_message,
            ResourceUtil.getString(StringResources.FaceTec_idscan_review_id_front_instruction_message, customLocale));
    // The idscan success messages come in front-side, back-side and passport variants, each also
    // with an NFC-next form. Each variant is its own key and must be listed separately.
    customStrings.put(StringResources.FaceTec_result_idscan_success_front_side_back_next_message,
            ResourceUtil.getString(StringResources.FaceTec_result_idscan_success_front_side_back_next_message, customLocale));
    customStrings.put(StringResources.FaceTec_retry_official_id_photo_your_image_label,
            ResourceUtil.getString(StringResources.FaceTec_retry_official_id_photo_your_image_label, customLocale));
    customStrings.put(StringResources.FaceTec_accessibility_feedback_face_too_far_left, ResourceUtil.getString(StringResources.FaceTec_accessibility_feedback_face_too_far_left, customLocale));
    customStrings.put(StringResources.FaceTec_retry_official_id_photo_subheader_message,
            ResourceUtil.getString(StringResources.FaceTec_retry_official_id_photo_subheader_message, customLocale));
    customStrings.put(StringResources.FaceTec_feedback_move_phone_closer,
            ResourceUtil.getString(StringResources.FaceTec_feedback_move_phone_closer, customLocale));
    // Face feedback strings (not upright, center face, not found, hold steady and others below)
    // are independent keys. Adding one here does not imply its accessibility counterpart, which is
    // a separate accessibility_feedback id.
    customStrings.put(StringResources.FaceTec_feedback_face_not_upright, ResourceUtil.getString(StringResources.FaceTec_feedback_face_not_upright, customLocale));
    customStrings.put(StringResources.FaceTec_result_idscan_success_additional_review_message,
            ResourceUtil.getString(StringResources.FaceTec_result_idscan_success_additional_review_message, customLocale));
    customStrings.put(StringResources.FaceTec_presession_frame_your_face, ResourceUtil.getString(StringResources.FaceTec_presession_frame_your_face, customLocale));
    customStrings.put(StringResources.FaceTec_idscan_feedback_flip_id_to_back_message,
            ResourceUtil.getString(StringResources.FaceTec_idscan_feedback_flip_id_to_back_message, customLocale));
    // NFC status messages for documents and the later nfc_card_status set are distinct keys, so
    // editing one set leaves the other unchanged.
    customStrings.put(StringResources.FaceTec_idscan_nfc_status_starting_message, ResourceUtil.getString(StringResources.FaceTec_idscan_nfc_status_starting_message, customLocale));
    customStrings.put(StringResources.FaceTec_idscan_capture_tap_to_focus_message, ResourceUtil.getString(StringResources.FaceTec_idscan_capture_tap_to_focus_message, customLocale));
    customStrings.put(StringResources.FaceTec_feedback_move_phone_away, ResourceUtil.getString(StringResources.FaceTec_feedback_move_phone_away, customLocale));
    customStrings.put(StringResources.FaceTec_camera_permission_message_enroll,
            ResourceUtil.getString(StringResources.FaceTec_camera_permission_message_enroll, customLocale));
    customStrings.put(StringResources.FaceTec_idscan_additional_review_message, ResourceUtil.getString(StringResources.FaceTec_idscan_additional_review_message, customLocale));
    customStrings.put(StringResources.FaceTec_presession_remove_dark_glasses, ResourceUtil.getString(StringResources.FaceTec_presession_remove_dark_glasses, customLocale));
    customStrings.put(StringResources.FaceTec_result_idscan_unsuccess_message, ResourceUtil.getString(StringResources.FaceTec_result_idscan_unsuccess_message, customLocale));
    // The action button labels (take photo, scan NFC, continue, confirm, try again, OK and so on)
    // are looked up one by one like the rest. A button whose id is not listed here is simply
    // absent from the map.
    customStrings.put(StringResources.FaceTec_action_take_photo, ResourceUtil.getString(StringResources.FaceTec_action_take_photo, customLocale));
    customStrings.put(StringResources.FaceTec_action_scan_nfc, ResourceUtil.getString(StringResources.FaceTec_action_scan_nfc, customLocale));
    customStrings.put(StringResources.FaceTec_idscan_capture_id_back_instruction_message,
            ResourceUtil.getString(StringResources.FaceTec_idscan_capture_id_back_instruction_message, customLocale));
    customStrings.put(StringResources.FaceTec_action_continue, ResourceUtil.getString(StringResources.FaceTec_action_continue, customLocale));
    customStrings.put(StringResources.FaceTec_feedback_center_face, ResourceUtil.getString(StringResources.FaceTec_feedback_center_face, customLocale));
    customStrings.put(StringResources.FaceTec_idscan_nfc_status_skipped_message, ResourceUtil.getString(StringResources.FaceTec_idscan_nfc_status_skipped_message, customLocale));
    customStrings.put(StringResources.FaceTec_accessibility_feedback_move_phone_closer,
            ResourceUtil.getString(StringResources.FaceTec_accessibility_feedback_move_phone_closer, customLocale));
    customStrings.put(StringResources.FaceTec_accessibility_tap_guidance, ResourceUtil.getString(StringResources.FaceTec_accessibility_tap_guidance, customLocale));
    customStrings.put(StringResources.FaceTec_result_idscan_success_back_side_message,
            ResourceUtil.getString(StringResources.FaceTec_result_idscan_success_back_side_message, customLocale));
    // The ready screen uses numbered pairs: headers _1 and _2 here and messages _1 and _2 further
    // down. Each number is a separate key, so all four must appear.
    customStrings.put(StringResources.FaceTec_instructions_header_ready_1, ResourceUtil.getString(StringResources.FaceTec_instructions_header_ready_1, customLocale));
    customStrings.put(StringResources.FaceTec_instructions_header_ready_2, ResourceUtil.getString(StringResources.FaceTec_instructions_header_ready_2, customLocale));
    customStrings.put(StringResources.FaceTec_retry_official_id_photo_ideal_image_label,
            ResourceUtil.getString(StringResources.FaceTec_retry_official_id_photo_ideal_image_label, customLocale));
    customStrings.put(StringResources.FaceTec_accessibility_feedback_face_too_far_right,
            ResourceUtil.getString(StringResources.FaceTec_accessibility_feedback_face_too_far_right, customLocale));
    customStrings.put(StringResources.FaceTec_idscan_nfc_status_finished_with_error_message,
            ResourceUtil.getString(StringResources.FaceTec_idscan_nfc_status_finished_with_error_message, customLocale));
    customStrings.put(StringResources.FaceTec_result_idscan_success_passport_message,
            ResourceUtil.getString(StringResources.FaceTec_result_idscan_success_passport_message, customLocale));
    // The retry screen strings (header, subheader, image labels and numbered instructions) have a
    // parallel official_id_photo set. The two sets use different ids and are resolved
    // independently.
    customStrings.put(StringResources.FaceTec_retry_header, ResourceUtil.getString(StringResources.FaceTec_retry_header, customLocale));
    customStrings.put(StringResources.FaceTec_camera_permission_message_auth,
            ResourceUtil.getString(StringResources.FaceTec_camera_permission_message_auth, customLocale));
    customStrings.put(StringResources.FaceTec_result_idscan_retry_barcode_not_read_message,
            ResourceUtil.getString(StringResources.FaceTec_result_idscan_retry_barcode_not_read_message, customLocale));
    customStrings.put(StringResources.FaceTec_camera_permission_enable_camera, ResourceUtil.getString(StringResources.FaceTec_camera_permission_enable_camera, customLocale));
    customStrings.put(StringResources.FaceTec_retry_ideal_image_label, ResourceUtil.getString(StringResources.FaceTec_retry_ideal_image_label, customLocale));
    customStrings.put(StringResources.FaceTec_idscan_capture_hold_steady_message, ResourceUtil.getString(StringResources.FaceTec_idscan_capture_hold_steady_message, customLocale));
    customStrings.put(StringResources.FaceTec_result_idscan_retry_id_type_not_supported_message,
            ResourceUtil.getString(StringResources.FaceTec_result_idscan_retry_id_type_not_supported_message, customLocale));
    // Presession hints about lighting, glasses, expression and face position are also plain
    // lookups, all resolved in the same locale as the rest.
    customStrings.put(StringResources.FaceTec_presession_conditions_too_bright, ResourceUtil.getString(StringResources.FaceTec_presession_conditions_too_bright, customLocale));
    customStrings.put(StringResources.FaceTec_action_confirm, ResourceUtil.getString(StringResources.FaceTec_action_confirm, customLocale));
    customStrings.put(StringResources.FaceTec_idscan_ocr_confirmation_scroll_message,
            ResourceUtil.getString(StringResources.FaceTec_idscan_ocr_confirmation_scroll_message, customLocale));
    customStrings.put(StringResources.FaceTec_accessibility_feedback_face_too_low, ResourceUtil.getString(StringResources.FaceTec_accessibility_feedback_face_too_low, customLocale));
    customStrings.put(StringResources.FaceTec_action_try_again, ResourceUtil.getString(StringResources.FaceTec_action_try_again, customLocale));
    customStrings.put(StringResources.FaceTec_idscan_nfc_status_ready_message, ResourceUtil.getString(StringResources.FaceTec_idscan_nfc_status_ready_message, customLocale));
    customStrings.put(StringResources.FaceTec_accessibility_feedback_face_not_on_camera,
            ResourceUtil.getString(StringResources.FaceTec_accessibility_feedback_face_not_on_camera, customLocale));
    customStrings.put(StringResources.FaceTec_result_idscan_retry_face_did_not_match_message,
            ResourceUtil.getString(StringResources.FaceTec_result_idscan_retry_face_did_not_match_message, customLocale));
    customStrings.put(StringResources.FaceTec_idscan_capture_id_front_instruction_message,
            ResourceUtil.getString(StringResources.FaceTec_idscan_capture_id_front_instruction_message, customLocale));
    // The result_idscan_retry messages cover distinct retry reasons, each under its own id, so a
    // new reason needs its own put.
    customStrings.put(StringResources.FaceTec_feedback_face_not_found, ResourceUtil.getString(StringResources.FaceTec_feedback_face_not_found, customLocale));
    customStrings.put(StringResources.FaceTec_result_idscan_success_back_side_nfc_next_message,
            ResourceUtil.getString(StringResources.FaceTec_result_idscan_success_back_side_nfc_next_message, customLocale));
    customStrings.put(StringResources.FaceTec_retry_subheader_message, ResourceUtil.getString(StringResources.FaceTec_retry_subheader_message, customLocale));
    customStrings.put(StringResources.FaceTec_initializing_camera, ResourceUtil.getString(StringResources.FaceTec_initializing_camera, customLocale));
    customStrings.put(StringResources.FaceTec_idscan_ocr_confirmation_main_header,
            ResourceUtil.getString(StringResources.FaceTec_idscan_ocr_confirmation_main_header, customLocale));
    customStrings.put(StringResources.FaceTec_camera_permission_launch_settings, ResourceUtil.getString(StringResources.FaceTec_camera_permission_launch_settings, customLocale));
    customStrings.put(StringResources.FaceTec_feedback_face_not_looking_straight_ahead,
            ResourceUtil.getString(StringResources.FaceTec_feedback_face_not_looking_straight_ahead, customLocale));
    customStrings.put(StringResources.FaceTec_accessibility_feedback_face_too_high, ResourceUtil.getString(StringResources.FaceTec_accessibility_feedback_face_too_high, customLocale));
    customStrings.put(StringResources.FaceTec_idscan_nfc_card_status_ready_message,
            ResourceUtil.getString(StringResources.FaceTec_idscan_nfc_card_status_ready_message, customLocale));
    customStrings.put(StringResources.FaceTec_feedback_hold_steady, ResourceUtil.getString(StringResources.FaceTec_feedback_hold_steady, customLocale));
    customStrings.put(StringResources.FaceTec_result_idscan_success_nfc_message, ResourceUtil.getString(StringResources.FaceTec_result_idscan_success_nfc_message, customLocale));
    customStrings.put(StringResources.FaceTec_retry_your_image_label, ResourceUtil.getString(StringResources.FaceTec_retry_your_image_label, customLocale));
    customStrings.put(StringResources.FaceTec_result_idscan_success_front_side_nfc_next_message,
            ResourceUtil.getString(StringResources.FaceTec_result_idscan_success_front_side_nfc_next_message, customLocale));
    customStrings.put(StringResources.FaceTec_action_accept_photo, ResourceUtil.getString(StringResources.FaceTec_action_accept_photo, customLocale));
    customStrings.put(StringResources.FaceTec_result_idscan_skip_or_error_nfc_message,
            ResourceUtil.getString(StringResources.FaceTec_result_idscan_skip_or_error_nfc_message, customLocale));
    customStrings.put(StringResources.FaceTec_accessibility_feedback_face_pointing_too_far_right,
            ResourceUtil.getString(StringResources.FaceTec_accessibility_feedback_face_pointing_too_far_right, customLocale));
    customStrings.put(StringResources.FaceTec_idscan_nfc_status_weak_connection_message,
            ResourceUtil.getString(StringResources.FaceTec_idscan_nfc_status_weak_connection_message, customLocale));
    customStrings.put(StringResources.FaceTec_action_im_ready, ResourceUtil.getString(StringResources.FaceTec_action_im_ready, customLocale));
    customStrings.put(StringResources.FaceTec_feedback_use_even_lighting, ResourceUtil.getString(StringResources.FaceTec_feedback_use_even_lighting, customLocale));
    customStrings.put(StringResources.FaceTec_action_ok, ResourceUtil.getString(StringResources.FaceTec_action_ok, customLocale));
    customStrings.put(StringResources.FaceTec_accessibility_feedback_face_rotated_too_far_right,
            ResourceUtil.getString(StringResources.FaceTec_accessibility_feedback_face_rotated_too_far_right, customLocale));
    // The facescan upload message here and its still_uploading form further down are separate
    // keys, even though they describe the same upload.
    customStrings.put(StringResources.FaceTec_result_facescan_upload_message, ResourceUtil.getString(StringResources.FaceTec_result_facescan_upload_message, customLocale));
    customStrings.put(StringResources.FaceTec_accessibility_feedback_hold_device_to_eye_level,
            ResourceUtil.getString(StringResources.FaceTec_accessibility_feedback_hold_device_to_eye_level, customLocale));
    customStrings.put(StringResources.FaceTec_instructions_message_ready_1, ResourceUtil.getString(StringResources.FaceTec_instructions_message_ready_1, customLocale));
    customStrings.put(StringResources.FaceTec_instructions_message_ready_2, ResourceUtil.getString(StringResources.FaceTec_instructions_message_ready_2, customLocale));
    customStrings.put(StringResources.FaceTec_presession_neutral_expression, ResourceUtil.getString(StringResources.FaceTec_presession_neutral_expression, customLocale));
    customStrings.put(StringResources.FaceTec_accessibility_torch_button, ResourceUtil.getString(StringResources.FaceTec_accessibility_torch_button, customLocale));
    customStrings.put(StringResources.FaceTec_presession_position_face_straight_in_oval,
            ResourceUtil.getString(StringResources.FaceTec_presession_position_face_straight_in_oval, customLocale));
    // The retry instructions are listed 1, 3, 2. The order has no effect because they land in a
    // HashMap keyed by id.
    customStrings.put(StringResources.FaceTec_retry_instruction_message_1, ResourceUtil.getString(StringResources.FaceTec_retry_instruction_message_1, customLocale));
    customStrings.put(StringResources.FaceTec_retry_instruction_message_3, ResourceUtil.getString(StringResources.FaceTec_retry_instruction_message_3, customLocale));
    customStrings.put(StringResources.FaceTec_retry_instruction_message_2, ResourceUtil.getString(StringResources.FaceTec_retry_instruction_message_2, customLocale));
    customStrings.put(StringResources.FaceTec_result_idscan_success_front_side_message,
            ResourceUtil.getString(StringResources.FaceTec_result_idscan_success_front_side_message, customLocale));
    customStrings.put(StringResources.FaceTec_result_idscan_success_passport_nfc_next_message,
            ResourceUtil.getString(StringResources.FaceTec_result_idscan_success_passport_nfc_next_message, customLocale));
    customStrings.put(StringResources.FaceTec_idscan_nfc_status_scanning_message, ResourceUtil.getString(StringResources.FaceTec_idscan_nfc_status_scanning_message, customLocale));
    customStrings.put(StringResources.FaceTec_idscan_nfc_status_finished_with_success_message,
            ResourceUtil.getString(StringResources.FaceTec_idscan_nfc_status_finished_with_success_message, customLocale));
    customStrings.put(StringResources.FaceTec_feedback_move_phone_to_eye_level, ResourceUtil.getString(StringResources.FaceTec_feedback_move_phone_to_eye_level, customLocale));
    customStrings.put(StringResources.FaceTec_result_nfc_upload_message, ResourceUtil.getString(StringResources.FaceTec_result_nfc_upload_message, customLocale));
    customStrings.put(StringResources.FaceTec_action_skip_nfc, ResourceUtil.getString(StringResources.FaceTec_action_skip_nfc, customLocale));
    customStrings.put(StringResources.FaceTec_idscan_nfc_card_status_finished_with_error_message,
            ResourceUtil.getString(StringResources.FaceTec_idscan_nfc_card_status_finished_with_error_message, customLocale));
    customStrings.put(StringResources.FaceTec_result_idscan_retry_id_not_fully_visible_message,
            ResourceUtil.getString(StringResources.FaceTec_result_idscan_retry_id_not_fully_visible_message, customLocale));
    customStrings.put(StringResources.FaceTec_presession_brighten_your_environment,
            ResourceUtil.getString(StringResources.FaceTec_presession_brighten_your_environment, customLocale));
    customStrings.put(StringResources.FaceTec_action_retake_photo, ResourceUtil.getString(StringResources.FaceTec_action_retake_photo, customLocale));
    // The internal dev mode tag is routed through the same locale lookup, so it also follows the
    // chosen language.
    customStrings.put(StringResources.FaceTec_internal_dev_mode_tag, ResourceUtil.getString(StringResources.FaceTec_internal_dev_mode_tag, customLocale));
    customStrings.put(StringResources.FaceTec_action_scan_nfc_card, ResourceUtil.getString(StringResources.FaceTec_action_scan_nfc_card, customLocale));
    customStrings.put(StringResources.FaceTec_accessibility_feedback_face_rotated_too_far_left,
            ResourceUtil.getString(StringResources.FaceTec_accessibility_feedback_face_rotated_too_far_left, customLocale));
    customStrings.put(StringResources.FaceTec_idscan_review_id_back_instruction_message,
            ResourceUtil.getString(StringResources.FaceTec_idscan_review_id_back_instruction_message, customLocale));
    customStrings.put(StringResources.FaceTec_retry_official_id_photo_instruction_message,
            ResourceUtil.getString(StringResources.FaceTec_retry_official_id_photo_instruction_message, customLocale));
    customStrings.put(StringResources.FaceTec_idscan_nfc_card_status_starting_message, ResourceUtil.getString(StringResources.FaceTec_idscan_nfc_card_status_starting_message, customLocale));
    customStrings.put(StringResources.FaceTec_idscan_nfc_status_disabled_message,
            ResourceUtil.getString(StringResources.FaceTec_idscan_nfc_status_disabled_message, customLocale));
    customStrings.put(StringResources.FaceTec_result_idscan_retry_ocr_results_not_good_enough_message,
            ResourceUtil.getString(StringResources.FaceTec_result_idscan_retry_ocr_results_not_good_enough_message, customLocale));
    // The facescan success messages (3D-to-3D reverification here, then enrollment, liveness with
    // official ID photo, and liveness before idscan) are distinct keys for distinct outcomes, each
    // resolved on its own.
    customStrings.put(StringResources.FaceTec_result_facescan_success_3d_3d_reverification_message,
            ResourceUtil.getString(StringResources.FaceTec_result_facescan_success_3d_3d_reverification_message, customLocale));
    // The upload_message entries below form a grid. The sides are front, back, NFC, skipped NFC
    // and user-confirmed info; the stages are upload started, still uploading, complete awaiting
    // response and complete awaiting processing. All twenty combinations are present, so a new
    // side needs all four of its stages to keep the grid complete.
    customStrings.put(StringResources.FaceTec_result_idscan_upload_message_back_side_upload_complete_awaiting_processing,
            ResourceUtil.getString(StringResources.FaceTec_result_idscan_upload_message_back_side_upload_complete_awaiting_processing, customLocale));
    customStrings.put(StringResources.FaceTec_result_idscan_upload_message_nfc_upload_started,
            ResourceUtil.getString(StringResources.FaceTec_result_idscan_upload_message_nfc_upload_started, customLocale));
    customStrings.put(StringResources.FaceTec_result_idscan_upload_message_nfc_upload_complete_awaiting_response,
            ResourceUtil.getString(StringResources.FaceTec_result_idscan_upload_message_nfc_upload_complete_awaiting_response, customLocale));
    customStrings.put(StringResources.FaceTec_result_idscan_upload_message_nfc_upload_complete_awaiting_processing,
            ResourceUtil.getString(StringResources.FaceTec_result_idscan_upload_message_nfc_upload_complete_awaiting_processing, customLocale));
    customStrings.put(StringResources.FaceTec_result_idscan_upload_message_front_side_still_uploading,
            ResourceUtil.getString(StringResources.FaceTec_result_idscan_upload_message_front_side_still_uploading, customLocale));
    customStrings.put(StringResources.FaceTec_result_idscan_upload_message_skipped_nfc_upload_complete_awaiting_processing,
            ResourceUtil.getString(StringResources.FaceTec_result_idscan_upload_message_skipped_nfc_upload_complete_awaiting_processing, customLocale));
    // The session abort message sits among the upload entries, but it is a standalone key that
    // does not belong to the side-by-stage grid.
    customStrings.put(StringResources.FaceTec_result_session_abort_message, ResourceUtil.getString(StringResources.FaceTec_result_session_abort_message, customLocale));
    customStrings.put(StringResources.FaceTec_result_idscan_upload_message_back_side_still_uploading,
            ResourceUtil.getString(StringResources.FaceTec_result_idscan_upload_message_back_side_still_uploading, customLocale));
    customStrings.put(StringResources.FaceTec_idscan_feedback_flip_id_to_front_message,
            ResourceUtil.getString(StringResources.FaceTec_idscan_feedback_flip_id_to_front_message, customLocale));
    customStrings.put(StringResources.FaceTec_result_idscan_upload_message_back_side_upload_complete_awaiting_response,
            ResourceUtil.getString(StringResources.FaceTec_result_idscan_upload_message_back_side_upload_complete_awaiting_response, customLocale));
    customStrings.put(StringResources.FaceTec_result_facescan_success_3d_enrollment_message,
            ResourceUtil.getString(StringResources.FaceTec_result_facescan_success_3d_enrollment_message, customLocale));
    customStrings.put(StringResources.FaceTec_retry_official_id_photo_header, ResourceUtil.getString(StringResources.FaceTec_retry_official_id_photo_header, customLocale));
    customStrings.put(StringResources.FaceTec_result_idscan_additional_review_tag_message,
            ResourceUtil.getString(StringResources.FaceTec_result_idscan_additional_review_tag_message, customLocale));
    customStrings.put(StringResources.FaceTec_result_idscan_upload_message_front_side_upload_complete_awaiting_processing,
            ResourceUtil.getString(StringResources.FaceTec_result_idscan_upload_message_front_side_upload_complete_awaiting_processing, customLocale));
    customStrings.put(StringResources.FaceTec_result_idscan_upload_message_back_side_upload_started,
            ResourceUtil.getString(StringResources.FaceTec_result_idscan_upload_message_back_side_upload_started, customLocale));
    customStrings.put(StringResources.FaceTec_result_idscan_upload_message_user_confirmed_info_upload_complete_awaiting_processing,
            ResourceUtil.getString(StringResources.FaceTec_result_idscan_upload_message_user_confirmed_info_upload_complete_awaiting_processing, customLocale));
    customStrings.put(StringResources.FaceTec_result_idscan_upload_message_skipped_nfc_still_uploading,
            ResourceUtil.getString(StringResources.FaceTec_result_idscan_upload_message_skipped_nfc_still_uploading, customLocale));
    customStrings.put(StringResources.FaceTec_result_idscan_upload_message_skipped_nfc_upload_complete_awaiting_response,
            ResourceUtil.getString(StringResources.FaceTec_result_idscan_upload_message_skipped_nfc_upload_complete_awaiting_response, customLocale));
    customStrings.put(StringResources.FaceTec_result_idscan_upload_message_user_confirmed_info_upload_complete_awaiting_response,
            ResourceUtil.getString(StringResources.FaceTec_result_idscan_upload_message_user_confirmed_info_upload_complete_awaiting_response, customLocale));
    customStrings.put(StringResources.FaceTec_result_facescan_success_3d_liveness_and_official_id_photo_message,
            ResourceUtil.getString(StringResources.FaceTec_result_facescan_success_3d_liveness_and_official_id_photo_message, customLocale));
    customStrings.put(StringResources.FaceTec_result_idscan_upload_message_skipped_nfc_upload_started,
            ResourceUtil.getString(StringResources.FaceTec_result_idscan_upload_message_skipped_nfc_upload_started, customLocale));
    customStrings.put(StringResources.FaceTec_result_idscan_upload_message_front_side_upload_complete_awaiting_response,
            ResourceUtil.getString(StringResources.FaceTec_result_idscan_upload_message_front_side_upload_complete_awaiting_response, customLocale));
    customStrings.put(StringResources.FaceTec_result_idscan_upload_message_nfc_still_uploading,
            ResourceUtil.getString(StringResources.FaceTec_result_idscan_upload_message_nfc_still_uploading, customLocale));
    customStrings.put(StringResources.FaceTec_result_idscan_upload_message_user_confirmed_info_upload_started,
            ResourceUtil.getString(StringResources.FaceTec_result_idscan_upload_message_user_confirmed_info_upload_started, customLocale));
    customStrings.put(StringResources.FaceTec_result_facescan_upload_message_still_uploading,
            ResourceUtil.getString(StringResources.FaceTec_result_facescan_upload_message_still_uploading, customLocale));
    customStrings.put(StringResources.FaceTec_result_facescan_success_3d_liveness_prior_to_idscan_message,
            ResourceUtil.getString(StringResources.FaceTec_result_facescan_success_3d_liveness_prior_to_idscan_message, customLocale));
    customStrings.put(StringResources.FaceTec_result_idscan_upload_message_front_side_upload_started,
            ResourceUtil.getString(StringResources.FaceTec_result_idscan_upload_message_front_side_upload_started, customLocale));
    customStrings.put(StringResources.FaceTec_result_idscan_upload_message_user_confirmed_info_still_uploading,
            ResourceUtil.getString(StringResources.FaceTec_result_idscan_upload_message_user_confirmed_info_still_uploading, customLocale));
    // This is the last entry. After it the map is complete and is installed as a whole.
    customStrings.put(StringResources.FaceTec_orientation_message, ResourceUtil.getString(StringResources.FaceTec_orientation_message, customLocale));

    // The finished map is installed in one call, so the SDK receives every listed string for the
    // same locale at once. If any lookup above throws, this line is never reached and no
    // setDynamicStrings call is made.
    FaceTecSDK.setDynamicStrings(customStrings);
    // Logs the raw argument next to the resolved locale, for example "Pt-BR" -> pt_BR or "xx" ->
    // en, which shows which branch or fallback was taken.
    YodaLogger.logInfo("FaceTecThemeManager", "Custom language created for: " + language + " -> Locale: " + customLocale.toString());
}

    // ----- Inner ThemeConfig ----- //
    public static final class ThemeConfig {
        /**
         * Colors are ARGB ints as produced by android.graphics.Color. Primary drives the guidance
         * buttons, oval, feedback background and result-screen accents. With its alpha lowered to
         * 153 it also gives the disabled button background.
         */
        public int primaryColor;
        /**
         * Used only for the overlay background. createDefaultTheme sets it to white and there is
         * no setter, so it is changed through the public field.
         */
        public int overlayColor;
        /**
         * Foreground color for both the guidance screen and the result screen.
         */
        public int foregroundColor;
        /**
         * Used for button text in all three states, feedback text and the result animation
         * foreground. Each of these is placed on a primaryColor background in apply.
         */
        public int textColor;
        /**
         * Applies only to guidance button corners. The frame corner radius is fixed at 0 in apply
         * whatever this value is.
         */
        public int cornerRadius;

        /**
         * The setters only store values. None of them takes effect until apply builds and installs
         * a new customization.
         */
        public final void setPrimaryColor(int color) { this.primaryColor = color; }
        public final void setForegroundColor(int color) { this.foregroundColor = color; }
        public final void setTextColor(int color) { this.textColor = color; }
        /**
         * Always 10, half the default of 20. There is no setter for other radii, though the public
         * field can be written directly.
         */
        public final void useSmallCornerRadius() { this.cornerRadius = 10; }

        /**
         * Builds a FaceTecCustomization from this config and installs it for the normal, low-light
         * and dynamic-dimming modes. The Context must be able to return WINDOW_SERVICE, because
         * the screen width is read and stored in ResourceUtil on the way. Field values are read
         * once at the start, so later field writes need another apply call. If an SDK setter
         * throws, the error is logged and rethrown as a RuntimeException; any installer that ran
         * before the failure keeps the new customization.
         */
        public final void apply(Context context) {
            // These locals shadow the fields of the same name, so the rest of the method uses
            // values snapshotted at entry. overlayColor is the exception and is read from the
            // field directly.
            final int primaryColor = this.primaryColor;
            final int foregroundColor = this.foregroundColor;
            final int textColor = this.textColor;
            final int cornerRadius = this.cornerRadius;
            // Math.round(255 * 0.60f) gives 153, about 60 percent opacity.
            final int alpha60 = Math.round(255 * 0.60f);
            // ---------- options ----------
            FaceTecCustomization customization = new FaceTecCustomization();

            // Keeps the RGB of primaryColor with alpha 153. For the default #417FB2 this is ARGB
            // (153, 65, 127, 178), a translucent form of the enabled button color.
            final int disabledBackground = Color.argb(
                    alpha60,
                    Color.red(primaryColor),
                    Color.green(primaryColor),
                    Color.blue(primaryColor)
            );

            // ---------- Frame ----------.
            customization.getFrameCustomization().cornerRadius = 0;
            // Together with the zero corner radius set just above, the frame styling ignores the
            // config: the corners are square and the border is white for every theme.
            customization.getFrameCustomization().borderColor = Color.WHITE;

            // ---------- Overlay ----------
            customization.getOverlayCustomization().backgroundColor = overlayColor;
            // The overlay takes the config's overlayColor, and the branding image is switched off.
            customization.getOverlayCustomization().showBrandingImage = false;

            // ---------- Guidance ----------
            Typeface defaultTypeface = Typeface.create("sans-serif", Typeface.NORMAL);
            // Both typefaces come from the system "sans-serif" family. The bold one serves
            // headers, buttons, feedback text and result messages; the regular one is used only
            // for guidance subtext.
            Typeface defaultBoldTypeface = Typeface.create("sans-serif", Typeface.BOLD);

            //Face move guidance screen
            customization.getGuidanceCustomization().foregroundColor = foregroundColor;
            customization.getGuidanceCustomization().headerFont = defaultBoldTypeface;
            customization.getGuidanceCustomization().subtextFont = defaultTypeface;
            customization.getGuidanceCustomization().buttonFont = defaultBoldTypeface;
            // Normal and highlight backgrounds are both primaryColor, so a pressed button keeps
            // its shade. Only the disabled state differs, through its lower alpha.
            customization.getGuidanceCustomization().buttonBackgroundNormalColor = primaryColor;
            customization.getGuidanceCustomization().buttonBackgroundDisabledColor = disabledBackground;
            customization.getGuidanceCustomization().buttonBackgroundHighlightColor = primaryColor;
            // Button text uses textColor in the normal, disabled and highlight states alike, so
            // the disabled look comes only from the translucent background.
            customization.getGuidanceCustomization().buttonTextNormalColor = textColor;
            customization.getGuidanceCustomization().buttonTextDisabledColor = textColor;
            customization.getGuidanceCustomization().buttonTextHighlightColor = textColor;
            // This is the one place the config's cornerRadius is used: 20 by default, or 10 after
            // useSmallCornerRadius.
            customization.getGuidanceCustomization().buttonCornerRadius = cornerRadius;

            // ---------- Oval ----------
            customization.getOvalCustomization().strokeColor = primaryColor;
            // The oval outline and both progress colors are all primaryColor, so they always
            // match. The progress stroke width of 6 is fixed and is not part of ThemeConfig.
            customization.getOvalCustomization().progressColor1 = primaryColor;
            customization.getOvalCustomization().progressColor2 = primaryColor;
            customization.getOvalCustomization().progressStrokeWidth = 6;

            // ---------- Feedback  ----------
            customization.getFeedbackCustomization().backgroundColors = primaryColor;
            // Feedback text in textColor sits on a primaryColor background, the same pairing as
            // the guidance buttons.
            customization.getFeedbackCustomization().textColor = textColor;
            customization.getFeedbackCustomization().textFont = defaultBoldTypeface;

            // The direction branch below sets the location to CUSTOM on every call, so TOP_LEFT
            // never remains in the installed customization.
            customization.getCancelButtonCustomization().setLocation(FaceTecCancelButtonCustomization.ButtonLocation.TOP_LEFT);

            // ---------- Result Screen ----------
            customization.getResultScreenCustomization().foregroundColor = foregroundColor;
            customization.getResultScreenCustomization().messageFont = defaultBoldTypeface;
            customization.getResultScreenCustomization().activityIndicatorColor = primaryColor; // 加载菊花旋转动画要带的颜色
            // The result animation uses primaryColor behind and textColor in front, the same
            // pairing as the buttons. The upload progress fill also follows primaryColor.
            customization.getResultScreenCustomization().resultAnimationBackgroundColor = primaryColor;
            customization.getResultScreenCustomization().resultAnimationForegroundColor = textColor;
            customization.getResultScreenCustomization().uploadProgressFillColor = primaryColor;
            // The display time of 2.0, relative scale of 1.0 and rotation interval of 1500 are
            // fixed here rather than held in ThemeConfig, so changing them means editing this
            // method.
            customization.getResultScreenCustomization().resultAnimationDisplayTime = 2.0;
            customization.getResultScreenCustomization().animationRelativeScale = 1.0f;
            customization.getResultScreenCustomization().customActivityIndicatorRotationInterval = 1500;

            DisplayMetrics displayMetrics = new DisplayMetrics();
            // A null context, or one that returns no window service, fails here with an exception.
            // This happens outside the try block, so it is neither logged nor wrapped, and no SDK
            // setter has run yet.
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(displayMetrics);
            // The width is in physical pixels of the default display and is stored in ResourceUtil
            // before the direction check. Applying a theme therefore also updates that stored
            // width.
            int width = displayMetrics.widthPixels;
            ResourceUtil.setScreenWidth(width);
            // Both branches set the CUSTOM location. They differ only in the image id,
            // yoda_back_rtl or yoda_back_normal, chosen by ResourceUtil.isRtl().
            if (ResourceUtil.isRtl()) {
                // RTL
                customization.getCancelButtonCustomization().setLocation(FaceTecCancelButtonCustomization.ButtonLocation.CUSTOM);
                customization.getCancelButtonCustomization().customImage = DrawableIds.yoda_back_rtl;
            } else {
                // LTR
                customization.getCancelButtonCustomization().setLocation(FaceTecCancelButtonCustomization.ButtonLocation.CUSTOM);
                customization.getCancelButtonCustomization().customImage = DrawableIds.yoda_back_normal;
            }

            // Set after the branch so the same custom rectangle is used in both layout directions;
            // only the icon depends on direction.
            customization.getCancelButtonCustomization().setCustomLocation(new Rect(17, 17, 25, 25));

            try {
                // The same customization object goes to all three installers, so low-light and
                // dynamic-dimming sessions use exactly the styling of the normal mode.
                FaceTecSDK.setCustomization(customization);
                FaceTecSDK.setLowLightCustomization(customization);
                FaceTecSDK.setDynamicDimmingCustomization(customization);
                YodaLogger.logInfo("FaceTecThemeManager", "Theme customization applied successfully");
            } catch (Exception e) {
                YodaLogger.logError("FaceTecThemeManager", "Failed to apply theme customization", e);
                // Rethrown unchecked with the original cause attached, so the failure reaches the
                // caller instead of ending silently after the log line.
                throw new RuntimeException("Failed to apply theme customization", e);
            }
        }

    }

}
