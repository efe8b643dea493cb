/*
 * Pairs a device id with a device type, plus a record id reached through getID and setID; the
 * field names parallel the msdev table.
 */
package com.zalrinor.database;

public class DB_MsDev {
    private int recordId;
    private int devID;
    private int devType;
    

    public DB_MsDev() {
        super();
    }

    /**
     * Leaves recordId at 0 until setID is called.
     */
    public DB_MsDev(int devID, int devType) {
        super();
        this.devID = devID;
        this.devType = devType;
    }

    public int getDevID() {
        return devID;
    }

    public int getDevType() {
        return devType;
    }

    public int getID() {
        return recordId;
    }

    public void setDevID(int devID) {
        this.devID = devID;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public void setID(int id) {
        this.recordId = id;
    }

}
