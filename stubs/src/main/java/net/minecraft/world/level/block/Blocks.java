// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks: the vanilla blocks the project uses, registered in a fixed order.
package net.minecraft.world.level.block;

import java.util.Objects;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;

public class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().air()));
    public static final Block STONE = register("stone", new Block(Properties.of()));
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, Properties.of().liquid()));
    public static final Block GLOWSTONE = register("glowstone", new Block(Properties.of().lightLevel(state -> 15)));
    public static final Block CHEST = register("chest", new ChestBlock(Properties.of(), () -> BlockEntityType.CHEST));
    public static final Block SCULK_SENSOR = register("sculk_sensor", new Block(Properties.of()));
    public static final Block CALIBRATED_SCULK_SENSOR = register("calibrated_sculk_sensor", new Block(Properties.of()));
    public static final Block SCULK_CATALYST = register("sculk_catalyst", new Block(Properties.of()));
    public static final Block SCULK_SHRIEKER = register("sculk_shrieker", new Block(Properties.of()));

    static {
        // Block entity types name their blocks; set them up with the blocks so a type looked up by id is registered.
        Objects.requireNonNull(BlockEntityType.CHEST);
    }

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block);
    }
}
