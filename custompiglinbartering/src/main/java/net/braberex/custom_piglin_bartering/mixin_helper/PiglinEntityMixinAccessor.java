/*
 * Lets other code read and set the barter item held by the class_4836 mixin.
 */
package net.braberex.custom_piglin_bartering.mixin_helper;

import net.minecraft.class_1792;

public interface PiglinEntityMixinAccessor {
    void custom_piglin_bartering$setBarterItem(class_1792 item);

    class_1792 custom_piglin_bartering$getBarterItem();
}
