// Stand-in for the game's server: loads the data packs, fires TAGS_LOADED and hands items to a piglin.
package stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Stream;
import net.fabricmc.fabric.api.event.lifecycle.v1.CommonLifecycleEvents;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.ResourcePackActivationType;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_4836;
import net.minecraft.class_4838;
import net.minecraft.class_52;
import net.minecraft.class_5455;
import net.minecraft.class_6862;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public final class Server {
    private Server() { }

    /** Arguments: pack folders, built-in pack ids, items as id[*count]. */
    public static void main(String[] args) throws Exception {
        class_3218 world = load(packs(args));
        for (String arg : args) {
            if (pack(arg) == null) {
                String[] item = arg.split("\\*");
                class_1792 given = class_7923.field_41178.method_10223(class_2960.method_60654(item[0]));
                System.out.println(arg + ": " + give(world, new class_1799(given, item.length > 1 ? Integer.parseInt(item[1]) : 1)));
            }
        }
    }

    /** The built-in packs on by default, then the packs named. */
    public static List<Path> packs(String... args) {
        List<Path> packs = new ArrayList<>();
        ResourceManagerHelper.PACKS.values().stream()
                .filter(pack -> pack.activation() == ResourcePackActivationType.DEFAULT_ENABLED)
                .forEach(pack -> packs.add(pack.root()));
        Stream.of(args).map(Server::pack).filter(Objects::nonNull).forEach(packs::add);
        return packs;
    }

    private static Path pack(String arg) {
        ResourceManagerHelper.Pack builtin = ResourceManagerHelper.PACKS.get(class_2960.method_60654(arg));
        return builtin != null ? builtin.root() : Files.isDirectory(Path.of(arg)) ? Path.of(arg) : null;
    }

    /** Loads the game's data, then the packs, and fires TAGS_LOADED. */
    public static class_3218 load(List<Path> packs) throws Exception {
        List<Path> all = new ArrayList<>(packs);
        all.add(0, Loader.path(Server.class.getResource("/data")).getParent());
        class_2378<class_52> tables = new class_2378<>(null);
        Map<class_2960, Set<class_2960>> tags = new HashMap<>();
        for (Path pack : all) {
            Path data = pack.resolve("data");
            try (Stream<Path> files = Files.walk(data)) {
                for (Path file : (Iterable<Path>) files.filter(file -> file.toString().endsWith(".json"))::iterator) {
                    String[] name = data.relativize(file).toString().replaceFirst("\\.json$", "").split("/", 2);
                    String namespace = name[0];
                    String path = name[1];
                    JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                    // Only item tags and loot tables are read; the game also loads recipes,
                    // advancements and more.
                    if (path.startsWith("tags/item/")) {
                        Set<class_2960> values = tags.computeIfAbsent(new class_2960(namespace, path.substring(10)), id -> new LinkedHashSet<>());
                        if (json.has("replace") && json.get("replace").getAsBoolean()) {
                            values.clear();
                        }
                        // Each value must be a plain string, and one starting with # becomes an
                        // item id here; the game also takes objects with required and reads # as a
                        // nested tag.
                        json.getAsJsonArray("values").forEach(value -> values.add(class_2960.method_60654(value.getAsString())));
                    } else if (path.startsWith("loot_table/")) {
                        tables.register(new class_2960(namespace, path.substring(11)), new class_52(json.getAsJsonArray("pools")));
                    }
                }
            }
        }
        class_2378<class_1792> items = class_7923.field_41178;
        items.tags.clear();
        tags.forEach((id, values) -> items.tags.put(class_6862.method_40092(class_7924.field_41197, id), values.stream().map(items::entry).toList()));
        class_5455 registries = new class_5455(Map.of(class_7924.field_41197, items, class_7924.field_50079, tables));
        CommonLifecycleEvents.TAGS_LOADED.listeners.forEach(listener -> listener.onTagsLoaded(registries, false));
        return new class_3218(registries);
    }

    /** Drops the stack by a piglin and runs its brain while it may gather it. */
    public static String give(class_3218 world, class_1799 stack) {
        class_4836 piglin = new class_4836(world);
        List<String> rounds = new ArrayList<>();
        // A round gathers and pays at once here; in the game a piglin admires the item for a while
        // before paying.
        while (!stack.isEmpty() && class_4838.method_24730(piglin, stack)) {
            class_4838.method_24726(world, piglin, new class_1542(stack));
            String took = "took " + piglin.method_6079();
            class_4838.method_24741(world, piglin, true);
            rounds.add(took + ", paid " + world.drops);
            world.drops.clear();
        }
        return rounds.isEmpty() ? "took nothing" : String.join("; ", rounds);
    }
}
