/*
 * Stand-in for the luajava library, which no package registry serves: only the members that
 * ixlevan.util.ScriptHandler calls. The Lua work is handed to LuaJ.
 */
package org.keplerproject.luajava;

public class LuaStateFactory {
	public static LuaState newLuaState() {
		return new LuaState();
	}
}
