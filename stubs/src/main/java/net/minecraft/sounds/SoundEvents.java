// Stand-in for Minecraft's SoundEvents.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public final class SoundEvents {
    /**
     * This wraps a bare Identifier, where the game's field holds a SoundEvent.
     */
    public static final Holder<Identifier> NOTE_BLOCK_PLING = new Holder<>(Identifier.fromNamespaceAndPath("minecraft", "block.note_block.pling"));
}
