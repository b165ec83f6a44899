// Stand-in for the Facebook Android SDK's AsyncFacebookRunner: it only wraps a Facebook.
package com.facebook.android;

public class AsyncFacebookRunner {

    private final Facebook facebook;

    public AsyncFacebookRunner(Facebook facebook) {
        this.facebook = facebook;
    }
}
