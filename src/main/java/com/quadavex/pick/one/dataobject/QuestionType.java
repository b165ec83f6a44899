/*
 * Describes a question's answer style as XML attributes; the constants CHECKBOX, RADIO and TEXT
 * give the codes 1, 2 and 3 that type is compared against.
 */
package com.quadavex.pick.one.dataobject;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "QuestionType")
public class QuestionType implements Serializable {

	private static final long serialVersionUID = -2122407247560015076L;

	@Attribute(required=false)
	private Long idQueType;
	@Attribute(required=false)
	private String typeDesc;
	/**
	 * An absent type attribute in the XML leaves 0, which equals none of the constants below.
	 */
	@Attribute(required=false)
	private int type;
	public static final int CHECKBOX=1;
	public static final int RADIO=2;
	public static final int TEXT=3;

	/**
	 * Used by Simple when reading; every field starts as null or 0.
	 */
	public QuestionType() {
		super();
	}

	public Long getIdQueType() {
		return idQueType;
	}

	/**
	 * The int type stays 0, which matches none of the constants above.
	 */
	public QuestionType( String typeDesc) {
		super();
		this.typeDesc = typeDesc;
	
	}

	public String getTypeDesc() {
		return typeDesc;
	}

	public void setTypeDesc(String typeDesc) {
		this.typeDesc = typeDesc;
	}
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	

	public void setIdQueType(Long idQueType) {
		this.idQueType = idQueType;
	}

	@Override
	public String toString() {
		return "QuestionType isQueType=" + idQueType + " type=" + type;
	}

}
