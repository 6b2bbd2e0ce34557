package ixlevan.util;

import java.io.FileInputStream;
import java.util.Properties;

/**
 * Wrapper for Properties.
 *
 */
public class PropertiesBox {

    private Properties props;
    private String lastFile;

    public PropertiesBox() {
        this.props = new Properties();
    }

    /**
     * Loads properties file.
     * 
     * @param file - file to read properties from.
     * 
     * @return <code>true</code> if file loaded.
     */
    public boolean load(String file) {
        try (FileInputStream in = new FileInputStream(file)) {
            // Loading merges into the existing Properties: keys from an earlier file stay unless
            // this file overwrites them.
            this.props.load(in);
            // lastFile changes only after a successful load.
            this.lastFile = file;
            return true;
        }

        catch (Exception ex) {
            // Any failure, such as a missing file, only yields false; the cause is not kept.
            return false;
        }
    }

    /**
     * Reloads last loaded properties file.
     * 
     * @return <code>true</code> if file loaded.
     */
    public boolean reload() {
        // Reloads into the same Properties, so keys deleted from the file keep their old values;
        // with no earlier load the path is null and this returns false.
        return this.load(this.lastFile);
    }

    /**
     * Gets a property from the properties file. Will return null if key does not exist.
     * 
     * @param prop - key.
     * 
     * @return property or null.
     */
    public String get(String prop) {
        return this.get(prop, null);
    }

    /**
     * Gets a property from the properties file.
     * 
     * @param prop - key.
     * @param def - default value to return on error or non-existence.
     * 
     * @return property or provided default value.
     */
    public String get(String prop, String def) {
        return this.props.getProperty(prop, def);
    }

    /**
     * Gets an integer from the properties file. Will return 0 if key does not exist.
     * 
     * @param prop - key.
     * 
     * @return value as integer (or 0 if error/non-existence).
     */
    public int getInt(String prop) {
        return this.getInt(prop, 0);
    }

    /**
     * Gets an integer from the properties file.
     * 
     * @param prop - key.
     * @param def - default value to return on error or non-existence.
     * 
     * @return value as integer (or provided default value if error/non-existence).
     */
    public int getInt(String prop, int def) {
        // A missing key and an unparsable value both give def, for example "abc" or "1.5".
        if (this.props.containsKey(prop)) {
            try {
                return Integer.parseInt(this.props.getProperty(prop, ""));
            } catch (NumberFormatException ex) {
                return def;
            }
        }

        return def;
    }

    /**
     * Gets a boolean from the properties file.
     * 
     * @param prop - key. An integer should be assigned to the key: 1 for true, 0 for false.
     * 
     * @return boolean value of property.
     */
    public boolean getBool(String prop) {
        // Only exactly 1 is true; 2, "true" or a missing key all give false.
        if (this.getInt(prop) == 1) {
            return true;
        }

        return false;
    }

    /**
     * Gets amount of properties loaded.
     * 
     * @return amount.
     */
    public int size() {
        return this.props.size();
    }
}
