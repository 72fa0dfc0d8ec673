/*
 * Carries one folder's row values, all Strings fixed at construction: the count text shown on the
 * row, the display name and the folder's path, read through getters only.
 */
package com.zallalor.timber.models;

/**
 * A folder that holds videos, with the count of them as the row shows it.
 */
public class Folder {

    private String videoCount;
    private String name;
    private String path;

    public Folder(String videoCount, String name, String path) {
        this.videoCount = videoCount;
        this.name = name;
        this.path = path;
    }

    public String getVideoCount() {
        return videoCount;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
