// Stand-in for Minecraft's net.minecraft.network.play.server.SSpawnParticlePacket, which cannot be had here.
package net.minecraft.network.play.server;

import java.io.IOException;

import net.minecraft.client.network.play.IClientPlayNetHandler;
import net.minecraft.network.IPacket;
import net.minecraft.network.PacketBuffer;
import net.minecraft.particles.IParticleData;
import net.minecraft.particles.ParticleType;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class SSpawnParticlePacket implements IPacket<IClientPlayNetHandler> {
    private double x;
    private double y;
    private double z;
    private float xDist;
    private float yDist;
    private float zDist;
    private float maxSpeed;
    private int count;
    private boolean longDistance;
    private IParticleData particle;

    public SSpawnParticlePacket() {
    }

    public <T extends IParticleData> SSpawnParticlePacket(T particle, boolean longDistance, double x, double y, double z,
            float xDist, float yDist, float zDist, float maxSpeed, int count) {
        this.particle = particle;
        this.longDistance = longDistance;
        this.x = x;
        this.y = y;
        this.z = z;
        this.xDist = xDist;
        this.yDist = yDist;
        this.zDist = zDist;
        this.maxSpeed = maxSpeed;
        this.count = count;
    }

    @Override
    public void func_148837_a(PacketBuffer buf) throws IOException {
        // Reads the particle type as a resource name and throws IOException when the Forge
        // registry lacks it, whereas Minecraft's packet reads a numeric registry id and falls back
        // to the barrier particle instead of failing.
        ResourceLocation typeName = buf.func_192575_l();
        ParticleType<?> type = ForgeRegistries.PARTICLE_TYPES.getValue(typeName);
        if (type == null) {
            throw new IOException("Unknown particle type " + typeName);
        }
        this.longDistance = buf.readBoolean();
        this.x = buf.readDouble();
        this.y = buf.readDouble();
        this.z = buf.readDouble();
        this.xDist = buf.readFloat();
        this.yDist = buf.readFloat();
        this.zDist = buf.readFloat();
        this.maxSpeed = buf.readFloat();
        this.count = buf.readInt();
        this.particle = readParticle(buf, type);
    }

    private <T extends IParticleData> T readParticle(PacketBuffer buf, ParticleType<T> type) {
        return type.func_197571_g().func_197543_b(type, buf);
    }

    @Override
    public void func_148840_b(PacketBuffer buf) throws IOException {
        // Writes the type's resource name where Minecraft writes its integer registry id, so this
        // format matches only this stub's reader.
        buf.func_192572_a(ForgeRegistries.PARTICLE_TYPES.getKey(particle.func_197554_b()));
        buf.writeBoolean(longDistance);
        buf.writeDouble(x);
        buf.writeDouble(y);
        buf.writeDouble(z);
        buf.writeFloat(xDist);
        buf.writeFloat(yDist);
        buf.writeFloat(zDist);
        buf.writeFloat(maxSpeed);
        buf.writeInt(count);
        particle.func_197553_a(buf);
    }

    public double func_149220_d() {
        return x;
    }

    public double func_149226_e() {
        return y;
    }

    public double func_149225_f() {
        return z;
    }

    public float func_149221_g() {
        return xDist;
    }

    public float func_149224_h() {
        return yDist;
    }

    public float func_149223_i() {
        return zDist;
    }

    public float func_149227_j() {
        return maxSpeed;
    }

    public int func_149222_k() {
        return count;
    }

    public IParticleData func_197699_j() {
        return particle;
    }

    @Override
    public void func_148833_a(IClientPlayNetHandler handler) {
        handler.func_195499_a(this);
    }
}
