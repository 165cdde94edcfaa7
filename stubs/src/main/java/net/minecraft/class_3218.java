// Stand-in for the game's server world.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class class_3218 {
    public final class_5455 registries;
    public final Random random = new Random();
    /**
     * Drops gather here; the game spawns them as entities.
     */
    public final List<class_1799> drops = new ArrayList<>();

    public class_3218(class_5455 registries) {
        this.registries = registries;
    }

    public class_9383.class_9385 lookup() {
        return new class_9383.class_9385(registries.method_30530(class_7924.field_50079));
    }
}
