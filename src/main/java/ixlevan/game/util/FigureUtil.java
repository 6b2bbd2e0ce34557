package ixlevan.game.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Provides some utilties for figure stuff.
 */
public class FigureUtil {
    /**
     * Returns the combined figure string of two figure strings, override having
     * the higher priority.
     *
     * @param basis
     *            The basis used for the new figure string, will always provide
     *            keys that are not present in override.
     * @param override
     *            Separate figure string which will override the palettes from
     *            basis.
     *
     * @return The new figure string.
     */
    public static String getFigure(String basis, String override) {
        if (override == null || override.isEmpty())
            return basis;

        Map<String, String> figure = new HashMap<>(8);

        // fill in basis
        for (String part : basis.split("\\.")) {
            String[] entry = part.split("-", 2);
            figure.put(entry[0], entry[1]);
        }

        // update with override (assume perfect figure string), the hd part is never replaced
        for (String part : override.split("\\.")) {
            String[] entry = part.split("-", 2);
            if (!entry[0].equals("hd")) {
                figure.put(entry[0], entry[1]);
            }
        }

        // write new figure string
        basis = "";
        Iterator<Map.Entry<String, String>> it = figure.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> cur = it.next();
            basis += cur.getKey() + '-' + cur.getValue();
            if (it.hasNext())
                basis += '.';
        }
        return basis;
    }
}
