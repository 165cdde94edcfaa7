/*
 * Mixin for class_4838 that lets BarterManager decide which items are accepted and which loot
 * table they yield. method_24746 stores an accepted item in a per-thread slot. The redirect inside
 * method_24776 reads that slot to pick the loot table, and the inject in method_24741 clears it
 * once method_24776 has returned, so the slot must be filled on the same thread first. Two further
 * hooks make the method_31574 check in method_24726 and the method_24850 check in method_24730
 * yield false for items BarterManager accepts.
 */
package net.braberex.custom_piglin_bartering.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_3218;
import net.minecraft.class_4836;
import net.minecraft.class_4838;
import net.minecraft.class_52;
import net.minecraft.class_5321;
import net.minecraft.class_9383;
import net.braberex.custom_piglin_bartering.BarterManager;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_4838.class)
abstract class PiglinBrainMixin {
    // Remembers the item being bartered so the loot table lookup can pick the matching loot
    @Unique private static final ThreadLocal<class_1792> barterItem = new ThreadLocal<>();

    /**
     * Replaces the whole target method, so the result depends only on BarterManager; a true result
     * also stores the item for the later loot lookup.
     */
    @Overwrite
    private static boolean method_24746(class_1799 stack) {
        final class_1792 item = stack.method_7909();
        if (BarterManager.isBarterable(item)) {
            barterItem.set(item);
            return true;
        }

        // Rejected items leave the stored slot unchanged.
        return false;
    }

    @Inject(method = "method_24741(Lnet/minecraft/class_3218;Lnet/minecraft/class_4836;Z)V",
        at = @At(shift = At.Shift.AFTER, value = "INVOKE",
            target = "Lnet/minecraft/class_4838;method_24776(Lnet/minecraft/class_4836;)Ljava/util/List;"))
    private static void unsetBarterItem(class_3218 world, class_4836 piglin, boolean barter, CallbackInfo ci) {
        // Shift AFTER runs this once method_24776 has returned its list, so the redirected lookup
        // has already read the item; removing it then keeps a later call on this thread from
        // reusing it.
        barterItem.remove();
    }

    @Redirect(method = "method_24776(Lnet/minecraft/class_4836;)Ljava/util/List;",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/class_9383$class_9385;method_58295(Lnet/minecraft/class_5321;)Lnet/minecraft/class_52;"))
    private static @NotNull class_52 getLootTableForBarteredItem(
        class_9383.class_9385 instance, class_5321<class_52> registryKey, class_4836 piglin
    ) {
        // The registry instance and key of the original call are ignored; the table comes from the
        // stored item, which is null if nothing was set on this thread.
        return BarterManager.getBarterLoot(barterItem.get());
    }

    @WrapOperation(
        method = "method_24726(Lnet/minecraft/class_3218;Lnet/minecraft/class_4836;Lnet/minecraft/class_1542;)V",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1799;method_31574(Lnet/minecraft/class_1792;)Z")
    )
    private static boolean preventDiscardingBarterableStacks(
            class_1799 instance, class_1792 item, Operation<Boolean> original
    ) {
        // For an accepted stack this yields false without calling the original check; otherwise
        // the result of method_31574 passes through unchanged.
        return !BarterManager.isBarterable(instance.method_7909()) && original.call(instance, item);
    }

    @ModifyExpressionValue(
        method = "method_24730(Lnet/minecraft/class_4836;Lnet/minecraft/class_1799;)Z",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/class_4838;method_24850(Lnet/minecraft/class_4836;)Z")
    )
    private static boolean doesNotHaveBarterableItemInOffhand(boolean original, class_4836 piglin) {
        // Only the stack returned by method_6079 on the piglin is checked; if BarterManager
        // accepts its item, an original true becomes false.
        return original && !BarterManager.isBarterable(piglin.method_6079().method_7909());
    }
}
