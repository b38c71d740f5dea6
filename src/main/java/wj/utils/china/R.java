package wj.utils.china;

public final class R {

    public static final class anim {
        public static final int lbmoregame_dialog_ani_enter = 2130968576;
        public static final int lbmoregame_dialog_ani_exit = 2130968577;
        public static final int lbpromo_dialog_ani_enter = 2130968578;
        public static final int lbpromo_dialog_ani_exit = 2130968579;
    }

    public static final class attr {
        public static final int box = 2130771982;
        public static final int child_h_padding = 2130771983;
        public static final int child_v_padding = 2130771984;
        public static final int inputType = 2130771986;
        public static final int padding = 2130771985;
        public static final int pwBarColor = 2130771971;
        public static final int pwBarLength = 2130771979;
        public static final int pwBarWidth = 2130771978;
        public static final int pwCircleColor = 2130771976;
        public static final int pwContourColor = 2130771980;
        public static final int pwContourSize = 2130771981;
        public static final int pwDelayMillis = 2130771975;
        public static final int pwRadius = 2130771977;
        public static final int pwRimColor = 2130771972;
        public static final int pwRimWidth = 2130771973;
        public static final int pwSpinSpeed = 2130771974;
        public static final int pwText = 2130771968;
        public static final int pwTextColor = 2130771969;
        public static final int pwTextSize = 2130771970;
    }

    public static final class color {
        public static final int transparent = 2131165184;
    }

    public static final class drawable {
        public static final int award_backbutton_selector = 2130837504;
        public static final int award_button_back = 2130837505;
        public static final int award_button_back_selected = 2130837506;
        public static final int award_toolbar = 2130837507;
        public static final int award_toolbar_repeat = 2130837508;
        public static final int camera_backbutton_selector = 2130837510;
        public static final int camera_backfront = 2130837511;
        public static final int camera_button_back = 2130837512;
        public static final int camera_button_back_selected = 2130837513;
        public static final int camera_button_done = 2130837514;
        public static final int camera_button_done_selected = 2130837515;
        public static final int camera_button_frame = 2130837516;
        public static final int camera_button_frame_selected = 2130837517;
        public static final int camera_button_take = 2130837518;
        public static final int camera_button_take_selected = 2130837519;
        public static final int camera_donebutton_selector = 2130837520;
        public static final int camera_framebutton_selector = 2130837521;
        public static final int camera_gesture = 2130837522;
        public static final int camera_takebutton_selector = 2130837523;
        public static final int camera_toolbar = 2130837524;
        public static final int camera_toolbar_repeat = 2130837525;
        public static final int lbmoregame_dialog_divider_v_line = 2130837527;
        public static final int lbmoregame_view_divider_h_line = 2130837528;
        public static final int lbpromo_close = 2130837529;
        public static final int lbpromo_download = 2130837530;
        public static final int lbpromo_fly_ads = 2130837531;
        public static final int moregame_defaultbutton = 2130837532;
        public static final int moregame_defaultbutton_text = 2130837533;
        public static final int moregame_defaultbutton_text_black = 2130837534;
        public static final int moregame_dialog_close = 2130837535;
        public static final int moregame_dialog_close2 = 2130837536;
        public static final int moregame_dialog_continue = 2130837537;
        public static final int moregame_dialog_download = 2130837538;
        public static final int moregame_dialog_get = 2130837539;
        public static final int moregame_dialog_install = 2130837540;
        public static final int moregame_dialog_open = 2130837541;
        public static final int moregame_dot_gray = 2130837542;
        public static final int moregame_dot_white = 2130837543;
        public static final int moregame_listitem_blank = 2130837544;
        public static final int test_510887885 = 2130837547;
        public static final int verification_bg = 2130837548;
        public static final int verification_close_button = 2130837549;
        public static final int verification_confirm_button = 2130837550;
        public static final int verification_hint = 2130837551;
        public static final int verification_input_bg = 2130837552;
        public static final int verification_input_focus = 2130837553;
    }

    public static final class id {
        public static final int btnAwardBack = 2131296276;
        public static final int btnCameraBack = 2131296286;
        public static final int btnCameraDone = 2131296287;
        public static final int btnCameraFrame = 2131296289;
        public static final int btnCameraSwitch = 2131296282;
        public static final int btnCameraTake = 2131296288;
        public static final int btnVerificationClose = 2131296292;
        public static final int btnVerificationConfirm = 2131296295;
        public static final int cameraContent = 2131296279;
        public static final int cameraPreviewPanel = 2131296280;
        public static final int camera_frame_image = 2131296283;
        public static final int camera_frame_layout = 2131296291;
        public static final int camera_frame_scrollview = 2131296290;
        public static final int imageViewAwardToolbar = 2131296275;
        public static final int imageViewCameraGesture = 2131296281;
        public static final int imageViewCameraToolbar = 2131296285;
        public static final int lbmoregame_button_image = 2131296259;
        public static final int lbmoregame_button_text_image = 2131296260;
        public static final int lbmoregame_dialog_close_button = 2131296261;
        public static final int lbmoregame_dialog_listview = 2131296267;
        public static final int lbmoregame_dialog_view = 2131296262;
        public static final int lbmoregame_view_app_desc = 2131296266;
        public static final int lbmoregame_view_app_download = 2131296265;
        public static final int lbmoregame_view_app_icon = 2131296263;
        public static final int lbmoregame_view_app_title = 2131296264;
        public static final int lbmoregame_view_banner_scrollview = 2131296268;
        public static final int lbpromo_bottom_layout = 2131296273;
        public static final int lbpromo_close_button = 2131296272;
        public static final int lbpromo_download_button = 2131296274;
        public static final int lbpromo_floater_frame = 2131296269;
        public static final int lbpromo_floater_img = 2131296270;
        public static final int lbpromo_image = 2131296271;
        public static final int textAwardTitle = 2131296277;
        public static final int toolbarCameraBottom = 2131296284;
        public static final int verificationHint = 2131296293;
        public static final int verificationInput = 2131296294;
        public static final int webViewAward = 2131296278;
    }

