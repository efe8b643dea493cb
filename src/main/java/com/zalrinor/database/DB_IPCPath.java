/*
 * Holds the connection details of one camera channel as a mutable value object: login name and
 * password, host, port, model, two resource paths, channel number, serial and display name. It
 * does no I/O and checks nothing it is given.
 */
package com.zalrinor.database;

public class DB_IPCPath {

	private int chanID;
	private String ip;
	private String mrespath;
	private String srespath;
	private int port;
	private String userName;
	private String password;
	private String model;
	private String sn;
	private String name;
	/**
	 * This is the only constructor, so all ten values must be supplied up front. Its parameter
	 * order (credentials, host, model, port, the two paths, channel, serial, name) differs from
	 * the field order, so positional callers must follow this signature. The serial arrives as SN
	 * and is stored in sn.
	 */
	public DB_IPCPath(String userName,String password,String ip,String model,int port,String mrespath,String srespath,int chanID,String SN,String name) {
		super();
		this.userName = userName;
		this.password = password;
		this.ip = ip;
		this.model = model;
		this.port = port;
		this.mrespath = mrespath;
		this.srespath = srespath;
		this.chanID = chanID;
		this.sn = SN;
		this.name = name;
	}

	public int getChanID() {
		return chanID;
	}

	public String getIp() {
		return ip;
	}

	public String getModel() {
		return model;
	}

	public String getMrespath() {
		return mrespath;
	}

	public String getName() {
		return name;
	}

	public String getPassword() {
		return password;
	}

	public int getPort() {
		return port;
	}

    public String getSn() {
        return sn;
    }

    public String getSrespath() {
		return srespath;
	}

	public String getUserName() {
		return userName;
	}

	public void setChanID(int chanID) {
		this.chanID = chanID;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setMrespath(String mrespath) {
		this.mrespath = mrespath;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPort(int port) {
		this.port = port;
	}

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setSrespath(String srespath) {
		this.srespath = srespath;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	

}
