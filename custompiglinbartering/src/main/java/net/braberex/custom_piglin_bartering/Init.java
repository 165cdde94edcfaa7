/*
 * On startup, registers two built-in resource packs from this mod's own container. It then hooks
 * tag loading so that the barter map is rebuilt each time tags load on the server side.
 */
package net.braberex.custom_piglin_bartering;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.CommonLifecycleEvents;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.ResourcePackActivationType;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2960;

public class Init implements ModInitializer {

    @Override
    public void onInitialize() {
        // If no container matches the namespace, neither pack is registered, but the tag hook
        // below is still set up.
        FabricLoader.getInstance()
                .getModContainer(CustomPiglinBartering.NAMESPACE)
                .ifPresent(
                        thisContainer -> {
                            // Enabled by default, so its barter data applies without any player
                            // action.
                            ResourceManagerHelper.registerBuiltinResourcePack(
                                    class_2960.method_60655(CustomPiglinBartering.NAMESPACE, "default_custom_piglin_barters"),
                                    thisContainer,
                                    ResourcePackActivationType.DEFAULT_ENABLED
                            );
                            // Registered with NORMAL activation, so it is available but stays off
                            // until someone enables it.
                            ResourceManagerHelper.registerBuiltinResourcePack(
                                    class_2960.method_60655(CustomPiglinBartering.NAMESPACE, "vanilla_piglin_barters"),
                                    thisContainer,
                                    ResourcePackActivationType.NORMAL
                            );
                        }
                );

        // barters are only built on the logical server
        CommonLifecycleEvents.TAGS_LOADED.register((registries, client) -> {
            // The flag is true for client-side tag loads; skipping those means only the server's
            // registries feed the barter map.
            if (!client) {
                BarterManager.buildBarters(registries);
            }
        });
    }
}
