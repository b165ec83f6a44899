/*
 * Describes one answer for XML and Java serialization. It holds the answer time, a comment type
 * and text, the question and the chosen option, the answering user with email and imei values, the
 * survey, and an optional list of questions. Every mapped member has required=false, so any subset
 * of them may be present when reading XML. Several fields are public as well as having accessors,
 * so callers can set them without the setters.
 */
package com.quadavex.pick.one.dataobject;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class SurveyResponse implements Serializable
{
	private static final long serialVersionUID = -3600551891208705523L;
	
	/**
	 * Written as a child element with text content, while the other scalar values are attributes.
	 */
	@Element(required=false)
	private String message;
	
	/**
	 * Primitive, so it reads as 0 when the attribute is missing, and commentType behaves the same
	 * way.
	 */
	@Attribute(required=false)
	private long answerTime;
	
	@Attribute(required=false)
	public int commentType;
	
	@Attribute(required=false)
	public String commentDesc;
	
	@Element(name="Que",required=false)
	public Question question;
	
	@Element(name="QueOpt",required=false)
	public QueOption queOption;
	
	@Element(name="User",required=false)
	public User user;
	
	@Attribute(name="email",required=false)
	public String userEmail;
	
	@Attribute(name="imei",required=false)
	public String imeiNo;
	
	@Element(required=false)
	public Survey survey;
	
	/**
	 * Mapped to the XML attribute id, and also set by the single-argument constructor.
	 */
	@Attribute(name="id",required=false)
	private Long idSurveyResponse;
	
	/**
	 * Inline, so each Question is written as a direct child of the response with no enclosing list
	 * element.
	 */
	@ElementList(inline=true,required=false)
	public List<Question> lstQuestion;
	
	
	
	
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public long getAnswerTime() {
		return answerTime;
	}

	public void setAnswerTime(long answerTime) {
		this.answerTime = answerTime;
	}

	public int getCommentType() {
		return commentType;
	}

	public void setCommentType(int commentType) {
		this.commentType = commentType;
	}

	public String getCommentDesc() {
		return commentDesc;
	}

	public void setCommentDesc(String commentDesc) {
		this.commentDesc = commentDesc;
	}

	public SurveyResponse()
	{
	}
	

	public String getUserEmail() 
	{
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public String getImeiNo() {
	return imeiNo;
	}
	
	public void setImeiNo(String imeiNo) {
	this.imeiNo = imeiNo;
	}

	public Long getIdSurveyResponse() {
		return idSurveyResponse;
	}

	public void setIdSurveyResponse(Long idSurveyResponse) {
		this.idSurveyResponse = idSurveyResponse;
	}


	public QueOption getQueOption() {
		return queOption;
	}

	public void setQueOption(QueOption queOption) {
		this.queOption = queOption;
	}

	public Question getQuestion() {
	return question;
	}
	
	public void setQuestion(Question question) {
	this.question = question;
	}
	
	public Survey getSurvey() {
		return survey;
	}
	
	public void setSurvey(Survey survey) {
		this.survey = survey;
	}
	
	public User getUser() {
		return user;
	}
	
	public void setUser(User user) {
		this.user = user;
	}
	
	public SurveyResponse(Long idSurveyResponse) {
		this.idSurveyResponse = idSurveyResponse;
	}

	@Override
	public String toString() 
	{
		// Leaves out the message, answer time, comment fields and question list.
		return "SurveyResponse [idSurveyResponse=" + idSurveyResponse
				+ ", queOption=" + queOption + ", question=" + question
				+ ", survey=" + survey + ", user=" + user + ", userEmail="
				+ userEmail + ", imeiNo=" + imeiNo + "]";
	}

	public List<Question> getLstQuestion() {
		return lstQuestion;
	}

	public void setLstQuestion(List<Question> lstQuestion) {
		this.lstQuestion = lstQuestion;
	}
	
	
}
