package com.webank.normal;

public final class R {
    public static final class string {
        /**
         * 应用名称
         *
         * <p>string resource key: app_name
         */
        public static final int app_name = 2131296392;
    }
}
