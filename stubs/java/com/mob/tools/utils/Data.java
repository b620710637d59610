// Stand-in for MobSDK's tools (not served here): the app only constructs it.
package com.mob.tools.utils;

public class Data {
}
