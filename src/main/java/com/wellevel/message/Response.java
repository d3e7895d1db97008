/*
 * Result of Helper.Parser: a name, column names, string rows and image bytes.
 */
package com.wellevel.message;

import java.util.Vector;

public class Response {

	public String Name;

	public String[] Columns;

	public Vector<Vector<String>> rows = new Vector<Vector<String>>();

	public byte[] image;
};
