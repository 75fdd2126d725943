/*
 * Holds one media item's id, folder, current path and name, earlier path and name, and an integer
 * type.
 */
package com.obtavex.keepsafe.hidepictures.photovault.models;

import java.io.Serializable;

/**
 * Serializable, so instances can be put in a Bundle or Intent extra. There are no setters, so
 * every field is fixed once constructed.
 */
public class Media implements Serializable{

    private String id;
    private String folder;
    private String path;
    private String name;
    private String oldPath;
    private String oldName;
    private int type;

    /**
     * Arguments run path then name, and old path then old name. The assignments are written in a
     * different order, but each field still receives its matching argument.
     */
    public Media(String id, String folder, String path, String name, String oldPath,String oldName, int type) {
        this.id = id;
        this.folder = folder;
        this.name = name;
        this.path = path;
        this.oldName=oldName;
        this.oldPath=oldPath;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getFolder() {
        return folder;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getOldPath() {
        return oldPath;
    }

    public String getOldName() {
        return oldName;
    }

    public int getType() {
        return type;
    }
}
