/*
 * Stores a server address, ssl and resync flags, a connection string and a public version as plain
 * fields; setters store values unchecked and getters return them unchanged.
 */
package com.wellevel.message;

public class Settings {

	public String version;
	
	boolean ssl;
	
	String connection;
	
	String ServerIP;
	
	boolean resync;
	
	public void setServerIP(String tempid)
	{
		ServerIP=tempid;
	}
	
	public void setresync(boolean resnc)
	{
		resync=resnc;
	}
	
	public void setssl(boolean tempssl)
	{
		ssl=tempssl;
	}
	
	public void setconnection(String conn)
	{
		connection=conn;
	}
	
	public String getServerIP()
	{
		return ServerIP;
	}
	
	public boolean getresync()
	{
		return resync;
	}
	
	public boolean getssl()
	{
		return ssl;
	}
	
	public String getconnection()
	{
		return connection;
	}
	
	
}
