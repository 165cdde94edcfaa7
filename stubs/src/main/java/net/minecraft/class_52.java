// Stand-in for the game's loot table.
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public record class_52(JsonArray pools) {
    public static final class_52 field_948 = new class_52(new JsonArray());

    /** Each roll of a pool picks one entry by weight and gives one item of it. */
    public List<class_1799> roll(class_3218 world) {
        List<class_1799> drops = new ArrayList<>();
        for (JsonElement pool : pools) {
            List<JsonObject> entries = new ArrayList<>();
            for (JsonElement element : pool.getAsJsonObject().getAsJsonArray("entries")) {
                JsonObject entry = element.getAsJsonObject();
                entries.addAll(Collections.nCopies(entry.has("weight") ? entry.get("weight").getAsInt() : 1, entry));
            }
            // Rolls must be a plain integer here; the game also takes ranges.
            for (int roll = pool.getAsJsonObject().get("rolls").getAsInt(); roll > 0; roll--) {
                JsonObject entry = entries.get(world.random.nextInt(entries.size()));
                if (entry.get("type").getAsString().equals("minecraft:loot_table")) {
                    class_2960 table = new class_2960(entry.get("value").getAsString());
                    drops.addAll(world.lookup().method_58295(class_5321.method_29179(class_7924.field_50079, table)).roll(world));
                } else {
                    // Functions such as set_count are ignored here, giving one item per roll.
                    drops.add(new class_1799(class_7923.field_41178.method_10223(new class_2960(entry.get("name").getAsString())), 1));
                }
            }
        }
        return drops;
    }
}
