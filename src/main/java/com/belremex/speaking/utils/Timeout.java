package com.belremex.speaking.utils;

/**
 * A timeout handed to TimeoutListener.onTimeout; the code names it only as a type.
 */
public class Timeout {
}
