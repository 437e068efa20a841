package com.beltetix.ringtonmaker.iringtone;

/**
 * One downloaded tone: its name and the URL of its file.
 */
public class Tonelist {

    String nm1;
    String path;

    public String getNm1() {
        return nm1;
    }

    public void setNm1(String nm1) {
        this.nm1 = nm1;
    }

    public String getpath() {
        return path;
    }

    public void setpath(String path) {
        this.path = path;
    }
}
