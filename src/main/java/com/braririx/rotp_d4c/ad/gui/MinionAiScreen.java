/*
 * Shows a selection screen of six icon buttons, one per minion AI mode, arranged in rows of five.
 * Each time the screen is set up, layoutButtons clears the widget list and rebuilds the buttons
 * from modeIcons, so that array's length sets the button count and each button keeps its array
 * index as its mode. Clicking a button calls selectMode, which sends that index to the server in
 * an IntPacket and then dismisses the screen. Rendering draws the title, then the buttons, then a
 * two-line tooltip for the hovered button, taken from modeNames and modeDescriptions at the same
 * index.
 */
package com.braririx.rotp_d4c.ad.gui;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;
import com.braririx.rotp_d4c.network.PacketHandler;
import com.braririx.rotp_d4c.network.value.IntPacket;
import com.braririx.rotp_d4c.registry.ItemRegistry;

import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.client.renderer.ItemRenderer;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TranslationTextComponent;

/**
 * 手下AI模式选择界面
 */
public class MinionAiScreen extends Screen {

    // 按钮尺寸和间距
    private static final int buttonSize = 26;
    /**
     * Equals buttonSize plus rowGap (26 + 4), so columns and rows both step by 30 pixels and the
     * gap is 4 pixels in both directions.
     */
    private static final int buttonSpacing = 30;
    // 屏幕边距
    private static final int edgeMargin = 5;
    // 行间距
    private static final int rowGap = 4;

    // 当前选中的模式
    private int selectedMode = -1;

    // 模式图标
    private static final ItemStack[] modeIcons = {
            new ItemStack(ItemRegistry.coltCustom.get()),    // 远程
            new ItemStack(Items.field_151048_u),       // 近战
            new ItemStack(Items.field_196142_bv),      // 等待
            new ItemStack(Items.field_151167_ab),    // 跟随
            new ItemStack(Items.field_221803_eL),         // 站立攻击
            new ItemStack(Items.field_151134_bR)   // 智能战斗
    };
    
   

    // 模式名称翻译键
    private static final String[] modeNames = {
            "gui.rotp_d4c.minion_ai_selector.mode.ranged",      // 远程
            "gui.rotp_d4c.minion_ai_selector.mode.melee",       // 近战
            "gui.rotp_d4c.minion_ai_selector.mode.wait",        // 等待
            "gui.rotp_d4c.minion_ai_selector.mode.follow",      // 跟随
            "gui.rotp_d4c.minion_ai_selector.mode.stand_attack", // 站立攻击
            "gui.rotp_d4c.minion_ai_selector.mode.smart_combat"  // 智能战斗
    };

    // 模式描述翻译键
    private static final String[] modeDescriptions = {
            "gui.rotp_d4c.minion_ai_selector.desc.ranged",      // 远程
            "gui.rotp_d4c.minion_ai_selector.desc.melee",       // 近战
            "gui.rotp_d4c.minion_ai_selector.desc.wait",        // 等待
            "gui.rotp_d4c.minion_ai_selector.desc.follow",      // 跟随
            "gui.rotp_d4c.minion_ai_selector.desc.stand_attack", // 站立攻击
            "gui.rotp_d4c.minion_ai_selector.desc.smart_combat"  // 智能战斗
    };

    public MinionAiScreen() {
        super(new TranslationTextComponent("screen.rotp_d4c.minion_ai_selector"));
    }

    /**
     * Runs the superclass setup first and then layoutButtons, which clears the list itself, so
     * repeated setup rebuilds the buttons instead of appending a second set.
     */
    @Override
    protected void func_231160_c_() {
        super.func_231160_c_();

        // 清除已有的按钮
        layoutButtons();
    }

    @Override
    public void func_231152_a_(Minecraft minecraft, int width, int height) {
        // The superclass call and the rebuild through func_231158_b_ happen only for a positive
        // width and height. Any exception ends in func_231175_as__, the same call selectMode makes
        // after sending.
        try {
            super.func_231152_a_(minecraft, width, height);
            // 只有在屏幕尺寸有效时才初始化按钮
            if (width > 0 && height > 0) {
                func_231158_b_(minecraft, width, height);
            }
        } catch (Exception e) {
            // 关闭界面
            func_231175_as__();
        }
    }

