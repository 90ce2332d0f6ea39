package com.garmedex.mediationlayer;

public final class R {
    public static final class drawable {
        public static final int ic_ads_close=0x7f02001e;
        public static final int round_corner_ok=0x7f02001f;
        public static final int round_corners_green=0x7f020020;
        public static final int round_corners_red=0x7f020021;
    }
    public static final class dimen {
        public static final int default_margin=0x7f060002;
        public static final int default_marginDouble=0x7f060003;
        public static final int default_marginHalf=0x7f060004;
        public static final int default_padding=0x7f060005;
        public static final int default_paddingHalf=0x7f060006;
        public static final int padding_close_button=0x7f060007;
        public static final int padding_textview=0x7f060008;
        public static final int progressbar_size=0x7f060009;
    }
    public static final class string {
        public static final int cancel=0x7f050023;
        public static final int console_clear=0x7f050024;
        public static final int console_initText=0x7f050025;
        public static final int console_up=0x7f050026;
        public static final int dialog_consent=0x7f050027;
        public static final int ok=0x7f050028;
        public static final int show_banner=0x7f050029;
        public static final int show_inter=0x7f05002a;
        public static final int show_rewarded=0x7f05002b;
        public static final int show_video=0x7f05002c;
        public static final int text_available=0x7f05002d;
        public static final int text_dashboard=0x7f05002e;
        public static final int text_fetch=0x7f05002f;
        public static final int text_fetchAll=0x7f050030;
        public static final int text_init=0x7f050031;
        public static final int text_log=0x7f050032;
        public static final int text_premium=0x7f050033;
    }
    public static final class color {
        public static final int background_grey=0x7f09000a;
        public static final int background_orange=0x7f09000b;
        public static final int button_grey=0x7f09000c;
        public static final int color_no=0x7f09000d;
        public static final int color_yes=0x7f09000e;
    }
    public static final class id {
        public static final int available=0x7f0c0020;
        public static final int banner=0x7f0c0023;
        public static final int button_clear=0x7f0c0013;
        public static final int button_fetch=0x7f0c000d;
        public static final int button_init=0x7f0c000c;
        public static final int button_up=0x7f0c0012;
        public static final int close=0x7f0c0027;
        public static final int cover=0x7f0c0028;
        public static final int dashboardInfo=0x7f0c0021;
        public static final int fetch=0x7f0c001f;
        public static final int idfamessage=0x7f0c0019;
        public static final int interstitial=0x7f0c0024;
        public static final int ipmessage=0x7f0c0018;
        public static final int layout_types=0x7f0c0022;
        public static final int layoutmoreinfo=0x7f0c0016;
        public static final int listView=0x7f0c000f;
        public static final int message=0x7f0c0014;
        public static final int moreinfo=0x7f0c0015;
        public static final int name=0x7f0c001c;
        public static final int noconsent=0x7f0c001b;
        public static final int okconsent=0x7f0c001a;
        public static final int premium=0x7f0c001d;
        public static final int progressBar=0x7f0c0029;
        public static final int progressbar_fetch=0x7f0c000e;
        public static final int rewarded=0x7f0c0025;
        public static final int root=0x7f0c0026;
        public static final int scroll_console=0x7f0c0010;
        public static final int text_console=0x7f0c0011;
        public static final int text_title=0x7f0c000b;
        public static final int titledropdown=0x7f0c0017;
        public static final int version=0x7f0c001e;
        public static final int webView=0x7f0c002a;
    }
    public static final class integer {
        public static final int console_maxLines=0x7f0a0001;
    }
    public static final class layout {
        public static final int activity_test=0x7f030002;
        public static final int dialog=0x7f030003;
        public static final int item_test=0x7f030004;
        public static final int layout_ads_interstitial=0x7f030005;
        public static final int layout_ads_video=0x7f030006;
        public static final int layout_vastview=0x7f030007;
    }
}
