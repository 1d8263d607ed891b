// Stand-in for the engine's native Lua side of com.peldario.tdht.utility: a Robolectric shadow that
// hands what the Java side sends to Lua on to the Lua game stand-in (Cocos2dxLuaJavaBridge.toLua).
package org.cocos2dx.lib;

import com.peldario.tdht.utility;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(utility.class)
public class ShadowUtility {

	@Implementation
	protected static void callEventToLua(String luaFunc, String args) {
		Cocos2dxLuaJavaBridge.deliver(luaFunc + " " + args);
	}

	@Implementation
	protected static void setPlatformId(int platformId) {
		Cocos2dxLuaJavaBridge.deliver("setPlatformId " + platformId);
	}
}
