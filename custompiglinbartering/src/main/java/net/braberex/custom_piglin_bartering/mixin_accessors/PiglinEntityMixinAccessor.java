/*
 * Declares a matching setter and getter for storing and reading one barter item value.
 */
package net.braberex.custom_piglin_bartering.mixin_accessors;

import net.minecraft.class_1792;

public interface PiglinEntityMixinAccessor {
    void custom_piglin_bartering$setBarterItem(class_1792 item);

    class_1792 custom_piglin_bartering$getBarterItem();

}
