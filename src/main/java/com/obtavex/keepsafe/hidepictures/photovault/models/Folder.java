/*
 * Holds one folder's id, cover image path, name and integer type; only the name can change after
 * construction.
 */
package com.obtavex.keepsafe.hidepictures.photovault.models;

import java.io.Serializable;

/**
 * Serializable, so it can be placed in a Bundle or Intent extra. equals is not overridden, so list
 * lookups and removals match by instance.
 */
public class Folder implements Serializable {

    private String id;
    private String coverImagePath;
    private String folderName;
    private int folderType;

    public Folder(String id, String coverImagePath, String folderName,int folderType){
        this.id=id;
        this.coverImagePath=coverImagePath;
        this.folderName=folderName;
        this.folderType=folderType;
    }

    public String getId() {
        return id;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String s){
        this.folderName=s;
    }

    public int getFolderType() {
        return folderType;
    }

    public String getCoverImagePath() {
        return coverImagePath;
    }
}
