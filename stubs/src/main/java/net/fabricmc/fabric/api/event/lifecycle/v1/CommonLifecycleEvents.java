// Stand-in for the Fabric API's common lifecycle events.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_5455;

public final class CommonLifecycleEvents {
    public static final Event<TagsLoaded> TAGS_LOADED = new Event<>();

    public interface TagsLoaded {
        void onTagsLoaded(class_5455 registries, boolean client);
    }
}
