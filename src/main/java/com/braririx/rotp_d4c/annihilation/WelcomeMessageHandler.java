/*
 * Sends a set of chat messages to a player five seconds after login, once per JVM process rather
 * than per player or per world. The first login handled sets a JVM system property, and later
 * logins see it and return early. A java.util.Timer runs the delayed task on its own thread. That
 * task builds styled text components and sends them to the player captured from the login event.
 */
package com.braririx.rotp_d4c.annihilation;

import java.util.Timer;
import java.util.TimerTask;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.Util;
import net.minecraft.util.text.IFormattableTextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.Style;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.event.ClickEvent;
import net.minecraft.util.text.event.HoverEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 处理首次加入世界时的欢迎消息
 */
@Mod.EventBusSubscriber(modid = "rotp_d4c")
public class WelcomeMessageHandler {
    
    // JVM属性键名，用于标记是否已发送欢迎消息
    private static final String SENT_PROPERTY = "com.braririx.mod.welcomemessage.sent";
    
    /**
     * 监听玩家登录事件，发送欢迎消息
     * @param event 玩家登录事件
     */
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // 检查JVM是否已经发送过欢迎消息
        if ("true".equals(System.getProperty(SENT_PROPERTY))) {
            // Any later login, by this or another player, ends here, because the property is never
            // cleared in this class.
            return;
        }
        
        // 标记已发送
        System.setProperty(SENT_PROPERTY, "true");
        
        // 延迟发送欢迎消息
        Timer timer = new Timer();
        // The task runs after 5000 ms on the Timer's thread, not the server thread. It uses the
        // player from this specific event.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The cast requires that the logged-in player is a ServerPlayerEntity.
                sendWelcomeMessage((ServerPlayerEntity) event.getPlayer());
            }
        }, 5000); // 延迟5秒后发送
    }
    
    /**
     * 发送欢迎消息给玩家
     * @param player 服务器玩家实体
     */
    private static void sendWelcomeMessage(ServerPlayerEntity player) {
        // 创建中文消息组件
        IFormattableTextComponent chineseMessage = new StringTextComponent("§6[明明API] §f欢迎使用本模组！")
                .func_240703_c_(Style.field_240709_b_.func_240712_a_(TextFormatting.GOLD));
        
        // 创建英文消息组件
        IFormattableTextComponent englishMessage = new StringTextComponent("§6[MingMing API] §fWelcome to use this mod!")
                .func_240703_c_(Style.field_240709_b_.func_240712_a_(TextFormatting.GOLD));
        
        // 创建模组作者信息
        IFormattableTextComponent authorInfo = new StringTextComponent("§7模组作者：明明")
                .func_240703_c_(Style.field_240709_b_.func_240712_a_(TextFormatting.GRAY));
        
        // This is the English line of a pair; each pair is sent Chinese first, then English.
        IFormattableTextComponent authorInfo_en = new StringTextComponent("§7Mod Author: MingMing")
                .func_240703_c_(Style.field_240709_b_.func_240712_a_(TextFormatting.GRAY));
        
        // 创建爱发电链接消息
        IFormattableTextComponent link = new StringTextComponent("§6如果您想了解模组制作的最新进度，或是支持我的创作可以前往爱发电：")
                .func_240703_c_(Style.field_240709_b_.func_240712_a_(TextFormatting.GREEN));
        
        IFormattableTextComponent link_en = new StringTextComponent("§6If you want to know the latest progress of mod development or support my creation, please visit Afdian:")
                .func_240703_c_(Style.field_240709_b_.func_240712_a_(TextFormatting.GREEN));
        
        // 创建可点击的链接
        IFormattableTextComponent clickableLink = new StringTextComponent("§b§n【点击访问爱发电 / Click to visit Afdian】") 
                .func_240703_c_(Style.field_240709_b_
                .func_240712_a_(TextFormatting.AQUA)
                .func_244282_c(true) // 下划线
                .func_240715_a_(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://support.example/a/mingming"))
                .func_240716_a_(new HoverEvent(HoverEvent.Action.field_230550_a_, 
                        new StringTextComponent("§7点击打开：https://support.example/a/mingming\n§7Click to open: https://support.example/a/mingming"))));
        
        // 发送消息给玩家
        player.func_145747_a(chineseMessage, Util.field_240973_b_); // 使用系统消息类型
        // Each component is sent on its own with Util.field_240973_b_ as the sender id. The chat
        // order is: welcome pair, blank line, author pair, blank line, support pair, clickable
        // line.
        player.func_145747_a(englishMessage, Util.field_240973_b_); // 使用系统消息类型
        
        // 发送空行分隔
        player.func_145747_a(new StringTextComponent(""), Util.field_240973_b_);
        
        // 发送模组作者信息
        player.func_145747_a(authorInfo, Util.field_240973_b_); // 使用系统消息类型
        player.func_145747_a(authorInfo_en, Util.field_240973_b_); // 使用系统消息类型
        
        // 发送空行分隔
        player.func_145747_a(new StringTextComponent(""), Util.field_240973_b_);
        
        // 发送链接信息
        player.func_145747_a(link, Util.field_240973_b_); // 使用系统消息类型
        player.func_145747_a(link_en, Util.field_240973_b_); // 使用系统消息类型
        // This component carries an OPEN_URL click event and hover text, so the client shows the
        // address on hover and offers to open it on click.
        player.func_145747_a(clickableLink, Util.field_240973_b_); // 使用系统消息类型
    }
}