    public static final class layout {
        public static final int lbmoregame_button_layout = 2130903041;
        public static final int lbmoregame_dialog_layout = 2130903042;
        public static final int lbmoregame_view_apps_list_col_layout = 2130903043;
        public static final int lbmoregame_view_apps_list_row_layout = 2130903044;
        public static final int lbmoregame_view_layout = 2130903045;
        public static final int lbmoregame_view_top_banner_layout = 2130903046;
        public static final int lbpromo_floater_layout = 2130903047;
        public static final int lbpromo_interstitial_layout = 2130903048;
        public static final int wjaward_layout = 2130903049;
        public static final int wjcamera_layout = 2130903050;
        public static final int wjverification_layout = 2130903051;
    }

    public static final class string {
        public static final int age_survey_hint = 2131099648;
        public static final int app_name = 2131099683;
        public static final int arcamera_option_album = 2131099649;
        public static final int arcamera_option_photo = 2131099650;
        public static final int arcamera_option_title = 2131099651;
        public static final int award_dialog_title = 2131099652;
        public static final int candy_story_title = 2131099653;
        public static final int dialog_button_no = 2131099654;
        public static final int dialog_button_yes = 2131099655;
        public static final int for_parents_title = 2131099656;
        public static final int gift_code_failure = 2131099657;
        public static final int gift_code_in_progress = 2131099658;
        public static final int gift_code_invalid = 2131099659;
        public static final int gift_code_network_failure = 2131099660;
        public static final int gift_code_success = 2131099661;
        public static final int gift_code_unlock_functionality = 2131099662;
        public static final int gift_code_used = 2131099663;
        public static final int lbpromo_floater_frame_desp = 2131099685;
        public static final int lbpromo_floater_image_desp = 2131099686;
        public static final int lbpromo_notifi_title = 2131099664;
        public static final int lbpromo_notifi_title_suffix = 2131099665;
        public static final int mail_title = 2131099666;
        public static final int moregame_dialog_later = 2131099667;
        public static final int moregame_dialog_playitnow = 2131099668;
        public static final int moregame_notifi_title = 2131099669;
        public static final int moregame_notifi_title_suffix = 2131099670;
        public static final int no_app_for_action = 2131099671;
        public static final int no_button_text = 2131099672;
        public static final int no_camera = 2131099687;
        public static final int ok_button_text = 2131099673;
        public static final int quit_dialog_text = 2131099674;
        public static final int quit_dialog_title = 2131099675;
        public static final int rate_dialog_later = 2131099676;
        public static final int rate_dialog_nothanks = 2131099677;
        public static final int rate_dialog_rateitnow = 2131099678;
        public static final int rate_dialog_text = 2131099679;
        public static final int savetoalbum_msg = 2131099680;
        public static final int share_title = 2131099681;
        public static final int yes_button_text = 2131099682;
    }

    public static final class style {
        public static final int LBGameAppTheme = 2131230720;
        public static final int lbmoregame_dialog_anim = 2131230721;
        public static final int lbmoregame_dialog_style = 2131230722;
        public static final int lbpromo_dialog_style = 2131230723;
        public static final int lbpromo_dialog_style_anim = 2131230724;
        public static final int wj_dialog_style = 2131230725;
        public static final int wj_verification_style = 2131230726;
        public static final int wjmoregame_dialog_style = 2131230727;
    }

    public static final class styleable {
        public static final int[] ProgressWheel = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981};
        public static final int ProgressWheel_pwBarColor = 3;
        public static final int ProgressWheel_pwBarLength = 11;
        public static final int ProgressWheel_pwBarWidth = 10;
        public static final int ProgressWheel_pwCircleColor = 8;
        public static final int ProgressWheel_pwContourColor = 12;
        public static final int ProgressWheel_pwContourSize = 13;
        public static final int ProgressWheel_pwDelayMillis = 7;
        public static final int ProgressWheel_pwRadius = 9;
        public static final int ProgressWheel_pwRimColor = 4;
        public static final int ProgressWheel_pwRimWidth = 5;
        public static final int ProgressWheel_pwSpinSpeed = 6;
        public static final int ProgressWheel_pwText = 0;
        public static final int ProgressWheel_pwTextColor = 1;
        public static final int ProgressWheel_pwTextSize = 2;
        public static final int[] vericationCodeInput = {2130771982, 2130771983, 2130771984, 2130771985, 2130771986};
        public static final int vericationCodeInput_box = 0;
        public static final int vericationCodeInput_child_h_padding = 1;
        public static final int vericationCodeInput_child_v_padding = 2;
        public static final int vericationCodeInput_inputType = 4;
        public static final int vericationCodeInput_padding = 3;
    }
}
