// Stand-in for the Whitesnake add-on of Ripples of the Past (mod id rotp_whitesnake), which cannot be had here:
// only its memory-disk removal action, the target of rotp_d4c's WhitesnakeMemoryProtectionMixin.
package com.silentevermore.rotp_whitesnake;

import com.github.standobyte.jojo.action.Action;
import com.github.standobyte.jojo.action.stand.StandEntityAction;
import com.silentevermore.rotp_whitesnake.action.WhitesnakeRemovingMemoryDisk;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;

@Mod(WhitesnakeAddon.MOD_ID)
public class WhitesnakeAddon {
    public static final String MOD_ID = "rotp_whitesnake";

    public WhitesnakeAddon() {
        DeferredRegister<Action<?>> actions = DeferredRegister.create(Action.class, MOD_ID);
        actions.register("remove_memory_disk", () -> new WhitesnakeRemovingMemoryDisk(new StandEntityAction.Builder()));
        actions.register(FMLJavaModLoadingContext.get().getModEventBus());
    }
}
