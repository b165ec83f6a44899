/*
 * Drives the app's activities under Robolectric to check input rules, server refusals, error
 * toasts, list row reuse and the XML mapping of requests and responses. The unqualified helpers
 * such as start, tap, type, toast, waitFor, send and serverDown come from PickOneTestBase. Many
 * screens read static state in PickOneConstants and Utility, such as the global survey, its
 * question list, the stored screen list and the answer map. So several tests reset that state with
 * Utility.setClearVariable or clear the screen list first. Checks that depend on a server reply
 * use waitFor or waitForToast; checks made only on the device read toast() straight after the tap.
 */
package com.quadavex.pick.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quadavex.pick.one.dataobject.Parameter;
import com.quadavex.pick.one.dataobject.PropertyList;
import com.quadavex.pick.one.dataobject.QueOption;
import com.quadavex.pick.one.dataobject.Question;
import com.quadavex.pick.one.dataobject.QuestionType;
import com.quadavex.pick.one.dataobject.Request;
import com.quadavex.pick.one.dataobject.Response;
import com.quadavex.pick.one.dataobject.Survey;
import com.quadavex.pick.one.dataobject.SurveyCategories;
import com.quadavex.pick.one.dataobject.SurveyCategory;
import com.quadavex.pick.one.dataobject.SurveyProperty;
import com.quadavex.pick.one.dataobject.SurveyRecipientVO;
import com.quadavex.pick.one.dataobject.SurveyResponse;
import com.quadavex.pick.one.dataobject.User;
import com.quadavex.pick.one.util.MessageInfo;
import com.quadavex.pick.one.util.PickOneConstants;
import com.quadavex.pick.one.util.Utility;
import com.quadavex.pick.one.xml.DateComparator;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.simpleframework.xml.core.Persister;

