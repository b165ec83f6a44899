/*
 * Starts the launcher activity named by the app's own manifest, waits until it asks for its next
 * screen, starts that screen with the intent it sent, and prints both class names followed by the
 * visible text found on the second screen. No assertion checks the texts; the run fails only when
 * a class named in an intent cannot be loaded, or when the launcher or next-screen intent is
 * missing.
 */
package com.quadavex.pick.one;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): launches the manifest's launcher activity against the stub server,
 * lets the splash pass and prints the screen it lands on.
 */
@RunWith(RobolectricTestRunner.class)
public class StartPickOne extends PickOneTestBase {

    @Test
    public void start() {
        // getLaunchIntentForPackage returns null when the package declares no launcher activity,
        // so startLauncher would then throw a NullPointerException.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = startLauncher(launch);
        // Peeking leaves the intent queued, so the next line can still take it; polling also
        // covers a splash that starts its successor after a delay.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen;
        try {
            // The screen class comes from the intent's component, so the test follows whatever
            // screen the splash chose instead of naming one.
            screen = start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        StringBuilder texts = new StringBuilder();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("Pick-One started: " + launch.getComponent().getShortClassName() + " -> "
                + screen.getClass().getSimpleName() + "\n" + texts);
    }

    private Activity startLauncher(Intent launch) {
        try {
            return start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void collect(View view, StringBuilder texts) {
        // An INVISIBLE or GONE view returns before the child loop, so its whole subtree is left
        // out.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Text wins over hint. An empty EditText with hint "Email" prints "[Email]". Any other
            // empty TextView prints nothing.
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text instanceof EditText && text.getHint() != null ? "[" + text.getHint() + "]" : "";
            if (!shown.isEmpty()) {
                texts.append("  ").append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
