// Stand-in for the game's identifier.
package net.minecraft;

public record class_2960(String method_12836, String method_12832) {
    class_2960(String id) {
        // No character check; the game's identifier throws on invalid ids.
        this(id.contains(":") ? id.substring(0, id.indexOf(':')) : "minecraft", id.substring(id.indexOf(':') + 1));
    }

    public static class_2960 method_60654(String id) {
        return new class_2960(id);
    }

    public static class_2960 method_60655(String namespace, String path) {
        return new class_2960(namespace, path);
    }

    @Override
    public String toString() {
        return method_12836 + ':' + method_12832;
    }
}
