// Stand-in for the game's NBT compound, of strings.
package net.minecraft;

import java.util.HashMap;

/**
 * Strings only, unlike the game's typed compound.
 */
public class class_2487 extends HashMap<String, String> {
    public void method_10582(String key, String value) {
        put(key, value);
    }

    public String method_10558(String key) {
        return getOrDefault(key, "");
    }
}
