/*
 * Holds the custom permission string used for push message broadcasts.
 */
package com.welvozo.agentbuy;

public final class Manifest {
    public static final class permission {
        /**
         * jpush 广播
         */
        public static final String JPUSH_MESSAGE = "com.welvozo.agentbuy.permission.JPUSH_MESSAGE";
    }
}
