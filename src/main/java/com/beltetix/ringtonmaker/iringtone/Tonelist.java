/*
 * Mutable holder of a tone's name and URL. ToneListApater.pathOf matches tones by exact name
 * through getName and returns getPath.
 */
package com.beltetix.ringtonmaker.iringtone;

/**
 * One downloaded tone: its name and the URL of its file.
 */
public class Tonelist {

    String name;
    String path;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
