/*
 * Holds per-survey settings as attributes of a SurveyProperty XML element: editable, shared,
 * lifelong, Twitter sharing and a reporting duration. Each overloaded constructor sets one more
 * setting than the last and leaves the rest at their defaults. shareOnTwitter is set only through
 * its setter.
 */
package com.quadavex.pick.one.dataobject;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name="SurveyProperty")
public class SurveyProperty implements Serializable
{
	private static final long serialVersionUID = -6424288072892682267L;

	/**
	 * No code in this class reads these four values, and nothing here ties them to
	 * reportingDuration.
	 */
	public static int DAILY = 1;
	
	public static int WEEKLY = 2;
	
	public static int MONTHLY = 3;
	
	public static int YEARLY = 4;
	
	
	@Attribute(required=false)		
	private Long idSurveyProp;
	
	@Attribute(required=false)
	private boolean shareOnTwitter = false;
	
	/**
	 * Here and for share, the XML attribute names differ from the field names: iseditable and
	 * isshare.
	 */
	@Attribute(name="iseditable",required=false)
	private boolean editable;

	@Attribute(name="isshare",required=false)
	private boolean share;
	
	@Attribute(required=false)
	private boolean lifeLong;
	
	/**
	 * Primitive, so it is 0 unless a constructor, the setter or the XML sets it.
	 */
	@Attribute(required=false)
	private int reportingDuration;
	
	
	public SurveyProperty()
	{
	}
	
	public SurveyProperty(boolean editable, boolean share) 
	{
		this.editable = editable;
		this.share = share;
	}

	public SurveyProperty(boolean editable, boolean share, boolean lifeLong) 
	{
		this.editable = editable;
		this.share = share;
		this.lifeLong = lifeLong;
	}


	/**
	 * The shorter constructors leave any flag they omit at false and the duration at 0.
	 */
	public SurveyProperty(boolean editable, boolean share, boolean lifeLong, int reportingDuration) 
	{
		this.editable = editable;
		this.share = share;
		this.lifeLong = lifeLong;
		this.reportingDuration = reportingDuration;
	}

	public boolean isEditable() 
	{
		return editable;
	}
	
	public void setEditable(boolean editable) 
	{
		this.editable = editable;
	}
	
	public boolean isShare() 
	{
		return share;
	}

	public void setShare(boolean share) 
	{
		this.share = share;
	}

	public boolean isLifeLong() 
	{
		return lifeLong;
	}

	public void setLifeLong(boolean lifeLong) 
	{
		this.lifeLong = lifeLong;
	}
	
	public Long getIdSurveyProp() 
	{
		return idSurveyProp;
	}
	
	public void setIdSurveyProp(Long idSurveyProp) 
	{
		this.idSurveyProp = idSurveyProp;
	}

	public int getReportingDuration() {
		return reportingDuration;
	}

	public void setReportingDuration(int reportingDuration) {
		this.reportingDuration = reportingDuration;
	}

	@Override
	public String toString() {
		return "SurveyProperty [idSurveyProp=" + idSurveyProp + ", editable="
				+ editable + ", share=" + share + ", lifeLong=" + lifeLong
				+ ", reportingDuration=" + reportingDuration
				+ ", shareOnTwitter=" + shareOnTwitter + "]";
	}

	public boolean isShareOnTwitter() {
		return shareOnTwitter;
	}

	public void setShareOnTwitter(boolean shareOnTwitter) {
		this.shareOnTwitter = shareOnTwitter;
	}

	
}
