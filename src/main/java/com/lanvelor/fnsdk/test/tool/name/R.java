package com.lanvelor.fnsdk.test.tool.name;

public final class R {
    public static final class attr {
    }
    public static final class id {
        public static final int fn_btn_test1=0x7f030000;
        public static final int fn_btn_test2=0x7f030001;
        public static final int fn_tv_msg=0x7f030002;
    }
    public static final class layout {
        public static final int fnsdk_demo_activity_main=0x7f020000;
    }
}
