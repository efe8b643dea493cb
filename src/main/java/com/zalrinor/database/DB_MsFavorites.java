/*
 * Names a favourites group and keeps its member ids as one string, idList, paralleling the MName
 * and MCamIDList columns of msfavorites.
 */
package com.zalrinor.database;

public class DB_MsFavorites {

    private int favoriteId;
    private String name;
    private String idList;

    
    public DB_MsFavorites()
    {
        
    }
    
    /**
     * favoriteId stays 0 until setID is called; note that the getter is spelled getId while the
     * setter is setID.
     */
    public DB_MsFavorites(String name, String idList)
    {
        super();
        this.name = name;
        this.idList = idList;
    }

    public int getId() {
        return favoriteId;
    }

    public String getIdList() {
        return idList;
    }

    public String getName() {
        return name;
    }

    public void setID(int favoriteId) {
        this.favoriteId = favoriteId;
    }

    public void setIdList(String idList) {
        this.idList = idList;
    }

    public void setName(String name) {
        this.name = name;
    }

}
