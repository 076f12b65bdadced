/*
 * Exposes the id of the preference screen resource that SettingsFragment inflates.
 */
package app.screens;

import com.melvavik.bubbleshooter.R;

/**
 * Xml resource ids, taken from the generated R.
 */
public abstract class XmlRes {
    public static final int preferences = R.xml.preferences;
}
