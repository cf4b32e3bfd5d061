package com.evvanex.keralakaumudi.screens;

public final class R {

    public static final class anim {
        public static final int popup_hide = 2130968576;
        public static final int popup_show = 2130968577;
    }

    public static final class array {
        public static final int tab_label = 2131034112;
    }

    public static final class attr {
    }

    public static final class color {
        public static final int color_fbbottom = 2131099650;
        public static final int color_fbtitle = 2131099648;
        public static final int colot_fbtext = 2131099649;
    }

    public static final class drawable {
        public static final int archivebutton_bg = 2130837504;
        public static final int archivedbutton_bg = 2130837505;
        public static final int backbutton_bg = 2130837506;
        public static final int btn_arrow_left = 2130837507;
        public static final int btn_arrow_right = 2130837508;
        public static final int btn_back_bg = 2130837509;
        public static final int btn_back_bg_hover = 2130837510;
        public static final int btn_left_arrow = 2130837511;
        public static final int btn_refresh = 2130837512;
        public static final int btn_refresh_hover = 2130837513;
        public static final int btn_right_arrow = 2130837514;
        public static final int btn_tab_disabled_bg = 2130837515;
        public static final int close = 2130837516;
        public static final int deletebutton_bg = 2130837517;
        public static final int editbutton_bg = 2130837518;
        public static final int editfield_bg = 2130837519;
        public static final int emailbutton_bg = 2130837520;
        public static final int facebookbutton_bg = 2130837521;
        public static final int ic_launcher = 2130837522;
        public static final int icon_facebook = 2130837523;
        public static final int icon_facebook_hover = 2130837524;
        public static final int icon_fav = 2130837525;
        public static final int icon_fav_hover = 2130837526;
        public static final int icon_fav_saved = 2130837527;
        public static final int icon_fav_saved_hover = 2130837528;
        public static final int icon_font_size = 2130837529;
        public static final int icon_font_size_hover = 2130837530;
        public static final int icon_mail = 2130837531;
        public static final int icon_mail_hover = 2130837532;
        public static final int imageloading = 2130837533;
        public static final int img_box_bg = 2130837534;
        public static final int img_title = 2130837535;
        public static final int news_bg = 2130837536;
        public static final int newsimage_bg = 2130837537;
        public static final int refreshbutton_bg = 2130837538;
        public static final int slice_top = 2130837539;
        public static final int splash = 2130837540;
        public static final int tabbar_bg = 2130837541;
        public static final int tabbutton_bg = 2130837542;
        public static final int test_bg = 2130837543;
        public static final int zoombutton_bg = 2130837544;
    }

    public static final class id {
        public static final int adView = 2131296282;
        public static final int btnArrowLeft = 2131296270;
        public static final int btnArrowRight = 2131296269;
        public static final int btnBack = 2131296279;
        public static final int btnCancel = 2131296265;
        public static final int btnCarrier = 2131296314;
        public static final int btnCinema = 2131296315;
        public static final int btnDelete = 2131296291;
        public static final int btnDeseeyam = 2131296310;
        public static final int btnEdit = 2131296296;
        public static final int btnEmail = 2131296285;
        public static final int btnFaceBook = 2131296286;
        public static final int btnFavorates = 2131296316;
        public static final int btnFavourite = 2131296284;
        public static final int btnHome = 2131296307;
        public static final int btnKerala = 2131296309;
        public static final int btnLatest = 2131296308;
        public static final int btnLeftArrow = 2131296302;
        public static final int btnPost = 2131296266;
        public static final int btnRefresh = 2131296295;
        public static final int btnRightArrow = 2131296303;
        public static final int btnSelected = 2131296294;
        public static final int btnSports = 2131296313;
        public static final int btnVanijyam = 2131296312;
        public static final int btnVidesam = 2131296311;
        public static final int btnZoom = 2131296283;
        public static final int deleteButtonLayout = 2131296290;
        public static final int editTextFeed = 2131296259;
        public static final int gallery = 2131296271;
        public static final int gallery1 = 2131296280;
        public static final int horizontalScrollView = 2131296304;
        public static final int imageView = 2131296267;
        public static final int imageView2 = 2131296278;
        public static final int imageViewNewsDetail = 2131296264;
        public static final int imageViewTitle = 2131296293;
        public static final int linear = 2131296276;
        public static final int linearLayout = 2131296256;
        public static final int linearLayout1 = 2131296263;
        public static final int newsLayout = 2131296273;
        public static final int newsRelativeLayout = 2131296297;
        public static final int newsitemLayout = 2131296289;
        public static final int newsitemMainLayout = 2131296288;
        public static final int progressBar = 2131296301;
        public static final int relativeLayout = 2131296262;
        public static final int relativeLayoutAppTitle = 2131296292;
        public static final int relativeLayoutBottom = 2131296281;
        public static final int relativeLayoutTop = 2131296277;
        public static final int scrollView = 2131296261;
        public static final int scrollViewList = 2131296300;
        public static final int scrollingText = 2131296272;
        public static final int tabWidgetLayout = 2131296305;
        public static final int textView = 2131296268;
        public static final int textViewNewsCategory = 2131296274;
        public static final int txtComments = 2131296258;
        public static final int txtImage = 2131296260;
        public static final int txtPageNumber = 2131296287;
        public static final int txtView = 2131296317;
        public static final int txtView1 = 2131296306;
        public static final int txtViewTitle = 2131296257;
        public static final int viewBottom = 2131296298;
        public static final int webViewFailed = 2131296299;
        public static final int webViewNews = 2131296275;
    }

    public static final class layout {
        public static final int facebookfeed = 2130903040;
        public static final int gallery_popup = 2130903041;
        public static final int galleryitem = 2130903042;
        public static final int home = 2130903043;
        public static final int linearlayout = 2130903044;
        public static final int newsdetails = 2130903045;
        public static final int newsitem = 2130903046;
        public static final int newslayout = 2130903047;
        public static final int newslist = 2130903048;
        public static final int splash = 2130903049;
        public static final int tabbar = 2130903050;
    }

    public static final class string {
        public static final int app_name = 2131165184;
        public static final int cancel = 2131165197;
        public static final int carrier = 2131165203;
        public static final int cinema = 2131165204;
        public static final int comments = 2131165194;
        public static final int delete = 2131165209;
        public static final int deseeyam = 2131165199;
        public static final int edit = 2131165210;
        public static final int enter_comments = 2131165195;
        public static final int favourites = 2131165205;
        public static final int home = 2131165208;
        public static final int html_font_style_Thoolika = 2131165186;
        public static final int html_font_style_kaumudi = 2131165190;
        public static final int html_newsdetails_no_image = 2131165191;
        public static final int html_newsdetails_with_image = 2131165192;
        public static final int html_newshome_no_image = 2131165188;
        public static final int html_newshome_with_image = 2131165189;
        public static final int html_newslist_no_image = 2131165185;
        public static final int html_newslist_with_image = 2131165187;
        public static final int image = 2131165196;
        public static final int kerala = 2131165206;
        public static final int latest = 2131165207;
        public static final int latest_news = 2131165211;
        public static final int share_news = 2131165193;
        public static final int sports = 2131165202;
        public static final int submit = 2131165198;
        public static final int vanijyam = 2131165201;
        public static final int videsam = 2131165200;
    }

    public static final class style {
        public static final int AnimationPopup = 2131230720;
        public static final int DialogAnimation = 2131230722;
        public static final int Theme_Dialog = 2131230721;
    }
}
