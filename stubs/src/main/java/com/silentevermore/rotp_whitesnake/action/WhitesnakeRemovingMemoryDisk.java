// Stand-in for the Whitesnake add-on's com.silentevermore.rotp_whitesnake.action.WhitesnakeRemovingMemoryDisk, which
// cannot be had here: the stand takes the memory disk of the targeted stand user, and both users are told.
package com.silentevermore.rotp_whitesnake.action;

import com.github.standobyte.jojo.action.ActionTarget;
import com.github.standobyte.jojo.action.stand.StandEntityAction;
import com.github.standobyte.jojo.entity.stand.StandEntity;
import com.github.standobyte.jojo.entity.stand.StandEntityTask;
import com.github.standobyte.jojo.power.impl.stand.IStandPower;
import com.github.standobyte.jojo.power.impl.stand.StandUtil;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;

public class WhitesnakeRemovingMemoryDisk extends StandEntityAction {

    public WhitesnakeRemovingMemoryDisk(StandEntityAction.Builder builder) {
        super(builder);
    }

    @Override
    public void standPerform(World world, StandEntity standEntity, IStandPower userStandPower, StandEntityTask task) {
        ActionTarget target = task.getTarget();
        if (world.func_201670_d() || target.getType() != ActionTarget.TargetType.ENTITY || !(target.getEntity() instanceof LivingEntity)) {
            return;
        }
        LivingEntity targetUser = StandUtil.getStandUser((LivingEntity) target.getEntity());
        LivingEntity user = userStandPower.getUser();
        if (user instanceof PlayerEntity) {
            ((PlayerEntity) user).func_146105_b(new StringTextComponent("You took the memory disk of " + targetUser.func_200200_C_().getString()), false);
        }
        if (targetUser instanceof PlayerEntity) {
            ((PlayerEntity) targetUser).func_146105_b(new StringTextComponent(user.func_200200_C_().getString() + " took your memory disk"), false);
        }
    }
}
