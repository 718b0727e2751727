// Stand-in for Minecraft's net.minecraft.entity.Entity, which cannot be had here.
package net.minecraft.entity;

import java.util.Collection;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nullable;

import net.minecraft.entity.item.ItemEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.DoubleNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.network.IPacket;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.DamageSource;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.capabilities.CapabilityProvider;
import net.minecraftforge.common.util.ITeleporter;

/**
 * A cut-down entity that keeps position, motion, names and flags in plain fields, collides with
 * single blocks and ticks only its counters. Minecraft keeps much of this in synced entity data
 * and runs fuller logic.
 */
public abstract class Entity extends CapabilityProvider<Entity> {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    public World field_70170_p;
    public World level;
    public float field_70177_z;
    public float field_70125_A;
    public float field_70126_B;
    public float field_70127_C;
    public boolean field_70145_X;
    protected final Random field_70146_Z = new Random();
    public int field_70173_aa;
    public int tickCount;
    protected final EntityDataManager field_70180_af;
    private double x;
    private double y;
    private double z;
    private Vector3d deltaMovement = new Vector3d(0.0D, 0.0D, 0.0D);
    protected boolean onGround;
    public float field_70143_R;
    private boolean removed;
    private EntitySize dimensions;
    private AxisAlignedBB bb;
    private CompoundNBT persistentData;
    private boolean noGravity;
    private boolean glowing;
    private boolean invulnerable;
    private boolean customNameVisible;
    private boolean shiftKeyDown;
    private Collection<ItemEntity> capturedDrops;
    private int remainingFireTicks;
    private Pose pose = Pose.STANDING;
    private ITextComponent customName;

    public Entity(EntityType<?> type, World world) {
        super(Entity.class);
        this.type = type;
        func_70029_a(world);
        this.dimensions = type.func_220334_j();
        this.field_70180_af = new EntityDataManager(this);
        this.func_70088_a();
        this.func_70107_b(0.0D, 0.0D, 0.0D);
        this.gatherCapabilities();
    }

    public void func_70029_a(World world) {
        this.field_70170_p = world;
        this.level = world;
    }

    protected abstract void func_70088_a();

    protected abstract void func_70037_a(CompoundNBT nbt);

    protected abstract void func_213281_b(CompoundNBT nbt);

    public abstract IPacket<?> func_213297_N();

    public void func_184206_a(DataParameter<?> key) {
    }

    public EntityDataManager func_184212_Q() {
        return field_70180_af;
    }

    public EntityType<?> func_200600_R() {
        return type;
    }

    public EntityType<?> getType() {
        return func_200600_R();
    }

    public int func_145782_y() {
        return id;
    }

    public int getId() {
        return func_145782_y();
    }

    public void func_145769_d(int id) {
        this.id = id;
    }

    public UUID func_110124_au() {
        return uuid;
    }

    public UUID getUUID() {
        return func_110124_au();
    }

    public void func_184221_a(UUID uuid) {
        this.uuid = uuid;
    }

    public CompoundNBT getPersistentData() {
        if (persistentData == null) {
            persistentData = new CompoundNBT();
        }
        return persistentData;
    }

    /**
     * The entity's saved form: position, UUID, Forge's persistent data and capabilities,
     * then what the entity adds.
     */
    public CompoundNBT func_189511_e(CompoundNBT nbt) {
        // Only position, UUID and Forge data are written here; Minecraft also saves motion,
        // rotation, fall distance, fire and air, custom name, gravity, glowing, invulnerability
        // and tags in this method.
        ListNBT pos = new ListNBT();
        pos.add(DoubleNBT.func_229684_a_(x));
        pos.add(DoubleNBT.func_229684_a_(y));
        pos.add(DoubleNBT.func_229684_a_(z));
        nbt.func_218657_a("Pos", pos);
        nbt.func_186854_a("UUID", uuid);
        if (persistentData != null) {
            nbt.func_218657_a("ForgeData", persistentData.func_74737_b());
        }
        nbt.func_218657_a("ForgeCaps", serializeCaps());
        func_213281_b(nbt);
        return nbt;
    }

    public void func_70020_e(CompoundNBT nbt) {
        // Reads back only the keys written above, so motion, rotation, custom name and flags keep
        // their current values; Minecraft restores them from the tag.
        ListNBT pos = nbt.func_150295_c("Pos", 6);
        this.func_70107_b(pos.func_150309_d(0), pos.func_150309_d(1), pos.func_150309_d(2));
        this.uuid = nbt.func_186857_a("UUID");
        this.persistentData = nbt.func_74764_b("ForgeData") ? nbt.func_74775_l("ForgeData") : null;
        deserializeCaps(nbt.func_74775_l("ForgeCaps"));
        func_70037_a(nbt);
    }

