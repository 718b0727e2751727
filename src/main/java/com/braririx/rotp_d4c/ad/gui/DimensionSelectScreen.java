/*
 * Non-pausing screen that lays out a grid of icon buttons, one per dimension in a fixed list, and
 * sends the chosen dimension's id string to the server. Each init refills the key list, wipes the
 * button list and rebuilds the buttons, centring the grid when the screen is big enough and
 * keeping it near the top-left otherwise. Buttons for mod dimensions whose mod is not loaded are
 * drawn greyed with a red wash and ignore presses. Rendering draws the title, the buttons, then a
 * tooltip naming the hovered dimension. A press on an available button sends a StringPacket and
 * closes the screen.
 */
package com.braririx.rotp_d4c.ad.gui;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;
import com.braririx.rotp_d4c.network.PacketHandler;
import com.braririx.rotp_d4c.network.value.StringPacket;
import com.braririx.rotp_d4c.registry.DimensionKeys;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.client.renderer.ItemRenderer;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.Registry;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.World;
import net.minecraftforge.fml.ModList;

public class DimensionSelectScreen extends Screen {
    private static final int BUTTON_SIZE = 26;
    /**
     * Step between button origins, both across and down: 30 is BUTTON_SIZE plus ROW_GAP, so rows
     * and columns share the same 4-pixel gap.
     */
    private static final int BUTTON_SPACING = 30;
    private static final int COLUMNS = 4;
    private static final int ROW_GAP = 4;
    /**
     * Keys in grid order; index i also picks ICONS[i % ICONS.length] and is the index handed to
     * selectDimension.
     */
    private List<RegistryKey<World>> dimensionKeys;
    /**
     * Set by selectDimension just before the screen closes; -1 means nothing has been picked.
     */
    private int selectedIndex = -1;
    
    /**
     * Icons are matched to dimension keys by position, nine stacks for the nine keys, so a tenth
     * key would wrap round and reuse the first icon.
     */
    private static final ItemStack[] ICONS = {
        new ItemStack(Items.field_221581_i),
        new ItemStack(Items.field_221906_fk),
        new ItemStack(Items.field_221691_cH),
        new ItemStack(Items.field_221828_dx),
        new ItemStack(Items.field_221548_A),
        new ItemStack(Items.field_234777_rA_),
        new ItemStack(Items.field_221585_m),
        new ItemStack(Items.field_221634_ae),
        new ItemStack(Items.field_221644_aj)
    };

    public DimensionSelectScreen() {
        super(new TranslationTextComponent("screen.rotp_d4c.dimension_selector"));
        // Starts empty; the keys are filled in by init, not here.
        this.dimensionKeys = new ArrayList<>();
    }

    @Override
    protected void func_231160_c_() {
        // The base init runs first, then the key list is rebuilt before the buttons, since
        // layoutButtons reads its size and entries.
        super.func_231160_c_();
        addDimensions();
        layoutButtons();
    }

    @Override
    public void func_231152_a_(Minecraft pMinecraft, int pWidth, int pHeight) {
        try {
            super.func_231152_a_(pMinecraft, pWidth, pHeight);
            // Re-initialises with the new size, which rebuilds keys and buttons; a zero or
            // negative size skips this step.
            if (pWidth > 0 && pHeight > 0) {
                this.func_231158_b_(pMinecraft, pWidth, pHeight);
            }
        } catch (Exception e) {
            // Any exception while resizing closes the screen, using the same call that
            // selectDimension makes after sending its packet.
            this.func_231175_as__();
        }
    }

    /**
     * List order is grid order and icon order. Mod dimension keys are added even when their mod is
     * absent; isDimensionAvailable greys them out later. The list is refilled from empty, since
     * init runs again on every resize.
     */
    private void addDimensions() {
        dimensionKeys.clear();
        dimensionKeys.add(World.field_234918_g_); // 主世界

        dimensionKeys.add(DimensionKeys.PARALLEL_WORLD_KEY); // 平行世界
        dimensionKeys.add(World.field_234919_h_); // 下界
        dimensionKeys.add(World.field_234920_i_); // 末地

        // Atum
        dimensionKeys.add(RegistryKey.func_240903_a_(
            Registry.field_239699_ae_,
            new ResourceLocation("atum", "atum")
        ));

        // Deep Dark
        dimensionKeys.add(RegistryKey.func_240903_a_(
            Registry.field_239699_ae_,
            new ResourceLocation("dead_guys_untitled_deep_dark_", "deep_darky")
        ));
        
        // Lost Cities
        dimensionKeys.add(RegistryKey.func_240903_a_(
            Registry.field_239699_ae_,
            new ResourceLocation("lostcities", "lostcity")
        ));

        // Twilight Forest - Skylight Forest
        dimensionKeys.add(RegistryKey.func_240903_a_(
            Registry.field_239699_ae_,
            new ResourceLocation("twilightforest", "skylight_forest")
        ));

        // Twilight Forest
        dimensionKeys.add(RegistryKey.func_240903_a_(
            Registry.field_239699_ae_,
            new ResourceLocation("twilightforest", "twilightforest")
        ));

    }
    
