/*
 * Models the server's reply as a Response XML element with responsecode, opcode and id attributes,
 * an optional Message text, an optional User, and several inline lists. isNotifySurvey in
 * HttpConnector builds one by reading the decoded reply text. Each inline list declares its own
 * entry class, so Simple fills responseData with SurveyCategory entries, responseSurveyData with
 * Survey, lstPara with Parameter and lstParaGroup with ContactGroup.
 */
package com.quadavex.pick.one.dataobject;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Response")
public class Response implements Serializable {

	private static final long serialVersionUID = 8163434235685417086L;

	/**
	 * Declared as Set<Object> but filled only with the entry type given, so each element needs a
	 * cast to SurveyCategory.
	 */
	@ElementList(inline = true, required = false, type = SurveyCategory.class)
	private Set<Object> responseData;

	@ElementList(inline = true, required = false, type = Survey.class)
	private Set<Object> responseSurveyData;

	@ElementList(inline = true, required = false, type = Parameter.class)
	private List<Parameter> lstPara;

	@ElementList(inline = true, required = false, type = ContactGroup.class)
	private Set<Object> lstParaGroup;

	@Element(required = false, name = "Message")
	private String message;

	/**
	 * An absent responsecode attribute reads as 0.
	 */
	@Attribute(required = false)
	private int responsecode;

	@Attribute(required = false)
	private String opcode;

	@Element(required = false, name = "User")
	private User user;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getOpcode() {
		return opcode;
	}

	public void setOpcode(String opcode) {
		this.opcode = opcode;
	}

	public Set<Object> getResponseData() {
		return responseData;
	}

	public void setResponseData(Set<Object> responseData) {
		this.responseData = responseData;
	}

	public int getResponsecode() {
		return responsecode;
	}

	public void setResponsecode(int responsecode) {
		this.responsecode = responsecode;
	}

	public Set<Object> getLstParaGroup() {
		return lstParaGroup;
	}

	public void setLstParaGroup(Set<Object> lstParaGroup) {
		this.lstParaGroup = lstParaGroup;
	}

	public List<Parameter> getLstPara() {
		return lstPara;
	}

	public void setLstPara(List<Parameter> lstPara) {
		this.lstPara = lstPara;
	}

	/**
	 * Sets the code and the message together; the one-argument overload below changes only the
	 * code.
	 */
	public void setResponse(int status, String message) {
		this.responsecode = status;
		this.message = message;
	}

	/**
	 * Has no Simple annotation, so it never appears in the XML and stays null after a read.
	 */
	@Deprecated
	private Error error;

	@Deprecated
	public Error getError() {
		return error;
	}

	@Deprecated
	public void setError(Error error) {
		this.error = error;
	}

	@Attribute(required = false)
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Set<Object> getResponseSurveyData() {
		return responseSurveyData;
	}

	public void setResponseSurveyData(Set<Object> responseSurveyData) {
		this.responseSurveyData = responseSurveyData;
	}

	public void setResponse(int newStatus) {
		responsecode = newStatus;
	}

	/**
	 * Calls toString on every element of each set, so long replies give long output.
	 */
	@Override
	public String toString() {
		return "Response [responseData=" + responseData
				+ ", responseSurveyData=" + responseSurveyData + ", lstPara="
				+ lstPara + ", lstParaGroup=" + lstParaGroup + ", message="
				+ message + ", responsecode=" + responsecode + ", opcode="
				+ opcode + ", user=" + user + ", error=" + error + ", id="
				+ id + "]";
	}

}
