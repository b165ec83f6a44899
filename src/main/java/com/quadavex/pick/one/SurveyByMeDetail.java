/*
 * Shows a read-only view of one survey's questions, taken from the Intent that started the screen.
 * onCreate reads the survey name and a serialized Question list, then getTotalQuestion adds each
 * question to layAddQuestion. Each question gets a numbered heading row and then, by type, a
 * container of non-clickable checkboxes, non-clickable radio buttons or a disabled text field.
 * fillCheckedAnswer and fillRadioAnswer fill the per-question containers held in shared fields, so
 * getTotalQuestion must create those containers before calling them. A tap on an option thumbnail
 * starts SelectDataTaskForLoadImage, which downloads the full image off the UI thread and shows it
 * in a dialog.
 */
package com.quadavex.pick.one;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quadavex.pick.one.dataobject.QueOption;
import com.quadavex.pick.one.dataobject.Question;
import com.quadavex.pick.one.dataobject.QuestionType;
import com.quadavex.pick.one.util.ImageLoader;
import com.quadavex.pick.one.util.MessageInfo;
import com.quadavex.pick.one.util.PickOneConstants;
import com.quadavex.pick.one.util.Utility;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class SurveyByMeDetail extends Activity {

	/**
	 * Replaced in onCreate by the "survey" Intent extra. If that extra is absent the list becomes
	 * null, size() throws inside getTotalQuestion's try, and only the title is shown.
	 */
	private ArrayList<Question> surveyQuestionlist = new ArrayList<Question>();
	private ImageView menu;
	private Context context;
	private TextView surveyName;
	private LinearLayout layAddQuestion;
	/**
	 * These three containers are reassigned for every question. The fill methods write into
	 * whichever instance the field holds at call time.
	 */
	private LinearLayout lyl_RadioGroup;
	private LinearLayout layCheckBoxQuestion;
	private LinearLayout layEditTextQuestion;
	private ImageLoader imageLoader;
	private TextView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Window features have to be requested before any content is set, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.survey_byme_detail);

		context = this;
		imageLoader = new ImageLoader(context.getApplicationContext());
		back = (TextView) findViewById(R.id.backDetail);
		menu = (ImageView) findViewById(R.id.GoMenu_detail);
		surveyName = (TextView) findViewById(R.id.SurveyId);
		layAddQuestion = (LinearLayout) findViewById(R.id.lylAddQuestion);
		String name = getIntent().getStringExtra("surveyName");
		surveyName.setText(name);
		// Unchecked cast of the serialized extra; the elements are assumed to be Question objects.
		surveyQuestionlist = (ArrayList<Question>) getIntent()
				.getSerializableExtra("survey");
		getTotalQuestion();

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back label reuses the menu view's click handler, so both lead to the same
				// navigation.
				menu.performClick();
			}
		});

		menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Utility.getLastActivity(context, SurveyByMeDetail.class);

			}
		});
	}

	/**
	 * Filing the Question and sub question with answer based on question type.
	 */

	public void getTotalQuestion() {
		try {

			for (int i = 0; i < surveyQuestionlist.size(); i++) {

				LinearLayout lay = new LinearLayout(context);
				TextView txtList = new TextView(context);
				TextView txtDefination = new TextView(context);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(0, 2, 5, 0);
				// Numbering is one-based: index 0 is shown as "Que 1. ".
				txtList.setText("Que " + (i + 1) + ". ");
				txtDefination.setText(surveyQuestionlist.get(i).getDefination());
				txtList.setTextColor(Color.parseColor("#7BDFFB"));
				txtDefination.setTextColor(Color.parseColor("#7BDFFB"));
				lay.addView(txtList, lp);
				lay.addView(txtDefination, lp);
				layAddQuestion.addView(lay); // adding the Question Definition to
												// the List

				lyl_RadioGroup = new LinearLayout(context);
				layCheckBoxQuestion = new LinearLayout(context);
				layEditTextQuestion = new LinearLayout(context);

				lyl_RadioGroup.setOrientation(LinearLayout.VERTICAL);
				layCheckBoxQuestion.setOrientation(LinearLayout.VERTICAL);
				layEditTextQuestion.setOrientation(LinearLayout.VERTICAL);

				// A question whose type is none of CHECKBOX, RADIO or TEXT gets only its heading
				// row.
				if (surveyQuestionlist.get(i).getQuestionType().getType() == QuestionType.CHECKBOX) // add
																				// the
																				// checkbox
																				// when
																				// question
																				// type
																				// will
																				// be
																				// checkbox
				{
					layCheckBoxQuestion.setVisibility(View.VISIBLE);
					fillCheckedAnswer((ArrayList<QueOption>) surveyQuestionlist
							.get(i).getOptionList());
					layAddQuestion.addView(layCheckBoxQuestion);
				} else if (surveyQuestionlist.get(i).getQuestionType().getType() == QuestionType.RADIO) // add
																						// the
																						// radio
																						// when
																						// question
																						// type
																						// will
																						// be
																						// radiobutton
				{
					lyl_RadioGroup.setVisibility(View.VISIBLE);
					fillRadioAnswer((ArrayList<QueOption>) surveyQuestionlist
							.get(i).getOptionList());
					layAddQuestion.addView(lyl_RadioGroup);
				} else if (surveyQuestionlist.get(i).getQuestionType().getType() == QuestionType.TEXT) // When
																						// question
																						// type
																						// will
																						// be
																						// Subjective
																						// then
																						// add
																						// it
																						// to
																						// layout
				{
					// The field is disabled and not clickable, so it only marks where a free-text
					// answer would go.
					EditText EdOption = new EditText(context);
					LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					lp1.setMargins(35, 2, 5, 0);
					EdOption.setClickable(false);
					EdOption.setEnabled(false);
					layEditTextQuestion.addView(EdOption, lp1);
					layEditTextQuestion.setVisibility(View.VISIBLE);
					layAddQuestion.addView(layEditTextQuestion);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * It will be called when question type will be checkbox type.
	 * 
	 * @param arraylst
	 */
	public void fillCheckedAnswer(final ArrayList<QueOption> arraylst) {
		try {
			// Empties the container before rows are added, so it holds only this list's options.
			layCheckBoxQuestion.removeAllViews();
			for (int i = 0; i < arraylst.size(); i++) {
				LinearLayout layWithImage = new LinearLayout(context);
				CheckBox txtList = new CheckBox(this);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, 1);
				// The weight of 1 lets the checkbox take the row's spare width, which pushes the
				// thumbnail to the right end.
				lp.setMargins(25, 2, 5, 2);
				txtList.setTextColor(Color.WHITE);
				txtList.setTextSize(14);
				txtList.setMinHeight(35);

				final ImageView imgview = new ImageView(this);
				imgview.setLayoutParams(new ViewGroup.LayoutParams(48, 48));
				imgview.setScaleType(ImageView.ScaleType.FIT_XY);
				// The option's list index is stored as the view id so the click listener can find
				// its option again. For example, the third option gets id 2 and looks up
				// arraylst.get(2).
				imgview.setId(i);
				// A null or empty option name leaves the checkbox without a label, so the option
				// is represented by its image alone.
				if (arraylst.get(i).getOptionName() == null
						|| arraylst.get(i).getOptionName().equals("")) // If
																		// option
																		// only
																		// image
																		// not
																		// contains
																		// any
																		// thing
																		// then
																		// do
																		// nothing
																		// else
																		// show
																		// option
																		// name
				{
					txtList.setText("");
				} else {
					txtList.setText(arraylst.get(i).getOptionName());
				}
				txtList.setClickable(false);
				String url = arraylst.get(i).getMediaUrl();
				// A thumbnail is shown only when the media path is non-null, non-empty and not the
				// bare SERVER_URL. A path such as "img/a.png" becomes SERVER_URL + "/img/a.png".
				if ((url != null && !url.equals(PickOneConstants.SERVER_URL) && (!"".equals(url)))) // option
																									// view
																									// image
																									// only
																									// if
																									// user
																									// has
																									// selected
																									// image
																									// otherwise
																									// not
																									// display
				{
					try {

						String imgURL = new StringBuilder(
								PickOneConstants.SERVER_URL).append("/")
								.append(url).toString();
						imageLoader.DisplayImage(imgURL, imgview);

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// GONE removes the image from the layout, so the row shrinks to the checkbox
					// alone.
					imgview.setVisibility(View.GONE);
				}
				imgview.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {

							// The index comes from the view id rather than the loop variable,
							// which has moved on by the time the click fires.
							int id = imgview.getId();
							String url = arraylst.get(id).getMediaUrl();

							if ((url != null && !url
									.equals(PickOneConstants.SERVER_URL))) // option
																			// view
																			// image
																			// only
																			// if
																			// user
																			// has
																			// selected
																			// image
																			// otherwise
																			// not
																			// display
							{
								try {

									String imgURL = new StringBuilder(
											PickOneConstants.SERVER_URL)
											.append("/").append(url)
											.toString();
									// An AsyncTask instance can run only once, so every tap builds
									// a new task to fetch the full-size image.
									new SelectDataTaskForLoadImage()
											.execute(new String[] { imgURL });
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

				layWithImage.addView(txtList, lp);
				layWithImage.addView(imgview);
				layWithImage.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				layCheckBoxQuestion.addView(layWithImage);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * It will be called when question type will be radio button type.
	 * 
	 * @param arraylst
	 */

	public void fillRadioAnswer(final ArrayList<QueOption> arraylst) {
		try {
			// Builds the same option rows as fillCheckedAnswer, but with radio buttons. The
			// buttons sit in a plain LinearLayout and are not clickable, so they only display the
			// options.
			lyl_RadioGroup.removeAllViews();
			for (int i = 0; i < arraylst.size(); i++) {

				LinearLayout layWithImage = new LinearLayout(context);
				RadioButton txtList = new RadioButton(this);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, 1);
				lp.setMargins(25, 2, 5, 2);
				txtList.setTextColor(Color.WHITE);
				txtList.setTextSize(14);
				txtList.setMinHeight(35);

				final ImageView imgview = new ImageView(this);
				imgview.setLayoutParams(new ViewGroup.LayoutParams(48, 48));
				imgview.setScaleType(ImageView.ScaleType.FIT_XY);
				// The id holds the option index that the click listener below uses to look up its
				// media path.
				imgview.setId(i);
				if (arraylst.get(i).getOptionName() == null
						|| arraylst.get(i).getOptionName().equals("")) // If
																		// option
																		// only
																		// image
																		// not
																		// contains
																		// any
																		// thing
																		// then
																		// do
																		// nothing
																		// else
																		// show
																		// option
																		// name
				{
					txtList.setText("");
				} else {
					txtList.setText(arraylst.get(i).getOptionName());
				}
				txtList.setClickable(false);
				String url = arraylst.get(i).getMediaUrl();
				// Same thumbnail rule as for checkbox options. The URL is built without an inner
				// try, so an exception here is caught by the method-level handler and stops the
				// remaining rows.
				if ((url != null && !url.equals(PickOneConstants.SERVER_URL) && (!"".equals(url)))) // option
																									// view
																									// image
																									// only
																									// if
																									// user
																									// has
																									// selected
																									// image
																									// otherwise
																									// not
																									// display
				{

					String imgURL = new StringBuilder(
							PickOneConstants.SERVER_URL).append("/")
							.append(url).toString();
					imageLoader.DisplayImage(imgURL, imgview);

				} else {
					imgview.setVisibility(View.GONE);
				}
				imgview.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {

							int id = imgview.getId();
							// The option is found again through the stored id, and its URL is
							// rebuilt the same way as for the thumbnail.
							String url = arraylst.get(id).getMediaUrl();

							if ((url != null && !url
									.equals(PickOneConstants.SERVER_URL))) {
								String imgURL = new StringBuilder(
										PickOneConstants.SERVER_URL)
										.append("/").append(url).toString();
								new SelectDataTaskForLoadImage()
										.execute(new String[] { imgURL });
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

				layWithImage.addView(txtList, lp);
				layWithImage.addView(imgview);
				layWithImage.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				lyl_RadioGroup.addView(layWithImage);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Its responsible to display the zoomed image when user clicks on it.
	 * 
	 */
	private class SelectDataTaskForLoadImage extends
			AsyncTask<String, Void, String> {
		/**
		 * The dialog is built with the activity as its context when the task object is created on
		 * the UI thread.
		 */
		private final ProgressDialog pd = new ProgressDialog(
				SurveyByMeDetail.this);
		/**
		 * Set in doInBackground and read in onPostExecute. It stays null if the download or decode
		 * fails, and the dialog then opens with no image.
		 */
		Bitmap bmp;

		@Override
		protected void onPreExecute() {
			pd.setMessage(MessageInfo.strMsgProcessWait);
			pd.show();
			// The dialog cannot be cancelled, so the user waits until the download ends.
			pd.setCancelable(false);
		}

		@Override
		protected String doInBackground(String... args) {
			try {

				// The finally block closes the stream even when decoding throws. Failures are
				// printed and the task still completes normally.
				InputStream in = new URL(args[0]).openStream();
				try {
					bmp = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// The returned string is not used; the bitmap reaches onPostExecute through the bmp
			// field.
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// The progress dialog is dismissed only if it is still showing, before the image
				// dialog opens.
				if (pd.isShowing())
					pd.dismiss();

				final Dialog myDialog = new Dialog(context,
						R.style.FullHeightDialog);
				myDialog.setContentView(R.layout.list_of_image);
				// The image dialog can be closed by touching outside it or by tapping the image.
				myDialog.setCanceledOnTouchOutside(true);
				myDialog.show();
				ImageView imgBig = (ImageView) myDialog
						.findViewById(R.id.imgSurveyImage);
				imgBig.setImageBitmap(bmp);
				imgBig.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						myDialog.dismiss();

					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key runs the menu view's click handler, and the event is then still passed to
		// the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {

				menu.performClick();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
