/*
 * Swaps the piglin barter rules for a lookup in the shared item-to-loot-table map from
 * PiglinBrainMixinAccessor. An item is accepted only if it is a key of that map. The redirected
 * acceptsForBarter call in consumeOffHandItem also puts a one-item stack in the piglin's
 * field_5810 hand slot, which method_24776 later reads, empties and uses to choose the loot table
 * to roll. Gold nugget checks in canGather and loot are pointed at an item no stack holds.
 */
package net.braberex.custom_piglin_bartering.mixin;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_173;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_181;
import net.minecraft.class_3218;
import net.minecraft.class_47;
import net.minecraft.class_4836;
import net.minecraft.class_4838;
import net.minecraft.class_52;
import net.braberex.custom_piglin_bartering.mixin_helpers.PiglinBrainMixinAccessor;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(class_4838.class)
public class PiglinBrainMixin implements PiglinBrainMixinAccessor {

    /**
     * The registered air item, which no gathered stack holds, so any comparison against it is false.
     */
    private static final class_1792 unmatchableItem = class_1802.field_8162;

    @Redirect(
            method = "consumeOffHandItem",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/entity/mob/PiglinBrain;acceptsForBarter(Lnet/minecraft/item/Item;)Z"
            )
    )
    private static boolean consumeOffHandItemAcceptsForBarter(class_1792 item, class_4836 piglin) {
        boolean accepted = isAccepted(item);
        if (accepted) {
            // A fresh one-item stack of the accepted item goes in the slot, not the stack that was
            // offered, so only its item reaches method_24776.
            piglin.method_6122(class_1268.field_5810, new class_1799(item));
        }
        return accepted;
    }

    @Overwrite
    private static boolean method_24746(class_1792 item) {
        return isAccepted(item);
    }

    @Overwrite
    private static List<class_1799> method_24776(class_4836 piglin) {
        class_1799 itemStack = piglin.method_5998(class_1268.field_5810);
        // The slot is cleared before rolling, so the barter item is used up whatever the table
        // yields.
        piglin.method_6122(class_1268.field_5810, class_1799.field_8037);

        // The lookup uses only the item, so stack count or other stack data never changes which
        // table is rolled.
        class_52 barterLoot = PiglinBrainMixinAccessor.getBarters().get(itemStack.method_7909());

        return getBarterStack(barterLoot, piglin);
    }

    // Gold nugget checks compare against an item nothing can match, so they never succeed.
    @Redirect(method = "canGather", at = @At(
            value = "FIELD",
            opcode = Opcodes.GETSTATIC,
            target = "Lnet/minecraft/item/Items;GOLD_NUGGET:Lnet/minecraft/item/Item;"))
    private static class_1792 canGatherGoldNuggetRedirect() {
        return unmatchableItem;
    }

    @Redirect(method = "loot", at = @At(
            value = "FIELD",
            opcode = Opcodes.GETSTATIC,
            target = "Lnet/minecraft/item/Items;GOLD_NUGGET:Lnet/minecraft/item/Item;"))
    private static class_1792 lootGoldNuggetRedirect() {
        return unmatchableItem;
    }

    // Rolls the given loot table in a piglin barter context.
    private static List<class_1799> getBarterStack(class_52 table, class_4836 piglin) {
        // The context carries the piglin as the field_1226 parameter and the world's random
        // source, is built with the field_22403 context type, and every stack the table generates
        // is returned.
        return table.method_319(
            (
                    new class_47.class_48((class_3218) piglin.field_6002)
                            .method_312(class_181.field_1226, piglin)
                            .method_311(piglin.field_6002.field_9229))
                    .method_309(class_173.field_22403)
        );
    }

    private static boolean isAccepted(class_1792 item) {
        // This checks membership only; the table stored under the key is not inspected here.
        return PiglinBrainMixinAccessor.getBarters().keySet().contains(item);
    }
}
