// Stand-in for the Facebook Android SDK's Facebook class: the sign-in service cannot be reached
// here, so authorize signs in at once with a token made for that sign-in and request posts nothing.
package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class Facebook {

    private final String appId;
    private String accessToken;

    public Facebook(String appId) {
        this.appId = appId;
    }

    public void authorize(Activity activity, String[] permissions, DialogListener listener) {
        accessToken = appId + "-" + UUID.randomUUID();
        Bundle values = new Bundle();
        values.putString("access_token", accessToken);
        listener.onComplete(values);
    }

    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
    }

    public String request(String graphPath, Bundle parameters, String httpMethod) {
        return "{}";
    }

    public String getAccessToken() {
        return accessToken;
    }

    public interface DialogListener {
        void onComplete(Bundle values);

        void onFacebookError(FacebookError e);

        void onError(DialogError e);

        void onCancel();
    }
}
