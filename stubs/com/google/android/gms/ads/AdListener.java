// Stand-in for Google Mobile Ads' AdListener: the callbacks the screens override, under the names
// they call them (a: closed, c: left application, d: loaded, e: opened).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }
}
