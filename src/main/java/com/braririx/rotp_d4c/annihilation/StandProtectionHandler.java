/*
 * Makes entities under the LOVE_TRAIN effect untouchable and has them strike back. High-priority
 * hurt, attack and knockback handlers cancel those events, and the explosion handler drops such
 * entities from the blast list. An attack from a living source, or a destroyed projectile, makes
 * damageRandomNearby hit one random bystander. Per-tick handlers for players and for
 * PlainStandEntity stands drop the effect from players without the D4C stand, keep food up, draw
 * particle rings, drain fluids, remove foreign projectiles and shove close entities outward. The
 * two wrappers refuse stand recall or swap while the effect lasts, and otherwise call the
 * IStandPower methods found by reflection in the static block.
 */
package com.braririx.rotp_d4c.annihilation;

import com.github.standobyte.jojo.power.impl.stand.IStandPower;
import com.github.standobyte.jojo.power.impl.stand.StandInstance;
import com.braririx.rotp_d4c.entity.PlainStandEntity;
import com.braririx.rotp_d4c.entity.ProtectedEntity;
import com.braririx.rotp_d4c.registry.D4cRegistry;
import com.braririx.rotp_d4c.registry.EffectRegistry;
import com.braririx.rotp_d4c.registry.ParticleRegistry;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Random;

import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.passive.horse.HorseEntity;
import net.minecraft.entity.passive.horse.MuleEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.projectile.ProjectileEntity;
import net.minecraft.state.properties.BlockStateProperties;
import net.minecraft.util.DamageSource;
import net.minecraft.util.FoodStats;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.World;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.world.ExplosionEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * These handlers give LOVE_TRAIN holders immunity to hurt, attack, knockback and explosions. They
 * also clear projectiles and push entities away around players and PlainStandEntity stands.
 * This class is registered on the Forge event bus. The two wrappers are static methods that must
 * be called directly; no event calls them.
 */
@Mod.EventBusSubscriber(modid = "rotp_d4c")
public class StandProtectionHandler {

    // 通过反射获取的putOutStand方法
    private static Method putOutStandMethod;
    // 通过反射获取的giveStandFromInstance方法
    private static Method giveStandFromInstanceMethod;
    
