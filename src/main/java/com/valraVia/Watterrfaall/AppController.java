/*
 * Application subclass whose onCreate only calls the platform implementation.
 */
package com.valraVia.Watterrfaall;

import android.app.Application;

public class AppController extends Application{
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
