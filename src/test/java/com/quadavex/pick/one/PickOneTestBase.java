/*
 * Base of the app's Robolectric tests. Each test gets a device with a fixed IMEI and cleared
 * toasts, and at its end waits for the serial AsyncTask queue to drain. Static helpers talk to the
 * server directly through Utility: they create accounts, register devices, send surveys and list
 * them. Instance helpers simulate a login by writing the same preferences LoginUser writes. UI
 * helpers start screens and move between them, and every typed or tapped view must first be
 * scrolled whole into the window.
 */
package com.quadavex.pick.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.Contacts;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quadavex.pick.one.connection.HttpConnector;
import com.quadavex.pick.one.dataobject.Parameter;
import com.quadavex.pick.one.dataobject.QueOption;
import com.quadavex.pick.one.dataobject.Question;
import com.quadavex.pick.one.dataobject.QuestionType;
import com.quadavex.pick.one.dataobject.Request;
import com.quadavex.pick.one.dataobject.Response;
import com.quadavex.pick.one.dataobject.Survey;
import com.quadavex.pick.one.dataobject.SurveyProperty;
import com.quadavex.pick.one.dataobject.User;
import com.quadavex.pick.one.util.PickOneConstants;
import com.quadavex.pick.one.util.Utility;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

/** Drives the app under Robolectric against the stub server, as a person would. */
public abstract class PickOneTestBase {

    /**
     * Given to the TelephonyManager shadow as the device id, and sent as the IMEI when registering
     * a device; tests expect it back in preferences and on the profile screen.
     */
    static final String IMEI = "356938035643809";
    /**
     * A directory holding one file per address, from which pin reads the mailed PIN.
     */
    static final Path OUTBOX = Paths.get("target/outbox");

    Application app;
    /**
     * The address of the account that login last stored; tests compare screen text with it.
     */
    String me;

