/*
 * Registers eight particle types under "rotp_d4c" and, on the client, binds each one to a factory
 * from the mod's particle classes. The class subscribes to the mod event bus only on the client
 * distribution, so registerParticleFactories runs when Forge posts ParticleFactoryRegisterEvent
 * there. That handler calls get() on every RegistryObject below, so particleTypes must already
 * have registered those types when the event arrives.
 */
package com.braririx.rotp_d4c.registry;

import com.braririx.rotp_d4c.particle.FadingParticle.AnnihilateParticle;
import com.braririx.rotp_d4c.particle.TrackedParticle.DevilSkyParticle;
import com.braririx.rotp_d4c.particle.SpinningParticle.GoldLightParticle;
import com.braririx.rotp_d4c.particle.FollowingParticle.GoldenLightPillarParticle;
import com.braririx.rotp_d4c.particle.TravelingParticle.LightBallParticle;
import com.braririx.rotp_d4c.particle.OffsetTrailParticle.ShortGoldenLightPillarParticle;
import com.braririx.rotp_d4c.particle.TetheredBillboardParticle.SkullheadParticle;
import com.braririx.rotp_d4c.particle.FollowingSpriteParticle.WideGoldenLightPillarParticle;

import net.minecraft.client.Minecraft;
import net.minecraft.particles.BasicParticleType;
import net.minecraft.particles.ParticleType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ParticleFactoryRegisterEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, modid = "rotp_d4c", value = Dist.CLIENT)
public class ParticleRegistry {
    /**
     * Each type declared below is added to this register, and its name is prefixed with the
     * namespace, for example rotp_d4c:golden_light_pillar.
     */
    public static final DeferredRegister<ParticleType<?>> particleTypes = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "rotp_d4c");
    
    /**
     * Every type is a plain BasicParticleType built with false and carries no extra options, so a
     * spawn needs only the type plus position and motion.
     */
    public static final RegistryObject<BasicParticleType> goldenLightPillar = particleTypes.register("golden_light_pillar", () -> new BasicParticleType(false));
    public static final RegistryObject<BasicParticleType> shortGoldenLightPillar = particleTypes.register("short_golden_light_pillar", () -> new BasicParticleType(false));
    public static final RegistryObject<BasicParticleType> annihilate = particleTypes.register("annihilate", () -> new BasicParticleType(false));
    public static final RegistryObject<BasicParticleType> lightBall = particleTypes.register("light_ball", () -> new BasicParticleType(false));
    public static final RegistryObject<BasicParticleType> wideGoldenLightPillar = particleTypes.register("wide_golden_light_pillar", () -> new BasicParticleType(false));
    public static final RegistryObject<BasicParticleType> goldLight = particleTypes.register("gold_light", () -> new BasicParticleType(false));
    public static final RegistryObject<BasicParticleType> devilSky = particleTypes.register("devil_sky", () -> new BasicParticleType(false));
    public static final RegistryObject<BasicParticleType> skullhead = particleTypes.register("skullhead", () -> new BasicParticleType(false));
    
    @SubscribeEvent
    public static void registerParticleFactories(ParticleFactoryRegisterEvent event) {
        // Each call pairs a registered type with a factory; the constructor references must fit
        // the factory shape that func_215234_a expects, and a type left out of this handler would
        // have no factory on the client.
        Minecraft.func_71410_x().field_71452_i.func_215234_a(goldenLightPillar.get(), GoldenLightPillarParticle::new);
        Minecraft.func_71410_x().field_71452_i.func_215234_a(shortGoldenLightPillar.get(), ShortGoldenLightPillarParticle::new);
        Minecraft.func_71410_x().field_71452_i.func_215234_a(annihilate.get(), AnnihilateParticle::new);
        Minecraft.func_71410_x().field_71452_i.func_215234_a(lightBall.get(), LightBallParticle::new);
        // Unlike the others this factory is a lambda, so it can pass a fixed 0.3F as a second
        // constructor argument; every particle of this type is created with that same value.
        Minecraft.func_71410_x().field_71452_i.func_215234_a(wideGoldenLightPillar.get(), sprite -> new WideGoldenLightPillarParticle(sprite, 0.3F));
        Minecraft.func_71410_x().field_71452_i.func_215234_a(goldLight.get(), GoldLightParticle::new);
        Minecraft.func_71410_x().field_71452_i.func_215234_a(devilSky.get(), DevilSkyParticle::new);
        // The skullhead factory is registered last; the order of these calls does not matter,
        // since each binds a different type.
        Minecraft.func_71410_x().field_71452_i.func_215234_a(skullhead.get(), SkullheadParticle::new);
    }
}
