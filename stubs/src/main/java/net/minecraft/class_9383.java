// Stand-in for the game's reloadable registries.
package net.minecraft;

public class class_9383 {
    public record class_9385(class_2378<class_52> tables) {
        public class_52 method_58295(class_5321<class_52> key) {
            return tables.method_31189(key).orElse(class_52.field_948);
        }
    }
}
