/*
 * Exposes view identifiers under a second class name: each public static final int field takes its
 * value from the R.id field of the same name. R is named without an import, so Java resolves it to
 * the R class in this same package. Each initializer is inlined at compile time if the R.id field
 * it reads is a constant; otherwise it is read once when ViewIds is first initialized. There are
 * no methods, no mutable state and no required call order. The fields are listed in ASCII order of
 * their names, and keeping that order makes a duplicate or missing name easy to spot.
 */
package com.obvelor.mobile.folio;

/**
 * Holds only static fields, so it is made final to rule out subclassing. It declares no
 * constructor, so Java supplies a default one, and any instance would carry no data. The fields
 * are ints: compare them with ==. They can serve as switch case labels only if the R.id fields
 * they read are compile-time constants, because Java accepts only constant expressions as case
 * labels.
 */
public final class ViewIds {
    /**
     * Uppercase names come first because in ASCII every capital (A is 65, Z is 90) sorts before
     * every lowercase letter (a is 97). For example, SYM comes before about_barrier, and ALT
     * through SYM open the list.
     */
    public static final int ALT                                                              = R.id.ALT;
    public static final int CTRL                                                             = R.id.CTRL;
    public static final int FUNCTION                                                         = R.id.FUNCTION;
    public static final int META                                                             = R.id.META;
    public static final int SHIFT                                                            = R.id.SHIFT;
    public static final int SYM                                                              = R.id.SYM;
    /**
     * Each field must name an R.id entry that exists. If an id is removed or renamed in the
     * resources, its R.id field disappears and this line stops compiling. That failure is the only
     * check that the two name lists still match.
     */
    public static final int about_barrier                                                    = R.id.about_barrier;
    public static final int about_name                                                       = R.id.about_name;
    public static final int accessibility_action_clickable_span                              = R.id.accessibility_action_clickable_span;
    /**
     * Thirty-two fields named accessibility_custom_action_0 through accessibility_custom_action_31
     * run from here down to the 9 entry, with no gaps in the range. They are sorted as text, not
     * as numbers.
     */
    public static final int accessibility_custom_action_0                                     = R.id.accessibility_custom_action_0;
    public static final int accessibility_custom_action_1                                     = R.id.accessibility_custom_action_1;
    /**
     * Text order puts _10 right after _1, because a shorter prefix sorts first. Then _10 through
     * _19 come before _2, because the character 1 sorts before 2. A new suffix such as _32 would
     * therefore go between _31 and _4, not at the end of the run.
     */
    public static final int accessibility_custom_action_10                                    = R.id.accessibility_custom_action_10;
    public static final int accessibility_custom_action_11                                    = R.id.accessibility_custom_action_11;
    public static final int accessibility_custom_action_12                                    = R.id.accessibility_custom_action_12;
    public static final int accessibility_custom_action_13                                    = R.id.accessibility_custom_action_13;
    public static final int accessibility_custom_action_14                                    = R.id.accessibility_custom_action_14;
    public static final int accessibility_custom_action_15                                    = R.id.accessibility_custom_action_15;
    public static final int accessibility_custom_action_16                                    = R.id.accessibility_custom_action_16;
    public static final int accessibility_custom_action_17                                    = R.id.accessibility_custom_action_17;
    public static final int accessibility_custom_action_18                                    = R.id.accessibility_custom_action_18;
    public static final int accessibility_custom_action_19                                    = R.id.accessibility_custom_action_19;
    /**
     * The _2 entry follows _19 because only the character after the underscore is compared first.
     * The same pattern repeats with _3 after _29 and _4 after _31.
     */
    public static final int accessibility_custom_action_2                                     = R.id.accessibility_custom_action_2;
    public static final int accessibility_custom_action_20                                    = R.id.accessibility_custom_action_20;
    public static final int accessibility_custom_action_21                                    = R.id.accessibility_custom_action_21;
    public static final int accessibility_custom_action_22                                    = R.id.accessibility_custom_action_22;
    public static final int accessibility_custom_action_23                                    = R.id.accessibility_custom_action_23;
    public static final int accessibility_custom_action_24                                    = R.id.accessibility_custom_action_24;
    public static final int accessibility_custom_action_25                                    = R.id.accessibility_custom_action_25;
    public static final int accessibility_custom_action_26                                    = R.id.accessibility_custom_action_26;
    public static final int accessibility_custom_action_27                                    = R.id.accessibility_custom_action_27;
    public static final int accessibility_custom_action_28                                    = R.id.accessibility_custom_action_28;
    public static final int accessibility_custom_action_29                                    = R.id.accessibility_custom_action_29;
    /**
     * Only _30 and _31 follow _3 before the sequence resumes at _4. The thirties decade stops at
     * 31, giving the total of 32 entries starting from 0.
     */
    public static final int accessibility_custom_action_3                                     = R.id.accessibility_custom_action_3;
    public static final int accessibility_custom_action_30                                    = R.id.accessibility_custom_action_30;
    public static final int accessibility_custom_action_31                                    = R.id.accessibility_custom_action_31;
    public static final int accessibility_custom_action_4                                     = R.id.accessibility_custom_action_4;
    public static final int accessibility_custom_action_5                                     = R.id.accessibility_custom_action_5;
    public static final int accessibility_custom_action_6                                     = R.id.accessibility_custom_action_6;
    public static final int accessibility_custom_action_7                                     = R.id.accessibility_custom_action_7;
    public static final int accessibility_custom_action_8                                     = R.id.accessibility_custom_action_8;
    public static final int accessibility_custom_action_9                                     = R.id.accessibility_custom_action_9;
    /**
     * Ids for the same screen element share a prefix and end with different suffixes
     * (account_name, account_name_header, account_name_spinner). The bare name sorts first because
     * it is a prefix of the others.
     */
    public static final int account_name                                                     = R.id.account_name;
    public static final int account_name_header                                              = R.id.account_name_header;
    public static final int account_name_spinner                                             = R.id.account_name_spinner;
    /**
     * action0 comes before action_bar because the digit 0 (ASCII 48) sorts before the underscore
     * (ASCII 95). This rule places many digit-suffixed names ahead of their underscore siblings.
     */
    public static final int action0                                                          = R.id.action0;
    public static final int action_bar                                                       = R.id.action_bar;
    public static final int action_bar_activity_content                                      = R.id.action_bar_activity_content;
    public static final int action_bar_container                                             = R.id.action_bar_container;
    public static final int action_bar_root                                                  = R.id.action_bar_root;
    public static final int action_bar_spinner                                               = R.id.action_bar_spinner;
    public static final int action_bar_subtitle                                              = R.id.action_bar_subtitle;
    public static final int action_bar_title                                                 = R.id.action_bar_title;
    public static final int action_container                                                 = R.id.action_container;
    public static final int action_context_bar                                               = R.id.action_context_bar;
    public static final int action_divider                                                   = R.id.action_divider;
    public static final int action_image                                                     = R.id.action_image;
    public static final int action_menu_divider                                              = R.id.action_menu_divider;
    public static final int action_menu_presenter                                            = R.id.action_menu_presenter;
    public static final int action_mode_bar                                                  = R.id.action_mode_bar;
    public static final int action_mode_bar_stub                                             = R.id.action_mode_bar_stub;
    public static final int action_mode_close_button                                         = R.id.action_mode_close_button;
    public static final int action_text                                                      = R.id.action_text;
    public static final int actions                                                          = R.id.actions;
    public static final int activity_chooser_view_content                                    = R.id.activity_chooser_view_content;
    /**
     * Every field name must be a legal Java identifier, which short ids such as add, all and
     * always are. A resource id spelled like a Java keyword could not be mirrored here under the
     * same name.
     */
    public static final int add                                                              = R.id.add;
    public static final int adjust_height                                                    = R.id.adjust_height;
    public static final int adjust_width                                                     = R.id.adjust_width;
    public static final int advanced_title                                                   = R.id.advanced_title;
    /**
     * alertTitle sorts before alert_icon because the capital T (84) is below the underscore (95).
     * Mixed camel-case and snake-case names for related views therefore interleave in ways a plain
     * alphabetical reading does not suggest.
     */
    public static final int alertTitle                                                       = R.id.alertTitle;
    public static final int alert_icon                                                       = R.id.alert_icon;
    public static final int alignBounds                                                      = R.id.alignBounds;
    public static final int alignMargins                                                     = R.id.alignMargins;
    public static final int all                                                              = R.id.all;
    public static final int always                                                           = R.id.always;
    public static final int app_logo_name                                                    = R.id.app_logo_name;
    public static final int app_version_name_header                                          = R.id.app_version_name_header;
    public static final int app_version_number                                               = R.id.app_version_number;
    public static final int appbar_layout                                                    = R.id.appbar_layout;
    public static final int artifact_audio_playback                                          = R.id.artifact_audio_playback;
    public static final int artifact_image                                                   = R.id.artifact_image;
    public static final int artifact_title                                                   = R.id.artifact_title;
    public static final int artifact_video                                                   = R.id.artifact_video;
    public static final int async                                                            = R.id.async;
    public static final int attributions_help                                                = R.id.attributions_help;
    public static final int attributions_legal_button                                        = R.id.attributions_legal_button;
    public static final int attributions_toolbar                                             = R.id.attributions_toolbar;
    public static final int audio_group                                                      = R.id.audio_group;
    public static final int audio_instructions                                               = R.id.audio_instructions;
    public static final int auto                                                             = R.id.auto;
    public static final int banner_body                                                      = R.id.banner_body;
    public static final int banner_content_root                                              = R.id.banner_content_root;
    public static final int banner_image                                                     = R.id.banner_image;
    public static final int banner_root                                                      = R.id.banner_root;
    public static final int banner_title                                                     = R.id.banner_title;
    public static final int bar_code_preview                                                 = R.id.bar_code_preview;
    public static final int barrier                                                          = R.id.barrier;
    public static final int beginning                                                        = R.id.beginning;
    public static final int blocking                                                         = R.id.blocking;
    public static final int body_scroll                                                      = R.id.body_scroll;
    public static final int bottom                                                           = R.id.bottom;
    public static final int browser_actions_header_text                                      = R.id.browser_actions_header_text;
    public static final int browser_actions_menu_item_icon                                   = R.id.browser_actions_menu_item_icon;
    public static final int browser_actions_menu_item_text                                   = R.id.browser_actions_menu_item_text;
    public static final int browser_actions_menu_items                                       = R.id.browser_actions_menu_items;
    public static final int browser_actions_menu_view                                        = R.id.browser_actions_menu_view;
    public static final int button                                                           = R.id.button;
    /**
     * buttonPanel comes ahead of every button_ name because P (80) is below the underscore.
     * button_4plus then leads the underscore group because the digit 4 (52) is below every
     * lowercase letter.
     */
    public static final int buttonPanel                                                      = R.id.buttonPanel;
    public static final int button_4plus                                                     = R.id.button_4plus;
    public static final int button_about                                                     = R.id.button_about;
    public static final int button_capture_left                                              = R.id.button_capture_left;
    public static final int button_capture_right                                             = R.id.button_capture_right;
    public static final int button_connect                                                   = R.id.button_connect;
    public static final int button_export                                                    = R.id.button_export;
    public static final int button_help                                                      = R.id.button_help;
    public static final int button_k3                                                        = R.id.button_k3;
    /**
     * The paired left and right ids (button_capture_left and button_capture_right,
     * button_record_*, button_wake_*) are separate R.id entries with distinct values. Code that
     * handles both sides needs a check for each field.
     */
    public static final int button_more                                                      = R.id.button_more;
    public static final int button_portfolio                                                 = R.id.button_portfolio;
    public static final int button_preview_no                                                = R.id.button_preview_no;
    public static final int button_preview_yes                                               = R.id.button_preview_yes;
    public static final int button_proceed                                                   = R.id.button_proceed;
    public static final int button_record_left                                               = R.id.button_record_left;
    public static final int button_record_right                                              = R.id.button_record_right;
    public static final int button_scan                                                      = R.id.button_scan;
    public static final int button_scan_help                                                 = R.id.button_scan_help;
    public static final int button_wake_left                                                 = R.id.button_wake_left;
    public static final int button_wake_right                                                = R.id.button_wake_right;
    public static final int camera_preview                                                   = R.id.camera_preview;
    public static final int cancel_action                                                    = R.id.cancel_action;
    public static final int capture_photo_button                                             = R.id.capture_photo_button;
    public static final int captured_date                                                    = R.id.captured_date;
    public static final int card_content_root                                                = R.id.card_content_root;
    public static final int card_edit_title                                                  = R.id.card_edit_title;
    public static final int card_root                                                        = R.id.card_root;
    public static final int card_talk                                                        = R.id.card_talk;
    public static final int card_thoughts                                                    = R.id.card_thoughts;
    public static final int card_title                                                       = R.id.card_title;
    /**
     * center, center_horizontal and center_vertical are three separate ids. The shorter name sorts
     * first because it is a prefix of the other two.
     */
    public static final int center                                                           = R.id.center;
    public static final int center_guideline_ready                                           = R.id.center_guideline_ready;
    public static final int center_horizontal                                                = R.id.center_horizontal;
    public static final int center_vertical                                                  = R.id.center_vertical;
    public static final int chains                                                           = R.id.chains;
    public static final int change_course                                                    = R.id.change_course;
    public static final int checkbox                                                         = R.id.checkbox;
    public static final int checked                                                          = R.id.checked;
    public static final int chronometer                                                      = R.id.chronometer;
    public static final int clip_horizontal                                                  = R.id.clip_horizontal;
    public static final int clip_vertical                                                    = R.id.clip_vertical;
    public static final int close_button                                                     = R.id.close_button;
    public static final int collapseActionView                                               = R.id.collapseActionView;
    public static final int collapse_button                                                  = R.id.collapse_button;
    public static final int confirm_student_selection                                        = R.id.confirm_student_selection;
    public static final int container                                                        = R.id.container;
    /**
     * content and contentPanel are distinct ids. The shorter one sorts first as its prefix, and
     * contentPanel in turn sorts ahead of any content_ name because P is below the underscore.
     */
    public static final int content                                                          = R.id.content;
    public static final int contentPanel                                                     = R.id.contentPanel;
    public static final int controller_layout                                                = R.id.controller_layout;
    public static final int coordinator                                                      = R.id.coordinator;
    public static final int count                                                            = R.id.count;
    public static final int countdown_circle                                                 = R.id.countdown_circle;
    public static final int custom                                                           = R.id.custom;
    public static final int customPanel                                                      = R.id.customPanel;
    public static final int dark                                                             = R.id.dark;
    /**
     * dataBinding precedes dateView because the names first differ at their fourth letter, a (97)
     * against e (101). Capitals later in the names play no part here.
     */
    public static final int dataBinding                                                      = R.id.dataBinding;
    public static final int dateView                                                         = R.id.dateView;
    public static final int decor_content_parent                                             = R.id.decor_content_parent;
    public static final int default_activity_button                                          = R.id.default_activity_button;
    public static final int delete                                                           = R.id.delete;
    public static final int design_bottom_sheet                                              = R.id.design_bottom_sheet;
    public static final int design_menu_item_action_area                                     = R.id.design_menu_item_action_area;
    public static final int design_menu_item_action_area_stub                                = R.id.design_menu_item_action_area_stub;
    public static final int design_menu_item_text                                            = R.id.design_menu_item_text;
    public static final int design_navigation_view                                           = R.id.design_navigation_view;
    public static final int dialog_button                                                    = R.id.dialog_button;
    public static final int dimensions                                                       = R.id.dimensions;
    public static final int direct                                                           = R.id.direct;
    public static final int disableHome                                                      = R.id.disableHome;
    public static final int divider_line_bottom                                              = R.id.divider_line_bottom;
    public static final int divider_line_middle                                              = R.id.divider_line_middle;
    public static final int divider_line_top                                                 = R.id.divider_line_top;
    public static final int edit                                                             = R.id.edit;
    public static final int edit_query                                                       = R.id.edit_query;
    public static final int empty_view                                                       = R.id.empty_view;
    public static final int end                                                              = R.id.end;
    public static final int end_padder                                                       = R.id.end_padder;
    public static final int enterAlways                                                      = R.id.enterAlways;
    public static final int enterAlwaysCollapsed                                             = R.id.enterAlwaysCollapsed;
    /**
     * The evidence_status ids (no_items_label, scroll_view, toolbar) and the
     * view_evidence_status_* ids further down are separate names. They sort far apart because
     * their first letters differ.
     */
    public static final int evidence_status_no_items_label                                   = R.id.evidence_status_no_items_label;
    public static final int evidence_status_scroll_view                                      = R.id.evidence_status_scroll_view;
    public static final int evidence_status_toolbar                                          = R.id.evidence_status_toolbar;
    public static final int exitUntilCollapsed                                               = R.id.exitUntilCollapsed;
    public static final int exo_artwork                                                      = R.id.exo_artwork;
    public static final int exo_content_frame                                                = R.id.exo_content_frame;
    public static final int exo_controller_placeholder                                       = R.id.exo_controller_placeholder;
    /**
     * The exo_ group runs from exo_artwork to exo_subtitles in plain alphabetical order. Every
     * entry shares the prefix, so the order follows only the letters after it.
     */
    public static final int exo_duration                                                     = R.id.exo_duration;
    public static final int exo_ffwd                                                         = R.id.exo_ffwd;
    public static final int exo_next                                                         = R.id.exo_next;
    public static final int exo_overlay                                                      = R.id.exo_overlay;
    public static final int exo_pause                                                        = R.id.exo_pause;
    public static final int exo_play                                                         = R.id.exo_play;
    public static final int exo_position                                                     = R.id.exo_position;
    public static final int exo_prev                                                         = R.id.exo_prev;
    public static final int exo_progress                                                     = R.id.exo_progress;
    public static final int exo_rew                                                          = R.id.exo_rew;
    public static final int exo_shutter                                                      = R.id.exo_shutter;
    public static final int exo_subtitles                                                    = R.id.exo_subtitles;
    public static final int expand_activities_button                                         = R.id.expand_activities_button;
    public static final int expandable_content                                               = R.id.expandable_content;
    public static final int expanded_menu                                                    = R.id.expanded_menu;
    public static final int fill                                                             = R.id.fill;
    public static final int fill_horizontal                                                  = R.id.fill_horizontal;
    public static final int fill_vertical                                                    = R.id.fill_vertical;
    public static final int filled                                                           = R.id.filled;
    public static final int fit                                                              = R.id.fit;
    public static final int fixed                                                            = R.id.fixed;
    public static final int fixed_height                                                     = R.id.fixed_height;
    public static final int fixed_width                                                      = R.id.fixed_width;
    public static final int flip_camera                                                      = R.id.flip_camera;
    /**
     * The folio_ and icon_folio names put the same word in different positions. They are unrelated
     * fields as far as this class is concerned, and the prefix alone decides where each sits.
     */
    public static final int folio_button_image                                               = R.id.folio_button_image;
    public static final int folio_button_text                                                = R.id.folio_button_text;
    public static final int folio_objectives                                                 = R.id.folio_objectives;
    public static final int forever                                                          = R.id.forever;
    public static final int fragment_container                                               = R.id.fragment_container;
    public static final int frame_main                                                       = R.id.frame_main;
    public static final int frame_validation_failed                                          = R.id.frame_validation_failed;
    public static final int ghost_view                                                       = R.id.ghost_view;
    /**
     * An id whose name ends in tag is still an ordinary R.id value. Any resource id meets
     * View.setTag(int, Object)'s requirement that the key come from application resources, which
     * an arbitrary literal int would not.
     */
    public static final int glide_custom_view_target_tag                                     = R.id.glide_custom_view_target_tag;
    public static final int gone                                                             = R.id.gone;
    public static final int gradient                                                         = R.id.gradient;
    public static final int gradient_side                                                    = R.id.gradient_side;
    public static final int group_divider                                                    = R.id.group_divider;
    public static final int groups                                                           = R.id.groups;
    public static final int guideline_center                                                 = R.id.guideline_center;
    public static final int header                                                           = R.id.header;
    public static final int header_name                                                      = R.id.header_name;
    public static final int heart_icon                                                       = R.id.heart_icon;
    public static final int help_text                                                        = R.id.help_text;
    public static final int home                                                             = R.id.home;
    public static final int homeAsUp                                                         = R.id.homeAsUp;
    public static final int horizontal                                                       = R.id.horizontal;
    public static final int icon                                                             = R.id.icon;
    public static final int icon_folio                                                       = R.id.icon_folio;
    public static final int icon_group                                                       = R.id.icon_group;
    public static final int icon_only                                                        = R.id.icon_only;
    public static final int ifRoom                                                           = R.id.ifRoom;
    public static final int image                                                            = R.id.image;
    /**
     * imageView and image_view (further down) are different fields with different R.id values.
     * Java names are case-sensitive and the underscore is a character of its own. Using one where
     * the other was meant still compiles, but a lookup then targets whatever view carries the
     * other id.
     */
    public static final int imageView                                                        = R.id.imageView;
    public static final int image_back                                                       = R.id.image_back;
    public static final int image_camera                                                     = R.id.image_camera;
    public static final int image_class                                                      = R.id.image_class;
    public static final int image_content_root                                               = R.id.image_content_root;
    public static final int image_countdown                                                  = R.id.image_countdown;
    public static final int image_monster                                                    = R.id.image_monster;
    public static final int image_narrator                                                   = R.id.image_narrator;
    public static final int image_play                                                       = R.id.image_play;
    public static final int image_preview                                                    = R.id.image_preview;
    public static final int image_root                                                       = R.id.image_root;
    /**
     * image_view sorts after image_root but before image_view_student, because the shorter name is
     * a prefix of the longer one.
     */
    public static final int image_view                                                       = R.id.image_view;
    public static final int image_view_student                                               = R.id.image_view_student;
    public static final int info                                                             = R.id.info;
    public static final int initial_background_image                                         = R.id.initial_background_image;
    public static final int instance_name                                                    = R.id.instance_name;
    public static final int instance_name_header                                             = R.id.instance_name_header;
    public static final int invisible                                                        = R.id.invisible;
    public static final int italic                                                           = R.id.italic;
    public static final int item_audio                                                       = R.id.item_audio;
    public static final int item_date                                                        = R.id.item_date;
    public static final int item_image                                                       = R.id.item_image;
    public static final int item_title                                                       = R.id.item_title;
    public static final int item_touch_helper_previous_elevation                             = R.id.item_touch_helper_previous_elevation;
    public static final int k3_narrator_bubble                                               = R.id.k3_narrator_bubble;
    public static final int labeled                                                          = R.id.labeled;
    public static final int largeLabel                                                       = R.id.largeLabel;
    public static final int left                                                             = R.id.left;
    public static final int legal_button                                                     = R.id.legal_button;
    public static final int lets_talk_about_it                                               = R.id.lets_talk_about_it;
    public static final int light                                                            = R.id.light;
    public static final int line1                                                            = R.id.line1;
    public static final int line3                                                            = R.id.line3;
    public static final int listDivider                                                      = R.id.listDivider;
    /**
     * listDivider has no numeric suffix, and listDivider2 through listDivider7 follow it, seven
     * fields in all. A listDivider1 would sort between listDivider and listDivider2.
     */
    public static final int listDivider2                                                     = R.id.listDivider2;
    public static final int listDivider3                                                     = R.id.listDivider3;
    public static final int listDivider4                                                     = R.id.listDivider4;
    public static final int listDivider5                                                     = R.id.listDivider5;
    public static final int listDivider6                                                     = R.id.listDivider6;
    public static final int listDivider7                                                     = R.id.listDivider7;
    /**
     * listMode follows listDivider7 because M (77) is above D (68). list_item and listview come
     * after it because the underscore (95) and lowercase v (118) both sort above M.
     */
    public static final int listMode                                                         = R.id.listMode;
    public static final int list_item                                                        = R.id.list_item;
    public static final int listview                                                         = R.id.listview;
    public static final int load_from_gallery                                                = R.id.load_from_gallery;
    public static final int login_toolbar                                                    = R.id.login_toolbar;
    public static final int logout_name_description                                          = R.id.logout_name_description;
    public static final int logout_name_header                                               = R.id.logout_name_header;
    public static final int masked                                                           = R.id.masked;
    public static final int media_actions                                                    = R.id.media_actions;
    public static final int media_placeholder                                                = R.id.media_placeholder;
    public static final int menu_item_done                                                   = R.id.menu_item_done;
    public static final int menu_item_upload                                                 = R.id.menu_item_upload;
    public static final int message                                                          = R.id.message;
    public static final int message_body                                                     = R.id.message_body;
    public static final int message_title                                                    = R.id.message_title;
    public static final int mid_guideline                                                    = R.id.mid_guideline;
    public static final int middle                                                           = R.id.middle;
    public static final int mini                                                             = R.id.mini;
    public static final int modal_content_root                                               = R.id.modal_content_root;
    public static final int modal_root                                                       = R.id.modal_root;
    /**
     * mtrl_child_content_container and mtrl_internal_children_alpha_tag are read like every other
     * field. Their values are whatever R.id holds, and this class assigns no numbers of its own.
     */
    public static final int mtrl_child_content_container                                     = R.id.mtrl_child_content_container;
    public static final int mtrl_internal_children_alpha_tag                                 = R.id.mtrl_internal_children_alpha_tag;
    public static final int multiply                                                         = R.id.multiply;
    public static final int navigation_header_container                                      = R.id.navigation_header_container;
    public static final int never                                                            = R.id.never;
    public static final int none                                                             = R.id.none;
    public static final int normal                                                           = R.id.normal;
    public static final int notification_background                                          = R.id.notification_background;
    public static final int notification_main_column                                         = R.id.notification_main_column;
    public static final int notification_main_column_container                               = R.id.notification_main_column_container;
    /**
     * off and on are two separate ids. off sorts first because f (102) is below n (110). Likewise
     * checked and unchecked, and labeled and unlabeled, appear as independent pairs.
     */
    public static final int off                                                              = R.id.off;
    public static final int on                                                               = R.id.on;
    public static final int onAttachStateChangeListener                                      = R.id.onAttachStateChangeListener;
    public static final int onDateChanged                                                    = R.id.onDateChanged;
    public static final int outline                                                          = R.id.outline;
    public static final int packed                                                           = R.id.packed;
    public static final int parallax                                                         = R.id.parallax;
    public static final int parent                                                           = R.id.parent;
    public static final int parentPanel                                                      = R.id.parentPanel;
    public static final int parent_matrix                                                    = R.id.parent_matrix;
    public static final int percent                                                          = R.id.percent;
    public static final int personal_device                                                  = R.id.personal_device;
    public static final int personal_device_home                                             = R.id.personal_device_home;
    public static final int photoview                                                        = R.id.photoview;
    public static final int picture_view                                                     = R.id.picture_view;
    public static final int pin                                                              = R.id.pin;
    public static final int primary_button                                                   = R.id.primary_button;
    /**
     * progressBar and progress_bar are two different ids that differ only in case and underscore.
     * progressBar sorts first because B (66) is below the underscore (95). progress_circular and
     * progress_horizontal follow as further separate entries.
     */
    public static final int progressBar                                                      = R.id.progressBar;
    public static final int progress_bar                                                     = R.id.progress_bar;
    public static final int progress_circular                                                = R.id.progress_circular;
    public static final int progress_horizontal                                              = R.id.progress_horizontal;
    public static final int qr_code_img                                                      = R.id.qr_code_img;
    public static final int radio                                                            = R.id.radio;
    public static final int record_again                                                     = R.id.record_again;
    public static final int record_button                                                    = R.id.record_button;
    public static final int recording_layout                                                 = R.id.recording_layout;
    public static final int recording_time                                                   = R.id.recording_time;
    public static final int reflection_guideline                                             = R.id.reflection_guideline;
    public static final int right                                                            = R.id.right;
    public static final int right_icon                                                       = R.id.right_icon;
    public static final int right_side                                                       = R.id.right_side;
    public static final int save_image_matrix                                                = R.id.save_image_matrix;
    public static final int save_non_transition_alpha                                        = R.id.save_non_transition_alpha;
    public static final int save_scale_type                                                  = R.id.save_scale_type;
    public static final int scan_qr_button                                                   = R.id.scan_qr_button;
    public static final int scan_your_card_text                                              = R.id.scan_your_card_text;
    public static final int scanner_text                                                     = R.id.scanner_text;
    public static final int screen                                                           = R.id.screen;
    public static final int scroll                                                           = R.id.scroll;
    public static final int scrollIndicatorDown                                              = R.id.scrollIndicatorDown;
    public static final int scrollIndicatorUp                                                = R.id.scrollIndicatorUp;
    public static final int scrollView                                                       = R.id.scrollView;
    public static final int scrollable                                                       = R.id.scrollable;
    /**
     * The search_ ids form an alphabetical run from search_badge to search_voice_btn. A new
     * search_ id keeps the sort only if it is placed by the letters after the prefix.
     */
    public static final int search_badge                                                     = R.id.search_badge;
    public static final int search_bar                                                       = R.id.search_bar;
    public static final int search_button                                                    = R.id.search_button;
    public static final int search_close_btn                                                 = R.id.search_close_btn;
    public static final int search_edit_frame                                                = R.id.search_edit_frame;
    public static final int search_go_btn                                                    = R.id.search_go_btn;
    public static final int search_mag_icon                                                  = R.id.search_mag_icon;
    public static final int search_plate                                                     = R.id.search_plate;
    public static final int search_src_text                                                  = R.id.search_src_text;
    public static final int search_voice_btn                                                 = R.id.search_voice_btn;
    public static final int secondary_button                                                 = R.id.secondary_button;
    public static final int select_dialog_listview                                           = R.id.select_dialog_listview;
    public static final int selected                                                         = R.id.selected;
    public static final int settings_button                                                  = R.id.settings_button;
    public static final int shared_device                                                    = R.id.shared_device;
    public static final int shortcut                                                         = R.id.shortcut;
    public static final int showCustom                                                       = R.id.showCustom;
    public static final int showHome                                                         = R.id.showHome;
    public static final int showTitle                                                        = R.id.showTitle;
    public static final int smallLabel                                                       = R.id.smallLabel;
    public static final int snackbar_action                                                  = R.id.snackbar_action;
    public static final int snackbar_text                                                    = R.id.snackbar_text;
    public static final int snap                                                             = R.id.snap;
    public static final int snapMargins                                                      = R.id.snapMargins;
    public static final int solid                                                            = R.id.solid;
    public static final int spacer                                                           = R.id.spacer;
    public static final int split_action_bar                                                 = R.id.split_action_bar;
    public static final int spread                                                           = R.id.spread;
    public static final int spread_inside                                                    = R.id.spread_inside;
    public static final int src_atop                                                         = R.id.src_atop;
    public static final int src_in                                                           = R.id.src_in;
    public static final int src_over                                                         = R.id.src_over;
    public static final int standard                                                         = R.id.standard;
    public static final int start                                                            = R.id.start;
    public static final int start_recording_button                                           = R.id.start_recording_button;
    public static final int start_writing                                                    = R.id.start_writing;
    public static final int statusView                                                       = R.id.statusView;
    public static final int status_bar_latest_event_content                                  = R.id.status_bar_latest_event_content;
    public static final int stop_recording_button                                            = R.id.stop_recording_button;
    public static final int stretch                                                          = R.id.stretch;
    public static final int student_name_picture_view                                        = R.id.student_name_picture_view;
    public static final int submenuarrow                                                     = R.id.submenuarrow;
    public static final int submit_area                                                      = R.id.submit_area;
    public static final int surface_view                                                     = R.id.surface_view;
    public static final int switch_layout                                                    = R.id.switch_layout;
    public static final int tabMode                                                          = R.id.tabMode;
    /**
     * The tag_ group from tag_accessibility_actions to tag_unhandled_key_listeners holds ordinary
     * int ids like the rest. Only their names set them apart, and as keys for View.setTag(int,
     * Object) they meet that method's resource-id requirement.
     */
    public static final int tag_accessibility_actions                                         = R.id.tag_accessibility_actions;
    public static final int tag_accessibility_clickable_spans                                 = R.id.tag_accessibility_clickable_spans;
    public static final int tag_accessibility_heading                                         = R.id.tag_accessibility_heading;
    public static final int tag_accessibility_pane_title                                      = R.id.tag_accessibility_pane_title;
    public static final int tag_screen_reader_focusable                                       = R.id.tag_screen_reader_focusable;
    public static final int tag_transition_group                                              = R.id.tag_transition_group;
    public static final int tag_unhandled_key_event_manager                                   = R.id.tag_unhandled_key_event_manager;
    public static final int tag_unhandled_key_listeners                                       = R.id.tag_unhandled_key_listeners;
    public static final int talk_about_it_cardview                                           = R.id.talk_about_it_cardview;
    /**
     * text and text2 are distinct ids, and text2 follows text as its extension.
     * textSpacerNoButtons through textWatcher then sort ahead of text_bubble because every capital
     * letter sorts below the underscore.
     */
    public static final int text                                                             = R.id.text;
    public static final int text2                                                            = R.id.text2;
    public static final int textSpacerNoButtons                                              = R.id.textSpacerNoButtons;
    public static final int textSpacerNoTitle                                                = R.id.textSpacerNoTitle;
    public static final int textStart                                                        = R.id.textStart;
    public static final int textWatcher                                                      = R.id.textWatcher;
    public static final int text_bubble                                                      = R.id.text_bubble;
    public static final int text_class_info                                                  = R.id.text_class_info;
    public static final int text_collect                                                     = R.id.text_collect;
    public static final int text_greeting                                                    = R.id.text_greeting;
    public static final int text_input_password_toggle                                       = R.id.text_input_password_toggle;
    /**
     * text_portfolio, text_prompt and text_zzz first differ after text_p (o before r) and at the
     * first letter after text_ (p before z), which sets their order.
     */
    public static final int text_portfolio                                                   = R.id.text_portfolio;
    public static final int text_prompt                                                      = R.id.text_prompt;
    public static final int text_zzz                                                         = R.id.text_zzz;
    public static final int textinput_counter                                                = R.id.textinput_counter;
    public static final int textinput_error                                                  = R.id.textinput_error;
    public static final int textinput_helper_text                                            = R.id.textinput_helper_text;
    public static final int texture_view                                                     = R.id.texture_view;
    public static final int time                                                             = R.id.time;
    /**
     * title, titleDividerNoCustom, titleView and title_template come in that order. The bare name
     * is first, then capital D (68) and V (86), then the underscore (95).
     */
    public static final int title                                                            = R.id.title;
    public static final int titleDividerNoCustom                                             = R.id.titleDividerNoCustom;
    public static final int titleView                                                        = R.id.titleView;
    public static final int title_template                                                   = R.id.title_template;
    public static final int toolbar                                                          = R.id.toolbar;
    public static final int top                                                              = R.id.top;
    public static final int topPanel                                                         = R.id.topPanel;
    public static final int top_guideline                                                    = R.id.top_guideline;
    public static final int top_text                                                         = R.id.top_text;
    public static final int touch_outside                                                    = R.id.touch_outside;
    /**
     * The transition_ ids are read from R.id like the rest. Their order follows the text after the
     * prefix, so transition_current_scene sorts before transition_layout_save.
     */
    public static final int transition_current_scene                                         = R.id.transition_current_scene;
    public static final int transition_layout_save                                           = R.id.transition_layout_save;
    public static final int transition_position                                              = R.id.transition_position;
    public static final int transition_scene_layoutid_cache                                  = R.id.transition_scene_layoutid_cache;
    public static final int transition_transform                                             = R.id.transition_transform;
    public static final int unchecked                                                        = R.id.unchecked;
    public static final int uniform                                                          = R.id.uniform;
    public static final int unlabeled                                                        = R.id.unlabeled;
    /**
     * up, upload, upload_all_button and upload_all_icon are four distinct fields. Each shorter
     * name sorts before the longer names it prefixes.
     */
    public static final int up                                                               = R.id.up;
    public static final int upload                                                           = R.id.upload;
    public static final int upload_all_button                                                = R.id.upload_all_button;
    public static final int upload_all_icon                                                  = R.id.upload_all_icon;
    public static final int url_entry                                                        = R.id.url_entry;
    public static final int useLogo                                                          = R.id.useLogo;
    public static final int version_header                                                   = R.id.version_header;
    public static final int version_text                                                     = R.id.version_text;
    public static final int vertical                                                         = R.id.vertical;
    public static final int video_overlay                                                    = R.id.video_overlay;
    /**
     * The two view_evidence_status_button_*_spot ids differ only in close versus settings. Code
     * choosing between them must name the right field, because both hold plain int values with no
     * other link.
     */
    public static final int view_evidence_status_button_close_spot                           = R.id.view_evidence_status_button_close_spot;
    public static final int view_evidence_status_button_settings_spot                        = R.id.view_evidence_status_button_settings_spot;
    public static final int view_flash                                                       = R.id.view_flash;
    public static final int view_hidden_exit                                                 = R.id.view_hidden_exit;
    public static final int view_offset_helper                                               = R.id.view_offset_helper;
    public static final int visible                                                          = R.id.visible;
    /**
     * visualizer and visualizer_k3 are separate ids. The shorter name sorts first as a prefix of
     * the longer one.
     */
    public static final int visualizer                                                       = R.id.visualizer;
    public static final int visualizer_k3                                                    = R.id.visualizer_k3;
    public static final int web_attributions                                                 = R.id.web_attributions;
    public static final int web_view                                                         = R.id.web_view;
    public static final int wide                                                             = R.id.wide;
    public static final int withText                                                         = R.id.withText;
    public static final int wrap                                                             = R.id.wrap;
    public static final int wrap_content                                                     = R.id.wrap_content;
    public static final int write_a_title_label                                              = R.id.write_a_title_label;
    public static final int write_thoughts                                                   = R.id.write_thoughts;
    /**
     * wrong_course is last in the current sort. A new id whose name sorts after it in ASCII order,
     * such as one starting with x, y or z, goes below this line.
     */
    public static final int wrong_course                                                     = R.id.wrong_course;
}
