/*
 * Keeps the app's device, camera, favourites, alarm-message and settings records in a local SQLite
 * file, and builds, upgrades and queries its tables through SQLiteOpenHelper. Callers usually
 * reach it through getInstance, which hands out one shared helper, and most public methods lock
 * the per-object lock field so their SQL statements do not interleave. The rows link to each other
 * by key: an mscam row's MDevID is the MCamID of its mscaminfo rows, the MDevID of its msdev
 * entry, the MNVRID of its msalarminfo messages, and the MExtraID of any mscam rows attached to
 * it. That is why the delete and modify methods touch several tables in a fixed order. Almost
 * every method opens the database, runs its statements, then closes it again, so the helper
 * reopens the file on the next call.
 */
package com.zalrinor.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.melritro.msight.DeviceInfo;
import com.melritro.msight.GlobalApplication;
import com.zalrinor.userguide.WelcomeActivity;
import com.zalrinor.widget.AppUtils;
import com.jaltalin.alarm.AlarmInfo;
import com.jaltalin.playback.util.PlaybackUtils;
import com.jaltalin.nvr.NvrDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DB_Operators extends SQLiteOpenHelper
{
	/**
	 * Log tag used by most messages here; getInstance writes the same text inline rather than
	 * through this constant.
	 */
	private static final String TAG = "DB_Op";
	/**
	 * SQLiteOpenHelper compares this number with the version stored in the file: a new file goes
	 * through onCreate, and an older file goes through onUpgrade from its stored version up to
	 * this one. Raising it without adding a matching step in onUpgrade leaves existing installs on
	 * the old schema.
	 */
	private static final int DATABASE_VERSION = 4;
	private static final String DATABASE_NAME = "m-sight.db3";
	/**
	 * Read once, when the class is initialised, so a later change to WelcomeActivity.debugMode
	 * does not switch these logs on or off.
	 */
	private static boolean debugEnabled = WelcomeActivity.debugMode;

	/**
	 * Lazily created shared helper returned by getInstance. The public constructor can still build
	 * separate objects, and each of those has its own lock.
	 */
	private static DB_Operators instance = null;

	/**
	 * Monitor held by most methods for their whole body. Because it is an instance field, it only
	 * orders calls made on the same DB_Operators object.
	 */
	private Object lock = new Object();

	/**
	 * Only records the file name and schema version. SQLiteOpenHelper does not open the file or
	 * run onCreate/onUpgrade until the first getWritableDatabase or getReadableDatabase call.
	 */
	public DB_Operators(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Returns the shared helper and builds it on the first call. The context passed in is used
	 * only that first time; later calls ignore it.
	 */
	public static DB_Operators getInstance(Context context)
	{
		// A null context is replaced by the application context, so callers that have no Activity
		// or Service at hand can still get the helper.
		if (context == null) {
			context = GlobalApplication.appContext;
		}

		if (instance == null) {
			instance = new DB_Operators(context);
		}

		if (instance == null && debugEnabled) {
			Log.e("DB_Op", "Error: DB_Operators getInstance failed!");
		}
		
		return instance;
	}

	/**
	 * Declared native, so a call resolves only if a JNI implementation for this class has been
	 * registered; otherwise it throws UnsatisfiedLinkError. Nothing else in this class calls these
	 * two methods.
	 */
	public native boolean AddOnvifDevice(String XAddr, int onvifport, String username, String userpwd, String devModel);
	public native boolean ModifyOnvifDevice(String XAddr, int onvifport, String username, String userpwd, String devModel,int httport, int localChannelId);

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		if (debugEnabled) Log.e(TAG, "====OnCreate===");

		// Key/value settings table with no key constraint; DBAddMsParam deletes before inserting
		// so that each name keeps a single row.
		db.execSQL("create table msparam(MParamName varchar(128), MParamValue varchar(32))");

		// Registry of device ids and kinds. MID is this table's own key, while MDevID holds the
		// mscam key it points to.
		db.execSQL("create table msdev(MID integer primary key autoincrement, MDevID integer not null, MDevType integer)");

		// Main device table, holding both standalone devices and channels attached to another row
		// through MExtraID. Its MDevID values are reused as keys in msdev, mscaminfo and
		// msalarminfo.
		db.execSQL("create table mscam(MDevID integer primary key autoincrement, MIP varchar(32), MOnvifPort integer, MHttpPort integer, MRegistrationType varchr(64), MDevModel varchar(64), MNetMask varchar(64), MUserName varchar(32), MPassword varchar(32), MCamType integer, MProtocol integer, MRtspMain varchar(64), MRtspSub varchar(64), MViewIndex integer, MAudioOn integer, MCamName varchar(32) not null, MStreamType integer, MAlarmOn integer, MExtraID integer, MChanID integer,MSN varchar(32),MInterval integer,MRealIP varchar(32),MVersion varchar(32),MP2PType int,MMAC varchar(32))");

		db.execSQL("create table mscaminfo(MInfoID integer primary key autoincrement, MCamID integer not null, MDeviceNameSpace varchar(64), MMediaNameSpace varchar(64), MPtzNameSpace varchar(64), MImageNameSpace varchar(64), MEventNameSpace varchar(64), MBrightness integer, MContrast integer, MColorSaturation integer)");

		db.execSQL("create table msfavorites(MID integer primary key autoincrement, MName varchar(32) not null, MCamIDList varchar(128))");

		// MSN is the last column. DBGetAlarmInfosFilter and DBGetAlarmInfoIDsByNVRIDorSN read
		// select * by position (MID, MNVRID, MMessage, MSN), and the version-3 upgrade adds MSN at
		// the end too, so that order holds for both new and upgraded files.
		db.execSQL("create table msalarminfo(MID integer primary key autoincrement, MNVRID integer , MMessage varchar(128), MSN varchar(32))");

		db.execSQL("create table unclose_alarm_nvr(MID integer primary key autoincrement, MSN varchar(32) ,MRegistrationType varchar(32) ,MIP varchar(32) ,MPort integer ,MUserName varchar(32) ,MPassword varchar(32) ,MP2PType int )");

		// The table definition comes from NvrDao, so its schema changes there and not through the
		// version steps in onUpgrade.
		db.execSQL(NvrDao.createTableSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		synchronized (lock) {

			Log.i(TAG, "~~~Update database OldVersion " + oldVersion + " to newVersion " + newVersion + "!!!");

			//只支持按序升级
			if (oldVersion <= 1 && oldVersion < newVersion) {
				Log.i(TAG, "~~~Update database from version 1 to " + newVersion);
				// Dropping and recreating msparam throws away every stored setting in files
				// upgraded from version 1.
				db.execSQL("drop table msparam");
				db.execSQL("create table msparam(MParamName varchar(128), MParamValue varchar(32))");
				db.execSQL("alter table mscam add column 'MVersion' varchar(32)");
				db.execSQL("alter table mscam add column 'MP2PType' int");
				// Existing rows registered as 'IP/Server' get MP2PType 1, and other rows keep
				// NULL. Lookups such as DBIsCamRealSNorMacExist filter on MP2PType = 1 for those
				// rows.
				db.execSQL("update mscam set MP2PType = 1 WHERE MRegistrationType='IP/Server'");

				db.execSQL("alter table unclose_alarm_nvr add column 'MP2PType' int");
				db.execSQL("update unclose_alarm_nvr set MP2PType = 1 WHERE MRegistrationType='IP/Server'");
			}

			if (oldVersion <= 2 && oldVersion < newVersion) {
				Log.i(TAG, "~~~Update database from version 2 to " + newVersion);
				// Rows that existed before this step get NULL in MMAC, and Cursor.getString
				// returns null for them when they are read back.
				db.execSQL("alter table mscam add column 'MMAC' varchar(32)");
			}

            if (oldVersion <= 3 && oldVersion < newVersion) {
                Log.i(TAG, "~~~Update database from version 3 to " + newVersion);
                // After this step msalarminfo ends with MSN, which keeps the column positions used
                // by the select * readers.
                db.execSQL("alter table msalarminfo add column 'MSN' varchar(32)");
            }

			Log.i(TAG, "~~~Update database OldVersion " + oldVersion + " to newVersion " + newVersion + " end!!!");
		}
	}
	
	/**
	 * Upsert by name: any row with this name is deleted, then one fresh row is inserted. The two
	 * statements do not share a transaction, so if the insert throws, the name is left with no
	 * row. Both name and value go through AppUtils.escapeSql before being placed inside quotes.
	 */
	public void DBAddMsParam(String name, String value)
	{
		synchronized (lock) {
			String query = "delete from msparam where MParamName = '" + AppUtils.escapeSql(name) + "'";
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL(query);
			db.execSQL("insert into msparam(MParamName,MParamValue) values('" + AppUtils.escapeSql(name)
					+ "','" + AppUtils.escapeSql(value) + "')");
		}
	}
	
	/**
	 * Returns null for a null or empty name and when no row matches. If several rows share the
	 * name, the loop keeps the value of the last row the cursor returns.
	 */
	public String DBGetMsParam(String name)
	{
		synchronized (lock) {
			String value = null;
			if (name != null && name.length() > 0) {
				String query = "select MParamValue from msparam where MParamName = '" + AppUtils.escapeSql(name) + "'";
				Cursor cursor = this.getWritableDatabase().rawQuery(query, null);
				while (cursor.moveToNext()) {
					value = cursor.getString(cursor.getColumnIndex("MParamValue"));
				}
				cursor.close();
			}
			return value;
		}
	}
	
	/**
	 * Empties four tables (mscaminfo, mscam, msdev, msfavorites) and resets each one's entry in
	 * sqlite_sequence, so the next autoincrement key starts from 1 again. For example, after a
	 * clear the next DBAddCam gets MDevID 1. Settings, alarm messages and unclose_alarm_nvr rows
	 * are not touched.
	 */
	public void DBClearAllData()
	{
		synchronized (lock) {
			SQLiteDatabase db = this.getWritableDatabase();
	
			db.execSQL("delete from mscaminfo");
			db.execSQL("update sqlite_sequence set seq = 0 where name= 'mscaminfo'");
	
			// An SQLException from deleting mscam is only logged, so the sequence reset and the
			// remaining tables are still processed. The other statements are not guarded, and any
			// of them can throw out of the method.
			try {
				db.execSQL("delete from mscam");
			} catch (android.database.SQLException e) {
				Log.e(TAG, e.toString());
			}
			db.execSQL("update sqlite_sequence set seq = 0 where name= 'mscam'");
	
			db.execSQL("delete from msdev");
			db.execSQL("update sqlite_sequence set seq = 0 where name= 'msdev'");
	
			db.execSQL("delete from msfavorites");
			db.execSQL("update sqlite_sequence set seq = 0 where name= 'msfavorites'");
	
			db.close();
		}
	}
	
	/**
	 * Removes every mscam row whose MExtraID equals nvrid, meaning the rows attached to that
	 * parent. The parent row itself, its msdev entry and any mscaminfo rows are left in place.
	 */
	public void DBClearIpcFromNVRByNVRID(int nvrid)
	{
		synchronized (lock) {
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("delete from mscam where MExtraID = " + nvrid);
			db.close();
		}
	}

	/**
	 * A device id of zero or less is ignored without an error. Duplicates are not checked, so
	 * adding the same id and type twice gives two msdev rows.
	 */
	public void DBAddDev(DB_MsDev msdev)
	{
		synchronized (lock) {
			if (msdev.getDevID() > 0) {
				String query = "insert into msdev(MDevID,MDevType) values(" + msdev.getDevID()
						+ ", " + msdev.getDevType() + ")";
	
				SQLiteDatabase db = this.getWritableDatabase();
	
				db.execSQL(query);
				db.close();
			}
		}
	}
	
	/**
	 * count(*) always yields exactly one row, so the loop runs once, and the result is 0 for an
	 * empty table.
	 */
	public int DBGetDevCount()
	{
		synchronized (lock) {
			int count = 0;
			String query = "select count(*) as c from msdev";
	
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(query, null);
			while (cursor.moveToNext()) {
				count = cursor.getInt(cursor.getColumnIndex("c"));
			}
			cursor.close();
			db.close();
	
			return count;
		}
	}
	
	/**
	 * Deletes every msdev row with this id and type, then passes the id to
	 * PlaybackUtils.removeDeviceSession. That call is made even if no row matched, as long as
	 * devid is positive.
	 */
	public void DBDelDevByDevIdAndType(int devid, int type)
	{
		synchronized (lock) {
			if (devid > 0) {
				String query = "delete from msdev where MDevID = " + devid + " and MDevType = " + type;
	
				SQLiteDatabase db = this.getWritableDatabase();
				db.execSQL(query);
				
				PlaybackUtils.removeDeviceSession(devid);
				db.close();
			}
		}
	}
	
	/**
	 * Returns the msdev MID (the row key, not the device id) of the first matching row. It returns
	 * 0 when devid is not positive, when nothing matches, or when the stored MID is not positive.
	 */
	public int DBGetIDByDevIDAndType(int devid, int type)
	{
		synchronized (lock) {
			int lid = 0;
			if (devid > 0) {
				String query = "select MID from msdev where MDevID = " + devid + " and MDevType = " + type;
	
				SQLiteDatabase db = this.getWritableDatabase();
				Cursor cursor = db.rawQuery(query, null);
				if (cursor.moveToNext()) {
					int mid = cursor.getInt(cursor.getColumnIndex("MID"));
					if (mid > 0) {
						cursor.close();
						db.close();
						return mid;
					}
				}
				cursor.close();
				db.close();
			}
	
			return lid;
		}
	}
	
	public void DBModifyDevByID(int did, DB_MsDev msdev)
	{
		synchronized (lock) {
			String query = "update msdev set MDevID = " + msdev.getDevID() + ", MDevType = "
					+ msdev.getDevType() + " where MID = " + did;
	
			SQLiteDatabase db = this.getWritableDatabase();
	
			db.execSQL(query);
			db.close();
		}
	}
	
	/**
	 * Collects MDevID from every msdev row with MDevType 0, in cursor order. The array is sized
	 * from getCount before the loop, so an empty table gives a zero-length array rather than null.
	 */
	public int[] DBGetCamIDsFilter()
	{
		synchronized (lock) {
			int[] ids;
			String query = "select MDevID from msdev where MDevType = 0";
	
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(query, null);
			ids = new int[cursor.getCount()];
	
			int i = 0;
			while (cursor.moveToNext()) {
				ids[i] = cursor.getInt(cursor.getColumnIndex("MDevID"));
				i++;
			}
			cursor.close();
			db.close();
	
			return ids;
		}
	}
	
	/**
	 * Same as DBGetCamIDsFilter but for MDevType 1 rows.
	 */
	public int[] DBGetNvrIDsFilter()
	{
		synchronized (lock) {
			int[] ids;
			String query = "select MDevID from msdev where MDevType = 1";
	
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(query, null);
			ids = new int[cursor.getCount()];
	
			int i = 0;
			while (cursor.moveToNext()) {
				ids[i] = cursor.getInt(cursor.getColumnIndex("MDevID"));
				i++;
			}
			cursor.close();
			db.close();
			return ids;
		}
	}
	
	/**
	 * Inserts one mscam row. SQLite assigns MDevID, and the caller does not get it back here; the
	 * lookups by name, address or serial number are the way to find it afterwards. The column list
	 * and the value expressions are matched by position, so both must change together: string
	 * fields are escaped and quoted, numeric fields are inserted bare. MInterval is not in the
	 * list and starts as NULL.
	 */
	public void DBAddCam(DB_MsCam mscam)
	{
		synchronized (lock) {
			String query = "insert into mscam(MIP, MOnvifPort, MHttpPort,MRegistrationType, MDevModel, MNetMask, MUserName, MPassword, MCamType, MProtocol, MRtspMain, MRtspSub, MViewIndex, MAudioOn, MCamName, MStreamType, MAlarmOn, MExtraID,MChanID,MSN,MRealIP,MVersion,MP2PType,MMAC) values('"
					+ AppUtils.escapeSql(mscam.getAddress())
					+ "',"
					+ mscam.getOnvifPort()
					+ ","
					+ mscam.getHttpPort()
					+ ",'"
					+ AppUtils.escapeSql(mscam.getRegistrationType())
					+ "','"
					+ AppUtils.escapeSql(mscam.getDevModel())
					+ "','"
					+ AppUtils.escapeSql(mscam.getNetMask())
					+ "','"
					+ AppUtils.escapeSql(mscam.getUsername())
					+ "','"
					+ AppUtils.escapeSql(mscam.getPassword())
					+ "',"
					+ mscam.getCamType()
					+ ","
					+ mscam.getProtocol()
					+ ",'"
					+ AppUtils.escapeSql(mscam.getRtspMain())
					+ "','"
					+ AppUtils.escapeSql(mscam.getRtspSub())
					+ "',"
					+ mscam.getViewIndex()
					+ ","
					+ mscam.getAudioOn()
					+ ",'"
					+ AppUtils.escapeSql(mscam.getCamName())
					+ "',"
					+ mscam.getStreamType()
					+ ","
					+ mscam.getAlarmOn()
					+ ","
					+ mscam.getExtraID()
					+ ","
					+ mscam.getChanid()
					+ ",'"
					+ AppUtils.escapeSql(mscam.getSN())
					+ "','"
					+ AppUtils.escapeSql(mscam.getRealIP()) + "','" + AppUtils.escapeSql(mscam.getVersionStr()) + "'," + mscam.getP2PType() + ",'" + AppUtils.escapeSql(mscam.getMac()) + "')";
	
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL(query);
			db.close();
		}
	}
	
	/**
	 * Adds a namespace/image-settings row tied to a device through MCamID, which should hold that
	 * device's mscam MDevID. The delete and lookup methods find these rows by that key. Nothing
	 * stops a second row for the same MCamID, and DBGetCamInfoByCamID then returns only the first.
	 */
	public void DBAddCamInfo(DB_MsCamInfo mscaminfo)
	{
		synchronized (lock) {
			String query = "insert into mscaminfo(MCamID, MDeviceNameSpace, MMediaNameSpace, MPtzNameSpace, MImageNameSpace, MEventNameSpace,MBrightness,MContrast,MColorSaturation) values("
					+ mscaminfo.getCamID()
					+ ",'"
					+ AppUtils.escapeSql(mscaminfo.getDeviceNameSpace())
					+ "','"
					+ AppUtils.escapeSql(mscaminfo.getMediaNameSpace())
					+ "','"
					+ AppUtils.escapeSql(mscaminfo.getPtzNameSpace())
					+ "','"
					+ AppUtils.escapeSql(mscaminfo.getImageNameSpace())
					+ "','"
					+ AppUtils.escapeSql(mscaminfo.getEventNameSpace())
					+ "',"
					+ mscaminfo.getBrightness() + "," + mscaminfo.getContrast() + "," + mscaminfo.getColorSaturation() + ")";
	
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL(query);
			db.close();
		}
	}
	
	/**
	 * Deletes every mscam row with a positive MExtraID. Rows with MExtraID 0 or -1 (see
	 * DBModifyCamExtraIdByCamID and DBChangeNVRStatus2Unlink) stay.
	 */
	public void DBRemoveAllIpcFromNVR()
	{
		synchronized (lock) {
			String query = "delete from mscam where MExtraID > 0 ";
			SQLiteDatabase db = getWritableDatabase();
			db.execSQL(query);
			db.close();
		}
	}
	
	/**
	 * For a positive id it runs three deletes in order: the device's own mscam row, the mscam rows
	 * whose MExtraID points at it, and its msdev entry of type 0. No transaction wraps them, so a
	 * failure part way leaves the earlier deletes applied. mscaminfo and msalarminfo rows for this
	 * id are not removed here.
	 */
	public void DBDelNVRAndLinkIPCFromAllTableByDevID(int DevID)
	{
		synchronized (lock) {
			if (DevID > 0) {
				String query0 = "delete from mscam where MDevID = " + DevID;
				// remove the IPCs linked to this NVR
				String query1 = "delete from mscam where MExtraID = " + DevID;
				String query2 = "delete from msdev where MDevID = " + DevID
						+ " and MDevType = 0";
	
				SQLiteDatabase db = this.getWritableDatabase();
	
				db.execSQL(query0);
				db.execSQL(query1);
				db.execSQL(query2);
	
				db.close();
			}
		}
	}
	
	/**
	 * Deletes one device from four tables by its MDevID: its mscaminfo rows, its mscam row, its
	 * msdev entry of type 0, and the msalarminfo messages whose MNVRID equals the same id.
	 * Attached rows that point to it through MExtraID are kept;
	 * DBDelNVRAndLinkIPCFromAllTableByDevID is the variant that removes those.
	 */
	public void DBDelCamFromAllTableByDevID(int DevID)
	{
		synchronized (lock) {
			if (DevID > 0) {
				String query0 = "delete from mscaminfo where MCamID = " + DevID;
				String query1 = "delete from mscam where MDevID = " + DevID;
				String query2 = "delete from msdev where MDevID = " + DevID
						+ " and MDevType = 0";
				String query3 = "delete from msalarminfo where MNVRID = " + DevID;
	
				SQLiteDatabase db = this.getWritableDatabase();
				db.execSQL(query0);
				db.execSQL(query1);
				db.execSQL(query2);
				db.execSQL(query3);
				db.close();
			}
		}
	}
	
	/**
	 * Looks up the first mscam row with this trimmed address and type, then deletes that id from
	 * mscaminfo, mscam and msdev. If several rows share address and type, only the one the cursor
	 * returns first is removed per call. The cursor stays open during the deletes and is closed
	 * afterwards.
	 */
	public void DBDelCamFromAllTableByIpAndType(String ip, int camType)
	{
		synchronized (lock) {
			if (ip != null && ip.length() > 0) {
				int devid = 0;
				String query = "select MDevID from mscam where MIP = '"
						+ AppUtils.escapeSql(ip.trim()) + "' and MCamType = " + camType;
	
				SQLiteDatabase db = this.getWritableDatabase();
				Cursor cursor = db.rawQuery(query, null);
				if (cursor.moveToNext()) {
					devid = cursor.getInt(cursor.getColumnIndex("MDevID"));
				}
	
				if (devid > 0) {
					db.execSQL("delete from mscaminfo where MCamID = " + devid);
					db.execSQL("delete from mscam where MDevID = " + devid);
					db.execSQL("delete from msdev where MDevID = " + devid + " and MDevType = 0");
				}
				
				cursor.close();
				db.close();
			}
		}
	}
	
	/**
	 * Finds the device by trimmed name instead of address; the loop's break keeps only the first
	 * match. The deletes that follow mirror DBDelCamFromAllTableByIpAndType.
	 */
	public void DBDelCamFromAllTableByName(String camname)
	{
		synchronized (lock) {
			if (camname != null && camname.length() > 0) {
				int devid = 0;
				String query = "select MDevID from mscam where MCamName = '"
						+ AppUtils.escapeSql(camname.trim()) + "'";
	
				SQLiteDatabase db = this.getWritableDatabase();
				Cursor cursor = db.rawQuery(query, null);
				while (cursor.moveToNext()) {
					devid = cursor.getInt(cursor.getColumnIndex("MDevID"));
					break;
				}
	
				if (devid > 0) {
					String query0 = "delete from mscaminfo where MCamID = " + devid;
					String query1 = "delete from mscam where MDevID = " + devid;
					String query2 = "delete from msdev where MDevID = " + devid
							+ " and MDevType = 0";
	
					db.execSQL(query0);
					db.execSQL(query1);
					db.execSQL(query2);
				}
				
				cursor.close();
				db.close();
			}
		}
	}
	
	/**
	 * Removes all mscaminfo rows for one device id and leaves its mscam row alone; non-positive
	 * ids do nothing.
	 */
	public void DBDelCamInfoByCamID(int DevID)
	{
		synchronized (lock) {
			if (DevID > 0) {
				String query = "delete from mscaminfo where MCamID = " + DevID;
	
				SQLiteDatabase db = this.getWritableDatabase();
	
				db.execSQL(query);
				db.close();
			}
		}
	}
	
	/**
	 * Deletes by exact, untrimmed namespace text, unlike DBGetCamInfoIDByDeviceNS, which trims
	 * first.
	 */
	public void DBDelCamInfoByDevNS(String devns)
	{
		synchronized (lock) {
			if (devns != null && devns.length() > 0) {
				String query = "delete from mscaminfo where MDeviceNameSpace = '"
						+ AppUtils.escapeSql(devns) + "'";
	
				SQLiteDatabase db = this.getWritableDatabase();
	
				db.execSQL(query);
				db.close();
			}
		}
	}
	
	/**
	 * Returns the MDevID of the first row whose name equals the given text, or 0. The name is not
	 * trimmed, and a null name is handed straight to AppUtils.escapeSql.
	 */
	public int DBGetCamIDByCamName(String camname)
	{
		synchronized (lock) {
			String query = "select MDevID from mscam where MCamName = '"
	                + AppUtils.escapeSql(camname) + "'";
	
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(query, null);
			if (cursor.moveToNext()) {
				int devid = cursor.getInt(cursor.getColumnIndex("MDevID"));
				if (devid > 0) {
					cursor.close();
					db.close();
	
					return devid;
				}
			}
	
			cursor.close();
			db.close();
	
			return 0;
		}
	}
	
	/**
	 * Matches address (trimmed), MOnvifPort and type together and returns the first positive
	 * MDevID, or 0 when the address is empty or nothing matches.
	 */
	public int DBGetCamIDByIp_PortAndType(String Ip, int port, int cam_type)
	{
		synchronized (lock) {
			String query;
			if (Ip != null && Ip.length() > 0) {
				query = "select MDevID from mscam where MIP = '"
						+ AppUtils.escapeSql(Ip.trim()) + "' and MOnvifPort = " + port
						+ " and MCamType = " + cam_type;
	
				SQLiteDatabase db = this.getWritableDatabase();
				Cursor cursor = db.rawQuery(query, null);
				if (cursor.moveToNext()) {
					int devid = cursor.getInt(cursor.getColumnIndex("MDevID"));
					if (devid > 0) {
						cursor.close();
						db.close();
						return devid;
					}
				}
	
				cursor.close();
				db.close();
			}
			return 0;
		}
	}
	
	/**
	 * Same lookup shape as DBGetCamIDByIp_PortAndType without the port condition, and returns 0
	 * when the string is empty or nothing matches.
	 */
	public int DBGetCamIDByMacAndType(String mac, int cam_type)
	{
		synchronized (lock) {
			String query;
			if (mac != null && mac.length() > 0) {
				query = "select MDevID from mscam where MIP = '"
						+ AppUtils.escapeSql(mac.trim()) + "'" + " and MCamType = " + cam_type;
	
				SQLiteDatabase db = this.getWritableDatabase();
				Cursor cursor = db.rawQuery(query, null);
				if (cursor.moveToNext()) {
					int devid = cursor.getInt(cursor.getColumnIndex("MDevID"));
					if (devid > 0) {
						cursor.close();
						db.close();
						return devid;
					}
				}
	
				cursor.close();
				db.close();
			}
			return 0;
		}
	}
	
	/**
	 * Stores the flag as 1 or 0 in MAlarmOn. DBGetNVRIdBySN only considers rows where this value
	 * is 1.
	 */
	public void DBChangeNVRAlarmStatusByIdandFlag(int devid, boolean alarmOn)
	{
		synchronized (lock) {
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL(" update mscam set MAlarmOn =  " + (alarmOn ? 1 : 0) + "  where MDevID =  " + devid);
			db.close();
		}
	}
	
	/**
	 * Turns every MExtraID of -1, the value DBModifyCamExtraIdByCamID(int) writes, back into 0.
	 * Other values are left alone.
	 */
	public void DBChangeNVRStatus2Unlink()
	{
		synchronized (lock) {
			String query = " update mscam set MExtraID = 0 where MExtraID = -1 ";
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL(query);
			db.close();
		}
	}
	
	/**
	 * Empties msalarminfo but does not reset its sqlite_sequence entry, so new messages keep
	 * getting higher MID values.
	 */
	public void DBClearAlarmInfoAll()
	{
		synchronized (lock) {
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("delete from msalarminfo ");
			db.close();
		}
	}
	
	/**
	 * True when at least one mscam row has MViewIndex above zero. DBModifyAllViewIndexToZero makes
	 * this false, and DBGetCamInViewCount gives the exact count.
	 */
	public boolean DBIsSomeIPCToPlay()
	{
		synchronized (lock) {
			String query = "select * from mscam where MViewIndex > 0";
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(query, null);
			if (cursor.getCount() > 0) {
				cursor.close();
				db.close();
				return true;
			} else {
				cursor.close();
				db.close();
				return false;
			}
		}
	}
	
	/**
	 * Checks sqlite_master for a table with the trimmed name. It returns false for a null or empty
	 * name and when the query throws, because the exception is printed and exist keeps its initial
	 * value.
	 */
	public boolean DBIsTableExist(String tableName)
	{
		synchronized (lock) {
			Cursor cursor = null;
			boolean exist = false;
			if (tableName != null && tableName.length() > 0) {
				SQLiteDatabase db = this.getWritableDatabase();
				try {
					cursor = db.rawQuery("select count(*) as c from sqlite_master where type = 'table' and name = '"
							+ AppUtils.escapeSql(tableName.trim()) + "'", null);
					if (cursor.moveToNext() && cursor.getInt(0) > 0) {
						exist = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				cursor.close();
				db.close();
			}
			return exist;
		}
	}
	
	/**
	 * Recreates mscam with its full version-4 definition if the table is missing, then reads every
	 * row of msdev, mscam, mscaminfo, msfavorites and msalarminfo. The queries run whatever
	 * debugEnabled says, but the rows are written to the log only when it is true. The calls to
	 * DBIsTableExist and getWritableDatabase each open and close the file again under the same
	 * lock.
	 */
	public void DBQueryFourTable()
	{
		synchronized (lock) {
			if (!DBIsTableExist("mscam")) {
				String query = "create table mscam(MDevID integer primary key autoincrement, MIP varchar(32), MOnvifPort integer, MHttpPort integer, MRegistrationType varchr(64), MDevModel varchar(64), MNetMask varchar(64), MUserName varchar(32), MPassword varchar(32), MCamType integer, MProtocol integer, MRtspMain varchar(64), MRtspSub varchar(64), MViewIndex integer, MAudioOn integer, MCamName varchar(32) not null, MStreamType integer, MAlarmOn integer, MExtraID integer, MChanID integer,MSN varchar(32),MInterval integer,MRealIP varchar(32),MVersion varchar(32),MP2PType int,MMAC varchar(32))";
				
				SQLiteDatabase db = this.getWritableDatabase();
				db.execSQL(query);
				db.close();
			}
			
			{
				SQLiteDatabase db = this.getWritableDatabase();
				Cursor cursor = db.query("msdev", new String[] {"MDevID","MDevType"}, null, null, null, null, null);
				while (cursor.moveToNext()) {
					int devid = cursor.getInt(cursor.getColumnIndex("MDevID"));
					int devtype = cursor.getInt(cursor.getColumnIndex("MDevType"));
					if (debugEnabled)
						Log.e(TAG, "msdev==devid:"+devid+",devtype:"+devtype);
				}
				cursor.close();
					
				Cursor ipCursor = db.query("mscam", new String[] {"MDevID","MExtraID","MCamName","MIP", "MViewIndex", "MOnvifPort",
						"MHttpPort","MRegistrationType", "MDevModel", "MCamType","MRtspMain","MSN","MVersion","MP2PType","MMAC"}, null, null, null, null, null);
				while (ipCursor.moveToNext()) {
					int devid = ipCursor.getInt(ipCursor.getColumnIndex("MDevID"));
					int extraid = ipCursor.getInt(ipCursor.getColumnIndex("MExtraID"));
					String camName = ipCursor.getString(ipCursor.getColumnIndex("MCamName"));
					String ip = ipCursor.getString(ipCursor.getColumnIndex("MIP"));
					int viewIndex = ipCursor.getInt(ipCursor.getColumnIndex("MViewIndex"));
					int onvifPort = ipCursor.getInt(ipCursor.getColumnIndex("MOnvifPort"));
					int httpPort = ipCursor.getInt(ipCursor.getColumnIndex("MHttpPort"));
					String registrationtype = ipCursor.getString(ipCursor.getColumnIndex("MRegistrationType"));
					String devModel = ipCursor.getString(ipCursor.getColumnIndex("MDevModel"));
					int camType = ipCursor.getInt(ipCursor.getColumnIndex("MCamType"));
					String rtsp_main = ipCursor.getString(ipCursor.getColumnIndex("MRtspMain"));
					String SN = ipCursor.getString(ipCursor.getColumnIndex("MSN"));
					String Version = ipCursor.getString(ipCursor.getColumnIndex("MVersion"));
					int P2PType = ipCursor.getInt(ipCursor.getColumnIndex("MP2PType"));
					String Mac = ipCursor.getString(ipCursor.getColumnIndex("MMAC"));
					if (debugEnabled)
						Log.e(TAG, "\n\n"+"mscam==devid:"+devid+",extraID:"+extraid+",name:"+camName+",ip:"+ip+",viewindex:"+viewIndex
								+"\n,onvifport:"+onvifPort+",httpport:"+httpPort+", registrationtype:"+registrationtype
								+", devModel:"+devModel+", camType:"+camType
								+"\n,rtsp_main:"+rtsp_main+",SN:"+SN
								+",version:"+Version+",P2PType:"+P2PType+",Mac: "+Mac);
				}	
				ipCursor.close();

				Cursor camIfoCursor = db.query("mscaminfo", new String[] {"MInfoID","MCamID","MDeviceNameSpace"}, null, null, null, null, null);
				while (camIfoCursor.moveToNext()) {
					int infoid = camIfoCursor.getInt(camIfoCursor.getColumnIndex("MInfoID"));
					int devid = camIfoCursor.getInt(camIfoCursor.getColumnIndex("MCamID"));
					String devns = camIfoCursor.getString(camIfoCursor.getColumnIndex("MDeviceNameSpace"));
					if (debugEnabled)
						Log.e(TAG, "mscaminfo==infoID:"+infoid+",devID:"+devid+",devNS:"+devns);
				}	
				camIfoCursor.close();

                Cursor favoeritescursor = db.query("msfavorites", new String[] {"MID","MName","MCamIDList"}, null, null, null, null, null);
                while (favoeritescursor.moveToNext()) {
                    int lID = favoeritescursor.getInt(favoeritescursor.getColumnIndex("MID"));
                    String favoritesname = favoeritescursor.getString(favoeritescursor.getColumnIndex("MName"));
                    String camIdList = favoeritescursor.getString(favoeritescursor.getColumnIndex("MCamIDList"));
                    if (debugEnabled)
                        Log.e(TAG, "msfavorites==favoritesID:"+lID+",favoritesName:"+favoritesname+",CamIdList:"+camIdList);
                }
                favoeritescursor.close();

                Cursor msalarminfocursor = db.query("msalarminfo", new String[] {"MID","MNVRID","MMessage","MSN"}, null, null, null, null, null);
                while (msalarminfocursor.moveToNext()) {
                    int id = msalarminfocursor.getInt(msalarminfocursor.getColumnIndex("MID"));
                    int nvrid = msalarminfocursor.getInt(msalarminfocursor.getColumnIndex("MNVRID"));
                    String value = msalarminfocursor.getString(msalarminfocursor.getColumnIndex("MMessage"));
                    String msn = msalarminfocursor.getString(msalarminfocursor.getColumnIndex("MSN"));
                    if (debugEnabled)
                        Log.e(TAG, "msalarminfo==messageID:"+id+", nvrid:"+nvrid+", SN:" + msn + ",\nMMessage:"+value);
                }
                msalarminfocursor.close();

				db.close();
			}
		}
	}
	
	/**
	 * Picks the alarm-enabled (MAlarmOn = 1) mscam row for a serial number. The first 'IP/Server'
	 * row reached is returned at once; otherwise the smallest positive MDevID seen wins, and -1
	 * means none. For example, rows in cursor order (7,'IP/Domain'), (4,'IP/Domain') return 4,
	 * while (4,'IP/Domain'), (9,'IP/Server') return 9, because the early return beats the smaller
	 * id. A null sn is bound as the text "null" by String.valueOf.
	 */
	public int DBGetNVRIdBySN(String sn)
	{
		synchronized (lock) {
			SQLiteDatabase database = getWritableDatabase();
			int nvrId = -1;
			Cursor cursor = database.rawQuery("select MDevID,MRegistrationType from mscam where MAlarmOn = 1 and MSN = ? ",
					new String[]{String.valueOf(sn)});
			while (cursor.moveToNext()) {
				int devid = cursor.getInt(cursor.getColumnIndex("MDevID"));
				String registrationtype = cursor.getString(cursor.getColumnIndex("MRegistrationType"));

				if(devid > 0 && "IP/Server".equals(registrationtype)){
					cursor.close();
					database.close();
					return devid;
				}
				
				if(devid > 0 && (nvrId == -1 || nvrId > devid)){
					nvrId = devid;
				}
			}
			
			cursor.close();
			database.close();
			return nvrId;
		}
	}
	
	/**
	 * Returns the row's MExtraID only when it is positive; 0 covers no row as well as stored
	 * values of 0 or -1. getExtraIdByDevId, in contrast, returns -1 unchanged.
	 */
	public int DBGetNVRIDByIpcID(int ipcid)
	{
		synchronized (lock) {
			String query = "select MExtraID from mscam where MDevID = " + ipcid;
	
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(query, null);
			if (cursor.moveToNext()) {
				int nvrid = cursor.getInt(cursor.getColumnIndex("MExtraID"));
				if (nvrid > 0) {
					cursor.close();
					db.close();
	
					return nvrid;
				}
			}
	
			cursor.close();
			db.close();
	
			return 0;
		}
	}
	
	/**
	 * Zero is a valid channel here, so only a negative stored value or a missing row gives -1.
	 */
	public int DBGetChanIDByIpcID(int ipcid)
	{
		synchronized (lock) {
			String query = "select MChanID from mscam where MDevID = " + ipcid;
	
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(query, null);
			if (cursor.moveToNext()) {
				int chanid = cursor.getInt(cursor.getColumnIndex("MChanID"));
				if (chanid >= 0) {
					cursor.close();
					db.close();
					return chanid;
				}
			}
	
			cursor.close();
			db.close();
			return -1;
		}
	}
	
	public DeviceInfo DBGetNvrBasicInfoByID(int devid)
	{
		return null;
	}
	
	/**
	 * Builds a DeviceInfo from the first mscam row for this id, sets its device kind to 0 and
	 * reads the alarm status and interval as well. It returns null when devid is not positive or
	 * no row exists. The firmware version text goes through DeviceInfo.parseFirmwareVersion rather
	 * than a plain setter.
	 */
	public DeviceInfo DBGetCamBasicInfoByID(int devid)
	{
		synchronized (lock) {
			String query;
			DeviceInfo device = null;
			if (devid > 0) {
				query = "select MIP,MOnvifPort,MHttpPort,MRegistrationType,MDevModel,MNetMask,MCamName,MUserName,MPassword,MCamType,MRtspMain,MRtspSub,MViewIndex,MExtraID,MSN,MChanID,MAlarmOn,MInterval,MVersion,MP2PType,MMAC from mscam where MDevID = " + devid;

				SQLiteDatabase db = this.getWritableDatabase();
				Cursor cursor = db.rawQuery(query, null);
				while (cursor.moveToNext()) {
					
					device = new DeviceInfo();
					device.setId(devid);
					device.setDevType(0);
					device.setAddress(cursor.getString(cursor.getColumnIndex("MIP")));
					device.setOnvifPort(cursor.getInt(cursor.getColumnIndex("MOnvifPort")));
					device.setHttpPort(cursor.getInt(cursor.getColumnIndex("MHttpPort")));
					device.setRegistrationType(cursor.getString(cursor.getColumnIndex("MRegistrationType")));
					device.setModel(cursor.getString(cursor.getColumnIndex("MDevModel")));
					device.setSubnetMask(cursor.getString(cursor.getColumnIndex("MNetMask")));
					device.setRtspMainUrl(cursor.getString(cursor.getColumnIndex("MRtspMain")));
					device.setRtspSubUrl(cursor.getString(cursor.getColumnIndex("MRtspSub")));
					device.setName(cursor.getString(cursor.getColumnIndex("MCamName")));
					device.setUsername(cursor.getString(cursor.getColumnIndex("MUserName")));
					device.setPassword(cursor.getString(cursor.getColumnIndex("MPassword")));
					device.setDeviceType(cursor.getInt(cursor.getColumnIndex("MCamType")));
					device.setViewIndex(cursor.getInt(cursor.getColumnIndex("MViewIndex")));
					device.setExtraId(cursor.getInt(cursor.getColumnIndex("MExtraID")));
					device.setSerialNumber(cursor.getString(cursor.getColumnIndex("MSN")));
					device.setChannelNo(cursor.getInt(cursor.getColumnIndex("MChanID")));
					device.setAlarmStatus(cursor.getInt(cursor.getColumnIndex("MAlarmOn")));
					device.setAlarmInterval(cursor.getInt(cursor.getColumnIndex("MInterval")));
					device.parseFirmwareVersion(cursor.getString(cursor.getColumnIndex("MVersion")));
					device.setP2PType(cursor.getInt(cursor.getColumnIndex("MP2PType")));
					device.setMacAddress(cursor.getString(cursor.getColumnIndex("MMAC")));
					break;
				}
				cursor.close();
				db.close();
			}
	
			return device;
		}
	}
	
	/**
	 * Finds the attached row by parent id (MExtraID) and channel (MChanID), returning the first
	 * match or null. Unlike DBGetCamBasicInfoByID, it does not read MAlarmOn or MInterval.
	 */
	public DeviceInfo DBGetCamBasicInfoByExternIDAndChanID(int onlineid, int channelid)
	{
		synchronized (lock) {
			String query0;
			DeviceInfo device = null;
			if (onlineid > 0) {
				query0 = "select MDevID,MIP,MOnvifPort,MHttpPort,MRegistrationType,MDevModel,MNetMask,MCamName,MUserName,MPassword,MCamType,MRtspMain,MRtspSub,MViewIndex,MExtraID,MSN,MChanID,MVersion,MP2PType,MMAC from mscam where MExtraID = " + onlineid + " and MChanID = " + channelid;
	
				SQLiteDatabase db = this.getWritableDatabase();
				Cursor cursor = db.rawQuery(query0, null);

				while (cursor.moveToNext()) {
					device = new DeviceInfo();
					device.setId(cursor.getInt(cursor.getColumnIndex("MDevID")));
					device.setDevType(0);
					device.setAddress(cursor.getString(cursor.getColumnIndex("MIP")));
					device.setOnvifPort(cursor.getInt(cursor.getColumnIndex("MOnvifPort")));
					device.setHttpPort(cursor.getInt(cursor.getColumnIndex("MHttpPort")));
					device.setRegistrationType(cursor.getString(cursor.getColumnIndex("MRegistrationType")));
					device.setModel(cursor.getString(cursor.getColumnIndex("MDevModel")));
					device.setSubnetMask(cursor.getString(cursor.getColumnIndex("MNetMask")));
					device.setRtspMainUrl(cursor.getString(cursor.getColumnIndex("MRtspMain")));
					device.setRtspSubUrl(cursor.getString(cursor.getColumnIndex("MRtspSub")));
					device.setName(cursor.getString(cursor.getColumnIndex("MCamName")));
					device.setUsername(cursor.getString(cursor.getColumnIndex("MUserName")));
					device.setPassword(cursor.getString(cursor.getColumnIndex("MPassword")));
					device.setDeviceType(cursor.getInt(cursor.getColumnIndex("MCamType")));
					device.setViewIndex(cursor.getInt(cursor.getColumnIndex("MViewIndex")));
					device.setExtraId(cursor.getInt(cursor.getColumnIndex("MExtraID")));
					device.setSerialNumber(cursor.getString(cursor.getColumnIndex("MSN")));
					device.setChannelNo(cursor.getInt(cursor.getColumnIndex("MChanID")));
					device.parseFirmwareVersion(cursor.getString(cursor.getColumnIndex("MVersion")));
					device.setP2PType(cursor.getInt(cursor.getColumnIndex("MP2PType")));
					device.setMacAddress(cursor.getString(cursor.getColumnIndex("MMAC")));
					break;
				}
				cursor.close();
				db.close();
			}
	
			return device;
		}
	}
	
	/**
	 * Returns null for a non-positive parent id but an empty list when the parent has no attached
	 * rows, so callers must handle both. MRegistrationType is not selected, and extraId is copied
	 * from the argument rather than read back.
	 */
	public List<DeviceInfo> DBGetCamBasicInfosByExtraID(int onlineid)
	{
		synchronized (lock) {
			String query;
			List devices = null;
			if (onlineid > 0) {
				query = "select MDevID, MIP,MOnvifPort,MHttpPort,MDevModel,MNetMask,MCamName,MUserName,MPassword,MCamType,MRtspMain,MRtspSub,MViewIndex,MChanID,MSN,MVersion,MP2PType,MMAC from mscam where MExtraID = "
						+ onlineid;
	
				SQLiteDatabase db = this.getWritableDatabase();
				Cursor cursor = db.rawQuery(query, null);
				devices = new ArrayList();
				while (cursor.moveToNext()) {
					DeviceInfo device = new DeviceInfo();
					device.setId(cursor.getInt(cursor.getColumnIndex("MDevID")));
					device.setDevType(0);
					device.setAddress(cursor.getString(cursor.getColumnIndex("MIP")));
					device.setOnvifPort(cursor.getInt(cursor.getColumnIndex("MOnvifPort")));
					device.setHttpPort(cursor.getInt(cursor.getColumnIndex("MHttpPort")));
					device.setModel(cursor.getString(cursor.getColumnIndex("MDevModel")));
					device.setSubnetMask(cursor.getString(cursor.getColumnIndex("MNetMask")));
					device.setRtspMainUrl(cursor.getString(cursor.getColumnIndex("MRtspMain")));
					device.setRtspSubUrl(cursor.getString(cursor.getColumnIndex("MRtspSub")));
					device.setName(cursor.getString(cursor.getColumnIndex("MCamName")));
					device.setUsername(cursor.getString(cursor.getColumnIndex("MUserName")));
					device.setPassword(cursor.getString(cursor.getColumnIndex("MPassword")));
					device.setDeviceType(cursor.getInt(cursor.getColumnIndex("MCamType")));
					device.setViewIndex(cursor.getInt(cursor.getColumnIndex("MViewIndex")));
					device.setChannelNo(cursor.getInt(cursor.getColumnIndex("MChanID")));
					device.setSerialNumber(cursor.getString(cursor.getColumnIndex("MSN")));
					device.setExtraId(onlineid);
					device.parseFirmwareVersion(cursor.getString(cursor.getColumnIndex("MVersion")));
					device.setP2PType(cursor.getInt(cursor.getColumnIndex("MP2PType")));
					device.setMacAddress(cursor.getString(cursor.getColumnIndex("MMAC")));
	
					devices.add(device);
				}
				cursor.close();
				db.close();
			}
			return devices;
		}
	}
	
	/**
	 * Counts every mscam row, attached channels included, because no filter is applied.
	 */
	public int DBGetCamCount()
	{
		synchronized (lock) {
			int count = 0;
			String query = "select count(*) as c from mscam";
	
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(query, null);
			while (cursor.moveToNext()) {
				count = cursor.getInt(cursor.getColumnIndex("c"));
			}
			cursor.close();
			db.close();
	
			return count;
		}
	}
	
	/**
	 * Same count as DBGetCamCount, limited to rows with MViewIndex above zero.
	 */
	public int DBGetCamInViewCount()
	{
		synchronized (lock) {
			int count = 0;
			String query = "select count(*) as c from mscam where MViewIndex > 0";
	
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(query, null);
			while (cursor.moveToNext()) {
				count = cursor.getInt(cursor.getColumnIndex("c"));
			}
			cursor.close();
			db.close();
	
			return count;
		}
	}
	
	/**
	 * Reads the first mscaminfo row for the device into a new DB_MsCamInfo, or returns null when
	 * devid is not positive or no row exists.
	 */
	public DB_MsCamInfo DBGetCamInfoByCamID(int devid)
	{
		synchronized (lock) {
			DB_MsCamInfo mscaminfo = null;
			if (devid > 0) {
				String query0 = "select MInfoID,MDeviceNameSpace,MMediaNameSpace,MPtzNameSpace,MImageNameSpace,MEventNameSpace,MBrightness,MContrast,MColorSaturation from mscaminfo where MCamID = "
						+ devid;
	
				SQLiteDatabase db = this.getWritableDatabase();
				Cursor cursor = db.rawQuery(query0, null);
				if (cursor.moveToNext()) {
					mscaminfo = new DB_MsCamInfo();
					mscaminfo.setInfoID(cursor.getInt(cursor.getColumnIndex("MInfoID")));
					mscaminfo.setDeviceNameSpace(cursor.getString(cursor.getColumnIndex("MDeviceNameSpace")));
					mscaminfo.setMediaNameSpace(cursor.getString(cursor.getColumnIndex("MMediaNameSpace")));
					mscaminfo.setPtzNameSpace(cursor.getString(cursor.getColumnIndex("MPtzNameSpace")));
					mscaminfo.setImageNameSpace(cursor.getString(cursor.getColumnIndex("MImageNameSpace")));
					mscaminfo.setEventNameSpace(cursor.getString(cursor.getColumnIndex("MEventNameSpace")));
					mscaminfo.setBrightness(cursor.getInt(cursor.getColumnIndex("MBrightness")));
					mscaminfo.setContrast(cursor.getInt(cursor.getColumnIndex("MContrast")));
					mscaminfo.setColorSaturation(cursor.getInt(cursor.getColumnIndex("MColorSaturation")));
				}
				cursor.close();
				db.close();
			}
			return mscaminfo;
		}
	}
	
	/**
	 * Returns the MInfoID of the first mscaminfo row for this device, or 0; the result can be
	 * passed to DBModifyCamInfoByInfoID.
	 */
	public int DBGetCamInfoIDByCamID(int devid)
	{
		synchronized (lock) {
			String query0;
			int infoid = 0;
			if (devid > 0) {
				query0 = "select MInfoID from mscaminfo where MCamID = " + devid;
	
				SQLiteDatabase db = this.getWritableDatabase();
				Cursor cursor = db.rawQuery(query0, null);
				if (cursor.moveToNext()) {
					int foundId = cursor.getInt(cursor.getColumnIndex("MInfoID"));
					if (foundId > 0) {
						cursor.close();
						db.close();
	
						return foundId;
					}
				}
	
				cursor.close();
				db.close();
			}
	
			return infoid;
		}
	}
	
	/**
	 * Namespace lookup with trimming. It returns 0 for a null or empty namespace, for no match, or
	 * for a non-positive key.
	 */
	public int DBGetCamInfoIDByDeviceNS(String devns)
	{
		synchronized (lock) {
			String query0;
			int infoid = 0;
			if (devns != null && devns.length() > 0) {
				query0 = "select MInfoID from mscaminfo where MDeviceNameSpace = '"
						+ AppUtils.escapeSql(devns.trim()) + "'";
	
				SQLiteDatabase db = this.getWritableDatabase();
				Cursor cursor = db.rawQuery(query0, null);
				if (cursor.moveToNext()) {
					int foundId = cursor.getInt(cursor.getColumnIndex("MInfoID"));
					if (foundId > 0) {
						cursor.close();
						db.close();
	
						return foundId;
					}
				}
	
				cursor.close();
				db.close();
			}
			return infoid;
		}
	}
	
	/**
	 * Three outcomes: -1 for a non-positive id without touching the database, the stored type when
	 * it is above zero, and 0 for no row or a stored value of zero or less (NULL also reads back
	 * as 0).
	 */
	public int DBGetCamStreamTypeByID(int devid)
	{
		synchronized (lock) {
			if (devid <= 0) {
				return -1;
			}
			String query = "select MStreamType from mscam where MDevID = " + devid;
	
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(query, null);
			if (cursor.moveToNext()) {
				int type = cursor.getInt(cursor.getColumnIndex("MStreamType"));
				if (type > 0) {
					cursor.close();
					db.close();
					return type;
				}
			}
	
			cursor.close();
			db.close();
			return 0;
		}
	}
	
	/**
	 * Counts rows matching the trimmed string and type; with debugEnabled set it logs the SQL and
	 * the outcome. A null or empty string returns false without a query.
	 */
	public boolean DBIsCamExistByMacAndCamType(String mac, int cam_type)
	{
		synchronized (lock) {
			String query;
	
			if (mac != null && mac.length() > 0) {
				query = "select count(*) as c from mscam where MIP = '"
						+ AppUtils.escapeSql(mac.trim()) + "'" + " and MCamType = " + cam_type;
	
				if (debugEnabled)
					Log.e(TAG, query);
	
				SQLiteDatabase db = this.getWritableDatabase();
				Cursor cursor = db.rawQuery(query, null);
				while (cursor.moveToNext()) {
					int count = cursor.getInt(cursor.getColumnIndex("c"));
					if (count > 0) {
						cursor.close();
						db.close();
	
						if (debugEnabled)
							Log.e(TAG, "p2pcam exist");
	
						return true;
					}
				}
	
				cursor.close();
				db.close();
	
				if (debugEnabled)
					Log.e(TAG, "p2pcam not exist");
	
				return false;
			}
	
			return false;
		}
	}
	
	/**
	 * Existence check on the same three fields DBGetCamIDByIp_PortAndType matches, returning false
	 * for an empty address.
	 */
	public boolean DBIsCamExistByIp_PortAndType(String Ip, int port, int cam_type)
	{
		synchronized (lock) {
			String query;
			if (Ip != null && Ip.length() > 0) {
				query = "select count(*) as c from mscam where MIP = '"
						+ AppUtils.escapeSql(Ip.trim()) + "'" + " and MOnvifPort = " + port
						+ " and MCamType = " + cam_type;
	
				SQLiteDatabase db = this.getWritableDatabase();
				Cursor cursor = db.rawQuery(query, null);
				while (cursor.moveToNext()) {
					int count = cursor.getInt(cursor.getColumnIndex("c"));
					if (count > 0) {
						cursor.close();
						db.close();
	
						return true;
					}
				}
	
				cursor.close();
				db.close();
	
				return false;
			}
			return false;
		}
	}
	/**
	 * Writes serial number and version as bound parameters rather than through escapeSql.
	 * String.valueOf turns a null argument into the text "null", which is then stored.
	 */
	public void addSnAndVersion(int lDevID,String SN,String version)
	{
		synchronized (lock) {
			String query = "UPDATE mscam SET MSN = ?, MVersion = ? WHERE MDevID = " + lDevID;
			SQLiteDatabase database = getReadableDatabase();
			if (database != null) {

				database.execSQL(query, new Object[]{String.valueOf(SN), String.valueOf(version)});
				database.close();
			}
		}
	}
	
	/**
	 * Returns 0 when there is no row.
	 */
	public int getExtraIdByDevId(int devid)
	{
		synchronized (lock) {
			int extraId = 0;
			String query = "SELECT MExtraID FROM mscam WHERE MDevID = " + devid;
			SQLiteDatabase database = getReadableDatabase();
			if (database != null) {
				Cursor cursor = database.rawQuery(query, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						extraId = cursor.getInt(0);
					}
					cursor.close();
				}
				database.close();
			}
			return extraId;
		}
	}
	
	/**
	 * Sets MViewIndex to 0 row by row while the cursor over all MDevIDs is still open. The end
	 * state is the same as one unfiltered update: every mscam row ends with MViewIndex 0.
	 */
	public void DBModifyAllViewIndexToZero()
	{
		synchronized (lock) {
			String query0;
	
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery("select MDevID from mscam", null);
			while (cursor.moveToNext()) {
				int lDevID = cursor.getInt(cursor.getColumnIndex("MDevID"));
				query0 = "update mscam set MViewIndex = 0 where MDevID = " + lDevID;
	
				db.execSQL(query0);
			}
	
			cursor.close();
			db.close();
		}
	}
	
	/**
	 * Overwrites the connection, credential, stream, view, alarm and parent fields of one row by
	 * MDevID. MChanID, MSN, MRealIP, MVersion, MP2PType, MMAC and MInterval are left as they were;
	 * DBModifyNvrDev is the variant that writes the serial, version, P2P type and MAC.
	 */
	public void DBModifyCamByDevID(int lDevID, DB_MsCam mscam)
	{
		synchronized (lock) {
			String query = "update mscam set MIP = '" + AppUtils.escapeSql(mscam.getAddress())
					+ "', MOnvifPort = " + mscam.getOnvifPort() + ", MHttpPort = "
					+ mscam.getHttpPort() + ", MDevModel = '"
					+ AppUtils.escapeSql(mscam.getRegistrationType())
					+ "', MDevModel = '" + AppUtils.escapeSql(mscam.getDevModel())
					+ "', MNetMask = '" + AppUtils.escapeSql(mscam.getNetMask())
					+ "', MUserName = '" + AppUtils.escapeSql(mscam.getUsername())
					+ "', MPassword = '" + AppUtils.escapeSql(mscam.getPassword())
					+ "', MCamType = " + mscam.getCamType() + ", MProtocol = "
					+ mscam.getProtocol() + ", MRtspMain = '"
					+ AppUtils.escapeSql(mscam.getRtspMain()) + "', MRtspSub = '"
					+ AppUtils.escapeSql(mscam.getRtspSub()) + "', MViewIndex = "
					+ mscam.getViewIndex() + ", MAudioOn = " + mscam.getAudioOn()
					+ ", MCamName = '" + AppUtils.escapeSql(mscam.getCamName())
					+ "', MStreamType = " + mscam.getStreamType() + ", MAlarmOn = "
					+ mscam.getAlarmOn() + ", MExtraID = " + mscam.getExtraID()
					+ " where MDevID = " + lDevID;
	
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL(query);
			db.close();
		}
	}
	
	/**
	 * Same column set as DBModifyCamByDevID, but it changes every row with this address and type.
	 * The match address is escaped but not trimmed, unlike the delete and lookup methods, which
	 * trim.
	 */
	public void DBModifyCamByIpAndType(String ip, int camType, DB_MsCam mscam)
	{
		synchronized (lock) {
			String query = "update mscam set MIP = '" + AppUtils.escapeSql(mscam.getAddress())
					+ "', MOnvifPort = " + mscam.getOnvifPort() + ", MHttpPort = "
					+ mscam.getHttpPort() + ", MDevModel = '"
					+ AppUtils.escapeSql(mscam.getRegistrationType())
					+ "', MDevModel = '" + AppUtils.escapeSql(mscam.getDevModel())
					+ "', MNetMask = '" + AppUtils.escapeSql(mscam.getNetMask())
					+ "', MUserName = '" + AppUtils.escapeSql(mscam.getUsername())
					+ "', MPassword = '" + AppUtils.escapeSql(mscam.getPassword())
					+ "', MCamType = " + mscam.getCamType() + ", MProtocol = "
					+ mscam.getProtocol() + ", MRtspMain = '"
					+ AppUtils.escapeSql(mscam.getRtspMain()) + "', MRtspSub = '"
					+ AppUtils.escapeSql(mscam.getRtspSub()) + "', MViewIndex = "
					+ mscam.getViewIndex() + ", MAudioOn = " + mscam.getAudioOn()
					+ ", MCamName = '" + AppUtils.escapeSql(mscam.getCamName())
					+ "', MStreamType = " + mscam.getStreamType() + ", MAlarmOn = "
					+ mscam.getAlarmOn() + ", MExtraID = " + mscam.getExtraID()
					+ " where MIP = '" + AppUtils.escapeSql(ip) + "' and  MCamType = " + camType;
	
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL(query);
			db.close();
		}
	}
	
	public void DBModifyCamViewIndexByDevId(int lDevID, int viewindex)
	{
		synchronized (lock) {
			// No check on lDevID; an id with no row simply updates nothing.
			String query0 = "update mscam set MViewIndex = " + viewindex + " where MDevID = " + lDevID;
			
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL(query0);
			
			db.close();
		}
	}
	
	public void DBModifyCamViewIndexByExternIdAndChanId(int externId, int chanId, int viewindex)
	{
		synchronized (lock) {
			// Targets attached rows by parent id and channel, the same key used by
			// DBGetCamBasicInfoByExternIDAndChanID.
			String query0 = "update mscam set MViewIndex = " + viewindex + " where MExtraID = " + externId
					+ " and MChanID = " + chanId;
	
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL(query0);
			db.close();
		}
	}
	
	/**
	 * MInterval is read back by DBGetCamBasicInfoByID and getNvrAlarmInfoList; non-positive ids
	 * are ignored.
	 */
	public void DBModifyNVRIntervalByID(int lDevID, int interval)
	{
		synchronized (lock) {
			if (lDevID > 0) {
				String query0 = "update mscam set MInterval = " + interval
						+ " where MDevID = " + lDevID;
	
				SQLiteDatabase db = this.getWritableDatabase();
				db.execSQL(query0);
				db.close();
			}
		}
	}
	
	/**
	 * Marks the row with MExtraID -1. DBChangeNVRStatus2Unlink later turns every -1 into 0, and
	 * DBGetNVRIDByIpcID reports -1 as 0.
	 */
	public void DBModifyCamExtraIdByCamID(int lDevID)
	{
		synchronized (lock) {
			if (lDevID > 0) {
				String query = "update mscam set MExtraID = -1 where MDevID = " + lDevID;
	
				SQLiteDatabase db = this.getWritableDatabase();
				db.execSQL(query);
				db.close();
			}
		}
	}
	
	/**
	 * Sets any parent id, including 0 or negative values, as long as the device id itself is
	 * positive.
	 */
	public void DBModifyCamExtraIdByCamID(int lDevID, int lExternID)
	{
		synchronized (lock) {
			if (lDevID > 0) {
				String query = "update mscam set MExtraID = " + lExternID
						+ " where MDevID = " + lDevID;
	
				SQLiteDatabase db = this.getWritableDatabase();
				db.execSQL(query);
				db.close();
			}
		}
	}
	
	/**
	 * Stores the type that DBGetCamStreamTypeByID reads back; there a stored value of zero or less
	 * comes back as 0.
	 */
	public void DBModifyCamStreamTypeByID(int lDevID, int type)
	{
		synchronized (lock) {
			if (lDevID > 0) {
				String query = "update mscam set MStreamType = " + type + " where MDevID = " + lDevID;
	
				SQLiteDatabase db = this.getWritableDatabase();
				db.execSQL(query);
				db.close();
			}
		}
	}
	
	/**
	 * Updates every mscaminfo row tied to the device. The MCamID link is kept, and there is no
	 * positive-id check.
	 */
	public void DBModifyCamInfoByCamID(int lDevID, DB_MsCamInfo mscaminfo)
	{
		synchronized (lock) {
			{
				String query = "update mscaminfo set MDeviceNameSpace = '"
						+ AppUtils.escapeSql(mscaminfo.getDeviceNameSpace())
						+ "', MMediaNameSpace = '"
						+ AppUtils.escapeSql(mscaminfo.getMediaNameSpace())
						+ "', MPtzNameSpace = '"
						+ AppUtils.escapeSql(mscaminfo.getPtzNameSpace())
						+ "', MImageNameSpace = '"
						+ AppUtils.escapeSql(mscaminfo.getImageNameSpace())
						+ "', MEventNameSpace = '"
						+ AppUtils.escapeSql(mscaminfo.getEventNameSpace())
						+ "', MBrightness = " + mscaminfo.getBrightness() + ", MContrast = "
						+ mscaminfo.getContrast() + ", MColorSaturation = "
						+ mscaminfo.getColorSaturation()
						+ " where MCamID = " + lDevID;
	
				SQLiteDatabase db = this.getWritableDatabase();
				db.execSQL(query);
				db.close();
			}
		}
	}
	
	/**
	 * Updates a single mscaminfo row by its own key and can move it to another device by rewriting
	 * MCamID from the argument object.
	 */
	public void DBModifyCamInfoByInfoID(int lInfoID, DB_MsCamInfo mscaminfo)
	{
		synchronized (lock) {
			{
				String query = "update mscaminfo set MCamID = "
						+ mscaminfo.getCamID() + ", MDeviceNameSpace = '"
						+ AppUtils.escapeSql(mscaminfo.getDeviceNameSpace())
						+ "', MMediaNameSpace = '"
						+ AppUtils.escapeSql(mscaminfo.getMediaNameSpace())
						+ "', MPtzNameSpace = '"
						+ AppUtils.escapeSql(mscaminfo.getPtzNameSpace())
						+ "', MImageNameSpace = '"
						+ AppUtils.escapeSql(mscaminfo.getImageNameSpace())
						+ "', MEventNameSpace = '"
						+ AppUtils.escapeSql(mscaminfo.getEventNameSpace())
						+ "', MBrightness = " + mscaminfo.getBrightness() + ", MContrast = "
						+ mscaminfo.getContrast() + ", MColorSaturation = "
						+ mscaminfo.getColorSaturation()
						+ " where MInfoID = " + lInfoID;
	
				SQLiteDatabase db = this.getWritableDatabase();
				db.execSQL(query);
				db.close();
			}
		}
	}
	
	/**
	 * Keeps the parent id carried in mscam itself; the three-argument overload takes it
	 * explicitly.
	 */
	public void DBModifyNvrDev(int lDevID, DB_MsCam mscam)
	{
		this.DBModifyNvrDev(lDevID, mscam, mscam.getExtraID());
	}
	
	/**
	 * Besides the columns DBModifyCamByDevID writes, this also stores registration type, serial
	 * number, real address, version, P2P type and MAC.
	 */
	public void DBModifyNvrDev(int lDevID, DB_MsCam mscam, int newExternId)
	{
		synchronized (lock) {
	
			String query0 = " update mscam set MIP = '" + AppUtils.escapeSql(mscam.getAddress())
					+ "', MOnvifPort = " + mscam.getOnvifPort() + ", MHttpPort = "
					+ mscam.getHttpPort() + ", MDevModel = '"
					+ AppUtils.escapeSql(mscam.getRegistrationType())
					+ "', MDevModel = '" + AppUtils.escapeSql(mscam.getDevModel())
					+ "', MNetMask = '" + AppUtils.escapeSql(mscam.getNetMask())
					+ "', MUserName = '" + AppUtils.escapeSql(mscam.getUsername())
					+ "', MPassword = '" + AppUtils.escapeSql(mscam.getPassword())
					+ "', MCamType = " + mscam.getCamType() + ", MProtocol = "
					+ mscam.getProtocol() + ", MRtspMain = '"
					+ AppUtils.escapeSql(mscam.getRtspMain()) + "', MRtspSub = '"
					+ AppUtils.escapeSql(mscam.getRtspSub()) + "', MViewIndex = "
					+ mscam.getViewIndex() + ", MAudioOn = " + mscam.getAudioOn()
					+ ", MCamName = '" + AppUtils.escapeSql(mscam.getCamName())
					+ "', MStreamType = " + mscam.getStreamType() + ", MAlarmOn = "
					+ mscam.getAlarmOn() + ", MExtraID = " + newExternId
					+ ", MRegistrationType = '" + AppUtils.escapeSql(mscam.getRegistrationType())
					+ "', MSN = '" + AppUtils.escapeSql(mscam.getSN())
					+ "',  MRealIP = '" + AppUtils.escapeSql(mscam.getRealIP())
					+ "',  MVersion = '" + AppUtils.escapeSql(mscam.getVersionStr())
					+ "',  MP2PType = " + mscam.getP2PType()
					+ ",  MMAC = '" + AppUtils.escapeSql(mscam.getMac())
					+ "'  where MDevID = " + lDevID;
	
			SQLiteDatabase db = this.getWritableDatabase();
	
			// Rows attached to this device are deleted before its own row is updated, so every
			// modify discards them and the caller has to add them again. The delete and update are
			// not in a transaction.
			db.execSQL("DELETE FROM mscam WHERE MExtraID = " + lDevID);
			db.execSQL(query0);
			db.close();
		}
	}
	
	/**
	 * Checks only rows with MCamType 2 for the trimmed name. A null or empty name returns true,
	 * which callers see as a name already taken. This overload does not take the lock.
	 */
	public boolean DBIsCamNameExist(String camname)
	{
		boolean flag = true;
		if (camname != null && camname.length() > 0) {
			String query = "select count(*) as c from mscam where MCamType = 2 AND MCamName = '" + AppUtils.escapeSql(camname.trim()) + "'";
	
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(query, null);
			if (cursor.moveToNext()) {
				int lCount = cursor.getInt(cursor.getColumnIndex("c"));
				if (lCount <= 0) {
					flag = false;
				}
			} else {
				flag = false;
			}
	
			cursor.close();
			db.close();
		}
	
		return flag;
	}
	
	/**
	 * Returns true if any other row uses the name: with -1 the whole table is searched, and
	 * otherwise the device's own row is excluded so an unchanged name does not clash with itself.
	 * The name is bound, so a null argument becomes the text "null". If the database cannot be
	 * obtained, the default answer stays true.
	 */
	public boolean DBIsCamNameExist(int lDevID, String camname)
	{
		String query = null;
		if (lDevID == -1) // add
			query = "SELECT * FROM mscam WHERE MCamName = ?";
		else
			// edit
			query = "SELECT * FROM mscam WHERE MDevID <> " + lDevID + " AND MCamName = ?";
	
		boolean ret = true;
		SQLiteDatabase db = this.getReadableDatabase();
		if (db != null) {
			Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(camname)});
			if (cursor != null) {
				ret = cursor.getCount() == 0 ? false : true;
				cursor.close();
			}
			db.close();
		}
		return ret;
	}

	/**
	 * True when a row with a different name already uses this real address. Rows that share the
	 * same name are ignored, so renaming is the way around a clash here.
	 */
	public boolean DBIsCamRealIpExist(String camname, String realip)
	{
		synchronized (lock) {
			String query = "SELECT * FROM mscam WHERE MCamName <> ? AND MRealIP = ?";
	
			boolean ret = true;
			SQLiteDatabase db = this.getReadableDatabase();
			if (db != null) {
				Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(camname), String.valueOf(realip)});
				if (cursor != null) {
					ret = cursor.getCount() == 0 ? false : true;
					cursor.close();
				}
				db.close();
			}
			return ret;
		}
	}
	
	/**
	 * Same add/edit split as DBIsCamNameExist(int, String), but only 'IP/Domain' rows count as
	 * clashes on MRealIP.
	 */
	public boolean DBIsCamRealIpExist(int lDevID, String realip)
	{
		String query = null;
		if (lDevID == -1) // add
			query = "SELECT * FROM mscam WHERE MRegistrationType='IP/Domain' AND MRealIP = ?";
		else
			// edit
			query = "SELECT * FROM mscam WHERE MRegistrationType='IP/Domain' AND MDevID <> " + lDevID + " AND MRealIP = ?";
	
		boolean ret = true;
		SQLiteDatabase db = this.getReadableDatabase();
		if (db != null) {
			Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(realip)});
			if (cursor != null) {
				ret = cursor.getCount() == 0 ? false : true;
				cursor.close();
			}
			db.close();
		}
		return ret;
	}

	/**
	 * The port arrives as text but MHttpPort has integer affinity, and SQLite converts a
	 * numeric-looking text operand before comparing. So "8000" matches a stored 8000.
	 */
	public boolean DBIsCamRealIpAndPortExist(int lDevID, String realip, String port)
	{
		String query = null;
		if (lDevID == -1) // add
			query = "SELECT * FROM mscam WHERE MRegistrationType='IP/Domain' AND MRealIP = ? AND MHttpPort = ?";
		else
			// edit
			query = "SELECT * FROM mscam WHERE MRegistrationType='IP/Domain' AND MDevID <> " + lDevID + " AND MRealIP = ? AND MHttpPort = ?";
	
		boolean ret = true;
		SQLiteDatabase db = this.getReadableDatabase();
		if (db != null) {
			Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(realip), String.valueOf(port)});
			if (cursor != null) {
				ret = cursor.getCount() == 0 ? false : true;
				cursor.close();
			}
			db.close();
		}
		return ret;
	}
	
	
	/**
	 * For P2P type 1 the string is compared with MSN, and for type 2 with MMAC. In both cases only
	 * 'IP/Server' rows of that P2P type count, and in edit mode the device's own row is skipped.
	 */
	public boolean DBIsCamRealSNorMacExist(int lDevID, String snOrMac , int p2pType)
	{
		String query = "";
		if (lDevID == -1) // add
		{
			if (p2pType == 1)
				query = "SELECT * FROM mscam WHERE MRegistrationType='IP/Server' AND MSN = ? AND MP2PType = " + p2pType;
			else if (p2pType == 2)
				query = "SELECT * FROM mscam WHERE MRegistrationType='IP/Server' AND MMAC = ? AND MP2PType = " + p2pType;
		}

		else {
			// edit
			if (p2pType == 1)
				query = "SELECT * FROM mscam WHERE MRegistrationType='IP/Server' AND MDevID <> " + lDevID + " AND MSN = ? AND MP2PType = " + p2pType;
			else if (p2pType == 2)
				query = "SELECT * FROM mscam WHERE MRegistrationType='IP/Server' AND MDevID <> " + lDevID + " AND MMAC = ? AND MP2PType = " + p2pType;
		}
	
		boolean ret = true;
		SQLiteDatabase db = this.getReadableDatabase();
		if (db != null) {
			Cursor cursor = db.rawQuery(query, query.length() > 0 ? new String[]{String.valueOf(snOrMac)} : null);
			if (cursor != null) {
				ret = cursor.getCount() == 0 ? false : true;
				cursor.close();
			}
			db.close();
		}
		return ret;
	}
	
	/**
	 * Returns true for a null or empty namespace without a query; otherwise it counts mscaminfo
	 * rows with the trimmed namespace.
	 */
	public boolean DBIsDeviceNameSpaceExist(String deviceNameSpace)
	{
		synchronized (lock) {
			boolean flag = true;
			String query;
	
			if (deviceNameSpace != null && deviceNameSpace.length() > 0) {
				query = "select count(*) as c from mscaminfo where MDeviceNameSpace = '"
						+ AppUtils.escapeSql(deviceNameSpace.trim()) + "'";
	
				SQLiteDatabase db = this.getWritableDatabase();
				Cursor cursor = db.rawQuery(query, null);
				while (cursor.moveToNext()) {
					int count = cursor.getInt(cursor.getColumnIndex("c"));
					if (count > 0) {
						cursor.close();
						db.close();
						return true;
					}
				}
	
				cursor.close();
				db.close();
				return false;
			}
	
			return flag;
		}
	}
	
	public boolean DBIsNvrNameExist(String nvrName)
	{
		return true;
	}
	
	/**
	 * MCamIDList is stored as one escaped string and is not split or checked here, so the format
	 * of the id list is up to the DB_MsFavorites caller.
	 */
	public void DBAddFavorites(DB_MsFavorites msfes)
	{
		synchronized (lock) {
			String query = "insert into msfavorites(MName, MCamIDList) values('"
					+ AppUtils.escapeSql(msfes.getName()) + "','"
					+ AppUtils.escapeSql(msfes.getIdList()) + "')";
	
			SQLiteDatabase db = this.getWritableDatabase();
	
			db.execSQL(query);
			db.close();
		}
	}
	
	/**
	 * Same pattern as DBIsDeviceNameSpaceExist: a null or empty name counts as existing, and
	 * otherwise the trimmed name is counted in msfavorites.
	 */
	public boolean DBIsFavoritesNameExist(String favortiesname)
	{
		synchronized (lock) {
			boolean flag = true;
			String query;
	
			if (favortiesname != null && favortiesname.length() > 0) {
				query = "select count(*) as c from msfavorites where MName = '"
						+ AppUtils.escapeSql(favortiesname.trim()) + "'";
	
				SQLiteDatabase db = this.getWritableDatabase();
				Cursor cursor = db.rawQuery(query, null);
				while (cursor.moveToNext()) {
					int count = cursor.getInt(cursor.getColumnIndex("c"));
					if (count > 0) {
						cursor.close();
						db.close();
						return true;
					}
				}
	
				cursor.close();
				db.close();
				return false;
			}
	
			return flag;
		}
	}
	
	/**
	 * Non-positive ids are ignored, so the autoincrement keys, which start at 1, are the only
	 * valid targets.
	 */
	public void DBDelFavoritesByID(int favortiesID)
	{
		synchronized (lock) {
			if (favortiesID > 0) {
				String query = "delete from msfavorites where MID = " + favortiesID;
	
				SQLiteDatabase db = this.getWritableDatabase();
	
				db.execSQL(query);
				db.close();
			}
		}
	}
	
	/**
	 * Replaces both name and id list of one favourites row; an unknown id updates nothing.
	 */
	public void DBModifyFavoritesByID(int favortiesID, DB_MsFavorites msfes)
	{
		synchronized (lock) {
			String query = "update msfavorites set MName = '"
					+ AppUtils.escapeSql(msfes.getName()) + "', MCamIDList = '"
					+ AppUtils.escapeSql(msfes.getIdList()) + "' where MID = "
					+ favortiesID;
	
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL(query);
			db.close();
		}
	}
	
	public int DBGetFavoritesCount()
	{
		synchronized (lock) {
			int count = 0;
			String query = "select count(*) as c from msfavorites";
	
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(query, null);
			while (cursor.moveToNext()) {
				count = cursor.getInt(cursor.getColumnIndex("c"));
			}
			cursor.close();
			db.close();
	
			return count;
		}
	}
	
	public int[] DBGetFavoritesIDsFilter()
	{
		synchronized (lock) {
			// Java monitors are reentrant, so this inner block takes the lock the outer block
			// already holds without waiting.
			synchronized (lock) {
				int[] ids;
				String query = "select MID from msfavorites";
	
				SQLiteDatabase db = this.getWritableDatabase();
				Cursor cursor = db.rawQuery(query, null);
				// The array is sized from getCount before the loop, giving a zero-length array
				// when there are no favourites.
				ids = new int[cursor.getCount()];
	
				int i = 0;
				while (cursor.moveToNext()) {
					ids[i] = cursor.getInt(cursor.getColumnIndex("MID"));
					i++;
				}
				cursor.close();
				db.close();
	
				return ids;
			}
		}
	}
	
	/**
	 * Reads select * but fills only the identity, credential, address, HTTP port, serial, name,
	 * version, P2P and MAC fields of the new DB_MsCam. It returns null for a non-positive id or no
	 * row.
	 */
	public DB_MsCam DBGetCamByCamID(int camid)
	{
		synchronized (lock) {
			String query0;
			DB_MsCam cam = null;
			if (camid > 0) {
				query0 = "select * from mscam where MDevID = " + camid;
	
				SQLiteDatabase db = this.getWritableDatabase();
				Cursor cursor = db.rawQuery(query0, null);
	
				while (cursor.moveToNext()) {
					cam = new DB_MsCam();
	
					cam.setDevID(cursor.getInt(cursor.getColumnIndex("MDevID")));
					cam.setRegistrationType(cursor.getString(cursor
							.getColumnIndex("MRegistrationType")));
					cam.setUsername(cursor.getString(cursor
							.getColumnIndex("MUserName")));
					cam.setPassword(cursor.getString(cursor
							.getColumnIndex("MPassword")));
					cam.setIp(cursor.getString(cursor.getColumnIndex("MIP")));
					cam.setHttpPort(cursor.getInt(cursor.getColumnIndex("MHttpPort")));
					cam.setSN(cursor.getString(cursor.getColumnIndex("MSN")));
					cam.setCamName(cursor.getString(cursor.getColumnIndex("MCamName")));
					cam.setRegistrationType(cursor.getString(cursor.getColumnIndex("MRegistrationType")));
					cam.setVersionStr(cursor.getString(cursor.getColumnIndex("MVersion")));
					cam.setP2PType(cursor.getInt(cursor.getColumnIndex("MP2PType")));
					cam.setMac(cursor.getString(cursor.getColumnIndex("MMAC")));
					break;
				}
				cursor.close();
				db.close();
			}
			return cam;
		}
	}
	
	public String DBGetFavoritesNameByID(int lid)
	{
		synchronized (lock) {
			String query0;
			String name = null;
			// Accepts 0 as well as positive ids. Autoincrement keys start at 1, so id 0 finds no
			// row and the result is null.
			if (lid >= 0) {
				query0 = "select MName from msfavorites where MID = " + lid;
	
				SQLiteDatabase db = this.getWritableDatabase();
				Cursor cursor = db.rawQuery(query0, null);
				while (cursor.moveToNext()) {
					name = cursor.getString(cursor.getColumnIndex("MName"));
					break;
				}
				cursor.close();
				db.close();
			}
			return name;
		}
	}
	
	/**
	 * Returns null when nothing matches; the ID field is set from the argument, not read from the
	 * row.
	 */
	public DB_MsFavorites DBGetFavoritesById(int lid)
	{
		synchronized (lock) {
			String query0;
			DB_MsFavorites msfes = null;
			if (lid >= 0) {
				query0 = "select MName, MCamIDList from msfavorites where MID = "
						+ lid;
	
				SQLiteDatabase db = this.getWritableDatabase();
				Cursor cursor = db.rawQuery(query0, null);
	
				while (cursor.moveToNext()) {
					msfes = new DB_MsFavorites();
	
					msfes.setID(lid);
					msfes.setName(cursor.getString(cursor.getColumnIndex("MName")));
					msfes.setIdList(cursor.getString(cursor
							.getColumnIndex("MCamIDList")));
					break;
				}
				cursor.close();
				db.close();
			}
	
			return msfes;
		}
	}
	
	/**
	 * Lists mscam rows with MCamType 2 as AlarmInfo objects. It returns null rather than an empty
	 * list when no such row exists, so callers must check before iterating.
	 */
	public ArrayList getNvrAlarmInfoList()
	{
		synchronized (lock) {
			ArrayList camList = null;
	
			SQLiteDatabase database = getReadableDatabase();
			if (database != null) {
				Cursor cursor = database.rawQuery("SELECT MDevID, MIP, MCamName, MAlarmOn,MInterval, MExtraID,MSN,MRegistrationType FROM mscam WHERE MCamType = 2", null);
				if (cursor != null) {
					int count = cursor.getCount();
					if (count > 0) {
						camList = new ArrayList();
						cursor.moveToFirst();
						while (!cursor.isAfterLast()) {
							AlarmInfo alarmInfo = new AlarmInfo();
							alarmInfo.setNvrId(cursor.getInt(cursor.getColumnIndex("MDevID")));
							alarmInfo.setNvrName(cursor.getString(cursor.getColumnIndex("MCamName")));
							alarmInfo.setIpAddress(cursor.getString(cursor.getColumnIndex("MIP")));
							alarmInfo.setAlarmStatus(cursor.getInt(cursor.getColumnIndex("MAlarmOn")));
							alarmInfo.setAlarmInterval(cursor.getInt(cursor.getColumnIndex("MInterval")));
							alarmInfo.setPort(cursor.getInt(cursor.getColumnIndex("MExtraID")));
							alarmInfo.setSerialNumber(cursor.getString(cursor.getColumnIndex("MSN")));
							alarmInfo.setRegistrationType(cursor.getString(cursor.getColumnIndex("MRegistrationType")));
	
							camList.add(alarmInfo);
							cursor.moveToNext();
						}
					}
	
					cursor.close();
				}
				database.close();
			}
			return camList;
		}
	}
	
	public List DBGetAlarmInfosFilter()
	{
		synchronized (lock) {
	
			synchronized (lock) {
				SQLiteDatabase db = this.getWritableDatabase();
	
				// Each DeviceSlot gets its fields by position (MID, MNVRID, MMessage, MSN), which
				// relies on msalarminfo keeping that column order.
				Cursor cursor = db.rawQuery("select * from msalarminfo ", null);
				List list = new ArrayList();
				while (cursor.moveToNext()) {
					DeviceSlot deviceInfo = new DeviceSlot(cursor.getInt(0),
							cursor.getInt(1),cursor.getString(2),cursor.getString(3));
	
					list.add(deviceInfo);
				}
	
				cursor.close();
				db.close();
	
				return list;
			}
		}
	}
	
	/**
	 * Matches messages by parent id, and also by serial number when sn is given, so messages
	 * stored before their MNVRID was known can still be found. The list is reversed after reading,
	 * so it runs opposite to the cursor's order.
	 */
	public List DBGetAlarmInfoIDsByNVRIDorSN(int nVRID,String sn) {
		synchronized (lock) {
			SQLiteDatabase db = this.getWritableDatabase();
			String query = "select * from msalarminfo where MNVRID = " + nVRID
					+ (sn != null ? " or MSN = ?" : "");
			Cursor cursor = db.rawQuery(query, sn != null ? new String[]{sn} : null);
			List lids = new ArrayList();
			while (cursor.moveToNext()) {
				DeviceSlot deviceSlot = new DeviceSlot(cursor.getInt(0),
						cursor.getInt(1),cursor.getString(2),cursor.getString(3));
				
				lids.add(deviceSlot);

			}

			cursor.close();
			db.close();
			Collections.reverse(lids);
			return lids;
		}
	}
	
	/**
	 * Deletes by the message's own MID.
	 */
	public void DBDelAlarmInfoByID(int alarmId)
	{
		synchronized (lock) {
			if (alarmId > 0) {
				SQLiteDatabase db = this.getWritableDatabase();
				String query = "delete from msalarminfo where MID = " + alarmId;
				db.execSQL(query);
				db.close();
			}
		}
	}
	
	/**
	 * The slot fields map by position: getSlotType becomes MNVRID, getSlotName becomes MMessage,
	 * and getSlotPath becomes MSN. The read methods rebuild DeviceSlot from those columns in the
	 * same order.
	 */
	public void DBAddAlarmInfo(DeviceSlot slot)
	{
		synchronized (lock) {
			String sql = "insert into msalarminfo( MNVRID, MMessage, MSN) values("
					+ slot.getSlotType()
					+ ",'"
					+ AppUtils.escapeSql(slot.getSlotName())
					+ "','"
					+ AppUtils.escapeSql(slot.getSlotPath()) + "')";
			SQLiteDatabase db = this.getWritableDatabase();
	
			db.execSQL(sql);
			db.close();
		}
	}
	
	public int DBGetNumsOfAlarmMessage()
	{
		synchronized (lock) {
			synchronized (lock) {
				SQLiteDatabase db = this.getWritableDatabase();
	
				// Counts through getCount on a full select rather than count(*), so every row is
				// read to get the number.
				Cursor cursor = db.rawQuery("select * from msalarminfo ", null);
				int count = cursor.getCount();
	
				cursor.close();
				db.close();
	
				return count;
			}
		}
	}
	
	/**
	 * Rebuilds DeviceInfo objects from unclose_alarm_nvr. The id is this table's own MID, which
	 * DBRemoveUncloseAlarmNVR expects, and MPort is placed in the HTTP port field.
	 */
	public List DBGetAllUncloseAlarmNVR()
	{
		synchronized (lock) {
			SQLiteDatabase db = this.getWritableDatabase();
	
			Cursor cursor = db.rawQuery("select MID,MSN,MRegistrationType, MIP,MPort,MUserName,MPassword,MP2PType from unclose_alarm_nvr  ", null);
			List list = new ArrayList();
			while (cursor.moveToNext()) {
	
				DeviceInfo cam = new DeviceInfo();
				cam.setId(cursor.getInt(cursor.getColumnIndex("MID")));
				cam.setDevType(0);
				cam.setAddress(cursor.getString(cursor.getColumnIndex("MIP")));
				cam.setHttpPort(cursor.getInt(cursor.getColumnIndex("MPort")));
				cam.setUsername(cursor.getString(cursor.getColumnIndex("MUserName")));
				cam.setPassword(cursor.getString(cursor.getColumnIndex("MPassword")));
				cam.setSerialNumber(cursor.getString(cursor.getColumnIndex("MSN")));
				cam.setRegistrationType(cursor.getString(cursor.getColumnIndex("MRegistrationType")));
				cam.setP2PType(cursor.getInt(cursor.getColumnIndex("MP2PType")));
				list.add(cam);
			}
	
			cursor.close();
			db.close();
	
			return list;
		}
	}
	
	public boolean DBIsSomeOfUncloseAlarmNVRToClsoe()
	{
		synchronized (lock) {
			SQLiteDatabase db = this.getWritableDatabase();
	
			Cursor cursor = db.rawQuery("select * from unclose_alarm_nvr ", null);
			if (cursor.getCount() > 0) {
				cursor.close();
				db.close();
				return true;
			} else {
				cursor.close();
				db.close();
				return false;
			}
		}
	}
	
	/**
	 * MPort is filled from the device's HTTP port, matching how DBGetAllUncloseAlarmNVR reads it
	 * back.
	 */
	public void DBAddUncloseAlarmNVR(DeviceInfo cam)
	{
		synchronized (lock) {
			String query = "insert into unclose_alarm_nvr(MSN,MRegistrationType, MIP,MPort, MUserName, MPassword, MP2PType) values('"
					+ AppUtils.escapeSql(cam.getSerialNumber())
					+ "','"
					+ AppUtils.escapeSql(cam.getRegistrationType())
					+ "','"
					+ AppUtils.escapeSql(cam.getAddress())
					+ "',"
					+ cam.getHttpPort()
					+ ",'"
					+ AppUtils.escapeSql(cam.getUsername())
					+ "','"
					+ AppUtils.escapeSql(cam.getPassword())
					+ "',"
					+ cam.getP2PType() + ")";
	
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL(query);
			db.close();
		}
	}
	
	/**
	 * Accepts 0 as well as positive ids; since MID starts at 1, an id of 0 deletes nothing.
	 */
	public void DBRemoveUncloseAlarmNVR(int malarmonnvrid)
	{
		synchronized (lock) {
			if (malarmonnvrid >= 0) {
				String query = "delete from unclose_alarm_nvr where MID = " + malarmonnvrid;
	
				SQLiteDatabase db = this.getWritableDatabase();
	
				db.execSQL(query);
				db.close();
			}
		}
	}
	
	/**
	 * Looks the name up by MDevID, not by address. It returns an empty string rather than null
	 * when no row matches.
	 */
	public String DBGetAlarmNVRNameByIP(int nvrid)
	{
		synchronized (lock) {
			String query0 = "select MCamName from mscam where MDevID = " + nvrid;
			String camname = "";
	
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(query0, null);
			while (cursor.moveToNext()) {
	
				camname = cursor.getString(cursor.getColumnIndex("MCamName"));
				break;
			}
			cursor.close();
			db.close();
	
			return camname;
		}
	}
	
	/**
	 * Returns the MChanID of the first row for this id, or -1 when no row exists. An SQLException
	 * is printed and the method still returns the value read so far, and the finally block closes
	 * the database on every path.
	 */
	public int quaryChannelId(int devID) {
		
		synchronized (lock) {
			int channelId = -1;
			SQLiteDatabase db = null;
			try {
				db = this.getWritableDatabase();
				if (db != null) {
					Cursor cursor = db.rawQuery(
							"SELECT MChanID FROM mscam WHERE MDevID = ?", new String[]{devID+""});
					if (cursor != null) {
						if (cursor.getCount() > 0) {
							Log.e(cursor.getCount()+"", cursor.getCount()+"");
							while (cursor.moveToNext()) {
								channelId = cursor.getInt(cursor.getColumnIndex("MChanID"));
								break;
							}
						}
						cursor.close();
					}
					db.execSQL("SELECT MChanID FROM mscam WHERE MDevID = ?");
					db.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}
			return channelId;
		}
	}
}
