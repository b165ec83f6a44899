/*
 * A name and value pair filled by Simple XML from two optional attributes; both stay null when
 * absent, and no setter changes them.
 */
package com.quadavex.pick.one.dataobject;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

public class HibernateProperty implements Serializable {

	private static final long serialVersionUID = 1L;

	@Attribute(required = false)
	private String name;

	@Attribute(required = false)
	private String value;

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