    /**
     * 布局按钮 - 简单地将按钮集中在屏幕中央附近
     */
    private void layoutButtons() {
        // 防止重叠添加导致的崩溃
        if (this.field_230710_m_ != null) {
            // The list is cleared before the size check below, so a zero or negative screen size
            // leaves the screen with no buttons at all.
            this.field_230710_m_.clear();
        }

        // 计算按钮数量和尺寸需求
        int count = modeIcons.length;
        int perRow = 5;
        // Ceiling division: with 6 modes and 5 per row, (6 + 4) / 5 = 2 rows.
        int rows = (count + perRow - 1) / perRow;
        // Gives the number of buttons on the last row, here 6 % 5 = 1. An exact multiple of 5
        // counts as a full row of 5.
        int bottomRowCount = count % perRow == 0 ? perRow : count % perRow;

        // 计算最小布局尺寸
        int width = Math.max(perRow, bottomRowCount) * buttonSpacing - (buttonSpacing - buttonSize);
        // The block is max(5, 1) * 30 - 4 = 146 pixels wide, because the trailing 4-pixel gap is
        // dropped. It is 2 * 26 + 1 * 4 = 56 pixels tall.
        int height = rows * buttonSize + (rows - 1) * rowGap;

        // 屏幕尺寸基本检查 - 如果屏幕尺寸为0或负数，不进行布局
        if (this.field_230708_k_ <= 0 || this.field_230709_l_ <= 0) {
            return;
        }

        // 屏幕不够大时使用紧凑布局
        int minScreenWidth = width + edgeMargin * 8;
        // For this layout the thresholds are 146 + 40 = 186 wide and 56 + 40 + 100 = 196 tall.
        int minScreenHeight = height + edgeMargin * 8 + 100;  // 额外留出标题空间
        // Falling below either threshold on its own is enough; a 427 by 180 screen is compact
        // because 180 < 196.
        boolean compact = this.field_230708_k_ < minScreenWidth || this.field_230709_l_ < minScreenHeight;

        if (compact) {
            // 紧凑布局 - 置顶并水平居中
            int startX = Math.max(edgeMargin * 2, (this.field_230708_k_ - width) / 2);
            // Compact placement differs from the standard branch only in these two starts. The
            // block never begins left of x = 10 or above y = 60. For a height of 180 the centred
            // value (180 - 56) / 2 = 62 is kept.
            int startY = Math.max(60, (this.field_230709_l_ - height) / 2);  // 确保在标题下方

            for (int i = 0; i < modeIcons.length; i++) {
                // Indices fill each row left to right, so mode 5 lands on row 1, column 0,
                // directly under mode 0.
                int row = i / perRow;
                int col = i % perRow;

                int btnX = startX + col * buttonSpacing;
                int btnY = startY + row * buttonSpacing;

                // 确保按钮不超出屏幕
                btnX = Math.min(btnX, this.field_230708_k_ - buttonSize - edgeMargin);
                btnY = Math.min(btnY, this.field_230709_l_ - buttonSize - edgeMargin);

                // The lower bounds are applied last. On a screen narrower than 36 pixels, the
                // right-edge limit (width - 26 - 5) drops below 5, and the left margin wins.
                btnX = Math.max(btnX, edgeMargin);
                btnY = Math.max(btnY, edgeMargin);

                // The loop index is copied into a final local so each button's callback captures
                // its own mode value.
                final int mode = i;
                // 安全添加按钮
                try {
                    // A failure while creating or adding one button is swallowed, and the loop
                    // still tries the remaining buttons.
                    this.func_230480_a_(new ModeButton(btnX, btnY, buttonSize, buttonSize, modeIcons[i], mode,
                            (button) -> selectMode(mode)));
                } catch (Exception e) {
                    // 忽略添加按钮时的错误
                }
            }
        } else {
            // 标准布局 - 居中放置
            int startX = (this.field_230708_k_ - width) / 2;
            // Standard placement simply centres the block. On a 427 by 240 screen, startX = (427 -
            // 146) / 2 = 140 and startY = (240 - 56) / 2 = 92. The first row then spans x 140 to
            // 260, and mode 5 sits at (140, 122).
            int startY = (this.field_230709_l_ - height) / 2;

            for (int i = 0; i < modeIcons.length; i++) {
                int row = i / perRow;
                int col = i % perRow;

                int btnX = startX + col * buttonSpacing;
                int btnY = startY + row * buttonSpacing;

                // 确保按钮不超出屏幕
                btnX = Math.min(btnX, this.field_230708_k_ - buttonSize - edgeMargin);
                // These are the same edge clamps as in the compact branch. On a 240-high screen
                // the bottom limit is 240 - 26 - 5 = 209, well below row 1 at 122.
                btnY = Math.min(btnY, this.field_230709_l_ - buttonSize - edgeMargin);

                btnX = Math.max(btnX, edgeMargin);
                btnY = Math.max(btnY, edgeMargin);

                final int mode = i;
                // 安全添加按钮
                try {
                    this.func_230480_a_(new ModeButton(btnX, btnY, buttonSize, buttonSize, modeIcons[i], mode,
                            (button) -> selectMode(mode)));
                } catch (Exception e) {
                    // 忽略添加按钮时的错误
                }
            }
        }
    }

    /**
     * 选择AI模式
     */
    private void selectMode(int mode) {
        this.selectedMode = mode;

        // 创建数据包对象
        IntPacket packet = new IntPacket(mode);

        // The payload is only the mode index 0 to 5, in the order of modeIcons. The screen is
        // dismissed right after the send.
        PacketHandler.sendToServer(packet);

        // 关闭界面
        this.func_231175_as__();
    }

    /**
     * The title is drawn first, then the buttons through the superclass, then the tooltip, so the
     * tooltip paints over the buttons. The title's y is height / 2 - 60; on a 240-high screen that
     * is 60, while the standard layout starts the buttons at 92.
     */
    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        // 渲染标题
        func_238472_a_(matrixStack, this.field_230712_o_, this.field_230704_d_,
                this.field_230708_k_ / 2, this.field_230709_l_ / 2 - 60, 0xFFFFFF);

