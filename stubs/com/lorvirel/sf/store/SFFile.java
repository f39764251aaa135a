package com.lorvirel.sf.store;

import java.io.Serializable;

/**
 * Stand-in for the maker's stored file, which no registry serves: a file's name and bytes.
 */
public class SFFile implements Serializable {

	private static final long serialVersionUID = 6417265201844013385L;

	private String name;

	private byte[] content;

	public SFFile(String name, byte[] content) {
		this.name = name;
		this.content = content;
	}

	public String getName() {
		return name;
	}

	public byte[] getContent() {
		return content;
	}
}
