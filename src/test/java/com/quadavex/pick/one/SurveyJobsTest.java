/*
 * Drives the survey screens end to end under Robolectric. Each test first sets up accounts,
 * surveys, groups or templates, partly through direct requests, then taps through the activities.
 * It checks the toasts and views on screen and, afterwards, what the server returns for the same
 * data. Small helpers supply the shared fixtures: a radio question, a temporary PNG, a template
 * built from the static PickOneConstants state, a swipe gesture and a pick from the create list.
 */
package com.quadavex.pick.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quadavex.pick.one.dataobject.Parameter;
import com.quadavex.pick.one.dataobject.Question;
import com.quadavex.pick.one.dataobject.QuestionType;
import com.quadavex.pick.one.dataobject.Survey;
import com.quadavex.pick.one.util.MessageInfo;
import com.quadavex.pick.one.util.PickOneConstants;
import com.quadavex.pick.one.xml.DateTimePick;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Surveys for and by me, answering, creating, templates and results. */
@RunWith(RobolectricTestRunner.class)
public class SurveyJobsTest extends PickOneTestBase {

    /**
     * Immutable empty picture list for surveys whose options carry no media.
     */
    static final List<String> NONE = Collections.emptyList();

    /** A creator sends surveys to a new user, who is then logged in. */
    String[] sendToNewUser(int count, boolean editable, List<String> pictures, Question... questions) throws Exception {
        // The recipient account is made before loginNew, so its address (element 0) exists while
        // the creator's session is active.
        String[] recipient = account();
        loginNew();
        for (int i = 1; i <= count; i++) {
            // Surveys are named S1 to Sn in creation order. With eight surveys, the for-me list
            // asserted below begins with S8.
            createSurvey("S" + i, recipient[0] + ",", editable, pictures, questions);
        }
        // Switching to the recipient only after every survey is created leaves the caller logged
        // in as the recipient.
        login(recipient);
        return recipient;
    }

    static Question radio() {
        // Two options, so index 1 is "Blue"; the answer tests pick that index and expect its count
        // to be 1.
        return choice(QuestionType.RADIO, "Pick one", true, "Red", "Blue");
    }

    @Test
    public void homeShowsNameThreeNewestAndOpensScreens() throws Exception {
        // Four surveys against the home list: the test expects three survey rows, then ".....More
        // survey" as item 3, which opens SurveyForMe.
        sendToNewUser(4, false, NONE, radio());
        Home home = start(Home.class);
        ListView list = home.findViewById(R.id.my_survey);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(".....More survey", list.getAdapter().getItem(3));
        assertTrue(((TextView) home.findViewById(R.id.login_username)).getText().toString().startsWith("U"));
        tap(row(list, 3));
        next(home, SurveyForMe.class);

        Home again = start(Home.class);
        // Asking a question should preset GLOBAL_SURVEY with category 1 and an end time about one
        // hour ahead. The check |end − now − 3600000| < 60000 allows one minute of drift.
        tap(again, R.id.txtAskQuestion);
        next(again, AddReciepient.class);
        assertEquals(Long.valueOf(1), PickOneConstants.GLOBAL_SURVEY.getSurveyCategory().getIdCategory());
        assertTrue(Math.abs(PickOneConstants.GLOBAL_SURVEY.getEndTime() - System.currentTimeMillis() - 3600000L) < 60000);
    }

