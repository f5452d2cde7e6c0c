// Stand-in for Minecraft's BlockEntityType.
package net.minecraft.world.level.block.entity;

import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityType<T extends BlockEntity> {
    public static final BlockEntityType<ChestBlockEntity> CHEST = Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE,
            ResourceLocation.withDefaultNamespace("chest"), new BlockEntityType<>(Set.of(Blocks.CHEST)));

    private final Set<Block> validBlocks;

    /**
     * Holds no factory; Minecraft's type also keeps a supplier that creates its block entities.
     */
    public BlockEntityType(Set<Block> validBlocks) { this.validBlocks = validBlocks; }
    public static ResourceLocation getKey(BlockEntityType<?> type) { return BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(type); }
    public boolean isValid(BlockState state) { return validBlocks.contains(state.getBlock()); }
}
