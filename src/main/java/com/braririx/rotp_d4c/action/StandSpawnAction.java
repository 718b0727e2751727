/*
 * Spawns a SummonedPlayerEntity owned by the user about two blocks ahead, with particles and a
 * teleport sound, then charges 400 stamina. standPerform acts only on the server side and counts
 * the user's copies near them first. canSummon repeats that count so that greenSelection marks the
 * action as available only below the cap. findSpawnPosition picks a standing spot, and the two
 * held-animation hooks switch the manifested stand between ATTACK_POSE and IDLE.
 */
package com.braririx.rotp_d4c.action;

import com.github.standobyte.jojo.action.ActionConditionResult;
import com.github.standobyte.jojo.action.stand.StandEntityAction;
import com.github.standobyte.jojo.entity.stand.StandEntity;
import com.github.standobyte.jojo.entity.stand.StandEntityTask;
import com.github.standobyte.jojo.entity.stand.StandPose;
import com.github.standobyte.jojo.power.impl.stand.IStandPower;
import com.braririx.rotp_d4c.entity.SummonedPlayerEntity;
import com.braririx.rotp_d4c.registry.EntityRegistry;
import com.braririx.rotp_d4c.registry.SoundRegistry;

import java.util.List;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

/**
 * Spawns a SummonedPlayerEntity copy in front of the player, capped at 6 per owner.
 */
public class StandSpawnAction extends StandEntityAction {

    /**
     * One shared pose object, set while the action is held and replaced by IDLE on release.
     * Subclasses such as PullTargetAction inherit the hooks that use it.
     */
    public static final StandPose ATTACK_POSE = new StandPose("flangatck");
    
    public StandSpawnAction(Builder builder) {
        super(builder);
    }

    @Override
    public void standPerform(World world, StandEntity standEntity, IStandPower power, StandEntityTask task) {
        if (!world.func_201670_d()) {
            LivingEntity userEntity = power.getUser();
            if (userEntity instanceof PlayerEntity) {
                PlayerEntity player = (PlayerEntity) userEntity;
                
                List<SummonedPlayerEntity> existingStands = world.func_217357_a(
                    SummonedPlayerEntity.class,
                    player.func_174813_aQ().func_186662_g(50.0)
                );
                
                // Only SummonedPlayerEntity owned by this player and inside the box grown 50 blocks are
                // counted. Copies farther away are not counted, so more than 6 can exist in total.
                if (existingStands.stream().filter(stand -> player.func_110124_au().equals(stand.func_184753_b())).count() >= 6) {
                    return;
                }
                
                Vector3d spawnPos = findSpawnPosition(world, player);
                if (spawnPos != null) {
                    SummonedPlayerEntity newStand = new SummonedPlayerEntity(EntityRegistry.SUMMONED_PLAYER.get(), world, player);
                    // The angle argument is the player's field_70177_z turned by 180 degrees, so
                    // the copy is rotated half a turn from the player's heading.
                    newStand.func_70012_b(
                        spawnPos.field_72450_a,
                        spawnPos.field_72448_b,
                        spawnPos.field_72449_c,
                        player.field_70177_z + 180.0F,
                        0.0F
                    );
                    world.func_217376_c(newStand);
                    // The state is applied after the entity is added, taken from what is saved
                    // under the owner's UUID, so each new copy starts from that saved state.
                    newStand.setState(SummonedPlayerEntity.getSavedState(player.func_110124_au()));
                    
                    if (world instanceof ServerWorld) {
                        ServerWorld serverWorld = (ServerWorld) world;
                        // Each of the 20 particles is offset by -1 to 1 on X and Z and by 0 to 2
                        // on Y. For example, a roll of 0.75 on X gives (0.75 - 0.5) * 2 = +0.5.
                        for(int i = 0; i < 20; i++) {
                            double offsetX = (world.field_73012_v.nextDouble() - 0.5D) * 2.0D;
                            double offsetY = world.field_73012_v.nextDouble() * 2.0D;
                            double offsetZ = (world.field_73012_v.nextDouble() - 0.5D) * 2.0D;
                            
                            serverWorld.func_195598_a(ParticleTypes.field_197613_f, 
                                                   spawnPos.field_72450_a + offsetX, spawnPos.field_72448_b + offsetY, spawnPos.field_72449_c + offsetZ, 
                                                   1, 
                                                   0.0D, 0.0D, 0.0D, 
                                                   0.0D);
                        }
                        
                        world.func_184148_a(null, spawnPos.field_72450_a, spawnPos.field_72448_b, spawnPos.field_72449_c, 
                                     SoundRegistry.d4cTeleport.get(), player.func_184176_by(), 1.0F, 1.0F);
                    }
                    
                    // Stamina is charged only after a spawn; the early return at the cap skips it.
                    power.consumeStamina(400);
                }
            }
        }
    }
    
