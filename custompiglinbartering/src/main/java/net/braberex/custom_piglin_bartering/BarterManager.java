/*
 * Builds and holds the item-to-loot-table map that drives bartering. buildBarters reads the item
 * tag piglib:piglin_bartering_items and, for each tagged item, looks up a loot table under this
 * mod's namespace. Items with no table are logged and left out. The finished map replaces the
 * static field as a whole. isBarterable and getBarterLoot read whatever map the last build left,
 * so before any build they report nothing barterable and return the fallback table.
 */
package net.braberex.custom_piglin_bartering;

import com.google.common.collect.ImmutableMap;

import java.util.Map;
import java.util.Optional;

import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_52;
import net.minecraft.class_5321;
import net.minecraft.class_5455;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import org.jetbrains.annotations.NotNull;

public final class BarterManager {
    /**
     * Static-only holder; all state lives in the static map.
     */
    private BarterManager() { }
    /**
     * Tag key in the item registry with the id piglib:piglin_bartering_items; the namespace is
     * piglib, not this mod's namespace.
     */
    public static final class_6862<class_1792> PIGLIN_BARTERING_ITEMS = class_6862.method_40092(class_7924.field_41197, class_2960.method_60655("piglib","piglin_bartering_items"));
    /**
     * Starts empty and is only ever reassigned, never mutated, so a lookup sees either the old map
     * or the new one in full.
     */
    private static ImmutableMap<class_2960, class_52> barters = ImmutableMap.of();

    public static void buildBarters(class_5455 manager) {
        // Loot tables are looked up in the registries passed in at tag-load time, so a rebuild
        // uses the tables that are current then.
        class_2378<class_52> lootTables = manager.method_30530(class_7924.field_50079);
        // The lookup yields an empty Optional when the tag is not defined, which sends the build
        // to the orElseGet branch; otherwise each entry is re-checked for tag membership before
        // its id is taken.
        barters = class_7923.field_41178.method_46733(PIGLIN_BARTERING_ITEMS)
                .map(itemTag ->
                    itemTag.method_40239()
                            .map(class_6880::comp_349)
                            .filter(item -> item.method_40131().method_40220(PIGLIN_BARTERING_ITEMS))
                            .map(class_7923.field_41178::method_10221)
                            .map(
                                    itemId -> {
                                        // each barter item needs a loot table at custom_piglin_bartering:<namespace>/<path>
                                        Optional<Map.Entry<class_2960, class_52>> lootEntry = lootTables
                                                .method_31189(class_5321.method_29179(
                                                        class_7924.field_50079,
                                                        class_2960.method_60655(
                                                                CustomPiglinBartering.NAMESPACE,
                                                                itemId.method_12836() + '/' + itemId.method_12832()
                                                        )
                                                ))
                                                .map(lootTable -> Map.entry(itemId, lootTable));
                                        // A missing table is logged at error level but does not
                                        // stop the build; the remaining items are still mapped.
                                        if (lootEntry.isEmpty()) {
                                            CustomPiglinBartering.LOGGER
                                                    .error(
                                                            "Missing loot table for barter item: {}",
                                                            itemId
                                                    );
                                        }
                                        // An empty result is dropped by the flatMap below, so the
                                        // map holds only items that have a table.
                                        return lootEntry;
                                    }
                            )
                            .flatMap(Optional::stream)
                        .collect(ImmutableMap.toImmutableMap(Map.Entry::getKey, Map.Entry::getValue))
                )
                .orElseGet(() -> {
                    // An undefined tag is treated as a normal case, logged at info level, and
                    // yields an empty map.
                    CustomPiglinBartering.LOGGER.info("No \"{}\" tag defined.", PIGLIN_BARTERING_ITEMS.comp_327());
                    return ImmutableMap.of();
                    }
                );
        // The map is empty either when the tag is undefined or when no tagged item had a loot
        // table.
        if (barters.isEmpty()) {
            CustomPiglinBartering.LOGGER.info("No barterable items: bartering disabled.");
        }
    }

    public static boolean isBarterable(class_1792 item) {
        // Matches by registry id, so this is true only for items that had a loot table in the last
        // build.
        return barters.containsKey(class_7923.field_41178.method_10221(item));
    }

    public static @NotNull class_52 getBarterLoot(class_1792 item) {
        // Items that are not barterable get class_52.field_948 instead of null, which keeps the
        // @NotNull contract.
        return barters.getOrDefault(class_7923.field_41178.method_10221(item), class_52.field_948);
    }
}
