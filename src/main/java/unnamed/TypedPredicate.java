/*
 * Predicate whose test is chosen by a kind code fixed at construction, adapting a target from
 * Apache Commons Lang to a plain Predicate.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.function.Predicate;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.Functions;
import org.apache.commons.lang3.ThreadUtils;
import org.apache.commons.lang3.function.Failable;
import org.apache.commons.lang3.function.FailablePredicate;
import org.apache.commons.lang3.reflect.MethodUtils;

public final class TypedPredicate implements Predicate {
   public final byte kind;
   public final Object target;

   public TypedPredicate(Object target, byte kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final boolean test(Object value) {
      byte kind = this.kind;
      Object target = this.target;
      // Kind 0 checks membership in an object array, 1 and 2 call failable predicates through
      // Failable.test and Functions.test, 3 passes a class array and the method under test to
      // MethodUtils, 4 tests thread groups and any other kind tests threads. The target and the
      // value must match the cast for the kind, or ClassCastException follows.
      switch(kind) {
      case 0:
         return ArrayUtils.contains((Object[])target, value);
      case 1:
         return Failable.test((FailablePredicate)target, value);
      case 2:
         return Functions.test((Functions.FailablePredicate)target, value);
      case 3:
         return MethodUtils.d((Class[])target, (Method)value);
      case 4:
         return ((ThreadUtils.ThreadGroupPredicate)target).test((ThreadGroup)value);
      default:
         return ((ThreadUtils.ThreadPredicate)target).test((Thread)value);
      }
   }
}
