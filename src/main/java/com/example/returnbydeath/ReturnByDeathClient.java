/*
 * Client-side setup. The constructor registers a config screen and a game-bus tick listener. The
 * static handlers, on the mod bus, register the hand model layer, two entity renderers, the memory
 * shader and the shadow particle sprites. On each end of client tick, FlashbackClient is advanced
 * before CoreFxBridge. FlashbackClient.memoryShader is assigned only if the shader loads; if it
 * fails, it is not assigned.
 */
package com.example.returnbydeath;

import com.example.returnbydeath.client.CoreFxBridge;
import com.example.returnbydeath.client.FlashbackClient;
import com.example.returnbydeath.client.UnseenHandModel;
import com.example.returnbydeath.client.UnseenHandRenderer;
import com.example.returnbydeath.client.WitchRenderer;
import com.example.returnbydeath.client.WitchShadowParticle;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import java.io.IOException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.event.RegisterShadersEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

/**
 * With dist set to CLIENT, this entry point is constructed only on the physical client, so
 * client-only classes such as Minecraft can be used here.
 */
@Mod(value = "returnbydeath", dist = Dist.CLIENT)
@EventBusSubscriber(modid = "returnbydeath", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public class ReturnByDeathClient {
    public ReturnByDeathClient(ModContainer container) {
        // The factory builds NeoForge's generic ConfigurationScreen from this container, so the
        // mod's config can be edited from the mods list.
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
        // The client tick is a game event: it goes on the game bus, the other handlers on the mod bus.
        NeoForge.EVENT_BUS.addListener(ClientTickEvent.Post.class, ReturnByDeathClient::onClientTick);
    }

    @SubscribeEvent
    static void onClientSetup(FMLClientSetupEvent event) {
        ReturnByDeath.LOGGER.info("HELLO FROM CLIENT SETUP");
        ReturnByDeath.LOGGER.info("MINECRAFT NAME >> {}", Minecraft.getInstance().getUser().getName());
    }

    @SubscribeEvent
    static void onRegisterLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(UnseenHandModel.LAYER, UnseenHandModel::createBodyLayer);
    }

    @SubscribeEvent
    static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The get() calls resolve deferred registry entries, which are already bound by the time
        // renderer registration fires.
        event.registerEntityRenderer(ReturnByDeath.UNSEEN_HAND.get(), UnseenHandRenderer::new);
        event.registerEntityRenderer(ReturnByDeath.WITCH_OF_ENVY.get(), WitchRenderer::new);
    }

    /** Loads the core shader that filters flashback memories. */
    @SubscribeEvent
    static void onRegisterShaders(RegisterShadersEvent event) {
        try {
            // The callback receives the compiled shader and publishes it through a static field of
            // FlashbackClient. Because the format is POSITION_TEX, anything drawn with it must
            // supply a position and a texture coordinate for each vertex.
            event.registerShader(
                    new ShaderInstance(event.getResourceProvider(),
                            ResourceLocation.fromNamespaceAndPath("returnbydeath", "rbd_memory"),
                            DefaultVertexFormat.POSITION_TEX),
                    shader -> FlashbackClient.memoryShader = shader);
        } catch (IOException ioe) {
            // Not fatal: memories are then shown without the filter.
            ReturnByDeath.LOGGER.error(
                    "[RBD] Could not load the flashback shader; memories will show unfiltered.", ioe);
        }
    }

    /** Registers the sprite set of the witch's shadow particle. */
    @SubscribeEvent
    static void onRegisterParticles(RegisterParticleProvidersEvent event) {
        // The provider constructor is given the sprite set loaded for WITCH_SHADOW and uses it to
        // create each particle.
        event.registerSpriteSet(ReturnByDeath.WITCH_SHADOW.get(), WitchShadowParticle.Provider::new);
    }

    static void onClientTick(ClientTickEvent.Post event) {
        // This runs in the Post phase, after the client's own tick work.
        FlashbackClient.clientTick();

        CoreFxBridge.tick();
    }
}
