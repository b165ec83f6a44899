/*
 * Keeps the user's device and login values in static fields backed by the app's private
 * SharedPreferences file, whose name comes from a string resource. Each getter reads its key from
 * that file, getting an empty string when the key is missing. It stores the result in the static
 * field and returns it. Setters change only the static field, never the file.
 */
package com.quadavex.pick.one.dataobject;

import android.content.Context;
import android.content.SharedPreferences;

import com.quadavex.pick.one.R;

public class StaticVariables {

	/**
	 * Each field starts as an empty string and is replaced on every getter call, so a cached value
	 * lasts only until the next read.
	 */
	private static String IMIE="";
	private static String PIN_PASSWORD="";
	private static String ACCESS_TOKEN="";
	private static String DEVICE_TOKEN="";
	private static String LATEST_SURVEY_DATE="";
	private static String USERNAME="";
	
	/**
	 * Needs a Context for both the preferences and the resources; the key name is also a string
	 * resource, so changing that resource changes which stored value is read.
	 */
	public static String  getDEVICE_TOKEN(Context context){
		
		SharedPreferences settings = context.getSharedPreferences(
    			context.getString(R.string.PREFS_NAME), Context.MODE_PRIVATE); 
		String strDevice_Token= settings.getString
				(context.getString(R.string.DEVICE_TOKEN),"");
		StaticVariables.setDEVICE_TOKEN(strDevice_Token);
		return DEVICE_TOKEN;
	}
	/**
	 * A value set here is overwritten by the stored one on the next getDEVICE_TOKEN call, so it
	 * must also be saved to the preferences to persist; the other setters behave the same.
	 */
	public static void setDEVICE_TOKEN(String dEVICE_TOKEN) {
		DEVICE_TOKEN = dEVICE_TOKEN;
	}
	
	public static String  getIMIE(Context context){
		
		SharedPreferences settings = context.getSharedPreferences(
    			context.getString(R.string.PREFS_NAME), Context.MODE_PRIVATE); 
		String strIMIE= settings.getString
				(context.getString(R.string.IMIE),"");
		StaticVariables.setIMIE(strIMIE);
		return IMIE;
	}
	public static void setIMIE(String iMIE) {
		IMIE = iMIE;
	}
	
	public static String  getPIN_PASSWORD(Context context){
		
		SharedPreferences settings = context.getSharedPreferences(
    			context.getString(R.string.PREFS_NAME), Context.MODE_PRIVATE); 
		String strPin_Password= settings.getString
				(context.getString(R.string.PIN_PASSWORD),"");
		StaticVariables.setPIN_PASSWORD(strPin_Password);
		return PIN_PASSWORD;
	}
	public static void setPIN_PASSWORD(String pIN_PASSWORD) {
		PIN_PASSWORD = pIN_PASSWORD;
	}
	
	public static String  getACCESS_TOKEN(Context context){
		
		SharedPreferences settings = context.getSharedPreferences(
    			context.getString(R.string.PREFS_NAME), Context.MODE_PRIVATE); 
		String strAccessToken= settings.getString
				(context.getString(R.string.ACCESS_TOKEN),"");
		StaticVariables.setACCESS_TOKEN(strAccessToken);
		return ACCESS_TOKEN;
	}
	public static void setACCESS_TOKEN(String aCCESS_TOKEN) {
		ACCESS_TOKEN = aCCESS_TOKEN;
	}
	public static String  getLATEST_SURVEY_DATE(Context context){
		
		SharedPreferences settings = context.getSharedPreferences(
    			context.getString(R.string.PREFS_NAME), Context.MODE_PRIVATE); 
		String strLatest_Date= settings.getString
				(context.getString(R.string.LATEST_SURVEY_DATE),"");
		StaticVariables.setLATEST_SURVEY_DATE(strLatest_Date);
		return LATEST_SURVEY_DATE;
	}
	public static void setLATEST_SURVEY_DATE(String lATEST_SURVEY_DATE) {
		LATEST_SURVEY_DATE = lATEST_SURVEY_DATE;
	}
	public static String  getUSERNAME(Context context){
		
		SharedPreferences settings = context.getSharedPreferences(
    			context.getString(R.string.PREFS_NAME), Context.MODE_PRIVATE); 
		String strUserName= settings.getString
				(context.getString(R.string.USERNAME),"");
		StaticVariables.setUSERNAME(strUserName);
		return USERNAME;
	}
	public static void setUSERNAME(String uSERNAME) {
		USERNAME = uSERNAME;
	}	
}
