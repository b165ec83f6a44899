/*
 * Shared constants and process-wide mutable state for the survey client. It holds the server
 * endpoints, the request and service codes sent to that server, the numeric result codes it
 * returns, question and media type numbers, and chart colours. It also holds static flags,
 * collections and data objects that screens use to pass a survey under construction, answers,
 * checked options and group names between one another without passing them as arguments. None of
 * the mutable fields is synchronized or reset here, so whoever sets a flag or fills a collection
 * must also clear it.
 */
package com.quadavex.pick.one.util;

import android.graphics.Color;

import com.quadavex.pick.one.dataobject.Question;
import com.quadavex.pick.one.dataobject.Survey;
import com.quadavex.pick.one.dataobject.SurveyCategory;
import com.quadavex.pick.one.dataobject.SurveyProperty;
import com.quadavex.pick.one.dataobject.SurveyRecipientVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PickOneConstants {

    public static final String VERSION = "Version - 1.0.1";

    public static String SERVER_URL = "http://survey-app.example";

    public static String URL = SERVER_URL + "/MainServlet";

    public static String NOTIFY_URL = SERVER_URL + "/AndroidNotificationServlet";

    /**
     * A pattern in java.text.SimpleDateFormat form, with 24-hour hours (HH) and lowercase mm for
     * minutes, where uppercase MM means month.
     */
    public static String DEFAULT_DATE_FORMAT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Result codes compared against the server's response. They are distinct from the request code
     * strings below, which name the operation being asked for.
     */
    public static final int CODE_SESSION_INVALID = 101;

    public static final int CODE_LOGIN_SUCCESS = 102;

    public static final int CODE_LOGOUT = 103;

    public static final int CODE_LOGIN_FAIL = 104;

    public static final int CODE_OPRATION_SUCCESS = 105;

    public static final int CODE_OPRATION_FAIL = 106;

    public static final int CODE_INVALID_REQUEST = 107;

    public static final int CODE_DATANOTEXIST = 108;

    public final static int CODE_GROUPEXIST = 110;

    /**
     * Service names that go in a request's service attribute, next to a request code such as
     * GET_SURVEY_CATEGORY_LIST.
     */
    public static String USER_MANAGEMENT_SERVICE = "USER_MANAGEMENT";

    public static String SURVEY_MANAGEMENT_SERVICE = "SURVEY_MANAGEMENT";

    public static String GET_SURVEY_FOR_ME = "GET_SURVEYS_FOR_ME";

    public static String GET_SURVEY_CATEGORY_LIST = "GET_SURVEY_CATEGORY_LIST";

    public static String ANS_QUESTION = "ANS_QUESTION";

    public static String CREATE_SURVEY = "CREATE_SURVEY";

    public static String REG_DEVICE = "REG_DEVICE";

    public static String RESEND_PIN = "RESEND_PIN";

    public static String GET_SURVEY_DETAILS = "GET_SURVEY_DETAILS";

    public static String GET_SURVEY_RESULT = "GET_SURVEY_RESULT";

    public static String CHANGE_PASSWORD = "CHANGE_PASSWORD";

    public static String OLD_PIN = "OLD_PIN";

    public static String NEW_PIN = "NEW_PIN";

    public static String CREATE_USER = "CREATE_USER";

    public static String USER_NAME = "USER_NAME";

    public static String ACTIVE = "ACTIVE";

    public static String IS_READ = "IS_READ";

    public static final int MEDIA_TYPE_TEXT = 3;

    /**
     * Answer input types for a question. editbox shares the value 3 with MEDIA_TYPE_TEXT, but the
     * two belong to separate numbering schemes and should not be compared with each other.
     */
    public static final int CHECKBOX = 1;
    public static final int RADIO = 2;
    public static final int editbox = 3;

    public static final int MEDIA_TYPE_IMAGE = 1;

    /**
     * Concatenated at class initialization, which gives "<Request code='GET_SURVEY_CATEGORY_LIST'
     * service='SURVEY_MANAGEMENT'/>". Changing either source field afterwards does not rebuild
     * this string.
     */
    public static String GET_SURVEY_CATEGORY = "<Request code='" + GET_SURVEY_CATEGORY_LIST + "' service='" + SURVEY_MANAGEMENT_SERVICE + "'/>";

    public static String GET_SURVEYS_BY_ME = "GET_SURVEYS_BY_ME";

    public static String ADD_GROUP_RECIPIENT = "ADD_GROUP_RECIPIENT";

    public static String DELETE_GROUP_RECIPIENT = "DELETE_GROUP_RECIPIENT";

    public static String GET_GROUP_NAME = "GET_GROUP_NAME";

    public static String UPDATE_GROUP_RECIPIENT = "UPDATE_GROUP_RECIPIENT";

    public static String RETRIEVE_GROUP_RECIPIENT = "RETRIEVE_GROUP_RECIPIENT";


    /**
     * The field names say TEMPLET, but the values sent are spelled TEMPLATE; the server sees the
     * value, not the name.
     */
    public static String CREATE_TEMPLET = "CREATE_TEMPLATE";

    public static String DELETE_TEMPLET = "DELETE_TEMPLATE";

    public static String UPDATE_TEMPLET = "UPDATE_TEMPLATE";

    public static String FB_APP_ID = "YOUR_FB_APP_ID";

    public static ArrayList<Class<?>> arrayForClassArrayList = new ArrayList<Class<?>>();

    /**
     * Seven colours as packed ARGB ints from Color.parseColor. Arrays.asList gives a fixed-size
     * list, so set works but add and remove throw UnsupportedOperationException.
     */
    public static List<Integer> COLOR_CODE = Arrays.asList(Color.parseColor("#9ACD32"),
            Color.parseColor("#00CCCC"), Color.parseColor("#F9E481"), Color.parseColor("#1E90FF"),
            Color.parseColor("#F56991"), Color.parseColor("#FF7F50"), Color.parseColor("#FBCEB1")
    );
    // set string object
    public static HashSet<String> setGroupList = new HashSet<>();

    /**
     * A map from a string key to an inner map of string pairs. It lives in the process for as long
     * as the class is loaded, so entries from an earlier survey remain until someone removes them.
     */
    public static HashMap<String, HashMap<String, String>> hashSurveyQuestionAnswer = new HashMap<String, HashMap<String, String>>();

    //Set containing only the ids of the checked options
    public static Set<Long> arrayCheckedOption = new HashSet<Long>();

    // Constant for detecting : it is an facebook call or normal call.
    public static boolean isFB = false;

    public static List<String> LIST_IMGPATH = new ArrayList<String>();

    //Constant for detecting : it is an template or normal call.
    public static boolean isTemplate = false;

    //Constant for check: create template is called or not.
    public static boolean isCreateTemplate = false;

    //Constant for detect if one question is mandatory or not.
    public static boolean isOneQuestionMendatory = false;

    //Constant for detect Update group should be called or not
    public static boolean isUpdateGroupList = false;

    //Constant for detect template update or not
    public static boolean isUpdateTemplate = false;

    public static boolean isAddNewGroupFromRecipient = false;

    /**
     * A plain int with no link to LST_GLOBAL_QUESTIONS; nothing here keeps it equal to that list's
     * size.
     */
    public static int QUESTION_COUNT = 0;

    /**
     * Stays null until some screen assigns it, so readers must check for null before using it.
     */
    public static Survey GLOBAL_SURVEY = null;

    //Global list of questions
    public static List<Question> LST_GLOBAL_QUESTIONS = new ArrayList<Question>();

    /**
     * Like the two objects below, it is created once at class initialization and shared by every
     * caller, so field changes made by one screen are seen by the others until they are replaced.
     */
    public static SurveyRecipientVO surveyRecipientVo = new SurveyRecipientVO();

    public static SurveyProperty surveyProperty = new SurveyProperty();
    public static SurveyCategory surveyCategory = new SurveyCategory();
}
