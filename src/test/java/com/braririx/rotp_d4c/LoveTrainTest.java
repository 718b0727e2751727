/*
 * Runs the live test game through the Love Train, light wall, Lucky Goddess, automatic rapid
 * punch, sandstorm, bleeding and welcome message features. Each test joins its own players at a
 * separate x so that tests do not reach one another. It then advances time with TestGame.run
 * commands and checks health, blocks, fluids, entities or printed output. Helpers spawn a still
 * bullet, an Ender Dragon that targets the user, a bobber with a fixed first roll and a coal ore
 * that is broken and counted. EntitiesTest supplies join, minion and the ingot count.
 */
package com.braririx.rotp_d4c;

import static com.braririx.rotp_d4c.EntitiesTest.join;
import static com.braririx.rotp_d4c.EntitiesTest.minion;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Random;

import org.junit.jupiter.api.Test;

import com.braririx.rotp_d4c.annihilation.BarrierHandler;
import com.braririx.rotp_d4c.entity.SummonedPlayerEntity;
import com.braririx.rotp_d4c.entity.projectile.BulletEntity;
import com.braririx.rotp_d4c.network.PacketHandler;
import com.braririx.rotp_d4c.network.basic.TimedEffectPacket;
import com.braririx.rotp_d4c.portal.TeleportBlock;
import com.braririx.rotp_d4c.registry.BlockRegistry;
import com.braririx.rotp_d4c.registry.EffectRegistry;
import com.braririx.rotp_d4c.registry.ItemRegistry;
import com.github.standobyte.jojo.power.impl.stand.IStandPower;

import net.minecraft.block.Blocks;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.boss.dragon.EnderDragonEntity;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.entity.projectile.FishingBobberEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.Explosion;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.BlockEvent;

/**
 * Jobs T1-T6: Love Train, the light wall, Lucky Goddess, the auto rapid punch, the effects and the
 * welcome message. Area x=10200 and up.
 */
class LoveTrainTest {
    /**
     * The bullet is set at y 65 with zero motion so it stays where it was spawned, and only an
     * effect can remove it; the tests then read its liveness.
     */
    static BulletEntity bullet(ServerPlayerEntity shooter, double x, double z) {
        BulletEntity bullet = new BulletEntity(shooter, shooter.field_70170_p);
        bullet.func_70107_b(x, 65, z);
        bullet.func_213293_j(0, 0, 0);
        shooter.field_70170_p.func_217376_c(bullet);
        return bullet;
    }

    @Test
    void loveTrainWardsOffHarmAndKeepsItsUserUp() {
        ServerPlayerEntity attacker = join("Ent11", 10200, 10);
        ServerPlayerEntity user = join("Ent10", 10200, 0);
        World world = user.field_70170_p;
        TestGame.run("/stand give Ent10 rotp_d4c:d4c");
        user.func_195064_c(new EffectInstance(EffectRegistry.LOVE_TRAIN.get(), 400));
        // One tick passes so the effect is in force before any hit or push is tried.
        TestGame.run("tick 1");

        // The 6-point hit is refused and the user stays at 20. The attacker, the only other entity
        // close by, falls to 16, so the blow landed on someone else.
        assertFalse(user.func_70097_a(DamageSource.func_76358_a(attacker), 6));
        assertEquals(20, user.func_110143_aJ());
        assertEquals(16, attacker.func_110143_aJ(), "the blow fell on a random one nearby");
        // Knockback leaves the motion at exactly zero, a power-3 explosion at the user's feet
        // costs no health, and adding Effects.field_76436_u is refused.
        user.func_233627_a_(1.0F, 1, 0);
        assertEquals(Vector3d.field_186680_a, user.func_213322_ci());
        world.func_217385_a(null, 10200, 64, 0, 3, Explosion.Mode.NONE);
        assertEquals(20, user.func_110143_aJ());
        assertFalse(user.func_195064_c(new EffectInstance(Effects.field_76436_u, 100)));

        // The value set to 3 here is expected back at 20 after the five ticks below.
        user.func_71024_bL().func_75114_a(3);
        // Water one block off, a waterlogged portal block about three blocks off, a bullet and a
        // minion all sit inside reach before the five ticks run.
        world.func_175656_a(new BlockPos(10201, 64, 1), Blocks.field_150355_j.func_176223_P());
        BlockPos drained = new BlockPos(10198, 66, -2);
        world.func_175656_a(drained, BlockRegistry.NETHER_PORTAL.get().func_176223_P().func_206870_a(TeleportBlock.waterlogged, true));
        BulletEntity bullet = bullet(attacker, 10201, 1);
        // STATE_STOP keeps the minion from walking on its own, so any distance of 3 or more comes
        // from the push.
        SummonedPlayerEntity pushed = minion(attacker, 10201, 0, SummonedPlayerEntity.STATE_STOP);
        TestGame.run("tick 5");
        assertEquals(20, user.func_71024_bL().func_75116_a());
        assertTrue(world.func_204610_c(new BlockPos(10201, 64, 1)).func_206888_e(), "water cleared");
        assertEquals(BlockRegistry.NETHER_PORTAL.get().func_176223_P(), world.func_180495_p(drained), "a waterlogged block only loses its water");
        assertFalse(bullet.func_70089_S(), "projectile wiped");
        assertTrue(pushed.func_70032_d(user) >= 3, "pushed out: " + pushed.func_70032_d(user));

        // The attacker holds no D4C stand, so after one tick the effect it was given is gone.
        attacker.func_195064_c(new EffectInstance(EffectRegistry.LOVE_TRAIN.get(), 400));
        TestGame.run("tick 1");
        assertFalse(attacker.func_70644_a(EffectRegistry.LOVE_TRAIN.get()), "Love Train needs D4C");
    }

