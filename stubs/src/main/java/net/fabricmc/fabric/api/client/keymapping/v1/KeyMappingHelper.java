// Stand-in for Fabric API's KeyMappingHelper.
package net.fabricmc.fabric.api.client.keymapping.v1;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

public final class KeyMappingHelper {
    public static KeyMapping registerKeyMapping(KeyMapping keyMapping) {
        // Only logs the mapping and returns it; Fabric's KeyMappingHelper also adds it to the
        // game's key options.
        Minecraft.print("key: " + keyMapping);
        return keyMapping;
    }
}
