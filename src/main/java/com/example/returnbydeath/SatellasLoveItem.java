package com.example.returnbydeath;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Satella's Love, the box. While satellasLove is on, using it grants Return by Death, uses it up
 * and takes a checkpoint; while it is off it does nothing and says so. With satellasLove and
 * giveLoveOnSpawn both on, a player gets one on its first join.
 */
@EventBusSubscriber(modid = "returnbydeath")
public class SatellasLoveItem extends Item {
    /** Kept under the part of the persistent data that survives respawns. */
    static final String PERSISTED = "PlayerPersisted";
    static final String GIVEN = "rbd_love_given";

    public SatellasLoveItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!ModConfig.SATELLAS_LOVE.get()) {
            if (!level.isClientSide())
                player.displayClientMessage(Component.translatable("item.returnbydeath.satellas_love.off"), true);
            return InteractionResultHolder.pass(stack);
        }
        if (player instanceof ServerPlayer sp) {
            Checkpoints.grant(sp);
            stack.shrink(1);
            Checkpoints.checkpoint(sp.server);
            ReturnByDeath.LOGGER.info("[RBD] Satella's Love opened by {}.", sp.getGameProfile().getName());
        }
        return InteractionResultHolder.success(stack);
    }

    /** Before the core's join checkpoint, so the box is part of it. */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!ModConfig.SATELLAS_LOVE.get() || !ModConfig.GIVE_LOVE_ON_SPAWN.get()) return;
        Player player = event.getEntity();
        CompoundTag data = player.getPersistentData();
        CompoundTag kept = data.getCompound(PERSISTED);
        if (kept.getBoolean(GIVEN)) return;
        kept.putBoolean(GIVEN, true);
        data.put(PERSISTED, kept);
        // A first join starts with an empty inventory, so there is room.
        player.getInventory().add(new ItemStack(ReturnByDeath.SATELLAS_LOVE.get()));
        ReturnByDeath.LOGGER.info("[RBD] Satella's Love given to {} on its first join.",
                player.getGameProfile().getName());
    }
}
