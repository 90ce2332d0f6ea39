package com.garmedex.lcdmockmediation;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
    }
    public static final class attr {
    }
    public static final class bool {
    }
    public static final class color {
    }
    public static final class dimen {
    }
    public static final class drawable {
    }
    public static final class id {
        public static final int none=0x7f0c0002;
    }
    public static final class integer {
    }
    public static final class layout {
    }
    public static final class string {
        public static final int app_name=0x7f05000b;
    }
    public static final class style {
    }
    public static final class styleable {
    }
}
