// Stand-in for Forge's net.minecraftforge.fml.network.FMLPlayMessages, which cannot be had here.
package net.minecraftforge.fml.network;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.network.INetHandler;
import net.minecraft.network.IPacket;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class FMLPlayMessages {
    /**
     * Forge's message travels on its own network channel, but this is a plain packet and carries
     * no velocity, head yaw or extra spawn data.
     */
    public static class SpawnEntity implements IPacket<INetHandler> {
        private ResourceLocation typeId;
        private int entityId;
        private UUID uuid;
        private double posX;
        private double posY;
        private double posZ;
        private float yaw;
        private float pitch;

        public SpawnEntity() {
        }

        SpawnEntity(Entity entity) {
            this.typeId = ForgeRegistries.ENTITIES.getKey(entity.func_200600_R());
            this.entityId = entity.func_145782_y();
            this.uuid = entity.func_110124_au();
            this.posX = entity.func_226277_ct_();
            this.posY = entity.func_226278_cu_();
            this.posZ = entity.func_226281_cx_();
            this.yaw = entity.field_70177_z;
            this.pitch = entity.field_70125_A;
            if (typeId == null) {
                throw new IllegalStateException("Entity type of " + entity + " is not registered");
            }
        }

        @Override
        public void func_148837_a(PacketBuffer buf) {
            typeId = buf.func_192575_l();
            entityId = buf.func_150792_a();
            uuid = buf.func_179253_g();
            posX = buf.readDouble();
            posY = buf.readDouble();
            posZ = buf.readDouble();
            yaw = buf.readFloat();
            pitch = buf.readFloat();
        }

        @Override
        public void func_148840_b(PacketBuffer buf) {
            // Forge writes a numeric registry id and byte angles, while this writes the full type
            // name and float angles.
            buf.func_192572_a(typeId);
            buf.func_150787_b(entityId);
            buf.func_179252_a(uuid);
            buf.writeDouble(posX);
            buf.writeDouble(posY);
            buf.writeDouble(posZ);
            buf.writeFloat(yaw);
            buf.writeFloat(pitch);
        }

        @Override
        public void func_148833_a(INetHandler handler) {
            ClientWorld world = Minecraft.func_71410_x().field_71441_e;
            EntityType<?> type = ForgeRegistries.ENTITIES.getValue(typeId);
            if (world == null || type == null) {
                return;
            }
            Entity entity = type.func_200721_a(world);
            if (entity == null) {
                return;
            }
            entity.func_70012_b(posX, posY, posZ, yaw, pitch);
            entity.func_184221_a(uuid);
            world.func_217411_a(entityId, entity);
        }
    }
}
