package com.dranenor.analytics;

public final class R {

    private R() {
    }

    public static final class color{
        public static final int tm=0x7f0500f0;

        private color(){
        }

    }

    public static final class string {
        public static final int identifier_hiad_str_2=0x7f0e009f;
        public static final int identifier_hiad_str_3=0x7f0e00a0;

        private string() {
        }
    }
}
