/*
 * Injected into class_4836, it gives each instance a nullable barter item that is read and set
 * through PiglinEntityMixinAccessor, and keeps it across saves by writing it at the tail of
 * writeCustomDataToNbt and restoring it at the tail of readCustomDataFromNbt.
 */
package net.braberex.custom_piglin_bartering.mixin;

import net.minecraft.class_1792;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_4836;
import net.minecraft.class_7923;
import net.braberex.custom_piglin_bartering.mixin_helper.PiglinEntityMixinAccessor;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_4836.class)
class PiglinEntityMixin implements PiglinEntityMixinAccessor {
    @Unique private static final String BARTER_ITEM_KEY = "custom_piglin_bartering:barter_item";
    // legacy key written without the ':' separator; still read for older saves
    @Unique private static final String OLD_BARTER_ITEM_KEY = "custom_piglin_barteringbarter_item";
    /**
     * Null means no barter item; writeBarterItem stores that as an empty string, which
     * readBarterItem turns back into null.
     */
    @Unique @Nullable private class_1792 barterItem;

    @Override
    public void custom_piglin_bartering$setBarterItem(class_1792 barterItem) {
        this.barterItem = barterItem;
    }

    @Override
    public class_1792 custom_piglin_bartering$getBarterItem() {
        return this.barterItem;
    }

    @Inject(method = "writeCustomDataToNbt", at = @At("TAIL"))
    private void writeBarterItem(class_2487 nbt, CallbackInfo ci) {
        nbt.method_10582(BARTER_ITEM_KEY, this.barterItem == null ? "" : class_7923.field_41178.method_10221(this.barterItem).toString());
    }

    @Inject(method = "readCustomDataFromNbt", at = @At("TAIL"))
    private void readBarterItem(class_2487 nbt, CallbackInfo ci) {
        String newKeyValue = nbt.method_10558(BARTER_ITEM_KEY);
        final String barterItemIdString;
        // The old key is consulted only when the new key gives an empty string, so a value under
        // the new key takes priority.
        if (newKeyValue.isEmpty()) {
            barterItemIdString = nbt.method_10558(OLD_BARTER_ITEM_KEY);
        } else {
            barterItemIdString = newKeyValue;
        }

        // Empty under both keys clears the field; otherwise the text is parsed by method_60654 and
        // looked up in field_41178.
        this.barterItem = barterItemIdString.isEmpty() ? null : class_7923.field_41178.method_10223(class_2960.method_60654(barterItemIdString));
    }
}
