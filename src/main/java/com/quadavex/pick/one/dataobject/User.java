/*
 * The user sent with account requests, as optional attributes of a User element. Only username can
 * be read back: password, IMEI, device token and push service type are set before serialization
 * and have no getters. pushServiceType is a primitive int, so it stays 0 unless set.
 */
package com.quadavex.pick.one.dataobject;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "User")
public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	@Attribute(required = false)
	private String username;

	@Attribute(required = false)
	private String password;

	@Attribute(required = false)
	private String imeiNo;

	@Attribute(required = false)
	private String deviceTocken;

	@Attribute(required = false)
	private int pushServiceType;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setImeiNo(String imeiNo) {
		this.imeiNo = imeiNo;
	}

	public void setDeviceTocken(String deviceTocken) {
		this.deviceTocken = deviceTocken;
	}

	public void setPushServiceType(int pushServiceType) {
		this.pushServiceType = pushServiceType;
	}
}