    public void func_70071_h_() {
        this.field_70126_B = this.field_70177_z;
        this.field_70127_C = this.field_70125_A;
        // Fire only counts down here, with no burn damage and no handling of water, lava, portals
        // or falling out of the world, all of which Minecraft's base tick also performs.
        if (this.remainingFireTicks > 0) {
            --this.remainingFireTicks;
        }
        int ticks = this.field_70173_aa + 1;
        this.field_70173_aa = ticks;
        this.tickCount = ticks;
    }

    public void tick() {
        func_70071_h_();
    }

    public double func_226277_ct_() {
        return x;
    }

    public double func_226278_cu_() {
        return y;
    }

    public double func_226281_cx_() {
        return z;
    }

    public double getX() {
        return func_226277_ct_();
    }

    public double getY() {
        return func_226278_cu_();
    }

    public double getZ() {
        return func_226281_cx_();
    }

    public Vector3d func_213303_ch() {
        return new Vector3d(x, y, z);
    }

    public Vector3d position() {
        return func_213303_ch();
    }

    public BlockPos func_233580_cy_() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public BlockPos blockPosition() {
        return func_233580_cy_();
    }

    public void func_70107_b(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        float w = dimensions.field_220315_a / 2.0F;
        this.bb = new AxisAlignedBB(x - w, y, z - w, x + w, y + dimensions.field_220316_b, z + w);
    }

    public void func_225653_b_(double x, double y, double z) {
        this.func_70107_b(x, y, z);
    }

    public void func_70012_b(double x, double y, double z, float yaw, float pitch) {
        this.func_70107_b(x, y, z);
        this.field_70177_z = yaw;
        this.field_70125_A = pitch;
        this.field_70126_B = yaw;
        this.field_70127_C = pitch;
    }

    public void func_70634_a(double x, double y, double z) {
        this.func_70012_b(x, y, z, this.field_70177_z, this.field_70125_A);
    }

    public void teleportTo(double x, double y, double z) {
        func_70634_a(x, y, z);
    }

    protected void func_70101_b(float yaw, float pitch) {
        this.field_70177_z = yaw % 360.0F;
        this.field_70125_A = pitch % 360.0F;
    }

    public AxisAlignedBB func_174813_aQ() {
        return bb;
    }

    public AxisAlignedBB getBoundingBox() {
        return func_174813_aQ();
    }

    public float func_213302_cg() {
        return dimensions.field_220316_b;
    }

    public float func_213311_cf() {
        return dimensions.field_220315_a;
    }

    public float func_70047_e() {
        return dimensions.field_220316_b * 0.85F;
    }

    public Vector3d func_174824_e(float partialTicks) {
        // partialTicks is ignored and the current position is used, whereas Minecraft interpolates
        // from the previous tick's position when it is below 1.
        return new Vector3d(x, y + func_70047_e(), z);
    }

    public Vector3d func_70040_Z() {
        float pitch = this.field_70125_A * ((float) Math.PI / 180F);
        float yaw = -this.field_70177_z * ((float) Math.PI / 180F);
        double cosYaw = Math.cos(yaw);
        double sinYaw = Math.sin(yaw);
        double cosPitch = Math.cos(pitch);
        double sinPitch = Math.sin(pitch);
        return new Vector3d(sinYaw * cosPitch, -sinPitch, cosYaw * cosPitch);
    }

    public Vector3d func_213322_ci() {
        return deltaMovement;
    }

    public Vector3d getDeltaMovement() {
        return func_213322_ci();
    }

    public void func_213317_d(Vector3d motion) {
        this.deltaMovement = motion;
    }

    public void setDeltaMovement(Vector3d motion) {
        func_213317_d(motion);
    }

    public void func_213293_j(double x, double y, double z) {
        this.func_213317_d(new Vector3d(x, y, z));
    }

    public void func_70024_g(double x, double y, double z) {
        this.func_213317_d(deltaMovement.func_72441_c(x, y, z));
    }

    public void func_70108_f(Entity other) {
        if (other.field_70145_X || this.field_70145_X) {
            return;
        }
        double dx = other.x - this.x;
        double dz = other.z - this.z;
        double dist = Math.max(Math.abs(dx), Math.abs(dz));
        if (dist >= 0.01D) {
            dist = Math.sqrt(dist);
            dx = dx / dist * Math.min(1.0D, 1.0D / dist) * 0.05D;
            dz = dz / dist * Math.min(1.0D, 1.0D / dist) * 0.05D;
            this.func_70024_g(-dx, 0.0D, -dz);
            other.func_70024_g(dx, 0.0D, dz);
        }
    }