    /**
     * Asks Forge's ModList whether a mod with this id is loaded.
     */
    private boolean isModLoaded(String modId) {
        return ModList.get().isLoaded(modId);
    }
    
    /**
     * Vanilla keys and the parallel-world key are always available. Each mod key is available only
     * when its mod id is loaded, and both Twilight Forest keys depend on the same mod. Any key not
     * in the list is unavailable.
     */
    private boolean isDimensionAvailable(RegistryKey<World> key) {
        ResourceLocation location = key.func_240901_a_();

        // 原版维度与平行世界总是可用的
        if (location.equals(World.field_234918_g_.func_240901_a_()) ||
            location.equals(World.field_234919_h_.func_240901_a_()) ||
            location.equals(World.field_234920_i_.func_240901_a_()) ||
            location.equals(DimensionKeys.PARALLEL_WORLD_KEY.func_240901_a_())) {
            return true;
        }

        // 检查模组维度
        if (location.equals(new ResourceLocation("atum", "atum"))) {
            return isModLoaded("atum");
        }
        if (location.equals(new ResourceLocation("dead_guys_untitled_deep_dark_", "deep_darky"))) {
            return isModLoaded("dead_guys_untitled_deep_dark_");
        }
        if (location.equals(new ResourceLocation("lostcities", "lostcity"))) {
            return isModLoaded("lostcities");
        }
        if (location.equals(new ResourceLocation("twilightforest", "skylight_forest"))) {
            return isModLoaded("twilightforest");
        }
        if (location.equals(new ResourceLocation("twilightforest", "twilightforest"))) {
            return isModLoaded("twilightforest");
        }

        return false;
    }

