/*
 * A name and value pair written and read as optional attributes of a Parameter element; requests
 * carry lists of them, such as the page size and page number the tests send.
 */
package com.quadavex.pick.one.dataobject;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "Parameter")
public class Parameter implements Serializable {

	private static final long serialVersionUID = 1L;

	@Attribute(required = false)
	private String name;

	@Attribute(required = false)
	private String value;

	/**
	 * Simple XML builds the object through this constructor and then fills its fields.
	 */
	public Parameter() {
	}

	public Parameter(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
