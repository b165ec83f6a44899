/*
 * Holds one contact group that Simple XML reads from optional attributes of a ContactGroup
 * element. A missing attribute leaves its field null, and since there are only getters, the values
 * come from deserialization alone.
 */
package com.quadavex.pick.one.dataobject;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * A named group of recipients; groupContacts holds the comma-separated addresses.
 */
@Root(name = "ContactGroup")
public class ContactGroup implements Serializable {

	private static final long serialVersionUID = 1L;

	@Attribute(required = false)
	private String ID;

	@Attribute(required = false)
	private String groupName;

	@Attribute(required = false)
	private String groupContacts;

	public String getID() {
		return ID;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getGroupContacts() {
		return groupContacts;
	}
}
