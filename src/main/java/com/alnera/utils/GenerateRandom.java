package com.alnera.utils;

import java.util.Random;

public class GenerateRandom {
    private static final Random random = new Random();

    /**
     * A random whole number from 0 to bound - 1.
     */
    public static int getRandom(int bound) {
        return random.nextInt(bound);
    }
}
