package com.google.android.gms.internal.ads;

/** Obfuscated string-building outlines of the shrunk build (named after the ads SDK they were merged into). */
public final class tb1 {

    public static String l(String first, String second, String third) {
        return first + second + third;
    }
}
