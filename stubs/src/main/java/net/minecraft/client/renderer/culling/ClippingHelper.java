// Stand-in for Minecraft's net.minecraft.client.renderer.culling.ClippingHelper, which cannot be had here.
package net.minecraft.client.renderer.culling;

import net.minecraft.util.math.AxisAlignedBB;

public class ClippingHelper {
    private final double viewDistance;
    private double camX;
    private double camY;
    private double camZ;

    public ClippingHelper(double viewDistance) {
        this.viewDistance = viewDistance;
    }

    public void func_228952_a_(double camX, double camY, double camZ) {
        this.camX = camX;
        this.camY = camY;
        this.camZ = camZ;
    }

    public boolean func_228957_a_(AxisAlignedBB box) {
        double dx = Math.max(0.0D, Math.max(box.field_72340_a - camX, camX - box.field_72336_d));
        double dy = Math.max(0.0D, Math.max(box.field_72338_b - camY, camY - box.field_72337_e));
        double dz = Math.max(0.0D, Math.max(box.field_72339_c - camZ, camZ - box.field_72334_f));
        // Visible means within viewDistance of the camera in any direction; Minecraft tests the
        // view frustum.
        return dx * dx + dy * dy + dz * dz <= viewDistance * viewDistance;
    }
}