    @Test
    void loveTrainOnTheStandWipesProjectilesAndPushesAroundIt() {
        ServerPlayerEntity user = join("Ent20", 10400, 0);
        ServerPlayerEntity other = join("Ent21", 10400, 30);
        // switch comes before summon so that the stand that comes out is Ent20's, and the effect
        // is then put on the stand entity, not on the player.
        TestGame.run("switch Ent20", "/stand give Ent20 rotp_d4c:d4c", "summon");
        LivingEntity stand = (LivingEntity) IStandPower.getStandPowerOptional(user).orElse(null).getStandManifestation();
        stand.func_195064_c(new EffectInstance(EffectRegistry.LOVE_TRAIN.get(), 400));
        TestGame.run("tick 2");
        // Two ticks after the effect starts, the other player is moved to one block from the stand
        // and a bullet is spawned one block off along z. After ten more ticks both must have been
        // dealt with.
        other.func_70634_a(stand.func_226277_ct_() + 1, stand.func_226278_cu_(), stand.func_226281_cx_());
        BulletEntity bullet = bullet(other, stand.func_226277_ct_(), stand.func_226281_cx_() + 1);
        TestGame.run("tick 10");
        assertFalse(bullet.func_70089_S(), "projectile wiped");
        assertTrue(other.func_70032_d(stand) >= 2, "pushed out: " + other.func_70032_d(stand));
    }

    @Test
    void lightWallClearsPushesAndStopsProjectiles() {
        // Ent13 starts 0.3 off the user's x. The check needs at least 1.5 from 10240, so the wall
        // must move it at least 1.2 farther.
        ServerPlayerEntity other = join("Ent13", 10240.3, 5);
        ServerPlayerEntity user = join("Ent12", 10240, 0);
        World world = user.field_70170_p;
        user.func_195064_c(new EffectInstance(EffectRegistry.LOVE_TRAIN_LIGHT_WALL.get(), 600));
        // The packet sends the 600-tick effect to the client side too; the golden_light_pillar
        // check at the end looks for it in the printed output.
        PacketHandler.sendToTrackingAndSelf(new TimedEffectPacket(user.func_145782_y(), true, 600), user);
        // The water at z 8, the waterlogged block at z -10 and the bullet at z -6 all lie on the
        // user's x, 6 to 10 blocks away, so they are reached along the wall and not by nearness.
        world.func_175656_a(new BlockPos(10240, 64, 8), Blocks.field_150355_j.func_176223_P());
        BlockPos drained = new BlockPos(10240, 66, -10);
        world.func_175656_a(drained, BlockRegistry.NETHER_PORTAL.get().func_176223_P().func_206870_a(TeleportBlock.waterlogged, true));
        BulletEntity bullet = bullet(other, 10240, -6);
        String out = TestGame.run("tick 6");
        assertTrue(world.func_204610_c(new BlockPos(10240, 64, 8)).func_206888_e(), "water on the wall cleared");
        assertEquals(BlockRegistry.NETHER_PORTAL.get().func_176223_P(), world.func_180495_p(drained), "a waterlogged block only loses its water");
        assertTrue(Math.abs(other.func_226277_ct_() - 10240) >= 1.5, "pushed off the wall: " + other.func_213303_ch());
        assertFalse(bullet.func_70089_S(), "projectile deleted");
        assertTrue(out.contains("rotp_d4c:golden_light_pillar"), "golden pillars on the client");
    }

