/*
 * Runs a timed client-side particle aura for players identified by UUID: addAura resolves the
 * player through findPlayer and stores a new AuraState in a static map, and the end of every
 * client tick advances each state and spawns the particles of its current phase. Entries leave the
 * map through removeAura, when the player is null or func_70089_S returns false, or when the tick
 * counter reaches the 560-tick duration. getPhase picks the phase from the tick alone, and each
 * spawn method turns the tick into its own 0-to-1 progress that scales counts, radii and speeds.
 * The map and the per-player AuraState are the only shared state, so calling addAura again for a
 * UUID restarts its aura at tick zero.
 */
package com.braririx.rotp_d4c.annihilation;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import com.braririx.rotp_d4c.registry.ParticleRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Клиентская аура вокруг игрока (560 тиков), четыре фазы:
 *   0-260:   Притяжение частиц к игроку
 *   261-320: Сжимающаяся сфера и кольцо
 *   321-460: Вращающиеся столбы
 *   461-560: Падающий столб
 */
@Mod.EventBusSubscriber(Dist.CLIENT)
public class AuraEffects {
    /**
     * Holds at most one aura per UUID, because addAura uses put; read and trimmed by the tick
     * handler, changed by addAura and removeAura.
     */
    private static final Map<UUID, AuraState> auras = new HashMap<>();

    /**
     * A null UUID or a player that findPlayer cannot resolve leaves the map unchanged, so no aura
     * starts.
     */
    public static void addAura(UUID userUUID) {
        if (userUUID == null) return;
        PlayerEntity player = findPlayer(userUUID);
        if (player == null) return;
        // A fresh state at tick 0 replaces any running aura for the same UUID rather than adding a
        // second one.
        auras.put(userUUID, new AuraState(player));
    }

    /**
     * Removing a null or absent UUID does nothing; a removed aura simply spawns nothing from the
     * next tick.
     */
    public static void removeAura(UUID userUUID) {
        if (userUUID == null) return;
        auras.remove(userUUID);
    }

    public static boolean hasAura(UUID userUUID) {
        return userUUID != null && auras.containsKey(userUUID);
    }

    /**
     * Returns null whenever mc.field_71441_e is null, which makes addAura silently ignore calls
     * made before it is set.
     */
    private static PlayerEntity findPlayer(UUID uuid) {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71441_e != null) {
            return mc.field_71441_e.func_217371_b(uuid);
        }
        return null;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Keeping only the END phase makes each aura advance once per client tick instead of
        // twice.
        if (event.phase != TickEvent.Phase.END) return;

