/*
 * Holds HibernateProperty entries read from an XML element list and turns them into a
 * name-to-value map.
 */
package com.quadavex.pick.one.dataobject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.ElementList;

public class PropertyList implements Serializable {
	private static final long serialVersionUID = 4021050311375111073L;

	@ElementList
	private List<HibernateProperty> lstProperty;

	public List<HibernateProperty> getLstProperty() {
		return lstProperty;
	}

	public void setLstProperty(List<HibernateProperty> lstProperty) {
		this.lstProperty = lstProperty;
	}

	/**
	 * Returns null, not an empty map, when the list is null or empty; if two entries share a name,
	 * the later value wins.
	 */
	public Map<String, String> getPropertyMap() {
		Map<String, String> map = null;
		if (lstProperty != null && !lstProperty.isEmpty()) {
			map = new HashMap<String, String>();
			for (HibernateProperty property : lstProperty) {
				map.put(property.getName(), property.getValue());
			}
		}
		return map;
	}
}
