/*
 * Serializable file entry within a batch. It pairs string attributes with an ordered list of
 * DefinedImage items, and its getters hand out the stored collections themselves rather than
 * copies.
 */
package com.lorvirel.im.scan.upload.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefinedFile implements Serializable {

	private static final long serialVersionUID = 3116107340263375934L;

	/**
	 * Starts empty, so a new file has no attributes until callers add them.
	 */
	private Map<String, String> fileAttributes = new HashMap<String, String>();
	
	/**
	 * Order of insertion is kept, so images stay in the order they were added.
	 */
	private List<DefinedImage> definedImages = new ArrayList<DefinedImage>();  

	public Map<String, String> getFileAttributes() {
		return fileAttributes;
	}

	public void setFileAttributes(Map<String, String> fileAttributes) {
		this.fileAttributes = fileAttributes;
	}

	public List<DefinedImage> getDefinedImages() {
		return definedImages;
	}

	public void setDefinedImages(List<DefinedImage> definedImages) {
		this.definedImages = definedImages;
	}
	
}
