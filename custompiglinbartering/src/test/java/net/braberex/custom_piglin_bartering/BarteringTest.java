/*
 * Drives the mod's bartering on a small server built from stubs. writePack fills one temporary
 * pack for the whole class. Server.load reads the game data plus the chosen packs and fires
 * TAGS_LOADED. Server.give lets a new piglin gather and barter a stack, reporting each round as
 * text. The item registry and the pack list are static and shared, so each bartering test starts
 * with a load of its own.
 */
package net.braberex.custom_piglin_bartering;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.fabricmc.fabric.api.event.lifecycle.v1.CommonLifecycleEvents;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.ResourcePackActivationType;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_4836;
import net.minecraft.class_4838;
import net.minecraft.class_7923;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stub.Server;

/** Runs with the stand-in loader as -javaagent: the mixins are applied and Init has been called. */
class BarteringTest {
    @TempDir
    static Path pack;

    /** A user's data pack: diamonds and gold nuggets with tables of their own, sticks without. */
    @BeforeAll
    static void writePack() throws Exception {
        // Read as tag piglib:piglin_bartering_items, the namespace being the folder after data/;
        // stick is listed but gets no table.
        write("piglib/tags/item/piglin_bartering_items", "\"values\": [\"diamond\", \"gold_nugget\", \"stick\"]");
        for (String item : List.of("diamond", "gold_nugget")) {
            // Tables custom_piglin_bartering:minecraft/diamond and .../gold_nugget each roll once
            // for one <item>_block, the bare name reading as minecraft.
            write("custom_piglin_bartering/loot_table/minecraft/" + item,
                    "\"pools\": [{\"rolls\": 1, \"entries\": [{\"type\": \"item\", \"name\": \"" + item + "_block\"}]}]");
        }
    }

    @Test
    void modRegistersItsPacksAndTagListener() {
        ResourceManagerHelper.Pack vanilla = ResourceManagerHelper.PACKS.get(class_2960.method_60654("custom_piglin_bartering:vanilla_piglin_barters"));
        assertEquals(ResourcePackActivationType.NORMAL, vanilla.activation());
        assertTrue(Files.isDirectory(vanilla.root()));
        // Server.packs keeps DEFAULT_ENABLED packs only, so exactly one built-in pack, beside the
        // vanilla one, is on by default.
        assertEquals(List.of(vanilla.root().resolveSibling("default_custom_piglin_barters")), Server.packs());
        assertEquals(1, CommonLifecycleEvents.TAGS_LOADED.listeners.size());
    }

    @Test
    void buildsBartersOnEachServerTagLoad() throws Exception {
        // An empty list skips Server.packs, so not even the default-enabled pack is read.
        Server.load(List.of());
        assertFalse(barterable("gold_ingot"), "no tag");
        class_3218 world = load(pack.toString());
        assertTrue(barterable("diamond"));
        assertFalse(barterable("stick"), "no table");
        // With the tags cleared, a rebuild would find no bartering tag and drop diamond, so
        // diamond still passing after a client=true event shows that event was ignored.
        class_7923.field_41178.tags.clear();
        CommonLifecycleEvents.TAGS_LOADED.listeners.forEach(listener -> listener.onTagsLoaded(world.registries, true));
        assertTrue(barterable("diamond"), "a client load changes nothing");
        load();
        assertFalse(barterable("diamond"), "a load replaces the map");
    }

    @Test
    void piglinAcceptsOnlyBarterItems() throws Exception {
        class_3218 world = load(pack.toString());
        // The stub brain's own check passes gold ingots only, so true for a diamond comes from the
        // mod's change to it.
        assertTrue(class_4838.method_24730(new class_4836(world), stack("diamond")));
        assertEquals("took nothing", Server.give(world, stack("dirt")));
    }

    @Test
    void piglinPaysFromTheItemsOwnTable() throws Exception {
        class_3218 world = load(pack.toString());
        // Trace: one diamond is split into the off hand and printed as id*count, then the pack's
        // single-roll diamond table pays one diamond_block.
        assertEquals("took minecraft:diamond*1, paid [minecraft:diamond_block*1]", Server.give(world, stack("diamond")));
        assertEquals(List.of(), class_4838.method_24776(new class_4836(world)), "the item is forgotten after the roll");
    }

    @Test
    void barterStackIsTakenOneAtATime() throws Exception {
        String round = "took minecraft:gold_nugget*1, paid [minecraft:gold_nugget_block*1]";
        // The stub would take nuggets whole; two rounds are expected instead, the count going 2,
        // 1, 0, which ends give's loop.
        assertEquals(round + "; " + round, Server.give(load(pack.toString()), new class_1799(stack("gold_nugget").method_7909(), 2)));
    }

    @Test
    void gathersNoSecondBarterItemWhileOneIsHeld() throws Exception {
        class_3218 world = load(pack.toString());
        class_4836 piglin = new class_4836(world);
        // With the diamond taken into the off hand, even a gold ingot, the stub's own barter item,
        // must be refused.
        class_4838.method_24726(world, piglin, new class_1542(stack("diamond")));
        assertFalse(class_4838.method_24730(piglin, stack("gold_ingot")));
    }

    @Test
    void barterItemIsSavedAndLoaded() {
        class_4836 piglin = new class_4836(null);
        class_2487 nbt = new class_2487();
        String key = "custom_piglin_bartering:barter_item";
        piglin.writeCustomDataToNbt(nbt);
        // The stub's write body is empty, so "" here, not null, means the key is written even with
        // nothing held.
        assertEquals("", nbt.get(key));
        nbt.method_10582("custom_piglin_barteringbarter_item", "minecraft:diamond");
        piglin.readCustomDataFromNbt(nbt);
        piglin.writeCustomDataToNbt(nbt);
        assertEquals("minecraft:diamond", nbt.get(key), "read from the old key, saved under the new");
        piglin.readCustomDataFromNbt(new class_2487());
        piglin.writeCustomDataToNbt(nbt);
        assertEquals("", nbt.get(key), "\"\" reads as none");
    }

    @Test
    void builtInPacksBarterGoldIngotsFromTheGamesTable() throws Exception {
        String paid = "took minecraft:gold_ingot*1, paid [minecraft:";
        assertTrue(Server.give(load(), stack("gold_ingot")).startsWith(paid));
        class_3218 world = load(pack.toString(), "custom_piglin_bartering:vanilla_piglin_barters");
        assertTrue(Server.give(world, stack("gold_ingot")).startsWith(paid));
        assertEquals("took nothing", Server.give(world, stack("diamond")));
    }

    private static class_3218 load(String... packs) throws Exception {
        return Server.load(Server.packs(packs));
    }

    private static boolean barterable(String item) {
        return BarterManager.isBarterable(stack(item).method_7909());
    }

    /**
     * The stub registry makes an item for any id, so dirt, with no data, still gives a stack of
     * one.
     */
    private static class_1799 stack(String item) {
        return new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654(item)), 1);
    }

    private static void write(String path, String json) throws Exception {
        Path file = pack.resolve("data/" + path + ".json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, "{" + json + "}");
    }
}
