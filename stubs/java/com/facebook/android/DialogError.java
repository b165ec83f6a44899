// Stand-in for the Facebook Android SDK's DialogError, an error type the dialog listener declares.
package com.facebook.android;

public class DialogError extends Throwable {

    public DialogError(String message) {
        super(message);
    }
}