    /**
     * Builds one DimensionButton per key. Worked example with nine keys: rows = (9 + 3) / 4 = 3,
     * gridWidth = 4 * 30 - 4 = 116 and gridHeight = 3 * 26 + 2 * 4 = 86. Centring therefore needs
     * a screen of at least 156 by 226.
     */
    private void layoutButtons() {
        if (this.field_230710_m_ != null) {
            // Clearing first stops repeated init calls from stacking duplicate buttons.
            this.field_230710_m_.clear();
        }

        int size = dimensionKeys.size();
        int rows = (size + COLUMNS - 1) / COLUMNS;
        // Both branches give COLUMNS, so the grid is four columns wide even with fewer than four
        // keys.
        int columns = (size % COLUMNS == 0) ? COLUMNS : COLUMNS;

        // The width spans the spacing of every column minus the trailing gap after the last
        // button.
        int gridWidth = (columns * BUTTON_SPACING) - (BUTTON_SPACING - BUTTON_SIZE);
        int gridHeight = (rows * BUTTON_SIZE) + ((rows - 1) * ROW_GAP);

        int minW = gridWidth + 40;
        int minH = gridHeight + 140;
        boolean roomToCentre = this.field_230708_k_ >= minW && this.field_230709_l_ >= minH;

        // A non-positive width or height leaves the screen with no buttons, since the list was
        // already cleared above.
        if (this.field_230708_k_ <= 0 || this.field_230709_l_ <= 0) {
            return;
        }

        if (roomToCentre) {
            // At 320 by 240 the grid starts at x = (320 - 116) / 2 = 102 and y = (240 - 86) / 2 =
            // 77, so key 5 lands in row 1, column 1, at (132, 107).
            int startX = (this.field_230708_k_ - gridWidth) / 2;
            int startY = (this.field_230709_l_ - gridHeight) / 2;
            for (int i = 0; i < size; i++) {
                int row = i / COLUMNS;
                int col = i % COLUMNS;
                int x = startX + col * BUTTON_SPACING;
                int y = startY + row * BUTTON_SPACING;
                // These clamps keep each button at least 5 pixels from the right and bottom edges.
                // The max calls then apply a 5-pixel floor at the left and top, which wins if the
                // two conflict.
                x = Math.min(x, this.field_230708_k_ - BUTTON_SIZE - 5);
                y = Math.min(y, this.field_230709_l_ - BUTTON_SIZE - 5);
                int finalX = Math.max(x, 5);
                int finalY = Math.max(y, 5);
                // Copies are made per iteration so the press lambda captures this button's index
                // and availability, not the loop variable.
                final int index = i;
                RegistryKey<World> key = dimensionKeys.get(index);
                // Availability is decided at layout time and baked into both the button's look and
                // its press handler.
                boolean unavailable = !isDimensionAvailable(key);
                try {
                    this.func_230480_a_(new DimensionButton(
                            finalX,
                            finalY,
                            BUTTON_SIZE,
                            BUTTON_SIZE,
                            ICONS[i % ICONS.length],
                            key,
                            button -> {
                                // Checked here as well as by making the button inactive, so an
                                // unavailable key never reaches selectDimension from this handler.
                                if (!unavailable) {
                                    selectDimension(index);
                                }
                            },
                            unavailable
                    ));
                } catch (Exception e) {
                }
            }
        } else {
            // Fallback for small screens: the grid is still centred where possible, but its origin
            // is kept at least 10 pixels from the left and 60 from the top. At 300 by 200 the
            // height falls short of 226, giving baseX = (300 - 116) / 2 = 92 and baseY = max(60,
            // 57) = 60.
            int baseX = Math.max(10, (this.field_230708_k_ - gridWidth) / 2);
            int baseY = Math.max(60, (this.field_230709_l_ - gridHeight) / 2);
            for (int i = 0; i < size; i++) {
                int row = i / COLUMNS;
                int col = i % COLUMNS;
                int x = baseX + col * BUTTON_SPACING;
                int y = baseY + row * BUTTON_SPACING;
                x = Math.min(x, this.field_230708_k_ - BUTTON_SIZE - 5);
                y = Math.min(y, this.field_230709_l_ - BUTTON_SIZE - 5);
                int finalX = Math.max(x, 5);
                int finalY = Math.max(y, 5);
                final int index = i;
                RegistryKey<World> key = dimensionKeys.get(index);
                boolean unavailable = !isDimensionAvailable(key);
                try {
                    this.func_230480_a_(new DimensionButton(
                            finalX,
                            finalY,
                            BUTTON_SIZE,
                            BUTTON_SIZE,
                            ICONS[i % ICONS.length],
                            key,
                            button -> {
                                if (!unavailable) {
                                    selectDimension(index);
                                }
                            },
                            unavailable
                    ));
                } catch (Exception e) {
                }
            }
        }
    }

    private void selectDimension(int index) {
        this.selectedIndex = index;
        // The key is turned into the short id string the server receives, not the full resource
        // location.
        String dimensionId = getDimensionId(dimensionKeys.get(index));
        
        // 发送选择到服务器
        PacketHandler.sendToServer(
            new StringPacket(dimensionId)
        );
        
        this.func_231175_as__();
    }

    /**
     * Maps each listed key to a fixed id string; a key outside the list falls back to
     * parallel_world, the same string used for the parallel-world key itself.
     */
    private String getDimensionId(RegistryKey<World> key) {
        ResourceLocation location = key.func_240901_a_();

        // 原版维度
        if (location.equals(World.field_234919_h_.func_240901_a_())) return "nether";
        if (location.equals(World.field_234920_i_.func_240901_a_())) return "end";
        if (location.equals(World.field_234918_g_.func_240901_a_())) return "overworld";
        if (location.equals(DimensionKeys.PARALLEL_WORLD_KEY.func_240901_a_())) return "parallel_world";

        // Atum
        if (location.equals(new ResourceLocation("atum", "atum"))) return "atum_portal";
        
        // Deep Dark
        if (location.equals(new ResourceLocation("dead_guys_untitled_deep_dark_", "deep_darky"))) return "deep_dark_portal";
        
        // Lost Cities
        if (location.equals(new ResourceLocation("lostcities", "lostcity"))) return "lost_city_portal";
        
        // Skylight Forest
        if (location.equals(new ResourceLocation("twilightforest", "skylight_forest"))) return "skylight_forest_portal";
        
        // Twilight Forest
        if (location.equals(new ResourceLocation("twilightforest", "twilightforest"))) return "twilight_forest_portal";

        return "parallel_world";
    }

