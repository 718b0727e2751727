// Stand-in for the Curios mod's top.theillusivec4.curios.Curios, which cannot be had here.
package top.theillusivec4.curios;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.InterModProcessEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.SlotTypeMessage;
import top.theillusivec4.curios.api.type.ISlotType;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.common.CuriosHelper;
import top.theillusivec4.curios.common.SlotHelper;
import top.theillusivec4.curios.common.slottype.SlotType;

@Mod(CuriosApi.MODID)
public class Curios {
    private final CuriosHelper curiosHelper = new CuriosHelper();

    public Curios() {
        CuriosApi.setCuriosHelper(curiosHelper);
        CuriosApi.setSlotHelper(new SlotHelper());
        FMLJavaModLoadingContext.get().getModEventBus().addListener(this::process);
        MinecraftForge.EVENT_BUS.addListener(this::rightClickItem);
        MinecraftForge.EVENT_BUS.addListener(this::playerTick);
    }

    /**
     * Curios sends a player's slots to that player's client; here the client player gets copies.
     */
    private void playerTick(TickEvent.PlayerTickEvent evt) {
        // Copies the slots straight into the client player object of the same running game,
        // whereas Curios itself sends them to the client in a network packet.
        PlayerEntity client = Minecraft.func_71410_x().field_71439_g;
        if (evt.phase == TickEvent.Phase.END && !evt.player.field_70170_p.field_72995_K && client != null
                && client.func_110124_au().equals(evt.player.func_110124_au())) {
            curiosHelper.getSlots(evt.player).forEach((id, stacks) -> {
                ItemStack[] copies = curiosHelper.getSlots(client).get(id);
                for (int i = 0; i < stacks.length; i++) {
                    copies[i] = stacks[i].func_77946_l();
                }
            });
        }
    }

    private void process(InterModProcessEvent evt) {
        evt.getIMCStream(SlotTypeMessage.REGISTER_TYPE::equals).forEach(imc -> {
            Object message = imc.getMessageSupplier().get();
            if (message instanceof SlotTypeMessage) {
                SlotTypeMessage msg = (SlotTypeMessage) message;
                int size = CuriosApi.getSlotHelper().getSlotType(msg.getIdentifier()).map(ISlotType::getSize).orElse(0);
                ResourceLocation icon = msg.getIcon().orElse(new ResourceLocation(CuriosApi.MODID, "slot/empty_curio_slot"));
                CuriosApi.getSlotHelper().addSlotType(new SlotType(msg.getIdentifier(), icon, Math.max(size, msg.getSize())));
            }
        });
    }

    private void rightClickItem(PlayerInteractEvent.RightClickItem evt) {
        PlayerEntity player = evt.getPlayer();
        ItemStack stack = evt.getItemStack();
        if (player.field_70170_p.field_72995_K || !(stack.func_77973_b() instanceof ICurioItem)) {
            return;
        }
        ICurioItem curio = (ICurioItem) stack.func_77973_b();
        for (Map.Entry<String, ItemStack[]> entry : curiosHelper.getSlots(player).entrySet()) {
            ItemStack[] stacks = entry.getValue();
            for (int i = 0; i < stacks.length; i++) {
                if (stacks[i].func_190926_b() && curio.canEquipFromUse(new SlotContext(entry.getKey(), player, i), stack)) {
                    curiosHelper.setEquippedCurio(player, entry.getKey(), i, stack.func_77946_l());
                    stack.func_190920_e(0);
                    evt.setCanceled(true);
                    evt.setCancellationResult(ActionResultType.SUCCESS);
                    return;
                }
            }
        }
    }
}
