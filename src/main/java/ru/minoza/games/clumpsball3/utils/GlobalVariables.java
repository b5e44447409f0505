/*
 * Static holders shared across the app: a context that stays null until it is assigned, and one
 * Random.
 */
package ru.minoza.games.clumpsball3.utils;

import android.content.Context;

import java.util.Random;

public class GlobalVariables {

    public static Context context;
    public static Random random = new Random();
}
