// Stand-in for Google Mobile Ads' VideoOptions: no options are read here.
package com.google.android.gms.ads;

public final class VideoOptions {
    public static final class Builder {
        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
