/*
 * Wraps the loaded Properties for lookup by key. The same object is kept rather than copied, so
 * later changes to it show through.
 */
package com.u8.sdk;

import java.util.Properties;

/**
 * The params read from assets/sdk_params.properties.
 */
public class SDKParams {
    private final Properties properties;

    public SDKParams(Properties properties) {
        this.properties = properties;
    }

    /**
     * Returns null for a key that is not there.
     */
    public String getString(String key) {
        return properties.getProperty(key);
    }
}
