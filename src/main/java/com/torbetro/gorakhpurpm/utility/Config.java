package com.torbetro.gorakhpurpm.utility;

/**
 * Values shared between screens, and the server address setting.
 */
public class Config {

    /** The server's base address; every endpoint name is resolved against it. */
    public static String BASE_URL = "http://api.example/mphb/mphbapi/";

    /**
     * Plain statics, lost when the process dies. Tests reset them before each run.
     */
    public static double latitude = 0.0, longitude = 0.0;
    public static String SID = "", SNAME = "";
    public static String IMAGE_PATH = "", IMAGE_LINK = "";
}