    public void func_213315_a(MoverType type, Vector3d movement) {
        if (this.field_70145_X) {
            this.func_70107_b(x + movement.field_72450_a, y + movement.field_72448_b, z + movement.field_72449_c);
            return;
        }
        // Collision tests single blocks at a few points and never steps up; Minecraft clips
        // movement against the shape of every block the bounding box meets.
        double dx = movement.field_72450_a;
        double dy = movement.field_72448_b;
        double dz = movement.field_72449_c;
        if (dx != 0.0D && blocked(x + dx, y, z)) {
            dx = 0.0D;
        }
        if (dz != 0.0D && blocked(x + dx, y, z + dz)) {
            dz = 0.0D;
        }
        double newY = y + dy;
        boolean landed = false;
        if (dy < 0.0D && blocksMotion(x + dx, newY, z + dz)) {
            newY = Math.floor(newY) + 1.0D;
            landed = true;
        } else if (dy > 0.0D && blocksMotion(x + dx, newY + dimensions.field_220316_b, z + dz)) {
            newY = y;
        }
        this.onGround = landed || (dy == 0.0D && blocksMotion(x + dx, y - 0.01D, z + dz));
        if (this.onGround) {
            if (this.field_70143_R > 0.0F) {
                this.func_225503_b_(this.field_70143_R, 1.0F);
            }
            this.field_70143_R = 0.0F;
        } else if (newY < y) {
            this.field_70143_R += (float) (y - newY);
        }
        this.func_70107_b(x + dx, newY, z + dz);
        this.func_213293_j(dx == movement.field_72450_a ? deltaMovement.field_72450_a : 0.0D,
                newY == y + dy ? deltaMovement.field_72448_b : 0.0D,
                dz == movement.field_72449_c ? deltaMovement.field_72449_c : 0.0D);
        this.func_145775_I();
    }

    /**
     * Each block the box overlaps learns that this entity is inside it (portals, plates).
     */
    protected void func_145775_I() {
        World world = this.field_70170_p;
        BlockPos min = new BlockPos(bb.field_72340_a + 0.001D, bb.field_72338_b + 0.001D, bb.field_72339_c + 0.001D);
        BlockPos max = new BlockPos(bb.field_72336_d - 0.001D, bb.field_72337_e - 0.001D, bb.field_72334_f - 0.001D);
        for (int bx = min.func_177958_n(); bx <= max.func_177958_n(); bx++) {
            for (int by = min.func_177956_o(); by <= max.func_177956_o(); by++) {
                for (int bz = min.func_177952_p(); bz <= max.func_177952_p(); bz++) {
                    BlockPos pos = new BlockPos(bx, by, bz);
                    world.func_180495_p(pos).func_196950_a(world, pos, this);
                }
            }
        }
    }

    private boolean blocked(double px, double py, double pz) {
        return blocksMotion(px, py + 0.01D, pz) || blocksMotion(px, py + dimensions.field_220316_b - 0.01D, pz);
    }

    private boolean blocksMotion(double px, double py, double pz) {
        BlockPos pos = new BlockPos((int) Math.floor(px), (int) Math.floor(py), (int) Math.floor(pz));
        return this.field_70170_p.func_180495_p(pos).func_185904_a().func_76230_c();
    }

    public boolean func_225503_b_(float distance, float damageMultiplier) {
        return false;
    }

    public float func_70032_d(Entity other) {
        return (float) Math.sqrt(func_70068_e(other));
    }

    public double func_70068_e(Entity other) {
        return func_70092_e(other.x, other.y, other.z);
    }

