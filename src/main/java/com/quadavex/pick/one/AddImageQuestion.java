/*
 * Builds a screen where the user writes one question and its text options, attaches a gallery or
 * camera picture to each option row, and then either stores the question and starts another or
 * posts the survey. Option rows are created in code, and each row, its EditText and its ImageView
 * share one id taken from counterIntForSetId. imgURL maps that id to the picture's file name.
 * insertQuestionInList turns the current form into a Question in the shared
 * PickOneConstants.LST_GLOBAL_QUESTIONS list. Posting runs in an AsyncTask that adds the question,
 * sends the request and removes the question again when the send fails.
 */
package com.quadavex.pick.one;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.quadavex.pick.one.dataobject.QueOption;
import com.quadavex.pick.one.dataobject.Question;
import com.quadavex.pick.one.dataobject.QuestionType;
import com.quadavex.pick.one.dataobject.Response;
import com.quadavex.pick.one.util.MessageInfo;
import com.quadavex.pick.one.util.PickOneConstants;
import com.quadavex.pick.one.util.ToastMessage;
import com.quadavex.pick.one.util.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This class is being used for creating Image Question type 
 * for Survey.it can also include Sorted option to it.
 */
@SuppressWarnings("deprecation")
public class AddImageQuestion extends Activity {
	// ~otherVariables--------------------------------------------------------

	/**
	 * select picture.
	 */
	public static final int SELECT_PICTURE = 1;

	/**
	 * the camera_request.
	 */
	public static final int CAMERA_REQUEST = 1888;

	/**
	 * the img add option photo layout.
	 */
	private LinearLayout imgAddOptionPhotoLayout;

	/**
	 * the rb mandatory.
	 */
	private RadioButton rbMandatory;

	/**
	 * the rb sorted.
	 */
	private RadioButton rbSorted;

	/**
	 * the lst images.
	 */
	private List<ImageView> lstImages = new ArrayList<ImageView>();

	/**
	 * the lstoption.
	 */
	private List<QueOption> lstoption = null;

	/**
	 * the txt all options list.
	 */
	private List<EditText> txtAllOptionsList = new ArrayList<EditText>();

	/**
	 * the btn back.
	 */
	private TextView btnBack;

	/**
	 * the btn add another question.
	 */
	private TextView btnAddAnotherQuestion;

	/**
	 * the btn survey post.
	 */
	private TextView btnSurveyPost;

	/**
	 * the question defination.
	 */
	private EditText questionDefination;

	/**
	 * the options layout.
	 */
	private LinearLayout optionsLayout;

	/**
	 * the add edit text option.
	 */
	private EditText[] addEditTextOption = new EditText[7];

	/**
	 * the imgview.
	 */
	private ImageView imgview;

	/**
	 * the scr add picture question.
	 */
	private ScrollView scrAddPictureQuestion;

	/**
	 * the context.
	 */
	private Context context;

	/**
	 * the toast message.
	 */
	private ToastMessage toastMessage;

	/**
	 * the selected image path.
	 */
	private String selectedImagePath;

	/**
	 * the img url.
	 */
	private HashMap<Integer, String> imgURL = new HashMap<Integer, String>();

	/**
	 * the counter int for set id.
	 */
	private int counterIntForSetId = 0;

	/**
	 * the question type.
	 */
	private QuestionType questionType = new QuestionType();

	/**
	 * the question.
	 */
	private Question question = null;

	// ~methods----------------------------------------------------------------

