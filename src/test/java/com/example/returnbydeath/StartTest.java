/*
 * Loads the mod as the loader does and checks what it registers. The host then runs a server and
 * client, stops, and starts a second server on the same folder. The first host checks the single
 * config spec, the default rewind chance of 100, and that each deferred holder resolves to the
 * registry entry under its id. It also checks that the client maps the mod's two entities and its
 * particle to their classes and has the memory shader loaded. It then ticks for one in-game minute
 * to check miasma decay and leaves a block and a player position behind. The second host must find
 * both saved, with the block's earlier air still in the journal.
 */
package com.example.returnbydeath;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.example.returnbydeath.client.FlashbackClient;
import com.example.returnbydeath.client.UnseenHandRenderer;
import com.example.returnbydeath.client.WitchRenderer;
import com.example.returnbydeath.client.WitchShadowParticle;
import com.example.returnbydeath.witch.WitchOfEnvyEntity;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod loads as FML would, the server ticks, stops and starts again on the same folder. */
class StartTest {
    @TempDir
    Path dir;

    private static ResourceLocation id(String path) {
        // Builds ids in the mod's namespace for the registry lookups below.
        return ResourceLocation.fromNamespaceAndPath(ReturnByDeath.MODID, path);
    }

    @Test
    void loadsTicksStopsAndStartsAgain() {
        BlockPos pos = new BlockPos(4, 64, 4);
        try (TestHost host = new TestHost(dir)) {
            ModContainer mod = ModList.get().getModContainerById(ReturnByDeath.MODID).orElseThrow();
            assertEquals(List.of(ModConfig.SPEC), mod.getConfigs().stream().map(ModContainer.RegisteredConfig::spec).toList());
            assertEquals(100, host.server.getGameRules().getInt(ModGameRules.RBD_REWIND_CHANCE));
            assertSame(ReturnByDeath.UNSEEN_HAND.get(), BuiltInRegistries.ENTITY_TYPE.get(id("unseen_hand")));
            assertSame(ReturnByDeath.WITCH_OF_ENVY.get(), BuiltInRegistries.ENTITY_TYPE.get(id("witch_of_envy")));
            assertSame(ReturnByDeath.WITCH_SHADOW.get(), BuiltInRegistries.PARTICLE_TYPE.get(id("witch_shadow")));
            assertSame(ReturnByDeath.RBD_LOOP.get(), BuiltInRegistries.SOUND_EVENT.get(id("return_by_death")));
            assertSame(ReturnByDeath.SATELLAS_LOVE.get(), BuiltInRegistries.ITEM.get(id("satellas_love")));

            ServerLevel level = host.server.overworld();
            ServerPlayer p = host.join("Starter");
            // The renderer, particle and shader checks use the client this player is connected
            // through.
            Minecraft mc = host.connect(p);
            assertInstanceOf(UnseenHandRenderer.class, EntityRenderers.rendererFor(new UnseenHandEntity(ReturnByDeath.UNSEEN_HAND.get(), level)));
            assertInstanceOf(WitchRenderer.class, EntityRenderers.rendererFor(new WitchOfEnvyEntity(ReturnByDeath.WITCH_OF_ENVY.get(), level)));
            assertInstanceOf(WitchShadowParticle.class, mc.particleEngine.createParticle(ReturnByDeath.WITCH_SHADOW.get(), 0, 65, 0, 0, 0, 0));
            assertNotNull(FlashbackClient.memoryShader);

            MiasmaManager.set(p, 50);
            // 1200 ticks are one minute at 20 ticks per second, so exactly one minute's decay is
            // expected.
            host.tick(1200);
            assertEquals(50 - ModConfig.MIASMA_DECAY_PER_MINUTE.get(), MiasmaManager.get(p));
            // Placed through the hook so the air it replaces is journaled and must survive the
            // restart.
            TestHost.setBlock(level, pos, Blocks.GLOWSTONE.defaultBlockState());
            p.moveTo(7, 64, 7, 0, 0);
        }
        try (TestHost host = new TestHost(dir)) {
            assertSame(Blocks.GLOWSTONE, host.server.overworld().getBlockState(pos).getBlock());
            assertEquals(7.0, host.join("Starter").getX());
            // The journal entry for pos, keyed by its packed long in the overworld, must hold the
            // air that was there before the glowstone.
            assertSame(Blocks.AIR.defaultBlockState(), WorldRewindManager.stashJournal().blocks().get(Level.OVERWORLD).get(pos.asLong()));
        }
    }
}
