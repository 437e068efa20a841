/*
 * Shared mutable statics with no locking. They must be filled before the screens that read them
 * are created, as the ViewQuotesActivity test does.
 */
package com.beltetix.ringtonmaker.iringtone.tabadapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Static state of the tabs and quotes. TabName and Tabid hold the tabs in step; arrayList[i]
 * holds the tone names of tab i.
 */
public class HindiUtils {

    public static ArrayList<String> TabName = new ArrayList<>();
    public static ArrayList<String> Tabid = new ArrayList<>();
    /**
     * A generic array; it stays null until something assigns it.
     */
    public static List<String>[] arrayList;

    /** Set by whoever opens ViewQuotesActivity: the quotes, the page to open on and the header. */
    public static String[] SingleQuotes = new String[0];
    public static int position;
    public static String TabdNamView;
}
