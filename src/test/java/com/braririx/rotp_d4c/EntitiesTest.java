/*
 * Spawns mod entities directly into the server world beside players joined through TestGame, then
 * checks their behaviour after scripted ticks. The entities covered are minions in each state,
 * annihilation clones, the diving stand's kick and the animated flag entities. The helpers build a
 * minion, count entities in an area, and kill a Dropper to count the ingots it leaves. Each test
 * uses its own players at a separate x between 10000 and 10200.
 */
package com.braririx.rotp_d4c;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.braririx.rotp_d4c.entity.AnimatedEffectEntity;
import com.braririx.rotp_d4c.entity.AnnihilationEntity;
import com.braririx.rotp_d4c.entity.AnnihilationPlayerCloneEntity;
import com.braririx.rotp_d4c.entity.DivingStandEntity;
import com.braririx.rotp_d4c.entity.SummonedPlayerEntity;
import com.braririx.rotp_d4c.entity.TypedAnimationEntity;
import com.braririx.rotp_d4c.item.ColtItem;
import com.braririx.rotp_d4c.registry.EntityRegistry;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.boss.dragon.EnderDragonEntity;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.potion.Effects;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.world.World;

/**
 * Jobs N1-N3: minions, annihilation clones, the summon_kick diver and flag entities. Area x=10000.
 */
class EntitiesTest {
    /**
     * Joins, moves to (x, 64, z) facing yaw 0 and pitch 0, then returns the player that get() now
     * refers to.
     */
    static ServerPlayerEntity join(String name, double x, double z) {
        TestGame.run("join " + name, "tp " + x + " 64 " + z, "look 0 0");
        return TestGame.get().player();
    }

    /** A minion as StandSpawnAction makes it. */
    static SummonedPlayerEntity minion(ServerPlayerEntity owner, double x, double z, int state) {
        SummonedPlayerEntity minion = new SummonedPlayerEntity(EntityRegistry.SUMMONED_PLAYER.get(), owner.field_70170_p, owner);
        minion.func_70012_b(x, 64, z, 0, 0);
        owner.field_70170_p.func_217376_c(minion);
        minion.setState(state);
        return minion;
    }

    /**
     * Counts entities of the given type in a box 30 blocks each way horizontally and from y=0 to
     * 256. For example, x=10120 and z=30 cover x 10090 to 10150 and z 0 to 60.
     */
    static int count(World world, Class<? extends net.minecraft.entity.Entity> type, double x, double z) {
        return world.func_217357_a(type, new AxisAlignedBB(x - 30, 0, z - 30, x + 30, 256, z + 30)).size();
    }

    /** A mob whose death loot is one stack of three iron ingots. */
    static class Dropper extends EnderDragonEntity {
        Dropper(World world) {
            super(EntityType.field_200802_p, world);
        }

        @Override
        protected void func_213333_a(DamageSource source, int looting, boolean recentlyHit) {
            func_199701_a(new ItemStack(Items.field_151042_j, 3));
        }
    }

    /**
     * Spawns a Dropper at the killer's x, y=64 and the given z, with the clone flag set as asked,
     * and hits it for 1000 from the killer. It then adds up the stack sizes of item entities
     * within 2 blocks of its box. An unflagged mob gives 3.
     */
    static int ingotsDropped(ServerPlayerEntity killer, double z, boolean clone) {
        Dropper mob = new Dropper(killer.field_70170_p);
        mob.func_70012_b(killer.func_226277_ct_(), 64, z, 0, 0);
        mob.getPersistentData().func_74757_a("IsAnnihilationClone", clone);
        killer.field_70170_p.func_217376_c(mob);
        mob.func_70097_a(DamageSource.func_76358_a(killer), 1000);
        int count = 0;
        for (ItemEntity item : killer.field_70170_p.func_217357_a(ItemEntity.class, mob.func_174813_aQ().func_186662_g(2))) {
            count += item.func_92059_d().func_190916_E();
        }
        return count;
    }

    @Test
    void minionFollowsItsOwnerAndTimesOut() {
        ServerPlayerEntity owner = join("Ent1", 10000, 0);
        SummonedPlayerEntity minion = minion(owner, 10000, 3, SummonedPlayerEntity.STATE_FOLLOW);
        // The minion copies the owner's func_110138_aP value.
        assertEquals(owner.func_110138_aP(), minion.func_110138_aP());
        TestGame.run("tp 10000 64 25", "tick 80");
        // The minion started at z=3; after the owner moves to z=25, it must pass z=10 within 80
        // ticks.
        assertTrue(minion.func_226281_cx_() > 10, "walked toward its owner: " + minion.func_213303_ch());

        CompoundNBT saved = new CompoundNBT();
        minion.func_213281_b(saved);
        // Loads a LifeTime of 5999 through the saved compound. One or two more ticks reach the
        // 6000 the message names, so three ticks are enough.
        saved.func_74768_a("LifeTime", 5999);
        minion.func_70037_a(saved);
        TestGame.run("tick 3");
        assertFalse(minion.func_70089_S(), "gone after 6000 ticks");
    }

