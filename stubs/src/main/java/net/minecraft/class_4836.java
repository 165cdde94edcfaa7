// Stand-in for the game's piglin.
package net.minecraft;

public class class_4836 {
    public final class_3218 world;
    public class_1799 offHand = class_1799.field_8037;

    public class_4836(class_3218 world) {
        this.world = world;
    }

    public class_1799 method_6079() {
        return offHand;
    }

    /**
     * Empty here; the game's piglin saves its fields.
     */
    public void writeCustomDataToNbt(class_2487 nbt) {
    }

    public void readCustomDataFromNbt(class_2487 nbt) {
    }
}
