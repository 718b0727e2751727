// Stand-in for Mojang's Brigadier com.mojang.brigadier.exceptions.CommandExceptionType, which cannot be had here.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