    @Test
    void minionFightsByItsMode() {
        ServerPlayerEntity foe = join("Ent3", 10040, 0);
        // The foe joins first and the owner second, so get() refers to the owner afterwards.
        ServerPlayerEntity owner = join("Ent2", 10040, 4);
        SummonedPlayerEntity melee = minion(owner, 10041, 4, SummonedPlayerEntity.STATE_MELEE);
        SummonedPlayerEntity shooter = minion(owner, 10039, 4, SummonedPlayerEntity.STATE_SHOOT);
        SummonedPlayerEntity stay = minion(owner, 10040, 6, SummonedPlayerEntity.STATE_STOP);
        SummonedPlayerEntity smart = minion(owner, 10040, 14, SummonedPlayerEntity.STATE_ANNIHILATE);
        SummonedPlayerEntity fists = minion(owner, 10042, 4, SummonedPlayerEntity.STATE_MELEE_GIVE);
        SummonedPlayerEntity follower = minion(owner, 10038, 6, SummonedPlayerEntity.STATE_FOLLOW);
        TestGame.run("tick 5");
        // The owner is hurt by the foe for 1, which gives the minions a target to respond to.
        owner.func_70097_a(DamageSource.func_76358_a(foe), 1);
        String out = TestGame.run("tick 40");
        assertTrue(foe.func_110143_aJ() < 20, "the foe was hit: " + foe.func_110143_aJ());
        assertEquals(foe, melee.func_70638_az());
        assertTrue(out.contains("rotp_d4c:colt_shoot"), "the shooter fired its Colt");
        assertNull(stay.func_70638_az(), "a staying minion picks no target");
        assertNull(follower.func_70638_az(), "a following minion drops its target");
        assertEquals(foe, fists.func_70638_az());
        assertTrue(fists.func_184614_ca().func_190926_b(), "stand mode fights bare-handed");
        assertEquals(foe, smart.func_70638_az());
        assertTrue(smart.func_184614_ca().func_77973_b() instanceof ColtItem, "smart: the Colt from afar");

        // a minion hurt by its owner's other minion does not strike back
        melee.func_70624_b(null);
        melee.func_70097_a(DamageSource.func_76358_a(shooter), 1);
        assertNull(melee.func_70638_az());

        // a minion saved and loaded again keeps its mode
        SummonedPlayerEntity reloaded = EntityRegistry.SUMMONED_PLAYER.get().func_200721_a(owner.field_70170_p);
        reloaded.func_70020_e(melee.func_189511_e(new CompoundNBT()));
        assertEquals(SummonedPlayerEntity.STATE_MELEE, reloaded.getState());
        // Removes all six minions, so they do not act in later tests in the same world.
        for (SummonedPlayerEntity minion : new SummonedPlayerEntity[] {melee, shooter, stay, smart, fists, follower}) {
            minion.func_70106_y();
        }
    }

    @Test
    void minionSwitchedFromAnnihilateToShootFires() {
        ServerPlayerEntity owner = join("Ent9", 10200, 0);
        SummonedPlayerEntity minion = minion(owner, 10200, 2, SummonedPlayerEntity.STATE_ANNIHILATE);
        TestGame.run("spawn minecraft:zombie", "tick 40");
        // The minion switches to shooting after 40 ticks in annihilate mode with a zombie near it.
        minion.setState(SummonedPlayerEntity.STATE_SHOOT);
        assertTrue(TestGame.run("tick 60").contains("rotp_d4c:colt_shoot"), "the switched minion fired its Colt");
        minion.func_70106_y();
    }

    @Test
    void playerCloneRunsTheSequenceDealsItsShareAndVanishes() {
        ServerPlayerEntity user = join("Ent4", 10080, 0);
        ServerPlayerEntity target = join("Ent5", 10080, 6);
        // Sets the attribute field_233818_a_ and func_70606_j to 200. A value under 110 later
        // means more than 90 was taken while the target still lives.
        target.func_110148_a(net.minecraft.entity.ai.attributes.Attributes.field_233818_a_).func_111128_a(200);
        target.func_70606_j(200);
        AnnihilationPlayerCloneEntity clone = new AnnihilationPlayerCloneEntity(EntityRegistry.ANNIHILATION_PLAYER_CLONE.get(), user.field_70170_p, target);
        clone.func_70012_b(10080, 64, 2, 0, 0);
        // Flags the entity as a clone with a lifetime of 1200 ticks, longer than the 240 ticks the
        // test runs.
        clone.getPersistentData().func_74757_a("IsAnnihilationClone", true);
        clone.getPersistentData().func_74768_a("AnnihilationCloneLifeTime", 1200);
        user.field_70170_p.func_217376_c(clone);
        TestGame.run("tick 30");
        assertTrue(target.func_70644_a(Effects.field_76421_d), "slowed once the clone touched");
        TestGame.run("tick 170");
        assertFalse(clone.func_70089_S(), "the clone is gone after its final blow");
        assertTrue(target.func_70089_S() && target.func_110143_aJ() < 110, "share of health taken: " + target.func_110143_aJ());
        // Records the value after the final blow; 40 more ticks must not change it.
        float after = target.func_110143_aJ();
        TestGame.run("tick 40");
        assertEquals(after, target.func_110143_aJ(), "no repeated blow");
    }

