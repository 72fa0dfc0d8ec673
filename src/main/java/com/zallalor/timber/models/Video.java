/*
 * Holds one video's row values, all set once by the constructor. The duration is already formatted
 * text, and the id can be read both through the public field and through its getter.
 */
package com.zallalor.timber.models;

/**
 * A video from the media store: its name, its duration as shown, its file path and its row id.
 */
public class Video {

    private String name;
    private String duration;
    private String path;
    public long id;

    public Video(String name, String duration, String path, long id) {
        this.name = name;
        this.duration = duration;
        this.path = path;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getDuration() {
        return duration;
    }

    public String getPath() {
        return path;
    }

    public long getId() {
        return id;
    }
}
