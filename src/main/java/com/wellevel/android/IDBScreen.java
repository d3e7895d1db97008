/*
 * Callback contract through which a request hands back results, asks for new parameters, and has
 * the screen cleared or freed.
 */
package com.wellevel.android;

import java.util.Hashtable;

public interface IDBScreen {
	public void update(String ACTION,String DATA,boolean AUTOCALL);
	public Hashtable<String, String> getNewParameters(
		String _action, Hashtable<String, String> _params);
	public void reset();
	public void releaseMemory();
}
