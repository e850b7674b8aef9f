/*
 * STAND-IN for the channel SDK's Application base (com.qm.proxy.openapi.WDApplication): a plain
 * android.app.Application.
 */
package com.qm.proxy.openapi;

import android.app.Application;

public class WDApplication extends Application {
}
