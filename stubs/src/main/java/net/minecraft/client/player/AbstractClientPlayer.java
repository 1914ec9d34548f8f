// Stand-in for Minecraft's AbstractClientPlayer.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class AbstractClientPlayer extends Player {
    public final ClientPacketListener connection = new ClientPacketListener();

    /**
     * The message is only logged through Minecraft.print, and nothing is drawn on screen.
     */
    public void sendOverlayMessage(Component message) { Minecraft.print("overlay: " + message); }
}