	/**
	 * Sets up the views and their listeners.
	 * 
	 * @param savedInstanceState
	 *            the saved instance state
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView, because Android refuses
		// window features once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_picture_question);
		// Keeps the soft keyboard closed when the screen opens, even though the question field is
		// an EditText.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// The Activity itself serves as the context for the toast helper and for the connectivity
		// check and navigation calls below.
		context = this;
		toastMessage = new ToastMessage(context);
		rbMandatory = (RadioButton) findViewById(R.id.rbmandatory);
		rbSorted = (RadioButton) findViewById(R.id.rbSorted);
		btnBack = (TextView) findViewById(R.id.btnBacktoQuestionStylePhoto);
		btnAddAnotherQuestion = (TextView) findViewById(R.id.btnaddQuestionPhoto);
		btnSurveyPost = (TextView) findViewById(R.id.btndonesurveyPhoto);
		questionDefination = (EditText) findViewById(R.id.edtRealQuestionPhoto);
		optionsLayout = (LinearLayout) findViewById(R.id.layrealOptionPhoto);
		imgAddOptionPhotoLayout = (LinearLayout) findViewById(R.id.layimgAddoptionPhoto);
		scrAddPictureQuestion = (ScrollView) findViewById(R.id.scrAddPictureQuestion);

		// The starting Intent must carry "Qtype" as a decimal string; a missing or non-numeric
		// value makes parseInt throw here, and onCreate fails.
		questionType.setType(Integer.parseInt(getIntent().getStringExtra(
				"Qtype")));
		rbMandatory.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The checked state is copied to a static flag that outlives this form, and
				// posting the survey is refused until the flag is true.
				if (rbMandatory.isChecked()) {
					PickOneConstants.isOneQuestionMendatory = true;
				} else {
					PickOneConstants.isOneQuestionMendatory = false;
				}

			}
		});
		// Creates the two starting rows with ids 1 and 2, so counterIntForSetId is 2 before the
		// first tap on the add-row layout.
		AddOptions();
		imgAddOptionPhotoLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// A new row is added only when every existing option has text; otherwise
					// validationFillQuestion shows its own toast.
					if (validationFillQuestion()) {
						// The counter is raised before the limit test. With ids 1 and 2 in use,
						// taps create ids 3 to 6, and the fifth tap reaches 7 and only shows the
						// limit toast, since index 7 would overrun the seven-element
						// addEditTextOption array. The counter is never lowered on removal, so the
						// limit counts rows ever created, not rows present.
						counterIntForSetId = counterIntForSetId + 1;

						if (counterIntForSetId >= 7) {
							toastMessage.showToastMsg(MessageInfo.strMaxOption,
									Toast.LENGTH_SHORT);

						} else {

							LinearLayout rAlign1 = new LinearLayout(
									AddImageQuestion.this);
							// The row, its text field and its image view all get the same id;
							// insertQuestionInList later finds an option's picture through its
							// parent row's id.
							rAlign1.setId(counterIntForSetId);

							addEditTextOption[counterIntForSetId] = new EditText(
									AddImageQuestion.this);
							InputFilter[] FilterArray = new InputFilter[1];
							// Rows added here accept at most 50 characters, while the two rows
							// from AddOptions accept 200.
							FilterArray[0] = new InputFilter.LengthFilter(50);
							addEditTextOption[counterIntForSetId]
									.setFilters(FilterArray);
							addEditTextOption[counterIntForSetId]
									.setId(counterIntForSetId);
							addEditTextOption[counterIntForSetId]
									.setLayoutParams(new LayoutParams(210,
											LayoutParams.WRAP_CONTENT));
							txtAllOptionsList
									.add(addEditTextOption[counterIntForSetId]);
							addEditTextOption[counterIntForSetId]
									.setFocusableInTouchMode(true);
							addEditTextOption[counterIntForSetId]
									.setImeOptions(EditorInfo.IME_ACTION_NEXT);

							imgview = new ImageView(AddImageQuestion.this);
							imgview.setBackgroundResource(R.drawable.and);
							imgview.setLayoutParams(new LayoutParams(36, 36));
							imgview.setScaleType(ScaleType.FIT_XY);
							imgview.setId(counterIntForSetId);
							imgview.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									// Tapping the image opens the gallery or camera chooser for
									// this row.
									ImageType(v);
								}
							});
							lstImages.add(imgview);
							rAlign1.addView(addEditTextOption[counterIntForSetId]);
							rAlign1.addView(imgview);
							optionsLayout.addView(rAlign1);

							addEditTextOption[counterIntForSetId]
									.setOnLongClickListener(new OnLongClickListener() {

										@Override
										public boolean onLongClick(View v) {
											// The pressed field's id is the id shared with its
											// row.
											int idf = v.getId();

											LinearLayout rAlign = (LinearLayout) AddImageQuestion.this
													.findViewById(R.id.layrealOptionPhoto);

											rAlign.removeView(AddImageQuestion.this
													.findViewById(idf));

											// The field also leaves txtAllOptionsList, so
											// validation and the two-option minimum count only the
											// remaining rows. A picture already stored in imgURL
											// under this id stays there. Returning false leaves
											// the long press unconsumed, so the EditText's own
											// long-press handling still runs.
											txtAllOptionsList.remove(v);
											return false;
										}
									});

							// Scrolling and focusing are posted so that they run after the new row
							// has been laid out and the scroll view knows its new height.
							scrAddPictureQuestion.post(new Runnable() {
								@Override
								public void run() {
									scrAddPictureQuestion
											.fullScroll(ScrollView.FOCUS_DOWN);
									addEditTextOption[counterIntForSetId]
											.requestFocus();

								}
							});

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Navigation back is delegated to Utility.getLastActivity with this class; the
				// device back key and the add-another button reuse it through performClick.
				Utility.getLastActivity(context, AddImageQuestion.class);

			}
		});

		btnAddAnotherQuestion.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// The checks run in order: the question text, then that every option is
					// filled, then that at least two option rows remain after any long-press
					// removals.
					if (questionDefination.getText().toString().equals("")) {
						toastMessage.showToastMsg(MessageInfo.strFillQuestion,
								Toast.LENGTH_SHORT);
					} else if (validationFillQuestion()) {
						if (txtAllOptionsList.size() >= 2) {
							insertQuestionInList();
							// imgURL is cleared only after insertQuestionInList has read it, so
							// the stored options keep their pictures.
							imgURL.clear();
							questionDefination.setText("");
							// The form is reset and rebuilt with two fresh rows, ids counting from
							// 1 again, before returning.
							optionsLayout.removeAllViews();
							txtAllOptionsList.clear();
							counterIntForSetId = 0;
							AddOptions();
							// Leaves the screen through the back button's handler once the
							// question is stored.
							btnBack.performClick();
						} else {
							toastMessage.showToastMsg(
									MessageInfo.strMandatoryOption, Toast.LENGTH_SHORT);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		});

		btnSurveyPost.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// The static flag from the mandatory button is tested first, so without a
					// mandatory question the survey cannot be posted even when this form is
					// complete.
					if (PickOneConstants.isOneQuestionMendatory) {

						if (questionDefination.getText().toString().equals("")) {
							toastMessage.showToastMsg(MessageInfo.strFillQuestion,
									Toast.LENGTH_LONG);
						} else if (validationFillQuestion()) {
							if (txtAllOptionsList.size() >= 2) {
								// The question is not stored here; the task adds it in the
								// background, and only when a connection is found.
								new SelectDataTaskForAddImageQue()
										.execute();

							} else {
								toastMessage.showToastMsg(
										MessageInfo.strMandatoryOption, Toast.LENGTH_SHORT);
							}
						}
					} else {
						toastMessage.showToastMsg(
								MessageInfo.strMandatoryQuestion, Toast.LENGTH_SHORT);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		});

	}

	/**
	 * This method insert the question and options details
	 * in List of Question.
	 */
	public void insertQuestionInList() {
		try {
			// Builds a new Question on each call and keeps it in the question field, which the
			// post task uses to take it out of the global list after a failed send.
			question = new Question();
			question.setDefination(questionDefination.getText().toString());
			question.setMandatory(rbMandatory.isChecked());
			question.setSorted(rbSorted.isChecked());
			question.setQuestionType(questionType);

			lstoption = new ArrayList<QueOption>();
			for (int i = 0; i < txtAllOptionsList.size(); i++) {
				QueOption qOp = new QueOption();
				// An empty field leaves the option name unset; both buttons run
				// validationFillQuestion first, so on those paths every name is filled.
				if (!txtAllOptionsList.get(i).getText().toString().equals("")) {
					qOp.setOptionName(txtAllOptionsList.get(i).getText()
							.toString());

				}
				// Every option is marked as image media whether or not a picture was attached; an
				// option without a picture gets no media URL.
				qOp.setMediaType(PickOneConstants.MEDIA_TYPE_IMAGE);
				// Image keys are the row view ids, so an option takes the image of its own row.
				int rowId = ((View) txtAllOptionsList.get(i).getParent()).getId();
				// For example, after a gallery pick for the second row, imgURL holds 2 mapped to
				// a.jpg, so the option from that row gets a.jpg and the first option gets none.
				if (imgURL.containsKey(rowId)) {
				qOp.setMediaUrl(imgURL.get(rowId));
				}
				lstoption.add(qOp);
			}
			question.setOptionList(lstoption);
			// Appends to the static list shared with the rest of the app, so calling this twice
			// for the same form stores the question twice.
			PickOneConstants.LST_GLOBAL_QUESTIONS.add(question);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method used for validating text of Option are filled by user.
	 * 
	 * @return boolean
	 */
	public boolean validationFillQuestion() {
		// Starts true, so an empty option list passes. Any empty field turns it false, and only
		// one toast is shown however many fields are empty.
		boolean bln = true;

		try {
			for (int i = 0; i < txtAllOptionsList.size(); i++) {
				if (txtAllOptionsList.get(i).getText().toString().equals("")) {
					bln = false;
				}
			}

			if (!bln) {
				toastMessage.showToastMsg(MessageInfo.strFillOption, Toast.LENGTH_SHORT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bln;
	}

	/**
	 * This method used for adding option and image view
	 * dynamically to layout. 
	 */
	private void AddOptions() {
		// Runs twice and advances counterIntForSetId each time, so starting from 0 it creates rows
		// 1 and 2; onCreate and the add-another reset both call it with the counter at 0.
		for (int i = 0; i < 2; i++) {
			try {
				counterIntForSetId = counterIntForSetId + 1;

				LinearLayout rAlign1 = new LinearLayout(AddImageQuestion.this);
				rAlign1.setId(counterIntForSetId);

				addEditTextOption[counterIntForSetId] = new EditText(
						AddImageQuestion.this);
				InputFilter[] FilterArray = new InputFilter[1];
				FilterArray[0] = new InputFilter.LengthFilter(200);
				addEditTextOption[counterIntForSetId].setFilters(FilterArray);
				addEditTextOption[counterIntForSetId]
						.setImeOptions(EditorInfo.IME_ACTION_NEXT);
				txtAllOptionsList.add(addEditTextOption[counterIntForSetId]);
				addEditTextOption[counterIntForSetId]
						.setLayoutParams(new LayoutParams(210,
								LayoutParams.WRAP_CONTENT));

				imgview = new ImageView(AddImageQuestion.this);
				imgview.setBackgroundResource(R.drawable.and);
				imgview.setLayoutParams(new LayoutParams(36, 36));
				imgview.setScaleType(ScaleType.FIT_XY);
				imgview.setId(counterIntForSetId);
				imgview.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						ImageType(v);
					}
				});
				lstImages.add(imgview);
				rAlign1.addView(addEditTextOption[counterIntForSetId]);
				rAlign1.addView(imgview);
				optionsLayout.addView(rAlign1);
			} catch (Exception e) {
				e.printStackTrace();
				// On an exception the loop stops instead of trying the second row.
				break;
			}

		}

	}

	/**
	 * Resolves the file path of a selected image.
	 * 
	 * @param uri
	 *            the uri
	 * @return the path
	 */
	public String getPath(Uri uri) {

		// Asks the media provider for the DATA column, which holds a filesystem path for the
		// content URI. If the query yields no row or no cursor, the calls below throw; both
		// callers run this inside try blocks.
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);

	}

	/**
	 * This method provide dialog for choosing an image from gallery
	 * or taking a picture.
	 */
	private void ImageType(View view) {
		// Remembers the tapped view in imgview, because onActivityResult writes the picture and
		// the imgURL entry for whatever view this field holds when the result arrives.
		imgview = (ImageView) view;
		String[] imagepopup = { "Image From Gallery", "Image From Camera" };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select an image type");
		builder.setIcon(R.drawable.main_menu);
		builder.setItems(imagepopup, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// The request codes SELECT_PICTURE and CAMERA_REQUEST tell the two results apart
				// in onActivityResult.
				if (item == 0) {
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(
							Intent.createChooser(intent, "Select Picture"),
							SELECT_PICTURE);

				} else if (item == 1) {
					Intent cameraIntent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					startActivityForResult(cameraIntent, CAMERA_REQUEST);
				}
				dialog.dismiss();
			}
		});

