/*
 * Cancels ChatComponent.addMessage before its body runs whenever
 * Flashbackinstantrecord26_2Client.suppressTicks is above zero and
 * FlashbackrecordConfig.INSTANCE.disableChatMessages is on.
 */
package games.flashbackinstantrecord26_2.mixin;

import games.flashbackinstantrecord26_2.client.Flashbackinstantrecord26_2Client;
import games.flashbackinstantrecord26_2.client.FlashbackrecordConfig;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.network.chat.Component;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Drops chat messages while suppressTicks, set by forceCommand, counts down.
@Mixin(ChatComponent.class)
public class ChatComponentMixin {
    /**
     * The descriptor pins the hook to the overload that takes a single Component, so other
     * addMessage overloads run unhooked.
     */
    @Inject(method = "addMessage(Lnet/minecraft/network/chat/Component;)V", at = @At("HEAD"), cancellable = true)
    private void onAddMessage(Component message, CallbackInfo ci) {
        // Both values are read on each message, so turning the option off during the window lets
        // the next message through.
        if (Flashbackinstantrecord26_2Client.suppressTicks > 0 && FlashbackrecordConfig.INSTANCE.disableChatMessages) ci.cancel();
    }
}
