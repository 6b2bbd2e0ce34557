package ixlevan.util;

import ixlevan.Instance;

import org.keplerproject.luajava.LuaState;
import org.keplerproject.luajava.LuaStateFactory;

/**
 * Handles the provisioning of Lua scripts to the server.
 *
 */
public class ScriptHandler {

    /**
     * Decided once at class load from whether java.library.path mentions luajava, without loading
     * the library.
     */
    public static final boolean hasNativeLibrary = System.getProperty("java.library.path").contains("luajava");

    private LuaState lua;

    private ScriptHandler(String file) {
        this.lua = LuaStateFactory.newLuaState();
        this.lua.openLibs();
        this.lua.LdoFile(file);
    }

    /**
     * Destroys the ScriptHandler and releases resources.
     */
    public void destroy() {
        this.lua.close();
    }

    /**
     * Calls a function in the loaded Lua script.
     * 
     * @param func - function name.
     * @param args - arguments.
     */
    public void call(String func, Object... args) {
        try {
            this.lua.getGlobal(func);

            for (Object arg : args) {
                this.lua.pushObjectValue(arg);
            }

            // The function and each argument are pushed first; call pops them all and keeps no
            // results.
            this.lua.call(args.length, 0);
        } catch (Exception ex) {
            // Any error is logged and swallowed, so callers get no indication that the call
            // failed.
            Instance.get().getLogger().error("ScriptHandler", String.format("Error calling %s()!", func), ex);
        }
    }

    /**
     * Loads a script.
     * 
     * @param scriptName - Name of Lua file to load. May contain '.'
     * 
     * @return ScriptHandler instance, or null if Lua support is unavailable.
     */
    public static ScriptHandler load(String scriptName) {
        if (hasNativeLibrary) {
            // Dots become folders: "rooms.bot" loads scripts/rooms/bot.lua.
            return new ScriptHandler("scripts/" + scriptName.replace('.', '/') + ".lua");
        }

        Instance.get().getLogger().warning(
                "ScriptHandler",
                "No Lua support available, install luajava + LuaBinaries to use ScriptHandler.");

        return null;
    }
}
