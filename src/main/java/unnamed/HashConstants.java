package unnamed;

public abstract class HashConstants {
   public static final long[] SEEDS = new long[]{-9187201950435737345L, -1L};

   // Creates an empty map instance when the class is loaded.
   static {
      new ot0(0);
   }
}
