/*
 * Plain public statics with no locking, written by taps and saves on the main thread. Values
 * persist until overwritten, across screens and across tests run in one process.
 */
package com.beltetix.ringtonmaker.iringtone;

import android.graphics.Typeface;

import java.util.ArrayList;

/**
 * Static state shared by the screens: the downloaded tones, the chosen tone and the app font.
 */
public class Utils {

    public static ArrayList<Tonelist> tonelist = new ArrayList<>();
    /** The chosen tone's name and file: its URL when played, its local file once saved. */
    public static String name, path;
    /** The MediaStore URI of the tone last set as a contact's ringtone. */
    public static String selUrl;
    public static Typeface font;
    public static int position;
}