        // Entries are removed through the iterator so the map can shrink during the loop without a
        // ConcurrentModificationException.
        Iterator<Map.Entry<UUID, AuraState>> it = auras.entrySet().iterator();
        while (it.hasNext()) {
            AuraState state = it.next().getValue();

            // An aura whose player is null or for which func_70089_S returns false is dropped
            // before it is drawn.
            if (state.player == null || !state.player.func_70089_S()) {
                it.remove();
                continue;
            }

            // Incrementing before the duration check means ticks 1 through 559 are drawn; when
            // tick reaches 560 the entry is removed instead.
            state.tick++;

            if (state.tick >= state.duration) {
                it.remove();
                continue;
            }

            // For example, tick 300 falls in 261–320, so getPhase returns 1 and the converging
            // sphere is spawned.
            switch (state.getPhase()) {
                case 0:
                    spawnInflowParticles(state);
                    break;
                case 1:
                    spawnConvergingSphere(state);
                    break;
                case 2:
                    spawnRotatingPillars(state);
                    break;
                case 3:
                    spawnDescendingPillar(state);
                    break;
                default:
                    break;
            }
        }
    }

    // ════════ PHASE 0: INFLOW ═════════════════════════════════════════════════════════════════════════════

    private static void spawnInflowParticles(AuraState state) {
        PlayerEntity player = state.player;
        World world = player.field_70170_p;
        Vector3d pos = player.func_213303_ch();
        // The count grows linearly over the phase: tick 1 gives 3, tick 130 gives 3 + (int) 3.5 =
        // 6, and tick 260 gives 10.
        int count = 3 + (int) (state.tick / 260.0F * 7.0F);
        for (int n = 0; n < count; n++) {
            // Particles start 4 to 10 blocks out in a random direction, with y from the player's
            // feet up to 3 blocks above (1 plus an offset of -1 to 2).
            double distance = 4.0 + Math.random() * 6.0;
            double angle = Math.random() * Math.PI * 2.0;
            double heightOffset = Math.random() * 3.0 - 1.0;
            double x = pos.field_72450_a + Math.cos(angle) * distance;
            double y = pos.field_72448_b + 1.0 + heightOffset;
            double z = pos.field_72449_c + Math.sin(angle) * distance;
            // Horizontal velocity is 1% of the offset back to the player, so a particle 10 blocks
            // out moves 0.1 per tick toward them, while drifting up 0.005 to 0.015.
            double vx = (pos.field_72450_a - x) * 0.01;
            double vy = 0.005 + Math.random() * 0.01;
            double vz = (pos.field_72449_c - z) * 0.01;
            world.func_195594_a(ParticleRegistry.goldLight.get(), x, y, z, vx, vy, vz);
        }
    }

    // ════════ PHASE 1: CONVERGING SPHERE ══════════════════════════════════════════════════════════════════

    private static void spawnConvergingSphere(AuraState state) {
        PlayerEntity player = state.player;
        World world = player.field_70170_p;
        Vector3d pos = player.func_213303_ch();
        // progress runs from about 0.017 at tick 261 to 1.0 at tick 320.
        float progress = (state.tick - 260) / 60.0F;

        // Сфера частиц, летящих к центру (скорость задаёт точку назначения)
        int sphereCount = 20 + (int) (progress * 35.0F);
        // sphereCount rises from 20 to 55 across the phase.
        for (int n = 0; n < sphereCount; n++) {
            double theta = Math.random() * Math.PI * 2.0;
            // Taking acos(1 - 2u) for the polar angle spreads directions evenly over the sphere
            // instead of bunching them at the poles.
            double phi = Math.acos(1.0 - 2.0 * Math.random());
            // Radius is a base of 2 to 7, times a shrink factor 1.2 - 0.4 × progress (1.2 at the
            // start, 0.8 at tick 320), times a jitter of 0.6 to 1.4; at progress 0.5 the factor is
            // 1.0, giving 1.2 to 9.8.
            double radius = (2.0 + Math.random() * 5.0) * (1.2 - progress * 0.4) * (0.6 + Math.random() * 0.8);
            double dx = radius * Math.sin(phi) * Math.cos(theta);
            double dy = radius * Math.cos(phi);
            double dz = radius * Math.sin(phi) * Math.sin(theta);
            double x = pos.field_72450_a + dx;
            double y = pos.field_72448_b + 1.0 + dy;
            double z = pos.field_72449_c + dz;
            // The last three arguments here are the absolute center point, the player's position
            // raised by 1, not a per-tick velocity as in the other spawns.
            world.func_195594_a(ParticleRegistry.lightBall.get(), x, y, z,
                    pos.field_72450_a, pos.field_72448_b + 1.0, pos.field_72449_c);
        }

        // Вращающееся кольцо
        int ringCount = 8 + (int) (progress * 12.0F);
        // ringCount grows from 8 to 20 over the phase.
        for (int n = 0; n < ringCount; n++) {
            // Points are evenly spaced and the ring turns 0.15 radians per tick; the modulo keeps
            // the angle within one turn.
            double angle = (state.tick * 0.15 + n * Math.PI * 2.0 / ringCount) % (Math.PI * 2.0);
            // The radius pulses between 1 and 2, and the height wave of ±1.5 is phase-shifted by n
            // so neighbouring points sit at different heights.
            double radius = 1.5 + Math.sin(state.tick * 0.1) * 0.5;
            double heightOffset = Math.sin(state.tick * 0.08 + n) * 1.5;
            double x = pos.field_72450_a + Math.cos(angle) * radius;
            double y = pos.field_72448_b + 1.0 + heightOffset;
            double z = pos.field_72449_c + Math.sin(angle) * radius;
            // Velocity pulls 5% of the horizontal offset toward the player and lifts 0.02 per
            // tick.
            world.func_195594_a(ParticleRegistry.goldLight.get(), x, y, z,
                    (pos.field_72450_a - x) * 0.05, 0.02, (pos.field_72449_c - z) * 0.05);
        }

        // Малое кольцо у центра
        if (progress > 0.3F) {
            // This runs only once progress exceeds 0.3, first at tick 279, since tick 278 gives
            // 18/60, which is not above 0.3F; six fixed-velocity points 60° apart turn 0.1 rad per
            // tick at radius 0.6 to 1.0.
            for (int n = 0; n < 6; n++) {
                double angle = n * Math.PI / 3.0 + state.tick * 0.1;
                double radius = 0.8 + Math.sin(state.tick * 0.2) * 0.2;
                world.func_195594_a(ParticleRegistry.goldLight.get(),
                        pos.field_72450_a + Math.cos(angle) * radius, pos.field_72448_b + 1.0,
                        pos.field_72449_c + Math.sin(angle) * radius, 0.0, 0.0, 0.0);
            }
        }
    }

    // ════════ PHASE 2: ROTATING PILLARS ═══════════════════════════════════════════════════════════════════

    private static void spawnRotatingPillars(AuraState state) {
        PlayerEntity player = state.player;
        World world = player.field_70170_p;
        Vector3d pos = player.func_213303_ch();
        // progress runs from about 0.007 at tick 321 to 1.0 at tick 460, so speed climbs from 3 to
        // 11.
        float progress = (state.tick - 320) / 140.0F;
        float speed = 3.0F + progress * 8.0F;

        // Внешнее кольцо столбов
        double outerRadius = 3.0 + progress * 1.5;
        // outerRadius grows from 3 to 4.5, and outerCount is 6 until progress reaches 0.5 at tick
        // 390, then 7, and 8 only at tick 460.
        int outerCount = 6 + (int) (progress * 2.0F);
        // Because speed itself grows with tick, the angle grows faster than linearly and the ring
        // speeds up; at tick 390 speed 7 gives 390 × 7 × 0.05 = 136.5 radians.
        float outerRotation = state.tick * speed * 0.05F;
        for (int n = 0; n < outerCount; n++) {
            double angle = n * Math.PI * 2.0 / outerCount + outerRotation;
            double x = pos.field_72450_a + Math.cos(angle) * outerRadius;
            double z = pos.field_72449_c + Math.sin(angle) * outerRadius;
            // Each outer pillar is 10 particles from 8 blocks above the player down to 0.8, spaced
            // 0.8 apart.
            for (int k = 0; k < 10; k++) {
                double y = pos.field_72448_b + 8.0 - k * 0.8;
                world.func_195594_a(ParticleRegistry.wideGoldenLightPillar.get(), x, y, z,
                        0.05, -0.08, 0.0);
                // About 30% of pillar particles also get an annihilate particle within ±0.15
                // horizontally, so the total varies from tick to tick.
                if (Math.random() < 0.3) {
                    world.func_195594_a(ParticleRegistry.annihilate.get(),
                            x + (Math.random() - 0.5) * 0.3, y, z + (Math.random() - 0.5) * 0.3, 0.0, -0.05, 0.0);
                }
            }
        }

        // Внутреннее кольцо столбов, вращается в обратную сторону
        double innerRadius = 1.5 + progress * 0.8;
        // innerRadius grows from 1.5 to 2.3, and innerCount is 4, then 5 from tick 390, and 6 only
        // at tick 460.
        int innerCount = 4 + (int) (progress * 2.0F);
        // The negative sign and the larger factor make the inner ring spin opposite to the outer
        // one and faster at the same tick.
        float innerRotation = -state.tick * speed * 0.08F;
        for (int n = 0; n < innerCount; n++) {
            double angle = n * Math.PI * 2.0 / innerCount + innerRotation;
            double x = pos.field_72450_a + Math.cos(angle) * innerRadius;
            double z = pos.field_72449_c + Math.sin(angle) * innerRadius;
            // Inner pillars are 8 particles from 6 blocks up down to 1.1, spaced 0.7.
            for (int k = 0; k < 8; k++) {
                double y = pos.field_72448_b + 6.0 - k * 0.7;
                world.func_195594_a(ParticleRegistry.wideGoldenLightPillar.get(), x, y, z,
                        0.03, -0.06, 0.0);
            }
        }

        // Касательные частицы у внешнего кольца
        for (int n = 0; n < outerCount; n++) {
            // These reuse the outer pillar angles, so each particle sits 0.3 beyond its pillar;
            // adding π/2 turns the velocity perpendicular to the radius, so it moves along the
            // ring.
            double angle = n * Math.PI * 2.0 / outerCount + outerRotation;
            double radius = outerRadius + 0.3;
            double x = pos.field_72450_a + Math.cos(angle) * radius;
            double z = pos.field_72449_c + Math.sin(angle) * radius;
            world.func_195594_a(ParticleRegistry.goldLight.get(), x,
                    pos.field_72448_b + 2.0, z, Math.cos(angle + Math.PI / 2) * 0.12, -0.03,
                    Math.sin(angle + Math.PI / 2) * 0.12);
        }

        // Касательные частицы у внутреннего кольца
        for (int n = 0; n < innerCount; n++) {
            // Inner counterparts sit 0.2 outside each inner pillar and use angle minus π/2, moving
            // along the opposite tangent to match the reversed spin.
            double angle = n * Math.PI * 2.0 / innerCount + innerRotation;
            double radius = innerRadius + 0.2;
            double x = pos.field_72450_a + Math.cos(angle) * radius;
            double z = pos.field_72449_c + Math.sin(angle) * radius;
            world.func_195594_a(ParticleRegistry.goldLight.get(), x,
                    pos.field_72448_b + 1.5, z, Math.cos(angle - Math.PI / 2) * 0.08, -0.02,
                    Math.sin(angle - Math.PI / 2) * 0.08);
        }

        // Частицы, падающие над игроком
        for (int n = 0; n < 8; n++) {
            // Each tick spawns eight particles within ±0.3 of the player's axis, 4 to 6 blocks up,
            // falling 0.08 per tick.
            world.func_195594_a(ParticleRegistry.goldLight.get(),
                    pos.field_72450_a + (Math.random() - 0.5) * 0.6,
                    pos.field_72448_b + 4.0 + Math.random() * 2.0,
                    pos.field_72449_c + (Math.random() - 0.5) * 0.6, 0.0, -0.08, 0.0);
        }
    }

    // ════════ PHASE 3: DESCENDING PILLAR ══════════════════════════════════════════════════════════════════

    private static void spawnDescendingPillar(AuraState state) {
        PlayerEntity player = state.player;
        World world = player.field_70170_p;
        Vector3d pos = player.func_213303_ch();
        // progress runs from 0.01 at tick 461 to 0.99 at tick 559; the gate below lets only ticks
        // up to 535 (progress exactly 0.75) spawn, so ticks 536–559 draw nothing while the aura
        // stays in the map.
        float progress = (state.tick - 460) / 100.0F;
        if (progress <= 0.75F) {
            Math.min(progress * 1.33F, 1.0F);
            for (int layer = 0; layer < 1; layer++) {
                for (int k = 0; k < 30; k++) {
                    double y;
                    // While progress is at most 0.25 (ticks 461–485), the 30 particles hang from
                    // 25 blocks up with spacing progress × 4, so the column grows downward: at
                    // tick 470 the spacing is 0.4 and the lowest particle is 25 - 29 × 0.4 = 13.4,
                    // and at tick 485 it reaches 4 below the feet.
                    if (progress <= 0.25F) {
                        y = pos.field_72448_b + 25.0 - k * (progress * 4.0F);
                    } else {
                        // After that the spacing stays 1, spanning 25 above to 4 below, and
                        // particles at or below 2 blocks up sway by up to ±0.5 with the tick.
                        y = pos.field_72448_b + 25.0 - k;
                        if (y <= pos.field_72448_b + 2.0) {
                            y -= Math.sin(state.tick * 0.2) * 0.5;
                        }
                    }
                    if (y >= pos.field_72448_b - 5.0 && y <= pos.field_72448_b + 25.0) {
                        // With layer 0 the spread oscillates between 0.10 and 0.20; particles at
                        // or below 1 block above the feet also get -0.1 as the next argument.
                        double spread = 0.15 + layer * 0.08 + Math.sin(state.tick * 0.1 + layer) * 0.05;
                        world.func_195594_a(ParticleRegistry.wideGoldenLightPillar.get(),
                                pos.field_72450_a, y, pos.field_72449_c, spread,
                                y <= pos.field_72448_b + 1.0 ? -0.1 : 0.0, 0.0);
                    }
                }
            }
            // A second column of 35 particles spans 30 blocks up to 4 below at unit spacing from
            // the first tick of the phase; its low part sways ±0.3, its width argument swings
            // 0.45–0.75, and particles near the feet get -0.15.
            for (int k = 0; k < 35; k++) {
                double y = pos.field_72448_b + 30.0 - k;
                if (y >= pos.field_72448_b - 5.0 && y <= pos.field_72448_b + 30.0) {
                    double wobble = 0.0;
                    if (y <= pos.field_72448_b + 2.0) {
                        wobble = -Math.sin(state.tick * 0.2) * 0.3;
                    }
                    world.func_195594_a(ParticleRegistry.wideGoldenLightPillar.get(),
                            pos.field_72450_a, y + wobble, pos.field_72449_c, 0.6 + Math.sin(state.tick * 0.15) * 0.15,
                            y <= pos.field_72448_b + 1.0 ? -0.15 : 0.0, 0.0);
                }
            }
            // Each tick spawns fifteen particles within ±0.4 of the axis, 1 to 4 blocks up, rising
            // at 0.15.
            for (int n = 0; n < 15; n++) {
                world.func_195594_a(ParticleRegistry.goldLight.get(),
                        pos.field_72450_a + (Math.random() - 0.5) * 0.8,
                        pos.field_72448_b + 1.0 + Math.random() * 3.0,
                        pos.field_72449_c + (Math.random() - 0.5) * 0.8, 0.0, 0.15, 0.0);
            }
            // Три вращающихся кольца
            for (int ring = 0; ring < 3; ring++) {
                // The rings have radius 2, 3.5 and 5 with 12, 16 and 20 points, turning 0.1, 0.2
                // and 0.3 rad per tick; each bobs ±2 around 1 block up, offset by its index.
                double radius = 2.0 + ring * 1.5;
                int count = 12 + ring * 4;
                for (int n = 0; n < count; n++) {
                    double angle = n * Math.PI * 2.0 / count + state.tick * 0.1 * (ring + 1);
                    double x = pos.field_72450_a + Math.cos(angle) * radius;
                    double z = pos.field_72449_c + Math.sin(angle) * radius;
                    double y = pos.field_72448_b + 1.0 + Math.sin(state.tick * 0.08 + ring) * 2.0;
                    world.func_195594_a(ParticleRegistry.goldLight.get(), x, y, z,
                            0.0, 0.05, 0.0);
                }
            }
            // Восемь столбиков, тянущихся к центру
            for (int n = 0; n < 8; n++) {
                // Eight columns 45° apart turn 0.05 rad per tick at radius 2.5 to 3.5; each is 10
                // particles from the feet up to 4.5 blocks.
                double angle = n * Math.PI / 4.0 + state.tick * 0.05;
                double radius = 3.0 + Math.sin(state.tick * 0.1) * 0.5;
                for (int k = 0; k < 10; k++) {
                    double x = pos.field_72450_a + Math.cos(angle) * radius;
                    double y = pos.field_72448_b + k * 0.5;
                    double z = pos.field_72449_c + Math.sin(angle) * radius;
                    // Velocity is 2% of the horizontal offset toward the player, about 0.06 at
                    // radius 3, plus 0.1 upward.
                    world.func_195594_a(ParticleRegistry.goldLight.get(), x, y, z,
                            (pos.field_72450_a - x) * 0.02, 0.1, (pos.field_72449_c - z) * 0.02);
                }
            }
            // Ground sparks start after progress passes 0.3, first at tick 491; each tick scatters
            // 20 particles 1 to 5 blocks out just above the feet, drifting up 0.02.
            if (progress > 0.3F) {
                for (int n = 0; n < 20; n++) {
                    double angle = Math.random() * Math.PI * 2.0;
                    double radius = 1.0 + Math.random() * 4.0;
                    world.func_195594_a(ParticleRegistry.goldLight.get(),
                            pos.field_72450_a + Math.cos(angle) * radius, pos.field_72448_b + 0.1,
                            pos.field_72449_c + Math.sin(angle) * radius, 0.0, 0.02, 0.0);
                }
            }
        }
    }

    // ══════════════════════════════════════════════════════════════════════════════════════════════════
    // AURA STATE
    // ══════════════════════════════════════════════════════════════════════════════════════════════════

    private static class AuraState {
        /**
         * The player is fixed when the state is created; every spawn reads its current position,
         * and the tick handler drops the state once it is null or func_70089_S returns false.
         */
        public final PlayerEntity player;
        /**
         * Counts handled client ticks since addAura; it starts at 0, so the first drawn value is
         * 1.
         */
        public int tick;
        public final int duration;

        public float beamProgress;

        public AuraState(PlayerEntity player) {
            this.player = player;
            this.tick = 0;
            this.duration = 560; // 260 + 60 + 140 + 100
            this.beamProgress = 0f;
        }

        public float getProgress() {
            return (float) tick / duration;
        }

        /**
         * The bounds are inclusive, so tick 260 is still phase 0 and 261 is the first tick of
         * phase 1; anything above 460 is phase 3.
         */
        public int getPhase() {
            if (tick <= 260) {
                return 0;
            }
            if (tick <= 320) {
                return 1;
            }
            if (tick <= 460) {
                return 2;
            }
            return 3;
        }
    }
}
