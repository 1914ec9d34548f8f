// Stand-in for Minecraft's ClientPacketListener.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;

public class ClientPacketListener {
    /**
     * Only prints the command; Minecraft sends it to the server.
     */
    public void sendCommand(String command) { Minecraft.print("command: " + command); }
}
