package com.garmedex.mediationlayer.providers.applovin;

public final class R {

	public static final class styleable {
	}

	public static final class string {
		public static final int cancel = 2131034147;
		public static final int common_google_play_services_enable_button = 2131034124;
		public static final int common_google_play_services_enable_text = 2131034125;
		public static final int common_google_play_services_enable_title = 2131034126;
		public static final int common_google_play_services_install_button = 2131034127;
		public static final int common_google_play_services_install_text = 2131034128;
		public static final int common_google_play_services_install_title = 2131034129;
		public static final int common_google_play_services_notification_ticker = 2131034130;
		public static final int common_google_play_services_unknown_issue = 2131034131;
		public static final int common_google_play_services_unsupported_text = 2131034132;
		public static final int common_google_play_services_update_button = 2131034133;
		public static final int common_google_play_services_update_text = 2131034134;
		public static final int common_google_play_services_update_title = 2131034135;
		public static final int common_google_play_services_updating_text = 2131034136;
		public static final int common_open_on_phone = 2131034138;
		public static final int common_signin_button_text = 2131034139;
		public static final int common_signin_button_text_long = 2131034140;
		public static final int console_initText = 2131034149;
		public static final int console_up = 2131034150;
		public static final int console_clear = 2131034148;
		public static final int dialog_consent = 2131034151;
		public static final int ok = 2131034152;
		public static final int show_banner = 2131034153;
		public static final int show_inter = 2131034154;
		public static final int show_rewarded = 2131034155;
		public static final int show_video = 2131034156;
		public static final int text_available = 2131034157;
		public static final int text_dashboard = 2131034158;
		public static final int text_fetch = 2131034159;
		public static final int text_fetchAll = 2131034160;
		public static final int text_init = 2131034161;
		public static final int text_log = 2131034162;
		public static final int text_premium = 2131034163;
		public static final int common_google_play_services_wear_update_text = 2131034137;
	}

	public static final class style {
		public static final int Theme_AppInvite_Preview_Base = 2131165185;
		public static final int Theme_AppInvite_Preview = 2131165188;
		public static final int Theme_IAPTheme = 2131165189;
	}

	public static final class raw {
	}

	public static final class layout {
		public static final int activity_test = 2130903042;
		public static final int dialog = 2130903043;
		public static final int item_test = 2130903044;
		public static final int layout_ads_interstitial = 2130903045;
		public static final int layout_ads_video = 2130903046;
		public static final int layout_vastview = 2130903047;
	}

	public static final class integer {
		public static final int console_maxLines = 2131361793;
		public static final int google_play_services_version = 2131361792;
	}

	public static final class id {
		public static final int adjust_height = 2131492864;
		public static final int adjust_width = 2131492865;
		public static final int auto = 2131492870;
		public static final int available = 2131492896;
		public static final int banner = 2131492899;
		public static final int button_clear = 2131492883;
		public static final int button_fetch = 2131492877;
		public static final int button_init = 2131492876;
		public static final int button_up = 2131492882;
		public static final int close = 2131492903;
		public static final int cover = 2131492904;
		public static final int dark = 2131492871;
		public static final int dashboardInfo = 2131492897;
		public static final int fetch = 2131492895;
		public static final int icon_only = 2131492867;
		public static final int idfamessage = 2131492889;
		public static final int interstitial = 2131492900;
		public static final int ipmessage = 2131492888;
		public static final int layoutmoreinfo = 2131492886;
		public static final int layout_types = 2131492898;
		public static final int light = 2131492872;
		public static final int listView = 2131492879;
		public static final int message = 2131492884;
		public static final int moreinfo = 2131492885;
		public static final int name = 2131492892;
		public static final int noconsent = 2131492891;
		public static final int none = 2131492866;
		public static final int okconsent = 2131492890;
		public static final int premium = 2131492893;
		public static final int progressBar = 2131492905;
		public static final int progressbar_fetch = 2131492878;
		public static final int rewarded = 2131492901;
		public static final int root = 2131492902;
		public static final int scroll_console = 2131492880;
		public static final int standard = 2131492868;
		public static final int text_console = 2131492881;
		public static final int text_title = 2131492875;
		public static final int titledropdown = 2131492887;
		public static final int version = 2131492894;
		public static final int webView = 2131492906;
		public static final int wide = 2131492869;
	}

	public static final class drawable {
		public static final int common_full_open_on_phone = 2130837505;
		public static final int common_google_signin_btn_icon_dark = 2130837506;
		public static final int common_google_signin_btn_icon_dark_focused = 2130837508;
		public static final int common_google_signin_btn_icon_dark_normal = 2130837509;
		public static final int common_google_signin_btn_icon_light = 2130837511;
		public static final int common_google_signin_btn_icon_light_focused = 2130837513;
		public static final int common_google_signin_btn_icon_light_normal = 2130837514;
		public static final int common_google_signin_btn_text_dark = 2130837516;
		public static final int common_google_signin_btn_text_dark_focused = 2130837518;
		public static final int common_google_signin_btn_text_dark_normal = 2130837519;
		public static final int common_google_signin_btn_text_light = 2130837521;
		public static final int common_google_signin_btn_text_light_focused = 2130837523;
		public static final int common_google_signin_btn_text_light_normal = 2130837524;
		public static final int ic_ads_close = 2130837534;
		public static final int ic_plusone_medium_off_client = 2130837527;
		public static final int ic_plusone_small_off_client = 2130837528;
		public static final int ic_plusone_standard_off_client = 2130837529;
		public static final int ic_plusone_tall_off_client = 2130837530;
		public static final int round_corner_ok = 2130837535;
		public static final int round_corners_green = 2130837536;
		public static final int round_corners_red = 2130837537;
	}

	public static final class dimen {
		public static final int default_margin = 2131099650;
		public static final int default_marginDouble = 2131099651;
		public static final int default_marginHalf = 2131099652;
		public static final int default_padding = 2131099653;
		public static final int default_paddingHalf = 2131099654;
		public static final int padding_close_button = 2131099655;
		public static final int padding_textview = 2131099656;
		public static final int progressbar_size = 2131099657;
	}

	public static final class color {
		public static final int background_grey = 2131296266;
		public static final int background_orange = 2131296267;
		public static final int button_grey = 2131296268;
		public static final int color_no = 2131296269;
		public static final int color_yes = 2131296270;
		public static final int common_google_signin_btn_text_dark = 2131296264;
		public static final int common_google_signin_btn_text_dark_default = 2131296256;
		public static final int common_google_signin_btn_text_dark_disabled = 2131296257;
		public static final int common_google_signin_btn_text_dark_focused = 2131296258;
		public static final int common_google_signin_btn_text_dark_pressed = 2131296259;
		public static final int common_google_signin_btn_text_light = 2131296265;
		public static final int common_google_signin_btn_text_light_default = 2131296260;
		public static final int common_google_signin_btn_text_light_disabled = 2131296261;
		public static final int common_google_signin_btn_text_light_focused = 2131296262;
		public static final int common_google_signin_btn_text_light_pressed = 2131296263;
	}

	public static final class attr {
		public static final int adSize = 2130771968;
		public static final int adSizes = 2130771969;
		public static final int adUnitId = 2130771970;
		public static final int buttonSize = 2130771974;
		public static final int circleCrop = 2130771973;
		public static final int colorScheme = 2130771975;
		public static final int imageAspectRatio = 2130771972;
		public static final int imageAspectRatioAdjust = 2130771971;
		public static final int scopeUris = 2130771976;
	}

	public static final class array {
	}

}