		builder.show();

	}

	/**
	 * on Activity Result call for getting selected image path from gallery or camera.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not inspected. A cancelled request usually brings a null Intent, and the
		// resulting exception ends in the catch below with nothing stored.
		if (requestCode == SELECT_PICTURE) {

			try {
				Uri selectedImageUri = data.getData();

				if (null != selectedImageUri) {

					// For a path such as /sdcard/DCIM/a.jpg, the last element of imgName is a.jpg.
					// The full path goes to the shared LIST_IMGPATH, and only the file name goes
					// to imgURL under the tapped view's id.
					selectedImagePath = getPath(selectedImageUri);
					imgview.setImageURI(selectedImageUri);
					PickOneConstants.LIST_IMGPATH.add(selectedImagePath);
					String[] imgName = selectedImagePath.split("/");
					imgURL.put(imgview.getId(), imgName[imgName.length - 1]);

		//********** Code for saving the selected image from gallery************
					Bitmap bitmap = BitmapFactory.decodeFile(selectedImagePath);
					// path is the directory part before the file name, /sdcard/DCIM/ in the
					// example, so file points back at the picked file itself.
					String path = selectedImagePath.substring(0,
							selectedImagePath.indexOf(imgName[imgName.length - 1]));
					File file = new File(path, imgName[imgName.length - 1]);
					// Once the bitmap is decoded, the source file can be deleted and rewritten as
					// JPEG at quality 80. A file that cannot be decoded is left as it is.
					if (bitmap != null) {
						if (file.exists()) {
							file.delete();
						}
						FileOutputStream out;
						try {
							file.createNewFile();
							out = new FileOutputStream(file);
							try {
								bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
								out.flush();
							} finally {
								out.close();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (requestCode == CAMERA_REQUEST) {

			try {
				Bitmap photo = (Bitmap) data.getExtras().get("data");

				if (null != photo) {
					Matrix matrix = new Matrix();
					// Turns the thumbnail a quarter turn counterclockwise, so a 160 by 120 bitmap
					// comes out 120 by 160.
					matrix.postRotate(-90);
					Bitmap rotatedBitmap = Bitmap.createBitmap(photo, 0, 0,
							photo.getWidth(), photo.getHeight(), matrix, true);
					imgview.setImageBitmap(rotatedBitmap);

					Uri selectedImageUri = data.getData();
					// A camera that returns only the thumbnail gives no URI; the thumbnail is then
					// saved to a new file of the app's own.
					String selectedImagePath = selectedImageUri != null ? getPath(selectedImageUri)
							: new File(getFilesDir(), "camera" + System.currentTimeMillis() + ".jpg").getPath();
					// As in the gallery branch, the full path is recorded globally and the file
					// name is stored under the view's id.
					PickOneConstants.LIST_IMGPATH.add(selectedImagePath);
					String[] imgName = selectedImagePath.split("/");
					imgURL.put(imgview.getId(), imgName[imgName.length - 1]);
					String path = selectedImagePath.substring(
							0,
							selectedImagePath.indexOf(imgName[imgName.length - 1]));
					File file = new File(path, imgName[imgName.length - 1]);
					if (file.exists()) {
						file.delete();
					}

					FileOutputStream out;
					try {
						file.createNewFile();
						out = new FileOutputStream(file);
						// The rotated bitmap, not the original, is written at JPEG quality 90, so
						// the stored file matches what the row shows.
						rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
						out.flush();
						out.close();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * This alert offers the full version of the app for more questions.
	 */
	private void displayTargetDialog() {
		// Offers the full edition: Yes opens a market link through an ACTION_VIEW Intent and
		// finishes this screen, while No only cancels the dialog. The title and message set on the
		// created dialog replace the message given to the builder.
		AlertDialog.Builder builder = new AlertDialog.Builder(AddImageQuestion.this);
		builder.setMessage(
				"For more questions download full version of Pick-One")
				.setCancelable(false)
				.setPositiveButton("Yes, sure!",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.apprika.pick.one.finalactivity"));
								startActivity(marketIntent);
								AddImageQuestion.this.finish();

							}
						})
				.setNegativeButton("No, thanks.",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								
							}
						});
		AlertDialog alert = builder.create();
		alert.setTitle("Would you like to buy, Delux pack of Pick-One?");
		alert.setMessage("This support Unlimited Questions in survey with Exchange Configuration");
		alert.setIcon(R.drawable.main_menu);
		alert.show();
	}

	/**
	 * handle back button of device
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The device back key runs the same handler as the on-screen back button, and the event is
		// still passed on to the default handling rather than consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			try {
				btnBack.performClick();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return super.onKeyDown(keyCode, event);
	}

	/* Inner class starts */
	private class SelectDataTaskForAddImageQue extends
			AsyncTask<String, Void, String> {

		/**
		 * The progress dialog is bound to this Activity and created with the task, so each post
		 * gets its own dialog.
		 */
		private final ProgressDialog pd = new ProgressDialog(AddImageQuestion.this);
		/**
		 * Both fields are written in doInBackground and read in onPostExecute, which runs after
		 * it; blnCheckInternet tells a missing connection apart from a failed send.
		 */
		Response ResponseMsg = null;
		boolean blnCheckInternet = false;

		@Override
		protected void onPreExecute() {
			pd.setMessage(MessageInfo.strMsgProcessWait);
			pd.show();
			// Cancelable is turned off, so the wait dialog cannot be dismissed while the request
			// runs.
			pd.setCancelable(false);
		}

		@Override
		protected String doInBackground(String... args) {
			try {

				// Without a connection nothing is added to the global list, so there is nothing to
				// take out afterwards.
				if (Utility.Connectivity_Internet(context)) {
					blnCheckInternet = true;
					insertQuestionInList();
					// makeRequest gets the Activity and returns the server Response. An exception
					// leaves ResponseMsg null, which onPostExecute treats as a failure and handles
					// by removing the question.
					ResponseMsg = Utility.makeRequest(AddImageQuestion.this);
				} else {
					blnCheckInternet = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// onPostExecute takes its outcome from the two fields rather than from this value.
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// isShowing guards the dismiss in case the dialog has already gone.
				if (pd.isShowing()) {
					pd.dismiss();
				}
				if (blnCheckInternet) {
					// Only response code 105 counts as success and leads back to the menu. Any
					// other code, or no response, shows the internal error toast and takes the
					// question out again, so the next post adds it once.
					if (ResponseMsg != null && ResponseMsg.getResponsecode() == PickOneConstants.CODE_OPRATION_SUCCESS) {
						toastMessage.showToastMsg(ResponseMsg.getMessage(), Toast.LENGTH_SHORT);
						Intent intent = new Intent(AddImageQuestion.this,
								Menu.class);
						startActivity(intent);
						AddImageQuestion.this.finish();
						// The transition is overridden right after finish, so the change of screen
						// uses the pump_top and disappear animations.
						AddImageQuestion.this.overridePendingTransition(R.anim.pump_top, R.anim.disappear);
					} else {
						PickOneConstants.LST_GLOBAL_QUESTIONS.remove(question);
						toastMessage.showToastMsg(
								MessageInfo.strSurveyInternalError, Toast.LENGTH_SHORT);
					}
				} else {
					// blnCheckInternet being false means the connectivity check failed, and this
					// is reported with the server-not-found message.
					toastMessage.showToastMsg(MessageInfo.strServerNotFound, Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	// ~endofcode-------------------------------------------------------------

}