    @Test
    public void surveysForMePageBySevenAndOpenQuestions() throws Exception {
        // Eight surveys against pages of seven: page 1 holds S8 down to S2, page 2 only S1, hence
        // the counts 7, then 1, then 7 after swiping back.
        sendToNewUser(8, false, NONE, radio());
        SurveyType type = start(SurveyType.class);
        tap(type, R.id.txtSurveyforMe);
        SurveyForMe forMe = next(type, SurveyForMe.class);
        ListView list = forMe.findViewById(R.id.listSurveyName);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 7);
        assertEquals("S8", ((Survey) list.getAdapter().getItem(0)).getName());
        // Only the leading "20" of the shown end time is checked, not a full date.
        assertTrue(((TextView) row(list, 0).findViewById(R.id.txtEndTime)).getText().toString().startsWith("20"));
        // A right-to-left swipe (x 400 to 50) moves to the next page; the reverse swipe returns to
        // page 1.
        swipe(forMe, 400, 50);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("2", ((TextView) forMe.findViewById(R.id.txtPageNumber)).getText().toString());
        swipe(forMe, 50, 400);
        waitFor(() -> list.getAdapter().getCount() == 7);
        clickItem(list, 0);
        PostSurvey post = next(forMe, PostSurvey.class);
        assertEquals("S8", ((TextView) post.findViewById(R.id.txtSurveyName)).getText().toString());
        assertEquals("Pick one", ((TextView) post.findViewById(R.id.txtSurvey)).getText().toString());
    }

    static void swipe(android.app.Activity activity, float fromX, float toX) {
        // All three events share the down time t and are 20 ms apart on y = 300. From 400 to 50,
        // for example, the move lands at x = 225.
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 300, 0));
    }

    static File picture() throws Exception {
        // An 8×8 opaque red PNG in a temp file. Callers pass its getName() as an option's mediaUrl
        // and its getPath() in the upload list, so both refer to the same file.
        File file = File.createTempFile("option", ".png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xffff0000);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void answerSurveyPostsAnswersThatTheServerCounts() throws Exception {
        File picture = picture();
        Question pictures = choice(QuestionType.CHECKBOX, "Which pictures", false, "First", "Second");
        pictures.getOptionList().get(0).setMediaUrl(picture.getName());
        QuestionType textType = new QuestionType();
        textType.setType(QuestionType.TEXT);
        // Three questions: the mandatory radio, a checkbox with a picture on its first option, and
        // the text question "Why". The text question is left empty at the first Done, which must
        // bring the mandatory-question toast.
        sendToNewUser(1, false, List.of(picture.getPath()), radio(), pictures, new Question("Why", false, true, textType, null));
        SurveyForMe forMe = start(SurveyForMe.class);
        ListView surveys = forMe.findViewById(R.id.listSurveyName);
        waitFor(() -> surveys.getAdapter() != null);
        clickItem(surveys, 0);
        PostSurvey post = next(forMe, PostSurvey.class);

        ListView radios = post.findViewById(R.id.lstRadioBox);
        // Option 1 ("Blue") is chosen, which assertCounted later expects as Red 0 and Blue 1.
        clickItem(radios, 1);
        // Forward moves to the next question, where the checkbox list appears.
        tap(post, R.id.imgSurveyByForward);
        ListView boxes = post.findViewById(R.id.lstCheckBox);
        View firstBox = row(boxes, 0);
        ImageView image = firstBox.findViewById(R.id.imgSurveyImage);
        // The image must first load as a bitmap. The dialog wait skips a ProgressDialog that may
        // be the latest dialog while the enlarged picture opens.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        tap(image);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        Dialog big = ShadowDialog.getLatestDialog();
        assertNotNull(((ImageView) big.findViewById(R.id.imgSurveyImage)).getDrawable());
        big.dismiss();
        tap(firstBox.findViewById(R.id.chkOption));
        tap(post, R.id.imgSurveyByForward);

        // Done with the text answer still empty must be refused; only after typing "Because" is
        // the answer posted.
        tap(post, R.id.btnDone);
        assertEquals(MessageInfo.strMandatoryQue, toast());
        type(post, R.id.edtTxtAnswer, "Because");
        tap(post, R.id.btnDone);
        waitForToast(MessageInfo.strSuccessfullyAnswerPost);

        assertCounted();
    }

    /** The server counted the answer: one for the survey, one for each chosen option. */
    void assertCounted() throws Exception {
        // Reads the survey back as the recipient: one respondent, radio Red 0 and Blue 1, and
        // checkbox "First" 1.
        Survey answered = surveys(PickOneConstants.GET_SURVEY_FOR_ME).get(0);
        Survey detail = details(answered.getIdSurvey());
        assertEquals(1, detail.getCount());
        assertEquals(0, detail.getQuestionList().get(0).getOptionList().get(0).getCount());
        assertEquals(1, detail.getQuestionList().get(0).getOptionList().get(1).getCount());
        assertEquals(1, detail.getQuestionList().get(1).getOptionList().get(0).getCount());
    }

    @Test
    public void surveysByMeShowQuestionsReadOnly() throws Exception {
        loginNew();
        // The recipient address belongs to no account; only the creator's by-me view is tested
        // here.
        createSurvey("Mine", "x@test.example,", false, NONE, radio());
        SurveyType type = start(SurveyType.class);
        tap(type, R.id.txtSurveyByMe);
        SurveyByMe byMe = next(type, SurveyByMe.class);
        ListView list = byMe.findViewById(R.id.listSurveyByMe);
        waitFor(() -> list.getAdapter() != null);
        clickItem(list, 0);
        SurveyByMeDetail detail = next(byMe, SurveyByMeDetail.class);
        assertEquals("Mine", ((TextView) detail.findViewById(R.id.SurveyId)).getText().toString());
        LinearLayout questions = detail.findViewById(R.id.lylAddQuestion);
        // The test assumes child 1 of the question layout holds the option rows, each row having
        // its RadioButton as child 0. Row 1 is "Blue", and it must not be clickable in this
        // read-only view.
        ViewGroup options = (ViewGroup) questions.getChildAt(1);
        RadioButton blue = (RadioButton) ((ViewGroup) options.getChildAt(1)).getChildAt(0);
        assertEquals("Blue", blue.getText().toString());
        assertTrue(!blue.isClickable());
    }

    static <T extends android.app.Activity> T createFrom(int position, Class<T> screen) throws Exception {
        CreateSurveyType create = start(CreateSurveyType.class);
        // Create-list positions used by the tests: 0 leads to a fresh survey, 1 to the template
        // list, and 2 to a new template whose detail screen shows "+Question".
        tap(row((ListView) create.findViewById(R.id.lstcreate), position).findViewById(R.id.txtrowsetting));
        return next(create, screen);
    }

    @Test
    public void createTemplateWithTitleCategoryAndQuestion() throws Exception {
        loginNew();
        SurveyDetail detail = createFrom(2, SurveyDetail.class);
        assertEquals("+Question", ((TextView) detail.findViewById(R.id.btnrecipient)).getText().toString());
        // The form is filled only after the category spinner has entries.
        waitFor(() -> ((android.widget.Spinner) detail.findViewById(R.id.spinner)).getCount() > 0);
        type(detail, R.id.edttitle, "Feedback");
        tap(detail, R.id.btnrecipient);
        QuestionStyle style = next(detail, QuestionStyle.class);
        tap(style, R.id.txtQueStyle5);
        AddTextQuestion text = next(style, AddTextQuestion.class);
        type(text, R.id.edttxtQue, "Comments?");
        tap(text, R.id.rbmandatory);
        tap(text, R.id.btndonetxtSurvey);
        next(text, Menu.class);
        assertEquals(MessageInfo.strSuccessfulCreateTemplate, toast());
        assertEquals("Feedback", templates().get(0).getName());
    }

    static List<Survey> templates() throws Exception {
        // The request code is given by its literal name.
        return surveys("GET_SURVEY_TEMPLETS");
    }

    /** A template of the logged-in user with one radio question, made as Create Template makes it. */
    static void template(String name) throws Exception {
        // An empty recipient string sends the survey to nobody before it is resent as a template.
        createSurvey(name, "", false, NONE, radio());
        PickOneConstants.isCreateTemplate = true;
        PickOneConstants.GLOBAL_SURVEY.setIsTemplet(true);
        // Clearing before adding leaves exactly one question in the shared static list, whatever
        // an earlier step stored there.
        PickOneConstants.LST_GLOBAL_QUESTIONS.clear();
        PickOneConstants.LST_GLOBAL_QUESTIONS.add(radio());
        com.quadavex.pick.one.util.Utility.makeRequest(null);
    }

    @Test
    public void surveyFromTemplateNeedsACheckedQuestionAndIsPosted() throws Exception {
        // The recipient account is created before loginNew, so its address exists when the survey
        // is sent.
        String[] recipient = account();
        loginNew();
        template("Weekly");
        TemplateSurvey templates = createFrom(1, TemplateSurvey.class);
        ListView list = templates.findViewById(R.id.lsttempletesurvey);
        waitFor(() -> list.getAdapter() != null);
        tap(row(list, 0).findViewById(R.id.EmployeeTemplate));
        EmployeeTemplate employee = next(templates, EmployeeTemplate.class);
        ListView questions = employee.findViewById(R.id.lstTemplate);
        waitFor(() -> questions.getAdapter() != null);
        // Make Survey with no checked question must be refused with strCheckQuestion; the second
        // tap follows checking row 0.
        tap(employee, R.id.btnMakeSurvey);
        assertEquals(MessageInfo.strCheckQuestion, toast());
        tap(row(questions, 0).findViewById(R.id.chkTemplate));
        tap(employee, R.id.btnMakeSurvey);
        SurveyDetail detail = next(employee, SurveyDetail.class);
        waitFor(() -> ((android.widget.Spinner) detail.findViewById(R.id.spinner)).getCount() > 0);
        type(detail, R.id.edttitle, "From template");
        tap(detail, R.id.rblifelongyes);
        tap(detail, R.id.btnrecipient);
        AddReciepient recipients = next(detail, AddReciepient.class);
        // On the template path the Done-for-template button is visible, and it posts the survey
        // directly to Menu.
        assertEquals(View.VISIBLE, recipients.findViewById(R.id.btnDoneforTemplate).getVisibility());
        type(recipients, R.id.edEmailAddress, recipient[0]);
        tap(recipients, R.id.btnDoneforTemplate);
        next(recipients, Menu.class);
        assertEquals(MessageInfo.strSuccessfulCreateSurvey, toast());
        login(recipient);
        Survey got = named(PickOneConstants.GET_SURVEY_FOR_ME, "From template");
        // The recipient's copy must carry the template's question text, showing the checked
        // question was carried over.
        assertEquals("Pick one", details(got.getIdSurvey()).getQuestionList().get(0).getDefination());
    }

    TemplateSurvey longPressTemplate(String option) throws Exception {
        TemplateSurvey templates = createFrom(1, TemplateSurvey.class);
        ListView list = templates.findViewById(R.id.lsttempletesurvey);
        waitFor(() -> list.getAdapter() != null);
        // performLongClick returns true only when a long-click listener handled it. The dialog
        // title must match the "Weekly" template made by the callers.
        assertTrue(row(list, 0).findViewById(R.id.EmployeeTemplate).performLongClick());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Weekly", ((TextView) dialog.findViewById(R.id.txtGroupName)).getText().toString());
        // "Update" picks txtUpdate; any other option string picks txtDelete.
        tap((View) dialog.findViewById("Update".equals(option) ? R.id.txtUpdate : R.id.txtDelete));
        return templates;
    }

    @Test
    public void updateTemplateSendsEditedQuestions() throws Exception {
        loginNew();
        template("Weekly");
        UpdateSimpleQuestion update = next(longPressTemplate("Update"), UpdateSimpleQuestion.class);
        // Typing starts only after the field holds the stored question text.
        waitFor(() -> "Pick one".equals(((EditText) update.findViewById(R.id.edtRealQuestion)).getText().toString()));
        type(update, R.id.edtRealQuestion, "Pick again");
        tap(update, R.id.btndonesurvey);
        waitForToast(MessageInfo.strTemplateUpdate);
        // The server must return the edited text for the template's first question.
        assertEquals("Pick again", details(templates().get(0).getIdSurvey()).getQuestionList().get(0).getDefination());
    }

    @Test
    public void deleteTemplateReloadsListWithoutIt() throws Exception {
        loginNew();
        template("Weekly");
        TemplateSurvey templates = longPressTemplate("Delete");
        // Deleting reopens TemplateSurvey. showedToast matches any toast shown, not only the
        // latest one.
        next(templates, TemplateSurvey.class);
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast(MessageInfo.strTempDeleteSuccessfully));
        assertTrue(templates().isEmpty());
    }

    @Test
    public void resultsShowPieForAnsweredQuestionsAndNotesOtherwise() throws Exception {
        String[] creator = account();
        String[] voter = account();
        login(creator);
        QuestionType textType = new QuestionType();
        textType.setType(QuestionType.TEXT);
        // Two radio questions and one text question. The voter answers only the first question,
        // through a direct request.
        createSurvey("Poll", voter[0] + ",", false, NONE, radio(), radio(), new Question("Why", false, false, textType, null));
        login(voter);
        Survey poll = details(named(PickOneConstants.GET_SURVEY_FOR_ME, "Poll").getIdSurvey());
        com.quadavex.pick.one.dataobject.SurveyResponse answer = new com.quadavex.pick.one.dataobject.SurveyResponse();
        Question given = new Question();
        // The response names the question id and just option 1 ("Blue"), leaving the second radio
        // and the text question unanswered.
        given.setIdQuestion(poll.getQuestionList().get(0).getIdQuestion());
        given.setOptionList(List.of(poll.getQuestionList().get(0).getOptionList().get(1)));
        answer.setLstQuestion(List.of(given));
        com.quadavex.pick.one.dataobject.Request request = request(PickOneConstants.ANS_QUESTION, PickOneConstants.SURVEY_MANAGEMENT_SERVICE);
        request.setSurveyResponse(answer);
        assertEquals(PickOneConstants.CODE_OPRATION_SUCCESS, send(request).getResponsecode());

        login(creator);
        Menu menu = start(Menu.class);
        tap(menu, R.id.ResultIcon);
        Result result = next(menu, Result.class);
        ListView list = result.findViewById(R.id.listSurveyResult);
        waitFor(() -> list.getAdapter() != null);
        // Attendance "1" counts the single voter.
        assertEquals("1", ((TextView) row(list, 0).findViewById(R.id.txtAttendance)).getText().toString());
        clickItem(list, 0);
        PickOneChart chart = next(result, PickOneChart.class);
        LinearLayout charts = chart.findViewById(R.id.lylChart);
        // One chart row per question. Row 0 holds a pie chart as child 2. Row 1, an unanswered
        // radio, and row 2, a text question, each show a note as child 1.
        assertEquals(3, charts.getChildCount());
        assertTrue(((ViewGroup) charts.getChildAt(0)).getChildAt(2) instanceof GraphicalView);
        assertEquals("No one give answer for this survey.", ((TextView) ((ViewGroup) charts.getChildAt(1)).getChildAt(1)).getText().toString());
        assertEquals("Text answer type questions do not have any options.", ((TextView) ((ViewGroup) charts.getChildAt(2)).getChildAt(1)).getText().toString());
        tap(chart, R.id.backToResultList);
        next(chart, Result.class);
    }

    @Test
    public void createSurveyFromScratchReachesRecipientsAndGroups() throws Exception {
        // member is reached only through the group "team"; direct is reached by address.
        String[] member = account();
        String[] direct = account();
        loginNew();
        send(request(PickOneConstants.ADD_GROUP_RECIPIENT, PickOneConstants.SURVEY_MANAGEMENT_SERVICE,
                new Parameter("GROUP_NAME", "team"), new Parameter("MEMBERS", member[0])));
        CreateSurveyType create = start(CreateSurveyType.class);
        tap(row((ListView) create.findViewById(R.id.lstcreate), 0).findViewById(R.id.txtrowsetting));
        SurveyDetail detail = next(create, SurveyDetail.class);
        waitFor(() -> ((android.widget.Spinner) detail.findViewById(R.id.spinner)).getCount() > 0);
        type(detail, R.id.edttitle, "Lunch");
        tap(detail, R.id.expireDate);
        Dialog dialog = ShadowDialog.getLatestDialog();
        DateTimePick pick = dialog.findViewById(R.id.DateTimePicker);
        // Tomorrow keeps the expiry in the future. The DatePicker is child 0 of the DateTimePick.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        ((DatePicker) pick.getChildAt(0)).updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        tap((View) dialog.findViewById(R.id.SetDateTime));
        // The expire field must begin with the chosen year followed by "-".
        assertTrue(((EditText) detail.findViewById(R.id.expireDate)).getText().toString().startsWith(tomorrow.get(Calendar.YEAR) + "-"));
        tap(detail, R.id.btnrecipient);

        AddReciepient recipients = next(detail, AddReciepient.class);
        // Waits until no dialog is showing on the recipients screen, then idles so queued work
        // runs before typing.
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        idle();
        // One comma-separated field mixes a plain address and a group name.
        type(recipients, R.id.edEmailAddress, direct[0] + ", team");
        tap(recipients, R.id.btnNextToQuestion);
        QuestionStyle style = next(recipients, QuestionStyle.class);
        tap(style, R.id.txtQueStyle1);
        AddSimpleQuestion question = next(style, AddSimpleQuestion.class);
        type(question, R.id.edtRealQuestion, "Where");
        LinearLayout options = question.findViewById(R.id.layrealOption);
        ((EditText) options.getChildAt(0)).setText("Here");
        ((EditText) options.getChildAt(1)).setText("There");
        tap(question, R.id.rbmandatory);
        tap(question, R.id.btndonesurvey);
        next(question, Menu.class);
        assertEquals(MessageInfo.strSuccessfulCreateSurvey, toast());
        // The creator sees the survey in the by-me list; the group member and the direct recipient
        // each see it in their for-me lists.
        assertNotNull(named(PickOneConstants.GET_SURVEYS_BY_ME, "Lunch"));
        login(member);
        assertNotNull(named(PickOneConstants.GET_SURVEY_FOR_ME, "Lunch"));
        login(direct);
        assertNotNull(named(PickOneConstants.GET_SURVEY_FOR_ME, "Lunch"));
    }
}
