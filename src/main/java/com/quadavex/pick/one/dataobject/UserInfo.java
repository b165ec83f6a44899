/*
 * Holds one user's exchange connection settings and social-network tokens together with the User
 * they belong to. These map to XML attributes plus a User element. None of the mapped members has
 * required=false, so XML missing any of them cannot be read into this class. The class has only
 * accessors and a toString.
 */
package com.quadavex.pick.one.dataobject;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class UserInfo implements Serializable
{
	private static final long serialVersionUID = -2664344251867764643L;
	
	@Attribute
	private String exchangeId;
	
	@Attribute
	private String exchangePassword;
	
	@Attribute
	private String exchangeServer;
	
	@Attribute
	private String exchangeDomain;
	
	@Attribute
	private String facebookToken;
	
	@Attribute
	private String twitterToken;
	
	@Attribute
	private String twitterSecret;
	
	@Element
	private User user;
	
	/**
	 * Unannotated, so it travels only through Java serialization and the accessors, not through
	 * XML.
	 */
	private Long idUserInfo;

	public String getExchangeId() {
		return exchangeId;
	}

	public void setExchangeId(String exchangeId) {
		this.exchangeId = exchangeId;
	}

	public String getExchangePassword() {
		return exchangePassword;
	}

	public void setExchangePassword(String exchangePassword) {
		this.exchangePassword = exchangePassword;
	}
	
	public String getExchangeServer() {
		return exchangeServer;
	}

	public void setExchangeServer(String exchangeServer) {
		this.exchangeServer = exchangeServer;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public Long getIdUserInfo() {
		return idUserInfo;
	}

	public void setIdUserInfo(Long idUserInfo) {
		this.idUserInfo = idUserInfo;
	}

	public String getFacebookToken() {
		return facebookToken;
	}

	public void setFacebookToken(String facebookToken) {
		this.facebookToken = facebookToken;
	}

	public String getTwitterToken() {
		return twitterToken;
	}

	public void setTwitterToken(String twitterToken) {
		this.twitterToken = twitterToken;
	}

	public String getTwitterSecret() {
		return twitterSecret;
	}

	public void setTwitterSecret(String twitterSecret) {
		this.twitterSecret = twitterSecret;
	}

	@Override
	public String toString() {
		// Prints the exchange id, password, server and user, and leaves out the domain and the
		// token and secret fields.
		return "UserInfo [exchangeId=" + exchangeId + ", exchangePassword="
				+ exchangePassword + ", exchangeServer=" + exchangeServer
				+ ", user=" + user + "]";
	}

	public String getExchangeDomain() {
		return exchangeDomain;
	}

	public void setExchangeDomain(String exchangeDomain) {
		this.exchangeDomain = exchangeDomain;
	}
	
}
