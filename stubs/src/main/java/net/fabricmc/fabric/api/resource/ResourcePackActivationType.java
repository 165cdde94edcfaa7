// Stand-in for the Fabric API's pack activation.
package net.fabricmc.fabric.api.resource;

/**
 * Lacks Fabric's ALWAYS_ENABLED.
 */
public enum ResourcePackActivationType {
    NORMAL,
    DEFAULT_ENABLED
}
