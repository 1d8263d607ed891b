// Stand-in for the Cocos2d-x engine's Java-to-Lua bridge: the Lua game here is a script player, so
// what reaches Lua is printed and kept in toLua for it.
package org.cocos2dx.lib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Cocos2dxLuaJavaBridge {
	public static final List<String> toLua = new CopyOnWriteArrayList<String>();

	public static void deliver(String call) {
		toLua.add(call);
		System.out.println("Lua <- " + call);
	}

	public static int callLuaFunctionWithString(int luaFunctionId, String value) {
		deliver("function " + luaFunctionId + " " + value);
		return 0;
	}

	public static int releaseLuaFunction(int luaFunctionId) {
		System.out.println("Lua: function " + luaFunctionId + " released");
		return 0;
	}
}
