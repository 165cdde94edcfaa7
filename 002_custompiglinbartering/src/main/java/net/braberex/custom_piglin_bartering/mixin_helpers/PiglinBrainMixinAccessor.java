/*
 * Holds one shared map from each item in the custom_piglin_bartering:barter_items tag to a loot
 * table, which the piglin mixin reads both to accept items and to roll loot. buildBarters refills
 * it from the server's loot tables and must run before any barter.
 */
package net.braberex.custom_piglin_bartering.mixin_helpers;

import java.util.HashMap;
import java.util.List;

import net.fabricmc.fabric.api.tag.TagRegistry;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_52;
import net.minecraft.server.MinecraftServer;

public interface PiglinBrainMixinAccessor {
    /**
     * Interface fields are implicitly public static final, so every user shares this one map, and
     * only its contents change.
     */
    HashMap<class_1792, class_52> barters = new HashMap<>();

    static void buildBarters(MinecraftServer server) {
        System.out.println("CustomPiglinBartering: building barters");
        // Clearing first drops items taken out of the tag since the last build.
        barters.clear();

        List<class_1792> barterItems = TagRegistry.item(new class_2960("custom_piglin_bartering:barter_items")).method_15138();
        for (class_1792 item : barterItems) {
            class_2960 itemId = class_2378.field_11142.method_10221(item);
            // The table id mirrors the item id; for example, namespace minecraft and path
            // gold_ingot give custom_piglin_bartering:minecraft/gold_ingot.
            class_52 table = server.method_3857().method_367(new class_2960("custom_piglin_bartering:" + itemId.method_12836() +"/"+ itemId.method_12832()));
            barters.put(item, table);
        }
    }

    static HashMap<class_1792, class_52> getBarters() {
        return barters;
    }

}
