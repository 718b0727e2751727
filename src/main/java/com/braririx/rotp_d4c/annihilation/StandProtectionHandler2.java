package com.braririx.rotp_d4c.annihilation;

import com.github.standobyte.jojo.power.impl.stand.IStandPower;
import com.github.standobyte.jojo.power.impl.stand.StandInstance;

import java.lang.reflect.Method;
import java.util.Optional;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * This class is registered on the Forge event bus. The two wrappers are static methods that must
 * be called directly; no event calls them.
 */
@Mod.EventBusSubscriber(modid = "rotp_d4c")
public class StandProtectionHandler2 {
    
    // 通过反射获取的putOutStand方法
    private static Method putOutStandMethod;
    // 通过反射获取的giveStandFromInstance方法
    private static Method giveStandFromInstanceMethod;
    
    static {
        // The lookups run once, when the class loads. If any lookup fails, the fields stay null,
        // and every later invoke throws a NullPointerException. The catch blocks below turn that
        // into empty or false.
        try {
            Class<?> standPowerClass = Class.forName("com.github.standobyte.jojo.power.impl.stand.IStandPower");
            // getDeclaredMethod finds only methods declared on IStandPower itself, with exactly
            // the given parameter types. Here that means no parameters.
            putOutStandMethod = standPowerClass.getDeclaredMethod("putOutStand");
            // The parameter types must match exactly: StandInstance, then a primitive boolean.
            giveStandFromInstanceMethod = standPowerClass.getDeclaredMethod("giveStandFromInstance", 
                Class.forName("com.github.standobyte.jojo.power.impl.stand.StandInstance"), 
                boolean.class);
        } catch (Exception e) {
            System.err.println("Failed to initialize StandProtectionEventHandler: " + e.getMessage());
        }
    }
    
    /**
     * 检查实体是否拥有Love Train效果
     */
    public static boolean isLoveTrainActive(LivingEntity entity) {
        // A null entity counts as not protected.
        return entity != null && entity.func_70644_a(com.braririx.rotp_d4c.registry.EffectRegistry.LOVE_TRAIN.get());
    }
    
    /**
     * 安全的putOutStand方法
     */
    public static Optional<StandInstance> putOutStandProtected(IStandPower standPower) {
        LivingEntity user = standPower.getUser();
        
        // 拥有Love Train效果的实体不能收回替身
        if (isLoveTrainActive(user)) {
            // 发送消息给玩家
            if (user instanceof PlayerEntity) {
                ((PlayerEntity) user).func_146105_b(
                    new TranslationTextComponent("message.rotp_d4c.stand_protected_by_love_train"), 
                    true);
            }
            // A blocked call returns empty, the same as a reflection failure, so callers cannot
            // tell the two apart.
            return Optional.empty();
        }
        
        // Any exception thrown by the target method reaches this catch wrapped by invoke, and is
        // printed to stderr.
        try {
            // 使用反射调用原始方法
            return (Optional<StandInstance>) putOutStandMethod.invoke(standPower);
        } catch (Exception e) {
            System.err.println("Error invoking putOutStand: " + e.getMessage());
            return Optional.empty();
        }
    }
    
    /**
     * 安全的giveStandFromInstance方法
     */
    public static boolean giveStandFromInstanceProtected(IStandPower standPower, StandInstance standInstance, boolean cameFromDifferentUser) {
        LivingEntity user = standPower.getUser();
        
        // 拥有Love Train效果的实体不能更换替身
        if (isLoveTrainActive(user)) {
            // 发送消息给玩家
            if (user instanceof PlayerEntity) {
                ((PlayerEntity) user).func_146105_b(
                    new TranslationTextComponent("message.rotp_d4c.stand_change_protected_by_love_train"), 
                    true);
            }
            // As with putOutStandProtected, a block and a failure both return false.
            return false;
        }
        
        try {
            // 使用反射调用原始方法
            return (boolean) giveStandFromInstanceMethod.invoke(standPower, standInstance, cameFromDifferentUser);
        } catch (Exception e) {
            System.err.println("Error invoking giveStandFromInstance: " + e.getMessage());
            return false;
        }
    }
    
    // 交互事件监听器，目前不做任何处理
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPlayerInteract(PlayerInteractEvent event) {
        if (isLoveTrainActive(event.getPlayer())) {
        }
    }
}
