/*
 * Holds four unnamed string values in slots one to four, set and read through paired accessors.
 * Each slot is null until set, and nothing here gives the slots a meaning.
 */
package com.wellevel.message;

public class ListData
{

	private String val1;
	private String val2;
	private String val3;
	private String val4;
	

	/**
	 * Each setter overwrites its slot; the other slots keep their values.
	 */
	public void setValue1(String val)
	{
		val1 = val;
	}
	public void setValue2(String val)
	{
		val2 = val;
	}
	public void setValue3(String val)
	{
		val3 = val;
	}
	public void setValue4(String val)
	{
		val4 = val;
	}
	
	// setter endd
	
	public String getValue1()
	{
		return val1;
	}
	public String getValue2()
	{
		return val2;
	}
	public String getValue3()
	{
		return val3;
	}
	public String getValue4()
	{
		return val4;
	}
	//get end
}