    /**
     * READ_PHONE_STATE is granted so that the app can read the device id. ShadowToast is reset so
     * that toast never returns a message from an earlier test.
     */
    @Before
    public void setUpDevice() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
        ShadowToast.reset();
    }

    /**
     * Lets the screens' requests still running finish first: the app's one HttpClient serves a
     * single request at a time.
     */
    @After
    public void finishBackgroundWork() throws Exception {
        // A task queued on SERIAL_EXECUTOR runs only after every task queued before it, so the
        // latch reaching zero means those tasks are done. The wait is capped at 30 s, and the idle
        // afterwards runs the main-thread callbacks they posted.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(30, TimeUnit.SECONDS));
        idle();
    }

    static String newAddress() {
        // nanoTime makes each address differ within a run, so accounts never collide on the
        // server.
        return "u" + System.nanoTime() + "@test.example";
    }

    static String pin(String address) throws Exception {
        // A mail with no four-digit PIN line fails the test; the first match is returned.
        Matcher m = Pattern.compile("PIN is (\\d{4})").matcher(Files.readString(OUTBOX.resolve(address)));
        assertTrue(m.find());
        return m.group(1);
    }

    static Response send(Request request) throws Exception {
        // Goes through the app's own XML writing and connector. The context argument is null, and
        // getResponse does not use it.
        return Utility.getResponse(Utility.getRequest(request), null);
    }

    static Request request(String code, String service, Parameter... params) {
        Request request = new Request();
        request.setCode(code);
        request.setService(service);
        // Copied into an ArrayList, so the request holds a list that can still change.
        request.setLstPara(new ArrayList<>(Arrays.asList(params)));
        return request;
    }

    /** A new account, its PIN read from the outbox. */
    static String[] account() throws Exception {
        // Only the username is sent; the reply is ignored, and the mailed PIN is the proof that
        // the account exists.
        String address = newAddress();
        Request request = request(PickOneConstants.CREATE_USER, PickOneConstants.USER_MANAGEMENT_SERVICE);
        User user = new User();
        user.setUsername(address);
        request.setUser(user);
        send(request);
        return new String[] {address, pin(address)};
    }

    static Response regDevice(String address, String pin) throws Exception {
        // The reply is returned so that tests can check its response code against a given PIN.
        Request request = request(PickOneConstants.REG_DEVICE, PickOneConstants.USER_MANAGEMENT_SERVICE);
        User user = new User();
        user.setUsername(address);
        user.setPassword(pin);
        user.setImeiNo(IMEI);
        request.setUser(user);
        return send(request);
    }

    /** Logs in as LoginUser does and stores what it stores. */
    String login(String[] account) throws Exception {
        // The device is registered on the server first. Then commit writes the three preferences
        // synchronously, so the next screen started reads them.
        regDevice(account[0], account[1]);
        prefs().edit().putString(app.getString(R.string.USERNAME), account[0])
                .putString(app.getString(R.string.PIN_PASSWORD), account[1])
                .putString(app.getString(R.string.IMIE), IMEI).commit();
        me = account[0];
        return me;
    }

    String loginNew() throws Exception {
        // Creates an account and logs in as it, returning its address.
        return login(account());
    }

    SharedPreferences prefs() {
        // Reads the same preferences file the app uses, in mode 0 (private).
        return app.getSharedPreferences(app.getString(R.string.PREFS_NAME), 0);
    }

    static Question choice(int type, String definition, boolean mandatory, String... options) {
        // Each option gets only its name; its other fields keep their defaults.
        QuestionType questionType = new QuestionType();
        questionType.setType(type);
        List<QueOption> list = new ArrayList<>();
        for (String name : options) {
            QueOption option = new QueOption();
            option.setOptionName(name);
            list.add(option);
        }
        Question question = new Question(definition, false, mandatory, questionType, null);
        question.setOptionList(list);
        return question;
    }

    /** Sends a survey of the logged-in user through Utility.makeRequest, as the create screens do. */
    static Response createSurvey(String name, String recipients, boolean editable, List<String> pictures, Question... questions)
            throws Exception {
        // prepareSurvey clears the globals first. Adding the questions and pictures afterwards
        // keeps them, and makeRequest then reads all of it.
        prepareSurvey(name, recipients, editable);
        PickOneConstants.LST_GLOBAL_QUESTIONS.addAll(Arrays.asList(questions));
        PickOneConstants.LIST_IMGPATH.addAll(pictures);
        return Utility.makeRequest(null);
    }

    /** Fills in a new survey as SurveyDetail and AddReciepient do, for the question screens. */
    static void prepareSurvey(String name, String recipients, boolean editable) {
        // Resets every survey global so that nothing from an earlier test leaks into this survey.
        Utility.setClearVariable();
        PickOneConstants.GLOBAL_SURVEY.setName(name);
        // The end time is one day ahead, 86 400 000 ms.
        PickOneConstants.GLOBAL_SURVEY.setEndTime(System.currentTimeMillis() + 86400000L);
        PickOneConstants.surveyCategory.setIdCategory(1L);
        PickOneConstants.GLOBAL_SURVEY.setSurveyCategory(PickOneConstants.surveyCategory);
        PickOneConstants.GLOBAL_SURVEY.setSurveyProperty(new SurveyProperty(editable, false));
        PickOneConstants.surveyRecipientVo.setRecipients(recipients);
        // An empty group string leaves the recipients field as the only source of addresses.
        PickOneConstants.surveyRecipientVo.setRecipientGroup("");
        PickOneConstants.GLOBAL_SURVEY.setSurveyRecipientVO(PickOneConstants.surveyRecipientVo);
    }

    static Survey details(long id) throws Exception {
        Request request = request(PickOneConstants.GET_SURVEY_DETAILS, PickOneConstants.SURVEY_MANAGEMENT_SERVICE);
        request.setSurvey(new Survey(id));
        // Takes the first survey in the reply; an empty reply makes next throw, and that fails the
        // test.
        return (Survey) send(request).getResponseSurveyData().iterator().next();
    }

    static List<Survey> surveys(String code) throws Exception {
        // Asks for the first page of up to 50 surveys; a reply with no survey data gives an empty
        // list.
        Response response = send(request(code, PickOneConstants.SURVEY_MANAGEMENT_SERVICE,
                new Parameter("PAGE_SIZE", "50"), new Parameter("PAGE_NO", "1")));
        List<Survey> list = new ArrayList<>();
        if (response.getResponseSurveyData() != null) {
            for (Object o : response.getResponseSurveyData()) {
                list.add((Survey) o);
            }
        }
        return list;
    }

    static Survey named(String code, String name) throws Exception {
        // Returns the first survey with exactly that name, or null if none has it.
        for (Survey s : surveys(code)) {
            if (name.equals(s.getName())) {
                return s;
            }
        }
        return null;
    }

    static void idle() {
        // Runs the main-looper tasks that are due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, the AsyncTasks running for real meanwhile. */
    static void waitFor(BooleanSupplier condition) {
        // Gives up after 20 s with a "timed out" failure. Each round idles the main looper before
        // checking, so a condition that already holds returns without sleeping; between rounds it
        // sleeps 20 ms while background threads run.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup takes the activity through create, start, resume and visible. The idle then runs
        // the posts it made, before the whole window is checked with assertFits.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        assertFits(activity.getWindow().getDecorView());
        return activity;
    }

    /**
     * Every control and text that the screen shows can be scrolled whole into the 320x470 window;
     * list rows are checked where a test reaches them, through row.
     */
    static void assertFits(View view) {
        // A hidden view, a WebView or an AdapterView ends the walk here, and its children are not
        // checked.
        if (!view.isShown() || view instanceof WebView || view instanceof AdapterView) {
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                assertFits(((ViewGroup) view).getChildAt(i));
            }
        }
        // && binds before ||, so a TextView counts only when it holds text; clickable views and
        // views with click listeners always count.
        if (view.isClickable() || view.hasOnClickListeners() || view instanceof TextView && ((TextView) view).length() > 0) {
            assertReachable(view);
        }
    }

    /** The view has room and, once scrolled to as a person scrolls, stands whole in the window. */
    static void assertReachable(View view) {
        idle();
        // The failure messages name the view class and, for text views, the text.
        String name = view.getClass().getSimpleName() + (view instanceof TextView ? " '" + ((TextView) view).getText() + "'" : "");
        assertTrue(name + " is not shown", view.isShown());
        Rect whole = new Rect(0, 0, view.getWidth(), view.getHeight());
        assertFalse(name + " has no room", whole.isEmpty());
        // Asks the ancestors, such as a scroll view, to bring the whole view into sight at once,
        // as a person's scrolling would.
        view.requestRectangleOnScreen(new Rect(whole), true);
        idle();
        Rect seen = new Rect();
        assertTrue(name + " is outside the window", view.getGlobalVisibleRect(seen));
        // Compares areas: a 100×40 button with 10 px below the window edge shows 100×30 = 3000
        // against 4000 and fails.
        assertEquals(name + " is cut off by the window", whole.width() * whole.height(), seen.width() * seen.height());
    }

    /** Waits for the screen the activity opens next, checks its class and opens it. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        // peek only waits, while getNextStartedActivity consumes the intent, so a later call to
        // next sees only newer starts.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent.getComponent());
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return start(expected, intent);
    }

    static String toast() {
        // The text of the latest toast, or null when none has been shown.
        return ShadowToast.getTextOfLatestToast();
    }

    static void waitForToast(String text) {
        // equals with a null toast is false, so this waits until a toast with exactly this text
        // appears.
        waitFor(() -> text.equals(toast()));
    }

    static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        // The field must be reachable before text goes in, as it must be for a person.
        assertReachable(field);
        field.setText(text);
    }

    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** Taps a reachable view; a radio button or check box toggles itself without a listener. */
    static void tap(View view) {
        assertReachable(view);
        // performClick is true only when a listener handled the click; a CompoundButton passes
        // without one because it toggles itself.
        assertTrue(view.performClick() || view instanceof CompoundButton);
    }

    /** The row that the list shows for a position, scrolled whole into the window. */
    static View row(ListView list, int position) {
        idle();
        // setSelection scrolls the position into the laid-out rows.
        list.setSelection(position);
        idle();
        // Children are indexed from the first visible position: position 9 with row 4 first
        // visible is child 5.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertNotNull("row " + position + " is not laid out", row);
        assertReachable(row);
        return row;
    }

    static void clickItem(ListView list, int position) {
        // Clicks the laid-out row with the adapter's id for it, as ListView does for a real tap.
        list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
    }

    /** Points the app at a port where nothing answers, for the server-not-reachable paths. */
    static void serverDown(boolean down) throws Exception {
        // Sets the private URL field of the HttpConnector singleton by reflection, to the
        // unanswering address when down is true or back to PickOneConstants.URL when it is false.
        Field url = HttpConnector.class.getDeclaredField("URL");
        url.setAccessible(true);
        url.set(HttpConnector.getInstance(), down ? "http://survey-app.example:1/MainServlet" : PickOneConstants.URL);
    }

    /** Phone contacts 1 to count, contact i with the address ci@test.example. */
    static void phoneContacts(int count) {
        // Registers a ContactsContract provider for the content resolver. A query without
        // selection arguments returns _ID rows 1 to count. A query with arguments returns one
        // Email.DATA row built from args[0], so args of "3" give contact 3's address. The other
        // provider methods do nothing.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(new String[] {args == null ? Contacts._ID : Email.DATA});
                for (int i = 1; i <= (args == null ? count : 1); i++) {
                    cursor.addRow(new Object[] {args == null ? "" + i : "c" + args[0] + "@test.example"});
                }
                return cursor;
            }

            public String getType(Uri uri) {
                return null;
            }

            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }
}
