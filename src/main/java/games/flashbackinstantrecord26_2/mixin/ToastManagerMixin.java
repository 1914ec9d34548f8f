/*
 * Cancels ToastManager.addToast before its body runs whenever
 * Flashbackinstantrecord26_2Client.suppressTicks is above zero and
 * FlashbackrecordConfig.INSTANCE.disableToasts is on.
 */
package games.flashbackinstantrecord26_2.mixin;

import games.flashbackinstantrecord26_2.client.Flashbackinstantrecord26_2Client;
import games.flashbackinstantrecord26_2.client.FlashbackrecordConfig;
import net.minecraft.client.gui.components.toasts.Toast;
import net.minecraft.client.gui.components.toasts.ToastManager;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Drops toasts while suppressTicks, set by forceCommand, counts down.
@Mixin(ToastManager.class)
public class ToastManagerMixin {
    /**
     * Unlike the chat hook, this one names its target by method name alone, with no descriptor.
     */
    @Inject(method = "addToast", at = @At("HEAD"), cancellable = true)
    private void onAddToast(Toast toast, CallbackInfo ci) {
        // When either check fails the handler returns without cancelling, and the toast is added
        // as usual.
        if (Flashbackinstantrecord26_2Client.suppressTicks > 0 && FlashbackrecordConfig.INSTANCE.disableToasts) ci.cancel();
    }
}
