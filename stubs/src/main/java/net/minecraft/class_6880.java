// Stand-in for the game's registry entry.
package net.minecraft;

import java.util.List;

public record class_6880<T>(T comp_349, class_2378<T> registry) {
    public boolean method_40220(class_6862<T> tag) {
        return registry.tags.getOrDefault(tag, List.of()).contains(this);
    }
}
