/*
 * Carries two optional recipient strings as XML attributes, and Survey holds it as its Recipients
 * element. Neither value is parsed here, and the no-arg constructor leaves both null.
 */
package com.quadavex.pick.one.dataobject;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

public class SurveyRecipientVO implements Serializable {


	private static final long serialVersionUID = -2900894924440889279L;
	

	@Attribute(required=false)
	private String recipients;
	
	@Attribute(required=false)
	private String recipientGroup;


	public String getRecipients() {
		return recipients;
	}

	public void setRecipients(String recipients) {
		this.recipients = recipients;
	}

	public String getRecipientGroup() 
	{
		return recipientGroup;
	}

	public void setRecipientGroup(String recipientGroup) {
		this.recipientGroup = recipientGroup;
	}
	
	public SurveyRecipientVO(String recipients, String recipientGroup)
	{
		this.recipients = recipients;
		this.recipientGroup = recipientGroup;
	}
	
	public SurveyRecipientVO()
	{
		
	}


}
