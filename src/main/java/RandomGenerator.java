/*
 * Subclass of java.util.Random that adds nothing to it.
 */
import java.util.Random;

public final class RandomGenerator extends Random {}
