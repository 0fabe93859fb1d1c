package com.tencent.qqgame.sdk;

public final class R {
    public static final class anim {
        public static final int anim_fade_in = 2130968576;
        public static final int anim_fade_out = 2130968577;
    }

    public static final class drawable {
        public static final int bg_white_title = 2130837520;
        public static final int ic_back_normal = 2130837569;
        public static final int ic_close = 2130837570;
        public static final int ic_close_normal = 2130837571;
        public static final int ic_go_back_disable = 2130837572;
        public static final int ic_go_back_normal = 2130837573;
        public static final int ic_go_forward_disable = 2130837574;
        public static final int ic_go_forward_normal = 2130837575;
        public static final int ic_refresh = 2130837576;
    }

    public static final class id {
        public static final int bg_navy = 2131492902;
        public static final int iv_close = 2131492905;
        public static final int iv_go_back = 2131492904;
        public static final int iv_go_forward = 2131492906;
        public static final int iv_refresh = 2131492907;
        public static final int tv_title = 2131492908;
        public static final int web_view = 2131492903;
    }

    public static final class layout {
        public static final int activity_webview = 2130903048;
    }

    public static final class string {
        public static final int app_name = 2131361798;
    }

    public static final class style {
        public static final int ActivityAnim = 2131427329;
        public static final int Full = 2131427334;
        public static final int FullTranslucent = 2131427335;
        public static final int MyAnimation_Window = 2131427337;
        public static final int no_hide = 2131427349;
    }
}
