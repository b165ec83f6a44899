/*
 * Sends requests to the survey server over one shared HttpClient and returns the decoded reply
 * text. Callers get the single instance from getInstance. Each request method sets the client's
 * timeouts, builds a POST and runs it. On status 200 it reads the body through getResponse and
 * convertStreamToString, then URL-decodes it. isNotifySurvey also parses that text into a
 * Response, and imageFileSendToServere sends files as a multipart body. The methods report failure
 * differently (ConnectionFail, null, or one of each), so callers must check for the value their
 * method uses.
 */
package com.quadavex.pick.one.connection;

import android.util.Log;

import com.quadavex.pick.one.dataobject.Response;
import com.quadavex.pick.one.util.PickOneConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class HttpConnector {

	private static final String TAG = "PickOne.Connector";
	/**
	 * Overwritten by createRequest, createRequest1 and isNotifySurvey on each call; uploads keep
	 * their own post in httpPostuplod.
	 */
	private HttpPost httpPost;
	private String URL;
	private HttpClient httpclient;
	private String req;
	/**
	 * Built eagerly when the class loads, so the base URL is copied from PickOneConstants once and
	 * one client serves every caller.
	 */
	private static HttpConnector connector = new HttpConnector();

	private HttpPost httpPostuplod;

	private HttpConnector() {
		URL = PickOneConstants.URL;
		httpclient = new DefaultHttpClient();
	}

	public static HttpConnector getInstance() {

		return connector;
	}

	public String createRequest(String loginReq) {
		try {
			// u can set timeouts with httpclient
			HttpParams httpParams = httpclient.getParams();
			// Timeouts are in milliseconds and are written into the client's shared params, so
			// they stay in force until another method resets them; the upload sets 15000.
			HttpConnectionParams.setConnectionTimeout(httpParams, 9000);
			HttpConnectionParams.setSoTimeout(httpParams, 9000);
			req = loginReq;
			// Form-encodes the whole request for the query string, e.g. a b&c becomes a+b%26c; the
			// POST itself carries no body.
			req = URLEncoder.encode(req);
			String url = URL + "?req=" + req;
			System.out.println(url);
			httpPost = new HttpPost(url);

			HttpResponse httpResponce = httpclient.execute(httpPost);

			int statuscode = httpResponce.getStatusLine().getStatusCode();
			// Only 200 counts as success; any other status, including other 2xx codes, is logged
			// and reported as ConnectionFail.
			if (statuscode == 200) {

				String responseMsg = getResponse(httpResponce);

				// Reverses form encoding on the reply, so a literal plus in the reply text becomes
				// a space.
				responseMsg = URLDecoder.decode(responseMsg);
				System.out.println("Responce = " + responseMsg);
				return responseMsg;

			} else {

				Log.e(TAG, "" + statuscode);
				return "ConnectionFail";
			}

		} catch (Exception e) {
			// Any exception, such as a timeout or unknown host, also yields ConnectionFail.
			Log.e(TAG, e.getMessage(), e);
			return "ConnectionFail";
		}
	}

	public String createRequest1(String loginReq) {
		try {
			// u can set timeouts with httpclient
			HttpParams httpParams = httpclient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 9000);
			HttpConnectionParams.setSoTimeout(httpParams, 9000);
			// Unlike createRequest, the argument is the complete URL and is sent as is, without
			// encoding or the base URL.
			String url = loginReq;
			System.out.println(url);
			httpPost = new HttpPost(url);

			HttpResponse httpResponce = httpclient.execute(httpPost);

			int statuscode = httpResponce.getStatusLine().getStatusCode();
			if (statuscode == 200) {

				String responseMsg = getResponse(httpResponce);

				responseMsg = URLDecoder.decode(responseMsg);
				System.out.println("Responce = " + responseMsg);
				return responseMsg;

			} else {

				Log.e(TAG, "" + statuscode);
				return "ConnectionFail";
			}

		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			// An exception returns null here, while a non-200 status returns ConnectionFail.
			return null;
		}
	}

	public Response isNotifySurvey(String req, String username) {
		try {
			// u can set timeouts with httpclient
			HttpParams httpParams = httpclient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 9000);
			HttpConnectionParams.setSoTimeout(httpParams, 9000);
			String finalReq = URLEncoder.encode(req);
			// A null username stays null, and concatenation then writes the text null into the
			// query.
			String encodedUsername = username == null ? null : URLEncoder.encode(username);
			String url = PickOneConstants.NOTIFY_URL + "?time=" + finalReq
					+ "&username=" + encodedUsername;
			System.out.println(url);
			httpPost = new HttpPost(url);

			HttpResponse httpResponce = httpclient.execute(httpPost);

			int statuscode = httpResponce.getStatusLine().getStatusCode();
			if (statuscode == 200) {

				String responseMsg = getResponse(httpResponce);

				responseMsg = URLDecoder.decode(responseMsg);
				System.out.println("Responce = " + responseMsg);
				// Reading with strict set to false lets the reply contain elements and attributes
				// that Response does not map.
				Serializer serializer = new Persister();
				Response response = serializer.read(Response.class,
						responseMsg, false);
				return response;

			} else {

				Log.e(TAG, "" + statuscode);
			}

		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
		// Reached on a non-200 status or on any exception, both giving null.
		return null;
	}

	public String imageFileSendToServere(String requst, List<String> imglist) {
		try {
			// u can set timeouts with httpclient
			HttpParams httpParams = httpclient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
			HttpConnectionParams.setSoTimeout(httpParams, 15000);

			httpPostuplod = new HttpPost(URL);

			MultipartEntity multiPart = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			for (int i = 0; i < imglist.size(); i++) {
				System.out.println(imglist.get(i));
				// The part name is the last path segment, e.g. /pics/a.jpg gives a.jpg; two files
				// with the same name produce two parts with one name.
				String[] ss = imglist.get(i).split("/");
				File file = new File(imglist.get(i));
				multiPart.addPart(ss[ss.length - 1], new FileBody(file));
			}
			// The request text goes in a plain part named req after the files, without the
			// encoding createRequest applies.
			multiPart.addPart("req", new StringBody(requst));

			httpPostuplod.setEntity(multiPart);
			HttpResponse resuplod = httpclient.execute(httpPostuplod);

			System.out.println("for image loading: "
					+ resuplod.getStatusLine().getStatusCode());
			int statuscode = resuplod.getStatusLine().getStatusCode();
			if (statuscode == 200) {
				String responseMsg = getResponse(resuplod);

				responseMsg = URLDecoder.decode(responseMsg);
				System.out.println("Responce = " + responseMsg);
				return responseMsg;

			} else {

				Log.e(TAG, "" + statuscode);
			}

		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
		return null;
	}

	public String getResponse(HttpResponse httpResponce)
			throws IllegalStateException, IOException {
		String responsMessage;
		HttpEntity httpentity = httpResponce.getEntity();
		InputStream is = httpentity.getContent();
		responsMessage = convertStreamToString(is);
		return responsMessage;
	}

	/**
	 * Copies the stream into a string in 8192-char chunks, decoding as UTF-8; a null stream gives
	 * an empty string.
	 */
	public static String convertStreamToString(java.io.InputStream is)
			throws IOException {

		String result = "";
		if (is != null) {
			Writer writer = new StringWriter();

			char[] buffer = new char[8192];
			try {
				Reader reader = new BufferedReader(new InputStreamReader(is,
						"UTF-8"));
				int n;
				while ((n = reader.read(buffer)) != -1) {
					writer.write(buffer, 0, n);
				}
			} finally {
				// Closes the input stream even when reading fails; the exception still reaches the
				// caller.
				is.close();
			}

			result = writer.toString();

		}

		return result;

	}
}
