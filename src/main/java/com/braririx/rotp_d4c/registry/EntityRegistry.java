/*
 * Registers the mod's entity types through a Forge DeferredRegister and supplies default
 * attributes for four of them. Each type is built lazily by its supplier from a builder given a
 * classification, a hitbox and two numeric settings. A static block queues pairs of RegistryObject
 * and attribute supplier in a list. The MOD-bus attribute creation handler then walks that list
 * and resolves both suppliers only at that point, after the types exist.
 */
package com.braririx.rotp_d4c.registry;

import com.braririx.rotp_d4c.entity.AnnihilationEntity;
import com.braririx.rotp_d4c.entity.AnnihilationPlayerCloneEntity;

import java.util.LinkedList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.entity.EntityClassification;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

import org.apache.commons.lang3.tuple.Pair;

/**
 * 注册模组的实体
 */
@Mod.EventBusSubscriber(modid = "rotp_d4c", bus = Mod.EventBusSubscriber.Bus.MOD)
public class EntityRegistry {
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITIES, "rotp_d4c");
   
   /**
    * Holding RegistryObjects rather than EntityTypes lets the static block queue entries before
    * registration. Only the static block adds to this list, and the attribute event reads it.
    */
   private static final List<Pair<? extends Supplier<? extends EntityType<? extends LivingEntity>>, Supplier<AttributeModifierMap>>> ATTRIBUTE_SUPPLIERS = new LinkedList<>();
   
   public static final RegistryObject<EntityType<com.braririx.rotp_d4c.entity.SummonedPlayerEntity>> SUMMONED_PLAYER = ENTITIES.register("summoned_player", () -> {
      // The 0.6 by 1.8 hitbox is a player's size. The string passed to func_206830_a repeats the
      // registry name, so a rename must change both.
      return EntityType.Builder.<com.braririx.rotp_d4c.entity.SummonedPlayerEntity>func_220322_a(com.braririx.rotp_d4c.entity.SummonedPlayerEntity::new, EntityClassification.CREATURE).func_220321_a(0.6F, 1.8F).func_233606_a_(10).func_233608_b_(3).func_206830_a((new ResourceLocation("rotp_d4c", "summoned_player")).toString());
   });
   
   public static final RegistryObject<EntityType<AnnihilationEntity>> ANNIHILATION_CLONE = ENTITIES.register("annihilation_clone", () -> {
      // This uses the same hitbox as summoned_player, but passes 16 and 2 to the next two builder
      // calls instead of 10 and 3.
      return EntityType.Builder.<AnnihilationEntity>func_220322_a(AnnihilationEntity::new, EntityClassification.CREATURE).func_220321_a(0.6F, 1.8F).func_233606_a_(16).func_233608_b_(2).func_206830_a((new ResourceLocation("rotp_d4c", "annihilation_clone")).toString());
   });
   
   public static final RegistryObject<EntityType<AnnihilationPlayerCloneEntity>> ANNIHILATION_PLAYER_CLONE = ENTITIES.register("annihilation_player_clone", () -> {
      return EntityType.Builder.<AnnihilationPlayerCloneEntity>func_220322_a(AnnihilationPlayerCloneEntity::new, EntityClassification.CREATURE).func_220321_a(0.6F, 1.8F).func_233606_a_(16).func_233608_b_(2).func_206830_a((new ResourceLocation("rotp_d4c", "annihilation_player_clone")).toString());
   });
   
   // 注册子弹实体类型
   public static final RegistryObject<EntityType<com.braririx.rotp_d4c.entity.projectile.BulletEntity>> COLT_BULLET = ENTITIES.register("colt_bullet", () -> {
      // At 0.25 by 0.25 this is the smallest box here. The next two calls get 64 and 1, the
      // highest and lowest values passed to them in this file.
      return EntityType.Builder.<com.braririx.rotp_d4c.entity.projectile.BulletEntity>func_220322_a(com.braririx.rotp_d4c.entity.projectile.BulletEntity::new, EntityClassification.MISC)
         .func_220321_a(0.25F, 0.25F)
         .func_233606_a_(64)
         .func_233608_b_(1)
         .func_206830_a((new ResourceLocation("rotp_d4c", "colt_bullet")).toString());
   });
   
   // 注册旗帜实体类型
   public static final RegistryObject<EntityType<com.braririx.rotp_d4c.entity.AnimatedEffectEntity>> FLAG = ENTITIES.register("flag", 
      () -> EntityType.Builder.<com.braririx.rotp_d4c.entity.AnimatedEffectEntity>func_220322_a(com.braririx.rotp_d4c.entity.AnimatedEffectEntity::new, EntityClassification.MISC)
         .func_220321_a(1.0F, 2.0F)
         .func_233606_a_(64)
         .func_233608_b_(1)
         .func_206830_a((new ResourceLocation("rotp_d4c", "flag")).toString()));
   
   // 注册召唤踢实体类型
   public static final RegistryObject<EntityType<com.braririx.rotp_d4c.entity.DivingStandEntity>> SUMMON_KICK = ENTITIES.register("summon_kick", () -> {
      // The registry name summon_kick builds a DivingStandEntity; the name and class differ.
      return EntityType.Builder.<com.braririx.rotp_d4c.entity.DivingStandEntity>func_220322_a(com.braririx.rotp_d4c.entity.DivingStandEntity::new, EntityClassification.CREATURE).func_220321_a(0.6F, 1.8F).func_233606_a_(16).func_233608_b_(2).func_206830_a((new ResourceLocation("rotp_d4c", "summon_kick")).toString());
   });
   
   // 注册召唤踢旗帜实体类型
   public static final RegistryObject<EntityType<com.braririx.rotp_d4c.entity.TypedAnimationEntity>> SUMMON_KICK_FLAG = ENTITIES.register("summon_kick_flag", 
      () -> EntityType.Builder.<com.braririx.rotp_d4c.entity.TypedAnimationEntity>func_220322_a(com.braririx.rotp_d4c.entity.TypedAnimationEntity::new, EntityClassification.MISC)
         .func_220321_a(1.0F, 2.0F)
         .func_233606_a_(64)
         .func_233608_b_(1)
         .func_206830_a((new ResourceLocation("rotp_d4c", "summon_kick_flag")).toString()));


   static {
      // 为生物实体添加属性
      addAttributes(SUMMON_KICK, () -> {
         // All four suppliers build the same map from MobEntity defaults. func_233813_a_ turns the
         // builder into the AttributeModifierMap the Supplier type requires.
         return MobEntity.func_233666_p_().func_233813_a_();
      });
      addAttributes(SUMMONED_PLAYER, () -> {
         return MobEntity.func_233666_p_().func_233813_a_();
      });
      addAttributes(ANNIHILATION_CLONE, () -> {
         return MobEntity.func_233666_p_().func_233813_a_();
      });
      // The three MISC types, colt_bullet, flag and summon_kick_flag, are not queued, so the event
      // gets no attributes for them.
      addAttributes(ANNIHILATION_PLAYER_CLONE, () -> {
         return MobEntity.func_233666_p_().func_233813_a_();
      });
   }
   
   /**
    * The bound limits entries to LivingEntity types, which the attribute event requires.
    */
   private static <T extends LivingEntity> void addAttributes(RegistryObject<EntityType<T>> entityType, Supplier<AttributeModifierMap> attributeSupplier) {
      ATTRIBUTE_SUPPLIERS.add(Pair.of(entityType, attributeSupplier));
   }
   
   /**
    * This runs on the MOD bus because of the class annotation. The event fires after entity
    * registration, so get() on each RegistryObject returns the built type.
    */
   @SubscribeEvent
   public static void onEntityAttributeCreation(EntityAttributeCreationEvent event) {
      for(Pair<? extends Supplier<? extends EntityType<? extends LivingEntity>>, Supplier<AttributeModifierMap>> attributeSupplier : ATTRIBUTE_SUPPLIERS) {
         // Both suppliers are resolved here, so each attribute map is built when the event fires,
         // not when the class loads.
         event.put(attributeSupplier.getKey().get(), attributeSupplier.getValue().get());
      }
   }
}
