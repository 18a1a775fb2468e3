package com.belremex.speaking.utils;

/**
 * The location tracker CommonView keeps a field for; the code names it only as a type.
 */
public class GPSTracker {
}