    @Test
    void autoRapidPunchAnswersAMobAttackingAStandlessUserFromTheFront() {
        ServerPlayerEntity user = join("Ent14", 10280, 0);
        TestGame.run("/stand give Ent14 rotp_d4c:d4c");
        // The dragon is two blocks behind (dz -2). Clearing the stand and then giving d4c 2 leaves
        // the user standless, and after 20 ticks the dragon must still be whole.
        EnderDragonEntity behind = attacker(user, -2);
        TestGame.run("/stand clear Ent14", "/stand give Ent14 rotp_d4c:d4c 2", "switch Ent14", "tick 20");
        assertEquals(behind.func_110138_aP(), behind.func_110143_aJ(), "a mob behind is left alone");
        EnderDragonEntity mob = attacker(user, 2);
        // Plain d4c, without the trailing 2, leaves the front dragon unharmed; the message calls
        // the punch still locked.
        TestGame.run("/stand clear Ent14", "/stand give Ent14 rotp_d4c:d4c", "tick 20");
        assertEquals(mob.func_110138_aP(), mob.func_110143_aJ(), "rapid punch still locked");
        TestGame.run("/stand clear Ent14", "/stand give Ent14 rotp_d4c:d4c 2", "summon", "tick 20");
        assertEquals(mob.func_110138_aP(), mob.func_110143_aJ(), "not while the stand is out");
        // The second summon puts the stand away again, so the user is standless with a mob in
        // front, and only now is the mob hit.
        TestGame.run("summon", "tick 40");
        assertTrue(mob.func_110143_aJ() < mob.func_110138_aP(), "punched");
    }

    @Test
    void autoRapidPunchPutsAwayOnlyItsOwnStand() {
        ServerPlayerEntity other = join("Ent22", 10440, 0);
        TestGame.run("/stand give Ent22 rotp_d4c:d4c 2", "summon");
        ServerPlayerEntity user = join("Ent23", 10460, 0);
        TestGame.run("/stand give Ent23 rotp_d4c:d4c 2");
        // Only Ent23 has a mob attacking it, so an auto punch can start only for Ent23, while
        // Ent22's stand is already out from the earlier summon.
        EnderDragonEntity mob = attacker(user, 2);
        // The other user's own rapid punch starts 3 ticks before the auto punch, so it ends first.
        while (user.field_70173_aa % 10 != 7) {
            TestGame.run("tick");
        }
        TestGame.run("switch Ent22", "action rotp_d4c:d4c_rapid_punch", "tick 40");
        assertTrue(mob.func_110143_aJ() < mob.func_110138_aP(), "punched");
        // Both stands punched, yet only the stand the auto punch brought out is put away
        // afterwards.
        assertTrue(IStandPower.getStandPowerOptional(other).map(IStandPower::isActive).orElse(false), "the other stand stays out");
        assertFalse(IStandPower.getStandPowerOptional(user).map(IStandPower::isActive).orElse(true), "the auto-summoned stand is put away");
    }

    /**
     * Spawns the dragon at y 64, dz blocks along z from the user, with yaw and pitch 0, and makes
     * the user its target. The tests treat positive dz as the user's front and negative dz as
     * behind.
     */
    private static EnderDragonEntity attacker(ServerPlayerEntity user, int dz) {
        EnderDragonEntity mob = EntityType.field_200802_p.func_200721_a(user.field_70170_p);
        mob.func_70012_b(user.func_226277_ct_(), 64, user.func_226281_cx_() + dz, 0, 0);
        user.field_70170_p.func_217376_c(mob);
        mob.func_70624_b(user);
        return mob;
    }

    @Test
    void effectsBleedSlowAndGiveTheCorpseBack() {
        ServerPlayerEntity user = join("Ent15", 10320, 0);
        TestGame.run("/stand give Ent15 rotp_d4c:d4c");
        double speed = user.func_233637_b_(Attributes.field_233821_d_);
        user.func_195064_c(new EffectInstance(EffectRegistry.SANDSTORM.get(), 100));
        // Sandstorm scales movement speed by 0.8, for example 0.1 becomes 0.08, checked to 1e-6.
        assertEquals(speed * 0.8, user.func_233637_b_(Attributes.field_233821_d_), 1e-6);
        user.func_195064_c(new EffectInstance(EffectRegistry.LOVE_TRAIN.get(), 3));
        // Re-applied while active: it goes on, and gives the corpse back only once it ends.
        user.func_195064_c(new EffectInstance(EffectRegistry.LOVE_TRAIN.get(), 5));
        user.func_195064_c(new EffectInstance(EffectRegistry.LOVE_TRAIN_LIGHT_WALL.get(), 3));
        // The barrier is marked active by hand so the end of the 3-tick light wall can be seen to
        // clear it.
        BarrierHandler.setActive(user.func_110124_au(), true, "minecraft:overworld");
        String out = TestGame.run("tick 25");
        // 25 ticks outlast every effect here, the longest being 5, and exactly one corpse must
        // come back despite the effect being applied twice.
        assertTrue(user.field_71071_by.func_213901_a(ItemRegistry.completeSaintCorpse.get()) == 1, "corpse given back");
        assertTrue(out.contains("Love Train has ended"));
        assertFalse(BarrierHandler.isActiveIn(user.func_110124_au(), "minecraft:overworld"), "light wall ended");
        ServerPlayerEntity bleeder = join("Ent18", 10320, 10);
        // Over 25 ticks of a 41-tick bleed, health goes from 20 to 19 in two hits.
        bleeder.func_195064_c(new EffectInstance(EffectRegistry.BLEEDING.get(), 41));
        TestGame.run("tick 25");
        assertEquals(19, bleeder.func_110143_aJ(), 1e-4, "bled twice");
    }

