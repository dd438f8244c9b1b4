/*
 * Encodes a cache-metrics value as two 64-bit fields, the current cache size under protobuf tag 1
 * and the maximum size under tag 2. The field keys are built once in the static initializer and
 * shared by the single INSTANCE.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;

public final class CacheStatsWriter implements ValueEncoder {
   public static final CacheStatsWriter INSTANCE = new CacheStatsWriter();
   public static final EncodedObject currentCacheSizeKey;
   public static final EncodedObject maxCacheSizeKey;

   static {
      // Each key pairs a field name with an unmodifiable one-entry map from the tag annotation
      // type to its field number.
      HashMap currentAnnotations = StringUtils2.singletonMap(ProtoTag.class, new ProtobufAnnotation(1));
      currentCacheSizeKey = new EncodedObject("currentCacheSizeBytes", StringUtils2.unmodifiableCopy(currentAnnotations));
      HashMap maxAnnotations = StringUtils2.singletonMap(ProtoTag.class, new ProtobufAnnotation(2));
      maxCacheSizeKey = new EncodedObject("maxCacheSizeBytes", StringUtils2.unmodifiableCopy(maxAnnotations));
   }

   @Override
   public final void write(Object value, Object context) throws IOException {
      CacheMetrics metrics = (CacheMetrics)value;
      ValueWriter writer = (ValueWriter)context;
      writer.writeLong(currentCacheSizeKey, metrics.currentCacheSizeBytes);
      writer.writeLong(maxCacheSizeKey, metrics.maxCacheSizeBytes);
   }
}
