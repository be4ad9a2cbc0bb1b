/*
 * Holds two mutable static defaults: a float size and a string.
 */
package com.zendalio.mypos.app;

public class AppSettings {


    //GLOBAL VARIABLES
    public static float defaultSize = 15;


    public static String defaultValue = "";


}
