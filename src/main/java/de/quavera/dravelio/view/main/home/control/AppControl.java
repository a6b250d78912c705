/*
 * Names three control kinds: location, smart location and login.
 */
package de.quavera.dravelio.view.main.home.control;

public enum  AppControl { LOCATION, SMART_LOCATION, LOGIN;}
