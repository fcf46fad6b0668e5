// Stand-in for an ad request, made by its builder c_2.a.
package com.google.android.gms.ads;

public final class c_2 {

    private c_2() {
    }

    public static final class a {

        public c_2 a() {
            return new c_2();
        }
    }
}
