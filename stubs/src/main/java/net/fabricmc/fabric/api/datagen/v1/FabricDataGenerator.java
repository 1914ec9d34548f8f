// Stand-in for Fabric API's FabricDataGenerator.
package net.fabricmc.fabric.api.datagen.v1;

public class FabricDataGenerator {
    public int packs;

    /**
     * Only counts and logs; Fabric's createPack builds a pack with an output folder for providers.
     */
    public Pack createPack() {
        System.out.println("pack: " + ++packs);
        return new Pack();
    }

    public static class Pack {}
}
