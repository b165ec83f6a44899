/*
 * One answer option, carried as optional attributes of a QueOption element. The id is a Long, so
 * an absent id stays null, while mediaType and count fall back to 0.
 */
package com.quadavex.pick.one.dataobject;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * One option of a question; count is how often it was chosen.
 */
@Root(name = "QueOption")
public class QueOption implements Serializable {

	private static final long serialVersionUID = 1L;

	@Attribute(required = false)
	private Long idQueOption;

	@Attribute(required = false)
	private String optionName;

	/**
	 * It can be set from code, but no getter reads it back.
	 */
	@Attribute(required = false)
	private int mediaType;

	@Attribute(required = false)
	private String mediaUrl;

	/**
	 * There is no setter, so only deserialization fills it.
	 */
	@Attribute(required = false)
	private int count;

	public Long getIdQueOption() {
		return idQueOption;
	}

	public void setIdQueOption(Long idQueOption) {
		this.idQueOption = idQueOption;
	}

	public String getOptionName() {
		return optionName;
	}

	public void setOptionName(String optionName) {
		this.optionName = optionName;
	}

	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}

	public String getMediaUrl() {
		return mediaUrl;
	}

	public void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl;
	}

	public int getCount() {
		return count;
	}
}
