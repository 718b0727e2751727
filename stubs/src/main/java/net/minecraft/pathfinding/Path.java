// Stand-in for Minecraft's net.minecraft.pathfinding.Path, which cannot be had here.
package net.minecraft.pathfinding;

import java.util.List;

import net.minecraft.util.math.BlockPos;

public class Path {
    private final List<PathPoint> nodes;
    private final BlockPos target;
    private final boolean reached;
    private int nextNodeIndex;

    public Path(List<PathPoint> nodes, BlockPos target, boolean reached) {
        this.nodes = nodes;
        this.target = target;
        this.reached = reached;
    }

    public void func_75875_a() {
        ++this.nextNodeIndex;
    }

    public boolean func_75879_b() {
        return this.nextNodeIndex >= this.nodes.size();
    }

    public PathPoint func_237225_h_() {
        return this.nodes.get(this.nextNodeIndex);
    }
}
