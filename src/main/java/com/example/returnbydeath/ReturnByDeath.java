/*
 * Sets up the mod when it loads: it declares deferred registries for its entities, particle,
 * sounds and item, and attaches them to the mod event bus so the entries are created when the game
 * fills its registries. It also registers the common config and the gamerules, and hooks the
 * network payload registration. The static holders resolve to real objects only after that
 * registry pass, so their get() calls belong in code that runs later.
 */
package com.example.returnbydeath;

import com.example.returnbydeath.witch.WitchOfEnvyEntity;
import com.mojang.logging.LogUtils;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;

/** The mod's start: its registries, config, gamerules and network. */
@Mod(ReturnByDeath.MODID)
public class ReturnByDeath {
    /**
     * Namespace of every id the mod registers, payload ids in RbdNetwork included.
     */
    public static final String MODID = "returnbydeath";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Nothing is added to the game registry until this register is attached to the mod bus in the
     * constructor.
     */
    private static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(Registries.ENTITY_TYPE, MODID);
    private static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES =
            DeferredRegister.create(Registries.PARTICLE_TYPE, MODID);
    private static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(Registries.SOUND_EVENT, MODID);
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, MODID);

    /**
     * noSave keeps the hand out of saved chunk data. The tracking range of 10 is counted in
     * chunks.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<UnseenHandEntity>> UNSEEN_HAND =
            ENTITY_TYPES.register("unseen_hand", () -> EntityType.Builder
                    .<UnseenHandEntity>of(UnseenHandEntity::new, MobCategory.MISC)
                    .sized(0.5f, 0.5f).noSave().clientTrackingRange(10).build("unseen_hand"));
    /**
     * A player-sized box, 0.6 wide and 1.95 tall; the witch is not saved with the world either.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<WitchOfEnvyEntity>> WITCH_OF_ENVY =
            ENTITY_TYPES.register("witch_of_envy", () -> EntityType.Builder
                    .<WitchOfEnvyEntity>of(WitchOfEnvyEntity::new, MobCategory.MISC)
                    .sized(0.6f, 1.95f).noSave().clientTrackingRange(10).build("witch_of_envy"));

    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> WITCH_SHADOW =
            PARTICLE_TYPES.register("witch_shadow", () -> new SimpleParticleType(false));

    /** The witch's whisper. */
    public static final DeferredHolder<SoundEvent, SoundEvent> AISHITERU = sound("aishiteru");
    public static final DeferredHolder<SoundEvent, SoundEvent> WITCH_HEARTBEAT = sound("witch_heartbeat");
    /** Played when a death rewinds the loop. */
    public static final DeferredHolder<SoundEvent, SoundEvent> RBD_LOOP = sound("return_by_death");

    /**
     * stacksTo(1) keeps each box in its own slot.
     */
    public static final DeferredHolder<Item, SatellasLoveItem> SATELLAS_LOVE =
            ITEMS.register("satellas_love", () -> new SatellasLoveItem(new Item.Properties().stacksTo(1)));

    /**
     * Registers a sound whose id matches its name, e.g. "aishiteru" becomes
     * returnbydeath:aishiteru. A variable-range event has its hearing distance scale with volume.
     */
    private static DeferredHolder<SoundEvent, SoundEvent> sound(String name) {
        return SOUND_EVENTS.register(name, () -> SoundEvent.createVariableRangeEvent(
                ResourceLocation.fromNamespaceAndPath(MODID, name)));
    }

    public ReturnByDeath(IEventBus modBus, ModContainer container) {
        // All four registers must be attached here, during construction, before the registry
        // events fire.
        ENTITY_TYPES.register(modBus);
        PARTICLE_TYPES.register(modBus);
        SOUND_EVENTS.register(modBus);
        ITEMS.register(modBus);
        container.registerConfig(net.neoforged.fml.config.ModConfig.Type.COMMON, ModConfig.SPEC);
        ModGameRules.register();
        // Binds RbdNetwork.register to RegisterPayloadHandlersEvent, which fires on the mod bus.
        modBus.addListener(RbdNetwork::register);
        LOGGER.info("[RBD] Return by Death constructed: config and gamerules registered.");
    }
}
