/*
 * A survey category held as optional XML attributes. The id can be set before a request, while the
 * category name has only a getter and so comes from deserialization.
 */
package com.quadavex.pick.one.dataobject;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "SurveyCategory")
public class SurveyCategory implements Serializable {

	private static final long serialVersionUID = 1L;

	@Attribute(required = false)
	private Long idCategory;

	@Attribute(required = false)
	private String category;

	public Long getIdCategory() {
		return idCategory;
	}

	public void setIdCategory(Long idCategory) {
		this.idCategory = idCategory;
	}

	public String getCategory() {
		return category;
	}
}
