/*
 * Rebuilds two static lookup tables keyed by request ID from the enabled rows of
 * system_requesthandlers: one holds the raw class value and the other a handler instance. The two
 * getters only read these tables and return null for an unknown ID.
 */
package ixlevan.communication;

import ixlevan.Instance;
import ixlevan.storage.DatabaseResult;
import lombok.SneakyThrows;

import java.util.HashMap;
import java.util.Map;

// Loads all enabled request IDs from the database and maps each to a handler instance.
// Handler instances are created through their default constructor.
public class RequestRegistry {
    private static Map<Integer, String> names = new HashMap<>();
    private static Map<Integer, RequestHandler> registry = new HashMap<>();

    public static String getRequestName(int msg) {
        return names.get(msg);
    }

    public static RequestHandler getRequestHandler(int msg) {
        return registry.get(msg);
    }

    @SneakyThrows
    public static void reload() {
        // Both maps are emptied first, so rows disabled since the last call drop out; a repeated
        // id in the result leaves only the last row's entry.
        names.clear();
        registry.clear();
        DatabaseResult result = Instance.get().getDb().query("SELECT * FROM system_requesthandlers WHERE enabled=1");
        try {
            while (result.row()) {
                int requestID = result.getInt("id");
                String handlerName = result.getString("class");

                // A class value of Chat loads ixlevan.communication.messages.incoming.ChatHandler.
                String className = String.format("ixlevan.communication.messages.incoming.%sHandler", handlerName);

                // The name is stored before the class lookup, so an ID whose handler fails to load
                // still has a name but no handler.
                names.put(requestID, handlerName);
                try {
                    Class requestHandler = Class.forName(className);
                    registry.put(requestID, (RequestHandler) requestHandler.newInstance());
                } catch (Exception ex) {
                    Instance.get().getLogger().warning("RequestRegistry", String.format("No handler class for #%d. ('%s')", requestID, handlerName));
                }
            }
        } finally {
            if (result != null) {
                result.close();
            }

        }

        // Only handlers that were created are counted.
        Instance.get().getLogger().info("RequestRegistry", String.format("Loaded %d entries.", registry.size()));
    }

}
