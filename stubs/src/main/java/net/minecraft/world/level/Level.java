// Stand-in for Minecraft's Level.
package net.minecraft.world.level;

import net.minecraft.resources.Identifier;

public class Level {
    public static final Identifier OVERWORLD = new Identifier("minecraft", "overworld"), NETHER = new Identifier("minecraft", "the_nether"),
            END = new Identifier("minecraft", "the_end");
    public Identifier dimension = OVERWORLD;
    public boolean raining;
    public long gameTime;

    public Identifier dimension() { return dimension; }
    /**
     * Plain flag; Minecraft compares the rain level against a threshold.
     */
    public boolean isRaining() { return raining; }
    public long getGameTime() { return gameTime; }
}
