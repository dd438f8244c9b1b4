/*
 * Static helpers for size arithmetic, building class-name strings and releasing resources of
 * several kinds.
 */
package unnamed;

import android.content.ContentProviderClient;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.drm.DrmManagerClient;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class ResourceUtils {
   /**
    * Adds first and second to the size that CodedSizes.sizeOf gives for value; the four-argument
    * form also adds third.
    */
   public static int combineHashes(final int value, final int first, final int second) {
      return CodedSizes.sizeOf(value) + first + second;
   }

   public static int combineHashes4(final int value, final int first, final int second, final int third) {
      return CodedSizes.sizeOf(value) + first + second + third;
   }

   /**
    * Returns the builder's whole text, including anything it held before the class and suffix were
    * appended.
    */
   public static String appendClassName(final Object object, final StringBuilder builder, final String suffix) {
      builder.append(object.getClass());
      builder.append(suffix);
      return builder.toString();
   }

   /**
    * Releases the resource through the first type check that matches. A null resource matches none
    * of the checks and reaches Assertions.fail.
    */
   public static void closeResource(final AutoCloseable resource) throws Exception {
      if (resource instanceof AutoCloseable) {
         resource.close();
         return;
      }
      if (resource instanceof ExecutorService) {
         ExecutorUtils.shutdown((ExecutorService)resource);
         return;
      }
      if (resource instanceof TypedArray) {
         ((TypedArray)resource).recycle();
         return;
      }
      if (resource instanceof MediaMetadataRetriever) {
         ((MediaMetadataRetriever)resource).release();
         return;
      }
      if (resource instanceof MediaDrm) {
         ((MediaDrm)resource).release();
         return;
      }
      if (resource instanceof DrmManagerClient) {
         ((DrmManagerClient)resource).release();
         return;
      }
      if (resource instanceof ContentProviderClient) {
         ((ContentProviderClient)resource).release();
         return;
      }
      Assertions.fail();
   }

   /**
    * Multiplies the unit size of value by count and adds offset. For example, a unit size of 4
    * with count 3 and offset 2 gives 14.
    */
   public static int scaledOffset(final int value, final int count, final int offset) {
      return CodedSizes.unitSize(value) * count + offset;
   }
}
