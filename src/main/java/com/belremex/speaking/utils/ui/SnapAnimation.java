package com.belremex.speaking.utils.ui;

/**
 * The snap animation BaseActivity keeps a field for; the code names it only as a type.
 */
public class SnapAnimation {
}
