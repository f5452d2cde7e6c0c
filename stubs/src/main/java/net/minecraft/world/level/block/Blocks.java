// Stand-in for Minecraft's Blocks.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;

public class Blocks {
    /**
     * The four sculk blocks are plain Blocks here; Minecraft gives each its own block class.
     */
    public static final Block AIR = register("air", new Block(Properties.of().air())),
            STONE = register("stone", new Block(Properties.of())),
            WATER = register("water", new LiquidBlock(Fluids.WATER, Properties.of().noOcclusion())),
            GLOWSTONE = register("glowstone", new Block(Properties.of().lightLevel(state -> 15))),
            CHEST = register("chest", new ChestBlock(Properties.of())),
            SCULK_SENSOR = register("sculk_sensor", new Block(Properties.of())),
            CALIBRATED_SCULK_SENSOR = register("calibrated_sculk_sensor", new Block(Properties.of())),
            SCULK_CATALYST = register("sculk_catalyst", new Block(Properties.of())),
            SCULK_SHRIEKER = register("sculk_shrieker", new Block(Properties.of())),
            OAK_DOOR = register("oak_door", new DoorBlock(Properties.of())),
            RED_BED = register("red_bed", new BedBlock(Properties.of())),
            WHEAT = register("wheat", new CropBlock(Properties.of().noOcclusion())),
            COMPARATOR = register("comparator", new ComparatorBlock(Properties.of()));

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block);
    }
}