        // 渲染按钮
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);

        // 渲染工具提示
        renderHoverTooltip(matrixStack, mouseX, mouseY);
    }

    /**
     * 渲染悬停的工具提示
     */
    private void renderHoverTooltip(MatrixStack matrixStack, int mouseX, int mouseY) {
        // Scans the widget list for the first hovered ModeButton and stops there, so at most one
        // tooltip is drawn per frame.
        for (int i = 0; i < this.field_230710_m_.size(); i++) {
            if (this.field_230710_m_.get(i) instanceof ModeButton) {
                ModeButton button = (ModeButton) this.field_230710_m_.get(i);
                if (button.func_230449_g_()) {
                    // 构建提示文本
                    String modeName = new TranslationTextComponent(modeNames[button.mode]).getString();
                    String modeDesc = new TranslationTextComponent(modeDescriptions[button.mode]).getString();

                    // 显示提示
                    this.func_243308_b_(matrixStack, Arrays.asList(new StringTextComponent(modeName), new StringTextComponent(modeDesc)), mouseX, mouseY);
                    break;
                }
            }
        }
    }

    @Override
    public boolean func_231177_au__() {
        return false;  // 不暂停游戏
    }

    /**
     * 模式选择按钮
     */
    private static class ModeButton extends Button {
        private final ItemStack icon;
        private final int mode;
        private static final ResourceLocation modeTexture = new ResourceLocation("rotp_d4c", "textures/power/d4c.png");

        /**
         * Buttons carry no label text, so the drawn icon is their only visible content. The mode
         * index is kept so the screen can look up tooltip text for the button.
         */
        public ModeButton(int x, int y, int width, int height, ItemStack icon, int mode, IPressable pressable) {
            super(x, y, width, height, StringTextComponent.field_240750_d_, pressable);
            this.icon = icon;
            this.mode = mode;
        }

        /**
         * Draws a half-transparent fill (alpha 0x80), white when hovered and black otherwise. It
         * then draws a one-pixel border just inside the button's bounds, grey normally and white
         * when hovered.
         */
        @Override
        public void func_230431_b_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
            ItemRenderer itemRenderer = Minecraft.func_71410_x().func_175599_af();

            // 渲染背景，悬停时更亮
            int bgColor = func_230449_g_() ? 0x80_FFFFFF : 0x80_000000;
            func_238467_a_(matrixStack, this.field_230690_l_, this.field_230691_m_,
                    this.field_230690_l_ + this.field_230688_j_, this.field_230691_m_ + this.field_230689_k_,
                    bgColor);

            // 渲染边框，悬停时使用亮边框
            int borderColor = func_230449_g_() ? 0xFF_FFFFFF : 0xFF_8B8B8B;

            // 上边框
            func_238467_a_(matrixStack, this.field_230690_l_, this.field_230691_m_,
                    this.field_230690_l_ + this.field_230688_j_, this.field_230691_m_ + 1, borderColor);

            // 下边框
            func_238467_a_(matrixStack, this.field_230690_l_, this.field_230691_m_ + this.field_230689_k_ - 1,
                    this.field_230690_l_ + this.field_230688_j_, this.field_230691_m_ + this.field_230689_k_, borderColor);

            // 左边框
            func_238467_a_(matrixStack, this.field_230690_l_, this.field_230691_m_,
                    this.field_230690_l_ + 1, this.field_230691_m_ + this.field_230689_k_, borderColor);

            // 右边框
            func_238467_a_(matrixStack, this.field_230690_l_ + this.field_230688_j_ - 1, this.field_230691_m_,
                    this.field_230690_l_ + this.field_230688_j_, this.field_230691_m_ + this.field_230689_k_, borderColor);

            // Mode 4, the stand_attack entry, draws modeTexture instead of its item, so that slot
            // of modeIcons only counts toward the number of buttons.
            if (mode == 4)
                drawModeTexture(matrixStack);
             else {
                RenderSystem.pushMatrix();
                // 渲染物品图标
                RenderSystem.enableDepthTest();
                // The 5-pixel offset centres a 16-pixel item in the 26-pixel button: (26 - 16) / 2
                // = 5.
                itemRenderer.func_175042_a(this.icon, this.field_230690_l_ + 5, this.field_230691_m_ + 5);
                RenderSystem.popMatrix();
            }
        }

        private void drawModeTexture(MatrixStack matrixStack) {
            Minecraft minecraftClient = Minecraft.func_71410_x();
            minecraftClient.func_110434_K().func_110577_a(modeTexture);
            // Blending is switched on only for this draw, so the texture's transparent pixels show
            // the button background, and it is switched off again afterwards.
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            RenderSystem.enableDepthTest();
            // Draws the 16 by 16 image at the same 5-pixel inset used for item icons.
            func_238463_a_(matrixStack, field_230690_l_ + 5, field_230691_m_ + 5, 0, 0, 16, 16, 16, 16);
            RenderSystem.disableBlend();
        }
    }
}