    @Override
    public void func_230430_a_(MatrixStack pMatrixStack, int pMouseX, int pMouseY, float pPartialTicks) {
        // 渲染标题
        func_238472_a_(pMatrixStack, this.field_230712_o_, this.field_230704_d_, this.field_230708_k_ / 2, this.field_230709_l_ / 2 - 60, 0xFFFFFF);

        // Base rendering draws the buttons after the title, and the tooltip comes last so it lies
        // over them.
        super.func_230430_a_(pMatrixStack, pMouseX, pMouseY, pPartialTicks);

        // 渲染维度名称提示
        renderTooltip(pMatrixStack, pMouseX, pMouseY);
    }

    /**
     * Shows the name for the first hovered DimensionButton only; the break stops after one, and
     * other widget types are skipped.
     */
    private void renderTooltip(MatrixStack matrixStack, int mouseX, int mouseY) {
        for (int i = 0; i < this.field_230710_m_.size(); i++) {
            if (this.field_230710_m_.get(i) instanceof DimensionButton) {
                DimensionButton button = (DimensionButton) this.field_230710_m_.get(i);
                if (button.func_230449_g_()) {
                    String name = getDimensionName(button.dimensionKey);
                    this.func_238652_a_(matrixStack, new StringTextComponent(name), mouseX, mouseY);
                    break;
                }
            }
        }
    }

    /**
     * Vanilla and parallel-world keys always use their plain translation key. Each mod key
     * switches to its .missing_mod variant while the mod is not loaded. Any other key is shown as
     * its namespace and path joined by a colon.
     */
    private String getDimensionName(RegistryKey<World> key) {
        ResourceLocation location = key.func_240901_a_();
        boolean available = isDimensionAvailable(key);

        // 原版维度
        if (location.equals(World.field_234918_g_.func_240901_a_())) return new TranslationTextComponent("gui.rotp_d4c.dimension_selector.dimension.overworld").getString();
        if (location.equals(World.field_234919_h_.func_240901_a_())) return new TranslationTextComponent("gui.rotp_d4c.dimension_selector.dimension.nether").getString();
        if (location.equals(World.field_234920_i_.func_240901_a_())) return new TranslationTextComponent("gui.rotp_d4c.dimension_selector.dimension.end").getString();
        if (location.equals(DimensionKeys.PARALLEL_WORLD_KEY.func_240901_a_())) return new TranslationTextComponent("gui.rotp_d4c.dimension_selector.dimension.parallel_world").getString();

        // Atum
        if (location.equals(new ResourceLocation("atum", "atum"))) {
            return available ? new TranslationTextComponent("gui.rotp_d4c.dimension_selector.dimension.atum").getString() : new TranslationTextComponent("gui.rotp_d4c.dimension_selector.dimension.atum.missing_mod").getString();
        }
        
        // Deep Dark
        if (location.equals(new ResourceLocation("dead_guys_untitled_deep_dark_", "deep_darky"))) {
            return available ? new TranslationTextComponent("gui.rotp_d4c.dimension_selector.dimension.deep_dark").getString() : new TranslationTextComponent("gui.rotp_d4c.dimension_selector.dimension.deep_dark.missing_mod").getString();
        }
        
        // Lost Cities
        if (location.equals(new ResourceLocation("lostcities", "lostcity"))) {
            return available ? new TranslationTextComponent("gui.rotp_d4c.dimension_selector.dimension.lost_cities").getString() : new TranslationTextComponent("gui.rotp_d4c.dimension_selector.dimension.lost_cities.missing_mod").getString();
        }
        
        // Skylight Forest
        if (location.equals(new ResourceLocation("twilightforest", "skylight_forest"))) {
            return available ? new TranslationTextComponent("gui.rotp_d4c.dimension_selector.dimension.aether").getString() : new TranslationTextComponent("gui.rotp_d4c.dimension_selector.dimension.aether.missing_mod").getString();
        }
        
        // Twilight Forest
        if (location.equals(new ResourceLocation("twilightforest", "twilightforest"))) {
            return available ? new TranslationTextComponent("gui.rotp_d4c.dimension_selector.dimension.twilight_forest").getString() : new TranslationTextComponent("gui.rotp_d4c.dimension_selector.dimension.twilight_forest.missing_mod").getString();
        }

        // 默认返回资源位置字符串
        return location.func_110624_b() + ":" + location.func_110623_a();
    }

