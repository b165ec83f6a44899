/*
 * Robolectric tests of PickOneService, the background poller that Menu starts. One test creates a
 * survey for a second account, logs in as that recipient and waits for the service to post the
 * new-survey notification. The other finds the service's threads by their stack frames, to check
 * that two start commands leave exactly one polling loop and that destroy ends it.
 */
package com.quadavex.pick.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.quadavex.pick.one.dataobject.QuestionType;
import com.quadavex.pick.one.dataobject.Survey;
import com.quadavex.pick.one.util.PickOneConstants;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** The service that Menu starts notifies of a new survey; it polls every two minutes. */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobTest extends PickOneTestBase {

    /**
     * The creator logs in through loginNew and addresses the survey to user[0], with a trailing
     * comma. Logging in as user[0] then makes Menu start PickOneService, and the test creates the
     * service and runs it by hand. The notification is polled every 500 ms for up to 180 s, inside
     * the 200 s test timeout. It must open SurveyForMe, and the stored latest-survey time must
     * equal the server's start time for Fresh.
     */
    @Test(timeout = 200000)
    public void newSurveyNotifiesAndStoresItsStartTime() throws Exception {
        String[] user = account();
        loginNew();
        createSurvey("Fresh", user[0] + ",", false, Collections.emptyList(),
                choice(QuestionType.RADIO, "Pick", false, "A", "B"));
        login(user);
        Menu menu = start(Menu.class);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PickOneService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(PickOneService.class, started).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        long end = System.currentTimeMillis() + 180000;
        while (shadowOf(manager).getNotification(PickOneService.SIMPLE_NOTFICATION_ID) == null
                && System.currentTimeMillis() < end) {
            Thread.sleep(500);
        }
        Notification notification = shadowOf(manager).getNotification(PickOneService.SIMPLE_NOTFICATION_ID);
        assertNotNull(notification);
        assertEquals("Pick-One: 1  New Survey", shadowOf(notification).getContentTitle().toString());
        assertEquals("You have a 'Fresh' Survey", shadowOf(notification).getContentText().toString());
        assertEquals(SurveyForMe.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        Survey fresh = named(PickOneConstants.GET_SURVEY_FOR_ME, "Fresh");
        assertEquals("" + fresh.getStartTime(), prefs().getString(app.getString(R.string.LATEST_SURVEY_DATE), ""));
    }

    /**
     * Collects each thread with any frame whose class name starts with PickOneService's name,
     * which also matches its nested and anonymous classes; the set keeps a thread only once.
     */
    static Set<Thread> pollThreads() {
        Set<Thread> threads = new HashSet<>();
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : e.getValue()) {
                if (frame.getClassName().startsWith(PickOneService.class.getName())) {
                    threads.add(e.getKey());
                }
            }
        }
        return threads;
    }

    /**
     * Threads found before the service is built are subtracted, so loops left by other tests do
     * not count. After two start commands and 500 ms, exactly one new thread must exist. After
     * destroy, and a join of up to 5 s, none may be left.
     */
    @Test
    public void serviceRunsOnePollingLoopAndStopsItWhenDestroyed() throws Exception {
        Set<Thread> before = pollThreads();
        ServiceController<PickOneService> service = Robolectric.buildService(PickOneService.class).create();
        service.startCommand(0, 1);
        service.startCommand(0, 2);
        Thread.sleep(500);
        Set<Thread> running = pollThreads();
        running.removeAll(before);
        assertEquals(1, running.size());
        service.destroy();
        running.iterator().next().join(5000);
        running = pollThreads();
        running.removeAll(before);
        assertEquals(0, running.size());
    }
}
