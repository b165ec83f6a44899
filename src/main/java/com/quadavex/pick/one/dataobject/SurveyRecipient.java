/*
 * Links one recipient string to a survey, with a read flag, an id and a session id, for both XML
 * and Java serialization. equals and hashCode use only num and recipient, so the survey, the read
 * flag and the ids do not affect set or map membership.
 */
package com.quadavex.pick.one.dataobject;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class SurveyRecipient implements Serializable
{
	private static final long serialVersionUID = 2702442619421548042L;

	/**
	 * Package-private and never assigned in this class, so unless other package code sets it, it
	 * stays 0 and equality depends only on the recipient string.
	 */
	int num;
	
	/**
	 * Not annotated, so this id and sessionId are absent from the XML form.
	 */
	private Long idSurveyRecipient;
	
	/**
	 * This attribute, recipient and the survey element all lack required=false, so XML missing any
	 * of them cannot be read into this class.
	 */
	@Attribute
	private boolean read =false;
	
	@Element
	private Survey survey;
	
	@Attribute
	private String recipient;
	
	private String sessionId;
	
	public SurveyRecipient()
	{
	}
	
	public SurveyRecipient(Survey survey, String recipient) 
	{
		this.survey = survey;
		this.recipient = recipient;
	}
	
	public SurveyRecipient(Survey survey, String recipient, String sessionId) 
	{
		this.survey = survey;
		this.recipient = recipient;
		this.sessionId = sessionId;
	}



	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public Long getIdSurveyRecipient() {
		return idSurveyRecipient;
	}

	public void setIdSurveyRecipient(Long idSurveyRecipient) {
		this.idSurveyRecipient = idSurveyRecipient;
	}

	public Survey getSurvey() {
		return survey;
	}

	public void setSurvey(Survey survey) {
		this.survey = survey;
	}

	public String getRecipient() {
		return recipient;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	
	
	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	

	@Override
	public String toString() {
		return "SurveyRecipient [num=" + num + ", idSurveyRecipient="
				+ idSurveyRecipient + ", survey=" + survey + ", recipient="
				+ recipient + ", sessionId=" + sessionId + ", read=" + read
				+ "]";
	}

	@Override
    public boolean equals( final Object obj )
    {
        if ( this == obj ) {
            return true; // if both the object references are referring to the same object.
        }
 
        if( obj == null || obj.getClass() != this.getClass() ) {
            return false; // if the object is compared with null or if it is not of same class.
        }
 
        // Same class, so compare num and recipient.
        final SurveyRecipient test = ( SurveyRecipient ) obj;
 
        // The recipient test treats two nulls as equal and otherwise uses String.equals.
        return ( this.num == test.num
        ) && ( this.recipient == test.recipient || ( this.recipient != null && this.recipient.equals( test.recipient ) ) );
    }
	
	@Override
    public int hashCode()
    {
        int hashno = 7;
 
        // Example: num 0 and a null recipient give 31 * (31 * 7 + 0) + 0 = 6727. Objects that are
        // equal get equal hashes because both methods use the same two fields.
        hashno = 31 * ( 31 * hashno + num )
                + ( ( recipient == null ) ? 0 : recipient.hashCode() );
 
        return hashno;
    }

	
}
