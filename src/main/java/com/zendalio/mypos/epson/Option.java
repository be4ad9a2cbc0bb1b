/*
 * Pairs a label, which toString returns so it shows as text, with an integer code read through
 * getCode.
 */
package com.zendalio.mypos.epson;

public class Option {
    private String label = "";
    private int code = 0;

    Option(String label, int code) {
        this.label = label;
        this.code = code;
    }

    public String toString() {
        return label;
    }

    public int getCode() {
        return code;
    }
}
