/*
 * Enumerates four dimension sizing behaviors; the enum carries no data or logic.
 */
package unnamed;

public enum DimensionBehavior {
   FIXED,
   WRAP_CONTENT,
   MATCH_CONSTRAINT,
   MATCH_PARENT;

   private DimensionBehavior() {
   }
}
