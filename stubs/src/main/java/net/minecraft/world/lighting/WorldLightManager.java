// Stand-in for Minecraft's net.minecraft.world.lighting.WorldLightManager, which cannot be had here.
package net.minecraft.world.lighting;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.util.math.BlockPos;

public class WorldLightManager {
    private final Set<BlockPos> pendingChecks = new LinkedHashSet<>();

    public void func_215568_a(BlockPos pos) {
        pendingChecks.add(pos.func_185334_h());
    }

    public void checkBlock(BlockPos pos) {
        func_215568_a(pos);
    }

    /**
     * Drops up to maxUpdates queued positions without computing light, unlike Minecraft.
     */
    public int func_215563_a(int maxUpdates, boolean skyLight, boolean blockLight) {
        int done = 0;
        java.util.Iterator<BlockPos> it = pendingChecks.iterator();
        while (it.hasNext() && done < maxUpdates) {
            it.next();
            it.remove();
            done++;
        }
        return maxUpdates - done;
    }
}
