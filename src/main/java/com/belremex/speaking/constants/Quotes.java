/*
 * The quotes and their authors, kept in two parallel arrays.
 */
package com.belremex.speaking.constants;

/**
 * The quotes the splash screen picks from; STRING_AUTHER[i] wrote STRING_QUOTES[i].
 */
public class Quotes {
    /**
     * Must keep the same length and order as STRING_AUTHER. If an entry is added or removed here
     * without a matching change there, quotes get the wrong authors, or indexing goes out of
     * range.
     */
    public static final String[] STRING_QUOTES = {
            "Live as if you were to die tomorrow. Learn as if you were to live forever.",
            "The beautiful thing about learning is that nobody can take it away from you.",
            "Tell me and I forget. Teach me and I remember. Involve me and I learn.",
            "An investment in knowledge pays the best interest.",
            "Learning never exhausts the mind.",
            "The limits of my language mean the limits of my world."
    };
    public static final String[] STRING_AUTHER = {
            "Mahatma Gandhi",
            "B. B. King",
            "Benjamin Franklin",
            "Benjamin Franklin",
            "Leonardo da Vinci",
            "Ludwig Wittgenstein"
    };
}
