// Stand-in for Ripples of the Past's com.github.standobyte.jojo.JojoMod, which cannot be had here.
package com.github.standobyte.jojo;

import com.github.standobyte.jojo.action.stand.StandEntityBlock;
import com.github.standobyte.jojo.command.StandCommand;
import com.github.standobyte.jojo.entity.stand.StandEntity;
import com.github.standobyte.jojo.init.ModParticles;
import com.github.standobyte.jojo.init.ModSounds;
import com.github.standobyte.jojo.init.power.stand.EntityStandRegistryObject;
import com.github.standobyte.jojo.power.impl.stand.IStandPower;
import com.github.standobyte.jojo.power.impl.stand.StandPower;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.IAnimatedSprite;
import net.minecraft.client.particle.IParticleRenderType;
import net.minecraft.client.particle.SpriteTexturedParticle;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.item.ItemGroup;
import net.minecraft.item.ItemStack;
import net.minecraftforge.client.event.ParticleFactoryRegisterEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(JojoMod.MOD_ID)
public class JojoMod {
    public static final String MOD_ID = "jojo";

    public static final ItemGroup MAIN_TAB = new ItemGroup(MOD_ID + "_tab") {
        // The tab icon here is an empty stack, whereas the mod's own creative tab shows one of its
        // items.
        @Override
        public ItemStack func_78016_d() {
            return ItemStack.field_190927_a;
        }
    };

    /** A drop of blood: a sprite that flies with the speed given and falls for its lifetime. */
    private static class BloodParticle extends SpriteTexturedParticle {
        BloodParticle(ClientWorld world, double x, double y, double z, double dx, double dy, double dz, IAnimatedSprite sprites) {
            super(world, x, y, z, dx, dy, dz);
            func_217568_a(sprites);
        }

        @Override
        public IParticleRenderType func_217558_b() {
            return IParticleRenderType.field_217602_b;
        }
    }

    /**
     * This constructor registers only sounds and particles on the mod event bus, while the mod's
     * own constructor also registers its items, entity types, actions and stand types there.
     */
    public JojoMod() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModSounds.SOUNDS.register(modEventBus);
        ModParticles.PARTICLES.register(modEventBus);
        modEventBus.addListener((EntityAttributeCreationEvent event) -> EntityStandRegistryObject.getWithDefaultStandAttributes()
                .forEach(stand -> event.put(stand.getEntityType(), StandEntity.createStandAttributes().func_233813_a_())));
        modEventBus.addListener((ParticleFactoryRegisterEvent event) -> Minecraft.func_71410_x().field_71452_i.func_215234_a(
                ModParticles.BLOOD.get(), sprites -> (type, world, x, y, z, dx, dy, dz) -> new BloodParticle(world, x, y, z, dx, dy, dz, sprites)));
        MinecraftForge.EVENT_BUS.addListener((RegisterCommandsEvent event) -> StandCommand.register(event.getDispatcher()));
        MinecraftForge.EVENT_BUS.addListener((TickEvent.ClientTickEvent event) -> {
            if (event.phase == TickEvent.Phase.START) {
                StandPower.syncClient();
            }
        });
        MinecraftForge.EVENT_BUS.addListener(JojoMod::blockWithStand);
        MinecraftForge.EVENT_BUS.addListener((LivingEvent.LivingUpdateEvent event) ->
                IStandPower.getStandPowerOptional(event.getEntityLiving()).ifPresent(IStandPower::tick));
    }

    /** A stand holding a block takes the hits that come at its user from the front. */
    private static void blockWithStand(LivingAttackEvent event) {
        LivingEntity user = event.getEntityLiving();
        Entity attacker = event.getSource().func_76346_g();
        if (attacker != null && user.func_70040_Z().func_72430_b(attacker.func_213303_ch().func_178788_d(user.func_213303_ch())) > 0
                && IStandPower.getStandPowerOptional(user).map(power -> power.getStandManifestation() instanceof StandEntity
                        && ((StandEntity) power.getStandManifestation()).getCurrentTask()
                        .map(task -> task.getAction() instanceof StandEntityBlock).orElse(false)).orElse(false)) {
            event.setCanceled(true);
        }
    }
}
