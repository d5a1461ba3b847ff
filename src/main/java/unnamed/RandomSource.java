package unnamed;

/**
 * Customized Java random generator
 */
public final class RandomSource
{
   private static int seed = 0;
   private static int index = 0;
   private static byte[] noise = new byte[256];

   private RandomSource()
   {
   }

   /**
    * Returns the absolute value of the current time in ms
    * @return Absolute value of the current time in ms
    */
   public static final int currentMillis()
   {
      // The int cast drops the high bits first. Math.abs leaves Integer.MIN_VALUE negative.
      return Math.abs((int)System.currentTimeMillis());
   }

   /**
    * Sets the seed of the random number generator
    * @param seed Seed
    */
   public static final void seed(final int seed)
   {
      // Rewinds and refills the whole table, so the same seed always yields the same sequence.
      RandomSource.seed = seed;
      index = 0;
      fillNoise();
   }

   /**
    * Fetches the next random double
    * @return Next random double
    */
   public static final double nextFloat()
   {
      if (noise != null)
      {
         // Table bytes lie in 0..127, so results lie in 0..1. The index wraps, repeating the
         // sequence every 256 calls.
         final double value = noise[index++] / (double)Byte.MAX_VALUE;
         index = index % noise.length;
         return value;
      }

      return 0;
   }

   private static void fillNoise()
   {
      int seed = RandomSource.seed;
      final int length = noise.length;

      for (int loop = 0; loop < length; loop++)
      {
         // Maps noise from (-1, 1] onto (0, 127], truncated to a byte.
         noise[loop] = (byte)(((0.5 * noise(seed++)) + 0.5) * Byte.MAX_VALUE);
      }
   }

   private static double noise(int x)
   {
      x = (x << x) ^ x;
      // Masking to 31 bits and dividing by 2^30 gives 0..just under 2, so the result lies in (-1,
      // 1].
      return 1.0 - ((x * (x * x * 15731 + 789221) + 1376312589) & 0x7FFFFFFF) / (double)1073741824;
   }
}
