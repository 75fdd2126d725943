package com.obtavex.keepsafe.hidepictures.photovault.models;

/**
 * A folder on the device's storage that the pickers offer, with the path of its first image or
 * video as thumbnail.
 */
public class SystemPhotoFolder {

    private String name;
    private String path;
    private String thumbnailPath;

    public SystemPhotoFolder(String name, String path, String thumbnailPath) {
        this.name = name;
        this.path = path;
        this.thumbnailPath = thumbnailPath;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }
}
