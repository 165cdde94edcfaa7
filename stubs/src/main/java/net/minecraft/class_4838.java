// Stand-in for the game's piglin brain, with the game's own rule (gold ingots).
package net.minecraft;

import java.util.List;

public class class_4838 {
    private static final class_5321<class_52> BARTERING = class_5321.method_29179(class_7924.field_50079, new class_2960("gameplay/piglin_bartering"));
    private static final class_6862<class_1792> PIGLIN_LOVED = class_6862.method_40092(class_7924.field_41197, new class_2960("piglin_loved"));

    private static boolean method_24746(class_1799 stack) {
        return stack.method_31574(item("gold_ingot"));
    }

    /** Consumes the off-hand item: barters it, or drops it back. */
    public static void method_24741(class_3218 world, class_4836 piglin, boolean barter) {
        class_1799 stack = piglin.offHand;
        piglin.offHand = class_1799.field_8037;
        if (method_24746(stack) && barter) {
            world.drops.addAll(method_24776(piglin));
        } else {
            world.drops.add(stack);
        }
    }

    public static List<class_1799> method_24776(class_4836 piglin) {
        return piglin.world.lookup().method_58295(BARTERING).roll(piglin.world);
    }

    /** Picks up an item entity: gold nuggets whole, anything else one item. */
    public static void method_24726(class_3218 world, class_4836 piglin, class_1542 entity) {
        class_1799 stack = entity.stack();
        class_1799 taken = stack.split(stack.method_31574(item("gold_nugget")) ? stack.count : 1);
        if (method_24746(taken)) {
            // Other items are lost here; the game's piglin may eat, equip or keep them.
            piglin.offHand = taken;
        }
    }

    public static boolean method_24730(class_4836 piglin, class_1799 stack) {
        // Only barter items with a free off hand pass here; the game's piglin gathers more, such
        // as food.
        return method_24746(stack) && method_24850(piglin);
    }

    public static boolean method_24850(class_4836 piglin) {
        return piglin.offHand.isEmpty() || !piglin.offHand.method_7909().method_40131().method_40220(PIGLIN_LOVED);
    }

    private static class_1792 item(String id) {
        return class_7923.field_41178.method_10223(new class_2960(id));
    }
}
