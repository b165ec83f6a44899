/*
 * Lists the surveys created by the current user, seven per page, fetched from the survey service
 * with a page number and page size. The Next and Previous buttons, and left and right swipes that
 * click them, change pageNo first and then start SelectDataTaskForSurveyByMe. That task builds the
 * request from pageNo and shows or hides the buttons from the result. When it fails, it moves
 * pageNo back to the page still on screen. Tapping a row runs SelectDataTaskForSurveyByMeDetails
 * with that survey's id and opens SurveyByMeDetail with its question list. Both tasks share the
 * responseDetail field and the getSurveyDetail Survey sent in every request.
 */
package com.quadavex.pick.one;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quadavex.pick.one.dataobject.Parameter;
import com.quadavex.pick.one.dataobject.Question;
import com.quadavex.pick.one.dataobject.Request;
import com.quadavex.pick.one.dataobject.Response;
import com.quadavex.pick.one.dataobject.Survey;
import com.quadavex.pick.one.util.MessageInfo;
import com.quadavex.pick.one.util.PickOneConstants;
import com.quadavex.pick.one.util.ToastMessage;
import com.quadavex.pick.one.util.Utility;
import com.quadavex.pick.one.xml.DateComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SurveyByMe extends Activity implements SimpleGestureFilter.SimpleGestureListener {
    private Context context;
    private ListView surveyListView;
    private TextView imgBackToScreen;
    private ImageView imgNext, imgPrevious;
    private TextView txtPageNumber;
    /**
     * Written by each task's doInBackground and read in its onPostExecute; both tasks use this one
     * field.
     */
    private Response responseDetail = new Response();
    /**
     * The same Survey object goes into both list and detail requests; after a row tap it keeps
     * that survey's id.
     */
    private Survey getSurveyDetail = new Survey();
    private SimpleGestureFilter detector;
    private ToastMessage toastMessage;
    /**
     * Holds the sorted rows of the current page. The row click reads it by position, so it must be
     * the same list the adapter shows.
     */
    ArrayList<Survey> listSurvey;
    private String xmlReqSurveyByMe;
    /**
     * Both hold data from the last survey in the detail response and are passed on to
     * SurveyByMeDetail.
     */
    private Survey simpleSurvey;
    private ArrayList<Question> quelist = new ArrayList<Question>();
    /**
     * 1-based page number, changed before each fetch because casterGetSurveyByMe reads it.
     */
    private int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.survey_by_me);
        context = this;
        // Swipe detection, fed every touch by dispatchTouchEvent and reporting back through
        // onSwipe.
        detector = new SimpleGestureFilter(this, this);
        toastMessage = new ToastMessage(context);
        surveyListView = (ListView) findViewById(R.id.listSurveyByMe);
        imgBackToScreen = (TextView) findViewById(R.id.backToResul);
        imgNext = (ImageView) findViewById(R.id.imgNext);

        imgPrevious = (ImageView) findViewById(R.id.imgPrev);

        txtPageNumber = (TextView) findViewById(R.id.txtPageNumber);


        imgPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    // performClick from a swipe runs this listener even when the button is hidden,
                    // so this check keeps a swipe from paging before page 1.
                    if (imgPrevious.isShown()) {
                        // Decremented before the request is built; onPostExecute restores it if
                        // the fetch fails.
                        pageNo--;
                        new SelectDataTaskForSurveyByMe().execute();
                        Animation animFlipInForward = AnimationUtils
                                .loadAnimation(context,
                                        R.anim.view_transition_in_right);
                        surveyListView.setAnimation(animFlipInForward);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        imgNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                try {

                    // Same guard for swipes: a hidden Next, shown when the last page had fewer
                    // than seven rows, does not page forward.
                    if (imgNext.isShown()) {
                        pageNo++;
                        new SelectDataTaskForSurveyByMe().execute();
                        Animation animFlipInForward = AnimationUtils
                                .loadAnimation(context,
                                        R.anim.view_transition_in_left);
                        surveyListView.setAnimation(animFlipInForward);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


        try {
            // First load, for page 1.
            new SelectDataTaskForSurveyByMe().execute();
        } catch (Exception e1) {
            e1.printStackTrace();
        }


        /** Back to the screen. */

        imgBackToScreen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Utility.getLastActivity(context, SurveyByMe.class);

            }
        });


        surveyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {

                // position matches listSurvey because the adapter was given that same sorted list.
                try {
                    /** Method to display detail of Survey by Me. */
                    new SelectDataTaskForSurveyByMeDetails().execute(listSurvey
                            .get(position).getIdSurvey());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**Method to perform swipe gesture. */

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        // Call onTouchEvent of SimpleGestureFilter class
        this.detector.onTouchEvent(me);
        // The gesture filter sees each event first, and normal dispatch still follows, so list
        // scrolling and clicks keep working.
        return super.dispatchTouchEvent(me);
    }

    @Override
    public void onSwipe(int direction) {
        switch (direction) {
            // A left swipe acts as a Next click and a right swipe as a Previous click; other
            // directions are ignored.
            case SimpleGestureFilter.SWIPE_LEFT:
                try {
                    imgNext.performClick();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case SimpleGestureFilter.SWIPE_RIGHT:
                try {
                    imgPrevious.performClick();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }


    /** Method to get the survey by "me" including page size and page number. */


    private class SelectDataTaskForSurveyByMe
            extends
            AsyncTask<String, Void, String> {
        /**
         * Each execute needs a new task instance, so each fetch gets its own dialog; it cannot be
         * cancelled while the request runs.
         */
        private final ProgressDialog pd = new ProgressDialog(
                SurveyByMe.this);

        @Override
        protected void onPreExecute() {
            pd.setMessage(MessageInfo.strMsgProcessWait);
            pd.show();
            pd.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The request carries the current pageNo; the outcome reaches onPostExecute
                // through responseDetail rather than the returned string.
                xmlReqSurveyByMe = casterGetSurveyByMe();
                responseDetail = Utility.getResponse(xmlReqSurveyByMe, context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }


        @Override
        protected void onPostExecute(String result) {
            try {
                if (pd.isShowing())
                    pd.dismiss();

                if (responseDetail.getResponsecode() == PickOneConstants.CODE_OPRATION_SUCCESS) {

                    // The label changes only on success, which lets the ConnectionFail branch read
                    // back the last page that loaded.
                    txtPageNumber.setText(pageNo + "");

                    Set<Object> surveys = responseDetail.getResponseSurveyData();
                    // The response set is copied into a list so it can be sorted and read by
                    // position.
                    listSurvey = new ArrayList<Survey>((Set) surveys);

                    // Sorted before the adapter gets it, so the rows and the click positions
                    // follow the same order.
                    Collections.sort(listSurvey, new DateComparator());


                    // Previous is shown only from page 2 on.
                    if (pageNo >= 2) {
                        imgPrevious.setVisibility(View.VISIBLE);
                    } else {
                        imgPrevious.setVisibility(View.INVISIBLE);
                    }

                    // Seven matches PAGE_SIZE in casterGetSurveyByMe, and fewer rows means the
                    // last page. A last page with exactly seven rows still shows Next; the empty
                    // page that follows is handled by the CODE_DATANOTEXIST branch.
                    if (surveys.size() < 7) {
                        imgNext.setVisibility(View.INVISIBLE);
                    } else {
                        imgNext.setVisibility(View.VISIBLE);
                    }

                    surveyListView.setAdapter(new MyArrayAdapter(
                            SurveyByMe.this, R.layout.list_rowfile, listSurvey));
                    // The list gets a bottom margin equal to the menu bar's height so its last
                    // rows are not hidden behind it, and then its height is set from its rows.
                    LinearLayout lyl = (LinearLayout) findViewById(R.id.lylMenu);
                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) surveyListView.getLayoutParams();
                    mlp.setMargins(0, 0, 0, lyl.getHeight());
                    Utility.setListViewHeightBasedOnChildren(SurveyByMe.this, surveyListView);

                } else if (responseDetail.getMessage().equals("ConnectionFail")) {


                    // Example: on page 2 a Next click makes pageNo 3, and when the fetch fails the
                    // label still reads 2, so pageNo goes back to 2.
                    toastMessage.showToastMsg(MessageInfo.strServerNotFound, Toast.LENGTH_SHORT);
                    // The rows of the page shown stay, so its number is taken again.
                    pageNo = Integer.parseInt(txtPageNumber.getText().toString());
                } else if (responseDetail.getResponsecode() == PickOneConstants.CODE_DATANOTEXIST) {

                    // Steps back to the page still on screen. Example: page 3 comes back empty, so
                    // pageNo becomes 2 while the list and label keep page 2. On page 1 it stays 1.
                    if (pageNo > 1) {
                        pageNo--;
                    }
                    toastMessage.showToastMsg(MessageInfo.strNoSurveyByYou,
                            Toast.LENGTH_SHORT);
                    // Next stays hidden after an empty page so the same empty request cannot
                    // repeat; Previous is then restored from pageNo alone.
                    imgPrevious.setVisibility(View.INVISIBLE);
                    imgNext.setVisibility(View.INVISIBLE);


                    if (pageNo >= 2) {
                        imgPrevious.setVisibility(View.VISIBLE);
                    } else {
                        imgPrevious.setVisibility(View.INVISIBLE);
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Method to caste details for getting the Surveys by "me". */


    private String casterGetSurveyByMe() throws Exception {
        Request reqGetSurByMe = new Request();
        reqGetSurByMe.setCode(PickOneConstants.GET_SURVEYS_BY_ME);
        reqGetSurByMe.setService(PickOneConstants.SURVEY_MANAGEMENT_SERVICE);
        reqGetSurByMe.setSurvey(getSurveyDetail);

        /** Added a list of parameters. */
        List<Parameter> lstpara = new ArrayList<Parameter>();
        // The page size is sent as the string "7" and must agree with the 7 tested in
        // onPostExecute.
        Parameter paraCount = new Parameter("PAGE_SIZE", "7");

        lstpara.add(paraCount);


        Parameter paraPage = new Parameter("PAGE_NO", pageNo + "");

        lstpara.add(paraPage);


        reqGetSurByMe.setLstPara(lstpara);

        return Utility.getRequest(reqGetSurByMe);
    }

    /**
     * Method to for displaying the details once user clicks any item from the list.
     */

    private class SelectDataTaskForSurveyByMeDetails extends
            AsyncTask<Long, Void, String> {
        private final ProgressDialog pd = new ProgressDialog(
                SurveyByMe.this);

        @Override
        protected void onPreExecute() {
            pd.setMessage(MessageInfo.strMsgProcessWait);
            pd.show();
            pd.setCancelable(false);
        }

        @Override
        protected String doInBackground(Long... params) {
            try {
                // params[0] is the idSurvey of the tapped row.
                String xmlReq = casterGetSurveyDetail(params[0]);
                responseDetail = new Response();
                responseDetail = Utility.getResponse(xmlReq, context);

                Set<Object> quelists = responseDetail
                        .getResponseSurveyData();
                Iterator<Object> iterator = quelists.iterator();

                // Each survey in the response overwrites the previous one, so the last survey the
                // iterator returns supplies the name and questions.
                while (iterator.hasNext()) {
                    simpleSurvey = (Survey) iterator.next();
                    quelist = (ArrayList<Question>) simpleSurvey
                            .getQuestionList();
                }

                return "";
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (pd.isShowing())
                    pd.dismiss();

                // Only code 105 opens the detail screen.
                if (responseDetail.getMessage().equals("ConnectionFail")) {
                    toastMessage.showToastMsg(MessageInfo.strServerNotFound, Toast.LENGTH_SHORT);
                } else if (responseDetail.getResponsecode() == PickOneConstants.CODE_OPRATION_SUCCESS) {


                    Utility.storeClassInArray(SurveyByMe.class);

                    Intent in = new Intent(SurveyByMe.this, SurveyByMeDetail.class);
                    // The question list goes as the "survey" extra and the name as "surveyName";
                    // this screen then finishes.
                    in.putExtra("survey", quelist);
                    in.putExtra("surveyName", simpleSurvey.getName());
                    startActivity(in);
                    finish();
                    overridePendingTransition(R.anim.pump_top,
                            R.anim.disappear);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**Method to caste getDetails for the selected Surveys */
    private String casterGetSurveyDetail(Long idSurvey) throws Exception {
        Request requestforDetail = new Request();
        requestforDetail.setCode(PickOneConstants.GET_SURVEY_DETAILS);
        requestforDetail
                .setService(PickOneConstants.SURVEY_MANAGEMENT_SERVICE);
        // This changes the shared getSurveyDetail, so later list requests carry this id too.
        getSurveyDetail.setIdSurvey(idSurvey);
        requestforDetail.setSurvey(getSurveyDetail);
        return Utility.getRequest(requestforDetail);
    }


    /**
     * Keeps a reference to the list passed in and reads each row's fields from it by position.
     */
    private class MyArrayAdapter extends ArrayAdapter<Survey> {
        private ArrayList<Survey> arraylst = new ArrayList<Survey>();

        public MyArrayAdapter(Context context, int textViewResourceId,
                              ArrayList<Survey> objects) {
            super(context, textViewResourceId, objects);
            arraylst = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            try {
                // A recycled row view is reused, and only a missing one is inflated; every field
                // is set again below, so no value from a previous row remains.
                if (v == null) {
                    LayoutInflater vi = (LayoutInflater) context
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.list_rowfile, null);
                }

                TextView txtList = (TextView) v.findViewById(R.id.type_of);

                TextView txtCategory = (TextView) v
                        .findViewById(R.id.txtCategory);
                TextView txtStartTime = (TextView) v
                        .findViewById(R.id.txtStartTime);
                TextView txtEndTime = (TextView) v
                        .findViewById(R.id.txtEndTime);

                txtList.setText("" + arraylst.get(position).getName());
                txtStartTime.setText(""
                        + Utility.getDateFormat(arraylst.get(position)
                        .getStartTime()));
                txtCategory.setText(""
                        + arraylst.get(position).getSurveyCategory()
                        .getCategory());

                boolean isLifeLong = arraylst.get(position)
                        .getSurveyProperty().isLifeLong();

                // Lifelong surveys show the word LifeLong in a highlight colour instead of an end
                // date.
                if (isLifeLong) {
                    txtEndTime.setText("LifeLong");
                    txtEndTime.setTextColor(Color.parseColor("#7BDFFB"));
                } else {
                    txtEndTime.setText(""
                            + Utility.getDateFormat(arraylst.get(position)
                            .getEndTime()));
                    txtEndTime.setTextColor(Color.parseColor("#cccccc"));
                }

                boolean isEditable = arraylst.get(position)
                        .getSurveyProperty().isEditable();

                // Editable surveys show a pen icon at the right end of the end-time text; for
                // others the icon is cleared, because rows are reused.
                if (isEditable) {

                    txtEndTime.setCompoundDrawablesWithIntrinsicBounds(null,
                            null, getResources().getDrawable(R.drawable.pen),
                            null);

                } else {
                    txtEndTime.setCompoundDrawablesWithIntrinsicBounds(null,
                            null, null, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return v;

        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        try {
            // Back runs the back-label action, and the key is then still passed to the default
            // handling.
            if (keyCode == KeyEvent.KEYCODE_BACK) {

                imgBackToScreen.performClick();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.onKeyDown(keyCode, event);
    }


}