    @Test
    void welcomeMessageComesOnce() {
        // The property is cleared before the joins, and the message is then expected for the first
        // player only, not for Ent17 who joins after.
        System.clearProperty("com.braririx.mod.welcomemessage.sent");
        String out = TestGame.run("join Ent16", "join Ent17", "wait 5500");
        assertTrue(out.contains("[chat -> Ent16] §6[MingMing API] §fWelcome to use this mod!"), out);
        assertFalse(out.contains("[chat -> Ent17]"));
    }

    /** A bobber whose bite comes 20 ticks after the cast. */
    static class Bobber extends FishingBobberEntity {
        Bobber(ServerPlayerEntity angler) {
            // The seed search picks the smallest seed whose first nextInt(500) is under 400 and
            // puts it into the bobber's own random, so the bobber's first such roll is known in
            // advance.
            super(angler, angler.field_70170_p, 0, 5);
            long seed = 0;
            while (new Random(seed).nextInt(500) >= 400) {
                seed++;
            }
            field_70146_Z.setSeed(seed);
        }
    }

    @Test
    void luckyGoddessTriplesMobDropsAndFishesTreasure() {
        ServerPlayerEntity user = join("Ent19", 10360, 0);
        // Without the effect the ingots come to 3 and the coal to 1; with Lucky Goddess they are 9
        // and 3, three times as many.
        assertEquals(3, EntitiesTest.ingotsDropped(user, 20, false));
        assertEquals(1, coalFromOre(user, 10364));
        user.func_195064_c(new EffectInstance(EffectRegistry.LUCKY_GODDESS.get(), 200));
        assertEquals(9, EntitiesTest.ingotsDropped(user, 60, false));
        assertEquals(3, coalFromOre(user, 10368));
        // Creative mode is switched on only for this one break and off again right after, so later
        // breaks drop normally.
        user.field_71075_bZ.field_75098_d = true;
        assertEquals(0, coalFromOre(user, 10372), "a creative break drops nothing");
        user.field_71075_bZ.field_75098_d = false;
        // The listener stays registered for the rest of the run but cancels only breaks at x
        // 10376, which the other tests do not use.
        MinecraftForge.EVENT_BUS.addListener((BlockEvent.BreakEvent event) -> event.setCanceled(event.getPos().func_177958_n() == 10376));
        assertEquals(0, coalFromOre(user, 10376), "a break another listener cancels drops nothing");

        Bobber bobber = new Bobber(user);
        user.field_70170_p.func_217376_c(bobber);
        TestGame.run("tick 25");
        // The world random gets the smallest seed whose first nextFloat is under 0.05, and the
        // check below expects that roll to pull the catch from the treasure table.
        long seed = 0;
        while (new Random(seed).nextFloat() >= 0.05F) {
            seed++;
        }
        user.field_70170_p.field_73012_v.setSeed(seed);
        assertEquals(1, bobber.func_146034_e(ItemStack.field_190927_a), "a bite");
        assertTrue(user.field_70170_p.func_217357_a(ItemEntity.class, user.func_174813_aQ().func_186662_g(2)).stream()
                .anyMatch(item -> item.func_92059_d().func_77973_b() == Items.field_151134_bR), "treasure from the table");
    }

    /** Coal that falls when the player breaks a coal ore placed at x. */
    private static int coalFromOre(ServerPlayerEntity user, int x) {
        // The calls use x 10364, 10368, 10372 and 10376, four apart, and coal is counted only
        // within one block of the ore, so drops from an earlier call never fall inside a later
        // box.
        BlockPos pos = new BlockPos(x, 64, 4);
        user.field_70170_p.func_175656_a(pos, Blocks.field_150365_q.func_176223_P());
        TestGame.run("break " + x + " 64 4");
        return user.field_70170_p.func_217357_a(ItemEntity.class, new AxisAlignedBB(pos).func_186662_g(1)).stream()
                .filter(item -> item.func_92059_d().func_77973_b() == Items.field_151044_h).mapToInt(item -> item.func_92059_d().func_190916_E()).sum();
    }
}
