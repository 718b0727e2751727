// Stand-in for Minecraft's net.minecraft.client.renderer.ActiveRenderInfo, which cannot be had here.
package net.minecraft.client.renderer;

import net.minecraft.entity.Entity;
import net.minecraft.util.math.vector.Quaternion;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.math.vector.Vector3f;
import net.minecraft.world.IBlockReader;

public class ActiveRenderInfo {
    private Vector3d position = new Vector3d(0.0D, 0.0D, 0.0D);
    private Entity entity;
    private float yRot;
    private Quaternion rotation = new Quaternion(0.0F, 0.0F, 0.0F, 1.0F);
    private Vector3f forwards = new Vector3f(0.0F, 0.0F, 1.0F);
    private Vector3f up = new Vector3f(0.0F, 1.0F, 0.0F);

    public void func_216772_a(IBlockReader level, Entity entity, boolean detached, boolean mirror, float partialTicks) {
        this.entity = entity;
        // Uses the entity's current yaw, pitch and eye position; Minecraft interpolates these by
        // partialTicks and pulls a detached camera back behind the entity, turned round when
        // mirrored, while here level and both flags are ignored.
        func_216776_a(entity.field_70177_z, entity.field_70125_A);
        position = new Vector3d(entity.func_226277_ct_(), entity.func_226278_cu_() + entity.func_70047_e(), entity.func_226281_cx_());
    }

    protected void func_216776_a(float yRot, float xRot) {
        this.yRot = yRot;
        rotation = new Quaternion(0.0F, 0.0F, 0.0F, 1.0F);
        rotation.func_195890_a(Vector3f.field_229181_d_.func_229187_a_(-yRot));
        rotation.func_195890_a(Vector3f.field_229179_b_.func_229187_a_(xRot));
        forwards = new Vector3f(0.0F, 0.0F, 1.0F);
        forwards.func_214905_a(rotation);
        up = new Vector3f(0.0F, 1.0F, 0.0F);
        up.func_214905_a(rotation);
    }

    public Vector3d func_216785_c() {
        return position;
    }

    public Entity func_216773_g() {
        return entity;
    }

    public float func_216777_e() {
        return yRot;
    }

    public Quaternion func_227995_f_() {
        return rotation;
    }

    public Vector3f func_227996_l_() {
        return forwards;
    }

    public Vector3f func_227997_m_() {
        return up;
    }
}
