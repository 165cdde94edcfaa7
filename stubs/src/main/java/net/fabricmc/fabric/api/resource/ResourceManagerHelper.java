// Stand-in for the Fabric API's resource helper.
package net.fabricmc.fabric.api.resource;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.class_2960;

public final class ResourceManagerHelper {
    public static final Map<class_2960, Pack> PACKS = new LinkedHashMap<>();

    /**
     * Returns void; Fabric's returns whether the pack was registered.
     */
    public static void registerBuiltinResourcePack(class_2960 id, ModContainer container, ResourcePackActivationType activation) {
        PACKS.put(id, new Pack(container.root().resolve("resourcepacks/" + id.method_12832()), activation));
    }

    /** A pack's folder and its activation. */
    public record Pack(Path root, ResourcePackActivationType activation) {
    }
}
