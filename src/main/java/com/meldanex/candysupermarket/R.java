package com.meldanex.candysupermarket;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
	public static final class anim {
		public static final int lbmoregame_dialog_ani_enter=0x7f040000;
		public static final int lbmoregame_dialog_ani_exit=0x7f040001;
		public static final int lbpromo_dialog_ani_enter=0x7f040002;
		public static final int lbpromo_dialog_ani_exit=0x7f040003;
	}
	public static final class attr {
		public static final int box=0x7f01000e;
		public static final int child_h_padding=0x7f01000f;
		public static final int child_v_padding=0x7f010010;
		public static final int inputType=0x7f010012;
		public static final int padding=0x7f010011;
		public static final int pwBarColor=0x7f010003;
		public static final int pwBarLength=0x7f01000b;
		public static final int pwBarWidth=0x7f01000a;
		public static final int pwCircleColor=0x7f010008;
		public static final int pwContourColor=0x7f01000c;
		public static final int pwContourSize=0x7f01000d;
		public static final int pwDelayMillis=0x7f010007;
		public static final int pwRadius=0x7f010009;
		public static final int pwRimColor=0x7f010004;
		public static final int pwRimWidth=0x7f010005;
		public static final int pwSpinSpeed=0x7f010006;
		public static final int pwText=0x7f010000;
		public static final int pwTextColor=0x7f010001;
		public static final int pwTextSize=0x7f010002;
	}
	public static final class color {
		public static final int transparent=0x7f070000;
	}
	public static final class drawable {
		public static final int award_backbutton_selector=0x7f020000;
		public static final int award_button_back=0x7f020001;
		public static final int award_button_back_selected=0x7f020002;
		public static final int award_toolbar=0x7f020003;
		public static final int award_toolbar_repeat=0x7f020004;
		public static final int background_circle=0x7f020005;
		public static final int camera_backbutton_selector=0x7f020006;
		public static final int camera_backfront=0x7f020007;
		public static final int camera_button_back=0x7f020008;
		public static final int camera_button_back_selected=0x7f020009;
		public static final int camera_button_done=0x7f02000a;
		public static final int camera_button_done_selected=0x7f02000b;
		public static final int camera_button_frame=0x7f02000c;
		public static final int camera_button_frame_selected=0x7f02000d;
		public static final int camera_button_take=0x7f02000e;
		public static final int camera_button_take_selected=0x7f02000f;
		public static final int camera_donebutton_selector=0x7f020010;
		public static final int camera_framebutton_selector=0x7f020011;
		public static final int camera_gesture=0x7f020012;
		public static final int camera_takebutton_selector=0x7f020013;
		public static final int camera_toolbar=0x7f020014;
		public static final int camera_toolbar_repeat=0x7f020015;
		public static final int icon=0x7f020016;
		public static final int lbmoregame_dialog_divider_v_line=0x7f020017;
		public static final int lbmoregame_view_divider_h_line=0x7f020018;
		public static final int lbpromo_close=0x7f020019;
		public static final int lbpromo_download=0x7f02001a;
		public static final int lbpromo_fly_ads=0x7f02001b;
		public static final int moregame_defaultbutton=0x7f02001c;
		public static final int moregame_defaultbutton_text=0x7f02001d;
		public static final int moregame_defaultbutton_text_black=0x7f02001e;
		public static final int moregame_dialog_close=0x7f02001f;
		public static final int moregame_dialog_close2=0x7f020020;
		public static final int moregame_dialog_continue=0x7f020021;
		public static final int moregame_dialog_download=0x7f020022;
		public static final int moregame_dialog_get=0x7f020023;
		public static final int moregame_dialog_install=0x7f020024;
		public static final int moregame_dialog_open=0x7f020025;
		public static final int moregame_dot_gray=0x7f020026;
		public static final int moregame_dot_white=0x7f020027;
		public static final int moregame_listitem_blank=0x7f020028;
		public static final int splash=0x7f020029;
		public static final int splash_holder=0x7f02002a;
		public static final int test_510887885=0x7f02002b;
		public static final int verification_bg=0x7f02002c;
		public static final int verification_close_button=0x7f02002d;
		public static final int verification_confirm_button=0x7f02002e;
		public static final int verification_hint=0x7f02002f;
		public static final int verification_input_bg=0x7f020030;
		public static final int verification_input_focus=0x7f020031;
	}
	public static final class id {
		public static final int btnAwardBack=0x7f090014;
		public static final int btnCameraBack=0x7f09001e;
		public static final int btnCameraDone=0x7f09001f;
		public static final int btnCameraFrame=0x7f090021;
		public static final int btnCameraSwitch=0x7f09001a;
		public static final int btnCameraTake=0x7f090020;
		public static final int btnVerificationClose=0x7f090024;
		public static final int btnVerificationConfirm=0x7f090027;
		public static final int cameraContent=0x7f090017;
		public static final int cameraPreviewPanel=0x7f090018;
		public static final int camera_frame_image=0x7f09001b;
		public static final int camera_frame_layout=0x7f090023;
		public static final int camera_frame_scrollview=0x7f090022;
		public static final int imageViewAwardToolbar=0x7f090013;
		public static final int imageViewCameraGesture=0x7f090019;
		public static final int imageViewCameraToolbar=0x7f09001d;
		public static final int lbmoregame_button_image=0x7f090003;
		public static final int lbmoregame_button_text_image=0x7f090004;
		public static final int lbmoregame_dialog_close_button=0x7f090005;
		public static final int lbmoregame_dialog_listview=0x7f09000b;
		public static final int lbmoregame_dialog_view=0x7f090006;
		public static final int lbmoregame_view_app_desc=0x7f09000a;
		public static final int lbmoregame_view_app_download=0x7f090009;
		public static final int lbmoregame_view_app_icon=0x7f090007;
		public static final int lbmoregame_view_app_title=0x7f090008;
		public static final int lbmoregame_view_banner_scrollview=0x7f09000c;
		public static final int lbpromo_bottom_layout=0x7f090011;
		public static final int lbpromo_close_button=0x7f090010;
		public static final int lbpromo_download_button=0x7f090012;
		public static final int lbpromo_floater_frame=0x7f09000d;
		public static final int lbpromo_floater_img=0x7f09000e;
		public static final int lbpromo_image=0x7f09000f;
		public static final int skip_view=0x7f090001;
		public static final int splash_container=0x7f090000;
		public static final int splash_holder=0x7f090002;
		public static final int textAwardTitle=0x7f090015;
		public static final int toolbarCameraBottom=0x7f09001c;
		public static final int verificationHint=0x7f090025;
		public static final int verificationInput=0x7f090026;
		public static final int webViewAward=0x7f090016;
	}
	public static final class layout {
		public static final int activity_splash=0x7f030000;
		public static final int lbmoregame_button_layout=0x7f030001;
		public static final int lbmoregame_dialog_layout=0x7f030002;
		public static final int lbmoregame_view_apps_list_col_layout=0x7f030003;
		public static final int lbmoregame_view_apps_list_row_layout=0x7f030004;
		public static final int lbmoregame_view_layout=0x7f030005;
		public static final int lbmoregame_view_top_banner_layout=0x7f030006;
		public static final int lbpromo_floater_layout=0x7f030007;
		public static final int lbpromo_interstitial_layout=0x7f030008;
		public static final int wjaward_layout=0x7f030009;
		public static final int wjcamera_layout=0x7f03000a;
		public static final int wjverification_layout=0x7f03000b;
	}
	public static final class raw {
		public static final int titlesound=0x7f050000;
	}
	public static final class string {
		public static final int age_survey_hint=0x7f060000;
		public static final int app_name=0x7f060023;
		public static final int arcamera_option_album=0x7f060001;
		public static final int arcamera_option_photo=0x7f060002;
		public static final int arcamera_option_title=0x7f060003;
		public static final int award_dialog_title=0x7f060004;
		public static final int candy_story_title=0x7f060005;
		public static final int click_to_skip=0x7f060024;
		public static final int dialog_button_no=0x7f060006;
		public static final int dialog_button_yes=0x7f060007;
		public static final int for_parents_title=0x7f060008;
		public static final int gift_code_failure=0x7f060009;
		public static final int gift_code_in_progress=0x7f06000a;
		public static final int gift_code_invalid=0x7f06000b;
		public static final int gift_code_network_failure=0x7f06000c;
		public static final int gift_code_success=0x7f06000d;
		public static final int gift_code_unlock_functionality=0x7f06000e;
		public static final int gift_code_used=0x7f06000f;
		public static final int lbpromo_floater_frame_desp=0x7f060025;
		public static final int lbpromo_floater_image_desp=0x7f060026;
		public static final int lbpromo_notifi_title=0x7f060010;
		public static final int lbpromo_notifi_title_suffix=0x7f060011;
		public static final int mail_title=0x7f060012;
		public static final int moregame_dialog_later=0x7f060013;
		public static final int moregame_dialog_playitnow=0x7f060014;
		public static final int moregame_notifi_title=0x7f060015;
		public static final int moregame_notifi_title_suffix=0x7f060016;
		public static final int no_app_for_action=0x7f060017;
		public static final int no_button_text=0x7f060018;
		public static final int no_camera=0x7f060027;
		public static final int ok_button_text=0x7f060019;
		public static final int quit_dialog_text=0x7f06001a;
		public static final int quit_dialog_title=0x7f06001b;
		public static final int rate_dialog_later=0x7f06001c;
		public static final int rate_dialog_nothanks=0x7f06001d;
		public static final int rate_dialog_rateitnow=0x7f06001e;
		public static final int rate_dialog_text=0x7f06001f;
		public static final int savetoalbum_msg=0x7f060020;
		public static final int share_title=0x7f060021;
		public static final int yes_button_text=0x7f060022;
	}
	public static final class style {
		public static final int LBGameAppTheme=0x7f080000;
		public static final int lbmoregame_dialog_anim=0x7f080001;
		public static final int lbmoregame_dialog_style=0x7f080002;
		public static final int lbpromo_dialog_style=0x7f080003;
		public static final int lbpromo_dialog_style_anim=0x7f080004;
		public static final int wj_dialog_style=0x7f080005;
		public static final int wj_verification_style=0x7f080006;
		public static final int wjmoregame_dialog_style=0x7f080007;
	}
	public static final class styleable {
		public static final int[] ProgressWheel={
			0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
			0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
			0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
			0x7f01000c, 0x7f01000d
		};
		public static final int ProgressWheel_pwBarColor=3;
		public static final int ProgressWheel_pwBarLength=11;
		public static final int ProgressWheel_pwBarWidth=10;
		public static final int ProgressWheel_pwCircleColor=8;
		public static final int ProgressWheel_pwContourColor=12;
		public static final int ProgressWheel_pwContourSize=13;
		public static final int ProgressWheel_pwDelayMillis=7;
		public static final int ProgressWheel_pwRadius=9;
		public static final int ProgressWheel_pwRimColor=4;
		public static final int ProgressWheel_pwRimWidth=5;
		public static final int ProgressWheel_pwSpinSpeed=6;
		public static final int ProgressWheel_pwText=0;
		public static final int ProgressWheel_pwTextColor=1;
		public static final int ProgressWheel_pwTextSize=2;
		public static final int[] vericationCodeInput={
			0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011,
			0x7f010012
		};
		public static final int vericationCodeInput_box=0;
		public static final int vericationCodeInput_child_h_padding=1;
		public static final int vericationCodeInput_child_v_padding=2;
		public static final int vericationCodeInput_inputType=4;
		public static final int vericationCodeInput_padding=3;
	}
}
