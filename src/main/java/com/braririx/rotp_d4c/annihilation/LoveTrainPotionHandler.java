/*
 * Keeps listed and harmful potion effects off any living entity that currently has the Love Train
 * effect, by handling two Forge potion events at HIGHEST priority. Both handlers take the same
 * path. First they check the entity for Love Train, then they look up the incoming effect's
 * registry key, and they block the effect when that key is in the fixed set or the effect's type
 * is HARMFUL. The added event is cancelled, while the applicable event gets a DENY result, so both
 * stages are covered. Each block is logged at debug level behind a world-side check.
 */
package com.braririx.rotp_d4c.annihilation;

import com.braririx.rotp_d4c.RotpD4cAddon;
import com.braririx.rotp_d4c.registry.EffectRegistry;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.entity.LivingEntity;
import net.minecraft.potion.Effect;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.EffectType;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.event.entity.living.PotionEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The annotation puts the static handlers on the Forge event bus, so no explicit registration call
 * is needed.
 */
@Mod.EventBusSubscriber(modid = "rotp_d4c")
public class LoveTrainPotionHandler {
    
    // 需要阻止的负面效果列表
    private static final Set<ResourceLocation> NEGATIVE_EFFECTS = new HashSet<>();

    static {
        // JOJO效果
        NEGATIVE_EFFECTS.add(new ResourceLocation("jojo", "bleeding"));
        // An effect whose type is HARMFUL is blocked even without an entry here, so this set
        // matters for listed effects of other types. A key for an effect that is not registered
        // can never come back from getKey and simply never matches.
        NEGATIVE_EFFECTS.add(new ResourceLocation("jojo", "freeze"));
        NEGATIVE_EFFECTS.add(new ResourceLocation("jojo", "sun_burn")); // 灼烧
        NEGATIVE_EFFECTS.add(new ResourceLocation("jojo", "hamon_spread"));
        NEGATIVE_EFFECTS.add(new ResourceLocation("jojo", "stun"));
        NEGATIVE_EFFECTS.add(new ResourceLocation("jojo", "hamon_shock"));
        NEGATIVE_EFFECTS.add(new ResourceLocation("jojo", "immobilize"));
        NEGATIVE_EFFECTS.add(new ResourceLocation("jojo", "hypnosis")); // 催眠
        NEGATIVE_EFFECTS.add(new ResourceLocation("jojo", "stand_virus")); // 替身病毒
        NEGATIVE_EFFECTS.add(new ResourceLocation("jojo", "misshapen_face")); // 异形脸
        NEGATIVE_EFFECTS.add(new ResourceLocation("jojo", "misshapen_arms"));
        NEGATIVE_EFFECTS.add(new ResourceLocation("jojo", "misshapen_legs")); // 异形腿
        NEGATIVE_EFFECTS.add(new ResourceLocation("jojo", "sensory_overload")); // 感官过载
        
        // 原版效果
        NEGATIVE_EFFECTS.add(new ResourceLocation("minecraft", "bad_omen")); // 不祥之兆
        NEGATIVE_EFFECTS.add(new ResourceLocation("minecraft", "blindness")); // 失明
        NEGATIVE_EFFECTS.add(new ResourceLocation("minecraft", "hunger")); // 饥饿
        NEGATIVE_EFFECTS.add(new ResourceLocation("minecraft", "instant_damage")); // 瞬间伤害
        NEGATIVE_EFFECTS.add(new ResourceLocation("minecraft", "levitation")); // 飘浮
        NEGATIVE_EFFECTS.add(new ResourceLocation("minecraft", "mining_fatigue")); // 挖掘疲劳
        NEGATIVE_EFFECTS.add(new ResourceLocation("minecraft", "nausea")); // 反胃
        NEGATIVE_EFFECTS.add(new ResourceLocation("minecraft", "poison")); // 中毒
        NEGATIVE_EFFECTS.add(new ResourceLocation("minecraft", "slowness")); // 缓慢
        NEGATIVE_EFFECTS.add(new ResourceLocation("minecraft", "unluck")); // 厄运
        NEGATIVE_EFFECTS.add(new ResourceLocation("minecraft", "weakness")); // 虚弱
        NEGATIVE_EFFECTS.add(new ResourceLocation("minecraft", "wither")); // 凋零
    }
    
    /**
     * HIGHEST priority makes this run ahead of normal listeners, and once it cancels the event,
     * later listeners that do not receive cancelled events are skipped.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPotionAdded(PotionEvent.PotionAddedEvent event) {
        LivingEntity entity = event.getEntityLiving();
        EffectInstance potionEffect = event.getPotionEffect();
        
        // 检查实体是否拥有Love Train效果
        if (entity.func_70644_a(EffectRegistry.LOVE_TRAIN.get())) {
            // 检查效果是否属于阻止名单或有害
            Effect effect = potionEffect.func_188419_a();
            
            // getKey can return null for an effect missing from the registry. The &&
            // short-circuits on null, so such an effect is let through even when its type is
            // HARMFUL.
            ResourceLocation effectId = ForgeRegistries.POTIONS.getKey(effect);
            
            // 检查效果是否在阻止名单中
            if (effectId != null && (NEGATIVE_EFFECTS.contains(effectId) ||
                // 也阻止所有有害效果
                effect.func_220303_e() == EffectType.HARMFUL)) {
                
                // 取消效果应用
                event.setCanceled(true);
                
                // 记录日志
                if (!entity.field_70170_p.func_201670_d()) {
                    // The entity's display name is turned into a plain string for the log, and the
                    // effect's key is shown as namespace:path.
                    RotpD4cAddon.getLogger().debug("Blocked negative effect {} application on entity {} due to Love Train effect",
                            effectId, entity.func_145748_c_().getString());
                }
            }
        }
    }
    
    // 额外保护层，通过PotionApplicableEvent进行检查
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPotionApplicable(PotionEvent.PotionApplicableEvent event) {
        // This runs the same test as onPotionAdded, but it answers by setting the result to DENY
        // instead of cancelling, because that is how this event says an effect cannot be applied.
        LivingEntity entity = event.getEntityLiving();
        EffectInstance potionEffect = event.getPotionEffect();
        
        // 检查实体是否拥有Love Train效果
        if (entity.func_70644_a(EffectRegistry.LOVE_TRAIN.get())) {
            // 检查效果是否属于阻止名单或有害
            Effect effect = potionEffect.func_188419_a();
            
            // The same null rule applies here: with no key, nothing is denied.
            ResourceLocation effectId = ForgeRegistries.POTIONS.getKey(effect);
            
            // 检查效果是否在阻止名单中
            if (effectId != null && (NEGATIVE_EFFECTS.contains(effectId) ||
                // 也阻止所有有害效果
                effect.func_220303_e() == EffectType.HARMFUL)) {
                
                // 阻止效果应用
                event.setResult(net.minecraftforge.eventbus.api.Event.Result.DENY);
                
                // 记录日志
                if (!entity.field_70170_p.func_201670_d()) {
                    RotpD4cAddon.getLogger().debug("Denied negative effect {} applicability on entity {} due to Love Train effect",
                            effectId, entity.func_145748_c_().getString());
                }
            }
        }
    }
}
