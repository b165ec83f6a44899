/*
 * Holds one survey as a plain data object that can be written by Java serialization and mapped to
 * XML by the Simple XML framework under a Survey root element. Scalar fields map to attributes.
 * The user, category, property and recipient objects become child elements, and the questions are
 * nested under a Questions element. Unannotated fields, such as the recipient list, the public URL
 * and the date formatter, are left out of the XML but still take part in Java serialization. The
 * class has only constructors, getters, setters and a toString.
 */
package com.quadavex.pick.one.dataobject;

import com.quadavex.pick.one.util.PickOneConstants;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name="Survey")
public class Survey implements Serializable
{
	private static final long serialVersionUID = 7060081704584848202L;
	/**
	 * Every instance builds this from the shared default pattern. In this class only toString
	 * reads it, and it prints the formatter object, not a formatted date.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat(PickOneConstants.DEFAULT_DATE_FORMAT_PATTERN);
	
	/**
	 * Defaults to false, so a survey read from XML without this attribute is not a template.
	 */
	@Attribute(required=false)
	private Boolean isTemplet=false; 
	
	
	
	@Attribute(required=false)
	private Long idSurvey;
	
	@Attribute(required=false)
	private String name;
	
	@Element(name="User",required=false)
	public User user;

	/**
	 * This and endTime are primitives, so a missing attribute leaves them at 0 rather than null.
	 */
	@Attribute(required=false)
	private long startTime;
	
	@Attribute(required=false)
	private long endTime;

	/**
	 * Unlike isTemplet this has no default. It stays null until it is set or read from the XML
	 * isActive attribute.
	 */
	@Attribute(name="isActive",required=false)
	private Boolean active;
	
	@Element(name="SurveyCategory",required=false,type=SurveyCategory.class)
	private SurveyCategory surveyCategory;
	
	@Element(name="SurveyProperty",required=false,type=SurveyProperty.class)
	private SurveyProperty surveyProperty;
	
	/**
	 * Inline with a Questions path, so each Question is written directly inside one Questions
	 * wrapper element, with no list element of its own.
	 */
	@ElementList(type=Question.class,inline=true,required=false)
	@Path("Questions")
	private List<Question> questionList;
	
	@Element(name="Recipients",required=false)
	private SurveyRecipientVO surveyRecipientVO;
	
	/**
	 * Package-private and unannotated, so it is not part of the XML form.
	 */
	List<SurveyRecipient> lstSurveyRecipients;
	
	private String publicUrl;
	
	@Attribute(required=false)
	private int count;
	
	public Survey()
	{
	}
	
	public Survey(Long idSurvey)
	{
		this.idSurvey = idSurvey;
	}

	/**
	 * Sets only the descriptive fields. The id, active flag, questions and recipients stay unset,
	 * and isTemplet keeps its false default.
	 */
	public Survey(String name, User user, long startTime, long endTime,	SurveyCategory surveyCategory, SurveyProperty surveyProperty) 
	{
		this.name = name;
		this.user = user;
		this.startTime = startTime;
		this.endTime = endTime;		
		this.surveyCategory = surveyCategory;
		this.surveyProperty = surveyProperty;
	}

	public void setActive(Boolean active) 
	{
		this.active = active;
	}

	public SurveyRecipientVO getSurveyRecipientVO() {
		return surveyRecipientVO;
	}

	public void setSurveyRecipientVO(SurveyRecipientVO surveyRecipientVO) {
		this.surveyRecipientVO = surveyRecipientVO;
	}

	/**
	 * Reads the same field as getActive, so either may return null.
	 */
	public Boolean isActive() {
		return active;
	}

	public Long getIdSurvey() {
		return idSurvey;
	}

	public SurveyCategory getSurveyCategory() 
	{
		return surveyCategory;
	}

	public void setSurveyCategory(SurveyCategory surveyCategory) {
		this.surveyCategory = surveyCategory;
	}

	public SurveyProperty getSurveyProperty() {
		return surveyProperty;
	}

	public void setSurveyProperty(SurveyProperty surveyProperty) {
		this.surveyProperty = surveyProperty;
	}

	public void setIdSurvey(Long idSurvey) {
		this.idSurvey = idSurvey;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		
		this.startTime = startTime;
	}

	public long getEndTime() 
	{
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public List<Question> getQuestionList() {
		return questionList;
	}

	public void setQuestionList(List<Question> questionList) {
		this.questionList = questionList;
	}

	public String getPublicUrl() {
		return publicUrl;
	}

	public void setPublicUrl(String publicUrl) {
		this.publicUrl = publicUrl;
	}

	@Override
	public String toString() 
	{
		return "Survey [dateFormat=" + dateFormat + ", idSurvey=" + idSurvey
				+ ", name=" + name + ", user=" + user + ", startTime="
				+ startTime + ", endTime=" + endTime + ", active=" + active
				+ ", isTemplet=" + isTemplet + ", surveyCategory="
				+ surveyCategory + ", surveyProperty=" + surveyProperty
				+ ", questionList=" + questionList + ", surveyRecipientVO="
				+ surveyRecipientVO + ", lstSurveyRecipients="
				+ lstSurveyRecipients + ", publicUrl=" + publicUrl
				+ ", count=" + count + "]";
	}

	public Boolean getActive() {
		return active;
	}

	public Boolean getIsTemplet() {
		return isTemplet;
	}

	public void setIsTemplet(Boolean isTemplet) {
		this.isTemplet = isTemplet;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<SurveyRecipient> getLstSurveyRecipients() {
		return lstSurveyRecipients;
	}

	public void setLstSurveyRecipients(List<SurveyRecipient> lstSurveyRecipients) {
		this.lstSurveyRecipients = lstSurveyRecipients;
	}

	
}
