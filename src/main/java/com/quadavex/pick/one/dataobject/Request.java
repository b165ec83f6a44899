/*
 * Carries one client request as a Request XML element, with code and service as attributes, an
 * optional id, optional User, Survey and SurveyRes children, and inline Parameter elements. Fields
 * without Simple annotations, namely parameter and lstMediaUrl, are skipped by the XML mapping and
 * exist only in memory.
 */
package com.quadavex.pick.one.dataobject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Request")
public class Request implements Serializable {

	private static final long serialVersionUID = 5118900684110928521L;

	@Element(required=false)
	private List<Object> requestData;

	/**
	 * code and service are required attributes, so reading XML that lacks either one fails.
	 */
	@Attribute
	private String code;

	@Attribute(required=false)
	private String id;

	@Attribute
	private String service;
	
	private Parameter parameter;

	@Element(required = false,name = "User")
	private User user;
	
	@Element(required = false,name = "Survey")
	private Survey survey;
	
	@Element(required = false,name = "SurveyRes")
	private SurveyResponse surveyResponse;
	
	
	/**
	 * Inline list: each Parameter appears directly under Request with no wrapping element.
	 */
	@ElementList(inline=true,required=false,name = "Parameter")
	private List<Parameter> lstPara;
	public SurveyResponse getSurveyResponse() {
		return surveyResponse;
	}

	public void setSurveyResponse(SurveyResponse surveyResponse) {
		this.surveyResponse = surveyResponse;
	}

	public Survey getSurvey() {
		return survey;
	}

	public void setSurvey(Survey survey) {
		this.survey = survey;
	}

	public List<Parameter> getLstPara() {
		return lstPara;
	}

	public void setLstPara(List<Parameter> lstPara) {
		this.lstPara = lstPara;
	}

	public Parameter getParameter() {
		return parameter;
	}

	public void setParameter(Parameter parameter) {
		this.parameter = parameter;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getId() {
		return id;
	}

	public List<Object> getRequestData() {
		return requestData;
	}

	public void setRequestData(List<Object> requestData) {
		this.requestData = requestData;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	@Override
	public String toString() {
		return "Request [requestData=" + requestData + ", code=" + code
				+ ", id=" + id + ", service=" + service + ", parameter="
				+ parameter + ", user=" + user + ", survey=" + survey
				+ ", surveyResponse=" + surveyResponse + ", lstPara="
				+ lstPara + ", lstMediaUrl=" + lstMediaUrl + "]";
	}

	/**
	 * Leaves id, survey, surveyResponse and both parameter fields null.
	 */
	public Request(List<Object> requestData, String code, String service, User user) {
		this.requestData = requestData;
		this.code = code;
		this.service = service;
		this.user = user;
	}

	public Request() {
	}

	public Request(Survey survey) {
		this.survey = survey;
	}
	
	

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}
	
	/**
	 * Returns the first element of requestData, or null when the list is null or empty; toArray
	 * copies the whole list just to take index 0.
	 */
	public Object getFirstDataObject(){
		Object obj=null;
		
		if(requestData!=null && requestData.size()>0){
			obj=requestData.toArray()[0];
		}
		return obj;
	}
	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	/**
	 * Keyed by MIME type and created lazily on the first addMediaUrl call.
	 */
	Map<String, String> lstMediaUrl;

	/**
	 * Adding a second URL for the same MIME type replaces the first one.
	 */
	public void addMediaUrl(String mimeType, String urlFromServer) {
		if (lstMediaUrl == null){
			lstMediaUrl = new HashMap<String, String>();
		}
		lstMediaUrl.put(mimeType, urlFromServer);		
	}

	/**
	 * Returns null both when no map exists yet and when the type has no entry.
	 */
	public String getMediaUrl(String mimeType) {
		return lstMediaUrl != null ? lstMediaUrl.get(mimeType) : null;
	}
	public Map<String, String> getLstMediaUrl() {
		return lstMediaUrl;
	}
	public void setLstMediaUrl(Map<String, String> lstMediaUrl) {
		this.lstMediaUrl = lstMediaUrl;
	}
}
