// Stand-in for Mojang's Brigadier com.mojang.brigadier.Message, which cannot be had here.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
