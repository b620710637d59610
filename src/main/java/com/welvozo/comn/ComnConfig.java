package com.welvozo.comn;

/** Shared settings of the app's modules. */
public class ComnConfig {
    /** Folder under external storage for the app's images. */
    public static String ImageFrameCacheDir = "agentbuy";
}
