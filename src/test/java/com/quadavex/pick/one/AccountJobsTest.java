/*
 * Robolectric tests of the start, login, menu and settings screens, driven through the
 * PickOneTestBase helpers. Accounts come from account or loginNew, which create a user on the
 * server and read its PIN from the OUTBOX file for that address. Each UI test starts a screen,
 * types and taps only reachable views, waits for a toast or the next started activity, and then
 * checks stored preferences, server replies or what the views show.
 */
package com.quadavex.pick.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadavex.pick.one.util.MessageInfo;
import com.quadavex.pick.one.util.MyReceiver;
import com.quadavex.pick.one.util.PickOneConstants;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Start, account, menu, settings and the boot receiver. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends PickOneTestBase {

    /**
     * loginNew writes the stored username and PIN that Splash_Initialize needs before it moves on
     * to Menu.
     */
    @Test
    public void startLogsInWithStoredPinAndOpensMenu() throws Exception {
        loginNew();
        next(start(Splash_Initialize.class), Menu.class);
    }

    /**
     * The PIN arrives in the OUTBOX file for the new address; pin finds it only as four digits,
     * and the length check confirms that.
     */
    @Test
    public void createAccountMailsPin() throws Exception {
        String address = newAddress();
        LoginUser login = start(LoginUser.class);
        type(login, R.id.edtNewUser, address);
        tap(login, R.id.btnNewUser);
        waitForToast(MessageInfo.strMsgCreateUserSucc);
        assertEquals(4, pin(address).length());
    }

    /**
     * Deleting the first mail means pin can only read the resent one, and that mail must hold the
     * original PIN.
     */
    @Test
    public void resendPinMailsTheSamePinAgain() throws Exception {
        String[] account = account();
        Files.delete(OUTBOX.resolve(account[0]));
        LoginUser login = start(LoginUser.class);
        type(login, R.id.edtNewUser, account[0]);
        tap(login, R.id.btnResendPin);
        waitForToast(MessageInfo.strMsgCreateUserSucc);
        assertEquals(account[1], pin(account[0]));
    }

    /**
     * The username, PIN and IMEI are kept under keys named by string resources, and the IMEI is
     * the one setUpDevice gave the telephony shadow.
     */
    @Test
    public void loginStoresCredentialsAndOpensMenu() throws Exception {
        String[] account = account();
        LoginUser login = start(LoginUser.class);
        type(login, R.id.edUsername, account[0]);
        type(login, R.id.login_pass, account[1]);
        tap(login, R.id.login_id_submit);
        next(login, Menu.class);
        assertEquals(MessageInfo.strMsgLogin, toast());
        assertEquals(account[0], prefs().getString(app.getString(R.string.USERNAME), ""));
        assertEquals(account[1], prefs().getString(app.getString(R.string.PIN_PASSWORD), ""));
        assertEquals(IMEI, prefs().getString(app.getString(R.string.IMIE), ""));
    }

    /**
     * The icons and screens arrays are paired by index, and each round uses a fresh Menu so that
     * the checked intent belongs to that icon alone. After the active network is set to null, the
     * home icon must show strServerNotFound and start nothing.
     */
    @Test
    public void menuIconsOpenTheirScreensOnlyWithANetwork() throws Exception {
        loginNew();
        int[] icons = {R.id.homeIcon, R.id.SurveyIcon, R.id.CreateSurveyIcon, R.id.ResultIcon, R.id.SettingIcon, R.id.ContactUsIcon};
        Class<?>[] screens = {Home.class, SurveyType.class, CreateSurveyType.class, Result.class, Setting.class, VisitToWebsite.class};
        for (int i = 0; i < icons.length; i++) {
            Menu menu = start(Menu.class);
            tap(menu, icons[i]);
            waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Menu menu = start(Menu.class);
        tap(menu, R.id.homeIcon);
        waitForToast(MessageInfo.strServerNotFound);
        assertTrue(shadowOf(menu).peekNextStartedActivity() == null);
    }

    /**
     * Reaches Setting through the Menu icon, as a person would, then taps one row. Positions 0 to
     * 7 open profile, coming soon, change PIN, groups, Facebook, Twitter, website and coming soon
     * again, as the tests below expect. A failure in next is rethrown as AssertionError, so
     * callers need no throws clause.
     */
    Setting settingRow(int position) {
        Menu menu = start(Menu.class);
        tap(menu, R.id.SettingIcon);
        Setting setting;
        try {
            setting = next(menu, Setting.class);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        tap(row((ListView) setting.findViewById(R.id.lstsetting), position));
        return setting;
    }

    /**
     * me is the address loginNew registered, so both the email and name fields show it.
     */
    @Test
    public void profileShowsStoredUser() throws Exception {
        loginNew();
        MyProfile profile = next(settingRow(0), MyProfile.class);
        assertEquals(me, ((TextView) profile.findViewById(R.id.txtEmailId)).getText().toString());
        assertEquals(me, ((TextView) profile.findViewById(R.id.txtName)).getText().toString());
        assertEquals(IMEI, ((TextView) profile.findViewById(R.id.txtIMEINumber)).getText().toString());
        tap(profile, R.id.backPin);
        next(profile, Setting.class);
    }

    /**
     * The server must then refuse the old PIN with CODE_LOGIN_FAIL and accept the new one, which
     * shows the change reached the server as well as the preferences.
     */
    @Test
    public void changePinReplacesStoredAndServerPin() throws Exception {
        String[] account = account();
        login(account);
        ChangePin change = next(settingRow(2), ChangePin.class);
        type(change, R.id.edtoldpin, account[1]);
        type(change, R.id.edtnewpin, "4321");
        tap(change, R.id.btnchangePin);
        waitForToast(MessageInfo.strChangePinSuccessfully);
        next(change, Setting.class);
        assertEquals("4321", prefs().getString(app.getString(R.string.PIN_PASSWORD), ""));
        assertEquals(PickOneConstants.CODE_LOGIN_FAIL, regDevice(account[0], account[1]).getResponsecode());
        assertEquals(PickOneConstants.CODE_OPRATION_SUCCESS, regDevice(account[0], "4321").getResponsecode());
    }

    /**
     * The Facebook screen must return to Setting by itself, show its toast and leave a non-empty
     * access token.
     */
    @Test
    public void facebookStoresTokenAndReturnsToSetting() throws Exception {
        loginNew();
        FacebookActivity facebook = next(settingRow(4), FacebookActivity.class);
        next(facebook, Setting.class);
        assertEquals("Facebook register Successfully.", toast());
        assertFalse(prefs().getString(app.getString(R.string.ACCESS_TOKEN), "").isEmpty());
    }

    /**
     * The registration page URL carries the logged-in user's name as its username parameter.
     */
    @Test
    public void twitterOpensRegistrationPageOfUser() throws Exception {
        loginNew();
        TwitterConfigure twitter = next(settingRow(5), TwitterConfigure.class);
        assertEquals(PickOneConstants.SERVER_URL + "/MobileRegistrationServlet?username=" + me,
                shadowOf((WebView) twitter.findViewById(R.id.websiteView)).getLastLoadedUrl());
    }

    /**
     * A back key press on the website screen must lead back to Setting.
     */
    @Test
    public void visitWebsiteOpensSiteAndBackReturns() throws Exception {
        loginNew();
        VisitToWebsite site = next(settingRow(6), VisitToWebsite.class);
        assertEquals("http://www.website.example", shadowOf((WebView) site.findViewById(R.id.websiteView)).getLastLoadedUrl());
        site.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        next(site, Setting.class);
    }

    /**
     * Toasts are reset for each position, so toast reads this row's message rather than the
     * previous row's.
     */
    @Test
    public void accountAndContactRowsAreComingSoon() throws Exception {
        loginNew();
        for (int position : new int[] {1, 7}) {
            org.robolectric.shadows.ShadowToast.reset();
            Setting setting = settingRow(position);
            assertEquals("Coming soon", toast());
            assertTrue(shadowOf(setting).peekNextStartedActivity() == null);
        }
    }

    /**
     * One group goes through add, update and delete. The empty-list label must show first. After
     * the add, adapter item 0 is the group name. The update waits for a new dialog, different from
     * the add dialog, that has the email field, and checks that it is prefilled with the stored
     * address before two addresses replace it. The delete must empty the adapter.
     */
    @Test
    public void groupsAreAddedUpdatedAndDeleted() throws Exception {
        loginNew();
        AddNewGroup groups = next(settingRow(3), AddNewGroup.class);
        waitFor(() -> groups.findViewById(R.id.txtNoGroup).getVisibility() == android.view.View.VISIBLE);
        tap(groups, R.id.btnAddNewGroup);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.edGroupName)).setText("friends");
        ((android.widget.EditText) dialog.findViewById(R.id.edEmailId)).setText("a@test.example");
        tap(dialog.findViewById(R.id.btnDone));
        waitForToast(MessageInfo.strAddNewGroupSuccessfully);
        ListView list = groups.findViewById(R.id.listGroupName);
        assertEquals("friends", list.getAdapter().getItem(0));

        // The update dialog is found as the latest dialog that differs from the add dialog and has
        // the email field.
        tap(row(list, 0).findViewById(R.id.imgUpdate));
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != dialog
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.edEmailId) != null);
        android.app.Dialog edit = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("a@test.example", ((android.widget.EditText) edit.findViewById(R.id.edEmailId)).getText().toString());
        ((android.widget.EditText) edit.findViewById(R.id.edEmailId)).setText("a@test.example, b@test.example");
        tap(edit.findViewById(R.id.btnDone));
        waitForToast(MessageInfo.strUpdateGroupSuccessfully);

        tap(row(list, 0).findViewById(R.id.imgDelete));
        waitForToast(MessageInfo.strDeleteGroupSuccessfully);
        assertEquals(0, list.getAdapter().getCount());
    }

    /**
     * phoneContacts gives ids 1 to 10, so list row 9 holds contact 10. Row 9 is ticked, then its
     * view is reused for position 0, and the unchecked box shows that the tick follows the
     * contact, not the view. Done must then put only contact 10's address into the group's email
     * field.
     */
    @Test
    public void groupMembersArePickedFromTenPhoneContacts() throws Exception {
        phoneContacts(10);
        loginNew();
        AddNewGroup groups = start(AddNewGroup.class);
        tap(groups, R.id.btnAddNewGroup);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.do_email_picker));
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.listGroupName) != null);
        android.app.Dialog contacts = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ListView list = contacts.findViewById(R.id.listGroupName);
        android.view.View ticked = row(list, 9);
        tap(ticked.findViewById(R.id.chkGroup));
        // A reused row shows the tick of the contact it now holds.
        list.getAdapter().getView(0, ticked, list);
        assertFalse(((android.widget.CheckBox) ticked.findViewById(R.id.chkGroup)).isChecked());
        tap(contacts.findViewById(R.id.btnDone));
        assertEquals("c10@test.example", ((android.widget.EditText) dialog.findViewById(R.id.edEmailId)).getText().toString());
    }

    /**
     * Checks that MyReceiver is registered for ACTION_BOOT_COMPLETED, then captures System.out
     * while the broadcast is delivered. The finally block restores the stream even if delivery
     * throws, and the captured text must hold the receiver's start line.
     */
    @Test
    public void bootBroadcastReachesMyReceiver() {
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        assertTrue(shadowOf(app).getReceiversForIntent(boot).stream().anyMatch(r -> r instanceof MyReceiver));
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            app.sendBroadcast(boot);
            idle();
        } finally {
            System.setOut(out);
        }
        assertTrue(log.toString().contains("service is start in my receiver"));
    }

}
