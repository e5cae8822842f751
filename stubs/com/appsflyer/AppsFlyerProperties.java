/*
 * Stand-in for AppsFlyer's properties (com.appsflyer.AppsFlyerProperties). The real SDK fills
 * them as it runs; this stand-in never collects anything, so every property is unset.
 */
package com.appsflyer;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerProperties {
    private static final AppsFlyerProperties instance = new AppsFlyerProperties();
    private final Map<String, String> properties = new HashMap<>();

    public static AppsFlyerProperties getInstance() {
        return instance;
    }

    public String getString(String key) {
        return properties.get(key);
    }
}
