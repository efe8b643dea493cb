/*
 * Keeps NVR device entries in one SQLite table keyed by device name, using a writable database got
 * from DB_Operators. Each public method opens the database through getDatabase, runs one
 * statement, closes it and logs the outcome, so no connection is held between calls. Columns map
 * to DeviceEntry fields in the order name, registration type, ip, port, username, password. Insert
 * binds port as a string, while update binds getPort().
 */
package com.jaltalin.nvr;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zalrinor.database.DB_Operators;

import java.util.ArrayList;

public class NvrDao
{
	private static final String logTag = "NvrDatabase";
	private static final String tableName = "nvr";
	/**
	 * Device name is the primary key, so inserting a second entry with an existing name raises a
	 * constraint error, which insert reports as false.
	 */
	public static final String createTableSql = 
			"create table " + tableName + 
			"(nvrDeviceName varchar(32) primary key," +
			"registrationType varchar(32) not null," +
			"ip varchar(32) not null,"+
			"port integer not null,"+
			"username varchar(32) not null,"+
			"password varchar(32) not null)";
	
	private static final String insertSql = "insert into " + tableName
			+ "(nvrDeviceName, registrationType, ip, port, username, password) values (?,?,?,?,?,?)";
	/**
	 * Column order here matches the cursor indexes 0 to 5 that queryAll reads.
	 */
	private static final String selectSql = "select nvrDeviceName, registrationType, ip, port, username, password From " + tableName;
	private Context context = null;
	
	public NvrDao(Context context)
	{
		this.context = context;
	}
	
	/**
	 * Returns 1 when the statement ran without a SQLException, not the count of changed rows. A
	 * name that matches no row still gives 1, and a missing database gives 0.
	 */
	public int update(DeviceEntry oldEntry, DeviceEntry newEntry)
	{
		int result = 0;
		ContentValues values = new ContentValues();
	    values.put("nvrDeviceName", newEntry.deviceName);
	    values.put("registrationType", newEntry.registrationType);
	    values.put("ip", newEntry.ip);
	    values.put("port", newEntry.getPort());
	    values.put("username", newEntry.username);
	    values.put("password", newEntry.password);
	    
		SQLiteDatabase database = this.getDatabase();
		if (database != null)
		{
			String sql = "update " + tableName + " set nvrDeviceName = ? , registrationType = ? , ip = ? , port = ? , username = ? , password = ? WHERE nvrDeviceName = ?";
			try
			{
				// The WHERE value is the old name, so a rename works: old "A" and new "B" rewrites
				// row A so that its key becomes B.
				database.execSQL(sql, new Object[] { newEntry.deviceName, newEntry.registrationType, newEntry.ip, newEntry.getPort(), newEntry.username, newEntry.password, oldEntry.deviceName });
				result = 1;
			}
			catch (SQLException e)
			{
				Log.i(logTag, e.toString());
			}
			database.close();
		}
		Log.i(logTag, "old name is " + oldEntry.deviceName + " , new name is " + newEntry.deviceName);
		Log.i(logTag, "update effect row is " + result);
		
		return result;
	}
	
	public SQLiteDatabase getDatabase()
	{
		DB_Operators controller = DB_Operators.getInstance(context);
		SQLiteDatabase database = controller.getWritableDatabase();
		return database;
	}

	
	public boolean insert(DeviceEntry entry)
	{
		boolean result = true;
		SQLiteDatabase database = this.getDatabase();
		try
		{
			database.execSQL(insertSql, new String[] { entry.deviceName, entry.registrationType, entry.ip, entry.port, entry.username, entry.password });
		}
		catch (SQLException e)
		{
			Log.e(logTag, e.toString());
			result = false;
		}
		finally
		{
			if (database != null)
			{
				database.close();
			}
		}
		Log.i(logTag, "insert status is " + result);
		return result;
	}
	
	/**
	 * Returns the rows removed, which is 0 or 1 since name is the key, or 0 when no database was
	 * returned.
	 */
	public int delete(DeviceEntry entry)
	{
		int result = 0;
		SQLiteDatabase database = this.getDatabase();
		if (database != null)
		{
			result = database.delete(tableName, "nvrDeviceName = ?", new String[] { entry.deviceName });
			database.close();
		}
		Log.i(logTag, "delete row has " + result);
		return result;
	}
	
	/**
	 * Returns an untyped list of DeviceEntry, each built with this DAO's context. The list is
	 * empty when the table is empty or no database was returned.
	 */
	public ArrayList queryAll()
	{
		ArrayList list = new ArrayList();
		SQLiteDatabase database = this.getDatabase();
		if (database != null)
		{
			Cursor cursor = database.rawQuery(selectSql, null);
			if (cursor != null)
			{
				while (cursor.moveToNext())
				{
					DeviceEntry entry = new DeviceEntry(context);
					entry.deviceName = cursor.getString(0);
					entry.registrationType = cursor.getString(1);
					entry.ip = cursor.getString(2);
					// Port comes back as a string, matching the String field that insert binds
					// from.
					entry.port = cursor.getString(3);
					entry.username = cursor.getString(4);
					entry.password = cursor.getString(5);
					list.add(entry);
				}
				cursor.close();
			}
			database.close();
		}
		Log.i(logTag, "select all has " + list.size());
		return list;
	}
	
	/**
	 * Counts rows whose name equals device.deviceName. Because name is the primary key, the result
	 * is 0 or 1, and isDuplicateName on the device screen relies on that.
	 */
	public int countByName(DeviceEntry device)
	{
		int result = 0;
		SQLiteDatabase database = this.getDatabase();
		if (database != null)
		{
			Cursor cursor = database.rawQuery("select nvrDeviceName from " + tableName + " where nvrDeviceName = ?", new String[] { device.deviceName });
			if (cursor != null)
			{
				result = cursor.getCount();
				cursor.close();
			}
			database.close();
		}
		Log.i(logTag, "select model has " + result);
		return result;
	}
}
