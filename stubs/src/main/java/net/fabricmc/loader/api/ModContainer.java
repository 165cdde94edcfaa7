// Stand-in for the Fabric loader's mod container.
package net.fabricmc.loader.api;

import java.nio.file.Path;

/**
 * No metadata, unlike Fabric's container.
 */
public record ModContainer(String id, Path root) {
}
