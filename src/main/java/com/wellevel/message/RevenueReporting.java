/*
 * Holds five string lists, date, adr, revpar, occ and rr. The getters hand out the stored lists
 * themselves, and the setters replace them with the list passed in, without copying.
 */
package com.wellevel.message;

import java.util.Vector;

public class RevenueReporting {

	public Vector<String> date=new Vector<String>();
	public Vector<String> adr=new Vector<String>();
	public Vector<String> revpar=new Vector<String>();
	public Vector<String> occ=new Vector<String>();
	public Vector<String> rr=new Vector<String>();


	public Vector<String> getDateStringArry()
	{
		return date;
	}

	public Vector<String> getADRStringArry()
	{
		return adr;
	}

	public Vector<String> getRevParStringArry()
	{
		return revpar;
	}

	public Vector<String> getRRStringArry()
	{
		return rr;

	}

	public Vector<String> getOCCStringArry()
	{
		return occ;
		
	}
	
	public void setDateStringArry(Vector<String> arr)
	{
		date=arr;
	}
	
	public void setADRStringArry(Vector<String> arr)
	{
		adr=arr;	
	}
	
	public void setRevParStringArry(Vector<String> arr)
	{
		revpar=arr;
	}
	
	public void setOCCStringArry(Vector<String> arr)
	{
		occ=arr;
	}
	
	public void setRRStringArry(Vector<String> arr)
	{
		rr=arr;
	}
	/**
	 * Empties the current lists in place, so a caller still holding a list from a getter sees it
	 * cleared, and after a setter the caller's own list is the one emptied.
	 */
	public void reset()
	{
		rr.removeAllElements();
		revpar.removeAllElements();
		adr.removeAllElements();
		occ.removeAllElements();
		date.removeAllElements();
	}
	
}