    /**
     * Starts from the player's position stepped along the X and Z parts of the look vector times
     * 2. These parts are not renormalised, so looking steeply down shortens the step. It then
     * scans from 2 above to 3 below for a block whose material test passes while the two blocks
     * over it fail, and returns a point on top of that block. Example: at y 64.0, if 63 passes and
     * 64 and 65 fail, the scans at 66, 65 and 64 fail and the result has y 64.0. With no match,
     * the unadjusted front point is returned, so the result is never null.
     */
    private Vector3d findSpawnPosition(World world, PlayerEntity player) {
        Vector3d playerPos = player.func_213303_ch();
        Vector3d lookAngle = player.func_70040_Z();
        
        Vector3d frontPos = playerPos.func_72441_c(lookAngle.field_72450_a * 2.0, 0.0, lookAngle.field_72449_c * 2.0);
        
        for (int y = (int)frontPos.field_72448_b + 2; y >= (int)frontPos.field_72448_b - 3; y--) {
            BlockPos blockPos = new BlockPos(frontPos.field_72450_a, y, frontPos.field_72449_c);
            BlockPos above1 = blockPos.func_177984_a();
            BlockPos above2 = above1.func_177984_a();
            
            if (world.func_180495_p(blockPos).func_185904_a().func_76220_a() &&
                !world.func_180495_p(above1).func_185904_a().func_76220_a() &&
                !world.func_180495_p(above2).func_185904_a().func_76220_a()) {
                return new Vector3d(frontPos.field_72450_a, y + 1.0, frontPos.field_72449_c);
            }
        }

        return frontPos;
    }
    
    /**
     * Gives false for a non-player user. Otherwise it returns true only while fewer than 6 copies
     * owned by this player are inside the user's box grown by 50, the same count standPerform
     * uses.
     */
    public boolean canSummon(IStandPower power, ActionConditionResult conditionCheck) {
        if (power.getUser() instanceof PlayerEntity) {
            PlayerEntity player = (PlayerEntity) power.getUser();

            List<SummonedPlayerEntity> playerStands = player.field_70170_p.func_217357_a(
                SummonedPlayerEntity.class, 
                player.func_174813_aQ().func_186662_g(50.0)
            );

            return playerStands.stream()
                .filter(stand -> player.func_110124_au().equals(stand.func_184753_b()))
                .count() < 6;
        }
        return false;
    }
    
    @Override
    public boolean greenSelection(IStandPower power, ActionConditionResult conditionCheck) {
        return canSummon(power, conditionCheck);
    }

    /**
     * Sets ATTACK_POSE and returns true only when the player has an active stand power whose
     * manifestation is a StandEntity. A null player, no power or an inactive one gives false.
     */
    @Override
    public boolean clHeldStartAnim(PlayerEntity playerEntity) {
        if (playerEntity != null) {
            return IStandPower.getStandPowerOptional(playerEntity).map(power -> {
                if (power.isActive() && power.getStandManifestation() instanceof StandEntity) {
                    ((StandEntity) power.getStandManifestation()).setStandPose(ATTACK_POSE);
                    return true;
                } else {
                    return false;
                }
            }).orElse(false);
        } else {
            return false;
        }
    }

    /**
     * Returns the stand to IDLE under the same conditions as the start hook and does nothing
     * otherwise.
     */
    @Override
    public void clHeldStopAnim(PlayerEntity playerEntity) {
        if (playerEntity != null) {
            IStandPower.getStandPowerOptional(playerEntity).ifPresent(power -> {
                if (power.isActive() && power.getStandManifestation() instanceof StandEntity) {
                    ((StandEntity) power.getStandManifestation()).setStandPose(StandPose.IDLE);
                }
            });
        }
    }
}
