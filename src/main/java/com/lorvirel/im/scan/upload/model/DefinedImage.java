/*
 * Serializable holder pairing an image's raw bytes with a map of string attributes.
 */
package com.lorvirel.im.scan.upload.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DefinedImage implements Serializable {

	private static final long serialVersionUID = -4362719573620513942L;

	/**
	 * Created empty and never replaced; callers add attributes through the returned live map.
	 */
	private Map<String, String> imageAttributes = new HashMap<String, String>();
	
	private byte[] imageContent;

	public Map<String, String> getImageAttributes() {
		return imageAttributes;
	}

	public byte[] getImageContent() {
		return imageContent;
	}

	public void setImageContent(byte[] imageContent) {
		this.imageContent = imageContent;
	}
	
}
