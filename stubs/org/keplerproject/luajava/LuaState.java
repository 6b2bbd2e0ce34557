/*
 * Stand-in for the luajava library, which no package registry serves: only the members that
 * ixlevan.util.ScriptHandler calls. A Lua state with a value stack, run by LuaJ.
 */
package org.keplerproject.luajava;

import java.util.ArrayList;
import java.util.List;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.jse.CoerceJavaToLua;
import org.luaj.vm2.lib.jse.JsePlatform;

public class LuaState {
	private Globals globals = new Globals();
	private final List<LuaValue> stack = new ArrayList<>();

	/**
	 * Opens the standard libraries.
	 */
	public void openLibs() {
		this.globals = JsePlatform.standardGlobals();
	}

	/**
	 * Loads and runs a script file.
	 * @return 0 on success, 1 on error.
	 */
	public int LdoFile(String fileName) {
		try {
			this.globals.loadfile(fileName).call();
			return 0;
		} catch (Exception ex) {
			return 1;
		}
	}

	/**
	 * Pushes the value of a global onto the stack.
	 */
	public void getGlobal(String name) {
		this.stack.add(this.globals.get(name));
	}

	public void pushObjectValue(Object obj) {
		this.stack.add(CoerceJavaToLua.coerce(obj));
	}

	/**
	 * Calls the function below the nargs arguments on the stack, and pushes nresults results.
	 */
	public void call(int nargs, int nresults) {
		int base = this.stack.size() - nargs;
		LuaValue[] args = this.stack.subList(base, this.stack.size()).toArray(new LuaValue[0]);
		LuaValue function = this.stack.get(base - 1);
		this.stack.subList(base - 1, this.stack.size()).clear();

		Varargs results = function.invoke(LuaValue.varargsOf(args));
		for (int i = 1; i <= nresults; i++)
			this.stack.add(results.arg(i));
	}

	public void close() {
		this.stack.clear();
	}
}
