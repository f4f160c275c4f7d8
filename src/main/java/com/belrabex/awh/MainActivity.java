package com.belrabex.awh;

import com.getcapacitor.BridgeActivity;

/**
 * This is the central Android activity for the application.
 * Currently it just extends Capacitor's BridgeActivity,
 * which means it will load the Capacitor WebView, etc.
 */
public class MainActivity extends BridgeActivity {
}
