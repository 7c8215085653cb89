/*
 * Fixed string codes kept in public static fields for other code to read.
 */
package com.obdera.med.safe.app.config;

/**
 * 软件id编码
 */
public class AppIds {
    public static String primaryCode = "518";

    public static String secondaryCode = "164";

    public static String tertiaryCode = "1101153256";

}
