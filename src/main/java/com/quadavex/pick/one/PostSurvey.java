/*
 * Walks the user through a survey one question at a time and then posts the collected answers.
 * onCreate reads the question list from the launching intent, binds the views and wires the
 * listeners, and selectQuestionType shows the checkbox list, radio list or text box for the
 * question at currentQuestionCount. Each move with Next, Previous or Done first calls
 * storeQuestionDetail, which saves the shown answer as a string map in the shared
 * PickOneConstants.hashSurveyQuestionAnswer, keyed by question id. The adapters and the text
 * branch read that map back to restore answers when a question is shown again. Done runs
 * SelectDataTaskForPostSurvey, which turns the map into Question objects through
 * addQuestionForPost and sends them with the saved user name and device id.
 */
package com.quadavex.pick.one;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quadavex.pick.one.dataobject.QueOption;
import com.quadavex.pick.one.dataobject.Question;
import com.quadavex.pick.one.dataobject.QuestionType;
import com.quadavex.pick.one.dataobject.Request;
import com.quadavex.pick.one.dataobject.Response;
import com.quadavex.pick.one.dataobject.SurveyResponse;
import com.quadavex.pick.one.util.ImageLoader;
import com.quadavex.pick.one.util.MessageInfo;
import com.quadavex.pick.one.util.PickOneConstants;
import com.quadavex.pick.one.util.ToastMessage;
import com.quadavex.pick.one.util.Utility;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PostSurvey extends Activity {

	/**
	 * Zero-based index into surveyQuestionlist of the question on screen. Every store, restore and
	 * display step reads it, so it must move only after the answer of the question being left has
	 * been stored. The screen shows it plus one.
	 */
	private int currentQuestionCount = 0;
	private ListView lstCheckBoxList, lstRadioBoxList;
	private LinearLayout lyl_RadioGroup, layCheckBoxQuestion, layEditTextQuestion, layPreviousQuestion, layNextQuestion;
	private TextView surveyDefination, questionCount, currenrQuestionName, txtSurveyName;
	private Button btnBackScreen, btnSurveyPost;
	private EditText editTextAnswer;
	private ArrayList<Question> surveyQuestionlist = new ArrayList<Question>();
	/**
	 * Whether the shown question counts as answered. The checkbox and radio listeners and the
	 * radio restore code set it. For a text question it is worked out from the edit text when Next
	 * or Done is pressed. Only mandatory questions consult it.
	 */
	private boolean isAnswerSelect = false;
	private ToastMessage toastMessage;
	/**
	 * Id of the radio option chosen for the shown question, or -1 when none is chosen;
	 * storeQuestionDetail saves it as the radio answer.
	 */
	private long optionid = -1;
	/**
	 * The request and survey response objects are kept for the life of the screen, and their
	 * fields are set again on each post.
	 */
	private Request reqForPostAnswer = new Request();
	private SurveyResponse survres = new SurveyResponse();
	private ImageView imgSurveyByForward, imgSurveyByBack;
	/**
	 * Rebuilt from the answer map by addQuestionForPost just before each post.
	 */
	private List<Question> lstOfQuestion = new ArrayList<Question>();
	/**
	 * Holds at most one row, the radio row checked now, so that the next radio click can uncheck
	 * it.
	 */
	List<View> viewList = new ArrayList<View>();

	/**
	 * Keys of the per-question answer map that storeQuestionDetail writes and that
	 * addQuestionForPost and the adapters read; all values are stored as strings.
	 */
	public static String strCommentType = "commentType";
	public static String strIsMandatory = "isMandatory";
	public static String strIdQuestion = "idQuestion";
	public static String strQuestionOption = "questionOption";
	public static String strCommentDesc = "commentDesc";

	private Context context;
	private QueOption optionAnswer;
	private List<QueOption> optionList;
	private Question questionToAdd;
	public ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before setContentView adds content, so this runs
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.post_survey);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		context = this;
		imageLoader = new ImageLoader(context.getApplicationContext());
		toastMessage = new ToastMessage(context);
		lstRadioBoxList = (ListView) findViewById(R.id.lstRadioBox);
		lstCheckBoxList = (ListView) findViewById(R.id.lstCheckBox);
		lyl_RadioGroup = (LinearLayout) findViewById(R.id.lylForRadioGroup);
		layCheckBoxQuestion = (LinearLayout) findViewById(R.id.layDynamicCheckbox);
		layEditTextQuestion = (LinearLayout) findViewById(R.id.layTxtAnswer);
		surveyDefination = (TextView) findViewById(R.id.txtSurvey);
		btnBackScreen = (Button) findViewById(R.id.btnBack);
		btnSurveyPost = (Button) findViewById(R.id.btnDone);
		editTextAnswer = (EditText) findViewById(R.id.edtTxtAnswer);
		layPreviousQuestion = (LinearLayout) findViewById(R.id.layAnswerPreviousQue);
		layNextQuestion = (LinearLayout) findViewById(R.id.layAnswerNextQue);
		currenrQuestionName = (TextView) findViewById(R.id.QuestionCurrent);
		questionCount = (TextView) findViewById(R.id.QuestionCount);
		txtSurveyName = (TextView) findViewById(R.id.txtSurveyName);
		imgSurveyByForward = (ImageView) findViewById(R.id.imgSurveyByForward);
		imgSurveyByBack = (ImageView) findViewById(R.id.imgSurveyByBack);

		// Every step below indexes this list by currentQuestionCount; its size is shown as the
		// total number of questions.
		surveyQuestionlist = (ArrayList<Question>) getIntent().getSerializableExtra("survey");

		questionCount.setText("" + surveyQuestionlist.size());
		// The addition runs before the string concatenation, so index 0 shows "1".
		currenrQuestionName.setText(currentQuestionCount + 1 + "");
		txtSurveyName.setText("" + getIntent().getSerializableExtra("surveyName"));
		try {
			// The checked ids and the answer map are static and shared, so they are emptied here
			// to keep a previous survey's answers from being restored or posted.
			PickOneConstants.arrayCheckedOption.clear();
			PickOneConstants.hashSurveyQuestionAnswer.clear();
			visibilityOfArraw();
			isAnswerSelect = false;
			selectQuestionType();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		// previous button click listener
		imgSurveyByBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The answer of the question being left is kept, as Next keeps it.
				storeQuestionDetail();
				// The text branch of selectQuestionType fills the box again from the answer map if
				// the earlier question is a text question.
				editTextAnswer.setText("");
				// The checked ids and the radio choice belong to the question being left. The
				// adapters restore them for the question shown next.
				PickOneConstants.arrayCheckedOption.clear();
				optionid = -1;
				// The answer was stored above under the old index, so the index can move back now.
				currentQuestionCount--;
				visibilityOfArraw();
				if (currentQuestionCount == 0 && currentQuestionCount < 0) {
					currentQuestionCount = 0;
				} else {
					try {
						visibilityOfArraw();
						surveyDefination.setText("");
						selectQuestionType();
						// Going back slides the new content in from the right; going forward uses
						// the left-hand animation.
						lstRadioBoxList.setAnimation(AnimationUtils.loadAnimation(context, R.anim.view_transition_in_right));
						lstCheckBoxList.setAnimation(AnimationUtils.loadAnimation(context, R.anim.view_transition_in_right));
						surveyDefination.setAnimation(AnimationUtils.loadAnimation(context, R.anim.view_transition_in_right));
						surveyDefination.setAnimation(AnimationUtils.loadAnimation(context, R.anim.view_transition_in_right));
						currenrQuestionName.setText(currentQuestionCount + 1 + "");
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}
		});

		// next button click listener
		imgSurveyByForward.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// For a text question the answered flag is worked out again from the box, and for
				// list questions the listeners have already set it. For example, a mandatory text
				// question with an empty box shows the mandatory toast and the screen stays on
				// that question.
				if (surveyQuestionlist.get(currentQuestionCount).isMandatory()) {
					if (surveyQuestionlist.get(currentQuestionCount).getQuestionType().getType() == QuestionType.TEXT) {// edittext
						if (editTextAnswer.getText().toString().equals("")) {
							isAnswerSelect = false;
						} else {
							isAnswerSelect = true;
						}
					}

					if (isAnswerSelect) {
						getNextQuestion();
					} else {
						toastMessage.showToastMsg(MessageInfo.strMandatoryQue, Toast.LENGTH_SHORT);
					}
				} else {
					getNextQuestion();
				}

			}
		});

		// Radio groupList item click listener
		lstRadioBoxList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				System.out.println("lstRadioBoxList" + viewList.toString());
				// Tapping a row toggles it. Choosing position 2 while position 0 is checked checks
				// row 2, unchecks the row held in viewList (row 0), and sets optionid to the id of
				// option 2.
				CheckedTextView chkTextView = (CheckedTextView) view.findViewById(R.id.radioList);
				if (!chkTextView.isChecked()) {
					chkTextView.setChecked(true);
					if (viewList.size() != 0) {// checked uncheck
						View viewTemp = viewList.get(0);
						CheckedTextView chk = (CheckedTextView) viewTemp.findViewById(R.id.radioList);
						chk.setChecked(false);
					}

					// The id comes from the shown question's own option list at the tapped
					// position, which is the same list the radio adapter displays.
					optionid = surveyQuestionlist.get(currentQuestionCount).getOptionList().get(position).getIdQueOption();
					isAnswerSelect = true;
					viewList.clear();
					viewList.add(view);
				} else {
					// Tapping the checked row again clears the choice, so a mandatory radio
					// question counts as unanswered once more.
					optionid = -1;
					isAnswerSelect = false;
					chkTextView.setChecked(false);
					viewList.clear();
				}

			}
		});

		// back button click listener
		btnBackScreen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This path neither stores nor posts the answers.
				Utility.getLastActivity(context, PostSurvey.class);
			}
		});

		// done button click listener
		btnSurveyPost.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {

					// Done uses the same mandatory rule as Next. For a text question the flag is
					// set true here only when the box holds text; this line does not set it to
					// false.
					if (surveyQuestionlist.get(currentQuestionCount).isMandatory()) {
						if (surveyQuestionlist.get(currentQuestionCount).getQuestionType().getType() == QuestionType.TEXT && !editTextAnswer.getText().toString().equals(""))// edittext

							isAnswerSelect = true;

						if (isAnswerSelect) {
							// The answer on screen is stored first so that the last question shown
							// is included in the post.
							storeQuestionDetail();
							new SelectDataTaskForPostSurvey().execute();

						} else {
							toastMessage.showToastMsg(MessageInfo.strMandatoryQue, Toast.LENGTH_LONG);
						}
					} else {
						storeQuestionDetail();
						new SelectDataTaskForPostSurvey().execute();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}

	/**
	 * Stores before moving because storeQuestionDetail reads currentQuestionCount.
	 * showNextQuestion then moves the index and sets the arrows again for the new position.
	 */
	public void getNextQuestion() {
		try {
			storeQuestionDetail();
			visibilityOfArraw();
			showNextQuestion();
			lstRadioBoxList.setAnimation(AnimationUtils.loadAnimation(context, R.anim.view_transition_in_left));
			lstCheckBoxList.setAnimation(AnimationUtils.loadAnimation(context, R.anim.view_transition_in_left));
			surveyDefination.setAnimation(AnimationUtils.loadAnimation(context, R.anim.view_transition_in_left));
			editTextAnswer.setAnimation(AnimationUtils.loadAnimation(context, R.anim.view_transition_in_left));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a fresh map for the question at currentQuestionCount with its type, mandatory flag
	 * and id, plus its answer. Checkbox ids are joined with ", ", the radio choice is optionid,
	 * and text is the box content. put replaces any earlier entry for the same id, so when a
	 * question is visited again only its last answer is kept.
	 */
	public void storeQuestionDetail() {
		try {
			HashMap<String, String> hashQuestionDetail = new HashMap<String, String>();
			hashQuestionDetail.put(strCommentType, surveyQuestionlist.get(currentQuestionCount).getQuestionType().getType() + "");
			hashQuestionDetail.put(strIsMandatory, surveyQuestionlist.get(currentQuestionCount).isMandatory() + "");
			hashQuestionDetail.put(strIdQuestion, surveyQuestionlist.get(currentQuestionCount).getIdQuestion() + "");
			if (surveyQuestionlist.get(currentQuestionCount).getQuestionType().getType() == QuestionType.CHECKBOX) {
				// List.toString with the brackets removed, so [12, 15] becomes "12, 15" and an
				// empty list becomes "".
				hashQuestionDetail.put(strQuestionOption, PickOneConstants.arrayCheckedOption.toString().replace("[", "").replace("]", "") + "");
			} else if (surveyQuestionlist.get(currentQuestionCount).getQuestionType().getType() == QuestionType.RADIO) {
				// When nothing is chosen this stores "-1".
				hashQuestionDetail.put(strQuestionOption, optionid + "");
			}
			if (surveyQuestionlist.get(currentQuestionCount).getQuestionType().getType() == QuestionType.TEXT) {
				hashQuestionDetail.put(strCommentDesc, editTextAnswer.getText().toString() + "");
			}
			// The key is the question id as a string, which is the same key the restore code and
			// containsKey use.
			PickOneConstants.hashSurveyQuestionAnswer.put(surveyQuestionlist.get(currentQuestionCount).getIdQuestion() + "", hashQuestionDetail);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows exactly one of the three answer layouts for the current question. For checkbox and
	 * radio questions it sets a new adapter whose getView restores stored choices row by row, and
	 * for text questions it restores the box here directly.
	 */
	private void selectQuestionType() throws IOException {
		try {
			System.gc();
			System.out.println("type==" + surveyQuestionlist.get(currentQuestionCount).getQuestionType().getType());
			if (surveyQuestionlist.get(currentQuestionCount).getQuestionType().getType() == QuestionType.CHECKBOX) {
				// checkbox
				try {
					layEditTextQuestion.setVisibility(View.GONE);
					lyl_RadioGroup.setVisibility(View.GONE);
					layCheckBoxQuestion.setVisibility(View.VISIBLE);
					surveyDefination.setText(surveyQuestionlist.get(currentQuestionCount).getDefination());
					// The option list is cast to ArrayList because the adapter constructors take
					// that type.
					lstCheckBoxList.setAdapter(new MyArrayAdapterCheckBox(context, R.layout.list_of_checkbox, (ArrayList<QueOption>) surveyQuestionlist.get(currentQuestionCount).getOptionList()));
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (surveyQuestionlist.get(currentQuestionCount).getQuestionType().getType() == QuestionType.RADIO) {
				// RadioBox
				try {
					layEditTextQuestion.setVisibility(View.GONE);
					lyl_RadioGroup.setVisibility(View.VISIBLE);
					layCheckBoxQuestion.setVisibility(View.GONE);
					surveyDefination.setText(surveyQuestionlist.get(currentQuestionCount).getDefination());
					lstRadioBoxList.setAdapter(new MyArrayAdapterRadioBox(context, R.layout.list_of_radiobutton, (ArrayList<QueOption>) surveyQuestionlist.get(currentQuestionCount).getOptionList()));
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (surveyQuestionlist.get(currentQuestionCount).getQuestionType().getType() == QuestionType.TEXT) {
				// textbox
				editTextAnswer.setText("");

				lyl_RadioGroup.setVisibility(View.GONE);
				layCheckBoxQuestion.setVisibility(View.GONE);
				layEditTextQuestion.setVisibility(View.VISIBLE);
				surveyDefination.setText(surveyQuestionlist.get(currentQuestionCount).getDefination());
				try {
					// A stored answer for this question id is put back into the box.
					if (PickOneConstants.hashSurveyQuestionAnswer.containsKey(surveyQuestionlist.get(currentQuestionCount).getIdQuestion() + "")) {
						System.out.println("data***" + surveyQuestionlist.get(currentQuestionCount).getIdQuestion());
						HashMap<String, String> hashData = PickOneConstants.hashSurveyQuestionAnswer.get(surveyQuestionlist.get(currentQuestionCount).getIdQuestion() + "");
						if (hashData.size() > 0) {
							editTextAnswer.setText(hashData.get(strCommentDesc));
							editTextAnswer.setAnimation(AnimationUtils.loadAnimation(context, R.anim.view_transition_in_left));

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	// add survey answer to lst for post
	private void addQuestionForPost() {
		try {
			lstOfQuestion.clear();
			if (PickOneConstants.hashSurveyQuestionAnswer.size() > 0) {

				Set set = PickOneConstants.hashSurveyQuestionAnswer.entrySet();
				Iterator i = set.iterator();
				while (i.hasNext()) {
					Map.Entry me = (Map.Entry) i.next();
					System.out.print(me.getKey() + ": ");
					System.out.println(me.getValue());

					HashMap<String, String> hashData = PickOneConstants.hashSurveyQuestionAnswer.get(me.getKey());
					System.out.println("value===" + hashData.toString());

					if (Integer.parseInt(hashData.get(strCommentType)) == QuestionType.CHECKBOX) { // for
																				// checkbox

						questionToAdd = new Question();
						optionList = new ArrayList<QueOption>();
						questionToAdd.setIdQuestion(Long.parseLong(hashData.get(strIdQuestion)));
						questionToAdd.setMandatory(Boolean.parseBoolean(hashData.get(strIsMandatory)));
						questionToAdd.setCommentType(Integer.parseInt(hashData.get(strCommentType)));

						// Spaces are removed before splitting, so "12, 15" becomes "12,15" and
						// then ["12", "15"].
						String strOptionList = hashData.get(strQuestionOption).replace(" ", "");
						String arr[] = strOptionList.split(",");
						if (!strOptionList.equals("")) {

							for (int j = 0; j < arr.length; j++) {
								optionAnswer = new QueOption();
								optionAnswer.setIdQueOption(Long.parseLong(arr[j]));
								optionList.add(optionAnswer);
							}
						} else {
							// With no boxes checked the question is still sent, with a single
							// option whose id is -1.
							optionAnswer = new QueOption();
							optionAnswer.setIdQueOption(-1L);
							optionList.add(optionAnswer);
						}
						questionToAdd.setOptionList(optionList);
						lstOfQuestion.add(questionToAdd);

						// for radiobox question
					} else if (Integer.parseInt(hashData.get(strCommentType)) == QuestionType.RADIO) { // for
																						// radiobox

						questionToAdd = new Question();
						optionList = new ArrayList<QueOption>();
						optionAnswer = new QueOption();

						questionToAdd.setIdQuestion(Long.parseLong(hashData.get(strIdQuestion)));
						questionToAdd.setMandatory(Boolean.parseBoolean(hashData.get(strIsMandatory)));
						questionToAdd.setCommentType(Integer.parseInt(hashData.get(strCommentType)));
						// A radio question with no choice parses the stored "-1" into an option id
						// of -1.
						optionAnswer.setIdQueOption(Long.parseLong(hashData.get(strQuestionOption)));
						optionList.add(optionAnswer);
						questionToAdd.setOptionList(optionList);
						lstOfQuestion.add(questionToAdd);
					} else if (Integer.parseInt(hashData.get(strCommentType)) == QuestionType.TEXT) {// for
																						// textbox
						questionToAdd = new Question();
						questionToAdd.setIdQuestion(Long.parseLong(hashData.get(strIdQuestion)));
						questionToAdd.setMandatory(Boolean.parseBoolean(hashData.get(strIsMandatory)));
						questionToAdd.setCommentType(Integer.parseInt(hashData.get(strCommentType)));
						// Text answers are sent as the comment description, with no option list.
						questionToAdd.setCommentDesc(hashData.get(strCommentDesc));
						lstOfQuestion.add(questionToAdd);
					}

				}

			}
			System.out.println("lstOfQuestion===" + lstOfQuestion.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// visibility of arraw
	private void visibilityOfArraw() {
		// manageNavi is the one-based position. The Previous arrow is hidden on the first
		// question. On the last question the Next arrow is hidden and Done is shown, and on any
		// other question Done is gone. For example, with 5 questions index 4 gives 5, so Done
		// appears; with one question both arrows are hidden and Done is shown at once.
		int manageNavi = currentQuestionCount + 1;
		if (manageNavi == 1 || manageNavi < 1) {
			layPreviousQuestion.setVisibility(View.INVISIBLE);

		} else {
			layPreviousQuestion.setVisibility(View.VISIBLE);

		}

		if (manageNavi == surveyQuestionlist.size()) {
			layNextQuestion.setVisibility(View.INVISIBLE);
			btnSurveyPost.setVisibility(View.VISIBLE);
		} else {
			layNextQuestion.setVisibility(View.VISIBLE);
			btnSurveyPost.setVisibility(View.GONE);
		}
	}

	private void showNextQuestion() {

		// The radio choice and checked ids belong to the question being left and are reset before
		// the index moves; the adapters refill them from the answer map for the next question.
		optionid = -1;
		PickOneConstants.arrayCheckedOption.clear();
		currentQuestionCount++;
		visibilityOfArraw();
		System.out.println("currentQuestionCount==" + currentQuestionCount);
		if (currentQuestionCount == surveyQuestionlist.size() && currentQuestionCount > surveyQuestionlist.size()) {
			currentQuestionCount = surveyQuestionlist.size();
		} else {
			try {
				surveyDefination.setText("");
				selectQuestionType();
				// The flag is reset after the new adapter is set, but adapter rows are built on a
				// later layout pass, so a restored radio choice can still set it true afterwards.
				isAnswerSelect = false;
				currenrQuestionName.setText(currentQuestionCount + 1 + "");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				btnBackScreen.performClick();

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	// checkedbox list
	private class MyArrayAdapterCheckBox extends ArrayAdapter<QueOption> {
		/**
		 * Holds the same option list that was given to the superclass, so positions here match the
		 * rows shown.
		 */
		private ArrayList<QueOption> arraylst = new ArrayList<QueOption>();

		public MyArrayAdapterCheckBox(Context context, int textViewResourceId, ArrayList<QueOption> objects) {
			super(context, textViewResourceId, objects);
			arraylst = objects;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// A recycled row is reused when one is offered, and a new one is inflated otherwise.
			View v = convertView;
			try {
				if (v == null) {
					LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					v = vi.inflate(R.layout.list_of_checkbox, null);
				}

				CheckBox txtList = (CheckBox) v.findViewById(R.id.chkOption);
				ImageView imgSurvey = (ImageView) v.findViewById(R.id.imgSurveyImage);
				if (arraylst.get(position).getOptionName() != null && !arraylst.get(position).getOptionName().equals("")) {
					txtList.setText("  " + arraylst.get(position).getOptionName());
				} else {
					txtList.setText("");
				}
				// Each bind sets a new listener for this position on the box. Checking adds the
				// option id to the shared list, and unchecking removes it by value, because the id
				// is a Long object and remove takes an object, not an index.
				txtList.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

						if (isChecked) {
							PickOneConstants.arrayCheckedOption.add(arraylst.get(position).getIdQueOption());
							isAnswerSelect = true;
							System.out.println("PickOneConstants.arrayCheckedOption===" + PickOneConstants.arrayCheckedOption.size());
						} else {
							PickOneConstants.arrayCheckedOption.remove(arraylst.get(position).getIdQueOption());
							System.out.println("PickOneConstants.arrayCheckedOption===" + PickOneConstants.arrayCheckedOption.size());
						}
						// When the last box is unchecked the question counts as unanswered again.
						if (PickOneConstants.arrayCheckedOption.size() == 0) {
							isAnswerSelect = false;
						}
					}
				});

				// restore options already answered for this question
				try {
					// The listener above is already in place, so setChecked(true) here also adds
					// the id back to arrayCheckedOption, which was cleared on the move. For
					// example, a stored "12, 15" checks the rows with ids 12 and 15 and refills
					// the list with both.
					if (PickOneConstants.hashSurveyQuestionAnswer.containsKey(surveyQuestionlist.get(currentQuestionCount).getIdQuestion() + "")) {
						HashMap<String, String> hashData = PickOneConstants.hashSurveyQuestionAnswer.get(surveyQuestionlist.get(currentQuestionCount).getIdQuestion() + "");
						if (hashData.size() > 0) {

							String strOptionList = hashData.get(strQuestionOption).replace(" ", "");
							String arr[] = strOptionList.split(",");
							if (arr.length > 0) {
								for (int j = 0; j < arr.length; j++) {
									if (arraylst.get(position).getIdQueOption().equals(Long.parseLong(arr[j])))
										txtList.setChecked(true);
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// load image code questions
				final String url = arraylst.get(position).getMediaUrl();
				// A thumbnail is shown only when the media path is non-null, non-empty and not
				// equal to SERVER_URL. The full address is SERVER_URL, then "/", then the path.
				if (url != null && !url.equals(PickOneConstants.SERVER_URL) && !url.equals("")) {
					try {
						String imgURL = PickOneConstants.SERVER_URL + "/" + url;
						imgSurvey.setVisibility(View.VISIBLE);
						imageLoader.DisplayImage(imgURL, imgSurvey);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					imgSurvey.setVisibility(View.GONE);
				}
				// Tapping the thumbnail downloads the image again and shows it large in a dialog.
				imgSurvey.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							String url = arraylst.get(position).getMediaUrl();
							if (url != null && !url.equals(PickOneConstants.SERVER_URL)) {
								// download the large image and show it in a dialog
								String imgURL = PickOneConstants.SERVER_URL + "/" + url;
								new SelectDataTaskForLoadImage().execute(imgURL);

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}

			return v;

		}

	}

	// Radio list
	private class MyArrayAdapterRadioBox extends ArrayAdapter<QueOption> {
		/**
		 * Holds the same option list that was given to the superclass, so positions here match the
		 * rows shown.
		 */
		private ArrayList<QueOption> arraylst = new ArrayList<QueOption>();

		public MyArrayAdapterRadioBox(Context context, int textViewResourceId, ArrayList<QueOption> objects) {
			super(context, textViewResourceId, objects);
			arraylst = objects;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			View v = convertView;
			try {
				if (v == null) {
					LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					v = vi.inflate(R.layout.list_of_radiobutton, null);
				}

				CheckedTextView txtList = (CheckedTextView) v.findViewById(R.id.radioList);
				// A reused row is checked only when it shows the option chosen now.
				txtList.setChecked(arraylst.get(position).getIdQueOption() == optionid);
				ImageView imgSurvey = (ImageView) v.findViewById(R.id.imgSurveyImage);
				if (arraylst.get(position).getOptionName() != null && !arraylst.get(position).getOptionName().equals("")) {
					txtList.setText(" " + arraylst.get(position).getOptionName());
				} else {
					txtList.setText("");
				}

				// load image code questions
				final String url = arraylst.get(position).getMediaUrl();
				// Uses the same thumbnail rule as the checkbox rows.
				if (url != null && !url.equals(PickOneConstants.SERVER_URL) && !url.equals("")) {
					String imgURL = PickOneConstants.SERVER_URL + "/" + url;
					imgSurvey.setVisibility(View.VISIBLE);
					imageLoader.DisplayImage(imgURL, imgSurvey);
				} else {
					imgSurvey.setVisibility(View.GONE);
				}
				imgSurvey.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							String url = arraylst.get(position).getMediaUrl();
							if (url != null && !url.equals(PickOneConstants.SERVER_URL)) {
								// download the large image and show it in a dialog
								String imgURL = PickOneConstants.SERVER_URL + "/" + url;
								new SelectDataTaskForLoadImage().execute(imgURL);

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

				// restore option already answered for this question
				try {
					// A stored radio answer is put back into optionid, the answered flag and
					// viewList, so the restored row behaves like a tapped one and a later tap can
					// uncheck it.
					if (PickOneConstants.hashSurveyQuestionAnswer.containsKey(surveyQuestionlist.get(currentQuestionCount).getIdQuestion() + "")) {
						HashMap<String, String> hashData = PickOneConstants.hashSurveyQuestionAnswer.get(surveyQuestionlist.get(currentQuestionCount).getIdQuestion() + "");
						if (hashData.size() > 0) {
							if (arraylst.get(position).getIdQueOption().equals(Long.parseLong(hashData.get(strQuestionOption)))) {
								optionid = surveyQuestionlist.get(currentQuestionCount).getOptionList().get(position).getIdQueOption();
								txtList.setChecked(true);
								isAnswerSelect = true;
								viewList.clear();
								viewList.add(v);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return v;

		}

	}

	// download image
	private class SelectDataTaskForLoadImage extends AsyncTask<String, Void, String> {
		/**
		 * Set on the background thread and read in onPostExecute. It stays null if the download or
		 * decode fails, and the dialog still opens in that case.
		 */
		Bitmap bmp;
		private final ProgressDialog pd = new ProgressDialog(PostSurvey.this);

		@Override
		protected void onPreExecute() {
			pd.setMessage(MessageInfo.strMsgProcessWait);
			pd.show();
			// The wait dialog cannot be dismissed by the user while the image downloads.
			pd.setCancelable(false);
		}

		@Override
		protected String doInBackground(String... args) {
			try {

				// The stream is closed in the finally block even when decoding throws.
				URL url = new URL(args[0]);
				InputStream in = url.openStream();
				try {
					bmp = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}

			} catch (Exception e) {
				e.printStackTrace();

			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				if (pd.isShowing()) {
					pd.dismiss();
				}
				// The full-height dialog closes when the user touches outside it or taps the
				// image.
				final Dialog myDialog = new Dialog(context, R.style.FullHeightDialog);
				myDialog.setContentView(R.layout.list_of_image);
				myDialog.setCanceledOnTouchOutside(true);
				myDialog.show();
				ImageView imgBig = (ImageView) myDialog.findViewById(R.id.imgSurveyImage);
				imgBig.setImageBitmap(bmp);
				imgBig.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/*************** AsyncTask class for posting the survey answers **********************/
	private class SelectDataTaskForPostSurvey extends AsyncTask<String, Void, String> {

		private final ProgressDialog pd = new ProgressDialog(PostSurvey.this);
		/**
		 * Starts as an empty Response; if the request throws, onPostExecute checks this default.
		 */
		Response response = new Response();

		@Override
		protected void onPreExecute() {
			pd.setMessage(MessageInfo.strMsgProcessWait);
			pd.show();
			pd.setCancelable(false);
		}

		@Override
		protected String doInBackground(String... args) {
			try {

				// The answer list is rebuilt from the map on the background thread, just before
				// the request is filled in.
				addQuestionForPost();
				reqForPostAnswer.setCode(PickOneConstants.ANS_QUESTION);
				reqForPostAnswer.setService(PickOneConstants.SURVEY_MANAGEMENT_SERVICE);

				// The user name and device id come from private preferences and are null when they
				// were never saved.
				SharedPreferences settings = getSharedPreferences(getString(R.string.PREFS_NAME), MODE_PRIVATE);
				String username = settings.getString(getString(R.string.USERNAME), null);
				String imie = settings.getString(getString(R.string.IMIE), null);

				survres.setUserEmail(username);
				survres.setImeiNo(imie);
				survres.setLstQuestion(lstOfQuestion);
				reqForPostAnswer.setSurveyResponse(survres);

				// The filled request is turned into the string that Utility.getResponse sends,
				// using the activity context.
				String xmlOfAnswerReq = Utility.getRequest(reqForPostAnswer);
				response = Utility.getResponse(xmlOfAnswerReq, context);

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
				// On success a toast is shown and the screen is left through the Back button
				// handler. Otherwise the message "ConnectionFail" picks the server-not-found text,
				// and any other message picks the answer-not-posted text.
				if (response.getResponsecode() == PickOneConstants.CODE_OPRATION_SUCCESS) {
					toastMessage.showToastMsg(MessageInfo.strSuccessfullyAnswerPost, Toast.LENGTH_SHORT);
					btnBackScreen.performClick();
				} else {
					if (response.getMessage().equals("ConnectionFail"))
						toastMessage.showToastMsg(MessageInfo.strServerNotFound, Toast.LENGTH_SHORT);
					else
						toastMessage.showToastMsg(MessageInfo.strAnswerNotPost, Toast.LENGTH_SHORT);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