/** The rules, branches and error paths the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends PickOneTestBase {

    /**
     * Walks the login checks in the order the screen applies them. An empty username gives
     * strMsgBlankUsername. A value that is not an address gives strMsgBlankCreateUser. A valid
     * address with no pin gives strMsgBlankPinNumber. The new-user field runs its own address
     * check.
     */
    @Test
    public void loginFormChecks() {
        LoginUser login = start(LoginUser.class);
        tap(login, R.id.login_id_submit);
        assertEquals(MessageInfo.strMsgBlankUsername, toast());
        type(login, R.id.edUsername, "not-an-address");
        tap(login, R.id.login_id_submit);
        assertEquals(MessageInfo.strMsgBlankCreateUser, toast());
        type(login, R.id.edUsername, "a@test.example");
        tap(login, R.id.login_id_submit);
        assertEquals(MessageInfo.strMsgBlankPinNumber, toast());
        type(login, R.id.edtNewUser, "bad address");
        tap(login, R.id.btnNewUser);
        assertEquals(MessageInfo.strMsgBlankCreateUser, toast());
    }

    @Test
    public void serverRefusesWrongPinAndTakenAddress() throws Exception {
        // Index 0 of the account is typed as the username and index 1 as the pin.
        String[] account = account();
        LoginUser login = start(LoginUser.class);
        type(login, R.id.edUsername, account[0]);
        // Picks a pin that must differ from the real one: "2222" if the stored pin is "1111",
        // otherwise "1111".
        type(login, R.id.login_pass, account[1].equals("1111") ? "2222" : "1111");
        tap(login, R.id.login_id_submit);
        // The message text comes from the server, so the test waits for it.
        waitForToast("Invalid Pin");
        // Registering the address that already exists must be refused by the server.
        type(login, R.id.edtNewUser, account[0]);
        tap(login, R.id.btnNewUser);
        waitForToast("User already exists");
    }

    @Test
    public void startWithWrongStoredPinOpensLoginWithServerMessage() throws Exception {
        String[] account = account();
        // login is given the right address with a wrong pin, built as in the test above, so the
        // splash screen's automatic sign-in is refused. It must then open LoginUser with the
        // server's message.
        login(new String[] {account[0], account[1].equals("1111") ? "2222" : "1111"});
        next(start(Splash_Initialize.class), LoginUser.class);
        assertEquals("Invalid Pin", toast());
    }

    @Test
    public void unreachableServerGivesToastOnStartAndHome() throws Exception {
        loginNew();
        // The server is made unreachable inside try/finally so that later tests never run with it
        // still down.
        serverDown(true);
        try {
            Splash_Initialize splash = start(Splash_Initialize.class);
            waitForToast(MessageInfo.strServerNotFound);
            // When the server cannot be reached, the splash screen must stay put and start no
            // other activity.
            assertTrue(shadowOf(splash).peekNextStartedActivity() == null);
            // Clears the earlier toast so the next waitForToast can only pass on a toast raised by
            // Home.
            org.robolectric.shadows.ShadowToast.reset();
            start(Home.class);
            waitForToast(MessageInfo.strServerNotFound);
        } finally {
            serverDown(false);
        }
    }

    @Test
    public void groupNameRules() throws Exception {
        loginNew();
        // Creates the group "taken" directly through a request, so that the screen's later attempt
        // with that name hits a duplicate.
        send(request(PickOneConstants.ADD_GROUP_RECIPIENT, PickOneConstants.SURVEY_MANAGEMENT_SERVICE,
                new Parameter("GROUP_NAME", "taken"), new Parameter("MEMBERS", "a@test.example")));
        AddNewGroup groups = start(AddNewGroup.class);
        tap(groups, R.id.btnAddNewGroup);
        // The add button opens a dialog, so its fields are looked up on the latest dialog, not on
        // the activity.
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.edGroupName);
        EditText members = dialog.findViewById(R.id.edEmailId);
        // A name with a space is refused even though the member list is valid.
        name.setText("two words");
        members.setText("a@test.example");
        tap(dialog.findViewById(R.id.btnDone));
        assertEquals(MessageInfo.strSpaceIsNotAllow, toast());
        name.setText("team");
        // The expected message quotes 'nobody' without its leading space, so each comma-separated
        // member is checked on its own after trimming.
        members.setText("a@test.example, nobody");
        tap(dialog.findViewById(R.id.btnDone));
        assertEquals("This email id 'nobody' is not valid. please enter valid reciepient id", toast());
        name.setText("taken");
        members.setText("b@test.example");
        tap(dialog.findViewById(R.id.btnDone));
        // The duplicate-name check needs the server, so the test waits for any toast containing
        // "already exists".
        waitFor(() -> toast().contains("already exists"));
    }

    @Test
    public void longListsCanBeScrolledToTheirLastRow() throws Exception {
        loginNew();
        // Twelve templates and twelve groups give lists long enough to need scrolling.
        for (int i = 1; i <= 12; i++) {
            SurveyJobsTest.template("T" + i);
            send(request(PickOneConstants.ADD_GROUP_RECIPIENT, PickOneConstants.SURVEY_MANAGEMENT_SERVICE,
                    new Parameter("GROUP_NAME", "g" + i), new Parameter("MEMBERS", "a@test.example")));
        }
        ListView templates = start(TemplateSurvey.class).findViewById(R.id.lsttempletesurvey);
        waitFor(() -> templates.getAdapter() != null);
        // Row index 11 is the twelfth and last template.
        row(templates, 11);
        ListView groups = start(AddNewGroup.class).findViewById(R.id.listGroupName);
        waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 12);
        row(groups, 11);
        QuestionStyle style = start(QuestionStyle.class);
        // The third question style must lead to AddImageQuestion.
        tap(style, R.id.txtQueStyle3);
        next(style, AddImageQuestion.class);
    }

    @Test
    public void optionCountsAndMandatoryQuestion() {
        // Clears the global survey state so that options or questions from earlier tests do not
        // leak into this screen.
        Utility.setClearVariable();
        AddSimpleQuestion question = start(AddSimpleQuestion.class,
                new android.content.Intent(app, AddSimpleQuestion.class).putExtra("Qtype", "2"));
        type(question, R.id.edtRealQuestion, "Q");
        // Adding a question while its option fields are empty is refused with strFillOption.
        tap(question, R.id.btnaddQuestion);
        assertEquals(MessageInfo.strFillOption, toast());
        LinearLayout options = question.findViewById(R.id.layrealOption);
        // Every round fills all option fields before tapping add, so the add is never refused for
        // a blank option. The rows stop at seven, and the last tap is refused with strMaxOption.
        for (int added = 0; added < 6; added++) {
            fillOptions(options);
            tap(question, R.id.layImgAddoption);
            idle();
        }
        assertEquals(MessageInfo.strMaxOption, toast());
        assertEquals(7, options.getChildCount());
        // Finishing without a mandatory question is refused. Tapping rbmandatory then sets the
        // static flag that the finish check reads.
        tap(question, R.id.btndonesurvey);
        assertEquals(MessageInfo.strMandatoryQuestion, toast());
        tap(question, R.id.rbmandatory);
        assertTrue(PickOneConstants.isOneQuestionMendatory);
    }

    @Test
    public void surveyDetailChecksTitleAndExpiry() throws Exception {
        loginNew();
        Utility.setClearVariable();
        SurveyDetail detail = start(SurveyDetail.class);
        // Waits until the category spinner has been filled from the server, so the taps below run
        // on a loaded screen.
        waitFor(() -> ((android.widget.Spinner) detail.findViewById(R.id.spinner)).getCount() > 0);
        // The checks run in order: title, then an expiry being present, then the expiry value,
        // which this test rejects with strExpiryDateGre. Since no check passes, no next screen may
        // start.
        tap(detail, R.id.btnrecipient);
        assertEquals(MessageInfo.strAddTital, toast());
        type(detail, R.id.edttitle, "T");
        tap(detail, R.id.btnrecipient);
        assertEquals(MessageInfo.strExpiryDate, toast());
        type(detail, R.id.expireDate, "2020-1-1 10:0:0");
        tap(detail, R.id.btnrecipient);
        assertEquals(MessageInfo.strExpiryDateGre, toast());
        assertTrue(shadowOf(detail).peekNextStartedActivity() == null);
    }

    @Test
    public void secondAnswerRefusedUnlessEditable() throws Exception {
        // The voter is an existing second account. loginNew then signs in a fresh creator who
        // addresses both surveys to the voter.
        String[] voter = account();
        loginNew();
        // The two surveys differ only in the boolean passed fourth to createSurvey.
        createSurvey("Fixed", voter[0] + ",", false, Collections.emptyList(), choice(QuestionType.RADIO, "Q", false, "A", "B"));
        createSurvey("Open", voter[0] + ",", true, Collections.emptyList(), choice(QuestionType.RADIO, "Q", false, "A", "B"));
        login(voter);
        // Each survey is answered twice by the voter: first with option 0, then with option 1.
        for (String name : new String[] {"Fixed", "Open"}) {
            Survey survey = details(named(PickOneConstants.GET_SURVEY_FOR_ME, name).getIdSurvey());
            Response first = answer(survey, 0);
            Response second = answer(survey, 1);
            assertEquals(105, first.getResponsecode());
            Survey after = details(survey.getIdSurvey());
            // In both cases the survey still counts one response from this voter.
            assertEquals(1, after.getCount());
            // "Fixed" refuses the second answer with code 106 and keeps the vote on option 0.
            // "Open" accepts it with 105 and moves the vote from option 0 to option 1.
            if (name.equals("Fixed")) {
                assertEquals(106, second.getResponsecode());
                assertEquals(1, after.getQuestionList().get(0).getOptionList().get(0).getCount());
            } else {
                assertEquals(105, second.getResponsecode());
                assertEquals(0, after.getQuestionList().get(0).getOptionList().get(0).getCount());
                assertEquals(1, after.getQuestionList().get(0).getOptionList().get(1).getCount());
            }
        }
    }

    /**
     * Builds an ANS_QUESTION request whose SurveyResponse holds one Question. That Question
     * carries only the id of the survey's first question and the chosen option from it. The option
     * index must exist in that question's list, or get throws. The server's Response is returned
     * so that callers can check its code.
     */
    static Response answer(Survey survey, int option) throws Exception {
        Question given = new Question();
        given.setIdQuestion(survey.getQuestionList().get(0).getIdQuestion());
        given.setOptionList(List.of(survey.getQuestionList().get(0).getOptionList().get(option)));
        SurveyResponse response = new SurveyResponse();
        response.setLstQuestion(List.of(given));
        Request request = request(PickOneConstants.ANS_QUESTION, PickOneConstants.SURVEY_MANAGEMENT_SERVICE);
        request.setSurveyResponse(response);
        return send(request);
    }

    @Test
    public void noSurveyForMeGivesToast() throws Exception {
        // A new account has no surveys addressed to it, so SurveyForMe must show
        // strNoSurveyAvailable.
        loginNew();
        start(SurveyForMe.class);
        waitForToast(MessageInfo.strNoSurveyAvailable);
    }

    @Test
    public void backStackReturnsAlongStoredScreens() throws Exception {
        loginNew();
        Menu menu = start(Menu.class);
        // Goes forward Menu, Setting, then MyProfile through the first settings row. It comes back
        // by backPin and btnBack.
        tap(menu, R.id.SettingIcon);
        Setting setting = next(menu, Setting.class);
        tap(row((ListView) setting.findViewById(R.id.lstsetting), 0));
        MyProfile profile = next(setting, MyProfile.class);
        tap(profile, R.id.backPin);
        Setting back = next(profile, Setting.class);
        tap(back, R.id.btnBack);
        next(back, Menu.class);
        // The stored screen list must be down to one entry again, so each forward step's entry is
        // removed on the way back.
        assertEquals(1, PickOneConstants.arrayForClassArrayList.size());
    }

    @Test
    public void dateComparatorPutsNewestFirst() {
        // With start times 1000 and 2000, sorting puts the 2000 survey first. Comparing null with
        // a survey returns -1, so a null entry sorts ahead.
        Survey old = new Survey();
        old.setStartTime(1000);
        Survey recent = new Survey();
        recent.setStartTime(2000);
        List<Survey> list = new ArrayList<>(List.of(old, recent));
        Collections.sort(list, new DateComparator());
        assertEquals(recent, list.get(0));
        assertEquals(-1, new DateComparator().compare(null, recent));
    }

    @Test
    public void requestAndResponseXmlRoundTrip() throws Exception {
        Request request = request(PickOneConstants.CREATE_SURVEY, PickOneConstants.SURVEY_MANAGEMENT_SERVICE,
                new Parameter("PAGE_NO", "2"));
        User user = new User();
        user.setUsername("a@test.example");
        request.setUser(user);
        Survey survey = new Survey("S", null, 5, 6, new SurveyCategory(), new SurveyProperty(true, false, true, 3));
        survey.getSurveyCategory().setIdCategory(4L);
        survey.setSurveyRecipientVO(new SurveyRecipientVO("b@test.example,", "g,"));
        Question question = choice(QuestionType.CHECKBOX, "Q", true, "A");
        question.getOptionList().get(0).setMediaUrl("p.jpg");
        survey.setQuestionList(List.of(question));
        request.setSurvey(survey);
        // The parse fails with an exception if the XML from getRequest does not match Request's
        // mapping.
        Request read = new Persister().read(Request.class, Utility.getRequest(request));
        assertEquals("a@test.example", read.getUser().getUsername());
        assertEquals("2", read.getLstPara().get(0).getValue());
        Survey s = read.getSurvey();
        assertEquals(Long.valueOf(4), s.getSurveyCategory().getIdCategory());
        assertEquals(3, s.getSurveyProperty().getReportingDuration());
        assertTrue(s.getSurveyProperty().isLifeLong());
        assertEquals("g,", s.getSurveyRecipientVO().getRecipientGroup());
        QueOption option = s.getQuestionList().get(0).getOptionList().get(0);
        assertEquals("p.jpg", option.getMediaUrl());
        assertEquals(QuestionType.CHECKBOX, s.getQuestionList().get(0).getQuestionType().getType());

        // A hand-written response holds one element of each kind. The false argument turns off
        // strict parsing, so elements or attributes with no mapping are ignored rather than
        // rejected.
        Response response = new Persister().read(Response.class, "<Response responsecode=\"105\"><Survey idSurvey=\"7\" name=\"N\"/>"
                + "<SurveyCategory idCategory=\"1\" category=\"General\"/><Parameter name=\"k\" value=\"v\"/>"
                + "<ContactGroup ID=\"3\" groupName=\"g\" groupContacts=\"a@b.c\"/><User username=\"u\"/><Message>M</Message></Response>", false);
        assertEquals(105, response.getResponsecode());
        // Surveys and categories come back in separate collections, so each is read from its own
        // getter.
        assertEquals("N", ((Survey) response.getResponseSurveyData().iterator().next()).getName());
        assertEquals("General", ((SurveyCategory) response.getResponseData().iterator().next()).getCategory());
        assertEquals("v", response.getLstPara().get(0).getValue());
        assertEquals("a@b.c", ((com.quadavex.pick.one.dataobject.ContactGroup) response.getLstParaGroup().iterator().next()).getGroupContacts());
        assertEquals("u", response.getUser().getUsername());
        assertEquals("M", response.getMessage());
        // An address with a bare host after @ must not match the email pattern.
        assertFalse(Utility.EMAIL_ADDRESS_PATTERN.matcher("a@b").matches());

        // PropertyList exposes its lstProperty entries as a map keyed by property name.
        PropertyList properties = new Persister().read(PropertyList.class,
                "<propertyList><lstProperty><property name=\"k\" value=\"v\"/></lstProperty></propertyList>");
        assertEquals("v", properties.getPropertyMap().get("k"));
        SurveyCategories categories = new Persister().read(SurveyCategories.class,
                "<surveyCategories><categories><SurveyCategory idCategory=\"1\" category=\"General\"/></categories></surveyCategories>");
        assertEquals("General", categories.getCategories().get(0).getCategory());
    }

    /**
     * Returns the shown text of a view by id. A view that is not a TextView fails with
     * ClassCastException.
     */
    static String text(android.app.Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    /** Fills every option field of a question screen, plain or in a row. */
    static void fillOptions(LinearLayout options) {
        // Each child is either a plain EditText or a row whose first child is the EditText, as on
        // the picture screen. Row i gets "o" + i, so rows 0 and 2 hold "o0" and "o2" and no two
        // options match. Filling again overwrites earlier text.
        for (int i = 0; i < options.getChildCount(); i++) {
            View option = options.getChildAt(i);
            ((EditText) (option instanceof EditText ? option : ((LinearLayout) option).getChildAt(0))).setText("o" + i);
        }
    }

    static void pressBack(android.app.Activity activity) {
        // The down and up pair mimics a full hardware press, so handlers that act on either event
        // see it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void recipientFieldRulesAndConfirmedBack() throws Exception {
        phoneContacts(2);
        loginNew();
        // Stores one known recipient under the RECIPIENT_ARRAY preference before the screen opens.
        prefs().edit().putString(app.getString(R.string.RECIPIENT_ARRAY), "friend@test.example").commit();
        Utility.setClearVariable();
        // Leaves only Home in the stored screen list, so the back confirmation below is tested
        // from a known stack.
        PickOneConstants.arrayForClassArrayList.clear();
        Utility.storeClassInArray(Home.class);
        AddReciepient recipients = start(AddReciepient.class);
        // Waits for the dialog shown while the screen loads to close before typing.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // A name without a domain is refused, and no screen may open.
        type(recipients, R.id.edEmailAddress, "friend");
        tap(recipients, R.id.btnNextToQuestion);
        assertEquals("This email id 'friend' is not valid. please enter valid reciepient id", toast());
        assertNull(shadowOf(recipients).peekNextStartedActivity());

        // Runs the picker once with an address typed and once with the field empty. Closing with
        // Done and nothing chosen must leave the field exactly as typed in both cases.
        for (String typed : new String[] {"c1@test.example", ""}) {
            Dialog before = ShadowDialog.getLatestDialog();
            type(recipients, R.id.edEmailAddress, typed);
            tap(recipients, R.id.do_email_picker);
            // Waits for a dialog that differs from the earlier one and holds listGroupName, so a
            // stale dialog is never tapped.
            waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.listGroupName) != null);
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnDone));
            assertEquals(typed, text(recipients, R.id.edEmailAddress));
        }

        // Back on the recipient screen and on SurveyDetail must raise a confirmation alert and
        // must not finish the activity.
        pressBack(recipients);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(recipients.isFinishing());
        SurveyDetail detail = start(SurveyDetail.class);
        pressBack(detail);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void failedPostSendsItsQuestionOnceOnTheRetry() throws Exception {
        loginNew();
        // The four arrays run in parallel by index. An option id of 0 marks the text screen, which
        // has no option fields to fill.
        Class<?>[] screens = {AddSimpleQuestion.class, AddTextQuestion.class, AddImageQuestion.class};
        int[] questions = {R.id.edtRealQuestion, R.id.edttxtQue, R.id.edtRealQuestionPhoto};
        int[] options = {R.id.layrealOption, 0, R.id.layrealOptionPhoto};
        int[] posts = {R.id.btndonesurvey, R.id.btndonetxtSurvey, R.id.btndonesurveyPhoto};
        for (int i = 0; i < screens.length; i++) {
            // Each survey is named after its screen, so the survey sent in each round can be found
            // by name afterwards.
            prepareSurvey(screens[i].getSimpleName(), "x@test.example,", false);
            android.app.Activity screen = start((Class<android.app.Activity>) screens[i],
                    new Intent(app, screens[i]).putExtra("Qtype", i == 1 ? "3" : "2"));
            type(screen, questions[i], "Q");
            if (options[i] != 0) {
                fillOptions(screen.findViewById(options[i]));
            }
            tap(screen, R.id.rbmandatory);
            // Clears old toasts so that waitForToast only matches the failure from this post.
            ShadowToast.reset();
            serverDown(true);
            try {
                tap(screen, posts[i]);
                waitForToast(MessageInfo.strSurveyInternalError);
            } finally {
                serverDown(false);
            }
            // The retry with the server back must reach Menu. The server must hold exactly one
            // question, so the failed first post must not leave the question queued twice.
            tap(screen, posts[i]);
            next(screen, Menu.class);
            Survey sent = named(PickOneConstants.GET_SURVEYS_BY_ME, screens[i].getSimpleName());
            assertEquals(1, details(sent.getIdSurvey()).getQuestionList().size());
        }
    }

    @Test
    public void templateEditorKeepsEditsAndItsLastQuestion() throws Exception {
        loginNew();
        SurveyJobsTest.template("Weekly");
        // The template's id is read back from the server so that the editor loads it by id and
        // name.
        long id = SurveyJobsTest.templates().get(0).getIdSurvey();
        UpdateSimpleQuestion update = start(UpdateSimpleQuestion.class,
                new Intent(app, UpdateSimpleQuestion.class).putExtra("surveyId", id).putExtra("surveyName", "Weekly"));
        // The editor fills its fields from the server, so the test waits for the first question's
        // text "Pick one".
        waitFor(() -> "Pick one".equals(text(update, R.id.edtRealQuestion)));
        View delete = update.findViewById(R.id.btnDeleteTemplateQuestion);
        // The delete button stays hidden while the template has a single question.
        assertEquals(View.GONE, delete.getVisibility());
        type(update, R.id.edtRealQuestion, "Pick again");
        LinearLayout options = update.findViewById(R.id.layrealOption);
        for (int added = 0; added < 6; added++) {
            fillOptions(options);
            tap(update, R.id.layImgAddoption);
            idle();
        }
        assertEquals(MessageInfo.strMaxOption, toast());
        // Adding a question saves the edited one and clears the screen to two option rows for the
        // next question.
        tap(update, R.id.btnaddQuestion);
        assertEquals(2, options.getChildCount());
        // Going back shows the edited first question again, with its new text kept and delete
        // still hidden.
        tap(update, R.id.btnBacktoQuestionStyle);
        assertEquals(View.GONE, delete.getVisibility());
        assertEquals("Pick again", text(update, R.id.edtRealQuestion));

        tap(update, R.id.btnaddQuestion);
        type(update, R.id.edtRealQuestion, "Second");
        fillOptions(options);
        // The first done tap keeps "Second" on screen. Only the second tap sends the update and
        // raises strTemplateUpdate.
        tap(update, R.id.btndonesurvey);
        assertEquals("Second", text(update, R.id.edtRealQuestion));
        tap(update, R.id.btndonesurvey);
        waitForToast(MessageInfo.strTemplateUpdate);
        // The server must now hold the edited first question with its seven options, followed by
        // the new second one.
        List<Question> sent = details(id).getQuestionList();
        assertEquals("Pick again", sent.get(0).getDefination());
        assertEquals(7, sent.get(0).getOptionList().size());
        assertEquals("Second", sent.get(1).getDefination());
    }

    @Test
    public void answersStayWithTheirQuestionsAndRowsShowTheChoice() throws Exception {
        String[] voter = account();
        loginNew();
        // Seven options, "Option 0" to "Option 6", make the second question's list long enough to
        // reuse rows.
        String[] many = new String[7];
        for (int i = 0; i < many.length; i++) {
            many[i] = "Option " + i;
        }
        createSurvey("Choices", voter[0] + ",", false, Collections.emptyList(),
                choice(QuestionType.RADIO, "First", false, "A", "B"), choice(QuestionType.RADIO, "Second", false, many));
        login(voter);
        Survey survey = details(named(PickOneConstants.GET_SURVEY_FOR_ME, "Choices").getIdSurvey());
        // The questions are passed as a serializable ArrayList extra, together with the survey
        // name.
        PostSurvey post = start(PostSurvey.class, new Intent(app, PostSurvey.class)
                .putExtra("survey", new ArrayList<>(survey.getQuestionList())).putExtra("surveyName", "Choices"));
        tap(post, R.id.imgSurveyByForward);
        ListView radios = post.findViewById(R.id.lstRadioBox);
        // Chooses row 0 of the second question, then scrolls to row 6 so that the far rows are
        // built.
        clickItem(radios, 0);
        row(radios, 6);
        View chosen = row(radios, 0);
        // Reusing row 0's view for position 1 must clear its check mark, or the choice would show
        // on the wrong row.
        radios.getAdapter().getView(1, chosen, radios);
        assertFalse(((android.widget.CheckedTextView) chosen.findViewById(R.id.radioList)).isChecked());
        tap(post, R.id.imgSurveyByBack);
        tap(post, R.id.imgSurveyByForward);
        // The first question was skipped, so its entry in hashSurveyQuestionAnswer, keyed by the
        // question id as a string, must hold "-1" under strQuestionOption.
        String first = "" + survey.getQuestionList().get(0).getIdQuestion();
        assertEquals("-1", PickOneConstants.hashSurveyQuestionAnswer.get(first).get(PostSurvey.strQuestionOption));
        tap(post, R.id.btnDone);
        waitForToast(MessageInfo.strSuccessfullyAnswerPost);
        // The vote must land on option 0 of the second question, the one actually chosen.
        assertEquals(1, details(survey.getIdSurvey()).getQuestionList().get(1).getOptionList().get(0).getCount());
    }

    @Test
    public void pageStaysWhenTheServerCannotBeReached() throws Exception {
        loginNew();
        // Eight surveys fill the first page of SurveyByMe with seven rows, leaving one for page
        // two.
        for (int i = 1; i <= 8; i++) {
            createSurvey("S" + i, "x@test.example,", false, Collections.emptyList(), SurveyJobsTest.radio());
        }
        SurveyByMe byMe = start(SurveyByMe.class);
        ListView list = byMe.findViewById(R.id.listSurveyByMe);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 7);
        serverDown(true);
        try {
            // With the server down, the next-page tap shows strServerNotFound and the page must
            // not change.
            tap(byMe, R.id.imgNext);
            waitForToast(MessageInfo.strServerNotFound);
        } finally {
            serverDown(false);
        }
        // Once the server is back, the same tap shows the remaining single survey as page 2.
        tap(byMe, R.id.imgNext);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("2", text(byMe, R.id.txtPageNumber));
    }

    @Test
    public void pictureOptionsKeepTheirOwnCameraPictures() throws Exception {
        loginNew();
        prepareSurvey("Pictures", "x@test.example,", false);
        AddImageQuestion screen = start(AddImageQuestion.class, new Intent(app, AddImageQuestion.class).putExtra("Qtype", "2"));
        type(screen, R.id.edtRealQuestionPhoto, "Which");
        LinearLayout rows = screen.findViewById(R.id.layrealOptionPhoto);
        // Two add taps give three picture rows, each filled by fillOptions.
        for (int added = 0; added < 2; added++) {
            fillOptions(rows);
            tap(screen, R.id.layimgAddoptionPhoto);
            idle();
        }
        fillOptions(rows);
        ((LinearLayout) rows.getChildAt(2)).getChildAt(0).performLongClick();
        assertEquals(3, rows.getChildCount());
        // The second child of a row is its picture button. Item 1 of the alert that follows starts
        // the camera for a result.
        tap(((LinearLayout) rows.getChildAt(2)).getChildAt(1));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Removes the camera launch from the plain started-activity list as well, so the check for
        // Menu below is not confused by it.
        shadowOf(screen).getNextStartedActivity();
        // An 8 by 8 bitmap under the "data" extra stands in the place of a camera thumbnail.
        Bitmap thumbnail = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        shadowOf(screen).receiveResult(camera, android.app.Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
        tap(screen, R.id.rbmandatory);
        tap(screen, R.id.btndonesurveyPhoto);
        next(screen, Menu.class);
        List<QueOption> options = details(named(PickOneConstants.GET_SURVEYS_BY_ME, "Pictures").getIdSurvey())
                .getQuestionList().get(0).getOptionList();
        // Only option 2 took a picture, so option 0 must have no media URL. Option 2's URL, joined
        // to SERVER_URL, must serve at least one byte.
        assertTrue(options.get(0).getMediaUrl() == null || options.get(0).getMediaUrl().isEmpty());
        String picture = options.get(2).getMediaUrl();
        try (InputStream in = new URL(PickOneConstants.SERVER_URL + "/" + picture).openStream()) {
            assertTrue(in.read() >= 0);
        }
    }

    @Test
    public void templateRowsStayRightWhenReused() throws Exception {
        loginNew();
        SurveyJobsTest.template("T1");
        SurveyJobsTest.template("T2");
        TemplateSurvey templates = start(TemplateSurvey.class);
        ListView list = templates.findViewById(R.id.lsttempletesurvey);
        waitFor(() -> list.getAdapter() != null);
        // Rebinding row 0's view to position 1 must show the second template's name, not leave the
        // first one in place.
        View first = row(list, 0);
        list.getAdapter().getView(1, first, list);
        assertEquals(((Survey) list.getAdapter().getItem(1)).getName(), ((android.widget.TextView) first.findViewById(R.id.txtTempSatisfy)).getText().toString());

        // Builds a two-question template "Two" straight from the global state, with
        // isCreateTemplate set and the survey marked as a template, and sends it with makeRequest.
        prepareSurvey("Two", "", false);
        PickOneConstants.isCreateTemplate = true;
        PickOneConstants.GLOBAL_SURVEY.setIsTemplet(true);
        PickOneConstants.LST_GLOBAL_QUESTIONS.add(SurveyJobsTest.radio());
        PickOneConstants.LST_GLOBAL_QUESTIONS.add(SurveyJobsTest.radio());
        Utility.makeRequest(null);
        EmployeeTemplate employee = start(EmployeeTemplate.class,
                new Intent(app, EmployeeTemplate.class).putExtra("surveyId", named("GET_SURVEY_TEMPLETS", "Two").getIdSurvey()));
        ListView questions = employee.findViewById(R.id.lstTemplate);
        waitFor(() -> questions.getAdapter() != null);
        // Checking row 0's box and then reusing that view for row 1 must show the box unchecked.
        View checked = row(questions, 0);
        tap(checked.findViewById(R.id.chkTemplate));
        questions.getAdapter().getView(1, checked, questions);
        assertFalse(((android.widget.CheckBox) checked.findViewById(R.id.chkTemplate)).isChecked());
    }
}
