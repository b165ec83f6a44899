/*
 * Wraps a list of SurveyCategory objects so the list can be serialized as one XML element. The
 * list annotation lacks required=false, so reading XML without it fails, and the no-arg
 * constructor leaves the list null.
 */
package com.quadavex.pick.one.dataobject;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;

public class SurveyCategories implements Serializable {


	private static final long serialVersionUID = 3652452978981869823L;
	@ElementList
	List<SurveyCategory> categories;

	public List<SurveyCategory> getCategories() {
		return categories;
	}

	public void setCategories(List<SurveyCategory> categories) {
		this.categories = categories;
	}

	public SurveyCategories(List<SurveyCategory> categories) {
		this.categories = categories;
	}

	@Override
	public String toString() {
		return "SurveyCategories [categories=" + categories + "]";
	}
	
	public SurveyCategories(){}
	
}
