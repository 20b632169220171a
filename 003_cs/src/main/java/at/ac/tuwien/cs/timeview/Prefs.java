/*
 * Reads and writes the last opened file path in the per-user preferences node
 * at.ac.tuwien.cs/timeview, falling back to the working directory when nothing is stored.
 */
package at.ac.tuwien.cs.timeview;

import java.util.prefs.Preferences;

public class Prefs {

    public Preferences getTimeViewPreferences() {
        return Preferences.userRoot().node("at.ac.tuwien.cs")
                .node("timeview");
    }

    private String get(String key) {
        // A null default lets getLastOpenFile tell an absent key from a stored value.
        return getTimeViewPreferences().get(key, null);
    }

    private void put(String key, String value) {
        getTimeViewPreferences().put(key, value);
    }

    public String getLastOpenFile() {
        String value = get("lastOpenFile");
        if (value == null) {
            value = System.getProperty("user.dir");
        }
        return value;
    }

    public void setLastOpenFile(String value) {
        put("lastOpenFile", value);
    }
}
