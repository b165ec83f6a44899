package com.quadavex.pick.one;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.IBinder;

import com.quadavex.pick.one.connection.HttpConnector;
import com.quadavex.pick.one.dataobject.Response;
import com.quadavex.pick.one.dataobject.StaticVariables;
import com.quadavex.pick.one.dataobject.Survey;
import com.quadavex.pick.one.util.PickOneConstants;
import com.quadavex.pick.one.xml.DateComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/*********************************************************************************************/
/*** This service is start and stop according to user interfaces********************************/
/********************************************************************************************/

public class PickOneService extends Service {

	/**
	 * Polls the server every two minutes for new surveys and shows a notification when one is
	 * available.
	 */
	private SharedPreferences settingsService;
	private String surveyLastDate;
	public static NotificationManager notificationManager;// used to
															// display
															// every new
															// Notification
	public static int SIMPLE_NOTFICATION_ID = 13;
	// The one polling thread; it stops once this no longer names it.
	private volatile Thread pollThread;

	@Override
	public IBinder onBind(Intent paramIntent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (pollThread == null) {
			pickThread();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Thread stopped = pollThread;
		pollThread = null;
		if (stopped != null) {
			stopped.interrupt();
		}
	}

	/*********************************************************************************************/
	/*** This thread checking is that there is another survey in the system or not******************/
	/********************************************************************************************/

	private void pickThread() {
		// The loop runs until the service is destroyed, so it runs on a thread of its own.
		final Runnable runnable = new Runnable() {
			@Override
			/*********************************************************************************************/
			/**On this thread, in every [60*2000] mini second
			 * check that there is another any new survey in the system......*******/
			/********************************************************************************************/

			public void run() {
				// This loop runs until the service is destroyed; each pass sleeps 60 * 2000 =
				// 120000 ms, which is two minutes.
				while (pollThread == Thread.currentThread()) {
					System.out.println("service is start.....");
					// Preferences are read again on each pass, so a date saved by the previous
					// pass is seen.
					settingsService = getSharedPreferences(getString(R.string.PREFS_NAME), MODE_PRIVATE);
					try {
						Thread.sleep(60 * 2000);
						surveyLastDate = settingsService.getString(
								getString(R.string.LATEST_SURVEY_DATE), "");

						String usrName = settingsService.getString(
								getString(R.string.USERNAME), "");
						// check that is there any survey or not in the system
						if (surveyLastDate.equals("")) {
							System.out.println("null...");
						} else {
							System.out.println("darte+ " + surveyLastDate);
							// The request sends the date held in StaticVariables, not
							// surveyLastDate; both are updated together below.
							Response responseSurvey = HttpConnector
									.getInstance().isNotifySurvey(
											StaticVariables
													.getLATEST_SURVEY_DATE(PickOneService.this),
											usrName);

							// A null response or code 108 skips the rest of this pass.
							if (responseSurvey != null
									&& responseSurvey.getResponsecode() != PickOneConstants.CODE_DATANOTEXIST) {
								ArrayList<Survey> listSurvey;
								String strLatestSurveyName = "";
								Set<Object> res1 = responseSurvey
										.getResponseSurveyData();
								// The HashSet removes duplicate surveys as Survey's equality
								// defines them, and drops entries that are not Survey objects.
								Set<Survey> mySurvey = new HashSet<Survey>();
								for (Object object : res1) {
									if (object instanceof Survey) {
										Survey sur = (Survey) object;
										mySurvey.add(sur);
									}
								}
								listSurvey = new ArrayList<Survey>(mySurvey);
								Collections.sort(listSurvey, new DateComparator());
								// Only index 0 is used, as the latest survey after sorting; an
								// empty list leaves the name empty and the stored date unchanged.
								for (int i = 0; i < listSurvey.size(); i++) {
									if (i == 0) {
										strLatestSurveyName = listSurvey.get(i).getName();
										SharedPreferences settings = getSharedPreferences(getString(R.string.PREFS_NAME), MODE_PRIVATE);
										SharedPreferences.Editor editor = settings.edit();
										editor.putString(getString(R.string.LATEST_SURVEY_DATE), ""+ listSurvey.get(0).getStartTime());
										editor.commit();

										StaticVariables
												.setLATEST_SURVEY_DATE(""
														+ listSurvey.get(0)
																.getStartTime());
									}
								}
								System.out.println("strLatestSurveyName==="+ strLatestSurveyName);
								System.out.println("listSurvey===" + listSurvey.size());
								System.out.println("responseSurvey.getResponsecode()==="+ responseSurvey.getResponsecode());
								// now check the response code.
								if (responseSurvey.getResponsecode() == PickOneConstants.CODE_OPRATION_SUCCESS) // check survey is available for the user.
								{
														/*************************************/
													/*if service find the new survey send user NOTIFICATION for this*/
														/*************************************/
									System.out.println("in======");
									notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
									// generate notification by telling
									// android how the notification entity can
									// be referenced and by generating
									// instance of it
									Notification notifyDetails = new Notification(
											R.drawable.main_menu,
											"Pick-One Notifies you",
											System.currentTimeMillis());
									// includes all required elements such as
									// tickertext, icon, and timestamp that
									// header will contain
									notifyDetails.flags |= Notification.FLAG_AUTO_CANCEL
											| Notification.FLAG_SHOW_LIGHTS;
									notifyDetails.defaults = Notification.DEFAULT_SOUND;
									notifyDetails.ledARGB = Color.GREEN;
									// The LED is on for 300 ms and then off for 1000 ms.
									notifyDetails.ledOnMS = 300;
									notifyDetails.ledOffMS = 1000;

									// The vibrate pattern alternates wait and vibrate: wait 100,
									// vibrate 200, wait 300, vibrate 400 ms.
									long[] vibe = new long[4];
									vibe[0] = 100;
									vibe[1] = 200;
									vibe[2] = 300;
									vibe[3] = 400;

									// specify long array in a way where it can
									// be pushed into the vibrate member
									notifyDetails.vibrate = vibe;

									Context context = getApplicationContext();
									CharSequence contentTitle = "Pick-One: "
											+ listSurvey.size()
											+ "  New Survey";

									CharSequence contentText = "You have a '"
											+ strLatestSurveyName + "' Survey";
									Intent notificationIntent = new Intent(
											getApplicationContext(),
											SurveyForMe.class);
									notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									PendingIntent contentIntent = PendingIntent.getActivity(
													PickOneService.this, 0,
													notificationIntent, 0);
									notifyDetails.setLatestEventInfo(context,
											contentTitle, contentText,
											contentIntent);
									// The fixed id replaces any earlier notification from this
									// service instead of stacking a new one.
									notificationManager.notify(
											SIMPLE_NOTFICATION_ID,
											notifyDetails);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
		pollThread = new Thread(runnable);
		pollThread.start();
	}

}
