package com.solmemex;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int alix_back=0x7f020000;
        public static final int icon=0x7f020001;
    }
    public static final class string {
        public static final int app_name=0x7f030000;
        public static final int button_cancle=0x7f030002;
        public static final int button_confirm=0x7f030003;
        public static final int tv_bfb=0x7f030001;
    }
}
