/*
 * Mutable holder for a session id, a type code and a login id; the -1 defaults never survive,
 * because the only constructor sets all three.
 */
package com.melritro.msight;

public class SessionInfo
{

	private long sid = -1;
	private int type;
	private long loginID = -1;

	public SessionInfo(long sid, int type, long loginID)
	{
		this.sid = sid;
		this.type = type;
		this.loginID = loginID;
	}

	public long getSid()
	{
		return sid;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public void setSid(long sid)
	{
		this.sid = sid;
	}

	public int getType()
	{
		return type;
	}

	public void setLoginID(long loginID)
	{
		this.loginID = loginID;
	}

	public long getLoginID()
	{
		return loginID;
	}

}
