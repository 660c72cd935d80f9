/*
 * Holds a name and a numeric id, both set once by the constructor.
 */
package com.alsadex.common.image;

public class ProgressMessage {

	private long id;
	private String name;

	public ProgressMessage(String name, long id) {
		super();
		this.name = name;
		this.id = id;
	}

}