    @Test
    void mobCloneKillsATargetUnderTheThresholdWithoutDrops() {
        ServerPlayerEntity user = join("Ent6", 10120, 0);
        World world = user.field_70170_p;
        EnderDragonEntity target = EntityType.field_200802_p.func_200721_a(world);
        target.func_70012_b(10120, 64, 30, 0, 0);
        world.func_217376_c(target);
        // 40 must be at or under the kill threshold; the config file written in ConfigTest holds
        // kill_threshold = 50.0.
        target.func_70606_j(40);
        // The clone is a new entity of the target's own type, placed 6 blocks from it. Its tags
        // name the target and the user by UUID and set a follow speed of 0.2 and a contact
        // distance of 0.3.
        LivingEntity clone = (LivingEntity) target.func_200600_R().func_200721_a(world);
        clone.func_70012_b(10120, 64, 24, 0, 0);
        CompoundNBT tags = clone.getPersistentData();
        tags.func_74757_a("IsAnnihilationClone", true);
        tags.func_74768_a("AnnihilationCloneLifeTime", 1200);
        tags.func_74778_a("AnnihilationCloneTargetUUID", target.func_110124_au().toString());
        tags.func_74778_a("AnnihilationUserUUID", user.func_110124_au().toString());
        tags.func_74780_a("AnnihilationCloneFollowSpeed", 0.2D);
        tags.func_74780_a("AnnihilationCloneContactDistance", 0.3D);
        world.func_217376_c(clone);
        TestGame.run("tick 200");
        assertFalse(target.func_70089_S(), "killed at or under the threshold");
        assertFalse(clone.func_70089_S(), "the clone vanished");
        // No item entities may remain within 30 blocks of where the target died.
        assertEquals(0, count(world, ItemEntity.class, 10120, 30));
        // Placed at z=90, away from the other entities, so only the Dropper's own drops are
        // counted.
        assertEquals(0, ingotsDropped(user, 90, true), "a clone that dies drops nothing");

        EnderDragonEntity big = EntityType.field_200802_p.func_200721_a(world);
        big.func_70012_b(10120, 64, -30, 0, 0);
        world.func_217376_c(big);
        // Bound to a dragon that is left at full health, so it is over the threshold.
        AnnihilationEntity bound = new AnnihilationEntity(EntityRegistry.ANNIHILATION_CLONE.get(), world, big);
        bound.func_70012_b(10120, 64, -30, 0, 0);
        world.func_217376_c(bound);
        // Ticks run one at a time so the push can be applied between them.
        for (int i = 0; i < 200; i++) {
            TestGame.run("tick 1");
            bound.func_70108_f(big); // the overlapping target pushes against it every tick
        }
        assertFalse(bound.func_70089_S(), "the bound clone is gone after its final blow");
        // The big dragon survives with a share taken, instead of being killed as the one at 40
        // was.
        assertTrue(big.func_70089_S() && big.func_110143_aJ() < 100, "over the threshold: a share taken, " + big.func_110143_aJ());
    }

    @Test
    void diverKicksOnceAndTheFlagsPlayOut() {
        ServerPlayerEntity user = join("Ent7", 10160, 0);
        ServerPlayerEntity target = join("Ent8", 10160, 6);
        World world = user.field_70170_p;
        DivingStandEntity diver = new DivingStandEntity(world, user, target);
        world.func_217376_c(diver);
        // The start animation sits at y=64.9, near the user, and its animation is reset before it
        // is added.
        TypedAnimationEntity start = new TypedAnimationEntity(world, 10160, 64.9, 0, 0, user);
        start.resetAnimation();
        world.func_217376_c(start);
        AnimatedEffectEntity flag = new AnimatedEffectEntity(world, 10162, 64, 0);
        world.func_217376_c(flag);
        TestGame.run("tick 5");
        assertTrue(flag.isAnimationStarted());
        TestGame.run("tick 60");
        // A fresh player at 20 ends at 8 after 65 ticks. One kick of 12 explains this; a second
        // kick would leave less.
        assertEquals(8.0F, target.func_110143_aJ(), 0.01F, "kicked once for 12");
        assertFalse(diver.func_70089_S());
        assertFalse(start.func_70089_S());
        assertFalse(flag.func_70089_S());
    }
}