    static {
        // Runs once at class load. If a lookup throws, the error is only printed and the field it
        // was filling stays null. A later wrapper call then throws a NullPointerException inside
        // its own try block and returns its empty or false result.
        try {
            Class<?> standPowerClass = Class.forName("com.github.standobyte.jojo.power.impl.stand.IStandPower");
            putOutStandMethod = standPowerClass.getDeclaredMethod("putOutStand");
            giveStandFromInstanceMethod = standPowerClass.getDeclaredMethod("giveStandFromInstance", 
                Class.forName("com.github.standobyte.jojo.power.impl.stand.StandInstance"), 
                boolean.class);
        } catch (Exception e) {
            System.err.println("Failed to initialize StandProtectionEventHandler: " + e.getMessage());
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingHurt(LivingHurtEvent event) {
        // At HIGHEST priority the cancel comes first, so Forge listeners that do not receive
        // cancelled events never see the hurt.
        if (event.getEntityLiving().func_70644_a(EffectRegistry.LOVE_TRAIN.get())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingAttack(LivingAttackEvent event) {
        LivingEntity entity = event.getEntityLiving();
        if (entity.func_70644_a(EffectRegistry.LOVE_TRAIN.get())) {
            DamageSource source = event.getSource();
            // Retaliation needs a living entity as the source of the attack and a source not
            // marked as a projectile. Projectiles are handled instead by the tick handlers that
            // remove them.
            if (source.func_76346_g() instanceof LivingEntity && !source.func_76352_a()) {
                World world = entity.field_70170_p;
                if (!world.field_72995_K) {
                    // The 20-block inflation of the bounding box sets the area from which one
                    // victim is drawn.
                    AxisAlignedBB area = entity.func_174813_aQ().func_186662_g(20.0);
                    damageRandomNearby(world, entity, area);
                }
            }
            // The attack is cancelled whether or not retaliation happened. This includes attacks
            // from the environment or from projectiles.
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingKnockBack(LivingKnockBackEvent event) {
        if (event.getEntityLiving().func_70644_a(EffectRegistry.LOVE_TRAIN.get())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onExplosionDetonate(ExplosionEvent.Detonate event) {
        // Only entities holding the effect are taken out of the list, so the blast still hits
        // every other entity and still affects blocks.
        event.getAffectedEntities().removeIf(entity ->
                entity instanceof LivingEntity && ((LivingEntity) entity).func_70644_a(EffectRegistry.LOVE_TRAIN.get()));
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // The player tick fires in both START and END phases each tick, so keeping only END runs
        // this body once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        PlayerEntity player = event.player;
        World world = player.field_70170_p;

        if (player.func_70644_a(EffectRegistry.LOVE_TRAIN.get())) {

            // A player whose stand is not the D4C stand loses both LOVE_TRAIN and LUCKY_GODDESS at
            // once.
            IStandPower.getStandPowerOptional(player).ifPresent(stand -> {
                if (stand.getType() != D4cRegistry.d4cStand.getStandType()) {
                    player.func_195063_d(EffectRegistry.LOVE_TRAIN.get());
                    player.func_195063_d(EffectRegistry.LUCKY_GODDESS.get());
                }
            });

            // A player with no stand power at all also loses both effects, and the rest of the
            // tick is skipped.
            if (!IStandPower.getStandPowerOptional(player).isPresent()) {
                player.func_195063_d(EffectRegistry.LOVE_TRAIN.get());
                player.func_195063_d(EffectRegistry.LUCKY_GODDESS.get());
                return;
            }

            // The check is repeated because the lambda above may just have removed the effect, and
            // the remaining steps must not run for that player.
            if (!player.func_70644_a(EffectRegistry.LOVE_TRAIN.get())) {
                return;
            }
            FoodStats foodStats = player.func_71024_bL();
            // These are floors, not fixed values. The food level is raised to 20 only when lower,
            // and saturation is raised to 5 only when lower.
            if (foodStats.func_75116_a() < 20) foodStats.func_75114_a(20);
            if (foodStats.func_75115_e() < 5) foodStats.func_75119_b(5);

            // Particles are drawn only on the client, on every 8th tick of the player's age, for
            // example ages 0, 8 and 16.
            if (world.field_72995_K && player.field_70173_aa % 8 == 0) {
                spawnParticles(player);
            }

            // Fluid clearing changes the world, so it runs only on the server, on every 5th tick.
            if (!world.field_72995_K && player.field_70173_aa % 5 == 0) {
                clearBlocksAround(player, world);
            }

            AxisAlignedBB box = player.func_174813_aQ().func_186662_g(3.0);
            // Projectile removal runs on both client and server, but the retaliation damage below
            // is applied only on the server.
            List<ProjectileEntity> projectiles = world.func_217357_a(ProjectileEntity.class, box);
            boolean hit = false;
            for (ProjectileEntity projectile : projectiles) {
                Entity thrower = projectile.func_234616_v_();
                // A projectile with no thrower counts as foreign and is removed. Owners are
                // compared by UUID, so the player's own projectiles pass through.
                if (thrower == null || !thrower.func_110124_au().equals(player.func_110124_au())) {
                    projectile.func_70106_y();
                    hit = true;
                }
            }
            // However many projectiles were removed this tick, only one random bystander is hit.
            if (hit && !world.field_72995_K) {
                damageRandomNearby(world, player, player.func_174813_aQ().func_186662_g(20.0));
            }

            // Push nearby entities out of a 3-block radius around the player
            AxisAlignedBB nearbyBox = player.func_174813_aQ().func_186662_g(3.0);
            List<LivingEntity> entities = world.func_217357_a(LivingEntity.class, nearbyBox);
            for (LivingEntity e : entities) {
                if (e == player) continue;
                // Stands, horses and mules are never pushed, so a ridden mount or the player's own
                // stand stays in place.
                if (e instanceof PlainStandEntity || e instanceof HorseEntity || e instanceof MuleEntity) continue;
                double dx = e.func_226277_ct_() - player.func_226277_ct_();
                double dz = e.func_226281_cx_() - player.func_226281_cx_();
                double distance = Math.sqrt(dx * dx + dz * dz);
                // For an entity at horizontal distance d under 3, the entity moves outward by 3.1
                // minus d. For example, at d = 1 it moves 2.1, which puts it 3.1 blocks away, just
                // outside the radius. Entities in the box corners at 3 or more are left alone, and
                // d = 0 is skipped because the direction would divide by zero.
                if (distance < 3.0 && distance > 0.0) {
                    double scale = 3.1 - distance;
                    double newX = e.func_226277_ct_() + (dx / distance) * scale;
                    double newZ = e.func_226281_cx_() + (dz / distance) * scale;
                    e.func_70107_b(newX, e.func_226278_cu_(), newZ);
                    // Horizontal velocity becomes 0.5 along the outward direction, and vertical
                    // velocity is kept.
                    e.func_213293_j(dx / distance * 0.5, e.func_213322_ci().field_72448_b, dz / distance * 0.5);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingUpdateEvent event) {
        LivingEntity entity = event.getEntityLiving();
        World world = entity.field_70170_p;
        // For stands the work runs only on the server and only on every 10th tick, so a projectile
        // can pass a stand between checks.
        if (world.field_72995_K) return;
        if (!(entity instanceof PlainStandEntity)) return;
        if (!entity.func_70644_a(EffectRegistry.LOVE_TRAIN.get())) return;

        if (entity.field_70173_aa % 10 != 0) return;

        AxisAlignedBB box = entity.func_174813_aQ().func_186662_g(3.0);
        List<ProjectileEntity> projectiles = world.func_217357_a(ProjectileEntity.class, box);
        boolean hit = false;
        for (ProjectileEntity projectile : projectiles) {
            Entity thrower = projectile.func_234616_v_();
            // A projectile thrown by the stand itself or by its user is kept. One with no thrower
            // is always removed.
            if (thrower != null) {
                LivingEntity owner = ((PlainStandEntity) entity).getUser();
                if (thrower.func_110124_au().equals(entity.func_110124_au()) ||
                        (owner != null && thrower.func_110124_au().equals(owner.func_110124_au()))) {
                    continue;
                }
            }
            projectile.func_70106_y();
            hit = true;
        }
        // As with players, one hit is dealt per check no matter how many projectiles were removed.
        if (hit) {
            AxisAlignedBB areaBox = entity.func_174813_aQ().func_186662_g(20.0);
            damageRandomNearby(world, entity, areaBox);
        }
        // Push nearby entities out of a 2-block radius around the stand
        AxisAlignedBB nearbyBox = entity.func_174813_aQ().func_186662_g(2.0);
        List<LivingEntity> entities = world.func_217357_a(LivingEntity.class, nearbyBox);
        for (LivingEntity e : entities) {
            // The stand's user is excluded along with the stand, so the user is never shoved away
            // from their own stand.
            LivingEntity owner = ((PlainStandEntity) entity).getUser();
            if (e == entity || e == owner) continue;
            if (e instanceof HorseEntity || e instanceof MuleEntity) continue;
            double dx = e.func_226277_ct_() - entity.func_226277_ct_();
            double dz = e.func_226281_cx_() - entity.func_226281_cx_();
            double distance = Math.sqrt(dx * dx + dz * dz);
            // This uses the same push rule as for players with a 2-block radius. An entity at 0.5
            // moves 1.6 and ends 2.1 away from the stand.
            if (distance < 2.0 && distance > 0.0) {
                double scale = 2.1 - distance;
                double newX = e.func_226277_ct_() + (dx / distance) * scale;
                double newZ = e.func_226281_cx_() + (dz / distance) * scale;
                e.func_70107_b(newX, e.func_226278_cu_(), newZ);
                e.func_213293_j(dx / distance * 0.5, e.func_213322_ci().field_72448_b, dz / distance * 0.5);
            }
        }
    }

    /**
     * Picks one eligible living entity in the area at random and deals it damage equal to a fifth
     * of its maximum health. Nothing happens when no entity qualifies.
     */
    private static void damageRandomNearby(World world, LivingEntity caster, AxisAlignedBB area) {
        Random random = new Random();
        List<LivingEntity> list = world.func_217357_a(LivingEntity.class, area);
        List<LivingEntity> targets = new ArrayList<>();
        for (LivingEntity e : list) {
            // The caster, ProtectedEntity instances, horses and mules are never targets, whatever
            // the caster is.
            if (e == caster || e instanceof ProtectedEntity || e instanceof HorseEntity || e instanceof MuleEntity) continue;
            // A stand caster spares its user and every other stand. A player caster spares every
            // stand. Any other caster, such as a living entity retaliating from onLivingAttack,
            // can hit all remaining entities.
            if (caster instanceof PlainStandEntity) {
                LivingEntity owner = ((PlainStandEntity) caster).getUser();
                if (e != owner && !(e instanceof PlainStandEntity)) {
                    targets.add(e);
                }
            } else if (caster instanceof PlayerEntity) {
                if (!(e instanceof PlainStandEntity)) {
                    targets.add(e);
                }
            } else {
                targets.add(e);
            }
        }
        if (!targets.isEmpty()) {
            LivingEntity target = targets.get(random.nextInt(targets.size()));
            // Damage scales with the target's own maximum health. For example, a maximum of 20
            // gives 4 damage and a maximum of 300 gives 60.
            float damage = target.func_110138_aP() * 0.20f;
            target.func_70097_a(DamageSource.field_76376_m, damage);
        }
    }

    /**
     * Draws three concentric rings of paired pillar particles on the client, each ring with a
     * randomly jittered radius and a per-slot spawn chance.
     */
    private static void spawnParticles(PlayerEntity player) {
        if (player.field_70173_aa % 1 != 0) return;

        double playerX = player.func_226277_ct_();
        // The rings sit 0.9 below the player's position value.
        double playerY = player.func_226278_cu_() - 0.9;
        double playerZ = player.func_226281_cx_();

        // The outer ring has 16 evenly spaced slots at radius 1.5 plus or minus 0.15. Slot 4 sits
        // at angle pi/2, straight along positive Z.
        for (int i = 0; i < 16; i++) {
            double angle = 2 * Math.PI * i / 16;
            double radius = 1.5 + (Math.random() - 0.5) * 0.3;
            double offsetX = Math.cos(angle) * radius;
            double offsetZ = Math.sin(angle) * radius;

            if (Math.random() < 0.8) {
                player.field_70170_p.func_195594_a(
                        ParticleRegistry.goldenLightPillar.get(),
                        playerX + offsetX, playerY, playerZ + offsetZ,
                        0, 0, 0
                );
            }
            // The short pillar is raised 0.1 above the tall one and jittered up to 0.1 sideways on
            // each axis, so the two do not overlap exactly.
            if (Math.random() < 0.9) {
                double sparkleOffsetX = offsetX + (Math.random() - 0.5) * 0.2;
                double sparkleOffsetZ = offsetZ + (Math.random() - 0.5) * 0.2;
                player.field_70170_p.func_195594_a(
                        ParticleRegistry.shortGoldenLightPillar.get(),
                        playerX + sparkleOffsetX, playerY + 0.1, playerZ + sparkleOffsetZ,
                        0, 0, 0
                );
            }
        }

        // The middle ring has 12 slots at radius 1.0 plus or minus 0.1, with lower spawn chances
        // than the outer ring.
        for (int i = 0; i < 12; i++) {
            double angle = 2 * Math.PI * i / 12;
            double radius = 1.0 + (Math.random() - 0.5) * 0.2;
            double offsetX = Math.cos(angle) * radius;
            double offsetZ = Math.sin(angle) * radius;

            if (Math.random() < 0.7) {
                player.field_70170_p.func_195594_a(
                        ParticleRegistry.goldenLightPillar.get(),
                        playerX + offsetX, playerY, playerZ + offsetZ,
                        0, 0, 0
                );
            }
            if (Math.random() < 0.8) {
                double sparkleOffsetX = offsetX + (Math.random() - 0.5) * 0.15;
                double sparkleOffsetZ = offsetZ + (Math.random() - 0.5) * 0.15;
                player.field_70170_p.func_195594_a(
                        ParticleRegistry.shortGoldenLightPillar.get(),
                        playerX + sparkleOffsetX, playerY + 0.1, playerZ + sparkleOffsetZ,
                        0, 0, 0
                );
            }
        }

        // The inner ring has 8 slots at radius 0.5 plus or minus 0.075, with the lowest spawn
        // chances.
        for (int i = 0; i < 8; i++) {
            double angle = 2 * Math.PI * i / 8;
            double radius = 0.5 + (Math.random() - 0.5) * 0.15;
            double offsetX = Math.cos(angle) * radius;
            double offsetZ = Math.sin(angle) * radius;

            if (Math.random() < 0.6) {
                player.field_70170_p.func_195594_a(
                        ParticleRegistry.goldenLightPillar.get(),
                        playerX + offsetX, playerY, playerZ + offsetZ,
                        0, 0, 0
                );
            }
            if (Math.random() < 0.7) {
                double sparkleOffsetX = offsetX + (Math.random() - 0.5) * 0.1;
                double sparkleOffsetZ = offsetZ + (Math.random() - 0.5) * 0.1;
                player.field_70170_p.func_195594_a(
                        ParticleRegistry.shortGoldenLightPillar.get(),
                        playerX + sparkleOffsetX, playerY + 0.1, playerZ + sparkleOffsetZ,
                        0, 0, 0
                );
            }
        }
    }

    // Clears fluids around the player: a waterlogged block loses its water, any other block with a
    // fluid becomes air
    private static void clearBlocksAround(PlayerEntity player, World world) {
        // The scanned area is a 5 by 6 by 5 block region around the player's block position. It
        // runs from x and z minus 2 to plus 2, and from 2 blocks below to 3 above, which makes 150
        // positions per call.
        BlockPos playerPos = player.func_233580_cy_();
        int startX = playerPos.func_177958_n() - 2;
        int endX = playerPos.func_177958_n() + 2;
        int startZ = playerPos.func_177952_p() - 2;
        int endZ = playerPos.func_177952_p() + 2;
        for (int x = startX; x <= endX; x++) {
            for (int y = playerPos.func_177956_o() - 2; y <= playerPos.func_177956_o() + 3; y++) {
                for (int z = startZ; z <= endZ; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    // Only positions whose fluid state is non-empty are rewritten, so dry blocks
                    // are never touched.
                    if (!world.func_204610_c(pos).func_206888_e()) {
                        BlockState state = world.func_180495_p(pos);
                        world.func_175656_a(pos, state.func_235901_b_(BlockStateProperties.field_208198_y)
                                ? state.func_206870_a(BlockStateProperties.field_208198_y, false) : Blocks.field_150350_a.func_176223_P());
                    }
                }
            }
        }
    }

    /**
     * 检查实体是否拥有Love Train效果
     */
    public static boolean isLoveTrainActive(LivingEntity entity) {
        // A null entity counts as not protected.
        return entity != null && entity.func_70644_a(EffectRegistry.LOVE_TRAIN.get());
    }
    
    /**
     * 安全的putOutStand方法
     */
    public static Optional<StandInstance> putOutStandProtected(IStandPower standPower) {
        // A null user fails the protection check, so the call goes on to the reflected method.
        LivingEntity user = standPower.getUser();
        
        // 拥有Love Train效果的实体不能收回替身
        if (isLoveTrainActive(user)) {
            // 发送消息给玩家
            if (user instanceof PlayerEntity) {
                ((PlayerEntity) user).func_146105_b(
                    new TranslationTextComponent("message.rotp_d4c.stand_protected_by_love_train"), 
                    true);
            }
            // The recall is refused with an empty result, and the player sees the message in the
            // action bar rather than in chat.
            return Optional.empty();
        }
        
        // Any reflection failure, including the field left null by the static block, falls into
        // the catch and yields an empty result.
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
        // The rules match putOutStandProtected, except that a refusal or failure here returns
        // false.
        LivingEntity user = standPower.getUser();
        
        // 拥有Love Train效果的实体不能更换替身
        if (isLoveTrainActive(user)) {
            // 发送消息给玩家
            if (user instanceof PlayerEntity) {
                ((PlayerEntity) user).func_146105_b(
                    new TranslationTextComponent("message.rotp_d4c.stand_change_protected_by_love_train"), 
                    true);
            }
            return false;
        }
        
        try {
            // 使用反射调用原始方法
            return (boolean) giveStandFromInstanceMethod.invoke(standPower, standInstance, cameFromDifferentUser);
        } catch (Exception e) {
            // An exception thrown inside the invoked method arrives wrapped, and it is reported
            // and turned into false like any other failure.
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
