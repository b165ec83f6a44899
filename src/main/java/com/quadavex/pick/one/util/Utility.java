/*
 * Static helpers that the screens share. Requests are serialized to XML with Simple, sent through
 * the singleton HttpConnector and parsed back by readResponse, which turns a failed reply into a
 * Response that carries the message ConnectionFail. The survey under construction lives in
 * PickOneConstants globals: setClearVariable resets them, and makeRequest reads them.
 * storeClassInArray and getLastActivity keep a list of screen classes that acts as a back stack.
 */
package com.quadavex.pick.one.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.quadavex.pick.one.Menu;
import com.quadavex.pick.one.R;
import com.quadavex.pick.one.connection.HttpConnector;
import com.quadavex.pick.one.dataobject.Question;
import com.quadavex.pick.one.dataobject.Request;
import com.quadavex.pick.one.dataobject.Response;
import com.quadavex.pick.one.dataobject.StaticVariables;
import com.quadavex.pick.one.dataobject.Survey;
import com.quadavex.pick.one.dataobject.SurveyCategory;
import com.quadavex.pick.one.dataobject.SurveyProperty;
import com.quadavex.pick.one.dataobject.SurveyRecipientVO;

import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Pattern;

import org.simpleframework.xml.core.Persister;

/**
 * Shared helpers of the screens: the server round trip, the back stack, the survey being built
 * and list sizing.
 */
public class Utility {

	/**
	 * Accepts 1 to 256 local characters from the listed set, an @, a domain label of up to 65
	 * characters that starts with a letter or digit, and one or more dot-prefixed labels after it.
	 */
	public static final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile(
			"[a-zA-Z0-9\\+\\.\\_\\%\\-]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

	public static String getRequest(Request request) throws Exception {
		// Persister writes the request object graph as XML into the string.
		StringWriter writer = new StringWriter();
		new Persister().write(request, writer);
		return writer.toString();
	}

	public static Response getResponse(String requestXml, Context context) throws Exception {
		// The reply string goes through readResponse, so a connection failure comes back as a
		// Response rather than an exception.
		return readResponse(HttpConnector.getInstance().createRequest(requestXml));
	}

	/**
	 * Sends the survey or template the create screens built, with the pictures of its options.
	 */
	public static Response makeRequest(Context context) throws Exception {
		Request request = new Request();
		// The create-template flag picks the request code; the same survey object is sent either
		// way.
		request.setCode(PickOneConstants.isCreateTemplate ? PickOneConstants.CREATE_TEMPLET
				: PickOneConstants.CREATE_SURVEY);
		request.setService(PickOneConstants.SURVEY_MANAGEMENT_SERVICE);
		// The question list is attached before serialization so that it goes inside the survey
		// element.
		PickOneConstants.GLOBAL_SURVEY.setQuestionList(PickOneConstants.LST_GLOBAL_QUESTIONS);
		request.setSurvey(PickOneConstants.GLOBAL_SURVEY);
		// The image paths travel with the XML in one upload call.
		return readResponse(HttpConnector.getInstance().imageFileSendToServere(getRequest(request),
				PickOneConstants.LIST_IMGPATH));
	}

	private static Response readResponse(String reply) throws Exception {
		// A null, empty or ConnectionFail reply becomes a Response whose message is
		// ConnectionFail, so callers test that message instead of catching an error.
		if (reply == null || reply.equals("") || reply.equals("ConnectionFail")) {
			Response response = new Response();
			response.setMessage("ConnectionFail");
			return response;
		}
		// The final false makes the read non-strict, so reply elements and attributes that have no
		// matching field are ignored.
		return new Persister().read(Response.class, reply, false);
	}

	public static void storeClassInArray(Class<?> cls) {
		// Appends without a duplicate check, so a screen stored twice appears twice.
		PickOneConstants.arrayForClassArrayList.add(cls);
	}

	/**
	 * Leaves the calling screen for the last one stored before it, or Menu when none is left.
	 */
	public static void getLastActivity(Context context, Class<?> cls) {
		ArrayList<Class<?>> stack = PickOneConstants.arrayForClassArrayList;
		// remove drops only the first occurrence of the calling class, and does nothing if it is
		// absent. With [A, B, C] called from C, C is removed and B is popped and started, which
		// leaves [A].
		stack.remove(cls);
		Class<?> last = stack.isEmpty() ? Menu.class : stack.remove(stack.size() - 1);
		Activity activity = (Activity) context;
		activity.startActivity(new Intent(activity, last));
		activity.finish();
		// The transition is set after finish so that it applies to this exit.
		activity.overridePendingTransition(R.anim.pump_top, R.anim.disappear);
	}

	/**
	 * Begins a new survey.
	 */
	public static void setClearVariable() {
		// Each global gets a new instance, so no object from the previous survey stays shared; the
		// question count returns to 0 and every flag to false.
		PickOneConstants.GLOBAL_SURVEY = new Survey();
		PickOneConstants.LST_GLOBAL_QUESTIONS = new ArrayList<Question>();
		PickOneConstants.surveyRecipientVo = new SurveyRecipientVO();
		PickOneConstants.surveyProperty = new SurveyProperty();
		PickOneConstants.surveyCategory = new SurveyCategory();
		PickOneConstants.LIST_IMGPATH = new ArrayList<String>();
		PickOneConstants.QUESTION_COUNT = 0;
		PickOneConstants.isTemplate = false;
		PickOneConstants.isCreateTemplate = false;
		PickOneConstants.isFB = false;
		PickOneConstants.isOneQuestionMendatory = false;
	}

	public static boolean Connectivity_Internet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when no network is active, which counts as offline.
		return info != null && info.isConnected();
	}

	/**
	 * No push service is reachable, so this is the stored token or "".
	 */
	public static String getDeviceToken(Context context) {
		return StaticVariables.getDEVICE_TOKEN(context);
	}

	public static String getDateFormat(long time) {
		// Formats the milliseconds in the default time zone with the app's pattern constant.
		return new SimpleDateFormat(PickOneConstants.DEFAULT_DATE_FORMAT_PATTERN).format(new Date(time));
	}

	public static void setListViewHeightBasedOnChildren(Context context, ListView listView) {
		// The rows may be as wide as the list is now, but no wider.
		setListViewHeight(listView, MeasureSpec.makeMeasureSpec(listView.getWidth(), MeasureSpec.AT_MOST));
	}

	public static void setListViewHeightBasedOnChildrenUNSPECIFIED(Context context, ListView listView) {
		// The rows measure at whatever width they want.
		setListViewHeight(listView, MeasureSpec.UNSPECIFIED);
	}

	/**
	 * Makes the list as high as all its rows and dividers, so a list inside a screen shows every
	 * row.
	 */
	private static void setListViewHeight(ListView listView, int widthSpec) {
		// Without an adapter, the height is left as it is.
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView makes the adapter build a fresh row for each position, so
			// measuring does not reuse views.
			View item = adapter.getView(i, null, listView);
			item.measure(widthSpec, MeasureSpec.UNSPECIFIED);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// The dividers sit only between rows. Three rows of 40 with a divider of 2 give 120 + 2 ×
		// 2 = 124, and an empty adapter gives 0.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		listView.setLayoutParams(params);
	}
}