    public double func_70092_e(double x, double y, double z) {
        double dx = this.x - x;
        double dy = this.y - y;
        double dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public boolean func_70097_a(DamageSource source, float amount) {
        return false;
    }

    public boolean hurt(DamageSource source, float amount) {
        return func_70097_a(source, amount);
    }

    public boolean func_70089_S() {
        return !removed;
    }

    public boolean isAlive() {
        return func_70089_S();
    }

    public void func_70106_y() {
        this.removed = true;
    }

    public void remove() {
        func_70106_y();
    }

    public void func_174812_G() {
        this.func_70106_y();
    }

    @Nullable
    public ItemEntity func_199701_a(ItemStack stack) {
        if (stack.func_190926_b() || this.field_70170_p.field_72995_K) {
            return null;
        }
        ItemEntity item = new ItemEntity(this.field_70170_p, this.x, this.y, this.z, stack);
        item.func_174867_a(10);
        if (this.capturedDrops != null) {
            this.capturedDrops.add(item);
        } else {
            this.field_70170_p.func_217376_c(item);
        }
        return item;
    }

    @Nullable
    public Collection<ItemEntity> captureDrops() {
        return capturedDrops;
    }

    @Nullable
    public Collection<ItemEntity> captureDrops(@Nullable Collection<ItemEntity> value) {
        Collection<ItemEntity> old = this.capturedDrops;
        this.capturedDrops = value;
        return old;
    }

    public void func_241209_g_(int ticks) {
        this.remainingFireTicks = ticks;
    }

    public void func_226284_e_(boolean down) {
        this.shiftKeyDown = down;
    }

    public boolean func_225608_bj_() {
        return shiftKeyDown;
    }

    public void func_213301_b(Pose pose) {
        this.pose = pose;
    }

    public boolean func_213453_ef() {
        return pose == Pose.CROUCHING;
    }

    public boolean func_175149_v() {
        return false;
    }

    public boolean func_70067_L() {
        return false;
    }

    public boolean func_70104_M() {
        return false;
    }

    public boolean func_241845_aY() {
        return false;
    }

    protected boolean func_225502_at_() {
        return true;
    }

    public boolean func_70112_a(double distanceSq) {
        double size = (dimensions.field_220315_a * 2.0D + dimensions.field_220316_b) / 3.0D * 64.0D;
        return distanceSq < size * size;
    }

    public void func_189654_d(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public boolean func_189652_ae() {
        return noGravity;
    }

    public boolean func_225510_bt_() {
        return glowing;
    }

    public void func_184195_f(boolean glowing) {
        this.glowing = glowing;
    }

    public void func_184224_h(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public boolean func_190530_aW() {
        return invulnerable;
    }

    public ITextComponent func_200200_C_() {
        return customName != null ? customName : new TranslationTextComponent(type.func_210760_d());
    }

    public ITextComponent getName() {
        return func_200200_C_();
    }

    public ITextComponent func_145748_c_() {
        // Returns the plain name, whereas Minecraft also applies team formatting and adds a hover
        // event and insertion text.
        return func_200200_C_();
    }

    public ITextComponent getDisplayName() {
        return func_145748_c_();
    }

    public void func_200203_b(ITextComponent name) {
        this.customName = name;
    }

    public void func_174805_g(boolean visible) {
        this.customNameVisible = visible;
    }

    public boolean func_174833_aM() {
        return customNameVisible;
    }

    public void func_145747_a(ITextComponent message, UUID sender) {
    }

    public void sendMessage(ITextComponent message, UUID sender) {
        func_145747_a(message, sender);
    }

    public MinecraftServer func_184102_h() {
        return level.func_73046_m();
    }

    public MinecraftServer getServer() {
        return func_184102_h();
    }

    public SoundCategory func_184176_by() {
        return SoundCategory.NEUTRAL;
    }

    public void func_184185_a(SoundEvent sound, float volume, float pitch) {
        level.func_184148_a(null, x, y, z, sound, func_184176_by(), volume, pitch);
    }

    protected void func_174815_a(LivingEntity attacker, Entity target) {
    }

    public boolean func_180431_b(DamageSource source) {
        // Only the out-of-world source gets past invulnerability here; Minecraft also lets damage
        // from creative-mode players through.
        return this.invulnerable && source != DamageSource.field_76380_i;
    }

    public Entity changeDimension(ServerWorld destination, ITeleporter teleporter) {
        // No dimension-travel event is posted, so no listener can cancel the move, unlike Forge,
        // which asks listeners first.
        if (removed || !(level instanceof ServerWorld)) {
            return null;
        }
        Entity moved = teleporter.placeEntity(this, (ServerWorld) level, destination, field_70177_z, reposition -> {
            Entity copy = type.func_200721_a(destination);
            if (copy != null) {
                copy.func_180432_n(this);
                destination.func_217376_c(copy);
            }
            return copy;
        });
        this.func_70106_y();
        return moved;
    }

    public void func_180432_n(Entity from) {
        // Capabilities are not carried over, whereas Minecraft copies the entity's whole saved
        // form, Forge capabilities included, through its save and load methods.
        CompoundNBT saved = new CompoundNBT();
        from.func_213281_b(saved);
        this.func_70037_a(saved);
        this.uuid = from.uuid;
        this.persistentData = from.persistentData == null ? null : from.persistentData.func_74737_b();
        this.customName = from.customName;
        this.customNameVisible = from.customNameVisible;
        this.noGravity = from.noGravity;
        this.glowing = from.glowing;
        this.invulnerable = from.invulnerable;
        this.func_70012_b(from.x, from.y, from.z, from.field_70177_z, from.field_70125_A);
        this.deltaMovement = from.deltaMovement;
    }
}
