/*
 * Holds the SQLite CREATE TABLE statements for seven tables as constants; nothing here runs them.
 * A plain create table fails if the table already exists, so each statement works only on a
 * database that lacks that table. SQLite does not enforce varchar lengths, so the sizes do not cut
 * off longer values.
 */
package com.zalrinor.database;

public class DbSchema {

    /**
     * Stores name/value text pairs, so numbers must be parsed on read. The table has no primary
     * key or unique constraint, so it allows repeated MParamName rows.
     */
    public static final String CREATE_MSPARAM_TABLE = "create table msparam("
            + "MParamName varchar(128), "
            + "MParamValue varchar(32))";
    /**
     * MID is the row key, and MDevID is a separate, required value.
     */
    public static final String CREATE_MSDEV_TABLE = "create table msdev("
            + "MID integer primary key autoincrement, "
            + "MDevID integer not null, "
            + "MDevType integer)";
    
    /**
     * Unlike in msdev, MDevID here is the autoincrement key, so SQLite assigns it when a row is
     * inserted without one.
     */
    public static final String CREATE_MSCAM_TABLE = "create table mscam("
            + "MDevID integer primary key autoincrement, "
            + "MIP varchar(32), "
            + "MOnvifPort integer, "
            + "MHttpPort integer, "
            + "MRegistrationType varchr(64), "
            + "MDevModel varchar(64), "
            + "MNetMask varchar(64), "
            + "MUserName varchar(32), "
            + "MPassword varchar(32), "
            + "MCamType integer, "
            + "MProtocol integer, "
            + "MRtspMain varchar(64), "
            + "MRtspSub varchar(64), "
            + "MViewIndex integer, "
            + "MAudioOn integer, "
            + "MCamName varchar(32) not null, "
            + "MStreamType integer, "
            + "MAlarmOn integer, "
            + "MExtraID integer, "
            + "MChanID integer,"
            +"MSN varchar(32),"
            +"MInterval integer,"
            +"MRealIP varchar(32),"
            +"MVersion varchar(32),"
            +"MP2PType int,"
            +"MMAC varchar(32))"; 
    
    public static final String CREATE_MSCAMINFO_TABLE = "create table mscaminfo("
            + "MInfoID integer primary key autoincrement, "
            + "MCamID integer not null, "
            + "MDeviceNameSpace varchar(64), "
            + "MMediaNameSpace varchar(64), "
            + "MPtzNameSpace varchar(64), "
            + "MImageNameSpace varchar(64), "
            + "MEventNameSpace varchar(64), "
            + "MBrightness integer, "
            + "MContrast integer, "
            + "MColorSaturation integer)";    
    
    /**
     * MCamIDList packs a whole list of ids into one varchar column.
     */
    public static final String CREATE_MSFAVORITES_TABLE = "create table msfavorites("
            + "MID integer primary key autoincrement, "
            + "MName varchar(32) not null, "
            + "MCamIDList varchar(128))";
    
    public static final String CREATE_MSALARMINFO_TABLE = "create table msalarminfo("
            + "MID integer primary key autoincrement, "
            + "MNVRID integer , "
            + "MMessage varchar(128), "
     		+ "MSN varchar(32))"; 
    /**
     * Each row keeps one device's serial, registration type, host, port, credentials and P2P type,
     * keyed by MID.
     */
    public static final String CREATE_UNCLOSE_ALARM_NVR_TABLE = "create table unclose_alarm_nvr("
			+"MID integer primary key autoincrement, "
			+ "MSN varchar(32) ,"
			+ "MRegistrationType varchar(32) ,"
			+ "MIP varchar(32) ,"
			+ "MPort integer ,"
			+ "MUserName varchar(32) ,"
			+ "MPassword varchar(32) ,"
			+ "MP2PType int )";

}
