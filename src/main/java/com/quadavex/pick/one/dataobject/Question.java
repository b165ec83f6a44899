/*
 * Maps a survey question to and from XML with Simple. Scalar fields are attributes of a Question
 * element, while its type, survey and meeting are child elements and its options are inline
 * children. Every mapping is optional, so a missing attribute leaves the Java default: null for
 * idQuestion and text fields, false for the flags, and 0 for commentType and count. Instances are
 * also Java-serializable, so serializing one also serializes the objects it references.
 */
package com.quadavex.pick.one.dataobject;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Question")
public class Question implements Serializable {

	@Element(name = "QuestionType",required=false)
	private QuestionType questionType;

	private static final long serialVersionUID = 9140696106985505332L;

	@Attribute(required=false)
	private Long idQuestion;
	@Attribute(required=false)
	private String defination;
	@Attribute(required=false)
	private boolean sorted;
	@Attribute(required=false)
	private boolean mandatory;
	@Element(name = "Survey",required=false)
	private Survey survey;
	/**
	 * Inline means each option sits directly under Question with no wrapping list element; with no
	 * options present the field stays null.
	 */
	@ElementList(inline=true,required=false)
	private List<QueOption> optionList;

    @Attribute(required=false)
    private int commentType;

    @Attribute(required=false)
	private String commentDesc;

    @Attribute(required=false)
	private int count;

	@Element(name = "Meeting",required=false)
	private Meeting meeting;

	/**
	 * Used by Simple, which creates the object first and then fills its fields from the XML.
	 */
	public Question() {
	}

	public List<QueOption> getOptionList() {
		return optionList;
	}

	public void setOptionList(List<QueOption> optionList) {
		this.optionList = optionList;
	}

	/**
	 * Leaves idQuestion, optionList, meeting, count and the comment fields at their defaults.
	 */
	public Question(String defination, boolean sorted, boolean mandatory,
                    QuestionType questionType, Survey survey) {
		super();

		this.defination = defination;
		this.sorted = sorted;
		this.mandatory = mandatory;
		this.questionType = questionType;
		this.survey = survey;
	}

	/**
	 * Sets every field except the comment fields, count and meeting, which keep their defaults.
	 */
	public Question(Long idQuestion, String defination, boolean sorted,
                    boolean mandatory, QuestionType questionType, Survey survey,
                    List<QueOption> optionList) {
		super();
		this.idQuestion = idQuestion;
		this.defination = defination;
		this.sorted = sorted;
		this.mandatory = mandatory;
		this.questionType = questionType;
		this.survey = survey;
		this.optionList = optionList;
	}

	public Long getIdQuestion() {
		return idQuestion;
	}

	public void setIdQuestion(Long idQuestion) {
		this.idQuestion = idQuestion;
	}

	public String getDefination() {
		return defination;
	}

	public void setDefination(String defination) {
		this.defination = defination;
	}

	public boolean isSorted() {
		return sorted;
	}

	public void setSorted(boolean sorted) {
		this.sorted = sorted;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}

	public QuestionType getQuestionType() {
		return questionType;
	}

	public void setQuestionType(QuestionType questionType) {
		this.questionType = questionType;
	}

	public Survey getSurvey() {
		return survey;
	}

	public void setSurvey(Survey survey) {
		this.survey = survey;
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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

	public Meeting getMeeting() {
		return meeting;
	}

	public void setMeeting(Meeting meeting) {
		this.meeting = meeting;
	}

	@Override
	public String toString() {
		return "Question [commentDesc=" + commentDesc + ", commentType="
				+ commentType + ", count=" + count + ", defination="
				+ defination + ", idQuestion=" + idQuestion + ", mandatory="
				+ mandatory + ", meeting=" + meeting + ", optionList="
				+ optionList + ", questionType=" + questionType + ", sorted="
				+ sorted + ", survey=" + survey + "]";
	}
}
