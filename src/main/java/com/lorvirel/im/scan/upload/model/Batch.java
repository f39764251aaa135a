/*
 * Serializable container for one batch: free-form string attributes plus an ordered list of
 * DefinedFile entries, each holding its own images.
 */
package com.lorvirel.im.scan.upload.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Batch implements Serializable {

	private static final long serialVersionUID = -7310445010182780517L;

	/**
	 * The getter returns this map itself, so callers' changes alter the batch.
	 */
	private Map<String, String> batchAttributes = new HashMap<String, String>();
	
	/**
	 * Kept in list order; the getter exposes the live list.
	 */
	private List<DefinedFile> batchFiles = new ArrayList<DefinedFile>();

	public Map<String, String> getBatchAttributes() {
		return batchAttributes;
	}

	public void setBatchAttributes(Map<String, String> batchAttributes) {
		this.batchAttributes = batchAttributes;
	}

	public List<DefinedFile> getBatchFiles() {
		return batchFiles;
	}

	public void setBatchFiles(List<DefinedFile> batchFiles) {
		this.batchFiles = batchFiles;
	}
	
}
