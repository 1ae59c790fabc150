/*
 * Destinations for SharedViewModel's navigation flow, which starts at MAIN.
 */
package org.ixdatec.postcards.view_models;

public enum ScreenNavigation {
    MAIN, PURCHASE, SETTINGS
}