    @Override
    public boolean func_231177_au__() {
        return false; // 不暂停游戏
    }
    
    /**
     * Square icon button that keeps its dimension key for the tooltip. It draws its own
     * background, one-pixel border and item icon in place of the default button look, with a
     * greyed, red-washed style when unavailable.
     */
    private static class DimensionButton extends Button {
        private final ItemStack stack;
        private final RegistryKey<World> dimensionKey;
        private final boolean unavailable;

        public DimensionButton(int x, int y, int width, int height, ItemStack stack, RegistryKey<World> dimensionKey, IPressable onPress, boolean unavailable) {
            // The label is empty, since the icon and the tooltip identify the dimension.
            super(x, y, width, height, StringTextComponent.field_240750_d_, onPress);
            this.stack = stack;
            this.dimensionKey = dimensionKey;
            this.unavailable = unavailable;
            // Marks the widget inactive when the dimension is unavailable.
            this.field_230693_o_ = !unavailable;
        }

        /**
         * Shorthand for an available button.
         */
        public DimensionButton(int x, int y, int width, int height, ItemStack stack, RegistryKey<World> dimensionKey, IPressable onPress) {
            this(x, y, width, height, stack, dimensionKey, onPress, false);
        }

        @Override
        public void func_230431_b_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
            // 渲染按钮背景
            ItemRenderer itemRenderer = Minecraft.func_71410_x().func_175599_af();

            // Colours are ARGB with alpha 0x80, half transparent: grey when unavailable, white
            // when hovered, black otherwise. Unavailability wins over hover.
            int bgColor = unavailable ? 0x80404040 : (this.func_230449_g_() ? 0x80FFFFFF : 0x80000000);
            func_238467_a_(matrixStack, this.field_230690_l_, this.field_230691_m_,
                    this.field_230690_l_ + this.field_230688_j_, this.field_230691_m_ + this.field_230689_k_, bgColor);

            int border = unavailable ? 0xFF606060 : (this.func_230449_g_() ? 0xFFFFFFFF : 0xFF8B8B8B);
            // This fill and the three below draw the border as one-pixel strips along the top,
            // bottom, left and right edges of the button.
            func_238467_a_(matrixStack, this.field_230690_l_, this.field_230691_m_,
                    this.field_230690_l_ + this.field_230688_j_, this.field_230691_m_ + 1, border);
            func_238467_a_(matrixStack, this.field_230690_l_, this.field_230691_m_ + this.field_230689_k_ - 1,
                    this.field_230690_l_ + this.field_230688_j_, this.field_230691_m_ + this.field_230689_k_, border);
            func_238467_a_(matrixStack, this.field_230690_l_, this.field_230691_m_,
                    this.field_230690_l_ + 1, this.field_230691_m_ + this.field_230689_k_, border);
            func_238467_a_(matrixStack, this.field_230690_l_ + this.field_230688_j_ - 1, this.field_230691_m_,
                    this.field_230690_l_ + this.field_230688_j_, this.field_230691_m_ + this.field_230689_k_, border);

            // 渲染物品图标
            RenderSystem.pushMatrix();
            RenderSystem.enableDepthTest();
            if (unavailable) {
                // Tints the item icon to half brightness and half alpha.
                RenderSystem.color4f(0.5F, 0.5F, 0.5F, 0.5F);
            }
            // An offset of 5 centres a 16-pixel item icon in the 26-pixel button.
            itemRenderer.func_175042_a(this.stack, this.field_230690_l_ + 5, this.field_230691_m_ + 5);
            if (unavailable) {
                // Resetting the colour right after the icon keeps the tint from reaching the
                // overlay and anything drawn later.
                RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
                // 叠加一个淡红色遮罩表示不可用
                func_238467_a_(matrixStack, this.field_230690_l_ + 2, this.field_230691_m_ + 2,
                    this.field_230690_l_ + this.field_230688_j_ - 2,
                    this.field_230691_m_ + this.field_230689_k_ - 2, 0x80FF0000);
            }
            // Pairs with the pushMatrix above the icon code, so the render-system matrix is left
            // as it was.
            RenderSystem.popMatrix();
        }
    }
}
