/*
 * An empty Meeting element for Simple XML and Java serialization; it has no fields.
 */
package com.quadavex.pick.one.dataobject;

import java.io.Serializable;

import org.simpleframework.xml.Root;

@Root(name = "Meeting")
public class Meeting implements Serializable {

	private static final long serialVersionUID = 1L;
}
